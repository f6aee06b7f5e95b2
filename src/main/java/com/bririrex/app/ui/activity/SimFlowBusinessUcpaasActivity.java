/*
 * Shows a SIM card's remaining data and a grid of data packages the user can buy, and starts an
 * order for the package the user picks. onCreate finds the device from the intent and sets the
 * column count: two for cards whose simCardType is 5, otherwise three. initView then builds the
 * views and works out item sizes, and initData fills the header and loads packages through
 * SimflowDao in a VTask. The loaded map of package id to package lists is flattened and sorted
 * into listSimPlanRecommon, which GridViewPlanAdapter draws with AliPlanHolder or PlanHolder and
 * which selPlanPosition indexes. setSelectPlan moves the highlight, updates the hint text and
 * bottom bar, and enables buying; tapping the bottom bar runs doPayCreatePreOrder.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowPackage;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * uCPaas sim卡流量办理
 */
public class SimFlowBusinessUcpaasActivity extends AbsActionbarActivity implements TextWatcher, View.OnClickListener {

    /** 流量卡预警信息 */
    public static final String EXTRA_ALARM_TIPS = "flow_alarm_tips";
    /** 是否是购买新sim卡 */
    public static final String EXTRA_IS_BUY_NEWSIM = "is_buy_new_sim";

    private static final String TAG = "SimFlowBusinessUcpaasActivity";

