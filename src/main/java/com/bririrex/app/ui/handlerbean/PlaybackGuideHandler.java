/*
 * Builds and shows a guide overlay for the playback timeline and removes it on a button tap or
 * after a timeout. The overlay is either an animated ruler demo or a download tip.
 * checkAndShowGuide and showDownloadGuide choose a layout builder by build flavour through
 * GlobalConfig, store the layout in the showcaseLayout field, optionally start a polling Timer,
 * and post onGuideShow to the main thread. hideGuide is reached from the known button or the
 * timer; it stops the timer, dismisses the coordinator and reports onGuideHide unless destroy has
 * set isFinish. A flag persisted per device in VParams keeps checkAndShowGuide from showing the
 * guide twice for the same device.
 */
package com.bririrex.app.ui.handlerbean;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.WindowUtils;
import com.bririrex.app.ui.widget.ShowcaseCoordinator;
import com.bririrex.vcameraclient.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频回放指引控制器
 */
public class PlaybackGuideHandler {

    /**
     * Polling timer that auto-dismisses the guide; startTimer replaces it, and stopTimer cancels
     * and clears it.
     */
    private Timer mGuideCountDownTimer;
    /**
     * Set by destroy. Once it is true, hideGuide still dismisses the overlay but skips onGuideHide
     * and the orientation reset.
     */
    private boolean isFinish = false;
    private Activity context;
    private Device device;

    /**
     * Static prefix of the VParams key, shared by all instances; the device uuid is appended, so
     * prefix "all" and uuid "X" give the key "allX_tagboolean".
     */
    public static String guideFlag = "all";

    private static final boolean IS_MUST_SHOW = false;

    /**
     * Coordinator from whichever layout builder ran last; hideGuide dismisses it.
     */
    private ShowcaseCoordinator showcaseCoordinator;

    private GuideCallback callback;
    /**
     * Layout passed to onGuideShow and onGuideHide; both show methods assign it even when the
     * builder returned null.
     */
    private ViewGroup showcaseLayout;
    /**
     * Set after a guide is shown; from then on isAlreadyShow returns true for this instance.
     */
    private boolean isShowingGuide = false;

