// Stand-in for MagicIndicator (not served): bounds of one title (and of its content), for the indicator to draw under.
package net.lucode.hackware.magicindicator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }

}
