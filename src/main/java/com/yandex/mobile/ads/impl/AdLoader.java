package com.yandex.mobile.ads.impl;

/**
 * Loads an ad's markup into its web view, whose events go to the listener.
 */
public final class AdLoader {

    private final AdWebView webView;
    private final AdWebView.EventListener listener;

    AdLoader(final AdWebView webView, final AdWebView.EventListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    public void load(final String html) {
        webView.setEventListener(listener);
        webView.loadContent(webView.getMeasuredSize().getHeight(), html);
    }

    public void cancel() {
        webView.setEventListener(null);
        webView.stopLoading();
    }
}