    //for download
    private String downloadFlag = "download";
    /**
     * Set only by showDownloadGuide; it makes createBeltetixGuide build the download-only variant
     * instead of the ruler demo.
     */
    private boolean isDownloadGuideMode = false;
    /**
     * Main-looper handler, so timer ticks and show callbacks touch views only on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public PlaybackGuideHandler(Activity context, Device device, GuideCallback callback) {
        this.context = context;
        this.device = device;
        this.callback = callback;
        setDevice(device);
    }

    /**
     * Builds the custom-flavour layout after locking the activity to portrait, and returns null if
     * the coordinator gives no layout. Download mode shows a sliding hint and returns early.
     * Otherwise a 5.5 s ValueAnimator runs; its first update starts the ruler slide, the tip
     * fade-in and the thumbnail time countdown.
     */
    private ViewGroup createBeltetixGuide() {
        WindowUtils.setScreenOrientation(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showcaseCoordinator = new ShowcaseCoordinator.Builder(context, R.layout.guide_live_play).build();

        ViewGroup showcaseLayout = this.showcaseCoordinator.getShowcaseLayout();
        if (showcaseLayout == null) {
            return null;
        }

        // Pushes the spacing view below the status bar plus 50dp; the cast requires the view's
        // parent to be a ConstraintLayout.
        View guideSpacingView = showcaseLayout.findViewById(R.id.guide_live_spacing);
        int top = DisplayUtils.getStatusBarHeight(context);
        int spacing = DisplayUtils.dip2px(context, 50);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideSpacingView.getLayoutParams();
        layoutParams.setMargins(0, top + spacing, 0, 0);
        guideSpacingView.setLayoutParams(layoutParams);

        View ivPlaybackGuideImage = showcaseLayout.findViewById(R.id.iv_guide_playback);
        View btnGuideKnow = showcaseLayout.findViewById(R.id.btn_guide_known);
        final ImageView ivThumbnail = showcaseLayout.findViewById(R.id.iv_thumbnail);
        final TextView tvThumbnail = showcaseLayout.findViewById(R.id.tv_thumbnail);
        ImageView ivGuideRulerView = showcaseLayout.findViewById(R.id.iv_guide_ruler_bar_view);
        LinearLayout llTimeLabel = showcaseLayout.findViewById(R.id.ll_time_label);
        TextView tvGuideThumbnailTime = showcaseLayout.findViewById(R.id.tv_guide_thumbnail_time);
        LinearLayout tvRulerThumbnail = showcaseLayout.findViewById(R.id.ll_thumbnail);
        FrameLayout flRulerBar = showcaseLayout.findViewById(R.id.fl_rulerbar);
        TextView tvTimeTips = showcaseLayout.findViewById(R.id.tv_move_tips);
        TextView curTimeTv = showcaseLayout.findViewById(R.id.tv_cur_time);
        TextView todayTv = showcaseLayout.findViewById(R.id.tv_today);
        FrameLayout fl_container = showcaseLayout.findViewById(R.id.fl_container);
        TextView tvLandscapMoveTips = showcaseLayout.findViewById(R.id.tv_landscap_download_tips);
        ImageView ivGuidePlayLandscap = showcaseLayout.findViewById(R.id.iv_guide_playback_landscap);


        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        // 设置回放页面时间轴的宽度：屏幕宽度的一半加 42dp
        int barWidth = screenW / 2 + DisplayUtils.dip2px(context, 42);

        // labelW also sets how far the ruler slides in the animation below; labelH is the height
        // of the ruler image.
        int labelW = DisplayUtils.dip2px(context, 42);
        int labelH = DisplayUtils.dip2px(context, 40);
        // The ruler image sits at the bottom of its FrameLayout, sized barWidth by labelH.
        FrameLayout.LayoutParams rulerBarViewLayoutParams = new FrameLayout.LayoutParams(barWidth, labelH);
        rulerBarViewLayoutParams.gravity = Gravity.BOTTOM;
        ivGuideRulerView.setLayoutParams(rulerBarViewLayoutParams);

        if (isDownloadGuideMode) {
            //only show download guide.
            flRulerBar.setVisibility(View.GONE);
            ivPlaybackGuideImage.setVisibility(View.VISIBLE);
            fl_container.setAlpha(1);
            fl_container.setVisibility(View.VISIBLE);

            tvTimeTips.setVisibility(View.VISIBLE);
            tvTimeTips.setAlpha(1);
            tvTimeTips.setText(context.getString(R.string.player_exp_moving_ruler));

            // Slides 75dp to the right in absolute pixels over 1 s; fillAfter keeps the view at
            // its end position.
            TranslateAnimation mTaMoveRuler = new TranslateAnimation(0, DisplayUtils.dip2px(context, 75), 0, 0);
            mTaMoveRuler.setDuration(1000);
            mTaMoveRuler.setFillAfter(true);

            // In landscape the portrait tip and image are hidden, and the landscape pair is shown
            // and animated instead.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tvTimeTips.setVisibility(View.GONE);
                ivPlaybackGuideImage.setVisibility(View.GONE);
                tvLandscapMoveTips.setVisibility(View.VISIBLE);
                ivGuidePlayLandscap.setVisibility(View.VISIBLE);
                ivGuidePlayLandscap.startAnimation(mTaMoveRuler);
            } else {
                ivPlaybackGuideImage.startAnimation(mTaMoveRuler);
            }
            return showcaseLayout;
        }

        // Starts shifted left by labelW / barWidth of the view's own width and ends in place. With
        // 126 and 666 that is about -0.19 of its width. Three views run this one Animation
        // instance.
        TranslateAnimation mTaRulerbible = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -labelW * 1.0f / barWidth, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mTaRulerbible.setDuration(2000);
        mTaRulerbible.setFillAfter(true);

        // Listener on the ruler slide; the known button fades in one second after the slide
        // starts.
        mTaRulerbible.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始后延迟显示 know button
                ObjectAnimator btnGuideKnowAlpha = ObjectAnimator.ofFloat(btnGuideKnow, View.ALPHA, 0f, 1.0f);  // 将某个view的alpha透明度从 （0 -> 1）
                btnGuideKnowAlpha.setStartDelay(1000); // 设置动画显示的延迟
                btnGuideKnowAlpha.setDuration(1000); // 设置动画的时长
                btnGuideKnowAlpha.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Drives the thumbnail label. Animated values up to 800 show the urgent style and values
        // above 800 show the parking style, so the label switches early in the 5.5 s run.
        ValueAnimator animator = ValueAnimator.ofInt(0, 5500);
        animator.setDuration(5500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Makes the one-time setup below run on the first frame only; the thumbnail update
            // above runs on every frame.
            boolean mStartedAnimator = false;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                if (value > 800) {
                    ivThumbnail.setImageResource(R.drawable.ic_guide_thumb_parking);
                    tvThumbnail.setText(context.getString(R.string.attention_parking));
                    tvThumbnail.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5c83d));
                } else {
                    ivThumbnail.setImageResource(R.drawable.ic_guide_thumb_urgent);
                    tvThumbnail.setText(context.getString(R.string.attention_urgent));
                    tvThumbnail.setBackgroundColor(ContextCompat.getColor(context, R.color.color_red_ff0000));
                }

