/*
 * Combines two seek bars and three text labels, inflated from one layout, into a control whose
 * selected amount is the sum of both bars. The total maximum is split evenly, so each bar covers
 * half of the range. Listeners are stored as well as attached so that setCenterText can replay the
 * current progress to them.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.vcameraclient.R;

public class VideoEditSeekBar extends RelativeLayout{
    private TextView leftText;
    private TextView centerText;
    private TextView rightText;
    private SeekBar leftSeekBar;
    private SeekBar rightSeekBar;
    private int      leftProgressValue = 0;
    private int      rightProgressValue = 0;
    private OnSeekBarChangeListener leftListener;
    private OnSeekBarChangeListener rightListener;
    
    public VideoEditSeekBar(Context context) {
        super(context);
        initView(context);
    }
    
    public VideoEditSeekBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }
    
    public VideoEditSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initView(context);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding is cleared on every layout pass, before the children are positioned, so each
        // bar's track runs to its view edges; padding set on the bars elsewhere is lost at the
        // next layout.
        leftSeekBar.setPadding(0, 0, 0, 0);
        rightSeekBar.setPadding(0, 0, 0, 0);
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Runs in every constructor, before any other method can be called, because every setter and
     * getter uses the child views found here; the layout is inflated with this view as its parent.
     */
    private void initView(Context context){
        View.inflate(context, R.layout.widget_video_edit_seekbar, this);
        leftText    = (TextView) findViewById(R.id.seekbar_left_text);
        centerText  = (TextView) findViewById(R.id.seekbar_center_text);
        rightText   = (TextView) findViewById(R.id.seekbar_right_text);
        leftSeekBar  = (SeekBar) findViewById(R.id.left_seekbar);
        rightSeekBar = (SeekBar) findViewById(R.id.right_seekbar);
    }
    
    public void setLeftBarListener(OnSeekBarChangeListener leftListener){
        this.leftListener = leftListener;
        leftSeekBar.setOnSeekBarChangeListener(leftListener);
    }
    
    public void setRightBarListener(OnSeekBarChangeListener rightListener){
        this.rightListener = rightListener;
        rightSeekBar.setOnSeekBarChangeListener(rightListener);
    }
    
    public void setLeftText(String leftstring){
        // StringUtils.isEmpty decides what counts as empty, and such input clears the label.
        if(StringUtils.isEmpty(leftstring)){
            leftstring = "";
        }
        leftText.setText(leftstring);
    }
    
    public void setCenterText(String centerString, boolean resetList){
        if(StringUtils.isEmpty(centerString)){
            centerString = "";
        }
        centerText.setText(centerString);
        // When resetList is true, each registered listener receives its bar's current progress
        // with fromUser false, as if the bar had just changed, so it can recompute against the new
        // center text; a bar with no listener is skipped.
        if (resetList) {
            if (leftListener != null) {
                leftProgressValue = leftSeekBar.getProgress();
                leftListener.onProgressChanged(leftSeekBar, leftProgressValue, false);
            }

            if (rightListener != null) {
                rightProgressValue = rightSeekBar.getProgress();
                rightListener.onProgressChanged(rightSeekBar, rightProgressValue, false);
            }
        }
    }
    
    public void setRightText(String rightString){
        if(StringUtils.isEmpty(rightString)){
            rightString = "";
        }
        rightText.setText(rightString);
    }
    
    public void setMaxProgress(int max){
        // Integer division splits the range: setMaxProgress(9) gives each bar a max of 4, so
        // getSelectProgress can reach at most 8.
        leftSeekBar.setMax(max/2);
        rightSeekBar.setMax(max/2);
    }
    
    public void setLeftProgress(int leftProgress){
        leftSeekBar.setProgress(leftProgress);
    }
    
    public void setRightProgress(int rightProgress){
        rightSeekBar.setProgress(rightProgress);
    }

    public int getSelectProgress(){
        // The sum is in the same units as the value passed to setMaxProgress.
        return leftSeekBar.getProgress() + rightSeekBar.getProgress();
    }

    public int getLeftProgress(){
        return leftSeekBar.getProgress();
    }
    
    public int getRightProgress(){
        return rightSeekBar.getProgress();
    }
}
