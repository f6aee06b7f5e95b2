/*
 * Drives the sport overlays drawn over a video. A background task reads the video's track data: SR
 * features, normal GPS points, ride GPX, and car and road files. It gives that data to the preview
 * and watermark views, then starts a UI-handler loop that pushes the player's current time to the
 * preview view. For export, it renders the watermark view into bitmaps keyed by video time and
 * buffers them. updataWaterBimap hands each one to the video service or consumer when its time
 * comes. Two generation counters, one for analysis and one for bitmap preparation, let newer
 * requests, stopCreateBitmap and destroy cancel work in flight. Static helpers crop the track
 * files alongside a cropped video.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;
import com.bririrex.app.sdk.bz.ddsport.service.SRCardDataUtils;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.GpxAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.GprmcUtils;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ParsingSRCarAndRoadData;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.video.SrPlayerWrapper;
import com.bririrex.app.ui.widget.SRProgressView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放运动轨迹管理器
 */

public class SportHandlerMgr {

	/**
	 * Sport type values stored by setSportType and forwarded to both views. The crop helpers also
	 * pass TYPE_SPORT_NORMAL and TYPE_SPORT_SR to SportHandHelper.getSportPathByVideoPath as the
	 * kind of track path wanted.
	 */
	public static final int TYPE_SPORT_NORMAL = 0;
	public static final int TYPE_SPORT_SR = 1;
	public static final int TYPE_SPORT_SRGPS = 2;
	public static final int TYPE_SPORT_RIDE = 4;
	private static final String TAG = "SportHandlerMgr";
	/**
	 * Gates the progress loop (startUpdataView, updateMediaPlayerLib) and joinWaterBitmap.
	 * Analysis sets it true once data is found and false when main-device GPS is required but
	 * unusable. deleteTempSportFile also checks it.
	 */
	private boolean isHasSprotData = true;

	private SportHandlerView previewView;
	private SportHandlerView waterView;
	private SrPlayerWrapper srPlayerWrapper;
	
	private SR_S_FEATURE_INFO srSFeatureInfo;
    /**
     * 骑行的轨迹
     */
    private Gpx rideGpx;
	
	private String videoPath;
	private int sportType = TYPE_SPORT_NORMAL;
	private VideoOperateService videoMgr;
	private VideoOperateListener videoOperateListener;
	/**
	 * Road data keyed by entry index, read from the road_ .cw file. Null means nothing is loaded,
	 * which isParsingSRCarAndLoadEnd counts as finished. When car and road analysis is skipped, it
	 * is an empty map.
	 */
	public Map<Integer, SRLoadData> loadDataMap;
	/**
	 * Car data per entry index, read from the car_ .cw file; it is null or empty in the same cases
	 * as loadDataMap.
	 */
	public Map<Integer, List<SRCarData>> carDataMap;
	/**
	 * Number of watermark frames, set in initWaterData as duration / 100 - 3. When it is 0,
	 * createWaterBitmap renders just one empty frame.
	 */
	public int dataSizes;
	/**
	 * Last progress index pushed to the preview. Setting it to -1 (after a clear or a player swap)
	 * makes the next tick always update.
	 */
	private int curProssIndex;
	/**
	 * Last car and road slot pushed to the preview, counted in 100 ms steps of playback time.
	 */
	private int curCarAndRoadPlay;
	/**
	 * GPS frames per second of the loaded data. It is 1 for GPS taken from the video, the file's
	 * own count for a normal track, and SR_RATE after SR parsing. Millisecond steps are 1000 /
	 * refreshCount.
	 */
	public int refreshCount = 1;
	/**
	 * Milliseconds per frame, recomputed as 1000 / refreshCount before bitmaps are created; for
	 * example, refreshCount 10 gives 100.
	 */
	private int refreshTime = 1000;

	private FileWriter fileWriter;
	/**
	 * Message id for the playback progress loop.
	 */
	private final static int UPDATE_LOCAL_PROGRESS = 0x00020002;
	/**
	 * Message id for the poll that reports when the watermark bitmap buffer is ready.
	 */
	private final static int MSG_INIT_BITMAP = 0x0001;
	/**
	 * Stops the progress loop from rescheduling and blocks preview updates; startUpdataView clears
	 * it.
	 */
	private boolean isStopPreview;
	private List<GpsRmcInfo> gpsRmcInfos;
	private long duration;
	/**
	 * Ends the bitmap creation chain. Every step checks it before rendering or moving to the next
	 * index.
	 */
	private boolean isStopWaterBitmap;
	/**
	 * Lets the MSG_INIT_BITMAP poll report ready before BITMAP_ABLE_SIZE bitmaps exist. The
	 * empty-data path sets it because only one frame will ever be made.
	 */
	private boolean isInitOverlaySuccess;
	private int waterBimMaxNum = 10;
	/**
	 * Gates the per-frame view updates in updateWaterView. clearParsedSportData sets it false, and
	 * it is set true when GPS, SR or ride data reaches the views.
	 */
	private boolean isSrSport = true;
	/**
	 * Passed to SportHandHelper's local-data checks so they can tell the share preview apart from
	 * normal playback.
	 */
	private boolean isSharePreview;
	/**
	 * Index of the frame the creation chain is on. It starts at 0 and is pre-incremented before
	 * each next frame.
	 */
	private int curCreatWaterIndex;

	/**
	 * Refresh count used for SR data. It is also the divisor that turns frame indexes into bitmap
	 * keys when refreshCount is 1.
	 */
	public static final int SR_RATE = 10;
	/**
	 * Period in ms of the progress loop and of the MSG_INIT_BITMAP poll, and the sleep step while
	 * the bitmap buffer is full.
	 */
	private long REFRESH_TIME = 30;
	/**
	 * Number of buffered bitmaps after which the MSG_INIT_BITMAP poll reports success.
	 */
	private static final int BITMAP_ABLE_SIZE = 5;
	/**
	 * Returned when a newer analysis has started; doPost drops it. Integer.MIN_VALUE cannot clash
	 * with the real results 0 and -1.
	 */
	private static final int ANALYSIS_RESULT_STALE = Integer.MIN_VALUE;
	/**
	 * Static, so the last constructed manager sets it for all instances.
	 */
	private static String tempSportFileUrl;
	private static final String tempSportFileUrlName = "tempSportFileUrl.gpx";

	/**
	 * True once initWaterData has given data to the views. It makes later plain startAnlyData
	 * calls answer true at once, without re-reading.
	 */
	public boolean isAnalysisOk = false;
	/**
	 * Callback from joinWaterBitmap, told once per bitmap-preparation generation whether the
	 * buffer is ready.
	 */
	private VCallBack callBack;

	/**
	 * The creation chain waits while this many bitmaps are buffered.
	 */
	private static final int BITMAP_LIST_SIZE = 10;
	/**
	 * Rendered watermark frames keyed by video time in ms. Worker threads put into it while
	 * updataWaterBimap removes from it, so it is a concurrent map.
	 */
	private Map<Integer, Bitmap> waterBitmapMap;
	private int waterBitmapSize;
	/**
	 * Landscape mode makes initVideoWH resize the watermark view to the display when a virtual bar
	 * is present.
	 */
	private boolean isLanspace;
	/**
	 * Keeps the video's own size instead of capping it at 1920x1080.
	 */
	private boolean isKeepQuality;
	/**
	 * Size the watermark frames are rendered at, computed by initVideoWH.
	 */
	private int dstWidth;
	private int dstHeight;
	/**
	 * Explicit overlay output size. When both values are positive, it replaces the computed size
	 * and selects the panorama SR2 rendering path.
	 */
	private int overlayOutputWidth;
	private int overlayOutputHeight;
	/**
	 * Makes dispatchBitmapPrepareResult call callBack at most once per generation, so a failure
	 * and a later ready poll cannot both report.
	 */
	private final AtomicBoolean bitmapPrepareCallbackSent = new AtomicBoolean();
	/**
	 * Bumped by startCreatBitmap, stopCreateBitmap and destroy. Each bitmap step captures the
	 * value and stops when it no longer matches.
	 */
	private final AtomicInteger bitmapPrepareGeneration = new AtomicInteger();
	/**
	 * Bumped by each analysis start, clearPanoramaSr2Data and destroy. Background tasks and their
	 * doPost drop results from an older value.
	 */
	private final AtomicInteger analysisGeneration = new AtomicInteger();
	/**
	 * Makes the background parts of startAnlyDataInternal and initSportDataAndGpsDataByTime run
	 * one at a time, since both write the shared duration, refresh count and parsed data fields.
	 */
	private final Object analysisTaskLock = new Object();

	/**
	 * Allows the total dialog near the end of playback. initWaterData sets it false for GPS-only
	 * data and true when SR or ride data is present.
	 */
	private boolean isNeedShowTotal = true;
	private OverlayBitmapConsumer overlayBitmapConsumer;

	/**
	 * Receives each bitmap whose time has come in updataWaterBimap, next to videoMgr.
	 */
	public interface OverlayBitmapConsumer {
		void setAddOverlayBitmap(Bitmap bitmap);
	}

