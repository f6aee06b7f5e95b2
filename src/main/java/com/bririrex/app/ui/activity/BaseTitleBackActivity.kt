package com.bririrex.app.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bririrex.vcameraclient.R

/**
 * Screen whose layout includes part_common_title_back (id include_title_back): the base fills in
 * the title, its colours and the back button once the screen is set up.
 */
abstract class BaseTitleBackActivity<VB : ViewBinding> : BaseViewBindingAbsActivity<VB>() {

    /** Title text shown in the title bar; empty leaves the text to the screen. */
    open fun genTitle(): String = ""

    open fun genTitleColor(): Int = R.color.black_full

    /** null keeps the back icon's own colours. */
    open fun genBackColor(): Int? = R.color.black_full

    /** 0 keeps the layout's background. */
    open fun genTitleBgColor(): Int = 0

    open fun genBackAction(): (View) -> Unit = { onBackPressed() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (redirectedToSplash) return
        // After initVariants, initView and loadData, so the title may come from the intent.
        val titleLayout = findViewById<View>(R.id.include_title_back) ?: return
        val bgColor = genTitleBgColor()
        if (bgColor != 0) {
            titleLayout.setBackgroundColor(ContextCompat.getColor(this, bgColor))
        }
        titleLayout.findViewById<TextView>(R.id.common_title)?.let {
            val title = genTitle()
            if (title.isNotEmpty()) it.text = title
            it.setTextColor(ContextCompat.getColor(this, genTitleColor()))
        }
        titleLayout.findViewById<ImageView>(R.id.common_back)?.let {
            genBackColor()?.let { color -> it.setColorFilter(ContextCompat.getColor(this, color)) }
            val action = genBackAction()
            it.setOnClickListener { v -> action(v) }
        }
    }

    fun setBackImageRes(resId: Int) {
        findViewById<ImageView>(R.id.common_back)?.setImageResource(resId)
    }

    fun setTitleVisible(visible: Boolean) {
        findViewById<View>(R.id.include_title_back)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
