/*
 * Lets the user pick up to five cities for a report, starting from a province list. Provinces load
 * in the background and are grouped by the first letter of their prepro field, with a side bar
 * that jumps to a letter. Tapping one of the four municipalities adds its city at once, while any
 * other province opens CityListActivity, whose pick comes back through onActivityResult. A
 * location lookup, started after the permission request, stores two-character prefixes of the
 * located city and province, and a tap on the located row matches them against the loaded
 * provinces. Selected cities live in selectedCityList, are shown in a grid and are returned to the
 * caller on finish.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.report.model.ReportCity;
import com.bririrex.app.sdk.bz.report.model.ReportProvince;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.listview.SideBarList;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * description:选择省份
 *
 */
public class ProvinceSelectedActivity extends AbsActionbarActivity implements View.OnClickListener{

    public static final String TAG = "ProvinceSelectedActivity";

    /**
     * Request code for CityListActivity; onActivityResult reads the returned city only when this
     * code comes back with RESULT_OK and non-null data.
     */
    public static final int REQUEST_CITY_CODE = 47;
    /** 返回给调用方的已选城市 */
    public static final String EXTRA_SELECTED_CITY              = "extra_selected_city";
    /**
     * Extra holding the cities the caller had already chosen; initBundleData merges them into the
     * selection before any user input.
     */
    public static final String EXTRA_OTHER_ACTIVITY_CITY        = "extra_other_activity_city";
    /** 最大支持选择5个城市 */
    private static final int MAX_SELECTED_NUMBER                = 5;

    private ActionBar actionBar;

    /** 已经选中的城市 */
    private GridView selectedCityLayout;
    /** 定位城市 */
    private RelativeLayout cityRelocationLayout;
    /** 定位图标点击 */
    private LinearLayout updateLocationLayout;

    /** 全部城市列表 */
    private ListView cityListView;
    /** 选择数量提示语 */
    private TextView selectCityNumber;
    /** 手动定位数据，定位成功后显示 */
    private TextView autoLocationTv;

    /** 城市列表适配器 */
    private ProvinceListAdapter provinceListAdapter;
    /** 选择城市GridView的适配器 */
    private SelectCityAdapter selectCityAdapter;
    /** 全部省份列表数据源 */
    private List<ReportProvince> provinceList                   = new ArrayList<>();
    /** 已经选中城市数据源 */
    private List<ReportCity> selectedCityList                   = new ArrayList<>();
    /** 定位后返回的城市名 */
    private String cityName;
    /**
     * cityName and provinceName hold only the first two characters of the last located city and
     * province, and stay null until a location with names of two or more characters arrives.
     */
    private String provinceName;
    private SideBarList sideBar;
    /**
     * Letter overlay handed to sideBar in initView.
     */
    private TextView dialog;

    @Override
    public void finish() {
        // Leaving through the home button also passes through here, so the current selection is
        // sent back with RESULT_OK. The cast holds because selectedCityList is created as an
        // ArrayList and never reassigned.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_CITY, (ArrayList<? extends Parcelable>) selectedCityList);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * <从CityListActivity返回的数据>
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CITY_CODE:
                    // addCity ignores a null city, so a result without this extra changes nothing.
                    ReportCity city = data.getParcelableExtra("extra_city_data");
                    selectCityAdapter.addCity(city);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A tap on the located row adds a city from the last located prefixes, while a tap on the
        // refresh icon asks for permission and locates again.
        switch (v.getId()) {
            case R.id.city_relocation_layout:
                checkAndAddCitySupport();
                break;
            case R.id.update_location_layout:
                checkLocationPermission();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violation_province_list_activity);
        // initView must run before initData and initBundleData, because both reach the adapters it
        // creates. Location starts last, so its result lands on views that are already bound.
        this.initActionBar();
        this.initView();
        this.initData();
        this.initBundleData();
        this.initListener();
        checkLocationPermission();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow is handled as a plain finish, so it also returns the selection through the
        // finish override.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private void initActionBar() {
        // getSupportActionBar is used without a null check, so the activity theme must supply an
        // action bar.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.traffic_choose_city);
    }

    private void initBundleData (){
        List<ReportCity> data = getIntent().getParcelableArrayListExtra(EXTRA_OTHER_ACTIVITY_CITY);
        selectCityAdapter.addCityList(data);
        // Runs even when the extra is absent and addList returns early, so the counter always
        // shows the starting count, zero in that case.
        updateSelectedNumber(selectCityAdapter.getCount()); // 更新UI
    }

