/*
 * A FrameLayout that can block touches to all its children: once setNeedIntercept(true) is called,
 * it takes each gesture away from them and shows the toast text from the ielToastWhenIntercept XML
 * attribute. While the flag is off, touches are handled as in a plain FrameLayout.
 */
package com.bririrex.app.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.beltetix.app.sdk.R

class InterceptEventsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var needIntercept = false

    /**
     * 拦截时弹出Toast
     */
    private var toastWhenIntercept = ""

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.InterceptEventsLayout, 0, 0)
            toastWhenIntercept = typedArray.getString(R.styleable.InterceptEventsLayout_ielToastWhenIntercept) ?: ""
            // The TypedArray must be recycled once the string has been read.
            typedArray.recycle()
        }
    }

    fun setNeedIntercept(needIntercept: Boolean) {
        this.needIntercept = needIntercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (needIntercept) {
            // Returning true claims the gesture, so this toast appears only at the gesture's first
            // intercepted event; children that already had the gesture receive a cancel.
            showToast(toastWhenIntercept)
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }
}
