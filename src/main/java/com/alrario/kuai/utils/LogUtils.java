/*
 * Every method sends its message to android.util.Log only when one switch is on. d, info, warn and
 * error use the kuai tag at the debug, info, warn and error levels. The log variants write at
 * verbose level, with either that tag or the caller's.
 */
package com.alrario.kuai.utils;

import android.util.Log;

import com.alrario.kuai.BuildConfig;

/**
 * 日志工具, BuildConfig.LOG_ENABLED 打开时才输出
 */
public class LogUtils {
    private static final String TAG = "kuai";

    /**
     * The caller still builds the message string even when logging is off.
     */
    public static void d(String msg) {
        if (BuildConfig.LOG_ENABLED) Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        if (BuildConfig.LOG_ENABLED) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (BuildConfig.LOG_ENABLED) Log.w(TAG, msg);
    }

    public static void error(String msg) {
        if (BuildConfig.LOG_ENABLED) Log.e(TAG, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (BuildConfig.LOG_ENABLED) Log.v(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }
}
