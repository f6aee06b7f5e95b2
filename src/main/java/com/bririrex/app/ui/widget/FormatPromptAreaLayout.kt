/*
 * Shows a format-reminder banner when the device's state report asks for it and wires its two
 * actions. updateView sets visibility from the report's isTipsFormat flag and, only when the
 * banner is visible, rebinds its listeners to the given device. Tapping close logs a close/cancel
 * event and hides the banner. Tapping the banner opens a confirmation dialog: one choice launches
 * DeviceSettingNewActivity, and the other logs a format/cancel event and hides the banner.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.ui.activity.DeviceSettingNewActivity
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R

class FormatPromptAreaLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePromptAreaLayout(context, attrs, defStyleAttr) {


    fun updateView(device: Device) {
        // A missing state report counts as false, so the banner is hidden.
        val isTipsFormat = device.params.stateReport?.isTipsFormat ?: false
        visibility = if (isTipsFormat) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Listeners are only replaced while visible; a hidden banner keeps whatever listeners an
        // earlier call attached.
        if (visibility == View.VISIBLE) {
            binding.ivImage.setImageResource(R.drawable.ic_device_format)
            binding.tvDes.visibility = View.GONE
            binding.tvTitle.text = context.getString(R.string.format_remind_title)
            // Closing only hides this view and leaves the device state alone, so the next
            // updateView with isTipsFormat true shows the banner again.
            binding.ivClose.setOnClickListener {
                AppLib.getInstance().reportService.addEvent(
                    CollectionFactory.createCollectionEvent(
                        device.devUuid, CollectionEvent.RegularFormattingOperation(
                            "close",
                            "cancel"
                        )
                    )
                )
                VToast.makeLong(R.string.format_cancel_tips)
                visibility = View.GONE
            }
            setOnClickListener {
                // The dialog is only built inside the callback passed to connAndCallback.
                DeviceConnectUtils.connAndCallback(device) {
                    val content = context.getString(R.string.format_remind_desc)
                    val ok = context.getString(R.string.dialog_device_exception_confirm)
                    val cancel = context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel)
                    // The title is empty. The first lambda launches device settings, and the
                    // second records the cancellation.
                    XPopupCommonUtils.showConfirm(context, "", content, ok, cancel, {
                        // connAndCallback wraps the activity launch again, separately from the one
                        // that opened the dialog.
                        DeviceConnectUtils.connAndCallback(device) {
                            val intent =
                                Intent(context, DeviceSettingNewActivity::class.java)
                            // The extras are taken from device.curOprDev, while the logged events
                            // use device.devUuid.
                            intent.putExtra("devUuid", device.curOprDev.devUuid)
                            intent.putExtra("bssid", device.curOprDev.bssid)
                            intent.putExtra(
                                "key_device_storage", true
                            )
                            intent.putExtra("key_from_format_prompt", true)
                            context.startActivity(intent)
                        }
                    }, {
                        AppLib.getInstance().reportService.addEvent(
                            CollectionFactory.createCollectionEvent(
                                device.devUuid, CollectionEvent.RegularFormattingOperation(
                                    "format",
                                    "cancel"
                                )
                            )
                        )
                        VToast.makeLong(R.string.format_cancel_tips)
                        visibility = View.GONE
                    })
                }
            }
        }
    }

}
