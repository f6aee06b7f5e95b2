package com.bririrex.app.ui.activity.subscription

/**
 * Negative local codes, kept apart from server-returned codes.
 */
const val ERROR_NOT_INITIALIZED = -1001
const val ERROR_OWNERSHIP_MISMATCH = -1002
const val ERROR_INVALID_RESTORE_STATE = -1003
const val ERROR_CANNOT_RESOLVE_SKU = -1004
const val ALREADY_OWNED_SAME_PRODUCT = "SAME_PRODUCT_ACTIVE"
const val ALREADY_OWNED_DIFFERENT_ACCOUNT = "DIFFERENT_ACCOUNT_ACTIVE"
