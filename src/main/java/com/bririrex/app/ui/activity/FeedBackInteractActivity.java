/*
 * Shows the messages of one feedback theme as a two-sided chat, loaded from fbserver in pages of
 * PAGE_SIZE on AsyncTasks. Loading page 1 replaces the list. A later page is merged in without
 * duplicates, and the whole list is then sorted by FeedbackMsg's natural order. sendReply builds
 * the message locally, inserts it on the server, and appends it only when the insert returns 0.
 * Both tasks ignore their result once the activity is destroyed.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The replies of one feedback (extra extra_feedback_theme_id), mine on the right and the
 * service's on the left, ten a page: pulling down reloads, pulling up loads the next page. The box
 * at the bottom sends a reply.
 */
public class FeedBackInteractActivity extends AbsActionbarActivity {
    private static final String TAG = "FeedBackInteractActivity";
    private static final int PAGE_SIZE = 10;

    /**
     * The adapter's backing list; it is changed only in onPostExecute, on the UI thread.
     */
    private final List<FeedbackMsg> messages = new ArrayList<>();
    private long themeId;
    /**
     * The last page that returned at least one message. Example: pages 1 and 2 loaded and page 3
     * empty leaves it at 2, so the next pull-up asks for page 3 again.
     */
    private int pageNo = 1;
    private PullToRefreshAndSwipeMenu refreshView;
    private BaseAdapter adapter;
    private EditText editContent;
    private View waitProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_interact_activity);
        setTitle(R.string.app_feedback);
        // A missing extra gives -1 and closes the screen; 0 is accepted as a theme id.
        themeId = getIntent().getLongExtra("extra_feedback_theme_id", -1);
        if (themeId < 0) {
            finish();
            return;
        }
        waitProgress = findViewById(R.id.wait_progress);
        refreshView = findViewById(R.id.listView);
        adapter = new MsgAdapter();
        refreshView.setAdapter(adapter);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                loadPage(pageNo + 1);
            }
        });
        editContent = findViewById(R.id.edit_emoj_content);
        findViewById(R.id.btn_to_show_emojs).setVisibility(View.GONE);
        findViewById(R.id.btn_send_emoj_content).setOnClickListener(v -> sendReply());
        loadPage(1);
    }

    private void loadPage(int page) {
        // The spinner is shown on every load and hidden only when its result arrives.
        waitProgress.setVisibility(View.VISIBLE);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<FeedbackMsg>>() {
            @Override
            protected List<FeedbackMsg> doInBackground(Object... params) {
                try {
                    // Any exception becomes null, which shows a network error and keeps the
                    // current list.
                    return AppLib.getInstance().fbserver.queryInteractionsByTheme(themeId, page, PAGE_SIZE);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<FeedbackMsg> result) {
                if (isDestroy()) {
                    return;
                }
                waitProgress.setVisibility(View.GONE);
                // The pull animation ends on both success and failure.
                refreshView.onRefreshComplete();
                if (result == null) {
                    VToast.makeShort(R.string.svr_network_err);
                    return;
                }
                // The list is cleared only after page 1 came back, so a failed reload keeps the
                // old messages; a reload that returns an empty list leaves it empty.
                if (page == 1) {
                    messages.clear();
                }
                if (!result.isEmpty()) {
                    pageNo = page;
                    for (FeedbackMsg msg : result) {
                        // contains uses FeedbackMsg.equals, so a message sent earlier and then
                        // fetched again appears only once if the two compare equal.
                        if (!messages.contains(msg)) {
                            messages.add(msg);
                        }
                    }
                    Collections.sort(messages);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void sendReply() {
        String content = editContent.getText().toString().trim();
        // Text that is blank after trimming sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        FeedbackMsg msg = new FeedbackMsg();
        msg.feedbackId = themeId;
        msg.msg = content;
        // The current user is stored so that isMine places the new message on the right.
        msg.user = AppLib.getInstance().userMgr.getUser();
        msg.commitDate = System.currentTimeMillis();
        msg.unread = false;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return AppLib.getInstance().fbserver.insertFeedbackMsg(msg);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (isDestroy()) {
                    return;
                }
                if (result == 0) {
                    editContent.setText("");
                    // Appended at the end without sorting; the next load sorts it into place.
                    messages.add(msg);
                    adapter.notifyDataSetChanged();
                } else {
                    VToast.makeShort(R.string.svr_network_err);
                }
            }
        });
    }

    /**
     * Both users must be known and have the same id; a message with no user, or no signed-in user,
     * goes on the left.
     */
    private boolean isMine(FeedbackMsg msg) {
        User me = AppLib.getInstance().userMgr.getUser();
        return me != null && msg.user != null && msg.user.id == me.id;
    }

    private final class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and every field is set again, so no text is left from its
            // previous message.
            View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.feedback_interact_list_item, null);
            FeedbackMsg msg = messages.get(position);
            boolean mine = isMine(msg);
            // Only one side of the row is visible, and only that side's content text is set.
            view.findViewById(R.id.msg_right_ly).setVisibility(mine ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.msg_left_ly).setVisibility(mine ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(mine ? R.id.msg_content_right : R.id.msg_content_left)).setText(msg.msg);
            ((TextView) view.findViewById(R.id.msg_time_tv)).setText(TimeUtils.format(msg.commitDate, true));
            return view;
        }
    }
}
