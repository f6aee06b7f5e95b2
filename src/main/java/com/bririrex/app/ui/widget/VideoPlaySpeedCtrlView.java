/*
 * A speed toggle with slow and quick buttons and a label, driven by a nullable Boolean in a
 * MutableLiveData: true means slow (0.5x), false means quick (2x), and null means normal (1x).
 * initView subscribes to that LiveData and then posts the starting value. The buttons never update
 * the UI themselves. They only post new values, and the observer sets button selection and label
 * text and runs the matching action. Values posted from outside the view therefore go through the
 * same path as clicks.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.vcameraclient.R;

/**
 * 视频倍速播放控制按钮View
 *
 */

public class VideoPlaySpeedCtrlView extends FrameLayout {

    private TextView tvMulti;
    private TextView ivSlow;
    private TextView ivQuick;

    public VideoPlaySpeedCtrlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlaySpeedCtrlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlaySpeedCtrlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The layout must provide the three ids looked up below.
        inflate(VApplication.getContext(), R.layout.layout_playback_speed_ctrl_view, this);
        tvMulti = findViewById(R.id.tv_playback_speed_multiple);
        ivSlow = findViewById(R.id.iv_playback_speed_slow);
        ivQuick = findViewById(R.id.iv_playback_speed_quick);
    }

    /**
     * 初始化数据
     * @param lifecycleOwner 给LiveData设置观察者时候使用
     * @param isSlow 是否是慢放，true：慢放 false：快放 null：正常
     * @param normalAction 切换为正常时执行的动作
     * @param slowAction 切换为慢放时执行动作
     * @param quickAction 快放时执行动作
     */
    public void initView(@NonNull LifecycleOwner lifecycleOwner, @Nullable MutableLiveData<Boolean> isSlow, @Nullable VoidAction normalAction,
                         @Nullable VoidAction slowAction, @Nullable VoidAction quickAction) {
        // Delegates with defaultSlow null, so the view starts at normal speed and the normal
        // action runs once the post is delivered.
        initView(lifecycleOwner, isSlow, null, normalAction, slowAction, quickAction);
    }

    /**
     * 初始化数据
     * @param lifecycleOwner 给LiveData设置观察者时候使用
     * @param isSlow 是否是慢放，true：慢放 false：快放 null：正常
     * @param defaultSlow 默认数值
     * @param normalAction 切换为正常时执行的动作
     * @param slowAction 切换为慢放时执行动作
     * @param quickAction 快放时执行动作
     */
    public void initView(@NonNull LifecycleOwner lifecycleOwner, @Nullable MutableLiveData<Boolean> isSlow, @Nullable Boolean defaultSlow, @Nullable VoidAction normalAction,
                         @Nullable VoidAction slowAction, @Nullable VoidAction quickAction) {
        // Without a LiveData no observer or click listeners are set, so the buttons do nothing.
        if (isSlow == null) return;
        // The observer is tied to the lifecycle owner, so it runs only while the owner is active
        // and is removed when the owner is destroyed.
        isSlow.observe(lifecycleOwner, slow-> {
            // At most one button is selected, and neither is selected at normal speed.
            ivSlow.setSelected(slow != null && slow);
            ivQuick.setSelected(slow != null && !slow);
            if (slow == null) {
                tvMulti.setText("1x");
                if (normalAction != null) {
                    normalAction.invoke();
                }
            } else if (slow) {
                tvMulti.setText("0.5x");
                if (slowAction != null) {
                    slowAction.invoke();
                }
            } else {
                tvMulti.setText("2x");
                if (quickAction != null) {
                    quickAction.invoke();
                }
            }
        });
        // Posting applies the value later on the main thread and overwrites any current value. The
        // matching action runs when the observer receives it.
        isSlow.postValue(defaultSlow);

        // Slow button: slow goes to normal, and normal or quick goes to slow. getValue does not
        // see a post that has not yet been applied.
        ivSlow.setOnClickListener(v -> {
            Boolean slow = isSlow.getValue();
            if (slow != null && slow) {
                isSlow.postValue(null);
            } else {
                isSlow.postValue(true);
            }
        });

        // Quick button mirrors the slow one: normal or slow goes to quick, and quick goes to
        // normal.
        ivQuick.setOnClickListener(v -> {
            Boolean slow = isSlow.getValue();
            if (slow == null ||slow) {
                isSlow.postValue(false);
            } else {
                isSlow.postValue(null);
            }
        });
    }
}
