package com.bririrex.app.ui.widget.emojicon.emoji;

import java.io.Serializable;

/**
 * One emoji of the panel: its text (one or more code points, e.g. a flag's two).
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoints(int... codePoints) {
        return new Emojicon(new String(codePoints, 0, codePoints.length));
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
