/*
 * Shows the single photo named in a chat message's pickerJson and passes taps on it to
 * onImageClick. bind either clears the image or loads the rewritten URL through Glide and sets a
 * click listener that logs the message id.
 */
package com.bririrex.app.ui.agent.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.agent.bean.UiChatMessage
import com.bririrex.vcameraclient.R
import org.json.JSONObject

class ImageViewHolder(
    itemView: View,
    private val onImageClick: ((UiChatMessage) -> Unit)?
) : CardViewHolder(itemView) {

    private val ivPhoto: ImageView = itemView.findViewById(R.id.iv_agent_image)

    fun bind(msg: UiChatMessage) {
        // A null or empty string, unparsable JSON or a missing key all give "".
        val photoUrl = msg.pickerJson?.takeIf(String::isNotEmpty)
            ?.let { json -> try { JSONObject(json).optString("photo_url", "") } catch (_: Exception) { "" } }
            ?: ""

        // Clears any pending load, the old image and the listener, so a reused holder neither
        // shows nor responds for an earlier message.
        if (photoUrl.isEmpty()) {
            Glide.with(itemView.context).clear(ivPhoto)
            ivPhoto.setImageDrawable(null)
            ivPhoto.setOnClickListener(null)
            return
        }

        Glide.with(itemView.context)
            .load(AppLib.getInstance().cloudMgr.replaceCdnPath(photoUrl))
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivPhoto)

        ivPhoto.setOnClickListener {
            VLog.i("ChatMsgAdapter", "image card click: msgId=${msg.messageId}")
            onImageClick?.invoke(msg)
        }
    }
}
