/*
 * Gives view models shared helpers: coroutine launchers bound to viewModelScope, and lazily
 * created LiveData channels for toast text, message ids, errors, progress and refresh, which the
 * UI reaches through accessor functions. Toast text is posted to the messageStr channel only while
 * it has an observer (bindToast adds one); otherwise it is passed to VToast.makeLong. Progress
 * uses one Long channel: hideProgress posts -1, and showProgress posts a duration that defaults to
 * 0.
 */
package com.bririrex.app.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.ui.util.VToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 说明: ktViewModel基类,提供一些操作方便
 */
open class BaseKtViewModel:ViewModel() {
    /**
     * The getter is renamed on the JVM because a plain getter for tag would clash with the
     * getTag() function declared below.
     */
    @get:JvmName("tagName") val tag: String = this::class.java.simpleName
    val gson by lazy { Gson() }
    private val messageStr by lazy { MutableLiveData<String>() }
    private val message by lazy { MutableLiveData<Int>() }

    private val error by lazy { MutableLiveData<Throwable>() }
    private val progress by lazy { MutableLiveData<Long>() }
    private val refresh by lazy { MutableLiveData< Boolean >() }

    protected fun launchIO(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // viewModelScope cancels this job when the view model is cleared, so a block still running
        // on IO stops then.
        viewModelScope.launch(Dispatchers.IO, start, block)
    }

    protected fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        viewModelScope.launch(context, start, block)
    }

    open fun showProgress(duration: Long = 0)
            = progress().postValue(duration)

    /**
     * Observers tell hiding from showing by the -1 value, so a real duration should not be -1;
     * postValue lets either call come from any thread.
     */
    open fun hideProgress()
            = progress().postValue(-1L)

    fun showToast(messageStr: String){
        // Without an observer a posted value would go unseen, so the text falls back to VToast.
        if (this.messageStr.hasObservers())
            this.messageStr.postValue(messageStr)
        else
            VToast.makeLong(messageStr)
    }
    fun showToast(resId:Int)
    {
        if(messageStr.hasObservers())
            // The id is turned into text through the app context first, so the observer always
            // receives a String.
            messageStr.postValue(AppLib.getInstance().appContext.getString(resId))
        else
            VToast.makeLong(resId)
    }

    fun message() = message

    fun progress() = progress

    fun refresh() = refresh

    fun getTag() = tag

    /** The class name, as the view models' work pieces log it. */
    fun logTag() = tag



    fun error() = error

    /**
     * Registering here is what makes showToast route through LiveData instead of VToast.
     */
    fun bindToast(lifecycleOwner: LifecycleOwner, observer : Observer<String>) =
            messageStr.observe(lifecycleOwner,observer)

}
