/*
 * A flow reminder dialog with an info text, cancel and confirm buttons and an optional "don't
 * remind again" toggle. The width comes from the caller and the height wraps the content. Tapping
 * the toggle row flips isCheck and redraws its icon. Cancel runs the overridable onCancel hook and
 * then dismisses, unless setOnCancelListener has replaced that behavior. Callers attach their own
 * confirm handler and read isCheck to learn the toggle state.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.vcameraclient.R;

/***
 * 流量提醒对话框
 */
public class FlowRemindDialog extends VDialog {
    //标题
    private TextView text;
    //取消按钮
    private TextView cancel;
    //确认按钮
    private TextView confirm;
    
    
    //不再提示的checkbox
    private TextView tvRemindTxt;
    private ImageView btnDutyConfirm;
    private View noRemindLy;
    /**
     * Holds the "don't remind" state. setCheck only redraws the icon, while check also stores the
     * value here.
     */
    private boolean isCheck = false;
    
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;
   
    private Context mContext;
   
    private DisplayMetrics dm;
    
    /**
     * 创建一个流量提醒的Dialog
     * 
     * @param context 使用此Dialog的上下文
     * @param infoText 标题文字
     * @param width dialog的宽度
     * @param height dialog的高度
     * @param showNoRemind 是否显示不在提示
     */
    public FlowRemindDialog(Context context,String infoText, int width, int height, boolean showNoRemind) {
        super(context, "waiting_cancel_dlg");
        mContext = context;

        dm = context.getResources().getDisplayMetrics();

        // Views are looked up through the dialog after this call; lookups made before
        // setContentView would find nothing.
        setContentView(View.inflate(context, R.layout.flow_remind_dialog, null),
                       new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        noRemindLy = findViewById(R.id.no_remind_ly);
        btnDutyConfirm = (ImageView) findViewById(R.id.iv_duty_confirm);
        tvRemindTxt = (TextView) findViewById(R.id.tv_remind_txt);
        // When hidden, the row is still looked up and still gets its click handler; it is just not
        // shown.
        if (!showNoRemind) {
            noRemindLy.setVisibility(View.GONE);
        }
        text = (TextView) findViewById(R.id.info_text);
        // A null infoText keeps whatever text the layout defines.
        if (infoText != null) {
            text.setText(infoText);
        }
        initListener();
    }
   
    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                
                // The hook runs before dismiss, so a subclass override still sees the dialog
                // showing.
                FlowRemindDialog.this.onCancel();
                dismiss();
            }
        });
        
        noRemindLy.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {

                // Both branches do the same thing, so each tap flips isCheck and redraws the icon
                // to match.
                if (isCheck == true) {
                    isCheck = !isCheck;
                    setCheck(isCheck);
                } 
                else {
                    isCheck = !isCheck;
                    setCheck(isCheck);
                }
                
            }
        });
        
        // Draws the unchecked icon at start, because isCheck begins as false.
        setCheck(isCheck);
    }
    
    /**
     * Unlike setCheck, this also updates isCheck, so isCheck() reflects calls made from outside.
     */
    public void check(boolean checked){
        if(checked){
            btnDutyConfirm.setImageResource(R.drawable.ic_file_selected);
        }else{
            btnDutyConfirm.setImageResource(R.drawable.ic_file_unselected);
        }
        isCheck = checked;
    }
   
    public TextView getCancelBtn() {
        return cancel;
    }
    
    public TextView getConfirmBtn() {
        return confirm;
    }

    /**
     * 取消按钮点击事件
     */
    public void onCancel() {}
    
    
    public TextView getContent() {
        return text;
    }

    /**
     *获取标题文本框内的文字
     */
    public String getText() {
        // Leading and trailing spaces are removed, so "  abc " is returned as "abc".
        return text.getText().toString().trim();
    }
    
    public boolean isCheck() {
        return isCheck;
    }
    
    /**
     * 设置取消按钮的文字
     * @param cancelText 文字
     */
    public void setCancelBtnText(String cancelText) {
        cancel.setText(cancelText);
    }
    
    /**
     * 是否选中“不再提示”
     */
    public void setCheck(boolean checked) {
        if(checked){
            btnDutyConfirm.setImageResource(R.drawable.ic_file_selected);
        }else{
            btnDutyConfirm.setImageResource(R.drawable.ic_file_unselected);
        }
    }
    
    /**
     * 设置确认按钮的文字
     * @param confirmText 文字
     */
    public void setConfirmBtnText(String confirmText) {
        confirm.setText(confirmText);
    }
    
    /**
     * 设置确认按钮的点击事件
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }
    
    /**
     * 设置标题
     */
    public void setHint(String arg) {
        // When StringUtils reports the argument as empty, the hint is cleared rather than set to
        // the argument.
        if (StringUtils.isEmpty(arg)) {
            text.setHint("");
        } else {
            text.setHint(arg);
        }
    }
    
    /**
     * 设置取消按钮的点击事件
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // Replaces the default cancel handler, so onCancel and the automatic dismiss no longer run
        // unless the new listener does them.
        cancel.setOnClickListener(listener);
    }
 
    /**
     * 设置不再提示的事件
     */
    public void setRemindListener(View.OnClickListener listener) {
        // Replaces the built-in toggle handler, so isCheck and the icon stop changing unless the
        // new listener calls check.
        noRemindLy.setOnClickListener(listener);
    }
    
    /**
     * 设置不再提示文本框内的内容
     */
    public void setRemindText(String remindText) {
        tvRemindTxt.setText(remindText);

    }

}
