/*
 * Shows download progress as an overlay image that shrinks from full height to nothing, with a
 * percentage or a waiting text on top. setProgress sizes the overlay from the last measured
 * height, and onLayout reapplies the stored progress whenever that height changes.
 */
package com.bririrex.app.ui.widget.progresswheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

/**
 * 简单的加载显示进度
 */
public class SimpleDownProgress extends RelativeLayout{
    String                  waitingText;
    
    /**
     * Starts at 100, so the first layout pass hides the overlay unless setProgress has already
     * been called.
     */
    int                     progress = 100;
    ImageView               overlayImage;
    TextView                progressText;
    /**
     * The height seen at the last layout. It stays 0 until the first layout, so an earlier
     * setProgress gives a zero-height overlay until onLayout reapplies it.
     */
    int                     lastHeight;

    public SimpleDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_down_progress_view, this);
        waitingText = context.getString(R.string.download_btn_waiting);

        overlayImage = (ImageView) findViewById(R.id.overlay_bg_img);
        progressText = (TextView) findViewById(R.id.progress_text);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 高度改变时，需要重置蒙版高度
        if(lastHeight != getHeight()) {
            lastHeight = getHeight();
            setProgress(progress);
        }
    }

    /**
     * 设置当前进度
     * @param progress 0~100,小于0时不显示文本,为0时显示等待文本,大于等于100时隐藏蒙版
     */
    public void setProgress(int progress) {
        // Anything above 99 is stored as 100, so 100 and higher both hide the overlay.
        this.progress = progress > 99? 100 : progress;
        RelativeLayout.LayoutParams p = (LayoutParams) overlayImage.getLayoutParams();
        if(p == null) {
            p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        String text = "";
        if(this.progress < 0) {
            p.height = lastHeight;
        } else if(this.progress == 0) {
            p.height = lastHeight;
            text = waitingText;
        } else if(this.progress < 100) {
            // The overlay covers the part not yet done: with a height of 200 and progress 30, it
            // is 200 * 70 / 100 = 140 pixels tall and the text reads 30%.
            p.height = lastHeight * (100-this.progress) / 100;
            text = this.progress+"%";
        } else {
            p.height = 0;
        }
        overlayImage.setLayoutParams(p);
        progressText.setText(text);
    }
}
