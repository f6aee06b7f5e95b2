/*
 * Shows a centered popup with a title and one text field. On confirm it checks the text against
 * each predicate-to-message rule and passes the text to the confirm action only when every rule
 * holds. Chained setters store the title, initial text, hint, rules, action and max length. p()
 * copies these into the views, so values set after it runs do not reach them. Any edit clears the
 * error line. Subclasses can replace the input filters by overriding getEditFilters.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.app.ui.util.input_filter.InputFilterFactory
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupCommonJudgeEditBinding

/*====================================================
 描述:带输入框带判定的Popup
 ======================================================*/
open class JudgeEditPopup(context: Context) : CenterPopupView(context) {
    /**
     * Binds popupImplView on first access and reuses that single binding in both p() and judge().
     */
    private val binding: PopupCommonJudgeEditBinding by lazy {
        PopupCommonJudgeEditBinding.bind(popupImplView)
    }

    private var title: String = ""
    private var inputContent: String = ""

    private var inputHint: String = ""

    /**
     * Keys are lambdas, so entries are distinct by reference. Two separately written lambdas with
     * identical logic are still two rules.
     */
    private var judgeMap = mutableMapOf<(String) -> Boolean, String>()
    private var confirmAction: ((String) -> Unit)? = null

    /**
     * Read by getEditFilters when p() applies the filters, so changing it afterwards does not
     * affect an already bound field.
     */
    private var maxLength: Int = 32

    /**
     * Open so subclasses can supply different filters. The default builds name filters from the
     * current maxLength.
     */
    open fun getEditFilters(): Array<InputFilter> = arrayOf(*InputFilterFactory.genNameFilter(maxLength))

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_judge_edit
    }

    override fun p() {
        super.p()

        binding.apply {
            binding.tvTitle.text = title
            with(binding.etInput) {
                filters = getEditFilters()
                setText(inputContent)
                hint = inputHint
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()

                // Added after setText, so filling in the initial content does not trigger the
                // watcher. Only later edits clear the error.
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        binding.tvErrorMsg.text = ""
                    }
                })
            }

            // 确认
            binding.tvPos.setOnClickListener {
                // A null text ends the click with no validation, no callback and no dismiss.
                val etContent = binding.etInput.text?.toString() ?: return@setOnClickListener

                // If a rule fails, judge has already shown its message and the popup stays open
                // for correction.
                if (judge(etContent)) {
                    confirmAction?.invoke(etContent)
                    dismiss()
                }
            }

            // 取消
            binding.tvNeg.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Walks the rules in the map's iteration order and stops at the first failing predicate,
     * showing its message. For input "" with rules {isNotEmpty -> "required", length<=8 -> "too
     * long"}, it shows "required" and returns false. An empty map always passes.
     */
    private fun judge(input: String): Boolean {
        binding.tvErrorMsg.apply {
            judgeMap.forEach {
                if (!it.key.invoke(input)) {
                    text = it.value
                    return false
                }
            }

            text = ""
            return true
        }
    }

    fun setTitle(title: String): JudgeEditPopup {
        this.title = title
        return this
    }

    fun setInputContent(inputContent: String): JudgeEditPopup {
        this.inputContent = inputContent
        return this
    }

    fun setHint(hint: String): JudgeEditPopup {
        this.inputHint = hint
        return this
    }

    fun setJudgeMap(judgeMap: Map<(String) -> Boolean, String>): JudgeEditPopup {
        // Clearing first makes this a replacement, not a merge, of earlier rules.
        this.judgeMap.clear()
        this.judgeMap.putAll(judgeMap)
        return this
    }

    /**
     * With null, confirm still validates and dismisses but hands the text to nobody.
     */
    fun setConfirmAction(confirmAction: ((String) -> Unit)?): JudgeEditPopup {
        this.confirmAction = confirmAction
        return this
    }

    fun setMaxLength(maxLength: Int): JudgeEditPopup {
        this.maxLength = maxLength
        return this
    }
}
