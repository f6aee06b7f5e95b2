/*
 * Caches a signed-in user's profile summary in singleton fields, which `queryData` fills and
 * callers then read. It reads the device list, the account manager's user, the local fragment
 * count, WeChat bind status, secret-info validity and the server's order total. A thrown exception
 * stops the fill midway and makes `queryData` return false, so fields set before it keep their new
 * values while later ones keep old values.
 */
package com.bririrex.app.ui.util

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.bz.usermgr.model.account.User
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.ui.pistore.bean.OrderListResponse

object PersonalInfoUtils {
    const val TAG: String = "PersonalInfoUtils"
    /**
     * True when the device manager holds at least one device; it is refreshed whether or not a
     * user is logged on.
     */
    var device: Boolean = false
    var user: User? = null
    var story: Boolean = false
    var wechatBind: Boolean = false
    var bank: Boolean = false
    var order: Int = 0


    /**
     * @return 是否成功
     */
    @JvmStatic
    fun queryData():Boolean {
        return runCatching {
            device = AppLib.getInstance().devMgr.devs.isNotEmpty()
            val accountMgr = AppLib.getInstance().userMgr
            val tempUser = accountMgr.user
            if (accountMgr.isLogon){
                val userInfo = accountMgr.getUser()
                user = accountMgr.queryUserById(userInfo.id)
                // Only `authType` 1 or 2 from the cached user is carried onto the freshly queried
                // user, along with copying its own `coverPath` into `thirdCoverPath`; other values
                // leave the queried user as returned.
                if (tempUser != null&&(tempUser.authType == 1||tempUser.authType == 2)){
                    user?.authType = tempUser.authType
                    user?.thirdCoverPath = user?.coverPath
                }

                story = accountMgr.storageMgr.fragDao.queryUserFragCount(userInfo.id)>0
                wechatBind = AppLib.getInstance().devnetMgr.wechatDao.queryBindStatus() == true
                bank = accountMgr.queryUserSecreInfo().isStrictValid
                // Asks for page 1 with page size 1, since only the response's `total` is read, not
                // the orders.
                val post = NetRequestUtils.getPostParams(true).setParams(
                    "type",
                    1
                ).setParams("wareStatus",0).setParams("pageNum",1).setParams("pageSize",1)
                // A null response or null `total` gives 0, while an `errorInfo` of another type
                // throws and makes `queryData` return false.
                order = (HttpHelper.getInstance().postSyn<Any>(TAG, ServerApiV1.QUERY_MINE_ORDER_LIST, post,
                    OrderListResponse::class.java)?.errorInfo as OrderListResponse?)?.total ?: 0
            }else{
                // Logged out clears every field except `device`.
                user = null
                story = false
                wechatBind = false
                bank = false
                order = 0
            }
        }.isSuccess
    }
}
