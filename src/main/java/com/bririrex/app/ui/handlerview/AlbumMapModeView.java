/*
 * Shows geotagged album images as thumbnail markers on a map. The Bundle constructor sets up the
 * map controller and a VMarkerMergeMgr. Once the map reports it has loaded, refreshUI reads a
 * capped number of GPS images off the main thread, binds each to a VLatLng, and hands the list to
 * the merge manager. The merge manager gets marker views from markerAdapter and passes clicks back
 * to it. A single-image marker opens the full-screen pager, while a merged marker fills the
 * horizontal strip, whose rows open the pager at their own position. Lifecycle calls are forwarded
 * to the map controller.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.handler.AlbumMapModeHandler;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.VMarkerMergeMgr;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.modle.VMarkerInfo;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.widget.VHorizontalListView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相册地图模式，在地图上显示带位置信息的照片
 */
public class AlbumMapModeView extends AbsHandlerView {
    public static final  String TAG      = "AlbumMapModeView";

    /**
     * Cap on how many GPS images refreshUI asks for, used only when GlobalConfig.IS_GOOGLE_MAP is
     * false; otherwise 100 is requested.
     */
    private static final int    MAX_SIZE = 200;

    private LocalResService     resMgr;
    private AlbumMapModeHandler resHandler;

    private AbsMapAdapter       mapCtrl;
    private View                mapView;
    /**
     * Current map points. The background task in refreshUI replaces the whole list, and its
     * onPostExecute reads it back on the main thread.
     */
    private List<VLatLng>       points   = new ArrayList<>();
    /**
     * Handler that holds this view weakly. onDestroy destroys it, and each marker thumbnail posts
     * a delayed runnable on it after loading.
     */
    public WeakHandler<AlbumMapModeView> uiHandler = new WeakHandler<AlbumMapModeView>(this) {};
    private Context             context;
    /**带标注合并的marker功能*/
    private VMarkerMergeMgr     vmmMgr;
    private BitmapFactory.Options options;

    // 可水平滚动的列表
    private VHorizontalListView vListView;
    private View                vListViewLayout;
    private mListAdapter        listAdapter;

