/*
 * The album list's empty-state view, built in code as a centred vertical stack: a spinner, an
 * image and three texts. Each text hides itself when it is empty, the image hides when it has no
 * resource, and showLoading swaps between the spinner and the filled parts.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The album list's empty state: image, title, description and a note at the bottom; while
 * loading it shows a spinner instead. The setters chain.
 */
public class AlbumListEmptyView extends LinearLayout {
    private final ProgressBar loading;
    private final ImageView image;
    private final TextView title;
    private final TextView des;
    private final TextView bottomDes;

    public AlbumListEmptyView(Context context) {
        this(context, null);
    }

    public AlbumListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Density turns the dp top gaps below into pixels; for example, 12dp at density 3 is 36px.
        float d = getResources().getDisplayMetrics().density;
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading);
        image = new ImageView(context);
        addView(image);
        // Title: 16sp, dark grey, 12dp gap above. Like every text here, it starts GONE until a
        // setter gives it text.
        title = text(context, 16, 0xFF333333, (int) (12 * d));
        des = text(context, 13, 0xFF999999, (int) (8 * d));
        bottomDes = text(context, 12, 0xFF999999, (int) (24 * d));
    }

    /**
     * Adds the view in call order, so the order of these calls sets the stacking order of the
     * texts.
     */
    private TextView text(Context context, int sp, int color, int top) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, top, 0, 0);
        tv.setVisibility(GONE);
        addView(tv);
        return tv;
    }

    /**
     * Null or empty text hides the view, so a cleared field takes no space.
     */
    private static void show(TextView tv, CharSequence s) {
        tv.setText(s);
        tv.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
    }

    /**
     * Resource 0 hides the image but leaves its previous drawable in place.
     */
    public AlbumListEmptyView setImgResId(int resId) {
        if (resId != 0) {
            image.setImageResource(resId);
        }
        image.setVisibility(resId != 0 ? VISIBLE : GONE);
        return this;
    }

    public AlbumListEmptyView setTitle(CharSequence text) {
        show(title, text);
        return this;
    }

    public AlbumListEmptyView setDes(CharSequence text) {
        show(des, text);
        return this;
    }

    public AlbumListEmptyView setBottomDes(CharSequence text) {
        show(bottomDes, text);
        return this;
    }

    /** While loading only the spinner shows; afterwards the empty state does. */
    public AlbumListEmptyView showLoading(boolean isLoading) {
        loading.setVisibility(isLoading ? VISIBLE : GONE);
        // When loading ends, each part comes back only if it has content: a drawable or non-empty
        // text.
        image.setVisibility(isLoading || image.getDrawable() == null ? GONE : VISIBLE);
        title.setVisibility(isLoading || TextUtils.isEmpty(title.getText()) ? GONE : VISIBLE);
        des.setVisibility(isLoading || TextUtils.isEmpty(des.getText()) ? GONE : VISIBLE);
        bottomDes.setVisibility(isLoading || TextUtils.isEmpty(bottomDes.getText()) ? GONE : VISIBLE);
        return this;
    }

    /** After a load: the spinner stops and the empty state shows only when the list is empty. */
    public void handleEmpty(boolean isEmpty) {
        showLoading(false);
        // The whole view is hidden when the list has items and shown when it is empty.
        setVisibility(isEmpty ? VISIBLE : GONE);
    }
}
