/*
 * Writes protobuf wire format to a stream. Integers go as varints, doubles and floats as
 * little-endian fixed bytes, and strings and nested records as length-prefixed bytes after a tag.
 */
package com.my.tracker.obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes fields in protobuf wire format: tag = field << 3 | wire type.
 */
final class ProtoWriter {

    private static final int VARINT = 0;
    private static final int FIXED64 = 1;
    private static final int LENGTH_DELIMITED = 2;
    private static final int FIXED32 = 5;

    /**
     * An int is widened with its sign to a long, so -1 takes ten varint bytes: nine 0xFF and then
     * 0x01.
     */
    static void writeInt(int field, int value, OutputStream out) throws IOException {
        writeTag(field, VARINT, out);
        writeVarint(value, out);
    }

    static void write(int field, long value, OutputStream out) throws IOException {
        writeTag(field, VARINT, out);
        writeVarint(value, out);
    }

    static void write(int field, double value, OutputStream out) throws IOException {
        writeTag(field, FIXED64, out);
        writeFixed(Double.doubleToLongBits(value), 8, out);
    }

    static void write(int field, float value, OutputStream out) throws IOException {
        writeTag(field, FIXED32, out);
        writeFixed(Float.floatToIntBits(value), 4, out);
    }

    static void write(int field, String value, OutputStream out) throws IOException {
        // A null string writes nothing, not even the tag. The same holds for a null array or a
        // null entry in one.
        if (value == null) {
            return;
        }
        writeBytes(field, value.getBytes(StandardCharsets.UTF_8), out);
    }

    static void write(int field, String[] values, OutputStream out) throws IOException {
        if (values == null) {
            return;
        }
        for (String value : values) {
            write(field, value, out);
        }
    }

    static void write(int field, ByteArrayOutputStream record, OutputStream out) throws IOException {
        writeBytes(field, record.toByteArray(), out);
    }

    private static void writeBytes(int field, byte[] bytes, OutputStream out) throws IOException {
        writeTag(field, LENGTH_DELIMITED, out);
        writeVarint(bytes.length, out);
        out.write(bytes);
    }

    /**
     * Field 1 as a varint gets tag 8, and field 2 length-delimited gets 18, so the string hi on
     * field 2 is 0x12 0x02 and then its two bytes.
     */
    private static void writeTag(int field, int wireType, OutputStream out) throws IOException {
        writeVarint(field << 3 | wireType, out);
    }

    /**
     * Sends seven bits at a time from the low end, setting the high bit while more follow, so 300
     * becomes 0xAC 0x02. The unsigned shift makes negative values end too.
     */
    private static void writeVarint(long value, OutputStream out) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    /**
     * Writes the least significant byte first, so the double 1.0 is six zero bytes, then 0xF0
     * 0x3F.
     */
    private static void writeFixed(long value, int size, OutputStream out) throws IOException {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }
}