    /** 网格视图显示的列数 */
    private static final int GRID_VIEW_NUM_COLUMNS = 3;
    /** 阿里流量卡网格视图显示的列数 */
    private static final int GRID_VIEW_NUM_COLUMNS_ALI = 2;
    /**
     * Shows the text from getSimCardTypeString, which is empty for every category except 1 and 3.
     */
    private TextView tvSimCardType;
    /** 剩余流量布局控件 */
    private LinearLayout llRemainData;
    /** 剩余流量文字显示 */
    private TextView tvFlowSurplus, tvFlowSurplusUnit;
    /** 流量有效期 */
    private TextView tvFlowExprxyDate;
    /** 计划网格视图控件 */
    private GridView gridViewPlan;
    /** 购买流量包界面购买按钮 */
    private PiStoreBottomView bottomView;
    /**
     * Found in onCreate from the devUuid and bssid extras. isAli, initData and order creation all
     * read its simCardParamInfo, so it must be set before initView and initData run.
     */
    public Device dev;
    /**
     * Set to the activity itself in onCreate. getPlanContext hands it to the holders, the adapter
     * and the waiting dialog.
     */
    private Context mContext;
    /** 选中计划包的索引 */
    private int selPlanPosition;
    /** 主套餐Id ==> 流量包list映射关系数据 */
    private HashMap<Long, List<SimFlowPackage>> mapSimPlans = new HashMap<>();
    /** 推荐流量套餐list数据 */
    private final List<SimFlowPackage> listSimPlanRecommon = new ArrayList<>();
    /** 当前选中计划包的附属包list数据 */
    private final List<SimFlowPackage> listSimPlansDetail = new ArrayList<>();
    /** sim卡流量办理dao对象 */
    private SimflowDao simflowDao;
    /** 套餐显示适配器对象 */
    private BaseAdapter adapterPlan;
    /** 购买流量包对应布局项的宽高 */
    private int itemWidth = 0, itemHeight = 0;
    /** 是否购买新号码 */
    private boolean isBuyNewSim;
    /** 预警提示 */
    private TextView flowTipsTv;
    /** 购物车中流量包提示文字样式布局控件 */
    private TextView packageName, packageHint;
    /** 网格列数 */
    private int columnCount;
    /** 请稍等，交易过程中 */
    private ProgressDialog loadingDialog;
    /**
     * Prints prices with at most two decimals and no trailing zeros, e.g. 9.90 becomes "9.9" and
     * 10.0 becomes "10". Both holder types use it through getPriceFormat.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.##");
    /** sim卡流量套餐类型 */
    public int category = 3;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /****************************sim卡办理流程***********************************/
    /**
     * 获取流量计划 1.获取当前sim关联设备号码对应维护的流量包列表数据
     * 2.获取sim关联设备号码的剩余流量数据等显示到顶部剩余流量区域
     */
    @SuppressLint("StringFormatInvalid")
    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    private void initData() {
        // Without the extra this is false, so the page defaults to recharging the current card.
        // The flag later picks the package name text, the DAO type string and the 1/0 query
        // argument.
        isBuyNewSim = getIntent().getBooleanExtra(EXTRA_IS_BUY_NEWSIM, false);
        String strTips = getIntent().getStringExtra(EXTRA_ALARM_TIPS);

        // Only the category of the last base info is used here. Category 2 hides the
        // remaining-data block. Other categories show remaining data and, unless activation is
        // still needed, an expiry or overdue line.
        SimBaseinfo simbaseInfo = simflowDao.getLastSimBaseinfo(dev);
        tvFlowSurplus.setText(SimCardParamInfo.getFlowShowStrWithNoUnit(dev.simCardParamInfo.dataRemainTraffic));
        // The unit is picked by threshold: 1024 or more is labelled GB, below that MB, e.g. 2048
        // gives GB and 1023 gives MB.
        tvFlowSurplusUnit.setText(dev.simCardParamInfo.dataRemainTraffic >= 1024 ? "GB" : "MB");
        tvSimCardType.setText(getSimCardTypeString(simbaseInfo.category));
        if (simbaseInfo.category == 2) {
            llRemainData.setVisibility(View.GONE);
        } else {
            if (simbaseInfo.isNeedActivate()) {
                tvFlowExprxyDate.setVisibility(View.GONE);
            } else if (simbaseInfo.isFlowOverdue()) {
                tvFlowExprxyDate.setVisibility(View.VISIBLE);
                tvFlowExprxyDate.setText(R.string.sim_card_flow_overdue_tip);
            } else {
                tvFlowExprxyDate.setVisibility(View.VISIBLE);
                tvFlowExprxyDate.setText(MessageFormat.format(getString(R.string.sim_card_flow_expiry_date), TimeUtils.formatCommonData(dev.simCardParamInfo.expiryDate)));
            }
        }
        // The alarm tips view is made visible only when the extra is non-empty; otherwise it keeps
        // its layout state.
        if (!TextUtils.isEmpty(strTips)) {
            flowTipsTv.setVisibility(View.VISIBLE);
            flowTipsTv.setText(strTips);
        }
        // Tapping the cell that is already selected does nothing. A package with dlginfo must
        // first be confirmed in a dialog, whose confirm button makes the same setSelectPlan call;
        // other packages are selected at once.
        gridViewPlan.setOnItemClickListener((parent, view, position, id) -> {
            if (position == selPlanPosition) {
                return;
            }
            if (position < listSimPlanRecommon.size()) {
                SimFlowPackage sfp = listSimPlanRecommon.get(position);
                if (!TextUtils.isEmpty(sfp.dlginfo)) {
                    showForceConfirmDialog(sfp.dlginfo, position);
                    return;
                }
            }

            setSelectPlan(position);
        });
        // Sets the selection used once data arrives. Ali cards start at -1, so nothing is
        // highlighted and buying stays disabled until a tap. Recharges start at 0. The new-SIM
        // branch leaves selPlanPosition unchanged, which is 0 on a fresh activity.
        if (isBuyNewSim) {
            packageName.setText(getString(R.string.title_buy_new_package));
        } else if (isAli()) {
            packageName.setText(getString(R.string.title_ali_charge_package));
            // 阿里流量包默认无选中
            selPlanPosition = -1;
        } else {
            packageName.setText(getString(R.string.title_charge_package));
            selPlanPosition = 0;
        }

        // Three hooks drive the load: doPre replaces any open dialogs with a waiting dialog,
        // doBackground queries and prepares the package lists, and doPost sizes the grid or closes
        // the page.
        new VTask<Object, Boolean>() {
            @Override
            protected void doPre() {
                // 显示等待框
                String waitMsg = getString(R.string.comm_con_waiting);
                VDialog.dismissAll();
                // The value 60 is passed to the waiting dialog's show. VDialog.dismissAll closes
                // the dialog again at the end of doPost.
                WaitingDialog.createGeneralDialog(getPlanContext(), waitMsg).show(60);
            }

            @Override
            protected Boolean doBackground(Object object) {
                // Passes the card's CCID, the fixed arguments 4 and -1, 1 or 0 for a new-SIM
                // purchase, and the type string "flowCard" or "flow". A null map is the only
                // failure case handled.
                HashMap<Long, List<SimFlowPackage>> listQuery = getSimflowDao().queryFlowPackage(dev.simCardParamInfo.simCcid,
                        4, -1, isBuyNewSim ? 1 : 0, isBuyNewSim ? "flowCard" : "flow");

                if (listQuery != null) {
                    // Order matters: the map must be stored before initSimRecommendPlans flattens
                    // it, and the flat list must exist before refreshPlansDetail indexes it with
                    // selPlanPosition.
                    setMapSimPlans(listQuery);
                    initSimRecommendPlans();
                    refreshPlansDetail();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            protected void doPost(Boolean flag) {
                // A failed query shows an error toast and closes the page. An empty but non-null
                // result instead hides the grid below.
                if (!flag) {
                    VToast.makeLong(R.string.sim_rateplan_bug_exception);
                    finish();
                } else {
                    if (getListSimPlanRecommon().size() > 0) {
                        // Ceiling division of items by columns. For example, 7 packages in 3
                        // columns give 7/3 = 2 plus 1 for the remainder, so 3 rows; 6 packages
                        // give exactly 2.
                        int row = getListSimPlanRecommon().size() / getColumnCount() + (getListSimPlanRecommon().size() % getColumnCount() > 0 ? 1 : 0);
                        int spaceVetical = getResources().getDimensionPixelSize(R.dimen.sim_card_flow_plan_vertial_space);
                        // The height fits every row plus the gaps between rows; for 3 rows that is
                        // three item heights and two gaps. The grid gets this full content height
                        // explicitly.
                        int height = (getItemHeight() * row) + (spaceVetical * (row - 1));
                        ViewGroup.LayoutParams lp = getGridViewPlan().getLayoutParams();
                        lp.height = height;
                        VLog.v("VTask", "row" + row + "height:" + height);
                        getGridViewPlan().setLayoutParams(lp);
                    } else {
                        getGridViewPlan().setVisibility(View.GONE);
                    }

                    getAdapterPlan().notifyDataSetChanged();
                    // 默认选中一个，注意先刷新数据
                    setSelectPlan(getSelPlanPosition());
                }

                // Closes the waiting dialog from doPre on both the failure and the success path.
                VDialog.dismissAll();
            }
        };
    }

    /**
     * 通过响应传回的流量包信息数据来初始化推荐流量计划
     */
    private void initSimRecommendPlans() {
        // Cleared first so a reload does not add duplicates to the old list.
        listSimPlanRecommon.clear();

        // Every package from every map entry goes into one flat list, so the packages under every
        // id become grid cells.
        for (Map.Entry<Long, List<SimFlowPackage>> entry : mapSimPlans.entrySet()) {
            listSimPlanRecommon.addAll(entry.getValue());
        }
        // category comes from the package that is first in HashMap iteration order, taken before
        // sorting; with no packages it falls back to 3. onClick later reads it to pick the help
        // text.
        category = (listSimPlanRecommon.size() > 0) ? listSimPlanRecommon.get(0).category : 3;

        // Sorting uses SimFlowPackage's own compareTo. This fixes the grid order and so what each
        // position index refers to.
        Collections.sort(listSimPlanRecommon);

        VLog.v(TAG, "listSimPlanRecommon = " + listSimPlanRecommon);
    }

    /****************************界面初始化，事件初始等***********************************/
    @SuppressWarnings("deprecation")
    private void initView() {
        tvSimCardType = (TextView) findViewById(R.id.tv_sim_card_type);
        llRemainData = (LinearLayout) findViewById(R.id.ll_remain_data_contain);
        tvFlowSurplus = (TextView) findViewById(R.id.tv_sim_flow_surplus);
        tvFlowSurplusUnit = (TextView) findViewById(R.id.tv_sim_flow_surplus_unit);
        tvFlowExprxyDate = (TextView) findViewById(R.id.tv_flow_expiry_date);
        gridViewPlan = (GridView) findViewById(R.id.grid_sim_card_plan);
        View lySimCardBuyTip = findViewById(R.id.ly_sim_card_buy_tip);
        flowTipsTv = findViewById(R.id.tv_flow_tips);

        packageName = findViewById(R.id.tv_package_type_new);
        packageHint = findViewById(R.id.tv_package_hint);
        bottomView = findViewById(R.id.bottom_view);
        bottomView.setOnClickListener(this);
        lySimCardBuyTip.setOnClickListener(this);


        // The adapter reads listSimPlanRecommon live, so notifyDataSetChanged is enough to redraw
        // it. columnCount must already be set in onCreate, because setNumColumns and the width
        // calculation below use it.
        adapterPlan = new GridViewPlanAdapter();
        gridViewPlan.setAdapter(adapterPlan);
        gridViewPlan.setNumColumns(columnCount);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.sim_rateplan_purchase_wait_tip));
        loadingDialog.setIndeterminate(true);
        // Cancelable, so the user can back out of the wait. onStop and the order callback also
        // dismiss it.
        loadingDialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.sim_card_flow_plan_padding);
        int gridViewPadding = getResources().getDimensionPixelSize(R.dimen.sim_card_flow_plan_padding) * 2;
        // Splits the screen width evenly after gaps and side padding, using integer division.
        // Example: 1080px wide, 16px padding and 3 columns give 1080 - 16*2 - 32 = 1016, and 1016
        // / 3 = 338px per item.
        itemWidth = (metrics.widthPixels - (dividerWidth * (columnCount - 1)) - gridViewPadding) / columnCount;
        // Every cell gets the same fixed height of 64dp converted to pixels; doPost also uses this
        // value to size the whole grid.
        itemHeight = DisplayUtils.dip2px(this, 64);

