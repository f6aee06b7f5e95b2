/*
 * Builds an overlay of sport-data widgets sized to a frame and renders it, one GPS mark at a time,
 * into bitmaps for a consumer. setWaterMode must come first to supply the layout model and track.
 * initView then rebuilds a RelativeLayout holding only the widgets the model enables, in preview
 * mode, where updates redraw widgets without taking snapshots. statrCreatBitmap starts a
 * background producer that walks the shared mark list by index through updateRealtime. Each step
 * accumulates mileage and elevation, pushes the point to the widgets and appends a snapshot to a
 * synchronized queue. getWaterBimap pops from the head, and the producer pauses while the cached
 * queue count is at BITMAP_LIST_SIZE.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.ui.widget.ddsport.DDCompass;
import com.bririrex.app.ui.widget.ddsport.DDDialplateView;
import com.bririrex.app.ui.widget.ddsport.DDDrawTextIcon;
import com.bririrex.app.ui.widget.ddsport.DDGsensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One layout object is kept and reused across initView calls; each widget field is null when its
 * section is absent or not to be drawn.
 */
public class SportsWaterMgr{
    public static final String TAG = "SportsWaterMgr";
    /**
     * Created by the first initView that has a model and track, then reused; its children are
     * replaced on each later initView.
     */
    private RelativeLayout waterLayout;
    /**
     * Overall frame size in pixels given to initView; every section's initData receives it.
     */
    private int waterWidth;
    private int waterHieght;
	
	//最新的gps定位信息的索引
	private int curGpsRmcInfoIndex;
	/**
	 * Sum of MapUtils.getDistance between consecutive marks that carry GGA data; reset by initView
	 * and statrCreatBitmap.
	 */
	public int totalMileage = 0;
	/**
	 * Net signed elevation change over the same pairs, so descents reduce it; e.g. marks at 100,
	 * then 112, then 105 give 12 and then 5.
	 */
	public double addElevation=0.0;
	
	/**
	 * FIFO of rendered frames shared between the producer thread and getWaterBimap; it can hold
	 * null entries for marks that were null or failed to render.
	 */
	private List<Bitmap> waterBitmaps;
	private WatermarkModel waterMode;
	public DDDrawTextIcon logoInfoView;
	public DdTrackHandler trackInfoView;//轨迹
	public DDDialplateView speedInfoCompassView;//速度
	public DDDrawTextIcon speedInfoTextView;//速度
	public DdCurveLineHandler speedInfoCurveView;//速度曲线
	public DDCompass directionInfoCompassView;//方向
	public DDDrawTextIcon directionInfoTextView;//方向
	public DDDrawTextIcon distanceInfoView;//里程
	public DDDrawTextIcon elevationInfoTextView;//海拔
	public DdCurveLineHandler elevationInfoCurveView;//海拔曲线
	public DDDrawTextIcon totalElevationInfoView;//总海拔
	public DDDrawTextIcon gSensorInfoTextView;//重力感应
	public DDGsensor gSensorInfoComassView;//重力感应
	
	private Context mContext;
	
	/**
	 * Previous non-null mark, used as the start point of the next distance and elevation step;
	 * null after a reset, so the first mark adds nothing.
	 */
	private GpsRmcInfo lastIndexGps;
	/**
	 * Cached queue count at which the producer pauses and polls.
	 */
	private static int BITMAP_LIST_SIZE=10;
	/**
	 * Read from the shared curve value in setWaterMode; initView does nothing while it is null,
	 * and its peakSpeed scales the speed dial.
	 */
	private MotionTrack motionTrack;
	/**
	 * Set by setWaterMode; the producer enters its loop only if the queue holds fewer entries than
	 * this when the thread starts.
	 */
	private int waterBimMaxNum;
	/**
	 * Set by updateRealtime at the end of data and by stopCreateWaterView and onDestry, and read
	 * on the producer thread, hence volatile. Only initView clears it.
	 */
	private volatile boolean isStopWaterBitmap;
	/**
	 * Queue length the producer compares with BITMAP_LIST_SIZE; written by the producer after each
	 * add and by getWaterBimap with the length read before its removal.
	 */
	private volatile int waterBitmapSize;
	
	/**
	 * The queue is wrapped with Collections.synchronizedList because the producer thread appends
	 * while the caller's thread removes.
	 */
	public SportsWaterMgr(Context context) {
		mContext=context;
		waterBitmaps=Collections.synchronizedList(new ArrayList<Bitmap>());
	}
	
