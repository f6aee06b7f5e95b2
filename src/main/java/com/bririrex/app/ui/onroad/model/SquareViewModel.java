/*
 * Shares the square screen's banner, news and activity lists as public LiveData that callers set
 * and observe directly.
 */
package com.bririrex.app.ui.onroad.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bririrex.app.sdk.bz.paiyouq.model.ActivitiesBean;
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData;
import com.bririrex.app.sdk.bz.paiyouq.model.HeadlinesBean;

import java.util.List;

public class SquareViewModel extends ViewModel {
    public MutableLiveData<List<BannerData>> bannerLiveData = new MutableLiveData<>();
    /**
     * 快讯内容列表
     */
    public MutableLiveData<List<HeadlinesBean>> newsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ActivitiesBean>> activitiesLiveData = new MutableLiveData<>();

    /**
     * A separate holder with the same element type as activitiesLiveData, so updating one does not
     * notify observers of the other.
     */
    public MutableLiveData<List<ActivitiesBean>> activitiesType2LiveData = new MutableLiveData<>();

}
