/*
 * Sells SIM data plans for one camera. onCreate resolves the device from the devUuid and bssid
 * extras, builds a two-tab pager of plan fragments and loads both plan lists in the background.
 * applyPlans gives each list to its tab only when both the data and that tab's adapter exist,
 * whichever comes later. The pay button takes the shown tab's choices, creates an order on the
 * server and pays it with WeChat or Alipay through PayService. After a success it polls the server
 * until the order shows paid. The public fields are shared with the tab fragments.
 */
package com.bririrex.app.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowPackage;
import com.bririrex.app.sdk.bz.devnet.model.SimOrder;
import com.bririrex.app.sdk.bz.devnet.model.SimOrderAddrInfo;
import com.bririrex.app.sdk.bz.pay.business.AbsPay;
import com.bririrex.app.sdk.bz.pay.business.AliPay;
import com.bririrex.app.sdk.bz.pay.business.PayService;
import com.bririrex.app.sdk.bz.pay.business.WechatPay;
import com.bririrex.app.sdk.bz.pay.listener.PayCallback;
import com.bririrex.app.sdk.bz.vod.model.SimRatePlan;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.AbsSimFlowHandleFragment;
import com.bririrex.app.ui.fragment.SimIncrementFlowFragment;
import com.bririrex.app.ui.fragment.SimMainFlowHandleFragment;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.dialog.SimFlowHandleSuccessDlg;
import com.bririrex.vcameraclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * sim流量办理: buying a main plan (by the month) or an increment plan for a camera's SIM. Each kind
 * is a tab (fragment) that picks the plan, months, points and the way to pay and sets the amount
 * here; the button creates the order, pays it and waits for the server to confirm.
 */
