/*
 * Encrypts with a public key and decrypts with a private key. Each call builds its own KeyFactory
 * and Cipher from the encoded key bytes.
 */
package org.valvotro.utils;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密：公钥为 X.509 编码，私钥为 PKCS#8 编码
 */
public class RSACoder {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** 公钥加密 */
    public static byte[] encryptByPublicKey(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE,
                KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        // PKCS#1 padding uses 11 bytes of each block, so a 2048-bit key encrypts at most 245 bytes
        // in one doFinal; longer data makes it throw.
        return cipher.doFinal(data);
    }

    /** 私钥解密 */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE,
                KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        return cipher.doFinal(data);
    }
}
