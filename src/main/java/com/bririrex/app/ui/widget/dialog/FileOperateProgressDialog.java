/*
 * Shows a modal progress dialog for a file operation, with a title, a progress bar, a description
 * line and a close control, and can dismiss itself after a delay. The constructor inflates one of
 * two layouts depending on HiCarServiceMgr.isHiCarMode. In HiCar mode, initScreen and the adapt
 * methods resize views to fit the screen's aspect ratio, and a text cancel button takes over the
 * close icon's role. Callers feed progress through setMax and setProgress, then close the dialog
 * directly, through dismissTimeOut, or swap in a finished state with changeViewsWhenFinish. The
 * shared width and height fields hold the dialog size, which setViewLayoutParams applies to the
 * root view.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.vcameraclient.R;

import java.util.TimerTask;

public class FileOperateProgressDialog extends VDialog {

    private View mRootView;

    private ProgressBar mProgressBar;

    /**
     * Mirrors the progress bar's maximum so getMax can return it without reading the view; it
     * stays in step only while setMax is the sole writer.
     */
    private int mMax = 100;

    /**
     * Seconds passed to the base class's timed show overload by showTimeOut.
     */
    private int mShowTimeOut = 90;

    /**
     * Delay in seconds before dismissTimeOut closes the dialog; the default of 1 becomes 1000 ms.
     */
    private int mDismissTimeOut = 1;

    private int mProgress;

    /**
     * Only the most recent dismiss timer; it is read and replaced under the dialog's monitor.
     */
    private FileOperateProgressDialog.DismissTimer mTimer;

    private TextView mProgressTitle;

    private TextView mProgressDes;

    private ImageView mBtnClose;

    protected Context mContext;

    private TextView cancelBtn;
    /**
     * Dialog size in pixels (height may be WRAP_CONTENT); the constructor, initScreen, the adapt
     * methods and showCancelBtn all overwrite it before setViewLayoutParams applies it.
     */
    private int width;
    private int height;

    /**
     * Timer that dismisses the dialog once and then runs its own callback, which is separate from
     * mCallback.
     */
    private final class DismissTimer extends VTimer {

        private VCallBack callBack;
        DismissTimer(String name, VCallBack callBack) {
            super(name);
            this.callBack = callBack;
        }

        /**
         * timeout is in seconds and is multiplied by 1000 into milliseconds for VTimer's schedule.
         */
        private void schedule(int timeout) {

            schedule(new TimerTask() {

                @Override
                public void run() {
                    // Synchronizing on the dialog uses the same monitor as createTimer and
                    // destroyTimer, and the identity check stops a stale timer from clearing a
                    // newer one that has replaced it.
                    synchronized (FileOperateProgressDialog.this) {
                        if (mTimer == DismissTimer.this) {
                            destroyTimer();
                        }
                    }

                    // Dismissal and the callback run outside the lock, so they go ahead even when
                    // this timer has already been superseded.
                    FileOperateProgressDialog.this.dismiss();
                    if (callBack != null){
                        callBack.callBack(null);
                    }
                }
            }, timeout * 1000);
        }
    }

    public FileOperateProgressDialog(Context context) {
        this(context, false);
    }

    public FileOperateProgressDialog(Context context, boolean bWhiteBack) {
     this(context,bWhiteBack,false);
    }

    /**
     * When bWhiteBack is set, the background of the root view is replaced. When
     * isSupportTextAutoSize is set, the description shrinks its text to fit.
     */
    public FileOperateProgressDialog(Context context, boolean bWhiteBack, boolean isSupportTextAutoSize) {
        super(context,"File_Operate_Progress_Dialog");
        mContext = context;

        LayoutInflater inflater = getLayoutInflater();
        // The HiCar layout is expected to contain btn_dialog_cancel, which initScreen looks up;
        // the other layout is only used when that lookup never happens.
        mRootView = inflater.inflate(HicarServiceMgr.isHiCarMode ? R.layout.hicar_dialog_progress_operate_layout :
                R.layout.dialog_progress_operate_layout, null);

        if (bWhiteBack) {
            View rootView = mRootView.findViewById(R.id.root);
            rootView.setBackgroundResource(R.drawable.wait_progress_gray_bg);
        }

        mBtnClose = (ImageView) mRootView.findViewById(R.id.btn_close_dialog);
        mProgressTitle = (TextView) mRootView.findViewById(R.id.progress_title);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
        mProgressDes = (TextView) mRootView.findViewById(R.id.progress_desc);
        // Caps the description at two lines and lets its text shrink uniformly from 14sp down to
        // 5sp in 1sp steps; sizes are converted to px because the unit passed is COMPLEX_UNIT_PX.
        if(isSupportTextAutoSize){
            mProgressDes.setMaxLines(2);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(mProgressDes ,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mProgressDes, DisplayUtils.sp2px(mContext,5),
                    DisplayUtils.sp2px(mContext,14),DisplayUtils.sp2px(mContext,1), TypedValue.COMPLEX_UNIT_PX);
        }

        // mCallback is read when the button is clicked, so setCloseCallback can be called at any
        // time before the click.
        mBtnClose.setOnClickListener((View v) -> {
                dismiss();
                if (mCallback != null){
                    mCallback.callBack(null);
                }
            });

    // Default width: half the screen width in landscape, 70% in portrait. For example, 1920 px
    // landscape gives 960 and 1080 px portrait gives 756; the height wraps its content.
    DisplayMetrics dm = DisplayUtils.getDisplaySize(context);
        Configuration myconfig = context.getResources().getConfiguration();
        if (myconfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (int) (dm.widthPixels * 0.5f);
        } else {
            width = (int) (dm.widthPixels * 0.7);
        }
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
 // Must run before setViewLayoutParams because it overwrites width and height; it also assigns
 // cancelBtn, which stays null outside HiCar mode.
 if (HicarServiceMgr.isHiCarMode){
     initScreen();
 }
        setViewLayoutParams(width, height);
    }

    /**
     * Sets the root view as content again with new layout params; showCancelBtn calls this to
     * resize the dialog after the constructor's first call.
     */
    public void setViewLayoutParams(int width, int height) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        setContentView(mRootView, lp);
    }

    /**
     * Updates both the cached maximum and the bar, so call this instead of changing the bar
     * directly.
     */
    public void setMax(int max) {
        mMax = max;
        mProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mProgressBar.setProgress(progress);
    }

    /**
     * The text goes into the title, not the description view.
     */
    public void setProgress(int progress, String desc) {
        mProgress = progress;
        mProgressBar.setProgress(progress);
        mProgressTitle.setText(desc);
    }

    public void setProgressTitle(int resId) {
        setProgressTitle(mContext.getString(resId));
    }

    public void setProgressTitle(String title) {
        mProgressTitle.setText(title);
    }

    public void setProgressDes(int resId) {
        setProgressDes(mContext.getString(resId));
    }

    public void setProgressDes(String des) {
        mProgressDes.setText(des);
    }

    public void setProgressDesGravity(int gravity) { mProgressDes.setGravity(gravity);}

    public void setShowTimeOut(int timeout) {
        mShowTimeOut = timeout;
    }

    public void setDismissTimeOut(int timeout) {
        mDismissTimeOut = timeout;
    }

    /**
     * Unlike show, this passes mShowTimeOut (90 by default) to the base class's show overload.
     */
    public void showTimeOut() {
        super.show(mShowTimeOut);
    }

    @Override
    public void show() {
        super.show();
    }

    public void dismissTimeOut() {
        dismissTimeOut(null);
    }


    /**
     * Run by the close icon and the HiCar cancel button after they dismiss; the timed dismiss uses
     * its own callback instead.
     */
    private VCallBack mCallback;
    /**
     * Two delayed dismissals start with the same delay: a DismissTimer that also runs callBack,
     * and a task posted to the global UI handler. For example, with the default of 1 second, both
     * fire after about 1000 ms.
     */
    public void dismissTimeOut(VCallBack callBack) {
        // 创建新定时器，用于延迟之后关闭对话框
        createTimer(mDismissTimeOut, callBack);
        VApplication.getApplication().globalUiHanlder.postDelayed(() -> dismiss(), mDismissTimeOut * 1000);//mDismissTimeOut 单位转换成毫秒

    }

    /**
     * In HiCar mode the cancel button stands in for the close icon and the dialog is resized to
     * suit; otherwise only the icon's visibility changes.
     */
    public void setCloseVisible(boolean visibility) {
        if (HicarServiceMgr.isHiCarMode){
            showCancelBtn(visibility);
        }else {
            mBtnClose.setVisibility(visibility?View.VISIBLE: View.GONE);
        }

    }

    public void setCloseCallback(VCallBack callback) {
        this.mCallback = callback;
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Cancels any pending timer first, so at most one DismissTimer is scheduled at a time and its
     * callback replaces the earlier one.
     */
    private synchronized void createTimer(int timeout, VCallBack callBack) {
        destroyTimer();
        mTimer = new FileOperateProgressDialog.DismissTimer("dismiss_timer",callBack);
        mTimer.schedule(timeout);
    }

    /**
     * Synchronized, like createTimer, so the timer task's identity check and this reset never
     * interleave.
     */
    private synchronized void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setProgressVisible(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressDesVisible(boolean visible) {
        mProgressDes.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressTitleVisible(boolean visible) {
        mProgressTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
/**
 * HiCar-only setup: wires the cancel button to the same close behaviour as the icon and picks a
 * size from the AdaptiveMgr screen dimensions. A wide screen of 1920x720 gives width 960 and
 * height 320; a portrait one of 1080x1920 gives 756 and 378.
 */
private void  initScreen(){
    cancelBtn = (TextView) mRootView.findViewById(R.id.btn_dialog_cancel);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (mCallback != null){
                mCallback.callBack(null);
            }
        }
    });
    if (AdaptiveMgr.getInstance().screen_w > AdaptiveMgr.getInstance().screen_h) {
        width = AdaptiveMgr.getInstance().screen_w / 2;
        height = width / 3;
    } else {
        width = (int) (AdaptiveMgr.getInstance().screen_w*0.7);
        height = width / 2;

    }
    // Only the first matching aspect ratio is applied, and it overwrites the width and height
    // computed above. If none matches, the computed proportions are kept and no view sizes are
    // changed.
    if (AdaptiveMgr.getInstance().isScreen3_4()) {
        adapt3_4();
    } else if (AdaptiveMgr.getInstance().isScreen4_3()) {
        adapt4_3();
    } else if (AdaptiveMgr.getInstance().isScreen16_9()) {
        adapt16_9();

    } else if (AdaptiveMgr.getInstance().isScreen24_9()) {
        adapt24_9();
    }
}
    /**
     * Changes the dialog height and the progress bar's bottom margin so the button row has room
     * when shown. For 3:4, visible gives height 363 and margin 100, and hidden gives 314 and 50,
     * each scaled through getScaleheigth.
     */
    private void showCancelBtn(boolean visibility){
        // Guards non-HiCar callers such as changeViewsWhenFinish, since cancelBtn is never
        // assigned there.
        if (!HicarServiceMgr.isHiCarMode) return;
        cancelBtn.setVisibility(visibility?View.VISIBLE: View.GONE);
        // This edits the bar's existing params object in place; the margin takes effect on the
        // next layout, which the setContentView call below triggers.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        if (AdaptiveMgr.getInstance().isScreen3_4()) {
            // With no matching ratio, height keeps its previous value and only visibility changes,
            // but the dialog is still re-applied with the current width and height.
            height = AdaptiveMgr.getInstance().getScaleheigth(visibility ?363: 314);
            lp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(visibility? 100: 50);
        }else if (AdaptiveMgr.getInstance().isScreen4_3()){
            height = AdaptiveMgr.getInstance().getScaleheigth(visibility ?363: 314);
            lp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(visibility? 80: 60);

        }else if (AdaptiveMgr.getInstance().isScreen16_9()){
            height = AdaptiveMgr.getInstance().getScaleheigth(visibility ?700: 580);
            lp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(visibility? 155: 65);

        }else if (AdaptiveMgr.getInstance().isScreen24_9()){
            height = AdaptiveMgr.getInstance().getScaleheigth(visibility ?470: 405);
            lp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(visibility? 105: 55);

        }
        setViewLayoutParams(width, height);
    }
    ///----------------------------------------------------------适配----------------------------------------------------------
    private void adapt3_4(){
        // Apart from the bar's bottom margin, the values here match adapt4_3; every design value
        // is passed through getScaleheigth, including widths and horizontal margins.
        width = AdaptiveMgr.getInstance().getScaleheigth(692);
        height = AdaptiveMgr.getInstance().getScaleheigth(363);
        int size = AdaptiveMgr.getInstance().getScaleheigth(38);

        mProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressTitle.getLayoutParams();
        lp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(54);

        RelativeLayout.LayoutParams closeBtnLp = (RelativeLayout.LayoutParams) mBtnClose.getLayoutParams();
        closeBtnLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(54);
        closeBtnLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        closeBtnLp.width = AdaptiveMgr.getInstance().getScaleheigth(34);
        closeBtnLp.height = AdaptiveMgr.getInstance().getScaleheigth(34);

        LinearLayout.LayoutParams progressBarLp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        progressBarLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(54);
        progressBarLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(54);
        progressBarLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
        progressBarLp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        progressBarLp.height = AdaptiveMgr.getInstance().getScaleheigth(9);

        mProgressDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams progressDesLp = (LinearLayout.LayoutParams) mProgressDes.getLayoutParams();
        progressDesLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(54);

        // The cancel button fills the parent's width with a design height of 82; the returned
        // params then take the button's margins.
        RelativeLayout.LayoutParams btnPara = AdaptiveMgr.setOldRelativeParamsSite(cancelBtn,
                AdaptiveMgr.MATCH_PARENT, 82);
        btnPara.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        btnPara.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
        btnPara.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
    }
    //----------------------------------------------------------------------------------
    private void adapt4_3(){
        // Same as adapt3_4 except for the progress bar's bottom margin, which is 80 instead of 60.
        width = AdaptiveMgr.getInstance().getScaleheigth(692);
        height = AdaptiveMgr.getInstance().getScaleheigth(363);
        int size = AdaptiveMgr.getInstance().getScaleheigth(38);
        mProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressTitle.getLayoutParams();
        lp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(54);

        RelativeLayout.LayoutParams closeBtnLp = (RelativeLayout.LayoutParams) mBtnClose.getLayoutParams();
        closeBtnLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(54);
        closeBtnLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        closeBtnLp.width = AdaptiveMgr.getInstance().getScaleheigth(34);
        closeBtnLp.height = AdaptiveMgr.getInstance().getScaleheigth(34);

        LinearLayout.LayoutParams progressBarLp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        progressBarLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(54);
        progressBarLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(54);
        progressBarLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
        progressBarLp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(80);
        progressBarLp.height = AdaptiveMgr.getInstance().getScaleheigth(9);

        mProgressDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams progressDesLp = (LinearLayout.LayoutParams) mProgressDes.getLayoutParams();
        progressDesLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(54);

        RelativeLayout.LayoutParams btnPara = AdaptiveMgr.setOldRelativeParamsSite(cancelBtn,
                AdaptiveMgr.MATCH_PARENT, 82);
        btnPara.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        btnPara.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
        btnPara.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
    }

    /**
     * These 700 height and 155 bar margin values match what showCancelBtn uses for 16:9 when the
     * button is visible.
     */
    private void adapt16_9(){
        width = AdaptiveMgr.getInstance().getScaleheigth(1080);
        height = AdaptiveMgr.getInstance().getScaleheigth(700);
        int size = AdaptiveMgr.getInstance().getScaleheigth(54);
        mProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressTitle.getLayoutParams();
        lp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(80);

        RelativeLayout.LayoutParams closeBtnLp = (RelativeLayout.LayoutParams) mBtnClose.getLayoutParams();
        closeBtnLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(80);
        closeBtnLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        closeBtnLp.width = AdaptiveMgr.getInstance().getScaleheigth(44);
        closeBtnLp.height = AdaptiveMgr.getInstance().getScaleheigth(44);

        LinearLayout.LayoutParams progressBarLp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        progressBarLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(80);
        progressBarLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(80);
        progressBarLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(62);
        progressBarLp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(155);
        progressBarLp.height = AdaptiveMgr.getInstance().getScaleheigth(14);

        mProgressDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams progressDesLp = (LinearLayout.LayoutParams) mProgressDes.getLayoutParams();
        progressDesLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(80);

        RelativeLayout.LayoutParams btnPara = AdaptiveMgr.setOldRelativeParamsSite(cancelBtn,
                AdaptiveMgr.MATCH_PARENT, 162);
        btnPara.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(70);
        btnPara.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
        btnPara.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
    }
    //------------------------------------------------------------------------
    private void adapt24_9(){
        // Unlike the other ratios, this also sets the title's left margin, giving it equal 100
        // margins on both sides; its 405 height matches showCancelBtn's hidden-button height.
        width = AdaptiveMgr.getInstance().getScaleheigth(1080);
        height = AdaptiveMgr.getInstance().getScaleheigth(405);
        int size = AdaptiveMgr.getInstance().getScaleheigth(50);
        mProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressTitle.getLayoutParams();
        lp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(100);
        lp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(100);

        RelativeLayout.LayoutParams closeBtnLp = (RelativeLayout.LayoutParams) mBtnClose.getLayoutParams();
        closeBtnLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        closeBtnLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        closeBtnLp.width = AdaptiveMgr.getInstance().getScaleheigth(40);
        closeBtnLp.height = AdaptiveMgr.getInstance().getScaleheigth(40);

        LinearLayout.LayoutParams progressBarLp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        progressBarLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(100);
        progressBarLp.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(100);
        progressBarLp.topMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        progressBarLp.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(105);
        progressBarLp.height = AdaptiveMgr.getInstance().getScaleheigth(14);

        mProgressDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LinearLayout.LayoutParams progressDesLp = (LinearLayout.LayoutParams) mProgressDes.getLayoutParams();
        progressDesLp.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(100);

        RelativeLayout.LayoutParams btnPara = AdaptiveMgr.setOldRelativeParamsSite(cancelBtn,
                AdaptiveMgr.MATCH_PARENT, 108);
        btnPara.bottomMargin = AdaptiveMgr.getInstance().getScaleheigth(46);
        btnPara.leftMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
        btnPara.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(72);
    }
    /**
     * Switches to a finished state: both close controls are hidden (the cancel button only in
     * HiCar mode), a finish icon is set as the title's left drawable and the title text is cleared
     * so only the icon remains. The given text goes into the description, not the title.
     */
    public void changeViewsWhenFinish(String title){
        mBtnClose.setVisibility(View.GONE);
        showCancelBtn(false);
        DrawableUtils.updateLeftDrawable(mContext,mProgressTitle,HicarServiceMgr.isHiCarMode?R.drawable.hicar_ic_dialog_finish:
                R.drawable.ic_dialog_finish);
        mProgressTitle.setText("");
        mProgressDes.setText(title);
    }
    /**
     * Resolves the string resource with the dialog's context and passes it on to the String
     * version.
     */
    public void changeViewsWhenFinish(int strResId){
        changeViewsWhenFinish(mContext.getString(strResId));
    }
}
