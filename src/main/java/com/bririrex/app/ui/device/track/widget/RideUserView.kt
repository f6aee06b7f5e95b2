/*
 * Fills a ride summary header with the signed-in user's avatar and display name. When a track bean
 * is given, it also shows a line that joins the track's start date with a ride-type label. The
 * binding is inflated once and attached to this view, so updateViewWithBean can be called again to
 * refresh the same child views.
 */
package com.bririrex.app.ui.device.track.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant
import com.bririrex.app.sdk.utils.RemoteUtils
import com.bririrex.app.sdk.utils.StringUtils
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PartRideUserBinding

class RideUserView : FrameLayout {

    /**
     * This initializer runs after the superclass constructor, so context is already set when the
     * layout is inflated.
     */
    private var binding: PartRideUserBinding = PartRideUserBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun updateViewWithBean(trackDetailNewBean: TrackDetailNewBean?) {

        val localUser = AppLib.getInstance().userMgr.getUser()
        val coverPath = localUser.coverPath
        // The avatar is set only for a non-empty cover path. Otherwise the image view keeps
        // whatever it already shows.
        if (!coverPath.isNullOrEmpty()) {
            binding.ivPersonalHeadImg.setDefaultImageResId(R.drawable.user_img_unknown_user)
            binding.ivPersonalHeadImg.setImageUrl(RemoteUtils.getImgDownUrls(coverPath))
        }

        val name = StringUtils.getAnonymousName(localUser.showNickName, localUser.id)
        binding.tvUsername.text = name
        // The user name is refreshed even without a bean. A null bean leaves the device info text
        // unchanged.
        if (null == trackDetailNewBean) return
        val isBicycle = trackDetailNewBean.type == TrackConstant.PiRideType.TYPE_BICYCLE

        // The yyyy/MM/dd date is followed directly by the label, with no separator. Any type other
        // than TYPE_BICYCLE gets the motorcycle label.
        val rideTypeInfo = "${
            TimeUtils.format(trackDetailNewBean.startTime, "yyyy/MM/dd")
        }${context.getString(if (isBicycle) R.string.outdoor_cycling else R.string.outdoor_motorcycle_ride)}"
        binding.tvUserDevInfo.text = rideTypeInfo

    }

}
