/*
 * Lists data-screen wares vertically. Each card shows its sale view and an action button styled by
 * the ware's status. Tapping a card opens the detail screen, passing the ware's code and the
 * device uuid selected in the view model. The two header texts are filled from the ware info of
 * the first item in each delivered list.
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.DataScreenViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class DataScreenListActivity extends PiStoreListActivity<DataScreenViewModel> {

    private DataScreenAdapter adapter;
    /**
     * Header texts, written only by onListDataChanged.
     */
    private TextView tvDataScreenText,tvDes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_screen_list;
    }

    @Override
    public void initView() {
        super.initView();
        tvDes = findViewById(R.id.tv_desc);
        tvDataScreenText = findViewById(R.id.tv_data_screen_text);
        RecyclerView rv = findViewById(R.id.rv_data_screen);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        if (rv.getItemDecorationCount() == 0) {
            // 15dp is converted to pixels; the count check stops a repeated initView from adding a
            // second gap.
            rv.addItemDecoration(new LinearSpacingItemDecoration(DisplayUtils.dip2px(this, 15f)));
        }
        adapter = new DataScreenAdapter(this, viewModel);
        rv.setAdapter(adapter);
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> piStoreItemList) {
        adapter.setData(piStoreItemList);
        // For a null or empty list the headers are left alone and keep their earlier text, while
        // the adapter still receives the list.
        if (!CollectionUtils.isNullOrEmpty(piStoreItemList)) {
            // Only the first element's ware info is read. If it is null, both headers are set to
            // empty strings instead of throwing.
            WareInfoBean bean = piStoreItemList.get(0).getWareInfo();
            tvDes.setText(bean != null ? bean.getDes() : "");
            tvDataScreenText.setText(bean!= null? bean.getName() : "");
        }

    }


    private static class DataScreenAdapter extends PiStoreBaseAdapter {
        private final DataScreenViewModel viewModel;

        public DataScreenAdapter(Context context, DataScreenViewModel viewModel) {
            super(context, R.layout.item_pi_store_data_screen_list);
            this.viewModel = viewModel;
        }

        /**
         * Sets label, background resource and text colour together. A null action clears the
         * listener. This matters because holders are reused: a recycled button from a clickable
         * status would otherwise keep its old handler.
         */
        private void setOnStatus(TextView tvActiveBtn, int icEnable, String enable, int textColor, VoidAction action) {
            tvActiveBtn.setText(enable);
            tvActiveBtn.setBackgroundResource(icEnable);
            tvActiveBtn.setTextColor(textColor);
            if (action != null) {
                tvActiveBtn.setOnClickListener(v -> action.invoke());
            } else {
                tvActiveBtn.setOnClickListener(null);
            }
        }

        @Override
        protected void onClick(int position, WareDetailInfoBean bean) {
            // The fixed key "dataScreen", the ware's code and the view model's selected device
            // uuid are passed to routeToPiStoreDetail; mContext is used as the starting context.
            PiStoreIntents.routeToPiStoreDetail(mContext, "dataScreen", bean.getCode(), viewModel.getSelectedUuid());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void convert(BaseRecyclerViewHolder holder, int pos, WareDetailInfoBean item) {
            super.convert(holder, pos, item);
            PiStoreSaleView saleView = holder.getView(R.id.sale_view);
            ViewGroup llStatus = holder.getView(R.id.ll_status);
            TextView tvActiveBtn = holder.getView(R.id.tv_active_btn);
            saleView.updateView(item);
            // llStatus is set to gone for every item, whatever its status.
            ViewUtils.fillVisibleOrGone(false, llStatus);
            // Status values 0, 1 and 2 each get their own label, background, colour and action.
            // Any other value leaves the button as it was last bound, including a listener from a
            // recycled holder.
            switch (item.getCurrentStatus()) {
                case 0:
                    setOnStatus(tvActiveBtn, R.drawable.ic_pi_store_enable, "启用", Color.WHITE,
                            () -> VToast.makeLong("未实现"));
                    break;
                case 1:
                    // With a null action, this state leaves the button without a click handler.
                    setOnStatus(tvActiveBtn, R.drawable.ic_pi_store_activated, "已启用", Color.WHITE, null);
                    break;
                case 2:
                    // Only this state uses a gradient background and a parsed dark text colour;
                    // the other two states use white.
                    setOnStatus(tvActiveBtn, R.drawable.bg_pi_store_unlock_btn_gradient, "解锁", Color.parseColor("#5D3A0B"),
                            () -> VToast.makeLong("未实现"));
                    break;
            }
        }
    }

    @Override
    DataScreenViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, DataScreenViewModel.class);
    }
}
