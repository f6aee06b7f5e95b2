/*
 * Shows a centred progress dialog that the caller sets up with init before showing it. onCreate
 * draws the starting state from the stored fields: an empty bar and a "0%" or "(0/total)" label.
 * Later calls to updateProgress and updateProgressContent write straight to the views through the
 * binding. dismissWithContent swaps the progress views for a result icon and closes the dialog
 * after a delay. The cancel listener fires on a back press or a tap on the close button.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.bririrex.app.sdk.utils.NumUtil
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCommonProgressBinding

class ProgressPopupView(context: Context) : CenterPopupView(context) {

    /**
     * Created on first use from popupImplView, which holds the layout named by getImplLayoutId.
     */
    private val binding by lazy { PopupCommonProgressBinding.bind(popupImplView) }

    /**
     * Used by onCreate and as the fallback in updateProgress. A max passed to updateProgress is
     * not stored here, so a later call without a max falls back to 100.
     */
    private var maxProgress = 100

    private var usePercentage = false

    private var content = ""

    /**
     * Only read by onCreate, for the starting count label. A value of 0 or less leaves that label
     * blank.
     */
    private var totalSize: Int = 0

    private var onCancelListener = OnCancelListener { }


    /**
     * Hides the close button, label and bar, shows the given icon, and dismisses the dialog 1500
     * ms later.
     */
    fun dismissWithContent(content: String, @DrawableRes drawableRes: Int) {
        binding.tvContent.text = content
        binding.ivIcon.isVisible = true
        binding.ivIcon.setImageResource(drawableRes)
        binding.ivClose.isVisible = false
        binding.tvProgress.isVisible = false
        binding.progressBar.isVisible = false
        postDelayed({ dismiss() }, 1500L)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_progress
    }

    /**
     * Must run before the popup is created, because onCreate reads these fields. It returns this
     * so calls can be chained.
     */
    fun init(
        usePercentage: Boolean,
        content: String,
        totalSize: Int = 0,
        onCancelListener: OnCancelListener
    ): ProgressPopupView {
        this.usePercentage = usePercentage
        this.content = content
        this.totalSize = totalSize
        this.onCancelListener = onCancelListener
        return this
    }

    /**
     * The cancel listener runs before the default back handling.
     */
    override fun onBackPressed(): Boolean {
        onCancelListener.onCancel()
        return super.onBackPressed()
    }

    override fun onCreate() {
        super.onCreate()
        binding.progressBar.max = maxProgress
        binding.progressBar.progress = 0
        binding.tvContent.text = content
        // Example: in count mode with totalSize 5 the label reads "(0/5)". With totalSize 0 it is
        // empty.
        binding.tvProgress.text = if (usePercentage) "0%" else {
            if (totalSize <= 0) "" else "(0/$totalSize)"
        }
        binding.ivClose.setOnClickListener {
            onCancelListener.onCancel()
            dismiss()
        }
    }


    /**
     * In percent mode, current 30 with max 60 gives saveDiv 0.5, times 100, so "50%". In count
     * mode with step 1024, current 2048 and max 10240 give "(2/10)". Integer division truncates,
     * and a step of 0 or less shows the raw values.
     */
    fun updateProgress(currentProgress: Int, maxProgress: Int? = null, step: Int = 0) {
        val max = maxProgress ?: this.maxProgress
        binding.ivIcon.isVisible = false
        binding.ivIcon.setImageResource(R.drawable.ic_popup_finish)
        // Max first, so the progress is not clamped to the previous max
        binding.progressBar.max = max
        binding.progressBar.progress = currentProgress
        binding.tvProgress.text = if (usePercentage) {
            "${NumUtil.roundingZeros(NumUtil.saveDiv(currentProgress.toDouble(), max.toDouble()) * 100, 0)}%"
        } else {
            if (step <= 0) "(${currentProgress}/${max})" else {
                "(${currentProgress / step}/${max / step})"
            }
        }

    }

    /**
     * Also stored in the field, so the text stays in step with what onCreate would show.
     */
    fun updateProgressContent(content: String) {
        this.content = content
        binding.tvContent.text = content
    }

}
