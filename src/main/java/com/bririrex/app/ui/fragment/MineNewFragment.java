/*
 * Builds and refreshes the personal "mine" tab: a profile header with avatar, nickname, signature
 * and follow and fan counts, an unread-message badge, an update dot, a record area for the last
 * drive score and the last speed measurement, and rows that open other screens. onCreateView only
 * binds views. onActivityCreated applies downloaded icons, wires click handlers and registers for
 * account, update and trip messages, and onDestroy unregisters them. onResume and
 * tabFragmentAppear both call updateViews, which reads the login state and starts background tasks
 * that write results back into the fragment's fields and views. msgArrival reacts to login,
 * logout, update and new-trip messages by re-running parts of the same refresh.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.listener.AbsSvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeListBean;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.AppSettingActivity;
import com.bririrex.app.ui.activity.AvataActivity;
import com.bririrex.app.ui.activity.LocalAlbumActivity;
import com.bririrex.app.ui.activity.LoginActivity;
import com.bririrex.app.ui.activity.MeasureSpeedRecordActivity;
import com.bririrex.app.ui.activity.MyJourneyActivity;
import com.bririrex.app.ui.activity.OrderListActivity;
import com.bririrex.app.ui.activity.ProblemHelpActivity;
import com.bririrex.app.ui.activity.QRCodeListActivity;
import com.bririrex.app.ui.activity.ScanQRCodeActivity;
import com.bririrex.app.ui.activity.SlideAboutActivity;
import com.bririrex.app.ui.activity.TrackRankActivity;
import com.bririrex.app.ui.activity.UserFansActivity;
import com.bririrex.app.ui.activity.UserFollowActivity;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.usermsg.ui.UsermsgListActivity;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 主界面个人设置Fragment
 */
public class MineNewFragment extends AbsTabFragment implements View.OnClickListener,IMsgObserver{
    private static final String TAG ="MineNewFragment";
    private TextView mTvFollowsNum, mTvFansNum;
    /**
     * Filled by FollowsAndFansTask on its background thread and shown by its showNums step. When
     * offline, or when the query returns null or an empty array, they keep their last values,
     * which start at 0.
     */
    private int mFansNum,mFollowsNum;
    private TextView mTvMsgNum;
    private TextView mTableRowHelp;
    private ViewGroup mTableRowMsg;
    private TextView mRowMsg;
    private ViewGroup mTableRowPersonal;
    private LinearLayout mTableRowSetting;
    private TextView mTableRowOrder;
    private TextView mTableRowQRMoveTheCar;
    private TextView mTableRowRanking;
    private TextView mTableRowAlbum;
    private TextView mTvAppSetting;
    private CircleNetworkImageView mIvAvatar;
    private ImageView mIvAppNewVersion;
    private EmojiconTextView mTvNickname;
    private EmojiconTextView mTvSignature;
    private TextView mTvFollows, mTvFans;
    private ViewGroup mDriveScoreLayout;
    private TextView mTvDriveScore, mTvDriveTimeStamp, mTvDriveMileage ,mTvDriveAcceleration ,mTvDriveTime;

    private ViewGroup mMeasureLayout;
    private TextView mTvMeasureStartTime, mTvMeasureDuration ,mTvMeasureAcceleration ,mTvMeasureElevation ,mTvMeasureType;

    private ViewGroup mLlRecordLayout;
    private LinearLayout mTabAppAbout;
    private ImageView mIvAvatarDecorate;

    private AccountService mUserMgr;
    private LocalStoryService mStoryMgr;
    private ResourceService mResMgr;
    /**
     * Cached logged-in user. updateViews and the login message set it, and showLoginViews clears
     * it. The avatar click returns early while it is null, and FollowsAndFansTask passes it to the
     * follow and fan query.
     */
    private User mUser;
    /**
     * Created lazily the first time qrCodeIntent runs and then reused. The network listeners in
     * onClick each keep their own dialog instead.
     */
    private WaitingDialog waitingDialog;
    /**
     * The task fields are created once and then restarted with startVTask. msgTask therefore keeps
     * the isQueryFeedbackMsg value from the call that created it.
     */
    private MsgTask msgTask;
    private FollowsAndFansTask followsAndFansTask;
    private View mFollowAndFanLine;
    private DriveScoreTask driveScoreTask;

