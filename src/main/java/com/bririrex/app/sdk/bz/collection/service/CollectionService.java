/*
 * Collects events, stores them through CollectionDao and sends them to a server through
 * CollectionNao. addEvent hands each event to a three-thread pool, where a plan chosen by the
 * event's type handles it with this service passed in as the IReportCore it can call. Queued
 * events are drained by one repeating task on a single scheduled thread, which sends each queued
 * event, then sends unreported database rows one slice per run and cancels itself once none
 * remain. preInit must run before the queue, DAO or reportNao are used; initData starts the task;
 * destroy exits every plan and shuts down the executors.
 */
package com.bririrex.app.sdk.bz.collection.service;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.collection.db.CollectionDao;
import com.bririrex.app.sdk.bz.collection.db.CollectionNao;
import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.model.CommunityCollectionBusiness;
import com.bririrex.app.sdk.bz.collection.plan.ICollectionPlan;
import com.bririrex.app.sdk.bz.collection.plan.ImmediatePlan;
import com.bririrex.app.sdk.bz.collection.plan.SilentPlan;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 收集服务
 *
 */
public class CollectionService extends AbsService implements IReportCore{
    /**
     * 可在waitReportQueue队列积攒的最大条数
     */
    private static final int SIZE_WAITING_QUEUE = 100;
    /**
     * 一次最多从数据库取出上报的条数
     */
    private static final int ONE_SHOT_REPORT_COUNT = 1000;
    /**
     * 多久释放一次waitReportQueue队列
     */
    private static final int DELAY_SCHEDULE_REPORT = 2000;
    /**
     * 最近一次上报时间
     */
    private long lastReportTimestamp;
    /**
     * 上报接口
     */
    private CollectionNao reportNao;
    /**
     * 数据存储
     */
    private CollectionDao collectionDao;
    /**
     * 待上报事件缓存队列
     */
    private Queue<CollectionBusiness> waitReportQueue;
    /**
     * Handle of the current repeating report task; startScheduleTask replaces it and the task
     * cancels it, both while holding this service's monitor.
     */
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Maps event type to plan, shared by all instances; types 0 and 2 are filled in here and
     * planOf adds any other type when first seen.
     */
    private static final SparseArray<ICollectionPlan> planArray = new SparseArray<>();

    static {
        planArray.put(0, new ImmediatePlan());
        planArray.put(2, new SilentPlan());
    }

    /**
     * The executors are static, so every instance shares them, and after destroy shuts them down
     * any later schedule or execute on them is rejected.
     */
    private static final class Holder{
        private static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        private static final ExecutorService threadPool = Executors.newFixedThreadPool(3);

        static ScheduledExecutorService getScheduledExecutor() {
            return scheduledExecutor;
        }

        static ExecutorService getThreadPool() {
            return threadPool;
        }
    }

    public CollectionService(Context appContext) {
        super(appContext);
    }

    /**
     * 添加上报事件到waitReportQueue，队列满时移除队头，保留新元素
     */
    private boolean addToQueue(CollectionBusiness business) {
        // A null event yields false, which makes reportEvents stop at that element.
        if (business == null) {
            return false;
        }
        //offer()加入队列
        if (!waitReportQueue.offer(business)) {
            //返回false=队列满，先推出第一个再加入
            waitReportQueue.remove();
            // Reached only when the queue already holds SIZE_WAITING_QUEUE events: with 100
            // queued, the oldest is dropped and the new one becomes the 100th.
            return waitReportQueue.offer(business);
        }
        return true;
    }

    /**
     * Covers every plan in the shared array, including those planOf added later.
     */
    private static void exitAllPlan() {
        for (int i = 0, size = planArray.size(); i < size; i++) {
            planArray.valueAt(i).exit();
        }
    }

    /**
     * 仅缓存尚未存入数据库的事件
     */
    @Override
    public void cacheEvent(CollectionBusiness business) {
        // An event with a positive id is taken as already stored and is not inserted a second
        // time.
        if (business.getId() <= 0) {
            printLog(business, "cache");
            collectionDao.insert(business);
        }
    }

    /**
     * 打印事件操作日志
     */
    private static void printLog(CollectionBusiness business,String opr){
        if(business == null){
            return;
        }
        // Logs the operation name, the formatted creation time and the event data, each on its own
        // line.
        VLog.v("Collection","operate detail:\n[" + opr + "]"
                + TimeUtils.formatFull(business.getCreateTime(),true)
                + "\n[content]"
                + business.getData());
    }

    @Override
    public void destroy() {
        super.destroy();
        exitAllPlan();
        if (scheduledFuture != null) {
            //定时器一直在执行，取消cancel(true)
            scheduledFuture.cancel(true);
        }
        //scheduledExecutor 中关闭所有的定时任务
        Holder.getScheduledExecutor().shutdown();
        //threadPool 中关闭所有的任务
        Holder.getThreadPool().shutdown();
    }

