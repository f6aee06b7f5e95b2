/*
 * RecyclerView adapter that shows feedback attachments as thumbnails, followed by one "add" cell
 * while there are fewer than three. The list is replaced as a whole through updateList, which
 * rebinds every row. Taps on a row's delete button and on the add cell are passed to the
 * listeners, which can be set through the properties or the matching setters.
 */
package com.bririrex.app.ui.feedback.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bririrex.app.ui.feedback.model.FeedbackAttachment
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemFeedbackAttachmentBinding

import java.io.File

/**
 * The adapter never removes an item on delete; it only reports the position, and the caller must
 * pass the new list to updateList.
 */
class FeedbackAttachmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * updateList does not enforce the limit of three; with three or more attachments the add cell
     * simply disappears.
     */
    private val attachments = mutableListOf<FeedbackAttachment>()
    var onDeleteClickListener: OnDeleteClickListener? = null
    var onAddClickListener: OnAddClickListener? = null

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_ADD = 1
    }

    override fun getItemCount(): Int {
        // Two attachments give three rows, with the add cell at position 2; three attachments give
        // three rows and no add cell.
        return attachments.size + if (attachments.size < 3) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past the attachments is the add cell, and getItemCount allows at most one.
        return if (position < attachments.size) TYPE_ITEM else TYPE_ADD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            val binding = ItemFeedbackAttachmentBinding.inflate(inflater, parent, false)
            ItemHolder(binding)
        } else {
            val view = inflater.inflate(R.layout.item_feedback_attachment_add, parent, false)
            AddHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            // The position is captured by the delete click handler; this stays correct only
            // because updateList rebinds every row.
            holder.bind(attachments[position], position)
        } else if (holder is AddHolder) {
            // The listener is read when the tap happens, so a listener set after binding is still
            // used.
            holder.itemView.setOnClickListener {
                onAddClickListener?.onAdd()
            }
        }
    }

    fun setOnAddClick(listener: OnAddClickListener?) {
        this.onAddClickListener = listener
    }

    fun setOnDeleteClick(listener: OnDeleteClickListener?) {
        this.onDeleteClickListener = listener
    }

    interface OnAddClickListener {
        fun onAdd()
    }

    interface OnDeleteClickListener {
        fun onDelete(position: Int)
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until updateList is called again.
     */
    fun updateList(list: List<FeedbackAttachment>) {
        attachments.clear()
        attachments.addAll(list)
        notifyDataSetChanged()
    }

    // 获取完整附件列表
    fun getAttachments(): List<FeedbackAttachment> = attachments.toList()

    inner class ItemHolder(private val binding: ItemFeedbackAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(attachment: FeedbackAttachment, position: Int) {
            // 加载缩略图（本地 URI）
            val fileUri = if (attachment.localPath.startsWith("content://")) {
                    // 字符串是 content:// 类型的 URI，解析为 Uri
                    Uri.parse(attachment.localPath)
                } else {
                    // 其他情况（如文件路径），创建文件 URI
                    Uri.fromFile(File(attachment.localPath))
                }
            Glide.with(binding.ivThumbnail)
                .load(fileUri)
                .transform(CenterCrop())
                .into(binding.ivThumbnail)

            // 显示/隐藏视频图标
            binding.ivVideoIcon.visibility = if (attachment.isVideo) View.VISIBLE else View.GONE

            // Reports the position this row was bound at; the caller should remove that item and
            // call updateList.
            binding.ivDelete.setOnClickListener {
                onDeleteClickListener?.onDelete(position)
            }
        }
    }

    class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
