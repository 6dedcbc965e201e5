/*
 * Logs only while debug mode is on; volatile makes a change visible to other threads.
 */
package com.my.tracker.obfuscated;

import android.util.Log;

final class DebugLogger {

    private static volatile boolean debugMode;

    static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    static void log(String message) {
        if (debugMode) {
            Log.d("MyTracker", message);
        }
    }
}
