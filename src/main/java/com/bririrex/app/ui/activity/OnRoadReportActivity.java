/*
 * Builds two lists from ErrCodeStr.getTypeByKeyHead(273): reason texts to show and derived type
 * codes to send, in the same order. The reasons are a single-choice list whose chosen row is kept
 * in selected. The action bar button made in onCreateOptionsMenu calls sendReport, which checks
 * the story id and the choice, then calls fragDao.reportFrag in a background task; result 0 closes
 * the page, any other result keeps it with a network error toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reports a shared story (extra story_id) for one reason picked from the list; the action bar
 * button sends it. The reasons are the report types of the error table (key head 273), as on the
 * comment report screen.
 */
public class OnRoadReportActivity extends AbsActionbarActivity {
    private static final String TAG = "OnRoadReportActivity";

    /**
     * Index-aligned with typeCodes, filled in the map's iteration order.
     */
    private final List<String> reasons = new ArrayList<>();
    private final List<Integer> typeCodes = new ArrayList<>();
    /**
     * -1 means no reason chosen; otherwise a row index into reasons and typeCodes.
     */
    private int selected = -1;
    private long storyId;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onroad_activity_report);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.onroad_report_title);
        }
        // 0 when the extra is missing; sendReport then does nothing.
        storyId = getIntent().getLongExtra("story_id", 0);
        // city_code and report_des are only logged, never sent.
        VLog.v(TAG, "story_id = " + storyId + ", city_code = " + getIntent().getLongExtra("city_code", 0)
                + ", report_des = " + getIntent().getStringExtra("report_des"));
        findViewById(R.id.reward_tip_layout).setVisibility(View.GONE);
        for (Map.Entry<Integer, String> entry : ErrCodeStr.getTypeByKeyHead(273).entrySet()) {
            reasons.add(entry.getValue());
            // The code sent is the key reduced modulo 286261248 and then modulo 4096, so a
            // non-negative key always gives a value from 0 to 4095.
            typeCodes.add((entry.getKey() % 286261248) % 4096);
        }
        ListView listView = findViewById(R.id.listView);
        adapter = new ReasonAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Single choice; a second tap on the same row clears it.
            selected = selected == position ? -1 : position;
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
            // The custom button sits at the right of the action bar.
            lp.gravity = Gravity.RIGHT;
            View actionbarView = getLayoutInflater().inflate(R.layout.common_actionbar_rt_one_btn, null);
            ((TextView) actionbarView.findViewById(R.id.text_1)).setText(R.string.comm_btn_report);
            actionBar.setCustomView(actionbarView, lp);
            // The whole custom view sends the report, not only its text.
            actionbarView.setOnClickListener(v -> sendReport());
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void sendReport() {
        // Without a story id, a tap does nothing and shows nothing.
        if (storyId <= 0) {
            return;
        }
        if (selected < 0) {
            VToast.makeShort(R.string.onroad_msg_report_reason);
            return;
        }
        // Read before the task starts, so changing the choice while it runs does not change what
        // is sent.
        int type = typeCodes.get(selected);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return AppLib.getInstance().userMgr.storageMgr.fragDao.reportFrag(storyId, type);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // 0 is the only success code; the page closes just then.
                if (result == 0) {
                    VToast.makeShort(R.string.onroad_msg_report_success);
                    finish();
                } else {
                    VToast.makeShort(R.string.svr_network_err);
                }
            }
        });
    }

    private final class ReasonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the text and the icon are set on every call and a recycled row
            // never keeps another row's choice.
            View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.onroad_report_reason_listitem, null);
            ((TextView) view.findViewById(R.id.type_text)).setText(reasons.get(position));
            ((ImageView) view.findViewById(R.id.select_image)).setImageResource(position == selected
                    ? R.drawable.icon_report_selected : R.drawable.icon_report_unselect);
            // The reward part of the row layout is hidden on every row.
            view.findViewById(R.id.report_reward_layout).setVisibility(View.GONE);
            return view;
        }
    }
}
