/*
 * Declares Payload, a request body that names its content type and writes itself.
 */
package com.my.tracker.obfuscated;

import java.io.IOException;
import java.io.OutputStream;

final class HttpRequest {

    interface Payload {
        String getContentType();

        void writeTo(OutputStream out) throws IOException;
    }
}
