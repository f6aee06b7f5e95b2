/*
 * Holds one product's catalogue data in public fields that Gson can fill, and derives local cache
 * paths for its four logos. Each path getter asks ProductService for a path only when the matching
 * isDown flag is set. The two display-logo getters also require a non-empty logo name, and every
 * getter returns null otherwise.
 */
package com.bririrex.app.sdk.bz.resmgr.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.bririrex.app.sdk.bz.product.service.ProductService;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * Description:产品数据信息
 */

public class ProductInfo {
    /**
     * Codes stored in buyOpenas; the comment on that field gives the meaning of 0 to 3.
     */
    public static final int OPEN_AS_INNER = 0;
    public static final int OPEN_AS_SYSTEM = 1;
    public static final int OPEN_AS_JD = 2;
    public static final int OPEN_AS_TMALL = 3;

    public long dbId;
    public long id;
    public String marketName;
    public String model;
    public int status;
    public long delistTime;
    public long marketTime;

    public String miniLogo;
    public String bigLogo;

    public String displayMinLogo;
    public String displayBigLogo;

    public String explainUrl;
    public String explainName;

    public String buyUrl;
    //0:内部打开；1:系统自带浏览器;2:京东；3:天猫
    public int buyOpenas;

    public long updateTime;

    /**
     * Set when the matching logo has been downloaded; the cache-path getters below return null
     * while the flag is false.
     */
    public boolean isDownMiniLogo;
    public boolean isDownBigLogo;
    public boolean isDownDisplayMiniLogo;
    public boolean isDownDisplayBigLogo;
    // 蓝牙码信息
    public String blueToothCode;
    public String blueToothLogo;
    public int                                        loginFlag;
    //系列
    @SerializedName("lableSeries")
    public String                labelSeries;
    //销售渠道
    @SerializedName("lableSaleChannel")
    public String labelSaleChannel;
    //销售状态
    @SerializedName("lableSaleStatus")
    public String  labelSaleStatus;
    //购买方式
    @SerializedName("lableBuyOpenas")
    public String  labelBuyOpenAs;

    /**
     * Resolves miniLogo through getMiniCacheDir once it is downloaded; unlike the display getters,
     * it does not check miniLogo for emptiness.
     */
    @Nullable
    public String getMiniLogoCachePath(Context context) {
        if (isDownMiniLogo) {
            return ProductService.getMiniCacheDir(context, miniLogo);
        }
        return null;
    }

    /**
     * Cache path for displayBigLogo via getBigCacheDir; needs both a non-empty name and
     * isDownDisplayBigLogo.
     */
    @Nullable
    public String getConnectedBigLogoLocalPath(Context context) {
        if (!StringUtils.isEmpty(displayBigLogo) && isDownDisplayBigLogo) {
            return ProductService.getBigCacheDir(context, displayBigLogo);
        }
        return null;
    }

    /**
     * Same rule as the big display getter, but for displayMinLogo and the mini cache directory.
     */
    @Nullable
    public String getConnectedMiniLogoCachePath(Context context) {
        if (!StringUtils.isEmpty(displayMinLogo) && isDownDisplayMiniLogo) {
            return ProductService.getMiniCacheDir(context, displayMinLogo);
        }
        return null;
    }

    /**
     * Resolves bigLogo via getBigCacheDir when isDownBigLogo is set, without an emptiness check on
     * bigLogo.
     */
    @Nullable
    public String getBigLogoLocalPath(Context context) {
        if (isDownBigLogo) {
            return ProductService.getBigCacheDir(context, bigLogo);
        }
        return null;
    }

    /**
     * Builds one line of field values for logging. String fields appear in single quotes, so a
     * null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ProductInfo{"
               + "dbId="
               + dbId
               + ", id="
               + id
               + ", marketName='"
               + marketName
               + '\''
               + ", model='"
               + model
               + '\''
               + ", status="
               + status
               + ", delistTime="
               + delistTime
               + ", marketTime="
               + marketTime
               + ", miniLogo='"
               + miniLogo
               + '\''
               + ", bigLogo='"
               + bigLogo
               + '\''
               + ", displayMinLogo='"
               + displayMinLogo
               + '\''
               + ", displayBigLogo='"
               + displayBigLogo
               + '\''
               + ", explainUrl='"
               + explainUrl
               + '\''
               + ", explainName='"
               + explainName
               + '\''
               + ", buyUrl='"
               + buyUrl
               + '\''
               + ", buyOpenas="
               + buyOpenas
               + ", updateTime="
               + updateTime
               + ", isDownMiniLogo="
               + isDownMiniLogo
               + ", isDownBigLogo="
               + isDownBigLogo
               + ", isDownDisplayMiniLogo="
               + isDownDisplayMiniLogo
               + ", isDownDisplayBigLogo="
               + isDownDisplayBigLogo
               + ", blueToothCode='"
               + blueToothCode
               + '\''
               + ", blueToothLogo='"
               + blueToothLogo
               + '\''
               + ", labelSeries='"
               + labelSeries
               + '\''
               + ", labelSaleChannel='"
               + labelSaleChannel
               + '\''
               + ", labelSaleStatus='"
               + labelSaleStatus
               + '\''
               + ", labelBuyOpenAs='"
               + labelBuyOpenAs
               + '\''
               + '}';
    }
}
