/*
 * Holds playback state shared by a page's player controls; the slow-speed flag starts false and is
 * exposed as mutable LiveData.
 */
package com.bririrex.app.ui.viewmodel.player;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 播放页共享的播放状态(同一页面的各播放控件共用)
 */
public class PlayerViewModel extends ViewModel {
    /** 是否处于慢速(0.5 倍)播放 */
    private final MutableLiveData<Boolean> isSlowPlaySpeed = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getIsSlowPlaySpeed() {
        return isSlowPlaySpeed;
    }
}
