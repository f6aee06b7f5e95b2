/*
 * Shows a user's avatar and, when that user is the logged-in one, lets them replace it from the
 * gallery or the camera. onCreate picks what to display: an existing local file, a remote URL, or
 * a default image. The menu leads to a gallery pick (request 2) or a camera capture (request 1).
 * Both results go through startCropImage into UCrop, which writes its square crop to
 * tempImagePath. The UCrop result reloads that file, rotates camera shots by the stored EXIF
 * degree, saves it to the cover cache and uploads it on a background thread. The upload listener
 * then persists the user and syncs the session user.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.listener.AbsSvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改头像
 * 
 */
public class AvatarActivity extends AbsMediaPageActivity {
    private static final String TAG = "AvataActivity";
    private VNetworkImageView avatarImgView;
    private View ivBack;
    private ImageView menuImageView;//菜单图标
    private User user;
    private boolean isSelf;//是否为当前登录用户
    private static final int HEAD_IMG_WIDTH = 400;
    private static final int HEAD_IMG_HEIGHT = 400;
    private boolean isFromCamera;//区分拍照旋转
    /**
     * EXIF rotation of the last camera photo, set in the camera result and applied in
     * saveCropAvatarAndUpload only while isFromCamera is true.
     */
    private int degree;
    /**
     * Static path assigned in onCreate; it is both the camera's output file and UCrop's output
     * file, so each later step reads from it.
     */
    private static String tempImagePath;

    private final AbsSvrUploadListener listener = new AbsSvrUploadListener() {

        // Persists the updated user through userDao, then on the UI thread copies both cover paths
        // into the session user and notifies with code 655363 and the user.
        @Override
        public void onFinish(final Object obj) {
            super.onFinish(obj);
            AppLib.getInstance().userMgr.userDao.update(user);
            // 同步更新当前用户的头像信息
            runOnUiThread(() -> {
                AppLib.getInstance().userMgr.getUser().coverPath = user.coverPath;
                AppLib.getInstance().userMgr.getUser().localCoverPath = user.localCoverPath;
                AppLib.getInstance().userMgr.notifyMessage(655363, user);
            });
        }

        @Override
        public void onUpError(final Object obj, final Exception e) {
            // The error toast is skipped once the activity is no longer showing.
            if (!isActivityShow()) {
                return;
            }
            VToast.makeLong(R.string.svr_network_err);
        }
    };
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    /**
     * 判断当前手机型号在不在需要修正角度的list中
     */
    private boolean isRotate() {
        // Rebuilds the two-entry model list on each call and matches through
        // UserInfoActivity.PhoneModel.equals against this device's model, SDK string and release.
        List<UserInfoActivity.PhoneModel> phoneList = new ArrayList<>();
        UserInfoActivity.PhoneModel phoneModel = new UserInfoActivity.PhoneModel("SM-N7508V","18","4.3");
        UserInfoActivity.PhoneModel phoneModel1 = new UserInfoActivity.PhoneModel("SM-G9350","23","6.0.1");
        phoneList.add(phoneModel);
        phoneList.add(phoneModel1);

        UserInfoActivity.PhoneModel localPhoneModel = new UserInfoActivity.PhoneModel(Build.MODEL,Build.VERSION.SDK,Build.VERSION.RELEASE);

        for(UserInfoActivity.PhoneModel i : phoneList){
            if(i.equals(localPhoneModel)){
                return true;
            }
        }
        return false;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Deleting the old temp file first lets the camera result treat an existing file as a
        // fresh capture.
        FileUtils.deleteFile(tempImagePath);
        File imageFile = new File(tempImagePath);
        // Without a camera it returns silently, after the temp file was already deleted.
        if (!CommonUtil.hasCamera(this)) {
            return;
        }
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri;
        // On API 23 and below a plain file URI is passed. Newer releases need a FileProvider
        // content URI with a read grant, because exposing file URIs to other apps throws from API
        // 24.
        if(android.os.Build.VERSION.SDK_INT <= 23) {
            imgUri = Uri.fromFile(imageFile);
        } else {
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imgUri = FileProvider.getUriForFile(this, VYDdpContract.TAKE_PHOTO_AUTHORITY, new File(tempImagePath));
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intentCamera, 1);
    }

