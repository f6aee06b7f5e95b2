/*
 * Custom view that draws a recorded GPS track as a glowing polyline with a filled circle at its
 * first point. updateTrack reads the track's point file on a pooled worker, fits the bounding box
 * into 80% of the view, projects each point linearly around the centre and stores the result as a
 * Path. Each request gets its own TrackStatus object; a newer request replaces the field and flags
 * the old object cancelled, so a stale worker's output is never shown. onLayout starts a pending
 * request once the view has a non-zero size. invalidate is overridden to post to the application's
 * UI handler so the worker can call it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.List;

/**
 * 描述：运动轨迹视图
 *
 */
public class VTrackView extends View {
    /**
     * These fields are per instance, so each view keeps its own projection state; each init
     * resets the centre.
     */
    private Point centerPoint = new Point(0, 0);
    /**
     * Geographic centre of the current track's bounds; computePoint maps it onto centerPoint.
     */
    private VLatLng centerLg = new VLatLng();
    /**
     * Degrees of latitude or longitude per pixel; set by drawTrackToPath before it projects any
     * point.
     */
    private double pixelSpan;
    private Context mContext;
    private Paint linePaint = new Paint();
    private PaintFlagsDrawFilter pfdFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
    private Paint startCirclePaint = new Paint();
    /**
     * Screen position of the track's first point, drawn as the start circle; written by the worker
     * thread.
     */
    private Point startPoint;
    /**
     * Last laid-out size; both are zero until the first layout, and updateTrack waits for them.
     */
    private int width, height;
    /**
     * Fired at most once, after the first path that reaches DONE, and then cleared.
     */
    private VCallBack callBack;

    /**
     * Replaced, not reset, for each new request, so a worker still running holds its own object
     * and sees its cancelled flag.
     */
    private TrackStatus status = new TrackStatus();
    /**
     * 描述：轨迹处理状态数据
     *
     */
    private static class TrackStatus {
        //需要绘制轨迹的数据
        GpsTrack track;
        //是否已取消
        boolean cancelled = false;
        /*空闲状态*/
        static final int IDLE = 0;
        /*处理中*/
        static final int BEGIN = 1;
        /*处理完毕*/
        static final int DONE = 2;
        //当前处理的状态
        int state = IDLE;
        //缓存点位信息
        Path path = new Path();

        /**
         * True only after a worker built a path and was not cancelled.
         */
        boolean isReady(){
            return state==DONE;
        }
    }

    /**
     * 描述：禁用硬件加速
     *
     * @param v View
     */
    public static void disableHardwareRendering(View v){
        // Switches this view to a software layer; onDraw calls it on every draw, before the path
        // is drawn.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void addCallback(VCallBack callback){
        this.callBack = callback;
    }

