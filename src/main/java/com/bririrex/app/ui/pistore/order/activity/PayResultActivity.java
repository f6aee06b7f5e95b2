/*
 * Shows the outcome of a paid ware order from a WareOrderDetailBean that initVariants takes from
 * the bundle under WARE_ORDER_DETAIL. initView binds the views. loadData then fills the price
 * section first and the ware and logistics section second, which needs orderDetailBean already
 * set. Status decides the icon and headline, isPaid decides whether amounts and ware details
 * appear, and whether the ware is physical decides the count and delivery rows. initListener wires
 * three buttons: open the order list, close the screen, or return to the main screen and then post
 * "to_pi_store".
 */
package com.bririrex.app.ui.pistore.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.router.CommonKtIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.FlowLayout;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Objects;

/**
 * 支付结果
 *
 */
public class PayResultActivity extends BaseAbsActivity {
  /**
   * Bundle key under which initVariants looks for the WareOrderDetailBean parcel.
   */
  public static final String WARE_ORDER_DETAIL = "ware_order_detail";
  /**
   * Assigned only by initVariants, after it checks that the bean and its ware detail info are
   * non-null. loadData reads it.
   */
  private WareOrderDetailBean orderDetailBean;
  private ImageView ivPayTag;
  private TextView tvPayStatus;
  private TextView tvPayAmount;
  private TextView tvEconomizeAmount;
  private ViewGroup clLogisticsInfo;
  private TextView tvLogisticsStatus;
  private TextView tvLogisticsDesc;
  private ImageView ivWareCover;
  private TextView tvWareTitle;
  private TextView tvWareCount;
  private TextView tvWareDesc;
  private FlowLayout flowParameter;
  private TextView tvGoEnable;
  private TextView tvReturnPiStoreHome;
  private TextView tvMeOrder;

