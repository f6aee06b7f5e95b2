package com.bririrex.app.sdk.player.fisheye.transition

import com.bririrex.app.sdk.player.fisheye.TransitionType

/**
 * 定义转场效果接口
 */
interface ITransition {
    /**
     * Lookup key in TransitionManager; two implementations with one type cannot coexist.
     */
    val type: TransitionType
    /**
     * 返回 Fragment Shader 的片段逻辑
     * 可用的变量:
     * - uv: vec2, 当前像素的纹理坐标
     * - uProgress: float, 转场进度
     * - sampleTexture1(vec2 uv): 采样当前帧
     * - sampleTexture2(vec2 uv): 采样下一帧
     */
    fun getShaderLogic(): String
}
