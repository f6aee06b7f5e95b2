/*
 * Carries one frame of lane-line data: frame number, a state code, the two end points of the left,
 * right and middle lines as display-relative ratios, and a flag marking that a frame's SRLoadData
 * and SRCarData have both been parsed. Unlike SRCarData, every field has a getter and setter, and
 * pressingState takes part in equality. equals and hashCode cover the frame number, pressingState
 * and all twelve coordinates, and both skip the parse flag, so setting that flag never changes
 * whether two records are equal or how they hash.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import java.util.Objects;

/**
 * DDSR3实时车道线数据
 *
 */
public class SRLoadData {

    //帧序号
    private int frameNumber;
    //实时：异常。0:正常 1:异常
    private int pressingState;
    //实时：车道线左上角起始位置X轴（相对于显示宽度的比值）
    private float leftTopXDivideWidth;
    //实时：车道线左上角起始位置Y轴（相对于显示高度的比值）
    private float leftTopYDivideHeight;
    //实时：车道线左下角结束位置X轴（相对于显示宽度的比值）
    private float leftBottomXDivideWidth;
    //实时：车道线左下角结束位置Y轴（相对于显示高度的比值）
    private float leftBottomYDivideHeight;
    //实时：车道线右上角起始位置X轴（相对于显示宽度的比值）
    private float rightTopXDivideWidth;
    //实时：车道线右上角起始位置Y轴（相对于显示高度的比值）
    private float rightTopYDivideHeight;
    //实时：车道线右下角结束位置X轴（相对于显示宽度的比值）
    private float rightBottomXDivideWidth;
    //实时：车道线右下角结束位置Y轴（相对于显示高度的比值）
    private float rightBottomYDivideHeight;
    //实时：车道线中间车道上方车道线X（相对于显示宽度的比值）
    private float middleTopXDivideWidth;
    //实时：车道线中间车道上方车道线Y（相对于显示高度的比值）
    private float middleTopYDivideHeight;
    //实时：车道线中间车道下方车道线X（相对于显示宽度的比值）
    private float middleBottomXDivideWidth;
    //实时：车道线中间车道下方车道线Y（相对于显示高度的比值）
    private float middleBottomYDivideHeight;
    //判断是否解析完一帧SRLoadData和SRCarData
    private boolean isParsingSRCarAndLoadEnd;






    public int getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    /**
     * Each line is given by a top point and a bottom point, with X as a ratio of display width and
     * Y of display height, e.g. a point at pixel (540, 960) on a 1080 by 1920 view is stored as
     * 0.5 and 0.5; values are stored as given, with no check against 0..1.
     */
    public float getLeftTopXDivideWidth() {
        return leftTopXDivideWidth;
    }

    public void setLeftTopXDivideWidth(float leftTopXDivideWidth) {
        this.leftTopXDivideWidth = leftTopXDivideWidth;
    }

    public float getLeftTopYDivideHeight() {
        return leftTopYDivideHeight;
    }

    public void setLeftTopYDivideHeight(float leftTopYDivideHeight) {
        this.leftTopYDivideHeight = leftTopYDivideHeight;
    }

    public float getLeftBottomXDivideWidth() {
        return leftBottomXDivideWidth;
    }

    public void setLeftBottomXDivideWidth(float leftBottomXDivideWidth) {
        this.leftBottomXDivideWidth = leftBottomXDivideWidth;
    }

    public float getLeftBottomYDivideHeight() {
        return leftBottomYDivideHeight;
    }

    public void setLeftBottomYDivideHeight(float leftBottomYDivideHeight) {
        this.leftBottomYDivideHeight = leftBottomYDivideHeight;
    }

    public float getRightTopXDivideWidth() {
        return rightTopXDivideWidth;
    }

    public void setRightTopXDivideWidth(float rightTopXDivideWidth) {
        this.rightTopXDivideWidth = rightTopXDivideWidth;
    }

    public float getRightTopYDivideHeight() {
        return rightTopYDivideHeight;
    }

    public void setRightTopYDivideHeight(float rightTopYDivideHeight) {
        this.rightTopYDivideHeight = rightTopYDivideHeight;
    }

    public float getRightBottomXDivideWidth() {
        return rightBottomXDivideWidth;
    }

    public void setRightBottomXDivideWidth(float rightBottomXDivideWidth) {
        this.rightBottomXDivideWidth = rightBottomXDivideWidth;
    }

    public float getRightBottomYDivideHeight() {
        return rightBottomYDivideHeight;
    }

    public void setRightBottomYDivideHeight(float rightBottomYDivideHeight) {
        this.rightBottomYDivideHeight = rightBottomYDivideHeight;
    }

    /**
     * The middle line uses the same top and bottom point layout as the left and right lines.
     */
    public float getMiddleTopXDivideWidth() {
        return middleTopXDivideWidth;
    }

    public void setMiddleTopXDivideWidth(float middleTopXDivideWidth) {
        this.middleTopXDivideWidth = middleTopXDivideWidth;
    }

    public float getMiddleTopYDivideHeight() {
        return middleTopYDivideHeight;
    }

