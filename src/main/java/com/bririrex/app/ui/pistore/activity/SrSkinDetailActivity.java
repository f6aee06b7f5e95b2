/*
 * Shows one skin product in detail: a preview image, title, name, description, sale view and buyer
 * count, above a horizontal strip of sibling products. Tapping a strip item makes it the view
 * model's current item, and the observer set in onCreate re-renders the detail through
 * updateDetailInfoBean. The sale tip block and the buyer count are visible only while the ware is
 * locked. Activation always targets "dev_all", whatever device name the caller passes in.
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.SrSkinViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * @desc 皮肤商品详情
 */
public class SrSkinDetailActivity extends PiStoreDetailActivity<SrSkinViewModel> {

    private PiStoreSaleView saleView;
    private ImageView ivPreview;
    /**
     * The point-and-price tip block, shown only for locked wares.
     */
    private View clSaleContain;
    private TextView tvTitle, tvName, tvDes, tvBuyCount;
    private SrSkinAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sr_skin_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rv = findViewById(R.id.rv_list);
        clSaleContain = findViewById(R.id.include_point_and_price_tips);
        tvTitle = findViewById(R.id.common_title);
        ivPreview = findViewById(R.id.iv_preview);
        tvName = findViewById(R.id.tv_name);
        tvDes = findViewById(R.id.tv_des);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        saleView = findViewById(R.id.sale_view);
        adapter = new SrSkinAdapter(this, viewModel);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        if (rv.getItemDecorationCount() == 0) {
            // The guard stops a second spacing decoration from being stacked; the value 10 is
            // passed as it is, with no dp conversion.
            rv.addItemDecoration(new LinearSpacingItemDecoration(10));
        }
        rv.setAdapter(adapter);

        // Any non-null current item re-renders the preview and text views. Null emissions leave
        // the last item on screen.
        viewModel.observePiStoreItem(this, item -> {
            if (item != null) {
                updateDetailInfoBean(item);
            }
        });

        viewModel.observePoints(this, integer -> {
            // Writes each new balance from the view model into the inherited current-points label.
            tvCurrentPoints.setText(getString(R.string.tips_current_point_count, integer));
        });
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> list) {
        // The data must be set first, because selectBeanByCode searches the new list for
        // selectCode.
        adapter.setData(list);
        adapter.selectBeanByCode(selectCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a fresh balance on every resume.
        viewModel.queryPoints();
    }

    @Override
    protected void updateDetailInfoBean(WareDetailInfoBean bean) {
        // Prefers the local copy of the first resource file. An existing local path ending in .gif
        // in any letter case, such as "A.GIF", goes through loadOriginImage, and other local files
        // go through loadImage. With no local file, the remote first path is loaded with full disk
        // caching. All three paths fall back to the default cover drawable.
        String firstResFilesLocalPath = bean.getFirstResFilesLocalPath();
        if (FileUtils.isFileExist(firstResFilesLocalPath)) {
            if (firstResFilesLocalPath.toLowerCase().endsWith(".gif")) {
                GlideUtils.loadOriginImage(this, firstResFilesLocalPath, R.drawable.ic_media_cover_default, ivPreview);
            } else {
                GlideUtils.loadImage(this, firstResFilesLocalPath, R.drawable.ic_media_cover_default, ivPreview);
            }
        } else {
            GlideUtils.loadImageWithDiskCacheAll(this, bean.getFirstResFilePath(), R.drawable.ic_media_cover_default, ivPreview);
        }
        tvTitle.setText(bean.getName());
        tvName.setText(bean.getName());
        tvDes.setText(bean.getDes());
        saleView.updateView(bean);
        // Inserts the sale count into the localized buyer-count format string.
        tvBuyCount.setText(String.format(getString(R.string.tips_buyers_count), bean.getSaleNum()));
        // status 2: locked
        ViewUtils.fillVisibleOrGone(bean.getCurrentStatus() == 2, clSaleContain, tvBuyCount);
        // The parent runs after this screen's views are filled, so it sees them already updated.
        super.updateDetailInfoBean(bean);
    }

    @Override
    SrSkinViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, SrSkinViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void activeWare(WareDetailInfoBean bean, String devName) {
        // Ignores devName and activates the ware against "dev_all" with false as the second
        // argument. The skin is therefore never tied to the device name the parent supplies.
        viewModel.activeWare(bean, false, "dev_all");
    }

    /**
     * Strip adapter in select mode. Unlike the list screen's adapter, a tap only changes the view
     * model's current item and does not open another screen.
     */
    private static class SrSkinAdapter extends PiStoreBaseAdapter {
        private final SrSkinViewModel viewModel;

        @SuppressLint("NotifyDataSetChanged")
        public SrSkinAdapter(Context context, SrSkinViewModel viewModel) {
            super(context, R.layout.item_pi_store_sr_skin_detail);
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
}
