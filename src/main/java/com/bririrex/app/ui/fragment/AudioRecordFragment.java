/*
 * Lets the user pick the device's boot tone, either one of the audio files in the local music
 * cache or a custom clip of two to five seconds recorded by holding a button. The list is built
 * from file names in initData. A preset choice goes through saveBootToneParam, which saves only
 * its list position. A recording runs through the bottom dialog: a touch starts the recorder,
 * uiHandler ticks drive the timer and waveform, recordFinish ends it, and Finish calls
 * sendCGIAndUploadFile, which saves the parameter and then uploads the file. mCheckPosition holds
 * the current choice, and bootToneRecord holds the custom tone's timestamp tag, where values of
 * 10000 or more mean a custom tone. setParameter must be called before the view is created.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.RecordView;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 启动音录制fragment
 */

public class AudioRecordFragment extends AbsFragment {

    private final static String TAG = "AudioRecordFragment";

    private BottomDialog bottomDlg;
    private CheckBox     cbChangeParam;

    private RecyclerView     rvDeviceFragmentBootTone;
    private RelativeLayout   rlBootToneIndividuation;
    private BootToneMusicAdapter listAdapter;
    private ImageView        ivBootToneStartRecord;

    /**
     * These views, and those down to recordView, are set only when showBottomBootToneRecord first
     * builds the bottom dialog, so they stay null until then; the dialog is then kept and reused.
     */
    private TextView         tvParamTitle;
    private ImageView        ivBootToneRecordTouch;
    private TextView         tvBootToneRecordTip;
    private TextView         tvBootToneRecordTip2;
    private TextView         tvBootToneRecordTime;
    private TextView         tvBootToneRecordRestart;
    private TextView         tvBootToneRecordFinish;
    private ImageView        ivBootToneRecordPlayOrPause;
    private RecordView       recordView;

    /**
     * One fixed path, set in initData, used for recording, playback, upload and download of the
     * custom tone, so each new recording or download overwrites it.
     */
    private String fileName = null;

        /**
         * Non-null only from a successful prepare in startRecording until stopRecording or onStop
         * releases it.
         */
        private MediaRecorder    recorder = null;
        private MediaPlayer      player   = null;

    private LinearLayoutManager layoutManager;
    private List<BootToneMusic> bootToneMusicList = new ArrayList<>();
    private Device              mDevice;

