/*
 * Shows one recorded drive track: it draws the route, start and end markers and grouped event
 * markers on a Google or Baidu map, shows summary, speed, elevation and performance pages in a
 * bottom pager, and can play the route back, pop up point details, share and build a snapshot
 * image. Startup runs onCreate, initView, the map adapter's init callback, an optional server
 * query, then initData. initData loads GPS records for the charts and calls addPolyline, whose
 * post-execute step adds the point markers and merges them through mMergeMgr. The page index
 * fields, allLatlngs, markers and the auto play index list are shared between these steps and
 * uiHandler, which the timer tasks feed so that view work runs on the handler's thread.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMarker;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackOptResult;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.handlerview.TrackDetailElevationView;
import com.bririrex.app.ui.handlerview.TrackDetailPropertyView;
import com.bririrex.app.ui.handlerview.TrackDetailSpeedView;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.DriveScoreLayout;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.app.ui.widget.TrackSnapshotView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * Implements IMsgObserver so the story service can deliver delete results to msgArrival while a
 * local track is shown.
 */
@SuppressLint({"HandlerLeak", "StaticFieldLeak,NonConstantResourceId"})
public class TraceDetailActivity extends AbsActionbarActivity implements IMsgObserver {
    // Map adapter taken from the VMapView in initView; every overlay, marker, camera move and
    // snapshot goes through it, so it must be set before initData runs.
    public AbsMapAdapter trackMapCtrl;
    // The adapter's own map view, whose width and height feed the zoom that fits the track bounds;
    // its width is still 0 before layout.
    public View trackMapview;
    public static final String FROM_WHICH_ACTIVITY = "from_which_activity";
    public static final String FROM_WHICH_MODE = "from_which_mode";
    private static final String TAG = "TraceDetailActivity";
    // Point dialog kinds stored in popType; the capture kind gets a taller dialog height in
    // createPopDig.
    private static final int POP_POINT_TYPE = 0;
    // Key under which each grouped marker stores its anchor string, read back on click to find the
    // group's merge info.
    private static final String ANCHOR_KEY = "anchor_key";
    private static final int POP_POINT_CAPTURE_TYPE = 1;
    // 经过这么多时间auto play
    private static final long TOTAL_AUTO_PLAY_TIME = 10000;
    // 在时间内所有的点播些动画
    private static final int TOTAL_AUTO_PLAY_POINT = 100;
    public static final String SNAPSHOT_CACHE_URL = "snapshot_cache_url";
    // Message codes handled by uiHandler, next to AUTO_PLAY (0) and DISMISS_CAPTURE_IMG_POP (2);
    // the three values differ so the switch can tell them apart.
    private static final int START_TO_TRACK_SNAPSHOT_ACTIVITY = 1;
    /**
     * 自动播放
     */
    private static final int AUTO_PLAY = 0;
    private static final int DISMISS_CAPTURE_IMG_POP = 2;
    // Album path where the snapshot screen saves the image, built in onCreate from the device's
    // album folder and the track's creation time.
    private String albumLocalUrl;

    // View holder for one map marker icon: the inflated thumb layout, its background root, image
    // and count views, plus the marker type it was built for, which picks the background drawable
    // it shows.
    static class mHolder {
        View rootView;
        ImageView contentImg;
        TextView numText;
        View itemView;
        int markerType;
        View numTextLayout;
    }

    // Keeps map markers in step with the marker groups for the current zoom. Each group is keyed
    // by an anchor string; mergeMap, markerMap and holderMap share keys, so a key's merge info,
    // overlay and holder are added and dropped together, and holders of dropped markers go to
    // idleHolders for reuse.
    class mMergeMgr {
        private HashMap<String, VMarker.MergeInfo> mergeMap = new HashMap<String, VMarker.MergeInfo>();
        private HashMap<String, VMapMarker> markerMap = new HashMap<String, VMapMarker>();
        private HashMap<String, mHolder> holderMap = new HashMap<String, mHolder>();
        private LinkedList<mHolder> idleHolders = new LinkedList<mHolder>();

        /**
         * Hands out a pooled holder only when the pool has more than two entries and at least
         * three of them match the type. For example, with five idle holders of which two are
         * captures, a capture request gets null and a fresh holder is inflated. Otherwise the
         * first match is taken out of the pool and returned.
         */
        private mHolder getFirstIdleByType(int markerType) {
            mHolder h = null;
            int count = 0;
            if (idleHolders.size() > 2) {
                for (mHolder idle : idleHolders) {
                    if (idle.markerType == markerType) {
                        if (h == null) {
                            h = idle;
                        }
                        count++;
                    }
                }
                if (count < 3) {
                    h = null;
                }
            }
            if (h != null) {
                idleHolders.remove(h);
            }
            return h;
        }

        /**
         * Reuses a pooled holder when getFirstIdleByType allows it, otherwise inflates the marker
         * thumb layout; the image is center-cropped and tagged with its item view.
         */
        private mHolder getIdleHolder(int markerType) {
            mHolder firstIdleByType = getFirstIdleByType(markerType);
            if (firstIdleByType != null) {
                return firstIdleByType;
            }
            mHolder h = new mHolder();
            h.itemView = View.inflate(TraceDetailActivity.this,
                R.layout.onroad_shop_marker_thumb, null);
            h.contentImg = (ImageView) h.itemView.findViewById(R.id.content_img);
            h.rootView = h.itemView.findViewById(R.id.root_view);
            h.markerType = markerType;
            h.numText = (TextView) h.itemView.findViewById(R.id.num_text);
            h.numTextLayout = h.itemView.findViewById(R.id.num_text_layout);
            h.contentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            h.contentImg.setTag(h.itemView);
            return h;
        }

