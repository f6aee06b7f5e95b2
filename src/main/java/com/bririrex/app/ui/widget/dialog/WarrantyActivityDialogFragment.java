/*
 * Shows a dialog listing devices with warranty activity rules and routes the user to order details
 * or to a device picker. showDialogFragment builds it, copies the device list into data with
 * setParameters and then shows it. initView builds the list and title, initListener wires the
 * close and positive buttons, and initVariants dismisses when the list is empty. onResume sizes
 * the window to a share of the screen width and fixes the list height when more than one device is
 * shown.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.adapter.extendwarranty.WarrantyDescAdapter;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 营销活动相关弹框
 */
public class WarrantyActivityDialogFragment extends CommonBaseDialogFragment {

    /**
     * Final and filled only by setParameters; the title, adapter and button routing all read this
     * list.
     */
    private final List<Device> data = new ArrayList<>();
    private ImageView ivNegative;
    private TextView tvPositive;
    private RecyclerView rvDeviceDesc;

    /**
     * Only a one-device list can get a special title: rule type -2 gives the countdown title, and
     * type 2 with activity info gives that activity's name. Any other case, including two or more
     * devices, falls back to the limited-time title.
     */
    private String getTitleByType() {
        if (data.size() == 1) {
            WareActivityRule wareActivityRule = data.get(0).getWareActivityRule();
            int activityRuleType = wareActivityRule.getActivityRuleType();
            if (activityRuleType == -2) {
                return getString(R.string.title_warranty_end_count_down);
            } else if (activityRuleType == 2
                    && wareActivityRule.activityDataBean != null
                    && wareActivityRule.activityDataBean.getProperActivityInfo() != null) {
                return wareActivityRule.activityDataBean.getProperActivityInfo().getName();
            }
        }
        return getString(R.string.title_warranty_limited_time);
    }

    public static void showDialogFragment(FragmentActivity activity, List<Device> deviceList) {
        WarrantyActivityDialogFragment dialogFragment = new WarrantyActivityDialogFragment();
        dialogFragment.setParameters(deviceList);
        dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.TAG);
    }

    /**
     * Blocks closing by tapping outside and sets a transparent background and a bottom-dialog
     * animation; returns early when the dialog has no window.
     */
    private void initWindow() {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.CommonBottomDialogAnimate);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initWindow();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ivNegative = view.findViewById(R.id.iv_close);
        tvPositive = view.findViewById(R.id.tv_positive);
        rvDeviceDesc = view.findViewById(R.id.rl_device_list);
        rvDeviceDesc.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        WarrantyDescAdapter adapter = new WarrantyDescAdapter(activity, data);
        // Tapping a device row closes this dialog and opens that device's order details; a null
        // result only closes.
        adapter.setResultAction(t -> {
            dismiss();
            if (t != null) {
                OrderDetailActivity.startOrderDetailActivity(getActivity(), t.getWareActivityRule().activityDataBean);
            }
        });
        rvDeviceDesc.setAdapter(adapter);
        tvTitle.setText(getTitleByType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_extend_warranty;
    }

    @Override
    protected void initListener() {
        ivNegative.setOnClickListener(v -> dismiss());
        // With several devices the button opens the picker titled with the "view" string, which
        // makes the picker reopen this dialog if it closes without a choice; with one device it
        // opens order details for the first entry directly.
        tvPositive.setOnClickListener(v -> {
            dismiss();
            if (data.size() > 1) {
                WarrantyDeviceListDialogFragment.showDialogFragment(activity, data, getString(R.string.select_the_device_you_want_to_view));
            } else {
                OrderDetailActivity.startOrderDetailActivity(getActivity(), data.get(0).getWareActivityRule().activityDataBean);
            }
        });
    }

    @Override
    protected void initVariants() {
        // An empty list leaves nothing to show, so the dialog closes itself.
        if (CollectionUtils.isNullOrEmpty(data)) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 85% of the screen width, truncated to an int; for example, a
            // 1080-pixel-wide display gives 918 pixels.
            layoutParams.width = (int) (DisplayUtils.getDisplaySize(getContext()).widthPixels * 0.85f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A negative y shifts the window up by 32dp from its gravity position.
            layoutParams.y = -DisplayUtils.dip2px(activity, 32f);
            window.setAttributes(layoutParams);
        }
        // Only a multi-device list gets a fixed 200dp height; a single row keeps the height from
        // the layout.
        if (data.size() > 1) {
            ViewGroup.LayoutParams params = rvDeviceDesc.getLayoutParams();
            params.height = DisplayUtils.dip2px(activity, 200f);
            rvDeviceDesc.setLayoutParams(params);
        }
    }

    /**
     * Appends rather than replaces, so a second call adds to the list; a null or empty argument is
     * ignored.
     */
    public void setParameters(List<Device> deviceList) {
        if (!CollectionUtils.isNullOrEmpty(deviceList)) {
            data.addAll(deviceList);
        }
    }
}
