/*
 * Shows a bottom sheet where the user picks a device position from a four-column grid, with a
 * large preview image that follows the current pick. init supplies the starting position value and
 * a callback. The inner Adapter holds the working selection, and each tap updates it, swaps the
 * preview image and redraws the grid. Confirm passes the adapter's selection to the callback,
 * while close dismisses without reporting anything.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.device.bean.DevicePosition
import com.bririrex.app.ui.util.DeviceKtUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemDevicePositionBinding
import com.bririrex.vcameraclient.databinding.PopupBottomDevicePositionChooseBinding

class DevicePositionChoosePopup(context: Context) : BottomPopupView(context) {
    private val tag = "${DevicePositionChoosePopup::class.simpleName}"

    /**
     * Stays null until init runs, and onCreate checks that to tell whether init was called.
     */
    private var currentPosValue: Int? = null
    private var chooseListener: (chosePosValue: Int) -> Unit = {}

    @LayoutRes
    override fun getImplLayoutId(): Int = R.layout.popup_bottom_device_position_choose

    fun init(
        currentPosValue: Int,
        chooseListener: (choosePosValue: Int) -> Unit,
    ): DevicePositionChoosePopup {
        this.currentPosValue = currentPosValue
        this.chooseListener = chooseListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupBottomDevicePositionChooseBinding.bind(popupImplView)
        // Without init there is nothing to preselect, so the popup logs, dismisses itself, and
        // returns before binding any views.
        val posValue = currentPosValue ?: let {
            VLog.d(tag, "currentPosValue 为空，请检查")
            dismiss()
            return
        }
        binding.ivImage.setImageResource(DeviceKtUtils.getDevicePositionImage(posValue))
        binding.tvTitle.text = context.getString(R.string.device_position_popup_title)
        binding.rvList.layoutManager = GridLayoutManager(context, 4)
        // Tapping a cell only updates the preview here. The choice is reported later through the
        // confirm button.
        val adapter = Adapter(posValue) {
            binding.ivImage.setImageResource(it.imageSrcId)
        }
        binding.rvList.adapter = adapter
        adapter.setList(DeviceKtUtils.getDevicePositionList())
        binding.tvConfirm.setOnClickListener {
            // This reads the adapter's working value, not the popup's field, which keeps the
            // initial value. If the user confirms without tapping, the initial value is returned
            // unchanged.
            chooseListener(adapter.currentPosValue)
            dismiss()
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    /**
     * currentPosValue is mutable because item clicks change it, and the confirm handler reads it
     * back.
     */
    private class Adapter(
        var currentPosValue: Int,
        private val chooseListener: (chosePos: DevicePosition) -> Unit
    ) : BaseQuickAdapter<DevicePosition,
            Adapter.Holder>(0) {

        private class Holder(val binding: ItemDevicePositionBinding) :
            BaseViewHolder(binding.root)

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding =
                ItemDevicePositionBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        override fun convert(holder: Holder, item: DevicePosition) {
            val binding = holder.binding
            // Only the item whose value equals the working selection is drawn with the selected
            // icon.
            val isSelected = item.value == currentPosValue
            binding.tvName.text = context.getString(item.nameSrcId)
            binding.ivIcon.setImageResource(
                matchTrue(isSelected, item.selectedIcon, item.unselectedIcon)
            )
            binding.root.setOnClickListener {
                currentPosValue = item.value
                chooseListener(item)
                // A full refresh is used so that both the newly picked cell and the previously
                // selected one rebind with their correct icons.
                notifyDataSetChanged()
            }
        }

    }
}
