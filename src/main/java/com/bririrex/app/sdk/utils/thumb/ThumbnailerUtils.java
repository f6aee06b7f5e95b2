/*
 * Runs one background worker that makes video thumbnails and reports each video to registered
 * listeners, fed by two queues that share one lock and condition. Every added video goes into a
 * primary queue, drained first, where a 320x180 frame is extracted when the video has no
 * thumbnail, and into a second queue whose entries only trigger the listener callbacks. A
 * screen-off message sets a pause flag that makes the worker wait after taking an item; screen-on,
 * addJob or addJobs signals it to go on. start launches the worker and subscribes to screen
 * messages; stop interrupts it and unsubscribes.
 */
package com.bririrex.app.sdk.utils.thumb;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.phone.model.VScreenLockInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 本地视频缩略图，屏幕关闭时暂停提取缩略图工作
 * Thumbnailer开启后一直运行，直到调用stop()
 */
public class ThumbnailerUtils implements Runnable, IMsgObserver {
  public static final String TAG                              = "Thumbnailerler";
  /**
   * Replaced by start only when absent or terminated, so repeated start calls never run two
   * workers.
   */
  protected Thread           thread;
  /** 已加入的任务总数 */
  private int                totalCount;
  /** 待生成缩略图的视频 */
  private final Queue<VVideo> mthumItems = new LinkedList<>();
  /**
   * Taken only while mthumItems is empty; its entries get listener callbacks but no thumbnail
   * extraction.
   */
  private final Queue<VVideo> mLowItems = new LinkedList<>();

  /** Set this to stop the thread. */
  public boolean isStopping = false;
  private boolean isPauseing = false;
  private final Lock         lock       = new ReentrantLock();
  /**
   * The worker waits on this both when the queues are empty and while paused.
   */
  private final Condition    notEmpty   = lock.newCondition();

  /** 上下文参数 */
  private final Context      mContext;
  private List<IVideoInfoListener> videoListeners = new CopyOnWriteArrayList<>();
  
  public ThumbnailerUtils(Context context) {
    mContext = context;
  }

  /**
   * A video new to both queues is added to each, so totalCount rises by 2; re-adding a queued
   * video adds nothing but still wakes the worker.
   */
  public void addJob(VVideo item) {
    lock.lock();
    try {
      if(!mthumItems.contains(item)) {
        mthumItems.add(item);
        totalCount += 1;
      }
      if(!mLowItems.contains(item)) {
        mLowItems.add(item);
        totalCount += 1;
      }
      notEmpty.signal();
    } finally {
      lock.unlock();
    }
    VLog.v(TAG, "Job added: " + item.localUrl);
  }

  /**
   * One signal after the whole batch is enough, since the worker re-checks both queues whenever it
   * wakes.
   */
  public void addJobs(Collection<VVideo> items) {
    lock.lock();
    try {
      for(VVideo item : items) {
        if(!mthumItems.contains(item)) {
          mthumItems.add(item);
          totalCount += 1;
        }
        if(!mLowItems.contains(item)) {
          mLowItems.add(item);
          totalCount += 1;
        }
      }
      notEmpty.signal();
    } finally {
      lock.unlock();
    }
    VLog.v(TAG, "Job added: " + items.size());
  }

  /**
   * An item the worker has already taken is still processed after this.
   */
  public void clearJobs() {
    lock.lock();
    try {
      mthumItems.clear();
      mLowItems.clear();
      totalCount = 0;
    } finally {
      lock.unlock();
    }
  }
  
  /**
   * Returns the secondary queue itself, which addJob and the worker change under lock.
   */
  public Queue<VVideo> getQueue() {
    return mLowItems;
  }

  @Override
  public boolean msgArrival(int clientType, Object msg) {
    // 屏幕锁定状态变化
    if(clientType == 131074){
      VScreenLockInfo info = (VScreenLockInfo) msg;
      // After stop, screen changes no longer touch the pause flag.
      if(isStopping)
        return false;
      VLog.v(TAG, "PHONE_SCRREN_LOCK_CHANGE");
      if(info.isScrrenOn && isPauseing){
        isPauseing = false;
        // The worker releases the lock while it waits, so this callback blocks only briefly.
        lock.lock();
        try {
          notEmpty.signal();
        } finally {
          lock.unlock();
        }
      } else if(!info.isScrrenOn && !isPauseing) {
        isPauseing = true;
      }
    }
    return false;
  }

  public void registerListener(IVideoInfoListener listener) {
    videoListeners.add(listener);
  }

