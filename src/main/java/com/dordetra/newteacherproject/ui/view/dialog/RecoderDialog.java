package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;

/**
 * Shown while the record button is held: the seconds recorded so far and a bar for the loudness.
 */
public class RecoderDialog extends Dialog {

    /**
     * Loudness in decibels that fills the bar.
     */
    private static final int MAX_LEVEL = 90;

    private Context context;
    private TextView time;
    private ProgressBar level;

    public RecoderDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recoder, null);
        setContentView(view);
        time = view.findViewById(R.id.text_dialog_recoder_time);
        level = view.findViewById(R.id.progress_dialog_recoder_level);
        setTime(0);
    }

    /**
     * db is the loudness in decibels; 0 or less empties the bar and MAX_LEVEL or more fills it.
     */
    public void setLevel(int db) {
        int clamped = Math.max(0, Math.min(MAX_LEVEL, db));
        level.setProgress(clamped * level.getMax() / MAX_LEVEL);
    }

    /**
     * millis is the recording time; it is shown in whole seconds.
     */
    public void setTime(long millis) {
        time.setText(context.getString(R.string.dialog_recoder_time, (int) (Math.max(0, millis) / 1000)));
    }
}