	/**
	 * Must precede initView: it stores the model and fetches motionTrack from AppLib's curve
	 * value, and initView returns early if either is null.
	 */
	public void setWaterMode(WatermarkModel waterMode,int wn) {
	    this.waterMode = waterMode;
	   motionTrack= AppLib.getInstance().sportsTrackMgr.curveValue.motionTrack;
	   waterBimMaxNum=wn;
	}

	/**
	 * True while snapshots are off; initView sets it and statrCreatBitmap clears it, so in preview
	 * updateRealtime only redraws widgets.
	 */
	private boolean isPreview=true;
	/**
	 * Resets all run state, then rebuilds the widgets. The size fields are set before
	 * initWaterLayout and the create methods read them. resetWaterView drops old widget references
	 * so addWaterView adds only what this model creates, and addWaterView runs last.
	 */
	public void initView(int width, int hieght,boolean isLanspace) {
		VLog.v(TAG, "initWaterLayout:" + width + " " + hieght+" isLanspace="+isLanspace+" isPreview"+isPreview+"waterBimMaxNum"+waterBimMaxNum);
		// Without a model or track nothing is reset, so the previous layout, queue and counters
		// stay as they were.
		if (null == waterMode||motionTrack==null) {
			VLog.v(TAG, "null ==waterMode:" + (null == waterMode));
			return;
		}
		isPreview=true;
		waterWidth = width;
		waterHieght = hieght;
		curGpsRmcInfoIndex = 0;
		// This is the only place the stop flag is cleared, so every new production run needs
		// initView first.
		isStopWaterBitmap=false;
		waterBitmaps.clear();
		lastIndexGps=null;
		totalMileage = 0;
		addElevation=0;
		waterBitmapSize=0;
		initWaterLayout();
		resetWaterView();
		// The order of creation sets no stacking; the order in addWaterView does.
		createLogoView(isLanspace);
		createTrackView(isLanspace);
		createSpeedInfoView(isLanspace);
		createSpeedCurveInfoView(isLanspace);
		createElevationInfoTextView(isLanspace);
		createElevationInfoCurveView(isLanspace);
		createDistanceInfoView(isLanspace);
		createTotalElevationInfoView(isLanspace);
		createDirectionInfoView(isLanspace);
		createGSensorInfoView(isLanspace);
		addWaterView();
	}


    /**
     * The first call creates the layout at the frame size. Later calls drop every child and
     * replace the layout params only when width or height changed, e.g. going from 1920x1080 to
     * 1080x1920.
     */
    private void initWaterLayout() {
        if(null == waterLayout){
            waterLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams relLayParam = new RelativeLayout.LayoutParams(waterWidth, waterHieght);
            waterLayout.setLayoutParams(relLayParam);
        }else{
            waterLayout.removeAllViews();
        	RelativeLayout.LayoutParams sadParem=(RelativeLayout.LayoutParams) waterLayout.getLayoutParams();
        	if ((sadParem.height != waterHieght)|| (sadParem.width != waterWidth)) {
        		 RelativeLayout.LayoutParams relLayParam = new RelativeLayout.LayoutParams(waterWidth, waterHieght);
        		 waterLayout.setLayoutParams(relLayParam);
			}
        }
    }
    
    /**
     * Without this, a widget from a previous model whose section is now absent or not to be drawn
     * would be added again by addWaterView.
     */
    private void resetWaterView() {
    	logoInfoView=null;
    	trackInfoView=null;
    	speedInfoCompassView=null;
    	speedInfoTextView=null;
    	speedInfoCurveView=null;
    	directionInfoCompassView=null;
    	directionInfoTextView=null; 
    	distanceInfoView=null; 
    	elevationInfoTextView=null; 
    	elevationInfoCurveView=null; 
    	totalElevationInfoView=null; 
    	gSensorInfoTextView=null; 
    	gSensorInfoComassView=null; 
	}
    
