/*
 * Classifies files by extension using fixed lowercase suffix lists, and splits a name at its last
 * dot into a base name and a dot-prefixed suffix. The isImage, isMusic and isVideo checks
 * lowercase the suffix before looking it up, and each call builds a fresh list.
 */
package com.bririrex.app.sdk.extentions

import java.io.File

/**
 * 支持的图片前缀后缀集合，如果要显示更多的，自行修改
 */
fun genImageSuffixList() =
    listOf(
        ".jpg", ".jpeg", ".webp", ".bmp", ".png", ".gif"
    )

/**
 * 用来显示相册的图片 集合
 */
fun genAlbumSupportImageSuffixList() = listOf(
        ".jpg", ".jpeg", ".png", ".gif"
)

/**
 * 支持的视频文件格式
 */
fun genVideoSuffixList() = listOf(
        ".mp4", ".rmvb", ".avi"
    )

/**
 * 常用音频格式
 */
fun genMusicSuffixList() = listOf(
        ".wav", ".mp3", ".aac", ".ogg", ".wma", ".m4a"
)


/**
 * 获取纯文件名
 */
val File.pureName: String
    get() {
        // "archive.tar.gz" gives "archive.tar", and ".gitignore" gives an empty name.
        val index = this.name.lastIndexOf('.')
        return if (index < 0) this.name else this.name.substring(0, index)
    }

/**
 * 获取文件后缀名. 前面会带点.
 */
val File.suffix: String
    get() = if (!this.name.contains(".")) "" else this.name.substring(
        this.name.lastIndexOf("."),
        this.name.length
    )


val File.isImage: Boolean
    get() {
        val endName = genImageSuffixList()
        // ".avi" is only in the video list, so an .avi file is isVideo and not isImage.
        return endName.contains(this.suffix.lowercase())
    }


val File.isMusic: Boolean
    get() {
        val endName = genMusicSuffixList()
        return endName.contains(this.suffix.lowercase())

    }


val File.isVideo: Boolean
    get() {
        val endName = genVideoSuffixList()
        return endName.contains(this.suffix.lowercase())
    }
