package com.bririrex.app.ui.player;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import org.videolan.libvlc.EventHandler;

import java.util.Locale;

/**
 * Base of the player control bars: shows and hides the OSD, plays/pauses, follows the player's
 * position on the seek bar and seeks where the bar is dragged. Subclasses add their own views in
 * initControllerViewExt and their own messages in handleExtraMessage.
 */
public abstract class VMediaController extends MediaController implements View.OnClickListener {
    private static final String TAG = "VMediaController";
    /** Refreshes the bar and the play state while the controller lives. */
    protected static final int MSG_REFRESH = 1;
    /** Hides the OSD after it was shown untouched for HIDE_DELAY ms. */
    protected static final int MSG_HIDE = 3;
    private static final int REFRESH_INTERVAL = 500;
    private static final int HIDE_DELAY = 5000;

    protected AbsActionbarActivity activity;
    protected AbsMediaPlayerLib mediaPlayerLib;
    public View mOsdRoot;
    protected boolean isPreview;
    public String videoPath;
    protected LocalPlayerFragment localPlayerFragment;
    protected PlayerFrameLayout playerFrameLayout;
    protected SportHandlerMgr sportHandlerMgr;
    protected BottomDialog bottomDialog;
    protected SeekBar timeSeekBar;
    protected SeekBar videoSeekBar;
    protected TextView seekTimeText;
    protected TextView totalTimeText;
    protected ImageView playBackgroundImg;
    protected View fullAdaterImg;
    protected View snapshotButton;
    protected boolean isSeeking;
    /** Play type of the current file (AbsMediaPlayerLib.play_type_*), set by the screen that plays it. */
    public int playType;
    protected boolean isAddSportOverlay;
    protected boolean isShowing;
    private AbsMediaPlayerLib.PLAYER_STATUS lastStatus;
    private boolean preferRawFileUrlOnce;

