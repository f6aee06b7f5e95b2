/*
 * Shows a vertical list of store wares backed by SrSkinViewModel, with a description line taken
 * from the first ware's info. The parent PiStoreListActivity gets the view model from genViewModel
 * and passes list updates to onListDataChanged, which refills the adapter. Each row switches its
 * views on the ware's current status: 0 shows an enable label, 2 shows sale price and buyer count,
 * and 1 shows an empty label with the checkbox ticked. On touch release, the row checkbox either
 * asks the view model to activate the ware (status 0) or opens the ware's detail screen (status
 * 2).
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.SrSkinViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class SrSkinListActivity extends PiStoreListActivity<SrSkinViewModel> {
    private SrSkinAdapter adapter;
    private TextView tvDes;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sr_skin_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter built below captures the inherited viewModel reference, so the superclass
        // setup has to run first.
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        tvDes = findViewById(R.id.tv_desc);
        RecyclerView rvList = findViewById(R.id.rv_list);
        adapter = new SrSkinAdapter(this, viewModel);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // This guard stops a second spacing decoration from being added, which would double the
        // 15dp gap that dip2px turns into pixels for the current screen density.
        if (rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new LinearSpacingItemDecoration(DisplayUtils.dip2px(this, 15f)));
        }

        rvList.setAdapter(adapter);
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> dataList) {
        adapter.setData(dataList);
        if (!CollectionUtils.isNullOrEmpty(dataList)) {
            WareInfoBean wareInfo = dataList.get(0).getWareInfo();
            tvDes.setText(wareInfo != null ? wareInfo.getDes() : "");
        }
    }

    @Override
    SrSkinViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, SrSkinViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Binds one list row per ware. It keeps the view model so that a checkbox touch can start
     * activation.
     */
    private static class SrSkinAdapter extends PiStoreBaseAdapter {
        private final SrSkinViewModel viewModel;

        @SuppressLint("NotifyDataSetChanged")
        public SrSkinAdapter(Context context, SrSkinViewModel viewModel) {
            super(context, R.layout.item_pi_store_sr_skin_list);
            this.viewModel = viewModel;
        }

        @Override
        protected void onClick(int position, WareDetailInfoBean bean) {
            PiStoreIntents.routeToPiStoreDetail(mContext, bean.getGroupCode(), bean.getCode());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, WareDetailInfoBean bean) {
            super.convert(holder, position, bean);
            CheckBox cbView = holder.getView(R.id.cb_sr_skin);

            // The status is read once at bind time, and the touch listener below captures it. A
            // status change only takes effect on touch after the row is bound again.
            int currentStatus = bean.getCurrentStatus();
            PiStoreSaleView piStoreSaleView = holder.getView(R.id.sale_view);
            TextView tvStatus = holder.getView(R.id.tv_status);
            TextView tvBuyCounts = holder.getView(R.id.tv_buy_count);
            ViewGroup llStatus = holder.getView(R.id.ll_status);

            piStoreSaleView.updateView(bean);
            tvBuyCounts.setText(String.format(tvBuyCounts.getContext().getString(R.string.tips_buyers_count), bean.getSaleNum()));

            // A status other than 0, 1 or 2 matches no case, so it leaves whatever visibility the
            // recycled row view had before.
            switch (bean.getCurrentStatus()) {
                case 0:
                    //  可启用
                    ViewUtils.fillVisibleOrGone(true, tvStatus, llStatus);
                    ViewUtils.fillVisibleOrGone(false, piStoreSaleView, tvBuyCounts);
                    tvStatus.setText("可启用");
                    break;
                case 2:
                    ViewUtils.fillVisibleOrGone(false, tvStatus);
                    ViewUtils.fillVisibleOrGone(true, llStatus, piStoreSaleView, tvBuyCounts);
                    break;
                case 1:
                    ViewUtils.fillVisibleOrGone(true, tvStatus);
                    ViewUtils.fillVisibleOrGone(false, llStatus, piStoreSaleView, tvBuyCounts);
                    tvStatus.setText("");
                    break;
            }
            // The box is ticked only for status 1 (enabled).
            cbView.setChecked(currentStatus == 1);
            // The listener returns true for every event, so the CheckBox never toggles itself. Its
            // ticked state changes only when a data update rebinds the row. A touch on a status 1
            // row does nothing.
            cbView.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (currentStatus == 0) {
                        viewModel.activeWare(bean, false, "dev_all");
                    } else if (currentStatus == 2) {
                        PiStoreIntents.routeToPiStoreDetail(mContext, bean.getGroupCode(), bean.getCode());
                    }
                }
                return true;
            });

        }
    }
}
