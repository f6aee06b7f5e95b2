/*
 * Drives a camera player between live view and recorded playback around a time seek bar: at its
 * maximum the bar means live, and any lower progress means a recorded moment. User drags, status
 * events from the live service and direct calls all end in playbackLiveSwitch, which asks
 * PlaybackSwitcher for the stream and then updates curLiveMode, the title, the 2K controls and, on
 * one platform, other downloads. updateStausWhenLive must run first with a device, because it
 * creates the switcher and registers the listener that feeds progress and list events back through
 * the handler. Seek popups are placed from the bar progress, the orientation and the virtual bar
 * height last reported by onGpsStatusChange.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VFolder;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.bz.livemgr.service.LiveVideoService;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.dialog.CaptureProgressDlg;
import com.bririrex.vcameraclient.R;

import java.io.IOException;

import org.videolan.libvlc.EventHandler;

/**
 * 直播视频播放控制器
 */
public abstract class LiveMediaCtrller extends VMediaController {
    private static final String TAG = "LiveMediaCtrller";
    public static final int LIVE_MODE = 1;
    public static final int PLAYBACK_MODE = 2;
    public static final int PARAMS_RECORD_SIZE = 1; // 设备参数：录像清晰度
    
    public static final int MODE_DISPLAY = 3;//显示界面
    public static final int MODE_CAPTURE_SIZE = 4;//拍照
    public static final int MODE_GRAPHIC_LIVE = 5; // 秀息预览
    public static final int MODE_TV = 6; // 画面微调
    public static final int MODE_NVT_GSENSOR = 7;//重力感灵敏度
    public static final int MODE_PIC_ON_VIDEO = 14;//图片叠加
    
    public static final int MODE_RECORD_INTERVAL_TIME = 8;//循环录像
    
    public static final int SWITCH_MIC = 9;//录音开关
    
    public static final int SWITCH_MOTION_DET = 10;//移动侦测开关
    public static final int SWITCH_DATE_IMPRINT = 11;//日期字符叠加开关
    public static final int SWITCH_WDR = 12;//宽动态开关   
    public static final int SWITCH_REC = 13;//录像开关
	
	//事件总线其他命令码(上层程序通过命令码做不同的弹框处理)
    public static final int CMD_PLAYBACK_LIST_CHANGED = 15;//回放文件列表发生改变
    public static final int CMD_PLAYBACK_TIME_CHANGED = 16;//回放文件时间跳变
    public static final int CMD_PLAYBACK_STATUS_UPDATE = 17;//播放器状态更新
    
    /**
     * -1 until the first status update or successful switch; any value other than PLAYBACK_MODE
     * counts as preview in isPreviewMode.
     */
    public int curLiveMode = -1;
    protected PlaybackSwitcher playbackSwitcher;
    public boolean isShowFullDate = false;
    /**
     * Reset to 0 every time playProgressUpdate moves the bar.
     */
    private long lastPlayerChangePos = 0; // 上个播放变化的进度位置
    /**
     * Progress of the last successful switch: the bar value for playback, or Integer.MAX_VALUE
     * after switching to live. replayMedia reuses it.
     */
    protected int lastSeekProgress = 0;
	  //2k设备控制栏
    protected LinearLayout controlLayout2K;    
    protected RelativeLayout cropLayout;
    protected ImageView devResMenu;
    protected PopupWindow popWindow;

    private TextView rxTextview;
    private VTimer rxTimer;
    private long lastRxBytes = 0, lastTime = 0;;
    private String curRxpresec="0KB/S";
    
    public Device mdev;
    public TrackService trackMgr;
    
    public long playbackDate = 0;
    private boolean isFistShowPopWindow = true;
    private TextView resNumText;
    private View infoPopView, imgPopView;
    private PopupWindow seekBarPopWindowInof, seekBarPopWindowImg;
    private ImageView settingMenu;
    
    /**
     * Sent as arg2 of handler message 2 to tell where a time update came from.
     */
    public static final int UPDATE_TIME_FROM_THUMB = 0;
    public static final int UPDATE_TIME_FROM_BAR = 1;
    public static final int UPDATE_TIME_FROM_SHOW = 2;
    
