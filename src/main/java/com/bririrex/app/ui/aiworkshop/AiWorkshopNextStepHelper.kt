/*
 * Opens the AI workshop video filter screen for a chosen template, passing along the video path
 * and a total duration resolved beforehand.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.sdk.bz.video.VideoOperateService
import com.bririrex.app.ui.activity.VideoFilterActivity
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate

/**
 * AI 工坊模板进入视频筛选的入口。
 */
object AiWorkshopNextStepHelper {

    @JvmStatic
    fun resolveVideoDuration(video: VVideo?, videoPath: String): Long {
        // Uses the duration read from the path first, then video.duration, then 0L; a value counts
        // only if it lies in 1..Int.MAX_VALUE. For example, a path reading of 0 and video.duration
        // of 5000 give 5000.
        return (VideoOperateService.getVideoDuration(videoPath)
            .takeIf { it in 1..Int.MAX_VALUE }
            ?: video?.duration?.takeIf { it in 1..Int.MAX_VALUE }
            ?: 0L)
    }

    @JvmStatic
    fun start(context: Context, template: AiTemplate, video: VVideo?, videoPath: String) {
        val durationTotal = resolveVideoDuration(video, videoPath)
        VideoFilterActivity.startAiWorkshop(
            context,
            template,
            videoPath,
            durationTotal,
        )
    }
}
