/*
 * Kotlin language samples hosted in an activity: smart casts, default and named arguments,
 * function-typed parameters, loops, when branches, varargs, and coroutines launched in several
 * scopes and dispatchers. initView builds throwaway collections and Person values, then starts
 * timeSchedule, a flow-based ticker that reports each count on the main dispatcher and fires a
 * finish callback when the flow ends.
 */
package com.bririrex.app.ui

import androidx.lifecycle.lifecycleScope
import com.bririrex.app.ui.activity.BaseViewBindingAbsActivity
import com.bririrex.vcameraclient.databinding.ActivityMainBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class KotlinSampleActivity : BaseViewBindingAbsActivity<ActivityMainBinding>() {

    private var name = "KotlinSampleActivity"

    /**
     * The is-check smart-casts obj, so "hello" gives 5 while 42 or any other non-String gives
     * null.
     */
    fun getStringLength(obj: Any): Int? {
        if (obj is String) {
            return obj.length
        }
        return null
    }

   override fun initView() {
        super.initView()

        val intList = listOf(1, 2, 3)
        // add returns a Boolean, so intList2 holds true rather than the list.
        val intList2 = mutableListOf(1, 2, 3).add(4)

       val map = mutableMapOf("name" to "xiao ming", "age" to "12")
       "age".toInt()
       "age".toInt()
       "age".toInt()

       val person =  Person("John", 20)
       val person1 = Person(name = "Smith")
       person.age
       person1.name

       // Counts 1 to 100 with the default 1000 ms interval in a new MainScope, so the run lasts
       // about 100 seconds.
       timeSchedule(100, onTick = { print(it) }, onFinish = { print("finished") })
    }

    fun queryTime() {
        GlobalScope.launch {

        }
        MainScope().launch {

        }
        lifecycleScope.launch {

        }
        // The steps run in order inside one coroutine: wait 1 s, print on Main, wait 1 s more,
        // then print on an IO thread.
        lifecycleScope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                print(System.currentTimeMillis())
            }
            delay(1000)
            withContext(Dispatchers.IO) {
                print(System.currentTimeMillis())
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            print(System.currentTimeMillis())
        }

        lifecycleScope.launch(Dispatchers.IO) {
            print(System.currentTimeMillis())
        }

        // Both async blocks start before either is awaited, and the await order fixes the join, so
        // s is "20230909hello world".
        lifecycleScope.launch {
            val asyncGetDate = async {
                "20230909"
            }

            val asyncGetHello = async {
                "hello world"
            }

            val s = asyncGetDate.await() + asyncGetHello.await()
            print(s)
        }
    }

    fun test(needRefresh: Boolean, content: String = ""): Boolean {
        // True only for a refresh with empty content; thanks to the default, test(true) is true
        // and test(false) is false.
        return needRefresh && content.length == 0
    }

    fun test2(needRefresh: Boolean, content: String = ""): Boolean {
        return needRefresh && content.length == 0
    }

    /**
     * The four lambdas are invoked in parameter order; the two returned strings are only kept in
     * locals.
     */
    fun testAction(voidAction: () -> Unit, stringAction: (String) -> Unit, stringCallback: () -> String, stringActionCallback: (String) -> String) {
        voidAction.invoke()
        stringAction.invoke("a string")
        val callbackResult = stringCallback.invoke()
        val actionCallbackResult = stringActionCallback.invoke("a string")
    }

    fun testForeach() {
        // 1. 遍历范围
        (1..100).forEach {
            print(it)
        }

        // 2. 遍历集合
        val dataList = listOf<Int>(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
        for (element in dataList) {
            print(element)
        }

        // 3. 同时遍历索引和值
        dataList.forEachIndexed { index, value ->
            print("index = $index, position = $value")
            print("position = ${value * 2}")
        }
    }

    fun useWhen(x: Int) {
        when (x) {
            1 -> print("x == 1")
            2 -> print("x == 2")
            else -> print("x 不是 1 ，也不是 2")
        }

        when (x) {
            0, 1 -> print("x == 0 or x == 1")
            else -> print("otherwise")
        }

        val validNumbers = arrayOf(1, 2, 3)
        // The first matching branch wins: 5 and 10 hit 1..10, 15 hits 10..20, and 0 or 25 fall to
        // else.
        when (x) {
            in 1..10 -> print("x is in the range")
            in validNumbers -> print("x is valid")
            in 10..20 -> print("none of the above")
            else -> print("x is outside the range")
        }
    }

    fun vars(vararg v:Int){
        // Inside the body the vararg is an IntArray, so vars(1, 2) prints 1 then 2.
        for(vt in v){
            print(vt)
        }
    }


    fun test3(needRefresh: Boolean, content: String = "") {

    }



    /**
     * 定义一个计时器
     *
     * @param total 总计时
     * @param onTick 每次 tick 回调
     * @param onFinish 结束回调
     * @param tickMillis tick 间隔
     * @param scope 自己指定 scope
     * @return 返回 Job
     */
    private fun timeSchedule(total: Int = Int.MAX_VALUE, onTick: (Int) -> Unit, onFinish: () -> Unit, tickMillis: Long = 1000, scope: CoroutineScope = MainScope()): Job {
        // Emission and its delays run on Default, while onEach and onCompletion run on Main
        // through the later flowOn. Each emit is followed by a wait, so total 3 ticks 1, 2, 3 and
        // then waits one more interval before onFinish. onCompletion also runs if the Job is
        // cancelled or the flow fails.
        return flow {
            (1..total).forEach {
                emit(it)
                delay(tickMillis)
            }
        }.flowOn(Dispatchers.Default).onCompletion {
            onFinish.invoke()
        }.onEach {
            onTick.invoke(it)
        }.flowOn(Dispatchers.Main).launchIn(scope)
    }

}
