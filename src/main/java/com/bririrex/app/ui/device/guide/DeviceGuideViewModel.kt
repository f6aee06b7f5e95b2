/*
 * Holds the state of the device usage guide screen: the fetched guide list, the index of the page
 * shown, and the usage guide titles. queryDeviceGuideList loads the list through DeviceGuideUtils
 * and resets the index to 0; nextGuide, previousGuide and skip then move that index. Every update
 * uses postValue, so callbacks on background threads can call these methods, but a read of .value
 * may not yet see a pending post. queryUsageGuide fills titleBeanList through its own request.
 */
package com.bririrex.app.ui.device.guide

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.callback.JsonCallback
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.LanguageUtils
import com.bririrex.app.sdk.utils.gson.GsonUtils
import com.bririrex.app.ui.device.guide.bean.UsageGuideTitleBean
import org.json.JSONObject

/**
 * Description:设备使用引导界面数据
 */
class DeviceGuideViewModel : ViewModel() {

    private val tag = "DeviceGuideViewModel"

    var currentIndex = MutableLiveData<Int>()
    var deviceGuideList = MutableLiveData<List<DeviceGuideBean>>()
    var titleBeanList = MutableLiveData<List<UsageGuideTitleBean>>()

    fun nextGuide() {
        // The index is not clamped here, so it can pass either end of the list; currentIndexOrZero
        // maps negatives back to 0.
        val index = currentIndex.value ?: return
        currentIndex.postValue(index + 1)
    }

    fun skip() {
        val list = deviceGuideList.value ?: return
        // Sets the index one past the last page, e.g. 3 for a three-page list whose last valid
        // index is 2.
        currentIndex.postValue(list.size)
    }

    fun previousGuide() {
        val index = currentIndex.value ?: return
        currentIndex.postValue(index - 1)
    }

    fun currentIndexOrZero(): Int {
        // A null or negative index reads as 0, e.g. previousGuide from 0 posts -1, which this
        // returns as 0.
        return if (currentIndex.value == null || currentIndex.value!! < 0) {
            0
        } else {
            currentIndex.value!!
        }
    }

    fun getDeviceGuideSize(): Int {

        deviceGuideList.value?.let {
            return it.size
        }
        return 0
    }

    fun queryDeviceGuideList(model: String) {
        DeviceGuideUtils.queryDeviceGuideList(model) {
            // On failure the list becomes null while the index still resets to 0, so
            // getDeviceGuideSize then returns 0.
            deviceGuideList.postValue(it)
            currentIndex.postValue(0)
        }
    }

    fun queryUsageGuide(model: String?) {
        val params = NetRequestUtils.getPostParams().apply {
            setParams("model", model)
            setParams("language", LanguageUtils.getAppLanStr())
        }
        HttpHelper.getInstance().postCellular(
            tag,
            ServerApiV1.USAGE_GUIDE,
            params,
            object : JsonCallback() {
                override fun onSuccess(response: JSONObject) {
                    val errorInfo = response.optJSONObject("error_info")
                    if (errorInfo != null) {
                        val jsonArray = errorInfo.optJSONArray("data")
                        if (jsonArray != null) {
                            // The token subclass keeps the element type Gson needs at runtime;
                            // failure callbacks are not overridden, so titleBeanList stays
                            // unchanged on error.
                            val typeToken = UsageGuideTitleListToken()
                            val fromJson = GsonUtils.fromJson<List<UsageGuideTitleBean>>(jsonArray.toString(), typeToken.type)
                            titleBeanList.postValue(fromJson)
                        }
                    }
                }
            })
    }
}
