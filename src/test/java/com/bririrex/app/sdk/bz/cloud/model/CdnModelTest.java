package com.bririrex.app.sdk.bz.cloud.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Collections;

/**
 * Cloud pictures through the CDN that the server maps: a mapped host is swapped and, given a size,
 * the crop rule is filled in; other addresses are left as they are.
 */
public class CdnModelTest {

    @Test
    public void mappedHostIsSwappedAndCroppedToTheAskedSize() {
        CdnModel cdn = new CdnModel();
        assertEquals("https://img.example/a.jpg", cdn.replaceCdn("https://img.example/a.jpg"));
        cdn.setCdnMappingList(Collections.singletonMap("img.example",
                new CdnModel.CdnMapping("cdn.example", "img.example", "?x-oss-process=image/resize,w_@p1,h_@p2")));

        assertEquals("https://cdn.example/a.jpg", cdn.replaceCdn("https://img.example/a.jpg"));
        assertEquals("https://cdn.example/a.jpg?x-oss-process=image/resize,w_200,h_100",
                cdn.replaceCdn("https://img.example/a.jpg", 200, 100));
        assertEquals("https://cdn.example/a.jpg", cdn.replaceCdn("https://img.example/a.jpg", 200, 0));
        assertEquals("https://other.example/a.jpg", cdn.replaceCdn("https://other.example/a.jpg", 200, 100));
        assertNull(cdn.replaceCdn(null));
    }
}
