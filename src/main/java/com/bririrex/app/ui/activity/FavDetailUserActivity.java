/*
 * Shows a paged list of users for one item, identified by fragId. It lists either the users who
 * favorited it or, when dataType is 1, the applicants to an event. onCreate reads the intent
 * extras first, then wires the pull-to-refresh list, starts loading page 1 and sets the title, and
 * later steps depend on the values read earlier. Each page is fetched on a background AsyncTask
 * and merged into allUserList by the adapter, which also removes duplicates. The merged size then
 * decides whether pull-up loading stays enabled. Rows can follow or unfollow a user, and the
 * event's convenor also sees applicants' phone numbers and can swipe-delete an applicant after
 * entering a reason.
 */
package com.bririrex.app.ui.activity;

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
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoEditDlg;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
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
import java.util.Iterator;
import java.util.List;

public class FavDetailUserActivity extends AbsActionbarActivity {

    private static String TAG = "FavDetailUserActivity";

    private ActionBar actionBar;

    private PullToRefreshAndSwipeMenu favUserListView;

    private SwipeMenuCreator menuCreator;

    /**
     * Pixel width of the single swipe-delete button, set only when the swipe menu is created.
     */
    private int menuItemWidth;

    private FavUserAdapter userAdapter;

    private boolean isFirstInit = true;

    /**
     * Page last requested by pull-up loading; it starts at PAGE_START and is advanced before each
     * pull-up request is sent.
     */
    private int currPage = 1;

    /**
     * Number of users asked for per page in both the favorite query and the applicant query.
     */
    private static final int PAGE_SIZE = 15;

    private static final int PAGE_START = 1;

    /**
     * Backing list shared by the adapter and the load-completion check in updateRemoteData;
     * addList replaces the reference with a deduplicated copy, so always read the field rather
     * than keeping an old reference.
     */
    private List<User> allUserList = new ArrayList<User>();

    public static final String EXTRA_FAVUSER_LIST = "extra_favuser_list";

    /**
     * Intent extra holding the expected total number of users; when it is absent the total becomes
     * 0, and pull-up loading is turned off after the first successful load.
     */
    public static final String MAX_FAV_NUM = "max_fav_num";

    /**
     * Intent extra with the id used both as the favorite-query key and as the event id when
     * deleting an applicant.
     */
    public static final String FRAG_ID = "frag_id";

    /**
     * 是否显示报名列表
     */
    public static final String DATA_TYPE_FLAG = "data_type_flag";

    /**
     * Intent extra with the id of the event's convenor, compared with row users and with the
     * logged-in user.
     */
    public static final String DATA_EVENT_CONVENOR_ID_FLAG = "data_event_convenor_id";

    /**
     * Intent extra with the applicant count that is formatted into the title in applicant mode.
     */
    public static final String DATA_EVENT_APPLY_NUM_FLAG = "data_event_apply_num";

    /**
     * 上一级页面传过来的点赞总数
     */
    private int favAllNum;

    /**
     * Stays -1 when the intent gives no id.
     */
    private long fragId = -1;

    /**
     * 1 selects the event-applicant mode; any other value, including the default 0, selects the
     * favorite-user list.
     */
    private int dataType;

    /**
     * Defaults to -1 when the extra is missing.
     */
    private long convenorId;

    private int applyNum;

    private static final int VIEWTAG = 100;

    private static final int attentionByme = 1;

    /**
     * Separator between a dialing code and the number in stored contact strings; only the part
     * after the last separator is shown.
     */
    private static final String PHONE_CODE_NUM_LINK = "-";

