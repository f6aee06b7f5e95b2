/*
 * Shows one list of device-parameter options chosen by a mode number, sends the picked option to
 * the camera, and updates the shared storage settings on success. The constructor keeps the mode
 * and the device's storage object. onCreateView inflates the layout, and initViews finds each
 * section and makes only the section for the mode visible. It also attaches one shared item
 * listener and gives each list an OptionAdapter whose checked row comes from the stored value. A
 * click is ignored if it matches the stored value or breaks one of the record-size rules.
 * Otherwise a background task turns the position into a value string and calls the matching
 * DeviceManager or CameraSettings setter. On result code 0 the UI-thread step writes the new value
 * into deviceSettings and moves the check mark; any other code shows a save-failed toast.
 */
package com.bririrex.app.ui.third.nvt;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.devmgr.model.CameraDevice;
import com.bririrex.app.sdk.bz.devmgr.model.CameraStorage;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceManager;
import com.bririrex.app.sdk.bz.recordmgr.service.CameraSettings;
import com.bririrex.app.sdk.transport.model.CommandResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.widget.VoiceSeekBar;
import com.bririrex.vcameraclient.R;

/**
 * The lint check is suppressed because this fragment is built through a constructor that takes a
 * mode and a device instead of an empty one.
 */
@SuppressLint("ValidFragment")
public class NvtSettingDeviceParamsFragment extends AbsFragment {
    /**
     * Selects the visible section, the title, the setter called and the stored field that clicks
     * are compared with. Mode 1 means record size, 6 TV mode, 7 gsensor and 8 record split time.
     * Mode 0 only shows the voice seek bar.
     */
    private int mode;
    private View rootView;
    /**
     * Kept from onCreateView so OptionAdapter.getView can inflate rows. It is set before initViews
     * attaches any adapter.
     */
    private LayoutInflater inflater;

    protected VoiceSeekBar voiceSeekBar;
    private View recSizeLayout;
    private ListView recSizeList;
    private OptionAdapter recSizeAdapter;
    private String[] recSizeNames;
    /**
     * Values and labels are parallel arrays where position i pairs value i with label "i". On
     * success the label at the clicked position is parsed back into the stored int. For example,
     * position 3 gives "3", which becomes recSize 3.
     */
    public static int[] recSizeValues = new int[] {
            0, 1, 2, 3, 4
    };
    public static String[] recSizeLabels = new String[] {
            "0", "1", "2", "3", "4"
    };


    private OptionAdapter modeAdapter;
    /**
     * Parallel arrays for mode 5. Clicks compare against deviceSettings.mode through these labels.
     */
    public static int[] modeValues = new int[] {
            0, 1, 2, 3, 4, 5
    };
    public static String[] modeLabels = new String[] {
            "0", "1", "2", "3", "4", "5"
    };

    private OptionAdapter extraAdapter;

