/*
 * Builds PopupWindow instances and places them on screen relative to an anchor view. One path
 * turns a string array into a vertical column of buttons separated by divider images. The show
 * methods measure a content view, create a PopupWindow and place it at absolute screen coordinates
 * taken from the anchor's on-screen location and a position constant. Every show method replaces
 * the single popupWindow field, so dismiss only closes the most recently shown window. Button
 * clicks from the string-array path go to the listener stored with setOnItemClickListener, which
 * each click reads at that moment, so it can be set before or after showing.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bririrex.vcameraclient.R;

/**
 * 弹出pop windows 显示
 */
public class PopupView {
    /**
     * Position constants for the pos argument of the show methods; each method handles only some
     * of them, and a value it does not handle leaves the computed x and y at 0.
     */
    public static final int POS_LEFT = 0;
    public static final int POS_RIGHT = 1;
    public static final int POS_TOP = 2;
    public static final int  POS_BOTTOM = 3;
    public static final int POS_BOTTOM_LEFT = 4;
    public static final int POS_TOP_LEFT = 5;
    public static final int POS_CENTER = 6;
    /**
     * Read when a generated button is clicked, not when the button is created.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Holds the last window created by any show method; every show reassigns it, and dismiss or
     * the dismiss listener of the changeWindow overload clears it.
     */
    private PopupWindow popupWindow;

