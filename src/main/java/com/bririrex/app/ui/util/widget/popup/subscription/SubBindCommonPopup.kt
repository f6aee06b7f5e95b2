/*
 * Bottom sheet that shows one of two fixed messages picked by Mode: a bind-success notice that
 * includes device counts, or a 4G prompt. The caller must call init before the popup is created,
 * because onCreate reads mode, the counts and the listener once to fill the view. The action
 * button runs the listener and then dismisses, while the close icon only dismisses.
 */
package com.bririrex.app.ui.util.widget.popup.subscription

import android.content.Context
import android.graphics.Color
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupBottomSubBindBinding

class SubBindCommonPopup(context: Context) : BottomPopupView(context) {
    enum class Mode {
        SUCCESS,
        ASK_4G
    }

    private var mode: Mode = Mode.SUCCESS
    /**
     * The defaults of 1 apply when init omits the counts; only SUCCESS mode uses these values.
     */
    private var maxDevices: Int = 1
    private var linkedDevices: Int = 1
    /**
     * The default is a no-op, so the action button still closes the popup when no listener is
     * given.
     */
    private var actionListener: (() -> Unit) = {}


    private fun setupColors(binding: PopupBottomSubBindBinding) {
        // 强制设置文字颜色
        binding.tvDesc.setTextColor(Color.parseColor("#666666")) // 正文深灰色
        binding.tvFooter.setTextColor(Color.parseColor("#999999"))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_sub_bind
    }

    fun init(
        mode: Mode,
        maxDevices: Int = 1,
        linkedDevices: Int = 1,
        actionListener: () -> Unit = {}
    ): SubBindCommonPopup {
        this.mode = mode
        this.maxDevices = maxDevices
        this.linkedDevices = linkedDevices
        this.actionListener = actionListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupBottomSubBindBinding.bind(popupImplView)
        setupColors(binding)
        when (mode) {
            Mode.SUCCESS -> {
                binding.tvTitle.text = context.getString(R.string.sub_bind_success_title)
                // maxDevices is passed as the first format argument and linkedDevices as the
                // second, so their order must match the placeholders in the string resource.
                binding.tvDesc.text = context.getString(
                    R.string.sub_bind_success_desc_plural,
                    maxDevices,
                    linkedDevices
                )
                binding.btnAction.text = context.getString(R.string.sim_first_acitvate_user_know)
            }

            // ASK_4G uses static strings and ignores both counts.
            Mode.ASK_4G -> {
                binding.tvTitle.text = context.getString(R.string.sub_bind_4g_title)
                binding.tvDesc.text = context.getString(R.string.sub_bind_4g_desc)
                binding.btnAction.text = context.getString(R.string.sub_bind_4g_button)
            }
        }
        // The listener runs before dismiss, so it executes while the popup is still attached.
        binding.btnAction.setOnClickListener {
            actionListener()
            dismiss()
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }
}
