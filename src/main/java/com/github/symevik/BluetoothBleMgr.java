/*
 * Manages the app's Bluetooth LE links to devices as a process-wide singleton, and covers three
 * flows. The multi-device path (startConnect, the connector and BleConnection) keeps one
 * connection object per BLE MAC. It chains replies from the guide check through Wi-Fi credentials
 * and base info to the state queries, runs a 3-second heartbeat, and downloads GPX track files
 * chunk by chunk. The single-device path keeps the connected device in the static bleDevice field.
 * It exchanges raw frames on the fff0 service for FM, version and settings, and JSON on the fd01
 * service to switch on a mini5's Wi-Fi and read its SSID and password. Replies arrive as
 * indications and are matched to waiting callbacks in callBackMap by command key, with connection
 * state guarded by connectionLock and the track file lists by the instance monitor.
 */
package com.github.symevik;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.github.symevik.callback.BleGattCallback;
import com.github.symevik.callback.BleIndicateCallback;
import com.github.symevik.callback.BleMtuChangedCallback;
import com.github.symevik.callback.BleScanCallback;
import com.github.symevik.callback.BleWriteCallback;
import com.github.symevik.data.BleScanState;
import com.github.symevik.exception.BleException;
import com.github.symevik.ota.BleOtaManager;
import com.github.symevik.scan.BleScanRuleConfig;
import com.github.symevik.utils.HexUtil;
import com.hjq.permissions.XXPermissions;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpxContentWriter;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AndroidCompatUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.device.bean.DevicePosition;
import com.bririrex.app.ui.device.utils.RideResolutionUtils;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.PermissionInfo;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.BleSearchDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作蓝牙的带参方法，需要设备
 */
public class BluetoothBleMgr {

    public static final String TAG = "BluetoothBleMgr";

    //mini5
    public static final String BLUETOOTH_NAME_BELTETIX_R1 = "BELTETIX-R1";
    public static final String BLUETOOTH_NAME_R1 = "BELTETIX R1";
    /**
     * Service and characteristics of the mini5 JSON exchange: commands are written to
     * WRITE_CHAR_UUID and replies come back as indications on INDICATE_CHAR_UUID.
     */
    public static final String SERVICE_UUID = "0000fd01-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_CHAR_UUID = "00002a00-0000-1000-8000-00805f9b34fb";
    public static final String INDICATE_CHAR_UUID = "00002a01-0000-1000-8000-00805f9b34fb";
    private static final String mini5ServerUuid = BluetoothBleMgr.SERVICE_UUID;
    private static final String mini5ReadCharacteristicUuid = BluetoothBleMgr.INDICATE_CHAR_UUID;
    private static final String mini5WriteCharacteristicUuid = BluetoothBleMgr.WRITE_CHAR_UUID;
    /**
     * Each of these keys is both the name of the JSON command sent to the device and the key of
     * the pending callback in callBackMap, so a reply that carries the same key finds its waiting
     * caller.
     */
    public static final String KEY_WIFI_SWITCH = "API_SetWifiSwitch";
    public static final String KEY_QUERY_WIFI_SSID_PWD = "API_QueryWifiSsidPwd";
    /**
     * The callBackMap key for the pending getBleVersionV2 query. It is never sent to the device.
     */
    public static final String QUERY_BLE_VERSION_V2 ="QUERY_BLE_VERSION_V2";
    /**
     * Set by setAfterWifiSwitchCallback. It is invoked on the UI thread with true or false when
     * handleData sees a SetWifiSwitch reply with error code 0 or 1.
     */
    private ResultAction<Boolean> afterWifiSwitchCallback;
    /**
     * Set when the mini5 indication answers the Wi-Fi switch command. writeWifiSwitch reads it
     * after a successful write to decide whether it still has to start the SSID query itself.
     */
    private boolean wifiSwitchCallBackSuccess = false;
    /**
     * Reset before each SSID query and set when the reply arrives. It is only logged.
     */
    private boolean queryWifiInfoCallBackSuccess = false;
    /**
     * Pending reply callbacks, keyed by command name. Every reply handler removes the entry before
     * invoking it, so a callback fires at most once per registration. Registering again under the
     * same key replaces the earlier callback.
     */
    private final Map<String,VCallBack> callBackMap = new HashMap<>();
    /**
     * The MTU that openMini5WifibyBle requests before the Wi-Fi switch command is sent.
     */
    public static final int MAX_MTU = 503;

    /**
     * File-transfer service and characteristic. handleIndicateGpxContent stops indications on this
     * pair when the device reports isConnected.
     */
    public static final String SERVICE_UUID_FILE = "0000fd02-0000-1000-8000-00805f9b34fb";
    public static final String FILE_CHAR_UUID = "00002a02-0000-1000-8000-00805f9b34fb";
    /**
     * Hex prefixes that notifyMsg compares against the hex form of frames starting with 0x1b, to
     * route FM and version replies.
     */
    public final static String QUERY_BLE_VERSION = "1b000901a001";
    public final static String QUERY_FM = "1b000601a082";
    /**
     * The single-device settings channel. Commands go to the write characteristic and replies
     * arrive as indications on the read characteristic, while getBleVersionV2 writes to the
     * version characteristic instead.
     */
    public static final String settingServerUUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String settingReadCharacteristicUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String settingWriteCharacteristicUUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String settingReadVersionCharacteristicUUID = "0000fff8-0000-1000-8000-00805f9b34fb";
    public static final int BLE_OPERATE_TIME_OUT = 8000;
    /**
     * Track file names gathered across list packets, and writers for the files still to download,
     * with the head downloaded first. Both are touched only from code synchronized on this
     * instance.
     */
    private final List<String> filesNames = new ArrayList<>();
    private final List<GpxContentWriter> warpList = new ArrayList<>();
    /**
     * Progress dialog shared by the connect and mini5 Wi-Fi flows. openMini5WifibyBle reuses it
     * while it is showing, and several callbacks dismiss it.
     */
    private WaittingCancelDlg bleConnectDlg;
    /**
     * The last id given to a GpxContentWriter. handleGpxList restarts it at 100 and new-file
     * reports keep incrementing it, so ids stay distinct until the next listing.
     */
    private int id;
    private BluetoothMonitorReceiver bleListenerReceiver;
    /**
     * Counts failed Wi-Fi switch writes. writeWifiSwitch reconnects and retries while the count is
     * at most 3.
     */
    public int sendOpenWifiCommandFailCount;
    /**
     * The device of the latest connectBleByAddr call. writeWifiSwitch reuses it to reconnect when
     * a write fails.
     */
    public Device curBleDevice;
    public boolean isPilinkBtnClick;
    /**
     * Static handle used by every fff0 and mini5 write. It is set on a successful connect and
     * cleared by disAllConnectBle.
     */
    public static BleDevice bleDevice;//蓝牙设备
    /**
     * Failed mini5 connect attempts. From the second failure on, the guide screen opens, and a
     * successful connect resets the count to 0.
     */
    private int mini5BleTryCount = 0;

    /**
     * Guards connections, deletedDeviceVersions, deletionVersion and heartbeat starts, so that
     * connect, disconnect and reply handling see one consistent state.
     */
    private final Object connectionLock = new Object();
    /**
     * The current BleConnection for each BLE MAC. A callback is acted on only while its connection
     * is still the one mapped here, so callbacks from a replaced or removed attempt are ignored.
     */
    private final Map<String, BleConnection> connections = new ConcurrentHashMap<>();
    /**
     * Tombstones mapping a MAC to the deletionVersion at which it was removed. startConnect
     * refuses a MAC whose tombstone is newer than the attempt's version, and a started attempt
     * clears the tombstone.
     */
    private final Map<String, Long> deletedDeviceVersions = new HashMap<>();
    /**
     * Incremented on each removeDeviceConnection. It orders removals against add attempts started
     * by the user.
     */
    private long deletionVersion;
    /**
     * Carries out the connect attempts and reports each connected BleDevice back to the callback
     * given in startConnect.
     */
    private final BluetoothBleAutoConnector connector;

