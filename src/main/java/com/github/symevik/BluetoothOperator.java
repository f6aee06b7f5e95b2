/*
 * Wraps the shared BleManager singleton so callers on worker threads can connect, read, set MTU
 * and subscribe to indications as blocking calls. Each of these methods registers a callback, then
 * waits on a one-shot CountDownLatch that the callback counts down, with an 8000 ms cap or the
 * manager's connect timeout. Results come back in an RspMsg whose faultNo starts at -1 and becomes
 * 0 only on success. Writes instead run on their own VRunnable thread and are paced through one
 * static fair semaphore shared by every instance. Notification data arrives later on new threads
 * and goes to the caller's ResultAction.
 */
package com.github.symevik;

import android.bluetooth.BluetoothGatt;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.github.symevik.callback.BleGattCallback;
import com.github.symevik.callback.BleIndicateCallback;
import com.github.symevik.callback.BleMtuChangedCallback;
import com.github.symevik.callback.BleReadCallback;
import com.github.symevik.callback.BleWriteCallback;
import com.github.symevik.exception.BleException;
import com.github.symevik.scan.BleScanRuleConfig;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IBle;
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.callback.ResultAction;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothOperator implements IBle {

  /**
   * Shared by all instances and by both writeCallBack overloads; its one permit lets one write
   * start at a time, and fairness hands the permit to waiting writer threads in arrival order.
   */
  static final Semaphore writeSemaphore = new Semaphore(1, true);
  public static final String BLUETOOTH_NAME = "DDP";
  /**
   * Queue length at which a writer thread releases a batch of permits instead of waiting for write
   * callbacks to return them.
   */
  public static final int SEMAPHORE_THRESHOLD = 10;
  private static final String TAG = "BluetoothBleMgr";

  /**
   * Blocks until the connect attempt ends in success, failure or disconnect, or until the
   * manager's connect timeout elapses. runPredicate receives the connect call as a Runnable and
   * decides whether and how it runs; if it returns false the method returns at once with faultNo
   * -1. On success cusObj holds the BleDevice and faultNo is 0; on failure cusObj holds the
   * BleException.
   */
  @WorkerThread
  public RspMsg connectBleByMac(String bleMac, Predicate<Runnable> runPredicate){
    final RspMsg rsp = new RspMsg();
    rsp.faultNo = -1;
    CountDownLatch latch = new CountDownLatch(1);
    BleGattCallback bleGattCallback = new BleGattCallback() {
      @Override
      public void onStartConnect() {
        VLog.v(TAG, "onStartConnect: " + bleMac);

      }

      @Override
      public void onConnectFail(BleDevice bleDevice, BleException exception) {
        VLog.e(TAG, "onConnectFail " + bleMac + " " + exception);
        rsp.cusObj = exception;
        latch.countDown();
      }

      @Override
      public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

        VLog.v(TAG, "onConnectSuccess: " + bleDevice.toString());
        rsp.cusObj = bleDevice;
        rsp.faultNo = 0;
        latch.countDown();
      }

      @Override
      public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice,
                                 BluetoothGatt gatt, int status) {
        VLog.v(TAG, "onDisConnected " + bleDevice);
        // A disconnect publishes a device-manager message carrying the MAC and also releases the
        // waiting caller, leaving faultNo at -1 if no success came first.
        AppLib.getInstance().devMgr.notifyMessage(
            143397, bleDevice.getMac());
        latch.countDown();
      }
    };
    if(runPredicate.test(()->BleManager.getInstance().connect(bleMac, bleGattCallback))){
      try {
        // A timeout or interrupt returns rsp as it stands, so the caller sees faultNo -1 unless
        // onConnectSuccess already ran.
        latch.await(BleManager.getInstance().getConnectOverTime(), TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        VLog.e(TAG, e);
      }
    }
    return rsp;
  }

  /**
   * Subscribes to the command's characteristic and blocks only until the subscription succeeds or
   * fails, or 8000 ms pass; notification payloads keep arriving after the method returns. If
   * device is null or not connected, nothing is subscribed and callback is never invoked.
   */
  @WorkerThread
  public void indicate(@Nullable BleDevice device, BleCmd bleCmd, ResultAction<String> callback) {
    if (null == device || !BleManager.getInstance().isConnected(device)) {
      VLog.e(TAG, "indicate: " + bleCmd.name() + " " + device);
      return;
    }
    CountDownLatch latch = new CountDownLatch(1);
    BleManager.getInstance().indicate(device,
        bleCmd.serviceUUid,
        bleCmd.charUUid,
        new BleIndicateCallback() {

          @Override
          public void onIndicateSuccess() {
            VLog.d(TAG, "onIndicateSuccess indicate " + bleCmd.name());
            latch.countDown();
          }

          @Override
          public void onIndicateFailure(BleException exception) {
            VLog.e(TAG, "onIndicateFailure indicate " + bleCmd.name() + " " + exception.getDescription());
            latch.countDown();
          }

          @Override
          public void onCharacteristicChanged(byte[] data) {
            // Each notification is decoded as UTF-8 and delivered on its own new thread, so
            // callback invocations can overlap and need not run in arrival order.
            new VRunnable("AbsApi onCharacteristicChanged") {
              @Override
              public void vrun() {
                String dataStr = new String(data, StandardCharsets.UTF_8);
                VLog.v(TAG, "device:" + device.getMac() +
                    "   onCharacteristicChanged indicate result(): " + dataStr);
                callback.invoke(dataStr);
              }
            }.start();
          }
        });
    try {
      latch.await(8000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      VLog.e(TAG, e);
    }
  }

  /**
   * Same flow as indicate, but the BleDevice is looked up by the device's bleMac and each payload
   * is turned into a map by BleUtils.makeResponseObj before callback runs.
   */
  @WorkerThread
  public void indicateFile(@Nullable Device device, BleCmd bleCmd,
                           ResultAction<Map<String, String>> callback) {
    if (null == device || !BleManager.getInstance().isConnected(device.bleMac)) {
      VLog.e(TAG, "indicateFile: " + device);
      return;
    }
    CountDownLatch latch = new CountDownLatch(1);
    BleManager.getInstance().indicate(
        BleManager.getInstance().isConnectedDevice(device.bleMac),
        bleCmd.serviceUUid,
        bleCmd.charUUid,
        new BleIndicateCallback() {

          @Override
          public void onIndicateSuccess() {
            VLog.d(TAG, "onIndicateSuccess indicateFile " + bleCmd.name());
            latch.countDown();
          }

          @Override
          public void onIndicateFailure(BleException exception) {
            VLog.e(TAG, "onIndicateFailure indicateFile " + exception.getDescription());
            latch.countDown();
          }

          @Override
          public void onCharacteristicChanged(byte[] data) {
            new VRunnable("indicateFile onCharacteristicChanged") {
              @Override
              public void vrun() {
                try {
                  String dataStr = new String(data, StandardCharsets.UTF_8);
                  VLog.v(TAG, "device:" + device.bleMac + "    write file :" + dataStr);
                  callback.invoke(BleUtils.makeResponseObj(dataStr));

                } catch (Exception e) {
                  // A payload that fails conversion, or a callback that throws, is only logged,
                  // and that notification is dropped.
                  VLog.e(TAG, "onCharacteristicChanged indicateFile " + bleCmd.name(), e);
                }

              }
            }.start();
          }
        });
    try {
      latch.await(8000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      VLog.e(TAG, e);
    }
  }

  @Override
  public boolean isConnectDevice(Device device) {
    return device != null && BleManager.getInstance().isConnected(device.bleMac);
  }
  /**
   * Reads the command's characteristic and returns its bytes as a UTF-8 string in dataStr with
   * faultNo 0. A read failure, a null or disconnected device, or no answer within 8000 ms all
   * leave faultNo at -1.
   */
  @WorkerThread
  public RspMsg read(@Nullable BleDevice device,BleCmd bleCmd) {
    final RspMsg rsp = new RspMsg();
    rsp.faultNo = -1;
    if (null == device || !BleManager.getInstance().isConnected(device)) {
      VLog.e(TAG, "onReadFailure: " + bleCmd.name() + device);
      return rsp;
    }
    CountDownLatch latch = new CountDownLatch(1);
    BleManager.getInstance().read(device,
        bleCmd.serviceUUid,
        bleCmd.charUUid,
        new BleReadCallback() {
          @Override
          public void onReadSuccess(byte[] data) {
            String result = new String(data, StandardCharsets.UTF_8);
            VLog.v(TAG, "onReadSuccess: " + bleCmd.name() + " " + result);
            rsp.dataStr = result;
            rsp.faultNo = 0;
            latch.countDown();
          }

          @Override
          public void onReadFailure(BleException exception) {
            VLog.e(TAG, "onReadFailure: " + bleCmd.name() + " " + exception);
            latch.countDown();
          }
        });
    try {
      latch.await(8000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      VLog.e(TAG, e);
    }

    return rsp;
  }

  /**
   * Requests commicacationModel as the new MTU. faultNo becomes 0 once the stack reports a change,
   * but the granted mtu value is only logged, not returned.
   */
  @WorkerThread
  public RspMsg setMtu(@Nullable BleDevice device,int commicacationModel) {
    final RspMsg rsp = new RspMsg();
    rsp.faultNo = -1;
    if (null == device || !BleManager.getInstance().isConnected(device)) {
      VLog.e(TAG, "setMtu: [" + commicacationModel + "]" + ": " + device);
      return rsp;
    }
    CountDownLatch latch = new CountDownLatch(1);
    BleManager.getInstance().setMtu(device,
        commicacationModel,
        new BleMtuChangedCallback() {

          @Override
          public void onSetMTUFailure(BleException exception) {
            VLog.e(TAG, "onSetMTUFailure " + exception);
            latch.countDown();
          }

          @Override
          public void onMtuChanged(int mtu) {
            VLog.v(TAG, "onMtuChanged " + mtu);
            rsp.faultNo = 0;
            latch.countDown();
          }
        });
    try {
      latch.await(8000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      VLog.e(TAG, e);
    }
    return rsp;
  }

  /**
   * Replaces the scan rule on the shared manager so that only devices advertising BLUETOOTH_NAME
   * are kept, with auto-connect enabled.
   */
  public void setScanRule() {
    BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
        .setDeviceName(true, BLUETOOTH_NAME)   // 只扫描指定广播名的设备
        .setAutoConnect(true)
        .setScanTimeOut(10000)              // 扫描超时时间
        .build();
    BleManager.getInstance().initScanRule(scanRuleConfig);
  }

  @Override
  public void writeCallBack(Device device, AbsApi api, JSONObject jsonObject) {

    // Wraps the payload under the API's command name; for example, cmdName "status" with {"on":1}
    // becomes {"status":{"on":1}}. If put fails, the empty object "{}" is still sent.
    JSONObject json = new JSONObject();
    try {
      json.put(api.cmdName, jsonObject);
    } catch (JSONException e) {
      VLog.e(TAG, e.toString());
    }
    writeCallBack(BleManager.getInstance().isConnectedDevice(device.bleMac),
         json.toString());

  }

  /**
   * Returns at once and writes in the background; a null or disconnected device is logged and
   * nothing is sent.
   */
  public void writeCallBack(BleDevice device, String content) {

    if (null == device || !BleManager.getInstance().isConnected(device)) {
      VLog.e(TAG, "onWriteFailure: " + device);
      return;
    }
    new VRunnable("writeCallBack" + System.currentTimeMillis()) {
      @Override
      public void vrun() {
        try {
          // Each writer thread keeps the permit until a write callback returns it, so with a
          // single permit the later writes wait behind the one in flight.
          writeSemaphore.acquire();
          VLog.v(TAG,
              "bleDevice: " + device.getMac() + "   writeCallBack: " + content +
                  "" +
                  "        mSemaphore.getQueueLength():"
                  + writeSemaphore.getQueueLength() + " mSemaphore:" + writeSemaphore);
          // 如果等待队列长度达到阈值，则释放信号量
          if (writeSemaphore.getQueueLength() >= SEMAPHORE_THRESHOLD) {
            // For example, with 10 threads waiting, release(10) lets ten of them proceed without
            // waiting for callbacks, so those writes are no longer sent one at a time.
            writeSemaphore.release(SEMAPHORE_THRESHOLD);
          }
          // The bytes are encoded with the platform default charset and sent to a fixed service
          // and characteristic rather than to ones taken from a BleCmd.
          BleManager.getInstance().write(
              device,
              "0000fd01-0000-1000-8000-00805f9b34fb",
              "00002a00-0000-1000-8000-00805f9b34fb",
              content.getBytes(),
              false,
              new BleWriteCallback() {
                @Override
                public synchronized void onWriteSuccess(int current, int total, byte[] justWrite) {
                  String data = new String(justWrite, StandardCharsets.UTF_8);
                  VLog.v(TAG, "bleDevice: " + device.getMac() +
                      "   writeCallBack: onWritesSuccess: " + data);
                  // A permit is returned only when none are free, so a later call that finds a
                  // free permit adds nothing.
                  if (writeSemaphore.availablePermits() == 0) {
                    writeSemaphore.release();
                  }
                }

                @Override
                public synchronized void onWriteFailure(BleException exception) {
                  VLog.e(TAG, "bleDevice: " + device.getMac() +
                      "   writeCallBack: onWriteFailure:  " + content + " " + exception);
                  if (writeSemaphore.availablePermits() == 0) {
                    writeSemaphore.release();
                  }
                }
              });
        } catch (Exception e) {
          // An interrupted acquire lands here, so that write is skipped and only logged.
          VLog.e(TAG, e.toString());
        }
      }
    }.start();

  }

}
