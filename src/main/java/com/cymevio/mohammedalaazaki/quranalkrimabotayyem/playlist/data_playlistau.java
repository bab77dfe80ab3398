/*
 * Holds one playlist entry as four strings: sura name, reciter name, remote link and local file
 * name, read and written through plain getters and setters.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist;

public class data_playlistau {
    /**
     * The two name fields hold either index strings taken from the database or display names
     * looked up from resource arrays, depending on which list the object sits in.
     */
    String namesora , nameqari , link , file ;

    public data_playlistau(String namesora, String nameqari, String link, String file) {
        this.namesora = namesora;
        this.nameqari = nameqari;
        this.link = link;
        this.file = file;
    }

    public String getNamesora() {
        return namesora;
    }

    public void setNamesora(String namesora) {
        this.namesora = namesora;
    }

    public String getNameqari() {
        return nameqari;
    }

    public void setNameqari(String nameqari) {
        this.nameqari = nameqari;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
