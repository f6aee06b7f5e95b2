/*
 * Replaces link click handling on ACTION_UP only: the touch point is moved into layout
 * coordinates, the touched line is found, and each ClickableSpan on that line is clipped to it and
 * hit-tested against the horizontal bounds of its drawn text. Every other action goes to
 * LinkMovementMethod unchanged.
 */
package com.bririrex.app.ui.util

import android.graphics.Path
import android.graphics.RectF
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class SafeLinkMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Subtracting padding and adding scroll turns view coordinates into the text layout's
            // own coordinates.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            // With no layout yet, the up event is left unhandled instead of being sent to the base
            // class.
            val layout = widget.layout ?: return false

            val line = layout.getLineForVertical(y)
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)

            val linkSpans = buffer.getSpans(lineStart, lineEnd, ClickableSpan::class.java)
            for (link in linkSpans) {
                val spanStart = buffer.getSpanStart(link)
                val spanEnd = buffer.getSpanEnd(link)
                // A span that wraps across lines is clipped to this line, so only the part drawn
                // here is tested.
                val safeStart = Math.max(spanStart, lineStart)
                val safeEnd = Math.min(spanEnd, lineEnd)

                if (safeStart >= safeEnd) continue

                val path = Path()
                val rect = RectF()
                layout.getSelectionPath(safeStart, safeEnd, path)
                path.computeBounds(rect, true)
                // Only x is checked, because the vertical match was already made by choosing the
                // line from y.
                if (!rect.isEmpty && x >= rect.left && x <= rect.right) {
                    link.onClick(widget)
                    return true
                }
            }
            // An up event that hits no link returns false and does not reach the base class.
            return false
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
