/*
 * Holds a key and value pair in ReferrerInfo, whose fields are set once and readable within the
 * package.
 */
package com.my.tracker.obfuscated;

public final class ReferrerCollector {

    public static final class ReferrerInfo {
        final String key;
        final String value;

        public ReferrerInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
