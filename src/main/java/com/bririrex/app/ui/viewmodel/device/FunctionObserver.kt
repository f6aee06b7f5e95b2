/*
 * Adapts a plain lambda to an Observer by passing each changed value to it.
 */
package com.bririrex.app.ui.viewmodel.device

import androidx.lifecycle.Observer

private class FunctionObserver(private val function :(Any?)->Unit) : Observer<Any?> {

    override fun onChanged(any :Any?) {
        function(any)
    }

}
