/*
 * Lets the user place a circular fence on a map, choose its radius from fixed levels, name it,
 * pick whether it triggers on leaving or entering, and then save or delete it through the fence
 * DAO. onCreate wires the views and listeners and reads the DAO and the device uuid. When the base
 * class reports connectivity, location permission is requested once, and its callback loads the
 * DAO's current fence or builds a new one. initParams then draws the circle and fills in the
 * fields. Moving the map drags the circle's centre, and each finished move reverse-geocodes the
 * centre into tvAddressDetail's tag, which doSave later stores.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.dao.FenceDao;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.Fence;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OptionCircle;
import com.bririrex.app.sdk.bz.map.modle.OverlayCircle;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.bean.VOmitTask;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.input_filter.InputFilterFactory;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

/**
 * 电子围栏编辑
 */
public class FenceEditActivity extends InternetNeedActivity {
    /**
     * Taken from the app's devnet manager in initData; both canDelete and all save and delete
     * calls go through it.
     */
    private FenceDao fenceDao;
    private EditText etFenceName;
    private TextView tvAddressDetail, tvAddressRange, tvRadius;
    private SeekBar seekBar;
    /**
     * True maps to trigger mode 2 and false to mode 3 when saving; only clickListener changes it.
     */
    private boolean isNotifyOut = true;
    /**
     * Stays null until initDefaultLocation's background step runs; onInternetResult returns early
     * once it is set.
     */
    private Fence editFence;
    private boolean isEditOk = false;
    private AbsMapAdapter mapAdapter;
    /**
     * Stays null until initParams adds the circle; the seek bar, the map listener and the save
     * click all check it first.
     */
    private OverlayCircle fenceOverlay;
    /**
     * Set only when the DAO had no current fence, so that doSave adds a fence instead of updating
     * one.
     */
    private boolean isEditAdd = false;
    /**
     * The device uuid from the "devUuid" intent extra; it is used for the device's last position
     * and for fenceDao.add.
     */
    private String uuid;

    /**
     * Seek bar progress is an index into this array, so each step selects one radius level.
     */
    int[] radiusLevels = FenceDao.RADIUS;
    /**
     * Starts at the second level; a new fence's circle is built with it, and doSave always saves
     * it.
     */
    private int currentRadius = radiusLevels[1];
    /**
     * initParams also calls this listener directly to apply the stored trigger mode, which updates
     * both the check icons and isNotifyOut.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_notify_out) {
                isNotifyOut = true;
                ((TextView) findViewById(R.id.tv_notify_out)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_table_checked), null,
                    null, null);
                ((TextView) findViewById(R.id.tv_notify_in)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_table_unchecked),
                    null, null, null);
            } else if (v.getId() == R.id.tv_notify_in) {
                isNotifyOut = false;
                ((TextView) findViewById(R.id.tv_notify_out)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_table_unchecked), null,
                    null, null);
                ((TextView) findViewById(R.id.tv_notify_in)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_table_checked), null,
                    null, null);
            } else if (v.getId() == R.id.tv_edit_save) {
                // Saving is ignored until initParams has drawn the circle, because editFence and
                // the map state are only ready then.
                if (fenceOverlay == null) return;
                doSave();
            }
        }
    };
    /**
     * Reverse-geocodes a map point in doBackground and shows the result in doPost;
     * onMapStatusChangeFinish starts it with the new centre.
     */
    private VOmitTask<VLatLng, VLocationInfo> omitTask = new VOmitTask<VLatLng, VLocationInfo>(1) {

        @Override
        protected VLocationInfo doBackground(VLatLng param) {
            return GpsUtils.transLocation(param);
        }

        @Override
        protected void doPost(VLocationInfo result) {
            // The range line is hidden first and shown again only when a POI name is available.
            tvAddressRange.setVisibility(View.GONE);
            if (result == null) {
                // The tag holds the short address that doSave stores, while the text is what the
                // user sees; both fall back to the unknown string.
                tvAddressDetail.setTag(getString(R.string.comm_unknown));
                tvAddressDetail.setText(R.string.comm_unknown);
            } else {
                String detail = result.poi;
                // Tag preference is street plus number, then POI, then district, then city, then
                // the full address; for example, street "Main St" with number "5" gives "Main
                // St5".
                if (!StringUtils.isEmpty(result.street)) {
                    String street = result.street;
                    if (!StringUtils.isEmpty(result.street_number)) {
                        street += result.street_number;
                    }
                    tvAddressDetail.setTag(street);
                } else if (!StringUtils.isEmpty(detail)) {
                    tvAddressDetail.setTag(detail);
                } else if (!StringUtils.isEmpty(result.district)) {
                    tvAddressDetail.setTag(result.district);
                } else if (!StringUtils.isEmpty(result.city)) {
                    tvAddressDetail.setTag(result.city);
                }
                else {
                    tvAddressDetail.setTag(result.getAddress());
                }
                // Only a null POI shows the full address alone; an empty POI string still takes
                // the else branch and shows an empty main line with the full address below it.
                if (detail == null) {
                    tvAddressDetail.setText(result.getAddress());
                } else {
                    tvAddressRange.setVisibility(View.VISIBLE);
                    tvAddressDetail.setText(detail);
                    tvAddressRange.setText(result.getAddress());
                }
            }
        }
    };

