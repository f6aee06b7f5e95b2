/*
 * Downloads one remote video into a local file as fixed-size byte-range blocks, fetched in
 * parallel on a thread pool, while a local proxy asks which byte ranges are already on disk. The
 * constructor starts a background probe on its own thread. The probe checks that the server
 * answers a Range request with 206, records the file size and response headers, and lays out the
 * block list. Only after isStartLoader turns true does updateDownloadIndex have blocks to start.
 * Each started block downloads its range and then calls startBlockDownloadThread to hand the next
 * unclaimed block to the pool, so about maxThreadCount chains stay in flight, all sharing the
 * downloadingOrDownloadedSize cursor and the isRunning flag. isExistLocalFileDate answers proxy
 * reads from the blocks' written extents and can restart dispatch, while stopAndSaveTempFile ends
 * all blocks and then renames the cache file for the listener, reports a cancel, or deletes it.
 */
package com.bririrex.app.ui.networkvideo.proxy;

import android.os.Build;
import android.os.SystemClock;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Blocks are created only on the probe thread, while dispatch, block workers, proxy queries and
 * stop run on other threads; the synchronized methods share this object's monitor, but block
 * workers update their own flags and the cursor without it.
 */
public class FileBlockDownloadMultiThreadLoader {

    /**
     * Not final: the constructor appends the URL's file name so log lines from concurrent loaders
     * can be told apart.
     */
    private String TAG ="FileBlockDownloadMultiThreadLoader";

    private String filePath;
    private String url;
    private HttpServer.ProxyDownListener downListener;
    /**
     * Holds the index of the block to dispatch next. It advances after each dispatch and wraps to
     * 0 past the last block. updateDownloadIndex and resumeDownloadIfNeed move it to the playback
     * block, and a failed block pulls it back to its own index so it is retried next.
     */
    public volatile int downloadingOrDownloadedSize = 0;
    /**
     * Loader-level dispatch flag, true from construction. It is cleared when every block has been
     * claimed, when all blocks from the seek position on are complete, or by stopAction. While it
     * is false startBlockDownloadThread dispatches nothing, and resumeDownloadIfNeed can set it
     * again unless isStopped.
     */
    private volatile boolean isRunning = false; // 用来控制下载的过程式可以暂停的
    /**
     * Total file size from the probe's Content-Length; HttpURLConnection reports -1 when the
     * length is unknown, which the probe's length check rejects.
     */
    public long fileSize = 0;
    private File saveCacheDir;
    public HttpURLConnection conn;
    public int maxThreadCount;
    /**
     * 下载进度回调监听
     */
    private HttpServer.ProxyDownListener downMultiThreadListener;
    /**
     * Set only by resumeDownloadIfNeed and kept true afterwards; this turns off the seek-range
     * completion check in startBlockDownloadThread, so dispatch then goes on until every block is
     * claimed.
     */
    private volatile boolean isResumeForPlayer;//因为缓存线程已经结束，播放器再次请求该块是否需要重新下载
    /**
     * Byte offset at which the first block starts; the layout covers fileSize minus this value, so
     * with 0 the blocks tile the file from byte 0.
     */
    private long oneThreadDownloadRange = 0L;
    private int nextRoundDownload = 0;
    /**
     * Blocks in file order, so each block's list position equals its index; filled once by the
     * probe thread and only read afterwards.
     */
    public List<ThreadDownloadBlockState> mThreadDownloadBlockStates = new ArrayList<>();
    /**
     * A cached pool adds threads as needed, so concurrency is bounded by how many dispatch chains
     * are started, not by the pool.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Each block run allocates its own buffer of this size, so memory grows with the number of
     * blocks downloading at once.
     */
    private static final int DOWNLOAD_INPUTSTREAM_READ_BUFFER_SIZE = 2048 * 1024; //每次从流里读2m文件
    static private FileBlockDownloadMultiThreadLoader instance;
    private boolean isStartAllDownloadThread;
    /**
     * Holds an HTTP status line and the first value of each probe response header, ending with a
     * blank line, for replaying the server's response head to a socket client.
     */
    public StringBuffer buffer = new StringBuffer();
    private boolean isPlayStopSava = false;
    private HttpServer.HttpServerCallBack httpServerCallBack;
    /**
     * Counts probe retries; the probe gives up once it reaches 10.
     */
    public int startFileBlockDownloadLoaderFail=0;//当前连接失败的次数 达到一定的要放弃
    /**
     * Set at the end of the probe after the block list is built; stays false if the probe gave up
     * on a bad response.
     */
    public volatile boolean isStartLoader;
    /**
     * Seconds; 0 until setSeekToSAndDuration stores a value, and the probe parses it from the URL
     * if it is still 0 when blocks are laid out.
     */
    private int videoTotalTime;
    private static final int DEFAULT_VIDEO_TOTAL_TIME = 60;

    /**
     * Seek position in seconds, used to pick the first block whose completion can end dispatch.
     */
    private int seekToS;
    /**
     * Set only by stopAction and never cleared in this class, so a stopped loader cannot be
     * revived by resumeDownloadIfNeed.
     */
    private volatile boolean isStopped;
    public FileBlockDownloadMultiThreadLoader(String url, String filePath, HttpServer.HttpServerCallBack httpServerCallBack, int maxThreadCount) {
        this.maxThreadCount = maxThreadCount;
        // Must be true before the probe thread runs, since blocks are only added to the list while
        // it holds.
        this.isRunning = true;
        this.setUrl(url);
        this.setFilePath(filePath);
        this.setHttpServerCallBack(httpServerCallBack);
        this.TAG = TAG+ FileUtils.getUrlFileName(url);//设置tag方便log查看
      // The probe runs on its own thread, so the constructor returns before the file size or any
      // block exists.
      new VRunnable("FileBlockDownloadLoader") {
          @Override
          public void vrun() {
              startFileBlockDownloadLoader(url);
          }
      }.start();

    }

