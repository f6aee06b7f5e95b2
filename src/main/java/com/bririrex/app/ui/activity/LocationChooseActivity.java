/*
 * Lets the user pick a point on a map and returns that point's address and coordinates to the
 * calling screen as the activity result. onCreate sets up the views and waits for the map adapter;
 * its ready callback runs initData, which reads the caller's intent extras. Once location
 * permission is granted, initDefaultLocation fetches a current fix. initAnchor places the marker
 * and attaches the map listeners. Map taps move the marker and schedule updateLocationRunnable,
 * which turns the marker position into an address off the UI thread and stores it in the shared
 * data fields that finish packs into the result Intent. The isNewstInfo flag tracks whether those
 * fields still match the marker.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapPoi;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 地图位置选择界面
 */

public class LocationChooseActivity extends AbsActionbarActivity implements View.OnClickListener {
	private static final String TAG = "LocationChooseActivity";
	private static final int DEF_ZOOM = 17;
	private static final double ERROR_RANGE = 0.0005;
	/**
	 * Intent extra keys read in initData; until initData runs, the three mode flags below keep the
	 * defaults written here.
	 */
	public static final String IS_FROM_REPROTEDIT = "is_from_reportedit";
	public static final String IS_CHOOSE_LOCATION = "is_choose_location";
	public static final String IS_GPS_VILID = "is_gps_valid";
	public static final String IS_SHOW_RESULT = "is_show_result";
	/**
	 * Report-edit mode turns on the nearby-address list, the info window and the automatic address
	 * lookup after each marker move.
	 */
	private boolean isFromReportEdit = false;
	private boolean isChooseLocation = true;
	/**
	 * Show-result mode also turns on the automatic lookup, shows the bottom address bar and hides
	 * the finish menu item.
	 */
	private boolean isShowResult = false;

	private RelativeLayout mapviewLayout;

	/**
	 * Starting position set by initAnchor; the location button moves the marker back here, and a
	 * null value makes isNeedSearch return true.
	 */
	private VLatLng anchor;
	/**
	 * Foreground marker created by initAnchor only when the map is supported; map taps and the
	 * location button move it.
	 */
	private VMapMarker marker;
	private Context context;
	private AbsMapAdapter mapCtrl;

	// 底部位置显示控件
	private View locationLy;
	private TextView locationTv;
	private TextView locationNearbyTv;
	private TextView locationConfirmBtn;

	// showInfowindow位置提示view
	private View trafficView;

	//避免频繁的申请期间
	private final int REQUERYMAX = 2;
	/**
	 * Counts failed lookups in a row in updateLocationRunnable. With REQUERYMAX 2, the first
	 * failure retries once after 500 ms and the second shows a network error; a success resets it
	 * to 0.
	 */
	private int reQuerynum;
	/**
	 * True only while the data fields hold the resolved address of the marker's current position;
	 * every marker move clears it, so getLocationAndFinish resolves again.
	 */
	private boolean isNewstInfo;

	private boolean isGPSValid;
	private ListView addrListView;
	private BaseAdapter addrAdapter;
	/**
	 * Entries may hold "---" and "-" separators, which AddrAdapter and AddrItemOnclickLsn parse.
	 */
	private List<String> addrList = new ArrayList<String>();
	private View emptyView;

	// 传递过来的数据，必须从位置获取
	private double dataLat;
	/**
	 * A dataLat of 0 means no position yet: initData then skips initAnchor, and
	 * initDefaultLocation goes on to request a fresh fix.
	 */
	private double dataLnt;
	private String dataAddrs;
	private int dataCityCode;

	//目标为交通地址
	private String trafficAddrs;

	/**
	 * Coordinate type carried with lat/lng into VLatLng and returned to the caller unchanged.
	 */
	private int gpsType;
	/**
	 * Set by the delete menu item so that finish returns an empty address and zero coordinates.
	 */
	private boolean isDelete = false;
	/**
	 * Makes initDefaultLocation start its location request at most once.
	 */
	private boolean isFirstInit = true;

	/**
	 * Used to debounce updateLocationRunnable and to post its retries; it is destroyed in
	 * onDestroy.
	 */
	private WeakHandler<LocationChooseActivity> uiHandler = new WeakHandler<LocationChooseActivity>(this) {
	};


