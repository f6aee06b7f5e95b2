/*
 * Lets the user report a comment by picking one reason from a list and tapping an action bar
 * button. The comment id arrives as an intent extra set by goReportCommentActivity, and the
 * reasons come from ErrCodeStr, with each key split into a weight and a type code. Tapping a row
 * toggles it and clears the others. The action bar click calls sendAction, which sends the chosen
 * type code on a background AsyncTask and closes the screen on success.
 */
package com.bririrex.app.ui.onroad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportCommentActivity extends AbsActionbarActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private static final String COMMENT_ID_EXTRA = "COMMENT_ID_EXTRA";

    private ListView listView;
    private mReportAdapter listAdapter;
    /**
     * Backing data for mReportAdapter; the adapter reads this list directly, so any change needs
     * notifyDataSetChanged.
     */
    private ArrayList<mReport> list = new ArrayList<>();
    /**
     * Stays 0 when the intent has no extra, and sendAction ignores any id of 0 or below.
     */
    private long commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onroad_activity_report);

        getSupportActionBar().setTitle(R.string.onroad_report_title);

        listView = findViewById(R.id.listView);
        listAdapter = new mReportAdapter();
        listView.setAdapter(listAdapter);

        initDatas();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        View actionbarView = getLayoutInflater().inflate(R.layout.common_actionbar_rt_one_btn, null);
        supportActionBar.setCustomView(actionbarView, layoutParams);
        // The whole custom action bar view acts as the send button; it is the only view this
        // activity registers for onClick, so onClick does not check v.
        actionbarView.setOnClickListener(this);
        TextView actionBtn = actionbarView.findViewById(R.id.text_1);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onClick(View v) {
        sendAction(list, commentId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps at most one reason chosen: the tapped row flips, so tapping the chosen row again
        // clears it, and every other row is cleared.
        for (int i = 0; i < list.size(); i++) {
            mReport r = list.get(i);
            if (i == position) {
                r.isChoose = !r.isChoose;
            } else {
                r.isChoose = false;
            }
            list.set(i, r);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            ReportCommentActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initDatas() {
        if (getIntent() != null) {
            commentId = getIntent().getLongExtra(COMMENT_ID_EXTRA, 0);
        }
        Map<Integer, String> map = ErrCodeStr.getTypeByKeyHead(273);
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            mReport r = new mReport();
            r.desc = entry.getValue();
            // key layout: weight and type code packed below the report key head
            r.weight = (entry.getKey() % 286261248) / 4096;
            r.typeCode = (entry.getKey() % 286261248) % 4096;
            VLog.v(TAG, r.toString());
            list.add(r);
        }
        // The adapter was attached in onCreate before this list was filled, so it must be told the
        // data changed.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first chosen report or null; with the single-choice rule in onItemClick there is
     * at most one.
     */
    private mReport getSelectedReport(List<mReport> list) {
        for (mReport r : list) {
            if (r.isChoose) {
                return r;
            }
        }
        return null;
    }

    private static final String TAG = ReportCommentActivity.class.getSimpleName();

    private void sendAction(List<mReport> infos, final long commentId) {
        // Without a valid comment id the click does nothing and shows no message.
        if (commentId <= 0) {
            return;
        }
        final mReport selected = getSelectedReport(infos);
        if (selected == null) {
            VToast.makeShort(R.string.onroad_msg_report_reason);
            return;
        }
        // selected is captured now, so taps on other rows while the request runs do not change
        // which type code is sent.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // An exception gives a non-zero result, which onPostExecute reports as a failure.
                int result = 0;
                try {
                    result = AppLib.getInstance().userMgr.storageMgr.commentDao.reportComment(commentId, selected.typeCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                // Only a result of 0 counts as success and closes the screen; every other value,
                // including the -1 from an exception, shows the network error toast.
                if (integer == 0) {
                    VToast.makeShort(R.string.onroad_msg_report_success);
                    ReportCommentActivity.this.finish();
                } else {
                    VToast.makeShort(R.string.svr_network_err);
                }
            }
        });
    }

    static class mReport implements Comparable<mReport> {
        int weight;
        int typeCode;
        String desc;
        boolean isChoose;

        @Override
        public String toString() {
            return "mReport{" +
                    "weight=" + weight +
                    ", typeCode=" + typeCode +
                    ", desc='" + desc +
                    ", isChoose='" + isChoose +
                    "'}";
        }

        /**
         * Orders higher weights first, so weights 5 and 2 sort as 5 then 2; equal weights compare
         * as 0, and any report sorts before null.
         */
        @Override
        public int compareTo(mReport o) {
            if (o == null) {
                return -1;
            } else {
                if (weight > o.weight) {
                    return -1;
                } else if (weight < o.weight) {
                    return 1;
                }
                return 0;
            }
        }
    }

    class mReportAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            mHolder holder;
            // Rows are recycled: a new row stores its mHolder as the view tag, and a reused row
            // gets it back from there instead of looking its views up again.
            if (convertView == null) {
                view = View.inflate(getContext(), R.layout.onroad_report_reason_listitem, null);
                holder = new mHolder();
                view.setTag(holder);
                holder.typeText = (TextView) view.findViewById(R.id.type_text);
                holder.selectImage = (ImageView) view.findViewById(R.id.select_image);
                holder.rewardLayout = view.findViewById(R.id.report_reward_layout);
                holder.rewardText = (TextView) view.findViewById(R.id.report_reward_tv);
            } else {
                view = convertView;
                holder = (mHolder) view.getTag();
            }
            holder.report = list.get(position);
            holder.typeText.setText(list.get(position).desc);
            if (holder.report.isChoose) {
                holder.selectImage.setImageResource(R.drawable.icon_report_selected);
            } else {
                holder.selectImage.setImageResource(R.drawable.icon_report_unselect);
            }

            // The reward row is hidden for every reason.
            holder.rewardLayout.setVisibility(View.GONE);
            return view;
        }

    }

    static class mHolder {
        mReport report;
        TextView typeText;
        ImageView selectImage;
        View rewardLayout ;
        TextView rewardText ;
    }

    /**
     * Callers must pass a positive comment id, since sendAction does nothing for 0 or below.
     */
    public static void goReportCommentActivity(Context context, long commentId) {
        Intent intent = new Intent(context, ReportCommentActivity.class);
        intent.putExtra(COMMENT_ID_EXTRA, commentId);
        context.startActivity(intent);
    }
}