    /**
     * 下载序号移到下一块，超过末尾则从头开始
     */
    private void downloadingOrDownloadedSizeNext() {
        // Example: with 10 blocks, the cursor at 9 moves to 10 and then wraps to 0.
        downloadingOrDownloadedSize = downloadingOrDownloadedSize+1;
        if (downloadingOrDownloadedSize >= mThreadDownloadBlockStates.size()) {
            //重头开始计时
            downloadingOrDownloadedSize = 0;
        }
    }

    /**
     * 获取文件路径名
     *
     * @return
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 获取文件地址
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 判断本地文件数据是否存在
     *
     * @param tsIndex
     * @param offset
     * @param length
     * @return
     */
    public synchronized boolean isExistLocalFileDate(long tsIndex, long offset, long length) {
        // The request covers bytes from start up to, but not including, end, with end clamped to
        // the file size. Example: tsIndex 0, offset 900000, length 200000 gives 900000 to 1100000.
        long start = tsIndex + offset;
        long end = start + length;
        if (end > getFileSize()) {
            end = getFileSize();
        }
        // Blocks are checked in file order, and the first one whose written bytes hold the whole
        // request, or only its start, decides the answer.
        for(ThreadDownloadBlockState threadDownloadBlockState: mThreadDownloadBlockStates){
            if (isLocalHasData(threadDownloadBlockState, start, end)) {
                return true;
            } else if (threadDownloadBlockState.getStart() <= start
                    && start < threadDownloadBlockState.getEnd()
                    && threadDownloadBlockState.getEnd() < end) {
                //该块请求的文件最后地址超过缓存块大小
                if (end >= getFileSize()
                        && threadDownloadBlockState.getEnd() == getFileSize() ){
                    // The request runs to the end of the file and this block's written data
                    // already reaches it, so nothing past the block is needed.
                    VLog.v(TAG,"文件已经下载完");
                    return true;
                }
                //该块下载中，没有获取到等待
                if (threadDownloadBlockState.isRunning()) {
                    // A block reads as running until it completes or is stopped; a failed block
                    // keeps the flag while queued for retry, so the proxy is told to wait.
                    VLog.v(TAG,"该块下载中，没有获取到等待");
                    return false;
                } else {
                    //local 未下载数据，超过部分大小
                    long lastRequestEnd = threadDownloadBlockState.getEnd();
                    // Here the block is complete or stopped and the request continues past its
                    // written end. Example: block 0 covers 0 to 1048576 and is complete; a request
                    // for 900000 to 1100000 needs 1048576 to 1100000 from another block.
                    VLog.v(TAG,"部分数据存在区间，超出部分大小 " + (end - lastRequestEnd)
                            + "  文件请求start: " + start+"   超出部分start: "+lastRequestEnd+"   超出部分end : "+end);
                    //连续区间范围本地已经有数据缓存，直接进行读取数据
                    for(ThreadDownloadBlockState state:mThreadDownloadBlockStates) {
                        // Any block whose written data covers the rest of the range lets the read
                        // go ahead; in the example, block 1 starting at 1048576 must have written
                        // at least 51424 bytes.
                        if (isLocalHasData(state, lastRequestEnd, end)) {
                            VLog.v(TAG,"有区间连续覆盖，继续！");
                            return true;
                        }
                    }

                    //实在没有就要 提前下载起来先
                    VLog.v(TAG, "没有获取到等待 走这里一般是异常了 注意看看是不是跳块了");
                    // Nothing covers the rest, so dispatch is restarted from the block holding
                    // lastRequestEnd if it has stopped; the caller still gets false and must ask
                    // again.
                    resumeDownloadIfNeed(lastRequestEnd);
                    return false;
                }
            }
        }

        // Reached when no block's written data contains the request start, including when the list
        // is empty.
        VLog.v(TAG, "no match thread task . error .");
        return false;
    }

    /**
     * 判断本地是否有 请求范围的数据缓存
     * @param downloadBlockState
     * @param start
     * @param end
     * @return
     */
    private boolean isLocalHasData(ThreadDownloadBlockState downloadBlockState, long start, long end) {
        // Uses the written end (start plus bytes written), not the planned range, so only bytes
        // already on disk count.
        return downloadBlockState.getStart() <= start
                && end <= downloadBlockState.getEnd();
    }

    /**
     * 必要的时候恢复下载状态
     */
    private synchronized void resumeDownloadIfNeed(long lastRequestEnd) {
        //已停止或仍在下载时不处理，下载线程提前结束时可以重新激活
        if (isStopped || isRunning) {
           // Acts only when dispatch has stopped by itself; a stop request or dispatch already in
           // progress leaves everything as it is.
           return;
        }
        // Matches on the planned range, so an offset equal to a complete block's end falls in the
        // next block.
        for(int i=0;i<mThreadDownloadBlockStates.size();i++){
            if(mThreadDownloadBlockStates.get(i).getStart() <=lastRequestEnd &&
                    lastRequestEnd <(mThreadDownloadBlockStates.get(i).getStart()+mThreadDownloadBlockStates.get(i).getChaseSocketRange())){
                //当前是该片段
                if (mThreadDownloadBlockStates.get(i).isDownloadFinish()){
                    //真的是该片段下载完了，直接就是跳块了是个异常
                    return;
                } else {
                    // The cursor moves to the needed block, and isResumeForPlayer disables the
                    // seek-range finish check so dispatch goes on through the rest of the file.
                    downloadingOrDownloadedSize = i;
                    isResumeForPlayer = true;
                    isRunning = true;
                    VLog.v(TAG, "缓存已提前结束但播放器请求的块未下载，恢复下载:"+downloadingOrDownloadedSize);
                    //下载任务线程数跟着用户设置
                    for (int j=0;j<maxThreadCount;j++){
                        // Each call submits one unclaimed block from the cursor on, restarting
                        // maxThreadCount chains; this method already holds the same monitor, which
                        // Java lets it re-enter.
                        startBlockDownloadThread();
                    }
                    return;
                }
            }
        }

    }


