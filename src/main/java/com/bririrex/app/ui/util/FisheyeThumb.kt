/*
 * Decides whether a media file or device frame holds fisheye panoramic content, picks an install
 * site for it, and then either builds a Glide transformation or renders an unwrapped bitmap
 * directly. Detection feeds the transformation lookup, which pairs the requested mode with the
 * resolved install site. A null transformation means the image is shown unchanged. The view's
 * original ScaleType is stored once in a view tag, so later loads that don't unwrap can put it
 * back.
 */
package com.bririrex.app.ui.util

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.contast.Mode360
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper
import com.bririrex.app.sdk.player.fisheye.ScaleConfig
import com.bririrex.app.sdk.player.fisheye.ScaleMode
import com.bririrex.app.sdk.player.fisheye.UnwrapMode
import com.bririrex.app.sdk.player.fisheye.VideoClip
import com.bririrex.app.sdk.utils.FisheyeImgChecker
import com.bririrex.app.ui.util.transform.FisheyeUnwrapTransformation
import com.bririrex.vcameraclient.R
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 鱼眼缩略图统一处理入口。
 *
 * **判定**（[is360Media]）：媒体标记为鱼眼（isFishEye / sensorType == 3）时视为全景媒体；
 * sensorType 为 0 时按所属设备判断，无所属设备且无 bssid 时按会话设备判断。平面拍摄一律按普通图处理。
 *
 * **解析顺序**（[resolveInstallSite]）：所属设备的 [Device.fishEyeInstallSite] → 会话鱼眼设备 →
 * 媒体侧安装位 → 默认 2。
 *
 * **加载**（[into]/[transformationFor]）：经 Glide 加载，需要展开时套用 [FisheyeUnwrapTransformation]。
 *
 * **渲染**（[render]/[renderDeviceFrame]）：按 [Mode360LayoutRatios] 的容器宽高比输出展开后的 bitmap。
 */
object FisheyeThumb {

    /** 鱼眼展开渲染宽度（px）。 */
    const val RENDER_WIDTH = 1280

    /**
     * 根据 [mode] 构造 [VideoClip]：按 [installSite] 配置展开，缩放 ORIGINAL。
     */
    @JvmOverloads
    @JvmStatic
    fun buildClip(mode: Mode360, installSite: Int, path: String = ""): VideoClip {
        // The install-site config is applied with the same unwrap mode just stored on the clip.
        // The scale config uses the content ratio, while the rendered bitmap height uses the
        // container ratio in outHeightOf.
        val clip = VideoClip(path)
        val unwrapMode = toUnwrapMode(mode)
        clip.unwrapMode = unwrapMode
        FisheyeHelper.applyInstallSiteConfig(clip, unwrapMode, installSite)
        clip.scaleConfig =
            ScaleConfig(
                ScaleMode.ORIGINAL,
                Mode360LayoutRatios.getContentRatio(mode),
            )
        return clip
    }

    /** [Mode360] 到展开模式的映射；其余模式按 NORMAL。 */
    @JvmStatic
    fun toUnwrapMode(mode: Mode360?): UnwrapMode = when (mode) {
        // The else branch covers null, FISHEYE_VIEW and every other Mode360 value, all of which
        // map to NORMAL.
        Mode360.VR_VIEW -> UnwrapMode.SPHERICAL
        Mode360.LR_STITCH_VIEW -> UnwrapMode.LR
        Mode360.FB_STITCH_VIEW -> UnwrapMode.FB
        else -> UnwrapMode.NORMAL
    }

    /**
     * 在 [view] 中加载 [srcPath]：是 360 媒体时按 [mode] 用鱼眼展开转换，
     * 否则按 [normalScaleType] 显示。
     *
     * @param normalScaleType 非 360 时的显示方式；null 表示恢复 [view] 原 ScaleType。
     */
    @JvmOverloads
    @JvmStatic
    fun into(
        view: ImageView, srcPath: String?, file: VBaseFile?, mode: Mode360? = Mode360.FISHEYE_VIEW,
        normalScaleType: ImageView.ScaleType? = null,
    ) = load(view, srcPath, transformationFor(file, mode), normalScaleType)

