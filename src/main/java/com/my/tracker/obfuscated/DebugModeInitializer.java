/*
 * Turns on debug logging, at most once per process, when the application's manifest meta-data
 * holds an integer equal to 1 under the key read below. The lookup runs on a background executor,
 * so the caller never waits on the package manager.
 */
package com.my.tracker.obfuscated;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DebugModeInitializer {

    private final static AtomicBoolean initialized = new AtomicBoolean();

    public static void initialize(final Context context) {
        // compareAndSet sets the flag before the lookup starts, so later calls only log and
        // return, even when this first lookup then fails.
        if (!initialized.compareAndSet(false, true)) {
            DebugLogger.log("LoggingHandler: instance has been already initialized");
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA
                    );

                    final Bundle bundle = info.metaData;

                    // Missing meta-data gives a null bundle, and a non-integer value fails the
                    // cast; both exceptions end in the catch below.
                    final Integer debugMode = (Integer) bundle.get("com.my.tracker.debugMode");

                    if (debugMode != null && debugMode == 1) {
                        DebugLogger.setDebugMode(true);
                    }
                } catch (Exception ignored) {
                    // debug mode stays disabled
                }
            }
        });
    }
}
