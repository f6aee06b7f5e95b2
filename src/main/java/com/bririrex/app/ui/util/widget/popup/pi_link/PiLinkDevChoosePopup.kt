/*
 * Shows a bottom sheet with a two-column grid of devices so the user can pick one. The caller must
 * call init before the popup is created, because onCreate reads the device list and listener
 * stored there. Each tapped cell passes its device to the listener and then closes the popup. With
 * one device or none, the popup closes itself at once without showing the grid.
 */
package com.bririrex.app.ui.util.widget.popup.pi_link

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration
import com.bririrex.app.ui.widget.listview.recyclerview.LastRowDecoration
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemSearchBleDeviceBinding
import com.bririrex.vcameraclient.databinding.PopupBottomPiLinkChooseBinding

class PiLinkDevChoosePopup(context: Context) : BottomPopupView(context) {
    private val tag = "PiLinkDevChoosePopup"

    /**
     * Holds a copy of the caller's list: init clears it and refills it, so later changes to the
     * caller's list do not reach the popup.
     */
    private val devList = arrayListOf<Device>()

    private var chooseListener:(List<Device>)->Unit = {}

    val itemHeight = DisplayUtils.dip2px(context, 185F)

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_pi_link_choose

    /**
     * From three devices up, the grid spans two rows, so the sheet is capped at two item heights
     * (2 × 185dp = 370dp) and any further rows scroll. Below three devices it returns 0, which
     * leaves the height to the base class.
     */
    override fun getPopupHeight(): Int {
        return if (devList.size>=3) {
            itemHeight*2
        }else{
            0
        }
    }

    /**
     * Returns this, so init can be chained straight into showing the popup.
     */
    fun init(devList:List<Device>, chooseListener:(List<Device>)->Unit):PiLinkDevChoosePopup{
        this.devList.clear()
        this.devList.addAll(devList)
        this.chooseListener = chooseListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupBottomPiLinkChooseBinding.bind(popupImplView)
        // A choice only makes sense with at least two devices, so a list of one or none closes the
        // popup and skips building the grid.
        if (devList.size <= 1) {
            VLog.d(tag,"目标列表数量小于等于 1，请检查调用")
            dismiss()
            return
        }
        val adapter = Adapter(chooseListener){dismiss()}

        binding.rvList.layoutManager = GridLayoutManager(context,2)
        // Decorations are only added if the list has none yet, so the spacing does not stack.
        if (binding.rvList.itemDecorationCount ==0){
            binding.rvList.addItemDecoration(GridSpacingItemDecoration(2,16.dp))
            binding.rvList.addItemDecoration(LastRowDecoration(2,16.dp))
        }
        binding.rvList.adapter = adapter
        adapter.setList(devList)

        //关闭
        binding.ivClose.setOnClickListener {dismiss()}

    }







    /**
     * The layout id passed to the base adapter is 0 because rows are inflated through view binding
     * in onCreateDefViewHolder.
     */
    private class Adapter(chooseListener:(List<Device>)->Unit, dismissListener:()->Unit): BaseQuickAdapter<Device, Adapter.Holder>(0) {

        private val chooseListener:(List<Device>)->Unit = chooseListener

        private val dismissListener:()->Unit = dismissListener

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(ItemSearchBleDeviceBinding.inflate(LayoutInflater.from(context),parent,false))
        }

        override fun convert(holder: Holder, item: Device) {
            val binding = holder.binding
            binding.tvMate.visibility = View.GONE
            binding.tvDeviceBleName.text = item.name

            DisplayUtils.setDeviceImage(item, binding.ivSearchBleDevice, item.model, false)
            binding.root.setOnClickListener {
                // Passes a one-item list, so the listener gets exactly the tapped device, and only
                // then closes the popup.
                chooseListener.invoke(listOf(item))
                dismissListener.invoke()
            }

        }
        class Holder(val binding: ItemSearchBleDeviceBinding) : BaseViewHolder(binding.root) {


        }
    }
}
