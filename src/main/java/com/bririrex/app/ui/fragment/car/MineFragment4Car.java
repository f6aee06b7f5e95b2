/*
 * Builds the personal "mine" tab for the car variant, with profile header, counters, entry rows
 * and device setting shortcuts, all routed through one onClick switch. It registers itself as an
 * EventCallback with the user, event, update and push managers; the login, logout, avatar,
 * reminder and message events update the views on the UI thread, and onDestroy releases these
 * registrations. On resume, and whenever the tab becomes visible, refreshUserData and its helpers
 * run AsyncTasks that write counts into instance fields on a background thread and then copy them
 * into views in onPostExecute. The login state decides whether the personal data block shows the
 * user or a centred login widget, and redDotMap collects the reminder flags that hasAnyRedDot
 * reports.
 */
package com.bririrex.app.ui.fragment.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppSdk;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.account.UserCallback;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.service.DeviceService;
import com.bririrex.app.sdk.bz.event.service.EventService;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.core.EventCallback;
import com.bririrex.app.sdk.core.feature.FeatureSwitch;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ActiveMyActivity;
import com.bririrex.app.ui.activity.AvataActivity;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MineCollectActivity;
import com.bririrex.app.ui.activity.MineShareActivity;
import com.bririrex.app.ui.activity.PersonalHomePageActivity;
import com.bririrex.app.ui.activity.PushMsgShowActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.activity.SlideAboutActivity;
import com.bririrex.app.ui.activity.SlideSettingActivity;
import com.bririrex.app.ui.activity.TracesActivity;
import com.bririrex.app.ui.activity.UserFansActivity;
import com.bririrex.app.ui.activity.UserFollowActivity;
import com.bririrex.app.ui.activity.UserPointActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.activity.car.CarAboutActivity;
import com.bririrex.app.ui.activity.car.DeviceAdvancedSettingActivity;
import com.bririrex.app.ui.activity.car.DeviceBaseSettingActivity;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.third.roadeyes.activity.UserInfoActivityRE;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.DeviceVerifier;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.LoginChecker;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.blur.BlurUtils;
import com.bririrex.app.ui.widget.dialog.DialogCallback;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/** 个人资料 */
public class MineFragment4Car extends AbsTabFragment
        implements View.OnClickListener, EventCallback {
    /**
     * Avatar view; it gets a white 1dp border in onCreateView and is filled from the user's local
     * cover file or a default drawable.
     */
    private CircleNetworkImageView headImg;
    private ImageView sexIcon;
    private ImageView designationIcon;
    private EmojiconTextView accountNameText;
    private RelativeLayout personalDataLayout;
    private View loginWidgetView;

    /**
     * Red dot beside settings, shown when either the app store or device store reminder is set in
     * refreshRedDots.
     */
    private ImageView settingWarnImg;
    /**
     * Red dot beside about, shown when the update manager has pending updates.
     */
    private ImageView aboutHintImg;
    /**
     * Assigned in onCreateView from the SDK; refreshRedDots reads reminders from it and onDestroy
     * unregisters from it, so both need onCreateView to have run first.
     */
    private EventService eventManager;
    private PaiyouqMgr paiyouManager;

    private EmojiconTextView signatureText;
    private TextView sharesNumText;
    private TextView collectionsNumText;
    private TextView fansNumText;
    private TextView followsNumText;
    private TextView totalPointText;
    private TextView trackNumText;
    private ImageView trackNextImg;
    private TextView shareAlarmText;
    private ImageView shareInImg;

    /**
     * Seeded from userMgr in onCreateView and replaced by the event payload on login;
     * refreshPointsView and the avatar click read it, while refreshUserData queries userMgr
     * directly instead.
     */
    private User currentUser;
    private View rootView;
    /**
     * Extra view handed to the host through getCustomView; it holds the total points text and
     * icon.
     */
    private View customView;
    private View totalCreditsLayout;
    private TextView totalCreditsText;
    private TextView totalCreditsIcon;

    /**
     * The counters are written inside doInBackground of the refresh tasks and read back in
     * onPostExecute and in click handlers, so a click sees the value from the last finished
     * refresh.
     */
    private int shareCount = 0;
    private int collectCount = 0;
    private int followCount = 0;
    private int fansCount = 0;
    /**
     * msgCount is the total message count and newMsgCount the unread count; newMsgCount also picks
     * the action bar icon in updateMsgIcon.
     */
    private int msgCount = 0;
    private int newMsgCount = 0;
    private int trackCount = 0;
    /**
     * Captured in onPrepareMenu; it stays null until the host prepares the menu, and updateMsgIcon
     * skips its work while it is null.
     */
    private Menu optionsMenu;
    /**
     * Keys used are "update", "appStore" and "devStore", each set in refreshRedDots; hasAnyRedDot
     * returns true when any stored value is true.
     */
    public HashMap<String, Boolean> redDotMap = new HashMap<>();
    /**
     * Blurred background bitmap made once in onCreateView.
     */
    private Bitmap headBlurBitmap = null;

    /**
     * Order matters here: views must be looked up before refreshEntries, which adds the login
     * widget to personalDataLayout, and currentUser must be read before initCustomView, whose
     * refreshPointsView depends on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent and kept in rootView, because the private findViewById below
        // searches only rootView and returns null until this assignment.
        rootView =
                inflater.inflate(R.layout.slide_activity_mine_layout_4car, null);
        // Pull to refresh is switched off; counts are refreshed on resume and on visibility
        // instead.
        setPullRefresh(false);
        setContentView(rootView);
        settingWarnImg = (ImageView) findViewById(R.id.setting_warn_img);
        aboutHintImg = (ImageView) findViewById(R.id.about_hint_img);
        // Every row below reports to this fragment, and onClick tells them apart by view id.
        findViewById(R.id.track_layout).setOnClickListener(this);
        findViewById(R.id.store_layout).setOnClickListener(this);
        findViewById(R.id.insurance_layout).setOnClickListener(this);
        findViewById(R.id.setting_layout).setOnClickListener(this);
        findViewById(R.id.help_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.collect_layout).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        findViewById(R.id.layout_collect).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        findViewById(R.id.layout_msg).setOnClickListener(this);
        findViewById(R.id.new_msg_layout).setOnClickListener(this);
        findViewById(R.id.score_layout).setOnClickListener(this);
        findViewById(R.id.framelayout_head_img).setOnClickListener(this);
        findViewById(R.id.active_layout).setOnClickListener(this);
        findViewById(R.id.base_setting_layout_4car).setOnClickListener(this);
        findViewById(R.id.advanced_setting_layout_4car).setOnClickListener(this);
        findViewById(R.id.about_layout_4car).setOnClickListener(this);

        sexIcon = (ImageView) findViewById(R.id.sex);
        designationIcon = (ImageView) findViewById(R.id.designation);

        accountNameText = (EmojiconTextView) findViewById(R.id.personal_account);
        personalDataLayout = (RelativeLayout) findViewById(R.id.personal_data_layout);
        personalDataLayout.setOnClickListener(this);
        signatureText = (EmojiconTextView) findViewById(R.id.tv_person_signature);
        sharesNumText = (TextView) findViewById(R.id.tv_shares_num);
        collectionsNumText = (TextView) findViewById(R.id.tv_collections_num);
        fansNumText = (TextView) findViewById(R.id.tv_fans_num);
        // 粉丝
        fansNumText.setOnClickListener(this);

        followsNumText = (TextView) findViewById(R.id.tv_follows_num);
        // 关注
        followsNumText.setOnClickListener(this);

        totalPointText = (TextView) findViewById(R.id.total_point);
        trackNumText = (TextView) findViewById(R.id.track_num_tv);
        trackNextImg = (ImageView) findViewById(R.id.track_next_img);
        shareAlarmText = (TextView) findViewById(R.id.share_alarm_tv);
        shareInImg = (ImageView) findViewById(R.id.share_in_img);

        // 用户头像
        headImg = (CircleNetworkImageView) findViewById(R.id.personal_head_img);
        headImg.setOnClickListener(this);
        headImg.setBorderColor(getRes().getColor(R.color.comm_text_color_white));
        headImg.setBorderWidth(DisplayUtils.dp2px(getContext(), 1));

        // Runs after personalDataLayout is assigned, since the logged-out branch hides its
        // children and inserts the login widget into it.
        refreshEntries();

        eventManager = AppSdk.getInstance().eventMgr;
        paiyouManager = PaiyouqMgr.getInstance();
        // Read before initCustomView so refreshPointsView can decide whether to show points.
        currentUser = AppSdk.getInstance().userMgr.getUser();
        // The codes registered here are the ones handled in onEvent: three with userMgr, two with
        // eventMgr, one with updateMgr and one with pushMsgMgr.
        AppSdk.getInstance().userMgr.register(655361, this);
        AppSdk.getInstance().userMgr.register(655362, this);
        AppSdk.getInstance().userMgr.register(655363, this);
        eventManager.register(327936, this);
        eventManager.register(328192, this);
        AppSdk.getInstance().updateMgr.register(459009, this);
        AppSdk.getInstance().pushMsgMgr.register(917505, this);

        initCustomView(inflater);

        // 设置我的背景
        headBlurBitmap = BlurUtils.blur(getContext(),
                R.drawable.car_about_bg, 12, 8);
        if (headBlurBitmap != null) {
            rootView.findViewById(R.id.car_root).setBackgroundDrawable(
                    new BitmapDrawable(headBlurBitmap));
        }
        return rootView;
    }

    /**
     * Inflates the points strip for the host; taps on its text and icon go to the same branch as
     * score_layout.
     */
    private void initCustomView(LayoutInflater inflater) {
        customView = inflater.inflate(R.layout.mine_custom_layout, null);
        totalCreditsLayout = customView.findViewById(R.id.total_credits_layout);
        totalCreditsText = customView.findViewById(R.id.custom_total_credits_text);
        totalCreditsIcon = customView.findViewById(R.id.custom_total_credits_icon);
        totalCreditsText.setOnClickListener(this);
        totalCreditsIcon.setOnClickListener(this);
        refreshPointsView();
    }

    /**
     * Points show only when all four conditions hold; a logged-in user whose point object is null,
     * for example, gets both views hidden.
     */
    private void refreshPointsView() {
        if (currentUser != null && currentUser.isLogon && currentUser.point != null
                && FeatureSwitch.supportPoints(null)) {
            totalCreditsText.setVisibility(View.VISIBLE);
            totalCreditsIcon.setVisibility(View.VISIBLE);
            totalCreditsText.setText(currentUser.point.totalPoints + "");
        } else {
            totalCreditsText.setVisibility(View.GONE);
            totalCreditsIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from the given user, but the share and collection numbers come from the
     * fields as they stand at call time; the refresh task later rewrites the collection text when
     * it finishes.
     */
    private void bindUserInfo(final User user) {
        accountNameText.setString(user.nickName);
        signatureText.setVisibility(View.VISIBLE);
        collectionsNumText.setText("收藏:" + collectCount);
        sharesNumText.setText("作品:" + shareCount);
        // An empty description falls back to the placeholder signing message.
        if (StringUtils.isEmpty(user.des)) {
            signatureText.setString(getString(R.string.signing_messages));
        } else {
            signatureText.setString(user.des);
        }
        // Sex 1 shows the male icon and 2 the female icon; any other value makes the icon
        // INVISIBLE, so it still takes its space.
        if (user.sex == 1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.male);
        } else if (user.sex == 2) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.female);
        } else {
            sexIcon.setVisibility(View.INVISIBLE);
        }
        // Only an existing local file is used for the avatar; a missing path or a deleted file
        // shows the unknown-user drawable, and coverPath is not consulted here.
        if (StringUtils.isEmpty(user.localCoverPath) || !new File(user.localCoverPath).exists()) {
            headImg.setImageResource(R.drawable.user_img_unknown_user);
        } else {
            headImg.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
        }
        updateDesignationIcon(user);
    }

    /**
     * Maps the user's display designation type to a badge; only type 5 has one, so every other
     * type leaves the resource at -1 and hides the badge.
     */
    private void updateDesignationIcon(User user) {
        int roesource = -1;
        int designationType = user.getShowDesignationType();
        switch (designationType) {
        case 5:
            roesource = R.drawable.icon_neice_user;
            break;
        default:
            break;
        }
        // Resource ids are positive, so the -1 default fails this test and selects GONE.
        if (roesource > 0) {
            designationIcon.setVisibility(View.VISIBLE);
            designationIcon.setImageResource(roesource);
        } else {
            designationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies the points strip built in initCustomView; it is null before onCreateView runs.
     */
    @Override
    public View getCustomView() {
        return customView;
    }

    /**
     * Sets which entry rows are visible from resource URLs, feature switches and GlobalConfig,
     * resets the share, collect and message labels to zero, and adds the login widget when logged
     * out. Later blocks override earlier ones: a lite build hides the help row even when its URL
     * is set, and social being off hides the active row after the active check has shown it.
     */
    private void refreshEntries() {
        String storeUrl = getResString(R.string.app_store_address_url);
        // The store row needs a non-empty URL resource and the store feature switch.
        findViewById(R.id.store_layout).setVisibility(StringUtils.isEmpty(storeUrl) || !FeatureSwitch.supportStore(null) ? View.GONE : View.VISIBLE);
        String helpUrl = getResString(R.string.app_help_address_url);
        findViewById(R.id.help_table_row).setVisibility(StringUtils.isEmpty(helpUrl) || !FeatureSwitch.supportHelp(null) ? View.GONE : View.VISIBLE);
        // Hidden here unconditionally; onVisibilityChanged can show it again when an insurance URL
        // exists and DeviceService supports insurance.
        findViewById(R.id.insurance_layout).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.share)).setText(String.format(getResString(R.string.mine_share_withnum), "0"));
        ((TextView) findViewById(R.id.collect)).setText(String.format(getResString(R.string.mine_collect_withnum), "0"));
        ((TextView) findViewById(R.id.msg)).setText(String.format(getResString(R.string.mine_msg_withnum), "0"));
        // The child count is taken before the widget is added, so the loop hides only the original
        // profile children and leaves the new widget visible.
        if (!AppSdk.getInstance().userMgr.isLogon()) {
            int count = personalDataLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                personalDataLayout.getChildAt(i).setVisibility(View.GONE);
            }
            loginWidgetView =
                    View.inflate(getActivity(), R.layout.widget_login_layout, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            personalDataLayout.addView(loginWidgetView, params);
            loginWidgetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every login entry point in this class clears the network state's user
                    // callback before opening LogonActivity.
                    AppSdk.getInstance().netMgr.netState.setUserCallback((UserCallback) null);
                    Intent intent =
                            new Intent(getActivity(), LogonActivity.class);
                    // SINGLE_TOP reuses LogonActivity when it is already on top, so repeated taps
                    // do not stack copies.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        }
        // The lite build hides the personal, message, store, help and divider rows, moves the
        // about row down 12dp to make up the gap, and forces the collect row visible.
        if (GlobalConfig.isLiteVersion()) {
            findViewById(R.id.personal_table_row).setVisibility(View.GONE);
            findViewById(R.id.msg_table_row).setVisibility(View.GONE);
            findViewById(R.id.store_table_row).setVisibility(View.GONE);
            findViewById(R.id.help_table_row).setVisibility(View.GONE);
            findViewById(R.id.devide_table_row).setVisibility(View.GONE);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) findViewById(R.id.about_table_row)
                            .getLayoutParams();
            // The margin is given in dp and converted to pixels for the current density.
            params.topMargin = DisplayUtils.dp2px(getContext(), 12);
            findViewById(R.id.about_table_row).setLayoutParams(params);
            findViewById(R.id.collect_table_row).setVisibility(View.VISIBLE);
        }
        // The active row follows the active feature flag, though the social check below can still
        // hide it.
        if (!GlobalConfig.isActiveSupported()) {
            findViewById(R.id.active_table_row).setVisibility(View.GONE);
        } else {
            findViewById(R.id.active_table_row).setVisibility(View.VISIBLE);
        }

        // With social features off, the same layout fix as the lite build applies: the about row
        // gets a 12dp top margin and the collect row is shown.
        if (!GlobalConfig.isSocialSupported()) {
            findViewById(R.id.personal_table_row).setVisibility(View.GONE);
            findViewById(R.id.msg_table_row).setVisibility(View.GONE);
            findViewById(R.id.active_table_row).setVisibility(View.GONE);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) findViewById(R.id.about_table_row)
                            .getLayoutParams();
            params.topMargin = DisplayUtils.dp2px(getContext(), 12);
            findViewById(R.id.about_table_row).setLayoutParams(params);
            findViewById(R.id.collect_table_row).setVisibility(View.VISIBLE);
        }
    }

    /** 刷新红点信息 */
    private void refreshRedDots() {
        // 升级提示
        redDotMap.put("update", !AppSdk.getInstance().updateMgr.pendingUpdates.isEmpty());
        // get returns the Boolean just stored under this key, so unboxing it here does not meet a
        // null.
        aboutHintImg.setVisibility(redDotMap.get("update") ? View.VISIBLE : View.GONE);

        // 商城和设备商城提示
        redDotMap.put("appStore", eventManager.hasRemind(1282));
        // The two reminder ids are read separately but drive the same settings dot, which shows
        // when either is set.
        redDotMap.put("devStore", eventManager.hasRemind(1281));
        settingWarnImg.setVisibility(redDotMap.get("appStore") || redDotMap.get("devStore") ? View.VISIBLE : View.GONE);

        ((AbsActionbarActivity) activity).refreshActionItem(16908545, this);
    }

    /**
     * Releases every registration made in onCreateView; one unregister call per manager also
     * covers the three userMgr codes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        eventManager.unregister(this);
        AppSdk.getInstance().userMgr.unregister(this);
        AppSdk.getInstance().updateMgr.unregister(this);
        AppSdk.getInstance().pushMsgMgr.unregister(this);
    }

    /**
     * Dispatches manager events by code; view changes are posted to the UI handler or runOnUi so
     * they run on the main thread whatever thread delivers the event. It returns false for every
     * code.
     */
    @Override
    public boolean onEvent(int eventType, final Object event) {
        switch (eventType) {
        // user logged in
        case 655361:
            // The login event's payload is cast to User inside the posted task, so it must be the
            // logged-in user.
            VApplication.getApp().uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The widget is removed before counting, so the loop re-shows only the profile
                    // children.
                    personalDataLayout.removeView(loginWidgetView);
                    int count = personalDataLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        personalDataLayout.getChildAt(i)
                                .setVisibility(View.VISIBLE);
                    }
                    // Replacing currentUser first lets refreshPointsView and later avatar taps see
                    // the new user.
                    currentUser = (User) event;
                    bindUserInfo(currentUser);
                    refreshPointsView();
                }
            });
            break;
        // user logged out
        case 655362:
            // Mirrors the logged-out branch of refreshEntries: clears the name, hides the profile
            // children, and adds a fresh login widget whose tap opens LogonActivity.
            VApplication.getApp().uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    accountNameText.setString(null);
                    accountNameText.setHint(
                            getResString(R.string.user_lab_unknown_user));
                    int count = personalDataLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        personalDataLayout.getChildAt(i)
                                .setVisibility(View.GONE);
                    }
                    // Each logout inflates a new widget and stores it in loginWidgetView, which
                    // the next login event removes.
                    loginWidgetView = View.inflate(getActivity(),
                            R.layout.widget_login_layout, null);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT,
                            RelativeLayout.TRUE);
                    personalDataLayout.addView(loginWidgetView, params);
                    loginWidgetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppSdk.getInstance().netMgr.netState.setUserCallback((UserCallback) null);
                            Intent intent = new Intent(getActivity(),
                                    LogonActivity.class);
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                    // With no user logged in, refreshPointsView hides the points text and icon.
                    refreshPointsView();
                }
            });
            break;
        // head image changed
        case 655363:
            VApplication.getApp().uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The avatar is reloaded from the event user's local file;
                    // Drawable.createFromPath returns null for a file it cannot decode, which
                    // clears the image.
                    headImg.setImageDrawable(Drawable.createFromPath(((User) event).localCoverPath));
                }
            });
            break;
        // Two reminder codes and one update code all lead to a full red dot refresh.
        case 327936:
        case 328192:
        case 459009:
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    refreshRedDots();
                }
            });
            break;
        // new push message
        case 917505:
            // false skips syncMsgs, so a new push only rereads the counts stored on the device.
            refreshMsgCount(false);
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Routes every registered click by view id; most branches open an activity with CLEAR_TOP or
     * SINGLE_TOP, and some first check login, counts or device state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.track_layout:
            // trackCount holds the result of the last refreshTrackCount; while it is zero only a
            // toast appears.
            if (trackCount > 0) {
                Intent intent = new Intent(getActivity(), TracesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else
                ToastUtils.showShort(R.string.mine_track_no);
            break;
        case R.id.store_layout: {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", getResString(R.string.app_store_address_url));
            intent.putExtra("title", getResString(R.string.sliderbar_lab_store));
            startActivity(intent);
            break;
        }
        case R.id.share_layout:
            // Shares open only for a logged-in user with a non-zero share count; otherwise one of
            // two toasts explains why.
            if (AppSdk.getInstance().userMgr.isLogon()) {
                if (shareCount > 0) {
                    Intent intent =
                            new Intent(getActivity(), MineShareActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtils.showLong(R.string.mine_share_no);
                }
            } else {
                ToastUtils.showLong(R.string.user_need_logon);
            }
            break;
        // Collections open with no login check, matching the logged-out refresh that still counts
        // cached and local collections.
        case R.id.collect_layout:
            Intent intent =
                    new Intent(getActivity(), MineCollectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        case R.id.setting_layout:
            intent = new Intent(getActivity(), SlideSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        case R.id.help_layout:
            intent = new Intent(getActivity(), WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url",
                    getResString(R.string.app_help_address_url));
            intent.putExtra("title",
                    getResString(R.string.sliderbar_lab_onlinehelp));
            startActivity(intent);
            break;
        case R.id.about_layout:
            intent = new Intent(getActivity(), SlideAboutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        case R.id.layout_collect:
            intent = new Intent(getActivity(), MineCollectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        case R.id.layout_share:
            if (AppSdk.getInstance().userMgr.isLogon()) {
                if (shareCount > 0) {
                    intent = new Intent(getActivity(), MineShareActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtils.showLong(R.string.mine_share_no);
                }
            } else {
                ToastUtils.showLong(R.string.user_need_logon);
            }
            break;
        case R.id.layout_msg:
            intent =
                    new Intent(getActivity(), PushMsgShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        case R.id.score_layout:
        // Points text and icon from the custom strip share this branch with the score row.
        case R.id.custom_total_credits_text:
        case R.id.custom_total_credits_icon:
            AppSdk.getInstance().netMgr.netState.setUserCallback((UserCallback) null);
            if (AppSdk.getInstance().userMgr.isLogon()) {
                intent =
                        new Intent(getActivity(), UserPointActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                // When logged out, the name hint is reset before LogonActivity opens.
                intent = new Intent(getActivity(), LogonActivity.class);
                accountNameText.setHint(getResString(R.string.user_lab_unknown_user));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            break;
        // Logged in, the RoadEyes build opens its own info screen, and otherwise the home page
        // receives the user plus the current share and collection counts; logged out,
        // LogonActivity opens.
        case R.id.personal_data_layout:
            AppSdk.getInstance().netMgr.netState.setUserCallback((UserCallback) null);
            if (AppSdk.getInstance().userMgr.isLogon()) {
                User user = AppSdk.getInstance().userMgr.getUser();
                String account = user == null ? "" : user.nickName;
                accountNameText.setString(account);
                if (GlobalConfig.isRoadEyes()) {
                    intent =
                            new Intent(getActivity(), UserInfoActivityRE.class);
                } else {
                    intent =
                            new Intent(getActivity(), PersonalHomePageActivity.class);
                    // The user goes in as a Parcelable; it is null when userMgr has no user.
                    intent.putExtra("show_user", (Parcelable) user);
                    intent.putExtra("num_shares", shareCount);
                    intent.putExtra("num_collections", collectCount);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                if (GlobalConfig.thirdLogon) {
                    intent = new Intent(getActivity(), LogonActivity.class);
                } else {
                    intent = new Intent(getActivity(), LogonActivity.class);
                }
                accountNameText.setHint(getResString(R.string.user_lab_unknown_user));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            break;
        case R.id.personal_head_img:
            // The local avatar wins when its file exists, else the remote path is used; both
            // extras are sent, and the unused one is an empty string. With currentUser null the
            // tap does nothing.
            String avataLocal = "";
            String avataRemote = "";
            if (currentUser != null) {
                if (!StringUtils.isEmpty(currentUser.localCoverPath) && new File(currentUser.localCoverPath).exists()) {
                    avataLocal = currentUser.localCoverPath;
                } else if (!StringUtils.isEmpty(currentUser.coverPath)) {
                    avataRemote = currentUser.coverPath;
                }
                Intent avataIntent = new Intent(getActivity(), AvataActivity.class);
                avataIntent.putExtra("avata_remote", avataRemote);
                avataIntent.putExtra("avata_local", avataLocal);
                startActivity(avataIntent);
            }
            break;
        case R.id.tv_fans_num:
            intent = new Intent(getActivity(), UserFansActivity.class);
            // The fans and follows screens both get the current user from userMgr as a Parcelable
            // extra.
            intent.putExtra("extra_user", (Parcelable) AppSdk.getInstance().userMgr.getUser());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            break;
        case R.id.tv_follows_num:
            intent = new Intent(getActivity(), UserFollowActivity.class);
            intent.putExtra("extra_user", (Parcelable) AppSdk.getInstance().userMgr.getUser());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            break;
        case R.id.insurance_layout:
            intent = new Intent(getActivity(), WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url",
                    getResString(R.string.app_insurance_address_url));
            intent.putExtra("title",
                    getResString(R.string.sliderbar_lab_insurance));
            startActivity(intent);
            break;
        case R.id.active_layout:
            // ActiveMyActivity opens only when LoginChecker.needLogon returns false.
            if(!LoginChecker.needLogon(getActivity(), null)) {
                intent = new Intent(getActivity(), ActiveMyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            break;
        case R.id.about_layout_4car:
            VLog.info("MineFragment", "onclick about_layout_4car");
            // The about screen opens even with no current device; uuid and bssid extras are added
            // only when one exists.
            Device device = AppSdk.getInstance().deviceMgr.getCurDevice();
            intent = new Intent(getContext(), CarAboutActivity.class);
            if (device != null) {
                intent.putExtra("extra_uuid", device.uuid);
                intent.putExtra("extra_bssid", device.bssid);
                VLog.info("MineFragment", "intoDevSettingView ,device uuid : " + device.uuid + "  bssid:" + device.bssid);
            }
            getActivity().startActivity(intent);
            break;
        case R.id.base_setting_layout_4car:
            VLog.info("MineFragment", "onclick base_setting_layout_4car");
            device = AppSdk.getInstance().deviceMgr.getCurDevice();
            // The device must be connected and then logged in before verification; each failure
            // shows its own toast and leaves the switch.
            if (device == null || !device.isConnected) {
                // 设备硬件连接失败
                ToastUtils.showLong(R.string.comm_msg_device_connect);
                break;
            }
            if (!device.isLoggedIn) {
                ToastUtils.showShort(R.string.device_msg_login_illegal);
                break;
            } else {
                final Device dev = device;
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public boolean onConfirm(Object checkData, boolean isChecked) {
                        // checkData is unboxed as an int code: 0 opens base settings, 65794 opens
                        // password input with key_into_view 3 and then toasts, and any other
                        // non-zero code only toasts.
                        int err = (int) checkData;
                        if (err == 0) {
                            Intent intent = new Intent(getContext(), DeviceBaseSettingActivity.class);
                            intent.putExtra("extra_uuid", dev.uuid);
                            intent.putExtra("extra_bssid", dev.bssid);
                            VLog.info("MineFragment", "intoDevSettingView ,device uuid : " + dev.uuid + "  bssid:" + dev.bssid);
                            getActivity().startActivity(intent);
                        } else {
                            if (err == 65794) {
                                Intent intent = new Intent(getContext(), PwdInputActivity.class);
                                intent.putExtra("extra_uuid", dev.uuid);
                                intent.putExtra("extra_bssid", dev.bssid);
                                intent.putExtra("key_into_view", 3);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                getActivity().startActivity(intent);
                            }
                            ToastUtils.showLong(R.string.device_network_conncet_failed);
                        }
                        return true;
                    }
                };
                // The callback runs once DeviceVerifier finishes; its true return value goes back
                // to the verifier.
                DeviceVerifier.verify(getActivity(), device, callback, true);
            }
            break;
        // Same gating and result handling as base settings, but a zero code opens the advanced
        // settings screen.
        case R.id.advanced_setting_layout_4car:
            VLog.info("MineFragment", "onclick advanced_setting_layout_4car");
            device = AppSdk.getInstance().deviceMgr.getCurDevice();
            if (device == null || !device.isConnected) {
                // 设备硬件连接失败
                ToastUtils.showLong(R.string.comm_msg_device_connect);
                break;
            }
            if (!device.isLoggedIn) {
                ToastUtils.showShort(R.string.device_msg_login_illegal);
                break;
            } else {
                final Device dev = device;
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public boolean onConfirm(Object checkData, boolean isChecked) {
                        int err = (int) checkData;
                        if (err == 0) {
                            Intent intent = new Intent(getContext(), DeviceAdvancedSettingActivity.class);
                            intent.putExtra("extra_uuid", dev.uuid);
                            intent.putExtra("extra_bssid", dev.bssid);
                            VLog.info("MineFragment", "intoDevSettingView ,device uuid : " + dev.uuid + "  bssid:" + dev.bssid);
                            getActivity().startActivity(intent);
                        } else {
                            if (err == 65794) {
                                Intent intent = new Intent(getContext(), PwdInputActivity.class);
                                intent.putExtra("extra_uuid", dev.uuid);
                                intent.putExtra("extra_bssid", dev.bssid);
                                intent.putExtra("key_into_view", 3);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                getActivity().startActivity(intent);
                            }
                            ToastUtils.showLong(R.string.device_network_conncet_failed);
                        }
                        return true;
                    }
                };
                // Verification for advanced settings uses the same arguments as for base settings,
                // so only the target activity differs.
                DeviceVerifier.verify(getActivity(), device, callback, true);
            }
            break;
        }
    }

    @Override
    protected boolean isTitleHidden() {
        // false keeps this tab's title, from getTitle, on screen.
        return false;
    }

    @Override
    public String getTitle() {
        // Title comes from the main_fragment_mine string resource.
        return getResString(R.string.main_fragment_mine);
    }

    /**
     * Shadows the lookup on rootView only; callers cast and dereference the result without a null
     * check, so they must run after onCreateView.
     */
    private View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserData();
        refreshRedDots();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts the track count task, resets collectCount, then branches on login: logged in, it
     * fetches remote and cached counts; logged out, it counts only cached and local collections.
     * Both paths end by refreshing messages with a sync.
     */
    private void refreshUserData() {
        refreshTrackCount();
        final User user = AppSdk.getInstance().userMgr.getUser();
        collectCount = 0;
        if (AppSdk.getInstance().userMgr.isLogon()) {
            String account = user == null ? "" : user.nickName;
            accountNameText.setString(account);
            if(user != null) {
                // Runs only when userMgr returns a user; the counts are written into fields on the
                // worker thread and shown in onPostExecute.
                TaskUtils.execute(new AsyncTask<Object, Object, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        try {
                            if (AppSdk.getInstance().netMgr.netState.isAvailable()) {
                                shareCount = AppSdk.getInstance().userMgr.remote.api.getShareCount(user.id);
                                // getFansFollows returns fans at index 0 and follows at index 1; a
                                // null result keeps the previous values.
                                int[] result =
                                        AppSdk.getInstance().userMgr.getFansFollows(user);
                                if (result != null) {
                                    followCount = result[1];
                                    fansCount = result[0];
                                }
                            }
                            // When the server reports zero shares, the cached share list is
                            // overwritten with an empty list, so a later cache fallback also reads zero.
                            if (shareCount == 0 && AppSdk.getInstance().netMgr.netState.isAvailable()) {
                                CacheStore.cache.saveList(
                                        "cache_obj_mine_share_activity", new ArrayList<Resfrag>());
                            }
                            if(AppSdk.getInstance().netMgr.netState.isAvailable()){
                                collectCount =
                                        AppSdk.getInstance().userMgr.remote.api.getCollectCount(user.id);
                            }
                            // A zero from the server, or no network, falls back to the cached
                            // collection list size; local collects, collected videos and collected
                            // images are then added. Example: server 0, cache 3, local collects 1,
                            // videos 2, images 0 gives 6.
                            if (collectCount == 0) {
                                collectCount = CacheStore.cache.loadList(
                                        "cache_obj_mine_enshrine", Resfrag.class).size();
                            }
                            collectCount = collectCount +paiyouManager.getLocalCollects().size();
                            collectCount = collectCount +AppSdk.getInstance().localResMgr.videoMgr.getCollected(true).size();
                            collectCount = collectCount +AppSdk.getInstance().localResMgr.imageMgr.getCollected(true).size();
                        } catch (Exception e) {
                            VLog.error("MineFragment", e);
                            if (shareCount == 0) {
                                shareCount = CacheStore.cache.loadList(
                                        "cache_obj_mine_share_activity", Resfrag.class).size();
                            }
                        }
                        // The returned value is ignored; onPostExecute reads the fields instead.
                        return 0;
                    }
                    @Override
                    protected void onPostExecute(Integer res) {
                        // Zero shares shows the no-shares text and hides the arrow, so the row
                        // looks empty.
                        if (shareCount == 0) {
                            shareAlarmText.setText(R.string.user_info_shared_no);
                            shareInImg.setVisibility(View.INVISIBLE);
                        } else {
                            shareAlarmText.setText(String.valueOf(shareCount));
                            shareInImg.setVisibility(View.VISIBLE);
                        }
                        ((TextView) findViewById(R.id.tv_fans_num))
                                .setText(MessageFormat.format(getResString(R.string.onroad_attention_fans),
                                        "" + fansCount));
                        ((TextView) findViewById(R.id.tv_follows_num))
                                .setText(MessageFormat.format(getResString(R.string.onroad_attention_follow),
                                        "" + followCount));
                        ((TextView) findViewById(R.id.share))
                                .setText(String.format(
                                        getResString(R.string.mine_share_withnum),
                                        "" + shareCount));
                        ((TextView) findViewById(R.id.collect))
                                .setText(String.format(
                                        getResString(R.string.mine_collect_withnum),
                                        "" + collectCount));
                        // Overwrites the collection text that bindUserInfo wrote earlier with the
                        // stale count.
                        collectionsNumText.setText("收藏:" + collectCount);
                    }
                });
                // Runs right after the task is queued, so the header name and avatar update at
                // once while the counts follow later.
                bindUserInfo(user);
            }
        } else {
            // Logged out, shares are zeroed and shown as none at once, with no background fetch.
            shareCount = 0;
            shareAlarmText.setText(R.string.user_info_shared_no);
            shareInImg.setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.share))
                    .setText(String.format(getResString(R.string.mine_share_withnum),
                            "" + shareCount));
            TaskUtils.execute(new AsyncTask<Object, Object, Integer>() {
                @Override
                protected Integer doInBackground(Object... params) {
                    try {
                        // Without a login only the cache and the three local sources count; an
                        // exception leaves the partial sum.
                        collectCount = CacheStore.cache.loadList(
                                "cache_obj_mine_enshrine", Resfrag.class).size();
                        collectCount = collectCount +paiyouManager.getLocalCollects().size();
                        collectCount = collectCount +AppSdk.getInstance().localResMgr.videoMgr.getCollected(true).size();
                        collectCount = collectCount +AppSdk.getInstance().localResMgr.imageMgr.getCollected(true).size();
                    } catch (Exception e) {
                        VLog.e("MineFragment", e.toString());
                    }
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer res) {
                    ((TextView) findViewById(R.id.collect))
                            .setText(String.format(
                                    getResString(R.string.mine_collect_withnum),
                                    "" + collectCount));
                }
            });
            accountNameText.setString(null);
            accountNameText.setHint(getResString(R.string.user_lab_unknown_user));
            // Logged out but with a user object still held, the avatar comes from the local file
            // when it exists, and otherwise the network image view is given the unknown-user
            // default id.
            if(AppSdk.getInstance().userMgr != null && user != null) {
                if(!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()){
                    headImg.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                } else if (!StringUtils.isEmpty(user.coverPath)){
                    headImg.setDefaultImageResId(R.drawable.user_img_unknown_user);
                }
            }
        }
        // true makes refreshMsgCount sync messages first when the network is available.
        refreshMsgCount(true);
    }

    /**
     * Fetches the track count off the main thread; an exception leaves trackCount at its previous
     * value.
     */
    private void refreshTrackCount() {
        TaskUtils.execute(new AsyncTask<Object, Object, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                try {
                    trackCount =
                            paiyouManager.getTrackCount();
                } catch (Exception e) {
                    VLog.error("MineFragment", e);
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer res) {
                // Zero tracks reuse the no-shares string and hide the arrow image.
                if (trackCount == 0) {
                    trackNumText.setText(R.string.user_info_shared_no);
                    trackNextImg.setVisibility(View.INVISIBLE);
                } else {
                    trackNumText.setText(String.valueOf(trackCount));
                    trackNextImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * With isRefresh true, messages are synced from the server first when the network is up; both
     * paths then read the total and unread counts from pushMsgMgr.
     */
    private void refreshMsgCount(final boolean isRefresh) {
        TaskUtils.execute(new AsyncTask<Object, Object, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                try {
                    if (isRefresh) {
                        if(AppSdk.getInstance().netMgr.netState.isAvailable()){
                            AppSdk.getInstance().userMgr.syncMsgs();
                        }
                    }
                    msgCount =
                            AppSdk.getInstance().pushMsgMgr.getMsgCount();
                    newMsgCount = AppSdk.getInstance().pushMsgMgr.getNewMsgCount();
                } catch (Exception e) {
                    VLog.error("MineFragment", e);
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer res) {
                ((TextView) findViewById(R.id.msg))
                        .setText(String.format(getResString(R.string.mine_msg_withnum),
                                "" + msgCount));
                // Unread counts above 99 show "N": 150 becomes "N", while 7 shows "7".
                if (newMsgCount > 0) {
                    ((ImageView) findViewById(R.id.msg_icon))
                            .setImageResource(R.drawable.msg_new_mine);
                    findViewById(R.id.msg_new_num).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.msg_new_num))
                            .setText(newMsgCount > 99 ? "N" : "" + newMsgCount);
                } else {
                    ((ImageView) findViewById(R.id.msg_icon))
                            .setImageResource(R.drawable.msg_mine);
                    findViewById(R.id.msg_new_num).setVisibility(View.GONE);
                }
                // Keeps the action bar message icon in step with the unread count just loaded.
                updateMsgIcon();
            }
        });
    }

    @Override
    public int getMenuResId() {
        // Menu resource whose action_mine_msg item onPrepareMenu and updateMsgIcon use.
        return R.menu.menu_action_mine_msg;
    }

    /**
     * Stores the menu for later icon updates; the message item shows only when social features are
     * on and isShow is true.
     */
    @Override
    public void onPrepareMenu(Menu menu, boolean isShow) {
        optionsMenu = menu;
        if (GlobalConfig.isSocialSupported()) {
            menu.findItem(R.id.action_mine_msg).setVisible(isShow);
        } else {
            menu.findItem(R.id.action_mine_msg).setVisible(false);
        }
        updateMsgIcon();
    }

    /**
     * Picks the new-message icon when newMsgCount is above zero and the normal icon otherwise;
     * nothing changes before a menu is stored.
     */
    private void updateMsgIcon() {
        if (newMsgCount > 0 && optionsMenu != null) {
            optionsMenu.findItem(R.id.action_mine_msg).setIcon(
                    R.drawable.actionbar_msg_new);
        } else if (optionsMenu != null) {
            optionsMenu.findItem(R.id.action_mine_msg).setIcon(
                    R.drawable.actionbar_msg_nomal);
        }
    }

    /**
     * Returns true if any stored flag is true; the map is empty before the first refreshRedDots,
     * so it then returns false.
     */
    @Override
    public boolean hasAnyRedDot() {
        for (Boolean has : redDotMap.values()) {
            if(has) {
                return true;
            }
        }
        return false;
    }

    /**
     * On becoming visible it refreshes counts and re-evaluates the track and insurance rows; the
     * insurance check here can show the row that refreshEntries hid.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if(visible) {
            refreshUserData();
            // The track row needs trackEnabled, the track feature switch and a non-lite build all
            // at once.
            findViewById(R.id.track_table_row).setVisibility(
                    GlobalConfig.trackEnabled && FeatureSwitch.supportTrack(null) && !GlobalConfig.isLiteVersion() ? View.VISIBLE
                            : View.GONE);
            String insuranceUrl = getResString(R.string.app_insurance_address_url);
            findViewById(R.id.insurance_layout).setVisibility(StringUtils.isEmpty(insuranceUrl)
                    || !DeviceService.supportInsurance(null) ? View.GONE : View.VISIBLE);
        }
    }
}
