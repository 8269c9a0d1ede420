/*
 * Decrypts Base64 text that was encrypted with the matching RSA private key, using a public key
 * built in getPublicKey. decryptByPublicKey registers the BouncyCastle provider and sets up a
 * PKCS#1 cipher in decrypt mode with that key. It then decrypts the ciphertext in blocks of at
 * most MAX_DECRYPT_BLOCK bytes and joins the results into one UTF-8 string.
 */
package koa.android.demo.common.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import koa.android.demo.common.util.rsa.sign.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * RSA 公钥解密工具
 */
public class RsaContentsEncryptUtil {

    private static final String PUBLIC_KEY = "rsa_public_key";
    private static final String PRIVATE_KEY = "rsa_private_pkcs8";
    /**
     * RSA最大加密明文大小
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * RSA最大解密密文大小
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    public static final String KEY_ALGORITHM = "RSA";


    /**
     * Name under which BouncyCastle registers itself. Cipher.getInstance with this name fails
     * unless the provider has been added first, which is why decryptByPublicKey calls
     * Security.addProvider before it.
     */
    public static final String PROVIDER = "BC";
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    /**
     * With mode NONE, each doFinal call is a single RSA operation on one block using PKCS#1 v1.5
     * padding.
     */
    public static final String PADDING = "RSA/NONE/PKCS1Padding";

    /**
     * <P>
     * 公钥解密
     * </p>
     *
     * @param content Base64编码的已加密数据
     * @return 解密后的UTF-8字符串
     * @throws Exception
     */

    public static String decryptByPublicKey(String content) throws Exception {

        // addProvider does nothing and returns -1 when a provider of the same name is already
        // installed, so calling it on every decryption keeps one registration.
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance(PADDING, PROVIDER);
        cipher.init(Cipher.DECRYPT_MODE, getPublicKey());

        byte[] encryptedData = Base64.decode(content);
        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // A full block is taken while more than 128 bytes remain; otherwise the remainder is
            // taken. Example: 256 bytes gives doFinal(0,128) then doFinal(128,128); offSet becomes
            // 256 and the loop ends.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the block count rather than by adding the bytes
            // consumed; both give the same value because every non-final block is exactly 128
            // bytes.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        // The charset is named explicitly so the result does not depend on the platform default.
        return new String(decryptedData, "UTF-8");
    }


    /**
     * 得到公钥
     *
     * @return
     * @throws Exception
     */

    private static Key getPublicKey() throws Exception {
        //通过X509编码的Key指令获得公钥对象
        byte[] keyBytes;
        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQAJX6J5mVardjdw0CYeWdFkCBj4Sd8ATKPkijRMZImr+61YNWQSaWHP6DUVjYlmgDVdep4rKkCs+TTAdwMK7KaqAYkHDMJsQymnchfDkTRWFBJ83+8/iEW0VKvVkRjfrEAaRjxZactObRXyU3WWa90pU00a91aqsIA75/F/qiMQIDAQAB";
        keyBytes = Base64.decode(key);
        // X509EncodedKeySpec expects DER-encoded SubjectPublicKeyInfo bytes, which is the form of
        // the decoded Base64 above.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key publicKey = keyFactory.generatePublic(x509KeySpec);
        return publicKey;
    }
}
