/*
 * Drives the "Me" tab: it shows the current user's nickname and avatar, counts of shares,
 * favorites, messages and track entries, and badge icons for upgrade and store notices.
 * onCreateView inflates the layout, wires every clickable row to onClick and registers this
 * fragment as an observer with the user, event, upgrade and message managers; onDestroy
 * unregisters from the same four. onResume and onPageShow call refreshUserInfo, which starts
 * AsyncTasks that fill the count fields in the background and write the labels in onPostExecute.
 * msgArrival reacts to manager events by posting its UI changes to the application handler or
 * runOnUi. Clicks open detail activities, some only when logged in or when a count is nonzero.
 */
package com.bririrex.app.ui.third.roadeyes.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.network.NetworkListener;
import com.bririrex.app.sdk.bz.store.service.EventManager;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.event.util.AppStateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AvataActivity;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MineCollectActivity;
import com.bririrex.app.ui.activity.MineShareActivity;
import com.bririrex.app.ui.activity.PushMsgShowActivity;
import com.bririrex.app.ui.activity.SlideSettingActivity;
import com.bririrex.app.ui.activity.TracesActivity;
import com.bririrex.app.ui.activity.UserInfoActivity;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.third.roadeyes.activity.AboutActivityRE;
import com.bririrex.app.ui.third.roadeyes.activity.HelpActivityRE;
import com.bririrex.app.ui.third.roadeyes.activity.UserInfoActivityRE;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页"我" 界面
 * 
 */
public class MineFragmentRE extends AbsTabFragment implements View.OnClickListener, IMsgObserver{
    /**
     * The inflated layout; findView resolves every view through it, so lookups return null until
     * onCreateView has run.
     */
    private View rootView;

    // 分享／收藏／消息数量
    private int shareCount = 0;
    /**
     * Sum of server or cached favorites plus local favorites and album video and image favorites,
     * rebuilt by each refreshUserInfo task.
     */
    private int collectCount = 0;
    /**
     * Total and unread message counts, written by the refreshMsgCount task and shown by its
     * showResult.
     */
    private int msgCount = 0;
    private int newMsgCount = 0;
    /**
     * Written by refreshTrackCount; onClick only opens the track list when it is above zero.
     */
    private int trackCount = 0;
    /**
     * Taken from SdkManager in onCreateView and null before that; updateBadges asks it for notices
     * and onDestroy unregisters from it.
     */
    private EventManager storeManager;
    /**
     * Supplies the local favorite list and the track count used by the background tasks.
     */
    private PaiyouqManager paiyouqManager;
    /**
     * 设备/app升级通知图标，可能会有多个通知同时显示
     */
    private ImageView settingWarnImg;
    private ImageView newsHintImg;
    private EmojiconTextView accountText; // 用户名

    private TextView trackNumText;
    private ImageView trackNextImg;

    /**
     * Set in onCreateView and replaced by the login event; the head image click reads this field,
     * while refreshUserInfo uses its own local copy of the current user.
     */
    private User user;
    /**
     * 用户的头像
     */
    private CircleNetworkImageView headImg;

