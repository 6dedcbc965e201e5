/*
 * Holds two static loader creators, built together by init and read by getCreator. Both build an
 * AdLoader from the web view and listener and ignore the video options and configuration; the
 * video one first lets media in the web view play without a user gesture. getCreator returns null
 * for either kind until init has run.
 */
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
        // The null check makes later init calls keep the first creators, and the lock stops two
        // threads building them at once.
        if (htmlCreator == null) {
            htmlCreator = new Creator() {
                @Override
                public AdLoader createLoader(final AdWebView webView, final AdWebView.EventListener listener,
                                             final VideoOptions videoOptions,
                                             final AdConfiguration requestParameters) {
                    return new AdLoader(webView, listener);
                }
            };
            videoCreator = new Creator() {
                @Override
                public AdLoader createLoader(final AdWebView webView, final AdWebView.EventListener listener,
                                             final VideoOptions videoOptions,
                                             final AdConfiguration requestParameters) {
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    return new AdLoader(webView, listener);
                }
            };
        }
    }

    public static synchronized Creator getCreator(final boolean isVideo) {
        return isVideo ? videoCreator : htmlCreator;
    }
}
