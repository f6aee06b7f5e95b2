/*
 * Builds InputFilter arrays for text fields: a plain length cap, or a length cap followed by an
 * emoji rejecter.
 */
package com.bririrex.app.ui.util.input_filter

import android.text.InputFilter
import com.bririrex.app.sdk.utils.StringUtils

object InputFilterFactory {

    @JvmStatic
    private fun genEmojiFilter(): Array<InputFilter> {
        // When StringUtils.isContainsEmoji reports true for the inserted text, the whole insertion
        // becomes empty, so pasted text mixing emoji and letters is dropped entirely; otherwise
        // the text is kept as typed.
        return arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            return@InputFilter if (StringUtils.isContainsEmoji(source.toString())) "" else source
        })
    }

    fun genNameFilter(maxLength: Int): Array<InputFilter.LengthFilter> {
        return arrayOf(InputFilter.LengthFilter(maxLength))
    }

    @JvmStatic
    fun genFenceNameFilter(maxLength: Int): Array<InputFilter> {
        // The length filter comes first in the array, ahead of the emoji filter.
        return arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)) + genEmojiFilter()
    }

}
