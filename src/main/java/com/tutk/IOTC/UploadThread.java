/*
 * Sends one or more local files to the device over an AV server channel on the camera's current
 * session, reporting progress and errors to the camera's IOTC listeners. run() starts the server
 * with avServStartEx, registering callbacks that answer password and token checks from the
 * camera's password. It then takes queued paths one at a time and sends each file in 10K chunks,
 * each chunk paired with a 76-byte header from buildFileHeader. addFilePath() may queue more files
 * while run() is working, and the queue is shared under its own lock. The last chunk of the last
 * queued file carries end flag 1, after which the thread waits for the resend buffer to drain
 * before stopUpload() stops the server and closes the channel once.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public class UploadThread extends Thread {

    private volatile boolean running = true;
    private volatile boolean stopped = false; // 防止重复stop
    private final Camera camera;
    private final int channel; // 通道
    /**
     * FIFO of paths to send; every access goes through synchronized(filePaths), because
     * addFilePath can run on other threads.
     */
    private final LinkedList filePaths = new LinkedList();
    /**
     * AV server index from avServStartEx; it is -1 until the server has started, which makes
     * stopUpload choose avServExit instead of avServStop.
     */
    private int avIndex = -1;

    /**
     * @param filePath 上传的文件
     * @param channel  通道号
     */
    public UploadThread(Camera camera, String filePath, int channel) {
        this.camera = camera;
        this.channel = channel;
        addFilePath(filePath);
    }

    /**
     * Header layout: bytes 0-63 hold the file name in the platform default charset, cut at 64
     * bytes, with shorter names zero-padded. Bytes 64-67 hold the file size and 68-71 the chunk
     * size, as little-endian ints. Byte 72 is the end flag, and 73-75 stay zero. DownloadThread
     * reads the same offsets.
     */
    private byte[] buildFileHeader(String fileName, int fileSize, int frameSize,
                                   int end) { // end =1 当前为最后一帧，end=0 非最后一帧
        byte[] header = new byte[76];
        byte[] name = fileName.getBytes();
        int nameLen = Math.min(name.length, 64);
        // write file name
        System.arraycopy(name, 0, header, 0, nameLen);
        // write size of file
        byte[] size = Packet.intToByteArray_Little(fileSize);
        System.arraycopy(size, 0, header, 64, 4);
        // write size of frame
        byte[] frmSize = Packet.intToByteArray_Little(frameSize);
        System.arraycopy(frmSize, 0, header, 68, 4);
        // write end flag
        header[72] = (byte) end;
        return header;
    }

    @Override
    public void run() {
        TutkLog.info("ThreadAvapiUpload", "run", "------------ start thread ------------, channel = " + channel);

        // Without a session no server can start, and the negative SID is reported as the error.
        if (camera.getSID() < 0) {
            TutkLog.error("ThreadAvapiUpload", "run", "------------ thread exit ------------, by sid < 0, channel = " + channel);
            reportProgress("", 0, camera.getSID(), channel);
            return;
        }

        St_AVServStartInConfig startInConfig = new St_AVServStartInConfig();
        St_AVServStartOutConfig startOutConfig = new St_AVServStartOutConfig();
        startInConfig.iotc_session_id = camera.getSID();
        startInConfig.iotc_channel_id = channel;
        startInConfig.timeout_sec = 30;
        startInConfig.server_type = 0;
        startInConfig.resend = 1;
        startInConfig.security_mode = 0;
        // Password and token checks are answered from the camera's password; the remaining
        // callbacks give fixed responses.
        startInConfig.password_auth = new PasswordAuthCallback();
        startInConfig.token_auth = new TokenAuthCallback();
        startInConfig.token_request = new TokenRequestCallback();
        startInConfig.token_delete = new TokenDeleteCallback();
        startInConfig.identity_array_request = new IdentityArrayRequestCallback();
        startInConfig.ability_request = new AbilityRequestCallback();
        startInConfig.change_password_request = new ChangePasswordRequestCallback();
        startInConfig.json_request = new JsonRequestCallback();
        startInConfig.dtls_cipher_suites = "";
        avIndex = AVAPIs.avServStartEx(startInConfig, startOutConfig);
        // On a negative index, teardown runs first and the index is then reported as the error.
        if (avIndex < 0) {
            TutkLog.error("ThreadAvapiUpload", "run", "------------ thread exit ------------, by [AVAPIs.avServStartEx] = " + avIndex
                    + ", channel = " + channel);
            stopUpload();
            reportProgress("", 0, avIndex, channel);
            return;
        }

        String filePath;
        fileLoop:
        while (running && (filePath = pollFilePath()) != null) {
            TutkLog.info("ThreadAvapiUpload", "run", "start upload filePath = " + filePath + " channel = " + channel);
            FileInputStream inputStream = null;
            try {

                int readLen = 0;
                byte[] frameData = new byte[1024 * 10]; // 10K
                File file = new File(filePath);
                String fileName = file.getName();
                // The size is read once, before sending starts, and cast to int.
                int fileSize = (int) file.length();
                inputStream = new FileInputStream(file);
                byte[] header;
                int sendLen = -1;
                int uploadLen = 0;
                boolean emptySent = false;
                // Each pass reads up to 10240 bytes; the second condition lets an empty file,
                // whose first read returns -1, run exactly one pass with readLen 0.
                while (running && ((readLen = inputStream.read(frameData)) != -1 || (fileSize == 0 && !emptySent))) {
                    if (readLen == -1) {
                        // An empty file still sends one chunk, so its header and end flag go out.
                        readLen = 0;
                        emptySent = true;
                    }
                    uploadLen += readLen;
                    // 调用avSendFrameData上传数据
                    int progress = (int) (uploadLen / (double) (fileSize) * 100);

                    int end = 0;
                    // Only a file's final chunk can carry end 1, and only if no other path is
                    // queued at that moment; a file queued later keeps the transfer going.
                    if (uploadLen == fileSize) {
                        synchronized (filePaths) {
                            end = filePaths.isEmpty() ? 1 : 0; // 多文件上传时，只有最后一个文件的最后一帧 end=1
                        }
                    }
                    header = buildFileHeader(fileName, fileSize, readLen, end);
                    // A result of -20006 is retried every 10 ms until another result arrives or
                    // the thread is stopped; any other negative result abandons all remaining
                    // files.
                    while (running) {
                        sendLen = AVAPIs.avSendFrameData(avIndex, frameData, readLen, header, header.length);
                        if (sendLen != -20006) {
                            break;
                        }
                        SystemClock.sleep(10); // 稍后重试
                    }
                    if (sendLen < 0) {
                        TutkLog.error("ThreadAvapiUpload", "run", "[AVAPIs.avSendFrameData] = " + sendLen + " channel = " + channel);
                        reportProgress(filePath, 0, sendLen, channel);
                        break fileLoop;
                    }

                    // After the final chunk, polling every 20 ms until the rate reads 0 keeps
                    // stopUpload from tearing the server down while data is still queued for
                    // resend.
                    if (running && end == 1) {
                        // 保证数据在对端服务器已经收完
                        SystemClock.sleep(100);
                        while (running) {
                            int usageRate = (int) AVAPIs.avResendBufUsageRate(avIndex);
                            if (usageRate == 0) {
                                break;
                            }
                            TutkLog.error("ThreadAvapiUpload", "run", "[AVAPIs.avResendBufUsageRate] = " + usageRate);
                            SystemClock.sleep(20);
                        }
                    }

                    TutkLog.verbose("ThreadAvapiUpload", "run", "fileUploadSize = " + uploadLen + " fileSize = " + fileSize + " progress = " + progress + " channel = " + channel);
                    reportProgress(filePath, progress, 0, channel);
                }
            } catch (Exception e) {
                // Any exception, such as a missing file, is reported as error -1 and ends the
                // whole queue, not just this file.
                e.printStackTrace();
                reportProgress(filePath, 0, -1, channel);
                break;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached on every path once the server has started, so teardown and onUploadStopped
        // follow a normal end too.
        stopUpload();
        TutkLog.info("ThreadAvapiUpload", "run", "------------ thread exit ------------, channel = " + channel);
    }

    /**
     * 添加上传文件,支持多文件上传
     */
    public void addFilePath(String filePath) {
        // Holding the queue lock makes the new path visible both to pollFilePath and to the
        // isEmpty check that sets the end flag.
        synchronized (filePaths) {
            filePaths.add(filePath);
            TutkLog.info("ThreadAvapiUpload", "addFilePath", "filePath = " + filePaths.size());
        }
    }

    private String pollFilePath() {
        synchronized (filePaths) {
            return (String) filePaths.pollFirst();
        }
    }

    /**
     * Guarded the same way as DownloadThread.stopDownload, so teardown and onUploadStopped run at
     * most once.
     */
    public void stopUpload() {
        TutkLog.info("ThreadAvapiUpload", "stopThread", "channel = " + channel);
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        running = false;
        // A started server is stopped; before one exists, avServExit is called on the session and
        // channel. In both cases the IOTC channel is switched off afterwards.
        if (avIndex >= 0) {
            AVAPIs.avServStop(avIndex);
            TutkLog.warning("ThreadAvapiUpload", "stopThread", "[AVAPIs.avServStop] " + avIndex);
        } else if (channel >= 0) {
            AVAPIs.avServExit(camera.getSID(), channel);
            TutkLog.warning("ThreadAvapiUpload", "stopThread", "[AVAPIs.avServExit]  sid = " + camera.getSID() + " mAVChannel = " + channel);
        }

        if (channel >= 0) {
            IOTCAPIs.IOTC_Session_Channel_OFF(camera.getSID(), channel);
            TutkLog.warning("ThreadAvapiUpload", "stopThread", "[IOTCAPIs.IOTC_Session_Channel_OFF] sid = " + camera.getSID() + " mAVChannel = " + channel);
        }
        camera.onUploadStopped(channel);
    }

    /**
     * Reports use 1 in the fifth argument, where DownloadThread's reports use 0.
     */
    private void reportProgress(String filePath, int progress, int errorCode, int channel) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            listener.downloadUploadOutput(camera, channel, filePath, progress, 1, errorCode);
        }
    }

    /**
     * Fills the single-element array with the camera's password when an array is given, and
     * returns 0.
     */
    public class PasswordAuthCallback implements AVAPIs.avPasswordAuthFn {

        @Override
        public int password_auth(String account, String[] password) {
            if (password != null) {
                password[0] = camera.getPassword();
            }
            return 0;
        }
    }

    /**
     * Writes the camera's password into the token slot and returns 0.
     */
    public class TokenAuthCallback implements AVAPIs.avTokenAuthFn {

        @Override
        public int token_auth(String account, String[] token) {
            token[0] = camera.getPassword();
            return 0;
        }
    }

    /**
     * Returns 1 without filling ack_msg.
     */
    public static class TokenRequestCallback implements AVAPIs.avTokenRequestFn {

        @Override
        public int token_request(int av_index, String id_string, String token_req, String[] ack_msg) {
            return 1;
        }
    }

    public static class TokenDeleteCallback implements AVAPIs.avTokenDeleteFn {

        @Override
        public int token_delete(int av_index, String ack_msg) {
            return 1;
        }
    }

    /**
     * Leaves identities and size untouched.
     */
    public static class IdentityArrayRequestCallback implements AVAPIs.avIdentityArrayRequestFn {

        @Override
        public void identity_array_request(int av_index, ArrayList identities, int[] size) {

        }
    }

    public static class AbilityRequestCallback implements AVAPIs.avAbilityRequestFn {

        @Override
        public void ability_request(int av_index, String[] ack_msg) {

        }
    }

    /**
     * Returns 1 and changes no password.
     */
    public static class ChangePasswordRequestCallback implements AVAPIs.avChangePasswordRequestFn {

        @Override
        public int change_password_request(int av_index, String account, String old_password, String new_password, String main_account) {
            return 1;
        }
    }

    /**
     * Returns 0 and leaves json_response unfilled.
     */
    public static class JsonRequestCallback implements AVAPIs.avJsonCtrlRequestFn {

        @Override
        public int json_request(int av_index, String method, String params, String[] json_response) {
            return 0;
        }
    }
}
