/*
 * Shows one camera setting at a time, chosen by the mode given to setDevice, and sends a changed
 * value to the device on a background task. setDevice must run before the view is created, because
 * initViews reads mode and device.params straight away. onCreateView inflates the layout.
 * initViews then finds the views, hides every section but the one for the mode, attaches
 * listeners, and fills the lists and labels from device.params. A list click or a seek bar change
 * builds a DeviceCommand and sends it through the device manager. An error code of zero copies the
 * new value into device.params and the list selection; any other code shows a failure toast.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.model.CameraStorage;
import com.bririrex.app.sdk.bz.device.model.DeviceCommand;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.EventTimeUtil;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.VoiceSeekBar;
import com.bririrex.app.ui.widget.GraphicLevelAdapter;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SettingDeviceParamsFragment extends AbsFragment {
    protected VoiceSeekBar    voiceSeekBar;
    private View              recSizeLayout;
    private CameraDevice      device;
    private View              rootView;
    private LayoutInflater    inflater;
    private DeviceManager     paramSender;
    private ListView          recSizeList;
    private ListView          qualityList;
    private String[]          qualityNames;
    private GraphicLevelAdapter   qualityAdapter;
    private TextView          qcLabel;
    private TextView          recordTimeText;
    /**
     * Selects the visible section, the title and the parameter a list click sends; the code
     * handles the values 0, 1, 3, 4 and 5.
     */
    private int               mode;
    /**
     * Format pattern filled with the formatted recording time; it stays empty until
     * populateSettings loads it, and the click handler reuses it afterwards.
     */
    private String            recordTimeFormat = "";
    private ListView          displayModeList;
    private String[]          displayModeNames;
    private GraphicLevelAdapter displayModeAdapter;
    private View fetchVideoLayout;
    private ListView fetchVideoList;
    private GraphicLevelAdapter fetchVideoAdapter;
    /**
     * Index of the selected event-video time option; a click on this index sends nothing, and it
     * changes only after the device accepts a new value.
     */
    private int fetchVideoMode;

    /**
     * Also takes the device manager from the SDK singleton; populateSettings dereferences
     * device.params, so this must be called before onCreateView.
     */
    public void setDevice(CameraDevice device, int mode) {
        paramSender = SdkManager.getInstance().deviceManager;
        this.device = device;
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent; the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.setting_fragment_device_parameters_layout, null);
        this.inflater = inflater;
        initViews();
        return rootView;
    }

    private void initViews() {
        voiceSeekBar = (VoiceSeekBar) rootView.findViewById(R.id.voice_seekbar);
        qualityList = (ListView) rootView.findViewById(R.id.quality_list);
        recordTimeText = (TextView) rootView.findViewById(R.id.record_time_text);
        qcLabel = (TextView) rootView.findViewById(R.id.graphic_qc_labele);
        displayModeList = (ListView) rootView.findViewById(R.id.display_mode_list);
        recSizeLayout = rootView.findViewById(R.id.rec_size_layout);
        recSizeList = (ListView) rootView.findViewById(R.id.rec_size_list);
        fetchVideoLayout = rootView.findViewById(R.id._fetch_video_layout);
        fetchVideoList = (ListView) rootView.findViewById(R.id._fetch_video_list);

        // Sections are hidden before the lists are filled, and all three lists get the same click
        // listener before their adapters are set.
        updateVisibility();
        bindListeners();
        populateSettings();
    }

    // mode: 0 voice, 1 record size, 3 display mode, 4 graphic quality, 5 event video time
    private void updateVisibility() {
        // Every section is hidden first so only the one matching mode shows; a mode value that no
        // case handles leaves the fragment showing nothing but its frame.
        voiceSeekBar.setVisibility(View.GONE);
        recSizeLayout.setVisibility(View.GONE);
        fetchVideoLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.graphic_qc_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.display_mode_layout).setVisibility(View.GONE);

        switch (mode) {
            case 0:
                voiceSeekBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                recSizeLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                rootView.findViewById(R.id.display_mode_layout).setVisibility(View.VISIBLE);
                break;
            case 4:
                rootView.findViewById(R.id.graphic_qc_layout).setVisibility(View.VISIBLE);
                break;
            case 5:
                fetchVideoLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void populateSettings() {
        recordTimeFormat = loadString(R.string.setting_exp_record_time);
        // storage is the same object as device.params, used for the initial values below.
        CameraStorage storage = device.params;
        voiceSeekBar.setVoice(storage.voice);

        // When the device reports quality options, the names are built from the six resolution
        // entries of getCurrentDevice().params, highest first, keeping each one whose second
        // element is non-empty. For example, if only 1080 and 720 qualify, qualityNames has two
        // items and list positions 0 and 1 map to them. Otherwise a fixed resource array is chosen
        // by model checks in the order 2K, 1296P, 2K+, and then HD as the fallback.
        if (device.params.hasQualityOptions) {
            List<String> list = new ArrayList<String>();
            if(!StringUtils.isEmpty(device.getCurrentDevice().params.quality1600[1]))
                list.add(loadString(R.string.video_record_quality_1600));
            if(!StringUtils.isEmpty(device.getCurrentDevice().params.quality1440[1]))
                list.add(loadString(R.string.video_record_quality_1440));
            if(!StringUtils.isEmpty(device.getCurrentDevice().params.quality1296[1]))
                list.add(loadString(R.string.video_record_quality_1296));
            if(!StringUtils.isEmpty(device.getCurrentDevice().params.quality1080[1]))
                list.add(loadString(R.string.video_record_quality_1080));
            if(!StringUtils.isEmpty(device.getCurrentDevice().params.quality720[1]))
                list.add(loadString(R.string.video_record_quality_720));
            if(!StringUtils.isEmpty(device.getCurrentDevice().params.quality480[1]))
                list.add(loadString(R.string.video_record_quality_480));
            qualityNames = list.toArray(new String[list.size()]);
        } else if(device.is2K()){
            qualityNames = appResources().getStringArray(R.array.graphic_level_2k);
        } else if(device.is1296P()){
            qualityNames = appResources().getStringArray(R.array.graphic_level_1296p);
        } else if(device.is2KPlus()){
            qualityNames = appResources().getStringArray(R.array.graphic_level_2kplus);
        } else {
            qualityNames = appResources().getStringArray(R.array.graphic_level_hd);
        }

        // The stored graphicQuality index is passed as the row selected at start.
        qualityAdapter = new GraphicLevelAdapter(getActivity(), qualityNames, null,
                                                             R.layout.graphic_level_line, storage.graphicQuality);
        qualityList.setAdapter(qualityAdapter);

        // 当前录制视频时长
        int time = storage.getRecordTime(storage.graphicQuality, false);
        String timeStr = loadString(R.string.setting_title_graphic_QC);
        // getRecordTime yields seconds, so it is multiplied by 1000 for formatMinuteTime; for
        // example, 300 becomes 300000 ms.
        String message = String.format(recordTimeFormat, String.valueOf(TimeUtils.formatMinuteTime(time * 1000)));
        // graphicQuality indexes qualityNames directly, so it must lie within the array built
        // above or this line throws.
        qcLabel.setText(timeStr + ": " + qualityNames[storage.graphicQuality]);
        recordTimeText.setText(message);

        displayModeNames = appResources().getStringArray(R.array.display_modes);
        displayModeAdapter = new GraphicLevelAdapter(getActivity(), displayModeNames, R.layout.graphic_level_line, storage.displayMode);
        displayModeList.setAdapter(displayModeAdapter);

        // The stored before and after times are turned back into a list index so the current
        // option is shown as selected.
        fetchVideoMode = EventTimeUtil.getEventTimeMode(storage);
        String[] items = appResources().getStringArray(R.array.fetch_video_modes);
        fetchVideoAdapter = new GraphicLevelAdapter(getActivity(), items, R.layout.graphic_level_line, fetchVideoMode);
        fetchVideoList.setAdapter(fetchVideoAdapter);
    }

    private void bindListeners() {
        // One listener serves the quality, display mode and event-video lists. It branches on
        // mode, not on which list was clicked, which works because only the list for the current
        // mode is visible.
        AdapterView.OnItemClickListener modeListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clicking the option that is already selected returns without sending a command.
                if(mode == 4){
                    if (position == device.params.graphicQuality) {
                        return;
                    }
                } else if(mode == 3){
                    if (position == device.params.displayMode) {
                        return;
                    }
                } else if(mode == 5) {
                    if (position == fetchVideoMode) {
                        return;
                    }
                }

                // For graphic quality, a device that cannot switch frequency gets a toast and no
                // command. On a time-limited device, the switch time is recorded here, before the
                // command is sent, so it is recorded even if the command later fails.
                if(mode == 4){
                    if (!DeviceNameUtils.canSwitchFrequency(device)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(R.string.not_switch_frequency);
                            }
                        });
                        return;
                    }

                    if(DeviceNameUtils.isSwitchTimeLimited(device)){
                        DeviceNameUtils.setLastSwitchTime(System.currentTimeMillis());
                    }
                }
                // AsyncTask runs doInBackground off the UI thread and onPostExecute on it. The
                // device call happens in the first, and the view updates in the second.
                TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        return runInBackground(params);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }

                    protected Integer runInBackground(Object... params) {
                        DeviceCommand command = new DeviceCommand();
                        if(mode == 4) {
                            // 图像质量集合: {"high","middle","low"}
                            String _vals = JsonUtils.mapValue(position, new int[]{0, 1, 2}, new String[]{"high", "middle", "low"});
                            command.stringParams.put("image_quality", _vals);
                        } else if(mode == 3)
                            command.intParams.put("display_mode", position);
                        else if(mode == 5) {
                            // The option index yields a pair that is sent as two separate
                            // parameters: element 0 as the before time and element 1 as the after
                            // time.
                            int[] diff = EventTimeUtil.getEventTimes(position);
                            command.intParams.put("event_before_time", diff[0]);
                            command.intParams.put("event_after_time", diff[1]);
                        }
                        // An errCode of 0 is treated as success both here and in handleResult.
                        Integer result = paramSender.setParam(device, command).errCode;
                        // The SDK-wide quality listener is notified on the background thread,
                        // before handleResult updates the fragment's own state.
                        if(result == 0 && mode == 4){
                            SdkManager.getInstance().graphicQualityListener.onGraphicQualityChanged(position);
                        }
                        return result;
                    }

                    protected void handleResult(Integer result) {
                        // If the fragment is hidden or the params were cleared, the result is
                        // dropped; neither the state update nor the failure toast happens.
                        if (!isVisible() || device.params == null) {
                            return;
                        }

                        if (result == 0) {
                            if(mode == 4) {
                                // Local state changes only after the device accepts the value, so
                                // a failed send leaves the old selection shown.
                                device.params.graphicQuality = position;
                                qualityAdapter.setSelection(position);
                                // The recording time is recomputed for the newly accepted quality
                                // index, as in populateSettings.
                                int time = device.params.getRecordTime(position, false);
                                String timeStr = loadString(R.string.setting_title_graphic_QC);
                                String message = String.format(recordTimeFormat, String.valueOf(TimeUtils.formatMinuteTime(time * 1000)));
                                qcLabel.setText(timeStr + ": " + qualityNames[device.params.graphicQuality]);
                                recordTimeText.setText(message);
                            } else if(mode == 3){
                                device.params.displayMode = position;
                                displayModeAdapter.setSelection(position);
                            } else if(mode == 5) {
                                fetchVideoMode = position;
                                // The same mapping used for sending is applied again to store the
                                // before and after times locally.
                                int[] diff = EventTimeUtil.getEventTimes(fetchVideoMode);
                                device.params.eventBeforeTime = diff[0];
                                device.params.eventAfterTime = diff[1];
                                fetchVideoAdapter.setSelection(position);
                            }
                        } else {
                            ToastUtils.showLong(R.string.comm_msg_save_failed);
                        }
                    }
                });
            }
        };
        // All three lists share the listener; mode decides what a click does.
        qualityList.setOnItemClickListener(modeListener);
        displayModeList.setOnItemClickListener(modeListener);
        fetchVideoList.setOnItemClickListener(modeListener);

        // 语音调节
        voiceSeekBar.setOnVoiceChangeListener(new VoiceSeekBar.VoiceChangeListener() {
            // Each seek bar change starts its own task; the waiting indicator is shown first, on
            // the UI thread.
            @Override
            public void onVoiceChanged(int voice) {
                // The waiting indicator is shown only when the host is an AbsActionbarActivity.
                // It is hidden again when the command's reply arrives.
                if (activity instanceof AbsActionbarActivity) {
                    ((AbsActionbarActivity) activity).showWaiting(true);
                }
                TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                    // The task captures the seek bar's value when it is created on the UI thread;
                    // the callback's own voice argument is not used, and this field shadows it.
                    int voice = voiceSeekBar.getVoice();

                    @Override
                    protected Integer doInBackground(Object... params) {
                        return runInBackground(params);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        handleResult(result);
                    }

                    protected Integer runInBackground(Object... params) {
                        DeviceCommand command = new DeviceCommand();
                        // Volume is sent as the integer parameter speaker_turn.
                        command.intParams.put("speaker_turn", voice);
                        Integer result = paramSender.setParam(device, command).errCode;
                        return result;
                    }

                    protected void handleResult(Integer result) {
                        // The indicator is hidden before the visibility check, so it is cleared
                        // even when the result itself is dropped.
                        if (activity instanceof AbsActionbarActivity) {
                            ((AbsActionbarActivity) activity).showWaiting(false);
                        }
                        // A hidden fragment neither stores the value nor shows a toast.
                        if (!isVisible()) {
                            return;
                        }

                        if (result == 0) {
                            // The value that was sent is stored, not the current seek bar position.
                            device.params.voice = voice;
                        } else {
                            ToastUtils.showLong(R.string.comm_msg_save_failed);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected boolean isTitleShown() {
        // The fragment never shows its own title bar, but getTitle still supplies a title for the
        // mode.
        return false;
    }

    @Override
    public String getTitle() {
        // Modes 0, 4, 3 and 5 have titles; mode 1 and any other value return null.
        if (0 == mode) {
            return loadString(R.string.setting_title_voice_adjust);
        } else if (4 == mode) {
            return loadString(R.string.setting_title_graphic_QC);
        } else if (3 == mode) {
            return loadString(R.string.setting_title_video_mode);
        } else if (5 == mode) {
            return loadString(R.string.setting_lable_device_img_fetch_video);
        }
        return null;
    }
}