    /**
     * Adapter over allUserList that binds one detailfav_item row per user, with a ViewHolder
     * cached in the row's tag. Each row's views are set on every bind so that recycled rows never
     * keep state from a previous user.
     */
    class FavUserAdapter extends BaseAdapter {
        /**
         * Paddings are converted from dp to pixels once, when the adapter is built, and truncated
         * by the int cast; for example, 19dp at density 1.5 gives 28.5 and is stored as 28.
         */
        int padLarge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19,
                getResources().getDisplayMetrics());
        int padMedium = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        int padSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
                getResources().getDisplayMetrics());
        int padTiny = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        int padMinimal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        /**
         * Returns "" for empty input and otherwise the last segment after the separator. For
         * example, "86-123" gives "123" and "1-2-3" gives "3". "86-" gives "86", because split
         * drops trailing empty strings. "-" alone splits to an empty array and is returned
         * unchanged.
         */
        private String getShowPhoneNum(String phoneNo) {
            if (StringUtils.isEmpty(phoneNo)) {
                return "";
            }
            if (phoneNo.contains(PHONE_CODE_NUM_LINK)) {
                String[] phoneNoArr = phoneNo.split(PHONE_CODE_NUM_LINK);
                if (phoneNoArr.length > 0) {
                    return phoneNoArr[phoneNoArr.length - 1];
                }
            }
            return phoneNo;
        }  
        
        /**
         * Uses the row position as the id, so ids are not stable when the list is reordered or
         * items are removed.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * For the logged-in user's own row, hides the follow button and shows the settings arrow
         * instead. For other users, attentionType 1 or 2 shows the followed style and any other
         * value shows the follow style with wider side padding.
         */
        public void updateFollowBtn(ViewHolder holder, User user) {
            if (AppLib.getInstance().userMgr.getUser() != null
                    && user.id == AppLib.getInstance().userMgr.getUser().id) {
                holder.followTv.setVisibility(View.GONE);
                holder.settingLayout.setVisibility(View.VISIBLE);
            } else {
                // 设置关注状态
                holder.settingLayout.setVisibility(View.GONE);
                holder.followTv.setVisibility(View.VISIBLE);
                switch (user.attentionType) {
                    case 1:
                    case 2:
                        holder.followTv.setText(R.string.onroad_follows_already);
                        holder.followTv
                                .setTextColor(getResources().getColor(R.color.color_6d6d6d));
                        holder.followTv.setBackgroundResource(R.drawable.onroad_following_bg);
                        holder.followTv.setPadding(padSmall, padTiny, padSmall, padTiny);
                        break;
                    default:
                        holder.followTv.setText(R.string.onroad_follow);
                        holder.followTv.setTextColor(getResources()
                                .getColor(R.color.text_color_attention_type_null));
                        holder.followTv.setBackgroundResource(R.drawable.onroad_not_follow_bg);
                        holder.followTv.setPadding(padLarge, padTiny, padLarge, padMinimal);
                        break;
                }
            }
        }

        /**
         * Removes every entry with the given id and skips null entries. It uses the iterator's
         * remove so the list can be changed while it is walked. Callers must call
         * notifyDataSetChanged afterwards.
         */
        public void removeUserByID(long userId) {
            if (allUserList != null) {
                Iterator<User> it = allUserList.iterator();
                while (it.hasNext()) {
                    User freeUser = it.next();
                    if (freeUser != null && freeUser.id == userId) {
                        it.remove();
                    }
                }
            }
        }

        /**
         * 更新评论用户称号
         */
        private void upDateCommentUserDesignation(ViewHolder holder, User user) {
            // -1 means no badge icon; only a positive resource id makes the badge visible.
            int designationResId = -1;
            int userNickTvResId = R.color.comm_text_color_black;

            if (user != null) {
                int type = user.getShowDesignationType();
                // Only designation type 5 gets a badge and a red nickname; every other type, and a
                // null user, falls back to no badge and a black nickname.
                switch (type) {
                    case 5:
                        // 内测用户
                        designationResId = R.drawable.icon_neice_user;
                        userNickTvResId = R.color.comm_text_color_red;
                        break;
                    default:
                        userNickTvResId = R.color.comm_text_color_black;
                        break;
                }
            }

            if (designationResId > 0) {
                holder.designationIv.setVisibility(View.VISIBLE);
                holder.designationIv.setImageResource(designationResId);
            }
            else {
                holder.designationIv.setVisibility(View.GONE);
            } 
            holder.userNickTv.setTextColor(getResources().getColor(userNickTvResId));
        }


        /**
         * 添加数据项
         */

        public void addList(List<User> datas) { 
            // Appends only users the list does not already contain, as judged by equals, then runs
            // a second pass of duplicate removal by login name or id, and finally refreshes the
            // list.
            if (datas == null) {
                return;
            }

            for (User user : datas) {
                if (!allUserList.contains(user)) {
                    allUserList.add(user);
                }
            }
            allUserList = removeSameItem(allUserList);
            notifyDataSetChanged();
        }

        /**
         * Returns a new list without nulls and without repeated users. Users match on loginName
         * when the earlier entry has one, and on id otherwise. When two entries match, the earlier
         * one is dropped and the later one is kept; for example, [A(id 1), B, A2(id 1, no
         * loginName on A)] becomes [B, A2].
         */
        private List<User> removeSameItem(List<User> list) {
            if (list == null || list.size() == 0) {
                return list;
            }
            List<User> copy = new ArrayList<User>();

            copy.addAll(list);

            // 存放需要移除的空项和重复项
            List<User> diff = new ArrayList<User>();

            for (int i = 0; i < copy.size(); i++) {
                User firstUser = copy.get(i);
                if (firstUser == null) {
                    diff.add(firstUser);
                    continue;
                }
                for (int j = i + 1; j < copy.size(); j++) {
                    User secondUser = copy.get(j);

                    if (secondUser == null) {
                        continue;
                    }
                    if (firstUser.loginName == null) {
                        if (firstUser.id == secondUser.id) {
                            diff.add(firstUser);
                            break;
                        }
                    }
                    else {
                        if (firstUser.loginName.equals(secondUser.loginName)) {
                            diff.add(firstUser);
                            break;
                        }
                    }
                }
            }
            // removeAll drops every element that equals any entry collected in diff, not just the
            // one position that was found.
            copy.removeAll(diff);
            return copy;
        }

        @Override
        public int getCount() { 
            return allUserList.size();
        }

        @Override
        public User getItem(int position) { 
            return allUserList.get(position);
        }

        @Override
        public int getViewTypeCount() { 
            // Keeps BaseAdapter's single view type, so any convertView can be reused for any row.
            return super.getViewTypeCount();
        }

        /**
         * Fills the nickname, description, avatar and sex icon. Each field has an explicit
         * fallback branch, so a recycled row never shows the previous user's data.
         */
        private void updateUserInfo(User user, ViewHolder holder) {
 
            if (!StringUtils.isEmpty(user.nickName)) {
                // The nickname is checked for emptiness on nickName, but the displayed text comes
                // from getShowNickName passed through getAnonymousName together with the user id.
                holder.userNickTv.setString(StringUtils.getAnonymousName(user.getShowNickName(),
                        user.id));
            }
            else {
                holder.userNickTv.setString(getString(R.string.comment_anonymous_user));
            }

            if (!StringUtils.isEmpty(user.des)) {
                holder.userDesTv.setString(user.des);
            }
            else {
                holder.userDesTv.setString(getString(R.string.signing_messages));
            }

            if (!StringUtils.isEmpty(user.coverPath)) {
                holder.headImg
                        .setImageUrl(RemoteUtils.getImgDownUrls(user.coverPath));
            }
            else {
                holder.headImg.setImageResource(R.drawable.user_img_unknown_user);
            }
            // Sex 1 shows the male icon and 2 the female icon; any other value hides the icon.
            if (user.sex == 1) {
                holder.sexIv.setVisibility(View.VISIBLE);
                holder.sexIv.setImageResource(R.drawable.male);
            } else if (user.sex == 2) {
                holder.sexIv.setVisibility(View.VISIBLE);
                holder.sexIv.setImageResource(R.drawable.female);
            } else {
                holder.sexIv.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            User user = allUserList.get(position);
            ViewHolder holder = null;

            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();

                // A new row is inflated only when there is no recycled view; the holder is stored
                // both on the row and on the follow button, so the click handler can reach the
                // row's current user.
                view = View.inflate(FavDetailUserActivity.this, R.layout.detailfav_item, null);
                holder.headImg = (CircleNetworkImageView) view.findViewById(R.id.head_img);
                holder.userNickTv = (EmojiconTextView) view.findViewById(R.id.user_nick_tv);
                holder.designationIv = (ImageView) view.findViewById(R.id.designation);
                holder.sexIv = (ImageView) view.findViewById(R.id.iv_sex);
                
                holder.userDesTv = (EmojiconTextView) view.findViewById(R.id.user_des_tv);
                holder.followTv = (TextView) view.findViewById(R.id.follow_tv);
                holder.eventConvenorPhoneLv = view.findViewById(R.id.event_convenor_phone_lv);
                holder.eventConvenorPhoneTv = (TextView) view
                        .findViewById(R.id.event_convenor_phone_tv);
                holder.eventConvenorFlagTv = (TextView) view
                        .findViewById(R.id.event_convenor_flag_tv);
                holder.settingLayout = view.findViewById(R.id.setting_next_icon);
                holder.followTv.setTag(holder);
                holder.followTv.setOnClickListener(new myOnclickListener());
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }
            // The holder is rebound to the current user on every call, because a recycled holder
            // may still point at another position's user.
            holder.user = user;

            VLog.v(TAG, "USER=" + user.toString());

            updateUserInfo(user, holder);

            // 设置关注状态， 否则不显示
            updateFollowBtn(holder, user);

            // 设置个人称号
            upDateCommentUserDesignation(holder, user);

            // 更新活动发起人的可见标识
            updateConvenorFlag(holder);

            // 更新电话号码
            updatePhoneNumView(holder);

            // The update order matters: updateUserInfo sets the description text, and
            // updatePhoneNumView runs after it because it may hide that description in favor of
            // the phone row.
            return view;
        }

        /**
         * 更新活动发起人的可见标识
         * 
         * @param holder
         */
        private void updateConvenorFlag(ViewHolder holder) {
            // The convenor label appears only in applicant mode and only on the row whose user id
            // equals convenorId.
            if (holder.user != null && holder.user.id == convenorId && isShowIngEventApplyerList()) {
                holder.eventConvenorFlagTv.setVisibility(View.VISIBLE);
            }
            else {
                holder.eventConvenorFlagTv.setVisibility(View.GONE);
            }
        }

        /**
         * 更新电话号码
         * 
         * @param holder
         */
        private void updatePhoneNumView(ViewHolder holder) {
            // Phone numbers are shown only when the logged-in user is the convenor and the screen
            // is in applicant mode; the phone row then takes the place of the description line.
            if (isMyEvent() && isShowIngEventApplyerList()) {
                VLog.v(TAG, "phoneNo=" + holder.user.getTemporaryContact());

                holder.eventConvenorPhoneLv.setVisibility(View.VISIBLE);
                holder.eventConvenorPhoneTv
                        .setText(getShowPhoneNum(holder.user.getTemporaryContact()));
                holder.userDesTv.setVisibility(View.GONE);
            }
            else {
                holder.userDesTv.setVisibility(View.VISIBLE);
                holder.eventConvenorPhoneLv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches clicks by view id; only the follow button is handled, and it is the only view in
     * the row given this listener.
     */
    class myOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follow_tv:
                    doOnclickView(v);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 点击切换关注状态
     * 
     * @param view
     */
    private void doOnclickView(View view) {
        // The tag holds the ViewHolder set in getView, so holder.user is the user shown in the
        // clicked row at the moment of the click.
        final ViewHolder holder = (ViewHolder) view.getTag();

        ServerUiUtils.checkLogonAndDoSomething(FavDetailUserActivity.this,
                new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean isLogon)  {
                        // attentionType 0 sends a follow request at once; any other value,
                        // including 2, asks for confirmation and then sends an unfollow request.
                        if (holder.user.attentionType == 0) {
                            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                                @Override
                                protected Integer doInBackground(Object... params) {
                                    return AppLib.getInstance().userMgr.doAttentionOpt(
                                            holder.user, true, false);
                                }

                                @Override
                                protected void onPostExecute(Integer result) {
                                    // A non-zero result from doAttentionOpt is treated as failure;
                                    // in that case the local attentionType is left as it was.
                                    if (result != 0) {
                                        VToast.makeShort(R.string.svr_network_err);
                                    } else {
                                        // The local state is switched to followed once the request
                                        // succeeds, and the list is redrawn to show it.
                                        holder.user.attentionType = 1;
                                    }
                                    userAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        else {
                            final InfoSimpleDlg dlg = DialogUitls
                                    .createConfirmDlg(FavDetailUserActivity.this, getString(R.string.confirm_unattention));
                            dlg.setConfirmListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) { 
                                    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                                        @Override
                                        protected Integer doInBackground(Object... params) {
                                            return AppLib.getInstance().userMgr
                                                    .doAttentionOpt(holder.user, false, false);
                                        }

                                        @Override
                                        protected void onPostExecute(Integer result) {
                                            if (result != 0) {
                                                VToast.makeShort(R.string.svr_network_err);
                                            }
                                            // On success of the unfollow request this code does
                                            // not change attentionType itself; the redraw shows
                                            // whatever value holder.user has at that point.
                                            userAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            dlg.show();
                        }
                       
                    }
                });
    }

    /**
     * Caches one row's child views and the user currently bound to that row; a holder is reused
     * across recycled rows.
     */
    public static class ViewHolder {
        public CircleNetworkImageView headImg;
        public EmojiconTextView userNickTv;
        public ImageView designationIv;
        public EmojiconTextView userDesTv;
        public TextView followTv;
        public ImageView sexIv;
        public View eventConvenorPhoneLv;
        public TextView eventConvenorPhoneTv;
        public TextView eventConvenorFlagTv;
        public View settingLayout;
        public User user;
    }

    /**
     * Must run after initView, because it configures favUserListView, which initView looks up.
     * Both pull directions are enabled until the first page says otherwise.
     */
    private void initData() {
        userAdapter = new FavUserAdapter();
        favUserListView.setMode(PullToRefreshBase.Mode.BOTH);
        favUserListView.setAdapter(userAdapter);
        favUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // 点击跳转到下一个页面
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
                        // The user is fetched through the inner list view's own adapter with the
                        // clicked position, then that user's home page is opened.
                        User user = (User) favUserListView.getRefreshableView().getAdapter()
                                .getItem(position);
                        AccountIntents.toPersonalHomePage(FavDetailUserActivity.this, user);
                    }
                });
        // Starts the first background load with currPage, which is still PAGE_START at this point.
        updateRemoteData(currPage);
    }

    /**
     * Must run after initBundleData, because initSwipeMenuCreator reads dataType and convenorId to
     * decide whether the swipe menu is created.
     */
    private void initView() {
        favUserListView = (PullToRefreshAndSwipeMenu) findViewById(R.id.detail_favUser_listView);
        favUserListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() { 
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always requests page 1 and merges it into the existing list; the
                // duplicate removal in addList keeps users already shown from being listed twice.
                int page = 1;
                updateRemoteData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage = currPage + 1;
                updateRemoteData(currPage);
            }
        }); 
        initSwipeMenuCreator();
    }

    /**
     * The swipe-to-delete menu exists only when the screen is in applicant mode and the logged-in
     * user is the event's convenor; otherwise rows have no swipe menu.
     */
    private void initSwipeMenuCreator() {
        if (isShowIngEventApplyerList() && isMyEvent()) {
            // The button width reuses the row-height dimension, so the delete button is as wide as
            // a row is tall.
            menuItemWidth = getResources().getDimensionPixelSize(R.dimen.fav_user_list_item_height);
            menuCreator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            FavDetailUserActivity.this);

                    deleteItem.setBackground(getResources().getDrawable(
                            R.drawable.listview_item_delete_red_bg));
                    deleteItem.setWidth(menuItemWidth);
                    deleteItem.setIcon(R.drawable.swipemenu_delete);
                    menu.addMenuItem(deleteItem);
                }
            };

            favUserListView.setMenuCreator(menuCreator);

            favUserListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) { 
                    // The menu holds only the delete item, at index 0; any other index is ignored.
                    switch (index) {
                        case 0:
                            doDelete(position);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Deletes an applicant after the convenor enters a reason. Nothing happens when the row has no
     * user, when no user is logged in, or when the row is the convenor's own entry.
     */
    private void doDelete(int position) {
        final User user = userAdapter.getItem(position);
        if (user == null || AppLib.getInstance().userMgr.getUser() == null) {
            return;
        }
        VLog.v(TAG, "del position=" + position + ",delUser=" + user.toString());

        // 过滤自己
        if (user.id == AppLib.getInstance().userMgr.getUser().id) {
            return;
        }

        final InfoEditDlg dlg = DialogUitls.createInfoEditDlg(FavDetailUserActivity.this, "");
        dlg.isBackCancel = true;
        dlg.setHint(getString(R.string.event_del_apply_user_comfirt));

        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = dlg.getText();
                // An empty reason makes the confirm button do nothing; the dialog stays open.
                if (StringUtils.isEmpty(text)) {
                    return;
                }
                dlg.dismiss();

                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

                    // The user id is captured when the task is created, and the same id is used to
                    // remove the entry locally after a successful delete.
                    long userId = user.id;

                    @Override
                    protected Integer doInBackground(Object... params) {
                        EventInfo eventInfo = new EventInfo();
                        // The event for the delete request is identified only by fragId, set on an
                        // otherwise empty EventInfo.
                        eventInfo.id = fragId;
                        return AppLib.getInstance().userMgr.storageMgr.delApplyer(user.id,
                                eventInfo, text);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // A result of 0 means success; only then is the user removed from the
                        // local list, and every other value shows a network error toast and leaves
                        // the list unchanged.
                        if (result == 0) {
                            userAdapter.removeUserByID(userId);
                            userAdapter.notifyDataSetChanged();
                        }
                        else {
                            VToast.makeShort(R.string.svr_network_err);
                        }
                    }
                });
            }
        });
        dlg.isBackCancel = true;
        dlg.show();
    }

    /**
     * Fetches one page in the background and merges it into the list on the UI thread. Applicant
     * mode queries the event applicant list; every other mode queries the favorite users of
     * fragId.
     */
    private void updateRemoteData(final int page) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<User>>() { 

            @Override
            protected List<User> doInBackground(Object... params) {
                List<User> userList = null;
                try {
                    if (dataType != 1) {
                        userList = AppLib.getInstance().userMgr.storageMgr.fragDao
                                .queryFavUser(fragId, page, PAGE_SIZE, 1);
                    }
                    else {
                        userList = AppLib.getInstance().userMgr.storageMgr.eventNao
                                .queryApplyList(fragId, page, PAGE_SIZE);
                    }
                } catch (CommNetworkException e) {
                    VLog.e(TAG, e);
                }
                return userList;
            }

            @Override
            protected void onPostExecute(List<User> result) { 
                // The refresh indicator is stopped before the null check, so a failed load still
                // ends the spinner.
                favUserListView.onRefreshComplete();
                if (result == null) {
                    return;
                }
                // For example, with a total of 20 and pages of 15, the first page leaves 15 users
                // and both pull directions on. The second page brings the count to 20, and pull-up
                // loading is turned off.
                userAdapter.addList(result);
                // The pull mode is chosen from the list size after this page is merged, compared
                // with the total passed in by the caller under MAX_FAV_NUM: pull-up stays on while
                // users are still to load.
                if (allUserList.size() >= favAllNum) {
                    favUserListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else {
                    favUserListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /**
     * Applicant mode formats applyNum into the applicant-list title; every other mode uses the
     * fixed favorite-users title.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        if (isShowIngEventApplyerList()) {
            actionBar.setTitle(MessageFormat.format(getString(R.string.event_apply_list_title),
                    applyNum));
        }
        else {
            actionBar.setTitle(getString(R.string.detail_favuser));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 是否正在进行中的活动报名列表
     * 
     * @return boolean
     */
    private boolean isShowIngEventApplyerList() {
        return dataType == 1;
    }

    /**
     * Reads all extras once. The defaults are a total of 0, fragId -1, dataType 0, convenorId -1
     * and applyNum 0. If an exception occurs, it is logged, and fields not yet read keep their
     * initial values.
     */
    private void initBundleData() {
        try {
            favAllNum = getIntent().getIntExtra(MAX_FAV_NUM, 0);
            fragId = getIntent().getLongExtra(FRAG_ID, -1);
            dataType = getIntent().getIntExtra(DATA_TYPE_FLAG, 0);
            convenorId = getIntent().getLongExtra(DATA_EVENT_CONVENOR_ID_FLAG, -1);
            applyNum = getIntent().getIntExtra(DATA_EVENT_APPLY_NUM_FLAG, 0);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up the list view.
        setContentView(R.layout.detailfav_list_layout);

        initBundleData();
        initView();
        initData();
        initActionBar();
    }

    /** 是否是我的活动 */
    private boolean isMyEvent() {
        User mUser = AppLib.getInstance().userMgr.getUser();
        if (mUser != null && mUser.id == convenorId && AppLib.getInstance().userMgr.isLogon()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up button closes this screen; other items are passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() { 
        return false;
    }

}
