/*
 * Exercises playlists through the playlist screens and through the sura list's popup menu,
 * checking both what the views show and what sqldb holds. The tests read the database through
 * their own sqldb instance, so every assertion on stored rows checks what the screens actually
 * committed. Helpers open dialogs from toolbar or row menus, type a name and press a button. They
 * idle the main looper around each step, so that dialogs are showing and posted work has run
 * before the next lookup.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.media;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.data_playlistau;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist_name_count;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlistau;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Playlists, adding a sura to one, and playing and removing its entries. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    MainActivity mainActivity;
    /**
     * An sqldb on the application context, used both to seed rows and to read them back after the
     * screens act.
     */
    sqldb sqldb;

    @Before
    public void startApp() {
        AppRun.device();
        mainActivity = AppRun.start();
        sqldb = new sqldb(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens the playlists screen from the main toolbar item and returns the activity that the item
     * started.
     */
    playlist openPlaylists() {
        ((Toolbar) mainActivity.findViewById(R.id.toolbarmainac)).getMenu().performIdentifierAction(R.id.playlistimgmain, 0);
        return AppRun.next(mainActivity, playlist.class);
    }

    /**
     * Idles first so the dialog is showing before the latest one is taken, so this must run after
     * the action that opens it. It idles again so the button's work has reached the database.
     */
    static Dialog typeAndPress(String name, int edit, int button) {
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(edit)).setText(name);
        dialog.findViewById(button).performClick();
        AppRun.idle();
        return dialog;
    }

    static void addFromPlaylistScreen(playlist playlists, String name, int button) {
        ((Toolbar) playlists.findViewById(R.id.toolbarpl)).getMenu().performIdentifierAction(R.id.playlistimg, 0);
        typeAndPress(name, R.id.txtplaylistname, button);
    }

    /**
     * The position picks a laid-out child of the list, so the row must be visible. The popup taken
     * is the one this click just opened.
     */
    static void rowMenu(ListView list, int position, int item) {
        list.getChildAt(position).findViewById(R.id.imgmenupl).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        AppRun.idle();
    }

    /**
     * Renders each stored playlist as its count field followed by its name. In these tests that
     * number rises by one with each playlist created: 1, 2, then 3.
     */
    List<String> stored() {
        List<String> rows = new ArrayList<>();
        for (playlist_name_count row : sqldb.selectplaylist()) {
            rows.add(row.getCount() + " " + row.getName());
        }
        return rows;
    }

    @Test
    public void playlistsAreCreatedRenamedAndDeletedWithTheirEntries() {
        playlist playlists = openPlaylists();
        addFromPlaylistScreen(playlists, "صباح", R.id.btnaddpl);
        addFromPlaylistScreen(playlists, "مساء", R.id.btnaddpl);
        // The third add is cancelled, so only two playlists are stored, numbered 1 and 2 in
        // creation order.
        addFromPlaylistScreen(playlists, "لا", R.id.btncancelpl);
        assertEquals(List.of("1 صباح", "2 مساء"), stored());
        assertEquals(2, playlist.lista.getAdapter().getCount());
        assertEquals("مساء", AppRun.text(playlist.lista, 1, R.id.txtnamepl));

        // Renaming row 0 changes only its name; its number stays 1.
        rowMenu(playlist.lista, 0, R.id.renameplaylist);
        typeAndPress("فجر", R.id.txtplaylistnamere, R.id.btnupdatepl);
        assertEquals(List.of("1 فجر", "2 مساء"), stored());
        assertEquals("فجر", AppRun.text(playlist.lista, 0, R.id.txtnamepl));

        // An entry is seeded in playlist 1, so the delete below can be checked to remove the
        // playlist's entries too.
        sqldb.insertplaylistau(1, "2", "7", "http://localhost:8080/07/003.mp3", "Myq07003.mp3");
        rowMenu(playlist.lista, 0, R.id.deleteplaylist);
        // The delete asks for confirmation, and only the positive button removes the playlist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(List.of("2 مساء"), stored());
        assertEquals(0, sqldb.selectplaylistau(1).size());
        assertEquals(1, playlist.lista.getAdapter().getCount());

        // The next id follows the last one, so it cannot meet a kept playlist's id.
        addFromPlaylistScreen(playlists, "ليل", R.id.btnaddpl);
        assertEquals(List.of("2 مساء", "3 ليل"), stored());
    }

    @Test
    public void aSuraIsAddedToAChosenOrANewPlaylistFromTheSuraList() {
        // An add on the playlist screen left with Back leaves the sura list's picker as it is.
        ((Toolbar) openPlaylists().findViewById(R.id.toolbarpl)).getMenu().performIdentifierAction(R.id.playlistimg, 0);
        AppRun.idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        AppRun.idle();
        // Playlist 1 is written straight to the database, yet the picker opened below is expected
        // to list it, so the picker must read the table.
        sqldb.insertplaylist(1, "صباح");
        listaudio suraList = AppRun.openReciter(mainActivity, 7);
        // Row 2 of reciter 7 is sura 3, so the entry stored later carries position "2", reciter
        // "7", and the 07/003 link and file.
        listaudio.lista.getChildAt(2).findViewById(R.id.imgmenu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menuplaylist, 0);
        AppRun.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView choices = picker.findViewById(R.id.listselectpl);
        assertEquals(1, choices.getAdapter().getCount());

        // The picker's new-playlist row opens the same add dialog. After the save, the picker's
        // list must refresh in place to two choices.
        picker.findViewById(R.id.linpopsel).performClick();
        typeAndPress("مساء", R.id.txtplaylistname, R.id.btnaddpl);
        assertEquals(List.of("1 صباح", "2 مساء"), stored());
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("مساء", AppRun.text(choices, 1, R.id.txtnamef));

        // Choosing row 1, the new playlist numbered 2, closes the picker and stores the entry
        // under playlist 2.
        shadowOf(choices).performItemClick(1);
        AppRun.idle();
        assertFalse(picker.isShowing());
        data_playlistau entry = sqldb.selectplaylistau(2).get(0);
        assertEquals("2 7 http://localhost:8080/07/003.mp3 Myq07003.mp3",
                entry.getNamesora() + " " + entry.getNameqari() + " " + entry.getLink() + " " + entry.getFile());
    }

    @Test
    public void entriesShowPlayWalkAndAreRemovedForGood() throws IOException {
        // Only the first entry's file exists, so that entry is expected to open from storage and
        // the second from its link.
        SuraListTest.file("Myq07003.mp3", 100);
        sqldb.insertplaylist(1, "صباح");
        // Entries store the list position and reciter index as strings. "2","7" shows the title at
        // position 2 with label 8, and "0","3" shows the first sura with label 4.
        sqldb.insertplaylistau(1, "2", "7", "http://localhost:8080/07/003.mp3", "Myq07003.mp3");
        sqldb.insertplaylistau(1, "0", "3", "http://localhost:8080/03/001.mp3", "Myq03001.mp3");
        playlist playlists = openPlaylists();
        shadowOf(playlist.lista).performItemClick(0);
        playlistau entries = AppRun.next(playlists, playlistau.class);
        ListView list = entries.findViewById(R.id.listaplaylistau);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("آل عمران", AppRun.text(list, 0, R.id.txtnamesorapl));
        assertEquals("القارئ 8", AppRun.text(list, 0, R.id.txtnameqaripl));
        assertEquals("الفاتحة", AppRun.text(list, 1, R.id.txtnamesorapl));

        shadowOf(list).performItemClick(0);
        // The started intent carries the file name and the mode "playlistau", under which the
        // player's next goes to the playlist's second entry rather than to the next sura.
        Intent fromFile = shadowOf(entries).getNextStartedActivity();
        assertEquals("Myq07003.mp3", fromFile.getStringExtra("file"));
        assertEquals("playlistau", fromFile.getStringExtra("modaudio"));
        Audio audio = Robolectric.buildActivity(Audio.class, fromFile).setup().get();
        AppRun.waitFor(() -> media.mediaPlayer.isPlaying());
        PlayerTest.click(audio, R.id.btnnext);
        PlayerTest.plays(DataSource.toDataSource("http://localhost:8080/03/001.mp3"));
        // The second entry belongs to reciter index 3, so the player's reciter label changes to
        // label 4.
        assertEquals("القارئ 4", PlayerTest.text(audio, R.id.txtnameqari));
        audio.finish();

        shadowOf(list).performItemClick(1);
        // The second entry has no file, so its intent carries the link.
        assertEquals("http://localhost:8080/03/001.mp3", shadowOf(entries).getNextStartedActivity().getStringExtra("link"));
        ConnectivityManager connectivity = (ConnectivityManager) entries.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping that link-only entry starts nothing and shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(entries).getNextStartedActivity());
        assertEquals(entries.getString(R.string.noInternetAccecc), ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).findViewById(R.id.imgdelpl).performClick();
        // Deleting an entry also asks for confirmation; the positive button removes it from both
        // the list and the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, sqldb.selectplaylistau(1).size());
        // A fresh screen opened with the playlist's id and name rereads the table, so it shows
        // whether the removal persisted.
        Intent again = new Intent(playlists, playlistau.class).putExtra("id", 1).putExtra("name", "صباح");
        playlistau reopened = Robolectric.buildActivity(playlistau.class, again).setup().get();
        ListView kept = reopened.findViewById(R.id.listaplaylistau);
        assertEquals(1, kept.getAdapter().getCount());
        assertEquals("الفاتحة", AppRun.text(kept, 0, R.id.txtnamesorapl));
    }
}
