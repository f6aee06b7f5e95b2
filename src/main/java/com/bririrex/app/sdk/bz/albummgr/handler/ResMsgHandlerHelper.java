/*
 * Turns album-related device messages into local file records and download-manager updates. Query
 * replies and event mails become VImage and VVideo lists that are handed to downMgr.updateFiles.
 * Delete mails flag unfinished local records as deleted, drop them from the download manager and
 * notify listeners. Files are assigned to a device by cam_id, by hardware-associated rear device,
 * or by the sending device. Each path that changes records through resMgr refreshes the album
 * folder list so the gallery reflects the change.
 */
package com.bririrex.app.sdk.bz.albummgr.handler;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResMsgHandlerHelper {
    private static final String TAG = "ResMsgHandlerHelper";
    private LocalResService resMgr;

    public ResMsgHandlerHelper(ResMsgHandler handler, LocalResService resMgr) {
        this.resMgr = resMgr;
    }

    /**
     * Picks the owning device in this order. First, the device found for a positive camId. Then,
     * when camId is 0 or less, the rear device if the name is a rear-camera file. Otherwise the
     * raw device. For example, camId 2 with no match returns raw, because the rear check only
     * applies when camId is 0 or less.
     */
    private Device getEventDeleteTargetDev(Device raw, int camId, String fileName, Device rearDev) {
        Device targetDev = null;
        if (camId > 0) {
            targetDev = AppLib.getInstance().devMgr.getDevByCamId(camId, raw);
        }
        if (targetDev != null) {
            return targetDev;
        }
        if (camId <= 0 && VBaseFile.isRearCamFile(fileName) && rearDev != null) {
            return rearDev;
        }
        return raw;
    }

    /**
     * 远端已删除且未下载完成的文件仅标记为已删除，有变化时刷新相册列表。
     */
    private void markRemoteFilesDeleted(List<VBaseFile> remoteDeleteList) {
        // Tracks whether any record changed, so the folder list is rebuilt at most once per call
        // rather than once per file.
        boolean changed = false;
        for (VBaseFile file : remoteDeleteList) {
            if (file == null) {
                continue;
            }
            if (file.isVideoFile()) {
                VVideo dao = resMgr.videoDao.queryByFilePath(file.localUrl, false);
                // Records are matched by localUrl. Only those not fully downloaded and not already
                // flagged are updated, so finished downloads stay visible and repeat deletes are
                // no-ops.
                if (dao != null && !dao.isDownFinish && !dao.isDeleted) {
                    dao.isDeleted = true;
                    resMgr.videoDao.update(dao);
                    changed = true;
                }
            } else {
                VImage dao = resMgr.imageDao.queryByFilePath(file.localUrl, false);
                if (dao != null && !dao.isDownFinish && !dao.isDeleted) {
                    dao.isDeleted = true;
                    resMgr.imageDao.update(dao);
                    changed = true;
                }
            }
        }
        if (changed) {
            resMgr.photosModeHandler.updateFolderList();
        }
    }

    /**
     * paramObj must be a List of VBaseFile. The body is {"file":[name,...]}, and an empty list
     * gives {"file":[]}. On a JSONException, whatever was built so far is logged and returned.
     */
    public String getResEventDelDetail(SendMsg sndMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            @SuppressWarnings("unchecked")
            List<VBaseFile> eveList = (List<VBaseFile>) sndMsg.paramObj;
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("file", jsonArray);
            for (VBaseFile vBaseFile : eveList) {
                jsonArray.put(vBaseFile.name);
            }
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        VLog.i(TAG, "RES_EVENT_DEL request payload=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * 云台设备event json结构<br>
     * { "event": [{ "imgname": "SF27180216220005_20180216223210_EA.JPG",
     * "imgsize": 93187, "sstarttime": 1518798730, "sendtime": 1518798760,
     * "svideoname": "SF27180216220005_20180216223210.MP4", "svideosize":
     * 8856514, "bvideoname": "BF27180216220005_20180216223210.MP4",
     * "bvideosize": 9589074, "bstarttime": 1518798730, "bendtime": 1518798760,
     * "cam_id": 1 }] }
     * 
     * @param msg
     */
    public void handlerRemoteResListQuery(RspMsg msg) {
        // Only JSON replies are processed; other response types are dropped silently.
        if (!(msg instanceof JsonRspMsg)) {
            return;
        }
        JsonRspMsg rspMsg = (JsonRspMsg) msg;
        JSONArray jsonArray = rspMsg.jsonRstData.optJSONArray("event");
        if (jsonArray == null || jsonArray.length() <= 0) {
            // 无事件时需要同步进行本地缓存数据清理
            int albumId = VAlbum.getIdByDevice((Device) rspMsg.device);
            resMgr.imageDao.deleteNoneDownload(albumId);
            resMgr.videoDao.deleteNoneDownload(albumId);
            resMgr.photosModeHandler.updateFolderList();
            ((Device) rspMsg.device).remoteFileNum = 0;
            resMgr.notifyMessage(197892, rspMsg.device);
            return;
        }
        // Every file built from this reply gets isAssociateFile set from this one device check,
        // and all of them belong to rspMsg.device.
        boolean supportPostCam = VerConstant.isSupportPostCam((Device) rspMsg.device);

        List<VBaseFile> remoteFileList = new ArrayList<VBaseFile>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            // Null entries are skipped. Each remaining entry can yield up to three files: the
            // image, the small video and the big video.
            if (jsonObject == null) {
                continue;
            }
            VImage image = null;
            String imgName = jsonObject.optString("imgname");
            if (!StringUtils.isEmpty(imgName)) {
                image = new VImage(imgName, (Device) rspMsg.device);
                image.fileSize = jsonObject.optLong("imgsize");
                image.isAssociateFile = supportPostCam;
                remoteFileList.add(image);
            }

            String sVideoName = jsonObject.optString("svideoname");
            if (!StringUtils.isEmpty(sVideoName)) {
                VVideo video = new VVideo(sVideoName, (Device) rspMsg.device);
                video.startTime = jsonObject.optLong("sstarttime");
                video.endTime = jsonObject.optLong("sendtime");
                // Times are in seconds and duration in milliseconds, e.g. 1518798760 - 1518798730
                // = 30, giving 30000. A zero or negative span leaves duration at its default.
                long du = video.endTime - video.startTime;
                if (du > 0) {
                    video.duration = du * 1000L;
                }
                video.fileSize = jsonObject.optLong("svideosize");
                // The small video gets codeRate 2 and the big one gets codeRate 0.
                video.codeRate = 2;
                video.isAssociateFile = supportPostCam;
                remoteFileList.add(video);
                if (image != null) {
                    image.attachVideoUrl = video.localUrl;
                }
            }

            String bVideoName = jsonObject.optString("bvideoname");
            if (!StringUtils.isEmpty(bVideoName)) {
                VVideo video = new VVideo(bVideoName, (Device) rspMsg.device);
                video.startTime = jsonObject.optLong("bstarttime");
                video.endTime = jsonObject.optLong("bendtime");
                long du = video.endTime - video.startTime;
                if (du > 0) {
                    video.duration = du * 1000L;
                }
                video.fileSize = jsonObject.optLong("bvideosize");
                video.codeRate = 0;
                video.isAssociateFile = supportPostCam;
                remoteFileList.add(video);
                // When both videos are present, this overwrites the small video's URL, so the
                // image ends up linked to the big video.
                if (image != null) {
                    image.attachVideoUrl = video.localUrl;
                }
            }
        }
        // 更新下载结构
        resMgr.downMgr.updateFiles((Device) rspMsg.device, remoteFileList, true, false);
    }

    /**
     * [{"svideoname":"180322113804.MP4","event":{"eventid":7,"description":
     * "locked clip files","ac_type":"idvr","imgname":
     * "180323022300_EA.JPG","sendtime":1521771780,"endlon":"","startlon":"",
     * "endlat":"","startlat":"","starttime":1521771780,"bvideoname":
     * "180323030100.MP4"},
     * "action":"notify","ch_id":1,"timestamp":1521771387,"seq":0
     * ,"tmailtopic":"/dq","fttank_id":1,"version"
     * :"1.0.0","fttank_chs":"F27180322113800_FR,F27180322113800_RE"},
     * {"svideoname"
     * :"180322113804.MP4","event":{"eventid":7,"description":"locked clip files"
     * ,"ac_type":"idvr","imgname":"180323022400_EA.JPG","sendtime":1521771780,
     * "endlon":"","startlon":"","endlat":"","startlat":"","starttime":1521771780
     * ,"bvideoname":
     * "180323030200.MP4"},"action":"notify","ch_id":1,"timestamp"
     * :1521771387,"seq":0,"tmailtopic":"/dq","fttank_id":1,"version":"1.0.0",
     * "fttank_chs"
     * :"F27180322113800_FR,F27180322113800_RE"},{"imgname":"
     * 180322113804_EA.JPG"
     * ,"event":{"eventid":7,"description":"locked clip files","ac_type"
     * :"idvr","imgname":"180323022100_EA.JPG","sendtime":1521771780,"endlon":""
     * ,"startlon":"","endlat":"","startlat":"","starttime":1521771780,
     * "bvideoname":"180323025900.MP4"},"action":"notify","ch_id":1,"timestamp":
     * 1521771387,"seq":0,"tmailtopic":"/dq","fttank_id":1,"version":"1.0.0",
     * "fttank_chs":"F27180322113800_FR,F27180322113800_RE"}, {"imgname":
     * "180322113804_EA.JPG","event":{"eventid":7,"description"
     * :"locked clip files","ac_type":
     * "idvr","imgname":"180323022200_EA.JPG","sendtime"
     * :1521771780,"endlon":"","startlon":"","endlat":"","startlat":"",
     * "starttime":1521771780,"bvideoname":"180323030000.MP4"},
     * "action":"notify"
     * ,"ch_id":1,"timestamp":1521771387,"seq":0,"tmailtopic":"/dq",
     * "fttank_id"
     * :1,"version":"1.0.0","fttank_chs":"F27180322113800_FR,F27180322113800_RE"
     * }]
     *
     * @param sourceDev
     * @param json
     */
    public void mailHandleEventOccured(Device sourceDev, JSONObject json) {
        if (!TextUtils.isEmpty(json.toString())) {
            VLog.v(TAG, json.toString());
        }
        List<VBaseFile> vList = new ArrayList<VBaseFile>();
        // A positive cam_id picks the device through devMgr and falls back to the sender when no
        // device matches. A rear device is used only when cam_id is 0 or less and the sender has
        // at least one hardware association.
        int fileCamId = json.optInt("cam_id");
        Device targetDev = sourceDev;
        if (fileCamId > 0) {
            targetDev = AppLib.getInstance().devMgr.getDevByCamId(fileCamId, sourceDev);
            if (targetDev == null) {
                targetDev = sourceDev;
            }
        }
        Device rearDev = null;
        if (fileCamId <= 0 && sourceDev.isAssociateByHard() && !sourceDev.isAssociationDevListEmpty()) {
            rearDev = sourceDev.getFirstAssociationDev();
        }
        String bigFileName = json.optString("bvideoname");
        String photoFileName = json.optString("imgname");
        // targetDev only ever moves to rearDev and never back, so once one file name is seen as
        // rear-camera, that file, every later file and the final updateFiles call all use the rear
        // device.
        if (fileCamId <= 0 && VBaseFile.isRearCamFile(photoFileName) && rearDev != null) {
            targetDev = rearDev;
        }
        VImage img = null;
        // An image record is created only when the event names no big video. With a big video
        // present, the image name is ignored.
        if (StringUtils.isEmpty(bigFileName) && !StringUtils.isEmpty(photoFileName)) {
            img = new VImage(photoFileName, targetDev);
            // Post-cam support is judged on the sending device, even when the files are assigned
            // to another device.
            if (VerConstant.isSupportPostCam(sourceDev)) {
                img.isAssociateFile = true;
            }
            img.fileSize = json.optLong("imgsize");
            vList.add(img);
        }

        String smallVideoFileName = json.optString("svideoname");
        if (fileCamId <= 0 && VBaseFile.isRearCamFile(smallVideoFileName) && rearDev != null) {
            targetDev = rearDev;
        }
        if (!StringUtils.isEmpty(smallVideoFileName)) {
            VVideo video = new VVideo(smallVideoFileName, targetDev);
            if (VerConstant.isSupportPostCam(sourceDev)) {
                video.isAssociateFile = true;
            }
            video.startTime = json.optLong("sstarttime");
            video.endTime = json.optLong("sendtime");
            long du = video.endTime - video.startTime;
            if (du > 0) {
                video.duration = du * 1000L;
            }
            video.fileSize = json.optLong("svideosize");
            video.codeRate = 2;
            vList.add(video);
            // Only the small video can be linked here, since img is null whenever a big video name
            // exists.
            if (img != null) {
                img.attachVideoUrl = video.localUrl;
            }
        }

        // This check does not test cam_id again, but rearDev is already null unless cam_id is 0 or
        // less.
        if (VBaseFile.isRearCamFile(bigFileName) && rearDev != null) {
            targetDev = rearDev;
        }
        if (!StringUtils.isEmpty(bigFileName)) {
            VVideo video = new VVideo(bigFileName, targetDev);
            if (VerConstant.isSupportPostCam(sourceDev)) {
                video.isAssociateFile = true;
            }
            video.startTime = json.optLong("bstarttime");
            video.endTime = json.optLong("bendtime");
            long du = video.endTime - video.startTime;
            if (du > 0) {
                video.duration = du * 1000L;
            }
            video.fileSize = json.optLong("bvideosize");
            video.codeRate = 0;
            vList.add(video);
            if (img != null) {
                img.attachVideoUrl = video.localUrl;
            }
        }
        // 更新下载结构
        resMgr.downMgr.updateFiles(targetDev, vList, true, true);
    }

    public void mailHandleEventOverdue(Device dev, JSONObject json) {
        ArrayList<VBaseFile> remoteDeleteList = new ArrayList<>();
        VLog.i(TAG, "MSG_DeleteEvent raw json=" + (json == null ? "null" : json.toString()));
        try {
            int fileCamId = json.optInt("cam_id");
            Device rearDev = null;
            if (fileCamId <= 0 && dev.isAssociateByHard() && !dev.isAssociationDevListEmpty()) {
                rearDev = dev.getFirstAssociationDev();
            }
            JSONArray jsonArray = json.optJSONArray("file");
            // With no file array, the method returns before notification 197893 is sent.
            if (jsonArray == null) {
                return;
            }
            for (int index = 0; index < jsonArray.length(); index++) {
                String fileName = jsonArray.getString(index);
                Device targetDev = getEventDeleteTargetDev(dev, fileCamId, fileName, rearDev);
                // Names ending in .JPG, in any letter case, become images; every other name is
                // treated as a video.
                if (fileName.toUpperCase().endsWith(".JPG")) {
                    remoteDeleteList.add(new VImage(fileName, targetDev));
                } else {
                    remoteDeleteList.add(new VVideo(fileName, targetDev));
                }
            }
            // Unfinished database records are flagged first, and only then are the same files
            // removed from the download manager.
            markRemoteFilesDeleted(remoteDeleteList);
            resMgr.downMgr.remove(remoteDeleteList);
            StringBuilder parsedFileNames = new StringBuilder();
            for (VBaseFile file : remoteDeleteList) {
                parsedFileNames.append(file.name).append(",");
            }
            VLog.i(TAG,
                    "MSG_DeleteEvent parsed files=" + parsedFileNames + " count=" + remoteDeleteList.size());
        } catch (JSONException e) {
            e.printStackTrace();
            VLog.v(TAG, "mailHandleEventOverdue exception: " + json.toString(), e);
        }

        // Sent whether the list is full, partly built or empty, once the file array exists.
        resMgr.notifyMessage(197893, remoteDeleteList);
    }

    public void getResQueryCmdDetail(SendMsg sndMsg) {
    }
}
