/*
 * Holds one parsed VAST verification entry: vendor, scripts, tracking events and optional
 * parameters.
 */
package com.draratix.android.sdk.model.vast

internal class AdVerification(
    val vendor: String,
    val javascriptResources: List<JavaScriptResource>,
    val trackings: List<VastTracking>,
    val verificationParameters: String?
)
