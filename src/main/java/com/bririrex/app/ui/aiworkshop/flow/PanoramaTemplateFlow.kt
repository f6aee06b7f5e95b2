/*
 * An offline panorama flow with all six flags false. Templates are loaded from
 * PanoramaTemplateCatalog and converted into AiTemplate records, and a picked template is matched
 * back to its definition by templateCode. Starting selection opens a PanoramaTemplateSession for
 * that definition, then launches AiVideoSelectActivity with this strategy.
 */
package com.bririrex.app.ui.aiworkshop.flow

import android.app.Activity
import android.content.Context

import com.bririrex.app.ui.aiworkshop.AiVideoSelectActivity
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.app.ui.panoramatemplate.PanoramaMultiSlotController
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateCatalog
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDefinition
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSession
import com.bririrex.vcameraclient.R

object PanoramaTemplateFlow : TemplateFlowStrategy {
    override val modeKey: String = "panorama_local_template"
    override val showsTaskEntry: Boolean = false
    override val requiresAuthAgreement: Boolean = false
    override val requiresQuota: Boolean = false
    override val requiresNetwork: Boolean = false
    override val showsTemplateNote: Boolean = false
    override val showsTemplateDescription: Boolean = false

    override fun title(context: Context): String = context.getString(R.string.panorama_template_list_title)

    override fun subtitle(context: Context): String = ""

    override fun headline(context: Context): String = context.getString(R.string.panorama_template_list_main_title)

    /**
     * Returns empty when there is no definition or it needs no slots. With requiredSlotCount 3,
     * panorama_template_clip_count is formatted with 3.
     */
    override fun clipCountHint(context: Context, template: AiTemplate): String {
        val requiredCount = findDefinition(context, template)?.requiredSlotCount ?: 0
        return if (requiredCount <= 0) {
            ""
        } else {
            context.getString(R.string.panorama_template_clip_count, requiredCount)
        }
    }

    /**
     * Each call builds a new controller; context and template are unused.
     */
    override fun createMultiSlotController(context: Context, template: AiTemplate): MultiSlotSelectionController {
        return PanoramaMultiSlotController()
    }

    override fun localTemplates(context: Context): List<AiTemplate> {
        return PanoramaTemplateCatalog.loadTemplates(context).map { definition ->
            definition.toAiTemplate(context)
        }
    }

    override fun startMaterialSelection(activity: Activity, template: AiTemplate) {
        // With no matching definition, nothing happens: no session starts and no screen opens.
        val definition = findDefinition(activity, template) ?: return
        PanoramaTemplateSession.start(definition)
        AiVideoSelectActivity.start(activity, template, this)
    }

    override fun onExitTemplateList(activity: Activity) {
        activity.finish()
    }

    fun findDefinition(context: Context, template: AiTemplate): PanoramaTemplateDefinition? {
        return PanoramaTemplateCatalog.findTemplate(context, template.templateCode)
    }

    /**
     * The id is derived from templateId, so a template gets the same negative id on every load.
     * Preview fields point at bundled assets or are empty.
     */
    private fun PanoramaTemplateDefinition.toAiTemplate(context: Context): AiTemplate {
        // This takes the longest slot in whole seconds. Slots of 2.4 s and 3.5 s round to 2 and 4,
        // giving 4; no slots gives 0.
        val durationSeconds = slots.maxOfOrNull { Math.round(it.fixedSourceDurationSec).toInt() } ?: 0
        return AiTemplate(
            stableTemplateId(templateId),
            templateId,
            assetUri(context, previewVideoAssetPath),
            assetUri(context, previewCoverAssetPath),
            title,
            description,
            instruction,
            durationSeconds,
            outputWidth,
            outputHeight,
        )
    }

    private fun assetUri(context: Context, assetPath: String?): String {
        // Null, empty or whitespace-only paths give an empty string without touching assets.
        val normalizedPath = assetPath?.trim()?.takeIf { it.isNotEmpty() } ?: return ""
        // Opening the asset proves it exists. `use` closes the stream, and any exception counts as
        // missing.
        val exists = runCatching {
            context.assets.open(normalizedPath).use { true }
        }.getOrDefault(false)
        return if (exists) "file:///android_asset/$normalizedPath" else ""
    }

    // djb2-style hash mapped to a negative id so local templates never clash with server ids
    private fun stableTemplateId(raw: String): Long {
        // Long arithmetic wraps on overflow. The mask keeps the low 31 bits, and adding one before
        // negating keeps every result in -2147483648..-1. For "a": 5381*33+97 = 177670, giving
        // -177671.
        var hash = 5381L
        raw.forEach { char ->
            hash = (hash * 33L) + char.code
        }
        return -((hash and 0x7fffffffL) + 1L)
    }
}
