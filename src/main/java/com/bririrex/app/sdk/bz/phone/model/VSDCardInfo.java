/*
 * Reports storage usage for the device's data partition and for the app's private root directory.
 * init reads the partition's total and free bytes through StatFs. The app's own size is a static
 * cache shared by all instances. A background directory scan started by statAppSpace fills that
 * cache, and the statisIng flag allows only one scan at a time. The percentage and "other" getters
 * combine the partition figures with the cached app size.
 */
package com.bririrex.app.sdk.bz.phone.model;

import android.os.Environment;
import android.os.StatFs;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;

public class VSDCardInfo {
	private static final String TAG = "SDCardInfo";
	private long nSDTotalSize;
	private long nSDFreeSize;
	/**
	 * Cached byte size of the private root directory; written by getAppSpace and by the background
	 * scan, shared by every instance.
	 */
	private static long appSize;
	private static boolean statisIng;
	
	public VSDCardInfo() {
		init();
		statAppSpace();
	}

	static void setAppSize(long appSize) {
		VSDCardInfo.appSize = appSize;
	}

	static void setStatisIng(boolean statisIng) {
		VSDCardInfo.statisIng = statisIng;
	}

	public static long getAppSpace(boolean sync) {
		// A forced call or an empty cache scans the directory on the calling thread. Otherwise the
		// cached value returns at once and a background rescan starts, so the result can lag
		// behind the disk.
		if(sync || appSize <= 0) {
			File rootFile = new File(StorageMgr.getExtPrivateRootDir());
			if (!rootFile.exists()){
				rootFile.mkdirs();
			}
			appSize = FileUtils.getFileSize(rootFile);
		} else {
			statAppSpace();
		}
		
		return appSize;
	}

	private int getPercent(long curPartSize, long sizeTotal) {
		// Integer percent, rounded down: 5 bytes of 1000 gives 500 / 1000 = 0, which the next
		// check raises to 1. Callers check exist() first, so sizeTotal is never 0 here.
		int res = (int)(curPartSize * 100 / sizeTotal);
		if (res == 0 && curPartSize > 0){//太小了，显示成0，看起来会比较怪
			res = 1;
		}
		return res;
	}

	private void init() {
		try {
			// 得到磁盘状态对象
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			long nTotalBlocks = stat.getBlockCountLong();
			long nAvailableBlock = stat.getAvailableBlocksLong();
			long nBlockSize = stat.getBlockSizeLong();
			// 计算总大小和剩余大小（字节）
			nSDTotalSize = nTotalBlocks * nBlockSize;
			nSDFreeSize = nAvailableBlock * nBlockSize;
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
	}
    
    private static void statAppSpace(){
        if(statisIng) {
            return;
        }
        statisIng = true;
        VThreadPool.start(new VRunnable("statis_app_store_space_thread") {
            @Override
            public void vrun() {
                File rootFile = new File(StorageMgr.getExtPrivateRootDir());
                if (!rootFile.exists()){
                    rootFile.mkdirs();
                }
                long space = FileUtils.getFileSize(rootFile);
                setAppSize(space);
                setStatisIng(false);
            }
        });
    }
	
	public boolean exist(){
		return nSDTotalSize != 0;
	}

	public int getAppPercent() {
		if(!exist()) {
			return 0;
		}
		return getPercent(VSDCardInfo.getAppSpace(false), nSDTotalSize);
	}

	public long getFreeSize() {
		return nSDFreeSize;
	}

	public int getOtherPercent() {
		if(!exist()) {
			return 0;
		}
		// Everything except the app: total minus free minus the app directory size, as a percent
		// of total.
		return getPercent(nSDTotalSize - nSDFreeSize - VSDCardInfo.getAppSpace(false), nSDTotalSize);
	}

	public long getOtherSpace() {
		if(!exist()){
			return 0;
		}
		return nSDTotalSize - nSDFreeSize - VSDCardInfo.getAppSpace(false);
	}

	public long getTotalSize() {
		return nSDTotalSize;
	}

	/**
	 * @Description:判断剩余空间是否已达到指定的门限
	 * @param needSize 门限大小 单位 Mb
	 * @return 剩余空间(Mb)不大于 needSize 时为 true
	 */
	public boolean isArriveDoorsill(long needSize) {
		udateStorageData();
		long spaceSize = getFreeSize();
		// Bytes to whole MB, rounded down: 1,572,864 bytes gives 1, so needSize 1 returns true.
		spaceSize = (spaceSize / 1024 / 1024);
		if (needSize >= spaceSize) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 对存储信息进行更新
	 */
	public void udateStorageData() {
		init();
	}
}
