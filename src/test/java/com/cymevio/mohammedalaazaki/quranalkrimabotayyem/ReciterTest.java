/*
 * Checks the main screen's reciters tab and favourites tab under Robolectric. A tap on a row is
 * read back as the intent it starts, searches go through the toolbar SearchView, and stars write
 * to the favourites table through sqldb. The lists are reached through static fields (main.lista,
 * mofadla.lista, startscreen.numqarimof), so the tests also check that both lists and the static
 * favourite list keep in step with the database. Menu items and the settings screen are opened
 * directly.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.main;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mofadlalist.mofadla;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlist;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reciters tab, its search, favourites, the main menu and settings. */
@RunWith(RobolectricTestRunner.class)
public class ReciterTest {
    MainActivity mainActivity;

    @Before
    public void startApp() {
        AppRun.device();
        mainActivity = AppRun.start();
    }

    /**
     * Taps a row and returns the next activity intent recorded on the main activity; the tests
     * read the reciter index and name from it.
     */
    Intent tap(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return shadowOf(mainActivity).getNextStartedActivity();
    }

    /**
     * Clicks the star in a laid-out row, then idles so the database write and the list refresh
     * have run.
     */
    static void star(ListView list, int position) {
        list.getChildAt(position).findViewById(R.id.star).performClick();
        AppRun.idle();
    }

    /**
     * Counts the stored favourites through a new sqldb on the given activity.
     */
    static int favourites(Activity activity) {
        return new sqldb(activity).selectmofadla().size();
    }

    @Test
    public void tappingAReciterOpensItsSuras() {
        // Row 7 is expected to open listaudio with index 7 and label 8, because labels are
        // one-based.
        Intent intent = tap(main.lista, 7);
        // The regex drops everything up to the last dot, leaving the bare class name.
        assertEquals("listaudio", intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(7, intent.getIntExtra("index", -1));
        assertEquals("القارئ 8", intent.getStringExtra("name"));
    }

    @Test
    public void searchFiltersRowsAndTheTapOpensTheResultAndEmptyTextGivesAllBack() {
        Toolbar toolbar = mainActivity.findViewById(R.id.toolbarmainac);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.searchmainactivity));

        // The query for 9 matches labels 9 and 90 to 95, seven rows in all. Row 1 is label 90,
        // whose index in the full list is 89, so the intent carries the full-list index, not the
        // filtered position.
        search.setQuery("القارئ 9", false);
        assertEquals(7, main.lista.getAdapter().getCount());
        assertEquals("القارئ 90", AppRun.text(main.lista, 1, R.id.txtname));
        Intent intent = tap(main.lista, 1);
        assertEquals(89, intent.getIntExtra("index", -1));
        assertEquals("القارئ 90", intent.getStringExtra("name"));

        // An empty query puts back the original adapter object with all 95 reciters, and row 0
        // opens index 0.
        search.setQuery("", false);
        assertSame(main.adapterlist, main.lista.getAdapter());
        assertEquals(95, main.lista.getAdapter().getCount());
        assertEquals(0, tap(main.lista, 0).getIntExtra("index", -1));
    }

    @Test
    public void searchShowsOnlyOnTheRecitersTab() {
        TabLayout tabs = mainActivity.findViewById(R.id.tablayput);
        Menu menu = ((Toolbar) mainActivity.findViewById(R.id.toolbarmainac)).getMenu();
        // Tab 2 hides the search item, and tab 0 shows it again.
        tabs.getTabAt(2).select();
        assertFalse(menu.findItem(R.id.searchmainactivity).isVisible());
        tabs.getTabAt(0).select();
        assertTrue(menu.findItem(R.id.searchmainactivity).isVisible());
    }

    @Test
    public void starStoresAFavouriteThatTheFavouritesTabShowsAndOpens() {
        // Starring row 3 stores index 3, and the favourites list shows label 4; a tap there opens
        // that same index. A second star on the row removes it from both the table and the list.
        star(main.lista, 3);
        assertEquals(Collections.singletonList(3), new sqldb(mainActivity).selectmofadla());
        assertEquals(1, mofadla.lista.getAdapter().getCount());
        assertEquals("القارئ 4", AppRun.text(mofadla.lista, 0, R.id.txtnamef));
        Intent intent = tap(mofadla.lista, 0);
        assertEquals(3, intent.getIntExtra("index", -1));
        assertEquals("القارئ 4", intent.getStringExtra("name"));

        star(main.lista, 3);
        assertEquals(0, favourites(mainActivity));
        assertEquals(0, mofadla.lista.getAdapter().getCount());
    }

    @Test
    public void starOnASearchResultStoresThatReciterAndFavouritesComeBackAfterARestart() {
        Toolbar toolbar = mainActivity.findViewById(R.id.toolbarmainac);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.searchmainactivity));
        // With the query for 5, filtered row 0 is label 5 and row 1 is label 50, so the star must
        // store its full-list index 49.
        search.setQuery("القارئ 5", false);
        AppRun.idle();
        star(main.lista, 1);
        assertEquals(Collections.singletonList(49), new sqldb(mainActivity).selectmofadla());
        assertEquals(Collections.singletonList(49), startscreen.numqarimof);

        // startscreen.numqarimof mirrors the stored favourites; clearing it and starting again
        // checks that it is reloaded from the database.
        startscreen.numqarimof.clear();
        AppRun.start();
        assertEquals(Arrays.asList(49), startscreen.numqarimof);
        assertEquals(1, mofadla.lista.getAdapter().getCount());
    }

    @Test
    public void deletingAFavouriteRemovesItEverywhereAndTurnsTheStarOff() {
        star(main.lista, 2);
        // getView builds a fresh row for position 0 of the favourites list, so its delete button
        // can be clicked without waiting for layout.
        mofadla.lista.getAdapter().getView(0, null, mofadla.lista).findViewById(R.id.imgdel).performClick();
        AppRun.idle();
        assertEquals(0, favourites(mainActivity));
        assertEquals(0, mofadla.lista.getAdapter().getCount());
        // The star is off again: a tap stores the favourite instead of removing it.
        star(main.lista, 2);
        assertEquals(1, favourites(mainActivity));
    }

    @Test
    public void menuOpensPlaylistsAndThePrivacyPage() {
        Menu menu = ((Toolbar) mainActivity.findViewById(R.id.toolbarmainac)).getMenu();
        // Each menu item is checked only by the intent it starts: first the playlists screen, then
        // a view intent carrying a link.
        menu.performIdentifierAction(R.id.playlistimgmain, 0);
        assertEquals(playlist.class.getName(), shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.privacy, 0);
        Intent browser = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNotNull(browser.getData());
    }

    @Test
    public void settingsShowItsScreen() {
        // The settings activity is expected to host a PreferenceFragment in its content view, with
        // a loaded preference screen.
        sitting settings = Robolectric.buildActivity(sitting.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment.getPreferenceScreen());
    }
}
