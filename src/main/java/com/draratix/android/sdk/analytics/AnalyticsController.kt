/*
 * An empty marker interface for analytics controllers that declares no members.
 */
package com.draratix.android.sdk.analytics

interface AnalyticsController
