/*
 * Robolectric tests of what the app does with sura files already in its storage folder. They cover
 * the downloads tab built from startscreen.idqaridawn, the per-reciter listaudiodaw screen and its
 * playback, deletion, the rescan flag, and the danwloadaudio downloader. Before each test,
 * AppRun.device empties the folder and three files are created through SuraListTest.file: two with
 * prefix Myq07 and one with Myq02. The tab therefore starts with reciters 2 and 7. Screens share
 * state through static fields of startscreen, listaudio and media, which each screen fills as it
 * starts, so the tests read those fields directly.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.media;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist.listaudiodaw;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.danwloadaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import recitationserver.RecitationServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloads tab, downloaded suras, the simple downloader, and the start's clean-up: what is on the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {
    /**
     * Position n holds sura n+1, so suras[2] names the file ending 003 and suras[11] the file
     * ending 012.
     */
    String[] suras;
    listaudiodaw downloaded;

    @Before
    public void device() throws IOException {
        AppRun.device();
        suras = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.namesora);
        SuraListTest.file("Myq07012.mp3", 100);
        SuraListTest.file("Myq07003.mp3", 100);
        SuraListTest.file("Myq02001.mp3", 100);
    }

    /**
     * Tab index 2 is the downloads tab; its list is looked up only after the tab is selected and
     * the looper has run.
     */
    static ListView downloadsTab(MainActivity mainActivity) {
        ((TabLayout) mainActivity.findViewById(R.id.tablayput)).getTabAt(2).select();
        AppRun.idle();
        return mainActivity.findViewById(R.id.listad);
    }

    /**
     * Deleting first asks for confirmation, and pressing the positive button carries it out.
     */
    static void deleteAndSayYes(ListView list, int position) {
        list.getChildAt(position).findViewById(R.id.imgdel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void startDropsRecordsWithoutAFileAndListsRecitersWithFiles() {
        // Myq05 has a record but no file, while Myq07 has both, so the start must drop the first
        // record and keep the second.
        sqldb sqldb = new sqldb(RuntimeEnvironment.getApplication());
        sqldb.insertdaw("Myq05", "001", 1000);
        sqldb.insertdaw("Myq07", "003", 1000);
        AppRun.start();
        assertTrue(sqldb.selectdaw("Myq05").isEmpty());
        assertEquals(1, sqldb.selectdaw("Myq07").size());
        // The indexes come from the Myq02 and Myq07 file prefixes and are listed in ascending
        // order.
        assertEquals(Arrays.asList(2, 7), startscreen.idqaridawn);
    }

    @Test
    public void downloadsTabListsRecitersWithFilesAndOpensTheirSuras() {
        MainActivity mainActivity = AppRun.start();
        ListView list = downloadsTab(mainActivity);
        assertEquals(2, list.getAdapter().getCount());
        // Each displayed name carries the reciter index plus one.
        assertEquals("القارئ 3", AppRun.text(list, 0, R.id.txtnamed));
        assertEquals("القارئ 8", AppRun.text(list, 1, R.id.txtnamed));
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(listaudiodaw.class.getName(), intent.getComponent().getClassName());
        // The extra carries reciter index 7, not row position 1.
        assertEquals(7, intent.getIntExtra("index", -1));
        assertEquals("القارئ 8", intent.getStringExtra("name"));
    }

    /** Opens reciter 7's downloaded suras and plays the first row. */
    Audio playFirstDownloaded() {
        MainActivity mainActivity = AppRun.start();
        // Row 1 of the tab is reciter 7, the reciter with two files.
        shadowOf(downloadsTab(mainActivity)).performItemClick(1);
        downloaded = AppRun.next(mainActivity, listaudiodaw.class);
        shadowOf((ListView) downloaded.findViewById(R.id.listaaudaw)).performItemClick(0);
        Audio audio = AppRun.next(downloaded, Audio.class);
        // Waits until the shared media player has actually started.
        AppRun.waitFor(() -> media.mediaPlayer.isPlaying());
        return audio;
    }

    @Test
    public void downloadedSurasPlayTheirFilesAndNextTakesTheNextOfThisList() {
        Audio audio = playFirstDownloaded();
        ListView list = downloaded.findViewById(R.id.listaaudaw);
        // Rows come in the order the storage lists the files.
        assertEquals(2, list.getAdapter().getCount());
        // Storage may list the two files in either order, so the expected names and files are
        // chosen from whichever came first.
        boolean firstIs3 = AppRun.text(list, 0, R.id.txtnamef).equals(suras[2]);
        assertEquals(firstIs3 ? suras[11] : suras[2], AppRun.text(list, 1, R.id.txtnamef));
        // Playback reads the file's path in the app folder, not a link.
        assertEquals(DataSource.toDataSource("/sdcard/cymevio_m/" + (firstIs3 ? "Myq07003.mp3" : "Myq07012.mp3")), PlayerTest.source());

        PlayerTest.click(audio, R.id.btnnext);
        // Next plays the other file of this list, which is not the reciter's next sura when the
        // first row is 012.
        PlayerTest.plays(DataSource.toDataSource("/sdcard/cymevio_m/" + (firstIs3 ? "Myq07012.mp3" : "Myq07003.mp3")));
        assertEquals(AppRun.text(list, 1, R.id.txtnamef), PlayerTest.text(audio, R.id.txtnamesora));
    }

    @Test
    public void shuffleOverTheDownloadedSurasPlaysTheOtherThenCloses() {
        Audio audio = playFirstDownloaded();
        // With shuffle on and two rows, the end of the first track moves to position 1, and the
        // end of the second closes the player.
        PlayerTest.click(audio, R.id.btnshuffle);
        PlayerTest.endTrack();
        assertEquals(1, media.postionselect);
        AppRun.waitFor(() -> media.mediaPlayer.isPlaying());
        assertFalse(audio.isFinishing());
        PlayerTest.endTrack();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void deletingTheLastDownloadedSuraClosesTheScreenAndTheTabForgetsTheReciter() {
        MainActivity mainActivity = AppRun.start();
        ListView tab = downloadsTab(mainActivity);
        shadowOf(tab).performItemClick(1);
        listaudiodaw downloaded = AppRun.next(mainActivity, listaudiodaw.class);
        ListView list = downloaded.findViewById(R.id.listaaudaw);

        // Deleting row 1 removes one Myq07 file and keeps the screen open while a row remains.
        deleteAndSayYes(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, AppRun.FOLDER.list((folder, name) -> name.startsWith("Myq07")).length);
        assertFalse(downloaded.isFinishing());

        // Removing the last row finishes the screen, removes 7 from idqaridawn and leaves the tab
        // with reciter 2 only.
        deleteAndSayYes(list, 0);
        assertTrue(downloaded.isFinishing());
        assertEquals(0, AppRun.FOLDER.list((folder, name) -> name.startsWith("Myq07")).length);
        assertEquals(Arrays.asList(2), startscreen.idqaridawn);
        assertEquals(1, tab.getAdapter().getCount());
        assertEquals("القارئ 3", AppRun.text(tab, 0, R.id.txtnamed));
    }

    @Test
    public void downloadedSurasShowTheRescanThatAnotherScreenAskedFor() {
        AppRun.start();
        // Opened directly with the extras the tab would send, so the test drives its lifecycle
        // through the controller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), listaudiodaw.class).putExtra("index", 7).putExtra("name", "القارئ 8");
        ActivityController<listaudiodaw> controller = Robolectric.buildActivity(listaudiodaw.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.listaaudaw);
        AppRun.idle();
        assertEquals(2, list.getChildCount());
        // The file and its key are removed while the screen is stopped, and
        // refrech_listaudiodaw_class asks the screen to rebuild its rows when it restarts.
        controller.pause().stop();
        new File(AppRun.FOLDER, "Myq07003.mp3").delete();
        // Keys are five characters: the prefix's two digits and the three-digit sura, so 07003
        // stands for Myq07003.mp3.
        startscreen.idqary_sora.removeIf(key -> key.getName().equals("07003"));
        listaudio.refrech_listaudiodaw_class = true;
        controller.restart().resume();
        AppRun.idle();
        assertEquals(1, list.getChildCount());
        // Only the file for sura 12 remains, named by suras[11].
        assertEquals(suras[11], AppRun.text(list, 0, R.id.txtnamef));
    }

    @Test
    public void aDownloadLostBeforeItsFirstByteLeavesTheTabAsItWas() throws IOException {
        // The response length of 0 selects chunked encoding; nothing is written before the handler
        // throws, so the download loses its connection before any byte arrives.
        HttpServer lost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lost.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        lost.start();
        DownloadTest.link(lost.getAddress().getPort());
        // MainActivity gets its own controller so it can be stopped and restarted around the
        // download.
        startscreen start = Robolectric.buildActivity(startscreen.class).setup().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        ListView tab = downloadsTab(controller.get());
        listaudio suraList = AppRun.openReciter(controller.get(), 5);
        // Stopping MainActivity during the download means its later restart must reload the tab.
        controller.pause().stop();
        try {
            DownloadTest.click(2, R.id.imgdawnload);
            // Release of the wake lock marks the end of the failed attempt.
            AppRun.waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        } finally {
            lost.stop(0);
        }
        // No file may be left for Myq05003, and after the restart the tab must still list only
        // reciters 2 and 7.
        assertFalse(new File(AppRun.FOLDER, "Myq05003.mp3").exists());
        suraList.finish();
        controller.restart().resume();
        AppRun.idle();
        assertEquals(Arrays.asList(2, 7), startscreen.idqaridawn);
        assertEquals(2, tab.getChildCount());
    }

    @Test
    public void simpleDownloaderSavesTheLinkWithItsDialogAndRescans() throws IOException {
        // A file with prefix Myq00 adds reciter 0 to the rescan result.
        SuraListTest.file("Myq00006.mp3", 3333);
        MainActivity mainActivity = AppRun.start();
        File served = Files.createTempDirectory("served").toFile();
        new File(served, "04").mkdirs();
        byte[] sura = new byte[50000];
        Arrays.fill(sura, (byte) 4);
        Files.write(new File(served, "04/009.mp3").toPath(), sura);
        // Port 0 picks any free port, which is then written into the link.
        HttpServer server = RecitationServer.start(served, 0);
        try {
            ImageView done = new ImageView(mainActivity);
            ImageView waiting = new ImageView(mainActivity);
            String link = "http://localhost:" + server.getAddress().getPort() + "/04/009.mp3";
            File saved = new File(AppRun.FOLDER, "Myq04009.mp3");
            // A ProgressDialog is shown while the download runs and closes when it ends; the done
            // view must then be visible.
            new danwloadaudio().run(mainActivity, link, "Myq04", done, waiting, "Myq04", listaudio.urlaudio, mainActivity);
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertArrayEquals(sura, Files.readAllBytes(saved.toPath()));
            // After the save, the rescan gives reciters 0, 2, 4 and 7 in ascending order.
            assertEquals(Arrays.asList(0, 2, 4, 7), startscreen.idqaridawn);
            assertEquals(View.VISIBLE, done.getVisibility());

            // A part of the file it writes is resumed from the part's length.
            Files.write(saved.toPath(), Arrays.copyOf(sura, 20000));
            // 20000 bytes on disk lead to a resumed request, and the file must end equal to the
            // full 50000 bytes.
            new danwloadaudio().run(mainActivity, link, "Myq04", done, waiting, "Myq04", listaudio.urlaudio, mainActivity);
            AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertArrayEquals(sura, Files.readAllBytes(saved.toPath()));

            // A server that ignores the range sends the whole file, which takes the part's place.
            HttpServer whole = DownloadTest.stalling(sura, new CountDownLatch(0));
            Files.write(saved.toPath(), Arrays.copyOf(sura, 20000));
            new danwloadaudio().run(mainActivity, "http://localhost:" + whole.getAddress().getPort() + "/04/009.mp3", "Myq04", done, waiting, "Myq04", listaudio.urlaudio, mainActivity);
            AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            whole.stop(0);
            assertArrayEquals(sura, Files.readAllBytes(saved.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
