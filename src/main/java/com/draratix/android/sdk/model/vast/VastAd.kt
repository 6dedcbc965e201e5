/*
 * Builds a VastAd from a JSON form of a VAST ad and answers the queries a player needs: click and
 * impression URLs, tracking URLs grouped by event or by offset, OMID verifications, and whether
 * the ad can be skipped. Parser.parse requires the "Ad" object, but every section beneath it may
 * be missing. A missing section becomes an empty list, and a missing Linear becomes a default
 * VastLinear. Most scalar fields use opt readers, so absent values turn into "", 0 or false rather
 * than errors. The query methods only read and filter the stored lists; they never change them.
 */
package com.draratix.android.sdk.model.vast

import com.draratix.android.sdk.utility.JsonUtils
import org.json.JSONException
import org.json.JSONObject

internal class VastAd(
        val impressions: MutableList<VastImpression>,
        val linear: VastLinear,
        val viewableImpressions: MutableList<ViewableImpression>,
        val adVerifications: MutableList<AdVerification>
) {

    /**
     * Parses a [JSONObject] into a [VastAd] object
     */
    companion object Parser {

        /**
         * Throws JSONException when "Ad" is absent or not an object, when an array element is not
         * an object, or when an impression lacks "value".
         */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): VastAd {
            val adObject = json.getJSONObject("Ad")

            return VastAd(
                    adObject.getImpressions(),
                    adObject.getLinear(),
                    adObject.getViewableImpression(),
                    adObject.getAdVerifications()
            )
        }

        private fun JSONObject.getImpressions(): MutableList<VastImpression> {
            val impressions = optJSONArray("Impressions")
            return if (impressions != null) {
                MutableList(impressions.length()) {
                    impressions.getJSONObject(it).run {
                        // Unlike every other field here, getString makes "value" mandatory, so one
                        // bad impression fails the whole parse.
                        VastImpression(getString("value"))
                    }
                }
            } else {
                ArrayList()
            }
        }

        private fun JSONObject.getLinear(): VastLinear {
            // Duration and skipoffset default to 0 when absent, and a skipoffset of 0 later makes
            // isSkippable return false.
            val linear = opt("Linear") as JSONObject?
            return linear?.let { linearJson ->
                val mediaFile = linearJson.opt("MediaFile") as JSONObject?

                VastLinear(
                        linearJson.optLong("Duration"),
                        linearJson.optLong("skipoffset"),
                        mediaFile?.run {
                            // Absent media fields become "" or 0, and a missing MediaFile object
                            // falls back to VastMediaFile().
                            VastMediaFile(
                                    optString("value"),
                                    optString("type"),
                                    optLong("width"),
                                    optLong("height")
                            )
                        } ?: VastMediaFile(),
                        linearJson.getTrackings(),
                        linearJson.optJSONArray("VideoClicks")?.run {
                            // Entries keep their JSON order, which decides the result of
                            // clickThroughUrl when several ClickThrough entries exist.
                            MutableList(length()) {
                                getJSONObject(it).run {
                                    VastVideoClick(
                                            optString("name"),
                                            optString("value")
                                    )
                                }
                            }
                        } ?: ArrayList()
                )
            } ?: VastLinear()
        }

        private fun JSONObject.getViewableImpression(): MutableList<ViewableImpression> {
            val viewableImpressions = optJSONArray("ViewableImpression")
            return viewableImpressions?.run {
                MutableList(length()) {
                    getJSONObject(it).run {
                        ViewableImpression(
                                optString("name"),
                                optString("value")
                        )
                    }
                }
            } ?: ArrayList()
        }

        private fun JSONObject.getAdVerifications(): MutableList<AdVerification> {
            val adverifications = optJSONArray("AdVerifications")
            return adverifications?.run {
                MutableList(length()) {
                    getJSONObject(it).run {
                        val resources = optJSONArray("JavaScriptResources")
                        // The trackings here come from this verification object's own "Trackings"
                        // array, not from Linear's. Parameters are read only from the "value"
                        // inside "VerificationParameters".
                        AdVerification(
                                optString("vendor"),
                                resources?.run {
                                    MutableList(length()) { index ->
                                        getJSONObject(index).run {
                                            JavaScriptResource(
                                                    optString("value"),
                                                    optString("apiFramework"),
                                                    optBoolean("browserOptional")
                                            )
                                        }
                                    }
                                } ?: ArrayList(),
                                getTrackings(),
                                optJSONObject("VerificationParameters")?.let { parameters ->
                                    JsonUtils.optStringOrNull(parameters, "value")
                                }
                        )
                    }
                }
            } ?: ArrayList()
        }

        /**
         * Shared by Linear and each verification entry. A missing "offset" gives 0, which groups
         * the entry under second 0 in trackingUrlsByOffset.
         */
        private fun JSONObject.getTrackings(): MutableList<VastTracking> {
            return optJSONArray("Trackings")?.run {
                MutableList(length()) {
                    getJSONObject(it).run {
                        VastTracking(
                                optString("value"),
                                optString("event"),
                                optLong("offset")
                        )
                    }
                }
            } ?: ArrayList()
        }
    }

    /**
     * Returns a [String] representation of the click-through URL defined in this [VastAd],
     * or null if one is not defined.
     */
    fun clickThroughUrl(): String? {
        // Blank ClickThrough entries are skipped, so a later non-blank one can still be returned.
        // The result is null when there is none.
        return linear.videoClicks.firstOrNull { click ->
            click.name == "ClickThrough" && click.url.isNotBlank()
        }?.url
    }

    /**
     * Returns a [List] of click tracking URLs.
     */
    fun clickTrackingUrls(): List<String> {
        // Keeps every non-blank ClickTracking URL in order, and an empty list if none match.
        return linear.videoClicks.mapNotNull { click ->
            if (click.name == "ClickTracking" && click.url.isNotBlank()) {
                click.url
            } else {
                null
            }
        }
    }

    /**
     * Returns a [Map] of event names to URLs that should be tracked for those events.
     */
    fun trackingUrlsByEvent(): Map<String, List<String>> {
        // "progress" events are left to trackingUrlsByOffset. groupBy keeps the order of first
        // appearance, so two "start" entries with URLs a and b give "start" -> [a, b].
        return linear.trackings
                .filter { event -> event.event != "progress" && event.value.isNotBlank() }
                .groupBy({ it.event }, { it.value })
    }

    /**
     * Returns a [Map] of offsets in seconds to URLs that should be tracked when the
     * ad playback position surpasses that offset.
     */
    fun trackingUrlsByOffset(): Map<Long, List<String>> {
        // The key is the offset divided by 1000 with integer division, so offsets 5000 and 5999
        // both land under key 5.
        return linear.trackings
                .filter { event -> event.event == "progress" && event.value.isNotBlank() }
                .groupBy({ it.offset / 1000 }, { it.value })
    }

    /**
     * Returns a [List] of Impression URLs.
     */
    fun impressionUrls(): List<String> {
        // Copies every impression URL, blank ones included, since no filter is applied.
        return impressions.map { it.url }
    }

    /**
     * Returns a [List] of [AdVerification]s that should be used to load OMID scripts.
     */
    fun omidVerifications(): List<AdVerification> {
        // A verification is kept if at least one of its resources has a non-empty URL,
        // apiFramework "omid" and browserOptional true. It is then returned whole, including any
        // resources that did not match.
        return adVerifications.mapNotNull { adVerification ->
            val resources = adVerification.javascriptResources.filter {
                it.url.isNotEmpty() && it.apiFramework == "omid" && it.browserOptional
            }

            if (resources.isEmpty()) null else adVerification
        }
    }


    /**
     * Returns a [Map] of viewable impression names to a [List]
     * of URLs that should be tracked for them.
     */
    fun viewableImpressionsByName(): Map<String, List<String>> {
        // Entries with the same name are merged into one list in their original order.
        return viewableImpressions.groupBy({ it.name }, { it.value })
    }

    /**
     * Returns the skippable state of the [VastAd].
     */
    fun isSkippable(): Boolean {
        // Skippable only when the skip offset is non-zero and below the duration. With duration
        // 30, a skip offset of 5 gives true, while 0 or 30 gives false.
        return !(linear.skipOffset == 0L || linear.skipOffset >= linear.duration)
    }

}
