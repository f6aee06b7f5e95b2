/*
 * Offers during playback to switch the device's video codec to H.265 through a confirm dialog, and
 * answers whether H.265 indicators should be shown. checkAndSettingH265Dialog checks isNeedShow,
 * waits in a VTask while an update dialog is showing, then checks again in doPost and shows the
 * dialog. Confirming runs openH265, which saves "video_codec"="h265" through devMgr and records
 * codec 1 on success. device.isH265AdviceOpen marks the offer as made for that Device object, and
 * destroy sets isFinish so pending posts do nothing.
 */
package com.bririrex.app.ui.handlerbean;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

public class PlaybackH265Handler {

    /**
     * Created lazily only when isCheckUpdate is true; its updateInfo dialog and isClickConfirm
     * flag both gate the H.265 offer.
     */
    private UpdateCheckHandler mUpdateCheckHandler;
    private SimpleDialog mH265SettingDialog;
    private boolean isFinish = false;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private Device device;
    private H265Callback callback;

    private static final boolean IS_MUST_SHOW = false;

    /**
     * When true, the offer waits for the update-check dialog to close before it appears.
     */
    private boolean isCheckUpdate = false;

    public PlaybackH265Handler(Device device, boolean isCheckUpdate, H265Callback callback) {
        this.device = device;
        this.isCheckUpdate = isCheckUpdate;
        this.callback = callback;
    }



    /**
     * Dismisses and clears the reference only while the dialog is showing.
     */
    private void closeH265SettingDialog() {
        if (mH265SettingDialog != null && mH265SettingDialog.isShowing()) {
            mH265SettingDialog.dismiss();
            mH265SettingDialog = null;
        }
    }


