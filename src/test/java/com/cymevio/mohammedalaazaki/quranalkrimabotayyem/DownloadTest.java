/*
 * Robolectric tests of downloading the sura on row 2 of reciter 7's list, which is saved as
 * Myq07003.mp3. The cases are a full download, refusal of a second download while one runs, pause
 * and resume from a part on disk, a server that ignores the byte range, and no network. Each test
 * serves a fixed random body from a local HTTP server and opens reciter 7 through AppRun. It then
 * taps buttons on visible rows of listaudio.lista and waits until listaudio.isdawnload returns to
 * -1 or the wake lock is released. When links must point at another server, link rewrites the
 * database and the sura list is reopened so it loads the new links.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.sqllite.sqldb;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import recitationserver.RecitationServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a sura from its row, with progress, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The saved name is the reciter prefix Myq07 followed by the three-digit sura number 003.
     */
    static final File SAVED = new File(AppRun.FOLDER, "Myq07003.mp3");
    /**
     * 300000 bytes, filled from seed 7, so every run serves the same content.
     */
    byte[] sura = new byte[300000];
    File served;
    HttpServer server;
    /**
     * serve changes this when 8080 is taken, so later calls to link can point back at the first
     * server.
     */
    int port = 8080;
    listaudio suraList;

    @Before
    public void serveAndOpenSuraList() throws IOException {
        AppRun.device();
        new Random(7).nextBytes(sura);
        served = Files.createTempDirectory("served").toFile();
        server = serve(served, sura);
        // The reciter at position 7 of the reciters tab is the one whose files start with Myq07.
        suraList = AppRun.openReciter(AppRun.start(), 7);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The recitation server's stand-in, on 8080 or, when that is taken, on a port the links are pointed at. */
    HttpServer serve(File folder, byte[] body) throws IOException {
        // The file is placed at 07/003.mp3 under the served folder, matching the path of reciter
        // 7's third link.
        new File(folder, "07").mkdirs();
        Files.write(new File(folder, "07/003.mp3").toPath(), body);
        try {
            return RecitationServer.start(folder, 8080);
        } catch (BindException taken) {
            HttpServer other = RecitationServer.start(folder, 0);
            port = other.getAddress().getPort();
            link(port);
            return other;
        }
    }

    /** Test input: points every link of the app's database at this port. */
    static void link(int port) {
        // substr(link, 8) skips the seven-character scheme prefix, and instr finds the first slash
        // after the host. Seven plus that position is where the path starts in the full link. Host
        // and port are replaced with localhost and the given port, and the path is kept.
        new sqldb(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "update idsora_link_idqari set link = 'http://localhost:' || ? || substr(link, 7 + instr(substr(link, 8), '/'))",
                new Object[]{port});
    }

    static View shown(int position) {
        AppRun.idle();
        // getChildAt counts only rows currently laid out, so position is an index among visible
        // rows; idling first lets the list lay out after the last change.
        return listaudio.lista.getChildAt(position);
    }

    static void click(int position, int id) {
        shown(position).findViewById(id).performClick();
        AppRun.idle();
    }

    static String progress(View row) {
        return ((TextView) row.findViewById(R.id.txtprogress)).getText().toString();
    }

    @Test
    public void downloadSavesTheFileWithProgressThenShowsTheCheckMark() throws IOException {
        click(2, R.id.imgdawnload);
        // isdawnload returns to -1 once no download is running.
        AppRun.waitFor(() -> listaudio.isdawnload == -1);
        assertArrayEquals(sura, Files.readAllBytes(SAVED.toPath()));
        View row = shown(2);
        assertEquals("100/100", progress(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imagecheck).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgdawnload).getVisibility());
        // A row built fresh for position 2 must also show the check mark, so the state comes from
        // the data and not only from the existing view.
        assertEquals(View.VISIBLE, AppRun.row(listaudio.lista, 2).findViewById(R.id.imagecheck).getVisibility());
        // No partial record may remain for Myq07 after a complete download.
        assertTrue(new sqldb(suraList).selectdaw("Myq07").isEmpty());
        assertEquals(suraList.getString(R.string.dawnloadsecssec), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondDownloadIsRefusedAndPauseLeavesAPartThatResumes() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // This server sends half the body and then waits on the latch, which keeps the download
        // running while the test acts.
        HttpServer stalling = stalling(sura, release);
        link(stalling.getAddress().getPort());
        // The open sura list is closed and a new one opened so that it loads the rewritten links.
        suraList.finish();
        suraList = AppRun.openReciter(AppRun.start(), 7);
        try {
            click(2, R.id.imgdawnload);
            // Half the body is 150000 bytes; once the file reaches that size, a partial record
            // must exist.
            AppRun.waitFor(() -> SAVED.length() == sura.length / 2);
            assertEquals(1, new sqldb(suraList).selectdaw("Myq07").size());

            // Tapping another row while a download runs must show the waiting toast rather than
            // start a second download.
            click(3, R.id.imgdawnload);
            assertEquals(suraList.getString(R.string.wairsora), ShadowToast.getTextOfLatestToast());

            click(2, R.id.imgpausedaw);
            release.countDown();
            // After release, the server sends the rest, but the paused download must not write it,
            // so the file stays at half length.
            Thread.sleep(500);
            assertEquals(sura.length / 2, SAVED.length());
            AppRun.waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
            // The paused download must have closed its output file.
            assertFalse(open(SAVED));
            View row = AppRun.row(listaudio.lista, 2);
            assertEquals(View.VISIBLE, row.findViewById(R.id.lydaw).getVisibility());
            // 150000 of 300000 bytes shows as 50 out of 100.
            assertEquals("50/100", progress(row));
        } finally {
            release.countDown();
            stalling.stop(0);
        }

        // Back on the first server, the download continues from the half on disk; it must end with
        // the full body, no record and the file closed.
        link(port);
        suraList.finish();
        suraList = AppRun.openReciter(AppRun.start(), 7);
        click(2, R.id.imgdawnload);
        AppRun.waitFor(() -> listaudio.isdawnload == -1);
        assertArrayEquals(sura, Files.readAllBytes(SAVED.toPath()));
        assertTrue(new sqldb(suraList).selectdaw("Myq07").isEmpty());
        assertFalse(open(SAVED));
    }

    @Test
    public void aServerThatIgnoresTheRangeSendsTheWholeFileInPlaceOfThePart() throws IOException {
        // A 1000-byte part plus a record of the full length makes the app resume from byte 1000.
        // The server then answers with the whole body, which must replace the part rather than be
        // appended to it.
        Files.write(SAVED.toPath(), Arrays.copyOf(sura, 1000));
        new sqldb(suraList).insertdaw("Myq07", "003", sura.length);
        // A latch at zero never blocks, so this server sends the whole body at once, whatever
        // range was asked for.
        HttpServer whole = stalling(sura, new CountDownLatch(0));
        link(whole.getAddress().getPort());
        suraList.finish();
        suraList = AppRun.openReciter(AppRun.start(), 7);
        try {
            click(2, R.id.imgdawnload);
            AppRun.waitFor(() -> listaudio.isdawnload == -1);
            assertArrayEquals(sura, Files.readAllBytes(SAVED.toPath()));
        } finally {
            whole.stop(0);
        }
    }

    /** Whether this process still holds the file open. */
    static boolean open(File file) throws IOException {
        // Each entry in /proc/self/fd links to a file this process has open; comparing canonical
        // paths finds the given file among them.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            if (descriptor.getCanonicalPath().equals(file.getCanonicalPath())) {
                return true;
            }
        }
        return false;
    }

    /** A server that ignores a Range request: it sends the first half of the body, then waits for release before the rest. */
    static HttpServer stalling(byte[] body, CountDownLatch release) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The full length is declared even though the first write sends only half of it.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, body.length / 2);
                out.flush();
                // The wait is capped at ten seconds, so a test that never releases cannot hold the
                // server thread for good.
                release.await(10, TimeUnit.SECONDS);
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException | IOException e) {
                // If sending fails, the exchange is closed, cutting the connection on the client
                // side.
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    public void downloadWithoutAConnectionShowsAToast() {
        ConnectivityManager connectivity = (ConnectivityManager) suraList.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes checkinternettocon.check return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(2, R.id.imgdawnload);
        assertEquals(suraList.getString(R.string.noInternetAccecc), ShadowToast.getTextOfLatestToast());
        assertFalse(SAVED.exists());
    }
}
