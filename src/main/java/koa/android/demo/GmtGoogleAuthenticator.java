package koa.android.demo;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import koa.android.demo.authenticator.Base32String;
import koa.android.demo.authenticator.PasscodeGenerator;

/**
 * 邮箱动态令牌：按服务器对齐的时间计数生成6位验证码(TOTP，HMAC-SHA1，密钥为Base32)
 */
public class GmtGoogleAuthenticator {

    /**
     * The six-digit code of the Base32 secret for a counter value; -1 when the secret can't be used.
     */
    public long getCode(String secret, long count) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Base32String.decode(secret), "HmacSHA1"));
            PasscodeGenerator generator = new PasscodeGenerator(new PasscodeGenerator.Signer() {
                @Override
                public byte[] sign(byte[] data) {
                    return mac.doFinal(data);
                }
            }, 6);
            return Long.parseLong(generator.generateResponseCode(count));
        } catch (GeneralSecurityException | Base32String.DecodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Epoch milliseconds count from 1970-01-01 GMT whatever the device's time zone, so a device time
     * in milliseconds already is GMT time.
     */
    public static long changeGmtTimeMillis(long timeMillis) {
        return timeMillis;
    }
}
