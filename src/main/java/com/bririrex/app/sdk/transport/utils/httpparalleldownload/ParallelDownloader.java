/*
 * Downloads one HTTP resource into a local file with several threads, each filling one equal-sized
 * block, and can resume from a saved record of per-block progress. The constructor sends a GET
 * only to read Content-Length and size the blocks. startDownload then prepares the record and the
 * file, starts ParallelDownloadThread workers and polls them until they finish, stop or use up
 * their retries. Each worker is given the downloader itself, whose synchronized addDownloadedSize
 * and putBlockData update the shared byte total and the blockData record. getBlockIdsAndSizes
 * writes that record in the comma form parseBlockData reads back.
 */
package com.bririrex.app.sdk.transport.utils.httpparalleldownload;

import android.annotation.SuppressLint;
import android.net.Network;
import android.text.TextUtils;

import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 多线程下载工具类
 */
public class ParallelDownloader {
    private static final String TAG = "ParallelDownloader";
    /**
     * Restarts of failed workers, counted across all threads; startDownload stops restarting and
     * reports an error once this reaches 20.
     */
    private int retryCount;
    /**
     * Separator between entries in the block id and size strings that parseBlockData splits.
     */
    public static final String BLOCK_SPLIT_FLAG = ",";
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 60000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 60000;
    /**
     * Per-block progress record: the key is the worker id 1..threadNum and the value is the bytes
     * that block has downloaded; null means there is no resume record.
     */
    public Map<Integer, Long> blockData;
    /**
     * 下载线程
     */
    private ParallelDownloadThread[] threads;
    /**
     * 已下载的数据大小(注意处理线程读写同步问题)
     */
    private volatile long downloadedSize = 0;
    /**
     * 文件下载大小
     */
    private long fileSize = 0;
    /**
     * Block块大小
     */
    private long blockSize;
    /**
     * 下载文件路径
     */
    private String downloadUrl;
    /**
     * 保存至本地路径
     */
    private File targetFile;
    /**
     * Set only when startDownload ends with every worker finished and no stop or error.
     */
    public boolean isDownFinish;
    /**
     * When non-null, the size request and every worker open their connections through this network
     * instead of the default route.
     */
    private Network network;

    /**
     * Starts with no resume record, so startDownload deletes any existing target file.
     */
    public ParallelDownloader(String downloadUrl, File targetFile, int threadNum) throws DownloadException {
        this(downloadUrl, null, null, targetFile, threadNum);
    }

    /**
     * @param downloadUrl 下载路径
     * @param blockIds    可以下的块id
     * @param blockSize   可以下的块size
     * @param targetFile  保存的文件路径
     * @param threadNum   开启下载线程的数量
     */
    public ParallelDownloader(String downloadUrl, String blockIds, String blockSize, File targetFile, int threadNum) throws DownloadException {
        // An empty or null id or size string gives a null record, which means a fresh download.
        this(downloadUrl, parseBlockData(blockIds, blockSize), targetFile, threadNum);
    }

    public ParallelDownloader(String downloadUrl, String blockIds, String blockSize, File targetFile, int threadNum, Network network) throws DownloadException {
        this(downloadUrl, parseBlockData(blockIds, blockSize), targetFile, threadNum, network);
    }

    /**
     * @param downloadUrl       下载路径
     * @param blockResponseData 分包记录信息
     * @param targetFile        保存的文件路径
     * @param threadNum         开启下载线程的数量
     */
    public ParallelDownloader(String downloadUrl, Map<Integer, Long> blockResponseData, File targetFile, int threadNum) throws DownloadException {
        this(downloadUrl, blockResponseData, targetFile, threadNum, null);
    }

