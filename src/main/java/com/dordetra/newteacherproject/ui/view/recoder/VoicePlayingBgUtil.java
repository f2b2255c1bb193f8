package com.dordetra.newteacherproject.ui.view.recoder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dordetra.newteacherproject.R;

/**
 * Animates a voice icon while a recording plays: playVoice cycles the ImageView through the voice
 * level frames for as long as hasPlayed is true, then puts its own image back.
 */
public class VoicePlayingBgUtil {

    private static final int FRAME_DURATION = 300;
    private static final int[] FRAMES = {
            R.drawable.view_voice_level_1,
            R.drawable.view_voice_level_2,
            R.drawable.view_voice_level_3
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean hasPlayed;
    private ImageView imageView;
    private Drawable originalDrawable;
    private int frame;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (imageView == null) {
                return;
            }
            if (!hasPlayed) {
                stopAnimation();
                return;
            }
            imageView.setImageResource(FRAMES[frame % FRAMES.length]);
            frame++;
            handler.postDelayed(this, FRAME_DURATION);
        }
    };

    /**
     * True while a recording is playing; false ends the animation.
     */
    public void setHasPlayed(boolean hasPlayed) {
        this.hasPlayed = hasPlayed;
        if (!hasPlayed) {
            stopAnimation();
        }
    }

    /**
     * Starts the animation on imageView; an animation running on another view stops first.
     */
    public void playVoice(ImageView imageView) {
        if (this.imageView != null) {
            handler.removeCallbacks(frameRunnable);
            this.imageView.setImageDrawable(originalDrawable);
        }
        this.imageView = imageView;
        this.originalDrawable = imageView.getDrawable();
        frame = 0;
        handler.post(frameRunnable);
    }

    private void stopAnimation() {
        handler.removeCallbacks(frameRunnable);
        if (imageView != null) {
            imageView.setImageDrawable(originalDrawable);
            imageView = null;
            originalDrawable = null;
        }
    }
}
