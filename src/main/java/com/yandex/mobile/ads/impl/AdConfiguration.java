package com.yandex.mobile.ads.impl;

/**
 * The configuration that ad requests are made with.
 */
public final class AdConfiguration {
}
