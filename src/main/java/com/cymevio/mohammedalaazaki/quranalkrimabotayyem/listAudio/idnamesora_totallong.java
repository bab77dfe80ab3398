/*
 * Holds a String name paired with a long total, both set by the constructor and readable or
 * replaceable through plain getters and setters, with no checks.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio;

public class idnamesora_totallong {
    String namesora;

    public String getNamesora() {
        return namesora;
    }

    public void setNamesora(String namesora) {
        this.namesora = namesora;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    long total;

    public idnamesora_totallong(String namesora, long total){
        this.namesora = namesora;
        this.total = total;
    }
}
