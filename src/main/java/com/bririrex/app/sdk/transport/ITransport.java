package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import java.io.File;

/**
 * A transport layer to a device: command replies, uploads and downloads.
 */
public interface ITransport {

    void init(ConnInfo connInfo) throws TransportUnInitiallizedException;

    ConnInfo getConInfo();

    RspMsg sendSynCmd(SendMsg sendMsg);

    void upload(String url, File source, UploadProgressListener progressListener);

    void download(String fileId, File destination, DownloadProgressListener progressListener, boolean needThird);
}
