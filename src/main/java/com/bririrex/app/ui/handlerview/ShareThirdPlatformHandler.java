/*
 * Shares a resource fragment to other apps, either as text carrying a description and web link
 * through the system share chooser, or as an image or video through ShareUtils. A tap in the
 * PopUpDownView list dismisses the popup, records the share for a logged-in user, and checks off
 * the UI thread that the fragment still exists. It then reports the chosen Platform or
 * Platform.shareError to callBack, builds a platform-specific title and description, and calls the
 * static doShare. doShare asks for confirmation for platforms other than OsCopy and OnRoad, then
 * doShareActual picks link or media sharing. doShareFrag is a separate direct path that shares a
 * Resfrag without the popup.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.PopUpDownView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享第3发平台处理类
 */
public class ShareThirdPlatformHandler extends AbsHandler {

    private static final String TAG = ShareThirdPlatformHandler.class.getSimpleName();
    private Resfrag             resFrag;
    private EventInfo           eventInfo;//事件
    /**
     * Only acted on when it is a PopUpDownView; any other type makes showPopView and dimissPopView
     * do nothing.
     */
    private Object              showIngView;
    private int[]               names;
    private int[]               icons;
    /**
     * Maps a tapped list position to its Platform; a position with no entry yields null, which
     * getTitle and getDes treat as the default case and which callBack then receives.
     */
    private HashMap<Integer, Platform> platformMap;
    /**
     * Receives the share outcome; when null, the tap path skips the database existence check and
     * shares directly.
     */
    private VCallBack callBack;

    public ShareThirdPlatformHandler(Context context, View view) {
        super(context, view);
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }


    @Override
    public void onPause() {

    }

    /**
     * Hands names, icons and onItemListener to the popup; the position the listener later receives
     * is the key looked up in platformMap.
     */
    private void showPopView(View parent, boolean isGlobal) {
        if (showIngView == null) return;
        if (showIngView instanceof PopUpDownView) {
            ((PopUpDownView) showIngView).showPopWindow(context, parent, names, icons, onItemListener, isGlobal);
        }
    }
    private void dimissPopView() {
        if (showIngView == null) return;
        if (showIngView instanceof PopUpDownView) {
            ((PopUpDownView) showIngView).dismissPopwindow();
        }
    }

    // 分享按钮列表点击事件
    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dimissPopView();

