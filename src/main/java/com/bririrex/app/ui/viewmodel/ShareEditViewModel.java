/*
 * Tracks what the user has picked for a post (media, track, normal or ride topic, vote validity)
 * as separate LiveData flags and derives whether publishing is allowed. getPublishEnable wires all
 * five flags into one MediatorLiveData that recomputes its value whenever any flag changes while
 * it is observed, and judgePublishEnable checks the same flags on demand, showing a toast for the
 * first missing requirement.
 */
package com.bririrex.app.ui.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

public class ShareEditViewModel extends ViewModel {

    //是否支持投票：已经选择话题|视频
    public MutableLiveData<Boolean> supportVote = new MutableLiveData<>();

    private final MediatorLiveData<Boolean> publishEnable = new MediatorLiveData<>();

    public MediatorLiveData<Boolean> getPublishEnable() {
        // Publishing is enabled when media or a track plus a normal topic is chosen, or when a
        // ride topic is chosen and the vote is legal; a null flag counts as false.
        Observer<Boolean> observer = (bool) -> {
            Boolean _hasMedia = hasMedia.getValue();
            Boolean _hasNTopic = hasNormalTopic.getValue();
            Boolean _hasRTopic = hasRideTopic.getValue();
            Boolean _hasTrack = hasTrack.getValue();
            Boolean _voteLegal = this.voteLegal.getValue(); // 投票合法性
            boolean isEnable = (((_hasMedia != null && _hasMedia)
                    || (_hasTrack != null && _hasTrack))
                    && (_hasNTopic != null && _hasNTopic))
                    || ((_hasRTopic != null && _hasRTopic)
                    && (_voteLegal != null) && _voteLegal);
            publishEnable.postValue(isEnable);
        };
        // Each call builds a new observer lambda, and MediatorLiveData rejects adding a source
        // already registered with a different observer, so the old registrations are removed
        // first.
        publishEnable.removeSource(hasMedia);
        publishEnable.removeSource(hasNormalTopic);
        publishEnable.removeSource(hasRideTopic);
        publishEnable.removeSource(hasTrack);
        publishEnable.removeSource(voteLegal);
        publishEnable.addSource(hasMedia, observer);
        publishEnable.addSource(hasNormalTopic, observer);
        publishEnable.addSource(hasRideTopic, observer);
        publishEnable.addSource(hasTrack, observer);
        publishEnable.addSource(voteLegal, observer);
        return publishEnable;
    }

    //是否选择了视频
    public MutableLiveData<Boolean> hasMedia = new MutableLiveData<>();

    //是否选择了普通话题
    public MutableLiveData<Boolean> hasNormalTopic = new MutableLiveData<>();
    //是否选择了骑行话题
    public MutableLiveData<Boolean> hasRideTopic = new MutableLiveData<>();
    //是否选择了轨迹
    public MutableLiveData<Boolean> hasTrack = new MutableLiveData<>();

    //投票内容合法性
    public MutableLiveData<Boolean> voteLegal = new MutableLiveData<>();


    public boolean judgePublishEnable() {
        // Trusts the mediator's last value when true; otherwise re-checks in order. Example: media
        // true, normal topic unset, ride topic true and vote unset pass the first two checks and
        // stop at the vote check.
        if (publishEnable.getValue() != null && publishEnable.getValue()) {
            return true;
        } else {
            Boolean _hasMedia = hasMedia.getValue();
            Boolean _hasNTopic = hasNormalTopic.getValue();
            Boolean _hasRTopic = hasRideTopic.getValue();
            Boolean _hasTrack = hasTrack.getValue();
            Boolean _voteLegal = this.voteLegal.getValue(); // 投票合法性

            if ((_hasMedia == null || !_hasMedia) && (_hasTrack == null || !_hasTrack)) {
                VToast.makeShort(R.string.tip_select_file);
                return false;
            }

            if ((_hasNTopic == null || !_hasNTopic) && (_hasRTopic == null || !_hasRTopic)) {
                VToast.makeShort(R.string.tip_select_topic);
                return false;
            }
            if(_voteLegal == null|| !_voteLegal){
                VToast.makeShort(R.string.select_vote_obj_nums);
                return  false;
            }
            return true;
        }
    }
}
