/*
 * Renders each BannerData as one banner page: the library inflates item_banner, and bindData loads
 * the item's cover bitmap with Glide and sends taps on the image to the caller's clickAction.
 */
package com.bririrex.app.ui.onroad.adapter

import com.bumptech.glide.Glide
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemBannerBinding
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class BannerAdapter(private val clickAction: (BannerData) -> Unit) : BaseBannerAdapter<BannerData>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }

    override fun bindData(
        holder: BaseViewHolder<BannerData>,
        data: BannerData?,
        position: Int,
        pageSize: Int
    ) {
        val binding = ItemBannerBinding.bind(holder.itemView)
        // A null item returns early, so no image load or click listener is set for that page.
        data?:return
        Glide.with(holder.itemView.context)
            .asBitmap()
            .load(data?.coverPath)
            .into(binding.ivBanner)
        binding.ivBanner.setOnClickListener {
            clickAction.invoke(data)
        }

    }
}
