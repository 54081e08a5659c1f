/*
 * String-level wrappers around hashing and encryption: MD5 returns an uppercase hex digest, while
 * the RSA and AES pairs turn text into bytes, delegate to RSACoder and AESCoder, and carry
 * ciphertext as Base64 text. Each decode needs the key matching its encode, and both directions
 * write the ciphertext to the debug log.
 */
package org.valvotro.utils;

import android.util.Log;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Base64;

public class EncryptUtil {
    /**
     * @param msg
     * @return
     */
    public static String MD5(String msg) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs; a null msg throws here and the catch returns null.
            byte[] btInput = msg.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char hexChars[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to int with sign extension, then the shift and mask keep the
                // high nibble: 0xAB gives 'A' here and 'B' on the next line, so 16 digest bytes
                // give 32 characters.
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密
     */
    public static String RSAEncode(String data, String public_key) throws Exception {
        // 公钥加密
        byte[] encryptData = RSACoder.encryptByPublicKey(data.getBytes(), Base64.decodeBase64(public_key));

        String encodedData = Base64.encodeBase64String(encryptData);
        Log.d("sunny", "密文: " + encodedData);

        return encodedData;
    }

    /**
     * 解密
     */
    public static String RSADecode(String encodedData, String private_key) throws Exception {
        Log.d("sunny", "密文: " + encodedData);

        // Ciphertext and private key are both Base64-decoded here; AESDecode instead hands its
        // Base64 text straight to AESCoder.
        byte[] decodeData = RSACoder.decryptByPrivateKey(Base64.decodeBase64(encodedData), Base64.decodeBase64(private_key));

        return new String(decodeData);
    }


    /**
     * 加密
     */
    public static String AESEncode(String data, String key) throws Exception {
        // 加密
        byte[] encryptData = AESCoder.encrypt(data.getBytes(), key);

        String encodedData = Base64.encodeBase64String(encryptData);
        Log.d("sunny", "密文: " + encodedData);

        return encodedData;
    }

    /**
     * 解密
     */
    public static String AESDecode(String encodedData, String key) throws Exception {
        Log.d("sunny", "密文: " + encodedData);

        byte[] decodeData = AESCoder.decrypt(encodedData, key);

        return new String(decodeData);
    }

}
