/*
 * Sends a queue of files to the device over an RDT channel on the camera session. The constructor
 * and addFilePath add paths under a lock on filePaths, and run takes them one at a time. Each file
 * is read in 100 KB pieces, and buildPacket wraps every piece in a packet. After each write, run
 * reports progress and checks the channel status; any write, status or file error aborts the whole
 * queue. The last piece of the last queued file carries end flag 1, and when the loop ends
 * stopUpload destroys the handle once and tells the camera.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public class RdtUploadThread extends Thread {

	private final Camera camera;

	/**
	 * Locked on itself because addFilePath may run on other threads while run polls the queue and
	 * buildPacket tests it for emptiness.
	 */
	private final LinkedList<String> filePaths = new LinkedList<>();
	private volatile boolean running = true;
	private int rdtHandle = -1;
	/**
	 * Makes stopUpload's teardown and camera callback happen only once, whether run or an outside
	 * caller stops first.
	 */
	private volatile boolean stopped = false;

	private final int channel;

	public RdtUploadThread(Camera camera, String filePath, int channel) {
		this.camera = camera;
		this.channel = channel;
		addFilePath(filePath);
	}

	public void addFilePath(String filePath) {
		synchronized (filePaths) {
			filePaths.add(filePath);
			TutkLog.info("ThreadRdtUpload", "addFilePath", "filePath = " + filePaths.size());
		}
	}

	@Override
	public void run() {
		TutkLog.info("ThreadRdtUpload", "run", "------------ start thread ------------, channel = " + channel);
		if (camera.getSID() < 0) {
			TutkLog.error("ThreadRdtUpload", "run", "------------ thread exit ------------, by sid < 0, channel = " + channel);
			notifyProgress("", 0, camera.getSID(), channel);
			return;
		}
		rdtHandle = RDTAPIs.RDT_Create(camera.getSID(), 20_000, channel);
		if (rdtHandle < 0) {
			TutkLog.error("ThreadRdtUpload", "run", "------------ thread exit ------------, by [RDTAPIs.RDT_Client_Create] = " + rdtHandle + ", channel = " + channel);
			// On a failed create, stopUpload runs before the listeners are told, so its
			// RDT_Create_Exit call and camera callback come first.
			stopUpload();
			notifyProgress("", 0, rdtHandle, channel);
			return;
		}

		byte[] iotc = "IOTC".getBytes(StandardCharsets.UTF_8);
		byte[] gc = "GC".getBytes(StandardCharsets.UTF_8);

		fileLoop:
		while (running) {
			String filePath;
			synchronized (filePaths) {
				filePath = filePaths.pollFirst();
			}
			// An empty queue ends the thread.
			if (filePath == null) {
				break;
			}

			TutkLog.info("ThreadRdtUpload", "run", "start upload filePath = " + filePath + " rdtChannel = " + rdtHandle + " channel = " + channel);
			FileInputStream fileSend = null;
			try {
				File file = new File(filePath);
				// File.length returns 0 for a missing file; the FileInputStream constructor then
				// throws, and the catch reports -1.
				int fileSize = (int) file.length();
				byte[] iFileNames = file.getName().getBytes(StandardCharsets.UTF_8);
				byte[] fileSizeBytes = Packet.intToByteArray_Little(fileSize);
				St_RDT_Status rdtstu = new St_RDT_Status();
				byte[] tempbuf = new byte[1024 * 100];
				fileSend = new FileInputStream(file);
				int fileUploadSize = 0;
				// Makes a zero-length file produce exactly one packet with an empty chunk.
				boolean emptySent = false;

				while (running) {
					int readSize = fileSend.read(tempbuf);
					if (readSize != -1) {
						fileUploadSize += readSize;

					} else if (fileSize == 0 && !emptySent) {
						readSize = 0;
						emptySent = true;
					} else {
						break;
					}
					byte[] buffer = buildPacket(iotc, gc, fileSize, fileSizeBytes, iFileNames, fileUploadSize, readSize, tempbuf);

					int writeSize = RDTAPIs.RDT_Write(rdtHandle, buffer, buffer.length);
					if (writeSize < 0) {
						TutkLog.error("ThreadRdtUpload", "run", "[RDTAPIs.RDT_Write] = " + writeSize + " channel = " + channel);
						notifyProgress(filePath, 0, writeSize, channel);
						break fileLoop;
					}

					// e.g. 204 800 of 512 000 bytes gives 40; for an empty file 0 / 0.0 is NaN,
					// which the int cast turns into 0.
					int progress = (int) ((fileUploadSize / (double) fileSize) * 100);
					TutkLog.verbose("ThreadRdtUpload", "run",
							"fileUploadSize = " + fileUploadSize
									+ " fileSize = " + fileSize
									+ " progress = " + progress
									+ " channel = " + channel);
					notifyProgress(filePath, progress, 0, channel);

					// Checked after every packet; a negative result or a TimeoutThreshold of 0
					// stops the whole queue, not just this file.
					int checkResult = RDTAPIs.RDT_Status_Check(rdtHandle, rdtstu);
					if (checkResult < 0) {
						TutkLog.error("ThreadRdtUpload", "run", "[RDTAPIs.RDT_Status_Check] = " + checkResult + " channel = " + channel);
						notifyProgress(filePath, 0, checkResult, channel);
						break fileLoop;
					}
					if (rdtstu.TimeoutThreshold == 0) {
						TutkLog.error("ThreadRdtUpload", "run",
								"[RDTAPIs.RDT_Status_Check] TimeoutThreshold = " + (int) rdtstu.TimeoutThreshold + " channel = " + channel);
						notifyProgress(filePath, 0, -1, channel);
						break fileLoop;
					}
				}
			} catch (Exception e) {
				// Any exception, including a missing file, stops the queue and reports error -1
				// for that path.
				e.printStackTrace();
				notifyProgress(filePath, 0, -1, channel);
				break;
			} finally {
				if (fileSend != null) {
					try {
						fileSend.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		stopUpload();
		TutkLog.info("ThreadRdtUpload", "run", "------------ thread exit ------------, channel = " + channel);
	}

	/**
	 * Can be called from run, after a failed create, or from outside. Clearing running makes run's
	 * loops exit after the current packet.
	 */
	public void stopUpload() {
		TutkLog.info("ThreadRdtUpload", "stopThread", "channel = " + channel);
		synchronized (this) {
			if (stopped) {
				return;
			}
			stopped = true;
		}
		running = false;
		if (rdtHandle >= 0) {
			TutkLog.warning("ThreadRdtUpload", "stopThread",
					"[RDTAPIs.RDT_Destroy] = " + RDTAPIs.RDT_Destroy(rdtHandle) + " channel = " + channel);
		} else {
			TutkLog.warning("ThreadRdtUpload", "stopThread",
					"[RDTAPIs.RDT_Create_Exit] = " + RDTAPIs.RDT_Create_Exit(camera.getSID(), channel) + " channel = " + channel);
		}
		camera.onRdtUploadStopped(channel);
	}

	// Packet: "IOTC"(4), file name(64), file size(4), chunk size(4), end flag(1), chunk data, "GC"(2)
	private byte[] buildPacket(byte[] iotc, byte[] gc, int fileSize, byte[] iFileSize,
							   byte[] iFileNames, int fileUploadSize, int readSize, byte[] tempbuf) {
		// The chunk plus 79 header and trailer bytes, e.g. a full 102 400-byte read gives 102 479;
		// the new array starts zeroed, so a short name is padded with zeros to 64 bytes.
		byte[] buffer = new byte[readSize + 4 + 64 + 4 + 4 + 1 + 2];
		int index = 0;
		System.arraycopy(iotc, 0, buffer, index, iotc.length);
		index += iotc.length;

		// Names longer than 64 UTF-8 bytes are cut at 64.
		System.arraycopy(iFileNames, 0, buffer, index, Math.min(64, iFileNames.length));
		index += 64;

		System.arraycopy(iFileSize, 0, buffer, index, iFileSize.length);
		index += 4;

		// The chunk length, which the receiver uses to size the data that follows.
		byte[] subfileNameSize = Packet.intToByteArray_Little(readSize);
		System.arraycopy(subfileNameSize, 0, buffer, index, subfileNameSize.length);
		index += 4;

		boolean queueEmpty;
		synchronized (filePaths) {
			queueEmpty = filePaths.isEmpty();
		}
		// The end flag is 1 only when this file is fully read and no other path is queued; a path
		// added before this check keeps it at 0, so the receiver waits for that file.
		byte endFlag = (byte) ((fileUploadSize == fileSize && queueEmpty) ? 1 : 0);
		if (endFlag == 1) {
			TutkLog.info("ThreadRdtUpload", "getFileInfo", "fileUpload endFlag = " + endFlag);
		}
		buffer[index] = endFlag;
		index += 1;

		System.arraycopy(tempbuf, 0, buffer, index, readSize);
		index += readSize;

		System.arraycopy(gc, 0, buffer, index, gc.length);

		return buffer;
	}

	/**
	 * Reports with the fifth argument 1, where RdtDownloadThread passes 0.
	 */
	private void notifyProgress(String filePath, int progress, int error, int channel) {
		for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
			listener.downloadUploadOutput(camera, channel, filePath, progress, 1, error);
		}
	}
}