    public VTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        centerPoint = new Point(0, 0);
        centerLg = new VLatLng();
        int color = this.getResources().getColor(R.color.color_blue_20eefc);
        // Both paints share this outer blur of radius 10, which produces the glow around the line
        // and the start circle.
        BlurMaskFilter maskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
        linePaint.setMaskFilter(maskFilter);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(10);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        startCirclePaint.setMaskFilter(maskFilter);
        startCirclePaint.setColor(color);
        startCirclePaint.setStyle(Paint.Style.FILL);
    }
    public void computePoint(VLatLng latlngGD, Point point) {
        if (latlngGD == null || point == null) {
            return;
        }
        // Linear projection around the centre, e.g. centre x 200, centre longitude 116.0,
        // pixelSpan 0.001: longitude 116.05 gives x = 200 + 50 = 250.
        point.x = (int) (centerPoint.x + (latlngGD.longitude - centerLg.longitude) / pixelSpan);
        // Screen y grows downward, so latitude above the centre is subtracted; 0.02 above centre y
        // 150 gives y 130.
        point.y = (int) (centerPoint.y - (latlngGD.latitude - centerLg.latitude) / pixelSpan);
    }
    @Override
    public void invalidate() {
        // Queues a real invalidate on the global UI handler, so callers on any thread can request
        // a redraw; each call posts once.
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                VTrackView.super.invalidate();
            }
        });
    }
    public boolean isLineOk(){
        return status.isReady();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        //需要写在canvas.drawPath前
        disableHardwareRendering(this);
        canvas.setDrawFilter(pfdFilter);
        // Until a worker finishes, status.path is the empty Path created with the status, so
        // nothing is drawn.
        canvas.drawPath(status.path, linePaint);
        if(startPoint != null){
            canvas.drawCircle(startPoint.x, startPoint.y, 10, startCirclePaint);
        }
        super.onDraw(canvas);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //运动路线面板的宽高发生变化刷新运动路线
        if((width != getWidth() || height != getHeight()) && getWidth()!=0 && getHeight()!=0){
            // Runs only when the size changed to non-zero; it recentres and forces a new pass when
            // the status is still IDLE, e.g. a track set before the first layout.
            width = getWidth();
            height = getHeight();
            centerPoint = new Point(width / 2, height / 2);
            updateTrack(status.track, status.state==TrackStatus.IDLE);
        }
    }

    /**
     * 描述：更新运动路线
     *
     * @param drawOnce true-保证画一次，false-标准处理
     */
    public synchronized void updateTrack(GpsTrack track, boolean drawOnce) {
        // A null track is ignored and the current drawing is kept.
        if(track == null){
            return;
        }
        //画布大小为空
        if(width==0 || height==0){
            // Before layout, only a different track is recorded, cancelling the old request; no
            // work starts until onLayout.
            if(!track.equals(status.track)){
                status.cancelled = true;
                status = new TrackStatus();
                status.track = track;
            }
            return;
        }
        else if(!track.equals(status.track) || drawOnce){
            // A new track, or drawOnce, cancels any running worker through its own status and
            // starts from a fresh one.
            status.cancelled = true;
            status = new TrackStatus();
            status.track = track;
        }else if(status.state != TrackStatus.IDLE){
            // Same track already in progress or finished: only redraw, so no second worker starts.
            invalidate();
            return;
        }
        invalidate();
        // Marked BEGIN before the worker starts, so calls for the same track in the meantime take
        // the redraw-only branch.
        status.state = TrackStatus.BEGIN;
        VThreadPool.start(new VRunnable("view_trace") {
            TrackStatus status;
            {   
                // Captured when the Runnable is created, so this worker writes only to its own
                // request even after the field is replaced.
                status = VTrackView.this.status;
            }
            @Override
            public void vrun() {
                try {
                    drawTrackToPath(status);
                    // The callback fires only for a path that reached DONE, then is cleared.
                    if (callBack != null && status.isReady()) {
                        callBack.callBack(true);
                        callBack = null;
                    }
                } catch (Exception e) {
                    // Back to idle so a later call for the same track starts the work again.
                    status.state = TrackStatus.IDLE;
                }
                // Redraws after success, cancellation or failure alike.
                invalidate();
            }
        });
    }
    /**
     * 描述：将路线绘制在一条路线缓存
     *
     */
    private void drawTrackToPath(TrackStatus status) {
        List<VLatLng> trackPoints = MapUtils.getLatlngs(new File(status.track.getTrackFilePath()));
        // With fewer than two points, no path is built and the state is not advanced to DONE.
        if (trackPoints.size() < 2) {
            return;
        }
        VLatLngBounds lngBounds = new VLatLngBounds();
        for (VLatLng item : trackPoints) {
            lngBounds.putLagLng(item);
        }
        // centerLg and pixelSpan are view fields written here and read by computePoint for every
        // point below.
        centerLg = lngBounds.getCenter();
        int screenWidth = width*8/10;
        int screenHeight = height*8/10;
        // The larger span decides the scale, e.g. a 500×400 view gives 400×320; a latitude span of
        // 0.032 and a longitude span of 0.02 give 0.0001 and 0.00005, so pixelSpan is 0.0001.
        pixelSpan = Math.max(lngBounds.getLatitudeSpan() / screenHeight, lngBounds.getLongitudeSpan() / screenWidth);
        if (pixelSpan == 0) {
            // All points share one coordinate, so every offset is zero and any positive scale works.
            pixelSpan = 1;
        }
        Path path = new Path();
        Point firstPoint = new Point();
        computePoint(trackPoints.get(0), firstPoint);
        startPoint = firstPoint;
        int lastPx = firstPoint.x;
        int lastPy = firstPoint.y;
        path.moveTo(lastPx, lastPy);
        Point point = new Point();
        for (int i = 1, size = trackPoints.size(); i < size; i++) {
            computePoint(trackPoints.get(i), point);
            // Points that land on the same pixel as the last emitted one add no segment.
            if(lastPx != point.x || lastPy != point.y){
                lastPy = point.y;
                path.lineTo(lastPx = point.x, lastPy);
            }
        }
        // A request superseded while this worker ran keeps its state, and its path is discarded.
        if(status.cancelled){
            return;
        }
        status.state = TrackStatus.DONE;
        status.path = path;
    }

}
