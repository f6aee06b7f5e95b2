/*
 * Decides whether a device's warranty or purchase prompt is shown and which variant fills it,
 * based on the device's WareActivityRule. updateView runs its gates in order: a missing rule, a
 * missing supported activity or a below-the-line device hides the prompt. A pending order (type
 * -1) is shown without the manual-close check. Otherwise the cached read state can hide the
 * prompt, and types -2, 2 and 3 select the repair-countdown, discount-date or big-promotion text,
 * with any other type hidden. The close and countdown listeners are rebound on each pass, and a
 * finished countdown re-runs updateView.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.shopping.model.WareActivityHaveReadBean
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.ViewUtils
import com.bririrex.app.ui.shopping.util.WareUtil
import com.bririrex.app.ui.util.GlideUtils
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.vcameraclient.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WarrantyPaymentPromptAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePromptAreaLayout(context, attrs, defStyleAttr) {

    private val tag: String = "WarrantyPaymentPromptAreaLayout"
    /**
     * Filled by the countdown listener with elements 1 and 2 of TimeUtils.getTimeHMS.
     */
    private val timeFormat = "%s分 %s秒"
    private val options =
        SpanOptions.Builder().setForegroundSpanColor(-0x10000).build()

    /**
     * Leaves the title and description untouched when there is no activity data or no proper
     * activity info. Otherwise the description is prefix + remaining days + suffix from the
     * supported activity, while the title comes from the proper activity info.
     */
    private fun updateBigPromotionView(activityRule: WareActivityRule) {
        if (activityRule.activityDataBean != null) {
            if (activityRule.activityDataBean!!.getProperActivityInfo() != null) {
                val remainDay = TimeUtils.getTimeDay(activityRule.getBigPromotionRemainDay()).toString()
                val des: String = (activityRule.findSupportActivity()!!.getPrefixDes()
                        + remainDay
                        + activityRule.findSupportActivity()!!.getSuffixDes())
                binding.tvTitle.text = activityRule.activityDataBean!!.getProperActivityInfo()!!.getName()
                binding.tvDes.visibility = VISIBLE
                binding.tvDes.text = des
                updateCloseView(activityRule)
            }
        }
    }

    private fun updateCloseView(activityRule: WareActivityRule) {
        if (activityRule.activityDataBean != null) {
            val info: WareActivityInfo? = activityRule.activityDataBean!!.getProperActivityInfo()
            var showCloseBtn = false
            if (info != null) {
                //显示关闭按钮
                if (info.getClose() == 1) {
                    // Example: closeTime 5 with matchDay 7 shows the button, matchDay 3 hides it,
                    // and closeTime 0 shows it regardless of matchDay.
                    showCloseBtn =
                        info.getCloseTime() == 0L || activityRule.repair
                            .getMatchDay() > info.getCloseTime()
                }
            }
            ViewUtils.fillVisibleOrGone(showCloseBtn, binding.ivClose)
        } else {
            ViewUtils.fillVisibleOrGone(false, binding.ivClose)
        }
    }

    private fun updateDiscountView(activityRule: WareActivityRule) {
        val template = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        // The end time is read as epoch milliseconds and formatted as year, month and day in the
        // default locale, then framed by the supported activity's prefix and suffix text.
        val date = template.format(Date(activityRule.getDiscountEndTime()))
        val des: String = (activityRule.findSupportActivity()!!.getPrefixDes()
                + date
                + activityRule.findSupportActivity()!!.getSuffixDes())
        binding.tvTitle.text = activityRule.findSupportActivity()!!.getName()
        binding.tvDes.visibility = VISIBLE
        binding.tvDes.text = des
        updateCloseView(activityRule)
    }

    private fun updateOrderView(activityRule: WareActivityRule) {
        // Returns before touching any view, so the caller's VISIBLE stays with whatever title and
        // text were already set.
        if (activityRule.orderDetailBean == null) {
            return
        }

        binding.tvTitle.text = "等待付款"
        binding.tvTitle.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_FF4340
            )
        )
        binding.tvDes.visibility = VISIBLE

        val orderDetailBean = activityRule.orderDetailBean
        // Starts the description's own countdown from the order's remaining time.
        binding.tvDes.setAndStartCountDownTime(orderDetailBean!!.getRemainingTimeOfOrder())
        ViewUtils.fillVisibleOrGone(false, binding.ivClose)
    }

    //质保倒计时
    private fun updateRepairCountDowView(activityRule: WareActivityRule) {
        val remainDay: String = activityRule.getRepairRemainDay().toString()
        val des = "质保期还剩下:$remainDay 天，快来延续保障吧!"
        binding.tvTitle.text = "限时延保开始"
        binding.tvDes.visibility = VISIBLE

        binding.tvDes.text = SpanUtils.getSpanStr(des, options, remainDay)
        ViewUtils.fillVisibleOrGone(true, binding.ivClose)
        //质保倒计时提示不显示
        this.visibility = GONE
    }

    /**
     * Hiding the layout also hides the description, which each variant sets back to VISIBLE when
     * it fills it.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == GONE) {
            binding.tvDes.visibility = GONE
        }
        super.setVisibility(visibility)
    }

    fun updateView(device: Device, showBeans: List<WareActivityHaveReadBean>) {
        val activityRule: WareActivityRule? = device.getWareActivityRule()

        if (activityRule == null) {
            VLog.d(tag, "activityRule == null，不显示质保")
            this.visibility = GONE
            return
        }
        val wareActivityInfo = activityRule.findSupportActivity()
        val isBelowTheLineDevice = activityRule.repair.isBelowTheLineDevice()
        // Past this check findSupportActivity is non-null, and the !! calls in the update methods
        // rely on that.
        if (wareActivityInfo == null || isBelowTheLineDevice) {
            VLog.d(
                tag,
                "wareActivityInfo == null，isBelowTheLineDevice = " + isBelowTheLineDevice + " ，不显示质保"
            )
            this.visibility = GONE
            return
        }

        //待付款订单
        if (activityRule.getActivityRuleType() == -1) {
            this.visibility = VISIBLE
            updateOrderView(activityRule)
            return
        }
        if (!WareUtil.isShowWareActivity(
                device,
                showBeans,
                2
            )
        ) {
            VLog.d(tag, "手动关闭过，不显示质保")
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        // The cover image is requested before the type switch, so it loads even for types that end
        // up hidden.
        GlideUtils.loadImage(wareActivityInfo.getCoverPath(), binding.ivImage)
        when (activityRule.getActivityRuleType()) {
            -2 -> updateRepairCountDowView(activityRule)

            2 -> updateDiscountView(activityRule)
            3 -> updateBigPromotionView(activityRule)
            0 -> this.visibility =
                GONE

            else -> this.visibility = GONE
        }

        //点击关闭
        binding.ivClose.setOnClickListener {
            // Hides the prompt, updates the showBeans cache for this device with the same 2 passed
            // to isShowWareActivity, and posts a device-manager message.
            this.visibility = GONE
            WareUtil.updateLocalCacheShowBean(
                listOf(device),
                showBeans,
                2
            )
            AppLib.getInstance().devMgr.notifyMessage(143424, null)
        }
        // Each tick shows the remaining time in timeFormat. At zero or below, the listener calls
        // updateView again so the rule is re-read and the prompt is redrawn or hidden.
        binding.tvDes.setCountDownListener { countDownTime: Long, textView: TextView ->
            val timeMs = TimeUtils.getTimeHMS(countDownTime)
            val content = String.format(Locale.getDefault(), timeFormat, timeMs[1], timeMs[2])
            textView.text = content
            if (countDownTime <= 0) {
                //重刷下质保view
                updateView(device, showBeans)
            }
        }
    }
}
