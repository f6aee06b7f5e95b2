package com.bririrex.app.ui.router

import android.content.Context
import android.content.Intent
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.ui.activity.IntroActivity
import com.bririrex.app.ui.activity.MainActivity
import com.bririrex.app.ui.activity.SimManage4UcpaasActivity
import com.bririrex.app.ui.activity.SimManageActivity

/**
 * Kotlin 侧的通用页面跳转
 */
object CommonKtIntents {

    @JvmStatic
    fun toWeb(context: Context, url: String) {
        CommonIntents.toWeb(context, url)
    }

    /**
     * 引导页; needQueryAd 由引导页带给首页
     */
    @JvmStatic
    @JvmOverloads
    fun toIntro(context: Context, fromSplash: Boolean, needQueryAd: Boolean = false) {
        val intent = Intent(context, IntroActivity::class.java)
        intent.putExtra("from_splash", fromSplash)
        intent.putExtra("is_need_query_ad", needQueryAd)
        context.startActivity(intent)
    }

    @JvmStatic
    fun toMain(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(intent)
    }

    /** 回到首页并切到"我的" */
    @JvmStatic
    fun toMainMine(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra(MainActivity.EXTRA_SHOW_MINE_TAB, true)
        context.startActivity(intent)
    }

    /**
     * SIM 卡管理: 定制卡走 SimManageActivity, 其余走 SimManage4UcpaasActivity
     */
    @JvmStatic
    fun routeToSimManage(context: Context, device: Device) {
        val target = if (device.simCardParamInfo?.isBeltetixCustomSimCard() == true) {
            SimManageActivity::class.java
        } else {
            SimManage4UcpaasActivity::class.java
        }
        val intent = Intent(context, target)
        intent.putExtra("devUuid", device.devUuid)
        intent.putExtra("bssid", device.bssid)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(intent)
    }
}

fun toWeb(context: Context, url: String) = CommonKtIntents.toWeb(context, url)
