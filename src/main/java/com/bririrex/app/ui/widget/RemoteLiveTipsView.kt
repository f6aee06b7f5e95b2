/*
 * Shows a tip banner whose close button suppresses it until reset is called. showTips respects
 * that suppression, while hideTips and updateTips ignore it.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bririrex.vcameraclient.databinding.ViewRemoteLiveTipsBinding

class RemoteLiveTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewRemoteLiveTipsBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * Set only by the close button and cleared only by reset.
     */
    private var neverShowTips = false
    init {
        binding.ivClose.setOnClickListener {
            visibility = View.GONE
            neverShowTips = true
        }
    }

    fun updateTips(tips: String) {
        binding.tvTips.text = tips
    }

    /**
     * After close, this does nothing until reset is called.
     */
    fun showTips() {
        if(!neverShowTips){
            visibility = View.VISIBLE
        }
    }

    /**
     * Only clears the suppression and does not show the view; showTips must still be called.
     */
    fun reset(){
        neverShowTips = false
    }

    fun hideTips() {
        visibility = View.GONE
    }

}
