/*
 * A view model that loads, edits and applies a device's APN settings and publishes each result
 * through LiveData. queryAllAboutApn builds the list on an IO coroutine: it keeps the server
 * configs that match the device, appends the locally stored custom configs, then queries the
 * current APN, the APN mode and the SIM test result in turn. saveApn and deleteApn copy the last
 * posted ldApnConfigList, change the copy, write the change through apnDao and post the copy;
 * matchApn does the same, starting from an empty list if none was posted. setApn, setApnMode and
 * testApn send commands through devMgr and show a toast when they fail.
 */
package com.bririrex.app.ui.viewmodel.device

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.api.AbsApi
import com.bririrex.app.sdk.api.RemoteOptor
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig
import com.bririrex.app.sdk.bz.devnet.model.ApnInfo
import com.bririrex.app.sdk.transport.model.JsonRspMsg
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.gson.GsonUtils
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import java.util.Collections

class ApnSettingViewModel : BaseKtViewModel() {

    private val appLib      = AppLib.getInstance()
    private val devMgr      = appLib.devMgr
    private val devnetMgr   = appLib.devnetMgr

    /**
     * 当前代理变更后是否需要重新加载界面，true-需要重新加载
     */
    val apnChangeReload     by lazy { MutableLiveData<Boolean>() }

    /**
     * 服务器APN配置列表
     */
    val ldServerApnList     by lazy { MutableLiveData<List<ApnConfig>>() }

    /**
     * APP自定义APN配置列表
     */
    val ldCustomApnList     by lazy { MutableLiveData<List<ApnConfig>>() }

    /**
     * Combined list, with server entries first and custom entries after them; saveApn, deleteApn
     * and matchApn all take their working copy from it.
     */
    val ldApnConfigList     by lazy { MutableLiveData<List<ApnConfig>>() }

    /**
     * Receives null when both APN queries fail or when matchApn is given an invalid config.
     */
    val ldCurrentApn        by lazy { MutableLiveData<ApnConfig>() }

    /**
     * Receives false when the mode query fails.
     */
    val ldIsApnModeAuto     by lazy { MutableLiveData<Boolean>() }

    /**
     * Receives the same Device object once getSimTestResult has run on it.
     */
    val ldSimTestResult     by lazy { MutableLiveData<Device>() }