    /**
     * 定时上报任务未运行时启动定时上报
     */
    private synchronized void startScheduleTask() {
        //当前没有定时任务或者已被取消或者已结束，则直接创建一个新定时任务
        if (scheduledFuture == null || scheduledFuture.isCancelled() || scheduledFuture.isDone()) {
            // Initial delay 0 runs the first pass at once; the 2000 ms delay counts from the end
            // of each run, and each queued event adds a 3 s sleep, so runs can be far apart. Being
            // synchronized keeps two callers from starting two tasks.
            scheduledFuture = Holder.getScheduledExecutor().scheduleWithFixedDelay(new ScheduleReportRunnable(), 0, DELAY_SCHEDULE_REPORT, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {
        // This timestamp is passed to the DAO queries in reportCacheEvent.
        lastReportTimestamp = System.currentTimeMillis();
        //启动上报定时器
        startScheduleTask();
    }

    @Override
    public void preInit() {
        // reportNao doubles as the marker that set-up is done, so repeated calls keep the existing
        // queue and DAO.
        if (this.reportNao != null) {
            return;
        }
        this.reportNao = new CollectionNao();
        this.collectionDao = new CollectionDao(mContext);
        this.waitReportQueue = new ArrayBlockingQueue<>(SIZE_WAITING_QUEUE);
    }

    @Override
    public void reportEvent(CollectionBusiness business) {
        // The timestamp changes even when the event is null and nothing is queued.
        lastReportTimestamp = System.currentTimeMillis();
        //addToQueue()将上报事件加入waitReportQueue队列
        addToQueue(business);
        //开启上报定时器
        startScheduleTask();
    }

    @Override
    public void reportEvents(Collection<CollectionBusiness> businesses) {
        lastReportTimestamp = System.currentTimeMillis();
        if (businesses == null) {
            return;
        }
        for (CollectionBusiness business : businesses) {
            // Stops at the first event that could not be queued, such as a null element, so later
            // elements are skipped.
            if (!addToQueue(business)) {
                break;
            }
        }
        startScheduleTask();
    }

    /**
     * addEvent()中由threadPool开启异步任务，根据类型分配上报策略
     * 1.类型2使用SilentPlan
     * 2.其余类型使用ImmediatePlan
     */
    public void addEvent(@Nullable final CollectionBusiness business) {
        if (business == null) {
            return;
        }
        // Plan lookup and handling run on the pool, so the caller never waits on the database or
        // network.
        Holder.getThreadPool().execute(new AddEventRunnable(business, this));
    }

    private static class AddEventRunnable extends VRunnable {
        private final CollectionBusiness business;
        private final IReportCore core;

        public AddEventRunnable(final CollectionBusiness business, IReportCore core) {
            super("AddEventRunnable");
            this.business = business;
            this.core = core;
        }

        private ICollectionPlan planOf(int type) {
            // Any type without a plan gets an ImmediatePlan, cached for later events; e.g. type 5
            // stores an ImmediatePlan at key 5.
            ICollectionPlan collectionPlan = planArray.get(type);
            if (collectionPlan == null) {
                if (type == 2) {
                    collectionPlan = new SilentPlan();
                } else {
                    collectionPlan = new ImmediatePlan();
                }
                planArray.put(type, collectionPlan);
            }
            return collectionPlan;
        }

        @Override
        public void vrun() {
            planOf(business.getType()).handleEvent(business, core);
        }
    }

    /**
     * 定时上报：先逐条上报队列中的事件，再上报数据库中缓存的事件
     */
    private class ScheduleReportRunnable extends AbsReportRunnable {
        @Override
        public void vrun() {
            CollectionBusiness business;
            //轮询Queue，poll()方法返回当前队列的队头，同时将队头从队列中移除，如果队列为空poll()方法返回null
            while ((business = waitReportQueue.poll()) != null) {
                // Status 1 marks success and 2 failure; reportBusiness fails only when the server
                // call returns -3.
                setBusinessStatus(business, reportBusiness(business) ? 1 : 2);
                try {
                    // Waits 3 s between queued events; an interrupt, such as cancel(true) from
                    // destroy, is logged and the loop goes on.
                    Thread.sleep(3000);
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
            }
            VLog.v(TAG, "ScheduleReportRunnable start report cache event");
            // Rows already marked as reported are removed before the next batch is read.
            collectionDao.deleteHasReportedEvent();
            // The task is cancelled only when no cached rows remain. Otherwise it runs again after
            // the delay to send the next batch. The cancel holds the lock of startScheduleTask and
            // skips when an event was queued meanwhile, so that event keeps a task to send it.
            if (reportCacheEvent()) {
                synchronized (CollectionService.this) {
                    if (scheduledFuture != null && waitReportQueue.isEmpty()) {
                        //取消定时任务，false表示不中断正在执行的任务
                        scheduledFuture.cancel(false);
                    }
                }
            }
        }

        /**
         * 普通定时上报
         * @return false表示线程未完成，定时任务会传递下一批数据，true表示上报完成，取消定时任务
         */
        private boolean reportCacheEvent() {
            //1.从DB取出未上报事件ONE_SHOT_REPORT_COUNT条
            List<CollectionBusiness> businessArray = collectionDao.queryUnreportedEventExclude(0, lastReportTimestamp, ONE_SHOT_REPORT_COUNT);
            // No unreported rows means the work is done, which lets vrun cancel the task.
            if (businessArray == null || businessArray.isEmpty()) {
                return true;
            }
            //1.1拆分业务数据集
            int sentCount = 0;
            // The method returns inside the first pass, so each run sends at most
            // SIZE_WAITING_QUEUE rows of the up to 1000 read; with 250 rows read, only indices 0
            // to 99 go out this run and later runs query again.
            while (sentCount < businessArray.size()) {
                int sliceEndIndex = Math.min((sentCount + SIZE_WAITING_QUEUE), businessArray.size());
                List<CollectionBusiness> reportBusinessList = businessArray.subList(sentCount, sliceEndIndex);
                sentCount += SIZE_WAITING_QUEUE;
                if (reportBusinessList.isEmpty()) {
                    continue;
                }
                //2.上报批量事件,并更新这批数据的状态
                VLog.v(TAG, "reportBatch :" + (sentCount - SIZE_WAITING_QUEUE));
                // The whole slice gets one status: 1 unless the batch call returns -3.
                int eventStatus = reportList(reportBusinessList) ? 1 : 2;
                List<Long> idList = new ArrayList<>();
                for (CollectionBusiness business : reportBusinessList) {
                    idList.add(business.getId());
                }
                if (!idList.isEmpty()) {
                    //3.根据DB中事件的id更新《批量事件》状态
                    collectionDao.updateStatusByIds(idList, eventStatus);
                }
                // false keeps the task scheduled, so the next run after the delay sends the next
                // slice.
                return false;
            }
            //第一轮没有可用《批量事件》，则直接上报完成
            return true;
        }

        /**
         * 社区事件合并为一条上报，并更新各事件状态
         */
        private boolean reportCommunityCacheEvent() {
            // Rows of type 2 are merged into one CommunityCollectionBusiness; if makeUp fails the
            // send is skipped and every row gets status 2.
            List<CollectionBusiness> businessArray = collectionDao.queryUnreportedEventInclude(2, lastReportTimestamp, ONE_SHOT_REPORT_COUNT);
            if (businessArray == null || businessArray.isEmpty()) {
                return true;
            }
            CommunityCollectionBusiness communityBusiness = new CommunityCollectionBusiness(businessArray);
            int businessStatus = communityBusiness.makeUp() && reportBusiness(communityBusiness) ? 1 : 2;
            for (CollectionBusiness business : businessArray) {
                setBusinessStatus(business, businessStatus);
            }
            return false;
        }
    }

    /**
     * Needs preInit first, since it calls reportNao. The log file is deleted only when the server
     * call returns 0; on any other code it is kept.
     */
    public void submit4GLog(final File logFile, final String cameraId, final String recNo) {
        new VRunnable("CollectionService_submit4GLog") {
            @Override
            public void vrun() {
                VLog.v(TAG, "[4G log]begin submit device offline log to server");
                int statusCode = reportNao.submit4GLog(cameraId, recNo);
                if (statusCode == 0) {
                    VLog.v(TAG, "[4G log]submit device offline log to server successfully");
                    logFile.delete();
                } else {
                    VLog.v(TAG, "[4G log]submit device offline log to server fail");
                }
            }
        }.start();
    }

    private abstract class AbsReportRunnable extends VRunnable {
        private AbsReportRunnable() {
            super("report_event");
        }

        /**
         * 批量上报
         */
        final boolean reportList(List<CollectionBusiness> businessList) {
            // Any return code other than -3 counts as success.
            return reportNao.reportEventList(businessList) != -3;
        }

        /**
         * 更新DB中的状态
         */
        final void setBusinessStatus(CollectionBusiness business, int targetStatus) {
            // Skips the database write when the status is already the target.
            if (business.getStatus() == targetStatus) {
                return;
            }
            business.setStatus(targetStatus);
            collectionDao.update(business);
        }

        /**
         * 逐条上报
         */
        final boolean reportBusiness(CollectionBusiness business) {
            logOperation(business, "report");
            if (reportNao.reportEvent(business) == -3) {
                logOperation(business, "report_error");
                return false;
            }
            return true;
        }
    }

    /**
     * Package-level access to the private printLog.
     */
    static void logOperation(final CollectionBusiness business, final String opr) {
        printLog(business,opr);
    }
}
