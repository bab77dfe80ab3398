/*
 * Drives the sura player screen under Robolectric. Each test opens the sura list of the reciter at
 * index 7, taps a row, then checks the screen's views and the static state kept in media: the
 * player, the selected position and the repeat and shuffle flags. The setup writes a downloaded
 * file for the sura at position 11, so that row plays from storage while the others play from
 * their localhost links. Helpers click and idle the main looper, wait on the shared player, and
 * move the clock past a whole track so the end-of-track rules can be checked.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.Audio;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.media;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, its controls and what plays when a track ends. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Sura titles from the namesora array, indexed by zero-based list position, so suras[12] is
     * the title expected for the thirteenth sura.
     */
    String[] suras;
    listaudio suraList;

    @Before
    public void openSuraList() throws IOException {
        AppRun.device();
        // The file is written before the list opens, so the row at position 11 is expected to play
        // from storage (FILE) rather than from its link.
        SuraListTest.file("Myq07012.mp3", 100);
        suras = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.namesora);
        // Opens the reciter at index 7; the assertions below expect its links to use the 07 folder
        // and its name to read as label 8.
        suraList = AppRun.openReciter(AppRun.start(), 7);
    }

    /**
     * Taps a row of the static list listaudio.lista, takes the Audio activity that the tap starts,
     * and returns once the static media.mediaPlayer reports playing, so callers can assert on a
     * loaded track.
     */
    Audio play(int position) {
        shadowOf(listaudio.lista).performItemClick(position);
        Audio audio = AppRun.next(suraList, Audio.class);
        AppRun.waitFor(() -> media.mediaPlayer.isPlaying());
        return audio;
    }

    /**
     * Reads the data source last set on the static player, so it reflects whichever track the
     * latest load chose.
     */
    static DataSource source() {
        return shadowOf(media.mediaPlayer).getDataSource();
    }

    /**
     * Builds the link for a one-based sura number padded to three digits: sura 1 gives
     * .../07/001.mp3, so list position 0 matches link(1).
     */
    static DataSource link(int sura) {
        return DataSource.toDataSource(String.format("http://localhost:8080/07/%03d.mp3", sura));
    }

    /** Waits for the track that a worker loads to play. */
    static void plays(DataSource track) {
        AppRun.waitFor(() -> track.equals(source()) && media.mediaPlayer.isPlaying());
    }

    /**
     * The path the player is expected to use for position 11, the sura whose file the setup wrote.
     */
    static final DataSource FILE = DataSource.toDataSource("/sdcard/cymevio_m/Myq07012.mp3");

    static String text(Audio audio, int id) {
        return ((TextView) audio.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the shadow drawable was created from, which tells which play, pause,
     * repeat or shuffle icon is showing.
     */
    static int icon(Audio audio, int id) {
        return shadowOf(((ImageView) audio.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Audio audio, int id) {
        audio.findViewById(id).performClick();
        // Runs the main looper after the click, so that work the control posts has happened before
        // the assertions.
        AppRun.idle();
    }

    static void endTrack() {
        // Moves the main looper clock forward by AppRun.TRACK_MS, the duration the tests give
        // their tracks, then runs posted work so the end-of-track handling has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppRun.TRACK_MS));
        AppRun.idle();
    }

    @Test
    public void playsTheFileAndShowsSuraReciterAndTimes() {
        // 7507000 ms is 7507 s, which is 2 h 5 min 7 s, so the total label must read 02:05:07.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7507000, 0));
        Audio audio = play(11);
        assertEquals(FILE, source());
        assertEquals(suras[11], text(audio, R.id.txtnamesora));
        assertEquals("القارئ 8", text(audio, R.id.txtnameqari));
        AppRun.waitFor(() -> text(audio, R.id.txttotal).equals("02:05:07"));
        // Five seconds on the main looper clock after the start move the current label to
        // 00:00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRun.waitFor(() -> text(audio, R.id.txtcurrent).equals("00:00:05"));
        // A whole minute has a zero seconds part.
        click(audio, R.id.btnplay_puase);
        // 120000 ms is 120 s, so the label must read 00:02:00. The seek happens while paused, and
        // the next click resumes playback so the label updates.
        media.mediaPlayer.seekTo(120000);
        click(audio, R.id.btnplay_puase);
        AppRun.waitFor(() -> text(audio, R.id.txtcurrent).equals("00:02:00"));
    }

    @Test
    public void openedWithoutItsTrackThePlayerCloses() {
        // Built without an intent, the Audio activity has no track to play and is expected to
        // finish itself during setup.
        assertTrue(Robolectric.buildActivity(Audio.class).setup().get().isFinishing());
    }

    @Test
    public void openingThePlayerAgainReleasesThePlayerLeftPlaying() {
        play(0).finish();
        // media.mediaPlayer is static, so this reference still points to the first screen's
        // player. Opening a new track must release it, which the shadow reports as state END.
        MediaPlayer left = media.mediaPlayer;
        play(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
    }

    @Test
    public void aFileThatCannotBeReadShowsAToastAndTheSeekBarStillAnswers() {
        // Giving no media info for the downloaded file makes loading it fail, while every other
        // source gets a track of AppRun.TRACK_MS.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(FILE) ? null : new ShadowMediaPlayer.MediaInfo(AppRun.TRACK_MS, 0));
        shadowOf(listaudio.lista).performItemClick(11);
        Audio audio = AppRun.next(suraList, Audio.class);
        AppRun.waitFor(() -> audio.getString(R.string.falses).equals(ShadowToast.getTextOfLatestToast()));
        SeekBar seek = audio.findViewById(R.id.seek);
        // No assertion follows: the test passes as long as releasing the seek bar on a player that
        // never loaded does not throw.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    }

    @Test
    public void nextLeavesTheScreenFreeWhileTheTrackBuffers() {
        Audio audio = play(0);
        CountDownLatch buffered = new CountDownLatch(1);
        // The info provider blocks until the latch opens or 5 s pass, so loading the next track
        // takes that long on whatever thread it runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                buffered.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new ShadowMediaPlayer.MediaInfo(AppRun.TRACK_MS, 0);
        });
        long start = System.nanoTime();
        audio.findViewById(R.id.btnnext).performClick();
        // The click must return in under 2 s; a load on the clicking thread would wait on the
        // latch for up to 5 s and fail here.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
        // Opening the latch lets the load finish, and the track after position 0 is sura 2.
        buffered.countDown();
        plays(link(2));
    }

    @Test
    public void playPauseSeekAndClose() {
        Audio audio = play(0);
        assertEquals(link(1), source());
        click(audio, R.id.btnplay_puase);
        assertFalse(media.mediaPlayer.isPlaying());
        // A paused player shows the play icon, and a playing one shows the pause icon.
        assertEquals(R.drawable.ic_play_circle_filled_black_24dp, icon(audio, R.id.btnplay_puase));
        click(audio, R.id.btnplay_puase);
        assertTrue(media.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_filled_black_24dp, icon(audio, R.id.btnplay_puase));

        SeekBar seek = audio.findViewById(R.id.seek);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        // Start, a user change to 30000 ms, then stop together mirror a drag; once posted work has
        // run, the player must be at 30 s or later.
        listener.onStartTrackingTouch(seek);
        listener.onProgressChanged(seek, 30000, true);
        listener.onStopTrackingTouch(seek);
        AppRun.idle();
        assertTrue(media.mediaPlayer.getCurrentPosition() >= 30000);

        // The close control is the screen's first view.
        ((ViewGroup) ((ViewGroup) audio.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // The close control is expected to finish the screen at once.
        assertTrue(audio.isFinishing());
    }

    @Test
    public void nextAndPreviousLoadTheirTracksWithinTheList() {
        // From position 10 (sura 11), next goes to position 11, whose file exists, so FILE plays.
        // Another next plays link(13) with title suras[12], and two previous steps return to
        // position 10 and link(11).
        Audio audio = play(10);
        click(audio, R.id.btnnext);
        assertEquals(11, media.postionselect);
        plays(FILE);
        click(audio, R.id.btnnext);
        plays(link(13));
        assertEquals(suras[12], text(audio, R.id.txtnamesora));
        click(audio, R.id.btnprev);
        click(audio, R.id.btnprev);
        plays(link(11));
    }

    @Test
    public void nextStopsAtTheLastSuraAndPreviousAtTheFirst() {
        // Position 113 is the last sura, 114: next keeps both the position and the link. At
        // position 0, previous keeps position 0.
        Audio audio = play(113);
        click(audio, R.id.btnnext);
        assertEquals(113, media.postionselect);
        assertEquals(link(114), source());
        audio.finish();
        audio = play(0);
        click(audio, R.id.btnprev);
        assertEquals(0, media.postionselect);
    }

    @Test
    public void nextWithoutAConnectionStaysOnTheTrack() {
        Audio audio = play(0);
        ConnectivityManager connectivity = (ConnectivityManager) audio.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, next must stay on position 0 and show the no-connection toast
        // instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(audio, R.id.btnnext);
        assertEquals(0, media.postionselect);
        assertEquals(audio.getString(R.string.noInternetAccecc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatCyclesAndShuffleTogglesEachTurningTheOtherOff() {
        // Each repeat click cycles checkrepeat through 0, 1 (repeat one) and 2 (repeat list).
        // Shuffle sets repeat to 0 and checkshuffle to 1, and a repeat click clears shuffle again.
        // Here the later clicks take repeat from 0 to 1, then 2, then back to 0.
        Audio audio = play(0);
        click(audio, R.id.btnrepeat);
        assertEquals(1, media.checkrepeat);
        assertEquals(R.drawable.ic_repeat_one_black_24dp, icon(audio, R.id.btnrepeat));
        click(audio, R.id.btnrepeat);
        assertEquals(2, media.checkrepeat);
        assertEquals(R.drawable.ic_repeat_black_24dp, icon(audio, R.id.btnrepeat));
        click(audio, R.id.btnshuffle);
        assertEquals(0, media.checkrepeat);
        assertEquals(1, media.checkshuffle);
        assertEquals(R.drawable.ic_repeatgray_black_24dp, icon(audio, R.id.btnrepeat));
        assertEquals(R.drawable.ic_shuffle_black_24dp, icon(audio, R.id.btnshuffle));
        click(audio, R.id.btnrepeat);
        assertEquals(0, media.checkshuffle);
        assertEquals(R.drawable.ic_shufflegray_black_24dp, icon(audio, R.id.btnshuffle));
        click(audio, R.id.btnrepeat);
        click(audio, R.id.btnrepeat);
        assertEquals(0, media.checkrepeat);
        assertEquals(R.drawable.ic_repeatgray_black_24dp, icon(audio, R.id.btnrepeat));
    }

    @Test
    public void trackEndWithNeitherModeClosesThePlayer() {
        Audio audio = play(0);
        // With repeat and shuffle both off, the end of the track closes the player.
        endTrack();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void trackEndWithRepeatOnePlaysTheSameTrackAgain() {
        Audio audio = play(0);
        click(audio, R.id.btnrepeat);
        // With checkrepeat at 1, the end of the track keeps position 0 and loads link(1) again.
        endTrack();
        assertFalse(audio.isFinishing());
        assertEquals(0, media.postionselect);
        plays(link(1));
    }

    @Test
    public void trackEndWithRepeatListPlaysTheNextAndClosesAfterTheLast() {
        Audio audio = play(112);
        // Two clicks set checkrepeat to 2. From position 112 the end of the track moves to 113
        // (link 114), and the end of that last sura finishes the screen because no later position
        // exists.
        click(audio, R.id.btnrepeat);
        click(audio, R.id.btnrepeat);
        endTrack();
        assertEquals(113, media.postionselect);
        plays(link(114));
        endTrack();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void trackEndWithShufflePlaysAnUnplayedTrack() {
        Audio audio = play(0);
        // Shuffle must pick a position other than the one just played, so after position 0 the new
        // position has to differ from 0.
        click(audio, R.id.btnshuffle);
        endTrack();
        assertFalse(audio.isFinishing());
        assertTrue(media.postionselect != 0);
        AppRun.waitFor(() -> media.mediaPlayer.isPlaying());
    }
}
