/*
 * A dialog that inflates its layout once in the constructor and exposes the close view publicly so
 * callers can attach their own click handling. The view is attached only when setViewLayoutParams
 * is called, so callers must call it with a size before showing the dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.vcameraclient.R;

public class ExtendWarrantyBuySuccessTipsDialog extends VDialog {
    private final View mRootView;
    public final View cancel;

    public ExtendWarrantyBuySuccessTipsDialog(Context context) {
        super(context, "ExtendWarrantyBuySuccessTipsDialog");
        this.context = context;
        mRootView = getLayoutInflater().inflate(R.layout.dialog_extend_warranty_buy_success_tips,null);
        cancel = mRootView.findViewById(R.id.iv_dialog_extend_warranty_buy_success_cancel);
    }

    /**
     * Attaches the inflated root with the given size; each call sets the content again with the
     * new dimensions.
     */
    public void setViewLayoutParams(int width,int height){
        setContentView(mRootView, new ViewGroup.LayoutParams(width,height));
    }
}
