/*
 * Polls the device for its 4G self-test results on an IO coroutine and posts one list of step
 * items when polling ends. Each round fetches the raw reply and parses it into one item per step.
 * The loop stops once no step is still testing, the module reports a reset, or the round limit is
 * reached. Parsing also sets the shared resetting flag, which the loop reads right after.
 */
package com.bririrex.app.ui.viewmodel.device

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devmgr.model.ItemTest4GModel
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 4G 自检：向设备查询 LTE 网络检测结果（API_QueryLteNetWorkResult），
 * 按检测步骤生成测试项列表。状态 0 通过，1 失败，-1 检测中。
 */
class Test4GViewModel : BaseKtViewModel() {

    /** 检测结果列表；查询开始前由页面清空，检测结束（或超时）后发布一次。 */
    val ldTest4GList: MutableLiveData<List<ItemTest4GModel>?> by lazy { MutableLiveData<List<ItemTest4GModel>?>() }

    /** 设备回复 4G 模块正在重置时为 true，页面此时忽略结果。 */
    @Volatile
    var resetting = false

    private var queryJob: Job? = null

    /**
     * 轮询设备的检测结果，直到没有"检测中"的步骤或达到最多查询次数，然后发布列表。
     */
    fun queryTest4GResult(context: Context, device: Device) {
        val appContext = context.applicationContext
        // Cancelling the earlier query stops its loop at its next delay, so it polls no further.
        queryJob?.cancel()
        queryJob = viewModelScope.launch(Dispatchers.IO) {
            // Parsing null gives every step as testing and clears resetting before the first reply
            // arrives.
            var items = parseResult(appContext, null)
            for (round in 1..MAX_QUERY_ROUNDS) {
                val data = AppLib.getInstance().devMgr.getTest4GResult(device)
                items = parseResult(appContext, data)
                VLog.d(TAG, "queryTest4GResult round=$round resetting=$resetting data=$data")
                // Checked after each parse, so a reset reply ends polling at once and its list is
                // still posted.
                if (resetting || items.none { it.status == STATUS_TESTING }) break
                // The final round also waits, so an unfinished test ends after 30 rounds and 60 s
                // of delays, posting items still marked testing.
                delay(QUERY_INTERVAL_MS)
            }
            ldTest4GList.postValue(items)
        }
    }

    /**
     * 设备回复为 JSON 对象，每个检测步骤一个结果码（0 通过，-1 或缺失为检测中，其他为失败），
     * 可带 "<步骤>_desc" 说明；"resetting" 为 1 表示 4G 模块正在重置。无法解析时全部视为检测中。
     */
    private fun parseResult(context: Context, data: String?): List<ItemTest4GModel> {
        val json = try {
            if (data.isNullOrEmpty()) null else JSONObject(data)
        } catch (e: Exception) {
            VLog.w(TAG, "parseResult: invalid reply $data")
            null
        }
        // An empty or unparseable reply clears the flag as well.
        resetting = json?.optInt("resetting", 0) == 1
        return STEPS.map { (key, titleRes) ->
            val code = json?.optInt(key, STATUS_TESTING) ?: STATUS_TESTING
            // Example: {"sim":0,"apn":3} gives sim pass, apn fail and every other step testing.
            val status = when (code) {
                0 -> STATUS_PASS
                STATUS_TESTING -> STATUS_TESTING
                else -> STATUS_FAIL
            }
            // Titles come from each step's string resource; a missing description becomes empty.
            ItemTest4GModel(context.getString(titleRes), status, json?.optString(key + "_desc", "") ?: "")
        }
    }

    companion object {
        private const val TAG = "Test4GViewModel"
        private const val STATUS_PASS = 0
        private const val STATUS_FAIL = 1
        private const val STATUS_TESTING = -1
        private const val QUERY_INTERVAL_MS = 2000L
        private const val MAX_QUERY_ROUNDS = 30

        /** 检测步骤，按设备检测的先后顺序。 */
        private val STEPS = listOf(
            "hardware" to R.string.test_4g_hardware,
            "sim" to R.string.test_4g_sim,
            "uuid" to R.string.test_4g_uuid,
            "apn" to R.string.test_4g_apn,
            "signal" to R.string.test_4g_signal,
            "network" to R.string.test_4g_network,
            "dns" to R.string.test_4g_dns,
            "http" to R.string.test_4g_http,
            "mqtt" to R.string.test_4g_mqtt,
        )
    }
}
