package com.bririrex.app.sdk.extentions

/** ifTrue when the Boolean is true, else ifFalse (Java: _BooleanKt.matchTrue(cond, a, b)). */
fun <T> Boolean.matchTrue(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse

/** ifTrue when cond is true, else ifFalse. */
@JvmName("matchTrueOf")
fun <T> matchTrue(cond: Boolean, ifTrue: T, ifFalse: T): T = if (cond) ifTrue else ifFalse
