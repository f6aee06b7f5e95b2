/*
 * String helpers for AES encryption with debug logging, masking of phone numbers and emails,
 * random strings, and format checks for email, URL, phone, password and verify codes. They also
 * handle null defaults and turn paths into Uris. desensitization chooses its branch through
 * isPhoneNum and isEmail.
 */
package com.bririrex.app.sdk.extentions

import android.content.ContentResolver
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.IntRange
import com.bririrex.app.sdk.utils.AESCrypt
import com.bririrex.app.sdk.utils.VLog
import java.io.File
import java.util.regex.Pattern
import kotlin.random.Random

/**
 * String相关拓展
 */

public fun String.aesDecrypt(): String {
    // If AESCrypt returns null, the result is an empty string.
    val result = AESCrypt.decrypt(this) ?: ""
    // 只记录密文，不记录明文
    VLog.d("StringExtentions", "解密 $this")
    return result
}

public fun String.aesEncrypt(): String {
    val result = AESCrypt.encrypt(this) ?: ""
    // 只记录密文，不记录明文
    VLog.d("StringExtentions", "加密 -> $result")
    return result
}

public fun StringBuilder.appendWithNewline(any: Any?): StringBuilder =
    append(any ?: "null").append("\n")

/**
 * 手机号码、邮箱脱敏
 * */
public fun String.desensitization(): String {
    return if (isNotPhoneNum()) {
        if (isEmail()) {
            var str = ""
            for (i in 0 until this.length - 5) {
                str += "*"
            }
            this.first() + str + ".com"
        } else this
    } else this.replaceRange(3, 7, "****").toString()
}

/**
 * 生成随机字符串
 * @param length 长度
 * @param includeMath 是否包含数字
 * */
public fun genRandomStr(@IntRange(from = 0) length: Int = 6, includeMath: Boolean = true): String {

    val result = StringBuilder()
    // The pool has 52 letters, plus 10 digits when includeMath is set, and characters are drawn
    // with replacement. A length of 0 gives an empty string.
    val strSource = ('a'..'z').plus('A'..'Z').toMutableList()
    if (includeMath) strSource.addAll(('0'..'9'))

    var i = 0
    while (i < length) {
        i++
        val random = Random.nextInt(0, strSource.size)
        result.append(strSource.getOrNull(random) ?: '0')
    }
    return result.toString()
}

/**
 * 是否邮箱
 */
public fun String.isEmail(): Boolean {
    val pattern =
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9]{2,25})+")
    return pattern.matcher(this).matches()
}

/**
 * 是否符合网络url
 * 现只支持http://|ftp://|https://|www开头的地址
 */
public fun String?.isNetworkUrl(): Boolean {
    if (this.isNullOrEmpty()) return false
    val pattern = Pattern.compile(
        "(http://|ftp://|https://|www)" +
                "[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr|[0-9]{1,3})[^\u4e00-\u9fa5\\s]*"
    )
    return pattern.matcher(this).matches()
}

/**
 * 非邮箱
 */
public fun String.isNotEmail(): Boolean = !isEmail()

/**
 * 非手机号码
 */
public fun String.isNotPhoneNum(): Boolean = !isPhoneNum()

public fun String.isPhoneNum(): Boolean {
    // A bare 11-digit number starting with 1, such as "13800000000", passes, but "+86-" prefixed
    // input does not.
    return this.length == 11 && TextUtils.isDigitsOnly(this) && this.startsWith("1")
}

public fun String.isPwdLegal(): Boolean {
    val pattern: Pattern = Pattern.compile("^[A-Za-z0-9]{6,16}\$")
    return pattern.matcher(this).matches()
}

public fun String.isVerifyCodeLegal(digits: Int = 0): Boolean {
    // isDigitsOnly is true for "", which is why the isNotEmpty check is needed. With digits = 6,
    // only exactly six digits pass.
    return if (digits == 0) TextUtils.isDigitsOnly(this) && this.isNotEmpty()
    else {
        val pattern: Pattern = Pattern.compile("^[0-9]{$digits}\$")
        pattern.matcher(this).matches()
    }
}

public fun String?.orDefault(defaultStr: String = ""): String {
    // Both null and "" fall back to defaultStr.
    return if (this.isNullOrEmpty()) defaultStr else this
}

public fun String.removeAreaCode(): String =
    this.replace("+86-", "")

public fun String?.toFileUri(): Uri? {
    if (this == null) return null
    // Strings that start with the content or file scheme name are parsed as they are. Anything
    // else is treated as a filesystem path.
    return if (this.startsWith(ContentResolver.SCHEME_CONTENT) ||
        this.startsWith(ContentResolver.SCHEME_FILE)
    ) Uri.parse(this)
    else Uri.fromFile(File(this))
}

public fun String?.toFileUriStr(): String? {
    // Unlike toFileUri, this always wraps the string as a file path.
    return this?.let { Uri.fromFile(File(it)).toString() }
}