    private fun queryApn(device: Device){
        // Tries DEV_GetApnInfo first; on success only apnCode is copied into the device's existing
        // apnConfig, and that object is posted.
        val rst = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_GetApnInfo, null)
        if (rst.faultNo == 0 && (rst is JsonRspMsg)) {
            val data = rst.jsonRstData.toString()
            val apnInfo = GsonUtils.getGson().fromJson<ApnInfo>(data, object : TypeToken<ApnInfo>() {}.type)
            // Destructuring keeps only the fourth component of ApnInfo.
            val (_,_, _, apnCode, _)= apnInfo
            device.params.apnConfig.apnCode = apnCode
            ldCurrentApn.postValue(device.params.apnConfig)
        }else{
            // Fallback command; on success it posts device.params.apnConfig as it stands, without
            // reading the response here.
            val result = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_GetAPN, null)
            if (result.faultNo == 0 && result is JsonRspMsg) {
                ldCurrentApn.postValue(device.params.apnConfig)
                VLog.v("ddp_apn", "API_GetSimAPN 查询 APN 成功，isApnModeAuto = false")
            } else {
                VLog.v("ddp_apn", "API_GetSimAPN 查询 APN 失败")
                ldCurrentApn.postValue(null)
            }
        }
    }

    /**
     * On success, returns the server configs whose mcc and mnc equal the device's and whose
     * apnCode appears in the device's list, in server-list order. For example, device codes [A, B]
     * and matching server entries A and C give [A].
     */
    private fun queryApnListByDev(device: Device): List<ApnConfig> {

        val rst = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_GetApnInfo, null)

        if (rst.faultNo == 0 && (rst is JsonRspMsg)) {
            VLog.d("ddp_apn", "API_GetApnInfo 请求成功，rst = $rst")
            val data = rst.jsonRstData.toString()
            val apnInfo = GsonUtils.getGson().fromJson<ApnInfo>(data, object : TypeToken<ApnInfo>() {}.type)
            // A null apnList becomes empty, which makes the result empty.
            val apnList = apnInfo.apnList ?: emptyList()

            val serverApns = devnetMgr.getServerApnListWithCountry()!!
            // 当前mcc，mnc 获取
            val mcc = device.params.apnInfo.mcc
            val mnc = device.params.apnInfo.mnc

            val result = mutableListOf<ApnConfig>()
            for (apn in serverApns) {
                if (mcc == apn.mcc && mnc == apn.mnc && apnList.contains(apn.apnCode)) {
                    result.add(apn)
                }
            }
            return result
        }

        VLog.d("ddp_apn", "API_GetApnInfo 请求失败，rst.faultNo = ${rst.faultNo}")
        // The result of this command is ignored, and the list then comes from
        // devnetMgr.getApnConfigs(device).
        RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_GetAPN, null)
        return AppLib.getInstance().devnetMgr.getApnConfigs(device)
    }
    /**
     * 是否为 APN 自动模式获取
     */
    private suspend fun queryApnMode(device: Device){
        // On success it posts the isApnModeAuto value held in device.params, not a value parsed
        // here.
        val rst = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_GetAPNMODE, null)

        if (rst.faultNo == 0 && (rst is JsonRspMsg)) {
            ldIsApnModeAuto.postValue(device.params.isApnModeAuto)
            VLog.v("ddp_apn", "API_GetSimAPNMode 查询 APN 模式成功，isApnModeAuto = ${device.params.isApnModeAuto}")
        } else {
            VLog.v("ddp_apn", "API_GetSimAPNMode 查询 APN 模式失败")
            ldIsApnModeAuto.postValue(false)
        }
    }

    private suspend fun querySimTestResult(device: Device){
        appLib.devMgr.getSimTestResult(device)
        ldSimTestResult.postValue(device)
    }

    /**
     * Returns before launching if the list was never posted. Otherwise it deletes the row by id
     * converted to Long, then removes the first equal element from a copy.
     */
    fun deleteApn(apnConfig: ApnConfig){
        val data = ldApnConfigList.value?:return
        launchIO {
            devMgr.apnDao.deleteById(apnConfig.id.toLong())
            val serverList = mutableListOf<ApnConfig>()
            serverList.addAll(data)
            serverList.remove(apnConfig)
            ldApnConfigList.postValue(serverList)
        }
    }

    /**
     * A null or invalid config clears the current APN and leaves the list untouched.
     */
    fun matchApn(apnConfig: ApnConfig?) {

        if(apnConfig == null || !apnConfig.isValid() ){
            ldCurrentApn.postValue(null)
            return
        }

        val serverList = mutableListOf<ApnConfig>()
        serverList.addAll(ldApnConfigList.value?:emptyList())

        // The check uses ApnConfig equality. A new config is appended at the end, and its database
        // insert runs in a separate coroutine, so the list may be posted before the insert
        // finishes.
        if(!serverList.contains(apnConfig)){
            serverList.add(apnConfig)
            launch(context = Dispatchers.IO) {
                devMgr.apnDao.insert(apnConfig)
            }
        }

        ldApnConfigList.postValue(serverList)
        ldCurrentApn.postValue(apnConfig)

    }

    fun queryAllAboutApn(device: Device) {
        launchIO {
            val serverList = queryApnListByDev(device)
            val dbList = devMgr.apnDao.queryAll()?: emptyList()

            // Reverses the DAO result in place, so custom entries appear in the opposite order to
            // queryAll.
            dbList.let { Collections.reverse(it) }

            ldServerApnList.postValue(serverList)
            ldCustomApnList.postValue(dbList)

            // Server entries come first, so saveApn can find where the server block ends.
            val combinedList = serverList + dbList
            ldApnConfigList.postValue(combinedList)
            VLog.d("ddp_apn", "ViewModel 查询 Apn 列表，服务器列表为：$serverList，数据库列表为：$dbList")

            // These queries run in sequence in the same coroutine, after both lists have been
            // posted.
            queryApn(device)
            queryApnMode(device)
            querySimTestResult(device)
        }
    }

    /**
     * A null device is logged and nothing is reported.
     */
    fun reportApnInfoCollect(device: Device?) {
        if (null == device) {
            VLog.d(getTag(), "reportApnInfoCollect，device 为空，中止上报")
            return
        }
        try {
            with(device.params) {

                val currentApn = apnConfig?.apnCode ?:""
                val simCardIndex = apnInfo?.iccid?:""
                // Missing parts become empty strings. For example, mcc "460" with mnc "01" gives
                // "46001", and mcc "460" with a null mnc gives "460".
                val mccmnc = (apnInfo?.mcc ?: "") + (apnInfo?.mnc?:"")
                val category = device.category

                val apnInfoEvent = CollectionEvent.ApnInfoCollect(
                    simCardType = category,
                    iccid = simCardIndex,
                    simMccMnc = mccmnc,
                    apnConfiguration = currentApn)

                AppLib.getInstance().reportService
                    .addEvent(CollectionFactory.createCollectionEvent(device.devUuid, apnInfoEvent))
                VLog.i(tag, "APN info collected and reported successfully: $apnInfoEvent")
            }
        } catch (e: Exception) {
            VLog.e(tag, "Failed to report ApnInfoCollect event", e)
        }
    }
    /**
     * Returns early when no list has been posted. The position is found by ApnConfig equality.
     */
    fun saveApn(savedApnConfig: ApnConfig) {

        val data = ldApnConfigList.value?:return

        launch (context =  Dispatchers.IO){

            val serverList = mutableListOf<ApnConfig>()
            serverList.addAll(data)

            val index = data.indexOf(savedApnConfig)

            // 新增
            if(index == -1){

                var flag = false
                // 在服务器列表最后一项下面插入
                for (i in serverList.indices.reversed()) {
                    if (serverList[i].isFromServer) {
                        serverList.add(i + 1, savedApnConfig)
                        flag = true
                        break
                    }
                }
                // 没有服务器配置，在首部添加
                if(!flag){
                    serverList.add(0, savedApnConfig)
                }

                devMgr.apnDao.insert(savedApnConfig)
            }
            // 更新
            else{

                // Replaces the entry at the same position, so the order is kept.
                serverList.removeAt(index)
                serverList.add(index , savedApnConfig)

                devMgr.apnDao.update(savedApnConfig)
            }

            ldApnConfigList.postValue(serverList)
        }

    }

    fun setApn(device: Device?,apnConfig: ApnConfig,reload: Boolean = true) {
        if (null == device) {
            VLog.d(tag, "setApnMode，device 为空，请检查")
            return
        }
        launchIO {
            // The device params and the current APN change only when the device accepts the
            // config. A reload signal is posted only when reload is true.
            if (!devMgr.setAPN(device, apnConfig)) {
                showToast(R.string.comm_msg_save_failed)
            } else {
                if(reload) apnChangeReload.postValue(reload)
                device.params.apnConfig = apnConfig
                ldCurrentApn.postValue(apnConfig)
            }
        }
    }

    fun setApnMode(device: Device?, isAuto: Boolean) {
        if (null == device) {
            VLog.d(tag, "setApnMode，device 为空，请检查")
            return
        }
        launchIO {
            if (!devMgr.setApnMode(device, isAuto)) {
                showToast(R.string.comm_msg_save_failed)
            } else {
                // Resets apnConfig to a fresh instance before queryApn, so the query fills a blank
                // config instead of the previous one.
                device.params.apnConfig = ApnConfig()
                queryApn(device)
                device.params.isApnModeAuto = isAuto
                ldIsApnModeAuto.postValue(isAuto)
                // A reload is requested only when switching to auto mode.
                if(isAuto) apnChangeReload.postValue(isAuto)
            }
        }
    }

    fun testApn(device: Device?) {
        if (null == device) {
            VLog.d(tag, "testApn，device 为空，请检查")
            return
        }
        launchIO {
            // Only failure gives feedback here; success posts nothing.
            if (!devMgr.testSimApn(device)) {
                showToast(R.string.apn_msg_test_failed)
            }
        }
    }

}
