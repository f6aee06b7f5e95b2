/*
 * Shows one data-screen ware in detail above a horizontal strip of the other wares. The view
 * model's item stream fills the cover, name, description, sale view and buyer count through
 * updateDetailInfoBean. Tapping a card in the strip passes its bean to setCurrentItem. When the
 * list arrives, onListDataChanged selects the card whose code updateDetailInfoBean saved in
 * selectCode, so the highlight follows the shown item. Points are requested on every resume and
 * written into tvCurrentPoints by the points observer.
 */
package com.bririrex.app.ui.pistore.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.DataScreenViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class DataScreenDetailActivity extends PiStoreDetailActivity<DataScreenViewModel> {

    /**
     * Created in initView, and onListDataChanged uses it without a null check, so list data must
     * not be delivered before initView has run.
     */
    private DataScreenAdapter adapter;

    private ImageView ivPreview;
    private TextView tvTitle, tvName, tvDes, tvBuyCount;
    private View clSaleContain;
    private PiStoreSaleView saleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_screen_detail;
    }

    @Override
    public void initListener() {
        super.initListener();
        // A null bean is skipped, so the item already on screen stays visible.
        viewModel.observePiStoreItem(this, infoBean -> {
            if (infoBean != null) {
                updateDetailInfoBean(infoBean);
            }
        });

        viewModel.observePoints(this, counts -> {
            // counts fills the placeholder of tips_current_point_count in the inherited
            // tvCurrentPoints view.
            tvCurrentPoints.setText(getString(R.string.tips_current_point_count, counts));
        });
    }

    @Override
    public void initView() {
        // The inherited initView runs first because the base class assigns viewModel there, and
        // the adapter built below needs it.
        super.initView();
        RecyclerView rv = findViewById(R.id.rv_list);
        clSaleContain = findViewById(R.id.include_point_and_price_tips);
        tvTitle = findViewById(R.id.common_title);
        ivPreview = findViewById(R.id.iv_preview);
        tvName = findViewById(R.id.tv_name);
        tvDes = findViewById(R.id.tv_des);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        saleView = findViewById(R.id.sale_view);

        adapter = new DataScreenAdapter(this, viewModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A horizontal strip, so the other wares scroll sideways under the preview.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        // The count check keeps a repeated initView from stacking a second spacing decoration. The
        // value 10 is passed as is, without a dip2px conversion.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new LinearSpacingItemDecoration(10));
        }
        rv.setAdapter(adapter);
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> piStoreItemList) {
        adapter.setData(piStoreItemList);
        // setData replaces the items, so the selection is applied again from the code saved by the
        // last updateDetailInfoBean. Without this, the highlight would be lost on every list
        // refresh.
        adapter.selectBeanByCode(selectCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the points text is refreshed whenever the screen comes back to
        // the foreground. The result arrives through observePoints.
        viewModel.queryPoints();
    }

    /**
     * Taps are not handled here. They are forwarded to the view model as the tapped bean, and the
     * detail area follows only through the observePiStoreItem stream.
     */
    private static class DataScreenAdapter extends PiStoreBaseAdapter {
        private final DataScreenViewModel viewModel;

        public DataScreenAdapter(Context context, DataScreenViewModel viewModel) {
            super(context, R.layout.item_pi_store_data_screen_detail);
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
    }

    @Override
    protected void updateDetailInfoBean(WareDetailInfoBean currentItem) {
        // The drawable is passed along as the default cover for the preview image.
        GlideUtils.loadImage(this, currentItem.getCoverPath(), R.drawable.ic_media_cover_default, ivPreview);
        tvTitle.setText(currentItem.getName());
        // The same name is written to both the title bar and the name field.
        tvName.setText(currentItem.getName());
        tvDes.setText(currentItem.getDes());
        saleView.updateView(currentItem);
        // getSaleNum fills the format placeholder of tips_buyers_count.
        tvBuyCount.setText(String.format(getString(R.string.tips_buyers_count), currentItem.getSaleNum()));

        // 可用显示积分与价格提示 & 可用购买人数
        ViewUtils.fillVisibleOrGone(currentItem.getCurrentStatus() == 2, clSaleContain, tvBuyCount);
        // super runs last. It stores selectCode and may call loadWareDetailPrice, and the base
        // price observer later applies that result to saleView and bottomView on top of the direct
        // update above.
        super.updateDetailInfoBean(currentItem);
    }

    @Override
    DataScreenViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, DataScreenViewModel.class);
    }
}
