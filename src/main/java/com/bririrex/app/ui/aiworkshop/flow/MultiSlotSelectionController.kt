/*
 * A contract for a multi-slot picker. It binds a slot bar to a RecyclerView with callbacks for
 * state changes and slot edits, takes picked media, and builds and consumes clip intents. It also
 * reports acceptance, usage counts and readiness to proceed.
 */
package com.bririrex.app.ui.aiworkshop.flow

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo

interface MultiSlotSelectionController {
    fun attachSlotBar(
        activity: Activity,
        recyclerView: RecyclerView,
        onSlotStateChanged: () -> Unit,
        onEditSlot: (Int) -> Unit,
    )

    fun onSelectionFinished()

    fun onNext(activity: Activity)

    fun onMediaPicked(activity: Activity, video: VVideo)

    fun createClipIntent(activity: Activity, slotIndex: Int): Intent?

    fun onClipResult(data: Intent?)

    fun accepts(video: VVideo): Boolean

    fun usageCount(video: VVideo): Int

    fun canProceed(): Boolean

    fun refresh()

    fun hintText(context: Context): String

    fun focusedDisplayModeValue(): Int

    /**
     * This is the only member with a default, so implementations that don't override it report
     * false.
     */
    fun focusedSrEnabled(): Boolean = false
}
