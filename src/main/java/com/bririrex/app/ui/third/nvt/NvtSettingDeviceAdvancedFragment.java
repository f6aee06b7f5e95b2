/*
 * Shows an advanced device-settings screen with three rows and a factory-reset entry. The rows
 * show the current gsensor, TV-mode and record-split-time values, and each row opens a parameter
 * page. onCreateView inflates the layout. initViews then prepares the reset dialog and one shared
 * click listener, and refreshDescTexts fills the row texts from the device's storage settings.
 * Every click first checks the device's recording flag. While the device is recording, a confirm
 * dialog stops recording on a background task, and handleItemClick runs only if the result code is
 * zero. handleItemClick either passes a NvtSettingDeviceParamsFragment to the owning activity or
 * arms the reset dialog, which closes the host activity when the reset succeeds.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.devmgr.model.CameraDevice;
import com.bririrex.app.sdk.bz.devmgr.model.CameraStorage;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceManager;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.vcameraclient.R;

public class NvtSettingDeviceAdvancedFragment extends AbsFragment {
    private View rootView;

    private TextView gsensorDescText;
    private TextView tvModeDescText;
    private TextView recSplitTimeDescText;

    private BaseDialog resetDialog;

    /**
     * Holds the most recent parameter page opened from this screen. It is replaced on every row
     * click.
     */
    private AbsFragment subFragment;

    private View.OnClickListener itemClickListener;

    /**
     * Set when a click is handled and cleared again in onResume.
     */
    private boolean launched = false;

    /**
     * Taken from the SdkManager singleton when the fragment is created. It is used here only for
     * resetFactory.
     */
    private DeviceManager deviceApi = SdkManager.getInstance().deviceManager;

    private NvtDevSettingActivity activity;
    private CameraDevice deviceInfo;
    private CameraStorage deviceSettings;

    /**
     * deviceInfo must be non-null because its storage is read at once. The parameter pages receive
     * the same deviceInfo, so values they save land in this same storage object and show up the
     * next time refreshDescTexts runs.
     */
    public NvtSettingDeviceAdvancedFragment(NvtDevSettingActivity activity, CameraDevice deviceInfo) {
        this.deviceInfo = deviceInfo;
        deviceSettings = this.deviceInfo.storage;

        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the container argument is not used.
        rootView = inflater.inflate(R.layout.setting_fragment_device_nvt_advanced_layout, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        gsensorDescText = (TextView)rootView.findViewById(R.id.gsensor_desc_text);
        tvModeDescText = (TextView)rootView.findViewById(R.id.tvmode_desc_text);
        recSplitTimeDescText = (TextView)rootView.findViewById(R.id.rec_split_time_desc_text);

        // Built once per view creation. Its confirm action is attached later in handleItemClick,
        // each time the reset row is clicked.
        resetDialog = new BaseDialog(getActivity(), "reset_factory_dlg");
        resetDialog.setButtonType(BaseDialog.ButtonType.TWO_BUTTON_VIEW);
        resetDialog.setMessage(getString(R.string.reset_system_cfg_confirm));
        resetDialog.cancelable = true;

        initClickListeners();

        // Runs after the listeners are set and reads the storage values as they are when the view
        // is created.
        refreshDescTexts();
    }

    private void initClickListeners() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The recording flag is read on the UI thread when the row is clicked.
                if (deviceInfo.recordStatus.recording) {
                    final BaseDialog dialog = new BaseDialog(getActivity(), "format_sdcard_dlg");
                    dialog.setButtonType(BaseDialog.ButtonType.TWO_BUTTON_VIEW);
                    dialog.setMessage(getString(R.string.nvt_stop_rec_before_other_opt));
                    dialog.cancelable = true;
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                                @Override
                                protected Integer doInBackground(Object... params) {
                                    int res = 0;
                                    // The flag is checked again on the background thread. If
                                    // recording has already stopped, res stays 0 and the page
                                    // still opens without sending a stop command.
                                    if (deviceInfo.recordStatus.recording)
                                        res = SdkManager.getInstance().cameraSettings.setRecord(deviceInfo, 0).code;
                                    return res;
                                }

                                @Override
                                protected void onPostExecute(Integer code) {
                                    // The clicked row view was captured as final, so the same row
                                    // is handled after recording stops. A non-zero code shows an
                                    // error, and no page opens.
                                    if (code != 0)
                                        ToastUtils.showError(R.string.record_disable_failed);
                                    else
                                        handleItemClick(view);
                                }
                            });
                        }
                    });
                    dialog.show();
                } else
                    handleItemClick(view);
            }
        };
        rootView.findViewById(R.id.setting_gsensor_layout).setOnClickListener(itemClickListener);
        rootView.findViewById(R.id.setting_tvmode_layout).setOnClickListener(itemClickListener);
        rootView.findViewById(R.id.setting_rec_split_time_layout).setOnClickListener(itemClickListener);
        rootView.findViewById(R.id.reset_system_cfg).setOnClickListener(itemClickListener);
    }

    /**
     * Marks the click as handled, then picks the action from the clicked row's id. The numbers
     * passed to the parameter page select which option list it shows.
     */
    private void handleItemClick(View v) {
        launched = true;
        switch (v.getId()) {
            case R.id.setting_gsensor_layout:
                // 7: gsensor sensitivity page
                subFragment = new NvtSettingDeviceParamsFragment(7, deviceInfo);
                activity.showFragment(subFragment);
                break;
            case R.id.setting_tvmode_layout:
                // 6: TV mode page
                subFragment = new NvtSettingDeviceParamsFragment(6, deviceInfo);
                activity.showFragment(subFragment);
                break;
            case R.id.setting_rec_split_time_layout:
                // 8: record interval page
                subFragment = new NvtSettingDeviceParamsFragment(8, deviceInfo);
                activity.showFragment(subFragment);
                break;
            case R.id.reset_system_cfg:
                // A new confirm listener replaces the previous one on every reset click, so only
                // one reset task starts per confirmation.
                resetDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetDialog.dismiss();
                        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                            @Override
                            protected Integer doInBackground(Object... params) {
                                // Runs the factory reset off the UI thread and returns only the
                                // command's result code.
                                return deviceApi.resetFactory(deviceInfo).code;
                            }

                            @Override
                            protected void onPostExecute(Integer code) {
                                if (code == 0) {
                                    ToastUtils.showMessage(R.string.reset_system_cfg_success);
                                    // After a successful reset the host activity is closed, not
                                    // just this fragment.
                                    getActivity().finish();
                                } else {
                                    ToastUtils.showError(R.string.reset_system_cfg_failed);
                                }
                            }
                        });
                    }
                });
                resetDialog.show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        launched = false;
    }

    private void refreshDescTexts() {
        // The stored gsensor value is used directly as the array index. For example, gsensor 2
        // shows the third string, so the value must stay within the array's bounds.
        String[] gsensorDescs = getRes().getStringArray(R.array.nvt_gsensor_sensitivity);
        gsensorDescText.setText(gsensorDescs[deviceSettings.gsensor]);

        if (deviceSettings.tvMode == 999) {
            //如果不支持TV-OUT, 隐藏该功能
            rootView.findViewById(R.id.setting_tvmode_layout).setVisibility(View.GONE);
        } else {
            // Only values other than 999 reach this branch, and they index the TV-mode strings
            // directly.
            String[] tvModeDescs = getRes().getStringArray(R.array.nvt_tv_mode);
            tvModeDescText.setText(tvModeDescs[deviceSettings.tvMode]);
        }

        String[] recIntervalDescs = getRes().getStringArray(R.array.nvt_record_interval_time);
        // recSplitTime is also used as a direct index. Value 1, for example, shows the second
        // interval string.
        recSplitTimeDescText.setText(recIntervalDescs[deviceSettings.recSplitTime]);
    }

    @Override
    protected boolean isTitleHidden() {
        return false;
    }

    @Override
    public String getTitle() {
        // The title is the same fixed string whatever the device state.
        return getString(R.string.setting_title_advanced);
    }
}