    /**
     * 从当前下载序号开始分配下一个未开始的块去下载
     */
    private synchronized void startBlockDownloadThread() {
        //停止后不会再下载
       if (!isRunning ||mThreadDownloadBlockStates.size()==0) {
            // Nothing to do after stop or before the probe has laid out any blocks.
            return;
        }
        // Ends true only when every block has been claimed by a worker.
        boolean isNotStart = true;
        //检查是否所有块都已开始下载
        for (ThreadDownloadBlockState state: mThreadDownloadBlockStates) {
            if (!state.isStartDownload()) {
                isNotStart = false;
                break;
            }
        }

        //所有块都已分配下载
       if (isNotStart) {
            // With every block claimed there is nothing left to dispatch, so dispatch stops and
            // the multi-thread listener is told it has finished.
            VLog.v(TAG,"isNotStart:"+isNotStart);
            isRunning = false;
            if (downMultiThreadListener != null) {
                downMultiThreadListener.onFinish(getUrl(), null, false);
            }
            return;
        }


        // A block submitted but not yet run still reads as unclaimed, since the flag is set inside
        // run; a second submission is turned away there.
        if (mThreadDownloadBlockStates.size() > downloadingOrDownloadedSize && !mThreadDownloadBlockStates.get(downloadingOrDownloadedSize).isStartDownload()) {
            VLog.v(TAG,"startBlockDownloadThread:"+downloadingOrDownloadedSize);
            executorService.execute(mThreadDownloadBlockStates.get(downloadingOrDownloadedSize));//找到队头 分配一个任务
            // Advanced before the seek check below, so the logged cursor already points past the
            // submitted block.
            downloadingOrDownloadedSizeNext();
            //检查是否已经缓存完当前播放需缓存的时间
            if (!isResumeForPlayer) {//网络视频为播放器请求该块资源
                   // Converts the seek position into the block index playback needs from. Example:
                   // 40 blocks, seekToS 30, videoTotalTime 60 gives 40*30/60 = 20, so blocks 20
                   // onward are checked. A videoTotalTime of 0 would throw here, which is why
                   // setSeekToSAndDuration does not store a 0.
                   int downLoadPercent = mThreadDownloadBlockStates.size()*seekToS / videoTotalTime;
                VLog.v(TAG,"downloadingOrDownloadedSizeExo:"+downLoadPercent+"   seekToS:"+seekToS+"   downloadingOrDownloadedSize:"+downloadingOrDownloadedSize+"   mThreadDownloadBlockStates.size():"+mThreadDownloadBlockStates.size());
                // Blocks keep their running flag until complete, so this returns while any block
                // from the seek index to the end is still unfinished, including ones never
                // started.
                for (int i=downLoadPercent;i < mThreadDownloadBlockStates.size();i++){
                    if (mThreadDownloadBlockStates.get(i).isRunning()) {
                        VLog.v(TAG,"mThreadDownloadBlockStates.get(i).isRunning():"+i);
                        return;
                    }
                }
                //下载完了
                if (this.downMultiThreadListener != null) {
                    // Every block from the seek index on is complete, so dispatch stops even if
                    // earlier blocks were never fetched, and the listener is told to move on; the
                    // flag is only cleared when a listener is set.
                    isRunning = false;
                    VLog.v(TAG,"告诉回放监听开始缓存下一个视频:"+downLoadPercent);
                    downMultiThreadListener.onFinish(getUrl(), null, false);
                }
            }
        } else {
            // The cursor block is already claimed, so the walk steps on, wrapping at the end,
            // until it reaches an unclaimed block.
            downloadingOrDownloadedSizeNext();
            VLog.v(TAG,"startBlockDownloadThread next:"+downloadingOrDownloadedSize);
            startBlockDownloadThread();
        }
    }

