// Stand-in for the printer library's ByteArrayUtils (printer driver; the printer is a device): joins
// printer command bytes.
package com.dorvinix.printerlib.util;

public class ByteArrayUtils {
    /** first followed by second; a null part counts as empty. */
    public static byte[] twoToOne(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] joined = new byte[a.length + b.length];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }
}
