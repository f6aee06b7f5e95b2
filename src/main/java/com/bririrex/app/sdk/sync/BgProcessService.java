/*
 * Runs the background sync process. On creation it sets up the SDK config, the DAOs, the download
 * controller and a DevSyncTask seeded with the stored device record and events. It then subscribes
 * to the sync task's battery and network messages and to broadcasts from the UI process. Battery
 * and network messages start or cancel a repeating alarm that fires BgCheckDownMgr, which reads
 * this service through getInstance and its public fields. A UI broadcast saying the UI has
 * connected to a camera also cancels the alarm, and alarmIntent being non-null marks that the
 * check is scheduled.
 */
package com.bririrex.app.sdk.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.a.CmdListener;
import com.bririrex.app.sdk.a.CmdSender;
import com.bririrex.app.sdk.a.CmdType;
import com.bririrex.app.sdk.bz.b.a.DownloadDao;
import com.bririrex.app.sdk.bz.b.a.DownloadMgr;
import com.bririrex.app.sdk.bz.b.a.DownloadTaskDao;
import com.bririrex.app.sdk.bz.d.a.DevInfoDao;
import com.bririrex.app.sdk.bz.d.b.DevRecord;
import com.bririrex.app.sdk.bz.e.a.EventDao;
import com.bririrex.app.sdk.bz.e.c.CameraDevice;
import com.bririrex.app.sdk.bz.k.DevSyncTask;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sync.bs.BgCheckDownMgr;
import com.bririrex.app.sdk.sync.bs.BgDownloadCtl;
import com.bririrex.app.sdk.sync.b.DefaultCmdListener;
import com.bririrex.app.sdk.sync.c.UiProcessState;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.c.DevUtils;

import java.util.Calendar;
import java.util.List;

public class BgProcessService extends Service implements IMsgObserver{
	private final static String TAG = "BgProcessService";
	/**
	 * Set in onCreate and read by BgCheckDownMgr, which treats a null instance as the service not
	 * being ready.
	 */
	private static BgProcessService instance;
	
	private AlarmManager alarmManager;
    /**
     * Non-null only while the repeating check alarm is scheduled; startTask2 schedules only when
     * it is null, and cancelTask2 sets it back to null.
     */
    private PendingIntent alarmIntent;
    
    public EventDao eventDao;
    public DevInfoDao devDao;
    public DownloadDao downloadDao;
    public DownloadTaskDao downloadTaskDao;
    public DownloadMgr downloadMgr;
    
    public BgDownloadCtl bgDownloadCtl;
    public UiProcessState uiState;
    public DevSyncTask syncTask;
    /**
     * Shared by connectDev and the front-camera event query; rear queries are sent without it.
     */
    private CmdListener cmdListener = new DefaultCmdListener();
    