    /**
     * 文件真实的大小
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        VLog.v(TAG,"===setFileSize : " + fileSize);
        this.fileSize = fileSize;
    }


    /**
     * Probe: asks for the whole file from byte 0 and requires a 206 with a usable length before
     * any block is laid out.
     */
    private void startFileBlockDownloadLoader(String url) {
        int responseCode = -1;

        try {
            VLog.v("ExoMediaPlayerLib","FileBlockDownloadLoader start getfilesize");
            URL tempUrl = new URL(getUrl());
            conn = (HttpURLConnection) tempUrl.openConnection();
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("GET");
            //设置客户端可以接受的媒体类型
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Referer", url);
            conn.setRequestProperty("Charset", "UTF-8");
            //设置以什么方式连接
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", "ddp/6.0.0");
            //从头请求整个文件
            conn.setRequestProperty("Range", "bytes=" + 0 + "-");

            conn.connect();
            //获取长度
            responseCode = conn.getResponseCode();
            // For a 206 answering bytes=0-, the Content-Length equals the whole file size.
            long fileSize = conn.getContentLength();
            this.fileSize = fileSize;
            //返回长度不大于74或不是206时重试
            if (fileSize <= 74 || responseCode != 206) {

                // Up to 10 retries one second apart, so 11 attempts in total, each counted in
                // startFileBlockDownloadLoaderFail.
                if (startFileBlockDownloadLoaderFail < 10) {
                    VLog.e(TAG, "设备http不返回206 失败重试，设备理论上应该返回206：" + startFileBlockDownloadLoaderFail+"   fileSize："+fileSize);
                    conn.disconnect();
                    SystemClock.sleep(1000L);
                    startFileBlockDownloadLoaderFail++;
                    // The retry is a recursive call that does the layout itself, so this frame
                    // must return right after it.
                    startFileBlockDownloadLoader(url);
                    return;
                }
            }

            // Reached when the last retry still fails: listeners and callback hear of the error,
            // no blocks are made and isStartLoader stays false.
            if (fileSize <= 74
                    || responseCode != 206
            ) {
                if (downListener != null) {
                    VLog.v(TAG, "HttpURLConnection connect, length = "
                            + fileSize + " code:" + responseCode);
                    downListener.onDownError(getUrl());
                    downListener = null;
                }
                if (getHttpServerCallBack() != null) {
                    getHttpServerCallBack().onNetError();
                }
                conn.disconnect();
                return;
            }

            //创建缓存文件夹
            saveCacheDir = new File(VPlayerConfig.getTempCachePath());
            if (!saveCacheDir.exists()) {
                boolean reMkDirs = saveCacheDir.mkdirs();
                if (!reMkDirs) {
                    VLog.v(TAG, "save Foler not exits, reMkDirs = " + reMkDirs);
                }
            }

            //底层socket response
            buffer.append("HTTP/1.1 ").append(responseCode == 206 ? "206 Partial Content" : "200 OK").append("\n");
            // Only the first value of each header is kept.
            Map<String, List<String>> headers = conn.getHeaderFields();
            for (String key : headers.keySet()) {
                if (headers.get(key) != null && !headers.get(key).isEmpty()) {
                    buffer.append(key).append(": ").append(headers.get(key).get(0)).append("\n");
                }
            }
            buffer.append("\n");

            if (downListener != null) {
                downListener.onStart(getUrl(), getFileSize());
            }
            if (downMultiThreadListener != null) {
                downMultiThreadListener.onStart(getUrl(), getFileSize());
            }

            VLog.i("ExoMediaPlayerLib","mainTask setFileSize : " + getFileSize() + "  getFilePath(): " + getFilePath());
        } catch (Exception e) {
            // The error is reported, but the method goes on to the layout with whatever fileSize
            // was stored; with 0 the layout makes no blocks.
            VLog.e(TAG, e);
            if (downListener != null) {
                VLog.v(TAG,"HttpURLConnection IOException:" + e);
                downListener.onDownError(getUrl());
                downListener = null;
            }
            if (getHttpServerCallBack() != null) {
                getHttpServerCallBack().onNetError();
            }
        }


        // The layout below divides by videoTotalTime, so a value is ensured here;
        // parseVideoTotalTime returns a positive number in every case.
        if (videoTotalTime == 0) {
            //从url文件名解析视频总时间
            videoTotalTime = parseVideoTotalTime(url);
        }


        // Example: a 62914560-byte file of 60 seconds with maxThreadCount 3 gives 1048576 bytes
        // per second. Two seconds is 2097152, below the 3145728 floor, so the floor is used, each
        // block is 1048576 bytes and there are 60 blocks.
        long oneThreadTotalSize = fileSize - oneThreadDownloadRange;
        float cacheTimeS = 2.0F;//几秒数据
        //每个线程的块大小最小1m 最大2m
        long cacheBufferSize = (long) (oneThreadTotalSize / videoTotalTime * cacheTimeS);
        // The two seconds of data are clamped between 1 MB and 2 MB per thread, so each full block
        // is 1 to 2 MB.
        if (cacheBufferSize >= 1024 * 1024 * maxThreadCount) {
            if (cacheBufferSize > 1024 * 1024 * 2 * maxThreadCount) {
                cacheBufferSize = 1024 * 1024 * 2 * maxThreadCount;
            }
        } else {
            cacheBufferSize = 1024 * 1024 * maxThreadCount;
        }

        long oneThreadDownloadSize = cacheBufferSize / maxThreadCount;
        // The last block takes this remainder; all other blocks are oneThreadDownloadSize long.
        long remainder = oneThreadTotalSize % oneThreadDownloadSize;//余数

        // Ceiling division. Example: 11010048 bytes in 1048576-byte blocks is 10 full blocks plus
        // 524288 left over, so 11 blocks.
        int threadCount = (int) ((remainder > 0) ? (oneThreadTotalSize / oneThreadDownloadSize) + 1
                : (oneThreadTotalSize / oneThreadDownloadSize));

        // 设置数据块记录数据信息
        for (int i = 0; i < threadCount; i++) {
            int index = i + 1;
            boolean isLast = i == threadCount - 1;
            // The final block takes the remainder when there is one. nextRound is (i + 1) /
            // maxThreadCount; with maxThreadCount 3, blocks 0 and 1 get 0 and blocks 2 to 4 get 1.
            ThreadDownloadBlockState threadDownload = new ThreadDownloadBlockState(
                    (i * oneThreadDownloadSize)
                            + oneThreadDownloadRange,
                    isLast && remainder != 0 ? remainder : oneThreadDownloadSize, index / maxThreadCount, i);
            // If stop came during the probe, no blocks are added, so any later dispatch returns at
            // once.
            if (isRunning) {//停止后不再添加
                mThreadDownloadBlockStates.add(threadDownload);
            }
        }
        VLog.v(TAG, "maxThreadCount:"+maxThreadCount+"  cacheTimeS:"+cacheTimeS+"  videoTotalTime:"+videoTotalTime + "  blockDownloadSize:" + cacheBufferSize + "   oneThreadDownloadSize:" + oneThreadDownloadSize + "   threadCount:" + threadCount);

        // Also reached after the probe threw, since the catch above does not return.
        isStartLoader = true;//标志start结束


    }

    void setDownListener(HttpServer.ProxyDownListener downListener) {
        this.downListener = downListener;
    }

