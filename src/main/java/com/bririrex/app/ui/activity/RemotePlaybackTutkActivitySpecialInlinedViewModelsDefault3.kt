/*
 * Supplies CreationExtras for a ViewModel lookup. When a producer is given, it returns that
 * producer's result; when the producer is null, it returns the activity's default creation extras.
 */
package com.bririrex.app.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class RemotePlaybackTutkActivitySpecialInlinedViewModelsDefault3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
