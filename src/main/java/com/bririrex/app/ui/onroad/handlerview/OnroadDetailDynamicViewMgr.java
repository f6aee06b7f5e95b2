/*
 * Builds the media, vote and track-map sections of a post detail screen for one Resfrag, each add
 * method clearing a caller-supplied LinearLayout and filling it. The constructor sizes the
 * previews once from the window. Image entries (type 1 or 4) are filtered the same way for the
 * grid and for map marker taps, so those positions index the list that intoImagePage builds.
 * addMapViewLayout must run before showTopTrak. showTopTrak starts DrawPolyLineTask, which reads
 * the GPS file and builds markers in the background, then draws the route, fits the camera and
 * draws merged markers on the UI thread. The markers are redrawn whenever the zoom level changes.
 */
package com.bririrex.app.ui.onroad.handlerview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.gpsmgr.model.VTrackInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.modle.VMarker;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.OnroadImagesPagerActivity;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.widget.StoryVideoExpandView;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.story.vote.StoryVoteView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 讨论区（动态）详情视图
 */
public class OnroadDetailDynamicViewMgr {
	private static final String TAG = "OnroadDetailDynamicViewMgr";
	// 每行图片数
	public static final int LINE_IMG_NUM = 3;
	/**
	 * Route bounds copied from DrawPolyLineTask in onPostExecute; null until the task finishes,
	 * and still null if no track file was parsed.
	 */
	private VLatLngBounds mBounds;
	
	/**
	 * 异步加载大图对象容器
	 */
	private HashSet<ImageViewCacheHolder> imgCacheViews = new HashSet<>();
	/**
	 * Remembers everything needed to repeat an image load (view, URL, target size, placeholder
	 * colour), so updateAllImageCacheView can load every image again. Equality and hash use only
	 * imgView, so imgCacheViews keeps one holder per view.
	 */
	public static class ImageViewCacheHolder{
		public VNetworkImageView imgView;
		String averageColor;
		public String imageUrl;
		int height;
		int width;
		public ImageViewCacheHolder(VNetworkImageView imgView,String imgUrl,int width,int height, String averageColor) {
			super();
			this.averageColor = averageColor;
			this.imageUrl = imgUrl;
			this.imgView = imgView;
			this.height = height;
			this.width = width;
		}
		
		@Override
		public boolean equals(Object o) {
			if(this == o){
				return true;
			}
			if(!(o instanceof ImageViewCacheHolder)){
				return false;
			}
			ImageViewCacheHolder obj=(ImageViewCacheHolder) o;
			return Objects.equals(this.imgView, obj.imgView);
		}
		
		@Override
		public int hashCode() {
			// A null view hashes to 0, which matches equals, where two holders with null views
			// compare equal through Objects.equals.
			int code = 0;
			if(imgView != null){
				code = imgView.hashCode();
			}
			return code;
		}
	}

	private Activity mContext;
	private Resfrag frag;
	private DisplayMetrics dm;

	private View mapView;
	private AbsMapAdapter mapCtrl;

	private View locationView;
	private View fullTraceView;
	private StoryVoteView voteView;

	/**
	 * The map and video previews use the full window width and the height from
	 * resolveTopPreviewHeight.
	 */
	private int topviewWidth;
	private int topviewHeight;
	/**
	 * A lone image fills the width and is square in portrait; in landscape its height is the
	 * capped top preview height.
	 */
	private int sigleImgWidth;
	private int sigleImgHeight;

	/**
	 * Example: a 1080x2340 portrait window gives top 1080x607 (1080*9/16) and a 1080x1080 single
	 * image. A 2340x1080 landscape window gives top height min(1316, 540) = 540 and a 2340x540
	 * single image.
	 */
	public OnroadDetailDynamicViewMgr(Activity context, Resfrag frag) {
		this.mContext = context;
		this.frag = frag;

		dm = DisplayUtils.getDisplaySize(mContext);
		Rect appWindowRect = DisplayUtils.getAppWindowRect(mContext);
		// Falls back to the display metrics when the window rect reports a zero or negative size.
		int measureWidth = appWindowRect.width() > 0 ? appWindowRect.width() : dm.widthPixels;
		int measureHeight = appWindowRect.height() > 0 ? appWindowRect.height() : dm.heightPixels;
		// 优先使用应用窗口尺寸，横屏时据此限制预览高度
		boolean landscapeLayout = measureWidth > measureHeight && measureHeight > 0;
		topviewWidth = measureWidth;
		topviewHeight = resolveTopPreviewHeight(topviewWidth, measureHeight, landscapeLayout);
		sigleImgWidth = topviewWidth;
		sigleImgHeight = landscapeLayout ? topviewHeight : sigleImgWidth;
	}
	
