/*
 * Hosts the map frame of the playback screen, where the track is drawn, the current GPS state is
 * shown and a sport-detail panel can slide in. initMap must run first because it binds every view,
 * the map adapter and the PlaybackMapviewHandler, which takes track and location updates. GPS
 * state arrives through updateGpsInfo, which sets isGpsOk and then posts a message to the
 * WeakHandler; that handler shows or hides the "more" icon and dismisses a one-time tip popup
 * after a timer fires. Tapping the icon builds the detail fragment lazily in the activity given to
 * setmActivity, and later track, time, position and media-controller updates are forwarded to it
 * while it exists.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.PlayerSportDetailVerticalfragment;
import com.bririrex.app.ui.handlerbean.PlaybackMapviewHandler;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.VHorizontalListView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Frame view whose content view is a VMapView; visibility changes also pause or resume the map and
 * attach or detach the overlay layout.
 */
public class FrameMapView extends AbsFrameView<View> {
    public static final String TAG        = "FrameMapView";
    /**
     * Message code that makes the handler show or hide the "more" icon according to isGpsOk;
     * display sends it.
     */
    public static final int    HANDLER_ID = 0x0042;
    /**
     * Message code sent by the tip timer so the popup is dismissed by the handler, not by the
     * timer task.
     */
    private static final int    DISMISS_MORE_TIP_POP = 0x02;
    /** 地图控制 */
    private AbsMapAdapter                               mapCtrl;
    private VMediaController                            mediaCtrl;
    public ImageView                                    modeBtn;
    /**
     * Starts as NORMAL; initMap switches it to COMPASS and setContentMode switches it to FOLLOWING
     * for the small and hidden modes.
     */
    private MapConsts.VlocationMode                     curMode = MapConsts.VlocationMode.NORMAL;
    // 地图轨迹控制处理类
    public PlaybackMapviewHandler                       mapviewHandler;

    public View                                         gpsSportLayout;
    private ImageView                                   gpsStatusIv;
    private ImageView                                   sportMoreIv;
    public View                                         ivFrameMapGoneMap;
    private RelativeLayout                              rlContentLay; //地图上的
    private FrameLayout                                 sportDeltailFragment;
    private boolean                                     actionSwitch = false; //防止点击太快
    private PlayerSportDetailVerticalfragment           playerSportDetailVerticalfragment;
    private AbsActionbarActivity                        mActivity;

    private RelativeLayout                              shareUserSta;
    private TextView                                    shareUserNum;
    private MListAdapter                                userListadapter;
    
    private GpsStateInfo gpsStateInfo;


    private VTimer                                     moreTipTimer;
    private PopupWindow                                moreTipWindow;
    /**
     * Loaded from VParams in initMap with a default of true; showFirMoreTip clears it both here
     * and in VParams, so the tip appears only while the stored flag is still true.
     */
    private boolean                                    isFirstUserDetailMoreView = true;
    
    /**
     * Defaults to true until updateGpsInfo runs; it gates both the "more" icon and the first-use
     * tip.
     */
    private boolean                                    isGpsOk = true;
    private Context                                    context;
    private GpsTrack                                   gpsTrack;

    /**
     * Both message codes change views from handleMessage, so callers such as the timer task and
     * updateGpsInfo send messages instead of touching the views directly.
     */
    WeakHandler                                         handler = new WeakHandler<FrameMapView>(this) {
                                                                     @Override
                                                                     public void handleMessage(Message msg) {
                                                                         switch (msg.what) {
                                                                             case DISMISS_MORE_TIP_POP:
                                                                                 // Any exception raised while checking or dismissing
                                                                                 // the popup is only logged.
                                                                                 try {
                                                                                     if(moreTipWindow.isShowing()){
                                                                                         moreTipWindow.dismiss();
                                                                                     }
                                                                                 } catch (Exception e) {
                                                                                     VLog.e(TAG, e);
                                                                                 }

                                                                                 break;
                                                                             case HANDLER_ID:
                                                                                 // The icon is GONE, not just INVISIBLE, while GPS is
                                                                                 // not usable, and showFirMoreTip checks this
                                                                                 // visibility before showing its tip.
                                                                                 if(isGpsOk){
                                                                                     sportMoreIv.setVisibility(View.VISIBLE);
                                                                                 } else {
                                                                                     sportMoreIv.setVisibility(View.GONE);
                                                                                 }
                                                                                 break;
                                                                         }
                                                                     };
                                                                 };

