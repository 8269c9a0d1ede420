/*
 * Makes a passcode by signing the counter, plus any challenge bytes, through the supplied Signer.
 * It then reads four bytes of the signature at an offset taken from its last byte and reduces them
 * to codeLength decimal digits.
 */
package koa.android.demo.authenticator;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * HOTP passcodes (RFC 4226): the HMAC of the 8-byte counter (and an optional challenge), dynamically
 * truncated to the given number of digits.
 */
public class PasscodeGenerator {

    public interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }

    private final Signer signer;
    private final int codeLength;

    public PasscodeGenerator(Signer signer, int passCodeLength) {
        this.signer = signer;
        this.codeLength = passCodeLength;
    }

    public String generateResponseCode(long state) throws GeneralSecurityException {
        return generateResponseCode(state, null);
    }

    public String generateResponseCode(long state, byte[] challenge) throws GeneralSecurityException {
        // 8 bytes for the long counter, then the challenge. ByteBuffer writes big-endian by
        // default.
        ByteBuffer value = ByteBuffer.allocate(8 + (challenge == null ? 0 : challenge.length));
        value.putLong(state);
        if (challenge != null) {
            value.put(challenge);
        }
        byte[] hash = signer.sign(value.array());
        // The low nibble of the last byte gives an offset from 0 to 15. With a 20-byte HMAC-SHA1
        // result, the four bytes read stay in range.
        int offset = hash[hash.length - 1] & 0xf;
        // Masking the first byte with 0x7f clears the sign bit, so truncated is never negative.
        int truncated = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        // For example, truncated 1357872921 with length 6 gives 1357872921 % 1000000 = 872921.
        int code = truncated % (int) Math.pow(10, codeLength);
        // Pads with leading zeros to codeLength digits: code 42 with length 6 becomes "000042".
        return String.format("%0" + codeLength + "d", code);
    }
}
