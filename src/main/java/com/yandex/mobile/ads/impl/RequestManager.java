/*
 * Fans out how a request ended: request listeners hear first, each in adding order, then the
 * loading listeners in its own AdEventHub hear true or false. Both lists are copy-on-write, so a
 * listener added during a dispatch does not disturb it.
 */
package com.yandex.mobile.ads.impl;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the request and loading listeners how an ad request ended.
 */
public final class RequestManager {

    private final Context context;
    private final AdConfiguration adConfiguration;
    private final List<RequestListener> requestListeners = new CopyOnWriteArrayList<>();
    private final AdEventHub adEventHub = new AdEventHub();

    public RequestManager(final Context context, final AdConfiguration adConfiguration) {
        this.context = context;
        this.adConfiguration = adConfiguration;
    }

    public void addRequestListener(final RequestListener requestListener) {
        requestListeners.add(requestListener);
    }

    public void addLoadingListener(final AdEventHub.Listener loadingListener) {
        adEventHub.addListener(loadingListener);
    }

    public void handleSuccess() {
        for (final RequestListener requestListener : requestListeners) {
            requestListener.onRequestSuccess();
        }
        // Loading listeners hear only after every request listener has returned; an exception from
        // any listener stops the rest.
        adEventHub.notifyLoadingFinished(true);
    }

    public void handleFailure(final RequestFailure requestFailure) {
        for (final RequestListener requestListener : requestListeners) {
            requestListener.onRequestFailure(requestFailure);
        }
        adEventHub.notifyLoadingFinished(false);
    }
}
