/*
 * Hosts a VTrackPanelView that shows GPS track, position and time details and forwards its owner's
 * updates to it. The panel is built in onCreateView for the currently connected device with the
 * track passed to the constructor; update calls made before then are dropped, except that the
 * media controller is stored. The panel asks back through PanelCallback whether the controller is
 * in preview mode, and reports close taps, which are passed on to CloseDetailCallback.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.ui.player.VMediaController;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.vcameraclient.R;

public class PlayerSportDetailVerticalfragment extends AbsFragment {

    private static final String TAG = "PlayerSportDetailVerticalfragment";
    private VTrackPanelView panelView;
    private VMediaController mediaCtrl;
    private CloseDetailCallback closeDetailCallback;
    private GpsTrack gpsTrack;

    /**
     * Without a media controller the panel is told it is in preview mode; a close tap does nothing
     * unless a CloseDetailCallback was set.
     */
    private VTrackPanelView.PanelCallback callback = new VTrackPanelView.PanelCallback() {
        @Override
        public boolean isPreview() {
            if (mediaCtrl == null) return true;
            return mediaCtrl.isPreviewMode();
        }

        @Override
        public void onClickCloseBtn(View view) {
            if (closeDetailCallback != null){
                closeDetailCallback.callBack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        panelView = new VTrackPanelView(inflater.getContext());
        panelView.setBackgroundColor(getRes().getColor(R.color.color_black_1a1c1e));
        // The connected device is read once here, so later device changes don't reach this panel.
        panelView.setDevice(AppLib.getInstance ().devMgr.getCurConnectDev(), callback,true,true);
        panelView.refreshGpsTrack(gpsTrack);
        return panelView;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (panelView != null) {
            // Releases the panel together with the fragment.
            panelView.destroy();
        }
    }

    public void refreshGpsRmcInfo(GpsRmcInfo gpsRmcInfo){
        if (panelView == null) {
            return;
        }
        panelView.refreshGpsRmcInfo(gpsRmcInfo);
    }

    public void refreshGpsTrack(GpsTrack gpsTrack, VMediaController mediaCtrl) {
        // The controller is stored first so the callback sees it even before a panel exists; the
        // track itself is not stored and is lost in that case.
        setMediaCtrl(mediaCtrl);
        if (panelView == null) {
            return;
        }
        panelView.refreshGpsTrack(gpsTrack);
    }

    public void setCloseDetailCallback(CloseDetailCallback closeDetailCallback) {
        this.closeDetailCallback = closeDetailCallback;
    }

    public void setMediaCtrl(VMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    public void updateGpsInfo(GpsStateInfo gpsStateInfo) {
        if (panelView == null) return;
        panelView.updateGpsInfo(gpsStateInfo);
    }

    /**
     * Fragments recreated by the system use the empty constructor, leaving gpsTrack and mediaCtrl
     * null, so the panel starts without a track and reports preview mode.
     */
    @SuppressLint("ValidFragment")
    public PlayerSportDetailVerticalfragment(GpsTrack gpsTrack, VMediaController mediaCtrl) {
        this.gpsTrack = gpsTrack;
        setMediaCtrl(mediaCtrl);
    }

    public PlayerSportDetailVerticalfragment() {

    }

    public interface CloseDetailCallback{
        void callBack();
    }

    public void updateTime(long currentTime) {
        if (panelView == null) {
            return;
        }
        panelView.updateTime(currentTime);
    }
}
