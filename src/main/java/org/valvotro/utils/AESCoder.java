/*
 * AES helpers in which encrypt() returns raw cipher bytes while decrypt() takes Base64 text. A
 * round trip needs the caller to Base64-encode encrypt's output first.
 */
package org.valvotro.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES/ECB/PKCS5Padding 加解密，密钥为 key 的 UTF-8 字节（16、24 或 32 字节）
 */
public class AESCoder {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** 加密 */
    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    /** 解密，data 为 Base64 编码的密文 */
    public static byte[] decrypt(String data, String key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decodeBase64(data));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Key length counts UTF-8 bytes: 16 ASCII characters give AES-128, but a non-ASCII
        // character takes several bytes. Any other length makes init() throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
