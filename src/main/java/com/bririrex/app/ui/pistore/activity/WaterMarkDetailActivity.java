/*
 * Shows the detail screen for watermark wares: a 3-column grid of wares, a preview, sale info, and
 * a switch that turns the watermark on the selected device on or off. Tapping a grid item sets the
 * view model's current item, and the item observer then calls updateDetailInfoBean to refresh the
 * preview, texts and sale views. On release, the switch looks up the selected device. If the
 * device is not connected, it shows a dialog whose confirm button takes the same modifyDeviceParam
 * path. modifyDeviceParam sends an "osd_switch" parameter under action code 1 and stores the
 * expected switch state. The switch only flips once deviceSettingActionCode reports that code with
 * result 0.
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareUnlockedBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.WaterMarkViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.util.List;

import net.csdn.roundview.RoundImageView;

/**
 * description  水印详情
 */
public class WaterMarkDetailActivity extends PiStoreDetailActivity<WaterMarkViewModel> {
    private static final String TAG = "WaterMarkDetailActivity";
    private WaterMarkAdapter adapter;
    private TextView tvTitle;
    private ImageView ivWaterMark;
    // 预览区
    private ImageView ivPreview;
    // 信息区
    private View clSaleContain;
    private TextView tvName;
    private TextView tvDes;
    private PiStoreSaleView saleView;
    private TextView tvBuyCount;
    // 启用区
    private ViewGroup llSwitch;
    private SwitchButton switchBtn;
    /**
     * Null means no switch change is waiting. Otherwise it holds the state the switch should show
     * if the pending change succeeds. A boxed Boolean is used so that null can mean "none".
     */
    private Boolean pendingChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_mark_detail;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle = findViewById(R.id.common_title);
        ivWaterMark = findViewById(R.id.iv_watermark_preview);

        ivPreview = findViewById(R.id.iv_preview);

        clSaleContain = findViewById(R.id.include_point_and_price_tips);
        tvName = findViewById(R.id.tv_name);
        tvDes = findViewById(R.id.tv_des);
        saleView = findViewById(R.id.sale_view);
        tvBuyCount = findViewById(R.id.tv_buy_count);

        switchBtn = findViewById(R.id.sb_water_mark_detail);
        llSwitch = findViewById(R.id.ll_switch);

