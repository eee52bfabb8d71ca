/*
 * Tests the byte-level helpers of BufferParser on ASCII buffers. parse() passes the whole string
 * length as the end and gets back where reading stopped through a one-element array.
 */
package jp.live2d.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** BufferParser. */
public class BufferParserTest {
    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static double parse(String s, int cur, int[] stop) {
        return BufferParser.parseDouble(bytes(s), s.length(), cur, stop);
    }

    @Test
    public void parseDoubleReadsTheNumberAndStopsAtTheFirstOtherByte() {
        int[] stop = new int[1];
        // Reading starts at index 2, after "x=", and stops at the semicolon, index 8.
        assertEquals(-12.25, parse("x=-12.25;", 2, stop), 1e-9);
        assertEquals(8, stop[0]);
        // The dot is taken as part of the number, so reading stops at 'y', index 2.
        assertEquals(3.0, parse("3.y", 0, stop), 1e-9);
        assertEquals(2, stop[0]);
        // With no digits the result is 0 and the stop stays at the start.
        assertEquals(0.0, parse("abc", 0, stop), 1e-9);
        assertEquals(0, stop[0]);
        // Reading stops at the end of the buffer, index 5.
        assertEquals(105.5, parse("105.5", 0, stop), 1e-9);
        assertEquals(5, stop[0]);
    }

    @Test
    public void matchesAtComparesTheBytesAtThatPosition() {
        byte[] buf = bytes("key:moc");
        assertTrue(BufferParser.matchesAt(buf, 0, "key"));
        assertTrue(BufferParser.matchesAt(buf, 4, "moc"));
        assertFalse(BufferParser.matchesAt(buf, 4, "mod"));
        // Shifted by one, the bytes at 5 no longer spell "moc".
        assertFalse(BufferParser.matchesAt(buf, 5, "moc"));
    }
}
