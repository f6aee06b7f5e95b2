/*
 * A non-cancelable dialog, anchored to the bottom of the screen, that lets the user get a media
 * item in one of five ways: pick an image or video from the gallery, take a photo, shoot a video,
 * or pick any local file. Each option builds an Intent and launches it through a headless
 * CallBackFragment attached to the host activity, so the result arrives in that fragment's
 * onActivityResult and not in the activity. The fragment turns the result into a path or URI
 * string and passes it to the ResultAction. setResultAction must be called before an option is
 * clicked, because the fragment is handed the value current at launch. Camera options close the
 * dialog, ask for camera permission, and have the camera write to a fixed temp file that is
 * deleted before each launch.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.OnDismiss;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.vcameraclient.R;

import java.io.File;

public class PicSelectDialog {
    //拍照
    private static final int CODE_TAKE_PHOTO = 0x1001;
    //拍摄小视频
    private static final int CODE_SHOOT = 0x1002;
    //本地选择媒体文件:图片、视频
    private static final int CODE_CHOOSE_MEDIA_FILE = 0x1003;
    //选择任意文件
    private static final int CODE_CHOOSE_FILE = 0x1004;

    /**
     * Created once in the constructor; show, dismiss and isShow only delegate to it.
     */
    protected final AlertDialog dialog;
    /**
     * Copied into CallBackFragment on every launch, so a later change takes effect only from the
     * next launch.
     */
    protected ResultAction<String> resultAction;
    /**
     * Called only from the cancel row, not when the dialog closes through any other path.
     */
    protected OnDismiss dismissCallback;
    /**
     * Kept as fields so chooseFile, choosePhoto and chooseVideo can switch which rows are visible.
     */
    View shootView, localVideoView, takePicView, localPicView, localFileView;
    protected final FragmentActivity activity;

    public PicSelectDialog(FragmentActivity activity) {
        this.activity = activity;
        // Not cancelable, so back and outside touches do not close it; the cancel row is the only
        // user-driven way to close it and fire dismissCallback.
        dialog = new AlertDialog.Builder(activity).setCancelable(false).create();
        View view = View.inflate(activity, R.layout.dialog_select_avatar, null);
        // One listener serves all six rows and dispatches on the clicked view's id.
        View.OnClickListener listener = v -> {
            int viewId = v.getId();
            if (viewId == R.id.tv_select_local_pic) {
                //从相册选择图片
                openLocalPic("image/*");
            } else if (viewId == R.id.tv_take_pic) {
                //拍照
                dismiss();
                //检查权限
                PermissionUtils.requestCameraPermission(activity, () -> {
                    // The permission callback must return a value, so it returns null after
                    // launching the camera; the dialog was already dismissed before the permission
                    // request.
                    openCamera(MediaStore.ACTION_IMAGE_CAPTURE, getTempTakePhotoPath(), CODE_TAKE_PHOTO);
                    return null;
                });
            } else if (viewId == R.id.tv_select_local_video) {
                //从相册选择视频
                openLocalPic("video/*");
            } else if (viewId == R.id.tv_shoot) {
                //拍摄小视频
                dismiss();
                //检查权限
                PermissionUtils.requestCameraPermission(activity, () -> {
                    openCamera(MediaStore.ACTION_VIDEO_CAPTURE, getTempShootPath(), CODE_SHOOT);
                    return null;
                });
            } else if (viewId == R.id.tv_select_local_file) {
                //选择本地文件
                openLocalFile();
            } else if (viewId == R.id.tv_cancel) {
                //取消
                dismiss();
                // This is the only place dismissCallback is invoked.
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                }
            }
        };

        localFileView = view.findViewById(R.id.tv_select_local_file);
        localFileView.setOnClickListener(listener);

        localVideoView = view.findViewById(R.id.tv_select_local_video);
        localVideoView.setOnClickListener(listener);

        shootView = view.findViewById(R.id.tv_shoot);
        shootView.setOnClickListener(listener);

        localPicView = view.findViewById(R.id.tv_select_local_pic);
        localPicView.setOnClickListener(listener);

        takePicView = view.findViewById(R.id.tv_take_pic);
        takePicView.setOnClickListener(listener);

        View cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(listener);

        dialog.setView(view);
        Window window = dialog.getWindow();
        // With no window, the width, gravity and background tweaks are skipped, but the content
        // view is already set, so the dialog still shows.
        if (window == null) return;
        // A transparent decor and zero padding let the layout's own background fill the full
        // width; with MATCH_PARENT width and BOTTOM gravity the dialog appears as a sheet along
        // the bottom edge.
        window.getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.comm_transparent_00));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Reuses the fragment found by tag so repeated launches do not stack fragments, and refreshes
     * its resultAction in both branches. A new fragment is added with commitNowAllowingStateLoss
     * so it is attached synchronously before startActivityForResult is called on it.
     */
    private CallBackFragment getCallBackFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CallBackFragment.TAG);
        CallBackFragment callBack;
        if (fragment != null) {
            callBack = (CallBackFragment) fragment;
            callBack.setResultAction(resultAction);
        } else {
            callBack = new CallBackFragment();
            callBack.setResultAction(resultAction);
            fragmentManager.beginTransaction().add(callBack, CallBackFragment.TAG).commitNowAllowingStateLoss();
        }
        return callBack;
    }


    /**
     * The same fixed file name is used on every shoot, so each new shoot deletes the previous
     * video; the result handler returns this path without renaming it.
     */
    public static String getTempShootPath() {
        return StorageMgr.CACHE_TEMP_CACHE + "temp_shoot.mp4";
    }

    /**
     * The same fixed file name is used on every capture; the result handler renames the file to a
     * unique name before returning it.
     */
    public static String getTempTakePhotoPath() {
        return StorageMgr.CACHE_TEMP_CACHE + "temp_take_photo.jpg";
    }

    private void openCamera(String action, String tempFilePath, int requestCode) {
        // Deleting the stale file first makes the existence check in onActivityResult reflect only
        // this capture. If there is no camera, nothing is launched, and the click handler has
        // already closed the dialog.
        FileUtils.deleteFile(tempFilePath);
        File file = new File(tempFilePath);
        if (!CommonUtil.hasCamera(activity)) {
            return;
        }
        Intent takePhotoIntent = new Intent(action);
        // The grant flags let the camera app write to the FileProvider content URI built under
        // TAKE_PHOTO_AUTHORITY, and EXTRA_OUTPUT points its output at the temp file.
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri = FileProvider.getUriForFile(activity, VYDdpContract.TAKE_PHOTO_AUTHORITY, file);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startIntentAndDismiss(takePhotoIntent, requestCode);
    }

    private void openLocalFile() {
        //打开本地文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // With EXTRA_LOCAL_ONLY, the picker offers only content already on the device; the result
        // is returned as a URI string, not a file path.
        intent.setType("*/*");//选择文件,支持任意文件类型选择
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startIntentAndDismiss(intent, CODE_CHOOSE_FILE);
    }

    private void openLocalPic(String type) {
        //打开本地相册
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType(type);
        startIntentAndDismiss(intent, CODE_CHOOSE_MEDIA_FILE);
    }

    /**
     * A static nested class with a public no-arg constructor, so the fragment manager can recreate
     * it; it has no reference to the dialog and holds only its resultAction.
     */
    public static class CallBackFragment extends Fragment {
        private final static String TAG = "CallBackFragment";
        private ResultAction<String> resultAction;

        public CallBackFragment() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            FragmentActivity activity = getActivity();
            if (activity == null) {
                VLog.e(TAG, "activity is null");
                if (resultAction != null) {
                    resultAction.invoke(null);
                }
                return;
            }
            //RESULT_OK=-1
            if (resultCode != Activity.RESULT_OK) {
                if (resultAction != null) {
                    resultAction.invoke(null);
                }
                return;
            }
            if (requestCode == CODE_TAKE_PHOTO) {
                //拍照
                String path = getTempTakePhotoPath();
                File photoFile = new File(path);
                if (!photoFile.exists()) {
                    VLog.e(TAG, "take photo file not exit");
                    return;
                }
                //每次拍照,图片路径使用唯一的
                String picPath = StorageMgr.CACHE_TEMP_CACHE + "temp_take_photo_" + System.currentTimeMillis() + ".jpg";
                if (resultAction != null) {
                    if (photoFile.renameTo(new File(picPath))) {
                        resultAction.invoke(picPath);
                    } else {
                        resultAction.invoke(path);
                    }
                }
            } else if (requestCode == CODE_SHOOT) {
                //小视频
                String shootPath = getTempShootPath();
                File file = new File(shootPath);
                if (!file.exists()) {
                    VLog.e(TAG, "shoot file not exit");
                    return;
                }
                if (resultAction != null) {
                    resultAction.invoke(shootPath);
                }
            } else if (requestCode == CODE_CHOOSE_MEDIA_FILE) {
                if (data == null || data.getData() == null) {
                    VLog.v(TAG, "choose file data is null");
                    return;
                }
                Uri uri = data.getData();
                // The picked content URI is converted to a filesystem path; if the path comes back
                // empty, nothing is reported.
                String path = ImgUtils.getPath_above19(activity, uri);
                VLog.v(TAG, "inputUri:" + uri + " " + path);
                if (!TextUtils.isEmpty(path)) {
                    if (resultAction != null) {
                        resultAction.invoke(path);
                    }
                }
            } else if (requestCode == CODE_CHOOSE_FILE) {
                if (data == null || data.getData() == null) {
                    VLog.v(TAG, "choose file data is null");
                    return;
                }
                String path = data.getDataString();
                VLog.v(TAG, "inputUri:" + path);
                if (!TextUtils.isEmpty(path)) {
                    if (resultAction != null) {
                        resultAction.invoke(path);
                    }
                }
            }
        }

        public void setResultAction(ResultAction<String> resultAction) {
            this.resultAction = resultAction;
        }
    }

    /**
     * These three mode methods only toggle row visibility; call one before show so the user sees
     * the intended options.
     */
    public void chooseFile() {
        localFileView.setVisibility(View.VISIBLE);
        localPicView.setVisibility(View.GONE);
        takePicView.setVisibility(View.GONE);
        localVideoView.setVisibility(View.GONE);
        shootView.setVisibility(View.GONE);
    }

    public void choosePhoto() {
        localPicView.setVisibility(View.VISIBLE);
        takePicView.setVisibility(View.VISIBLE);
        localVideoView.setVisibility(View.GONE);
        shootView.setVisibility(View.GONE);
        localFileView.setVisibility(View.GONE);
    }

    public void chooseVideo() {
        localVideoView.setVisibility(View.VISIBLE);
        shootView.setVisibility(View.VISIBLE);
        localPicView.setVisibility(View.GONE);
        takePicView.setVisibility(View.GONE);
        localFileView.setVisibility(View.GONE);
    }

    /**
     * The intent is launched from the fragment first and the dialog is then dismissed; for camera
     * options the click handler has already dismissed it, and dismissing an AlertDialog again has
     * no effect.
     */
    protected void startIntentAndDismiss(Intent intent, int requestCode) {
        getCallBackFragment().startActivityForResult(intent, requestCode);
        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setOnDismiss(OnDismiss dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setResultAction(ResultAction<String> resultAction) {
        this.resultAction = resultAction;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
