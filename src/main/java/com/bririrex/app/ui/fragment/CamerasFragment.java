/*
 * Shows the paired cameras as a tab fragment: each list row can host a live preview surface, a
 * drive-info dial, a 4G info panel and a strip of album thumbnails, with play, share, delete,
 * settings and remote-link actions. Devices come from the SDK device manager into deviceList, are
 * filtered into shownDevices by DeviceListAdapter.getShownDevices, and getView binds one recycled
 * DeviceHolder per row. Manager events arrive through msgArrival, onDevConnected and
 * onDevDisconnected, and download events arrive through a DownloadCallback that forwards to
 * messageHandler; most of them end in posted row refreshes. Playback starts in intoPlayView, which
 * sets isLoadingVideo and hands a ConfirmCallBack to DeviceDialogs.connect; that callback sends
 * the live command and binds the one shared player to the row's surface. The registrations made in
 * onCreateView are undone in onDestroy.
 */
package com.bririrex.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.album.DownloadCallback;
import com.bririrex.app.sdk.bz.album.model.AlbumUtils;
import com.bririrex.app.sdk.bz.album.model.DownloadTask;
import com.bririrex.app.sdk.bz.album.model.ImageItem;
import com.bririrex.app.sdk.bz.album.model.MediaItem;
import com.bririrex.app.sdk.bz.album.model.VideoItem;
import com.bririrex.app.sdk.bz.album.service.AlbumManager;
import com.bririrex.app.sdk.bz.album.service.DownloadManager;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.bz.device.util.DeviceUtils;
import com.bririrex.app.sdk.bz.gps.util.GpsStateUtils;
import com.bririrex.app.sdk.bz.media.VideoMetadataReader;
import com.bririrex.app.sdk.bz.net.InternetConnectListener;
import com.bririrex.app.sdk.bz.net.local.DevCtrl;
import com.bririrex.app.sdk.bz.net.local.StorageConfig;
import com.bririrex.app.sdk.bz.net.model.CropImageInfo;
import com.bririrex.app.sdk.bz.net.model.WifiConnectResult;
import com.bririrex.app.sdk.bz.net.wifi.DevCallback;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.PlayerController;
import com.bririrex.app.sdk.player.PlayerFactory;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.DebugLog;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskDispatcher;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.async.AsyncBitmapLoader;
import com.bririrex.app.sdk.utils.task.BaseAsyncTask;
import com.bririrex.app.sdk.utils.device.DevUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.activity.RemoteLiveQiniuPlayerActivity;
import com.bririrex.app.ui.activity.RemoteLocationActivity;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.roadeyes.activity.AddDeviceIntroActivityRE;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.DebugHelper;
import com.bririrex.app.ui.util.DeviceDialogs;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.G4DevListMoreInfoView;
import com.bririrex.app.ui.widget.VDriveDialView;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.dialog.NetworkTipDialog;
import com.bririrex.app.ui.widget.dialog.ShareDeviceDialog;
import com.bririrex.app.ui.widget.progresswheel.SimpleDownProgress;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * The fragment is the swipe layout's refresh listener, the device manager's connection listener
 * (assigned in onCreateView, cleared in onDestroy) and a message observer registered with several
 * SDK managers.
 */
public class CamerasFragment extends AbsTabFragment implements SwipeRefreshLayout.OnRefreshListener, DeviceListener, IMsgObserver {
    /**
     * Gate for sortDevices; while it is false, deviceList and shownDevices keep the order supplied
     * by the device manager.
     */
    private static final Boolean sortEnabled = false;
    /**
     * Static, so shared by every instance of this fragment; this class sets it to true in onResume
     * when the tab is showing.
     */
    public static boolean isResumed = false;
    /**
     * Static; this class sets it to true when play is tapped on a row whose device is not
     * reachable and the connect path through playDevice is taken.
     */
    public static boolean isPlayRequested = false;
    private AlbumManager albumManager;
    private DownloadManager downloadManager;
    /**
     * Built in initCallBacks. It is added to downloadManager in onResume and tabFragmentAppear and
     * removed in onPause, onStop, onDestroy and when the tab hides, so download events reach the
     * grids while the tab is visible.
     */
    private DownloadCallback playerConfirmCallBack;
    /**
     * The one player shared by all rows; setSurfaceView rebinds it to whichever row is playing,
     * and onDestroy releases it and sets the field to null.
     */
    private PlayerController player;
    /**
     * Device whose live view the player shows. ConfirmCallBack sets it (the parent when the
     * connected device is a child), onDevConnected sets it when the device has a row, and
     * disconnect or delete clears it. Some checks compare it with == and others with equals.
     */
    private CameraDevice playingDevice;
    private View devicesDoubleCamerasTip;
    private View devicesEnableSimView;
    private View devicesAuthorityView;
    private TextView remoteAuthorityText;
    private Menu optionsMenu;
    private ShareDeviceDialog shareDialog;
    /**
     * Created on first use in checkSimAndLink and reused for every later remote link; its message
     * changes to the wake-up text while a sleeping device is being woken.
     */
    private LoadingDialog remoteLinkDialog;
    private VodService vodService;
    /**
     * Runs while the current device is sharing, adding one second to its share duration per tick;
     * replaced by startShareTimer, cancelled by stopShareTimer.
     */
    private CountdownTimer shareTimer;
    private boolean isEmptyTipShown;
    private View emptyAlbumView;
    /**
     * When set, it is called with null once onCreateView has finished building the view.
     */
    private ResultCallback resultCallback;
    /**
     * Device whose play button was tapped; onLiveStarted opens its full-screen page and then
     * clears it.
     */
    private CameraDevice pendingPlayDevice;
    /**
     * Tip dialog shown before a remote link over mobile data; an older instance is dismissed
     * before a new one is created.
     */
    private NetworkTipDialog loadingDialog;
    private View rootView;
    private LayoutInflater layoutInflater;
    /**
     * Tab label colours: themeTextColor marks the selected tab and blackTextColor the others.
     */
    private int themeTextColor;
    private int blackTextColor;
    private ListView deviceListView;
    private DeviceListAdapter deviceListAdapter;
    private DeviceManager devManager;
    /**
     * The fragment's copy of devManager.getDevices(), refilled by refreshDeviceList. It still
     * holds child and rear entries, which getShownDevices filters out of shownDevices.
     */
    private List<CameraDevice> deviceList;
    /**
     * At most one row is expanded at a time; getView opens expandLay only for the row whose device
     * equals this one.
     */
    private CameraDevice expandedDevice;
    private SwipeRefreshLayout refreshLayout;
    private MainActivity mainActivity;
    /**
     * Auto-connect retry timer from startEnableTimer. Non-null means it is running, and its task
     * checks this field to learn it has been stopped.
     */
    private CountdownTimer connectTimer;
    /**
     * Backing list of DeviceListAdapter. holder.position indexes into it, and findPlayingHolder
     * treats a position at or past its size as a stale row.
     */
    private List<CameraDevice> shownDevices = new ArrayList<CameraDevice>();
    /**
     * When true, onResume clears it and sends message 263937, which msgArrival turns into a posted
     * checkAutoPlay.
     */
    private boolean isPausedForPlay = false;
    /**
     * Set by playerDidDisappear after the player is stopped, so the next playerDidVisible restarts
     * the live view of playingDevice once.
     */
    private boolean isNeedPlay = false;
    /**
     * Pixel height of one album tile, computed in onCreateView and applied to tile covers,
     * progress views, the more tile and, times three, to each row's album area.
     */
    private int gridItemHeight = 0;
    /**
     * Guard against overlapping connect-and-play attempts. intoPlayView sets it; ConfirmCallBack
     * clears it on success, on failure and when the fragment is not visible.
     */
    private boolean isLoadingVideo = false;
    /**
     * Set by onFragmentSelected. The next getView of a reachable row starts playback once if the
     * player is neither preparing nor playing, then clears it; onDevConnected also uses it to
     * force a redraw.
     */
    private boolean pendingRefresh = false;
    /**
     * Once the user taps the double-camera banner it stays hidden for the life of this fragment
     * instance; the same holds for the SIM banner below.
     */
    private boolean isDoubleCamerasTipDismissed = false;
    private boolean isEnableSimTipDismissed = false;
    /**
     * Time of the last message 266 handled by messageHandler.
     */
    private long lastRefreshTime = 0L;
    private int[] screenLocation = new int[2];
    /**
     * Keeps queryDevWorkingStatus to one background query at a time; the task's onFinished clears
     * it.
     */
    private boolean isQueryingWorkingStatus = false;
    /**
     * One bitmap-loader cache key shared by every album tile holder, so onDestroy can clear the
     * whole cache with a single call.
     */
    private String appCacheKey = AsyncBitmapLoader.newCacheKey();
    /**
     * Set on a play tap together with pendingPlayDevice; onLiveStarted opens the play page only
     * while it is still true.
     */
    private boolean isPlayClicked = false;
    /**
     * True while the remote-link chain runs, so repeated taps on the remote link area start no
     * second chain. Each branch that ends the chain resets it.
     */
    private boolean isRemoteLinking = false;

