/*
 * Runs the account tab. It shows the profile header, badge wall, two record cards (last trip and
 * last speed test), store points and coupons, subscription rows and menu rows, and sends each tap
 * to its screen, often after a login check. onCreateView binds views and manager handles.
 * onViewCreated sets fixed visibility. onActivityCreated attaches click handlers, registers for
 * manager messages and starts observing GlobalViewModel, PointsViewModel and MineCouponViewModel.
 * onResume and tabFragmentAppear call updateViews, which refreshes user info, the trip card
 * through DriveScoreTask, the message badge through MsgTask and the update dot; onDestroy
 * unregisters from the managers.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.listener.AbsSvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeListBean;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.account.UserBadge;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.MeasureSpeedRecordActivity;
import com.bririrex.app.ui.activity.MyJourneyActivity;
import com.bririrex.app.ui.activity.QRCodeListActivity;
import com.bririrex.app.ui.activity.ScanQRCodeActivity;
import com.bririrex.app.ui.activity.subscription.GlobalSubscriptionManager;
import com.bririrex.app.ui.aiworkshop.AiWorkshopActivity;
import com.bririrex.app.ui.extentions._StatusBarKt;
import com.bririrex.app.ui.pistore.coupon.bean.CouponShowEntity;
import com.bririrex.app.ui.pistore.coupon.viewmodel.MineCouponViewModel;
import com.bririrex.app.ui.pistore.viewmodel.PointsViewModel;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.router.mine.MineIntents;
import com.bririrex.app.ui.router.mine.MineKtIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.usermsg.ui.UsermsgListActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.dialog.WallBadgeDialog;
import com.bririrex.app.ui.widget.dialog.WarrantyBadgeDialogFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

/**
 * Three roles share this class: manager message observer through msgArrival, click handler for
 * every view wired with setOnClickListener(this), and badge wall callback through onBadgeClick.
 * Views given lambda listeners never reach onClick.
 */
public class MineFragment extends AbsTabFragment implements View.OnClickListener, IMsgObserver, BadgeWallView.CallBack {

    private static final String TAG = "MineFragment";
    /**
     * Set in onCreateView. Supplies the last trip and the last speed test, sends message 1052674,
     * and is unregistered in onDestroy.
     */
    private LocalStoryService mStoryMgr;

    private LinearLayout mTabAppAbout;
    private TextView mTabTest;

    private TextView tvMineOrder;
    private ConstraintLayout clCoupon;

    /**
     * 应用设置入口，跳转设置页面
     */
    private LinearLayout mTableRowSetting;

    /**
     * 我的行程日志
     */
    private ViewGroup mDriveScoreLayout;

    /**
     * 我的消息入口
     */
    private LinearLayout mTableRowMessage;

    /**
     * 个人信息区域，点击跳转到个人主页
     */
    private ViewGroup mTableRowPersonal;

    /**
     * 用户标签
     */
    private EmojiconTextView mTvUserTag;

    /**
     * 测速布局区域
     */
    private ViewGroup mMeasureLayout;

    /**
     * 记录布局
     */
    private ViewGroup mLlRecordLayout;

    /**
     * 行程日志日期
     */
    private TextView mTvDriveTimeStamp;

    /**
     * 行程日志里程
     */
    private TextView mTvDriveMileage;

    /**
     * 行程日志时长
     */
    private TextView mTvDriveTime;

    private TextView tvMileageTitle;

    /**
     * 行程最大速度
     */
    private TextView tvMaxSpeed;

    /**
     * 测速开始时间
     */
    private TextView mTvMeasureStartTime;

    /**
     * 测速时长
     */
    private TextView mTvMeasureDuration;

    /**
     * 测速方式
     */
    private TextView mTvMeasureType;

    /**
     * 加速度
     */
    private TextView mTvMeasureAcceleration;

    /**
     * 海拔
     */
    private TextView mTvMeasureElevation;

    /**
     * Cached logged-in user. Null means logged out, and showLoginViews sets it to null. The avatar
     * click, the add-badge click and onBadgeClick all do nothing while it is null.
     */
    private User mUser;
    private AccountService mUserMgr;
    private ResourceService mResMgr;
    private TextView tvMsgNewNum;

    /**
     * Waiting dialog for the electronic warranty row only. onPreConn creates it when it is null,
     * and dismissDialog sets it back to null, so each new tap builds a fresh dialog.
     */
    private WaitingDialog mWaitingDialog;

    private TextView mTvRepairRemainDay;
    /**
     * 红点提示
     */
    private TextView mTvRedTips;
    private ImageView mIvAppNewVersion;
    private TextView mTableRowHelp;

    /**
     * Service subscriptions
     */
    private TextView tvSubscription;
    private TextView tvSubDevices;
    private View layoutElectronicWarranty;
    private TextView mTableRowQRMoveTheCar;
    private ImageView mTableRowAiWorkshop;
    /**
     * Separate dialog used only by qrCodeIntent. It is created once on first use and then reused,
     * because nothing resets it to null.
     */
    private WaitingDialog waitingDialog;

    private TextView tvCouponNum;

    private EmojiconTextView mTvSignature, mTvNickname;
    /**
     * Both tasks are created on first use and reused; every later refresh restarts the same
     * instance.
     */
    private DriveScoreTask driveScoreTask;
    private MsgTask msgTask;

    private MineCouponViewModel couponViewModel;
    private PointsViewModel pointsViewModel;
    private AvatarView avatarView;
    private ImageView ivBg;
    private ViewGroup flMineMainBg;
    private ConstraintLayout clDomestic;
    private ImageView ivRowPoints;
    private ImageView ivMineOrder;
    private TextView tvRowPoints;
    private TextView tvRowPointsHint;
    private TextView mTvAddBadge;
    private TextView mTvAppSetting;

    private BadgeWallView mBadgeWallView;

    /**
     * 查询消息，驾驶评分，测速记录更新
     */
    private void updateViews(boolean needRefreshMainTab) {
        // Read before the logon check. If the user is logged in but getUser returns null, neither
        // the header nor the trip card is refreshed on this pass.
        User loginUser = AppLib.getInstance().userMgr.getUser();
        // In the Fanttik version the whole personal header row is hidden, but its contents are
        // still updated below.
        ViewUtils.fillVisibleOrGone(!GlobalConfig.isFanttikVersion(), mTableRowPersonal);
        if (AppLib.getInstance().userMgr.isLogon()) {
            if (loginUser != null) {
                mUser = loginUser;
                updateUserInfo();
                // 更新驾驶评分
                updateDriveScore();
            }
        } else {
           showLoginViews();
        }
        //更新测速记录
        if (MeasureSpeedUtils.isSupportMeasureSpeed) {
            // Without speed-test support the speed card is never queried here, so it keeps
            // whatever visibility it already has.
            updateMeasureRecord();
        }
        // Feedback messages are always requested. needRefreshMainTab is true when called from
        // onResume and false when called from tabFragmentAppear.
        updateMsg(true, needRefreshMainTab);
        updateWarn();
    }

