package com.bririrex.app.ui.util

/**
 * 图片裁剪用途: 头像(正方形)或个人页背景
 */
enum class CropType {
    AVATAR,
    ME_BG,
}