    /**
     * Holds the keys "update", "appStore" and "devStore"; it stays empty until the first
     * updateBadges, so hasNews returns false before then.
     */
    public HashMap<String, Boolean> badgeFlags = new HashMap<String, Boolean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mine_re, null);

        /**
         * 初始化控件事件处理
         */
        settingWarnImg = (ImageView) findView(R.id.setting_warn_img);
        newsHintImg = (ImageView) findView(R.id.news_hint_img);
        // All nine click targets share onClick, which dispatches on the view id.
        findView(R.id.personal_data_layout).setOnClickListener(this);
        findView(R.id.personal_head_img).setOnClickListener(this);
        findView(R.id.layout_collect).setOnClickListener(this);
        findView(R.id.layout_share).setOnClickListener(this);
        findView(R.id.layout_msg).setOnClickListener(this);
        findView(R.id.track_layout).setOnClickListener(this);
        findView(R.id.setting_layout).setOnClickListener(this);
        findView(R.id.help_layout).setOnClickListener(this);
        findView(R.id.about_layout).setOnClickListener(this);

        accountText = (EmojiconTextView) findView(R.id.personal_account);
        trackNumText = (TextView) findView(R.id.track_num_tv);
        trackNextImg = (ImageView) findView(R.id.track_next_img);

        /**
         * 初始化头像
         */
        headImg = (CircleNetworkImageView) findView(R.id.personal_head_img);
        // White one-dip border around the round avatar, converted to pixels for the current screen
        // density.
        headImg.setBorderColor(getRes().getColor(R.color.comm_text_color_white));
        headImg.setBorderWidth(DisplayUtils.dip2px(getContext(), 1f));
        // The labels show zero until the counting tasks started by refreshUserInfo finish.
        updateCountLabels();
        /**
         * 登录相关事件处理
         */
        storeManager = SdkManager.getInstance().eventManager;
        paiyouqManager = PaiyouqManager.getInstance();

        // May be null when nobody is logged in; the head image click then does nothing.
        user = SdkManager.getInstance().userManager.getCurrentUser(); // 在线用户
        // The three user events are told apart by id in msgArrival.
        SdkManager.getInstance().userManager.register(655361, this); // 如果在线用户登入
        SdkManager.getInstance().userManager.register(655362, this); // 如果在线用户登出
        SdkManager.getInstance().userManager.register(655363, this); // 如果在线用户更改信息

        // These two events and the upgrade event all end in updateBadges; the message event ends
        // in refreshMsgCount(false).
        storeManager.register(327936, this);
        storeManager.register(328192, this);
        SdkManager.getInstance().upgradeManager.register(459009, this);
        SdkManager.getInstance().msgManager.register(917505, this);
        return rootView;
    }

    /**
     * 初始化分享、收藏、消息的数量标签
     */
    private void updateCountLabels() {
        // 分享的数量
        ((TextView) findView(R.id.share)).setText(String.format(getResString(R.string.mine_share_withnum), "" + 0));
        // 收藏的数量
        ((TextView) findView(R.id.collect)).setText(String.format(getResString(R.string.mine_collect_withnum), "" + 0));
        // 我的消息
        ((TextView) findView(R.id.msg)).setText(String.format(getResString(R.string.mine_msg_withnum), "" + 0));
    }

    /**
     * Recomputes the badge flags from the upgrade and event managers, toggles the two hint icons,
     * then asks the host activity to refresh the hint on the main_mine_btn tab, passing this
     * fragment; the cast requires the host to be an AbsActionbarActivity.
     */
    private void updateBadges() {
        badgeFlags.put("update", !SdkManager.getInstance().upgradeManager.upgradeTasks.isEmpty());
        // The "update" flag is true while the upgrade manager has any pending upgrade task.
        newsHintImg.setVisibility(badgeFlags.get("update") ? View.VISIBLE : View.GONE);

        badgeFlags.put("appStore", storeManager.hasNotice(1282));
        badgeFlags.put("devStore", storeManager.hasNotice(1281));
        // One icon covers both store notices: it shows if either flag is true.
        settingWarnImg.setVisibility(badgeFlags.get("appStore") || badgeFlags.get("devStore") ? View.VISIBLE : View.GONE);
        ((AbsActionbarActivity) activity).refreshTabHint(R.id.main_mine_btn, this);
    }

    @Override
    public void onDestroy() {
        // Unregisters from every manager registered in onCreateView so msgArrival is no longer
        // called after destruction; storeManager is only set once onCreateView has run.
        super.onDestroy();
        storeManager.unregister(this);
        SdkManager.getInstance().userManager.unregister(this);
        SdkManager.getInstance().upgradeManager.unregister(this);
        SdkManager.getInstance().msgManager.unregister(this);
    }

    /**
     * Dispatches manager events by id and returns false for every one; all view changes are posted
     * to the main thread rather than done inline.
     */
    @Override
    public boolean msgArrival(int eventId, final Object data) {
        switch (eventId) {
            case 655361:
                // Login: the event data is the new User; it replaces the field, shows the nickname
                // and loads the avatar from the local cover file when that file exists, otherwise
                // the unknown-user image.
                VApplication.getApp().handler.post(new Runnable() { // 如果在线用户登入
                        @Override
                        public void run() {
                            user = (User) data;
                            accountText.setString(user.nickName);
                            // 如果本地大图像文件存在就直接加载本地大图像
                            if (!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                                headImg.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                            } else {
                                headImg.setImageResource(R.drawable.user_img_unknown_user);
                            }
                        }
                    });
                break;
            case 655362:
                // Logout clears the nickname and shows the unknown-user hint; the user field and
                // the avatar are left as they were.
                VApplication.getApp().handler.post(new Runnable() { // 如果在线用户退出登录
                        @Override
                        public void run() {
                            accountText.setString(null);
                            accountText.setHint(getResString(R.string.user_lab_unknown_user));
                        }
                    });
                break;
            case 655363:
                // Info change reloads only the avatar, from the localCoverPath of the User carried
                // by the event; the nickname and the user field are not touched.
                VApplication.getApp().handler.post(new Runnable() { // 如果在线用户更改信息
                        @Override
                        public void run() {
                            headImg.setImageDrawable(Drawable.createFromPath(((User) data).localCoverPath));
                        }
                    });
                break;
            case 327936:
            case 328192:
            case 459009:
                // Upgrade and store events recompute the badges on the UI thread.
                runOnUi(new Runnable(){
                    @Override
                    public void run() {
                        updateBadges();
                    }                
                });
                break;
            case 917505:
                // Passing false recounts messages without syncing them from the network first.
                refreshMsgCount(false);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_layout: // 个人信息
                // The network connectivity listener is cleared before either activity is opened.
                SdkManager.getInstance().networkManager.connectivity.setListener((NetworkListener) null);
                // Logged in opens the user info screen, the variant chosen by
                // SdkConfig.isCustomVersion; otherwise the login screen. SINGLE_TOP reuses an
                // instance already at the top instead of stacking another.
                if (SdkManager.getInstance().userManager.isLogon()) {
                    String name = "";
                    User user = SdkManager.getInstance().userManager.getCurrentUser();
                    if (null != user) {
                        name = user.nickName;
                    }
                    accountText.setString(name);
                    // 跳转
                    Intent intent;
                    if (SdkConfig.isCustomVersion()) {
                        intent = new Intent(getActivity(), UserInfoActivityRE.class);
                    } else {
                        intent = new Intent(getActivity(), UserInfoActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LogonActivity.class);
                    accountText.setHint(getResString(R.string.user_lab_unknown_user));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.personal_head_img:// 用户头像
                // Uses the field user, not a fresh lookup; the avatar viewer gets the local path
                // only when that file exists, otherwise an empty string, and the remote extra is
                // always empty.
                if (user != null) {
                    // 本地优先
                    String url = "";
                    if ((!StringUtils.isEmpty(user.localCoverPath))
                            && new File(user.localCoverPath).exists()) {
                        url = user.localCoverPath;
                    }
                    Intent intent = new Intent(getActivity(), AvataActivity.class);
                    intent.putExtra("avata_remote", "");
                    intent.putExtra("avata_local", url);
                    this.startActivity(intent);
                }
                break;

            case R.id.layout_collect: // 收藏
                // CLEAR_TOP brings an existing instance of the target forward and closes the
                // activities above it.
                Intent intent = new Intent(getActivity(), MineCollectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.layout_share: // 分享
                // Shares need a login and a nonzero shareCount from the last refresh; before the
                // first counting task finishes shareCount is still 0, so a tap shows the no-share
                // tip.
                if (SdkManager.getInstance().userManager.isLogon()) {
                    if (shareCount > 0) {
                        intent = new Intent(getActivity(), MineShareActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ToastUtils.showTip(R.string.mine_share_no);
                    }
                } else {
                    ToastUtils.showTip(R.string.user_need_logon);
                }
                break;

            case R.id.layout_msg: // 消息
                intent = new Intent(getActivity(), PushMsgShowActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.track_layout: // 足迹
                // trackCount comes from the last refreshTrackCount; zero shows a tip instead of
                // opening the list.
                if (trackCount > 0) {
                    intent = new Intent(getActivity(), TracesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtils.show(R.string.mine_track_no);
                }
                break;
            case R.id.setting_layout: // 设置
                intent = new Intent(getActivity(), SlideSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.help_layout: // 帮助
                intent = new Intent(getActivity(), HelpActivityRE.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.about_layout: // 关于
                intent = new Intent(getActivity(), AboutActivityRE.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returning false leaves the back press unhandled here, so the host handles it.
     */
    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return getResString(R.string.main_fragment_mine);
    }

    /**
     * Callers cast and dereference the result directly, so they rely on onCreateView having run.
     */
    private View findView(int id) {
        if (rootView == null) {
            return null;
        }
        else {
            return rootView.findViewById(id);
        }
    }

    /**
     * Counts, avatar and badges are rebuilt every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();

        updateBadges();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 刷新用户相关图像
    private void refreshUserInfo() {
        // 足迹数
        refreshTrackCount();
        // Fresh lookup of the current user, shadowing the field of the same name for the rest of
        // this method.
        User user = SdkManager.getInstance().userManager.getCurrentUser();
        if (SdkManager.getInstance().userManager.isLogon()) {
            // 昵称
            String name = "";
            if (null != user) {
                name = user.nickName;
            }
            accountText.setString(name);
            if (user != null) {
                // 更新统计数据
                final User currentUser = user;
                // The task writes shareCount and collectCount on a worker thread and showResult
                // reads them in onPostExecute on the main thread.
                TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        return runInBackground(params);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        showResult(result);
                    }

                    protected Integer runInBackground(Object... params) {
                        // 分享数
                        try {
                            // Without internet shareCount keeps its previous value rather than
                            // being reset.
                            if (SdkManager.getInstance().networkManager.connectivity.isInternetAvailable()) {
                                shareCount = SdkManager.getInstance().userManager.userService.userDao.getShareCount(currentUser.id);
                            }
                            // A zero share count replaces the cached share list with an empty one.
                            if (shareCount == 0) {
                                CacheStore.objCache.saveList("cache_obj_mine_share_activity",
                                        (List) new ArrayList());
                            }
                            // Server favorites when online; if that gives 0, the cached favorite
                            // list size is used instead, then the local sources are added.
                            // Example: server 0, cache 3, local 2, videos 1, images 4 gives 10.
                            collectCount = 0;
                            if (SdkManager.getInstance().networkManager.connectivity.isInternetAvailable()) {
                                collectCount = SdkManager.getInstance().userManager.userService.userDao.getFavoriteCount(currentUser.id);
                            }
                            // 收藏数
                            if (collectCount == 0) {
                                collectCount = CacheStore.objCache.getList("cache_obj_mine_enshrine",
                                        Resfrag.class).size();
                            }
                            // 收藏数
                            collectCount += paiyouqManager.getLocalFavorites().size();
                            collectCount += SdkManager.getInstance().albumManager.videoDao.queryFavorites(true).size();
                            collectCount += SdkManager.getInstance().albumManager.imageDao.queryFavorites(true).size();
                        } catch (Exception e) {
                            // On any failure a zero share count falls back to the cached share
                            // list size; collectCount keeps whatever partial sum was reached.
                            if (shareCount == 0) {
                                shareCount = CacheStore.objCache.getList("cache_obj_mine_share_activity",
                                        Resfrag.class).size();
                            }
                        }
                        // The Integer result is always 0 and unused; showResult reads the fields
                        // instead.
                        return 0;
                    }

                    protected void showResult(Integer result) {
                        // 更新统计数据-分享的数量
                        ((TextView) findView(R.id.share)).setText(String.format(
                                getResString(R.string.mine_share_withnum), shareCount + ""));
                        // 收藏的数量
                        ((TextView) findView(R.id.collect)).setText(String.format(
                                getResString(R.string.mine_collect_withnum), collectCount + ""));

                    }
                });

                // 如果本地大图像文件存在就直接加载本地大图像
                if (!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                    // A local cover file wins; otherwise, if a remote cover path exists, the
                    // network image view gets a default image; with neither, the avatar stays as
                    // it was.
                    headImg.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                } else {
                    if (!StringUtils.isEmpty(user.coverPath)) {
                        headImg.setDefaultImageResId(R.drawable.user_img_unknown_user);
                    }
                }
            }

        } else {
            // Logged out: shares show zero at once and favorites are counted from the cache and
            // local sources only, with no server call.
            shareCount = 0;
            // 更新统计数据-分享的数量
            ((TextView) findView(R.id.share)).setText(String.format(getResString(R.string.mine_share_withnum),
                    shareCount + ""));

            TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    return runInBackground(params);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    showResult(result);
                }

                protected Integer runInBackground(Object... params) {
                    try {
                        // Example: 2 cached favorites, 1 local favorite, 0 videos, 3 images gives
                        // 6.
                        collectCount = CacheStore.objCache.getList("cache_obj_mine_enshrine", Resfrag.class)
                                .size();
                        // 收藏数
                        collectCount += paiyouqManager.getLocalFavorites().size();
                        collectCount += SdkManager.getInstance().albumManager.videoDao.queryFavorites(true).size();
                        collectCount += SdkManager.getInstance().albumManager.imageDao.queryFavorites(true).size();
                    } catch (Exception e) {
                        // The failure is only logged; collectCount keeps the partial sum.
                        Logger.e("MineFragment", e.toString());
                    }
                    return 0;
                }

                protected void showResult(Integer result) {
                    // 收藏的数量
                    ((TextView) findView(R.id.collect)).setText(String.format(
                            getResString(R.string.mine_collect_withnum), collectCount + ""));

                }
            });
            // The nickname is cleared so the unknown-user hint shows.
            accountText.setString(null);
            accountText.setHint(getResString(R.string.user_lab_unknown_user));
            // The avatar is still refreshed when a current user object exists, by the same
            // local-first rule as above.
            if (SdkManager.getInstance().userManager != null && user != null) {
                // 如果本地大图像文件存在就直接加载本地大图像
                if (!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                    headImg.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                } else {
                    if (!StringUtils.isEmpty(user.coverPath)) {
                        headImg.setDefaultImageResId(R.drawable.user_img_unknown_user);
                    }
                }
            }
        }
        // Passing true lets the message task sync from the network when online, unlike the event
        // path.
        refreshMsgCount(true);
    }

    // 更新足迹显示
    private void refreshTrackCount() {
        // Reads the track count in the background and shows it or a "none" text when done; on
        // failure trackCount keeps its previous value.
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                showResult(result);
            }

            protected Integer runInBackground(Object... params) {
                // 足迹统计
                try {
                    trackCount = paiyouqManager.getTrackCount();
                } catch (Exception e) {
                    Logger.exception("MineFragment", e);
                }
                return 0;
            }

            protected void showResult(Integer result) {
                // 足迹统计
                if (trackCount == 0) {
                    // Zero shows the "none" string and hides the arrow with INVISIBLE, so the row
                    // keeps its layout.
                    trackNumText.setText(R.string.user_info_shared_no);
                    trackNextImg.setVisibility(View.INVISIBLE);
                } else {
                    trackNumText.setText(String.valueOf(trackCount));
                    trackNextImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 更新消息数
    private void refreshMsgCount(final boolean refresh) {
        // The refresh flag decides whether messages are synced from the network before counting;
        // either way both counts are read from the message manager.
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return runInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                showResult(result);
            }

            protected Integer runInBackground(Object... params) {
                // 我的消息统计
                try {
                    // The sync runs only when refresh is true and internet is available.
                    if (refresh && SdkManager.getInstance().networkManager.connectivity.isInternetAvailable()) {
                        SdkManager.getInstance().userManager.syncMessages();
                    }
                    msgCount = SdkManager.getInstance().msgManager.getMsgCount();
                    newMsgCount = SdkManager.getInstance().msgManager.getNewMsgCount();
                } catch (Exception e) {
                    Logger.exception("MineFragment", e);
                }
                return 0;
            }

            protected void showResult(Integer result) {
                // 我的消息统计
                ((TextView) findView(R.id.msg)).setText(String.format(
                        getResString(R.string.mine_msg_withnum), msgCount + ""));
                // Unread messages switch to the "new" icon and show a count badge; above 99 it
                // shows "N", so 120 shows "N" and 7 shows "7".
                if (newMsgCount > 0) {
                    ((ImageView) findView(R.id.msg_icon))
                            .setImageResource(R.drawable.msg_new_mine);
                    findView(R.id.msg_new_num).setVisibility(View.VISIBLE);
                    ((TextView) findView(R.id.msg_new_num)).setText(newMsgCount > 99 ? "N"
                            : (newMsgCount + ""));
                } else {
                    ((ImageView) findView(R.id.msg_icon)).setImageResource(R.drawable.msg_mine);
                    findView(R.id.msg_new_num).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean hasNews() {
        // True as soon as any badge flag is true, e.g. update=false, appStore=true gives true; an
        // empty map gives false.
        boolean hasNews = false;
        for (boolean value : badgeFlags.values()) {
            if (value) {
                hasNews = true;
                break;
            }
        }
        return hasNews;
    }

    @Override
    public void onPageShow(boolean isPageShow) {
        // When the tab becomes visible the user info is refreshed and the track row shows only
        // when SdkConfig.supportTrack is set and AppStateUtils.isAvailable(null) returns true.
        if (isPageShow) {
            refreshUserInfo();
            // 我的足迹显示
            findView(R.id.track_table_row).setVisibility(
                    (SdkConfig.supportTrack && AppStateUtils.isAvailable(null)) ? View.VISIBLE : View.GONE);
        }
    }
}
