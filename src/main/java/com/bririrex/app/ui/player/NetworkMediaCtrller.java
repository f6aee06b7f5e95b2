package com.bririrex.app.ui.player;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;

/**
 * Control bar of a video played from the network (cloud album, shared videos): play/pause, seek,
 * title, frame snapshot and the sport (SR) overlay, whose data is fetched from the given URL.
 */
public class NetworkMediaCtrller extends VMediaController {
    private static final String TAG = "NetworkMediaCtrller";
    public boolean isSROpen;
    private String sportUrl;
    private long sportDuration;
    private boolean isCloudCollectsVideo;
    private boolean isPanoramaExpand;
    private int coverWidth, coverHeight;
    private boolean isFisheyeVideo;
    private boolean isCloudAlbumAssociate;
    private String bssid;
    private String model;
    private TextView titleText;
    private ImageView pauseBtn;

    public NetworkMediaCtrller(AbsActionbarActivity activity, AbsMediaPlayerLib mediaPlayerLib, View osdRoot) {
        super(activity, mediaPlayerLib, osdRoot, false);
    }

    @Override
    protected void initControllerViewExt() {
        titleText = mOsdRoot.findViewById(R.id.player_video_title);
        pauseBtn = mOsdRoot.findViewById(R.id.pause);
        seekTimeText = mOsdRoot.findViewById(R.id.time_current);
        totalTimeText = mOsdRoot.findViewById(R.id.time_total);
        videoSeekBar = mOsdRoot.findViewById(R.id.video_seek_bar);
        fullAdaterImg = mOsdRoot.findViewById(R.id.full_srceen_adater_img);
        snapshotButton = mOsdRoot.findViewById(R.id.menu_snapshot);
        playBackgroundImg = pauseBtn;
        for (int id : new int[]{R.id.pause, R.id.menu_snapshot, R.id.title_back}) {
            View v = mOsdRoot.findViewById(id);
            if (v != null) v.setOnClickListener(this);
        }
        updateAdapterButton();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pause) {
            playPause();
        } else if (id == R.id.menu_snapshot) {
            snapshot();
        } else if (id == R.id.title_back) {
            exitPlayer();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void updateVideoTitle(String title) {
        if (titleText != null) {
            titleText.setText(title == null ? "" : new File(title).getName());
        } else {
            super.updateVideoTitle(title);
        }
    }

    /** A wide panorama cover of w x h gets the fit-to-screen button; fisheye videos never do. */
    public void setPanoramaExpandAdapter(boolean expand, int w, int h) {
        this.isPanoramaExpand = expand;
        this.coverWidth = w;
        this.coverHeight = h;
        updateAdapterButton();
    }

    public void setFisheyeVideo(boolean fisheye) {
        this.isFisheyeVideo = fisheye;
        updateAdapterButton();
    }

    private void updateAdapterButton() {
        if (fullAdaterImg != null) {
            fullAdaterImg.setVisibility(isPanoramaExpand && !isFisheyeVideo ? View.VISIBLE : View.GONE);
        }
    }

    /** Where the sport data of this video is fetched from, and the video's length. */
    public void setDownSportPath(String sportUrl, long duration, boolean isCloudCollectsVideo) {
        this.sportUrl = sportUrl;
        this.sportDuration = duration;
        this.isCloudCollectsVideo = isCloudCollectsVideo;
    }

    /** Loads the sport data for videoPath (local data first, else from the sport URL) into mgr. */
    public void setSportHandlerMgr(SportHandlerMgr mgr, String videoPath, boolean skipCarRoad) {
        setSportHandlerMgr(mgr);
        if (mgr == null) return;
        mgr.startPlaySportVideo(videoPath, sportUrl, sportDuration, skipCarRoad, result -> {
            boolean ok = Boolean.TRUE.equals(result);
            VLog.v(TAG, "sport data for " + videoPath + " (cloud collects " + isCloudCollectsVideo + "): " + ok);
            mgr.setHasSprotData(ok && isSROpen);
            return null;
        });
    }

    public void setCloudAlbumAssociate(boolean associate, String bssid) {
        this.isCloudAlbumAssociate = associate;
        this.bssid = bssid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /** Saves the current frame into the app's pictures folder. */
    @Override
    public void snapshot() {
        if (mediaPlayerLib == null || activity == null) return;
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File out = new File(dir, "snapshot_" + System.currentTimeMillis() + ".jpg");
        boolean ok = mediaPlayerLib.snapshot(out.getAbsolutePath());
        VLog.v(TAG, "snapshot " + out + " ok:" + ok + " model:" + model + " associate:" + isCloudAlbumAssociate + " bssid:" + bssid);
        VToast.makeShort(ok ? R.string.save_complete : R.string.snapshot_failed);
    }

    /** A network video is not on this phone, so there is nothing to delete here. */
    @Override
    public void deleteVideo() {
        VLog.w(TAG, "deleteVideo: network video " + videoPath + " is not stored on the phone");
    }

    @Override
    public void reportVideo() {
        VLog.w(TAG, "reportVideo: network video " + videoPath + " has no local report");
    }
}