    protected LiveVideoService liveService;
	protected DeviceService deviceService;
    /**
     * Registered under key 1 by updateStausWhenLive; only playback list events do anything.
     */
    private ILiveStateListener liveListener = new ILiveStateListener() {
		@Override public void recFrameData(int channel, CacheBitmap bm) {
		}
		@Override public void liveVideoStarted(int reason, int channel) {
		}
		@Override public void liveVideoEnd(int reason, int channel) {
		}
		@Override public void playbackListUpdate(int type, Object obj) {
		    VLog.v(TAG, "eventType:"+type+",obj:"+obj);
			// Type 1 moves the bar to the start time of the reported file. Types 0, 3 and 2
			// forward the object to the handler under the CMD_PLAYBACK_* codes. Any other type is
			// dropped.
			if(type == 1){
				PlaybackFileInfo playerPlayback = (PlaybackFileInfo)obj;
				playProgressUpdate(playerPlayback.startTime);
			}else if(type == 0){//发给业务层
			  Message msg=Message.obtain();
			  msg.what=CMD_PLAYBACK_LIST_CHANGED;
			  msg.obj=obj;
			  handler.sendMessage(msg);
			}else if(type == 3){
			    Message msg=Message.obtain();
			    msg.what=CMD_PLAYBACK_TIME_CHANGED;
			    msg.obj=obj;
			    handler.sendMessage(msg);
			}else if(type == 2){//回放状态更新
			    Message msg=Message.obtain();
			    msg.what=CMD_PLAYBACK_STATUS_UPDATE;
			    msg.obj=obj;
			    handler.sendMessage(msg);
			}
		}
    };
    protected NetworkSwitchListener networkListener = new NetworkSwitchListener() {
        @Override
        public void onInternetConnected(WifiHandler wifiHandler) {
        }

        @Override
        public void onCameraWifiConnected(final Device device) {
        }

        @Override
        public void onCameraWifiDisconnected(boolean isCameraWifi) {
            // Only losing the camera's own Wi-Fi stops the stream; other disconnects leave it
            // playing.
            if (isCameraWifi) {
                stopNetworkPlaying();
            }
        }

    };
    
