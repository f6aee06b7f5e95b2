/*
 * Shows the detail page for avatar pendants: a preview avatar built from the signed-in user's
 * cover path with the selected item's pendant applied, the item's name, description and sale info,
 * and a three-column grid of all pendants. The view model pushes the current item, the points
 * balance and the item list. The list handler puts a synthetic "default" entry at the head of the
 * list. Tapping a grid cell hands the bean to the view model's setCurrentItem, and items arriving
 * through observePiStoreItem are rendered by updateDetailInfoBean. Enabling the "default" entry
 * removes the pendant instead of activating a ware.
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.constant.PiStoreItemStatus;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.AvatarPendantViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * description：头像挂件详情<br>
 */
public class AvatarPendantDetailActivity extends PiStoreDetailActivity<AvatarPendantViewModel> {
    private TextView tvName, tvDes, tvBuyCount, tvTitle;
    private AvatarView avatarView;
    private PiStoreSaleView saleView;
    private View clSaleContain;
    private AvatarPendantAdapter adapter;

    /**
     * Builds the synthetic no-pendant entry; its code "default" is what activeWare checks to route
     * to removal, and the caller picks its status.
     */
    private WareDetailInfoBean genDefaultBean(@PiStoreItemStatus int status) {
        WareDetailInfoBean infoBean = new WareDetailInfoBean();
        infoBean.setName("默认");
        infoBean.setCode("default");
        infoBean.setCurrentStatus(status);
        return infoBean;
    }

    @Override
    protected void activeWare(WareDetailInfoBean bean, String devUuid) {
        // The synthetic default entry has no ware to activate, so enabling it clears the pendant
        // instead. Both branches target "dev_all" rather than the devUuid argument.
        if (bean.getCode().equals("default")) {
            viewModel.removeAvatarPendant("dev_all");
        } else {
            viewModel.activeWare(bean, false, "dev_all");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_pendant_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.rv_avatar_pendant);
        clSaleContain = findViewById(R.id.include_point_and_price_tips);
        tvTitle = findViewById(R.id.common_title);
        tvName = findViewById(R.id.tv_name);
        tvDes = findViewById(R.id.tv_des);
        saleView = findViewById(R.id.sale_view);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        avatarView = findViewById(R.id.iv_preview);
        // With no signed-in user, the avatar gets an empty path.
        User user = AppLib.getInstance().userMgr.getUser();
        avatarView.updateAvatar(user != null ? user.coverPath : "");

        adapter = new AvatarPendantAdapter(this, viewModel);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing is added only when none is present, so repeated setup does not stack 15dp gaps
        // on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dip2px(this, 15)));
        }
        recyclerView.setAdapter(adapter);
        // A null current item is rendered as the default entry with status 1, so the header still
        // has content to show.
        viewModel.observePiStoreItem(this, bean -> {
            if (bean != null) {
                updateDetailInfoBean(bean);
            } else {
                updateDetailInfoBean(genDefaultBean(1));
            }
        });
        viewModel.observePoints(this, points -> tvCurrentPoints.setText(getString(R.string.tips_current_point_count, points)));
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> backs) {
        // The default entry takes status 1 only when no listed item already has status 1, and 0
        // otherwise. For example, items with statuses [2, 1] give the default status 0, while [2,
        // 0] give it status 1. backs must be mutable, because the entry is inserted at index 0
        // before the list goes to the adapter.
        WareDetailInfoBean defaultBean = genDefaultBean(CollectionUtils.findOrNull(backs, bean -> bean.getCurrentStatus() == 1) == null ? 1 : 0);
        backs.add(0, defaultBean);
        adapter.setData(backs);
        // Reapplies the selection by code after new data arrives, using selectCode from the base
        // activity.
        adapter.selectBeanByCode(selectCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the points balance each time the page returns to the foreground; the result
        // reaches the observePoints observer set up in onCreate.
        viewModel.queryPoints();
    }

    @Override
    protected void updateDetailInfoBean(WareDetailInfoBean bean) {
        // The price block and buyer count appear only for status 2, the same status for which grid
        // rows show their sale view.
        ViewUtils.fillVisibleOrGone(bean.getCurrentStatus() == 2, clSaleContain, tvBuyCount);
        tvTitle.setText(bean.getName());
        avatarView.updatePendant(bean.getFirstConfigFilesLocalPath());
        tvName.setText(bean.getName());
        tvDes.setText(bean.getDes());
        saleView.updateView(bean);
        tvBuyCount.setText(String.format(getString(R.string.tips_buyers_count), bean.getSaleNum()));
        super.updateDetailInfoBean(bean);
    }

    @Override
    protected AvatarPendantViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, AvatarPendantViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Grid adapter in select mode. A tap only passes the bean to the view model, and row
     * visibility is driven by the bean's status.
     */
    private static class AvatarPendantAdapter extends PiStoreBaseAdapter {
        private final AvatarPendantViewModel viewModel;

        @SuppressLint("NotifyDataSetChanged")
        public AvatarPendantAdapter(Context context, AvatarPendantViewModel viewModel) {
            super(context, R.layout.item_pi_store_avatar_pendant_list);
            this.viewModel = viewModel;
        }

        @Override
        protected int getPlaceholderSrcId() {
            return R.drawable.comm_transparent_bg_normal;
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
            PiStoreSaleView saleView = holder.getView(R.id.sale_view);
            TextView tvStatus = holder.getView(R.id.tv_status);
            // The sale view is refreshed for every row, whatever the status, before the switch
            // decides whether it is visible.
            saleView.updateView(bean);
            // Status 0 shows the status text with its label, status 1 shows it empty, and status 2
            // swaps it for the sale view. Any other value changes neither view, so a recycled row
            // keeps its previous visibility.
            switch (bean.getCurrentStatus()){
                case 0:
                    ViewUtils.fillVisibleOrGone(true, tvStatus);
                    ViewUtils.fillVisibleOrGone(false, saleView);
                    tvStatus.setText("可启用");
                    break;
                case 1:
                    ViewUtils.fillVisibleOrGone(true, tvStatus);
                    ViewUtils.fillVisibleOrGone(false, saleView);
                    tvStatus.setText("");
                    break;
                case 2:
                    ViewUtils.fillVisibleOrGone(false, tvStatus);
                    ViewUtils.fillVisibleOrGone(true, saleView);
                    break;
            }
        }
    }

}
