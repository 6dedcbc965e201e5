/*
 * Converts milliseconds to whole seconds by truncating: 1999 gives 1.
 */
package com.my.tracker.obfuscated;

final class TimeConverter {

    static long convert(long timeMs) {
        return timeMs / 1000;
    }
}
