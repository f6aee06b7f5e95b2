/*
 * Holds LiveData fields for the on-road screen's main background image (url, visibility, X/Y
 * offsets, scale) and an interleaved secondary image (url, alpha), which UI code sets and
 * observes; isFakeCollapsed reads the current bgScale value to decide whether the background
 * counts as collapsed.
 */
package com.bririrex.app.ui.onroad.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.bririrex.app.ui.util.livedata.StrictMutableLiveData;

public class OnRoadViewModel extends ViewModel {

    /**
     * 穿插的辅广告图片 Url
     */
    public MutableLiveData<String> secImageUrl = new MutableLiveData<>();

    /**
     * 穿插的辅广告图片透明度
     */
    public MutableLiveData<Float> secImageAlpha = new MutableLiveData<>();


    /**
     * 主背景广告图片 Url
     */
    public MutableLiveData<String> bgUrl = new MutableLiveData<>();

    /**
     * 主背景广告图片是否能展示
     */
    public MutableLiveData<Boolean> bgVisible = new MutableLiveData<>();

    /**
     * 主背景广告图片使用竖屏时距离顶部的偏移
     */
    public MutableLiveData<Integer> bgOffsetY = new MutableLiveData<>();

    /**
     * 主背景广告图片使用横屏时距离左侧的偏移
     */
    public MutableLiveData<Integer> bgOffsetX = new MutableLiveData<>();


    /**
     * 主背景广告图片缩放比例
     */
    public StrictMutableLiveData<Float> bgScale = new StrictMutableLiveData<>();


    /**
     * 主背景广告图片是否已经完全收起
     * @return 缩放比例放大 6 倍后达到 1 时为 true，缩放比例为空或未达到时为 false
     */
    public boolean isFakeCollapsed(){
        Float scale = bgScale.getValue();
        if (scale != null) {
            // The scale is multiplied by 6 and capped at 1, so any scale of about 1/6 or more
            // reads as collapsed: 0.2 gives 1.2, capped to 1, true; 0.1 gives 0.6, false.
            float t = Math.min(scale * 6, 1.0f);
            return t == 1;
        }
        return false;
    }

}
