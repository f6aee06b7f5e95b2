/*
 * Starts the personal-center screens for app settings, avatar editing and account privacy. Each
 * method builds an explicit Intent, adds extras under MineExtras keys or literal names, and calls
 * startActivity on the given context. The two methods that accept a nullable context return
 * without doing anything when it is null.
 */
package com.bririrex.app.ui.router.mine

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.bririrex.app.sdk.bz.usermgr.model.account.User
import com.bririrex.app.ui.activity.AppSettingActivity
import com.bririrex.app.ui.activity.NewAvatarActivity
import com.bririrex.app.ui.me.account.SecrecyActivity

/**
 * 个人中心（mine 模块）路由：
 * - 应用设置
 * - 头像编辑
 * - 账户安全
 */
object MineIntents {

    @JvmStatic
    fun routeToAppSetting(context: Context) {
        context.startActivity(Intent(context, AppSettingActivity::class.java))
    }

    /**
     * 跳转头像编辑页。
     *
     * @param remoteUrl 当前头像远程地址
     * @param user      当前用户对象（可为 null）
     */
    @JvmStatic
    @JvmOverloads
    fun routeToAvatar(context: Context?, remoteUrl: String, user: User? = null) {
        context ?: return
        val intent = Intent(context, NewAvatarActivity::class.java)
        intent.putExtra(MineExtras.AVATAR_REMOTE, remoteUrl)
        if (user != null) {
            // The user goes under the literal key "extra_user", not a MineExtras constant. The
            // cast picks the Parcelable overload of putExtra. When user is null the extra is left
            // out entirely.
            intent.putExtra("extra_user", user as Parcelable)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转账户安全（保密设置）页。
     *
     * @param realName 真实姓名（可为 null）
     * @param idCard   身份证号（可为 null）
     */
    @JvmStatic
    fun routeToSecrecy(context: Context?, realName: String?, idCard: String?) {
        context ?: return
        val intent = Intent(context, SecrecyActivity::class.java)
        // Null inputs are replaced with empty strings, so the receiving activity always finds both
        // keys holding non-null strings.
        intent.putExtra(MineExtras.REAL_NAME, realName ?: "")
        intent.putExtra(MineExtras.ID_CARD, idCard ?: "")
        context.startActivity(intent)
    }
}
