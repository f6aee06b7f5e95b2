/*
 * Keeps the full text in content and rebuilds what is shown from it in render, using the current
 * status and the inner width. Text that fits in maxLine lines is shown as is. Longer text is
 * either cut on the last allowed line and ended with the ellipsis and a clickable expand word, or
 * shown whole with a clickable contract word. A click flips status, renders again and then tells
 * the listener; width changes seen in onLayout also trigger a render.
 */
package com.bririrex.app.ui.widget.github.expandabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.github.expandabletextview.model.ExpandableStatusFix;
import com.bririrex.app.ui.widget.github.expandabletextview.type.StatusType;
import com.bririrex.vcameraclient.R;

/**
 * A text that shows at most ep_max_line lines, ending in "… " and the expand word; a tap on that
 * word shows it all, followed by the contract word (when ep_need_contract) that folds it again.
 */
public class ExpandableTextView extends AppCompatTextView implements ExpandableStatusFix {
    private static final String ELLIPSIS = "\u2026 ";

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    /**
     * Never null; holds what was given to setContent, without the ellipsis or action words.
     */
    private CharSequence content = "";
    private StatusType status = StatusType.STATUS_CONTRACT;
    private int maxLine = 4;
    private String expandText;
    private String contractText;
    private int expandColor = 0xFF3F8CFF;
    private int contractColor = 0xFF3F8CFF;
    private boolean needContract = true;
    private OnExpandOrContractClickListener listener;
    /**
     * Inner width of the last render; -1 forces a render on the next layout.
     */
    private int laidOutWidth = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandText = context.getString(R.string.ep_expand_text);
        contractText = context.getString(R.string.ep_contract_text);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            maxLine = ta.getInt(R.styleable.ExpandableTextView_ep_max_line, maxLine);
            String t = ta.getString(R.styleable.ExpandableTextView_ep_expand_text);
            expandText = t != null ? t : expandText;
            t = ta.getString(R.styleable.ExpandableTextView_ep_contract_text);
            contractText = t != null ? t : contractText;
            expandColor = ta.getColor(R.styleable.ExpandableTextView_ep_expand_color, expandColor);
            contractColor = ta.getColor(R.styleable.ExpandableTextView_ep_contract_color, contractColor);
            needContract = ta.getBoolean(R.styleable.ExpandableTextView_ep_need_contract, needContract);
            ta.recycle();
        }
        // Lets the ClickableSpan action words receive taps; the transparent highlight keeps a
        // tapped word from being tinted.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /** Text from the server, with its "[[code point]]" emoji tokens turned into emoji. */
    public void setEmojiContent(String text) {
        setContent(StringUtils.phraseStr2EmojiText(text));
    }

    public void setContent(CharSequence text) {
        content = text == null ? "" : text;
        // New text always starts folded; laidOutWidth is cleared so the next layout renders again
        // even at an unchanged width.
        status = StatusType.STATUS_CONTRACT;
        laidOutWidth = -1;
        render();
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.listener = listener;
    }

    @Override
    public StatusType getStatus() {
        return status;
    }

    @Override
    public void setStatus(StatusType status) {
        this.status = status;
        render();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // render is posted to run after this layout pass, since it calls setText and so may ask
        // for another layout.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && width != laidOutWidth) {
            laidOutWidth = width;
            post(this::render);
        }
    }

    private void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is 0, so the whole text is shown; the render posted
        // from onLayout cuts it later.
        if (width <= 0) {
            setText(content);
            return;
        }
        TextPaint paint = getPaint();
        Layout full = StaticLayout.Builder.obtain(content, 0, content.length(), paint, width).build();
        // Text that fits needs no action word, and status has no effect on it.
        if (full.getLineCount() <= maxLine) {
            setText(content);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (status == StatusType.STATUS_EXPAND) {
            sb.append(content);
            if (needContract) {
                sb.append(' ');
                appendAction(sb, contractText, contractColor, StatusType.STATUS_CONTRACT);
            }
        } else {
            int end = full.getLineEnd(maxLine - 1);
            // Example: width 300 and an ellipsis plus word measuring 60 leave room 240, so a last
            // line measuring 280 loses chars from its end until it measures 240 or less. A room
            // below zero empties the last line.
            float room = width - paint.measureText(ELLIPSIS + expandText);
            // Cut the last shown line back until the ellipsis and the expand word fit on it.
            int lineStart = full.getLineStart(maxLine - 1);
            while (end > lineStart && paint.measureText(content, lineStart, end) > room) {
                end--;
            }
            // Trailing whitespace is dropped so the ellipsis follows the last word directly.
            while (end > lineStart && Character.isWhitespace(content.charAt(end - 1))) {
                end--;
            }
            sb.append(content.subSequence(0, end)).append(ELLIPSIS);
            appendAction(sb, expandText, expandColor, StatusType.STATUS_EXPAND);
        }
        setText(sb);
    }

    private void appendAction(SpannableStringBuilder sb, String word, int color, StatusType next) {
        int start = sb.length();
        sb.append(word);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Status changes before the listener is called, so getStatus inside the callback
                // already returns next.
                status = next;
                render();
                if (listener != null) {
                    listener.onClick(next);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The action word takes its own color and no underline, instead of the default
                // link look.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
