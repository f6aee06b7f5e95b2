/*
 * Shows a notice anchored to the bottom of the screen after a first activation, with a replaceable
 * tip text and one acknowledgement button. The content spans the full display width and wraps its
 * height. Pressing the button closes the dialog and then reports to the callback, which must be
 * set beforehand.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class SimFirstActivateSucDialog extends VDialog implements View.OnClickListener {

    private View viewDialog;
    private Button userKonwBtn;
    private TextView flowGiveTipTv;
    private UserKnowCallback callback;


    public SimFirstActivateSucDialog(Context context) {
        super(context ,"sim_first_activate_success_dlg");

        // Gravity and animation are set on the dialog's window before content is attached, so the
        // dialog sits at the bottom edge and uses the mystyle window animation.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.mystyle);  //添加动画

        viewDialog = View.inflate(context, R.layout.sim_first_activate_success_dlg, null);
        userKonwBtn = (Button)viewDialog.findViewById(R.id.user_know_btn);
        flowGiveTipTv = (TextView)viewDialog.findViewById(R.id.first_activate_give_flow_tip);
        userKonwBtn.setOnClickListener(this);
        // The width is the display width in pixels, so the content stretches edge to edge in
        // either orientation.
        setViewLayoutParams(DisplayUtils.getDisplaySize(context).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_know_btn:
                // Dismiss runs before the callback, so the callback sees the dialog already
                // closed.
                dismiss();
                callback.userKnowDone();
                break;
        }
    }

    /**
     * Can be called at any time after construction, because the text view is looked up in the
     * constructor.
     */
    public void setFlowGiveTipTvText(String text) {
        flowGiveTipTv.setText(text);
    }

    public void setUserKnowCallback(UserKnowCallback callback) {
        this.callback = callback;
    }

    public void setViewLayoutParams(int width, int height) {
        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
    }

    /**
     *	用户明白(知道了)回调接口
     */
    public interface UserKnowCallback {
        void userKnowDone();
    }
}
