package com.dordetra.newteacherproject.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.File;

/**
 * Plays voice files, one at a time, with a single shared player; also reads a voice file's length
 * and plays the clock-in alert.
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    /**
     * Plays the file at path from the start, stopping whatever was playing.
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Length of the current sound in milliseconds, 0 when nothing is loaded.
     */
    public static int getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Playback position in milliseconds, 0 when nothing is loaded.
     */
    public static int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Length of the voice file in whole seconds, written like 12", or 0" if it cannot be read.
     */
    public static String getVoiceTime(Context context, String filePath) {
        int seconds = 0;
        if (filePath != null) {
            MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(new File(filePath)));
            if (player != null) {
                seconds = player.getDuration() / 1000;
                player.release();
            }
        }
        return seconds + "\"";
    }

    /**
     * Plays the device's notification sound once.
     */
    public static void startAlarm(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
