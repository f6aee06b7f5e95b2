/*
 * Formats a Locale as language_COUNTRY, e.g. Locale("he","IL") gives "iw_IL"; a locale with no
 * country gives a trailing underscore, like "en_".
 */
@file:JvmName("LanguageUtilsKt")

package com.bririrex.app.sdk.utils

import java.util.Locale

val Locale.str: String
    get() = "${getLanguageOldISOCode()}_$country"

/**
 * 获取旧的ISO语言代码，将希伯来语 he 映射为 iw
 * */
fun Locale.getLanguageOldISOCode(): String {
    var preji = language
    if (preji == "he") {
        preji = "iw"
    }
    return preji
}
