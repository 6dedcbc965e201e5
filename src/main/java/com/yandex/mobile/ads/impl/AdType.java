/*
 * Lists the ad formats; the banner is the only one.
 */
package com.yandex.mobile.ads.impl;

public enum AdType {
    BANNER
}
