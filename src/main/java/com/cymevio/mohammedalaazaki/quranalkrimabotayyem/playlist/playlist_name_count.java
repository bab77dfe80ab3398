package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist;

/**
 * One playlist: its name and, as count, its listid in the database.
 */
public class playlist_name_count {
    String name;
    int count;

    public playlist_name_count(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
