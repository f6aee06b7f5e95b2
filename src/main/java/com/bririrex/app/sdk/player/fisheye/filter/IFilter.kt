package com.bririrex.app.sdk.player.fisheye.filter

import com.bririrex.app.sdk.player.fisheye.FilterType

/**
 * Filter contract: the snippet must only read and assign the named color variable and the
 * coordinates the enclosing shader provides.
 */
interface IFilter {
    val type: FilterType
    /**
     * 返回 Fragment Shader 的片段逻辑
     * 可用的变量:
     * - colorVariableName: 当前的颜色变量名 (例如 color)
     * - vTextureCoord: 纹理坐标 (vec2) (当前片段的纹理坐标)
     */
    fun getFragmentShaderLogic(colorVariableName: String): String
}
