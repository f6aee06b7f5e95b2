/*
 * Projects a list of GPS fixes into one polyline scaled to fit 80% of the view less a 30dp margin,
 * centred on the view, and draws it. updateTrack drives a small status machine in TrackStatus (0
 * idle, 1 building, 2 ready): new or reset data replaces the status, and a build from state 0
 * fills the path and, if it reaches ready, fires the single registered callback once with true.
 * Before layout, updateTrack only stores the data and onSizeChanged builds the path later.
 * computePoint, pointList and infosList are shared with SRMarkerView, which uses this view's
 * centre and scale to place its marker.
 */
package com.bririrex.app.ui.widget.ddsport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SRVTrackView extends View {
    private static final String    TAG          = "DDVTrackView";

    /**
     * 抗锯齿滤镜
     */
    private final PaintFlagsDrawFilter pfdFilter   = new PaintFlagsDrawFilter(0,
            Paint.FILTER_BITMAP_FLAG);
    /**
     * Single pending listener set by addCallback; it is cleared after it fires, so each
     * registration is notified at most once.
     */
    private VCallBack              callBack;

    /**
     * paint
     */
    Paint          linePaint;

    /**
     * size
     */
    private int                    width;
    /**
     * Drawable area after subtracting the 30dp margin in onSizeChanged; zero before the first
     * layout, which makes updateTrack defer building.
     */
    private int                    height;

    /**
     * center
     */
    private Point                  centerPoint  = new Point(0, 0);
    private VLatLng centerLg     = new VLatLng();

    /**
     * status
     */
    private TrackStatus            status       = new TrackStatus();

    private boolean                isSectionColor = false;
    /**
     * Degrees of latitude or longitude per pixel, set by drawTrackToPath and used by computePoint.
     */
    private double 				   pixelSpan;
    /**判断是否已经初始化过数据*/
    private boolean isInitData = false;
    // Context
    private Context  mContext;

    /**
     * One pixel point per fix, rebuilt by analyzeOnePath in the same order as the fixes so it can
     * be indexed like infosList.
     */
    public List<Point>              pointList = new ArrayList<Point>();
    public List<GpsRmcInfo> infosList = new ArrayList<GpsRmcInfo>();
    public SRVTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setCustomStyle();
    }

    private static class TrackStatus {
        /**
         * 是否已经被取消
         */
        boolean       cancelled = false;
        /**
         * 状态
         */
        int           state     = 0;
        /**
         * path
         */
        Path          path      = new Path();
        /**
         * gps
         */
        List<GpsRmcInfo> infos;

        boolean isReady() {
            return state == 2;
        }
    }

    public void addCallback(VCallBack callBack) {
        this.callBack = callBack;
    }

    public void computePoint(VLatLng latLng, Point out) {
        if (latLng == null || out == null)
            return;
        // Same projection as the path: x grows eastwards and y is subtracted because screen y
        // grows downwards, relative to the view centre.
        out.x = (int) (centerPoint.x + (latLng.longitude - centerLg.longitude) / pixelSpan);
        out.y = (int) (centerPoint.y - (latLng.latitude - centerLg.latitude) / pixelSpan);
    }

    public boolean isLineOk() {
        return status.isReady();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds the bitmap filtering flag to every paint drawn on this canvas.
        canvas.setDrawFilter(pfdFilter); // 抗锯齿

        // 画图
        canvas.drawPath(status.path, linePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track is centred on the view, while the fitting area is reduced by 30dp in each
        // dimension.
        centerPoint = new Point(w / 2, h / 2);
        width = w - DisplayUtils.dip2px(getContext(), 30);
        height = h - DisplayUtils.dip2px(getContext(), 30);
        // Builds the path for the current status with the new size; a status marked cancelled is
        // not made ready.
        drawTrackToPath(status);
    }

    public void setCustomStyle() {
        // default
        centerPoint = new Point(0, 0);
        centerLg = new VLatLng();
        isSectionColor = false;

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.white));
        linePaint.setStrokeWidth(DisplayUtils.dip2px(getContext(), 1));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        isInitData= true;
    }

    public synchronized void updateTrack(
    		final List<GpsRmcInfo> infos, boolean reset) {
        // The call is ignored for a null list or before setCustomStyle has run, with only a
        // verbose log entry.
        if(infos == null || !isInitData) {
        	 VLog.v(TAG, "isInitData="+isInitData);
        	 return;
        }
        
        if(width==0||height==0) {
        	// Without a size the path cannot be scaled, so only the data is stored (List.equals
        	// compares element by element) and building waits for onSizeChanged.
        	if(!infos.equals(status.infos)) {
                resetTrackStatus(infos);
            }
        	return;
        }

        // 如果gps数组完全相同，不需要重绘
        if(!infos.equals(status.infos) || reset) {
            resetTrackStatus(infos);
        }
        // 如果不是正在绘制状态，需要重绘
        if(status.state == 0) {
            // State 1 marks the build as running; the callback fires only if the build reached
            // state 2.
            status.state = 1;
            try {
                drawTrackToPath(status);
                if(callBack != null && status.isReady()) {
                    // 回调成功函数
                    callBack.callBack(true);
                    callBack = null;
                }
            } catch (Exception e) {
                // A failed build marks the status cancelled, so it is not made ready.
                status.cancelled = true;
            } 
            postInvalidate();
            return;
        }
        // Data is unchanged and already built or being built, so the existing path is only
        // redrawn.
        invalidate();
    }

    private void resetTrackStatus(List<GpsRmcInfo> infos) {
        // The old status is flagged before it is dropped so that any build still holding it is
        // abandoned.
        status.cancelled = true;
        status = new TrackStatus();
        status.infos = infos;

            infosList = infos;
    }

    private void drawTrackToPath(TrackStatus st) {
        // At least two fixes are needed for a line; otherwise the status keeps its state and the
        // path stays empty.
        if(st.infos == null || st.infos.size() < 2) {
            return;
        }
        
        VLatLngBounds bounds = new VLatLngBounds();
        for (GpsRmcInfo info : st.infos) {
            bounds.putLagLng(info.getLatLng());
        }
        centerLg = bounds.getCenter();
        int px = width*8/10;
        int py = height*8/10;
        // The larger degrees-per-pixel ratio makes the wider span fill its 80% box; e.g. a 340x240
        // area gives 272 and 192 px, and spans of 0.00384 lat and 0.00272 lon give max(0.00002,
        // 0.00001) = 0.00002, so latitude fills 192 px and longitude 136 px.
        pixelSpan = Math.max(bounds.getLatitudeSpan()/py, bounds.getLongitudeSpan()/px);
        if (pixelSpan == 0) {
            // All fixes share one coordinate, so every offset is zero and any positive scale works.
            pixelSpan = 1;
        }

        // path
        Path newPath = new Path();
        Point calculatePoint = new Point();
        // The first fix is projected here to give analyzeOnePath its start point; the same Point
        // is then reused as scratch for the others.
        computePoint(st.infos.get(0).getLatLng(), calculatePoint);
        analyzeOnePath(st.infos, calculatePoint, newPath);
        // 最后赋值
        if(st.cancelled) {
            return;
        }
        // Ready only when the build was not cancelled; when isSectionColor is false the new path
        // replaces the drawn one.
        st.state = 2;
        if(!isSectionColor) {
            st.path = newPath;
            return;
        }
    }

    private void analyzeOnePath(
            List<GpsRmcInfo> smallList, Point calculatePoint, Path newPath) {

        // Refilled on every build, even one later abandoned, so it always matches the fixes of the
        // last build.
        pointList.clear();

        int indexX = calculatePoint.x;
        int indexY = calculatePoint.y;
        newPath.moveTo(indexX, indexY);
        int total = smallList.size();

        pointList.add(new Point(indexX,indexY));

        for (int j = 1; j < total; j++) {
            GpsRmcInfo info = smallList.get(j);
            computePoint(info.getLatLng(), calculatePoint);
            int x = calculatePoint.x;
            int y = calculatePoint.y;
            pointList.add(new Point(x,y));
            newPath.lineTo(x, y);
        }

    }
}
