/*
 * Lists boot tones for the selected device and holds the switch that turns the device's boot sound
 * on or off. The switch does not toggle on touch. Its touch listener consumes every event and, on
 * release, asks the view model to write the opposite state to the device, storing that target in
 * pendingChecked. The switch moves only when deviceSettingActionCode reports success, or when a
 * new list arrives and its first item's unlocked state is applied. A disconnected device first
 * gets a dialog whose confirm button sends the same request. The switch row is hidden while all
 * devices are selected.
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareUnlockedBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.BootToneListAdapter;
import com.bririrex.app.ui.pistore.viewmodel.BootToneViewModel;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.LastRowDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.util.List;

import net.csdn.roundview.RoundConstraintLayout;

/**
 * description：开机音主页
 */
public class BootToneListActivity extends PiStoreListActivity<BootToneViewModel> {
    private static final String TAG = "BootToneListActivity";

    private TextView tvTitle, tvDes;
    private SwitchButton switchBtn;
    private RoundConstraintLayout clSwitch;
    private BootToneListAdapter adapter;
    /**
     * Target switch state sent to the device but not yet confirmed; null when nothing is pending.
     */
    private Boolean pendingChecked;

    /**
     * Lets the dialog's confirm listener run modifyDeviceParam on the given activity and device.
     */
    static void callModifyDeviceParam(BootToneListActivity activity, Device dev) {
        activity.modifyDeviceParam(dev);
    }

    private void modifyDeviceParam(Device dev) {
        // Requests the opposite of the switch's current state. For example, off (false) gives
        // pendingChecked true and start_sound_switch "on". The switch itself stays put until the
        // success code arrives.
        boolean isChecked = switchBtn.isChecked();
        pendingChecked = !isChecked;
        //调用开启/关闭相关修改配置接口
        viewModel.connectDeviceAndModifyDeviceParam(dev, 0, new GeneralParam.Builder()
                .param("start_sound_switch", !isChecked ? "on" : "off")
                .build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boot_tone_list;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle = findViewById(R.id.common_title);
        switchBtn = findViewById(R.id.sb_boot_tone);
        clSwitch = findViewById(R.id.cl_switch);
        tvDes = findViewById(R.id.tv_des);
        // Returning true for every event keeps the switch from toggling on touch, so its checked
        // state changes only through setChecked.
        switchBtn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //点开的开关
                Device dev = AppLib.getInstance().devMgr.getDevByUuid(viewModel.getSelectedUuid());
                // When no device matches the selected uuid, the tap is logged and dropped.
                if (dev == null) {
                    VLog.e(TAG, "dev illegal");
                    return true;
                }
                // A disconnected device gets a prompt first; confirming it sends the request for
                // the same device through callModifyDeviceParam.
                if (!dev.isConnected) {
                    SimpleDialog dialog = new SimpleDialog(getContext());
                    dialog.setSimpleDes("启用请先连接设备 WiFi");
                    dialog.setSimpleCancelTxt(R.string.delete_cancel_text);
                    dialog.setSimpleConfirmTxt(R.string.connect_device);
                    dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                        @Override
                        public void onConfirm(SimpleDialog dialog) {
                            BootToneListActivity.callModifyDeviceParam(BootToneListActivity.this, dev);
                            super.onConfirm(dialog);
                        }
                    });
                    dialog.show();
                    return true;
                }
                modifyDeviceParam(dev);
            }
            return true;
        });
        RecyclerView recyclerView = findViewById(R.id.rv_boot_tone);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new MiddleRowDecoration(DisplayUtils.dip2px(this, 20)));
            recyclerView.addItemDecoration(new LastRowDecoration(DisplayUtils.dip2px(this, 10)));
        }
        // Non-null beans from the list adapter go to activeWare with the selected device uuid.
        recyclerView.setAdapter(adapter = new BootToneListAdapter(this, getLifecycle(), viewModel, bean -> {
            if (bean != null) {
                activeWare(bean, viewModel.getSelectedUuid());
            }
        }));
        viewModel.deviceSettingActionCode.observe(this, code -> {
            if (code == null) {
                return;
            }
            // Only a (0, 0) result counts as success; a pending target is then applied and
            // cleared. Other codes leave pendingChecked in place, and the next tap overwrites it.
            if (code.first == 0 && code.second == 0) {
                //设置成功
                if (pendingChecked != null) {
                    switchBtn.setChecked(pendingChecked);//手动开关
                    pendingChecked = null;
                }
            }
        });
    }

    @Override
    protected void onDevChanged(@Nullable Device device) {
        super.onDevChanged(device);
        // A null device is treated as "dev_all", which hides the switch row; a device with any
        // other name shows it.
        String name = device != null ? device.getName() : "dev_all";
        boolean isAllDev = name.equals("dev_all");
        if (!TextUtils.isEmpty(name)) {
            ViewUtils.fillVisibleOrGone(!isAllDev, clSwitch);
        }
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> backs) {
        // The full list goes to the adapter first, and the header then reads the first item's ware
        // info and unlocked state. An empty or null list leaves the title, description and switch
        // unchanged.
        adapter.setOriData(backs);
        if (!CollectionUtils.isNullOrEmpty(backs)) {
            WareDetailInfoBean bean = backs.get(0);
            WareInfoBean wareInfo = bean.getWareInfo();
            WareUnlockedBean unlockedBean = bean.getCurrentUnlockedBean();
            tvTitle.setText(wareInfo != null ? wareInfo.getName() : "");
            tvDes.setText(wareInfo != null ? wareInfo.getDes() : "");
            // A missing unlocked bean counts as disabled, so the switch shows off.
            switchBtn.setChecked(unlockedBean != null && unlockedBean.isEnable());
        }
    }

    @Override
    BootToneViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, BootToneViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

}
