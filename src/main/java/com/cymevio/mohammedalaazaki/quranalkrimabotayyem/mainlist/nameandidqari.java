package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist;

/**
 * One reciter: the index into R.array.names together with the name shown in the lists.
 */
public class nameandidqari {
    int id;
    String name;

    public nameandidqari(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