	/**
	 * 九宫格图片展示
	 * @param lpara
	 * @param obj
	 * @param imgPosition 图片位置
	 * @return
	 */
	private ImageView addImageView(LayoutParams lpara, final ResObj obj,final int imgPosition){

		// The holder is stored in imgCacheViews before the first load, so later reloads also reach
		// this view. The position tag is what imgOnclickListener reads back.
		VNetworkImageView imgView = new VNetworkImageView(mContext);
		imgView.setBackgroundColor(mContext.getResources().getColor(R.color.comm_image_unload_bg_color));
		ImageViewCacheHolder holder = new ImageViewCacheHolder(imgView,
				obj.remotePath,lpara.width,lpara.height,obj.averageColor);
		imgView.setLayoutParams(lpara);
		//保存异步加载图片视图
		imgCacheViews.add(holder);
		updateImageCacheView(holder);
		imgView.setOnClickListener(imgOnclickListener);
		// The tag holds an Integer that the click listener unboxes, so any view given
		// imgOnclickListener must carry this tag.
		imgView.setTag(R.id.glide_image_holder, imgPosition);
		imgView.setScaleType(ScaleType.CENTER_CROP);
		return imgView;
	}
	
	/**
	 * Builds the image-only list (type 1 or 4) that the pager shows. An empty list returns without
	 * starting anything. The position is clamped, so with 5 images -3 becomes 0 and 7 becomes 4.
	 * The pager is started for result with request code 14 and SINGLE_TOP.
	 */
	private void intoImagePage(int imgPosition){
        ArrayList<ResObj> resobjs = new ArrayList<>();
        //图片预览页面只进入图片，视频单独页面管理
        for(int i=0;i<frag.resobjs.size();i++){
            if(frag.resobjs.get(i).type == 1 || frag.resobjs.get(i).type == 4){
                resobjs.add(frag.resobjs.get(i));
            }
        }
		if(resobjs.isEmpty()){
			return;
		}
		if(imgPosition<0){
			imgPosition = 0;
		}else if(imgPosition >=resobjs.size()){
			imgPosition = resobjs.size()-1;
		}
		
	    Intent intent = new Intent(mContext, OnroadImagesPagerActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    intent.putParcelableArrayListExtra("imgs_extr", resobjs);
	    intent.putExtra("img_pos", imgPosition);
        mContext.startActivityForResult(intent, 14);
	}
	
		  /** 
		   * 九宫格图片列表点击 
		   */  
		  private final OnClickListener imgOnclickListener = new OnClickListener() {  
		    @Override  
		    public void onClick(View v) {
		    	// The tag is set in addImageView; a view without it would fail on unboxing here.
		    	int imgPosition = (int) v.getTag(R.id.glide_image_holder);
		    	intoImagePage(imgPosition);
		    }  
		  };

	/**
	 * Keeps the single-image width and scales the height by the source aspect ratio, clamped to 1
	 * through the screen height. Example: width 1080 and a 4000x3000 source give 1080*3000/4000 =
	 * 810. If either parsed dimension is not positive, it returns the default single size.
	 */
	private int[] resolveSingleImageSize(ResObj resObj) {
		double width = NumberUtil.str2Double(resObj.resWidth);
		double height = NumberUtil.str2Double(resObj.resHeight);
		if (width <= 0 || height <= 0) {
			return new int[] { sigleImgWidth, sigleImgHeight };
		}
		int targetHeight = (int) Math.round(sigleImgWidth * height / width);
		return new int[] { sigleImgWidth, Math.min(Math.max(1, targetHeight), dm.heightPixels) };
	}

	/**
	 * Height is 16:9 of the width. In landscape with a known container height it is capped at half
	 * that height, and never below 1.
	 */
	private int resolveTopPreviewHeight(int contentWidth, int containerHeight, boolean landscapeLayout) {
		int previewHeight = contentWidth * 9 / 16;
		if (!landscapeLayout || containerHeight <= 0) {
			return previewHeight;
		}
		return Math.min(previewHeight, Math.max(1, containerHeight / 2));
	}

	/**
	 * Same scaling as resolveSingleImageSize, but based on the top preview width. Example: width
	 * 1080 and a 720x1280 video give 1920, then capped at dm.heightPixels. Missing dimensions keep
	 * the default top preview size.
	 */
	private int[] resolveVideoPreviewSize(ResObj resObj) {
		int[] previewSize = { topviewWidth, topviewHeight };
		double width = NumberUtil.str2Double(resObj.resWidth);
		double height = NumberUtil.str2Double(resObj.resHeight);
		if (width <= 0 || height <= 0) {
			return previewSize;
		}
		int targetHeight = (int) Math.round(topviewWidth * (height / width));
		previewSize[1] = Math.min(Math.max(1, targetHeight), dm.heightPixels);
		return previewSize;
	}

	/**
	 * 更新加载网络图片
	 * 
	 * 用于控制网络图片异步加载Context已被destroy而崩溃
	 * 
	 * @param cacheHolder
	 */
	private void updateImageCacheView(ImageViewCacheHolder cacheHolder) {
		// A skipped load is not queued; only a later updateAllImageCacheView call loads it again.
		if(mContext.isDestroyed()){
			return;
		}
		// The download URL comes from the remote path plus the holder's layout size. The
		// placeholder colour is the average colour returned by DrawableUtils with a leading '#'.
		Glide.with(mContext)
				.load(RemoteUtils.getImgDownUrls(cacheHolder.imageUrl, cacheHolder.width, cacheHolder.height))
				.placeholder(new ColorDrawable(Color.parseColor("#" + DrawableUtils.updateAvecolor(cacheHolder.averageColor))))
				// 仅缓存最终图片
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(cacheHolder.imgView);
	}
	
	/**
	 * Sizes the map wrapper to the top preview size and keeps the adapter, its map view and the
	 * two mode buttons. showTopTrak uses all of them, so this must be called first.
	 */
	public AbsMapAdapter addMapViewLayout(LinearLayout mapViewlayout) {
		View mapViewLayout = VViewInflate.inflate(mContext,R.layout.onroad_detail_map, null);
		VMapView mapViewWrapper = mapViewLayout.findViewById(R.id.trace_map_wrapper);
		locationView = mapViewLayout.findViewById(R.id.location_mode_btn);
		fullTraceView = mapViewLayout.findViewById(R.id.full_mode_btn);
		ViewGroup.LayoutParams mapMcParams = mapViewWrapper.getLayoutParams();
		mapMcParams.width = topviewWidth;
		mapMcParams.height = topviewHeight;
		mapViewWrapper.setLayoutParams(mapMcParams);
		mapCtrl = mapViewWrapper.getAdapter();
		mapView = mapCtrl.getMapView();

		// Replaces whatever the container held before with the inflated map layout.
		mapViewlayout.removeAllViews();
		mapViewlayout.addView(mapViewLayout);
		return mapCtrl;
	}

	// 九宫格图片
	public void addSudokuLayout(LinearLayout linearLayout) {
		// Only image entries (type 1 or 4) are laid out. With none it returns early and leaves the
		// container's current children in place.
		List<ResObj> imageobjs = new ArrayList<>();
		for (ResObj resObj : frag.resobjs) {
			if(resObj.type == 1  || resObj.type == 4) { 
				imageobjs.add(resObj);
			}
		}
		int numofImg = imageobjs.size();
		if (numofImg <= 0) {
			return;
		}
		linearLayout.removeAllViews();
		if (numofImg == 1) {
			LayoutParams oneImgPara = new LayoutParams(sigleImgWidth, sigleImgHeight);
			oneImgPara.gravity = Gravity.CENTER;
			linearLayout.addView(addImageView(oneImgPara, imageobjs.get(0),0));
		} else {
			LayoutParams llP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llP.gravity = Gravity.CENTER_VERTICAL;

			// Three equal columns across the screen width minus 12dp on each side. Example: 1080
			// px at density 3 gives (1080 - 72) / 3 = 336.
			int itemlength = (dm.widthPixels - DisplayUtils.dip2px(mContext, 12) * 2) / LINE_IMG_NUM;
			//图片间距
			int marginValue = DisplayUtils.dip2px(mContext,3F);
			// One params object is shared by every first and third column view; the middle column
			// uses imgppM, which also has side margins.
			LayoutParams imgppF = new LayoutParams(itemlength, itemlength);
			
			//非中间图片添加底部间隔
			imgppF.bottomMargin = marginValue;
			
			LayoutParams imgppM = new LayoutParams(itemlength, itemlength);
			//中间图片添加底部间隔和左右间距
			imgppM.bottomMargin = marginValue;
			imgppM.rightMargin = marginValue;
			imgppM.leftMargin = marginValue;
			
			//行数
			int lineNum = 0;
			// Rounds the row count up: 7 images give 7/3 + 1 = 3 rows, and 6 images give 2.
			if (numofImg % LINE_IMG_NUM > 0) {
				lineNum = numofImg / LINE_IMG_NUM + 1;
			} else {
				lineNum = numofImg / LINE_IMG_NUM;
			}
			
			//图片位置下标
			int imgPosition=0;
			int imgIndex;
			for (int i = 0; i < lineNum; i++) {
				LinearLayout imgLinearLayout = new LinearLayout(mContext);
				imgLinearLayout.setLayoutParams(llP);
				imgIndex=0;
				// Stops at the row end or at the last image. imgPosition++ passes the current
				// index and then advances it, so positions run 0..n-1 in the same order as
				// intoImagePage's list.
				while (imgIndex < LINE_IMG_NUM && i * LINE_IMG_NUM + imgIndex < numofImg) {
					if(imgIndex==1){
						imgLinearLayout.addView(addImageView(imgppM, imageobjs.get(imgPosition),imgPosition++));
					}else{
						imgLinearLayout.addView(addImageView(imgppF, imageobjs.get(imgPosition),imgPosition++));
					}
					imgIndex++;
				}
				linearLayout.addView(imgLinearLayout);
			}
		}
		// Resets the container to full width and wrap-content height, because a single image may
		// be narrower than the parent.
		LayoutParams llP = (LayoutParams) linearLayout.getLayoutParams();
		if (llP == null) {
			llP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			llP.width = LayoutParams.MATCH_PARENT;
			llP.height = LayoutParams.WRAP_CONTENT;
		}
		linearLayout.setLayoutParams(llP);
	}

	/**
	 * Only the first resource is considered. It returns null when there are no resources or the
	 * first is not a video. Otherwise it builds a sized VVideoView, registers it with
	 * VideoOperateMgr and starts it with the chosen path.
	 */
	public VVideoView addVideoViewLayout(LinearLayout videoViewlayout, StoryVideoExpandView videoExpandView) {

		if (frag.resobjs.isEmpty()) {
			return null;
		}
		ResObj resObj = frag.resobjs.get(0);
		if (!resObj.isVideo()) {
			return null;
		}
		videoExpandView.updateDuration(resObj.duration);
		videoExpandView.updateResolution(resObj.isCompressed,resObj.quality);
		videoExpandView.fillDurationVisible(true);
		videoExpandView.setSeekBarEnable(true);
		//详情页面，无论横竖屏，始终显示进度条
		videoExpandView.showSeekBar();
		int[] previewSize = resolveVideoPreviewSize(resObj);
		LayoutParams lp = new LayoutParams(previewSize[0], previewSize[1]);
		VVideoView videoView = new VVideoView(mContext);
		videoView.setSRInfo(frag.resobjs.get(0).srType);
		videoView.setSportViewLayout(lp.width, lp.height);
		videoView.setLayoutParams(lp);
		videoViewlayout.removeAllViews();
		videoViewlayout.addView(videoView);
		// A fragment that carries a traffic event turns off sport support on the player.
		if (frag.trafficEvt != null) {
			videoView.setSupportSport(false);
		}
		// The container is set to exactly the video preview size so it wraps the player.
		ViewGroup.LayoutParams layoutParams = videoViewlayout.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LayoutParams(lp.width, lp.height);
		} else {
			layoutParams.width = lp.width;
			layoutParams.height = lp.height;
		}
		videoViewlayout.setLayoutParams(layoutParams);
		VideoOperateMgr.getInstance().registerVideoView(mContext, videoView);
		// Uses the remote path, or the local path when the remote one is empty. An H.265 path
		// replaces both when one exists and the phone reports hardware decoding; that path goes
		// through the CDN replacement first.
		String rPath = StringUtils.isEmpty(resObj.remotePath) ? resObj.localPath : resObj.remotePath;
		if(!StringUtils.isEmpty(resObj.remotePathH265)
				&& PhoneMgr.supportHardDecode == PhoneMgr.HD_DECODE){
			rPath = AppLib.getInstance().cloudMgr.replaceCdnPath(resObj.remotePathH265);
		}
		VideoOperateMgr.getInstance().reInitVideoView(videoView, resObj.resourcePath, rPath,
				frag.getModel(), resObj, resObj.thumbPath, lp.width, lp.height, true);
		return videoView;
	}

