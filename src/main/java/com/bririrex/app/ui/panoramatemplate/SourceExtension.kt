/*
 * totalMs adds both extensions; NONE extends neither side.
 */
package com.bririrex.app.ui.panoramatemplate

/** 源素材前后额外延伸的时长。*/
internal data class SourceExtension(val leadMs: Long, val tailMs: Long) {
    val totalMs: Long get() = leadMs + tailMs
    companion object { val NONE = SourceExtension(0L, 0L) }
}
