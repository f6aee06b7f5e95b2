/*
 * Describes one display option identified by an srInfo code, with an image and a title each given
 * either as a resource id or as a string. The private constructors let Factory decide which form
 * is used. create keeps the caller's image string only for codes 1, 3 and 4 and uses bundled
 * drawables for the rest, while createLocal uses bundled drawables and string resources for codes
 * 0, 2, 5 and 6. Any other code becomes -200 with the empty drawable. A WareDetailInfoBean can be
 * attached afterwards through the chainable setter.
 */
package com.bririrex.app.ui.sr.bean;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.contast.SRInfo;
import com.bririrex.vcameraclient.R;

public class SRInfoBean {

    @SRInfo
    private final int srInfo;

    /**
     * Each constructor sets only one of drawableSrcStr and drawableSrcId; the other stays null or
     * 0.
     */
    private String drawableSrcStr;
    @DrawableRes
    private int drawableSrcId;

    private String titleStr;
    @StringRes
    private int titleSrcId;

    @Nullable
    private WareDetailInfoBean wareDetailInfoBean;

    public int getDrawableSrcId() {
        return drawableSrcId;
    }

    public String getDrawableSrcStr() {
        return drawableSrcStr;
    }

    @SRInfo
    public int getSrInfo() {
        return srInfo;
    }

    /**
     * A nonzero string resource takes precedence over titleStr. Objects from create never set
     * titleSrcId, so they return titleStr, which may be null.
     */
    public String getTitleStr(Context context) {
        if (titleSrcId != 0) {
            return context.getString(titleSrcId);
        }
        return titleStr;
    }

    @Nullable
    public WareDetailInfoBean getWareDetailInfoBean() {
        return wareDetailInfoBean;
    }

    /**
     * Returns this, so it can be chained onto a Factory call.
     */
    public SRInfoBean setWareDetailInfoBean(@Nullable WareDetailInfoBean wareDetailInfoBean) {
        this.wareDetailInfoBean = wareDetailInfoBean;
        return this;
    }

    private SRInfoBean(int srInfo, String drawableSrcStr, String titleStr) {
        this.srInfo = srInfo;
        this.drawableSrcStr = drawableSrcStr;
        this.titleStr = titleStr;
    }

    private SRInfoBean(int srInfo, @DrawableRes int drawableSrcId, String titleStr) {
        this.srInfo = srInfo;
        this.drawableSrcId = drawableSrcId;
        this.titleStr = titleStr;
    }

    private SRInfoBean(int srInfo, @DrawableRes int drawableSrcId, @StringRes int titleSrcId) {
        this.srInfo = srInfo;
        this.drawableSrcId = drawableSrcId;
        this.titleSrcId = titleSrcId;
    }

    public static class Factory {
        public static SRInfoBean create(@SRInfo int srInfo, String drawableSrcStr, String titleStr) {
            SRInfoBean result;
            // Example: create(3, s, t) keeps s as the image, while create(2, s, t) ignores s and
            // uses the bundled speed drawable; titleStr is kept in every case.
            switch (srInfo) {
                case 0:
                    result = new SRInfoBean(0, R.drawable.sr_style_classic, titleStr);
                    break;
                case 1:
                    result = new SRInfoBean(1, drawableSrcStr, titleStr);
                    break;
                case 2:
                    result = new SRInfoBean(2, R.drawable.sr_style_speed, titleStr);
                    break;
                case 3:
                    result = new SRInfoBean(3, drawableSrcStr, titleStr);
                    break;
                case 4:
                    result = new SRInfoBean(4, drawableSrcStr, titleStr);
                    break;
                case 5:
                    result = new SRInfoBean(5, R.drawable.sr_style_ride_1, titleStr);
                    break;
                case 6:
                    result = new SRInfoBean(6, R.drawable.sr_style_ride_2, titleStr);
                    break;
                default:

                    // Unknown codes are stored as -200, so getSrInfo does not return the input
                    // code.
                    result = new SRInfoBean(-200, R.drawable.sr_style_empty, titleStr);
                    break;
            }
            return result;
        }

        public static SRInfoBean createLocal(@SRInfo int srInfo) {
            SRInfoBean sRInfoBean;
            // Codes 1, 3 and 4 have no local resources, so they fall to the default: -200 with the
            // empty drawable and empty title.
            switch (srInfo) {
                case 0:
                    sRInfoBean = new SRInfoBean(0, R.drawable.sr_style_classic, R.string.sr_type_classic);
                    break;
                case 2:
                    sRInfoBean = new SRInfoBean(2, R.drawable.sr_style_speed, R.string.sr_type_speed);
                    break;
                case 5:
                    sRInfoBean = new SRInfoBean(5, R.drawable.sr_style_ride_1, R.string.sr_type_ride);
                    break;
                case 6:
                    sRInfoBean = new SRInfoBean(6, R.drawable.sr_style_ride_2, R.string.sr_type_ride_2);
                    break;
                default:
                    sRInfoBean = new SRInfoBean(-200, R.drawable.sr_style_empty, R.string.sr_type_empty);
                    break;
            }

            return sRInfoBean;
        }

    }
}
