/*
 * Builds the ordered list of download tasks that a TaskChain runs for one ware, choosing by group
 * code which config files to fetch and then adding the device file and the resource files. Nothing
 * is queued when the group code is empty.
 */
package com.bririrex.app.sdk.bz.ware;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.ware.bean.WareConfigFileBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.task.WareDownloadTask;
import com.bririrex.app.sdk.bz.ware.task.WareUnlockUnzipTask;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.async.TaskChain;

import java.util.LinkedList;
import java.util.List;

public class WareDownloadChain extends TaskChain {

    private final WareDetailInfoBean detailInfoBean;

    public WareDownloadChain(WareDetailInfoBean detailInfoBean) {
        super(false);
        this.detailInfoBean = detailInfoBean;
    }


    @Override
    protected List buildTaskList() {
        List tasks = new LinkedList<>();

        String groupCode = detailInfoBean.getGroupCode();

        if (!TextUtils.isEmpty(groupCode)) {
            CollectionUtils.foreachIndexed(detailInfoBean.getConfigFiles(), (WareConfigFileBean e, int index) -> {
                switch (groupCode) {
                    // Only type 1 config files are fetched for srSkin, and each download is
                    // followed at once by an unlock-and-unzip task for the same index.
                    case "srSkin":
                        if (e.getType() == 1) {
                            tasks.add(new WareDownloadTask(e.getFile(), detailInfoBean, index));
                            tasks.add(new WareUnlockUnzipTask(detailInfoBean, index));
                        }
                        break;

                    case "bootTone":
                    case "watermark":
                    case "avatarPendant":
                        tasks.add(new WareDownloadTask(e.getFile(), detailInfoBean, index));
                        break;

                    // Other group codes queue no config files but still get the device and
                    // resource downloads below.
                    default:
                        break;
                }
            });

            String fileCode = detailInfoBean.getDevFile();
            if (!TextUtils.isEmpty(fileCode)) {
                tasks.add(new WareDownloadTask(fileCode, detailInfoBean.getDevFileLocalPath(), detailInfoBean));
            }

            CollectionUtils.foreachIndexed(detailInfoBean.getResFiles(), (String key, int index) -> {
                tasks.add(new WareDownloadTask(key, detailInfoBean.getResFilesLocalPath(index), detailInfoBean));
            });
        }

        return tasks;
    }
}
