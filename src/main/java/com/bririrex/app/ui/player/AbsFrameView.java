/*
 * Hosts a content view inside a frame that switches between size modes: hidden behind a pull bar,
 * small at the top right, full screen, or filling the space above or below a button line. init
 * inflates the layout, works out the small size from the screen, and wires the pull bar to toggle
 * between the hidden and small modes. setContentMode is the public switch: it sets the pull bar
 * icon, then calls the subclass pause(), rewrites the layout params with an optional animation in
 * updateMode, and calls resume(). Subclasses supply the content and the lifecycle hooks, and
 * destroy() releases the handler.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

/**
 * 视频尺寸抽象类，用于通用管理尺寸状态
 */
public abstract class AbsFrameView<T extends View> extends RelativeLayout implements
        View.OnTouchListener, PlayerFrameLayout.OnFrameSwapListener {
    protected Resources resources;
    private ImageView pullBar;

    /** 尺寸模式 */
    public  enum MODE {
        hide,
        small_right_top,
        full,
        half_top,
        half_bottom
    }
    /**
     * The previous mode decides which animation updateMode plays, so this starting value matters
     * for the first switch.
     */
    private MODE curMode = MODE.full;
    
    /** 视频框内容视图 */
    public LinearLayout contentLay;
    /** 视频内容根视图：封装该视频的视图 */
    private T contentView;
    protected Context context;
    /**
     * The small frame always uses 35% of the longer screen side as its width and 40% of the
     * shorter side as its height. For 1080x2340 that gives 819 by 432.
     */
    int smallWidth, smallHeight;
    /**
     * The handler holds this view weakly, adds no message handling of its own, and is released in
     * destroy().
     */
    public WeakHandler<AbsFrameView<T>> uiHandler = new WeakHandler<AbsFrameView<T>>(this) {
    };

    /**
     * 构造方法
     *
     * @param layoutId 内容视图ID
     */
    public AbsFrameView(Context context, int layoutId) {
        super(context);
        init(context, layoutId);
    }

    public AbsFrameView(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle);
        init(context, layoutId);
    }

    public AbsFrameView(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        init(context, layoutId);
    }


    /**
     * 初始化方法
     *
     * @param layoutId 传进来的内容视图ID，-1时使用默认布局
     */
    private void init(Context context, int layoutId) {
        // Passing -1 selects the default frame layout.
        layoutId = layoutId == -1?R.layout.frame_map_view_lay:layoutId;
        // The layout is inflated into this view, so the findViewById calls below search its
        // children.
        View.inflate(context, layoutId, this);
        this.context = context;
        resources = context.getResources();
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        if(height > width) {  //竖屏
            smallWidth = (int) (height*0.35f);
            smallHeight = (int) (width*0.4f);
        } else { //横屏
            smallWidth = (int) (width*0.35f);
            smallHeight = (int) (height*0.4f);
        }
        
        contentLay = findViewById(R.id.content_lay);
        contentView = findViewById(R.id.content_view);

        pullBar = findViewById(R.id.pull_bar);
        pullBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar only toggles between hide and small_right_top, and clicks in any other
                // mode do nothing.
                if(curMode == MODE.hide) {
                    setContentMode(MODE.small_right_top);
                } else if(curMode == MODE.small_right_top) {
                    setContentMode(MODE.hide);
                }
            }
        });
    }
    
    /**
     * 改变尺寸布局模式
     */
    private void updateMode(MODE mode) {
        LayoutParams lp = (LayoutParams) contentLay.getLayoutParams();
        // Only the two small modes set a top margin, so it is zeroed first for the full and half
        // modes.
        lp.topMargin = 0;
        lp.addRule(RelativeLayout.ABOVE, -1);
        lp.addRule(RelativeLayout.BELOW, -1);
        // Stops any running animation before a new one may be attached below.
        contentLay.clearAnimation();
        Animation ani = null;
        if(mode == MODE.hide) {
            lp.topMargin = 50;
            // In hide mode the frame is only as wide as the pull bar, so just the bar shows, at
            // the small height and a 50 px top margin.
            lp.width = pullBar.getWidth();
            lp.height = smallHeight;
        } else if(mode == MODE.small_right_top) {
            lp.topMargin = 50;
            lp.width = smallWidth + pullBar.getWidth();
            lp.height = smallHeight;
            // It fades only when shrinking from full, and scales only when growing from small, so
            // other transitions happen without animation.
            if(curMode == MODE.full) {
                ani = AnimationUtils.loadAnimation(context, R.anim.player_alpha_fade_out);
            }
        } else if(mode == MODE.full) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            if(curMode == MODE.small_right_top) {
                ani = AnimationUtils.loadAnimation(context, R.anim.player_scale_full);
            }
        } else if(mode == MODE.half_top) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            // The half modes fill the parent but are anchored above or below the button line
            // views.
            lp.addRule(RelativeLayout.ABOVE, R.id.top_button_line);
        } else if(mode == MODE.half_bottom) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.addRule(RelativeLayout.BELOW, R.id.bottom_button_line);
        }
        if(ani != null) {
            contentLay.setAnimation(ani);
        }
        contentLay.setLayoutParams(lp);
        // The mode is stored last so the transition checks above see the mode being left.
        curMode = mode;
    }
    
    /**
     * 销毁
     */
    public void destroy() {
    	uiHandler.destroy();
    }

    /**
     * 获取当前尺寸布局模式
     */
    public MODE getContentMode() {
        return curMode;
    }
    
    /**
     * 获取视频内容视图
     */
    public T getContentView() {
        return contentView;
    }

    /**
     * 生命周期方法接口，onPause时调用
     */
    public abstract void pause();
    
    /**
     * 生命周期方法接口，onResume时调用
     */
    public abstract void resume();
    
    /**
     * 生命周期方法接口，onSaveInstanceState时调用
     */
    public abstract void onSaveInstanceState(Bundle outState);
    
    /**
     * 生命周期方法接口，onLowMemory时调用
     */
    public abstract void onLowMemory();
    
    /**
     * 触摸事件方法，默认不消费事件，有特殊需求时子类可重写
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ret is never set to true, so every action returns false and touches are never consumed
        // here.
        boolean ret = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || MotionEvent.ACTION_MOVE == event.getAction()) {
            //按下或移动
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            //抬起
            return false;
        }
        return ret;
    }
    
    /**
     * 对外的改变尺寸模式方法
     */
    public void setContentMode(MODE mode) {
        // A null or unchanged mode is ignored, so pause and resume run only for a real change.
        if(curMode != mode && mode != null) {
            if(mode == MODE.hide) {
                //脱手
                pullBar.setVisibility(View.VISIBLE);
                pullBar.setImageResource(R.drawable.pull_point_left);
            } else if(mode == MODE.small_right_top) {
                //拉手
                pullBar.setVisibility(View.VISIBLE);
                pullBar.setImageResource(R.drawable.pull_point_right);
            } else {
                pullBar.setVisibility(View.GONE);
            }
            // The subclass pause() and resume() bracket the layout change.
            pause();
            updateMode(mode);
            resume();
        }
    }

    /**
     * GPS状态变化回调，默认空实现
     */
    public void onGpsStatusChange(GpsStateInfo gpsInfo, boolean isLost) {
    }
}
