package com.bririrex.app.sdk.bz.push2.service;

import android.content.Context;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.push2.db.UserMsgDao;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds unread counts and routes each arriving push message to a notification by type; messages
 * that arrive before init are parked in a static list.
 */
public class UserMsgService extends AbsService {
    private static final String TAG = "UserMsgService";
    public UserMsgDao userMsgDao;

    private AccountService accountService;
    private User cUser;
    public int newMsgNum = 0;
    public int chatNum = 0;
    private static List<UserMsg> offlineMsgList = new ArrayList<UserMsg>();

    private static List<UserMsg> camAlarmMsgList = new ArrayList<UserMsg>();
    
    private static volatile UserMsgService instance;

    public UserMsgService(Context context) {
        super(context);
        // The singleton is whichever instance was constructed last; getInstance returns null until
        // one exists.
        instance = this;
    }
    
    public static UserMsgService getInstance(){
        return instance;
    }

    /**
     * 处理缓存的摄像头离线报警
     */
    private void handOfflineCamAlarmMsg() {
        VLog.d(TAG, "handOfflineCamAlarmMsg():offlineMsgList:" + offlineMsgList.toString());
        // Only type 10101 is copied here, and the list is not cleared, so calling init twice adds
        // the same alarms again.
        for (UserMsg msg : offlineMsgList) {
            // Must run before handOfflineMsg, which clears offlineMsgList.
            if (msg.getType() == 10101){
                camAlarmMsgList.add(msg);
            }
        }
    }

    private void handOfflineMsg() {
        for (UserMsg msg : offlineMsgList) {
            // Replayed with isAlarm false, so the alarm-type branch never notifies for these
            // messages.
            onPushMsgArrive(msg, false);
        }
        offlineMsgList.clear();
    }

    public static void saveOfflineMsg(UserMsg msg) {
        if(msg == null){
            return;
        }
        VLog.v(TAG, "saveOfflineMsg");
        // Inserts at the front, so the newest message is replayed first.
        offlineMsgList.add(0, msg);
    }

    public void clearChatUnreadMsg() {
        chatNum = 0;
    }

    public int getChatNum() {
        return chatNum;
    }

    public int getNewMsgNum() {
        // Returns the cached push count from the last getNewPushMsgNum call plus the chat count;
        // it does not query the database.
        return newMsgNum + chatNum;
    }

    public int getNewPushMsgNum() {
        User cUser = AppLib.getInstance().userMgr.getUser();
        // With no logged-in user, unread messages are counted under an empty user id.
        String userId = "";
        if(cUser != null && cUser.isLogon){
            userId = cUser.loginName;
        }
        newMsgNum = userMsgDao.queryCountUnreadMsg(userId);
        return newMsgNum + chatNum;
    }

    public List<UserMsg> getOfflineCamAlarmMsg() {
        return camAlarmMsgList;
    }

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        handOfflineCamAlarmMsg();
        handOfflineMsg();
    }

    public void onPushMsgArrive(UserMsg msg, boolean isAlarm) {
        if (msg == null){
            return;
        }
        VLog.v(TAG, "onPushMsgArrive: " + msg);
        if (TextUtils.isEmpty(msg.getUsername())) {
            msg.setUsername(UserMsgConstant.MAG_DEFAULT_NAME);
        }
        // query by message id
        if (userMsgDao.queryUserMsg(msg.getMsgId(), 2) == null || msg.getType() == 100000) {
            VLog.i(TAG, "onPushMsgArrive insert: " + msg);
            userMsgDao.insert(msg);
        }
        // Refreshed on every message, so the alarm branch follows the user logged in right now.
        cUser = accountService.getUser();
        VLog.v(TAG, "onPushMsgArrive: cUser " + cUser);
        // Type 10402 is also handed to the video service before the notification is sent.
        if (msg.getType() == 10402) {// 车机工作状态变化
          AppLib.getInstance().vodService.handleDevWorkingStatusChange(msg);
          notifyMessage(917507, msg);
        }
        else if (msg.getType() == 10401) {
            String version = msg.getName();
            // A 10401 message without a name sends no notification.
            if(version != null){
                notifyMessage(917509,version);
            }
        }
        else if (msg.getType() == 20102) {
            notifyMessage(17825815, msg);
        } else if (cUser != null && isAlarm && (msg.getType() == 10101
                || msg.getType() == 10102
                || msg.getType() == 10103
                || msg.getType() == 10104
                || msg.getType() == 10001
                || msg.getType() == 10002
                || msg.getType() == 10201
                || msg.getType() == 10202
                || msg.getType() == 90001)) {
            notifyMessage(917507, msg);
        } else if (msg.getType() == 40101) {
            notifyMessage(17825825, msg);
        } else if (msg.getType() == 10502) {
            notifyMessage(17825826, msg);
        } else if (msg.getType() == 20002) {
            notifyMessage(17825828, msg);
        } else if (msg.getType() == 20103) {
            notifyMessage(17825827, msg);
        }
    }

    @Override
    public void preInit() {
        // Runs before init, so userMsgDao and accountService are set before any offline messages
        // are replayed.
        accountService = AppLib.getInstance().userMgr;
        userMsgDao = new UserMsgDao(mContext);
    }

}
