/*
 * Stores one row per device uuid in the ware_status table through the app's ContentResolver,
 * holding the device model and its unlocked-ware list serialized as JSON. Reads parse that JSON
 * back into WareStatusBean. insert acts as an upsert keyed on the uuid, and update rewrites every
 * column of the matching row. The update methods read a device's row, change entries in its list
 * and write the whole row back. They set synServiceStatus to 1 on existing entries they change, so
 * WareService sends those entries to the server on its next sync; with no row or an empty list,
 * they build a fresh bean from the device instead.
 */
package com.bririrex.app.sdk.bz.ware;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.ware.bean.WareStatusBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.DeviceActiveSkillBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareDetailBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareUnlockedBean;
import com.bririrex.app.sdk.bz.ware.constant.PiStoreGroupCode;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WareStatusDao extends DbDao<WareStatusBean> {

	public static final String PATH      = "ware_status";
    public static final String PATH_ITEM = "ware_status/*";

    /**
     * Every read and write goes through the content provider at this URI rather than opening the
     * database directly.
     */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();

    public static final String CONTENT_TYPE      = "vnd.android.cursor.dir/vnd.vy.app." + PATH;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app." + PATH;

    public static final String COLUMN_DEV_UUID                = "dev_uuid";
    public static final String COLUMN_DEV_MODEL               = "dev_model";
    /**
     * Holds the whole unlocked-ware list as one JSON string, written by createValues and parsed
     * back by unpackData.
     */
    public static final String COLUMN_DEV_WARE_UNLOCKED_BEAN  = "dev_ware_unlocked_bean";


    /**
     * dev_uuid has no unique constraint; one row per device rests on insert checking for an
     * existing row first.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                            + COLUMN_DEV_UUID + " VARCHAR,"
                                            + COLUMN_DEV_MODEL + " VARCHAR," 
                                            + COLUMN_DEV_WARE_UNLOCKED_BEAN +" VARCHAR"
                                            + ")";

    /**
     * Built once and reused for every row parsed in unpackData.
     */
    private final Type wareUnlockedType = new TypeToken<ArrayList<WareUnlockedBean>>(){}.getType();

    public WareStatusDao(Context context) {
        super(context);
    }


    private ContentValues createValues(WareStatusBean wareStatusBean) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DEV_UUID, wareStatusBean.getDevUUid());
        values.put(COLUMN_DEV_MODEL, wareStatusBean.getDevModel());
        values.put(COLUMN_DEV_WARE_UNLOCKED_BEAN, GsonUtils.toJson(wareStatusBean.getWareUnlockedBeans()));
        return values;
    }

    /**
     * Returns no extra columns; the table is exactly what CREATE_SQL defines.
     */
    public static List<VColumn> getNewAddColumns() {
        return new ArrayList<>();
    }

    /**
     * Closes the cursor after reading all rows; a null cursor yields an empty list, never null.
     */
    private List<WareStatusBean> unpackData(Cursor cursor) {
        List<WareStatusBean> wareStatusBeans = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                WareStatusBean wareStatusBean = new WareStatusBean();
                wareStatusBean.setDbId(cursor.getInt(cursor.getColumnIndex("_id")));
                wareStatusBean.setDevUUid(cursor.getString(cursor.getColumnIndex(COLUMN_DEV_UUID)));
                wareStatusBean.setDevModel(cursor.getString(cursor.getColumnIndex(COLUMN_DEV_MODEL)));

                String wareUnlockedJson = cursor.getString(cursor.getColumnIndex(COLUMN_DEV_WARE_UNLOCKED_BEAN));
                List<WareUnlockedBean> wareUnlockedBeans = GsonUtils.fromJson(wareUnlockedJson, wareUnlockedType);

                wareStatusBean.setWareUnlockedBeans(wareUnlockedBeans);

                wareStatusBeans.add(wareStatusBean);
            }
            cursor.close();
        }
        return wareStatusBeans;
    }

    public int delete(String devUuid) {
        ContentResolver cr = mContext.getContentResolver();
        // String.valueOf turns a null uuid into the text "null", so a null argument only matches
        // rows stored with that text; the same holds in query and update.
        return cr.delete(CONTENT_URI, COLUMN_DEV_UUID + "=?", new String[] {String.valueOf(devUuid)});
    }

    public int deleteAll() {
        ContentResolver cr = mContext.getContentResolver();
        return cr.delete(CONTENT_URI, null, null);
    }

    public boolean isEmpty() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(CONTENT_URI, null, null, null, null);
        // A null cursor is reported as an empty table.
        if (cursor == null) {
            return true;
        }
        boolean isEmpty = cursor.getCount() > 0 ? false : true;
        cursor.close();
        return isEmpty;
    }

    /**
     * Returns the first matching row, or null when none matches.
     */
    @Nullable
    public WareStatusBean query(String devUuid) {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(CONTENT_URI, null, COLUMN_DEV_UUID + "=?", new String[]{String.valueOf(devUuid)}, null);
        List<WareStatusBean> wareStatusBeans = unpackData(cursor);
        return wareStatusBeans.isEmpty() ? null : wareStatusBeans.get(0);
    }


    @Override
    public List<WareStatusBean> queryAll() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(CONTENT_URI, null, null, null, null);
        return unpackData(cursor);
    }

    
    public void updateLockStatus(List<Device> devices, @PiStoreGroupCode String groupCode, String code, boolean lock){
        
    }

    /**
     * 按设备设置更新皮肤的启用状态
     * @param device            设备
     */
    public void updateDeviceSettingEnable(Device device, @PiStoreGroupCode String groupCode){
        // Three cases: no row inserts a bean built from the device; a row with an empty list is
        // replaced the same way; otherwise the entry for groupCode is added, or has its enable
        // flag refreshed and is marked 1 for the next sync.
        WareStatusBean statusBean = query(device.devUuid);
        if(statusBean == null){
            insert(WareStatusBean.assembleEnable(device, groupCode));
            return;
        }
        List<WareUnlockedBean> unlockedBeans = statusBean.getWareUnlockedBeans();
        if(CollectionUtils.isNullOrEmpty(unlockedBeans)){
            update(WareStatusBean.assembleEnable(device, groupCode));
            return;
        }

        WareUnlockedBean wareUnlockedBean = CollectionUtils.findOrNull(unlockedBeans, p -> Objects.equals(p.getWareCode(), groupCode));
        // Only watermark and bootTone read a device setting; any other group code gives false.
        boolean isEnable = WareUtils.getDeviceSkillEnable(device, groupCode);

        if(wareUnlockedBean == null){
            unlockedBeans.add(WareUnlockedBean.assemble(groupCode, isEnable));
        }else{
            wareUnlockedBean.setEnable(isEnable);
            wareUnlockedBean.setSynServiceStatus(1);
        }
        update(statusBean);
    }

    /**
     *   更新设备设置 激活皮肤
     *
     * @param deviceActiveSkillBeans 激活皮肤bean
     *
     */
    public void updateDeviceActiveSkill(Device device, List<DeviceActiveSkillBean> deviceActiveSkillBeans){
        // Same three cases as updateDeviceSettingEnable, applied per skill bean; an existing entry
        // also takes the bean's wareId as its active detail.
        WareStatusBean statusBean = query(device.devUuid);
        if(statusBean == null){
            insert(WareStatusBean.assembleDeviceSkill(device, deviceActiveSkillBeans));
            return;
        }
        List<WareUnlockedBean> unlockedBeans = statusBean.getWareUnlockedBeans();
        if(CollectionUtils.isNullOrEmpty(unlockedBeans)){
            update(WareStatusBean.assembleDeviceSkill(device, deviceActiveSkillBeans));
            return;
        }

        for(DeviceActiveSkillBean deviceActiveSkillBean : deviceActiveSkillBeans){

            WareUnlockedBean wareUnlockedBean = CollectionUtils.findOrNull(unlockedBeans, p -> Objects.equals(p.getWareCode(), deviceActiveSkillBean.getWareCode()));
            boolean isEnable = WareUtils.getDeviceSkillEnable(device, deviceActiveSkillBean.getWareCode());

            if(wareUnlockedBean == null){
                unlockedBeans.add(WareUnlockedBean.assemble(deviceActiveSkillBean, isEnable));
            }else{
                wareUnlockedBean.setEnable(isEnable);
                wareUnlockedBean.setActivedWareDetail(deviceActiveSkillBean.getWareId());
                wareUnlockedBean.setSynServiceStatus(1);
            }
        }
        update(statusBean);
    }

    /**
     * 更新其中的一个皮肤的“已激活状态”
     */
    public boolean updateActiveStatus(String devUUid, @PiStoreGroupCode String groupCode, String code, int synServiceStatus){
        // Returns true only when a row was written. An empty code skips the unlock check and
        // stores the empty value, clearing the group's active detail.
        WareStatusBean statusBean = query(devUUid);
        if(statusBean == null){
            VLog.e(TAG, "statusBean == null devUUid=" + devUUid + " groupCode=" + groupCode +" activeCode=" + code);
            return false;
        }

        List<WareUnlockedBean> unlockedBeans = statusBean.getWareUnlockedBeans();
        if(CollectionUtils.isNullOrEmpty(unlockedBeans)){
            VLog.e(TAG, "unlockedBeans == null devUUid=" + devUUid + " groupCode=" + groupCode +" activeCode=" + code);
            return false;
        }
        for(WareUnlockedBean unlockedBean : unlockedBeans){
            if (!Objects.equals(unlockedBean.getWareCode(), groupCode)) {
                continue;
            }
            if(TextUtils.isEmpty(code)){
                unlockedBean.setActivedWareDetail(code);
                unlockedBean.setSynServiceStatus(synServiceStatus);
                update(statusBean);
                return true;
            }

            List<WareDetailBean> wareDetailBeans = unlockedBean.getWareDetails();
            if(CollectionUtils.isNullOrEmpty(wareDetailBeans)){
                VLog.e(TAG, "wareDetails == null devUUid=" + devUUid + " groupCode=" + groupCode +" activeCode=" + code);
                return false;
            }
            // Example: a group with detail A unlocked and B locked; code B logs the refusal and
            // the call ends false, while code A stores A with the given synServiceStatus and
            // returns true.
            for(WareDetailBean wareDetailBean : wareDetailBeans){

                if(Objects.equals(wareDetailBean.getWareDetailCode(), code)){
                    if(wareDetailBean.isUnlock()){
                        unlockedBean.setActivedWareDetail(code);
                        unlockedBean.setSynServiceStatus(synServiceStatus);
                        update(statusBean);
                        return true;
                    }else{
                        VLog.e(TAG, "未解锁，不允许启用 devUUid=" + devUUid + " groupCode=" + groupCode +" activeCode=" + code);
                    }
                }
            }
        }
        VLog.e(TAG, "没有找到需要更新的数据 devUUid=" + devUUid + " groupCode=" + groupCode +" activeCode=" + code);
        return false;
    }

    @Override
    public void insert(WareStatusBean wareStatusBean) {
        // Upsert: an existing row for the uuid is overwritten through update instead of a second
        // row being added.
        WareStatusBean tempWareUnlockedBean = query(wareStatusBean.getDevUUid());
        if(tempWareUnlockedBean != null){
            int result = update(wareStatusBean);
            VLog.d(TAG, "update result = " + result);
            return;
        }

        ContentValues values = createValues(wareStatusBean);
        mContext.getContentResolver().insert(CONTENT_URI, values);
    }

    @Override
    public int update(WareStatusBean wareStatusBean) {
        ContentValues values = createValues(wareStatusBean);
        // Matches on dev_uuid, not _id, so every row with that uuid is rewritten; the result is
        // the number of rows changed.
        return mContext.getContentResolver().update(CONTENT_URI, values, COLUMN_DEV_UUID + "=?", new String[]{String.valueOf(wareStatusBean.getDevUUid())});
    }
}
