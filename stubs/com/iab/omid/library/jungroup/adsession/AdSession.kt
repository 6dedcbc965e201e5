/*
 * Plain stand-in for the IAB Open Measurement SDK (com.iab.omid.library.jungroup), which no registry
 * serves: it keeps each session's state (started, the registered ad view) and the events published to it,
 * under the obfuscated names that the project's files call.
 */
package com.iab.omid.library.jungroup.adsession

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.jungroup.adsession.media.VastProperties
import com.iab.omid.library.jungroup.b.f_2
import com.iab.omid.library.jungroup.d.c_2
import java.net.URL

enum class CreativeType { VIDEO, DEFINED_BY_JAVASCRIPT }

enum class ImpressionType { BEGIN_TO_RENDER, DEFINED_BY_JAVASCRIPT }

enum class Owner { NATIVE, JAVASCRIPT, NONE }

enum class AdSessionContextType { NATIVE, HTML }

class Partner private constructor(val name: String, val version: String) {
    companion object {
        /**
         * Any name and version pass in this stub, unlike the Open Measurement SDK, which throws
         * IllegalArgumentException when either is null or blank.
         */
        @JvmStatic
        fun createPartner(name: String, version: String) = Partner(name, version)
    }
}

class VerificationScriptResource(val vendorKey: String?, val resourceUrl: URL, val verificationParameters: String?)

class AdSessionContext(
    val partner: Partner,
    val webView: WebView?,
    val omidJsScriptContent: String?,
    val verificationScriptResources: List<VerificationScriptResource>?,
    val contentUrl: String?,
    val customReferenceData: String?,
    val type: AdSessionContextType
)

class AdSessionConfiguration private constructor(
    val creativeType: CreativeType,
    val impressionType: ImpressionType,
    val impressionOwner: Owner,
    val mediaEventsOwner: Owner,
    val isolateVerificationScripts: Boolean
) {
    companion object {
        /**
         * Any owners pass in this stub, while the Open Measurement SDK throws
         * IllegalArgumentException when the impression owner is NONE.
         */
        @JvmStatic
        fun createAdSessionConfiguration(
            creativeType: CreativeType,
            impressionType: ImpressionType,
            impressionOwner: Owner,
            mediaEventsOwner: Owner,
            isolateVerificationScripts: Boolean
        ) = AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner,
            isolateVerificationScripts)
    }
}

/** The events published to one session, in order. */
class AdSessionStatePublisher {
    val events = mutableListOf<String>()

    fun c(): AdSessionStatePublisher = this
}

class AdSession private constructor(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    @JvmField
    val e = AdSessionStatePublisher()
    var isStarted = false
        private set
    var adView: View? = null
        private set

    /** Starts the session. */
    fun a() {
        isStarted = true
    }

    fun registerAdView(adView: View?) {
        this.adView = adView
    }

    companion object {
        @JvmStatic
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext) =
            AdSession(configuration, context)
    }
}

class AdEvents private constructor(private val adSession: AdSession) {
    fun loaded(properties: VastProperties) {
        f_2.a.a(adSession.e, "loaded", null)
    }

    /** Signals the impression. */
    fun a() {
        c_2.b(adSession)
        f_2.a.a(adSession.e, "impression", null)
    }

    companion object {
        @JvmStatic
        fun createAdEvents(adSession: AdSession) = AdEvents(adSession)
    }
}
