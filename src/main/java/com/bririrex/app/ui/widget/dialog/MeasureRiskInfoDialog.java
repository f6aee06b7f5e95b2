/*
 * Shows a warning dialog whose confirm button stays disabled while a countdown runs after each
 * show, and reports confirm and close clicks to an OnClickListener. The constructor inflates the
 * layout, wires both buttons to this class and sizes the window. show starts the countdown, and
 * dismiss stops it by removing the pending Runnable. Clicks reach the listener only when one is
 * set.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class MeasureRiskInfoDialog extends VDialog implements View.OnClickListener {
    private View viewDialog;
    private TextView tvTitle, tvContent, tvConfirm, tvClose;
    private Runnable runnable;
    private Handler handle;

    public interface OnClickListener {
        void onConfirm(MeasureRiskInfoDialog dialog);
        void onClose(MeasureRiskInfoDialog dialog);
    }

    private OnClickListener mListener;

    public MeasureRiskInfoDialog(Context context) {
        super(context, "Measure_Risk_Info_Dialog");
        this.isBackCancel = true;
        initView(context);
        initListener();
        // Sizing comes last because it passes viewDialog, which initView assigns.
        initViewLayoutParams(context);
    }

    /**
     * 控制确定按钮，倒计时10秒后才可点击
     */
    private void initHandler() {
        final String contentText = getContext().getResources().getString(R.string.title_measure_speed_warning_agree);
        handle = new Handler();
        // Disabled again on every show, and the new Runnable starts its own count at 10, so each
        // show runs the full countdown.
        tvConfirm.setEnabled(false);
        // The count is shown and then decremented. It shows 10 down to 1, then the plain text at
        // the 11th tick, about 10 seconds after show.
        runnable = new Runnable() {
            int count = 10;
            @Override
            public void run() {
                if (count <= 0) {
                    tvConfirm.setText(contentText);
                    tvConfirm.setEnabled(true);
                    handle.removeCallbacks(runnable);
                } else {
                    tvConfirm.setText(contentText + "(" + count + ")");
                    count--;
                    handle.postDelayed(runnable, 1000);
                }
            }
        };
        handle.post(runnable);
    }

    private void initListener() {
        tvConfirm.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    private void initView(Context context) {
        viewDialog = View.inflate(context, R.layout.dialog_warning_info_layout, null);
        tvTitle = viewDialog.findViewById(R.id.dialog_title);
        tvContent = viewDialog.findViewById(R.id.dialog_content);
        tvConfirm = viewDialog.findViewById(R.id.dialog_confirm);
        tvClose = viewDialog.findViewById(R.id.dialog_close);
    }

    private void initViewLayoutParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 70% of the shorter side by 40% of the longer: 1080x1920 gives 756x768 in either
        // orientation.
        int dlgWidth = (int) (dm.widthPixels *0.7);
        int dlgHeight = (int) (dm.heightPixels *0.4);
        if (dm.widthPixels > dm.heightPixels) {
            dlgWidth = (int) (dm.heightPixels * 0.7);
            dlgHeight = (int) (dm.widthPixels * 0.4);
        }
        setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
    }

    @Override
    public void show() {
        super.show();
        // Each show creates a new Handler and Runnable, replacing the fields, and posts the first
        // tick at once.
        initHandler();
    }

    @Override
    public void dismiss() {
        // Dismissing before show() was ever called skips the handler, because it is still null.
        // Clearing both fields stops any pending tick.
        super.dismiss();
        if (handle != null) {
            handle.removeCallbacks(runnable);
        }
        handle = null;
        runnable = null;
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, neither button does anything, not even dismiss. The listener
        // receives this dialog so it can close it.
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        // Clicks on any other view id are ignored.
        if (id == R.id.dialog_confirm) {
            mListener.onConfirm(this);
        } else if (id == R.id.dialog_close) {
            mListener.onClose(this);
        }
    }
}
