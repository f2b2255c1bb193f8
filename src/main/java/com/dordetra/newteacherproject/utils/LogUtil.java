/*
 * Sends debug messages to Android's log, printing a null message as empty text.
 */
package com.dordetra.newteacherproject.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }
}
