/*
 * Keeps a one-shot flag in memory for the "creating" bubble; only a consumeCreatingBubble call
 * made after markCreatingBubblePending returns true.
 */
package com.bririrex.app.ui.aiworkshop

object AiWorkshopBubbleState {
    private var hasShownCreatingBubble: Boolean = false
    private var pendingCreatingBubble: Boolean = false

    fun markCreatingBubblePending() {
        if (!hasShownCreatingBubble) {
            pendingCreatingBubble = true
        }
    }

    fun consumeCreatingBubble(): Boolean {
        // After the first true result, both methods do nothing until the process restarts.
        return if (pendingCreatingBubble && !hasShownCreatingBubble) {
            pendingCreatingBubble = false
            hasShownCreatingBubble = true
            true
        } else {
            false
        }
    }
}
