/*
 * Render errors, each with the code and description that BaseAdView copies into a RequestFailure
 * for its load callback.
 */
package com.yandex.mobile.ads.impl;

public enum AdRenderError {
    RENDER_FAILED(1, "Ad was not rendered at the requested size");

    private final int code;
    private final String description;

    AdRenderError(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
