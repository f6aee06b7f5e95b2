/*
 * A time paired with an integer event code.
 */
package com.bririrex.app.ui.widget.ruler

data class ThumbBean(val time: Long, val event: Int)
