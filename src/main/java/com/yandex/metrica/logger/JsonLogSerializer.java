/*
 * Serializer for JSON object entries, used by the factory's JSON chain.
 */
package com.yandex.metrica.logger;

import org.json.JSONObject;

class JsonLogSerializer implements LogSerializer<JSONObject> {
}
