/*
 * Decides when the in-app floating ball is attached and made visible, and drives its switch from
 * the intro look to the normal look. Application-wide activity callbacks track the latest resumed
 * activity and a foreground count. Message observers for login, logout, region policy, 4G
 * authority and device-list changes update boolean gates, and their handlers post attach, show()
 * or hide() work to the main looper. The first attach happens once, in whichever of
 * onActivityResumed, the login, region or 4G handlers first finds its gates open on a
 * non-blacklisted activity. Touch callbacks drive edge snapping and position saving, and
 * configuration changes re-clamp the saved position; start() must run before anything can appear,
 * and destroy() undoes its registrations.
 */
package com.bririrex.app.sdk.bz.floatingball

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.agent.AgentModuleVisibility
import com.bririrex.app.sdk.bz.agent.track.AgentTracker
import com.bririrex.app.sdk.bz.floatingball.attach.DecorViewAttachStrategy
import com.bririrex.app.sdk.bz.floatingball.attach.IFloatingBallAttachStrategy
import com.bririrex.app.sdk.bz.floatingball.attach.OverlayAttachStrategy
import com.bririrex.app.sdk.bz.floatingball.helper.EdgeSnapHelper
import com.bririrex.app.sdk.bz.floatingball.helper.FloatBallPositionStore
import com.bririrex.app.sdk.bz.floatingball.view.FloatBallTouchHandler
import com.bririrex.app.sdk.bz.floatingball.view.FloatingActionBall
import com.bririrex.app.sdk.framework.IMsgObserver
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.utils.VLog

/**
 * 悬浮球总控制器
 * 负责：
 * - 监听全局 Activity 生命周期，维护当前前台 Activity
 * - 展示逻辑：登录态 + 地区策略 + 用户开关 + 4G设备授权
 *
 * 切换时：先调用 detach 当前策略，再调用 attach 新策略
 */
class FloatingBallController(private val context: Application) {

    companion object {
        private const val TAG = "FloatBall"

        /** APNG 默认头像资源路径（assets 目录下，用于常态形象） */
        private const val APNG_ASSET_NAME = "ic_float_ball_avatar_normal.png"

        /** GIF 开屏动画资源路径（assets 目录下） */
        private const val GIF_ASSET_NAME = "ic_float_ball_avatar.gif"
    }

    /**
     * Shared sizing and animation settings; the same instance goes to the ball, the touch handler
     * and the snap helper, so their pixel math agrees.
     */
    val config: FloatingBallConfig = FloatingBallConfig.create(context)
    val floatingBall: FloatingActionBall = FloatingActionBall(context, config)
    val touchHandler: FloatBallTouchHandler = FloatBallTouchHandler(config)
    private val edgeSnapHelper = EdgeSnapHelper(config)
    private val positionStore = FloatBallPositionStore(context)
    /**
     * The only strategy start() installs; getCurrentX/getCurrentY and performCollapse read
     * FrameLayout margins, which match this strategy's layout params.
     */
    private val decorViewStrategy = DecorViewAttachStrategy(context, positionStore)

    /**
     * Set on every resume and cleared only when that same activity is destroyed, so it can still
     * point at a stopped activity that has not been destroyed.
     */
    var currentActivity: Activity? = null
        private set

    var currentStrategy: IFloatingBallAttachStrategy? = null
        private set

    /**
     * True only after show() made an attached ball VISIBLE; hide() resets it. It keeps exposure
     * tracking and intro scheduling to once per hidden-to-visible change.
     */
    var isShowing: Boolean = false
        private set

    /**
     * 是否已经显示过入口（完成首次 attach + show）。
     */
    private var hasInitialShown: Boolean = false

    /** 登录状态 */
    var loginReady: Boolean = false
        /**
         * Seeded by start(), set true by the login handler and cleared by onLogout().
         */
        private set

    /** 国内地区策略控制（策略值 "on" 时生效） */
    var regionReady: Boolean = false
        /**
         * Seeded by start() and then set by regionObserver, which treats anything other than the
         * exact string "on", including null or non-string data, as off.
         */
        private set

    /** 用户开关（通过用户设置页控制） */
    var userEnabled: Boolean = true
        /**
         * Read from the preference in start() and afterwards changed only through setUserEnable();
         * nothing here writes the preference back.
         */
        private set

    /** 4G 设备授权状态 */
    var has4GAuthorized: Boolean = false
        /**
         * Set true by on4GAuthorized(); start() and the login handler overwrite it with
         * check4GAuthorized(), which returns false whenever the cached flag is missing, even if a
         * later background check succeeds.
         */
        private set

    /** 开屏动效是否已播放完毕（播放后切换为常态形象） */
    private var introPlayed: Boolean = false

    /** 当前是否处于开屏状态 */
    private var isIntroState: Boolean = true

    /** 开屏延时收起是否已安排 */
    private var introScheduled: Boolean = false

    /**
     * Observer handlers and the background 4G check post their work here, so view changes and gate
     * decisions run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A single Runnable instance is used with postDelayed; performCollapse() returns early once
     * introPlayed is set, so it can only run its body once.
     */
    private val introRunnable = Runnable {
        performCollapse()
    }

