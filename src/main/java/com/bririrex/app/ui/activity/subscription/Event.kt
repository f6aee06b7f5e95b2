/*
 * Wraps a value so getContentIfNotHandled returns it once and then null, while peek always returns
 * it.
 */
package com.bririrex.app.ui.activity.subscription

class Event<out T>(private val content: T) {
    private var handled = false
    fun getContentIfNotHandled(): T? {
        return if (handled) null else {
            handled = true
            content
        }
    }
    fun peek(): T = content
}
