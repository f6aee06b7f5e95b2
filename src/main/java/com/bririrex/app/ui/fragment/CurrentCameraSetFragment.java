/*
 * Lets the user choose which of the linked cameras (the main device and its slaves) faces forward,
 * and sends that choice to every device. The device list is built once from the device manager,
 * and selectedIndex is shared by the list adapter, the row click handler and the save routines.
 * Confirming runs saveFrontDevice in a background task unless every device has one fixed model; in
 * that case the user must confirm a reboot, and the same task then also reassigns master and slave
 * roles and reboots each device. Each save stores the chosen pair in SettingsStore as a
 * "chosen/partner" tag and drops the reversed tag, and the outcome is shown as a toast.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.store.SettingsStore;
import com.bririrex.app.sdk.transport.command.CommandResult;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.device.DevUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 双路设备当前前辆行车记录仪设置
 * 不仅对相对关系做了调整，还对行车记录仪内部参数做了同步调整
 */
public class CurrentCameraSetFragment extends AbsFragment {
	private String logTag = "CurrentCameraSetFragment";
	private View rootView;
	private TextView frontNameView;
	private Button confirmButton;
	private ListView listView;
	/**
	 * Holds the main device first, then its slaves in list order; list positions are also the
	 * adapter positions and the values of selectedIndex.
	 */
	private List<CameraDevice> deviceList = new ArrayList<>();
	/**
	 * Position in deviceList of the device picked as front; it stays 0 (the main device) unless
	 * initData finds the current device in the list.
	 */
	private int  selectedIndex = 0;
	private DeviceListAdapter adapter;
    private Context context;
    private DeviceManager cameraManager;
    /**
     * Stays true only if every device in deviceList reports the one model name checked in
     * initData; it decides whether confirming also changes roles and reboots.
     */
    private boolean allM6p = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.setting_current_carmera_layout, null);
        // initViews must run first because initData writes into frontNameView and listView, and
        // initListeners needs confirmButton.
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    private void initViews() {
    	listView = (ListView) rootView.findViewById(R.id.device_for_select);
    	confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
    	frontNameView = (TextView) rootView.findViewById(R.id.front_carmera_name);
    }
    private void initData() {
    	cameraManager = SdkManager.getInstance().deviceManager;
    	CameraDevice mainDevice = cameraManager.getMainDevice();
    	deviceList.add(mainDevice);
    	List<CameraDevice> slaveDevices = mainDevice.slaveDevices;
    	deviceList.addAll(slaveDevices);
    	CameraDevice currentMainDevice = cameraManager.getCurrentDevice();

    	// equals decides the match and the last match wins; with no match, for example when there
    	// is no current device, selectedIndex stays 0.
    	for (CameraDevice deviceTmp : deviceList) {
    		if(deviceTmp.equals(currentMainDevice)) {
    			selectedIndex = deviceList.indexOf(deviceTmp);
    		}
    	}
    	// Whether the alias is shown is always decided by usesAlias on the main device, even when
    	// the name comes from the current device.
    	if(null != currentMainDevice) {
    		if(DevUtils.usesAlias(mainDevice)) {
    			frontNameView.setText(DeviceNameUtils.formatName(currentMainDevice.alias, mainDevice));
    		} else {
    			frontNameView.setText(DeviceNameUtils.formatName(currentMainDevice.name, mainDevice));
    		}

    	} else {
    		if(DevUtils.usesAlias(mainDevice)) {
    			frontNameView.setText(DeviceNameUtils.formatName(mainDevice.alias, mainDevice));
    		} else {
    			frontNameView.setText(DeviceNameUtils.formatName(mainDevice.name, mainDevice));
    		}
    	}
    	adapter = new DeviceListAdapter(hostContext);
    	listView.setAdapter(adapter);
    	// A tap on a different row moves selectedIndex and relabels the front name; every tap
    	// refreshes the adapter so the selected icon follows selectedIndex.
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position != selectedIndex){
					selectedIndex = position;
					CameraDevice device = (CameraDevice) adapter.getItem(position);
					if(DevUtils.usesAlias(device)) {
						frontNameView.setText(DeviceNameUtils.formatName(device.alias, device));
					} else {
						frontNameView.setText(DeviceNameUtils.formatName(device.name, device));
					}

				}
				adapter.notifyDataSetChanged();
			}
		});

		// Checks every device, the main one included; one mismatch clears the flag, so a main of
		// that model with a slave of another model gives false.
		for (CameraDevice device : deviceList) {
			if (!"BelteTix M6Plus".equals(DeviceNameUtils.getModelName(device.model))) {
				allM6p = false;
			}
		}
    }

    private void initListeners() {
    	confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.info(logTag,"isAllM6p:"+allM6p);
				// Device commands run off the UI thread through TaskUtils, and the toast is shown
				// in onPostExecute on the UI thread.
				if(allM6p){
					showRebootDialog();
				}else {
					TaskUtils.execute(new AsyncTask<Object,Void,Boolean>() {

						@Override
						protected Boolean doInBackground(Object... params) {
							return saveFrontDevice();
						}

						@Override
						protected void onPostExecute(Boolean result) {
							showResult(result);
						}
					
						protected void showResult(Boolean result ) {
							if(result) {
								ToastUtils.show(R.string.setting_set_successed);
							}else {
								ToastUtils.show(R.string.setting_set_failed);
							}
						}
					});
				}
			}
		});
    }

	private void showRebootDialog() {
		ConfirmDialog infoDialog = DialogFactory.createConfirmDialog(hostContext, getResString(R.string.setting_double_prompt_user_device_reboot));
		infoDialog.manualDismiss = true;
		// The confirm handler starts the background save and then closes the dialog itself.
		infoDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndReboot();
				infoDialog.dismiss();
			}
		});
		infoDialog.show();
	}

	private void saveAndReboot() {
		TaskUtils.execute(new AsyncTask<Object, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Object... params) {
				// Steps stop at the first failure: roles are sent only after positions succeed,
				// and because && short-circuits, reboots happen only after roles succeed.
				boolean res = false;
				if (saveFrontDevice()) {
					res = saveMainDevice() && restartDevices();
				}
				return res;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				showResult(result);
			}

			protected void showResult(Boolean result) {
				if (result) {
					ToastUtils.show(R.string.setting_set_successed);
				} else {
					ToastUtils.show(R.string.setting_set_failed);
				}
			}
		});
	}

    /**
     * Sends "forward" to the selected device and "backside" to every other device, returning false
     * at the first nonzero faultNo; devices earlier in the list keep the position already sent,
     * and the current device and stored tags change only after all succeed.
     */
    private boolean saveFrontDevice() {
    	CameraDevice selectedDevice = (CameraDevice) adapter.getItem(selectedIndex);
    	CommandResult rsp = null;
    	
		for (CameraDevice deviceTmp : deviceList) {
			String position = selectedDevice.equals(deviceTmp) ? "forward" : "backside";
			rsp = cameraManager.setRelativePosition(deviceTmp, position);
			if(rsp.faultNo != 0) {
				return false;
			}
		}
		cameraManager.setCurrentDevice(selectedDevice);
		
		// A null result from the store is replaced by an empty set, so the add below always has a
		// set to work on.
		Set<String> sets = SettingsStore.get("associated_device_front_tagset",new HashSet<String>());
		if(null == sets) {
			sets = new HashSet<>();
		}
		// The partner is the first slave for a master, the master for a slave, and otherwise the
		// device itself; for a selected slave A whose master is B, "A/B" is stored.
		CameraDevice n2Device = null;
		if(selectedDevice.isMaster()) {
			n2Device = selectedDevice.slaveDevices.get(0);
		}else if(selectedDevice.isSlave()) {
			n2Device = selectedDevice.getMaster();
		}else {
			n2Device = selectedDevice;
		}
		String front2backsideTag = selectedDevice.tag + "/" + n2Device.tag;
		String reverseFront2backsideTag = n2Device.tag + "/" + selectedDevice.tag;
		// Dropping the reversed tag keeps one orientation per pair; choosing B after A replaces
		// "A/B" with "B/A".
		if(sets.contains(reverseFront2backsideTag)) {
			sets.remove(reverseFront2backsideTag);
		}
		sets.add(front2backsideTag);
		
		Logger.debug(logTag, "after save front dev sets:" + sets.toString());
		//保存当前m的前摄那个摄像头设置
		SettingsStore.put("associated_device_front_tagset",sets);
		return true;
    }
    /**
     * Follows the same steps as saveFrontDevice, but it sends "master" or "slave" and records the
     * pair under the main-device key; it does not change the manager's current device.
     */
    private boolean saveMainDevice() {
		CameraDevice selectedDevice = (CameraDevice) adapter.getItem(selectedIndex);
		CommandResult rsp = null;
		for (CameraDevice deviceTmp : deviceList) {
			String position = selectedDevice.equals(deviceTmp) ? "master" : "slave";
			rsp = cameraManager.setDeviceRole(deviceTmp, position);
			Logger.info(logTag, "rsp.faultNo:" + rsp.faultNo);
			if (rsp.faultNo != 0) {
				return false;
			}
		}
		//保存当前主设备设置
		Set<String> sets = SettingsStore.get("associated_device_main_tagset", new HashSet<String>());
		if (null == sets) {
			sets = new HashSet<>();
		}
		CameraDevice n2Device = null;
		if (selectedDevice.isMaster()) {
			n2Device = selectedDevice.slaveDevices.get(0);
		} else if (selectedDevice.isSlave()) {
			n2Device = selectedDevice.getMaster();
		}
		String front2backsideTag = selectedDevice.tag + "/" + n2Device.tag;
		String reverseFront2backsideTag = n2Device.tag + "/" + selectedDevice.tag;
		if (sets.contains(reverseFront2backsideTag)) {
			sets.remove(reverseFront2backsideTag);
		}
		sets.add(front2backsideTag);

		Logger.debug(logTag, "after save main dev sets:" + sets.toString());
		//保存当前主设备设置
		SettingsStore.put("associated_device_main_tagset", sets);
		return true;
	}

	/**
	 * Retries each reboot once if its faultNo is not 0, and returns false if a device still
	 * fails. It returns true only after every device has accepted.
	 */
	private boolean restartDevices() {
		// Devices reboot in list order, so returning early leaves later devices without a reboot
		// command while earlier ones have already accepted it.
		for (CameraDevice deviceTmp : deviceList) {
			CommandResult rsp = cameraManager.rebootDevice(deviceTmp);
			if (rsp.faultNo != 0) {
				rsp = cameraManager.rebootDevice(deviceTmp);
			}
			if (rsp.faultNo != 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean allowsBack() {
		return false;
	}

	@Override
	public String getTitle() {
		return getResString(R.string.setting_double_currentFollow_front_carmera_title);
	}

    private static class DeviceViewHolder {
        TextView nameView;
        ImageView stateIcon;
    }

    /**
     * Reads deviceList and selectedIndex straight from the fragment, so changing either and
     * calling notifyDataSetChanged redraws the rows.
     */
    private class DeviceListAdapter extends BaseAdapter {

    	private Context context;
    	public DeviceListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, because rows are identified only by their place in
			// deviceList.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row view is inflated once and its child views are cached in a DeviceViewHolder
			// tag, which recycled rows reuse.
			if (convertView == null) {
                convertView = View.inflate(context,
						R.layout.setting_select_front_device_item_layout, null);
				DeviceViewHolder holder = new DeviceViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.device_name_tv);
				holder.stateIcon = (ImageView) convertView.findViewById(R.id.select_state_icon);
				convertView.setTag(holder);
			}

			DeviceViewHolder holder = (DeviceViewHolder) convertView.getTag();
			CameraDevice device = (CameraDevice) getItem(position);
			// Row labels call showsAlias on each row's own device, while the front label above
			// uses usesAlias.
			if (DevUtils.showsAlias(device)) {
				holder.nameView.setText(DeviceNameUtils.formatName(device.alias, device));
			} else {
				holder.nameView.setText(DeviceNameUtils.formatName(device.name, device));
			}

			// Exactly one row, the one at selectedIndex, gets the selected icon; every other row
			// gets the unselected one.
			if (position == selectedIndex) {
				holder.stateIcon.setBackgroundResource(R.drawable.setting_front_carmera_selected_icon);
			} else {
				holder.stateIcon.setBackgroundResource(R.drawable.setting_front_carmera_select_icon);
			}

			return convertView;
		}
    	
    }
}