    /**
     * The set makes a second resume of the same activity not count twice, and onActivityStopped
     * only decrements for an activity that is in the set. Example: A resumes (1), B resumes before
     * A stops (2), A stops (1).
     */
    private val resumedActivities = HashSet<Activity>()
    private var foregroundCount = 0

    private var overlayStrategy: OverlayAttachStrategy? = null

    // ---- App 配置变化监听（处理屏幕旋转） ----
    private var lastScreenWidth = context.resources.displayMetrics.widthPixels
    /**
     * Baseline for spotting a real size change; seeded from application display metrics and
     * overwritten only when a new size passes the checks in onConfigurationChanged.
     */
    private var lastScreenHeight = context.resources.displayMetrics.heightPixels

    /**
     * Handles rotation and other configuration changes by moving the ball to a clamped position
     * once the parent has laid out again.
     */
    private val configurationCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // 将 dp 尺寸换算为 px
            val density = context.resources.displayMetrics.density
            // Rounded dp-to-px conversion; e.g. 360 dp at density 3.0 gives 360 * 3 + 0.5 =
            // 1080.5, truncated to 1080.
            val newWidth = (newConfig.screenWidthDp * density + 0.5f).toInt()
            val newHeight = (newConfig.screenHeightDp * density + 0.5f).toInt()
            VLog.d("FloatBall", "onConfigurationChanged: new=${newWidth}x${newHeight}, last=${lastScreenWidth}x${lastScreenHeight}, orientation=${newConfig.orientation}")
            // 尺寸无效时跳过
            if (newWidth <= 0 || newHeight <= 0) return
            // An unchanged size, as on a font or locale change, leaves the ball where it is.
            if (newWidth == lastScreenWidth && newHeight == lastScreenHeight) return

            lastScreenWidth = newWidth
            lastScreenHeight = newHeight

            // 优先使用已持久化的位置，按新屏幕尺寸 clamp
            val restored = positionStore.restore(newWidth, newHeight)
            val targetX: Int
            val targetY: Int
            // A saved position wins over the live margins; both are clamped to the new size, so a
            // point that was valid in portrait cannot end up off screen in landscape.
            if (restored != null) {
                targetX = clampX(restored.x, newWidth)
                targetY = clampY(restored.y, newHeight)
            } else {
                val currentX = getCurrentX()
                val currentY = getCurrentY()
                targetX = clampX(currentX, newWidth)
                targetY = clampY(currentY, newHeight)
            }

            // Only used for the log line below.
            val parentWidth = (floatingBall.parent as? View)?.width
            VLog.d("FloatBall", "onConfigurationChanged: restored=$restored, target=($targetX,$targetY), parentWidth=$parentWidth")

