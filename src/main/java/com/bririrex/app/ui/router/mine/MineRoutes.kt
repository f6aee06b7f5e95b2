package com.bririrex.app.ui.router.mine

import android.content.Context

/** Context shortcuts to the mine module's subscription routes in [MineKtIntents]. */
fun Context.routeToSubHistory() = MineKtIntents.routeToSubHistory(this)

fun Context.routeToLinkedDevices(planName: String = "", maxDevices: Int = 2, linkedCount: Int = 0) =
    MineKtIntents.routeToLinkedDevices(this, planName, maxDevices, linkedCount)

/** [entrance] names the page the purchase starts from (the source page extra). */
fun Context.routeToSubscription(entrance: String = "other", autoPurchase: Boolean = false, devUuid: String? = null) =
    MineKtIntents.routeToSubscription(this, entrance, autoPurchase, devUuid)
