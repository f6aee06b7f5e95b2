/*
 * Base activity that inflates its ViewBinding from the subclass's generic type and drives a fixed
 * start-up sequence. onCreate registers the instance in the shared
 * AbsActionbarActivity.mActivities list, then either hands off to the splash page via AppInitGuard
 * or sets up binding, bars, the close bus and the initVariants, initView and loadData hooks, in
 * that order. Bar styling comes from annotations on the concrete class. A MainScope backs the
 * CoroutineScope and is cancelled in onDestroy, and onDestroy also removes the instance from the
 * shared list.
 */
package com.bririrex.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.gyf.immersionbar.ImmersionBar
import com.hjq.language.MultiLanguages
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bririrex.app.VApplication
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.IAnimAdapter
import com.bririrex.app.ui.annotation.FullScreen
import com.bririrex.app.ui.annotation.Immersive
import com.bririrex.app.ui.annotation.StatusTextLight
import com.bririrex.app.ui.common.AppInitGuard
import com.bririrex.app.ui.extentions.hideKeyboard
import com.bririrex.app.ui.util.ViewBindingUtils
import com.bririrex.vcameraclient.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class BaseViewBindingAbsActivity<VB : ViewBinding> : AppCompatActivity(), IAnimAdapter, CoroutineScope {
    /**
     * Cancelled in onDestroy, so coroutines launched through this activity end with it.
     */
    private val mainScope: CoroutineScope = MainScope()

    /**
     * Set true only once onResume passes the init check, and reset in onStop.
     */
    private var resumed = false

    lateinit var binding: VB
        protected set


    /** 若 App 未初始化则已转发到闪屏页 */
    protected var redirectedToSplash = false
        /**
         * When true, onCreate returned before assigning binding, so subclasses must check this
         * flag before touching binding.
         */
        private set

    protected open fun genNetworkAction(): ((Boolean) -> Unit)? = null

    protected val tag: String = this.javaClass.simpleName

    open fun initVariants(intent: Intent) {}

    open fun initView() {}

    open fun loadData() {}

    /**
     * 触摸点是否在获得焦点的输入框之外
     */
    private fun isShouldHideKeyboard(v: View?, ev: MotionEvent?): Boolean {
        // Only an EditText counts; any other focused view, or a null view or event, returns false.
        if (v != null && v is EditText && ev != null) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Bounds are strict, so a touch on the edge counts as outside. For example, with the
            // EditText at (100, 200) and size 300x80, a touch at (50, 250) returns true and one at
            // (150, 250) returns false.
            return !(ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom)
        }
        return false
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguages.attach(newBase))
    }

    /**
     * @description 输入法隐藏
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked only on ACTION_UP, so a drag that starts in the field and ends outside it still
        // hides the keyboard.
        if (ev?.action == MotionEvent.ACTION_UP) {
            currentFocus?.let {
                if (isShouldHideKeyboard(it, ev)) {
                    it.hideKeyboard()
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 监听消息通知关闭事件，传递参数为本组件类名
     */
    private fun observeBus() {
        val path = javaClass.name
        // observe(this) ties the observer to this activity's lifecycle, and only a payload equal
        // to the concrete class's fully qualified name finishes it.
        LiveEventBus.get<String>("close_activity").observe(this) { s: String? ->
            if (path == s) {
                finish()
            }
        }
    }

    /**
     * @description 读取注解事件
     */
    private fun readAnnotation() {
        val isImmersive = javaClass.getAnnotation(Immersive::class.java)
        val fixDarkFont = javaClass.getAnnotation(StatusTextLight::class.java)
        val fullScreen = javaClass.getAnnotation(FullScreen::class.java)
        // StatusTextLight present turns dark status text off, FullScreen present enables full
        // screen, and the navigation bar is always white.
        val immersionBar = ImmersionBar.with(this)
            .statusBarDarkFont(fixDarkFont == null)
            .navigationBarColor(R.color.white_full)
            .fullScreen(fullScreen != null)
        if (isImmersive != null) {
            immersionBar.transparentStatusBar()
        }
        // No bar settings take effect until init() runs.
        immersionBar.init()
    }

    override val openEnter: Int
        get() = R.anim.window_horizontal_open_enter

    override val openExit: Int
        get() = R.anim.window_horizontal_open_exit

    override val closeEnter: Int
        get() = R.anim.window_horizontal_close_enter

    override val closeExit: Int
        get() = R.anim.window_horizontal_close_exit

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun finish() {
        super.finish()
        // Must follow super.finish() so the close animation applies to this exit.
        overridePendingTransition(closeEnter, closeExit)
    }

    /** 是否在 onResume~onStop 之间 */
    fun isActivityResumed(): Boolean = resumed

    override fun onCreate(savedInstanceState: Bundle?) {
        VLog.d(tag, "$tag onCreate() $savedInstanceState")
        // Registered before the init check so that onDestroy's removal always has a matching add,
        // even on the splash path.
        synchronized(AbsActionbarActivity.mActivities) {
            AbsActionbarActivity.mActivities.add(this)
        }
        if (AppInitGuard.redirectToSplashIfNotInited(this)) {
            redirectedToSplash = true
            // Passing null discards saved state, so fragments and views are not restored into an
            // activity that never builds its layout.
            super.onCreate(null)
            return
        }
        // Called before super.onCreate so the open animation applies to this entry.
        overridePendingTransition(openEnter, openExit)
        super.onCreate(savedInstanceState)
        VApplication.getApplication().curActivity = this
        binding = ViewBindingUtils.inflateWithGeneric(this, layoutInflater)
        // Uses the View overload, so the layout-ID override below is not involved here.
        setContentView(binding.root)
        readAnnotation()
        observeBus()
        // Hooks run only after binding exists, so subclasses may use binding inside all three.
        intent?.let { initVariants(it) }
        initView()
        val actionBar = supportActionBar
        actionBar?.hide()
        loadData()
    }

    /**
     * layoutResID 为 0 时不设置布局
     */
    override fun setContentView(layoutResID: Int) {
        // A 0 ID is skipped, so subclasses can pass 0 without a crash.
        if (layoutResID != 0) {
            super.setContentView(layoutResID)
        }
    }

    override fun onResume() {
        super.onResume()
        // The guard is checked again here in case the app's state was lost while the activity sat
        // in the background, and once the flag is set it stays set.
        if (redirectedToSplash || AppInitGuard.redirectToSplashIfNotInited(this)) {
            redirectedToSplash = true
            return
        }
        VApplication.getApplication().curActivity = this
        resumed = true
        VLog.d(tag, "onResume()")
    }

    override fun onPause() {
        super.onPause()
        VLog.d(tag, "onPause()")
    }

    override fun onStart() {
        super.onStart()
        VLog.d(tag, "onStart()")
    }

    override fun onStop() {
        super.onStop()
        resumed = false
        VLog.d(tag, "onStop()")
    }

    override fun onDestroy() {
        // Locks the same list object as onCreate, so the add and the remove never interleave.
        synchronized(AbsActionbarActivity.mActivities) {
            AbsActionbarActivity.mActivities.remove(this)
        }
        super.onDestroy()
        mainScope.cancel()
        VLog.d(tag, "onDestroy()")
    }
}
