/*
 * Builds the list of panorama templates from three JSON assets, handing the JSON loader each
 * template's localized title, description, instruction and a function that names its slots.
 * loadTemplates reads the assets only when nothing is cached yet, and findTemplate looks up ids in
 * that same list. Templates for which the loader returns null are left out of the list. Every text
 * lookup is keyed by template id, and an id without a matching branch gets null.
 */
package com.bririrex.app.ui.panoramatemplate.model

import android.content.Context
import com.bririrex.vcameraclient.R

object PanoramaTemplateCatalog {

    private const val ASSET_DIR = "panorama_template"
    const val TEMPLATE_ID_LYRICS_BEAT_002 = "lyrics_beat_002"
    const val TEMPLATE_ID_RIDE_VR_001 = "ride_vr_001"
    const val TEMPLATE_ID_MULTI_VIEW_003 = "panorama_multi_view_003"
    /**
     * Zero-based slot indices of the multi-view template that get their own top and bottom titles.
     */
    private const val MULTI_VIEW_003_TOP_SLOT_INDEX = 8
    private const val MULTI_VIEW_003_BOTTOM_SLOT_INDEX = 9

    /**
     * This order is the order of the list returned by loadTemplates.
     */
    private val TEMPLATE_ASSETS =
        listOf(
            TEMPLATE_ID_RIDE_VR_001 to "$ASSET_DIR/$TEMPLATE_ID_RIDE_VR_001.json",
            TEMPLATE_ID_LYRICS_BEAT_002 to "$ASSET_DIR/$TEMPLATE_ID_LYRICS_BEAT_002.json",
            TEMPLATE_ID_MULTI_VIEW_003 to "$ASSET_DIR/$TEMPLATE_ID_MULTI_VIEW_003.json",
        )

    /**
     * Volatile makes a list stored by one thread visible to calls on other threads.
     */
    @Volatile
    private var cache: List<PanoramaTemplateDefinition>? = null

    fun loadTemplates(context: Context): List<PanoramaTemplateDefinition> {
        // Returns the stored list at once, so the assets are parsed only on the first call.
        cache?.let { return it }
        // mapNotNull skips any asset for which the loader returns null, so the list can hold fewer
        // than three templates.
        val loaded =
            TEMPLATE_ASSETS.mapNotNull { (templateId, assetPath) ->
                PanoramaTemplateJsonLoader.loadFromAssets(
                    context,
                    assetPath,
                    localizedTitle(context, templateId),
                    localizedDescription(context, templateId),
                    localizedInstruction(context, templateId),
                    slotTitleProvider(context, templateId),
                )
            }
        cache = loaded
        return loaded
    }

    fun findTemplate(context: Context, templateId: String): PanoramaTemplateDefinition? {
        // Returns null both for an unknown id and for a template whose asset produced no
        // definition.
        return loadTemplates(context).firstOrNull { it.templateId == templateId }
    }

    private fun localizedTitle(context: Context, templateId: String): String? {
        return when (templateId) {
            TEMPLATE_ID_RIDE_VR_001 -> context.getString(R.string.panorama_template_ride_vr_001_name)
            TEMPLATE_ID_LYRICS_BEAT_002 -> context.getString(R.string.panorama_template_lyrics_beat_002_name)
            TEMPLATE_ID_MULTI_VIEW_003 -> context.getString(R.string.panorama_template_multi_view_003_name)
            else -> null
        }
    }

    private fun localizedDescription(context: Context, templateId: String): String? {
        return when (templateId) {
            TEMPLATE_ID_RIDE_VR_001 -> context.getString(R.string.panorama_template_ride_vr_001_desc)
            TEMPLATE_ID_LYRICS_BEAT_002 -> context.getString(R.string.panorama_template_lyrics_beat_002_desc)
            TEMPLATE_ID_MULTI_VIEW_003 -> context.getString(R.string.panorama_template_multi_view_003_desc)
            else -> null
        }
    }

    /**
     * Only the multi-view template has an instruction text.
     */
    private fun localizedInstruction(context: Context, templateId: String): String? {
        return when (templateId) {
            TEMPLATE_ID_MULTI_VIEW_003 -> context.getString(R.string.panorama_template_multi_view_003_instruction)
            else -> null
        }
    }

    private fun slotTitleProvider(context: Context, templateId: String): ((Int) -> String?)? {
        return when (templateId) {
            // Slot titles are numbered from one: index 0 is formatted with 1.
            TEMPLATE_ID_RIDE_VR_001 -> ({ index -> context.getString(R.string.panorama_template_multi_view_003_slot, index + 1) })
            // Only indices 0 to 4 have names here; any later slot gets a null title.
            TEMPLATE_ID_LYRICS_BEAT_002 -> ({ index ->
                when (index) {
                    0 -> context.getString(R.string.panorama_template_lyrics_beat_002_slot_opening)
                    1 -> context.getString(R.string.panorama_template_lyrics_beat_002_slot_journey)
                    2 -> context.getString(R.string.panorama_template_lyrics_beat_002_slot_fisheye)
                    3 -> context.getString(R.string.panorama_template_lyrics_beat_002_slot_surround)
                    4 -> context.getString(R.string.panorama_template_lyrics_beat_002_slot_ending)
                    else -> null
                }
            })

            TEMPLATE_ID_MULTI_VIEW_003 -> ({ index ->
                val titleRes = when (index) {
                    MULTI_VIEW_003_TOP_SLOT_INDEX -> R.string.panorama_template_multi_view_003_slot_top
                    MULTI_VIEW_003_BOTTOM_SLOT_INDEX -> R.string.panorama_template_multi_view_003_slot_bottom
                    else -> R.string.panorama_template_multi_view_003_slot
                }
                // For example, index 8 uses the top-slot string with the number 9, and index 3
                // uses the generic string with 4.
                context.getString(titleRes, index + 1)
            })

            else -> null
        }
    }
}
