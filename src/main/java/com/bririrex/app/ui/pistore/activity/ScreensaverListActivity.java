/*
 * Lists screensaver products in a two-column grid and sends each tap to the detail screen. Each
 * card shows an action label and an optional points-and-price line, both chosen by the ware's
 * status. Only a locked ware's button opens the view model's unlock dialog. The container view is
 * hidden while the current device's name is "dev_all", and the points balance is queried again on
 * each resume.
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.ScreensaverViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * @desc 屏保商品列表
 */
public class ScreensaverListActivity extends PiStoreListActivity<ScreensaverViewModel> {

    private ScreensaverAdapter adapter;
    /**
     * onDevChanged shows or hides this container according to the current device name.
     */
    private ConstraintLayout clContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screensaver_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clContainer = findViewById(R.id.cl_container);
        RecyclerView rv = findViewById(R.id.rv_screensaver);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        // The guard stops a second spacing decoration from being stacked. It matches the two grid
        // columns and uses a 20 dp gap converted to pixels.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtils.dip2px(this, 20), false));
        }
        adapter = new ScreensaverAdapter(this, viewModel);
        rv.setAdapter(adapter);
    }

    @Override
    protected void onDevChanged(Device device) {
        super.onDevChanged(device);
        // A null device or an empty name leaves the container as it was. Otherwise the container
        // is visible for every device name except "dev_all".
        if (device != null && !TextUtils.isEmpty(device.deviceName)) {
            ViewUtils.fillVisibleOrGone(!device.deviceName.equals("dev_all"), clContainer);
        }
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> list) {
        // No entry is re-selected here, because taps on this list navigate instead of selecting.
        adapter.setData(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.queryPoints();
    }

    @Override
    ScreensaverViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, ScreensaverViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private static class ScreensaverAdapter extends PiStoreBaseAdapter {

        private final ScreensaverViewModel viewModel;

        @SuppressLint("NotifyDataSetChanged")
        public ScreensaverAdapter(Context context, ScreensaverViewModel viewModel) {
            super(context, R.layout.item_pi_store_screensaver_list);
            this.viewModel = viewModel;
        }

        @Override
        protected void onClick(int position, WareDetailInfoBean bean) {
            // Opens the detail screen with the ware's group code, its own code and the view
            // model's selected uuid.
            PiStoreIntents.routeToPiStoreDetail(mContext, bean.getGroupCode(), bean.getCode(), viewModel.getSelectedUuid());
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, WareDetailInfoBean bean) {
            super.convert(holder, position, bean);
            View itemView = holder.itemView;
            // Forces the card to the full cell width, so it fills its grid column whatever width
            // the item layout gives it.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);

            // Status is kept in a local variable so that the click listener below uses the value
            // from this bind.
            int status = bean.getCurrentStatus();
            TextView tvPointsAndPrice = holder.getView(R.id.tv_points_and_price);
            TextView tvBtn = holder.getView(R.id.tv_btn);
            // status: 0 inactive, 1 active, 2 locked
            switch (status) {
                case 0:
                    ViewUtils.fillVisibleOrGone(false, tvPointsAndPrice);
                    tvBtn.setText("启用");
                    break;
                case 1:
                    ViewUtils.fillVisibleOrGone(false, tvPointsAndPrice);
                    tvBtn.setText("");
                    break;
                case 2:
                    ViewUtils.fillVisibleOrGone(true, tvPointsAndPrice);
                    tvBtn.setText("解锁");
                    break;
            }
            // A new listener replaces the old one on each bind of the recycled view. Only status 2
            // makes the button do anything.
            tvBtn.setOnClickListener(v -> {
                if (status == 2) {
                    viewModel.showUnlockDialog();
                }
            });
            // The label text is filled on every bind, even when the status hides the view. It
            // shows the sale points and the sale price, each followed by fixed unit text.
            tvPointsAndPrice.setText(bean.getSalePoints() + " 盯豆 /" + bean.getSalePrice() + " 元");
        }
    }
}
