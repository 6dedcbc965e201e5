package com.yandex.mobile.ads.impl;

/**
 * Gives the loader creator for HTML markup, or for video markup (which plays without a tap).
 */
public final class AdLoaderFactory {

    public interface Creator {
        AdLoader createLoader(AdWebView webView, AdWebView.EventListener listener, VideoOptions videoOptions,
                              AdConfiguration requestParameters);
    }

    private static Creator htmlCreator;
    private static Creator videoCreator;

    private AdLoaderFactory() {
    }

    public static synchronized void init() {
        if (htmlCreator == null) {
            htmlCreator = (webView, listener, videoOptions, requestParameters) -> new AdLoader(webView, listener);
            videoCreator = (webView, listener, videoOptions, requestParameters) -> {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                return new AdLoader(webView, listener);
            };
        }
    }

    public static synchronized Creator getCreator(final boolean isVideo) {
        return isVideo ? videoCreator : htmlCreator;
    }
}
