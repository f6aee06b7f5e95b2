/*
 * Hosts a WarrantyDeviceListFragment that lets the user choose one device, and routes the result.
 * showDialogFragment stores the list and title before showing, and createFragment passes both to
 * the fragment and registers the result action. A chosen device opens its order details. A null
 * result reopens WarrantyActivityDialogFragment with the same list, except when the title is the
 * "buy" string.
 */
package com.bririrex.app.ui.widget.dialog;

import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.fragment.WarrantyDeviceListFragment;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 选择某个设备的弹框
 */
public class WarrantyDeviceListDialogFragment extends CommonBottomDialogFragment<Device> {

    private List<Device> dataBeans;
    private String title;

    public static void showDialogFragment(FragmentActivity activity, List<Device> dataBeanList, String title) {
        WarrantyDeviceListDialogFragment dialogFragment = new WarrantyDeviceListDialogFragment();
        dialogFragment.setParameters(dataBeanList, title);
        dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.TAG);
    }

    @Override
    boolean isFullWidth() {
        return false;
    }

    @Override
    CommonResultActionFragment createFragment() {
        WarrantyDeviceListFragment fragment = new WarrantyDeviceListFragment();
        fragment.setParameters(dataBeans, title);
        // Dismisses first, then stops if the fragment is no longer attached, since every later
        // step needs the activity.
        setResultAction(t -> {
            dismiss();
            if (getActivity() == null) {
                return;
            }
            if (t == null) {
                // The title doubles as the mode flag: a picker titled with the "buy" string just
                // closes, while the "view" title used by WarrantyActivityDialogFragment sends a
                // null result back to that dialog.
                if (title.equals(getActivity().getString(R.string.select_the_device_you_want_to_buy))) {
                    return;
                }
                WarrantyActivityDialogFragment.showDialogFragment(getActivity(), dataBeans);
            } else {
                OrderDetailActivity.startOrderDetailActivity(getActivity(), t.getWareActivityRule().activityDataBean);
            }
        });
        return fragment;
    }

    /**
     * Stores the list reference and title as given; createFragment reads them, so this must run
     * before the dialog is shown.
     */
    public void setParameters(List<Device> dataBeanList, String title) {
        this.dataBeans = dataBeanList;
        this.title = title;
    }
}