    @Override
    public void finish() {
        if (isEditOk) {
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        super.finish();
    }

    @Override
    protected void onInternetResult(boolean isConnected) {
        // Once a fence is loaded, later connectivity reports are ignored, so the form is never
        // reset.
        if (editFence != null) return;
        if (isConnected) {
            checkLocationPermission();
        }else {
            // Without a network at the first report, the activity closes with a toast.
            VToast.makeShort(R.string.svr_network_err);
            finish();
        }
    }

    /**
     * Makes sure the location permission request, and with it the fence loading in its callback,
     * runs at most once for each activity instance.
     */
    private boolean isFistRequest = true;
    private void checkLocationPermission() {
        if(isFistRequest) {
            PermissionUtils.requestLocationPermission(this, () -> { initDefaultLocation(); return null;});
            isFistRequest = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.fence_title_setting);
        setContentView(R.layout.activity_fence_edit);
        showNetworkWaitDlg(true);
        initView();
        initData();
    }

    /**
     * Delete is offered only when the DAO holds an existing fence; onCreateOptionsMenu inflates
     * the delete menu only in that case.
     */
    private boolean canDelete() {
        if (fenceDao.cuuentEditFence != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canDelete() == false) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.menu_share_imgs_del, menu);
        MenuItem delImg = menu.findItem(R.id.action_share_img_del);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending geocoding before the map is released.
        omitTask.destroy();
        mapAdapter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_share_img_del) {
            doDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapAdapter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapAdapter.onResume();
    }

