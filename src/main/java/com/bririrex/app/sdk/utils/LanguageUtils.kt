/*
 * Answers language questions about the app's current locale and builds locale-specific contexts.
 * Every check takes the locale from MultiLanguages and compares its language_COUNTRY string from
 * the str extension, so a match needs both language and region. getSupportLocale holds the fixed
 * list of offered locales, and getSupportLanguages turns it into those string keys.
 */
package com.bririrex.app.sdk.utils

import android.content.Context
import android.content.res.Configuration
import com.hjq.language.MultiLanguages
import com.bririrex.app.sdk.AppLib
import java.util.Locale

object LanguageUtils {
    @JvmStatic
    fun isEastAsianLanguages(): Boolean {
        // Matches ja_JP or ko_KR exactly; a Japanese locale with no region gives "ja_" and does
        // not match.
        val nowAppLan = getAppLanguage().str
        val japanese = Locale("ja", "JP").str
        val korean = Locale("ko", "KR").str
        return isAppLanChinese() || nowAppLan == japanese || nowAppLan == korean
    }

    @JvmStatic
    fun isAppLanChinese(): Boolean {
        val nowAppLan = getAppLanguage().str
        val lanCN = Locale("zh", "CN").str
        val lanTW = Locale("zh", "TW").str
        // Only zh_CN and zh_TW count, so a locale such as zh_HK returns false.
        return nowAppLan == lanCN || nowAppLan == lanTW
    }
    @JvmStatic
    fun isAppLanSimplifiedChinese(): Boolean {
        val nowAppLan = getAppLanguage().str
        val lanCN = Locale("zh", "CN").str
        return nowAppLan == lanCN
    }

    @JvmStatic
    fun getAppLanguage(): Locale {
        // Uses the application context from AppLib, so the result follows the app-level language
        // setting, not any single activity.
        return MultiLanguages.getAppLanguage(AppLib.getInstance().appContext)
    }

    @JvmStatic
    fun getAppLanStr(): String {
        return getAppLanguage().str
    }

    @JvmStatic
    fun getSpecificLanguageContext(context: Context, locale: Locale): Context {
        val resources = context.resources
        // Copies the configuration so the passed context's own resources are not changed.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    @JvmStatic
    fun getSupportLanguages(): ArrayList<String> {
        val localeList = getSupportLocale()
        // Keeps the list order, e.g. the first entry becomes "en_US" and the Hebrew entry "iw_IL".
        return ArrayList(localeList.map { it.str })
    }

    @JvmStatic
    fun getSupportLocale(): List<Locale> {
        // Hebrew is keyed iw; getLanguageOldISOCode maps he to iw, so this entry gives iw_IL
        // either way.
        val locales = arrayOf(
            Locale("en", "US"), //英语
            Locale("zh", "CN"), //简体中文
            Locale("zh", "TW"), //繁体中文
            Locale("ru", "RU"), //俄语
            Locale("pt", "PT"), //葡萄牙语
            Locale("es", "ES"), //西班牙语
            Locale("de", "DE"), //德语
            Locale("it", "IT"), //意大利语
            Locale("fr", "FR"), //法语
            Locale("ko", "KR"), //韩语
            Locale("pl", "PL"), //波兰语
            Locale("th", "TH"), //泰语
            Locale("iw", "IL"), //希伯来语
            Locale("vi", "VN"), //越南语
            Locale("ar", "AE"), //阿拉伯语
            Locale("ja", "JP"), //日语
            Locale("tr", "TR"), //土耳其语
            Locale("ro", "RO"), //罗马尼亚语
        )
        return listOf(*locales)
    }

}