    /**
     * Adds each created widget to the layout. RelativeLayout draws children in add order, so where
     * widgets overlap the logo is lowest and the g-sensor compass is on top.
     */
    private void addWaterView() {
    	if (null != logoInfoView) {
    		waterLayout.addView(logoInfoView);
		}
    	if (null != trackInfoView) {
    		// postInvalidate schedules a redraw of the track view with the track set in
    		// createTrackView; the elevation curve view gets the same below.
    		trackInfoView.postInvalidate();
    		waterLayout.addView(trackInfoView);
		}
    	if (null != speedInfoCompassView) {
    		waterLayout.addView(speedInfoCompassView);
		}
    	if (null != speedInfoTextView) {
    		waterLayout.addView(speedInfoTextView);
		}
    	if (null != speedInfoCurveView) {
    		waterLayout.addView(speedInfoCurveView);
		}
    	if (null != directionInfoCompassView) {
    		waterLayout.addView(directionInfoCompassView);
		}
    	if (null != directionInfoTextView) {
    		waterLayout.addView(directionInfoTextView);
		}
    	if (null != distanceInfoView) {
    		waterLayout.addView(distanceInfoView);
		}
    	if (null != elevationInfoTextView) {
    		waterLayout.addView(elevationInfoTextView);
		}
    	if (null != elevationInfoCurveView) {
    		elevationInfoCurveView.postInvalidate();
    		waterLayout.addView(elevationInfoCurveView);
		}
    	if (null != totalElevationInfoView) {
    		waterLayout.addView(totalElevationInfoView);
		}
    	if (null != gSensorInfoTextView) {
    		waterLayout.addView(gSensorInfoTextView);
		}
    	if (null != gSensorInfoComassView) {
    		waterLayout.addView(gSensorInfoComassView);
		}
	}
	

	/**
	 * Runs the producer on a new VRunnable thread. The thread advances the shared
	 * curGpsRmcInfoIndex and ends once the stop flag is set, either by updateRealtime at the end
	 * of the mark list or by stopCreateWaterView or onDestry.
	 */
	private void createWaterBitmap() {
		VRunnable vRunnable = new VRunnable("create_water_bitmap_thread") {
			
			@Override
			public void vrun() {
				// Evaluated once at thread start, not per frame: with waterBimMaxNum 0, or a queue
				// already at that size, the loop never runs and no frames are made.
				boolean isNeedLoad = waterBitmaps.size() < waterBimMaxNum ? true : false;
				// 缓存已满时等待取走，否则继续生成下一帧水印
				while ((!isStopWaterBitmap)&& (isNeedLoad)) {
					// While the cached count is 10 or more, the thread polls every 50 ms; the
					// count only drops when getWaterBimap refreshes it.
					if (waterBitmapSize >= BITMAP_LIST_SIZE) {
						VThreadUtil.sleep(50);
						continue;
					} else {
						// The index advances even when updateRealtime queued nothing, so each mark
						// index is visited once.
						updateRealtime(curGpsRmcInfoIndex);
						curGpsRmcInfoIndex++;
					}
				}
			}
		};
		vRunnable.start();
	}

	/**
	 * Pops the oldest frame, or returns null when the queue is empty; a queued null entry also
	 * comes back as null, so null alone doesn't mean empty. The cached count uses the length
	 * before removal, e.g. 10 queued gives waterBitmapSize 10 with 9 left.
	 */
	public Bitmap getWaterBimap() {
		waterBitmapSize = waterBitmaps.size();
		VLog.v(TAG, "waterBitmaps "+waterBitmapSize);
		if (waterBitmapSize > 0) {
			return waterBitmaps.remove(0);
		}
		return null;
	}
	
	/**
	 * Null until the first initView that has both a model and a track.
	 */
	public View getWaterView() {
		return waterLayout;
	}
	
	/**
	 * Switches to snapshot mode, restarts at mark 0 with zeroed totals and starts the producer.
	 * The queue is not cleared and the stop flag is not reset here, so initView must run before
	 * this for any frames to be made.
	 */
	public void statrCreatBitmap() {
		isPreview=false;
		lastIndexGps=null;
		totalMileage=0;
		addElevation=0;
		this.waterBitmapSize = 0;
		curGpsRmcInfoIndex=0;
		createWaterBitmap();
	}

