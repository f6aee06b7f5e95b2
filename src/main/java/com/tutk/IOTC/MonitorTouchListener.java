/*
 * Turns touches on a VideoMonitor into pinch zoom, panning, click reports and PTZ fling commands.
 * onTouch passes every event to a GestureDetector and a ScaleGestureDetector first, then computes
 * the centroid of all pointers and handles down, move, up and cancel itself. All zoom and pan
 * state lives in one Matrix, scaleMatrix, which the scale callback and the move handler change and
 * then push to the monitor with setTransform. centerContent and clampTranslation shift the matrix
 * so the mapped view bounds stay centred or inside the view. Flings send a command only after
 * setCamera has supplied a camera and a non-negative channel, and only while the view is not
 * zoomed in.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tutk.IOTC.command.CommandPtz;

public class MonitorTouchListener extends ViewTouchListener
{
    private Camera camera;
    /**
     * A value of -1 means no channel is bound yet; onFling checks for channel >= 0 before sending
     * anything.
     */
    private int channel = -1;
    private ScaleGestureDetector scaleDetector = null;
    private GestureDetector gestureDetector = null;

    private final VideoMonitor monitor;

    /**
     * Pointer count seen in the previous event; when it changes, the centroid baseline is reset so
     * that adding or lifting a finger does not make the content jump.
     */
    private int pointerCount;
    /**
     * Set per move event and read by clampTranslation, which corrects an axis only while its flag
     * is true, meaning the content is at least as large as the view on that axis.
     */
    private boolean canScrollVertically = true;
    private boolean canScrollHorizontally = true;
    private float lastCenterX;
    private float lastCenterY;

    /**
     * Set by onScale and cleared on ACTION_DOWN, so onFling ignores the fling that ends a pinch
     * gesture.
     */
    private boolean scaling = false;

    /**
     * Captured by resetScaleReference; getScale reads the X or the Y scale component depending on
     * whether initialScaleX equals 1.
     */
    private float initialScaleX = 1f;
    private float initialScaleY = 1f;

    private final PointF downPoint = new PointF();
    /**
     * Set on ACTION_DOWN and cleared once the finger moves more than 10 px horizontally or the
     * gesture is cancelled; while still set, an up event reports a click.
     */
    private boolean clickPending = false;

    private final Matrix scaleMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused by getScale and resetScaleReference so that no
     * array is allocated per event.
     */
    private final float[] matrixValues = new float[9];

    public MonitorTouchListener(Context context, VideoMonitor monitor)
    {
        this.monitor = monitor;
        initDetectors(context);
    }

    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener()
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            scaling = true;
            float currentScale = getScale();
            float scaleFactor = detector.getScaleFactor();

            // Zooms in only while below 5x and zooms out only while above 1x; the two clamps keep
            // the result within 1..5. Example: current 4.5 and factor 1.2 would give 5.4, so the
            // factor becomes 5 / 4.5 ≈ 1.111 and the scale lands on exactly 5.
            if ((currentScale < 5f && scaleFactor > 1f) || (currentScale > 1f && scaleFactor < 1f))
            {
                if (currentScale * scaleFactor < 1f)
                {
                    scaleFactor = 1f / currentScale;
                }
                if (currentScale * scaleFactor > 5f)
                {
                    scaleFactor = 5f / currentScale;
                }
                // Scaling about the pinch focus keeps the point between the fingers in place;
                // centerContent then removes any gap this opens at the edges.
                scaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

                centerContent();
                monitor.setTransform(scaleMatrix);
            }

            // The scale is reported on every callback, even when the limits blocked the change and
            // the matrix was left as it was.
            float scale = getScale();
            TutkLog.verbose("ViewMonitorListener", "onScale", "scale = " + scale);
            if(monitor.getSimpleMonitorListener() != null)
            {
                monitor.getSimpleMonitorListener().onScale(scale);
            }
            // Returning true tells ScaleGestureDetector that the event was consumed, so the next
            // scale factor is measured from this span.
            return true;
        }
    };

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
    {
        // A single CommandPtz instance builds every fling request; its getRequestType supplies the
        // IO control type for non-Nebula devices.
        private final CommandPtz ptzCommand = new CommandPtz();
        @Override
        public boolean onDown(MotionEvent e)
        {
            // The return values of these callbacks have no effect here, because onTouch ignores
            // the result of gestureDetector.onTouchEvent and always returns true itself.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Horizontal travel is checked before vertical. A swipe must move more than 100 px
            // between the down event e1 and the last event e2. Example: from x=400 to x=250 gives
            // 150 > 100, so the first branch runs, which is logged as "left".
            if (!scaling && getScale() <= 1)
            {
                // Both forms of the request are built; the device type decides which one is sent.
                // If no branch matches, both stay null and nothing is sent.
                byte[] unHexAPINebulaData = null;
                String nebulaAPIString = null;
                if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 0)
                {
                    nebulaAPIString = ptzCommand.nebulaRequest(3, 8);
                    unHexAPINebulaData = ptzCommand.request(channel, 3, 8);
                    TutkLog.verbose("ViewMonitorListener", "onFling", "left");
                }
                else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 0)
                {
                    nebulaAPIString = ptzCommand.nebulaRequest(6, 8);
                    unHexAPINebulaData = ptzCommand.request(channel, 6, 8);
                    TutkLog.verbose("ViewMonitorListener", "onFling", "right");
                }
                else if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 0)
                {
                    nebulaAPIString = ptzCommand.nebulaRequest(1, 8);
                    unHexAPINebulaData = ptzCommand.request(channel, 1, 8);
                    TutkLog.verbose("ViewMonitorListener", "onFling", "up");
                }
                else if (e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 0)
                {
                    nebulaAPIString = ptzCommand.nebulaRequest(2, 8);
                    unHexAPINebulaData = ptzCommand.request(channel, 2, 8);
                    TutkLog.verbose("ViewMonitorListener", "onFling", "down");
                }

                // Requires setCamera to have been called with a camera and a channel of 0 or more.
                if (camera != null && channel >= 0)
                {
                    boolean isNebulaDevice = camera.isNebulaDevice();
                    if (isNebulaDevice && !TextUtils.isEmpty(nebulaAPIString))
                    {
                        camera.TK_nebulaSendData(nebulaAPIString, 5000);
                    }
                    else if (!isNebulaDevice && unHexAPINebulaData != null)
                    {
                        camera.TK_sendIOCtrlToChannel(channel, ptzCommand.getRequestType(), unHexAPINebulaData);
                    }
                }
            }
            return false;
        }
    };

    private void initDetectors(Context context)
    {
        // The listener fields are initialised before the constructor body runs, so both are
        // non-null here even though they are declared after the constructor.
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public void setCamera(Camera camera, int channel)
    {
        this.camera = camera;
        this.channel = channel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see each event before the local handling; the scaling flag that onFling
        // reads was set by earlier move events.
        if(gestureDetector != null)
        {
            gestureDetector.onTouchEvent(event);
        }
        if(scaleDetector != null)
        {
            scaleDetector.onTouchEvent(event);
        }

        // Centroid of all pointers, so a two-finger drag pans as well. Example: fingers at
        // (100,200) and (300,400) give a centre of (200,300).
        int pointerCount = event.getPointerCount();
        float centerX = 0;
        float centerY = 0;
        for (int i = 0; i < pointerCount; i++)
        {
            centerX += event.getX(i);
            centerY += event.getY(i);
        }
        centerX /= pointerCount;
        centerY /= pointerCount;
        // When the pointer count changes, the baseline is set to the current centre, so dx and dy
        // are 0 for this event.
        if (pointerCount != this.pointerCount) {
            lastCenterX = centerX;
            lastCenterY = centerY;
        }
        this.pointerCount = pointerCount;

        // Bounds are taken from the matrix as it was before this event's translation.
        RectF rectF = getImageBounds();
        float dx, dy;

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                scaling = false;
                clickPending = true;
                // When the zoomed content is larger than the view, the parent is asked not to
                // intercept, so a scrolling container cannot take over the pan.
                if (rectF.width() > monitor.getWidth() || rectF.height() > monitor.getHeight())
                {
                    monitor.getParent().requestDisallowInterceptTouchEvent(true);
                }
                downPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:

                if (rectF.width() > monitor.getWidth() || rectF.height() > monitor.getHeight())
                {
                    monitor.getParent().requestDisallowInterceptTouchEvent(true);
                }

                // The delta is multiplied by the current scale in postTranslate. Example: at scale
                // 2, a 10 px finger move shifts the content by 20 px.
                dx = centerX - lastCenterX;
                dy = centerY - lastCenterY;
                canScrollVertically = true;
                canScrollHorizontally = true;

                float scale = getScale();
                // An axis on which the content is smaller than the view is locked, and
                // clampTranslation leaves that axis alone.
                if(rectF.width() < monitor.getWidth())
                {
                    canScrollHorizontally = false;
                    dx = 0;
                }
                if(rectF.height() < monitor.getHeight())
                {
                    canScrollVertically = false;
                    dy = 0;
                }
                scaleMatrix.postTranslate(dx * scale, dy * scale);
                clampTranslation();
                monitor.setTransform(scaleMatrix);

                lastCenterX = centerX;
                lastCenterY = centerY;

                PointF move = new PointF();
                move.set(event.getX(), event.getY());

                // Only horizontal distance from the down point cancels a pending click, after
                // truncation to int. Example: down at x=100 and move to x=111 gives 11 > 10, which
                // clears clickPending.
                int mx = (int)move.x;
                int x =(int)downPoint.x;

                if(Math.abs(mx - x) > 10)
                {
                    clickPending = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Resetting the count makes the next event start a fresh centroid baseline.
                this.pointerCount = 0;

                if(clickPending)
                {
                    clickPending = false;
                    if(monitor.getSimpleMonitorListener() != null)
                    {
                        monitor.getSimpleMonitorListener().onClick();
                    }
                }
                break;

            // Lifting any finger also reports a click if nothing has moved the pointer far enough
            // to clear clickPending. A cancel clears it without reporting a click.
            case MotionEvent.ACTION_POINTER_UP:
                if(clickPending)
                {
                    clickPending = false;
                    if(monitor.getSimpleMonitorListener() != null)
                    {
                        monitor.getSimpleMonitorListener().onClick();
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                this.pointerCount = 0;

                clickPending = false;
                break;
        }

        // Always true, so the view keeps receiving the whole event stream.
        return true;
    }

    /**
     * 重置缩放基准
     */
    @Override
    public final void resetScaleReference()
    {
        // Stores the current X and Y scale; getScale uses initialScaleX to decide which component
        // it reports.
        scaleMatrix.getValues(matrixValues);
        initialScaleX = matrixValues[Matrix.MSCALE_X];
        initialScaleY = matrixValues[Matrix.MSCALE_Y];
    }

    /**
     * 判断图像是否越界，防止移出显示区域
     */
    private void clampTranslation() {
        // Computes one correction per axis and applies it in a single postTranslate. The bottom
        // and right checks run after the top and left checks and overwrite the delta when they
        // fire.
        RectF rectF = getImageBounds();

        float deltaX = 0;
        float deltaY = 0;
        int viewWidth = monitor.getWidth();
        int viewHeight = monitor.getHeight();

        float scale = getScale();

        if(canScrollVertically)
        {
            float offset = rectF.top;
            if(offset > 0)
            {
                deltaY = -offset;
            }
            else
            {
                offset = (rectF.height() - viewHeight * scale) / 2;
                offset = rectF.top + offset;
                if(offset > 0)
                {
                    deltaY = -offset;
                }
            }
        }
        if(canScrollVertically)
        {
            // A gap below the content shifts it down. Example: viewHeight 1000 and bottom 950 give
            // deltaY = 50.
            if(rectF.bottom < viewHeight)
            {
                deltaY = viewHeight - rectF.bottom;
            }
            else
            {
                float offset = rectF.bottom - viewHeight;
                offset -= (((rectF.height()-viewHeight*scale))/2);
                if(offset < 0)
                {
                    deltaY = -offset;
                }
            }
        }

        if(canScrollHorizontally)
        {
            float offset = rectF.left;
            if(offset > 0)
            {
                deltaX = -offset;
            }
            else
            {
                offset = (rectF.width() - viewWidth * scale) / 2;
                offset = rectF.left + offset;
                if(offset > 0)
                {
                    deltaX = -offset;
                }
            }
        }

        if(canScrollHorizontally)
        {
            if(rectF.right < viewWidth)
            {
                deltaX = viewWidth - rectF.right;
            }
            else
            {
                float offset = rectF.right - viewWidth;
                offset -= (((rectF.width()-viewWidth*scale))/2);
                if(offset < 0)
                {
                    deltaX = -offset;
                }
            }
        }
        // The caller is responsible for pushing the corrected matrix to the monitor with
        // setTransform.
        scaleMatrix.postTranslate(deltaX, deltaY);
    }


    /**
     * 获取图像边界
     */
    private RectF getImageBounds()
    {
        // Maps the full view rectangle through scaleMatrix. Example: a 1000x500 view at scale 2
        // with translation (-300,-100) maps to (-300,-100,1700,900). A new RectF is returned on
        // each call.
        RectF rectF = new RectF();
        rectF.set(0,0, monitor.getWidth(), monitor.getHeight());
        scaleMatrix.mapRect(rectF);
        return rectF;
    }

    /**
     * 获取当前缩放比例
     *
     * @return 当前缩放比例
     */
    public float getScale()
    {
        scaleMatrix.getValues(matrixValues);
        // onScale always scales X and Y by the same factor, so both components move together after
        // onScale.
        return (initialScaleX == 1f) ? matrixValues[Matrix.MSCALE_X] : matrixValues[Matrix.MSCALE_Y];
    }

    /**
     * 获取缩放和平移矩阵
     */
    @Override
    public Matrix getScaleMatrix()
    {
        // Returns the live matrix object, so any change a caller makes to it alters the displayed
        // transform.
        return scaleMatrix;
    }

    // 居中内容
    private void centerContent()
    {
        RectF rect = getImageBounds();

        int width = monitor.getWidth();
        int height = monitor.getHeight();

        float deltaX = 0;
        float deltaY = 0;

        // When the content covers the axis, its edges are snapped to the view so no gap shows; the
        // right and bottom checks override the left and top checks.
        if(rect.width() >= width)
        {
            if(rect.left > 0)
            {
                deltaX = -rect.left;
            }
            if(rect.right < width)
            {
                deltaX = width - rect.right;
            }
        }

        if(rect.height() >= height)
        {
            if(rect.top > 0)
            {
                deltaY = -rect.top;
            }
            if(rect.bottom < height)
            {
                deltaY = height - rect.bottom;
            }
        }

        // When the content is smaller than the view, it is centred. Example: width 1000, left 100
        // and right 700 give deltaX = 500 - 700 + 300 = 100, which moves the content to 200..800.
        if(rect.width() < width)
        {
            deltaX = width * 0.5f - rect.right;
            deltaX = deltaX + rect.width() * 0.5f;
        }

        if(rect.height() < height)
        {
            deltaY = height * 0.5f - rect.bottom;
            deltaY = deltaY + rect.height() * 0.5f;
        }

        scaleMatrix.postTranslate(deltaX, deltaY);
    }

}
