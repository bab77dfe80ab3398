/*
 * Plays one track on a player screen and moves on to other tracks from a list. onCreate reads the
 * track from the intent and starts runaudio on a background thread. runaudio loads a local file or
 * a streamed link into the static player held in media, starts it, sets the total-time label and
 * starts seeks, which follows the position. Next, previous and the end of a track call
 * nextandprev, which fills the track fields from the list that modaudiod names, and then run
 * runaudio again. The repeat and shuffle modes and the selected position live in media's statics,
 * and oncomplilemedia reads them to choose the next track or close the screen.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.R;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.mainactivity.checkinternettocon;
import com.cymevio.mohammedalaazaki.quranalkrimabotayyem.playlist.playlistau;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import static com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio.media.*;
import static com.cymevio.mohammedalaazaki.quranalkrimabotayyem.isdawnloadedlist.listaudiodaw.name_aya_nameids;
import static com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio.arrayname_aya_link;
import static com.cymevio.mohammedalaazaki.quranalkrimabotayyem.listAudio.listaudio.urlaudio;

public class Audio extends AppCompatActivity {
    ArrayList<Integer> ar_random = new ArrayList<>();//positions already played in shuffle mode
    SeekBar seek;
    Activity activity;
    TextView txtcurrent, txttotal, txtnameqari, txtnamesora, txtaya;
    ImageView imgnext, imgprev, imgshuffle, imgrepeat, imgplay_and_pause;
    String link, file, nameqari;
    /**
     * modaudiod selects the list that nextandprev reads: "listaudio", "isdawnload" or
     * "playlistau". With any other value the track fields stay unchanged.
     */
    String namesora, modaudiod;
    /**
     * size is the last valid position, not a count: next stops once postionselect reaches it, and
     * shuffle draws from 0 to size inclusive.
     */
    int aya, size;
    int currentPostion = 0;
    int SoundDuration = 0;
    /**
     * Time parts of the current position (sec, minut, hour) and of the total length (the fields
     * ending in 0). seekto keeps the last seek bar value until the drag ends.
     */
    int sec = 0, minut = 0, hour = 0, seekto = 0, hour0, minut0, sec0;

    private AdView mAdView;

    /**
     * Runs the first load off the UI thread, since streaming blocks in prepare(). It is started
     * once, from onCreate.
     */
    Thread th = new Thread() {
        @Override
        public void run() {
            super.run();
            runaudio();
        }
    };

    /**
     * A Thread can be started only once, so each play or resume assigns a fresh one here before
     * starting it.
     */
    Thread thseek = new Thread() {
        @Override
        public void run() {
            super.run();
            seeks();
        }
    };

    int rand = 0;
    /**
     * rand and needRandom carry the shuffle draw in oncomplilemedia. check_net_next_prev is set by
     * nextandprev and turns false when a track needs the network and there is none.
     */
    boolean needRandom = true;
    Random random = new Random();
    boolean check_net_next_prev = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        try {
            imgplay_and_pause = findViewById(R.id.btnplay_puase);
            // The player is static in media: the one an earlier screen left there is released, so
            // it cannot play on beside this one, and this new instance replaces it.
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            // Repeat and shuffle are static in media, so they are turned off here rather than
            // carried over from an earlier screen.
            checkrepeat = 0;
            checkshuffle = 0;
            Intent intentrec = getIntent();
            namesora = intentrec.getExtras().getString("name");
            aya = intentrec.getExtras().getInt("aya");
            link = intentrec.getExtras().getString("link");
            file = intentrec.getExtras().getString("file");
            nameqari = intentrec.getExtras().getString("nameqari");
            size = intentrec.getExtras().getInt("size");
            modaudiod = intentrec.getExtras().getString("modaudio");
            activity = this;

            // Shuffle history starts with the track that opened the screen, so a shuffle will not
            // draw it again on this screen.
            ar_random.clear();
            ar_random.add(postionselect);

            seek = findViewById(R.id.seek);
            txtcurrent = findViewById(R.id.txtcurrent);
            txttotal = findViewById(R.id.txttotal);
            imgnext = findViewById(R.id.btnnext);
            imgprev = findViewById(R.id.btnprev);
            imgshuffle = findViewById(R.id.btnshuffle);
            imgrepeat = findViewById(R.id.btnrepeat);
            txtnameqari = findViewById(R.id.txtnameqari);
            txtnamesora = findViewById(R.id.txtnamesora);
            txtaya = findViewById(R.id.txtaya);

            txtnameqari.setText(nameqari);
            txtnamesora.setText(namesora);
            txtaya.setText(String.valueOf(aya));

            try {
                // The first load runs on th; any exception from start() is swallowed, so the rest
                // of the screen is still set up.
                th.start();
            } catch (Exception e) {
            }

            mAdView = findViewById(R.id.adViewau);

            // The banner is shown only after an ad has loaded, and it is hidden again if loading
            // fails or the ad is closed.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    mAdView.setVisibility(View.GONE);
                }
            });

            imgplay_and_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // play_and_pause is true while playing, and runaudio sets it when a track
                    // starts. Resuming needs a new seek thread because seeks stops looping once
                    // the player is no longer playing.
                    if (play_and_pause) {
                        play_and_pause = false;
                        mediaPlayer.pause();
                        imgplay_and_pause.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
                    } else {
                        play_and_pause = true;
                        mediaPlayer.start();
                        thseek = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                seeks();
                            }
                        };
                        thseek.start();
                        imgplay_and_pause.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
                    }
                }
            });
            // This listener belongs to the player made above. runaudio replaces that player and
            // sets the same listener on each new one. stop() and reset() run before the next step
            // is chosen.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    oncomplilemedia();
                }
            });
            imgnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with size 5 and postionselect 5, nothing happens. At 3 the position
                    // moves to 4; if nextandprev reports no network, the step is undone so the
                    // position still names the playing track.
                    if (postionselect < size) {
                        postionselect++;
                        nextandprev(postionselect);
                        if (check_net_next_prev) {
                            Thread th = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    runaudio();
                                }
                            };
                            th.start();
                        }else {
                            postionselect--;
                        }
                    }
                }
            });
            imgprev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of next: it stops at position 0 and undoes the step when the track
                    // cannot be reached.
                    if (postionselect >= 1) {
                        postionselect--;
                        nextandprev(postionselect);
                        if (check_net_next_prev) {
                            Thread th = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    runaudio();
                                }
                            };
                            th.start();
                        }else {
                            postionselect++;
                        }
                    }
                }
            });
            imgrepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Repeat and shuffle exclude each other, so choosing repeat turns shuffle off.
                    // Each tap cycles 0 (off), then 1 (same track again), then 2 (step through the
                    // list), and back to 0.
                    checkshuffle = 0;
                    imgshuffle.setImageResource(R.drawable.ic_shufflegray_black_24dp);
                    if (checkrepeat == 0) {
                        checkrepeat = 1;
                        imgrepeat.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                    } else if (checkrepeat == 1) {
                        checkrepeat = 2;
                        imgrepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                    } else {
                        checkrepeat = 0;
                        imgrepeat.setImageResource(R.drawable.ic_repeatgray_black_24dp);
                    }
                }
            });
            imgshuffle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning shuffle on or off also turns repeat off, so oncomplilemedia sees at
                    // most one mode set.
                    checkrepeat = 0;
                    imgrepeat.setImageResource(R.drawable.ic_repeatgray_black_24dp);
                    if (checkshuffle == 0) {
                        checkshuffle = 1;
                        imgshuffle.setImageResource(R.drawable.ic_shuffle_black_24dp);
                    } else {
                        checkshuffle = 0;
                        imgshuffle.setImageResource(R.drawable.ic_shufflegray_black_24dp);
                    }
                }
            });
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is in milliseconds, because the seek bar maximum is the duration.
                    // It also changes when seeks moves the bar, but the player only seeks when a
                    // drag ends.
                    seekto = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mediaPlayer.seekTo(seekto);
                }
            });

        } catch (Exception e) {
            // Any failure during setup, such as an intent without extras or a missing view, closes
            // the screen and skips the ads.
            finish();
            return;
        }
        ads();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A caller that started this screen for a result gets RESULT_CANCELED each time the screen
        // stops.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public boolean checkinternet() {
        // Returns whatever checkinternettocon.check() reports for the application context.
        checkinternettocon check = new checkinternettocon(getApplicationContext());
        boolean isconnected = check.check();

        if (!isconnected) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The string "false" is the marker for "no value": a file other than "false" plays from local
     * storage, otherwise link is streamed. Call this off the UI thread; loads that quick taps
     * start run one after another.
     */
    public synchronized void runaudio() {
        if (!file.equals("false")) {
            try {
                // The old player is stopped, reset and released before a new one takes its place,
                // so the previous track ends before the next one loads.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                // create() returns an already prepared player, or null on failure; on a failure the
                // new idle player stays in its place, so later taps never meet a null player.
                MediaPlayer created = MediaPlayer.create(this, Uri.parse("/sdcard/cymevio_m/" + file));
                if (created != null) {
                    mediaPlayer = created;
                }
                // The listener goes on whichever player ends up in the field. After a failed
                // create that is the idle one, and its start() then throws into the final catch.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        oncomplilemedia();
                    }
                });
            } catch (Exception e) {

            }
        } else {

            // Without a connection a stream cannot load, so the method warns and returns before
            // touching the current player.
            if (!checkinternet()) {
                activity.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Toast.makeText(Audio.this, R.string.noInternetAccecc, Toast.LENGTH_SHORT).show();
                                           }
                                       });
                return;
            }

            try {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Audio.this, R.string.frominternet, Toast.LENGTH_SHORT).show();
                    }
                });
                // The play button is disabled while prepare() blocks, so a tap cannot start or
                // pause a half-loaded player. Each failure path turns it back on.
                imgplay_and_pause.setEnabled(false);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                // The listener is set before prepare, so when this stream ends it leads into
                // oncomplilemedia just as a local file does.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        oncomplilemedia();
                    }
                });

                mediaPlayer.setDataSource(link);
            } catch (Exception e) {

                activity.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Toast.makeText(Audio.this, R.string.falses, Toast.LENGTH_LONG).show();
                                           }
                                       });
                imgplay_and_pause.setEnabled(true);

            }

            try {

                // prepare() blocks until the stream is ready, which is why runaudio must stay off
                // the UI thread. On failure the method still goes on to start().
                mediaPlayer.prepare();

            } catch (Exception e) {

                activity.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Toast.makeText(Audio.this, R.string.falses, Toast.LENGTH_LONG).show();
                                           }
                                       });

                imgplay_and_pause.setEnabled(true);

            }
        }

        try {

            // Both branches meet here: the started player sets the play state, the total-time
            // label and a fresh seek thread.
            mediaPlayer.start();
            imgplay_and_pause.setEnabled(true);
            play_and_pause = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgplay_and_pause.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);

                }
            });
            // The duration is read after start, when the player is prepared, and it becomes the
            // seek bar maximum.
            setsoundduration();
            thseek = new Thread() {
                @Override
                public void run() {
                    super.run();
                    seeks();
                }
            };
            thseek.start();

        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           Toast.makeText(Audio.this, R.string.falses, Toast.LENGTH_LONG).show();
                                       }
                                   });

        }
    }

    /**
     * Turns the player's duration in milliseconds into an hh:mm:ss label for txttotal. Example:
     * 3,725,000 ms gives sec0 3725, minut0 62 and hour0 1. One hour's 60 minutes are taken off,
     * leaving 2, and sec0 becomes 5, so the label reads 01:02:05.
     */
    public void setsoundduration() {
        try {
            SoundDuration = mediaPlayer.getDuration();
            seek.setMax(SoundDuration);

            sec0 = SoundDuration / 1000;
            minut0 = sec0 / 60;
            hour0 = minut0 / 60;

            // Minutes drop below 60 only for one, two or three hours, with 60 subtracted per hour.
            if (hour0 == 1) {
                minut0 -= 60;
            }
            if (hour0 == 2) {
                minut0 -= 120;
            }

            if (hour0 == 3) {
                minut0 -= 180;
            }
            sec0 %= 60;

            // The four branches add a leading 0 to seconds and minutes below 10; the hour always
            // gets one.
            if (sec0 < 10 && minut0 < 10) {

                // The label is set through runOnUiThread because this runs on the load thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            txttotal.setText("0" + hour0 + ":" + "0" + minut0 + ":" + "0" + sec0);
                        } catch (Exception e) {
                            sec0 = (SoundDuration / 1000);
                            txttotal.setText("0" + hour0 + ":" + "0" + minut0 + ":" + "0" + sec0);

                        }
                    }
                });
            } else if (sec0 < 10 && minut0 >= 10) {

                activity.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               txttotal.setText("0" + hour0 + ":" + minut0 + ":" + "0" + sec0);
                                           }
                                       });
            } else {
                if (sec0 >= 10 && minut0 < 10) {

                    activity.runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   txttotal.setText("0" + hour0 + ":" + "0" + minut0 + ":" + sec0);
                                               }
                                           }

                    );
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txttotal.setText("0" + hour0 + ":" + minut0 + ":" + sec0);

                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Polls the player every 200 ms on its own thread, moving the seek bar and the current-time
     * label. The do-while makes one pass even when the player is not playing, so a paused track
     * still shows its position; the loop ends once isPlaying() is false. Example: a position of
     * 754,000 ms gives 754 s, 12 min, 0 h and 34 s, shown as 00:12:34.
     */
    public void seeks() {

        do {
            currentPostion = mediaPlayer.getCurrentPosition();
            seek.setProgress(currentPostion);
            sec = currentPostion / 1000;
            minut = sec / 60;
            hour = minut / 60;
            if (hour == 1) {
                minut -= 60;
            }
            if (hour == 2) {
                minut -= 120;
            }
            if (hour == 3) {
                minut -= 180;
            }
            sec %= 60;

            // After % 60 the seconds lie in 0 to 59 for any position at or above zero. A negative
            // position falls to the else branch, which shows 00:00:00.
            if (sec < 60 && sec >= 0) {

                if (sec < 10 && minut < 10) {

                    // The label is built here, so the UI thread reads no field that the next pass
                    // is changing.
                    final String time = "0" + hour + ":" + "0" + minut + ":" + "0" + sec;
                    activity.runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   txtcurrent.setText(time);
                                               }
                                           }

                    );
                } else if (sec < 10 && minut >= 10) {

                    final String time = "0" + hour + ":" + minut + ":" + "0" + sec;
                    activity.runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   txtcurrent.setText(time);
                                               }
                                           }

                    );
                } else {
                    if (sec >= 10 && minut < 10) {

                        final String time = "0" + hour + ":" + "0" + minut + ":" + sec;
                        activity.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       txtcurrent.setText(time);
                                                   }
                                               }

                        );
                    } else {
                        final String time = "0" + hour + ":" + minut + ":" + sec;
                        activity.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       txtcurrent.setText(time);
                                                   }
                                               }

                        );
                    }
                }

            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtcurrent.setText("00:00:00");

                    }
                });
            }
            try {
                // The 200 ms sleep sets how often the label updates. An interrupt only prints the
                // trace, and the loop continues.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (mediaPlayer.isPlaying());

    }

    // picks what plays next once the current track ends (repeat / shuffle)
    public void oncomplilemedia() {

        // With neither mode on, the screen closes when a track ends.
        if ((checkrepeat == 0 && checkshuffle == 0)) {
            if (checkshuffle == 0 && checkrepeat == 0) {
                finish();
                return;

            }

        } else if (checkrepeat != 0) {
            // Repeat one: the same position is reloaded and played again on a new thread.
            if (checkrepeat == 1) {

                nextandprev(postionselect);
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        runaudio();
                    }
                };
                thread.start();

            } else if (checkrepeat == 2) {
                // Repeat list: the position steps forward until postionselect reaches size, and
                // then the screen closes.
                if (postionselect < size) {
                    postionselect++;
                    nextandprev(postionselect);
                    if (!check_net_next_prev) {
                        // As with next, with no connection the step is undone and nothing plays.
                        postionselect--;
                        return;
                    }

                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            super.run();
                            runaudio();
                        }
                    };
                    thread.start();

                } else {
                    finish();
                }
            }
        }else if (checkshuffle != 0) {
            // Shuffle: once the history holds size + 1 entries, as many as there are positions,
            // the player is stopped and the screen closes.
            needRandom = true;
            int size1 = size + 1;
            if ((ar_random.size() - 1) == (size)) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } catch (Exception e) {

                }
                finish();

            } else {
                // Draws from 0 to size until a position not yet in the history comes up. Example:
                // with size 2 and history [1], a draw of 1 is rejected and a draw of 0 or 2 ends
                // the loop.
                while (needRandom) {
                    rand = random.nextInt(size1);
                    boolean samefound = false;
                    for (int postion = 0; postion < ar_random.size(); postion++) {
                        if (rand == (ar_random.get(postion))) {
                            samefound = true;
                        }
                    }
                    if (!samefound) {
                        needRandom = false;
                    }


                }

                nextandprev(rand);
                // If the track needs a network that is absent, the draw is dropped without being
                // recorded and nothing plays.
                if (!check_net_next_prev) {
                    return;
                }
                // Recording the draw before playing keeps it from repeating. postionselect follows
                // it, so next, previous and repeat continue from here.
                ar_random.add(rand);
                postionselect = rand;
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        runaudio();
                    }
                };
                thread.start();
            }
        }
    }

    // loads name, verse count and source of the track at index for the current list mode

    public void nextandprev(int index) {
        // The track is assumed reachable until a branch finds it needs a network and there is
        // none. The branches that clear the flag do so inside runOnUiThread, which runs at once
        // when called on the UI thread, so a click handler reads the updated flag.
        check_net_next_prev=true;
        if (modaudiod.equals("listaudio")) {
            for (int t = 0; t < urlaudio.size(); t++) {
                String name = urlaudio.get(t).getName();
                // Characters 5 to 7 of each file name hold a number one above the list position,
                // so a name with 003 there matches index 2. A matching file plays locally, and the
                // list entry at index supplies the name and aya.
                int ind = (Integer.parseInt(name.substring(5, 8)));
                if (index == (ind - 1)) {
                    namesora = arrayname_aya_link.get(index).getName();
                    aya = arrayname_aya_link.get(index).getAya();
                    link = "false";
                    file = name;
                    txtnameqari.setText(nameqari);
                    txtnamesora.setText(namesora);
                    txtaya.setText(String.valueOf(aya));
                    return;
                }
            }

            // No local file matched, so the entry's link is streamed. Without a connection the
            // flag is cleared and the fields keep the previous track.
            if (!checkinternet()) {
                activity.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Toast.makeText(Audio.this, R.string.noInternetAccecc, Toast.LENGTH_SHORT).show();
                                               check_net_next_prev=false;
                                           }
                                       });
                return;
            }

            namesora = arrayname_aya_link.get(index).getName();
            aya = arrayname_aya_link.get(index).getAya();
            link = arrayname_aya_link.get(index).getLink();
            file = "false";

            txtnameqari.setText(nameqari);
            txtnamesora.setText(namesora);
            txtaya.setText(String.valueOf(aya));


        } else if (modaudiod.equals("isdawnload")) {

            // Here the entry's nameid is compared with the file number minus one. The loop does
            // not stop at a match, so the last matching file wins; with no match the fields are
            // left as they were.
            for (int t = 0; t < urlaudio.size(); t++) {
                String name = urlaudio.get(t).getName();
                int ind = (Integer.parseInt(name.substring(5, 8)));
                if (name_aya_nameids.get(index).getNameid() == (ind - 1)) {
                    namesora = name_aya_nameids.get(index).getName();
                    aya = name_aya_nameids.get(index).getAya();
                    file = name;
                    link = "false";
                    txtnameqari.setText(nameqari);
                    txtnamesora.setText(namesora);
                    txtaya.setText(String.valueOf(aya));
                }
            }


        } else if (modaudiod.equals("playlistau")) {
            // Playlist entries carry their own nameqari, so it is replaced too, and aya is set to
            // 0. An existing file under /sdcard/cymevio_m plays locally; otherwise the link is
            // streamed if there is a connection.
            File file1 = new File("/sdcard/cymevio_m/" + playlistau.arrayList.get(index).getFile());

            if (file1.exists()) {
                namesora = playlistau.arrayList.get(index).getNamesora();
                aya = 0;
                link = "false";
                file = playlistau.arrayList.get(index).getFile();
                nameqari = playlistau.arrayList.get(index).getNameqari();

                txtnameqari.setText(nameqari);
                txtnamesora.setText(namesora);
                txtaya.setText(String.valueOf(aya));

            } else {
                if (!checkinternet()) {
                    activity.runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   Toast.makeText(Audio.this, R.string.noInternetAccecc, Toast.LENGTH_SHORT).show();
                                                   check_net_next_prev=false;
                                               }
                                           });
                    return;
                }

                namesora = playlistau.arrayList.get(index).getNamesora();
                nameqari = playlistau.arrayList.get(index).getNameqari();
                aya = 0;
                link = playlistau.arrayList.get(index).getLink();
                file = "false";

                txtnameqari.setText(nameqari);
                txtnamesora.setText(namesora);
                txtaya.setText(String.valueOf(aya));

            }
        }
    }

    /**
     * Initializes the ads library, then requests a banner for mAdView. The listener set in
     * onCreate shows the banner when it loads.
     */
    public void ads() {

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Closes the screen. The View parameter matches the signature of a layout onClick handler.
     */
    public void closepage(View view) {
        finish();

    }

}
