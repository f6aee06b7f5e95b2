/*
 * Collects user feedback, sends it to the server and mirrors results into local tables, an
 * in-memory list of recent topics and the user message center. A log submission first zips device,
 * user and phone info files, copied app logs, a database file and camera logs from a temporary
 * cache folder on a background task. It then uploads the zip to cloud storage and, once that
 * finishes, submits the feedback record with the remote path on a pool thread. Server calls come
 * first, and local rows are written only when a call returns 0. Every member that uses the DAOs,
 * network client or recent list assumes preInit has run.
 */
package com.bririrex.app.sdk.bz.feedback.service;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackMsgDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackNao;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackTypeGroup;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FilePathUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈业务服务
 *
 */
public class FeedBackService extends AbsService {
    private static final String TAG               = "FeedBackService";
    /**
     * Server-side client; every submit or query goes through it before anything local is written.
     */
    private FeedBackNao         serverNao;
    /**
     * Local feedback table, filled by an insert or update keyed on the feedback id.
     */
    public FeedBackDao          localDao;
    /**
     * Local reply table, keyed by feedback id plus reply id.
     */
    public FeedBackMsgDao       interactDao;
    private AccountService      accountService;
    public static final String  LOG_UPLOAD_ACTION_NAME = "myfile";
    /**
     * Subfolder inside the temporary camera-log cache that receives copies of the app log files
     * before zipping.
     */
    public static final String  APP_LOG_FLODER_NAME = "android/";
    public static final String  CAMERA_FILE_NAME       = "baseCamera.txt";
    public static final String  USER_FILE_NAME         = "baseUser.txt";
    public static final String  PHONE_FILE_NAME        = "basePhone.txt";
    /**最近主题+部分回复*/
    private List<Feedback> recentlyFeedbacks;

    public FeedBackService(Context context){
        super(context);
    }

    @Override
    public void preInit(){
        serverNao = new FeedBackNao();
        localDao = new FeedBackDao(mContext);
        interactDao = new FeedBackMsgDao(mContext);
        accountService = AppLib.getInstance().userMgr;
        recentlyFeedbacks = new ArrayList<>();
    }

    @Override
    public void init(){

    }

    @Override
    public void initData(){

    }

    /**
     * Empties the recent list so the next topic added to it reloads its first page of replies from
     * the server.
     */
    public synchronized void reInitData(){
        recentlyFeedbacks.clear();
    }

    /**
     * 创建文本文件并写入数据
     */
    private void createFileAndWriteData(String fileName, String data){
        // Each info file lives in the same temporary folder that createUploadZipFile later scans
        // and zips.
        File critcalLogFile = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG, fileName);
        // FileWriter below opens in append mode, so an old file is removed first; otherwise each
        // packing run would add to the previous text.
        if(critcalLogFile.exists()){
            critcalLogFile.delete();
        }