        VLog.v(TAG, "itemWidth = " + itemWidth + ", itemHeight = " + itemHeight);
    }

    /**
     * 获取sim卡类型
     *
     * @param category sim卡套餐类型
     */
    private String getSimCardTypeString(int category) {
        // Categories 1 and 3 share one label. Every other category returns the empty string, which
        // leaves the view blank.
        String strCardType = "";
        switch (category) {
            case 1:
            case 3:
                strCardType = getString(R.string.sim_card_beltetix_4g_type);
                break;
            default:
                break;
        }
        return strCardType;
    }

    /**
     * SpannableString
     */
    private CharSequence getPackageHint(String packageInfo, String effectDate) {
        // The effect date is added last and only that tail is colored. For packageInfo of length
        // 10 and effectDate of length 8, the span covers indices 10 to 18. effectDate must not be
        // null, because its length is read.
        String hintString = packageInfo + effectDate;
        SpannableString dateSpan = new SpannableString(hintString);
        dateSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_grd)), (hintString.length() - effectDate.length()), hintString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return dateSpan;
    }

    /**
     * 获取状态栏高度
     * @param context context
     * @return 状态栏高度
     */
    @SuppressWarnings("unused")
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own status_bar_height dimension by name in the android package,
        // not an app resource.
        int rId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(rId);
    }

    /**
     * 购买流量包，向服务器发起创建预订单
     */
    private void doPayCreatePreOrder() {
        // Only a selection inside the flat list can be ordered. With -1 (nothing chosen) or an
        // index past the end, the method only logs.
        if (selPlanPosition >= 0 && selPlanPosition < listSimPlanRecommon.size()) {
            loadingDialog.show();
            // 生成订单信息
            SimFlowPackage sfp = listSimPlanRecommon.get(selPlanPosition);

            // The DAO gets the card's CCID, the selected package, and the same new-SIM flag and
            // type string used by the query, so the order matches what was listed. A null
            // pre-order is reported as a network error, and the loading dialog is dismissed in
            // both cases.
            AsyncUtils.execute(() -> getSimflowDao().createOrderNew(dev.simCardParamInfo.simCcid, sfp, isBuyNewSim ? 1 : 0, isBuyNewSim ? "flowCard" : "flow"), (preOrderDetail) -> {
                if (preOrderDetail != null) {
                    PiStoreIntents.routeToPiStorePlaceOrder(SimFlowBusinessUcpaasActivity.this, preOrderDetail);
                } else {
                    VToast.makeLong(R.string.svr_network_err);
                }
                loadingDialog.dismiss();
            });
        } else {
            VLog.e(TAG, "selPlanPosition = " + selPlanPosition + " listSimPlanRecommon=" + listSimPlanRecommon.size());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The help text depends on the category taken from the first loaded package. 6 and 5 each
        // have their own string, and every other value, including the default 3, uses the general
        // one. The chosen string is passed to CommonIntents.toWeb.
        if (id == R.id.ly_sim_card_buy_tip) {
            int resId;
            if (category == 6) {
                resId = R.string.sim_card_ucpaas_flow_buy_tip_pool;
            } else if (category == 5) {
                resId = R.string.sim_card_flow_buy_tip;
            } else {
                resId = R.string.sim_card_ucpaas_flow_buy_tip;
            }
            CommonIntents.toWeb(this, getString(resId));
        } else if (id == R.id.bottom_view) {
            // 确定购买
            doPayCreatePreOrder();
        }
    }

    /**
     *
     * 流量计划对应的Item项的布局控制器，负责计划Item项显示数据的初始化等操作
     */
    private abstract static class AbsPlanHolder {
        /** 套餐折扣显示 */
        static DecimalFormat discountFormat = new DecimalFormat("#.#");
        /** 计划Item对应的View项 */
        View itemView;

        /**
         * Keeps the inflated cell root; subclasses look up their text views under it, and the
         * adapter resizes it.
         */
        public AbsPlanHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * 给计划item项设置流量计划对象，这样可以显示对应的流量计划
         */
        public abstract void setData(SimFlowPackage sfp, boolean pref);

        /**
         * 获取折扣文字
         *
         * @param context 界面context
         * @param sfp     流量包对象
         */
        String getDiscountText(Context context, SimFlowPackage sfp) {
            // discount is kept in tenths, so 85 becomes 8.5 and shows as "8.5", while 80 prints as
            // "8" under the #.# pattern. 100 or more gives 10 or more and returns null, which both
            // holders treat as no discount.
            double discount = sfp.discount / 10d;
            return (discount < 10) ? context.getString(R.string.title_discount, discountFormat.format(discount)) : null;
        }

        String getFlowText(SimFlowPackage sfp) {
            // The unit follows the raw flow value: 1024 or more gets GB and anything below gets
            // MB, e.g. 500 gives MB and 2048 gives GB.
            return SimCardParamInfo.getFlowShowStrWithNoUnit(sfp.flow, true) + (sfp.flow >= 1024 * 1 ? "GB" : "MB");
        }
    }

    /**
     *
     * 阿里
     */
    private class AliPlanHolder extends AbsPlanHolder {
        private final TextView titleTv, flowTv, priceTv, discountTv;

        public AliPlanHolder(View pFramItem) {
            super(pFramItem);

            this.titleTv = (TextView) itemView.findViewById(R.id.tv_plan_title);
            this.flowTv = (TextView) itemView.findViewById(R.id.tv_plan_flow);
            this.priceTv = (TextView) itemView.findViewById(R.id.tv_plan_price);
            this.discountTv = (TextView) itemView.findViewById(R.id.tv_plan_price_discount);
        }

        @Override
        @SuppressWarnings("ResultOfMethodCallIgnored")
        public void setData(SimFlowPackage sfp, boolean pref) {
            // pref marks the selected cell, which gets the pressed background, red text and the
            // discount background. Other cells get the normal background, gray text and the normal
            // discount background. The adapter passes position == selPlanPosition.
            if (pref) {
                itemView.setBackgroundResource(R.drawable.comm_plan_bg_pre);
                flowTv.setTextColor(getPlanContext().getResources().getColor(R.color.color_E60A14));
                priceTv.setTextColor(getPlanContext().getResources().getColor(R.color.color_E60A14));
                discountTv.setBackgroundResource(R.drawable.ic_package_discount);
            } else {
                itemView.setBackgroundResource(R.drawable.comm_plan_bg_nor);
                flowTv.setTextColor(getPlanContext().getResources().getColor(R.color.gray_divider));
                priceTv.setTextColor(getPlanContext().getResources().getColor(R.color.gray_divider));
                discountTv.setBackgroundResource(R.drawable.ic_charge_discount_normal);
            }

            // mode 3 is titled as a supply package and every other mode as a main package;
            // setSelectPlan uses the same mode test for its hint.
            if (sfp.mode == 3) {
                titleTv.setText(R.string.title_ali_supply_package);
            } else {
                titleTv.setText(R.string.title_ali_main_package);
            }
            flowTv.setText(getFlowText(sfp));
            String rmbString = getPlanContext().getResources().getString(R.string.sim_card_plan_rmb);
            String salePrice = getPriceFormat().format(sfp.salePrice) + rmbString;
            String discountString = getDiscountText(getContext(), sfp);
            // 计划没有折扣优惠
            if (TextUtils.isEmpty(discountString)) {
                discountTv.setVisibility(View.GONE);
                priceTv.setText(salePrice);
            } else {
                discountTv.setVisibility(View.VISIBLE);
                discountTv.setText(discountString);
                String tmpStr = getPriceFormat().format(sfp.discountPrice) + rmbString;

                // If discountPrice formats to "30" and salePrice to "25" with suffix R, the text
                // is "30R 25R". Indices 0 to 3 are gray and struck through, and the last three
                // characters are red.
                SpannableString spanStr = new SpannableString(tmpStr + " " + salePrice);
                spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_divider)), 0, tmpStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new StrikethroughSpan(), 0, tmpStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_E60A14)), spanStr.length() - salePrice.length(), spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceTv.setText(spanStr);
            }
        }
    }

    /**
     * 普通计划
     * 流量计划列表显示中的Item项对应的布局控制器，负责计划Item项显示数据的初始化等操作
     */
    private class PlanHolder extends AbsPlanHolder {
        private final TextView tvFlowTotal, tvPlanPrice, tvOriginalPrice, discountTv;

        public PlanHolder(View framItem) {
            super(framItem);

            this.tvFlowTotal = (TextView) itemView.findViewById(R.id.tv_plan_flow);
            this.tvPlanPrice = (TextView) itemView.findViewById(R.id.tv_plan_price);
            this.tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_plan_price_origin);
            // setFlags replaces all paint flags with the strikethrough flag alone, which clears
            // anti-aliasing, so the next line turns it back on. This is done once per holder
            // because cells are reused.
            this.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.tvOriginalPrice.getPaint().setAntiAlias(true);
            this.discountTv = (TextView) itemView.findViewById(R.id.tv_plan_price_discount);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void setData(SimFlowPackage sfp, boolean pref) {
            if (pref) {
                itemView.setBackgroundResource(R.drawable.comm_plan_bg_pre);
                tvFlowTotal.setTextColor(getPlanContext().getResources().getColor(R.color.color_E60A14));
                tvPlanPrice.setTextColor(getPlanContext().getResources().getColor(R.color.color_E60A14));
                discountTv.setBackgroundColor(ContextCompat.getColor(getPlanContext(), R.color.color_E60A14));
            } else {
                itemView.setBackgroundResource(R.drawable.comm_plan_bg_nor);
                tvFlowTotal.setTextColor(getPlanContext().getResources().getColor(R.color.gray_divider));
                tvPlanPrice.setTextColor(getPlanContext().getResources().getColor(R.color.gray_divider));
                discountTv.setBackgroundColor(ContextCompat.getColor(getPlanContext(), R.color.color_808080));
            }
            // Flow text, a slash, then title_day_unit formatted with sfp.duration, all in one
            // view.
            String tmp = getFlowText(sfp) + "/" + getString(R.string.title_day_unit, sfp.duration);
            tvFlowTotal.setText(tmp);
            tvPlanPrice.setText(getPriceFormat().format(sfp.salePrice) + getPlanContext().getResources().getString(R.string.sim_card_plan_rmb));
            // Shows discountPrice with no currency suffix, struck through by the paint set in the
            // constructor; salePrice goes in the main price view.
            tvOriginalPrice.setText(getPriceFormat().format(sfp.discountPrice));

            String discountString = getDiscountText(getContext(), sfp);
            // Unlike the Ali cell, both price views stay filled in either case; only the discount
            // badge hides when getDiscountText returns null.
            if (TextUtils.isEmpty(discountString)) {
                discountTv.setVisibility(View.GONE);
            } else {
                discountTv.setVisibility(View.VISIBLE);
                discountTv.setText(discountString);
            }
        }
    }

    /**
     * 购买流量包页面的网格视图对应的数据适配器对象
     */
    private class GridViewPlanAdapter extends BaseAdapter {
        public int getCount() {
            // Reads the shared flat list directly, so the count follows initSimRecommendPlans once
            // notifyDataSetChanged is called.
            return getListSimPlanRecommon().size();
        }

        public Object getItem(int position) {
            return position < getListSimPlanRecommon().size() ? getListSimPlanRecommon().get(position) : null;
        }

        public long getItemId(int position) {
            // Every item reports id 0; selection is tracked by position through selPlanPosition
            // instead.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            AbsPlanHolder holder;
            // New cells are inflated with the layout that matches the card type, and the holder is
            // stored as the view tag. Recycled views then reuse their looked-up children without
            // another inflate.
            if (null == convertView) {
                if (isAliPlan()) {
                    convertView = View.inflate(getPlanContext(), R.layout.sim_plan_item_for_pruchase_ali, null);
                    holder = new AliPlanHolder(convertView);
                } else {
                    convertView = View.inflate(getPlanContext(), R.layout.sim_plan_item_for_pruchase, null);
                    holder = new PlanHolder(convertView);
                }

                convertView.setTag(holder);
            } else {
                holder = (AbsPlanHolder) convertView.getTag();
            }

            SimFlowPackage sfp = getListSimPlanRecommon().get(position);
            // Inflating with a null parent leaves the cell without layout params, so the fixed
            // size is set on a later layout pass. The listener removes itself after setting width
            // and height, and stays registered while params are still null.
            if ((holder.itemView.getLayoutParams() == null) || (holder.itemView.getLayoutParams().height != getItemHeight())) {
                final View itemView = holder.itemView;
                ViewTreeObserver vto = itemView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                        if (lp != null) {
                            lp.width = getItemWidth();
                            lp.height = getItemHeight();
                            itemView.setLayoutParams(lp);

                            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
            // The highlight follows selPlanPosition, so setSelectPlan only has to change the index
            // and notify the adapter.
            holder.setData(sfp, position == getSelPlanPosition());
            return convertView;
        }
    }

    /**
     *
     *
     * 设置是否有效的购买按钮，若可以购买有按钮恢复正常状态，否则有按钮不响应任何点击事件。
     */
    private void setPurchaseBtnStatus(boolean pEnable) {
        // Enabled and clickable are switched together, so a disabled bottom bar also ignores taps.
        if (pEnable) {
            bottomView.setEnabled(true);
            bottomView.setClickable(true);
        } else {
            bottomView.setEnabled(false);
            bottomView.setClickable(false);
        }
    }

    /**
     * 选择指定索引的计划项
     *
     * @param position 选择选项的索引
     */
    private void setSelectPlan(int position) {
        // A negative index or an empty list leaves nothing to buy. The button is disabled, the bar
        // shows its empty-inventory state, and selPlanPosition is left unchanged.
        if ((position < 0) || listSimPlanRecommon.isEmpty()) {
            // 显示无待选择的计划，让购买按钮不可点击等
            setPurchaseBtnStatus(false);
            bottomView.setInventoryEmptyStatus();
        } else {
            // Stored before notifying, so getView highlights the new cell and a later purchase
            // orders this package.
            selPlanPosition = position;
            adapterPlan.notifyDataSetChanged();

            SimFlowPackage sfp = listSimPlanRecommon.get(position);
            CharSequence useinfo;
            // A missing useinfo becomes the empty string, so the Ali branch below never joins the
            // text "null" into the hint.
            if (!TextUtils.isEmpty(sfp.useinfo)) {
                useinfo = sfp.useinfo;
            } else {
                useinfo = "";
            }

            // 阿里的套餐，下发的是流量包类型，这里显示主套餐还是增补流量
            if (isAli()) {
                // For Ali cards the hint is the use info, a newline, a validity title chosen by
                // mode 3 versus any other mode, and then the effect date colored by
                // getPackageHint.
                String packageTitle = getString(sfp.mode == 3 ? R.string.title_ali_charge_package_supply_valid_hint : R.string.title_ali_charge_package_valid_hint);
                useinfo = getPackageHint(useinfo + "\n" + packageTitle, sfp.effectDate);
            }
            packageHint.setText(useinfo);
            // 切换购买按钮的毁掉
            setPurchaseBtnStatus(true);
            // The bottom bar gets the package's point, price and sale price, then its point
            // discount fees, so it always shows the selected package.
            bottomView.updateView(sfp.point, sfp.price, sfp.salePrice);
            bottomView.updateBottomDesc(sfp.pointDisCountFee, sfp.salePointDisCountFee);

        }
    }

    /**
     * 弹出对应的流量包项目对应的强制提示信息
     *
     * @param pInfo    计划对应的强制提示信息，用于弹出提示框
     * @param position 计划包索引，用于确认按钮响应
     */
    private void showForceConfirmDialog(String pInfo, int position) {
        // Title and confirm text come from common strings. The selection changes only in the
        // confirm listener.
        InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(SimFlowBusinessUcpaasActivity.this, pInfo);
        dlg.setTileText(getString(R.string.comm_tip_hint));
        dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
        dlg.setConfirmListener(v -> {
            dlg.dismiss();
            setSelectPlan(position);
        });
        dlg.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.sim_flow_pruchase_btn_txt);
        }
        setContentView(R.layout.activity_sim_flow_business_ucpaas);

        // dev must be found first, because isAli on the next line reads its SIM parameters.
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("devUuid"), getIntent().getStringExtra("bssid"));
        // Fixed before initView, which uses it for setNumColumns and the item width.
        columnCount = isAli() ? GRID_VIEW_NUM_COLUMNS_ALI : GRID_VIEW_NUM_COLUMNS;
        simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
        mContext = this;
        // initView must run before initData, which writes into the views and adapter that initView
        // creates.
        initView();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        VLog.d(TAG, "-----onRestart()---");
        super.onRestart();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        // Closes the purchase loading dialog when the page stops, e.g. after routing to the order
        // page, so it is not still showing on return.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*  流量包信息list数据映射  */
    private void setMapSimPlans(HashMap<Long, List<SimFlowPackage>> mapSimPlans) {
        // Replaces the map reference without copying entries; initSimRecommendPlans and
        // updateSimPlansDetailListData read this instance.
        this.mapSimPlans = mapSimPlans;
    }

    private void refreshPlansDetail() {
        updateSimPlansDetailListData();
    }

    private void updateSimPlansDetailListData() {
        listSimPlansDetail.clear();

        // Holds the packages that the map keeps under the selected package's id. With no valid
        // selection, such as Ali's first -1, it stays empty.
        if ((selPlanPosition >= 0) && (selPlanPosition < listSimPlanRecommon.size())) {
            long key = listSimPlanRecommon.get(selPlanPosition).id;
            // The id is boxed to a Long key. An id with no entry gives null and leaves the list
            // empty.
            List<SimFlowPackage> tmpList = mapSimPlans.get(key);
            
            VLog.v(TAG, "key = " + key + ", tmpList = " + tmpList);
            if (tmpList != null) {
                listSimPlansDetail.addAll(tmpList);
            }
        }

        VLog.v(TAG, "listSimPlansDetail = " + listSimPlansDetail);
    }

    private DecimalFormat getPriceFormat() {
        return priceFormat;
    }

    private Context getPlanContext() {
        return mContext;
    }

    private List<SimFlowPackage> getListSimPlanRecommon() {
        return listSimPlanRecommon;
    }

    private int getItemHeight() {
        return itemHeight;
    }

    private int getItemWidth() {
        return itemWidth;
    }

    private BaseAdapter getAdapterPlan() {
        return adapterPlan;
    }

    private int getColumnCount() {
        return columnCount;
    }

    private GridView getGridViewPlan() {
        return gridViewPlan;
    }

    private SimflowDao getSimflowDao() {
        return simflowDao;
    }

    private int getSelPlanPosition() {
        return selPlanPosition;
    }

    private boolean isAliPlan() {
        // Alias of isAli used by the adapter; both always give the same answer.
        return isAli();
    }

    private boolean isAli() {
        // Card type 5 selects the Ali layout, two columns, the Ali titles and hints, and no first
        // selection.
        return dev.simCardParamInfo.simCardType == 5;
    }
}
