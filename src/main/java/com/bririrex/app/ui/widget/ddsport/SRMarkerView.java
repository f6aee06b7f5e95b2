/*
 * Draws a heading-rotated location marker and the path travelled so far on top of a companion
 * SRVTrackView, whose projection and point list it reuses. setTrackView must be called before
 * updateLocation, which dereferences the track view. updateLocation first moves itself onto the
 * main thread, then, if the track path is not ready yet, registers a callback that retries when
 * the track view reports success. Once ready, it builds a matrix that rotates the bitmap about its
 * centre and moves that centre onto the projected fix, and copies the track view's points from the
 * start up to this fix.
 */
package com.bririrex.app.ui.widget.ddsport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SRMarkerView extends View {
    private BitmapDrawable markerDrawable;
    private Bitmap         bitmap;
    /**
     * Scaled marker kept by setMaxWScale, so updateLocation can restore the scaled size after a
     * null fix has cleared bitmap.
     */
    private Bitmap         markerBitmap;

    private SRVTrackView   trackView;

    // Context
    private Context              mContext;
    // Marker Position
    private int                  xOffset     = 0;
    /**
     * Half the bitmap size: the pivot for rotation and the shift that centres the bitmap on the
     * fix.
     */
    private int                  yOffset     = 0;
    private List<Point>           pointList   = new ArrayList<Point>();
    // Paths
    private Path                 path;
    private Paint                mPaint;
    // Matrix
    private Matrix               matrix      = new Matrix();
    private Paint                paint       = new Paint();

    private GpsRmcInfo info;

    public SRMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        markerDrawable = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.sr_widget_location_marker);
        // Paint
        mPaint = new Paint();
        mPaint.setStrokeWidth(DisplayUtils.dip2px(getContext(), 1));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.color_sr_classic_primary));
        // Path
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The marker is drawn before the travelled path, so the path lies on top of it.
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        path.reset();
        for (int i = 0; i < pointList.size(); i++) {
            if (i == 0) {
                Point startPt = pointList.get(0);
                path.moveTo(startPt.x, startPt.y);
            } else {
                Point nextPt = pointList.get(i);
                path.lineTo(nextPt.x, nextPt.y);
            }
        }
        canvas.drawPath(path, mPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null) {
            return;
        }
        // Offsets are refreshed and the last fix is applied again so the marker follows the new
        // layout.
        xOffset = bitmap.getWidth() / 2;
        yOffset = bitmap.getHeight() / 2;

        if (info != null)
            updateLocation(info);

    }

    public void setMaxWScale(float maxS) {
        if (markerDrawable != null) {
            bitmap = markerDrawable.getBitmap();

            // Only factors below 1 shrink the marker, e.g. a 64x64 bitmap at 0.5 becomes 32x32
            // with offsets 16; larger factors keep the original size.
            if (maxS < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (markerDrawable.getBitmap().getWidth() * maxS),
                        (int) (markerDrawable.getBitmap().getHeight() * maxS), true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, markerDrawable.getBitmap().getWidth(),
                        markerDrawable.getBitmap().getHeight(), true);
            }
            markerBitmap = bitmap;
            xOffset = bitmap.getWidth() / 2;
            yOffset = bitmap.getHeight() / 2;

        }
    }

    public void setTrackView(SRVTrackView trackView) {
        this.trackView = trackView;
    }

    // 更新Pos
    public void updateLocation(final GpsRmcInfo info) {
        // Calls off the main thread are reposted to the UI handler and this call returns; the
        // rerun on the main thread does the work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    updateLocation(info);
                }
            });
            return;
        }
        this.info = info;
        // Until the track view has built its path its scale and points are not usable, so the
        // update is retried from its callback; the track view keeps only one callback, so a later
        // call replaces an earlier one.
        if (!trackView.isLineOk()) {
            trackView.addCallback(new VCallBack() {

                @Override
                public Object callBack(Object param) {
                    Boolean flag = (Boolean) param;
                    if (flag) {
                        updateLocation(info);
                    }
                    return null;
                }
            });
            return;
        }

        if (info == null) {
            // A null fix hides the marker but leaves the travelled path as it was; a fix that is
            // not valid changes nothing here.
            bitmap = null;
        } else {
            if (info.isValid) {
                if (bitmap == null) {
                    bitmap = markerBitmap != null ? markerBitmap : markerDrawable.getBitmap();
                    xOffset = bitmap.getWidth() / 2;
                    yOffset = bitmap.getHeight() / 2;
                }
                matrix.reset();
                // Rotate first about the bitmap centre by the heading in degrees, then translate
                // so that centre lands on the projected point, which is in the track view's pixel
                // space.
                matrix.postRotate(info.floorDirec, xOffset, yOffset);

                Point pt = new Point();
                trackView.computePoint(info.getLatLng(), pt);
                matrix.postTranslate(pt.x - xOffset, pt.y - yOffset);

                pointList.clear();
                // The prefix is found by position in the track view's list, which relies on its
                // point list being index-aligned with infosList; a fix that is not in that list
                // gives -1 and an empty path.
                int index = trackView.infosList.indexOf(info);
                for (int i = 0; i <= index; i++) {
                    // Nothing is copied unless the track view has a point for this index; e.g.
                    // index 3 with 10 points copies points 0 to 3.
                    if (trackView.pointList.size() > index) {
                        pointList.add(trackView.pointList.get(i));
                    }
                }
            }
        }

        invalidate();
    }

}
