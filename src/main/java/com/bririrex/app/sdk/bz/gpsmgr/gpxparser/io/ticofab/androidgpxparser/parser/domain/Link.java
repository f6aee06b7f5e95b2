package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

/** A link (href and text) of the GPX metadata or author. */
public class Link {
    private final String mHref;
    private final String mText;

    public Link(String href, String text) {
        mHref = href;
        mText = text;
    }

    public String getHref() {
        return mHref;
    }

    public String getText() {
        return mText;
    }
}
