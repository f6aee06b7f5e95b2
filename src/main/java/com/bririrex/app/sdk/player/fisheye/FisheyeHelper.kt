/*
 * Turns an install site number into fisheye settings, in one of two ways: by writing fields of a
 * VideoClip chosen by UnwrapMode, or by calling setters on a live view chosen by its runtime
 * class. Both use the same values: site 0 gives offsets 95/180, site 1 flips horizontally with
 * 0/-8, site 2 gives 84/-30 and any other site 0/0. For FB, site 2 flips horizontally with zero
 * tilt, and for LR, site 2 flips both axes. Only the clip path sets FB scale, and only the view
 * path turns on sensor rotation. Site defaults to 2.
 */
package com.bririrex.app.sdk.player.fisheye

import android.view.SurfaceView

/**
 * 鱼眼视图辅助类
 * 提供便捷方法来设置鱼眼参数
 */
class FisheyeHelper {
    companion object {
        /**
         * 应用安装位置配置到鱼眼视图
         * 根据 UnwrapMode 分别设置对应的参数
         *
         * @param clip 视频剪辑
         * @param unwrapMode 解折模式
         * @param installSite 安装位置
         */
        @JvmStatic
        fun applyInstallSiteConfig(clip: VideoClip, unwrapMode: UnwrapMode, installSite: Int = 2) {
            // 根据 UnwrapMode 选择不同的参数配置
            when (unwrapMode) {
                // Scale is set for every install site, but flip and tilt only for site 2, so at
                // any other site the clip keeps its earlier flip and tilt values.
                UnwrapMode.FB -> {
                    // FB 模式：设置 scaleX, scaleY，安装位置为 2 时设置翻转和俯仰修正
                    clip.scaleX = 0.78f
                    clip.scaleY = 0.68f
                    if (installSite == 2) {
                        clip.flipHorizontal = true
                        clip.flipVertical = false
                        clip.tiltCorrection = 0f
                    }
                }

                // Any site other than 2 leaves the clip's flip flags as they were.
                UnwrapMode.LR -> {
                    // LR 模式：设置 flipHorizontal, flipVertical
                    if (installSite == 2) {
                        clip.flipHorizontal = true
                        clip.flipVertical = true
                    }
                }

                // Every site yields a config, so the clip's orientationConfig is always
                // overwritten; for example, site 2 gives baseX 84 and baseY -30.
                UnwrapMode.SPHERICAL -> {
                    // SPHERICAL 模式：设置方向配置
                    val orientationConfig = when (installSite) {

                        0 -> OrientationConfig(
                            baseX = 95f,
                            baseY = 180f,
                            installSite = installSite
                        )

                        // As a side effect, this branch sets the clip's flips before its last
                        // expression, the config, becomes the result.
                        1 -> {
                            // 设置翻转
                            clip.flipHorizontal = true
                            clip.flipVertical = false
                            OrientationConfig(
                                baseX = 0f,
                                baseY = -8f,
                                installSite = installSite
                            )
                        }

                        2 -> OrientationConfig(
                            baseX = 84f,
                            baseY = -30f,
                            installSite = installSite
                        )

                        else -> OrientationConfig(
                            baseX = 0f,
                            baseY = 0f,
                            installSite = installSite
                        )
                    }
                    clip.orientationConfig = orientationConfig
                }

                else -> {}
            }
        }

        /**
         * 同步安装位置到鱼眼视图
         * 根据 SurfaceView 的实际类型调用对应的方法
         *
         * 对于不同的视图类型：
         * - FB 视图：设置渲染翻转和俯仰修正（FB 模式不使用 OrientationConfig）
         * - LR 视图：设置渲染翻转（LR 模式不使用 OrientationConfig）
         * - Spherical 视图：设置方向和陀螺仪
         *
         * @param newView SurfaceView 对象
         * @param installSite 安装位置
         */
        @JvmStatic
        @JvmOverloads
        fun setInstallSiteAngel(newView: SurfaceView, installSite: Int = 2) {
            // Picks the branch by runtime type; a SurfaceView of any other class is left
            // unchanged, and @JvmOverloads gives Java a one-argument form with site 2.
            when (newView) {
                is FisheyeFBView -> {
                    // FB 视图：FB 模式忽略 OrientationConfig
                    // 直接设置渲染翻转参数，不设置方向
                    if (installSite == 2) {
                        // Matches the FB clip settings for site 2 but sets no scale, so the view
                        // keeps whatever scale it already has.
                        newView.setRenderFlip(true, false)
                        newView.setRenderCorrection(0f)
                    }
                }

                is FisheyeLRView -> {
                    // LR 视图：LR 模式忽略 OrientationConfig
                    // 直接设置渲染翻转参数，不设置方向
                    if (installSite == 2) {
                        newView.setRenderFlip(true, true)
                    }
                }

                is FisheyeSphericalView -> {
                    // Sensor rotation is enabled for every install site, before the offsets are
                    // applied.
                    newView.setUseSensorRotation(true)
                    // Spherical 视图：需要设置方向参数
                    val (xOffset, yOffset) = when (installSite) {
                        0 -> 95f to 180f

                        1 -> {
                            // 设置翻转
                            newView.setRenderFlip(true, false)
                            // The flip is applied to the view first, then this branch yields the
                            // site 1 offsets.
                            0f to -8f
                        }

                        2 -> 84f to -30f
                        else -> 0f to 0f
                    }
                    // The site number is passed along with the offsets, so the view gets it as
                    // well.
                    newView.setOrientation(xOffset, yOffset, installSite)
                }
            }
        }
    }
}