        FileUtils.createIfNoExists(critcalLogFile.getParent());
        FileWriter fw = null;
        // Write errors are only logged, so the caller still zips whatever file, if any, was left.
        try{
            fw = new FileWriter(critcalLogFile, true);
            fw.append(data);
        }catch(Exception e){
            VLog.e(TAG, e);
        }finally{
            IoUtils.closeSilently(fw);
        }

    }

    public File createUploadZipFile(String content){
       return createUploadZipFile(content,null);
    }

    /**
     * 生成用于日志提交的压缩包
     * @param content
     * @param targetBssid
     * @return
     */
    public File createUploadZipFile(String content, String targetBssid){
        VLog.d(TAG, "createUploadZipFile: 开始打包日志，targetBssid=" + targetBssid);

        // 添加摄像机基础信息
        String cameraInfo = AppLib.getInstance().devMgr.getCamerasInfo();
        createFileAndWriteData(CAMERA_FILE_NAME, cameraInfo);

        // 添加用户信息
        StringBuilder userContent = new StringBuilder();
        // Calls toString on the current user directly, so packing needs a logged-in user.
        userContent.append(accountService.getUser().toString()).append("\n\n");
        userContent.append(" FeedBack Content：").append(content);
        createFileAndWriteData(USER_FILE_NAME, userContent.toString());

        // 添加手机信息
        String phoneInfo = AppLib.getInstance().phoneMgr.getPhoneInfo();
        createFileAndWriteData(PHONE_FILE_NAME, phoneInfo);

        List<File> filesList = new ArrayList<>();
        // 添加日志文件
        File btLogsFile = new File(StorageMgr.CACHE_PATH_LOG);
        // The app-log subfolder is deleted and rebuilt on each call, so logs copied on an earlier
        // run are not zipped again.
        File appLogFolder = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG + APP_LOG_FLODER_NAME );
        FileUtils.DeleteFolder(appLogFolder.getAbsolutePath(),null);
        appLogFolder.mkdirs();
        // The database file goes straight into the list by path and is never copied into the
        // temporary folder.
        filesList.add(new File(FilePathUtils.getIntDir() + "databases/ddp.db"));
        // listFiles returns null when the log folder is missing or unreadable, so that case just
        // skips copying.
        if(btLogsFile.listFiles() != null){
            for(File file:btLogsFile.listFiles())
                FileUtils.copyFile(file.getAbsolutePath(),StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG+APP_LOG_FLODER_NAME+file.getName());
        }
        File tempFile = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG);

        // The pattern yields a 14-digit timestamp, so the archive is named like
        // yyyyMMddHHmmss_log.zip.
        String logName = TimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss", false) + "_log.zip";
        File zipFile = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG, logName);

        List<File> deleteFiles = new ArrayList<>();

        // 依次移动并重命名摄像机日志文件
        // 如果 targetBssid != null，则仅添加匹配的摄像机日志
        if(tempFile.listFiles() != null){
            for(File sourceFile:tempFile.listFiles()){
                // Archives left by earlier runs are deleted so they are not packed into the new
                // zip; the new zip does not exist yet at this point.
                if(sourceFile.getName().endsWith(".zip")){
                    sourceFile.delete();
                    continue;
                }

                if(sourceFile.getName().endsWith(".tmp")){
                    continue;
                }

                // A non-empty name from devMgr marks a file as a camera log to be packed under
                // that name; every other file is packed under its own name.
                String logname = AppLib.getInstance().devMgr.getDevLogName(sourceFile.getName());
                if(!StringUtils.isEmpty(logname)){
                    // 检查是否要添加该摄像机日志
                    if(targetBssid != null && !sourceFile.getName().contains(targetBssid)){
                        continue;
                    }

                    File destFile = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG, logname);
                    // A renamed copy is zipped instead of the source, which stays in place; the
                    // copy is listed for removal after zipping.
                    FileUtils.copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());
                    deleteFiles.add(destFile);
                    filesList.add(destFile);
                } else{
                    filesList.add(sourceFile);
                }
            }
        }

        FileUtils.zipFiles(filesList, zipFile, "");

        // Deletion waits until the zip is written because zipFiles reads these copies.
        for(File file:deleteFiles){
            file.delete();
        }

        if(zipFile.exists()){
            VLog.d(TAG, "createUploadZipFile: 打包完成，zip=" + zipFile.getAbsolutePath()
                    + ", 大小=" + zipFile.length() + " bytes");
        } else{
            VLog.w(TAG, "createUploadZipFile: 打包失败或 zip 文件未生成");
        }

        // The File is returned even when no zip was produced, so callers get a path that may not
        // exist.
        return zipFile;
    }

    /**
     * 提交日志文件
     * @param device 关联设备
     * @param content 问题描述
     * @param mediaUrls 云端媒体列表
     * @param listener 上传回调
     */
    public void submitLogFile(@Nullable Device device,List<Integer> typeList,final String content,
                              @Nullable Long occurTime, @Nullable List<String> mediaUrls,
                              final ISvrUploadListener listener){
        // The record is filled in several stages: user and dates now, client terminal in the
        // background step, log path after upload, then device and types right before submission.
        final Feedback feedback = new Feedback();
        feedback.feedbackDes = content;
        feedback.feedbackDate = new Date();
        feedback.user = accountService.getUser();
        feedback.occurTime = occurTime;
        feedback.mediaUrls = mediaUrls;
        try {
            // onStart fires on the calling thread before any packing, and the try below only
            // covers this synchronous setup, not the task's callbacks.
            listener.onStart(null);
            //开始一个task上传
            new VTask<Object,Object>(){

                @Override
                protected Object doBackground(Object params){
                    feedback.terminalClient = accountService.getTerminalClient();
                    VLog.v("VTask", "logs upload2ALiYun onStart");
                    // Packs without a bssid filter, so all camera logs are included; doPost casts
                    // this value back to File.
                    return createUploadZipFile(content);
                }

                @Override
                protected void doPost(Object result)
                {
                    File zipFile = (File)result;
                    //上传的路径
                    String toName = TimeUtils.format(System.currentTimeMillis(), "/yyyy/MM/dd/", false)+feedback.user.getUserNameForFile()+ "/" + zipFile.getName();
                    VLog.v("VTask", "云端路径："+toName);
                    // 触发联网
                    AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);

                    new VRunnable("net_test") {
                        @Override
                        public void vrun() {
                            try {
                                // A probe connection to a public website runs on its own thread,
                                // with a 2-second join; its response code is only logged and does
                                // not gate the upload.
                                final NetworkMgr.Connection connection = new NetworkMgr.Connection( "https://www.baidu.com", 5000, 9000);
                                Thread thread = new Thread(connection);
                                thread.start();
                                thread.join(2000);
                                VLog.v("VTask", "resCode:"+connection.get());

                            } catch (Exception e) {
                                VLog.e("VTask", e.toString());
                            }
                        }
                    }.start();

                    AppLib.getInstance().cloudMgr.upload2ALiYun(zipFile, toName, new ISvrUploadListener() {

                        @Override
                        public void onUploadSize(Object query){

                        }

                        @Override public void onStart(Object query){ }

                        @Override
                        public void onUpError(Object query, Exception e){
                            VLog.v("VTask", "logs upload2ALiYun onUpError");
                            listener.onUpError(query, e);
                            AppLib.getInstance().cloudMgr.initALiYunMgr();
                        }

                        @Override public void onFinish(Object query){
                            // 回调上传结果
                            if(query instanceof UploadInfo){
                                UploadInfo info = (UploadInfo) query;
                                feedback.logName = info.remotePath;
                                feedback.feedbackDes = content;
                            }

                            // 添加到反馈列表并刷新
                            VThreadPool.start(new VRunnable("submitFeedback") {

                                @Override
                                public void vrun(){
                                    int result;
                                    feedback.terminalDev = accountService.getTerminalDeviceBySelect(device);
                                    feedback.type = typeList;
                                    result = serverNao.submitFeedback(feedback);  //存储反馈条目到云端
                                    VLog.v("VTask", "logs upload2ALiYun onFinish="+result);
                                    // 0 marks server success; only then is the row stored locally
                                    // and added to the recent list, otherwise the caller gets
                                    // onUpError with null arguments.
                                    if(result == 0){
                                        if(feedback.feedbackDate == null){
                                            feedback.feedbackDate = new Date();
                                        }
                                        localDao.insert(feedback);
                                        add2RecentlyList(feedback);   //加入到最近列表
                                        listener.onFinish(null);
                                    }else{
                                        listener.onUpError(null,null);
                                    }
                                }
                            });
                        }
                    }, true);
                }
            };

        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 提交反馈，使用在线日志
     * @param toName 在线日志名称
     * @param content 反馈内容
     * @param occurTime 问题发生时间
     * @param mediaUrls 图片云端地址
     */
    public int submitFeedbackWithPreBuiltLog(String toName, String content, List<Integer> typeList,
            @Nullable Device device, @Nullable Long occurTime, @Nullable List<String> mediaUrls){
        int result;
        try{
            Feedback feedback = new Feedback();
            feedback.feedbackDes = content;
            feedback.feedbackDate = new Date();
            feedback.terminalClient = accountService.getTerminalClient();
            feedback.user = accountService.getUser();
            feedback.terminalDev = accountService.getTerminalDeviceBySelect(device);
            feedback.type = typeList;
            feedback.logName = toName;
            feedback.occurTime = occurTime;
            feedback.mediaUrls = mediaUrls;
            result = serverNao.submitFeedback(feedback);
            if(result == 0){
                if(feedback.feedbackDate == null){
                    feedback.feedbackDate = new Date();
                }
                localDao.insert(feedback);
                //加入最近列表
                add2RecentlyList(feedback);
            }
        } catch(Exception e){
            VLog.e(TAG, e);
            result = -1;
        }
        return result;
    }

    /**
     * 提交feedback, 用回复的方式
     */
    public int insertFeedbackMsg(FeedbackMsg msg){
        int result;
        // Stored locally only after the server accepts it with 0; exceptions from either call
        // propagate to the caller.
        result = serverNao.insertInteract(msg);
        if(result == 0){
            interactDao.insert(msg);
        }
        return result;
    }

    /**
     * 提交feedback
     */
    public int submitFeedback(String desc, List<Integer> typeList, @Nullable Device device,
            @Nullable Long occurTime, @Nullable List<String> mediaUrls){
        try{
            Feedback feedback = new Feedback();
            feedback.feedbackDes = desc;
            feedback.feedbackDate = new Date();
            feedback.terminalClient = accountService.getTerminalClient();
            feedback.user = accountService.getUser();
            feedback.terminalDev = accountService.getTerminalDeviceBySelect(device);
            feedback.type = typeList;
            feedback.occurTime = occurTime;
            feedback.mediaUrls = mediaUrls;
            int result = serverNao.submitFeedback(feedback);
            if(result == 0){
                if(feedback.feedbackDate == null){
                    feedback.feedbackDate = new Date();
                }
                localDao.insert(feedback);
                //加入最近列表
                add2RecentlyList(feedback);
            }
            return result;
        } catch(Exception e){
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 查询所有问题反馈分组类型
     */
    public List<FeedbackTypeGroup> loadFeedbackTypeData(){
        // Returns null on any error, so callers must tell a failed load apart from an empty list.
        try{
            return serverNao.loadFeedbackTypeData();
        } catch(Exception e){
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询当前用户提交的所有反馈（不包含回复信息）
     */
    public List<Feedback> queryFeedBacksByUser(){
        // With no user or after a manual logout this returns an empty list and skips the local
        // query.
        if(accountService.getUser() == null || accountService.getUser().isManualLogout){
            return new ArrayList<>();
        }
        // Reads only the local table, so entries appear here only after a submit or a server query
        // has stored them.
        return localDao.queryFeedbackByUser(accountService.getUser().loginName);
    }

    /**
     * 查询所有反馈主题（不包含回复信息）
     */
    public List<Feedback> queryAllFeedBacks(final int pageNo, final int pageSize){
        List<Feedback> list = serverNao.queryAllFeedBacks(-1, pageNo, pageSize);
        if(list != null){
            for(final Feedback feedback:list){
                // Each returned topic is tagged with the current user before storing, whatever
                // user field the server sent.
                feedback.user = accountService.getUser();
                if(localDao.queryFeedbackById(feedback.id) == null){
                    if(feedback.feedbackDate == null){
                        feedback.feedbackDate = new Date();
                    }
                    localDao.insert(feedback);
                } else{
                    localDao.update(feedback);
                }
                add2RecentlyList(feedback);
            }
            Collections.sort(list);
        }
        return list;
    }

    /**
     * 加入最近反馈列表
     */
    private synchronized void add2RecentlyList(Feedback feedback){
        if(feedback == null){
            return;
        }

        boolean isExist = false;
        for(Feedback recentlyFeedback:recentlyFeedbacks){
            // The loop has no break, so if two entries share an id, the replies of both are added.
            if(feedback.id == recentlyFeedback.id){
                feedback.add2MsgList(recentlyFeedback.msgList);
                isExist = true;
            }
        }

        if(!isExist){
            // 加载该主题最近的10条回复
            List<FeedbackMsg> recentlyMsgList = queryRecentlyMsgByTheme(feedback.id);
            if(recentlyMsgList != null){
                feedback.add2MsgList(recentlyMsgList);
            }
            recentlyFeedbacks.add(feedback);
        }
    }

    /**
     * 查询指定主题第一页的回复（每页10条）
     */
    public List<FeedbackMsg> queryRecentlyMsgByTheme(long feedbackId){
        // Fixed at page 1 with 10 per page, used to seed replies for newly added recent topics.
        return queryInteractionsByTheme(feedbackId, 1, 10);
    }

    /**
     * 查询当前用户在指定问题反馈(主题)下的所有回复（不包含反馈主题）
     */
    public List<FeedbackMsg> queryInteractionsByTheme(final long feedbackId, final int pageNo,
            final int pageSize){
        List<FeedbackMsg> list = serverNao.queryInteractionsByTheme(-1, feedbackId, pageNo, pageSize);
        // A null server result is returned as null, which callers take as a failed query.
        if(list == null){
            return null;
        }
        for(FeedbackMsg msg:list){
            // Upserts each reply locally by the pair of feedback id and reply id.
            if(interactDao.queryInteractionsById(msg.feedbackId, msg.id) == null){
                interactDao.insert(msg);
            } else{
                interactDao.update(msg);
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * 查询最新反馈记录
     * <p/>
     * 拉取新的回复信息，刷新对应反馈、本地回复记录及消息中心
     */
    public synchronized List<FeedbackMsg> queryNewInteractions(){
        List<FeedbackMsg> msgList = serverNao.queryNewInteractions();

        if(msgList == null){
            return new ArrayList<>();
        }

        Feedback newFkb;
        UserMsg newUserMsg;
        FeedbackMsg fbMsg;
        for(int i = 0; i < msgList.size(); i++){
            fbMsg = msgList.get(i);
            // 联网刷新该反馈详情
            newFkb = queryFeedBack(fbMsg.feedbackId);

            // 更新最近反馈列表
            for(Feedback recentlyFeedback:recentlyFeedbacks){
                // Only the first recent topic with a matching id is updated; a null refresh result
                // leaves the recent list untouched.
                if(newFkb != null && recentlyFeedback != null
                        && newFkb.id == recentlyFeedback.id){
                    recentlyFeedback.update(newFkb);
                    recentlyFeedback.addMsg2MsgList(fbMsg);
                    Collections.sort(recentlyFeedback.msgList);
                    break;
                }
            }

            // 本地插入数据
            if(interactDao.queryInteractionsById(fbMsg.feedbackId, fbMsg.id) == null){
                interactDao.insert(fbMsg);
            } else{
                interactDao.update(fbMsg);
            }

            //插入消息中心
            if(fbMsg.replyToUsername !=null && accountService.getUser() != null && fbMsg.replyToUsername.id == accountService.getUser().id){
                Feedback summary = localDao.queryFeedbackById(fbMsg.feedbackId);
                // A reply whose topic has no local row is skipped for the message center, though
                // it was already stored above.
                if(summary == null){
                    VLog.i(TAG,"can not find feedback theme!");
                    continue;
                }
                newUserMsg = new UserMsg();
                // Falls back to the topic owner's login name when the reply's target has none.
                newUserMsg.setUsername(StringUtils.getUnEmptyStr(fbMsg.replyToUsername.loginName,summary.user.loginName));
                JSONObject jsonDetail = new JSONObject();
                try {
                    jsonDetail.put("replyContent", fbMsg.msg);
                    jsonDetail.put("feedbackContent", summary.feedbackDes);
                    jsonDetail.put("feedbackId", fbMsg.feedbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                newUserMsg.setType(70001);
                newUserMsg.setDetail(jsonDetail.toString());
                newUserMsg.setTime(fbMsg.commitDate);
                // The entry is keyed by the reply id, which the lookup below and setFbMsgStatu use
                // to find it.
                newUserMsg.setFeedbackId(fbMsg.id);
                UserMsg oldUerMsg = UserMsgService.getInstance().userMsgDao.queryUserMsg(newUserMsg.getFeedbackId(), 3);
                if(oldUerMsg == null){
                    UserMsgService.getInstance().userMsgDao.insert(newUserMsg);
                }else{
                    // Copying the old status keeps an entry the user already read from becoming
                    // unread on update.
                    newUserMsg.setStatus(oldUerMsg.getStatus());//避免更新把已读重置为未读
                    UserMsgService.getInstance().userMsgDao.update(newUserMsg,3);
                }
            }
        }

        return msgList;
    }

    /**
     * 查询指定反馈（不包含回复）
     */
    public Feedback queryFeedBack(long fbId){
        // Returns the server result, or null; a topic found is tagged with the current user and
        // upserted locally.
        Feedback fkb = serverNao.queryFeedBack(fbId);

        if(fkb != null){
            fkb.user = accountService.getUser();
            if(localDao.queryFeedbackById(fkb.id) == null){
                if(fkb.feedbackDate == null){
                    fkb.feedbackDate = new Date();
                }
                localDao.insert(fkb);
            } else{
                localDao.update(fkb);
            }
        }
        return fkb;
    }

    /**
     * 查询最近反馈列表
     */
    public List<Feedback> getRecentlyFeedbacks(){
        return recentlyFeedbacks;
    }

    /**
     * 查询指定反馈中新消息数量
     */
    public long getNewReplyCount(long feedbackId){
        User curUser = accountService.getUser();
        if(curUser == null){
            return 0;
        }
        int newCount = 0;
        List<FeedbackMsg> msgs = interactDao.queryInteractionsByTheme(feedbackId);
        for(FeedbackMsg msg:msgs){
            if((msg.user != null && curUser.loginName.equals(msg.user.loginName))
                    || !msg.unread){//自己的回复忽略
                continue;
            }
            newCount++;
        }
        return newCount;
    }

    /**
     * 检查问题反馈中是否存在新的反馈信息
     */
    public boolean queryWhetherHasNewFeedbackMsg(){
        // Runs the full refresh with its local and message-center writes, not just a check; an
        // empty result gives false.
        List<FeedbackMsg> newMsgList = queryNewInteractions();
        for(FeedbackMsg msg:newMsgList){
            if(msg.unread){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据MsgId查询其所属的反馈主题id，查不到时返回MsgId本身
     */
    public long getThemeIdByMsgId(long msgId){
        // Looks up the reply in the local table only; with no local row the given id is returned
        // as if it were a topic id.
        FeedbackMsg feedbackMsg = interactDao.queryInteraction(msgId);
        if(feedbackMsg == null){
            return msgId;
        }
        return feedbackMsg.feedbackId;
    }

    /**
     * 从最近列表中查询反馈
     */
    public synchronized Feedback queryFromRecentlyList(long feedbackId){
        // Linear search; returns the first topic with the id, or null.
        for(Feedback feedback:recentlyFeedbacks){
            if(feedback.id == feedbackId){
                return feedback;
            }
        }
        return null;
    }

    /**
     * 更新回复状态，成功后同步本地记录及消息中心
     */
    public int setFbMsgStatu(FeedbackMsg msg){
        // Local reply and message-center entry change only if the server returns 0; the entry
        // found by reply id gets status 1.
        int result = serverNao.setFbMsgStatu(msg);
        if(result == 0){
            interactDao.update(msg);
            UserMsg newMsg = UserMsgService.getInstance().userMsgDao.queryUserMsg(msg.id, 3);
            if(newMsg != null){
                newMsg.setStatus(1);
                UserMsgService.getInstance().userMsgDao.update(newMsg, 3);
            }
        }
        return result;
    }
}