    void setDownMultiThreadListener(final HttpServer.ProxyDownListener downMultiThreadListener) {
        // A listener attached after dispatch has already stopped would otherwise never hear
        // onFinish, so it is told at once on a new thread; isRunning is true from construction, so
        // before that point the listener is only stored.
        if (!isRunning && downMultiThreadListener != null) {
            new VRunnable("setProxyMultiThreadDownListener") {
                @Override
                public void vrun() {
                    VLog.v(TAG, "已经下载完成了直接通知完成:" + getUrl());
                    downMultiThreadListener.onFinish(getUrl(), null, false);
                }
            }.start();
        }

        this.downMultiThreadListener = downMultiThreadListener;
    }

    public HttpServer.HttpServerCallBack getHttpServerCallBack() {
        return httpServerCallBack;
    }

    public void setHttpServerCallBack(HttpServer.HttpServerCallBack httpServerCallBack) {
        this.httpServerCallBack = httpServerCallBack;
    }



    /**
     * 停止下载数据退出线程，保存文件
     * @param isSaveTempFile
     */
    void stopAndSaveTempFile(final boolean isSaveTempFile, final long stopDurtion, final boolean isPlayStop) {
        VLog.v(TAG, "isSaveTempFile:" + isSaveTempFile + ",stopDurtion=" + stopDurtion+" isPlayStop:"+isPlayStop);
        // Saving may rename and split a video file, so that work runs on a new thread that deletes
        // inline; without saving, stopAction runs in the caller's thread and hands any deletion to
        // another thread.
        if (isSaveTempFile) {
            new VRunnable("stop proxy") {
                @Override
                public void vrun() {
                    stopAction(isSaveTempFile, stopDurtion, true, isPlayStop);
                }
            }.start();
        } else {
            stopAction(isSaveTempFile, stopDurtion, false, isPlayStop);
        }
    }

    /**
     * @param isSaveTempFile
     * @param stopDurtion
     * @param deleteCacheFile 是否在当前线程直接删除缓存文件，否则另开线程删除
     * @param isPlayStop 停止原因是播放器停止了
     */
    private void stopAction(final boolean isSaveTempFile, final long stopDurtion, boolean deleteCacheFile, final boolean isPlayStop) {
        VLog.v(TAG, "stopAction:" + isSaveTempFile);
        // Both flags are cleared first, so block workers finishing now dispatch nothing and
        // resumeDownloadIfNeed cannot restart the download.
        this.isStopped = true;
        isRunning = false;

        /* 停止所有数据块并统计写入文件的总量 */
        long writenNum = 0L;
        // Clearing each block's running flag ends its read loop after the read in progress; the
        // summed byte count is only logged.
        for (ThreadDownloadBlockState threadDownload : mThreadDownloadBlockStates) {
            threadDownload.setRunning(false);
            writenNum = writenNum + threadDownload.getWrite();

        }
        VLog.i(TAG,"stop writenNum : " + writenNum);

        // The probe creates this folder only when it succeeds, so it may still be unset here.
        if (saveCacheDir == null) {//可能出现null
            saveCacheDir = new File(VPlayerConfig.getTempCachePath());
            if (!saveCacheDir.exists()) {
                boolean reMkDirs = saveCacheDir.mkdirs();
                if (!reMkDirs) {
                    VLog.v(TAG, "save Foler not exits, reMkDirs = " + reMkDirs);
                }
            }
        }

        long currentTimeMillis = System.currentTimeMillis();
        VLog.i(TAG,"Download file not complete url : " + this.url + "  fileSize : " + getFileSize());
        final String absolutePath = getTempCacheFile().getAbsolutePath();
        final File CacheFile = new File(absolutePath);

        if (downListener != null) {
            if (isSaveTempFile) {
                // Both names come from the MD5 of the URL in the cache folder; the cache file is
                // first moved to the _temp name, and the listener receives the _part file.
                File fileTemp = new File(saveCacheDir, MD5Utils.md5hash(url) + "_temp");
                File filePart = new File(saveCacheDir, MD5Utils.md5hash(url) + "_part");
                boolean rename = false;
                boolean isCacheExist = false;
                if (CacheFile.exists()) {
                    rename = this.renameTo(CacheFile, fileTemp);
                    isCacheExist = true;
                }

                if (rename) {
                    // A positive stopDurtion keeps only the start of the video. Example: 12500 ms
                    // becomes 12.5 seconds, split from time 0 into the _part file; a return of 0
                    // from splitVideo counts as success.
                    if (stopDurtion > 0) {
                        //需要裁减
                        VLog.i(TAG,"split begin:--");
                        long splitBeginTime = System.currentTimeMillis();
                        float durtion = stopDurtion / 1000f;
                        rename = VideoLib.getInstance().splitVideo(0, durtion, fileTemp.getAbsolutePath(), filePart.getAbsolutePath()) == 0;
                        VLog.i(TAG,"split end:" + rename + ",stopDurtion:" + stopDurtion + ",durtion=" + durtion + ",cost:" + (System.currentTimeMillis() - splitBeginTime));
                        // A failed split falls back to keeping the whole temp file under the _part
                        // name.
                        if (!rename) {
                            //文件切分失败，直接重命名文件
                            rename = renameTo(fileTemp, filePart);
                        }
                    } else {
                        //文件不裁减，直接重命名文件
                        rename = renameTo(fileTemp, filePart);
                    }

                }

                // A missing cache file also ends here as an error, since no rename was attempted.
                if (rename) {
                    VLog.i(TAG,"Set part video file write success !");
                    if (downListener != null) {
                        downListener.onFinish(getUrl(), filePart.getAbsolutePath(), false);
                    }

                } else {
                    VLog.i(TAG,"remove part video file to save Foler failed 2! isCacheExist="+isCacheExist);
                    if (downListener != null) {
                        downListener.onDownError(getUrl());
                    }
                }
            } else {
                // Without saving, the listener only hears of the cancel and the cache file is left
                // in place.
                downListener.onCanceled(getUrl());
            }

        } else {
            // With no download listener the cache file is deleted, inline when deleteCacheFile is
            // true, otherwise on a new thread.
            if (CacheFile.exists()) {
                if (deleteCacheFile) {
                    CacheFile.delete();
                } else {
                    new VRunnable("dele temp file") {
                        @Override
                        public void vrun() {
                            CacheFile.delete();
                        }
                    }.start();

                }

            }
        }
        // Clearing the callback and listener keeps block workers that are still winding down from
        // reporting errors.
        setHttpServerCallBack(null);

        VLog.v(TAG, "stop use time : " + String.valueOf(System.currentTimeMillis() - currentTimeMillis));


        this.downListener = null;
    }


