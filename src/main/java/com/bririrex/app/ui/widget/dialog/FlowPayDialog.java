/*
 * Shows the result of a payment as a dialog, sized to 80% of the shorter screen side. Its width is
 * fixed and its height wraps the content. The close icon and the bottom text forward clicks to an
 * optional listener that can be set at any time. setPayStatus switches the status text, the status
 * icon, the bottom button label and the visibility of price and description between the success
 * and failure states.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class FlowPayDialog extends VDialog {
    // 支付成功
    public static final int PAY_SUCCESS = 0;
    // 支付失败
    public static final int PAY_FAIL = 1;
    
    /**
     * Size in pixels of the square status icon: 30dp converted in the constructor, then used as
     * the drawable bounds in setPayStatus.
     */
    private int DRABLEWIDTH = 0;
    
    private Context context;
    
    private TextView payStatusTv;
    private TextView payPriceTv;
    private TextView payDescTv;
    private TextView bottomTv;
    private ImageView closeIv;
    
    private int dlgWidth;
    
    private int dlgHeight;
    
    private OnFlowPayDialogClickListener onFlowPayDialogClickListener;
    
    public FlowPayDialog(Context context) {
        super(context, "general_no_button_dlg");
        this.context = context;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_pay_layout, null);
        this.payStatusTv = (TextView) root.findViewById(R.id.tv_paystatus);
        this.payPriceTv = (TextView) root.findViewById(R.id.tv_pay_price);
        this.payDescTv = (TextView) root.findViewById(R.id.tv_pay_des);
        this.bottomTv = (TextView) root.findViewById(R.id.tv_pay_result);
        this.closeIv = (ImageView) root.findViewById(R.id.iv_close);
        
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // In portrait the width is 80% of the screen width, for example 1080 px gives 864. The
        // check below switches to the height in landscape, so 1920x1080 also gives 864.
        dlgWidth = (int) (display.widthPixels  * 0.8);
        if (display.widthPixels > display.heightPixels) {
            dlgWidth = (int) (display.heightPixels  * 0.8);
        }

        // Only the width is fixed; the height follows the inflated layout.
        setContentView(root, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must be set before setPayStatus runs, since the icon bounds are built from it.
        DRABLEWIDTH = DisplayUtils.dip2px(context, 30.0f);
        initListener();
    }
    
    
    /**
     * The listener is read at click time, not when the handler is attached, so it can be set or
     * replaced after construction. While it is null, clicks do nothing.
     */
    private void initListener(){
        closeIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(onFlowPayDialogClickListener != null){
                  onFlowPayDialogClickListener.close();
                }
            }
        });
        bottomTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(onFlowPayDialogClickListener != null){
                  onFlowPayDialogClickListener.confirm();
                }
            }
        });
    }

    /**
     * 监听事件
     */
    public interface OnFlowPayDialogClickListener {
        void close();
        void confirm();
    }


    /**
     * Receives close from the close icon and confirm from the bottom text.
     */
    public void setOnFlowPayDialogClickListener(OnFlowPayDialogClickListener onFlowPayDialogClickListener) {
        this.onFlowPayDialogClickListener = onFlowPayDialogClickListener;
    }
    
    public void setPayPrice(String price) {
        payPriceTv.setText(price);
    }
    
    /**
     * 设置支付状态
     * @param mPayStatus 0 支付成功，1 支付失败
     */
    public void setPayStatus(int mPayStatus) {
        // Only PAY_SUCCESS and PAY_FAIL are handled; any other value leaves the views unchanged.
        if (mPayStatus == PAY_SUCCESS) {
            this.payStatusTv.setText(context.getString(R.string.title_pay_success));

            Drawable suceDrawable = context.getResources().getDrawable(R.drawable.ic_pay_success);
            // setCompoundDrawables draws the drawable with its existing bounds, so they must be
            // set here. Without them the icon would have no size.
            suceDrawable.setBounds(0, 0, DRABLEWIDTH, DRABLEWIDTH);
            this.payStatusTv.setCompoundDrawables(suceDrawable, null, null, null);

            bottomTv.setText(context.getString(R.string.title_return_home));
            payPriceTv.setVisibility(View.VISIBLE);
            payDescTv.setVisibility(View.VISIBLE);
        } else if (mPayStatus == PAY_FAIL) {
            payStatusTv.setText(context.getString(R.string.title_pay_fail));

            Drawable failDrawable = context.getResources().getDrawable(R.drawable.ic_pay_fail);
            failDrawable.setBounds(0, 0, DRABLEWIDTH, DRABLEWIDTH);
            payStatusTv.setCompoundDrawables(failDrawable, null, null, null);

            bottomTv.setText(context.getString(R.string.title_repay));
            // 隐藏
            payPriceTv.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the price's space in the layout, while GONE removes the
            // description's space entirely.
            payDescTv.setVisibility(View.GONE);
        }
    }
    
    public void setPaydesc(String payDesc) {
        payDescTv.setText(payDesc);
    }
    
    /**
     * Overrides the description visibility chosen by setPayStatus. Calling setPayStatus afterwards
     * sets it back.
     */
    public void setPaydescVisble(boolean visble){
        payDescTv.setVisibility(visble?View.VISIBLE:View.GONE);
    }

}
