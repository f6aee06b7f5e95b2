/*
 * Lists recorded motion tracks with speed, duration, mileage, title, date, location and either a
 * saved thumbnail or a small map per row, next to one activity map used to make thumbnails.
 * onCreate wires the activity map and the list, then loadResfrags reads the tracks in the
 * background, fills resfragList, starts thumbnail creation through createMapThumb and resolves
 * coordinate-only positions to addresses in updateTrackAddresses. The thumbnail draw sets
 * currentTrack, currentZoom, mapCenter and overlays, and mapStateListener reads them to save a
 * snapshot once the map settles at that zoom. Row clicks open a detail screen, share, toggle
 * enshrine or delete a track, and onActivityResult merges the returned track back into the list.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.location.model.AddressResult;
import com.bririrex.app.sdk.bz.map.MapAdapter;
import com.bririrex.app.sdk.bz.map.listener.MapStateListener;
import com.bririrex.app.sdk.bz.map.listener.SnapshotCallback;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.map.model.MapState;
import com.bririrex.app.sdk.bz.map.model.MapStyle;
import com.bririrex.app.sdk.bz.map.model.TrackBounds;
import com.bririrex.app.sdk.bz.map.utils.MapStatusUtils;
import com.bririrex.app.sdk.bz.device.manager.DeviceController;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.config.state.AppStateUtils;
import com.bririrex.app.sdk.utils.CoordConverter;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.UnitUtils;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;
import com.beltetix.filecache.ImageCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TracesActivity extends AbsActionbarActivity {
    private ActionBar actionBar;

    protected ListView trackList;
    BaseAdapter adapter;

    private VMapView mapView;
    MapAdapter mapAdapter;

    private View progressView;

    /**
     * Overlays now on the activity map. Each thumbnail draw removes these and replaces the list.
     */
    public ArrayList<Object> overlays = new ArrayList<Object>();

    /**
     * Sizes passed to the detail screen. They are set in onCreate and, if still zero, taken from
     * the list's own size in getView.
     */
    int imageCacheWidth = 0;
    int imageCacheHeight = 0;

    List<Resfrag> resfragList = new ArrayList<Resfrag>();
    private PaiyouqManager resfragManager = null;

    /**
     * Every row map adapter created by getView. Adapters are only ever added, so onDestroy can
     * release each one.
     */
    List<MapAdapter> mapAdapters = new ArrayList<MapAdapter>();

    /**
     * The last loaded result. createMapThumb does nothing while this is null or empty.
     */
    List<Resfrag> loadedResfrags;

    /**
     * Track whose thumbnail the map-state listener should save; null means no snapshot is wanted.
     */
    MotionTrack currentTrack;
    GpsPoint mapCenter;
    float currentZoom;
    /**
     * Set once createMapThumb passes its first checks, so that onResume does not start it again.
     */
    boolean mapCreated = false;
    /**
     * The listener snapshots only while this is set. Thumbnail draw failures and every snapshot
     * callback clear it.
     */
    boolean thumbPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.activity_title_drive_trace);

        setContentView(View.inflate(this, R.layout.trace_activity_list, null));
        setBackEnabled(true);

        mapView = (VMapView) this.findViewById(R.id.trace_create_map);
        mapAdapter = mapView.getAdapter();
        mapAdapter.setZoomControlsEnabled(false);
        // The listener is attached before any track is loaded, so the first thumbnail draw's map
        // move is already observed.
        mapAdapter.setMapStateListener(mapStateListener);
        mapAdapter.addOverlay(MapStyle.of(1));

        trackList = (ListView) findViewById(R.id.trace_list);
        // An empty footer of track_list_footer_height pixels adds space after the last row. As a
        // footer it is not counted by getCount.
        TextView footerView = new TextView(this);
        int footH = this.getResources().getDimensionPixelSize(R.dimen.track_list_footer_height);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                footH));
        trackList.addFooterView(footerView);
        adapter = new TraceAdapter(savedInstanceState);
        trackList.setAdapter(adapter);
        trackList.setVerticalScrollBarEnabled(false);

        progressView = findViewById(com.bririrex.beltetix.app.sdk.R.id.wait_progress);

        // Normalize the metrics to portrait: width is the shorter side
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(this);
        // For example, a 1920 x 1080 landscape report becomes width 1080 and height 1920.
        int realW = Math.min(dm.widthPixels, dm.heightPixels);
        dm.heightPixels = Math.max(dm.widthPixels, dm.heightPixels);
        dm.widthPixels = realW;
        imageCacheWidth = dm.widthPixels;
        // Height is 9/16 of the portrait width with integer division: 1080 gives 9720 / 16 = 607.
        imageCacheHeight = dm.widthPixels * 9 / 16;
        // Loading starts only after the views and sizes are set, because its result callback uses
        // adapter, progressView and the map.
        loadResfrags();
    }

    private void loadResfrags() {
        // The manager is kept for the background load, enshrine, delete and the thumbnail database
        // update.
        resfragManager = PaiyouqManager.getInstance((Context) this);
        TaskUtils.execute(new AsyncTask<Object, Object, List<Resfrag>>() {

            @Override
            protected void onPreExecute() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected List<Resfrag> doInBackground(Object... params) {
                // Runs off the main thread. The list is handed unchanged to showResfrags.
                return resfragManager.loadTrackResfrags();
            }

            @Override
            protected void onPostExecute(List<Resfrag> result) {
                showResfrags(result);
            }

            protected void showResfrags(List<Resfrag> result) {
                // If the activity finished or went inactive while loading, the list and map are
                // left alone and the progress view stays visible.
                if (isFinishing() || !isActive()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                // The adapter is invalidated before resfragList changes and notified afterwards.
                // Delete and the detail screen's result use the same order.
                adapter.notifyDataSetInvalidated();
                resfragList.clear();
                resfragList.addAll(result);
                adapter.notifyDataSetChanged();

                // loadedResfrags keeps the loaded list itself, while resfragList holds copies of
                // its references that delete and onActivityResult edit.
                loadedResfrags = result;
                // Thumbnail creation starts before the address lookup, and each runs as its own
                // task.
                createMapThumb();
                updateTrackAddresses();
            }
        });
    }

    private void updateTrackAddresses() {
        TaskUtils.execute(new AsyncTask<Object, Object, Void>() {
            // Copied on the main thread so the background loop never reads the shared list.
            List<Resfrag> resfrags = new ArrayList<Resfrag>(resfragList);

            @Override
            protected Void doInBackground(Object... params) {
                // Each track has its own try block, so one failed lookup or malformed position
                // skips only that track.
                for (int i = 0; i < resfrags.size(); i++) {
                    try {
                        Resfrag resfrag = resfrags.get(i);
                        // Positions still stored as raw coordinates are resolved to addresses
                        if (resfrag.track.startPos.contains("////")) {
                            // The first two parts of each split position are taken as the two
                            // coordinates, read with the track's gpsType. A position with fewer
                            // than two parts throws, and the error is only logged.
                            String[] start = resfrag.track.startPos.split("////");
                            String[] end = resfrag.track.endPos.split("////");
                            AddressResult startAddr = CoordConverter
                                    .queryAddress(new GpsPoint(start[0],
                                            start[1],
                                            resfrag.track.gpsType));
                            AddressResult endAddr = CoordConverter
                                    .queryAddress(new GpsPoint(end[0],
                                            end[1],
                                            resfrag.track.gpsType));
                            // Both positions are replaced and saved only when both lookups return
                            // a result, so start and end stay in the same format.
                            if (startAddr != null && endAddr != null) {
                                resfrag.track.startPos = startAddr.serialize();
                                resfrag.track.endPos = endAddr.serialize();
                                // The copied list holds the same Resfrag objects as resfragList,
                                // so the rows show the new addresses when onPostExecute refreshes
                                // the adapter.
                                PaiyouqManager.current().trackDao.updateTrack(resfrag.track);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e("TracesActivity", e.toString());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                adapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }
        });
    }

    private void createMapThumb() {
        // Nothing is drawn before tracks are loaded or while inactive; onResume retries while
        // mapCreated is false.
        if (loadedResfrags == null || loadedResfrags.isEmpty() || !isActive()) {
            return;
        }

        // currentTrack is cleared first so that a map move finishing now cannot snapshot an
        // earlier track.
        currentTrack = null;
        mapCreated = true;
        mapAdapter.moveTo(null, 3.5f, 1);
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(this.getActivityContext());
        // Width is the screen's shorter side, matching the portrait width in onCreate. Height is
        // the row map dimension.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        int height = this.getResources().getDimensionPixelSize(R.dimen.track_mapview_height);
        // mapCreated is already true at this point, so onResume does not retry after a zero size.
        if (width == 0 || height == 0) {
            return;
        }

        // The launched task gets the map size computed above, and both values are nonzero here.
        new TracesActivity$3(this, "do_create_map_thumb", width, height).launch();
    }

    private MapStateListener mapStateListener = new MapStateListener() {

        @Override
        public void onChangeStart(MapState state) {
        }

        // Once the map settles at the track's zoom, its snapshot is saved as the track thumbnail
        @Override
        public void onChangeFinish(MapState state) {
            // No snapshot is made unless a thumbnail draw has set currentTrack.
            if (currentTrack == null) {
                return;
            }
            // This is float equality with the zoom the draw computed, so a move that finishes at
            // any other zoom takes no snapshot.
            if (state.getZoom() != currentZoom) {
                return;
            }
            if (thumbPending) {
                try {
                    mapAdapter.snapshot(new SnapshotCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSnapshot(Bitmap bitmap) {
                            try {
                                if (currentTrack == null || !isActive()) {
                                    return;
                                }
                                // An existing thumbnail file is kept rather than overwritten, and
                                // the finally block still clears the flags.
                                if (!StringUtils.isEmpty(currentTrack.thumbUrl)
                                        && new File(currentTrack.thumbUrl).exists()) {
                                    return;
                                }

                                if (bitmap == null) {
                                    return;
                                }
                                // The file goes in the directory getFileDir derives from the GPS
                                // data path and is named by the track's formatted creation time.
                                String imgFile = DeviceController.getFileDir(currentTrack.gpsDataPath)
                                        + "MotionTrack_"
                                        + MapStatusUtils
                                                .formatTime(currentTrack.createTime, false)
                                        + "_thumb.JPG";
                                boolean r = FileUtils.saveBitmap(bitmap, 0, imgFile);
                                // thumbUrl is updated in memory and in the database only if the
                                // save reports success and the file exists.
                                if (r && new File(imgFile).exists()) {
                                    currentTrack.thumbUrl = imgFile;
                                    resfragManager.trackDao.updateThumbUrl(currentTrack.id, currentTrack.thumbUrl);
                                }
                            } catch (Exception e) {
                                Logger.error("TracesActivity", e);
                            } finally {
                                // After this callback, later map moves take no snapshot until
                                // currentTrack and thumbPending are set again.
                                currentTrack = null;
                                thumbPending = false;
                            }
                        }
                    });
                } catch (Exception e) {
                    // If snapshot itself throws, the same flags are cleared as in the callback's
                    // finally block.
                    Logger.error("TracesActivity", e);
                    currentTrack = null;
                    thumbPending = false;
                }
            }
        }

        @Override
        public void onChange(MapState state) {
        }
    };


    /**
     * Rows are backed by resfragList; the footer added in onCreate is outside the adapter.
     */
    public class TraceAdapter extends BaseAdapter {
        public TraceAdapter(Bundle savedInstanceState) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row builds its holder, row map and click targets once. Recycled rows get them
            // back from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(getBaseContext(), R.layout.track_listview_content_item,
                        null);
                holder.avgRateText = (TextView) convertView.findViewById(R.id.avg_rate_text);
                holder.avgRateUnitText = (TextView) convertView
                        .findViewById(R.id.avg_rate_unit_text);
                holder.totalRunText = (TextView) convertView.findViewById(R.id.total_run_text);
                holder.totalOdographText = (TextView) convertView
                        .findViewById(R.id.total_odograph_text);
                holder.totalOdographUnitText = (TextView) convertView
                        .findViewById(R.id.total_odograph_unit_text);
                holder.trackTitle = (EmojiconTextView) convertView
                        .findViewById(R.id.track_title);
                holder.createDateText = (TextView) convertView
                        .findViewById(R.id.track_create_date);
                holder.trackLocView = convertView.findViewById(R.id.track_loc);
                holder.createLocText = (TextView) convertView
                        .findViewById(R.id.create_loc);

                holder.trackImage = (ImageView) convertView.findViewById(R.id.track_img);

                holder.mapAdapter = ((VMapView) convertView.findViewById(R.id.map_view))
                        .getAdapter();
                holder.mapContainer = holder.mapAdapter.getMapView();
                // The row map only displays: gestures, zoom controls and my-location are off.
                holder.mapAdapter.setGesturesEnabled(false);
                holder.mapAdapter.setZoomControlsEnabled(false);
                holder.mapAdapter.setMyLocationEnabled(false);
                holder.mapAdapter.addOverlay(MapStyle.of(1));
                // Each new row map is recorded so onDestroy can release it.
                mapAdapters.add(holder.mapAdapter);

                holder.enshrineImage = (ImageView) convertView.findViewById(R.id.enshrine_img);
                View enshrine = convertView.findViewById(R.id.enshrine_area);
                enshrine.setOnClickListener(itemClickListener);
                // Each click target carries the holder, so the listener can read holder.position.
                enshrine.setTag(holder);
                View share = convertView.findViewById(R.id.share_area);
                share.setOnClickListener(itemClickListener);
                share.setTag(holder);
                View delete = convertView.findViewById(R.id.delete_area);
                delete.setOnClickListener(itemClickListener);
                delete.setTag(holder);
                // The row itself uses the same listener, and its clicks reach only the root case
                // of the switch.
                convertView.setOnClickListener(itemClickListener);

                holder.mapAdapter.onResume();
                holder.mapAdapter.onLowMemory();

                convertView.setTag(holder);
                // With sharing disabled, the share area and its divider are hidden when the row is
                // built, and recycled rows keep that state.
                if (!AppStateUtils.isShareEnabled(null)) {
                    convertView.findViewById(R.id.share_area).setVisibility(View.GONE);
                    convertView.findViewById(R.id.enshrine_share_divider_line).setVisibility(
                            View.GONE);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // If the sizes from onCreate are still zero, the list's own size is used.
            if (imageCacheWidth == 0 || imageCacheHeight == 0) {
                imageCacheWidth = parent.getWidth();
                imageCacheHeight = parent.getHeight();
            }

            // Position and track are refreshed on every bind, and the tasks below compare against
            // holder.track to tell whether the row was recycled.
            holder.position = position;

            final Resfrag resfrag = (Resfrag) getItem(position);
            final MotionTrack track = resfrag.track;
            holder.track = track;
            holder.avgRateText.setText(MapStatusUtils.formatSpeed(track.avgSpeed));
            holder.avgRateUnitText.setText(UnitUtils.getSpeedUnit());
            // The 1000L keeps the product in long arithmetic, so a large totalTime does not
            // overflow int.
            holder.totalRunText.setText(TimeUtils.formatDuration(track.totalTime * 1000L));
            holder.totalOdographText
                    .setText(MapStatusUtils.formatMileage(track.totalMileage));
            holder.totalOdographUnitText.setText(UnitUtils.getDistanceUnit());

            String trackName = resfrag.title;
            // A title that is empty or only equals startPos is replaced by a readable form of
            // startPos: formatted coordinates if it holds the separator, otherwise an
            // AddressResult's text. If parsing fails, trackName stays as the raw startPos text.
            if (StringUtils.isEmpty(resfrag.title) || resfrag.title.equals(resfrag.track.startPos)) {
                try {
                    trackName = "" + resfrag.track.startPos;
                    if (trackName.contains("////")) {
                        String[] addr = trackName.split("////");
                        trackName = MapStatusUtils.formatCoordinates(addr[0], addr[1]);
                    } else {
                        AddressResult addr = new AddressResult(trackName);
                        trackName = addr.getAddressText();
                    }
                } catch (Exception e) {
                }
            }
            holder.trackTitle.setString(trackName);
            holder.createDateText.setText(TimeUtils
                    .formatDate(getBaseContext(), resfrag.commitDate));
            // INVISIBLE rather than GONE keeps the location line's space, so the row height does
            // not change.
            if (StringUtils.isEmpty(resfrag.location)) {
                holder.trackLocView.setVisibility(View.INVISIBLE);
            } else {
                holder.createLocText.setText(resfrag.location);
                holder.trackLocView.setVisibility(View.VISIBLE);
            }

            if (resfrag.enshrineCount > 0) {
                holder.enshrineImage.setImageResource(R.drawable.res_enshrine_on_btn);
            } else {
                holder.enshrineImage.setImageResource(R.drawable.res_enshrine_off_btn);
            }

            // With no thumbnail file, the row map is shown and the track is drawn on it. Otherwise
            // the saved image is decoded and the map is hidden.
            if (StringUtils.isEmpty(track.thumbUrl) || !new File(track.thumbUrl).exists()) {
                holder.trackImage.setVisibility(View.GONE);
                holder.mapContainer.setVisibility(View.VISIBLE);

                TaskUtils.execute(new AsyncTask<Object, Object, List<?>>() {
                    // Track, container and map adapter are captured at bind time, so the result is
                    // drawn on the map of the row that asked for it, and only while that row still
                    // shows this track.
                    MotionTrack track = holder.track;

                    View mapContainer = holder.mapContainer;
                    MapAdapter mapAdapter = holder.mapAdapter;

                    @Override
                    protected List<?> doInBackground(Object... params) {
                        try {
                            if (!StringUtils.isEmpty(track.gpsDataPath)) {
                                List<GpsPoint> gpsPoints = MapStatusUtils
                                        .readGpsPoints(new File(track.gpsDataPath));
                                if (gpsPoints == null || gpsPoints.size() < 2) {
                                    return null;
                                }
                                // Bounds are stored on the track, and onPostExecute reads them
                                // back for center and zoom.
                                track.bounds = new TrackBounds();
                                // This uses the same cap as the thumbnail draw: a track keeps at
                                // most its first 9999 points.
                                if (gpsPoints.size() >= 10000) {
                                    gpsPoints = gpsPoints.subList(0, 9999);
                                }
                                for (GpsPoint point : gpsPoints) {
                                    track.bounds.include(point);
                                }
                                List<?> allPoints = SdkConfig.useGoogleMap ? MapStatusUtils
                                        .toGoogleLatLngs(gpsPoints) : MapStatusUtils.toBaiduLatLngs(gpsPoints);
                                return allPoints;
                            }
                        } catch (Exception e) {
                            Logger.error("TracesActivity", e);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(List<?> result) {
                        // Skip if the row has been recycled for another track meanwhile
                        if (result == null || !track.equals(holder.track)) {
                            return;
                        }
                        try {
                            View startShow = View.inflate(getActivityContext(), R.layout.track_marker_pup, null);
                            startShow.setBackgroundResource(R.drawable.track_marker_start);
                            View endShow = View.inflate(getActivityContext(), R.layout.track_marker_pup, null);
                            endShow.setBackgroundResource(R.drawable.track_marker_end);
                            Object trackPoly = null;
                            Object startMarker = null;
                            Object endMarker = null;
                            if (SdkConfig.useGoogleMap) {
                                LatLng start = (LatLng) result.get(0);
                                LatLng end = (LatLng) result.get(result.size() - 1);
                                PolylineOptions po = new PolylineOptions().width(6).color(MapStyle.trackColor())
                                        .addAll((List<LatLng>) result).visible(true);
                                // Google descriptors need a bitmap rendered from the marker view,
                                // while the Baidu branch builds its descriptor from the view
                                // directly.
                                BitmapDescriptor startIcon = BitmapDescriptorFactory
                                        .fromBitmap(MapStatusUtils
                                                .viewToBitmap(startShow));
                                MarkerOptions sp = new MarkerOptions()
                                        .position(start).icon(startIcon).visible(true);
                                BitmapDescriptor endIcon = BitmapDescriptorFactory
                                        .fromBitmap(MapStatusUtils
                                                .viewToBitmap(endShow));
                                MarkerOptions ep = new MarkerOptions()
                                        .position(end).icon(endIcon).visible(true);

                                trackPoly = po;
                                startMarker = sp;
                                endMarker = ep;
                            } else {
                                com.baidu.mapapi.model.LatLng start = (com.baidu.mapapi.model.LatLng) result
                                        .get(0);
                                com.baidu.mapapi.model.LatLng end = (com.baidu.mapapi.model.LatLng) result
                                        .get(result.size() - 1);
                                com.baidu.mapapi.map.PolylineOptions po = new com.baidu.mapapi.map.PolylineOptions()
                                        .width(6).color(MapStyle.trackColor())
                                        .points((List<com.baidu.mapapi.model.LatLng>) result)
                                        .visible(true);
                                com.baidu.mapapi.map.BitmapDescriptor startIcon = com.baidu.mapapi.map.BitmapDescriptorFactory
                                        .fromView(startShow);
                                com.baidu.mapapi.map.MarkerOptions sp = new com.baidu.mapapi.map.MarkerOptions()
                                        .position(start).icon(startIcon).visible(true);
                                com.baidu.mapapi.map.BitmapDescriptor endIcon = com.baidu.mapapi.map.BitmapDescriptorFactory
                                        .fromView(endShow);
                                com.baidu.mapapi.map.MarkerOptions ep = new com.baidu.mapapi.map.MarkerOptions()
                                        .position(end).icon(endIcon).visible(true);

                                trackPoly = po;
                                startMarker = sp;
                                endMarker = ep;
                            }
                            // The row map is recycled between tracks, so overlays left from
                            // the row's previous track and earlier draws of this track are
                            // removed first.
                            if (holder.overlays != null && holder.overlays != track.overlays) {
                                for (Object o : holder.overlays) {
                                    mapAdapter.removeOverlay(o);
                                }
                            }
                            if (track.overlays != null) {
                                for (Object o : track.overlays) {
                                    mapAdapter.removeOverlay(o);
                                }
                            }
                            track.overlays = new ArrayList<Object>();
                            track.overlays.add(mapAdapter.addOverlay(trackPoly));
                            track.overlays.add(mapAdapter.addOverlay(startMarker));
                            track.overlays.add(mapAdapter.addOverlay(endMarker));
                            track.overlays.add(mapAdapter.addOverlay(MapStyle.of(1)));
                            // The holder shares the track's list, so the next bind of a different
                            // track on this row removes these overlays.
                            holder.overlays = track.overlays;
                            GpsPoint m = track.bounds.getCenter();
                            // calcZoom fits the bounds into the container's pixel size.
                            float f = track.bounds.calcZoom(mapContainer.getWidth(), mapContainer.getHeight(), track.bounds);
                            // A container that is not yet laid out reports width 0, so the
                            // screen's shorter side and the row map dimension are used instead.
                            if (mapContainer.getWidth() == 0) {
                                DisplayMetrics dm = DisplayUtils.getDisplayMetrics(getActivityContext());
                                int width = Math.min(dm.widthPixels, dm.heightPixels);
                                int height = getResources().getDimensionPixelSize(
                                        R.dimen.track_mapview_height);
                                f = track.bounds.calcZoom(width, height, track.bounds);
                            }

                            mapAdapter.moveTo(m, f, 1);
                        } catch (Exception e) {
                            Logger.error("TracesActivity", e);
                        }
                    }
                });

            } else {
                holder.trackImage.setVisibility(View.VISIBLE);
                holder.mapContainer.setVisibility(View.GONE);

                TaskUtils.execute(new AsyncTask<Object, Object, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(Object... params) {
                        Bitmap trackThumb = null;
                        try {
                            // Decoding runs off the main thread. On OutOfMemoryError it runs gc,
                            // clears the image memory cache and returns null.
                            trackThumb = BitmapFactory.decodeFile(track.thumbUrl);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            ImageCacheManager.getInstance().clearMemoryCache();
                        }
                        return trackThumb;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        setBitmap(result);
                    }

                    protected void setBitmap(Bitmap result) {
                        // A null bitmap keeps whatever the recycled ImageView already shows.
                        // A row recycled for another track meanwhile is left alone.
                        if (result != null && track.equals(holder.track)) {
                            holder.trackImage.setImageBitmap(result);
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return resfragList.size();
        }

        @Override
        public Object getItem(int position) {
            return resfragList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift after a delete.
            return position;
        }
    }

    static class ViewHolder {
        public TextView avgRateText;
        public TextView avgRateUnitText;
        public TextView totalRunText;
        public TextView totalOdographText;
        public TextView totalOdographUnitText;
        public TextView createDateText;

        public EmojiconTextView trackTitle;

        public View trackLocView;
        public TextView createLocText;

        public ImageView trackImage;

        public int position;
        public MotionTrack track;
        public ImageView enshrineImage;

        public View mapContainer;
        public MapAdapter mapAdapter;
        public List<Object> overlays;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by the clicked view's id; every target set up in getView carries its
            // row's holder as tag.
            switch (v.getId()) {
                case R.id.root: {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // holder.position is the row's position at its last bind, and it indexes
                    // resfragList.
                    Resfrag resfrag = resfragList.get(holder.position);
                    Intent intent = new Intent(getBaseContext(), OnroadDetailActivityVideo.class);
                    intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                    // Request code 5 is matched in onActivityResult to merge the edited track
                    // back.
                    intent.putExtra("extra_show_mode", 2);
                    intent.putExtra("extra_image_cache_width", imageCacheWidth);
                    intent.putExtra("extra_image_cache_height", imageCacheHeight);

                    // SINGLE_TOP reuses the detail activity if it is already on top of the stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 5);
                    break;
                }
                case R.id.share_area: {
                    final ViewHolder holder = (ViewHolder) v.getTag();
                    ShareHelper.checkBeforeShare(TracesActivity.this, new CarCheckHelper.CarCheckCallback() {
                        @Override
                        public void onChecked(boolean pass) {
                            // The resfrag is looked up when the check calls back, at the holder's
                            // position at that moment.
                            Resfrag res = resfragList.get(holder.position);
                            Intent intent = new Intent(TracesActivity.this, ShareEditActivity.class);
                            intent.putExtra("extra_resfrag", (Parcelable) res);
                            TracesActivity.this.startActivity(intent);
                            Logger.info("TracesActivity", "start to edit resfragment." + res.title);
                        }
                    });
                    break;
                }
                case R.id.enshrine_area: {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    Resfrag rf = resfragList.get(holder.position);
                    // The new value is the opposite of the current one. The icon and enshrineByMe
                    // then follow what isEnshrine() reports after setEnshrine.
                    resfragManager.setEnshrine(rf, !rf.isEnshrine());
                    if (rf.isEnshrine()) {
                        rf.enshrineByMe = true;
                        holder.enshrineImage.setImageResource(R.drawable.res_enshrine_on_btn);
                    } else {
                        rf.enshrineByMe = false;
                        holder.enshrineImage.setImageResource(R.drawable.res_enshrine_off_btn);
                    }
                    break;
                }
                case R.id.delete_area: {
                    final ConfirmDialog dialog = DialogFactory.createConfirmDialog(
                            TracesActivity.this,
                            getString(R.string.album_con_confirm_delete_file));
                    final ViewHolder holder = (ViewHolder) v.getTag();
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // Storage and list are changed only after the user confirms, and the
                            // activity finishes once the last track is gone.
                            adapter.notifyDataSetInvalidated();
                            resfragManager.delete(resfragList.get(holder.position));
                            // remove(int) removes by index because holder.position is an int.
                            resfragList.remove(holder.position);
                            if (resfragList.isEmpty()) {
                                finish();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog.outsideCancelable = true;
                    dialog.show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the activity map is paused here; row maps are resumed when created and released in
        // onDestroy.
        mapAdapter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapAdapter.onResume();
        // Retries thumbnail creation if an earlier call found no data or an inactive activity.
        if (!mapCreated) {
            createMapThumb();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapAdapter.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapAdapter.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves the list unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 5: {
                if (data != null) {
                    adapter.notifyDataSetInvalidated();
                    Resfrag resp = data.getParcelableExtra("extra_resfrag");
                    // indexOf depends on Resfrag equality. The returned parcel replaces the
                    // matching entry in place, or is only removed if it comes back marked deleted;
                    // an unmatched item changes nothing.
                    int index = resfragList.indexOf(resp);
                    if (index >= 0) {
                        resfragList.remove(index);
                        if (!resp.isDeleted) {
                            resfragList.add(index, resp);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each row map is destroyed, and a failure in one does not stop the rest. The activity map
        // is destroyed next, and mapAdapters is dropped.
        for (MapAdapter vMapView : mapAdapters) {
            try {
                vMapView.onDestroy();
            } catch (Exception e) {
            }
        }
        try {
            mapAdapter.onDestroy();
        } catch (Exception e) {
        }
        mapAdapters = null;

    }

}
