/*
 * Holds the vendor app identifiers and keys that the push clients pass to the vendor SDKs.
 */
package com.bririrex.app.sdk.bz.push

object PushKey {

   const val XIAOMI_APP_ID="YOUR_XIAOMI_APP_ID"
   const val XIAOMI_APP_KEY="YOUR_XIAOMI_APP_KEY"

   const val OPPO_APP_KEY="YOUR_OPPO_APP_KEY"
   const val OPPO_APP_SECRET="YOUR_OPPO_APP_SECRET"

   const val HW_APP_ID="YOUR_HW_APP_ID"
}
