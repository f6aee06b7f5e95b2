/*
 * Bottom sheet for choosing one value of an ADAS setting: it shows a title, description, picture
 * and a list of AdasState options. On confirm it reports the choice as a GeneralParam under
 * settingKey. The adapter owns the live selection: tapping a row replaces its currentSettingValue
 * and redraws every row. Rows whose value matches then show the check mark, and confirm reads that
 * value back.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam
import com.bririrex.app.sdk.contast.SettingConst.AdasState
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemAdasPopupBinding
import com.bririrex.vcameraclient.databinding.PopupAdasItemBottomBinding

/**
 * adas设置项 底部选择弹窗
 */
class AdasItemBottomPopupView(context: Context) : BottomPopupView(context) {

    @DrawableRes
    private var picSrcId = 0
    private var title = ""
    private var des = ""
    private var settingKey = ""
    /**
     * Filled by copying in init, so later changes to the caller's list do not reach the popup.
     */
    private val itemList = mutableListOf<AdasState>()
    private var currentSettingValue = ""
    private var selectAction: (GeneralParam) -> Unit = {}

    override fun getImplLayoutId(): Int {
        return R.layout.popup_adas_item_bottom
    }

    /**
     * Must run before the popup is created, because onCreate reads these fields once; calling it
     * later leaves the views unchanged.
     */
    fun init(title: String = "", des: String = "", @DrawableRes picSrcId: Int, settingKey: String = "", itemList: List<AdasState>, currentSettingValue: String, selectAction: (GeneralParam) -> Unit): AdasItemBottomPopupView {
        this.title = title
        this.des = des
        this.picSrcId = picSrcId
        this.settingKey = settingKey
        this.itemList.clear()
        this.itemList.addAll(itemList)
        this.currentSettingValue = currentSettingValue
        this.selectAction = selectAction
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupAdasItemBottomBinding.bind(popupImplView)
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.tvTitle.text = title
        binding.tvDes.text = des
        binding.ivPic.setImageResource(picSrcId)
        val adapter = Adapter()
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = LinearLayoutManager(context)
        adapter.setList(itemList)
        // Set after setList because the setter redraws the rows; if no item's value matches, no
        // row is checked until one is tapped.
        adapter.currentSettingValue = currentSettingValue

        binding.tvConfirm.setOnClickListener {
            // Sends the adapter's value rather than the one from init, so a tapped row wins;
            // without a tap, the initial value is sent back.
            selectAction(GeneralParam.Builder().param(settingKey, adapter.currentSettingValue).build())
            dismiss()
        }

    }


    /**
     * Layout id 0 is passed because rows are created in onCreateDefViewHolder through view
     * binding.
     */
    private class Adapter : BaseQuickAdapter<AdasState, Adapter.Holder>(0) {

        var currentSettingValue = ""
            /**
             * Every assignment refreshes all rows, since the previously and newly checked
             * positions are not tracked.
             */
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: Holder, item: AdasState) {
            val binding = holder.binding
            // A resource id of 0 yields an empty string instead of a getString call.
            val title = item.displayNameResId.takeIf { it != 0 }?.run {
                context.getString(item.displayNameResId)
            } ?: ""
            val des = item.desResId.takeIf { it != 0 }?.run { context.getString(item.desResId) } ?: ""
            val value = item.value
            binding.tvTitle.text = title
            binding.tvDes.text = des
            binding.ivCheck.isVisible = currentSettingValue == value
            // A tap only moves the selection; nothing is reported until confirm.
            binding.root.setOnClickListener {
                currentSettingValue = value
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemAdasPopupBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        private class Holder(val binding: ItemAdasPopupBinding) : BaseViewHolder(binding.root)


    }

}
