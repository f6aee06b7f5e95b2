/*
 * Server response key names (data, error code and info, id, token) and numeric status codes,
 * including 200, 302, 400 and 403.
 */
package com.bririrex.app.ui.const_

object ServerConst {
    const val KEY_DATA = "data"
    const val KEY_ERROR_CODE = "error_code"
    const val KEY_ERROR_INFO = "error_info"

    const val HTTP_OK = 200
    const val HTTP_FOUND = 302
    const val KEY_ID = "id"
    const val KEY_TOKEN = "token"
    const val ERROR_RESULT = 400

    const val ERROR_RESOURCE_ACCESS_DENIED = 403
}
