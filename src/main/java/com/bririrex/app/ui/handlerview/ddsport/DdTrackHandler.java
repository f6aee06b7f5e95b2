/*
 * Handler view that overlays a track line view and a location marker view. setCustomStyle places
 * both in one frame, parsed from a WTrackInfo and scaled to the screen, then styles them. Track
 * data goes only to the track view. Location updates, whether from a GPS fix or from external
 * coordinates, go only to the marker.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.bz.ddsport.model.WTrackInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.widget.ddsport.DDVTrackMark;
import com.bririrex.app.ui.widget.ddsport.DDVTrackView;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class DdTrackHandler extends AbsHandlerView {
    private Context mContext;
    private View rootView;
    private DDVTrackView trackView;
    private DDVTrackMark markerView;

    public DdTrackHandler(Context context) {
        super(context);
        this.mContext = context;
        intiView();
    }

    private void intiView() {
        inflate(mContext, R.layout.ddsport_track_line_layout, this);
        rootView = findViewById(R.id.root_view);
        trackView = (DDVTrackView) findViewById(R.id.track_view);
        markerView = (DDVTrackMark) findViewById(R.id.marker_view);
        // The marker gets its reference to the track view once, here, so every later style or
        // location call reaches a marker that is already linked.
        markerView.setTrackView(trackView);
    }

    @Override
    public void refreshUI() {

    }


    public void setCustomStyle(WTrackInfo trackInfo) {
        RelativeLayout.LayoutParams trackParmas = (RelativeLayout.LayoutParams) trackView.getLayoutParams();
        RelativeLayout.LayoutParams markrParmas = (RelativeLayout.LayoutParams) markerView.getLayoutParams();
        // The frame parts are left, top, width and height. For example, 10, 20, 200, 100 with both
        // scales at 1.5 give margins 15 and 30 and a size of 300 by 150. Missing or non-integer
        // parts throw.
        String[] strings = trackInfo.getCommSplite(trackInfo.curveFrame);
        int left = Integer.valueOf(strings[0]);
        int top = Integer.valueOf(strings[1]);
        int width = Integer.valueOf(strings[2]);
        int height = Integer.valueOf(strings[3]);
        trackParmas.leftMargin = (int) (left * trackInfo.screenScaleX);
        trackParmas.topMargin = (int) (top * trackInfo.screenScaleY);
        trackParmas.width = (int) (width * trackInfo.screenScaleX);
        trackParmas.height = (int) (height * trackInfo.screenScaleY);
        markrParmas.leftMargin = (int) (left * trackInfo.screenScaleX);
        markrParmas.topMargin = (int) (top * trackInfo.screenScaleY);
        markrParmas.width = (int) (width * trackInfo.screenScaleX);
        markrParmas.height = (int) (height * trackInfo.screenScaleY);
        // Each view gets its new bounds before its style is applied.
        trackView.setLayoutParams(trackParmas);
        trackView.setCustomStyle(trackInfo);
        markerView.setLayoutParams(markrParmas);
        markerView.setCustomStyle(trackInfo);
    }

    /**
     * Only the marker moves; the drawn track is left unchanged.
     */
    public void updateLocation(GpsRmcInfo gpsRmcInfo) {
        markerView.updateLocation(gpsRmcInfo);
    }


    /**
     * 更新轨迹数据
     *
     * @param isReset 是否重置
     */
    public void updateTrack(List<GpsRmcInfo> infos, boolean isReset) {
        trackView.updateTrack(infos, isReset);
    }

    /**
     * 外部回传经纬度
     */
    public void updateLocation(VLatLng latLng) {
        // Overload for coordinates supplied from outside rather than from a GPS record; it also
        // goes only to the marker.
        markerView.updateLocation(latLng);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
