/*
 * Robolectric tests of parts that lie outside the main play and download flows. Before each test,
 * AppRun.device sets up mounted storage with an empty app folder, and a sqldb is opened on the
 * test application. The database tests call sqldb directly and check what its select methods
 * return after each insert, update or delete. The banner and dialog tests drive real activities
 * through AppRun and let the main looper run until the expected state holds.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist.namesora_nameqari;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.idnamesora_totallong;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.popup_permtion;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.data_playlistau;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlistau;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad banners, the permission dialog and requests, the database calls. */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
    /**
     * Both fields are made fresh before each test on the Robolectric application.
     */
    Application app;
    sqldb sqldb;

    @Before
    public void device() {
        AppRun.device();
        app = RuntimeEnvironment.getApplication();
        sqldb = new sqldb(app);
    }

    /**
     * Waits, up to AppRun.waitFor's ten-second limit, until the view with this id is GONE.
     */
    static void bannerHides(Activity activity, int id) {
        AppRun.waitFor(() -> activity.findViewById(id).getVisibility() == View.GONE);
    }

    @Test
    public void everyBannerHidesWhenNoAdComes() {
        MainActivity mainActivity = AppRun.start();
        bannerHides(mainActivity, R.id.adViewmain);
        // Opening reciter 0 and tapping its first sura leads on to the player screen, whose banner
        // is checked next.
        listaudio suraList = AppRun.openReciter(mainActivity, 0);
        bannerHides(suraList, R.id.adView);
        listaudio.lista.performItemClick(null, 0, 0);
        bannerHides(AppRun.next(suraList, Audio.class), R.id.adViewau);
        // The playlist is inserted first so the playlist screen has a row; playlistau is then
        // opened directly with that listid and name as extras.
        sqldb.insertplaylist(1, "صباح");
        Activity playlists = Robolectric.buildActivity(playlist.class).setup().get();
        bannerHides(playlists, R.id.adViewplaylist);
        Intent entries = new Intent(app, playlistau.class).putExtra("id", 1).putExtra("name", "صباح");
        bannerHides(Robolectric.buildActivity(playlistau.class, entries).setup().get(), R.id.adViewplaylistau);
    }

    @Test
    public void permissionDialogShowsItsMessageAndItsButtonClosesIt() {
        MainActivity mainActivity = AppRun.start();
        new popup_permtion().show(mainActivity.getFragmentManager(), null);
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is taken as the first child of the button's parent, so this depends on the
        // layout putting the text before the button in the same group.
        TextView shown = (TextView) ((ViewGroup) dialog.findViewById(R.id.btnpermtion).getParent()).getChildAt(0);
        assertEquals(app.getString(R.string.permtion), shown.getText().toString());
        dialog.findViewById(R.id.btnpermtion).performClick();
        AppRun.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storagePermissionsAreRequestedOnlyWhenNotGranted() {
        startscreen start = Robolectric.buildActivity(startscreen.class).create().get();
        ShadowActivity shadow = shadowOf(start);
        // With both permissions granted, neither check may issue any request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.checkper();
        start.checkper2();
        assertNull(shadow.getLastRequestedPermission());

        // After denial, each check requests only its own permission: code 100 for read, 101 for
        // write.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.checkper();
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        start.checkper2();
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void recitersAndLinksTables() {
        List<Integer> reciters = sqldb.selecrnumqari();
        // The reciters table starts with 95 rows whose numqari values run from 0 to 94 in order,
        // so position 94 holds 94.
        assertEquals(95, reciters.size());
        assertEquals(94, (int) reciters.get(94));
        List<String> links = sqldb.selectlinks("7");
        // Reciter "7" has one link per sura, 114 in all; the last is at position 113.
        assertEquals(114, links.size());
        assertEquals("http://localhost:8080/07/114.mp3", links.get(113));
        // 10830 link rows is 95 reciters times 114 suras.
        assertEquals(10830, sqldb.check_idsora_link_idqari_and_namealqari("idsora_link_idqari", "link"));
        sqldb.insert_alqari();
        // The count goes from 95 to 190, so insert_alqari adds a full second set rather than
        // replacing the rows.
        assertEquals(190, sqldb.check_idsora_link_idqari_and_namealqari("alqari", "numqari"));
        sqldb.delete_idsora_link_idqari_and_namealqari("alqari");
        // After the table is emptied, selecrnumqari returns an empty list.
        assertEquals(0, sqldb.selecrnumqari().size());
    }

    @Test
    public void favouritesTable() {
        // Of the two favourites inserted, only the one not deleted remains.
        sqldb.insertmofadla(4);
        sqldb.insertmofadla(9);
        sqldb.deletemofadla(4);
        assertEquals(Collections.singletonList(9), sqldb.selectmofadla());
    }

    @Test
    public void playlistTables() {
        sqldb.insertplaylist(1, "صباح");
        sqldb.insertplaylist(2, "مساء");
        // updateplaylist takes the new name first and the listid second.
        sqldb.updateplaylist("فجر", 1);
        sqldb.deleteplaylist(2);
        assertEquals(1, sqldb.selectplaylist().size());
        assertEquals("فجر", sqldb.selectplaylist().get(0).getName());
        assertEquals(1, (int) sqldb.checksizeplaylist());

        // Arguments are listid, sura position, reciter number, link and file name. Deleting by
        // listid 1, sura "2" and reciter "7" must leave the other entry of list 1 and leave list 2
        // untouched.
        sqldb.insertplaylistau(1, "2", "7", "link3", "Myq07003.mp3");
        sqldb.insertplaylistau(1, "0", "3", "link1", "Myq03001.mp3");
        sqldb.insertplaylistau(2, "2", "7", "link3", "Myq07003.mp3");
        sqldb.deleteplaylistau(1, "2", "7");
        List<data_playlistau> entries = sqldb.selectplaylistau(1);
        assertEquals(1, entries.size());
        assertEquals("0 3 link1 Myq03001.mp3", entries.get(0).getNamesora() + " " + entries.get(0).getNameqari() + " "
                + entries.get(0).getLink() + " " + entries.get(0).getFile());
        assertEquals(1, sqldb.selectplaylistau(2).size());
        // Clears every entry of list 1 at once.
        sqldb.deleteallplaylistau(1);
        assertEquals(0, sqldb.selectplaylistau(1).size());
    }

    @Test
    public void downloadsTable() {
        // Each record is keyed by file prefix and three-digit sura number and carries the expected
        // total length.
        sqldb.insertdaw("Myq07", "003", 5000);
        sqldb.insertdaw("Myq07", "012", 7000);
        sqldb.insertdaw("Myq02", "001", 100);
        assertTrue(sqldb.checkdaw("Myq07", "012"));
        assertFalse(sqldb.checkdaw("Myq07", "001"));
        List<idnamesora_totallong> partial = sqldb.selectdaw("Myq07");
        // The first record for Myq07 is sura 003, with total 5000.
        assertEquals("003 5000", partial.get(0).getNamesora() + " " + partial.get(0).getTotal());
        assertEquals(Arrays.asList("003", "012"), sqldb.selectdawnameid("Myq07"));
        // The test also expects the latest toast after selectdawnameid to read 012.
        assertEquals("012", ShadowToast.getTextOfLatestToast());
        sqldb.deletedaw("Myq07", "003");
        // After 003 is deleted, two records remain across all prefixes; the first is 012 of Myq07.
        List<namesora_nameqari> all = sqldb.selectnamesora_nameqari();
        assertEquals(2, all.size());
        assertEquals("012 Myq07", all.get(0).getNamesora() + " " + all.get(0).getNameqari());
    }
}
