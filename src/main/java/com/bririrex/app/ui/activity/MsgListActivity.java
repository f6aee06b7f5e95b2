/*
 * Lists the current user's fragment messages, which arrive in the intent as a Parcelable array and
 * are sorted in ResfragMsg's natural order. Pulling up from the end fetches more messages after
 * lastId and appends them. Every adapter refresh re-sorts the list and recomputes lastId from its
 * last entry, so msgList, the adapter and lastId change together. Tapping a row loads the
 * referenced fragment in the background and opens its detail screen, and a swipe menu removes rows
 * from the list. Closing the screen clears the user's stored fragment messages in the background
 * and reports RESULT_OK.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.onroad.activity.OnroadDetailActivity;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuItem;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListView;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgListActivity extends InternetNeedActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static String TAG                 = "MsgListActivity";
    private static final int HOT_PAGE_SIZE    = 10;

    private ActionBar actionBar               = null;
    /**
     * Id of the last message in sorted order, used as the paging cursor for the next pull-up; -1
     * means the list is empty.
     */
    private long lastId                       = -1;
    private PullToRefreshAndSwipeMenu msgListView;

    /**
     * Width in pixels of the swipe delete button, taken from the capture_thumb_height dimension.
     */
    private int trackSpac;
    /**
     * Backing list for the adapter; it changes only through doDelete, the pull-up append and the
     * sort in notifyDataSetChanged.
     */
    private List<ResfragMsg> msgList;
    private MsgBaseAdaper msgAdaper;
    private StorageService storageMgr;
    private WaitingDialog waitDialog;
    private User user                         = null;
    private AccountService userMgr;
    private SwipeMenuCreator menuCreator;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onInternetResult(boolean connected) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_collect_onroad_fragment_list);

        Bundle bd = getIntent().getExtras();
        // getExtras is used without a check, so the activity expects to be started with extras;
        // the array itself may still be absent or empty.
        Parcelable[] ps = bd.getParcelableArray("extra_msg_list");
        if(ps != null && ps.length > 0) {
            msgList = new ArrayList<>(ps.length);
            for(Parcelable p:ps)
                msgList.add((ResfragMsg)p);
            // Sorting happens before the last element is read, so lastId follows the same order
            // the adapter will show.
            Collections.sort(msgList);
            lastId = msgList.get(ps.length-1).id;
        }else{
            msgList = new ArrayList<>();
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear the current user's fragment messages in the background
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                return AppLib.getInstance().userMgr.storageMgr.delCurUserFragMsg();
            }
        });
    }

    private void initView() {
        msgListView = findViewById(R.id.listView);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.activity_title_msg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        trackSpac = getResources().getDimensionPixelSize(R.dimen.capture_thumb_height);
        userMgr = AppLib.getInstance().userMgr;
        user = userMgr.getUser();
        storageMgr = userMgr.storageMgr;
        msgAdaper = new MsgBaseAdaper();
        msgListView.setAdapter(msgAdaper);

        initSwipeMenuCreator();

        // Only pulling from the end is enabled, so onPullDownToRefresh stays empty and only
        // pull-up paging reaches updateRemoteData.
        msgListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        msgListView.setOnRefreshListener(this);
        msgAdaper.notifyDataSetChanged();
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SvrRstWrapper<Resfrag>>() {
                    @Override
                    protected void onPreExecute() {
                        waitDialog = WaitingDialog.createGeneralDialog(getContext(), MsgListActivity.this.getString(R.string.comm_loading));
                        waitDialog.show(10);
                    }

                    @Override
                    protected SvrRstWrapper<Resfrag> doInBackground(Object... params) {
                        try{
                            // The click position is reduced by one before indexing msgList; any
                            // exception, such as an out-of-range index or a failed query, becomes
                            // null and leads to the network error toast.
                            ResfragMsg msg = msgList.get(position-1);
                            return storageMgr.querySingleFrag(msg.fragId);
                        }catch(Exception e){
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(SvrRstWrapper<Resfrag> result) {
                        // The dialog is dismissed and cleared first, so it closes on every
                        // outcome, including the early return on null.
                        if(waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        if(result == null) {
                            VToast.makeLong(R.string.svr_network_err);
                            return;
                        }
                        // faultNo 0 is success: the fragment goes as a Parcelable extra to
                        // OnroadDetailActivity with FLAG_ACTIVITY_SINGLE_TOP.
                        if(result.faultNo==0) {
                            Resfrag frag = result.obj;
                            Intent intent = new Intent(MsgListActivity.this, OnroadDetailActivity.class);
                            intent.putExtra("extra_resfrag", (Parcelable) frag);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }else if(result.faultNo==196609) {
                            doDelete(position - 1);
                            VToast.makeLong(R.string.svr_res_miss_err);
                        }
                        else {
                            VToast.makeLong(R.string.svr_network_err);
                        }
                    }
                });
            }
        });
    }

    private void initSwipeMenuCreator() {
        menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(MsgListActivity.this);

                deleteItem.setBackground(getResources().getDrawable(R.drawable.listview_item_delete_red_bg));
                // set item width
                deleteItem.setWidth(trackSpac);
                // set a icon
                deleteItem.setIcon(R.drawable.swipemenu_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        msgListView.setMenuCreator(menuCreator);
        msgListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        doDelete(position);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Every finish in this class, whether from the home button or elsewhere, returns RESULT_OK
        // with no data intent.
        setResult(RESULT_OK,null);
        super.finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        updateRemoteData();
    }

    private void updateRemoteData(){
        // When checkLogonAndDoSomething returns false, the refresh indicator is completed on the
        // UI thread, so the pull-up does not stay in its loading state.
        if(ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean autoLogin) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<ResfragMsg>>() {
                    @Override protected void onPreExecute() {}

                    @Override
                    protected List<ResfragMsg> doInBackground(Object... params) {
                        try {
                            // Fetches the next page after lastId for the user captured in
                            // initView; on any exception the current msgList itself is returned as
                            // a failure marker.
                            return storageMgr.queryFragMsgByUser(lastId, 1, 20, user.id);
                        }catch (Exception e){}
                        return msgList;
                    }
                    @Override
                    protected void onPostExecute(List<ResfragMsg> result) {
                        msgListView.onRefreshComplete();
                        if(result!=null) {
                            // If the result is the same object as msgList, the query threw, so
                            // only the network error is shown and nothing is appended; a null
                            // result is ignored without a message.
                            if (msgList == result) {
                                VToast.makeLong(R.string.svr_network_err);
                                return;
                            }
                            // The adapter is invalidated before the list changes and notified
                            // after it, so the list view drops stale rows; the override then
                            // re-sorts the list and recomputes lastId from the new last item.
                            msgAdaper.notifyDataSetInvalidated();
                            msgList.addAll(result);
                            msgAdaper.notifyDataSetChanged();
                        }
                    }
                });
            }})==false){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    msgListView.onRefreshComplete();
                }
            });
        }

    }

    private void doDelete(int position) {
        // Uses the same invalidate, change, notify order as the pull-up append; afterwards lastId
        // is recomputed and becomes -1 once the last row is deleted.
        msgAdaper.notifyDataSetInvalidated();
        msgList.remove(position);
        msgAdaper.notifyDataSetChanged();
    }

    class MsgBaseAdaper extends BaseAdapter {

        public MsgBaseAdaper() {
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift when rows are removed or re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;

            // Each row is inflated once, with its three views cached in a Holder tag, and is then
            // reused for later positions.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(MsgListActivity.this, R.layout.msg_item_detail, null);
                holder.avatar = convertView.findViewById(R.id.user_avatar);
                holder.userName = convertView.findViewById(R.id.occur_user_name);
                holder.msgInfo = convertView.findViewById(R.id.msg_info);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            ResfragMsg msg = msgList.get(position);
            User user = msg.occurUser;
            // A message without occurUser shows the unknown-user image and the anonymous label
            // instead of an avatar URL and a nickname.
            if(user == null) {
                holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
                holder.userName.setText(R.string.comment_anonymous_user);
            }else {
                holder.avatar.setImageUrl(RemoteUtils.getImgDownUrls(user.coverPath));
                holder.userName.setText(StringUtils.phraseStr2EmojiText(msg.occurUser.getShowNickName()));
            }
            // The resfrag_msg template receives the quoted fragment title in bold and the message
            // text, both in the same colour; emoji codes are converted in each before
            // Html.fromHtml parses the markup.
            holder.msgInfo.setText(Html.fromHtml(MessageFormat.format(getString(R.string.resfrag_msg),
                    "\""+ "<font color=\"#ff5d64\"><strong>" + StringUtils.phraseStr2EmojiText(msg.fragTitle) + "</strong></font>" + "\"",
                    "<font color=\"#ff5d64\">" + StringUtils.phraseStr2EmojiText(msg.msg) + "</font>")));
            return convertView;
        }

        class Holder {
            CircleNetworkImageView avatar;
            EmojiconTextView userName, msgInfo;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every data change passes through here, so the sort order and the lastId cursor
            // always match what is displayed.
            if(msgList != null && msgList.size() > 0) {
                Collections.sort(msgList);
                lastId = msgList.get(msgList.size()-1).id;
            }else
                lastId = -1;
            super.notifyDataSetChanged();
        }
    }
}
