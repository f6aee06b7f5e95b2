/*
 * Manages avatar pendant wares. When a ware is activated, or when the pendant is removed through a
 * delete request, it writes the new pendant code onto the signed-in user on a background thread,
 * asks the account service to re-query and update that user, and broadcasts a pendant-changed
 * message, then reloads the list.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;

import org.json.JSONObject;

public class AvatarPendantViewModel extends PiStoreListViewModel {

    private static final String TAG = "";

    /**
     * Returns with only a log when no user is signed in. The code is written onto the captured
     * user inside the background task, and any exception there is printed, not rethrown.
     */
    private void updateUser(String wareCode) {
        AccountService userMgr = AppLib.getInstance().userMgr;
        User user = userMgr.getUser();
        if (user == null) {
            VLog.e(TAG, "user == null");
            return;
        }

        AsyncUtils.runOnBg(
                () -> {
                    try {
                        user.avatarPendant = wareCode;
                        userMgr.queryAndUpdateSelfUser(userMgr.getUser());
                        userMgr.notifyMessage(GlobalMsgID.SVR_USER_PENDANT_CHANGED, userMgr.getUser());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    @Override
    protected void afterActiveWare(String devUUuid, WareDetailInfoBean item) {
        super.afterActiveWare(devUUuid, item);
        // Passes the activated ware's code, so the user's avatarPendant field matches the ware
        // that was just made active.
        updateUser(item.getCode());
        refreshList();
    }

    @NonNull
    @Override
    String getCode() {
        return "avatarPendant";
    }

    public void removeAvatarPendant(String devUUid) {
        httpHelper.deleteCellular("", ServerApiV1.REMOVE_AVATAR_PENDANT, true, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                VToast.makeShort("启用成功");
                // Stores an empty code and 0 for this device under the same category string that
                // getCode returns, before the user is updated with an empty pendant code.
                statusDao.updateActiveStatus(devUUid, "avatarPendant", "", 0);
                updateUser("");
                refreshList();
            }
        });
    }
}
