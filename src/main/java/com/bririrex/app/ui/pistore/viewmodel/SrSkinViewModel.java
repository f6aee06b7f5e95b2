/*
 * Handles store wares under the code "srSkin". Activation goes straight to the base local-data
 * update, and once a ware is applied its extend type becomes the SR style. That style is saved to
 * VParams and the local resource manager. It is then written onto every stored video except those
 * that SRUtils marks as riding videos, which keep their own srInfo.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

public class SrSkinViewModel extends PiStoreListViewModel {

    private static final String TAG = "SrSkinViewModel";

    @NonNull
    @Override
    String getCode() {
        return "srSkin";
    }

    @Override
    public void activeWare(WareDetailInfoBean wareData, boolean isActiveAll, String recommendTag) {
        // Bypasses the base activeWare flow, and isActiveAll is not used here.
        afterActiveWareUpdateLocalData(recommendTag, wareData, 0);
    }

    @Override
    protected void afterActiveWare(String recommendTag, WareDetailInfoBean ware) {
        super.afterActiveWare(recommendTag, ware);
        refreshList();
        int srInfo = ware.getExtendType();
        VParams.putParam("sr_style_tagint", srInfo);
        AppLib.getInstance().localResMgr.SRStyle = srInfo;
        // 把非骑行的视频均设置成新添加的 SR样式
        List<VVideo> vVideos = AppLib.getInstance().localResMgr.videoDao.queryAllExist();
        for (VVideo vVideo : vVideos) {
            if (!SRUtils.isRideSr(vVideo.srInfo)) {
                VLog.d(TAG, "设置默认 SR，srInfo = " + srInfo);
                vVideo.srInfo = srInfo;
            } else {
                VLog.d(TAG, "设置默认 SR，srInfo = " + srInfo + "，但是当前视频为骑行视频，无法替换 srInfo");
            }
            // Every video is written back, including riding videos whose srInfo is unchanged.
            AppLib.getInstance().localResMgr.videoDao.update(vVideo);
        }
    }
}