                if (!mStartedAnimator) {
                    mStartedAnimator = true;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(tvTimeTips, "alpha", 0f, 1f);
                    animator.setDuration(500);
                    animator.start();
                    // 开始显示今天时间
                    todayTv.setTextColor(Color.WHITE);
                    // 设置时间轴下方时间颜色
                    curTimeTv.setTextColor(Color.parseColor("#666666"));

                    // 开始播放动画
                    ivPlaybackGuideImage.startAnimation(mTaRulerbible);
                    ivGuideRulerView.startAnimation(mTaRulerbible);
                    llTimeLabel.startAnimation(mTaRulerbible); // 播放动画的同时播放时间轴下面的时间动画

                    // Visibility changes come in the same frame the animations start, so the views
                    // appear already moving.
                    ivGuideRulerView.setVisibility(View.VISIBLE);
                    ivGuideRulerView.setImageResource(R.drawable.playback_guide_rulerbarview_select);
                    tvTimeTips.setVisibility(View.VISIBLE);
                    ivPlaybackGuideImage.setVisibility(View.VISIBLE);
                    fl_container.setVisibility(View.VISIBLE);
                    // Both groups fade from alpha 0 to 1 over 100 ms via setAlpha.
                    setAlpha(fl_container);
                    setAlpha(tvRulerThumbnail);
                    setThumbnailTimeValue(tvGuideThumbnailTime);  // 设置时间轴部分的步长
                }
            }
        });
        animator.start();


        // Removes any click action from the overlay background, so only the known button dismisses
        // it.
        showcaseLayout.setOnClickListener(null);
        btnGuideKnow.setOnClickListener(onDismissBtnListener);
        return showcaseLayout;
    }

    /**
     * Counts the label back by up to 180000 ms, three minutes, from a fixed timestamp over 2 s.
     * Each frame formats the result with TimeUtils.formatDateDesc2.
     */
    private void setThumbnailTimeValue(final TextView tvTmeText) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 180000);
        animator.setDuration(2000);  // 2000ms 完成180s 的变化
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                long time = 2077063380000L - value;
                tvTmeText.setText(TimeUtils.formatDateDesc2(time));
            }
        });
        animator.start();
    }


    private void setAlpha(ViewGroup vgGroup) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(vgGroup, "alpha", 0f, 1f);
        animator.setDuration(100);
        animator.start();
    }



    /**
     * Click listener shared by the known button of both layouts; it dismisses through hideGuide.
     */
    private View.OnClickListener onDismissBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideGuide();
        }
    };

    /**
     * The layout for non-custom builds. There is no null check on the layout here, unlike
     * createBeltetixGuide.
     */
    private ViewGroup createBeltetixYoumera() {
        // Sizes the media area to 16:9 of the shorter screen side. On a 1080x2340 screen the
        // height is 1080 * 9 / 16 = 607 after integer division.
        showcaseCoordinator = new ShowcaseCoordinator.Builder(context, R.layout.guide_playback_youmera).build();
        ViewGroup showcaseLayout = showcaseCoordinator.getShowcaseLayout();
        showcaseLayout.setOnClickListener(null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);

        View layoutMedia = showcaseLayout.findViewById(R.id.layout_media);
        ViewGroup.LayoutParams layoutMediaParams = layoutMedia.getLayoutParams();
        layoutMediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutMediaParams.height = width * 9 / 16;
        layoutMedia.setLayoutParams(layoutMediaParams);

        // The hand slides in from one own-width to the left each second and repeats without end;
        // it is attached with setAnimation rather than started directly.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        View ivHand = showcaseLayout.findViewById(R.id.iv_hand);
        ivHand.setAnimation(animation);

        TextView tvBtnKnown = (TextView) showcaseLayout.findViewById(R.id.btn_guide_known);
        // setFlags replaces the paint's whole flag set with the underline flag.
        tvBtnKnown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBtnKnown.setOnClickListener(onDismissBtnListener);
        return showcaseLayout;
    }

    private int getDimension(int dimenId) {
        return (int) context.getResources().getDimension(dimenId);
    }

    /**
     * The timer stops first so no later tick posts a second hide; the overlay is dismissed before
     * the isFinish check, so a destroyed handler still removes it.
     */
    private void hideGuide() {
        stopTimer();
        if (showcaseCoordinator != null) {
            showcaseCoordinator.dismiss();
        }
        if (isFinish) {
            return;
        }
        callback.onGuideHide(showcaseLayout);
        // Lets rotation follow the sensor again, undoing the portrait lock from createBeltetixGuide.
        WindowUtils.setScreenOrientation(context, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }


    /**
     * Reads the persisted flag at key "download_tagboolean", defaulting to false.
     */
    private boolean isDownloadGuideShow() {
        return (boolean) VParams.getParam(String.format("%s_tagboolean", downloadFlag), false);
    }

    /**
     * Marks the handler finished and stops the timer; an overlay already on screen stays until
     * hideGuide runs.
     */
    public void destroy() {
        isFinish = true;
        stopTimer();
    }

    /**
     * True while this instance has shown a guide. Otherwise it reads the device's persisted flag,
     * and with a null device it returns false.
     */
    public boolean isAlreadyShow() {
        if (isShowingGuide) {
            return true;
        }
        return device != null && (boolean) VParams.getParam(String.format("%s_tagboolean", guideFlag + device.devUuid), false);
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Does nothing if the guide was already shown. The persisted flag is written only after a
     * layout was built, so a null layout leaves the device unmarked. Only a positive guideShowTime
     * starts the timer; zero or less leaves the guide up until the button is tapped.
     */
    public void checkAndShowGuide(final long guideShowTime) {
        if (isAlreadyShow()) {
            return;
        }
        ViewGroup showcaseLayout = null;
        if (GlobalConfig.isBeltetixCustom()) {
            showcaseLayout = createBeltetixGuide();
        } else {
            showcaseLayout = createBeltetixYoumera();
        }
        this.showcaseLayout = showcaseLayout;
        if (showcaseLayout == null) {
            return;
        }
        if (device != null) {
            VParams.putParam(String.format("%s_tagboolean", guideFlag + device.devUuid), true);
        }
        if (guideShowTime > 0) {
            startTimer(guideShowTime);
        }
        isShowingGuide = true;
        // Posted rather than called directly, so onGuideShow runs on the main thread after this
        // method returns, reading the field at that time.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onGuideShow(PlaybackGuideHandler.this.showcaseLayout);
            }
        });
    }

    /**
     * Shows the guide without checking or writing the per-device flag. isDownloadGuideMode stays
     * true afterwards, so later builds on this instance also take the download variant. A
     * guideShowTime of 0 still starts the timer, whose first tick at 0 ms finds 0 >= 0 and posts a
     * hide at once.
     */
    public void showDownloadGuide(final long guideShowTime) {
        isDownloadGuideMode = true;
        ViewGroup showcaseLayout = null;
        if (GlobalConfig.isBeltetixCustom()) {
            showcaseLayout = createBeltetixGuide();
        } else {
            showcaseLayout = createBeltetixYoumera();
        }
        this.showcaseLayout = showcaseLayout;
        if (showcaseLayout == null) {
            return;
        }

        if (guideShowTime >= 0) {
            startTimer(guideShowTime);
        }
        isShowingGuide = true;
        uiHandler.post(() -> {
            callback.onGuideShow(this.showcaseLayout);
        });
    }

    /**
     * Cancels any previous timer so only one counts down. The task checks every second from
     * creation and posts hideGuide once the elapsed time reaches guideShowTime; with 2500 ms it
     * returns at 0, 1000 and 2000 and hides at about 3000.
     */
    private void startTimer(final long guideShowTime) {
        if (mGuideCountDownTimer != null) {
            mGuideCountDownTimer.cancel();
        }
        mGuideCountDownTimer = new Timer("guide_count_down_timer");
        TimerTask timerTask = new TimerTask() {
            long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                if (System.currentTimeMillis() - startTime < guideShowTime) {
                    return;
                }
                uiHandler.post(() -> hideGuide());
            }
        };
        mGuideCountDownTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Can be called any number of times; the null check makes repeat calls do nothing.
     */
    private void stopTimer() {
        if (mGuideCountDownTimer != null) {
            mGuideCountDownTimer.cancel();
            mGuideCountDownTimer = null;
        }
    }

    /**
     * Host hooks; onGuideShow and onGuideHide receive the overlay layout on the main thread.
     */
    public static abstract class GuideCallback {
        public abstract boolean isPreview();

        public abstract void onGuideShow(ViewGroup showcaseLayout);

        public abstract void onGuideHide(ViewGroup showcaseLayout);
    }

}
