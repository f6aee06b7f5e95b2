/*
 * Shows the stored push messages as a swipe-to-delete list and keeps that list, the message store
 * and several detail screens in step. onResume reloads msgList from the push service, and
 * msgArrival adds newly pushed messages at the top through the UI handler. PushMsgAdapter draws
 * each row by msgType, parsing each message's extend text into extentObj once and keeping it on
 * the message object so later binds and taps reuse it. Camera alarm thumbnails are downloaded in
 * the background, and the finished file path comes back through handler to updateThumbnail, which
 * finds the rows through thumbViewMap. Taps are routed by msgType to feedback, report, alarm,
 * violation, event, story or web screens, some after a background query whose result replaces the
 * cached extentObj. The activity listens on two event ids, registered in onCreate and initViews
 * and dropped again in onDestroy.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.devctrl.core.DeviceController;
import com.bririrex.app.sdk.bz.devmgr.model.CameraDevice;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.geocode.model.AddressResult;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.map.util.CoordinateUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.push.service.PushService;
import com.bririrex.app.sdk.bz.push.model.VEventMsg;
import com.bririrex.app.sdk.bz.push.model.VPushMsg;
import com.bririrex.app.sdk.bz.report.model.ReportTypeCode;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.TrafficRule;
import com.bririrex.app.sdk.bz.report.model.ViolationInfo;
import com.bririrex.app.sdk.bz.usermgr.ResultHolder;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.config.AppConfig;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.transport.model.DownloadError;
import com.bririrex.app.sdk.transport.listener.DownloadListener;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.BitmapUtils;
import com.bririrex.app.sdk.utils.CoordConverter;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskDispatcher;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.ReportTextUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuItem;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**推送消息显示窗口
 */
