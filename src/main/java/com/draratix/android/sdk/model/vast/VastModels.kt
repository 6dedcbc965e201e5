/*
 * Plain holders for parsed VAST parts: impressions, a linear creative with its media file,
 * tracking events and clicks, viewable impressions and script resources.
 */
package com.draratix.android.sdk.model.vast

internal class VastImpression(val url: String)

/**
 * The defaults build an empty linear, and each instance gets its own new lists, since Kotlin
 * evaluates defaults per call.
 */
internal class VastLinear(
    val duration: Long = 0,
    val skipOffset: Long = 0,
    val mediaFile: VastMediaFile = VastMediaFile(),
    val trackings: MutableList<VastTracking> = ArrayList(),
    val videoClicks: MutableList<VastVideoClick> = ArrayList()
)

internal class VastMediaFile(
    val url: String = "",
    val type: String = "",
    val width: Long = 0,
    val height: Long = 0
)

internal class VastTracking(val value: String, val event: String, val offset: Long)

internal class VastVideoClick(val name: String, val url: String)

internal class ViewableImpression(val name: String, val value: String)

internal class JavaScriptResource(val url: String, val apiFramework: String, val browserOptional: Boolean)
