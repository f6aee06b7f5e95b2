/*
 * Carries one frame of vehicle detection: frame number, a state code, the vehicle box as two
 * corner points in display-relative ratios, two speeds and the distance to the car ahead. Setters
 * store values as given. equals and hashCode compare the frame number, the four box ratios,
 * relative speed and distance; pressingState and carAbsoluteSpeed are left out of both, and
 * pressingState has no getter or setter.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * DDSR3实时路况实时数据
 *
 */
public class SRCarData {

    //帧序号
    private int frameNumber;
    //实时：异常。0:正常 1:异常
    private int pressingState;
    //实时：检测到车辆区域框左上角起始位置X轴（相对于显示宽度的比值）
    private float carLeftTopDivideWidth;
    //实时：检测到车辆区域框左上角起始位置Y轴（相对于显示高度的比值）
    private float carLeftTopDivideHeight;
    //实时：检测到车辆区域框右下角起始位置X轴（相对于显示宽度的比值）
    private float carRighBottomDivideWidth;
    //实时：检测到车辆区域框右下角起始位置Y轴（相对于显示高度的比值）
    private float carRighBottomDivideHeight;
    //实时：车辆相对速度
    private float carRelativeSpeed;
    //实时：车辆绝对速度
    private float carAbsoluteSpeed;
    //实时：摄像头距离前车距离
    private float carDistance;

    public int getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    /**
     * Box corners are ratios of the display size, e.g. a left edge at pixel 270 on a 1080-wide
     * view is stored as 0.25; setters do not clamp to 0..1.
     */
    public float getCarLeftTopDivideWidth() {
        return carLeftTopDivideWidth;
    }

    public void setCarLeftTopDivideWidth(float carLeftTopDivideWidth) {
        this.carLeftTopDivideWidth = carLeftTopDivideWidth;
    }

    public float getCarLeftTopDivideHeight() {
        return carLeftTopDivideHeight;
    }

    public void setCarLeftTopDivideHeight(float carLeftTopDivideHeight) {
        this.carLeftTopDivideHeight = carLeftTopDivideHeight;
    }

    public float getCarRighBottomDivideWidth() {
        return carRighBottomDivideWidth;
    }

    public void setCarRighBottomDivideWidth(float carRighBottomDivideWidth) {
        this.carRighBottomDivideWidth = carRighBottomDivideWidth;
    }

    public float getCarRighBottomDivideHeight() {
        return carRighBottomDivideHeight;
    }

    public void setCarRighBottomDivideHeight(float carRighBottomDivideHeight) {
        this.carRighBottomDivideHeight = carRighBottomDivideHeight;
    }

    public float getCarRelativeSpeed() {
        return carRelativeSpeed;
    }

    public void setCarRelativeSpeed(float carRelativeSpeed) {
        this.carRelativeSpeed = carRelativeSpeed;
    }

    public float getCarAbsoluteSpeed() {
        return carAbsoluteSpeed;
    }

    public void setCarAbsoluteSpeed(float carAbsoluteSpeed) {
        this.carAbsoluteSpeed = carAbsoluteSpeed;
    }

    public float getCarDistance() {
        return carDistance;
    }

    public void setCarDistance(float carDistance) {
        this.carDistance = carDistance;
    }

    /**
     * Prints pressingState and carAbsoluteSpeed too, so two records that print differently can
     * still be equal.
     */
    @Override
    public String toString() {
        return "SRCarData{" +
                "frameNumber=" + frameNumber +
                ", pressingState=" + pressingState +
                ", carLeftTopDivideWidth=" + carLeftTopDivideWidth +
                ", carLeftTopDivideHeight=" + carLeftTopDivideHeight +
                ", carRighBottomDivideWidth=" + carRighBottomDivideWidth +
                ", carRighBottomDivideHeight=" + carRighBottomDivideHeight +
                ", carRelativeSpeed=" + carRelativeSpeed +
                ", carAbsoluteSpeed=" + carAbsoluteSpeed +
                ", carDistance=" + carDistance +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SRCarData srCarData = (SRCarData) o;
        // The int check runs before the float comparisons, so a frame-number mismatch returns at
        // once.
        if(frameNumber != srCarData.frameNumber){
            return false;
        }
        // Float.compare counts NaN as equal to NaN and +0.0f as different from -0.0f, unlike ==.
        if(Float.compare(srCarData.carLeftTopDivideWidth,carLeftTopDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srCarData.carLeftTopDivideHeight,carLeftTopDivideHeight) != 0){
            return false;
        }
        if(Float.compare(srCarData.carRighBottomDivideWidth,carRighBottomDivideWidth) != 0){
            return false;
        }
        if(Float.compare(srCarData.carRighBottomDivideHeight,carRighBottomDivideHeight) != 0){
            return false;
        }
        if(Float.compare(srCarData.carRelativeSpeed,carRelativeSpeed) != 0){
            return false;
        }
        if(Float.compare(srCarData.carDistance,carDistance) != 0){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds with multiplier 31 over the same six floats that equals uses, starting from
        // frameNumber; ints wrap on overflow, e.g. frameNumber 3 with every float zero gives 3 *
        // 31^6 = 2662511043, which wraps to -1632456253.
        int result = frameNumber;
        // Both zeros hash to 0 here because -0.0f != +0.0f is false; equals still tells them
        // apart, which is allowed since unequal objects may share a hash, and NaN hashes through
        // the canonical bits of floatToIntBits.
        result = 31 * result + (carLeftTopDivideWidth != +0.0f ? Float.floatToIntBits(carLeftTopDivideWidth) : 0);
        result = 31 * result + (carLeftTopDivideHeight != +0.0f ? Float.floatToIntBits(carLeftTopDivideHeight) : 0);
        result = 31 * result + (carRighBottomDivideWidth != +0.0f ? Float.floatToIntBits(carRighBottomDivideWidth) : 0);
        result = 31 * result + (carRighBottomDivideHeight != +0.0f ? Float.floatToIntBits(carRighBottomDivideHeight) : 0);
        result = 31 * result + (carRelativeSpeed != +0.0f ? Float.floatToIntBits(carRelativeSpeed) : 0);
        result = 31 * result + (carDistance != +0.0f ? Float.floatToIntBits(carDistance) : 0);
        return result;
    }
}
