/*
 * Backs real-name verification: three input-validity flags combine into canVerified, identityCheck
 * posts the encrypted name and ID number and turns the server's error code into a toast, and
 * querySecrecy fetches the stored verification result into secrecyResult. A successful check calls
 * querySecrecy, so observers of secrecyResult get the refreshed result after success. queryAvatar
 * fetches a user's cover path, writes it into the shared userMgr user and posts it to avatar.
 * Network and query results reach their LiveData through postValue.
 */
package com.bririrex.app.ui.me.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.bz.usermgr.model.account.User
import com.bririrex.app.sdk.extentions.addMultiSource
import com.bririrex.app.sdk.extentions.aesEncrypt
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.ui.me.data.SecrecyResponse
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import com.bririrex.vcameraclient.R

open class AccountViewModel : BaseKtViewModel() {

    companion object {
        private const val TAG = "AccountViewModel"
    }

    /**
     * One HttpHelper instance serves both the synchronous post in identityCheck and the
     * synchronous get in querySecrecy.
     */
    private val httpHelper = HttpHelper.getInstance()

    /**
     * 实名认证结果
     */
    val secrecyResult: MutableLiveData<SecrecyResponse?> by lazy {
        MutableLiveData<SecrecyResponse?>()
    }

    //================== 实名认证 输入校验 ==================

    /**
     * 姓名是否合法
     */
    val nameLegal: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 身份证是否合法
     */
    val idCardLegal: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 是否勾选协议
     */
    val protocolCheck: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 是否可验证
     */
    val canVerified: MediatorLiveData<Boolean> by lazy {
        // Built lazily, so the three sources are joined only when canVerified is first read; an
        // unset flag counts as false, e.g. name and ID legal with the protocol never set gives
        // false.
        val live = MediatorLiveData<Boolean>()
        live.addMultiSource(nameLegal, idCardLegal, protocolCheck) {
            val isNameLegal = nameLegal.value ?: false
            val isIdCardLegal = idCardLegal.value ?: false
            val isProtocolChecked = protocolCheck.value ?: false
            live.value = isNameLegal && isIdCardLegal && isProtocolChecked
        }
        return@lazy live
    }


    fun identityCheck(realName: String, idCard: String) {
        // The name and ID number are AES-encrypted with aesEncrypt before being added as
        // parameters, and the post runs synchronously inside the launched block.
        launchIO {
            // 构建请求参数
            val postParams = NetRequestUtils.getPostParams(true)
                .setParams("realname", realName.aesEncrypt())
                .setParams("idCard", idCard.aesEncrypt())

            // 进行实名认证
            val errorInfo = httpHelper.postSyn<SecrecyResponse>(TAG, ServerApiV1.IDENTITY_CHECK, postParams, SecrecyResponse::class.java)
            // 处理结果
            when (errorInfo.errorCode) {
                // querySecrecy starts its own launchIO block, so the success toast is shown
                // without waiting for the refreshed result.
                0 -> {
                    // 认证结果查看
                    querySecrecy()
                    // 认证成功
                    showToast(R.string.tips_authentication_succeeded)
                }
                // Each non-zero branch only shows a toast; a code matched by no branch ends the
                // block with no feedback.
                629142 -> {
                    // 输入正确的姓名身份证号
                    showToast(R.string.tips_input_correct_name_id)
                }
                // The attempt counts come from the SecrecyResponse carried in errorInfo: with
                // maxCheckTimes 5 and checkTimes 2, the message gets 5 and 3 remaining; if either
                // count is null, the plain mismatch message is used.
                73729 -> {
                    // 身份证与姓名不匹配
                    val secrecy = errorInfo.errorInfo as SecrecyResponse?
                    val maxCount = secrecy?.maxCheckTimes
                    val curCount = (errorInfo.errorInfo as SecrecyResponse?)?.checkTimes
                    if (curCount != null && maxCount != null) {
                        val msg = AppLib.getInstance()
                            .appContext
                            .getString(R.string.tips_id_card_and_no_match_remaining_count, maxCount, maxCount - curCount)
                        showToast(msg)
                    } else {
                        // 身份证与姓名不匹配
                        showToast(R.string.tips_id_card_and_no_match)
                    }
                }
                73730 -> {
                    // 实名认证失败超过最大次数
                    showToast(R.string.tips_real_name_failure_limit_max)
                }
                73731 -> {
                    // 该身份证已被认证
                    showToast(R.string.tips_id_card_certified)
                }
            }//end when
        }//end launch
    }

    val avatar: MutableLiveData<String?> by lazy {
        MutableLiveData<String?>()
    }

    /**
     * 查询头像
     */
    fun queryAvatar(user: User) {
        // Runs on the caller's thread rather than inside launchIO; the fetched coverPath
        // overwrites the shared userMgr user's value before it is posted.
        val userCloud = AppLib.getInstance().userMgr.queryUser(user)
        // 更新头像
        AppLib.getInstance().userMgr.user.coverPath = userCloud.coverPath
        // 提交
        avatar.postValue(userCloud.coverPath)
    }

    /**
     * 查询实名认证结果
     */
    fun querySecrecy() {
        // 构建get参数
        val getParams = NetRequestUtils.getGetParams(true)

        launchIO {
            // 同步请求
            val errorInfo = httpHelper.getSyn<SecrecyResponse>(TAG, ServerApiV1.QUERY_SECRECY, getParams, SecrecyResponse::class.java)
            // A failed or null response posts null, so observers see the same null for a failed
            // query as for a success with no body.
            secrecyResult.postValue(if (errorInfo?.isSuccess() == true) errorInfo.errorInfo as SecrecyResponse? else null)
        }//end launch
    }

}
