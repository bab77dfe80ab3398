package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

/**
 * A file name found in storage, or the five-character key cut out of one.
 */
public class array_pathstorage {
    String name;

    public array_pathstorage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
