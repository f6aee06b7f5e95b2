/*
 * Shows a per-device prompt that invites the user to run a 4G network self-check. The prompt is
 * visible only while a stored per-device integer equals 1. The close button and a completed
 * tap-through both write 2 to that value and post a device-manager message, so the next updateView
 * hides the prompt. updateView fills the image, texts and listeners, and calling it again replaces
 * the listeners.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.vcameraclient.R

class Test4GPromptAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePromptAreaLayout(context, attrs, defStyleAttr) {

    //不再显示4G测试提示
    private fun setNeverShowChangeFalse(uuid: String) {
        // Writes 2 rather than 0, so the stored value no longer matches the 1 that updateView
        // needs to show the prompt; the uuid must be non-null at the call sites.
        VParams.putParam(
            VParams.getDeviceIntParams(
                uuid,
                "device_never_show_change_test_4g"
            ),
            2
        )
        AppLib.getInstance().devMgr.notifyMessage(143424, null)
    }

    fun updateView(device: Device) {
        val devUuid = device.devUuid
        // A missing value defaults to 0, and a non-Int value casts to null; both fail the check
        // and hide the prompt.
        setVisibility(
            if (1 == VParams.getParam(
                    VParams.getDeviceIntParams(
                        devUuid,
                        "device_never_show_change_test_4g"
                    ),
                    0
                ) as? Int
            ) VISIBLE else GONE
        )
        this.binding.ivImage.setImageResource(R.drawable.ic_device_test_4g)
        this.binding.tvTitle.text = context.getString(R.string.test_4g_title)
        this.binding.tvDes.text =
            context.getString(R.string.detect_4g_network_status_information)

        this.binding.ivClose.setOnClickListener { setNeverShowChangeFalse(devUuid!!) }

        this.setOnClickListener {
            AppLib.getInstance().reportService.addEvent(
                CollectionFactory.createCollectionEvent(
                    device.devUuid,
                    CollectionEvent.Click4GSelfCheck(
                        device.getCategory(),
                        "info"
                    )
                )
            )
            // The flag is written and the 4G settings are opened only inside the connection
            // callback, after the click event has already been reported.
            DeviceConnectUtils.connAndCallback(device) { o: Any? ->
                setNeverShowChangeFalse(devUuid!!)

                DeviceKtIntents.routeTo4GTestSetting(context, device)
            }
        }
    }

}
