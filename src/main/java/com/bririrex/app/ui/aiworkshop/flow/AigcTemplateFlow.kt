/*
 * The default template flow: all six flags are true, screen texts come from string resources, and
 * materials are picked through AiVideoSelectActivity. It has no clip-count hint, multi-slot
 * controller or local template list. Leaving the list checks the shared activity stack to decide
 * what to do next.
 */
package com.bririrex.app.ui.aiworkshop.flow

import android.app.Activity
import android.content.Context

import com.bririrex.app.ui.activity.AbsActionbarActivity
import com.bririrex.app.ui.activity.MainActivity
import com.bririrex.app.ui.aiworkshop.AiVideoSelectActivity
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate
import com.bririrex.app.ui.router.CommonKtIntents
import com.bririrex.vcameraclient.R

object AigcTemplateFlow : TemplateFlowStrategy {
    override val modeKey: String = "aigc"
    override val showsTaskEntry: Boolean = true
    override val requiresAuthAgreement: Boolean = true
    override val requiresQuota: Boolean = true
    override val requiresNetwork: Boolean = true
    override val showsTemplateNote: Boolean = true
    override val showsTemplateDescription: Boolean = true

    override fun title(context: Context): String = context.getString(R.string.ai_workshop_title)

    override fun subtitle(context: Context): String = context.getString(R.string.ai_workshop_subtitle)

    override fun headline(context: Context): String = context.getString(R.string.ai_workshop_start_create)

    override fun clipCountHint(context: Context, template: AiTemplate): String = ""

    override fun createMultiSlotController(context: Context, template: AiTemplate): MultiSlotSelectionController? = null

    override fun startMaterialSelection(activity: Activity, template: AiTemplate) {
        AiVideoSelectActivity.start(activity, template)
    }

    override fun onExitTemplateList(activity: Activity) {
        // When a MainActivity sits just before this activity in mActivities, the activity is
        // simply finished; otherwise CommonKtIntents.toMainMine is called.
        if (isMainActivityBelow(activity)) {
            activity.finish()
        } else {
            CommonKtIntents.toMainMine(activity)
        }
    }

    override fun localTemplates(context: Context): List<AiTemplate>? = null

    private fun isMainActivityBelow(activity: Activity): Boolean {
        // The lock on mActivities keeps the index search and the neighbour lookup on one
        // consistent list.
        synchronized(AbsActionbarActivity.mActivities) {
            val currentIndex = AbsActionbarActivity.mActivities
                .indexOfLast { it == activity }
            // indexOfLast gives -1 when the activity is absent and 0 when it is first, and neither
            // has a predecessor. For [MainActivity, A, activity], index 1 holds A, so the answer
            // is false.
            if (currentIndex <= 0) return false
            return AbsActionbarActivity.mActivities[currentIndex - 1] is MainActivity
        }
    }
}
