/*
 * Generic sink type that every chain built by the factory implements.
 */
package com.yandex.metrica.logger;

interface LogSink<T> {
}
