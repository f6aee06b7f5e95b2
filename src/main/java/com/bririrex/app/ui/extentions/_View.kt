/*
 * Extension helpers for Android views: they set or clear a child's ConstraintLayout constraints,
 * hide the soft keyboard, change a view's width or height, tint an ImageView's drawable and spin
 * an ImageView endlessly. The View form of applyConstraint only casts the layout params and hands
 * them to the LayoutParams form, which does the actual assignment.
 */
package com.bririrex.app.ui.extentions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import com.bririrex.app.sdk.utils.VLog

/**
 * Every constraint you leave out is reset to UNSET, not kept: applyConstraint(t2t = parentId) sets
 * topToTop and clears the other seven, so pass every constraint the view still needs.
 */
@JvmOverloads
fun View.applyConstraint(
    @IdRes b2t: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes b2b: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes s2s: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes s2e: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes e2e: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes e2s: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes t2t: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes t2b: Int = ConstraintLayout.LayoutParams.UNSET
) {
    // The cast gives null when the parent is not a ConstraintLayout; then nothing changes and only
    // a debug message is logged.
    val layoutParams = layoutParams as? ConstraintLayout.LayoutParams
    layoutParams?.apply {
        applyConstraint(
            b2t,
            b2b,
            s2s,
            s2e,
            e2e,
            e2s,
            t2t,
            t2b
        )
        // Assigning the params back makes the view request a new layout, so the changed
        // constraints take effect.
        this@applyConstraint.layoutParams = layoutParams
    } ?: VLog.d("_View", "当前 View 的父布局不为约束布局，请再检查下")
}

/**
 * 应用约束
 */
@JvmOverloads
fun ConstraintLayout.LayoutParams.applyConstraint(
    @IdRes b2t: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes b2b: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes s2s: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes s2e: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes e2e: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes e2s: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes t2t: Int = ConstraintLayout.LayoutParams.UNSET,
    @IdRes t2b: Int = ConstraintLayout.LayoutParams.UNSET
) {
    // All eight fields are overwritten on each call, which is what clears constraints that were
    // not passed.
    bottomToTop = b2t
    bottomToBottom = b2b
    startToStart = s2s
    startToEnd = s2e
    endToEnd = e2e
    endToStart = e2s
    topToTop = t2t
    topToBottom = t2b
}

/**
 * 隐藏键盘
 */
fun View.hideKeyboard() {
    with(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
        hideSoftInputFromWindow(windowToken, 0)
    }
}

/**
 * 设置宽高，传[ViewGroup.LayoutParams.WRAP_CONTENT]或[ViewGroup.LayoutParams.MATCH_PARENT]
 */
fun View.setLayoutParams(width: Int? = null, height: Int? = null) {
    // A view with no params yet gets WRAP_CONTENT for both sides first; a null argument keeps that
    // side as it is, so setLayoutParams(height = MATCH_PARENT) leaves the width alone.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )).apply {
        if (width != null) this.width = width
        if (height != null) this.height = height
    }
}

fun ImageView.setTint(@ColorInt colorInt: Int) {
    val drawable = drawable
    DrawableCompat.setTint(drawable, colorInt)
    setImageDrawable(drawable)
}

fun ImageView.startRotate(duration: Long = 6000) {
    // The pivot is half the view's own width and height, so the view turns about its centre; it
    // makes one full turn per duration in milliseconds, so the default is one turn every 6 s, at a
    // steady speed and with no end.
    val animation = RotateAnimation(0F, 360F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
        RotateAnimation.RELATIVE_TO_SELF, 0.5F).apply {
        repeatCount = RotateAnimation.INFINITE
        this.duration = duration
        fillAfter = true
        interpolator = LinearInterpolator()
    }
    setAnimation(animation)
}
