/*
 * Shows a product detail screen, fed by extras that carry a ware bean, a ware code, or both.
 * initVariants hands those extras to PiStoreWareDetailViewModel, so it has to run before
 * initListener, loadData and onResume, which all use the view model. loadData starts the fetch.
 * initListener wires clicks and subscribes to the view model's LiveData streams, whose results
 * fill the banner, text fields, price views, spec label, points and coupon widgets. The
 * spec-selection bottom sheet is created lazily and shared by the observers. Its existence and the
 * isFirstSelect flag decide whether price and selection updates reach it and whether a default
 * spec is picked.
 */
package com.bririrex.app.ui.pistore.detail.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.bean.WareDetailBanner;
import com.bririrex.app.ui.pistore.bean.WareDetailPrice;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.pistore.coupon.bean.CouponShowEntity;
import com.bririrex.app.ui.pistore.detail.adapter.WareDetailBannerViewHolder;
import com.bririrex.app.ui.pistore.detail.adapter.WareDetailDescImageAdapter;
import com.bririrex.app.ui.pistore.detail.viewmodel.PiStoreWareDetailViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.pistore.widget.RoundNumbersIndicatorView;
import com.bririrex.app.ui.pistore.widget.SelectWareParameterBottomDialog;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.PiStoreCouponFloatView;
import com.bririrex.app.ui.widget.dialog.PiStoreCouponReceiveDialog;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页面
 */
public class PiStoreWareDetailActivity extends BaseAbsActivity {

    private static final String TAG = "PiStoreWareDetailActivity";
    public final static String WARE_DETAIL_INFO = "WARE_DETAIL_INFO";
    public final static String WARE_DETAIL_CODE = "WARE_DETAIL_CODE";

    private NestedScrollView nestedScrollView;
    private BannerViewPager<WareDetailBanner> bannerViewPager;
    private WareDetailBannerViewHolder holder, bannerAdapter;
    private WareDetailDescImageAdapter imageAdapter;

    private TextView tvWareTitle, tvWareDesc, tvCurrentPoint, tvBuyCount, tvSelectParameter, tvDeliveryDesc, tvEnsureDesDesc;
    private PiStoreSaleView saleView;
    private ImageView ivFastUp;
    private LinearLayout llSelectSpecification;

    private PiStoreBottomView bottomView;

    private SelectWareParameterBottomDialog wareParameterDialog;
    private PiStoreWareDetailViewModel viewModel;
    /** 快速回到顶部 */
    private int allowScrollHeight = 0;

    /**
     * Starts true and flips to false the first time the spec sheet opens with nothing selected. It
     * is also passed to doCreateWareOrder, so ordering can tell whether the user has opened the
     * sheet yet.
     */
    private boolean isFirstSelect = true;

    private PiStoreCouponFloatView floatView;
    private PiStoreCouponReceiveDialog couponReceiveDialog;

    @Override
    protected String genTitle() {
        return getString(R.string.title_product_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pi_store_ware_detail;
    }

    @Override
    public void initListener(){
        super.initListener();
        // The cast picks NestedScrollView's listener overload over View's own
        // setOnScrollChangeListener, which the lambda would otherwise match ambiguously.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //滑动超过屏幕高度的30%后 显示快速回到顶部
            ViewUtils.fillVisibleOrGone(scrollY > allowScrollHeight, ivFastUp);
        });

        ivFastUp.setOnClickListener(v -> {
            nestedScrollView.smoothScrollTo(0,0);
        });

        tvCurrentPoint.setOnClickListener(v -> {
            PiStoreIntents.routeToPointsCenter(this);
        });

        bottomView.setUnlockClickListener(v -> {
            // When the view model refuses to create an order, the spec row's click is replayed.
            // The sheet then opens through the same lazy-creation and default-spec path as a real
            // tap.
            if (!viewModel.doCreateWareOrder(isFirstSelect)){
                llSelectSpecification.performClick();
            }
        });

        llSelectSpecification.setOnClickListener(v -> {
            // The sheet is built once and reused on later taps. Until it exists, the price and
            // selection helpers below skip it, which is why each of them null-checks it.
            if (wareParameterDialog == null){
                wareParameterDialog = new SelectWareParameterBottomDialog(this, viewModel)
                .backActionCancel(true)
                .outsideTouchDismiss(true)
                .updateParameterList(viewModel.getAllWareParameterList());
            }
            /**尚未选中规格时，首次打开弹窗选择一个默认规格*/
            if (viewModel.getSelectWareDetail() == null && isFirstSelect){
                // The flag is cleared before the reset, so a default spec is applied at most once
                // per activity instance.
                isFirstSelect = false;
                viewModel.resetDefaultWareDetail();
            }
            wareParameterDialog.show();
        });

