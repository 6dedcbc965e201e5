/*
 * Plain stand-in for SafeDK's brand-safety hooks (com.safedk.android.analytics.brandsafety), an
 * ad-monitoring service that is not rebuilt here: the hooks record nothing and let the call go on.
 */
package com.safedk.android.analytics.brandsafety

import android.content.Intent
import android.view.MotionEvent
import android.view.View

object BrandSafetyUtils {
    @JvmStatic
    fun detectAdClick(intent: Intent, sdkPackage: String) {
    }
}

object DetectTouchUtils {
    @JvmStatic
    fun webViewOnTouch(sdkPackage: String, view: View, event: MotionEvent) {
    }
}
