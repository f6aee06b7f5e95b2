package com.bririrex.app.ui.handlerview;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import androidx.collection.ArrayMap;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.ui.activity.ImgFilterActivity;
import com.bririrex.app.ui.handlerview.album.DayAndTimeComparator;
import com.bririrex.app.ui.handlerview.album.SuperDownloadRunnable;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {

    private static final String TAG = "AlbumListDisplay";

    /**
     * Groups event image variants that differ only by a trailing _L, _X or _D before .jpg,
     * ignoring case. Group 1 is the base name and group 2 the extension, so "ab_X.JPG" and
     * "ab_l.jpg" both reduce to "ab" plus the extension.
     */
    private static final Pattern EVENT_IMAGE_VARIANT_PATTERN =
            Pattern.compile("^(.+)_[LXD](\\.jpg)$", Pattern.CASE_INSENSITIVE);

    protected SparseArray fileListsByType;
    protected SparseArray itemViewMap;
    protected Device device;

    public boolean isPlayBackList;
    private boolean isTripVideo;
    private boolean isAiSearch;

    private Context context;

    /**
     * 视频内存文件数组
     */
    private List<VBaseFile> fileList;

    private DownloadMgr downMgr;

    private int tempUnDownFileSize;

    private List<VBaseFile> tempUnDownFileList;
    private boolean isFromSnapshotOrUrgentOrRadar = false;
    private VBaseFile tempSelectTripVideo;

    private boolean isDestroy = false;
    private final Object sectionLock = new Object();

    public HashSet<VBaseFile> selectSet = new HashSet<>();
    public HashMap<Long, Integer> listStringHashMap;

    private String itemTaskGroupName = VItemTask.obtainGroupName();

    // 分割头部的map key:日期，value:SectionIndex
    private Map<String, Integer> sectionMap = new ArrayMap<>();
    private SparseArray<String> locationMap = new SparseArray<>();
    private String firstLocation = "";
    private double firstLatitude;
    private double firstLongitude;
    private final ArrayMap<String, VVideo> tripVideoMap;
    private final SparseArray<String> timeSlotMap;
    private final SparseArray<String> startTimeMap;

    // 过滤文件
    private void doFilter() {
        List<String> paths = new ArrayList<>();
        List<VBaseFile> vBaseFileArrayList = new ArrayList<>(selectSet.size());
        vBaseFileArrayList.addAll(selectSet);
        Collections.sort(vBaseFileArrayList);
        String imgageUrl = null;

        boolean incompleteFile = false;
        for (VBaseFile data : vBaseFileArrayList) {
            // Incomplete files are skipped but remembered, so the empty-result toast can tell the
            // user they were incomplete rather than that nothing was selected. Videos are ignored.
            if (!isFileDownloaded(data)) {
                incompleteFile = true;
                continue;
            }
            if (!data.isVideoFile()) {
                paths.add(data.localUrl);
            }
        }
        if (paths.isEmpty()) {
            if (incompleteFile) {
                VToast.makeShort(R.string.album_msg_not_support_filter_incomplete_file);
            } else {
                VToast.makeShort(R.string.album_msg_not_support_filter_no);
            }
        } else {
            if (paths.size() > 1) {
                VToast.makeShort(R.string.album_msg_not_support_share_multi_file);
            }

            // Only the first sorted image is opened. With more than one image, a toast is shown
            // but the filter still proceeds.
            imgageUrl = paths.get(0);
            Intent intent = new Intent(context, ImgFilterActivity.class);
            intent.putExtra("img_url", imgageUrl);
            context.startActivity(intent);
            exitSelectMode();
        }
    }


    /**
     * 分享
     */
    private void doShare() {
        ArrayList<Uri> imgPaths = new ArrayList<>();
        List<Uri> videoPaths = new ArrayList<>();
        List<Long> durations = new ArrayList<>();
        List<VBaseFile> vBaseFileArrayList = new ArrayList<>(selectSet.size());
        vBaseFileArrayList.addAll(selectSet);
        Collections.sort(vBaseFileArrayList);
        for (VBaseFile data : vBaseFileArrayList) {
            // Files that are not fully downloaded are left out of sharing without any notice to
            // the user.
            if (!data.isDownFinish) {
                continue;
            }
            if (data.isVideoFile()) {
                videoPaths.add(Uri.parse(VVideo.makeFileUrl(data.localUrl)));
                VVideo videoLayoutInfo = (VVideo) data;
                if (videoLayoutInfo.duration == 0) {
                    if (StringUtils.isEmpty(((VVideo) data).getShowDuration())) {
                        durations.add(0L);
                    } else {
                        // 显示时长可能是 mm:ss 或 mm'ss 的格式
                        try {
                            // Tries the "mm:ss" form first. A value like "2'05" fails to parse as
                            // an int and falls through to the apostrophe split. A value with no
                            // separator throws ArrayIndexOutOfBoundsException, which this catch
                            // does not handle.
                            String[] strings = ((VVideo) data).getShowDuration().split(":");
                            int minute = Integer.parseInt(strings[0].trim());
                            int second = Integer.parseInt(strings[1].trim());
                            // The cast to long happens after minute * 60 * 1000 has already been
                            // computed as an int. For example, 2:05 gives 120000 + 5000 = 125000
                            // ms.
                            durations.add((long) (minute * 60 * 1000) + second * 1000);
                        } catch (NumberFormatException e) {
                            try {
                                String[] strings = ((VVideo) data).getShowDuration().split("'");
                                int minute = Integer.parseInt(strings[0].trim());
                                int second = Integer.parseInt(strings[1].trim());
                                durations.add((long) (minute * 60 * 1000) + second * 1000);
                            } catch (Exception e1) {
                                durations.add(0L);
                            }
                        }
                    }
                } else {
                    durations.add(videoLayoutInfo.duration);
                }
            } else {
                imgPaths.add(Uri.parse(VImage.makeImgLoaderUrl(data.localUrl)));
            }
        }

        long[] durationsArray = new long[durations.size()];
        for (int i = 0; i < durations.size(); i++) {
            durationsArray[i] = durations.get(i);
        }

        // A mixed selection of images and videos is rejected before any share starts.
        if (!imgPaths.isEmpty() && !videoPaths.isEmpty()) {
            VToast.makeShort(R.string.album_msg_not_support_share_img_video);
            exitSelectMode();
            return;
        }
        if (!imgPaths.isEmpty()) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SHARE));
            ShareUtils.getInstance().showShares(context, false, "", imgPaths, ShareUtils.SHARE_TYPE_IMG);
        }
        if (!videoPaths.isEmpty()) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_SHARE));
            if (videoPaths.size() > 1) {
                VToast.makeLong(R.string.share_video_only_one_video_support);
            }
            VBaseFile vBaseFile = (VBaseFile) CollectionUtils.first(vBaseFileArrayList);
            if (vBaseFile != null) {
                IntentBean intentBean = new IntentBean();
                intentBean.intentFrom = 103;
                intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
                // Only the first selected file and the first duration are used. The duration at
                // index 0 belongs to the first downloaded video, which may not be the same file as
                // vBaseFile when earlier files in the sorted list were skipped or are images.
                OnRoadKtIntents.routeToVideoFilter(context, vBaseFile.localUrl, durationsArray[0], intentBean, false);
                VLog.v(TAG, "localUrl = " + vBaseFile.localUrl);
            } else {
                VLog.d(TAG, "分享错误，文件为空");
            }
        }
        exitSelectMode();
    }

    /**
     * 下载文件
     */
    private void downFile() {
        if (device == null) {
            exitSelectMode();
            return;
        }
        Device slaveDev = device.getSlaveDev();
        if (slaveDev != null) {
            // With a slave device, the download is allowed if either device is connected. Without
            // one, the main device must be connected.
            if (!slaveDev.isConnected && !device.isConnected) {
                VToast.makeShort(R.string.comm_msg_device_connect);
                exitSelectMode();
                return;
            }
        } else if (!device.isConnected) {
            VToast.makeShort(R.string.comm_msg_device_connect);
            exitSelectMode();
            return;
        }

        // An empty selection means "download everything in the current list".
        if (selectSet.size() == 0) {
            selectSet.addAll(fileList);
        }
        boolean isAllDownloaded = true;
        for (VBaseFile data : selectSet) {
            if (!isFileDownloaded(data)) {
                isAllDownloaded = false;
                break;
            }
        }
        if (isAllDownloaded) {
            exitSelectMode();
            return;
        }
        if (getRemoteFileNum() == 0 && !isPlayBackList) {
            VLog.w(TAG, "downFile remoteFileNum is 0, continue manual download by selected files, selectSet size = " + selectSet.size());
        }
        // A trip video can only be downloaded on its own. If one is found alongside other files,
        // the whole selection is refused.
        for (VBaseFile data : selectSet) {
            if (!data.isSupportTripVideo()) {
                continue;
            }
            if (selectSet.size() > 1) {
                VToast.makeShort(R.string.tips_support_down_one_trip_video);
                exitSelectMode();
                return;
            }
            break;
        }
        showOperateFileDialog(getString(R.string.dialog_operate_file_download), selectSet.size());
        // Automatic download is stopped before a manual download starts, so the two do not run
        // against the device at the same time.
        if (isAutoDown()) { // 停止自动下载
            updateAutoDown(false);
            downMgr.stop(null);
        }

        // The actual download task runs 500 ms later on the UI handler, after the operate dialog
        // has been shown.
        VApplication.getApplication().globalUiHanlder.postDelayed(this::onDownFileDelayed, 500L);
    }

    private void doDelayDownFileTask() {
        tempSelectTripVideo = null;
        tempUnDownFileList = new ArrayList<>();
        for (VBaseFile data : selectSet) {
            tempUnDownFileList.add(data);
            if (data.isVideoFile()) {
                VVideo item = (VVideo) data;
                // When a selected S-file has trip segments, those segments are queued together
                // with it.
                if (isTripVideo && PlaybackFileInfo.isSFile(item.name)) {
                    if (item.tripVideo != null) {
                        tempSelectTripVideo = item;
                        tempUnDownFileList.addAll(item.tripVideo);
                    }
                }
            }
        }
        start();
        // Files already present in the type lists or item-view lists are removed by equals(), so
        // only files still missing are downloaded.
        tempUnDownFileList.removeAll(getDownloadedEventList());
        if (tempUnDownFileList != null && !tempUnDownFileList.isEmpty()) {
            tempUnDownFileSize = tempUnDownFileList.size();
            int itemNumber = tempUnDownFileList.size();
            updateOperateFileDialog(0, 0, itemNumber);
            VThreadPool.start(new SuperDownloadRunnable("super_download", device, true));
            boolean isTripFile = false;
            for (VBaseFile data : tempUnDownFileList) {
                if (data.isSupportTripVideo()) {
                    isTripFile = true;
                    break;
                }
            }
            VLog.v(TAG, "tempUnDownFileList:" + tempUnDownFileList.toString());
            downMgr.download(tempUnDownFileList, isTripFile);
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EVENT_DOWNLOAD));
        } else {
            VLog.v(TAG, "all file is downloaded, close operate dialog");
            finishDownload();
            popupViewDismissWithContent(context.getString(R.string.dialog_download_finish_des), R.drawable.ic_popup_finish);
        }
        exitSelectMode();
    }

    private void finishDownload() {
        reset();
        restartAutoDownload();
        popupViewDismissWithContent(context.getString(R.string.dialog_download_finish_des), R.drawable.ic_popup_finish);
    }

    private void doDeleteAndroidR(ArrayList<String> urls, boolean allSelected) {
        doDeleteAndroidR(urls, allSelected, true);
    }

    /**
     * 删除完成后，把选中的文件从内存记录中删除
     */
    private void deleteInMemoryAndNotify() {
        for (VBaseFile vfile : selectSet) {
            fileList.remove(vfile);
            List<VBaseFile> list = (List<VBaseFile>) fileListsByType.get(vfile.type);
            if (list != null && !list.isEmpty()) {
                for (VBaseFile vBaseFile : list) {
                    if (vBaseFile.equals(vfile)) {
                        // Removing inside the for-each is safe here only because the loop breaks
                        // right after the removal.
                        list.remove(vBaseFile);
                        break;
                    }
                }
                fileListsByType.put(vfile.type, list);
            }
            list = (List<VBaseFile>) itemViewMap.get(vfile.type);
            if (list != null && !list.isEmpty()) {
                for (VBaseFile vBaseFile : list) {
                    if (vBaseFile.equals(vfile)) {
                        list.remove(vBaseFile);
                        break;
                    }
                }
                itemViewMap.put(vfile.type, list);
            }
        }
        selectSet.clear();
        // The in-memory lists are changed on the calling thread, and only the follow-up
        // notification is posted to the UI thread.
        runOnUi(this::onDeleteInMemoryDone);
    }

    private void doSection(List<VBaseFile> mList) {
        // doSection clears and rebuilds shared maps, so calls are serialized on sectionLock.
        synchronized (sectionLock) {
            doSectionLocked(mList);
        }
    }

    private void doSectionLocked(List<VBaseFile> mList) {
        // isDestroy is checked before the sort and again on every item, so a destroyed view stops
        // mid-pass and leaves the maps partly filled.
        if (isDestroy) {
            return;
        }
        // 降序排列
        Collections.sort(mList);
        Collections.reverse(mList);

        sectionMap.clear();
        locationMap.clear();
        timeSlotMap.clear();
        tripVideoMap.clear();
        firstLocation = "";
        firstLatitude = 0;
        firstLongitude = 0;
        if (isTripVideo) {
            List<String> gpxFileNames = new ArrayList<>(AppLib.getInstance().trackMgr.gpxFileNames);
            for (String fileName : gpxFileNames) {
                // Seeds the trip map with the known GPX file names, using null values, before the
                // S-files are attached to them.
                tripVideoMap.put(fileName, null);
            }
        }
        // 计算各个section输出
        int section = 1;
        for (Iterator<VBaseFile> iterator = mList.iterator(); iterator.hasNext(); ) {
            if (isDestroy) {
                return;
            }
            VBaseFile localBaseFileInfo = iterator.next();
            if (isPlayBackList) {
                if (!localBaseFileInfo.isVideoFile()) {
                    continue;
                }
                VVideo vVideo = (VVideo) localBaseFileInfo;
                if (isTripVideo) {
                    if (PlaybackFileInfo.isSFile(vVideo.name)) {
                        boolean isTripVideo = AppLib.getInstance().localResMgr.putToTripVideo(tripVideoMap, vVideo);
                        if (isTripVideo) {
                            // An S-file absorbed into a trip video is removed from mList itself,
                            // so the caller's list shrinks as a result.
                            iterator.remove();
                            continue;
                        }
                    }
                }
                vVideo.datetime = getFileDate(vVideo);
                String key = getFileDate4HashMap(vVideo, mList);
                long time = SportUtils.getVideoCreateTimeByPath(vVideo.localUrl);
                if (sectionMap.containsKey(key)) {
                    int tempSection = sectionMap.get(key);
                    vVideo.section = tempSection;
                    String startTime = SportUtils.getStringTimeSlot(time);
                    // For an existing day, the slot becomes that section's first start time joined
                    // to this file's start time. Because the list is descending, each later file
                    // overwrites the end of the range.
                    timeSlotMap.put(sectionMap.get(key), startTimeMap.get(vVideo.section) + "-" + startTime);
                } else {
                    vVideo.section = section;
                    String startTime = SportUtils.getStringTimeSlot(time);
                    // endTime and startTime are in seconds here and are scaled to ms. For example,
                    // a 60 s clip starting at time T ends at T + 60000.
                    String endTime = SportUtils.getStringTimeSlot(time + (vVideo.endTime - vVideo.startTime) * 1000L);
                    sectionMap.put(key, section);
                    timeSlotMap.put(section, startTime + "-" + endTime);
                    startTimeMap.put(section, startTime);
                    ++section;
                }
            } else {
                localBaseFileInfo.datetime = getFileDate(localBaseFileInfo);
                String key = getFileDate4HashMap(localBaseFileInfo);
                if (sectionMap.containsKey(key)) {
                    localBaseFileInfo.section = sectionMap.get(key);
                    // Within a section, a location is treated as the first location only while no
                    // first location has been found yet.
                    putLocation(localBaseFileInfo, StringUtils.isEmpty(firstLocation));
                } else {
                    localBaseFileInfo.section = section;
                    sectionMap.put(key, section);
                    putLocation(localBaseFileInfo, true);
                    ++section;
                }
            }

            // Files from these sources on post-camera devices are marked as associate files and
            // saved back to the database once. Files already marked are skipped.
            if (isFromSnapshotOrUrgentOrRadar && !localBaseFileInfo.isAssociateFile && device != null && VerConstant.isSupportPostCam(device)) {
                // 强制设置为关联文件
                localBaseFileInfo.isAssociateFile = true;
                if (localBaseFileInfo.isVideoFile()) {
                    AppLib.getInstance().localResMgr.videoDao.update((VVideo) localBaseFileInfo);
                } else {
                    AppLib.getInstance().localResMgr.imageDao.update((VImage) localBaseFileInfo);
                }
            }
        }
        listStringHashMap.clear();
        // After sectioning, the list is re-sorted by day and time, so the final order comes from
        // DayAndTimeComparator rather than the descending pass.
        Collections.sort(mList, new DayAndTimeComparator());
        VLog.d(TAG, "doSection 结束，mList.size() = " + mList.size() + "，sectionMap = " + sectionMap);
    }

    static String getItemTaskGroupName(AlbumListDisplay owner) {
        return owner.itemTaskGroupName;
    }

    static Holder getLastSelect(AlbumListDisplay owner) {
        return owner.lastSelect;
    }

    static SparseArray getLocationMap(AlbumListDisplay owner) {
        return owner.locationMap;
    }

    private VBaseFile getBaseFileByLocalUrl(String url) {
        if (fileList != null) {
            for (VBaseFile file : fileList) {
                if (file.localUrl.equals(url)) {
                    return file;
                }
            }
        }
        if (tempUnDownFileList != null) {
            for (VBaseFile file : tempUnDownFileList) {
                if (file.localUrl.equals(url)) {
                    return file;
                }
            }
        }
        return null;
    }

    private String getDeviceKey(Device curDevice) {
        if (curDevice == null) {
            return "";
        }
        // The key prefers the BLE MAC, then the BSSID, then the device UUID. A null device gives
        // the empty string.
        if (!StringUtils.isEmpty(curDevice.bleMac)) {
            return curDevice.bleMac;
        }
        if(!StringUtils.isEmpty(curDevice.bssid))
            return curDevice.bssid;
        return curDevice.devUuid;
    }

    private int getDeviceRemoteFileNum(Device curDevice, Set<String> deviceKeySet) {
        if (curDevice == null) {
            return 0;
        }
        String deviceKey = getDeviceKey(curDevice);
        // A device is counted only the first time its key is added to the set, which stops the
        // master/slave recursion from looping or double counting a device that reappears in the
        // chain. A device with an empty key can never be deduplicated, so it is counted every time
        // it is reached.
        if (StringUtils.isEmpty(deviceKey) || deviceKeySet.add(deviceKey)) {
            int fileNum = curDevice.remoteFileNum;
            Device slaveDev = curDevice.getSlaveDev();
            return fileNum + getDeviceRemoteFileNum(slaveDev, deviceKeySet);
        } else {
            return 0;
        }
    }

    private List<VBaseFile> getDownloadedEventList() {
        List<VBaseFile> downLoadEventList = new ArrayList<>();
        List<VBaseFile> eventList = (List<VBaseFile>) fileListsByType.get(1);
        List<VBaseFile> distantList = (List<VBaseFile>) fileListsByType.get(0);
        List<VBaseFile> eventItemViewList = (List<VBaseFile>) itemViewMap.get(1);
        List<VBaseFile> distantItemViewList = (List<VBaseFile>) itemViewMap.get(0);

        if (eventList != null && !eventList.isEmpty()) {
            downLoadEventList.addAll(eventList);
        }
        if (distantList != null && !distantList.isEmpty()) {
            downLoadEventList.addAll(distantList);
        }
        if (eventItemViewList != null && !eventItemViewList.isEmpty()) {
            downLoadEventList.addAll(eventItemViewList);
        }
        if (distantItemViewList != null && !distantItemViewList.isEmpty()) {
            downLoadEventList.addAll(distantItemViewList);
        }

        VLog.v(TAG, "downloaded list size = " + downLoadEventList.size());

        return downLoadEventList;
    }

    // 事件图片的 _L/_X/_D 变体归为同一个key
    private static String getEventImageVariantKey(VBaseFile file) {
        // Videos, a null file, an empty name, or a name that does not match the pattern all return
        // null, so callers must treat null as "no variant group".
        if (file != null && !file.isVideoFile() && !StringUtils.isEmpty(file.name)) {
            Matcher matcher = EVENT_IMAGE_VARIANT_PATTERN.matcher(file.name);
            if (!matcher.matches()) {
                return null;
            }
            // The key is prefixed with albumsId, so equal file names in different albums stay
            // separate. It is upper-cased with Locale.ROOT so it does not change with the device
            // locale, and "ab_x.jpg" gives "ab.jpg" upper-cased.
            return file.albumsId + "/" + (matcher.group(1) + matcher.group(2)).toUpperCase(Locale.ROOT);
        }
        return null;
    }

    private String getFileDate(VBaseFile file) {
        String datePattern = VTimeFormat.getUserFull();
        String[] parts = datePattern.split(" ");
        // Keeps only the date part of the user's full date-time pattern, the text before the first
        // space.
        if (parts.length > 0) {
            datePattern = parts[0];
        }
        if (StringUtils.isEmpty(datePattern)) {
            if (!isPlayBackList && !isAiSearch) {
                datePattern = DateFormateConstant.getDate();
            } else if (LanguageUtils.isAppLanSimplifiedChinese()) {
                datePattern = "yyyy/MM/dd";
            } else {
                datePattern = DateFormateConstant.getDate();
            }
        }
        return getFileDate(file, datePattern);
    }

    private String getFileDate4HashMap(VBaseFile file) {
        // The grouping key uses a fixed pattern that does not depend on the display format, so
        // sections stay stable across user format settings.
        return getFileDate(file, isPlayBackList ? "yyyy年MM月dd日" : "yyyy/MM/dd");
    }

    private String getLocation(VBaseFile file, boolean isFirst) {
        if (file != null && !StringUtils.isEmpty(file.localUrl)) {
            File localFile = new File(file.localUrl);
            // A file that is missing on disk gives an empty location and does not reset the first
            // location.
            if (!localFile.exists()) {
                return "";
            }
            VLatLng mediaGps = getMediaGps(file, localFile);
            if (isFirst) {
                firstLocation = "";
                firstLatitude = 0.0;
                firstLongitude = 0.0;
                if (mediaGps != null) {
                    VLog.v(TAG, "first latitude = " + mediaGps.latitude + ", longitude = " + mediaGps.longitude);
                    double latitude = mediaGps.latitude;
                    double longitude = mediaGps.longitude;
                    // A latitude or longitude of exactly 0 is treated as "no GPS fix".
                    if (latitude != 0.0 && longitude != 0.0) {
                        firstLatitude = latitude;
                        firstLongitude = longitude;
                        firstLocation = parseLocation(mediaGps);
                        return firstLocation;
                    }
                }
                return "";
            }
            if (mediaGps != null) {
                VLog.v(TAG, "other latitude = " + mediaGps.latitude + ", longitude = " + mediaGps.longitude);
                double latitude = mediaGps.latitude;
                double longitude = mediaGps.longitude;
                // A second place is shown only when both coordinates differ from the first fix and
                // the resolved name differs. Otherwise the section keeps the first location.
                if (latitude != 0.0 && longitude != 0.0 && firstLatitude != 0.0 && firstLongitude != 0.0
                        && latitude != firstLatitude && longitude != firstLongitude) {
                    String location = parseLocation(mediaGps);
                    if (!StringUtils.isEmpty(location)) {
                        if (location.equals(firstLocation)) {
                            return firstLocation;
                        }
                        return MessageFormat.format(getString(R.string.album_header_location), firstLocation, location);
                    }
                }
            }
            return firstLocation;
        }
        return "";
    }

    private Holder lastSelect;

}
