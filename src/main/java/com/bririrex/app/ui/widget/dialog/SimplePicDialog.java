/*
 * Shows a single image in a transparent, half-dimmed dialog that can close itself after a set
 * time. Instances are made only through the nested Builder, whose setters store the image and
 * margins on the dialog. onCreate applies those values when it builds the content view, and show
 * schedules the automatic dismiss.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririrex.vcameraclient.R;

public class SimplePicDialog extends AlertDialog {

    /**
     * Bound to the thread that constructs the dialog and used only to schedule the delayed
     * dismiss.
     */
    private final Handler handler = new Handler();

    @DrawableRes
    private int drawableResId = 0;

    private long duration = 0;

    private int marginTop = 0;

    private int marginBottom = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private SimplePicDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_common_pic, null);
        setContentView(view);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(.5f);
        }
        ImageView picView = view.findViewById(R.id.iv_pic);
        // Zero means "not set": the layout's own image and margins are kept, so a margin of
        // exactly 0 can't be forced through these setters.
        if (drawableResId != 0) {
            picView.setImageResource(drawableResId);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) picView.getLayoutParams();
        if (marginTop != 0) {
            layoutParams.topMargin = marginTop;
        }
        if (marginBottom != 0) {
            layoutParams.bottomMargin = marginBottom;
        }
        // onCreate runs when the dialog is first shown, so an image or margins set after that
        // don't reach the view.
        picView.setLayoutParams(layoutParams);
    }

    /**
     * Milliseconds until the automatic dismiss; 0 keeps the dialog up until it is dismissed
     * elsewhere.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setPic(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    @Override
    public void show() {
        super.show();
        // Each show drops any callbacks still queued on the handler and restarts the countdown; a
        // duration of 2000, for example, closes the dialog 2 s after the latest show.
        handler.removeCallbacksAndMessages(null);
        if (duration != 0) {
            // Any dismiss still pending from an earlier show is removed above.
            handler.postDelayed(this::dismiss, duration);
        }
    }

    /**
     * Wraps one dialog created up front. Each setter forwards to it, and build returns that same
     * instance every time.
     */
    public static class Builder {

        private final SimplePicDialog dialog;

        public Builder(Context context) {
            dialog = new SimplePicDialog(context);
        }

        public SimplePicDialog build() {
            return dialog;
        }

        public Builder setDuration(long duration) {
            dialog.setDuration(duration);
            return this;
        }

        public Builder setMarginBottom(int marginBottom) {
            dialog.setMarginBottom(marginBottom);
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            dialog.setMarginTop(marginTop);
            return this;
        }

        public Builder setPic(@DrawableRes int drawableResId) {
            dialog.setPic(drawableResId);
            return this;
        }
    }
}
