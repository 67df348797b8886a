/*
 * Logs at info level only while isDebug is true; a null msg prints as "null".
 */
package com.nordaro.hljapp.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class LUtils {

    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
