/*
 * Draws a location marker bitmap over a VTrackView, turned by heading and placed at the screen
 * point the track view computes for a coordinate. updateLocation builds a transform matrix while
 * holding that matrix's lock, and onDraw draws with the same lock held, so updates may come from
 * another thread. Redraws are posted to the application's UI handler. setTrackView must be called
 * before any updateLocation, and updates that arrive before the track line is ready are queued as
 * callbacks on the track view.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.vcameraclient.R;

public class VMarkerView extends View{
	private Context mContext;
	private Bitmap bitmap;
	private BitmapDrawable markerDrawable;
	private VTrackView trackView;
	private int width,height;
	/**
	 * Half the marker bitmap size, set in onLayout; rotation pivots here and the translate centres
	 * the bitmap on the target.
	 */
	private int xOffset = 0;
	private int yOffset = 0;
	private Point point = new Point();
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
	
	public VMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		markerDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.widget_location_marker); 
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    if(null != bitmap){
	    	// Locked so a half-built matrix from updateLocation is never drawn.
	    	synchronized(matrix){
	    		canvas.drawBitmap(bitmap, matrix, paint);
	    	}
	    }
	    super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(width != getWidth() || height != getHeight()){
			width = getWidth();
			height = getHeight();
			// Example: a 40 by 60 marker gives offsets 20 and 30, so a point at (100, 200) puts
			// the bitmap's top-left at (80, 170).
			xOffset = markerDrawable.getBitmap().getWidth()/2;
			yOffset = markerDrawable.getBitmap().getHeight()/2;
		}
	}
	
	public void setTrackView(VTrackView trackView){
		this.trackView = trackView;
	}
	
	public void updateLocation(final GpsRmcInfo rmcInfo){
		// Until the track line is ready, the update is retried from a callback, and only when the
		// callback passes true; otherwise it is dropped.
		if(!trackView.isLineOk()){
			trackView.addCallback(new VCallBack() {
				@Override
				public Object callBack(Object object) {
					if((Boolean)object) {
						updateLocation(rmcInfo);
					}
					return null;
				}
			});
			return;
		}
		// Null hides the marker; an invalid fix keeps the previous position but still redraws.
		if(null == rmcInfo){
			bitmap = null;
		}else if(rmcInfo.isValid){
			if(null == bitmap){
				bitmap = markerDrawable.getBitmap();
			}
			synchronized(matrix){
				matrix.reset();
				// Rotates about the bitmap centre by the fix's floorDirec, then moves that centre
				// to the projected point.
				matrix.postRotate(rmcInfo.floorDirec,xOffset,yOffset);
				trackView.computePoint(rmcInfo.getLatLng(), point);
				matrix.postTranslate(point.x-xOffset,point.y-yOffset);
			}
		}
		// Posting lets updateLocation be called off the UI thread while invalidate still runs on
		// it.
		VApplication.getApplication().globalUiHanlder.post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}
	
	/**
	 * Like the fix-based version, but with no heading; a null coordinate hides the marker.
	 */
	public void updateLocation(final VLatLng latLng){
		if(!trackView.isLineOk()){
			trackView.addCallback(new VCallBack() {
				@Override
				public Object callBack(Object object) {
					if((Boolean)object) {
						updateLocation(latLng);
					}
					return null;
				}
			});
			return;
		}
		if(null == latLng){
			bitmap = null;
		}else{
			if(null == bitmap){
				bitmap = markerDrawable.getBitmap();
			}
			synchronized(matrix){
				matrix.reset();
				// Rotating by 0 leaves no heading, and the bitmap is moved so that its centre sits
				// on the computed point.
				matrix.postRotate(0,xOffset,yOffset);
				trackView.computePoint(latLng, point);
				matrix.postTranslate(point.x-xOffset,point.y-yOffset);
			}
		}
		VApplication.getApplication().globalUiHanlder.post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}
}
