/*
 * Accepts int or long values of zero or more and rejects negatives.
 */
package com.my.tracker.obfuscated;

final class ValueValidator {

    static boolean isValid(int value) {
        return value >= 0;
    }

    static boolean isValid(long value) {
        return value >= 0;
    }
}
