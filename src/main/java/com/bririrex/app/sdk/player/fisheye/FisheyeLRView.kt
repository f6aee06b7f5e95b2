/*
 * A GLSurfaceView that draws frames or a bitmap through a fisheye renderer wrapped in a watermark
 * renderer, and turns touch gestures into zoom and pan. Frame data, bitmaps and render settings go
 * straight to the inner renderer. Zoom and pan are kept here in normalized coordinates (-1..1, Y
 * up), and every change goes through updateTransform, which clamps them and pushes them to the
 * watermark renderer. Pinch, double tap and one-finger drag all edit the same three fields, and
 * turning zoom off forces zoom 1 and pan 0.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import java.nio.ByteBuffer

/**
 * 全景图 GLSurfaceView (仅支持L/R模式)
 * 支持双指缩放、双击放大/缩小、放大后单指平移
 */
class FisheyeLRView(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs), IFisheyeView {

    private companion object {
        private const val TAG = "FisheyeGLView"
    }

    /**
     * The inner renderer is built first so the watermark renderer can wrap it, and only the
     * wrapper is handed to the GL thread.
     */
    val renderer: IFisheyeRenderer = FisheyeLRRenderer(context)
    private val watermarkRenderer: WatermarkRenderer = WatermarkRenderer(renderer)

    /**
     * Zoom is kept between 1 and 4, and the pan values are offsets in normalized units.
     */
    var currentZoom: Float = 1f
        private set
    var currentPanX: Float = 0f
        private set
    var currentPanY: Float = 0f
        private set

    /**
     * clampPan uses these two to work out the content's extent; FIT_CENTER uses targetRatio, which
     * defaults to 16:9.
     */
    private var scaleMode: ScaleMode = ScaleMode.ORIGINAL
    private var targetRatio: Float = 1920f / 1080f
    private var zoomEnabled: Boolean = true

