/*
 * Opens VideoFilterActivity in three modes (shared video, exposure, speed measurement) and opens
 * TraceDetailActivity. The three video routes wrap building and starting the intent in a lambda
 * passed to DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect. The activity therefore
 * starts only if that helper runs the lambda. The trace route starts its activity directly. The
 * mode is marked by which flag extra is set to true, and all extras use literal key strings.
 */
package com.bririrex.app.ui.router.onroad

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag
import com.bririrex.app.sdk.common.bean.IntentBean
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.TraceDetailActivity
import com.bririrex.app.ui.activity.VideoFilterActivity
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper
import com.bririrex.app.ui.util.DeviceConnectUtils

/**
 * 车旅（onroad 模块）路由：
 * - 视频编辑（滤镜 / 水印 / 曝光 / 测速）
 * - 轨迹详情
 */
object OnRoadKtIntents {

    /**
     * 跳转视频编辑（滤镜 / 水印）页。
     *
     * @param videoPath 视频路径
     * @param duration  视频时长
     * @param bean      可选透传 bean（内部通过 initIntentBean 注入）
     * @param newTask   是否以新任务栈启动
     * @param vr360State 360 视频 VR 视角状态（pan/pitch/scale），可选
     */
    @JvmStatic
    @JvmOverloads
    fun routeToVideoFilter(context: Context, videoPath: String, duration: Long, bean: IntentBean? = null, newTask: Boolean = false, vr360State: FloatArray? = null) {
        // This is evaluated before the dialog, so it is also available for the log line. Any
        // non-negative result counts as supported; for example, -1 gives false and 0 gives true.
        val isSupportWater = SportHandHelper.isHasLocalSportData(videoPath) >= 0
        // joinToString uses ", " as the separator, so floatArrayOf(30f, -10f, 1.5f) logs as "30.0,
        // -10.0, 1.5". A null array logs as "null".
        val s = vr360State?.joinToString()
        VLog.d("OnRoadKtIntents", "跳转到视频编辑，videoPath = $videoPath，duration = $duration，isSupportWater = $isSupportWater，bean = $bean，newTask = $newTask，vr360State = $s")
        DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect({
            val intent = Intent(context, VideoFilterActivity::class.java)
            intent.putExtra("key_src_video_path", videoPath)
            intent.putExtra("key_video_duration", duration)
            intent.putExtra("key_is_support_water", isSupportWater)
            intent.putExtra("key_is_share_video", true)
            // Only indices 0 to 2 are read, in the order pan, pitch, scale. An array shorter than
            // three sends no VR extras, and any elements past index 2 are ignored.
            if (vr360State != null && vr360State.size >= 3) {
                intent.putExtra("key_360_vr_pan", vr360State[0])
                intent.putExtra("key_360_vr_pitch", vr360State[1])
                intent.putExtra("key_360_vr_scale", vr360State[2])
            }
            // The bean runs after the standard extras are set, so any extra it writes under the
            // same key replaces the earlier value.
            bean?.initIntentBean(intent)
            if (newTask) {
                // Assigning flags replaces any earlier flags rather than adding to them. NEW_TASK
                // is the flag Android requires when the context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        })
    }

    /**
     * 跳转视频编辑（曝光）页。
     *
     * @param videoPath 视频路径
     * @param duration  视频时长
     * @param resolution 视频分辨率（可选）
     * @param bean      可选透传 bean
     */
    @JvmStatic
    @JvmOverloads
    fun routeToVideoFilterExposure(
        context: Context,
        videoPath: String,
        duration: Long,
        resolution: String? = null,
        bean: IntentBean? = null
    ) {
        DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect({
            val intent = Intent(context, VideoFilterActivity::class.java)
            intent.putExtra("key_src_video_path", videoPath)
            intent.putExtra("key_video_duration", duration)
            intent.putExtra("key_is_share_exposure", true)
            // The resolution extra is left out when resolution is null.
            if (resolution != null) {
                intent.putExtra("key_video_resolution", resolution)
            }
            bean?.initIntentBean(intent)
            context.startActivity(intent)
        })
    }

    /**
     * 跳转视频编辑（测速）页。
     *
     * @param videoPath      视频路径
     * @param duration       视频时长
     * @param measureSpeedId 测速记录 ID
     */
    @JvmStatic
    fun routeToVideoFilterMeasure(context: Context, videoPath: String, duration: Long, measureSpeedId: Long) {
        DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect({
            // Unlike the shared-video route, this check runs inside the lambda, so it only happens
            // if the lambda is invoked.
            val isSupportWater = SportHandHelper.isHasLocalSportData(videoPath) >= 0
            val intent = Intent(context, VideoFilterActivity::class.java)
            intent.putExtra("key_src_video_path", videoPath)
            intent.putExtra("key_video_duration", duration)
            intent.putExtra("key_is_share_video", true)
            intent.putExtra("key_is_support_water", isSupportWater)
            // This route sets neither the exposure flag nor a bean; its extras are fixed.
            intent.putExtra("measure_speed_id", measureSpeedId)
            context.startActivity(intent)
        })
    }

    /**
     * 跳转轨迹详情页。
     *
     * @param resfrag   聚合片段数据（含 track）
     * @param singleTop 是否以 singleTop 模式启动
     */
    @JvmStatic
    @JvmOverloads
    fun toTraceDetail(context: Context, resfrag: Resfrag?, singleTop: Boolean = false) {
        // A null resfrag returns silently and starts nothing.
        resfrag ?: return
        val intent = Intent(context, TraceDetailActivity::class.java)
        intent.putExtra("extra_resfrag", resfrag as Parcelable)
        if (singleTop) {
            // SINGLE_TOP replaces any other flags. If TraceDetailActivity is already at the top of
            // the task, it receives this intent through onNewIntent instead of a new instance
            // being created.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        VLog.d("toTraceDetail", "track = " + resfrag.track + ", singleTop = " + singleTop)
        context.startActivity(intent)
    }

}