    /**
     * Parallel arrays for mode 4, with nine positions from 0 to 8.
     */
    public static int[] qualityValues = new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8
    };
    public static String[] qualityLabels = new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8"
    };
    private OptionAdapter qualityAdapter;

    private View tvModeLayout;
    private ListView tvModeList;
    private OptionAdapter tvModeAdapter;
    private String [] tvModeNames;
    /**
     * Two TV-mode positions. Their labels convert tvMode to and from a list position.
     */
    public static int[] tvModeValues = new int[] {
            0, 1
    };
    public static String[] tvModeLabels = new String[] {
            "0", "1"
    };

    private View recIntervalLayout;
    private ListView recIntervalList;
    private OptionAdapter recIntervalAdapter;
    private String[] recIntervalNames;
    /**
     * Four record-split-time positions, used in both directions like the other pairs.
     */
    public static int[] recIntervalValues = new int[] {
            0, 1, 2, 3
    };
    public static String[] recIntervalLabels = new String[] {
            "0", "1", "2", "3"
    };

    private View gsensorLayout;
    private ListView gsensorList;
    private OptionAdapter gsensorAdapter;
    private String[] gsensorNames;
    /**
     * Four gsensor positions. Clicks and the initial check mark both resolve through these labels.
     */
    public static int[] gsensorValues = new int[] {
            0, 1, 2, 3
    };
    public static String[] gsensorLabels = new String[] {
            "0", "1", "2", "3"
    };

    /**
     * Caches a row's views in the row's tag. checked mirrors whether the row is currently the
     * selected one.
     */
    static class ViewHolder {
        ImageView checkBox;
        TextView label;
        boolean checked = false;
    }

    /**
     * Feeds one option list. items supplies the row texts, and selected is the only position drawn
     * with a full checkbox.
     */
    public class OptionAdapter extends BaseAdapter {
        private String[] items;
        private int selected;

        public OptionAdapter(String[] items, int selected) {
            this.items = items;
            this.selected = selected;
        }

        /**
         * Redraws the list so the check mark moves to the new position.
         */
        public void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.length;
        }

        public Object getItem(int position) {
            return items[position];
        }

        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated and given a holder only the first time. Recycled rows reuse the
            // holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.graphic_level_line, null);
                holder = new ViewHolder();
                holder.checkBox = (ImageView)convertView.findViewById(R.id.dev_choice_cb);
                holder.label = (TextView)convertView.findViewById(R.id.dev_line_text);
                holder.checked = position == selected;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.label.setText(items[position]);

            // The checkbox image is set on every call because a recycled row may have been checked
            // at another position. If selected matches no position, every row is drawn empty.
            if (position == selected) {
                holder.checkBox.setImageDrawable(getRes().getDrawable(
                        R.drawable.comm_img_checkbox_full));
                holder.checked = true;
            } else {
                holder.checkBox.setImageDrawable(getRes().getDrawable(
                        R.drawable.comm_img_checkbox_empty_gray));
                holder.checked = false;
            }

            return convertView;
        }
    }

    private DeviceManager deviceApi;
    private CameraSettings recordApi;
    private CameraDevice deviceInfo;
    private CameraStorage deviceSettings;

    /**
     * deviceInfo must be non-null because its storage is read here. Both SDK services are fetched
     * once from the SdkManager singleton.
     */
    public NvtSettingDeviceParamsFragment(int mode, CameraDevice deviceInfo) {
        this.mode = mode;

        deviceApi = SdkManager.getInstance().deviceManager;
        recordApi = SdkManager.getInstance().cameraSettings;

        this.deviceInfo = deviceInfo;
        deviceSettings = this.deviceInfo.storage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.setting_fragment_device_nvt_parameters_layout, null);
        // Saved after inflation so the adapters created in initViews can inflate their rows.
        this.inflater = inflater;

        initViews();

        return rootView;
    }

    private void initViews() {
        voiceSeekBar = (VoiceSeekBar)rootView.findViewById(R.id.voice_seekbar);

        recSizeLayout = rootView.findViewById(R.id.rec_size_layout);
        recSizeList = (ListView)rootView.findViewById(R.id.rec_size_list);

        gsensorLayout = rootView.findViewById(R.id.nvt_gsensor_layout);
        gsensorList = (ListView) rootView.findViewById(R.id.nvt_gsensor_list);

        tvModeLayout = rootView.findViewById(R.id.tv_mode_layout);
        tvModeList = (ListView)rootView.findViewById(R.id.tv_mode_list);

        recIntervalLayout = rootView.findViewById(R.id.record_interval_time_layout);
        recIntervalList = (ListView)rootView.findViewById(R.id.record_interval_time_list);

        // All lists receive a listener and an adapter whatever the mode, but updateVisibility
        // leaves at most one section visible.
        updateVisibility();
        initListeners();
        initAdapters();
    }

    private void updateVisibility() {
        // Every section is hidden first, so a mode without a case below leaves the page empty.
        voiceSeekBar.setVisibility(View.GONE);
        recSizeLayout.setVisibility(View.GONE);
        gsensorLayout.setVisibility(View.GONE);
        tvModeLayout.setVisibility(View.GONE);
        recIntervalLayout.setVisibility(View.GONE);

        switch (mode) {
            case 7:
                gsensorLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                voiceSeekBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                recSizeLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvModeLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                recIntervalLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each list's rows come from a string resource, so the row count follows that resource's
     * length. The checked row is found by toIndex from the stored value and the matching labels.
     */
    private void initAdapters() {
        // set rec size list
        recSizeNames = getRes().getStringArray(R.array.nvt_graphic_rec_level);
        recSizeAdapter = new OptionAdapter(recSizeNames,
                JsonUtils.toIndex(deviceSettings.recSize, recSizeLabels));
        recSizeList.setAdapter(recSizeAdapter);

        // set gsensor list
        gsensorNames = getRes().getStringArray(R.array.nvt_gsensor_sensitivity);
        gsensorAdapter = new OptionAdapter(gsensorNames,
                JsonUtils.toIndex(deviceSettings.gsensor, gsensorLabels));
        gsensorList.setAdapter(gsensorAdapter);

        // set TV mode list
        tvModeNames = getRes().getStringArray(R.array.nvt_tv_mode);
        tvModeAdapter = new OptionAdapter(tvModeNames, JsonUtils.toIndex(deviceSettings.tvMode, tvModeLabels));
        tvModeList.setAdapter(tvModeAdapter);

        // set rec interval time list
        recIntervalNames = getRes().getStringArray(R.array.nvt_record_interval_time);
        recIntervalAdapter = new OptionAdapter(
                recIntervalNames,
                JsonUtils.toIndex(deviceSettings.recSplitTime, recIntervalLabels));
        recIntervalList.setAdapter(recIntervalAdapter);
    }

    private void initListeners() {
        // One listener serves all four lists. It branches on the fragment's mode, not on which
        // list was clicked.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Record-size rules come first. Changes are refused while the device is recording,
                // and position 0 is refused while the storage mode field is 0. Each refusal shows
                // a toast and sends nothing.
                if (mode == 1) {
                    if (deviceInfo != null && deviceInfo.recordStatus.recording) {
                        ToastUtils.showMessage(R.string.set_moviesize_not_allow_recording);
                        return;
                    }
                    if (deviceInfo != null && position == 0 && deviceInfo.storage.mode == 0) {
                        ToastUtils.showMessage(R.string.nvt_max_quality);
                        return;
                    }
                    // Clicking the option that is already stored returns without sending a
                    // command.
                    if (position == JsonUtils.toIndex(deviceSettings.recSize, recSizeLabels))
                        return;
                } else if (mode == 5) {
                    if (position == JsonUtils.toIndex(deviceSettings.mode, modeLabels))
                        return;
                } else if (mode == 3) {
                    // Mode 3 compares the raw position with extraValue, without any label lookup.
                    if (position == deviceSettings.extraValue)
                        return;
                } else if (mode == 4) {
                    if (position == JsonUtils.toIndex(deviceSettings.quality, qualityLabels))
                        return;
                } else if (mode == 6) {
                    if (position == JsonUtils.toIndex(deviceSettings.tvMode, tvModeLabels))
                        return;
                } else if (mode == 8) {
                    if (position == JsonUtils.toIndex(deviceSettings.recSplitTime, recIntervalLabels))
                        return;
                } else if (mode == 7) {
                    if (position == JsonUtils.toIndex(deviceSettings.gsensor, gsensorLabels))
                        return;
                }

                // The device command runs off the UI thread. position is captured as final so both
                // steps use the same click.
                TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        // code stays -1 when no setter runs, such as in mode 3, so onPostExecute
                        // then shows the save-failed toast.
                        int code = -1;
                        CommandResult commandResult = null;

                        if (mode == 1) {
                            // Turns the list position into the value string sent to the camera,
                            // using the parallel values and labels.
                            String value = JsonUtils.toStringValue(position, recSizeValues, recSizeLabels);
                            commandResult = recordApi.setRecSize(deviceInfo, value);
                        } else if (mode == 5) {
                            String value = JsonUtils.toStringValue(position, modeValues, modeLabels);
                            commandResult = recordApi.setMode(deviceInfo, value);
                        } else if (mode == 4) {
                            String value = JsonUtils.toStringValue(position, qualityValues, qualityLabels);
                            commandResult = recordApi.setQuality(deviceInfo, value);
                        } else if (mode == 6) {
                            String value = JsonUtils.toStringValue(position, tvModeValues, tvModeLabels);
                            commandResult = deviceApi.setTvMode(deviceInfo, value);
                        } else if (mode == 8) {
                            String value = JsonUtils.toStringValue(position, recIntervalValues, recIntervalLabels);
                            commandResult = deviceApi.setRecSplitTime(deviceInfo, value);
                        } else if (mode == 7) {
                            String value = JsonUtils.toStringValue(position, gsensorValues, gsensorLabels);
                            commandResult = deviceApi.setGsensor(deviceInfo, value);
                        } else if (mode == 3) {
                            // no device command is sent for this mode
                        }

                        if (commandResult != null) {
                            code = commandResult.code;
                            // In mode 1 a successful change also records the chosen position in
                            // cameraSettings.
                            if (code == 0) {
                                if (mode == 1)
                                    SdkManager.getInstance().cameraSettings.setSelectedRecSize(position);
                            }
                        }

                        return code;
                    }

                    @Override
                    protected void onPostExecute(Integer code) {
                        // Results that arrive after the fragment stops being visible are dropped,
                        // so neither storage nor the list is updated.
                        if (!isVisible() || deviceSettings == null)
                            return;

                        if (code == 0) {
                            if (mode == 1) {
                                // The stored record size is rebuilt from the label. Position 2
                                // parses "2" into recSize 2, and the advanced screen reads the
                                // same storage object.
                                deviceSettings.recSize = Integer.parseInt(recSizeLabels[position]);
                                recSizeAdapter.setSelected(position);
                            } else if (mode == 5) {
                                deviceSettings.mode = Integer.valueOf(modeLabels[position]);
                                modeAdapter.setSelected(position);
                            } else if (mode == 4) {
                                deviceSettings.quality = Integer.valueOf(qualityLabels[position]);
                                qualityAdapter.setSelected(position);
                            } else if (mode == 6) {
                                deviceSettings.tvMode = Integer.valueOf(tvModeLabels[position]);
                                tvModeAdapter.setSelected(position);
                            } else if (mode == 8) {
                                deviceSettings.recSplitTime = Integer.valueOf(recIntervalLabels[position]);
                                recIntervalAdapter.setSelected(position);
                            } else if (mode == 7) {
                                deviceSettings.gsensor = Integer.valueOf(gsensorLabels[position]);
                                gsensorAdapter.setSelected(position);
                            } else if (mode == 3) {
                                deviceSettings.extraValue = position;
                                extraAdapter.setSelected(position);
                            }
                        } else {
                            // A non-zero code leaves the stored value and the check mark
                            // unchanged.
                            ToastUtils.showMessage(R.string.comm_msg_save_failed);
                        }
                    }
                });
            }
        };
        // Only these four lists take clicks. The voice seek bar gets no listener here.
        recSizeList.setOnItemClickListener(itemClickListener);
        tvModeList.setOnItemClickListener(itemClickListener);
        recIntervalList.setOnItemClickListener(itemClickListener);
        gsensorList.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected boolean isTitleHidden() {
        return false;
    }

    @Override
    public String getTitle() {
        // Modes without a case below get an empty title.
        String title = "";
        switch (mode) {
            case 1:
                title = getString(R.string.setting_lable_device_record_size);
                break;
            case 6:
                title = getString(R.string.setting_lable_device_tv_mode);
                break;
            case 8:
                title = getString(R.string.setting_lable_device_rec_time_split);
                break;
            case 7:
                title = getString(R.string.setting_lable_camera_gsensor_mode);
                break;
        }
        return title;
    }
}
