/*
 * Receives files from the device over an RDT channel on the camera session and writes them under
 * savePath. run creates the RDT handle and reads into a 100 KB buffer. The bytes go through a
 * stage machine that fills a temp array sized to each packet field in turn, so a field may span
 * reads. The first packet of each file opens the output file after checking that its path stays
 * inside savePath. Chunks are appended, with progress reported, until the declared size is
 * reached, and an end flag of 1 finishes the transfer; after the read loop, stopDownload tears
 * down the handle once.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RdtDownloadThread extends Thread {

	private final Camera camera;
	private final String savePath;
	private final int channel;
	private volatile boolean running = true;
	/**
	 * Makes stopDownload run its teardown and camera.onRdtDownloadStopped only once, even when
	 * both run and an outside caller stop it.
	 */
	private volatile boolean stopped = false;

	/**
	 * -1 until RDT_Create succeeds; stopDownload uses its sign to choose between RDT_Destroy and
	 * RDT_Create_Exit.
	 */
	private int rdtHandle = -1;

	public RdtDownloadThread(Camera camera, String savePath, int channel) {
		this.camera = camera;
		this.savePath = savePath;
		this.channel = channel;
	}

	public void stopDownload() {
		TutkLog.info("ThreadRdtDownload", "stopThread", "channel = " + channel);
		synchronized (this) {
			if (stopped) {
				return;
			}
			stopped = true;
		}
		running = false;
		if (rdtHandle >= 0) {
			TutkLog.warning("ThreadRdtDownload", "stopThread",
					"[RDTAPIs.RDT_Destroy] = " + RDTAPIs.RDT_Destroy(rdtHandle) + " channel = " + channel);
		} else {
			TutkLog.warning("ThreadRdtDownload", "stopThread",
					"[RDTAPIs.RDT_Create_Exit] = " + RDTAPIs.RDT_Create_Exit(camera.getSID(), channel) + " channel = " + channel);
		}
		camera.onRdtDownloadStopped(channel);
	}

	@Override
	public void run() {
		TutkLog.info("ThreadRdtDownload", "run", "------------ start thread ------------, channel = " + channel);
		// A negative session id is reported to listeners as the error code itself, with an empty
		// path and 0 progress.
		if (camera.getSID() < 0) {
			TutkLog.error("ThreadRdtDownload", "run", "------------ thread exit ------------, by sid < 0, channel = " + channel);
			notifyProgress("", 0, camera.getSID(), channel);
			return;
		}
		rdtHandle = RDTAPIs.RDT_Create(camera.getSID(), 20_000, channel);
		if (rdtHandle < 0) {
			notifyProgress("", 0, rdtHandle, channel);
			TutkLog.error("ThreadRdtDownload", "run", "------------ thread exit ------------, by [RDTAPIs.RDT_Client_Create] = " + rdtHandle + ", channel = " + channel);
			return;
		}

		TutkLog.info("ThreadRdtDownload", "run", "start download rdtChannel = " + rdtHandle + " channel = " + channel);

		FileOutputStream outputStream = null;
		// receivedSize counts the bytes already in temp for the current field. fileSize and
		// totalDownloadSize span all packets of one file, and subfileNameSize is the current
		// packet's chunk length.
		int receivedSize = 0, fileSize = 0, totalDownloadSize = 0, subfileNameSize = 0;
		byte endFlag = 0;
		byte[] buf = new byte[1024 * 100];
		String filePath = null;
		byte[] temp = new byte[4];

		// Each packet: "IOTC"(4), file name(64), file size(4), chunk size(4), end flag(1), chunk data, trailer(2)
		int stage = 1;
		readLoop:
		while (running) {
			// A negative read result ends the transfer and is passed on as the error code.
			int readSize = RDTAPIs.RDT_Read(rdtHandle, buf, buf.length, 20_000);
			if (readSize < 0) {
				TutkLog.error("ThreadRdtDownload", "run", "------------ thread exit ------------, by [RDTAPIs.RDT_Read] = " + readSize + ", channel = " + channel);
				notifyProgress("", 0, readSize, channel);
				break;
			}

			int index = 0;
			while (index < readSize) {

				// Copies only what the current field still lacks, e.g. with 3 of 4 bytes held and
				// 10 unread, one byte is copied and the other 9 go to the next field.
				int copy = Math.min(readSize - index, temp.length - receivedSize);
				System.arraycopy(buf, index, temp, receivedSize, copy);
				receivedSize += copy;
				index += copy;

				// An incomplete field means this read is used up, so the next read continues
				// filling it.
				if (receivedSize != temp.length) continue;
				receivedSize = 0;

				switch (stage) {
					// The magic bytes are skipped without being checked.
					case 1:
						stage = 2;
						temp = new byte[64];
						break;
					case 2:
						// The name is taken only while no file is open, so later packets of the
						// same file reuse the open stream and their name fields are ignored.
						if (outputStream == null) {
							filePath = savePath + File.separator + Packet.byteToString(temp);
							TutkLog.info("ThreadRdtDownload", "run", " filePath = " + filePath + " channel = " + channel);
							// The canonical-path check rejects names such as ../x that resolve
							// outside savePath; the transfer is then abandoned with error -1.
							if (!isInsideFolder(new File(savePath + File.separator), new File(filePath))) {
								TutkLog.error("ThreadRdtDownload", "run", "------------ thread exit ------------, by filePath outside savePath, channel = " + channel);
								notifyProgress("", 0, -1, channel);
								break readLoop;
							}
							try {
								outputStream = new FileOutputStream(filePath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								notifyProgress("", 0, -1, channel);
								break readLoop;
							}
							totalDownloadSize = 0;
						}
						temp = new byte[4];
						stage = 3;
						break;
					case 3:
						// Read from every packet, so the value from the latest packet is the one
						// the completion check uses.
						fileSize = Packet.byteArrayToInt_Little(temp);
						temp = new byte[4];
						stage = 4;
						break;
					case 4:
						// This is the chunk's byte count; it sizes the next temp so that the whole
						// chunk arrives as one field.
						subfileNameSize = Packet.byteArrayToInt_Little(temp);
						temp = new byte[1];
						stage = 5;
						break;
					case 5:
						endFlag = temp[0];
						temp = new byte[subfileNameSize];
						stage = 6;
						break;
					case 6:
						try {
							outputStream.write(temp);
							totalDownloadSize += temp.length;
							// e.g. 51 200 of 102 400 bytes gives 50; dividing as double keeps the
							// fraction from truncating to 0 before the multiply.
							int progress = (int) ((totalDownloadSize / (double) fileSize) * 100);
							TutkLog.verbose("ThreadRdtDownload", "run",
									"fileDownloadSize = " + totalDownloadSize
											+ " fileSize = " + fileSize
											+ " progress = " + progress
											+ " channel = " + channel);
							notifyProgress(filePath, progress, 0, channel);
							// Reaching exactly the declared size closes the file, so the next
							// packet's name opens a new file.
							if (totalDownloadSize == fileSize) {
								outputStream.flush();
								outputStream.close();
								outputStream = null;
							}
						} catch (IOException e) {
							// A write failure is only logged, and parsing goes on with the
							// trailer.
							e.printStackTrace();
						}
						// The 2-byte trailer is consumed without being checked.
						temp = new byte[2];
						stage = 7;
						break;
					case 7:
						// End flag 1 stops right after this packet, even if bytes remain in the
						// buffer; otherwise the next 4 bytes start a new packet.
						if (endFlag == 1) {
							break readLoop;
						}
						temp = new byte[4];
						stage = 1;
						break;
				}
			}
		}
		// Closes a file left partly written when the loop ended before its declared size.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If a stop was already requested from outside, this returns at once.
		stopDownload();
		TutkLog.info("ThreadRdtDownload", "run", "------------ thread exit ------------, channel = " + channel);

	}

	/**
	 * Appends a separator to the folder's canonical path so that a sibling such as /d/dl2/f does
	 * not count as inside /d/dl; any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File target) {
		try {
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				folderPath = folderPath + File.separator;
			}
			return target.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The fifth argument is 0 here and 1 in RdtUploadThread, which tells the two threads' reports
	 * apart; error 0 marks a progress report.
	 */
	private void notifyProgress(String filePath, int progress, int error, int channel) {
		for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
			listener.downloadUploadOutput(camera, channel, filePath, progress, 0, error);
		}
	}
}
