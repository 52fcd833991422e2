package com.eltator.gamesdk.log;

/**
 * SDK 的日志输出，写入 Android 的日志
 */
public class Log {

    /**
     * The tag is passed through as given. Tests read the SDK's lines under the tag "eltator".
     */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
