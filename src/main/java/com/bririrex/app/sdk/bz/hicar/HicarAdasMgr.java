/*
 * Receives adas messages from the quick channel and plays adas voice prompts. handleData decodes
 * each buffer as UTF-8 and splits it on MSG_SPLIT into separate JSON objects. Every object whose
 * msgid matches VYMailMsg.MSG_AdasState goes to a HicarMsgHandler, which writes adasCameraStatus
 * back into this singleton. The other public state fields are filled by other classes and shared
 * through getInstance, and the constructor resolves the five audio paths once.
 */
package com.bririrex.app.sdk.bz.hicar;

import android.os.Environment;

import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AudioPlayer;
import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * hicar adas模型数据处理
 */
public class HicarAdasMgr implements IDataHandler {
    private static final String TAG = HicarAdasMgr.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HicarAdasMgr instance;
    private static final String MSG_SPLIT = new String(new byte[] { 0 });
    /**
     * Scratch list that is cleared at the start of each handleData call, so it only ever holds the
     * messages of the current buffer.
     */
    private LinkedList<JSONObject> msgList = new LinkedList<>();
    private String audioFiles[] = new String[5];

    public int adasFunction = 0;// 设备是否支持adas功能，1:支持
    public int adasSwitch = 0;// 用户打开关闭adas功能，1:打开
    public int adasConnectStatus;// adas连接状态
    public int adasCameraStatus = -1;// 设备上报的adas状态
    private HicarMsgHandler rstHandler = new HicarMsgHandler();

    public static HicarAdasMgr getInstance() {
        if (instance == null) {
            synchronized (HicarAdasMgr.class) {
                if (instance == null) {
                    instance = new HicarAdasMgr();
                }
            }
        }
        return instance;
    }

    private HicarAdasMgr() {
        initAudiofile();
    }

    private void initAudiofile() {
        // When the music cache path starts with /data, its first "/data" is replaced by the
        // external storage root. For example, "/data/app/music/" with root "/sdcard" becomes
        // "/sdcard/app/music/". This rewrites the shared StorageMgr field, so every later reader
        // sees the new path.
        if (StorageMgr.CACHE_PATH_MUSIC.startsWith("/data")) {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StorageMgr.CACHE_PATH_MUSIC = StorageMgr.CACHE_PATH_MUSIC.replaceFirst("/data", sdPath);
        }
        audioFiles[0] = StorageMgr.CACHE_PATH_MUSIC + "aud_greenlighton.m4a";
        audioFiles[1] = StorageMgr.CACHE_PATH_MUSIC + "hicar_car_status_str_pepole_near.m4a";
        audioFiles[2] = StorageMgr.CACHE_PATH_MUSIC + "hicar_car_status_str_car_near.m4a";
        audioFiles[3] = StorageMgr.CACHE_PATH_MUSIC + "hicar_car_status_str_line_ball.m4a";
        audioFiles[4] = StorageMgr.CACHE_PATH_MUSIC + "aud_frontcarforward.m4a";
    }

    public void playAdasAudio(int index) {
        // Negative indexes are ignored; indexes 0 to 4 pick the paths set in initAudiofile.
        if (index < 0)
            return;
        AudioPlayer.getInstance().play(audioFiles[index], false);
    }


    @Override
    public void handleData(AsynRspMsg rspMsg) {
    }

    @Override
    public synchronized void handleData(byte[] data, int size) {
        String[] msgArray;
        try {
            String json = new String(data, 0, size, "UTF-8");
            // A decoding failure drops the whole buffer, not just one message.
            msgArray = json.split(MSG_SPLIT);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return;// 停止处理buff里的数据
        }

        JSONObject msgData = null;
        msgList.clear();
        for (String msg : msgArray) {
            // 解析出正确的消息项
            try {
                // A chunk that is not valid JSON is logged and skipped, and the remaining chunks
                // are still parsed.
                msgData = new JSONObject(msg);
                msgList.add(msgData);
            } catch (Exception e) {
                VLog.e(TAG, "buff less than msgData!!!!!  " + msg, e);
            }
        }
        // 只处理正确的消息项
        for (JSONObject msg : msgList) {
            try {
                String msgId = msg.getString("msgid");
                // Only MSG_AdasState is acted on. Its "data" field holds a JSON string that is
                // parsed a second time before dispatch, and an error in one message does not stop
                // the others.
                if (msgId.equals(VYMailMsg.MSG_AdasState.msgId)) {
                    String json = msg.toString();
                    VLog.v(TAG, "handleData ADAS:" + json);
                    String data1 = msg.getString("data");
                    JSONObject json1 = new JSONObject(data1);
                    rstHandler.handleMailMsg(null, VYMailMsg.MSG_AdasState, json1);
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }

    }

    @Override
    public void handleDataException(int errorCode) {
    }
}