	/**
	 * Shows mark index in the widgets and, outside preview, snapshots the layout into the queue.
	 * Totals build on lastIndexGps, so calling it twice for one index or out of order changes
	 * totalMileage and addElevation.
	 */
	public void updateRealtime(int index) {
	    // An empty mark list ends production at once.
	    if(AppLib.getInstance().sportsTrackMgr.curveValue.gpsRmcInfoMarkList.isEmpty()){
	        isStopWaterBitmap = true;
	        return;
	    }
		// Past the end of the list, or once stopped, the run ends; e.g. with 300 marks, index 300
		// sets the flag and the producer loop exits.
		if (index >= AppLib.getInstance().sportsTrackMgr.curveValue.gpsRmcInfoMarkList.size()||isStopWaterBitmap) {
			VLog.v(TAG, "curGpsRmcInfoIndex>=size,return");
			isStopWaterBitmap=true;
			return;
		}
		GpsRmcInfo gpsRmcInfo = AppLib.getInstance().sportsTrackMgr.curveValue.gpsRmcInfoMarkList.get(index);
		if (null == gpsRmcInfo) {
			VLog.v(TAG, "gpsRmcInfo == null,return");
			// Outside preview, a null mark still adds a null queue entry, keeping one entry per
			// visited index; lastIndexGps stays unchanged.
			if (!isPreview) {
				waterBitmaps.add(null);
				waterBitmapSize = waterBitmaps.size();
			}
			return;
		}
		
		// Totals are updated before the widgets, so distance and total elevation show values that
		// include this mark.
		countData(gpsRmcInfo);
		VLog.v(TAG, "updateRealtime:index=" + index + " " + gpsRmcInfo.toString());
		if (null != trackInfoView) {
			trackInfoView.updateLocation(gpsRmcInfo);
		}
		if (null != speedInfoCompassView) {
			speedInfoCompassView.setProgress(gpsRmcInfo.speed());
		}
		if (null != speedInfoTextView) {
			speedInfoTextView.setRotate(gpsRmcInfo.speed());
		}
		if (null != speedInfoCurveView) {
			// Curve views get only the index here and draw from the curve data given at creation.
			speedInfoCurveView.setCurNeedTranIndex(index);
		}
		if (null != directionInfoCompassView) {
			directionInfoCompassView.setRotate(gpsRmcInfo.floorDirec);
		}
		if (null != directionInfoTextView) {
			directionInfoTextView.setRotate(gpsRmcInfo.floorDirec);
		}
		if (null != distanceInfoView) {
			distanceInfoView.setRotate(totalMileage);
		}
		// An elevation of exactly 10000 leaves the text showing its previous value.
		if (null != elevationInfoTextView&&gpsRmcInfo.elevation!=10000) {
			elevationInfoTextView.setRotate((float) gpsRmcInfo.elevation);
		}
		if (null != elevationInfoCurveView) {
			elevationInfoCurveView.setCurNeedTranIndex(index);
		}
		if (null != totalElevationInfoView) {
			totalElevationInfoView.setRotate((float) addElevation);
		}
		// G-sensor widgets update only when the mark has sensor data that reports itself valid;
		// otherwise they keep the last value shown.
		if (null != gSensorInfoTextView&&gpsRmcInfo.sensorDatas!=null&&gpsRmcInfo.sensorDatas.isValidData()) {
			gSensorInfoTextView.setRotate(gpsRmcInfo.sensorDatas.getDescValue());
		}
		if (null != gSensorInfoComassView&&gpsRmcInfo.sensorDatas!=null&&gpsRmcInfo.sensorDatas.isValidData()) {
			gSensorInfoComassView.setCurrentSensorData(gpsRmcInfo.sensorDatas);
		}
		// Set for every non-null mark, even one without GGA data, so the next distance step starts
		// from here.
		lastIndexGps=gpsRmcInfo;
		if (!isPreview) {
		     // The snapshot is queued even when null, and the count is refreshed after the add for
		     // the producer's throttle check.
		     Bitmap drawable = MapUtils.makeBitmapFromView(waterLayout);
		        if (null == drawable) {
		            VLog.v(TAG, "null == bitmap" + index);
		        }
		        waterBitmaps.add(drawable);
		        waterBitmapSize = waterBitmaps.size();
        }
		VLog.v(TAG, "createrBimaping " + index);
	}
	
	
	/**
	 * Adds the distance and elevation change from the previous mark only when this mark has GGA
	 * data and a previous mark exists.
	 */
	private void countData(GpsRmcInfo gpsRmcInfo) {
		if (gpsRmcInfo.getGpgga() != null&&(lastIndexGps!=null)) {
			totalMileage += MapUtils.getDistance(lastIndexGps,gpsRmcInfo);
			addElevation+=gpsRmcInfo.elevation-lastIndexGps.elevation;
		}
				
	}

