/*
 * Plays one local video, named by the VIDEO_PATH intent extra, in a preview screen whose action
 * button is relabeled as share and opens the admin share route for that path. onCreate sets this
 * activity as the listener for both PlaySurfaceView and SelectVideoPreviewOsdController, then
 * starts playback from position 0. onResume and onStop resume and stop playback, and onDestroy
 * releases the player and the OSD's event handler. The playback callbacks and the OSD pause button
 * keep the OSD's play/pause icon in line with the player state.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.util.ActivityCollector;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.osdcontroller.SelectVideoPreviewOsdController;
import com.bririrex.vcameraclient.R;

public class SelectVideoAdminPreviewActivity extends AbsActionbarActivity implements PlaySurfaceView.OnPlayStateListener, SelectVideoPreviewOsdController.OnOsdControlListener {

    private PlaySurfaceView playSurfaceView;
    private SelectVideoPreviewOsdController osdController;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_video_preview);
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));
        ActivityCollector.addActivity(this);
        View rlPreViewContainer = findViewById(R.id.rl_select_video_preview_osd_root);
        TextView tvTitle = findViewById(R.id.tv_select_video_preview_title);
        View btnExtract = findViewById(R.id.tv_extract_music_from_video);
        ImageView btnBack = findViewById(R.id.btn_select_video_preview_back);
        // The layout's extract button is reused as the share button, so its text is replaced here.
        TextView tvExtract = (TextView) btnExtract;
        tvExtract.setText(R.string.comm_btn_share);
        playSurfaceView = findViewById(R.id.psf_select_video_preview);
        AbsMediaPlayerLib mediaPlayer = playSurfaceView.getMediaPlayer();
        osdController = new SelectVideoPreviewOsdController(mediaPlayer, rlPreViewContainer);
        Intent intent = getIntent();
        if (intent != null) {
            String videoPath = intent.getStringExtra(StartActivityHelper.VIDEO_PATH);
            String mediaPureName = LocalMediaUtils.getMediaPureName(videoPath);
            tvTitle.setText(mediaPureName);
            // Playback runs once without looping and uses hardware decoding, and the OSD stays
            // visible because hiding is switched off.
            playSurfaceView.setPlayLoop(false);
            playSurfaceView.setHwDecodeMode(true);
            playSurfaceView.setPauseVisible(false);
            playSurfaceView.setOnPlayStateListener(this);
            osdController.setOnOsdControlListener(this);
            osdController.setSupportHideOsd(false);
            playSurfaceView.playVideo(videoPath, 0, null);
            Context context = getContext();
            // The context is captured once during creation; if it is null, the share click does
            // nothing.
            btnExtract.setOnClickListener((button) -> {
                if (context != null) {
                    StartActivityHelper.routeToAdminShare(context, videoPath);
                }
            });
        }
        btnBack.setOnClickListener((button) -> finish());
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes on every return to the foreground, pairing with stop in onStop.
        playSurfaceView.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playSurfaceView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player first, then unregisters the OSD handler and leaves the collector.
        playSurfaceView.destory();
        osdController.unregisterEventHandler();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onPlayPauseVideo() {
        AbsMediaPlayerLib mediaPlayer = playSurfaceView.getMediaPlayer();
        if (mediaPlayer != null) {
            // Toggles by the player's current state and shows the icon for the opposite action:
            // pausing shows the play icon, and playing shows the pause icon.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_play);
            } else {
                mediaPlayer.play();
                osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_pause);
            }
        }
    }

    @Override
    public void onPlaying(AbsMediaPlayerLib player) {
        osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_pause);
    }

    @Override
    public void onPlayPause(AbsMediaPlayerLib player) {
        osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_play);
    }

    @Override
    public void onPlayEnd(AbsMediaPlayerLib player) {
        osdController.updatePauseButton(R.drawable.hicar_player_sel_slide_play);
        // At the end of the video the icon returns to play and the OSD progress is reset.
        osdController.resetProgress();
    }

}