    @Override
    public boolean isHasWarn() {
        // Red-dot rule: pending downloadable updates or any new message. For example, an empty
        // update list with 3 new messages still returns true; a null list with 0 messages returns
        // false.
        List<UpdateInfo> needDownInfos = AppLib.getInstance().updateMgr.allNeedDownInfos;
        int msgNewNum = UserMsgService.getInstance().getNewMsgNum();
        boolean hasUpdateInfo = (needDownInfos != null && !needDownInfos.isEmpty());
        VLog.d(TAG, "判定是否展示红点 hasUpdateInfo = " + hasUpdateInfo + "，newMsgNum = " + msgNewNum);
        return hasUpdateInfo || msgNewNum > 0;
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.main_fragment_mine);
    }

    /**
     * 更新我的行程日志
     */
    private void updateDriveScore() {
        // 获取最后一条行程数据
        if (null == driveScoreTask)
            driveScoreTask = new DriveScoreTask(MineFragment.this);
        // Restarts the shared task each time. The background step reads the last trip and onResult
        // fills or hides the trip card.
        driveScoreTask.startVTask();
    }

    @Override
    public boolean msgArrival(int msgId, final Object data) {
        // Manager callbacks can arrive after the fragment has lost its views, so return before
        // touching anything. Every path returns false.
        if (isDetached() || isRemoving() || !isAdded()) {
            return false;
        }
        switch (msgId) {
            case 655363:
                // 微信登录用户，上传本地头像 localCoverPath
                post(() -> {
                    if (data instanceof User) {
                        User loginUser  = (User) data;
                        if (loginUser.authType == 1) {
                            new VRunnable("update_wechat_cover") {
                                @Override
                                public void vrun() {
                                    AppLib.getInstance().userMgr.storageMgr.updateAvatar(loginUser.localCoverPath, loginUser, new AbsSvrUploadListener() {
                                        @Override
                                        public void onFinish(Object obj) {
                                            VLog.v(TAG, "wechat headpic upload success");
                                        }
                                    });
                                }
                            }.start();
                        }
                    }
                });
                break;
            case 655361:
                // Refreshes the header from the delivered user when there is one, then re-queries
                // subscription state from the server in either case.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data instanceof User) {
                            mUser = (User) data;
                            updateUserInfo();
                        }
                        VLog.v(TAG, "SVR_USER_LOGGED: refresh subscription state");
                        // Refresh subscription state from server
                        GlobalSubscriptionManager.querySubscribedFromServer();
                    }
                });
                break;
            case 655362:
                post(() -> {
                    // Header goes back to the login prompt. The trip card is hidden, and the speed
                    // card's current visibility is passed through so it stays unchanged.
                    showLoginViews();

                    refreshRecordLayout(View.GONE, mMeasureLayout.getVisibility());
                });
                break;
            case 655365:
                post(() -> {
                    if (data instanceof User) {
                        User loginUser = (User) data;
                        // Only the avatar pendant changes; the rest of the header is left as it
                        // is.
                        avatarView.updatePendantByCode(loginUser.avatarPendant);
                    }
                });
                break;
            case 459009:
                post(() -> updateWarn());
                break;
            case 1052674:
                // Called directly rather than through post. updateDriveScore only starts the task,
                // and the views are changed later in its onResult.
                updateDriveScore();
                break;
            default:
                break;
        }
        return false;
    }

    private void showLoginViews() {
        // Clearing mUser first makes the avatar, badge and click handlers treat the user as logged
        // out.
        mUser = null;
        avatarView.reset();
        mTvNickname.setText(getStrings(R.string.login_and_register));
        DrawableUtils.addOfficialTag(activity, mTvNickname, false);

        // The user tag, badge wall and add-badge entry all disappear together in the logged-out
        // state.
        ViewUtils.fillVisibleOrGone(false, mTvUserTag, mBadgeWallView, mTvAddBadge);
    }

    private void updateUserInfo() {
        // Also reached from the wareActivityLiveData observer, which can fire while nobody is
        // logged in.
        if (mUser == null) {
            return;
        }

        avatarView.update(mUser);
        mTvNickname.setVisibility(View.VISIBLE);
        // getAnonymousName receives both nickname and id, so the displayed name does not rest on
        // nickName alone.
        mTvNickname.setString(StringUtils.getAnonymousName(mUser.nickName, mUser.id));
        DrawableUtils.addOfficialTag(activity, mTvNickname, AppLib.getInstance().userMgr.isOfficial(mUser));

        // 更新个人标签
        String userTag = AppLib.getInstance().userMgr.getUserTag(mUser);
        if (!TextUtils.isEmpty(userTag)) {
            mTvUserTag.setVisibility(View.VISIBLE);
            mTvUserTag.setString(userTag);
        } else {
            mTvUserTag.setVisibility(View.GONE);
        }
        // Add-badge entry rule: show it only when at least one device matches show type 1 and the
        // user holds no badge of type 1. For example, two matching devices with badges of type 2
        // only gives visible; any type-1 badge gives hidden.
        List<Device> devices = getWarrantyDevicesByShowType(1);
        boolean showAddBadgeTV = !devices.isEmpty();

        // The wall stays visible even with no badges; it is then given a null list.
        mBadgeWallView.setVisibility(View.VISIBLE);
        if (!CollectionUtils.isNullOrEmpty(mUser.badges)) {
            mBadgeWallView.updateBadgeWallView(mUser.badges, false);

            // 已有质保徽章时不再显示添加入口
            for (UserBadge badge : mUser.badges) {
                if (badge.type == 1) {
                    showAddBadgeTV = false;
                    break;
                }
            }
        }else {
            mBadgeWallView.updateBadgeWallView(null, false);
        }

        mTvAddBadge.setVisibility(showAddBadgeTV ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mResMgr and the row views are already bound. It must stay
        // before anything that relies on the replaced icons.
        checkUpdateIcon();
        initListener();
    }

    private void checkUpdateIcon() {
        // Replacement icons are applied only in BelteTix mode, when the resource manager flags an
        // update and the icon directory exists on disk.
        if (mResMgr.isShouldUpdate && GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
            // Directory from getResIconDir(1) with a trailing slash, because the file names below
            // are appended directly.
            String iconDirPath = mResMgr.getResIconDir(1) + "/";
            File iconDir = new File(iconDirPath);
            if (iconDir.exists()) {
                handleUpdateIcon(getActivity(), iconDirPath);
            }
        }
    }

    private void handleUpdateIcon(Context context, String iconDirPath) {
        try {
            // Sizes are passed as extra arguments: the crown gets two values, the rest a single
            // 25.
            final Bitmap crown = mResMgr.getBitmap(context, iconDirPath + "avatar_crown.png", 59, 12);
            final Bitmap message = mResMgr.getBitmap(context, iconDirPath + "mine_message.png", 25);
            final Bitmap homeOrder = mResMgr.getBitmap(context, iconDirPath + "mine_rankingList.png", 25);
            final Bitmap setting = mResMgr.getBitmap(context, iconDirPath +"mine_setting.png", 25);
            final Bitmap help = mResMgr.getBitmap(context, iconDirPath + "mine_help.png", 25);
            // UI加载
            if (mResMgr.isBitmapsNotNull(crown, message, homeOrder, setting,  help)) {
                DrawableUtils.updateLeftDrawable(tvMineOrder, new BitmapDrawable(getRes(), homeOrder));
                DrawableUtils.updateLeftDrawable(mTvAppSetting, new BitmapDrawable(getRes(), setting));
                DrawableUtils.updateLeftDrawable(mTableRowHelp, new BitmapDrawable(getRes(), help));
            }
        } catch (Exception e) {
            System.gc();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations made in initListener so the managers stop calling msgArrival
        // after the fragment is destroyed.
        mStoryMgr.unRegister(this);
        mUserMgr.unRegister(this);
        AppLib.getInstance().updateMgr.unRegister(this);
        AppLib.getInstance().pushMgr.unRegister(this);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full refresh on every resume, including the bottom tab refresh. Points and coupon
        // queries then run only when the fragment is user-visible.
        updateViews(true);
        queryUserTaskPoint();
        checkPlayInAppMessagesIfNeeded();
    }

    /**
     * Check and play any active in-app messages when user navigates to this page.
     * <p>
     * Only shows in-app messages if user has subscription purchase history.
     */
    private void checkPlayInAppMessagesIfNeeded() {
        // Check if user has purchase history
        GlobalViewModel globalViewModel = ViewModelUtils.getGlobalViewModel();
        // Three gates in order: the global view model exists, subscription history is exactly TRUE
        // (null counts as none), and the activity is alive.
        if (globalViewModel == null) {
            return;
        }

        Boolean hasHistory = globalViewModel.hasSubscriptionHistory.getValue();
        if (!Boolean.TRUE.equals(hasHistory)) {
            return; // No purchase history, don't show in-app messages
        }

        // Check if activity is valid
        Activity currentActivity = getActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        // Call the helper function to handle in-app message playing
        GlobalSubscriptionManager.checkInAppMessages(currentActivity);
    }

    /**
     * 更新新消息数
     *
     * @param refreshPushMsg     是否查询反馈消息
     * @param needRefreshMainTab 是否刷新底部导航栏
     */
    private void updateMsg(boolean refreshPushMsg, boolean needRefreshMainTab) {
        VLog.v(TAG, "updateMsg");
        // The task keeps the refreshPushMsg value from its first creation. Later calls change only
        // needRefreshTab.
        if (null == msgTask)
            msgTask = new MsgTask(this, refreshPushMsg);
        msgTask.startTaskWithRefreshTab(needRefreshMainTab);
    }

    /**
     * Counts new push messages in the background and updates the count label on the message row.
     * It reaches the fragment through reference.get() and, when asked, sets refreshBottomTabStrip.
     */
    private static final class MsgTask extends WeakVTask<MineFragment, Object, Void> {

        private final boolean isQueryFeedbackMsg;
        /**
         * Written by computeInBackground and read in onResult of the same run.
         */
        private int msgNum;
        private boolean needRefreshTab;

        MsgTask(MineFragment reference, boolean isQueryFeedbackMsg) {
            super(reference);
            this.isQueryFeedbackMsg = isQueryFeedbackMsg;
        }

        @Override
        protected Void computeInBackground(Object param) {
            try {
                // The server is asked about new messages only when the flag is set and internet is
                // connected; the local count is read either way. Exceptions are swallowed, so
                // msgNum keeps its previous value, 0 on the first run.
                if (isQueryFeedbackMsg && AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                    AppLib.getInstance().userMgr.queryWhetherHasNewMsg();
                }
                msgNum = UserMsgService.getInstance().getNewPushMsgNum();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onResult(Void v) {
            MineFragment theFragment = reference.get();
            if (msgNum > 0) {
                theFragment.tvMsgNewNum.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 120 shows "99+", 7 shows "7". A count of zero hides
                // the label.
                theFragment.tvMsgNewNum.setText(msgNum > 99 ? "99+" : "" + msgNum);
            } else {
                theFragment.tvMsgNewNum.setVisibility(View.GONE);
            }
            if (needRefreshTab) {
                GlobalViewModel viewModel = ViewModelUtils.getGlobalViewModel();
                if (viewModel != null) {
                    viewModel.refreshBottomTabStrip.setValue(true);
                }
            }
        }

        /**
         * The flag is stored before starting so this run's onResult sees the value from this call.
         */
        public void startTaskWithRefreshTab(boolean needRefreshTab) {
            this.needRefreshTab = needRefreshTab;
            startVTask();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Manager handles are taken here, before any view work, because checkUpdateIcon,
        // initListener and the tasks read them later.
        mStoryMgr = AppLib.getInstance().storyMgr;
        mResMgr = AppLib.getInstance().resMgr;
        mUserMgr = AppLib.getInstance().userMgr;
        mUser = mUserMgr.getUser();

        View rooView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        mTableRowPersonal = rooView.findViewById(R.id.table_row_personal);
        // Adds status-bar padding to the header row so its content sits below the status bar.
        _StatusBarKt.statusPadding(mTableRowPersonal);
        flMineMainBg = rooView.findViewById(R.id.fl_mine_main_bg);
        if (GlobalConfig.isFanttikVersion()) {
            ViewGroup.LayoutParams layoutParams = flMineMainBg.getLayoutParams();
            // Fanttik version: the background height follows screen width in a 454:720 ratio using
            // integer math. For example, 1080 px wide gives 1080*454/720 = 681 px.
            layoutParams.height = DisplayUtils.getDisplaySize(getContext()).widthPixels * 454 / 720;
            flMineMainBg.setLayoutParams(layoutParams);
        }
        avatarView = rooView.findViewById(R.id.avatar_view);
        mTvNickname = rooView.findViewById(R.id.tv_nickname);
        mTvUserTag = rooView.findViewById(R.id.tv_user_tag);
        mBadgeWallView = rooView.findViewById(R.id.badgeWallView);
        mTvAddBadge = rooView.findViewById(R.id.tv_add_warranty_badge);

        ivBg = rooView.findViewById(R.id.iv_mine_bg);
        clDomestic = rooView.findViewById(R.id.cl_domestic);
        ivRowPoints = rooView.findViewById(R.id.iv_row_points);
        tvRowPoints = rooView.findViewById(R.id.tv_row_points);
        tvRowPointsHint = rooView.findViewById(R.id.tv_row_points_hint);
        ivMineOrder = rooView.findViewById(R.id.iv_mine_order);
        tvMineOrder = rooView.findViewById(R.id.tv_mine_order);
        clCoupon = rooView.findViewById(R.id.cl_mine_coupon);
        tvCouponNum = rooView.findViewById(R.id.tv_mine_coupon_num);
        tvMsgNewNum = rooView.findViewById(R.id.tv_msg_new_num);
         mMeasureLayout = rooView.findViewById(R.id.measure_record_layout);
        mLlRecordLayout = rooView.findViewById(R.id.ll_record_layout);

        mDriveScoreLayout = rooView.findViewById(R.id.drive_score_layout);
         mTvDriveTimeStamp = rooView.findViewById(R.id.tv_drive_timestamp);
         mTvDriveMileage = rooView.findViewById(R.id.tv_drive_mileage);
         tvMileageTitle = rooView.findViewById(R.id.tv_drive_mileage_title);
         mTvDriveTime = rooView.findViewById(R.id.tv_drive_time);
         tvMaxSpeed = rooView.findViewById(R.id.tv_max_speed);

        layoutElectronicWarranty = rooView.findViewById(R.id.layout_electronic_warranty);
        mTableRowQRMoveTheCar = rooView.findViewById(R.id.table_row_qr_move_the_car);
        mTableRowAiWorkshop = rooView.findViewById(R.id.table_row_ai_workshop);
        mTableRowSetting = rooView.findViewById(R.id.table_row_app_setting);
        mTableRowMessage = rooView.findViewById(R.id.table_row_my_message);
        mTvAppSetting = rooView.findViewById(R.id.tv_app_setting);
        mIvAppNewVersion = rooView.findViewById(R.id.iv_app_new_version_tips);
        mTableRowHelp = rooView.findViewById(R.id.table_row_help);

        tvSubscription = rooView.findViewById(R.id.table_row_subscription);
        tvSubDevices = rooView.findViewById(R.id.table_row_sub_devices);
        // Hide initially, will show when subscription state is loaded
        tvSubscription.setVisibility(View.GONE);
        tvSubDevices.setVisibility(View.GONE);

        mTabTest = rooView.findViewById(R.id.table_row_test);
        mTabAppAbout = rooView.findViewById(R.id.table_row_app_about);

        mTvMeasureType = rooView.findViewById(R.id.tv_measure_type);
        mTvMeasureAcceleration = rooView.findViewById(R.id.tv_measure_acceleration);
        mTvMeasureElevation = rooView.findViewById(R.id.tv_measure_elevation);
        mTvMeasureDuration = rooView.findViewById(R.id.tv_measure_duration);
        mTvMeasureStartTime = rooView.findViewById(R.id.tv_measure_timestamp);
        mTvRedTips = rooView.findViewById(R.id.tv_red_tips);
        mTvRepairRemainDay =  rooView.findViewById(R.id.tv_repair_remain_day);

        // Hands the inflated tree to the base class before returning it.
        setRootView(rooView);
        return rooView;
    }

    /**
     * 初始化点击监听
     */
    private void initListener() {
        // Context is captured once when the listeners are attached. The help and subscription
        // handlers test this captured value, not a fresh getContext.
        final Context context = getContext();
        avatarView.setOnClickListener(v -> {
            if (mUser == null) {
                return;
            }
            // Null or empty coverPath becomes an empty string, so routeToAvatar always gets a
            // non-null path.
            String authCoverPath = mUser.coverPath != null && !StringUtils.isEmpty(mUser.coverPath) ? mUser.coverPath : "";
            MineIntents.routeToAvatar(getActivity(),authCoverPath, mUser);
        });
        mDriveScoreLayout.setOnClickListener(this);
        mMeasureLayout.setOnClickListener(this);
        mTableRowPersonal.setOnClickListener(this);

        // The icon forwards to its text row, so both land in the same tv_row_points branch of
        // onClick. The order icon below does the same for tv_mine_order.
        ivRowPoints.setOnClickListener(v -> tvRowPoints.performClick());
        tvRowPoints.setOnClickListener(this);
        ivMineOrder.setOnClickListener(v -> tvMineOrder.performClick());
        tvMineOrder.setOnClickListener(this);
        // Coupons open only after the login check. A fragment detached by the time the callback
        // runs has a null context and skips routing.
        clCoupon.setOnClickListener(v -> ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isLogon) {
                Context context = getContext();
                if (context != null) {
                    PiStoreIntents.routeToMineCoupon(context);
                }
            }
        }));
        mTableRowQRMoveTheCar.setOnClickListener(this);
        mTableRowAiWorkshop.setOnClickListener(this);
        mTableRowSetting.setOnClickListener(this);
        mTableRowMessage.setOnClickListener(v -> ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isLogon) {
                Intent intentMessage = new Intent(getActivity(), UsermsgListActivity.class);
                // CLEAR_TOP so opening messages again reuses the existing message screen instead
                // of stacking another.
                intentMessage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMessage);
            }
        }));
        mTableRowHelp.setOnClickListener(view -> {
            if (context != null) {
                DeviceKtIntents.routeToServiceAndFeedback(context);
            }
        });
        
        // Subscription click listeners
        tvSubscription.setOnClickListener(view -> {
            if (context == null) {
                return;
            }
            if (!isGoogleServiceAvailable()) {
                VToast.makeLong(R.string.sub_billing_unavailable);
                return;
            }
            MineKtIntents.routeToMySubscription(context);
        });
        tvSubDevices.setOnClickListener(view -> {
            if (context == null) {
                return;
            }
            if (!isGoogleServiceAvailable()) {
                VToast.makeLong(R.string.sub_billing_unavailable);
                return;
            }
            MineKtIntents.routeToLinkedDevices(context);
        });
        mTabTest.setOnClickListener(this);
        mTabAppAbout.setOnClickListener(this);

        layoutElectronicWarranty.setOnClickListener(this);

        mTvAddBadge.setOnClickListener(this);

        // One registration per message id. msgArrival switches on these same ids, and onDestroy
        // unregisters from each manager.
        AppLib.getInstance().userMgr.register(655361, this);
        AppLib.getInstance().userMgr.register(655362, this);
        AppLib.getInstance().userMgr.register(655363, this);
        AppLib.getInstance().userMgr.register(655365, this);
        AppLib.getInstance().updateMgr.register(459009, this);
        AppLib.getInstance().storyMgr.register(1052674, this);

        // Subscribe to subscription state changes
        com.bririrex.app.ui.viewmodel.GlobalViewModel viewModel = ViewModelUtils.getGlobalViewModel();
        if (viewModel != null) {
            // Only show subscription items when user has purchase history
            viewModel.hasSubscriptionHistory.observe(getViewLifecycleOwner(), hasHistory -> {
                boolean showSub = Boolean.TRUE.equals(hasHistory);
                VLog.v(TAG, "hasSubscriptionHistory changed: " + hasHistory);
                tvSubscription.setVisibility(showSub ? View.VISIBLE : View.GONE);
            });

            viewModel.activeSubscription.observe(getViewLifecycleOwner(), hasDevices -> {
                boolean show = Boolean.TRUE.equals(hasDevices);
                VLog.v(TAG, "activeSubscription changed: " + hasDevices);
                tvSubDevices.setVisibility(show ? View.VISIBLE : View.GONE);
            });

            // A new device list refreshes the repair tips and the user info, because the add-badge
            // entry depends on this list, then asks the bottom tab strip to refresh.
            viewModel.wareActivityLiveData.observe(getViewLifecycleOwner(), inUseDevices -> {
                updateRepairCarView(inUseDevices);
                updateUserInfo();
                viewModel.refreshBottomTabStrip.setValue(true);

            });


        }
        pointsViewModel = ViewModelUtils.getViewModel(this, PointsViewModel.class);
        pointsViewModel.observeTaskList(getViewLifecycleOwner(), pointTasks -> {
            // Every change in the task list triggers the duration task query.
            pointsViewModel.queryDurationTask();
        });

        pointsViewModel.observePendingPoint(getViewLifecycleOwner(), pendingPoint -> {
           // A null value returns early in updatePointHintTips, so the hint keeps its old text.
           updatePointHintTips(pendingPoint);

        });
        couponViewModel = ViewModelUtils.getViewModel(this, MineCouponViewModel.class);
        couponViewModel.couponShowLiveData.observe(getViewLifecycleOwner(), entity -> {
           updateCouponEntryInfo(entity);
        });
    }

    private boolean isGoogleServiceAvailable() {
        GlobalViewModel viewModel = ViewModelUtils.getGlobalViewModel();
        // A missing view model or a null billingAvailable value both count as unavailable.
        return viewModel != null && Boolean.TRUE.equals(viewModel.billingAvailable.getValue());
    }

    /**
     * 更新优惠券数量
     */
    private void updateCouponEntryInfo(CouponShowEntity entity) {
        if (entity != null) {
            // The sum is truncated to an int before display: 3.9 shows "3". A null entity shows
            // "0".
            tvCouponNum.setText(String.valueOf((int) entity.getSumAmount()));
        } else {
            tvCouponNum.setText("0");
        }
    }

    /**
     * 更新待领取积分提示
     */
    private void updatePointHintTips(Integer pendingPoint) {
        // queryUserTaskPoint resets pendingPoint to null before each query, so null means no fresh
        // answer and the previous hint text stays.
        if (pendingPoint == null) {
            return;
        }
        // Zero points shows the plain daily hint. Any other count builds the formatted text and
        // colours the highlighted part.
        if (pendingPoint == 0) {
            tvRowPointsHint.setText(getString(R.string.ding_dou_every_day_receive));
        } else {
            String pointStr = String.valueOf(pendingPoint);
            String highlight = getString(R.string.ding_dou_receive_format_highlight, pointStr);
            String content = getString(R.string.ding_dou_receive_format, pointStr);
            // The highlight string is found inside content and given the fixed foreground colour.
            // Both strings use the same count, for example "5".
            tvRowPointsHint.setText(SpanUtils.getForeColorSpanStr(content, Color.parseColor("#FF8E12"), new String[]{highlight}));
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void updateRepairCarView(List<Device> allDevices) {
        // Every call starts from a clean state: both labels hidden and the tip icon removed. An
        // empty or null list ends here with nothing shown.
        mTvRedTips.setVisibility(View.GONE);
        mTvRepairRemainDay.setVisibility(View.GONE);
        mTvRedTips.setCompoundDrawables(null, null, null, null);
        if (CollectionUtils.isNullOrEmpty(allDevices)) {
            return;
        }
        // The remaining time is in milliseconds and is shown as whole days by integer division.
        // For example, 216000000 ms (2.5 days) shows 2; zero or negative keeps the label hidden.
        long days = WareUtil.getMinRepairRemainDay(allDevices);
        if (days > 0) {
            mTvRepairRemainDay.setVisibility(View.VISIBLE);
            mTvRepairRemainDay.setText(String.format(getString(R.string.coupon_remaintime), days / 86400000L));
        }
        // The returned cache bean is not used here.
        WareUtil.getLocalCacheShowBean();
        // Rule types are checked in a fixed priority: -1, then -2, then 3, then 2. The first type
        // found on any device sets the tip text and stops the search, so a device with -1 hides
        // every later case.
        List<Device> filterList = CollectionUtils.filter(allDevices, p -> {
            if (p.getWareActivityRule() == null) {
                return false;
            }
            return (p.getWareActivityRule().getActivityRuleType() == -1);
        });

        if (!filterList.isEmpty()) {
            mTvRedTips.setVisibility(View.VISIBLE);
            mTvRedTips.setText(getStrings(R.string.label_pending_payment));
            return;
        }
        filterList = CollectionUtils.filter(allDevices, p -> {
            if (p.getWareActivityRule() == null) {
                return false;
            }
            return (p.getWareActivityRule().getActivityRuleType() == -2);
        });
        if (!filterList.isEmpty()) {
            // Only for the -2 devices, the countdown moves into the tip with a timer icon, and the
            // separate remaining-day label is hidden again.
            long countDownTime = WareUtil.getMinRepairRemainDay(filterList);
            mTvRepairRemainDay.setVisibility(View.GONE);
            mTvRedTips.setVisibility(View.VISIBLE);
            mTvRedTips.setText(String.format(getString(R.string.title_day_unit), countDownTime / 86400000L));
            DrawableUtils.updateLeftDrawable(activity, mTvRedTips, R.drawable.ic_count_down_time_remind);
            return;
        }
        filterList = CollectionUtils.filter(allDevices, p -> {
            if (p.getWareActivityRule() == null) {
                return false;
            }
            return (p.getWareActivityRule().getActivityRuleType() == 3);
        });
        if (!filterList.isEmpty()) {
            mTvRedTips.setVisibility(View.VISIBLE);
            mTvRedTips.setText(getStrings(R.string.label_big_promotion));
            return;
        }
        filterList = CollectionUtils.filter(allDevices, p -> {
            if (p.getWareActivityRule() == null) {
                return false;
            }
            return (p.getWareActivityRule().getActivityRuleType() == 2);
        });
        // Last case has no return because nothing follows. Devices with no matching type leave the
        // tip hidden.
        if (!filterList.isEmpty()) {
            mTvRedTips.setVisibility(View.VISIBLE);
            mTvRedTips.setText(getStrings(R.string.label_discount));
        }
    }

    /**
     * 查询用户任务积分
     */
    private void queryUserTaskPoint() {
        // Both queries run only while the fragment is user-visible. Setting pendingPoint to null
        // first makes observers see a fresh value when the query answers.
        if (pointsViewModel != null && getUserVisibleHint()) {
            pointsViewModel.pendingPoint.setValue(null);
            pointsViewModel.queryTask();
        }
        if  (couponViewModel != null && getUserVisibleHint()){
            couponViewModel.queryNum();
        }
    }

    /**
     * Get filtered list of warranty devices based on type:
     * 1 = warranty/repair related devices only
     * 2 = warranty effective devices only
     *
     * @param type 1 or 2 to indicate type of devices to return
     * @return List of devices, empty list if no devices found
     */
    private List<Device> getWarrantyDevicesByShowType(int type) {

        // Reads the same device list that the wareActivityLiveData observer receives. No view
        // model or an empty list gives an empty list.
        GlobalViewModel globalViewModel = ViewModelUtils.getGlobalViewModel();
        if (globalViewModel == null || CollectionUtils.isNullOrEmpty(globalViewModel.wareActivityLiveData.getValue())) {
            return Collections.emptyList();
        }

        List<Device> allDevices = globalViewModel.wareActivityLiveData.getValue();
        List<Device> filteredDevices = null;

        if (type == 1) {
            // Filter for warranty/repair activity related devices
            filteredDevices = CollectionUtils.filter(allDevices, p -> {
                WareActivityRule rule = p.getWareActivityRule();
                if (rule == null) {
                    return false;
                }
                int activityType = rule.getActivityRuleType();
                return activityType == -2
                        || activityType == 3
                        || activityType == 2
                        || activityType == 1
                        || activityType == -1;
            });
        } else if (type == 2) {
            // Filter for warranty effective devices
            filteredDevices = CollectionUtils.filter(allDevices, p -> {
                WareActivityRule rule = p.getWareActivityRule();
                if (rule != null) {
                    Repair repair = rule.repair;
                    return repair.isBuyWarranty && repair.warrantyStatus != 0;
                }
                return false;
            });
        }

        // Any type other than 1 or 2 leaves the list null and returns an empty list, so callers
        // never receive null.
        return filteredDevices == null ? Collections.emptyList() : filteredDevices;
    }

    /**
     * 记录布局显示
     *
     * @param driveScore 行程日志显示状态
     * @param measure    测速状态
     */
    private void refreshRecordLayout(int driveScore, int measure) {
        // Both GONE hides the whole record area and returns early; the child cards keep their old
        // visibility, which later calls then read back.
        if (driveScore == View.GONE && measure == View.GONE) {
            mLlRecordLayout.setVisibility(View.GONE);
            return;
        } else {
            mLlRecordLayout.setVisibility(View.VISIBLE);
            mDriveScoreLayout.setVisibility(driveScore);
            mMeasureLayout.setVisibility(measure);
        }
        // 行程与测速同时显示时隐藏加速度和海拔
        if (driveScore == View.VISIBLE && measure == View.VISIBLE) {
            mTvMeasureAcceleration.setVisibility(View.GONE);
            mTvMeasureElevation.setVisibility(View.GONE);
        } else {
            // With only one card shown, its acceleration and elevation fields are visible again.
            mTvMeasureAcceleration.setVisibility(View.VISIBLE);
            mTvMeasureElevation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the last trip in the background and fills the trip card. It reaches the fragment
     * through reference.get().
     */
    private static final class DriveScoreTask extends WeakVTask<MineFragment, Object, Object> {
        DriveScoreTask(MineFragment reference) {
            super(reference);
        }

        @Override
        protected Object computeInBackground(Object o) {
            // Whatever getLastResFrags returns is passed on; onResult treats anything that is not
            // a Resfrag as no trip.
            return reference.get().mStoryMgr.getLastResFrags();
        }

        @Override
        protected void onResult(Object o) {
            MineFragment theFragment = reference.get();
            if (o instanceof Resfrag) {
                Resfrag resfrag = (Resfrag) o;
                // A Resfrag whose track is null changes nothing, so the card keeps its current
                // state and text.
                if (resfrag.track != null) {
                    // The trip card is shown while the speed card keeps its current visibility.
                    theFragment.refreshRecordLayout(View.VISIBLE, theFragment.mMeasureLayout.getVisibility());
                    MotionTrack motionTrack = resfrag.track;
                    String startTimeStr = TimeUtils.format(motionTrack.createTime, DateFormateConstant.getLessSecond(), true);
                    // totalTime is multiplied by 1000 and added to createTime, so createTime is
                    // treated as milliseconds and totalTime as seconds.
                    String endTimeStr = TimeUtils.format(motionTrack.createTime + motionTrack.totalTime * 1000L, DateFormateConstant.getLessSecond(), true);

                    if (!StringUtils.isEmpty(startTimeStr) && !StringUtils.isEmpty(endTimeStr)) {
                        // Each formatted time is split on spaces; token 0 is compared and token 1
                        // is joined. For example, "D 10:05" and "D 11:30" give "D 10:05-11:30".
                        // Different first tokens show both full strings joined by "-".
                        String[] startTimes = startTimeStr.split(" ");
                        String[] endTimes = endTimeStr.split(" ");
                        if (startTimes[0].equals(endTimes[0])) {
                            String time = startTimes[0] + " " + startTimes[1] + "-" + endTimes[1];
                            theFragment.mTvDriveTimeStamp.setText(time);
                        } else {
                            String time = startTimeStr + "-" + endTimeStr;
                            theFragment.mTvDriveTimeStamp.setText(time);
                        }
                    }
                    String unitDriveMileage = String.valueOf(theFragment.getStrings(LengthUtils.getKmOrMileUnit()));
                    // totalMileage is divided by 1000 before the km-or-mile conversion and
                    // one-decimal formatting; for example, 12345 becomes 12.345 first.
                    theFragment.mTvDriveMileage.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(motionTrack.totalMileage / 1000.0f)));
                    Context context = theFragment.getContext();
                    if (context != null) {
                        theFragment.tvMileageTitle.setText(context.getString(R.string.accumulated_mileage_format, unitDriveMileage));
                    }

                    NumberFormat format = new DecimalFormat("0.0");
                    // Seconds are converted to hours with two decimals: 5400 s gives 1.5 and shows
                    // "1.50". Peak speed uses one decimal: 63.27 shows "63.3".
                    theFragment.mTvDriveTime.setText(new DecimalFormat("0.00").format(motionTrack.totalTime / 3600f));
                    theFragment.tvMaxSpeed.setText(format.format(motionTrack.peakSpeed));
                }
            } else {
                // No trip record hides only the trip card and keeps the speed card's visibility.
                theFragment.refreshRecordLayout(View.GONE, theFragment.mMeasureLayout.getVisibility());
            }
        }
    }

    /**
     * 更新测速数据
     */
    private void updateMeasureRecord() {
        new VTask<Object, MeasureSpeedInfo>() {
            @Override
            protected MeasureSpeedInfo doBackground(Object obj) {
                // doBackground returns the latest speed-test record; doPost fills the card, or
                // hides it when the record is null.
                return mStoryMgr.queryLastMeasureSpeedInfo();
            }

            @Override
            protected void doPost(MeasureSpeedInfo speedInfo) {
                if (null != speedInfo) {
                    // Passing the trip card's own visibility keeps it unchanged while the speed
                    // card is shown.
                    refreshRecordLayout(mDriveScoreLayout.getVisibility(), View.VISIBLE);
                    mTvMeasureStartTime.setText(TimeUtils.formatTimeDesc(speedInfo.getMeasureStartTime()));
                    // Duration is in milliseconds and is shown in seconds: 4380 ms becomes 4.38
                    // before rounding to one decimal.
                    mTvMeasureDuration.setText(NumUtil.roundDecimalStr(speedInfo.getMeasureDuration() / 1000.0d, 1));

                    String acceleration = NumUtil.roundDecimalStr(
                            speedInfo.getMaxAcceleration(), 2) + "G";
                    // Elevation is converted to meters or feet to match the unit string appended
                    // after it; acceleration gets two decimals and a "G" suffix.
                    String elevation = NumUtil.roundDecimalStr(
                            LengthUtils.getMeterOrFoot(speedInfo.getMaxElevation()), 1) + getString(LengthUtils.getMeterOrFootUnit());
                    mTvMeasureType.setText(
                            MeasureSpeedUtils.getMeasureSpeedString(speedInfo.getMeasureType()));
                    mTvMeasureAcceleration.setText(acceleration);
                    mTvMeasureElevation.setText(elevation);
                } else {
                    refreshRecordLayout(mDriveScoreLayout.getVisibility(), View.GONE);
                }
            }
        };
    }

    @Override
    public boolean onBadgeClick(UserBadge badge) {
        // Returns true only when a dialog was opened. Badge type 1 opens the warranty dialog in
        // mode 2 with devices of show type 2; type 2 opens the wall badge dialog. Both need a
        // logged-in user.
        int type = badge.type;
        if (type == 1 && mUser != null) {
            // 质保生效的设备
            List<Device> effectiveDevices = getWarrantyDevicesByShowType(2);
            WarrantyBadgeDialogFragment.showDialogFragment((FragmentActivity) activity, 2, effectiveDevices);
            return true;
        }
        if (type == 2 && mUser != null) {
            new WallBadgeDialog(badge.yearLimit, badge.name, true).show(getChildFragmentManager(), "WallBadgeDialog");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        final Context context = getContext();
        // A fragment that is no longer attached ignores clicks entirely.
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.drive_score_layout) {
            // Trip history opens only after storage permission is granted; the lambda returns null
            // as the callback's result.
            PermissionUtils.requestStoragePermission(context, () -> {
                // 权限已授予，执行跳转
                startActivity(new Intent(activity, MyJourneyActivity.class));
                return null;
            });
        } else if (id == R.id.measure_record_layout) {
            MeasureSpeedRecordActivity.navigationMeasureSpeedRecord(activity);
        } else if (id == R.id.table_row_personal) {
            // Starts an internet check with no listener, then either opens the personal page of
            // the user read at tap time, after storage permission, or the login screen.
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
            if (AppLib.getInstance().userMgr.isLogon()) {
                User user = AppLib.getInstance().userMgr.getUser();
                PermissionUtils.requestStoragePermission(context, () -> {
                    AccountIntents.toPersonalHomePage(getContext(), user);
                    return null;
                });
            } else {
                CommonIntents.toAppLogin(getActivity());
            }
        } else if (id == R.id.tv_mine_order) {
            ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {

                    PiStoreIntents.routeToMineOrder(getContext());


                }
            });
        } else if (id == R.id.tv_row_points) {
            ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    PiStoreIntents.routeToPointsCenter(getContext());

                }
            });
        } else if (id == R.id.layout_electronic_warranty) {
            ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    // Warranty flow: onPreConn shows the shared waiting dialog, a connection
                    // continues to jump2RepairActivity, and a failure or exception just closes the
                    // dialog.
                    netMgr.startInternetConnectTask(new NetworkConnectListener() {

                        @Override
                        public void onConnectResult(boolean isConn, boolean isSvrResp) {
                            if (isConn) {
                                jump2RepairActivity();
                            } else {
                                dismissDialog();
                            }
                        }

                        @Override
                        public void onException(int errCode) {
                            dismissDialog();
                        }

                        @Override
                        public boolean onPreConn(boolean isConn, boolean isSvrResp) {
                            // The null check avoids opening a second dialog while one from an
                            // earlier tap is still held.
                            if (mWaitingDialog == null) {
                                mWaitingDialog = WaitingDialog.createGeneralDialog(getContext(), getString(R.string.comm_waiting));
                                mWaitingDialog.show();
                            }
                            return false;
                        }

                        @Override
                        public boolean onConnecting() {
                            return false;
                        }
                    });


                }
            });
        } else if (id == R.id.table_row_qr_move_the_car) {
            ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    netMgr.startInternetConnectTask(new NetworkConnectListener() {
                        // This dialog belongs to the listener and shadows the fragment's
                        // waitingDialog. It is closed before qrCodeIntent opens the fragment's own
                        // dialog.
                        private WaitingDialog waitingDialog;

                        private void dismissDialog() {
                            if (waitingDialog != null && waitingDialog.isShowing()) {
                                waitingDialog.dismiss();
                                waitingDialog = null;
                            }
                        }

                        private void showDialog() {
                            waitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.comm_waiting));
                            waitingDialog.show();
                        }

                        @Override
                        public void onConnectResult(boolean isConn, boolean isSvrResp) {
                            // Closed first in every result, then a connection goes on to the QR
                            // query and a failure shows the network error toast.
                            dismissDialog();
                            if (isConn) {
                                qrCodeIntent();
                            } else {
                                VToast.makeLong(R.string.svr_network_err);
                            }
                        }

                        @Override
                        public void onException(int errCode) {
                            dismissDialog();
                        }

                        @Override
                        public boolean onPreConn(boolean isConn, boolean isSvrResp) {
                            showDialog();
                            return false;
                        }

                        @Override
                        public boolean onConnecting() {
                            return false;
                        }
                    });
                }
            });
        } else if (id == R.id.table_row_ai_workshop) {
            /*
             判断是否有网络连接
             */
            if (!NetworkUtils.isInternetConnected()) {
                // The AI workshop checks the network before the login check, so an offline tap
                // shows the single-confirm popup and never asks for login.
                XPopupCommonUtils.showSingleConfirm(getActivity(), "", getString(R.string.ai_workshop_no_network), getString(com.bririrex.beltetix.app.sdk.R.string.common_define));
                return;
            }
            ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    AiWorkshopActivity.start(context, false);
                }
            });
        } else if (id == R.id.table_row_app_setting) {
            MineIntents.routeToAppSetting(context);
        } else if (id == R.id.table_row_test) {
            toTestActivity();
        } else if (id == R.id.table_row_app_about) {
            CommonIntents.toAppAbout(getActivity());
        } else if (id == R.id.tv_add_warranty_badge) {
            // The add-badge entry needs a logged-in user and opens the warranty dialog in mode 1
            // with the show type 1 devices.
            if (mUser == null) {
                return;
            }
            // Query filtered devices: warranty/repair related ones (show type 1)

            List<Device> filteredDevices = getWarrantyDevicesByShowType(1);
            // Pass filtered devices to WarrantyBadgeDialogFragment
            WarrantyBadgeDialogFragment.showDialogFragment((FragmentActivity) activity, 1, filteredDevices);
        }
    }

    private void toTestActivity() {
    }

    private void jump2RepairActivity() {
        // The unread cache is updated and the dialog closed before navigating to the repair
        // screen, which is routed with an empty string argument.
        updateActivityUnReadPoint();
        dismissDialog();
        DeviceIntents.routeToRepair(getContext(), "");
    }

    private void updateActivityUnReadPoint() {
        GlobalViewModel viewModel = ViewModelUtils.getGlobalViewModel();
        if (viewModel != null && !CollectionUtils.isNullOrEmpty(viewModel.wareActivityLiveData.getValue())) {
            List<Device> devices = viewModel.wareActivityLiveData.getValue();

            // Keeps rule types -2, 3, 2 and -1; unlike show type 1, type 1 is left out. The result
            // and the current cache bean are passed to updateLocalCacheShowBean with 3.
            List<Device> activityDevices = CollectionUtils.filter(devices, p -> {
                if (p.getWareActivityRule() == null) {
                    return false;
                }
                return (p.getWareActivityRule().getActivityRuleType() == -2
                        || p.getWareActivityRule().getActivityRuleType() == 3
                        || p.getWareActivityRule().getActivityRuleType() == 2
                        || p.getWareActivityRule().getActivityRuleType() == -1);
            });
            WareUtil.updateLocalCacheShowBean(activityDevices, WareUtil.getLocalCacheShowBean(), 3);
        }
    }

    private void qrCodeIntent() {
        // Created once and reused on later taps; it is shown in onPreExecute and dismissed in
        // onPostExecute.
        if(waitingDialog == null){
            waitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string.comm_con_waiting));

        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<QRCodeListBean>>() {
            @Override
            protected List doInBackground(Object... params) {
                // Runs on the AsyncTask background thread through SystemUtils.asyncTaskExec.
                return AppLib.getInstance().userMgr.qrCodeNao.queryQRCodeList();
            }

            @Override
            protected void onPostExecute(List list) {
                waitingDialog.dismiss();
                // Three outcomes: a null list means the query failed and shows a short error
                // toast, a non-empty list opens the QR code list, and an empty list starts a ZXing
                // scan using ScanQRCodeActivity as the capture screen.
                if (list == null) {
                    VLog.v(TAG, "mQRCodeListBeanList == null");
                    VToast.makeShort(R.string.svr_network_err);
                }else if (list.size() > 0){
                    startActivity(new Intent(getActivity(),QRCodeListActivity.class));
                }else {
                    IntentIntegrator mIntegrator = new IntentIntegrator(getActivity())
                            .setCaptureActivity(ScanQRCodeActivity.class);
                    mIntegrator.initiateScan();
                }
            }

            @Override
            protected void onPreExecute() {
                waitingDialog.show();
            }
        });
    }

    private void dismissDialog() {
        // Resets the field to null after dismissing, so the next warranty tap's onPreConn creates
        // a new dialog.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    private void updateWarn() {
        List<UpdateInfo> needDownInfos = AppLib.getInstance().updateMgr.allNeedDownInfos;
        // Shows the new-version dot only when there is at least one pending update; a null list
        // counts as none.
        if (needDownInfos == null || needDownInfos.isEmpty()) {
            mIvAppNewVersion.setVisibility(View.GONE);
        } else {
            mIvAppNewVersion.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void tabFragmentAppear(boolean dispath) {
        // Refreshes only when dispath is true, and passes false so the bottom tab strip is not
        // refreshed from this path.
        if (dispath) {
            updateViews(false);
            queryUserTaskPoint();
        }
    }

    /**
     * 初始化派优商城积分
     */
    private void initPiStorePointsView() {
        // The points block and background image are always shown, because show is fixed to true.
        boolean show = true;
        ViewUtils.fillVisibleOrGone(show, clDomestic);
        ViewUtils.fillVisibleOrGone(show, ivBg);

        // Fanttik版本隐藏帮助与消息入口
        boolean showHelpFeedback = !GlobalConfig.isFanttikVersion();
        // The help and message rows are hidden in the Fanttik version.
        ViewUtils.fillVisibleOrGone(showHelpFeedback, mTableRowHelp, mTableRowMessage);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, before onActivityCreated attaches listeners and observers.
        initPiStorePointsView();
    }


}
