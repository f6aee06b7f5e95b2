/*
 * Renders markdown into TextViews through one lazily built Markwon instance, and draws GFM tables
 * separately as TableLayout rows of TextViews. While text streams, displayContent cuts off a table
 * still being written at the end so half-formed rows never show. splitTrailingTable makes the same
 * cut on finished text and returns the table source for renderTable. Both splitters locate a table
 * by its last delimiter line, the header just above it and the contiguous pipe lines around it.
 * Rendering adds a pass that shrinks blank lines before text is set, and installs a movement
 * method that clicks links while keeping text selectable.
 */
package com.bririrex.app.ui.agent.util

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.Spanned
import android.text.method.ArrowKeyMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.text.style.LineHeightSpan
import android.view.MotionEvent
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.CodeBlockSpan
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin

object MarkdownHelper {

    @Volatile
    private var markwon: Markwon? = null

    /**
     * Finished text passes through untouched, not even trimmed; only streaming text goes through
     * hideStreamingTable.
     */
    fun displayContent(markdown: String, isStreaming: Boolean): DisplayResult =
        if (isStreaming) hideStreamingTable(markdown) else DisplayResult(markdown, false)

    fun render(tv: TextView, markdown: String?) {
        // Null or empty input clears the view and leaves its movement method as it was.
        if (markdown.isNullOrEmpty()) {
            tv.text = ""
            return
        }
        getMarkwon(tv).setMarkdown(tv, markdown)
        // Set on every render so links in the new text respond to taps while selection still
        // works.
        tv.movementMethod = SelectableLinkMovementMethod.instance
    }

    // One shared Markwon instance for all callers, created lazily.
    private fun getMarkwon(tv: TextView): Markwon {
        markwon?.let { return it }
        // The second check stops two threads that both missed the fast path from each building an
        // instance. The density and context of whichever TextView arrives first are baked into the
        // theme, gap and table plugins for every later call.
        synchronized(this) {
            markwon?.let { return it }
            val density = tv.context.resources.displayMetrics.density
            return Markwon.builder(tv.context.applicationContext)
                .usePlugin(themePlugin(density))
                .usePlugin(paragraphGapPlugin((12f * density).toInt()))
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(TablePlugin.create(tv.context))
                .build()
                .also { markwon = it }
        }
    }

    /**
     * Example: "Intro\n| a | b |\n|---|---|\n| 1 | 2 |" finds the delimiter at 2 and the header at
     * 1, the rows reach the last line, so it returns ("Intro", the three table lines). Text with
     * no table, or with a table followed by prose, comes back trimmed with null.
     */
    fun splitTrailingTable(content: String): Pair<String, String?> {
        val trimmed = content.trimEnd()
        if (trimmed.isEmpty()) return "" to null

        val lines = trimmed.split("\n")
        var delimIndex = -1
        for (i in lines.indices.reversed()) {
            if (isTableDelimiter(lines[i])) {
                delimIndex = i
                break
            }
        }
        // Index 0 is a delimiter with no line above it to act as header.
        if (delimIndex <= 0) return trimmed to null               // 没有表格
        val headerIndex = delimIndex - 1
        if (!looksLikeTableRow(lines[headerIndex])) return trimmed to null

        var tailStart = headerIndex
        // Pipe lines above the header are pulled in too, so a prose line containing '|' directly
        // above the table is cut along with it.
        while (tailStart > 0 && looksLikeTableRow(lines[tailStart - 1])) tailStart--
        var tailEnd = delimIndex + 1
        while (tailEnd < lines.size && looksLikeTableRow(lines[tailEnd])) tailEnd++
        if (tailEnd != lines.size) return trimmed to null         // 表格不在末尾

        return lines.subList(0, tailStart).joinToString("\n").trimEnd() to
            lines.subList(tailStart, lines.size).joinToString("\n")
    }

