/*
 * Base fragment that inflates its ViewBinding from the generic type in onCreateView and then calls
 * initVariants, initView and loadData from onViewCreated. The binding exists only between
 * onCreateView and onDestroyView, and any access outside that window throws through the !!
 * operator. The coroutine scope lives until onDestroy, which can be later than the view, so
 * coroutines that touch binding must finish before onDestroyView.
 */
package com.bririrex.app.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.util.ViewBindingUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 所有Fragment的基类,含通用处理
 */
abstract class BaseViewBindingAbsFragment<VB : ViewBinding> : Fragment(), CoroutineScope {

    // ViewBinding 可空声明，在 onDestroyView 中置空
    private var _binding: VB? = null

    // 子类通过 getBinding() 访问
    protected val binding: VB get() = _binding!!

    // 协程作用域
    private val mainScope: CoroutineScope = MainScope()
    /**
     * Captured once at construction from mainScope, so it shares mainScope's Job and is cancelled
     * with it.
     */
    override val coroutineContext: CoroutineContext = mainScope.coroutineContext

    // 日志标签通用化
    protected val logTag: String = this.javaClass.simpleName

    /**
     * 子类初始化变量，在 onViewCreated 中调用
     */
    open fun initVariants() {}

    /**
     * 初始化 UI 组件
     */
    open fun initView() {}

    /**
     * 加载业务数据
     */
    open fun loadData() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        VLog.d(logTag, "onCreateView() $savedInstanceState")
        // 根据泛型自动创建对应的 Binding
        _binding = ViewBindingUtils.inflateWithGeneric(
            this@BaseViewBindingAbsFragment,
            layoutInflater,
            container,
            false,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        VLog.d(logTag, "onViewCreated() $savedInstanceState")

        // All three hooks run here, after binding is assigned, so each one may use binding.
        initVariants()
        initView()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        VLog.d(logTag, "onResume()")
    }

    override fun onStop() {
        super.onStop()
        VLog.d(logTag, "onStop()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 显式清除 binding 引用，防止内存泄漏
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled only in onDestroy, so work started for one view can keep running across a view
        // being destroyed and recreated.
        mainScope.cancel()
        VLog.d(logTag, "onDestroy()")
    }
}
