/*
 * Shows a volume slider for one device and sends each new level to it. When the user changes the
 * level, a background command carries the value under "speaker_turn". The cached
 * device.settings.voice is updated only when the device reports success, and a failure shows a
 * toast. While the slider is dragged, swipe navigation in an AbsActionbarActivity host is turned
 * off. The mode and device identity are saved and restored so the fragment can be recreated, and
 * the mode picks the title.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.model.CameraStorage;
import com.bririrex.app.sdk.bz.device.model.DeviceCommand;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.VoiceSeekBar;
import com.bririrex.vcameraclient.R;

public class SettingDeviceVoiceFragment4Car extends AbsFragment {
    private DeviceManager sdkManager;
    private CameraDevice device;
    protected VoiceSeekBar seekBar;
    private View rootView;
    private int mode;
    private LayoutInflater inflater;

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back.
     */
    private static final String KEY_MODE = "mode";
    private static final String KEY_UUID = "extra_uuid";
    private static final String KEY_BSSID = "extra_bssid";

    /**
     * Used by the fragment manager when it recreates the fragment; onCreate takes the mode and
     * the device back from the saved state.
     */
    public SettingDeviceVoiceFragment4Car() {
        this.sdkManager = SdkManager.getInstance().deviceManager;
    }

    /**
     * Mode is one of 0, 3 or 4 for getTitle to return a title. The device must be non-null,
     * because loadVoice and onSaveInstanceState read it.
     */
    public SettingDeviceVoiceFragment4Car(int mode, CameraDevice device) {
        this.mode = mode;
        this.sdkManager = SdkManager.getInstance().deviceManager;
        this.device = device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt(KEY_MODE);
            // The device is looked up again by uuid and bssid instead of being stored in the
            // bundle. If the lookup fails, device is null and loadVoice fails.
            device = sdkManager.getDevice(savedInstanceState.getString(KEY_UUID), savedInstanceState.getString(KEY_BSSID));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MODE, mode);
        // Assumes device is set. Only its identifiers are saved.
        outState.putString(KEY_UUID, device.uuid);
        outState.putString(KEY_BSSID, device.bssid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.setting_fragment_device_voice_layout_car, null);
        this.inflater = inflater;
        initViews();
        return rootView;
    }

    private void initViews() {
        seekBar = (VoiceSeekBar) rootView.findViewById(R.id.voice_seekbar);
        seekBar.setSeekBarCallback(new VoiceSeekBar.TrackingCallback() {
            @Override
            public void onStartTracking() {
                // Disables host swiping only while the thumb is held, so dragging the slider
                // doesn't also swipe the page.
                if (activity instanceof AbsActionbarActivity) {
                    ((AbsActionbarActivity) activity).setSlideEnabled(false);
                }
            }
            @Override
            public void onStopTracking() {
                if (activity instanceof AbsActionbarActivity) {
                    ((AbsActionbarActivity) activity).setSlideEnabled(true);
                }
            }
        });

        showSeekBar();
        bindListeners();
        loadVoice();
    }

    private void showSeekBar() {
        seekBar.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        seekBar.setOnVoiceChangeListener(new VoiceSeekBar.VoiceChangeListener() {
            @Override
            public void onVoiceChanged(int voice) {
                TaskUtils.execute(new AsyncTask<Object, Object, Object>() {
                    int selectedVoice;
                    {
                        // The instance initializer reads the slider when the task is created on
                        // the UI thread, and that value is used later on the worker thread. The
                        // callback's voice argument is not used.
                        selectedVoice = seekBar.getVoice();
                    }

                    @Override
                    protected Integer doInBackground(Object... params) {
                        DeviceCommand devcie = new DeviceCommand();
                        devcie.params.put("speaker_turn", selectedVoice);
                        // faultNo 0 means success. The command runs off the UI thread.
                        int result = sdkManager.sendCommand(device, devcie).faultNo;
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // If the fragment is hidden when the reply arrives, the result is dropped
                        // and the cached voice is not updated.
                        if (isVisible()) {
                            int result = (Integer) o;
                            if (result == 0) {
                                // The cached setting is updated only after the device confirms. It
                                // records the level that was actually sent to the device.
                                device.settings.voice = selectedVoice;

                            } else {
                                ToastUtils.showLong(R.string.comm_msg_save_failed);
                            }
                        }
                    }

                });
            }
        });

        rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void loadVoice() {
            // The slider starts at the cached level, not at a value read from the device.
            CameraStorage s = device.settings;
            seekBar.setVoice(s.voice);
    }

    @Override
    protected boolean hasActionbarMenu() {
        return false;
    }

    @Override
    public String getTitle() {
        // Modes other than 0, 3 and 4 give a null title.
        if(mode == 0){
            return getResString(R.string.setting_title_voice_adjust);
        }else if(4 == mode){
            return getResString(R.string.setting_title_graphic_QC);
        }else if(3 == mode){
            return getResString(R.string.setting_title_video_mode);
        }
        return null;
    }

}
