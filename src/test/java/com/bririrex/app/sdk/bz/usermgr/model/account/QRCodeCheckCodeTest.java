package com.bririrex.app.sdk.bz.usermgr.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A scanned code's URL gives the secret from the first query pair and the key from the second
 * (after the last '?'); the result survives a parcel trip with its bind flags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeCheckCodeTest {

    @Test
    public void keyAndSecretComeFromTheLastQuery() {
        QRCodeCheckCode code = new QRCodeCheckCode();
        code.setContent("https://example.invalid/a?x=1/bind?s=abc&k=def&z=9");
        assertEquals("abc", code.getSecret());
        assertEquals("def", code.getKey());
    }

    @Test
    public void parcelKeepsContentAndFlags() {
        QRCodeCheckCode code = new QRCodeCheckCode();
        code.setContent("x?s=abc&k=def");
        code.setIsBinded(true);
        code.setIsBindMe(false);
        Parcel p = Parcel.obtain();
        code.writeToParcel(p, 0);
        p.setDataPosition(0);
        QRCodeCheckCode back = QRCodeCheckCode.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("x?s=abc&k=def", back.getContent());
        assertTrue(back.isIsBinded());
        assertFalse(back.isIsBindMe());
    }
}
