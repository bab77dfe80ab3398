/*
 * Pairs two strings, namesora and nameqari. The constructor sets both, the setters can change
 * them, and the class has no other logic.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist;

public class namesora_nameqari {
    String namesora;
    String nameqari;

    public namesora_nameqari(String namesora, String nameqari) {
        this.namesora = namesora;
        this.nameqari = nameqari;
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
}
