/*
 * Shows three level labels with two progress bars between them and animates progress toward the
 * next level. setLevel stores the level and picks the three labels and their backgrounds.
 * setLevelProgress reads that stored level, so it should follow setLevel; it resets the bars and
 * starts a one-second linear animation from 0 to the given progress. Each animation frame goes to
 * onAnimationUpdate, which fills the first bar at level 1 and the second bar otherwise.
 */
package com.bririrex.app.ui.widget.progresswheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

/**
 * @ClassName: LevelProgressView
 * @Description: 等级进度条
 */

public class LevelProgressView extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {

    private TextView levelPreTv,//上一级别文本
            levelNowTv,//当前级别文本
            levelNextTv;//下一级别文本

    private ProgressBar beforePb, nextPb;
    private int userlevelProgress;
    /**
     * Starts at 0 and is written only by setLevel, which stores only values from 0 to 10.
     */
    private int userLevel;

    public LevelProgressView(Context context) {
        this(context, null);
    }

    public LevelProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        View view = View.inflate(context, R.layout.level_progress_layout, this);
        levelPreTv = view.findViewById(R.id.level_pre);
        levelNowTv = view.findViewById(R.id.level_now);
        levelNextTv = view.findViewById(R.id.level_next);
        nextPb = view.findViewById(R.id.next_level_progress);
        beforePb = view.findViewById(R.id.before_level_pb);
    }

    /**
     * 启动动画
     */
    private void startAnim(int maxProgress) {
        // Each call makes a new animator that counts whole steps from 0 to maxProgress and sends
        // each frame to onAnimationUpdate.
        ValueAnimator va = ValueAnimator.ofInt(0, maxProgress);
        va.addUpdateListener(this);
        LinearInterpolator interpolator = new LinearInterpolator();
        va.setInterpolator(interpolator);
        va.setDuration(1_000);
        va.start();
    }

    /**
     * 设置进度条当前进度
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // At level 1 the first bar is the one still filling, because Lv.1 sits in the left slot.
        // At any other level the first bar is already full and the second one moves.
        if (userLevel == 1) {
            beforePb.setProgress((int) animation.getAnimatedValue());
        } else {
            nextPb.setProgress((int) animation.getAnimatedValue());
        }
    }


    /**
     * 更新级别背景
     */
    public void setLevel(int level) {
        // Levels outside 0 to 10 are ignored and the earlier level is kept. Level 0 passes this
        // check and is stored, but no branch below matches it, so the labels stay as they were.
        if (level < 0 || level > 10) {
            return;
        }
        userLevel = level;
        // Level 1 has no level below it, so it takes the left slot: the labels read Lv.1, Lv.2,
        // Lv.3, with a white middle circle.
        if (level == 1) {
            levelPreTv.setText(String.format("Lv.%d", level));
            levelPreTv.setBackgroundResource(R.drawable.level_yellow_smallcircle_bg_pre);
            levelNowTv.setText(String.format("Lv.%d", level + 1));
            levelNowTv.setBackgroundResource(R.drawable.level_white_bigcircle_bg_next);
            levelNextTv.setText(String.format("Lv.%d", level + 2));
            levelNextTv.setBackgroundResource(R.drawable.level_white_smallcircle_bg_next);

        } else if (level == 10) {
            levelPreTv.setText(String.format("Lv.%d", level - 2));
            levelPreTv.setBackgroundResource(R.drawable.level_yellow_smallcircle_bg_pre);
            levelNowTv.setText(String.format("Lv.%d", level - 1));
            levelNowTv.setBackgroundResource(R.drawable.level_yellow_bigcircle_bg_now);
            levelNextTv.setText(String.format("Lv.%d", level));
            levelNextTv.setBackgroundResource(R.drawable.level_yellow_smallcircle_bg_pre);
        } else if (level >= 2 && level <= 9) {
            levelPreTv.setText(String.format("Lv.%d", level - 1));
            levelPreTv.setBackgroundResource(R.drawable.level_yellow_smallcircle_bg_pre);
            levelNowTv.setText(String.format("Lv.%d", level));
            levelNowTv.setBackgroundResource(R.drawable.level_yellow_bigcircle_bg_now);
            levelNextTv.setText(String.format("Lv.%d", level + 1));
            levelNextTv.setBackgroundResource(R.drawable.level_white_smallcircle_bg_next);
        }
    }


    /**
     * 设置级别进度
     */
    public void setLevelProgress(int progress) {
        if (userLevel < 0 || userLevel > 10) {
            return;
        }
        if(beforePb == null || nextPb ==null){
            return;
        }
        userlevelProgress = progress;
        // At level 1 both bars start empty, and the first bar is the one animated.
        if (userLevel == 1) {
            nextPb.setProgress(0);
            beforePb.setProgress(0);
        } else {
            // At other levels the first bar is shown full and the second is animated from 0. For
            // example, level 5 with progress 40 ends with the first bar at 100 and the second at
            // 40.
            beforePb.setProgress(100);
        }
        startAnim(userlevelProgress);

    }

}
