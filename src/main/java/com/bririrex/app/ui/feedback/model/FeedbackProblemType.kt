package com.bririrex.app.ui.feedback.model

import com.bririrex.vcameraclient.R

/**
 * Feedback problem type enumeration
 * Corresponds to the type field in the API
 */
enum class FeedbackProblemType(
    /**
     * Type ID used by the API
     */
    val typeId: Int,
    /**
     * Display name resource ID
     */
    val titleRes: Int,
    /**
     * Description text resource ID
     */
    val descRes: Int,
    /**
     * Whether this type requires device log collection
     */
    val needDeviceLog: Boolean = false
) {
    /**
     * Device exception (21) - Requires device log collection
     */
    DEVICE_EXCEPTION(
        typeId = 21,
        titleRes = R.string.feedback_type_device_exception,
        descRes = R.string.feedback_type_device_exception_desc,
        needDeviceLog = true
    ),
    
    /**
     * 4G remote exception (22) - Requires device log collection
     */
    REMOTE_4G_EXCEPTION(
        typeId = 22,
        titleRes = R.string.feedback_type_4g_exception,
        descRes = R.string.feedback_type_4g_exception_desc,
        needDeviceLog = true
    ),
    
    /**
     * APP exception (23) - No device log collection
     */
    APP_EXCEPTION(
        typeId = 23,
        titleRes = R.string.feedback_type_app_exception,
        descRes = R.string.feedback_type_app_exception_desc,
        needDeviceLog = false
    ),
    
    /**
     * Product suggestion (24) - No device log collection
     */
    PRODUCT_SUGGESTION(
        typeId = 24,
        titleRes = R.string.feedback_type_product_suggestion,
        descRes = R.string.feedback_type_product_suggestion_desc,
        needDeviceLog = false
    ),
    
    /**
     * Other (25)
     */
    OTHER(
        typeId = 25,
        titleRes = R.string.feedback_type_other,
        descRes = R.string.feedback_type_other_desc,
        needDeviceLog = false
    );

    /**
     * typeId values 21 to 25 are the API's codes and must stay unique, because fromTypeId returns
     * the first entry that matches.
     */
    companion object {
        /**
         * Get FeedbackProblemType from type ID
         * @param id type ID
         * @return corresponding FeedbackProblemType, null if not found
         */
        fun fromTypeId(id: Int): FeedbackProblemType? {
            // Returns null when an id is not listed, so callers must handle an unknown type from
            // the API.
            return entries.find { it.typeId == id }
        }
    }
}
