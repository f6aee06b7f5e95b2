/*
 * Shows a progress dialog whose bar, title and description come from an inflated layout, sized to
 * the screen when it is built. Callers set the bar's maximum and then push progress values with a
 * description line, such as the text from getUpdateProgressText, which formats byte counts as KB
 * or MB with a percentage. show passes the timeOut field to the base dialog, while showNonTimeOut
 * uses the plain base show.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * DESC : 进度条对话框
 */

public class VProgressBarDialog extends VDialog {

    public View viewDialog;
    private ProgressBar progressBar;
    private TextView progressTitle, progressDesc;
    private ImageView closeDialog;
    /**
     * Default maximum, kept when setMaxScale is given a value outside 1 to 1000.
     */
    private int maxScale = 100;
    private int timeOut = 90;
    private int dialogLayoutResId;

    public VProgressBarDialog(Context context, int maxScale, String progressTitle) {
        this(context, maxScale, progressTitle, R.layout.dialog_progress_bar);
    }

    public VProgressBarDialog(Context context, int maxScale, String progressTitle, @LayoutRes int dialogLayoutId) {

        super(context, "V_ProgressBar_Dialog");
        this.dialogLayoutResId = dialogLayoutId;
        // init must run before setMaxScale and setProgressText, since those write to the views it
        // looks up.
        init();
        setMaxScale(maxScale);
        setProgressText(progressTitle);

        DisplayMetrics dm = DisplayUtils.getDisplaySize(context);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Portrait screens get 93.6% of the width and 25% of the height, others half the width and
        // 40%; on 1080x2340 that is 1010x585 pixels.
        if (w < h){
            setViewLayoutParams((int)(w * 0.936), (int)(h * 0.25));
            return;
        }
        setViewLayoutParams((int)(w * 0.5), (int)(h * 0.4));
    }

    private void init() {
        viewDialog = getLayoutInflater().inflate(getDialogLayoutResId(), null);
        progressBar = viewDialog.findViewById(R.id.progressBar);
        progressTitle = viewDialog.findViewById(R.id.progress_title);
        progressDesc = viewDialog.findViewById(R.id.progress_desc);
        closeDialog = viewDialog.findViewById(R.id.btn_close_dialog);
    }

    public int getDialogLayoutResId() {
        // A zero id from the constructor falls back to the default layout.
        return dialogLayoutResId == 0 ? R.layout.dialog_progress_bar : dialogLayoutResId;
    }

    public String getFileSize2MB(long size) {
        String result = "";
        // Under 1 MiB the result is whole KB with truncation (512000 gives 500KB); otherwise the
        // float MB text is padded with zeros and cut to two decimals, so 1572864 gives 1.5000 and
        // then 1.50MB.
        if (size < 1024 * 1024) {
            result = size / 1024 + "KB";
        } else {
            float mb = size / 1024.0F / 1024.0F;
            String mbStr = String.valueOf(mb) + "000";
            String last = mbStr.substring(0, String.valueOf((int) mb).length() + 3) + "MB";
            result = last;
        }
        return result;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public String getUpdateProgressText(long spaceSize,long currentSize){
        StringBuilder stringBuilder = new StringBuilder();
        // A non-positive total yields an empty string; for 524288 of 1048576 the text is
        // 512KB/1.00MB(50%), with the percent truncated by integer division.
        if (spaceSize > 0){
            stringBuilder.append(getFileSize2MB(currentSize));
            stringBuilder.append("/");
            stringBuilder.append(getFileSize2MB(spaceSize));
            stringBuilder.append("(");
            stringBuilder.append(currentSize * 100 / spaceSize);
            stringBuilder.append("%)");
        }
        return stringBuilder.toString();
    }

    public void setMaxScale(int maxScale) {
        if (maxScale > 0 && maxScale < 1001) {
            this.maxScale = maxScale;
            progressBar.setMax(maxScale);
        }
    }


    public void setProgress(int progress, String desc) {
        // Out-of-range values leave the bar unchanged, but the description is still updated.
        if (progress >= 0 && progress <= maxScale)
            progressBar.setProgress(progress);
        progressDesc.setText(desc);
    }

    public void setProgressText(String progressTitle) {
        this.progressTitle.setText(progressTitle);
    }

    public void setViewLayoutParams(int width, int height) {
        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void show() {
        super.show(timeOut);
    }

    public void showNonTimeOut(){
        super.show();
    }
}
