package com.bririrex.app.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Encrypted fields travel as lowercase hex of AES/ECB/PKCS5 with the first 16 bytes of the key;
 * decrypting gives the clear text back, and a reply that can't be decrypted is handed back as is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AESCryptTest {

    @After
    public void resetKey() {
        AESCrypt.setDDPKey("PLACEHOLDER_KEY_");
    }

    @Test
    public void roundTripUsesHexAndTheKeysFirst16Bytes() {
        AESCrypt.setDDPKey("0123456789abcdefEXTRA");
        String crypt = AESCrypt.encrypt("wifi-pass 密码");
        assertEquals(64, crypt.length()); // 16 bytes of UTF-8 + a full padding block
        assertTrue(crypt.matches("[0-9a-f]+"));
        assertEquals("wifi-pass 密码", AESCrypt.decrypt(crypt));

        AESCrypt.setDDPKey("0123456789abcdef");
        assertEquals(crypt, AESCrypt.encrypt("wifi-pass 密码"));
        AESCrypt.setDDPKey("fedcba9876543210");
        assertNotEquals(crypt, AESCrypt.encrypt("wifi-pass 密码"));
    }

    @Test
    public void undecryptableInputIsReturnedUnchanged() {
        assertEquals("abc123", AESCrypt.decrypt("abc123"));
    }
}
