/*
 * Shows a countdown reminder that a further level, displayed in MB, is coming. It offers a keep
 * button that only dismisses and a stop button that runs the caller's negative callback and then
 * dismisses. init stores the seconds, level and callback that p() reads when it binds the views.
 * While the countdown runs, the content text is rewritten with the remaining seconds. At zero the
 * code clicks the stop button itself.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.app.sdk.extentions.isLandscape
import com.bririrex.app.sdk.utils.countDown
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupFlowRemindBinding

class FlowRemindPopup(context: Context) : CenterPopupView(context) {
    /**
     * Starting value of the countdown, 15 unless init passes another value.
     */
    var dismissSec: Int = 15

    var nextFlowLevel: Double = 0.0
    private var onNegListener: () -> Unit = {}

    override fun getImplLayoutId(): Int {
        return R.layout.popup_flow_remind
    }

    fun init(
        dismissSec: Int = 15,
        nextFlowLevel: Double,
        onNegListener: () -> Unit = {},
    ): FlowRemindPopup {
        this.dismissSec = dismissSec
        // Shown through Double.toString plus "MB", so 100.0 renders as "100.0MB".
        this.nextFlowLevel = nextFlowLevel

        this.onNegListener = onNegListener

        return this
    }

    override fun p() {
        super.p()

        val binding = PopupFlowRemindBinding.bind(popupImplView)

        // 确认
        binding.tvPos.text = context.getString(R.string.sim_card_flow_dlg_keep_txt)
        binding.tvPos.setOnClickListener {
            dismiss()
        }

        // 取消
        binding.tvNeg.text = context.getString(R.string.com_stop_playing)
        binding.tvNeg.setOnClickListener {
            onNegListener()
            dismiss()
        }

        // Stops playing automatically when the countdown reaches zero
        countDown(
            dismissSec,
            onNext = { sec ->
                binding.tvContent.text = context.getString(
                    R.string.flow_remind_content_format,
                    nextFlowLevel.toString() + "MB",
                    sec.toString()
                )

                if (sec == 0) {
                    // callOnClick runs the same listener as a user tap, so at zero the negative
                    // callback fires and the popup dismisses exactly as if stop were pressed.
                    binding.tvNeg.callOnClick()
                }
            },
            onError = {},
            scope = lifecycleScope,
        )
    }

    /**
     * Fraction of screen width: on a 1080-wide portrait screen, 1080 * 0.8 = 864.0, which toInt
     * truncates to 864. In landscape the factor is 0.5 instead.
     */
    override fun getPopupWidth(): Int {
        return if (context.isLandscape()) {
            (DisplayUtils.getScreenWidth(context) * 0.5)
        } else {
            (DisplayUtils.getScreenWidth(context) * 0.8)
        }.toInt()
    }
}
