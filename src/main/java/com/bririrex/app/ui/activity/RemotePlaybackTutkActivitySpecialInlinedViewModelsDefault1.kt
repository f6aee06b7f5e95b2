/*
 * Wraps the activity in a zero-argument function that returns its default
 * ViewModelProvider.Factory, read from the activity on every call.
 */
package com.bririrex.app.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class RemotePlaybackTutkActivitySpecialInlinedViewModelsDefault1(
    private val activity: ComponentActivity,
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
