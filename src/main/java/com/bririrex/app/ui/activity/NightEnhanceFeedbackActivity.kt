/*
 * Shows a night-vision feedback questionnaire with three single-choice groups and a free-text
 * answer. On submit, it sends the answers as one collection event through the app's report
 * service, shows a toast and closes. The start method passes only the device uuid, initVariants
 * resolves it back to a Device, and that uuid tags the event.
 */
package com.bririrex.app.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.util.QuickClickUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.input_filter.InputFilterUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityNightEnhanceFeedbackBinding

/**
 * 夜视增强反馈页：问卷 + 统计上报
 *
 * 收集 3 个 radio groups 的选项 + Q4 文本，上报 [CollectionEvent.NightEnhanceFeedback]。
 */
class NightEnhanceFeedbackActivity : BaseTitleBackActivity<ActivityNightEnhanceFeedbackBinding>() {

  /**
   * This is null when no device was passed or the uuid no longer resolves in the device manager,
   * and the event then carries an empty uuid.
   */
  private var device: Device? = null
  companion object {

    /**
     * 启动反馈页
     * @param context 上下文
     * @param device 当前设备（可为 null）
     */
    @JvmStatic
    fun start(context: Context, device: Device?) {
      val intent = Intent(context, NightEnhanceFeedbackActivity::class.java).apply {
        // Only the uuid travels in the intent, so a null device yields a null extra and a null
        // device later.
        putExtra("devUuid", device?.devUuid)
      }
      context.startActivity(intent)
    }
  }

  override fun genTitle(): String {
    return getString(R.string.night_enhance_feedback_title)
  }

  override fun initVariants(intent: Intent) {
    // 初始化参数：从 intent 获取当前选中的设备
    device = intent.getStringExtra("devUuid")
      ?.let { AppLib.getInstance().devMgr.getDevByUuid(it) }
  }

  override fun initView() {
    // 标题最多两行，过长时在 font_size_12 与当前字号之间自动缩放
    binding.includeTitleBack.root.statusPadding()
    val titleView = binding.includeTitleBack.commonTitle
    titleView.maxLines = 2
    // Both sizes are in pixels, so granularity 1 means one-pixel steps and unit 0 is pixels.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
      titleView,
      titleView.resources.getDimensionPixelSize(R.dimen.font_size_12),
      titleView.textSize.toInt(),
      1,
      0
    )

    // Q4 输入框：禁止 emoji
    binding.etQ4.filters = binding.etQ4.filters + InputFilterUtils.getFilters(arrayOf("emoji"))

    setupKeyboardHandling()
    // 提交按钮：防重复点击后直接上报
    binding.tvSubmit.setOnClickListener {
      if (QuickClickUtils.isClickable()) {
        submit()
      }
    }
  }

  /** 设置键盘处理：软键盘弹起时留出底部空间，并滚动到 Q4 输入框 */
  private fun setupKeyboardHandling() {
    // The listener captures this value, so it persists between callbacks, and -1 makes the first
    // keyboard appearance count as a rise.
    var lastImeHeight = -1
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
      val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

      // 设置底部内边距来容纳键盘
      view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, imeHeight)

      // 键盘由收起变为弹起时滚动到输入框可见
      if (imeHeight > 0 && lastImeHeight <= 0 && binding.etQ4.hasFocus()) {
        // Posting defers the scroll until the new bottom padding has been laid out.
        binding.scrollContent.post {
          binding.scrollContent.smoothScrollTo(0, binding.etQ4.top)
        }
      }
      lastImeHeight = imeHeight

      // The insets are returned unconsumed so child views still receive them.
      insets
    }
  }

  /** 提交反馈：上报事件 + Toast + 关闭 */
  private fun submit() {
    // Unanswered groups send empty strings, so submitting never requires every answer.
    reportFeedbackEvent(
      letterOf(binding.rgQ1),
      letterOf(binding.rgQ2),
      letterOf(binding.rgQ3),
      binding.etQ4.text.toString().trim()
    )
    VToast.makeShort(R.string.night_enhance_feedback_submit_success)
    // This runs even when reporting failed, because reportFeedbackEvent only logs exceptions.
    finish()
  }

  /**
   * 上报反馈事件到 reportService
   * @param q1 Q1 选项字母（未选为空串）
   * @param q2 Q2 选项字母
   * @param q3 Q3 选项字母
   * @param suggestion Q4 文本
   */
  private fun reportFeedbackEvent(q1: String, q2: String, q3: String, suggestion: String) {
    try {
      AppLib.getInstance().reportService.addEvent(
        CollectionFactory.createCollectionEvent(
          device?.devUuid ?: "",
          CollectionEvent.NightEnhanceFeedback(q1, q2, q3, suggestion)
        )
      )
    } catch (e: Exception) {
      VLog.e(tag, "report night feedback event failed: $e")
    }
  }

  /** 取 RadioGroup 当前选中项的字母（第一项为 A），无选中返回空串 */
  private fun letterOf(group: RadioGroup): String {
    val checkedId = group.checkedRadioButtonId
    if (checkedId == View.NO_ID) return ""
    val idx = group.indexOfChild(group.findViewById<View>(checkedId))
    // The index counts every child of the group: for example, a checked button at child index 2
    // gives 'A' + 2 = "C", and a button not directly inside the group gives -1 and so an empty
    // string.
    return if (idx >= 0) ('A' + idx).toString() else ""
  }
}
