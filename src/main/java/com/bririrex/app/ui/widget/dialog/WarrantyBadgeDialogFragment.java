/*
 * Hosts a WarrantyBadgeFragment in a full-width bottom dialog and passes it a show type and device
 * list. showDialogFragment stores both through setParameters before showing, and createFragment
 * hands them to the new fragment and registers a result action that closes the dialog on any
 * result.
 */
package com.bririrex.app.ui.widget.dialog;

import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.fragment.WarrantyBadgeFragment;

import java.util.List;

/**
 * 延保徽章弹框
 */
public class WarrantyBadgeDialogFragment extends CommonBottomDialogFragment<Device> {
    /**
     * Show type handed unchanged to WarrantyBadgeFragment; the field defaults to
     * TYPE_OTHER_USE_BADGE when setParameters is not called.
     */
    public static final int TYPE_OTHER_USE_BADGE = 0;
    public static final int TYPE_SELF_NO_BADGE = 1;
    public static final int TYPE_SELF_HAS_BADGE = 2;

    private int showType = TYPE_OTHER_USE_BADGE;
    private List<Device> deviceList;

    public static void showDialogFragment(FragmentActivity activity, int showType, List<Device> deviceList) {
        WarrantyBadgeDialogFragment dialogFragment = new WarrantyBadgeDialogFragment();
        dialogFragment.setParameters(showType, deviceList);
        dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.TAG);
    }

    @Override
    boolean isFullWidth() {
        return true;
    }

    @Override
    CommonResultActionFragment createFragment() {
        WarrantyBadgeFragment fragment = new WarrantyBadgeFragment();
        fragment.setParameters(showType, deviceList);
        // Any result the hosted fragment sends, null included, just dismisses this dialog.
        setResultAction(t -> dismiss());
        return fragment;
    }

    public void setParameters(int showType, List<Device> deviceList) {
        this.showType = showType;
        this.deviceList = deviceList;
    }
}
