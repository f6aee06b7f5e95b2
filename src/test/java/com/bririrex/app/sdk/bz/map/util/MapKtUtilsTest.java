package com.bririrex.app.sdk.bz.map.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * GPS coordinates go between decimal degrees and the camera's ddmm.mmmm form (degrees x 100 +
 * minutes), keeping the sign of south/west values, also below one degree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapKtUtilsTest {

    @Test
    public void decimalAndDdmmConvertBothWaysWithSign() {
        assertEquals(2232.58576, MapKtUtils.INSTANCE.convertToDDMM(22.543096), 1e-6);
        assertEquals(-11356.2, MapKtUtils.INSTANCE.convertToDDMM(-113.936667), 1e-4);
        assertEquals(22.543096, MapKtUtils.INSTANCE.covertToDecimalDegrees(2232.58576), 1e-9);
        assertEquals(-113.936667, MapKtUtils.INSTANCE.covertToDecimalDegrees(-11356.20002), 1e-9);
        assertEquals(-0.5, MapKtUtils.INSTANCE.covertToDecimalDegrees(MapKtUtils.INSTANCE.convertToDDMM(-0.5)), 1e-12);
    }
}
