/*
 * Type of the splitter and line-break processors held by transforming sinks.
 */
package com.yandex.metrica.logger;

interface LogPostProcessor {
}
