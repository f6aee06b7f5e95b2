/*
 * Shows a user's avatar full-screen and, for the signed-in owner, lets them replace it with a
 * photo from the album or the camera. onCreate picks the image to show: a local file first, then a
 * remote URL, then a default drawable. A new image leaves the picker or camera, goes through a
 * square uCrop crop that writes to the shared tempImagePath, and is reread and scaled in
 * onActivityResult. saveCropAvatorAndUpload then corrects the camera rotation, caches the bitmap
 * and starts the upload on a worker thread. The listener field saves the result to the user store
 * and the in-memory user.
 */
package com.bririrex.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.listener.AbsSvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/***
 * 拍照 / 本地相册 选取获得头像功能实现
 * 
 */
public class AvataActivity extends AbsMediaPageActivity implements View.OnClickListener {
    private static final String TAG     = "AvataActivity";
    /**
     * Only the camera permission is checked at runtime; the album picker needs none here.
     */
    private static final String[] sRequestPermissions=new String[]{Manifest.permission.CAMERA};
    /**
     * Static, so one path is shared by every instance. It is the camera's output file and also the
     * crop output, and onActivityResult rereads it after the crop returns.
     */
    private static String tempImagePath;//用于存储头像的临时图片
    /**
     * Set only after a successful camera capture; it decides whether saveCropAvatorAndUpload
     * applies the rotation in degree.
     */
    private boolean isFromCamera;
    /**
     * Read from the captured file's orientation data in onActivityResult, before cropping, and
     * used later when the cropped bitmap is saved.
     */
    private int degree;/*相机旋转角度*/

    /**
     * True only when the shown user is the signed-in account; otherwise the edit menu is hidden.
     */
    private boolean isSelf;
    /**
     * Comes from the "extra_user" intent extra. Its localCoverPath is replaced before upload, and
     * the listener writes it back to storage.
     */
    User user;

    //头像的大小
    private static final int HEAD_IMG_WIDTH = 400;
    /**
     * The cropped file is decoded and scaled to this 400x400 bound before it is saved and
     * uploaded.
     */
    private static final int HEAD_IMG_HEIGHT = 400;

    private VNetworkImageView avataImgView;

    //avata弹出框
    private TextView selectLocalPicTv;
    private TextView takePicTv;
    private TextView cancelTv;
    private AlertDialog dialog;

    //顶部的title
    private TextView backTv;
    private ImageView menuImageView;

    /**
     * Receives the upload outcome. On error it shows a network toast, but only while the activity
     * is visible.
     */
    private AbsSvrUploadListener listener = new AbsSvrUploadListener() {
        @Override
        public void onUpError(Object o, Exception e) {
            if (AvataActivity.this.isActivityShow()) {
                VToast.makeLong(R.string.svr_network_err);
            }
        }

        @Override
        public void onFinish(Object o) {
            // The DAO update runs on whatever thread delivers the callback. Only the in-memory
            // user fields and the notification are moved to the UI thread.
            super.onFinish(o);
            AppLib.getInstance().userMgr.userDao.update(user);
            runOnUiThread(()->{
                //修改core数据
                AppLib.getInstance().userMgr.getUser().coverPath = user.coverPath;
                AppLib.getInstance().userMgr.getUser().localCoverPath = user.localCoverPath;
                //发通知
                AppLib.getInstance().userMgr.notifyMessage(655363, user);
            });
        }
    };

