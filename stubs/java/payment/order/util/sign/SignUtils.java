/*
 * Signer of Alipay order strings, standing in for the SignUtils helper of Alipay's merchant demo
 * (outside code, not part of this app). Written for this app; it is not that demo's code. It holds
 * no key: the caller gives one.
 */
package payment.order.util.sign;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signing of an order string.
 */
public class SignUtils {

    private SignUtils() {
    }

    /**
     * Signs content (UTF-8) with SHA1withRSA using privateKey, a base64 PKCS#8 RSA key, and returns
     * the signature in base64; null when the key can't be read or signing fails.
     */
    public static String sign(String content, String privateKey) {
        if (content == null || privateKey == null || privateKey.length() == 0) {
            return null;
        }
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