        /**
         * @return true when a single marker of a known type is the selected marker
         */
        boolean updateHolderView(mHolder holder, VMarker item, int mergeNum, VMapMarker marker) {
            boolean isUrlRefreshed = false;
            // A group of more than one shows its count, e.g. mergeNum 4 shows "4", on the
            // many-items background whatever the type, and hides the image.
            if (mergeNum > 1) {
                holder.numText.setText("" + mergeNum);
                holder.numTextLayout.setVisibility(View.VISIBLE);
                holder.contentImg.setVisibility(View.GONE);
                isUrlRefreshed = false;
                if (holder.markerType == VMarker.MARKER_TYPE_SPEED_UP) {
                    holder.rootView.setBackgroundResource(R.drawable.track_detail_capture_more_num_icon);
                } else if (holder.markerType == VMarker.MARKER_TYPE_TURN_CORNER) {
                    holder.rootView.setBackgroundResource(R.drawable.track_detail_capture_more_num_icon);
                } else if (holder.markerType == VMarker.MARKER_TYPE_CAPABILITY) {
                    holder.rootView.setBackgroundResource(R.drawable.track_detail_capture_more_num_icon);
                } else if (holder.markerType == VMarker.MARKER_TYPE_BRAKE) {
                    holder.rootView.setBackgroundResource(R.drawable.track_detail_capture_more_num_icon);
                } else if (holder.markerType == VMarker.MARKER_TYPE_CAPTURE) {
                    holder.rootView.setBackgroundResource(R.drawable.track_detail_capture_more_num_icon);
                }

            } else {
                // A single marker takes the drawable of its type with the image view hidden for
                // every listed type; isUrlRefreshed turns true only when this marker equals
                // selectedMarker.
                holder.numTextLayout.setVisibility(View.GONE);
                holder.contentImg.setVisibility(View.VISIBLE);
                if (holder.markerType == VMarker.MARKER_TYPE_SPEED_UP) {
                    holder.contentImg.setVisibility(View.GONE);
                    if (selectedMarker != null && selectedMarker.equals(marker)) {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_accelertion_map);
                        isUrlRefreshed = true;
                    } else {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_accelertion_map);
                    }
                } else if (holder.markerType == VMarker.MARKER_TYPE_TURN_CORNER) {
                    holder.contentImg.setVisibility(View.GONE);
                    if (selectedMarker != null && selectedMarker.equals(marker)) {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_turn_map);
                        isUrlRefreshed = true;
                    } else {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_turn_map);
                    }
                } else if (holder.markerType == VMarker.MARKER_TYPE_CAPABILITY) {
                    holder.contentImg.setVisibility(View.GONE);
                    if (selectedMarker != null && selectedMarker.equals(marker)) {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_property_map);
                        isUrlRefreshed = true;
                    } else {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_property_map);
                    }
                } else if (holder.markerType == VMarker.MARKER_TYPE_BRAKE) {
                    holder.contentImg.setVisibility(View.GONE);
                    if (selectedMarker != null && selectedMarker.equals(marker)) {
                        holder.rootView.setBackgroundResource(R.drawable.track_point_type_brake_map);
                        isUrlRefreshed = true;
                    } else {
                        holder.rootView.setBackgroundResource(R.drawable.track_point_type_brake_map);
                    }
                } else if (holder.markerType == VMarker.MARKER_TYPE_CAPTURE) {
                    holder.contentImg.setVisibility(View.GONE);
                    if (selectedMarker != null && selectedMarker.equals(marker)) {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_image_map);
                        isUrlRefreshed = true;
                    } else {
                        holder.rootView
                            .setBackgroundResource(R.drawable.track_point_type_image_map);
                    }
                }
            }
            return isUrlRefreshed;
        }

        /**
         * Drops every marker whose key the latest merge pass did not produce: its overlay is
         * removed from the map and its holder goes back to the idle pool. Keys are gathered first
         * so markerMap is not changed while its entry set is being iterated.
         */
        void removeStaleMarkers(HashSet<String> usedAchors) {
            ArrayList<String> needDels = new ArrayList<String>();
            Set<Map.Entry<String, VMapMarker>> entrySet = markerMap.entrySet();
            for (Map.Entry<String, VMapMarker> item : entrySet) {
                VLog.v(TAG, "Key=" + item.getKey());
                if (!usedAchors.contains(item.getKey())) {
                    VLog.v(TAG, "empty Key=" + item.getKey());
                    needDels.add(item.getKey());
                }
            }
            for (String needDel : needDels) {
                VMapMarker mkr = markerMap.remove(needDel);
                mkr.remove();
                mHolder holder = holderMap.remove(needDel);
                idleHolders.add(holder);
            }
        }

        /**
         * Regroups all markers for the current zoom bound and syncs the overlays. A key that
         * already has a holder keeps its overlay and only gets a redrawn icon. A new key gets a
         * holder, an icon bitmap and a new overlay for the active map provider.
         */
        public void doMergeMarker() {
            Map<VMarker, VMarker.MergeInfo> markerMap1 = VMarker.mergeMarkers(
                trackMapCtrl.getZoomBound(), markers);
            HashSet<String> usedAchors = new HashSet<String>();
            VMapMarker marker = null;
            for (Map.Entry<VMarker, VMarker.MergeInfo> entr : markerMap1.entrySet()) {
                VMarker item = entr.getKey();
                int mergeNum = entr.getValue().num;
                // The key joins the group's anchor position and type, e.g. a type 5 group at
                // latitude 31.2 and longitude 121.5 gives "31.2/121.5-5", so groups of different
                // types at one spot stay apart.
                String anchorKey = item.lg.latitude + "/" + item.lg.longitude + "-"
                                   + item.markerType;
                VLog.v(TAG, "anchorKey=" + anchorKey + ",num=" + mergeNum);
                usedAchors.add(anchorKey);
                // Merge info is stored for every key, kept or new, so a click always finds the
                // grouping of the latest pass.
                mergeMap.put(anchorKey, entr.getValue());
                mHolder holder = holderMap.get(anchorKey);
                if (holder != null) {
                    marker = markerMap.get(anchorKey);
                    marker.putExtraInfoString(ANCHOR_KEY, anchorKey);
                    updateHolderView(holder, item, mergeNum, marker);
                    // The icon is rebuilt from the holder view because the count or background may
                    // have changed with the new grouping.
                    marker.setIcon(holder.itemView);

                } else {
                    Object opt = null;
                    Bundle bundle = new Bundle();
                    bundle.putString(ANCHOR_KEY, anchorKey);
                    VLatLng anchor = item.lg;
                    holder = getIdleHolder(item.markerType);
                    updateHolderView(holder, item, mergeNum, marker);
                    // Google markers get the anchor key through setMarkerExtraInfo after creation;
                    // Baidu markers carry it in the options bundle.
                    if (GlobalConfig.IS_GOOGLE_MAP) {
                        BitmapDescriptor mkBmp = BitmapDescriptorFactory.fromBitmap(MapUtils
                            .makeBitmapFromView(holder.itemView));
                        opt = new MarkerOptions().position(anchor.getGoogle()).icon(mkBmp);
                        marker = new VMapMarker(trackMapCtrl.addOverlay(opt));
                        marker.setMarkerExtraInfo(ANCHOR_KEY, anchorKey);
                    } else {
                        com.baidu.mapapi.map.BitmapDescriptor mkBmp = com.baidu.mapapi.map.BitmapDescriptorFactory
                            .fromView(holder.itemView);
                        VLog.d(TAG,"anchor.getBaidu()"+ anchor.getBaidu());
                        opt = new com.baidu.mapapi.map.MarkerOptions().position(anchor.getBaidu())
                            .icon(mkBmp).extraInfo(bundle);
                        marker = new VMapMarker(trackMapCtrl.addOverlay(opt));
                    }
                    // Both maps are filled under the same key so removeStaleMarkers can release
                    // the overlay and holder together.
                    markerMap.put(anchorKey, marker);
                    holderMap.put(anchorKey, holder);
                    // Tags the item view with its overlay, linking the holder back to its marker.
                    holder.itemView.setTag(marker);
                }
            }
            // Runs only after every group is handled, so just the keys missing from this pass are
            // removed.
            removeStaleMarkers(usedAchors);
        }

        /**
         * Called by the marker click listener with the key stored on the clicked marker; yields
         * null for a key no pass has produced.
         */
        public VMarker.MergeInfo getMergeInfo(String anchorKey) {
            return mergeMap.get(anchorKey);
        }
    };

    // Single merge manager; the marker click listener synchronizes on it while reading merge info.
    private mMergeMgr mergeMgr = new mMergeMgr();

    // Snapshot file slot for this track, set in getBmpFromCacheAndLocal before a snapshot is built
    // or opened.
    private VSingleFile.SFResult sfResult;

    // Marker of the last clicked point group; updateHolderView compares each marker against it.
    private VMapMarker selectedMarker;
    /**
     * 显示数据页数 1.汇总界面 2.速度分布界面 3.海拔高度界面 4.汽车性能界面
     */
    private int pagerCount = 4;
    // Page positions in the bottom pager. initData may lower pagerCount, set a removed page's
    // index to -1 or move capability down to 2, and both BottomAdapter and refershPagerIndicator
    // map positions through these fields.
    private int pagerIndexSummary = 0;
    private int pagerIndexSpeed = 1;
    private int pagerIndexElevation = 2;
    private int pagerIndexCapability = 3;
    private MyViewPager bottomPager;
    private BottomAdapter bottomAdapter;
    private View llIndicate;
    private ImageView firstIndicate, secondIndicate, thirdIndicate, forthIndicate;

    // 第一数据显示区域
    private DriveScoreLayout summaryView;
    // 速度分布类型
    private TrackDetailSpeedView speedView;
    // 海拔高度
    private TrackDetailElevationView elevationView;
    // 汽车性能
    private TrackDetailPropertyView propertyView;

    // Track of resfrag, replaced by the server copy when queryMotionTrackFromSer runs; addPolyline
    // fills its bounds and overlays.
    private MotionTrack motionTrack;

    // Story service from AppLib, used for deletes, server detail queries and delete-result
    // messages.
    private LocalStoryService storyService = null;
    // Point dialog content, inflated fresh on every point click by initPointDetailView, which also
    // rebinds the text and image fields below to it.
    private View pointDetialView;
    private VDialog popDig;
    private int popType = POP_POINT_TYPE;
    private ImageView typeIconView;
    private TextView typeTitleTv;
    private TextView timeTv;
    private TextView locationTv;
    private TextView fisrtTv, secondTv, thirdTv, fouthTv;
    private VNetworkImageView remotePic;
    private TextView picCount;
    private ImageView closeIv;
    // Width and height in pixels of each event marker, read in initView before any marker is
    // built.
    private int iconLayoutW;
    // Track resource passed in the intent; finish returns it to the caller.
    private Resfrag resfrag;
    private ShareThirdPlatformHandler sharePlatformHandler;
    private VMapView mapLayout;
    // Route points parsed in addPolyline, at most 9999; auto play reads them, and while the list
    // is empty the auto play button does nothing.
    private List<VLatLng> allLatlngs = new ArrayList<VLatLng>();
    // 是否在自动播放中
    private boolean isAutoPlaying = false;
    // 当前在自动播放指定的数据index
    private int curIndex = 0;
    // 当前查看的tab view
    private int curViewIndex;
    private ImageView locationIv;
    private ImageView autoPlayIv, shareIv, deleteIv;
    private ImageView backIv;
    private ImageView captureImgIv;
    // Popup holding the one-time capture tip; closed by the tip timer's message or in onDestroy.
    private PopupWindow captureTipWindow;
    // Layout that combines the map image and the page images into one snapshot bitmap.
    private TrackSnapshotView snapshotView;
    // Thumbnail size for capture images, read from dimensions when a capture dialog is built.
    private int imgWidth;
    private int imgHeight;
    // 是否来自服务器的数据
    private boolean isDataFromSer = false;
    private LinkedList<Object> mergeList = new LinkedList<Object>();
    // Event markers built by addPointMaker and grouped by mMergeMgr; onResume clears it.
    private List<VMarker> markers = new ArrayList<VMarker>();
    // 自动播放点列表
    private List<Integer> autoPlayIndexs = new ArrayList<Integer>();
    // Timers whose tasks only post messages to uiHandler, so view work stays on the handler's
    // thread.
    private VTimer autoTimer, captureImgTipTimer;

    // GPS records for the speed and elevation charts, read once from the track's GPS file in
    // initData.
    private List<GpsRmcInfo> gpsRmcInfo = new ArrayList<GpsRmcInfo>();
    // True while the capture tip is still due; the value is persisted through VParams so the tip
    // appears once.
    private boolean isFristIntoDetailActivity = true;

    // Each AUTO_PLAY message moves the chart tween on the visible speed or elevation page and
    // moves the play marker to the next sampled point; once curIndex passes the end of the list,
    // stopAutoPlay resets everything.
    private WeakHandler<TraceDetailActivity> uiHandler = new WeakHandler<TraceDetailActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_PLAY:
                    if (curIndex >= autoPlayIndexs.size()) {
                        stopAutoPlay();
                    } else {
                        if (curViewIndex == pagerIndexSpeed && speedView != null) {
                            speedView.setLineChartViewTranween(autoPlayIndexs.get(curIndex));
                        } else if (curViewIndex == pagerIndexElevation && elevationView != null) {
                            elevationView
                                .setLineChartViewTranween(autoPlayIndexs.get(curIndex));
                        }
                        // The list holds route indexes, so the point is read from allLatlngs at
                        // that index.
                        addMarkerByLatLng(allLatlngs.get(autoPlayIndexs.get(curIndex)));
                        curIndex++;
                    }
                    break;
                case START_TO_TRACK_SNAPSHOT_ACTIVITY:
                    gotoTrackSnapshotDetailActivity();
                    break;
                case DISMISS_CAPTURE_IMG_POP:
                    captureTipWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    // Car marker used by auto play; initPlayMaker creates it once, hidden.
    private VMapMarker playMaker;

    /**
     * 添加marker
     */
    private void addMarkerByLatLng(VLatLng ll) {
        // A null point hides the play marker, which is how stopAutoPlay clears it.
        if (ll == null) {
            playMaker.setVisible(false);
            return;
        }
        if (!playMaker.isVisible()) {
            playMaker.setVisible(true);
        }
        playMaker.setPosition(ll);
    }

    // Builds one VMarker for each point that should appear on the map, then groups them for the
    // current zoom. Types 0, 1, 7 and 8 are skipped, type 2 needs valid property data, and type 3
    // needs a linked resource: an existing local file for local data, or a non-empty remote path
    // for remote or server data.
    private void addPointMaker() {
        for (TrackPointData pointData : motionTrack.trackPointDatas) {
            // point types that get no marker on the map
            if (pointData.type == 1
                || pointData.type == 0
                || pointData.type == 7
                || pointData.type == 8) {
                continue;
            }
            if (pointData.type == 2 && !pointData.isPropertyValid()) {
                continue;
            }
            if (pointData.type == 3) {
                ResObj obj = resfrag.getResObjByTrackPoint(pointData);
                if (obj == null) {
                    continue;
                }
                if (!isRemoteRes() && !isDataFromSer) {
                    File file = new File(obj.localPath);
                    if (!file.exists() || !file.isFile()) {
                        continue;
                    }
                } else {
                    if (obj == null || StringUtils.isEmpty(obj.remotePath)) {
                        continue;
                    }
                }
            }
            // Each marker is a square of iconLayoutW pixels and keeps its point data as the bound
            // object, which the click path reads back.
            VLatLng mLatLngPonit = new VLatLng(pointData.latitude, pointData.longitude,
                pointData.gpsType);
            VMarker marker = new VMarker(TrackPointData.getVMakerType(pointData.type), mLatLngPonit, iconLayoutW, iconLayoutW);
            marker.bind(pointData);
            markers.add(marker);
        }
        mergeMgr.doMergeMarker();
    }

    /**
     * 添加轨迹线及marker
     */
    @SuppressLint("StaticFieldLeak")
    private void addPolyline() {
        // Loads the route in the background and draws it when done. A remote track's GPS file is
        // resolved through the network cache under a name made of the owner's id and nickname
        // joined by @.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List>() {
            @Override
            protected List doInBackground(Object... params) {
                List listPoints = null;
                try {
                    String filePath = resfrag.track.gpsDataPath;
                    if (isRemoteRes()) {
                        String fileTokenName = resfrag.user.id + "@"
                                    + resfrag.user.nickName;
                        filePath = VCacheUtil.cacheNetFile.getFilePath(fileTokenName,
                            filePath);
                    }
                    if (StringUtils.isEmpty(filePath)) {
                        return null;
                    }
                    List<VLatLng> points = MapUtils.getLatlngs(new File(filePath));
                    // A route needs at least two points. Files of 10000 points or more are cut to
                    // the first 9999, and the bounds used for centering and zoom cover only the
                    // kept points.
                    if(points != null && points.size() >= 2){
                        motionTrack.bounds = new VLatLngBounds();
                        if(points.size() >= 10000){
                            points = points.subList(0, 9999);
                        }
                        for(VLatLng ll : points){
                            motionTrack.bounds.putLagLng(ll);
                        }
                        // Kept before conversion so auto play uses the provider-neutral points.
                        allLatlngs = points;
                        // Converted to the active provider's LatLng type because the polyline and
                        // marker options below take those directly.
                        if (GlobalConfig.IS_GOOGLE_MAP) {
                            listPoints = MapUtils.getGGLatlng(points);
                        } else {
                            listPoints = MapUtils.getBDLatlng(points);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                return listPoints;
            }

            @Override
            protected void onPostExecute(List listPoints) {
                // Null means no path, fewer than two points or a parse failure; the map then shows
                // no route and the play and locate buttons stay hidden.
                if(listPoints == null){
                    return;
                }
                try {
                    // Start and end layouts drawn at the first and last route points, centered on
                    // them by the 0.5 anchors.
                    View v = View.inflate(getContext(), R.layout.track_maker_start, null);
                    View v2 = View.inflate(getContext(), R.layout.track_maker_end, null);
                    Object mPolyOpt = null;
                    Object startMaker = null;
                    Object endMaker = null;
                    if (GlobalConfig.IS_GOOGLE_MAP) {
                        com.google.android.gms.maps.model.LatLng center = (com.google.android.gms.maps.model.LatLng)listPoints.get(0);
                        com.google.android.gms.maps.model.LatLng end = (com.google.android.gms.maps.model.LatLng)listPoints.get(listPoints.size() - 1);
                        mPolyOpt = new PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).addAll(listPoints).visible(true);
                        // add a marker
                        BitmapDescriptor startMkrBmp = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(v));
                        startMaker = new MarkerOptions().position(center).icon(startMkrBmp).anchor(0.5f, 0.5f).visible(true);
                        
                        BitmapDescriptor endMkrBmp = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(v2));
                        endMaker = new MarkerOptions().position(end).icon(endMkrBmp).anchor(0.5f, 0.5f).visible(true);
                    } else {
                        LatLng center = (LatLng)listPoints.get(0);
                        LatLng end = (LatLng)listPoints.get(listPoints.size() - 1);
                        mPolyOpt = new com.baidu.mapapi.map.PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).points(listPoints).visible(true);
                        
                        com.baidu.mapapi.map.BitmapDescriptor startMkrBmp = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(v);
                        startMaker = new com.baidu.mapapi.map.MarkerOptions().position(center).icon(startMkrBmp).anchor(0.5f, 0.5f).visible(true); // 地图标记覆物
                        
                        com.baidu.mapapi.map.BitmapDescriptor endMkrBmp = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(v2);
                        endMaker = new com.baidu.mapapi.map.MarkerOptions().position(end).icon(endMkrBmp).anchor(0.5f, 0.5f).visible(true); // 地图标记覆物
                    }
                    // Overlays from an earlier draw are removed first so a second call does not
                    // leave a duplicate route.
                    if(motionTrack.overlays != null){
                        for(Object ol : motionTrack.overlays){
                            trackMapCtrl.removeOverlay(ol);
                        }
                    }
                    motionTrack.overlays = new ArrayList<Object>();
                    motionTrack.overlays.add(trackMapCtrl.addOverlay(mPolyOpt));
                    motionTrack.overlays.add(trackMapCtrl.addOverlay(startMaker));
                    motionTrack.overlays.add(trackMapCtrl.addOverlay(endMaker));
                    VLatLng clatlng = motionTrack.bounds.getCenter();
                    // The zoom fits the bounds into the map view; when the view has no width yet,
                    // the smaller screen side and the track map height dimension are used instead.
                    float zoom = VLatLngBounds.zoomLevel(trackMapview.getWidth(), trackMapview.getHeight(), motionTrack.bounds);
                    if(trackMapview.getWidth() == 0){
                        DisplayMetrics screen = DisplayUtils.getDisplaySize(getContext());
                        int mapViewSize = Math.min(screen.widthPixels, screen.heightPixels);
                        int mapHeight = getResources().getDimensionPixelSize(R.dimen.track_mapview_height);
                        zoom = VLatLngBounds.zoomLevel(mapViewSize, mapHeight, motionTrack.bounds);
                    }
                    trackMapCtrl.animateMapStatus(clatlng, zoom, 1, false);
                    autoPlayIv.setVisibility(View.VISIBLE);
                    locationIv.setVisibility(View.VISIBLE);
                    // A track without sensor data has no capture, as initData set it.
                    captureImgIv.setVisibility(motionTrack.sensorStatus == 0 ? View.GONE : View.VISIBLE);
                    // Point markers are added last, once the route is drawn and the camera move
                    // has been started.
                    addPointMaker();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        });
    }

    // Shows a waiting dialog limited to 60 seconds and asks the map for a snapshot;
    // SnapshotCallback finishes the image. The elevation area of the snapshot layout is shown only
    // when the elevation page exists.
    private void captureShareImg() {
        String watingText = getString(R.string.device_con_upgrade_bar_tip);
        VDialog.dismissAll();
        WaitingDialog.createGeneralDialog(this, watingText).show(60);//60s超时
        snapshotView.setDriEleRlVisible(elevationView != null);
        trackMapCtrl.snapshot(new SnapshotCallback());
    }

    // Builds or reuses the point dialog, sets the fresh content view at the height for popType and
    // pins the window to the top with a dimension offset. The close button is bound each time
    // because the content view is new on every click.
    private void createPopDig() {
        popDig = popDig == null ? new VDialog(this, "track_point") : popDig;
        Window _windows = popDig.getWindow();
        LinearLayout.LayoutParams lp;
        int height = popType == POP_POINT_TYPE ? getResources().getDimensionPixelSize(
            R.dimen.track_detail_point_pop_height) : getResources().getDimensionPixelSize(
            R.dimen.track_detail_point_pop_capture_height);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popDig.setContentView(pointDetialView, lp);
        WindowManager.LayoutParams wl = _windows.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.y = getResources().getDimensionPixelSize(R.dimen.track_point_dlg_distance_to_top);
        _windows.setAttributes(wl);
        popDig.isBackCancel = true;
        popDig.show();
        popDig.setCanceledOnTouchOutside(true);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDig.dismiss();
            }
        });
    }

    // Does nothing until the resource reports its data ready. Local tracks open the share editor
    // from the share check callback, tagged with source code 104 and the current time; remote
    // tracks go straight to the third-party share handler.
    private void doShare(View v) {
        if (!resfrag.isDataOk()) {
            return;
        }
        if(!isRemoteRes()){
            ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean logon) {
                    IntentBean intentBean = new IntentBean();
                    intentBean.intentFrom = 104;
                    intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
                    OnRoadIntents.routeToShareEditWithResFrag(TraceDetailActivity.this, resfrag, intentBean);
                }
            });
        } else {
            sharePlatformHandler.doShareFrag(resfrag, v, null); 
        }

    }

    // Finds the snapshot slot for this track in the background, named from the device id and
    // creation time, and calls delHistorys(false) on it. An existing file opens the snapshot
    // screen at once; otherwise a new snapshot is built.
    private void getBmpFromCacheAndLocal() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                String fileName = FileUtils.forceTrimFileName(motionTrack.devBssid + "_" + motionTrack.createTime)
                        + ".jpg";
                sfResult = VSingleFile.getSingle(VSingleFile.SFKey.snapshot_drive_track, fileName);
                sfResult.delHistorys(false);

                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (sfResult.isTargetExist()) {
                    gotoTrackSnapshotDetailActivity();
                } else {
                    captureShareImg();
                }
            }
        });
    }

    // Opens the snapshot screen with the album save path and the cached image path; sfResult must
    // already be set.
    private void gotoTrackSnapshotDetailActivity() {
        Intent intent = new Intent(TraceDetailActivity.this, TrackDetailSnapshotActivity.class);
        intent.putExtra("bitmap_save_local_url", albumLocalUrl);
        intent.putExtra("bitmap_cache_path", sfResult.targetPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    // Receives the map bitmap, draws the summary, speed, property and, when present, elevation
    // pages into snapshotView and saves the combined image to the snapshot path. Any failure
    // dismisses the dialogs and shows a toast without opening the snapshot screen.
    private class SnapshotCallback implements IMapAdapter.VSnapshotReadyCallback {
        @Override
        public void onSnapshotPre() {


        }

        @Override
        public void onSnapshotReady(Bitmap bmp) {
            snapshotView.setMapBmp(bmp);
            try {
                Bitmap driScoreLayoutBmp = ImgUtils.loadBitmapFromView(summaryView.getRootView());
                snapshotView.setDriScoreBmp(driScoreLayoutBmp);
                Bitmap driverSpeedBmp = ImgUtils.loadBitmapFromView(speedView.getRootView());
                snapshotView.setDriSpeedBmp(driverSpeedBmp);
                Bitmap capabilityViewBmp = ImgUtils.loadBitmapFromView(propertyView.getRootView());
                snapshotView.setDriProperBmp(capabilityViewBmp);
                if (elevationView != null) {
                    Bitmap elevationViewBmp = ImgUtils.loadBitmapFromView(elevationView.getRootView());
                    snapshotView.setDriEleBmp(elevationViewBmp);
                }
                Bitmap snapshotBmp = ImgUtils.loadBitmapFromView(snapshotView.getRootViewForBmp());
                ImgUtils.saveBitmapToFile(snapshotBmp, sfResult.targetPath);
            } catch (Exception e) {
                VLog.e(TAG, snapshotView.getWidth() + " snapshotView " + snapshotView.getHeight(), e);
                VDialog.dismissAll();
                VToast.makeLong(R.string.track_detail_snapshot_failed);
                return;
            }
            VDialog.dismissAll();
            gotoTrackSnapshotDetailActivity();
        }
    }

    // Opens the full image viewer for the capture shown in the dialog. The dialog's point comes
    // first, followed by the points of its merge group from index 1 on that have a resource.
    // Remote data passes ResObj items; local data passes file paths and starts the viewer with
    // request code 0.
    private void handleRemotePicClick() {
        TrackPointData extr = (TrackPointData) remotePic.getTag(R.id.glide_image_holder);
        VMarker.MergeInfo mergeInfo = (VMarker.MergeInfo) remotePic.getTag(R.id.capture_img);
        ResObj obj = resfrag.getResObjByTrackPoint(extr);
        if (isRemoteRes()) {
            ArrayList<ResObj> resObjs = new ArrayList<ResObj>();
            resObjs.add(obj);
            if (mergeInfo != null) {
                for (int i = 1; i < mergeInfo.markers.size(); i++) {
                    TrackPointData pointData = (TrackPointData) mergeInfo.markers.get(i).bindObj;
                    ResObj temp = resfrag.getResObjByTrackPoint(pointData);
                    if (temp != null) {
                        resObjs.add(temp);
                    }
                }
            }
            Intent i = new Intent(TraceDetailActivity.this, OnroadImagesPagerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putParcelableArrayListExtra("imgs_extr", resObjs);
            i.putExtra("img_pos", 0);
            startActivity(i);
        } else {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(obj.localPath);
            if (mergeInfo != null) {
                for (int i = 1; i < mergeInfo.markers.size(); i++) {
                    TrackPointData pointData = (TrackPointData) mergeInfo.markers.get(i).bindObj;
                    ResObj temp = resfrag.getResObjByTrackPoint(pointData);
                    if (temp != null) {
                        paths.add(temp.localPath);
                    }
                }
            }
            Intent intent = new Intent(TraceDetailActivity.this, ImagePagerActivity.class);
            intent.putExtra("imgs_extr", paths.toArray(new String[paths.size()]));
            intent.putExtra("img_pos", 0);
            startActivityForResult(intent, 0);
        }

    }
    
    // Samples route indexes once, spaced by s = (n - 1) / 99 for n points. For any non-empty route
    // exactly 100 indexes are added, the last being n - 1: with 1000 points s is about 10.09 and
    // the list runs 0, 10, 20 up to 999; with 50 points s is about 0.49 and neighbouring entries
    // repeat.
    private void initAutoPlayIndex(){
        if(autoPlayIndexs.size() == 0){
            int srcCount = allLatlngs.size();
            double s = (srcCount - 1)*1.0/(TOTAL_AUTO_PLAY_POINT-1);
            int count = 1;
            for(int i = 0; i < allLatlngs.size();){
                if(count > 100){
                    break;
                }
                autoPlayIndexs.add(i);
                i = (int)Math.round(count * s);
                count++;
            }
        }
    }

    // Finishes setup once the track data is final. It first drops pages: no valid elevation gives
    // three pages with capability moved to 2, sensorStatus 0 removes the capability page, and both
    // together leave summary and speed. It then sets the buttons by source, loads chart GPS
    // records in the background, adds the fuzzy bounds overlay and play marker, draws the route
    // and installs the marker click handler.
    private void initData() {
        if (motionTrack.isElevationInvidlid()) {
            pagerCount = 3;
            pagerIndexCapability = pagerIndexElevation;
            pagerIndexElevation = -1;
            elevationView = null;
        }
        if (motionTrack.sensorStatus == 0) {
            if (pagerCount == 4) {
                pagerCount = 3;
            } else if (pagerCount == 3) {
                pagerCount = 2;
            }
            pagerIndexCapability = -1;
            propertyView = null;
        }
        // The indicator dots follow the page count; the fourth dot shows only when four pages
        // remain.
        if (pagerCount == 3) {
            forthIndicate.setVisibility(View.GONE);
        } else if (pagerCount == 2) {
            forthIndicate.setVisibility(View.GONE);
            thirdIndicate.setVisibility(View.GONE);
        }
        llIndicate.setVisibility(View.VISIBLE);
        forthIndicate.setVisibility(pagerCount == 4 ? View.VISIBLE : View.GONE);
        bottomPager.setScrollEenable(true);
        bottomAdapter.notifyDataSetChanged();
        // Keeping all pages off screen alive means the chart views are not detached while swiping.
        bottomPager.setOffscreenPageLimit(pagerCount);
        bottomPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Set from scroll callbacks rather than selection, so auto play and the dots
                // follow the position reported during a drag.
                curViewIndex = position;
                VLog.v(TAG, "BottomPagerChangerListner curViewIndex=" + curViewIndex);
                refershPagerIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Reads the persisted flag that tells showFirCaptureImgTip whether the tip is still due.
        isFristIntoDetailActivity = (Boolean)VParams.getParam("app_first_into_tracedetailactivity_tagboolean", true);
        if (isRemoteRes()) {
            shareIv.setVisibility(View.GONE);
            deleteIv.setVisibility(View.GONE);
            captureImgIv.setVisibility(View.VISIBLE);
            
        } else {
            if(GlobalConfig.isSupportBeltetixCommunity() && !GlobalConfig.isFanttikVersion()){
                shareIv.setVisibility(View.VISIBLE);
            }else{
                shareIv.setVisibility(View.GONE);
            }
            deleteIv.setVisibility(View.GONE);
            captureImgIv.setVisibility(View.VISIBLE);
            // Only local tracks listen for message 1052673, which msgArrival treats as a delete
            // result.
            storyService.register(1052673, this);
        }
        // A track without sensor data offers no capture, whatever its source.
        if(motionTrack.sensorStatus == 0){
            captureImgIv.setVisibility(View.GONE);
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                //构造路线
                if(gpsRmcInfo.size()==0){
                    if (motionTrack.gpsDataPath == null) {
                        return true;
                    }
                    String filePath = motionTrack.gpsDataPath;
                    if (isRemoteRes()) {
                        String fileTokenName = resfrag.user.id + "@"
                                + resfrag.user.nickName;
                        filePath = VCacheUtil.cacheNetFile.getFilePath(
                                fileTokenName, filePath);
                    }
                    gpsRmcInfo = MapUtils.getRoutesByFlie(null,
                            new File(filePath));
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Charts get the records on the UI thread; a page removed above has a null view
                // and is skipped.
                if (speedView != null) {
                    speedView.setGpsInfos(gpsRmcInfo);
                }
                if (elevationView != null) {
                    elevationView.setGpsInfos(gpsRmcInfo);
                }
                
            }
        });
        trackMapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(0));
        // 自动播放固定播放小车,
        initPlayMaker();
        updateMarkers();
        trackMapCtrl.setOnMarkerClickListener(new IMapAdapter.VMarkerClickListener() {
            @Override
            public boolean onMarkerClick(VMapMarker marker) {
                // Markers that carry no anchor key return false, and so do keys without merge
                // info.
                if (!marker.isHaveExtraInfoString()) {
                    return false;
                }
                VMarker.MergeInfo mergeInfo;
                synchronized (mergeMgr) {
                    mergeInfo = mergeMgr.getMergeInfo(marker
                        .getExtraInfoString(ANCHOR_KEY));
                }
                if (mergeInfo == null) {
                    return false;
                }
                // A group of one opens the detail dialog for its point; a larger group opens it
                // only for capture points (type 3), with the group info so the viewer can page
                // through every image. selectedMarker is set for any point group.
                Object pointDatas = mergeInfo.firstObj();
                if (pointDatas instanceof TrackPointData) {
                    selectedMarker = marker;
                    TrackPointData pointData = (TrackPointData) pointDatas;
                    if (mergeInfo.num == 1) {
                        // click for detail
                        intoDetail(pointData, null);
                    } else if (mergeInfo.num > 1) {
                        if (pointData.type == 3) {
                            intoDetail(pointData, mergeInfo);
                        }
                    }
                }
                return true;
            }
        });

    }

    // Creates the play marker once at a default position and hides it until auto play moves it.
    private void initPlayMaker() {
        if (playMaker == null) {
            View playImg = View.inflate(getContext(), R.layout.track_maker_auto_play, null);
            Object startMaker = null;
            if (GlobalConfig.IS_GOOGLE_MAP) {
                BitmapDescriptor startMkrBmp = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(playImg));
                startMaker = new MarkerOptions().position(new VLatLng().getGoogle()).icon(startMkrBmp).anchor(0.5f, 0.5f).visible(true);
            } else {
                com.baidu.mapapi.map.BitmapDescriptor startMkrBmp = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(playImg);
                startMaker = new com.baidu.mapapi.map.MarkerOptions().position(new VLatLng().getBaidu()).icon(startMkrBmp).anchor(0.5f, 0.5f).visible(true); // 地图标记覆物
            }
            playMaker = new VMapMarker(trackMapCtrl.addOverlay(startMaker));
            playMaker.setVisible(false);
        }
    }

    // Inflates the dialog layout for the point: captures (type 3) get the image layout, its click
    // handler and the thumbnail size, other types get the icon and title layout. Views common to
    // both layouts are bound last, so initPointDetailViewData must follow this call.
    private void initPointDetailView(TrackPointData trackPointData) {
        if (trackPointData.type != 3) {
            pointDetialView = View.inflate(this, R.layout.trace_point_pop_layout, null);
            typeIconView = (ImageView) pointDetialView.findViewById(R.id.type_icon);
            typeTitleTv = (TextView) pointDetialView.findViewById(R.id.type_text);
            popType = POP_POINT_TYPE;
        } else {
            // from is photo
            pointDetialView = View.inflate(this, R.layout.track_point_pop_capture_layout, null);
            remotePic = (VNetworkImageView) pointDetialView.findViewById(R.id.capture_img);
            picCount = (TextView) pointDetialView.findViewById(R.id.img_count);
            remotePic.setOnClickListener(v -> handleRemotePicClick());
            imgWidth = getResources().getDimensionPixelSize(
                R.dimen.track_point_capture_img_width);
            imgHeight = getResources().getDimensionPixelSize(
                R.dimen.track_point_capture_img_height);
            popType = POP_POINT_CAPTURE_TYPE;
        }
        closeIv = (ImageView) pointDetialView.findViewById(R.id.close_btn);
        timeTv = (TextView) pointDetialView.findViewById(R.id.point_time);
        locationTv = (TextView) pointDetialView.findViewById(R.id.point_address);
        fisrtTv = (TextView) pointDetialView.findViewById(R.id.first_text);
        secondTv = (TextView) pointDetialView.findViewById(R.id.second_text);
        thirdTv = (TextView) pointDetialView.findViewById(R.id.third_text);
        fouthTv = (TextView) pointDetialView.findViewById(R.id.fourth_text);
    }

    // Fills the dialog by point type, each of types 5, 6, 4 and 2 setting its own icon, title and
    // color. Type 2 writes its own data into the first two texts; every other type writes the
    // current speed there. Type 3 also loads the image and its count.
    private void initPointDetailViewData(TrackPointData trackPointData , VMarker.MergeInfo mergeInfo) {

        if (trackPointData.type == 5) {
            typeIconView.setImageResource(R.drawable.track_point_type_accelertion);
            typeTitleTv.setText(getString(R.string.track_detail_point_acceleration_title));
            typeTitleTv.setTextColor(getResources().getColor(R.color.color_blue_0bd5fe));
        } else if (trackPointData.type == 6) {
            typeIconView.setImageResource(R.drawable.track_point_type_brake);
            typeTitleTv.setText(getString(R.string.track_detail_point_brakes_title));
            typeTitleTv.setTextColor(getResources().getColor(R.color.color_orange_eb6100));

        } else if (trackPointData.type == 4) {
            typeIconView.setImageResource(R.drawable.track_point_type_turn);
            typeTitleTv.setText(getString(R.string.track_detail_point_turn_title));
            typeTitleTv.setTextColor(getResources().getColor(R.color.color_red_f31966));
        } else if (trackPointData.type == 2) {
            typeIconView.setImageResource(R.drawable.track_point_type_property);
            TrackPointData.CarPropertyData p = trackPointData.parseCarPropertyData();
            // Property kind 0 shows only the duration with one decimal, e.g. "3.2s"; other kinds
            // add a slash and the distance string.
            if (p.type == 0) {
                typeTitleTv.setText(getString(R.string.track_detail_point_acceleration_description, p.propertyDes));
                secondTv.setText(getString(R.string.track_detail_point_acceleration_duration));
                fisrtTv.setText(StringUtils.getOnePointNum(p.duration) + "s");
            } else {
                typeTitleTv.setText(getString(R.string.track_detail_point_brakes_description, p.propertyDes));
                secondTv.setText(getString(R.string.track_detail_point_time_and_distance));
                fisrtTv.setText(StringUtils.getOnePointNum(p.duration) + "s/" + p.getDistanceStr());
            }
            typeTitleTv.setTextColor(getResources().getColor(R.color.color_green_8fc31f));
        } else if (trackPointData.type == 3) {
            ResObj resObj = resfrag.getResObjByTrackPoint(trackPointData);
            // Remote or server images load through Glide with a placeholder of the resource's
            // average color, built by prefixing "#"; local images are thumbnailed on a background
            // task.
            if ((isRemoteRes() || isDataFromSer) && resObj != null) {
                RequestOptions options = new RequestOptions();
                options = options.placeholder(new ColorDrawable(Color.parseColor("#"
                        + DrawableUtils.updateAvecolor(resObj.averageColor))));
                options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(this).load(RemoteUtils.getImgDownUrls(resObj.remotePath, imgWidth, imgHeight))
                    .apply(options).into(remotePic);
            } else if (resObj != null) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Object... params) {
                        Bitmap bmp = null;
                        try {
                            bmp = ImgUtils.getImageThumbnail(resObj.localPath, imgWidth, imgHeight);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                        }
                        return bmp;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        remotePic.setImageBitmap(result);
                    }
                });
            }
            
            int mergeNum = 1;
            if (mergeInfo != null) {
                mergeNum = mergeInfo.num;
            }
            // The point and its merge group are stored on the image view so handleRemotePicClick
            // can rebuild the image list.
            remotePic.setTag(R.id.glide_image_holder, trackPointData);
            remotePic.setTag(R.id.capture_img, mergeInfo);
            picCount.setText(mergeNum + getString(R.string.picture_unit));
        }
        if (trackPointData.type != 2) {
            secondTv.setText(getString(R.string.track_detail_point_present_speed));
            String speedUnit = getContext().getResources().getString(LengthUtils.getKmhOrMilehUnit());
            // The speed is divided by 1000.0, converted by LengthUtils and shown with one decimal
            // and the km or mile unit.
            fisrtTv.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(trackPointData.speed / 1000.0)) + speedUnit);
        }
        // An elevation of 10000.0 is shown as a dash placeholder instead of a number.
        thirdTv.setText(trackPointData.elevation == 10000.0 ? "---.-m" : trackPointData.elevation + "m");
        fouthTv.setText(getString(R.string.track_detail_point_altitude));
        timeTv.setText(getString(R.string.track_detail_point_time) + TimeUtils.formatFull(trackPointData.time, true));
        locationTv.setText(getString(R.string.track_detail_point_location) + trackPointData.getLocation(true));
    }

    // Binds the views, builds the four page views and sets the pager up locked with hidden dots,
    // wires the buttons and starts map init. The init callback turns off the map controls and
    // gestures, then queries the server when the track needs it and is local, otherwise it calls
    // initData.
    private void initView() {
        snapshotView = (TrackSnapshotView) findViewById(R.id.trackSnapShotView);
        mapLayout = (VMapView) findViewById(R.id.map_view);
        trackMapCtrl = mapLayout.getAdapter();
        trackMapview = trackMapCtrl.getMapView();
        summaryView = new DriveScoreLayout(this, 1);
        summaryView.setData(resfrag);
        speedView = new TrackDetailSpeedView(this, resfrag);
        elevationView = new TrackDetailElevationView(this, resfrag);
        propertyView = new TrackDetailPropertyView(this, motionTrack);
        bottomPager = (MyViewPager) findViewById(R.id.data_pager);
        bottomAdapter = new BottomAdapter();
        bottomPager.setAdapter(bottomAdapter);
        llIndicate = findViewById(R.id.indicator_layout);
        firstIndicate = (ImageView) findViewById(R.id.first_indicator);
        secondIndicate = (ImageView) findViewById(R.id.second_indicator);
        thirdIndicate = (ImageView) findViewById(R.id.third_indicator);
        forthIndicate = (ImageView) findViewById(R.id.fourth_indicator);
        refershPagerIndicator(0);
        llIndicate.setVisibility(View.GONE);
        bottomPager.setScrollEenable(false);

        backIv = (ImageView) findViewById(R.id.back_btn);
        shareIv = (ImageView) findViewById(R.id.share_btn);
        deleteIv = (ImageView) findViewById(R.id.delete_btn);
        captureImgIv = (ImageView) findViewById(R.id.capture_img_btn);
        backIv.setOnClickListener(v -> TraceDetailActivity.this.finish());
        shareIv.setOnClickListener(v -> doShare(v));
        // Delete asks for confirmation; result 0 marks the resource deleted and closes so finish
        // reports it, and result 1 shows a failure toast.
        deleteIv.setOnClickListener(v -> {
            InfoSimpleDlg delConfrimDialog = DialogUitls
                .createConfirmDlg(TraceDetailActivity.this, getString(R.string.album_con_confirm_delete_file));
            delConfrimDialog.setConfirmListener(vIew -> {
                delConfrimDialog.dismiss();
                int ret = storyService.doDelete(resfrag);
                if (ret == 0) {
                    resfrag.isDeleted = true;
                    finish();
                } else if (ret == 1) {
                    VToast.makeShort(R.string.my_journey_journey_delete_fail);
                }
            });
            delConfrimDialog.isBackCancel = true;
            delConfrimDialog.show();
        });
        // Capture recenters the map on the track and stops auto play before finding or building
        // the snapshot.
        captureImgIv.setOnClickListener(v -> {
        	locationIv.performClick();
        	stopAutoPlay();
            getBmpFromCacheAndLocal();
        });
        // The action buttons stay hidden until initData decides which ones apply.
        shareIv.setVisibility(View.GONE);
        deleteIv.setVisibility(View.GONE);
        captureImgIv.setVisibility(View.GONE);

        locationIv = (ImageView) findViewById(R.id.iv_location);
        autoPlayIv = (ImageView) findViewById(R.id.iv_auto_play);
        // Recenters on the track bounds; nothing happens until addPolyline has set them.
        locationIv.setOnClickListener(v -> {
            VLatLngBounds bounds = motionTrack.bounds;
            if (bounds != null) {
                try {
                    VLatLng clatlng = bounds.getCenter();
                    float zoom = VLatLngBounds.zoomLevel(trackMapview.getWidth(), trackMapview.getHeight(), motionTrack.bounds);
                    trackMapCtrl
                        .animateMapStatus(clatlng, zoom, 1, false);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }

            }
        });
        // Toggles auto play, ignored until the track points are loaded. Unless the speed page or the
        // elevation page (with elevation data) is showing, the pager moves to the speed page.
        autoPlayIv.setOnClickListener(v -> {
        	if(allLatlngs.size() == 0){
        		return;
        	}
        	isAutoPlaying = !isAutoPlaying;
            setAutoPlayIvImg();
            if (curViewIndex == pagerIndexSpeed) {
                // 直接播放
            } else if (motionTrack.isElevationInvidlid() || curViewIndex != pagerIndexElevation) {
                bottomPager.setCurrentItem(pagerIndexSpeed);
            }
            // Starting creates a fresh timer; pausing only stops it and keeps curIndex, so
            // playback resumes from the same point.
            if (isAutoPlaying) {
                startAutoTimer();
            } else {
                stopAutoTimer();
            }
        });
        // Read before the map init callback runs, because every marker built later takes this
        // size.
        iconLayoutW = getResources().getDimensionPixelSize(
            R.dimen.onroad_shop_map_thumb_img_w);
        trackMapCtrl.initData(()->{
        	trackMapCtrl.showScaleControl(false);
        	trackMapCtrl.showZoomControls(false);
        	trackMapCtrl.setOverlookingGesturesEnabled(false);
        	trackMapCtrl.setRotateGesturesEnabled(false);
        	if(motionTrack.isNeedQueryFromSvr() && !isRemoteRes()){
        		isDataFromSer = true;
        		queryMotionTrackFromSer();
        	}else{
        		initData();
        	}
        });
    }

    // Inflate, fill, then show: the fill step writes into views bound by the inflate step.
    private void intoDetail(TrackPointData trackPointData, VMarker.MergeInfo mergeInfo) {
        initPointDetailView(trackPointData);
        initPointDetailViewData(trackPointData , mergeInfo);
        createPopDig();
    }

    // True for a non-local resource; it chooses between network cache and local files, and between
    // the share and viewer paths.
    private boolean isRemoteRes() {
        return !resfrag.isLocalResFrag();
    }

    // Shows a waiting dialog limited to 20 seconds and fetches the track detail from the server. A
    // cached GPS file path replaces the track's path only when the query returns data. A null
    // result closes the screen; otherwise the views get the new data before initData.
    private void queryMotionTrackFromSer() {
        WaitingDialog.createGeneralDialog(getContext(), getContext().getString(R.string.comm_waiting)).show(20);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Resfrag>() {
            @Override
            protected Resfrag doInBackground(Object... params) {
                String token = resfrag.track.gpsDataPath;
                String fileTokenName = resfrag.user.id + "@"
                            + resfrag.user.nickName;
                String filePath = VCacheUtil.cacheNetFile.getFilePath(fileTokenName, token);
                Resfrag temp = storyService.remoteTrackDao.queryDetail(resfrag);
                if(temp != null && !TextUtils.isEmpty(filePath)){
                	resfrag.track.gpsDataPath = filePath;
                }
                return temp;
            }
            
            @Override
            protected void onPostExecute(Resfrag result) {
                // 关闭等待框
                WaitingDialog.dismissGeneralDialog();
                if (result == null) {
                    finish();
                    return;
                }
                resfrag = result;
                motionTrack = resfrag.track;
                summaryView.setData(resfrag);
                propertyView.setData(motionTrack);
                speedView.setData(resfrag);
                elevationView.setData(motionTrack);
                initData();
            }
        });
    }

    // Lights the dot for the page at index and dims the rest. The capability page lights the third
    // dot when it sits at 2 and the fourth otherwise; an index matching no page field, such as 0,
    // lights the first dot.
    private void refershPagerIndicator(int index) {
        if (index == pagerIndexSpeed) {
            firstIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            secondIndicate.setImageResource(R.drawable.icon_track_indicator_sel);
            thirdIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            forthIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
        } else if (index == pagerIndexElevation) {
            firstIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            secondIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            thirdIndicate.setImageResource(R.drawable.icon_track_indicator_sel);
            forthIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
        } else if (index == pagerIndexCapability) {
            firstIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            secondIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            thirdIndicate.setImageResource(index == 2 ? R.drawable.icon_track_indicator_sel : R.drawable.icon_track_indicator_nor);
            forthIndicate.setImageResource(index == 2 ? R.drawable.icon_track_indicator_nor : R.drawable.icon_track_indicator_sel);
        } else {
            firstIndicate.setImageResource(R.drawable.icon_track_indicator_sel);
            secondIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            thirdIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
            forthIndicate.setImageResource(R.drawable.icon_track_indicator_nor);
        }
    }

    private void setAutoPlayIvImg() {
        autoPlayIv.setImageResource(isAutoPlaying ? R.drawable.track_auto_strart_stop : R.drawable.track_auto_strart_play);
    }

    // Shows the capture tip only while it is due and the capture button is visible. The persisted
    // flag is cleared before the popup opens, so the tip is not shown again, and a timer closes it
    // after 5 seconds.
    private void showFirCaptureImgTip() {
    	if(isFristIntoDetailActivity && captureImgIv.getVisibility() == View.VISIBLE){
    		isFristIntoDetailActivity = false;
    		VParams.putParam("app_first_into_tracedetailactivity_tagboolean" , false);
    		if(isRemoteRes()){
    			View popView = View.inflate(this, R.layout.trace_detail_capture_img_remote_tip, null);
    			captureTipWindow = new PopupView().showActionMiddleWindow(this, captureImgIv, popView, 4);
    		}else{
    			View popView = View.inflate(this, R.layout.trace_detail_capture_img_tip, null);
    			captureTipWindow = new PopupView().showActionMiddleWindow(this, captureImgIv, popView, 3);
    		}
    		startCapImgTimer();
    	}
    }
    // Restarts the repeating timer so all sampled points play within about 10 s. The interval is
    // 10000 ms divided by the number of sampled indexes, for example 100 ms with 100 indexes.
    private void startAutoTimer() {
        // Cancels any running timer first so repeated starts do not stack timers.
        stopAutoTimer();

        initAutoPlayIndex();
        autoTimer = new VTimer("strat_auto_play");
        // This divisor is 0 only when allLatlngs is empty, and the auto play click handler returns
        // before reaching this point in that case.
        int count = autoPlayIndexs.size();
        autoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(AUTO_PLAY);
            }
        }, 0l, TOTAL_AUTO_PLAY_TIME / count);
    }
    
    // One-shot 5000 ms timer that posts DISMISS_CAPTURE_IMG_POP to close the tip.
    private void startCapImgTimer(){
    	stopCapImgTimer();
 	   captureImgTipTimer = new VTimer("capture_img_tip"); 
 	   captureImgTipTimer.schedule(new TimerTask() { 
 	       public void run() {
 	           uiHandler.sendEmptyMessage(DISMISS_CAPTURE_IMG_POP);
 	       } 
 	   }, 5000); 
    }

    // Full reset: back to the first sampled point, timer and chart tweens stopped, play icon shown
    // and play marker hidden.
    private void stopAutoPlay() {
        curIndex = 0;
        stopAutoTimer();
        if (speedView != null) {
            speedView.stopTranslate();
        }
        if (elevationView != null) {
            elevationView.stopTranslate();
        }
        isAutoPlaying = false;
        setAutoPlayIvImg();
        addMarkerByLatLng(null);
    }

    // Clearing the field lets this method and startAutoTimer tell that no timer is running.
    private void stopAutoTimer() {
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer.purge();
            autoTimer = null;
        }
    }
    
    private void stopCapImgTimer(){
    	if(captureImgTipTimer != null){
    		captureImgTipTimer.cancel();
    		captureImgTipTimer.purge();
    		captureImgTipTimer = null;
    	}
    }

    // Both the route and the point markers are drawn through addPolyline.
    private void updateMarkers() {
        addPolyline();
    }

    @Override
    public void finish() {
        // Each close returns the resource with RESULT_OK, so the caller sees isDeleted and any
        // server data.
        if (resfrag != null) {
            Intent resIntent = new Intent();
            resIntent.putExtra("extra_resfrag", (Parcelable) resfrag);
            setResult(Activity.RESULT_OK, resIntent);
        }
        super.finish();
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Delete results arrive as message 1052673 and are handled via post: result 0 marks the
        // resource deleted and closes, result 1 shows a failure toast. The method returns false
        // for every message.
        if (what == 1052673) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (obj instanceof TrackOptResult) {
                        int ret = ((TrackOptResult) obj).result;
                        if (ret == 0) {
                            resfrag.isDeleted = true;
                            finish();
                        } else if (ret == 1) {
                            VToast.makeShort(R.string.my_journey_journey_delete_fail);
                        }
                    }
                }
            });
        }
        return false;
    }

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
	
    // Serves the page views held by the activity; the count is pagerCount, so pages removed in
    // initData drop out after notifyDataSetChanged.
    private class BottomAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pagerCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            VLog.v(TAG, "position=" + position);
            // The page view itself is added and returned as the page key, which isViewFromObject
            // compares with equals.
            View v = getLayoutViewByPosition(position);
            container.addView(v);
            return v;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
        }

        @Override
        public void startUpdate(View container) {
        }

        /**
         * Maps a position through the page index fields; a position that matches no field, such as
         * 0, shows the summary.
         */
        private View getLayoutViewByPosition(int position) {
            if (position == pagerIndexSpeed) {
                return speedView.getRootView();
            } else if (position == pagerIndexElevation) {
                return elevationView.getRootView();
            } else if (position == pagerIndexCapability) {
                return propertyView.getRootView();
            } else {
                return summaryView.getRootView();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_detail);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        storyService = AppLib.getInstance().storyMgr;
        sharePlatformHandler = new ShareThirdPlatformHandler(this, null);
        // The intent must carry the resource; its track drives the whole screen.
        resfrag = (Resfrag) getIntent().getParcelableExtra("extra_resfrag");
        motionTrack = resfrag.track;
        // The file name is "ST_" followed by the creation time as 14 digits of year to second,
        // then ".jpg".
        String fileName = "ST_"
                          + new SimpleDateFormat("yyyyMMddHHmmss").format(motionTrack.createTime)
                          + ".jpg";
	    if(VAlbum.isContain(motionTrack.devBssid)){
	        albumLocalUrl = StorageMgr.getTrunkPathBySsid(motionTrack.devBssid, 0)
	                               + fileName;
	    }else{
	            // resfrag 属于未知设备，跟本地默认相册同类
	            albumLocalUrl = StorageMgr.getTrunkPathBySsid(null, 0) + fileName;
	    }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the story service, destroys the map and handler, cancels both timers
        // and closes the tip popup, so queued work stops with the screen.
        storyService.unRegister(TraceDetailActivity.this);
        if(trackMapCtrl != null){
        	trackMapCtrl.onDestroy();
        }
        uiHandler.destroy();
        stopAutoTimer();
        stopCapImgTimer();
        if (captureTipWindow != null && captureTipWindow.isShowing()) {
            captureTipWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackMapCtrl != null) {
        	trackMapCtrl.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any open point dialog is closed and the map resumes. The event marker list is cleared,
        // and the capture tip check runs one second later.
        if (popDig != null && popDig.isShowing()) {
            popDig.dismiss();
        }
        if (trackMapCtrl != null) {
        	VLog.d(TAG, "trackMapCtrl != null");
        	trackMapCtrl.onResume();
        }
        markers.clear();
        uiHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                showFirCaptureImgTip();
            }
        }, 1000);
        
    }

}
