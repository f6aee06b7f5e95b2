/*
 * Base for InputFilters that delete every regex match from inserted text; subclasses supply only
 * the pattern.
 */
package com.bririrex.app.ui.util.input_filter

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * 正则过滤器
 */
abstract class RegexFilter : InputFilter {
    abstract fun genRegex(): String

    /**
     * Recompiles the subclass pattern on each call and deletes every match from the whole source,
     * so a subclass regex must describe the characters to reject, for example as a negated class.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val pattern = Pattern.compile(genRegex())
        val matcher = pattern.matcher(source)
        return matcher.replaceAll("")
    }

}
