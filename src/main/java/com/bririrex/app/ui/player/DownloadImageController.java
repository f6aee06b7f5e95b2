/*
 * Drives an on-screen overlay of image viewer buttons. Clicks are turned into calls on an
 * OnDownloadImageOsdControlListener, and changeViewsShow chooses which buttons appear from the
 * orientation, the image's position in the list and whether the image is already stored locally.
 * The overlay starts hidden; showOsd makes it visible and starts a handler loop that ticks every
 * 500 ms and hides it after about five seconds, while hideOsd cancels pending ticks. onDestroy
 * releases the handler, after which show and hide only change visibility.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

import java.io.File;

public class DownloadImageController implements View.OnClickListener {

    private final static String TAG = "DownloadImageController";
    /**
     * Message code for the auto-hide tick loop run by mUiHandler.
     */
    private final static int MSG_SHOW_OR_HIDE_OSD = 2;
    /**
     * Ticks allowed before hiding; the overlay hides on the tick where mHideOsdCount exceeds this.
     */
    private static final int HIDE_OSD_COUNT = 10;

    public interface OnDownloadImageOsdControlListener {
        void onScreenOrientationChanged(int newOrientation);
        void onShare();
        void onMore();
        void onDownload();
        void onLast();
        void onNext();
    }

    private View mOsdView;
    private ImageView mBtnBackToPortrait;
    private ImageView mBtnMenuMore;
    private ImageView mBtnMenuShare;
    private ImageView mBtnDownloadImage;
    private ImageView mBtnLastImage;
    private ImageView mBtnNextImage;
    private ImageView mBtnSwitchLandscape;
    /**
     * Pixel sizes for the previous and next buttons, filled from 28 dp and 30 dp in the
     * constructor.
     */
    private int PORTRAIT_CHANGE_IMAGE_SIZE = 0;
    private int LANDSCAPE_CHANGE_IMAGE_SIZE = 0;
    private OnDownloadImageOsdControlListener mOnDownloadImageOsdControlListener;

    private boolean mIsSupportShowOsd = true;
    /**
     * Ticks since the last showOsd; reset there and when the loop hides the overlay.
     */
    private int mHideOsdCount;

    public DownloadImageController(Context context, View osdView) {
        mOsdView = osdView;
        if (mOsdView == null) {
            throw new NullPointerException("DownloadImageController osdView is null");
        }

        // Every id must exist in osdView: a missing button leaves a null field, and the
        // setOnClickListener call below throws.
        mBtnBackToPortrait = (ImageView) mOsdView.findViewById(R.id.btn_back_to_portrait);
        mBtnMenuMore = (ImageView) mOsdView.findViewById(R.id.btn_menu_more);
        mBtnMenuShare = (ImageView) mOsdView.findViewById(R.id.btn_menu_share);
        mBtnDownloadImage = (ImageView) mOsdView.findViewById(R.id.btn_download_image);
        mBtnLastImage = (ImageView) mOsdView.findViewById(R.id.btn_last_image);
        mBtnNextImage = (ImageView) mOsdView.findViewById(R.id.btn_next_image);
        mBtnSwitchLandscape = (ImageView) mOsdView.findViewById(R.id.btn_switch_landscape);

        mBtnBackToPortrait.setOnClickListener(this);
        mBtnMenuMore.setOnClickListener(this);
        mBtnMenuShare.setOnClickListener(this);
        mBtnDownloadImage.setOnClickListener(this);
        mBtnLastImage.setOnClickListener(this);
        mBtnNextImage.setOnClickListener(this);
        mBtnSwitchLandscape.setOnClickListener(this);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // applyDimension scales dp by density: at density 2.0, 28 dp becomes 56 px and 30 dp
        // becomes 60 px.
        PORTRAIT_CHANGE_IMAGE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
        LANDSCAPE_CHANGE_IMAGE_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);

        // Field initializers, including mUiHandler, run before this body, so hiding here also
        // clears any tick already queued.
        hideOsd();
    }

    @Override
    public void onClick(View v) {
        // Each button forwards to one listener callback; with no listener set, clicks do nothing.
        switch (v.getId()) {
            case R.id.btn_back_to_portrait:
                if(mOnDownloadImageOsdControlListener != null) {
                    mOnDownloadImageOsdControlListener.onScreenOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.btn_switch_landscape:
                if(mOnDownloadImageOsdControlListener != null) {
                    mOnDownloadImageOsdControlListener.onScreenOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.btn_menu_more:
                if (mOnDownloadImageOsdControlListener != null) {
                    mOnDownloadImageOsdControlListener.onMore();
                }
                break;
            case R.id.btn_menu_share:
                if (mOnDownloadImageOsdControlListener != null) {
                    mOnDownloadImageOsdControlListener.onShare();
                }
                break;
            case R.id.btn_download_image:
                if (mOnDownloadImageOsdControlListener != null) {
                    mOnDownloadImageOsdControlListener.onDownload();
                }
                break;
            case R.id.btn_last_image:
                if (mOnDownloadImageOsdControlListener != null) {
                    mOnDownloadImageOsdControlListener.onLast();
                }
                break;
            case R.id.btn_next_image:
                if (mOnDownloadImageOsdControlListener != null) {
                    mOnDownloadImageOsdControlListener.onNext();
                }
                break;
            default:
                break;
        }
    }

    public void changeViewsShow(int orientation, String imagePath, int imageCount, int index) {
        boolean isDownload = isImageDownloaded(imagePath);

        // Only the button that would switch away from the current orientation shows; an
        // orientation that is neither value shows both.
        mBtnBackToPortrait.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        mBtnSwitchLandscape.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);

        // For 3 images, index 0 hides previous, index 2 hides next and index 1 shows both; a
        // single image hides both.
        mBtnLastImage.setVisibility(index == 0? View.GONE : View.VISIBLE);
        mBtnNextImage.setVisibility(index == imageCount - 1 ? View.GONE : View.VISIBLE);

        // In landscape, more always shows, share shows only once the image is downloaded and
        // download only before that; portrait hides all three.
        mBtnMenuMore.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        mBtnMenuShare.setVisibility(isDownload && orientation == Configuration.ORIENTATION_LANDSCAPE? View.VISIBLE : View.GONE);
        mBtnDownloadImage.setVisibility(isDownload || orientation != Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        changeImageButtonSize(orientation);
    }

    private void changeImageButtonSize(int orientation){
        changeSize(mBtnLastImage, orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT_CHANGE_IMAGE_SIZE : LANDSCAPE_CHANGE_IMAGE_SIZE);
        changeSize(mBtnNextImage, orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT_CHANGE_IMAGE_SIZE : LANDSCAPE_CHANGE_IMAGE_SIZE);
    }

    private void changeSize(View view, int size){
        changeSize(view, size, size);
    }

    private void changeSize(View view, int width , int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view without layout params is left at its current size.
        if(layoutParams != null){
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    private boolean isImageDownloaded(String url) {
        // The path serves both as the database lookup key and as the file path; downloaded means a
        // record marked finished plus an existing file, so a deleted file reads as not downloaded.
        VImage image = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(url);
        boolean isDownloadFinish = false;
        if (image != null && image.isDownFinish) {
            isDownloadFinish = true;
        }
        boolean isFileExist = new File(url).exists();
        VLog.v(TAG, "image = " + image);
        VLog.v(TAG, "isDownFinish = " + isDownloadFinish + ", isExist = " + isFileExist + ", imagePath = " + url);
        return isFileExist && isDownloadFinish;
    }

    public void hideOsd() {
        if (mOsdView != null) {
            mOsdView.setVisibility(View.GONE);
        }
        if (mUiHandler != null) {
            mUiHandler.removeMessages(MSG_SHOW_OR_HIDE_OSD);
        }
    }

    public void showOsd() {
        // When showing is disabled this returns early, while hideOsd still works.
        if (!mIsSupportShowOsd) return;
        if (mOsdView != null) {
            mOsdView.setVisibility(View.VISIBLE);
        }
        if (mUiHandler != null) {
            mHideOsdCount = 0;
            // Sends an immediate tick with the count reset, restarting the auto-hide timer from
            // zero.
            mUiHandler.sendEmptyMessage(MSG_SHOW_OR_HIDE_OSD);
        }
    }

    public boolean isOsdShowing() {
        return (mOsdView != null && mOsdView.getVisibility() == View.VISIBLE);
    }

    public void setSupportShowOsd(boolean supportShowOsd) {
        mIsSupportShowOsd = supportShowOsd;
    }

    public void onDestroy() {
        if(mUiHandler != null) {
            // Nulling the handler makes later hideOsd and showOsd calls skip the timer.
            mUiHandler.destroy();
            mUiHandler = null;
        }
    }

    public void setOnDownloadImageOsdControlListener(OnDownloadImageOsdControlListener listener) {
        mOnDownloadImageOsdControlListener = listener;
    }

    private WeakHandler<DownloadImageController> mUiHandler = new WeakHandler<DownloadImageController>(this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_OR_HIDE_OSD:
                    // Dropping queued ticks first keeps a single chain alive when showOsd sends
                    // another.
                    mUiHandler.removeMessages(MSG_SHOW_OR_HIDE_OSD);
                    mHideOsdCount++;
                    if(isOsdShowing()) {
                        // showOsd's immediate tick counts 1 and each later tick comes 500 ms
                        // apart, so the count passes 10 on the eleventh tick, about 5 s after
                        // showing.
                        if (mHideOsdCount > HIDE_OSD_COUNT) {
                            hideOsd();
                            mHideOsdCount = 0;
                        }
                        // After hiding, one more tick is still scheduled; it finds the overlay
                        // hidden and stops without rescheduling, as the loop also does if
                        // something else hid the overlay.
                        mUiHandler.sendEmptyMessageDelayed(MSG_SHOW_OR_HIDE_OSD, 500);
                    }
                    break;
            }
        }
    };
}
