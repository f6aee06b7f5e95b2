/*
 * Opens a multicast UDP socket on the configured port, joins the shared multicast group and hands
 * the socket to a receiver thread, which owns and closes it from then on. Calls must go init, then
 * start. stop asks the thread to finish and clears both flags, so init has to run again, building
 * a fresh thread, before another start.
 */
package com.bririrex.app.sdk.utils.s3udp;

import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import java.io.File;
import java.io.IOException;
import java.net.MulticastSocket;

/**
 * UDP传输层。
 */
public class S3UdpTransport extends LongConnTransport {
	/** 日志的tag */
	private static final String TAG = "UdpTransportLayer";

	private ConnInfo connInfo;
	private S3UpdReceiverThread receiveThread;
	/**
	 * Time-to-live for multicast datagrams sent from the socket; 5 lets them cross up to five
	 * router hops.
	 */
	private int multicastTtl = 5;

	@Override
	public ConnInfo getConInfo() {
		return connInfo;
	}

	@Override
	public void init(ConnInfo connInfo) throws TransportUnInitiallizedException {
		this.connInfo = connInfo;
		MulticastSocket mainSocket = null;
		try {
			mainSocket = new MulticastSocket(this.connInfo.port);
			mainSocket.setTimeToLive(multicastTtl);
			mainSocket.joinGroup(NetworkContast.multicastAddress);
			// Set only after the receiver thread is built, so a failed init leaves the flag false.
			// 接收线程持有并负责关闭该socket
			receiveThread = new S3UpdReceiverThread("MStar Receive Thread", mainSocket);
			isInited = true;
		} catch (IOException ex) {
			isInited = false;
			// The socket exists here when setTimeToLive, joinGroup or the receiver constructor
			// (its setSoTimeout can throw SocketException, an IOException) failed; closing it
			// releases the port so a later init can bind again.
			if (mainSocket != null) {
				mainSocket.close();
			}
			throw new TransportUnInitiallizedException("Unable to open main socket."+
					ex.getLocalizedMessage(), ex);
		}
	}

	@Override
	public void start() throws TransportUnInitiallizedException {
		// 初始化后才能开启
		if(!isInited) {
			throw new TransportUnInitiallizedException("start() called before init(). " +
					"transport layer is not initialized.");
		}
		// 开启接收线程
		receiveThread.start();
		isRunning = true;
	}

	@Override
	public void stop() {
		// Only a started transport is stopped; after init alone this returns without touching the
		// thread or the flags.
		if(!isRunning) {
			return;
		}

		try {
			// done only sets a flag, so the thread ends at most one 5-second receive timeout later
			// and then closes the socket itself.
			if(receiveThread != null && receiveThread.isRunning()) {
				receiveThread.done();
			}
		}finally {
			// Both flags are cleared even if done throws, so start then fails until init runs
			// again.
			isRunning = false;
			isInited = false;
		}
	}

	@Override
	public RspMsg sendSynCmd(SendMsg sendMsg) {
		return null;
	}

	@Override
	public void upload(String url, File source, UploadProgressListener progressListener) {

	}

	@Override
	public void download(String fileId, File destination, DownloadProgressListener progressListener,boolean needThird) {

	}
}
