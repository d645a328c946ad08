/*
 * Converts single chars to and from UTF-8 in one to three bytes and counts encoded sizes.
 * Utf8Encode and the char form of Utf8Size agree on lengths, so a buffer can be sized before
 * encoding, while Utf8Decode uses the lead byte to choose how many bytes to combine.
 */
package com.sap.ultralitejni17.implementation;

// convert between char and utf8

class UTF8Support
{
    /**
     * Three bytes hold the longest encoding Utf8Encode writes for one char.
     */
    public static final byte[] UTF8BYTES = new byte[3];

    static char Utf8Decode(final byte[] s, final int position) {
        char c = (char)(s[position] & 0xFF);
        // Lead bytes below 0xE0 take two bytes and higher ones take three; e.g. C3 A9 gives (0x03
        // << 6) | 0x29 = 0xE9.
        if (c > 0x007F) { // two or three byte encoding
            final char c2 = (char)(s[position + 1] & 0xFF);
            if (c < 0x00E0) { // two byte encoding
                c = (char)(((c & 0x001F) << 6) | (c2 & 0x003F));
            } else { // three byte encoding
                c = (char)(((c & 0x000F) << 12) | ((c2 & 0x003F) << 6)
                        | (s[position + 2] & 0x3F));
            }
        }
        return c;
    }

    static int Utf8Encode(final char c1, final byte[] buffer, final int offset) {
        int n;
        // Char zero falls outside this range and is written as two bytes, C0 80.
        if (c1 >= 0x0001 && c1 <= 0x007F) {
            n = 1;
            // With a null buffer nothing is written and only the next offset is returned.
            if (buffer != null) {
                buffer[offset] = (byte)c1;
            }
        }
        else if (c1 <= 0x07FF) {
            n = 2;
            if (buffer != null) {
                buffer[offset] = (byte)(0xC0 | ((c1 >> 6) & 0x001F));
                buffer[offset + 1] = (byte)(0x80 | (c1 & 0x003F));
            }
        }
        else {
            n = 3;
            if (buffer != null) {
                buffer[offset] = (byte)(0xE0 | ((c1 >> 12) & 0x000F));
                buffer[offset + 1] = (byte)(0x80 | ((c1 >> 6) & 0x003F));
                buffer[offset + 2] = (byte)(0x80 | (c1 & 0x003F));
            }
        }
        return offset + n;
    }

    static int Utf8Size(final char c) {
        return (c >= 0x0001 && c <= 0x007F) ? 1 : ((c <= 0x07FF) ? 2 : 3);
    }

    static int Utf8Size(final byte b) {
        final char c = (char)(b & 0xFF);
        int size;
        if (c <= 0x007F) {
            size = 1;
        }
        else if (c < 0x00C0) {
            // Continuation bytes (10xxxxxx) start no char, so they report size zero.
            size = 0;
        }
        else if (c < 0x00E0) {
            size = 2;
        }
        else {
            size = 3;
        }
        return size;
    }

    static int Utf8Size(final byte[] b, final int offset, final int length) {
        final int end = offset + length;
        int size = 0;
        for (int i = offset, charSize; i < end; i += charSize) {
            charSize = Utf8Size(b[i]);
            if (charSize != 0) {
                ++size;
            }
            else {
                // A continuation byte is stepped over by one without being counted.
                ++charSize;
            }
        }
        return size;
    }
}
