/*
 * Shows the total capacity and error state of one device storage (internal eMMC or TF card) and
 * runs a timed format flow for it. setParameters must supply a Device first, because
 * onActivityCreated, initListener and setStorageType all dereference the device and service fields
 * it sets. onActivityCreated gets the activity-scoped view model, checks the connection in
 * initData and then registers message and alarm ids and the statistics observer. A format request
 * goes from a confirm dialog to an AsyncTask, then a 100-step progress timer. The device success
 * message or the timer reaching 100 ends it through formatSuccess or formatFailure, and the shared
 * mIsFormatSuccess flag decides between them.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.devmgr.DevVerConst;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.contast.DeviceStorageType;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.file.FileUtils;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.viewmodel.DeviceSettingViewModel;
import com.bririrex.app.ui.viewmodel.device.DeviceStorageViewModel;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.Iterator;

import kotlin.Pair;

public class DeviceStorageHeadFragment extends AbsTabFragment implements IMsgObserver {

    private static final String TAG = "DeviceStorageHeadFragment";

    /**
     * Selects which capacity field the observer shows and which confirm text the format dialog
     * uses; changed only through setStorageType.
     */
    private DeviceStorageType type = DeviceStorageType.EMMC;
    private TextView tvTotalStorage;
    private TextView tvTotalStorageUnit;
    private TextView tvStorageFormat;
    private LinearLayout llSdcardError;
    private ImageView ivSdError;
    private TextView tvSdErrorDes;
    private FrameLayout flStorage;
    private TextView formatTvTips;
    /**
     * Obtained with the activity as owner, so fragments of the same activity receive the same
     * DeviceStorageViewModel instance.
     */
    private DeviceStorageViewModel viewModel;
    private Device           mDevice;
    private DeviceService mDevMgr;
    private AlarmService mAlarmMgr;
    private FileOperateProgressDialog mStorageFormatDialog;
    /**
     * Alias of mDevice.resStatis, assigned in setParameters; its isSDcardFormating flag blocks a
     * second format while one is running.
     */
    private RemoteResStatis mRemoteResStatic;
    /**
     * 格式化sd卡进度定时器
     */
    private VTimer mStorageFormatTimer;
    /**
     * Timer tick counter read and incremented in StorageFormatTimerTask; stopFormatTimer resets it
     * to 0.
     */
    private int             mFormatProgress;
    /**
     * Cleared in onPreExecute and set by msgArrival on id 263171; the timer task reads it once the
     * counter reaches 100 to pick success or failure.
     */
    private boolean         mIsFormatSuccess;
    // 格式化进度条总时长（毫秒）
    private int             STORAGE_FORMAT_PROGRESS_DURATION = 70000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View headView       = inflater.inflate(R.layout.fragment_device_storage_head, container, false);
        tvTotalStorage = headView.findViewById(R.id.tv_total_storage);
        tvTotalStorageUnit = headView.findViewById(R.id.tv_unit);
        tvStorageFormat = headView.findViewById(R.id.tv_storage_format);
        llSdcardError = headView.findViewById(R.id.ll_sdcard_error);
        ivSdError = headView.findViewById(R.id.iv_sd_error);
        tvSdErrorDes = headView.findViewById(R.id.tv_sd_error_des);
        flStorage = headView.findViewById(R.id.fl_storage);
        this.formatTvTips = headView.findViewById(R.id.tv_format_tips);
        // Applies the ANTON_REGULAR typeface to the capacity number only; the unit text keeps the
        // default font.
        TypefaceMgr.getInstance(getContext(), TypefaceMgr.ANTON_REGULAR).initView(tvTotalStorage);
        return headView;
    }

    /**
     * Every id registered here is unregistered in onDestroy. Only 263171 and 263170 have branches
     * in msgArrival; the alarm ids all reach its default branch.
     */
    private void initListener() {
        mDevMgr.register(263171, this);
        mDevMgr.register(263170, this);
        mAlarmMgr.register(327937, this);
        mAlarmMgr.register(327938, this);
        mAlarmMgr.register(327939, this);
        mAlarmMgr.register(327941, this);
        mAlarmMgr.register(327940, this);
        mAlarmMgr.register(327942, this);
        mAlarmMgr.register(327943, this);
        mAlarmMgr.register(327944, this);

        // Checks run in order: a running format shows a toast, a running resource update shows
        // another, and only otherwise is the resource updater stopped and the confirm dialog
        // opened.
        tvStorageFormat.setOnClickListener((v) -> {
            if (mRemoteResStatic.isSDcardFormating) {
                VToast.makeLong(R.string.dialog_operate_storage_format);
            } else if (ResourceUpdateMgr.getInstance().isUpdatingResource()) {
                VToast.makeLong(R.string.tf_card_format_later);
            } else {
                ResourceUpdateMgr.getInstance().stopUpdating();
                handleFormatSDCard();
            }
        });

        // Bound to the view lifecycle owner, so updates stop with the view; emissions while the
        // fragment is hidden or carrying null are dropped.
        viewModel.resStatisLiveData.observe(getViewLifecycleOwner(), statis -> {
            if (!isVisible() || statis == null) return;
            boolean isInternalStorage = type == DeviceStorageType.EMMC;
            long capacity = 0;
            // With external eMMC the EMMC tab shows extEmmcCapacity and the TF tab sdCapacity;
            // without it the EMMC tab shows sdCapacity and the TF tab extSdCapacity.
            if (mDevice.isExtEmmc()) {
                capacity = isInternalStorage ? statis.extEmmcCapacity : statis.sdCapacity;
            } else {
                capacity = isInternalStorage ? statis.sdCapacity : statis.extSdCapacity;
            }
            // Negative capacities are clamped, so a value of -1 is displayed as a zero size.
            if (capacity <= 0) capacity = 0;
            // The pair gives the number text first and the unit text second, filling the two
            // TextViews separately.
            Pair<String, String> sizePair     = FileUtils.getFileSizePair(capacity);
            tvTotalStorage.setText(sizePair.getFirst());
            tvTotalStorageUnit.setText(sizePair.getSecond());
            ViewUtils.fillVisibleOrGone(true, formatTvTips);
            //有外置emmc时,内置emmc不显示异常，只有外置存储显示
            boolean showError = mDevice.isExtEmmc() ?
                    (!isInternalStorage && (statis.isDataValid() && statis.isArriveWarn() && DevVerConst.isUpdateFormatSDCard(mDevice) || isContainSDAlarmException()))
                    : statis.isDataValid() && statis.isArriveWarn() && DevVerConst.isUpdateFormatSDCard(mDevice) || isContainSDAlarmException();
            // In showError, && binds tighter than ||, so an SD alarm alone is enough to show the
            // error; with external eMMC only the TF tab can show it. The error panel and the
            // storage panel are always opposite.
            ViewUtils.fillVisibleOrGone(showError, llSdcardError);
            ViewUtils.fillVisibleOrGone(!showError, flStorage);
            // The un-plugged picture and text apply only in external-eMMC mode; otherwise the
            // generic error image is used.
            boolean isShowUnPlugin = mDevice.isExtEmmc() && mDevice.isSdcardUnPlugin();
            ivSdError.setImageResource(isShowUnPlugin ? R.drawable.pic_storage_manager_sdcard_un_plugin : R.drawable.pic_storage_manager_sdcard_error);
            tvSdErrorDes.setText(isShowUnPlugin ? R.string.tf_error_tips_emmc_un_plugin : R.string.tf_error_tips);
        });
    }

    /**
     * Scans every key of alarmMap and returns true if any of the six ids 327937 to 327942 is
     * present; an empty map gives false. The loop keeps going after a match, so each id is still
     * logged.
     */
    private boolean isContainSDAlarmException() {
        boolean ret = false;
        Iterator<Integer> iterator = mAlarmMgr.alarmMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer alarmId = iterator.next();
            VLog.v(TAG, "isContainSDAlarmException alarmId = " + alarmId);
            switch (alarmId) {
                case 327937:
                case 327938:
                case 327939:
                case 327940:
                case 327941:
                case 327942:
                    ret = true;
                    break;
                default:
                    break;
            }
        }

        VLog.v(TAG, "isContainSDAlarmException rst = " + ret);
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) return;

        // NewInstanceFactory builds the view model with its no-argument constructor the first time
        // the activity asks for it.
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(DeviceStorageViewModel.class);
        ViewUtils.fillVisibleOrGone(true, tvStorageFormat);
        // initData may finish the screen when the device is missing or disconnected; in that
        // case initListener is skipped.
        initData();
        // initData may have called finish(); repeating the check keeps listeners from being
        // registered for an absent or disconnected device.
        if (null == mDevice || !mDevice.isConnected) return;
        initListener();
    }

    private void initData() {
        if (null == mDevice || !mDevice.isConnected) {
            VLog.v(TAG, "device is null or disconnected");
            finish();
            return;
        }
        // Doubles the progress duration to 140000 ms for that model; a later setStorageType with a
        // positive timeout would replace it.
        if (VerConstant.modeMatchMethod(mDevice).equals("BelteTix Mini5")) {
            STORAGE_FORMAT_PROGRESS_DURATION = 140 * 1000;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the progress dialog and the timer; progress restarts from 0 if
        // a format is started again.
        dismissStorageDialog();
        stopFormatTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When setParameters never received a Device the services are null, so unregistering is
        // skipped.
        if (null == mDevMgr) return;
        mDevMgr.unRegister(263171, this);
        mDevMgr.unRegister(263170, this);
        mAlarmMgr.unRegister(327937, this);
        mAlarmMgr.unRegister(327938, this);
        mAlarmMgr.unRegister(327939, this);
        mAlarmMgr.unRegister(327941, this);
        mAlarmMgr.unRegister(327940, this);
        mAlarmMgr.unRegister(327942, this);
        mAlarmMgr.unRegister(327943, this);
        mAlarmMgr.unRegister(327944, this);
    }

    private void handleFormatSDCard() {
        Context context = getContext();
        if (context == null) return;
        // EMMC gets the eMMC-specific confirm text; any other type gets the SD card text.
        String msg = type == DeviceStorageType.EMMC ? getStrings(R.string.storage_con_dev_sdcard_format_confirm_emmc) :
                getStrings(R.string.storage_con_dev_sdcard_format_confirm);
        // The callback returns null to satisfy its function return type; only the confirm button
        // triggers storageFormat.
        XPopupCommonUtils.showConfirm(context, "", msg, context.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm),
                context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                    storageFormat();
                    return null;
                });
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void tabFragmentAppear(boolean isAppear) {

    }

    @Override
    public String getTitle() {
        return getStrings(R.string.device_setting_storage_manage);
    }

    /**
     * SD卡格式化
     */
    private void storageFormat() {
        // onPreExecute runs on the UI thread before the request, so the dialog is visible while
        // formatDeviceSDCard runs in the background and returns its faultNo.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return mDevMgr.formatDeviceSDCard(mDevice, type).faultNo;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mIsFormatSuccess = false;
                showStorageFormatDialog();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // The Integer is unboxed here; 0 marks the device as formatting and starts the
                // progress timer, and codes other than the one below go to formatFailure.
                if (result == 0) {
                    mRemoteResStatic.isSDcardFormating = true;
                    startFormatTimer();
                } else if (result == 1996488805) {
                    // 设备正在初始化
                    dismissStorageDialog();
                    VToast.makeLong(R.string.device_initializing_please_wait);
                } else {
                    formatFailure();
                    VToast.makeLong(R.string.storage_msg_dev_sdcard_format_fail);
                }
            }
        });
    }

    /**
     * 格式化进度框
     */
    private void showStorageFormatDialog() {
        // Sized from screen width: on a 1080 px wide screen the dialog is 756 by 324 px.
        mStorageFormatDialog = new FileOperateProgressDialog(activity, false, true);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        mStorageFormatDialog.setViewLayoutParams((int) (screenWidth * 0.7), (int) (screenWidth * 0.3));
        mStorageFormatDialog.setCloseVisible(false);
        // The title starts at 0 percent; updateStorageFormatDialog replaces it on each tick.
        mStorageFormatDialog.setProgressTitle(MessageFormat.format(getStrings(R.string.operate_file_percent), 0));
        mStorageFormatDialog.setProgressDes(R.string.dialog_operate_storage_format_long_time);
        mStorageFormatDialog.show();
    }

    private void dismissStorageDialog() {
        // The field is cleared only when the dialog was showing, so a created but hidden dialog
        // stays referenced.
        if (null != mStorageFormatDialog && mStorageFormatDialog.isShowing()) {
            mStorageFormatDialog.dismiss();
            mStorageFormatDialog = null;
        }
    }

    /**
     * 启动格式化进度定时器
     */
    private void startFormatTimer() {
        // A new timer per format; the delay of 0 makes the first tick immediate, and the period is
        // one hundredth of the duration so 100 ticks span it, e.g. 70000 ms gives 700 ms and
        // 140000 ms gives 1400 ms.
        mStorageFormatTimer = new VTimer("storage_format_timer");
        mStorageFormatTimer.schedule(new StorageFormatTimerTask(this), 0, STORAGE_FORMAT_PROGRESS_DURATION / 100);
    }

    /**
     * 关闭格式化进度定时器
     */
    private void stopFormatTimer() {
        if (null != mStorageFormatTimer) {
            // Resetting the counter here means every path that ends a format leaves the next one
            // starting at 0.
            mStorageFormatTimer.cancel();
            mFormatProgress = 0;
            mStorageFormatTimer = null;
        }
    }

    /**
     * 更新格式化进度
     */
    private void updateStorageFormatDialog(final int progress) {
        // Ticks arriving after the dialog was dismissed do nothing.
        if (null == mStorageFormatDialog) {
            return;
        }
        // The same percentage is passed as bar value and as formatted title text.
        mStorageFormatDialog.setProgress(progress, MessageFormat.format(getStrings(R.string.operate_file_percent), progress));
    }

    /**
     * Stopping the timer first keeps a late tick from calling formatFailure after success. If the
     * dialog is still showing it shrinks to its content, hides the bar and shows the success text,
     * and when its timeout of 3 ends it tells the device service the device is disconnected.
     */
    private void formatSuccess() {
        stopFormatTimer();
        if (null != mStorageFormatDialog && mStorageFormatDialog.isShowing()) {
            mStorageFormatDialog.setViewLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mStorageFormatDialog.setProgressTitleVisible(false);
            mStorageFormatDialog.setProgressVisible(false);
            mStorageFormatDialog.setProgressDes(R.string.storage_msg_dev_sdcard_format_and_reset_ok_emmc);
            mStorageFormatDialog.setDismissTimeOut(3);
            mStorageFormatDialog.dismissTimeOut(o -> {
                mStorageFormatDialog = null;
                mDevMgr.deviceDisconnected(mDevice);
                return null;
            });
        }
    }

    private void formatFailure() {
        // Clearing the flag re-enables the format button before the failure tip is shown.
        mRemoteResStatic.isSDcardFormating = false;
        stopFormatTimer();
        if (null != mStorageFormatDialog) {
            dismissStorageDialog();
        }
        Context context = getContext();
        if (context != null) {
            XPopupUtils.showFormatFailureTip(context, false);
        }
    }

    /**
     * 格式化失败弹框
     */
    public void createFormatFailureTipDlg() {
        // On confirm, starts an internet connection task; a waiting dialog covers it, and a
        // successful connection opens WebActivity with the storage diagnosis page, while a failed
        // one shows a network toast.
        if (null != mStorageFormatDialog) {
            dismissStorageDialog();
        }
        Context context = getContext();
        if (context == null) return;
        XPopupCommonUtils.showConfirm(context, "", context.getString(R.string.format_fail_tips),
                context.getString(R.string.go_to), context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                    AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                        private WaitingDialog generalDialog;

                        @Override
                        public boolean onPreConn(boolean isOk, boolean isDoing) {
                            generalDialog = WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.hard_loading));
                            generalDialog.show();
                            return false;
                        }

                        @Override
                        public boolean onConnecting() {
                            return false;
                        }

                        @Override
                        public void onConnectResult(boolean isOk, boolean isTimeOut) {
                            // The waiting dialog is dismissed before the activity check, so it is
                            // closed even if the fragment has detached.
                            generalDialog.dismiss();
                            Activity activity = getActivity();
                            if (activity == null) return;
                            if (!isOk) {
                                VToast.makeShort(R.string.svr_network_err);
                                return;
                            }
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing WebActivity in the task,
                            // clearing activities above it, instead of stacking another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("web_url", getString(R.string.storage_exception_diagnosis_url));
                            intent.putExtra("title", getString(R.string.storage_exception_diagnosis));
                            startActivity(intent);
                        }

                        @Override
                        public void onException(int exceptionId) {

                        }
                    });
                    return null;
                });

    }


    @Override
    public void setParameters(Object param) {
        // Any other parameter type is ignored, leaving the device and service fields null.
        if (param instanceof Device) {
            mDevice = (Device) param;
            mDevMgr = AppLib.getInstance().devMgr;
            mAlarmMgr = AppLib.getInstance().alarmMgr;
            mRemoteResStatic = mDevice.resStatis;
        }
    }

    @Override
    public boolean msgArrival(int globalMsgID, Object obj) {
        VLog.v(TAG, "msgArrival;globalMsgID" + globalMsgID);
        switch (globalMsgID) {
            case 263171:
                // The flag is set before posting, so a timer tick reaching 100 in between already
                // counts the format as successful; the shared DeviceSettingViewModel is told as
                // well.
                mIsFormatSuccess = true;
                if (getActivity() != null) {
                    DeviceSettingViewModel viewModel = ViewModelUtils.getViewModel(getActivity(), DeviceSettingViewModel.class);
                    if (viewModel != null) {
                        viewModel.setFormatSuccess(true);
                    }
                }
                // post moves formatSuccess onto the UI thread, since it touches the dialog.
                post(() -> formatSuccess());
                break;
            case 263170:
                post(() -> formatFailure());

                break;
            default:
                break;
        }
        // Returns false for every id, including handled ones.
        return false;
    }

    /**
     * Needs mDevice set. Timeouts are seconds: EMMC uses formatTimeout and TF extFormatTimeout,
     * e.g. 90 becomes 90000 ms and a 900 ms tick; a zero or negative timeout keeps the current
     * duration.
     */
    public void setStorageType(DeviceStorageType type) {
        this.type = type;
        if (type == DeviceStorageType.EMMC) {
            int formatTimeout = mDevice.resStatis.formatTimeout;
            if (formatTimeout > 0) {
                STORAGE_FORMAT_PROGRESS_DURATION = formatTimeout * 1000;
                return;
            }
        }
        if (type == DeviceStorageType.TF) {
            int extFormatTimeout = mDevice.resStatis.extFormatTimeout;
            if (extFormatTimeout > 0) {
                STORAGE_FORMAT_PROGRESS_DURATION = extFormatTimeout * 1000;
            }
        }
    }

    /**
     * 在这里实现格式化进度定时器
     */
    private static final class StorageFormatTimerTask extends WeakTimerTask<DeviceStorageHeadFragment> {

        /**
         * The base class supplies the fragment to weakRun; the task holds no other field.
         */
        StorageFormatTimerTask(DeviceStorageHeadFragment frag) {
            super(frag);
        }

        @Override
        protected void weakRun(final DeviceStorageHeadFragment frag) {
            get().post(() -> {
                // The value is read before incrementing: ticks showing 0 to 99 update the dialog,
                // and the tick that sees 100 ends the format, with formatSuccess or formatFailure
                // stopping the timer and resetting the counter.
                int progress = frag.mFormatProgress;
                frag.mFormatProgress = progress + 1;
                if (progress >= 100) {
                    if (frag.mIsFormatSuccess) {
                        frag.formatSuccess();
                    } else {
                        frag.formatFailure();
                    }
                } else {
                    frag.updateStorageFormatDialog(progress);
                }
            });
        }
    }
}
