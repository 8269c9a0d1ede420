/*
 * Creates and checks SHA1WithRSA signatures over text, with keys and signatures passed as Base64
 * strings decoded and encoded by this package's Base64 class. sign reads a PKCS#8 private key and
 * returns the encoded signature of the content's bytes in the given charset. verify reads an X.509
 * public key and checks a Base64 signature against the same bytes. Both first ask PatchProxy for a
 * substitute result and return it when it is supported. Any exception is printed and becomes null
 * from sign or false from verify, so a caller cannot tell a bad key from a bad charset.
 */
package koa.android.demo.common.util.rsa.sign;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSA {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Both sign and verify use this algorithm name, so a signature made here verifies only under
	 * the same setting.
	 */
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * RSA签名
	 * 
	 * @param content
	 *            待签名数据
	 * @param privateKey
	 *            商户私钥
	 * @param input_charset
	 *            编码格式
	 * @return 签名值
	 */
	public static String sign(String content, String privateKey,
			String input_charset) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { content,
				privateKey, input_charset }, null, changeQuickRedirect, true,
				586, new Class[] { String.class, String.class, String.class },
				String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		try {
			// The private key text must be Base64 of PKCS#8 DER bytes; any other encoding makes
			// generatePrivate throw, and the method then returns null.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));

			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			// The charset must match on both sides: the same text encoded in another charset gives
			// different bytes and fails verify.
			signature.update(content.getBytes(input_charset));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * RSA验签名检查
	 * 
	 * @param content
	 *            待签名数据
	 * @param sign
	 *            签名值
	 * @param ali_public_key
	 *            公钥
	 * @param input_charset
	 *            编码格式
	 * @return 布尔值
	 */
	public static boolean verify(String content, String sign,
			String ali_public_key, String input_charset) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { content, sign,
				ali_public_key, input_charset }, null, changeQuickRedirect,
				true, 587, new Class[] { String.class, String.class,
						String.class, String.class }, boolean.class);
		if (proxy.isSupported) {
			return (Boolean) proxy.result;
		}
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(ali_public_key);
			// The public key text must be Base64 of an X.509 SubjectPublicKeyInfo, the counterpart
			// of the PKCS#8 format used by sign.
			PublicKey pubKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			signature.update(content.getBytes(input_charset));

			// A signature that does not match returns false here, while a malformed key or
			// signature throws and also ends as false below.
			return signature.verify(Base64.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