    /**
     * Test row, made visible only in debuggable builds by onActivityCreated.
     */
    private TextView mTabTest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Services are fetched before inflation. The user read here is only a first value;
        // updateViews replaces it from the account service on each resume.
        mStoryMgr = LocalStoryService.instance();
        mResMgr = AppLib.getInstance().resMgr;
        mUserMgr = AppLib.getInstance().userMgr;
        mUser = mUserMgr.getUser();
        View rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        mTableRowPersonal = (ViewGroup) rootView.findViewById(R.id.table_row_personal);
        mIvAvatarDecorate = (ImageView) rootView.findViewById(R.id.iv_avatar_decorate);
        mIvAvatar = (CircleNetworkImageView) rootView.findViewById(R.id.iv_avatar);
        mTvNickname = (EmojiconTextView) rootView.findViewById(R.id.tv_nickname);
        mTvSignature = (EmojiconTextView) rootView.findViewById(R.id.tv_signature);
        mTvFollows = (TextView) rootView.findViewById(R.id.tv_follows);
        mTvFollowsNum = (TextView) rootView.findViewById(R.id.tv_follows_num);
        mFollowAndFanLine = rootView.findViewById(R.id.follow_and_fan_line);
        mTvFans = (TextView) rootView.findViewById(R.id.tv_fans);
        mTvFansNum = (TextView) rootView.findViewById(R.id.tv_fans_num);
        mTableRowMsg =  (ViewGroup) rootView.findViewById(R.id.table_row_msg);
        mRowMsg = (TextView) rootView.findViewById(R.id.row_msg);
        mTvMsgNum = (TextView) rootView.findViewById(R.id.tv_msg_new_num);
        mTableRowRanking = (TextView) rootView.findViewById(R.id.table_row_ranking);

        mMeasureLayout = (ViewGroup) rootView.findViewById(R.id.measure_record_layout);
        mLlRecordLayout = (ViewGroup)rootView.findViewById(R.id.ll_record_layout);
        mDriveScoreLayout = (ViewGroup) rootView.findViewById(R.id.drive_score_layout);
        mTvDriveScore = (TextView) rootView.findViewById(R.id.tv_drive_score);
        mTvDriveTimeStamp = (TextView) rootView.findViewById(R.id.tv_drive_timestamp);
        mTvDriveMileage = (TextView) rootView.findViewById(R.id.tv_drive_mileage);
        mTvDriveTime = (TextView) rootView.findViewById(R.id.tv_drive_time);
        mTvDriveAcceleration = (TextView) rootView.findViewById(R.id.tv_drive_acceleration);

        mTableRowAlbum = (TextView) rootView.findViewById(R.id.table_row_local_album);
        mTableRowOrder = (TextView) rootView.findViewById(R.id.table_row_order);
        mTableRowQRMoveTheCar = (TextView) rootView.findViewById(R.id.table_row_qr_move_the_car);
        mTableRowSetting = (LinearLayout) rootView.findViewById(R.id.table_row_app_setting);
        mTvAppSetting = (TextView) rootView.findViewById(R.id.tv_app_setting);
        mIvAppNewVersion = (ImageView) rootView.findViewById(R.id.iv_app_new_version_tips);
        mTableRowHelp = (TextView) rootView.findViewById(R.id.table_row_help);
        mTabTest = (TextView) rootView.findViewById(R.id.table_row_test);
        mTabAppAbout = (LinearLayout) rootView.findViewById(R.id.table_row_app_about);

        mTvMeasureType = (TextView) rootView.findViewById(R.id.tv_measure_type);
        mTvMeasureAcceleration = (TextView) rootView.findViewById(R.id.tv_measure_acceleration);
        mTvMeasureElevation = (TextView) rootView.findViewById(R.id.tv_measure_elevation);
        mTvMeasureDuration = (TextView) rootView.findViewById(R.id.tv_measure_duration);
        mTvMeasureStartTime = (TextView) rootView.findViewById(R.id.tv_measure_timestamp);

