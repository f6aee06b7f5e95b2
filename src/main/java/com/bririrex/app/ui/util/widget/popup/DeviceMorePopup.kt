/*
 * Shows a bubble menu for a device with help, Bluetooth-disconnect and delete entries, and reports
 * the chosen Action once. init stores the flags and the callback, and onCreate reads them to
 * decide which buttons show, what the third button does, and how wide the bubble is. bindAction
 * gives each button a tinted start icon and a click handler, and actionSelected, shared by all
 * handlers, makes sure only the first tap counts.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ViewDeleteDevicePopLayoutBinding
import kotlin.math.ceil

class DeviceMorePopup(
    context: Context,
) : BubbleAttachPopupView(context) {
    private var onSelect: (Action) -> Unit = {}
    private var showDisconnect: Boolean = false
    private var isNetworking: Boolean = false
    /**
     * Set on the first tap and never reset, so later taps during the dismiss animation are
     * ignored.
     */
    private var actionSelected = false

    override fun getImplLayoutId(): Int = R.layout.view_delete_device_pop_layout

    /**
     * Also used by onCreate as the upper bound of the computed menu width.
     */
    override fun getMaxWidth(): Int =
        resources.getDimensionPixelSize(R.dimen.device_more_menu_max_width)

    fun init(
        showDisconnect: Boolean,
        isNetworking: Boolean,
        onSelect: (Action) -> Unit,
    ): DeviceMorePopup {
        this.showDisconnect = showDisconnect
        this.isNetworking = isNetworking
        this.onSelect = onSelect
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = ViewDeleteDevicePopLayoutBinding.bind(popupImplView)

        bubbleBgColor = ContextCompat.getColor(context, R.color.white_full)
        bubbleRadius = resources.getDimensionPixelSize(R.dimen.device_more_menu_corner_radius)
        arrowWidth = resources.getDimensionPixelSize(R.dimen.dp_10)
        arrowHeight = resources.getDimensionPixelSize(R.dimen.dp_5)
        arrowRadius = resources.getDimensionPixelSize(R.dimen.dp_2)
        bubbleContainer.elevation = 0f

        // The disconnect entry shows only when disconnect is allowed and the device is not in
        // networking mode. For example, showDisconnect true with isNetworking true hides it.
        binding.btnPopDeviceProduct.isVisible = showDisconnect && !isNetworking
        bindAction(binding.btnPopConnectHelp, Action.HELP, R.drawable.ic_device_more_wifi_help)
        bindAction(
            binding.btnPopDeviceProduct,
            Action.DISCONNECT_BLUETOOTH,
            R.drawable.ic_disconnect_ble,
        )
        // In networking mode the same delete button is relabelled and reports UNBIND_NETWORK
        // instead of DELETE.
        if (isNetworking) {
            binding.btnPopDeleteDevice.setText(R.string.device_un_internet)
            bindAction(binding.btnPopDeleteDevice, Action.UNBIND_NETWORK, R.drawable.ic_un_internet)
        } else {
            bindAction(binding.btnPopDeleteDevice, Action.DELETE, R.drawable.ic_device_more_delete)
        }

        // The width comes from the widest visible label plus its compound padding, which includes
        // the icon and drawable padding. For example, a measured 90.2px label becomes 91, and
        // adding paddings of 24 and 12 gives 127.
        val contentWidth = listOf(binding.btnPopConnectHelp, binding.btnPopDeviceProduct, binding.btnPopDeleteDevice)
            .filter { it.isVisible }
            .maxOf { button ->
                val textWidth = ceil(button.paint.measureText(button.text.toString())).toInt()
                textWidth + button.compoundPaddingLeft + button.compoundPaddingRight
            }

        binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
            // The width is clamped between the menu's base width and getMaxWidth. coerceIn throws
            // if the base dimension exceeds the maximum.
            width = contentWidth.coerceIn(
                resources.getDimensionPixelSize(R.dimen.device_more_menu_width),
                maxWidth,
            )
        }
    }

    private fun bindAction(view: TextView, action: Action, @DrawableRes iconRes: Int) {
        val iconSize = resources.getDimensionPixelSize(R.dimen.dp_15)
        view.setCompoundDrawablesRelative(
            ContextCompat.getDrawable(context, iconRes)?.mutate()?.apply {
                // Explicit bounds are needed because setCompoundDrawablesRelative, unlike the
                // intrinsic-bounds variant, draws using whatever bounds the drawable already has.
                setBounds(0, 0, iconSize, iconSize)
                setTint(view.currentTextColor)
            },
            null,
            null,
            null,
        )
        view.setOnClickListener {
            if (!actionSelected) {
                actionSelected = true
                // dismissWith runs the callback only after the dismissal finishes, so the caller
                // acts once the menu is gone.
                dismissWith {
                    onSelect(action)
                }
            }
        }
    }

    enum class Action {
        HELP,
        DISCONNECT_BLUETOOTH,
        DELETE,
        UNBIND_NETWORK,
    }
}
