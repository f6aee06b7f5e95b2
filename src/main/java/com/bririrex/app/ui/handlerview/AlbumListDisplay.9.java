package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.widget.RoundProgressBar;

import java.io.File;
import java.util.HashSet;

public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {
    protected IFileSelectListener fileSelectListener;
    protected IFileBottomOperatingListener fileBottomOperatingListener;
    protected IFileSelectTypeListener fileSelectTypeListener;
    protected Device device;
    protected SparseArray itemViewMap;
    public boolean isPlayBackList;
    private boolean isTripVideo;


    public class Holder {
        ConstraintLayout itemLayout;
        ImageView overlayIcon;
        RoundProgressBar progressBar;
        TextView nameText;
        TextView timeText;
        View dividerView;
        ImageView sportBadgeIcon;
        ImageView downloadIcon;
        TextView localBadgeText;
        TextView durationText;
        ImageView checkIcon;
        ImageView selectIcon;
        ImageView autoDownIcon;
        ImageView coverImage;
        View maskView;
        ImageView thumbImage;
        View shadowView;
        View touchView;
        String tag;
        VBaseFile file;
        int position;
        /**
         * The three tasks capture tag in their initializers, which run before the constructor body
         * assigns this.tag, so each task is built with the field's default value, not the tag
         * passed to the constructor.
         */
        private VItemTask<VVideo, String> videoDurationTask = new VItemTask<VVideo, String>(tag) {
            @Override
            protected String doBackground(VVideo params) {
                return params.getShowDuration();
            }

            @Override
            protected void doPost(String string) {
                durationText.setText(string);
            }
        };
        private VItemTask<VBaseFile, String> fileCoverTask = new VItemTask<VBaseFile, String>(tag) {
            @Override
            protected String doBackground(VBaseFile params) {
                if (params != null && params.localUrl != null) {
                    // AI search results use cacheImgUrl as it is, with no check that the file
                    // exists.
                    if (isAiSearchOf(AlbumListDisplay.this)) {
                        return params.cacheImgUrl;
                    } else if (!isPlayBackList && !isStorageFileMoveOf(AlbumListDisplay.this)&&!isAiSearchOf(AlbumListDisplay.this)) {
                        params.updateCacheImgUrl();
                        if (new File(params.cacheImgUrl).exists()) {
                            return params.cacheImgUrl;
                        } else {
                            // When no cached cover file exists, the local file path itself is used
                            // as the image source.
                            return params.localUrl;
                        }
                    } else {
                        // Storage-move and playback lists only reuse a cover that already exists
                        // and never call updateCacheImgUrl, which leaves cacheImgUrl unchanged.
                        if (new File(params.cacheImgUrl).exists()) {
                            return params.cacheImgUrl;
                        }

                        // Playback entries carry their own device, so the file's device is used;
                        // otherwise the display's device is used.
                        Device device = null;
                        if (isPlayBackList) {
                            device = params.getDevice();
                        } else {
                            device = AlbumListDisplay.this.device;
                        }
                        String imgPath = AppLib.getInstance().liveMgr.getNewFolderFilePath(device, params.name, false);
                        if (imgPath != null && new File(imgPath).exists()) {
                            // The found path is stored in cacheImgUrl, so the exists check above
                            // returns it directly next time.
                            params.cacheImgUrl = imgPath;
                            return imgPath;
                        }

                        // An empty path means no thumbnail was found, and the task then falls
                        // through to return null.
                        String thumbFilePath = "";
                        if (device != null) {
                            if(device.isAssociated() && VBaseFile.isRearCamFile(params.name)){
                                // Rear camera files of an associated device are looked up through
                                // the slave device's playback manager. startTime is multiplied by
                                // 1000L as a long, so large values do not overflow int.
                                thumbFilePath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getSlaveDev()).getThumbImgByTime(((VVideo) params).startTime * 1000L);
                            } else {
                                thumbFilePath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device).getThumbImgByTime(((VVideo) params).startTime * 1000L);
                            }
                        }

                        if (!StringUtils.isEmpty(thumbFilePath)) {
                            return thumbFilePath;
                        }
                    }
                }

                return null;
            }

            @Override
            protected void doPost(String string) {
                if (string != null) {
                    // Loading an image into a finishing or destroyed Activity is skipped. Contexts
                    // that are not Activities go straight on to loading.
                    if (contextOf(AlbumListDisplay.this) instanceof Activity) {
                        if (((Activity) contextOf(AlbumListDisplay.this)).isFinishing()) return;
                        if (((Activity) contextOf(AlbumListDisplay.this)).isDestroyed()) return;
                    }
                    Device inDevice = null;
                    if (isPlayBackList) {
                        // This uses the holder's current file, which is not necessarily the params
                        // the background step ran with.
                        inDevice = file.getDevice();
                    } else {
                        inDevice = getOuterDisplay().device;
                    }

                    FisheyeThumb.into(coverImage, string, file, inDevice);
                } else {
                    try {
                        VLog.v("AlbumListDisplay", "fileCoverImg is null");
                        // A null result clears the cover so a recycled row does not keep the
                        // previous file's image.
                        coverImage.setImageDrawable(null);
                    } catch (Exception e) {
                        VLog.e("AlbumListDisplay", e);
                    }
                }
            }
        };
        private VItemTask<VBaseFile, Boolean> updateSrAndDownloadedTask = new VItemTask<VBaseFile, Boolean>(tag) {
            @Override
            protected Boolean doBackground(VBaseFile params) {
                // The sport badge is only looked for on video files that are downloaded or come
                // from the local album, and never in storage-move mode.
                if (!isStorageFileMoveOf(AlbumListDisplay.this) && params.isVideoFile() && (isFileDownloadedOf(AlbumListDisplay.this, params) || isFromLocalAlbumOf(AlbumListDisplay.this))) {
                    if (params.isTripVideo()) {
                        // Trip videos need a positive sport data count. Other videos are excluded
                        // when their local path is an S file.
                        return SportHandHelper.isHasLocalSportData(params) > 0;
                    } else {
                        return !PlaybackFileInfo.isSFile(params.localUrl) && SportHandHelper.hasLocalSportDataForBadge(params);
                    }
                }
                return false;
            }

            @Override
            protected void doPost(Boolean aBoolean) {
                // The holder may have been rebound to another file meanwhile
                if (getParams() != file) return;
                ViewUtils.fillVisibleOrGone(aBoolean, sportBadgeIcon);
                // doPost returns early unless the task's params is this holder's file, so t_file
                // is the file the badge result was computed for.
                VBaseFile t_file = AlbumListDisplay.Holder.this.file;
                ViewUtils.fillVisibleOrGone(isFileDownloadedOf(AlbumListDisplay.Holder.this.getOuterDisplay(), t_file), localBadgeText);
                if (isFromSnapshotOrUrgentOrRadarOf(AlbumListDisplay.this)) {
                    // A file that finished downloading and is still present never shows the
                    // auto-download icon.
                    if (t_file.isDownFinish && t_file.currentFileExits()) {
                        Holder.this.autoDownIcon.setVisibility(View.GONE);
                    } else {
                        // With no device, returning here leaves autoDownIcon with whatever
                        // visibility an earlier binding gave it.
                        if (device == null) return;
                        // Only snapshot and urgent events set the icon from the
                        // auto-download-on-wifi settings, chosen by whether the file is a video or
                        // a photo; for other sources in this group the icon keeps its visibility.
                        if (isSnapshotEventOf(AlbumListDisplay.this)) {
                            if (file.isVideoFile()) {
                                if (AppLib.getInstance().configMgr.config.isAutoDownSnapshotVideoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            } else {
                                if (AppLib.getInstance().configMgr.config.isAutoDownSnapshotPhotoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            }
                        } else if (isUrgentEventOf(AlbumListDisplay.this)) {
                            if (file.isVideoFile()) {
                                if (AppLib.getInstance().configMgr.config.isAutoDownUrgencyVideoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            } else {
                                if (AppLib.getInstance().configMgr.config.isAutoDownUrgencyPhotoOnWifi)
                                    Holder.this.autoDownIcon.setVisibility(View.VISIBLE);
                                else
                                    Holder.this.autoDownIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            protected void doPre(VBaseFile params) {
                // The badge is hidden before the background check so a recycled row never shows a
                // stale badge.
                sportBadgeIcon.setVisibility(View.GONE);
            }
        };

        public Holder(String tag) {
            this.tag = tag;
        }

        static VItemTask fileCoverTaskOf(Holder holder) {
            return holder.fileCoverTask;
        }

        static VItemTask updateSrAndDownloadedTaskOf(Holder holder) {
            return holder.updateSrAndDownloadedTask;
        }

        static VItemTask videoDurationTaskOf(Holder holder) {
            return holder.videoDurationTask;
        }

        final AlbumListDisplay getOuterDisplay() {
            return AlbumListDisplay.this;
        }

    }


    public interface IFileBottomOperatingListener {
        void fileOperating(int action, HashSet<VBaseFile> files);
    }
}
