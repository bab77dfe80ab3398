package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.MainActivity;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.main;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the device's part (storage, media decoder), the start through
 * startscreen, and following one screen to the next.
 */
final class AppRun {
    static final File FOLDER = new File("/sdcard/cymevio_m");
    static final int TRACK_MS = 60000;

    /** External storage at /sdcard with an empty app folder, made if missing; every file and link decodes as one minute. */
    static void device() {
        FOLDER.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] files = FOLDER.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    /** startscreen as the launcher runs it, then the MainActivity it starts. */
    static MainActivity start() {
        startscreen start = Robolectric.buildActivity(startscreen.class).setup().get();
        MainActivity mainActivity = next(start, MainActivity.class);
        idle();
        return mainActivity;
    }

    /** The activity that was started last, which must be of the given type, run to resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a reciter on the reciters tab and waits for its sura list. */
    static listaudio openReciter(MainActivity mainActivity, int position) {
        shadowOf(main.lista).performItemClick(position);
        listaudio suras = next(mainActivity, listaudio.class);
        waitFor(() -> listaudio.lista.getAdapter() != null);
        return suras;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text that row position of the list shows in its view id. */
    static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper and the app's threads run until done holds, ten seconds at most. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private AppRun() {
    }
}
