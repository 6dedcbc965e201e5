/*
 * Calls every added listener, in adding order, with whether loading succeeded; the copy-on-write
 * list lets listeners be added mid-notification, and a listener added twice hears twice.
 */
package com.yandex.mobile.ads.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when an ad finished loading.
 */
public final class AdEventHub {

    public interface Listener {
        void onLoadingFinished(boolean success);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    void addListener(final Listener listener) {
        listeners.add(listener);
    }

    void notifyLoadingFinished(final boolean success) {
        for (final Listener listener : listeners) {
            listener.onLoadingFinished(success);
        }
    }
}
