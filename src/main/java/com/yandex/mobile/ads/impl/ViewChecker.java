package com.yandex.mobile.ads.impl;

/**
 * Tells whether the ad's view is still alive.
 */
public interface ViewChecker {
    /**
     * Takes no arguments, so each implementation decides which view it checks.
     */
    boolean isAlive();
}
