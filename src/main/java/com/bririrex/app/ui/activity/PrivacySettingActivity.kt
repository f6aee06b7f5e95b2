/*
 * Builds the privacy settings screen: most rows open a web page whose address comes from a string
 * resource through CommonKtIntents.toWeb. The privacy policy and personal info rows first run
 * PersonalInfoUtils.queryData on the IO dispatcher and then return to the main thread to navigate.
 * The privacy switch withdraws consent: after a confirm dialog it logs out on the IO thread, then
 * on the main thread clears users, devices and stored consent flags, and exits the app.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.agent.AgentModuleVisibility
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.sdk.utils.SystemKtUtils
import com.bririrex.app.ui.aiworkshop.AiWorkshopActivity
import com.bririrex.app.ui.router.CommonKtIntents
import com.bririrex.app.ui.util.PersonalInfoUtils
import com.bririrex.app.ui.util.ServerUiUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.widget.SwitchItemView
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrivacySettingActivity : AbsActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class has already sent the user to the splash screen, return before the
        // layout is set so no views are looked up or bound.
        if (isRedirectedToSplash) return

        setContentView(R.layout.activity_privacy_setting)

        supportActionBar?.apply {
            title = getString(R.string.app_setting_privacy)
            setDisplayHomeAsUpEnabled(true)
        }

        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun initViews() {
        val activity = this

        findViewById<View>(R.id.ctv_user_service).setOnClickListener {
            CommonKtIntents.toWeb(context, context.getString(R.string.user_service_terms))
        }

        findViewById<View>(R.id.ctv_privacy).setOnClickListener {
            MainScope().launch(Dispatchers.IO) {
                // The query's result is ignored here, so the policy page opens whether or not the
                // query succeeds.
                PersonalInfoUtils.queryData() //查询数据
                withContext(Dispatchers.Main) {
                    CommonKtIntents.toWeb(context, context.getString(R.string.privacy_policy))
                }
            }
        }

        findViewById<View>(R.id.ctv_privacy_summary).setOnClickListener {
            CommonKtIntents.toWeb(context, context.getString(R.string.privacy_policy_summary))
        }

        findViewById<View>(R.id.ctv_ai_service_notice).apply {
            // The AI service notice row is shown only when the agent module elements are visible;
            // its click handler is attached either way.
            visibility = if (AgentModuleVisibility.isShowAgentModuleElement()) View.VISIBLE else View.GONE
            setOnClickListener {
                CommonKtIntents.toWeb(context, context.getString(R.string.ai_service_url))
            }
        }

        findViewById<View>(R.id.ctv_privacy_sub).visibility = View.GONE
        findViewById<View>(R.id.ctv_privacy_sub).setOnClickListener {
            CommonKtIntents.toWeb(context, context.getString(R.string.paid_service_agreement))
        }

        findViewById<View>(R.id.ctv_personal).setOnClickListener {
            // The query runs only once the callback reports a logged-in user; the isUserJustLogon
            // flag is not consulted.
            ServerUiUtils.checkLogonAndDoSomething(activity, object : ServerUiUtils.OnLogonCallback {
                override fun onLogon(isUserJustLogon: Boolean) {
                    MainScope().launch(Dispatchers.IO) {
                        val r = PersonalInfoUtils.queryData() //查询数据
                        withContext(Dispatchers.Main) {
                            // A true result opens the collection list, while false shows a long
                            // toast asking the user to retry, so the page never opens on a failed
                            // query.
                            if (r) {
                                CommonKtIntents.toWeb(context, context.getString(R.string.personal_info_collection_list))
                            } else {
                                VToast.makeLong(R.string.query_data_failed_plz_retry)
                            }
                        }
                    }
                }
            })
        }

        findViewById<View>(R.id.ctv_third_party).setOnClickListener {
            CommonKtIntents.toWeb(context, context.getString(R.string.third_party_sdk_list))
        }

        findViewById<View>(R.id.ctv_permission_explain).setOnClickListener {
            CommonKtIntents.toWeb(context, context.getString(R.string.app_permission_explain))
        }

        findViewById<View>(R.id.ctv_permission_manager).setOnClickListener {
            startActivity(Intent(activity, SystemAuthManageActivity::class.java))
        }

        findViewById<SwitchItemView>(R.id.siv_privacy_switch).apply {
            // The switch starts on when privacy consent is not recorded. Only turning it on does
            // anything, and only after the confirm dialog; turning it off runs no code.
            update(!VParams.isAgreePrivacy(), getString(R.string.app_setting_privacy_switch), 300, {}, { on ->
                if (on) {
                    XPopupCommonUtils.showConfirm(
                        activity.context,
                        activity.context.getString(R.string.common_kind_tips),
                        activity.context.getString(R.string.app_setting_privacy_switch_content),
                        activity.context.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm),
                        activity.context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel),
                        onConfirmListener = {
                        MainScope().launch(Dispatchers.IO) {
                            // 退出登录
                            AppLib.getInstance().userMgr.logoutServer()
                            // The server logout finishes on the IO thread before any local data is
                            // removed, so it still runs while the user records exist.
                            withContext(Dispatchers.Main) {
                                // 删除所有用户
                                AppLib.getInstance().userMgr.deleteAllUser()
                                // Devices are cleared along with users, so no device records are
                                // left behind after consent is withdrawn.
                                AppLib.getInstance().devMgr.devDao.deleteAll()

                                // 重置隐私协议同意状态和版本号
                                VParams.putParam("app_privacy_policy_is_agree_tagboolean", false)
                                // Resetting the version to 0 together with the false flag clears
                                // both stored parts of the earlier consent.
                                VParams.putParam("app_privacy_policy_version_tagint", 0)

                                // 重置AI服务授权协议状态
                                AiWorkshopActivity.resetAuthAgreement()
                                // Both the AI workshop's own reset and the stored AI consent flag
                                // are cleared.
                                VParams.putParam("ai_service_is_agreed_tagboolean", false)

                                // 隐藏浮球
                                AppLib.getInstance().floatingBallMgr?.hide()

                                // 退出应用
                                activity.postDelayed({ SystemKtUtils.exit(activity) }, 200)

                                // The switch is set to on again, and the app exits 200 ms after
                                // these steps are scheduled.
                                update(true)
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * Returns false for the base class hook of this name on this screen.
     */
    override fun isAutoRestoreAPDeviceWifi(): Boolean = false
}
