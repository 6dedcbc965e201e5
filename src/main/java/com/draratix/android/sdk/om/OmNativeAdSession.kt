/*
 * Builds and starts an OM native video session for a VAST ad, then hands its MediaEvents to the
 * player. startSession builds a context from the ad's verification scripts, creates the session,
 * calls signalAdStart, creates AdEvents and MediaEvents, calls adSession.a(), reports loaded with
 * VastProperties and finally calls adEvents.a(). createVideoEvents is useful only after
 * startSession, because mediaEvents is assigned there and nowhere else. Failures caught by the
 * listed handlers are logged, leaving the later steps to run on whatever objects were created.
 */
package com.draratix.android.sdk.om

import android.view.View
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.vast.AdVerification
import com.draratix.android.sdk.model.vast.VastAd
import com.draratix.android.sdk.tracking.TrackingEvents
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.AdEvents
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.AdSessionContextType
import com.iab.omid.library.jungroup.adsession.CreativeType
import com.iab.omid.library.jungroup.adsession.ImpressionType
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.adsession.VerificationScriptResource
import com.iab.omid.library.jungroup.adsession.media.MediaEvents
import com.iab.omid.library.jungroup.adsession.media.Position
import com.iab.omid.library.jungroup.adsession.media.VastProperties
import java.net.URL

