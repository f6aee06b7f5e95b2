/*
 * Trim screen for an AI template. start passes the template and a local video path as extras,
 * initVariants reads them back, and the export button forwards a fixed-length range to
 * AiCreatingActivity. The length comes from template.clipDurationSec, and the start comes from
 * trimStartMs, which loadData resets to zero.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context
import android.content.Intent

import com.gyf.immersionbar.ImmersionBar
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAiVideoTrimBinding

/**
 * AI 裁剪页面。
 *
 * 接收: 模板对象 + 本地视频路径。
 */
class AiVideoTrimActivity : BaseTitleBackActivity<ActivityAiVideoTrimBinding>() {

    companion object {
        private const val EXTRA_TEMPLATE = "extra_template"
        private const val EXTRA_VIDEO_PATH = "extra_video_path"

        /**
         * Both keys must match what initVariants reads. The template is read back with
         * getSerializableExtra.
         */
        fun start(context: Context, template: AiTemplate, videoPath: String) {
            val intent = Intent(context, AiVideoTrimActivity::class.java).apply {
                putExtra(EXTRA_TEMPLATE, template)
                putExtra(EXTRA_VIDEO_PATH, videoPath)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var template: AiTemplate
    private lateinit var videoPath: String
    private var trimStartMs = 0L
    private var videoDurationMs = 0L

    override fun genBackColor(): Int = R.color.white_full
    override fun genTitleColor(): Int = R.color.white_full
    override fun genTitleBgColor(): Int = R.color.black_full
    override fun genTitle(): String = getString(R.string.ai_workshop_trim_title)

    override fun initVariants(intent: Intent) {
        // A missing or wrongly typed template, or a missing path, finishes the activity and
        // returns before the other field is set.
        template = intent.getSerializableExtra(EXTRA_TEMPLATE) as? AiTemplate ?: run {
            finish(); return
        }
        videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH) ?: run {
            finish(); return
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.black_full)
            .init()

        binding.tvHint.text = getString(R.string.ai_workshop_trim_hint, template.clipDurationSec.toString())

        binding.btnExport.setOnClickListener {
            // 裁剪时长固定为 clipDurationSec
            val startMs = trimStartMs
            // Example: trimStartMs 0 and clipDurationSec 15 give a range of 0 to 15000 ms.
            val endMs = startMs + template.clipDurationSec * 1000L
            AiCreatingActivity.start(this, template, videoPath, startMs, endMs)
        }
    }

    override fun loadData() {
        // Labels and button state are set to fixed values. trimStartMs goes back to 0, so the next
        // export starts at the beginning of the video.
        binding.tvStartTime.text = "0:00"
        binding.tvEndTime.text = "0:00"
        binding.btnExport.isEnabled = true
        binding.btnExport.alpha = 1.0f
        trimStartMs = 0L
    }
}