    public FrameMapView(Context context) {
        super(context, -1);
    }

    public FrameMapView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public FrameMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, -1);
    }

    /**
     * Defers the icon update to the handler, so it runs when HANDLER_ID is handled rather than
     * inside updateGpsInfo.
     */
    private void display() {
        handler.sendEmptyMessage(HANDLER_ID);
    }

    @Override
    public void destroy() {
        // The timer is stopped before the handler is nulled, so no DISMISS_MORE_TIP_POP message
        // arrives afterwards. Every step is in one try block with an empty catch, so an exception
        // in an early step silently skips the steps after it.
        super.destroy();
        try {
            stopMoreTipTimer();
            if (moreTipWindow != null && moreTipWindow.isShowing()) {
                moreTipWindow.dismiss();
            }
            handler.destroy();
            // Clears pending messages and runnables, including the delayed tip check posted by
            // resume.
            handler.removeCallbacksAndMessages(null);
            mapviewHandler.destroy();
            mapCtrl.onDestroy();
            if (playerSportDetailVerticalfragment != null) {
                playerSportDetailVerticalfragment.onDestroy();
                playerSportDetailVerticalfragment = null;
            }
            handler = null;
            mActivity = null;
        } catch (Exception e) {
        }
    }

    /**
     * Must be called before the other public methods, since it assigns mapCtrl, mapviewHandler and
     * the view fields they use.
     */
    public void initMap(Context context) {
        this.context = context;
        curMode = MapConsts.VlocationMode.COMPASS;
        mapCtrl = ((VMapView) getContentView()).getAdapter();
        // 设置地图显示方式AID
        modeBtn = (ImageView) findViewById(R.id.location_mode_btn);
        // The handler receives the mode button and the offline-map button and drives them together
        // with the map adapter.
        mapviewHandler = new PlaybackMapviewHandler(context, mapCtrl, modeBtn, findViewById(R.id.btn_download_offline_map), false);

        gpsSportLayout = findViewById(R.id.gps_sport_layout);
        gpsStatusIv = (ImageView)findViewById(R.id.gps_status_iv);
        sportMoreIv = (ImageView)findViewById(R.id.iv_sport_more);
        ivFrameMapGoneMap=findViewById(R.id.iv_frame_map_gone_map);
        rlContentLay = (RelativeLayout)findViewById(R.id.rl_content_lay);
        sportDeltailFragment = (FrameLayout)findViewById(R.id.fragment_area_rl);
        // A persisted first-use flag; a missing value counts as true, so the tip is still due.
        isFirstUserDetailMoreView = (Boolean) VParams.getParam("app_first_use_player_detail_view_tagboolean", true);

        shareUserSta = (RelativeLayout)findViewById(R.id.dinbo_user_info_layout);
        shareUserNum = (TextView)findViewById(R.id.user_statistics_num);
        VHorizontalListView userListView = (VHorizontalListView)findViewById(R.id.horizontal_list_share_user);
        userListView.listView.setVerticalScrollBarEnabled(false);
        userListView.listView.setHorizontalScrollBarEnabled(false);
        userListadapter = new MListAdapter();
        userListView.setAdapter(userListadapter);
        // Fills the "n/10" counter only when the connected device is sharing, and leaves the text
        // untouched otherwise.
        initUserStaNum();
        // Runs after mapCtrl and modeBtn are set, because the setContentMode override uses both;
        // half_bottom turns gestures on and shows the mode button.
        setContentMode(AbsFrameView.MODE.half_bottom);
        
        initListener();
    }

    public void initUserStaNum(){
        Device curConnectDev = AppLib.getInstance().devMgr.getCurConnectDev();
        if (curConnectDev != null && curConnectDev.vodRelativeDev.isSharing()) {
            int size = curConnectDev.vodRelativeDev.shareInfo.getShareUserList().size();
            // For example, three users in the share list give the text "3/10".
            String num = size + "/10";
            shareUserNum.setText(num);
        }
    }

    /**
     * Applies the same negative top margin to the content layout and the GPS layout so they move
     * together; deltaY 120 sets both margins to -120, moving them up 120 px, and deltaY 0 puts
     * them back. Both layouts must carry RelativeLayout params for the casts to succeed.
     */
    public void moveUpMapView(int deltaY){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)contentLay.getLayoutParams();
        if(lp != null){
            lp.topMargin = -deltaY;
            contentLay.setLayoutParams(lp);
        }
        RelativeLayout.LayoutParams lpgps = (RelativeLayout.LayoutParams)gpsSportLayout.getLayoutParams();
        if(lpgps != null){
            lpgps.topMargin = -deltaY;
            gpsSportLayout.setLayoutParams(lpgps);
        }
    }
    private void initListener(){
        sportMoreIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止点击太快
                if(actionSwitch)
                    return;
                else
                    actionSwitch = true;
                // The fragment is built lazily from the current gpsTrack and mediaCtrl;
                // closeSportDetail nulls it, so each reopen after a close builds a new one.
                if(playerSportDetailVerticalfragment == null)
                    initPlayerSportFragment();

                // Needs mActivity from setmActivity; the fragment replaces whatever is in
                // fragment_area_rl and is put on the back stack, which closeSportDetail pops.
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fragment_area_rl, playerSportDetailVerticalfragment);
				ft.addToBackStack(null);
				ft.commitAllowingStateLoss();

                // The slide-in animation and hiding the mode button happen only when the container
                // is not already shown.
                if(sportDeltailFragment.getVisibility() != View.VISIBLE){
                    sportDeltailFragment.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right));
                    sportDeltailFragment.setVisibility(View.VISIBLE);
                    modeBtn.setVisibility(View.GONE);
                    // Sends the latest GPS state to the fragment 500 ms later through the
                    // application's UI handler, after the transaction is committed; the null check
                    // covers a panel closed within that time.
                    VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playerSportDetailVerticalfragment != null) {
                                playerSportDetailVerticalfragment.updateGpsInfo(gpsStateInfo);
                            }
                        }
                    },500);
                }
                actionSwitch = false;
            }
        });
        ivFrameMapGoneMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the setVisibility override, so hiding the map this way also pauses
                // the map and detaches rlContentLay.
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * The close callback tears the panel down and brings back the mode button that the open path
     * hid.
     */
    private void initPlayerSportFragment(){
        playerSportDetailVerticalfragment = new PlayerSportDetailVerticalfragment(gpsTrack,mediaCtrl);
        playerSportDetailVerticalfragment.setCloseDetailCallback(new PlayerSportDetailVerticalfragment.CloseDetailCallback() {
            @Override
            public void callBack() {
                closeSportDetail();
                modeBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pops the back stack entry added on open, removes the fragment explicitly, and drops the
     * reference so the next tap creates a fresh fragment with the current track.
     */
    private void closeSportDetail(){
        FragmentManager fm = mActivity.getSupportFragmentManager();
        fm.popBackStack();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(playerSportDetailVerticalfragment);
        ft.commitAllowingStateLoss();
        playerSportDetailVerticalfragment.onDestroy();
        playerSportDetailVerticalfragment = null;
        // Exit animation set, then the container emptied and hidden; the next open sees it as not
        // visible and animates it in again.
        sportDeltailFragment.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_exit_toright));
        sportDeltailFragment.removeAllViews();
        sportDeltailFragment.setVisibility(View.GONE);

    }

    private void showFirMoreTip(){
        // The tip is shown only while the activity is still running and shown, the first-use flag
        // is set, the "more" icon is visible and GPS is usable; the popup is anchored on that
        // icon.
        if(context != null && context instanceof AbsActionbarActivity
            && !((AbsActionbarActivity)context).isFinishing()
            && ((AbsActionbarActivity)context).isActivityShow()
            && isFirstUserDetailMoreView == true 
            && sportMoreIv.getVisibility() == View.VISIBLE && isGpsOk){
            isFirstUserDetailMoreView = false;
            // Persisted at once, so the tip does not come back on a later initMap even if this
            // popup is dismissed early.
            VParams.putParam("app_first_use_player_detail_view_tagboolean", false);
            View tipView = View.inflate(context, R.layout.sport_player_detail_view_tip, null);
            moreTipWindow = new PopupView().showActionMiddleWindow(context, sportMoreIv, tipView, 0);
            startMoreTipTimer();
        }
    }
    private void startMoreTipTimer() {
        // Any earlier timer is cancelled first, so only one dismissal is ever pending.
        stopMoreTipTimer();
        moreTipTimer = new VTimer("more_tip_timer");
        moreTipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fires 5000 ms after scheduling; the popup is dismissed when the handler receives
                // the message.
                handler.sendEmptyMessage(DISMISS_MORE_TIP_POP);
            }
        }, 5000);
    }

    private void stopMoreTipTimer() {
        // The null check lets destroy and startMoreTipTimer call this whether or not a timer
        // exists; the field is nulled after cancel and purge.
        if (moreTipTimer != null) {
            moreTipTimer.cancel();
            moreTipTimer.purge();
            moreTipTimer = null;
        }
    }

    @Override
    public void onFrameSwap(int direction, int oldMode, int newMode) {
        // Only a swap to mode 0 while this frame is full shrinks it to the small top-right mode;
        // any other combination leaves the mode unchanged.
        if (newMode == 0 && this.getContentMode() == MODE.full) {
            setContentMode(MODE.small_right_top);
        }
    }

    @Override
    public void onLowMemory() {
        mapCtrl.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapCtrl.onSaveInstanceState(outState);
    }

    @Override
    public void pause() {
        // Exceptions from pausing the map are swallowed without logging.
        try {
            mapCtrl.onPause();
        } catch (Exception e) {
        }
    }

    /**
     * Stored so a fragment created later gets this track; an existing fragment gets it only while
     * it is visible.
     */
    public void refreshGpsTrack(GpsTrack gpsTrack){
        this.gpsTrack = gpsTrack;
        if (playerSportDetailVerticalfragment != null && playerSportDetailVerticalfragment.isVisible()) {
            playerSportDetailVerticalfragment.refreshGpsTrack(gpsTrack, mediaCtrl);
        }
    }
    @SuppressWarnings("deprecation")
    public void refreshShareData(){
        // Refreshes the counter text, then re-reads the share list so the horizontal list redraws
        // with current users.
        initUserStaNum();
        userListadapter.setData();
        userListadapter.notifyDataSetChanged();
    }
    @Override
    public void resume() {
        try {
            mapCtrl.onResume();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // The tip check runs 2 s after resume and re-checks the activity state and icon visibility
        // at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFirMoreTip();
            }
        }, 2000);
    }

    @Override
    public void setContentMode(MODE mode) {
        // Small and hidden modes turn off all gestures, hide the mode button with the follow icon
        // set, and force FOLLOWING location mode on the map; every other mode turns gestures on
        // and shows the button. The parent records the mode only after these changes.
        if (mode == MODE.small_right_top || mode == MODE.hide) {
            // 关闭所有的手势
            mapCtrl.setAllGesturesEnabled(false);
            modeBtn.setImageResource(R.drawable.mapmode_sel_follow);
            modeBtn.setVisibility(View.GONE);
            // 切换到跟随模式
            curMode = MapConsts.VlocationMode.FOLLOWING;
            this.mapCtrl.setMyLocationConfigeration(curMode, true, null);
        } else {
            // 开启所有的手势
            mapCtrl.setAllGesturesEnabled(true);
            modeBtn.setVisibility(View.VISIBLE);
        }
        super.setContentMode(mode);
    }

    /**
     * 设置媒体控制器
     * 
     * @param mediaCtrl
     */
    public void setMediaCtrl(VMediaController mediaCtrl) {
        // Kept for a fragment created later and passed on to one that already exists.
        this.mediaCtrl = mediaCtrl;
        if (playerSportDetailVerticalfragment != null) {
            playerSportDetailVerticalfragment.setMediaCtrl(mediaCtrl);
        }
    }

    public void setPlayTime(long time) {
        // Play time is dropped while no detail fragment exists.
        if (playerSportDetailVerticalfragment != null) {
            playerSportDetailVerticalfragment.updateTime(time);
        }
    }
    public void setShareUserListVisibility(boolean isVisible){
        if(isVisible)
            shareUserSta.setVisibility(View.VISIBLE);
        else
            shareUserSta.setVisibility(View.GONE);
    }

    /**
     * Delegates drawing of the file's track to the map handler; needFitTrack is passed through
     * unchanged.
     */
    public void setTrackByFile(OptionLine optionLine, List<TrackPointData> allPointList, boolean needFitTrack) {
        mapviewHandler.setTrackByFile(optionLine, allPointList, needFitTrack);
    }

    @Override
    public void setVisibility(int visibility) {
        // rlContentLay is attached to contentLay only while the frame is visible; the indexOfChild
        // checks keep it from being added twice or removed when absent. Showing resumes the map
        // and hiding pauses it before the parent's visibility changes.
        if (visibility == View.VISIBLE) {
            resume();
            if(contentLay.indexOfChild(rlContentLay) == -1)
                contentLay.addView(rlContentLay);
        } else {
            pause();
            if(contentLay.indexOfChild(rlContentLay) != -1)
                contentLay.removeView(rlContentLay);
        }
        super.setVisibility(visibility);
    }

    public void setmActivity(AbsActionbarActivity mActivity){
        this.mActivity = mActivity;
    }

    public void updateGpsInfo(GpsStateInfo gpsStateInfo){
        this.gpsStateInfo = gpsStateInfo;

        if (gpsStateInfo != null) {
            // Mapping used here: state 1 shows the disabled icon with GPS counted usable, states 0
            // and 3 hide the icon and mark GPS unusable, and any other value shows the normal icon
            // with GPS usable.
            switch (gpsStateInfo.state) {
                case 1:
                    isGpsOk = true;
                    gpsStatusIv.setVisibility(View.VISIBLE);
                    gpsStatusIv.setImageResource(R.drawable.gps_status_disable);
                    break;
                case 0:
                case 3:
                    gpsStatusIv.setVisibility(View.GONE);
                    isGpsOk = false;
                    break;
                default:
                    isGpsOk = true;
                    gpsStatusIv.setVisibility(View.VISIBLE);
                    gpsStatusIv.setImageResource(R.drawable.gps_status_nor);
                    break;
            }
        } else {
            // A null state is handled like states 0 and 3.
            gpsStatusIv.setVisibility(View.GONE);
            isGpsOk = false;
        }

        // Posts HANDLER_ID so the "more" icon follows the new isGpsOk value.
        display();
    }

    public void updateLocation(GpsRmcInfo gpsRmcInfo) {
        // The fragment receives the RMC record only while it is visible; the map gets the position
        // whether or not the fragment exists, but a null record skips the map update.
        if (playerSportDetailVerticalfragment != null && playerSportDetailVerticalfragment.isVisible()) {
            playerSportDetailVerticalfragment.refreshGpsRmcInfo(gpsRmcInfo);
        }
        if(gpsRmcInfo != null){
            updateLocation(gpsRmcInfo.getLatLng());
        }
    }

    /**
     * 更新自己位置信息
     * 
     * @param latLng
     */
    public void updateLocation(VLatLng latLng) {
        mapviewHandler.updateLocation(latLng);
    }
    
    /**
     * Supplies the horizontal list of users who share the connected device; it starts from an
     * empty list and takes the device's share list only when the device is sharing.
     */
    class MListAdapter extends VHorizontalListView.Adapter implements OnClickListener {
        private List<User> shareUserList;

        public MListAdapter() {
            shareUserList = new ArrayList<User>();
            Device curConnectDev = AppLib.getInstance().devMgr.getCurConnectDev();
            if (curConnectDev != null && curConnectDev.vodRelativeDev.isSharing()) {
                // Keeps a reference to the device's list instead of copying it, so the adapter
                // shows whatever that list holds at the next redraw.
                shareUserList = (List) curConnectDev.vodRelativeDev.shareInfo.getShareUserList();
            }
        }

        @Override
        public int getCount() {
            return shareUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return shareUserList.get(position);
        }

        @Override
        public View getView(int position, View convertView) {
            Holder hodler = null;
            if (convertView == null) {
                hodler = new Holder();
                convertView = View.inflate(VApplication.getContext(), R.layout.device_share_user_list_item, null);
                hodler.coverView = (CircleNetworkImageView)convertView.findViewById(R.id.share_user_cover);
                hodler.nameView = (TextView)convertView.findViewById(R.id.share_user_name);
                convertView.setTag(hodler);
            } else {
                hodler = (Holder)convertView.getTag();
            }
            User shareUser = (User)getItem(position);
            // Cover image loaded by Glide into the round image view; the nickname is set directly.
            GlideUtils.loadImage(shareUser.coverPath, hodler.coverView);
            hodler.nameView.setText(shareUser.nickName);
            return convertView;
        }

        @Override
        public void onClick(View v) {
        }

        @SuppressWarnings("deprecation")
        public void setData() {
            Device curConnectDev = AppLib.getInstance().devMgr.getCurConnectDev();
            if (curConnectDev != null && curConnectDev.vodRelativeDev.isSharing()) {
                shareUserList = (List) curConnectDev.getCurConnectDev().vodRelativeDev.shareInfo.getShareUserList();
            }
        }
    }
    /**
     * Caches a row's cover and name views so a reused row skips findViewById.
     */
    static class Holder {
        CircleNetworkImageView coverView;
        TextView nameView;
    }

}
