/*
 * Adapts a Kotlin lambda into a LiveData Observer that accepts null values; equality and hash code
 * follow the wrapped lambda, so two wrappers around one function compare equal.
 */
package com.bririrex.app.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T?) {
        function.invoke(t)
    }

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