    /**
     * 获取临时缓存文件
     * @return
     */
    private File getTempCacheFile() {
        // Each URL maps to one fixed file name under the tmp folder of the temp cache path.
        File fileTag = new File(VPlayerConfig.getTempCachePath() + "tmp/",
                MD5Utils.md5hash(url));
        return fileTag;
    }




    /**
     * 解析url路径中的文件视频总时间
     * @param url 文件名形如 xxx_时间.后缀
     * @return 时间 默认60秒 有异常捕获
     */
    private int parseVideoTotalTime(String url) {
        int videoTotalTime = DEFAULT_VIDEO_TOTAL_TIME;
        try {
            // Expects the duration between the last underscore and the last dot of the whole URL.
            // Example: .../clip_120.mp4 gives 120.
            int startIndex = url.lastIndexOf("_") + 1;
            int endIndex = url.lastIndexOf(".");
            // No underscore makes startIndex 0, and a dot before the last underscore makes
            // endIndex too small; both fall back to 60.
            if (startIndex <= 0 || endIndex <= startIndex) {
                throw new IllegalArgumentException("invalid file name");
            }

            // A non-numeric piece makes parseInt throw and the default is used. Example:
            // clip_30.mp4?v=1.2 takes its last dot from the query, giving 30.mp4?v=1.
            videoTotalTime = Integer.parseInt(url.substring(startIndex, endIndex));
            if (videoTotalTime <= 0) {
                throw new IllegalArgumentException("invalid total time: " + videoTotalTime);
            }
        } catch (Exception e) {
            VLog.e(TAG, "parse video total time failed, use default " + DEFAULT_VIDEO_TOTAL_TIME + "s. url:" + url, e);
            videoTotalTime = DEFAULT_VIDEO_TOTAL_TIME;
        }

        return videoTotalTime;
    }


    /**
     * 设置视频seek跳转后的秒数和视频时间
     * @param seeksS 传总秒数就好
     */
    public void setSeekToSAndDuration(int seeksS,int videoTotalTime) {

        // Keeps at least five seconds before the end. Example: total 60 with seek 58 gives 55,
        // while seek 30 stays 30; a total under 5 gives a negative value, clamped to 0 below.
        seekToS = videoTotalTime-seeksS>5?seeksS:videoTotalTime-5;
        if (seekToS < 0) {
            seekToS = 0;
        }
        // seekToS is already stored by now, but a zero duration is refused, so the division in
        // startBlockDownloadThread stays valid and the previous duration is kept.
        if (videoTotalTime == 0) {
            VLog.e(TAG, "videoTotalTime 不能是0请检查设备端传过来的文件开始和结束时间是否正确");
            return;
        }
        this.videoTotalTime = videoTotalTime;
        VLog.v(TAG,"setSeekToSAndDuration seekToS:"+seeksS+"  videoTotalTime:"+videoTotalTime);
    }

    public void setPlayStopSava(boolean playStopSava) {
        isPlayStopSava = playStopSava;
    }

    /**
     * 存储数据块进度的对象
     */
    public class ThreadDownloadBlockState implements Runnable, Comparable<ThreadDownloadBlockState> {

        /**
         * File offset of the block's first byte.
         */
        private long start = 0;
        /**
         * Bytes written in the current run; reset to 0 when a run starts, so a retried block
         * downloads its whole range again. Volatile so proxy threads see progress live.
         */
        private volatile long write = 0;
        private int nextRound = 0;
        private int index = 0;
        /**
         * True from construction until the block completes or is stopped, so it means not yet
         * finished rather than downloading now.
         */
        private boolean isRunning = false;
        /**
         * Set when a worker claims the block in run, and cleared when a download fails and the
         * block is to be retried.
         */
        private volatile boolean isStartDownload = false;
        /**
         * Planned length of the block in bytes; the block spans start to start plus this value,
         * end exclusive.
         */
        private long chaseSocketRange;
        private RandomAccessFile randomAccessFile;


        /**
         * 构造
         *
         * @param start
         * @param chaseSocketRange
         * @param nextRound
         * @param index
         */
        public ThreadDownloadBlockState(long start, long chaseSocketRange, int nextRound, int index) {
            this.start = start;
            this.nextRound = nextRound;
            this.chaseSocketRange = chaseSocketRange;
            this.index = index;
            isRunning = true;
        }

        /**
         * 获取该块需要下载的长度
         *
         * @return
         */
        public long getChaseSocketRange() {
            return chaseSocketRange;
        }

        /**
         * 返回末尾节点
         *
         * @return
         */
        public long getEnd() {
            // Exclusive end of the bytes on disk, growing while the block downloads.
            return start + write;
        }

        public long getStart() {
            return start;
        }

        /**
         * 获取已写入文件的字节数
         *
         * @return
         */
        public long getWrite() {
            return write;
        }

        /**
         * 分块文件是否下载完成的判断
         *
         * @return
         */
        public boolean isDownloadFinish() {
            // True once the bytes written equal the planned length.
            return getEnd() == (this.start + this.chaseSocketRange);
        }

        /**
         * 当前数据块是否还在下载
         */
        public boolean isRunning() {
            return isRunning;
        }

