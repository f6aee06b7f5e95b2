/*
 * Shows a new-firmware banner for a device until the user dismisses that particular version.
 * updateView looks up update info from the update manager and checks a stored per-device,
 * per-version flag. It hides the view when there is no update or the flag is set. Otherwise the
 * click action and text colours depend on whether the device's SD card can take the install.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.router.device.DeviceIntents
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R

class NewVersionPromptAreaLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePromptAreaLayout(context, attrs, defStyleAttr) {

    fun updateView(device: Device) {

        val deviceUpdateInfo = AppLib.getInstance().updateMgr.findDeviceUpdateInfo(device)
        if (deviceUpdateInfo != null) {
            // The flag key combines devUuid and the update version, so dismissing one version does
            // not suppress a later one.
            val versionBooleanParams =
                VParams.getDeviceVersionBooleanParams(device.devUuid, deviceUpdateInfo.version)
            // An unset flag reads as false, so the banner shows.
            if (VParams.getParam(versionBooleanParams, false) != true) {
                visibility = View.VISIBLE
                binding.tvTitle.text = context.getString(R.string.find_device_version)
                binding.tvDes.text = context.getString(R.string.click_to_update)
                // Close stores the dismissal flag and posts message 143424 without hiding the view
                // itself; the stored flag makes the next updateView hide it.
                binding.ivClose.setOnClickListener {
                    VParams.putParam(versionBooleanParams, true)
                    AppLib.getInstance().devMgr.notifyMessage(
                        143424, null
                    )
                }
                binding.ivImage.setImageResource(R.drawable.ic_device_new_version)


                // Both branches set the title and description colours, so a reused view never
                // keeps the other branch's colours.
                if (device.isSdCardCanInstall) {
                    binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black_full))
                    binding.tvDes.setTextColor(ContextCompat.getColor(context, R.color.black_70))
                    setOnClickListener {
                        DeviceKtIntents.routeToDeviceUpdateDetail(
                            context, device.devUuid, device.bssid
                        )
                    }
                } else {
                    binding.tvTitle.setTextColor(
                        ContextCompat.getColor(context, R.color.black_d1_half)
                    )
                    binding.tvDes.setTextColor(
                        ContextCompat.getColor(context, R.color.black_d1_half)
                    )
                    setOnClickListener {

                        // Only one action is passed. It routes to the camera storage settings
                        // instead of the update detail.
                        XPopupCommonUtils.showConfirm(
                            context,
                            context.getString(R.string.can_not_update),
                            context.getString(R.string.can_not_update_content),
                            context.getString(R.string.dialog_device_exception_confirm),
                            context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                            {
                                DeviceIntents.routeToCameraStorageSetting(context, device)
                            }
                        )
                    }

                }

            } else {
                visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }
}
