/*
 * A dialog that steps through a sequence of install tips. Each page pairs the string at one index
 * of a string-array resource with the drawable at the same index of a typed-array resource. The
 * button shows the next page, reads as a confirm label on the last page, and closes the dialog
 * once the last page has been shown. The dialog's size is based on the screen's shorter and longer
 * sides, so it stays the same in either orientation.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class AdasInstallTipsDialog extends VDialog implements View.OnClickListener{
    private View viewDialog;
    private TextView tvContent;
    private Button btStart;
    private ImageView ivAdasTipsBg;
    /**
     * Index of the next page to show; it equals the number of pages already shown.
     */
    private int currentNum=0;
    /**
     * Number of pages, recorded by each call to nextStep.
     */
    private int totalNum=0;

    public AdasInstallTipsDialog(Context context){
        super(context, "ADAS_Install_Tips_Dialog");
        isBackCancel = true;
        initView(context);
        initListener();
        initViewLayoutParams(context);
    }

    private void initView(Context context){
        viewDialog = View.inflate(context, R.layout.dialog_adas_install_tips_layout, null);
        tvContent = (TextView) viewDialog.findViewById(R.id.dialog_content);
        btStart = (Button) viewDialog.findViewById(R.id.bt_start);
        ivAdasTipsBg = (ImageView) viewDialog.findViewById(R.id.iv_adas_tips_bg);
        // Shows page 0 while the dialog is being built, leaving currentNum at 1.
        nextStep();
    }

    private void initListener() {
        btStart.setOnClickListener(this);
    }

    private void initViewLayoutParams(Context context){
        int width;
        int height;
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        width = (int) ((float) metric.widthPixels * 0.7);
        height = (int) ((float) metric.heightPixels * 0.45);

        // In landscape the sides are swapped. For example, 1080x1920 gives 756x864, and 1920x1080
        // also gives 756x864.
        if(metric.widthPixels>metric.heightPixels){
            width = (int) ((float) metric.heightPixels * 0.7);
            height = (int) ((float) metric.widthPixels * 0.45);
        }

        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
    }


    public void nextStep(){
        String[] strings = getContext().getResources().getStringArray(R.array.item_adas_install_tips_content);
        TypedArray bgs = getContext().getResources().obtainTypedArray(R.array.item_adas_install_tips_bg);
       if(currentNum>strings.length){
           return;
       }
        // The background array needs at least as many entries as the string array.
        ivAdasTipsBg.setImageDrawable(bgs.getDrawable(currentNum));
        tvContent.setText(strings[currentNum]);
        int textId=R.string.do_next;
        // The last index gets the confirm label; with three tips, only index 2 does.
        if(currentNum>=strings.length-1){
            textId = R.string.comm_btn_confirm1;
        }
        btStart.setText(getContext().getString(textId));
        // Releases the TypedArray once its drawable has been read.
        bgs.recycle();
        totalNum=strings.length;
        currentNum++;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_start:
                // After the last page is shown, currentNum equals totalNum. With three tips, 3 >
                // 2, so the dialog is dismissed.
                if(currentNum>totalNum-1){
                    dismiss();
                }else
                    nextStep();
                break;
        }
    }


}