    /**
     * Same as the first overload, except that ownerDevice can decide both detection and install
     * site when the media itself carries no fisheye mark.
     */
    @JvmOverloads
    @JvmStatic
    fun into(
        view: ImageView,
        srcPath: String?,
        file: VBaseFile?,
        ownerDevice: Device?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
        normalScaleType: ImageView.ScaleType? = null,
    ) = load(view, srcPath, transformationFor(file, ownerDevice, mode), normalScaleType)

    /** 设备模式加载：按设备安装位展开。 */
    @JvmOverloads
    @JvmStatic
    fun into(
        view: ImageView,
        srcPath: String?,
        device: Device?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
        normalScaleType: ImageView.ScaleType? = null,
    ) = load(view, srcPath, transformationFor(device, mode), normalScaleType)

    /**
     * Checks run in a fixed priority. A flat capture always wins. Then a fisheye mark in the
     * metadata wins. A sensorType other than 0 or 3 means not 360. For unmarked sensorType-0
     * media, the media's own device decides first, and ownerDevice is consulted only when there is
     * no media device and no bssid.
     */
    @JvmStatic
    fun is360Media(file: VBaseFile?, ownerDevice: Device?): Boolean {
        if (file == null) return false

        if (file.isFlatCapture) return false

        val meta360 = file.isFishEye || file.sensorType == 3
        // The result is discarded and any exception is swallowed. isFlatCapture is read again
        // after this call, before the metadata result is used.
        runCatching { file.isFishEyeFile() }
        if (file.isFlatCapture) return false
        if (meta360) return true

        // For example, sensorType 3 has already returned true above, so a value such as 1 or 2
        // returns false here.
        if (file.sensorType != 0) return false

        val mediaDevice = resolveMediaDevice(file)
        if (mediaDevice != null) return isFishEyeDevice(mediaDevice)
        // A recorded bssid whose device can't be resolved is treated as not 360, rather than
        // falling back to ownerDevice.
        if (!file.deviceBssid.isNullOrBlank()) return false
        return isFishEyeDevice(ownerDevice)
    }

    /** 媒体归属的设备；获取失败时为 null。 */
    private fun resolveMediaDevice(file: VBaseFile?): Device? {
        if (file == null) return null
        // A failing device getter yields null, so the caller falls through to the bssid and
        // owner-device checks.
        return runCatching { file.device }.getOrNull()
    }

    /**
     * Uses the same rule as media metadata: the fisheye flag, or sensorType 3.
     */
    private fun isFishEyeDevice(device: Device?): Boolean =
        device != null && (device.isFishEye || device.sensorType == 3)

    /**
     * 是否需要走鱼眼展开：全景媒体且 [mode] 非空、非 FISHEYE_VIEW。
     */
    @JvmOverloads
    @JvmStatic
    fun needUnwrap(file: VBaseFile?, mode: Mode360? = Mode360.FISHEYE_VIEW): Boolean {
        // Passes no owner device, so unmarked sensorType-0 media with neither a media device nor a
        // bssid is false here. An into call given an ownerDevice could still unwrap the same
        // media.
        if (!is360Media(file, null)) return false
        return mode != null && mode != Mode360.FISHEYE_VIEW
    }

    /**
     * Unlike the media version, this one has no flat-capture check; the device flag alone decides.
     */
    @JvmOverloads
    @JvmStatic
    fun needUnwrap(device: Device?, mode: Mode360? = Mode360.FISHEYE_VIEW): Boolean =
        device != null && mode != null && mode != Mode360.FISHEYE_VIEW && isFishEyeDevice(device)

    /**
     * 渲染输出高度（px）：宽度×容器宽高比，最小为 2。
     */
    @JvmStatic
    fun outHeightOf(mode: Mode360, width: Int): Int =
        max(2, (width * Mode360LayoutRatios.getContainerRatio(mode)).roundToInt())