	/**
	 * Runs two self-rescheduling loops: the playback progress tick every REFRESH_TIME ms, and the
	 * poll that reports when the bitmap buffer is ready.
	 */
	@SuppressLint("HandlerLeak")
	private WeakHandler<SportHandlerMgr> uiHandler = new WeakHandler<SportHandlerMgr>(this) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				// The tick reschedules itself until isStopPreview is set. setStopPreview removes
				// the pending message, and startUpdataView starts it again.
				case UPDATE_LOCAL_PROGRESS:
				    if(srPlayerWrapper == null){
				        VLog.v(TAG, "mediaPlayerLib == null");
				        break;
                    }
					// Once the player reaches its end, views stop updating but the loop keeps
					// running, so a restart from the beginning picks up again.
					if (isAnalysisOk && srPlayerWrapper.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END) {
						updateWaterView(srPlayerWrapper.getCurTime());
					}
					if (!isStopPreview) {
						uiHandler.sendEmptyMessageDelayed(UPDATE_LOCAL_PROGRESS, REFRESH_TIME);
					}
					break;
				case MSG_INIT_BITMAP:
					// Removed first so that at most one poll message is pending at any time.
					uiHandler.removeMessages(MSG_INIT_BITMAP);
					VLog.v(TAG, "MSG_INIT_BITMAP   waterBitmapMap.size():" + waterBitmapMap.size());
					// Keeps polling until BITMAP_ABLE_SIZE bitmaps are buffered or creation is
					// marked done. Ready is then reported once; if a failure was already
					// dispatched, this report is dropped.
					if (waterBitmapMap.size() < BITMAP_ABLE_SIZE && !isInitOverlaySuccess) {
						uiHandler.sendEmptyMessageDelayed(MSG_INIT_BITMAP, REFRESH_TIME);
					} else {
						dispatchBitmapPrepareResult(true, bitmapPrepareGeneration.get());
					}
					break;
				default:
					break;
			}


		}
	};

	/**
	 * Shares the caller's player wrapper; destroy later destroys it.
	 */
	public SportHandlerMgr(SportHandlerView previewView, SportHandlerView waterView, SrPlayerWrapper srPlayerWrapper) {
		this.previewView = previewView;
		this.waterView = waterView;
		this.srPlayerWrapper = srPlayerWrapper;
		tempSportFileUrl = StorageMgr.CACHE_PATH_SPORT + tempSportFileUrlName;
		init();
	}

    /**
     * Wraps a raw player in a new SrPlayerWrapper owned by this manager.
     */
    public SportHandlerMgr(SportHandlerView previewView, SportHandlerView waterView, AbsMediaPlayerLib mediaPlayerLib) {
        this.previewView = previewView;
        this.waterView = waterView;
        this.srPlayerWrapper = new SrPlayerWrapper(mediaPlayerLib);
        tempSportFileUrl = StorageMgr.CACHE_PATH_SPORT + tempSportFileUrlName;
        init();
    }

	/**
	 * Resets the bitmap flags and progress index to their starting state.
	 */
	private void init() {
		this.isStopWaterBitmap = false;
		this.isInitOverlaySuccess = false;
		curProssIndex = 0;
	}

	/**
	 * 数据正常解析，启动监听线程，并进行帧回调
	 * 
	 * @param srcVideoPath 文件路径
	 * @param gpxPath 轨迹文件路径
	 * @param duration，视频总时长
	 */
	public void startAnlyData(final String srcVideoPath, final String gpxPath, final long duration, VCallBack back) {
		// Same as the five-argument form with car and road analysis enabled.
		startAnlyData(srcVideoPath, gpxPath, duration, false, back);
	}

	/**
	 * @param srcVideoPath 主设备视频路径
	 * @param gpsVideoPath 提供 GPS 数据的视频路径
	 */
	public void startAnlyNetworkingMainGpsData(String srcVideoPath, String gpsVideoPath, final long duration,
			VCallBack back) {
		// Finds the sidecar track of the GPS-providing video, reads its owner, and asks for that
		// owner's GPS track path under the main video. Running in sidecar-only mode makes the task
		// only check that this file names an owner. It then reads its points, skipping SR, ride
		// and car and road data.
		startAnlyDataInternal(srcVideoPath, SportHandHelper.getGpsSportPathForOwner(srcVideoPath,
				SportHandHelper.getGpsOwnerFromSidecar(SportHandHelper.getTrustedGPSSportPathByVideoPath(gpsVideoPath))),
				duration, true, true, back);
	}

	/**
	 * Public entry for ordinary analysis. gpxPath is only read in sidecar-only mode, so here the
	 * track path comes from the video path.
	 */
	public void startAnlyData(final String srcVideoPath, final String gpxPath, final long duration,
			final boolean skipCarRoadAnalysis, VCallBack back) {
		startAnlyDataInternal(srcVideoPath, gpxPath, duration, skipCarRoadAnalysis, false, back);
	}

	/**
	 * Validates the path, decides whether old data may be reused, and starts a background parse.
	 * On success doPost hands the data to the views through initWaterData; otherwise it hides
	 * them. back gets true or false, but nothing when a newer analysis makes this one stale.
	 */
	private void startAnlyDataInternal(final String srcVideoPath, final String gpxPath, final long duration,
			final boolean skipCarRoadAnalysis, final boolean sidecarOnly, final VCallBack back) {
		if (StringUtils.isEmpty(srcVideoPath)) {
			VLog.e(TAG, "initData faile:" + this.duration + " " + srcVideoPath + " " + gpxPath);
			back.callBack(false);
			return;
		}
		// Panorama SR2 and networking main-GPS videos never reuse earlier data, because it may
		// belong to another source.
		boolean isPanoramaSr2 = previewView != null && previewView.isPanoramaSr2Enabled();
		boolean isNetworkingMainGps = SportHandHelper.canUseNetworkingMainGps(srcVideoPath);
		// 只使用主设备的普通 GPS 数据
		final boolean trustedMainGps = sidecarOnly || (isPanoramaSr2 && isNetworkingMainGps);
		boolean forceFreshSportParse = sidecarOnly || isPanoramaSr2 || isNetworkingMainGps;
		if (isAnalysisOk && !forceFreshSportParse) {
			back.callBack(true);
			return;
		}
		// Bumped before clearing, so a task already running sees it is stale and drops its result.
		final int generation = analysisGeneration.incrementAndGet();
		if (forceFreshSportParse) {
			clearParsedSportData();
		}
		videoPath = srcVideoPath;
		// A duration of 0 keeps the current value; when that is also 0, the background task reads
		// it from the video.
		if (0 != duration) {
			this.duration = duration;
		}
		// Nulls the car and road maps before the task reloads them, so the views never show the
		// previous video's car and road data.
		resetCarInfoData();
		new VTask<Object, Integer>() {
			@Override
			protected Integer doBackground(Object params) {
				// Waits for any older task to finish, then checks the generation again, since a
				// newer call may have started meanwhile.
				synchronized (analysisTaskLock) {
					if (generation != analysisGeneration.get()) {
						return ANALYSIS_RESULT_STALE;
					}
					int result;
					if (sidecarOnly) {
						// In sidecar mode, success only needs the given path and an owner recorded
						// in it.
						boolean hasSidecarData = !StringUtils.isEmpty(gpxPath)
								&& !StringUtils.isEmpty(SportHandHelper.getGpsOwnerFromSidecar(gpxPath));
						result = hasSidecarData ? 0 : -1;
					} else {
						result = SportHandHelper.isHasLocalSportData(
								srcVideoPath, isSharePreview, isPanoramaSr2);
					}
					VLog.v("VTask", "startAnlyData = " + result + " videoPath:" + srcVideoPath + " " + isSharePreview + " gpxPath:" + gpxPath);

					// A negative result means no local sport data; it becomes -1 unless a newer
					// analysis has made this one stale.
					if (result < 0) {
						return generation == analysisGeneration.get() ? -1 : ANALYSIS_RESULT_STALE;
					}
					if (generation != analysisGeneration.get()) {
						return ANALYSIS_RESULT_STALE;
					}

					// Set before the source checks below, which can turn it false again.
					isHasSprotData = true;

					// Results 3 and 9 lead to ride tracks, which main-device GPS mode does not
					// accept.
					if (trustedMainGps && (result == 3 || result == 9)) {
						isHasSprotData = false;
						VLog.v("VTask", "networking fisheye requires main-device normal GPS data, reject ride track: " + srcVideoPath);
						return generation == analysisGeneration.get() ? -1 : ANALYSIS_RESULT_STALE;
					}

					// Later steps fit points to the duration, so it is filled from the video when
					// no caller supplied one.
					if (SportHandlerMgr.this.duration == 0) {
						SportHandlerMgr.this.duration = VideoOperateService.getVideoDuration(srcVideoPath);
					}

					// Result 3 reads the cropped ride track stored next to the video; result 9
					// below splits the original ride GPX by the video's time window.
					if (result == 3) {
						// 解析裁剪过的骑行轨迹
						String originGpxPath = srcVideoPath;
						String cropGpxPath = SportHandHelper.getRideSportPathByVideoPath(originGpxPath);
						Gpx gpx = analysisRideGpxData(originGpxPath, cropGpxPath);

						// 缺少汇总数据时，根据设备信息补全轨迹详情
						if (gpx != null && gpx.getSummarizeData() == null) {
							Device device = AppLib.getInstance().devMgr.devDao.queryDeviceByVideoPath(srcVideoPath);
							String devUuid = device == null ? "" : device.devUuid;
							GpxTrackMappingUtils.convertTrackDetailByGpx(devUuid, gpx);
						}
						rideGpx = gpx;
						VLog.d("VTask", "解析裁剪过的骑行的 gpx，gpx = " + gpx);
						return generation == analysisGeneration.get() ? 0 : ANALYSIS_RESULT_STALE;
					}

					if (result == 9) {
						Gpx gpx = analysisRideGpxData(srcVideoPath, null);

						// 缺少汇总数据时，根据设备信息补全轨迹详情
						if (gpx != null && gpx.getSummarizeData() == null) {
							Device device = AppLib.getInstance().devMgr.devDao.queryDeviceByVideoPath(srcVideoPath);
							String devUuid = device == null ? "" : device.devUuid;
							GpxTrackMappingUtils.convertTrackDetailByGpx(devUuid, gpx);
						}
						rideGpx = gpx;
						VLog.d("VTask", "解析骑行的原始 gpx，gpx = " + gpx);
						return generation == analysisGeneration.get() ? 0 : ANALYSIS_RESULT_STALE;
					}

					// 解析 srInfo
					srSFeatureInfo = trustedMainGps ? null : AnalysisSrData(srcVideoPath, SportHandHelper
							.getSRSportPathByVideoPath(srcVideoPath), true);
					if (generation != analysisGeneration.get()) {
						return ANALYSIS_RESULT_STALE;
					}

					// Outside sidecar mode, the gpxPath argument is replaced by the trusted or
					// ordinary GPS track path of the video.
					String localPath = gpxPath;
					if (!sidecarOnly) {
						localPath = trustedMainGps ? SportHandHelper.getTrustedGPSSportPathByVideoPath(srcVideoPath)
								: SportHandHelper.getGPSSportPathByVideoPath(srcVideoPath);
					}
					gpsRmcInfos = SportHandlerMgr.this.AnalysisNormalData(srcVideoPath, localPath);
					if (generation != analysisGeneration.get()) {
						return ANALYSIS_RESULT_STALE;
					}

					// Skipped analysis leaves empty maps and the skip flag, so
					// isParsingSRCarAndLoadEnd reports car and road parsing as finished.
					if (skipCarRoadAnalysis || trustedMainGps) {
						loadDataMap = new HashMap<>();
						carDataMap = new HashMap<>();
						isCarRoadAnalysisSkipped = true;
					} else {
						AnalysisCarRoadInfo(srcVideoPath);
					}
					// Main-device mode needs at least one valid fix; otherwise the whole analysis
					// fails.
					if (trustedMainGps && !hasUsableGpsData(gpsRmcInfos)) {
						isHasSprotData = false;
						VLog.v("VTask", "networking fisheye has no usable main-device GPS points, videoPath = " + srcVideoPath);
						return generation == analysisGeneration.get() ? -1 : ANALYSIS_RESULT_STALE;
					}
					return generation == analysisGeneration.get() ? 0 : ANALYSIS_RESULT_STALE;
				}
			}

			@Override
			protected void doPost(Integer result) {
				// Drops results from an older generation, so a later video's state is never
				// overwritten.
				if (result == ANALYSIS_RESULT_STALE || generation != analysisGeneration.get()) {
					VLog.v("VTask", "ignore stale sport analysis, videoPath = " + srcVideoPath + ", generation = "
							+ generation);
					return;
				}
				long createTime = SportUtils.getVideoCreateTimeByPath(srcVideoPath);
				VLog.v("VTask", "分析 SR 结束，result = " + result + "，videoPath = " + srcVideoPath + "，createTime = " + createTime);
				if (result == 0) {
					// back runs before initWaterData, so the views do not yet hold the new data
					// when it is called. A null return means show the preview.
					Object backResult = back.callBack(true);
					boolean show = backResult == null ? true : (boolean) backResult;
					if (previewView != null) {
						previewView.setVisibility((show) ? View.VISIBLE : View.GONE);
					}
					initWaterData(srcVideoPath, createTime);
				} else {
					// On failure the preview is removed from layout, while the watermark view only
					// becomes invisible and keeps its space.
					if (previewView != null) {
						previewView.setVisibility(View.GONE);
					}
					if (waterView != null) {
						waterView.setVisibility(View.INVISIBLE);
					}
					back.callBack(false);
				}
			}

		};

	}

	/**
	 * Puts the manager back into a no-data state before a forced re-parse. The indexes are set to
	 * -1 so the next tick always updates, and the progress loop is stopped until initWaterData
	 * restarts it. The car and road maps are left to resetCarInfoData.
	 */
	private void clearParsedSportData() {
		isHasSprotData = false;
		isAnalysisOk = false;
		isSrSport = false;
		isNeedShowTotal = false;
		duration = 0;
		refreshCount = 1;
		refreshTime = 1000;
		dataSizes = 0;
		curProssIndex = -1;
		curCarAndRoadPlay = -1;
		uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
		gpsRmcInfos = null;
		srSFeatureInfo = null;
		rideGpx = null;
		if (previewView != null) {
			previewView.clearData();
		}
		if (waterView != null) {
			waterView.clearData();
		}
	}

	/**
	 * Loads the car_<name>.cw and road_<name>.cw files for the video from the track directory into
	 * the two maps.
	 */
	private void AnalysisCarRoadInfo(String videoPath) {
		String videoName = SportUtils.getVideoNameNoExByPath(videoPath);
		String sportSavePath = StorageMgr.getExtTrackSportDir();
		
		String carInfo = sportSavePath + "car_" + videoName + ".cw";
		String loadInfo = sportSavePath + "road_" + videoName + ".cw";
		
		loadDataMap = SRCardDataUtils.getSRLoadDataByFlie(loadInfo);
		carDataMap = SRCardDataUtils.getSRCarDataByFlie(carInfo);
		
		VLog.v(TAG, "CarRoadInfo loadDataMap size:" + loadDataMap.size() + " carDataMap size:" + carDataMap.size());
	}

	/**
	 * 进行裁剪操作的视频接口 @param srcVideoPath 源视频路径 @param saveNamePath 裁剪之后保存的视频文件的路径
	 */
	public static void AnalysisCropVideo(String srcVideoPath, String saveNamePath, VVideo video) {
		// Networking main-GPS sources only get their normal GPS track cropped. Other sources also
		// get their ride and SR tracks cropped, and this entry ignores the outcome.
		if (SportHandHelper.canUseNetworkingMainGps(srcVideoPath)) {
			AnalysisCropVideoNormalData(srcVideoPath, saveNamePath, video);
			return;
		}
		analysisCropVideoInternal(srcVideoPath, saveNamePath, video);
	}

	/**
	 * Returns whether the normal GPS track of the cropped video was produced. When the source is
	 * not a networking main-GPS video, it requires local GPS data first.
	 */
	public static boolean AnalysisCropVideoForPanoramaSr2(String srcVideoPath, String saveNamePath, VVideo video) {
		if (SportHandHelper.canUseNetworkingMainGps(srcVideoPath)) {
			return AnalysisCropVideoNormalData(srcVideoPath, saveNamePath, video);
		}
		if (SportHandHelper.isHasLoclGPSData(srcVideoPath) < 0) {
			VLog.e(TAG, "AnalysisCropVideoForPanoramaSr2 normal source missing: " + srcVideoPath);
			return false;
		}
		return analysisCropVideoInternal(srcVideoPath, saveNamePath, video);
	}

	/**
	 * Copies the source's normal GPS track for a cropped video. Points are re-read fitted to the
	 * video's time range, must include a valid fix, and are saved with the source's refresh count
	 * and owner under the new video's name. Returns false on a missing video, track or write.
	 */
	public static boolean AnalysisCropVideoNormalData(String srcVideoPath, String saveNamePath, VVideo video) {
		if (video == null) {
			return false;
		}
		// A missing create time is taken from the saved file's name so the points can be fitted to
		// the new range.
		if (video.createTime <= 0) {
			video.createTime = SportUtils.getVideoCreateTimeByPath(saveNamePath);
		}
		boolean canUseMain = SportHandHelper.canUseNetworkingMainGps(srcVideoPath);
		int result = SportHandHelper.isHasLoclGPSData(srcVideoPath);
		String sportPath;
		if (canUseMain) {
			sportPath = SportHandHelper.getTrustedGPSSportPathByVideoPath(srcVideoPath);
			if (StringUtils.isEmpty(sportPath)) {
				VLog.e(TAG, "AnalysisCropVideo trusted normal source missing: " + srcVideoPath);
				return false;
			}
		} else {
			// For an ordinary source with no GPS data, there is nothing to copy and the call
			// counts as a success.
			if (result < 0) {
				return true;
			}
			// Results below 3 ask for the older GPS track path.
			boolean isOldGPS = result < 3;
			sportPath = SportHandHelper.getSportPathByVideoPath(
					TYPE_SPORT_NORMAL, srcVideoPath, isOldGPS);
		}
		VLog.v(TAG, "AnalysisCropVideo srcVideoPath:" + srcVideoPath + " saveNamePath:" + saveNamePath
				+ " sportPath:" + sportPath);
		if (!StringUtils.isEmpty(sportPath) && new File(sportPath).exists()) {
			// An existing track whose name lacks normal_ is accepted without writing anything.
			if (FileUtils.getFileName(sportPath).contains("normal_")) {
				List<GpsRmcInfo> gpsRmcInfos = SportHandHelper.AnalysisNormalData(sportPath, video);
				if (!hasUsableGpsData(gpsRmcInfos)) {
					VLog.e(TAG, "AnalysisCropVideo has no valid normal data: " + sportPath);
					return false;
				}
				int refreshCount = SportHandHelper.getFileRefreshCount(sportPath);
				String owner = SportHandHelper.getGpsOwnerFromSidecar(sportPath);
				String gpxFileNames = SportHandHelper.createSportFileName(
						TYPE_SPORT_NORMAL, saveNamePath);
				String gpxUrls = StorageMgr.getExtTrackSportDir() + gpxFileNames;
				if (!SportHandHelper.saveSportDataNoThread(
						gpxUrls, gpsRmcInfos, refreshCount, owner)) {
					VLog.e(TAG, "AnalysisCropVideo write normal sidecar failed: " + gpxUrls);
					return false;
				}
			}
			return true;
		} else {
			VLog.e(TAG, "AnalysisCropVideo normal source missing: " + sportPath);
			return false;
		}
	}

	/**
	 * Cuts the ride track of a source whose data check returns 3 down to the cropped video's
	 * window and saves it under the new video's name. Returns whether a track came out.
	 */
	private static boolean AnalysisCropVideoRideData(String srcVideoPath, String saveNamePath, VVideo video) {
        int result = SportHandHelper.isHasLocalData(srcVideoPath);
        if (result != 3) {
            return false;
        }

        // 解析源文件的骑行的轨迹
        String sportPath = SportHandHelper.getRideSportPathByVideoPath(srcVideoPath);
        String saveFilePath = SportHandHelper.getRideSportPathByVideoPath(saveNamePath);

        // 保存裁剪过的轨迹到本地
        long[] startAndDuration = SportUtils.getVideoCreateTimeAndDuration(srcVideoPath);
        int timesMultiple = 1;
        // For S files with a three-part time result, the window is the clip duration times that
        // third value, at least 1; for example, duration 10000 and value 4 give startTime to
        // startTime + 40000.
        if (startAndDuration.length == 3 && PlaybackFileInfo.isSFile(FileUtils.getFileName(srcVideoPath))) {
            timesMultiple = Math.max((int) startAndDuration[2], 1);
        }
        long startTime = startAndDuration[0];
        // The cropped video's own create time, when known, moves the start of the window.
        if (video.createTime > 0) {
            startTime = video.createTime;
        }
        Gpx gpx = GpxTrackMappingUtils.splitGpx(sportPath, saveFilePath, startTime, startTime + video.duration * timesMultiple);
        VLog.v(TAG, "AnalysisCropVideoRideData srcVideoPath:" + srcVideoPath + " saveNamePath:" + saveNamePath + " gpx:" + (gpx != null));
        return gpx != null;
    }
	
	/**
	 * Always overwrites createTime from the saved name; a failure is only logged. It then crops
	 * the ride, normal and SR tracks in that order and returns only the normal-track result.
	 */
	private static boolean analysisCropVideoInternal(String srcVideoPath, String saveNamePath, VVideo video) {
		video.createTime = SportUtils.getVideoCreateTimeByPath(saveNamePath);
		if (video.createTime <= 0) {
			VLog.e(TAG, "AnalysisCropVideo parse create time failed: " + saveNamePath);
		}

		AnalysisCropVideoRideData(srcVideoPath, saveNamePath, video);
		boolean normalOk = AnalysisCropVideoNormalData(srcVideoPath, saveNamePath, video);
		AnalysisCropVideoSRData(srcVideoPath, saveNamePath);
		return normalOk;
	}

	/**
	 * True as soon as one non-null entry is marked valid; a null or empty list gives false.
	 */
	private static boolean hasUsableGpsData(@Nullable List<GpsRmcInfo> gpsRmcInfos) {
		if (gpsRmcInfos == null || gpsRmcInfos.isEmpty()) {
			return false;
		}
		for (GpsRmcInfo info : gpsRmcInfos) {
			if (info != null && info.isValid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the SR track for the cropped video at SR_RATE, only when the source's track path
	 * exists and its name contains sr_.
	 */
	private static void AnalysisCropVideoSRData(String srcVideoPath, String saveNamePath) {
		int result = SportHandHelper.isHasLocalData(srcVideoPath);
		if(result < 0){
			return;
		}
		boolean isOldGPS = (result < 3) ? true : false;
		String sportPath = SportHandHelper.getSportPathByVideoPath(TYPE_SPORT_SR, srcVideoPath, isOldGPS);
		VLog.v(TAG, "AnalysisCropVideo srcVideoPath:" + srcVideoPath + " saveNamePath:" + saveNamePath + " sportPath:" + sportPath);
		if (!StringUtils.isEmpty(sportPath) && new File(sportPath).exists() && FileUtils.getFileName(sportPath).contains("sr_")) {
			SportHandHelper.shareVideoCropSrData(saveNamePath, sportPath, SR_RATE, true);
		}
	}

	/**
	 * 解析普通运动轨迹数据
	 */
	private List<GpsRmcInfo> AnalysisNormalData(String videoPath, String sportPath) {
        int result = SportHandHelper.isHasGPSLoclSportData(videoPath, isSharePreview);
        if (!StringUtils.isEmpty(sportPath) && (!sportPath.contains(StorageMgr.CACHE_PATH_SPORT) || result != 8)) {
			if (StringUtils.isEmpty(sportPath)) {
				return null;
			}
			
			setRefreshCount(SportHandHelper.getFileRefreshCount(sportPath));
			long createTime = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(videoPath));
			List<GpsRmcInfo> gpsRmcInfos  = SportHandHelper.AnalysisNormalData(sportPath, createTime, duration);
			return GprmcUtils.checkoutGpsInfo(gpsRmcInfos, createTime, duration, refreshCount);
		} else {
		    // 解析视频自带的 GPS 数据并保存
			List<GpsRmcInfo> gpsRmcInfos = SportHandHelper.saveNormalData(videoPath);
			if (gpsRmcInfos == null || gpsRmcInfos.isEmpty()) {
				return null;
			}
			setRefreshCount(1);
			return gpsRmcInfos;
		}

	}

	public SR_S_FEATURE_INFO AnalysisSrData(String videoPath, String sportPath, boolean isDeleteMcc) {
		// Sets the refresh count before reading, so the helper receives SR_RATE.
		setRefreshCount(SR_RATE);
		return SportHandHelper.AnalysisSrData(videoPath, sportPath, refreshCount, isDeleteMcc);
	}

	/**
	 * 执行裁剪 SR 车路信息的操作
	 *
	 * @param srcVideoPath 源视频路径
	 * @param startTime 开始时间
	 * @param saveNamePath 裁剪后保存的视频文件名称绝对路径
	 * @param video video 实体类
	 * @param endTime 结束时间
	 */
	public void AnalysisCropVideoSR2Data(String srcVideoPath, long startTime, String saveNamePath, VVideo video, long endTime) {
		// Only runs when this manager's loaded road data ends with its end flag. It then writes
		// the car and road files for video.localUrl, cut from the source files to startTime
		// through endTime.
		if (fileHasEndNodeAndHasData()) {
			analysisCropVideoSR2CarData(srcVideoPath, startTime, saveNamePath, video, endTime);
			analysisCropVideoSR2RoadData(srcVideoPath, startTime, saveNamePath, video, endTime);
		}
	}

	/**
	 * 执行裁剪 SR 的车信息的操作
	 *
	 * @param srcVideoPath 源视频路径
	 * @param startTime 开始时间
	 * @param saveNamePath 裁剪后保存的视频文件名称绝对路径
	 * @param video video 实体类
	 * @param endTime 结束时间
	 */
	private static void analysisCropVideoSR2CarData(String srcVideoPath, long startTime, String saveNamePath, VVideo video, long endTime) {
		// The target name comes from the cropped video's local path and the source name from the
		// original video.
		String carName = SportUtils.getVideoNameNoExByPath(video.localUrl);
		String sportSavePath = StorageMgr.getExtTrackSportDir();
		String carInfo = sportSavePath + "car_" + carName + ".cw";
		String carName1 = SportUtils.getVideoNameNoExByPath(srcVideoPath);
		String carInfo1 = sportSavePath + "car_" + carName1 + ".cw";
		SRCardDataUtils.writeSRCarDataToFile(carInfo1, startTime, carInfo, video.duration, endTime);
	}

	/**
	 * 执行裁剪 SR 的路信息的操作
	 *
	 * @param srcVideoPath 源视频路径
	 * @param startTime 开始时间
	 * @param saveNamePath 裁剪后保存的视频文件名称绝对路径
	 * @param video video 实体类
	 * @param endTime 结束时间
	 */
	private static void analysisCropVideoSR2RoadData(String srcVideoPath, long startTime, String saveNamePath, VVideo video, long endTime) {
		String roadName = SportUtils.getVideoNameNoExByPath(video.localUrl);
		String sportSavePath = StorageMgr.getExtTrackSportDir();
		String roadInfo = sportSavePath + "road_" + roadName + ".cw";
		String roadName1 = SportUtils.getVideoNameNoExByPath(srcVideoPath);
		String roadInfo1 = sportSavePath + "road_" + roadName1 + ".cw";
		SRCardDataUtils.writeSRRoadDataToFile(roadInfo1, startTime, roadInfo, video.duration, endTime);
	}

	/**
	 * 进行解析骑行的 Gpx 轨迹操作
	 *
	 * @param videoPath 视频路径
	 * @param sportPath 运动轨迹路径
	 * @return 返回 Gpx 对象
	 */
	@Nullable
	public static Gpx analysisRideGpxData(String videoPath, @Nullable String sportPath) {
		VLog.d(TAG, "SportHandlerMgr -> analysisRideGpxData，videoPath = " + videoPath + "，sportPath = " + sportPath);
		if (TextUtils.isEmpty(sportPath)) {
			// 查找原始的骑行轨迹源文件
			String rideVideoName = FileUtils.getFileName(videoPath);
			String rideVideoDir = StorageMgr.getExtTrackSportDir();
			String gpxPath = SportUtils.findRideGpxPathByFileName(rideVideoName, rideVideoDir);
			if (TextUtils.isEmpty(gpxPath)) {
				return null;
			}
			long[] timePair = SportUtils.getVideoCreateTimeAndDuration(rideVideoName);
			long startTime = timePair[0];
			long endTime = startTime + timePair[1] * 1000;
			int times = (int) timePair[2];
			String rideSportPath = SportHandHelper.getRideSportPathByVideoPath(videoPath);
			Gpx gpx = GpxTrackMappingUtils.splitGpx(gpxPath, rideSportPath, startTime, endTime, times);
			VLog.d(TAG, "SportHandlerMgr -> analysisRideGpxData，originGpxPath = " + gpxPath + "，startTIme = "
					+ startTime + "，endTime = " + endTime + "，times = " + times);
			VLog.v(TAG, "clipGpx success = " + (gpx != null));
			return gpx;
		}

		// 读取 sportPath 文件的轨迹内容并转出 gpx
		Gpx gpx = CollectionUtils.getOrNull(GpxAssemblyLine.getInstance()
				.execute(null, Collections.singletonList(sportPath)).getResult(), 0);
		VLog.d(TAG, "SportHandlerMgr -> analysisRideGpxData，gpx = " + gpx);
		return gpx;
	}

    /**
     * Written by the background analysis and read by the UI, hence volatile.
     */
    private volatile boolean isCarRoadAnalysisSkipped;

	/**
	 * True when nothing is loaded, when the video is a ride gsensor-6 one, or when car and road
	 * analysis was skipped. Otherwise it is the end flag of the last road entry, and false while
	 * the map is still empty.
	 */
	public boolean isParsingSRCarAndLoadEnd(VVideo video) {
		if (loadDataMap == null || (video != null && SRUtils.isRideGsensor6(video.srInfo))){
			return true;
		}
		if (isCarRoadAnalysisSkipped) {
			return true;
		}
		if (loadDataMap.size() > 0) {

			// The last entry is looked up by key size - 1, which relies on keys running from 0
			// without gaps.
			SRLoadData load = loadDataMap.get(loadDataMap.size() - 1);

			return load != null && load.isParsingSRCarAndLoadEnd();
		}
		return false;
	}

	/**
	 * Only flips the flag; it neither starts nor stops the progress loop.
	 */
	public void setAnalysisOk(boolean isAnalysisOk) {
		this.isAnalysisOk = isAnalysisOk;
	}

	/**
	 * Clearing the flag stops the progress loop; setting it does not restart the loop.
	 */
	public void setHasSprotData(boolean isHasSprotData) {
		this.isHasSprotData = isHasSprotData;
		if (!isHasSprotData) {
			uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
		}
	}

	/**
	 * Rounds pts down to a frame time, hands over the bitmap stored under that time, and drops
	 * older ones. With refreshCount 1, the step is refreshTime / 10; for example, pts 1234 gives
	 * 1200, the key of index 12. Otherwise the step is refreshTime, taken modulo vDuration, which
	 * must then be non-zero. When the rounded time is 0, any bitmap whose key is at or below pts
	 * is handed over.
	 */
	public void updataWaterBimap(long pts, long vDuration) {
		VLog.v(TAG, "presentationTime:" + pts + "  maxTime:" + vDuration);
		if (waterBitmapMap == null) {
			return;
		}
		int maxKey = 0;
		for (Map.Entry<Integer, Bitmap> entry : waterBitmapMap.entrySet()) {
			Integer key = entry.getKey();
			long curPts;
			if (refreshCount == 1) {
				curPts = pts / (refreshTime / 10) * (refreshTime / 10);
			} else {
				curPts = pts / refreshTime * refreshTime % vDuration;
			}
            if(maxKey <= key){
				maxKey = key;
			}
			if (key != curPts && !(curPts == 0 && pts >= key)) {
				// Frames older than the current time will never be due, so they are dropped from
				// the buffer; this also frees room for the creation chain.
				if(key < curPts){
					waterBitmapMap.remove(key);
				}
			} else {
				// Removed before hand-over, so each frame is delivered at most once.
				Bitmap bitmap = waterBitmapMap.remove(key);
				if(videoMgr != null){
					videoMgr.setAddOverlayBitmap(bitmap);
				}
				if (overlayBitmapConsumer != null) {
					overlayBitmapConsumer.setAddOverlayBitmap(bitmap);
				}
			}
			waterBitmapSize = waterBitmapMap.size();
		}
	}

	/**
	 * Stores the callback and starts building the watermark bitmap buffer. Readiness is reported
	 * later through dispatchBitmapPrepareResult; without sport data, back gets false at once.
	 */
	public void joinWaterBitmap(VCallBack callBack) {
		this.callBack = callBack;
		if (callBack == null){
			VLog.v(TAG, "joinWaterBitmap callBack is null");
		    return;
        }
		if (!isHasSprotData) {
			callBack.callBack(false);
			return;
		}
		startCreatBitmap();
	}

	/**
	 * Also serves as the panorama SR2 switch for bitmap creation.
	 */
	private boolean hasExplicitOverlayOutputSize() {
		return overlayOutputWidth > 0 && overlayOutputHeight > 0;
	}

	/**
	 * A non-positive width or height clears the explicit size instead of storing it.
	 */
	public void setOverlayOutputSize(int width, int height) {
		if (width > 0 && height > 0) {
			overlayOutputWidth = width;
			overlayOutputHeight = height;
		} else {
			clearOverlayOutputSize();
		}
	}

	public void clearOverlayOutputSize() {
		overlayOutputWidth = 0;
		overlayOutputHeight = 0;
	}

	/**
	 * 计算水印输出的宽高
	 */
	private void initVideoWH(String videoPath) {
		boolean hasOutputSize = overlayOutputWidth > 0 && overlayOutputHeight > 0;
		if (hasOutputSize) {
			dstWidth = overlayOutputWidth;
			dstHeight = overlayOutputHeight;
			VLog.v(TAG, "overlay output size：" + dstWidth + "x" + dstHeight);
		} else if (videoPath == null) {
			dstWidth = waterView.getWidth();
			dstHeight = waterView.getHeight();
		} else {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(videoPath);
				// A missing metadata value makes parseInt throw, which ends in the catch below.
				dstWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				dstHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
				VLog.v(TAG, "srcWidth：" + dstWidth + " srcHeight" + dstHeight);
			} catch (Exception e) {
				VLog.d(TAG, "srcWidth Exception");
				if (videoOperateListener != null) {
					videoOperateListener.onError(videoPath);
				}
				return;
			} finally {
				try {
					retriever.release();
				} catch (Exception ignored) {
				}
			}
		}
		int limitWidth = Math.min(dstWidth, 1920);
		int limitHeight = Math.min(dstHeight, 1080);
		if (!hasOutputSize && !isKeepQuality) {
			dstWidth = limitWidth;
			dstHeight = limitHeight;
		}
		if (isLanspace) {
			int virtualBarHeight = DisplayUtils.getVirtualBarHeight(AppLib.getInstance().appContext, true);
			if (virtualBarHeight > 10) {
				DisplayMetrics displaySize = DisplayUtils.getDisplaySize(AppLib.getInstance().appContext);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterView.getLayoutParams();
				layoutParams.width = waterView.getWidth();
				// Height follows the display aspect; for example, width 2000 on a 2400x1080
				// display gives 900.
				layoutParams.height = waterView.getWidth() * displaySize.heightPixels / displaySize.widthPixels;
				if (PhoneMgr.IS_FULL_SCREEN) {
					layoutParams.height = displaySize.heightPixels;
					// In full screen, the view takes the display height and a width of
					// displayHeight * dstHeight / dstWidth, shifted right by the space left over.
					layoutParams.width = displaySize.heightPixels * dstHeight / dstWidth;
					waterView.setRightLayout(waterView.getWidth() - layoutParams.width);
				} else {
					waterView.setRightLayout(virtualBarHeight);
				}
				waterView.setLayoutParams(layoutParams);
				waterView.setFixationView(false);
				waterView.setViewWidthAndHeight(layoutParams.width, layoutParams.height,
						dstHeight / dstWidth * 0.1);
				waterView.setFixationView(true);
			}
		}
	}

	/**
	 * 进行生成水印位图
	 */
	private void startCreatBitmap() {
		// Reports failure straight away when there is no view to render.
		if (waterView == null) {
			VLog.d(TAG, "null==waterView");
			callBack.callBack(false);
			return;
		}

		if(waterBitmapMap == null){
			waterBitmapMap = new ConcurrentHashMap<>();
		}else{
			waterBitmapMap.clear();
		}
		initVideoWH(videoPath);
		waterBitmapSize = 0;
		curCreatWaterIndex = 0;
		isStopWaterBitmap = false;
		isInitOverlaySuccess = false;
		// The new generation stops every chain, posted runnable and pending callback from earlier
		// preparations.
		final int generation = bitmapPrepareGeneration.incrementAndGet();
		bitmapPrepareCallbackSent.set(false);
		// For example, refreshCount 10 gives 100 ms per frame. It is computed again after
		// analysis, which may change the count.
		refreshTime = 1000/ refreshCount;
		final boolean isPanoramaSr2 = hasExplicitOverlayOutputSize();
		// Captured here so that every frame of this preparation renders at the same size.
		final int captureWidth = dstWidth;
		final int captureHeight = dstHeight;
		// Both paths measure, lay out and hide views, so they are posted to the main thread (the
		// caller may be a worker, as the share screens' synthesis threads are).
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				prepareWaterViewAndStartBitmapCreation(generation, isPanoramaSr2, captureWidth, captureHeight);
			}
		});

	}

	/**
	 * Lays the watermark view out at the size frames will be captured at and hides the total
	 * dialog so it stays out of the frames, then starts the analysis. A layout error fails the
	 * preparation only on the panorama path; otherwise it is just logged.
	 */
	private void prepareWaterViewAndStartBitmapCreation(final int generation, final boolean isPanoramaSr2,
			final int captureWidth, final int captureHeight) {
		if (generation != bitmapPrepareGeneration.get()) {
			return;
		}
		try {
			ViewGroup.LayoutParams layoutParams = waterView.getLayoutParams();
			// Uses the layout params' size when positive, else the view's current size.
			int targetWidth = layoutParams == null || layoutParams.width <= 0
					? waterView.getWidth() : layoutParams.width;
			int targetHeight = layoutParams == null || layoutParams.height <= 0
					? waterView.getHeight() : layoutParams.height;
			if (isPanoramaSr2) {
				targetWidth = captureWidth;
				targetHeight = captureHeight;
			}
			layoutWaterViewForBitmap(targetWidth, targetHeight, true, isPanoramaSr2);
			waterView.totalDlgHide();
			startCreateWaterBitmapAfterLayout(generation, isPanoramaSr2, captureWidth, captureHeight);
		} catch (Throwable e) {
			if (isPanoramaSr2) {
				handleBitmapPrepareFailure("layout sport water view failed", e, generation);
			} else {
				VLog.e(TAG, "layout sport water view failed", e);
			}
		}
	}

	private void startCreateWaterBitmapAfterLayout(final int generation, final boolean isPanoramaSr2,
			final int captureWidth, final int captureHeight) {
		// Runs analysis again on the stored path with duration 0, keeping the known duration. For
		// modes that do not force a re-parse, it answers true at once once analysis is done.
		startAnlyData(videoPath, null, 0, new VCallBack() {
			@Override
			public Object callBack(Object pkg) {
				if (generation != bitmapPrepareGeneration.get()) {
					return null;
				}
				boolean isSuccess = (boolean) pkg;
				// Outside panorama mode, a failed read still goes on to create frames from
				// whatever data the views hold.
				if (!isSuccess) {
					VLog.v(TAG,"读取失败啦");
					if (isPanoramaSr2) {
						handleBitmapPrepareFailure("read panorama SR2 data failed", null, generation);
						return null;
					}
				}
				// Recomputed because analysis may have changed refreshCount.
				refreshTime = 1000 / refreshCount;
				VRunnable createWaterBitmapRunable = new VRunnable("create_water_bitmap_thread") {
					@Override
					public void vrun() {
						int i = curCreatWaterIndex;
						createWaterBitmap(i, generation, isPanoramaSr2, captureWidth, captureHeight);
					}
				};
				createWaterBitmapRunable.start();
				VLog.v(TAG,"uiHandler.sendEmptyMessageDelayed(MSG_INIT_BITMAP, REFRESH_TIME * 3);");
				// The readiness poll starts 3 * REFRESH_TIME, 90 ms, after the chain.
				uiHandler.sendEmptyMessageDelayed(MSG_INIT_BITMAP, REFRESH_TIME * 3);
				return null;
			}
		});
	}

	/**
	 * 创建水印位图
	 * 
	 * @param index 创建的下标
	 */
	private void createWaterBitmap(final int index, final int generation, final boolean isPanoramaSr2,
			final int captureWidth, final int captureHeight) {
		if (generation != bitmapPrepareGeneration.get()) {
			return;
		}
		if (waterView == null) {
			VLog.i(TAG, "createWaterBitmap fail,waterView == null");
			if (isPanoramaSr2) {
				handleBitmapPrepareFailure("create sport water bitmap failed, waterView == null", null, generation);
			} else {
				isInitOverlaySuccess = true;
				isStopWaterBitmap = true;
			}
			return;
		}

		if (0 == dataSizes || waterView == null) {
			isStopWaterBitmap = true;
			if (isPanoramaSr2) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (generation != bitmapPrepareGeneration.get()) {
							return;
						}
						try {
							layoutWaterViewForBitmap(captureWidth, captureHeight, false, true);
							if (!makeBitmapFromView(0, generation, true, captureWidth, captureHeight)) {
								handleBitmapPrepareFailure("render empty panorama SR2 bitmap failed", null, generation);
							} else {
								isInitOverlaySuccess = true;
							}
						} catch (Throwable e) {
							handleBitmapPrepareFailure("layout empty panorama SR2 bitmap failed", e, generation);
						}
					}
				});
			} else {
				// Outside panorama mode, the empty frame is rendered on the calling worker thread.
				makeBitmapFromView(0, generation, false, captureWidth, captureHeight);
				isInitOverlaySuccess = true;
			}

			VLog.i(TAG, "createWaterBitmap fail, dataSizes == 0");
			return;
		}

		// Past the last index, or once stopped, the chain ends; the readiness poll then reports
		// whatever is buffered.
		if ((index > dataSizes) || isStopWaterBitmap){
			isStopWaterBitmap = true;
			return;
		}

		if(!isPanoramaSr2){
			waterView.setVideoDuration(duration, dataSizes);
		}

		// View updates and panorama rendering must run on the main thread, so this step is posted
		// there.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (generation != bitmapPrepareGeneration.get()) {
					return;
				}
				if (isPanoramaSr2) {
					try {
						layoutWaterViewForBitmap(captureWidth, captureHeight, false, true);
						waterView.setVideoDuration(duration, dataSizes);
						updateWaterViewAndCreateBitmap(index, generation, true, captureWidth, captureHeight);
					} catch (Throwable e) {
						handleBitmapPrepareFailure("update panorama SR2 bitmap failed, index = " + index,
								e, generation);
					}
					return;
				}
				updateWaterViewAndCreateBitmap(index, generation, false, captureWidth, captureHeight);
			}
		});
	}

	/**
	 * Asks the view to load frame index. In its callback, panorama frames are rendered right away
	 * on the main thread and the chain continues on a new worker. Other frames are rendered on a
	 * new worker through MapUtils, which then continues the chain.
	 */
	private void updateWaterViewAndCreateBitmap(final int index, final int generation, final boolean isPanoramaSr2,
			final int captureWidth, final int captureHeight) {
		waterView.updateBackData(this, index, refreshCount, new VCallBack() {
			@Override
			public Object callBack(Object pkg) {
				if (generation != bitmapPrepareGeneration.get()) {
					return null;
				}
				if (isPanoramaSr2) {
					try {
						layoutWaterViewForBitmap(captureWidth, captureHeight, true, true);
						boolean isCreate = makeBitmapFromView(index, generation, true, captureWidth, captureHeight);
						continueWaterBitmapCreationInBackground(index, generation, isCreate, true,
								captureWidth, captureHeight);
					} catch (Throwable e) {
						handleBitmapPrepareFailure("layout panorama SR2 bitmap failed, index = " + index,
								e, generation);
					}
					return null;
				}
				VRunnable makeBitmapFromViewRunnable = new VRunnable("makeBitmapFromView") {
					@Override
					public void vrun() {
						boolean isCreate = makeBitmapFromView(index, generation, false,
								captureWidth, captureHeight);
						handleWaterBitmapCreationResult(index, generation, isCreate, false,
								captureWidth, captureHeight);
					}
				};
				makeBitmapFromViewRunnable.start();

				return null;
			}
		});

	}

	/**
	 * Measures and lays out the view at exactly width x height so it draws at capture size
	 * whatever its on-screen parent does. Unless forced, it skips a view that already has that
	 * size and no pending layout. force plus force2Pass runs two passes; otherwise one.
	 */
	private void layoutWaterViewForBitmap(int width, int height, boolean force, boolean force2Pass) {
		if (waterView == null) {
			return;
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		if (!force && !waterView.isLayoutRequested()
				&& waterView.getWidth() == width
				&& waterView.getHeight() == height) {
			return;
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		int passCount = force2Pass && force ? 2 : 1;
		for (int i = 0; i < passCount; i++) {
			waterView.measure(widthSpec, heightSpec);
			waterView.layout(0, 0, waterView.getMeasuredWidth(), waterView.getMeasuredHeight());
		}
	}

	/**
	 * Renders the view and stores the bitmap under its video time, checking the generation before
	 * and after. A bitmap rendered for a stale generation is recycled instead of stored. Keys step
	 * in refreshTime / SR_RATE when refreshCount is 1, for example 1000 * 7 / 10 = 700. Otherwise
	 * they step in refreshTime, for example 100 * 7 = 700 at refreshCount 10.
	 */
	private boolean makeBitmapFromView(int index, int generation, boolean isPanoramaSr2,
			int captureWidth, int captureHeight) {
		VLog.v(TAG,"makeBitmapFromView start");
		if (generation != bitmapPrepareGeneration.get()) {
			return false;
		}
		Bitmap bitmap = isPanoramaSr2
				? renderPanoramaWaterViewBitmap(captureWidth, captureHeight)
				: MapUtils.makeBitmapFromView(waterView, captureWidth, captureHeight, videoOperateListener);
		if (bitmap == null) {
			VLog.v(TAG, "null == bitmap：" + index);
			return false;
		}
		if (generation != bitmapPrepareGeneration.get()) {
			bitmap.recycle();
			return false;
		} else {
			if(refreshCount == 1){
				waterBitmapMap.put((refreshTime*index/SR_RATE), bitmap);
			}else{
				waterBitmapMap.put(refreshTime*index, bitmap);
			}

			waterBitmapSize = waterBitmapMap.size();
			VLog.v(TAG,"makeBitmapFromView   waterBitmapSize:" + waterBitmapSize + " index:" + index + " key:" + refreshTime*index + " dataSizes:" + dataSizes);
			return true;
		}
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap at capture size; a 1920x1080 frame takes
	 * 8,294,400 bytes. It works only on the main thread. Any Throwable, including running out of
	 * memory, recycles the partial bitmap and returns null.
	 */
	private Bitmap renderPanoramaWaterViewBitmap(int captureWidth, int captureHeight) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			VLog.e(TAG, "render panorama SR2 bitmap must run on main thread");
			return null;
		}
		long startTime = SystemClock.uptimeMillis();
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			waterView.draw(canvas);
			VLog.v(TAG, "render panorama SR2 bitmap size="
					+ captureWidth + "x" + captureHeight + ", time="
					+ (SystemClock.uptimeMillis() - startTime));
			return bitmap;
		} catch (Throwable e) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			VLog.e(TAG, "render panorama SR2 bitmap failed", e);
			return null;
		}
	}

	/**
	 * Moves the next step to a worker, because it may sleep while the buffer is full.
	 */
	private void continueWaterBitmapCreationInBackground(final int index, final int generation, final boolean isCreate,
			final boolean isPanoramaSr2, final int captureWidth, final int captureHeight) {
		new VRunnable("continue_create_water_bitmap_thread") {
			@Override
			public void vrun() {
				handleWaterBitmapCreationResult(index, generation, isCreate,
						isPanoramaSr2, captureWidth, captureHeight);
			}
		}.start();
	}

	/**
	 * A failed panorama frame fails the whole preparation, while other failed frames are skipped.
	 * The thread then sleeps in REFRESH_TIME steps while BITMAP_LIST_SIZE or more frames are
	 * buffered. It starts the next index once updataWaterBimap has drained some, unless stopped or
	 * made stale.
	 */
	private void handleWaterBitmapCreationResult(final int index, final int generation, final boolean isCreateBitmap,
			final boolean isPanoramaSr2, final int captureWidth, final int captureHeight) {
		if (generation != bitmapPrepareGeneration.get()) {
			return;
		}
		if (!isCreateBitmap && isPanoramaSr2) {
			handleBitmapPrepareFailure("render panorama SR2 bitmap failed, index = " + index, null, generation);
			return;
		}
		if (isStopWaterBitmap) {
			return;
		}
		while (generation == bitmapPrepareGeneration.get() && !isStopWaterBitmap
				&& waterBitmapMap != null && waterBitmapMap.size() >= BITMAP_LIST_SIZE) {
			VThreadUtil.sleep(REFRESH_TIME);
		}
		if (generation == bitmapPrepareGeneration.get() && !isStopWaterBitmap) {
			// createWaterBitmap posts its work and returns, and each frame continues on a fresh
			// thread, so the stack does not grow across frames.
			createWaterBitmap(++curCreatWaterIndex, generation, isPanoramaSr2, captureWidth, captureHeight);
		}
	}

	/**
	 * Stops the chain, clears success, logs, and reports false once. A stale generation changes
	 * nothing.
	 */
	private void handleBitmapPrepareFailure(String logMessage, @Nullable Throwable throwable, int generation) {
		if (generation != bitmapPrepareGeneration.get()) {
			return;
		}
		isStopWaterBitmap = true;
		isInitOverlaySuccess = false;
		if (throwable == null) {
			VLog.e(TAG, logMessage);
		} else {
			VLog.e(TAG, logMessage, throwable);
		}
		dispatchBitmapPrepareResult(false, generation);
	}

	/**
	 * Reports at most once per generation and cancels the readiness poll. The generation is
	 * checked again on the main thread, so a callback queued before stopCreateBitmap or destroy is
	 * dropped.
	 */
	private void dispatchBitmapPrepareResult(final boolean result, final int generation) {
		if (generation != bitmapPrepareGeneration.get()) {
			return;
		}
		if (!bitmapPrepareCallbackSent.compareAndSet(false, true)) {
			return;
		}
		uiHandler.removeMessages(MSG_INIT_BITMAP);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (generation != bitmapPrepareGeneration.get()) {
					return;
				}
				if (callBack != null) {
					callBack.callBack(result);
				}
			}
		});
	}

	/**
	 * 刷新预览 view 到下一个进度下标
	 */
	public void refreshEndIndex() {
		// Pushes the next progress index to the preview without storing it, while the index is
		// below the duration in whole seconds; for example, 30000 ms stops it at index 30.
		if (!isAnalysisOk) {
			return;
		}
		if ((previewView != null) && (curProssIndex < (duration / (1000)))) {
			int tempIndex = curProssIndex + 1;
			previewView.updateSrView(this, tempIndex);
		}
	}

	/**
	 * Called on each progress tick with the player's time. Per-tick data always goes to the
	 * preview; frame, panorama, SR, total-dialog and car/road updates happen only when the frame
	 * index or 100 ms slot changes. For example, at refreshCount 10, time 2350 gives index 23 and
	 * slot 23.
	 */
	private void updateWaterView(long curTime) {

		if (!isAnalysisOk) {
			return;
		}

		if (previewView == null) {
			return;
		}

		if (!srPlayerWrapper.isPlaying()) {
			return;
		}

		// Integer division; for example, refreshCount 3 gives 333 ms frames.
		int curIndex = (int) (curTime / (1000 / refreshCount));
		// A time of 0 means playback started again, so the views are reset to the current frame.
		if (curTime == 0) {
			reSetPlayProgress();
		}
		if (this.duration == 0) {
			this.duration = srPlayerWrapper.getTotalTime();
		}

		int newCarAndRoadPlay = (int) (curTime / (SR_RATE * 10));

		previewView.updateDataPerMsg(curTime);

		if (curIndex == curProssIndex && newCarAndRoadPlay == curCarAndRoadPlay) {
			return;
		}
		if (isStopPreview) {
			return;
		}
		previewView.setVideoDuration(duration, dataSizes);
		curProssIndex = curIndex;
		curCarAndRoadPlay = newCarAndRoadPlay;

		if (isSrSport) {
			previewView.updatePanoramaSr2Frame(curCarAndRoadPlay);
			previewView.updateSrView(this, curProssIndex);

			// The total dialog shows within 2 s either side of the end; for example, a 60000 ms
			// duration shows it from 58000 through 61999.
			if (isNeedShowTotal && duration > 0 && curTime + 2000 >= duration && curTime - 2000 < duration) {
				previewView.totalDlgShow();
			} else {
				previewView.totalDlgHide();
			}

			previewView.updateCarRoadData(curCarAndRoadPlay, srPlayerWrapper, this);
		}
	}

	/**
	 * Resets the preview to the player's current frame, without a callback, and restarts the
	 * progress loop. This also clears isStopPreview.
	 */
	public void reSetPlayProgress() {
		curProssIndex = 0;
		if (previewView != null) {
			long curTime = srPlayerWrapper.getCurTime();
			int currentIndex = (int) (curTime / (1000 / refreshCount));
			previewView.updateBackData(this, currentIndex, refreshCount, null);
			previewView.resetData();
		}
		startUpdataView();
	}

	/**
	 * Gives each parsed source to both views; previewView must not be null. GPS alone sets
	 * isNeedShowTotal false, while SR or ride data later in the order sets it true. Frame rate,
	 * frame count and car and road maps follow. isAnalysisOk becomes true and the progress loop
	 * starts.
	 */
	private void initWaterData(String videoPath, long createTime) {

		VLog.v(TAG, "initWaterData:" + videoPath);

		if (gpsRmcInfos != null && gpsRmcInfos.size() > 0) {
			previewView.setNormalData(gpsRmcInfos, createTime);

			if (waterView != null) {
				waterView.setNormalData(gpsRmcInfos, createTime);
			}

			isSrSport = true;
			isNeedShowTotal = false;
		}

		if (srSFeatureInfo != null) {
			previewView.setSrData(srSFeatureInfo, createTime);

			if (waterView != null) {
				waterView.setSrData(srSFeatureInfo, createTime);
			}

			isNeedShowTotal = true;
			isSrSport = true;
		}

        if (rideGpx != null) {
            previewView.setRideData(rideGpx, createTime);

            if (waterView != null) {
                waterView.setRideData(rideGpx, createTime);
            }

            isSrSport = true;
            isNeedShowTotal = true;
        }

		previewView.setFrameRate(refreshCount);
		
		if(waterView != null){
		    waterView.setFrameRate(refreshCount);
		}

		// For example, duration 60000 gives 600 - 3 = 597 frames; a 0 duration gives -3.
		dataSizes = ((int) (this.duration / 100)) - 3;
		previewView.setCarInfoData(loadDataMap, carDataMap);
		if(waterView != null){
		    waterView.setCarInfoData(loadDataMap, carDataMap);
		}
		isAnalysisOk = true;
		startUpdataView();
	}

	/**
	 * Reads the GPS track of video again (the sport sidecar, else the GPS inside the video, as
	 * startAnlyData does) and shows it in the views from startTime ms into the video on.
	 * trustedMainGps reads only the main device's sidecar. back gets true once usable points are
	 * shown, false otherwise; a newer analysis drops the result without calling back.
	 */
	public void initSportDataAndGpsDataByTime(final VBaseFile video, final long startTime,
			final boolean trustedMainGps, final VCallBack back) {
		if (video == null || StringUtils.isEmpty(video.localUrl)) {
			VLog.e(TAG, "initSportDataAndGpsDataByTime without a video path");
			back.callBack(false);
			return;
		}
		final String path = video.localUrl;
		// Reads the current generation without bumping it, so this does not cancel a running
		// analysis, but any later analysis cancels it.
		final int generation = analysisGeneration.get();
		// The start offset is added to the create time; for example, create time T and startTime
		// 5000 give T + 5000. Points are then trimmed to the remaining duration - 5000.
		final long createTime = (video.createTime > 0 ? video.createTime
				: SportUtils.getVideoCreateTimeByPath(path)) + startTime;
		new VTask<Object, List<GpsRmcInfo>>() {
			@Override
			protected List<GpsRmcInfo> doBackground(Object params) {
				synchronized (analysisTaskLock) {
					if (generation != analysisGeneration.get()) {
						return null;
					}
					if (duration == 0) {
						duration = VideoOperateService.getVideoDuration(path);
					}
					// As in startAnlyDataInternal, this may also change refreshCount;
					// isAnalysisOk, dataSizes and the car and road data stay as they were.
					List<GpsRmcInfo> infos = AnalysisNormalData(path, trustedMainGps
							? SportHandHelper.getTrustedGPSSportPathByVideoPath(path)
							: SportHandHelper.getGPSSportPathByVideoPath(path));
					if (startTime > 0 && infos != null) {
						infos = GprmcUtils.checkoutGpsInfoByTime(infos, createTime, duration - startTime);
					}
					return infos;
				}
			}

			@Override
			protected void doPost(List<GpsRmcInfo> infos) {
				if (generation != analysisGeneration.get()) {
					VLog.v(TAG, "ignore stale initSportDataAndGpsDataByTime, videoPath = " + path);
					return;
				}
				if (!hasUsableGpsData(infos)) {
					VLog.v(TAG, "initSportDataAndGpsDataByTime no usable GPS, videoPath = " + path);
					back.callBack(false);
					return;
				}
				gpsRmcInfos = infos;
				isHasSprotData = true;
				isSrSport = true;
				if (previewView != null) {
					previewView.setNormalData(infos, createTime);
					previewView.setFrameRate(refreshCount);
				}
				if (waterView != null) {
					waterView.setNormalData(infos, createTime);
					waterView.setFrameRate(refreshCount);
				}
				back.callBack(true);
			}
		};
	}

	/**
	 * Works out the speed runs the device timed in the loaded GPS track (fixes carrying a measure
	 * start and end time): each run's top speed, distance and peak acceleration between its start
	 * and end. The runs are kept as the views' SportInfo.recordTimes, empty when there are none.
	 */
	public void calculateCarSpeed() {
		List<MeasureSpeedInfo> runs = new ArrayList<>();
		// Marks with the same start and end time describe one run, so the key drops repeats.
		Set<String> seenRuns = new HashSet<>();
		List<GpsRmcInfo> infos = gpsRmcInfos;
		if (infos != null) {
			for (GpsRmcInfo mark : infos) {
				// Only fixes with a positive start and an end after it mark a run.
				if (mark == null || mark.measureStartTime <= 0 || mark.measureEndTime <= mark.measureStartTime) {
					continue;
				}
				String key = mark.measureStartTime + "_" + mark.measureEndTime;
				if (!seenRuns.add(key)) {
					continue;
				}
				double maxSpeed = 0d, distance = 0d, maxAcceleration = 0d;
				GpsRmcInfo last = null;
				// Each run scans the whole list and keeps fixes whose time falls inside the run's
				// window, both ends included.
				for (GpsRmcInfo info : infos) {
					if (info == null || info.getTime() < mark.measureStartTime || info.getTime() > mark.measureEndTime) {
						continue;
					}
					maxSpeed = Math.max(maxSpeed, info.floorSpeed);
					if (last != null) {
						// Distance adds up the gaps between fixes kept one after another within
						// the window.
						distance += MapUtils.getDistance(last, info);
					}
					if (info.sensorDatas != null && info.sensorDatas.isValid) {
						maxAcceleration = Math.max(maxAcceleration, info.sensorDatas.getDescValue());
					}
					last = info;
				}
				MeasureSpeedInfo run = new MeasureSpeedInfo();
				run.setFinishType(0);
				run.setMeasureType(mark.measureType);
				run.setMeasureStartTime(mark.measureStartTime);
				run.setMeasureEndTime(mark.measureEndTime);
				run.setMaxSpeed(maxSpeed);
				run.setDistance(distance);
				run.setMaxAcceleration(maxAcceleration);
				run.setBaseFilePath(videoPath);
				runs.add(run);
			}
		}
		VLog.v(TAG, "calculateCarSpeed runs:" + runs.size() + " videoPath:" + videoPath);
		if (previewView != null) {
			// Both views get the same list object.
			previewView.getSportInfo().recordTimes = runs;
		}
		if (waterView != null) {
			waterView.getSportInfo().recordTimes = runs;
		}
	}

	/**
	 * Empties both views and gives them the create time. Duration becomes 0, so it is read again
	 * later; analysis flags and generations are left as they are.
	 */
	public void clearData(long createTime) {
		if (previewView != null) {
			previewView.clearData();
			previewView.setCreateTime(createTime);
		}

		if (waterView != null) {
			waterView.clearData();
			waterView.setCreateTime(createTime);
		}

		duration = 0;

	}

    public void clearPanoramaSr2Data() {
        // Bumped first, so a running analysis drops its result instead of showing it again after
        // the clear.
        analysisGeneration.incrementAndGet();
        if (previewView != null) {
            previewView.setVisibility(View.GONE);
        }
        if (waterView != null) {
            waterView.setVisibility(View.INVISIBLE);
        }
        clearParsedSportData();
        resetCarInfoData();
    }

	/**
	 * Nulls the car and road maps and clears the skip flag, so isParsingSRCarAndLoadEnd reports
	 * finished until new maps are loaded.
	 */
	private void resetCarInfoData() {
		loadDataMap = null;
		carDataMap = null;
		isCarRoadAnalysisSkipped = false;
		curProssIndex = 0;
		if (previewView != null) {
			previewView.setCarInfoData(null, null);
		}
	}

	/**
	 * Bumps both generations, so every running task, posted runnable and callback returns without
	 * effect. It stops the UI loops and clears the buffer. It also destroys the player wrapper,
	 * including one the caller passed in.
	 */
	public void destroy() {
		analysisGeneration.incrementAndGet();
		bitmapPrepareGeneration.incrementAndGet();
		isStopWaterBitmap = true;
		if (waterBitmapMap != null) {
			waterBitmapMap.clear();
		}
		if (previewView != null) {
			previewView.onDestroy();
		}
		if (waterView != null) {
			waterView.totalDlgHide();
			waterView.onDestroy();
		}
		waterBitmapSize = 0;
		curCreatWaterIndex = 0;
		clearOverlayOutputSize();
		uiHandler.destroy();
		srPlayerWrapper.destroy();
		isAnalysisOk = false;
		deleteTempSportFile();
	}

	/**
	 * Swaps the player and sets both indexes to -1, so the first tick afterwards always updates.
	 * The loop restarts only with a non-null player, analysed data and an unstopped preview.
	 */
	public void updateMediaPlayerLib(@Nullable AbsMediaPlayerLib mediaPlayerLib) {
        if(srPlayerWrapper == null){
            srPlayerWrapper = new SrPlayerWrapper(mediaPlayerLib);
        }else{
            srPlayerWrapper.updateMediaPlayerLib(mediaPlayerLib);
        }
		curProssIndex = -1;
		curCarAndRoadPlay = -1;
		if (previewView != null) {
			previewView.resetPlaybackIndex();
		}
		if (waterView != null) {
			waterView.resetPlaybackIndex();
		}
		uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
		if (mediaPlayerLib == null) {
			return;
		}
		if (!isStopPreview && isHasSprotData && isAnalysisOk) {
			uiHandler.sendEmptyMessage(UPDATE_LOCAL_PROGRESS);
		}
	}

	/**
	 * Stored for SportHandHelper's local-data checks made during analysis.
	 */
	public void setPreviewView(boolean isSharePreview) {
		this.isSharePreview = isSharePreview;
	}
	
	public void setKeepQuality(boolean isKeepQuality) {
		this.isKeepQuality = isKeepQuality;
	}

	public void setLanspace(boolean isLanspace){
		this.isLanspace = isLanspace;
	}

	/**
	 * 将缓存目录中的轨迹文件保存到轨迹目录
	 */
	public void saveSportFile(String srcVideoPath, String videoPath) {
		String videoName = SportUtils.getVideoNameNoExByPath(videoPath);
		String sportSavePath = StorageMgr.getExtTrackSportDir();
		String sportPath = StorageMgr.CACHE_PATH_SPORT;
		if (new File(sportPath + "sr_" + videoName + ".gpx").exists()) {
			sportPath = sportSavePath + "sr_" + videoName + ".gpx";
			SportHandHelper.saveSportFile(StorageMgr.CACHE_PATH_SPORT + "sr_" + videoName + ".gpx", sportPath);
		} else if (new File(sportPath + "normal_" + videoName + ".gpx").exists()) {
			sportPath = sportSavePath + "normal_" + videoName + ".gpx";
			SportHandHelper.saveSportFile(StorageMgr.CACHE_PATH_SPORT + "normal_" + videoName + ".gpx", sportPath);
		}
	}

	/**
	 * 删除临时下载至本地的运动轨迹文件
	 */
	public void deleteTempSportFile() {
		// Only acts while a writer is open and sport data is present; it closes the writer and
		// deletes the temporary track file.
		if (fileWriter != null && isHasSprotData) {
			IoUtils.closeSilently(fileWriter);
			FileUtils.deleteFile(tempSportFileUrl);
		}
	}

	/**
	 * While car and road parsing is unfinished, shows the given views and their progress, then
	 * decodes the video with this manager's maps on a worker after a 200 ms pause. Once finished,
	 * it hides the progress and other views. Image views are shown only when the road data carries
	 * its end flag.
	 */
	public void videoParsingSR(final VVideo mCurrVideo, final View... view) {

		if (!isParsingSRCarAndLoadEnd(mCurrVideo)) {

			if (view != null) {
				for (View tempView : view) {
					tempView.setVisibility(View.VISIBLE);
					if (tempView instanceof SRProgressView) {
						((SRProgressView) tempView).setProgressVisibility(View.VISIBLE);
					}
				}
			}
			VRunnable videoRunable = new VRunnable("videoDecodeSR2.0") {
				@Override
				public void vrun() {
					SystemClock.sleep(200);
					ParsingSRCarAndRoadData.getInstance().videoDecode(videoPath, carDataMap, loadDataMap);
				}
			};
			videoRunable.start();
		} else {
			for (View tempView : view) {
				if (tempView instanceof SRProgressView) {
					((SRProgressView) tempView).setProgressVisibility(View.GONE);
				} else if (tempView instanceof ImageView) {
					if (fileHasEndNodeAndHasData()) {
						tempView.setVisibility(View.VISIBLE);
					}
				} else {
					tempView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 目标文件具备结束标志，且具有车辆或者路况数据
	 */
	private boolean fileHasEndNodeAndHasData() {
		// Unlike isParsingSRCarAndLoadEnd, a null or empty map gives false here.
		if (loadDataMap != null && !loadDataMap.isEmpty()) {
			SRLoadData load = loadDataMap.get(loadDataMap.size() - 1);
			if (load == null) {
				return false;
			}
			return load.isParsingSRCarAndLoadEnd();
		} else {
			return false;
		}
	}

	/**
	 * 从源文件下载运动轨迹
	 * 
	 * @param srcVideoPath 源文件路径
	 * @param sportFileUrl 运动轨迹文件下载链接
	 * @param back 结果回调
	 */
	private void downSportFile(String srcVideoPath, @Nullable String sportFileUrl, VCallBack back) {
		// The archive is kept in the cache directory under the URL's file name.
		String path = StorageMgr.CACHE_PATH_SPORT + FileUtils.getFileName(sportFileUrl);
		File file = new File(path);
		// An archive that is already there is unpacked in place. If unpacking fails, the archive
		// is deleted and back gets false; otherwise back learns whether local data is now found.
		if (file.exists()) {
			if (!CommonUtil.unZip(path, StorageMgr.CACHE_PATH_SPORT, true)) {
				FileUtils.deleteFile(path);
				VLog.e(TAG, path + " unTar fail. delete it.");
				back.callBack(false);
				return;
			}
			back.callBack(SportHandHelper.isHasLocalData(srcVideoPath) < 0 ? false : true);
			return;
		} else if (StringUtils.isEmpty(sportFileUrl)) {
			back.callBack(false);
			return;
		}

		SportHandHelper.downFile(sportFileUrl, file, new VCallBack() {

			@Override
			public Object callBack(Object pkg) {
				// Analysis runs whatever the download callback reports.
				startAnlyData(srcVideoPath, path, 0, back);
				return false;
			}
		});
	}

	/**
	 * Sets the duration, then analyses the local data or downloads and unpacks the track file
	 * first when there is none.
	 */
	public void startPlaySportVideo(String srcVideoPath, @Nullable String sportFileUrl, long duration,
			boolean skipCarRoadAnalysis, VCallBack back) {
		if (StringUtils.isEmpty(srcVideoPath)) {
			back.callBack(false);
			return;
		}
		this.duration = duration;
		int result = SportHandHelper.isHasLocalData(srcVideoPath);
		if (result >= 0) {
			startAnlyData(srcVideoPath, sportFileUrl, duration, skipCarRoadAnalysis, back);
		} else {
			downSportFile(srcVideoPath, sportFileUrl, back);
		}
	}

	public void setNeedShowTrack(boolean isNeedShow) {
		// Requires a preview view.
		previewView.setNeedShowTrack(isNeedShow);
	}

	public void setNeedShowTotal(boolean isNeedShowTotal) {
		this.isNeedShowTotal = isNeedShowTotal;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setStopPreview() {
		// The loop stays stopped until startUpdataView, which reSetPlayProgress and initWaterData
		// call.
		isStopPreview = true;
		uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
	}

	public void stopCreateBitmap() {
		// Stops every stage of the running preparation without calling callBack.
		bitmapPrepareGeneration.incrementAndGet();
		isStopWaterBitmap = true;
		if (waterBitmapMap != null) {
			waterBitmapMap.clear();
		}
	}

	public void setSportType(int type) {
		this.sportType = type;
		// Without a preview view, the watermark view is not told either.
		if (previewView == null) {
			return;
		}
		previewView.setSportType(type);
		if (waterView != null) {
			waterView.setSportType(type);
		}
	}

	public void setOverlayBitmapConsumer(OverlayBitmapConsumer overlayBitmapConsumer) {
		this.overlayBitmapConsumer = overlayBitmapConsumer;
	}
	
	public void setRefreshCount(int count){
		// refreshTime is not updated here; startCreatBitmap and startCreateWaterBitmapAfterLayout
		// recompute it.
		refreshCount = count;
		VLog.v(TAG, "setRefreshCount:" + count);
	}

	/**
	 * Clears the stop flag and keeps at most one pending tick; the loop starts only once data
	 * exists and analysis is done.
	 */
	private void startUpdataView() {
		isStopPreview = false;
		uiHandler.removeMessages(UPDATE_LOCAL_PROGRESS);
		if (isHasSprotData && isAnalysisOk) {
			uiHandler.sendEmptyMessage(UPDATE_LOCAL_PROGRESS);
		}
	}

	public boolean previewSwitchShow() {
		if (previewView == null)
			return false;
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden; returns whether the
		// preview is now visible.
		if (previewView.getVisibility() == View.VISIBLE) {
			previewView.setVisibility(View.GONE);
			return false;
		} else {
			previewView.setVisibility(View.VISIBLE);
			return true;
		}
	}

	/**
	 * 设置预览 view 是否显示
	 */
	public void setPreviewVisible(boolean visible) {
		View preview = previewView;
		if (preview == null) {
			return;
		}
		preview.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Receives bitmaps from updataWaterBimap when their time comes.
	 */
	public void setVideoMgr(VideoOperateService videoMgr) {
		this.videoMgr = videoMgr;
	}

	/**
	 * Told about metadata errors in initVideoWH and passed to MapUtils for rendering.
	 */
	public void setVideoOperateListener(VideoOperateListener videoOperateListener) {
		this.videoOperateListener = videoOperateListener;
	}
	
}
