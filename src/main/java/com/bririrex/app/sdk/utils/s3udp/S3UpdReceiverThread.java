package com.bririrex.app.sdk.utils.s3udp;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.third.npd.module.NPDDeviceMsgHelper;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * UDP接收线程，循环监听并接收响应数据
 */
public class S3UpdReceiverThread extends Thread {

  private static final String TAG = "S3UpdReceiverThread";
  protected volatile boolean stopRequested = false;
  protected volatile boolean running = false;
  protected DatagramSocket socket = null;

  private final NPDDeviceMsgHelper npdDeviceMsgHelper;

  /**
   * Constructor.
   * @param name   Name of the Network Receive Thread as a string.
   * @param socket Socket to receive from; closed when the thread ends.
   * @throws SocketException A Socket Exception is thrown when a Socket Error.
   */
  public S3UpdReceiverThread(final String name, DatagramSocket socket)
          throws SocketException {
    super(name);
    this.socket = socket;
    // The 5-second receive timeout lets the loop recheck stopRequested, so done() takes effect
    // within about five seconds even with no traffic.
    this.socket.setSoTimeout(5000);
    npdDeviceMsgHelper = new NPDDeviceMsgHelper();
    // Daemon so a blocked receive never keeps the process alive.
    setDaemon(true);
  }

  /** Stop this network receiver thread. */
  public void done() {
    stopRequested = true;
  }

  public boolean isRunning() {
    return running;
  }

  /**
   * A 'while' loop that receives all packets that come to the main socket.
   */
  @Override
  public void run() {
    // Reset on entry so a done() issued before the thread began running is discarded.
    stopRequested = false;
    running = true;
    try {
      VLog.v(TAG, "socket is start to receive...");
      // Each packet gets a fresh 1024-byte buffer; longer datagrams are truncated to 1024 bytes.
      while (!stopRequested && !socket.isClosed()) {
        //缓冲区
        byte[] data = new byte[1024];
        // receive method is a blocking call
        DatagramPacket packet = new DatagramPacket(data, data.length);
        try {
          socket.receive(packet);
          // Decoded with the platform default charset, using only the received length.
          String info = new String(packet.getData(), 0, packet.getLength());
          VLog.v(TAG, "[receive data]:" + info);
          RspMsg rspMsg = new RspMsg();
          rspMsg.dataStr = info;
          rspMsg.device = AppLib.getInstance().phoneMgr.curConnectDev;
          // Routing depends on substrings: "Photo" is checked before "Normal", and anything else
          // goes to the third parser. The flag passed is true unless the text contains "/F/".
          if (info.contains("Photo")) {
            npdDeviceMsgHelper.parsePhotoAndDownload(rspMsg, !info.contains("/F/"), null, null, true);
          } else if(info.contains("Normal")) {
            npdDeviceMsgHelper.parseUDPPlayBackAddAndDelete(rspMsg, !info.contains("/F/"));
          }
          else {
            npdDeviceMsgHelper.parseGesonerAndDownload(rspMsg, !info.contains("/F/"),  null, null);
          }
          synchronized (this) {
            // Wakes any thread waiting on this receiver after each handled packet.
            notifyAll();
          }
        } catch (Exception e) {
          // A timeout or parse error is logged and the loop continues; only stopRequested or a
          // closed socket ends it.
          VLog.w(TAG, e);
        }
      }
      VLog.v(TAG, "socket is stop or closed.");
    } finally {
      running = false;
      // The thread owns the socket and closes it however the loop ends.
      if (socket != null) {
        socket.close();
      }
    }
  }
}