        viewModel.wareDetailPriceLiveData.observe(this, wareDetailPrice -> {
            List<WareDetailTypeBean> selectTypeList = viewModel.getAllSelectType();
            // The price is matched against the detail that fits the currently selected types. If
            // no detail matches, the emitted price is dropped and the sheet keeps its old figures.
            WareDetailInfoBean wareDetailBean = viewModel.getWareDetailByTypeList(selectTypeList);
            if (wareDetailBean != null){
                updateDialogPriceView(wareDetailBean, wareDetailPrice);
            }
        });

        viewModel.warePriceLiveData.observe(this, liveEntity->{
            if(liveEntity == null){
                return;
            }
            // UI state 1 shows the loading indicator, 2 carries a result and 5 only hides the
            // indicator. Any other state is ignored, and the same scheme repeats in the order and
            // ware-info observers.
            switch (liveEntity.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    dismissLoading();
                    Pair<WareDetailInfoBean, WareDetailPrice> data = liveEntity.getData();
                    if (data == null) {
                        /**价格为空说明售空*/
                        bottomView.setInventoryEmptyStatus();
                        // The sheet only exists once it has been opened, so the sold-out state is
                        // pushed to it only in that case. The bottom bar is always updated.
                        if (wareParameterDialog != null){
                            wareParameterDialog.setInventoryEmptyStatus();
                        }
                    } else {
                        updatePriceView(data.first, data.second);
                    }
                    break;
                case 5:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        });

        /**创建订单观察者*/
        viewModel.orderCreateLiveData.observe(this, liveResult -> {
            if (liveResult == null){
                return;
            }
            switch (liveResult.getUiState()) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    dismissLoading();
                    // The sheet is closed before leaving for order placement, so it is not still
                    // showing if the user comes back.
                    if (wareParameterDialog != null && wareParameterDialog.isShowing()){
                        wareParameterDialog.dismiss();
                    }
                    WareOrderDetailBean orderDetailBean = liveResult.getData();
                    PiStoreIntents.routeToPiStorePlaceOrder(this, orderDetailBean);
                    break;
                case 5:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        });

        viewModel.selectWareDetailLiveData.observe(this, selectWareDetailBean -> {
            //未选中
            if (selectWareDetailBean == null || CollectionUtils.isNullOrEmpty(selectWareDetailBean.getWareDetailTypes())){
                // A null selection and a selection with no types are treated alike. The sheet
                // shows the base ware info and the label falls back to the grey classification
                // hint.
                updateSelectWareInfoView(viewModel.getWareInfo(), null);
                tvSelectParameter.setTextColor(ContextCompat.getColor(this, R.color.trans_dark_black));
                tvSelectParameter.setText(R.string.tips_style_classification);
            }else {//已选中
                updateSelectWareInfoView(viewModel.getWareInfo(), selectWareDetailBean);
                List<WareDetailTypeBean> selectType = selectWareDetailBean.getWareDetailTypes();
                StringBuilder sb = new StringBuilder();
                // Detail names are joined with "/". For example, types named Red and XL give
                // "Red/XL", which the code below turns into "已选：Red/XL".
                for (int i=0; i<selectType.size(); i++){
                    sb.append(selectType.get(i).getDetailName());
                    if (i < selectType.size() - 1){
                        sb.append("/");
                    }
                }
                tvSelectParameter.setTextColor(ContextCompat.getColor(this, R.color.color_f4a75e));
                // The prefix is added only when the joined text is non-empty. A single type with
                // an empty name therefore leaves the label blank.
                tvSelectParameter.setText(sb.length() > 0 ? sb.insert(0,"已选：") : "");
            }
        });

        viewModel.bannerLiveData.observe(this, wareDetailBanners -> {
            if (CollectionUtils.isNullOrEmpty(wareDetailBanners)){
                return;
            }
            // One adapter instance is reused for every banner emission, and an empty or null list
            // leaves the current banner untouched.
            if (bannerAdapter == null){
                bannerAdapter= new WareDetailBannerViewHolder(this);
            }
            // Only the first banner decides whether the numbered indicator shows. If it is a
            // video, the indicator is hidden for the whole list, even when later pages are images.
            boolean videoFiles = wareDetailBanners.get(0).isVideoFiles();
            RoundNumbersIndicatorView indicatorView = findViewById(R.id.rn_indicator_view);
            ViewUtils.fillVisibleOrGone(!videoFiles, indicatorView);
            bannerViewPager.registerLifecycleObserver(getLifecycle())
                    .setPageStyle(0)
                    .setIndicatorView(indicatorView)
                    .setAdapter(bannerAdapter)
                    .setOnPageClickListener((clickView, position) -> {
                        // Tapping a video page does nothing beyond logging. Tapping an image opens
                        // a pager built from every banner, videos included, in the same order, so
                        // the tapped position indexes the same item there.
                        if (bannerViewPager.getData().get(position).isVideoFiles()){
                            VLog.e(TAG,"视频不支持点击");
                            return;
                        }
                        List<ResObj> resObjList = new ArrayList<>();
                        CollectionUtils.foreach(bannerViewPager.getData(),  banner -> {
                            ResObj resObj = new ResObj();
                            resObj.remotePath = banner.resFiles;
                            resObjList.add(resObj);
                        });
                        PiStoreIntents.routeToImagesPager(this, resObjList, position);
                    }).create(wareDetailBanners);
        });

        viewModel.pointLiveData.observe(this, integer -> {
            if (integer != null){
                // The balance is formatted into the points string resource; a null value leaves
                // the previous text in place.
                tvCurrentPoint.setText(String.format(getString(R.string.tips_current_point_count), integer));
            }
        });

        /**商品信息*/
        viewModel.wareInfoLiveData.observe(this, liveResult -> {
            if (liveResult == null){
                return;
            }
            switch (liveResult.getUiState()){
                case 1:
                    showLoading();
                    break;
                case 2:
                    dismissLoading();
                    WareInfoBean wareInfoBean = liveResult.getData();
                    // A successful state with no bean hides the loader and leaves every field as
                    // it was.
                    if (wareInfoBean == null){
                        return;
                    }
                    tvWareTitle.setText(wareInfoBean.getName());
                    tvWareDesc.setText(wareInfoBean.getDes());
                    tvBuyCount.setText(String.format(getString(R.string.tips_buyers_count), wareInfoBean.getNumber()));
                    tvDeliveryDesc.setText(wareInfoBean.getDeliveryDes());
                    tvEnsureDesDesc.setText(wareInfoBean.getEnsureDes());
                    // The introduction images feed the RecyclerView, which lays out all items at
                    // full height because nested scrolling is off.
                    imageAdapter.setData(wareInfoBean.getIntroduceResFiles());
                    break;
                case 5:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        });

        viewModel.showCouponDialogLiveData.observe(this, couponEntity -> {
            // Any visible coupon dialog is dismissed first, so each emission leaves exactly one
            // dialog from this observer on screen.
            if (couponReceiveDialog != null && couponReceiveDialog.isVisible()){
                couponReceiveDialog.dismiss();
            }
            couponReceiveDialog = new PiStoreCouponReceiveDialog(couponEntity);
            couponReceiveDialog.show(getSupportFragmentManager(), "PiStoreCouponReceiveDialog");
        });

        viewModel.showFloatCouponLiveData.observe(this, couponShowEntity -> {
            // Each coupon-show emission is passed straight to the floating view with no null check
            // here.
            floatView.updateInfo(couponShowEntity);
        });
    }

    @Override
    public boolean initVariants(@Nullable Bundle extras){
        if (extras == null){
            return false;
        }
        // Either the bean or a non-empty code is enough. With both missing, the method returns
        // false before any view model exists.
        WareInfoBean wareInfoBean = extras.getParcelable(WARE_DETAIL_INFO);
        String wareCode = extras.getString(WARE_DETAIL_CODE);
        if (wareInfoBean == null && TextUtils.isEmpty(wareCode)){
            return false;
        }
        viewModel = ViewModelUtils.getViewModel(this, PiStoreWareDetailViewModel.class);
        // Both values go to the view model as-is, so the bean may be null when only the code was
        // supplied, and the reverse.
        viewModel.initData(wareInfoBean, wareCode);
        // The caller receives the base class's verdict once the view model is set up.
        return super.initVariants(extras);
    }

    @Override
    public void initView(){
        super.initView();
        nestedScrollView = findViewById(R.id.nested_scroll);
        bannerViewPager = findViewById(R.id.bvp_banner);
        tvWareTitle = findViewById(R.id.tv_ware_title);
        tvWareDesc = findViewById(R.id.tv_ware_desc);
        tvCurrentPoint = findViewById(R.id.tv_current_points);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        saleView = findViewById(R.id.sale_view);
        ivFastUp = findViewById(R.id.iv_fast_up);
        llSelectSpecification = findViewById(R.id.ll_select_specification);
        tvSelectParameter = findViewById(R.id.tv_select_parameter);
        tvDeliveryDesc = findViewById(R.id.tv_ship_desc);
        tvEnsureDesDesc = findViewById(R.id.tv_assure_desc);
        bottomView = findViewById(R.id.bottom_view);
        floatView = findViewById(R.id.coupon_float_view);

        // Product introduction images are listed inside the outer scroll view rather than
        // scrolling on their own.
        RecyclerView rvImageList = findViewById(R.id.rv_ware_image_list);
        rvImageList.setLayoutManager(new LinearLayoutManager(this));
        imageAdapter = new WareDetailDescImageAdapter(this);
        rvImageList.setAdapter(imageAdapter);
        //滑动交由外层NestedScrollView处理
        rvImageList.setNestedScrollingEnabled(false);
    }

    @Override
    public void loadData(){
        // The threshold is 30% of the screen height; for example, a 2000 px screen gives 600, so
        // the back-to-top button shows once scrollY passes 600. Before this runs the threshold is
        // 0, so any downward scroll would show it.
        allowScrollHeight = (int) (DisplayUtils.getScreenHeight(this) * 0.3);
        viewModel.loadWareDetailData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The floating coupon view follows the activity lifecycle through destroy, pause and
        // resume. Each call is guarded in case the view was never found.
        if (floatView != null){
            floatView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (floatView != null){
            floatView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points are reloaded on every resume, so the balance is fetched again each time the
        // screen comes back to the foreground. That includes returning from the points center
        // opened by tapping the balance.
        viewModel.loadPoint();
        if (floatView != null){
            floatView.resume();
            // Coupon display is queried only while the floating view is visible, so a hidden float
            // view triggers no request on resume.
            if (floatView.getVisibility() == View.VISIBLE){
                viewModel.queryCouponShow();
            }
        }
    }

    /** 更新弹出框中的价格信息*/
    private void updateDialogPriceView(WareDetailInfoBean wareDetailInfoBean, WareDetailPrice wareDetailPrice){
        if (wareParameterDialog != null){
            // The sheet takes both the matched detail and its price; nothing happens before the
            // sheet has been created.
            wareParameterDialog.updateWareDetailPrice(wareDetailInfoBean, wareDetailPrice);
        }
    }

    /** 通过获取的商品规格价格信息更新UI */
    private void updatePriceView(WareDetailInfoBean wareDetailInfoBean, WareDetailPrice wareDetailPrice){
        // The sale view shows sale points and sale price. The bottom bar shows the points actually
        // charged and the payable fee. Both compare against the detail's original price.
        saleView.updateView(wareDetailPrice.getSalePoints(), wareDetailPrice.getSalePrice(), wareDetailInfoBean.getOriPrice());
        bottomView.updateView(wareDetailPrice.getFactPoints(), wareDetailPrice.getPayableFee(), wareDetailInfoBean.getOriPrice());
        // The two discount amounts, for points and for sale points, fill the bottom bar's
        // description line.
        bottomView.updateBottomDesc(wareDetailPrice.getPointDisCountFee(), wareDetailPrice.getSalePointDisCountFee());
        //同步更新到dialog
        updateDialogPriceView(wareDetailInfoBean, wareDetailPrice);
    }

    /** 更新选中商品/规格信息*/
    private void updateSelectWareInfoView(WareInfoBean wareInfoBean, @Nullable WareDetailInfoBean wareDetailInfoBean ){
        if (wareParameterDialog != null){
            // The parameter list is refreshed before the header is updated, so the option states
            // and the header reflect the same selection.
            wareParameterDialog.refreshWareParameterAdapter();
            // A null detail means no spec is chosen, so the sheet header falls back to the
            // product-level info instead of a specific spec.
            if (wareDetailInfoBean == null){
                wareParameterDialog.updateSelectWareInfo(wareInfoBean);
            }else {
                wareParameterDialog.updateSelectWareDetail(wareDetailInfoBean);
            }
        }
    }
}