public class PushMsgShowActivity extends AbsActionbarActivity implements IMsgObserver, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static String TAG = "PushMsgShowActivity";

    /**
     * Pull-to-refresh list with swipe menus; pulling is switched off in initViews, so in practice
     * it is a plain list with a swipe delete action.
     */
    private PullToRefreshAndSwipeMenu listView;
    private TextView                  emptyView;
    /**
     * The adapter reads msgList directly, so every change to msgList must be followed by
     * notifyDataSetChanged on the main thread.
     */
    private PushMsgAdapter            adapter;
    private SwipeMenuCreator          swipeMenuCreator;
    /**
     * Rows in display order: replaced wholesale by reloadMsgs, grown at index 0 by addMsg and
     * shrunk by the delete flow. Each change in this class runs on the main thread, msgArrival
     * through the UI handler and deletion in onPostExecute.
     */
    private List<VPushMsg>            msgList = new ArrayList<>();
    /**
     * Row height in pixels from resources; reused as the width of the swipe delete button, so the
     * button is as wide as a row is tall.
     */
    private int                       msgItemHeight;

    /**
     * Push message store: the source of getAllMsgs, the target of deleteMsg and updateMsg, and the
     * sender of event 917505.
     */
    private PushService          pushManager;
    private ActionBar            actionBar = null;
    /**
     * Links a camera alarm message to the row holder that started its thumbnail download, so
     * updateThumbnail can reach the view when the file is saved. Entries are only added, in
     * loadAlarmThumbnail; because holders are recycled, updateThumbnail checks boundMsg before
     * drawing.
     */
    private Map<VPushMsg, PushMsgAdapter.ViewHolder> thumbViewMap = new HashMap<>();
    /**
     * Carries download-finished paths from the download callback to updateThumbnail; created in
     * the constructor and released in onDestroy.
     */
    protected WeakHandler<PushMsgShowActivity> handler;
    /**
     * Formatter built in the constructor from the app's date pattern, pinned to GMT+0.
     */
    private SimpleDateFormat dateFormat;
    
    /**
     * Shared Jackson mapper used to read the violation and event JSON held in msg.extend.
     */
    public ObjectMapper objectMapper = JsonUtils.getObjectMapper();
    
    /**
     * Message.what value for a finished thumbnail download; the handler reacts only to this value
     * and expects msg.obj to hold the local file path as a String.
     */
    public final int pushMsgWhat = 5;
    /**
     * Runs before onCreate, so the handler, the push service reference and the date format are all
     * ready before initViews registers listeners or binds rows.
     */
    public PushMsgShowActivity() {
        handler = new WeakHandler<PushMsgShowActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case pushMsgWhat:
                    updateThumbnail((String) msg.obj);
                    break;

                }
            };
        };
        
        pushManager = SdkManager.getInstance().pushService;
        // The pattern comes from AppConfig; setting GMT+0 means formatted times are not shifted by
        // the device's own zone.
        dateFormat = new SimpleDateFormat(AppConfig.getDateFormatPattern(), Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }
    /**
     * 更新缩略图
     */
    private void updateThumbnail(String localUrl) {
        Logger.info(TAG, "localUrl"+localUrl);
        // Scans every message waiting on a thumbnail. The downloaded path is matched against each
        // message's stored thumbLocalUrl, so a download finishing for one message never draws into
        // another message's row.
        for(VPushMsg msg : thumbViewMap.keySet()) {
            JSONObject obj = null;
            try {
                // The stored extend text is parsed again here instead of using extentObj; a
                // message whose extend is not valid JSON is logged, and its extend is left as it
                // was.
                obj = new JSONObject(msg.extend);
                if (!obj.isNull("thumbLocalUrl")) {
                    Logger.info(TAG, "obj" + obj.toString());
                    String thumbLocalUrl = obj.getString("thumbLocalUrl");
                    // Only rows still bound to the message whose stored thumbnail path equals the
                    // finished download's path get the new bitmap.
                    PushMsgAdapter.ViewHolder holder = thumbViewMap.get(msg);
                    if (localUrl.equals(thumbLocalUrl) && holder.boundMsg == msg) {
                        Logger.info(TAG, "------msg:" + msg.toString());
                        // The stored path equals localUrl at this point, so the file just written
                        // by the download is decoded at full size and drawn into the row.
                        holder.alarmThumbnail.setImageBitmap(BitmapUtils.decodeFile(thumbLocalUrl));
                    }
                }
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
            // Writes the parsed object back into extend, then persists each entry through
            // updateMsg whether or not its path matched, so the thumbLocalUrl that
            // loadAlarmThumbnail put into extend reaches the store.
            if (obj != null) {
                msg.extend = obj.toString();
            }
            SdkManager.getInstance().pushService.updateMsg(msg);
        }
        
       
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_msg_show_activity_layout);
        
        // initViews must run after setContentView, because it looks up the list and empty views in
        // that layout; it also registers the push listener.
        initViews();
        
        // Listens on the device service for event 917510, which msgArrival answers with a plain
        // adapter refresh; undone by unregisterListener in onDestroy.
        SdkManager.getInstance().deviceService.registerListener(917510, this);
    }
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
        // The action bar's up arrow, enabled in initViews, closes this screen; any other item is
        // passed to the base class.
        case android.R.id.home:
            finish(); 
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }
    
    private void initViews() {
        listView = (PullToRefreshAndSwipeMenu) findViewById(R.id.listView);
        actionBar = getSupportActionBar();
        // The title comes from the support ActionBar because isTitleBarEnabled returns false;
        // getSupportActionBar must return a bar here or these calls fail.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        actionBar.setTitle(R.string.activity_title_msg);
        msgItemHeight = getResources().getDimensionPixelSize(R.dimen.push_msglist_height);
        adapter = new PushMsgAdapter();
        listView.setAdapter(adapter);
        initSwipeMenu();
        // DISABLED turns off both pull directions, so the refresh callbacks below are not expected
        // to run from gestures; reloadMsgs still calls onRefreshComplete after each load.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(this);
        
        // msgList is still empty here; it is filled by reloadMsgs in onResume, which runs after
        // onCreate.
        adapter.notifyDataSetChanged();
        
        listView.setOnItemClickListener(new ItemClickListener());
        // The empty text is shown whenever msgList has no rows.
        listView.setEmptyView(emptyView);
        
        // Registers for pushed messages, event 917505, which msgArrival handles by adding the
        // message at the top of the list; undone in onDestroy.
        pushManager.registerListener(917505, this);
        
    }
    
    private void initSwipeMenu() {
        // The creator adds a single item to each menu, so index 0 in the click listener below is
        // the delete action.
        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(PushMsgShowActivity.this);
                // set item background
                deleteItem.setBackground(getResources().getDrawable(R.drawable.listview_item_delete_red_bg));
                // set item width
                deleteItem.setWidth(msgItemHeight);
                // set item icon
                deleteItem.setIcon(R.drawable.swipemenu_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(swipeMenuCreator);
        
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                case 0:
                    // position is used directly as an index into msgList to pick the message to
                    // delete.
                    confirmDeleteMsg(position);
                    break;
                }

                return false;
            }
        });
    }
    
    /**
     * Replaces the whole list with what the push service holds now, so messages added or removed
     * in the store since the last load show up; onResume calls it every time the screen comes
     * back.
     */
    private void reloadMsgs(){
        msgList.clear();
        msgList.addAll(pushManager.getAllMsgs());
        adapter.notifyDataSetChanged();
        // Closes any refresh indicator the list may be showing.
        listView.onRefreshComplete();
    }
    
    private void confirmDeleteMsg(int position){
        // The message object is captured before the dialog is shown, so list changes while the
        // dialog is open do not change which message gets deleted.
        final VPushMsg msg = msgList.get(position);
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(this, this.getString(R.string.album_con_confirm_delete_file));
        dialog.cancelable = true;
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletion runs off the main thread through TaskUtils; the row is only removed
                // once the service returns 0, and it is removed by object, not by position.
                TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        return pushManager.deleteMsg(msg);
                    }
                    @Override
                    protected void onPostExecute(Integer result) {
                        // Any non-zero result leaves the row in the list.
                        if (result == 0) {
                            //刷新列表
                            msgList.remove(msg);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        
        dialog.cancelable = true;
        dialog.show();
    }

    /**
     * Returning false leaves the title to the support ActionBar that initViews configures.
     */
    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Loads nothing; it only closes the refresh header, since the list's data comes from
     * reloadMsgs and msgArrival.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      
        Logger.debug(TAG, "onPullDownToRefresh");
        listView.onRefreshComplete();
    }

    /**
     * Empty: pulling up has no action on this screen.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
       
        
    }
    
    /**
     * Reloads from the store each time the screen comes back, so any change made to the store
     * while another screen was in front is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadMsgs();
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are removed and the handler released, since download callbacks started by
        // loadAlarmThumbnail may still post to it after the screen is gone.
        pushManager.unregisterListener((IMsgObserver)this);
        handler.release();
        SdkManager.getInstance().deviceService.unregisterListener(this);
    }
    
    /**
     * Binds msgList rows. Each getView call runs the update helpers in a fixed order on one
     * ViewHolder whose row layout holds all four type-specific layouts.
     */
    class PushMsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever rows are inserted at the top or deleted.
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder reuse: a row view is inflated only when the list has none to recycle, and its
            // child views are looked up once and kept in the holder stored as the view's tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(PushMsgShowActivity.this, R.layout.push_msg_item, null);
                holder.newsIcon = (ImageView) convertView.findViewById(R.id.msg_newsIcon);
                holder.unreadNum = (TextView)convertView.findViewById(R.id.unreadNum);
                holder.titleText = (EmojiconTextView) convertView.findViewById(R.id.msg_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.msg_time_day);
                holder.replyNumText = (TextView) convertView.findViewById(R.id.msg_reply);
                holder.newNewsIcon = (ImageView) convertView.findViewById(R.id.msg_newNewsIcon);
                holder.goDetailIcon = (ImageView) convertView.findViewById(R.id.msg_go_detail);
                holder.contentText = (EmojiconTextView) convertView.findViewById(R.id.msg_content);
                holder.replyText = (EmojiconTextView) convertView.findViewById(R.id.msg_reply_text);
                holder.commonLayout = convertView.findViewById(R.id.msg_common_ly);
                //举报
                holder.reportLayout = convertView.findViewById(R.id.msg_report_ly);
                holder.plateText = (TextView) convertView.findViewById(R.id.msg_plate_text);
                holder.reportTypeText = (TextView) convertView.findViewById(R.id.msg_report_type);
                holder.reportStatusText = (TextView) convertView.findViewById(R.id.msg_report_status);
                holder.reportLocationText = (TextView) convertView.findViewById(R.id.msg_report_location);
                holder.sealImage = (ImageView) convertView.findViewById(R.id.traffic_seal_img);
                holder.reportDateText = (TextView) convertView.findViewById(R.id.msg_report_date);
                holder.reportReasonText = (TextView) convertView.findViewById(R.id.msg_report_reason);
                holder.reportValueLayout = (LinearLayout) convertView.findViewById(R.id.msg_report_value_layout);
                holder.reportValueText = (TextView) convertView.findViewById(R.id.msg_report_value_tv);
                //违章
                holder.violationLayout = convertView.findViewById(R.id.msg_violation_ly);
                holder.vioFineText = (TextView) convertView.findViewById(R.id.vio_fine_tv);
                holder.vioPointText = (TextView) convertView.findViewById(R.id.vio_point_tv);
                holder.vioLocationText = (TextView) convertView.findViewById(R.id.vio_location_tv);
                holder.vioTypeText = (EmojiconTextView) convertView.findViewById(R.id.vio_type_tv);
                //摄像头报警
                holder.cameraAlarmLayout = convertView.findViewById(R.id.msg_camera_alarm_ly);
                holder.alarmThumbnail = (VNetworkImageView) convertView.findViewById(R.id.alarm_thumbnail_iv);
                holder.alarmLocationText = (TextView) convertView.findViewById(R.id.alarm_location);
                holder.alarmTimeText = (TextView) convertView.findViewById(R.id.alarm_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            VPushMsg msg = msgList.get(position);
            // boundMsg is compared by identity; updateThumbnail checks the same field before
            // drawing a downloaded thumbnail into this holder.
            if (holder.boundMsg != msg) {
                holder.replyLoaded = false;
            }
            holder.boundMsg = msg;
            // Runs before the helpers because it can fill msgTheme and msgContent for type 11
            // event messages, which bindMsgContent and updateContent then display; for other
            // types, or once msgContent is set, it returns at once.
            parseEventMsg(msg);//解析活动消息
            
            // updateIcon and updateUnreadBadge read msgIsNew before updateNewIcon clears it, so
            // moving updateNewIcon earlier would show new messages with the read icon and no
            // badge.
            updateIcon(msg, holder);
            updateDetailButton(msg, holder);
            // Visibility is set for every row so only this type's layout shows, whatever the
            // recycled view showed before.
            updateLayoutVisibility(msg, holder);
            updateUnreadBadge(msg, holder);
            bindMsgContent(msg, holder);
            updateTime(msg, holder);
            updateReplyNum(msg, holder,null);
            updateNewIcon(msg, holder);
            updateContent(msg, holder);
            updateReplyText(msg, holder);
            updateViolationInfo(msg,holder);
            
            return convertView;
        }
        /**
         * 处理特殊消息类型的布局显示隐藏
         */
        private void updateLayoutVisibility(VPushMsg msg, ViewHolder holder) {
            // Every branch sets all four layouts, which recycled rows need: type 3 shows the
            // report layout, 4 the camera alarm layout, 12 the violation layout, 6, 7 and 8 none
            // of them, and any other type the common layout.
            switch(msg.msgType) {
            case 3:
                holder.reportLayout.setVisibility(View.VISIBLE);
                holder.commonLayout.setVisibility(View.GONE);
                holder.violationLayout.setVisibility(View.GONE);
                holder.cameraAlarmLayout.setVisibility(View.GONE);
                break;
            case 4:
                holder.reportLayout.setVisibility(View.GONE);
                holder.commonLayout.setVisibility(View.GONE);
                holder.violationLayout.setVisibility(View.GONE);
                holder.cameraAlarmLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
            case 8:
                holder.reportLayout.setVisibility(View.GONE);
                holder.commonLayout.setVisibility(View.GONE);
                holder.violationLayout.setVisibility(View.GONE);
                holder.cameraAlarmLayout.setVisibility(View.GONE);
                break;
            case 12:
                holder.violationLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
                holder.commonLayout.setVisibility(View.GONE);
                holder.cameraAlarmLayout.setVisibility(View.GONE);
                break;
            default:
                holder.commonLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
                holder.violationLayout.setVisibility(View.GONE);
                holder.cameraAlarmLayout.setVisibility(View.GONE);
                break;
            }
        }
        /**
         * 更新左侧图标显示
         */
        private void updateIcon(VPushMsg msg, ViewHolder holder) {
            // Picks from two parallel icon sets, one for new and one for read messages, keyed by
            // the same type cases; 6 and 7 share an icon, and unmatched types fall back to the
            // news icons.
            if(msg.msgIsNew){
                switch (msg.msgType) {
                case 1:
                    holder.newsIcon.setImageResource(R.drawable.feedback_normal);
                    break;
                case 3:
                    holder.newsIcon.setImageResource(R.drawable.push_msg_report_new);
                    break;
                case 4:
                    holder.newsIcon.setImageResource(R.drawable.camera_alarm_normal);
                    break;
                case 6:
                case 7:
                    holder.newsIcon.setImageResource(R.drawable.device_high_temperature_pushmsg_new_icon);
                    break;
                case 8:
                    holder.newsIcon.setImageResource(R.drawable.vpush_msg_8_low_oltage_show_pre);
                    break;
                case 12:
                    holder.newsIcon.setImageResource(R.drawable.push_msg_violation_icon_new);
                    break;
                default:
                    //不能确定的消息展示默认图标
                    holder.newsIcon.setImageResource(R.drawable.news_normal);
                    break;
                }
            } else {
                switch (msg.msgType) {
                case 1:
                    holder.newsIcon.setImageResource(R.drawable.feedback_gray);
                    break;
                case 3:
                    holder.newsIcon.setImageResource(R.drawable.push_msg_report_nomal);
                    break;
                case 4:
                    holder.newsIcon.setImageResource(R.drawable.camera_alarm_gray);
                    break;
                case 6:
                case 7:
                    holder.newsIcon.setImageResource(R.drawable.device_high_temperature_pushmsg_not_new);
                    break;
                case 8:
                    holder.newsIcon.setImageResource(R.drawable.vpush_msg_8_low_oltage_show_nor);
                    break;
                case 12:
                    holder.newsIcon.setImageResource(R.drawable.push_msg_violation_icon);
                    break;
                default:
                    //不能确定的消息展示默认图标
                    holder.newsIcon.setImageResource(R.drawable.news_gray);
                    break;
                }
            }
        }
        /**
         * 更新消息时间显示
         */
        private void updateTime(VPushMsg msg, ViewHolder holder) {
            // Formatted by TimeUtils.getFriendlyTime at bind time, so the text only changes when
            // the row is drawn again.
            holder.timeText.setText(TimeUtils.getFriendlyTime(
                    PushMsgShowActivity.this, msg.msgCreatTime));
        }
        /**
         * 更新底部-回复图标数字显示
         */
        private void updateReplyNum(VPushMsg msg, ViewHolder holder, Feedback feedback) {
            if (msg.msgType == 1) {
                holder.replyNumText.setVisibility(View.VISIBLE);
                // Only feedback messages, type 1, show a reply count. Ids above 10000 are mapped
                // back by subtracting 10000, so 10042 becomes 42 while 500 stays 500; the result
                // is resolved to a theme id and then to the stored Feedback for that theme.
                long tempId = msg.msgId > 10000L ? msg.msgId
                        - 10000L : msg.msgId;
                long feedbackThemeid = SdkManager.getInstance().feedbackService.getThemeIdByMsgId(tempId);
                Feedback fb = SdkManager.getInstance().feedbackService.feedbackDao.queryByThemeId(feedbackThemeid);
                Logger.debug(TAG, "tempId = " + tempId + ", feedbackThemeid = " + feedbackThemeid
                        + ", fb = " + fb);

                // A missing Feedback record shows a count of 0 and logs an error instead of
                // failing the row.
                long replyNum = fb != null ? fb.msgCount : 0;
                if (fb == null)
                    Logger.error(TAG, "fb == null, count = 0");
                // msg_reply_num is a format string that takes the count as a long.
                holder.replyNumText.setText(String.format(getResources().getString(
                        R.string.msg_reply_num) ,replyNum));
            } else {
                holder.replyNumText.setVisibility(View.GONE);
            }
        }
        /**
         * 更新右上红点显示
         */
        private void updateUnreadBadge(VPushMsg msg, ViewHolder holder) {
            if (msg.msgType == 1) {
                
                // Same 10000 offset mapping as updateReplyNum, then the feedback service is asked
                // for the number of new replies in that theme.
                long tempId = msg.msgId > 10000L ? msg.msgId
                        - 10000L : msg.msgId;
                long feedbackThemeid = SdkManager.getInstance().feedbackService.getThemeIdByMsgId(tempId);
                long newReplyCount = SdkManager.getInstance().feedbackService.getNewReplyCount(feedbackThemeid);
                Logger.debug(TAG, "tempId = " + tempId + ", feedbackThemeid = " + feedbackThemeid + ", newReplyCount = " + newReplyCount);
                //已读消息不用显示右上角红点
                if(msg.msgIsNew && newReplyCount > 0){
                    holder.unreadNum.setVisibility(View.VISIBLE);
                    // Counts above 99 show the letter N to fit the badge: 7 shows 7, 150 shows N.
                    holder.unreadNum.setText(newReplyCount > 99 ? "N" : ("" + newReplyCount));
                } else {
                    holder.unreadNum.setVisibility(View.GONE);
                }
            }else{
                //其他类型消息不用显示右上角红点
                holder.unreadNum.setVisibility(View.GONE);
            }
        }
        /**
         * 根据消息类型 消息内容显示
         */
        private void bindMsgContent(final VPushMsg msg, final ViewHolder holder) {
            // Sets the title for every type and fills the type-specific layout. extend is parsed
            // into extentObj only while nothing is cached, so a failed parse leaves extentObj null
            // and is tried again on the next bind.
            switch (msg.msgType) {
            case 3:
                //显示举报详情信息
                if(msg.extentObj == null && msg.extend != null){
                    Logger.debug(TAG, "msg.extend=" + msg.extend);
                    try {
                        msg.extentObj = new JSONObject(msg.extend);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                }
                if (msg.extentObj != null) {
                    if (msg.extentObj instanceof JSONObject) {
                        JSONObject obj = (JSONObject) msg.extentObj;
                        // JSON fields are read with opt getters, so missing keys give empty text
                        // or 0 instead of exceptions.
                        holder.titleText.setString(String.format(getString(R.string.traffic_report_theme), obj.optString("serialNum")));
                        holder.plateText.setText(getString(R.string.traffic_report_carbumber) + obj.optString("plate"));
                        // A description sent in wzdes is used first; when it is empty the type
                        // name is looked up from the area's report types and the type code.
                        String reportType = obj.optString("wzdes");
                        if (StringUtils.isEmpty(reportType)) {
                            reportType = ReportTextUtils.getTypeName(ReportTextUtils.getAreaReportTypes(obj.optInt("areaCode"),
                                    true, ReportTypeCode.getKeyByTypeCode(obj.optInt("type"))),
                                    ReportTypeCode.getKeyByTypeCode(obj.optInt("type")));
                        }
                        holder.reportTypeText.setText(getString(R.string.traffic_report_type) + reportType);
                        holder.reportLocationText.setText(getString(R.string.traffic_report_location)
                                + TrafficEvent.getShowAdress(obj.optString("location")));
                        int status = obj.optInt("status");
                        // Unmatched status codes keep the submitted icon that getStatusIcon starts
                        // from.
                        int iconResourceId = getStatusIcon(status);
                        holder.reportStatusText.setBackgroundResource(iconResourceId);
                        holder.reportDateText.setText(getString(R.string.traffic_report_time)
                                + TimeUtils.formatTime(obj.optLong("commitDate"), true));
                        if (TrafficEvent.isHandleStatus(status)) {//存在处理结果
                            holder.sealImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.sealImage.setVisibility(View.GONE);
                        }
                        if (status == 4) {//存在驳回原因
                            holder.reportReasonText.setVisibility(View.VISIBLE);
                            holder.reportReasonText.setText(obj.optString("msg"));
                        } else {
                            holder.reportReasonText.setVisibility(View.GONE);
                        }
                        // updateRewardValue decides from area and type whether the reward line is
                        // shown.
                        updateRewardValue(holder, obj.optInt("areaCode"), obj.optInt("type"));
                        
                    } else if (msg.extentObj instanceof TrafficEvent) {
                        // Same fields as the JSON branch, read from the typed object that
                        // openTrafficDetail fetched.
                        TrafficEvent obj = (TrafficEvent) msg.extentObj;
                        holder.titleText.setString(String.format(getString(R.string.traffic_report_theme), obj.serialNum));
                        holder.plateText.setText(getString(R.string.traffic_report_carbumber) + obj.carInfo.plate);
                        String reportType = obj.wzdes;
                        if (StringUtils.isEmpty(reportType)) {
                            reportType = ReportTextUtils.getTypeName(ReportTextUtils.getAreaReportTypes(obj.areaCode,
                                    true, ReportTypeCode.getKeyByTypeCode(obj.type)),
                                    ReportTypeCode.getKeyByTypeCode(obj.type));
                        }
                        holder.reportTypeText.setText(getString(R.string.traffic_report_type) + reportType);
                        holder.reportLocationText.setText(getString(R.string.traffic_report_location)
                                + obj.getShowAdress());
                        int iconResourceId = getStatusIcon(obj.status);
                        holder.reportStatusText.setBackgroundResource(iconResourceId);
                        holder.reportDateText.setText(getString(R.string.traffic_report_time)
                                + TimeUtils.formatTime(obj.commitDate, true));
                        if (obj.isHandleStatus()) {//存在处理结果
                            holder.sealImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.sealImage.setVisibility(View.GONE);
                        }
                        // The TrafficEvent form has no rejection text read here, so the reason
                        // line is always hidden for it.
                        holder.reportReasonText.setVisibility(View.GONE);
                        updateRewardValue(holder, obj.areaCode, obj.type);
                    }
                }
                break;
            case 4:
                //摄像头报警
                Logger.info(TAG, "msg:"+msg.toString());
                // Camera alarms get a fixed title; the body comes from the JSON in extend.
                holder.titleText.setString(getString(R.string.camera_alarm_msg_theme));
                
                if(msg.extentObj == null && msg.extend != null){
                    Logger.debug(TAG, "msg.extent=" + msg.extend);
                    try {
                        msg.extentObj = new JSONObject(msg.extend);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                }
                
                // The alarm fields below are only filled when extend parsed into a JSONObject.
                if(msg.extentObj instanceof JSONObject){
                    final JSONObject obj = (JSONObject)msg.extentObj;
                    Logger.info(TAG, "-----1----obj.toString()："+obj.toString());
                    // A stored address is shown as it is; otherwise the coordinates are looked up
                    // in the background and the answer is written back into extend, so later binds
                    // skip the lookup.
                    if(!obj.isNull("address"))
                        holder.alarmLocationText.setText(obj.optString("address"));
                    else {
                        //获取地址
                        String[] localLatLng = { String.valueOf(obj.optDouble("latitude")),
                                String.valueOf(obj.optDouble("longitude")) };
                        // Latitude and longitude are passed as strings to
                        // CoordinateUtils.convertLatLng, which returns the converted pair used for
                        // the lookup.
                        final double[] coords = CoordinateUtils.convertLatLng(localLatLng, new double[2]);
                        TaskUtils.execute(new AsyncTask<Object, Void, AddressResult>() {
                            @Override
                            protected AddressResult doInBackground(Object... params) {
                                // The network lookup runs off the main thread; GpsPoint gets the
                                // converted pair with 0 as its third argument.
                                AddressResult address = CoordConverter.queryAddress(new GpsPoint(coords[0], coords[1], 0));
                                return address;
                            }
                            @Override
                            protected void onPostExecute(AddressResult result) {
                                if (result != null) {
                                    holder.alarmLocationText.setText(getString(R.string.camera_alarm_location_tip) + result.getAddress());
                                    // If this block throws, for example because nearbyNames is
                                    // empty, the label is already set but nothing is written back,
                                    // so the lookup runs again on a later bind.
                                    try {
                                        String addrNearBy = getResources().getString(R.string.vod_remote_device_addr);
                                        obj.put("address", result.getAddress());
                                        obj.put("addrNeBy", String.format(addrNearBy, (result.nearbyNames.get(0))));
                                        // Persisting the changed extend is what keeps the same
                                        // lookup from running again after a reload.
                                        msg.extend = obj.toString();
                                        SdkManager.getInstance().pushService.updateMsg(msg);
                                        Logger.error(TAG, "after query address:"+obj.toString());
                                    } catch (Exception e) {
                                        Logger.exception(TAG, e);
                                    }
                                } else {
                                    holder.alarmLocationText.setText(getString(R.string.camera_alarm_location_not_found));
                                }
                            }
                        });
                    }
                    
                    // 非停车报警下载缩略图，停车报警读取本地缓存的图片
                    if (obj.isNull("parkingtype")) {
                        // No url means no thumbnail; the bitmap is cleared so a recycled row does
                        // not keep another alarm's image.
                        if(StringUtils.isEmpty(obj.optString("url"))){
                            holder.alarmThumbnail.setImageBitmap(null);
                        }else {
                            // A local copy is used first; if it no longer decodes, its key is
                            // dropped and the image is downloaded again.
                            if (!obj.isNull("thumbLocalUrl")) {
                                Logger.info(TAG, "!obj.isNull(\"thumbLocalUrl\") thumbLocalUrl:" + obj.optString("thumbLocalUrl"));
                                Bitmap bmp = BitmapUtils.decodeFile(obj.optString("thumbLocalUrl"));
                                if (bmp != null) {
                                    holder.alarmThumbnail.setImageBitmap(bmp);
                                } else {
                                    obj.remove("thumbLocalUrl");
                                    loadAlarmThumbnail(msg, obj, holder);
                                }
                            } else {
                                loadAlarmThumbnail(msg, obj, holder);
                            }
                        }
                        
                    } else {
                        // Parking alarms keep their picture on local storage under parkingalarm,
                        // named by picName, and it is scaled to the thumbnail view's current size.
                        String playName = obj.optString("picName");
                        File file = new File(DeviceController.storageRoot
                                + "/parkingalarm/" + playName);
                        if (file != null && file.exists()) {
                            Bitmap bm = BitmapUtils.decodeScaledFile(file.getPath(),
                                    holder.alarmThumbnail.getWidth(),
                                    holder.alarmThumbnail.getHeight());
                            holder.alarmThumbnail.setImageBitmap(bm);
                        } else {
                            // Until the file exists a default image is shown, and a download from
                            // the camera is requested only when a device is found for devbssid and
                            // deviceHelper reports it connected; the saved file is picked up on a
                            // later bind.
                            holder.alarmThumbnail.setImageResource(R.drawable.parking_alarm_default);
                            String deviceBssid = obj.optString("devbssid");
                            CameraDevice mDevice = SdkManager.getInstance().deviceService.getDeviceByBssid(deviceBssid);
                            if (mDevice != null
                                    && deviceHelper.isDeviceConnected(mDevice)) {
                                SdkManager.getInstance().deviceService.downloadParkingAlarmPic(mDevice, playName);
                                
                            }
                        }
                        
                    }
                    // optLong gives 0 when the time key is missing.
                    holder.alarmTimeText.setText(getString(R.string.camera_alarm_time_tip) + TimeUtils.formatTime(obj.optLong("time"), true));
                }
                break;
            // Device alarm types 6, 7 and 8 only get a fixed title; 7 and 8 share the low-voltage
            // title.
            case 6:
                holder.titleText.setString(getString(R.string.g4_dev_high_temperature_alarm));
                break;
            case 7:
            case 8:
                holder.titleText.setString(getString(R.string.g4_dev_low_voltate_alarm));
                break;
            case 12:
                // The theme is set first so it stays as the title when extend is empty or did not
                // parse into a ViolationInfo.
                holder.titleText.setString(msg.msgTheme);
                if(!StringUtils.isEmpty(msg.extend)){
                    Logger.debug(TAG, "msg.extend=" + msg.extend);
                    if(msg.extentObj == null){
                        try {
                            msg.extentObj = objectMapper.readValue(msg.extend, ViolationInfo.class);
                        } catch (Exception e) {
                            Logger.exception(TAG, e);
                        }
                    }
                    // For violation messages the title is built from the violation type; a parse
                    // failure leaves the plain message theme as the title.
                    if(msg.extentObj != null && msg.extentObj instanceof ViolationInfo){
                        ViolationInfo info = (ViolationInfo)msg.extentObj;
                        String decisionNumber = msg.msgTheme;
                        // ViolationInfo.msgType picks the title template and decisionNumber fills
                        // it through MessageFormat: 0 uses violation_status_change_handle, 1
                        // _fail, 2 _fine, 3 violation_status_new, and any other value the generic
                        // violation_status_change.
                        switch (info.msgType) {
                        case 0://订单处理成功
                            decisionNumber= MessageFormat.format(getString(R.string.violation_status_change_handle),
                                    info.decisionNumber);
                            break;

                        case 1://订单处理失败
                            decisionNumber= MessageFormat.format(getString(R.string.violation_status_change_fail),
                                    info.decisionNumber);
                            break;

                        case 2://有罚款
                            decisionNumber= MessageFormat.format(getString(R.string.violation_status_change_fine),
                                    info.decisionNumber);
                            break;

                        case 3://新增记录
                            decisionNumber= MessageFormat.format(getString(R.string.violation_status_new),
                                    info.decisionNumber);
                            break;
                        default:
                            decisionNumber= MessageFormat.format(getString(R.string.violation_status_change),
                                    info.decisionNumber);
                            break;
                        
                        }
                        holder.titleText.setString(decisionNumber);
                    }
                }
               break;
            default:
                // Feedback, event and any other type use msgTheme, which parseEventMsg may already
                // have rewritten for type 11.
                holder.titleText.setString(msg.msgTheme);
                break;
            }
        }
        /**
         * 获取举报状态图标
         * @param status
         * @return
         */
        private int getStatusIcon(int status) {
            // Starts from the submitted icon, so any unmatched status, including 0, gets it; 3 and
            // 4 have their own icons and 7 and 8 share one.
            int iconResourceId = R.drawable.report_submited;
            switch (status) {
            case 3:
                iconResourceId = R.drawable.report_acepted;
                break;
            case 4:
                iconResourceId = R.drawable.report_rejected;
                break;
            case 7:
                iconResourceId = R.drawable.traffic_status_accepted;
                break;
            case 8:
                iconResourceId = R.drawable.traffic_status_accepted;
                break;

            default:
                break;
            }
            return iconResourceId;
        }
        /**
         * 更新底部内容
         */
        private void updateContent(VPushMsg msg, ViewHolder holder) {
            // Applies to every type, including event messages whose text parseEventMsg built from
            // the event JSON.
            holder.contentText.setString(msg.msgContent);
        }
        /**
         * 更新底部回复消息内容
         */
        private void updateReplyText(VPushMsg msg, ViewHolder holder) {
            // Only toggles visibility: the reply line shows for feedback messages with non-empty
            // content and is hidden for every other case.
            if (msg.msgType == 1) {
                
                if (msg.msgContent != null && msg.msgContent.length() > 0) {
                    holder.replyText.setVisibility(View.VISIBLE);
                } else {
                    holder.replyText.setVisibility(View.GONE);
                }
            } else {
                holder.replyText.setVisibility(View.GONE);
            }
        }
        /**
         * 更新上方的新消息小红点
         */
        private void updateNewIcon(final VPushMsg msg, ViewHolder holder) {
            // msgIsNew is cleared on the message before the background task runs, so the store
            // write in doInBackground records the message as read.
            if (msg.msgIsNew) {
                msg.msgIsNew = false;
                // replyLoaded lives on the recycled holder and is cleared in getView whenever the
                // holder is bound to a different message, so each new message gets the red dot
                // and the stored update.
                if (!holder.replyLoaded) {
                    holder.newNewsIcon.setVisibility(View.VISIBLE);
                    TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Object... params) {
                            // For feedback messages the linked FeedbackMsg is marked read as well;
                            // here msgId minus 10000 is used with no fallback, so msgId 10042
                            // updates record 42 while msgId 500 gives -9500 and is skipped.
                            if (msg.msgType == 1) {
                                long tempId = msg.msgId - 10000L;
                                if(tempId > 0){
                                    FeedbackMsg feedbackMsg = SdkManager.getInstance().feedbackService.feedbackMsgDao.queryById(tempId);
                                    if (feedbackMsg != null) {
                                        feedbackMsg.isNew = false;
                                        SdkManager.getInstance().feedbackService.updateFeedbackMsg(feedbackMsg);
                                    }
                                }
                            }
                            // Persists the push message with its cleared flag.
                            return pushManager.updateMsg(msg);
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            msg.msgIsNew = true;
                        }
                    });
                    // Set right after starting the task, so drawing the same holder again for the
                    // same message does not start a second update.
                    holder.replyLoaded = true;
                }
            } else {
                // Read messages hide the dot; for a still-new message whose holder already started
                // its update, the dot is left as it was.
                holder.newNewsIcon.setVisibility(View.GONE);
            }
        }
        /**
         * 更新奖励值显示
         */
        private void updateRewardValue(ViewHolder holder, int areaCode, int type) {
            // Area codes above 4096 are reduced by 4096 first, so 4436 and 340 are treated alike;
            // only area 340 can show a reward.
            if (areaCode > 4096) {
                areaCode = areaCode - 4096;
            }
            if (areaCode == 340) {
                // The first rule whose type matches is used; no match, or a rewardValue of 0 or
                // less, hides the line.
                List<TrafficRule> trafficRules = SdkManager.getInstance().reportService.getTrafficRules(areaCode);
                // 根据类型得到对应的奖励数据
                TrafficRule needRule = null;
                for (TrafficRule trafficRule : trafficRules) {
                    if (trafficRule.type == type) {
                        needRule = trafficRule;
                        break;
                    }
                }
                if (needRule != null && needRule.rewardValue > 0) {
                    holder.reportValueLayout.setVisibility(View.VISIBLE);
                    // report_reward_value takes the reward value and the reward count, in that
                    // order.
                    holder.reportValueText.setText(String.format(getString(R.string.report_reward_value),
                            needRule.rewardValue, needRule.rewardNum));
                } else {
                    holder.reportValueLayout.setVisibility(View.GONE);
                }
            } else {
                holder.reportValueLayout.setVisibility(View.GONE);
            }
        }
        /**
         * 左下方“详情”按钮更新
         */
        private void updateDetailButton(VPushMsg msg, ViewHolder holder) {
            // Types 6, 7 and 8 have no tap action in ItemClickListener, so their detail arrow is
            // hidden; every other type shows it.
            if (msg.msgType == 6
                    || msg.msgType == 7
                    || msg.msgType == 8) {
                holder.goDetailIcon.setVisibility(View.GONE);
            } else {
                holder.goDetailIcon.setVisibility(View.VISIBLE);
            }
        }
        /**
         * 更新摄像头报警缩略图
         */
        private void loadAlarmThumbnail(final VPushMsg msg, final JSONObject obj, ViewHolder holder){
            // VNetworkImageView loads the remote image itself for display now, while a separate
            // download saves the same url to a local file for later binds.
            holder.alarmThumbnail.setImageUrl(ImageUrlUtils.getFullUrl(obj.optString("url")));
            // The local path is the device cache directory for deviceBssid, then camAlarmThumb/A_,
            // the alarm time as 14 digits in yyyyMMddHHmmss, and _thumb.jpg; this formatter uses
            // the default time zone, not dateFormat's GMT+0.
            final String thumbLocalUrl = DeviceController.getDeviceCachePath(obj.optString("deviceBssid")) + "camAlarmThumb/"
                    + "A_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(obj.optLong("time")))
                    + "_thumb.jpg";
            try {
                // The path goes into extend before the download ends; updateThumbnail persists it
                // on success and onError removes it again.
                obj.put("thumbLocalUrl", thumbLocalUrl);
                msg.extend = obj.toString();
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
            Logger.info(TAG, "-----2----obj.toString()："+obj.toString());
            //尝试读取图片更新到各holder
            thumbViewMap.put(msg, holder);
            // The download starts from a TaskDispatcher background task; its callbacks can run off
            // the main thread, which is why onFinished goes through handler.
            TaskDispatcher.submit(new BackgroundTask("live_map_init_thread") {
                @Override
                public void doTask() {
                    SdkManager.getInstance().downloadService.download(obj.optString("url"), thumbLocalUrl,
                            new DownloadListener() {
                                @Override
                                public void onStart(long seq) {
                                    
                                }
                                @Override
                                public void onProgress(long progress) {
                                    
                                }
                                @Override
                                public boolean isInterrupted() {
                                    // Never asks the download to stop, even after the activity is
                                    // gone.
                                    return false;
                                }
                                @Override
                                public void onError(DownloadError error) {
                                    //删除对缩略图的引用
                                    obj.remove("thumbLocalUrl");
                                    // The stripped extend is persisted, so the next bind finds no
                                    // thumbLocalUrl and starts a new download.
                                    msg.extend = obj.toString();
                                    Logger.info(TAG, "onDownError msg.extent:"+msg.extend.toString());
                                    SdkManager.getInstance().pushService.updateMsg(msg);
                                }
                                @Override
                                public void onStopped(String path) {
                                    
                                }
                                @Override
                                public void onFinished(String path) {
                                    //更新缩略图
                                    Message message = Message.obtain();
                                    // The path travels in msg.obj; updateThumbnail compares it
                                    // with each message's stored thumbLocalUrl.
                                    message.what = pushMsgWhat;
                                    message.obj = path;
                                    handler.sendMessage(message);
                                }
                            });

                }
            });
        }
        /**
         * 填充违章信息
         */
        private void updateViolationInfo(VPushMsg msg, ViewHolder holder){
            // Fills the violation layout for type 12 only, sharing the extentObj cache with
            // bindMsgContent, which runs first in getView and usually does the parsing.
            if(msg.msgType == 12){
                if(!StringUtils.isEmpty(msg.extend)){
                    Logger.debug(TAG, "msg.extend=" + msg.extend);
                    if(msg.extentObj == null){
                        try {
                            msg.extentObj = objectMapper.readValue(msg.extend, ViolationInfo.class);
                        } catch (Exception e) {
                            Logger.exception(TAG, e);
                        }
                    }
                    if(msg.extentObj != null && msg.extentObj instanceof ViolationInfo){
                        ViolationInfo info = (ViolationInfo)msg.extentObj;   
                        // The fine total jkze and the points are put into MessageFormat templates;
                        // location and behaviour are shown as received.
                        holder.vioFineText.setText(MessageFormat.format(getString(R.string.violation_msg_fine),
                                info.jkze));
                        holder.vioPointText.setText(MessageFormat.format(getString(R.string.violation_msg_point),
                                info.violationPoints));
                        holder.vioLocationText.setText(info.violationLocation);
                        holder.vioTypeText.setString(info.violationBehavior);
                    }
                }
            }
        }

        /**
         * One holder per row view, kept as its tag; it holds the views of all four layouts because
         * a recycled row may show any message type.
         */
        class ViewHolder {
            ImageView         newsIcon;
            TextView          unreadNum;//未回复消息数
            EmojiconTextView  titleText;
            TextView          timeText;
            TextView          replyNumText;
            ImageView         newNewsIcon;
            ImageView         goDetailIcon;
            /**
             * True once updateNewIcon has started the read update for boundMsg; getView resets it
             * when the holder is bound to a different message.
             */
            boolean           replyLoaded;
            /**
             * The message last bound to this holder, compared by identity in getView and
             * updateThumbnail.
             */
            VPushMsg          boundMsg;
            EmojiconTextView  contentText;
            EmojiconTextView  replyText;
            View              commonLayout;//通用布局，互动，系统消息显示布局
            //举报控件
            View              reportLayout;
            TextView          plateText;
            TextView          reportTypeText;
            TextView          reportStatusText;
            TextView          reportLocationText;
            TextView          reportDateText;
            ImageView         sealImage;
            TextView          reportReasonText;
            LinearLayout      reportValueLayout;
            TextView          reportValueText;
            //违章
            View              violationLayout;
            TextView          vioFineText;
            TextView          vioPointText;
            TextView          vioLocationText;
            EmojiconTextView  vioTypeText;
            //摄像头报警信息
            View              cameraAlarmLayout;
            VNetworkImageView alarmThumbnail;
            TextView          alarmLocationText;
            TextView          alarmTimeText;
            
        }
    }
    
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug(TAG, "pos = " + position);
            // Routes a tap by msgType to the matching screen; position is reduced by one before it
            // indexes msgList.
            final VPushMsg msg = msgList.get(position - 1);
            Logger.debug(TAG, "msgType = " + msg.msgType);
            
            switch (msg.msgType) {
                case 1:
                    {
                        openFeedback(msg);
                    }
                    break;
                case 3:
                    {
                        openTrafficDetail(msg);
                    }
                    break;
                case 4:
                    {
                        User user = SdkManager.getInstance().userService.getCurrentUser();
                        // Camera alarm details need a logged-on user; otherwise a toast is shown,
                        // the logon screen is opened and nothing else happens.
                        if (user == null || !user.isLogon) {
                            ToastUtils.showToast(R.string.user_need_logon);
                            Intent intent = new Intent(PushMsgShowActivity.this, LogonActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        }
                        
                        // extentObj is set while the row is drawn, so an alarm whose extend never
                        // parsed only logs and opens nothing.
                        if(msg.extentObj == null){
                            Logger.debug(TAG, "msg.extentObj==null");
                        }else if (msg.extentObj instanceof JSONObject) {
                            Intent intent = new Intent(PushMsgShowActivity.this, CameraAlarmDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole message, extend included, goes to the detail screen as a
                            // Serializable extra under extra_vPushMsg.
                            bundle.putSerializable("extra_vPushMsg", msg);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                // Device alarm types 6, 7 and 8 have no tap action.
                case 6:
                case 7:
                case 8:
                    {
                        
                    }
                    break;
                case 12://打开违章详情
                    openViolationDetail(msg);
                    break;
                case 11://打开活动详情
                    openEventDetail(msg);
                    break;
                // Other types open their link when msgLink is set, and otherwise the generic
                // message detail screen with the message as an extra.
                default:
                    //打开小精灵
                    if(!StringUtils.isEmpty(msg.msgLink)){
                        openStoryMsg(msg);
                    }else {
                        Intent intent= new Intent(PushMsgShowActivity.this, PushMsgDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_vPushMsg", msg);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
    /**
     * 打开小精灵显示或跳转
     */
    private void openStoryMsg(final VPushMsg msg){
        // Clears deviceHelper's callback before any navigation from this screen.
        deviceHelper.setDeviceCallback(null);
        // Story links are resolved to a fragment in the background; any other link opens in
        // WebActivity.
        if (msg.isStoryType()) {
            TaskUtils.execute(new AsyncTask<Object, Void, Resfrag>() {
                @Override
                protected Resfrag doInBackground(Object... params) {
                    ResultHolder holder = SdkManager.getInstance().userService.storyService.querySingleFrag(msg.getMsgLinkStoryId());
                    Resfrag frag = null;
                    // Status 0 means success; any other status leaves frag null, which falls back
                    // to PushMsgDetailActivity.
                    if (holder.status == 0) {
                        frag = (Resfrag) holder.data;
                    } else {
                        Logger.error(TAG, "querySingleFrag farld");
                    }
                    return frag;
                }
                @Override
                protected void onPostExecute(Resfrag fragment) {
                    if (fragment == null) {
                        //进入小精灵详情页面
                        Intent intent= new Intent(PushMsgShowActivity.this, PushMsgDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_vPushMsg", msg);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        // storyShowType 2 opens the travel detail screen for a result with request
                        // code 5; any other value opens the video detail screen.
                        switch (fragment.storyShowType) {
                        case 2:
                            //跳转旅途视频详细页面
                            Intent intent = new Intent(PushMsgShowActivity.this, OnroadTravelDetailActivity.class);
                            intent.putExtra("extra_resfrag", (Parcelable) fragment);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, 5);
                            break;
                        default:
                            //视频播放器界面
                            Intent intent1 = new Intent(PushMsgShowActivity.this, OnroadDetailActivityVideo.class);
                            intent1.putExtra("extra_resfrag", (Parcelable) fragment);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent1);
                            break;
                        }
                    }
                    
                }
            });
        } else {
            //跳转关联链接
            Intent intent = new Intent(PushMsgShowActivity.this, WebActivity.class);
            // The page opens with CLEAR_TOP and an empty title; the address is the message link.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", msg.msgLink);
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }
    /**
     * 打开意见反馈消息内容详情
     */
    private void openFeedback(VPushMsg msg){
        //消息的跳转到回复详情界面
        Intent intent = new Intent(PushMsgShowActivity.this, FeedBackInteractActivity.class);
        Bundle data = new Bundle();
        // Same mapping as the adapter: ids above 10000 lose 10000, others are used as they are,
        // and the resulting theme id is the only extra.
        long tempId = msg.msgId > 10000L ? msg.msgId
                - 10000L : msg.msgId;
        data.putLong("extra_feedback_theme_id",
                SdkManager.getInstance().feedbackService.getThemeIdByMsgId(tempId));
        intent.putExtras(data);
        startActivity(intent);
    }
    /**
     * 打开举报消息详情
     */
    private void openTrafficDetail(final VPushMsg msg){
        // Two cached forms are handled: a TrafficEvent from an earlier fetch opens straight away,
        // and a JSONObject from the list parse starts a fetch by its id; a null extentObj only
        // logs.
        if (msg.extentObj == null) {
            Logger.debug(TAG, "msg.extentObj==null");
        } else if (msg.extentObj instanceof TrafficEvent) {
            TrafficEvent trafficEvent = (TrafficEvent) msg.extentObj;
            // The story gets the event's copyNoStory copy attached before the story is parcelled
            // into the intent.
            trafficEvent.story.trafficEvt = trafficEvent.copyNoStory();
            Intent intent = new Intent(PushMsgShowActivity.this,
                    OnroadDetailActivityVideo.class);
            intent.putExtra("extra_resfrag", (Parcelable) trafficEvent.story);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (msg.extentObj instanceof JSONObject) {
            JSONObject data = (JSONObject) msg.extentObj;
            // optLong gives 0 when id is missing, and that 0 is still queried.
            final long id = data.optLong("id");
            TaskUtils.execute(new AsyncTask<Object, Void, TrafficEvent>() {
                @Override
                protected TrafficEvent doInBackground(Object... params) {
                    ResultHolder holder = SdkManager.getInstance().reportService.queryTrafficEventDetail(Long.valueOf(id));
                    TrafficEvent trafficEvent = null;
                    if (holder.status == 0) {
                        // On success the fetched TrafficEvent replaces the cached JSONObject, so
                        // later binds use the typed branch of bindMsgContent and later taps skip
                        // the fetch.
                        msg.extentObj = holder.data;
                        trafficEvent = (TrafficEvent) holder.data;
                    } else {
                        Logger.error(TAG, "querryTrafficEventDetail farld");
                    }
                    return trafficEvent;
                }

                @Override
                protected void onPostExecute(TrafficEvent fragment) {
                    // A failed fetch returns null and the tap does nothing more.
                    if (fragment != null) {
                        fragment.story.trafficEvt = fragment.copyNoStory();
                        Intent intent = new Intent(PushMsgShowActivity.this,
                                OnroadDetailActivityVideo.class);
                        intent.putExtra("extra_resfrag", (Parcelable) fragment.story);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
    }
    /**
     * 打开活动消息详情
     */
    private void openEventDetail(final VPushMsg msg){
        // EventInfo means an earlier fetch succeeded; VEventMsg is what parseEventMsg stored and
        // needs a fetch by activityId; any other value does nothing.
        if (msg.extentObj == null) {
            Logger.debug(TAG, "msg.extentObj==null");
        } else if (msg.extentObj instanceof EventInfo) {
            EventInfo eventInfo = (EventInfo) msg.extentObj;
            
            Intent intent = new Intent(PushMsgShowActivity.this,
                    EventDetailActivity.class);
            intent.putExtra("bundle_data_info", (Parcelable) eventInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (msg.extentObj instanceof VEventMsg) {
            final VEventMsg eventMsg = (VEventMsg) msg.extentObj;
            
            TaskUtils.execute(new AsyncTask<Object, Void, EventInfo>() {
                @Override
                protected EventInfo doInBackground(Object... params) {
                    ResultHolder holder = SdkManager.getInstance().userService.storyService.eventService.queryEvent(eventMsg.activityId);
                    EventInfo eventInfo = null;
                    if (holder.status == 0) {
                        // The cached EventInfo is kept because parseEventMsg returns early while
                        // msgContent stays filled and so does not overwrite extentObj.
                        msg.extentObj = holder.data;
                        eventInfo = (EventInfo) holder.data;
                    } else {
                        Logger.error(TAG, "queryEvent EventInfo faild");
                    }
                    return eventInfo;
                }
                @Override
                protected void onPostExecute(EventInfo eventInfo) {
                    if (eventInfo != null) {
                        Intent intent = new Intent(PushMsgShowActivity.this,
                                EventDetailActivity.class);
                        intent.putExtra("bundle_data_info", (Parcelable) eventInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
    }
    /**
     * 打开违章详情
     */
    private void openViolationDetail(VPushMsg msg){
        // Opens only when a bind has already parsed extend into a ViolationInfo, sent as a
        // Parcelable under bundle_data_info.
        if (msg.extentObj != null && msg.extentObj instanceof ViolationInfo) {
            Intent intent = new Intent(PushMsgShowActivity.this,
                    ViolationDetailActivity.class);
            intent.putExtra("bundle_data_info", (Parcelable) msg.extentObj);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
    
    /**
     * Duplicates are found by msgId with a linear scan, so a message already in the list is
     * ignored; new ones are parsed like drawn rows and inserted at index 0, putting the newest on
     * top.
     */
    private void addMsg(VPushMsg add){
        for (VPushMsg m : msgList){
            if (add.msgId == m.msgId)
                return;
        }
        parseEventMsg(add);
        msgList.add(0, add);
    }
    
    /**
     * Returns true only for event 917505; 917510 and any other id return false.
     */
    @Override
    public boolean msgArrival(int eventId, Object data) {
        boolean result = false;
        switch (eventId) {
        case 917505:{
            // The data is cast to VPushMsg without a check, so the sender must pass one for this
            // id.
            final VPushMsg m = (VPushMsg)data;
            result = true;
            // onEvent may be called off the main thread, so the message is added and the adapter
            // is refreshed on the UI handler; the 917510 branch calls it directly.
            VApplication.getApp().uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    addMsg(m);
                    adapter.notifyDataSetChanged();
                }
            });
            break;}
        case 917510:
            // 917510 only redraws the rows; its data argument is not used.
            adapter.notifyDataSetChanged();
            break;
        }
        return result;
    }
    
    /**
     * 解析活动消息
     * @param msg
     */
    private void parseEventMsg(VPushMsg msg){
        // Only event messages, type 11, with extend text and no content yet are parsed; once
        // msgContent is filled later calls return here, so getView does not parse again.
        if(msg == null || msg.msgType != 11
                || StringUtils.isEmpty(msg.extend)
                || !StringUtils.isEmpty(msg.msgContent)){
            return;
        }
        try {
            // extend is read as a VEventMsg and cached in extentObj, which openEventDetail later
            // uses for the event query.
            VEventMsg emsg = objectMapper.readValue(msg.extend, VEventMsg.class);
            Logger.debug(TAG, "emsg=" + emsg.toString());
            msg.extentObj = emsg;
            // The title becomes the event_status_msg_theme template filled with activityTheme.
            msg.msgTheme= MessageFormat.format(getString(R.string.event_status_msg_theme),
                    emsg.activityTheme);
            // Type 0 carries free text used as the content directly; other types carry a JSON
            // object in msgInfo holding a nickname and a reason.
            if(emsg.msgType == 0){
                //自定义消息
                msg.msgContent = emsg.msgInfo;
            }else {
                JSONObject object = new JSONObject(emsg.msgInfo);
                String userNickName = object.optString(VEventMsg.EVENT_USER_NICK_NAME_KEY);
                String reason = object.optString(VEventMsg.EVENT_REASON_KEY);
                // Types 2, 8 and 9 add the reason to the template and 5 and 6 add the nickname; a
                // type outside 1 to 9 leaves msgContent empty, so the message is parsed again on
                // the next bind.
                switch (emsg.msgType) {
                case 1:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_1),
                            emsg.activityTheme);
                    break;
                case 2:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_2),
                            emsg.activityTheme,reason);
                    break;
                case 3:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_3),
                            emsg.activityTheme);
                    break;
                case 4:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_4),
                            emsg.activityTheme);
                    break;
                case 5:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_5),
                            emsg.activityTheme,userNickName);
                    break;
                case 6:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_6),
                            emsg.activityTheme,userNickName);
                    break;
                case 7:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_7),
                            emsg.activityTheme);
                    break;
                case 8:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_8),
                            emsg.activityTheme,reason);
                    break;
                case 9:
                    msg.msgContent= MessageFormat.format(getString(R.string.event_status_msg_type_9),
                            emsg.activityTheme,reason);
                    break;
                }
            }
        } catch (Exception e) {
            // If msgInfo is not valid JSON, extentObj and msgTheme are already set but msgContent
            // stays empty, so this parse is tried again on each bind.
            Logger.exception(TAG, e);
        }
    }
    
    
}
