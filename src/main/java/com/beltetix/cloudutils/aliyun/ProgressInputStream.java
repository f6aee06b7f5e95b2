/*
 * Wraps a stream and reports read progress to an OSS progress callback, passing null as the
 * request.
 */
package com.beltetix.cloudutils.aliyun;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
    private long totalLength;
    private long bytesRead = 0;
    private long progressStep = 1;
    private InputStream source;
    private OSSProgressCallback progressCallback;

    public ProgressInputStream(InputStream source, OSSProgressCallback progressCallback, long totalLength){
        this.source=source;
        this.progressCallback = progressCallback;
        this.totalLength=totalLength;
        // Aims to report about every 1%. A 250-byte total gives a step of 2, while totals of 100
        // or less keep a step of 1 and report on every byte.
        if (totalLength>100) this.progressStep = totalLength/100;
    }

    @Override
    public int read() throws IOException {
        // Only the single-byte read is overridden. The inherited bulk read methods of InputStream
        // call this one for each byte, so every byte is counted.
        int read = source.read();
        // 每读取约 1% 或读到总长度时回调一次进度
        if (read != -1 && (++bytesRead%progressStep==0||bytesRead==totalLength)) {
            progressCallback.onProgress(null, bytesRead, totalLength);
        }
        return read;
    }
}
