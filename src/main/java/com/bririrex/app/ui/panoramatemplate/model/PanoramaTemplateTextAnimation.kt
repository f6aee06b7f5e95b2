/*
 * Named text animation styles; every option except NONE is a fade variant.
 */
package com.bririrex.app.ui.panoramatemplate.model

enum class PanoramaTemplateTextAnimation { NONE, FADE_UP, CHARACTER_FADE, WORD_FADE, FADE_OUT }