  /**
   * This thread will only stop when you call stop() or the app exit.
   */
  @Override
  public void run() {
    VLog.v(TAG, "Thumbnailer started");
    int okItems = 0;
    try {
      while (true) {
        if (isStopping) {
          // User canceled the process.
          break;
        }
        // Take an item from the queue.
        // Thumbnailing can be long, so we don't want to lock the queue
        // during the whole operation.
        lock.lock();
        VVideo thumbItem = null;
        VLog.v(TAG,
            String.format("Thumbnailer works %s/%s ", okItems, totalCount));
        int type = 0;
        boolean interrupted = false;
        while (true) {
          // Re-checks after every wake-up, because a screen-on signal can arrive while both queues
          // are still empty.
          if (mthumItems.size() != 0 || mLowItems.size() != 0) {
            break;
          }

          try {
            // No more items: reset counter, wait for one.
            totalCount = 0;
            okItems = 0;
            notEmpty.await();
          } catch (InterruptedException e) {
            VLog.v(TAG, "interruption probably requested by stop()");
            interrupted = true;
            // Unlock here because the outer break skips the unlock below.
            lock.unlock();
            break;
          }
        }
        //本次工作任务不走了
        if(interrupted)
          break;
        // Primary entries come first, so thumbnails for a batch are made before any secondary
        // callbacks run.
        if(mthumItems.size()>0){
          thumbItem = mthumItems.poll();
          type =0;
        }else{
          thumbItem = mLowItems.poll();
          type = 1;
        }
        if(isPauseing){
          // While paused, the worker holds the dequeued item and waits for a signal from
          // msgArrival or addJob. An interrupt here releases the lock and ends the thread.
          try {
            notEmpty.await();
          } catch (InterruptedException e) {
            lock.unlock();
            break;
          }
        }
        // Released before the slow file work so addJob and msgArrival are not blocked by it.
        lock.unlock();
        try {

        // Counts every dequeued entry, skipped ones included; one video yields 2 entries, so its
        // batch ends logged as 2/2.
        okItems += 1;
        if(!FileUtils.isFileExist(thumbItem.localUrl)) {
          VLog.v(TAG, "!FileUtils.isFileExist");
          continue;
        }
        
        // Skip backup files.
        if (FileOptUtils.isBackupFile(thumbItem.localUrl)) {
          VLog.v(TAG, "File isFile mp4.hwbk " + thumbItem.localUrl);
          continue;
        }
        
        for(IVideoInfoListener listener : videoListeners){
          listener.videoMetaInfoUpdate(thumbItem);
        }
        
        // Generate the thumbnail if it is missing
        if(thumbItem.getThumbImg() == null && type == 0){
          // The attempt count is stored only while it stays below Integer.MAX_VALUE/2, which keeps
          // the increment far from overflow.
          if(++thumbItem.obtainThumbUrlNum < Integer.MAX_VALUE/2){
            AppLib.getInstance().localResMgr.videoDao.updateThumbCreateNumByPath(thumbItem.localUrl, thumbItem.obtainThumbUrlNum);
          }
          String cacheUrl = thumbItem.createThumbPath(true);
          VSingleFile.SFResult tmpSfResult = VSingleFile.getSingle(VSingleFile.SFKey.thumb_temp_video, ".jpg");
          tmpSfResult.delHistorys(true);
          // Takes the frame at position 0 at 320x180 into a temporary file, which is then
          // compressed into the video's cache path.
          VideoOperateService.extractImgFromVideo(thumbItem.localUrl, tmpSfResult.targetPath,  320 + "x" + 180, 0, false);
          //压缩缩略图
          File outFile = new File(tmpSfResult.targetPath);
          if(outFile.exists()){ 
            // Math.max(320, 180) is 320 and 320*180 is 57600, both taken from the same 320x180
            // size.
            ImgUtils.compressImageToMaxEdge(tmpSfResult.targetPath, cacheUrl, Math.max(320, 180), (320*180));
            thumbItem.updateCacheImgUrl();
          }
        }
        for(IVideoInfoListener listener : videoListeners){
          listener.videoThumbUpdate(thumbItem);
        }

        // Fires when a primary item finishes and the primary queue is empty at that moment; a stop
        // requested during the batch also ends the thread here.
        if(mthumItems.size() == 0 && type == 0) {
          // 缩略图生成完成通知
          AppLib.getInstance().localResMgr.notifyMessage(
              198657, null);
          if(isStopping) {
            break;
          }
        }
        } catch (Exception e) {
          // A failure on one video is logged and the loop moves on to the next.
          VLog.e(TAG, e);
        }
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
    }
    VLog.v(TAG, "Thumbnailer stopped");
  }

  /** Start the thread that will process the queue. */
  public void start() {
    isStopping = false;
    if (thread == null || thread.getState() == Thread.State.TERMINATED) {
      thread = new Thread(this, ThumbnailerUtils.class.getSimpleName());
      thread.start();
    }
    // Subscribes to screen-state messages so msgArrival can pause and resume the worker.
    AppLib.getInstance().phoneMgr.register(131074, this);
  }

  /** Stop & destruct the thread. */
  public void stop() {
    // The flag is read at the top of the loop; the interrupt wakes a worker waiting in either
    // await, which then unlocks and exits.
    isStopping = true;
    // Interrupt the thread in case it was waiting for new items.
    if (thread != null)
      thread.interrupt();
    AppLib.getInstance().videoMgr.stopAsync();
    AppLib.getInstance().phoneMgr.unRegister(this);
  }

  public void pause(){
  }
  
  public void unRegisterListener(IVideoInfoListener listener) {
    videoListeners.remove(listener);
  }
}
