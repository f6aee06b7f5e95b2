/*
 * Shows a fixed success message sized in the constructor: the width is 70% of the screen's shorter
 * side and the height wraps the content.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.vcameraclient.R;

/**
 * @ClassName SaveWeightHeightSuccessDialog
 * @Description 保存身高体重成功弹框
 */
public class SaveWeightHeightSuccessDialog extends VDialog {

    public SaveWeightHeightSuccessDialog(Context context) {
        super(context, "Save_Weight_Height_Success_Dialog");
        this.isBackCancel = true;
        initViewLayoutParams(context);
    }

    private void initViewLayoutParams(Context context) {
        View view = View.inflate(context, R.layout.dialog_save_info_suceess_layout, null);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dialogWidth = 0;
        // Taking the shorter side keeps the width the same in either orientation: 1920x1080
        // landscape and 1080x1920 portrait both give (int)(0.7*1080) = 756 px.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            dialogWidth = (int) (0.7 * displayMetrics.heightPixels);
        } else {
            dialogWidth = (int) (0.7 * displayMetrics.widthPixels);
        }
        setContentView(view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
