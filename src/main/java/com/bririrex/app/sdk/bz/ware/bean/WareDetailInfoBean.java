/*
 * Models one downloadable ware item with its pricing, pay types and lock state, and maps its
 * remote device, resource and config files onto local paths so callers can check for or delete the
 * downloaded copies. Every local path comes from getLocalPath, which puts files under the app
 * files folder in "wareRes" and the group code that WareUtils derives from code. Because of this,
 * isAllDownloaded, clearLocalAllFile and the path getters all agree on where each file lives.
 * setCurrentStatus(List) matches the item against unlock records to set currentStatus and to
 * remember the matching record. The bean is Parcelable, and readFromParcel must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.bririrex.app.sdk.bz.ware.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;
import com.bririrex.app.sdk.bz.ware.WareUtils;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareDetailBean;
import com.bririrex.app.sdk.bz.ware.bean.unlock.WareUnlockedBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WareDetailInfoBean implements Parcelable {
    private long dbId;
    /**
     * 具体水印的技诶  例如 srSkin.skin01
     */
    private String code;
    /**
     * 水印名称
     */
    private String name;
    /**
     * 水印的描述 描述也是个 描述 json 里面可能左 详情页 启动页
     */
    private String des;
    /**
     * 水印创建时间
     */
    private long createTime;
    /**
     * 水印封面图标 url
     */
    private String coverPath;
    /**
     * 水印资源文件,目前是 一个或者多个图片文件
     */
    private List<String> resFiles;
    /**
     * 水印json 配置文件 目前 类似json文件
     */
    private List<WareConfigFileBean> configFiles;
    /**
     * Optional device file name. When it is empty, no local copy is checked or deleted, and
     * getDevFileLocalPath returns an empty string.
     */
    private String devFile;
    /**
     * 水印的原价 小于等于这个
     */
    private double oriPrice;
    /**
     * 水印的售卖价 花多少钱买 大于等于这个
     */
    private double salePrice;
    /**
     * 水印购买类型 支持的多支付方式
     */
    private List<WarePayTypeBean> payTypes;
    /**
     * 水印的销售量
     */
    private int saleNum;
    /**
     * 扩展标识,留给后面需要扩展的部分
     */
    private WareExtendBean extend;
    /**
     * 水印 是否针对特殊机型的
     */
    private boolean limitDev;
    /**
     * 特殊机型列表
     */
    private List<WareDevConfigBean> devConfig;
    /**
     * 水印的作者
     */
    private String resAuthor;
    /**
     * 水印的标识 是否是 默认水印
     */
    private boolean dft;
    /**
     * 处理后台 水印的 排序问题
     */
    private int serviceSortIndex;
    private WareInfoBean wareInfo;
    /**
     * 当前状态： 0 已解锁 1 使用中 2 未解锁
     */
    @JsonIgnore
    private int currentStatus = 2;
    private int label;
    private boolean actualWare;

    private int minNum;
    private int maxNum;
    private double payableFee;
    private double pointDisCountFee;
    private double noUsePointPayableFee;
    private List<WareDetailTypeBean> wareDetailTypes;
    @Nullable
    private List<WareActivityInfo> activityInfos;
    /**
     * Set only by setCurrentStatus(List) when an unlock record's ware code equals getGroupCode().
     * If no record matches, it keeps whatever value it had before.
     */
    private WareUnlockedBean currentUnlockedBean;


    public WareDetailInfoBean() {
    }

    /**
     * Returns true only when the group code is non-empty and every expected local file exists: the
     * device file if one is named, every resource file, and the config files under the group rule
     * below. Null or empty lists count as satisfied, so an item that has a group code and no files
     * at all reports true.
     */
    public boolean isAllDownloaded() {
        if (TextUtils.isEmpty(getGroupCode())) {
            return false;
        }
        if (!TextUtils.isEmpty(devFile) && !FileUtils.isFileExist(getDevFileLocalPath())) {
            return false;
        }
        if (!CollectionUtils.isNullOrEmpty(resFiles)) {
            for (int i = 0; i < resFiles.size(); i++) {
                if (!isDownloadedDetailRes(i)) {
                    return false;
                }
            }
        }
        if (configFiles != null && !configFiles.isEmpty()) {
            // For the "srSkin" group the method returns true at the first config file of type 1
            // that exists locally, so later entries are never checked. If no type 1 file is on
            // disk, the result is false even when other config files are present. Example: types
            // [2, 1] with only index 1 downloaded gives true.
            if (getGroupCode().equals("srSkin")) {
                //srSkin 套的话 只要下载了其中一个 就可以 使用了
                for (int i = 0; i < configFiles.size(); i++) {
                    if (configFiles.get(i).getType() == 1 && isDownloadedRes(i)) {
                        return true;
                    }
                }
                return false;
            } else {
                // Every group other than "srSkin" needs each config file on disk.
                for (int i = 0; i < configFiles.size(); i++) {
                    if (!isDownloadedRes(i)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Deletes the same set of local files that isAllDownloaded checks, using the same path
     * builders. It does nothing when the group code is empty.
     */
    public void clearLocalAllFile() {
        if (TextUtils.isEmpty(getGroupCode())) {
            return;
        }
        if (!TextUtils.isEmpty(devFile)) {
            FileUtils.deleteFile(getDevFileLocalPath());
        }
        if (!CollectionUtils.isNullOrEmpty(resFiles)) {
            for (int i = 0; i < resFiles.size(); i++) {
                FileUtils.deleteFile(getResFilesLocalPath(i));
            }
        }
        if (configFiles != null && !configFiles.isEmpty()) {
            if (getGroupCode().equals("srSkin")) {
                //srSkin 套只删除 type 为 1 的配置文件
                for (int i = 0; i < configFiles.size(); i++) {
                    if (configFiles.get(i).getType() == 1) {
                        FileUtils.deleteFile(getConfigFilesLocalPath(i));
                    }
                }
            } else {
                for (int i = 0; i < configFiles.size(); i++) {
                    FileUtils.deleteFile(getConfigFilesLocalPath(i));
                }
            }
        }
    }

    /**
     * Returns an empty string when the list is null or i is past the end, so callers may pass any
     * index up to the size. i must not be negative, because a negative value reaches List.get and
     * throws.
     */
    public String getConfigFilesLocalPath(int i) {
        if (configFiles == null || configFiles.size() <= i) {
            return "";
        }
        return getLocalPath(configFiles.get(i).getFile());
    }


    public String getFirstConfigFilesLocalPath() {
        return getConfigFilesLocalPath(0);
    }

    public String getResFilesLocalPath(int i) {
        if (resFiles == null || resFiles.size() <= i) {
            return "";
        }
        return getLocalPath(resFiles.get(i));
    }


    public String getFirstResFilesLocalPath() {
        return getResFilesLocalPath(0);
    }

    public String getDevFileLocalPath() {
        if (!TextUtils.isEmpty(devFile)) {
            return getLocalPath(devFile);
        }
        return "";
    }

    /**
     * Joins the files folder, "/wareRes/", the group code, "/" and the file name that
     * FileUtils.getFileName takes from path, so all files of one group share one folder. Example:
     * with files folder "/data/files", group "g" and a file name of "a.png", the result is
     * "/data/files/wareRes/g/a.png".
     */
    private String getLocalPath(String path) {
        String wareRprFolderPath = AppLib.getInstance().appContext.getFilesDir().getAbsolutePath();
        String fileName = FileUtils.getFileName(path);
        return wareRprFolderPath + "/wareRes/" + getGroupCode() + "/" + fileName;
    }


    /**
     * Recomputed from code on every call. It decides the local folder and is compared against the
     * ware codes of unlock records.
     */
    public String getGroupCode() {
        return WareUtils.getGroupCode(code);
    }

    /**
     * Checks config files. An index out of range yields an empty path, and FileUtils decides
     * whether that path exists.
     */
    private boolean isDownloadedRes(int i) {
        return FileUtils.isFileExist(getConfigFilesLocalPath(i));
    }

    /**
     * Checks resource files, unlike isDownloadedRes, which checks config files.
     */
    private boolean isDownloadedDetailRes(int i) {
        return FileUtils.isFileExist(getResFilesLocalPath(i));
    }

    /**
     * Returns the stored remote entry, not a local path; getFirstResFilesLocalPath gives the local
     * counterpart.
     */
    public String getFirstResFilePath() {
        if (resFiles == null || resFiles.isEmpty()) {
            return "";
        }
        return resFiles.get(0);
    }


    /**
     * When the list was set through setPayTypes, which sorts in descending order, this is the
     * entry with the highest payType. Returns null for a null or empty list.
     */
    @Nullable
    public WarePayTypeBean getFirstPayType() {
        if (CollectionUtils.isNullOrEmpty(payTypes)) {
            return null;
        }
        return payTypes.get(0);
    }

    public long getDbId() {
        return dbId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public List<String> getResFiles() {
        return resFiles;
    }

    public List<WareConfigFileBean> getConfigFiles() {
        return configFiles;
    }

    public String getDevFile() {
        return devFile;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public List<WarePayTypeBean> getPayTypes() {
        return payTypes;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public WareExtendBean getExtend() {
        return extend;
    }

    public boolean isLimitDev() {
        return limitDev;
    }

    public List<WareDevConfigBean> getDevConfig() {
        return devConfig;
    }

    public String getResAuthor() {
        return resAuthor;
    }

    public boolean isDft() {
        return dft;
    }

    public int getServiceSortIndex() {
        return serviceSortIndex;
    }

    public WareInfoBean getWareInfo() {
        return wareInfo;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public boolean isActualWare() {
        return actualWare;
    }

    /**
     * Falls back to 0 when no extend bean is present.
     */
    public int getExtendType() {
        return extend != null ? extend.getType() : 0;
    }


    /**
     * Derives currentStatus (0 unlocked, 1 in use, 2 locked) from unlock records scanned in list
     * order. Only a record whose ware code equals getGroupCode() is examined, and it is stored in
     * currentUnlockedBean before any check. An active detail equal to getCode() wins with 1;
     * otherwise a detail with a matching code gives 0 or 2 depending on isUnlock(). Example: a
     * matching record with a different active detail and a matching unlocked detail gives 0.
     */
    public void setCurrentStatus(List<WareUnlockedBean> unlockedBeans) {
        // A null or empty list resets the status to 2 but leaves currentUnlockedBean unchanged.
        if (CollectionUtils.isNullOrEmpty(unlockedBeans)) {
            this.currentStatus = 2;
            return;
        }
        for (WareUnlockedBean unlockedBean : unlockedBeans) {
            String wareCode = unlockedBean.getWareCode();
            String usingCode = unlockedBean.getActivedWareDetail();
            List<WareDetailBean> detailBeans = unlockedBean.getWareDetails();
            if (Objects.equals(wareCode, getGroupCode())) {
                this.currentUnlockedBean = unlockedBean;
                if (Objects.equals(usingCode, getCode())) {
                    //当前使用中
                    this.currentStatus = 1;
                    return;
                }
                // A matching record with no details ends the scan with 2, without looking at later
                // records.
                if (CollectionUtils.isNullOrEmpty(detailBeans)) {
                    //未解锁
                    this.currentStatus = 2;
                    return;
                }
                // If no detail code matches, the scan moves on to later records, and a later
                // matching record replaces currentUnlockedBean. If no record settles it, the
                // status ends as 2.
                for (WareDetailBean detailBean : detailBeans) {
                    String code = detailBean.getWareDetailCode();
                    if (Objects.equals(code, getCode())) {
                        this.currentStatus = detailBean.isUnlock() ? 0 : 2;
                        return;
                    }
                }
            }
        }
        //都未解锁
        this.currentStatus = 2;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setResFiles(List<String> resFiles) {
        this.resFiles = resFiles;
    }

    public void setConfigFiles(List<WareConfigFileBean> configFiles) {
        this.configFiles = configFiles;
    }

    public void setDevFile(String devFile) {
        this.devFile = devFile;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    /**
     * Sorts the caller's list in place, highest payType first, before storing it. Collections.sort
     * is stable, so entries with equal payType keep their relative order. Example: payTypes [0, 1,
     * 2] become [2, 1, 0]. A null list is stored as is.
     */
    public void setPayTypes(List<WarePayTypeBean> payTypes) {
        if (payTypes != null) {
            Collections.sort(payTypes, (o1, o2) -> {
                if (o1.getPayType() > o2.getPayType()) {
                    return -1;
                } else if (o1.getPayType() < o2.getPayType()) {
                    return 1;
                } else {
                    return 0;
                }
            });
        }
        this.payTypes = payTypes;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }


    public void setLimitDev(boolean limitDev) {
        this.limitDev = limitDev;
    }

    public void setDevConfig(List<WareDevConfigBean> devConfig) {
        this.devConfig = devConfig;
    }

    public void setResAuthor(String resAuthor) {
        this.resAuthor = resAuthor;
    }

    public void setDft(boolean dft) {
        this.dft = dft;
    }

    public void setServiceSortIndex(int serviceSortIndex) {
        this.serviceSortIndex = serviceSortIndex;
    }

    public void setWareInfo(WareInfoBean wareInfo) {
        this.wareInfo = wareInfo;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setExtend(WareExtendBean extend) {
        this.extend = extend;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getMinNum() {
        return minNum;
    }


    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Returns the sale points of the pay type with payType 1, as found by
     * CollectionUtils.findOrNull. Returns 0 when the list is null or empty, or when no entry has
     * payType 1.
     */
    public int getSalePoints() {
        if (CollectionUtils.isNullOrEmpty(payTypes)) {
            return 0;
        }
        WarePayTypeBean payType = CollectionUtils.findOrNull(payTypes, it -> it.getPayType() == 1);
        return payType != null ? payType.getSalePoints() : 0;
    }

    public double getPayableFee() {
        return payableFee;
    }


    public double getPointDisCountFee() {
        return pointDisCountFee;
    }


    public double getNoUsePointPayableFee() {
        return noUsePointPayableFee;
    }

    public List<WareDetailTypeBean> getWareDetailTypes() {
        return wareDetailTypes;
    }

    @Nullable
    public List<WareActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    @Nullable
    public WareUnlockedBean getCurrentUnlockedBean() {
        return currentUnlockedBean;
    }

    /**
     * Returns the first activity info in list order, or null when the list is null or empty.
     */
    @Nullable
    public WareActivityInfo getProperActivityInfo() {
        if (activityInfos == null || activityInfos.isEmpty()) {
            return null;
        }
        return activityInfos.get(0);
    }

    public void setActivityInfos(@Nullable List<WareActivityInfo> activityInfos) {
        this.activityInfos = activityInfos;
    }

    public static final Creator<WareDetailInfoBean> CREATOR = new Creator<WareDetailInfoBean>() {
        @Override
        public WareDetailInfoBean createFromParcel(Parcel source) {
            return new WareDetailInfoBean(source);
        }

        @Override
        public WareDetailInfoBean[] newArray(int size) {
            return new WareDetailInfoBean[size];
        }
    };

    /**
     * Delegates to readFromParcel, which is public so that an existing instance can also be
     * refilled from a Parcel.
     */
    protected WareDetailInfoBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order and types that writeToParcel uses. A field added to one
     * method must be added at the same position in the other, or every later field is misread.
     * Booleans come back from one byte, where non-zero means true. Lists are rebuilt through each
     * element type's CREATOR, and nested beans through their class loaders.
     */
    public void readFromParcel(Parcel in) {
        dbId = in.readLong();
        code = in.readString();
        name = in.readString();
        des = in.readString();
        createTime = in.readLong();
        coverPath = in.readString();
        resFiles = in.createStringArrayList();
        configFiles = in.createTypedArrayList(WareConfigFileBean.CREATOR);
        devFile = in.readString();
        oriPrice = in.readDouble();
        salePrice = in.readDouble();
        payTypes = in.createTypedArrayList(WarePayTypeBean.CREATOR);
        saleNum = in.readInt();
        extend = in.readParcelable(WareExtendBean.class.getClassLoader());
        limitDev = in.readByte() != 0;
        devConfig = in.createTypedArrayList(WareDevConfigBean.CREATOR);
        resAuthor = in.readString();
        dft = in.readByte() != 0;
        serviceSortIndex = in.readInt();
        wareInfo = in.readParcelable(WareInfoBean.class.getClassLoader());
        currentStatus = in.readInt();
        label = in.readInt();
        actualWare = in.readByte() != 0;
        minNum = in.readInt();
        maxNum = in.readInt();
        payableFee = in.readDouble();
        pointDisCountFee = in.readDouble();
        noUsePointPayableFee = in.readDouble();
        wareDetailTypes = in.createTypedArrayList(WareDetailTypeBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes booleans as a single byte of 1 or 0. currentStatus is written here even though JSON
     * ignores it, so a parceled copy keeps the status set by setCurrentStatus.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dbId);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.des);
        dest.writeLong(this.createTime);
        dest.writeString(this.coverPath);
        dest.writeStringList(this.resFiles);
        dest.writeTypedList(this.configFiles);
        dest.writeString(this.devFile);
        dest.writeDouble(this.oriPrice);
        dest.writeDouble(this.salePrice);
        dest.writeTypedList(this.payTypes);
        dest.writeInt(this.saleNum);
        dest.writeParcelable(this.extend, flags);
        dest.writeByte(this.limitDev ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.devConfig);
        dest.writeString(this.resAuthor);
        dest.writeByte(this.dft ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serviceSortIndex);
        dest.writeParcelable(this.wareInfo, flags);
        dest.writeInt(this.currentStatus);
        dest.writeInt(this.label);
        dest.writeByte(this.actualWare ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minNum);
        dest.writeInt(this.maxNum);
        dest.writeDouble(this.payableFee);
        dest.writeDouble(this.pointDisCountFee);
        dest.writeDouble(this.noUsePointPayableFee);
        dest.writeTypedList(this.wareDetailTypes);
    }
}
