package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;

import com.bririrex.vcameraclient.R;

/**
 * Emoji in text: adds an EmojiconSpan with the app's drawable (R.drawable.emoji_&lt;hex code&gt;)
 * over each emoji, and writes emoji out as "[[code point]]" tokens for the server (the reverse of
 * StringUtils.phraseStr2EmojiText).
 */
public final class EmojiconHandler {
    private static final int KEYCAP = 0x20E3;
    private static final int VARIATION = 0xFE0F;
    /** Code point to drawable id; 0 = the app has no picture for it. */
    private static final SparseIntArray icons = new SparseIntArray();

    private EmojiconHandler() {
    }

    private static int iconFor(int codePoint) {
        synchronized (icons) {
            int idx = icons.indexOfKey(codePoint);
            if (idx >= 0) {
                return icons.valueAt(idx);
            }
            int id = 0;
            try {
                id = R.drawable.class.getField("emoji_" + String.format("%04x", codePoint)).getInt(null);
            } catch (ReflectiveOperationException e) {
                id = 0;
            }
            icons.put(codePoint, id);
            return id;
        }
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        addEmojis(context, text, 0, text.length(), emojiSize);
    }

    /** Puts emoji pictures over the emoji between start and end. */
    public static void addEmojis(Context context, Spannable text, int start, int end, int emojiSize) {
        int len = text.length();
        end = Math.min(end, len);
        if (start < 0 || start >= end) {
            return;
        }
        for (EmojiconSpan old : text.getSpans(start, end, EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(text, i);
            int count = Character.charCount(cp);
            int spanEnd = i + count;
            int icon = 0;
            if (cp < 0x80) {
                // Digits and '#' are emoji only as keycaps: the char, maybe U+FE0F, then U+20E3.
                int j = spanEnd;
                if (j < len && text.charAt(j) == VARIATION) {
                    j++;
                }
                if (j < len && text.charAt(j) == KEYCAP) {
                    icon = iconFor(cp);
                    spanEnd = j + 1;
                }
            } else if (cp != VARIATION && cp != KEYCAP) {
                icon = iconFor(cp);
                if (icon != 0 && spanEnd < len && text.charAt(spanEnd) == VARIATION) {
                    spanEnd++;
                }
            }
            if (icon != 0) {
                text.setSpan(new EmojiconSpan(context, icon, emojiSize), i, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = spanEnd;
        }
    }

    /** The text with each emoji (code point beyond U+FFFF) written as "[[decimal code point]]". */
    public static String phraseEmoji2Str(Context context, CharSequence text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int cp = Character.codePointAt(text, i);
            if (cp > 0xFFFF) {
                sb.append("[[").append(cp).append("]]");
            } else {
                sb.append((char) cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
