/*
 * Overlay for a story video that shows a view count, a duration, a resolution label and a progress
 * bar the user cannot drag. The bar responds only after setSeekBarEnable(true). While it is
 * disabled, progress updates, resets and show requests are ignored and the bar is hidden. Callers
 * push every value in through the update methods.
 */
package com.bririrex.app.ui.onroad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.vcameraclient.R;

public class StoryVideoExpandView extends FrameLayout {
    private TextView tvViewCount;
    private TextView tvDuration;
    private TextView tvResolution;
    private SeekBar seekBar;
    private final Context context;
    /**
     * Defaults to false, so the progress bar ignores updates until it is enabled.
     */
    private boolean seekBarEnable;

    public StoryVideoExpandView(Context context) {
        this(context, null);
    }

    public StoryVideoExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryVideoExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        VViewInflate.inflate(R.layout.story_video_expand_view, this);
        tvViewCount = findViewById(R.id.tv_view_count);
        tvDuration = findViewById(R.id.tv_expand_duration);
        tvResolution = findViewById(R.id.tv_resolution);
        seekBar = findViewById(R.id.sb_video_expand);
        //seekBar不允许拖动
        seekBar.setOnTouchListener((v, event) -> true);
    }

    /**
     * 隐藏或显示 时长
     *
     * @param visible
     */
    public void fillDurationVisible(boolean visible) {
        ViewUtils.fillVisibleOrGone(visible, tvDuration);
    }

    /**
     * 隐藏或显示 分辨率
     *
     * @param visible
     */
    public void fillResolutionVisible(boolean visible) {
        ViewUtils.fillVisibleOrGone(visible, tvResolution);
    }

    /**
     * 隐藏seekBar
     */
    public void hideSeekBar() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        seekBar.setVisibility(INVISIBLE);
    }

    /**
     * 隐藏播放量数据
     */
    public void hideViewCount() {
        tvViewCount.setVisibility(INVISIBLE);
    }

    /**
     * 重置进度条
     */
    public void resetProgress() {
        if (seekBarEnable) {
            seekBar.setProgress(0);
        }
    }

    /**
     * 是否启用进度条
     *
     * @param enable
     */
    public void setSeekBarEnable(boolean enable) {
        // Disabling also hides the bar, but enabling does not show it; showSeekBar must be called
        // for that.
        this.seekBarEnable = enable;
        if (!enable) {
            hideSeekBar();
        }
    }

    /**
     * 展示seekBar
     */
    public void showSeekBar() {
        if (seekBarEnable) {
            seekBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 展示播放量数据
     */
    public void showViewCount() {
        tvViewCount.setVisibility(VISIBLE);
    }

    /**
     * 更新播放时长
     *
     * @param duration
     */
    public void updateDuration(long duration) {
        // Formats the duration with an mm:ss pattern through TimeUtils.
        tvDuration.setText(TimeUtils.format(duration, "mm:ss", true));
    }

    /**
     * 更新进度条
     *
     * @param process
     * @param duration
     */
    public void updateProgress(long process, long duration) {
        if (seekBarEnable) {
            // Max is set before progress so the new position is checked against the new max, not
            // the old one. For example, process 30000 with duration 60000 fills half the bar. Both
            // values are cast to int, so values above Integer.MAX_VALUE wrap.
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) process);
        }
    }

    /**
     * 更新分辨率
     *
     * @param isCompress        是否是压缩文件
     * @param streamTypeVersion 分辨率数据
     */
    public void updateResolution(boolean isCompress, int streamTypeVersion) {
        // Chooses the compressed or the original quality format string and fills it with the
        // resolution text VideoOperateService gives for streamTypeVersion.
        tvResolution.setText(context.getString((isCompress ? R.string.common_compressed_quality_format : R.string.common_original_quality_format), VideoOperateService.getResolutionString(streamTypeVersion)));
    }

    /**
     * 更新播放量数据
     *
     * @param viewCount
     */
    public void updateViewCount(long viewCount) {
        // 10w+以上图标换颜色
        int drawable = viewCount > 100000 ? R.drawable.ic_view_count_hot : R.drawable.ic_view_count;
        // The threshold is strict: 100000 keeps the normal icon, while 100001 gets the hot one.
        DrawableUtils.updateLeftDrawable(context, tvViewCount, drawable);
        tvViewCount.setText(NumUtil.formatNum(context, viewCount));
    }
}
