/*
 * Takes every TrackingEvents default, so each call does nothing.
 */
package com.draratix.android.sdk.om

import com.draratix.android.sdk.tracking.TrackingEvents

class NoOpTrackingEvents : TrackingEvents
