/*
 * Blocks repeated clicks or touches on a view by storing the last accepted event time in the
 * view's tag and comparing it with elapsed realtime against a threshold. It also turns EditText
 * changes into a debounced coroutine flow. The click and touch listeners both go through
 * isFastClick, so the two share one timestamp on a view. The text helper wraps a TextWatcher in a
 * callbackFlow, drops empty text, debounces it, and collects it in the given scope.
 */
package com.bririrex.app.sdk.extentions

import android.annotation.SuppressLint
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.bririrex.beltetix.app.sdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

const val FAST_CLICK_THRSHOLD = 300L

/** 触发事件时间 */
private fun getTriggerTime(view: View): Long {
    // A view with no stored time yields 0, so its first event compares against 0.
    return (view.getTag(R.id.click_trigger) as? Long) ?: 0
}

/** 是否快速点击 */
private fun isFastClick(view: View, thrshold: Long): Boolean {
    val currentTimeMillis = SystemClock.elapsedRealtime()
    // With the last accept at 1000 and threshold 300, an event at 1200 gives 200 and is blocked,
    // while one at 1350 gives 350 and passes.
    val isBlocked = currentTimeMillis - getTriggerTime(view) < thrshold
    // 如果防抖 则不记录
    if (!isBlocked) {
        setTriggerTime(view, currentTimeMillis)
    }
    return isBlocked
}

/** 设置上次点击事件 */
private fun setTriggerTime(view: View, value: Long) {
    view.setTag(R.id.click_trigger, value)
}

/**
 *
 * debounceAction 无优化状态 与debounceAction捆绑使用填入需要去抖的Action
 *
 */
@JvmOverloads
fun View.setOnDebounceClickListener(
    thrshold: Long = FAST_CLICK_THRSHOLD,
    debounceAction: () -> Unit = {},
    targetAction: () -> Unit
) {
    this.setOnClickListener {
        if (isFastClick(it, thrshold)) {
            debounceAction()
            return@setOnClickListener
        }
        targetAction()
    }
}

/**
 * 触摸时间
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setOnDebounceTouchListener(
    thrshold: Long = FAST_CLICK_THRSHOLD,
    blockClick: Boolean = true,
    debounceAction: () -> Unit = {},
    targetAction: () -> Unit,
) {
    // Only ACTION_UP is timed, and any other action just returns blockClick.
    this.setOnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP) {

            if (isFastClick(v, thrshold)) {
                debounceAction()
                return@setOnTouchListener blockClick
            }
            targetAction()
        }

        // Returning true consumes every event, so onClick never fires. When it is false, the
        // view's own onTouchEvent handles the gesture.
        blockClick
    }
}

/** EditText 文本改变的 Flow */
@ExperimentalCoroutinesApi
private fun EditText.textChangeFlow() = callbackFlow<CharSequence> {

    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                // trySend is used because TextWatcher callbacks cannot suspend.
                trySend(s)
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    addTextChangedListener(watcher)

    // Suspends until the collector is cancelled, then detaches the watcher.
    awaitClose {
        removeTextChangedListener(watcher)
    }
}


/** 文本改变防抖后回调 */
@JvmOverloads
@ExperimentalCoroutinesApi
@FlowPreview
fun EditText.textChangeDebounce(
    thresholdMillis: Long,
    onEach: (CharSequence) -> Unit,
    scope: CoroutineScope = MainScope()
) {
    // Filtering before debounce means a cleared field emits nothing. Typing "a" then "ab", then
    // deleting back to "a" and "" within the window, emits "a".
    textChangeFlow().filter { it.isNotEmpty() }.debounce(thresholdMillis).onEach(onEach).launchIn(scope)
}
