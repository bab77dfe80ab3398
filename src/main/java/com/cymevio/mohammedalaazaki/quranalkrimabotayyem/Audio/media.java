/*
 * Shared static playback state: the player, playing flag, repeat and shuffle modes, selected
 * position.
 */
package com.cymevio.mohammedalaazaki.quranalkrimabotayyem.Audio;

import android.media.MediaPlayer;

public class media {
    static public MediaPlayer mediaPlayer = new MediaPlayer();
    static public boolean play_and_pause;
    static public int checkrepeat = 0, checkshuffle = 0, postionselect = 0;
}
