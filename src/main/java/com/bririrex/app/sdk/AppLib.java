/*
 * Creates and holds the SDK's services and runs their start-up, reached through one lazily created
 * shared instance. The caller sets appContext and may call preUiInit early, then calls firstInit.
 * firstInit constructs every service, runs preInit and then init in a fixed order, and only then
 * lets isInit report true. Some preInit calls run on worker threads whose InitStatus flags are
 * polled until all are done. A final background thread then starts each service's initData on its
 * own thread, spaced out in time.
 */
package com.bririrex.app.sdk;

import android.content.Context;
import android.os.Handler;

import com.bririrex.app.sdk.bz.advertising.service.AdvertisingService;
import com.bririrex.app.sdk.bz.agent.service.AgentService;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.collection.service.CollectionService;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.ddsport.service.SportsTrackService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.feedback.service.FeedBackService;
import com.bririrex.app.sdk.bz.floatingball.FloatingBallService;
import com.bririrex.app.sdk.bz.goodsmgr.service.GoodsService;
import com.bririrex.app.sdk.bz.gpsmgr.service.GpsService;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackDeleteService;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.livemgr.service.LiveVideoService;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.product.service.ProductService;
import com.bririrex.app.sdk.bz.push.service.VPushService;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.repairmgr.service.RepairService;
import com.bririrex.app.sdk.bz.report.service.TrafficService;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.bz.shopping.service.ShoppingService;
import com.bririrex.app.sdk.bz.statistic.service.FunctionCountService;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.trackRank.service.TrackRankService;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.bz.ware.WareService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * 使用者通过该类对象，来访问SDK提供的所有服务及功能
 */
public class AppLib {

	/**
	 * Only the constructor sets this, and nothing here resets it, so once any AppLib is built
	 * getInstance takes the lock only while instance is null, for example after destroy.
	 */
	private static volatile boolean inited = false;
	/**
	 * globalHandler and appContext are never assigned in this class. appContext is passed to every
	 * service constructor, so set it before preUiInit or firstInit; isInit returns false while it
	 * is null.
	 */
	public    Handler globalHandler;
	public Context appContext;
	/**
	 * App程序版本
	 */
	public String  appVer="";
	public long delayTime = 12000L;

	/**
	 * Volatile so that the unlocked read in getInstance sees a fully constructed object published
	 * by another thread.
	 */
	private static volatile AppLib instance;
	/**
	 * 是否在初始化，如果是true代表正在初始化，里面的service都还不可用
	 */
	private boolean waitIniting = true;
	
	/**
	 * These stay null until firstInit runs, except resMgr and adService, which only preUiInit
	 * sets, and reportService, which either method may set.
	 */
	public LocalResService localResMgr;
	public ResourceService resMgr;
	public DeviceService devMgr;
	public AccountService userMgr;
	public ResourceUpdateMgr resourceUpdateMgr;
	public ProductService productService;
	public WareService wareService;
	public TrackService trackMgr;
	public TrackRankService trackRankMgr;
	public TrackDeleteService trackDeleteMgr;
	public GpsService gpsMgr;
	public VideoOperateService videoMgr;
	public LiveVideoService liveMgr;
	public VPushService pushMgr;
	public UserMsgService userMsgMgr;
	public FeedBackService fbserver;
	public CloudService cloudMgr;
	public LocalStoryService storyMgr;
	public SportsTrackService sportsTrackMgr;
	public FunctionCountService fcMgr;
	public ConfigMgr configMgr;
	public AdvertisingService adService;
	public AlarmService alarmMgr;
	public GoodsService goodsService;
	public StatisticService statisticMgr;
	public PhoneMgr phoneMgr;
	public VodService vodService;
	public UpdateMgr updateMgr;
	// 网络设备管理
	public DevnetMgr devnetMgr;
	public RepairService repairMgr;
	public TrafficService reportMgr;
	public ShoppingService shoppingService;
	public FloatingBallService floatingBallMgr;
	public AgentService agentMgr;
	public CollectionService reportService;
	

