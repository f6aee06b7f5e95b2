/*
 * Asks the user to change their password, showing a default password supplied by the callback. It
 * offers two choices, use the default or set a custom one. Each choice passes the dialog itself to
 * the callback, which decides what to do, including whether to dismiss.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class ForceModifyPwdDialog extends VDialog {
    public ForceModifyPwdDialog(Context context, ForceModifyPwdCallBack callBack) {
        super(context,"force_modify_pwd_dlg");
        // Must be assigned before the read below that fills in the default password text.
        this.forceModifyPwdCallBack = callBack;
        View root = View.inflate(context, R.layout.dialog_force_modify_pwd, null);
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Takes 80% of the screen width, with no adjustment for landscape.
        int width = (int) (display.widthPixels * 0.8f);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView defaultPwdTv=root.findViewById(R.id.use_default_pwd);
        if(forceModifyPwdCallBack!=null){
            defaultPwdTv.setText(forceModifyPwdCallBack.getDefaultPwd());
        }

        root.findViewById(R.id.use_default).setOnClickListener(v -> {
            if(forceModifyPwdCallBack!=null){
                // The dialog never dismisses itself; the callback gets the dialog so it can
                // dismiss it.
                forceModifyPwdCallBack.onUseDefault(this);
            }
        });
        root.findViewById(R.id.set_custom_pwd).setOnClickListener(v -> {
            if(forceModifyPwdCallBack!=null){
                forceModifyPwdCallBack.onSetCustom(this);
            }
        });
    }

    private ForceModifyPwdCallBack forceModifyPwdCallBack;


    public interface ForceModifyPwdCallBack{
        String getDefaultPwd();

        void onUseDefault(Dialog dialog);

        void onSetCustom(Dialog dialog);
    }
}
