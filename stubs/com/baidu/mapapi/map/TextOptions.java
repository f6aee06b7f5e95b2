// Stand-in for the Baidu map SDK's TextOptions (not served): describes a Text label.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Colour and size are ignored in this stub; the SDK draws the label with them.
     */
    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (text == null || position == null) {
            throw new IllegalArgumentException("when you add a text overlay, you must set its text and position");
        }
        Text t = new Text();
        t.text = text;
        t.position = position;
        return t;
    }
}