            // The share count is uploaded only when a user is logged in, and this runs before and
            // independently of the existence check below.
            if (AppLib.getInstance().userMgr != null && AppLib.getInstance().userMgr.getUser() != null) {
                uploadShareStoryCount(AppLib.getInstance().userMgr.getUser().id, resFrag.id);//上传该片段的分享次数
            }
            // The existence check goes through the fragment DAO, so it runs in an AsyncTask and
            // the share continues in onPostExecute on the UI thread.
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Object... params) {
                    if (callBack == null) return true;
                    // An id of -1 skips the database lookup, so such a fragment always proceeds to
                    // sharing.
                    if (resFrag.id == -1) return true;//非数据库中分享只需要回调给上一界面分享处理
                    return AppLib.getInstance().userMgr.storageMgr.fragDao.isResFragmentExist(resFrag.id);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (callBack != null) {
                        // callBack hears the Platform before the share starts, or
                        // Platform.shareError when the fragment no longer exists, in which case
                        // the next line stops and nothing is shared.
                        callBack.callBack(result ? platformMap.get(position) : Platform.shareError);
                    }
                    if (!result) return;
                    String resLink = resFrag.getWebLink();
                    // The event's web link wins when an event is set; the fragment's own link is
                    // only the fallback, and this is the link doShare receives.
                    String eventResLink = eventInfo != null ?  eventInfo.getWebLink() : resLink;
                    String title = getTitle(platformMap.get(position), resFrag);
                    String des = getDes(platformMap.get(position), resFrag);
                    // objIdStr is passed empty, and the eight-argument doShare fills isLocalRes
                    // with true.
                    ShareThirdPlatformHandler.doShare(resFrag.id, platformMap.get(position),title, des, eventResLink, resFrag.getShareCover(), resFrag.trafficEvt,"");
                }
            });

        }
    };

    /**
     * 上传分享次数信息
     */
    private void uploadShareStoryCount(final long userId, final long fragId) {
        // The background step asks fragDao to upload the count; doPost ignores the Boolean result,
        // so a failed upload is not reported anywhere.
        new VTask<Void, Boolean>() {

            @Override
            protected Boolean doBackground(Void param) {
                return AppLib.getInstance().userMgr.storageMgr.fragDao
                    .uploadShareStoryCount(userId, fragId);
            }

            @Override
            protected void doPost(Boolean result) {
            }

        };
    }

    /** 根据PLATFORM选择分享类型 **/
    public static void doShare(long fragId, Platform platform, String title, String des, String resLink, String imgPath, TrafficEvent trafficEvent,String objIdStr) {
        // Same as the full overload with isLocalRes fixed to true.
        ShareThirdPlatformHandler.doShare(fragId, platform, title, des, resLink, imgPath, trafficEvent,objIdStr,true);
    }

    /**确认分享对话框*/
    public static void doShare(long fragId, Platform platform, String title, String des, String resLink, String imgPath, TrafficEvent trafficEvent,String objIdStr,boolean isLocalRes) {
        // OsCopy and OnRoad share at once; every other platform waits for the confirmation dialog,
        // whose cancel action does nothing.
        if (platform == Platform.OsCopy || platform == Platform.OnRoad) {
            doShareActual(fragId, platform, title, des, resLink, imgPath, trafficEvent, objIdStr, isLocalRes);
        } else {
            // With no current activity there is nowhere to show the dialog, so the share goes
            // ahead unconfirmed.
            Context activity = VApplication.getApplication().curActivity;
            if (activity != null) {
                XPopupCommonUtils.showConfirm(
                        activity,
                        activity.getString(R.string.share_confirm_dialog_title),
                        activity.getString(R.string.share_confirm_dialog_message),
                        activity.getString(R.string.comm_btn_confirm),
                        activity.getString(R.string.comm_btn_cancel),
                        () -> {
                            doShareActual(fragId, platform, title, des, resLink, imgPath, trafficEvent, objIdStr, isLocalRes);
                            return null;
                        },
                        () -> {
                            return null;
                        }
                );
            } else {
                doShareActual(fragId, platform, title, des, resLink, imgPath, trafficEvent, objIdStr, isLocalRes);
            }
        }
    }

    /**
     * Only resLink, des and imgPath shape the result: a non-empty link goes out as text through
     * shareRemoteLink, which asks for confirmation again when an activity is current; otherwise
     * the file at imgPath, if any, is shared via ShareUtils with a null description turned into an
     * empty string. Example: resLink "" and imgPath null give an empty Uri list sent as
     * SHARE_TYPE_IMG.
     */
    private static void doShareActual(long fragId, Platform platform, String title, String des, String resLink, String imgPath, TrafficEvent trafficEvent,String objIdStr,boolean isLocalRes) {
        Context context = VApplication.getContext();
        if (!TextUtils.isEmpty(resLink)) {
            shareRemoteLink(context, title, des, resLink);
        } else {
            ArrayList<Uri> imgUris = new ArrayList<>();
            if (!TextUtils.isEmpty(imgPath)) imgUris.add(Uri.fromFile(new File(imgPath)));
            ShareUtils.getInstance().showShares(context, false, des == null ? "" : des, imgUris, ShareUtils.SHARE_TYPE_IMG);
        }
    }

    public void doShareFrag(Resfrag fragInfo, View parent, VCallBack callBack) {
        doShareFrag(fragInfo, parent, callBack, false);
    }

    /**
     * Returns silently for a null or incomplete fragment or a missing parent view; a remote
     * fragment is shared as its title, description and web link, a local one as its cover file
     * through ShareUtils. callBack always gets Platform.OsCopy right after the share is launched,
     * whatever the user then picks.
     */
    public void doShareFrag(Resfrag fragInfo, View parent, VCallBack callBack,boolean local) {
        if (fragInfo == null || !fragInfo.isDataOk() || parent == null) {
            return;
        }
        if (!fragInfo.isLocalResFrag()) {
            shareRemoteLink(context, fragInfo.getShareTitle(), fragInfo.des, fragInfo.getWebLink());
        } else {
            ArrayList<Uri> imgUris = new ArrayList<>();
            if (!TextUtils.isEmpty(fragInfo.getShareCover())) imgUris.add(Uri.fromFile(new File(fragInfo.getShareCover())));
            //判断是图片还是视频
            int showType = ShareUtils.SHARE_TYPE_IMG;
            List<ResObj> objs = fragInfo.resobjs;
            if(objs != null && objs.size() > 0){
                for(ResObj obj : objs){
                    if(obj.type == ResObj.Type.VIDEO || obj.type == ResObj.Type.RIDE_TRACK_VIDEO){
                        showType  = ShareUtils.SHARE_TYPE_VIDEO;
                        break;
                    }
                }
            }
            
            ShareUtils.getInstance().showShares(context, false, fragInfo.des == null ? "" : fragInfo.des, imgUris,
                    showType);
        }
        if (callBack != null) callBack.callBack(Platform.OsCopy);
    }
    

    /**
     * Builds the text as the description, a newline, then the link, skipping empty parts: des
     * "Ride" with link L gives "Ride" plus newline plus L, while both empty give an empty text.
     * The title argument is not put into the intent.
     */
    private static void shareRemoteLink(final Context context, String title, String des, String weblink) {
        Intent intent=new Intent(Intent.ACTION_SEND);  
        intent.setType("text/plain");
        
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(des)) sb.append(des + "\n");
        if (!TextUtils.isEmpty(weblink)) sb.append(weblink);
        intent.putExtra(Intent.EXTRA_TEXT,  sb.toString());
        // Needed because the context may be the application context, and starting an activity from
        // a non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When an activity is current the chooser opens only after the user confirms; without one
        // it opens at once.
        Context activity = VApplication.getApplication().curActivity;
        if (activity != null) {
                    XPopupCommonUtils.showConfirm(activity,  activity.getString(R.string.share_confirm_dialog_title),
                            activity.getString(R.string.share_confirm_dialog_message), activity.getString(R.string.comm_btn_confirm),
                            activity.getString(R.string.comm_btn_cancel), () -> {
                                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
                                return null;
                            }, () -> {
                                return null;
                            });
        } else {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
        }
    }




    
    /**
     * Callback contract for a share's outcome; onError receives one of ERROR_UNKNOWN,
     * ERROR_NETWORK or ERROR_UNINSTALLED (0 to 2) together with the cause.
     */
    public static abstract interface OnShareListener {
        public static final int ERROR_UNKNOWN = 0;
        public static final int ERROR_NETWORK = 1;
        public static final int ERROR_UNINSTALLED = 2;

        public abstract void onComplete();

        public abstract void onError(int errorType, Throwable throwable);

        public abstract void onCancel();
    }

    /**
     * Starts from the fragment's own description and changes it only for WeChat_Friend and WeChat.
     * For WeChat_Friend, a traffic event picks a fixed text, an empty description a default text,
     * and otherwise a pattern filled with the owner's nickname as is, without safeNickname (empty
     * when there is no user). WeChat gets a single space.
     */
    private String getDes(Platform platform, Resfrag resFragInfo) {
        String des = resFragInfo.des;
        if (null != platform) {
            switch (platform) {
                case WeChat_Friend:
                    if (resFragInfo.trafficEvt != null) {
                        des = this.getString(R.string.share_wechat_traffic_des);
                    } else if(StringUtils.isEmpty(resFragInfo.des)){
                        des = this.getString(R.string.share_wechat_des);
                    }else{
                        String shareStr = this.getString(R.string.share_wechat_user_des);
                        des = MessageFormat.format(shareStr, resFragInfo.user != null ? resFragInfo.user.getShowNickName() : "");
                    }
                    break;
                case WeChat:
                    // A space rather than empty: TextUtils.isEmpty treats it as present, so
                    // shareRemoteLink would send it followed by a newline.
                    des = " ";
                    break;
                default:
                    break;
            }
        }
        return des;
    }

    /**
     * Starts from getShareTitle and overrides it only for WeChat and WeChat_Friend, which follow
     * the same rules with their own strings: with a traffic event, the description or else a fixed
     * traffic title; without one, an empty description gives a pattern filled with the masked
     * nickname and a non-empty one becomes the title.
     */
    private String getTitle(Platform platform, Resfrag resFragInfo) {
        String title = resFragInfo.getShareTitle();
        if (null != platform) {
            switch (platform) {
                case WeChat:
                    if (resFragInfo.trafficEvt != null) {
                        title = StringUtils.isEmpty(resFragInfo.des)
                                ? this.getString(R.string.share_wechat_traffic_title) : resFragInfo.des;
                    } else if(StringUtils.isEmpty(resFragInfo.des)){
                        String shareStr = this.getString(R.string.share_wechat_title);
                        title = MessageFormat.format(shareStr, resFragInfo.user != null ? safeNickname(resFragInfo.user.getShowNickName()) : "");
                    }else{
                        title = resFragInfo.des;
                    }
                    break;
                case WeChat_Friend:
                    if (resFragInfo.trafficEvt != null) {
                        title = StringUtils.isEmpty(resFragInfo.des)
                                ? this.getString(R.string.share_wechat_friend_traffic_title) : resFragInfo.des;
                    } else if(StringUtils.isEmpty(resFragInfo.des)){
                        String shareStr = this.getString(R.string.share_wechat_friend_title);
                        title = MessageFormat.format(shareStr, resFragInfo.user != null ? safeNickname(resFragInfo.user.getShowNickName()) : "");
                    }else{
                        title = resFragInfo.des;
                    }
                    break;
                default:
                    break;
            }
        }
        return title;
    }

    /**
     * 手机号码处理，中间4位用“.”替代
     */
    private String safeNickname(String phoneNum) {
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(phoneNum)) {
            return phoneNum;
        }

        //判断是否手机号码
        if (VAccountChecker.checkIsPhoneNumber(phoneNum)) {
            // Only input that VAccountChecker accepts as a phone number is masked; anything else
            // is returned as is.
            String fixPhoneNum = phoneNum;
            // Longer input loses its first four characters, so a 15-character number is cut to its
            // last 11; a 12-character one drops to 8 and, not being 11 long, is returned unmasked.
            if (phoneNum.length() > 11) {
                fixPhoneNum = phoneNum.substring(4, phoneNum.length());
            }
            if (fixPhoneNum.length() == 11) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < fixPhoneNum.length(); i++) {
                    // Keeps indices 0-2 and 7-10 and puts a dot for each of 3-6, so 12345678901
                    // becomes 123....8901.
                    if (i < 3 || i > 6) {
                        builder.append(fixPhoneNum.charAt(i));
                    } else {
                        builder.append(".");
                    }
                }
                return builder.toString();
            }
        }
        return phoneNum;
    }

}