    public void setMiddleTopYDivideHeight(float middleTopYDivideHeight) {
        this.middleTopYDivideHeight = middleTopYDivideHeight;
    }

    public float getMiddleBottomXDivideWidth() {
        return middleBottomXDivideWidth;
    }

    public void setMiddleBottomXDivideWidth(float middleBottomXDivideWidth) {
        this.middleBottomXDivideWidth = middleBottomXDivideWidth;
    }

    public float getMiddleBottomYDivideHeight() {
        return middleBottomYDivideHeight;
    }

    public void setMiddleBottomYDivideHeight(float middleBottomYDivideHeight) {
        this.middleBottomYDivideHeight = middleBottomYDivideHeight;
    }

    /**
     * The setter takes any int; only 0 and 1 have a meaning in the field's comment.
     */
    public int getPressingState() {
        return pressingState;
    }

    public void setPressingState(int pressingState) {
        this.pressingState = pressingState;
    }

    /**
     * Being outside equals and hashCode, this flag can be flipped on a record held in a HashSet or
     * used as a HashMap key without losing it there.
     */
    public boolean isParsingSRCarAndLoadEnd() {
        return isParsingSRCarAndLoadEnd;
    }

    public void setParsingSRCarAndLoadEnd(boolean parsingSRCarAndLoadEnd) {
        isParsingSRCarAndLoadEnd = parsingSRCarAndLoadEnd;
    }

    /**
     * Prints all fifteen fields, the parse flag included, even though equals ignores it.
     */
    @Override
    public String toString() {
        return "SRLoadData{" +
                "frameNumber=" + frameNumber +
                ", pressingState=" + pressingState +
                ", leftTopXDivideWidth=" + leftTopXDivideWidth +
                ", leftTopYDivideHeight=" + leftTopYDivideHeight +
                ", leftBottomXDivideWidth=" + leftBottomXDivideWidth +
                ", leftBottomYDivideHeight=" + leftBottomYDivideHeight +
                ", rightTopXDivideWidth=" + rightTopXDivideWidth +
                ", rightTopYDivideHeight=" + rightTopYDivideHeight +
                ", rightBottomXDivideWidth=" + rightBottomXDivideWidth +
                ", rightBottomYDivideHeight=" + rightBottomYDivideHeight +
                ", middleTopXDivideWidth=" + middleTopXDivideWidth +
                ", middleTopYDivideHeight=" + middleTopYDivideHeight +
                ", middleBottomXDivideWidth=" + middleBottomXDivideWidth +
                ", middleBottomYDivideHeight=" + middleBottomYDivideHeight +
                ", isParsingSRCarAndLoadEnd=" + isParsingSRCarAndLoadEnd +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance is never equal to an
        // SRLoadData.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail after the class check above.
        SRLoadData srLoadData = (SRLoadData) o;
        // Both int fields are checked before the twelve float comparisons, so a frame-number
        // mismatch returns at once.
        if(frameNumber != srLoadData.frameNumber){
            return false;
        }
        if(pressingState != srLoadData.pressingState){
            return false;
        }
        // Float.compare treats NaN as equal to NaN and +0.0f as different from -0.0f, so two
        // records whose only difference is 0.0f against -0.0f in one coordinate are not equal.
        if(Float.compare(srLoadData.leftTopXDivideWidth,leftTopXDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srLoadData.leftTopYDivideHeight,leftTopYDivideHeight) != 0){
            return false;
        }
        if(Float.compare(srLoadData.leftBottomXDivideWidth,leftBottomXDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srLoadData.leftBottomYDivideHeight,leftBottomYDivideHeight) != 0){
            return false;
        }
        if(Float.compare(srLoadData.rightTopXDivideWidth,rightTopXDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srLoadData.rightTopYDivideHeight,rightTopYDivideHeight) != 0){
            return false;
        }
        if(Float.compare(srLoadData.rightBottomXDivideWidth,rightBottomXDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srLoadData.rightBottomYDivideHeight,rightBottomYDivideHeight) != 0){
            return false;
        }
        if(Float.compare(srLoadData.middleTopXDivideWidth,middleTopXDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srLoadData.middleTopYDivideHeight,middleTopYDivideHeight) != 0){
            return false;
        }
        if(Float.compare(srLoadData.middleBottomXDivideWidth,middleBottomXDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srLoadData.middleBottomYDivideHeight,middleBottomYDivideHeight) != 0){
            return false;
        }
        return true;
    }

    /**
     * This hash leaves out isParsingSRCarAndLoadEnd, as equals does, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes each float, and Float.hashCode uses floatToIntBits, which matches
        // Float.compare: -0.0f and +0.0f hash differently here, unlike in SRCarData, and all NaN
        // values hash alike.
        return Objects.hash(frameNumber, pressingState, leftTopXDivideWidth,
                leftTopYDivideHeight, leftBottomXDivideWidth, leftBottomYDivideHeight, rightTopXDivideWidth,
                rightTopYDivideHeight, rightBottomXDivideWidth, rightBottomYDivideHeight, middleTopXDivideWidth, middleTopYDivideHeight,
                middleBottomXDivideWidth, middleBottomYDivideHeight);
    }
}