    /**
     * Millisecond timestamp of the custom tone; -1 when none is stored, and any value of 10000 or
     * more means a custom tone exists.
     */
    private long    bootToneRecord;
    /**
     * Current selection: a list position for a preset, or equal to bootToneRecord when the custom
     * tone is chosen; both adapters and the custom row compare against it.
     */
    private long    mCheckPosition;
    private DeviceParamInfo  mInfo;
    /**
     * Counts 100 ms ticks of the current recording; e.g. 35 ticks shows "3.5S" and later sets a
     * 3500 ms playback animation.
     */
    private int              recordTime    = 0;
    /**
     * True when the next tap on play/pause should start or resume; it flips after each successful
     * tap and resets when playback completes.
     */
    private boolean          mStartPlaying = true;
    private boolean          isRecorded; //是否录制结束，用于点击退出bottom时判断
    private WaitingDialog    generalDialog;
    /**
     * PAUSE makes startPlaying resume the existing player; stopPlaying sets it back to IDLE so the
     * next start builds a new player.
     */
    private AbsMediaPlayerLib.PLAYER_STATUS curStatus  = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE;
    private final static int REFRESH_UI = 1;
    /**
     * Created on the main thread, so ticks run there; each REFRESH_UI samples the level, advances
     * the counter, redraws and schedules the next tick.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_UI) {
                // Sampled before the counter advances, and it needs a live recorder, which is why
                // onStop and recordFinish remove pending ticks first.
                int db = getDB();
                VLog.v(TAG, "db" + recordTime +":"+ db);
                recordTime++;
                tvBootToneRecordTime.setText(recordTime * 1.0f / 10 + "S");
                recordView.refreshData(db);
                // Auto-finishes at 50 ticks (5 s) and returns so no further tick is queued.
                if(recordTime == 50){
                    recordFinish();
                    return;
                }
                uiHandler.sendEmptyMessageDelayed(REFRESH_UI,BASE * 100);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Multiplied by 100 to give the 100 ms tick interval used at both scheduling points.
     */
    private static final int BASE = 1;
    @Override
    public String getTitle() {
        return getStrings(R.string.boot_tone);
    }
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getContext();
        View rootView = inflater.inflate(R.layout.setting_fragment_boot_tone, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onStop(){
        super.onStop();
        // Removing the queued tick first keeps the handler from calling getDB after the recorder
        // below is released and set to null.
        uiHandler.removeMessages(REFRESH_UI);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Must run before onCreateView, since initData reads mDevice.params without a null check.
     */
    public void setParameter(Device device) {
        this.mDevice = device;
    }

    private void initView(View rootView) {
        rvDeviceFragmentBootTone = (RecyclerView) rootView.findViewById(R.id.rv_device_fragment_boot_tone);
        rlBootToneIndividuation = (RelativeLayout) rootView.findViewById(R.id.boot_tone_individuation);
        tvParamTitle = (TextView) rootView.findViewById(R.id.tv_param_title);
        cbChangeParam = (CheckBox) rootView.findViewById(R.id.cb_change_param);
        tvBootToneRecordTip = (TextView) rootView.findViewById(R.id.tv_boot_tone_record_tip);
        tvBootToneRecordTip2 = (TextView) rootView.findViewById(R.id.tv_boot_tone_record_tip2);
        ivBootToneStartRecord = (ImageView) rootView.findViewById(R.id.iv_boot_tone_start_record);
        ivBootToneStartRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any playing tone before the recording dialog opens, so the same file isn't
                // played while it is recorded again.
                stopPlaying();
                showBottomBootToneRecord();
            }
        });
        rlBootToneIndividuation.setOnClickListener(new View.OnClickListener() {//点击切换录制开机音
            @Override
            public void onClick(View v) {
                // Acts only when the custom tone isn't already selected; it resends the saved tag
                // and uploads the file again, and the callback then selects and plays it.
                if (mCheckPosition != bootToneRecord) {
                    stopPlaying();
                    sendCGIAndUploadFile(new VCallBack() {
                        @Override
                        public Object callBack(Object data) {
                            mCheckPosition = bootToneRecord;
                            startPlaying(fileName);
                            notifyDataSetChanged();
                            return null;
                        }
                    }, bootToneRecord, fileName);
                }
            }
        });
    }

    private void initData() {
        fileName = StorageMgr.getExtPrivateRootDir() + "music/boot_tone_audio_record.pcm";
        File   file       = new File(StorageMgr.CACHE_PATH_MUSIC);
        // Keeps only the names FileUtils accepts as audio in the music cache directory.
        String[]      lists = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return FileUtils.isAudio(name);
            }
        });
        for (String musicName : lists) {
            // Names are expected as prefix_index_title.ext; e.g. "boottone_3_bell.mp3" splits into
            // index 3 and title "bell" plus the prompt-tone text. A name with fewer parts makes
            // the split or parse throw.
            if(musicName.startsWith("boottone")) {
                BootToneMusic bootToneMusic = new BootToneMusic();
                String[]      data          = musicName.split("_");
                bootToneMusic.musicIndex = Integer.parseInt(data[1]);
                String tempStr = data[2];
                bootToneMusic.musicName = tempStr.substring(0, tempStr.indexOf("."))
                        + getString(R.string.prompt_tone);
                bootToneMusic.musicPath = StorageMgr.CACHE_PATH_MUSIC + musicName;
                bootToneMusicList.add(bootToneMusic);
            }
        }
        // Ascending musicIndex order fixes the adapter positions, and those positions are the
        // values saveBootToneParam sends to the device.
        Collections.sort(bootToneMusicList);
        // Tag of the custom tone whose file is stored locally at fileName, or -1 if none has been
        // saved.
        bootToneRecord = (Long) VParams.getParam("boot_tone_record_taglong",-1L);
        mInfo = mDevice.params;
        mCheckPosition = mInfo.bootTone;
        // The device reports a custom tone that differs from the local tag, so the device's value
        // is adopted and its file downloaded; the tag is stored only when the download finishes.
        if(mCheckPosition >= 10000 && mCheckPosition != bootToneRecord){
            bootToneRecord = mCheckPosition;
            doDownloadBootTone();
        }
        listAdapter = new BootToneMusicAdapter(getActivity());
        rvDeviceFragmentBootTone.setAdapter(listAdapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvDeviceFragmentBootTone.setLayoutManager(layoutManager);
        rvDeviceFragmentBootTone.setHasFixedSize(true);
        updateIndividuationLayout();
    }

    /**
     * Below 10000 (including -1) the custom row is hidden; otherwise it is shown with the
     * timestamp formatted as its title.
     */
    private void updateIndividuationLayout() {
        if (bootToneRecord < 10000) {
            tvBootToneRecordTip2.setVisibility(View.GONE);
            rlBootToneIndividuation.setVisibility(View.GONE);
            tvBootToneRecordTip.setText(R.string.boot_tone_record_tip0);
        } else {
            tvBootToneRecordTip2.setVisibility(View.VISIBLE);
            rlBootToneIndividuation.setVisibility(View.VISIBLE);
            tvBootToneRecordTip.setText(R.string.boot_tone_record_tip1);
            tvParamTitle
                    .setText(TimeUtils.formatTimeDesc(bootToneRecord) + getString(R.string.prompt_tone));
        }
        notifyDataSetChanged();
    }

    /**
     * Refreshes the preset rows' checkboxes through the adapter and checks the custom row only
     * when the selection equals the custom tag.
     */
    private void notifyDataSetChanged() {
        listAdapter.notifyDataSetChanged();
        cbChangeParam.setChecked(mCheckPosition == bootToneRecord);
    }

    private void startPlaying(String path) {
        // Resumes only after a pause made in the dialog, so recordView is already built there;
        // every other case builds a fresh player.
        if (player != null && curStatus == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE) {
            player.start();
            recordView.startBlackLineAnimOnPause();
        } else {
            if (recordView != null) {
                // The animation length comes from the recorded length in ms; e.g. 42 ticks gives
                // 4200 ms. recordView is null if the dialog was never opened.
                recordView.startBlackLineAnim(recordTime * 100);
            }
            // Releases any earlier player before replacing it.
            stopPlaying();
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    VLog.v(TAG, "onCompletion");
                    // The dialog views are touched only once the dialog has been built; otherwise
                    // completion changes no state.
                    if (ivBootToneRecordPlayOrPause != null) {
                        curStatus = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END;
                        ivBootToneRecordPlayOrPause.setImageResource(R.drawable.boot_tone_bottom_record_play);
                        recordView.startBlackLineCancel();
                        mStartPlaying = true;
                    }
                }
            });
            try {
                // Prepare is synchronous here; on IOException the player is released, so a null
                // player tells the dialog's play handler that starting failed.
                player.setDataSource(path);
                player.prepare();
                player.start();
            } catch (IOException e) {
                Log.e(TAG, "prepare() failed");
                stopPlaying();
                if (recordView != null) {
                    recordView.startBlackLineCancel();
                }
            }
        }
    }

    /**
     * Keeps the player alive so a later startPlaying with curStatus PAUSE can resume from the same
     * spot.
     */
    private void pausePlaying() {
        if (player != null) {
            player.pause();
        }
    }

    private void stopPlaying() {
        curStatus = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Setters follow the order MediaRecorder requires: source, output format, output file,
     * encoder, then prepare and start. The output is AMR-NB audio in a 3GPP container.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(fileName);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch (IOException e) {
            VLog.e(TAG, "prepare() failed");
            recorder.release();
            recorder = null;
            return;
        }
        VLog.v(TAG, "recorder.start()");
        recorder.start();
    }

    /**
     * Listeners are cleared before stop. MediaRecorder's stop throws a RuntimeException when no
     * valid audio was captured, e.g. after a very short press, so errors are only logged and
     * release always follows.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                VLog.e(TAG, e.toString());
            } catch (RuntimeException e) {
                VLog.e(TAG, e.toString());
            } catch (Exception e) {
                VLog.e(TAG, e.toString());
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Converts the peak amplitude since the previous call into decibels as 20·log10; e.g. 1000
     * gives 60, the 16-bit maximum 32767 gives 90, and 0 or 1 gives 0. It needs a non-null
     * recorder.
     */
    public int getDB() {
        double ratio = (double)recorder.getMaxAmplitude() / 1;
        double db = 0;// 分贝
        if (ratio > 1) {
            db = 20 * Math.log10(ratio);
        }
        return (int)db;
    }

    /**
     * Custom-tone save: in the background it stores boot_tone = time on the device, and only if
     * that reports faultNo 0 does it upload the file at path. The waiting dialog opened in
     * onPreExecute is closed by the upload result or by saveFailed, and callBack runs only after a
     * finished upload.
     */
    private void sendCGIAndUploadFile(VCallBack callBack, long time, String path) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object,Void,Integer>() {
            @Override
            protected Integer doInBackground(Object[] objects) {
                GeneralParam param = new GeneralParam.Builder()
                        .param("boot_tone", "" + time).build();
                if(AppLib.getInstance().devMgr
                        .generalSaveParams(mDevice, param).faultNo == 0){
                    uploadAudioRecord2Device(mDevice,path,callBack);
                }else{
                    saveFailed();
                }
                return  0;
            }
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                generalDialog = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string.comm_waiting));
                generalDialog.show();
            }
        });
    }

    /**
     * Runs on the AsyncTask's background thread. A missing file gets a toast and closes the
     * waiting dialog without running the callback.
     */
    private void uploadAudioRecord2Device(Device dev, String fileName, VCallBack callBack) {
        HttpFileUploader httpFileUpload = new HttpFileUploader();
        String url = String.format("http://%s/UploadFile", dev.ipAddrStr);
        File file = new File(fileName);
        if(!file.exists()){
            VToast.makeLong("文件不存在，请重新录制");
            generalDialog.dismiss();
        }else {
            try {
                httpFileUpload.startUpload(url, file, new UploadProgressListener() {
                    @Override
                    public void onUploadSize(long size) {

                    }
                    // Posting to uiHandler moves the dialog dismissal and the callback, which
                    // touches views, onto the main thread.
                    @Override
                    public void onFinish(String data) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                generalDialog.dismiss();
                                callBack.callBack(null);
                            }
                        });
                    }

                    @Override
                    public void onUpError(Exception e) {
                        saveFailed();
                    }

                    @Override
                    public boolean isInterrupt() {
                        return false;
                    }

                    @Override
                    public void onStart(long size) {

                    }
                });
            } catch (TransportException e) {
                VLog.e(TAG, e.toString());
                saveFailed();
            }
        }
    }

    /**
     * Shared failure path of both save flows: it shows a toast and closes the waiting dialog
     * created in their onPreExecute.
     */
    private void saveFailed() {
        VToast.makeShort(R.string.comm_msg_save_failed);
        generalDialog.dismiss();
    }

    /**
     * Preset save: it stores only the list position, uploads nothing, and maps faultNo 0 to result
     * 0. onPostExecute runs on the main thread, where success closes the dialog and runs callBack.
     */
    private void saveBootToneParam(VCallBack callBack, long value) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object,Void,Integer>() {
            @Override
            protected Integer doInBackground(Object[] objects) {
                GeneralParam param = new GeneralParam.Builder()
                        .param("boot_tone", "" + value).build();
                return AppLib.getInstance().devMgr
                        .generalSaveParams(mDevice, param).faultNo == 0 ? 0 : 1;
            }
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    generalDialog.dismiss();
                    callBack.callBack(null);
                } else {
                    saveFailed();
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                generalDialog = WaitingDialog.createGeneralDialog(getActivity(), getString(R.string.comm_waiting));
                generalDialog.show();
            }
        });
    }

    /**
     * Builds a VTask whose background step fetches the device's custom tone into fileName. A
     * finished download stores the tag, and an error closes the fragment on the main thread.
     */
    private void doDownloadBootTone() {
        new VTask() {
            @Override
            protected Object doBackground(Object param) {
                try {
                    String url = String.format("http://%s/UploadFile",mDevice.ipAddrStr);
                    DownloadProgressListener listener = new DownloadProgressListener() {
                            @Override
                            public boolean isInterrupt() {
                                return false;
                            }
                            @Override
                            public void onDownError(TransportException e) {
                                VLog.e("VTask", e);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioRecordFragment.this.finish();
                                    }
                                });
                            }
                        @Override
                        public void onDownloadSize(long size) {
                        }
                        @Override
                        public void onStopped(String path) {
                        }
                        @Override
                        public void onStart(long size) {
                        }
                        @Override
                        public void onFinish(String path) {
                            VLog.v("VTask", "onFinish " + path);
                            // Storing the tag makes the next initData find the same value and skip
                            // this download.
                            VParams.putParam("boot_tone_record_taglong",bootToneRecord);
                        }
                    };
                        mDevice.getTransportLayer(Device.FILE_TP).download(url, new File(fileName), listener,mDevice.isUnLimitBrandWidth());

                } catch (TransportUnInitiallizedException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void doPost(Object result) {
            }
        };
    }

    /**
     * Binds bootToneMusicList rows, with each row's checkbox tied to mCheckPosition and a row
     * click saving that row's position as the boot tone.
     */
    private class BootToneMusicAdapter extends BaseRecyclerAdapter<BootToneMusic> {
        BootToneMusicAdapter(Context context) {
            super(context,R.layout.item_device_setting_boot_tone,bootToneMusicList);
        }
        @Override
        public void convert(BaseRecyclerViewHolder holder, final int position, final BootToneMusic item) {
            TextView tvParamTitle = (TextView)holder.getView(R.id.tv_param_title);
            TextView tvDivider = (TextView)holder.getView(R.id.tv_boot_tone_divider);
            CheckBox    cbBootTone  = (CheckBox) holder.getView(R.id.cb_change_param);
            tvParamTitle.setText(item.musicName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing; otherwise the
                    // selection changes only after the device accepts the save.
                    if (mCheckPosition != position) {
                        stopPlaying();
                        saveBootToneParam(new VCallBack() {
                            @Override
                            public Object callBack(Object data) {
                                VToast.makeLong("设置成功！");
                                mCheckPosition = position;
                                startPlaying(item.musicPath);
                                notifyDataSetChanged();
                                return null;
                            }
                        }, position);
                    }
                }
            });
            if (mCheckPosition== position) {
                cbBootTone.setChecked(true);
            } else {
                cbBootTone.setChecked(false);
            }
            // Hides the divider on the last row only.
            if (bootToneMusicList.size() - 1 == position) {
                tvDivider.setVisibility(View.GONE);
            } else {
                tvDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ordered ascending by musicIndex, while equals and hashCode compare musicName only.
     */
    private static class BootToneMusic implements Comparable {
        public int    musicIndex;
        public String musicName;
        public String musicPath;

        @Override
        public int compareTo(@NonNull Object o) {
            if (null == o) {
                return 0;
            }
            // e.g. this index 2 against 5 gives -1, so this sorts first; equal indexes give 1
            // rather than 0.
            return ((BootToneMusic) o).musicIndex > this.musicIndex ? -1 : 1;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BootToneMusic music = (BootToneMusic) obj;
            return Objects.equals(musicName, music.musicName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(musicName);
        }

        @Override
        @NonNull
        public String toString() {
            return super.toString();
        }
    }


    /**
     * True swaps the record button for restart, finish and play controls and shows the playback
     * line; false returns to the record state and also hides the timer.
     */
    private void recordBottomViewVisibility(boolean show) {
        tvBootToneRecordRestart.setVisibility(show ? View.VISIBLE : View.GONE);
        tvBootToneRecordFinish.setVisibility(show ? View.VISIBLE : View.GONE);
        ivBootToneRecordPlayOrPause.setVisibility(show ? View.VISIBLE : View.GONE);
        ivBootToneRecordTouch.setVisibility(show ? View.GONE : View.VISIBLE);
        recordView.setBlackLineVisibility(show);
        if (!show) {
            tvBootToneRecordTime.setVisibility(View.GONE);
        }
    }


    /**
     * Reached from a finger lift or cancel, or from the 50-tick cap. Ticks stop before the
     * recorder is released so getDB isn't called on null. Under 20 ticks (2 s) the clip is
     * discarded: the waveform is cleared, a toast is shown and the controls stay hidden.
     */
    private void recordFinish() {
        uiHandler.removeMessages(REFRESH_UI);
        recordView.stopDraw();
        ivBootToneRecordTouch.setImageResource(R.drawable.boot_tone_bottom_record_normal);
        stopRecording();
        if (recordTime < 20) {
            recordView.clearDataAndRefreshView();
            VToast.makeShort(R.string.record_min_time_tip);
            return;
        }
        // While set, closing the dialog asks for confirmation before the recording is dropped.
        isRecorded = true;
        recordBottomViewVisibility(true);
    }

    private void showBottomBootToneRecord() {
        // The dialog, its views and listeners are built once and reused on later calls.
        if (bottomDlg == null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.tv_boot_tone_bottom_record_restart) {
                        recordView.clearDataAndRefreshView();
                        recordBottomViewVisibility(false);
                    } else if (id == R.id.iv_boot_tone_play_or_pause_record) {
                        if (mStartPlaying) {
                            startPlaying(fileName);
                            // A null player means starting failed; returning before mStartPlaying
                            // flips lets the next tap try again.
                            if (player == null) {
                                return;
                            }
                            ivBootToneRecordPlayOrPause.setImageResource(R.drawable.boot_tone_bottom_record_pause);
                            curStatus = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING;
                        } else {
                            ivBootToneRecordPlayOrPause.setImageResource(R.drawable.boot_tone_bottom_record_play);
                            recordView.startBlackLinePause();
                            pausePlaying();
                            curStatus = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE;
                        }
                        mStartPlaying = !mStartPlaying;
                    } else if (id == R.id.tv_boot_tone_bottom_finish) {
                        // The current millisecond time is both the value sent to the device and
                        // the new tag; it is far above 10000, so it is later treated as a custom
                        // tone.
                        final long time = System.currentTimeMillis();
                        sendCGIAndUploadFile(new  VCallBack() {
                            @Override
                            public Object callBack(Object data) {
                                bootToneRecord = time;
                                // Cleared before dismiss so the overridden dismiss closes the
                                // dialog instead of asking for confirmation.
                                isRecorded = false;
                                bottomDlg.dismiss();
                                VParams.putParam("boot_tone_record_taglong",bootToneRecord);
                                mCheckPosition =bootToneRecord;
                                updateIndividuationLayout();
                                return null;
                            }
                        },time,fileName);
                    } else if (id == R.id.iv_boot_tone_record_exit) {
                        bottomDlg.dismiss();
                    }
                }
            };
            View view = View.inflate(getActivity(), R.layout.boot_tone_buttom_dlg_layout, null);
            tvBootToneRecordTime = (TextView) view.findViewById(R.id.tv_boot_tone_record_time);
            tvBootToneRecordRestart = (TextView) view.findViewById(R.id.tv_boot_tone_bottom_record_restart);
            tvBootToneRecordFinish = (TextView) view.findViewById(R.id.tv_boot_tone_bottom_finish);
            ivBootToneRecordPlayOrPause = (ImageView) view.findViewById(R.id.iv_boot_tone_play_or_pause_record);
            ivBootToneRecordTouch = (ImageView) view.findViewById(R.id.iv_boot_tone_touch_record);
            recordView = (RecordView) view.findViewById(R.id.recordview);
            // An unsaved recording triggers the confirmation; otherwise the dialog closes, returns
            // to the record state, clears the waveform and pauses any playback.
            bottomDlg = new BottomDialog(getActivity(), view, true) {
                @Override
                public void dismiss() {
                    if (isRecorded) {
                        showDismissDialog();
                    } else {
                        super.dismiss();
                        recordBottomViewVisibility(false);
                        recordView.clearDataAndRefreshView();
                        if (player != null) {
                            pausePlaying();
                        }
                    }

                }
            };
            bottomDlg.setOutsideTouchDismiss(true);
            bottomDlg.setFocusable(true);
            recordBottomViewVisibility(false);
            // Hold-to-record: down starts and up or cancel finishes; returning true keeps the up
            // event coming to this view.
            ivBootToneRecordTouch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            VLog.v(TAG, "MotionEvent.ACTION_DOWN");
                            startRecording();
                            // The counter is reset before the first tick is scheduled, so both the
                            // timer and the 20/50-tick limits start from zero.
                            recordTime = 0;
                            // If prepare failed, no timer or waveform is started and the button
                            // keeps its normal image.
                            if (recorder == null) {
                                break;
                            }
                            tvBootToneRecordTime.setVisibility(View.VISIBLE);
                            ivBootToneRecordTouch.setImageResource(R.drawable.boot_tone_bottom_record_ontouch);
                            recordView.startDraw();
                            uiHandler.sendEmptyMessageDelayed(REFRESH_UI,BASE * 100);
                            break;
                        case MotionEvent.ACTION_UP: //手指抬起或者移动到view外
                        case MotionEvent.ACTION_CANCEL:
                            VLog.v(TAG, "MotionEvent.ACTION_UP");
                            recordFinish();
                            break;
                        default:
                            break;
                    }
                    return true;
                }

            });
            tvBootToneRecordRestart.setOnClickListener(listener);
            tvBootToneRecordFinish.setOnClickListener(listener);
            ivBootToneRecordPlayOrPause.setOnClickListener(listener);
            view.findViewById(R.id.iv_boot_tone_record_exit).setOnClickListener(listener);
        }
        bottomDlg.show();
    }

    /**
     * Confirming clears isRecorded and then calls the dialog's dismiss again, which now closes it;
     * cancelling leaves the recording dialog open.
     */
    private void showDismissDialog() {
        SimpleDialog dialog = new SimpleDialog(getActivity());
        dialog.setSimpleDes(R.string.boot_tone_dismiss_dialog_tip);
        dialog.setSimpleConfirmTxt(R.string.exit_filter_dialog_confirm_txt);
        dialog.setSimpleCancelTxt(R.string.exit_filter_dialog_cancel_txt);
        dialog.isBackCancel = true;
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                dialog.dismiss();
                isRecorded = false;
                bottomDlg.dismiss();
            }
        });
        dialog.show();
    }

}
