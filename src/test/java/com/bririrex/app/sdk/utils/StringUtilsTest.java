package com.bririrex.app.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** sort orders the strings from the largest down when isDesc is true, from the smallest up when false. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void sortFollowsIsDesc() {
        List<String> names = new ArrayList<>(Arrays.asList("20240302.git", "20240301.git", "20240303.git"));
        StringUtils.sort(names, true);
        assertEquals(Arrays.asList("20240303.git", "20240302.git", "20240301.git"), names);
        StringUtils.sort(names, false);
        assertEquals(Arrays.asList("20240301.git", "20240302.git", "20240303.git"), names);
    }
}
