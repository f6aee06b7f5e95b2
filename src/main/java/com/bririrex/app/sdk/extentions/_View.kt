/*
 * Small helpers for form and icon views: clearing an EditText from a separate button, toggling
 * strike-through, spinning an ImageView, and switching a password field between shown and hidden.
 * switchPwdVisible relies on updateSelection to put the cursor back at the end after it changes
 * the input type.
 */
package com.bririrex.app.sdk.extentions

import android.graphics.Paint
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bririrex.beltetix.app.sdk.R

/**
 * Replaces any click listener already on view with one that empties this EditText.
 */
fun EditText.bindClear(view: View) {
    view.setOnClickListener {
        this.clear()
    }
}

fun EditText.clear() {
    this.setText("")
}

/**
 * Only the strike-through bit of the paint flags is set or cleared, and the other flags are kept.
 * The choice between the two values goes through matchTrue with isVisible.
 */
fun TextView.fillDelete(isVisible: Boolean = true) {
    this.paint.flags = isVisible.matchTrue(
        this.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG,
        this.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    )
}

/**
 * Spins a full turn around the view's centre every duration milliseconds, 7200 by default.
 */
fun ImageView.startRotate(duration: Long = 7200) {
    val mAlphaAnim = RotateAnimation(
        0f,
        360f,
        RotateAnimation.RELATIVE_TO_SELF,
        0.5f,
        RotateAnimation.RELATIVE_TO_SELF,
        0.5f
    )
    // -1 is Animation.INFINITE, so the rotation repeats without end, and fillAfter keeps the last
    // rotation applied.
    mAlphaAnim.repeatCount = -1
    mAlphaAnim.duration = duration
    mAlphaAnim.fillAfter = true
    mAlphaAnim.interpolator = LinearInterpolator()
    this.animation = mAlphaAnim
}

fun EditText.switchPwdVisible(iv: ImageView? = null) {
    // Any inputType other than exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as hidden, so a
    // field carrying extra flags switches to visible first.
    val isSelected = inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

    inputType = (if (isSelected) {
        // 显示密码
        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    } else {
        // 隐藏密码
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    })
    // Setting a password inputType makes TextView use a monospace font. Resetting the typeface
    // keeps both states looking the same.
    typeface = Typeface.SANS_SERIF
    // The icon follows the new state: the show icon when the text becomes visible, the hide icon
    // otherwise.
    iv?.setImageResource(if (isSelected) R.drawable.ic_common_content_show else R.drawable.ic_common_content_hide)

    updateSelection()
}

/**
 * The default is evaluated on each call, so it places the cursor after the current last character.
 */
fun EditText.updateSelection(position: Int = text.length) {
    setSelection(position)
}
