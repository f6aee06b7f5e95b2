/*
 * Holds one drop-down row: its text, optional left and right drawable ids, a lock flag and a type
 * code. The setters return this, so a row can be built in one chained expression. The static
 * builder makes rows for type codes 0 to 3, skips the code it is given, and takes each row's text
 * from MeasureSpeedUtils for that code.
 */
package com.bririrex.app.ui.widget.popwindow.dropdown;

import androidx.annotation.DrawableRes;

import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的下拉菜单数据实体
 */
public class CommonPopupData {


    private String content;

    /**
     * A resource id of 0 means no icon; DropDownAdapter then hides the image view.
     */
    @DrawableRes
    private int leftDrawableResultId;

    @DrawableRes
    private int rightDrawableResultId;

    /**
     * When true, DropDownAdapter covers the row with its mask, shows the right icon if one is set,
     * and ignores clicks on the row.
     */
    private boolean isLock;

    /**
     * Code 0 to 3 as built by assemblyDropDownData; the same code selects the row's text in
     * MeasureSpeedUtils.
     */
    private int type;


    /**
     * 组装下拉菜单数据
     *
     * @param type      排除类型
     * @param isNewData 是否显示图标
     */
    public static List<CommonPopupData> assemblyDropDownData(int type, boolean isNewData) {
        // Each of the four blocks below adds its code unless it equals type. Type 1 yields rows 0,
        // 2 and 3 in that order, and a type outside 0 to 3 yields all four.
        List<CommonPopupData> dataList = new ArrayList<>();
        if (type != 0) {
            // With isNewData false, both drawable ids are 0 and no icons show. Lock is never set
            // here, so the right icon stays hidden until a caller calls setLock(true).
            dataList.add(new CommonPopupData()
                    .setType(0)
                    .setLeftDrawableResultId(isNewData? R.drawable.ic_measure_speed_1 :0)
                    .setContent(MeasureSpeedUtils.getMeasureSpeedString(0))
                    .setRightDrawableResultId(isNewData? R.drawable.ic_black_lock :0));
        }

        if (type != 1) {
            dataList.add(new CommonPopupData()
                    .setType(1)
                    .setLeftDrawableResultId(isNewData?R.drawable.ic_measure_speed_2 :0)
                    .setContent(MeasureSpeedUtils.getMeasureSpeedString(1))
                    .setRightDrawableResultId(isNewData?R.drawable.ic_black_lock :0));
        }

        if (type != 2) {
            dataList.add(new CommonPopupData()
                    .setType(2)
                    .setLeftDrawableResultId(isNewData?R.drawable.ic_measure_speed_3 :0)
                    .setContent(MeasureSpeedUtils.getMeasureSpeedString(2))
                    .setRightDrawableResultId(isNewData?R.drawable.ic_black_lock :0));
        }

        if (type != 3) {
            dataList.add(new CommonPopupData()
                    .setType(3)
                    .setLeftDrawableResultId(isNewData?R.drawable.ic_measure_speed_4 :0)
                    .setContent(MeasureSpeedUtils.getMeasureSpeedString(3))
                    .setRightDrawableResultId(isNewData?R.drawable.ic_black_lock :0));
        }

        return dataList;
    }


    public String getContent() {
        return content;
    }

    public CommonPopupData setContent(String content) {
        this.content = content;
        return this;
    }

    public int getLeftDrawableResultId() {
        return leftDrawableResultId;
    }

    public CommonPopupData setLeftDrawableResultId(int leftDrawableResultId) {
        this.leftDrawableResultId = leftDrawableResultId;
        return this;
    }

    public int getRightDrawableResultId() {
        return rightDrawableResultId;
    }

    public CommonPopupData setRightDrawableResultId(int rightDrawableResultId) {
        this.rightDrawableResultId = rightDrawableResultId;
        return this;
    }

    public boolean isLock() {
        return isLock;
    }

    public CommonPopupData setLock(boolean lock) {
        isLock = lock;
        return this;
    }

    public int getType() {
        return type;
    }

    public CommonPopupData setType(int type) {
        this.type = type;
        return this;
    }


}
