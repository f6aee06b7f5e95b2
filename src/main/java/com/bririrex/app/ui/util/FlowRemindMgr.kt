/*
 * Fires a traffic reminder each time cumulative usage crosses the next threshold, tracking the
 * current step in currentFlowIndex. The steps are 0 and 150 MB from flowLevelArray, and after that
 * every further 150 MB. judge compares the usage against the current step's range. It triggers at
 * most one reminder per call and moves up one step, or it recomputes the step when usage falls
 * below the range.
 */
package com.bririrex.app.ui.util

import com.bririrex.app.sdk.utils.PreviewStatisticsMgr
import com.bririrex.app.sdk.utils.VLog

/**
 * <p>Title: FlowRemindMgr</p>
 * <p>Description: 流量提醒管理器</p>
 *
 */
class FlowRemindMgr {
    private val tag = "FlowRemindMgr"
    private var currentFlowIndex = 0
    private val flowMaxStep = 150.0 //单位是MB，>flowMaxStep后面是线性展开且等差为flowMaxStep
    private val flowLevelArray = doubleArrayOf(0.0, 150.0) //单位MB,弹出流量弹窗的阶梯
    private var needShowLog = false

    /**
     * Maps usage to a step index. For example, 100 gives 0, because the first level with 100 <=
     * level is at i=1, giving i-1=0. A value of 320 gives 320/150 + 0 = 2.
     */
    private fun getCurrentIndex(currentFlow: Double): Int {
        //已经超过了数据最大实际值，后面线性展开
        if (flowMaxStep.toInt() > 0 && currentFlow > flowMaxStep) {
            return currentFlow.toInt() / flowMaxStep.toInt() + (flowLevelArray.size - 2)
        }
        //根据数组实际值展开
        for (i in flowLevelArray.indices) {
            if (currentFlow <= flowLevelArray[i]) {
                return (i - 1).toDouble().coerceAtLeast(0.0).toInt()
            }
        }
        return flowLevelArray.size - 1
    }

    private fun showLog(content: String) {
        if (needShowLog) VLog.d(tag, content)
    }

    /**
     * @description 判断是否应该弹出流量提醒弹窗
     */
    fun judge(
        currentFlow: Double, remindAction: (Double) -> Unit
    ) {
        //如果实际流量出现异常，直接跳过不处理
        if (currentFlow < 0) {
            showLog("流量有异常，不处理")
            return
        }
        // Index 0 uses the array range [0, 150). A higher index uses the linear range [index*150,
        // index*150+150); for example, index 2 gives [300, 450).
        if (currentFlowIndex <= flowLevelArray.size - 2) {
            //在数组上，直接取数组元素判断
            val currentFlowLevel = flowLevelArray[currentFlowIndex]
            val nextFlowLevel = flowLevelArray[currentFlowIndex + 1]
            showLog("当前流量在数组内，currentFlowIndex = $currentFlowIndex，currentFlowLevel = $currentFlowLevel，nextFlowLevel = $nextFlowLevel")
            //落在梯度之间，不需要提醒
            if ((currentFlow >= currentFlowLevel) && (currentFlow < nextFlowLevel)) {
                return
            }
            //小于梯度左侧
            if (currentFlow < currentFlowLevel) {
                // This handles a drop, such as the counter resetting: 50 MB at index 2 recomputes
                // the index to 0 without any reminder.
                currentFlowIndex = getCurrentIndex(currentFlow)
                showLog("当前流量小于梯度左侧，重新取得下标，currentFlowIndex = $currentFlowIndex，currentFlow = $currentFlow")
            } else if (currentFlow > nextFlowLevel) {
                //大于梯度右侧,需要提醒
                remindAction(nextFlowLevel)
                PreviewStatisticsMgr.instance.recordTrafficView()
                // The ++ inside the log string always runs, because the argument is built before
                // showLog checks needShowLog. Moving or removing this line changes the step logic.
                showLog("大于下一个梯度了，要执行提醒逻辑，nextFlowLevel = $nextFlowLevel，currentFlowIndex = ${++currentFlowIndex}")
            }
        } else if (currentFlowIndex >= flowLevelArray.size - 1) {
            val currentFlowLevel =
                (currentFlowIndex + 2 - flowLevelArray.size) * flowMaxStep
            val nextFlowLevel = currentFlowLevel + flowMaxStep
            showLog("当前流量不在数组内，currentFlowIndex = $currentFlowIndex，currentFlowLevel = $currentFlowLevel，nextFlowLevel = $nextFlowLevel")
            //落在梯度之间，不需要提醒
            if ((currentFlow >= currentFlowLevel) && (currentFlow < nextFlowLevel)) {
                return
            }
            //小于梯度左侧
            if (currentFlow < currentFlowLevel) {
                currentFlowIndex = getCurrentIndex(currentFlow)
                showLog("当前流量小于梯度左侧，重新取得下标，currentFlowIndex = $currentFlowIndex，currentFlow = $currentFlow")
            } else if (currentFlow > nextFlowLevel) {
                //大于梯度右侧,需要提醒
                remindAction(nextFlowLevel)
                PreviewStatisticsMgr.instance.recordTrafficView()
                // Only one step is advanced per call. A jump from 100 to 500 reminds with 150 on
                // this call, and with 300 on the next call.
                showLog("大于下一个梯度了，要执行提醒逻辑，nextFlowLevel = $nextFlowLevel，currentFlowIndex = ${++currentFlowIndex}")
            }
        }
    }
}
