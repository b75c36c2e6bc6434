// Replacement for com.libwork.libcommon.Logger (outside library): writes to android.util.Log.
package com.libwork.libcommon;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
