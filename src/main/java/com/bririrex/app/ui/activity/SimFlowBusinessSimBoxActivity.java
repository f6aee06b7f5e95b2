/*
 * Lets the user buy a SIM data package for one device and pay for it with WeChat or Alipay.
 * onCreate finds the device from the "devUuid" and "bssid" intent extras, then loads its packages
 * in the background and sorts them by mode into two grids. Tapping a package stores it in
 * purChaseRatePlan and opens a bottom pay sheet; picking a method sets seclectPayStyle, creates an
 * order in the background, converts its fee to cents and hands it to PayService. A success
 * callback, or Alipay error flag 4, starts a poll of the order result, and a confirmed payment
 * shows a dialog whose callback closes the screen.
 */
package com.bririrex.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowPackage;
import com.bririrex.app.sdk.bz.devnet.model.SimOrder;
import com.bririrex.app.sdk.bz.devnet.model.SimOrderAddrInfo;
import com.bririrex.app.sdk.bz.pay.business.AliPay;
import com.bririrex.app.sdk.bz.pay.business.PayService;
import com.bririrex.app.sdk.bz.pay.business.WechatPay;
import com.bririrex.app.sdk.bz.pay.listener.PayCallback;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimFlowHandleSuccessDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * sim套餐购买
 */
public class SimFlowBusinessSimBoxActivity extends AbsActionbarActivity implements View.OnClickListener {

  /**
   * Log tag for every VLog call in this activity.
   */
  private static final String TAG = "SimFlowBusinessSimBoxActivity";
  /**
   * 设备
   */
  public Device dev;
  // 1 支付宝支付 0 微信支付
  private int seclectPayStyle;
  /**
   * 来自上下文
   */
  private Context mContext;
  private View viewSimCardBuyTip;
  /**
   * Shows the mode 3 packages from comeOnPackageList.
   */
  private GridView gridViewComeOn;
  /**
   * Shows the mode 1 packages from theNewPackageList.
   */
  private GridView gridViewNewPackage;
  /**
   * 流量套餐网络访问
   */
  private SimflowDao simflowDao;
  /**
   * 套餐列表
   */
  private List<SimFlowPackage> comeOnPackageList = new ArrayList<>();
  private List<SimFlowPackage> theNewPackageList = new ArrayList<>();
  /**
   * Kept as BaseAdapter so the load task can call notifyDataSetChanged after filling
   * comeOnPackageList; the cast in initView is only for setAdapter.
   */
  private BaseAdapter adapterPlan;
  private BaseAdapter adapterPlanNewPackage;
  private int itemWidth = 0;
  private int itemHeight = 0;
  private int detailItemHeight = 0;
  /**
   * 选择套餐位置
   */
  private int selPlanPosition = 0;
  /**
   * 购买月数
   */
  private int purChaseMonthNum = 1;
  /**
   * 选择套餐最小月限制
   */
  public int buyMonLimit;
  /**
   * 购买套餐
   */
  private SimFlowPackage purChaseRatePlan;
  /**
   * 流量套餐支付订单
   */
  private SimOrder simOrder;
  /**
   * 待支付金额
   */
  public BigDecimal toPaidPrice;

  /**
   * ******* 窗口组件 ******************
   */
  private DisplayMetrics dm;
  // 支付
  protected BottomDialog payBottomDialog;
  // 加载中
  private ProgressDialog loadingDialog;
  // 支付成功提示框
  private SimFlowHandleSuccessDlg handleSucDlg;
  private boolean isHasCalledPay = false;
  // 支付调度成功标志
  private boolean isDopaySuccessed = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setTitle(R.string.sim_flow_pruchase_btn_txt);
    setContentView(R.layout.activity_sim_flow_business_simbox);

