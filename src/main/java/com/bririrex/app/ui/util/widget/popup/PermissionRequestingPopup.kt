/*
 * Positioned popup that lists the permissions being requested while the request is in progress.
 * init copies the PermissionInfo list. onCreate pads the top by the status bar height, then binds
 * the list to a RecyclerView whose rows show a formatted name, a description and an optional icon.
 * It has no buttons or callbacks, and nothing here dismisses it.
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
import com.lxj.xpopup.core.PositionPopupView
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.PermissionInfo
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemMultiPermissionBinding
import com.bririrex.vcameraclient.databinding.PopupPermissionRequestingBinding

/**
 * Description: 权限请求过程中 列表页弹窗
 */
class PermissionRequestingPopup(context: Context) : PositionPopupView(context) {

    private val permissionInfoList = ArrayList<PermissionInfo>()

    override fun getImplLayoutId(): Int {
        return R.layout.popup_permission_requesting
    }

    /**
     * The width is 90% of the screen width, truncated to an int; for example, 1080 px gives 972.
     */
    override fun getPopupWidth(): Int {
        return (DisplayUtils.getScreenWidth(context) * 0.9).toInt()
    }

    fun init(
        permissionInfoList: List<PermissionInfo>
    ): PermissionRequestingPopup {
        this.permissionInfoList.clear()
        this.permissionInfoList.addAll(permissionInfoList)
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupPermissionRequestingBinding.bind(popupImplView)
        // Sizing the placeholder to the status bar height pushes the popup content below the
        // status bar.
        val layoutParams = binding.placeholderView.layoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(context)
        binding.placeholderView.layoutParams = layoutParams
        val adapter = PermissionAdapter()
        binding.rvList.layoutManager = LinearLayoutManager(context)
        // This check stops a repeat onCreate from adding a second MiddleRowDecoration to the same
        // list.
        if (binding.rvList.itemDecorationCount == 0) {
            binding.rvList.addItemDecoration(
                MiddleRowDecoration(
                    1,
                    DisplayUtils.dip2px(context, 36f)
                )
            )
        }
        binding.rvList.adapter = adapter
        adapter.setNewInstance(permissionInfoList)
    }

    private class PermissionAdapter :
        BaseQuickAdapter<PermissionInfo, PermissionAdapter.PermissionHolder>(0) {

        override fun convert(holder: PermissionHolder, item: PermissionInfo) {
            val binding = holder.binding
            // The title is the resolved permission name inserted into the shared
            // common_permission_format string.
            binding.tvTitle.text =
                context.getString(
                    com.bririrex.beltetix.app.sdk.R.string.common_permission_format,
                    context.getString(item.nameSrcId)
                )
            binding.tvDes.text = context.getString(item.desSrcId)
            // An icon id of 0 is treated as no icon and loading is skipped, since 0 is never a
            // valid resource id.
            if (item.iconSrcId != 0) {
                binding.ivIcon.load(AppCompatResources.getDrawable(context, item.iconSrcId))
            }
        }

        /**
         * The base adapter is given layout id 0, so rows are inflated here through
         * ItemMultiPermissionBinding.
         */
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
