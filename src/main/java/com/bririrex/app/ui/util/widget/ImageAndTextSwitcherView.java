/*
 * Two-view switcher that rotates buyer entries, each an avatar loaded in circle form plus a
 * shortened nickname with a fixed suffix. A Timer thread only posts REFRESH_TEXT to mHandler; the
 * handler advances index through next() on the handler's thread and shows that bean. pause stops
 * the timer but keeps the handler, so resume can restart rolling, while destroy also clears and
 * nulls the handler, after which ticks change nothing. updateBeans replaces the list without
 * resetting index, and next wraps any stale index back into range.
 */
package com.bririrex.app.ui.util.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bririrex.app.sdk.bz.shopping.model.HaveToBuyUser;
import com.bririrex.app.sdk.utils.callback.IPauseSupport;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.support.IDestroySupport;
import com.bririrex.app.ui.util.callback.IResumeSupport;
import com.bririrex.app.ui.util.transform.GlideCircleTransform;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Description: 图文自动轮播广告
 */
public class ImageAndTextSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory, IResumeSupport,
        IPauseSupport, IDestroySupport {
    /** 获取海淘用户的展示idx */
    private int index = -1;
    /** 广告数据 */
    private final List<HaveToBuyUser> beans = new ArrayList<>();
    /** 定时器 */
    private Timer timer;
    /** 是否正在轮播 */
    private boolean mRolling = false;
    /** context */
    private final Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so index and
     * view updates run there rather than on the Timer thread.
     */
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
    private final int REFRESH_TEXT = 0x0;

    public ImageAndTextSwitcherView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ImageAndTextSwitcherView(Context context, AttributeSet attrs) {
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

    private void updateText() {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        if (index != -1) {
            showView(beans.get(index));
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
     * next is only called from the handler, so index is read and written on one thread; for
     * example index 5 with three beans wraps to 6 % 3 = 0.
     */
    private int next() {
        int size = beans.size();
        int i = index + 1;
        // Wraps back into range after the last element. With an empty list it returns -1, and
        // updateText returns before using it.
        if (i > size - 1) {
            i = size == 0 ? -1 : i % size;
        }
        return i;
    }

    @Override
    public View makeView() {
        return View.inflate(getContext(), R.layout.layout_have_to_buy_user, null);
    }

    /** 将海淘用户的信息显示在view中 */
    private void showView(HaveToBuyUser bean) {
        if (bean == null) {
            return;
        }
        // getNextView is the hidden child; it is filled first and then showNext swaps it in with
        // the in/out animations set in init.
        View view = getNextView();
        ImageView iv = view.findViewById(R.id.iv_have_to_buy_user);
        TextView tv = view.findViewById(R.id.tv_have_to_buy_user);
        GlideUtils.loadImage(context, iv, bean.getCoverPath(), R.drawable.user_img_unknown_user,
                new BitmapTransformation[]{new GlideCircleTransform()});
        String name = bean.getNickname();
        // Nicknames longer than four characters are cut, so "Alexander" shows as "Alex..." before
        // the suffix.
        int length = name.length();
        final int nickNameMaxLen = 4;
        tv.setText((length > nickNameMaxLen ? name.substring(0, nickNameMaxLen) + "..." : name) + "刚刚完成了订单");
        showNext();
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

    /**
     * The first tick runs with no delay; a second call while a timer exists only sets mRolling, so
     * the period of the first call stays in effect.
     */
    public void setTextStillTime(long time) {
        mRolling = true;
        if (timer != null) return;
        timer = new Timer();
        timer.scheduleAtFixedRate(new MyTask(), 0, time);
    }

    /**
     * Expects at least one bean, since get(0) runs before any check; setting index to 0 afterwards
     * makes the next tick show bean 1.
     */
    public void showSingleText() {
        showView(beans.get(0));
        index = 0;
        mRolling = false;
    }

    public boolean isRolling() {
        return mRolling;
    }

    /** 更新用户数据 */
    public void updateBeans(List<HaveToBuyUser> datas) {
        beans.clear();
        beans.addAll(datas);
    }
}
