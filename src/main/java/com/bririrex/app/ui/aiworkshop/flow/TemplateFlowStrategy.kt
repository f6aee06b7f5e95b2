/*
 * Describes a template flow. It holds boolean flags for optional steps and UI parts, screen texts,
 * and hooks for local templates, multi-slot control, material selection and leaving the list.
 * TemplateFlowRegistry picks the implementation.
 */
package com.bririrex.app.ui.aiworkshop.flow

import android.app.Activity
import android.content.Context

import com.bririrex.app.ui.aiworkshop.bean.AiTemplate

interface TemplateFlowStrategy {
    val modeKey: String
    val showsTaskEntry: Boolean
    val requiresAuthAgreement: Boolean
    val requiresQuota: Boolean
    val requiresNetwork: Boolean
    val showsTemplateNote: Boolean
    val showsTemplateDescription: Boolean

    fun title(context: Context): String

    fun subtitle(context: Context): String

    fun headline(context: Context): String

    fun clipCountHint(context: Context, template: AiTemplate): String

    /**
     * Null, as AigcTemplateFlow returns, means no multi-slot controller.
     */
    fun createMultiSlotController(context: Context, template: AiTemplate): MultiSlotSelectionController?

    fun localTemplates(context: Context): List<AiTemplate>?

    fun startMaterialSelection(activity: Activity, template: AiTemplate)

    fun onExitTemplateList(activity: Activity)
}