	/**
	 * Debounced address lookup, active only in report-edit or show-result mode. Each caller
	 * removes the pending run before posting a new one, so taps at 0 ms and 300 ms give a single
	 * lookup near 800 ms.
	 */
	private Runnable updateLocationRunnable = new Runnable() {
		@Override
		public void run() {
			if (isFromReportEdit || isShowResult) {
				if (marker == null) {
					return;
				}
				// The position is read once, before the task starts, so marker moves during the
				// lookup do not change the query.
				final VLatLng position = marker.getPosition();
				SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, VLocationInfo>() {
					@Override
					protected VLocationInfo doInBackground(Object... params) {
						return GpsUtils.transLocation(position);
					}

					@Override
					protected void onPostExecute(VLocationInfo locationInfo) {
						if (locationInfo == null) {
							isNewstInfo = false;
							reQuerynum++;
							if (reQuerynum < REQUERYMAX) {
								try {
									// Removing first keeps at most one pending run queued.
									uiHandler.removeCallbacks(updateLocationRunnable);
									uiHandler.postDelayed(updateLocationRunnable, 500);
								} catch (Exception e) {
									VToast.makeShort(R.string.svr_network_err);
								}
							} else {
								VToast.makeShort(R.string.svr_network_err);
							}
						} else {
							// A success marks the data as fresh, so confirming can finish without
							// a second lookup.
							isNewstInfo = true;
							reQuerynum = 0;
							dataAddrs = locationInfo.toLocation();
							dataCityCode = locationInfo.cityCode;
							dataLat = locationInfo.latitude;
							dataLnt = locationInfo.longitude;
							gpsType = locationInfo.gpsType;
							updateLocationLy(locationInfo);
							updateAddrList();
						}
					}
				});
			}
		}
	};

	@Override
	public void finish() {
		Intent intent = new Intent();
		// The delete branch leaves out trafficAddr and dataCityCode and zeroes the coordinates.
		if (isDelete) {
			intent.putExtra("dataAddrs", "");
			intent.putExtra("dataLat", 0);
			intent.putExtra("dataLnt", 0);
			intent.putExtra("gpsType", gpsType);
		} else {
			intent.putExtra("dataAddrs", dataAddrs);
			intent.putExtra("trafficAddr", trafficAddrs);
			intent.putExtra("dataCityCode", dataCityCode);
			intent.putExtra("dataLat", dataLat);
			intent.putExtra("dataLnt", dataLnt);
			intent.putExtra("gpsType", gpsType);
		}
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Calls super.finish so the overridden finish does not replace this result with RESULT_OK.
		setResult(RESULT_CANCELED, new Intent());
		super.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.location_btn:
			// initListener attaches this button's listener only after the marker exists, so anchor
			// being non-null here means marker is set too.
			if (anchor == null) {
				break;
			}
			marker.setPosition(anchor);
			isNewstInfo = false;
			updateInfoWindow();
			VMapStatus mapStatus = mapCtrl.getMapStatus();
			// Keeps the current zoom level and falls back to 17 when the map has no status yet.
			mapCtrl.animateMapStatus(anchor,mapStatus == null ? 17 : mapStatus.getZoom(),1,false);
			uiHandler.removeCallbacks(updateLocationRunnable);
			uiHandler.postDelayed(updateLocationRunnable, 500);
			break;
		case R.id.location_confirm_btn:
			VLog.v("location_confirm_btn", "location_confirm_btn");
			getLocationAndFinish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.location_choose_activity_lay);
		getSupportActionBar().setTitle(R.string.traffic_report_location_choose);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		mapviewLayout = (RelativeLayout) findViewById(R.id.mapview_ly);

		VMapView mapView = (VMapView) findViewById(R.id.map_view);
		mapCtrl = mapView.getAdapter();
		trafficView = View.inflate(context, R.layout.traffic_location_choose_pop_layout, null);
		// initData waits for the map adapter to be ready, because initAnchor adds overlays and
		// moves the camera.
		mapCtrl.initData(()-> {
			mapCtrl.showScaleControl(false);
			mapCtrl.showZoomControls(false);
			mapCtrl.setCompassEnabled(false);
			mapCtrl.setOverlookingGesturesEnabled(false);
			mapCtrl.setRotateGesturesEnabled(false);

			initData();
		});

		locationLy = findViewById(R.id.location_confirm_ly);
		// Consumes every touch on the bottom bar so it does not reach the map beneath it.
		locationLy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		locationTv = (TextView) findViewById(R.id.location_tv);
		locationNearbyTv = (TextView) findViewById(R.id.location_nearby_tv);
		locationConfirmBtn = (TextView) findViewById(R.id.location_confirm_btn);
		locationConfirmBtn.setOnClickListener(this);

		addrListView = (ListView) findViewById(R.id.addr_listview);
		addrAdapter = new AddrAdapter();
		addrListView.setAdapter(addrAdapter);
		addrListView.setOnItemClickListener(new AddrItemOnclickLsn());
		emptyView = findViewById(R.id.empty_view);
		addrListView.setEmptyView(emptyView);

		updateView();

		// The default-location lookup starts only after the permission callback runs; the
		// callback's return value is null.
		PermissionUtils.requestLocationPermission(this, ()->{
			initDefaultLocation();
			return null;
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// In report-edit mode no menu is inflated.
		if (!isFromReportEdit)
			getMenuInflater().inflate(R.menu.menu_location_choose, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Errors from tearing down the map or the handler are swallowed so that destroy always
		// completes.
		try {
			mapCtrl.onDestroy();
			uiHandler.destroy();
		} catch (Exception e) {

		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapCtrl.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Delete goes through the overridden finish, returning RESULT_OK with the cleared values.
		if (id == R.id.menu_delete) {
			isDelete = true;
			finish();
		} else if (id == R.id.menu_finish) {
			getLocationAndFinish();
			return true;
		} else if (id == android.R.id.home) {
			setResult(RESULT_CANCELED, new Intent());
			super.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapCtrl.onPause();
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In show-result mode the finish item is hidden and disabled, leaving only the other menu
        // entries.
        if (isShowResult) {
            MenuItem menuItem = menu.findItem(R.id.menu_finish);
            menuItem.setVisible(false);
            menuItem.setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
	protected void onResume() {
		super.onResume();
		mapCtrl.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapCtrl.onSaveInstanceState(outState);
	}

	/**
	 * Finishes at once when the data is fresh. Otherwise it resolves the marker position in the
	 * background and finishes only on success; on failure it shows a toast and stays open. With no
	 * marker or position it does nothing.
	 */
	private void getLocationAndFinish() {
		if (!isNeedSearch()) {
			finish();
			return;
		}
		if (marker == null) {
			return;
		}
		final VLatLng position = marker.getPosition();
		if (position == null) {
			return;
		}
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, VLocationInfo>() {
			@Override
			protected VLocationInfo doInBackground(Object... params) {
				return GpsUtils.transLocation(position);
			}

			@Override
			protected void onPostExecute(VLocationInfo locationInfo) {
				// Drops the result when the screen is no longer shown, so finish is not called on
				// it.
				if (!isActivityShow()) {
					return;
				}
				if (locationInfo == null) {
					VToast.makeShort(R.string.svr_network_err);
				} else {
					dataAddrs = locationInfo.toLocation();
					dataCityCode = locationInfo.cityCode;
					dataLat = locationInfo.latitude;
					dataLnt = locationInfo.longitude;
					gpsType = locationInfo.gpsType;
					finish();
				}
			}
		});
	}

	/**
	 * anchor is stored even when the map is unsupported, but then no marker or listeners are set
	 * up. Two overlays are added at the same point: a background icon at z-index 0 and the
	 * foreground marker at z-index 1. Only the foreground marker is wrapped in VMapMarker and
	 * moved later; the background stays at the anchor.
	 */
	private void initAnchor(VLatLng aPosition) {
		anchor = aPosition;
		if (anchor != null && mapCtrl.isSupportMap()) {
			Object markerOptions;
			Object bgMarkerOptions;
			// The option object type depends on which map SDK is configured; addOverlay takes
			// either one as Object.
			if (GlobalConfig.IS_GOOGLE_MAP) {// 谷歌
				com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_choose_marker);
				markerOptions = new MarkerOptions().position(anchor.getGoogle()).icon(bitmapDescriptor);

				com.google.android.gms.maps.model.BitmapDescriptor bgBitmapDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.location_choose_marker_bg);
				bgMarkerOptions = new MarkerOptions().position(anchor.getGoogle()).icon(bgBitmapDescriptor)
						.anchor(0.5f, 0.53f);
			} else {// 百度
				com.baidu.mapapi.map.BitmapDescriptor bitmapDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory
						.fromResource(R.drawable.location_choose_marker);
				markerOptions = new com.baidu.mapapi.map.MarkerOptions().position(anchor.getBaidu())
						.icon(bitmapDescriptor).zIndex(1);

				com.baidu.mapapi.map.BitmapDescriptor bgBitmapDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory
						.fromResource(R.drawable.location_choose_marker_bg);
				bgMarkerOptions = new com.baidu.mapapi.map.MarkerOptions().position(anchor.getBaidu())
						.icon(bgBitmapDescriptor).anchor(0.5f, 0.53f).zIndex(0);
			}
			mapCtrl.addOverlay(bgMarkerOptions);
			marker=new VMapMarker(mapCtrl.addOverlay(markerOptions));
			mapCtrl.animateMapStatus(anchor,17,1,false);
			// Listeners are attached only here, so map taps and the location button have no effect
			// until a marker exists.
			initListener();
			updateInfoWindow();
		}
	}

	/**
	 * Stored values come first, then updateView reapplies the mode flags. The address list loads
	 * only if the address is non-empty once "/" is removed, so "a//b" loads and "//" does not.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			dataAddrs = bundle.getString("dataAddrs");
			dataCityCode = bundle.getInt("dataCityCode");
			trafficAddrs = bundle.getString("trafficAddr");
			dataLat = bundle.getDouble("dataLat", 0);
			dataLnt = bundle.getDouble("dataLnt", 0);

			gpsType = bundle.getInt("gpsType", 0);

			isFromReportEdit = bundle.getBoolean(IS_FROM_REPROTEDIT,false);
			isChooseLocation = bundle.getBoolean(IS_CHOOSE_LOCATION, true);
			isGPSValid = bundle.getBoolean(IS_GPS_VILID,false);
			isShowResult = bundle.getBoolean(IS_SHOW_RESULT, false);
			updateView();

		}
		if (dataAddrs != null && (!TextUtils.isEmpty(dataAddrs.replaceAll("/", "")))) {
			updateAddrList();
		}
		// A latitude of 0 means no position was passed in, and the anchor then comes from
		// initDefaultLocation instead.
		if (dataLat != 0) {
			initAnchor(new VLatLng(dataLat, dataLnt, gpsType));
		}
	}

	private void initDefaultLocation() {
		//已经有数据，直接使用
		if(!isFirstInit || dataLat != 0 || getIntent().getDoubleExtra("dataLat", 0) != 0) {
			return;
		}
		isFirstInit = false;
		//启动最新的定位，并定位到当前位置
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, VLocationInfo>() {
			@Override
			protected VLocationInfo doInBackground(Object... params) {
				return AppLib.getInstance().gpsMgr.getLocation(3);
			}

			@Override
			protected void onPostExecute(VLocationInfo info) {
				if(!isActivityShow()) {
					return;
				}
				if(info != null){
					// When no address was passed in, schedules a lookup of the new marker point;
					// the runnable acts only in report-edit or show-result mode.
					if(dataAddrs == null || TextUtils.isEmpty(dataAddrs.replaceAll("/", ""))){
						uiHandler.removeCallbacks(updateLocationRunnable);
						uiHandler.postDelayed(updateLocationRunnable,500);
					}
					dataAddrs = info.toLocation();
					dataCityCode = info.cityCode;
					VLatLng location = info.getLatLng();
					dataLat = location.latitude;
					dataLnt = location.longitude;
					gpsType = location.gpsType;
					VLog.v(TAG,"test dataLat = "+dataLat+", dataLnt = "+dataLnt);
					initAnchor(location);
					// The data counts as fresh only if the location info reports itself valid;
					// otherwise confirming triggers another lookup.
					isNewstInfo = info.isLocationValid();
				} else {
					// With no fix, the marker goes to the map's current center if the map has a
					// status, otherwise to PositionUtil's default point.
					VLatLng aPosition = PositionUtil.getDefaultLatLng();
					try {
						if(mapCtrl.getMapStatus() != null) {
							aPosition = mapCtrl.getMapStatus().getLatlng();
						}
					} catch (Exception e) {
						VLog.e(TAG, "initData().onPostExecute "+e);
					}
					initAnchor(aPosition);
				}
			}
		});
	}

	/**
	 * Both handlers move the marker, clear isNewstInfo, refresh the info window and schedule a
	 * debounced lookup.
	 */
	private void initListener() {
		findViewById(R.id.location_btn).setOnClickListener(this);
		mapCtrl.setOnMapClickListener(new IMapAdapter.VMapClickListener() {
			@Override
			public void onMapClick(VLatLng aPosition) {
				// When isChooseLocation is false, taps are ignored and the map is view-only.
				if (!isChooseLocation) {
					return;
				}
				if (LocationChooseActivity.this.marker != null) {
					LocationChooseActivity.this.marker.setPosition(aPosition);
					isNewstInfo = false;
					updateInfoWindow();
					uiHandler.removeCallbacks(updateLocationRunnable);
					uiHandler.postDelayed(updateLocationRunnable, 500);
				}
			}

			@Override
			public boolean onMapPoiClick(Object p) {
				if (!isChooseLocation) {
					return false;
				}
				// POI taps are handled only on the Baidu path, where the payload is cast to
				// MapPoi; returning false leaves the event to the map as well.
				if (!GlobalConfig.IS_GOOGLE_MAP && LocationChooseActivity.this.marker != null) {
					VLatLng p2 = new VLatLng(((MapPoi) p).getPosition());
					LocationChooseActivity.this.marker.setPosition(p2);
					isNewstInfo = false;
					updateInfoWindow();
					uiHandler.removeCallbacks(updateLocationRunnable);
					uiHandler.postDelayed(updateLocationRunnable, 500);
				}
				return false;
			}
		});

	}

	/**
	 * A lookup is needed when the address, anchor or marker is missing, or when the stored data is
	 * stale.
	 */
	private boolean isNeedSearch() {
		if (StringUtils.isEmpty(dataAddrs) || anchor == null || marker == null) {
			return true;
		}

		return !isNewstInfo;
	}

	/**
	 * Tapping a row ticks its checkbox and finishes. An entry that splits into exactly two parts
	 * on "---" becomes trafficAddr; any other entry clears it.
	 */
	private class AddrItemOnclickLsn implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ImageView addrSelImg = (ImageView) view.findViewById(R.id.addr_sel_img);
			addrSelImg.setImageResource(R.drawable.comm_checkbox_press);
			String[] addrParts = addrList.get(position).split("---");
			if (addrParts.length == 2) {
				trafficAddrs = addrList.get(position);
			} else {
				trafficAddrs = null;
			}
			finish();
		}
	}

	private class AddrAdapter extends BaseAdapter {
		/**
		 * Scratch array reused by getView on every row.
		 */
		String[] addrParts;

		@Override
		public int getCount() {
			return addrList.size();
		}

		@Override
		public Object getItem(int position) {
			return addrList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private void updateTrafficAreaVisiable(int position, ViewHolder holder) {
			// For city code 315 the traffic label shows on every row. Otherwise it shows on every
			// row except the first, and only when there is more than one row; with 3 rows, rows 1
			// and 2 show it and row 0 is INVISIBLE, so it keeps its space.
			if (dataCityCode == 315) {
				holder.addrNearbyTrafficTv.setVisibility(View.VISIBLE);
			} else {
				if (getCount() > 1 && position != 0) {
					holder.addrNearbyTrafficTv.setVisibility(View.VISIBLE);
				} else {
					holder.addrNearbyTrafficTv.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, avoiding repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.address_listitem, null);
				holder = new ViewHolder();
				holder.addrTv = (TextView) convertView.findViewById(R.id.addr_tv);
				holder.addrNearbyTv = (TextView) convertView.findViewById(R.id.addr_nearby_tv);
				holder.addrSelImg = (ImageView) convertView.findViewById(R.id.addr_sel_img);
				holder.addrNearbyTrafficTv = (TextView) convertView.findViewById(R.id.addr_nearby_traffic_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			updateTrafficAreaVisiable(position, holder);
			// Row text is split on "---" then on "-"; e.g. "x---road-near" shows "road" with
			// "near" as the nearby line. If the second split does not give two parts, the whole
			// entry is shown.
			addrParts = addrList.get(position).split("---");
			if (addrParts.length == 2) {
				addrParts = addrParts[1].split("-");
				if (addrParts.length == 2) {
					holder.addrTv.setText(addrParts[0]);
					holder.addrNearbyTv.setVisibility(View.VISIBLE);
					holder.addrNearbyTv.setText(addrParts[1]);
				} else {
					holder.addrTv.setText(addrList.get(position));
					holder.addrNearbyTv.setVisibility(View.GONE);
				}
			}else {
				holder.addrTv.setText(addrList.get(position));
				holder.addrNearbyTv.setVisibility(View.GONE);
			}
			// Tapping the checkbox finishes without setting trafficAddrs, so whatever value it
			// already holds is returned.
			holder.addrSelImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView imgView = (ImageView) v;
					imgView.setImageResource(R.drawable.comm_checkbox_press);
					finish();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView addrTv;
			TextView addrNearbyTv;
			ImageView addrSelImg;
			TextView addrNearbyTrafficTv;
		}
	}

	/**
	 * Runs only in report-edit mode. The query uses the street from dataAddrs, or the district
	 * when the street is empty, plus dataCityCode offset by 4096. If the query throws, the list
	 * falls back to a single entry holding the parsed address.
	 */
	private void updateAddrList() {
		if (!isFromReportEdit) {
			return;
		}

		// 异步查询列表数据
		new VTask<Void, List<String>>() {

			@Override
			protected List<String> doBackground(Void param) {
				try {
					VLog.v("test","dataAddrs = "+dataAddrs+", street = "+new VLocationInfo(dataAddrs).street);
					VLocationInfo info = new VLocationInfo(dataAddrs);
					return AppLib.getInstance().userMgr.storageMgr.addrDao.queryAddrMsg(!TextUtils.isEmpty(info.street)?info.street:info.district,dataCityCode+4096);
				} catch (Exception e) {
					VLog.e(VTask.class.getSimpleName(), e.toString());
				}
				return null;
			}

			@Override
			protected void doPost(List<String> result) {
				// Marks the old data invalid before replacing it, then notifies the list of the
				// change once the new entries are in.
				addrAdapter.notifyDataSetInvalidated();
				if (result != null) {
					addrList.clear();
					addrList.addAll(result);
				} else {
					addrList.clear();
					if (!StringUtils.isEmpty(dataAddrs)) {
						VLocationInfo locationInfo = new VLocationInfo(dataAddrs);
						addrList.add(0, locationInfo.getAddress());
					}
				}
				addrAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Plain choose mode (not report-edit, with choosing enabled) shows no info window. Otherwise
	 * the popup is redrawn at the marker, shifted 40 dp upward so that it sits above the icon.
	 */
	private void updateInfoWindow() {
		if (!isFromReportEdit && isChooseLocation) {
			return;
		}
		if (marker == null) {
			return;
		}
		mapCtrl.hideInfoWindow();
		VLatLng latLng = marker.getPosition();
		int offsetY = DisplayUtils.dip2px(this, 40);
		if (latLng != null) {
			mapCtrl.showInfoWindow(trafficView, latLng, -1 * offsetY);
		}
	}

	/**
	 * A null result hides the bar. Report-edit fills the text but keeps the bar hidden, and
	 * show-result shows only the address. In neither mode nothing changes.
	 */
	private void updateLocationLy(VLocationInfo locationInfo) {
		if (locationInfo == null) {
			locationLy.setVisibility(View.GONE);
			return;
		}
		if (isFromReportEdit){
			locationLy.setVisibility(View.GONE);
			locationTv.setText(locationInfo.getAddress());
			if (!StringUtils.isEmpty(locationInfo.poi)) {
				locationNearbyTv.setVisibility(View.VISIBLE);
				locationNearbyTv.setText(String.format(getString(R.string.traffic_location_nearby), locationInfo.poi));
			} else {
				locationNearbyTv.setVisibility(View.GONE);
			}
		} else if(isShowResult){
			locationLy.setVisibility(View.VISIBLE);
			locationTv.setText(locationInfo.getAddress());
			locationNearbyTv.setVisibility(View.GONE);
		}
	}

	private void updateView() {
		// Both branches keep the map visible; only the address list and its container depend on
		// report-edit mode.
		if (isFromReportEdit) {
			mapviewLayout.setVisibility(View.VISIBLE);
			addrListView.setVisibility(View.VISIBLE);
			findViewById(R.id.addr_listview_layout).setVisibility(View.VISIBLE);
		} else {
			mapviewLayout.setVisibility(View.VISIBLE);
			addrListView.setVisibility(View.GONE);
			findViewById(R.id.addr_listview_layout).setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