	/**
	 * 获取SDK的实例
	 * @return SDK的实例
	 */
	public static AppLib getInstance(){
		// The second null check inside the lock stops two threads that both saw null from creating
		// two instances; the inited test only adds a locked pass before the first construction.
		if(instance == null || inited == false){
			synchronized (AppLib.class) {
				if(instance == null){
					instance = new AppLib();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Each construction sets the shared static flag, and waitIniting starts true so isInit stays
	 * false until firstInit finishes its init phase.
	 */
	public AppLib(){
		super();
		inited = true;
		waitIniting = true;
	}
	
	/**
	 * Only the static reference is cleared; the next getInstance builds a new object whose
	 * services are all null until firstInit runs again.
	 */
	public void destroy() {
		instance = null;
	}
	
	/**
	 * Synchronized together with the alarmMgr check, so concurrent or repeated calls run the setup
	 * once, and later calls return at once.
	 */
	public synchronized void firstInit() {
		if(alarmMgr!=null) {
			return;
		}
		// The order of this list is the order in which the inline preInit calls, every init call
		// and the staggered initData threads happen.
		ArrayList<AbsService> services = new ArrayList<AbsService>();
		ArrayList<InitStatus> initStatuss = new ArrayList<InitStatus>();
		long newStartMs = System.currentTimeMillis();
		alarmMgr = new AlarmService(appContext);
		services.add(alarmMgr);
		configMgr = new ConfigMgr(appContext);
		services.add(configMgr);
		phoneMgr = new PhoneMgr(appContext);
		services.add(phoneMgr);
		updateMgr = new UpdateMgr(appContext);
		services.add(updateMgr);
		devMgr = new DeviceService(appContext);
		services.add(devMgr);
		// Taken from its own shared instance and never added to services, so firstInit calls none
		// of its phase methods.
		resourceUpdateMgr = ResourceUpdateMgr.getInstance();
		liveMgr = new LiveVideoService(appContext);
		services.add(liveMgr);
		localResMgr = new LocalResService(appContext);
		services.add(localResMgr);
		pushMgr = new VPushService(appContext);
		services.add(pushMgr);
		userMgr = new AccountService(appContext);
		services.add(userMgr);
		gpsMgr = new GpsService(appContext);
		services.add(gpsMgr);
		trackMgr = new TrackService(appContext);
		services.add(trackMgr);
		trackDeleteMgr = new TrackDeleteService(appContext);
		services.add(trackDeleteMgr);
		storyMgr = new LocalStoryService(appContext);
		services.add(storyMgr);
		userMsgMgr = new UserMsgService(appContext);
		services.add(userMsgMgr);
		fbserver = new FeedBackService(appContext);
		services.add(fbserver);
		videoMgr = new VideoOperateService(appContext);
		services.add(videoMgr);
		reportMgr = new TrafficService(appContext);
		services.add(reportMgr);
		cloudMgr = new CloudService(appContext);
		services.add(cloudMgr);
		vodService = new VodService(appContext);
		services.add(vodService);
		fcMgr = new FunctionCountService(appContext);
		services.add(fcMgr);
		statisticMgr = new StatisticService(appContext);
		services.add(statisticMgr);
		trackRankMgr = new TrackRankService(appContext);
		services.add(trackRankMgr);
		goodsService = new GoodsService(appContext);
		services.add(goodsService);
		sportsTrackMgr = new SportsTrackService(appContext);
		services.add(sportsTrackMgr);
		// 网络设备管理
		devnetMgr = new DevnetMgr(appContext);
		services.add(devnetMgr);
		repairMgr = new RepairService(appContext);
		services.add(repairMgr);
		shoppingService = new ShoppingService(appContext);
		services.add(shoppingService);
		productService = new ProductService(appContext);
		services.add(productService);
		wareService = new WareService(appContext);
		services.add(wareService);
		floatingBallMgr = new FloatingBallService(appContext);
		services.add(floatingBallMgr);
		agentMgr = new AgentService(appContext);
		services.add(agentMgr);
		// Records whether preUiInit already created and pre-initialised the CollectionService, so
		// it is reused and its preInit is not run a second time.
		final boolean reportPreInited = reportService!=null;
		if(reportService==null) {
			reportService = new CollectionService(appContext);
		}
		services.add(reportService);
		VLog.v("firstInit", "******* step 1 --- new ******* "+(System.currentTimeMillis() - newStartMs));
		
		//预初始化
		long preInitStartMs = System.currentTimeMillis();
		// Each call starts a worker thread running preInit and returns the tracked flag; the other
		// services run preInit inline on the calling thread while these workers run.
		initStatuss.add(doInitOnThread(new InitStatus(1), cloudMgr));
		// cloudMgr, configMgr, phoneMgr, localResMgr and devMgr run preInit on their own threads and
		// are tracked, so waitInitOk blocks until they finish.
		initStatuss.add(doInitOnThread(new InitStatus(1), configMgr));
		initStatuss.add(doInitOnThread(new InitStatus(1), phoneMgr));
		initStatuss.add(doInitOnThread(new InitStatus(1), localResMgr));
		initStatuss.add(doInitOnThread(new InitStatus(1), devMgr));
		
		//cloudMgr、localResMgr等模块已在各自线程中预初始化，这里跳过
		for(AbsService s : services) {
			if(cloudMgr==s||configMgr==s||phoneMgr==s||localResMgr==s||devMgr==s) {
				continue;
			}
			// A CollectionService kept from preUiInit has already run preInit.
			if(reportPreInited && reportService==s) {
				continue;
			}
			s.preInit();
		}
		// Blocks until all five workers have marked their stage done, so no init call below starts
		// before every preInit has finished.
		waitInitOk(initStatuss);
		initStatuss.clear();
		VLog.v("firstInit", "******* step 2 --- preInit ******* "+(System.currentTimeMillis() - preInitStartMs));
		
		//初始化
		long initStartMs = System.currentTimeMillis();
		// init runs inline, one service at a time, for all 32 listed services, the five threaded
		// ones included.
		for(AbsService s : services) {
			s.init();
		}
		waitInitOk(initStatuss);
		// Cleared only after every init call has returned, so isInit turns true from this point.
		waitIniting = false;
		VLog.v("firstInit", "******* step 3 --- init ******* "+(System.currentTimeMillis() - initStartMs));
		// initData is not waited on. After a 1000 ms pause, each service gets its own thread 200
		// ms after the previous one, so the last of the 32 starts after about 1000 + 32 × 200 =
		// 7400 ms of sleeping.
		new VRunnable("doInitOnThread_start_init_data") {
			public void vrun() {
				TimeUtils.sleep(1000);
				for(AbsService s : services) {
				    TimeUtils.sleep(200);
				    initServiceOnThread(AppLib.this, new InitStatus(3), s);
                }
			}
		}.start();
	}
	
	 /**
	  * Polls every 10 ms with no timeout until every flag is done, so a phase method that never
	  * returns blocks the caller forever; an empty list returns on the first pass.
	  */
	 private void waitInitOk(ArrayList<InitStatus> statuss) {
		boolean allOver = false;
		while(!allOver) {
			allOver = true;
			for(InitStatus e : statuss) {
				if(!e.done) {
					allOver = false;
					break;
				}
			}
			if(!allOver) {
				TimeUtils.sleep(10);
			}
		}
	}

	/**
	 * 初始化阶段：1 preInit，2 init，3 initData；done 表示该阶段已完成
	 */
	static class InitStatus{
		/**
		 * 1 selects preInit, 2 selects init and 3 selects initData in doInitOnThread; any other
		 * value runs nothing.
		 */
		int stage;
		/**
		 * Volatile because a worker thread writes it while waitInitOk reads it on the calling
		 * thread.
		 */
		volatile boolean done;
		InitStatus(int stage){
			this.stage = stage;
		}
	}
	
	 /**
	  * Static entry point that the background initData loop in firstInit uses to start a thread
	  * for one service.
	  */
	 static InitStatus initServiceOnThread(AppLib lib, InitStatus initStatus, AbsService service) {
		return lib.doInitOnThread(initStatus, service);
	}
	
	 /**
	  * Returns the same InitStatus it was given, so the caller can keep it and poll it. When the
	  * flag is set depends on GlobalConfig.IS_DEV_MODE. In dev mode it is set inside vrun, just
	  * after the phase method returns. Otherwise it is set in onFinished, after VRunnable's own
	  * finishing step.
	  */
	 private InitStatus doInitOnThread(InitStatus initStatus,
			final AbsService service) {
		new VRunnable("doInitOnThread_"+initStatus.stage+"_"+service.TAG) {
			@Override
			protected void onFinished() {
				super.onFinished();
				if(!GlobalConfig.IS_DEV_MODE) {
					initStatus.done = true;
				}
			}
			
			@Override
			public void vrun() {
			    switch (initStatus.stage) {
                case 1:
                    service.preInit();
                    break;
                case 2:
                    service.init();
                    break;
                case 3:
                    service.initData();
                    break;
                }
				if(GlobalConfig.IS_DEV_MODE) {
					initStatus.done = true;
				}
			}
		}.start();
		return initStatus;
	}
	
	/**
	 * 清理临时文件夹及旧的logcat文件
	 */
	public void initDelay() {
		VSingleFile.cleanFolder(false);
		LogcatUtils.cleanLogcatFile(VLog.FolderPath, 5);
	}

	/**
	 * SDK是否已经初始化好
	 * @return true 初始化好,false 未初始化好
	 */
	public boolean isInit() {
		
		// All three checks must pass. With inited true and appContext set, the result still stays
		// false until firstInit clears waitIniting after its init phase.
		if(!inited) {
			return false;
		}
		
		if(appContext == null) {
			return false;
		}
		return !waitIniting;
	}

    /**
     * These three services are built before firstInit, but only the CollectionService gets preInit
     * here. firstInit later reuses it, skips its preInit and still runs its init and initData.
     * resMgr and adService never enter firstInit's service list.
     */
    public void preUiInit() {
        resMgr = new ResourceService(appContext);
        adService = new AdvertisingService(appContext);
        reportService = new CollectionService(appContext);
        reportService.preInit();
    }
	
	/**
	 * Checks the file straight away and then every 200 ms, logging at error level whether or not
	 * the file exists.
	 */
	private void fileScanlt(final String path){
		final File file = new File(path);
		TimerTask timerTask = new TimerTask() {
			public void run() {
				if(!file.exists()){
					VLog.e("fileScan", path+"被删除了");
				}else{
					VLog.e("fileScan", path+"存在");
				}
			}
		};
		new VTimer("capture_img_tip").schedule(timerTask, 0, 200);
	}
}
