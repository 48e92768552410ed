/*
 * Plays the tone whose raw resource id AppPreferences holds, looping until stop is called; at most
 * one MediaPlayer is held at a time.
 */
package com.obberio.core;

import android.content.Context;
import android.media.MediaPlayer;

import com.obberio.utils.AppPreferences;

/**
 * Plays the chosen alarm tone in a loop until stopped.
 */
public class AlarmPlayer {

    private final Context context;
    private MediaPlayer player;

    public AlarmPlayer(Context context) {
        this.context = context;
    }

    public void start() {
        // Releases any running player first, so repeated start calls never leave two tones
        // playing.
        stop();
        player = MediaPlayer.create(context, AppPreferences.getInstance(context).getRingToneId());
        // MediaPlayer.create returns null when the resource cannot be played; then nothing sounds
        // and stop stays a no-op.
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
