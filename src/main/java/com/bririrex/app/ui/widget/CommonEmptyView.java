/*
 * Builds an empty-state panel in code: a vertical, centred stack of an image, a text and a button,
 * with both the panel and the button hidden at first. Each show method fills the image and text,
 * decides whether the button is visible, then calls showEmpty, which makes this panel visible and
 * hides the anchor view; hideEmpty reverses both. The button appears only when it has text, so
 * setBtnStr has to come before setBtnClickListener or a show call. emptyImg and emptyContent hold
 * the normal state so that showNormalEmpty can restore it after showNoNetWork has overwritten the
 * image and text.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.bririrex.vcameraclient.R;

/**
 * Empty state of a list: an image, a text and an optional button. It takes the place of its
 * anchor view (the list): showing it hides the anchor and hideEmpty() brings the anchor back.
 */
public class CommonEmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView contentView;
    private final TextView button;
    private View anchorView;
    @DrawableRes
    private int emptyImg = R.drawable.ic_msg_nodata;
    @StringRes
    private int emptyContent;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts the dp paddings below to pixels.
        float d = getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        addView(imageView);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(0xFF999999);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, (int) (12 * d), 0, 0);
        addView(contentView);
        button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(0xFF3F8CFF);
        button.setPadding((int) (20 * d), (int) (10 * d), (int) (20 * d), (int) (10 * d));
        button.setVisibility(GONE);
        addView(button);
        // Starts hidden, so nothing appears until a show method runs.
        setVisibility(GONE);
    }

    /** The view that this one replaces while empty. */
    public void setAnchorView(View anchor) {
        anchorView = anchor;
    }

    public void setImg(@DrawableRes int resId) {
        // Kept so that showNormalEmpty can put this image back after the network-error image
        // replaced it.
        emptyImg = resId;
        imageView.setImageResource(resId);
    }

    public void setContent(@StringRes int resId) {
        // The resource id is kept so that showNormalEmpty can reapply it.
        emptyContent = resId;
        contentView.setText(resId);
    }

    public void setContent(CharSequence text) {
        // Zero means there is no resource, so showNormalEmpty leaves whatever text the view holds
        // at that time.
        emptyContent = 0;
        contentView.setText(text);
    }

    public void setBtnStr(@StringRes int resId) {
        button.setText(resId);
    }

    public void setBtnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
        // Shown only with a non-null listener and non-empty text; a null listener hides it again.
        button.setVisibility(listener != null && button.getText().length() > 0 ? VISIBLE : GONE);
    }

    /** Shows the configured empty image and text; withButton also shows the button. */
    public void showNormalEmpty(boolean withButton) {
        imageView.setImageResource(emptyImg);
        // Reapplies the text only when it came from a resource; text set as a CharSequence is left
        // as it is.
        if (emptyContent != 0) {
            contentView.setText(emptyContent);
        }
        button.setVisibility(withButton && button.getText().length() > 0 ? VISIBLE : GONE);
        showEmpty();
    }

    public void showNormalEmpty() {
        showNormalEmpty(false);
    }

    /** Shows the network-error state, with the button when one was set up. */
    public void showNoNetWork() {
        // hasOnClickListeners turns true once a listener is set; the button still needs text to
        // appear.
        showNoNetWork(button.hasOnClickListeners());
    }

    public void showNoNetWork(boolean withButton) {
        imageView.setImageResource(R.drawable.comm_empty_inexist);
        contentView.setText(R.string.common_empty_network_error);
        button.setVisibility(withButton && button.getText().length() > 0 ? VISIBLE : GONE);
        showEmpty();
    }

    private void showEmpty() {
        setVisibility(VISIBLE);
        if (anchorView != null) {
            // GONE removes the anchor from the layout so that this panel can take its space.
            anchorView.setVisibility(GONE);
        }
    }

    public void hideEmpty() {
        setVisibility(GONE);
        if (anchorView != null) {
            anchorView.setVisibility(VISIBLE);
        }
    }
}