    private void initView() {
        mapAdapter = ((VMapView) findViewById(R.id.vmapview)).getAdapter();
        // The map control and gesture settings are applied in the callback given to initData.
        mapAdapter.initData(() -> {
            mapAdapter.showScaleControl(false);
            mapAdapter.showZoomControls(false);
            mapAdapter.setRotateGesturesEnabled(false);
            mapAdapter.setOverlookingGesturesEnabled(false);
        });

        tvAddressDetail = findViewById(R.id.tv_address_detail);
        tvAddressRange = findViewById(R.id.tv_address_range);
        etFenceName = findViewById(R.id.et_fence_name);
        etFenceName.setFilters(InputFilterFactory.genFenceNameFilter(255));
        seekBar = findViewById(R.id.radius_seekbar);
        tvRadius = findViewById(R.id.radius_hint);
        // A maximum of length minus one gives one progress step per radius level.
        seekBar.setMax(radiusLevels.length - 1);
        findViewById(R.id.tv_notify_out).setOnClickListener(clickListener);
        findViewById(R.id.tv_notify_in).setOnClickListener(clickListener);
        findViewById(R.id.tv_edit_save).setOnClickListener(clickListener);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvRadius.getLayoutParams();
                // Moves the radius label in proportion to progress; for example, a width of 600, a
                // maximum of 5 and progress 2 give a left margin of 240.
                params.leftMargin = seekBar.getLayoutParams().width * progress / seekBar.getMax();
                tvRadius.setLayoutParams(params);
                tvRadius.buildLayer();
                int index = progress;
                // Clamps the index so that progress can never read past the end of the array.
                if (progress >= radiusLevels.length) {
                    index = radiusLevels.length - 1;
                }
                currentRadius = radiusLevels[index];
                // Kilometres use integer division, so 500 shows "500m" and 1500 shows "1km".
                if (currentRadius < 1000) {
                    tvRadius.setText(currentRadius + "m");
                } else {
                    tvRadius.setText((currentRadius / 1000) + "km");
                }
                if (fenceOverlay != null) {
                    fenceOverlay.setRadius(currentRadius);
                }
            }
        });

        mapAdapter.setOnMapStatusChangeListener(new IMapAdapter.VMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(VMapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(VMapStatus mapStatus) {
                // The circle follows the map centre during a drag, but only a finished move starts
                // geocoding, which keeps lookups to one for each gesture.
                if (fenceOverlay != null) {
                    fenceOverlay.setCenter(mapStatus.getLatlng());
                    omitTask.start(mapStatus.getLatlng());
                }
            }

            @Override
            public void onMapStatusChange(VMapStatus mapStatus) {
                if (fenceOverlay != null) {
                    fenceOverlay.setCenter(mapStatus.getLatlng());
                }
            }
        });
    }

    private void initData() {
        fenceDao = AppLib.getInstance().devnetMgr.fenceDao;
        Intent intent = getIntent();
        uuid = intent.getStringExtra("devUuid");
    }

    /**
     * 初始化默认位置
     */
    private void initDefaultLocation() {
        // doBackground picks or builds the fence, and doPost draws it.
        new VTask<Object, Fence>() {
            @Override
            protected Fence doBackground(Object object) {
                // An existing fence from the DAO is edited as it is; only a missing one gets
                // defaults.
                editFence = fenceDao.cuuentEditFence;
                if (editFence == null) {
                    isEditAdd = true;
                    // 新增编辑围栏
                    editFence = new Fence();
                    editFence.name = "";
                    // New fences default to mode 2, which matches isNotifyOut starting as true.
                    editFence.triggerMode = 2;
                    // The centre falls back in order: the default point, then the device's last
                    // translated position, then this phone's fix from getLocation(3) or the last
                    // known location, when that fix is valid.
                    VLatLng latlng = PositionUtil.getDefaultLatLng();
                    DevnetStatus lastStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(uuid);
                    if (lastStatus != null && lastStatus.getTransLastLatlng() != null) {
                        latlng = lastStatus.getTransLastLatlng();
                    } else {
                        VLocationInfo info = AppLib.getInstance().gpsMgr.bdLocMgr.getLocation(3);
                        if (info == null) info = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
                        if (info != null && info.getLatLng().isValid()) {
                            latlng = info.getLatLng();
                        }
                    }
                    // The new circle has an empty address and the default radius; the address is
                    // filled from the geocoding tag when saving.
                    editFence.gpsData = Fence.makerCricle("", latlng, currentRadius);
                }
                return editFence;
            }

            @Override
            protected void doPost(Fence result) {
                // Skips UI setup if the activity closed while the background step ran.
                if (isFinishing()) return;
                initParams();
            }
        };
    }

    private void initParams() {
        // Snaps the stored radius to the first level at or above it; a radius larger than every
        // level counts to the array length and is clamped to the last level below.
        int index = 0;
        for (int radiu : radiusLevels) {
            if (editFence.getRadius() <= radiu) {
                break;
            }
            index++;
        }
        if (index >= radiusLevels.length) {
            index = radiusLevels.length - 1;
        }
        seekBar.setProgress(index);
        currentRadius = radiusLevels[index];
        OptionCircle option = new OptionCircle();
        option.color(getResources().getColor(R.color.orange_f59da1_alpha30));
        // The circle uses the snapped level, not the raw stored radius. currentRadius is set to
        // the same value above.
        option.radius(radiusLevels[index]);
        option.center(editFence.getPosition());
        fenceOverlay = mapAdapter.addOption(option);
        long id = editFence.id;
        String name = editFence.name;
        // An empty name on fence id -100 or -200 is replaced by a default label string; other ids
        // keep the empty name.
        if(TextUtils.isEmpty(name)) {
            if (id == -100) {
                name = getString(R.string.fence_lable_default_4s);
            } else if (id == -200) {
                name = getString(R.string.fence_lable_default_home);
            }
        }
        etFenceName.setText(name);

        // The absolute value is compared, so both 3 and -3 select the entering option; any other
        // mode selects leaving.
        if (Math.abs(editFence.triggerMode) == 3) {
            clickListener.onClick(findViewById(R.id.tv_notify_in));
        } else {
            clickListener.onClick(findViewById(R.id.tv_notify_out));
        }
        // Centres the map on the fence at zoom 16 with a 250 duration, which also fires the status
        // listener that geocodes the centre.
        mapAdapter.animateMapStatus(editFence.getPosition(), 16f, 250,false);
    }

    /**
     * Only the trimmed name is checked, but doSave stores the text as typed.
     */
    private boolean checkData() {
        String name = etFenceName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            VToast.makeShort(R.string.fence_msg_name_unable_empty);
            return false;
        }
        return true;
    }

    /**
     * 保存/更新
     *
     */
    private void doSave() {
        if (checkData() == false) return;
        // Repeated taps within the 1500 debounce window return without saving.
        if (TouchUtils.debounce(1500)) return;
        // Read on the main thread before the task starts; the current map centre becomes the fence
        // centre.
        VLatLng latlng = mapAdapter.getMapStatus().getLatlng();
        new VTask<Object, Integer>() {
            @Override
            protected Integer doBackground(Object object) {
                VLatLng editLatlng = editFence.getPosition();
                String name = etFenceName.getText().toString();
                int triggerMode=2;
                if (isNotifyOut){
                    triggerMode=2;
                }else {
                    triggerMode=3;
                }
                // The tag is null if geocoding never finished, and the unknown string is stored
                // instead.
                String address = (String) tvAddressDetail.getTag();
                if (address == null) {
                    address = getString(R.string.comm_unknown);
                }
                String gpsData = Fence.makerCricle(address, latlng, currentRadius);
                // Fences with an id below 1, including the special negative ids, are added with
                // that id rather than updated.
                if (isEditAdd || editFence.id < 1) {
                    return fenceDao.add(editFence.id, uuid, name, triggerMode, gpsData);
                } else {
                    boolean isUpdateFenceShape = false;
                    // The shape is rewritten only when the radius changed or the centre moved more
                    // than 1 in PositionUtil's distance; otherwise the old gpsData, including its
                    // address, is kept.
                    if (currentRadius != editFence.getRadius() || PositionUtil.getDistance(latlng, editLatlng) > 1d) {
                        isUpdateFenceShape = true;
                        editFence.gpsData = gpsData;
                    }
                    editFence.name = name;
                    editFence.triggerMode = triggerMode;
                    return fenceDao.update(editFence, isUpdateFenceShape);
                }
            }

            @Override
            protected void doPost(Integer result) {
                // A result of 0 closes the screen; 196609 closes it with a missing-resource toast;
                // -1 shows a network toast and stays; any other value shows a save-failed toast
                // and stays.
                if (result == 0) {
                    finish();
                } else if (result == 196609) {
                    VToast.makeShort(R.string.svr_res_miss_err);
                    finish();
                } else if (result == -1) {
                    VToast.makeShort(R.string.svr_network_err);
                } else {
                    VToast.makeShort(R.string.comm_msg_save_failed);
                }
            }
        };
    }

    /**
     * Asks for confirmation in a dialog that back can cancel, then deletes by editFence.id; the
     * screen closes only on a result of 0, and other results show a network or failure toast.
     */
    private void doDelete() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.isBackCancel = true;
        dialog.setSimpleDes(getString(R.string.fence_con_delete_hint));
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                new VTask<Object, Integer>() {
                    @Override
                    protected Integer doBackground(Object object) {
                        return fenceDao.delete(editFence.id);
                    }

                    @Override
                    protected void doPost(Integer result) {
                        if (result == 0) {
                            finish();
                        } else if (result == -1) {
                            VToast.makeShort(R.string.svr_network_err);
                        } else {
                            VToast.makeShort(R.string.comm_file_del_failed);
                        }
                    }
                };
            }
        });
        dialog.show();
    }

    /**
     * Truncates the zoom and then lowers it by one, so 15.6 becomes 14, keeping the current
     * centre.
     */
    public void onZoomIn(View view) {
        VMapStatus ms = mapAdapter.getMapStatus();
        if (ms == null) {
            return;
        }
        int zoom = (int) (ms.getZoom()) - 1;
        VMapStatus vmapStatus = new VMapStatus(ms.getLatlng(), zoom);
        mapAdapter.animateMapStatus(vmapStatus, 300, false);
    }

    /**
     * Truncates the zoom and then raises it by one, so 15.6 becomes 16, keeping the current
     * centre.
     */
    public void onZoomOut(View view) {
        VMapStatus ms = mapAdapter.getMapStatus();
        if (ms == null) {
            return;
        }
        int zoom = (int) (ms.getZoom()) + 1;
        VMapStatus vmapStatus = new VMapStatus(ms.getLatlng(), zoom);
        mapAdapter.animateMapStatus(vmapStatus, 300, false);
    }
}
