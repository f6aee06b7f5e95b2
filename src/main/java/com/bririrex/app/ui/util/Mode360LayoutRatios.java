/*
 * Supplies a fixed container aspect ratio for each Mode360, plus its inverse as the content ratio.
 * The front/back stitch value is computed once, at class load, from two center values.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.contast.Mode360;

/**
 * 全景显示布局比例工具类。
 */
public final class Mode360LayoutRatios {

    public static final double RATIO_VR = 0.5626666666666666;
    public static final double RATIO_FISHEYE = 1.0;

    private static final float FB_TOP_CENTER_DEGREE = 0.78f;
    private static final float FB_BOTTOM_CENTER_DEGREE = 0.68f;
    /**
     * Each center value goes through atan and is doubled: atan(0.78)≈0.662 and atan(0.68)≈0.597
     * give spans of ≈1.325 and ≈1.194, and their sum over π is ≈0.80.
     */
    public static final double RATIO_FB_STITCH =
            (getFbVerticalSpan(FB_TOP_CENTER_DEGREE) + getFbVerticalSpan(FB_BOTTOM_CENTER_DEGREE)) / Math.PI;
    public static final double RATIO_LR_STITCH = 0.28;

    /**
     * Precomputed equivalents of getContentRatio for LR and VR, for example 1/0.28 ≈ 3.571.
     */
    public static final float CONTENT_RATIO_LR_STITCH = (float) (1.0 / RATIO_LR_STITCH);
    public static final float CONTENT_RATIO_VR = (float) (1.0 / RATIO_VR);

    private Mode360LayoutRatios() {
    }

    /**
     * 获取全景显示区域的宽高比例。
     */
    public static double getContainerRatio(Mode360 mode360) {
        // A null mode, and any mode without its own case (fisheye included), falls back to 1.0.
        if (mode360 == null) {
            return RATIO_FISHEYE;
        }
        switch (mode360) {
            case FB_STITCH_VIEW:
                return RATIO_FB_STITCH;
            case LR_STITCH_VIEW:
                return RATIO_LR_STITCH;
            case VR_VIEW:
                return RATIO_VR;
            default:
                return RATIO_FISHEYE;
        }
    }

    /**
     * 将容器宽高比转换为内容宽/高比：对 FB/LR/VR，内容宽高比互为倒数；鱼眼恒为 1。
     */
    public static float getContentRatio(Mode360 mode360) {
        // For VR, 1/0.5626666666666666 ≈ 1.777; fisheye and null both give 1.0.
        return (float) (1.0 / getContainerRatio(mode360));
    }

    /**
     * FB 的 360x180 球面按上下中心角对半展开后在投影面上覆盖的垂直角距。
     */
    private static double getFbVerticalSpan(float centerDegree) {
        // The argument is used as a tangent; atan turns it into the half-span in radians.
        double halfVerticalSpan = Math.atan(centerDegree);
        return 2 * halfVerticalSpan;
    }
}
