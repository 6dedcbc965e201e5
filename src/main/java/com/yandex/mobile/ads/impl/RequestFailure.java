/*
 * Immutable code and description of a failed request, which BaseAdView builds from a render error
 * for its load callback.
 */
package com.yandex.mobile.ads.impl;

/**
 * Why an ad request failed.
 */
public final class RequestFailure {

    private final int code;
    private final String description;

    public RequestFailure(final int code, final String description) {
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
