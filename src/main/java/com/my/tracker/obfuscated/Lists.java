/*
 * Copies an array into a new growable ArrayList, independent of the array.
 */
package com.my.tracker.obfuscated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Lists {

    static <T> List<T> newList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
