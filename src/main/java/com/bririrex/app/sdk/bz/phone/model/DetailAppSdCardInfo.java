/*
 * Extends the card info with sizes of the image, video and cache directories plus free-space
 * figures. updateResSize fills imgSize, videoSize and freeSize by measuring the two media
 * directories on separate threads and blocking until both finish. The count and available-size
 * getters then derive their results from freeSize minus remainSize.
 */
package com.bririrex.app.sdk.bz.phone.model;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

/**
 * 详细的VSdCardInfo
 * 
 */
public class DetailAppSdCardInfo extends VSDCardInfo {
    /**
     * imgSize and videoSize hold results of the last updateResSize and stay 0 until it runs.
     */
    public long imgSize = 0, videoSize = 0, cacheSize = 0, allResSize = 0;
    private long freeSize = 0;
    /**
     * Space held back from freeSize when computing the usable amount.
     */
    public long remainSize = 0;
    private static final String G_FLAG = "G_";
    
    /**缓存垃圾大小*/
    public long getCacheSize() {
        // Creates the directory when missing so the size is always taken from an existing path.
        File dir = new File(StorageMgr.CACHE_TEMP_CACHE);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return FileUtils.getFileSize(dir);
    }
    
    /**图片空间大小*/
    private long getImgSize() {
    	File dir = new File(StorageMgr.getExtImageDir());
        if(!dir.exists()) {
        	dir.mkdirs();
        }
    	return FileUtils.getFileSize(dir);
    }
    
    /**
     * Each count getter divides the usable size by a fixed per-item size; for example 2,000,000
     * usable bytes over 921600 gives 2.
     */
    public long getFreeGWarnNum() {
        return getRealAvalibeSize() / 9113600L;
    }
    
    public long getFreeImgNum() {
    	return getRealAvalibeSize() / 921600L;
    }
    
    public long getFreeVideoNum() {
    	return getRealAvalibeSize() / 8192000L;
    }
    
    /**视频空间大小*/
    private long getVideoSize() {
    	File dir = new File(StorageMgr.getExtVideoDir());
        if(!dir.exists()) {
        	dir.mkdirs();
        }
        
        // A null listing, as well as an empty one, yields 0.
        File[] files = dir.listFiles();
        if(files == null || files.length <= 0) {
        	return 0;
        }
        
        final File[] files2 = files;
        // The listing is split in two: the first task sums indices below count/2 and the second
        // the rest, so 5 files go 2 and 3, and a single file goes wholly to the second task.
        final int count = files.length;
        final CountDownLatch latch = new CountDownLatch(2);
        FutureTask<Long> future = new FutureTask<Long>(new Callable<Long>() {
        	long sum = 0;
			@Override
			public Long call() {
				for(int i = 0; i < count/2; i++) {
					sum += FileUtils.getFileSize(files2[i]);
				}
				latch.countDown();
				return sum;
			}
		});
        new Thread(future).start();
        FutureTask<Long> future2 = new FutureTask<Long>(new Callable<Long>() {
        	long sum = 0;
			@Override
			public Long call() {
				for(int i = count/2; i < count; i++) {
					sum += FileUtils.getFileSize(files2[i]);
				}
				latch.countDown();
				return sum;
			}
		});
        new Thread(future2).start();
        try {
			// Waits for both tasks to count down; get then returns each sum, and any exception
			// makes the method return 0.
			latch.await();
			return future.get()+future2.get();
		} catch (Exception e) {
			VLog.e("DetailAppSdCardInfo", e);
		}
        return 0;
    }
    
    private long getWarnSize() {
    	// Re-measures both directories and subtracts the sizes recorded by the last update, giving
    	// the change since then.
    	allResSize = FileUtils.getFileSize(new File(StorageMgr.getExtImageDir())) + FileUtils.getFileSize(new File(StorageMgr.getExtVideoDir()));
    	allResSize = allResSize - imgSize - videoSize;
    	return allResSize;
    }
    
    public long getPhysicLeftSize() {
        return freeSize;
    }
    
    public long getRealAvalibeSize() {
        long realAvalibeSize = freeSize - remainSize;
        // Clamped so a remainSize larger than freeSize yields 0 rather than a negative value; e.g.
        // 500 free minus 800 reserved returns 0.
        realAvalibeSize = realAvalibeSize <= 0?0:realAvalibeSize;
        return realAvalibeSize;
    }
    
    /**
     * Blocks the caller until both measuring threads have counted down; on interruption it logs
     * and goes on, so a size may still be unset.
     */
    public void updateResSize() {
        final CountDownLatch latch = new CountDownLatch(2);

        new VRunnable("getImgSize_thread") {
            public void vrun() {
                imgSize = getImgSize();
                latch.countDown();
            }
        }.start();

        new VRunnable("getVideoSize_thread") {
            public void vrun() {
                videoSize = getVideoSize();
                latch.countDown();
            }
        }.start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            VLog.e("DetailAppSdCardInfo", e);
        }
        // freeSize comes from the inherited getFreeSize and is refreshed only after both media
        // sizes.
        freeSize = getFreeSize();
    }
}
