package net.nend.android

import org.json.JSONObject

/**
 * What the app tells of its user, sent with each ad request.
 */
class NendAdUserFeature(val gender: Int, val age: Int) {
    fun toJson(): JSONObject = JSONObject().put("gender", gender).put("age", age)
}
