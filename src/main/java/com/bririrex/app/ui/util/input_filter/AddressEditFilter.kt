/*
 * Strips every character the address pattern does not allow from typed input.
 */
package com.bririrex.app.ui.util.input_filter

class AddressEditFilter : RegexFilter() {
    /**
     * 过滤中英文、数字、括号和空格以外的字符
     */
    override fun genRegex(): String {
        return "[^a-zA-Z0-9\\u4E00-\\u9FA5（）() ]"
    }
}