        /**
         * 是否开始下载
         *
         * @return
         */
        public boolean isStartDownload() {
            return isStartDownload;
        }

        /**
         * 不断的写 直到完成
         */
        @Override
        public void run() {

            // The flag is set only here, not on submit, so a block can be queued twice; the second
            // run leaves it alone and dispatches another block instead.
            if (isStartDownload) {
                //当前块正在下载中  选择到其他位置去下载
                startBlockDownloadThread();
                return;
            }
            // Claimed before any I/O so concurrent dispatch skips this block.
            setStartDownload(true);
            try {
                // rw 读写模式
                randomAccessFile = new RandomAccessFile(getFilePath(), "rw");
                // 本地磁盘文件预占空间
                randomAccessFile.setLength(getFileSize());
                // Every block sets the same full length on the shared file, so blocks can write at
                // their offsets in any order.
                write = 0L;
            } catch (Exception e) {
                VLog.e(TAG, "" + e.toString());
                if (randomAccessFile != null) {
                    IoUtils.closeRandomAccessFile(randomAccessFile);
                }
                if (downListener != null) {
                    downListener.onDownError(getUrl());
                    downListener = null;
                }
                if (getHttpServerCallBack() != null) {
                    getHttpServerCallBack().onNetError();
                }
                // This return skips the finally below, so the block stays claimed and this chain
                // dispatches nothing further.
                return;
            }
            // 网络链接
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            try {
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
                HttpConnectionParams.setSoTimeout(httpParams, 20000);
                HttpConnectionParams.setSocketBufferSize(httpParams, 16384);

                VLog.i(TAG,"[Thread "+Thread.currentThread().getName()+"] start download file range : "+start+ "   end: "+(start + chaseSocketRange - 1));
                // The block's own connection; the probe's conn field is not used here.
                URL tempUrl = new URL(getUrl());
                 conn = (HttpURLConnection) tempUrl.openConnection();
                 conn.setConnectTimeout(60000);
                 conn.setReadTimeout(60000);
                 conn.setRequestMethod("GET");
                 //设置客户端可以接受的媒体类型
                 conn.setRequestProperty("Accept", "*/*");
                 conn.setRequestProperty("Referer", FileBlockDownloadMultiThreadLoader.this.url);
                 conn.setRequestProperty("Charset", "UTF-8");
                 //设置以什么方式连接
                 conn.setRequestProperty("Connection", "Keep-Alive");
                 conn.setRequestProperty("User-Agent", "ddp/6.0.0");
                 //只请求该块的范围
                 conn.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-%d",
                         start, start + chaseSocketRange - 1));

                //获取长度
                conn.connect();
                // Example of the Range header above: start 1048576 with length 1048576 asks for
                // bytes=1048576-2097151, an inclusive end.
                int responseCode = conn.getResponseCode();
                long bodySize = conn.getContentLength();
                // Only a 206 carries this block's range; a 200 (Range ignored), an empty body or
                // any other status counts as a failure. The start flag is cleared so the block can
                // be dispatched again.
                if (bodySize <= 0 || responseCode != 206) {
                    setStartDownload(false);
                    if (downListener != null) {
                        VLog.v(TAG, "HttpURLConnection connect, length = "
                                + bodySize + " code:" + responseCode);
                        downListener.onDownError(getUrl());
                        downListener = null;
                    }
                    if (getHttpServerCallBack() != null) {
                        getHttpServerCallBack().onNetError();
                    }
                    // Returning inside the try still runs the finally, which sees an incomplete
                    // block and queues it for retry.
                    return;
                }

                inputStream = conn.getInputStream();
                if (inputStream == null) {
                    VLog.v(TAG,"inputStream is null");
                    setStartDownload(false);
                    if (downListener != null) {
                        VLog.v(TAG, "HttpURLConnection inputStream == null");
                        downListener.onDownError(getUrl());
                        downListener = null;
                    }
                    if (getHttpServerCallBack() != null) {
                        getHttpServerCallBack().onNetError();
                    }
                    return;
                }

                // Bytes are written from this block's offset, with the file pointer advancing on
                // each write.
                randomAccessFile.seek(start);
                byte[] buffer = new byte[DOWNLOAD_INPUTSTREAM_READ_BUFFER_SIZE];  //每次从流里读2m文件
                int read = -1;
                // The loop ends at end of stream or when stopAction clears the block's running
                // flag.
                while (isRunning()) {
                    read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    randomAccessFile.write(buffer, 0, read);
                    // write grows only after each write to the file, so getEnd never passes bytes
                    // not yet written.
                    write += read;
                }

                // Progress is reported once per block, after its loop ends, with the block's
                // written end.
                if (downListener != null) {
                    downListener.onDownloadProgressChanged(getUrl(), getEnd());
                }
                if (downMultiThreadListener != null) {
                    downMultiThreadListener.onDownloadProgressChanged(getUrl(), getEnd());
                }
                VLog.v(TAG,"[Thread "+Thread.currentThread().getName()+"]====download file finish range====: "+start+ "   end: "+(start + chaseSocketRange - 1)+",write="+write+",isRunning()="+isRunning()+",read="+read+" ,fileSize="+fileSize+" ,index="+index);
                return;
            } catch (ClientProtocolException e) {
                VLog.e(TAG,e);
                if (downListener != null) {
                    VLog.v(TAG, "HttpURLConnection ClientProtocolException:" + e);
                    downListener.onDownError(getUrl());
                    downListener = null;
                }
                if (getHttpServerCallBack() != null) {
                    getHttpServerCallBack().onNetError();
                }
            } catch (IOException e) {
                // An I/O failure only notifies the callback; the download listener stays set.
                VLog.e(TAG,e);
                if (getHttpServerCallBack() != null) {
                    getHttpServerCallBack().onNetError();
                }
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // 断开失败忽略
                }
                IoUtils.closeSilently(inputStream);
                // Each run opens and closes its own RandomAccessFile.
                IoUtils.closeRandomAccessFile(randomAccessFile);

