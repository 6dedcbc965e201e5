/*
 * Serializer type, parameterized by entry type, held by serializing sinks.
 */
package com.yandex.metrica.logger;

interface LogSerializer<T> {
}
