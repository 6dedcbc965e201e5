package com.yandex.mobile.ads.impl;

/**
 * How the ad's video plays.
 */
public final class VideoOptions {
}
