/*
 * Thin wrappers that pass debug and error messages straight to Android's Log.
 */
package com.lorlaren.netlibrary.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class JLog {
    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
