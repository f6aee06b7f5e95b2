/*
 * Shows a connected device's SD-card storage usage and lets the user format the card, tracking
 * format progress with a timed dialog. setParameters supplies the Device and the SDK managers;
 * onActivityCreated then loads the statistics and, only when a manager was set, registers for
 * device and alarm messages that onDestroy unregisters. loadStorageData fetches the statistics in
 * a background task, then fills the capacity text, the date-sorted line chart and the error panel
 * on the main thread. Formatting runs as a confirm dialog, then a background format request, then
 * a 100-step timer that advances the progress dialog until the shared mIsFormatSuccess flag, set
 * by the success message, decides the outcome.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.devmgr.DevVerConst;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.file.FileUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.viewmodel.DeviceSettingViewModel;
import com.bririrex.app.ui.widget.LineChartView;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

public class DeviceStorageFragment extends AbsTabFragment implements IMsgObserver{
    private static final String TAG               = "DeviceStorageFragment";
    private Device             mDevice;
    private DeviceService      mDevMgr;
    private AlarmService       mAlarmMgr;
    private RemoteResStatis    mRemoteResStatic;
    /**
     * Total length of the simulated format progress, split into 100 timer ticks by
     * startFormatTimer; it stays 70000 unless initData raises it for one device model.
     */
    private int                STORAGE_FORMAT_PROGRESS_DURATION = 70000;
    private VTimer             mStorageFormatTimer;
    /**
     * Tick counter for the format timer: values 0 to 99 are shown as a percent, and 100 or more
     * ends the run; it is reset to 0 only when stopFormatTimer cancels a live timer.
     */
    private int                mFormatProgress;
    /**
     * Written by the success message and read by the timer task at its last tick; storageFormat
     * clears it before each new request.
     */
    private boolean            mIsFormatSuccess;
    /**
     * Chart entries built in the background task and sorted by date before they are handed to the
     * line chart.
     */
    private List<RemoteResStatis.ShowCameraInfo> mPieChartInfoList;

    private FrameLayout flStorage;
    private LinearLayout llSdcardError;
    private ImageView ivSdError;
    private TextView tvTotalStorage;
    private TextView tvTotalStorageUnit;
    private TextView tvStorageFormat;
    private ViewPager2 viewPager;
    private LinearLayout llVpContainer;
    private LineChartView mLineChartView;
    private FileOperateProgressDialog mStorageFormatDialog;
    private TextView frequencyTitleTv;
    private LinearLayout llFrequencyContainer;
    private TextView tvSdErrorDes;
    private TextView formatTvTips;
    private WaitingDialog waitingDialog;

    public DeviceStorageFragment() {

    }

    //*************************************对外方法********************************************************//
    @Override
    public void setParameters(Object obj) {
        // Anything other than a Device is ignored, leaving mDevMgr null, so onActivityCreated
        // skips registering listeners and onDestroy skips unregistering.
        if(obj instanceof Device) {
            mDevice = (Device)obj;
            mDevMgr = AppLib.getInstance().devMgr;
            mAlarmMgr = AppLib.getInstance().alarmMgr;
            mRemoteResStatic = mDevice.resStatis;
        }
    }
    @Override
    public void tabFragmentAppear(boolean isAppear) {
    }
    @Override
    public String getTitle() {
        return getStrings(R.string.device_setting_storage_manage);
    }

    @Override
    public boolean msgArrival(int globalMsgID, Object param) {
        VLog.v(TAG, "msgArrival;globalMsgID" + globalMsgID);
        // Success sets the shared flag before posting, so a later timer tick also sees it. Failure
        // shows the failure tip and reloads. Every other registered ID, which means the alarm IDs,
        // just reloads the storage view through post.
        switch (globalMsgID) {
            case 263171:
                mIsFormatSuccess = true;
                 if(getActivity()!=null){
                     DeviceSettingViewModel viewModel = ViewModelUtils.getViewModel(getActivity(), DeviceSettingViewModel.class);
                     if(viewModel != null){
                         viewModel.setFormatSuccess(true);
                     }
                 }
                 post(this::formatSuccess);
            break;
            case 263170:
                if(getActivity()!=null){
                    DeviceSettingViewModel viewModel = ViewModelUtils.getViewModel(getActivity(), DeviceSettingViewModel.class);
                    if(viewModel != null){
                        viewModel.setFormatFailed(true);
                    }
                }
                post(()-> {
                    formatFailure();
                    loadStorageData();
                });
                break;
            default:
                post(this::loadStorageData);
            break;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData may call finish() for a missing or disconnected device, but listeners are still
        // registered afterwards whenever mDevMgr is set.
        initData();
        if (mDevMgr != null) {
            initListener();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View sView = inflater.inflate(R.layout.fragment_device_storage, container, false);
            llSdcardError = sView.findViewById(R.id.ll_sdcard_error);
            ivSdError = sView.findViewById(R.id.iv_sd_error);
            tvSdErrorDes = sView.findViewById(R.id.tv_sd_error_des);

            flStorage = sView.findViewById(R.id.fl_storage);
            llVpContainer = sView.findViewById(R.id.ll_vp_container);
            llFrequencyContainer = sView.findViewById(R.id.ll_frequency_container);

            tvTotalStorage = sView.findViewById(R.id.tv_total_storage);
            tvTotalStorageUnit = sView.findViewById(R.id.tv_unit);

            tvStorageFormat = sView.findViewById(R.id.tv_storage_format);
            mLineChartView = sView.findViewById(R.id.line_chart_view);
            frequencyTitleTv = sView.findViewById(R.id.tv_frequency);
            viewPager = sView.findViewById(R.id.viewpager_device_storage);
            formatTvTips = sView.findViewById(R.id.tv_format_tips);

            TypefaceMgr.getInstance(getContext(), TypefaceMgr.ANTON_REGULAR).initView(tvTotalStorage);
        return sView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevMgr == null) {
            return;
        }
        // Mirrors the ID list in initListener; both lists must change together or a message keeps
        // arriving after destroy.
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

    @Override
    public void onPause() {
        // Closing the dialog and cancelling the timer here means the timer can no longer end a
        // running format with success or failure for this screen.
        super.onPause();
        dismissStorageDialog();
        stopFormatTimer();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    //******************************************内部方法**************************************************//
    /**
     * 初始化数据
     */
    private void initData() {
        if (mDevice == null || !mDevice.isConnected) {
            VLog.v(TAG, "device is null or disconnected");
            finish();
            return;
        }
        //加载数据
        loadStorageData();
        //判断格式化时间
        if (VerConstant.modeMatchMethod(mDevice).equals("BelteTix Mini5")) {
            if (VerConstant.isHiLinkDevice(mDevice)) {
                STORAGE_FORMAT_PROGRESS_DURATION = 300000;
            } else {
                STORAGE_FORMAT_PROGRESS_DURATION = 140000;
            }
            if (mDevice.resStatis.formatTimeout > 0) {
                STORAGE_FORMAT_PROGRESS_DURATION = mDevice.resStatis.formatTimeout;
            }
        }
    }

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

        // If a format is already running, the click only shows a toast; while resources are
        // updating, the user is asked to retry later; otherwise the resource update is stopped
        // before the confirm dialog opens.
        tvStorageFormat.setOnClickListener(view -> {
            if (mRemoteResStatic.isSDcardFormating) {
                VToast.makeLong(R.string.dialog_operate_storage_format);
            } else {
                if (ResourceUpdateMgr.getInstance().isUpdatingResource()) {
                    VToast.makeLong(R.string.tf_card_format_later);
                } else {
                    ResourceUpdateMgr.getInstance().stopUpdating();
                    handleFormatSDCard();
                }
            }
        });
    }

    /**
     * 格式化SD卡提示
     */
    private void handleFormatSDCard() {
        Context context = getContext();
        if(context==null){
            return;
        }
        String msg;
        if (mDevice.isSupportEmmc()) {
            msg = getStrings(R.string.storage_con_dev_sdcard_format_confirm_emmc);
        } else {
            msg = getStrings(R.string.storage_con_dev_sdcard_format_confirm);
        }
        // storageFormat runs only when the user confirms; the callback returns null because its
        // function type expects a return value.
        XPopupCommonUtils.showConfirm(context, "" ,msg , context.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm), context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), ()->{
            storageFormat();
            return null;
        });
    }

    /***
     * 加载数据
     */
    private void loadStorageData() {
        // A new waiting dialog is created on each load, and the final local keeps this call's
        // instance, so onPostExecute dismisses its own dialog even if a later load replaces the
        // field.
        waitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string.comm_waiting));
        waitingDialog.show();
        final WaitingDialog dialog = waitingDialog;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                // Runs off the main thread and replaces mRemoteResStatic, which the click handler
                // and the view update methods read afterwards.
                mRemoteResStatic = mDevMgr.getRemoteStorageStatis(mDevice);

                // When isUpdateFormatSDCard is false, event counts and file sizes are fetched
                // first and new-style statistics are built from them, with the list emptied on a
                // bad card status; otherwise the list is built from the live playback list.
                if (!DevVerConst.isUpdateFormatSDCard(mDevice)) {
                    mDevMgr.getDeviceEventNum(mDevice);
                    mDevMgr.getDevieStorageFileSize(mDevice);
                    mRemoteResStatic.isUseNewStatis = true;
                    mPieChartInfoList = mRemoteResStatic.getNewShowInfoList(mDevice);
                    //卡状态异常，就清空
                    if (!mDevice.isSdcardStatsOK()) {
                        mPieChartInfoList.clear();
                    }
                } else {
                    mPieChartInfoList = mRemoteResStatic.getNewShowInfoList(mDevice, AppLib.getInstance().liveMgr.getDevPlaybackList(mDevice));
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                super.onPostExecute(param);
                dialog.dismiss();
                // The dialog is dismissed before the visibility check so it never lingers, while
                // the views are filled only for a visible fragment.
                if(!isVisible()){
                    return;
                }

                // The capacity is split into a number text and a unit text, shown in two separate
                // views.
                Pair<String, String> fileSizePair = FileUtils.getFileSizePair(mRemoteResStatic.sdCapacity);
                tvTotalStorage.setText(fileSizePair.getFirst());
                tvTotalStorageUnit.setText(fileSizePair.getSecond());

                String max = getSize(mRemoteResStatic.sdCapacity);
                String imageSize = getSize(mRemoteResStatic.getImageSize());
                String videoSize = getSize(mRemoteResStatic.getVideoSize(mDevice));
                VLog.v(TAG, "max = " + max + ", imageSize = " + imageSize + ", videoSize = " + videoSize);

                //对象从小到大排序
                Collections.sort(mPieChartInfoList, (o1, o2) -> {
                    long time1 = getTimeFromDataStr(o1.dateStr);
                    long time2 = getTimeFromDataStr(o2.dateStr);
                    return time1 > time2 ? 1 : time1 < time2 ? -1 : 0;
                });

                mLineChartView.setShowInfos(mPieChartInfoList);
                updateViewShow();
                updateAlarm();
            }
        });
    }

    private String getSize(long size) {
        return Formatter.formatFileSize(getActivity(),size);
    }
    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds; on a ParseException the preset new Date()
     * is kept, so the current time is returned.
     */
    private long getTimeFromDataStr(String time) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**开始格式化*/
    private void storageFormat() {
        // onPreExecute and onPostExecute run on the main thread, so the dialog and the timer are
        // handled there while the format request runs in the background.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared before the request so that a success left over from an earlier run
                // cannot end this one as a success.
                mIsFormatSuccess = false;
                showStorageFormatDialog();
            }

            @Override
            protected Integer doInBackground(Object... params) {
                return mDevMgr.formatDeviceSDCard(mDevice).faultNo;
            }

            @Override
            protected void onPostExecute(Integer resultType) {
                super.onPostExecute(resultType);
                // A fault number of 0 only means the request was accepted: the card is marked as
                // formatting and the timer paces the progress until the outcome is known.
                if (resultType == 0) {
                    mRemoteResStatic.isSDcardFormating = true;
                    startFormatTimer();
                } else {
                    if(getActivity()!=null){
                        DeviceSettingViewModel viewModel = ViewModelUtils.getViewModel(getActivity(), DeviceSettingViewModel.class);
                        if(viewModel != null){
                            viewModel.setFormatFailed(true);
                        }
                    }
                    // This code gives only the initializing toast and closes the dialog. The failure
                    // popup is not shown.
                    if (resultType == 1996488805) {
                        VToast.makeLong(R.string.device_initializing_please_wait);
                        dismissStorageDialog();
                    } else {
                        formatFailure();
                        VToast.makeLong(R.string.storage_msg_dev_sdcard_format_fail);
                    }
                }
            }
        });
    }

    private void showStorageFormatDialog() {
        // A new dialog replaces the field on each format; dismissStorageDialog and the success
        // callback are what clear it.
        mStorageFormatDialog = new FileOperateProgressDialog(activity, false, true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Both sides come from the screen width: a width of 1080 px gives 756 by 324, and a HiLink
        // device gets 1.5 times the height, so 486.
        int width = (int) (dm.widthPixels * 0.7);
        int height = (int) (dm.widthPixels * 0.3);
        mStorageFormatDialog.setProgressDes(R.string.dialog_operate_storage_format_long_time);
        if (VerConstant.isHiLinkDevice(mDevice)) {
            height = (int) (height * 1.5);
        }
        mStorageFormatDialog.setViewLayoutParams(width, height);
        mStorageFormatDialog.setCloseVisible(false);
        mStorageFormatDialog.setProgressTitle(MessageFormat.format(getStrings(R.string.operate_file_percent), 0));
        mStorageFormatDialog.show();
    }
    private void dismissStorageDialog() {
        // The field is nulled only when a showing dialog is dismissed; a dialog that was created
        // but is not showing stays referenced.
        if (mStorageFormatDialog != null && mStorageFormatDialog.isShowing()) {
            mStorageFormatDialog.dismiss();
            mStorageFormatDialog = null;
        }
    }
    /**
     * Reached from the failure message, from a rejected request, or from the timer ending without
     * success; clearing the formatting flag lets the format button work again.
     */
    private void formatFailure() {
        mRemoteResStatic.isSDcardFormating = false;
        stopFormatTimer();
        if(mStorageFormatDialog!=null){
            dismissStorageDialog();
        }

        Context context = getContext();
        if(context!=null){
            XPopupUtils.showFormatFailureTip(context,false);
        }
    }

    private void formatSuccess() {
        stopFormatTimer();
        // Only a showing progress dialog is switched to the final message and set to close itself;
        // its close callback clears the field and reports the device as disconnected.
        if(mStorageFormatDialog!=null && mStorageFormatDialog.isShowing()){
            mStorageFormatDialog.setViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mStorageFormatDialog.setProgressTitleVisible(false);
            mStorageFormatDialog.setProgressVisible(false);
            mStorageFormatDialog.setProgressDes(R.string.storage_msg_dev_sdcard_format_and_reset_ok_emmc);
            mStorageFormatDialog.setDismissTimeOut(3);
            mStorageFormatDialog.dismissTimeOut(result -> {
                mStorageFormatDialog = null;
                mDevMgr.deviceDisconnected(mDevice);
                return null;
            });

        }
    }

    private void startFormatTimer() {
        mStorageFormatTimer = new VTimer("storage_format_timer");
        // 100 ticks span the whole duration: 70000 / 100 gives a period of 700, and the first tick
        // has no delay.
        int period = STORAGE_FORMAT_PROGRESS_DURATION / 100;
        mStorageFormatTimer.schedule(new StorageFormatTimerTask(DeviceStorageFragment.this), 0, period);
    }

    private void stopFormatTimer() {
        if (mStorageFormatTimer != null) {
            mStorageFormatTimer.cancel();
            mStorageFormatTimer = null;
            mFormatProgress = 0;
        }
    }
    private static final class StorageFormatTimerTask extends WeakTimerTask<DeviceStorageFragment> {

        StorageFormatTimerTask(DeviceStorageFragment host) {
            super(host);
        }

        @Override
        protected void weakRun(DeviceStorageFragment host) {
             // Reads the counter, then increments it: ticks 0 to 99 show that percent, and the
             // 101st tick sees 100 and ends with success or failure by the shared flag, both of
             // which stop the timer and reset the counter.
             getT().post(()->{
                 int timerProgress = host.mFormatProgress;
                 host.mFormatProgress = timerProgress + 1;
                 if (timerProgress >= 100) {
                     if (host.mIsFormatSuccess) {
                         host.formatSuccess();
                     } else {
                         host.formatFailure();
                     }
                     return;
                 }
                 host.updateStorageFormatDialog(timerProgress);
             });
            }
    }
    private void updateStorageFormatDialog(int percent) {
        if (mStorageFormatDialog != null) {
            // Does nothing once the dialog field has been cleared, so late ticks after a dismiss
            // are harmless.
            mStorageFormatDialog.setProgress(percent, MessageFormat.format(getStrings(R.string.operate_file_percent), percent));
        }
    }
    private void updateAlarm() {
        boolean showSdError = false;
        // The warning state counts only when the statistics are valid and isUpdateFormatSDCard
        // holds, while any SD alarm in the alarm map shows the error panel on its own.
        boolean show = mRemoteResStatic.isDataValid() && mRemoteResStatic.isArriveWarn();

        if ((show && DevVerConst.isUpdateFormatSDCard(mDevice)) || isContainSDAlarmException()) {
            showSdError = true;
        }

        // The error panel and the storage frame are shown one at a time, never both.
        ViewUtils.fillVisibleOrGone(showSdError, llSdcardError);
        ViewUtils.fillVisibleOrGone(!showSdError, flStorage);

        //若没有插卡，显示相API提示
        boolean isSdcardUnPlugin = mDevice.isExtEmmc() && mDevice.isSdcardUnPlugin();

        ivSdError.setImageResource(isSdcardUnPlugin ? R.drawable.pic_storage_manager_sdcard_un_plugin :
                R.drawable.pic_storage_manager_sdcard_error);
        tvSdErrorDes.setText(isSdcardUnPlugin ? R.string.tf_error_tips_emmc_un_plugin : R.string.tf_error_tips);
    }
    private void updateViewShow() {
        // After a load, the format button, the frequency chart and the tips are always shown, and
        // the view pager is always hidden.
        if (mRemoteResStatic == null) {
            return;
        }
        ViewUtils.fillVisibleOrGone(true, tvStorageFormat);

        ViewUtils.fillVisibleOrGone(false, llVpContainer, viewPager);
        ViewUtils.fillVisibleOrGone(true, llFrequencyContainer, frequencyTitleTv, mLineChartView, formatTvTips);
    }
    private boolean isContainSDAlarmException() {
        boolean isContainSdError = false;
        // Scans and logs every key without stopping early; only the six IDs 327937 to 327942
        // count, so 327943 and 327944 trigger a reload through msgArrival but never the error
        // panel.
        Set<Integer> alarmIdSet = mAlarmMgr.alarmMap.keySet();
        for (Integer alarmId : alarmIdSet) {
            VLog.v(TAG, "isContainSDAlarmException alarmId = " + alarmId);
            switch (alarmId) {
                case 327937:
                case 327938:
                case 327939:
                case 327940:
                case 327941:
                case 327942:
                    isContainSdError = true;
                    break;
            }
        }
        VLog.v(TAG, "isContainSDAlarmException rst = " + isContainSdError);
        return isContainSdError;
    }
}