    /**
     * Divider placed between buttons, stretched to the column width, with its height coming from
     * its drawable.
     */
    private ImageView getImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.comm_popup_side);
        LinearLayout.LayoutParams imageParams = null;
        imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParams);
        return imageView;
    }

    /**
     * Buttons are added in array order with a divider after each one except the last, so n values
     * give n buttons and n-1 dividers, and an empty array yields an empty column; each button's
     * tag is its array index.
     */
    private View getView(Context context, String[] values) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.drawable.comm_dark_black_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
        Button bt = null;
        ImageView imageView = null;
        for (int i = 0; i < values.length; i++) {
            if (i != values.length - 1) {
                bt = createButton(context, values[i], i);
                imageView = getImageView(context);
                layout.addView(bt);
                layout.addView(imageView);
            } else {
                bt = createButton(context, values[i], i);
                layout.addView(bt);
            }
        }
        return layout;
    }

    /**
     * The tag is the button's index in the values array. A click passes that index to the stored
     * item listener as both position and id.
     */
    protected Button createButton(Context context, String text, int tag) {
        Button bt = new Button(context);
        bt.setText(text);
        bt.setTextColor(context.getResources().getColor(R.color.widget_popupview_btn_textcolor));
        bt.setTag(tag);
        bt.setPadding(20, 15, 20, 15);
        bt.setBackgroundColor(Color.TRANSPARENT);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The AdapterView argument is null because no adapter view exists here, so
                    // listeners must rely only on position or id, which both carry the tag index.
                    itemClickListener.onItemClick(null, v, tag, tag);
                }
            }
        });
        return bt;
    }

    /**
     * Precondition: context must be an Activity, or the cast throws ClassCastException; changing
     * the window alpha dims the whole activity window behind any popup.
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        //0.0-1.0
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Nulling the field makes repeated calls harmless and lets the next show create a fresh
     * window.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Centres the popup on the anchor's midline instead of aligning edges: for POS_RIGHT, an
     * anchor at y 300 with height 100 and a popup of height 60 give y = 300 + 50 - 30 = 320, so
     * both centres sit at 350; POS_TOP and POS_TOP_LEFT are not handled here.
     */
    public PopupWindow showActionMiddleWindow(Context context, View parent, View popuview, int pos) {
        int[] pot = new int[2];
        parent.getLocationOnScreen(pot);
        // UNSPECIFIED specs let the content report its natural size; the measured width sizes the
        // window and the measured sizes feed the position arithmetic, so measuring must come
        // before both.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popuview.measure(w, h);
        popupWindow = new PopupWindow(popuview, popuview.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));

        int x = 0;
        int y = 0;
        switch (pos) {
            case POS_LEFT:
                x = pot[0] - popuview.getMeasuredWidth() + context.getResources().getDimensionPixelSize(R.dimen.sport_player_more_tip_distance);//图片左边距
                y = pot[1] + parent.getHeight() / 2 - popuview.getMeasuredHeight() / 2;
                break;
            case POS_RIGHT:
                x = pot[0] + parent.getWidth() + 5;//图片右边距
                y = pot[1] + parent.getHeight() / 2 - popuview.getMeasuredHeight() / 2;
                break;
            case POS_BOTTOM:
                x = pot[0] + parent.getWidth() / 2 - popuview.getMeasuredWidth() / 2;
                y = pot[1] + parent.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case POS_BOTTOM_LEFT:
                // Puts the popup's right edge a dimension-resource distance to the right of the
                // anchor's horizontal centre, so the popup extends leftward below the anchor.
                x = pot[0] + parent.getWidth() / 2 + context.getResources().getDimensionPixelSize(
                        R.dimen.track_detail_tip2_pop_show_distance) - popuview.getMeasuredWidth();
                y = pot[1] + parent.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case POS_CENTER:
                x = pot[0] + parent.getWidth() / 2 - popuview.getMeasuredWidth() / 2;
                y = pot[1] + parent.getHeight() / 2 - popuview.getMeasuredHeight() / 2;
                break;
            default:
                break;
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * Builds the button column and hands it to the edge-aligned pos overload; the window is not
     * returned but stays in popupWindow for dismiss.
     */
    public void showActionWindow(Context context, View parent, String[] values, int pos) {
        View popuview = getView(context, values);
        showActionWindow(context, parent, popuview, pos);
    }

    /**
     * Places the popup above the view and mostly to its left: popup width 200 and marginRight 10
     * give x = pot[0] - 130; a view at y 500 with height 80, popup height 120 and marginY 8 give y
     * = 500 + 40 - 120 - 8 = 412, so the popup's bottom sits marginY above the view's centre.
     */
    public PopupWindow showActionWindowForVideoQualitSwitch(Context context, View v, View popuview) {
        int[] pot = new int[2];
        v.getLocationOnScreen(pot);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popuview.measure(w, h);
        popupWindow = new PopupWindow(popuview, popuview.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        int marginRight = context.getResources().getDimensionPixelSize(R.dimen.popupview_video_qualit_switch_margin_right);
        int x = pot[0] - popuview.getMeasuredWidth() * 3 / 5 - marginRight;

        int marginY = context.getResources().getDimensionPixelSize(R.dimen.popupview_video_qualit_switch_margin);

        int y = pot[1] + v.getMeasuredHeight() / 2 - popuview.getMeasuredHeight() - marginY;
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * Aligns edges with fixed gaps of 5 pixels for left and right and 3 pixels for top and bottom;
     * POS_TOP_LEFT skips focus and background, so, unlike the other positions here, it does not
     * take focus.
     */
    public PopupWindow showActionWindow(Context context, View parent, View popuview, int pos) {
        int[] pot = new int[2];
        parent.getLocationOnScreen(pot);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popuview.measure(w, h);
        popupWindow = new PopupWindow(popuview, popuview.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        if (pos != POS_TOP_LEFT) {
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        }
        int x = 0;
        int y = 0;
        switch (pos) {
            case POS_LEFT:
                x = pot[0] - popuview.getMeasuredWidth() - 5;//图片左边距
                y = pot[1];
                break;
            case POS_RIGHT:
                x = pot[0] + parent.getWidth() + 5;//图片右边距
                y = pot[1];
                break;
            case POS_TOP:
                // Centres the popup horizontally on the anchor: an anchor at x 100 with width 40
                // and a popup of width 200 give x = 100 - 80 = 20, whose centre 120 matches the
                // anchor's.
                x = pot[0] - (popuview.getMeasuredWidth() - parent.getWidth()) / 2;
                y = pot[1] - popuview.getMeasuredHeight() - 3;
                break;
            case POS_TOP_LEFT:
                x = pot[0] - popuview.getMeasuredWidth() + 60;
                // Lifts the popup a quarter of its own height above the anchor's top: popup height
                // 80 puts its top 100 pixels above the anchor.
                y = pot[1] - popuview.getMeasuredHeight() * 5 / 4;
                break;
            case POS_BOTTOM:
                x = pot[0] - (popuview.getMeasuredWidth() - parent.getWidth()) / 2;
                y = pot[1] + parent.getHeight() + 3;
                break;

        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }


    /**
     * Shows the popup at the raw screen coordinates in pot, sized to its content; with
     * changeWindow true the activity is dimmed to half alpha and the dismiss listener restores
     * full alpha, so context must then be an Activity, and the listener clears popupWindow however
     * the window closes.
     */
    public PopupWindow showActionWindow(Context context, View parent, View popuview, int[] pot, boolean changeWindow) {
        int w = GridLayout.LayoutParams.WRAP_CONTENT;
        int h = GridLayout.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(popuview, w, h);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        if (changeWindow) {
            backgroundAlpha(context, 0.5f);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (changeWindow) {
                    backgroundAlpha(context, 1f);
                }
                popupWindow = null;
            }
        });
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, pot[0], pot[1]);
        return popupWindow;
    }

    /**
     * Shows at raw coordinates with no focus, no background drawable and no dismiss listener, so
     * popupWindow keeps its reference after the window closes until dismiss or another show runs.
     */
    public PopupWindow showActionWindow(Context context, View parent, View popuview, int[] pot) {
        int w = GridLayout.LayoutParams.WRAP_CONTENT;
        int h = GridLayout.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(popuview, w, h);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, pot[0], pot[1]);
        return popupWindow;
    }


    /**
     * Only POS_LEFT is positioned: the popup sits dis plus 5 pixels left of the anchor, with its
     * bottom edge on the anchor's vertical centre because the popup's full height is subtracted
     * from that centre; any other pos shows it at 0, 0.
     */
    public PopupWindow showActionWindow(Context context, View parent, View popuview, int pos, int dis) {
        int[] pot = new int[2];
        parent.getLocationOnScreen(pot);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popuview.measure(w, h);
        popupWindow = new PopupWindow(popuview, popuview.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        int x = 0;
        int y = 0;
        switch (pos) {
            case POS_LEFT:
                x = pot[0] - popuview.getMeasuredWidth() - 5 - dis;//图片左边距
                y = pot[1] + parent.getMeasuredHeight() / 2 - popuview.getMeasuredHeight();
                break;
            default:
                break;
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * The window size comes from layoutParams, not from the measurement, and position is used as
     * absolute coordinates; a null bg falls back to the transparent drawable resource.
     */
    public PopupWindow showActionWindow(Context context, View parent, View popuview, Point position, ViewGroup.LayoutParams layoutParams, Drawable bg) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popuview.measure(w, h);
        popupWindow = new PopupWindow(popuview, layoutParams.width, layoutParams.height);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        if (bg != null) {
            popupWindow.setBackgroundDrawable(bg);
        } else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, position.x, position.y);
        return popupWindow;
    }
}
