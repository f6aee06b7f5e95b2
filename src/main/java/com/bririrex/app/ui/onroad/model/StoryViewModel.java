/*
 * Keeps the story screen's fragment list, topic, refresh and network flags and recommended users
 * as public LiveData that callers set and observe; getFragById searches the fragment list's
 * current value.
 */
package com.bririrex.app.ui.onroad.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.onroad.bean.TopicBean;

import java.util.List;

public class StoryViewModel extends ViewModel {

  public MediatorLiveData<List<Resfrag>> fragsLiveData = new MediatorLiveData<>();
  public MutableLiveData<Boolean> refreshFrags = new MutableLiveData<>();
  public MutableLiveData<TopicBean> topicBeanLiveData = new MutableLiveData<>();
  public MutableLiveData<Boolean> ldNetAvailable = new MutableLiveData<>();

  /**
   * 关注推荐信息
   */
  public MutableLiveData<List<User>> attentionRecommend = new MutableLiveData<>();

  /**
   * Scans the list's current value in order and returns the first fragment with a matching id, or
   * null when none matches or no list has been set yet.
   */
  public Resfrag getFragById(long fragId) {
    List<Resfrag> frags = fragsLiveData.getValue();
    if (frags == null) return null;
    for (Resfrag frag : frags) {
      if (fragId == frag.id) return frag;
    }
    return null;
  }


}
