package com.yandex.mobile.ads.impl;

import java.util.Locale;

public final class HtmlAnalyzer {

    /**
     * Whether the markup plays a video.
     */
    public boolean isVideoMarkup(final String html) {
        return html != null && html.toLowerCase(Locale.US).contains("<video");
    }
}
