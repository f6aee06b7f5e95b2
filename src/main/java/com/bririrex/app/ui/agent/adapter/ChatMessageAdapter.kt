/*
 * Drives a RecyclerView chat list from a list of UiChatMessage. Each message gets one of thirteen
 * view types, chosen from its cardType or, for plain messages, from isUser and isTool, and a
 * matching holder wired to the click callbacks given to the constructor. At bind time each holder
 * gets a disabled flag, true once any user message follows the card in the current list. When a
 * new list holds more user messages than the last one, onCurrentListChanged re-notifies every card
 * row so it rebinds with the new flag. The companion object holds the view-type ids, a shared set
 * of consumed card ids and the message time formatter.
 */
package com.bririrex.app.ui.agent.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bririrex.app.sdk.framework.language.VTimeFormat
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.ui.agent.bean.CardType
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import java.util.Calendar
import kotlin.NoWhenBranchMatchedException

/**
 * AI 聊天消息 Adapter
 *
 * 根据 isUser 和 cardType 返回不同 viewType。
 */
class ChatMessageAdapter(
    private val onPickerClick: ((UiChatMessage, String, String) -> Unit)? = null,
    private val onConfirmClick: ((UiChatMessage) -> Unit)? = null,
    private val onConfirmCancelClick: ((UiChatMessage) -> Unit)? = null,
    private val onFileListViewAllClick: ((UiChatMessage) -> Unit)? = null,
    private val onFileItemClick: ((UiChatMessage, Int) -> Unit)? = null,
    private val onImageClick: ((UiChatMessage) -> Unit)? = null,
    private val onGalleryImageClick: ((UiChatMessage, Int) -> Unit)? = null,
    private val onDeviceClick: ((UiChatMessage, Int) -> Unit)? = null,
    private val onBindDeviceClick: ((UiChatMessage) -> Unit)? = null,
    private val onAuthorizeDeviceClick: ((UiChatMessage) -> Unit)? = null,
    private val onGoPreviewClick: ((UiChatMessage) -> Unit)? = null,
) : ListAdapter<UiChatMessage, RecyclerView.ViewHolder>(MessageDiffCallback()) {

    /**
     * 判断指定位置的卡片是否已被操作（history 状态）。
     * 从当前 item 往后遍历列表，如果找到 USER 消息，则当前卡片已被操作。
     * 因此其后存在一条 isUser==true 的消息即视为已操作。
     */
    private fun isCardDisabledByHistory(position: Int): Boolean {
        // Positions outside the current list return false instead of throwing, so callers may pass
        // any index.
        if (position < 0 || position >= currentList.size) return false
        // 只有卡片类型消息才需要判断
        if (currentList[position].cardType == null) return false
        // 从当前位置往后遍历，找到 USER 消息即视为已操作
        for (i in (position + 1) until currentList.size) {
            // For the list [card, assistant, user], position 0 scans to index 2 and returns true,
            // while a card in the last slot has nothing after it and stays enabled. Each call
            // scans the rest of the list, so cost grows with the list length.
            if (currentList[i].isUser) return true
        }
        return false
    }

    override fun getItemViewType(position: Int): Int {
        val msg = getItem(position)
        return when {
            // Only messages without a card reach this branch, and isUser wins over isTool when
            // both are set.
            msg.cardType == null -> if (msg.isUser) TYPE_USER else if (msg.isTool) TYPE_TOOL else TYPE_ASSISTANT
            msg.cardType == CardType.CONFIRM -> TYPE_CONFIRM
            msg.cardType == CardType.PICKER -> TYPE_PICKER
            msg.cardType == CardType.FILE_LIST -> TYPE_FILE_LIST
            msg.cardType == CardType.IMAGE -> TYPE_IMAGE
            msg.cardType == CardType.IMAGE_GALLERY -> TYPE_IMAGE_GALLERY
            msg.cardType == CardType.DEVICE_LIST -> TYPE_DEVICE_LIST
            msg.cardType == CardType.BIND_DEVICE -> TYPE_BIND_DEVICE
            msg.cardType == CardType.AUTHORIZE_DEVICE -> TYPE_AUTHORIZE_DEVICE
            msg.cardType == CardType.GO_PREVIEW -> TYPE_GO_PREVIEW
            msg.cardType == CardType.WAKE_UP -> TYPE_WAKE_UP
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type without a branch falls back to the assistant layout rather than failing.
        return when (viewType) {
            TYPE_USER -> UserViewHolder(inflater.inflate(R.layout.item_agent_msg_user, parent, false))
            TYPE_ASSISTANT -> AssistantViewHolder(inflater.inflate(R.layout.item_agent_msg_assistant, parent, false))
            TYPE_TOOL -> ToolViewHolder(inflater.inflate(R.layout.item_agent_msg_tool, parent, false))
            TYPE_PICKER -> PickerViewHolder(inflater.inflate(R.layout.item_agent_msg_picker, parent, false), onPickerClick)
            TYPE_CONFIRM -> ConfirmViewHolder(inflater.inflate(R.layout.item_agent_msg_confirm, parent, false), onConfirmClick, onConfirmCancelClick)
            TYPE_FILE_LIST -> FileListViewHolder(inflater.inflate(R.layout.item_agent_msg_file_list, parent, false), onFileListViewAllClick, onFileItemClick)
            TYPE_IMAGE -> ImageViewHolder(inflater.inflate(R.layout.item_agent_msg_image, parent, false), onImageClick)
            TYPE_IMAGE_GALLERY -> ImageGalleryViewHolder(inflater.inflate(R.layout.item_agent_msg_image_gallery, parent, false), onGalleryImageClick)
            TYPE_DEVICE_LIST -> DeviceListViewHolder(inflater.inflate(R.layout.item_agent_msg_device_list, parent, false), onDeviceClick)
            TYPE_BIND_DEVICE -> BindDeviceViewHolder(inflater.inflate(R.layout.item_agent_msg_bind_device, parent, false), onBindDeviceClick)
            // The authorize and preview cards share one layout and differ only in holder class and
            // callback.
            TYPE_AUTHORIZE_DEVICE -> AuthorizeDeviceViewHolder(inflater.inflate(R.layout.item_agent_msg_action_card, parent, false), onAuthorizeDeviceClick)
            TYPE_GO_PREVIEW -> GoPreviewViewHolder(inflater.inflate(R.layout.item_agent_msg_action_card, parent, false), onGoPreviewClick)
            TYPE_WAKE_UP -> WakeUpViewHolder(inflater.inflate(R.layout.item_agent_msg_wake_up, parent, false))
            else -> AssistantViewHolder(inflater.inflate(R.layout.item_agent_msg_assistant, parent, false))
        }
    }

    /**
     * The disabled flag comes from a row's position, not from its own data. So when a user message
     * is appended, DiffUtil sees earlier cards as unchanged and would not rebind them. This
     * override forces that rebind.
     */
    override fun onCurrentListChanged(previousList: MutableList<UiChatMessage>, currentList: MutableList<UiChatMessage>) {
        super.onCurrentListChanged(previousList, currentList)
        // 检测是否新增了 USER 消息（即有历史被新消息标为 disabled）
        // 通知所有卡片项重绘以反映新的 disabled 状态
        val newUserCount = currentList.count { it.isUser }
        val oldUserCount = previousList.count { it.isUser }
        // Only the counts are compared: going from 2 to 3 user messages notifies every card row. A
        // list with the same or a lower count notifies nothing beyond what DiffUtil already sent.
        if (newUserCount > oldUserCount) {
            // 有新的用户操作，刷新所有卡片项
            for (i in currentList.indices) {
                val msg = currentList[i]
                if (msg.cardType != null) {
                    // Every card row is notified, including cards already disabled before this
                    // change.
                    notifyItemChanged(i)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = getItem(position)
        // The flag is worked out for every row, but only card holders take it. Image and gallery
        // cards are bound without it, so they never show a disabled state.
        val isDisabled = isCardDisabledByHistory(position)
        when (holder) {
            is UserViewHolder -> holder.bind(msg)
            is AssistantViewHolder -> holder.bind(msg)
            is ToolViewHolder -> holder.bind(msg)
            is PickerViewHolder -> holder.bind(msg, isDisabled)
            is ConfirmViewHolder -> holder.bind(msg, isDisabled)
            is FileListViewHolder -> holder.bind(msg, isDisabled)
            is ImageViewHolder -> holder.bind(msg)
            is ImageGalleryViewHolder -> holder.bind(msg)
            is DeviceListViewHolder -> holder.bind(msg, isDisabled)
            is BindDeviceViewHolder -> holder.bind(msg, isDisabled)
            is AuthorizeDeviceViewHolder -> holder.bind(msg, isDisabled)
            is GoPreviewViewHolder -> holder.bind(msg, isDisabled)
            is WakeUpViewHolder -> holder.bind(msg, isDisabled)
        }
    }

    /**
     * Only assistant and wake-up holders get the extra onRecycled call before reuse.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is AssistantViewHolder) {
            holder.onRecycled()
        } else if (holder is WakeUpViewHolder) {
            holder.onRecycled()
        }
    }

    // ==================== DiffUtil ====================

    class MessageDiffCallback : DiffUtil.ItemCallback<UiChatMessage>() {
        override fun areItemsTheSame(old: UiChatMessage, new: UiChatMessage): Boolean {
            // Rows match by messageId, so a message that keeps its id but changes content is
            // updated in place, not removed and re-inserted.
            return old.messageId == new.messageId
        }

        override fun areContentsTheSame(old: UiChatMessage, new: UiChatMessage): Boolean {
            // Uses UiChatMessage equality, so any field counted in its equals triggers a rebind of
            // that row.
            return old == new
        }
    }

    companion object {
        const val TAG = "ChatMsgAdapter"

        /**
         * These ids must stay distinct and must match between getItemViewType and
         * onCreateViewHolder, or rows get the wrong layout.
         */
        private const val TYPE_USER = 0
        private const val TYPE_ASSISTANT = 1
        private const val TYPE_TOOL = 2
        private const val TYPE_PICKER = 3
        private const val TYPE_CONFIRM = 4
        private const val TYPE_FILE_LIST = 5
        private const val TYPE_IMAGE = 6
        private const val TYPE_DEVICE_LIST = 7
        private const val TYPE_BIND_DEVICE = 8
        private const val TYPE_AUTHORIZE_DEVICE = 9
        private const val TYPE_GO_PREVIEW = 10
        private const val TYPE_IMAGE_GALLERY = 11

        private const val TYPE_WAKE_UP = 12

        /** 已消费的卡片ID记录（静态级别，全局共享） */
        internal val consumedCardIds = mutableSetOf<String>()

        /**
         * 格式化消息时间：当日只显示时分（timeLessSecond），跨日显示完整时间（lessSecond）
         */
        fun formatSessionTime(timestamp: Long): String {
            // Returns only the time for a timestamp on the current calendar day, and the full date
            // and time otherwise.
            val now = System.currentTimeMillis()
            val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
            val today = Calendar.getInstance().apply { timeInMillis = now }
            // The day test compares year, month and day of month in the Calendar default time
            // zone. A message from 23:50 yesterday is therefore not today, even minutes later.
            val isToday = cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    cal.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
            val fmt = VTimeFormat.getCurrent()
            // If VTimeFormat gives no format, or the chosen field is null, the fixed patterns
            // "HH:mm" or "yyyy/MM/dd HH:mm" are used instead.
            return if (fmt != null) {
                if (isToday) {
                    TimeUtils.format(timestamp, fmt.timeLessSecond ?: "HH:mm")
                } else {
                    TimeUtils.format(timestamp, fmt.lessSecond ?: "yyyy/MM/dd HH:mm")
                }
            } else {
                if (isToday) TimeUtils.format(timestamp, "HH:mm")
                else TimeUtils.format(timestamp, "yyyy/MM/dd HH:mm")
            }
        }
    }
}
