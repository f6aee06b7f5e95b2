/*
 * Lets the user pick a province, then a city, then an area in a bottom dialog opened from a
 * button. Provinces load in the background at start. Tapping an item at level 0 or 1 loads the
 * next level by that item's id, and a tap at level 2 closes the dialog. All three loaders read
 * from the SimflowDao of AppLib's devnetMgr and fill the same AddressSelector with setCities. Each
 * one shows the same long toast instead when the DAO returns null.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.AddrInterface;
import com.bririrex.app.sdk.bz.devnet.model.AreaInfo;
import com.bririrex.app.sdk.bz.devnet.model.CityInfo;
import com.bririrex.app.sdk.bz.devnet.model.ProvinceInfo;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.addrselector.AddressSelector;
import com.bririrex.app.ui.widget.addrselector.OnItemClickListener;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/**
 *
 * 省市区选择器
 */


public class AddrSelectorActivity extends Activity {


    /**
     * Lives inside the bottom dialog's view, not the activity's own layout, and every list level
     * is pushed into it.
     */
    private AddressSelector addressSelector;

    private ImageView closeIv;
    private Button testBtn;
    private SimflowDao simflowDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addr_selector1);

        testBtn = findViewById(R.id.btn);

        // Must be set before initData, whose background task reads this field.
        simflowDao = AppLib.getInstance().devnetMgr.simflowDao;

        // 底部选择框
        View view = View.inflate(this, R.layout.activity_addr_selector, null);
        addressSelector = view.findViewById(R.id.addr_selector);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 18.5 becomes
        // 18.
        addressSelector.setListTextSize((int) getResources().getDimension(R.dimen.font_size_12));
        final BottomDialog dialog = new BottomDialog(this, view, true);
        // A tap outside the sheet closes it. The dialog is only shown from the button.
        dialog.setOutsideTouchDismiss(true);
        // 点击打开模拟 底部抽屉地址选择器
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });


        // The province list can only arrive after onCreate returns, since onPostExecute runs as a
        // later main-thread message, so the listeners below are already in place by then.
        initData();

        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, AddrInterface model, int index) {
                // index is the level of the tapped list: 0 province, 1 city, 2 area. The casts
                // rely on the selector handing back the model type loaded for that level, and the
                // numeric id is passed to the DAO as a string.
                if (index == 0) {
                    ProvinceInfo provinceInfo =  (ProvinceInfo) model;
                    setCityInfo(String.valueOf(provinceInfo.provinceId));

                } else if (index == 1) {
                    CityInfo cityInfo = (CityInfo) model;
                    setAreaInfo(String.valueOf(String.valueOf(cityInfo.cityId)));

                } else if (index == 2) {
                    dialog.dismiss();
                }
            }
        });

        // Both tab callbacks are empty, so switching tabs triggers no reload.
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {
            }

            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
            }
        });

    }


    /**初始化地址数据*/
    private void initData() {
        // doInBackground and onPostExecute delegate to load and show. load runs the DAO query off
        // the main thread, and show runs on it.
        AsyncTask<Object, Void, ArrayList<ProvinceInfo>> task = new AsyncTask<Object, Void, ArrayList<ProvinceInfo>>() {
            @Override
            protected ArrayList<ProvinceInfo> doInBackground(Object[] params) {
                return load(params);
            }

            @Override
            protected void onPostExecute(ArrayList<ProvinceInfo> result) {
                show(result);
            }

            protected ArrayList<ProvinceInfo> load(Object... params) {
                return simflowDao.getProvinceInfo();
            }

            protected void show(ArrayList<ProvinceInfo> provinceInfos) {
                // A null list shows the error toast and leaves the selector unchanged. An empty
                // list is still passed to setCities.
                if (provinceInfos==null) {
                    VToast.makeLong(R.string.sim_rateplan_bug_exception);
                    return;
                }
                addressSelector.setCities(provinceInfos);
            }
        };
        SystemUtils.asyncTaskExec(task);
    }


    /**设置省对应的市的数据*/
    private void setCityInfo(String provinceCode) {
        AsyncTask<Object, Void, ArrayList<CityInfo>> task = new AsyncTask<Object, Void, ArrayList<CityInfo>>() {
            @Override
            protected ArrayList<CityInfo> doInBackground(Object[] params) {
                return load(params);
            }

            @Override
            protected void onPostExecute(ArrayList<CityInfo> result) {
                show(result);
            }

            protected ArrayList<CityInfo> load(Object... params) {
                // provinceCode is captured from the enclosing call, so each tap runs its own query
                // for the tapped province.
                return  simflowDao.getCityInfo(provinceCode);
            }

            protected void show(ArrayList<CityInfo> cityInfos) {
                if (cityInfos==null) {
                    VToast.makeLong(R.string.sim_rateplan_bug_exception);
                    return;
                }
                // City lists go through the same setCities call as provinces and areas.
                addressSelector.setCities(cityInfos);
            }
        };
        SystemUtils.asyncTaskExec(task);
    }


    /**设置市对应的区的数据*/
    private void setAreaInfo(String cityCode) {
        AsyncTask<Object, Void, ArrayList<AreaInfo>> task = new AsyncTask<Object, Void, ArrayList<AreaInfo>>() {
            @Override
            protected ArrayList<AreaInfo> doInBackground(Object[] params) {
                return load(params);
            }

            @Override
            protected void onPostExecute(ArrayList<AreaInfo> result) {
                show(result);
            }

            protected ArrayList<AreaInfo> load(Object... params) {
                return  simflowDao.getAreaInfo(cityCode);
            }

            protected void show(ArrayList<AreaInfo> areaInfos) {
                if (areaInfos==null) {
                    VToast.makeLong(R.string.sim_rateplan_bug_exception);
                    return;
                }
                addressSelector.setCities(areaInfos);
            }
        };
        SystemUtils.asyncTaskExec(task);
    }


}