internal class OmNativeAdSession(
    private val omPartner: Partner,
    private val omJSContent: String,
    private val vastAd: VastAd,
    private val customReferenceData: String,
    private val assert: ThreadAssert
) : OmSessionController {

    /**
     * Assigned only in startSession and set back to null by clearAdSession; stays null when
     * context or session creation fails.
     */
    override var adSession: AdSession? = null
        private set

    /**
     * Both event objects are created together from adSession and remain null if the session was
     * never created.
     */
    private var adEvents: AdEvents? = null
    private var mediaEvents: MediaEvents? = null

    /**
     * Returns null when omJSContent is empty. Otherwise each javascriptResources entry of each
     * verification becomes one VerificationScriptResource, and an entry whose conversion throws is
     * logged and skipped. For example, two verifications holding three resources, one with a
     * malformed URL, give a list of two. The customReferenceData limit is thrown to the caller.
     */
    fun buildSessionContext(adVerifications: List<AdVerification>): AdSessionContext? {
        val sessionContext: AdSessionContext? = if (omJSContent.isNotEmpty()) {
            val verificationScriptResources: MutableList<VerificationScriptResource> = mutableListOf()
            for (adVerification in adVerifications) {
                for (resource in adVerification.javascriptResources) {
                    try {
                        // With verification parameters, the vendor key and parameters go along
                        // with the URL; without them, only the URL is kept and both other values
                        // are null.
                        val scriptResource = if (adVerification.verificationParameters != null) {
                            val vendorKey = adVerification.vendor
                            // The URL constructor throws MalformedURLException for an unparseable
                            // string, which the catch below logs before moving on to the next
                            // resource.
                            val resourceUrl = URL(resource.url)
                            val verificationParameters = adVerification.verificationParameters
                            com.iab.omid.library.jungroup.d.c_2.a(vendorKey, "VendorKey is null or empty")
                            com.iab.omid.library.jungroup.d.c_2.a(resourceUrl, "ResourceURL is null")
                            com.iab.omid.library.jungroup.d.c_2.a(verificationParameters, "VerificationParameters is null or empty")
                            VerificationScriptResource(vendorKey, resourceUrl, verificationParameters)
                        } else {
                            val resourceUrl = URL(resource.url)
                            com.iab.omid.library.jungroup.d.c_2.a(resourceUrl, "ResourceURL is null")
                            VerificationScriptResource(null, resourceUrl, null)
                        }
                        verificationScriptResources.add(scriptResource)
                    } catch (e: Exception) {
                        DraraTixLog.e("Error converting vast AdVerification to OM VerificationScriptResource - ${e.localizedMessage}")
                    }
                }
            }
            // Validate the native session context arguments before building it
            com.iab.omid.library.jungroup.d.c_2.a(omPartner, "Partner is null")
            com.iab.omid.library.jungroup.d.c_2.a(omJSContent, "OM SDK JS script content is null")
            com.iab.omid.library.jungroup.d.c_2.a(verificationScriptResources, "VerificationScriptResources is null")
            // A 257-character value throws, while exactly 256 passes; startSession catches this
            // IllegalArgumentException, so no session is created.
            if (customReferenceData.length > 256) {
                throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
            }
            // The second argument, which OmWebAdSession fills with its WebView, stays null here,
            // and the context type is NATIVE.
            AdSessionContext(
                omPartner,
                null,
                omJSContent,
                verificationScriptResources,
                null,
                customReferenceData,
                AdSessionContextType.NATIVE
            )
        } else {
            null
        }
        return sessionContext
    }

    fun buildVideoProperties(): VastProperties {
        // A skip offset of 5000 ms, for example, is sent as 5.0 seconds.
        return if (vastAd.isSkippable()) {
            // Convert milliseconds to seconds for the OM SDK call
            val skipOffset = vastAd.linear.skipOffset / 1000f
            // Both branches pass true and STANDALONE; only the skippable flag and the offset
            // differ.
            VastProperties(true, skipOffset,
                true, Position.STANDALONE)
        } else {
            // No skip offset when the ad is not skippable
            VastProperties(
                false,
                null,
                true,
                Position.STANDALONE
            )
        }
    }

    /**
     * Returns NoOpTrackingEvents before startSession or when event creation failed; otherwise each
     * call builds a new wrapper with the given volume.
     */
    override fun createVideoEvents(volume: Float): TrackingEvents {
        return mediaEvents?.let {
            OmMediaEvents(it, volume)
        } ?: run {
            NoOpTrackingEvents()
        }
    }

    override fun startSession(adView: View) {
        val adMediaType = Owner.NATIVE
        val adVerifications = vastAd.omidVerifications()
        try {
            val sessionContext = buildSessionContext(adVerifications)
            if (sessionContext == null) {
                // The sessionContext is null so you should not create an AdSession.
                // If the sessionContext is null, it is possibly because there is invalid VAST or other invalid data such
                // as an empty script parameter.
                DraraTixLog.e("OM AdSessionContext is null.")
            } else {
                // Video creative with an impression at begin-to-render; both the impression owner
                // and the media events owner are NATIVE, and verification scripts are not
                // isolated.
                adSession = AdSession.createAdSession(
                    AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.VIDEO,
                        ImpressionType.BEGIN_TO_RENDER,
                        adMediaType,
                        Owner.NATIVE,
                        false
                    ),
                    sessionContext
                )
            }
        } catch (e: IllegalArgumentException) {
            // The IAB OM SDK throws an IllegalArgumentException if any of the arguments to
            // AdSessionContext() are invalid or the length of the CustomReferenceData is
            // larger than 256 characters.
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${e.localizedMessage}")
        }

        // Runs even when no session was created, since it sits outside the null checks.
        signalAdStart(adView)
        adSession?.let { adSession ->
            try {
                // Both objects share one try, so if createAdEvents throws, mediaEvents stays null
                // as well and the player gets no-op tracking.
                adEvents = AdEvents.createAdEvents(adSession)
                mediaEvents =
                    MediaEvents.createMediaEvents(adSession)
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Error creating ad or video events with error msg - ${e.localizedMessage}")
            } catch (e: IllegalStateException) {
                DraraTixLog.e("Error creating ad or video events with error msg - ${e.localizedMessage}")
            }
        }

        // Runs only when a session exists, after the event objects are created and before the
        // loaded and impression signals.
        adSession?.a()

        // loaded is reported before adEvents.a() below; this step catches every Exception, unlike
        // the two narrower handlers around it.
        try {
            // Signal that the video ad has loaded
            adEvents?.loaded(buildVideoProperties())
        } catch (e: Exception) {
            DraraTixLog.e("Error signaling ad load event with error msg - ${e.localizedMessage}")
        }

        // Skipped silently when adEvents is null; only IllegalArgumentException and
        // IllegalStateException are caught.
        try {
            // Signal the impression
            adEvents?.a()
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error signaling impression with error msg - ${e.localizedMessage}")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error signaling impression with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * The parameter is not read; only this object's session reference is dropped, while adEvents
     * and mediaEvents keep their values.
     */
    override fun clearAdSession(adSession: AdSession?) {
        this.adSession = null
    }
}
