/*
 * Supplies ViewModel creation extras on demand: a caller-given producer wins, otherwise the
 * activity's default extras are used.
 */
package com.bririrex.app.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

@Suppress("LocalVariableName")
internal class CreationExtrasProvider<out T : ComponentActivity>(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: T
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Both sources are read only when invoked, never at construction.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
