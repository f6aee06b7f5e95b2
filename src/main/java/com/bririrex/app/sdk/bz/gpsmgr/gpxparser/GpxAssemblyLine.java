/*
 * Loads GPX tracks by name through a chain of interceptors that share one GpxRequestParams:
 * interceptors added by callers run first, then a memory-cache lookup, a device download step and
 * a parser. The single instance holds the state these built-in steps share: an LRU cache of parsed
 * tracks, the local file lookup, and a queue of pending download tasks guarded by this object's
 * monitor. execute runs the chain on the calling thread, while executeAsync runs it in the
 * background and hands the result to a callback.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser;

import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.core.IAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner.CacheGpxInterceptor;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner.DownloadFileInterceptor;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner.ParserGpxInterceptor;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.inner.RealChain;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxRequestParams;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxResult;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.callback.ResultAction;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GpxAssemblyLine implements IAssemblyLine {
    /**
     * With LruCache's default size of one per entry, keeps at most 10 parsed tracks and evicts the
     * least recently used.
     */
    private final LruCache<String, Gpx> memoryGpxDataList = new LruCache<>(10);
    /**
     * Guarded by this object's monitor, so callers of getReadyDownloadRunnable must lock this
     * instance first.
     */
    private final Deque<Runnable> readyDownloadRunnable = new ArrayDeque<>();
    private final List<Interceptor> interceptorsList = new CopyOnWriteArrayList<>();

    private static class Singleton {
        private static final GpxAssemblyLine INSTANCE = new GpxAssemblyLine();
        static GpxAssemblyLine getInstance2() {
            return INSTANCE;
        }
    }

    private GpxAssemblyLine() {}

    public static IAssemblyLine getInstance() {
        return Singleton.getInstance2();
    }

    /**
     * The chain is built fresh for each call from a copy of the added interceptors, so an
     * interceptor added meanwhile affects only later calls. The parser goes last because it ends
     * the chain without calling proceed.
     */
    private GpxResult startExecuteRealLine(@NonNull GpxRequestParams requestParams) {
        List<Interceptor> innerInterceptors = new ArrayList<>(interceptorsList);
        innerInterceptors.add(new CacheGpxInterceptor(this));
        innerInterceptors.add(new DownloadFileInterceptor(this));
        innerInterceptors.add(new ParserGpxInterceptor());
        Chain line = new RealChain(innerInterceptors, 0);
        return line.proceed(requestParams);
    }

    public void addGpxToMemory(String gpxName, Gpx gpx) {
        memoryGpxDataList.put(gpxName, gpx);
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        interceptorsList.add(interceptor);
    }

    @Override
    public void clearDownloadTask() {
        // Drops only the queued entries; a task already handed to a running request still runs.
        synchronized (this) {
            readyDownloadRunnable.clear();
        }
    }

    @NonNull
    @Override
    public GpxResult execute(@Nullable Device device, List<String> gpxNameList) {
        GpxRequestParams requestParams = new GpxRequestParams(device, gpxNameList);
        return startExecuteRealLine(requestParams);
    }

    @Override
    public void executeAsync(@Nullable Device device, List<String> gpxNameList, ResultAction<GpxResult> resultAction) {
        AsyncUtils.runOnBg(()-> {
            GpxResult result = execute(device, gpxNameList);
            resultAction.invoke(result);
        });
    }

    @Nullable
    public File findLocalFile(String gpxName) {
        String filePath = gpxName;
        // A name without a slash is taken as a file under the track directory, and any other value
        // as a path as given.
        if (!gpxName.contains("/")){
            filePath = getFilePath(gpxName);
        }
        File file = new File(filePath);
        if (!file.exists()) return null;
        return file;
    }

    @Nullable
    public Gpx findMemoryGpxByName(String gpxName) {
        return memoryGpxDataList.get(gpxName);
    }

    public void finishDownTask(Runnable runnable) {
        synchronized (this) {
            readyDownloadRunnable.remove(runnable);
        }
    }

    @Override
    public String getFilePath(String gpxName) {
        return StorageMgr.getExtTrackSportDir() + gpxName;
    }

    public Deque<Runnable> getReadyDownloadRunnable() {
        return readyDownloadRunnable;
    }
}
