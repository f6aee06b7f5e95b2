/*
 * Shows a camera's memory card status: total size, picture and video share of the card, used-size
 * history, card health and any alarms, with a way to format the card. initData takes the device
 * and seeds remoteStatis and pieInfos from cached data. onCreateView binds the views and registers
 * for device and alarm events. refreshStorage then queries the device in the background on every
 * resume and every event, and redraws the whole screen from the result. Formatting goes through a
 * confirmation dialog, a background command and a wait dialog. A timer advances the wait dialog
 * through uiHandler until a later refresh finds the card no longer formatting.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.service.EventManager;
import com.bririrex.app.sdk.bz.device.DeviceFeatures;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.model.CameraStorage;
import com.bririrex.app.sdk.bz.device.model.SdcardStatus;
import com.bririrex.app.sdk.bz.device.model.SdcardStatus.StorageItem;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ArcProgressView;
import com.bririrex.app.ui.widget.CircleChartView;
import com.bririrex.app.ui.widget.LineChartView;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.FormatWaitDialog;
import com.bririrex.vcameraclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class SettingDeviceStorageNewFrament extends AbsFragment implements IMsgObserver{
    private DeviceManager deviceManager;
    private EventManager alarmManager;
    private CameraDevice device;
    private CameraStorage deviceSettings;
    private SdcardStatus remoteStatis;
    /**
     * Storage items for the charts. Smart cards read the first one or two as current and last use.
     * Other cards draw them on the line chart after sorting them by date.
     */
    private List<StorageItem> pieInfos;

    private FormatWaitDialog formatWaitDialog;
    private ConfirmDialog formatDialog;

    private TextView sumSizeText;
    private TextView formatButton;
    private TextView warnInfoText;
    private CircleChartView usedCircleChart;
    private LineChartView usedLineChart;
    private TextView currentUsedSize;
    private TextView lastUsedSize;
    private LinearLayout lastCurUsedLayout;
    private RelativeLayout newDetailLayout;
    private ArcProgressView healthProgress;
    private TextView needUpdateTip;//卡使用寿命不足
    private ImageView sdcardTypeIcon;

    private View waitProgressView;

    /**
     * Makes the "query failed" toast show only for the first refresh that returns invalid data,
     * not on every later event.
     */
    private boolean firstQuery = true;
    /**
     * Last score computed in updateSmartCardInfo, in the range 0 to 100 when the counters are
     * consistent.
     */
    private int healthScore;

    private CountdownTimer formatAnimTimer;
    private CountdownTimer formatWaitTimer;
    private boolean hasWarning;
    private boolean hasError;
    private TextView spareLifetimeData;
    private TextView lifetimeUsedData;
    private TextView spareBackupBlockData;
    private TextView backupBlockUsedData;
    /**
     * Runs on the thread the handler was created with, so timer ticks from startFormatTimer reach
     * formatWaitDialog through what 2. Released in onDestroy.
     */
    private WeakHandler<SettingDeviceStorageNewFrament> uiHandler=new WeakHandler<SettingDeviceStorageNewFrament>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    healthProgress.setProgress(animProgress);
                    if(animProgress == healthScore){
                        animProgress = 0;
                        cancelAnimTimer();
                    }
                    break;
                case 2:
                    // One tick per message. The count goes back to 0 only in dismissFormatWait, so
                    // a reused wait dialog starts again from zero.
                    formatTicks += 1;
                    formatWaitDialog.updateProgress(formatTicks);
                    break;

                default:
                    break;
            }
        }

    };
    private int animProgress = 0;
    /**
     * Count of 400 ms format timer ticks sent to the wait dialog as its progress.
     */
    private int formatTicks = 0;

    private String logTag = SettingDeviceStorageNewFrament.class.getSimpleName();

    @Override
    public void initData(Object data) {
        // data must be a CameraDevice. The cast fails for any other type, and a null device makes
        // the following field reads fail.
        device = (CameraDevice) data;
        deviceManager = SdkManager.getInstance().deviceManager;
        deviceSettings = device.settings;
        remoteStatis = device.storageStatis;

        // Gives the charts something to draw from cached storage info before the first background
        // refresh finishes.
        pieInfos = remoteStatis.buildPieInfos(SdkManager.getInstance().storageManager.getStorageInfo(device));
        alarmManager = SdkManager.getInstance().alarmManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = null;
        // A missing or disconnected device gets only the placeholder layout. No views are bound
        // and no events are registered, so waitProgressView stays null and onResume skips the
        // refresh.
        if(device == null || !device.isConnected){
            rootView = inflater.inflate(R.layout.dev_unconnect_layout, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return rootView;
        }

        rootView = inflater.inflate(R.layout.setting_fragment_device_new_storage_layout, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sumSizeText = (TextView) rootView.findViewById(R.id.storage_sum_size);
        formatButton = (TextView) rootView.findViewById(R.id.format_sdcard_btn);
        warnInfoText = (TextView) rootView.findViewById(R.id.sdcard_warn_info);
        usedCircleChart = (CircleChartView) rootView.findViewById(R.id.stroage_size_used_detail);
        lastCurUsedLayout = (LinearLayout) rootView.findViewById(R.id.storage_last_cur_used);
        currentUsedSize = (TextView) rootView.findViewById(R.id.storage_current_used_size);
        lastUsedSize = (TextView) rootView.findViewById(R.id.storage_last_used_size);
        usedLineChart = (LineChartView) rootView.findViewById(R.id.old_sdcard_size_used_chart);
        // Custom builds draw the line chart in a different color.
        if(SdkConfig.isCustomBuild()){
            usedLineChart.setPaintColor(R.color.blue_007bcd);
        }
        newDetailLayout = (RelativeLayout) rootView.findViewById(R.id.new_sdcard_detail_layout);
        healthProgress = (ArcProgressView)rootView.findViewById(R.id.sdcard_used_progerss_show);
        needUpdateTip = (TextView) rootView.findViewById(R.id.card_need_update_tip);
        spareLifetimeData = (TextView)rootView.findViewById(R.id.spare_lifetime_data);
        lifetimeUsedData = (TextView)rootView.findViewById(R.id.lifetime_used_data);
        spareBackupBlockData = (TextView)rootView.findViewById(R.id.spare_backup_block_data);
        backupBlockUsedData = (TextView)rootView.findViewById(R.id.backup_block_used_data);
        sdcardTypeIcon = (ImageView) rootView.findViewById(R.id.sdcard_type_icon);

        waitProgressView = rootView.findViewById(com.bririrex.beltetix.app.sdk.R.id.wait_progress);
        registerEvents();
        bindFormatButton();
        return rootView;
    }

    private void registerEvents() {
        // Every registered ID, from either manager, ends up in msgArrival, which only triggers a
        // full refresh. The eight alarm IDs are the keys that updateWarnings reads back from
        // alarmManager.alarms.
        deviceManager.register(263171, this);
        deviceManager.register(263170, this);
        alarmManager.register(327937, this);
        alarmManager.register(327938, this);
        alarmManager.register(327939, this);
        alarmManager.register(327941, this);
        alarmManager.register(327940, this);
        alarmManager.register(327942, this);
        alarmManager.register(327943, this);
        alarmManager.register(327944, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The waitProgressView check stands for "views were bound", which happens only for a
        // connected device in onCreateView.
        if(device != null && device.isConnected && waitProgressView != null){
            refreshStorage();
        }
    }

    /**
     * The background step queries new values, and onPostExecute stores them in remoteStatis and
     * pieInfos and then redraws everything from them. This runs on every resume and on every
     * event, so several refreshes can overlap.
     */
    private void refreshStorage() {
        TaskUtils.execute(new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object... voids) {
                // Connection is checked again on the worker thread because it may have dropped
                // since the refresh was queued. A null result keeps the previous remoteStatis and
                // pieInfos.
                if(device.isConnected){
                    SdcardStatus statis = deviceManager.queryStorageStatis(device);
                    List<StorageItem> infos;
                    // Without local statistics, health and usage are queried separately and the
                    // pie items come from statis itself. With local statistics they are rebuilt
                    // from the phone-side storage info instead.
                    if(!DeviceFeatures.usesLocalStatis(device)){
                        deviceManager.querySdcardHealth(device);
                        deviceManager.querySdcardUsage(device);
                        statis.detailQueried=true;
                        infos=statis.getPieInfos();
                    }else {
                        infos=statis.buildPieInfos(SdkManager.getInstance().storageManager.getStorageInfo(device));
                    }
                    Logger.debug(logTag, "pieInfos:"+infos+"pieInfos.size():"+infos.size());
                    return new Object[]{statis, infos};
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Results are stored even when the fragment is hidden, so a later resume starts
                // from fresh data.
                if(result != null){
                    remoteStatis = (SdcardStatus) ((Object[]) result)[0];
                    pieInfos = (List<StorageItem>) ((Object[]) result)[1];
                }
                // Hidden fragments stop here so the views aren't touched. The spinner also stays
                // as it was.
                if(!isVisible()){
                    return;
                }

                waitProgressView.setVisibility(View.GONE);
                Logger.debug(logTag, "remoteStatis.isDataValid():"+remoteStatis.isDataValid());
                if(firstQuery){
                    firstQuery = false;
                    if(!remoteStatis.isDataValid()){
                        ToastUtils.showShort(R.string.query_fail);
                    }
                }
                String sumSize = FileUtils.formatSize(remoteStatis.totalSize);
                sumSizeText.setText(sumSize);

                boolean isSmartCard = remoteStatis.isSmartCard;
                Logger.debug(logTag, "remoteStatis.isSmartCard:"+remoteStatis.isSmartCard);
                // Smart cards show the health arc and the current/last sizes. Other cards show the
                // date line chart.
                if(isSmartCard){
                    newDetailLayout.setVisibility(View.VISIBLE);
                    usedLineChart.setVisibility(View.GONE);
                    sdcardTypeIcon.setImageResource(R.drawable.sdcard_smart_type);
                    lastCurUsedLayout.setVisibility(View.VISIBLE);
                    updateSmartCardInfo();
                } else {
                    newDetailLayout.setVisibility(View.GONE);
                    usedLineChart.setVisibility(View.VISIBLE);
                    lastCurUsedLayout.setVisibility(View.GONE);
                    updateUsageChart();
                    sdcardTypeIcon.setImageResource(R.drawable.sdcard_normal_type);

                    // Sorted ascending by parsed date, oldest first, before the line chart gets
                    // the list. Equal dates compare as 0 and keep their order, since
                    // Collections.sort is stable.
                    Collections.sort(pieInfos, new Comparator<StorageItem>() {
                        @Override
                        public int compare(StorageItem lhs, StorageItem rhs) {
                            return compareItems(lhs, rhs);
                        }

                        public int compareItems(StorageItem a, StorageItem b) {

                            long timeA=parseDateMillis(a.date);
                            long timeB=parseDateMillis(b.date);
                            if (timeA>timeB) {
                                return 1;
                            } else if (timeA<timeB) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }

                    });
                    Logger.debug(logTag, "after sort pieInfos:"+pieInfos.toString());
                    usedLineChart.setShowInfos(pieInfos);
                }
                // Runs for both card types. It also decides whether the format wait dialog should
                // show.
                updateWarnings();
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds in the default time zone. If parsing fails,
     * the current time is returned, so an unreadable date sorts as now.
     */
    private long parseDateMillis(String date){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Date date2=new Date();
        try {
            date2=format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2.getTime();
    }
    private void updateSmartCardInfo(){
        Logger.debug(logTag, "remoteStatis:"+remoteStatis.toString());
        // Spare lifetime is total minus used. With total 1000 and used 250 it shows 750, while the
        // used field shows 250h.
        spareLifetimeData.setText(String.valueOf(remoteStatis.totalLifetime-remoteStatis.usedLifetime));
        lifetimeUsedData.setText(remoteStatis.usedLifetime+"h");
        spareBackupBlockData.setText(String.valueOf(remoteStatis.spareBackupBlocks));
        backupBlockUsedData.setText(remoteStatis.usedBackupBlocks+getString(R.string.tfcard_storage_smart_backup_block_unit));

        updateUsedSizes();
        updateUsageChart();
        // A card counts as good only with at least 24 remaining hours and at least 2 spare backup
        // blocks. These match the 24 and 2 in the warning texts of updateWarnings.
        if(remoteStatis.remainingHours>=24&&remoteStatis.spareBackupBlocks>=2){
            Logger.debug(logTag, "is good sdcard");
            healthProgress.setSdcardBad(false);
            healthScore = calcSmartHealthScore();
        }else {
            Logger.debug(logTag, "is bad sdcard");
            healthProgress.setSdcardBad(true);
            healthScore = calcNormalHealthScore();
        }
        Logger.debug(logTag, "newSdHealthScore:"+healthScore);
        healthProgress.setProgress(healthScore);
    }

    /**
     * Only the first two items are read, and an item counts as current only when it comes first.
     * For [last, current], current shows 0G and last shows the first item's size.
     */
    private void updateUsedSizes() {
        if(pieInfos.size() == 0){
            currentUsedSize.setText("0G");
            lastUsedSize.setText("0G");
        }else if(pieInfos.size() == 1){
            if(pieInfos.get(0).isCurrent){
                currentUsedSize.setText(FileUtils.formatSize(pieInfos.get(0).size));
                lastUsedSize.setText("0G");
            }else{
                currentUsedSize.setText("0G");
                lastUsedSize.setText(FileUtils.formatSize(pieInfos.get(0).size));
            }
        }else if(pieInfos.size() > 1){
            if(pieInfos.get(0).isCurrent){
                currentUsedSize.setText(FileUtils.formatSize(pieInfos.get(0).size));
                lastUsedSize.setText(FileUtils.formatSize(pieInfos.get(1).size));
            }else{
                currentUsedSize.setText("0G");
                lastUsedSize.setText(FileUtils.formatSize(pieInfos.get(0).size));
            }
        }
    }

    private void updateUsageChart() {
        if(remoteStatis.isDataValid()){
            // Converts each share of totalSize into degrees of a 360 circle. With 4 GB of pictures
            // on a 32 GB card, 4/32*360 = 45. Invalid data leaves the chart as it was.
            int picPro = (int) ((double)(remoteStatis.getPicSize())/(double)(remoteStatis.totalSize)*360);
            Logger.debug(logTag, "picPro:"+picPro);
            int videoPro = (int) ((double)(remoteStatis.getVideoSize())/(double)(remoteStatis.totalSize)*360);
            Logger.debug(logTag, "videoPro:"+videoPro);
            usedCircleChart.setProgress(picPro, videoPro);
        }
    }

    private void cancelAnimTimer() {
        if(formatAnimTimer != null){
            formatAnimTimer.cancel();
            formatAnimTimer.purge();
            formatAnimTimer = null;
        }
    }

    private int calcSmartHealthScore(){
        // Guards against division by zero. A card with no total lifetime or no backup blocks
        // scores 0.
        if(remoteStatis.totalLifetime==0||remoteStatis.spareBackupBlocks+remoteStatis.usedBackupBlocks==0){
            return 0;
        }

        // Averages the spare fraction of lifetime and of backup blocks. Used 250 of 1000 hours
        // gives 0.75, and 6 spare of 8 blocks gives 0.75, so the score is (0.75+0.75)/2*100 = 75.
        double lifetimeScore = (double) (remoteStatis.totalLifetime-remoteStatis.usedLifetime)/(double) remoteStatis.totalLifetime;
        double backupBlockScore = (double) remoteStatis.spareBackupBlocks/(double) (remoteStatis.spareBackupBlocks+remoteStatis.usedBackupBlocks);
        double newSdHealthScore = ((lifetimeScore + backupBlockScore)/2)*100;
        return (int) newSdHealthScore;
    }

    private int calcNormalHealthScore(){
        if(remoteStatis.totalLifetime==0||remoteStatis.spareBackupBlocks+remoteStatis.usedBackupBlocks==0){
            return 0;
        }

        // Averages the used fractions instead of the spare ones. With the same 250 of 1000 hours
        // and 2 of 8 blocks used, this gives (0.25+0.25)/2*100 = 25.
        double lifetimeScore = (double) remoteStatis.usedLifetime/(double) remoteStatis.totalLifetime;
        double backupBlockScore = (double) remoteStatis.usedBackupBlocks/(double) (remoteStatis.spareBackupBlocks+remoteStatis.usedBackupBlocks);
        double newSdHealthScore = ((lifetimeScore + backupBlockScore)/2)*100;
        return (int) newSdHealthScore;
    }

    private void bindFormatButton() {
        formatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom builds allow formatting only by the main user. The toast differs
                // depending on whether the device has a main user at all.
                if(SdkConfig.isCustomBuild()){
                    if(!device.isMainUser() && !device.hasMainUser()){
                        ToastUtils.showShort(R.string.device_setting_no_main_user_tip_text);
                        return;
                    }
                    if(!device.isMainUser() && device.hasMainUser()){
                        ToastUtils.showShort(R.string.device_setting_not_main_user_tip_text);
                        return;
                    }
                }

                // isFormatting is set locally after a successful format command and otherwise
                // comes from the latest refresh. It blocks a second format request.
                if(!remoteStatis.isFormatting){
                    showFormatDialog();
                }else{
                    ToastUtils.showShort(R.string.storage_msg_dev_sdcard_format_process);
                }
            }
        });
    }

    private void showFormatDialog() {
        // Ignores repeat taps while a confirmation dialog is already on screen.
        if(formatDialog != null && formatDialog.isShowing()){
            return;
        }
        int hintStrId = 0;
        String hint = "";
        // Edog types 1 and 3 get their own warning text. Three specific model names get a
        // different confirmation text, and every other device gets the default one.
        switch (device.settings.edogType) {
            case 1:
            case 3:
                hintStrId = R.string.storage_con_dev_sdcard_format_edog_hint;
                hint = getResString(hintStrId);
                break;
            default:
                if(DeviceNameUtils.getModelName(device).equals("BelteTix Mini3")
                        || DeviceNameUtils.getModelName(device).equals("BelteTix miniONE")
                        || DeviceNameUtils.getModelName(device).equals("BelteTix mix3")){
                    hint = getResString(R.string.storage_con_dev_sdcard_format_confirm_emmc);
                }else{
                    hintStrId = R.string.storage_con_dev_sdcard_format_confirm;
                    hint = getResString(hintStrId);
                }
                break;
        }
        formatDialog = DialogFactory.createConfirmDialog(getActivity(), hint);
        formatDialog.outsideCancelable = true;
        formatDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check and the reset below make a second click on the same dialog do
                // nothing.
                if (formatDialog == null) {
                    return;
                }
                formatDialog.dismiss();
                formatDialog = null;

                if(!device.isConnected){
                    return;
                }

                TaskUtils.execute(new AsyncTask<Object, Object, Object>(){
                    @Override
                    protected Integer doInBackground(Object... params) {
                        // Only the fault number is kept. 0 means the device accepted the format
                        // command.
                        return deviceManager.formatSdcard(device).faultNo;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        if(!isVisible()){
                            return;
                        }
                        int result = (Integer)o;
                        if(result == 0){
                            // Marking the card as formatting locally shows the wait dialog at
                            // once, before any refresh reports it.
                            remoteStatis.isFormatting = true;
                            updateFormatWait();
                            ToastUtils.showShort(R.string.storage_msg_dev_sdcard_format_process);
                        }else {
                            ToastUtils.showShort(R.string.storage_msg_dev_sdcard_format_fail);
                        }
                    }

                });
            }
        });
        formatDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formatDialog == null) {
                    return;
                }
                formatDialog.dismiss();
                formatDialog = null;

            }
        });
        formatDialog.outsideCancelable = true;
        formatDialog.show();
    }

    private void updateWarnings() {
        // Flags and texts are reset on each call, so alarms that are gone disappear from the
        // screen.
        hasError = false;
        String errorInfo = "";
        hasWarning = false;
        String warningInfo = "";
        if(remoteStatis.isDataValid()){
            // The nearly-full error is shown only for devices that use local statistics.
            if(remoteStatis.isNearlyFull()&&DeviceFeatures.usesLocalStatis(device)){
                hasError = true;
                errorInfo = getResString(R.string.storage_con_size_camera_clean_promp);
            }
        }
        // Each alarm present in alarmManager overwrites errorInfo or warningInfo. With several
        // alarms, the message of the last key iterated is the one shown. Two of the keys also
        // replace the total size with "unknown".
        for (Integer eventType : alarmManager.alarms.keySet()) {
            switch (eventType) {
                case 327937:
                    hasError = true;
                    errorInfo = getResString(R.string.storage_con_dev_sdcard_notfound);
                    break;
                case 327938:
                    hasError = true;
                    errorInfo = getResString(R.string.storage_con_dev_sdcard_need_format);
                    sumSizeText.setText(getResString(R.string.comm_unknown));
                    break;
                case 327939:
                    hasError = true;
                    errorInfo = getResString(R.string.storage_con_dev_sdcard_full);
                    break;
                case 327940:
                    hasError = true;
                    errorInfo = getResString(R.string.storage_con_dev_sdcard_error);
                    sumSizeText.setText(getResString(R.string.comm_unknown));
                    break;
                case 327941:
                    hasError = true;
                    errorInfo = getResString(R.string.storage_con_dev_sdcard_insert_error);
                    break;
                case 327942:
                    errorInfo = getResString(R.string.storage_con_dev_sdcard_full);
                    hasError = true;
                    break;
                case 327943:
                    warningInfo = String.format(getResString(R.string.tfcard_storage_spare_lifetime_not_enought_for_devicelist), 24);
                    hasWarning = true;
                    break;
                case 327944:
                    warningInfo = String.format(getResString(R.string.tfcard_storage_backup_block_not_enought_for_devicelist), 2);
                    hasWarning = true;
                    break;
                default:
                    break;
            }
        }


        if(hasError){
            warnInfoText.setVisibility(View.VISIBLE);
            warnInfoText.setText(errorInfo);
        } else {
            warnInfoText.setVisibility(View.GONE);
        }
        if(hasWarning){
            needUpdateTip.setVisibility(View.VISIBLE);
            needUpdateTip.setText(warningInfo);
        }else {
            needUpdateTip.setVisibility(View.GONE);
        }

        updateFormatWait();
    }

    private void updateFormatWait() {
        // While formatting with the dialog already showing, it is kept so the tick count keeps
        // going. Every other case resets it and shows or removes it again.
        if(remoteStatis.isFormatting && formatWaitDialog != null&&formatWaitDialog.isShowing()){
            return;
        }
        dismissFormatWait();
        if(remoteStatis.isFormatting){
            showFormatWaitDialog();
            startFormatTimer();
        } else {
            cancelFormatTimer();
        }
    }

    private void showFormatWaitDialog() {
        // A new dialog is created on each call. The earlier one was already dismissed by
        // dismissFormatWait in updateFormatWait.
        formatWaitDialog = new FormatWaitDialog(activity, "sdcard_storage_format_wait");
        formatWaitDialog.showWait(60);
    }


    private void startFormatTimer() {
        // Cancels any running timer first, so only one timer ever posts ticks.
        cancelFormatTimer();
        formatWaitTimer = new CountdownTimer("format_storage_timer");
        formatWaitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the count and dialog are updated only through uiHandler.
                Message msg = Message.obtain();
                msg.what = 2;
                uiHandler.sendMessage(msg);
            }
        }, 0L, 400L);
    }

    private void cancelFormatTimer() {
        if(formatWaitTimer != null){
            formatWaitTimer.purge();
            formatWaitTimer.cancel();
            formatWaitTimer = null;
        }
    }

    private void dismissFormatWait() {
        // Resets the tick count even when no dialog exists. The field keeps its dialog reference
        // after dismissing it.
        formatTicks = 0;
        if (formatWaitDialog != null) {
            formatWaitDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events from queuing refreshes after the views are destroyed.
        // Cancelling the timer and releasing uiHandler stop further tick messages.
        alarmManager.unregister(this);
        deviceManager.unregister(this);
        cancelFormatTimer();
        dismissFormatWait();
        if(formatDialog != null){
            formatDialog.dismiss();
            formatDialog = null;
        }
        uiHandler.release();
    }

    @Override
    public String getTitle() {
        return getResString(R.string.setting_title_storage);
    }

    @Override
    protected boolean hasActionbarMenu() {
        return false;
    }

    @Override
    public boolean msgArrival(int eventID, Object data) {
        // Events can arrive on any thread. Posting to the application handler runs refreshStorage,
        // which starts an AsyncTask, from that handler's thread. Every event ID gets the same full
        // refresh.
        VApplication.getApp().handler.post(new Runnable() {
            @Override
            public void run() {
                refreshStorage();
            }
        });

        return false;
    }
}