    fun renderTable(table: TableLayout, tableMarkdown: String) {
        val ctx = table.context
        val density = ctx.resources.displayMetrics.density
        fun dp2px(dp: Float): Int = (dp * density).toInt()
        // Cleared first so a second call replaces the rows instead of appending to them.
        table.removeAllViews()

        val parsed = parseGfmTable(tableMarkdown)
        if (parsed.rows.isEmpty()) return

        val hPad = dp2px(10f)
        val vPad = dp2px(6f)
        val borderPx = dp2px(1f)

        parsed.rows.forEachIndexed { rowIndex, cells ->
            val isHeader = (rowIndex == 0) && parsed.hasDelimiter
            val row = TableRow(ctx)
            cells.forEach { cell ->
                val tv = TextView(ctx).apply {
                    text = cell
                    setTextSize(13f)
                    setTextColor(if (isHeader) 0xFF1A1A1A.toInt() else 0xFF333333.toInt())
                    setPadding(hPad, vPad, hPad, vPad)
                    if (isHeader) typeface = Typeface.DEFAULT_BOLD
                    // Every cell gets its own drawable with a 1dp border; rows can hold different
                    // cell counts because parseGfmTable does not pad them.
                    background = GradientDrawable().apply {
                        setColor(if (isHeader) 0xFFF5F5F5.toInt() else 0xFFFFFFFF.toInt())
                        setStroke(borderPx, 0xFFE0E0E0.toInt())
                    }
                }
                row.addView(tv)
            }
            table.addView(row)
        }
    }

    private fun hideStreamingTable(md: String): DisplayResult {
        val lines = md.split("\n")
        if (lines.isEmpty()) return DisplayResult(md.trimEnd(), false)

        var lastNonBlank = lines.lastIndex
        while (lastNonBlank >= 0 && lines[lastNonBlank].isBlank()) lastNonBlank--
        if (lastNonBlank < 0) return DisplayResult(md.trimEnd(), false)
        // Two trailing newlines mean the last block has ended, so a table there is treated as
        // complete and stays visible.
        if (md.endsWith("\n\n")) return DisplayResult(md.trimEnd(), false)

        var tableDelimIndex = -1
        // The search stops at the last non-blank line, so trailing blank lines do not break the
        // check that the table runs to the end.
        for (i in lastNonBlank downTo 0) {
            if (isTableDelimiter(lines[i])) {
                tableDelimIndex = i
                break
            }
        }

        // 找到表头：表格须一直延续到最后一个非空行。
        if (tableDelimIndex > 0) {
            val headerIndex = tableDelimIndex - 1
            if (looksLikeTableRow(lines[headerIndex])) {
                var tailStart = headerIndex
                while (tailStart > 0 && looksLikeTableRow(lines[tailStart - 1])) {
                    tailStart--
                }

                var tableEnd = tableDelimIndex + 1
                while (tableEnd <= lastNonBlank && looksLikeTableRow(lines[tableEnd])) {
                    tableEnd++
                }
                // Rows after the delimiter must run to the last non-blank line, otherwise the
                // table is not trailing and only the header-only check below still applies.
                if (tableEnd == lastNonBlank + 1) {
                    val visibleMd = lines.subList(0, tailStart).joinToString("\n").trimEnd()
                    return DisplayResult(visibleMd, true)
                }
                tableDelimIndex = -1
            }
        }

        // 无 delimiter fallback：末行以 | 开头且至少含两个 |，隐藏尾部连续的 pipe row。
        if (tableDelimIndex < 0 && lines[lastNonBlank].startsWith("|") &&
            lines[lastNonBlank].count { it == '|' } >= 2) {
            // Example: "Intro\n| a | b |", a header streamed before its delimiter, returns
            // ("Intro", true). A partial delimiter such as "|--" already counts as a delimiter and
            // is handled above. This branch is skipped when a delimiter was found at index 0 or
            // its header check failed, since tableDelimIndex then stays non-negative.
            var tailStart = lastNonBlank
            while (tailStart > 0 && looksLikeTableRow(lines[tailStart - 1])) {
                tailStart--
            }
            val visibleMd = lines.subList(0, tailStart).joinToString("\n").trimEnd()
            return DisplayResult(visibleMd, true)
        }

        return DisplayResult(md.trimEnd(), false)
    }

    /**
     * "|:---|--:|" passes, but "---" alone fails for lack of a pipe, so a thematic break is never
     * taken for a delimiter.
     */
    private fun isTableDelimiter(line: String): Boolean {
        val t = line.trim()
        return t.isNotEmpty() && t.contains('|') && t.contains('-') &&
            t.all { it == '|' || it == '-' || it == ':' || it.isWhitespace() }
    }

    /**
     * Any non-blank line with a '|' qualifies, prose included.
     */
    private fun looksLikeTableRow(line: String): Boolean =
        line.isNotBlank() && line.contains('|')

