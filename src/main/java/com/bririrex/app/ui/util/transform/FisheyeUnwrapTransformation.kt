/*
 * Glide bitmap transformation that unwraps a fisheye image through FisheyeThumb.render, using the
 * 360 mode, install site and squeezed-source flag. Those three fields are its whole identity:
 * equals, hashCode and updateDiskCacheKey all derive from them. This keeps Glide's memory and disk
 * caches from mixing results made with different settings.
 */
package com.bririrex.app.ui.util.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bririrex.app.sdk.contast.Mode360
import com.bririrex.app.ui.util.FisheyeThumb
import java.security.MessageDigest
import kotlin.jvm.JvmOverloads

class FisheyeUnwrapTransformation @JvmOverloads constructor(
    val mode: Mode360,
    val installSite: Int,
    val squeezedSource: Boolean = false,
) : BitmapTransformation() {

    companion object {
        private const val ID = "com.bririrex.app.ui.util.transform.FisheyeUnwrapTransformation."
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = FisheyeThumb.render(toTransform, mode, installSite, squeezedSource)
        // When render yields null, Glide receives the untransformed input bitmap instead.
        return result ?: toTransform
    }

    override fun equals(other: Any?): Boolean {
        return other is FisheyeUnwrapTransformation
            && other.mode == mode
            && other.installSite == installSite
            && other.squeezedSource == squeezedSource
    }

    override fun hashCode(): Int {
        var r = 1152482206 + mode.value
        r = r * 31 + installSite
        r = r * 31 + squeezedSource.hashCode()
        return r
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For example, mode value 2, site 1 and no squeezing append "2_1_false" to the fixed
        // prefix.
        val id = ID + "${mode.value}_${installSite}_${squeezedSource}"
        messageDigest.update(id.toByteArray(Key.CHARSET))
    }

}
