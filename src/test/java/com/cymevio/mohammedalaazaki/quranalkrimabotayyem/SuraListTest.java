/*
 * Tests one reciter's list of 114 suras. AppRun starts the app and opens a reciter by index, and
 * files written to AppRun.FOLDER together with download records in sqldb set the state each row is
 * expected to show. Text set on the toolbar's SearchView narrows the adapter. A tap is judged by
 * the Audio intent the list starts: it carries either a local file name or a localhost:8080 link,
 * with the string "false" in the other extra. Files and records are made before the reciter's list
 * is opened.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A reciter's sura list, its search and its states, and what a tap plays. */
@RunWith(RobolectricTestRunner.class)
public class SuraListTest {
    /**
     * Sura names from namesora, filled before each test; index i holds sura i + 1, as the first
     * test checks.
     */
    String[] suras;
    /**
     * Set only by the tests that need the activity again after opening a reciter.
     */
    MainActivity mainActivity;

    @Before
    public void startApp() {
        AppRun.device();
        suras = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.namesora);
    }

    /**
     * Writes a file of the given length in which every byte is zero, replacing any file of that
     * name, so only its name and size carry meaning.
     */
    static void file(String name, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(AppRun.FOLDER, name))) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * The SearchView is the action view of the searchlistaydio menu item, so the toolbar's menu
     * must already hold that item.
     */
    static SearchView search(listaudio suraList) {
        Toolbar toolbar = suraList.findViewById(R.id.toolbar);
        return (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.searchlistaydio));
    }

    /**
     * getNextStartedActivity takes the intent out of the queue, so each tap sees only what that
     * click started, or null if it started nothing.
     */
    Intent tap(listaudio suraList, int position) {
        shadowOf(listaudio.lista).performItemClick(position);
        return shadowOf(suraList).getNextStartedActivity();
    }

    @Test
    public void listShowsTheNumberedSurasAndTheirStates() throws IOException {
        mainActivity = AppRun.start();
        file("Myq07012.mp3", 100);
        file("Myq07005.mp3", 250);
        // The recorded full size of 1000 bytes against the 250 bytes on disk gives 250 / 1000 =
        // 25%, shown as "25/100" on row 4, sura 005.
        new sqldb(mainActivity).insertdaw("Myq07", "005", 1000);
        listaudio suraList = AppRun.openReciter(mainActivity, 7);

        Toolbar toolbar = suraList.findViewById(R.id.toolbar);
        // Reciter index 7 appears as number 8 in the subtitle, while its files use the prefix
        // Myq07.
        assertEquals("القارئ 8", toolbar.getSubtitle().toString());
        ListView list = listaudio.lista;
        assertEquals(114, list.getAdapter().getCount());
        for (int i = 0; i < 114; i++) {
            View row = AppRun.row(list, i);
            assertEquals(suras[i], ((TextView) row.findViewById(R.id.txtnameau)).getText().toString());
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.txtnum)).getText().toString());
        }
        // Row 11 is sura 12, whose 100-byte file has no download record, and it is expected to
        // show as complete.
        View downloaded = AppRun.row(list, 11);
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.imagecheck).getVisibility());
        assertEquals(View.INVISIBLE, downloaded.findViewById(R.id.imgdawnload).getVisibility());
        View partly = AppRun.row(list, 4);
        assertEquals(View.VISIBLE, partly.findViewById(R.id.lydaw).getVisibility());
        assertEquals("25/100", ((TextView) partly.findViewById(R.id.txtprogress)).getText().toString());
        // Row 0 is sura 1, which has no file, so only the download icon shows.
        View not = AppRun.row(list, 0);
        assertEquals(View.INVISIBLE, not.findViewById(R.id.imagecheck).getVisibility());
        assertEquals(View.VISIBLE, not.findViewById(R.id.imgdawnload).getVisibility());
    }

    @Test
    public void searchFiltersSurasAndEmptyTextGivesAllBack() {
        listaudio suraList = AppRun.openReciter(AppRun.start(), 0);
        search(suraList).setQuery("الن", false);
        // The expected count comes from the same resource array, so the check holds whatever the
        // sura names are.
        int found = 0;
        for (String sura : suras) {
            found += sura.contains("الن") ? 1 : 0;
        }
        assertEquals(found, listaudio.lista.getAdapter().getCount());
        // An empty query must bring back all 114 rows.
        search(suraList).setQuery("", false);
        assertEquals(114, listaudio.lista.getAdapter().getCount());
    }

    @Test
    public void tapPlaysTheFileWhenDownloadedElseStreamsTheLink() throws IOException {
        file("Myq07012.mp3", 100);
        listaudio suraList = AppRun.openReciter(AppRun.start(), 7);
        // Position 11 is sura 12, which is on disk, so the file extra names it and the link extra
        // is the string "false".
        Intent fromFile = tap(suraList, 11);
        assertEquals(Audio.class.getName(), fromFile.getComponent().getClassName());
        assertEquals("Myq07012.mp3", fromFile.getStringExtra("file"));
        assertEquals("false", fromFile.getStringExtra("link"));
        assertEquals("listaudio", fromFile.getStringExtra("modaudio"));

        // Sura 1 has no file, so the link is built from reciter 07 and sura 001 on port 8080, the
        // port RecitationServer uses by default.
        Intent fromLink = tap(suraList, 0);
        assertEquals("false", fromLink.getStringExtra("file"));
        assertEquals("http://localhost:8080/07/001.mp3", fromLink.getStringExtra("link"));
        assertEquals(suras[0], fromLink.getStringExtra("name"));
    }

    @Test
    public void tapWithoutAConnectionShowsAToastAndOpensNothing() {
        listaudio suraList = AppRun.openReciter(AppRun.start(), 7);
        ConnectivityManager connectivity = (ConnectivityManager) suraList.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap must start no activity and show the noInternetAccecc
        // toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(tap(suraList, 0));
        assertEquals(suraList.getString(R.string.noInternetAccecc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnAFilteredRowPlaysThatRowsSura() {
        mainActivity = AppRun.start();
        listaudio suraList = AppRun.openReciter(mainActivity, 7);
        // Only sura 114 matches this text, so position 0 of the filtered list must map to 114, not
        // to 001.
        search(suraList).setQuery("الناس", false);
        Intent intent = tap(suraList, 0);
        assertEquals("http://localhost:8080/07/114.mp3", intent.getStringExtra("link"));

        // A search left open on one reciter does not follow into the next reciter's list.
        suraList.finish();
        listaudio other = AppRun.openReciter(mainActivity, 3);
        // Reciter index 3 at position 0 gives /03/001.mp3, which shows this list opened
        // unfiltered.
        assertEquals("http://localhost:8080/03/001.mp3", tap(other, 0).getStringExtra("link"));
    }
}
