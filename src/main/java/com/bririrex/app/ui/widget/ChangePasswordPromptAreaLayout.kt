/*
 * Shows the card only while the device's stored password equals the default and the per-device
 * "never show" flag is unset; otherwise the card is hidden and its content is left as it was.
 * Closing the card stores that flag under a key built from the device uuid, so later updateView
 * calls for the same device keep it hidden. Tapping the card opens the password change screen for
 * that device.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.vcameraclient.R

/**
 * Prompt card asking to change the device's login password while it is still the factory one
 * ("admin"), until the user closes it for this device ("device_never_show_change_pwd").
 */
class ChangePasswordPromptAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePromptAreaLayout(context, attrs, defStyleAttr) {

    fun updateView(device: Device) {
        val uuid = device.devUuid
        // A stored value that is missing or is not a Boolean counts as not closed.
        val closed = VParams.getParam(VParams.getDeviceBooleanParams(uuid, VParams.DEVICE_NEVER_SHOW_CHANGE_PWD), false) as? Boolean ?: false
        visibility = if (!closed && DEFAULT_PWD == device.userPwd) VISIBLE else GONE
        if (visibility != VISIBLE) {
            return
        }
        binding.ivImage.setImageResource(R.drawable.hicar_pwd)
        binding.tvTitle.text = context.getString(R.string.prompt_change_device_pwd_title)
        binding.tvDes.visibility = VISIBLE
        binding.tvDes.text = context.getString(R.string.prompt_change_device_pwd_des)
        binding.ivClose.setOnClickListener {
            VParams.putParam(VParams.getDeviceBooleanParams(uuid, VParams.DEVICE_NEVER_SHOW_CHANGE_PWD), true)
            visibility = GONE
        }
        setOnClickListener {
            // A null bssid is passed on as an empty string.
            DeviceKtIntents.routeToDeviceModifyPassword(context, uuid, device.bssid ?: "")
        }
    }

    private companion object {
        const val DEFAULT_PWD = "admin"
    }
}
