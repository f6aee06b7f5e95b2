package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * EditText that shows Emojicons. Usage: the custom XML attr
 * app:emojiconSize sets the emoji size; if not set, a size derived
 * from the text size is used.
 */
public class EmojiconEditText extends EditText {

    /**
     * Starts at 2 so that init adds the text size and a 2dp margin on top of it; the one-argument
     * constructor overwrites it with the plain text size.
     */
    private int mEmojiconSize = 2;
    private boolean isMyFaceBoard = false;

    public EmojiconEditText(Context context) {
        super(context);
        mEmojiconSize = (int) getTextSize();
    }

    private void init(AttributeSet attrs) {
        // With a 40px text size and 2dp at 3x density, the size becomes 2 + 40 + 6 = 48px unless
        // the XML attribute overrides it.
        mEmojiconSize += getTextSize() + DisplayUtils.dip2px(getContext(), 2);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize,
                    mEmojiconSize);
            a.recycle();
        }
        // Re-sets the current text so anything set before the size was known is processed again.
        setText(getText());
    }

    public String getString() {
        return EmojiconHandler.phraseEmoji2Str(getContext(), getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Emoji conversion on typing only happens when the custom face board is enabled.
        if (isMyFaceBoard) {
            // Only inserts longer than one character are converted; deletions and single typed
            // characters leave the text untouched.
            if (lengthAfter > 1)// 删除的时候不需要转换表情
            {
                EmojiconHandler
                        .addEmojis(getContext(), getText(), start, lengthAfter + start, mEmojiconSize);
            }
        }
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }

    /**
     * Adds the filter as a text watcher rather than an InputFilter, so it sees changes after they
     * are applied.
     */
    public void setFilters(EmojiconsLengthFilter lengthFilter) {
        addTextChangedListener(lengthFilter);
    }

    public void setMyFaceBoard(boolean isMyFaceBoardTmp) {
        isMyFaceBoard = isMyFaceBoardTmp;
    }

    /**
     * Converts the emoji codes in the input into emoji text.
     */
    public void setString(String input) {
        // A null or empty input is normalised to an empty string before conversion.
        input = !StringUtils.isEmpty(input) ? input : "";
        setText(StringUtils.phraseStr2EmojiText(input));
    }

    /**
     * Converts the emoji codes in each String part and joins all parts.
     */
    public void setStrings(CharSequence... input) {
        if (input == null || input.length == 0) {
            setText("");
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (CharSequence seq : input) {
            // Null parts are skipped; only String parts are converted, and other CharSequences
            // keep their spans as they are.
            if (seq == null) {
                continue;
            }
            if (seq instanceof String) {
                seq = StringUtils.phraseStr2EmojiText((String) seq);
            }
            ssb.append(seq);
        }
        setText(ssb);
    }

    /**
     * Converts the emoji codes in the given string resource into emoji text.
     */
    public void setString(int resid) {
        setString(getContext().getString(resid));
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
}
