/*
 * Byte-array helpers for big-endian words, dotted IPv4 text and splitting a string at a character.
 */
package unnamed;

import java.util.Vector;

public final class Util {
    public static void putByte(byte[] b, int off, int v) {
        b[off] = (byte) v;
    }

    public static void putWord(byte[] b, int off, int v) {
        putShort(b, off, v, true);
    }

    /**
     * For example, v = 0x1234 is written as 12 34 when bigEndian is set and as 34 12 when it is
     * not; bits above 16 are dropped.
     */
    public static void putShort(byte[] b, int off, int v, boolean bigEndian) {
        b[off] = (byte) (bigEndian ? v >> 8 : v);
        b[off + 1] = (byte) (bigEndian ? v : v >> 8);
    }

    public static int getByte(byte[] b, int off) {
        // The mask makes the byte unsigned, in 0..255.
        return b[off] & 0xff;
    }

    public static int getWord(byte[] b, int off) {
        return (getByte(b, off) << 8) | getByte(b, off + 1);
    }

    public static String ipToString(byte[] ip) {
        // Input shorter than four bytes gives null, and bytes past the fourth are ignored.
        if (ip == null || ip.length < 4) {
            return null;
        }
        return getByte(ip, 0) + "." + getByte(ip, 1) + "." + getByte(ip, 2) + "." + getByte(ip, 3);
    }

    /**
     * Empty parts are kept: "a,,b" gives {"a", "", "b"}, "a," gives {"a", ""} and "" gives {""}.
     */
    public static String[] split(String s, char c) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = s.indexOf(c); i >= 0; i = s.indexOf(c, start)) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
