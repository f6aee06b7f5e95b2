/*
 * Shows a flow-purchase success result sized to its content, with a single confirm button that
 * closes the dialog and then notifies a callback set by the caller. The callback has to be
 * registered before the button is pressed, since the click handler calls it directly.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bririrex.vcameraclient.R;

public class SimFlowHandleSuccessDlg extends VDialog {
    private View viewDialog;
    private Button confirmBtn;
    private FlowHandleSuccessCallback  callback;

    public SimFlowHandleSuccessDlg(Context context) {
        super(context ,"sim_flow_handle_success_dlg");
        viewDialog = View.inflate(context, R.layout.sim_flow_handle_success_result_dlg, null);
        confirmBtn = (Button)viewDialog.findViewById(R.id.confirm_btn);
        // Content is attached in the constructor, so the dialog can be shown right after
        // construction; a later setViewLayoutParams call replaces the size.
        setViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the callback runs with the dialog already dismissed.
                dismiss();
                callback.handleSuccessDone();
            }
        });
    }

    /**
     * 流量办理成功回调
     */
    public interface FlowHandleSuccessCallback {
        void handleSuccessDone();
    }

    public void setFlowHandleSuccessCallback(FlowHandleSuccessCallback flowHandleSuccessCallback) {
          this.callback = flowHandleSuccessCallback;
    }

    public void setViewLayoutParams(int width, int height) {
        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
    }
}