            // 等待布局就绪后再应用目标位置
            applyPositionAfterLayout(targetX, targetY)
        }

        override fun onLowMemory() {}
    }

    /**
     * 等待 floatingBall 所在父 View 完成下一次布局后，再应用 targetX/targetY。
     */
    private fun applyPositionAfterLayout(targetX: Int, targetY: Int) {
        // If the ball has no View parent nothing is applied, and the new size has already been
        // stored as the baseline, so this change will not be re-tried later.
        val parent = floatingBall.parent as? View
        if (parent == null) {
            VLog.d("FloatBall", "applyPositionAfterLayout: ball not attached, skip")
            return
        }
        val observer = parent.viewTreeObserver
        // One-shot listener: it removes itself through the parent's current observer, because the
        // observer captured above may no longer be alive once layout runs.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 移除监听以免重复触发
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val rootW = parent.width
                VLog.d("FloatBall", "applyPositionAfterLayout: apply ($targetX,$targetY), parentWidth=$rootW")
                // Position goes through the strategy, which applies the move; it is skipped when
                // no strategy is set.
                currentStrategy?.updatePosition(targetX, targetY)
            }
        }
        observer.addOnGlobalLayoutListener(listener)
    }

    /**
     * One observer is registered for both ids in start(); the two branches tell login from logout,
     * and any other id falls through to return false.
     */
    private val loginObserver = IMsgObserver { msgType, _ ->
        when (msgType) {
            // 登录
            655361 -> {
                VLog.d(TAG, "login event: user logged in")
                loginReady = true
                // Re-reads the cached 4G flag at login; if it is missing, check4GAuthorized()
                // starts a background query that calls on4GAuthorized() on success.
                has4GAuthorized = check4GAuthorized()
                // 登录前 onActivityResumed 会跳过首次挂载，这里补做一次，再调用 show() 检查显示条件
                mainHandler.post {
                    // Makes up for a first attach that onActivityResumed skipped before login: it
                    // needs no earlier attach, at least one foreground activity and a
                    // non-blacklisted current activity. show() runs either way and rechecks every
                    // gate plus attachment.
                    if (!hasInitialShown && foregroundCount > 0) {
                        val act = currentActivity
                        val actName = act?.javaClass?.simpleName ?: "null"
                        // A null activity yields the name "null", which is not in the list; the
                        // act != null check below still prevents attaching.
                        val blacklisted = blacklist.contains(actName)
                        if (act != null && !blacklisted) {
                            VLog.d(TAG, "--> first attach after login on $actName")
                            hasInitialShown = true
                            currentStrategy?.attach(floatingBall, touchHandler, config, act)
                        }
                    }
                    show()
                }
            }
            // 登出
            655362 -> {
                VLog.d(TAG, "login event: user logged out")
                // Logout only hides the ball; it stays attached and hasInitialShown stays true, so
                // a later login goes straight to show().
                mainHandler.post { onLogout() }
            }
        }
        false
    }

    private val regionObserver = IMsgObserver { _, data ->
        val policyValue = data as? String
        VLog.d(TAG, "region policy updated: show_agent=$policyValue")
        // Set at once on the observer's thread, while the resulting attach/show/hide is posted to
        // the main looper.
        regionReady = "on" == policyValue
        mainHandler.post {
            // Unlike on4GAuthorized(), this path does not check has4GAuthorized before attaching;
            // show() still refuses to make the ball visible without it.
            if (regionReady) {
                // 地区策略开启时，如果已登录且在前台，补做首次挂载
                if (loginReady && foregroundCount > 0) {
                    if (!hasInitialShown) {
                        val act = currentActivity
                        val actName = act?.javaClass?.simpleName ?: "null"
                        val blacklisted = blacklist.contains(actName)
                        if (act != null && !blacklisted) {
                            VLog.d(TAG, "--> first attach after region policy enabled on $actName")
                            hasInitialShown = true
                            currentStrategy?.attach(floatingBall, touchHandler, config, act)
                        }
                    }
                    show()
                }
            } else {
                hide()
            }
        }
        false
    }

    /** 4G 权限授权通知观察者：收到授权通知后尝试挂载并显示入口 */
    private val authorityObserver = IMsgObserver { _, _ ->
        VLog.d(TAG, "4G authority updated: device authorized")
        // The payload is ignored: any message with this id is taken as authorization.
        mainHandler.post {
            on4GAuthorized()
        }
        false
    }

    /** 设备列表变更通知观察者：设备变化后重新检查 4G 授权 */
    private val deviceListObserver = IMsgObserver { _, _ ->
        // 如果已经授权过，不需要重复检查
        if (has4GAuthorized) return@IMsgObserver false

        // Asks the user manager live instead of trusting loginReady.
        val isLogon = isLoggedIn()
        // 只有登录后才需要检查 4G 授权
        if (isLogon) {
            VLog.d(TAG, "device list changed: re-check 4G authority")
            // check4GAuthorized() only returns true from the cached flag; on a miss it starts its
            // own background query, which posts on4GAuthorized() itself, so the branch below
            // covers the cached case.
            val authorized = check4GAuthorized()
            if (authorized) {
                mainHandler.post {
                    on4GAuthorized()
                }
            }
        }
        false
    }

    /**
     * Matched by simple class name, so a class with one of these names in any package counts as
     * blacklisted.
     */
    private val blacklist = setOf(
        "SplashActivity",
        "SchemeFilterActivity",
        "OpenScreenADActivity",
        "AgentChatActivity",
        "AgentFileGridActivity",
        "RemoteLiveActivity",
        "RemoteLiveTutkActivity",
        "RemotePlaybackTutkActivity",
        "RemoteRecordPreviewActivity",
        "UpdateActivity",
        "WebActivity"
    )

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        // Runs on the main thread for each resume; decides between the one-time first attach, a
        // re-show when the app returns to a single foreground activity, or nothing.
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            // add() returns false for an activity already counted, so the count rises only for
            // activities not yet in the set.
            val isNew = resumedActivities.add(activity)
            if (isNew) {
                foregroundCount++
            }
            val activityName = activity.javaClass.simpleName
            val blacklisted = activityName in blacklist
            VLog.d(TAG, "onActivityResumed: $activityName, fgCount=$foregroundCount, isNew=$isNew, blacklisted=$blacklisted, hasInitialShown=$hasInitialShown, isShowing=$isShowing, isAttached=${currentStrategy?.isAttached()}")

            // 首次挂载：登录、地区策略、4G 授权均满足时才挂载并显示
            if (!hasInitialShown && !blacklisted) {
                val logon = isLoggedIn()
                val region = isAgentAllowedByRegion()
                val enabled = isUserEnabledByPreference()
                val hasAuth = has4GAuthorized
                val attachedNow = currentStrategy?.isAttached()
                val showing = isShowing
                VLog.i(TAG, "悬浮球首次挂载检查: 已登录=$logon, 地区允许=$region, 用户开关=$enabled, 4G已授权=$hasAuth, 已挂载=$attachedNow, 已显示=$showing")
                // The gates are re-queried here rather than read from the fields; the user switch
                // is not required for attaching, only show() checks it.
                if (!isLoggedIn()) {
                    VLog.d(TAG, "--> skip first attach (not logged in)")
                    return
                }
                if (!isAgentAllowedByRegion()) {
                    VLog.d(TAG, "--> skip first attach (region policy disabled)")
                    return
                }
                if (!has4GAuthorized) {
                    VLog.d(TAG, "--> skip first attach (no 4G device authorized)")
                    return
                }
                VLog.d(TAG, "--> first attach on $activityName")
                // Set before attaching, so no other path repeats the first attach.
                hasInitialShown = true
                currentStrategy?.attach(floatingBall, touchHandler, config, activity)
                show()
            } else if (foregroundCount == 1) {
                VLog.d(TAG, "--> show (fgCount==1)")
                show()
            } else {
                VLog.d(TAG, "--> skip show (hasInitialShown=$hasInitialShown, fgCount=$foregroundCount)")
            }
        }
        override fun onActivityPaused(activity: Activity) {}
        // The count falls only for activities that were counted on resume.
        override fun onActivityStopped(activity: Activity) {
            val removed = resumedActivities.remove(activity)
            if (removed) {
                foregroundCount--
            }
            VLog.d(TAG, "onActivityStopped: ${activity.javaClass.simpleName}, fgCount=$foregroundCount, isShowing=$isShowing")
            // At zero the app has no started activity left, so the ball is hidden; the next resume
            // at count 1 brings it back through show().
            if (foregroundCount == 0) {
                VLog.d(TAG, "--> hide (all activities stopped)")
                hide()
            }
        }
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            VLog.d(TAG, "onActivityDestroyed: ${activity.javaClass.simpleName}")
            // Identity check so destroying some other activity does not clear the pointer to the
            // current one.
            if (currentActivity === activity) {
                currentActivity = null
            }
        }
    }

    init {
        // Starts GONE; only show() makes it visible.
        floatingBall.setVisibility(View.GONE)
        floatingBall.setOnTouchListener(touchHandler)

        // 根据持久化状态决定初始展示
        if (isIntroAlreadyPlayed()) {
            showNormalAppearance()
        } else {
            showIntroAppearance()
        }

        // Clicks in both intro and normal state go to the listener with the current activity,
        // which may be null; exceptions from the listener are logged, not rethrown.
        touchHandler.onClick = {
            val listenerSet = clickListener != null
            val actName = currentActivity?.javaClass?.simpleName
            VLog.d(TAG, "ball clicked, clickListener=$listenerSet, activity=$actName")
            // 开屏态/常态均交给 clickListener 处理
            try {
                this.clickListener?.onBallClick(currentActivity)
            } catch (t: Exception) {
                VLog.e(TAG, "onBallClick error", t)
            }
        }

        // Snapping moves only X: the helper picks a target edge from the current X, ball width and
        // screen width, animates X with Y fixed, and saves the final position when the animation
        // ends.
        touchHandler.onEdgeSnap = {
            val (screenWidth, screenHeight) = currentScreenSize()
            val currentX = getCurrentX()
            val currentY = getCurrentY()
            val snapTarget = edgeSnapHelper.calculateSnapTarget(currentX, config.widthPx, screenWidth)
            edgeSnapHelper.animateToTarget(currentX, snapTarget.x, { animX ->
                currentStrategy?.updatePosition(animX, currentY)
            }, {
                positionStore.save(snapTarget.x, currentY, snapTarget.isLeftSide, config.widthPx, screenWidth, screenHeight)
            })
        }

        // Press feedback plays only when the config enables it.
        touchHandler.pressAnimator = { pressed ->
            if (config.enablePressAnim) {
                floatingBall.playPressAnimation(pressed, config.pressScale, config.pressAnimDuration)
            }
        }
    }

    /**
     * Keeps the ball fully inside the width; e.g. screen 1080, ball 150 gives maxX 930, so x =
     * 1200 becomes 930. When the ball is wider than the screen, maxX is 0 and x is pinned to 0.
     */
    private fun clampX(x: Int, screenWidth: Int): Int {
        val maxX = (screenWidth - config.widthPx).coerceAtLeast(0)
        return when (currentStrategy) {
            is OverlayAttachStrategy -> x.coerceIn(0, maxX)
            else -> x.coerceIn(0, maxX)
        }
    }

    /**
     * Keeps the ball between the status bar and the navigation bar; e.g. status bar 72, height
     * 2340, ball 150, nav bar 126 gives range 72..2064, so y = 10 becomes 72. If the bottom limit
     * falls under the top, y is pinned to the top.
     */
    private fun clampY(y: Int, screenHeight: Int): Int {
        val topLimit = getStatusBarHeight()
        val bottomLimit = screenHeight - config.heightPx - config.navigationBarHeightPx
        return y.coerceIn(topLimit, bottomLimit.coerceAtLeast(topLimit))
    }

    /**
     * Reads X back from the FrameLayout leftMargin; other layout params or no strategy yield 0.
     */
    private fun getCurrentX(): Int {
        return when (currentStrategy) {
            is DecorViewAttachStrategy -> (floatingBall.layoutParams as? FrameLayout.LayoutParams)?.leftMargin ?: 0
            is OverlayAttachStrategy -> overlayStrategy?.currentX ?: 0
            else -> 0
        }
    }

    private fun getCurrentY(): Int {
        return when (currentStrategy) {
            is DecorViewAttachStrategy -> (floatingBall.layoutParams as? FrameLayout.LayoutParams)?.topMargin ?: 0
            is OverlayAttachStrategy -> overlayStrategy?.currentY ?: 0
            else -> 0
        }
    }

    /**
     * Fallback order: the ball's laid-out parent, then the current activity's display metrics,
     * then the application's; the last is returned even if it is zero.
     */
    private fun currentScreenSize(): Pair<Int, Int> {
        // 优先使用 ball 的父容器宽高（与 updatePosition 的 clamp 基准一致）
        val parent = floatingBall.parent as? View
        if (parent != null && parent.width > 0 && parent.height > 0) {
            return parent.width to parent.height
        }
        currentActivity?.let {
            val res = it.resources
            if (res != null) {
                val metrics = res.displayMetrics
                if (metrics != null && metrics.widthPixels > 0 && metrics.heightPixels > 0) {
                    return metrics.widthPixels to metrics.heightPixels
                }
            }
        }
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels to metrics.heightPixels
    }

    /**
     * Looks up the platform's status bar dimension by name; 0 when it is not found, which makes
     * the top limit of clampY the screen edge.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Sets the strategy and reads every gate before registering callbacks, so the first
     * onActivityResumed already has a strategy to attach with and current gate values.
     */
    fun start() {
        VLog.d(TAG, "start: mode=DecorView (overlay disabled), blacklist=$blacklist")
        currentStrategy = decorViewStrategy
        // 初始化各显示条件状态
        loginReady = isLoggedIn()
        regionReady = isAgentAllowedByRegion()
        userEnabled = isUserEnabledByPreference()
        has4GAuthorized = check4GAuthorized()

        context.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        context.registerComponentCallbacks(configurationCallbacks)
        // Ids 655361 and 655362 go to loginObserver; the devnet and device managers feed the
        // region, authority and device-list observers.
        AppLib.getInstance()?.userMgr?.register(655361, loginObserver)
        AppLib.getInstance()?.userMgr?.register(655362, loginObserver)
        AppLib.getInstance()?.devnetMgr?.register(2228231, regionObserver)
        AppLib.getInstance()?.devnetMgr?.register(2228232, authorityObserver)
        AppLib.getInstance()?.devMgr?.register(264705, deviceListObserver)
    }

    fun destroy() {
        // Detaches and unregisters only; isShowing, hasInitialShown and anything already posted to
        // mainHandler are left as they are.
        currentStrategy?.detach()
        AppLib.getInstance()?.userMgr?.unRegister(655361, loginObserver)
        AppLib.getInstance()?.userMgr?.unRegister(655362, loginObserver)
        AppLib.getInstance()?.devnetMgr?.unRegister(2228231, regionObserver)
        AppLib.getInstance()?.devnetMgr?.unRegister(2228232, authorityObserver)
        AppLib.getInstance()?.devMgr?.unRegister(264705, deviceListObserver)
        context.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        context.unregisterComponentCallbacks(configurationCallbacks)
    }

    private fun canDrawOverlays(): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /**
     * Logs only; overlay permission is never checked here.
     */
    fun checkPermissionAndSwitch() {
        VLog.d(TAG, "checkPermissionAndSwitch: disabled (overlay mode not active)")
    }

    fun switchToInAppMode() {
        VLog.d(TAG, "switchToInAppMode")
        // start() already sets the DecorView strategy, so this returns at once unless another
        // strategy is in place.
        if (currentStrategy == decorViewStrategy) return
        currentStrategy?.detach()
        currentStrategy = decorViewStrategy
        // Passes currentActivity, which may be null; visibility is restored only if the ball was
        // showing before the switch.
        currentStrategy?.attach(floatingBall, touchHandler, config, currentActivity)
        if (isShowing) {
            floatingBall.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Logs only; the strategy stays unchanged.
     */
    fun switchToOverlayMode() {
        VLog.d(TAG, "switchToOverlayMode: disabled (overlay mode not active)")
    }

    /**
     * 悬浮球显示条件：Agent 模块可见 + 登录状态 + 国内地区策略 + 用户开关 + 4G 设备授权。
     */
    fun show() {
        // Local copies shadow the fields and feed only the log lines; the checks below read the
        // same values.
        val textAndAvatarRender = isShowing
        val loginReady = this.loginReady
        val regionReady = this.regionReady
        val userEnabled = this.userEnabled
        val has4GAuthorized = this.has4GAuthorized
        val isAttached = currentStrategy?.isAttached()
        VLog.i(TAG, "悬浮球显示条件: 已显示=$textAndAvatarRender, 已登录=$loginReady, 地区允许=$regionReady, 用户开关=$userEnabled, 4G已授权=$has4GAuthorized, 已挂载=$isAttached")
        VLog.d(TAG, "show() called: isShowing=$isShowing, loginReady=$loginReady, regionReady=$regionReady, has4GAuthorized=$has4GAuthorized, isAttached=${currentStrategy?.isAttached()}")

        // Gates are checked in order and the first one that fails returns without changing
        // visibility, so a skipped show() never hides a ball that is already visible.
        if (!AgentModuleVisibility.isShowAgentModuleElement()) {
            VLog.d(TAG, "show() -> skipped (agent module not visible in domestic build)")
            return
        }
        if (!loginReady) {
            VLog.d(TAG, "show() -> skipped (not logged in)")
            return
        }
        if (!regionReady) {
            VLog.d(TAG, "show() -> skipped (region policy disabled)")
            return
        }
        if (!userEnabled) {
            VLog.d(TAG, "show() -> skipped (user disabled in settings)")
            return
        }
        if (!has4GAuthorized) {
            VLog.d(TAG, "show() -> skipped (no 4G device authorized)")
            return
        }
        // Only a ball that is not yet showing and is attached becomes visible. Without attachment,
        // show() is a no-op until a later call finds the ball attached.
        if (!isShowing && currentStrategy?.isAttached() == true) {
            // 悬浮球可见前确保 Agent 运行时已初始化
            ensureAgentInitialized()
            // The runtime check runs first; exposure tracking and the intro timer follow only
            // after the ball is visible.
            floatingBall.setVisibility(View.VISIBLE)
            isShowing = true
            AgentTracker.trackEntryExposure()
            // 按需安排开屏收起
            scheduleIntroCollapseIfNeeded()
            VLog.d(TAG, "show() -> VISIBLE, isShowing=true")
        } else {
            VLog.d(TAG, "show() -> skipped (!isShowing=${!isShowing}, isAttached=${currentStrategy?.isAttached()})")
        }
    }

    /**
     * 保证 Agent 运行时已初始化，未初始化则触发初始化。
     */
    private fun ensureAgentInitialized() {
        // A missing service or any exception is logged and swallowed, so show() goes on and the
        // ball still appears.
        try {
            val agentService = AppLib.getInstance()?.agentMgr ?: run {
                VLog.w(TAG, "ensureAgentInitialized: AgentService not available")
                return
            }
            if (agentService.isRuntimeReady()) {
                VLog.d(TAG, "ensureAgentInitialized: runtime already ready, skip")
                return
            }
            VLog.i(TAG, "ensureAgentInitialized: runtime not ready, triggering initialization")
            agentService.ensureRuntimeInitialized()
        } catch (e: Exception) {
            VLog.e(TAG, "ensureAgentInitialized: failed", e)
        }
    }

    /**
     * A no-op when not showing. It does not cancel a pending intro collapse, so the collapse can
     * still run while the ball is hidden.
     */
    fun hide() {
        VLog.d(TAG, "hide() called: isShowing=$isShowing")
        if (isShowing) {
            floatingBall.setVisibility(View.GONE)
            isShowing = false
            VLog.d(TAG, "hide() -> GONE, isShowing=false")
        }
    }

    fun isEntranceVisible(): Boolean {
        // Checks the module, login, region and 4G gates; it does not include the user switch or
        // whether the ball is attached.
        return AgentModuleVisibility.isShowAgentModuleElement() && loginReady && regionReady && has4GAuthorized
    }

    fun onPositionChanged(x: Int, y: Int) {
        // Saves the given x and y without clamping; only the side flag comes from the snap
        // helper's choice for that x.
        var (screenWidth, screenHeight) = currentScreenSize()
        val snapTarget = edgeSnapHelper.calculateSnapTarget(x, config.widthPx, screenWidth)
        positionStore.save(x, y, snapTarget.isLeftSide, config.widthPx, screenWidth, screenHeight)
    }

    fun setOnBallClickListener(listener: OnBallClickListener) {
        clickListener = listener
    }

    /**
     * The init click lambda reads this only when a click happens, after construction has assigned
     * it.
     */
    private var clickListener: OnBallClickListener? = null

    fun setUserEnable(enable: Boolean) {
        // The field changes at once; the visibility change is posted, so it runs after any
        // main-thread work already queued.
        userEnabled = enable
        mainHandler.post {
            if (enable) {
                show()
            } else {
                hide()
            }
        }
    }

    private fun on4GAuthorized() {
        // Unlike the login handler this needs regionReady too before the first attach or show().
        has4GAuthorized = true
        // 4G 权限通知触发时，如果已登录且在前台，补做首次挂载
        if (loginReady && regionReady && foregroundCount > 0) {
            // The first attach happens only if no earlier path did it and a non-blacklisted
            // activity is current.
            if (!hasInitialShown) {
                val act = currentActivity
                val actName = act?.javaClass?.simpleName ?: "null"
                val blacklisted = actName in blacklist
                if (act != null && !blacklisted) {
                    VLog.d(TAG, "--> first attach after 4G authority on $actName")
                    hasInitialShown = true
                    currentStrategy?.attach(floatingBall, touchHandler, config, act)
                }
            }
            show()
        }
    }

    private fun onLogout() {
        // Clears only login; the 4G flag and attachment stay as they are.
        loginReady = false
        hide()
    }

    // ---- 条件检查 ----

    /**
     * 判断当前用户是否已登录
     */
    private fun isLoggedIn(): Boolean {
        // A missing AppLib instance or user manager, or any exception, counts as logged out.
        return try {
            AppLib.getInstance()?.userMgr?.isLogon() == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判断当前地区策略是否允许显示 Agent 模块（策略值 "on" 表示生效）
     */
    private fun isAgentAllowedByRegion(): Boolean {
        // The default "off" means a missing parameter keeps the region gate closed.
        return try {
            "on" == (VParams.getParam("show_agent_tagstring", "off"))
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 检查是否有任何 4G 设备已获得授权。
     * 优先读取缓存参数，缺失时由后台线程异步查询。
     */
    private fun check4GAuthorized(): Boolean {
        // A parameter that is not a Boolean throws on the cast and is treated as not cached.
        val cached = try {
            VParams.getParam("has_4g_device_authorized_tagboolean", false) as Boolean
        } catch (e: Exception) {
            false
        }
        // Only a cached true returns synchronously.
        if (cached) return true

        // Each call without the cached flag starts a new thread. On success it stores the flag, so
        // later calls return true without a thread, and posts on4GAuthorized() to the main looper.
        Thread {
            if (hasAnyAuthorized4GDevice()) {
                VParams.putParam("has_4g_device_authorized_tagboolean", true)
                mainHandler.post { on4GAuthorized() }
            }
        }.start()
        // The caller sees false now; a positive result arrives later through on4GAuthorized().
        return false
    }

    /**
     * 检查是否有任何 4G 设备已授权。
     * 遍历本地设备列表，先读取每个 4G 设备的缓存状态，未命中时向服务器查询，
     * 只要有一个设备已授权就返回 true。此方法为阻塞调用，应在后台线程执行。
     *
     * @return true 表示至少有一个 4G 设备已授权
     */
    private fun hasAnyAuthorized4GDevice(): Boolean {
        // Blocking: it can query the server per device. Any missing manager or device list yields
        // false.
        return try {
            val devMgr = AppLib.getInstance()?.devMgr ?: return false
            val devnetMgr = AppLib.getInstance()?.devnetMgr ?: return false
            val allDevices = devMgr.devs ?: return false

            // Iterates a copy, so changes the device manager makes to its own list do not affect
            // the loop.
            val devices = ArrayList(allDevices)

            for (device in devices) {
                // Devices without 4G support are skipped and cannot authorize.
                if (!device.isSupport4G) continue
                val status = try {
                    var lastStatus = devnetMgr.devnetDao.getLastStatus(device.devUuid)
                    // The cached status is used only when it already says bound to this user; a
                    // null or negative entry triggers a server check.
                    if (lastStatus == null || !lastStatus.isBindedMyself) {
                        VLog.i(TAG, "4G授权检查: 内存缓存未命中，从服务器查询设备 ${device.devUuid}")
                        lastStatus = devnetMgr.devnetDao.checkStatus(device)
                    }
                    lastStatus
                } catch (e: Exception) {
                    VLog.e(TAG, "4G授权检查: 查询设备 ${device.devUuid} 失败", e)
                    null
                }

                // The first authorized device ends the loop with true; the remaining devices are
                // not checked.
                if (status?.isBindedMyself == true) {
                    VLog.i(TAG, "4G授权检查: 设备 ${device.devUuid} 已授权")
                    return true
                }
            }

            VLog.i(TAG, "4G授权检查: 所有4G设备均未授权")
            false
        } catch (e: Exception) {
            VLog.e(TAG, "hasAnyAuthorized4GDevice error", e)
            false
        }
    }

    /**
     * 判断用户是否打开了悬浮球开关
     */
    private fun isUserEnabledByPreference(): Boolean {
        // Missing or non-Boolean values leave the switch on.
        return try {
            VParams.getParam("user_floatingball_enable_tagboolean", true) as Boolean
        } catch (e: Exception) {
            true
        }
    }

    // ---- 开屏动效 + 常态头像 ----

    /** 判断开屏动效是否已播放过（持久化） */
    private fun isIntroAlreadyPlayed(): Boolean {
        // Missing or unreadable values count as not played, so the intro shows.
        return try {
            VParams.getParam("float_ball_intro_played_tagboolean", false) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    /** 开屏状态展示 */
    private fun showIntroAppearance() {
        // Intro state: dragging is off, the width comes from the intro layout, the bubble is fully
        // visible, and the GIF plays.
        isIntroState = true
        touchHandler.dragEnabled = false
        floatingBall.desiredWidthPx = floatingBall.computeIntroWidthPx()
        floatingBall.bubbleView.setVisibility(View.VISIBLE)
        floatingBall.bubbleView.setAlpha(1f)
        loadGifAvatar()
    }

    /** 常态形象展示 */
    private fun showNormalAppearance() {
        // Normal state: introPlayed is set as well, so scheduleIntroCollapseIfNeeded() and
        // performCollapse() do nothing afterwards.
        isIntroState = false
        introPlayed = true
        touchHandler.dragEnabled = true
        floatingBall.bubbleView.setVisibility(View.GONE)
        floatingBall.desiredWidthPx = config.normalWidthPx
        floatingBall.applyNormalAvatarLayout()
        loadApngAvatar()
    }

    /**
     * Glide 加载 GIF 开屏动画
     */
    private fun loadGifAvatar() {
        // Posted so the Glide request starts from the main looper. Both listener methods return
        // false, so Glide itself puts the drawable into the target, or handles the failure on the
        // target, after the callback.
        mainHandler.post {
            Glide.with(context)
                .asGif()
                .load("file:///android_asset/$GIF_ASSET_NAME")
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        VLog.e(TAG, "loadGifAvatar failed", e)
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(floatingBall.avatarView)
        }
    }

    /**
     * 加载 APNG 常态头像
     */
    private fun loadApngAvatar() {
        try {
            // Decodes the APNG from assets and starts it; a failure is logged and the avatar keeps
            // whatever it showed before.
            val drawable = APNGDrawable.fromAsset(context, APNG_ASSET_NAME)
            floatingBall.avatarView.setImageDrawable(drawable)
            drawable.start()
        } catch (e: Exception) {
            VLog.e(TAG, "loadApngAvatar failed", e)
        }
    }

    /** 标记开屏动效已播放 */
    private fun markIntroPlayed() {
        try {
            // The flag is what isIntroAlreadyPlayed() reads on the next construction.
            VParams.putParam("float_ball_intro_played_tagboolean", true)
        } catch (e: Exception) {
            VLog.e(TAG, "markIntroPlayed failed", e)
        }
    }

    /**
     * 若开屏尚未过渡，在 show 后起延时收起
     */
    private fun scheduleIntroCollapseIfNeeded() {
        // The collapse is scheduled at most once, only while the intro is showing and has not
        // finished; later show() calls after a hide do not reschedule it.
        if (introPlayed || introScheduled || !isIntroState) return
        introScheduled = true
        VLog.d(TAG, "scheduleIntroCollapse: after ${config.introDurationMs}ms")
        mainHandler.postDelayed(introRunnable, config.introDurationMs)
    }

    /** 开屏结束后的收起动画 + 状态过渡 */
    private fun performCollapse() {
        // Marks the intro as done and persists it before animating, so an interrupted animation
        // still leads to the normal look on the next construction.
        if (introPlayed) return
        introPlayed = true
        isIntroState = false
        markIntroPlayed()
        VLog.d(TAG, "performCollapse: intro -> normal (slide-out ${config.collapseAnimDurationMs}ms)")
        val lp = floatingBall.layoutParams as? FrameLayout.LayoutParams
        // Without FrameLayout params there is no margin to animate, so the normal look is applied
        // at once.
        if (lp == null) {
            // 无 layout params：直接切换
            touchHandler.dragEnabled = true
            floatingBall.bubbleView.setVisibility(View.GONE)
            floatingBall.desiredWidthPx = config.normalWidthPx
            floatingBall.applyNormalAvatarLayout()
            loadApngAvatar()
            return
        }
        val startLeft = lp.leftMargin
        val startWidth = lp.width
        // The original right edge, used at the end to right-align the narrower normal ball.
        val startRight = startLeft + startWidth
        // The parent width is the slide target; the display width is the fallback before the
        // parent has been laid out.
        val parentWidth = (floatingBall.parent as? View).let {
            if (it != null && it.width > 0) it.width else context.resources.displayMetrics.widthPixels
        }
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = config.collapseAnimDurationMs
            interpolator = DecelerateInterpolator()
            // Slides leftMargin from its start toward the parent's right edge with deceleration.
            // Example: start 800, parent 1080, fraction 0.5 gives 800 + 280 * 0.5 = 940.
            addUpdateListener { anim ->
                val fraction = anim.animatedValue as Float
                // 球从当前位置向屏幕右侧滑出，视觉上体现"收到侧边"
                val newLeft = (startLeft + (parentWidth - startLeft) * fraction).toInt()
                val holder = floatingBall.layoutParams as? FrameLayout.LayoutParams ?: return@addUpdateListener
                holder.leftMargin = newLeft
                floatingBall.layoutParams = holder
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // After the slide, switches to the normal look and re-places the ball at its
                // normal width.
                override fun onAnimationEnd(animation: Animator) {
                    floatingBall.bubbleView.setVisibility(View.GONE)
                    touchHandler.dragEnabled = true
                    floatingBall.applyNormalAvatarLayout()
                    loadApngAvatar()
                    // 收起动画末尾球贴在屏幕右侧外沿，改宽为 normalWidthPx，把 leftMargin 调回正常区域
                    floatingBall.desiredWidthPx = config.normalWidthPx
                    val finalLp = floatingBall.layoutParams as? FrameLayout.LayoutParams
                    if (finalLp != null) {
                        finalLp.width = config.normalWidthPx
                        // Right-aligns the normal width to the original right edge. Example: start
                        // 800 with width 260 gives right edge 1060; normal width 150 gives
                        // leftMargin 910, or 0 if the result would be negative.
                        finalLp.leftMargin = (startRight - config.normalWidthPx).coerceAtLeast(0)
                        floatingBall.layoutParams = finalLp
                        val (screenW, screenH) = currentScreenSize()
                        // Saves the settled spot with the side flag false, and with config.widthPx
                        // as the width passed to the store.
                        positionStore.save(finalLp.leftMargin, finalLp.topMargin, false, config.widthPx, screenW, screenH)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animator.start()
    }
}
