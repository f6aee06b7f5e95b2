/*
 * Returns the activity's ViewModelStore on demand, reading it on each invoke rather than holding
 * it from construction.
 */
package com.bririrex.app.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

@Suppress("LocalVariableName")
internal class ViewModelStoreProvider<out T : ComponentActivity>(private val activity: T) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