  /**
   * Inflates one parameter chip with a fixed light background and gray text, then appends it to
   * the flow layout. The caller clears the layout before adding chips.
   */
  private void buildFlowTextView(FlowLayout flowParameter, String detailName) {
    TextView textView =
        (TextView)
            View.inflate(flowParameter.getContext(), R.layout.item_ware_parameter_text, null);
    textView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_fafafa));
    textView.setTextColor(ContextCompat.getColor(this, R.color.gray_80));
    textView.setText(detailName);
    flowParameter.addView(textView);
  }

  private String getPayDesc(int orderStatus) {
    int i;
    // Only statuses 2 and 20 count as success. Any other value, for example 5, gives the
    // invalid-state text, and getPayDrawable uses the same split for the icon.
    switch (orderStatus) {
      case 2:
      case 20:
        i = R.string.sim_rateplan_pay_result_success;
        break;
      default:
        i = R.string.sim_rateplan_pay_invalid_state;
        break;
    }
    return getString(i);
  }

  private int getPayDrawable(int orderStatus) {
    int i;
    switch (orderStatus) {
      case 2:
      case 20:
        i = R.drawable.ic_pay_success;
        break;
      default:
        i = R.drawable.ic_pay_fail;
        break;
    }
    return i;
  }

  private void updatePriceView(WareOrderDetailBean orderDetailBean) {
    ivPayTag.setImageResource(getPayDrawable(orderDetailBean.getStatus()));
    tvPayStatus.setText(getPayDesc(orderDetailBean.getStatus()));
    // The icon and text follow getStatus while the amounts follow isPaid, so each is decided
    // separately. For unpaid orders both amount views are passed false through
    // fillVisibleOrInvisible.
    if (!orderDetailBean.isPaid()) {
      ViewUtils.fillVisibleOrInvisible(false, tvPayAmount, tvEconomizeAmount);
    } else {
      tvPayAmount.setText("¥" + orderDetailBean.getPayableFee());
      // The saved amount is inserted into saved_format as the string form of getSpaceAmount.
      tvEconomizeAmount.setText(
          getString(R.string.saved_format, String.valueOf(orderDetailBean.getSpaceAmount())));
    }
  }

  private void updateWareInfoView(
      WareOrderDetailBean orderDetailBean,
      WareInfoBean mainWareInfo,
      WareDetailInfoBean wareDetailInfo) {
    // For unpaid orders only the logistics block is hidden, and the ware views are left untouched.
    if (!orderDetailBean.isPaid()) {
      ViewUtils.fillVisibleOrInvisible(false, clLogisticsInfo);
    } else {
      // 初始化ware图标与标题
      ivWareCover.setBackgroundColor(
              Objects.equals(wareDetailInfo.getGroupCode(), "watermark")
                      ? Color.parseColor("#EBEBEB")
                      : 0);
      GlideUtils.loadImage(ivWareCover.getContext(), wareDetailInfo.getCoverPath(), ivWareCover);
      // Uses the main ware's name when mainWareInfo exists, and the detail's own name otherwise.
      tvWareTitle.setText(mainWareInfo != null ? mainWareInfo.getName() : wareDetailInfo.getName());
      // 设置相关参数
      flowParameter.removeAllViews();
      List<WareDetailTypeBean> detailTypeList = wareDetailInfo.getWareDetailTypes();
      // Adds one chip per detail type. A null or empty list falls back to a single chip holding
      // the detail's name.
      if (!CollectionUtils.isNullOrEmpty(detailTypeList)) {
        for (WareDetailTypeBean wareDetailTypeBean : detailTypeList) {
          buildFlowTextView(flowParameter, wareDetailTypeBean.getDetailName());
        }
      } else {
        buildFlowTextView(flowParameter, wareDetailInfo.getName());
      }

      // 设置物流状态、ware数量、物流描述等
      tvLogisticsStatus.setText(PiStoreUtils.getWareStatusDesc(this, orderDetailBean.getWareStatus()));
      // For physical ware the count reads "x" plus the number, so 3 gives "x3". tvWareDesc is
      // shown only when transport cost is zero or less, and the delivery text only when a main
      // ware exists.
      if (wareDetailInfo.isActualWare()) {
        // 非虚拟实物商品
        ViewUtils.fillVisibleOrGone(true, tvWareCount, tvLogisticsDesc);
        ViewUtils.fillVisibleOrGone(orderDetailBean.getTransCost() <= 0, tvWareDesc);
        tvWareCount.setText("x" + orderDetailBean.getWareNum());
        tvLogisticsDesc.setText(mainWareInfo != null ? mainWareInfo.getDeliveryDes() : "");
        ViewUtils.fillVisibleOrGone(mainWareInfo != null, tvLogisticsDesc);
      } else {
        ViewUtils.fillVisibleOrGone(false, tvWareCount, tvLogisticsDesc, tvWareDesc);
        // Non-physical ware hides the count and both descriptions. The go-enable button is shown
        // only when a main ware exists and its type is 0.
        ViewUtils.fillVisibleOrGone(mainWareInfo != null && mainWareInfo.getType() == 0, tvGoEnable);
      }
    }
  }

  @Override
  protected String genTitle() {
    return getString(R.string.title_order_result);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pay_result;
  }

  @Override
  public void initListener() {
    super.initListener();
    tvMeOrder.setOnClickListener(
            v -> PiStoreIntents.routeToMineOrder(PayResultActivity.this));
    tvGoEnable.setOnClickListener(v -> {
      finish();
    });
    tvReturnPiStoreHome.setOnClickListener(
        v -> {
          CommonKtIntents.toMain(getContext());
          // The "to_pi_store" event is passed to postDelayed with 300 ms, after the main screen
          // has been started, rather than sent in the same step.
          postDelayed(
              () -> {
                LiveEventBusUtils.post("to_pi_store");
              },
              300L);
        });
  }

  @Override
  public boolean initVariants(@Nullable Bundle savedInstanceState) {
    // Reads the order from the given bundle. Returns false without storing anything when the
    // bundle, the bean or its ware detail info is null.
    if (savedInstanceState == null) {
      return false;
    }
    WareOrderDetailBean spaceSpecInfo =
        savedInstanceState.getParcelable(WARE_ORDER_DETAIL);
    if (spaceSpecInfo == null) {
      return false;
    }
    if (spaceSpecInfo.getWareDetailInfo() == null) {
      return false;
    }
    orderDetailBean = spaceSpecInfo;
    return super.initVariants(savedInstanceState);
  }

  @Override
  public void initView() {
    super.initView();
    ivPayTag = findViewById(R.id.iv_pay_tag);
    tvPayStatus = findViewById(R.id.tv_pay_status);
    tvPayAmount = findViewById(R.id.tv_pay_amount);
    tvEconomizeAmount = findViewById(R.id.tv_economize_amount);
    clLogisticsInfo = findViewById(R.id.cl_logistics_info);
    tvLogisticsStatus = findViewById(R.id.tv_logistics_status);
    tvLogisticsDesc = findViewById(R.id.tv_logistics_desc);
    ivWareCover = findViewById(R.id.iv_ware_cover);
    tvWareTitle = findViewById(R.id.tv_ware_title);
    tvWareCount = findViewById(R.id.tv_ware_count);
    tvWareDesc = findViewById(R.id.tv_ware_desc);
    flowParameter = findViewById(R.id.flow_parameter);
    tvGoEnable = findViewById(R.id.tv_go_enable);
    tvReturnPiStoreHome = findViewById(R.id.tv_return_pi_store_home);
    tvMeOrder = findViewById(R.id.tv_me_order);
  }

  @Override
  public void loadData() {
    super.loadData();
    // orderDetailBean must already hold a value from initVariants. The non-null ware detail
    // checked there is what updateWareInfoView dereferences.
    final WareOrderDetailBean orderDetail = orderDetailBean;
    updatePriceView(orderDetail);
    updateWareInfoView(orderDetail, orderDetail.getWareInfo(), orderDetail.getWareDetailInfo());
  }
}
