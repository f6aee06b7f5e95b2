/*
 * Pairs a numeric code with a message when product loading fails.
 */
package com.bririrex.app.ui.activity.subscription

data class ProductLoadError(val code: Int, val message: String)
