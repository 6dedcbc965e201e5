/*
 * Checks the exact bytes that PayloadWriter and ProtoWriter produce in protocol-buffer wire
 * format. Each field starts with a varint key equal to the field number shifted left three bits
 * plus the wire type. Length-delimited values are preceded by their byte count. Both payload tests
 * begin with the same field-1 string, which is written even when no setter is called.
 */
package com.my.tracker.obfuscated;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class PayloadWriterTest {

    /**
     * Lets expected arrays list values above 127; the cast keeps each value's low eight bits.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static byte[] write(PayloadWriter writer) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.writeTo(out);
        return out.toByteArray();
    }

    private static PayloadWriter newWriter() {
        return PayloadWriter.create(new ByteArrayOutputStream(), new ByteArrayOutputStream());
    }

    @Test
    public void writesTrackerIdSessionWithPackageAndStringArray() throws IOException {
        PayloadWriter writer = newWriter();
        writer.setTrackerId("t1");
        writer.setTagsArray(new String[]{"a", "b"});
        writer.setReferrer("pkg");
        writer.setSessionToken("tk");

        // The tags become field 22 (key 0xB2 0x01, length 6), holding repeated field-3 strings.
        // Referrer and session token share field 23, length 12, which holds field 31 wrapping the
        // package as field 1, then field 6 holding the token.
        assertArrayEquals(bytes(
                0x0A, 5, '3', '.', '0', '.', '0',
                0x12, 2, 't', '1',
                0xB2, 0x01, 6, 0x1A, 1, 'a', 0x1A, 1, 'b',
                0xBA, 0x01, 12, 0xFA, 0x01, 5, 0x0A, 3, 'p', 'k', 'g', 0x32, 2, 't', 'k'
        ), write(writer));
    }

    @Test
    public void unsetValuesAndEmptyRecordsWriteNothing() throws IOException {
        PayloadWriter writer = newWriter();
        // A value of -1 means unset, so the rssi setter and the all-unset record write nothing.
        // The record with only its second value set becomes field 32 (0x82 0x02) holding field 2 =
        // 7.
        writer.setMetricsRssi(-1);
        writer.addIntFieldsRecord(-1, 7, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
        writer.addIntFieldsRecord(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);

        assertArrayEquals(bytes(
                0x0A, 5, '3', '.', '0', '.', '0',
                0x82, 0x02, 2, 0x10, 7
        ), write(writer));
    }

    @Test
    public void protoWriterUsesEachWireType() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 150 needs two varint bytes, 0x96 0x01. -1 is sign-extended to ten bytes, and 1L << 35
        // becomes five 0x80 bytes then 0x01. The double and float are written little-endian under
        // wire types 1 and 5.
        ProtoWriter.writeInt(1, 150, out);
        ProtoWriter.writeInt(2, -1, out);
        ProtoWriter.write(3, 1L << 35, out);
        ProtoWriter.write(4, 1.0d, out);
        ProtoWriter.write(5, 1.0f, out);
        // The string is written as UTF-8, so é takes two bytes; the null string and null array
        // write neither key nor value.
        ProtoWriter.write(6, "é", out);
        ProtoWriter.write(7, (String) null, out);
        ProtoWriter.write(8, (String[]) null, out);

        assertArrayEquals(bytes(
                0x08, 0x96, 0x01,
                0x10, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01,
                0x18, 0x80, 0x80, 0x80, 0x80, 0x80, 0x01,
                0x21, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F,
                0x2D, 0, 0, 0x80, 0x3F,
                0x32, 2, 0xC3, 0xA9
        ), out.toByteArray());
    }
}
