/*
 * Confirms clearing the app's cache folders. showDialog walks the internal and external cache
 * directories recursively, adds up their file sizes and puts the formatted total into the message.
 * The confirm button deletes their contents, dismisses and shows a toast. The size is measured
 * again on every show, so reopening after a clear shows the new total.
 */
package com.dordetra.newteacherproject.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.utils.ToastUtils;

import java.io.File;

/**
 * Asks before clearing the app's cache: shows the size of the cache folders (internal and
 * external) and on confirm deletes everything in them.
 */
public class ClearCacheDialog extends Dialog {

    private Context context;
    /**
     * Filled only in showDialog, so it holds the size measured at the last show.
     */
    private TextView content;

    public ClearCacheDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache, null);
        setContentView(view);
        content = view.findViewById(R.id.text_dialog_clear_cache_content);
        view.findViewById(R.id.text_dialog_clear_cache_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.text_dialog_clear_cache_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs on the click's thread before dismiss, so a large cache keeps the
                // dialog open until it finishes.
                clearCache();
                dismiss();
                ToastUtils.showToast(ClearCacheDialog.this.context.getString(R.string.dialog_clear_cache_done));
            }
        });
    }

    /**
     * Shows the dialog with the cache size as it is now.
     */
    public void showDialog() {
        if (!isShowing()) {
            // formatFileSize turns the byte count into a localized size string with units.
            String size = Formatter.formatFileSize(context, getCacheSize());
            content.setText(context.getString(R.string.dialog_clear_cache_content, size));
            show();
        }
    }

    private long getCacheSize() {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // that as 0.
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    private void clearCache() {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a folder can't be read, and such a folder counts as 0.
        // Example: files of 100 and 250 bytes plus a subfolder holding 50 bytes give 400.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes what is inside dir, keeping dir itself.
     */
    private static void deleteContents(File dir) {
        // A null or plain-file argument deletes nothing.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder is emptied first because File.delete fails on a non-empty directory;
                // failed deletes are ignored and the loop moves on.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
