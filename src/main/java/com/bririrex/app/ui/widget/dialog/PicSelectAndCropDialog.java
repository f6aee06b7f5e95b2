/*
 * Extends the photo picker so a chosen picture passes through a uCrop crop step before the host's
 * callback gets a path. Automatic Wi-Fi control is switched off from construction and the earlier
 * value is put back on dismiss. The constructor takes over the picker's own callback, while
 * setResultAction only stores the host callback. A UI-less CropCallBackFragment launches uCrop and
 * calls that host callback with the cropped file path. An empty pick skips cropping and passes
 * null straight to the host.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

/**
 * 功能描述：调用系统相机拍照和相册获取图片并且裁剪处理。
 */
public class PicSelectAndCropDialog extends PicSelectDialog {

    /**
     * Host callback; it is copied into the crop fragment at the moment a crop is launched.
     */
    private ResultAction<String> hostResultAction;
    /**
     * autoWifiCtrl as it was at construction, put back by the dismiss listener.
     */
    private final boolean realAutoWifiCtrlValue;

    public PicSelectAndCropDialog(FragmentActivity activity) {
        super(activity);

        realAutoWifiCtrlValue = AppLib.getInstance().configMgr.config.autoWifiCtrl;
        // 显示期间关闭自动wifi控制，关闭弹窗时恢复
        AppLib.getInstance().configMgr.config.autoWifiCtrl = false;
        // Restores the saved flag on every dismissal, whatever closes the dialog.
        dialog.setOnDismissListener(dialog -> AppLib.getInstance().configMgr.config.autoWifiCtrl = realAutoWifiCtrlValue);
        // Registered through super, because this class's override only stores the host callback.
        super.setResultAction(path -> {
            if (!TextUtils.isEmpty(path)) {
                // 启动裁剪
                CropCallBackFragment.launchCrop(
                        getCallBackFragment(),
                        Uri.fromFile(new File(path)),
                        Uri.fromFile(new File(getTempCropPath())),
                        activity);
            } else {
                // An empty or null path reaches the host as null, with no crop.
                if (hostResultAction != null) {
                    hostResultAction.invoke(null);
                }
            }
        });
    }

    /**
     * Reuses the fragment found by tag so repeated crops do not stack fragments, refreshing its
     * callback each time. Otherwise it adds a new UI-less fragment and commits it at once so
     * startActivityForResult can run straight away.
     */
    private CropCallBackFragment getCallBackFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("CropCallBackFragment");
        if (fragment != null) {
            CropCallBackFragment cropCallBackFragment = (CropCallBackFragment) fragment;
            cropCallBackFragment.setResultAction(hostResultAction);
            return cropCallBackFragment;
        }

        CropCallBackFragment cropCallBackFragment = new CropCallBackFragment();
        cropCallBackFragment.setResultAction(hostResultAction);
        fragmentManager.beginTransaction().add(cropCallBackFragment, "CropCallBackFragment").commitNowAllowingStateLoss();
        return cropCallBackFragment;
    }

    /**
     * The file name is fixed, so each crop overwrites the previous result in the temp cache
     * folder.
     */
    private static String getTempCropPath() {
        // 图片临时路径
        return StorageMgr.CACHE_TEMP_CACHE + "temp_crop.jpg";
    }

    @Override
    public void setResultAction(ResultAction<String> resultAction) {
        hostResultAction = resultAction;
    }

    @Override
    public void show() {
        // choosePhoto is called before the dialog itself is shown.
        choosePhoto();
        super.show();
    }

    /**
     * uCrop实现图片裁剪
     */
    public static class CropCallBackFragment extends Fragment {

        private static final String TAG = "CallBackFragment";
        private ResultAction<String> resultAction;

        /**
         * Forwards to the instance; the fragment must already be attached, since
         * startActivityForResult needs a host.
         */
        static void launchCrop(CropCallBackFragment cropCallBackFragment, Uri sourceUri, Uri destinationUri, FragmentActivity activity) {
            cropCallBackFragment.startCropImage(sourceUri, destinationUri, activity);
        }

        private void startCropImage(Uri sourceUri, Uri destinationUri, FragmentActivity activity) {
            UCrop.Options options = new UCrop.Options();
            UCrop crop = UCrop.of(sourceUri, destinationUri);
            // Ratio 2.6 to 1, capped at 500 px on each side, so a full-width result comes out at
            // about 500 by 192.
            crop.withAspectRatio(2.6f,1);
            crop.withMaxResultSize(500,500);
            //设置裁剪图片可操作的手势
            options.setAllowedGestures(1 | UCropActivity.ALL, UCropActivity.NONE, 1 | UCropActivity.ALL);
            //设置工具条标题 为 裁剪
            options.setToolbarTitle("裁剪");
            options.setCropGridStrokeWidth(2);//网格线的宽度
            options.setCropFrameStrokeWidth(4);//裁剪框的宽度
            options.setMaxScaleMultiplier(3);//最大缩放比例
            options.setHideBottomControls(true);//是否隐藏底部工具
            options.setShowCropGrid(false);//是否显示裁剪网格
            options.setCircleDimmedLayer(false);//是否是圆形裁剪
            options.setShowCropFrame(true);//是否显示裁剪边框(true为方形边框)
            options.setFreeStyleCropEnabled(true);//是否开始自由缩放
            // 工具条 右边按钮 文字 颜色
            options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
            // 遮罩层背景色
            options.setDimmedLayerColor(Color.parseColor("#AA000000"));
            // 工具栏背景色
            options.setToolbarColor(Color.parseColor("#000000"));
            // 系统状态栏背景色
            options.setStatusBarColor(Color.parseColor("#000000"));
            // 裁剪框 网格线颜色
            options.setCropGridColor(Color.parseColor("#ffffff"));
            // 裁剪框线条颜色
            options.setCropFrameColor(Color.parseColor("#ffffff"));
            crop.withOptions(options);
            // Started from the fragment so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(crop.getIntent(activity), UCrop.REQUEST_CROP);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Results that arrive after the fragment has detached are dropped.
            if (getActivity() == null) {
                VLog.e(TAG, "activity is null");
                return;
            }

            // Cancelled or failed crops fall through, so the host callback is not called for them.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case UCrop.REQUEST_CROP:
                        if (data == null) {
                            return;
                        }

                        Uri resultUri = UCrop.getOutput(data);
                        VLog.v(TAG, "resultUri:" + resultUri);
                        // The host receives the path of uCrop's output Uri, the temp crop file.
                        if (resultAction != null && resultUri != null) {
                            resultAction.invoke(resultUri.getPath());
                        }
                        break;
                }
            }
        }

        public void setResultAction(ResultAction<String> resultAction) {
            this.resultAction = resultAction;
        }
    }
}