                // An incomplete block, whether from an error, a bad response or stop, is queued
                // for retry only while the loader is still dispatching.
                if (write != this.chaseSocketRange) {
                    if (FileBlockDownloadMultiThreadLoader.this.isRunning) {
                        VLog.e(TAG, "出现下载异常，等待下次恢复继续下载");
                        SystemClock.sleep(1000L);
                        // The cursor is pulled back only when it is past this block. Example:
                        // cursor 7 and failed block 4 gives 4, so the next dispatch starts at
                        // block 4; a cursor at 2 is left alone.
                        if (FileBlockDownloadMultiThreadLoader.this.downloadingOrDownloadedSize > this.index) {
                            FileBlockDownloadMultiThreadLoader.this.downloadingOrDownloadedSize = this.index;
                        }
                        // Cleared after the wait, so no dispatch picks the block up again before
                        // the one-second pause is over.
                        setStartDownload(false);//块异常重置下载标志
                    }

                } else {
                    // Marks the block finished, which isExistLocalFileDate and the seek-range
                    // check in startBlockDownloadThread rely on.
                    setRunning(false);//块完成
                }
                // Each worker ends by dispatching one more block, which keeps its chain going; the
                // call returns at once after stop or when dispatch has finished.
                startBlockDownloadThread();
            }
        }

        /**
         * 设置当前下载的数据块状态 比如是否在下载
         *
         * @param isRunning
         */
        public void setRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setStartDownload(boolean isStartDownload) {
            this.isStartDownload = isStartDownload;
        }

        public void setWrite(long write) {
            this.write = write;
        }

        @Override
        public int compareTo(ThreadDownloadBlockState another) {
            // Orders blocks by start offset.
            if (this.start > another.getStart()) {
                return 1;
            } else if (this.start == another.getStart()) {
                return 0;
            } else if (this.start < another.getStart()) {
                return -1;
            }
            return 0;
        }


    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean renameTo(File tempFilePath, File localFile) {
        VLog.v(TAG,"tempFilePath:" + tempFilePath);
        // First a plain rename; if it fails, up to three more follow, each after deleting any
        // existing target, creating its parent folder and waiting 200 ms.
        boolean isCopyOk = tempFilePath.renameTo(localFile);
        VLog.v(TAG,"第一次尝试，直接 renameTo，isCopyOk = " + isCopyOk);
        int i = 0;
        while (!isCopyOk&& i < 3) {
            if (localFile.exists()) {
                VLog.v(TAG,"localFile.exists():" + localFile.exists());
                localFile.delete();
            }
            boolean ifNoExists = FileUtils.createIfNoExists(localFile.getParent());
            VLog.v(TAG,"ifNoExists = :" + ifNoExists);
            VThreadUtil.sleep(200);
            i++;
            isCopyOk = tempFilePath.renameTo(localFile);
            VLog.v(TAG,"第二次尝试，while 循环中尝试多次，直接 renameTo，isCopyOk = " + isCopyOk);
        }

        if (!isCopyOk) {
            try {
                // As a last resort on Android 8.0 and later, an atomic move through java.nio is
                // tried; older versions return the failure as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Path source = tempFilePath.toPath();
                    Path out = localFile.toPath();
                    Files.move(source, out, StandardCopyOption.ATOMIC_MOVE);
                    isCopyOk = true;
                }
            } catch (Exception e) {
                isCopyOk = false;
                VLog.e(TAG,"第三次尝试，Files.move 方法，捕获异常", e);
            }
            VLog.v(TAG,"第三次尝试，Files.move 方法，isCopyOk = " + isCopyOk);
        }
        VLog.v(TAG, "renameTo :" + isCopyOk);
        return isCopyOk;
    }

    //根据当前seekto 设置快序号 当前播放到哪个 哪个就先缓存 同时相邻的下阶段也缓存
    public void updateDownloadIndex(long seekMs) {
        // seekMs is matched against each block's byte range. The first call moves the cursor there
        // and starts maxThreadCount chains. It must come after isStartLoader: with no blocks yet,
        // the flag is still set and nothing is started.
        if (!isStartAllDownloadThread) {
            isStartAllDownloadThread = true;
            for (int i = 0; i < mThreadDownloadBlockStates.size(); i++) {
                if (mThreadDownloadBlockStates.get(i).getStart() <= seekMs &&
                        seekMs < (mThreadDownloadBlockStates.get(i).getStart() + mThreadDownloadBlockStates.get(i).getChaseSocketRange())) {
                    //当前是该片段resume等待
                    downloadingOrDownloadedSize = i;
                }
            }

            //按最大线程数启动下载线程
            for (int i = 0; i < maxThreadCount; i++) {
                // Each call submits the next unclaimed block from the cursor, so the chains begin
                // at the seek block and the blocks after it; the 50 ms gap spaces out the
                // submissions.
                startBlockDownloadThread();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Later calls only move the cursor and restart dispatch if it had stopped; an offset
            // outside every block changes nothing.
            for (int i = 0; i < mThreadDownloadBlockStates.size(); i++) {
                if (mThreadDownloadBlockStates.get(i).getStart() <= seekMs &&
                        seekMs < (mThreadDownloadBlockStates.get(i).getStart() + mThreadDownloadBlockStates.get(i).getChaseSocketRange())) {
                    //当前是该片段resume等待
                    downloadingOrDownloadedSize = i;
                    VLog.v(TAG,"updateDownloadIndex:"+downloadingOrDownloadedSize+"    mThreadDownloadBlockStates.size():"+mThreadDownloadBlockStates.size());
                    //必要的时候恢复下载状态
                    resumeDownloadIfNeed(seekMs);
                    return;
                }
            }
        }

    }
}
