/*
 * Downloads one remote file into a local random-access file through concurrent HTTP range
 * requests, each tracked as a DownloadBlock with a start offset and a count of bytes written.
 * getInstance keeps a single loader: it stops the previous one and starts a main block at offset
 * 0, which learns the file size, records the response headers in buffer and sizes the output file.
 * A serving side asks isExistLocalFileDate whether a requested range is on disk, and that method
 * answers yes, waits, or starts another block to fill a gap. A block stops when it runs into the
 * start of another block, or when all bytes written exceed three times the file size. stopDownload
 * stops every block and renames the complete or partial temp file into the cache directory,
 * reporting through the listener.
 */
package com.bririrex.app.sdk.player.proxy;

import android.text.TextUtils;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileBlockDownloadLoader {

	private static final String TAG = "FileBlockDownloadLoader";
	private static FileBlockDownloadLoader instance;
	private boolean running = false;
	/**
	 * Bytes written by blocks later dropped as fragments; added to the live written totals so the
	 * three-times-file-size limit still counts them.
	 */
	private long discardedSize;
	private String url;
	private String filePath;
	/**
	 * Stays -1 until the main block reads a Content-Length; checks guarded by getFileSize() > 0
	 * are skipped while it is unknown.
	 */
	private long fileSize = -1;
	/**
	 * Sum of the bytes each block counted as new (read minus overlap), updated under the loader's
	 * lock; reported as progress and compared with fileSize before the automatic save in run.
	 */
	private long downloadedSize;
	private HttpServer.HttpServerCallBack httpServerCallBack;

	/**
	 * Raw list of DownloadBlock kept sorted by start after each addition; the synchronized methods
	 * guard it with this loader's monitor.
	 */
	private ArrayList blocks = new ArrayList();
	private File saveDir;
	private HttpServer.ProxyDownListener proxyDownListener;

	/**
	 * Set when a block thread has already renamed the complete temp file into the cache;
	 * finishDownload then only deletes a file still left at the temp path.
	 */
	private boolean tempFileSaved;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Holds the main block's response status line and headers in HTTP form, ended by a blank line.
	 */
	public StringBuffer buffer = new StringBuffer();

	// 来自停止播放的保存
	private boolean playStopSave = false;

	/**
	 * This is the only place a block is created with mainTask true, so only this block sets
	 * fileSize and fills buffer. Running is set before execute so the block's read loop cannot see
	 * a false flag on its first check.
	 */
	private FileBlockDownloadLoader(String url, String filePath, HttpServer.HttpServerCallBack httpServerCallBack) {
		running = true;
		setUrl(url);
		setFilePath(filePath);
		setHttpServerCallBack(httpServerCallBack);
		DownloadBlock thread = new DownloadBlock(0, true, false, -1);
		blocks.add(thread);
		thread.setRunning(true);
		executor.execute(thread);
	}

	/**
	 * Refuses a block whose start equals an existing block's start, and refuses once discardedSize
	 * plus the running sum of written exceeds three times fileSize. For example, with fileSize 100
	 * MB and 50 MB discarded, a written total of 260 MB gives 310 MB, above 300 MB, so no block is
	 * added. initiative and requestStart are stored so stopThreadDownloadTask can later stop
	 * blocks started on behalf of one request position.
	 */
	private synchronized boolean addDownloadTask(long start, boolean initiative, long requestStart) {
		long writenNum = 0;
		for (Object object : blocks) {
			DownloadBlock downloadBlock = (DownloadBlock) object;
			if (start == downloadBlock.getStart()) {
				return false;
			}
			writenNum += downloadBlock.getWritten();
			if (getFileSize() > 0 && discardedSize + writenNum > (getFileSize() * 3)) {
				VLog.i(TAG, "addThreadDownloadTask check writenNum larger than the file size : " + start + ",writenNum=" + writenNum);
				return false;
			}
		}
		VLog.v(TAG, "addThreadDownloadTask  : " + start + ",size :" + blocks.size());
		DownloadBlock download = new DownloadBlock(start, false, initiative, requestStart);
		blocks.add(download);
		// Sorting by start keeps the lowest offset first, which the single first-block check in
		// isExistLocalFileDate relies on.
		Collections.sort(blocks);
		download.setRunning(true);
		executor.execute(download);
		return true;
	}

	private File getTempFile() {
		// The temp name is the MD5 hex of the url, the same name finishDownload and the automatic
		// save in run look for.
		return new File(VPlayerConfig.getTempCachePath() + "tmp/", md5hash(url));
	}

	/**
	 * Under the class lock, a previous loader is stopped without saving (finishDownload runs on
	 * this thread) before it is replaced, so a new loader never runs beside an older one.
	 */
	public static FileBlockDownloadLoader getInstance(String url, String filePath, HttpServer.HttpServerCallBack httpServerCallBack) {
		FileBlockDownloadLoader loader;
		synchronized (FileBlockDownloadLoader.class) {
			if (instance != null) {
				instance.stopDownload(false, 0, false);
				instance = null;
			}

			loader = instance = new FileBlockDownloadLoader(url, filePath, httpServerCallBack);
		}
		return loader;
	}

	/***
	 * 计算字符串的md5hash
	 * */
	public static String md5hash(String key) {
		if (TextUtils.isEmpty(key)) {
			VLog.e(TAG, "md5Hash input key is null");
			return null;
		}
		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		mDigest.update(key.getBytes());
		byte[] digest = mDigest.digest();
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			builder.append(Integer.toHexString((b >> 4) & 0xf));
			builder.append(Integer.toHexString(b & 0xf));
		}
		return builder.toString();

	}

	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public HttpServer.HttpServerCallBack getHttpServerCallBack() {
		return httpServerCallBack;
	}

	public String getUrl() {
		return url;
	}

	void setProxyDownListener(HttpServer.ProxyDownListener proxyDownListener) {
		this.proxyDownListener = proxyDownListener;
	}

	/**
	 * When saving, finishDownload runs on a separate VRunnable thread with isNow true, so a temp
	 * file is deleted on that thread; otherwise it runs on the caller's thread with isNow false,
	 * and deletion is handed to another background thread.
	 */
	void stopDownload(final boolean isSaveTempFile, final long stopDuration, final boolean isPlayStop) {
		VLog.v(TAG, "isSaveTempFile:" + isSaveTempFile + ",stopDurtion=" + stopDuration + " isPlayStop:" + isPlayStop);
		if (isSaveTempFile) {
			new VRunnable("stop proxy") {
				@Override
				public void vrun() {
					finishDownload(isSaveTempFile, stopDuration, true, isPlayStop);
				}
			}.start();
		} else {
			finishDownload(isSaveTempFile, stopDuration, false, isPlayStop);
		}
		return;
	}

	/**
	 * The requested range is [mPos + mChunkOffset, that plus mChunkLength). Returning true means
	 * the bytes can be served now; false means the caller should wait, often after a block has
	 * been started to fetch them.
	 */
	public synchronized boolean isExistLocalFileDate(long mPos, long mChunkOffset, long mChunkLength) {
		long positionFileStart = mPos + mChunkOffset;
		long positionFileEnd = positionFileStart + mChunkLength;

		// Clamping lets a request that runs past the end need only the bytes that exist: fileSize
		// 1000, start 900, length 200 gives end 1000.
		if (positionFileEnd > getFileSize()) {
			positionFileEnd = getFileSize();
		}

		if (VPlayerConfig.IS_DEV_MOD) {
			VLog.v(TAG, "positionFileStart=" + positionFileStart + ",positionFileEnd=" + positionFileEnd);
		}

		for (Object object : blocks) {
			DownloadBlock dtd = (DownloadBlock) object;
			if (VPlayerConfig.IS_DEV_MOD) {
				VLog.v(TAG, "isExistLocalFileDate:t{Start=" + dtd.getStart() + ",Write=" + dtd.getWritten() + ",isRunning"
						+ dtd.isRunning() + "}");
			}
			// The whole range lies inside this block. If that block has stopped short of the file
			// end and no block begins exactly at its end, an initiative block tagged with mPos is
			// started there to keep reading ahead; true is returned in every case of this branch.
			if (dtd.getStart() <= positionFileStart && positionFileEnd <= dtd.getEnd()) {
				if (!dtd.isRunning()) {
					if (dtd.getEnd() < getFileSize()) {
						// 判断后续是否可接连
						boolean lanxu = false;
						for (Object object2 : blocks) {
							DownloadBlock next = (DownloadBlock) object2;
							if (next.getStart() == dtd.getEnd()) {
								lanxu = true;
								break;
							}
						}
						if (!lanxu) {
							// 现象: 完全落在已下区间，且没有后续的下载任务，顺序补齐后续
							VLog.v(TAG, "完全落在已下区间，且没有后续的下载任务，顺序补齐后续 ：" + String.valueOf(dtd.getEnd()));
							addDownloadTask(dtd.getEnd(), true, mPos);
							return true;
						}
					}
				}
				return true;
			} else if (dtd.getStart() <= positionFileStart && positionFileStart < dtd.getEnd() && dtd.getEnd() < positionFileEnd) {

				// 最后一段从空洞开始，已经下载完毕，应该响应
				if (positionFileEnd > getFileSize() && dtd.getEnd() == getFileSize()) {
					VLog.v(TAG, "文件已经下载完");
					return true;
				}

				// A running block is still growing toward the rest of the range, so the caller
				// waits.
				if (dtd.isRunning()) {
					return false;
				}

				long leftStart = dtd.getEnd();
				VLog.v(TAG, "部分数据存在区间，超出部分大小 " + String.valueOf(positionFileEnd - leftStart) + "  文件请求start: "
						+ positionFileStart + "   超出部分start: " + leftStart + "   超出部分end : " + positionFileEnd);

				// 检查是否有区间连续覆盖超出部分
				boolean hasLeftTask = false;
				// Any single block covering [leftStart, positionFileEnd] already holds the missing
				// part.
				for (Object object2 : blocks) {
					DownloadBlock dtd2 = (DownloadBlock) object2;
					if (dtd2.getStart() <= leftStart && positionFileEnd <= dtd2.getEnd()) {
						hasLeftTask = true;
						break;
					}
				}
				if (hasLeftTask) {
					VLog.v(TAG, "有区间连续覆盖，继续！");
					return true;
				}
				synchronized (blocks) {
					VLog.v(TAG, "没有连续区间覆盖，清除超出部分内的碎片");
					// Stopped blocks lying wholly inside the gap are dropped, their bytes moved
					// into discardedSize; running ones are kept.
					for (Iterator tmpIterator = blocks.iterator(); tmpIterator.hasNext();) {
						DownloadBlock dtd2 = (DownloadBlock) tmpIterator.next();

						if (leftStart <= dtd2.getStart() && dtd2.getEnd() < positionFileEnd) {
							if (!dtd2.isRunning()) {
								VLog.v(TAG, "发现并删除连接区间内碎片：" + dtd2.getStart() + "--" + dtd2.getEnd());
								discardedSize += dtd2.getWritten();
								tmpIterator.remove();
							}
						}

						if (leftStart <= dtd2.getStart() && dtd2.getStart() < positionFileEnd && dtd2.getEnd() > positionFileEnd) {
							// 强制更改start位置
							VLog.v(TAG, "强行修改不完全碎片：" + dtd2.getStart() + "  为  : " + positionFileEnd);
							// A block that straddles positionFileEnd has its start moved and
							// written trimmed, so its end stays where it was.
							long end = dtd2.getEnd();
							// Example: start 500 with written 300 ends at 800; with
							// positionFileEnd 600 it becomes start 600, written 200, still ending
							// at 800.
							dtd2.setStart(positionFileEnd);
							dtd2.written = end - positionFileEnd;
						}
					}
					// 启动一条补充超出部分的线程
					VLog.v(TAG, "部分数据存在区间，启动一条任务补充超出部分:" + String.valueOf(leftStart));
					// The new block begins at the first missing byte; false is returned so the
					// caller waits for it.
					addDownloadTask(leftStart, true, mPos);
				}
				return false;

			}
		}

		// 只检查第一个下载任务：正在运行且距离请求位置较近时等待
		Iterator iterator = blocks.iterator();
		if (iterator.hasNext()) {
			DownloadBlock dtd = (DownloadBlock) iterator.next();
			// Waits when the first block is running, starts at or before the request and has
			// reached within 512 KiB of it: end 1,000,000 and request 1,400,000 wait, since
			// 1,400,000 ≤ 1,524,288.
			if (dtd.isRunning() && dtd.getStart() <= positionFileStart && dtd.getEnd() + 512 * 1024 >= positionFileStart) {
				VLog.v(TAG, "无交集，距离近等待 : " + positionFileStart);
				return false;
			}

			// 完全无交集的情况，增加一个新的下载块
			VLog.v(TAG, "无交集，发起一条新的连接进行下载 : " + positionFileStart);

			// addDownloadTask may still refuse, for a duplicate start or the size limit; false is
			// returned either way.
			addDownloadTask(positionFileStart, false, -1);

			return false;
		}

		// Reached only when the block list is empty.
		VLog.v(TAG, "no match thread task . error .");
		return false;

	}

	/**
	 * Side effect: blocks with no written bytes are removed, running or not. The rest pass when
	 * each block's end reaches the next block's start and the last ends exactly at fileSize:
	 * [0,400) and [400,1000) with fileSize 1000 pass, while [0,300) and [400,1000) fail at the
	 * gap. An empty list gives false.
	 */
	public synchronized boolean isFileCacheFinish() {
		VLog.v(TAG, "--isFileCacheFinish--");
		Collections.sort(blocks);
		for (Iterator iterator = blocks.iterator(); iterator.hasNext();) {
			DownloadBlock dtd = (DownloadBlock) iterator.next();
			VLog.v(TAG, "checkFileCache :  [" + dtd.getStart() + "--" + dtd.getEnd() + "]");
			if (dtd.getWritten() <= 0) {
				iterator.remove();
			}
		}
		if (blocks.size() <= 0) {
			return false;
		}
		for (int i = 0; i < blocks.size(); i++) {
			if (i == blocks.size() - 1) {
				if (((DownloadBlock) blocks.get(i)).getEnd() != getFileSize()) {
					return false;
				}
			} else {
				if (((DownloadBlock) blocks.get(i)).getEnd() < ((DownloadBlock) blocks.get(i + 1)).getStart()) {
					return false;
				}
			}
		}
		return true;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(long fileSize) {
		VLog.v(TAG, "===setFileSize : " + fileSize);
		this.fileSize = fileSize;
	}

	public void setHttpServerCallBack(HttpServer.HttpServerCallBack httpServerCallBack) {
		this.httpServerCallBack = httpServerCallBack;
	}

	public void setPlayStopSava(boolean playStopSave) {
		this.playStopSave = playStopSave;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 根据HTTP服务器停止单个下载任务
	 * */
	public synchronized void stopThreadDownloadTask(long socketNum) {
		VLog.v(TAG, "mThreadDownloadBlockStates.size : " + blocks.size() + " want to Stop the range : " + socketNum);
		for (Object object : blocks) {
			DownloadBlock downloadBlock = (DownloadBlock) object;
			if (socketNum == downloadBlock.getStart()) {
				VLog.v(TAG, "stopThreadDownloadTask by socket : " + socketNum);
				downloadBlock.setRunning(false);
			}
			if (downloadBlock.isInitiative() && downloadBlock.getRequestStart() == socketNum) {
				VLog.v(TAG, "stopThreadDownloadTask by initivative : " + socketNum);
				downloadBlock.setRunning(false);
			}
		}
	}

	/**
	 * 判断是否到达重叠点
	 * */
	private synchronized long getOverlapLength(DownloadBlock dtd, long start, long block) {
		for (Object object : blocks) {
			DownloadBlock blockTask = (DownloadBlock) object;
			if (blockTask == dtd) {
				continue;
			}
			if (start < blockTask.getStart() && start + block >= blockTask.getStart()) {
				if (blockTask.isRunning() || blockTask.getWritten() > 0) {
					VLog.v(TAG, "isSingleThreadDownloadComplete find : " + blockTask.getStart());
					long cur = start + block;
					return cur - blockTask.getStart();
				}
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Stops every block, makes sure saveDir exists, then takes the partial path (play stop or
	 * incomplete cache) or the complete path; listener and callback are cleared at the end so no
	 * later report reaches them.
	 */
	private void finishDownload(boolean isSaveTempFile, long stopDuration, boolean isNow, boolean isPlayStop) {
		VLog.v(TAG, "stopAction:" + isSaveTempFile);
		boolean isCacheExist = false;
		boolean isSave = false;
		running = false;
		long writenNum = 0;
		synchronized (this) {
			for (Object object : blocks) {
				DownloadBlock downloadBlock = (DownloadBlock) object;
				downloadBlock.setRunning(false);
				writenNum += downloadBlock.getWritten();
			}
		}
		VLog.i(TAG, "stop writenNum : " + writenNum);
		if (saveDir == null) {
			saveDir = new File(VPlayerConfig.getTempCachePath());
			if (!saveDir.exists()) {
				boolean mkdirs = saveDir.mkdirs();
				if (!mkdirs) {
					VLog.v(TAG, "save Foler not exits, reMkDirs = " + mkdirs);
				}
			}
		}

		long t = System.currentTimeMillis();

		// isFileCacheFinish also prunes empty blocks here, even on a play stop, because it is
		// evaluated only when isPlayStop is false.
		if (isPlayStop || !isFileCacheFinish()) {
			VLog.i(TAG, "Download file not complete url : " + url + "  fileSize : " + getFileSize());
			String fileP = getTempFile().getAbsolutePath();

			File file = new File(fileP);
			File tempSaveFile;
			File reMoveFile;
			if (proxyDownListener != null) {

				if (isSaveTempFile) {
					// The temp file is first renamed to the _temp name and the result, clipped or
					// not, ends up under the _part name, reported with a false flag to onFinish.
					tempSaveFile = new File(saveDir, md5hash(url) + "_temp");
					reMoveFile = new File(saveDir, md5hash(url) + "_part");
					if (file.exists()) {
						isCacheExist = true;
						isSave = file.renameTo(tempSaveFile); // 保存临时文件
					} else {
						isSave = false;
					}
					if (isSave) {
						if (stopDuration > 0) {
							// 裁剪
							VLog.i(TAG, "split begin:--");
							int ret = -1;
							long costT = System.currentTimeMillis();
							// Milliseconds become seconds, so 15500 becomes 15.5; splitVideo
							// returning 0 is taken as success.
							float secTime = stopDuration / 1000f;
							ret = VideoLib.getInstance().splitVideo(0, secTime, tempSaveFile.getAbsolutePath(),
									reMoveFile.getAbsolutePath());
							isSave = ret == 0;
							VLog.i(TAG, "split end:" + isSave + ",stopDurtion:" + stopDuration + ",durtion=" + secTime + ",cost:"
									+ (System.currentTimeMillis() - costT));
							if (!isSave) {
								// If clipping fails, the unclipped file is renamed to the _part
								// name instead.
								isSave = tempSaveFile.renameTo(reMoveFile); // 保存临时文件
							}
						} else {
							isSave = tempSaveFile.renameTo(reMoveFile); // 保存临时文件
						}
					}

					if (isSave) {
						VLog.i(TAG, "Set part video file write success !");
						if (proxyDownListener != null) {
							proxyDownListener.onFinish(getUrl(), reMoveFile.getAbsolutePath(), false);
						}
					} else {
						VLog.i(TAG, "remove part video file to save Foler failed 2! isCacheExist=" + isCacheExist);
						if (proxyDownListener != null) {
							proxyDownListener.onDownError(getUrl());
						}
					}
				} else {
					// A stop without saving reports a cancel and leaves the temp file in place.
					proxyDownListener.onCanceled(getUrl());
				}
			} else {
				// Without a listener the temp file is only deleted; isNow chooses between this
				// thread and a background thread.
				if (file.exists()) {
					if (isNow) {
						file.delete();
					} else {
						new VRunnable("dele temp file") {
							@Override
							public void vrun() {
								file.delete();
							}
						}.start();
					}
				}
			}
		} else {

			VLog.i(TAG, "Download file complete success url : " + url + "  fileSize : " + getFileSize());

			// The complete file is named by the url's MD5 hex directly under saveDir.
			File file = new File(saveDir, md5hash(url));
			File tmpFile = getTempFile();
			if (tmpFile.exists()) {
				isCacheExist = true;
				// The automatic save in run already moved and reported the file, so success is
				// assumed and anything still at the temp path is deleted.
				if (tempFileSaved) {
					VLog.i(TAG, "file bas been saved when download finish !");
					isSave = true;
					if (isNow) {
						tmpFile.delete();
					} else {
						new VRunnable("dele temp file") {
							@Override
							public void vrun() {
								tmpFile.delete();
							}
						}.start();
					}
				} else {
					isSave = tmpFile.renameTo(file); // 保存临时文件
				}
			} else {
				isCacheExist = false;
				isSave = false;
			}
			if (isSave) {
				VLog.i(TAG, "Set file write complete success !");
				if (proxyDownListener != null) {
					proxyDownListener.onFinish(getUrl(), file.getAbsolutePath(), true);
				}
			} else {
				VLog.i(TAG, "remove video file to save Foler failed 1! isCacheExist=" + isCacheExist);
				if (proxyDownListener != null) {
					proxyDownListener.onDownError(getUrl());
				}
			}
		}
		setHttpServerCallBack(null);
		VLog.v(TAG, "stop use time : " + String.valueOf(System.currentTimeMillis() - t));
		proxyDownListener = null;
	}

	/**
	 * 安全检查下载的有效数据是否超过3*filesize，超过就终止下载
	 * */
	private synchronized boolean checkOverflow() {
		long writtenNum = 0;
		for (Iterator iterator = blocks.iterator(); iterator.hasNext();) {
			DownloadBlock downloadBlock = (DownloadBlock) iterator.next();
			writtenNum += downloadBlock.getWritten();
			if (!downloadBlock.isRunning() && downloadBlock.getWritten() <= 0) {
				VLog.i(TAG, "checkDownNum Write=0 remove : " + downloadBlock.getStart());
				iterator.remove();
			}

			if (getFileSize() > 0 && discardedSize + writtenNum > (getFileSize() * 3)) {
				VLog.i(TAG, "checkDownNum larger than the file size : " + writtenNum);
				return true;
			}
		}
		return false;
	}

	/**
	 * A single range download whose end is start plus written; running is the stop flag checked on
	 * every loop pass, and ordering is by start.
	 */
	private class DownloadBlock implements Runnable, Comparable {

		private RandomAccessFile file;

		private long start;

		/**
		 * Grows with each read, is cut back on overlap, and may be rewritten by
		 * isExistLocalFileDate when the block's start is moved.
		 */
		private long written = 0L;

		/**
		 * Written by other threads (stopThreadDownloadTask, finishDownload, isExistLocalFileDate
		 * callers) and read by this block's loop.
		 */
		private boolean running = false;

		private boolean initiative;
		/**
		 * Request position that caused an initiative block to start; -1 for blocks not started
		 * that way.
		 */
		private long requestStart;

		private boolean mainTask;

		public DownloadBlock(long start, boolean mainTask, boolean initiative, long requestStart) {
			this.start = start;
			this.mainTask = mainTask;
			this.initiative = initiative;
			this.requestStart = requestStart;
		}

		public void setStart(long start) {
			this.start = start;
		}

		/**
		 * 获取下载终点
		 */
		public long getEnd() {
			// Exclusive end: start 400 with written 600 ends at 1000.
			return start + written;
		}

		@Override
		public int compareTo(Object o2) {
			DownloadBlock target = (DownloadBlock) o2;
			return compareStartTo(target);
		}

		public long getWritten() {
			return written;
		}

		public boolean isInitiative() {
			return initiative;
		}

		public boolean isMainTask() {
			return mainTask;
		}

		public boolean isRunning() {
			return running;
		}

		@Override
		public void run() {
			// Only 200 or 206 with a positive Content-Length is accepted; every other outcome
			// clears running, reports onDownError once by clearing the listener, and calls
			// onNetError.
			HttpURLConnection conn = null;
			InputStream inputStream = null;
			BasicHttpParams mHttpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(mHttpParameters, 20 * 1000);
			HttpConnectionParams.setSoTimeout(mHttpParameters, 20 * 1000);
			HttpConnectionParams.setSocketBufferSize(mHttpParameters, 16384);

			VLog.i(TAG, "[Thread " + Thread.currentThread().getName() + "] start download file range : " + start);
			try {
				URL url = new URL(getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(60 * 1000);
				conn.setReadTimeout(60 * 1000);
				conn.setRequestMethod("GET");
				// 可接受的MIME媒体类型，按优先级排列(*/*表示无要求)
				conn.setRequestProperty("Accept", "*/*");
				// 用于指明当前资源的来源URL
				conn.setRequestProperty("Referer", FileBlockDownloadLoader.this.url);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Connection", "Keep-Alive");
				// User-Agent头字段里包括了生成HTTP请求的应用程序的相关信息,如操作系统,
				conn.setRequestProperty("User-Agent", "ddp/6.0.0");

				// request特定range
				String rangeStr = "bytes=" + start + "-";
				conn.setRequestProperty("Range", rangeStr);
				conn.connect();

				int code = conn.getResponseCode();

				// getContentLength gives -1 when the length is unknown or beyond int range, which
				// goes to the error path.
				long length = conn.getContentLength();
				if (length > 0) {
					if (code == 200 || code == 206) {
						inputStream = conn.getInputStream();

						// The main block requests from 0, so its Content-Length becomes the whole
						// file size and the output file length.
						if (isMainTask()) {
							saveDir = new File(VPlayerConfig.getTempCachePath());
							if (saveDir != null && !saveDir.exists()) {
								boolean mkdirs = saveDir.mkdirs();
								if (!mkdirs) {
									VLog.v(TAG, "save Foler not exits, reMkDirs = " + mkdirs);
								}
							}
							file = new RandomAccessFile(getFilePath(), "rw");
							file.setLength(length);

							buffer.append("HTTP/1.1 ").append((code == HttpURLConnection.HTTP_PARTIAL) ? "206 Partial Content" : "200 OK")
									.append("\n");

							Map<String, List<String>> map = conn.getHeaderFields();
							Set<String> keySet = map.keySet();

							for (String key : keySet) {
								List<String> list = map.get(key);
								if (null == list || list.isEmpty()) {
									continue;
								}
								// Only the first value of each header is copied into buffer.
								String value = list.get(0);
								buffer.append(key).append(": ").append(value).append("\n");
							}
							buffer.append("\n");

							setFileSize(length);
							HttpServer.ProxyDownListener listener = proxyDownListener;
							if (listener != null) {
								listener.onStart(getUrl(), getFileSize());
							}
							VLog.i(TAG, "mainTask setFileSize : " + length);
						}

						// Other blocks open the same path and extend it to fileSize if it is still
						// empty, in case they start before the main block sized it.
						if (file == null) {
							file = new RandomAccessFile(getFilePath(), "rw");
							if (file.length() == 0 && getFileSize() > 0) {
								VLog.i(TAG, "set randomaccessfile length : " + getFileSize());
								file.setLength(getFileSize());
							}
						}

						if (inputStream == null) {
							VLog.v(TAG, "inputStream is null");
							setRunning(false);
							HttpServer.ProxyDownListener listener = proxyDownListener;
							if (listener != null) {
								VLog.v(TAG, "HttpURLConnection inputStream == null");
								listener.onDownError(getUrl());
								proxyDownListener = null;
							}
							if (getHttpServerCallBack() != null) {
								getHttpServerCallBack().onNetError();
							}
							return;
						}
						// Seeking to start places each byte at its own offset in the shared file.
						file.seek(start);
						// This local array hides the header StringBuffer field for the rest of
						// this method.
						byte[] buffer = new byte[1280 * 1024];

						int read = -1;
						// The loop ends when the stop flag is cleared, the stream ends, an overlap
						// is found or the size limit is passed.
						loop: while (isRunning() && (read = inputStream.read(buffer)) != -1) {
							if (VPlayerConfig.IS_DEV_MOD) {
								VLog.v(TAG, "start" + start + ",--------------------------------read=" + read);
							}
							file.write(buffer, 0, read);
							written += read;

							boolean over = false;
							long intervalLength = (long) read;
							// 获取重叠的长度
							long overLength = getOverlapLength(this, start, written);
							if (overLength > 0) {
								written -= overLength;
								intervalLength -= overLength;
								VLog.v(TAG, "最终完成区间：[" + start + "--" + (start + written) + "--over=" + overLength
										+ "]");
								setRunning(false);
								over = true;
							}

							if (!over) {
								if (checkOverflow()) {
									setRunning(false);
									over = true;
								}
							}
							synchronized (FileBlockDownloadLoader.this) {
								// Progress counts only the non-overlapping part of this read.
								downloadedSize += intervalLength;
							}
							HttpServer.ProxyDownListener listener = proxyDownListener;
							if (listener != null) {
								listener.onDownloadProgressChanged(getUrl(), downloadedSize);
							}
							if (over) {
								break loop;
							}
						}

						VLog.v(TAG, "====download file finish range====: " + start + ",write=" + written + ",isRunning()="
								+ isRunning() + ",read=" + read + " ,downSize=" + downloadedSize + " ,fileSize=" + fileSize);

						// 补充保存线程
						if (!playStopSave && downloadedSize >= getFileSize() &&
								proxyDownListener != null && isFileCacheFinish()) {
							File file = new File(saveDir, md5hash(FileBlockDownloadLoader.this.url));
							File tmpFile = getTempFile();
							boolean isSave = false;
							if (tmpFile.exists()) {
								isSave = tmpFile.renameTo(file); // 保存临时文件
								if (isSave) {
									tempFileSaved = true;
									VLog.v(TAG, "video temp file has been save to :" + file.getAbsolutePath());
									HttpServer.ProxyDownListener listener = proxyDownListener;
									if (listener != null) listener.onFinish(getUrl(), file.getAbsolutePath(), true);
									proxyDownListener = null;
								}
							}
						}

					} else {
						// A positive length with a status other than 200 or 206.
						setRunning(false);
						HttpServer.ProxyDownListener listener = proxyDownListener;
						if (listener != null) {
							VLog.v(TAG, "HttpURLConnection connect, length = " + length + " code:" + code);
							listener.onDownError(getUrl());
							proxyDownListener = null;
						}
						if (getHttpServerCallBack() != null) {
							getHttpServerCallBack().onNetError();
						}
					}
				} else {
					setRunning(false);
					HttpServer.ProxyDownListener listener = proxyDownListener;
					if (listener != null) {
						VLog.v(TAG, "HttpURLConnection connect, length = " + length + " code:" + code);
						listener.onDownError(getUrl());
						proxyDownListener = null;
					}
					if (getHttpServerCallBack() != null) {
						getHttpServerCallBack().onNetError();
					}
				}
			} catch (ClientProtocolException e) {
				VLog.e(TAG, e);
				HttpServer.ProxyDownListener listener = proxyDownListener;
				if (listener != null) {
					VLog.v(TAG, "HttpURLConnection ClientProtocolException:" + e);
					listener.onDownError(getUrl());
					proxyDownListener = null;
				}
				if (getHttpServerCallBack() != null) {
					getHttpServerCallBack().onNetError();
				}
			} catch (IOException e) {
				VLog.e(TAG, e);
				HttpServer.ProxyDownListener listener = proxyDownListener;
				if (listener != null) {
					VLog.v(TAG, "HttpURLConnection IOException:" + e);
					listener.onDownError(getUrl());
					proxyDownListener = null;
				}
				if (getHttpServerCallBack() != null) {
					getHttpServerCallBack().onNetError();
				}
			} finally {
				// Clearing running lets isExistLocalFileDate treat the block as finished;
				// disconnect sits in its own try because conn is still null if opening the URL
				// failed.
				setRunning(false);
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
				IoUtils.closeSilently(inputStream);
				IoUtils.closeRandomAccessFile(file);
			}
		}

		public void setRunning(boolean running) {
			this.running = running;
		}

		/**
		 * Orders blocks by ascending start; blocks with equal starts compare equal.
		 */
		public int compareStartTo(DownloadBlock o2) {
			if (start > o2.getStart()) {
				return 1;
			} else if (start == o2.getStart()) {
				return 0;
			} else if (start < o2.getStart()) {
				return -1;
			}
			return 0;
		}

		/**
		 * 获取下载起点
		 */
		public long getStart() {
			return start;
		}

		public long getRequestStart() {
			return requestStart;
		}
	}
}