    /** 解析安装位：优先媒体所属设备，其次会话鱼眼设备，再回退媒体侧记录与默认值 2。 */
    @JvmStatic
    fun resolveInstallSite(file: VBaseFile?, ownerDevice: Device?): Int {
        // The media device's install site is returned even when that device is not itself a
        // fisheye device.
        val mediaDevice = resolveMediaDevice(file)
        if (mediaDevice != null) return mediaDevice.fishEyeInstallSite
        // ownerDevice is non-null here, because isFishEyeDevice returns false for null.
        if (isFishEyeDevice(ownerDevice)) return ownerDevice!!.fishEyeInstallSite
        // The media-side install site is read only when the media counts as 360 without an owner
        // device; otherwise the default 2 is used.
        return if (file != null && is360Media(file, null)) file.getFishEyeInstallSite()
        else 2
    }

    /**
     * 按 [file] 的展开变换渲染 [src]；无需展开时原样返回。
     */
    @JvmOverloads
    @JvmStatic
    fun render(
        src: Bitmap?,
        file: VBaseFile?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
    ): Bitmap? {
        if (src == null) return src
        // A null transformation means no unwrap is needed. Otherwise its mode and install site are
        // handed to the bitmap renderer.
        val transformation = transformationFor(file, null, mode) ?: return src
        return render(src, transformation.mode, transformation.installSite)
    }

    @JvmOverloads
    @JvmStatic
    fun render(
        src: Bitmap?,
        file: VBaseFile?,
        ownerDevice: Device?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
    ): Bitmap? {
        if (src == null) return null
        val transformation = transformationFor(file, ownerDevice, mode) ?: return src
        return render(src, transformation.mode, transformation.installSite)
    }

    /**
     * 鱼眼展开渲染，输出宽 [RENDER_WIDTH]。[squeezedSource] 为 true 时不跳过普通尺寸图；渲染失败时返回 [src]。
     */
    @JvmOverloads
    @JvmStatic
    fun render(
        src: Bitmap,
        mode: Mode360,
        installSite: Int,
        squeezedSource: Boolean = false,
    ): Bitmap? {
        // A recycled source or the raw fisheye mode returns the input untouched.
        if (mode == Mode360.FISHEYE_VIEW || src.isRecycled) return src
        // 普通尺寸图（非鱼眼）跳过渲染，原样返回
        if (!squeezedSource && FisheyeImgChecker.isPlainSized(src.width, src.height)) return src
        // The path is empty because the source here is an in-memory bitmap.
        val clip = buildClip(mode, installSite, "")
        val outWidth = RENDER_WIDTH
        // For example, with width 1280 and a container ratio of 0.5 the height is 640. A ratio
        // that rounds to below 2 px still gives 2.
        val outHeight = outHeightOf(mode, outWidth)
        // When the renderer returns null, the caller gets the original bitmap back.
        return renderClip(src, clip, outWidth, outHeight) ?: src
    }

    /**
     * Delegates without any mode, recycled-bitmap or plain-size check; the caller supplies the
     * clip and output size.
     */
    @JvmStatic
    fun renderClip(src: Bitmap, clip: VideoClip, outWidth: Int, outHeight: Int): Bitmap? =
        FisheyeThumbRenderer.render(src, clip, outWidth, outHeight)

    /**
     * 设备帧渲染：设备需要展开时按设备安装位渲染，否则原样返回。
     */
    @JvmOverloads
    @JvmStatic
    fun renderDeviceFrame(
        src: Bitmap?,
        device: Device?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
    ): Bitmap? {
        if (src == null || !needUnwrap(device, mode)) return src
        // squeezedSource is true, so device frames are unwrapped even when their dimensions look
        // plain-sized. Both non-null assertions hold because needUnwrap returned true.
        return render(src, mode!!, device!!.fishEyeInstallSite, true)
    }

    /**
     * 解析展开变换。非 360 媒体或无需展开时返回 null。
     */
    @JvmOverloads
    @JvmStatic
    fun transformationFor(
        file: VBaseFile?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
    ): FisheyeUnwrapTransformation? = transformationFor(file, null, mode)

    @JvmOverloads
    @JvmStatic
    fun transformationFor(
        file: VBaseFile?,
        ownerDevice: Device?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
    ): FisheyeUnwrapTransformation? {
        // A null or FISHEYE_VIEW mode short-circuits before any detection work or device lookup.
        if (mode == null || mode == Mode360.FISHEYE_VIEW || !is360Media(file, ownerDevice)) return null
        return FisheyeUnwrapTransformation(mode, resolveInstallSite(file, ownerDevice))
    }

