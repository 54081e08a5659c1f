/*
 * Checks EncryptUtil against known or round-trip results. MD5 gives the uppercase hex digest of
 * "abc" and null for null. Text RSA-encoded with a fresh 1024-bit public key decodes with its
 * private key. AES text from a 16-character key decodes both through AESCoder.decrypt and through
 * AESDecode.
 */
package org.valvotro.utils;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** EncryptUtil's digest and its RSA and AES round trips. */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void md5RsaAndAesRoundTrips() throws Exception {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtil.MD5("abc"));
        assertNull(EncryptUtil.MD5(null));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // Both keys are passed as Base64 of their encoded forms.
        String sealed = EncryptUtil.RSAEncode("chess 42", Base64.encodeBase64String(keys.getPublic().getEncoded()));
        assertNotEquals("chess 42", sealed);
        assertEquals("chess 42", EncryptUtil.RSADecode(sealed, Base64.encodeBase64String(keys.getPrivate().getEncoded())));

        String key = "0123456789abcdef";
        String aes = EncryptUtil.AESEncode("chess 42", key);
        // AESCoder.decrypt reads what AESEncode writes, so the two share one format.
        assertEquals("chess 42", new String(AESCoder.decrypt(aes, key)));
        assertEquals("chess 42", EncryptUtil.AESDecode(aes, key));
    }
}
