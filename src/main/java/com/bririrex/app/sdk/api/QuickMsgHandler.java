/*
 * Decodes a received byte buffer as UTF-8, splits it into JSON messages at each zero character,
 * and hands every message to a MailMsgHandler with the device given at construction. Event and
 * g-sensor messages are moved ahead of all others before any message is dispatched.
 * handleData(byte[], int) is synchronized because msgList is an instance field that is cleared and
 * refilled on every call. The other two callbacks do nothing.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.api.mail.MailMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * @ClassName QuickMsgHandler
 * @Description 消息快速处理类.
 */
public class QuickMsgHandler implements IDataHandler {

  private static final String TAG = "QuickMsgHandler";
  private Device device;
  private MailMsgHandler msgHandler;
  //接收消息缓存消息体的分隔符
  private static final String MSG_SPLIT = new String(new byte[] { 0 });
  //保存消息的链表
  private LinkedList<JSONObject> msgList = new LinkedList<JSONObject>();

  public QuickMsgHandler(Device dev) {
    device = dev;
    msgHandler = new MailMsgHandler();
  }

  @Override
  public void handleData(AsynRspMsg msg) {}

  @Override
  public synchronized void handleData(byte[] buff, int len) {
    String[] strings;
    try {
      // MSG_SPLIT is a single zero character. split drops trailing empty pieces, but an empty
      // piece between two separators still reaches the JSON parse below.
      strings = new String(buff, 0, len, "UTF-8").split(MSG_SPLIT);
    }
    catch (Exception e) {
      VLog.e(TAG, e);
      return;
    }

    //将所有消息按分隔符分开
    msgList.clear();
    for (String str : strings) {
      try {
        JSONObject jsonMsg = new JSONObject(str);
        String id = jsonMsg.getString("msgid");
        //先将事件消息放到链表最前面
        if (id.equals(VYMailMsg.MSG_EventOccured.msgId)) {
          VLog.v(TAG, jsonMsg.toString());
          // Inserting at index 0 reverses the order of the moved messages: a batch of E1, G1, X,
          // where E1 is an event and G1 is a g-sensor message, is handled as G1, E1, X.
          msgList.add(0, jsonMsg);
        }
        //将g-sensor消息放到链表最前面
        else if (id.equals(VYMailMsg.MSG_GsensorData.msgId)) {
          msgList.add(0, jsonMsg);
        }
        else {
          msgList.add(jsonMsg);
        }
      }
      catch (Exception e) {
        // A piece that is not valid JSON or has no "msgid" is logged and left out. The rest of the
        // batch still goes on.
        VLog.e(TAG, "buff less than msgData!!!!!  " + str, e);
      }
    }

    //处理所有消息
    for (JSONObject json : msgList) {
      try {
        // A failing message is logged and skipped so that the rest of the batch is still handled.
        msgHandler.handleMsgOut(json, device);
      }
      catch (Exception e) {
        VLog.e(TAG, "handle msg failed: " + json, e);
      }
    }
  }

  @Override
  public void handleDataException(int faultNo) {}
}
