/*
 * Shows the list of users that a given user follows, loaded page by page from the user manager,
 * and lets the viewer follow or unfollow each one. onCreate reads the target user and whether it
 * is the logged-on viewer, then builds the views and the adapter; onResume reloads the first page,
 * and pulling up at the end of the list asks for the next page. Loading goes through
 * updateRemoteData, which waits for a network connection, then doUpdateRemoteData, which queries
 * on a background thread and swaps the whole followUserList on the UI thread. The adapter reads
 * followUserList on every call, and each row's button leads to doOnclickView, which changes the
 * follow state and then redraws the row or removes it.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UserFollowActivity
 * @Description:用户详情-关注用户允许用户点击进入某一个用户，查看所以关注过的用户，可以进行对UP主（单个）的关注
 */

public class UserFollowActivity extends AbsActionbarActivity{

    public final static String TAG = UserFollowActivity.class.getSimpleName();
    /**
     * Intent extra key under which the caller passes the parcelable User whose follow list is
     * shown; initBundle reads it.
     */
    public final static String EXTRAUSER = "extra_user";

    private PullToRefreshListView followUserListView;
    /**
     * Backing list of the adapter. doUpdateRemoteData replaces the whole object rather than
     * editing it, so the adapter's methods read the field each time instead of keeping their own
     * reference.
     */
    private List<Attention> followUserList = new ArrayList<Attention>();
    private followListAdapter followListAdapter;
    /**
     * Number of entries asked for per page in queryAttentonFollow.
     */
    private static final int PAGE_SIZE = 15;
    private View emptyView;
    /**
     * Page index last sent to the query, counted from 1. A first load uses 1 and each later
     * pull-up adds one. A refresh after that resets it to 0, so the increment brings it back to 1.
     */
    private int curPageIndex = 1;//当前页面
    /**
     * True only when the shown user is the logged-on viewer (see isMyself). It hides the viewer's
     * own entry, picks the title and makes a successful unfollow remove the row.
     */
    private boolean isSelf = false;
    private User user;
    /**
     * Stays true until the first completed load reaches onPostExecute, whatever that load
     * returned. It decides whether the page index is incremented and whether an empty result only
     * shows a toast.
     */
    private boolean isFirstInit = true;
    /**
     * Set once a query returns null or no entries. Until the next refresh, a pull-up returns an
     * empty list without querying.
     */
    private boolean isLoadedLastPage = false;
    private ActionBar actionBar;

