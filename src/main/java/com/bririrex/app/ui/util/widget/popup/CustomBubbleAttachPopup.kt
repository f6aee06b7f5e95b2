/*
 * A bubble popup built on XPopup's BubbleAttachPopupView that shows one text with configurable
 * text color, bubble color and corner radii. init stores the values, and onCreate applies them to
 * the bound layout and to the bubble.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.graphics.Color
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.CustomBubbleAttachPopupBinding

class CustomBubbleAttachPopup(context: Context) : BubbleAttachPopupView(context) {

    private var content: String =""
    private var bubbleBgColor: Int = Color.parseColor("#FFFFFF")
    /**
     * The color is in ARGB form, so this default is a partly transparent black.
     */
    private var textColor: Int = Color.parseColor("#B3000000")
    private var bubbleRadiusDp: Float = 1f
    private var arrowRadiusDp: Float = bubbleRadiusDp

    override fun getImplLayoutId(): Int {
        return R.layout.custom_bubble_attach_popup
    }

    /**
     * If arrowRadiusDp is omitted, it takes the bubbleRadiusDp passed in the same call, so
     * init(bubbleRadiusDp = 8f) gives both radii 8 dp.
     */
    fun init(content: String = "", bubbleBgColor: Int = Color.parseColor("#FFFFFF"), textColor: Int = Color.parseColor("#B3000000"), bubbleRadiusDp: Float = 1f, arrowRadiusDp: Float = bubbleRadiusDp): CustomBubbleAttachPopup {
        this.content = content
        this.bubbleBgColor = bubbleBgColor
        this.textColor = textColor
        this.bubbleRadiusDp = bubbleRadiusDp
        this.arrowRadiusDp = arrowRadiusDp
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = CustomBubbleAttachPopupBinding.bind(popupImplView)
        binding.tvContent.text = content
        binding.tvContent.setTextColor(textColor)
        setBubbleBgColor(bubbleBgColor)
        setBubbleRadius(DisplayUtils.dip2px(context, bubbleRadiusDp))
        setArrowRadius(DisplayUtils.dip2px(context, arrowRadiusDp))
        // Arrow height and width stay fixed at 6 and 14 dp whatever init received.
        setArrowHeight(DisplayUtils.dip2px(context, 6f))
        setArrowWidth(DisplayUtils.dip2px(context, 14f))
    }

}
