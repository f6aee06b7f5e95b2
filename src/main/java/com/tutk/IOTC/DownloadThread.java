/*
 * Receives files from the device over an AV client channel on the camera's current session, writes
 * them under savePath and reports progress and errors to the camera's IOTC listeners. run() starts
 * the client with avClientStartEx, then reads frames with avRecvFrameData2. Each frame carries its
 * payload in frameData and a header in frameInfo giving the file name, the file size and whether
 * it is the last frame. An output file is opened on a file's first frame and closed once its byte
 * count is reached, so one run can save several files. stopDownload() ends the loop and tears down
 * the client once, whether run() or another thread calls it.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DownloadThread extends Thread {

    private volatile boolean running = true;
    private volatile boolean stopped = false; // 防止重复stop
    private final int channel; // 通道
    private final String savePath;
    private final Camera camera;
    private final Camera.AuthType authType;
    private final Camera.SecurityMode securityMode;
    /**
     * AV client index from avClientStartEx; it stays -1 until the start returns, and stopDownload
     * uses it to choose its teardown call.
     */
    private int avIndex = -1;

    public DownloadThread(Camera camera, String savePath, int channel, Camera.AuthType authType, Camera.SecurityMode securityMode) {
        this.camera = camera;
        this.savePath = savePath;
        this.channel = channel;
        this.authType = authType;
        this.securityMode = securityMode;
    }

    public void stopDownload() {
        TutkLog.info("ThreadAvapiDownload", "stopThread", "channel = " + channel);
        // The check-and-set on stopped is atomic under the monitor, so concurrent or repeated
        // calls do the teardown and the onDownloadStopped callback at most once.
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        running = false;
        // With a valid index the client is stopped; before an index exists, avClientExit is called
        // on the session and channel instead.
        if (avIndex >= 0) {
            AVAPIs.avClientStop(avIndex);
            TutkLog.warning("ThreadAvapiDownload", "stopThread", "[AVAPIs.avClientStop] avIndex = " + avIndex);
        } else if (camera.getSID() >= 0) {
            AVAPIs.avClientExit(camera.getSID(), channel);
            TutkLog.warning("ThreadAvapiDownload", "stopThread", "stopThread [AVAPIs.avClientExit] sid = " + camera.getSID() + " avChannel = " + channel);
        }
        camera.onDownloadStopped(channel);
    }

    @Override
    public void run() {
        TutkLog.info("ThreadAvapiDownload", "run", "------------ start thread ------------, channel = " + channel);

        // Without a session no client can start; listeners get an empty path, progress 0 and the
        // negative SID as the error code.
        if (camera.getSID() < 0) {
            TutkLog.error("ThreadAvapiDownload", "run", "------------ thread exit ------------, by sid < 0, channel = " + channel);
            reportProgress("", 0, camera.getSID(), channel);
            return;
        }

        St_AVClientStartInConfig startInConfig = new St_AVClientStartInConfig();
        St_AVClientStartOutConfig startOutConfig = new St_AVClientStartOutConfig();
        startInConfig.iotc_session_id = camera.getSID();
        startInConfig.iotc_channel_id = channel;
        startInConfig.timeout_sec = 30;
        startInConfig.account_or_identity = camera.getAccount();
        startInConfig.password_or_token = camera.getPassword();
        startInConfig.resend = 1;
        startInConfig.security_mode = securityMode.getValue();
        startInConfig.auth_type = authType.getValue();
        // Uses the 30-second timeout set above; the account and password come from the camera, and
        // the auth and security modes come from the constructor.
        avIndex = AVAPIs.avClientStartEx(startInConfig, startOutConfig);
        if (avIndex < 0) {
            stopDownload();
            TutkLog.error("ThreadAvapiDownload", "run", "------------ thread exit ------------, by [AVAPIs.avClientStartEx] = " + avIndex + " ============  channel = " + channel);
            reportProgress("", 0, avIndex, channel);
            return;
        }

        TutkLog.info("ThreadAvapiDownload", "run", "start download avIndex = " + avIndex + " channel = " + channel);
        String filePath = "";
        int fileSize = 0;
        int fileDownloadSize = 0;
        int[] frameIdx = new int[1];
        byte[] frameData = new byte[1024 * 300]; // 300K
        byte[] frameInfo = new byte[80];
        int[] timestamp = new int[1];
        int[] frameNo = new int[1];
        int[] playIdx = new int[1];
        int frmSize = 0; // 每个数据包的实际大小
        byte endFlag = 0; // 是否是最后一个数据包
        OutputStream outputStream = null;
        try {
            while (running) {
                frmSize = AVAPIs.avRecvFrameData2(avIndex, frameData, frameData.length, timestamp, frameIdx, frameInfo, frameInfo.length,
                        frameNo, playIdx);
                // A negative size means no usable frame. This one code is polled again after 4 ms;
                // any other negative is logged and retried at about 30 Hz, except a closed or lost
                // session (-20015 closed by the remote, -20016 remote timeout, -20010 invalid
                // session), which is reported and ends the loop.
                if (frmSize < 0) {
                    if (frmSize == -20012) {
                        SystemClock.sleep(4);
                    } else if (frmSize == -20015 || frmSize == -20016 || frmSize == -20010) {
                        TutkLog.error("ThreadAvapiDownload", "run", "session closed readSize = " + frmSize);
                        reportProgress(filePath, 0, frmSize, channel);
                        break;
                    } else {
                        TutkLog.error("ThreadAvapiDownload", "run", "incompleteFrm readSize = " + frmSize);
                        SystemClock.sleep(1000 / 30);
                    }
                    continue;
                }
                // 接受成功,一个数据包
                byte[] fileName = new byte[64];
                // frameInfo has the layout that UploadThread.buildFileHeader writes: bytes 0-63
                // file name, 64-67 file size and 68-71 frame size as little-endian ints, and byte
                // 72 the end flag.
                System.arraycopy(frameInfo, 0, fileName, 0, fileName.length); // 文件名
                String name = Packet.byteToString(fileName);
                fileSize = Packet.byteArrayToInt_Little(frameInfo, 64); // 文件大小
                int frameSize = Packet.byteArrayToInt_Little(frameInfo, 68); // 每个数据包大小
                endFlag = frameInfo[72]; // 是否是最后一个数据包
                // A zero running total marks the first frame of a file, so the path is built from
                // that frame's name; later frames of the same file reuse the open stream.
                if (fileDownloadSize == 0) { // 刚开始下载第一个包
                    filePath = savePath + File.separator + name;
                    TutkLog.verbose("ThreadAvapiDownload", "run", "filePath = " + filePath + " channel = " + channel);
                    // Rejects names that resolve outside the save folder: for example, ../x under
                    // /data/dl canonicalizes to /data/x. The thrown IOException is caught below
                    // and reported as error -1.
                    if (!isInsideFolder(savePath, filePath)) {
                        throw new IOException("file name outside save folder: " + name);
                    }
                    outputStream = new FileOutputStream(filePath);
                }
                outputStream.write(frameData, 0, frmSize);
                // The running total adds the frame size taken from the header, and it drives both
                // the progress figure and file completion.
                fileDownloadSize += frameSize;
                // Floating-point division, then truncation: 300 of 1000 bytes gives 30.
                int progress = (int) (fileDownloadSize / (double) (fileSize) * 100);
                TutkLog.verbose("ThreadAvapiDownload", "run", "fileDownloadSize = " + fileDownloadSize + " fileSize = " + fileSize + " progress = " + progress + " endFlag = " + endFlag + " channel = " + channel);
                reportProgress(filePath, progress, 0, channel);
                // Reaching the header's file size closes the file and resets the total, so the
                // next frame starts a new file.
                if (fileDownloadSize >= fileSize) {
                    fileDownloadSize = 0;

                    outputStream.flush();
                    outputStream.close();
                    outputStream = null;
                }
                // Only the end flag stops the loop normally; finishing a file alone does not.
                if (endFlag == 1) { // 结束
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed folder check, is reported with error code -1, and
            // the finally block still closes a half-written file.
            e.printStackTrace();
            reportProgress(filePath, 0, -1, channel);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on every path once the client has started, so teardown and onDownloadStopped
        // happen after a normal end as well.
        stopDownload();
        TutkLog.info("ThreadAvapiDownload", "run", "------------ thread exit ------------, channel = " + channel);
    }

    /**
     * Canonical paths resolve .. and links. The prefix ends in a separator so that /data/dl2/x
     * does not pass for /data/dl, and the length test rejects the folder itself.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String basePath = new File(folder + File.separator).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
    }

    /**
     * Reports use 0 in the fifth argument, where UploadThread's reports use 1.
     */
    private void reportProgress(String filePath, int progress, int errorCode, int channel) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            listener.downloadUploadOutput(camera, channel, filePath, progress, 0, errorCode);
        }
    }
}
