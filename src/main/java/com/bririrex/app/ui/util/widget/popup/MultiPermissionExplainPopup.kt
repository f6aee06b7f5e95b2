/*
 * Bottom popup that explains several permissions at once. init copies the PermissionInfo list and
 * the two callbacks. onCreate binds the list to a RecyclerView, where each row shows a formatted
 * name, a description and an icon taken from that entry's resource ids. The "to open" button runs
 * the confirm callback and the "not open yet" button runs the cancel callback, and each then
 * dismisses the popup.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.PermissionInfo
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemMultiPermissionBinding
import com.bririrex.vcameraclient.databinding.PopupBottomMultiPermissionExplainBinding

/**
 * Description:  多个权限解释弹窗
 */
class MultiPermissionExplainPopup(context: Context) : BottomPopupView(context) {

    private val permissionInfoList = ArrayList<PermissionInfo>()

    /**
     * Both callbacks default to no-ops, so tapping a button without calling init first only
     * dismisses the popup.
     */
    private var confirmListener: () -> Unit = {}
    private var cancelListener: () -> Unit = {}

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_multi_permission_explain
    }

    fun init(
        permissionInfoList: List<PermissionInfo>,
        confirmListener: () -> Unit,
        cancelListener: () -> Unit
    ): MultiPermissionExplainPopup {
        // Clearing before adding keeps a re-initialised popup from listing earlier permissions
        // twice.
        this.permissionInfoList.clear()
        this.permissionInfoList.addAll(permissionInfoList)
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupBottomMultiPermissionExplainBinding.bind(popupImplView)
        val adapter = PermissionAdapter()
        binding.rvList.layoutManager = LinearLayoutManager(context)
        // The decoration is added only when none exists, so a repeat onCreate on the same list
        // does not stack a second MiddleRowDecoration.
        if (binding.rvList.itemDecorationCount == 0) {
            binding.rvList.addItemDecoration(
                MiddleRowDecoration(
                    1,
                    DisplayUtils.dip2px(context, 36f)
                )
            )
        }
        binding.rvList.adapter = adapter
        // The adapter is handed the popup's own list field, which init filled.
        adapter.setNewInstance(permissionInfoList)
        binding.tvToOpen.setOnClickListener {
            confirmListener.invoke()
            dismiss()
        }
        binding.tvNotOpenYet.setOnClickListener {
            cancelListener.invoke()
            dismiss()
        }
    }

    private class PermissionAdapter :
        BaseQuickAdapter<PermissionInfo, PermissionAdapter.PermissionHolder>(0) {

        override fun convert(holder: PermissionHolder, item: PermissionInfo) {
            val binding = holder.binding
            // The name resource is resolved first and then inserted into the
            // common_permission_format template, so every permission title follows the same
            // wording.
            binding.tvTitle.text =
                context.getString(
                    com.bririrex.beltetix.app.sdk.R.string.common_permission_format,
                    context.getString(item.nameSrcId)
                )
            binding.tvDes.text = context.getString(item.desSrcId)
            // The icon resource id is resolved to a Drawable and passed to Coil's load.
            binding.ivIcon.load(AppCompatResources.getDrawable(context, item.iconSrcId))
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): PermissionHolder {
            return PermissionHolder(
                ItemMultiPermissionBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        class PermissionHolder(val binding: ItemMultiPermissionBinding) :
            BaseViewHolder(binding.root)
    }

}
