/*
 * Lists the data plans the device's SIM has bought in the current month, one text row each, and
 * reloads them from the server when the list is pulled down from the top. onCreate finds the
 * device from the devUuid and bssid extras, shows the plans the device already holds, then starts
 * a server query. The pull listener runs the same query again. queryPlans calls the server off the
 * main thread and, when it returns, sets the empty-view text and calls showPlans, which copies the
 * device's curMonthPlans into the list that PlanAdapter wraps; planText turns each plan into its
 * row text.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.vod.model.BoughtRatePlan;
import com.bririrex.app.sdk.bz.vod.model.SimRatePlan;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.VPullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资费详情: the data plans bought for the camera's SIM this month (main, increment and gift), one a
 * row; pulling down asks the server again.
 */
public class SimRatePlanDetailActivity extends AbsActionbarActivity {
    private static final String TAG = "SimRatePlanDetailActivity";

    private Device dev;
    private VPullToRefreshListView planList;
    private TextView emptyTv;
    /**
     * The adapter is built over this same list, so showPlans refills it in place and
     * notifyDataSetChanged redraws the rows; replacing the list object would leave the adapter on
     * the old one.
     */
    private final List<BoughtRatePlan> plans = new ArrayList<>();
    private PlanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.activity_title_simcard_rateplan_detail);
        setContentView(R.layout.activity_sim_rate_plan_detail);
        // Null when no device matches both extras; the check further down then closes the page.
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("devUuid"),
                getIntent().getStringExtra("bssid"));
        planList = findViewById(R.id.cur_month_flow);
        emptyTv = findViewById(R.id.tv_empty);
        emptyTv.setText(R.string.common_empty);
        adapter = new PlanAdapter();
        planList.setAdapter(adapter);
        planList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        planList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                queryPlans();
            }
        });
        // The adapter and pull listener are already set, but a missing device finishes the page
        // before any query or showPlans call, so neither one reads a null dev.
        if (dev == null) {
            VLog.w(TAG, "no device " + getIntent().getStringExtra("devUuid"));
            finish();
            return;
        }
        showPlans();
        queryPlans();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private void queryPlans() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // Returns a status code, and 0 counts as success below; showPlans afterwards reads
                // the plans from the device object as it stands after this call.
                return AppLib.getInstance().vodService.queryRatePlanFromSer(dev);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The query can return after the page has started closing; its views are then left
                // untouched.
                if (isFinishing()) {
                    return;
                }
                // Stops the pull spinner on success and on failure alike.
                planList.onRefreshComplete();
                // A non-zero code only swaps the empty text for the network error; plans the
                // device already holds are still listed by showPlans.
                if (result != 0) {
                    VLog.w(TAG, "queryRatePlanFromSer failed " + result);
                    emptyTv.setText(R.string.common_empty_network_error);
                } else {
                    emptyTv.setText(R.string.common_empty);
                }
                showPlans();
            }
        });
    }

    private void showPlans() {
        plans.clear();
        plans.addAll(dev.simCardParamInfo.curMonthPlans);
        adapter.notifyDataSetChanged();
        // The empty view appears only when the device holds no plans this month, carrying
        // whichever text the last query set.
        emptyTv.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A plan's line as the SIM screen words it: main plans with their price, then the data. */
    private String planText(SimRatePlan plan) {
        String flow = StringUtils.getFlowShowStr(plan.getRatePlanFlow());
        // Type 1 is a main plan and its row shows price and data, type 2 shows data only, and any
        // other value falls through to the gift wording.
        switch (plan.getRatePlanType()) {
            case 1:
                return String.format(getString(R.string.sim_main_rateplan_detail), String.valueOf(plan.getRatePlanPrice()), flow);
            case 2:
                return String.format(getString(R.string.sim_increment_rateplan_detail), flow);
            default:
                return String.format(getString(R.string.sim_give_rateplan_detail), flow);
        }
    }

    private class PlanAdapter extends ArrayAdapter<BoughtRatePlan> {

        PlanAdapter() {
            // plans becomes the backing list and text1 the target view, so super.getView inflates
            // or reuses the one-line system row.
            super(SimRatePlanDetailActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, plans);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView fills text1 with the item's toString; the next line overwrites it with
            // planText of the item's SimRatePlan.
            View view = super.getView(position, convertView, parent);
            ((TextView) view.findViewById(android.R.id.text1)).setText(planText(getItem(position).getSimRatePlan()));
            return view;
        }
    }
}
