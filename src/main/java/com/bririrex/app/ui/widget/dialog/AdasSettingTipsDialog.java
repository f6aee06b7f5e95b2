/*
 * Shows a tips dialog that explains one ADAS setting item. The constructor inflates the layout,
 * wires the close icon and sizes the content to a portrait-shaped share of the screen.
 * update(position) then fills the title, text and background image from three parallel resource
 * arrays using the same index.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

/**
 * @desc adas设置中对相应选项的解释
 */
public class AdasSettingTipsDialog extends VDialog implements View.OnClickListener {

    private ImageView ivAdasTipsBg, ivClose;
    private TextView tvTitle, tvContent;
    private View viewDialog;

    public AdasSettingTipsDialog(Context context) {
        super(context, "ADAS_Setting_Tips_Dialog");

        isBackCancel = true;
        initView(context);
        initListener();
        // initView has to run before initListener and initViewLayoutParams, because both use views
        // that it creates.
        initViewLayoutParams(context);
    }

    private void initListener() {
        ivClose.setOnClickListener(this);
    }

    private void initView(Context context) {
        viewDialog = View.inflate(context, R.layout.dialog_adas_setting_tips_layout, null);
        tvTitle = viewDialog.findViewById(R.id.dialog_title);
        tvContent = viewDialog.findViewById(R.id.dialog_content);
        ivClose = viewDialog.findViewById(R.id.iv_close);
        ivAdasTipsBg = viewDialog.findViewById(R.id.iv_adas_tips_bg);
    }

    private void initViewLayoutParams(Context context) {
        int width;
        int height;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Worked example: on a 1080x2340 portrait screen the width is 756 and the height is 1450
        // (1450.8 truncated). On the same screen in landscape, the swap below gives the same
        // 756x1450 size.
        width = (int) (dm.widthPixels * 0.7);
        height = (int) (dm.heightPixels * 0.62);

        // 横屏
        if (dm.widthPixels > dm.heightPixels) {
            // 使弹框是竖屏方向
            width = (int) (dm.heightPixels * 0.7);
            height = (int) (dm.widthPixels * 0.62);
        }

        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * 更新dialog
     *
     * @param position 数据位置
     */
    public AdasSettingTipsDialog update(int position) {
        String[] titles = getContext().getResources().getStringArray(R.array.item_adas_advanced_setting_title);
        String[] content = getContext().getResources().getStringArray(R.array.item_adas_advanced_setting_content);
        TypedArray array = getContext().getResources().obtainTypedArray(R.array.item_adas_advanced_setting_bg);

        // The index must be valid in all three arrays. Otherwise the views keep whatever they
        // showed before, or the layout defaults.
        if (position >= 0 && position < titles.length && position < content.length && position < array.length()) {
            tvTitle.setText(titles[position]);
            tvContent.setText(content[position]);
            ivAdasTipsBg.setImageDrawable(array.getDrawable(position));
        }

        // The TypedArray is recycled on both paths, including when the index was rejected.
        array.recycle();
        // Returns this so a caller can chain update(...) with a show call.
        return this;
    }

}
