/*
 * Maps device names to product icons and display names using two product.csv tables: a downloaded
 * copy in the resource manager's product directory and a copy bundled in the app assets. The
 * downloaded table is parsed into mProductSmallList and the bundled one into mProductBigList. Each
 * table is parsed again only while its list is still empty. Every parsed row is also indexed in
 * mProductBigHashMap under its name. Image lookups load a table, try a case-insensitive exact name
 * match, then fall back to the longest row name that prefixes the device name. Downloaded icons
 * come back as strings; bundled icons are turned into drawable ids by file name.
 */
package com.bririrex.app.sdk.bz.resmgr.handler;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.resmgr.model.DeviceProductInfo.Info;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductResourceHandler {
    private static final String TAG = "ProductResourceHandler";
    /**
     * Rows of the downloaded table; filled only by handleProductFile(String) and read only by
     * getDeviceImagePath.
     */
    private List<Info> mProductSmallList = new ArrayList<>();
    /**
     * Rows of the bundled asset table; filled only by handleProductFile() and read only by
     * getDeviceImageResId.
     */
    private List<Info> mProductBigList = new ArrayList<>();
    /**
     * Name index shared by both tables; a later row with the same name replaces the earlier one,
     * whichever table it came from.
     */
    private Map<String, Info> mProductBigHashMap;

    public ProductResourceHandler(){
        Collections.synchronizedList(mProductBigList);
        mProductBigHashMap = new HashMap<>();
    }

    /**
     * 获取设备产品图片
     */
    public String getDeviceImagePath(String deviceName){
        try {
            // When no downloaded file exists, only the asset table is loaded, mProductSmallList
            // stays empty and this method returns null.
            loadProductMappingFile();
            String path = null;
            if (mProductSmallList == null || mProductSmallList.isEmpty())
                return path;

            for (int i = 0; i < mProductSmallList.size(); i++) {
                // The exact match ignores case; a null deviceName throws here, is logged in the
                // catch, and gives null.
                if (mProductSmallList.get(i).name.toLowerCase().equals(deviceName.toLowerCase())) {
                    return mProductSmallList.get(i).icon;
                }
            }

            int index = -1;
            String resName = "";
            for (int i = 0; i < mProductSmallList.size(); i++) {
                String itemName = mProductSmallList.get(i).name;
                // The prefix test is case-sensitive and keeps the longest matching name, with
                // later rows winning ties because of <=. For example, for "AB-100X" the rows "AB"
                // and "AB-100" give "AB-100". A row with an empty name matches any device.
                if (deviceName.startsWith(itemName) && resName.length() <= itemName.length()) {
                    resName = itemName;
                    index = i;
                }
            }
            if (index != -1) {
                return  mProductSmallList.get(index).icon;
            }
        }catch (Exception e){
            VLog.v(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 获取设备产品图片，从预定义的资源获取
     */
    public int getDeviceImageResId(String deviceName){
        // Uses only the bundled asset table, never the downloaded file, and returns 0 when it has
        // no rows or no row matches.
        handleProductFile();
        if (mProductBigList != null && !mProductBigList.isEmpty()) {
            for (int i = 0; i < mProductBigList.size(); i++) {
                if (mProductBigList.get(i).name.toLowerCase().equals(deviceName.toLowerCase())) {
                    return getDeviceImageId(mProductBigList.get(i).icon);
                }
            }

            int productIndex = -1;

            // Picks the longest row name that is a prefix of deviceName, with ties going to the
            // later row.
            for (int i = 0; i < mProductBigList.size(); i++) {
                String modelName = mProductBigList.get(i).name;
                if (deviceName.startsWith(modelName) && (productIndex == -1
                        || modelName.length() >= mProductBigList.get(productIndex).name.length())) {
                    productIndex = i;
                }
            }
            // With no prefix match the null icon makes getDeviceImageId return 0.
            return getDeviceImageId(productIndex != -1 ? mProductBigList.get(productIndex).icon : null);
        }

        return 0;
    }

    /**
     * 获取产品对用户的展示名称
     */
    public String getDevicePublicName(String deviceName){
        loadProductMappingFile();
        // This lookup is exact and case-sensitive, unlike the image lookups, and sees rows from
        // whichever tables have been parsed so far.
        Info productInfo = mProductBigHashMap.get(deviceName);
        if (productInfo == null) {// 按型号模糊匹配
            productInfo = mProductBigHashMap.get(VerConstant.modeMatchMethod(deviceName));
        }
        // devicePublicName stays null for rows with fewer than five fields, so a match returns
        // null and the caller (UpdateInfo.getShowName) falls back to its own name.
        return productInfo == null ? deviceName : productInfo.devicePublicName;
    }

    private void loadProductMappingFile() {
        // Prefers the downloaded table; the asset table is the fallback only when no file exists
        // at this path.
        String saveFile = AppLib.getInstance().resMgr.getResProductDir(3) + "/product.csv";
        File file = new File(saveFile);
        if(file.exists()) {
            handleProductFile(saveFile);
        }else{
            handleProductFile();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void handleProductFile(final String filePath) {
        // Once any row is loaded the file is not read again; a file that yields no rows is re-read
        // on every call.
        if (!mProductSmallList.isEmpty()) {
            return;
        }
        List<Info> tmpHashMap = new ArrayList<Info>();
        File productFile = new File(filePath);
        if (productFile.exists()) {
            InputStreamReader inputStream = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new InputStreamReader(new FileInputStream(productFile));
                bufferedReader = new BufferedReader(inputStream);
                // The first readLine discards the header row. Reading then stops at the first
                // blank line or at end of file.
                String line = bufferedReader.readLine();
                line = bufferedReader.readLine();
                while (line != null && !StringUtils.isEmpty(line)) {
                    line = line.trim();
                    if (line.contains(",")) {
                        // split drops trailing empty fields, so "5,s,n," gives three parts and the
                        // row is skipped; a row needs id, series, name and icon.
                        String[] strArr = line.split(",");
                        if (strArr.length >= 4) {
                            Info info = new Info();
                            setProductInfo(strArr, info);
                            tmpHashMap.add(info);
                        }
                    }
                    line = bufferedReader.readLine();
                }
            } catch (Exception e) {
                VLog.e(TAG, e.toString());
            } finally {
                IoUtils.closeSilently(bufferedReader);
                IoUtils.closeSilently(inputStream);
                mProductSmallList.addAll(tmpHashMap);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void handleProductFile() {
        if (!mProductBigList.isEmpty())
            return;
        List<Info> tmpHashMap = new ArrayList<Info>();
        InputStream is = null;
        InputStreamReader inputStream = null;
        BufferedReader br = null;
        try {
            is = AppLib.getInstance().appContext.getAssets().open("product.csv");
            inputStream = new InputStreamReader(is);
            br = new BufferedReader(inputStream);
            String line = br.readLine();
            while (line != null && !StringUtils.isEmpty(line)) {
                line = line.trim();
                if (line.contains(",")) {
                    String[] strArr = line.split(",");
                    if (strArr.length >= 4 && !"id".equals(strArr[0])) {
                        Info info = new Info();
                        setProductInfo(strArr, info);
                        tmpHashMap.add(info);
                    }
                }
                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(is);
            IoUtils.closeSilently(inputStream);
            IoUtils.closeSilently(br);
            mProductBigList.addAll(tmpHashMap);
        }
    }

    private void setProductInfo(String[] strArr, Info info) {
        // Column order is id, series, name, icon and an optional public name. Long.valueOf throws
        // on a non-numeric id before any field is set.
        info.id = Long.valueOf(strArr[0]);
        info.series = strArr[1];
        info.name = strArr[2];
        info.icon = strArr[3];
        if(strArr.length >= 5) {
            info.devicePublicName = strArr[4];
        }
        // Every parsed row, from either table, is indexed here under its exact name.
        mProductBigHashMap.put(info.name, info);
    }

      private int getDeviceImageId(String resName) {
        if (StringUtils.isEmpty(resName)) {
            return 0;
        }
        int resId = 0;
        // Compares each device_img_ids entry's resolved file name with resName, ignoring case; the
        // first hit wins. Because res/drawable/foo.png becomes foo.png, the icon column must carry
        // the file name with its extension.
        TypedArray imageIds = AppLib.getInstance().appContext.getResources().obtainTypedArray(R.array.device_img_ids);
        try {
            for (int i = 0, count = imageIds.length(); i < count; i++) {
                int itemId = imageIds.getResourceId(i, 0);
                TypedValue itemValue = new TypedValue();
                AppLib.getInstance().appContext.getResources().getValue(itemId, itemValue, true);
                String imgPath = itemValue.string.toString();
                String itemResName = imgPath.substring(imgPath.lastIndexOf("/")+1, imgPath.length());
                if (itemResName.toLowerCase().equals(resName.toLowerCase())) {
                    resId = itemId;
                    VLog.v(TAG,"resName = " + itemResName);
                    break;
                }
            }
        } finally {
            // The TypedArray is recycled even when the loop throws.
            imageIds.recycle();
        }

        return resId;
    }
}