    protected final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                refreshPlayState();
                sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL);
            } else if (msg.what == MSG_HIDE) {
                if (isSupportHide()) hide(true);
            } else {
                handleExtraMessage(msg);
            }
        }
    };

    public VMediaController(AbsActionbarActivity activity, AbsMediaPlayerLib mediaPlayerLib, View osdRoot, boolean isPreview) {
        this.activity = activity;
        this.mediaPlayerLib = mediaPlayerLib;
        this.mOsdRoot = osdRoot;
        this.isPreview = isPreview;
    }

    /** Finds the shared views, lets the subclass add its own, then starts following the player. */
    public void init() {
        timeSeekBar = mOsdRoot.findViewById(R.id.timeseek_bar);
        if (timeSeekBar != null) {
            timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) setTimeText(seekTimeText, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeeking = true;
                    messageHandler.removeMessages(MSG_HIDE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeeking = false;
                    seekToProgress(seekBar.getProgress());
                    show();
                }
            });
        }
        initControllerViewExt();
        messageHandler.sendEmptyMessage(MSG_REFRESH);
    }

    protected abstract void initControllerViewExt();

    /** Plays path with the player; playType says where it comes from (1 network, 2 local file). */
    public void setMediaPath(String path, int playType) {
        this.videoPath = path;
        this.playType = playType;
        if (preferRawFileUrlOnce) {
            VLog.v(TAG, "setMediaPath: raw file url " + path);
            preferRawFileUrlOnce = false;
        }
        if (mediaPlayerLib == null) return;
        try {
            mediaPlayerLib.setMediaPath(path, playType);
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
        }
        show();
    }

    /** As setMediaPath, with cacheMs of network buffering first. */
    public void setMediaPath(String path, int playType, int cacheMs) {
        if (mediaPlayerLib != null) mediaPlayerLib.setNetworkCache(cacheMs);
        setMediaPath(path, playType);
    }

    /** The next setMediaPath plays the file's own URL instead of a proxied one. */
    public void setPreferRawFileUrlOnce() {
        preferRawFileUrlOnce = true;
    }

    public void seek(int millisecond) {
        seekToProgress(millisecond);
        refreshControlBar(false);
    }

    /** A page that is not seen stops following the player and hides its OSD. */
    public void setUserVisibleHint(boolean isShow) {
        messageHandler.removeMessages(MSG_REFRESH);
        if (isShow) {
            messageHandler.sendEmptyMessage(MSG_REFRESH);
        } else {
            hide(false);
        }
    }

    protected void handleExtraMessage(Message message) {
        VLog.v(TAG, "unhandled message " + message.what);
    }

    public void setPlayerFrameLayout(PlayerFrameLayout layout) {
        this.playerFrameLayout = layout;
    }

    public void setSportHandlerMgr(SportHandlerMgr mgr) {
        this.sportHandlerMgr = mgr;
    }

    public AbsMediaPlayerLib getMediaPlayerLib() {
        return mediaPlayerLib;
    }

    public void updateMediaPlayerLib(AbsMediaPlayerLib lib) {
        this.mediaPlayerLib = lib;
        lastStatus = null;
    }

    public boolean isPreviewMode() {
        return isPreview;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /** The OSD may hide itself unless the user is dragging the bar. */
    public boolean isSupportHide() {
        return !isSeeking;
    }

    protected boolean isFullAdapterHidden() {
        return fullAdaterImg == null || fullAdaterImg.getVisibility() != View.VISIBLE;
    }

    protected boolean isNeedSurfaceBottom() {
        return mediaPlayerLib != null && mediaPlayerLib.isShowSurfaceViewBottom();
    }

    public void show() {
        showPre();
        setOsdMenuVisible(true);
        isShowing = true;
        notifyOsdShowSwitch(true);
        showPost();
        messageHandler.removeMessages(MSG_HIDE);
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY);
    }

    public void showPre() {
        refreshControlBar(false);
    }

    public void showPost() {
        VLog.v(TAG, "osd shown");
    }

    public void hide(boolean isAnim) {
        hidePre(isAnim);
        setOsdMenuVisible(false);
        isShowing = false;
        notifyOsdShowSwitch(false);
        messageHandler.removeMessages(MSG_HIDE);
    }

    public void hidePre(boolean fadeout) {
        if (fadeout && mOsdRoot != null) {
            mOsdRoot.animate().cancel();
        }
    }

    public void setOsdMenuVisible(boolean visible) {
        if (mOsdRoot != null) mOsdRoot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLandscapeOrVertical(boolean landscape) {
        refreshControlBar(false);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        setLandscapeOrVertical(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void onFrameSurfaceSizeChanged() {
        refreshControlBar(false);
    }

    public void updateVideoTitle(String title) {
        if (activity != null) activity.setTitle(title);
    }

    /** The play button plays or pauses; any other control shows the OSD. */
    @Override
    public void onClick(View view) {
        if (view == playBackgroundImg) {
            playPause();
        } else {
            show();
        }
    }

    /** Runs a click as if the view was tapped; callBack hears the view that was handled. */
    public void onPerformClick(View view, VCallBack callBack) {
        onClick(view);
        if (callBack != null) callBack.callBack(view);
    }

    public void playPause() {
        if (mediaPlayerLib == null) return;
        if (mediaPlayerLib.isPlaying()) {
            mediaPlayerLib.pause();
        } else {
            mediaPlayerLib.play();
        }
        refreshPlayState();
        show();
    }

    protected void seekToProgress(int progress) {
        if (mediaPlayerLib != null) mediaPlayerLib.seekTo(progress);
    }

    /** Puts the player's position and length on the bar and the time texts. */
    public void refreshControlBar(boolean isPreload) {
        if (mediaPlayerLib == null || isSeeking) return;
        long total = mediaPlayerLib.getTotalTime();
        long cur = mediaPlayerLib.getCurTime();
        if (timeSeekBar != null && total > 0) {
            timeSeekBar.setMax((int) total);
            timeSeekBar.setProgress((int) cur);
        }
        setTimeText(seekTimeText, cur);
        setTimeText(totalTimeText, total);
    }

    private void refreshPlayState() {
        if (mediaPlayerLib == null) return;
        AbsMediaPlayerLib.PLAYER_STATUS status = mediaPlayerLib.getStatus();
        if (status != lastStatus) {
            lastStatus = status;
            onPlayStatusChanged(status);
        }
        if (isShowing) refreshControlBar(false);
    }

    protected void onPlayStatusChanged(AbsMediaPlayerLib.PLAYER_STATUS status) {
        if (playBackgroundImg == null) return;
        playBackgroundImg.setBackgroundResource(status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING
                ? getPlayingBackgroundRes() : getPausedBackgroundRes());
    }

    protected int getPauseIconRes() {
        return R.drawable.player_sel_pause;
    }

    protected int getPlayIconRes() {
        return R.drawable.player_sel_play;
    }

    protected int getPlayingBackgroundRes() {
        return getPauseIconRes();
    }

    protected int getPausedBackgroundRes() {
        return getPlayIconRes();
    }

    /** Shows ms as m:ss, or h:mm:ss from one hour on. */
    protected void setTimeText(TextView textView, long ms) {
        if (textView == null) return;
        long s = Math.max(0, ms) / 1000;
        textView.setText(s >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }

    public abstract void snapshot();

    public abstract void deleteVideo();

    public abstract void reportVideo();

    /** The base plays no stream through a local proxy, so there is nothing to save; callers then download directly. */
    public boolean saveProxyFile() {
        return false;
    }

    public void cancelSaveProxyFile() {
        VLog.v(TAG, "cancelSaveProxyFile: no proxy save running");
    }

    public void exitPlayer() {
        if (activity != null) activity.finish();
    }

    /** Player events (org.videolan EventHandler) reach handleExtraMessage through messageHandler. */
    public void registPalyerEventHandler(EventHandler eventHandler) {
        if (eventHandler != null) eventHandler.addHandler(messageHandler);
    }

    public void removePalyerEventHandler(EventHandler eventHandler) {
        if (eventHandler != null) eventHandler.removeHandler(messageHandler);
    }

    public void destroy() {
        messageHandler.removeCallbacksAndMessages(null);
        if (bottomDialog != null) bottomDialog.dismiss();
    }
}