        RecyclerView rvList = findViewById(R.id.rv_water_mark);
        // Three columns; the guard below adds the 13dp grid spacing only once.
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        if (rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dip2px(this, 13f)));
        }
        adapter = new WaterMarkAdapter(this, viewModel);
        rvList.setAdapter(adapter);

        // The listener returns true for every event, so the SwitchButton never toggles from touch.
        // Its state changes only through setChecked in the action-code observer or in
        // onListDataChanged.
        switchBtn.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The target device is the one whose uuid the view model holds as selected. If no
                // device matches, the touch is logged and ignored.
                Device targetDev = AppLib.getInstance().devMgr.getDevByUuid(viewModel.getSelectedUuid());
                if (targetDev == null) {
                    VLog.e(TAG, "dev illegal");
                    return true;
                }
                // For a disconnected device, the captured device is passed to modifyDeviceParam
                // only when the dialog is confirmed. Cancelling sends nothing.
                if (!targetDev.isConnected) {
                    SimpleDialog simpleDialog = new SimpleDialog(getContext());
                    simpleDialog.setSimpleDes("启用请先连接设备 WiFi");
                    simpleDialog.setSimpleCancelTxt(R.string.delete_cancel_text);
                    simpleDialog.setSimpleConfirmTxt(R.string.connect_device);
                    simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                        @Override
                        public void onConfirm(SimpleDialog dialog) {
                            modifyDeviceParam(targetDev);
                            super.onConfirm(dialog);
                        }
                    });
                    simpleDialog.show();
                    return true;
                } else {
                    modifyDeviceParam(targetDev);
                }
            }
            return true;
        });

        viewModel.deviceSettingActionCode.observe(this, pair -> {
            if (pair == null) return;
            // Action code 1 is the one used by modifyDeviceParam; second 0 sets the switch to the
            // state that was requested.
            if (pair.first == 1) {
                // Any other result leaves both the switch and pendingChecked untouched, so the old
                // state stays visible. The next request overwrites the leftover pendingChecked.
                if (pair.second == 0 && pendingChecked != null) {
                    switchBtn.setChecked(pendingChecked);
                    pendingChecked = null;
                }
            }
        });
        // Fires when the current item changes, including grid taps through
        // WaterMarkAdapter.onClick.
        viewModel.observePiStoreItem(this, bean -> {
            if (bean != null) updateDetailInfoBean(bean);
        });
        viewModel.observePoints(this, integer -> {
            // The balance requested in onResume shows up here, formatted into the inherited points
            // label.
            tvCurrentPoints.setText(getString(R.string.tips_current_point_count, integer));
        });
    }

    private void modifyDeviceParam(Device device) {
        // The switch has not toggled yet, so enable is its state before the touch and the request
        // asks for the opposite. Example: the switch is on, so the code sends osd_switch=off and
        // sets pendingChecked to false. A (1, 0) report then turns the switch off.
        boolean enable = switchBtn.isChecked();
        pendingChecked = !enable;
        viewModel.connectDeviceAndModifyDeviceParam(device, 1,
                new GeneralParam.Builder().param("osd_switch", enable ? "off" : "on").build());
    }

    @Override
    protected void onDevChanged(@Nullable Device device) {
        super.onDevChanged(device);
        // A null device counts as "dev_all", which hides the switch row. Any named device shows
        // it.
        String devName = device != null ? device.getName() : "dev_all";
        boolean isAll = devName.equals("dev_all");
        if (!TextUtils.isEmpty(devName))
            ViewUtils.fillVisibleOrGone(!isAll, llSwitch);
    }


    @Override
    void onListDataChanged(List<WareDetailInfoBean> dataList) {
        // The adapter reselects the inherited selectCode after the data is replaced. The switch
        // follows the first ware's unlocked entry: off when that entry is missing, and untouched
        // when the list is null or empty.
        adapter.setData(dataList);
        adapter.selectBeanByCode(selectCode);
        if (!CollectionUtils.isNullOrEmpty(dataList)) {
            WareUnlockedBean unlockedBean = dataList.get(0).getCurrentUnlockedBean();
            switchBtn.setChecked(unlockedBean != null && unlockedBean.isEnable());
        }
    }

    @Override
    protected void onResume() {
        // The points balance is queried again on every resume, so it is up to date after returning
        // from another screen.
        super.onResume();
        // 查询用户积分余额
        viewModel.queryPoints();
    }

    /**
     * 更新详情
     */
    @Override
    protected void updateDetailInfoBean(WareDetailInfoBean piInfoBean) {
        // The sale block and buyer count are visible only for status 2; every other status hides
        // them.
        ViewUtils.fillVisibleOrGone(piInfoBean.getCurrentStatus() == 2, clSaleContain, tvBuyCount);
        // The cover has no placeholder (0). The preview falls back to the default watermark
        // drawable when the local resource path cannot be loaded.
        GlideUtils.loadImageWithDiskCacheAll(this, piInfoBean.getCoverPath(), 0, ivWaterMark);
        GlideUtils.loadImage(this, piInfoBean.getFirstResFilesLocalPath(), R.drawable.pic_water_mark_preview, ivPreview);
        tvTitle.setText(piInfoBean.getName());
        tvName.setText(piInfoBean.getName());
        tvDes.setText(piInfoBean.getDes());
        saleView.updateView(piInfoBean);
        tvBuyCount.setText(String.format(getString(R.string.tips_buyers_count), piInfoBean.getSaleNum()));
        // The superclass update runs after this class has filled its own views.
        super.updateDetailInfoBean(piInfoBean);
    }

    @Override
    WaterMarkViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, WaterMarkViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Grid cell adapter. In SELECT touch mode a tap selects the item instead of opening another
     * screen.
     */
    private static class WaterMarkAdapter extends PiStoreBaseAdapter {
        private final WaterMarkViewModel viewModel;

        @SuppressLint("NotifyDataSetChanged")
        public WaterMarkAdapter(Context context, WaterMarkViewModel viewModel) {
            super(context, R.layout.item_pi_store_ware_grid_list);
            this.viewModel = viewModel;
        }

        @Override
        protected TouchMode getTouchMode() {
            return TouchMode.SELECT;
        }

        @Override
        protected void onClick(int position, WareDetailInfoBean bean) {
            viewModel.setCurrentItem(bean);
        }


        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, WareDetailInfoBean bean) {
            super.convert(holder, position, bean);

            PiStoreSaleView piStoreSaleView = holder.getView(R.id.sale_view);
            TextView tvBtnName = holder.getView(R.id.tv_status);
            RoundImageView iv = holder.getView(R.id.iv_cover);

            // The grey background shows behind the rounded cover until an image fills it.
            iv.setBackgroundColor(Color.parseColor("#E0E0E0"));

            piStoreSaleView.updateView(bean);

            int currentStatus = bean.getCurrentStatus();
            // Statuses other than 0, 1 and 2 change no visibility, so the recycled cell keeps
            // whatever it showed before.
            switch (currentStatus) {
                case 0:
                    //  可启用
                    ViewUtils.fillVisibleOrGone(true, tvBtnName);
                    ViewUtils.fillVisibleOrGone(false, piStoreSaleView);
                    tvBtnName.setText("可启用");
                    break;
                case 2:
                    // 金额
                    ViewUtils.fillVisibleOrGone(false, tvBtnName);
                    ViewUtils.fillVisibleOrGone(true, piStoreSaleView);
                    break;
                case 1:
                    // 已启用
                    ViewUtils.fillVisibleOrGone(true, tvBtnName);
                    ViewUtils.fillVisibleOrGone(false, piStoreSaleView);
                    tvBtnName.setText("");
                    break;
            }


        }
    }
}