    private void initData() {
       this.getProvinceData();
    }

    /**
     * <列表监听器>
     */
    private void initListener() {
        cityRelocationLayout.setOnClickListener(this);
        updateLocationLayout.setOnClickListener(this);
        // 系统城市列表
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes provinceList directly because ProvinceListAdapter is backed
                // by that same list.
                ReportProvince data = provinceList.get(position);
                if(ismunicipality(data)){
                    addMunicipality(data);
                }else {
                    jump2CityListActivity(data);
                }
            }
        });
        selectedCityLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected city removes it; the grid position maps one-to-one onto
                // selectedCityList for the cells it shows.
                selectCityAdapter.deleteItemAt(position);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBarList.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = provinceListAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no province starts with the touched
                // letter, and the list then stays where it is.
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });
    }

    /**
     * <尝试获取内存中的省份>
     * <内存中不包含的话，重新获取并赋值>
     */
    private void getProvinceData() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<ReportProvince>>() {

            @Override
            protected List<ReportProvince> doInBackground(Object... params) {
                // getAllProvinces is asked first; only when it returns an empty list is
                // querySupportProvinces called, and its result replaces the empty list only when
                // it holds entries.
                List<ReportProvince> data = AppLib.getInstance().reportMgr.getAllProvinces();
                /** 列表为空时重新查询支持的省份 */
                if (data.isEmpty()){
                    List<ReportProvince> provinces = AppLib.getInstance().reportMgr.querySupportProvinces();
                    if(provinces != null && provinces.size() > 0){
                        VLog.v(TAG,"解析出来的数据" + provinces.toString());
                        data = provinces;
                    }
                }
                // Sorting uses ReportProvince's own ordering. getView shows a letter header only
                // at the first index with that letter, so provinces sharing a letter need to be
                // adjacent after this sort.
                Collections.sort(data);
                return data;
            }
            @Override
            protected void onPostExecute(List<ReportProvince> data) {
                // On an empty result the list stays empty and the side bar is not made visible.
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Appends into the list the adapter reads, then notifies it; the side bar is shown
                // only once there is data to jump to.
                provinceList.addAll(data);
                provinceListAdapter.notifyDataSetChanged();
                sideBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        selectedCityLayout = findViewById(R.id.grid_layout);
        cityRelocationLayout = findViewById(R.id.city_relocation_layout);
        updateLocationLayout = findViewById(R.id.update_location_layout);
        cityListView = findViewById(R.id.city_list);
        selectCityNumber = findViewById(R.id.select_city_number);
        autoLocationTv = findViewById(R.id.auto_location_tv);

        provinceListAdapter = new ProvinceListAdapter();
        cityListView.setAdapter(provinceListAdapter);

        selectCityAdapter = new SelectCityAdapter();
        selectedCityLayout.setAdapter(selectCityAdapter);

        sideBar = findViewById(R.id.sideBar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
    }

    /**
     * <省份列表ListView适配器>
     */
    private class ProvinceListAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            if (provinceList.isEmpty()) {
                return null;
            }
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(ProvinceSelectedActivity.this, R.layout.item_province_listview, null);
                holder.locationNameTv = view.findViewById(R.id.location_name_tv);
                holder.categoryTv = view.findViewById(R.id.tv_catagory);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            /** position的第一次出现，可以显示分组 */
            ReportProvince data = provinceList.get(position);

            // A header appears only on the first row of each letter. For a row whose prepro starts
            // with 'B', getSectionForPosition gives 'B' and getPositionForSection('B') gives the
            // first index with that initial, which equals this position only for that first row.
            if(position == getPositionForSection(getSectionForPosition(position))){
                holder.categoryTv.setVisibility(View.VISIBLE);
                holder.categoryTv.setText(data.prepro);
            } else {
                holder.categoryTv.setVisibility(View.GONE);
            }
            // Municipalities get the city suffix string and every other province gets the province
            // suffix.
            if(ismunicipality(data)){
                holder.locationNameTv.setText(data.province + getString(R.string.traffic_illgal_city));
            } else {
                holder.locationNameTv.setText(data.province + getString(R.string.traffic_illgal_province));
            }
            return view;
        }

        @Override
        public Object[] getSections() {
            // No section objects are provided; the side bar calls getPositionForSection with a
            // character code directly.
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear scan that returns the first index whose upper-cased prepro initial equals the
            // character code passed in, or -1 when none does.
            for (int i = 0; i < getCount(); i++) {
                ReportProvince province = provinceList.get(i);
                String preText = province.prepro;
                char  firstChar = preText.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the raw first character of prepro as an int; unlike getPositionForSection it
            // applies no upper-casing.
            return provinceList.get(position).prepro.charAt(0);
        }
    }

    /**
     * <已选择的城市适配器>
     */
    private class SelectCityAdapter extends BaseAdapter {

        public void addCity(ReportCity city) {
            addItem(city);
        }
       private void addItem(ReportCity city){
            // A city already in the list only triggers a toast. A new city is added only while
            // fewer than five are selected, and at the limit it is dropped without a message. The
            // grid and counter refresh for every non-null city.
            if(city != null && selectedCityList != null) {
                if (selectedCityList.contains(city)) {
                    // 避免重复添加
                    VToast.makeShort(R.string.traffic_city_already_add);
                } else {
                    if(selectedCityList.size() < MAX_SELECTED_NUMBER)
                        selectedCityList.add(city);
                        // 不能有重复的
                }
                notifyDataSetChanged();
                updateSelectedNumber(getCount()); // 更新UI
            }
       }
        public void addCityList(List<ReportCity> cityList) {
            addList(cityList);
        }

        /** 由于做了防重添加，顺序一定是已经选择的数据在前面 */
        private void addList(List<ReportCity> cityList){
            // Null or empty input returns before the counter update, which is why initBundleData
            // updates it itself. Duplicates are skipped, and this path does not check
            // MAX_SELECTED_NUMBER.
            if(cityList == null || cityList.size() == 0)
                return;
            for(ReportCity city : cityList){
                if (selectedCityList.contains(city)) {
                    // 避免重复添加
                    continue;
                }
                selectedCityList.add(city);
            }
            notifyDataSetChanged();
            updateSelectedNumber(getCount()); // 更新UI
        }
        public void deleteItemAt (int position){
            deleteItem(position);
        }
        private void deleteItem(int position){
            // Nothing happens on an empty selection; otherwise the position is used as given.
            if(getCount() == 0 || selectedCityList == null)
                return;
            selectedCityList.remove(position);
            notifyDataSetChanged();
            updateSelectedNumber(getCount());
        }

        @Override
        public int getCount() {
            // Caps the cell count at five, the same value as MAX_SELECTED_NUMBER.
            if(selectedCityList.size() > MAX_SELECTED_NUMBER)
                return 5;
            else
                return selectedCityList.size();
        }

        @Override
        public ReportCity getItem(int position) {
            if (selectedCityList.isEmpty()) {
                return null;
            }
            return selectedCityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            if (convertView == null) {
                holder = new ViewHolder();
                // Selected-city rows bind only locationNameTv, so categoryTv stays null in their
                // holders.
                view = View.inflate(ProvinceSelectedActivity.this, R.layout.item_selectedcity_listview, null);
                holder.locationNameTv = view.findViewById(R.id.location_name_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ReportCity city = selectedCityList.get(position);

            holder.locationNameTv.setText(city.cityname);
            return view;
        }
    }

    /**
     * <跳转至CityListActivity并携带数据>
     */
    private void jump2CityListActivity(ReportProvince province) {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("extra_province_data", province);
        // The chosen city returns through onActivityResult under REQUEST_CITY_CODE.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, REQUEST_CITY_CODE);
    }

    /**
     * <处理直接选中的省份>
     */
    private void addMunicipality(ReportProvince province){
        // A municipality is added as a single city. The first cached child city is used if there
        // is one; otherwise the province's supported cities are queried and the first one is
        // added.
        if(!(province.childCitys.isEmpty())){
            selectCityAdapter.addCity(province.childCitys.get(0));
        } else {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<ReportCity>>() {
                @Override
                protected List<ReportCity> doInBackground(Object... params) {
                    return AppLib.getInstance().reportMgr.querySupportCitysInProvince(province);
                }
                @Override
                protected void onPostExecute(List<ReportCity> cityData) {
                    // Both a null and an empty query result show the unsupported-city toast.
                    if(cityData == null) {
                        VToast.makeShort(R.string.traffic_unsupport_city);
                        return;
                    }
                    if(!cityData.isEmpty()){
                        selectCityAdapter.addCity(cityData.get(0));
                    } else {
                        VToast.makeShort(R.string.traffic_unsupport_city);
                    }
                }
            });
        }
    }

    /**
     * <查询市区数据>
     */
    private void queryRemoteCityData(ReportProvince province){
           SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, ReportCity>() {
               @Override
               protected ReportCity doInBackground(Object... params) {
                   List<ReportCity> cityData = AppLib.getInstance().reportMgr.querySupportCitysInProvince(province);
                   // cityName is read on the background thread when the task runs, not when it was
                   // scheduled, so a newer location can change the match.
                   if(cityName != null && cityData != null && cityData.size() > 0){
                       for(ReportCity city : cityData){
                           // Matches on the first two characters of the located city name, and the
                           // first city in query order wins. A null cityName matches no city, so
                           // the unsupported toast is shown.
                           if(city.cityname.contains(cityName)){
                               return city;
                           }
                       }
                   }
                   return null;
               }
               @Override
               protected void onPostExecute(ReportCity city) {
                    // 有定位信息，但是此时未查询到该城市的相关数据
                    if(city == null){
                        VToast.makeShort(R.string.traffic_unsupport_city);
                    } else {
                        VLog.v(TAG, city.toString());
                        selectCityAdapter.addCity(city);
                    }
               }
           });
    }

    /**
     * <获取当前定位并显示定位城市>
     */
    private void updateLocation() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, VLocationInfo>() {
            @Override
            protected VLocationInfo doInBackground(Object... params) {
                return AppLib.getInstance().gpsMgr.getLocation(3);
            }
            @Override
            protected void onPreExecute() {
                // The locating text is shown on the UI thread before the lookup starts, and it
                // stays if the result carries no city name.
                autoLocationTv.setText(R.string.traffic_locating);
            }
            @Override
            protected void onPostExecute(VLocationInfo locationInfo) {
                if (locationInfo != null) {
                    VLog.v(TAG,locationInfo.toString());
                    // Only the first two characters are kept, so a located city "ABCD" gives
                    // cityName "AB". A name shorter than two characters leaves the previous value
                    // in place.
                    if(!StringUtils.isEmpty(locationInfo.city) && locationInfo.city.length() >= 2)
                        cityName = locationInfo.city.substring(0,2);
                    if(!StringUtils.isEmpty(locationInfo.province) && locationInfo.province.length() >= 2)
                        provinceName = locationInfo.province.substring(0,2);
                    if (!StringUtils.isEmpty(locationInfo.city)) {
                        autoLocationTv.setText(locationInfo.city);
                    }
                } else {
                    // A null location shows the failure text and keeps any earlier prefixes.
                    autoLocationTv.setText(R.string.traffic_locate_fail);
                }
            }
        });
    }

    private boolean ismunicipality(ReportProvince province){
        String provinceName = province.province;
        // Provinces whose name contains one of these four names count as municipalities; matching
        // is by substring, not equality.
        String[] munites = {"北京","上海","重庆","天津"};
        boolean judge = false;
        for(int i = 0; i < 4 ; i++){
            if(provinceName.contains(munites[i])){
                judge = true;
                break;
            }
        }
        return judge;
    }

    private void updateSelectedNumber(int number){
        // MessageFormat puts number into the resource's placeholder, so three selected cities pass
        // 3.
        String info = MessageFormat.format(getString(R.string.traffic_selected_city_number), number);
        selectCityNumber.setText(info);
    }

    private void checkAndAddCitySupport(){
        // A tap on the located row does nothing until a province prefix has been located and the
        // province list has loaded.
        if(provinceName == null || provinceName.isEmpty()){
            return;
        }
        if(provinceList.isEmpty())
            return;
        // 如果定位的数据成功
       boolean judge = false;
       // The first province whose name contains the two-character prefix wins, and its cities are
       // then queried and matched on cityName in queryRemoteCityData. With no match, the
       // unsupported-city toast is shown.
       for(ReportProvince province : provinceList){
           if(province.province.contains(provinceName)){
               judge = true;
               queryRemoteCityData(province);
               break;
           }
       }
       if(!judge)
           VToast.makeShort(R.string.traffic_unsupport_city);
    }

    private void checkLocationPermission(){
        // updateLocation runs only from the callback that PermissionUtils invokes; returning null
        // satisfies the Kotlin Unit return type from Java.
        PermissionUtils.requestLocationPermission(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                updateLocation();/** 定位*/
                return null;
            }
        });
    }

    /**
     * Holder shared by both adapters; only ProvinceListAdapter binds categoryTv.
     */
    static class ViewHolder {
        /** 省份或城市的名字 */
        TextView locationNameTv;
        /** 归类的类别 */
        TextView categoryTv;
    }
}