    /**
     * Sends a 7-byte version query frame on the settings channel 600 ms later, and notifyMsg
     * routes the reply by its QUERY_BLE_VERSION prefix. A failed write calls this method again,
     * which schedules a new attempt after another 600 ms.
     */
    public void getBleVersion(){
        byte[] b00 = HexUtil.hexStringToBytes("0004010001");
        // Layout: the 0x1b lead byte, a body in bytes 1 to 5, and a CRC slot in byte 6. Every 0x7f
        // is overwritten below before the frame is sent.
        byte[] test = {0x1b, 0x00, 0x04, 0x01, 0x7f, 0x7f, 0x7f};
        test[4] = 0x00;
        test[5] = (byte)0x85;
        // The CRC covers bytes 1 to 5, which is everything after the leading 0x1b and before the
        // CRC slot, and is written into the last byte.
        test[6] = (byte) Integer.parseInt(caculateCRC8(Arrays.copyOfRange(test,1,6)), 16);
        String crc8 = caculateCRC8(b00);
        AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The returned instance is unused. The call only refreshes the static
                // globalHandler as a side effect.
                BluetoothBleMgr.getInstance();
                BleManager.getInstance().write(BluetoothBleMgr.bleDevice,settingServerUUID, settingWriteCharacteristicUUID, test, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        VLog.v(TAG,"getBleVersion;onWritesSuccess" + HexUtil.encodeHexStr(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        getBleVersion();
                        VLog.v(TAG,"onWriteFailure");
                    }
                });
            }
        },600);
    }

    /**
     * Writes the hex of the ASCII text "8601", which is "38363031", to the version characteristic
     * 600 ms later. The callback is stored first, so a reply frame not starting with 0x1b reaches
     * it through notifyMsg, and a failed write calls it with null and drops it. The method returns
     * at once when no device is connected.
     */
    public void getBleVersionV2(VCallBack callBack){
        if(bleDevice == null){
            VLog.v(TAG,"bleDevice == null");
            return;
        }
        String data = "8601";
        String HexData = strTo16(data);
        VLog.v(TAG,"getBleVersionV2 HexData 1: " + HexData);
        callBackMap.put(QUERY_BLE_VERSION_V2,callBack);

        AppLib.getInstance().globalHandler.postDelayed(()-> BleManager.getInstance().write(BluetoothBleMgr.bleDevice,settingServerUUID, settingReadVersionCharacteristicUUID, HexUtil.hexStringToBytes(HexData), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                VLog.v(TAG,"getBleVersionV2-->onWritesSuccess" + HexUtil.encodeHexStr(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                VLog.v(TAG,"getBleVersionV2-->onWriteFailure");
                callBack.callBack(null);
                callBackMap.remove(QUERY_BLE_VERSION_V2);
            }
        }),600);
    }

    /**
     * Sends the FM query frame after 600 ms and returns 0 at once. The value itself arrives later
     * as an indication whose hex starts with QUERY_FM, and notifyMsg forwards it to the device
     * manager.
     */
    public float getFMValue(VCallBack callBack){
        // The CRC covers the body without the 0x1b lead byte, which is the span "0004010082"
        // inside the frame sent below.
        String crc8 = caculateCRC8(HexUtil.hexStringToBytes("0004010082"));

        AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothBleMgr.getInstance();
                BleManager.getInstance().write(BluetoothBleMgr.bleDevice,settingServerUUID, settingWriteCharacteristicUUID, HexUtil.hexStringToBytes("1b0004010082"+crc8), new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        VLog.v(TAG,"getFMValue;onWritesSuccess");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        VLog.v(TAG,"onWriteFailure" + exception.getDescription());
                    }
                });
            }
        },600);
        return 0f;
    }

    /**
     * Serialises the parameters as {"int_params":[...],"string_params":[...]} and writes the JSON
     * text's bytes directly, not hex-encoded, to the settings write characteristic of bleDevice.
     */
    public void writeSettingData(GeneralParam sendData,BleWriteCallback callback){
        JSONObject json = new JSONObject();
        JSONArray intJson = new JSONArray();
        JSONArray strJson = new JSONArray();
        // The arrays are attached to json before they are filled, and the object keeps them by
        // reference, so entries added afterwards still appear in the output. A JSONException is
        // ignored and whatever was built so far is sent.
        try {
            json.put("int_params",intJson);
            json.put("string_params",strJson);
            for (String intKey: sendData.intParam.keySet()){
                intJson.put(JsonUtils.createIntGeneralObj(intKey,sendData.intParam.get(intKey)));
            }
            for (String strKey: sendData.strParam.keySet()){
                strJson.put(JsonUtils.createStringGeneralObj(strKey,sendData.strParam.get(strKey)));
            }
        } catch (JSONException e) {
        }

        BleManager.getInstance().write(BluetoothBleMgr.bleDevice,settingServerUUID,  settingWriteCharacteristicUUID, json.toString().getBytes(), callback);
    }


    /**
     * Worked example: fm 87.5 gives fmInt 87 and fmDecimal 50. fmDecimal is divisible by 10, so it
     * becomes 5. The hex strings are "57" and "5", and "5" is padded to "05".
     */
    public void setFmValue(final float fm){
        String[] sp1 = String.valueOf(fm).split(".");
        int fmInt = (int)fm;
        int fmDecimal = (int)(((fm*100) - ((int)fm)*100));
        if(fmDecimal%10 == 0){
            fmDecimal = fmDecimal/10;
        }

        // The integer part is not padded. Values from 16 to 255 give two digits, so 100 gives
        // "64".
        String fmIntHex = Integer.toHexString(fmInt);
        String fmDecimalHex = Integer.toHexString(fmDecimal);
        // Padding applies when the hex string has a single digit. For example, 12 gives "c",
        // which becomes "0c".
        if(fmDecimalHex.length() < 2){
            String hexDigits = "";
            hexDigits = hexDigits+fmDecimalHex;
            if(Integer.parseInt(hexDigits, 16)<16){
                fmDecimalHex = "0"+hexDigits;
            }
        }
        VLog.v(TAG,"fmInt:" + fmInt+"fmDecimal:" + fmDecimal);
        VLog.v(TAG,"fmIntHex:" + fmIntHex+"fmDecimalHex:" + fmDecimalHex);

        // The frame is 0x1b, then the body "0006010081" with the integer byte and the decimal
        // byte, then the CRC of the body alone. For 87.5 the body is 00 06 01 00 81 57 05.
        String data = "1b0006010081"+fmIntHex+""+fmDecimalHex;
        String crcData = "0006010081"+fmIntHex+""+fmDecimalHex;
        VLog.v(TAG,"CRC8:"+caculateCRC8(HexUtil.hexStringToBytes(crcData)));
        data = data+caculateCRC8(HexUtil.hexStringToBytes(crcData));
        BluetoothBleMgr.getInstance();
        BleManager.getInstance().write(BluetoothBleMgr.bleDevice,settingServerUUID, settingWriteCharacteristicUUID, HexUtil.hexStringToBytes(data), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                VLog.v(TAG,"onWritesSuccess" + HexUtil.encodeHexStr(justWrite));
                // The value is stored only after the write succeeds, so the saved FM value follows
                // the last frame the device accepted.
                VParams.putParam("ble_fm_value_tagstring",""+fm);

            }

            @Override
            public void onWriteFailure(BleException exception) {
                VLog.e(TAG,"onWriteFailure:" + exception);
            }
        });
    }
	
	
    /**
     * The result is zero-padded to two hex digits. A CRC of 0x05 returns "05".
     */
    public String caculateCRC8(byte[] data) {
        // Bitwise CRC-8 that starts at 0, shifts right and XORs 0x8c whenever the dropped bit is
        // 1. For the single byte 0x01, the eight shifts give 0x8c, 0x46, 0x23, 0x9d, 0xc2, 0x61,
        // 0xbc and 0x5e, so the result is "5e". An empty array gives "00".
        int crc = 0;
        for (int i = 0, len = data.length; i < len; i++) {
            // Masking with 0xff turns the signed byte into the range 0 to 255 before it is mixed
            // into the CRC.
            crc ^= data[i] & 0xff;
            crc &= 0xff;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x1) != 0) {
                    crc >>= 1;
                    crc ^= 0x8c;
                    crc &= 0xff;
                } else {
                    crc >>= 1;
                    crc &= 0xff;
                }
            }
        }
        return String.format("%02x", crc & 0xff);
    }

    /**
     * 连接指定mac地址的蓝牙设备(该设备)
     */
    public void connectBleByAddr(final Context context, final Device device, final String macAddr, final boolean isMini5, final VCallBack callBack) {
        // Everything below runs only after the Bluetooth permission request succeeds. If the
        // adapter is off, the user is asked to enable it and this connect is abandoned, so the
        // caller has to try again.
        PermissionUtils.requestBlueToothPermission(context, () -> {
            if (!BleManager.getInstance().isBlueEnable()) {
                PermissionUtils.enableBluetooth(context);
                return null;
            }
            curBleDevice = device;
            // Every existing link is dropped first. Only this device ends up connected, and
            // bleDevice stays null until the new connect succeeds.
            disAllConnectBle();
            String title = context.getString(R.string.title_ble_connecting);
            if (isMini5) {
                title = context.getString(R.string.title_mini5_wifi_opening);
            }
            bleConnectDlg = new WaittingCancelDlg(context, title);
            bleConnectDlg.show(5 * 1000);
            BleManager.getInstance().connect(macAddr, new BleGattCallback() {
                @Override
                public void onStartConnect() {
                    VLog.v(TAG, "onStartConnect: " + macAddr);
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    VLog.v(TAG, "onConnectFail " + exception);
                    if (!isMini5) {
                        VToast.makeShort(context.getString(R.string.title_bledevice_connect_fail));
                    } else {
                        // The first failure only reports null. The second and later failures also
                        // open the guide screen in easy mode.
                        mini5BleTryCount++;
                        if (mini5BleTryCount > 1) {
                            Intent intent = new Intent(VApplication.getApplication().curActivity, CameraGuideActivity.class);
                            intent.putExtra("guide_easy_mode", true);
                            intent.putExtra("guide_device_series", VerConstant.isHiLinkDevice(device) ? 21 : 20);
                            intent.putExtra("mode_from_conn_handle", true);
                            intent.putExtra("devUuid", device.devUuid);
                            intent.putExtra("bssid", device.bssid);
                            context.startActivity(intent);
                        }
                    }
                    callBack.callBack(null);
                    bleConnectDlg.dismiss();
                }

                @Override
                public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    VLog.v(TAG, "onConnectSuccess:" + bleDevice.toString());
                    new VRunnable("onConnectSuccess") {
                        @Override
                        public void vrun() {
                            //等待3秒后再处理连接结果
                            SystemClock.sleep(3 * 1000);
                            BluetoothBleMgr.bleDevice = bleDevice;
                            // For a mini5, the indication listener is set up before the callback
                            // runs, so the Wi-Fi command the caller sends next already has a
                            // listener for its reply.
                            if (isMini5) {
                                observerMini5ReadMsg();
                                mini5BleTryCount = 0;
                            }
                            callBack.callBack(bleDevice);
                            if(!isMini5){
                                bleConnectDlg.dismiss();
                                BleOtaManager.getInstance().init(VApplication.getContext(), bleDevice.getMac());
                                AppLib.getInstance().devMgr.getDevByUuid(bleDevice.getMac());

                                // After 600 ms, service discovery is started again if the settings
                                // service is not yet known to the GATT. notifyMsg then subscribes
                                // 200 ms later.
                                globalHandler.postDelayed(() -> {
                                    BluetoothGattService service = gatt.getService(UUID.fromString(BluetoothBleMgr.settingServerUUID));
                                    if(service==null){
                                        gatt.discoverServices();
                                    }
                                }, 600);

                                globalHandler.postDelayed(() -> notifyMsg(), 800);
                            }
                        }
                    }.start();

                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    VLog.v(TAG, "onDisConnected");
                    AppLib.getInstance().devMgr.notifyMessage(143397, bleDevice.getMac());
                    // The dialog is dismissed only when the disconnected device is the current
                    // one. Disconnects of other devices leave it open.
                    if (Objects.equals(curBleDevice.bleMac, bleDevice.getMac())) {
                        bleConnectDlg.dismiss();
                    }
                    if (!isMini5) {
                        BleOtaManager.getInstance().unregisterReceiver();
                    }
                }
            });
            return null;
        });


    }

    /**
     * 连接mini5(先查找控制器，再连接)
     * @param context
     * @param device
     * @param callBack
     */
    public void connectBLEDevice(Device device, Context context, VCallBack callBack) {
        // Returns silently when location services are off.
        if (!PermissionUtils.checkLocServiceEnable(context)) {
            VLog.e(TAG, "checkLocServiceEnable not enable!");
            return;
        }

        //已经打开蓝牙
        if (BleManager.getInstance().isBlueEnable()) {
            scanAndConnect(context, device, callBack);
        } else {
            //未打开蓝牙,自动打开蓝牙，然后开始扫描设备
            showEnableBLEDialog(context, new VCallBack() {
                @Override
                public Object callBack(Object result) {
                    scanAndConnect(context, device, callBack);
                    return null;
                }
            });
        }
    }
    /**
     * Appends Integer.toHexString of each char with no padding, so ASCII text from 0x10 up gives
     * two digits per character. For example, "{" gives "7b" and "8601" gives "38363031".
     */
    public static String strTo16(String s){
        String str = "";
        for(int i=0; i<s.length(); i++){
            int ch = (int)s.charAt(i);
            String charHex = Integer.toHexString(ch);
            str = str + charHex;
        }
        return str;
    }
    /**
     * Shows the Wi-Fi dialog, raises the MTU of bleDevice to MAX_MTU and, once the change is
     * reported, sends the Wi-Fi switch command. The callback later receives the SSID reply or
     * null.
     */
    public void openMini5WifibyBle(Context context, final VCallBack callBack){
        // A dialog that is already showing, such as the one from connectBleByAddr, is kept instead
        // of stacking a second one.
        if(bleConnectDlg== null ||  !bleConnectDlg.isShowing()){
            final String title = context.getString(R.string.title_mini5_wifi_opening);
            bleConnectDlg = new WaittingCancelDlg(context, title);
            bleConnectDlg.show( 5 * 1000);
        }
        VLog.v(TAG,"openMini5WifibyBle;BluetoothBleMgr.bleDevice "+BluetoothBleMgr.bleDevice );
        if(BluetoothBleMgr.bleDevice==null){
            callBack.callBack(null);
        }
        BleManager.getInstance().setMtu(BluetoothBleMgr.bleDevice, MAX_MTU, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                VLog.v(TAG,"onSetMTUFailure "+ exception );
                bleConnectDlg.dismiss();
            }

            @Override
            public void onMtuChanged(int mtu) {
                VLog.v(TAG,"onMtuChanged "+ mtu );
                sendOpenWifiCommand(callBack);
            }
        });
    }

    /**
     * Shared device manager. The constructor registers bleHelper as its BLE handler.
     */
    public DeviceService devMgr;
    private BluetoothBleMgr() {
        // Field initializers, including bleHelper, run before this constructor body, so bleHelper
        // is already set when it is handed to devMgr and the connector.
        devMgr = AppLib.getInstance().devMgr;
        devMgr.iBle = bleHelper;
        connector = new BluetoothBleAutoConnector(bleHelper);

    }

    /**
     * Refreshes the static globalHandler from AppLib on every call before returning the singleton.
     * Code that posts to the static globalHandler relies on this method having been called at
     * least once.
     */
    public static BluetoothBleMgr getInstance() {
        globalHandler = AppLib.getInstance().globalHandler;
        return BluetoothBleMgrServiceInstance.mBluetoothBleMgrService;
    }

    /**
     * Holder class: the JVM creates the instance once, on the first access from getInstance, under
     * class-initialisation locking.
     */
    private static class BluetoothBleMgrServiceInstance {
        public static final BluetoothBleMgr mBluetoothBleMgrService = new BluetoothBleMgr();
    }

    public Device getDevice() {
        return curBleDevice;
    }

    /**
     * Operator for the multi-device command path. It is shared with devMgr and the connector.
     */
    public final BluetoothOperator bleHelper = new BluetoothOperator();

    /**
     * Registers a new receiver for adapter on and off changes on each call. The field keeps only
     * the newest receiver.
     */
    public void registerBluetoothMonitorReceiver(Context context) {
        bleListenerReceiver = new BluetoothMonitorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        AndroidCompatUtils.registerReceiver(context, bleListenerReceiver,filter);
    }

    /**
     * Subscribes to file indications first and then to command indications. Command replies reach
     * handleData only while this connection is still the active one for its MAC.
     */
    private void handleCommandListener(BleConnection connection, BleDevice bleDevice) {
        indicateFile(connection.device);
        bleHelper.indicate(bleDevice, BleCmd.API_Common_Indicate, result -> {
            if (isActiveConnection(connection)) {
                handleData(connection, result);
            }
        });
    }

    /**
     * This is an identity check: a connection replaced by a newer attempt or removed by
     * disConnectBle no longer counts as active, even though its MAC is the same.
     */
    private boolean isActiveConnection(BleConnection connection) {
        return connections.get(connection.device.bleMac) == connection;
    }

    /**
     * Subscribes before asking for the list, so the list packets already have a listener when they
     * arrive.
     */
    public void indicateFileAndQueryTrackFileList(Device dev) {
        indicateFile(dev);
        queryTrackFileList(dev);
    }

    public void indicateFile(Device dev) {
        bleHelper.indicateFile(dev, BleCmd.API_File_Indicate, map -> this.handleSplitData(dev, map));
    }

    /**
     * Destroys and drops any pending downloads and collected names first, so a new listing starts
     * from empty. The request is the command string followed by ";".
     */
    private synchronized void queryTrackFileList(Device device) {
        CollectionUtils.foreach(warpList, GpxContentWriter::destroy);
        warpList.clear();
        filesNames.clear();

        String hexData = "";
        hexData += BleCmd.API_QueryTrackFileList.cmd + ";";
        bleHelper.writeCallBack(BleManager.getInstance().isConnectedDevice(device.bleMac), hexData);
    }

    /**
     * Sends the state-report query at once and the remaining queries on a background thread. The
     * active check is repeated inside the thread because the connection can be replaced between
     * scheduling and running.
     */
    private void queryData(BleConnection connection) {
        Device dev = connection.device;
        if (!isActiveConnection(connection)) {
            return;
        }
        devMgr.queryStateReport(dev);
        new VRunnable("queryData") {
            @Override
            public void vrun() {
                if (!isActiveConnection(connection)) {
                    return;
                }
                // Wi-Fi is opened only for devices without PiRide support.
                if (!dev.isSupportPiRide()) {
                    AppLib.getInstance().devMgr.openWifi(dev);
                }
                AppLib.getInstance().devMgr.queryResolution(dev);
                AppLib.getInstance().devMgr.syncDate(dev);
                AppLib.getInstance().devMgr.setChannel(dev);
                AppLib.getInstance().devMgr.queryPiLinkInfo(dev);
                AppLib.getInstance().devMgr.queryDevicePosition(dev);
                queryTrackFileList(dev);
            }
        }.start();
    }

    private void handleStateReport(Map<String, String> map) {
        VLog.v(TAG, map.get("wifi"));
    }

    /**
     * Routes file-channel packets either to file content or to the track list, and logs anything
     * else. A match requires the BleCmd string to begin with "cmd:", which is the same string sent
     * as the first field of the requests.
     */
    private synchronized void handleSplitData(Device device, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        String cmd = "cmd:" + map.get("cmd");
        if (Objects.equals(cmd, BleCmd.API_SendFile.cmd)) {
            handleIndicateGpxContent(device, map);
        } else if (Objects.equals(cmd, BleCmd.API_QueryTrackFileList.cmd)) {
            handleGpxList(device, map);
        } else {
            VLog.e(TAG, "无效的命令 " + cmd);
        }
    }

    /**
     * A list reply can span several packets. Names from every packet are appended to filesNames
     * and pushed to the track manager, but downloads are planned only once splitEnd reports the
     * last packet.
     */
    private void handleGpxList(Device device, Map<String, String> map) {
        String fileList = map.get("fileList");
        String fileNum = map.get("fileNum");
        if (fileNum == null || fileList == null) {
            return;
        }

        boolean end = BleUtils.splitEnd(fileNum);
        Collections.addAll(filesNames, fileList.split(","));
        AppLib.getInstance().trackMgr.updateRideTripsFileList(device, filesNames);
        if (!end) {
            return;
        }
        VLog.d(TAG, "handleTrackFileList" + fileList);
        // Only the final packet's list is checked here. An empty final packet skips the planning
        // even when earlier packets carried names.
        if (fileList.isEmpty()) {
            return;
        }
        // Ids restart at 101. For names a, b and c where b already has a local GPX file, a gets id
        // 101 and c gets 102.
        this.id = 100;
        for (String fileName : filesNames) {
            String localPath = GpxTrackMappingUtils.getLocalGpxPath(fileName);
            boolean localGpxExist = FileUtils.isFileExist(localPath);
            if (localGpxExist) {
                continue;
            }
            warpList.add(new GpxContentWriter(device, String.valueOf(++id), fileName));
        }
        // Only the first file is requested now. Each finished file then requests the next one.
        this.getNextGpxFileContent(device, warpList);
    }

    /**
     * Each chunk is appended to the writer whose id equals the packet's Id. A chunk with an
     * unknown id is dropped, but its end flag still advances the queue.
     */
    private void handleIndicateGpxContent(Device device, Map<String, String> map) {
        boolean end = BleUtils.splitEnd(map.get("dataNum"));
        String id = map.get("Id");
        String encodingData = map.get("encoding");
        GpxContentWriter writer = CollectionUtils.findOrNull(warpList, v -> Objects.equals(v.getId(), id));
        if (writer != null) {
            writer.appendFile(encodingData);
        }
        // When the device reports isConnected, the partial temp file is deleted and file
        // indications stop, which ends the transfer with the writer still in warpList.
        if (device.isConnected) {
            if (writer != null) {
                File temp = new File(writer.getTempFilePath());
                temp.delete();
            }
            BleManager.getInstance().stopIndicate(BleManager.getInstance().isConnectedDevice(device.bleMac), BluetoothBleMgr.SERVICE_UUID_FILE, BluetoothBleMgr.FILE_CHAR_UUID, true);
            return;
        }
        if (!end) {
            return;
        }
        boolean isFinish = false;
        // The writer is removed whether or not complete succeeds, and the next file is requested
        // after it.
        if (writer != null) {
            isFinish = writer.complete();
            warpList.remove(writer);
            VLog.v(TAG, "handleIndicateGpxContent isFinish = " + isFinish);
        }
        this.getNextGpxFileContent(device, warpList);
    }

    /**
     * Requests the head of the list as "<cmd>;fileName:<name>;Id:<id>;". An empty list sends
     * nothing, which ends the download chain.
     */
    private void getNextGpxFileContent(Device device, List<GpxContentWriter> warpList) {
        Iterator<GpxContentWriter> ite = warpList.iterator();
        if (ite.hasNext()) {
            GpxContentWriter writer = ite.next();
            String hexData = "";
            hexData += BleCmd.API_SendFile.cmd + ";fileName:" + writer.getName() + ";Id:" + writer.getId() + ";";
            bleHelper.writeCallBack(BleManager.getInstance().isConnectedDevice(device.bleMac), hexData);
        }
    }

    /**
     * Dispatches a command-channel reply by the first API name it contains, in the order below, so
     * a payload naming two APIs goes to the earlier branch. The replies form a chain: guide query,
     * then Wi-Fi SSID and password, then base info, then queryData. A JSONException is logged and
     * the reply is dropped.
     */
    private void handleData(BleConnection connection, String data) {
        Device dev = connection.device;
        try {
            JSONObject json = new JSONObject(data);
            // Inside the lock, the first state report after a connect marks the device
            // BLE-connected, starts its heartbeat and announces it once. Later reports only update
            // the state.
            if (data.contains(AbsApi.API_StateReport.cmdName)) {
                synchronized (connectionLock) {
                    if (!isActiveConnection(connection)) {
                        return;
                    }
                    devMgr.stateReportChange(dev, json);
                    if (!dev.isConnectedBle) {
                        dev.isConnectedBle = true;
                        startHeartBeat(connection);
                        LiveEventBusUtils.postEvent("bluetooth_get_base_info_success", Device.class, dev);
                    }
                }
            } else if (data.contains(AbsApi.API_QueryGuide.cmdName)) {
                dev.guideApp = 0;
                JSONObject obj = json.optJSONObject(AbsApi.API_QueryGuide.cmdName);
                dev.guide = obj.optInt("guide");
                // If the device asks for the guide, an automatic connect posts the guide event
                // once per device and drops the link on any later automatic connect, while a user
                // connect always posts it. With no guide, the chain continues with the Wi-Fi
                // query.
                if (dev.guide != 0) {
                    if (!connection.fromUser) {
                        VLog.v(TAG, "isConnectFromUser  false");
                        if (!dev.isAutoConnectBleGuide) {
                            dev.isAutoConnectBleGuide = true;
                            LiveEventBusUtils.postEvent("bluetooth_app_guide", Device.class, dev);
                        } else {
                            disConnectBle(dev.bleMac);
                        }
                    } else {
                        LiveEventBusUtils.postEvent("bluetooth_app_guide", Device.class, dev);
                    }
                } else {
                    devMgr.queryWifiSsidPwd(dev);
                }
            } else if (data.contains(AbsApi.API_QueryBaseInfo.cmdName)) {
                synchronized (connectionLock) {
                    if (!isActiveConnection(connection)) {
                        return;
                    }
                    JSONObject obj = json.optJSONObject(AbsApi.API_QueryBaseInfo.cmdName);
                    dev.model = obj.optString("model");
                    dev.devUuid = obj.optString("uuid");
                    dev.sn = obj.optString("sn");
                    dev.version = obj.optString("ver");
                    dev.macAddr = obj.optString("bssid");
                    dev.bssid = obj.optString("bssid");
                    dev.random = obj.optInt("random");
                    dev.rideMode = obj.optInt("rideMode");
                    dev.piRide = obj.optInt("piRide");
                    dev.ble = 3;
                    dev.isSupportGps = true;

                    // isBleAdded is set only for a device not yet in the list. needAddDevice is
                    // then cleared, so later base info replies on this connection only refresh the
                    // access time, the list order and the stored record.
                    if (connection.needAddDevice) {
                        if (!AppLib.getInstance().devMgr.getDevs().contains(dev)) {
                            dev.isBleAdded = true;
                        }
                        AppLib.getInstance().devMgr.addDevice(dev);
                        connection.needAddDevice = false;
                    } else {
                        dev.lastAccessDate = AppLib.getInstance().userMgr.getServerTime();
                        //更新设备列表排序
                        DeviceService.doSortDevs(AppLib.getInstance().devMgr.getDevs());
                        AppLib.getInstance().devMgr.devDao.updateByBssid(dev);
                    }
                }
                queryData(connection);
            } else if (data.contains(AbsApi.API_Login.cmdName)) {
                JSONObject obj = json.optJSONObject(AbsApi.API_Login.cmdName);
                // A missing result defaults to 1 and is treated as a refusal.
                int result = obj.optInt("result", 1);
                if(result==0){
                    devMgr.queryWifiSsidPwd(dev);
                }else{
                    LiveEventBusUtils.postEvent("bluetooth_authorized_cancel", Device.class, dev);
                }
            } else if (data.contains(AbsApi.API_QueryAbility.cmdName)) {
                JSONObject obj = json.optJSONObject(AbsApi.API_QueryAbility.cmdName);
                if(obj!=null){
                    dev.params.rideResolution = obj.optString("res", "");
                    if(!StringUtils.isEmpty(dev.params.rideResolution)){
                        RideResolutionUtils.updateRideResolutionList(dev);
                    }
                    LiveEventBusUtils.postEvent("query_res_success", Device.class, dev);
                }
            } else if (data.contains(AbsApi.API_GpsReport.cmdName)) {
                JSONObject obj = json.optJSONObject(AbsApi.API_GpsReport.cmdName);
                LiveEventBusUtils.postEvent("bluetooth_gps_report", JSONObject.class, obj);
            } else if (data.contains(AbsApi.API_NewFileReport.cmdName)) {
                JSONObject obj = json.optJSONObject(AbsApi.API_NewFileReport.cmdName);
                synchronized (this) {
                    warpList.add(0, new GpxContentWriter(dev, String.valueOf(++id), obj.optString("fileName")));
                    if (warpList.size() == 1) {
                        getNextGpxFileContent(dev, warpList);
                    }
                }
            } else if (data.contains(AbsApi.API_QueryWifiSsidPwd.cmdName)) {
                // The value is round-tripped through UTF-8 hex back to a string, then
                // Base64-decoded and parsed. Its inner object supplies ssid, pwd and mac, and base
                // info is queried next.
                String content = json.optString(AbsApi.API_QueryWifiSsidPwd.cmdName);
                byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
                String hexData = HexUtil.encodeHexStr(bytes);
                String result = HexUtil.hexStringToString(hexData);
                JSONObject params=new JSONObject(StringUtils.decodeBase64(result));
                JSONObject conn = params.optJSONObject(AbsApi.API_QueryWifiSsidPwd.cmdName);
                boolean status = conn.optBoolean("status");
                dev.ssid= conn.optString("ssid");
                dev.wifiPwd = conn.optString("pwd");
                dev.deviceName=conn.optString("ssid");
                dev.bssid = conn.optString("mac");
                devMgr.queryBaseInfo(dev);
            } else if (data.contains(AbsApi.API_SetWifiSwitch.cmdName)) {
                // Only error codes 0 and 1 are acted on: 0 reports true through connectDevice and
                // 1 reports false. Any other code is ignored.
                JSONObject result = json.getJSONObject(KEY_WIFI_SWITCH);
                int errorCode = result.optInt("error_code");
                if(errorCode==0){
                    connectDevice();
                }else if(errorCode==1){
                    if(afterWifiSwitchCallback!=null){
                        VApplication.getApplication().curActivity.runOnUiThread(() -> afterWifiSwitchCallback.invoke(false));
                    }
                }
            } else if (data.contains(AbsApi.API_ConfirmMainDevice.cmdName)) {
                LiveEventBusUtils.postEvent("pi_link_internet_in_confirm", Device.class, dev);
            } else if (data.contains(AbsApi.API_BindPiLinkResult.cmdName)) {
                // On success, the device and each networking child get status 3 and are saved, the
                // main device is set to the front position and its children are reconnected. The
                // result event is posted either way, and on success the first child is then set to
                // the inner position.
                JSONObject result = json.getJSONObject(AbsApi.API_BindPiLinkResult.cmdName);
                boolean success = result.optInt("result") == 0;
                if (success) {
                    dev.statusNetworking = 3;
                    AppLib.getInstance().devMgr.devDao.update(dev);

                    // 如果是主机，子机状态也需要更新
                    List<Device> children = dev.networkingChildDevice();
                    for (Device child : children) {
                        child.statusNetworking = 3;
                        AppLib.getInstance().devMgr.devDao.update(child);
                    }

                    devMgr.setDevicePosition(dev.networkingMainDevice(), DevicePosition.Front.getValue());
                    devMgr.reconnectNetworkingChildDevices(dev.networkingMainDevice());
                }
                LiveEventBusUtils.postEvent("pi_link_internet_result", Boolean.class, success);

                Device slave = CollectionUtils.first(dev.networkingChildDevice());
                if (success && slave != null) {
                    devMgr.setDevicePosition(slave, DevicePosition.Inner.getValue());
                    VLog.d(TAG, "组网成功，设置方位, slave = " + slave.getName());
                }
            } else if (data.contains(AbsApi.API_SetPiLinkTable.cmdName)) {
                devMgr.bindPiLink(dev);
            } else if (data.contains(AbsApi.API_GetWifiIp.cmdName)) {
                JSONObject result = json.getJSONObject(AbsApi.API_GetWifiIp.cmdName);
                dev.setIpAddr(result.optString("ip"));
            } else if (data.contains(AbsApi.API_QueryPiLinkInfo.cmdName)) {
                JSONObject result = json.getJSONObject(AbsApi.API_QueryPiLinkInfo.cmdName);
                devMgr.queryPiLinkInfo(dev, result);
            } else if (data.contains(AbsApi.API_GetPiLinkTable.cmdName)) {
                JSONObject result = json.getJSONObject(AbsApi.API_GetPiLinkTable.cmdName);
                // Each slave is connected as a user add that inherits this connection's version,
                // so a removal made after the parent started blocks it. Nothing happens if the
                // parent is no longer active or the slave is already BLE-connected.
                devMgr.getPiLinkTable(dev, result,  slave-> {
                    synchronized (connectionLock) {
                        if (!isActiveConnection(connection) || slave == null || slave.isConnectedBle) {
                            return;
                        }

                        startConnect(slave, true, true, connection.version);
                    }
                });
            } else if (data.contains(AbsApi.GPS_STATE_QUERY.cmdName)) {
                JSONObject result = json.optJSONObject(AbsApi.GPS_STATE_QUERY.cmdName);
                AppLib.getInstance().trackMgr.mailGpsState(result);
            } else if (data.contains(AbsApi.API_GetPiLinkLabel.cmdName)) {
                JSONObject result = json.optJSONObject(AbsApi.API_GetPiLinkLabel.cmdName);
                AppLib.getInstance().devMgr.positionLabelChange(dev, result);
            } else if (data.contains(AbsApi.API_SetPiLinkLabel.cmdName)) {
                devMgr.queryDevicePositionS(dev);
            }
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
    }

    /**
     * Loops over a copy of the keys because disConnectBle removes entries during the loop. Pending
     * connector attempts are then cancelled, and every device BleManager still reports as
     * connected is disconnected, including ones not tracked in connections.
     */
    public void disAllConnectBle() {
        synchronized (connectionLock) {
            for (String macAddress : new ArrayList<>(connections.keySet())) {
                disConnectBle(macAddress);
            }

            connector.cancelAllConnections();
            for (BleDevice device : BleManager.getInstance().getAllConnectedDevice()) {
                BleManager.getInstance().disconnect(device);
            }
            bleDevice = null;
        }
    }

    /**
     * Removes the mapping first, so any callback still running for this connection fails the
     * active check. It then cancels pending attempts, stops the heartbeat and drops the GATT link.
     * An empty MAC is ignored, and the result is always true.
     */
    public boolean disConnectBle(final String macAddress) {
        if (StringUtils.isEmpty(macAddress)) {
            return true;
        }

        synchronized (connectionLock) {
            BleConnection connection = connections.remove(macAddress);
            connector.cancelConnect(macAddress);
            stopHeartBeat(macAddress);
            if (connection != null) {
                connection.device.isConnectedBle = false;
            }
            BleManager.getInstance().getMultipleBluetoothController().disconnectByMac(macAddress);
            return true;
        }
    }

    /**
     * Records a tombstone at a new deletionVersion before disconnecting. For example, after a
     * removal the map holds A→1: an automatic attempt carrying -1 is refused because 1 > -1, while
     * a user add started afterwards carries 1 and proceeds.
     */
    public void removeDeviceConnection(final String macAddress) {
        if (StringUtils.isEmpty(macAddress)) {
            return;
        }

        synchronized (connectionLock) {
            deletedDeviceVersions.put(macAddress, ++deletionVersion);
            disConnectBle(macAddress);
        }
    }

    private void writeWifiSwitch(String HexData,VCallBack callBack){
        BleManager.getInstance()
                .write(
                        bleDevice,
                        SERVICE_UUID,
                        WRITE_CHAR_UUID,
                        HexUtil.hexStringToBytes(HexData),
                        false,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                VLog.v(TAG,"sendOpenWifiCommand() onWritesSuccess: " + HexUtil.hexStringToString(HexUtil.encodeHexStr(justWrite)) +" wifiSwitchCallBackSuccess "+wifiSwitchCallBackSuccess);
                                // If the switch reply has not arrived yet, the SSID query starts
                                // here. Otherwise the indication handler has already dealt with
                                // it.
                                if(!wifiSwitchCallBackSuccess){
                                    getDeviceSSIDAndPassword(callBack);
                                }
                            }
                            @Override
                            public void onWriteFailure(BleException exception) {
                                VLog.e(TAG,"sendOpenWifiCommand() onWriteFailure: " + exception);
                                // The first three failures drop all links, reconnect through
                                // connectBleByAddr and retry the Wi-Fi flow. The fourth and later
                                // failures give up and report null.
                                sendOpenWifiCommandFailCount++;

                                if(sendOpenWifiCommandFailCount<=3){
                                    disAllConnectBle();
                                    BluetoothBleMgr.getInstance().connectBleByAddr(VApplication.getApplication().curActivity, curBleDevice,curBleDevice.bleMac, true, new VCallBack() {
                                        @Override
                                        public Object callBack(Object result) {
                                            VLog.v(TAG,"conect mini5 "+result);
                                            BleDevice mBleDevice = (BleDevice) result;
                                            if(mBleDevice!=null){
                                                // After a successful reconnect, the Wi-Fi opening is
                                                // repeated through DeviceConnectUtils. If the
                                                // reconnect fails, the user is told and a normal
                                                // connect is tried.
                                                DeviceConnectUtils.openMini5WiFiByBle(VApplication.getApplication().curActivity,curBleDevice,mBleDevice.getMac(),callBack);
                                            }else{
                                                VToast.makeShort(AppLib.getInstance().appContext.getString(R.string.connect_ble_fail));
                                                DeviceConnectUtils.doConnect(curBleDevice, callBack);
                                            }
                                            return null;
                                        }
                                    });

                                }else{
                                    if(bleConnectDlg!=null && bleConnectDlg.isShowing()){
                                        bleConnectDlg.dismiss();
                                    }
                                    callBack.callBack(null);
                                    callBackMap.remove(KEY_WIFI_SWITCH);

                                }

                            }
                        });
    }

    /**
     * Runs one timer per MAC, which fires at once and then every 3000 ms. A second start for the
     * same MAC is skipped while a timer is live.
     */
    private void startHeartBeat(BleConnection connection) {
        Device dev = connection.device;
        synchronized (connectionLock) {
            String key = dev.bleMac;
            if (isHeartBeatRunning(key)) {
                VLog.w(TAG, "Heartbeat already running for " + key);
                return;
            }

            VTimer timer = new VTimer("Heart_Beat_" + key);
            heartBeatTimers.put(key, timer);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Each tick checks under the lock first. A stale connection sends nothing, a
                    // device with isConnected set has its BLE link dropped, and if bleHelper no
                    // longer sees the link, the disconnect is announced and the timer cancels
                    // itself.
                    synchronized (connectionLock) {
                        if (!isActiveConnection(connection)) {
                            return;
                        }
                        if (dev.isConnected) {
                            disConnectBle(dev.bleMac);
                        }
                        if (!bleHelper.isConnectDevice(dev)) {
                            VLog.v(TAG, "dev ble Connected = false");
                            AppLib.getInstance().devMgr.notifyMessage(143397, dev.bleMac);
                            VTimer t = heartBeatTimers.remove(dev.bleMac);
                            if (t != null) {
                                try {
                                    t.cancel();
                                    t.purge();
                                } catch (Exception e) {
                                    VLog.e(TAG, "Stop heartbeat failed", e);
                                }
                            }
                            return;
                        }
                    }
                    // The heartbeat, with state 1, is sent outside the lock.
                    JSONObject paramsJson = new JSONObject();
                    try {
                        paramsJson.put("state", 1);
                    } catch (JSONException e) {
                        VLog.e(TAG, e.toString());
                    }
                    RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_HeartBeat, paramsJson);
                }
            };
            // schedule throws IllegalStateException when the timer is already cancelled. The map
            // entry is then removed so that a later start can try again.
            try {
                timer.schedule(task, 0, 3000);
            } catch (IllegalStateException e) {
                VLog.e(TAG, "Timer already canceled", e);
                heartBeatTimers.remove(key);
            }
        }
    }

    /**
     * A timer counts as running only if it exists and has not been cancelled.
     */
    public boolean isHeartBeatRunning(String key) {
        VTimer timer = heartBeatTimers.get(key);
        return timer != null && !timer.isCancel();
    }

    private final Map<String, VTimer> heartBeatTimers = new ConcurrentHashMap<>();
    /**
     * Set by each scan in scanAndConnect when the target MAC is among the results.
     */
    private boolean isNearBy = false;

    /**
     * The timer is removed before it is cancelled, so isHeartBeatRunning reports false straight
     * away.
     */
    private void stopHeartBeat(String key) {
        VTimer t = heartBeatTimers.remove(key);
        if (t != null) {
            t.cancel();
            t.purge();
        }
    }

    /**
     * After the enable flow, the adapter state is checked once, 5 seconds later. The callback runs
     * only if Bluetooth is on at that moment.
     */
    private void showEnableBLEDialog(Context context, VCallBack callback) {
        PermissionUtils.enableBluetooth(context, () -> {
            //等待打开的结果
            AppLib.getInstance().globalHandler.postDelayed(() -> {
                if (BleManager.getInstance().isBlueEnable()) {
                    callback.callBack(null);
                }
            }, 5000);
            return null;
        });
    }

    /**
     * isNearBy is an instance field that is reset when each scan finishes, before the results are
     * checked.
     */
    private void scanAndConnect(Context context, Device device, VCallBack callBack) {
        String text = context.getString(R.string.title_ble_connecting);
        String title = !device.isBleDevice() ? context.getString(R.string.title_init_connect_dev) : text;
        WaitingDialog waitingDialog = WaitingDialog.createGeneralDialog(context, title);
        waitingDialog.show(10 * 1000);
        // For a non-BLE device, setScanRule returns without changes, so the scan uses whatever
        // rule was set last.
        setScanRule(device.isBLEDevice());
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                VLog.v(TAG, "onScanStarted：" + success);
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                VLog.v(TAG, "onScanning：" + bleDevice.toString());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                VLog.v(TAG, "onScanFinished：" + scanResultList);
                isNearBy = false;
                // Every result whose MAC equals device.bleMac is connected. On success, bleDevice
                // is published, the callback runs, OTA is set up and notifyMsg subscribes to
                // replies.
                for (BleDevice bleDevice : scanResultList) {
                    if (bleDevice.getMac().equals(device.bleMac)) {
                        isNearBy = true;
                        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
                            @Override
                            public void onStartConnect() {
                                VLog.v(TAG, "onStartConnect");
                            }

                            @Override
                            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                VLog.v(TAG, "onConnectFail" + exception.getDescription());
                                VToast.makeShort(context.getString(R.string.title_bledevice_connect_fail) + exception.getDescription());
                            }

                            @Override
                            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                VLog.v(TAG, "onConnectSuccess" + bleDevice);

                                BluetoothBleMgr.bleDevice = bleDevice;
                                callBack.callBack(bleDevice);
                                BleOtaManager.getInstance().init(VApplication.getContext(), bleDevice.getMac());
                                notifyMsg();
                            }

                            @Override
                            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                VLog.v(TAG, "onDisConnected" + bleDevice);
                                AppLib.getInstance().devMgr.notifyMessage(143397, bleDevice.getMac());
                                VToast.makeShort(context.getString(R.string.title_ble_disconnect));
                                BleOtaManager.getInstance().unregisterReceiver();
                            }
                        });
                    }
                }
                waitingDialog.dismiss();
                // The not-found message depends on device.isBleDevice().
                if (!isNearBy) {
                    if (device.isBleDevice()) {
                        VToast.makeShort(context.getString(R.string.title_ble_not_find));
                    } else {
                        VToast.makeShort(context.getString(R.string.connect_device_fail));
                    }
                }

            }
        });
    }

    /**
     * Subscribes to the settings read characteristic of bleDevice. Frames starting with 0x1b are
     * routed by hex prefix to the device manager. Any other frame is taken as the getBleVersionV2
     * answer: its callback is removed and given the frame as text, so only the first such frame
     * reaches it.
     */
    public void notifyMsg() {
        BleManager.getInstance().indicate(bleDevice, settingServerUUID, settingReadCharacteristicUUID, new BleIndicateCallback() {
            @Override
            public void onIndicateSuccess() {

            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                VLog.v(TAG, "indicate;data:" + HexUtil.encodeHexStr(data));
                String dataStr = HexUtil.encodeHexStr(data);
                // An empty payload is skipped, which also keeps data[0] from being read out of
                // range.
                if (TextUtils.isEmpty(dataStr)) {
                    return;
                }
                if (data[0] == 0x1b) {
                    if (dataStr.startsWith(QUERY_FM)) {
                        AppLib.getInstance().devMgr.notifyMessage(143394, dataStr);
                    } else if (dataStr.startsWith(QUERY_BLE_VERSION)) {
                        AppLib.getInstance().devMgr.notifyMessage(143396, dataStr);
                    }
                }else{
                    VCallBack callBack =  callBackMap.remove(QUERY_BLE_VERSION_V2);
                    if(callBack!=null){
                        callBack.callBack(HexUtil.hexStringToString(dataStr));
                    }
                }


            }

            @Override
            public void onIndicateFailure(BleException exception) {

                VLog.v(TAG, exception.getDescription());
            }
        });
    }


    /**
     * Subscribes to the mini5 indication characteristic. Text wrapped in braces is read as the
     * plain-JSON Wi-Fi switch reply, and anything else is read as Base64 of the SSID and password
     * reply.
     */
    public void observerMini5ReadMsg() {
        VLog.v(TAG, "observerMini5ReadMsg()");
        BleManager.getInstance().indicate(bleDevice, mini5ServerUuid, mini5ReadCharacteristicUuid, new BleIndicateCallback() {
            @Override
            public void onIndicateSuccess() {
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                try {
                    String text = HexUtil.hexStringToString(HexUtil.encodeHexStr(data));
                    VLog.v(TAG, "Mini5Read indicate result() length:" + text.length());
                    if (text.startsWith("{") && text.endsWith("}")) {
                        JSONObject content = new JSONObject(text);
                        // The flag tells writeWifiSwitch that the reply came first. The SSID query
                        // starts here only for error code 0 with a callback still waiting.
                        if (content.has(KEY_WIFI_SWITCH)) {
                            wifiSwitchCallBackSuccess = true;
                            VCallBack callBack = callBackMap.remove(KEY_WIFI_SWITCH);

                            JSONObject result = new JSONObject(content.getString(KEY_WIFI_SWITCH));
                            int errorCode = result.optInt("error_code");
                            if(errorCode==0&&callBack!=null){
                               getDeviceSSIDAndPassword(callBack);
                            }
                        }
                    } else {
                        // Any reply without braces closes the dialog before it is decoded.
                        if (bleConnectDlg != null && bleConnectDlg.isShowing()) {
                            bleConnectDlg.dismiss();
                        }
                        JSONObject content = new JSONObject(StringUtils.decodeBase64(text));
                        VLog.v(TAG, "decode result() keys:" + content.names());
                        if (content.has(KEY_QUERY_WIFI_SSID_PWD)) {
                            queryWifiInfoCallBackSuccess = true;

                            VCallBack callBack = callBackMap.remove(KEY_QUERY_WIFI_SSID_PWD);
                            JSONObject result = content.getJSONObject(KEY_QUERY_WIFI_SSID_PWD);
                            if(callBack!=null){
                                callBack.callBack(result);
                            }
                        }
                    }
                } catch (Exception exception) {
                    // A parse failure clears both pending entries and closes the dialog. Only the
                    // SSID callback is called, with null, and the switch callback is dropped
                    // without a call.
                    VLog.e(TAG,exception);
                    VCallBack ssidCallBack = callBackMap.remove(KEY_QUERY_WIFI_SSID_PWD);
                    callBackMap.remove(KEY_WIFI_SWITCH);
                    if (bleConnectDlg != null && bleConnectDlg.isShowing()) {
                        bleConnectDlg.dismiss();
                    }
                    if (ssidCallBack != null) {
                        ssidCallBack.callBack(null);
                    }
                }
            }


            @Override
            public void onIndicateFailure(BleException exception) {
                VLog.v(TAG, exception.getDescription());

            }
        });
    }

    /**
     * Builds {"API_SetWifiSwitch":{"key":"switch","value":"on"}}, hex-encodes it character by
     * character and writes it 300 ms later. The callback is registered just before the write so
     * that the indication handler can find it.
     */
    private void sendOpenWifiCommand(VCallBack vCallBack) {
        try {
            JSONObject paramJson = new JSONObject();
            JSONObject value = new JSONObject();
            value.put("key", "switch");
            value.put("value", "on");
            paramJson.put(KEY_WIFI_SWITCH, value);
            String hexData = strTo16(paramJson.toString());
            VLog.v(TAG, "sendOpenWifiCommand() HexData 1: " + hexData);
            AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is reset before each send, so a reply to an earlier send is not
                    // counted for this one.
                    wifiSwitchCallBackSuccess = false;
                    callBackMap.put(KEY_WIFI_SWITCH, vCallBack);
                    writeWifiSwitch(hexData,vCallBack);
                }
            }, 300);

        } catch (Exception exception) {
            VLog.v(TAG, exception.getMessage());
            callBackMap.remove(KEY_WIFI_SWITCH);
        }



    }
    /**
     * The write-success path only logs. The reply reaches the callback through the indication.
     */
    private void getDeviceSSIDAndPassword(VCallBack callBack){
        try {
            JSONObject paramJson = new JSONObject();
            // The request body is {"API_QueryWifiSsidPwd":""}. It is sent 300 ms later, right
            // after the callback is registered under the same key.
            paramJson.put(KEY_QUERY_WIFI_SSID_PWD, "");

            String hexData = strTo16(paramJson.toString());
            VLog.v(TAG, "getDeviceSSIDAndPassword() HexData 2: " + hexData);
            AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryWifiInfoCallBackSuccess = false;
                    callBackMap.put(KEY_QUERY_WIFI_SSID_PWD,callBack);
                    BleManager.getInstance()
                            .write(
                                    bleDevice,
                                    SERVICE_UUID,
                                    WRITE_CHAR_UUID,
                                    HexUtil.hexStringToBytes(hexData),
                                    false,
                                    new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            String wifiInfo = HexUtil.hexStringToString(HexUtil.encodeHexStr(justWrite));
                                            VLog.v(TAG, "getDeviceSSIDAndPassword() onWritesSuccess: " + wifiInfo+" queryWifiInfoCallBackSuccess "+queryWifiInfoCallBackSuccess);



                                        }

                                        @Override
                                        public void onWriteFailure(BleException exception) {
                                            VLog.e(TAG, "getDeviceSSIDAndPassword() onWriteFailure: " + exception);
                                            if (bleConnectDlg!=null && bleConnectDlg.isShowing()){
                                                bleConnectDlg.dismiss();
                                            }
                                            callBack.callBack(null);
                                            callBackMap.remove(KEY_QUERY_WIFI_SSID_PWD);

                                        }
                                    });
                }
            },300);

        } catch (Exception exception) {
            VLog.v(TAG, exception.getMessage());
            callBackMap.remove(KEY_QUERY_WIFI_SSID_PWD);
        }

    }

    public void setAfterWifiSwitchCallback(ResultAction<Boolean> callback) {
        this.afterWifiSwitchCallback = callback;
    }
    /**
     * The field is read once into a local, so the posted task uses the callback set at this moment
     * even if it is replaced before the UI thread runs it.
     */
    public void connectDevice(){
        ResultAction<Boolean> callback = afterWifiSwitchCallback;
        if(callback!=null){
            VApplication.getApplication().curActivity.runOnUiThread(()-> callback.invoke(true));
        }
    }
    /**
     * Limits scanning to the two R1 names and shows the search dialog. Scanning starts through the
     * dialog's refresh callback, and dismissing the dialog cancels a scan that is still running.
     */
    public void startScanBleList(Context context) {
        setScanRule(true);
        BleSearchDlg bleSearchDlg = new BleSearchDlg(context);
        bleSearchDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (BleManager.getInstance().getScanSate()== BleScanState.STATE_SCANNING){
                    BleManager.getInstance().cancelScan();
                }

            }
        });
        bleSearchDlg.setleSearchDlgClickListener(new BleSearchDlg.OnBleSearchDlgClickListener() {
            @Override
            public void refresh() {
                startScann(bleSearchDlg);
            }

            @Override
            public void connect(BleDevice bleDevice) {
                connectBleDevice(context, bleDevice, bleSearchDlg);
            }
        });
        bleSearchDlg.show();
    }

    //扫描周围存在的蓝牙设备。
    private static void startScann(BleSearchDlg bleSearchDlg) {
        if (bleSearchDlg == null) {
            return;
        }
        // A failed scan start ends the dialog's refresh state at once. Each device found is added
        // to the dialog.
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                VLog.v(TAG, "startScanBleList;onScanStarted:" + success);
                if (success) {
                    bleSearchDlg.refresh();
                } else {
                    bleSearchDlg.refreshComplete();
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                bleSearchDlg.setData(bleDevice);
                VLog.v(TAG, "startScanBleList;onScanning:" + bleDevice.toString());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                VLog.v(TAG, "startScanBleList;onScanFinished:" + scanResultList);
                bleSearchDlg.refreshComplete();
            }
        });
    }

    /**
     * Ignores a device that is already connected, and asks to enable Bluetooth when the adapter is
     * off. On success it creates a Device that uses the MAC as every identifier, with device type
     * 3 and a fixed model, adds it to the device manager and sets up the settings indication 800
     * ms later.
     */
    private void connectBleDevice(Context context, BleDevice boxInfo, BleSearchDlg bleSearchDlg) {
        if (!BleManager.getInstance().isBlueEnable()) {
            PermissionUtils.enableBluetooth(context);
            return;
        }
        if (BleManager.getInstance().isConnected(boxInfo)) {
            return;
        }

        //连接
        BleManager.getInstance().connect(boxInfo, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                VLog.v(TAG, "onStartConnect:" + boxInfo.toString());
                bleSearchDlg.startConnectDevice();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                VToast.makeShort(context.getString(R.string.title_bledevice_connect_fail));
                VLog.v(TAG, "onConnectFail");
                bleSearchDlg.connectFinished();
                bleSearchDlg.dismiss();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                VLog.v(TAG, "onConnectSuccess:" + bleDevice.toString());
                VToast.makeShort(context.getString(R.string.title_bledevice_connect));
                //添加到列表中
                bleSearchDlg.connectFinished();
                bleSearchDlg.dismiss();

                Device device = new Device();
                device.macAddr = bleDevice.getMac();
                device.bleMac = bleDevice.getMac();
                device.deviceName = bleDevice.getName();
                device.devType = 3;
                device.ssid = device.macAddr;
                device.bssid = device.macAddr;
                device.model = "8008C-NNNB";
                device.devUuid = device.macAddr;
                AppLib.getInstance().devMgr.addBleDevice(device);
                BluetoothBleMgr.bleDevice = bleDevice;
                BleOtaManager.getInstance().init(VApplication.getContext(), device.macAddr);
                AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyMsg();
                    }
                }, 800);


            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt,
                                       int status) {
                VLog.v(TAG, "onDisConnected");
                bleSearchDlg.connectFinished();
                AppLib.getInstance().devMgr.notifyMessage(143397, bleDevice.getMac());
                VToast.makeShort(context.getString(R.string.title_ble_disconnect));
                BleOtaManager.getInstance().unregisterReceiver();
            }
        });
    }

    /**
     * Returns the pending callback without removing it.
     */
    public VCallBack getCallBackByKey(String key) {
        return callBackMap.get(key);
    }

    /**
     * Removes every key that maps to an equal callback, not just the first one.
     */
    public void removeCallBack(VCallBack callBack) {
        Iterator<Map.Entry<String, VCallBack>> iterator = this.callBackMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().equals(callBack)) {
                iterator.remove();
            }
        }
    }

    /**
     * Sets a name filter for the two R1 advertising names, with auto-connect and a 10-second
     * timeout.
     */
    private static void setScanRule(boolean isBleDevice) {
        //不是蓝牙设备不需要扫描
        if (!isBleDevice) {
            return;
        }

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "BELTETIX R1", "BELTETIX-R1")         // 只扫描指定广播名的设备，可选
                .setAutoConnect(true)
                .setScanTimeOut(10 * 1000L)
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * Starts an automatic or user connect that does not add the device.
     */
    public boolean startConnect(final Device device,final boolean fromUser) {
        return startConnect(device, fromUser, false);
    }

    /**
     * Only an add started by the user captures the current deletionVersion. Every other attempt
     * uses -1, so any tombstone for the MAC blocks it.
     */
    public boolean startConnect(final Device device,final boolean fromUser,final boolean needAddDevice) {
        synchronized (connectionLock) {
            long version = fromUser && needAddDevice ? deletionVersion : -1;
            return startConnect(device, fromUser, needAddDevice, version);
        }
    }

    /**
     * Checks the MAC, the permission and the adapter first. An automatic, non-add request for a
     * MAC that BleManager already reports as connected returns true without creating a new
     * connection.
     */
    private boolean startConnect(final Device device,final boolean fromUser,final boolean needAddDevice, final long version) {
        if (device == null || StringUtils.isEmpty(device.bleMac)) {
            return false;
        }

        if (!XXPermissions.isGranted(VApplication.getApplication().curActivity, PermissionInfo.Bluetooth.INSTANCE.permissions)) {
            VLog.i(TAG, "蓝牙权限没有开启");
            return false;
        }

        if (!BleManager.getInstance().isBlueEnable()) {
            VLog.d(TAG, "startConnect isBlueEnable false");
            return false;
        }

        if (BleManager.getInstance().isConnected(device.bleMac) && !fromUser && !needAddDevice) {
            VLog.v(TAG, "isConnectedDevice");
            return true;
        }

        synchronized (connectionLock) {
            Long deletedVersion = deletedDeviceVersions.get(device.bleMac);
            // A tombstone newer than the attempt's version refuses it. For example, with A removed
            // at version 2, an add that captured version 1 returns false.
            if (deletedVersion != null && deletedVersion > version) {
                return false;
            }
            BleConnection connection = new BleConnection(device, fromUser, needAddDevice, version);
            // Once the connector has a link, file and command indications are set up. If the
            // connection is still active, the guide query then starts the reply chain in
            // handleData.
            boolean isStart = connector.startConnect(device.bleMac, bleDevice -> {
                if (!isActiveConnection(connection)) {
                    return;
                }
                handleCommandListener(connection, bleDevice);
                if (isActiveConnection(connection)) {
                    devMgr.queryQueryGuide(device);
                }
            });
            // Only a started attempt changes state. The tombstone is cleared, the old heartbeat
            // stopped and the BLE flag reset, and the new connection is installed, which turns any
            // earlier connection for this MAC stale.
            if (isStart) {
                deletedDeviceVersions.remove(device.bleMac);
                stopHeartBeat(device.bleMac);
                device.isConnectedBle = false;
                connections.put(device.bleMac, connection);
            }
            return isStart;
        }
    }

    /**
     * Set by getInstance and used for the delayed steps after a connect.
     */
    private static Handler globalHandler;

    /**
     * Represents one connect attempt, and isActiveConnection compares its identity. needAddDevice
     * is cleared after the first base info reply.
     */
    private static final class BleConnection {

        final Device device;
        final boolean fromUser;
        boolean needAddDevice;
        final long version;

        BleConnection(Device device, boolean fromUser, boolean needAddDevice, long version) {
            this.device = device;
            this.fromUser = fromUser;
            this.needAddDevice = needAddDevice;
            this.version = version;
        }

    }

}
