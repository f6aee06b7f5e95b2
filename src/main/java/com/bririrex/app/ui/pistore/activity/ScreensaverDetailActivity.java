/*
 * Shows one screensaver product in detail: a horizontal strip of sibling products, a paged banner
 * of its resource images with a caption and page counter, a four-column grid of its features, and
 * its name, description and points-and-price line. The view model drives the screen. Tapping a
 * strip item calls setCurrentItem, and the observed current item is passed through
 * updateDetailInfoBean, which rebuilds the feature grid and the banner before handing the bean to
 * the parent class. The points balance is queried again on each resume and written to the
 * inherited current-points label when the observer fires. The feature adapter's lock flag comes
 * from the item's status and decides whether feature taps show a toast.
 */
package com.bririrex.app.ui.pistore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.bean.ScreensaverFuncBean;
import com.bririrex.app.ui.pistore.viewmodel.ScreensaverViewModel;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.LinearSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundImageView;

/**
 * @desc 屏保商品详情
 */
public class ScreensaverDetailActivity extends PiStoreDetailActivity<ScreensaverViewModel> {

    /**
     * Pages over the item's resource file strings. It gets a new adapter and a new page callback
     * every time a detail bean is rendered.
     */
    private BannerViewPager<String> banner;
    private ScreensaverAdapter adapter;
    /**
     * tvBannerDes and tvBannerPos hold the banner caption and the "n/total" counter, and both are
     * rewritten on every page change.
     */
    private TextView tvName, tvDes, tvPointsAndPrice, tvBannerDes,tvBannerPos;
    private ScreensaverFuncAdapter funcAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screensaver_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rv = findViewById(R.id.rv_screensaver);
        RecyclerView rvFunc = findViewById(R.id.rv_func);
        banner = findViewById(R.id.bvp_screensaver);
        tvBannerDes = findViewById(R.id.tv_banner_des);
        tvBannerPos = findViewById(R.id.tv_banner_pos);
        tvName = findViewById(R.id.tv_name);
        tvDes = findViewById(R.id.tv_des);
        tvPointsAndPrice = findViewById(R.id.tv_points_and_price);
        // Only the page counter gets the shared typeface manager's styling.
        typefaceMgr.initView(tvBannerPos);
        adapter = new ScreensaverAdapter(this, viewModel);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The guard stops a second spacing decoration from being stacked on the list. The 10 dp
        // gap is converted to pixels for the screen density, for example 30 px at density 3.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new LinearSpacingItemDecoration(DisplayUtils.dip2px(this, 10)));
        }
        rv.setAdapter(adapter);

        funcAdapter = new ScreensaverFuncAdapter(this);
        rvFunc.setLayoutManager(new GridLayoutManager(this, 4));
        rvFunc.setAdapter(funcAdapter);

        // Any non-null current item set on the view model re-renders the whole detail area. Null
        // emissions are ignored, so the last item shown stays on screen.
        viewModel.observePiStoreItem(this, item -> {
            if (item != null) {
                updateDetailInfoBean(item);
            }
        });

        // Fills the inherited current-points label with the formatted balance each time the view
        // model publishes a new count.
        viewModel.observePoints(this,integer -> {
            tvCurrentPoints.setText(getString(R.string.tips_current_point_count, integer));
        });

    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> list) {
        // The data must be set first, because selectBeanByCode looks the code up in the new list;
        // this keeps the highlighted entry across a refresh.
        adapter.setData(list);
        adapter.selectBeanByCode(selectCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a fresh balance each time the screen returns to the foreground; the observer in
        // onCreate shows the result.
        viewModel.queryPoints();
    }

    @Override
    protected void updateDetailInfoBean(WareDetailInfoBean bean) {
        // Each extend item is mapped to a ScreensaverFuncBean. The null check below skips both the
        // feature grid and the banner when this mapping yields null.
        List<ScreensaverFuncBean> funcList = CollectionUtils.map(bean.getExtend().getItem(), ScreensaverFuncBean::new);
        // status 2: locked
        boolean isLock = bean.getCurrentStatus() == 2;
        // The banner caption reads funcList by the page index and is left empty for pages that
        // have no matching feature.
        if (funcList != null) {
            // The flag is set before the data so that rows bound by setData already see the
            // current lock state.
            funcAdapter.setLock(isLock);
            funcAdapter.setData(funcList);
            List<String> resFileList = bean.getResFiles();
            if (!funcList.isEmpty()) {
                tvBannerDes.setText(funcList.get(0).getDisplayName());
            } else {
                tvBannerDes.setText("");
            }
            // The counter starts at page 1 of the resource file count, for example "1/3" for three
            // files, however many features exist.
            tvBannerPos.setText("1/" + resFileList.size());
            // The banner is built over the resource file list without looping, autoplay or
            // indicator, with neighbouring pages partly shown at the sides. The callback captures
            // this call's funcList and resFileList.
            banner
                    .registerLifecycleObserver(getLifecycle())
                    .setPageStyle(0)
                    .setIndicatorVisibility(8)
                    .setCanLoop(false)
                    .setAutoPlay(false)
                    .setRevealWidth(120)
                    .setPageMargin(30)
                    .setPageStyle(2)
                    .setAdapter(new BannerHolder())
                    .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                            super.onPageScrollStateChanged(state);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Features and images are matched by index. With 2 features and 3
                            // images, position 2 gets an empty caption and the counter reads
                            // "3/3".
                            if (position < funcList.size()) {
                                tvBannerDes.setText(funcList.get(position).getDisplayName());
                            } else {
                                tvBannerDes.setText("");
                            }
                            tvBannerPos.setText((position + 1) + "/" + resFileList.size());
                        }
                    })
                    .create(resFileList);
        }
        bean.getName();
        tvName.setText(bean.getName());
        tvDes.setText(bean.getDes());
        // Puts sale points and sale price in one label, with fixed unit text after each number.
        tvPointsAndPrice.setText(bean.getSalePoints() + "盯豆 / " + bean.getSalePrice() + "元");
        // The parent's handling runs last, after this screen's own views are filled.
        super.updateDetailInfoBean(bean);
    }

    @Override
    ScreensaverViewModel genViewModel() {
        // Supplies the view model typed as ScreensaverViewModel, obtained through ViewModelUtils
        // for this activity.
        return ViewModelUtils.getViewModel(this, ScreensaverViewModel.class);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Returning false opts this screen out of the behaviour the parent gates on this flag.
        return false;
    }


    /**
     * Strip adapter in select mode. A tap makes the tapped ware the view model's current item, and
     * the observer in onCreate turns that into a detail refresh.
     */
    private static class ScreensaverAdapter extends PiStoreBaseAdapter {
        private final ScreensaverViewModel viewModel;

        public ScreensaverAdapter(Context context, ScreensaverViewModel viewModel) {
            super(context, R.layout.item_pi_store_screensaver);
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
            RoundConstraintLayout clContainer = holder.getView(R.id.cl_container);
            RoundImageView ivCover = holder.getView(R.id.iv_cover);
            ivCover.setStrokeWidth(0);
            clContainer.setStrokeWidth(1);
            // The container always gets a stroke width of 1. Only its color changes: orange for
            // the selected entry and 0 otherwise, which is fully transparent in ARGB, so selecting
            // an item never changes its size.
            clContainer.setStrokeColor(isSelected(bean) ? Color.parseColor("#F4A75E") : 0);
        }
    }

    /**
     * isLock starts as true, so every feature tap shows the toast until setLock is called.
     */
    private static class ScreensaverFuncAdapter extends BaseRecyclerAdapter<ScreensaverFuncBean> {
        private boolean isLock = true;

        public ScreensaverFuncAdapter(Context context) {
            super(context, R.layout.item_pi_store_screensaver_func);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setLock(boolean lock) {
            this.isLock = lock;
            notifyDataSetChanged();
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, ScreensaverFuncBean bean) {
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(bean.getDisplayName());
            // Draws the feature's icon resource above its name.
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIconId(), 0, 0);
            // Taps react only while the ware is locked, by showing a short toast. Taps on an
            // unlocked ware do nothing.
            holder.itemView.setOnClickListener(view -> {
                if (isLock) {
                    VToast.makeShort("请启用后使用功能");
                }
            });
        }
    }

    /**
     * Binds each banner page's image from its path or URL string.
     */
    private static class BannerHolder extends BaseBannerAdapter<String> {

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_pi_store_screensaver_banner;
        }

        @Override
        protected void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
            View itemView = holder.itemView;
            ImageView ivCover = itemView.findViewById(R.id.iv_pi_store_banner);
            // An empty entry loads resource id 0 into the image view instead of a path.
            if (TextUtils.isEmpty(data)) {
                GlideUtils.loadImage(itemView.getContext(), 0, ivCover);
            } else {
                GlideUtils.loadImage(itemView.getContext(), data, ivCover);
            }
        }
    }
}