    private fun parseGfmTable(tableMarkdown: String): ParsedTable {
        val rows = mutableListOf<List<String>>()
        var hasDelimiter = false
        // Lines are trimmed before the checks, blank and pipe-free lines are dropped, and
        // delimiter lines only set the flag without producing a row.
        tableMarkdown.lines().forEach { raw ->
            val line = raw.trim()
            if (line.isEmpty()) return@forEach
            if (isTableDelimiter(line)) { hasDelimiter = true; return@forEach }
            if (!line.contains('|')) return@forEach

            // "| a | b |" splits to "", "a", "b", ""; the outer pipes leave empty ends that are
            // dropped, giving [a, b].
            var cells = line.split('|').map { it.trim() }
            if (line.startsWith("|")) cells = cells.drop(1)
            if (line.endsWith("|")) cells = cells.dropLast(1)
            if (cells.isNotEmpty()) rows.add(cells)
        }
        return ParsedTable(rows, hasDelimiter)
    }

    private data class ParsedTable(
        val rows: List<List<String>>,
        val hasDelimiter: Boolean
    )

    // Theme pass：标题不放大，水平分隔线做细。
    private fun themePlugin(density: Float) = object : AbstractMarkwonPlugin() {
        /**
         * All six multipliers (h1 to h6) are 1, so headings keep body size. A 1dp break at density
         * 0.75 truncates to 0 and is raised to 1px.
         */
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            builder.headingTextSizeMultipliers(
                floatArrayOf(1f, 1f, 1f, 1f, 1f, 1f))
            // 水平分隔线收窄为 1dp，至少 1px。
            builder.thematicBreakHeight((1f * density).toInt().coerceAtLeast(1))
        }
    }

    // setText 前在连续换行处加空行 span，把段落间距压到 gapPx。
    private fun paragraphGapPlugin(gapPx: Int) = object : AbstractMarkwonPlugin() {
        // Runs before the text is set; a Spanned that is not Spannable cannot take spans and is
        // left unchanged.
        override fun beforeSetText(textView: TextView, markdown: Spanned) {
            if (markdown !is Spannable) return
            // CodeBlockSpan 内的 \n\n 不能插空行——先收集区间。
            val codeRanges: List<IntRange> = markdown.getSpans(
                0, markdown.length, CodeBlockSpan::class.java
            ).map { markdown.getSpanStart(it)..markdown.getSpanEnd(it) }

            var i = 0
            // Stops one short of the end because each step reads the character at i + 1.
            while (i < markdown.length - 1) {
                if (markdown[i] == '\n' && markdown[i + 1] == '\n') {
                    // The span covers just the second newline, the blank line. A run of three
                    // newlines gets two spans, and code-block ranges include their end offset.
                    val blankStart = i + 1
                    val insideCode = codeRanges.any { blankStart in it }
                    if (!insideCode) {
                        markdown.setSpan(
                            ParagraphGapSpan(gapPx),
                            blankStart,
                            i + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                i++
            }
        }
    }

    // 把空行高度按比例压缩到 gapPx。
    class ParagraphGapSpan(private val gapPx: Int) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence, start: Int, end: Int,
            spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
        ) {
            // Example: top -40, bottom 10 gives h 50; with gapPx 24 the ratio is 0.48, so top
            // becomes -19 and bottom 4, a 23px line. Lines already no taller than gapPx keep their
            // metrics.
            val h = fm.bottom - fm.top
            if (h > gapPx) {
                val ratio = gapPx.toFloat() / h
                fm.top = (fm.top * ratio).toInt()
                fm.ascent = (fm.ascent * ratio).toInt()
                fm.descent = (fm.descent * ratio).toInt()
                fm.bottom = (fm.bottom * ratio).toInt()
            }
        }
    }

    // 只在链接 ClickableSpan 上拦截 touch 并触发点击，其余交给 ArrowKeyMovementMethod，
    // 保留文本选择。
    private class SelectableLinkMovementMethod : ArrowKeyMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Moves the touch from view coordinates into layout coordinates by removing
                // padding and adding scroll.
                val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val links = buffer.getSpans(off, off, ClickableSpan::class.java)
                // DOWN over a link is consumed so the base class does not start a selection; the
                // click fires on UP, and only on the first span found.
                if (links.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) links[0].onClick(widget)
                    return true
                }
            }
            return super.onTouchEvent(widget, buffer, event)
        }

        companion object {
            /**
             * One shared instance serves every TextView, since the method keeps no per-widget
             * state.
             */
            val instance: MovementMethod by lazy { SelectableLinkMovementMethod() }
        }
    }
}
