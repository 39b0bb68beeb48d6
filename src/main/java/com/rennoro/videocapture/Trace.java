package com.rennoro.videocapture;

import android.util.Log;

/**
 * The camera plug-in's logging: each call writes one line to the Android log under the caller's tag.
 */
public class Trace {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
