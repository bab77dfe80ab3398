/*
 * Wraps one SQLite database, opened through SQLiteAssetHelper from the bundled myqu.db, and gives
 * the app one call per read or write on its tables: rowlist and playlist for user playlists,
 * dawnload for reciter and sura pairs with a length, alqari and idsora_link_idqari for reciter
 * numbers and per-sura links, and mofadla for a list of reciter numbers. Each method fetches the
 * database from the helper itself, runs one statement or loop, and returns, so no call depends on
 * another except through the rows it leaves behind. Every write method catches any exception and
 * returns nothing, so a failed statement gives the caller no signal. Read methods walk a Cursor
 * from its first row until isAfterLast and then close it.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist.namesora_nameqari;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.idnamesora_totallong;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.data_playlistau;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist_name_count;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class sqldb extends SQLiteAssetHelper {
    /**
     * Database file name; SQLiteAssetHelper copies it from the app's assets/databases folder when
     * first opened and uses that copy afterwards.
     */
    static final String dbname = "myqu.db";
    /**
     * Used only for the Toast in selectdawnameid; insert_idsora_link_idqari reads assets through
     * the Context passed to it instead.
     */
    Context context;

    public sqldb(Context context) {
        super(context, dbname, null, 1);
        this.context = context;
    }

    //------------------------------------------------------- playlist au-----------------------------------------------------------------------

    public void deleteplaylistau(int listid, String namesora, String nameqari) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // listid is joined into the SQL text while both names are bound, so a row goes only
            // when all three values match, and quotes inside names need no escaping.
            sql.execSQL("delete from rowlist where listid = " + listid + " and namesora = ? and  nameqari = ?", new Object[]{namesora, nameqari});
        } catch (Exception e) {
        }
    }

    public void deleteallplaylistau(int listid) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            sql.execSQL("delete from rowlist where listid = '" + listid + "'");
        } catch (Exception e) {
        }

    }

    public ArrayList<data_playlistau> selectplaylistau(int listid) {
        ArrayList<data_playlistau> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select namesora,nameqari,link,file from rowlist where listid = '" + listid + "'";
        Cursor cursor = sql.rawQuery(query, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list comes back.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns are read by position in select order: namesora, nameqari, link, file.
            list.add(new data_playlistau(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertplaylistau(int listid, String namesora, String nameqari, String link, String file) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // Nothing here checks for an existing entry, so adding the same sura and reciter twice
            // to one playlist gives two rows unless the table rejects it.
            sql.execSQL("Insert into rowlist (listid,namesora,nameqari,link,file) Values('" + listid + "',?,?,?,?)", new Object[]{namesora, nameqari, link, file});
        } catch (Exception e) {
        }
    }

    //------------------------------------------------------- playlist-----------------------------------------------------------------------

    public void updateplaylist(String name, int listid) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            sql.execSQL("update playlist set listname = ? where listid = " + listid + " ", new Object[]{name});
        } catch (Exception e) {
        }
    }

    public void deleteplaylist(int listid) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // Only the playlist row goes; its entries in rowlist stay until deleteallplaylistau is
            // called with the same listid.
            sql.execSQL("delete from playlist where listid = " + listid);
        } catch (Exception e) {
        }
    }

    // Returns the listid of the last row in playlist, or 0 when it is empty.
    public Integer checksizeplaylist() {
        // r is overwritten on every row and the select has no ORDER BY, so the result is whichever
        // row SQLite returns last; listids 1, 2, 5 returned in that order give 5.
        int r = 0;
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select listid from playlist ";
        Cursor cursor = sql.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            r = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        return r;
    }

    public void insertplaylist(int listid, String name) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // The caller picks listid, and this method does not check that it is unused.
            sql.execSQL("Insert into playlist (listid,listname) Values('" + listid + "',?)", new Object[]{name});
        } catch (Exception e) {
        }
    }

    public ArrayList<playlist_name_count> selectplaylist() {
        ArrayList<playlist_name_count> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select listid,listname from playlist ";
        Cursor cursor = sql.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The constructor takes the name first and the id second, the reverse of the select
            // list, hence index 1 before index 0.
            list.add(new playlist_name_count(cursor.getString(1), cursor.getInt(0)));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertdaw(String qari, String sora, long length) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // length is a long joined into the SQL text, while the reciter and sura strings are
            // bound.
            sql.execSQL("Insert into dawnload (numqari,numsora,totalleng) Values(?,?," + length + ")", new Object[]{qari, sora});
        } catch (Exception e) {
        }
    }

    public void deletedaw(String qari, String sora) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // Removes every row for this reciter and sura pair, repeated rows included.
            sql.execSQL("delete from dawnload where numqari = ? and numsora = ? ", new Object[]{qari, sora});
        } catch (Exception e) {
        }
    }

    public boolean checkdaw(String qari, String sora) {
        ArrayList<idnamesora_totallong> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select numsora from dawnload where numqari = ? and numsora = ? ";
        Cursor cursor = sql.rawQuery(query, new String[]{String.valueOf(qari), String.valueOf(sora)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(new idnamesora_totallong(cursor.getString(0), 0L));
            cursor.moveToNext();
        }
        cursor.close();
        // True when at least one row matches; the list only counts rows, and the zero lengths put
        // into it are never read.
        return list.size() != 0;
    }

    public ArrayList<idnamesora_totallong> selectdaw(String qari) {
        ArrayList<idnamesora_totallong> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select numsora,totalleng from dawnload where numqari = ? ";
        Cursor cursor = sql.rawQuery(query, new String[]{String.valueOf(qari)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(new idnamesora_totallong(cursor.getString(0), cursor.getLong(1)));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public ArrayList<String> selectdawnameid(String qari) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select numsora from dawnload where numqari = ? ";
        Cursor cursor = sql.rawQuery(query, new String[]{String.valueOf(qari)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            // A Toast is shown for each row, so this must run on a thread with a Looper, normally
            // the main thread, and one toast is queued per sura found.
            Toast.makeText(context, cursor.getString(0), Toast.LENGTH_SHORT).show();
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public ArrayList<namesora_nameqari> selectnamesora_nameqari() {
        ArrayList<namesora_nameqari> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select numsora,numqari from dawnload ";
        Cursor cursor = sql.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Covers every row of dawnload whatever the reciter, passing the sura value before the
            // reciter value.
            list.add(new namesora_nameqari(cursor.getString(0), cursor.getString(1)));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public ArrayList<Integer> selecrnumqari() {
        ArrayList<Integer> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select numqari from alqari";
        Cursor cursor = sql.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public int check_idsora_link_idqari_and_namealqari(String tabelname, String namecloume) {
        int i = 0;
        SQLiteDatabase sql = getReadableDatabase();
        // Table and column names cannot be bound, so they are joined into the text; count(column)
        // counts non-null values and always yields one row, so i ends as that count, 10830 after a
        // full insert_idsora_link_idqari.
        String query = "select count(" + namecloume + ") from " + tabelname;
        Cursor cursor = sql.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            i = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        return i;
    }

    public void insert_alqari() {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // Inserts numqari 0 through 94, 95 rows; with no transaction, a failure part way keeps
            // the rows already written and skips the rest.
            for (int i = 0; i <= 94; i++)
                sql.execSQL("Insert into alqari(numqari) Values(" + i + ")");
        } catch (Exception e) {
        }
    }

    public void delete_idsora_link_idqari_and_namealqari(String tabelname) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // Empties the named table so a later insert_alqari or insert_idsora_link_idqari
            // refills it without keeping old rows.
            sql.execSQL("Delete from " + tabelname);
        } catch (Exception e) {
        }
    }

    // Asset txtN.txt holds one link per line for suras 1..114 of reciter N.
    public void insert_idsora_link_idqari(Context context) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // One asset file per reciter, txt0.txt to txt94.txt, so a full run inserts 95 × 114 =
            // 10830 rows.
            for (int i = 0; i <= 94; i++) {
                InputStream inputStream = context.getAssets().open("txt" + i + ".txt");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                for (int ii = 1; ii <= 114; ii++) {
                    // readLine returns null at end of file, so a file shorter than 114 lines
                    // throws here and the catch ends the whole load, keeping rows from earlier
                    // files and lines; each link is placed between single quotes.
                    sql.execSQL("Insert into idsora_link_idqari(idsora,link,idqari) Values('" + ii + "','" + bufferedReader.readLine().toString() + "','" + i + "')");
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
        }
    }

    public ArrayList<String> selectlinks(String numqari) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        // numqari is joined unquoted, so it should be the text of a number such as 7; links come
        // back in table order.
        String query = "select link from idsora_link_idqari where idqari = " + numqari;
        Cursor cursor = sql.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insertmofadla(int numqari) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // A repeated call stores the same number again unless the table rejects it.
            sql.execSQL("Insert into mofadla(numqari) Values('" + numqari + "')");
        } catch (Exception e) {
        }
    }

    public void deletemofadla(int numqari) {
        try {
            SQLiteDatabase sql = getWritableDatabase();
            // Removes every row with this number, repeats included.
            sql.execSQL("delete from mofadla where numqari = '" + numqari + "'");
        } catch (Exception e) {
        }
    }

    public ArrayList<Integer> selectmofadla() {
        ArrayList<Integer> list = new ArrayList<>();
        SQLiteDatabase sql = getReadableDatabase();
        String query = "select numqari from mofadla";
        Cursor cursor = sql.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Numbers are returned in table order, an empty list when none were added.
            list.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

}
