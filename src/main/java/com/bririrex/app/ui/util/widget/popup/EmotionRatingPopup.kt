/*
 * Shows a centered rating popup with three choice buttons and a close control. Each one runs its
 * caller-supplied callback and then dismisses. The handlers read the callback fields at click
 * time, so init can swap callbacks at any point before a click.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.DialogEmotionRatingBinding

/**
 * App评分
 */
class EmotionRatingPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_emotion_rating
    }

    /**
     * Empty lambdas as defaults mean a click with no callback set still dismisses, with no null
     * checks.
     */
    private var onPosListener: () -> Unit = {}
    private var onNeuListener: () -> Unit = {}
    private var onNegListener: () -> Unit = {}
    private var onCloseListener: () -> Unit = {}

    /**
     * Returns this for chaining. It replaces all four callbacks, so an omitted argument resets
     * that callback to a no-op even if it was set earlier.
     */
    fun init(
        onPosListener: () -> Unit = {},
        onNeuListener: () -> Unit = {},
        onNegListener: () -> Unit = {},
        onCloseListener: () -> Unit = {},
    ): EmotionRatingPopup {
        this.onPosListener = onPosListener
        this.onNeuListener = onNeuListener
        this.onNegListener = onNegListener
        this.onCloseListener = onCloseListener

        return this
    }

    override fun p() {
        super.p()

        DialogEmotionRatingBinding.bind(popupImplView).apply {
            // The callback runs before dismiss(), so it executes while the popup is still showing.
            btnVeryGood.setOnClickListener {
                onPosListener()
                dismiss()
            }
            btnNeutral.setOnClickListener {
                onNeuListener()
                dismiss()
            }
            btnNegative.setOnClickListener {
                onNegListener()
                dismiss()
            }

            cancelDlg.setOnClickListener {
                onCloseListener()
                dismiss()
            }
        }
    }
}
