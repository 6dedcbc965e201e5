/*
 * Checks that DebugModeInitializer reads a debug-mode flag from the application's manifest
 * meta-data and switches DebugLogger on. It also checks that a second initialize call only logs
 * that initialization already happened. Initialization completes on BackgroundExecutor, so the
 * test waits for a queued marker task before calling again.
 */
package com.my.tracker.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugModeInitializerTest {

    /**
     * Queues a marker task and waits for it. This relies on the executor running tasks in order,
     * so that earlier initialization work has finished when the latch opens.
     */
    private static void drainBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void metaDataTurnsDebugLoggingOnOnce() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test supply the meta-data that the
        // initializer reads.
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putInt("com.my.tracker.debugMode", 1);
        info.applicationInfo.metaData = metaData;

        // Before initialization logging is off, so nothing is written under the logger's tag.
        DebugLogger.log("before");
        assertEquals(0, ShadowLog.getLogsForTag("MyTracker").size());

        DebugModeInitializer.initialize(context);
        drainBackground();
        DebugModeInitializer.initialize(context);

        // Only the repeat-initialization message is logged; the first initialize writes nothing
        // under the tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyTracker");
        assertEquals(1, logs.size());
        assertEquals("LoggingHandler: instance has been already initialized", logs.get(0).msg);
    }
}