    /**
     * The order matters: initBundle sets user and isSelf, which initActionBar reads, and initView
     * creates the list view and empty view that initData and the adapter use. No data is loaded
     * here; onResume starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow);
        initBundle();
        initView();
        initData();
        initActionBar();
    }

    /**
     * When offline, it first asks the network manager to connect and loads only if the connection
     * is reported available. Otherwise it ends the pull-to-refresh spinner, so the spinner does
     * not stay visible, and shows a network error toast.
     */
    private void updateRemoteData(boolean isRefresh) {
        if (!netMgr.isInternetConnected()) {
            netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
                @Override
                public void onConnectResult(boolean available, boolean changed) {
                    if (available) {
                        doUpdateRemoteData(isRefresh);
                    } else {
                        followUserListView.onRefreshComplete();
                        VToast.makeLong(R.string.svr_network_err);
                    }
                }
            });
        } else {
            doUpdateRemoteData(isRefresh);
        }
    }

    /**
     * Loads one page off the UI thread and hands onPostExecute the full list to show. Worked
     * through: on the first onResume, isRefresh and isFirstInit are both true, so page 1 is
     * queried. A pull-up then increments to page 2. A later onResume resets the index to 0, the
     * increment gives 1 again, and the result holds only that page.
     */
    private void doUpdateRemoteData(final boolean isRefresh) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<Attention>>() {
            @Override
            protected List doInBackground(Object... params) {
                if(isRefresh){
                    // The page state is reset on the background thread; the shown list is left
                    // untouched until onPostExecute swaps in the new one.
                    isLoadedLastPage = false;
                    curPageIndex = isFirstInit ? 1 : 0;
                }
                List<Attention> attentions = new ArrayList<>();
                // Once the end has been reached, a pull-up makes no query. onPostExecute then gets
                // an empty list and shows the all-loaded toast.
                if (isLoadedLastPage) {
                    return attentions;
                }
                if(!isFirstInit){
                    ++curPageIndex;
                }
                List<Attention> attentionList = AppLib.getInstance().userMgr.queryAttentonFollow( user, curPageIndex, PAGE_SIZE);
                if (attentionList != null && !attentionList.isEmpty()) {
                    User selfUser = AppLib.getInstance().userMgr.getUser();
                    // Except on a refresh, the result starts as the already loaded items, so each
                    // page is appended rather than replacing the list; contains() drops items a
                    // page repeats.
                    if (!isRefresh) {
                        attentions.addAll(followUserList);
                    }
                    // Only on the viewer's own list, an entry whose id matches the logged-on user
                    // is skipped, so the viewer does not appear among their own follows.
                    for (Attention attention : attentionList) {
                        if (selfUser != null && attention.id == selfUser.id && isSelf) {
                            continue;
                        }
                        if( !attentions.contains(attention)) {
                            attentions.add(attention);
                        }
                    }
                }else{
                    // A null or empty page marks the end of the list. The page index stays
                    // advanced, and the next refresh resets both the index and this flag.
                    isLoadedLastPage = true;
                }
                return attentions;
            }

            @Override
            protected void onPostExecute(List list) {
                // The spinner is stopped before the early return below, so it ends even when
                // nothing new is shown.
                followUserListView.onRefreshComplete();
                // An empty result from a pull-up after the first load means nothing more to show:
                // the toast is shown and the current list is kept. On the first load or a refresh
                // an empty result is still applied, so the empty view appears.
                if(list.size() == 0 && !isFirstInit && !isRefresh){
                    VToast.makeLong(R.string.string_show_all_ready);
                    return;
                }
                // Cleared only past the early return, so the first completed load always ends
                // first-load mode, even when it was empty.
                isFirstInit = false;
                // The adapter is invalidated before the list is swapped. The overridden
                // notifyDataSetChanged then redraws the rows and shows the empty layout when the
                // new list has no entries.
                followListAdapter.notifyDataSetInvalidated();
                followUserList = list;
                followListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Click handler for a row's follow button. It keeps the position and holder from when the row
     * was bound, and it runs the follow action through the logon check in ServerUiUtils.
     */
    class myOnclickListener implements View.OnClickListener{
        private int position;
        private ViewHolder holder;
        myOnclickListener(int position, ViewHolder holder){
            this.position = position;
            this.holder = holder;
        }
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.follow_tv) {
                ServerUiUtils.checkLogonAndDoSomething(UserFollowActivity.this, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean logon) {
                        doOnclickView(holder, position);
                    }
                });
            }
        }
    }

    /**
     * Adapter over followUserList using the ViewHolder pattern. The pixel sizes below are
     * converted once from dp when the adapter is created; for example, 19dp on a screen with
     * density 2.0 gives 38 pixels, cast to an int.
     */
    class followListAdapter extends BaseAdapter {
        int horizontalPadding =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, UserFollowActivity.this.getResources().getDisplayMetrics());
        int userInfoMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, UserFollowActivity.this.getResources().getDisplayMetrics());
        int avatarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, UserFollowActivity.this.getResources().getDisplayMetrics());
        int followBtnTopPadding =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, UserFollowActivity.this.getResources().getDisplayMetrics());
        int followBtnBottomPadding =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, UserFollowActivity.this.getResources().getDisplayMetrics());

        /**
         * Shows the badge and a red nickname for designation type 5. Otherwise, and also for a
         * null attention, it hides the badge and uses black. A value of -1 means no badge, since
         * real drawable ids are positive. Each bind sets the color again, so a recycled row keeps
         * no color from its earlier item.
         */
        private void upDateCommentUserDesignation(ViewHolder holder, Attention attention) {
            int designationId = -1;
            int color = R.color.comm_text_color_black;
            if (attention != null) {
                // designation type 5 gets the special badge and red nickname
                if ( attention.getShowDesignationType() == 5) {
                    designationId = R.drawable.icon_neice_user;
                    color = R.color.comm_text_color_red;
                } else {
                    color = R.color.comm_text_color_black;
                }
            }

            if (designationId > 0) {
                holder.designationIv.setVisibility(View.VISIBLE);
                holder.designationIv.setImageResource(designationId);
            } else {
                holder.designationIv.setVisibility(View.GONE);
            }
            holder.userNickTv.setTextColor(UserFollowActivity.this.getResources().getColor(color));
        }

        /**
         * Fills in the nickname, description and avatar for one row. A non-empty nickName goes
         * through getAnonymousName with the display name and the id; otherwise the anonymous-user
         * string is used. The description uses the user manager's tag first, then the user's own
         * des, and is hidden when both are empty.
         */
        private void updateUserInfo(ViewHolder holder, Attention attention) {
            if(!StringUtils.isEmpty(attention.nickName)) {
                holder.userNickTv.setString(StringUtils.getAnonymousName(attention.showNickName(), attention.id));
            }else{
                holder.userNickTv.setString(UserFollowActivity.this.getString(R.string.comment_anonymous_user));
            }
            DrawableUtils.addOfficialTag(UserFollowActivity.this, holder.userNickTv, AppLib.getInstance().userMgr.isOfficial(attention));
            String tag = AppLib.getInstance().userMgr.getUserTag(attention);
            if(!TextUtils.isEmpty(tag)){
                holder.userDesTv.setVisibility(View.VISIBLE);
                holder.userDesTv.setString(tag);
            }else if(!StringUtils.isEmpty(attention.des)){
                holder.userDesTv.setVisibility(View.VISIBLE);
                holder.userDesTv.setString(attention.des);
            }else{
                holder.userDesTv.setVisibility(View.GONE);
            }
            if(!StringUtils.isEmpty(attention.coverPath)){
                // The avatar check runs on a background thread. A true result shows the
                // unknown-user placeholder, and false loads the image from the download URL built
                // from coverPath. Without a coverPath, the placeholder is set right away.
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object[] params) {
                        return RemoteUtils.getRemoteFileContentLength(UserFollowActivity.this, attention.coverPath);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if(result){
                            holder.headImg.setImageDrawable(getResources().getDrawable(R.drawable.user_img_unknown_user));
                        }else {
                            holder.headImg.setImageUrl(RemoteUtils.getImgDownUrls(attention.coverPath));
                        }
                    }
                });
            }else{
                holder.headImg.setImageResource(R.drawable.user_img_unknown_user);
            }
        }

        /**
         * Removes the entry by equals and redraws the list; a null argument is ignored. It is
         * called after a successful unfollow on the viewer's own list.
         */
        public void RemoveItem(Attention attentionInfo) {
            if (attentionInfo == null) {
                return;
            }
            followUserList.remove(attentionInfo);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return followUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return followUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final Attention attention = followUserList.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(UserFollowActivity.this, R.layout.user_fan_item, null);
                holder.headImg = (CircleNetworkImageView) convertView.findViewById(R.id.head_img);
                holder.userNickTv = (EmojiconTextView) convertView.findViewById(R.id.user_nick_tv);
                holder.userDesTv = (EmojiconTextView) convertView.findViewById(R.id.user_des_tv);
                holder.designationIv = (ImageView) convertView.findViewById(R.id.designation);
                holder.followTv = (TextView) convertView.findViewById(R.id.follow_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.followTv.setOnClickListener(new myOnclickListener(position, holder));
            updateUserInfo(holder, attention);
            updateFollowBtn(holder, attention);
            upDateCommentUserDesignation(holder, attention);

            return convertView;
        }
        @Override
        public void notifyDataSetChanged() {
            emptyView.setVisibility(followUserList.isEmpty()?View.VISIBLE:View.GONE);
            super.notifyDataSetChanged();
        }

        /**
         * Hides the button on the logged-on user's own row. Types 1 and 2 get the followed look,
         * and any other type gets the follow look. In each case the padding is set after the
         * background, because setting a background resource can change a view's padding. It is
         * also called after a follow action to redraw one row from the attention's current
         * attentionType.
         */
        public void updateFollowBtn(ViewHolder holder, final Attention attention) {
            if (AppLib.getInstance().userMgr.getUser() != null && attention.id == AppLib.getInstance().userMgr.getUser().id) {
                holder.followTv.setVisibility(View.GONE);
            } else {
                holder.followTv.setVisibility(View.VISIBLE);
                // attention types 1 and 2 both show as already followed
                switch (attention.attentionType) {
                    case 1:
                        holder.followTv.setText(R.string.onroad_follows_already);
                        holder.followTv.setTextColor(UserFollowActivity.this.getResources().getColor(R.color.color_6d6d6d));
                        holder.followTv.setBackgroundResource(R.drawable.onroad_following_bg);
                        holder.followTv.setPadding(horizontalPadding,followBtnTopPadding,horizontalPadding,followBtnBottomPadding);
                        break;
                    case 2:
                        holder.followTv.setText(R.string.onroad_follows_already);
                        holder.followTv.setTextColor(UserFollowActivity.this.getResources().getColor(R.color.color_6d6d6d));
                        holder.followTv.setBackgroundResource(R.drawable.onroad_following_bg);
                        holder.followTv.setPadding(horizontalPadding,followBtnTopPadding,horizontalPadding,followBtnBottomPadding);
                        break;
                    default:
                        holder.followTv.setText(R.string.onroad_follow);
                        holder.followTv.setTextColor(UserFollowActivity.this.getResources().getColor(R.color.text_color_attention_type_null));
                        holder.followTv.setBackgroundResource(R.drawable.onroad_not_follow_bg);
                        holder.followTv.setPadding(horizontalPadding,followBtnTopPadding,horizontalPadding,followBtnBottomPadding);
                        break;
                }
            }
        }
    }

    static class ViewHolder {
        public CircleNetworkImageView headImg;
        public EmojiconTextView userNickTv;
        public EmojiconTextView userDesTv;
        public TextView followTv;
        public ImageView designationIv;
    }

    /**
     * Handles a tap on the follow button of the row at this position. A not-followed entry is
     * followed at once in the background, while a followed one first asks for confirmation. A
     * nonzero result from doAttentionOpt shows a network error toast.
     */
    private void doOnclickView(final ViewHolder holder, int position) {
        final Attention attention = followUserList.get(position);
        // types 1 and 2 are already followed: confirm before unfollowing
        if (attention.attentionType != 1 && attention.attentionType != 2) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    return AppLib.getInstance().userMgr.doAttentionOpt(attention, true, false);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    if (result != 0) {
                        VToast.makeShort(R.string.svr_network_err);
                    }
                    // The button is redrawn whether the call succeeded or failed.
                    followListAdapter.updateFollowBtn(holder, attention);
                }
            });
        } else {
            final SimpleDialog dialog = new SimpleDialog(this);
            dialog.setSimpleDes(R.string.confirm_unattention);
            dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    super.onConfirm(dialog);
                    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Object... params) {
                            return AppLib.getInstance().userMgr.doAttentionOpt(attention, false, false);
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            if (result != 0) {
                                VToast.makeShort(R.string.svr_network_err);
                            }
                            // On the viewer's own list, a successful unfollow drops the row. On
                            // other lists, or when the call fails, only the button is redrawn.
                            if (isSelf && result == 0) {
                                followListAdapter.RemoveItem(attention);
                            } else {
                                followListAdapter.updateFollowBtn(holder, attention);
                            }
                            // When the last row is removed, the list is reloaded from the first
                            // page so the screen is not left blank.
                            if( followUserList.size() == 0){
                                updateRemoteData(true);
                            }
                        }
                    });
                }
            });
            dialog.show();
        }
    }


    /**
     * <P> 初始化bundle数据 </p>
     */
    private void initBundle(){
        user = getIntent().getParcelableExtra(EXTRAUSER);
        isMyself();
    }

    /**
     * Sets up the empty-state text and image and the pull-to-refresh listener. Pull-down does
     * nothing, and initData limits the list to pulling from the end, so only a pull-up loads, and
     * it asks for the next page.
     */
    private void initView() {
        emptyView = findViewById(R.id.empty_layout);
        TextView emptyview = (TextView) findViewById(R.id.empty_view);
        ImageView tvEmpty = (ImageView)findViewById(R.id.iv_empty);
        emptyview.setText(getString(R.string.title_follow_nodata));
        tvEmpty.setImageResource(R.drawable.ic_follow_fan_nodata);
        followUserListView = (PullToRefreshListView) findViewById(R.id.follow_User_listView);
        followUserListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateRemoteData(false);
            }
        });
    }

    /**
     * isSelf is true only when the target user equals the manager's current user and that user is
     * logged on. A missing target or a missing current user gives false. When it is true, user is
     * replaced by the manager's object, so later queries use that object.
     */
    private boolean isMyself() {
        if(user == null || AppLib.getInstance().userMgr.getUser() == null) {
            isSelf = false;
        }else if(user.equals(AppLib.getInstance().userMgr.getUser()) && AppLib.getInstance().userMgr.getUser().isLogon){
            isSelf = true;
        }else{
            isSelf = false;
        }
        if (isSelf) {
            user = AppLib.getInstance().userMgr.getUser();
        }
        return isSelf;
    }

    /**
     * Creates the adapter and attaches it to the list. Tapping a row with a non-empty nickName
     * looks the user up by id on a background thread and then opens that user's home page; null
     * entries and rows without a nickname do nothing.
     */
    private void initData() {
        followListAdapter = new followListAdapter();
        followUserListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        followUserListView.setAdapter(followListAdapter);

        followUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Attention attention = (Attention) followUserListView.getRefreshableView().getAdapter().getItem(position);
                if(attention == null || StringUtils.isEmpty(attention.nickName)){
                    return;
                }
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, User>() {
                    @Override
                    protected User doInBackground(Object... params) {
                        return  AppLib.getInstance().userMgr.queryUserById(attention.id);
                    }

                    @Override
                    protected void onPostExecute(User user) {
                        AccountIntents.toPersonalHomePage(getContext(),user);
                    }
                });
            }
        });
    }

    /**
     * Must run after initBundle, since the title depends on isSelf.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(isSelf) {
            actionBar.setTitle(getString(R.string.mine_follow_list));
        }else{
            actionBar.setTitle(getString(R.string.other_follow_list));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes the screen; the item is still passed on to the base class.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRemoteData(true);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

}