	/**
	 * 视图滚动图片视图实现
	 * 
	 * @param imagesLayout
	 */
	public void addViewpagerImagesLayout(final LinearLayout imagesLayout) {
		// The pager receives every resource. A page tap forwards the page position to
		// intoImagePage.
		ViewPagerImageMgr pagerImg = new ViewPagerImageMgr(mContext);
		pagerImg.setResObjects(frag.resobjs);
    pagerImg.setViewItemClickListener(new ViewPagerImageMgr.OnViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        intoImagePage(position);
      }
    });
		imagesLayout.removeAllViews();
		imagesLayout.addView(pagerImg);
		// The container is resized only when the first resource has positive dimensions and the
		// container already has layout params; otherwise it keeps its current size.
		if(!frag.resobjs.isEmpty()){
			ResObj resObj = frag.resobjs.get(0);
			if(NumberUtil.str2Double(resObj.resWidth) > 0 && NumberUtil.str2Double(resObj.resHeight)>0){
				int[] previewSize = resolveSingleImageSize(resObj);
				ViewGroup.LayoutParams pageImagesConLayoutParams = imagesLayout.getLayoutParams();
				if (pageImagesConLayoutParams != null) {
					pageImagesConLayoutParams.width = previewSize[0];
					pageImagesConLayoutParams.height = previewSize[1];
					imagesLayout.setLayoutParams(pageImagesConLayoutParams);
				}
			}
		}
        
	}

	/**
	 * 添加投票区域
	 *
	 * @param voteAreaLayout
	 */
	public void addVoteAreaLayout(LinearLayout voteAreaLayout, Resfrag fragment, long videoTime, @StoryVoteView.InterFrom int interFrom) {
		// Appends without clearing, and voteView tracks only the newest view for
		// updateVoteAreaLayout.
		voteView = new StoryVoteView(mContext, videoTime, interFrom);
		voteView.updateVoteView(fragment);
		voteAreaLayout.addView(voteView);

	}


	/**
	 * 显示顶部轨迹地图
	 *
	 * @param fragment
	 */
	public void showTopTrak(final Resfrag fragment) {
		// Turns off the scale bar, zoom buttons, compass, tilt and rotation once the map adapter
		// is initialised.
		mapCtrl.initData(()->{
            mapCtrl.showScaleControl(false);
            mapCtrl.showZoomControls(false);
            mapCtrl.setCompassEnabled(false);
            mapCtrl.setOverlookingGesturesEnabled(false);
            mapCtrl.setRotateGesturesEnabled(false);
        });
		View view = VViewInflate.inflate(R.layout.track_marker_pup, null);
		// Measures the marker popup with no constraints to get its natural size. The task passes
		// that size to every VMarker it creates.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int markerWidth = view.getMeasuredWidth();
		int markerHeight = view.getMeasuredHeight();
		// Runs in the background; bounds and markers reach the manager only when onPostExecute
		// runs.
		SystemUtils.asyncTaskExec(new DrawPolyLineTask(this, markerWidth, markerHeight));

		mapCtrl.setOnMapStatusChangeListener(new IMapAdapter.VMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(VMapStatus status) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(VMapStatus status) {
				// mapZoomlevel starts at 0f. Only a change in zoom triggers a redraw; panning does
				// not.
				if(mapZoomlevel != status.getZoom()){
					updateMapMarker();
					mapZoomlevel = status.getZoom();
				}
				
			}
			
			@Override
			public void onMapStatusChange(VMapStatus status) {
				
			}
		});
		mapCtrl.setOnMarkerClickListener(new IMapAdapter.VMarkerClickListener() {

			@Override
			public boolean onMarkerClick(VMapMarker vMarker) {
				// Markers without extra info or with an empty key_path return false, so the tap is
				// not consumed.
				if (!vMarker.isHaveExtraInfoString()) {
					return false;
				}
				String markerPath = vMarker.getExtraInfoString("key_path");
				if(StringUtils.isEmpty(markerPath))
					return false;

				int position = -1;

				// The position counts image entries only, matching the list intoImagePage indexes.
				for (ResObj resObj : fragment.resobjs) {
					if (resObj.type != 1 && resObj.type != 4) {
						continue;
					}
					position++;
					if (markerPath.equals(resObj.localPath) || markerPath.equals(resObj.remotePath)) {
						intoImagePage(position);
						break;
					}
				}

				// Consumes the tap even when no image matched the path.
				return true;
			}

		});
		locationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until the task has supplied the route bounds.
				if (mBounds == null) {
					return;
				}
				try {
					VLatLng lng = mBounds.getCenter();
					// Recentres on the route and picks the zoom that fits the bounds into the map
					// view's current size; any failure is only logged.
					float zoom = VLatLngBounds.zoomLevel(mapView.getWidth(), mapView.getHeight(), mBounds);
					mapCtrl.animateMapStatus(lng, zoom, 1, false);
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
			}
		});
		fullTraceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the trace detail only for fragments that have a track.
				MotionTrack motionTrack = fragment.track;
				if (motionTrack == null) {
					return;
				}
				OnRoadKtIntents.toTraceDetail(mContext, fragment, true);
			}
		});
	}

	/**
	 * Starts a Glide load again for every registered holder; each load still skips if the activity
	 * is destroyed.
	 */
	public void updateAllImageCacheView() {
		if(imgCacheViews == null){
			return;
		}
		for(ImageViewCacheHolder holder:imgCacheViews){
			updateImageCacheView(holder);
		}
	}

	/**
	 * 更新投票view
	 *
	 * @param fragment
	 */

	public void updateVoteAreaLayout(Resfrag fragment) {
		// Does nothing until addVoteAreaLayout has created the vote view.
		if (voteView != null) {
			voteView.updateVoteView(fragment);
		}

	}



	/**
	 * Zoom level at the last marker redraw.
	 */
	private float mapZoomlevel;
	/**
	 * Unmerged markers appended by DrawPolyLineTask; they are merged again on every redraw.
	 */
	private List<VMarker> markers = new ArrayList<VMarker>();
	/**
	 * Handles returned by addOverlay for the merged markers only. The route line and start/end
	 * markers are not tracked here, so redraws never remove them.
	 */
	private List<Object> markerOverlay = new ArrayList<Object>();
	/**
	 * Removes the previous marker overlays, merges the raw markers for the current zoom bound, and
	 * adds one marker per group. A group with more than one member shows its count on the normal
	 * background. A single marker gets a background chosen by its type; an unmatched type keeps
	 * the layout's default. key_path carries firstObj().toString(), which for photo markers is the
	 * bound remote path that the click listener compares.
	 */
	public void updateMapMarker(){
		try {
			for (Object overlayOptions : markerOverlay) {
				mapCtrl.removeOverlay(overlayOptions);
			}
			markerOverlay.clear();
			// Each map key is a representative marker; its MergeInfo gives the member count and
			// the first bound object.
			Map<VMarker, VMarker.MergeInfo> markersMap = VMarker.mergeMarkers(mapCtrl.getZoomBound(), markers);
			Iterator iter = markersMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				View marker = VViewInflate.inflate(R.layout.track_marker_pup, null);
				if (((VMarker.MergeInfo) entry.getValue()).num > 1) {
					marker.setBackgroundResource(R.drawable.track_marker_normol);
					TextView numText = (TextView) marker.findViewById(R.id.num_text);
					numText.setText("" + ((VMarker.MergeInfo) entry.getValue()).num);
				} else {
					int type = ((VMarker) entry.getKey()).markerType;
					if (type == VMarker.MARKER_TYPE_SPEED_UP) {
						marker.setBackgroundResource(R.drawable.track_point_type_accelertion);
					} else if (type == VMarker.MARKER_TYPE_TURN_CORNER) {
						marker.setBackgroundResource(R.drawable.track_point_type_turn);
					} else if (type == VMarker.MARKER_TYPE_CAPABILITY) {
						marker.setBackgroundResource(R.drawable.track_point_type_property);
					} else if (type == VMarker.MARKER_TYPE_BRAKE) {
						marker.setBackgroundResource(R.drawable.track_point_type_brake);
					} else if (type == VMarker.MARKER_TYPE_CAPTURE) {
						marker.setBackgroundResource(R.drawable.track_point_type_image);
					}
				}
				Object overlayOptions;
				Bundle extraInfo = new Bundle();
				extraInfo.putString("key_path",
						((VMarker.MergeInfo) entry.getValue()).firstObj().toString());
				// The Google map takes a bitmap icon and stores key_path in the snippet; the Baidu
				// map builds the icon from the view and uses the Bundle.
				if (GlobalConfig.IS_GOOGLE_MAP) {
					Bitmap bitmap = MapUtils.makeBitmapFromView(marker);
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
					overlayOptions = new MarkerOptions().position(((VMarker) entry.getKey()).lg.getGoogle()).icon(bitmapDescriptor)
							.snippet(VMapMarker.extraInfoGoogle("key_path",
									((VMarker.MergeInfo) entry.getValue()).firstObj().toString()));
				} else {
					com.baidu.mapapi.map.BitmapDescriptor bitmapDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory
							.fromView(marker);
					overlayOptions = new com.baidu.mapapi.map.MarkerOptions().position(((VMarker) entry.getKey()).lg.getBaidu()).icon(bitmapDescriptor)
							.extraInfo(extraInfo);
				}
				// The stored handle is what the next redraw passes to removeOverlay.
				markerOverlay.add(mapCtrl.addOverlay(overlayOptions));
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
	}
	/**
	 * Reads the track file and builds markers off the UI thread, then draws on the UI thread
	 * through the manager that getT returns. getT can return null, in which case drawing is
	 * skipped.
	 */
	static class DrawPolyLineTask extends WAysnTask<OnroadDetailDynamicViewMgr> {
		
	    /**
	     * Bounds built in doInBackground and copied to the manager in onPostExecute.
	     */
	    private VLatLngBounds mBounds;
	    private int markerW;
	    private int markerH;
		private Resfrag resFrag;
		private List<VMarker> markers;
		
		public DrawPolyLineTask(OnroadDetailDynamicViewMgr context,int w,int h) {
			super(context);
			this.markerW = w;
			this.markerH = h;
			// Captures the fragment at construction, so later changes to the manager's frag do not
			// affect this run.
			this.resFrag = context.frag;
			// doInBackground fills the task's own list, which onPostExecute hands to the manager
			// on the UI thread before updateMapMarker merges it.
			this.markers = new ArrayList<VMarker>();
		}

		@Override
		protected void onPostExecute(Object result) {
			OnroadDetailDynamicViewMgr act = getT();
			if (act == null) {
				return;
			}
			List<VLatLng> points = null;
			if(result!=null) {
				points = (List<VLatLng>)result;
			}
			// Bounds and markers are handed over before drawing, so the location button and later
			// redraws still have them if drawing throws.
			act.mBounds = mBounds;
			act.markers.addAll(markers);
			try {
				// Draws the route at width 6 in the track colour. Start and end markers sit on the
				// first and last points of the polyline's own point list, anchored at their
				// centres.
				if (points != null && points.size() > 0) {
					Object polylineOptions;
					if(GlobalConfig.IS_GOOGLE_MAP){						
						List<LatLng> deflatlng = MapUtils.getGGLatlng(points);
						polylineOptions = new PolylineOptions().width(6)
								.color(OverlayFactory.getTrackColor()).addAll(deflatlng);	
					}else{
						List<com.baidu.mapapi.model.LatLng> deflatlng = MapUtils.getBDLatlng(points);
						polylineOptions = new com.baidu.mapapi.map.PolylineOptions()
								.width(6).color(OverlayFactory.getTrackColor())
								.points(deflatlng);
					}
					act.mapCtrl.addOverlay(polylineOptions);

					VLatLng startP ;
					VLatLng endP ;

					if(GlobalConfig.IS_GOOGLE_MAP){
						startP = new VLatLng(((PolylineOptions)polylineOptions).getPoints().get(0));
						endP = new VLatLng(((PolylineOptions)polylineOptions).getPoints().get(((PolylineOptions)polylineOptions).getPoints().size()-1));
					}else{
						startP = new VLatLng(((com.baidu.mapapi.map.PolylineOptions)polylineOptions).getPoints().get(0));
						endP = new VLatLng(((com.baidu.mapapi.map.PolylineOptions)polylineOptions).getPoints().get((((com.baidu.mapapi.map.PolylineOptions)polylineOptions).getPoints().size()-1)));
					}
					View startViews = VViewInflate.inflate(R.layout.track_maker_start, null);
					Object startMakerOptions;
					if(GlobalConfig.IS_GOOGLE_MAP){
						Bitmap bitmap = MapUtils.makeBitmapFromView(startViews);
						BitmapDescriptor startmarkers = BitmapDescriptorFactory.fromBitmap(bitmap);
						startMakerOptions = new MarkerOptions().position(startP.getGoogle()).anchor(0.5f, 0.5f).icon(startmarkers);
					}else{
						com.baidu.mapapi.map.BitmapDescriptor startmarkers = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(startViews);
						startMakerOptions = new com.baidu.mapapi.map.MarkerOptions().position(startP.getBaidu()).anchor(0.5f, 0.5f).icon(startmarkers);
					}
					act.mapCtrl.addOverlay(startMakerOptions);

					View endViews = VViewInflate.inflate(R.layout.track_maker_end, null);
					Object endMakerOptions;
					if(GlobalConfig.IS_GOOGLE_MAP){
						Bitmap bitmap = MapUtils.makeBitmapFromView(endViews);
						BitmapDescriptor endmarkers = BitmapDescriptorFactory.fromBitmap(bitmap);
						endMakerOptions = new MarkerOptions().position(endP.getGoogle()).anchor(0.5f, 0.5f).icon(endmarkers);
					}else{
						com.baidu.mapapi.map.BitmapDescriptor endmarkers = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(endViews);
						endMakerOptions= new com.baidu.mapapi.map.MarkerOptions().position(endP.getBaidu()).anchor(0.5f, 0.5f).icon(endmarkers);
					}
					act.mapCtrl.addOverlay(endMakerOptions);
				}
				//标注可模糊化区域(1)
				act.mapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(1));

				// Fits the camera to the route. If the map view has not been laid out (width 0),
				// the zoom is computed from the screen width and the track map height dimension.
				VLatLng lng = act.mBounds.getCenter();
				float zoom = VLatLngBounds.zoomLevel(act.mapView.getWidth(), act.mapView.getHeight(), act.mBounds);
				if(act.mapView.getWidth() == 0){
					int mapHeight = act.mContext.getResources().getDimensionPixelSize(R.dimen.track_mapview_height);
					zoom = VLatLngBounds.zoomLevel(act.dm.widthPixels, mapHeight, act.mBounds);
				}
				act.mapCtrl.animateMapStatus(lng, zoom, 1, false);
				// First draw of the merged markers; later draws come from zoom changes.
				act.updateMapMarker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected List<VLatLng> doInBackground(Object... params) {
			// Returns null for a missing track, a missing cache file, an unparsable file or fewer
			// than 2 points. The cached file is looked up by "userId@nickname" and the GPS data
			// path. Lists of 10000 or more points are cut to the first 9999, so 12000 points give
			// 9999.
			MotionTrack track = this.resFrag.track;
			if (track == null) {
				return null;
			}
			String filepath = track.gpsDataPath;
			String nickName = resFrag.user.id + "@" + resFrag.user.nickName;
			String realPath = VCacheUtil.cacheNetFile.getFilePath(nickName , filepath);
			VTrackInfo info = new VTrackInfo();
			List<VLatLng> tmp = null;
			if(!StringUtils.isEmpty(realPath)){
				tmp = MapUtils.getLatlngs(new File(realPath),info);
			}
			if(tmp == null){
				return null;
			}
			// Bounds are created before the size check, so a one-point track still leaves empty
			// bounds behind while returning null.
			mBounds = new VLatLngBounds();
	        if(tmp.size()<2){
				return null;
			}
	        if(tmp.size()>=10000){
	            tmp = tmp.subList(0, 9999);
	        }
	        for (VLatLng lng : tmp) {
	            mBounds.putLagLng(lng);
	        }
			List<ResObj> resobjs = resFrag.resobjs;
			if(resobjs != null && !resobjs.isEmpty()) {
				for(ResObj obj : resFrag.resobjs) {
					try {
						VImage image = new VImage(null, obj.name);
						VLatLng latLng = null;
						// A photo gets a marker only when the createTime of the VImage built from
						// its name falls within the track's valid start and end times. Each
						// entry's exceptions are swallowed, so one bad entry does not stop the
						// rest.
						if(info.validStart.time <= image.createTime && image.createTime <= info.validEnd.time)
							latLng = obj.getLatLng();
						if(latLng != null && latLng.isValid()) {
							// Binding the remote path makes it the marker's key_path for tap
							// matching.
							VMarker marker = new VMarker(latLng, markerW, markerH).bind(obj.remotePath);
							markers.add(marker);
						}
					}catch (Exception ignored){}
				}
			}
			if (resFrag.track.trackPointDatas != null && !resFrag.track.trackPointDatas.isEmpty()){
				for(TrackPointData point : resFrag.track.trackPointDatas){
					// 过滤不需要标注的轨迹点类型
					int type = point.type;
					// Skips types 0, 1, 7 and 8. Type 2 is kept only when its property is valid,
					// and every other type is kept.
					if (type != 1 && type != 0 && type != 7 && type != 8 && (type != 2 || point.isPropertyValid())) {
						VMarker marker = new VMarker(TrackPointData.getVMakerType(point.type), new VLatLng(point.latitude, point.longitude, point.gpsType),
								markerW, markerH).bind(point);
						markers.add(marker);
					}
				}
			}
			// The point list, possibly cut to 9999, becomes onPostExecute's result; markers stay
			// in the task's own list until then.
			return tmp;
		}

	}
}
