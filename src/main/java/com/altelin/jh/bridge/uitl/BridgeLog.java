/*
 * Static pass-throughs to android.util.Log at info, warning and error level, passing tag and
 * message unchanged.
 */
package com.altelin.jh.bridge.uitl;

import android.util.Log;

/**
 * 桥梁层日志输出
 */
public class BridgeLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