    /**
     * Handler for events from the player's EventHandler and from this class itself. Downloads use
     * codes 1 to 4, code 10 re-attaches and replays the playing row after list changes, and code
     * 20 restarts the live view on the row now showing playingDevice.
     */
    public WeakHandler<CamerasFragment> messageHandler = new WeakHandler<CamerasFragment>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 266: {
                    // Debounce: the pending 20 is removed and sent again with a 100 ms delay, so a
                    // burst of code-0 events gives a single restart 100 ms after the last one.
                    if (msg.what == 0) {
                        messageHandler.removeMessages(20);
                        messageHandler.sendEmptyMessageDelayed(20, 100L);
                    } else {
                        lastRefreshTime = System.currentTimeMillis();
                    }
                    Logger.v("CamerasFragment", "msg.what = " + msg.what);
                    // Both codes hide the camera-switch wait spinner on the playing device's rows.
                    hideSurfaceCovers();
                    break;
                }
                // Codes 1 to 4 come from playerConfirmCallBack, and msg.obj is always the
                // DownloadTask it received.
                case 1:
                    onDownloadProgress((DownloadTask) msg.obj);
                    break;
                case 2:
                    onDownloadCancelled((DownloadTask) msg.obj);
                    break;
                case 3:
                    onDownloadFailed((DownloadTask) msg.obj);
                    break;
                case 4:
                    onDownloadFinished((DownloadTask) msg.obj);
                    break;
                // Sent 20 ms after the adapter changes following a delete or a change in the shown
                // device count. findPlayingHolder also detaches the surface from every other row,
                // so the surface is attached only where the playing device now sits.
                case 10: {
                    DeviceHolder holder = findPlayingHolder();
                    // A SurfaceView can have only one parent, so it is added only when
                    // indexOfChild reports -1; adding it a second time would throw
                    // IllegalStateException.
                    if (holder != null && holder.playLayout.indexOfChild(holder.surfaceView) == -1) {
                        holder.playLayout.addView(holder.surfaceView);
                    }
                    if (holder != null && mainActivity.isActive() && isShowing) {
                        Logger.v("intoPlayView", "intoPlayView todo");
                        intoPlayView(holder.dev, holder.surfaceView);
                    }
                    break;
                }
                case 20: {
                    // restart the live view on the holder that now shows the playing device
                    if (!isLoadingVideo && playingDevice != null && netMgr.isConnectedDevice(playingDevice)) {
                        DeviceHolder holder = null;
                        // holders also keeps recycled rows that may still point at the same
                        // device; itemView.getParent() != null selects the row that is currently
                        // attached to the list.
                        for (DeviceHolder dHolder : deviceListAdapter.holders) {
                            if (dHolder.dev == playingDevice && dHolder.itemView.getParent() != null) {
                                holder = dHolder;
                                break;
                            }
                        }
                        // The restart happens only when the player is bound to another surface.
                        // isClickPlay false connects the device's play device, and isForceSend
                        // false allows a single live-command attempt.
                        if (holder != null && player != null && player.surfaceView != holder.surfaceView) {
                            intoPlayView(playingDevice, holder.surfaceView, false, false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Attached to the cover only when SdkConfig.isCoverEditable(). The crop target is sized to the
     * cover layout's current width and height, so a picked or photographed image fits the row.
     */
    private View.OnLongClickListener coverLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            final DeviceHolder holder = (DeviceHolder) view.getTag();
            String[] items = getRes().getStringArray(R.array.face_cover_way_item);
            String title = getStr(R.string.device_title_set_cover_dlg);
            // The key is "cover_" followed by the bssid; msgArrival case 131330 removes that
            // prefix to find the device again. For bssid "aa:bb" the key is "cover_aa:bb", which
            // maps back to "aa:bb".
            String coverKey = "cover_" + holder.dev.bssid;
            // The bssid goes through FileUtils.encodeFileName to form the file name under
            // StorageConfig.coverDir.
            String coverPath = StorageConfig.coverDir + "device_" + FileUtils.encodeFileName(holder.dev.bssid) + ".jpg";
            int width = holder.coverLayout.getWidth();
            int height = holder.coverLayout.getHeight();
            final CropImageInfo coverInfo = new CropImageInfo(coverKey, coverPath, width, height, 0);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Removing the cover clears the file, the in-memory path and the stored
                        // path, so the next getView falls back to the default background.
                        case 0: {// 删除封面
                            FileUtils.deleteFile(holder.dev.coverPath);
                            holder.dev.coverPath = "";
                            devManager.dao.updateCover(holder.dev.bssid, "");
                            deviceListAdapter.notifyDataSetChanged();
                            break;
                        }
                        case 1: // 拍照
                            mainActivity.takeCoverPhoto(coverInfo);
                            break;
                        case 2: // 选择本地图片
                            mainActivity.pickCoverImage(coverInfo);
                            break;
                        default:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(title);
            builder.setItems(items, listener);
            builder.show();
            // Returning false leaves the long click unconsumed.
            return false;
        }
    };

    private View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            DeviceHolder holder = (DeviceHolder) v.getTag();
            switch (v.getId()) {
                case R.id.delete_btn_img:
                    deleteAllDevices();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Every row control has its DeviceHolder as tag (set in getView), so one listener serves all
     * rows and finds the row by tag and the action by view id.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final DeviceHolder holder = (DeviceHolder) v.getTag();
            switch (v.getId()) {
                // goTo with android.R.id.checkbox is the same target openPlayPage uses.
                case R.id.full_screen_btn: // 全屏
                    ((AbsActionbarActivity) activity).goTo(android.R.id.checkbox, holder.dev);
                    break;
                case R.id.btn_switch_camera:
                    refreshHolderState(holder);
                    break;
                case R.id.play_btn_img: // 播放
                    // A device that is connected, directly or through its associate, and that
                    // netMgr reports as the connected device goes straight to the play page;
                    // anything else has to connect first through playDevice.
                    if ((holder.dev.isConnected || (holder.dev.getAssociateDev() != null && holder.dev.getAssociateDev().isConnected))
                            && netMgr.isConnectedDevice(holder.dev)) {
                        ((AbsActionbarActivity) activity).goTo(android.R.id.checkbox, holder.dev);
                    } else {
                        isPlayRequested = true;
                        isPlayClicked = true;
                        playDevice(holder);
                    }
                    break;
                // The remote-link chain runs showConnectDialog, checkLogonAndConnect (rate plan),
                // checkSimAndLink (SIM state and cloud login), checkTrafficAndLink and
                // connectRemoteDevice, in that order.
                case R.id.remote_link_layout:
                    if (!isRemoteLinking) {
                        isRemoteLinking = true;
                        netMgr.connectInternet(new InternetConnectListener() {
                            @Override
                            public boolean onSwitchResult(boolean isFirstEvent, boolean isConnected) {
                                // The first switch event continues to the connect dialog. A later
                                // event means the switch is still going on, so a wait dialog shows
                                // for 5000 and the guard is released. The return value hands
                                // isFirstEvent back to netMgr.
                                if (isFirstEvent) {
                                    showConnectDialog(holder);
                                } else {
                                    BaseDialog.dismissAll();
                                    LoadingDialog.create(mainActivity, getString(R.string.comm_con_wait_internet_switch)).show(5000);
                                    isRemoteLinking = false;
                                }
                                return isFirstEvent;
                            }

                            @Override
                            public void onCancel(int action) {
                                isRemoteLinking = false;
                            }

                            @Override
                            public boolean isSilent() {
                                return false;
                            }

                            @Override
                            public void onSelectResult(boolean isSelectNetwork, boolean isCancleSwitch) {
                                // If no network was chosen, the guard is released and a failure
                                // toast shown; otherwise the chain continues.
                                if (!isSelectNetwork) {
                                    isRemoteLinking = false;
                                    BaseDialog.dismissAll();
                                    ToastUtils.showLong(R.string.comm_msg_net_connected_fail);
                                } else {
                                    showConnectDialog(holder);
                                }
                                BaseDialog.dismissAll();
                            }
                        });
                    }
                    break;
                case R.id.expand_btn_img: {// 扩展项
                    // Tapping the expanded row collapses it (null); tapping any other row expands
                    // it and, because only one expandedDevice exists, collapses the rest.
                    expandedDevice = holder.dev.equals(expandedDevice) ? null : holder.dev;
                    deviceListAdapter.notifyDataSetChanged();
                    break;
                }
                case R.id.setting_btn_img: // 设置
                    ((AbsActionbarActivity) activity).goTo(android.R.id.content, holder.dev);
                    break;
                case R.id.share_btn_img: // 分享
                    shareDevice(holder.dev);
                    break;
                case R.id.delete_btn_img: // 删除
                    deleteDevice(holder.dev);
                    break;
                // Tab numbers depend on the device. For 4G devices selectedTab 0 is the 4G panel,
                // 1 the drive dial and 2 the album; for the others 0 is the dial and 1 the album.
                // Each branch changes the views only when the choice actually changes.
                case R.id.deivce_g4_info_tab: // g4信息
                    if (holder.dev.selectedTab != 0) {
                        holder.dev.selectedTab = 0;
                        // The 4G panel is inflated from its ViewStub the first time it is needed;
                        // initMoreInfoView must not run twice for one row.
                        if (holder.g4MoreInfoView == null) {
                            initMoreInfoView(holder);
                        }
                        holder.g4MoreInfoView.setVisibility(View.VISIBLE);
                        holder.g4MoreInfoView.refreshDevStatus2();
                        holder.g4InfoTabText.setTextColor(themeTextColor);
                        holder.g4InfoTabUnderline.setVisibility(View.VISIBLE);
                        holder.devInfoView.setVisibility(View.GONE);
                        holder.devInfoTabText.setTextColor(blackTextColor);
                        holder.devInfoTabUnderline.setVisibility(View.GONE);
                        // Passing GONE hides the album grid; updateTabs also hides the album empty
                        // view, because the album tab is not selected.
                        updateTabs(holder, View.GONE);
                        holder.albumInfoTabText.setTextColor(blackTextColor);
                        holder.albumInfoTabUnderline.setVisibility(View.GONE);
                    }
                    break;
                case R.id.deivce_info_tab: // 信息
                    // 4G devices use the three-tab numbering, and the break keeps them out of the
                    // two-tab code below.
                    if (holder.dev.is4G()) {
                        if (holder.dev.selectedTab != 1) {
                            holder.dev.selectedTab = 1;
                            if (holder.g4MoreInfoView != null) {
                                holder.g4MoreInfoView.setVisibility(View.GONE);
                            }
                            holder.g4InfoTabText.setTextColor(blackTextColor);
                            holder.g4InfoTabUnderline.setVisibility(View.GONE);
                            holder.devInfoView.setVisibility(View.VISIBLE);
                            holder.devInfoTabText.setTextColor(themeTextColor);
                            holder.devInfoTabUnderline.setVisibility(View.VISIBLE);
                            updateTabs(holder, View.GONE);
                            holder.albumInfoTabText.setTextColor(blackTextColor);
                            holder.albumInfoTabUnderline.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Devices that are not 4G use two tabs, where 0 is the drive dial.
                    if (holder.dev.selectedTab != 0) {
                        holder.dev.selectedTab = 0;
                        holder.devInfoView.setVisibility(View.VISIBLE);
                        holder.devInfoTabText.setTextColor(themeTextColor);
                        holder.devInfoTabUnderline.setVisibility(View.VISIBLE);
                        updateTabs(holder, View.GONE);
                        holder.albumInfoTabText.setTextColor(blackTextColor);
                        holder.albumInfoTabUnderline.setVisibility(View.GONE);
                    }
                    break;
                case R.id.album_info_tab: // 相册
                    // On a 4G device the album is tab 2, and both other panels are hidden.
                    if (holder.dev.is4G()) {
                        if (holder.dev.selectedTab != 2) {
                            holder.dev.selectedTab = 2;
                            if (holder.g4MoreInfoView != null) {
                                holder.g4MoreInfoView.setVisibility(View.GONE);
                            }
                            holder.g4InfoTabText.setTextColor(blackTextColor);
                            holder.g4InfoTabUnderline.setVisibility(View.GONE);
                            holder.devInfoView.setVisibility(View.GONE);
                            holder.devInfoTabText.setTextColor(blackTextColor);
                            holder.devInfoTabUnderline.setVisibility(View.GONE);
                            updateTabs(holder, View.VISIBLE);
                            holder.albumInfoTabText.setTextColor(themeTextColor);
                            holder.albumInfoTabUnderline.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // On a device that is not 4G the album is tab 1.
                    if (holder.dev.selectedTab != 1) {
                        holder.dev.selectedTab = 1;
                        holder.devInfoView.setVisibility(View.GONE);
                        holder.devInfoTabText.setTextColor(blackTextColor);
                        holder.devInfoTabUnderline.setVisibility(View.GONE);
                        updateTabs(holder, View.VISIBLE);
                        holder.albumInfoTabText.setTextColor(themeTextColor);
                        holder.albumInfoTabUnderline.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The grid's tag is its row's device (set in getView). Four cases in order: the more tile
     * opens the album screen, a downloaded file opens the pager, an unreachable device gets a
     * toast, and otherwise the tap toggles that file's download.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlbumItemHolder holder = (AlbumItemHolder) view.getTag();
            CameraDevice dev = (CameraDevice) parent.getTag();
            // moreView is visible only on the grid's last tile, which DeviceGridAdapter keeps for
            // the more entry.
            if (holder.moreView.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent();
                int fileType = AlbumUtils.getFileType(dev);
                intent.putExtra("title_key", albumManager.getTitle(fileType));
                intent.putExtra("file_list_key", fileType);
                intent.putExtra("is_from_camerasfragment", true);
                if (SdkConfig.isNewAlbumUi()) {
                    intent.setClass(mainActivity, AlbumThumbActivity2New.class);
                } else {
                    intent.setClass(mainActivity, AlbumThumbActivity2New.class);
                }
                mainActivity.startActivity(intent);
            } else if (holder.item.isDownloaded) {
                // Builds the pager list from downloaded files only and finds the tapped file's
                // index in it. For items A (downloaded), B (not) and C (downloaded), tapping C
                // gives urls [A, C] and findPos 1, because B adds no entry and no count.
                ArrayList<MediaItem> items = albumManager.getDevFiles(dev);
                ArrayList<String> urls = new ArrayList<String>();
                boolean findUrl = false;
                int findPos = 0;
                for (MediaItem item : items) {
                    if (item.isDownloaded) {
                        urls.add(item.filePath);
                        if (!findUrl) {
                            if (holder.item.filePath.equals(item.filePath)) {
                                findUrl = true;
                            } else {
                                findPos++;
                            }
                        }
                    }
                }
                Intent intent = new Intent(mainActivity, ImagePagerActivity.class);
                intent.putExtra("imgs_extr", urls.toArray(new String[urls.size()]));
                intent.putExtra("img_pos", findPos);
                startActivityForResult(intent, 0);
            } else if (!dev.isConnected && (dev.getAssociateDev() == null || !dev.getAssociateDev().isConnected)) {
                ToastUtils.showLong(R.string.comm_msg_device_connect);
            } else {
                // The flag flips on each tap: true queues the file with progress 0, false cancels
                // it and sets progress -1, the value getView uses for a file that is not
                // downloading.
                holder.item.isDownloading = !holder.item.isDownloading;
                ArrayList<MediaItem> downItem = new ArrayList<MediaItem>();
                downItem.add(holder.item);
                if (holder.item.isDownloading) {// true 下载;false 取消下载;
                    downloadManager.download(downItem);
                    holder.downProgress.setProgress(0);
                    // Downloading needs the device network, so a connect dialog opens when netMgr
                    // does not report this device as connected.
                    if (!netMgr.isConnectedDevice(dev)) {
                        DeviceDialogs.connect(mainActivity, dev, null, true);
                    }
                } else {
                    downloadManager.cancelDownload(downItem);
                    holder.downProgress.setProgress(-1);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e("CamerasFragment", "---------------onCreateView-----------------");
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity = (MainActivity) activity;
        layoutInflater = inflater;
        themeTextColor = getRes().getColor(R.color.comm_text_color_theme);
        blackTextColor = getRes().getColor(R.color.comm_text_color_black);

        // Inflated with a null parent and handed to the base class through setRootView.
        rootView = inflater.inflate(R.layout.device_fragment_camera_layout, null);
        setNeedTitle(false);
        setRootView(rootView);
        devManager = SdkManager.getInstance().devMgr;
        albumManager = SdkManager.getInstance().albumMgr;
        downloadManager = albumManager.downloadMgr;
        vodService = SdkManager.getInstance().vodMgr;
        deviceList = new ArrayList<CameraDevice>();
        deviceList.addAll(devManager.getDevices());
        // Picks the row that starts expanded from the initial device list.
        expandedDevice = findDefaultExpandDevice();

        DisplayMetrics dm = getRes().getDisplayMetrics();
        int space = getRes().getDimensionPixelSize(R.dimen.album_file_item_vertical_spacing);
        // Five tiles and four gaps across the shorter screen side. With 1080 px and a 10 px
        // spacing: (1080 - 40) / 5 = 208 px per tile.
        gridItemHeight = (Math.min(dm.widthPixels, dm.heightPixels) - space * 4) / 5;

        findViews();
        initTabClicks();
        deviceListAdapter = new DeviceListAdapter();
        deviceListView.setAdapter(deviceListAdapter);
        deviceListView.setVerticalScrollBarEnabled(false);
        initEmptyView();
        // Each numeric id registered here with a manager is handled in msgArrival; ids not listed
        // there fall to its default branch.
        devManager.register(262149, this);
        devManager.register(263937, this);
        devManager.register(262147, this);
        devManager.register(264193, this);
        devManager.register(264451, this);
        devManager.register(265217, this);
        devManager.register(262148, this);
        devManager.register(265218, this);
        devManager.register(265473, this);
        devManager.register(265220, this);
        devManager.register(265221, this);
        devManager.register(262152, this);
        devManager.register(1114114, this);
        devManager.register(1114115, this);
        devManager.register(17825809, this);
        vodService.register(1114117, this);
        vodService.register(264705, this);
        vodService.register(17825812, this);
        phoneStateMgr.register(131587, this);
        phoneStateMgr.register(131075, this);
        phoneStateMgr.register(131074, this);
        phoneStateMgr.register(131330, this);
        albumManager.register(197635, this);
        albumManager.register(197892, this);
        SdkManager.getInstance().gpsMgr.register(720898, this);
        SdkManager.getInstance().gpsMgr.register(720897, this);
        SdkManager.getInstance().configMgr.register(393473, this);
        SdkManager.getInstance().updateMgr.register(327936, this);
        initCallBacks();
        // Lets the player's event source post to messageHandler; onDestroy removes it again before
        // releasing the handler.
        EventHandler.getInstance().addHandler(messageHandler);
        // Makes onDevConnected and onDevDisconnected arrive here; onDestroy sets the listener back
        // to null.
        devManager.listener = this;
        initPlayer();
        initState();
        // The callback runs after every view and the player exist, so it can touch them.
        if (resultCallback != null) {
            resultCallback.callBack(null);
        }
        return rootView;
    }

    private void initState() {
        if (SdkConfig.isTestMode) {
        }
    }

    private void initEmptyView() {
        // Two empty views are kept in the layout; one is shown and handed to the ListView
        // according to SdkConfig.isRoadeyes(), and the other is hidden.
        if (SdkConfig.isRoadeyes()) {
            rootView.findViewById(R.id.empty_roadeyes).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty).setVisibility(View.GONE);
            deviceListView.setEmptyView(rootView.findViewById(R.id.empty_roadeyes));
            rootView.findViewById(R.id.into_intor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mainActivity, AddDeviceIntroActivityRE.class);
                    startActivity(intent);
                }
            });
        } else {
            rootView.findViewById(R.id.empty_roadeyes).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
            deviceListView.setEmptyView(rootView.findViewById(R.id.empty));
        }
    }

    private void initTabClicks() {
        // One listener for the three banners above the list; the double-camera and SIM banners
        // record that they were dismissed so updateLinkTipVisibility keeps them hidden afterwards.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.devices_authority_user_rl:
                        showAuthorityDialog();
                        break;
                    case R.id.devices_enable_sim_rl: {
                        isEnableSimTipDismissed = true;
                        List<CameraDevice> needEnableDevs = devManager.getNeedEnableSimDevs();
                        // One device needing SIM activation is activated directly, several open a
                        // selection list, and none does nothing.
                        if (needEnableDevs.size() == 1) {
                            mainActivity.enableSim(needEnableDevs.get(0));
                        } else if (needEnableDevs.size() > 1) {
                            mainActivity.showSimEnableList();
                        }
                        break;
                    }
                    case R.id.devices_double_cameras_link_tip_ly: {
                        isDoubleCamerasTipDismissed = true;
                        mainActivity.showDoubleCameraGuide();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        devicesDoubleCamerasTip.setOnClickListener(tabClickListener);
        devicesEnableSimView.setOnClickListener(tabClickListener);
        devicesAuthorityView.setOnClickListener(tabClickListener);
    }

    private void showAuthorityDialog() {
        // Only the current device is handled, and only for a logged-in user; otherwise nothing is
        // shown.
        final CameraDevice device = devManager.getCurDev();
        if (device != null) {
            final User user = SdkManager.getInstance().userMgr.getUser();
            if (user == null || !user.isLogon) {
                return;
            }
            // Marked as asked before the dialog shows, whatever the user then picks.
            device.isAuthorityAsked = true;
            String message = getStr(R.string.g4_dev_authority_confirm_tip);
            final ConfirmDialog dialog = new ConfirmDialog(mainActivity, message, 1);
            dialog.setConfirmBtnText(getStr(R.string.g4_dev_authority_right_now_btn));
            dialog.setCancelBtnText(getStr(R.string.g4_dev_authority_next_time_btn));
            dialog.setShowCancelBtn(true);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmed choice is saved locally with option type 1 (the offline unbind
                    // path uses 0) before the authority is added through vodService.
                    final LocalSaveUserOptBean localSaveUserOptBean = new LocalSaveUserOptBean(user.serverUserId, device.devUuid, 1, false);
                    Logger.e("CamerasFragment", " setConfirmListener localSaveUserOptBean:" + localSaveUserOptBean.toString());
                    SdkManager.getInstance().vodMgr.saveUserOpt(localSaveUserOptBean);

                    DevUserAuthorityModel userAuthorityModel = new DevUserAuthorityModel(device.devUuid, user.serverUserId, user.nickName);
                    vodService.addAuthority(userAuthorityModel);
                    ToastUtils.showShort(R.string.g4_dev_authority_succ);
                    dialog.dismiss();
                    // Both confirm and cancel re-evaluate the banners, so the authority banner can
                    // go away once answered.
                    updateLinkTipVisibility();
                }
            });
            dialog.setCancelCallBack(new ResultCallback() {
                @Override
                public Object callBack(Object arg) {
                    Logger.v("CamerasFragment", "setCancleCallBack updateLinkTipViewVisibility");
                    updateLinkTipVisibility();
                    return null;
                }
            });
            dialog.show();
        }
    }

    /**
     * Creates the single player used for all rows; rows hand it their surface through
     * setSurfaceView later.
     */
    protected void initPlayer() {
        player = PlayerFactory.create(null, mainActivity, 3, true);
    }

    private void findViews() {
        deviceListView = (ListView) rootView.findViewById(R.id.devices_list);
        devicesDoubleCamerasTip = rootView.findViewById(R.id.devices_double_cameras_link_tip_ly);
        devicesEnableSimView = rootView.findViewById(R.id.devices_enable_sim_rl);
        devicesAuthorityView = rootView.findViewById(R.id.devices_authority_user_rl);
        remoteAuthorityText = (TextView) rootView.findViewById(R.id.remote_authority_tv);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        // The same theme colour is passed for all four spinner colours.
        refreshLayout.setColorScheme(R.color.comm_theme_color, R.color.comm_theme_color, R.color.comm_theme_color, R.color.comm_theme_color);
    }

    private void updateLinkTipVisibility() {
        // Exceptions thrown by the double-camera check are caught here, so the SIM and authority
        // banners below are still updated.
        try {
            if (devManager == null) {
                return;
            }
            if (!isDoubleCamerasTipDismissed && devManager.needDoubleCamTip(shownDevices)) {
                devicesDoubleCamerasTip.setVisibility(View.VISIBLE);
            } else {
                devicesDoubleCamerasTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        if (!isEnableSimTipDismissed && devManager.needEnableSimTip(shownDevices)) {
            devicesEnableSimView.setVisibility(View.VISIBLE);
        } else {
            devicesEnableSimView.setVisibility(View.GONE);
        }
        final User user = SdkManager.getInstance().userMgr.getUser();
        // The authority banner needs both the manager's request and a logged-in user; its text
        // carries the current device's display name.
        if (devManager.needAuthority() && user != null && user.isLogon) {
            CameraDevice needAuthorityDev = devManager.getCurDev();
            final String deviceName = needAuthorityDev != null ? DeviceNameUtils.getShowName(needAuthorityDev.ssid, needAuthorityDev) : "";
            final String remoteAuthorityUserTip = mainActivity.getString(R.string.g4_dev_ned_authority_user_tip, deviceName);
            devicesAuthorityView.setVisibility(View.VISIBLE);
            remoteAuthorityText.setText(remoteAuthorityUserTip);
        } else {
            devicesAuthorityView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // When the tab is showing, onResume refreshes the list, resumes the share timer, updates
        // the banners and restarts any stopped preview.
        super.onResume();
        if (isPausedForPlay) {
            isPausedForPlay = false;
            devManager.sendMsg(263937, null);
        }
        downloadManager.addCallback(playerConfirmCallBack);
        if (isShowing) {
            refreshDeviceList();
            // Restarts the per-second share counter when the current device is connected and still
            // sharing, since onPause does not keep the row's time text ticking on screen.
            if (SdkManager.getInstance().devMgr.getCurDev() != null && SdkManager.getInstance().devMgr.getCurDev().isConnected
                    && SdkManager.getInstance().devMgr.getCurDev().vodDevice.isSharing()) {
                startShareTimer();
            }
            updateLinkTipVisibility();
            isResumed = true;
            playerDidVisible();
        }
    }

    @Override
    public void onPause() {
        // The callback is removed before the player stops, so no download or preview work targets
        // a hidden fragment.
        super.onPause();
        if (downloadManager != null) {
            downloadManager.removeCallback(playerConfirmCallBack);
        }
        playerDidDisappear();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (downloadManager != null) {
            downloadManager.removeCallback(playerConfirmCallBack);
        }
    }

    /**
     * Replays the live view stopped by playerDidDisappear, but only when a device was playing and
     * the tab is showing. The surface is re-attached first, and isNeedPlay is cleared so the
     * replay happens once.
     */
    private void playerDidVisible() {
        Logger.v("CamerasFragment", "playerDidVisable isNeedPlay:" + isNeedPlay + " isShowing:" + isShowing);
        if (isNeedPlay && playingDevice != null && isShowing) {
            DeviceHolder playHolder = findPlayingHolder();
            if (playHolder != null && playHolder.playLayout.indexOfChild(playHolder.surfaceView) == -1) {
                Logger.v("CamerasFragment", "addView2 playHolder surfaceView:" + playHolder.surfaceView);
                playHolder.playLayout.addView(playHolder.surfaceView);
            }
            Logger.v("CamerasFragment", "playerDidVisable playHolder position = " + (playHolder != null ? playHolder.position : -1));
            intoPlayView(playingDevice, playHolder != null ? playHolder.surfaceView : null);
            isNeedPlay = false;
        }
    }

    /**
     * Removing queued code 20 first keeps a pending restart from starting playback right after the
     * stop. Surfaces are detached only when the tab is not showing.
     */
    private void playerDidDisappear() {
        Logger.v("CamerasFragment", "playerDidDisapper");
        if (player != null) {
            messageHandler.removeMessages(20);
            if (!isShowing) {
                setSurfaceVisible(playingDevice, false);
            }
            player.stop();
            isNeedPlay = true;
        }
    }

    /**
     * Every holder is checked rather than stopping at the first one, because recycled rows can be
     * bound to the same device object; matching is by reference.
     */
    private void setSurfaceVisible(CameraDevice dev, boolean isVisible) {
        if (dev == null) {
            return;
        }
        for (DeviceHolder holder : deviceListAdapter.holders) {
            Logger.v("CamerasFragment", "holder:" + holder + ":holder.dev=" + holder.dev.bssid);
            if (dev == holder.dev) {
                if (isVisible) {
                    if (holder.playLayout.indexOfChild(holder.surfaceView) == -1) {
                        Logger.v("CamerasFragment", "add1 surfaceView:" + holder.surfaceView);
                        holder.playLayout.addView(holder.surfaceView);
                    }
                } else {
                    if (holder.playLayout.indexOfChild(holder.surfaceView) != -1) {
                        holder.playLayout.removeView(holder.surfaceView);
                    }
                }
            }
        }
    }

    public void refreshDeviceList() {
        // The adapter is invalidated before deviceList is cleared and refilled, so the ListView
        // does not read the list while it changes. refreshData(true) then rebuilds shownDevices
        // from the refilled list.
        deviceListAdapter.notifyDataSetInvalidated();
        boolean isEmpty = deviceList.isEmpty();
        deviceList.clear();
        deviceList.addAll(devManager.getDevices());
        // The expanded row is recomputed only when the list was empty before, as on first load. An
        // empty list becoming [A, B] picks a default, while [A] becoming [A, B] keeps the user's
        // choice.
        expandedDevice = isEmpty ? (deviceList.isEmpty() ? null : findDefaultExpandDevice()) : expandedDevice;
        Logger.v("CamerasFragment", "refreshDeviceList isEmpty = " + isEmpty + ", devList.isEmpty() = " + deviceList.isEmpty() + ", expandDev = " + expandedDevice);
        updateDeviceStatus(false);
        sortDevices(deviceList);
        deviceListAdapter.refreshData(true);
        updateLinkTipVisibility();
    }

    /**
     * Switching needs a device that supports it and something playing. The wait spinner shown here
     * is hidden again by hideSurfaceCovers after the next player event or a live start.
     */
    private void refreshHolderState(DeviceHolder holder) {
        if (holder.dev.isSupportSwitch()) {
            if (playingDevice != null) {
                holder.switchWaitView.setVisibility(View.VISIBLE);
                holder.dev.getCurCamera().switchCamera();
            }
        } else {
            ToastUtils.showShort(R.string.double_camera_not_support_switch);
        }
    }

    private void showSimEnableDialog(final CameraDevice device) {
        // Confirming hands the device to mainActivity.enableSim; tapping outside closes the
        // dialog.
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(mainActivity, getStr(R.string.sim_first_enable_tip));
        dialog.outsideCancelable = true;
        dialog.setConfirmBtnText(getStr(R.string.sim_need_enable_dlg_confirm_text));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.enableSim(device);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showFlowUseUpDialog(final CameraDevice device) {
        // Confirm opens flow purchase for the device, and the cancel button only closes.
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(mainActivity, getStr(R.string.sim_flow_use_up_tip));
        dialog.outsideCancelable = true;
        dialog.setConfirmBtnText(getStr(R.string.sim_flow_pruchase_btn_txt));
        dialog.setCancelBtnText(getStr(R.string.comm_btn_confirm1));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.buySimFlow(device);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showConnectDialog(final DeviceHolder holder) {
        // On mobile data the user first sees a network tip and the chain continues only from its
        // confirm button; otherwise it continues at once.
        if (SdkManager.getInstance().phoneMgr.isMobileNetwork()) {
            if (loadingDialog != null) loadingDialog.dismiss();

            loadingDialog = DialogFactory.createNetworkTipDialog(activity, false);
            if (loadingDialog != null) {
                loadingDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRemoteLinking = false;
                        loadingDialog.dismiss();
                        checkLogonAndConnect(holder);
                    }
                });
                loadingDialog.show();
            }
        } else {
            checkLogonAndConnect(holder);
        }
    }

    private void checkLogonAndConnect(final DeviceHolder holder) {
        final User user = SdkManager.getInstance().userMgr.getUser();
        // Without a logged-in user the chain ends, the guard is released and the login screen
        // opens in a new task.
        if (user == null || !user.isLogon) {
            isRemoteLinking = false;
            ToastUtils.showLong(R.string.user_need_logon);
            Intent logonIntent = new Intent(activity, LogonActivity.class);
            logonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(logonIntent);
            return;
        }

        // The rate-plan check makes a server call, so it runs in doInBackground and its result is
        // handled in onPostExecute on the UI thread.
        TaskUtils.execute(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return checkRatePlan(objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onRatePlanChecked((Boolean) o);
            }

            protected Boolean checkRatePlan(Object... objects) {
                // Only custom SIM cards are checked, and a result of 0 counts as passed; other SIM
                // types pass without a call.
                if (holder.dev.simInfo.isCustomSimCard())
                    return SdkManager.getInstance().vodMgr.checkRatePlan(holder.dev) == 0;//流量套餐检测
                else
                    return true;
            }

            protected void onRatePlanChecked(Boolean result) {
                if (!result) {
                    isRemoteLinking = false;
                    ToastUtils.showShort(R.string.sim_rateplan_bug_exception);
                } else {
                    checkSimAndLink(user, holder);
                }
            }
        });
    }

    //激活检测
    private void checkSimAndLink(final User user, final DeviceHolder holder) {
        // Three SIM states end the chain before any login, each resetting the guard: activation
        // needed (dialog), stopped by the user (toast) and half deactivated (flow dialog).
        if (holder.dev.simInfo.isCustomSimCard()) {
            if (holder.dev.simInfo.isNeedSimEnableTip()) {
                isRemoteLinking = false;
                showSimEnableDialog(holder.dev);
                return;
            }
            if (holder.dev.simInfo.isUserSelfStopSim()) {
                isRemoteLinking = false;
                ToastUtils.showShort(R.string.vod_connect_SIMcard_disable);
                return;
            }
            if (holder.dev.simInfo.isHalfDeactivatedState()) {
                isRemoteLinking = false;
                showFlowUseUpDialog(holder.dev);
                return;
            }
        }

        if (remoteLinkDialog == null) {
            remoteLinkDialog = LoadingDialog.create(mainActivity, getString(R.string.remote_camera_link_tip));
        } else {
            remoteLinkDialog.updateMessage(getStr(R.string.remote_camera_link_tip));
        }
        // Dismissing before show keeps a reused dialog from stacking when the chain runs again.
        remoteLinkDialog.dismiss();
        remoteLinkDialog.show(80);
        TaskUtils.execute(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return login(objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onLogin((Integer) o);
            }

            protected Integer login(Object... objects) {
                // The cloud login is reset, then after a 10 ms pause the user logs in for this
                // device's UUID. onLogin continues on 0, sends 629143 to
                // mainActivity.onNoInternet, and shows a server error toast for any other value.
                SdkManager.getInstance().vodMgr.resetCloudLogin(false);
                TimeUtils.sleep(10L);
                return SdkManager.getInstance().vodMgr.login(user, holder.dev.devUuid);
            }

            protected void onLogin(Integer result) {
                if (result.intValue() == 0) {
                    checkTrafficAndLink(user, holder);
                } else if (result.intValue() == 629143) {
                    isRemoteLinking = false;
                    remoteLinkDialog.dismiss();
                    mainActivity.onNoInternet();
                } else {
                    isRemoteLinking = false;
                    remoteLinkDialog.dismiss();
                    ToastUtils.showShort(R.string.svr_network_err);
                }
            }
        });
    }

    //卡状态和流量检测
    private void checkTrafficAndLink(final User user, final DeviceHolder holder) {
        // Same two-stage pattern: the SIM state call runs in the background and the decision is
        // taken on the UI thread. The guard is released at the end of every branch.
        TaskUtils.execute(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return checkSimState(objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onSimStateChecked((Boolean) o);
            }

            protected Boolean checkSimState(Object... objects) {
                if (holder.dev.simInfo.isCustomSimCard())
                    return SdkManager.getInstance().vodMgr.checkSimState(holder.dev) == 0;//卡状态和流量检测
                else
                    return true;
            }

            protected void onSimStateChecked(Boolean result) {
                if (!result) {
                    remoteLinkDialog.dismiss();
                    ToastUtils.showShort(R.string.sim_rateplan_bug_exception);
                } else if (holder.dev.simInfo.isCustomSimCard() && holder.dev.simInfo.dataRemainTraffic <= 0
                        && !holder.dev.simInfo.isHalfDeactivatedState()) {//剩余流量<=0
                    remoteLinkDialog.dismiss();
                    showFlowUseUpDialog(holder.dev);
                } else {
                    connectRemoteDevice(holder, user);
                }
                isRemoteLinking = false;
            }
        });
    }

    private void connectRemoteDevice(final DeviceHolder holder, final User user) {
        // Counts a remote preview in the statistics before any network work starts.
        SdkManager.getInstance().statisticMgr.addCount(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_PREVIEW));
        Logger.e("CamerasFragment", holder.dev.toString());
        TaskUtils.execute(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return waitDeviceOnline(objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onDeviceOnline((Integer) o);
            }

            protected Integer waitDeviceOnline(Object... objects) {
                Logger.v("CamerasFragment", "vodService.isCloudOnline() = " + vodService.isCloudOnline());
                // If the cloud session is offline, it is logged out and logged in again with the
                // user's cloud credentials before polling.
                if (!vodService.isCloudOnline()) {
                    SdkManager.getInstance().vodMgr.logoutCloud();
                    SdkManager.getInstance().vodMgr.loginCloud(user.cloudName, user.cloudPassword);
                }
                int tryCount = 0;
                // Polls the device state every 3 s for up to 20 queries: 1 or 3 returns 0, 0
                // returns -1, and 2 on the first query sends a wake-up, or returns -100 when
                // waking is not supported. For states 2, 2, 2, 1 the wake-up goes out once, three
                // sleeps follow, and 0 is returned after about 9 s.
                while (true) {
                    int status = SdkManager.getInstance().vodMgr.queryDevState(holder.dev.vodDevice, holder.dev.devUuid);
                    if (status == 1 || status == 3) {
                        return 0;
                    }
                    if (status == 2 && tryCount == 0) {
                        // 设备休眠时先唤醒
                        if (!DeviceNameUtils.isSupportWakeUp(holder.dev)) {
                            return -100;
                        }
                        SdkManager.getInstance().vodMgr.wakeUpDevice(holder.dev.simInfo.simCcid, holder.dev.devUuid, 102);
                        showAwakeTip();
                    } else if (status == 0) {
                        return -1;
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        Logger.e("CamerasFragment", e);
                    }
                    tryCount++;
                    if (tryCount >= 20) {
                        break;
                    }
                }
                return -1;
            }

            // -100 shows the wait-alarm text, 0 continues only when the cloud is online and the
            // device is not reported offline, and -1 shows the not-online text.
            protected void onDeviceOnline(Integer result) {
                if (remoteLinkDialog != null) {
                    remoteLinkDialog.dismiss();
                }
                if (result.intValue() == -100) {
                    ToastUtils.showShort(R.string.g4_dev_cam_waite_alarm);
                } else if (result.intValue() == 0) {
                    if (!vodService.isCloudOnline()) {
                        ToastUtils.showShort(R.string.vod_connect_failed_text);
                    } else if (holder.dev.vodDevice != null && !holder.dev.vodDevice.isOnline) {
                        ToastUtils.showShort(R.string.vod_device_not_online_text);
                    } else {
                        // startLive runs on its own background task while the activity starts. The
                        // remote live player opens when the device supports that mode and
                        // remoteLiveMode is 1, the location page opens when it supports remote,
                        // and otherwise nothing opens.
                        new BackgroundTask("startlive_to_cam") {
                            @Override
                            public void doRun() {
                                SdkManager.getInstance().vodMgr.startLive(holder.dev.vodDevice, false);
                            }
                        }.startTask();
                        if (holder.dev.isSupportQiniuLive() && SdkConfig.remoteLiveMode == 1) {
                            Intent intent = new Intent(activity, RemoteLiveQiniuPlayerActivity.class);
                            intent.putExtra("extra_uuid", holder.dev.devUuid);
                            intent.putExtra("extra_bssid", holder.dev.bssid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                        } else if (holder.dev.isSupportRemote()) {
                            Intent intent = new Intent(activity, RemoteLocationActivity.class);
                            intent.putExtra("extra_uuid", holder.dev.devUuid);
                            intent.putExtra("extra_bssid", holder.dev.bssid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.vod_device_not_online_text);
                }
            }
        });
    }

    private void showAwakeTip() {
        // Called from the polling loop on a background thread, so the dialog text is changed on
        // the UI thread.
        mainActivity.runOnUi(new Runnable() {
            @Override
            public void run() {
                remoteLinkDialog.updateMessage(getStr(R.string.remote_camera_awake_link_tip));
            }
        });
    }

    private void initMoreInfoView(DeviceHolder holder) {
        // A ViewStub is removed from the hierarchy once inflated, so a second call would find no
        // stub; callers check g4MoreInfoView for null first.
        ViewStub stub = (ViewStub) holder.itemView.findViewById(R.id.viewStub_g4_dev_more_info_view);
        stub.inflate();
        holder.g4MoreInfoView = (G4DevListMoreInfoView) holder.itemView.findViewById(R.id.g4_dev_more_info_view);
    }

    private void applyAutoDownload(CameraDevice device) {
        // Only the first child is treated as the rear camera.
        CameraDevice rearDev = device.hasChild() ? device.childDevs.get(0) : null;
        // Nothing changes unless the device or its associate is connected. Auto download then
        // starts or stops to match isAutoDown, and when a download starts without the device
        // network, a connect dialog opens for the parent of a rear device, or for the device
        // itself.
        if (device.isConnected || (device.getAssociateDev() != null && device.getAssociateDev().isConnected)) {
            if (device.isAutoDown) {
                downloadManager.startAutoDown(device);
                if (!netMgr.isConnectedDevice(device)) {
                    if (device.isRearDev()) {
                        DeviceDialogs.connect(mainActivity, device.getParentDev(), null, true);
                    } else {
                        DeviceDialogs.connect(mainActivity, device, null, true);
                    }
                }
            } else {
                downloadManager.stopAutoDown(device);
            }
            // The rear camera follows its own isAutoDown, and only while it is connected.
            if (rearDev != null && rearDev.isConnected) {
                Logger.e("CamerasFragment", "after set childDev.isAutoDown:" + rearDev.isAutoDown);
                if (rearDev.isAutoDown) {
                    downloadManager.startAutoDown(rearDev);
                } else {
                    downloadManager.stopAutoDown(rearDev);
                }
            }
        }
    }

    private void playDevice(DeviceHolder holder) {
        // Refuses while another attempt is loading or when the device login is not legal.
        // Otherwise it remembers the tapped device, resets its auto-play type and live flag, and
        // connects with click semantics and a forced live command.
        if (isLoadingVideo) {
            Logger.e("CamerasFragment", "playDevice isLoadingVideo:" + isLoadingVideo);
            ToastUtils.showShort(R.string.camera_connecting);
        } else if (!holder.dev.isLegal) {
            ToastUtils.showShort(R.string.device_msg_login_illegal);
        } else {
            pendingPlayDevice = holder.dev;
            holder.dev.autoPlayType = 0;
            holder.dev.isLiveStarted = false;
            intoPlayView(holder.dev, holder.surfaceView, true, true);
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
    }

    public void updateTabs(DeviceHolder holder, int albumFileVisib) {
        // The grid takes the given visibility. The album empty view shows only when the album tab
        // is selected, tab 2 for 4G devices and tab 1 otherwise, and the row has no files.
        holder.gridView.setVisibility(albumFileVisib);
        boolean isAlbumTabShowing = (holder.dev.is4G() ? holder.dev.selectedTab == 2 : holder.dev.selectedTab == 1);
        holder.albumEmptyView.setVisibility(isAlbumTabShowing && holder.files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The non-click form connects the device's play device and always allows the live-command
     * retry.
     */
    private synchronized void intoPlayView(CameraDevice device, SurfaceView surfaceView) {
        intoPlayView(device, surfaceView, false, true);
    }

    /**
     * Synchronized on the fragment, and isLoadingVideo then refuses a second attempt until the
     * callback clears it. The surface is attached first; the device passed to connect is the same
     * one the ConfirmCallBack later starts live on: the tapped device on a click, its play device
     * otherwise.
     */
    private synchronized void intoPlayView(CameraDevice device, SurfaceView surfaceView, boolean isClickPlay, boolean isForceSend) {
        DebugLog.v("CamerasFragment", "intoPlayView (dev==null):" + (device == null) + " (surfaceView==null):"
                + (surfaceView == null) + " isClickPlayBtn:" + isClickPlay + " isForceSendLive:" + isForceSend);

        if (device == null) {
            Logger.v("CamerasFragment", "dev == null");
            return;
        }
        if (isLoadingVideo) {
            Logger.e("CamerasFragment", "intoPlayView isLoadingVideo:" + isLoadingVideo);
            ToastUtils.showShort(R.string.camera_connecting);
            return;
        }
        isLoadingVideo = true;
        setSurfaceVisible(device, true);
        DeviceDialogs.connect(mainActivity, isClickPlay ? device : device.getPlayDev(),
                new ConfirmCallBack(!isClickPlay ? device.getPlayDev() : device, surfaceView, isForceSend), false, true);
    }

    private void openPlayPage(CameraDevice device) {
        // The page opens only while the activity is active, so a late callback after the activity
        // goes inactive opens nothing.
        if (((AbsActionbarActivity) activity).isActive()) {
            ((AbsActionbarActivity) activity).goTo(android.R.id.checkbox, device);
        }
    }

    public void hideSurfaceCovers() {
        // Hides the camera-switch spinner on every row bound to playingDevice.
        for (DeviceHolder holder : deviceListAdapter.holders) {
            if (playingDevice != null && playingDevice.equals(holder.dev)) {
                holder.switchWaitView.setVisibility(View.GONE);
            }
        }
    }

    private void shareDevice(final CameraDevice device) {
        // An open share dialog is closed before a new share starts.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        CameraDevice dev = device.getPlayDev();
        // The dialog opens directly when the play device is connected, supports sharing and netMgr
        // reports the current device as connected; otherwise the network is switched first and the
        // dialog opens once the switch or selection succeeds.
        if (dev != null && dev.isConnected && netMgr.isConnectedDevice(devManager.getCurDev()) && dev.isSupportShare()) {
            shareDialog = new ShareDeviceDialog(mainActivity, device);
            shareDialog.show();
        } else {
            DeviceDialogs.switchNetwork(new InternetConnectListener() {
                @Override
                public boolean onSwitchResult(boolean isFirstEvent, boolean isConnected) {
                    if (!isFirstEvent) {
                        dismissWaitDialog();
                        ToastUtils.showLong(R.string.comm_msg_net_connected_fail);
                    } else {
                        shareDialog = new ShareDeviceDialog(mainActivity, device);
                        shareDialog.show();
                    }
                    return isFirstEvent;
                }

                @Override
                public void onCancel(int action) {
                }

                @Override
                public boolean isSilent() {
                    return false;
                }

                @Override
                public void onSelectResult(boolean isSelectNetwork, boolean isCancleSwitch) {
                    if (!isSelectNetwork) {
                        dismissWaitDialog();
                        ToastUtils.showLong(R.string.comm_msg_net_connected_fail);
                    } else {
                        shareDialog = new ShareDeviceDialog(mainActivity, device);
                        shareDialog.show();
                    }
                }
            });
        }
    }

    // 删除设备
    private void deleteDevice(final CameraDevice device) {
        // Deletion happens only after confirmation. It removes the device from this list, the
        // manager's list and storage, together with a DDP rear entry and child devices, then
        // refreshes the rows and unbinds the devices remotely in the background.
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(mainActivity, getStr(R.string.setting_con_confirm_delete_device));
        dialog.outsideCancelable = true;
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (playingDevice != null) {
                    if (playingDevice.equals(device)) {
                        playingDevice = null;
                    }
                    // This observer unregisters itself on its first onChanged, so it fires once:
                    // after the refreshData below, it schedules code 10 to put the surface back on
                    // the playing row.
                    deviceListAdapter.registerDataSetObserver(new DataSetObserver() {
                        @Override
                        public void onChanged() {
                            deviceListAdapter.unregisterDataSetObserver(this);
                            messageHandler.removeMessages(10);
                            messageHandler.sendEmptyMessageDelayed(10, 20L);
                        }
                    });
                }
                netMgr.forgetWifi(netMgr.getWifiByBssid(device.bssid));
                // Invalidated before the lists change, so the ListView does not draw from a list
                // being edited.
                deviceListAdapter.notifyDataSetInvalidated();
                deviceList.remove(device);
                devManager.getDevices().remove(device);
                devManager.dao.delete(device.bssid);
                final Set<CameraDevice> delSet = new HashSet<CameraDevice>();
                delSet.add(device);
                if (device.isDoubleCamera()) {
                    if (device.isDdpDoubleCam()) {
                        // A DDP double camera keeps its rear unit as a separate entry with the
                        // "_ddp_rear" suffix, looked up once by bssid and once by ssid. Those
                        // lookups may find nothing, so only a found backDev goes into delSet.
                        CameraDevice frontDev = devManager.getDevByBssid(device.bssid + "_ddp_rear");
                        if (frontDev != null) {
                            deviceList.remove(frontDev);
                            devManager.getDevices().remove(frontDev);
                            devManager.dao.delete(frontDev.bssid);
                        }
                        CameraDevice backDev = devManager.getDevBySsid(device.ssid + "_ddp_rear");
                        if (backDev != null) {
                            deviceList.remove(backDev);
                            devManager.getDevices().remove(backDev);
                            devManager.dao.delete(backDev.bssid);
                            delSet.add(backDev);
                        }
                    }
                    if (device.childDevs != null) {
                        for (CameraDevice sub : device.childDevs) {
                            deviceList.remove(sub);
                            devManager.getDevices().remove(sub);
                            devManager.dao.delete(sub.bssid);
                            delSet.add(sub);
                        }
                    }
                }
                // The firmware manager re-reads the device set once the local removals are done,
                // and refreshData(true) rebuilds shownDevices without the deleted rows.
                SdkManager.getInstance().firmwareMgr.refreshDevs();
                deviceListAdapter.refreshData(true);
                if (SdkConfig.isRoadeyes()) {
                    updateMenu(optionsMenu, true);
                }

                // The remote unbind and cloud id removal are network calls, so they run on a
                // background task with delSet captured.
                TaskDispatcher.dispatch(new BackgroundTask("unbind_camera_to_user") {
                    @Override
                    public void doRun() {
                        deleteRemoteDev(device, delSet);
                        vodService.unbindDevice(device);
                        if (device.isCloudBound()) {
                            String[] devs = {device.deviceId};
                            vodService.deleteCloudIds(devs);
                        }
                    }
                });
                // The banners depend on shownDevices, so they are updated after refreshData.
                updateLinkTipVisibility();
                deviceListAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    private void deleteAllDevices() {
        // Same steps as deleteDevice, repeated for each device. Inside the loop only storage
        // entries are removed; the in-memory lists are cleared after the loop, since removing from
        // deviceList while iterating it would throw ConcurrentModificationException.
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(mainActivity, getStr(R.string.setting_con_confirm_delete_device));
        dialog.outsideCancelable = true;
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                for (final CameraDevice device : deviceList) {
                    if (playingDevice != null) {
                        if (playingDevice.equals(device)) {
                            playingDevice = null;
                        }
                        deviceListAdapter.registerDataSetObserver(new DataSetObserver() {
                            @Override
                            public void onChanged() {
                                deviceListAdapter.unregisterDataSetObserver(this);
                                messageHandler.removeMessages(10);
                                messageHandler.sendEmptyMessageDelayed(10, 20L);
                            }
                        });
                    }
                    netMgr.forgetWifi(netMgr.getWifiByBssid(device.bssid));
                    deviceListAdapter.notifyDataSetInvalidated();
                    devManager.dao.delete(device.bssid);
                    final Set<CameraDevice> delSet = new HashSet<CameraDevice>();
                    delSet.add(device);
                    if (device.isDoubleCamera()) {
                        if (device.isDdpDoubleCam()) {
                            CameraDevice frontDev = devManager.getDevByBssid(device.bssid + "_ddp_rear");
                            if (frontDev != null) {
                                devManager.dao.delete(frontDev.bssid);
                            }
                            CameraDevice backDev = devManager.getDevBySsid(device.ssid + "_ddp_rear");
                            if (backDev != null) {
                                devManager.dao.delete(backDev.bssid);
                                delSet.add(backDev);
                            }
                        }
                        if (device.childDevs != null) {
                            for (CameraDevice sub : device.childDevs) {
                                devManager.dao.delete(sub.bssid);
                                delSet.add(sub);
                            }
                        }
                    }
                    SdkManager.getInstance().firmwareMgr.refreshDevs();
                    deviceListAdapter.refreshData(true);
                    if (SdkConfig.isRoadeyes()) {
                        updateMenu(optionsMenu, true);
                    }
                    TaskDispatcher.dispatch(new BackgroundTask("unbind_camera_to_user") {
                        @Override
                        public void doRun() {
                            deleteRemoteDev(device, delSet);
                            vodService.unbindDevice(device);
                            if (device.isCloudBound()) {
                                String[] devs = {device.deviceId};
                                vodService.deleteCloudIds(devs);
                            }
                        }
                    });
                }
                // Both lists are emptied at once after every storage entry and background unbind
                // has been queued.
                deviceList.clear();
                devManager.getDevices().clear();
                updateLinkTipVisibility();
                deviceListAdapter.refreshData(true);
            }
        });
        dialog.show();
    }

    private void deleteRemoteDevs(Set<CameraDevice> delSet) {
        // One unbind call per device, each with a one-element UUID array.
        for (CameraDevice sub : delSet) {
            SdkManager.getInstance().vodMgr.unbind(new String[]{sub.devUuid});// 解绑定
        }
    }

    private void deleteRemoteDev(final CameraDevice device, final Set<CameraDevice> delSet) {
        // Runs on the background task. There are three paths: internet is ready, so unbind now;
        // the phone is on the device's hotspot, so switch to the internet and then unbind; or
        // offline mode, so record a local option per device. Nothing happens without a logged-in
        // user or outside these cases.
        Logger.e("CamerasFragment", "deleteRemoteDev");
        final User user = SdkManager.getInstance().userMgr.getUser();
        if (user == null || !user.isLogon) {
            return;
        }

        if (DeviceDialogs.isInternetReady()) {
            deleteRemoteDevs(delSet);
        } else if (SdkManager.getInstance().connMgr.devCtrl.isConnected(device)) {
            // 连着设备热点时先切换到外网
            netMgr.connectInternet(new InternetConnectListener() {
                @Override
                public boolean onSwitchResult(boolean isFirstEvent, boolean isConnected) {
                    // The first switch event unbinds at once; later events show a wait dialog for
                    // 30 and return false.
                    String msg = getString(R.string.comm_con_wait_internet_switch);
                    if (isFirstEvent) {
                        deleteRemoteDevs(delSet);
                    } else {
                        BaseDialog.dismissAll();
                        LoadingDialog.create(mainActivity, msg).show(30);
                    }
                    return isFirstEvent;
                }

                @Override
                public void onSelectResult(boolean isSelectNetwork, boolean isCancleSwitch) {
                    if (!isSelectNetwork) {
                        LoadingDialog.dismissCurrent();
                        ToastUtils.showLong(R.string.comm_msg_net_connected_fail);
                    } else {
                        BaseDialog.dismissAll();
                        deleteRemoteDevs(delSet);
                    }
                }

                @Override
                public void onCancel(int action) {
                }

                @Override
                public boolean isSilent() {
                    return false;
                }
            });
        } else if (SdkManager.getInstance().connMgr.devCtrl.isOfflineMode()) {
            // 无网络时记录待解绑操作
            for (CameraDevice sub : delSet) {
                // Offline, each device is saved as a local user option of type 0 instead of being
                // unbound.
                LocalSaveUserOptBean localUserOpt = new LocalSaveUserOptBean(user.serverUserId, sub.devUuid, 0, false);
                SdkManager.getInstance().vodMgr.saveUserOpt(localUserOpt);
            }
        }
    }

    public void updateDeviceStatus(boolean sort) {
        // Marks each top-level device that is not devType 2 as around when its bssid, or for
        // devices with a qube hotspot its qube bssid, appears in the latest wifi scan. Child
        // devices and devType 2 keep their flag. For example a device with bssid X and scan
        // results [Y, X] becomes around.
        deviceListAdapter.notifyDataSetInvalidated();
        List<DevCallback.DevCallbackItem> itemList = netMgr.wifiHandler.getScanResults();
        for (CameraDevice device : deviceList) {
            if (device.devType != 2 && device.getParentDev() == null) {
                device.isAround = false;
                for (DevCallback.DevCallbackItem item : itemList) {
                    if (!StringUtils.isEmpty(device.bssid) && device.bssid.equals(item.bssid)) {
                        device.isAround = true;
                        break;
                    }
                    if (DevUtils.hasQubeHotspot(device) && !StringUtils.isEmpty(device.qubeBssid) && device.qubeBssid.equals(item.bssid)) {
                        device.isAround = true;
                        break;
                    }
                }
            }
        }
        // Only the periodic status updates pass sort = true; refreshDeviceList sorts deviceList
        // itself before remapping.
        if (sort) {
            sortDevices(deviceList);
            sortDevices(shownDevices);
        }
        deviceListAdapter.notifyDataSetChanged();
    }

    private void sortDevices(List<CameraDevice> devices) {
        // Collections.sort is stable, so devices the comparator treats as equal keep their order.
        if (sortEnabled && devices != null && !devices.isEmpty()) {
            Collections.sort(devices, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareDevices((CameraDevice) lhs, (CameraDevice) rhs);
                }

                public int compareDevices(CameraDevice lhs, CameraDevice rhs) {
                    // Ordering: devices around come first; among devices around, the current one
                    // first, and among two non-current ones, prior devices first; among devices
                    // not around, prior devices first. Two around and current devices compare
                    // equal.
                    int result = 0;
                    if (lhs.isAround && !rhs.isAround) {
                        result = -1;
                    } else if (!lhs.isAround && rhs.isAround) {
                        result = 1;
                    } else if (lhs.isAround && rhs.isAround) {
                        if (lhs.isCurrent && !rhs.isCurrent) {
                            result = -1;
                        } else if (!lhs.isCurrent && rhs.isCurrent) {
                            result = 1;
                        } else if (!lhs.isCurrent && !rhs.isCurrent) {
                            if (lhs.isPriorDev() && !rhs.isPriorDev()) {
                                result = -1;
                            } else if (!lhs.isPriorDev() && rhs.isPriorDev()) {
                                result = 1;
                            }
                        }
                    } else {
                        if (lhs.isPriorDev() && !rhs.isPriorDev()) {
                            result = -1;
                        } else if (!lhs.isPriorDev() && rhs.isPriorDev()) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });
        }
    }

    private void checkAutoPlay() {
        // Runs only while the activity is active, the device tab is showing, no connect is in
        // progress and the manager exists.
        if (!mainActivity.isActive() || !mainActivity.isDeviceTabShowing() || DeviceDialogs.isConnecting() || devManager == null) {
            return;
        }
        CameraDevice curDev = devManager.getCurDev();
        // Outside the Custom_DOD product type, an already connected current device ends the check,
        // unless its model name is the one model handled by the auto-connect timer.
        if (SdkConfig.productType != SdkConfig.ProductType.Custom_DOD && curDev != null && curDev.isConnected
                && !DeviceNameUtils.getModelName(curDev.model).equals("BelteTix X720")) {
            return;
        }
        CameraDevice device = null;
        for (CameraDevice dev : deviceList) {
            if (dev != null && dev.isCurrent) {
                device = dev;
                break;
            }
        }
        if (device == null) {
            return;
        }
        // A current device without auto-connect stops the retry timer, so the timer does not keep
        // scanning for it.
        if (!device.isAutoConn) {
            stopEnableTimer();
            return;
        }
        if (SdkConfig.productType != SdkConfig.ProductType.Custom_DOD && !DeviceNameUtils.getModelName(device.model).equals("BelteTix X720")) {
            return;
        }
        boolean find = false;
        // If the current device's bssid is in the latest scan, its autoPlayType is set to 2 for
        // the later connect and play handling.
        for (DevCallback.DevCallbackItem item : netMgr.wifiHandler.getScanResults()) {
            if (device.bssid.equals(item.bssid)) {
                find = true;
                break;
            }
        }
        if (find) {
            device.autoPlayType = 2;
        }
    }

    @Override
    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every album tile cache at once through the shared key, then unregisters from each
        // manager registered in onCreateView.
        AsyncBitmapLoader.clearCache(appCacheKey);
        phoneStateMgr.unregister(this);
        devManager.unregister((IMsgObserver) this);
        vodService.unregister(this);
        devManager.listener = null;
        albumManager.unregister(this);
        if (downloadManager != null) {
            downloadManager.removeCallback(playerConfirmCallBack);
        }
        SdkManager.getInstance().gpsMgr.unregister(this);
        SdkManager.getInstance().configMgr.unregister(this);
        SdkManager.getInstance().updateMgr.unregister(this);
        stopShareTimer();
        stopEnableTimer();
        // The player is released and set to null; other code checks player for null before using
        // it.
        if (player != null) {
            player.release();
            player = null;
        }
        // The handler is detached from the player's events before its queued messages are dropped
        // and it is released.
        EventHandler.getInstance().removeHandler(messageHandler);
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.release();
    }

    private void startShareTimer() {
        // Stopping first keeps a single share timer running.
        stopShareTimer();
        shareTimer = new CountdownTimer("share_time_counter");
        shareTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each one-second tick runs on the timer thread, adds 1000 ms to the current
                // device's share duration, and posts a redraw so the row's time text changes on
                // the UI thread.
                SdkManager.getInstance().devMgr.getCurDev().vodDevice.shareInfo.shareDurationAdd(1000L);
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 0L, 1000L);
    }

    private void stopShareTimer() {
        if (shareTimer != null) {
            shareTimer.cancel();
            shareTimer = null;
        }
    }

    /**
     * Called from manager threads. Every UI change is posted to the main thread, except the direct
     * call for 265473. Always returns false.
     */
    @Override
    public boolean msgArrival(int msgId, Object msg) {
        switch (msgId) {
            case 131074: {
                // Only a failed connect result causes a redraw.
                if (!((WifiConnectResult) msg).isSuccess()) {
                    VApplication.getApp().handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deviceListAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            }
            case 131075: {
                // When the message is true and the wifi device auto-connects and has the handled
                // model name, the retry timer starts.
                if ((Boolean) msg) {
                    CameraDevice dev = devManager.getWifiDev();
                    if (dev != null && dev.isAutoConn && DeviceNameUtils.getModelName(dev.model).equals("BelteTix X720")) {
                        startEnableTimer();
                    }
                }
                break;
            }
            case 131330: {
                // 设置封面图片完成
                CropImageInfo imgTmp = (CropImageInfo) msg;
                // Only crop results whose key starts with "cover_" are covers. The stored path is
                // updated first, then each matching device object, then the rows are redrawn on
                // the UI thread.
                if (imgTmp != null && imgTmp.key.startsWith("cover_")) {
                    String bssid = imgTmp.key.replace("cover_", "");
                    devManager.dao.updateCover(bssid, imgTmp.path);
                    for (CameraDevice d : deviceList) {
                        if (bssid.equals(d.bssid)) {
                            d.coverPath = imgTmp.path;
                            break;
                        }
                    }
                    for (CameraDevice d : devManager.getDevices()) {
                        if (bssid.equals(d.bssid)) {
                            d.coverPath = imgTmp.path;
                            break;
                        }
                    }
                    VApplication.getApp().handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deviceListAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            }
            // These three ids trigger the nearby check again, with sorting.
            case 131587:
            case 197635:
            case 197892: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDeviceStatus(true);
                    }
                });
                break;
            }
            case 262147: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetInvalidated();
                        for (CameraDevice dev : deviceList) {
                            // settingWarnFlag is 1 when the firmware manager reports a newer
                            // version; getView then shows the settings button's warning icon.
                            dev.settingWarnFlag = SdkManager.getInstance().firmwareMgr.hasNewVersion(dev) ? 1 : 0;
                        }
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            // Handled on the caller's thread; onDevDisconnected posts its own UI work.
            case 262148:
                onDevDisconnected((CameraDevice) msg);
                break;
            case 262149:
            case 264705:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        refreshDeviceList();
                    }
                });
                break;
            case 262152:
            case 327936:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 263937: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAutoPlay();
                    }
                });
                break;
            }
            case 264193: {
                // The device is logged out before the toast, which is posted to the UI thread.
                SdkManager.getInstance().devMgr.logoutDev((CameraDevice) msg);
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(R.string.other_user_login_this_exit);
                    }
                });
                break;
            }
            case 264451: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(R.string.device_msg_login_illegal);
                    }
                });
                SdkManager.getInstance().devMgr.logoutDev((CameraDevice) msg);
                break;
            }
            case 265217:
            case 720898: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only rows of the current device that support drive info are updated;
                        // speed is divided by 1000 before display, as in getView.
                        CameraDevice device = devManager.getCurDev();
                        for (DeviceHolder holder : deviceListAdapter.holders) {
                            if (holder.dev.equals(device) && DeviceUtils.isSupportDriveInfo(holder.dev)) {
                                holder.driveDial.setDriveSpeed(device.speed / 1000, true);
                                holder.driveDial.setDriveTotalInfo(device.totalMileage, device.totalTime);
                                holder.driveDial.setDriveLocation(device.location);
                            }
                        }
                    }
                });
                break;
            }
            case 265218: {
                // The comparison runs on the caller's thread: a changed shown-device count means
                // rows were added or removed. With shownDevices at 2 and a new filter result of 3,
                // the list is rebuilt and code 10 re-attaches the surface; an empty shownDevices
                // counts as unchanged and only redraws.
                final boolean changed = shownDevices.size() > 0 && deviceListAdapter.getShownDevices().size() != shownDevices.size();
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (changed) {
                            deviceListAdapter.registerDataSetObserver(new DataSetObserver() {
                                @Override
                                public void onChanged() {
                                    deviceListAdapter.unregisterDataSetObserver(this);
                                    messageHandler.removeMessages(10);
                                    messageHandler.sendEmptyMessageDelayed(10, 20L);
                                }
                            });
                            refreshDeviceList();
                        } else {
                            deviceListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            }
            case 265220:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 265221:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts the preview of playingDevice with no surface given;
                        // intoPlayView returns early when playingDevice is null.
                        if (mainActivity.isActive() && isShowing) {
                            intoPlayView(playingDevice, null);
                        }
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 265473:
                // For a double camera whose associate is connected while the device itself is not,
                // the current camera is switched back to the device when needed, then the surface
                // is re-attached and playback restarts.
                if ((Boolean) msg && playingDevice != null && playingDevice.isDoubleCamera() && playingDevice.childDevs != null) {
                    CameraDevice associateDev = playingDevice.getAssociateDev();
                    if (associateDev != null && associateDev.isConnected && !playingDevice.isConnected) {
                        if (!playingDevice.getCurCamera().equals(playingDevice)) {
                            playingDevice.getCurCamera().switchCamera();
                        }
                        DeviceHolder holder = findPlayingHolder();
                        if (holder != null && holder.playLayout.indexOfChild(holder.surfaceView) == -1) {
                            Logger.v("CamerasFragment", "addView4 Holder surfaceView:" + holder.surfaceView);
                            holder.playLayout.addView(holder.surfaceView);
                        }
                        if (holder != null && mainActivity.isActive() && isShowing) {
                            intoPlayView(playingDevice, holder.surfaceView);
                        }
                    }
                }
                break;
            case 393473: {
                // The new auto-download setting is copied to every device and its first child on
                // the UI thread, and applyAutoDownload starts or stops the transfers to match.
                final Boolean autoDown = (Boolean) msg;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (devManager.getDevices() != null && devManager.getDevices().size() > 0) {
                            for (CameraDevice dev : devManager.getDevices()) {
                                dev.isAutoDown = autoDown;
                                if (dev.hasChild()) {
                                    dev.childDevs.get(0).isAutoDown = autoDown;
                                }
                                applyAutoDownload(dev);
                            }
                            deviceListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            }
            case 720897:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Updates the GPS text on the first row of the current device, and redraws
                        // when that row supports drive info but its dial tab is not visible yet.
                        CameraDevice device = devManager.getCurDev();
                        for (DeviceHolder holder : deviceListAdapter.holders) {
                            if (!holder.dev.equals(device)) {
                                continue;
                            }
                            holder.gpsStateText.setText(GpsStateUtils.getGpsStateText(device));
                            if (DeviceUtils.isSupportDriveInfo(holder.dev) && holder.devInfoTab.getVisibility() != View.VISIBLE) {
                                deviceListAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                });
                break;
            case 1114114: {
                CameraDevice device = (CameraDevice) msg;
                // When sharing stops, an open share dialog is closed. The timer is started or
                // stopped on the caller's thread, and the redraw is posted.
                if (!device.vodDevice.isSharing() && shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                if (device.vodDevice.isSharing()) {
                    startShareTimer();
                } else {
                    stopShareTimer();
                }
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            case 1114115: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            case 1114117: {
                Logger.e("CamerasFragment", "GlobalMsgID.APP_SHARE_STATE_CHANGE:");
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            case 17825809: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLinkTipVisibility();
                    }
                });
                break;
            }
            case 17825812: {
                VApplication.getApp().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListAdapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void startEnableTimer() {
        // Does nothing while a timer runs. The task runs every 10 s; elapsed reaches 120000 on the
        // twelfth run, about 110 s after start. It then stops if wifi is connected, or else begins
        // a new 120 s window.
        if (connectTimer == null) {
            TimerTask enableTmTask = new TimerTask() {
                long elapsed = 0L;

                @Override
                public void run() {
                    elapsed += 10000L;
                    if (elapsed >= 120000L) {
                        if (phoneStateMgr.wifiHelper.isConnected()) {
                            stopEnableTimer();
                            return;
                        }
                        elapsed = 0L;
                    }
                    // Scans only while the device tab is visible. The 3333 ms pause gives the scan
                    // time to report before message 263937 asks for checkAutoPlay.
                    if (mainActivity.isActive() && mainActivity.isDeviceTabShowing()) {
                        netMgr.wifiHandler.startScan();
                    }
                    // connectTimer is checked again before and after the pause, because
                    // stopEnableTimer can run on another thread meanwhile.
                    if (connectTimer != null) {
                        TimeUtils.sleep(3333L);
                    }
                    if (connectTimer != null) {
                        devManager.sendMsg(263937, null);
                    }
                }
            };
            connectTimer = new CountdownTimer("try_conn_dev_timer");
            connectTimer.schedule(enableTmTask, 0L, 10000L);
            Logger.v("CamerasFragment", "start enable timer to try conn plane task");
        }
    }

    private void stopEnableTimer() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    private void initCallBacks() {
        // Download callbacks come from download threads, so each is forwarded to messageHandler
        // with the code its handleMessage case expects: 4 finished, 1 progress, 3 error, 2
        // cancelled.
        playerConfirmCallBack = new DownloadCallback() {
            @Override
            public void onDownStart(DownloadTask task) {
            }

            @Override
            public void onDownFinish(DownloadTask task) {
                messageHandler.sendMessage(messageHandler.obtainMessage(4, task));
            }

            @Override
            public void onDownProgress(DownloadTask task) {
                messageHandler.sendMessage(messageHandler.obtainMessage(1, task));
            }

            @Override
            public void onDownError(DownloadTask task) {
                messageHandler.sendMessage(messageHandler.obtainMessage(3, task));
            }

            @Override
            public void onDownCancel(DownloadTask task) {
                messageHandler.sendMessage(messageHandler.obtainMessage(2, task));
            }
        };
    }

    private void onDownloadProgress(DownloadTask task) {
        // Progress updates only rows of the current device, matching tiles by file path across
        // every created tile holder, including recycled ones.
        if (devManager == null || task == null) {
            return;
        }
        CameraDevice device = devManager.getCurDev();
        if (device == null) {
            return;
        }
        for (DeviceHolder holder : deviceListAdapter.holders) {
            if (device.equals(holder.dev)) {
                for (AlbumItemHolder item : holder.gridAdapter.itemHolders) {
                    if (task.filePath.equals(item.item.filePath)) {
                        item.downProgress.setProgress(task.getProgress());
                    }
                }
            }
        }
    }

    private void onDownloadFinished(DownloadTask task) {
        if (devManager == null) {
            return;
        }
        CameraDevice device = devManager.getCurDev();
        if (device == null) {
            return;
        }
        for (DeviceHolder holder : deviceListAdapter.holders) {
            if (device.equals(holder.dev)) {
                // Marks the file downloaded in the row's list and redraws the grid, so the tile
                // shows full progress.
                holder.gridAdapter.resetDownloadState(task.filePath);
                holder.gridAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onDownloadCancelled(DownloadTask task) {
        if (devManager == null) {
            return;
        }
        CameraDevice device = devManager.getCurDev();
        if (device == null) {
            return;
        }
        for (DeviceHolder holder : deviceListAdapter.holders) {
            if (device.equals(holder.dev)) {
                for (AlbumItemHolder item : holder.gridAdapter.itemHolders) {
                    if (task.filePath.equals(item.item.filePath)) {
                        // The tile is reset to no download, and a toast names the cancelled file.
                        item.item.isDownloading = false;
                        item.downProgress.setProgress(-1);
                    }
                }
            }
        }
        ToastUtils.showLong(MessageFormat.format(getStr(R.string.download_msg_cancel_down_success), FileUtils.getFileName(task.filePath)));
    }

    private void onDownloadFailed(DownloadTask task) {
        if (devManager == null) {
            return;
        }
        CameraDevice device = devManager.getCurDev();
        // Without a current device the code falls back to the device flagged isCurrent and shows
        // no toast; with one, the error toast is shown first.
        if (device == null) {
            for (CameraDevice dev : devManager.getDevices()) {
                if (dev.isCurrent) {
                    device = dev;
                    break;
                }
            }
        } else {
            ToastUtils.showLong(MessageFormat.format(getStr(R.string.download_msg_fiel_down_error), FileUtils.getFileName(task.filePath)));
        }
        if (device == null) {
            return;
        }
        for (DeviceHolder holder : deviceListAdapter.holders) {
            if (device.equals(holder.dev)) {
                for (AlbumItemHolder item : holder.gridAdapter.itemHolders) {
                    if (task.filePath.equals(item.item.filePath)) {
                        item.item.isDownloading = false;
                        item.downProgress.setProgress(-1);
                    }
                }
            }
        }
    }

    @Override
    public void onDevDisconnected(final CameraDevice device) {
        // Stops the player only when the disconnected device is the one playing, then clears
        // playingDevice.
        if (playingDevice != null && device != null && playingDevice.equals(device)) {
            if (player != null) {
                player.stop();
            }
            playingDevice = null;
        }
        // Auto-connecting devices with the handled model name restart the retry timer, unless a
        // connect dialog is already connecting.
        if (device != null && device.isAutoConn && device.model != null && DeviceNameUtils.getModelName(device.model).equals("BelteTix X720") && !DeviceDialogs.isConnecting()) {
            startEnableTimer();
        }
        if (mainActivity != null) {
            mainActivity.updateLinkState(false, false);
            // On the UI thread, the handshake service is stopped and disabled, and the device's
            // rows get their cover and GPS text back.
            VApplication.getApp().handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent stopIntent = new Intent(mainActivity, ShakeHandsService.class);
                    mainActivity.stopService(stopIntent);
                    ShakeHandsService.setShakeEnable(false);
                    for (DeviceHolder holder : deviceListAdapter.holders) {
                        if (device.equals(holder.dev)) {
                            holder.coverLayout.setVisibility(View.VISIBLE);
                            holder.gpsStateText.setText(GpsStateUtils.getGpsStateText(device));
                            deviceListAdapter.onLiveUnavailable(holder);
                        }
                    }
                }
            });
        }
        VApplication.getApp().handler.post(new Runnable() {
            @Override
            public void run() {
                updateLinkTipVisibility();
            }
        });
    }

    @Override
    public void onDevConnected(final CameraDevice device) {
        // A connection ends the retry timer before the UI work is posted.
        stopEnableTimer();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handshake service is enabled and then stopped and started, so a running
                // instance begins again.
                Intent intent = new Intent(mainActivity, ShakeHandsService.class);
                ShakeHandsService.setShakeEnable(true);
                mainActivity.stopService(intent);
                mainActivity.startService(intent);
                for (DeviceHolder holder : deviceListAdapter.holders) {
                    if (device.equals(holder.dev)) {
                        // playingDevice is set only when the connected device has a row.
                        playingDevice = device;
                        holder.coverLayout.setVisibility(View.VISIBLE);
                        deviceListAdapter.onLiveAvailable(holder);
                    }
                }
                // A pending refresh forces getView, which then auto-starts playback for the
                // connected row.
                if (pendingRefresh) {
                    deviceListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once; the scan and the 4G state query report back through
        // manager messages.
        netMgr.wifiHandler.startScan();
        refreshLayout.setRefreshing(false);
        queryDevWorkingStatus();
    }

    @Override
    public void onFragmentSelected(Object arg) {
        super.onFragmentSelected(arg);
        // Makes the next bind of a reachable row start playback.
        pendingRefresh = true;
        updateLinkTipVisibility();
    }

    @Override
    public void tabFragmentAppear(boolean isShow) {
        Logger.v("CamerasFragment", "tabFragmentAppear isShow = " + isShow + ", isVisible() = " + isVisible());
        // Showing refreshes the list, reconnects download events, replays the preview when the
        // current device is connected, and starts a status query; hiding drops download events and
        // stops the player.
        if (isShow && isVisible()) {
            refreshDeviceList();
            downloadManager.addCallback(playerConfirmCallBack);
            if (netMgr.isConnectedDevice(devManager.getCurDev())) {
                playerDidVisible();
            }
            updateLinkTipVisibility();
            hideSurfaceCovers();
            queryDevWorkingStatus();
        } else {
            if (downloadManager != null) {
                downloadManager.removeCallback(playerConfirmCallBack);
            }
            playerDidDisappear();
        }
    }

    public void queryDevWorkingStatus() {
        // A query already running makes a second call only log.
        if (isQueryingWorkingStatus) {
            Logger.v("CamerasFragment", "queryDevWorkingStatus isQueryWorkingStatusing");
        } else {
            isQueryingWorkingStatus = true;
            new BackgroundTask("query_dev_working_status") {
                @Override
                public void doRun() {
                    // Only 4G devices with a UUID are queried, and only when internet is
                    // connected.
                    if (netMgr.isInternetConnected()) {
                        List<CameraDevice> devs = devManager.getDevices();
                        Logger.v("CamerasFragment", "queryDevWorkingStatus devs = " + devs);
                        for (CameraDevice dev : devs) {
                            if (dev.is4G() && !StringUtils.isEmpty(dev.devUuid)) {
                                vodService.queryDevState(dev.vodDevice, dev.devUuid);
                            }
                        }
                    } else {
                        Logger.v("CamerasFragment", "queryDevWorkingStatus netMgr.isInternetConnected() : false.");
                    }
                }

                @Override
                protected void onFinished() {
                    isQueryingWorkingStatus = false;
                }
            }.startTask();
        }
    }

    @Override
    public int getMenuResId() {
        return R.menu.device_action_add_camera;
    }

    @Override
    public void updateMenu(Menu menu, boolean isShow) {
        // The menu is stored for later calls from the delete paths. On a Roadeyes build with no
        // shown devices, the add button is hidden whatever isShow says.
        if (menu != null) {
            optionsMenu = menu;
            boolean menuVisib = isShow;
            if (SdkConfig.isRoadeyes() && shownDevices.size() == 0) {
                menuVisib = false;
            }
            optionsMenu.findItem(R.id.action_add_camera).setVisible(menuVisib);
        }
    }

    private DeviceHolder findPlayingHolder() {
        // Besides finding the row, this detaches the surface from every row not showing
        // playingDevice, including stale rows whose position is at or past shownDevices' size.
        // With the activity inactive or the tab hidden, it stops at once and returns null.
        DeviceHolder playHolder = null;
        for (DeviceHolder holder : deviceListAdapter.holders) {
            if (!mainActivity.isActive() || !isShowing) {
                break;
            }
            if (playingDevice == null || playingDevice != holder.dev || holder.position >= shownDevices.size()) {
                if (holder.playLayout.indexOfChild(holder.surfaceView) != -1) {
                    holder.playLayout.removeView(holder.surfaceView);
                }
            } else {
                playHolder = holder;
            }
        }
        return playHolder;
    }

    private CameraDevice findDefaultExpandDevice() {
        // Returns the first top-level device with a non-empty ssid that does not end in
        // "_ddp_rear", or else the first device, or null for an empty list. For [rearEntry, B] it
        // returns B.
        if (deviceList != null && !deviceList.isEmpty()) {
            for (CameraDevice dev : deviceList) {
                if (dev.getParentDev() == null && !StringUtils.isEmpty(dev.ssid) && !dev.ssid.endsWith("_ddp_rear")) {
                    return dev;
                }
            }
            return deviceList.get(0);
        }
        return null;
    }

    /**
     * One per album tile view; its loaders do the work off the UI thread and write straight into
     * this holder's views.
     */
    public class AlbumItemHolder {
        public TextView moreView;
        public View albumLayout;
        public ImageView coverImg;
        public ImageView faveTagImg;
        public ImageView selectTagImg;
        public ImageView videoTagImg;
        public TextView durationText;
        public SimpleDownProgress downProgress;
        public int position;
        public MediaItem item;
        public AsyncBitmapLoader<VideoItem, String> durationLoader;
        public AsyncBitmapLoader<MediaItem, String> thumbLoader;
        String cacheKey;

        public AlbumItemHolder(String key) {
            // The key is assigned before the loaders are built, so both loaders share the key
            // passed in.
            cacheKey = key;
            durationLoader = new AsyncBitmapLoader(cacheKey) {
                @Override
                protected void onResult(Object arg) {
                    showDuration((String) arg);
                }

                @Override
                protected Object doLoad(Object arg) {
                    return loadDuration((VideoItem) arg);
                }

                // 从文件读取视频时长，读不到时用记录的时长
                protected String loadDuration(VideoItem video) {
                    // A duration read from the file is also stored on the item, so later reads can
                    // use it.
                    long duration;
                    try {
                        duration = VideoMetadataReader.getDuration(video.filePath);
                    } catch (Exception e) {
                        Logger.e("CamerasFragment", e);
                        duration = -1L;
                    }
                    String result;
                    if (duration > 0L) {
                        video.duration = duration;
                        result = TimeUtils.formatDuration(duration);
                    } else {
                        result = video.getDurationStr();
                    }
                    return result;
                }

                protected void showDuration(String result) {
                    durationText.setText(result);
                }
            };
            thumbLoader = new AsyncBitmapLoader(cacheKey) {
                @Override
                protected void onResult(Object arg) {
                    showThumb((String) arg);
                }

                @Override
                protected Object doLoad(Object arg) {
                    return loadThumb((MediaItem) arg);
                }

                protected String loadThumb(MediaItem media) {
                    String thumbPath;
                    if (media != null && media.filePath != null) {
                        // Images get a thumbnail made on demand; videos use the thumbPath they
                        // already have.
                        if (!media.isVideo()) {
                            media.createThumb();
                        }
                        thumbPath = media.thumbPath;
                    } else {
                        thumbPath = null;
                    }
                    return thumbPath;
                }

                protected void showThumb(String result) {
                    try {
                        if (result != null) {
                            // Glide requests made with the fragment follow its lifecycle, so they
                            // stop when the fragment stops.
                            Glide.with(CamerasFragment.this).load(new File(result)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(coverImg);
                        } else {
                            coverImg.setImageDrawable(null);
                        }
                    } catch (Exception e) {
                        Logger.e("CamerasFragment", e);
                    }
                }
            };
        }
    }

    private class ConfirmCallBack implements ConfirmCallback {
        /**
         * Remembers which device to start live on, which surface to bind, and whether a failed
         * live command is retried.
         */
        private CameraDevice device;
        private SurfaceView surfaceView;
        private boolean forceSend;

        public ConfirmCallBack(CameraDevice dev, SurfaceView sView, boolean force) {
            device = dev;
            surfaceView = sView;
            forceSend = force;
        }

        @Override
        public boolean onResult(Object arg, boolean isOutimeBack) {
            // A result arriving after the fragment is hidden only releases the loading guard.
            if (!isVisible()) {
                isLoadingVideo = false;
            } else {
                // 0 is success. For any other code handleConnectResult resets the row, and a toast
                // follows only if it asks for one and the result came back on timeout. Codes above
                // 65808 use the device message and the rest the network message; 65794 gets the
                // network text.
                int numCallBack = (Integer) arg;
                Logger.v("CamerasFragment", "CamerasFragment.ConfirmCallBack.numCallBack " + Integer.toHexString(numCallBack) + " " + isOutimeBack);
                if (numCallBack == 0) {
                    prepareAndPlay(isOutimeBack);
                } else {
                    boolean needTip;
                    try {
                        needTip = handleConnectResult(numCallBack, isOutimeBack);
                    } catch (Exception e) {
                        Logger.e("CamerasFragment", e);
                        return true;
                    } finally {
                        isLoadingVideo = false;
                        isPlayClicked = false;
                    }
                    if (needTip && isOutimeBack) {
                        String errorStr = getStr(R.string.device_network_conncet_failed);
                        if (numCallBack > 65808) {
                            errorStr = getStr(R.string.device_conncet_failed);
                        }
                        ToastUtils.showLong(SdkConfig.isDebug ? errorStr + "(0x" + Integer.toHexString(numCallBack) + ")" : errorStr);
                    }
                }
            }
            return true;
        }

        void prepareAndPlay(boolean isClick) {
            new BaseAsyncTask() {
                @Override
                protected void onResult(Object result) {
                    onLiveStarted((Boolean) result);
                }

                @Override
                protected Object runInBackground(Object arg) {
                    return startLive(arg);
                }

                protected Boolean startLive(Object arg) {
                    // The live command is sent to the device's current camera; with forceSend a
                    // failure gets one retry after 500 ms.
                    boolean result = SdkManager.getInstance().liveMgr.sendLiveCmd(ConfirmCallBack.this.device.getCurCamera(), 1, "");
                    if (!result && ConfirmCallBack.this.forceSend) {
                        TimeUtils.sleep(500L);
                        result = SdkManager.getInstance().liveMgr.sendLiveCmd(ConfirmCallBack.this.device.getCurCamera(), 1, "");
                    }
                    return result;
                }

                protected void onLiveStarted(Boolean result) {
                    try {
                        // The surface is taken from the row now attached for this device, because
                        // the list may have recycled rows since the connect started.
                        for (DeviceHolder holder : deviceListAdapter.holders) {
                            if (holder.dev == ConfirmCallBack.this.device && holder.itemView.getParent() != null) {
                                ConfirmCallBack.this.surfaceView = holder.surfaceView;
                                break;
                            }
                        }
                        if (ConfirmCallBack.this.surfaceView != null) {
                            player.setSurfaceView(ConfirmCallBack.this.surfaceView);
                        }
                        // A child maps to its parent, since rows show parents and the row binding
                        // compares playingDevice by reference.
                        playingDevice = ConfirmCallBack.this.device.isChild() ? ConfirmCallBack.this.device.getParentDev()
                                : ConfirmCallBack.this.device;
                        // Opens the full-screen page only when a play tap started this attempt.
                        if (isPlayClicked && pendingPlayDevice != null) {
                            isPlayClicked = false;
                            isLoadingVideo = false;
                            openPlayPage(pendingPlayDevice);
                            pendingPlayDevice = null;
                        }
                    } catch (Exception e) {
                        Logger.e("CamerasFragment", e);
                    } finally {
                        isPlayClicked = false;
                        isLoadingVideo = false;
                        hideSurfaceCovers();
                        deviceListAdapter.notifyDataSetChanged();
                    }
                }
            };

            // Syncing units runs on its own task and does not delay the live start.
            if (SdkConfig.isSyncUnit()) {
                TaskUtils.execute(new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        Logger.v("CamerasFragment", "devMgr.synUnit2Device(dev);");
                        devManager.syncUnit2Device(ConfirmCallBack.this.device);
                        return null;
                    }
                });
            }
        }

        boolean handleConnectResult(int numCallBack, boolean isOutimeBack) {
            // Every row of the failed device gets its cover back, and the player stops before the
            // code is examined.
            hideSurfaceCovers();
            for (DeviceHolder holder : deviceListAdapter.holders) {
                if (device.equals(holder.dev)) {
                    holder.coverLayout.setVisibility(View.VISIBLE);
                    deviceListAdapter.onLiveUnavailable(holder);
                }
            }
            player.stop();
            // This code opens the password screen with the device's UUID and bssid.
            if (numCallBack == 65794) {
                // 密码错误，弹出密码输入界面
                Intent intent = new Intent(mainActivity, PwdInputActivity.class);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                intent.putExtra("key_into_view", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (isOutimeBack && device.isDoubleCamera() && !device.childDevs.isEmpty()) {
                CameraDevice relatedDevice = device.getAssociateDev();
                boolean isExist = false;
                for (DevCallback.DevCallbackItem item : netMgr.wifiHandler.getScanResults()) {
                    if (item.bssid.equals(relatedDevice.bssid) || item.ssid.equals(relatedDevice.ssid)) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    relatedDevice.setIp("203.0.113.1");
                    try {
                        relatedDevice.setConnMode(CameraDevice.DEFAULT_CONN_MODE);
                    } catch (TransportException e) {
                        e.printStackTrace();
                    }
                    device.setCurCamera(relatedDevice);
                    relatedDevice.setCurCamera(relatedDevice);
                    DeviceDialogs.connect(mainActivity, relatedDevice, new ConfirmCallBack(relatedDevice, surfaceView, true), false, true);
                    return false;
                }
                netMgr.wifiHandler.startScan();
            }
            return true;
        }
    }

    public class DeviceGridAdapter extends BaseAdapter {
        /**
         * A single sentinel item per adapter stands for the more tile and always sits at the end
         * of the row's files.
         */
        private ImageItem moreItem = new ImageItem();
        private HashSet<AlbumItemHolder> itemHolders = new HashSet<AlbumItemHolder>();
        public DeviceHolder devHolder;

        public DeviceGridAdapter(DeviceHolder holder) {
            devHolder = holder;
        }

        @Override
        public int getCount() {
            return devHolder.files.size();
        }

        public void setHolder(DeviceHolder holder) {
            // Removing the sentinel before appending it again keeps rebinding from adding it
            // twice. For files [a, b] the list becomes [a, b, more] each time. An empty list gets
            // the sentinel only when the device's album still has files; with both empty the list
            // stays empty and the empty view shows.
            notifyDataSetInvalidated();
            devHolder = holder;
            devHolder.files.remove(moreItem);
            // 末尾放一个“更多”入口
            if (!devHolder.files.isEmpty() || !devHolder.isFilesEmpty) {
                devHolder.files.add(moreItem);
            }
            notifyDataSetChanged();
            devHolder.albumEmptyView.setVisibility(devHolder.files.isEmpty() ? View.VISIBLE : View.GONE);
        }

        public void resetDownloadState(String name) {
            // Marks every entry with this file path downloaded.
            for (MediaItem item : devHolder.files) {
                if (name.equals(item.filePath)) {
                    item.isDownloading = false;
                    item.isDownloaded = true;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            List<MediaItem> items = devHolder.files;
            // Positions outside the list return null, and getView then leaves that tile unbound.
            return position < items.size() && position >= 0 ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumItemHolder itemHolder;
            if (convertView == null) {
                // Every created tile holder is kept in itemHolders, so download callbacks can find
                // tiles by file path.
                itemHolder = new AlbumItemHolder(appCacheKey);
                itemHolders.add(itemHolder);
                convertView = View.inflate(mainActivity, R.layout.album_griditem_file_layout, null);
                itemHolder.moreView = (TextView) convertView.findViewById(R.id.more_lay);
                if (SdkConfig.isNewAlbumUi()) {
                    itemHolder.moreView.setBackgroundResource(R.drawable.content_icon_tf_card);
                    itemHolder.moreView.setText("");
                }
                itemHolder.albumLayout = convertView.findViewById(R.id.album_lay);
                itemHolder.coverImg = (ImageView) convertView.findViewById(R.id.file_cover_img);
                itemHolder.faveTagImg = (ImageView) convertView.findViewById(R.id.fave_tag_img);
                itemHolder.selectTagImg = (ImageView) convertView.findViewById(R.id.select_tag_img);
                itemHolder.videoTagImg = (ImageView) convertView.findViewById(R.id.video_tag_img);
                itemHolder.durationText = (TextView) convertView.findViewById(R.id.video_durationg_txt);
                itemHolder.downProgress = (SimpleDownProgress) convertView.findViewById(R.id.down_progress);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (AlbumItemHolder) convertView.getTag();
            }

            Object obj = getItem(position);
            if (obj != null) {
                MediaItem item = (MediaItem) obj;
                ViewGroup.LayoutParams lp = itemHolder.coverImg.getLayoutParams();
                lp.height = gridItemHeight;
                itemHolder.coverImg.setLayoutParams(lp);

                itemHolder.position = position;
                itemHolder.item = item;
                // 更多布局，必须在最后一个
                if (position == getCount() - 1) {
                    ViewGroup.LayoutParams lp2 = itemHolder.moreView.getLayoutParams();
                    lp2.height = gridItemHeight;
                    itemHolder.moreView.setLayoutParams(lp2);
                    itemHolder.moreView.setVisibility(View.VISIBLE);
                    itemHolder.albumLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.moreView.setVisibility(View.GONE);
                    itemHolder.albumLayout.setVisibility(View.VISIBLE);
                    itemHolder.selectTagImg.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp3 = itemHolder.downProgress.getLayoutParams();
                    lp3.height = gridItemHeight;
                    itemHolder.downProgress.setLayoutParams(lp3);
                    if (item.isDownloaded) {
                        itemHolder.downProgress.setProgress(100);
                    } else {
                        // The downloading flag is read again from the download manager on every
                        // bind, so recycled tiles show the right progress: the task's progress, 0
                        // when no task is found yet, or -1 when not downloading.
                        item.isDownloading = downloadManager.isDownloading(item);
                        if (item.isDownloading) {//当前资源是否是正在下载的
                            DownloadTask task = downloadManager.getTask(item);
                            if (task != null) {
                                itemHolder.downProgress.setProgress(task.getProgress());
                            } else {
                                itemHolder.downProgress.setProgress(0);
                            }
                        } else {
                            itemHolder.downProgress.setProgress(-1);
                        }
                    }
                    if (item.isFavorite) {
                        itemHolder.faveTagImg.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.faveTagImg.setVisibility(View.GONE);
                    }
                    // The thumbnail loads for every file tile; the duration loader runs only for
                    // videos.
                    itemHolder.thumbLoader.load(itemHolder.item);
                    if (item.isVideo()) {
                        itemHolder.videoTagImg.setVisibility(View.VISIBLE);
                        itemHolder.durationText.setVisibility(View.VISIBLE);
                        itemHolder.durationLoader.load((VideoItem) item);
                    } else {
                        itemHolder.videoTagImg.setVisibility(View.GONE);
                        itemHolder.durationText.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * View references for one list row plus the device and files currently bound to it; getView
     * fills the views once and re-binds the data on each reuse.
     */
    static class DeviceHolder {
        // 设置按钮
        public ImageView settingBtn;
        public ImageView settingShareDivider;
        public ImageView shareDeleteDivider;
        // 分享按钮
        public ImageView shareBtn;
        // 删除按钮
        public ImageView deleteBtn;
        public View expandLay;
        // 扩展按钮
        public ImageView expandBtn;
        // GPS状态
        public TextView gpsStateText;
        // 表盘
        public VDriveDialView driveDial;
        // 表/图tab
        public View devInfoTab;
        // 表图layout显示
        public View devInfoView;
        // 表/图tab文字
        public TextView devInfoTabText;
        // 表/图tab下划线
        public ImageView devInfoTabUnderline;
        // 相册tab
        public View albumInfoTab;
        // 相册tab文字
        public TextView albumInfoTabText;
        // 相册tab下划线
        public ImageView albumInfoTabUnderline;
        //表/图和相册tab中间的线
        public ImageView albumTabDivider;
        // 3个tab底部布局
        public View tabLayout;
        // g4设备tab
        public View g4InfoTab;
        // g4设备信息展示
        public G4DevListMoreInfoView g4MoreInfoView;
        // g4设备tab文字
        public TextView g4InfoTabText;
        // g4设备tab下划线
        public ImageView g4InfoTabUnderline;
        //g4设备tab和相册tab中间的线
        public ImageView g4AlbumTabDivider;
        // 相册显示
        public GridView gridView;
        // 相册空布局
        public View albumEmptyView;
        public View topPaddingLay;
        public View itemView;
        public View bottomPaddingLay;
        // 设备关联CameraDevice
        public CameraDevice dev;
        public List<MediaItem> files;
        public DeviceGridAdapter gridAdapter;
        // 行号
        public int position;
        public ImageView qubeWifiImg;
        public FrameLayout frameLayout;
        // 设备播放布局
        public LinearLayout playLayout;
        // 设备SurfaceView播放视图
        public SurfaceView surfaceView;
        // 设备播放切换视图
        public View switchWaitView;
        public RelativeLayout coverLayout;
        // 播放按钮
        public ImageView playBtn;
        // 全屏按钮
        public ImageView fullScreenBtn;
        public ImageView linkImg;
        // 设备4G连接图标
        public ImageView cloudImg;
        // 双摄切换
        public ImageView switchCameraBtn;
        // sdcard状态提示
        public View sdCardLay;
        public TextView sdCardName1;
        public View sdCardLay2;
        public TextView sdCardName2;
        // 电量不足提示
        public View batteryWarnLay;
        public TextView batteryWarnName1;
        public View batteryWarnLay2;
        public TextView batteryWarnName2;
        // 设备不在附近
        public View notFoundLay;
        // 远程连接
        public RelativeLayout remoteLinkLayout;
        // 远程分享状态
        public View remoteControlMsgLay;
        public TextView remoteControlTime;
        public TextView remoteControlFlow;
        // 远程停止分享
        public ImageView stopShareBtn;
        // 设备名称
        TextView nameText;
        public boolean isFilesEmpty = false;

        DevCtrl devCtrl() {
            return SdkManager.getInstance().connMgr.devCtrl;
        }

        /**
         * False when no device controller exists.
         */
        private boolean isDevConnected() {
            return devCtrl() == null ? false : devCtrl().isConnected(dev);
        }

        String getString(int resId) {
            return VApplication.getApp().getString(resId);
        }

        void updateBatteryWarn() {
            // The first warning line is for this device and the second for its associate. Both
            // need this row's device to be reported connected by the controller.
            if (this.dev != null) {
                CameraDevice device = this.dev;
                if (device.isConnected && isDevConnected() && !this.dev.isBatteryNormal()) {
                    batteryWarnLay.setVisibility(View.VISIBLE);
                    batteryWarnName1.setText(device.getCamName() + " " + getString(R.string.cameras_battery_warn_unnormal));
                } else {
                    batteryWarnLay.setVisibility(View.GONE);
                }
                CameraDevice rearDev = device.getAssociateDev();
                if (rearDev != null && rearDev.isConnected && isDevConnected() && !rearDev.isBatteryNormal()) {
                    batteryWarnLay2.setVisibility(View.VISIBLE);
                    batteryWarnName2.setText(rearDev.getCamName() + " " + getString(R.string.cameras_battery_warn_unnormal));
                } else {
                    batteryWarnLay2.setVisibility(View.GONE);
                }
            }
        }

        void updateSdCardWarn() {
            if (this.dev != null) {
                CameraDevice device = this.dev;
                // SD states 9 and 10 choose dedicated strings formatted with the fixed values 24
                // and 2; any other abnormal state gets the generic card text.
                if (device.isConnected && isDevConnected() && !this.dev.isSdCardNormal()) {
                    sdCardLay.setVisibility(View.VISIBLE);
                    if (9 == this.dev.getSdCardState()) {
                        String errInfo = String.format(getString(R.string.tfcard_storage_spare_lifetime_not_enought_for_devicelist), 24);
                        sdCardName1.setText(device.getCamName() + " " + errInfo);
                    } else if (10 == this.dev.getSdCardState()) {
                        String errInfo = String.format(getString(R.string.tfcard_storage_backup_block_not_enought_for_devicelist), 2);
                        sdCardName1.setText(device.getCamName() + " " + errInfo);
                    } else {
                        sdCardName1.setText(device.getCamName() + " " + getString(R.string.cameras_tf_card_unnormal));
                    }
                } else {
                    sdCardLay.setVisibility(View.GONE);
                }
                CameraDevice rearDev = device.getAssociateDev();
                if (rearDev != null && rearDev.isConnected && isDevConnected() && !rearDev.isSdCardNormal()) {
                    sdCardLay2.setVisibility(View.VISIBLE);
                    if (9 == rearDev.getSdCardState()) {
                        String errInfo = String.format(getString(R.string.tfcard_storage_spare_lifetime_not_enought_for_devicelist), 24);
                        sdCardName2.setText(rearDev.getCamName() + " " + errInfo);
                    } else if (10 == rearDev.getSdCardState()) {
                        String errInfo = String.format(getString(R.string.tfcard_storage_backup_block_not_enought_for_devicelist), 2);
                        sdCardName2.setText(rearDev.getCamName() + " " + errInfo);
                    } else {
                        sdCardName2.setText(rearDev.getCamName() + " " + getString(R.string.cameras_tf_card_unnormal));
                    }
                } else {
                    sdCardLay2.setVisibility(View.GONE);
                }
            }
        }
    }

    public class DeviceListAdapter extends BaseAdapter {
        /**
         * Camera whose drive info feeds the row being bound: the first child of a double camera
         * when only the child is connected, otherwise the row's device.
         */
        private CameraDevice curDev;
        /**
         * Every holder created by getView, attached or recycled; message handlers walk this set to
         * find rows by device.
         */
        private HashSet<DeviceHolder> holders = new HashSet<DeviceHolder>();

        @Override
        public int getCount() {
            return shownDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return shownDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refreshData(boolean remap) {
            // With remap the shown list is rebuilt from deviceList before the redraw.
            if (remap) {
                shownDevices.clear();
                shownDevices.addAll(getShownDevices());
            }
            super.notifyDataSetChanged();
        }

        // 子设备和后视设备不单独显示
        public List<CameraDevice> getShownDevices() {
            List<CameraDevice> result = new ArrayList<CameraDevice>();
            if (deviceList != null) {
                for (CameraDevice dev : deviceList) {
                    if ((dev.isDoubleCamera() && (!dev.isDoubleCamera() || dev.getParentDev() != null))
                            || StringUtils.isEmpty(dev.ssid) || dev.ssid.endsWith("_ddp_rear")) {
                        continue;
                    }
                    result.add(dev);
                }
            }
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CameraDevice device = shownDevices.get(position);
            DeviceHolder holder;
            // A new row inflates its layout, finds its views, wires listeners and tags once;
            // reused rows keep all of that and are only re-bound below.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.device_listitem_already_addexist, null);
                holder = new DeviceHolder();
                this.holders.add(holder);
                holder.itemView = convertView;
                holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.device_frame_lay);
                holder.playLayout = (LinearLayout) convertView.findViewById(R.id.device_play_lay);
                holder.surfaceView = (SurfaceView) convertView.findViewById(R.id.device_surfaceview);
                holder.switchWaitView = convertView.findViewById(R.id.player_switch_waitprogress_view);
                // Background shown in the surface before any frame is drawn.
                holder.surfaceView.setBackgroundResource(R.drawable.comm_empty_inexist);

                holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.device_cover_lay);
                holder.playBtn = (ImageView) convertView.findViewById(R.id.play_btn_img);
                holder.fullScreenBtn = (ImageView) convertView.findViewById(R.id.full_screen_btn);
                holder.switchCameraBtn = (ImageView) convertView.findViewById(R.id.btn_switch_camera);
                holder.linkImg = (ImageView) convertView.findViewById(R.id.device_link_img);
                holder.cloudImg = (ImageView) convertView.findViewById(R.id.device_cloud_img);
                holder.qubeWifiImg = (ImageView) convertView.findViewById(R.id.iv_wifi_connect_to_qube);

                holder.nameText = (TextView) convertView.findViewById(R.id.device_name_text);
                holder.settingBtn = (ImageView) convertView.findViewById(R.id.setting_btn_img);
                holder.shareBtn = (ImageView) convertView.findViewById(R.id.share_btn_img);
                holder.deleteBtn = (ImageView) convertView.findViewById(R.id.delete_btn_img);
                holder.settingShareDivider = (ImageView) convertView.findViewById(R.id.setting_share_divider_line);
                holder.shareDeleteDivider = (ImageView) convertView.findViewById(R.id.share_delete_divider_line);

                holder.expandLay = convertView.findViewById(R.id.expand_lay);
                holder.expandBtn = (ImageView) convertView.findViewById(R.id.expand_btn_img);
                holder.gpsStateText = (TextView) convertView.findViewById(R.id.gps_state_text);
                holder.gpsStateText.setVisibility(SdkConfig.isShowDevInfo ? View.VISIBLE : View.GONE);
                holder.driveDial = (VDriveDialView) convertView.findViewById(R.id.drive_dial);
                holder.devInfoTab = convertView.findViewById(R.id.deivce_info_tab);
                holder.devInfoView = holder.driveDial;
                holder.devInfoTabText = (TextView) convertView.findViewById(R.id.deivce_info_tab_text);
                holder.devInfoTabUnderline = (ImageView) convertView.findViewById(R.id.deivce_info_tab_underline);
                holder.tabLayout = convertView.findViewById(R.id.tab_layout);
                holder.albumInfoTab = convertView.findViewById(R.id.album_info_tab);
                holder.albumInfoTabText = (TextView) convertView.findViewById(R.id.album_info_tab_text);
                holder.albumInfoTabUnderline = (ImageView) convertView.findViewById(R.id.album_info_tab_underline);
                holder.g4InfoTab = convertView.findViewById(R.id.deivce_g4_info_tab);
                holder.g4InfoTabText = (TextView) convertView.findViewById(R.id.deivce_g4_info_tab_text);
                holder.g4InfoTabUnderline = (ImageView) convertView.findViewById(R.id.deivce_g4_info_tab_underline);
                holder.g4AlbumTabDivider = (ImageView) convertView.findViewById(R.id.device_g4_album_tab_divider_line);
                holder.albumTabDivider = (ImageView) convertView.findViewById(R.id.device_album_tab_divider_line);

                View albumLayout = convertView.findViewById(R.id.album_devinfo_layout);
                ViewGroup.LayoutParams lp = albumLayout.getLayoutParams();
                // The album area is three tile heights tall, 624 px for 208 px tiles.
                lp.height = gridItemHeight * 3;
                albumLayout.setLayoutParams(lp);

                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
                holder.albumEmptyView = convertView.findViewById(R.id.album_empty_view);
                holder.topPaddingLay = convertView.findViewById(R.id.device_top_padding_lay);
                holder.bottomPaddingLay = convertView.findViewById(R.id.device_bottom_padding_lay);
                holder.sdCardLay = convertView.findViewById(R.id.sd_card_lay);
                holder.sdCardLay2 = convertView.findViewById(R.id.sd_card_lay2);
                holder.sdCardName1 = (TextView) convertView.findViewById(R.id.sd_card_name1);
                holder.sdCardName2 = (TextView) convertView.findViewById(R.id.sd_card_name2);
                holder.batteryWarnLay = convertView.findViewById(R.id.battery_warn_lay);
                holder.batteryWarnLay2 = convertView.findViewById(R.id.battery_warn_lay2);
                holder.batteryWarnName1 = (TextView) convertView.findViewById(R.id.battery_warn_name1);
                holder.batteryWarnName2 = (TextView) convertView.findViewById(R.id.battery_warn_name2);

                holder.notFoundLay = convertView.findViewById(R.id.camera_not_found_ly);
                holder.remoteLinkLayout = (RelativeLayout) convertView.findViewById(R.id.remote_link_layout);
                holder.remoteControlMsgLay = convertView.findViewById(R.id.camera_remote_control_msg_ly);
                holder.remoteControlTime = (TextView) convertView.findViewById(R.id.camera_remote_control_time);
                holder.remoteControlFlow = (TextView) convertView.findViewById(R.id.camera_remote_control_networkflow);
                holder.stopShareBtn = (ImageView) convertView.findViewById(R.id.stop_share_btn);

                // The cover long click is wired only when covers are editable.
                if (SdkConfig.isCoverEditable()) {
                    holder.coverLayout.setTag(holder);
                    holder.coverLayout.setOnLongClickListener(coverLongClickListener);
                }
                holder.files = albumManager.getDevFiles(device);
                holder.gridAdapter = new DeviceGridAdapter(holder);
                holder.gridView.setAdapter(holder.gridAdapter);
                holder.gridView.setOnItemClickListener(itemClickListener);
                holder.fullScreenBtn.setOnClickListener(actionClickListener);
                holder.fullScreenBtn.setTag(holder);
                holder.playBtn.setOnClickListener(actionClickListener);
                holder.playBtn.setTag(holder);
                holder.settingBtn.setOnClickListener(actionClickListener);
                holder.settingBtn.setTag(holder);
                holder.shareBtn.setOnClickListener(actionClickListener);
                holder.shareBtn.setTag(holder);
                holder.deleteBtn.setOnClickListener(actionClickListener);
                holder.deleteBtn.setTag(holder);
                holder.switchCameraBtn.setOnClickListener(actionClickListener);
                holder.switchCameraBtn.setTag(holder);
                holder.expandBtn.setOnClickListener(actionClickListener);
                holder.expandBtn.setTag(holder);
                holder.devInfoTab.setOnClickListener(actionClickListener);
                holder.devInfoTab.setTag(holder);
                holder.albumInfoTab.setOnClickListener(actionClickListener);
                holder.albumInfoTab.setTag(holder);
                holder.g4InfoTab.setOnClickListener(actionClickListener);
                holder.g4InfoTab.setTag(holder);
                holder.remoteLinkLayout.setOnClickListener(actionClickListener);
                holder.remoteLinkLayout.setTag(holder);
                holder.stopShareBtn.setOnClickListener(actionClickListener);
                holder.stopShareBtn.setTag(holder);
                if (SdkConfig.isShowDevInfo) {
                    holder.albumInfoTab.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DeviceHolder clickedHolder = (DeviceHolder) v.getTag();
                            if (clickedHolder.dev != null) {
                                CameraDevice dev = clickedHolder.dev;
                                String msg = dev.ssid + "\n" + dev.bssid + "\n" + dev.devUuid;
                                CameraDevice associateDev = dev.getAssociateDev();
                                ToastUtils.showShort(associateDev != null
                                        ? msg + "\n\n" + associateDev.ssid + "\n" + associateDev.bssid + "\n" + associateDev.devUuid : msg);
                            }
                            DebugHelper.onShowDevInfo();
                            return false;
                        }
                    });
                }
                convertView.setTag(holder);
            } else {
                holder = (DeviceHolder) convertView.getTag();
            }

            // These lines re-bind on every call, so recycled rows pick up the new position, device
            // and files before any visibility is set.
            holder.position = position;
            holder.dev = device;
            holder.gridView.setTag(device);
            holder.files = albumManager.getDevFiles(device);
            holder.isFilesEmpty = albumManager.getDevAlbumFiles(device).isEmpty();
            holder.gridAdapter.setHolder(holder);
            if (device != null && device.is4G()) {
                holder.cloudImg.setVisibility(View.VISIBLE);
                holder.cloudImg.setImageResource(R.drawable.device_list_network_4g_img);
            } else {
                holder.cloudImg.setVisibility(View.GONE);
            }
            holder.updateSdCardWarn();
            holder.updateBatteryWarn();
            // The share panel shows traffic and duration only while the device is connected,
            // reported connected by netMgr and sharing.
            if (device != null && device.isConnected && netMgr.isConnectedDevice(device) && device.vodDevice.isSharing()) {
                holder.remoteControlMsgLay.setVisibility(View.VISIBLE);
                holder.remoteControlFlow.setText(device.vodDevice.shareInfo.getFlowUsedStr());
                holder.remoteControlTime.setText(device.vodDevice.shareInfo.getShareDurationStr());
            } else {
                holder.remoteControlMsgLay.setVisibility(View.GONE);
            }
            if (device != null && device.isSupportRemote()) {
                holder.shareBtn.setVisibility(View.GONE);
                if (device.vodDevice.isPublic) {
                    holder.shareBtn.setImageResource(R.drawable.device_list_share_stranger_btn);
                } else if (device.vodDevice.isShared) {
                    holder.shareBtn.setImageResource(R.drawable.device_list_share_friends_btn);
                } else {
                    holder.shareBtn.setImageResource(R.drawable.device_list_share_btn);
                }
            } else {
                holder.shareBtn.setVisibility(View.GONE);
            }
            if (device.isDoubleCamera()) {
                holder.switchCameraBtn.setVisibility(View.VISIBLE);
                holder.linkImg.setVisibility(View.VISIBLE);
                if (device.isSupportSwitch()) {
                    holder.switchCameraBtn.setImageResource(R.drawable.player_sel_switch_camera);
                } else {
                    holder.switchCameraBtn.setImageResource(R.drawable.player_sel_not_switch_camera);
                }
            } else {
                holder.switchCameraBtn.setVisibility(View.GONE);
                holder.linkImg.setVisibility(View.GONE);
            }

            if (holder.dev.equals(expandedDevice)) {
                holder.expandBtn.setImageResource(R.drawable.device_info_expand_up);
                holder.expandLay.setVisibility(View.VISIBLE);
            } else {
                holder.expandBtn.setImageResource(R.drawable.device_info_expand_down);
                holder.expandLay.setVisibility(View.GONE);
            }

            // Re-attaches the surface when this row now shows the playing device, matching by
            // reference.
            if (holder.dev == playingDevice && holder.playLayout.indexOfChild(holder.surfaceView) == -1) {
                Logger.v("CamerasFragment", "addView3 Holder surfaceView:" + holder.surfaceView);
                holder.playLayout.addView(holder.surfaceView);
            }
            // Unreachable means neither the device nor its associate is connected, or netMgr does
            // not report the device as connected. The cover is decoded off the UI thread; running
            // out of memory clears the memory cache and falls back to the default background.
            if (!device.isConnected && (device.getAssociateDev() == null || !device.getAssociateDev().isConnected)
                    || !netMgr.isConnectedDevice(device)) {
                holder.coverLayout.setVisibility(View.VISIBLE);
                deviceListAdapter.onLiveUnavailable(holder);
                if (!StringUtils.isEmpty(device.coverPath) && new File(device.coverPath).exists()) {
                    final RelativeLayout coverLayout = holder.coverLayout;
                    TaskUtils.execute(new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            return decodeCover(objects);
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            showCover((Bitmap) o);
                        }

                        protected Bitmap decodeCover(Object... objects) {
                            Bitmap result;
                            try {
                                result = BitmapFactory.decodeFile(device.coverPath);
                            } catch (OutOfMemoryError e) {
                                CacheStore.instance.clearMemory();
                                System.gc();
                                result = null;
                            }
                            return result;
                        }

                        protected void showCover(Bitmap result) {
                            if (result != null) {
                                coverLayout.setBackgroundDrawable(new BitmapDrawable(result));
                            } else {
                                coverLayout.setBackgroundResource(R.drawable.play_preshow_bg);
                            }
                        }
                    });
                } else {
                    holder.coverLayout.setBackgroundResource(R.drawable.play_preshow_bg);
                }
            } else {
                // A reachable row schedules code 20, debounced to 100 ms, so the live view moves
                // to this row if the player sits on another surface.
                messageHandler.removeMessages(20);
                messageHandler.sendEmptyMessageDelayed(20, 100L);
                holder.coverLayout.setVisibility(View.VISIBLE);
                deviceListAdapter.onLiveAvailable(holder);
                // Auto-play starts only once per fragment selection, and only when the player is
                // idle.
                if (player != null
                        && player.getState() != PlayerController.PlayerState.PLAYER_PREPARING
                        && player.getState() != PlayerController.PlayerState.PLAYER_PLAYING
                        && pendingRefresh) {
                    pendingRefresh = false;
                    intoPlayView(device, holder.surfaceView);
                }
            }

            // 4G devices show the 4G tab and panel, and the panel is given the device on every
            // bind.
            if (device.is4G()) {
                holder.g4InfoTab.setVisibility(View.VISIBLE);
                holder.g4AlbumTabDivider.setVisibility(View.VISIBLE);
                if (holder.g4MoreInfoView == null) {
                    initMoreInfoView(holder);
                }
                holder.g4MoreInfoView.setVisibility(View.VISIBLE);
                holder.g4MoreInfoView.setDeviceAndActivity(device, mainActivity);
                holder.g4MoreInfoView.refreshDevStatus2();
            } else {
                holder.g4InfoTab.setVisibility(View.GONE);
                holder.g4AlbumTabDivider.setVisibility(View.GONE);
                if (holder.g4MoreInfoView != null) {
                    holder.g4MoreInfoView.setVisibility(View.GONE);
                }
            }

            // Rows are reused across devices, so the tab views are rebuilt from this device's
            // selectedTab on each bind.
            if (device.selectedTab == 0) {
                if (device.is4G()) {
                    if (holder.g4MoreInfoView == null) {
                        initMoreInfoView(holder);
                    }
                    holder.g4MoreInfoView.setVisibility(View.VISIBLE);
                    holder.g4MoreInfoView.refreshDevStatus2();
                    holder.g4InfoTabText.setTextColor(themeTextColor);
                    holder.g4InfoTabUnderline.setVisibility(View.VISIBLE);
                    holder.devInfoView.setVisibility(View.GONE);
                    holder.devInfoTabText.setTextColor(blackTextColor);
                    holder.devInfoTabUnderline.setVisibility(View.GONE);
                    updateTabs(holder, View.GONE);
                    holder.albumInfoTabText.setTextColor(blackTextColor);
                    holder.albumInfoTabUnderline.setVisibility(View.GONE);
                } else {
                    holder.devInfoView.setVisibility(View.VISIBLE);
                    holder.devInfoTabText.setTextColor(themeTextColor);
                    holder.devInfoTabUnderline.setVisibility(View.VISIBLE);
                    updateTabs(holder, View.GONE);
                    holder.albumInfoTabText.setTextColor(blackTextColor);
                    holder.albumInfoTabUnderline.setVisibility(View.GONE);
                }
            } else if (device.selectedTab == 1) {
                if (device.is4G()) {
                    if (holder.g4MoreInfoView != null) {
                        holder.g4MoreInfoView.setVisibility(View.GONE);
                    }
                    holder.g4InfoTabText.setTextColor(blackTextColor);
                    holder.g4InfoTabUnderline.setVisibility(View.GONE);
                    holder.devInfoView.setVisibility(View.VISIBLE);
                    holder.devInfoTabText.setTextColor(themeTextColor);
                    holder.devInfoTabUnderline.setVisibility(View.VISIBLE);
                    updateTabs(holder, View.GONE);
                    holder.albumInfoTabText.setTextColor(blackTextColor);
                    holder.albumInfoTabUnderline.setVisibility(View.GONE);
                } else {
                    holder.devInfoView.setVisibility(View.GONE);
                    holder.devInfoTabText.setTextColor(blackTextColor);
                    holder.devInfoTabUnderline.setVisibility(View.GONE);
                    updateTabs(holder, View.VISIBLE);
                    holder.albumInfoTabText.setTextColor(themeTextColor);
                    holder.albumInfoTabUnderline.setVisibility(View.VISIBLE);
                }
            } else if (device.selectedTab == 2) {
                if (holder.g4MoreInfoView != null) {
                    holder.g4MoreInfoView.setVisibility(View.GONE);
                }
                holder.g4InfoTabText.setTextColor(blackTextColor);
                holder.g4InfoTabUnderline.setVisibility(View.GONE);
                holder.devInfoView.setVisibility(View.GONE);
                holder.devInfoTabText.setTextColor(blackTextColor);
                holder.devInfoTabUnderline.setVisibility(View.GONE);
                updateTabs(holder, View.VISIBLE);
                holder.albumInfoTabText.setTextColor(themeTextColor);
                holder.albumInfoTabUnderline.setVisibility(View.VISIBLE);
            }
            // Drive info comes from the first child only when that child is connected and the
            // parent is not.
            if (holder.dev.isDoubleCamera()) {
                CameraDevice child = holder.dev.childDevs.isEmpty() ? null : holder.dev.childDevs.get(0);
                curDev = child != null && child.isConnected && !holder.dev.isConnected ? child : holder.dev;
            } else {
                curDev = holder.dev;
            }
            // Without drive info the dial tab is hidden. A device that is not 4G and was on tab 0
            // moves to tab 1 (album); a 4G device on tab 0 keeps its 4G panel.
            if (DeviceUtils.isSupportDriveInfo(curDev)) {
                holder.devInfoTab.setVisibility(View.VISIBLE);
                holder.albumTabDivider.setVisibility(View.VISIBLE);
                holder.gpsStateText.setText(GpsStateUtils.getGpsStateText(curDev));
                holder.driveDial.setDriveSpeed(curDev.speed / 1000, false);
                holder.driveDial.setDriveTotalInfo(curDev.totalMileage, curDev.totalTime);
                holder.driveDial.setDriveLocation(device.location);
            } else {
                holder.devInfoTab.setVisibility(View.GONE);
                holder.devInfoView.setVisibility(View.GONE);
                holder.albumTabDivider.setVisibility(View.GONE);
                if (device.selectedTab == 0) {
                    if (!device.is4G()) {
                        device.selectedTab = 1;
                        holder.devInfoView.setVisibility(View.GONE);
                        holder.devInfoTabText.setTextColor(blackTextColor);
                        holder.devInfoTabUnderline.setVisibility(View.GONE);
                        updateTabs(holder, View.VISIBLE);
                        holder.albumInfoTabText.setTextColor(themeTextColor);
                        holder.albumInfoTabUnderline.setVisibility(View.VISIBLE);
                    } else {
                        if (holder.g4MoreInfoView == null) {
                            initMoreInfoView(holder);
                        }
                        holder.g4MoreInfoView.setVisibility(View.VISIBLE);
                        holder.g4MoreInfoView.refreshDevStatus2();
                        holder.g4InfoTabText.setTextColor(themeTextColor);
                        holder.g4InfoTabUnderline.setVisibility(View.VISIBLE);
                        holder.devInfoView.setVisibility(View.GONE);
                        holder.devInfoTabText.setTextColor(blackTextColor);
                        holder.devInfoTabUnderline.setVisibility(View.GONE);
                        updateTabs(holder, View.GONE);
                        holder.albumInfoTabText.setTextColor(blackTextColor);
                        holder.albumInfoTabUnderline.setVisibility(View.GONE);
                    }
                }
            }
            holder.tabLayout.requestLayout();

            int cameraDeviceOffset = device.layoutOffset;
            CameraDevice relatedDevice = device.getAssociateDev();
            if (relatedDevice != null) {
                int totalOffset = cameraDeviceOffset + relatedDevice.layoutOffset;
            }

            // A qube device with a qube name shows that name; every other device shows its
            // ssid-based name.
            if (DevUtils.isQube(device) && !StringUtils.isEmpty(device.qubeName)) {
                holder.nameText.setText(DeviceNameUtils.getShowName(device.qubeName, device));
            } else {
                holder.nameText.setText(DeviceNameUtils.getShowName(device.ssid, device));
            }

            if (DevUtils.isQube(device)) {
                holder.qubeWifiImg.setVisibility(View.VISIBLE);
            } else {
                holder.qubeWifiImg.setVisibility(View.GONE);
            }
            // A device that is neither nearby nor reported connected shows the not-found overlay,
            // plus the remote link area when it supports remote.
            if (!device.isAround && !netMgr.isConnectedDevice(device)) {
                holder.notFoundLay.setVisibility(View.VISIBLE);
                if (device.isSupportRemote()) {
                    holder.remoteLinkLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.remoteLinkLayout.setVisibility(View.GONE);
                }
            } else {
                holder.notFoundLay.setVisibility(View.GONE);
                holder.remoteLinkLayout.setVisibility(View.GONE);
            }
            // The settings warning shows for an unignored firmware flag, or for a connected device
            // when the update manager reports a new version for 1281.
            if ((device.settingWarnFlag == 1) && !device.isWarnIgnored()
                    || device.isConnected && SdkManager.getInstance().updateMgr.hasNewVersion(1281)) {
                holder.settingBtn.setImageResource(R.drawable.device_img_setting_warn_btn);
            } else {
                holder.settingBtn.setImageResource(R.drawable.device_img_setting_btn);
            }
            return convertView;
        }

        public void onLiveAvailable(DeviceHolder holder) {
        }

        public void onLiveUnavailable(DeviceHolder holder) {
            // Only the first row resets the empty-album tip.
            if (holder != null && holder.position == 0) {
                isEmptyTipShown = false;
                if (emptyAlbumView != null) {
                    emptyAlbumView.setVisibility(View.GONE);
                }
            }
        }
    }
}
