/*
 * Holds the markdown to show and whether a trailing streaming table was cut.
 */
package com.bririrex.app.ui.agent.util

data class DisplayResult(val content: String, val hidStreamingTable: Boolean)
