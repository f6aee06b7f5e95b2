/*
 * Shows a vertical list of files produced by an agent task, fetched from AgentFileListHolder by
 * the list id carried in the launch intent. loadData copies the entry's files, category map and
 * device bssid into fields, then builds the channel tabs, which call applyFilter, and starts a
 * background thread that resolves thumbnails. The adapter holds no data of its own: it reads
 * displayIndices, a list of positions into files that applyFilter rebuilds on every channel
 * change. A tapped row passes its display position to launchPlayback, which fills AlbumPathHolder
 * with the playable files and then opens ImageAndVideoActivity.
 */
package com.bririrex.app.ui.agent

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.sdk.bz.agent.storage.AgentFileListHolder
import com.bririrex.app.sdk.bz.agent.task.AgentFileThumbResolver
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.sdk.framework.language.VTimeFormat
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.BaseViewBindingAbsActivity
import com.bririrex.app.ui.activity.ImageAndVideoActivity
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.util.AlbumPathHolder
import com.bririrex.app.ui.util.FisheyeThumb
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAgentFileGridBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * 智能体任务产出的文件列表页（纵向列表布局）
 *
 * 按 listId 从 holder 取回文件列表。
 * 列表项：缩略图 + 视频播放标识 + 文件名 + 时间/类型，点击进入文件播放页。
 */
class AgentFileGridActivity : BaseViewBindingAbsActivity<ActivityAgentFileGridBinding>() {

    private val gTag = "AgentFileGridActivity"

    /** 原始文件列表 + 回填的 agent 类别标签（来自 holder） */
    private var files: List<VBaseFile> = emptyList()
    /**
     * Looked up by file object in categoryLabel; a file with no entry gets the type-based fallback
     * label.
     */
    private var categories: Map<VBaseFile, String> = emptyMap()

    /** 当前展示的文件在 files 中的下标（随筛选变化） */
    private var displayIndices: List<Int> = emptyList()
    /** 当前选中的通道（null=全部通道） */
    private var selectedChannel: CamChannel? = null

    /**
     * Assigned in initView; applyFilter and the thumbnail thread notify it, so initView must have
     * run before loadData reaches them.
     */
    private lateinit var adapter: FileListAdapter

    /** 后台线程解析出的缩略图 */
    private val resolvedThumbs = ConcurrentHashMap<VBaseFile, String>()

    /** 产出文件所属设备的 bssid 标识（来自 holder） */
    private var sourceDeviceBssid: String? = null