    /**
     * 设备预览：无本地媒体记录，需要展开时按设备安装位展开。
     */
    @JvmOverloads
    @JvmStatic
    fun transformationFor(
        device: Device?,
        mode: Mode360? = Mode360.FISHEYE_VIEW,
    ): FisheyeUnwrapTransformation? {
        if (!needUnwrap(device, mode)) return null
        return FisheyeUnwrapTransformation(mode!!, device!!.fishEyeInstallSite)
    }

    /**
     * [srcPath] 为设备端原图缩略图时，以源标记 true 重建 [transformation]；否则原样返回。
     */
    @JvmStatic
    fun withSource(transformation: FisheyeUnwrapTransformation?, srcPath: String?): FisheyeUnwrapTransformation? {
        // Only the source flag changes; the mode and install site are carried over.
        if (transformation == null || !isDeviceRawThumb(srcPath)) return transformation
        return FisheyeUnwrapTransformation(
            transformation.mode, transformation.installSite, true,
        )
    }

    /**
     * 设备端原图缩略图：以 `_thumb.JPG` 结尾（不区分大小写）或位于 [StorageMgr.CACHE_PATH_PB] 下的路径。
     */
    @JvmStatic
    fun isDeviceRawThumb(srcPath: String?): Boolean {
        if (srcPath.isNullOrEmpty()) return false
        // For example, "IMG_0001_thumb.jpg" matches, since case is ignored.
        if (srcPath.endsWith("_thumb.JPG", ignoreCase = true)) return true
        // Any path under the playback cache prefix counts, whatever its file name.
        return srcPath.startsWith(StorageMgr.CACHE_PATH_PB)
    }

    @JvmStatic
    fun isMarked360Media(file: VBaseFile?): Boolean {
        // Reads metadata only: no device fallback, and no isFishEyeFile call.
        if (file == null || file.isFlatCapture) return false
        return file.isFishEye || file.sensorType == 3
    }

    /** 用 Glide 把 [srcPath] 加载进 [view]，需要展开时套用变换。 */
    private fun load(
        view: ImageView, srcPath: String?, transformation: FisheyeUnwrapTransformation?,
        normalScaleType: ImageView.ScaleType?,
    ) {
        val ctx = view.context
        // An unusable context aborts before the view's scale type is touched.
        if (GlideUtils.judgeContextUnavailable(ctx)) return
        val tr = withSource(transformation, srcPath)
        if (tr != null) {
            // The original type is captured before it is overwritten with FIT_CENTER.
            rememberScaleType(view)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            // The override bounds the decoded size before the unwrap transformation runs. RESOURCE
            // caches the transformed result on disk.
            Glide.with(ctx).load(srcPath)
                .override(RENDER_WIDTH, RENDER_WIDTH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(tr).into(view)
        } else {
            if (normalScaleType != null) {
                rememberScaleType(view)
                view.scaleType = normalScaleType
            } else {
                // A view previously used for an unwrapped load gets its original scale type back.
                restoreScaleType(view)
            }
            Glide.with(ctx).load(srcPath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)
        }
    }

    /** 记录 [view] 原 ScaleType，仅首次。 */
    private fun rememberScaleType(view: ImageView) {
        // Recording only once keeps later calls from replacing the original with FIT_CENTER.
        if (view.getTag(R.id.fisheye_thumb_scale_type) == null) {
            view.setTag(R.id.fisheye_thumb_scale_type, view.scaleType)
        }
    }

    /** 恢复记录的 ScaleType；未记录时不变。 */
    private fun restoreScaleType(view: ImageView) {
        // The tag is left in place after restoring, so later remember calls keep the first
        // recorded value.
        val captured = view.getTag(R.id.fisheye_thumb_scale_type) as? ImageView.ScaleType ?: return
        view.scaleType = captured
    }

    /** 按是否展开态设置 ScaleType。 */
    @JvmStatic
    fun applyScaleType(view: ImageView, unwrapped: Boolean) {
        // Uses the same remember-then-FIT_CENTER and restore pair as load.
        if (unwrapped) {
            rememberScaleType(view)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            restoreScaleType(view)
        }
    }
}
