/*
 * Loads speed-measurement results kept as JSON text files in the StorageMgr.CACHE_TEMP_X5P cache
 * directory, and formats labels and icons for the measurement types. getLocalOrRemoteData maps a
 * remote path to a local txt name; it parses that file directly if present, otherwise it downloads
 * a zip with the same base name, unzips it next to itself and parses the extracted txt.
 * getMeasureSpeedInfoFromTxt does the parsing, turning the JSON's top-level start offset, weather
 * fields and "part" array into a MeasureSpeedInfo. Types 1 and 2 are treated as distance runs
 * (metres) and the others as speed runs (km/h).
 */
package com.bririrex.app.ui.util;

import androidx.annotation.DrawableRes;

import com.bririrex.app.sdk.bz.gpsmgr.constant.MeasureSpeedType;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.WeatherInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.CommonFileUtils;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.HttpDownloadHelper;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.vcameraclient.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureSpeedUtils {

    /**
     * 设备是否支持测速功能
     */
    public static boolean isSupportMeasureSpeed = false;

    /**
     * 本地数据或远程数据
     *
     * @param path
     * @param callback
     */
    public static void getLocalOrRemoteData(final String path, final ResultAction<MeasureSpeedInfo> callback) {
        // An empty path returns without ever calling the callback. When the txt file already
        // exists, the callback runs synchronously on the calling thread.
        if (path == null || path.isEmpty()) return;
        List<MeasureSpeedInfo.MeasureDataBean> dataBeans = new ArrayList();
        final String txtPath = getX5PTxtPathByRemote(path);
        // The zip path reuses the txt file's base name, so the download lands in the same cache
        // directory as the expected txt, and a later call finds the extracted file without
        // downloading again.
        final String zipPath = getX5PZipPath(txtPath);

        if (FileUtils.isFileExist(txtPath)) {
            callback.invoke(getMeasureSpeedInfoFromTxt(txtPath));
        } else {
            HttpDownloadHelper.download(path, zipPath, new DownloadProgressListener() {
                @Override
                public void onStart(long max) {

                }

                @Override
                public void onDownloadSize(long size) {

                }

                @Override
                public void onStopped(String folderName) {

                }

                @Override
                public boolean isInterrupt() {
                    return false;
                }

                @Override
                public void onFinish(String paths) {
                    // Extracts into the zip's own parent directory, which is where
                    // getX5PTxtPathByRemote looks for the result.
                    CommonUtil.unZip(paths, new File(paths).getParentFile().getPath(), true);
                    String txtPath = getX5PTxtPathByRemote(path);
                    // If extraction produced no matching txt file, the callback is never called.
                    if (FileUtils.isFileExist(txtPath)) {
                        MeasureSpeedInfo measureSpeedInfo = getMeasureSpeedInfoFromTxt(txtPath);
                        callback.invoke(measureSpeedInfo);
                    }
                }

                @Override
                public void onDownError(TransportException e) {
                    // A download failure still calls the callback, but with an empty
                    // MeasureSpeedInfo, so callers cannot tell it apart from a file with no data.
                    callback.invoke(new MeasureSpeedInfo());
                }
            }, false);
        }
    }

    /**
     * Builds a label for one section. Types 1 and 2 step 25 m per position, and the others step 20
     * km/h. For example, type 1 at position 3 gives "0-100 m  <duration> s", and type 3 at
     * position 4 gives "0-100 km/h  <duration> s". position must be a valid index into dataBeans.
     */
    public static String getMeasureNodeStr(List<MeasureSpeedInfo.MeasureDataBean> dataBeans, @MeasureSpeedType int measureSpeedType, int position) {
        boolean isMetric;
        switch (measureSpeedType) {
            case 1:
            case 2:
                isMetric = true;
                break;
            default:
                isMetric = false;
        }
        return "0-" + (isMetric ? 25 * (position + 1) : 20 * (position + 1)) + " " +
                (isMetric ? "m" : "km/h") + "  " + dataBeans.get(position).duration + " s";
    }

    /**
     * 从 txt 文件解析测速信息
     *
     * @param txtPath
     * @return
     */
    public static MeasureSpeedInfo getMeasureSpeedInfoFromTxt(String txtPath) {
        List<MeasureSpeedInfo.MeasureDataBean> dataBeans = new ArrayList<>();
        MeasureSpeedInfo measureSpeedInfo = new MeasureSpeedInfo();
        if (!FileUtils.isFileExist(txtPath)) return measureSpeedInfo;
        StringBuilder sb = new StringBuilder();
        try (FileInputStream inputstream = new FileInputStream(txtPath);
             InputStreamReader isr = new InputStreamReader(inputstream);
             BufferedReader br = new BufferedReader(isr)) {
            String data = "";
            // Lines are joined without separators, which is harmless for JSON. If reading fails
            // partway, the text read so far is still parsed below.
            while ((data = br.readLine()) != null) {
                VLog.v("TAG", "line data" + data);
                sb.append(data);
            }

        } catch (IOException e) {
            VLog.v("TAG", e.getMessage());
        }
        try {
            // A JSON error is only printed. Fields already set before the failing point, such as
            // the extra and weather info, stay on the returned object, while the data beans are
            // updated only if the whole "part" array parses.
            JSONObject root = new JSONObject(sb.toString());
            double startOffset = root.optDouble("startOffset", 0.00);
            measureSpeedInfo.setExtra(new MeasureSpeedInfo.Extra(startOffset));

            //获取天气信息
            String weather = root.optString("weather", "");
            String temperature = root.optString("temperature", "");
            WeatherInfo weatherInfo = new WeatherInfo();
            weatherInfo.setWeather(weather);
            weatherInfo.setTemperature(temperature);
            measureSpeedInfo.updateWeatherInfo(weatherInfo);

            //获取测试区间内容
            JSONArray jsonArray = root.optJSONArray("part");
            // A missing "part" array leaves the list empty, and updateDataBeans still gets an
            // empty list. Any missing number inside a part defaults to 0.0.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject part = jsonArray.getJSONObject(i);
                double sectionValue = part.optDouble("sectionValue", 0.00);
                double acceleration = part.optDouble("acceleration", 0.00);
                double distance = part.optDouble("distance", 0.00);
                double duration = part.optDouble("duration", 0.00);
                MeasureSpeedInfo.MeasureDataBean measureDataBean = new MeasureSpeedInfo.MeasureDataBean(sectionValue, acceleration, distance, duration);
                dataBeans.add(measureDataBean);
            }

            measureSpeedInfo.updateDataBeans(dataBeans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureSpeedInfo;
    }

    @DrawableRes
    public static int getMeasureSpeedResId(@MeasureSpeedType int measureType) {
        switch (measureType) {
            case 1:
                return R.drawable.ic_measure_speed_2;
            case 2:
                return R.drawable.ic_measure_speed_3;
            case 3:
                return R.drawable.ic_measure_speed_4;
            default:
                return R.drawable.ic_measure_speed_1;
        }
    }

    public static String getMeasureSpeedString(@MeasureSpeedType int measureType) {
        switch (measureType) {
            case 1:
                return "0-100m";
            case 2:
                return "0-200m";
            case 3:
                return "0-100km/h";
            default:
                return "0-60km/h";
        }
    }

    /**
     * Names a new file after the current time, formatted as a 14-digit yyyyMMddHHmmss stamp, so
     * files created in different seconds do not collide.
     */
    public static String getX5PTxtPath() {
        String date = TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss", true);
        return StorageMgr.CACHE_TEMP_X5P + "SpeedTest_" + date + ".txt";
    }

    /**
     * The local txt name is derived only from CommonFileUtils.getPureName of the remote path, so
     * two remote paths that give the same name share one cached file.
     */
    public static String getX5PTxtPathByRemote(String path) {
        String fileName = CommonFileUtils.getPureName(path);
        return StorageMgr.CACHE_TEMP_X5P + fileName + ".txt";
    }

    public static String getX5PZipPath(String txtPath) {
        String fileName = CommonFileUtils.getPureName(txtPath);
        return StorageMgr.CACHE_TEMP_X5P + fileName + ".zip";
    }
}
