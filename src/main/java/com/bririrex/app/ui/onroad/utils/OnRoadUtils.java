/*
 * Classifies story media by type code and by a pixel size parsed from string width and height
 * fields, for fisheye, panorama-expand, portrait and ride-track layouts. The Resfrag overloads
 * read the fragment's resobjs list and delegate to the ResObj versions. A width or height that is
 * not positive yields false.
 */
package com.bririrex.app.ui.onroad.utils;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FisheyeImgChecker;
import com.bririrex.app.sdk.utils.NumberUtil;

public class OnRoadUtils {

    /**
     * Width divided by height must reach this value: 3840 by 1600 gives 2.4 and qualifies, while
     * 1920 by 1080 gives about 1.78 and does not.
     */
    private static final double PANORAMA_EXPAND_MIN_ASPECT_RATIO = 2.4;

    /**
     * 鱼眼视频
     */
    public static boolean isFisheyeVideoStory(ResObj obj) {
        if (obj != null && obj.isVideo()) {
            // Both sizes are truncated to int before the plain-size check. The result is true only
            // when both are positive and FisheyeImgChecker does not report a plain size.
            int width = (int) NumberUtil.str2Double(obj.resWidth);
            int height = (int) NumberUtil.str2Double(obj.resHeight);
            return width > 0 && height > 0 && !FisheyeImgChecker.isPlainSized(width, height);
        }
        return false;
    }

    /**
     * 全景拓展视频类型
     */
    public static boolean isPanoramaExpandVideoStory(ResObj obj) {
        if (obj != null && obj.isVideo()) {
            double width = NumberUtil.str2Double(obj.resWidth);
            double height = NumberUtil.str2Double(obj.resHeight);
            if (width > 0 && height > 0) {
                return width / height >= PANORAMA_EXPAND_MIN_ASPECT_RATIO;
            }
            return false;
        }
        return false;
    }

    /**
     * 是否是竖图
     */
    public static boolean isPortraitImageStory(Resfrag resfrag) {
        // Requires exactly one resource object, so a fragment with several images is never treated
        // as portrait, even if every image is tall.
        if (resfrag.resobjs.size() == 1) {
            return isPortraitImageStory(resfrag.resobjs.get(0));
        }
        return false;
    }

    /**
     * 是否是竖视频
     */
    public static boolean isPortraitVideoStory(Resfrag resfrag) {
        // Unlike the image check, this looks only at the first object, whatever the length of the
        // list.
        if (!CollectionUtils.isNullOrEmpty(resfrag.resobjs)) {
            return isPortraitVideoStory(resfrag.resobjs.get(0));
        }
        return false;
    }

    /**
     * 是否是行车轨迹图
     */
    public static boolean isRideTrackVideoStory(Resfrag resfrag) {
        if (!CollectionUtils.isNullOrEmpty(resfrag.resobjs)) {
            return isRideTrackVideoStory(resfrag.resobjs.get(0));
        }
        return false;
    }

    /**
     * 是否是竖视频
     */
    public static boolean isPortraitVideoStory(ResObj obj) {
        if (obj.type == 2) {
            double width = NumberUtil.str2Double(obj.resWidth);
            double height = NumberUtil.str2Double(obj.resHeight);
            if (width > 0 && height > 0) {
                // A square frame such as 1080 by 1080 is not portrait, because the comparison is
                // strict.
                return width < height;
            }
            return false;
        }
        return false;
    }

    public static boolean isRideTrackVideoStory(ResObj obj) {
        return obj.type == 7;
    }

    /**
     * 是否是竖图
     */
    public static boolean isPortraitImageStory(ResObj obj) {
        if (obj.type == 1) {
            double width = NumberUtil.str2Double(obj.resWidth);
            double height = NumberUtil.str2Double(obj.resHeight);
            if (width > 0 && height > 0) {
                return width < height;
            }
            return false;
        }
        return false;
    }


}
