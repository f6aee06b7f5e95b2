/*
 * A confirmation dialog with a single button that dismisses it. Its width is the screen width
 * minus 16dp on each side.
 */
package com.bririrex.app.ui.widget.dialog;

import android.view.View;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class HotspotRealNameCompleteDialog extends BaseDialogFragment implements View.OnClickListener {
    @Override
    int getWindowWidth() {
        // For example, a 1080 px screen at density 3 loses 96 px, giving 984 px.
        return DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 2 * 16);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_hotspot_real_name_complete;
    }

    @Override
    void initView(View root) {
        root.findViewById(R.id.real_name_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.real_name_confirm) {
            dismiss();
        }
    }
}
