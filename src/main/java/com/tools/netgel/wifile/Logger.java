/*
 * Sends each message to the Android log at debug level, under the caller's tag.
 */
package com.tools.netgel.wifile;

import android.util.Log;

// Writes the app's messages to the Android log.
class Logger {

    static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
