/*
 * Bottom sheet that offers a playback upgrade. init stores the plan name, the price strings and
 * two callbacks, and onCreate fills or hides views based on them. The unlock and view-all buttons
 * each run their callback and then dismiss, while the close icon only dismisses. The agreement
 * line is made clickable through SpanUtils; tapping it passes the paid service agreement string to
 * CommonKtIntents.toWeb.
 */
package com.bririrex.app.ui.util.widget.popup.subscription

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.ui.router.CommonKtIntents
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCenterSubPlaybackUpgradeBinding

/**
 * 回放升级提示弹窗
 *
 * 调用方传入已格式化的计划名与价格字符串，为空串时对应控件隐藏。
 */
class SubPlaybackUpgradePopup(context: Context) : BottomPopupView(context) {

    /**
     * These fields are read only in onCreate, so init has to run before the popup is created.
     */
    private var planName: String = ""
    private var price: String = ""
    private var originalPrice: String = ""
    private var onUnlockClick: () -> Unit = {}
    private var onViewAllClick: () -> Unit = {}

    override fun getImplLayoutId(): Int = R.layout.popup_center_sub_playback_upgrade

    fun init(
        planName: String,
        price: String,
        originalPrice: String,
        onUnlockClick: () -> Unit = {},
        onViewAllClick: () -> Unit = {}
    ): SubPlaybackUpgradePopup {
        this.planName = planName
        this.price = price
        this.originalPrice = originalPrice
        this.onUnlockClick = onUnlockClick
        this.onViewAllClick = onViewAllClick
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCenterSubPlaybackUpgradeBinding.bind(popupImplView)

        // ── 计划名 Badge ──────────────────────────────────────────────
        if (planName.isNotEmpty()) {
            binding.tvPlanBadge.text = planName
        } else {
            binding.tvPlanBadge.visibility = View.GONE
        }

        // ── 价格（为空时整块隐藏）──
        if (price.isNotEmpty()) {
            binding.tvPrice.text = price
        } else {
            binding.tvPrice.visibility = View.GONE
            // The unit label is hidden together with the price, so no unit is left without a
            // number.
            binding.tvPriceUnit.visibility = View.GONE
        }
        if (originalPrice.isNotEmpty()) {
            binding.tvOriginPrice.text = originalPrice
            // OR-ing the flag adds strike-through while keeping the paint flags already set on the
            // view.
            binding.tvOriginPrice.paintFlags =
                binding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.tvOriginPrice.visibility = View.GONE
            // The discount tag follows the original price rather than the price, so it shows
            // whenever originalPrice is non-empty, even if the price is hidden.
            binding.tvDiscount.visibility = View.GONE
        }

        // ── 关闭 ──────────────────────────────────────────────────────
        binding.ivClose.setOnClickListener { dismiss() }

        // ── 按钮点击（回调 + 关闭）─────
        binding.btnUnlock.setOnClickListener {
            // The callback runs before dismiss, so it executes while the popup is still showing.
            onUnlockClick()
            dismiss()
        }
        binding.tvViewAll.setOnClickListener {
            onViewAllClick()
            dismiss()
        }

        // ── 协议 ──────────────────────────────────────────────────────
        val options = SpanOptions.Builder()
            .setForegroundSpanColor(Color.parseColor("#1F8BFF"))
            .setClickListener {
                // The context is read when the link is clicked, not when the span is built.
                CommonKtIntents.toWeb(
                    context,
                    context.getString(R.string.paid_service_agreement)
                )
            }.build()
        // The helper receives the full agreement sentence, the color and click options, and the
        // link string, which is spread into the vararg parameter with *.
        SpanUtils.setClickSpan(
            binding.tvAgreement,
            context.getString(R.string.sub_playback_agreement),
            options,
            *arrayOf(context.getString(R.string.sub_agreement_link))
        )
    }
}
