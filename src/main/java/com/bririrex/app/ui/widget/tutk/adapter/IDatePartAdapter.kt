/*
 * Contract for date adapters: takes a tap callback and switches the theme.
 */
package com.bririrex.app.ui.widget.tutk.adapter

import com.bririrex.app.ui.widget.ruler.DatePart

interface IDatePartAdapter {
    fun setSelectCallback(action: (DatePart) -> Unit)
    fun setTheme(isDarkMode: Boolean)
}
