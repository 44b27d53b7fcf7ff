/*
 * Writes any value, null included, to the debug log under the AppLog tag.
 */
package com.common.log;

import android.util.Log;

public class AppLog {

    public static void log(Object msg) {
        Log.d("AppLog", String.valueOf(msg));
    }
}
