package com.bririrex.app.sdk.player.fisheye

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Logo 配置，可以加载自定义图片作为 Logo
 *
 * @param bitmap Logo Bitmap 对象
 * @param resId Logo 资源ID
 * @param path Logo 路径
 */
data class LogoConfig @JvmOverloads constructor(
    @Transient
    var bitmap: Bitmap? = null,
    var resId: Int = 0,
    var path: String? = null,
) : Serializable
