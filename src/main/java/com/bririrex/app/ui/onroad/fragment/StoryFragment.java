/*
 * Shows one list of on-road content by wrapping an OnRoadCategoryView in a lazily created
 * fragment. Each newInstance overload fills in defaults and passes them to the four-argument
 * version, which stores the request type, mode, topic id and city name in the arguments bundle.
 * onLazyCreateView reads them back and builds the view hidden. onLazyViewCreated shows it and
 * calls initView. Pause, resume and destroy are forwarded to the view.
 */
package com.bririrex.app.ui.onroad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;

import com.bririrex.app.ui.fragment.lazy.LazyFragment;
import com.bririrex.app.ui.handlerview.OnRoadCategoryView;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;

/**
 * <p>
 * 内容显示 通用UI
 */
public class StoryFragment extends LazyFragment {
    private OnRoadCategoryView onRoadView;
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_MODE = "mode";
    private String cityName;
    private Long topicId;
    /**
     * The fallbacks used when no arguments exist; 3 is also the default in onLazyCreateView.
     */
    private int requestType = 3;
    private @Mode
    int mode = Mode.LOAD_MORE;

    public static StoryFragment newInstance(@OnRoadRequest.Type int type) {
        return newInstance(type, Mode.LOAD_MORE);
    }

    public static StoryFragment newInstance(@OnRoadRequest.Type int type, @Mode int mode) {
        return newInstance(type, mode, null);
    }

    public static StoryFragment newInstance(@OnRoadRequest.Type int type, @Mode int mode, Long topicId) {
        return newInstance(type, mode, topicId, null);
    }

    /**
     * The topic id and city name are stored only when they are non-null, under the literal keys
     * that onLazyCreateView reads.
     */
    public static StoryFragment newInstance(@OnRoadRequest.Type int type, @Mode int mode, Long topicId, String cityName) {
        StoryFragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        args.putInt("request_type", type);
        args.putInt(KEY_MODE, mode);
        if (topicId != null) {
            args.putLong("topic_id", topicId);
        }
        if (cityName != null) {
            args.putString("cityName", cityName);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onRoadView.onDestroy();
    }

    @Override
    public View onLazyCreateView(LayoutInflater inflater, ViewGroup container) {
        final Bundle args = getArguments();
        if (args != null) {
            requestType = args.getInt("request_type", 3);
            mode = args.getInt(KEY_MODE, Mode.LOAD_MORE);
            // If no topic id was stored, Bundle.getLong yields 0, so topicId becomes 0L rather
            // than null.
            topicId = args.getLong("topic_id");
            cityName = args.getString("cityName");
        }

        onRoadView = new OnRoadCategoryView(getActivity(), this, requestType, mode, topicId, cityName);
        // Kept GONE until onLazyViewCreated makes it visible and calls initView.
        onRoadView.setVisibility(View.GONE);
        return onRoadView;
    }

    @Override
    public void onLazyViewCreated() {
        onRoadView.setVisibility(View.VISIBLE);
        onRoadView.initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        onRoadView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRoadView.onResume();
    }

    @IntDef({Mode.BOTH, Mode.REFRESH, Mode.LOAD_MORE})
    public @interface Mode {
        int BOTH = 0;
        int REFRESH = 1;
        int LOAD_MORE = 2;
    }
}