public class SimFlowBusinessActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "SimFlowBusinessActivity";

    public Device dev;
    /** Money one point is worth when paying (0: points can't be used). */
    public double rateplanDiscount;
    /** The most months of a main plan that can be bought at once (up to the card's expiry). */
    public int mainBuyMonLimit = 1;
    /** The amount to pay, set by the tab shown. */
    public BigDecimal toPaidPrice;
    public TextView totalPriceTv;

    private SimflowDao simflowDao;
    private MyViewPager pager;
    private ImageView mainFlowState;
    private ImageView incrementFlowState;
    /**
     * Index 0 is the main-plan tab and 1 the increment tab, the same order as loadedPlans and the
     * tab headers.
     */
    private AbsSimFlowHandleFragment[] fragments;
    /** The server's package behind each plan shown (its code orders it). */
    private final Map<SimRatePlan, SimFlowPackage> packages = new IdentityHashMap<>();
    private ProgressDialog loadingDialog;
    private SimFlowHandleSuccessDlg handleSucDlg;
    private SimOrder simOrder;
    /** Main plans, then increment plans, once loaded. */
    private List<List<SimRatePlan>> loadedPlans;
    /**
     * True while the pay-result poll runs; it stops a second poll from starting and keeps the
     * loading dialog open through onStop.
     */
    private boolean isPolling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.sim_flow_pruchase_btn_txt);
        setContentView(R.layout.activity_sim_flow_business);
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("devUuid"),
                getIntent().getStringExtra("bssid"));
        if (dev == null) {
            VLog.w(TAG, "no device " + getIntent().getStringExtra("devUuid"));
            finish();
            return;
        }
        simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
        initView();
        loadData();
    }

    private void initView() {
        totalPriceTv = findViewById(R.id.pay_price);
        pager = findViewById(R.id.pager);
        mainFlowState = findViewById(R.id.mian_flow_state);
        incrementFlowState = findViewById(R.id.increment_flow_state);
        ((TextView) findViewById(R.id.first_fragment_title)).setText(R.string.sim_main_rateplan);
        ((TextView) findViewById(R.id.second_fragment_title)).setText(R.string.sim_increment_rateplan);
        findViewById(R.id.main_flow_handle_tab).setOnClickListener(this);
        findViewById(R.id.increment_flow_handle_tab).setOnClickListener(this);
        findViewById(R.id.confirm_pay_btn).setOnClickListener(this);
        fragments = new AbsSimFlowHandleFragment[]{new SimMainFlowHandleFragment(this), new SimIncrementFlowFragment(this)};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore, the FragmentManager can return fragments it already holds
                // instead of those from getItem. The array is therefore replaced with the attached
                // instance, which is told whether it is the visible tab.
                Object item = super.instantiateItem(container, position);
                fragments[position] = (AbsSimFlowHandleFragment) item;
                fragments[position].tabFragmentAppear(position == pager.getCurrentItem());
                return item;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Called for every fragment view this manager creates (not for child fragments), so a tab
        // whose view is built after the data arrived still gets its plans.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                applyPlans();
            }
        }, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Cancelable, so back closes the dialog, but the background work keeps running.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.sim_rateplan_purchase_wait_tip));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        // Marks tab 0 as shown before the pager reports any page change.
        selectTab(0);
    }

    private void selectTab(int position) {
        mainFlowState.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        incrementFlowState.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].tabFragmentAppear(i == position);
        }
    }

    /** The plans of both kinds, the points' worth and the month limit, from the server. */
    private void loadData() {
        mainBuyMonLimit = monthsToExpiry(dev.simCardParamInfo.expiryDate);
        loadingDialog.show();
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<List<SimRatePlan>>>() {
            @Override
            protected List<List<SimRatePlan>> doInBackground(Object... params) {
                // Written on the background thread together with the plan queries; the tabs read
                // it once the plans are applied.
                rateplanDiscount = AppLib.getInstance().vodService.queryRateplanDiscount();
                List<List<SimRatePlan>> plans = new ArrayList<>();
                // Main plans are queried first, so plans.get(0) holds the main plans and get(1)
                // the increment plans, matching the fragments array.
                int[] types = {SimFlowPackage.PLAN_TYPE_MONTHLY_RATE, SimFlowPackage.PLAN_TYPE_INCREMENT_RATE};
                for (int type : types) {
                    List<SimFlowPackage> list = simflowDao.queryFlowPackageSIMBOX(dev.simCardParamInfo.simCcid, type, -1, null);
                    List<SimRatePlan> typePlans = new ArrayList<>();
                    // A null answer leaves that kind empty rather than failing the whole load.
                    if (list != null) {
                        for (SimFlowPackage sfp : list) {
                            SimRatePlan plan = toRatePlan(sfp, type);
                            packages.put(plan, sfp);
                            typePlans.add(plan);
                        }
                    }
                    plans.add(typePlans);
                }
                return plans;
            }

            @Override
            protected void onPostExecute(List<List<SimRatePlan>> plans) {
                // The screen may close during the load; the dialog and views are then left alone.
                if (isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                VLog.v(TAG, "plans main:" + plans.get(0).size() + " increment:" + plans.get(1).size()
                        + " discount:" + rateplanDiscount + " monthLimit:" + mainBuyMonLimit);
                // The screen gives up only when both kinds are empty; one empty kind just leaves
                // that tab without plans.
                if (plans.get(0).isEmpty() && plans.get(1).isEmpty()) {
                    VToast.makeLong(R.string.sim_rateplan_bug_exception);
                    finish();
                    return;
                }
                loadedPlans = plans;
                applyPlans();
            }
        });
    }

    /** The loaded plans go to each tab whose views stand (the others get them when theirs are made). */
    private void applyPlans() {
        if (loadedPlans == null) {
            return;
        }
        for (int i = 0; i < fragments.length; i++) {
            // rateAdapter is null until the tab's view exists; those tabs are filled from
            // onFragmentViewCreated instead.
            if (fragments[i].rateAdapter != null) {
                fragments[i].setRatePlanAdapterData(loadedPlans.get(i));
            }
        }
    }

    /**
     * Copies the package's fields into the plan type the tabs show; the package itself stays in
     * packages so its ratePlanCode can be reached at pay time.
     */
    private static SimRatePlan toRatePlan(SimFlowPackage sfp, int type) {
        SimRatePlan plan = new SimRatePlan();
        plan.id = sfp.id;
        plan.ratePlanType = type;
        plan.ratePlanFlow = sfp.flow;
        plan.ratePlanPrice = sfp.price;
        plan.ratePlanDiscount = sfp.ratePlanDiscount;
        return plan;
    }

    /** Whole billing months left until the card expires; at least one. */
    private static int monthsToExpiry(long expiryDate) {
        // An expiry now or in the past counts as one month.
        if (expiryDate <= System.currentTimeMillis()) {
            return 1;
        }
        Calendar now = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(expiryDate);
        // Counts calendar months and ignores days: for example, from 20 March to 5 June of one
        // year gives 0 * 12 + 5 - 2 = 3, since Calendar months start at 0. An expiry later in the
        // current month gives 0, which is raised to 1.
        int months = (end.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        return Math.max(1, months);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_flow_handle_tab) {
            pager.setCurrentItem(0);
        } else if (id == R.id.increment_flow_handle_tab) {
            pager.setCurrentItem(1);
        } else if (id == R.id.confirm_pay_btn) {
            AbsSimFlowHandleFragment tab = fragments[pager.getCurrentItem()];
            // Without a chosen plan, the tap does nothing.
            if (tab.selectSimRatePlan == null) {
                return;
            }
            if (!tab.isUseAlipay && !tab.isUseWxPay) {
                VToast.makeLong(R.string.tips_please_select_pay_type);
                return;
            }
            createOrderAndPay(tab);
        }
    }

    /** Step 1: the order for the chosen plan; step 2: the chosen way pays the amount shown. */
    private void createOrderAndPay(final AbsSimFlowHandleFragment tab) {
        // packages is an IdentityHashMap, so this finds the package only for the same SimRatePlan
        // object that came from loadedPlans. A plan without a package ends the tap silently.
        final SimFlowPackage sfp = packages.get(tab.selectSimRatePlan);
        if (sfp == null) {
            return;
        }
        loadingDialog.show();
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SimOrder>() {
            @Override
            protected SimOrder doInBackground(Object... params) {
                return simflowDao.createOrder(dev.simCardParamInfo.simCcid, sfp.ratePlanCode, new SimOrderAddrInfo());
            }

            @Override
            protected void onPostExecute(SimOrder order) {
                if (order == null) {
                    loadingDialog.dismiss();
                    VToast.makeLong(R.string.sim_rateplan_bug_exception);
                    return;
                }
                simOrder = order;
                // The tab's amount is used when it set one; otherwise the order's totalFee is
                // used.
                BigDecimal amount = toPaidPrice != null ? toPaidPrice : BigDecimal.valueOf(order.totalFee);
                // Scaled by 100 and truncated by intValue, so 12.345 becomes 1234 and 12.3 becomes
                // 1230.
                int toPay = amount.multiply(new BigDecimal("100")).intValue();
                // Points are sent only when the tab has point deduction switched on.
                int points = tab.isUsePointDeduction ? tab.deducationPoint : 0;
                String title = getString(R.string.sim_flow_purchase_title);
                AbsPay pay = tab.isUseWxPay ? new WechatPay(SimFlowBusinessActivity.this, order.orderId, title, toPay, points, 0)
                        : new AliPay(SimFlowBusinessActivity.this, order.orderId, title, toPay, points, 0);
                VLog.d(TAG, "pay " + order.orderId + " wx:" + tab.isUseWxPay + " toPay:" + toPay + " points:" + points);
                // Each outcome ends with the loading dialog closed, either in the error and cancel
                // branches here or when the poll finishes.
                PayService.pay(pay, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        pollPayResult();
                    }

                    @Override
                    public void onError(int flag) {
                        // Alipay's 4 (result unknown) is asked of the server like a success.
                        if (!tab.isUseWxPay && flag == 4) {
                            pollPayResult();
                            return;
                        }
                        loadingDialog.dismiss();
                        // WeChat's flag 1 gets its own message; every other error shares the
                        // invalid-state message.
                        VToast.makeLong(tab.isUseWxPay && flag == 1 ? R.string.sim_rateplan_handle_wxpay_no_ready
                                : R.string.sim_rateplan_pay_invalid_state);
                    }

                    @Override
                    public void onCancel() {
                        loadingDialog.dismiss();
                        VToast.makeLong(R.string.sim_rateplan_pay_cancel);
                    }
                });
            }
        });
    }

    /** Step 3: the server is asked (for about 10 s) whether the order was paid. */
    private void pollPayResult() {
        if (isPolling) {
            return;
        }
        isPolling = true;
        loadingDialog.show();
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                long start = System.currentTimeMillis();
                // Sleeps before each check, so the first check comes at about 2 s and up to five
                // fit the 10 s window, fewer if checks are slow.
                while (System.currentTimeMillis() - start < 10 * 1000) {
                    TimeUtils.sleep(2 * 1000);
                    if (simflowDao.checkOrderPayResult(simOrder.tradeId)) {
                        // For a paid order, the device's SIM info is refreshed before success is
                        // reported.
                        simflowDao.checkSimBaseinfo(dev);
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean paid) {
                // Cleared before the isFinishing check, so the flag is reset even if the screen is
                // closing.
                isPolling = false;
                loadingDialog.dismiss();
                if (isFinishing()) {
                    return;
                }
                if (!paid) {
                    VToast.makeLong(R.string.sim_rateplan_buy_pay_failed);
                    return;
                }
                // A dialog left from an earlier success is closed before a new one is shown.
                if (handleSucDlg != null) {
                    handleSucDlg.dismiss();
                }
                handleSucDlg = new SimFlowHandleSuccessDlg(SimFlowBusinessActivity.this);
                handleSucDlg.setFlowHandleSuccessCallback(new SimFlowHandleSuccessDlg.FlowHandleSuccessCallback() {
                    @Override
                    public void handleSuccessDone() {
                        finish();
                    }
                });
                handleSucDlg.show();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // During a poll the dialog stays up so it is still shown on return; otherwise it closes
        // when the screen stops.
        if (loadingDialog != null && !isPolling) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
