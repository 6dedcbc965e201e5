/*
 * Immutable code and description of a failed ad load, with getters and no checks on either value.
 */
package com.yandex.mobile.ads.common;

/**
 * Why an ad failed to load.
 */
public final class AdRequestError {

    private final int code;
    private final String description;

    public AdRequestError(final int code, final String description) {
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