	/**
	 * Each create method follows one pattern. It skips a section that is null or not to be drawn,
	 * and calls initData with the frame size and orientation before reading view size and margins
	 * from the section. It then builds the widget with those params, fills in title and unit
	 * strings and passes the section to setCustomStyle.
	 */
	private void createLogoView(boolean isLanspance) {
		if (null == waterMode.logoInfo) {
			return;
		}
		if (waterMode.logoInfo.isNeedDraw()) {
			waterMode.logoInfo.initData(waterWidth,waterHieght, isLanspance, waterMode.logoInfo.backgroundIconFrame);
			logoInfoView = new DDDrawTextIcon(mContext);
			RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
					waterMode.logoInfo.viewWidth, waterMode.logoInfo.viewHeight);
			sadParem.leftMargin = waterMode.logoInfo.leftMargin;
			sadParem.topMargin = waterMode.logoInfo.topMargin;
			sadParem.width = waterMode.logoInfo.viewWidth;
			sadParem.height = waterMode.logoInfo.viewHeight;
			logoInfoView.setLayoutParams(sadParem);
			// The logo title is the app name resource, set after initData and before
			// setCustomStyle reads the section.
			waterMode.logoInfo.titleFontName=mContext.getString(R.string.app_name);
			logoInfoView.setCustomStyle(waterMode.logoInfo);
		}
	}
	
	/**
	 * The track view gets the full track list once here; updateRealtime then moves its current
	 * location for each mark.
	 */
	private void createTrackView(boolean isLanspance) {
		if (null == waterMode.trackInfo) {
			return;
		}
		if (waterMode.trackInfo.isNeedDraw()) {
			waterMode.trackInfo.initData(waterWidth, waterHieght, isLanspance, waterMode.trackInfo.backgroundIconFrame);
            trackInfoView = new DdTrackHandler(mContext);
			RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
					waterMode.trackInfo.viewWidth, waterMode.trackInfo.viewHeight);
			sadParem.leftMargin = waterMode.trackInfo.leftMargin;
			sadParem.topMargin = waterMode.trackInfo.topMargin;
			trackInfoView.setLayoutParams(sadParem);
			trackInfoView.setCustomStyle(waterMode.trackInfo);
			trackInfoView.updateTrack(AppLib.getInstance().sportsTrackMgr.curveValue.gpsRmcInfoTrackList, true);
		}
	}

	private void createSpeedInfoView(boolean isLanspance) {
		if (null == waterMode.speedInfo) {
			return;
		}
		if (waterMode.speedInfo.isNeedDraw()) {
			// Any type other than 0 gives a dial; type 0 gives a text icon.
			if (waterMode.speedInfo.type!=0) {
				waterMode.speedInfo.initData(waterWidth, waterHieght, isLanspance, waterMode.speedInfo.backgroundIconFrame);
				speedInfoCompassView = new DDDialplateView(mContext);
				RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
                        waterMode.speedInfo.viewWidth, waterMode.speedInfo.viewHeight);
				sadParem.leftMargin = waterMode.speedInfo.leftMargin;
				sadParem.topMargin = waterMode.speedInfo.topMargin;
				speedInfoCompassView.setLayoutParams(sadParem);
				if (waterMode.speedInfo.backgroundIconName!=null) {
				    speedInfoCompassView.setBackgroundDrawable(waterMode.getFilePathDrawable(waterMode.speedInfo.backgroundIconName));
				}
				// The unit text follows the speed unit that LengthUtils picks.
				waterMode.speedInfo.unitFontName=mContext.getString(LengthUtils.getKmhOrMilehUnit());
				waterMode.speedInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.device_cur_speed_text2);
				// The dial's scale is the track's peakSpeed divided by 1000.
				speedInfoCompassView.setCustomStyle(waterMode.speedInfo,motionTrack.peakSpeed/1000);
			}else {
			    waterMode.speedInfo.initData(waterWidth, waterHieght, isLanspance, waterMode.speedInfo.backgroundIconFrame);
                speedInfoTextView = new DDDrawTextIcon(mContext);
				RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
						waterMode.speedInfo.viewWidth, waterMode.speedInfo.viewHeight);
				sadParem.leftMargin = waterMode.speedInfo.leftMargin;
				sadParem.topMargin = waterMode.speedInfo.topMargin;
				sadParem.width=waterMode.speedInfo.viewWidth;
				sadParem.height=waterMode.speedInfo.viewHeight;
				speedInfoTextView.setLayoutParams(sadParem);
				if (waterMode.speedInfo.backgroundIconName!=null) {
				    speedInfoTextView.setBackgroundDrawable(waterMode.getFilePathDrawable(waterMode.speedInfo.backgroundIconName));
				}
				waterMode.speedInfo.unitFontName=mContext.getString(LengthUtils.getKmhOrMilehUnit());
				waterMode.speedInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.device_cur_speed_text2);
				speedInfoTextView.setCustomStyle(waterMode.speedInfo);
			}
		}
	}

	/**
	 * The curve view receives the whole shared curve value here and only an index for each mark
	 * later.
	 */
	private void createSpeedCurveInfoView(boolean isLanspance) {
		if (null == waterMode.speedCurveInfo) {
			return;
		}
		if (waterMode.speedCurveInfo.isNeedDraw()) {
			waterMode.speedCurveInfo.initData(waterWidth, waterHieght, isLanspance, waterMode.speedCurveInfo.backgroundIconFrame);
			speedInfoCurveView = new DdCurveLineHandler(mContext);
			RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
					waterMode.speedCurveInfo.viewWidth,waterMode.speedCurveInfo.viewHeight);
			sadParem.leftMargin = waterMode.speedCurveInfo.leftMargin;
			sadParem.topMargin = waterMode.speedCurveInfo.topMargin;
			sadParem.width=waterMode.speedCurveInfo.viewWidth;
			sadParem.height=waterMode.speedCurveInfo.viewHeight;
			speedInfoCurveView.setLayoutParams(sadParem);
			if (waterMode.speedCurveInfo.backgroundIconName!=null) {
			    speedInfoCurveView.setBackgroundDrawable(waterMode.getFilePathDrawable(waterMode.speedCurveInfo.backgroundIconName));
			}
			waterMode.speedCurveInfo.unitFontName=mContext.getString(LengthUtils.getKmhOrMilehUnit());
			speedInfoCurveView.setCustomStyle(waterMode.speedCurveInfo);
			speedInfoCurveView.setValue(AppLib.getInstance().sportsTrackMgr.curveValue);
		}
	}
	
	private void createDirectionInfoView(boolean isLanspance) {
		if (null == waterMode.directionInfo) {
			return;
		}
		if (waterMode.directionInfo.isNeedDraw()) {
			// Here type 0 selects the text icon and any other type the compass, which gets no
			// background icon.
			if (waterMode.directionInfo.type==0) {
				waterMode.directionInfo.initData(waterWidth, waterHieght, isLanspance,waterMode.directionInfo.backgroundIconFrame);
				directionInfoTextView = new DDDrawTextIcon(mContext);
				RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
						waterMode.directionInfo.viewWidth, waterMode.directionInfo.viewHeight);
				sadParem.leftMargin = waterMode.directionInfo.leftMargin;
				sadParem.topMargin = waterMode.directionInfo.topMargin;
				sadParem.width=waterMode.directionInfo.viewWidth;
				sadParem.height=waterMode.directionInfo.viewHeight;
				directionInfoTextView.setLayoutParams(sadParem);
				if (waterMode.directionInfo.backgroundIconName!=null) {
				    directionInfoTextView.setBackgroundDrawable(waterMode.getFilePathDrawable(waterMode.directionInfo.backgroundIconName));
				}
				waterMode.directionInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.share_video_dirction_text2);
				// The unit of the text variant is the literal auto.
				waterMode.directionInfo.unitFontName="auto";
				directionInfoTextView.setCustomStyle(waterMode.directionInfo);
			}else {
				waterMode.directionInfo.initData(waterWidth, waterHieght, isLanspance, waterMode.directionInfo.backgroundIconFrame);
				directionInfoCompassView = new DDCompass(mContext);
				RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
						waterMode.directionInfo.viewWidth, waterMode.directionInfo.viewHeight);
				sadParem.leftMargin = waterMode.directionInfo.leftMargin;
				sadParem.topMargin = waterMode.directionInfo.topMargin;
				sadParem.width=waterMode.directionInfo.viewWidth;
				sadParem.height=waterMode.directionInfo.viewHeight;
				directionInfoCompassView.setLayoutParams(sadParem);
				waterMode.directionInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.share_video_dirction_text2);
				directionInfoCompassView.setCustomStyle(waterMode.directionInfo);
			}
		}
	}
	
	/**
	 * The value later shown is totalMileage, with the length unit that LengthUtils picks.
	 */
	private void createDistanceInfoView(boolean isLanspance) {
		if (null== waterMode.distanceInfo) {
			return;
		}
		if (waterMode.distanceInfo.isNeedDraw()) {
			waterMode.distanceInfo.initData(waterWidth, waterHieght, isLanspance,waterMode.distanceInfo.backgroundIconFrame);
			distanceInfoView = new DDDrawTextIcon(mContext);
			RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
					waterMode.distanceInfo.viewWidth, waterMode.distanceInfo.viewHeight);
			sadParem.leftMargin = waterMode.distanceInfo.leftMargin;
			sadParem.topMargin = waterMode.distanceInfo.topMargin;
			sadParem.width=waterMode.distanceInfo.viewWidth;
			sadParem.height=waterMode.distanceInfo.viewHeight;
			distanceInfoView.setLayoutParams(sadParem);
			waterMode.distanceInfo.unitFontName=mContext.getString(LengthUtils.getMeterOrFootUnit());
			waterMode.distanceInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.device_total_mileage_text2);
			distanceInfoView.setCustomStyle(waterMode.distanceInfo);
		}
	}
	
	/**
	 * Shows the current mark's elevation, with its unit from LengthUtils.
	 */
	private void createElevationInfoTextView(boolean isLanspance) {
		if (null== waterMode.elevationInfo) {
			return;
		}
		if (waterMode.elevationInfo.isNeedDraw()) {
			waterMode.elevationInfo.initData(waterWidth, waterHieght, isLanspance,waterMode.elevationInfo.backgroundIconFrame);
			elevationInfoTextView = new DDDrawTextIcon(mContext);
			RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
					waterMode.elevationInfo.viewWidth, waterMode.elevationInfo.viewHeight);
			sadParem.leftMargin = waterMode.elevationInfo.leftMargin;
			sadParem.topMargin = waterMode.elevationInfo.topMargin;
			sadParem.width=waterMode.elevationInfo.viewWidth;
			sadParem.height=waterMode.elevationInfo.viewHeight;
			elevationInfoTextView.setLayoutParams(sadParem);
			if (waterMode.elevationInfo.backgroundIconName!=null) {
			    elevationInfoTextView.setBackgroundDrawable(waterMode.getFilePathDrawable(waterMode.elevationInfo.backgroundIconName));
			}
			waterMode.elevationInfo.unitFontName=mContext.getString(LengthUtils.getMeterOrFootUnit());
			waterMode.elevationInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.track_detail_point_altitude2);
			elevationInfoTextView.setCustomStyle(waterMode.elevationInfo);
		}
	}
	
	/**
	 * Draws elevation from the shared curve value and is driven by index in updateRealtime.
	 */
	private void createElevationInfoCurveView(boolean isLanspance) {
		if (null== waterMode.elevationCurveInfo) {
			return;
		}
		if (waterMode.elevationCurveInfo.isNeedDraw()) {
			waterMode.elevationCurveInfo.initData(waterWidth, waterHieght, isLanspance,waterMode.elevationCurveInfo.backgroundIconFrame);
			elevationInfoCurveView = new DdCurveLineHandler(mContext);
			RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
					waterMode.elevationCurveInfo.viewWidth, waterMode.elevationCurveInfo.viewHeight);
			sadParem.leftMargin = waterMode.elevationCurveInfo.leftMargin;
			sadParem.topMargin = waterMode.elevationCurveInfo.topMargin;
			sadParem.width=waterMode.elevationCurveInfo.viewWidth;
			sadParem.height=waterMode.elevationCurveInfo.viewHeight;
			elevationInfoCurveView.setLayoutParams(sadParem);
			if (waterMode.elevationCurveInfo.backgroundIconName!=null) {
			    elevationInfoCurveView.setBackgroundDrawable(waterMode.getFilePathDrawable(waterMode.elevationCurveInfo.backgroundIconName));
			}
			waterMode.elevationCurveInfo.unitFontName=mContext.getString(LengthUtils.getMeterOrFootUnit());
			waterMode.elevationCurveInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.track_detail_point_altitude2);
			elevationInfoCurveView.setCustomStyle(waterMode.elevationCurveInfo);
			elevationInfoCurveView.setValue(AppLib.getInstance().sportsTrackMgr.curveValue);
		}
	}
	
	/**
	 * The value later shown is addElevation, the net signed change, so it can be negative.
	 */
	private void createTotalElevationInfoView(boolean isLanspance) {
		if (null== waterMode.totalElevationInfo) {
			return;
		}
		if (waterMode.totalElevationInfo.isNeedDraw()) {
			waterMode.totalElevationInfo.initData(waterWidth, waterHieght, isLanspance,waterMode.totalElevationInfo.backgroundIconFrame);
			totalElevationInfoView = new DDDrawTextIcon(mContext);
			RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
					waterMode.totalElevationInfo.viewWidth, waterMode.totalElevationInfo.viewHeight);
			sadParem.leftMargin = waterMode.totalElevationInfo.leftMargin;
			sadParem.topMargin = waterMode.totalElevationInfo.topMargin;
			sadParem.width=waterMode.totalElevationInfo.viewWidth;
			sadParem.height=waterMode.totalElevationInfo.viewHeight;
			totalElevationInfoView.setLayoutParams(sadParem);
			waterMode.totalElevationInfo.unitFontName=mContext.getString(LengthUtils.getMeterOrFootUnit());
			waterMode.totalElevationInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.track_detail_total_elevaton_text2);
			totalElevationInfoView.setCustomStyle(waterMode.totalElevationInfo);
		}
	}
	
	/**
	 * Type 0 gives a text icon with an optional background; any other type gives a DDGsensor,
	 * which gets no background icon.
	 */
	private void createGSensorInfoView(boolean isLanspance) {
		if (null== waterMode.gsensorInfo) {
			return;
		}
		if (waterMode.gsensorInfo.isNeedDraw()) {
			if (waterMode.gsensorInfo.type==0) {
				waterMode.gsensorInfo.initData(waterWidth, waterHieght, isLanspance,waterMode.gsensorInfo.backgroundIconFrame);
				gSensorInfoTextView = new DDDrawTextIcon(mContext);
				RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
						waterMode.gsensorInfo.viewWidth, waterMode.gsensorInfo.viewHeight);
				sadParem.leftMargin = waterMode.gsensorInfo.leftMargin;
				sadParem.topMargin = waterMode.gsensorInfo.topMargin;
				sadParem.width=waterMode.gsensorInfo.viewWidth;
				sadParem.height=waterMode.gsensorInfo.viewHeight;
				gSensorInfoTextView.setLayoutParams(sadParem);
				if (waterMode.gsensorInfo.backgroundIconName!=null) {
				    gSensorInfoTextView.setBackgroundDrawable(waterMode.getFilePathDrawable(waterMode.gsensorInfo.backgroundIconName));
				}
				waterMode.gsensorInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.share_video_gsensor_text);
				gSensorInfoTextView.setCustomStyle(waterMode.gsensorInfo);
			}else {
				waterMode.gsensorInfo.initData(waterWidth, waterHieght, isLanspance,waterMode.gsensorInfo.backgroundIconFrame);
				gSensorInfoComassView = new DDGsensor(mContext);
				RelativeLayout.LayoutParams sadParem = new RelativeLayout.LayoutParams(
						waterMode.gsensorInfo.viewWidth, waterMode.gsensorInfo.viewHeight);
				sadParem.leftMargin = waterMode.gsensorInfo.leftMargin;
				sadParem.topMargin = waterMode.gsensorInfo.topMargin;
				sadParem.width=waterMode.gsensorInfo.viewWidth;
				sadParem.height=waterMode.gsensorInfo.viewHeight;
				gSensorInfoComassView.setLayoutParams(sadParem);
				waterMode.gsensorInfo.titleFontName=mContext.getString(com.bririrex.vcameraclient.R.string.share_video_gsensor_text);
				gSensorInfoComassView.setCustomStyle(waterMode.gsensorInfo);
			}
			
		}
	}
	
	
	
	/**
	 * Stops the producer, empties the queue and removes all widgets. The layout object and the
	 * widget fields remain until a later initView rebuilds them.
	 */
	public void onDestry() {
		isStopWaterBitmap=true;
		curGpsRmcInfoIndex=0;
		waterBitmaps.clear();
		if (waterLayout != null) {
			waterLayout.removeAllViews();
        }
	}

    /**
     * Only sets the flag: a frame already being made is finished, updateRealtime takes no further
     * marks, and queued frames stay available to getWaterBimap.
     */
    public void stopCreateWaterView() {
    	isStopWaterBitmap=true;
    }
   
}
