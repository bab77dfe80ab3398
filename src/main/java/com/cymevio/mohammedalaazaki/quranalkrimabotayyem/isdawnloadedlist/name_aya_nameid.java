/*
 * Holds one downloaded-file row: its display name, an aya count and a zero-based id. The click
 * handler and delete code turn that id back into a file number.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist;

public class name_aya_nameid {
    String name;
    int aya;
    int nameid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAya() {
        return aya;
    }

    public void setAya(int aya) {
        this.aya = aya;
    }

    public int getNameid() {
        return nameid;
    }

    public void setNameid(int nameid) {
        this.nameid = nameid;
    }

    /**
     * All three values come straight from the constructor.
     */
    public name_aya_nameid(String name, int aya, int nameid) {
        this.name = name;
        this.aya = aya;
        this.nameid = nameid;
    }

}
