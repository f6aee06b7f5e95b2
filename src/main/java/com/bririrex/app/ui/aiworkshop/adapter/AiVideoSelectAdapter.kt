/*
 * Shows VVideo items as thumbnails with durations and keeps one selection, keyed by the video's
 * local path. A tap stores that path in selectedPath, redraws the previously selected row and the
 * tapped row, then passes the path and duration to onItemSelected. updateData swaps the list
 * without clearing selectedPath.
 */
package com.bririrex.app.ui.aiworkshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.ui.util.FisheyeThumb
import com.bririrex.vcameraclient.databinding.ItemAiVideoSelectBinding
import java.io.File

/**
 * 视频选择列表 Adapter
 */
class AiVideoSelectAdapter(
    private var items: List<VVideo>,
    private val onItemSelected: (path: String, durationMs: Long) -> Unit
) : RecyclerView.Adapter<AiVideoSelectAdapter.VH>() {

    /**
     * Null means nothing is selected; any row whose localUrl equals this path is drawn as
     * selected.
     */
    private var selectedPath: String? = null

    inner class VH(val binding: ItemAiVideoSelectBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemAiVideoSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val vVideo = items[position]
        val isSelected = vVideo.localUrl == selectedPath

        // 加载缩略图，缓存图不存在时使用视频本地路径
        val displayPath = if (vVideo.cacheImgUrl.isNullOrEmpty() || !File(vVideo.cacheImgUrl).exists()) {
            vVideo.localUrl
        } else {
            vVideo.cacheImgUrl
        }
        FisheyeThumb.into(
            holder.binding.ivThumbnail,
            displayPath,
            vVideo,
            normalScaleType = ImageView.ScaleType.CENTER_CROP
        )

        // 时长
        holder.binding.tvDuration.text = formatDuration(vVideo.duration)

        // 选中状态：显示遮罩和勾选图标
        holder.binding.vSelectedOverlay.visibility = if (isSelected) View.VISIBLE else View.GONE
        holder.binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE

        // 点击切换选中
        holder.binding.root.setOnClickListener {
            val prevPath = selectedPath
            selectedPath = vVideo.localUrl
            // 刷新旧选中和新选中
            val prevIndex = items.indexOfFirst { it.localUrl == prevPath }
            if (prevIndex >= 0) notifyItemChanged(prevIndex)
            notifyItemChanged(position)
            onItemSelected(vVideo.localUrl, vVideo.duration)
        }
    }

    /**
     * A selection whose path is also in newItems stays highlighted after the refresh.
     */
    fun updateData(newItems: List<VVideo>) {
        this.items = newItems
        notifyDataSetChanged()
    }

    private fun formatDuration(ms: Long): String {
        // Integer division drops the remainder, so anything under 1000 ms shows as 0 seconds.
        val totalSec = ms / 1000
        val min = totalSec / 60
        val sec = totalSec % 60
        // 75000 ms gives 75 s, shown as "1'15''"; 9000 ms has no minutes, shown as "9''".
        return if (min > 0) "$min'${sec.toString().padStart(2, '0')}''" else "${sec}''"
    }
}
