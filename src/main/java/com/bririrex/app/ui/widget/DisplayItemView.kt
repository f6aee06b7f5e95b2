/*
 * Builds a clickable row from the inflated ViewEditJumpBinding layout, with a title, a content
 * line, an optional sub-description and an arrow. The init block reads XML attributes to set the
 * texts, the text sizes and whether the arrow shows. It then passes the description and hint to
 * update, which is also how callers change the content line or attach a click handler later. The
 * description and hint read from XML are kept in fields and used as the fallback whenever update
 * receives null for either.
 */
package com.bririrex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.sp
import com.bririrex.beltetix.app.sdk.R
import com.bririrex.vcameraclient.databinding.ViewEditJumpBinding
import net.csdn.roundview.RoundLinearLayout

class DisplayItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundLinearLayout(context, attrs, defStyleAttr) {
    /**
     * These defaults are used as pixel sizes, like the values returned by getDimension, so both
     * kinds are applied below with COMPLEX_UNIT_PX.
     */
    private val titleDefaultSize by lazy { 14.sp.toFloat() }
    private val desDefaultSize by lazy { 14.sp.toFloat() }
    private val subDesDefaultSize by lazy { 12.sp.toFloat() }

    private var title = ""
    private var titleTextSize = titleDefaultSize
    private var des = ""
    private var contentTextSize = desDefaultSize
    private var subDes = ""
    private var subDesTextSize = subDesDefaultSize
    private var hint = ""
    private var showArrow = true

    /**
     * The layout is inflated and attached during construction, before init runs, so init and every
     * setter can reach its children.
     */
    private var binding: ViewEditJumpBinding =
        ViewEditJumpBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Without attributes nothing here runs: the layout keeps its own texts, sizes and arrow
        // state, and update is never called.
        attrs?.let {
            val ta = context.obtainStyledAttributes(
                attrs, com.bririrex.vcameraclient.R.styleable.DisplayItemView, 0, 0
            )
            title = ta.getString(com.bririrex.vcameraclient.R.styleable.DisplayItemView_divTitle) ?: ""
            titleTextSize =
                ta.getDimension(
                    com.bririrex.vcameraclient.R.styleable.DisplayItemView_divTitleTextSize,
                    titleDefaultSize
                )
            des = ta.getString(com.bririrex.vcameraclient.R.styleable.DisplayItemView_divDes) ?: ""
            contentTextSize =
                ta.getDimension(
                    com.bririrex.vcameraclient.R.styleable.DisplayItemView_divContentTextSize,
                    desDefaultSize
                )

            hint = ta.getString(com.bririrex.vcameraclient.R.styleable.DisplayItemView_divHint) ?: ""

            subDes = ta.getString(com.bririrex.vcameraclient.R.styleable.DisplayItemView_divSubDes) ?: ""
            showArrow = ta.getBoolean(com.bririrex.vcameraclient.R.styleable.DisplayItemView_divShowArrow, true)

            // Recycled only after every attribute has been read, because the typed array must not
            // be used afterwards.
            ta.recycle()

            binding.apply {
                tvTitle.text = title
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
                tvSubDes.text = subDes
                // The sub-description line is hidden when the attribute is missing or empty.
                tvSubDes.isVisible = subDes.isNotEmpty()
                ivArrow.isVisible = showArrow
            }
            update(des, hint)
        }
    }

    fun setShowArrow(show: Boolean) {
        binding.ivArrow.isVisible = show
        showArrow = show
    }

    // Shows the description when there is one, otherwise the hint in a muted colour.
    fun update(
        des: String? = null,
        hint: String? = null,
        clickListener: View.OnClickListener? = null,
    ) {
        // When both arguments are null the content line is left unchanged and only the listener
        // step below runs.
        if (des != null || hint != null) {
            // A null argument falls back to the value read from XML. Update never stores new
            // values, so a later call with null goes back to the XML text rather than the last one
            // passed.
            val tDes: String? = (des == null).matchTrue(this.des, des)
            val tHint: String? = (hint == null).matchTrue(this.hint, hint)
            binding.apply {
                val hasDes = !tDes.isNullOrEmpty()
                // Hidden when the chosen text is empty, for example when both the description and
                // hint from XML are empty.
                tvContent.isVisible = !hasDes.matchTrue(tDes, tHint).isNullOrEmpty()
                val emoStr = hasDes.matchTrue(tDes, tHint)
                tvContent.setEmojiStr(emoStr)
                tvContent.setTextColor(
                    ContextCompat.getColor(
                        context, hasDes.matchTrue(
                            R.color.common_text_primary_color,
                            R.color.common_text_tertiary_color
                        )
                    )
                )
                tvContent.requestLayout()
            }
        }
        // A null listener keeps any earlier one, so this method cannot clear a click handler.
        clickListener?.let {
            binding.root.setOnClickListener(clickListener)
        }

    }

}
