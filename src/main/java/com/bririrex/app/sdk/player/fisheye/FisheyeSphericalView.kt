/*
 * A GLSurfaceView that shows a fisheye picture through FisheyePartialRenderer, wrapped in
 * WatermarkRenderer. Single-finger drags change the renderer's yaw and pitch, pinches change its
 * scale, and a rotation sensor can feed it the phone's attitude. The IFisheyeView calls pass
 * through to the renderer, and the scale config goes to the watermark renderer. Continuous
 * rendering makes drag, pinch and sensor changes appear without render requests.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import com.bririrex.app.sdk.utils.VLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 鱼眼 VR 视图：把鱼眼画面投到球面上，从球心以透视方式观看；拖动转视角、双指缩放，可随手机姿态转动。
 */
class FisheyeSphericalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs), IFisheyeView, SensorEventListener {

    private val renderer = FisheyePartialRenderer(context)
    private val watermarkRenderer = WatermarkRenderer(renderer)
    /**
     * May be null; every sensor call goes through ?.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var useSensorRotation = false
    private var interactionEnabled = true
    private var horizontalEnabled = true
    private var verticalEnabled = true
    private var scaleEnabled = true
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Multiplies the zoom by each pinch step, e.g. scale 1 with factor 1.5 gives 1.5, kept within
     * 0.5..4.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            renderer.scale = (renderer.scale * detector.scaleFactor).coerceIn(FisheyePartialRenderer.MIN_SCALE, FisheyePartialRenderer.MAX_SCALE)
            return true
        }
    })

    init {
        setEGLContextClientVersion(2)
        setRenderer(watermarkRenderer)
        // Continuous because yaw, pitch, scale and sensor changes are written straight into the
        // renderer without requesting a frame.
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    override fun provideWatermarkRenderer(): WatermarkRenderer = watermarkRenderer

    fun getRenderer(): IFisheyeRenderer = renderer

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sensorManager?.unregisterListener(this)
        // Unregistering stops sensor events, and the renderer drops its SurfaceTexture and frames.
        renderer.release()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers the sensor again when it was on before detaching.
        if (useSensorRotation) registerSensor()
    }

    // ---------------- interaction ----------------

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When interaction is off, the view's default touch handling applies.
        if (!interactionEnabled) return super.onTouchEvent(event)
        if (scaleEnabled) scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            // Only one-finger drags outside a pinch turn the view; width > 0 keeps the division
            // valid. With a 90° view 1080 px wide, a 540 px drag turns 45°.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress && width > 0) {
                // a drag across the whole view turns the view by its field of view
                val degreesPerPixel = renderer.viewFov() / width
                // Moving the finger right lowers yaw.
                if (horizontalEnabled) renderer.yaw -= (event.x - lastX) * degreesPerPixel
                if (verticalEnabled) renderer.pitch = (renderer.pitch + (event.y - lastY) * degreesPerPixel).coerceIn(-90f, 90f)
                lastX = event.x
                lastY = event.y
            }
            // When one of two fingers lifts, the remaining finger's position becomes the start, so
            // the next move doesn't jump.
            MotionEvent.ACTION_POINTER_UP -> {
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
        }
        return true
    }

    fun setInteractionEnabled(enabled: Boolean) {
        interactionEnabled = enabled
    }

    /** Turning left/right, up/down and zooming, each on or off (a panorama template allows some). */
    fun setInteractionEnabled(horizontal: Boolean, vertical: Boolean, scale: Boolean) {
        horizontalEnabled = horizontal
        verticalEnabled = vertical
        scaleEnabled = scale
        // Interaction as a whole is off only when all three are off.
        interactionEnabled = horizontal || vertical || scale
    }

    fun getCurrentPanAngle(): Float = renderer.yaw

    fun getCurrentPitchAngle(): Float = renderer.pitch

    fun getCurrentVrScale(): Float = renderer.scale

    fun getCurrentVrPanX(): Float = renderer.panX

    fun getCurrentVrPanY(): Float = renderer.panY

    /** Puts back a view direction and zoom read earlier from getCurrent*(). */
    fun restoreInteractiveState(panAngle: Float, pitchAngle: Float, scale: Float) {
        renderer.yaw = panAngle
        renderer.pitch = pitchAngle.coerceIn(-90f, 90f)
        // A scale of 0 or less resets the zoom to 1.
        renderer.scale = if (scale > 0f) scale.coerceIn(FisheyePartialRenderer.MIN_SCALE, FisheyePartialRenderer.MAX_SCALE) else 1f
    }

    // ---------------- sensor ----------------

    override fun setUseSensorRotation(useSensorRotation: Boolean) {
        this.useSensorRotation = useSensorRotation
        if (useSensorRotation) registerSensor() else {
            sensorManager?.unregisterListener(this)
            // A null matrix also clears the reference, so turning the sensor on again re-anchors
            // straight ahead.
            renderer.setSensorMatrix(null)
        }
    }

    /** Takes the phone's present attitude as the straight-ahead one. */
    fun resetSensorRotation() {
        renderer.resetSensorReference()
    }

    private fun registerSensor() {
        // The game rotation vector is tried first; the plain rotation vector is the fallback.
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
            ?: sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        if (sensor == null) {
            VLog.w(TAG, "no rotation sensor")
            return
        }
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Events arriving after the sensor is turned off are dropped, so they can't set a matrix
        // that was just cleared.
        if (!useSensorRotation) return
        val m = FloatArray(16)
        // A 16-element array receives a 4×4 rotation matrix.
        SensorManager.getRotationMatrixFromVector(m, event.values)
        renderer.setSensorMatrix(m)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    // ---------------- IFisheyeView ----------------

    override fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) = renderer.updateYuvData(yuvData, width, height)

    override fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) = renderer.updateYuvData(yuvData, width, height)

    override fun setImageBitmap(bitmap: Bitmap) {
        renderer.setImageBitmap(bitmap)
        requestRender()
    }

    override fun setRenderFOV(degrees: Float) = renderer.setRenderFOV(degrees)

    override fun setRenderCorrection(tilt: Float) = renderer.setRenderCorrection(tilt)

    override fun setOrientation(xOffset: Float, yOffset: Float, installSite: Int) =
        renderer.setOrientation(xOffset, yOffset, installSite)

    override fun setRenderFlip(horizontal: Boolean, vertical: Boolean) = renderer.setRenderFlip(horizontal, vertical)

    override fun setRenderScale(scaleX: Float, scaleY: Float) = renderer.setRenderScale(scaleX, scaleY)

    override fun setScaleConfig(config: ScaleConfig) = watermarkRenderer.setScaleConfig(config)

    /**
     * The listener runs on the GL thread each time a new SurfaceTexture is made; the Surface is
     * built there and the callback posted to the UI thread.
     */
    override fun setOnSurfaceReady(callback: (Surface) -> Unit) {
        renderer.onSurfaceReadyListener = { texture ->
            val surface = Surface(texture)
            post { callback(surface) }
        }
    }

    companion object {
        private const val TAG = "FisheyeSphericalView"
    }
}