    /**
     * Inflation constructor. It sets up only the layout and the horizontal strip; the map, the
     * merge manager and the listeners are wired by init, which the Bundle constructor calls.
     */
    public AlbumMapModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.album_handler_mapview, this);

        vListViewLayout = findViewById(R.id.hlist_view_layout);
        vListView = (VHorizontalListView) findViewById(R.id.horizontal_list_view);
        vListView.listView.setVerticalScrollBarEnabled(false);
        vListView.listView.setHorizontalScrollBarEnabled(false);

        listAdapter = new mListAdapter();
        vListView.setAdapter(listAdapter);
    }

    /**
     * Programmatic constructor. It does the same layout and strip setup as the other constructor,
     * then calls init.
     */
    public AlbumMapModeView(Context context, Bundle savedInstanceState) {
        super(context);
        this.context = context;
        View.inflate(context, R.layout.album_handler_mapview, this);

        vListViewLayout = findViewById(R.id.hlist_view_layout);
        vListView = (VHorizontalListView) findViewById(R.id.horizontal_list_view);
        vListView.listView.setVerticalScrollBarEnabled(false);
        vListView.listView.setHorizontalScrollBarEnabled(false);

        listAdapter = new mListAdapter();
        vListView.setAdapter(listAdapter);

        init(savedInstanceState);
    }

    /**
     * Must run after inflation, because it looks up R.id.map_view to get the map adapter that the
     * merge manager and listeners depend on.
     */
    private void init(Bundle savedInstanceState) {
        resMgr = AppLib.getInstance().localResMgr;
        resHandler = resMgr.mapModeHandler;
        mapView = findViewById(R.id.map_view);

        mapCtrl = ((VMapView) findViewById(R.id.map_view)).getAdapter();
        // Once the adapter finishes initializing, scale, zoom, compass, rotate and overlook
        // controls are turned off, and the camera is centered on PositionUtil.getChinaCenter() at
        // zoom 5.5.
        mapCtrl.initData(() -> {
            mapCtrl.showScaleControl(false);
            mapCtrl.showZoomControls(false);
            mapCtrl.setCompassEnabled(false);
            mapCtrl.setRotateGesturesEnabled(false);
            mapCtrl.setOverlookingGesturesEnabled(false);
            mapCtrl.animateMapStatus(PositionUtil.getChinaCenter(), 5.5f, 1, false);
        });
        // Issues the same camera move right away, without waiting for the initData callback.
        mapCtrl.animateMapStatus(PositionUtil.getChinaCenter(), 5.5f, 1, false);

        // Marker view size in pixels, passed to the merge manager as both width and height.
        int totalSize = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_layout_w);
        int imgSize = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_img_w);
        vmmMgr = new VMarkerMergeMgr(mapCtrl, totalSize, totalSize);
        // 锚点图片指向中间、底边
        vmmMgr.setAnchorXY(imgSize / 2.0f / totalSize, 1.0f);
        vmmMgr.setMarkerAdapter(markerAdapter);

        options = new BitmapFactory.Options();
        options.outHeight = imgSize;
        options.outWidth = imgSize;
        options.inPurgeable = true;

        initListener();
    }

    private void initListener() {
        // Points are first loaded from this callback, so markers appear only after the map is
        // ready.
        mapCtrl.setOnVMapLoadedCallback(new IMapAdapter.OnVMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                refreshUI();
            }
        });
        mapCtrl.setOnMapStatusChangeListener(new IMapAdapter.VMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(VMapStatus status) {
            }

            @Override
            public void onMapStatusChange(VMapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(VMapStatus status) {
                // Only the finish event reaches the merge manager; start and in-progress status
                // changes are ignored.
                vmmMgr.onMapStatusChangeFinish(status);
            }
        });
        mapCtrl.setOnMarkerClickListener(new IMapAdapter.VMarkerClickListener() {
            @Override
            public boolean onMarkerClick(VMapMarker marker) {
                vmmMgr.onMarkerClick(marker);
                // Returns true for every marker click after the merge manager has handled it.
                return true;
            }
        });
        mapCtrl.setOnMapClickListener(new IMapAdapter.VMapClickListener() {

            @Override
            public boolean onMapPoiClick(Object poi) {
                // Tapping a POI or any empty map spot hides the merged-marker strip; POI clicks
                // still return false.
                vListViewLayout.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onMapClick(VLatLng point) {
                vListViewLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        mapCtrl.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        mapCtrl.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Any exception from either teardown call is caught and dropped, so onDestroy always
        // returns normally.
        try {
            uiHandler.destroy();
            mapCtrl.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapCtrl.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapCtrl.onResume();
    }

    /** 视图UI的更新方法 */
    @Override
    public void refreshUI() {
        // Does nothing while this view is not visible. Otherwise it hides the strip before
        // reloading the points.
        if (this.getVisibility() != View.VISIBLE) return;
        vListViewLayout.setVisibility(View.GONE);
        // 获取地图列表数据
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... o) {
                List<VLatLng> latLngs = new ArrayList<>();
                // Asks for at most 100 images under Google maps and MAX_SIZE (200) otherwise. Each
                // image is bound to its point with 0 as the third argument, and the marker adapter
                // later reads it back through point.obj and getBindObjs.
                List<VImage> gps = resHandler.getGpsImgs(GlobalConfig.IS_GOOGLE_MAP ? 100 : MAX_SIZE);
                VLog.v(TAG, "gps img size = " + gps.size());
                Iterator<VImage> iterator = gps.iterator();
                while (iterator.hasNext()) {
                    VImage vImg = iterator.next();
                    VLatLng latLng = new VLatLng(vImg.latitude, vImg.longitude, 0).binded(vImg);
                    latLngs.add(latLng);
                }
                // The field is swapped for a new list rather than edited in place. onPostExecute
                // then hands that list to the merge manager.
                points = latLngs;
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                vmmMgr.notifyPointsData(points);
            }
        });

    }

    /**地图上标注View的adapter*/
    private VMarkerMergeMgr.MarkerAdapter markerAdapter = new VMarkerMergeMgr.MarkerAdapter() {
        // Builds or reuses a marker view whose holder is kept as the view tag. The count badge
        // appears only for merged markers: size 3 shows "3", while size 1 hides the badge. The
        // thumbnail is then loaded asynchronously.
        @Override
        public View getView(View convertView, VMarkerInfo markerInfo, VLatLng point) {
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.album_mapmode_marker_pup, null);
                holder = new Holder();
                holder.root = convertView;
                holder.imageView = (ImageView) convertView.findViewById(R.id.content_img);
                holder.countText = (TextView) convertView.findViewById(R.id.num_text);
                holder.countLayout = convertView.findViewById(R.id.num_text_layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The holder keeps the point so that the background task can read the bound file from
            // it.
            holder.point = point;
            holder.countText.setText(markerInfo.size + "");

            if (markerInfo.size > 1) {
                holder.countText.setText(markerInfo.size + "");
                holder.countLayout.setVisibility(View.VISIBLE);
            } else {
                holder.countLayout.setVisibility(View.GONE);
            }

            // Decodes the cached image and runs it through FisheyeThumb.render off the main
            // thread. A null localUrl, an exception or an OutOfMemoryError each yield null, which
            // shows the placeholder cover drawable.
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap bitmap = null;
                    try {
                        VBaseFile file = (VBaseFile) holder.point.obj;
                        if (file.localUrl == null) {
                            return null;
                        }
                        if (!file.isVideoFile()) {
                            // Only non-video files refresh cacheImgUrl before decoding; videos
                            // decode whatever cacheImgUrl is already set.
                            file.updateCacheImgUrl();
                        }
                        bitmap = FisheyeThumb.render(BitmapFactory.decodeFile(file.cacheImgUrl), file);
                    } catch (OutOfMemoryError err) {
                        System.gc();
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    if (bitmap != null) {
                        holder.imageView.setImageBitmap(bitmap);
                    } else {
                        holder.imageView.setImageResource(R.drawable.album_folder_null_cover_img);
                    }
                    // After the image is applied, a DelayedRefreshRunnable wrapping this task is
                    // posted on uiHandler 30 ms later.
                    uiHandler.postDelayed(new DelayedRefreshRunnable(this), 30);
                }
            });

            return convertView;
        }

        // A marker holding one image opens the pager on it directly. A merged marker instead loads
        // its bound objects into the strip and shows it. Any exception is logged.
        @Override
        public void onClickView(View view, VMarkerInfo markerInfo, VLatLng point) {
            try {

                ArrayList<Object> objs = markerInfo.getBindObjs();
                if (markerInfo.size == 1) {
                    // The bound objects are treated as VImage, which matches what refreshUI binds
                    // to each point.
                    intoFullScreen((List<VImage>) (List<?>) (objs), 0);
                } else {
                    // The old data is invalidated before items is swapped, and
                    // notifyDataSetChanged then redraws the strip with the new group.
                    listAdapter.notifyDataSetInvalidated();
                    vListViewLayout.setVisibility(View.VISIBLE);
                    listAdapter.items = objs;
                    listAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }

        // View references for one marker, kept as the view's tag so that reused views skip the
        // findViewById lookups.
        class Holder {
            View      root;
            ImageView imageView;
            TextView  countText;
            View      countLayout;
            VLatLng   point;
        }
    };

    /**
     * Adapter for the merged-marker strip. items holds the bound objects of the last merged marker
     * clicked, and each row opens the pager over that group.
     */
    class mListAdapter extends VHorizontalListView.Adapter implements View.OnClickListener {
        List items = new ArrayList<Object>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is empty; otherwise position must lie within items.
            if (items.isEmpty()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView) {
            ResHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.album_mapmode_listitem, null);
                holder = new ResHolder();
                convertView.setTag(holder);
                // The row itself is the click target, and its ResHolder tag carries the position
                // the click handler needs.
                convertView.setOnClickListener(this);
                holder.imageView = (ImageView) convertView.findViewById(R.id.content_img);
            } else {
                holder = (ResHolder) convertView.getTag();
            }
            // Position and file are rewritten on every bind, so a reused row reports its current
            // item and loads that item's thumbnail.
            holder.position = position;
            holder.file = (VBaseFile) getItem(position);
            holder.thumbTask.start(holder.file);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            ResHolder holder = (ResHolder) v.getTag();
            // Opens the pager over the whole group, starting at the tapped row.
            intoFullScreen(items, holder.position);
        }
    }

    /**
     * Row state for the strip. Each holder owns its own VItemTask, and all those tasks share one
     * group name.
     */
    static class ResHolder {
        /**
         * Obtained once, when the class is initialized, so every row's task uses the same group.
         */
        public static String GruopName = VItemTask.obtainGroupName();
        /** 封面 */
        ImageView            imageView;
        VBaseFile            file;
        int                  position;
        public VItemTask<VBaseFile, Bitmap> thumbTask = new VItemTask<VBaseFile, Bitmap>(GruopName) {
            // Same decode path as the marker thumbnail: a null localUrl, an exception or an
            // OutOfMemoryError yields null.
            @Override
            protected Bitmap doBackground(VBaseFile obj) {
                Bitmap bitmap = null;
                try {
                    VBaseFile file = obj;
                    if (file.localUrl == null) {
                        return null;
                    }
                    if (!file.isVideoFile()) {
                        file.updateCacheImgUrl();
                    }
                    bitmap = FisheyeThumb.render(BitmapFactory.decodeFile(file.cacheImgUrl), file);
                } catch (OutOfMemoryError err) {
                    System.gc();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                return bitmap;
            }

            // Shows the decoded thumbnail, or the empty-cover drawable when decoding produced
            // nothing.
            @Override
            protected void doPost(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.album_folder_null_cover_img);
                }
            }
        };
    }

    /**
     * Copies each image's localUrl, in order, into a String array and starts ImagePagerActivity
     * with that array and the start index; context must be an Activity for the cast. For example,
     * three images with position 2 open the pager on the third. The strip is hidden afterwards.
     */
    private void intoFullScreen(List<VImage> files, int position) {
        String[] imgs = new String[files.size()];
        for (int ix = 0; ix < imgs.length; ix++) {
            imgs[ix] = files.get(ix).localUrl;
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("imgs_extr", imgs);
        intent.putExtra("img_pos", position);
        ((Activity) context).startActivityForResult(intent, 0);
        vListViewLayout.setVisibility(View.GONE);
    }
}
