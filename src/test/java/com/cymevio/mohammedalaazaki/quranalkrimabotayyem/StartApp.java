/*
 * Sets up a mounted /sdcard, builds startscreen, then builds whatever activity it started with the
 * same intent, and waits for the main looper to go idle. Only after that does it read the toolbar
 * title, each tab's text and the rows of the list held in main, and then draw the whole window
 * into a bitmap. Each step needs the state left by the one before it: storage before the first
 * launch, the started intent before the second launch, and a drained looper before any view is
 * read.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.startscreen;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainlist.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device would: Robolectric launches startscreen and then the activity it
 * starts, prints what that screen shows and writes it to target/screen.png. Run it with the
 * README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The device's part: external storage at /sdcard, where the app keeps its files.
        new File("/sdcard").mkdirs();
        // This runs before the first setup() below, which runs the activity's create, start and
        // resume straight away, so startscreen already finds the mounted storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        startscreen start = Robolectric.buildActivity(startscreen.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        // startscreen must have started an activity during setup; if it started none, next is null
        // and the run stops here.
        Class<?> nextClass = Class.forName(next.getComponent().getClassName());
        // Passing next gives the second activity the intent and extras that startscreen built;
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity screen = Robolectric.buildActivity(nextClass.asSubclass(Activity.class), next).setup().get();
        // Runs the tasks queued on the main looper, so work posted during setup is finished before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + ((Toolbar) screen.findViewById(R.id.toolbarmainac)).getTitle());
        TabLayout tabs = screen.findViewById(R.id.tablayput);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        ListView list = main.lista;
        // getChildCount counts only rows laid out inside the 640dp-high window, so rows further
        // down are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + i + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.txtname)).getText());
        }

        View root = screen.getWindow().getDecorView();
        // The decor view gets its size from the w360dp-h640dp qualifier once setup has made it
        // visible; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path resolves against the working directory, so the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
