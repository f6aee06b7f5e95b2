/*
 * Pages the repair details for one Repair's uuid from RepairService on a background task. The
 * results go into mDetails, the list the adapter was built on, so each load edits that list and
 * then notifies the adapter. mLoading keeps to one request at a time. mPageNum moves forward only
 * on non-empty pages. One text view covers three cases: no repair given, no data, and a failed
 * load while nothing is listed.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.repairmgr.model.RepairDetail;
import com.bririrex.app.sdk.bz.repairmgr.service.RepairService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修记录: the repair orders of one camera (the Repair passed as "repairDetail"), paged from the
 * server; pulling down reloads, pulling up loads the next page.
 */
public class RepairDetailActivity extends AbsActionbarActivity {
    private static final String TAG = "RepairDetailActivity";
    /**
     * Rows asked for per request; the page number is passed alongside it.
     */
    private static final int PAGE_SIZE = 20;

    private RepairService mRepairService;
    private Repair mRepair;
    private PullToRefreshListView mListView;
    private TextView mEmptyTv;
    private DetailAdapter mAdapter;
    /**
     * The same instance backs the adapter, so it is cleared and filled in place and never
     * reassigned.
     */
    private final List<RepairDetail> mDetails = new ArrayList<>();
    /** The last page loaded (pages start at 1). */
    private int mPageNum;
    /**
     * True while a request is in flight; set and cleared only on the main thread.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.label_after_sale_detail);
        setContentView(R.layout.activity_repair_detail);
        mRepairService = AppLib.getInstance().repairMgr;
        mRepair = (Repair) getIntent().getSerializableExtra("repairDetail");
        mListView = findViewById(R.id.ptr_list_view);
        mEmptyTv = findViewById(R.id.tv_no_repair_detail);
        mAdapter = new DetailAdapter();
        mListView.setAdapter(mAdapter);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the last non-empty one: mPageNum 2 asks for 3, and if
                // page 3 comes back empty a later pull asks for 3 again.
                loadPage(mPageNum + 1);
            }
        });
        // The listeners are set before this check, so a pull on this empty page reaches loadPage's
        // guard, which only stops the spinner.
        if (mRepair == null || TextUtils.isEmpty(mRepair.uuid)) {
            VLog.w(TAG, "no repair to show");
            showEmpty(R.string.common_empty);
            return;
        }
        loadPage(1);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private void loadPage(final int page) {
        // A second pull during a load only ends its own spinner; the running request still
        // delivers its result.
        if (mLoading || mRepair == null) {
            mListView.onRefreshComplete();
            return;
        }
        mLoading = true;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<RepairDetail>>() {
            @Override
            protected List<RepairDetail> doInBackground(Object... params) {
                return mRepairService.queryRepairDetails(mRepair.uuid, page, PAGE_SIZE);
            }

            @Override
            protected void onPostExecute(List<RepairDetail> result) {
                // Cleared before the finishing check, so the flag does not stay set even if the
                // result is dropped.
                mLoading = false;
                if (isFinishing()) {
                    return;
                }
                mListView.onRefreshComplete();
                VLog.v(TAG, "page " + page + " details:" + (result == null ? null : result.size()));
                // Null counts as a failed request. The error text shows only when nothing is
                // listed, so rows already loaded stay visible.
                if (result == null) {
                    if (mDetails.isEmpty()) {
                        showEmpty(R.string.common_empty_network_error);
                    }
                    return;
                }
                // Page 1 replaces the list (pull-down reload); any later page appends.
                if (page == 1) {
                    mDetails.clear();
                }
                mDetails.addAll(result);
                // With mPageNum at 2, an empty page 3 leaves it at 2.
                if (!result.isEmpty()) {
                    mPageNum = page;
                }
                mAdapter.notifyDataSetChanged();
                // A reload that returns no rows clears the list and shows the empty text here.
                if (mDetails.isEmpty()) {
                    showEmpty(R.string.common_empty);
                } else {
                    mEmptyTv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showEmpty(int textId) {
        mEmptyTv.setText(textId);
        mEmptyTv.setVisibility(View.VISIBLE);
    }

    /** The texts of a repair order's status, as on the warranty card. */
    private String statusText(int status) {
        // Codes not listed here (for example 2) give an empty string, which join then leaves out
        // of the row title.
        switch (status) {
            case 1:
                return getString(R.string.repair_pending);
            case 3:
            case 5:
                return getString(R.string.repair_ended);
            case 4:
                return getString(R.string.repair_receive);
            case 6:
                return getString(R.string.repair_in_process);
            case 7:
            case 8:
            case 9:
                return getString(R.string.repair_completed);
            default:
                return "";
        }
    }

    /** One row a repair order: number, model and status; then apply time, fault and shipment. */
    private class DetailAdapter extends ArrayAdapter<RepairDetail> {

        DetailAdapter() {
            // Two-line platform row bound to mDetails. super.getView fills text1 from the item's
            // toString, which getView then overwrites.
            super(RepairDetailActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, mDetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            RepairDetail detail = getItem(position);
            TextView title = view.findViewById(android.R.id.text1);
            TextView des = view.findViewById(android.R.id.text2);
            // Empty parts are dropped: code "R1", an empty model and status 4 give "R1" plus a
            // space and the received text.
            title.setText(join(" ", detail.code, detail.model, statusText(detail.status)));
            // A shipment line is added only when a tracking code exists; an empty company is just
            // left out of it.
            String logistics = TextUtils.isEmpty(detail.logisticsCode) ? null
                    : getString(R.string.logistic_number) + ": " + join(" ", detail.logisticsCompany, detail.logisticsCode);
            // The fault description falls back to the reason when empty, and a null shipment line
            // adds nothing.
            des.setText(join("\n", getString(R.string.repair_apply_time) + ": " + TimeUtils.formatDate(detail.applyTime, true),
                    TextUtils.isEmpty(detail.faultDes) ? detail.reason : detail.faultDes, logistics));
            return view;
        }
    }

    /**
     * Joins only the non-empty parts, with no leading or trailing separator: join(" ", "A", null,
     * "", "B") gives "A B", and all-empty input gives "".
     */
    private static String join(String sep, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                if (sb.length() > 0) {
                    sb.append(sep);
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }
}