    /**
     * At most one dialog per handler: an existing dialog reference makes this return at once.
     */
    public void checkAndSettingH265Dialog(final Activity activity) {
        if (!isNeedShow()) {
            return;
        }

        if (mH265SettingDialog != null) {
            return;
        }

        if (isCheckUpdate && mUpdateCheckHandler == null) {
            mUpdateCheckHandler = new UpdateCheckHandler(VApplication.getApplication(), null);
        }

        // doBackground polls every 200 ms while the update dialog is showing; with no update
        // handler it returns immediately and doPost builds the dialog.
        new VTask() {

            @Override
            protected Object doBackground(Object param) {
                // 等待升级弹窗关闭
                if (mUpdateCheckHandler == null) {
                    return null;
                }

                while (mUpdateCheckHandler.updateInfo != null && mUpdateCheckHandler.updateInfo.isShowing()) {
                    VThreadUtil.sleep(200);
                }

                return null;
            }

            @Override
            protected void doPost(Object result) {
                // 可能退出界面了，弹窗容易内存泄漏
                if (!isNeedShow()) {
                    return;
                }

                // Marking the device before showing makes every later isNeedShow return false, so
                // the offer appears once per Device object whatever the user picks.
                device.isH265AdviceOpen = true;
                mH265SettingDialog = new SimpleDialog(activity);
                mH265SettingDialog.setSimpleDes(R.string.h265_dialog_content);
                mH265SettingDialog.setSimpleConfirmTxt(R.string.h265_dialog_confirm_text);
                mH265SettingDialog.setSimpleCancelTxt(R.string.h265_dialog_cancel_text);
                mH265SettingDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                    @Override
                    public void onCancel(SimpleDialog simpleDialog) {
                        super.onCancel(simpleDialog);
                        callback.onCancel();
                    }

                    @Override
                    public void onConfirm(SimpleDialog simpleDialog) {
                        super.onConfirm(simpleDialog);
                        // Refuses with a toast when VerConstant forbids switching now; the switch
                        // time is recorded only when isUnSupportSwitchH265 reports true.
                        if (!VerConstant.isAllowSwitchH265Now(device)) {
                            VToast.makeLong(R.string.not_switch_frequency);
                            return;
                        }

                        if (VerConstant.isUnSupportSwitchH265(device)) {
                            VerConstant.setLastSwitchH265(System.currentTimeMillis());
                        }
                        openH265();
                    }
                });
                mH265SettingDialog.show();
            }
        };

    }

    /**
     * Saves the codec parameter in doBackground and returns the faultNo of the result.
     */
    private void openH265() {
        new VTask() {

            @Override
            protected Object doBackground(Object param) {
                GeneralParam.Builder builder = new GeneralParam.Builder().param("video_codec", "h265");
                return AppLib.getInstance().devMgr.generalSaveParams(device, builder.build()).faultNo;
            }

            @Override
            protected void doPost(Object result) {
                // A null or non-Integer result is ignored; code 0 sets codec 1 locally so
                // isOpenH265 turns true, and any other code shows a failure toast.
                if (null == result || !(result instanceof Integer)) {
                    return;
                }

                int code = ((Integer)result).intValue();
                if (0 == code) {
                    device.params.video_codec = 1;
                } else {
                    VToast.makeShort(R.string.comm_msg_set_failed);
                }
            }
        };
    }

    public void destroy() {
        isFinish = true;
        closeH265SettingDialog();
    }

    /**
     * Checks in order: finished, already advised, no hardware decode, codec 0 or -1, codec 1,
     * update confirm clicked. Any other codec value, such as 2, passes to true.
     */
    public boolean isNeedShow() {
        VLog.d("PlaybackH265Handler", "检测是否需要展示 265 弹窗");
        if (isFinish) {
            VLog.d("PlaybackH265Handler", "isFinish");
            return false;
        }

        if (device.isH265AdviceOpen) {
            VLog.d("PlaybackH265Handler", "isH265AdviceOpen");
            return false;
        }

        // 如果手机不支持硬解 ，不弹出
        if (PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE) {
            VLog.d("PlaybackH265Handler", "手机不支持硬解");
            return false;
        }

        int currentVideoCodec = device.params.video_codec;
        if (currentVideoCodec == 0 || currentVideoCodec == -1) { // 本身不支持 265
            // video_codec 为 0 / -1 的时候，不弹出
            VLog.d("PlaybackH265Handler", "本身不支持265");
            return false;
        } else if (currentVideoCodec == 1) { // 本身支持 265，且已经打开
            VLog.d("PlaybackH265Handler", "265已经打开");
            // Marks the device so later calls stop at the isH265AdviceOpen test.
            device.isH265AdviceOpen = true;
            return false;
        }

        if (mUpdateCheckHandler != null && mUpdateCheckHandler.isClickConfirm) {
            VLog.d("PlaybackH265Handler", "点击了去升级");
            return false;
        }


        return true;
    }

    public boolean isOpenH265() {
        return device.params.video_codec == 1;
    }

    /**
     * False in preview; true when the playback file is H.265 but the device codec is not 1.
     */
    public boolean isNeedShowFlag() {
        return !callback.isPreview() && !isOpenH265() && isH265Video(callback.getPlaybackUrl());
    }

    /**
     * The same checks as isNeedShowFlag, except that the device codec must already be 1.
     */
    public boolean isNeedShowWarn() {
        return !callback.isPreview() && isOpenH265() && isH265Video(callback.getPlaybackUrl());
    }

    private boolean isH265Video(String url) {
        return SportUtils.isH265VideoFile(url);
    }

    /**
     * Clears the update confirm flag so isNeedShow can pass that test again.
     */
    public void resetUpdateDlgFlag() {
        if (mUpdateCheckHandler != null) {
            mUpdateCheckHandler.isClickConfirm = false;
        }
    }

    /**
     * Host hooks: preview state, the current playback URL for the H.265 file check, and notice
     * when the dialog is cancelled.
     */
    public abstract static class H265Callback {
        public abstract boolean isPreview();

        public abstract String getPlaybackUrl();

        public abstract void onCancel();
    }

    /**
     * isH265AdviceOpen is read from the Device object, so a new device object brings its own
     * advised state.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

}
