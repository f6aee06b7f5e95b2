package com.bririrex.app.ui.util.span

import android.content.Context
import android.widget.TextView

/** Puts [source] into [tvTarget] with the terms-of-service and privacy links made clickable. */
fun Context.spanServiceAndPrivacy(tvTarget: TextView, source: String) =
    SpanKtUtils.spanServiceAndPrivacy(this, tvTarget, source)
