package com.dordetra.newteacherproject.ui.view.recoder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.dordetra.newteacherproject.constant.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * Records voice with MediaRecorder into a new AMR file under AppConfig.VOICE. While recording, the
 * listener gets the loudness in decibels and the time since the start every 100 ms; at the stop
 * it gets the file's path, or null when nothing usable was recorded.
 */
public class AudioRecoderUtils {

    private static final int SPACE = 100;
    /**
     * Reference amplitude for the decibel value.
     */
    private static final int BASE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String folderPath;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    private final Runnable updateStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils() {
        this(AppConfig.VOICE + "/record/");
    }

    /**
     * folderPath is where the recordings go; it ends in "/".
     */
    public AudioRecoderUtils(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * Starts a new recording; one already running is stopped first.
     */
    public void startRecord() {
        if (mediaRecorder != null) {
            stopRecord();
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            // no microphone, no permission or no storage: nothing is recorded
            releaseRecorder();
            deleteFile(filePath);
            filePath = null;
        }
    }

    /**
     * Stops the recording and tells the listener the file (null when nothing was recorded, for
     * example when the press was too short). Returns the recording's length in milliseconds, 0
     * when there is none.
     */
    public long stopRecord() {
        handler.removeCallbacks(updateStatusTimer);
        long length = 0;
        String path = filePath;
        if (mediaRecorder != null) {
            length = System.currentTimeMillis() - startTime;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop right after start leaves no valid file
                deleteFile(path);
                path = null;
                length = 0;
            }
            releaseRecorder();
        } else {
            path = null;
        }
        filePath = null;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(path);
        }
        return length;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Reports the loudness, 20 * log10(max amplitude / BASE) decibels (0 when silent), and the
     * time since the start, then schedules itself again.
     */
    private void updateMicStatus() {
        if (mediaRecorder == null) {
            return;
        }
        double ratio = (double) mediaRecorder.getMaxAmplitude() / BASE;
        double db = 0;
        if (ratio > 1) {
            db = 20 * Math.log10(ratio);
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        handler.postDelayed(updateStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * db is the loudness in decibels, time the milliseconds since the recording started.
         */
        void onUpdate(double db, long time);

        /**
         * filePath is the finished recording, or null when there is none.
         */
        void onStop(String filePath);
    }
}
