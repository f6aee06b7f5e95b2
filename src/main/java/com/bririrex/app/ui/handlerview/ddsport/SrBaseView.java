/*
 * Base for the sport-replay views: it keeps three event item views and fills them with the result
 * entries that have started by the current step. updateEventList chooses which entries to show and
 * hands each one to bindEventItem, which subclasses override; the base version does nothing.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.jni.model.output.SR_S_RES_INFO;

import java.util.List;

/**
 * ddsport View 共用基类
 *
 */
public abstract class SrBaseView extends BaseScaleView {
    private static final String TAG = "SrView_Base";
    protected View firstEventView;
    protected View secondEventView;
    protected View thirdEventView;
    private int eventCount = 0;
    private int eventAllListIndex = 0;
    /**
     * Multiplier that subclasses apply to raw G values before they reach the tail views.
     */
    protected int coordScale = 1000;

    public SrBaseView(@NonNull Context context) {
        this(context,null);
    }

    public SrBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SrBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty here, so events are drawn only by subclasses that override it.
     */
    protected  void bindEventItem(View eventItem, String time, int type) {

    }

    private void setEventTextAndVisibleStatus(View eventView, SR_S_RES_INFO info) {
        // startTime is turned into a long through Double.valueOf, dropping any fraction, and then
        // formatted with pattern H:mm:ss.
        bindEventItem(eventView,SportUtils.format(Double.valueOf(info.startTime).longValue(), "H:mm:ss"),info.type);
    }

    /**
     * 刷新挪位方向事件提示列表
     */
    public void updateEventList(List<SR_S_RES_INFO> resInfoList, int res_count) {
        // The counters are reset on each call, so every call recounts from scratch against
        // res_count.
        eventCount = 0;
        eventAllListIndex = 0;
        int firstMatchIndex = -1;
        //确保展示的是当前时刻有的
        for(int i = 0; i < resInfoList.size(); i++) {
            // An entry counts when it is non-null and its start is at or below res_count. The
            // first and last such indexes are remembered.
            if(resInfoList.get(i) != null && res_count >= resInfoList.get(i).start) {
                eventCount += 1;
                eventAllListIndex = i;
                if(firstMatchIndex < 0) {
                    firstMatchIndex = i;
                }
            }
        }
        if(eventCount == 0) {
            // With no match, all three items are hidden.
            firstEventView.setVisibility(View.GONE);
            secondEventView.setVisibility(View.GONE);
            thirdEventView.setVisibility(View.GONE);
        }else if(eventCount == 1) {
            // For counts 1 and 2 the matching entries themselves are shown, wherever they sit
            // in the list.
            setEventTextAndVisibleStatus(firstEventView,resInfoList.get(eventAllListIndex));
            secondEventView.setVisibility(View.GONE);
            thirdEventView.setVisibility(View.GONE);
        }else if(eventCount == 2 ) {
            setEventTextAndVisibleStatus(firstEventView,resInfoList.get(firstMatchIndex));
            setEventTextAndVisibleStatus(secondEventView,resInfoList.get(eventAllListIndex));
            thirdEventView.setVisibility(View.GONE);
        }else{
            // With three or more matches, the last match and the two list positions before it are
            // shown: matches at 0 to 4 show entries 2, 3 and 4.
            setEventTextAndVisibleStatus(firstEventView,resInfoList.get(eventAllListIndex - 2));
            setEventTextAndVisibleStatus(secondEventView,resInfoList.get(eventAllListIndex - 1));
            setEventTextAndVisibleStatus(thirdEventView,resInfoList.get(eventAllListIndex));
        }
    }
}
