/*
 * A rounded row with a title, an optional description and a switch, set up from XML attributes at
 * inflation and later through update. init reads the title, description, text sizes and initial
 * state from the styled attributes, applies the sizes in pixels, hides the description when it is
 * empty, and sets the switch through update. update changes only the parts whose arguments are
 * non-null, and installs a debounced touch listener when a switchAction is given.
 */
package com.bririrex.app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.core.view.isVisible

import com.bririrex.app.sdk.extentions.setOnDebounceTouchListener
import com.bririrex.app.sdk.extentions.sp
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ViewSwitchItemBinding

import net.csdn.roundview.RoundLinearLayout

/**
 * 自定义 Switch 组件视图
 */
class SwitchItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundLinearLayout(context, attrs, defStyleAttr) {
    /**
     * 组件标题文字大小默认值
     */
    private val titleDefaultSize: Float by lazy {
        // Converted to pixels once, on first use, when titleTextSize is initialised.
        14.sp.toFloat()
    }

    /**
     * 组件描述文字大小默认值
     */
    private val desDefaultSize: Float by lazy {
        12.sp.toFloat()
    }

    /**
     * 组件标题文字
     */
    private var title = ""

    /**
     * 组件标题文字大小
     */
    private var titleTextSize = titleDefaultSize

    /**
     * 组件描述文字
     */
    private var des = ""

    /**
     * 组件描述文字大小
     */
    private var desTextSize = desDefaultSize

    /**
     * 开关是否打开；只记录初始状态
     */
    private var isOn = false

    /**
     * 视图绑定
     */
    private val binding = ViewSwitchItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // A view created from code with no attrs applies nothing here and keeps the layout's own
        // text and switch state.
        attrs?.let {
            // 获取自定义属性
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.SwitchItemView,
                0,
                0
            )
            typedArray.getString(R.styleable.SwitchItemView_sivTitle)?.let { t ->
                this.title = t
            }
            // getDimension returns pixels, which is why the sizes below are applied with
            // COMPLEX_UNIT_PX.
            titleTextSize =
                typedArray.getDimension(R.styleable.SwitchItemView_sivTitleTextSize, titleDefaultSize)
            typedArray.getString(R.styleable.SwitchItemView_sivDes)?.let { d ->
                this.des = d
            }
            desTextSize = typedArray.getDimension(R.styleable.SwitchItemView_sivDesTextSize, desDefaultSize)
            isOn = typedArray.getBoolean(R.styleable.SwitchItemView_sivIsOn, false)
            // 释放资源
            typedArray.recycle()

            binding.tvTitle.text = this.title
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            // The description is hidden when the attribute is missing or empty.
            binding.tvDes.isVisible = this.des.isNotEmpty()
            binding.tvDes.text = this.des
            binding.tvDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, desTextSize)
            // This is the only place the isOn field is applied, and later toggles are not written
            // back to it.
            update(isOn = isOn)
        }
    }

    /**
     * 更新 Switch 项目
     *
     * @param isOn 开关是否打开；null：不更新状态
     * @param title 标题；null：不更新标题
     * @param thrshold 防抖处理阈值
     * @param debounceAction 防抖触发时的回调
     * @param switchAction 切换开关动作回调；null：不设置触摸监听
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmOverloads
    fun update(
        isOn: Boolean? = null,
        title: String? = null,
        thrshold: Long = 300,
        debounceAction: () -> Unit = {},
        switchAction: ((Boolean) -> Unit)? = null
    ) {
        // A null argument leaves the current switch state unchanged.
        isOn?.run { binding.scSwitch.isChecked = this }
        title?.run { binding.tvTitle.text = this }
        switchAction?.run {
            binding.scSwitch.setOnDebounceTouchListener(
                thrshold = thrshold,
                blockClick = true,
                debounceAction = debounceAction
            ) {
                // The callback receives the negation of the current checked state: a switch that
                // is checked passes false.
                this.invoke(!binding.scSwitch.isChecked)
            }
        }
    }
}
