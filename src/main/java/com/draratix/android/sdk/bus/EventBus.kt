package com.draratix.android.sdk.bus

import kotlinx.coroutines.flow.SharedFlow

/**
 * Routes the events that the JavaScript posts to the flows of their topic and placement.
 */
interface EventBus {
    fun getBannerEvents(placementName: String): SharedFlow<com.draratix.android.sdk.banner.BannerEvent>

    fun getWebViewEvents(placementName: String): SharedFlow<com.draratix.android.sdk.webview.WebViewEvent>

    fun getOverlayEvents(placementName: String): SharedFlow<com.draratix.android.sdk.overlay.OverlayEvent>

    fun getFullscreenEvents(placementName: String): SharedFlow<com.draratix.android.sdk.fullscreen.FullscreenEvent>

    fun postUpdate(topic: String, placementName: String, instanceId: String, data: String): Boolean
}