    /**
     * Given to PlaybackSwitcher.playBackAction for sport-type devices and called with the
     * SearchPlayPoint of the playback file that was found.
     */
    protected VCallBack playbackCallBack = new VCallBack() {
        @Override
        public Object callBack(final Object param) {
            // Returns false at once when the player dial is off in config or there is no
            // sportHolder. Otherwise the work is posted to the handler and true is returned before
            // that work runs.
            if(!AppLib.getInstance().configMgr.config.isShwoPlayerDial || sportHolder==null){
                return false;
            }
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    PlaybackSwitcher.SearchPlayPoint data=(PlaybackSwitcher.SearchPlayPoint)param;
                    // Stays -1, so the type 7 branch is skipped, unless the file name gives
                    // compression ratio 1.
                    int analysisProtoType=-1;
                    if(PlaybackFileInfo.getCompressRaitoByName(FileUtils.getFileName(data.url)) == 1 ){
                        analysisProtoType=SportHandHelper.isHasPictureVideoData(mdev, data.url);
                    }
                    String videoNameNoExByPath=SportUtils.getVideoNameNoExByPath(data.url);
                    // Moment in the file: the creation time parsed from the name plus the point's
                    // offset, in the units SportUtils returns. For example, creation 1000 plus
                    // offset 30 gives 1030.
                    long sbulscationTime=SportUtils.getVideoCreateTimeByName(videoNameNoExByPath)+data.offset;
                    // Created on first use with sportHolder.a and the player, then reused on later
                    // calls.
                    if(sportHandlerMgr==null){
                        sportHandlerMgr=new SportHandlerMgr(sportHolder.a,null,player);
                     }
                    // Reset to the new start time on every call, whichever branch follows.
                    sportHandlerMgr.clearData(sbulscationTime);
                    // Type 7 parses the file's data for preview. Any other type, including -1,
                    // marks the holder as having no data and hides sportHolder.a.
                    if(analysisProtoType==7){
                        sportHolder.b=true;
                        sportHandlerMgr.setNeedShowTotal(false);
                        sportHandlerMgr.setSportType(1);
                        sportHandlerMgr.setRefreshCount(10);
                        sportHandlerMgr.AnalysisSrDataPreview(mdev, data.url, sbulscationTime, false, new VCallBack() {
                            @Override
                            public Object callBack(Object param) {
                                Boolean hasData=(Boolean)param;
                                if(!hasData){
                                    sportHolder.a.setVisibility(View.GONE);
                                }
                                sportHolder.b=hasData;
                                // Result is true only in playback mode while landscape.
                                return !isPreviewMode()&isLandscape;
                            }
                        });
                    }else if(sportHandlerMgr!=null){
                        sportHandlerMgr.setHasSprotData(false);
                        sportHolder.b=false;
                        sportHolder.a.setVisibility(View.GONE);
                    }
                }
            });
            return true;
        }
    };
    
	/**
	 * Takes the live and device services from the AppLib singleton; no device is set until
	 * updateStausWhenLive runs.
	 */
	public LiveMediaCtrller(AbsActionbarActivity activity, AbsMediaPlayerLib player, View rootView) {
		super(activity, player, rootView, false);
        this.liveService = AppLib.getInstance().liveMgr;
        this.deviceService = AppLib.getInstance().devMgr;
	}
	
    //获取设备资源图标角标值
    private void setVFolder() {
        // Looks up the folder in a VTask and stores it as devResMenu's tag, which onClick reads to
        // open the album. Uses mdev itself when the current device is a post camera, otherwise the
        // current device.
        new VTask() {
            @Override
            protected Object doBackground(Object param) {
                return AppLib.getInstance().localResMgr.photosModeHandler.getFolderByDevice(mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev());
            }

            @Override
            protected void doPost(Object result) {
                VFolder vf = (VFolder) result;
                devResMenu.setTag(vf);
            }
        };
    }
    
    public void onStartTrackingTouchExt(SeekBar bar) {
        // 拖动之前停止所有定时策略
        isSeeking = true;
        // Pending messages 3 and 2 are dropped so that no earlier queued one runs during the drag.
        seekTick = 0;
        handler.removeMessages(3);
        handler.removeMessages(2);
        
        Message newMsg = handler.obtainMessage();
        newMsg.what = 2;
        // Date at the current progress, narrowed to int. A result of 0 is replaced by the current
        // time in epoch seconds.
        newMsg.arg1 = (int) ((TimeSeekbar) seekBar).getCurDateByProgress(seekBar.getProgress());
        if(newMsg.arg1 == 0)newMsg.arg1=(int) (System.currentTimeMillis() / 1000);
        newMsg.arg2 = UPDATE_TIME_FROM_BAR;
        handler.sendMessage(newMsg);
      
        dismissPopView();
   }
	
    public void onStopTrackingTouchExt(SeekBar seekBar) {
        // Date -1 makes the target date come from the progress where the drag ended. Afterwards
        // the crop bar is swapped in when enabled, and the seek popups are shown.
        this.seekPlayback(seekBar.getProgress(), -1, true);
        if(isShowTimeCropBar && timeCropSeekBar!=null){
            timeCropSeekBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.INVISIBLE);
            dismissPopView();
        }
        VLog.v(TAG, "onStopTrackingTouchExt");
        showSeekBarPopView();
    }

    /**
     * Restarts message 3 at once, switches the stream only when the controller is shown and
     * isForceSeek is set, then restarts message 1. Removing before sending keeps a single pending
     * copy of each from this path.
     */
    protected void seekPlayback(int seekProgress, long date, boolean isForceSeek) {
        // 变化进度条,恢复计时器
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
        if (isShowing() && isForceSeek) {
            playbackLiveSwitch(seekProgress, date);
        }
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    // 没有设备时，改变状态调用此函数；有设备时直接更新设备状态
    public void updateStausWhenLive(Device dev) {
        // 注销前一次的监听广播
        if(mdev!=null){
            AppLib.getInstance().liveMgr.unRegisteLiveListener(1);
        }  
        // Passing null clears mdev and leaves no listener registered. A non-null device gets a
        // fresh PlaybackSwitcher and the listener again under the same key 1.
        mdev = dev;
        if (dev == null) return;
        playbackSwitcher = new PlaybackSwitcher(player,mdev,GlobalConfig.isPlaybackUseProxy);
        // 尽快注册直播监听广播的接受
        AppLib.getInstance().liveMgr.registeLiveListener(1, liveListener);
    }

    /**
     * 停止播放或视频发生切换不需要切换到直播
     */
    @Override
    public void removePalyerEventHandler(EventHandler eventHandler) {
        super.removePalyerEventHandler(eventHandler);
        // Also clears the switcher's live flag when a switcher exists.
        if (playbackSwitcher != null) {
            playbackSwitcher.cleanLiveFlag();
        }
    }

    /**
     * 状态标志改变
     */
    public void updatePlaybackStatus(ILiveStateListener.PLAYBACK_STATUS playStatus, boolean needHandle) {
        // The bars move only on a real mode change, so a repeated identical status keeps the
        // current position. Live puts the bars at the maximum; playback puts them at the status's
        // playtime.
        switch (playStatus) {
        case live:
            if (curLiveMode != LIVE_MODE) {
                seekBar.setProgress(seekBar.getMax());
                progressBar.setProgress(seekBar.getMax());
            }
            curLiveMode = LIVE_MODE;
            break;
        case playback:
            if (curLiveMode != PLAYBACK_MODE) {
                seekBar.setProgress(((TimeSeekbar) seekBar).getProgressByDate(playStatus.playtime));
                progressBar.setProgress(((TimeSeekbar) seekBar).getProgressByDate(playStatus.playtime));
            }
            curLiveMode = PLAYBACK_MODE;
            break;
        default:
            break;
        }
        updateVideoTitle("");
        hideOrShow2Kcontrol();
        // With needHandle, a live status triggers a switch at Integer.MAX_VALUE. That value is at
        // or above any maximum, so it selects live.
        if (needHandle) {
            if (curLiveMode == LIVE_MODE) {
                playbackLiveSwitch(Integer.MAX_VALUE, -1);
            } else if (curLiveMode == PLAYBACK_MODE) {
            }
        }
    }

    /**
     * 播放过程中更新播放进度
     */
    public void playProgressUpdate(long date) {
        int progress = (int)((TimeSeekbar) seekBar).getProgressByDate(date);
        lastPlayerChangePos = 0;
        seekBar.setProgress(progress);
        progressBar.setProgress(progress);
    }

    /**
     * Only in playback mode does this request a switch to live and return true. It returns false
     * when already live or before any mode is set.
     */
    public boolean turn2LivePlay() {
        if (curLiveMode == PLAYBACK_MODE) {
            playbackLiveSwitch(seekBar.getMax(), -1);
            return true;
        }
        return false;
    }

    /**
     * 从直播切换到指定时间，相应更新进度条和播放流地址
     */
    public void replayMedia(long date) {
        // Does nothing while the activity is not shown; otherwise switches at the last seek
        // progress with the given date.
        if(activity.isActivityShow()){
            playbackLiveSwitch(this.lastSeekProgress, date);
        }
    }

    /**
     * seekBar到达最大切换到直播，seekBar中间进度切换到回放
     */
    public void playbackLiveSwitch(final int seekProgress, final long date) {
        VLog.v(TAG, "play back or live switch.");
        // onPreExecute captures the bar maximum and the date for seekProgress, doBackground runs
        // switchMode, and its Boolean goes to onSwitchFinished. The bar stays disabled in between,
        // so no new drag can start a second switch.
        new VTask() {
            int maxProgress;
            long curDate;
            @Override
            protected Object doBackground(Object param) {
                return switchMode(param);
            }

            @Override
            protected void doPost(Object result) {
                onSwitchFinished((Boolean)result);
            }

            @Override
            protected void onPreExecute() {
                seekBar.setEnabled(false);
                //一定要放在这里，如果切录像给的进度是控制栏的最大进度 到了doBackground的时候就已经切成录像了 不是有效的maxProgress
                maxProgress = seekBar.getMax();
                curDate = ((TimeSeekbar) seekBar).getCurDateByProgress(seekProgress);
            }

            protected Boolean switchMode(Object param) {
                // 切播放或直播
                if (seekProgress >= maxProgress) {
                    // Example: with maximum 1000, progress 1000 or Integer.MAX_VALUE selects live,
                    // while progress 400 selects playback at the date for 400. The live fields
                    // change only if toLive succeeds.
                    if(playbackSwitcher.toLive(videoPath)){
                        lastSeekProgress = Integer.MAX_VALUE;
                        setPlaytime(Integer.MAX_VALUE, 0);
                        curLiveMode = LIVE_MODE;
                    }
                } else {
                    // Clean-up for playback: the sport value layout is collapsed to 0 by 0 and the
                    // seek popups are closed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(sportHolder!=null){
                                ViewGroup.LayoutParams layoutParams = sportHolder.frameSurface.sportValueLayout.getLayoutParams();
                                layoutParams.width = 0;
                                layoutParams.height = 0;
                                sportHolder.frameSurface.sportValueLayout.setLayoutParams(layoutParams);
                             }
                            dismissPopView();
                            
                        }
                    });
                    long switchDate = date;
                    // -1 means no explicit date, so the date derived from the progress is used.
                    if (-1 == switchDate) {
                        switchDate = curDate;
                    }
                    // Only sport type 1 devices get a playback callback registered before the
                    // switcher looks for the file.
                    int sprot_type=VerConstant.supportSportType(mdev.getCurOprDev().model);
                    if(sprot_type==1){
                        // In BelteTix app mode no callback is passed, so the sport overlay is not
                        // fed.
                        playbackSwitcher.playBackAction(GlobalConfig.appMode==GlobalConfig.APP_MODE.BelteTix?null:playbackCallBack);
                    }
                    VLog.v(TAG, "switch playback ----seekProgress----:" + seekProgress + ",switch to data:" + switchDate);
                    // Finds the playback point for switchDate. A null result leaves the mode,
                    // lastSeekProgress and play time unchanged.
                    PlaybackSwitcher.SearchPlayPoint item = playbackSwitcher.toPlayback(curLiveMode,switchDate);
                    if (item != null) {
                        lastSeekProgress = seekProgress;
                        setPlaytime(switchDate, item.offset);
                        curLiveMode = PLAYBACK_MODE;
                    }
                }
                return true;
            }
            
            // Hides sportHolder.a when live, re-enables the bar, updates the title, tells the live
            // service the new mode and clears isSeeking. It then refreshes the 2K controls and
            // applies the download rule for the new mode.
            protected void onSwitchFinished(Boolean wasSwitchSuccessed) {
               if (curLiveMode == LIVE_MODE) {
                 if (sportHolder != null) {
                     sportHolder.a.setVisibility(View.GONE);
                 }
               }
                seekBar.setEnabled(true);
                if (!wasSwitchSuccessed) {
                    VLog.e(TAG, "playSeekBar playbackLiveSwitch falied.");
                }else{
                    updateVideoTitle(videoName);
                    liveService.notifyMessage(851970, curLiveMode==PLAYBACK_MODE?ILiveStateListener.PLAYBACK_STATUS.playback:ILiveStateListener.PLAYBACK_STATUS.live);
                }

                isSeeking = false;
                hideOrShow2Kcontrol();
                //播放的时候停止其他资源下载
                stopOtherResourceDownloading(null, false);
            }
        };
    }

    /**
     * 该功能只针对miniOne设备（LiteOS平台）
     * 回放时停止其他资源的下载
     * 如果要销毁下载任务或者暂停下载 （实时或者视频下载）， 需传入一个listener来主要停止的时机
     * @param listener 锁视频下载的停止监听
     * @param isDestoryed 是否同时停止缩略图下载
     * @return 是否已处理锁视频下载
     */
    private boolean stopOtherResourceDownloading(DeviceDownloadMgr.OnDownLoadStopLitener listener, boolean isDestoryed){
        // Acts only with a connected device, in playback, on a LiteOS platform; in every other
        // case it returns false and changes nothing.
        if(mdev != null && mdev.getCurConnectDev() != null){
            if(curLiveMode == PLAYBACK_MODE && VerConstant.isLiteOsPlatform(mdev)){//miniOne 回放时不下载其他资源
                VLog.v(TAG, "device is miniOne and now playback, stop other resource download without thumb");
                //设置只正常下载视频，不下载缩略图
                final VRunnable runnable = new VRunnable("setSuperDownloadEnable") {
                    
                    @Override
                    public void vrun() {
                        // Enables super download on the connected device through a VRunnable
                        // started here.
                        AppLib.getInstance().devMgr.setSuperDownloadEnable(mdev.getCurConnectDev(), true);
                    }
                };
                runnable.start();
                if(isDestoryed){
                    //停止缩略图下载
                    PlaybackMgr deviceMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev.getCurConnectDev());
                    if(deviceMgr != null){
                        deviceMgr.stopDownloadThumbTask();
                    }
                    // For hardware-associated pairs, the partner's thumbnail task is stopped too:
                    // mdev itself when the current device is the post camera, otherwise the slave
                    // device.
                    if(mdev.isAssociateByHard()){
                        if(mdev.getCurOprDev().isPostCamDev()){
                            deviceMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev);
                        }else {
                            deviceMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev.getSlaveDev());
                        }
                        if(deviceMgr != null){
                            deviceMgr.stopDownloadThumbTask();
                        }
                    }
                }
                if(!mdev.isAssociated()){
                    // Without any association, the download manager's downloads are stopped.
                    AppLib.getInstance().localResMgr.downMgr.stop(null);
                }
                //暂停锁视频下载
                DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mdev.getCurOprDev());
                if(deviceDownloadMgr != null){
                    deviceDownloadMgr.onStartDownLoadLockVideo(listener);
                    if(mdev.isAssociateByHard()){
                        if(mdev.getCurOprDev().isPostCamDev()){
                            deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mdev);
                        }else {
                            deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mdev.getSlaveDev());
                        }
                        if(deviceDownloadMgr != null){
                            deviceDownloadMgr.onStartDownLoadLockVideo(null);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

   
    /**
     * 控制2k控制栏显示隐藏
     */
    private void hideOrShow2Kcontrol() {
        // Needs mdev set. The 2K bar shows only in playback on a device with both 2K and
        // small-stream support, and the crop layout is updated only when the bar shows.
        boolean isVisual=mdev.getCurOprDev().isSuport2K()&&mdev.getCurOprDev().isSuportSmallStream();
        if (isVisual&&curLiveMode == PLAYBACK_MODE) {
            this.controlLayout2K.setVisibility(View.VISIBLE);
            if(cropLayout!=null){
                cropLayout.setVisibility(GlobalConfig.isSupportVideoCrop()?View.VISIBLE:View.GONE);
            }
        }else{
            this.controlLayout2K.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.menu_dev_res:
            // The tag is a VFolder set by onPerformClick or setVFolder; a missing or different tag
            // does nothing.
            Object obj = v.getTag();
            if (obj != null && obj instanceof VFolder) {
                openAlbum((VFolder) obj);
            }
            break;
        case R.id.menu_pic_on_video:
            break;
        case R.id.menu_player_setting:
            // Settings open for mdev itself when the current device is the post camera, otherwise
            // for the current device.
            openPlayerSetting(this.mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev());
            break;
        }
    }

    @Override
    public void updateVideoTitle(String title) {
        // super sets the title first, then titleView is overwritten with videoName plus a mode
        // label, so the title argument only reaches super.
        super.updateVideoTitle(title);
        String playStr = "";
        String str="";
        // Car versions use different label strings for the same two modes.
        if(GlobalConfig.isCarVersion()){
             playStr = curLiveMode == PLAYBACK_MODE ? activity.getResources().getString(R.string.playback) : activity.getResources()
                     .getString(R.string.player_live);
        }else{
             playStr = this.curLiveMode == PLAYBACK_MODE ? activity.getResources().getString(R.string.play_live_video_play_backing) : activity
                     .getResources().getString(R.string.play_live_video_play_live);
        }
        str=videoName+" "+playStr;
        titleView.setText(str);

        playbackTag.setVisibility(curLiveMode == PLAYBACK_MODE ? View.VISIBLE : View.GONE);
    }

    public void stopNetworkPlaying() {
        // Stops only a paused or playing player, and records the stop status explicitly.
        if (player != null && (player.isPause() || player.isPlaying())) {
            player.stop();
            player.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_STOP);
        }
    }
    
    @Override
    public void showPre() {
        super.showPre();
    }
    
    @Override
    public void showPost() {
        super.showPost();
    }

    @Override
    public void hidePre(boolean fadeout) {
        super.hidePre(fadeout);
        // Hiding ends the receive-rate timer and resets its counters, so a later show starts from
        // zero.
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
            lastRxBytes = lastTime = 0;
        }
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        // The crop bar is reset to its maximum before it is hidden and the normal bar is shown.
        if(isShowTimeCropBar && timeCropSeekBar!=null){
            setTimeCropSeekBarMax();
            timeCropSeekBar.setVisibility(View.INVISIBLE);
            normalBar.setVisibility(View.VISIBLE);
            dismissPopView();
            
        }
    }

    @Override
    public void destroy() throws IOException {
        super.destroy();
        // Stops playback, drops the live listener on key 1 if a device was set, and unregisters
        // the network listener.
        stopNetworkPlaying();
        Device dev = mdev;
        if (dev != null) {
            AppLib.getInstance().liveMgr.unRegisteLiveListener(1);
        }
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(networkListener);
    }

    protected void openAlbum(VFolder vFolder) {
        // Opens the album thumbnail screen for the folder's album id, with the album name as
        // title.
        String title = AppLib.getInstance().localResMgr.getAlbumNameById(vFolder.albumId);
        Intent intent = new Intent();
        intent.putExtra("file_list_key", vFolder.albumId);
        intent.putExtra("title_key", title);
        intent.putExtra("is_from_camerasfragment", true);
        intent.setClass(activity, AlbumThumbActivity2New.class);
        activity.startActivity(intent);
    }
    
    private void handlerDownCapture(RspMsg msg) {
        showCaptureProgress(msg);
    }

    protected void showCaptureProgress(RspMsg msg){
        String title=activity.getString(R.string.down_capture_progress_ing);
        // Dialog size comes from the screen. Portrait uses 93.6% by 25%, so 1080x1920 gives
        // 1010x480. Landscape uses 50% by 40%, so 1920x1080 gives 960x432.
        DisplayMetrics dm=DisplayUtils.getDisplaySize(activity);
        CaptureProgressDlg progressDlg=new CaptureProgressDlg(activity,100,title);
        if(dm.widthPixels<dm.heightPixels){
            progressDlg.setViewLayoutParams((int)(dm.widthPixels*0.936),(int)(dm.heightPixels*0.25));
        }else {
            progressDlg.setViewLayoutParams((int)(dm.widthPixels*0.5),(int)(dm.heightPixels*0.4));
        }
        progressDlg.setMaxScale(100);
        // When the download finishes, the thumbnail is shown only if the activity is still visible
        // and not finishing; the cast requires an AbsPlayerActivity.
        progressDlg.downedListener=new CaptureProgressDlg.CaptureDownedListener() {

            @Override
            public void downed(String filePath) {
                if(activity.isActivityShow() && !activity.isFinishing()){
                    ((AbsPlayerActivity)activity).showCaptureThumb(filePath);
                }
            }
        };
        if(activity.isActivityShow() && !activity.isFinishing()){
            // Target is the device trunk path plus the source file name; the download starts only
            // while the activity is visible.
            String targetPath = StorageMgr.getTrunkPath((Device)msg.device, 0) + FileUtils.getFileName(msg.dataStr);
            progressDlg.startDownload(msg.dataStr, targetPath, false, (Device) msg.device); 
        }
    }
    
    @Override
	public boolean isPreviewMode() {
		// True in live mode and also before any mode is set (-1).
		return curLiveMode != PLAYBACK_MODE;
	}

	@Override
	public void snapshot() {
		
	}

    @Override
    public void onPerformClick(View v, com.bririrex.app.sdk.common.VCallBack callBack) {
        super.onPerformClick(v, callBack);
        switch (v.getId()) {
        case R.id.menu_dev_res:
            // Looks up the folder directly, tags the menu and clicks it, so onClick opens the
            // album with a fresh folder.
            VFolder vFolder = AppLib.getInstance().localResMgr.photosModeHandler.getFolderByDevice(mdev.getCurOprDev().isPostCamDev() ? mdev : mdev.getCurOprDev());
            devResMenu.setTag(vFolder);
            devResMenu.performClick();
            break;
        case R.id.media_switch_btn:
        	Device dev = mdev.getCurOprDev();
        	// Switches the current device to its associated device.
        	dev.associatDevSwitchDev();
        	break;
        default:
            break;
        }
    }
    
    //设置窗
    protected abstract void openPlayerSetting(Device playingDevice);

    /**
     * Shows two popups above the bar thumb: an image view and, infoHeight above it, an info view.
     */
    protected void showSeekBarPopView() {
        // Both views are inflated once and reused.
        if (infoPopView == null) {
            infoPopView = View.inflate(activity, R.layout.video_seekbar_popuview_info_right_layout, null);
            imgPopView = View.inflate(activity, R.layout.video_seekbar_popuview_img, null);
        }
        // Earlier popups are closed first. Nothing new is shown while the controller is hidden.
        dismissPopView();
        if (!isShowing()) {
            return;
        }
        int[] locationInfo = new int[2];
        int[] locationImg = new int[2];
        DisplayMetrics dm = DisplayUtils.getDisplaySize(activity);
        // Starts as portrait: the long screen side is the height and the short side is the width.
        int phoneHeight = Math.max(dm.widthPixels, dm.heightPixels);
        int phoneWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int infoHeight =  (int) activity.getResources().getDimension(R.dimen.player_live_seekbar_popupview_info_height);
        int seekBarHeight = (int) activity.getResources().getDimension(R.dimen.player_live_seekbar_height);
        int gpsLayoutHeight = (int) activity.getResources().getDimension(R.dimen.player_live_vertical_gps_layout_height);
        if (isLandscape) {
            // Swaps the sides without a temporary for landscape: width 1080 and height 1920 become
            // width 3000, then height 1080, then width 1920.
            phoneWidth = phoneHeight + phoneWidth;
            phoneHeight = phoneWidth - phoneHeight;
            phoneWidth = phoneWidth - phoneHeight;
        } 
        // Thumb x is the progress fraction of the width; for example, 500 of 1000 on 1920 gives
        // 960.
        int curProX = (int) (((float)seekBar.getProgress() / seekBar.getMax()) * phoneWidth);
        int curProY = phoneHeight - seekBarHeight - imgPopView.getMeasuredHeight();
        // Portrait places the popups at mid-screen above the GPS layout and the bar, not at the
        // bottom.
        if (!isLandscape) curProY = (phoneHeight / 2) - gpsLayoutHeight - seekBarHeight;
        locationImg[0] = curProX - imgPopView.getMeasuredWidth() / 2;
        locationInfo[0] = curProX - infoPopView.getMeasuredWidth() / 2;
        if (curLiveMode == PLAYBACK_MODE) {
            // Playback maps progress over width minus seekBarHeight, then shifts by seekBarHeight.
            // With height 100, 500 of 1000 on 1920 gives x 910 and a centre at 1010.
            curProX = (int) (((float)seekBar.getProgress() / seekBar.getMax()) * (phoneWidth - seekBarHeight));
            locationImg[0] = curProX - imgPopView.getMeasuredWidth() / 2 + seekBarHeight;
            locationInfo[0] = curProX - infoPopView.getMeasuredWidth() / 2 + seekBarHeight;
        }
        // A left edge closer to 0 than half the view width snaps to 0.
        if (locationImg[0] < imgPopView.getMeasuredWidth() / 2) {
            locationImg[0] = 0;
        }
        if (locationInfo[0] < infoPopView.getMeasuredWidth() / 2) {
            locationInfo[0] = 0;
        }
        // In landscape the right edge is kept 10 px clear of the virtual bar; in portrait it is
        // clamped to the screen edge.
        if (isLandscape) {
            if (locationImg[0] + imgPopView.getMeasuredWidth() > phoneWidth - virtualBarHeigh) {
                locationImg[0] = phoneWidth - imgPopView.getMeasuredWidth() - virtualBarHeigh - 10;
            }

            if (locationInfo[0] + infoPopView.getMeasuredWidth() > phoneWidth - virtualBarHeigh) {
                locationInfo[0] = phoneWidth - infoPopView.getMeasuredWidth() - virtualBarHeigh - 10;
            }
        } else {
            if (locationImg[0] + imgPopView.getMeasuredWidth() > phoneWidth) {
                locationImg[0] = phoneWidth - imgPopView.getMeasuredWidth();
            }

            if (locationInfo[0] + infoPopView.getMeasuredWidth() > phoneWidth) {
                locationInfo[0] = phoneWidth - infoPopView.getMeasuredWidth();
            }
        }
        locationImg[1] = curProY;
        if (!isLandscape) {
            // Portrait moves the popups up by half the virtual bar height.
            locationImg[1] = curProY - (virtualBarHeigh / 2);
        }
        locationInfo[1] = locationImg[1] - infoHeight;
        VLog.v(TAG, "locationImg=" + infoHeight + " " + locationInfo[0] + " " + locationInfo[1]);
        TextView textView = (TextView) infoPopView.findViewById(R.id.text_info);
        try {
            seekBarPopWindowImg = new PopupView().showActionWindow(activity, seekBar, imgPopView, locationImg);
            seekBarPopWindowInof = new PopupView().showActionWindow(activity, seekBar, infoPopView, locationInfo);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // The hint names the other mode: playback shows the live hint, and live shows the
        // back-play hint.
        if (curLiveMode == PLAYBACK_MODE) {
            textView.setText(R.string.play_live_seekbar_live_play_hint);
        } else {
            textView.setText(R.string.play_live_seekbar_back_play_hint);
        }
    }

    public void dismissPopView() {
        // Closes whichever of the two popups is showing; does nothing if they were never created.
        if (seekBarPopWindowInof != null && seekBarPopWindowInof.isShowing()) {
            seekBarPopWindowInof.dismiss();
        }
        if (seekBarPopWindowImg != null && seekBarPopWindowImg.isShowing()) {
            seekBarPopWindowImg.dismiss();
        }
    }

    /**
     * Set by onGpsStatusChange; used to keep popups clear of the virtual bar.
     */
    private int virtualBarHeigh;
    protected boolean isLandscape;
    /**
     * Adapter that reports no items and no views.
     */
    public static class MenuListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
	
    
    @Override
    public void onGpsStatusChange(GpsStateInfo gpsInfo, boolean isLandscape) {
    	super.onGpsStatusChange(gpsInfo, isLandscape);
        // Orientation and virtual bar height are cached here for showSeekBarPopView.
        virtualBarHeigh = DisplayUtils.getVirtualBarHeight(activity, isLandscape);
        this.isLandscape = isLandscape;
    }
    
    public void sendMsgToShowPop() {
        // Debounced: each call cancels a pending 69633 and reposts it 500 ms later, so several
        // calls within 500 ms produce one message.
        handler.removeMessages(69633);
        handler.sendEmptyMessageDelayed(69633, 500);
    }
    
    public void setTimeCropSeekBarMax(){
        // Only in live mode with the crop bar enabled; resets the crop bar and both progress bars
        // to their maximum.
        if(curLiveMode==LIVE_MODE&&isShowTimeCropBar ){
            timeCropSeekBar.setProgressMax(isLandscape);
            seekBar.setProgress(seekBar.getMax());
            progressBar.setProgress(seekBar.getMax());
        }
    }
    
    public String getPlaybackFileUrl(){
        // Null until a device has been set.
        return playbackSwitcher!=null?playbackSwitcher.getCurPlaybackFileUrl():null;
    }
    
    @Override
    public void createShareCameraDlg(){
        
    }

}
