/*
 * Decodes Base32 text by shifting each character's 5-bit value into an int buffer and writing out
 * a byte whenever 8 or more bits are pending. Fewer than 8 bits left at the end are dropped.
 */
package koa.android.demo.authenticator;

/**
 * Base32 decoding (RFC 4648 alphabet A-Z, 2-7) of a TOTP secret; case, spaces, dashes and the "="
 * padding are ignored.
 */
public class Base32String {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }

    public static byte[] decode(String encoded) throws DecodingException {
        String text = encoded.trim().replace("-", "").replace(" ", "").replace("=", "").toUpperCase();
        // Whole bytes only: 5 bits per character, rounded down. "MY" gives 2*5/8 = 1 byte.
        byte[] result = new byte[text.length() * 5 / 8];
        int buffer = 0;
        int bitsLeft = 0;
        int next = 0;
        for (char c : text.toCharArray()) {
            int value = ALPHABET.indexOf(c);
            if (value < 0) {
                throw new DecodingException("Illegal character: " + c);
            }
            buffer = (buffer << 5) | value;
            bitsLeft += 5;
            if (bitsLeft >= 8) {
                // The cast keeps only the low 8 bits, so older bits shifted above them in buffer
                // don't matter. For "MY": M=12 and Y=24, so buffer = 12<<5|24 = 408 and bitsLeft
                // is 10. The byte is 408>>2 = 102, with 2 bits left over.
                result[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return result;
    }
}
