package cn.tordedor.gopanda.util.crypto;

/**
 * Base64 encoding and decoding.
 */

public final class Base64Codec
{

    /**
     * Only these four characters are skipped before decoding. Any other stray char makes decode
     * return null.
     */
    private static boolean isWhitespace(char c){
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    // Mapping table from 6-bit nibbles to Base64 characters.
    private static char[] encodeTable = new char[64];

    // Mapping table from Base64 characters to 6-bit nibbles.
    private static byte[] decodeTable = new byte[128];

    // Initialize the mapping tables
    static {
        // Fill out the decoding table with bad values (-1)
        for(int i = 0; i < 128; i++)
            decodeTable[i] = -1;

        // Fill out the decoding table.
        for(char c = 'A'; c <= 'Z'; c++) decodeTable[c] = (byte)((c - 'A') +  0);
        for(char c = 'a'; c <= 'z'; c++) decodeTable[c] = (byte)((c - 'a') + 26);
        for(char c = '0'; c <= '9'; c++) decodeTable[c] = (byte)((c - '0') + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // Fill out the encoding table.
        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char)('A' + i);

        for (int i = 0, j = 26; i <= 25; i++, j++)
            encodeTable[j] = (char)('a' + i);

        for (int i = 0, j = 52; i <= 9; i++, j++)
            encodeTable[j] =(char) ('0' + i);

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }// Table Initialization done


    private static char padChar = '=';

    /**
     * Returns true if character is a special padding character.
     */
    private static boolean isPadding(char c)
    {
        return (c == padChar);
    }


    /**
     * Returns true if character is in Base64 alphabet.
     */
    private static boolean isBase64Char(char c)
    {
        // c < 128 is tested first so the decodeTable lookup stays in range for non-ASCII chars.
        return ((c < 128) && (decodeTable[c] != -1));
    }


    /**
     * Encodes a raw byte array into a BASE64 representation in accordance with RFC 2045.
     *
     * @param binaryData
     *            byte[] of binary to be encoded to BASE64
     *
     */
    public static String encode(byte[] binaryData){
        // Standard alphabet with '=' padding and no line breaks. Null in gives null out, and empty
        // gives "".
        if(binaryData == null)
            return null;

        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char codedData[] = null;

        // 4 chars per started 3-byte group. Example: 5 bytes is 40 bits, which is 1 triplet with
        // 16 bits left, giving 8 chars.
        codedData = new char[(fewerThan24bits != 0) ? (numberTriplets + 1) * 4 : numberTriplets * 4];
        byte k, l, b1, b2, b3;

        int encodedIndex = 0;
        int dataIndex = 0;

        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            l  = (byte)(b2 & 0x0f);
            k  = (byte)(b1 & 0x03);

            // Java bytes are signed, and >> copies the sign bit. The XOR clears those copied bits
            // so the index stays in 0..63. Example: (byte)0xFF >> 2 is -1, and ^ 0xc0 then cast
            // gives 63.
            byte val1 = ((b1 & ~0x7f) == 0) ? (byte)(b1 >> 2) : (byte)((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & ~0x7f) == 0) ? (byte)(b2 >> 4) : (byte)((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & ~0x7f) == 0) ? (byte)(b3 >> 6) : (byte)((b3) >> 6 ^ 0xfc);

            codedData[encodedIndex++] = encodeTable[val1];
            // k << 4 places b1's low 2 bits above b2's high 4 bits.
            codedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            codedData[encodedIndex++] = encodeTable[(l << 2) | val3];
            codedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }

        // form integral number of 6-bit groups
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            codedData[encodedIndex++] = encodeTable[val1];
            codedData[encodedIndex++] = encodeTable[k << 4];
            codedData[encodedIndex++] = padChar;
            codedData[encodedIndex++] = padChar;
        }
        else if (fewerThan24bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & ~0x7f) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & ~0x7f) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

            codedData[encodedIndex++] = encodeTable[val1];
            codedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            codedData[encodedIndex++] = encodeTable[l << 2];
            codedData[encodedIndex++] = padChar;
        }

        return new String(codedData);
    }


    /**
     * Decodes BASE64 data into octects
     *
     * @param s
     *            string containing Base64 data
     *
     * @return Array containnig decoded data.
     */
    public static byte[] decode(String s) {
        if(s == null) {
            return null;
        }
        char[] c = s.toCharArray();

        // Whitespace is compacted to the front of c in place. Chars past the returned length are
        // ignored.
        int length = stripWhitespace(c);

        // Too many or too few chars.
        if (length % 4 != 0) {
            return null; // length is not a multiple of 4
        }
        int numberQuadruple = (length / 4);

        if (numberQuadruple == 0) {
            return new byte[0]; // empty array
        }

        // Translate all full quadruples from base64 to byte array elements.
        byte dataChar[] = new byte[numberQuadruple * 3];
        byte d1, d2, d3, d4;

        int cIndex = 0;
        int dIndex = 0;

        // Translate all but the last quadruple from base 64 to byte array element.
        for (int quadruple = 0; quadruple < (numberQuadruple - 1); quadruple++) {
            // fail on any character outside the Base64 alphabet
            if(!isBase64Char(c[cIndex])
                    || !isBase64Char(c[cIndex + 1])
                    || !isBase64Char(c[cIndex + 2])
                    || !isBase64Char(c[cIndex + 3])) {
                // '=' is not a Base64 char, so padding anywhere but the last quadruple returns
                // null.
                return null;
            }

            // look up 6 bit set that each base 64 value represents.
            d1 = decodeTable[c[cIndex++]];
            d2 = decodeTable[c[cIndex++]];
            d3 = decodeTable[c[cIndex++]];
            d4 = decodeTable[c[cIndex++]];

            // Assemble and store the three 8 bit bytes each base64 sextet quadruple
            // represents.
            dataChar[dIndex++] = (byte) ((d1 << 2) | (d2 >> 4));

            dataChar[dIndex++] = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));

            dataChar[dIndex++] = (byte) ((d3 << 6) | d4);
        }

        // Translate last quadruple, which may end with padding.
        if(!isBase64Char(c[cIndex])
                || !isBase64Char(c[cIndex + 1])) {
            return null;
        }
        d1 = decodeTable[c[cIndex++]];
        d2 = decodeTable[c[cIndex++]];

        char c3 = c[cIndex++];
        char c4 = c[cIndex++];

        if(isBase64Char(c3)
                && isBase64Char(c4)) {

            d3 = decodeTable[c3];
            d4 = decodeTable[c4];
            // last character is not a pad, same as before
            // Assemble and store the three 8 bit bytes each base64 sextet
            // quadruple represents.
            dataChar[dIndex++] = (byte) ((d1 << 2) | (d2 >> 4));
            dataChar[dIndex++] = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
            dataChar[dIndex++] = (byte) ((d3 << 6) | d4);

            return dataChar;
        }
        else if (isPadding(c3) && isPadding(c4)) {
            // both 3rd and 4th chars are padding
            if((d2 & 0xf) != 0) {
                return null; // last 4 bits should be zero
            }

            byte[] tmp = new byte[dataChar.length - 2];
            System.arraycopy(dataChar, 0, tmp, 0, dataChar.length - 2);

            // Assemble and store the most significant 8 bits.
            tmp[dIndex++] = (byte) ((d1 << 2) | (d2 >> 4));

            return tmp;
        }
        else if (!isPadding(c3) && isPadding(c4)) {
            // 3rd char is not padding and 4th char is
            d3 = decodeTable[c3];
            // With one '=' two bytes remain, so d3's low 2 bits must be zero.
            if((d3 & 3) != 0) {
                return null; // last 2 bits should be zero
            }

            byte[] tmp = new byte[dataChar.length - 1];
            System.arraycopy(dataChar, 0, tmp, 0, dataChar.length - 1);

            // Assemble and store the most significant 8 bits.
            tmp[dIndex++] = (byte) ((d1 << 2) | (d2 >> 4));
            tmp[dIndex++] = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));

            return tmp;
        }
        else {
            // 4th char is not padding
            return null;
        }
    }

    /**
     * Remove whitespace from MIME containing encoded Base64 data.
     *
     * @param data
     *            the char array of base64 data (with whitespace)
     *
     */
    private static int stripWhitespace(char[] data) {

        if (data == null) return 0;

        int bytesCopied = 0;

        for(char c : data) {

            if(!isWhitespace(c)) {
                data[bytesCopied++] = c;
            }
        }

        return bytesCopied;
    }
}