    /**
     * @param downloadUrl       下载路径
     * @param blockResponseData 分包记录信息
     * @param targetFile        保存的文件路径
     * @param threadNum         开启下载线程的数量
     */
    public ParallelDownloader(String downloadUrl, Map<Integer, Long> blockResponseData, File targetFile, int threadNum, Network network) throws DownloadException {
        this.network = network;
        // The parent directory has to exist before startDownload opens the target file for
        // writing.
        FileUtils.createIfNoExists(targetFile.getParent());
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            //打开链接
            this.downloadUrl = downloadUrl;
            URL urlPath = new URL(this.downloadUrl);
            this.targetFile = targetFile;
            //设置并开启下载线程数量
            this.threads = new ParallelDownloadThread[threadNum];
            if (network != null) {
                conn = (HttpURLConnection) network.openConnection(urlPath);
            } else {
                conn = (HttpURLConnection) urlPath.openConnection();
            }
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setRequestProperty(
                    "Accept",
                    "*/*");
            conn.setRequestProperty("Referer", downloadUrl);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // This request only reads the headers and the size; its body stream is closed unread
            // in the finally block.
            conn.connect();
            printResponseHeader(conn);
            int code = conn.getResponseCode();
            // Only HTTP 200 is accepted, so any other status, 206 included, fails with code 4099.
            // A missing, unparsable or zero Content-Length fails with 4098.
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                //根据响应内容获取文件下载总大小
                fileSize = parseContentLength(conn);
                logInfo("orignfileSize: " + fileSize);
                if (fileSize <= 0) {
                    throw new DownloadException(4098);
                }
            } else {
                logInfo("responseCode: " + code);
                throw new DownloadException(4099);
            }
            //计算每条线程下载的数据长度
            blockSize = (fileSize % threads.length == 0 ? fileSize / threads.length : fileSize / threads.length + 1);
            //建立分包信息
            blockData = blockResponseData;
            //计算已下载大小
            if (blockData != null && blockData.size() == threads.length) {
                // Keys must run from 1 to threadNum. A missing key unboxes null, and that
                // exception becomes DownloadException(-1), like any other non-DownloadException
                // here; a threadNum of 0 divides by zero in the block size and ends the same way.
                for (int i = 0; i < threads.length; i++) {
                    downloadedSize += blockData.get(i + 1);
                }
                VLog.v(TAG, "has downlod size:" + downloadedSize);
            }
        } catch (DownloadException e) {
            // Rethrown as is, so its specific code is not replaced by the generic -1 below.
            throw e;
        } catch (Exception e) {
            throw new DownloadException(-1, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
                IoUtils.closeSilently(is);
            }
        }
    }

    /**
     * Returns -1 for an absent, empty or non-numeric Content-Length, which the constructor treats
     * as a failure.
     */
    private static long parseContentLength(HttpURLConnection conn) {
        String len = conn.getHeaderField("Content-Length");
        if (TextUtils.isEmpty(len)) {
            return -1;
        }
        try {
            return Long.parseLong(len.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Pairs ids and sizes by position, so "1,2" with "100,0" gives {1=100, 2=0}. The loop runs
     * over the sizes, so both strings need the same number of entries.
     */
    private static Map parseBlockData(String blockIds, String blockSizes) {
        if (!TextUtils.isEmpty(blockIds) && !TextUtils.isEmpty(blockSizes)) {
            VLog.v(TAG, "download info:" + blockIds + BLOCK_SPLIT_FLAG + blockSizes);
            Map blockData = new HashMap<String, String>();
            String[] block_ids = blockIds.split(BLOCK_SPLIT_FLAG);
            String[] block_sizes = blockSizes.split(BLOCK_SPLIT_FLAG);
            for (int i = 0; i < block_sizes.length; i++) {
                blockData.put(Integer.valueOf(block_ids[i]), Long.valueOf(block_sizes[i]));
            }
            return blockData;
        } else {
            return null;
        }
    }

    /**
     * 获取Http响应头字段
     */
    public static Map<String, String> getHttpResponseHeader(HttpURLConnection http) {
        // Walks the header fields by index until getHeaderField returns null. HttpURLConnection
        // puts the status line at index 0 with a null key, and a repeated header name keeps only
        // its last value.
        Map<String, String> header = new LinkedHashMap<String, String>();
        for (int i = 0; ; i++) {
            String mine = http.getHeaderField(i);
            if (mine == null)
                break;
            header.put(http.getHeaderFieldKey(i), mine);
        }
        return header;
    }

    /**
     * 打印Http头字段
     */
    public static void printResponseHeader(HttpURLConnection http) {
        Map<String, String> header = getHttpResponseHeader(http);
        for (Map.Entry<String, String> entry : header.entrySet()) {
            // A null key, such as the status line's, is logged as the bare value.
            String key = entry.getKey() != null ? entry.getKey() + ":" : "";
            logInfo(key + entry.getValue());
        }
    }

    private static void logInfo(String info) {
        VLog.v(TAG, info);
    }

    /**
     * 累计已下载数据大小
     *
     * @param size 上次下载的数据大小
     */
    protected synchronized void addDownloadedSize(int size) {
        // Synchronized so that concurrent workers don't lose increments in the read-add-write on
        // the long. The field is volatile, so the polling loop in startDownload reads it without
        // the lock.
        downloadedSize += size;
    }

    /**
     * 保存分包记录数据
     *
     * @param threadId   线程id
     * @param downloaded 已下载大小
     */
    protected synchronized void putBlockData(int threadId, long downloaded) {
        // Synchronized on the downloader because blockData is a plain HashMap that several workers
        // write.
        blockData.put(threadId, downloaded);
    }

    /**
     * 获取分包记录数据
     *
     * @return 返回分包信息字符信息，第一位 记录id ，第二位 记录各分包的大小
     */
    public String[] getBlockIdsAndSizes() {
        // Both strings are built in one pass over the same entries, so the n-th id matches the
        // n-th size. For example, {1=100, 2=0} gives ["1,2", "100,0"], and an empty record gives
        // two empty strings.
        String[] blockInfos = new String[]{"", ""};
        int i = 0;
        for (Map.Entry<Integer, Long> entry : blockData.entrySet()) {
            if (i == 0) {
                blockInfos[0] += entry.getKey();
                blockInfos[1] += String.valueOf(entry.getValue());
                i = 1;
                continue;
            }
            blockInfos[0] += "," + entry.getKey();
            blockInfos[1] += "," + String.valueOf(entry.getValue());
        }
        return blockInfos;
    }

    /**
     * 获取文件大小
     */
    public long getFileSize() {
        return fileSize;
    }

    public int getThreadNum() {
        return threads.length;
    }

    /**
     * 开始多线程下载
     */
    @SuppressLint("UseSparseArrays")
    public long startDownload(DownloadProgressListener listener) throws Exception {
        VLog.v(TAG, "Start to parallel download file: " + downloadUrl);
        boolean isStopped = false;
        boolean isErr = false;

        URL urlPath = new URL(downloadUrl);
        //初始下载线程
        if (blockData == null) {
            // With no resume record this is a fresh start: any existing target file is deleted and
            // every worker id from 1 to n starts at 0.
            if (targetFile.exists()) targetFile.delete();
            blockData = new HashMap<Integer, Long>();
            for (int i = 0; i < threads.length; i++)
                blockData.put(i + 1, 0l);
        } else if (blockData.size() != threads.length) {
            // A record made for a different thread count can't map onto the current blocks, so
            // every entry is reset to zero, but the file is kept.
            blockData.clear();
            for (int i = 0; i < threads.length; i++)
                blockData.put(i + 1, 0l);
        }
        //申请全文件大小
        RandomAccessFile downFile = null;
        try {
            // Gives the file its full length before any worker starts, so each block's byte range
            // already exists; the handle is closed again at once.
            downFile = new RandomAccessFile(targetFile, "rw");
            if (fileSize > 0) downFile.setLength(fileSize);
        } finally {
            IoUtils.closeSilently(downFile);
        }
        if (listener != null) listener.onStart(fileSize);
        for (int i = 0; i < threads.length; i++) {
            // blockSize is the constructor's ceiling division, so 10 bytes over 3 threads gives 4.
            // A block whose recorded bytes have reached it gets no worker.
            if (blockData.get(i + 1) < blockSize && downloadedSize < fileSize) {
                // Worker id i+1 is the blockData key, and the block's recorded bytes are passed so
                // the worker resumes from that point.
                threads[i] = new ParallelDownloadThread(this, urlPath, targetFile, blockSize, blockData.get(i + 1), (i + 1), fileSize);
                threads[i].setPriority(5);
                threads[i].setName("download_thread_" + i);
                threads[i].setNetwork(network);
                //启动线程
                threads[i].start();
            } else {
                // A null slot marks a block with no work left; the polling loop skips it.
                threads[i] = null;
            }
        }
        // Gives the workers a second to start before the first check.
        VThreadUtil.sleep(1000);
        boolean isFinished = false;
        int currProgress = -1;
        while (!isFinished) {
            // Each pass assumes the work is done, and any worker still unfinished and not stopped
            // clears that flag. isStopped likewise reflects only the current pass.
            isFinished = true;
            isStopped = false;
            boolean needSpeedLimit = false;
            //循环判断线程是否全部下载完毕
            for (int i = 0; i < threads.length; i++) {
                if (threads[i] != null && !threads[i].isFinish() && !threads[i].isStopped) {
                    isFinished = false;
                    // A failed worker is replaced by a new one on the same block, which resumes
                    // from the recorded progress. The 20-restart budget is shared by all blocks,
                    // and a pass that restarts a worker waits 1 s instead of 100 ms.
                    if (threads[i].isErred) {
                        VLog.d(TAG, "thread i" + i + "iserror");
                        //默认最多重试20次
                        if (retryCount < 20) {
                            VLog.d(TAG, "thread i" + i + "restart");
                            threads[i] = new ParallelDownloadThread(this, urlPath, targetFile, blockSize, blockData.get(i + 1), (i + 1), fileSize);
                            threads[i].setPriority(5);
                            threads[i].setNetwork(network);
                            threads[i].start();
                            ++retryCount;
                            needSpeedLimit = true;
                        }
                    }
                } else if (threads[i] != null && threads[i].isStopped) {
                    isStopped = true;
                }
            }
            // Once the budget is used up with work left, every worker is told to stop and the run
            // is marked as an error. isErr keeps this from repeating on later passes.
            if (!isFinished && retryCount >= 20 && !isErr) {
                for (ParallelDownloadThread thread : threads) {
                    if (thread != null) {
                        thread.stopDownload();
                    }
                }
                isErr = true;
            }
            if (listener != null) {
                // The listener hears only when the whole percentage changes, and it receives the
                // byte count. With 1024 bytes, 512 gives 50, which stays 50 until 523 bytes
                // (52300/1024 = 51).
                int progress = (fileSize <= 0) ? 0 : (int) (downloadedSize * 100 / fileSize);
                if (progress != currProgress) {
                    listener.onDownloadSize(downloadedSize);
                    currProgress = progress;
                }
            }
            // An interrupt request from the listener stops every worker and leaves the loop as a
            // stopped run.
            if (null != listener && listener.isInterrupt()) {
                stopDownload();
                isStopped = true;
                break;
            }
            if (needSpeedLimit) {
                VThreadUtil.sleep(1000);
            } else {
                VThreadUtil.sleep(100);
            }
        }

        boolean isFullyRunOut = false;
        // After a stop, waits in 50 ms steps until each worker has set isAlreadyRunOut, and only
        // then reports the result.
        while (isStopped && !isFullyRunOut) {
            isFullyRunOut = true;
            for (ParallelDownloadThread thread : threads) {
                if (thread != null && !thread.isAlreadyRunOut) {
                    VThreadUtil.sleep(50);
                    isFullyRunOut = false;
                    break;
                }
            }
        }

        // Error wins over stopped, and stopped over finished. Since the loop exits only as
        // finished or stopped, a non-null listener gets exactly one of the three outcome calls.
        notifyResult(isStopped, isFinished, isErr, listener);
        VLog.v(TAG, "End to parallel download file:" + downloadUrl + ",download isStopped:" + isStopped + ",is err:" + isErr);
        // The returned count includes the bytes restored from the resume record.
        return downloadedSize;
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Only unfinished workers are asked to stop; null slots and finished workers are skipped.
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null && !threads[i].isFinish()) {
                threads[i].stopDownload();
            }
        }
    }

    private void notifyResult(boolean isStopped, boolean isFinished, boolean isErr, DownloadProgressListener listener) {
        if (isErr) {
            if (listener != null) listener.onDownError(new TransportException(4099));
        } else if (isStopped) {
            if (listener != null) listener.onStopped(FileUtils.getFileName(downloadUrl));
        } else if (isFinished) {
            isDownFinish = true;
            if (listener != null) listener.onFinish(FileUtils.getFileName(downloadUrl));
        }
    }
}
