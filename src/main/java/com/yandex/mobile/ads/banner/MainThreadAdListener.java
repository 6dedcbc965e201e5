/*
 * Relays ad events to an app-supplied banner listener on the main thread. Load results first
 * update the request manager on the calling thread, then post the callback. Each posted task reads
 * the current listener under a shared lock and does nothing if none is set, so clearing the
 * listener stops callbacks that were posted but have not yet run. Request and loading listeners go
 * straight to the request manager, and notification listeners are handed to a dispatcher once an
 * app listener is present.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.NotificationListener;
import com.yandex.mobile.ads.impl.AdConfiguration;
import com.yandex.mobile.ads.impl.AdEventHub;
import com.yandex.mobile.ads.impl.AdLoadCallback;
import com.yandex.mobile.ads.impl.NotificationDispatcher;
import com.yandex.mobile.ads.impl.RequestFailure;
import com.yandex.mobile.ads.impl.RequestListener;
import com.yandex.mobile.ads.impl.RequestManager;

public final class MainThreadAdListener implements AdLoadCallback {

    /**
     * Bound to the main looper, so every posted task runs on the main thread whatever thread the
     * caller is on.
     */
    private final Handler handler;
    /**
     * Guards the reads of adEventListener inside posted tasks.
     */
    private final Object lock = new Object();
    /**
     * May be null; set and cleared only through setEventListener.
     */
    private BannerAdEventListener adEventListener;
    private final RequestManager requestManager;
    private final NotificationDispatcher eventNotifier;

    public MainThreadAdListener(final Context context, final AdConfiguration adConfiguration) {
        this.handler = new Handler(Looper.getMainLooper());
        requestManager = new RequestManager(context, adConfiguration);
        eventNotifier = new NotificationDispatcher();
    }

    public void addRequestListener(final RequestListener requestListener) {
        requestManager.addRequestListener(requestListener);
    }

    void setEventListener(final BannerAdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void addLoadingListener(final AdEventHub.Listener loadingListener) {
        requestManager.addLoadingListener(loadingListener);
    }

    /**
     * Posted even when called on the main thread, so the callback always runs in a later loop
     * pass.
     */
    public void notifyReturnedToApplication() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    final BannerAdEventListener adEventListener = MainThreadAdListener.this.adEventListener;
                    if (adEventListener != null) {
                        adEventListener.onReturnedToApplication();
                    }
                }
            }
        });
    }

    @Override
    public void onAdFailedToLoad(final RequestFailure requestFailure) {
        requestManager.handleFailure(requestFailure);
        // The public error is built before posting, so the posted task captures only the error
        // object.
        final AdRequestError adRequestError = new AdRequestError(requestFailure.getCode(),
                requestFailure.getDescription());
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    final BannerAdEventListener adEventListener = MainThreadAdListener.this.adEventListener;
                    if (adEventListener != null) {
                        adEventListener.onAdFailedToLoad(adRequestError);
                    }
                }
            }
        });
    }

    /**
     * If no app listener is set when the task runs, this notification listener is dropped and not
     * kept for later.
     */
    public void addNotificationListener(final NotificationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    final BannerAdEventListener adEventListener = MainThreadAdListener.this.adEventListener;
                    if (adEventListener != null) {
                        eventNotifier.notifyListener(adEventListener, listener);
                    }
                }
            }
        });
    }

    public void notifyLeftApplication() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    final BannerAdEventListener adEventListener = MainThreadAdListener.this.adEventListener;
                    if (adEventListener != null) {
                        adEventListener.onLeftApplication();
                    }
                }
            }
        });
    }

    @Override
    public void onAdLoaded() {
        // The request manager is updated right away, before the app's onAdLoaded runs later on the
        // main thread.
        requestManager.handleSuccess();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    final BannerAdEventListener adEventListener = MainThreadAdListener.this.adEventListener;
                    if (adEventListener != null) {
                        adEventListener.onAdLoaded();
                    }
                }
            }
        });
    }

}