    // Later code reads dev.simCardParamInfo when loading packages, creating orders and opening the
    // tip page, so this lookup has to resolve a device.
    dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("devUuid"),
            getIntent().getStringExtra("bssid"));
    simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
    mContext = this;
    // initView must run first: initData adds click listeners to the grids, and its load task
    // notifies the adapters that initView creates.
    initView();// 将布局里面的id转换对象
    initData();// 初始化数据：加载套餐列表
  }

  /**
   * Caches the two text views of one recycled grid cell, stored as the cell's tag so getView skips
   * findViewById on reuse.
   */
  private class PlanComeOnHolder {
    private TextView tvFlowTotal;
    private TextView tvPlanPrice;
    private View viewItem;
  }

  private class PlanNewPackageHolder {
    public TextView tvNewPackageMonth;
    public TextView tvNewPackageMonthFlow;
    public TextView tvNewPackagePrice;
    public TextView tvNewPackageDiscountPrice;
  }

  private String getSimCardTypeString(int currentSimCardType) {
    String simTypeStr = "";
    if (currentSimCardType == 1 || currentSimCardType == 3) {
      simTypeStr = getString(R.string.sim_card_beltetix_4g_type);
    }
    return simTypeStr;
  }

  /**
   * Reads comeOnPackageList live. The list is only changed on the UI thread in the load task's
   * onPostExecute, which then calls notifyDataSetChanged, so getCount stays in step with what the
   * grid draws.
   */
  private class GridViewComeOnPackageAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return  comeOnPackageList.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns null past the end instead of throwing, but getView indexes the list directly.
      if (position < comeOnPackageList.size()) {
        return  comeOnPackageList.get(position);
      } else {
        return null;
      }
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      PlanComeOnHolder holder;
      if (convertView == null) {
        convertView = View.inflate(mContext, R.layout.sim_item_for_come_on_package, null);
        holder = new PlanComeOnHolder();
        holder.viewItem = convertView;
        convertView.setTag(holder);
        holder.tvFlowTotal = (TextView) convertView.findViewById(R.id.tv_plan_flow);
        holder.tvPlanPrice = (TextView) convertView.findViewById(R.id.tv_plan_price);
      } else {
        holder = (PlanComeOnHolder) convertView.getTag();
      }

      SimFlowPackage portPlan = comeOnPackageList.get(position);
      // Unit is picked from the raw flow value: 1024 or more gets "GB", anything less gets "MB",
      // so 2048 ends in "GB" and 512 ends in "MB".
      holder.tvFlowTotal.setText(SimCardParamInfo.getFlowShowStrWithNoUnit(portPlan.flow, true)
          + (portPlan.flow >= 1024 ? "GB" : "MB"));

      holder.tvPlanPrice.setText(portPlan.price + mContext.getResources().getString(R.string.sim_card_plan_rmb));
      return convertView;
    }
  }

  private class GridViewNewPackageAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return  theNewPackageList.size();
    }

    @Override
    public Object getItem(int position) {
      if (position < theNewPackageList.size()) {
        return  theNewPackageList.get(position);
      } else {
        return null;
      }
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      PlanNewPackageHolder holder;
      if (convertView == null) {
        convertView = View.inflate(mContext, R.layout.sim_item_for_the_new_package, null);
        holder = new PlanNewPackageHolder();

        holder.tvNewPackageMonth = (TextView) convertView.findViewById(R.id.tv_new_package_month);
        holder.tvNewPackageMonthFlow = (TextView) convertView.findViewById(R.id.tv_new_package_month_flow);
        holder.tvNewPackagePrice = (TextView) convertView.findViewById(R.id.tv_new_package_price);
        holder.tvNewPackageDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
        convertView.setTag(holder);
      } else {
        holder = (PlanNewPackageHolder) convertView.getTag();
      }


      SimFlowPackage simFlowPackage = theNewPackageList.get(position);
      // Integer division by 30, so a duration of 90 shows "3个月", 45 shows "1个月", and anything
      // under 30 shows "0个月".
      holder.tvNewPackageMonth.setText(simFlowPackage.duration / 30 + "个月");
      holder.tvNewPackageMonthFlow.setText(simFlowPackage.packageName);

      holder.tvNewPackagePrice.setText( simFlowPackage.price + mContext.getResources().getString(R.string.sim_card_plan_rmb));
      // This view shows originPrice next to the selling price in tvNewPackagePrice.
      holder.tvNewPackageDiscountPrice.setText(simFlowPackage.originPrice + mContext.getResources().getString(R.string.sim_card_plan_rmb));

      return convertView;
    }
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // Only the buy tip layout registers this activity as its click listener.
    if (viewId == R.id.ly_sim_card_buy_tip) {// 按月业务说明
      Intent intent = new Intent(this, WebActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // 业务说明链接
      int tipUrlResId = R.string.sim_card_flow_buy_tip;
      // Custom SIM cards of this kind use a different tip URL string resource; others keep the
      // default.
      if (dev.simCardParamInfo.isUcpaasCustomSimCard()) {
        tipUrlResId = R.string.sim_card_ucpaas_flow_buy_tip;
      }      String subStr = getString(tipUrlResId);
      intent.putExtra("web_url", subStr);
      intent.putExtra("title", getString(R.string.sim_flow_pruchase_btn_txt));
      startActivity(intent);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The action bar's up button closes the screen.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * 套餐点击
   */
  private void initData() {
    gridViewComeOn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is an index into whichever grid was tapped, so the same number can mean
        // either list; payment reads only purChaseRatePlan.
        selPlanPosition = position;
        purChaseRatePlan = comeOnPackageList.get(position);
        // Each tap builds and shows a new pay sheet.
        initButtomMenu();
      }
    });
    gridViewNewPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selPlanPosition = position;
        purChaseRatePlan = theNewPackageList.get(position);
        initButtomMenu();
      }
    });
    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<SimFlowPackage>>() {
      @Override
      protected void onPreExecute() {
        String msg = getString(R.string.comm_con_waiting);
        // Closes any open VDialog before showing the waiting dialog, which onPostExecute closes
        // again.
        VDialog.dismissAll();
        WaitingDialog.createGeneralDialog(mContext,
            msg).show(60);
      }

      @Override
      protected List<SimFlowPackage> doInBackground(Object... params) {
        // Runs off the UI thread; the query is keyed by the SIM's CCID.
        List<SimFlowPackage> tempList = simflowDao.queryFlowPackageSIMBOX(dev.simCardParamInfo.simCcid,
            4, -1, null);
        // The query gives null for an empty plan list or a failed request; onPostExecute's empty
        // branch handles both.
        return tempList != null ? tempList : new ArrayList<>();
      }

      @Override
      protected void onPostExecute(List<SimFlowPackage> result) {
        // Packages of any other mode are dropped. The lists are appended to, not cleared, which
        // stays correct because initData runs once, from onCreate.
        for (SimFlowPackage sfp : result) {
          if (sfp.mode == 1) theNewPackageList.add(sfp);
          if (sfp.mode == 3) comeOnPackageList.add(sfp);
        }
        adapterPlanNewPackage.notifyDataSetChanged();
        adapterPlan.notifyDataSetChanged();
        // An empty or failed package query closes the screen with an error toast. If the
        // result is non-empty but has no mode 1 or mode 3 items, both grids' titles are hidden and
        // the screen stays open.
        if (result.size() == 0) {
          VToast.makeLong(R.string.sim_rateplan_bug_exception);
          finish();
        } else {
          // The new-package section has three header views; all are hidden when no mode 1 package
          // came back.
          if (theNewPackageList.size() <= 0) {
            findViewById(R.id.tv_the_new_package_big_title).setVisibility(View.GONE);
            findViewById(R.id.tv_the_new_package_small_title).setVisibility(View.GONE);
            findViewById(R.id.tv_the_new_package_tips).setVisibility(View.GONE);
          }
          if (comeOnPackageList.size() <= 0) {
            findViewById(R.id.tv_come_on_package_big_title).setVisibility(View.GONE);
            findViewById(R.id.tv_come_on_package_small_title).setVisibility(View.GONE);
          }
        }
        // Runs on both branches so the waiting dialog never outlives the load.
        VDialog.dismissAll();
      }
    });
  }

  /**
   * 初始化视图
   */
  private void initView() {
    gridViewComeOn = (GridView) findViewById(R.id.grid_sim_card_come_on_package_simbox);
    gridViewNewPackage = (GridView) findViewById(R.id.grid_sim_card_new_package_simbox);
    viewSimCardBuyTip = findViewById(R.id.ly_sim_card_buy_tip);
    viewSimCardBuyTip.setOnClickListener(this);

    adapterPlan = new GridViewComeOnPackageAdapter();
    gridViewComeOn.setAdapter((GridViewComeOnPackageAdapter)adapterPlan);

    adapterPlanNewPackage = new GridViewNewPackageAdapter();
    gridViewNewPackage.setAdapter((GridViewNewPackageAdapter)adapterPlanNewPackage);

    // One shared dialog covers order creation, the payment call and result polling; it can be
    // cancelled, and onStop dismisses it.
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setMessage(getString(R.string.sim_rateplan_purchase_wait_tip));
    loadingDialog.setIndeterminate(true);
    loadingDialog.setCancelable(true);
  }

  /**
   * 初始化支付底部的菜单
   */
  private void initButtomMenu() {
    // One listener serves all four views of the pay sheet; only the two pay buttons start a
    // payment.
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.pay_wechat) {
          // The sheet is closed before paying so it does not sit above the loading dialog and the
          // payment screens.
          if (payBottomDialog != null && payBottomDialog.isShowing()) payBottomDialog.dismiss();
          seclectPayStyle = 0;
          triggerPay();
        } else if (i == R.id.pay_alipay) {
          if (payBottomDialog != null && payBottomDialog.isShowing()) payBottomDialog.dismiss();
          seclectPayStyle = 1;
          triggerPay();
        } else if (i == R.id.cancel_dlg_layout || i == R.id.buttom_layout) {
          if (payBottomDialog != null && payBottomDialog.isShowing()) payBottomDialog.dismiss();
        }
      }
    };
    View replaceSimDlgView = View.inflate(this, R.layout.pay_buttom_dlg_layout, null);
    replaceSimDlgView.findViewById(R.id.pay_wechat).setOnClickListener(onClickListener);
    replaceSimDlgView.findViewById(R.id.pay_alipay).setOnClickListener(onClickListener);
    replaceSimDlgView.findViewById(R.id.cancel_dlg_layout).setOnClickListener(onClickListener);
    replaceSimDlgView.findViewById(R.id.buttom_layout).setOnClickListener(onClickListener);
    // 底部小框
    payBottomDialog = new BottomDialog(this, replaceSimDlgView, true);
    payBottomDialog.setOutsideTouchDismiss(true);
    payBottomDialog.show();
  }

  /**
   * 触发支付
   */
  private void triggerPay() {
    // The loading dialog stays up until an order error, a payment error or cancel, or the end of
    // result polling.
    loadingDialog.show();
    // 创建支付订单
    doPayCreatePreOrder();
  }

  /**
   * pay step 1 创建支付的订单
   */
  private void doPayCreatePreOrder() {
    // Uses the package from the latest grid tap; triggerPay is only reachable from the pay sheet,
    // which a tap opens after setting purChaseRatePlan.
    VLog.d(TAG, "doPayCreatePreOrder info:" + dev.simCardParamInfo.simCcid + "  " + purChaseRatePlan.ratePlanCode);
    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SimOrder>() {
      @Override
      protected SimOrder doInBackground(Object... params) {
        // The order is created with a fresh SimOrderAddrInfo that this screen never fills.
        SimOrderAddrInfo addrInfo = new SimOrderAddrInfo();
        SimOrder order = simflowDao.createOrder(dev.simCardParamInfo.simCcid, purChaseRatePlan.ratePlanCode, addrInfo);
        return order;
      }

      @Override
      protected void onPostExecute(SimOrder order) {
        // No order means no payment: the loading dialog is closed and an error toast is shown.
        if (order == null) {
          loadingDialog.dismiss();
          VToast.makeLong(R.string.sim_rateplan_bug_exception);
        } else {
          // Kept in the field because doPaySuccessWork polls with simOrder.tradeId after the
          // payment callbacks return.
          simOrder = order;
          doPayNext(order);
        }
      }
    });
  }

  /**
   * pay step 2 按选择的方式调起支付
   */
  private void doPayNext(SimOrder simOrder) {
    // Converts the fee to cents through a decimal string, so 19.9 becomes exactly 1990; intValue
    // drops any fraction below one cent.
    int toPay = new BigDecimal(simOrder.totalFee + "").multiply(new BigDecimal("100")).intValue();
    VLog.d(TAG, "seclectPayStyle = " + seclectPayStyle + ", toPay:" + toPay);
    switch (seclectPayStyle) {
      case 0:
        // 微信支付创建支付对象
        PayService.pay(new WechatPay(this, simOrder.orderId, getString(R.string.sim_flow_purchase_title), toPay),
            new PayCallback() {
              @Override
              public void onSuccess() {
                // pay step 3 支付成功结果处理
                doPaySuccessWork();
              }

              @Override
              public void onError(int flag) {
                loadingDialog.dismiss();
                // Flag 1 gets its own toast; every other WeChat error flag shares one message.
                if (flag == 1) {
                  VToast.makeLong(R.string.sim_rateplan_handle_wxpay_no_ready);
                } else { // 其他
                  VToast.makeLong(R.string.sim_rateplan_pay_invalid_state);
                }
              }

              @Override
              public void onCancel() {
                loadingDialog.dismiss();
                VToast.makeLong(R.string.sim_rateplan_pay_cancel);
              }

            });
        break;
      case 1:
        // 支付宝支付创建支付对象
        PayService.pay(new AliPay(this, simOrder.orderId, getString(R.string.sim_flow_purchase_title), toPay),
            new PayCallback() {
              @Override
              public void onSuccess() {
                // pay step 3 支付成功结果处理
                doPaySuccessWork();
              }

              @Override
              public void onError(int flag) {
                // 错误码4时仍查询支付结果
                if (flag == 4) {
                  // Goes through the same poll as a success, so checkOrderPayResult decides the
                  // outcome.
                  doPaySuccessWork();
                } else {
                  loadingDialog.dismiss();
                  VToast.makeLong(R.string.sim_rateplan_pay_invalid_state);
                }
              }

              @Override
              public void onCancel() {
                loadingDialog.dismiss();
                VToast.makeLong(R.string.sim_rateplan_pay_cancel);
              }

            });
        break;
      default:
        break;
    }
    VLog.d(TAG, "-----after pay---isHasCalledPay:" + isHasCalledPay);
  }

  /**
   * pay step 3 支付成功结果处理
   */
  private void doPaySuccessWork() {
    // Stops a second poll from starting while one runs; the flag is set in onPreExecute on the UI
    // thread and cleared in onPostExecute.
    if (isDopaySuccessed) return;
    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
      @Override
      protected void onPreExecute() {
        isDopaySuccessed = true;
        loadingDialog.show();
      }

      @Override
      protected Integer doInBackground(Object... params) {
        // Each pass checks the 10 second limit before sleeping 2 seconds and querying. Passes
        // start at about 0, 2, 4, 6 and 8 seconds, so at most five queries run before a later pass
        // sees 10 seconds gone and returns -1.
        long startTime = System.currentTimeMillis();
        while (true) {
          long now = System.currentTimeMillis();
          if (now - startTime < 1000 * 10) {
            TimeUtils.sleep(1000 * 2);
            if (simflowDao.checkOrderPayResult(simOrder.tradeId)) {
              // After a confirmed payment, the device's SIM base info is refreshed before success
              // is reported.
              simflowDao.checkSimBaseinfo(dev);
              return 0;
            }
          } else { // 超时
            return -1;
          }
        }
      }

      @Override
      protected void onPostExecute(Integer iCode) {
        loadingDialog.dismiss();
        if (iCode == 0) {
          // Closes any earlier success dialog so only one is on screen.
          if (handleSucDlg != null) {
            handleSucDlg.dismiss();
            handleSucDlg = null;
          }
          handleSucDlg = new SimFlowHandleSuccessDlg(SimFlowBusinessSimBoxActivity.this);
          handleSucDlg.setFlowHandleSuccessCallback(new SimFlowHandleSuccessDlg.FlowHandleSuccessCallback() {
            @Override
            public void handleSuccessDone() {
              // The screen closes only when the user acts on the success dialog.
              SimFlowBusinessSimBoxActivity.this.finish();
            }
          });
          handleSucDlg.show();
        } else {
          // Reached when polling ran out of time without a confirmed payment.
          VToast.makeLong(R.string.sim_rateplan_buy_pay_failed);
        }
        // Cleared here so a later payment can poll again.
        isDopaySuccessed = false;
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  protected void onRestart() {
    VLog.d(TAG, "-----onRestart()---");
    super.onRestart();
  }

  @Override
  protected void onResume() {
    VLog.d(TAG, "-----onResume()---isHasCalledPay:" + isHasCalledPay);
    super.onResume();

    // The flag is cleared before polling, so each set runs at most one check on resume.
    if (isHasCalledPay) {
      isHasCalledPay = false;
      doPaySuccessWork();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Takes the loading dialog down when the screen stops being visible; a poll still running
    // later also calls dismiss in onPostExecute.
    if (loadingDialog != null) loadingDialog.dismiss();
  }

  @Override
  protected boolean isAutoRestoreAPDeviceWifi() {
    return false;
  }
}
