/*
 * Shows a configurable loading popup: getInstance captures the options, each show builds a new
 * LoadingPopup and wraps it in an XPopup view, the update methods forward to that popup, and
 * dismiss drops both references. Update calls before show or after dismiss do nothing.
 */
package com.bririrex.app.ui.util.popup

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.bririrex.app.ui.util.widget.popup.LoadingPopup

class LoadingMgr private constructor(
    private val context: Context,
    private val title: String,
    private val content: String,
    private val hasShadowBg: Boolean,
    private val canDismissManual: Boolean,
    private val preferTitleStyle: Boolean,
    private val backgroundColor: Int,
    private val textColor: Int,
    private val onBackPressedListener: (() -> Boolean)?
) {
    private var loadingPopup: LoadingPopup? = null
    private var loadingView: BasePopupView? = null

    companion object {
        /**
         * 创建加载弹窗；无内容时，preferTitleStyle 决定标题显示在标题位置还是内容位置
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(
            context: Context,
            title: String = "",
            content: String = "",
            hasShadowBg: Boolean = true,
            canDismissManual: Boolean = true,
            preferTitleStyle: Boolean = false,
            backgroundColor: Int = 0,
            textColor: Int = -1,
            onBackPressedListener: (() -> Boolean)? = null
        ): LoadingMgr {
            return LoadingMgr(
                context,
                title,
                content,
                hasShadowBg,
                canDismissManual,
                preferTitleStyle,
                backgroundColor,
                textColor,
                onBackPressedListener
            )
        }
    }

    @JvmOverloads
    fun show(timeOutMillis: Long = 0) {
        val hasTitle: Boolean
        val tviewText: String
        // Examples: content "Saving", title "Tip" gives title "Tip" and body "Saving"; empty
        // content with preferTitleStyle false and title "Loading" gives an empty title and body
        // "Loading"; with preferTitleStyle true it gives title "Loading" and an empty body.
        if (content.isNotEmpty()) {
            //有内容时，固定使用标题优先样式
            hasTitle = true
            tviewText = content
        } else {
            hasTitle = preferTitleStyle
            tviewText = if (preferTitleStyle) "" else title
        }
        loadingPopup = LoadingPopup(context)
            .setTitle(if (hasTitle) title else "")
            .setContent(tviewText)
            .setDuration(timeOutMillis)
            .setBackgroundColorInt(backgroundColor)
            .setTextColorInt(textColor)
            .setOnBackPressedListener(onBackPressedListener)
        // canDismissManual controls both outside touch and the back key; the view is destroyed on
        // dismiss, so a later show builds a new one.
        loadingView = XPopup.Builder(context)
            .isViewMode(true)
            .hasShadowBg(hasShadowBg)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(canDismissManual)
            .dismissOnBackPressed(canDismissManual)
            .asCustom(loadingPopup)
            .show()
    }

    fun updateContent(content: String) {
        loadingPopup?.updateContent(content)
    }

    fun updateTitle(title: String) {
        loadingPopup?.updateTitle(title)
    }

    fun dismiss() {
        loadingView?.dismiss()
        loadingView = null
        loadingPopup = null
    }

    /**
     * False before show and after dismiss, because loadingView is null then.
     */
    fun isShowing(): Boolean = loadingView?.isShow == true

}