    private val scaleDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val deltaScale = detector.scaleFactor
                if (!zoomEnabled) return false
                // Normalizing the focus divides by width and height, so a zero size or a NaN,
                // infinite or non-positive factor is rejected.
                if (deltaScale.isNaN() || deltaScale.isInfinite() || deltaScale <= 0f || width <= 0 || height <= 0) return false
                val prevZoom = currentZoom
                val nextZoom = (currentZoom * deltaScale).coerceIn(1f, 4f)
                val focusX = toNormalizedX(detector.focusX)
                val focusY = toNormalizedY(detector.focusY)
                val ratio = nextZoom / prevZoom
                // The content point under the previous focus is moved under the new focus, so a
                // two-finger drag also pans. For example, with pan 0, a focus fixed at 0.5 and
                // zoom going from 1 to 2, ratio is 2 and pan becomes 0.5 - 0.5*2 = -0.5.
                currentPanX = focusX - (pinchFocusX - currentPanX) * ratio
                currentPanY = focusY - (pinchFocusY - currentPanY) * ratio
                currentZoom = nextZoom
                pinchFocusX = focusX
                pinchFocusY = focusY
                updateTransform()
                return true
            }

            // Stores the starting focus so that the first onScale anchors to where the pinch
            // began.
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                if (!zoomEnabled || width <= 0 || height <= 0) return false
                pinchFocusX = toNormalizedX(detector.focusX)
                pinchFocusY = toNormalizedY(detector.focusY)
                return true
            }
        })
    }

    private val tapDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown lets the detector keep receiving the events it needs to
            // spot a double tap.
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                performClick()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (!zoomEnabled) return true
                // A double tap toggles the zoom: any zoom above 1.001 returns to 1, otherwise it
                // goes to 2, anchored at the tap point.
                val target = if (currentZoom > 1.001f) 1f else 2f
                zoomAt(target, e.x, e.y)
                return true
            }
        })
    }

    /**
     * lastTouch is in pixels and feeds the drag delta; pinchFocus holds the previous pinch focus
     * in normalized units.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var pinchFocusX = 0f
    private var pinchFocusY = 0f

    init {
        setEGLContextClientVersion(2)
        // 设置水印渲染器 (内置 renderer)
        setRenderer(watermarkRenderer)
        renderMode = RENDERMODE_CONTINUOUSLY // 连续渲染
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        renderer.release()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTransform()
    }

    override fun setOnSurfaceReady(callback: (Surface) -> Unit) {
        // post delivers the new Surface on the UI thread, whatever thread called the listener.
        renderer.onSurfaceReadyListener = { surfaceTexture ->
            Log.v(TAG, "SurfaceTexture is ready, creating Surface")
            val surface = Surface(surfaceTexture)
            post {
                callback(surface)
            }
        }
    }

    override fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) {
        renderer.updateYuvData(yuvData, width, height)
    }

    override fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) {
        renderer.updateYuvData(yuvData, width, height)
    }

    override fun setImageBitmap(bitmap: Bitmap) {
        renderer.setImageBitmap(bitmap)
        requestRender()
    }

    override fun setOrientation(xOffset: Float, yOffset: Float, installSite: Int) {
    }

    override fun setUseSensorRotation(useSensorRotation: Boolean) {
    }

    override fun setScaleConfig(config: ScaleConfig) {
        scaleMode = config.mode
        targetRatio = config.targetRatio
        watermarkRenderer.setScaleConfig(config)
        updateTransform()
    }

    fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
        updateTransform()
    }

    override fun setRenderScale(scaleX: Float, scaleY: Float) {
        // Only scaleY is used, and the existing pan is kept but clamped to the new zoom.
        currentZoom = if (zoomEnabled) scaleY.coerceIn(1f, 4f) else 1f
        updateTransform()
    }

    override fun setRenderCorrection(tilt: Float) {
        renderer.setRenderCorrection(tilt)
    }

    override fun setRenderFlip(horizontal: Boolean, vertical: Boolean) {
        renderer.setRenderFlip(horizontal, vertical)
    }

    override fun setRenderFOV(degrees: Float) {
        renderer.setRenderFOV(degrees)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        val action = event.actionMasked
        // The parent is asked not to intercept until the gesture ends, so a scrolling parent
        // cannot take over a pan.
        parent?.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
        // While a pinch runs or several fingers are down, the one-finger pan is suppressed.
        val isGesture = scaleDetector.isInProgress || event.pointerCount > 1
        val x = event.x
        val y = event.y
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = x
                lastTouchY = y
            }
            MotionEvent.ACTION_MOVE -> {
                if (zoomEnabled && !isGesture && currentZoom > 1.001f && width > 0 && height > 0) {
                    val deltaX = x - lastTouchX
                    val deltaY = y - lastTouchY
                    // 像素位移换算为归一化坐标 (-1..1)
                    currentPanX += deltaX * 2f / width
                    // Screen Y grows downward while normalized Y grows upward, hence the
                    // subtraction. A 100 px drag to the right on a 1000 px wide view adds 0.2 to
                    // panX.
                    currentPanY -= deltaY * 2f / height
                    updateTransform()
                }
                // The last point is updated even when no pan is applied, so a pan that becomes
                // allowed later does not jump.
                lastTouchX = x
                lastTouchY = y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // After a finger lifts, tracking continues from the remaining pointer (index 1 if
                // index 0 lifted, otherwise 0) to avoid a jump.
                val pointerIndex = if (event.actionIndex == 0) 1 else 0
                if (pointerIndex < event.pointerCount) {
                    lastTouchX = event.getX(pointerIndex)
                    lastTouchY = event.getY(pointerIndex)
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Restores a saved zoom and pan; with zoom disabled both reset, and the pan is clamped
     * afterwards.
     */
    fun restoreInteractiveState(zoom: Float, panX: Float, panY: Float) {
        currentZoom = if (zoomEnabled) zoom.coerceIn(1f, 4f) else 1f
        currentPanX = if (zoomEnabled) panX else 0f
        currentPanY = if (zoomEnabled) panY else 0f
        updateTransform()
    }

    override fun provideWatermarkRenderer(): WatermarkRenderer {
        return watermarkRenderer
    }

    /**
     * Uses the same anchoring as the pinch, but the focus stays fixed, so the tapped point stays
     * in place.
     */
    private fun zoomAt(targetZoom: Float, focusXPx: Float, focusYPx: Float) {
        if (width <= 0 || height <= 0) return
        val prev = currentZoom
        val next = targetZoom.coerceIn(1f, 4f)
        val ratio = next / prev
        val focusX = toNormalizedX(focusXPx)
        val focusY = toNormalizedY(focusYPx)
        currentPanX = focusX - (focusX - currentPanX) * ratio
        currentPanY = focusY - (focusY - currentPanY) * ratio
        currentZoom = next
        updateTransform()
    }

    private fun updateTransform() {
        if (!zoomEnabled) {
            currentZoom = 1f
            currentPanX = 0f
            currentPanY = 0f
        }
        clampPan()
        watermarkRenderer.setRenderScale(currentZoom, currentZoom)
        watermarkRenderer.setRenderPan(currentPanX, currentPanY)
    }

    private fun clampPan() {
        // A zoom at or below 1.001 snaps to exactly 1 and centers the image. With zero size the
        // pan is left unclamped until onSizeChanged calls updateTransform again.
        if (currentZoom <= 1.001f || width <= 0 || height <= 0) {
            if (currentZoom <= 1.001f) {
                currentZoom = 1f
                currentPanX = 0f
                currentPanY = 0f
            }
            return
        }
        val viewRatio = width.toFloat() / height.toFloat()
        val baseRatio = if (scaleMode == ScaleMode.FIT_CENTER && targetRatio > 0f) targetRatio else viewRatio
        val scaleX: Float
        val scaleY: Float
        // scaleX and scaleY are the content's share of the view in each axis. Example: a 1000x1000
        // view with FIT_CENTER at 16:9 gives scaleY = 1/1.78 ≈ 0.5625; at zoom 2, limitY = 0.125
        // and limitX = 1.
        if (viewRatio > baseRatio) {
            scaleX = baseRatio / viewRatio
            scaleY = 1f
        } else if (viewRatio < baseRatio) {
            scaleX = 1f
            scaleY = viewRatio / baseRatio
        } else {
            scaleX = 1f
            scaleY = 1f
        }
        // The max with 0 keeps content that is still smaller than the view centered on that axis.
        val limitX = kotlin.math.max(0f, currentZoom * scaleX - 1f)
        val limitY = kotlin.math.max(0f, currentZoom * scaleY - 1f)
        currentPanX = currentPanX.coerceIn(-limitX, limitX)
        currentPanY = currentPanY.coerceIn(-limitY, limitY)
    }

    /**
     * Pixel 0 maps to -1 and the full width maps to 1; for Y, the top edge maps to 1.
     */
    private fun toNormalizedX(x: Float): Float = (x * 2f / width) - 1f
    private fun toNormalizedY(y: Float): Float = 1f - (y * 2f / height)
}
