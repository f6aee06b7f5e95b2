/*
 * Shares a story to WeChat as a mini-program card whose path holds the story id and a server id.
 * shareToWechat first checks that WeChat is installed, builds the card on the calling thread, then
 * on an IO coroutine loads the cover from a URL or file, shrinks it into thumbnail bytes, and
 * sends the request through the WeChat API. The nested ServerId and MiniProgramType annotations
 * restrict the integer values used in the path and for the mini-program type.
 */
package com.bririrex.app.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.IntDef
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.bririrex.app.sdk.bz.cloud.CloudService
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler
import com.bririrex.vcameraclient.R
import java.io.ByteArrayOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ShareKtUtils {

    @JvmStatic
    @JvmOverloads
    fun shareToWechat(
        context: Context,
        storyId: Long,
        storyDes: String = "",
        coverSrcPath: String = "",
        onShareListener: ShareThirdPlatformHandler.OnShareListener
    ) {
        val wechatUtil = WechatUtil()
        // Error code 2 tells the listener that WeChat is not installed; nothing else runs.
        if (!wechatUtil.isWxInstalled()) {
            onShareListener.onError(2, Throwable("Uninstalled"))
            return
        }
        // The serverId query value is chosen by CloudService.isTest.matchTrue between
        // ServerId.TEST (1) and ServerId.RELEASE (0).
        val path = "pages/beltetix/story-detail/index?storyId=" + storyId + "&serverId=" + CloudService.isTest.matchTrue(
            ServerId.TEST,
            ServerId.RELEASE
        )

        val miniProgram = WXMiniProgramObject().apply {
            this.path = path
            this.userName = "MINI_PROGRAM_ORIGINAL_ID"
            this.webpageUrl = "https://www.vendor.example"
            this.miniprogramType = MiniProgramType.RELEASE
        }
        val mmsg = WXMediaMessage(miniProgram).apply {
            title = storyDes
            description = "示例相机.在路上"
        }
        // Only the application context is used inside the coroutine, so the caller's context is
        // not held while the cover loads.
        val appContext = context.applicationContext
        MainScope().launch(Dispatchers.IO) {// 放后台线程
            var storyThumbBytes: ByteArray? = null
            if (coverSrcPath.isNotEmpty()) {
                val bs = ByteArrayOutputStream()
                val coverBm = if (coverSrcPath.startsWith("http://")
                    || coverSrcPath.startsWith("https://")
                ) {
                    try {
                        URL(coverSrcPath).openStream().use { input ->
                            return@use BitmapFactory.decodeStream(input)
                        }
                    } catch (e: Exception) {
                        // A load failure reports code 0 to the listener, but the share still goes
                        // on with the fallback thumbnail below.
                        onShareListener.onError(0, e)
                        null
                    }
                } else {
                    try {
                        BitmapFactory.decodeFile(coverSrcPath)
                    } catch (e: Exception) {
                        onShareListener.onError(0, e)
                        null
                    }
                }
                // The thumbnail byte limit used here is 32768. The first pass encodes a 200x160
                // PNG, then the loop re-encodes as JPEG at quality 70, 60, down to 10, stopping
                // once the bytes fit, so there are at most seven JPEG tries.
                coverBm?.also { bitmap ->
                    val thumb = Bitmap.createScaledBitmap(bitmap, 200, 160, true)
                    thumb.compress(Bitmap.CompressFormat.PNG, 80, bs)
                    storyThumbBytes = bs.toByteArray()
                    // 如果压缩后,重新尝试压缩
                    var size = 80
                    while (storyThumbBytes != null
                        && storyThumbBytes!!.size > 32768
                        && size > 10
                    ) {
                        bs.reset()
                        size -= 10
                        thumb.compress(Bitmap.CompressFormat.JPEG, size, bs)
                        storyThumbBytes = bs.toByteArray()
                    }
                    // 如果压缩后,仍大于32k, 进一步缩小缩略图尺寸, 重新,尝试压缩
                    if (storyThumbBytes != null
                        && storyThumbBytes!!.size > 32768
                    ) {
                        bs.reset()
                        // As a last resort the cover is rescaled to 100x80 at JPEG quality 50, and
                        // that result is used whatever its size.
                        val thumb2 = Bitmap.createScaledBitmap(bitmap, 100, 80, true)
                        thumb2.compress(Bitmap.CompressFormat.JPEG, 50, bs)
                        storyThumbBytes = bs.toByteArray()
                        thumb2.recycle()
                    }
                    bitmap.recycle()
                    thumb.recycle()


                }
            }
            // No cover path, a failed load, or an undecodable file all fall back to a 50x50 PNG of
            // the launcher icon.
            if (storyThumbBytes == null) {
                val thumb = BitmapFactory.decodeResource(
                    appContext.resources,
                    R.drawable.ic_launcher
                )
                val bs = ByteArrayOutputStream()
                val thumbBmp = Bitmap.createScaledBitmap(thumb, 50, 50, true)
                thumbBmp.compress(Bitmap.CompressFormat.PNG, 50, bs)
                thumb.recycle()
                thumbBmp.recycle()
                storyThumbBytes = bs.toByteArray()
            }
            mmsg.thumbData = storyThumbBytes

            val req = SendMessageToWX.Req().apply {
                transaction = ""
                scene = 0
                message = mmsg
            }

            // The request is sent with the app id from resources, after thumbData is set on the
            // message.
            WXAPIFactory.createWXAPI(
                appContext,
                appContext.getString(R.string.vyou_wechat_app_id),
                true
            ).sendReq(req)
        }

    }

    /**
     * Integer values for the serverId query parameter in the mini-program path.
     */
    @IntDef(
        ServerId.RELEASE,
        ServerId.TEST
    )
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ServerId {
        companion object {
            const val RELEASE = 0

            // 测试
            const val TEST = 1
        }
    }

    /**
     * Integer values accepted for the mini-program type; the share uses RELEASE.
     */
    @IntDef(MiniProgramType.RELEASE, MiniProgramType.TEST, MiniProgramType.PREVIEW)
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class MiniProgramType {
        companion object {
            /**
             * 正式版
             */
            const val RELEASE: Int = 0

            /**
             * 开发版
             */
            const val TEST: Int = 1

            /**
             * 体验版
             */
            const val PREVIEW: Int = 2
        }
    }
}
