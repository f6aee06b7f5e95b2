/*
 * Shows a chat message's photos as a horizontal carousel that snaps one page at a time. bind
 * parses the message's pickerJson into photo entries and hands them to the inner page adapter. It
 * then returns to the first page and refreshes the page indicator, and the scroll listener
 * refreshes the indicator again each time scrolling settles. A tap on a page passes the message
 * held in boundMsg and the page index to onPhotoClick.
 */
package com.bririrex.app.ui.agent.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import org.json.JSONObject

class ImageGalleryViewHolder(
    itemView: View,
    private val onPhotoClick: ((msg: UiChatMessage, index: Int) -> Unit)?
) : CardViewHolder(itemView) {

    private val rvPhotos: RecyclerView = itemView.findViewById(R.id.rv_agent_photos)
    private val tvIndicator: TextView = itemView.findViewById(R.id.tv_page_indicator)
    private val snapHelper = PagerSnapHelper()
    /**
     * The lambda reads boundMsg at click time, so it uses whichever message was bound last; before
     * any bind, or when onPhotoClick is null, a tap does nothing.
     */
    private val pageAdapter = PhotoPageAdapter { index -> boundMsg?.let { onPhotoClick?.invoke(it, index) } }
    private var boundMsg: UiChatMessage? = null

    init {
        rvPhotos.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        rvPhotos.adapter = pageAdapter
        snapHelper.attachToRecyclerView(rvPhotos)
        rvPhotos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only once a drag or fling has come to rest; the snap helper's chosen view
                // gives the adapter position used for the indicator.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val snapView = snapHelper.findSnapView(recyclerView.layoutManager) ?: return
                val pos = recyclerView.layoutManager?.getPosition(snapView) ?: return
                updateIndicator(pos)
            }
        })
    }

    private data class PhotoItem(val photoUrl: String, val cameraType: String)

    /**
     * Expects an object whose "photos" array holds entries with "photo_url" and optional
     * "camera_type". A null or empty string, a missing array or malformed JSON gives an empty
     * list. Entries that are not objects or that lack a URL are skipped, so three entries where
     * the second has no URL give two items.
     */
    private fun parsePhotos(json: String?): List<PhotoItem> {
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            val root = JSONObject(json)
            val arr = root.optJSONArray("photos") ?: return emptyList()
            val result = mutableListOf<PhotoItem>()
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val url = obj.optString("photo_url", "")
                if (url.isEmpty()) continue
                result += PhotoItem(url, obj.optString("camera_type", ""))
            }
            result
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * For position 0 of 3 this would show "1 / 3"; with zero or one photo, or while
     * SHOW_PAGE_INDICATOR is false, the view is hidden.
     */
    private fun updateIndicator(position: Int) {
        val count = pageAdapter.itemCount
        if (!SHOW_PAGE_INDICATOR || count <= 1) {
            tvIndicator.visibility = View.GONE
            return
        }
        tvIndicator.text = "${position + 1} / $count"
        tvIndicator.visibility = View.VISIBLE
    }

    /**
     * The card's view may be reused for another message, so the pages are replaced, the carousel
     * scrolls back to page 0 and the indicator is set for page 0 directly.
     */
    fun bind(msg: UiChatMessage) {
        boundMsg = msg
        pageAdapter.submit(parsePhotos(msg.pickerJson))
        rvPhotos.scrollToPosition(0)
        updateIndicator(0)
    }

    private class PhotoPageAdapter(
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<PhotoPageAdapter.PageHolder>() {

        private val photos = mutableListOf<PhotoItem>()

        /**
         * Copies into its own list, so later changes to the caller's list do not reach the
         * adapter; every page is rebound.
         */
        fun submit(list: List<PhotoItem>) {
            photos.clear()
            photos.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_agent_photo_page, parent, false)
            return PageHolder(view)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.bind(photos[position], onClick)
        }

        class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivPhoto: ImageView = itemView.findViewById(R.id.iv_agent_photo)
            private val tvLabel: TextView = itemView.findViewById(R.id.tv_camera_label)

            /**
             * The image loads at full source size with disk caching enabled. Only "rear", "front"
             * and "interior" map to a label string; any other type leaves the label text
             * unchanged.
             */
            fun bind(photo: PhotoItem, onClick: (Int) -> Unit) {
                Glide.with(itemView.context)
                    .load(AppLib.getInstance().cloudMgr.replaceCdnPath(photo.photoUrl))
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivPhoto)

                val resId = when (photo.cameraType) {
                    "rear" -> R.string.agent_camera_rear
                    "front" -> R.string.agent_camera_front
                    "interior" -> R.string.agent_camera_interior
                    else -> 0
                }
                if (resId != 0) tvLabel.text = itemView.context.getString(resId)
                tvLabel.visibility = View.GONE
                // The position is read when the tap happens, so it matches where the holder sits
                // in the adapter at that time.
                itemView.setOnClickListener { onClick(bindingAdapterPosition) }
            }
        }
    }

    companion object {
        /** 默认不显示图序文案 */
        private const val SHOW_PAGE_INDICATOR = false
    }
}
