/*
 * Wraps a single maximum length limit in an input filter array.
 */
package com.bririrex.app.ui.util.inputfilter

import android.text.InputFilter

object InputFilterFactory {
    fun genNameFilter(maxLength: Int): Array<InputFilter.LengthFilter> {
        return arrayOf(InputFilter.LengthFilter(maxLength))
    }
}
