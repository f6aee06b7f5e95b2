/*
 * Shows the cities of a province passed in by the caller and returns the one the user taps.
 * onCreate reads the province from the intent, sets the title from it, binds a ListView to an
 * adapter backed by cityList, then starts a background task. That task takes the province's own
 * childCitys or, when that list is empty, asks the report manager for the supported cities. On the
 * main thread the result is appended to cityList and the adapter refreshed. A tap puts the chosen
 * ReportCity under EXTRA_CITY_DATA, sets RESULT_OK and finishes.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.report.model.ReportCity;
import com.bririrex.app.sdk.bz.report.model.ReportProvince;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends AbsActionbarActivity{

    public static final String EXTRA_PROVINCE_DATA = "extra_province_data";
    public static final String EXTRA_CITY_DATA = "extra_city_data";

    public static final String TAG = "CityListActivity";

    private ActionBar actionBar;
    private ReportProvince provinceItem;//前一个界面点击的省份信息数据
    /**
     * Backing list for CityListAdapter, appended to only in onPostExecute, so ListView positions
     * match indexes here for both drawing rows and handling clicks.
     */
    private List<ReportCity> cityList = new ArrayList<>();
    private ListView cityListview;
    private CityListAdapter cityListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violation_city_list_activity);
        // initBundledata must run first because initActionBar and the background query both read
        // provinceItem.
        initBundledata();
        initActionBar();
        // initView must come before initData, since onPostExecute calls notifyDataSetChanged on
        // the adapter created there.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件，根据传递过来的提供信息点击查询所有的城市
     * 接交查询所有的城市列表的接口
     */
    private void initData() {
        updateRemoteCityData();
    }


    /**
     * 更新查询到的城市列表数据源
     */
    private void updateRemoteCityData() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<ReportCity>>() {
            @Override
            protected List<ReportCity> doInBackground(Object... objects) {
                // With no province in the intent the task yields null, which onPostExecute treats
                // as nothing to add, so the empty view stays.
                if (provinceItem == null){
                    return null;
                }
                List<ReportCity> temp = provinceItem.childCitys;
                // 省份中没有城市列表时，再查询该省份支持的城市列表
                if (temp.isEmpty()){
                    List<ReportCity> cityList = AppLib.getInstance().reportMgr.querySupportCitysInProvince(provinceItem);
                    // A null or empty reply keeps temp as the province's own empty list, so the
                    // screen still shows the empty view.
                    if (cityList!= null && cityList.size() > 0){
                        VLog.v(TAG, "解析出来的数据" + cityList.toString());
                        temp = cityList;
                    }
                }
                return temp;
            }

            @Override
            protected void onPostExecute(List<ReportCity> cityList) {
                if (cityList == null){
                    return;
                }
                // Runs on the main thread and appends rather than replaces, so each call of
                // updateRemoteCityData adds its results on top of what is already listed.
                CityListActivity.this.cityList.addAll(cityList);
                cityListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 接收前一个界面传递过来的
     */
    private void initBundledata() {
        provinceItem = getIntent().getParcelableExtra(EXTRA_PROVINCE_DATA);
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The province name plus a suffix string is used only for a non-empty name; a null
        // province and an empty name both fall back to the generic choose-city title.
        if (provinceItem != null) {
            if (!StringUtils.isEmpty(provinceItem.province)) {
                actionBar.setTitle(provinceItem.province + getString(R.string.traffic_illgal_province));
            } else {
                actionBar.setTitle(R.string.traffic_choose_city);
            }
        } else {
            actionBar.setTitle(R.string.traffic_choose_city);
        }
    }

    /**
     * 监听城市列表点击时间
     */
    private void initListener() {
        cityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ReportCity city = cityList.get(position);
                Intent intent = new Intent();
                // The cast selects the Parcelable overload of putExtra, so the caller reads the
                // city back as a Parcelable from EXTRA_CITY_DATA.
                intent.putExtra(CityListActivity.EXTRA_CITY_DATA, (Parcelable) city);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * 初始化城市列表ListView
     */
    private void initView() {
        cityListview = (ListView) findViewById(R.id.city_listview);
        cityListAdapter = new CityListAdapter();

        cityListview.setAdapter(cityListAdapter);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // The empty layout shows whenever the adapter reports zero items, both before the query
        // returns and when it finds no cities.
        cityListview.setEmptyView(emptyLayout);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow enabled in initActionBar closes the screen without calling
                // setResult, so the caller receives RESULT_CANCELED.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    static class ViewHolder {
        TextView locationName;
    }

    /**
     * 城市列表ListView适配器
     */
    private class CityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder kept in their tag, so inflation and findViewById
            // happen only when a row is first created.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(CityListActivity.this, R.layout.item_province_listview, null);
                holder.locationName = (TextView) convertView.findViewById(R.id.location_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ReportCity city = cityList.get(position);
            // Each row shows the city name followed by a suffix string resource.
            holder.locationName.setText(city.cityname + getString(R.string.traffic_illgal_city));
            return convertView;
        }
    }

}
