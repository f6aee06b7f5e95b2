// Stand-in for dylanc's ActivityResult launchers (not served): the Context of an activity or fragment, as the launchers' callers read it.
@file:JvmName("LauncherContext")

package com.dylanc.activityresult.launcher

import android.content.Context
import androidx.activity.result.ActivityResultCaller

val ActivityResultCaller.context: Context
    get() = Callers.contextOf(this)

@JvmName("contextOf")
fun ActivityResultCaller.getContext(): Context = Callers.contextOf(this)