    /**
     * Below API 23 permissions are granted at install, so the camera opens at once. Otherwise only
     * the permissions not yet granted are requested under request code 1, and
     * onRequestPermissionsResult continues the flow.
     */
    private void onCallPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionLst=new ArrayList<>();
            for (String permisson : sRequestPermissions) {
                int checkPermissionResult=checkSelfPermission(permisson);
                if (checkPermissionResult !=PackageManager.PERMISSION_GRANTED) {
                    permissionLst.add(permisson);
                }
            }
            if (permissionLst.isEmpty()) {
                openCamera();
            }else {
                requestPermissions(permissionLst.toArray(new String[permissionLst.size()]),1);
            }
        }else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasGranted=false;
        // hasGranted becomes true if any requested permission was granted. With only CAMERA
        // requested, this means the camera was allowed. An empty result array, as happens when the
        // request is interrupted, takes the toast branch.
        if (requestCode==1 && permissions.length>0) {
            for (int i=0;i<permissions.length;i++) {
                if (grantResults[i]==PackageManager.PERMISSION_GRANTED) {
                    hasGranted=true;
                }
            }
            if (!hasGranted) {
                VToast.makeShort(getString(R.string.request_permissions_result_tip));
            }else {
                openCamera();
            }
        }else {
            VToast.makeShort(getString(R.string.request_permissions_result_tip));
        }
    }

    @Override
    protected boolean followsPhoneOrientation() {
        // The page stays portrait rather than following the device rotation.
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avata_activity_layout);
        //增加背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.comm_text_color_black));
        //androidO 禁止改变屏幕方向
        if (Build.VERSION.SDK_INT!= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Rebuilt on every create under the external image directory, so the camera and crop steps
        // always reuse the same file name.
        tempImagePath = StorageMgr.getExtImageDir() + "tempAvatar.jpg";

        avataImgView = (VNetworkImageView)findViewById(R.id.account_img);
        menuImageView = (ImageView)findViewById(R.id.iv_img_menu);
        backTv = (TextView)findViewById(R.id.tv_back);

        avataImgView.getLayoutParams();
        DisplayMetrics dm = DisplayUtils.getDisplaySize(this);
        Math.min(dm.widthPixels, dm.heightPixels);
        final String remoteAvata = getIntent().getStringExtra("avata_remote");
        String localAvata = getIntent().getStringExtra("avata_local");
        // Precedence: an existing local file wins; a missing local file falls through to the
        // remote URL; the default icon is used only when both extras are empty.
        if(!StringUtils.isEmpty(localAvata) && new File(localAvata).exists()){
            //本地头像
            Drawable drawable = Drawable.createFromPath(localAvata);
            avataImgView.setImageDrawable(drawable);
        }else if(!StringUtils.isEmpty(remoteAvata)){
            //网络头像
            SystemUtils.asyncTaskExec(new AsyncTask<Object,Object,Boolean>(){

                @Override
                protected Boolean doInBackground(Object... params) {
                    // RemoteUtils reports whether the remote file is missing. The check runs off
                    // the UI thread, and onPostExecute applies the result on the UI thread.
                    Boolean has404 = loadRemoteLength(params);

                    return has404;
                }

                @Override
                protected void onPostExecute(Boolean has404) {
                    updateAvatarView(has404);
                }

                protected Boolean loadRemoteLength(Object... params){
                    Boolean has404 = RemoteUtils.getRemoteFileContentLength(AvataActivity.this, remoteAvata);
                    return has404;
                }

                protected void updateAvatarView(boolean has404){
                    // When the remote file is missing, the default avatar replaces the loading
                    // URL. Otherwise the download URL is set again if it is non-empty.
                    if(has404){
                        avataImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_default_big));
                    }else {
                        if(!TextUtils.isEmpty(RemoteUtils.getImgDownUrls(remoteAvata))){
                            avataImgView.setImageUrl(RemoteUtils.getImgDownUrls(remoteAvata));
                        }
                    }
                }
            });

            avataImgView.setImageUrl(RemoteUtils.getImgDownUrls(remoteAvata));
        }else if(StringUtils.isEmpty(localAvata) && StringUtils.isEmpty(remoteAvata)){
            //默认头像
            avataImgView.setImageResource(R.drawable.ic_user_default_big);
        }

        user = getIntent().getParcelableExtra("extra_user");

        if(user != null) {
            // Normalising a null loginName to "" keeps the equals call below from throwing.
            if (user.loginName == null) user.loginName = "";
            //判断是不是自己的头像，如果不是隐藏modify按钮
            User loginUser = AppLib.getInstance().userMgr.getUser();
            // All three must hold: someone is signed in, that account is logged on, and the login
            // names match. A null user skips this block, so isSelf stays false.
            isSelf = (loginUser != null && loginUser.isLogon && user.loginName.equals(loginUser.loginName)) ? true : false;
        }
        if (!isSelf) menuImageView.setVisibility(View.GONE);

        menuImageView.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The menu icon is visible only for the owner, so only the owner reaches the picker
            // dialog.
            case R.id.iv_img_menu:
                showSetAvatar();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_cancel:
                if (dialog != null && dialog.isShowing())dialog.dismiss();
                break;

            // The old temp file is deleted first, so a later read of tempImagePath cannot pick up
            // a previous image. The result returns under request code 2.
            case R.id.tv_select_local_pic:
                FileUtils.deleteFile(tempImagePath);
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent,2);
                dialog.dismiss();
                break;
            case R.id.tv_take_pic:
                // The camera opens only after the permission check passes, either here or in
                // onRequestPermissionsResult.
                onCallPermission();
                break;
            default:
                break;
        }

    }

    /**
     * Clears tempImagePath and asks a camera app to write the photo there, with request code 1.
     * With no camera it returns early and the dialog stays open.
     */
    private void openCamera()
    {
        FileUtils.deleteFile(tempImagePath);
        File file = new File(tempImagePath);
        //打开相机
        if (!CommonUtil.hasCamera(AvataActivity.this)) {
            return;
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri uri = null;
        // Up to API 23 a plain file Uri is passed. Newer versions pass a FileProvider content Uri
        // for the same file and add a read grant so the camera app can open it.
        if (Build.VERSION.SDK_INT <= 23) {
            uri=Uri.fromFile(file);
        } else {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(AvataActivity.this, "com.vy.ddp.apps.camera.takephoto.fileprovider", new File(tempImagePath));
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, 1);
        dialog.dismiss();
    }

    /**
     * Builds the bottom-anchored, full-width picker dialog. Its three text views route to onClick
     * in this activity, which handles the album, camera and cancel choices.
     */
    @SuppressLint("SimpleDateFormat") private void showSetAvatar() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        FileUtils.deleteFile(tempImagePath);
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent,2);
                        break;
                    case 1:
                        FileUtils.deleteFile(tempImagePath);
                        File file = new File(tempImagePath);
                        //打开相机
                        if (!CommonUtil.hasCamera(AvataActivity.this)) {
                            return;
                        }
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT <= 23) {
                            uri=Uri.fromFile(file);
                        } else {
                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(AvataActivity.this, "com.vy.ddp.apps.camera.takephoto.fileprovider", new File(tempImagePath));
                        }
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(openCameraIntent, 1);
                        break;
                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this,R.layout.dialog_select_avatar,null);
        selectLocalPicTv = (TextView) view.findViewById(R.id.tv_select_local_pic);
        takePicTv = (TextView) view.findViewById(R.id.tv_take_pic);
        cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        selectLocalPicTv.setOnClickListener(this);
        takePicTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // The dialog is stored in a field so onClick can dismiss it for cancel, album and camera.
        dialog = builder.create();
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        // The window must be shown before its decor view and attributes are changed, so show()
        // comes first.
        window.getDecorView().setBackgroundColor(getResources().getColor(R.color.comm_transparent_00));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }
    /*
     * 裁剪图片
     */
    private void startImageAction(Uri uri, int outputX, int outputY, int requestCode, boolean isCrop) {
        // Overload that crops in place: the input Uri is also the output, and the input is treated
        // as a camera image.
        startImageAction(uri, uri, outputX, outputY, requestCode, isCrop, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel from the picker, the camera or the crop ends handling here, so tempImagePath is
        // left as it was.
        if(resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 2://打开相册
            {
                // For both album and camera results, the user's previous local background file is
                // deleted before the crop starts.
                File oldFile = new File(user.getLocalBgPath());
                if (oldFile.exists()) {
                    VLog.v(TAG, user.getLocalBgPath() + " is delete ");
                    FileUtils.deleteFile(user.getLocalBgPath());
                }
                if (data != null) {
                    Uri uri = null;

                    uri = data.getData();
                    if(uri == null) {
                        return;
                    }
                    // ImgUtils resolves the picked content Uri to a file path. If it can, the crop
                    // reads from a file Uri; if it cannot (null), the original Uri is kept.
                    String inputPat=ImgUtils.getPath_above19(this, uri);
                    VLog.v(TAG,"inputUri:"+uri+" "+inputPat);
                    if (inputPat!=null) {
                        uri=Uri.fromFile(new File(inputPat));
                    }
                    // The crop writes to tempImagePath, which the crop-result branch rereads.
                    startCropImage(uri, Uri.fromFile(new File(tempImagePath)), HEAD_IMG_WIDTH, HEAD_IMG_HEIGHT, 3, true, false);
                }
                break;
            }
            case 1://打开相机
                File oldFile = new File(user.getLocalBgPath());
                if (oldFile.exists()) {
                    VLog.v(TAG, user.getLocalBgPath() + " is delete ");
                    FileUtils.deleteFile(user.getLocalBgPath());
                }

                File file = new File(tempImagePath);
                // The crop runs only if the camera reported success and actually wrote the file.
                if (resultCode == Activity.RESULT_OK && file.exists()) {
                    isFromCamera = true;
                    degree=ImgUtils. readPictureDegree(tempImagePath);//接收图片原始Orientation参数
                    VLog.v(TAG, "camera degree:"+degree);
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT <= 23) {
                        imageUri = Uri.fromFile(new File(tempImagePath));
                    } else {
                        imageUri = Uri.fromFile(new File(tempImagePath));
                        // Grants read and write on the file Uri to the system camera package
                        // before the in-place crop.
                        grantUriPermission("com.android.camera", imageUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Input and output are the same file, so the cropped image overwrites the
                    // original photo in tempImagePath.
                    startCropImage(imageUri, imageUri, HEAD_IMG_WIDTH, HEAD_IMG_HEIGHT, 3, true, true);
                }
                break;
            // uCrop returns here whatever request code startCropImage was given. The bitmap is
            // decoded from tempImagePath scaled to 400x400, and any exception leaves headBitmap
            // null so nothing is saved.
            case UCrop.REQUEST_CROP://uCrop裁剪图片返回
                final Uri resultUri = UCrop.getOutput(data);
                Bitmap headBitmap = null;
                try {
                    File file1=new File(new URI(resultUri.toString()));
                    Bitmap bitmap = ImgUtils. getImageScale(tempImagePath, HEAD_IMG_WIDTH, HEAD_IMG_HEIGHT);
                    headBitmap = bitmap;
                } catch (Exception e) {
                    VLog.e(TAG,e.getMessage());
                }

                if (headBitmap!=null) {
                    saveCropAvatorAndUpload(headBitmap);
                    // Called once saveCropAvatorAndUpload has written the bitmap and shown it in
                    // the image view.
                    headBitmap.recycle();
                }
                Log.v(TAG,"resultUri:"+resultUri);
                break;
            // Same decode-save-recycle steps as the uCrop branch, for results delivered under
            // request code 3.
            case 3://裁剪图片
                Bitmap bitmap = null;
                try {
                    bitmap = ImgUtils. getImageScale(tempImagePath, HEAD_IMG_WIDTH, HEAD_IMG_HEIGHT);
                } catch (Exception e) {
                    VLog.e(TAG,e.toString());
                }

                if (bitmap != null) {
                    saveCropAvatorAndUpload(bitmap);
                    bitmap.recycle();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 调用uCrop 裁剪图片
     * @param inputUri 输入Uri
     * @param outputUri 输出Uri
     * @param outputX 输出宽
     * @param outputY 输出长
     * @param requestCode 请求码
     * @param isCrop 是否可裁剪
     */
    private void startCropImage(final Uri inputUri, Uri outputUri, int outputX,
                                int outputY, int requestCode, boolean isCrop, boolean
                                        isCamera) {

        // Sets up a 1:1 crop capped at 500x500 output, under a circular dimmed overlay with no
        // frame, grid or bottom controls. uCrop.start then returns the result under
        // UCrop.REQUEST_CROP.
        UCrop.Options options = new UCrop.Options();
        UCrop uCrop = UCrop.of(inputUri, outputUri);
        //设置裁剪图片的长宽比
        uCrop.withAspectRatio(1, 1);
        //设置裁剪后图片的最大尺寸
        uCrop.withMaxResultSize(500, 500);
        //设置手势
        options.setAllowedGestures(3, 0, 3);
        //设置标题
        options.setToolbarTitle("裁剪");
        //网格线宽度
        options.setCropGridStrokeWidth(2);
        //设置线条宽度
        options.setCropFrameStrokeWidth(10);
        //最大缩放比例
        options.setMaxScaleMultiplier(3.0f);
        //隐藏底部工具
        options.setHideBottomControls(true);
        //设置是否显示网格
        options.setShowCropGrid(false);
        //设置裁剪框是否为圆形
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(false);
        //设置标题栏控件的颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        //设置裁剪框的阴影颜色
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        //设置标题栏的背景颜色
        options.setToolbarColor(Color.parseColor("#000000"));
        //设置状态栏的颜色
        options.setStatusBarColor(Color.parseColor("#000000"));
        //设置裁剪线的颜色
        options.setCropGridColor(Color.parseColor("#ffffff"));
        //设置裁剪框的线框颜色
        options.setCropFrameColor(Color.parseColor("#ffffff"));
        uCrop.withOptions(options);

        //启动裁剪
        uCrop.start(this);
    }
    /**
     * Description :保存拍照或本地图集获得的头像图片，并将更改后的头像上传服务器
     */
    @SuppressLint("SimpleDateFormat")
    private void saveCropAvatorAndUpload(final Bitmap bitmap) {
        // Without a network connection it shows a toast and returns before anything is saved, so
        // the local avatar stays unchanged.
        VLog.v(TAG,"head image - bitmap = "+bitmap);
        if (null != bitmap) {
            //判断网络是否可用
            if (!NetworkUtils.isInternetConnected()) {
                VToast.makeLong(R.string.svr_network_err);
                return;
            }

            File file;
            Bitmap bm = bitmap;
            //归一旋转角度
            if(isFromCamera && degree != 0) {
                // Rotation runs only for camera images with a non-zero orientation. ReviseRotate
                // may reduce the angle by 90 on listed devices.
                bm = ImgUtils.rotaingImageView(ReviseRotate(degree) ,bitmap);
            }
            file = new File(user.getLocalDftCoverPath());
            // The file name comes from the user's default cover path, and the bitmap is written
            // into the cover cache directory.
            ImgUtils.saveBitmap(StorageMgr.CACHE_PATH_COVER,file.getName(),bm,true);

            avataImgView.setImageDrawable(Drawable.createFromPath(user.getLocalDftCoverPath()));

            if (null != bm) {
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            }
            //更新服务器图片
            user.localCoverPath = file.getAbsolutePath();
            // Runs on a named background thread so the upload stays off the UI thread. Success or
            // failure comes back through listener.
            new VRunnable("updateAvatar") {
                @Override
                public void vrun() {
                    AppLib.getInstance().userMgr.storageMgr.updateAvatar(user.localCoverPath, user, listener);
                }
            }.start();
        }
    }

    /**
     * 满足需要将图片旋转90°
     * @param angle
     * @return
     */
    private int ReviseRotate(int angle) {
        // Example: a camera image reporting 90 degrees on a listed device gives 0, so no rotation
        // is applied. On other devices 90 stays 90.
        if(isRotate()) {
            return (angle - 90);
        }

        return angle;
    }

    /**
     *
     * 通过手机型号，版本号，及安卓版本号来判断此手机是否需要将图片旋转90°
     *
     * @return
     */

    private boolean isRotate() {
        // Builds a list of two model/SDK/release entries and compares each with the current
        // device's Build values, using PhoneModel.equals.
        List<UserInfoActivity.PhoneModel> models = new ArrayList<UserInfoActivity.PhoneModel>();
        UserInfoActivity.PhoneModel model1 = new UserInfoActivity.PhoneModel("SM-N7508V", "18", "4.3");
        UserInfoActivity.PhoneModel model2 = new UserInfoActivity.PhoneModel("SM-G9350", "23", "6.0.1");
        models.add(model1);
        models.add(model2);
        UserInfoActivity.PhoneModel phoneModel = new UserInfoActivity.PhoneModel(android.os.Build.MODEL, android.os.Build.VERSION.SDK, android.os.Build.VERSION.RELEASE) ;
        for(UserInfoActivity.PhoneModel model:models) {
            if(model.equals(phoneModel)) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * 创建一个裁剪的intent，尺寸和输出格式等设置
     *
     * @param inputUri 待选取的图片的uri
     * @param outputUri 剪切后的图片输出的uri
     * @param outputX
     * @param outputY
     * @param requestCode
     * @param isCrop
     */
    private void startImageAction(Uri inputUri, Uri outputUri, int outputX,
                                  int outputY, int requestCode, boolean isCrop, boolean isCamera) {
        // With isCrop, the system crop action is used; otherwise a generic GET_CONTENT intent is
        // sent with the same crop extras.
        Intent intent = null;
        if (isCrop) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        // Above API 25, camera images are handed over as a MediaStore content Uri for
        // tempImagePath instead of the given Uri.
        if (Build.VERSION.SDK_INT >25 && isCamera) {
            inputUri = getImageContentUri(this,new File(tempImagePath));
        }
        VLog.v(TAG,"startImageAction inputUri:"+inputUri);
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        // The extras ask for a 1:1 aspect, an output of outputX by outputY, scaling, JPEG output
        // and no face detection. return-data false means the result is written to the output
        // target rather than returned in the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        if (Build.VERSION.SDK_INT >25 && isCamera) {
            intent.putExtra("output", new File(tempImagePath));
        }else {
            intent.putExtra("output", outputUri);
        }
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, requestCode);
    }

    /**
     * 转换 content:// uri
     * @param context
     * @param mFile
     * @return
     */
    public static  Uri  getImageContentUri(Context context, File mFile) {
        String filePath = mFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // The cursor is closed on both branches. When there is no row and the file exists, a
            // new row holding the path is inserted and its Uri returned; if the file is absent,
            // the result is null.
            if (cursor != null) cursor.close();
            if (mFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    public void finish() {
        // Only delegates to the superclass; the activity keeps no extra state to release here.
        super.finish();
    }
}
