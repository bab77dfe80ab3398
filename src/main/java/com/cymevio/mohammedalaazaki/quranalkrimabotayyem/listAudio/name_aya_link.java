/*
 * One list row: a display name, the zero-based aya that listaudio compares with file ids minus
 * one, and the link used to stream or download the track.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

public class name_aya_link {
    String name;
    int aya;
    String link;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public name_aya_link(String name, int aya, String link) {
        this.name = name;
        this.aya = aya;
        this.link = link;
    }
}
