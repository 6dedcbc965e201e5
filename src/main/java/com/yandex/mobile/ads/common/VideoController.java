package com.yandex.mobile.ads.common;

import com.yandex.mobile.ads.impl.VideoOptions;

/**
 * Controls the video of an ad, with its {@link VideoOptions}.
 */
public final class VideoController {

    /**
     * Set once in the constructor. The controller never replaces its options.
     */
    private final VideoOptions videoOptions;

    public VideoController(final VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }
}
