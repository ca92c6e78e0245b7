package cn.tordedor.gopanda.util.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs with SHA1withRSA over the UTF-8 bytes of message. Returns a Base64 signature, or null if
 * any step throws.
 */
public class RsaSigner {

	/**
	 * Sign a message with given private key. The message will be signed using
	 * SHA1 with RSA algorithm.
	 */
	public static String sign(String message, String base64PrivateKey) {
		try {
			// Key must be Base64 of a PKCS#8 encoded RSA private key.
			byte[] encodedKey = Base64Codec.decode(base64PrivateKey);
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(encodedKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

			Signature sig = Signature.getInstance("SHA1WithRSA");
			sig.initSign(privateKey);
			sig.update(message.getBytes("UTF-8"));
			return Base64Codec.encode(sig.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
