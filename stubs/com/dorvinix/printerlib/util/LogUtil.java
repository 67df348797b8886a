// Stand-in for the printer library's LogUtil (printer driver; the printer is a device): writes to
// the Android log.
package com.dorvinix.printerlib.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
