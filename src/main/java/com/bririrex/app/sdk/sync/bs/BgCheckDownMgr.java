/*
 * Handles the repeating alarm broadcast scheduled by BgProcessService and, when conditions allow,
 * runs one background check-and-download cycle over the bound cameras. onReceive first fetches the
 * running service and its device controller, and asks for a service start if either is missing.
 * canCheckDownload then requires that the UI is not connected to a camera, that the previous cycle
 * has ended, that the controller allows sync, that the battery and network are fine, and that
 * there are bound devices. The cycle runs as a dispatched background task: each bound device with
 * a registered callback is checked, and a successful check leads to downloadDev, which polls the
 * download controller. currentTask is static, so its state carries across broadcasts and the
 * service can reset it.
 */
package com.bririrex.app.sdk.sync.bs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.bz.e.c.CameraDevice;
import com.bririrex.app.sdk.bz.k.DevCheckCallback;
import com.bririrex.app.sdk.bz.k.a.DevCtrl;
import com.bririrex.app.sdk.bz.k.b.DevCallback;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.c.TaskState;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskDispatcher;
import com.bririrex.app.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查下载管理器
 */

public class BgCheckDownMgr extends BroadcastReceiver {

    /**
     * Static so that resetTask and later broadcasts see the same cycle state; it is replaced with
     * a fresh TaskState at the start of each cycle.
     */
    private static TaskState currentTask = new TaskState(true, true);
    private DevCtrl devCtrl;
    private BgProcessService service;
    private List<CameraDevice> bindDevList = new ArrayList<CameraDevice>();

    /**
     * Side effect: fills service and devCtrl from the running instance. Every later step uses
     * both, so this must run first in onReceive.
     */
    private boolean isServiceReady() {
        service = BgProcessService.getInstance();
        if (service == null || service.syncTask == null
                || (devCtrl = service.syncTask.devCtrl) == null) {
            return false;
        }
        return true;
    }

    public static void resetTask() {
        currentTask.reset();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isServiceReady()) {
            Logger.debug("BgCheckDownMgr", "onReceive() init() fail");
            BgProcessService.startIfNeeded(context);
            return;
        }
        if (canCheckDownload()) {
            // The new state is assigned before dispatch, so the next alarm's canCheckDownload
            // checks this cycle's isEnd.
            currentTask = new TaskState();
            TaskDispatcher.dispatch(new BackgroundTask("bg_auto_download_camera_file_thread") {

                @Override
                public void run() {
                    Logger.info("BgCheckDownMgr", "start cycle dev and check down.");
                    devCtrl.startCycle();
                    try {
                        // Exceptions from the cycle are logged and swallowed, so finish() below is
                        // still reached.
                        checkBindDevs(currentTask);
                    } catch (Exception e) {
                        Logger.error("BgCheckDownMgr", e);
                    }
                    currentTask.finish();
                    devCtrl.setBusy(true);
                    Logger.info("BgCheckDownMgr", "end cycle dev and check down.");
                }
            });
        }
    }

    /**
     * The checks run in order, and the first one that fails logs and returns false. On success,
     * bindDevList refers to the sync task's own list, which checkBindDevs then iterates.
     */
    private boolean canCheckDownload() {
        if (service.uiState.isConnectDev()) {
            Logger.info("BgCheckDownMgr", "ui process is connect device. no need check download on bg.");
            return false;
        }else if (!currentTask.isEnd() || !service.syncTask.devCtrl.canSync()) {
            Logger.info("BgCheckDownMgr", "!task.isEnd() " + !currentTask.isEnd());
            return false;
        } else if (service.isBatteryLow() || !service.isNetworkOk()) {
            Logger.info("BgCheckDownMgr", "isPatteryLow()  " + service.isBatteryLow());
            return false;
        } else {
            bindDevList = service.syncTask.bindDevList;
            if(bindDevList.isEmpty() || !service.syncTask.devMgr.isReady()) {
            	Logger.info("BgCheckDownMgr", "bindDevList.isEmpty() " + bindDevList.isEmpty());
            	return false;
            }
        }
        return true;
    }

    private void checkBindDevs(TaskState task) {
        if (task.isCancel()) {
            return;
        }
        // Before each device, the loop stops on low battery, an empty callback list, timeout or
        // cancel. A device is checked only if some callback item has the same devId, and at most
        // once because of the inner break.
        for (final CameraDevice dev : bindDevList) {
            List<DevCallback.DevCallbackItem> callbacks = devCtrl.callbacks.list();
            if (service.isBatteryLow() || callbacks.isEmpty() 
            		|| task.isTimeout() || task.isCancel()) {
                break;
            }
            for (final DevCallback.DevCallbackItem item : callbacks) {
                if (item.devId.equals(dev.devId)) {
                    checkDev(task,dev);
                    break;
                }
            }
        }
    }

    private void checkDev(final TaskState task, final CameraDevice dev) {
    	if (task.isCancel()) {
            return;
        }
        // downloadDev is reached from onFinish when success is true, and from onDone when the task
        // is not cancelled and result is true.
        devCtrl.check(dev, new DevCheckCallback() {

            @Override
            public boolean onFinish(boolean success, boolean connected) {
                if (success) {
                    downloadDev(task, dev);
                }
                return success;
            }

            @Override
            public void onProgress(int current) {
            }

            @Override
            public boolean isCancelled() {
                return task.isCancel();
            }

            @Override
            public void onDone(final boolean result, boolean isTimeOut) {
                if (!task.isCancel() && result) {
                	downloadDev(task, dev);
                }
            }
        });
    }
    
    /**
     * 设备下载文件
     */
    private void downloadDev(TaskState task , final CameraDevice dev){
    	// Connects first when needed, using index 1; a non-zero connect result abandons this
    	// device.
    	if (!dev.connected) {
			if(service.connectDev(dev, 1)!=0){
				return;
			}
		}
    	if (task.isCancel() || task.isTimeout()) {
    		Logger.info("BgCheckDownMgr", dev.name + " check timeout or task is cancel.");
			return;
		}
    	service.bgDownloadCtl.start(dev);
    	// With a running controller that has a task, this waits in 4000 ms steps until the
    	// controller stops or runs out of tasks, or the cycle is cancelled or times out. Example:
    	// a 10 s download is seen as done after the third sleep, at about 12 s.
    	if (service.bgDownloadCtl.isRunning() && service.bgDownloadCtl.hasTask()) {
			while (!task.isCancel() && !task.isTimeout() ) {
				TimeUtils.sleep(4000L);//等待下载
				if (!service.bgDownloadCtl.isRunning()
						|| !service.bgDownloadCtl.hasTask()) {
					Logger.info("BgCheckDownMgr", "download is finish or stop no need download.");
					break;
				}
			}
			// Stops the controller, sets cancelled on and then off, and recurses on the same
			// device. The recursion ends when start leaves nothing running, the connection fails,
			// or the cycle is cancelled or times out.
			service.bgDownloadCtl.setRunning(false);
			service.bgDownloadCtl.setCancelled(true);
			service.bgDownloadCtl.setCancelled(false);
			Logger.info("BgCheckDownMgr", dev.name + " check end, try check again.");
			//设备多个文件持续下载
			downloadDev(task, dev);
		}else {
			// No download was started, so the controller is reset the same way and this device is
			// done.
			service.bgDownloadCtl.setRunning(false);
			service.bgDownloadCtl.setCancelled(true);
			service.bgDownloadCtl.setCancelled(false);
			return;
		}
    }
}
