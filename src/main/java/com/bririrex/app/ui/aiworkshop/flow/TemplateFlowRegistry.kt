/*
 * Maps a mode string carried in an intent extra to a flow strategy; putMode writes the key that
 * resolve reads back.
 */
package com.bririrex.app.ui.aiworkshop.flow

import android.content.Intent

object TemplateFlowRegistry {
    const val EXTRA_FLOW_MODE = "extra_template_flow_mode"

    fun resolve(intent: Intent?): TemplateFlowStrategy {
        return resolve(intent?.getStringExtra(EXTRA_FLOW_MODE))
    }

    fun resolve(modeKey: String?): TemplateFlowStrategy {
        // A null key and an unknown key both fall back to AigcTemplateFlow.
        return when (modeKey) {
            PanoramaTemplateFlow.modeKey -> PanoramaTemplateFlow
            else -> AigcTemplateFlow
        }
    }

    fun putMode(intent: Intent, strategy: TemplateFlowStrategy): Intent {
        return intent.putExtra(EXTRA_FLOW_MODE, strategy.modeKey)
    }
}
