/*
 * Runs tasks one at a time, in submission order, on a single static background thread.
 */
package com.my.tracker.obfuscated;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class BackgroundExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void execute(Runnable task) {
        executor.execute(task);
    }
}