        setRecyclerViewStatusBar(rootView);
        return rootView;
    }


    /**
     * Tests the FLAG_DEBUGGABLE bit of the application info. Any exception, for example from a
     * null context, gives false, so the test row stays hidden.
     */
    public static boolean isDebugMode(Context context) {
        try {
            return (context.getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // 在最低一层的父类判断界面是否隐藏,这里判断是否为当前可见的fragment
        if (isVisibleToUser){
            // Recolours the status bar only when this tab becomes the visible one, because other
            // tabs can set their own colour.
            StatusBarCompat.setStatusBarColor(getActivity(), getRes().getColor(R.color.color_DEDFDD),true,0.5f);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field used by the icon update and by the
        // listeners is already bound. Observers are registered here and removed in onDestroy.
        checkUpdateIcon();
        initListener();
        if(isDebugMode(getContext())){
            mTabTest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, because login state, messages and records can change while
        // other screens are in front.
        updateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the services this fragment observes, so they stop calling msgArrival
        // after the fragment is gone.
        mStoryMgr.unRegister(this);
        mUserMgr.unRegister(this);
        AppLib.getInstance().updateMgr.unRegister(this);
        AppLib.getInstance().pushMgr.unRegister(this);
    }

    private void checkUpdateIcon() {
        // Replacement icons are loaded only when the resource manager reports an update and the
        // app runs in BelteTix mode. The directory path gets a trailing slash because the file names
        // below are appended directly.
        if (mResMgr.isShouldUpdate && GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
            String iconDir = mResMgr.getResIconDir(1) + "/";
            // When the icon directory is missing, the icons defined in the layout stay in place.
            if (new File(iconDir).exists()) {
                handleUpdateIcon(getActivity(), iconDir);
            }
        }
    }

    private void handleUpdateIcon(Context context, String iconDir) {
        try {
            // All six bitmaps are loaded first. They are applied together only when the resource
            // manager's null check accepts all of them, so a partial download never mixes new and
            // default icons.
            Bitmap crownBitmap = mResMgr.getBitmap(context, iconDir + "avatar_crown.png", 59, 12);
            Bitmap msgBitmap = mResMgr.getBitmap(context, iconDir + "mine_message.png", 25);
            Bitmap rankBitmap = mResMgr.getBitmap(context, iconDir + "mine_rankingList.png", 25);
            Bitmap orderBitmap = mResMgr.getBitmap(context, iconDir + "mine_my_order.png", 25);
            Bitmap settingBitmap = mResMgr.getBitmap(context, iconDir + "mine_setting.png", 25);
            Bitmap helpBitmap = mResMgr.getBitmap(context, iconDir + "mine_help.png", 25);
            if (mResMgr.isBitmapsNotNull(crownBitmap, msgBitmap, rankBitmap, orderBitmap, settingBitmap,
                    helpBitmap)) {
                mIvAvatarDecorate.setImageBitmap(crownBitmap);
                DrawableUtils.updateLeftDrawable(mRowMsg, new BitmapDrawable(getRes(), msgBitmap));
                DrawableUtils.updateLeftDrawable(mTableRowRanking, new BitmapDrawable(getRes(), rankBitmap));
                DrawableUtils.updateLeftDrawable(mTableRowOrder, new BitmapDrawable(getRes(), orderBitmap));
                DrawableUtils.updateLeftDrawable(mTvAppSetting, new BitmapDrawable(getRes(), settingBitmap));
                DrawableUtils.updateLeftDrawable(mTableRowHelp, new BitmapDrawable(getRes(), helpBitmap));
            }
        } catch (Exception e) {
            // Any exception while loading or applying leaves whatever icons were already set, asks
            // for a garbage collection and prints the trace.
            System.gc();
            e.printStackTrace();
        }
    }

    private void updateViews(){
        // Reads the user from the account service, not from mUser. If the service reports a login
        // but returns a null user, the header is left unchanged.
        User user =AppLib.getInstance().userMgr.getUser();
        if (AppLib.getInstance().userMgr.isLogon()) {
            /**登录成功更新用户状态*/
            if(user != null) {
                mUser = user;
                /**更新界面用户信息*/
                updateUserInfo();
                /**更新动态以及粉丝数*/
                updateFollowsAndFans();
                /**更新驾驶评分记录*/
                updateDriveScore();
            }
        } else {
            showLoginViews();
        }

        // The measure record is refreshed only where speed measurement is supported. It is
        // independent of login, so a logged-out user can still see it.
        if(MeasureSpeedUtils.isSupportMeasureSpeed){
            /**更新测速记录*/
            updateMeasureRecord();
        }

        /**更新最新信息**/
        updateMsg(true);
        // The badge, update dot and order row are refreshed whether or not a user is logged in.
        updateWarn();
        updateOrderVisible();
    }

    private void showLoginViews(){
        // Clearing mUser makes the avatar click do nothing and stops later follow-count queries
        // from using a stale user.
        mUser = null;
        mIvAvatar.setImageResource(R.drawable.user_img_unknown_user);
        mTvNickname.setText(getStrings(R.string.login_and_register));
        mTvSignature.setVisibility(View.GONE);
        mTvSignature.setText("");
        mTvFollows.setVisibility(View.GONE);
        mTvFollowsNum.setVisibility(View.GONE);
        mFollowAndFanLine.setVisibility(View.GONE);
        mTvFans.setVisibility(View.GONE);
        mTvFansNum.setVisibility(View.GONE);
    }

    private void updateUserInfo() {
        if (null == mUser)
            return;

        // The avatar is taken from the local cover file only when its path is non-null, non-empty
        // and exists on disk. Otherwise the placeholder is shown, and the remote coverPath is not
        // used here.
        boolean isExists = mUser.localCoverPath != null && new File(mUser.localCoverPath).exists();
        if (mUser.localCoverPath != null && !StringUtils.isEmpty(mUser.localCoverPath) && isExists) {
            mIvAvatar.setImageDrawable(Drawable.createFromPath(mUser.localCoverPath));
        } else {
            mIvAvatar.setImageResource(R.drawable.user_img_unknown_user);
        }
        mTvNickname.setVisibility(View.VISIBLE);
        mTvNickname.setString(StringUtils.getAnonymousName(mUser.nickName, mUser.id));

        mTvSignature.setVisibility(View.VISIBLE);
        // An empty or null signature hides the line instead of showing blank space.
        if (mUser.des != null && !StringUtils.isEmpty(mUser.des)) {
            mTvSignature.setString(mUser.des);
        } else {
            mTvSignature.setVisibility(View.GONE);
        }
    }

    private void updateFollowsAndFans() {
        // The count views are shown right away and keep their previous text until the task's
        // result arrives.
        mTvFollows.setVisibility(View.VISIBLE);
        mTvFollowsNum.setVisibility(View.VISIBLE);
        mFollowAndFanLine.setVisibility(View.VISIBLE);
        mTvFans.setVisibility(View.VISIBLE);
        mTvFansNum.setVisibility(View.VISIBLE);

        // A single task instance is reused, so repeated refreshes restart the same WeakVTask
        // instead of creating new ones.
        if (followsAndFansTask == null) {
            followsAndFansTask = new FollowsAndFansTask(this);
        }
        followsAndFansTask.startVTask();
    }


    /**
     * 恢复测速记录信息
     */
    private void updateMeasureRecord(){
        // Anonymous VTask: doBackground asks the story service for the latest speed measurement,
        // and doPost passes it to showInfo.
        new VTask(){
            @Override
            protected Object doBackground(Object param) {
                return queryLastInfo(param);
            }

            @Override
            protected void doPost(Object param) {
                showInfo((MeasureSpeedInfo)param);
            }

            protected MeasureSpeedInfo queryLastInfo(Object param){
                MeasureSpeedInfo info = mStoryMgr.queryLastMeasureSpeedInfo();
                return info;
            }

            protected void showInfo(MeasureSpeedInfo info){
                if(info != null){
                    // Passes the drive card's current visibility through, so only the measure card
                    // changes. A null result hides the measure card, and it hides the whole record
                    // area as well when the drive card is already gone.
                    refreshRecordLayout(mDriveScoreLayout.getVisibility(),View.VISIBLE);
                    mTvMeasureStartTime.setText(TimeUtils.formatTimeDesc(info.getMeasureStartTime()));
                    // Duration is stored in milliseconds and divided by 1000.0 before rounding to
                    // one decimal, so 5234 becomes 5.234 and then a one-decimal string.
                    mTvMeasureDuration.setText(NumUtil.roundDecimalStr(info.getMeasureDuration() / 1000.0, 1));
                    // Peak acceleration is rounded to two decimals and given a "G" suffix.
                    String acceleration = NumUtil.roundDecimalStr(info.getMaxAcceleration(), 2) + "G";
                    // The elevation value goes through the metre-or-foot conversion and is
                    // labelled with that unit.
                    String elevation = NumUtil.roundDecimalStr(LengthUtils.getMeterOrFoot(info.getMaxElevation()), 1) + getString(LengthUtils.getMeterOrFootUnit());
                    mTvMeasureType.setText(MeasureSpeedUtils.getMeasureSpeedString(info.getMeasureType()));
                    mTvMeasureAcceleration.setText(acceleration);
                    mTvMeasureElevation.setText(elevation);
                }else{
                    refreshRecordLayout(mDriveScoreLayout.getVisibility(),View.GONE);
                }
            }
        };
    }

    /**
     * Shared by both record sources. When both arguments are GONE, only the container is hidden
     * and the two cards keep their old visibility, so a later getVisibility() call on them returns
     * that old value. Otherwise both cards get the requested values.
     */
    private void refreshRecordLayout(int driverScoreVisibility,int measureVisible){
        if(driverScoreVisibility == View.GONE && measureVisible == View.GONE){
            mLlRecordLayout.setVisibility(View.GONE);
            return;
        }
        mLlRecordLayout.setVisibility(View.VISIBLE);
        mDriveScoreLayout.setVisibility(driverScoreVisibility);
        mMeasureLayout.setVisibility(measureVisible);
        // When both cards are shown, the measure card drops its acceleration and elevation lines.
        // For example, drive VISIBLE and measure VISIBLE hides both lines, while drive GONE and
        // measure VISIBLE shows them.
        if(driverScoreVisibility == View.VISIBLE && measureVisible == View.VISIBLE){
            mTvMeasureAcceleration.setVisibility(View.GONE);
            mTvMeasureElevation.setVisibility(View.GONE);
        }else{
            mTvMeasureAcceleration.setVisibility(View.VISIBLE);
            mTvMeasureElevation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复驾驶评分
     */
    private void updateDriveScore(){
        // Same create-once, restart pattern as the follow and fan task.
        if(driveScoreTask == null){
            driveScoreTask = new DriveScoreTask(this);
        }
        driveScoreTask.startVTask();
    }
    
    private void updateMsg(boolean isQueryFeedbackMsg) {
        VLog.v(TAG,"updateMsg");
        // The flag reaches only the first MsgTask created. Later calls reuse that instance,
        // whatever they pass.
        if(msgTask == null){
            msgTask = new MsgTask(this,isQueryFeedbackMsg);
        }
        msgTask.startVTask();
    }

    private void updateWarn() {
        List<UpdateInfo> infos = AppLib.getInstance().updateMgr.allNeedDownInfos;
        // A null or empty list of pending downloads hides the update dot, and any entry shows it.
        mIvAppNewVersion.setVisibility((infos != null && !infos.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isHasWarn() {
        // 检查是否有软件更新
        List<UpdateInfo> infos = AppLib.getInstance().updateMgr.allNeedDownInfos;
        // 检查是否有新消息
        int newMsg = UserMsgService.getInstance().getNewMsgNum();
        return (infos != null && !infos.isEmpty()) || newMsg > 0;
    }

    private void updateOrderVisible() {
        // The order row is set to GONE on every refresh.
        mTableRowOrder.setVisibility(View.GONE);
    }

    private void initListener(){
        // Clicks from every row and from the header all go to onClick, which dispatches on the
        // view id.
        mIvAvatar.setOnClickListener(this);
        mTvFollows.setOnClickListener(this);
        mTvFollowsNum.setOnClickListener(this);
        mTvFans.setOnClickListener(this);
        mTvFansNum.setOnClickListener(this);
        mDriveScoreLayout.setOnClickListener(this);
        mMeasureLayout.setOnClickListener(this);
        mTableRowPersonal.setOnClickListener(this);
        mTableRowMsg.setOnClickListener(this);
        mTableRowRanking.setOnClickListener(this);
        mTableRowAlbum.setOnClickListener(this);
        mTableRowOrder.setOnClickListener(this);
        mTableRowQRMoveTheCar.setOnClickListener(this);
        mTableRowSetting.setOnClickListener(this);
        mTableRowHelp.setOnClickListener(this);
        mTabTest.setOnClickListener(this);
        mTabAppAbout.setOnClickListener(this);
        // 登录完成、登出完成、第三方登录完成
        AppLib.getInstance().userMgr.register(655361, this);
        AppLib.getInstance().userMgr.register(655362, this);
        AppLib.getInstance().userMgr.register(655363, this);
        // 更新提示刷新
        AppLib.getInstance().updateMgr.register(459009, this);
        // 新增行程片段
        LocalStoryService.instance().register(1052674, this);
    }

    @Override
    public void onClick(View v) {
        // Both extras are always sent, and an empty string means that source is not available.
        String avaLocal = "";
        String avaUrl = "";
        switch (v.getId()) {
            case R.id.iv_avatar:
                if (null == mUser) {
                    return;
                }
                // A local cover file that exists on disk wins over the remote URL. When neither is
                // usable, AvataActivity receives two empty strings.
                if ((mUser.localCoverPath != null && !StringUtils.isEmpty(mUser.localCoverPath))
                        && new File(mUser.localCoverPath).exists()) {
                    avaLocal = mUser.localCoverPath;
                } else {
                    if (mUser.coverPath != null && !StringUtils.isEmpty(mUser.coverPath)) {
                        avaUrl = mUser.coverPath;
                    }
                }
                Intent avatarIntent = new Intent(getActivity(), AvataActivity.class);
                avatarIntent.putExtra("avata_local", avaLocal);
                avatarIntent.putExtra("avata_remote", avaUrl);
                startActivity(avatarIntent);
                break;
            case R.id.tv_follows:
            case R.id.tv_follows_num:
                Intent followIntent = new Intent(getActivity(), UserFollowActivity.class);
                // The cast requires User to implement Parcelable; otherwise the cast throws
                // ClassCastException at click time.
                followIntent.putExtra("extra_user", (Parcelable) AppLib.getInstance().userMgr.getUser());
                followIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(followIntent);
                break;

            case R.id.tv_fans:
            case R.id.tv_fans_num:
                Intent fansIntent = new Intent(getActivity(), UserFansActivity.class);
                fansIntent.putExtra("extra_user", (Parcelable) AppLib.getInstance().userMgr.getUser());
                fansIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(fansIntent);
                break;

            case R.id.drive_score_layout: // 我的足迹
                // The journey screen is opened from the callback passed to the storage manager,
                // which first handles the storage permission and directory creation.
                AppLib.getInstance().phoneMgr.storeMgr.requestPermissionAndCreateDir(getActivity(),
                        () -> startActivity(new Intent(getActivity(), MyJourneyActivity.class)));
                break;

            case R.id.measure_record_layout:
                MeasureSpeedRecordActivity.navigationMeasureSpeedRecord(getActivity());
                break;

            case R.id.table_row_app_setting: //APP设置
                Intent trackerIntent = new Intent(getActivity(), AppSettingActivity.class);
                startActivity(trackerIntent);
                break;

            case R.id.table_row_app_about: //关于APP
                Intent aboutIntent = new Intent(getActivity(), SlideAboutActivity.class);
                aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(aboutIntent);
                break;

            case R.id.table_row_personal: {
                // Starts a connection check with no listener before the login branch, so its
                // result is not used here.
                AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
                if (AppLib.getInstance().userMgr.isLogon()) {
                    // The user is read once at click time and captured, so the callback opens the
                    // home page of the user who was logged in when the row was tapped.
                    User mine = AppLib.getInstance().userMgr.getUser();
                    AppLib.getInstance().phoneMgr.storeMgr.requestPermissionAndCreateDir(getActivity(), () -> {
                        //开打个人主页
                        AccountIntents.toPersonalHomePage(getContext(), mine);
                    });
                } else {
                    // 进入登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
            break;
            case R.id.table_row_msg:
                // The callback does not look at the result flag; any onLogon call opens the
                // message list with CLEAR_TOP.
                ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback(){
                    @Override
                    public void onLogon(boolean result) {
                        Intent intent = new Intent(getActivity(),UsermsgListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                break;

            case R.id.table_row_ranking:
                ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback(){
                    @Override
                    public void onLogon(boolean result) {
                        Intent intent = new Intent(getActivity(), TrackRankActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.table_row_local_album:
                AppLib.getInstance().phoneMgr.storeMgr.requestPermissionAndCreateDir(getActivity(),
                        () -> startActivity(new Intent(getContext(), LocalAlbumActivity.class)));
                break;
            case R.id.table_row_order:
                ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback(){

                    @Override
                    public void onLogon(boolean result) {
                        // Each listener keeps its own waiting dialog. It is shown in onPreConn and
                        // dismissed in onConnectResult or onException, and the order list opens
                        // with list type 1 only when the connection succeeds.
                        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {

                            private WaitingDialog waitingDialog;

                            private void showDialog() {
                                waitingDialog = WaitingDialog.createGeneralDialog(getActivity(),
                                        getStrings(R.string.comm_waiting));
                                waitingDialog.show();
                            }

                            private void dismissDialog() {
                                // Dismisses only a dialog that is showing, then drops the
                                // reference, so a second dismiss call does nothing.
                                if ((null != waitingDialog) && waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                    waitingDialog = null;
                                }
                            }

                            @Override
                            public boolean onPreConn(boolean hasNet, boolean wifi) {
                                showDialog();
                                return false;
                            }

                            @Override
                            public boolean onConnecting() {
                                return false;
                            }

                            @Override
                            public void onConnectResult(boolean connectSuccessed, boolean fromUserWifi) {
                                dismissDialog();
                                if (connectSuccessed) {
                                    Intent orderIntent = new Intent(getActivity(), OrderListActivity.class);
                                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    orderIntent.putExtra("order_list_type", 1);
                                    startActivity(orderIntent);
                                } else {
                                    VToast.makeLong(R.string.svr_network_err);
                                }
                            }

                            @Override
                            public void onException(int exceptionCode) {
                                dismissDialog();
                            }
                        });

                    }
                });

                break;
            case R.id.table_row_qr_move_the_car: { // 挪车二维码
                ServerUiUtils.checkLogonAndDoSomething(getActivity(), new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean result) {
                        // Same connect-then-act flow as the order row. On success, qrCodeIntent
                        // decides between the code list and the scanner.
                        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {

                            private WaitingDialog waitingDialog;

                            private void showDialog() {
                                waitingDialog = WaitingDialog.createGeneralDialog(getActivity(),
                                        getStrings(R.string.comm_waiting));
                                waitingDialog.show();
                            }

                            private void dismissDialog() {
                                if ((null != waitingDialog) && waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                    waitingDialog = null;
                                }
                            }

                            @Override
                            public boolean onPreConn(boolean hasNet, boolean wifi) {
                                showDialog();
                                return false;
                            }

                            @Override
                            public boolean onConnecting() {
                                return false;
                            }

                            @Override
                            public void onConnectResult(boolean connectSuccessed, boolean fromUserWifi) {
                                dismissDialog();
                                if (connectSuccessed) {
                                    qrCodeIntent();
                                } else {
                                    VToast.makeLong(R.string.svr_network_err);
                                }
                            }

                            @Override
                            public void onException(int exceptionCode) {
                                dismissDialog();
                            }
                        });

                    }
                });
            }
            break;
            case R.id.table_row_help:
                startActivity(new Intent(getActivity(), ProblemHelpActivity.class));
                break;

            // 研发环境测试
            case R.id.table_row_test:
                toTestActivity();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean msgArrival(int what, final Object obj) {
        // Services may deliver messages after this fragment has left its activity. Those messages
        // are ignored so no view is touched.
        if (isDetached() || isRemoving() || !isAdded()) {
            return false;
        }

        switch (what) {
            case 655361: // 登录完成
                // UI work is posted instead of run inline, because service messages are not
                // guaranteed to arrive on the UI thread.
                post(new Runnable() {

                    @Override
                    public void run() {
                        // Only a User payload updates the header and counts; any other payload, or
                        // null, is ignored.
                        if (null != obj && obj instanceof User) {
                            mUser = (User) obj;
                            updateUserInfo();
                            updateFollowsAndFans();
                        }
                    }
                });
                break;

            case 655363: // 第三方登录完成
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != obj && obj instanceof User) {
                            User user = (User) obj;
                            // Third-party login sets the avatar straight from the payload's local
                            // path and does not update mUser. The next updateViews reads the user
                            // again.
                            mIvAvatar.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                            // 微信登录
                            if(user.authType == 1){
                                // For authType 1, the local avatar is uploaded on a named
                                // VRunnable thread. The only completion handling is a log line.
                                new VRunnable("update_wechat_cover") {
                                    @Override
                                    public void vrun() {
                                        AppLib.getInstance().userMgr.storageMgr.updateAvatar(user.localCoverPath, user, new AbsSvrUploadListener(){
                                            @Override
                                            public void onFinish(Object param) {
                                                VLog.v(TAG, "wechat headpic upload success");
                                            }
                                        });
                                    }
                                }.start();
                            }
                        }
                    }
                });
                break;

            case 655362: // 登出完成
                post(new Runnable() {

                    @Override
                    public void run() {
                        showLoginViews();
                        /**登出不显示个人驾驶评分记录*/
                        refreshRecordLayout(View.GONE,mMeasureLayout.getVisibility());
                    }
                });
                break;
            // This case is not posted, because DriveScoreTask already moves its UI work to onResult().
            case 1052674:
                updateDriveScore();
                break;
            case 459009:
                post(new Runnable() {

                    @Override
                    public void run() {
                        // 更新红点提示
                        updateWarn();
                    }
                });
                break;
            default:
                break;
        }
        // Returns false for every message, handled or not.
        return false;
    }

    @Override
    public void tabFragmentAppear(boolean isAppear) {
        // Switching to this tab runs the same full refresh as onResume.
        if(isAppear){
            updateViews();
        }
    }

    /**
     * Static nested classes that hold the fragment only through WeakVTask, so a pending background
     * query does not keep a destroyed fragment alive. computeInBackground() runs in the background,
     * onResult() posts the result, and the reference is read via reference.get().
     */
    private static final class FollowsAndFansTask extends WeakVTask<MineNewFragment, Object, Object>{
        FollowsAndFansTask(MineNewFragment shopListFragment){
            super(shopListFragment);
        }

        @Override
        protected Object computeInBackground(Object param) {
            return queryNums(param);
        }

        @Override
        protected void onResult(Object result) {
            showNums((Void) result);
        }

        /**
         * Queries only when the internet is connected. nums[0] is stored as fans and nums[1] as
         * follows, written into the fragment from the background thread. The null return makes the
         * (Void) cast in onResult work.
         */
        protected Void queryNums(Object param) {
            if (AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                MineNewFragment fragment = reference.get();
                int[] nums = AppLib.getInstance().userMgr.queryAttentonNums(fragment.mUser);
                if(nums != null && nums.length>0){
                    fragment.mFansNum = nums[0];
                    fragment.mFollowsNum = nums[1];
                }
            }
            return null;
        }

        /**
         * Shows whatever counts the fragment holds, so a skipped query shows the previous numbers,
         * or 0 the first time.
         */
        protected void showNums(Void result) {
            MineNewFragment fragment = reference.get();
            fragment.mTvFollowsNum.setText(String.valueOf(fragment.mFollowsNum));
            fragment.mTvFansNum.setText(String.valueOf(fragment.mFansNum));
        }
    }

    private static final class MsgTask extends WeakVTask<MineNewFragment, Object, Object>{
        /**
         * Held on the task instance. When the try block fails, the reused task shows the count
         * from its previous run.
         */
        private int msgNum;
        private boolean isQueryFeedbackMsg;

        MsgTask(MineNewFragment fragment, boolean isQueryFeedbackMsg){
            super(fragment);
            this.isQueryFeedbackMsg = isQueryFeedbackMsg;
        }

        @Override
        protected Object computeInBackground(Object param) {
            return queryMsgNum(param);
        }

        @Override
        protected void onResult(Object result) {
            showMsgNum((Void) result);
        }

        protected Void queryMsgNum(Object param) {
            try {
                // The server query runs only when requested and connected. The local push-message
                // count is read in every case, so an offline refresh still shows the stored count.
                if(isQueryFeedbackMsg && AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                    AppLib.getInstance().userMgr.queryWhetherHasNewMsg();
                }
                msgNum = UserMsgService.getInstance().getNewPushMsgNum();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showMsgNum(Void result) {
            MineNewFragment fragment = reference.get();
            if (msgNum > 0) {
                fragment.mTvMsgNum.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 150 shows "99+", 7 shows "7", and 0 hides the badge.
                fragment.mTvMsgNum.setText((msgNum > 99 ? "99+" : msgNum + ""));
            } else {
                fragment.mTvMsgNum.setVisibility(View.GONE);
            }
        }
    }

    private static final class DriveScoreTask  extends WeakVTask<MineNewFragment, Object, Object>{
        DriveScoreTask(MineNewFragment fragment){
            super(fragment);
        }
        @Override
        protected Object computeInBackground(Object param) {
            // Runs in the background and returns the last record fragment from the story service.
            // onResult checks the type of whatever comes back.
            MineNewFragment fragment = reference.get();
            return fragment.mStoryMgr.getLastResFrags();
        }

        @Override
        protected void onResult(Object result) {
            MineNewFragment fragment = reference.get();
            Resfrag resFrag = null;
            // A result that is not a Resfrag, including null, hides the drive card. A Resfrag
            // without a track leaves the record area unchanged.
            if (result instanceof Resfrag) {
                resFrag = (Resfrag) result;
                if (resFrag != null && resFrag.track != null) {
                    fragment.refreshRecordLayout(View.VISIBLE,fragment.mMeasureLayout.getVisibility());
                    MotionTrack updateTrack = resFrag.track;
                    // The "#" pattern prints no decimals, so a score of 87.6 shows as "88".
                    fragment.mTvDriveScore.setText(new DecimalFormat("#").format(updateTrack.score));

                    String startTrackTime = TimeUtils.format(updateTrack.createTime, DateFormateConstant.getLessSecond(),
                            true);
                    // The end time adds totalTime * 1000 to createTime, which treats totalTime as
                    // seconds and createTime as milliseconds.
                    String endTrackTime = TimeUtils.format((updateTrack.createTime + updateTrack.totalTime * 1000L),
                            DateFormateConstant.getLessSecond(), true);
                    if (!StringUtils.isEmpty(startTrackTime) && !StringUtils.isEmpty(endTrackTime)) {
                        // Both formatted strings are split at spaces into a date part and a time
                        // part. For start "D1 T1" and end "D1 T2" the label becomes "D1 T1-T2".
                        // When the dates differ, the label is the full start, a dash, and the full
                        // end.
                        String[] startTimes = startTrackTime.split(" ");
                        String[] endTimes = endTrackTime.split(" ");
                        if (startTimes[0].equals(endTimes[0])) {
                            endTrackTime = startTimes[0] + " " + startTimes[1] + "-" + endTimes[1];
                            fragment.mTvDriveTimeStamp.setText(endTrackTime);
                        }else{
                            endTrackTime = startTrackTime + "-" + endTrackTime;
                            fragment.mTvDriveTimeStamp.setText(endTrackTime);
                        }
                    }

                    String startStoryUnit = String.valueOf(fragment.getStrings(LengthUtils.getKmOrMileUnit()));
                    // totalMileage is divided by 1000 (12345 becomes 12.345), converted to km or
                    // miles, and shown with one decimal, followed by the matching unit in the
                    // smaller span.
                    fragment.mTvDriveMileage.setText(getAbsoluteText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(updateTrack.totalMileage / 1000.0F)), startStoryUnit));

                    // formatDuration returns a value and unit pair, which go to getAbsoluteText as
                    // text and unit.
                    String[] timeInfo = TimeUtils.formatDuration(updateTrack.totalTime * 1000L);
                    fragment.mTvDriveTime.setText(getAbsoluteText(timeInfo[0], timeInfo[1]));

                    fragment.mTvDriveAcceleration.setText(String.valueOf(updateTrack.accelerationNum));
                }
            }else{
                fragment.refreshRecordLayout(View.GONE,fragment.mMeasureLayout.getVisibility());
            }
        }

        /**
         * The number keeps the view's text size, and only the unit gets a 20-pixel
         * AbsoluteSizeSpan. For "12.3" plus "km", the span covers indices 4 to 6.
         */
        private SpannableStringBuilder getAbsoluteText(String text, String unit) {
            // 将标题内容格式化学
            SpannableStringBuilder styledText = new SpannableStringBuilder();
            styledText.append(text);
            // append returns the builder, so setSpan applies to the full string.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            styledText.append(unit).setSpan(new AbsoluteSizeSpan(20), text.length(), text.length() + unit.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return styledText;
        }
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.main_fragment_mine);
    }

    private void toTestActivity() {
    }

    @Override
    protected boolean e_() {
        return false;
    }
    
    private void qrCodeIntent(){
        // The dialog is built once and reused on later taps. It is shown in onPreExecute and
        // dismissed when the result arrives.
        if(waitingDialog == null) {
            waitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string.comm_con_waiting));
        }
        // The list query runs off the UI thread via SystemUtils.asyncTaskExec; onPostExecute then
        // runs on the UI thread and routes by the result.
        SystemUtils.asyncTaskExec(new AsyncTask(){
            @Override
            protected void onPreExecute() {
                waitingDialog.show();
            }
            @Override
            protected Object doInBackground(Object[] params) {
                return queryQrCodes(params);
            }
            @Override
            protected void onPostExecute(Object result) {
                showQrCodes((List<QRCodeListBean>)result);
            }
            protected List<QRCodeListBean> queryQrCodes(Object... params){
                return AppLib.getInstance().userMgr.qrCodeNao.queryQRCodeList();
            }
            protected void showQrCodes(List<QRCodeListBean> qrCodes){
                waitingDialog.dismiss();
                // A null list is treated as a network failure and shows a toast. A non-empty list
                // opens the code list. An empty list starts a ZXing scan using ScanQRCodeActivity
                // as the capture screen.
                if(qrCodes == null){
                    VLog.v(TAG, "mQRCodeListBeanList == null");
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                }else if(qrCodes.size() > 0){
                    startActivity(new Intent(getActivity(),QRCodeListActivity.class));
                }else{
                    new IntentIntegrator(getActivity()).setCaptureActivity(ScanQRCodeActivity.class).initiateScan();
                }
            }
        });
    }
}
