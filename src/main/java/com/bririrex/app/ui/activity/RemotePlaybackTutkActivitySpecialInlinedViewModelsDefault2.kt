/*
 * Wraps the activity in a zero-argument function that returns its ViewModelStore, read from the
 * activity on every call.
 */
package com.bririrex.app.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class RemotePlaybackTutkActivitySpecialInlinedViewModelsDefault2(
    private val activity: ComponentActivity,
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
