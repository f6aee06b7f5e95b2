/*
 * Quantity selector state with bounds min and max and a current value; setMax and setMin pull the
 * current value back inside the new bound, while setCurValue stores any value unchecked.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.common.bean.IItem;

/**
 * desc : 详情数量
 */

public class WareDetailParameterCount implements IItem {

    private int min;
    private int max;
    private int curValue;

    public WareDetailParameterCount(int min, int max) {
        this.min = min;
        this.max = max;
        curValue = min > 0 ? 1 : 0;
    }

    public int getCurValue() {
        return curValue;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }


    public void setCurValue(int curValue) {
        this.curValue = curValue;
    }

    public void setMax(int max) {
        this.max = max;

        // Lowers the current value to the new max; for example, curValue 5 followed by setMax(3)
        // leaves 3, and a larger max leaves it unchanged.
        if(curValue > max) {
            curValue = max;
        }
    }

    public void setMin(int min) {
        this.min = min;
        if (curValue < min) {
            curValue = min;
        }
    }
}
