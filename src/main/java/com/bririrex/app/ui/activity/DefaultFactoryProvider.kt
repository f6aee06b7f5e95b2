/*
 * Hands out the activity's default ViewModel factory on demand, reading it on each invoke rather
 * than capturing it at construction.
 */
package com.bririrex.app.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0

@Suppress("LocalVariableName")
internal class DefaultFactoryProvider<out T : ComponentActivity>(private val activity: T) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
