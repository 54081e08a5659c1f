/*
 * Writes debug messages to Logcat under the single tag zhxq.
 */
package com.dralador.zhxq.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "zhxq";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