    @SuppressLint("SimpleDateFormat")
    private void saveCropAvatarAndUpload(Bitmap bitmap) {
        VLog.v(TAG, "head image - bitmap = " + bitmap);
        if (bitmap != null) {
            if(NetworkUtils.isInternetConnected() ) {
                if(isFromCamera && degree!=0) {
                    // The applied angle comes from ReviseRotate, which lowers it by 90 on listed
                    // models.
                    bitmap = ImgUtils.rotaingImageView(ReviseRotate(degree),bitmap);
                }
                File tempFile = new File(user.getLocalDftCoverPath());
                ImgUtils.saveBitmap(StorageMgr.CACHE_PATH_COVER, tempFile.getName(), bitmap,true);
                avatarImgView.setImageDrawable(Drawable.createFromPath(user.getLocalDftCoverPath()));

                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // This path is the one the upload uses and the listener later copies into the
                // session user.
                user.localCoverPath = tempFile.getAbsolutePath();

                new VRunnable("updateAvatar") {
                    @Override
                    public void vrun() {
                        AppLib.getInstance().userMgr.storageMgr.updateAvatar(user.localCoverPath, user, listener);
                    }
                }.start();
            }else{
                VToast.makeLong(R.string.svr_network_err);
            }

        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showSetAvatar() {
        // Bottom list: position 0 opens the gallery with request code 2, position 1 opens the
        // camera with request code 1, but only after the camera permission callback.
        new XPopup.Builder(AvatarActivity.this)
        .asBottomList("", new String[]{getString(R.string.title_select_local_pic), getString(R.string.title_take_pic)}, null, -1,
            (position, text) -> {
                switch (position) {
                    case 0: // 选择照片
                        // Clears the previous temp image, since that file becomes the crop output
                        // for the picked photo.
                        FileUtils.deleteFile(tempImagePath);
                        // 直接调用系统的相册
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");
                        startActivityForResult(intent, 2);
                        break;
                    case 1: // 拍照
                        PermissionUtils.requestCameraPermission(AvatarActivity.this, () -> {
                            openCamera();
                            return null;
                        });
                        break;
                }
            }).show();
    }

    /**
     * Example: a camera EXIF angle of 90 on a matching model (such as SM-G9350, SDK 23, 6.0.1)
     * becomes 0; on any other device it stays 90.
     */
    private int ReviseRotate(int degree) {
        if (isRotate()){  //手机型号在list中时，角度减去90度
            degree = degree - 90;
        }
        return degree;
    }

    /**
     * Starts UCrop's own activity with a 1:1 aspect ratio, a 500×500 result cap, a circular dimmed
     * overlay and no bottom controls or crop frame; the result comes back under
     * UCrop.REQUEST_CROP.
     */
    private void startCropImage(Uri uri, Uri outputUri, int width, int height, int scaleType, boolean fromCamera, boolean isFileUri) {
        UCrop.Options options = new UCrop.Options();
        UCrop uCrop = UCrop.of(uri, outputUri);
        uCrop = uCrop.withAspectRatio(1, 1);
        uCrop.withMaxResultSize(500,500);
        //设置各标签页可用的手势
        options.setAllowedGestures(3, 0, 3);
        options.setToolbarTitle("裁剪");
        //设置裁剪线宽
        options.setCropGridStrokeWidth(2);
        //设置裁剪框线宽
        options.setCropFrameStrokeWidth(10);
        //设置最大缩放倍数
        options.setMaxScaleMultiplier(3);
        // 隐藏底部容器，默认显示
        options.setHideBottomControls(true);
        // 显示网格，默认显示
        options.setShowCropGrid(false);
        //设置圆形裁剪框
        options.setCircleDimmedLayer(true);
        //设置是否显示裁剪框
        options.setShowCropFrame(false);

        //设置顶部返回文字位置颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));

        // 设置灰色的透明度
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));

        //设置顶部背景色
        options.setToolbarColor(Color.parseColor("#000000"));

        //设置状态栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));

        //设置裁剪线颜色
        options.setCropGridColor(Color.parseColor("#ffffff"));

        //设置裁剪框颜色
        options.setCropFrameColor(Color.parseColor("#ffffff"));

        uCrop.withOptions(options);
        uCrop.start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED is filtered here; other result codes go on to the per-request
        // handling.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Bitmap bitmap = null;
        switch (requestCode) {
            case 1:  //拍摄新照片结果返回
                if(new File(user.getLocalBgPath()).exists()){//先看主页封面是否存在，存在删除
                    VLog.v(TAG, user.getLocalBgPath() + " is delete ");
                    FileUtils.deleteFile(user.getLocalBgPath());
                }
                File tempImgFile = new File(tempImagePath);
                // Continues only if the camera reported OK and actually wrote the temp file, which
                // openCamera deleted beforehand.
                if (resultCode == RESULT_OK && tempImgFile.exists()) {
                    isFromCamera = true;
                    // Stored in the field because the rotation is applied later, after cropping,
                    // in saveCropAvatarAndUpload.
                    degree = ImgUtils.readPictureDegree(tempImagePath);
                    VLog.v(TAG, "camera degree:" + degree);
                    Uri cameraUri;
                    // Both branches build a file URI. Above API 23 read and write access to it is
                    // also granted to the "com.android.camera" package.
                    if(Build.VERSION.SDK_INT <= 23) {
                        cameraUri = Uri.fromFile(tempImgFile);
                    } else {
                        cameraUri = Uri.fromFile(tempImgFile);
                        grantUriPermission("com.android.camera", cameraUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    }
                    // Input and output are the same temp file, so the crop overwrites the captured
                    // photo in place.
                    startCropImage(cameraUri, cameraUri, 400, 400,
                        3, true, true);
                }
                break;
            case 2:  ///从本地相册选择照片结果返回
                if(new File(user.getLocalBgPath()).exists()){//先看主页封面是否存在，存在删除
                    VLog.v(TAG, user.getLocalBgPath() + " is delete ");
                    FileUtils.deleteFile(user.getLocalBgPath());
                }
                if (data != null && data.getData() != null) {
                    Uri inputuri = data.getData();
                    if (inputuri == null) {
                        break;
                    }
                    // Prefers a real filesystem path for UCrop and falls back to the picker's URI
                    // when none resolves. Output goes to tempImagePath.
                    String imgPath = ImgUtils.getPath_above19(this, inputuri);
                    VLog.v(TAG, "inputUri:" + inputuri + " " + imgPath);
                    startCropImage(imgPath != null ? Uri.fromFile(new File(imgPath)) : inputuri, Uri.fromFile(new File(
                        tempImagePath)), 400, 400, 3, true, false);
                }
                break;
            case 3:
                try {
                    bitmap = ImgUtils.getImageScale(tempImagePath, HEAD_IMG_WIDTH, HEAD_IMG_HEIGHT);
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                }
                if(bitmap!= null) {
                    saveCropAvatarAndUpload(bitmap);
                    bitmap.recycle();
                }
                break;
            case UCrop.REQUEST_CROP:
                // resultUri is only logged. The bitmap is read from tempImagePath instead, because
                // both crop paths set that file as the output, and it is scaled within 400×400.
                final Uri resultUri = UCrop.getOutput(data);
                try {
                    bitmap = ImgUtils.getImageScale(tempImagePath, HEAD_IMG_WIDTH, HEAD_IMG_HEIGHT);
                } catch (Exception e) {
                    VLog.e(TAG, e.getMessage());
                }
                if(bitmap!= null) {
                    saveCropAvatarAndUpload(bitmap);
                    // Recycled here once saveCropAvatarAndUpload has finished with it.
                    bitmap.recycle();
                }
                Log.v(TAG, "resultUri:" + resultUri);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_activity_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(Build.VERSION.SDK_INT != 26) {
            //固定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Reassigned on every create, so the static path always points at the current external
        // image directory.
        tempImagePath = StorageMgr.getExtImageDir() + "tempAvatar.jpg";

        avatarImgView = (VNetworkImageView) findViewById(R.id.account_img);
        menuImageView = findViewById(R.id.iv_img_menu);
        ivBack = findViewById(R.id.iv_back);
        final String avatarRemote = getIntent().getStringExtra("avatar_remote");
        final String avatarLocal = getIntent().getStringExtra("avatar_local");
        // Order of preference: an existing local file, else a non-empty remote path, else the
        // default image only when both are empty. A non-empty local path whose file is missing,
        // with no remote path, leaves the view unchanged.
        if (!StringUtils.isEmpty(avatarLocal) && new File(avatarLocal).exists()) {
            avatarImgView.setImageDrawable(Drawable.createFromPath(avatarLocal));
        } else if (!StringUtils.isEmpty(avatarRemote)) {

            // Runs the remote check off the UI thread. A true result swaps in the default
            // drawable; otherwise the download URL is loaded if one exists.
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Object... params) {
                    return RemoteUtils.getRemoteFileContentLength(AvatarActivity.this, avatarRemote);
                }

                @Override
                protected void onPostExecute(Boolean fileEmpty) {
                    if (fileEmpty) {
                        avatarImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_default_big));
                    } else if (!TextUtils.isEmpty(RemoteUtils.getImgDownUrls(avatarRemote))) {
                        avatarImgView.setImageUrl(RemoteUtils.getImgDownUrls(avatarRemote));
                    }
                }
            });
            // Starts loading the URL at once, so the image shows before the background check
            // finishes and may be replaced by it.
            avatarImgView.setImageUrl(RemoteUtils.getImgDownUrls(avatarRemote));
        } else if (StringUtils.isEmpty(avatarLocal) && StringUtils.isEmpty(avatarRemote)) {
            avatarImgView.setImageResource(R.drawable.ic_user_default_big);
        }

        // A missing extra leaves user null and isSelf false, so the menu is hidden.
        user = getIntent().getParcelableExtra("extra_user");
        if(user != null) {
            // Normalizes a null loginName so the equals call below cannot throw.
            if(user.loginName == null) {
                user.loginName = "";
            }
            User currentUser = AppLib.getInstance().userMgr.getUser();
            // isSelf is true only when a session user exists, is logged on and has the same
            // loginName.
            isSelf = (currentUser!=null && currentUser.isLogon && user.loginName.equals(currentUser.loginName)) ? true : false;
        }
        //非本人时隐藏操作菜单
        if(!isSelf) {
            menuImageView.setVisibility(View.GONE);
        }

        menuImageView.setOnClickListener(v -> {
            showSetAvatar();
        });
        ivBack.setOnClickListener(v -> {
            finish();
        });
        ImmersionBar.with(this)
                .titleBar(findViewById(R.id.include_title_back))
                .statusBarColor(R.color.comm_text_color_black)
                .navigationBarColor(R.color.white_full)
                .init();
    }
}