    public static BgProcessService getInstance(){
    	return instance;
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
        
        SdkConfig.init(this);
        // 启动后标记需要重启为true
        SyncConfig.setNeedReboot(true);
        // Resets the receiver's shared cycle state before any alarm can fire.
        BgCheckDownMgr.resetTask();
        uiState = new UiProcessState();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From here on, log output of this process uses the sync file and line prefixes.
        Logger.filePrefix = "/vlog_sync_";
        Logger.logPrefix = "[sync]";
        bgDownloadCtl = new BgDownloadCtl(this);
        
        syncTask = new DevSyncTask(this);
        syncTask.init();
        
        devDao = new DevInfoDao(this);
        eventDao = new EventDao(this);
        downloadDao = new DownloadDao(this);
        downloadTaskDao = new DownloadTaskDao(this);
        downloadMgr = new DownloadMgr(this);
        
        // The DAOs must be created before this line, because loadDevRecord reads devDao and the
        // device list comes from eventDao.
        syncTask.updateRecord(loadDevRecord());
        syncTask.updateDevices(eventDao.queryAll(), true);
        // Subscribes to the battery (131073) and network (131074) messages that msgArrival
        // handles.
        syncTask.register(131073, this);
        syncTask.register(131074, this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("vyou_action_name_ui_process_live");
        filter.addAction("vyou_action_name_ui_process_connect_dev");
        filter.addAction("vyou_action_name_ui_process_download");
        // Broadcasts from the UI process update uiState, which BgCheckDownMgr consults before each
        // check.
        registerReceiver(uiReceiver, filter);
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }
	
	/**
	 * 任务开关逻辑：
	 * 监听网络状态，电池状态，若网络正常且电池不低，则启动任务；否则关闭任务
	 */
	private void startTask2(){
		// The record is reloaded on every call, so changes to enabled or autoSync made since
		// onCreate take effect.
		DevRecord record = loadDevRecord();
		syncTask.updateRecord(record);
        // Scheduling requires the record to be enabled with autoSync on, the device manager to be
        // ready and, after refreshing, at least one bound device.
        if (record.enabled&& record.autoSync && syncTask.devMgr.isReady()) {
        	syncTask.updateDevices(eventDao.queryAll(), true);
            if (!syncTask.bindDevList.isEmpty()) {
                // 180秒后开始，每7分钟检查一次
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The guard keeps repeated start calls from replacing an alarm that is
                        // already set. Example: the first trigger is now plus 180 seconds, then it
                        // repeats every 7*60*1000 = 420000 ms and wakes the device (RTC_WAKEUP).
                        if (alarmIntent == null) {
                            Intent intent = new Intent(instance, BgCheckDownMgr.class);
                            alarmIntent = PendingIntent.getBroadcast(instance, 0, intent, 0);
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(System.currentTimeMillis());
                            cal.add(Calendar.SECOND, 180);
                            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 7*60*1000L, alarmIntent);
                            Logger.debug(TAG, "startTask()");
                        }
                    }
                });
            }
        }
	}
	private void cancelTask2(){
		// Resets the receiver's shared cycle state even when no alarm is set.
		BgCheckDownMgr.resetTask();
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        }
        Logger.debug(TAG, "cancelTask()");
	}
	/**
	 * Uses the first stored record; an empty table yields a new default DevRecord instead of null.
	 */
	public DevRecord loadDevRecord() {
        List<DevRecord> devRecords = devDao.queryAll();
        if (!devRecords.isEmpty()) {
            return devRecords.get(0);
        }
        return new DevRecord();
    }
	public boolean isBatteryLow(){
		return syncTask.status.battery().isLow();
	}
	public boolean isNetworkOk(){
		return syncTask.status.network().isOk();
	}
    /**
     * 连接摄像头设备
     * @param dev 设备
     */
    public int connectDev(CameraDevice dev,int lenth){
    	dev.index = lenth;
    	DevUtils.fillInfo(dev);
    	int res = CmdSender.send(dev, CmdType.DEV_LOGIN_SESSION_REQ, null, cmdListener).resultCode;
    	if (res != 0) {
    		Logger.info(TAG, "get session failed.");
		}else {
			dev.connected = true;
			Logger.info(TAG, "connect to dev success.");
		}
    	return res;
    }
    
  //查询设备事件列表，后摄设备使用后摄查询命令
  	public void queryEvents(CameraDevice dev) {
  		// Rear cameras use the rear query type and are sent without a listener.
  		if (dev.isRear()) {
  			CmdSender.send(dev, CmdType.RES_EVENT_QUERY_REAR, null);
  		}else{
  			CmdSender.send(dev, CmdType.RES_EVENT_QUERY, null,cmdListener);
  		}
  	}
    
    /**
   	 * 监听UI进程状态广播
   	 */
   	private BroadcastReceiver uiReceiver = new BroadcastReceiver() {
   		@Override
   		public void onReceive(Context context, Intent intent) {
   			// Each action carries one boolean extra, which is copied into uiState.
   			if ("vyou_action_name_ui_process_live".equals(intent.getAction())) {
   				boolean isLive = intent.getExtras().getBoolean(SyncConfig.KEY_LIVE);
   				uiState.setLive(isLive);
   			} else if ("vyou_action_name_ui_process_connect_dev".equals(intent.getAction())) {
   				boolean isConnectDev = intent.getExtras().getBoolean(SyncConfig.KEY_CONNECT_DEV);
   				uiState.setConnectDev(isConnectDev);
   				if(isConnectDev) {
   					//ui已经连接摄像头,取消后台任务
   					cancelTask2();
   				}
   			} else if ("vyou_action_name_ui_process_download".equals(intent.getAction())) {
   				boolean isDownload = intent.getExtras().getBoolean(SyncConfig.KEY_DOWNLOAD);
   				uiState.setDownload(isDownload);
   			}
   		}
   	};
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * Created with no looper argument, so it is tied to the looper of the thread that constructs
     * the service; onDestroy clears its pending callbacks.
     */
    Handler handler = new Handler() {
    };
    
    @Override
	public boolean msgArrival(int messageType, Object obj) {
		switch (messageType) {
		case 131073:
			// 电池状态
			if (isBatteryLow()) {
				cancelTask2();
			}else if (alarmIntent == null && isNetworkOk()) {
				startTask2();
			}
			break;
		case 131074:
			// 网络状态
			if (isNetworkOk()) {
				if (alarmIntent == null && !isBatteryLow()) {
					startTask2();
				}
			}else {
				cancelTask2();
			}
			break;
		default:
			break;
		}
		return false;
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "BgProcess Destroy...");
        // The alarm is cancelled before startIfNeeded, which starts the service again whenever
        // SyncConfig.needReboot is true; onCreate sets that flag to true.
        cancelTask2();
        BgProcessService.startIfNeeded(this);
        handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * 需要重启时启动后台进程服务
     */
    public static void startIfNeeded(Context context) {
    	// Initialises the SDK config with the given context before needReboot is read, since this
    	// can be called from a receiver while no service instance exists.
    	SdkConfig.init(context);
        Logger.debug(TAG, "need reboot bg process? " + SyncConfig.needReboot);
        if (SyncConfig.needReboot) {
            context.startService(new Intent(context, BgProcessService.class));
        }
    }
    
}
