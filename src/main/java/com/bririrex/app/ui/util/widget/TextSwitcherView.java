/*
 * Single-line text switcher that rotates headline titles and reports the shown index to
 * switchListener. A Timer thread posts REFRESH_TEXT to mHandler, whose handler advances index with
 * next() and shows that title on the handler's thread. A click on either child picks the current
 * bean, passes it to the click listener and records a report event. pause stops the timer but
 * keeps the handler, so resume can restart rolling, while destroy also clears and nulls the
 * handler.
 */
package com.bririrex.app.ui.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.paiyouq.model.HeadlinesBean;
import com.bririrex.app.sdk.utils.callback.IPauseSupport;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.support.IDestroySupport;
import com.bririrex.app.ui.util.callback.IResumeSupport;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Description: 文字自动轮播广告
 */
public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory, IResumeSupport, IPauseSupport,
        IDestroySupport {
    /** 获取推广链接类型推广的展示idx */
    private int index = -1;
    /** 推广数据 */
    private final List<HeadlinesBean> beans = new ArrayList<>();
    public interface OnSwitcherClickListener {
        void onSwitcherClick(HeadlinesBean bean);
    }
    /** 推广页轮播的点击监听 */
    private OnSwitcherClickListener mOnClickListener;
    /** 定时器 */
    private Timer timer;
    /** 是否正在轮播 */
    private boolean mRolling = false;
    private ResultAction<Integer> switchListener;
    /** context */
    private final Context context;

    public TextSwitcherView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * switchListener is called without a null check, so it must be set before a tick finds data. A
     * bean with a null or empty title keeps the previous text, yet index still advances and the
     * listener still gets it.
     */
    private void updateText() {
        if (beans.isEmpty()) {
            return;
        }
        if (index != -1) {
            showText(beans.get(index));
            switchListener.invoke(index);
        }
    }

    private void init() {
        setFactory(this);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.text_switcher_in_animation);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.text_switcher_out_animation);

        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Past the end it restarts at 0 rather than wrapping by modulo; with an empty list it also
     * gives 0, and updateText returns before using it.
     */
    private int next() {
        int size = beans.size();
        int i = index + 1;
        if (i > size - 1) {
            i = 0;
        }
        return i;
    }

    @Override
    public View makeView() {
        // TextSwitcher needs TextView children; the factory is called once for each of the two
        // children, so each gets its own copy of this click handler.
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, DisplayUtils.dip2px(context, 20), 0);
        tv.setLayoutParams(lp);
        tv.setTextColor(Color.parseColor("#3F3F3F"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL); //居左且垂直居中
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(1);
        tv.setOnClickListener(v -> {
            if (beans.isEmpty()) {
                return;
            }
            HeadlinesBean bean;
            int size = beans.size();

            // index is -1 before the first tick, and it can exceed a shortened list after
            // updateBeans; both cases fall back to the first bean.
            if (index >= 0 && index < size) {
                bean = beans.get(index);
            } else {
                bean = beans.get(0);
            }
            if (bean == null) {
                return;
            }
            // The report event is sent only when a click listener is set, with the bean id and the
            // current index, which may be -1.
            if (mOnClickListener != null) {
                mOnClickListener.onSwitcherClick(bean);
                /** 上报链接广告点击 */
                AppLib.getInstance().reportService.addEvent(CollectionFactory.createPopularizeLinkEvent(2, 1,
                        bean.getId(), index, 3));
            }
        });

        return tv;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @Override
    public void destroy() {
        mRolling = false;
        destroyTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Nulling the handler makes this one-way: any timer task that still runs afterward
            // finds a null handler and posts nothing.
            mHandler = null;
        }
    }

    @Override
    public void pause() {
        mRolling = false;
        destroyTimer();
    }

    @Override
    public void resume() {
        setTextStillTime(3000);
    }

    private class MyTask extends TimerTask {

        @Override
        public void run() {
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendEmptyMessage(REFRESH_TEXT);
            }
        }
    }

    private void showText(HeadlinesBean bean) {
        if (bean == null) {
            return;
        }
        String text = bean.getTitle();
        if (text == null || text.isEmpty()) {
            return;
        }
        this.setText(text);
    }

    /**
     * The first tick fires at once; while a timer exists, later calls only set mRolling and keep
     * the first period.
     */
    public void setTextStillTime(long time) {
        mRolling = true;
        if (timer != null) return;
        timer = new Timer();
        timer.scheduleAtFixedRate(new MyTask(), 0, time);
    }

    /**
     * Needs a non-empty list, since get(0) runs unchecked; unlike updateText it does not notify
     * switchListener.
     */
    public void showSingleText() {
        showText(beans.get(0));
        index = 0;
        mRolling = false;
    }

    public boolean isRolling() {
        return mRolling;
    }

    /** 更新推广链接数据 */
    public void updateBeans(List<HeadlinesBean> datas) {
        beans.clear();
        beans.addAll(datas);
    }

    public void setSwitchListener(ResultAction<Integer> switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Field initializers run in source order before the constructor body, so the handler exists,
     * bound to the constructing thread's looper, before init runs.
     */
    private final int REFRESH_TEXT = 0x0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TEXT:
                    index = next();
                    updateText();
                    break;
                default:
                    break;
            }
        }
    };

    public void setOnSwitcherClickListener(OnSwitcherClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
