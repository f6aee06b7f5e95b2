/*
 * Fetches the usage guide list for a device model from the server and hands it to a
 * caller-supplied callback. The request posts the model and the app language to the guide
 * endpoint. The anonymous JsonCallback routes each outcome it handles into resultAction: null on
 * failure, on network error or on a missing payload, otherwise the parsed DeviceGuideBean list.
 * After a successful parse it also builds a folder path from the model and updateTime and checks
 * it on disk.
 */
package com.bririrex.app.ui.device.guide

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.callback.JsonCallback
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.CollectionUtils
import com.bririrex.app.sdk.utils.JsonUtils
import com.bririrex.app.sdk.utils.LanguageUtils
import com.bririrex.app.sdk.utils.VLog
import org.json.JSONObject
import java.io.File

/**
 * Description:设备使用引导
 */
object DeviceGuideUtils {

    private const val TAG = "DeviceGuideUtils"

    @JvmStatic
    fun queryDeviceGuideList(model: String, resultAction: (List<DeviceGuideBean>?) -> Unit) {
        // The language is taken from the app's current language setting, not from the device
        // locale argument, since none is passed.
        val params = NetRequestUtils.getPostParams().apply {
            setParams("model", model)
            setParams("language", LanguageUtils.getAppLanStr())
        }
        HttpHelper.getInstance().post(
            TAG,
            ServerApiV1.QUERY_DEVICE_GUIDE,
            params,
            object : JsonCallback() {
                // super runs first so the base callback's own error handling still happens before
                // null is reported.
                override fun onFailure(errorCode: Int, errorMsg: String) {
                    super.onFailure(errorCode, errorMsg)
                    resultAction.invoke(null)
                }

                override fun onNetworkError(errorMsg: String) {
                    super.onNetworkError(errorMsg)
                    resultAction.invoke(null)
                }

                override fun onSuccess(response: JSONObject) {
                    VLog.d(TAG, response.toString())
                    // The payload sits under error_info.data. If either is missing, resultAction
                    // receives null.
                    val errorInfo = response.optJSONObject("error_info")
                    if (errorInfo != null) {
                        val jsonArray = errorInfo.optJSONArray("data")
                        // optLong yields 0 when updateTime is absent, so the path below then ends
                        // in "/0/".
                        val updateTime =
                            errorInfo.optLong("updateTime")
                        if (jsonArray != null) {
                            val list: List<DeviceGuideBean> = JsonUtils.toObjectList(
                                JsonUtils.getObjectMapper(), jsonArray.toString(),
                                ArrayList<DeviceGuideBean>().javaClass, DeviceGuideBean::class.java)
                            // The list is delivered before the folder check, so the caller gets
                            // the data whatever the local files look like.
                            resultAction.invoke(list)

                            // Spaces become underscores, e.g. model "A B" with updateTime 5 gives
                            // "A_B/5/"; the path is relative, so File resolves it against the
                            // process working directory.
                            val targetPath =
                                model.replace(" ", "_") + "/" + updateTime + "/"
                            VLog.d(TAG, "targetPath = $targetPath")
                            val file = File(targetPath)
                            // listFiles returns null when the path does not exist or is not a
                            // directory, which the null check below covers.
                            val files = file.listFiles()
                            // Local folder for this update exists but is empty
                            if (file.exists() && files != null && files.size == 0) {
                                CollectionUtils.map(list){path->path.filePath}
                            }
                        } else {
                            resultAction.invoke(null)
                        }
                    } else {
                        resultAction.invoke(null)
                    }
                }
            }
        )
    }
}
