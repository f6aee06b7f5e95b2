/*
 * Shows a flat list of videos grouped by day, with one header row before each run of videos that
 * share a calendar day, laid out as a grid of square thumbnails. updateData builds the list of
 * headers and video rows, and onBindViewHolder reads that same list. When usageCountOf is null,
 * tapping a card moves a single selection tracked by localUrl and calls onVideoSelected. Otherwise
 * each card shows how many times it is used, and every tap goes straight to the callback.
 */
package com.bririrex.app.ui.aiworkshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.vcameraclient.databinding.ItemAiDateHeaderBinding
import com.bririrex.vcameraclient.databinding.ItemAiVideoSelectBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * AI工坊 — 视频分组适配器
 *
 * 按日期分组展示视频文件；usageCountOf 为 null 时为单选模式，否则为多槽位模式。
 */
class AiVideoGroupAdapter(
    private val context: Context,
    private val onVideoSelected: (VVideo) -> Unit,
    private val onVideoPreview: (VVideo) -> Unit = {},
    /** 多槽位模式：查询视频被使用的次数，null 时为单选模式 */
    private val usageCountOf: ((VVideo) -> Int)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // getItemViewType returns one of the two view type values, and onCreateViewHolder uses
    // GRID_SPAN_COUNT to size each video cell from the parent's width.
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_VIDEO = 1
        const val GRID_SPAN_COUNT = 4
    }

    // Headers and videos share this single list, so an adapter position indexes it directly and
    // video rows are found by type check plus localUrl.
    private val items = mutableListOf<VideoListItem>()
    // Used only in single-select mode; rows are matched by comparing this value with
    // VVideo.localUrl.
    private var selectedPath: String? = null

    // ---- data types ----

    sealed class VideoListItem {
        data class DateHeader(val label: String) : VideoListItem()
        data class VideoItem(val video: VVideo) : VideoListItem()
    }

    inner class DateHeaderVH(val binding: ItemAiDateHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class VideoVH(val binding: ItemAiVideoSelectBinding) :
        RecyclerView.ViewHolder(binding.root)

    // ---- multi-slot mode helpers ----

    private val isMultiSlotMode get() = usageCountOf != null

    // ---- public API ----

    fun updateData(videos: List<VVideo>) {
        // Replaces every row and refreshes all of them; selectedPath is kept, so a video with the
        // same localUrl still shows as selected after the update.
        items.clear()
        items.addAll(buildGroupedList(videos))
        notifyDataSetChanged()
    }

    /**
     * 按 localUrl 查找当前数据列表中的完整 VVideo。
     */
    fun findByPath(path: String): VVideo? {
        // Does a linear scan of the video rows and returns the first one whose localUrl matches,
        // or null if none does.
        return items.filterIsInstance<VideoListItem.VideoItem>()
            .firstOrNull { it.video.localUrl == path }?.video
    }

    // A full refresh runs bindMultiSlotVideo again for every bound row, so usageCountOf is queried
    // again for the new counts.
    fun refreshUsageBadges() {
        notifyDataSetChanged()
    }

    /** 清除单选选中态。 */
    fun clearSelection() {
        // Returns early when nothing is selected; otherwise it clears the selection before the
        // refresh, so the rebind draws that row unselected.
        if (selectedPath == null) return
        val oldPath = selectedPath
        selectedPath = null
        val idx = items.indexOfFirst {
            it is VideoListItem.VideoItem && it.video.localUrl == oldPath
        }
        if (idx >= 0) notifyItemChanged(idx)
    }

    /**
     * 外部将指定视频设为选中态。
     * 返回匹配到的 VVideo，未找到时返回 null。
     */
    fun selectByPath(path: String): VVideo? {
        // selectedPath is set even when no row matches, so a video with this path added by a later
        // updateData shows as selected.
        val oldPath = selectedPath
        selectedPath = path
        // 新选中项和旧选中项都刷新
        if (oldPath != null) {
            val oldIdx = items.indexOfFirst {
                it is VideoListItem.VideoItem && it.video.localUrl == oldPath
            }
            if (oldIdx >= 0) notifyItemChanged(oldIdx)
        }
        val newIdx = items.indexOfFirst {
            it is VideoListItem.VideoItem && it.video.localUrl == path
        }
        if (newIdx >= 0) {
            notifyItemChanged(newIdx)
            // The returned VVideo is the adapter's own instance, found by localUrl.
            return (items[newIdx] as VideoListItem.VideoItem).video
        }
        return null
    }

    // ---- RecyclerView ----

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is VideoListItem.DateHeader -> VIEW_TYPE_HEADER
        is VideoListItem.VideoItem -> VIEW_TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> DateHeaderVH(
                ItemAiDateHeaderBinding.inflate(inflater, parent, false)
            )
            else -> VideoVH(
                ItemAiVideoSelectBinding.inflate(inflater, parent, false).also {
                    // 根据父容器宽度强制设置为 1:1（4列网格）
                    val cellSize = parent.measuredWidth / GRID_SPAN_COUNT
                    it.root.layoutParams = LinearLayout.LayoutParams(cellSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.flThumbnail.layoutParams = LinearLayout.LayoutParams(cellSize, cellSize)
                }
            )
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder to the type chosen by getItemViewType for the same
        // position.
        when (val item = items[position]) {
            is VideoListItem.DateHeader -> {
                (holder as DateHeaderVH).binding.tvDate.text = item.label
            }
            is VideoListItem.VideoItem -> {
                bindVideo(holder as VideoVH, item.video)
            }
        }
    }

    // ---- bind ----

    private fun bindVideo(holder: VideoVH, video: VVideo) {
        // Multi-slot binding sets every view this path sets, plus the usage count, so a recycled
        // holder shows nothing left over from the other mode.
        if (isMultiSlotMode) {
            bindMultiSlotVideo(holder, video)
            return
        }

        val isSelected = (video.localUrl == selectedPath)

        // 缩略图：存在本地封面缓存时优先使用，否则使用视频路径。
        val cacheCover = video.cacheImgUrl?.takeIf { it.isNotEmpty() && File(it).exists() }
        // A cover path is used only when it is non-empty and the file exists on disk; otherwise
        // the video file itself is the thumbnail source.
        val displayUrl: String = cacheCover ?: video.localUrl
        com.bririrex.app.ui.util.FisheyeThumb.into(holder.binding.ivThumbnail, displayUrl, video, normalScaleType = ImageView.ScaleType.CENTER_CROP)

        // Duration tag
        holder.binding.tvDuration.text = video.showDuration

        // Time tag (HH:mm:ss)
        holder.binding.tvTime.text =
            SportUtils.getStringTimeSlot("HH:mm:ss", video.createTime)

        // Selected style
        holder.binding.vSelectedOverlay.visibility =
            if (isSelected) View.VISIBLE else View.GONE
        holder.binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE

        // Badge click → preview
        holder.binding.ivBadge.setOnClickListener {
            onVideoPreview(video)
        }

        // Card click → select（单选）
        holder.binding.root.setOnClickListener {
            // Tapping the card that is already selected does nothing, so onVideoSelected is not
            // called twice for it.
            if (video.localUrl == selectedPath) return@setOnClickListener
            val oldPath = selectedPath
            selectedPath = video.localUrl
            if (oldPath != null) {
                val oldIdx = items.indexOfFirst {
                    it is VideoListItem.VideoItem && it.video.localUrl == oldPath
                }
                if (oldIdx >= 0) notifyItemChanged(oldIdx)
            }
            // The current adapter position is read at tap time, not captured at bind time, because
            // rows may have moved since then.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) notifyItemChanged(pos)
            onVideoSelected(video)
        }
    }

    /**
     * 多槽位模式绑定：显示使用次数角标，已被使用的视频显示遮罩。
     */
    private fun bindMultiSlotVideo(holder: VideoVH, video: VVideo) {
        val displayUrl = video.cacheImgUrl?.takeIf { it.isNotEmpty() && File(it).exists() }
            ?: video.localUrl
        com.bririrex.app.ui.util.FisheyeThumb.into(holder.binding.ivThumbnail, displayUrl, video, normalScaleType = ImageView.ScaleType.CENTER_CROP)

        holder.binding.tvDuration.text = video.showDuration
        holder.binding.tvTime.text =
            SportUtils.getStringTimeSlot("HH:mm:ss", video.createTime)

        // 使用次数角标和遮罩（已被使用时显示）
        val usageCount = usageCountOf?.invoke(video) ?: 0
        val isUsed = usageCount > 0
        holder.binding.vSelectedOverlay.visibility = if (isUsed) View.VISIBLE else View.GONE
        holder.binding.ivSelected.visibility = if (isUsed) View.VISIBLE else View.GONE
        holder.binding.tvUsageCount.visibility = if (isUsed) View.VISIBLE else View.GONE
        // The text is cleared when the video is unused so a recycled holder does not keep an old
        // count.
        holder.binding.tvUsageCount.text = if (isUsed) "+$usageCount" else ""

        // Badge click → preview
        holder.binding.ivBadge.setOnClickListener {
            onVideoPreview(video)
        }

        // 所有视频都可点击，点击交由回调处理
        holder.binding.root.setOnClickListener {
            // No local selection state is kept here, so any highlight depends on the caller
            // updating counts and calling refreshUsageBadges.
            onVideoSelected(video)
        }
    }

    // ---- grouping helper ----

    private fun buildGroupedList(videos: List<VVideo>): List<VideoListItem> {
        // The day key comes from the device's default time zone through Date, which takes
        // createTime as milliseconds.
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val grouped = mutableListOf<VideoListItem>()
        var lastDate = ""
        for (video in videos) {
            val dateKey = dateFormat.format(Date(video.createTime))
            // Only consecutive videos are compared, so the input order decides the grouping: days
            // A, A, B, A give header A, two videos, header B, one video, then header A again.
            if (dateKey != lastDate) {
                lastDate = dateKey
                val label = TimeUtils.formatCommonData(video.createTime)
                grouped.add(VideoListItem.DateHeader(label))
            }
            grouped.add(VideoListItem.VideoItem(video))
        }
        return grouped
    }
}
