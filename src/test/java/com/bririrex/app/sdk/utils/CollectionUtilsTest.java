package com.bririrex.app.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Grouping for list sections (e.g. files by day): groups keep the order their keys first appear,
 * items keep their order inside a group, null keys are dropped and a null list gives an empty map;
 * filter keeps matching items and answers null for a null list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionUtilsTest {

    @Test
    public void groupBySortKeepsFirstSeenOrderAndDropsNullKeys() {
        List<String> items = Arrays.asList("b1", "a1", "x", "b2", "a2");
        Map<String, List<String>> groups = CollectionUtils.groupBySort(items,
                s -> s.length() == 2 ? s.substring(0, 1) : null);
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(groups.keySet()));
        assertEquals(Arrays.asList("b1", "b2"), groups.get("b"));
        assertEquals(Arrays.asList("a1", "a2"), groups.get("a"));

        assertTrue(CollectionUtils.groupBySort((List<String>) null, s -> s).isEmpty());
    }

    @Test
    public void filterKeepsMatchesAndNullStaysNull() {
        assertEquals(Arrays.asList(2, 4), CollectionUtils.filter(Arrays.asList(1, 2, 3, 4), i -> i % 2 == 0));
        assertNull(CollectionUtils.filter(null, i -> true));
    }
}
