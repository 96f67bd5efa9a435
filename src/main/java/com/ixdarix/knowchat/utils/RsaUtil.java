/*
 * Signs the UTF-8 bytes of a string with RSA over SHA-1, using a Base64 PKCS#8 private key, and
 * returns the signature as Base64. Every failure along the way becomes an empty string rather than
 * an exception.
 */
package com.ixdarix.knowchat.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名（SHA1withRSA，私钥为 Base64 的 PKCS8）
 */
public class RsaUtil {

    /** 签名结果为 Base64；私钥无效时为 "" */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP yields a single line with no trailing newline.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // A malformed key, a Base64 decoding error or a null argument all end here and return
            // "".
            return "";
        }
    }
}
