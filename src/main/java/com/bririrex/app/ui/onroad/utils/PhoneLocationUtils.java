/*
 * Resolves the phone's location and publishes it to the shared GlobalViewModel. requestIpLocation
 * asks a region service over HTTP for an IP-based lookup and turns the JSON reply into a
 * VLocationInfo. When the reply has a city name, it caches that object and posts it to
 * phoneLocation. It also reports success or failure to an optional ChainTask. getLocation runs
 * this lookup against the main activity's view model, and ConnectDevTaskChain puts a device GPS
 * read ahead of the same lookup.
 */
package com.bririrex.app.ui.onroad.utils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.async.ChainTask;
import com.bririrex.app.sdk.utils.async.TaskChain;
import com.bririrex.app.ui.activity.BaseMainActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PhoneLocationUtils {

    private static final String TAG = "PhoneLocationUtils";

    public static void getLocation(FragmentActivity activity) {
        // The view model is taken from the main activity so the result reaches the shared
        // GlobalViewModel. With no main activity, nothing is requested.
        BaseMainActivity mainActivity = MainActivity.getMainActivity();
        if (mainActivity == null) {
            return;
        }
        GlobalViewModel viewModel = ViewModelUtils.getViewModel(mainActivity, GlobalViewModel.class);
        // No ChainTask is passed, so the callback only caches and posts the result.
        requestIpLocation(null, viewModel);
    }

    public static void requestIpLocation(@Nullable ChainTask chainTask, @Nullable GlobalViewModel viewModel) {
        String url = "http://api.example:18080/staticData/api/v1/region/searchIp";
        GetRequestParams requestParams = NetRequestUtils.getGetParams();
        HttpHelper.getInstance().getCellular(TAG, url, requestParams, new RawStringCallback() {
            @Override
            public void onSuccess(String response) {
                VLog.v(TAG, "Request IP Location Success->" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing error_code counts as 0, so a reply without one is treated as
                    // successful if error_info is present.
                    long errorCode = jsonObject.optLong("error_code", 0);
                    // The location fields arrive inside the error_info object. A non-zero code or
                    // a missing error_info reports failure to the chain.
                    if (errorCode == 0 && jsonObject.has("error_info")) {
                        JSONObject errorInfo = jsonObject.optJSONObject("error_info");
                        if (errorInfo != null && errorInfo.has("cityName")) {
                            String cityName = errorInfo.optString("cityName");
                            String countryName = errorInfo.optString("countryName");
                            String provinceName = errorInfo.optString("provinceName");
                            JSONObject latlngObj = errorInfo.optJSONObject("latlng");
                            // Coordinates and gpsType default to 0 when latlng is absent, so a
                            // city can be cached without coordinates.
                            double longitude = 0;
                            double latitude = 0;
                            int gpsType = 0;
                            if (latlngObj != null) {
                                longitude = latlngObj.optDouble("longitude", 0);
                                latitude = latlngObj.optDouble("latitude", 0);
                                gpsType = latlngObj.optInt("gpsType");
                            }
                            VLocationInfo locationInfo = new VLocationInfo();
                            locationInfo.city = cityName;
                            locationInfo.province = provinceName;
                            locationInfo.country = countryName;
                            locationInfo.latitude = latitude;
                            locationInfo.longitude = longitude;
                            locationInfo.gpsType = gpsType;
                            // An empty city name still builds the object, but this call neither
                            // caches it nor posts it.
                            if (!TextUtils.isEmpty(cityName)) {
                                VCacheUtil.putLocationCache(locationInfo);
                                if (viewModel != null) {
                                    // postValue may be called from any thread and delivers the
                                    // value to observers on the main thread.
                                    viewModel.phoneLocation.postValue(locationInfo);
                                }
                            }
                            // The chain is told of success even when cityName is empty, since only
                            // the presence of the key was checked.
                            if (chainTask != null) {
                                chainTask.onTaskSuccess();
                            }
                        }
                    } else {
                        if (chainTask != null) {
                            chainTask.onTaskFailure();
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or any other exception counts as a failure for the chain.
                    e.printStackTrace();
                    if (chainTask != null) {
                        chainTask.onTaskFailure();
                    }
                }
            }

            @Override
            public void onNetworkError(String message) {
                // The lookup can't be reached: the chain goes on as after a failed lookup.
                if (chainTask != null) {
                    chainTask.onTaskFailure();
                }
            }
        });
    }

    /**
     * Tries the device GPS location first, then falls back to the IP lookup.
     */
    private static class ConnectDevTaskChain extends TaskChain {

        @Nullable
        private final GlobalViewModel viewModel;

        /**
         * The view model may be null; both tasks then only report their outcome and post no
         * location.
         */
        public ConnectDevTaskChain(@Nullable GlobalViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        protected List buildTaskList() {
            return Arrays.asList(
                    new ChainTask() {
                        @Override
                        public void execute() {
                            // A found location is posted before success is reported with the true
                            // argument. A null result reports plain success instead.
                            VLocationInfo locationInfo = AppLib.getInstance().gpsMgr.getLocation(5);
                            if (locationInfo != null) {
                                if (viewModel != null) {
                                    viewModel.phoneLocation.postValue(locationInfo);
                                }
                                onTaskSuccess(true);
                            } else {
                                onTaskSuccess();
                            }
                        }
                    },
                    new ChainTask() {
                        @Override
                        public void execute() {
                            // Passing this task lets the HTTP callback finish it with
                            // onTaskSuccess or onTaskFailure.
                            requestIpLocation(this, viewModel);
                        }
                    }
            );
        }
    }

}
