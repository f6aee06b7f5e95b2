/*
 * Shows the detail page for a boot tone: name, description, author, a background from the item's
 * first resource file, a cover image, sale info, and a play control that previews the tone's first
 * config file. A horizontal strip lists all tones. Tapping one hands it to the view model's
 * setCurrentItem, and items coming back through observePiStoreItem are rendered by
 * updateDetailInfoBean. PiStoreMusicHelper handles playback and reports start, stop and progress
 * to the BootTonePlayProgress view. Each render stops any playing tone and rebinds the play
 * control to the new item.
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
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.adapter.PiStoreMusicHelper;
import com.bririrex.app.ui.pistore.viewmodel.BootToneViewModel;
import com.bririrex.app.ui.pistore.widget.BootTonePlayProgress;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * description：开机音详情页面<br>
 */
public class BootToneDetailActivity extends PiStoreDetailActivity<BootToneViewModel> {
    private TextView tvName, tvDes, tvBuyCount, tvTitle, tvResAuthor;
    private View clSaleContain;
    private ImageView ivTopBg, ivCover;
    private PiStoreSaleView saleView;
    private BootTonePlayProgress btProgress;
    private BootToneAdapter adapter;
    private PiStoreMusicHelper musicHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boot_tone_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.rv_boot_tone);
        clSaleContain = findViewById(R.id.include_point_and_price_tips);
        tvName = findViewById(R.id.tv_name);
        tvDes = findViewById(R.id.tv_des);
        btProgress = findViewById(R.id.bt_progress);
        saleView = findViewById(R.id.sale_view);
        ivTopBg = findViewById(R.id.iv_top_bg);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.common_title);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        tvResAuthor = findViewById(R.id.tv_res_author);
        // The helper receives the activity lifecycle, and its start and stop callbacks switch the
        // progress view's playing state.
        musicHelper = new PiStoreMusicHelper(getLifecycle(), () -> btProgress.start(), () -> btProgress.stop());
        // Progress and duration reach the progress view only through runOnUi.
        musicHelper.setProgressAction((progress, duration) -> runOnUi(() -> btProgress.updateProgress(progress, duration)));
        adapter = new BootToneAdapter(this, viewModel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The guard keeps repeated setup from stacking 10dp gaps on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new LinearSpacingItemDecoration(DisplayUtils.dip2px(this, 10)));
        }
        recyclerView.setAdapter(adapter);
        // Unlike the avatar page, a null current item is ignored and the previous content stays on
        // screen.
        viewModel.observePiStoreItem(this, bean -> {
            if (bean != null) {
                updateDetailInfoBean(bean);
            }
        });
        viewModel.observePoints(this, points -> tvCurrentPoints.setText(getString(R.string.tips_current_point_count, points)));
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> backs) {
        // The list is shown exactly as given, with no synthetic entry, and the selection is then
        // restored from selectCode.
        adapter.setData(backs);
        adapter.selectBeanByCode(selectCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.queryPoints();
    }

    @Override
    protected void updateDetailInfoBean(WareDetailInfoBean bean) {
        // Stopping first means switching items does not leave the previous tone playing under the
        // new item's details.
        musicHelper.stopMusic();
        tvName.setText(bean.getName());
        tvDes.setText(bean.getDes());
        tvTitle.setText(bean.getName());
        tvResAuthor.setText(bean.getResAuthor());
        // The price block and buyer count are shown only for status 2.
        ViewUtils.fillVisibleOrGone(bean.getCurrentStatus() == 2, clSaleContain, tvBuyCount);
        // The top background comes from the first resource file, while the play control below
        // plays the first config file; each image has its own placeholder.
        GlideUtils.loadImage(this, bean.getFirstResFilesLocalPath(), R.drawable.pic_boot_tone_detail_bg_1, ivTopBg);
        GlideUtils.loadImageWithDiskCacheAll(this, bean.getCoverPath(), R.drawable.ic_media_cover_default, ivCover);
        saleView.updateView(bean);
        tvBuyCount.setText(String.format(getString(R.string.tips_buyers_count), bean.getSaleNum()));
        // The click action is rebound on every render so that it captures this bean. A null or
        // true isPlaying stops playback, and only an explicit false starts it. For example, a tap
        // while idle (false) plays the config file, and a second tap (true) stops it.
        btProgress.setClickAction(isPlaying -> {
            if (isPlaying == null || isPlaying) {
                musicHelper.stopMusic();
            } else {
                musicHelper.playMusic(bean.getFirstConfigFilesLocalPath());
            }
        });
        super.updateDetailInfoBean(bean);
    }

    @Override
    BootToneViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, BootToneViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Horizontal list adapter in select mode; taps go straight to the view model's setCurrentItem.
     */
    private static class BootToneAdapter extends PiStoreBaseAdapter {
        private final BootToneViewModel viewModel;

        @SuppressLint("NotifyDataSetChanged")
        public BootToneAdapter(Context context, BootToneViewModel viewModel) {
            super(context, R.layout.item_pi_store_boot_tone_detail);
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
            ImageView ivStatus = holder.getView(R.id.iv_play_status);
            // Every row hides its play-status icon; in this file, playback is started only by the
            // header's play control.
            ViewUtils.fillVisibleOrGone(false, ivStatus);
        }
    }

}