    /** 按当前通道筛选并刷新列表；全部通道时按有效时间、再按视角排序 */
    private fun applyFilter(channel: CamChannel?) {
        // With no channel, all indices are sorted by effective time ascending, and ties go by
        // channel order FRONT, REAR, INNER. For example, a front clip and a rear clip with equal
        // times show front first. With a channel, the original file order is kept and only that
        // channel's files remain.
        displayIndices = if (channel == null) files.indices.sortedWith(
            compareBy<Int>({ effectiveTime(files[it]) }, { channelOf(files[it]).ordinal })
        )
        else files.indices.filter { channelOf(files[it]) == channel }
        // A full refresh, because the whole index list is replaced rather than edited.
        adapter.notifyDataSetChanged()
        // The list and the empty text are toggled together, so exactly one of them is visible.
        val empty = displayIndices.isEmpty()
        binding.rvFileList.visibility = if (empty) View.GONE else View.VISIBLE
        binding.tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) binding.tvEmpty.text = getString(R.string.agent_file_page_empty)
        VLog.i(gTag, "applyFilter: channel=$channel, count=${displayIndices.size}")
    }

    /** 产出文件所属的视角（前/后/内，复用 VBaseFile.isInnerCamFile / isRearCamFile 判定） */
    private fun channelOf(f: VBaseFile): CamChannel = when {
        // The inner check runs first, so a name matching both checks counts as INNER; a name
        // matching neither counts as FRONT.
        VBaseFile.isInnerCamFile(f.name) -> CamChannel.INNER
        VBaseFile.isRearCamFile(f.name) -> CamChannel.REAR
        else -> CamChannel.FRONT
    }

    /**
     * 文件的有效时间（毫秒）。
     * 录像优先取 startTime，否则取 createTime；秒级取值换算为毫秒，
     * 换算后的录像 startTime 再减去本机时区的原始偏移。
     */
    private fun effectiveTime(f: VBaseFile): Long {
        var t: Long
        val zoneCoordinate: Boolean
        // Only a video with a positive startTime uses it and gets the time zone correction;
        // everything else uses createTime unchanged apart from unit scaling.
        if (f is VVideo && f.startTime > 0) {
            t = f.startTime
            zoneCoordinate = true
        } else {
            t = f.createTime
            zoneCoordinate = false
        }
        // Values from 1 to 999_999_999_999 are taken as seconds. For example, startTime
        // 1_700_000_000 becomes 1_700_000_000_000 ms, and in a UTC+8 zone a further 28_800_000 is
        // subtracted. Larger values are left as milliseconds, and zero or negative values pass
        // through and format as an empty time.
        if (t in 1..999_999_999_999L) {
            t *= 1000  // 秒 -> 毫秒
            if (zoneCoordinate) t -= TimeZone.getDefault().rawOffset
        }
        return t
    }

    /** 文件类型回退标签：未回填 agent 类别时，依文件类型回退（1/2拍照、0/5紧急、其余按是否录像）。 */
    private fun fallbackCategoryLabel(f: VBaseFile): String = when (f.type) {
        1, 2 -> getString(R.string.agent_file_type_snapshot) // 1/2 拍照
        0, 5 -> getString(R.string.agent_file_type_emergency) // 0/5 紧急
        else -> if (f is VVideo) getString(R.string.agent_file_type_record) else getString(R.string.agent_file_type_snapshot)
    }

    /**
     * 文件类别标签：优先取回填的类别，缺失或无法识别时回退为 [fallbackCategoryLabel]。
     */
    private fun categoryLabel(f: VBaseFile): String = when (categories[f]) {
        "urgent" -> getString(R.string.agent_file_type_emergency)
        "snapshot" -> getString(R.string.agent_file_type_snapshot)
        "recording" -> getString(R.string.agent_file_type_record)
        else -> fallbackCategoryLabel(f)
    }

    /** 文件时间标签：今天/昨天用时分格式加对应文案，更早的按日期格式。格式取自 VTimeFormat，缺省时用默认格式。 */
    private fun formatFileTime(timestamp: Long): String {
        // An empty result is dropped from the info line by bind, so files with no time show only
        // their category.
        if (timestamp <= 0) return ""
        val fmt = VTimeFormat.getCurrent()
        // Both patterns fall back when VTimeFormat returns null or an empty string.
        val hhmm = fmt?.timeLessSecond?.takeIf { it.isNotEmpty() } ?: "HH:mm"
        val datePattern = fmt?.lessSecond?.takeIf { it.isNotEmpty() } ?: "yyyy-MM-dd HH:mm"
        val hm = SimpleDateFormat(hhmm, Locale.getDefault()).format(Date(timestamp))

        // Days are compared in the default calendar and zone, using the same millisecond value
        // that effectiveTime produced.
        val fileCal = Calendar.getInstance().apply { timeInMillis = timestamp }
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        return when {
            sameDay(fileCal, today) -> getString(R.string.agent_file_time_today, hm)
            sameDay(fileCal, yesterday) -> getString(R.string.agent_file_time_yesterday, hm)
            else -> SimpleDateFormat(datePattern, Locale.getDefault()).format(Date(timestamp))
        }
    }

    /**
     * Year plus day-of-year identifies a calendar day, so the same day in different years never
     * matches.
     */
    private fun sameDay(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    /** 以点击位置为起点发起播放（复用原生播放器 [ImageAndVideoActivity]）。 */
    private fun launchPlayback(startPosition: Int) {
        // Built in display order, so startPosition is a display position and not an index into
        // files.
        val playFiles = displayIndices.map { files[it] }
        if (startPosition < 0 || startPosition >= playFiles.size) {
            Toast.makeText(this, getString(R.string.agent_file_index_invalid), Toast.LENGTH_SHORT).show()
            return
        }
        // 未连接产出文件的同一设备时，仅已下载文件可播
        val guard = AgentPlaybackGuard
        // The online device may be null, in which case empty bssid and devUuid extras are sent.
        val online = guard.onlineDevice()
        val sameDevice = guard.isSameDeviceOnline(sourceDeviceBssid)
        var idx = startPosition
        // Off the source device, only downloaded files are played and the start index is remapped.
        // For example, with display list [A, B, C], a click on C (position 2), and only A and C
        // downloaded, filtered is [A, C] and idx becomes 1.
        val list = if (sameDevice) playFiles else {
            val clicked = playFiles[startPosition]
            if (!guard.isFileDownloaded(clicked)) {
                Toast.makeText(this, getString(R.string.agent_file_play_disconnected), Toast.LENGTH_SHORT).show()
                return
            }
            val filtered = playFiles.filter { guard.isFileDownloaded(it) }
            // indexOf relies on VBaseFile equality to find the clicked file again in the filtered
            // list.
            idx = filtered.indexOf(clicked)
            if (idx < 0) {
                Toast.makeText(this, getString(R.string.agent_file_play_disconnected), Toast.LENGTH_SHORT).show()
                return
            }
            filtered
        }
        // The player reads these singleton lists, so they must be set before startActivity; the
        // path array has the same size and order as the file list, with an empty string where
        // localUrl is null.
        AlbumPathHolder.getInstance().setBaseFileList(list)
        AlbumPathHolder.getInstance().setAlbumPathArray(Array(list.size) { list[it].localUrl ?: "" })
        val intent = Intent(this, ImageAndVideoActivity::class.java).apply {
            putExtra("play_back_list", true)
            putExtra("key_download_image_position", idx)
            putExtra("key_is_from_local_album", false)
            putExtra("bssid", online?.bssid ?: "")
            putExtra("devUuid", online?.devUuid ?: "")
        }
        startActivity(intent)
        VLog.i(gTag, "launchPlayback: startIndex=$idx, playFiles=${list.size}, online=${online != null}, sameDevice=$sameDevice")
    }


    override fun initView() {
        setupStatusBar()
        binding.ivBack.setOnClickListener { finish() }
        binding.tvTitle.text = getString(R.string.agent_file_page_title)
        // The bounds check is repeated here because displayIndices can be replaced between binding
        // a row and clicking it.
        adapter = FileListAdapter { pos ->
            if (pos >= 0 && pos < displayIndices.size) launchPlayback(pos)
            else Toast.makeText(this, getString(R.string.agent_file_index_invalid), Toast.LENGTH_SHORT).show()
        }
        binding.rvFileList.layoutManager = LinearLayoutManager(this)
        // Safe because row content changes never resize the RecyclerView itself.
        binding.rvFileList.setHasFixedSize(true)
        binding.rvFileList.adapter = adapter
    }

    override fun loadData() {
        // A missing or empty id shows the data-error empty state and stops loading.
        val listId = intent.getStringExtra(EXTRA_LIST_ID)
        if (listId.isNullOrEmpty()) {
            showEmpty(getString(R.string.agent_file_list_data_error))
            return
        }
        // A null entry and an entry with no files are both treated as expired.
        val entry = AgentFileListHolder.retrieveEntry(listId)
        if (entry == null || entry.files.isEmpty()) {
            showEmpty(getString(R.string.agent_file_list_expired))
            return
        }
        files = entry.files
        categories = entry.categories
        sourceDeviceBssid = entry.deviceBssid
        // Must follow the field assignments, because tab building reads files and ends by calling
        // applyFilter.
        setupChannelTabs()
        resolveThumbsAsync()
        VLog.i(gTag, "loadData: files=${files.size}")
    }

    /**
     * 后台线程逐项计算缩略图（不阻塞首屏），算完一次性刷新列表。
     * 未解析前 onBindViewHolder 回退 cacheImgUrl。
     */
    private fun resolveThumbsAsync() {
        // Thumbnails are written into a ConcurrentHashMap off the main thread, and the adapter is
        // refreshed once at the end. Empty results are not stored, so bind falls back to
        // cacheImgUrl for those files.
        Thread {
            for (f in files) {
                val thumb = AgentFileThumbResolver.resolve(f)
                if (thumb.isNotEmpty()) resolvedThumbs[f] = thumb
            }
            runOnUiThread { adapter.notifyDataSetChanged() }
        }.start()
    }

    /** 文件所属视角（按文件名区分，仅展示存在的视角） */
    private enum class CamChannel(val labelRes: Int) {
        FRONT(R.string.agent_lens_front),
        REAR(R.string.agent_lens_rear),
        INNER(R.string.agent_lens_interior)
    }

    /** 构建通道胶囊：仅对存在的视角生成，默认不选中任何通道（展示全部）。 */
    private fun setupChannelTabs() {
        // Channels are kept in enum order and only where at least one file maps to them, so tab
        // order is always front, rear, inner.
        val present = CamChannel.entries.filter { c -> files.any { channelOf(it) == c } }
        // With zero or one channel there is nothing to choose, so the bar is hidden and all files
        // are shown.
        if (present.size < 2) {
            // 少于两个视角时无需展示通道条，直接全部展示
            binding.llChannelTabs.visibility = View.GONE
            applyFilter(null)
            return
        }
        binding.llChannelTabs.visibility = View.VISIBLE
        // Clears any earlier tabs so repeated calls do not duplicate them.
        binding.llChannelTabs.removeAllViews()
        // Sizes are given in dp and converted to pixels. At density 3, a tab is 234×90 px with a
        // 36 px end margin.
        val dp = resources.displayMetrics.density
        val tabs = mutableListOf<TextView>()
        for (c in present) {
            val tab = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams((78 * dp).toInt(), (30 * dp).toInt()).apply {
                    marginEnd = (12 * dp).toInt()
                }
                gravity = Gravity.CENTER
                textSize = 14f
                text = getString(c.labelRes)
            }
            binding.llChannelTabs.addView(tab)
            tabs.add(tab)
        }
        // 切换选中：点击已选中的胶囊时取消选中并显示全部
        fun selectChannel(c: CamChannel?) {
            selectedChannel = c
            // tabs and present share indices, so present[i] is the channel of tabs[i].
            tabs.forEachIndexed { i, t ->
                val sel = present[i] == c
                t.setBackgroundResource(if (sel) R.drawable.bg_agent_file_tab_selected else R.drawable.bg_agent_file_tab_unselected)
                t.setTextColor(if (sel) 0xFF0D9FFB.toInt() else 0x99000000.toInt())
            }
            applyFilter(c)
        }
        // Clicking the selected tab clears the selection (null, all channels); clicking another
        // tab selects it.
        tabs.forEachIndexed { i, t -> t.setOnClickListener { selectChannel(if (selectedChannel == present[i]) null else present[i]) } }
        // Starts with no tab highlighted and the full sorted list shown.
        selectChannel(null) // 默认展示全部通道
    }

    /**
     * 沉浸式状态栏：状态栏/导航栏使用列表背景色，深色状态栏图标，
     * 并给标题栏加上状态栏高度的顶部内边距。
     */
    private fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.agent_file_list_bg)
            .navigationBarColor(R.color.agent_file_list_bg)
            .init()
        binding.titleBar.statusPadding()
    }

    /**
     * Hides the tabs and the list, then shows the message both inline and as a toast.
     */
    private fun showEmpty(message: String) {
        binding.llChannelTabs.visibility = View.GONE
        binding.rvFileList.visibility = View.GONE
        binding.tvEmpty.visibility = View.VISIBLE
        binding.tvEmpty.text = message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 文件列表适配器（绑定 item_agent_file_list.xml）。
     */
    inner class FileListAdapter(
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<FileListAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
            private val flPlay: View = itemView.findViewById(R.id.fl_play)
            private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
            private val tvName: TextView = itemView.findViewById(R.id.tv_name)
            private val tvInfo: TextView = itemView.findViewById(R.id.tv_info)

            /** 时长格式化为 m:ss。 */
            private fun formatDuration(ms: Long): String {
                // The result is minutes and seconds with no hour part. For example, 125_000 ms
                // gives "2:05" and 3_725_000 ms gives "62:05".
                val total = ms / 1000
                return String.format(Locale.getDefault(), "%d:%02d", total / 60, total % 60)
            }

            fun bind(file: VBaseFile, position: Int, onClick: (Int) -> Unit) {
                val context = itemView.context
                // 缩略图：优先用后台解析的结果，其次 cacheImgUrl，都没有时显示占位图
                val thumb = (resolvedThumbs[file] ?: file.cacheImgUrl).orEmpty()
                if (thumb.isNotEmpty()) FisheyeThumb.into(ivThumb, thumb, file)
                else ivThumb.setImageResource(R.drawable.album_file_thumb_null_img)
                // 视频播放标识 + 时长：仅视频显示，m:ss（无时长则只显示播放图标）
                if (file is VVideo) {
                    flPlay.visibility = View.VISIBLE
                    if (file.duration > 0) {
                        tvDuration.visibility = View.VISIBLE
                        tvDuration.text = formatDuration(file.duration)
                    } else {
                        tvDuration.visibility = View.GONE
                    }
                } else {
                    flPlay.visibility = View.GONE
                    tvDuration.visibility = View.GONE
                }
                // 文件名
                tvName.text = file.name ?: ""
                // 时间 · 类型（跳过空段，避免悬空间隔）
                tvInfo.text = listOf(
                    formatFileTime(effectiveTime(file)),
                    categoryLabel(file)
                ).filter { it.isNotEmpty() }.joinToString(" · ")
                // The listener captures the position at bind time; the click callback
                // bounds-checks it against the current displayIndices.
                itemView.setOnClickListener {
                    VLog.i("FileListAdapter", "item click: position=$position")
                    onClick(position)
                }
            }
        }

        /**
         * The row count follows the filtered view, not the full file list.
         */
        override fun getItemCount(): Int = displayIndices.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Maps a display position to the file through displayIndices.
            holder.bind(files[displayIndices[position]], position, onItemClick)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_agent_file_list, parent, false)
            return ViewHolder(view)
        }
    }

    companion object {
        /**
         * Holds only an id; the file list itself is kept in AgentFileListHolder and fetched in
         * loadData.
         */
        private const val EXTRA_LIST_ID = "list_id"

        /** 启动页面，按 [listId] 从 holder 取回文件列表。 */
        fun start(context: Context, listId: String) {
            val intent = Intent(context, AgentFileGridActivity::class.java).apply {
                putExtra(EXTRA_LIST_ID, listId)
            }
            context.startActivity(intent)
        }
    }
}
