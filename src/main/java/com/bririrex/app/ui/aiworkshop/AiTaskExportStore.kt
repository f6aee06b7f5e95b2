/*
 * Keeps a persisted set of exported task ids in private SharedPreferences reached through the app
 * context. Each call reads the set fresh, so clear, isExported and markExported see each other's
 * writes in any order.
 */
package com.bririrex.app.ui.aiworkshop

import android.content.Context
import android.content.SharedPreferences

import com.bririrex.app.sdk.AppLib

object AiTaskExportStore {
    private const val PREF_NAME = "ai_workshop_task_export_status"
    private const val KEY_EXPORTED_TASK_IDS = "key_exported_task_ids"

    fun clear(taskId: String) {
        if (taskId.isBlank()) return
        val ids = prefs()
            .getStringSet(KEY_EXPORTED_TASK_IDS, emptySet())
            .orEmpty()
            .toMutableSet()
        // The stored set is copied because a set returned by getStringSet must not be changed in
        // place. A write happens only when the id was actually removed.
        if (ids.remove(taskId)) {
            prefs().edit()
                .putStringSet(KEY_EXPORTED_TASK_IDS, ids)
                .apply()
        }
    }

    fun isExported(taskId: String): Boolean {
        if (taskId.isBlank()) return false
        return prefs()
            .getStringSet(KEY_EXPORTED_TASK_IDS, emptySet())
            .orEmpty()
            .contains(taskId)
    }

    fun markExported(taskId: String) {
        if (taskId.isBlank()) return
        val ids = prefs()
            .getStringSet(KEY_EXPORTED_TASK_IDS, emptySet())
            .orEmpty()
            .toMutableSet()
        // Adding an id already present returns false, so repeated marks skip the write.
        if (ids.add(taskId)) {
            prefs().edit()
                .putStringSet(KEY_EXPORTED_TASK_IDS, ids)
                .apply()
        }
    }

    private fun prefs(): SharedPreferences {
        return AppLib.getInstance().appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
}
