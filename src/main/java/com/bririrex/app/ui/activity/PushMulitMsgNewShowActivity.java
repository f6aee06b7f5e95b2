/*
 * Shows the stored push messages as a swipe-to-delete list, one row layout per message kind, and
 * opens a matching screen when a row is tapped. onResume reloads the whole list from the push
 * service. Pushes arriving through msgArrival are dropped if their id is already listed and
 * otherwise go to the top. MsgAdapter picks a holder by msgType and runs a fixed chain of bind
 * methods; several lazily parse msg.extend into msg.extentObj, which the click handlers then rely
 * on. Binding a new message clears its new flag and saves that in the background. Camera rows may
 * start address lookups and thumbnail downloads whose results are written back into msg.extend.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.util.SparseIntArray;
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
import com.bririrex.app.sdk.bz.e.c.CameraDevice;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.h.b.AddressResult;
import com.bririrex.app.sdk.bz.j.c.GpsPoint;
import com.bririrex.app.sdk.bz.j.d.CoordinateUtils;
import com.bririrex.app.sdk.bz.k.DeviceCallback;
import com.bririrex.app.sdk.bz.k.a.DeviceController;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.push.c.PushService;
import com.bririrex.app.sdk.bz.push.model.VEventMsg;
import com.bririrex.app.sdk.bz.push.model.VPushMsg;
import com.bririrex.app.sdk.bz.report.model.ReportTypeCode;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.TrafficRule;
import com.bririrex.app.sdk.bz.report.model.ViolationInfo;
import com.bririrex.app.sdk.bz.usermgr.ResultHolder;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.c.AppConfig;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.transport.b.DownloadError;
import com.bririrex.app.sdk.transport.d.DownloadListener;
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
import com.bririrex.app.ui.d.ReportTextUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Registered as an IMsgObserver with two services, the device service in onCreate and the push
 * service in initViews, and both registrations are undone in onDestroy. The pull-to-refresh
 * listener is attached, but initViews sets the list mode to DISABLED.
 */
public class PushMulitMsgNewShowActivity extends AbsActionbarActivity implements IMsgObserver, PullToRefreshBase.OnRefreshListener2<ListView>{
    
    private SwipeMenuCreator menuCreator;
    private PullToRefreshAndSwipeMenu listView;
    /**
     * Rows shown by MsgAdapter, indexed directly by adapter position. reloadMsgs replaces it
     * wholesale in the order queryAllMsgs returns, addMsg puts arrivals at index 0, and deleteMsg
     * removes by object. Each change is followed by notifyDataSetChanged so that getCount and
     * getView agree with the list.
     */
    private List<VPushMsg> msgList = new ArrayList<VPushMsg>();
    private ActionBar actionBar = null;
    private MsgAdapter adapter;
    private PushService pushService;
    private LinearLayout emptyLayout;
    private SimpleDateFormat dateFormat;
    /**
     * Row height in pixels, read once in initViews from push_msglist_height and handed to the
     * swipe delete item through its b(...) call inside the menu creator.
     */
    private int itemHeight;
    /**
     * Messages whose camera thumbnail download has been started, mapped to the CameraAlarmHolder
     * that was bound when the download began. loadCameraThumb adds entries, and refreshThumb walks
     * all of them when any download succeeds. Because holders are recycled, the mapped holder may
     * show a different message later, which is why refreshThumb compares holder.boundMsg before
     * setting a bitmap.
     */
    private Map<VPushMsg, MsgAdapter.CameraAlarmHolder> msgHolderMap = new HashMap<VPushMsg, PushMulitMsgNewShowActivity.MsgAdapter.CameraAlarmHolder>();
    /**
     * Request code used only when openStoryOrWeb starts the travel-detail screen with
     * startActivityForResult.
     */
    public final int targetRequestCode = 5;
    private static String TAG = "PushMulitMsgNewShowActivity";
    private SparseIntArray iconResMap = new SparseIntArray(4);
    /**
     * Jackson mapper from JsonUtils, used to read msg.extend into VEventMsg in fillEventMsgText
     * and into ViolationInfo for violation rows.
     */
    public ObjectMapper objectMapper = JsonUtils.getObjectMapper();

    /**
     * Receives what 5 from the thumbnail download's onSuccess, with the saved file path in obj, so
     * refreshThumb runs through this handler instead of inside the download callback. Other what
     * values are ignored. onDestroy calls release() on it.
     */
    protected WeakHandler<PushMulitMsgNewShowActivity> uiHandler = new WeakHandler<PushMulitMsgNewShowActivity>(this) {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    String localUrl = (String)msg.obj;
                    refreshThumb(localUrl);
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * This runs on the UI thread after a thumbnail download succeeds. It sets the bitmap on every
     * tracked holder that still shows a message pointing at the given local file. Every tracked message is
     * written back to the push store, not only the one that matched.
     */
    private void refreshThumb(String localUrl){
        Logger.debug(TAG, "localUrl"+localUrl);
        Iterator<VPushMsg> extentObj = msgHolderMap.keySet().iterator();
        while(extentObj.hasNext()){
            VPushMsg msg = extentObj.next();
            JSONObject obj = null;
            try {
                // A parse failure lands in the catch and leaves obj null, so msg.extend keeps its
                // old text, yet the message is still passed to updateMsg below.
                obj = new JSONObject(msg.extend);
                if(!obj.isNull("thumbLocalUrl")){
                    Logger.debug(TAG, "obj"+obj.toString());
                    String thumbPath = obj.getString("thumbLocalUrl");
                    // An exact string match against the path delivered by the download's onSuccess
                    // decides which message gets the bitmap.
                    if(localUrl.equals(thumbPath)){
                        MsgAdapter.CameraAlarmHolder cameraHolder = msgHolderMap.get(msg);
                        Logger.debug(TAG, "------msg:"+msg.toString());
                        // Identity check, not equals: the holder may have been recycled for
                        // another row since the download began, and then the bitmap must not be
                        // set on it.
                        if(cameraHolder.boundMsg == msg)
                            cameraHolder.thumbView.setImageBitmap(BitmapUtils.decodeFile(thumbPath));
                    }
                }
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
            // obj.toString() re-serialises the parsed JSON, so extend is rewritten and saved even
            // for messages that did not match.
            if(obj != null)
                msg.extend = obj.toString();
            SdkManager.getInstance().pushService.updateMsg(msg);
        }
    }
    
    /**
     * Runs before onCreate, so the push service reference and the date format exist before any
     * view is built. The format is pinned to GMT+0 rather than the device's zone.
     */
    public PushMulitMsgNewShowActivity() {
        pushService = SdkManager.getInstance().pushService;
        dateFormat = new SimpleDateFormat(AppConfig.getDateTimePattern(), Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_msg_show_activity_layout);
        
        initViews();
        // Device-service events with id 917510 reach msgArrival, which only redraws the list for
        // them.
        SdkManager.getInstance().deviceService.registerListener(917510, this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        switch (id) {
                case android.R.id.home:
                    finish();
                    break;
                default:
                    ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
    
    /**
     * Wires the list in this order: empty view, title, adapter, swipe menu, disabled pull mode,
     * item clicks and finally the push listener. The adapter starts with an empty msgList; rows
     * appear when onResume calls reloadMsgs.
     */
    private void initViews() {
        listView = (PullToRefreshAndSwipeMenu)findViewById(R.id.listView);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // While msgList is empty the list shows emptyLayout instead of rows.
        listView.setEmptyView(emptyLayout);
        actionBar.setTitle(R.string.activity_title_msg);
        
        itemHeight = getResources().getDimensionPixelSize(R.dimen.push_msglist_height);
        
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        
        initSwipeMenu();
        
        // Pull gestures are turned off; onPullDownToRefresh and onPullUpToRefresh stay wired, and
        // setMode is not called anywhere else in this class.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(this);
        adapter.notifyDataSetChanged();
        // Item clicks go to MsgItemClickListener, which reads msgList with the position shifted
        // down by one.
        listView.setOnItemClickListener(new MsgItemClickListener());
        // From here on, push messages with event id 917505 arrive through msgArrival; onDestroy
        // removes this listener.
        pushService.registerListener(917505, this);
    }
    
    /**
     * Each row gets a single swipe item at index 0, which the click listener below maps to
     * deleteMsg with the row's position.
     */
    private void initSwipeMenu(){
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(PushMulitMsgNewShowActivity.this);
                deleteItem.a(getResources().getDrawable(
                        R.drawable.listview_item_delete_red_bg));
                deleteItem.b(itemHeight);
                deleteItem.a(R.drawable.swipemenu_delete);
                menu.a(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(menuCreator);
        
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds; any other index does nothing.
                switch (index) {
                    case 0:
                        // delete
                        deleteMsg(position);
                        break;
                }
                return false;
            }
        });
    }
    
    /**
     * Replaces the list with every stored message rather than merging, then redraws and ends any
     * refresh indicator.
     */
    private void reloadMsgs() {
        msgList.clear();
        msgList.addAll(pushService.queryAllMsgs());
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }
    
    /**
     * Asks for confirmation and only then deletes in the background; the row disappears only when
     * the push service reports 0.
     */
    private void deleteMsg(int position) {
        // The message object is captured now, so the later removal targets this message even if
        // the list shifts while the dialog is open, for example when addMsg inserts a new message
        // at index 0.
        final VPushMsg msg = msgList.get(position);
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(this, getString(R.string.album_con_confirm_delete_file));
        dialog.cancelable = true;
        dialog.setOnConfirmListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The delete call runs in doInBackground; onPostExecute then changes the list on
                // the main thread.
                TaskUtils.execute(new AsyncTask<Object, Object, Integer>() {
                    
                    @Override
                    protected Integer doInBackground(Object... params) {
                        return pushService.deleteMsg(msg);
                    }
                    
                    @Override
                    protected void onPostExecute(Integer rst) {
                        // Any result other than 0 leaves the row and the list untouched, with no
                        // message to the user.
                        if(rst==0){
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
    
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
    
    /**
     * Saves a message as read: for type 1 the linked FeedbackMsg is first flagged not new, then
     * the push message itself is saved. If that save returns -1, msgIsNew is set back to true in
     * memory, so the next bind treats the message as new again.
     */
    private void updateMsgAsync(final VPushMsg msg){
        TaskUtils.execute(new AsyncTask<Object, Object, Integer>(){

            @Override
            protected Integer doInBackground(Object... params) {
                if(msg.msgType == 1) {
                    // local feedback 10000 + id
                    long msgId = msg.msgId - 10000;
                    if (msgId > 0) {
                        FeedbackMsg fbMsg = SdkManager.getInstance().feedbackService.feedbackMsgDao.queryById(msgId);
                        if (fbMsg != null) {
                            fbMsg.isNew = false;
                            SdkManager.getInstance().feedbackService.updateFeedbackMsg(fbMsg);
                        }
                    }
                }
                return pushService.updateMsg(msg);
            }

            @Override
            protected void onPostExecute(Integer rst) {
                Logger.info(TAG, "pushService.updateMsg(msg) rst = " + rst);
                if(rst == -1)
                    msg.msgIsNew = true;
            }
            
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.info(TAG, "onPullDownToRefresh");
        listView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
    
    @Override  
    protected void onResume() {  
        super.onResume();
        reloadMsgs();
        adapter.notifyDataSetChanged();
    }  
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pushService.unregisterListener((IMsgObserver) this);
        uiHandler.release();
        SdkManager.getInstance().deviceService.unregisterListener(this);
    }
    
    @Override
    public boolean msgArrival(int eventId, Object obj) {
        boolean ret = false;
        switch (eventId) {
            case 917505: {
                // This listener call may come off the UI thread. The list is changed and the
                // adapter is told about it through the main handler.
                final VPushMsg pushMsg = (VPushMsg)obj;
                // addMsg and notifyDataSetChanged run together in one posted runnable, so the size
                // change and the adapter notice happen in the same step.
                VApplication.getApp().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addMsg(pushMsg);
                        adapter.notifyDataSetChanged();
                    }
                });
                ret = true;
                break;
            }
            case 917510: {
                adapter.notifyDataSetChanged();
                ret = false;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Duplicate ids are dropped, so a push delivered twice yields a single row. The check is a
     * linear scan over msgList.
     */
    private void addMsg(VPushMsg msg) {
        for(VPushMsg item : msgList){
            if(msg.msgId==item.msgId)return;
        }
        fillEventMsgText(msg);
        // New arrivals go to the top, so the list stays newest first until the next reloadMsgs
        // replaces the order.
        msgList.add(0, msg);
    }
    
    /**
     * Builds the title and body for type 11 messages from the JSON in msg.extend, and caches the
     * parsed VEventMsg in msg.extentObj for openEventDetail. It is called from addMsg and from
     * every getView.
     */
    private void fillEventMsgText(VPushMsg msg) {
        // Skips anything that is not type 11, has no extend, or already has content. A successful
        // run fills msgContent, so later calls on the same message return here without parsing; an
        // emsg.msgType outside 0 to 9 leaves content empty and is parsed again on each bind.
        if (msg == null || msg.msgType != 11 || StringUtils.isEmpty(msg.extend)
                || !StringUtils.isEmpty(msg.msgContent)) {
            return;
        }
        
        try {
            VEventMsg emsg = objectMapper.readValue(msg.extend, VEventMsg.class);
            Logger.info(TAG, "emsg=" + emsg.toString());
            msg.extentObj = emsg;
            msg.msgTheme = MessageFormat.format(getString(R.string.event_status_msg_theme), emsg.activityTheme);
            // Type 0 carries plain text in msgInfo; every other type carries JSON in msgInfo with
            // optional nick-name and reason keys, which optString turns into empty strings when
            // absent.
            if (emsg.msgType == 0) {
                msg.msgContent = emsg.msgInfo;
            } else {
                JSONObject jsonObj = new JSONObject(emsg.msgInfo);
                String nickName = jsonObj.optString(VEventMsg.EVENT_USER_NICK_NAME_KEY);
                String reason = jsonObj.optString(VEventMsg.EVENT_REASON_KEY);
                // Each case fills its own string resource: 2, 8 and 9 insert the reason as the
                // second argument, 5 and 6 the nick name, and 1, 3, 4 and 7 only the theme.
                switch (emsg.msgType) {
                    case 1:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_1), emsg.activityTheme);
                        break;
                    case 2:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_2), emsg.activityTheme, reason);
                        break;
                    case 3:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_3), emsg.activityTheme);
                        break;
                    case 4:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_4), emsg.activityTheme);
                        break;
                    case 5:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_5), emsg.activityTheme, nickName);
                        break;
                    case 6:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_6), emsg.activityTheme, nickName);
                        break;
                    case 7:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_7), emsg.activityTheme);
                        break;
                    case 8:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_8), emsg.activityTheme, reason);
                        break;
                    case 9:
                        msg.msgContent = MessageFormat.format(getString(R.string.event_status_msg_type_9), emsg.activityTheme, reason);
                        break;
                }
            }
        } catch (Exception e) {
            // A parse error is logged; extentObj and msgTheme may already be set at that point
            // while msgContent stays empty.
            Logger.exception(TAG, e);
        }
    }

    /**
     * Adapter over msgList that chooses one of five holder classes by msgType and fills it through
     * a chain of bind methods. Holders are kept in the row's tag, and getItemViewType splits
     * recycling so a recycled view carries the holder class its type expects.
     */
    class MsgAdapter extends BaseAdapter{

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
            // The id is the position, not the message id, so it changes whenever rows are inserted
            // or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final VPushMsg msg = msgList.get(position);
            DefaultHolder defaultHolder = null;
            CameraAlarmHolder cameraHolder = null;
            ReportHolder reportHolder = null;
            ViolationHolder violationHolder = null;
            RuleHolder ruleHolder = null;
            if(convertView==null){
                switch(msg.msgType){
                    case 3:
                        reportHolder = new ReportHolder();
                        convertView = View.inflate(PushMulitMsgNewShowActivity.this, R.layout.msg_report_type_layout, null);
                        reportHolder.iconView = (ImageView)convertView.findViewById(R.id.msg_newsIcon);
                        reportHolder.unreadView = (TextView)convertView.findViewById(R.id.unreadNum);
                        reportHolder.titleView = (EmojiconTextView)convertView.findViewById(R.id.msg_title);
                        reportHolder.timeView = (TextView)convertView.findViewById(R.id.msg_time_day);
                        reportHolder.newIconView = (ImageView)convertView.findViewById(R.id.msg_newNewsIcon);
                        
                        reportHolder.plateView = (TextView)convertView.findViewById(R.id.msg_plate_text);
                        reportHolder.reportTypeView = (TextView)convertView.findViewById(R.id.msg_report_type);
                        reportHolder.statusView = (TextView)convertView.findViewById(R.id.msg_report_status);
                        reportHolder.locationView = (TextView)convertView.findViewById(R.id.msg_report_location);
                        reportHolder.sealView = (ImageView)convertView.findViewById(R.id.traffic_seal_img);
                        reportHolder.dateView = (TextView)convertView.findViewById(R.id.msg_report_date);
                        reportHolder.reasonView = (TextView)convertView.findViewById(R.id.msg_report_reason);
                        reportHolder.valueLayout = (LinearLayout)convertView.findViewById(R.id.msg_report_value_layout);
                        reportHolder.valueView = (TextView)convertView.findViewById(R.id.msg_report_value_tv);
                        convertView.setTag(reportHolder);
                        break;
                    case 4:
                        cameraHolder = new CameraAlarmHolder();
                        convertView = View.inflate(PushMulitMsgNewShowActivity.this, R.layout.msg_camera_alert_type_layout, null);
                        cameraHolder.iconView = (ImageView)convertView.findViewById(R.id.msg_newsIcon);
                        cameraHolder.unreadView = (TextView)convertView.findViewById(R.id.unreadNum);
                        cameraHolder.titleView = (EmojiconTextView)convertView.findViewById(R.id.msg_title);
                        cameraHolder.timeView = (TextView)convertView.findViewById(R.id.msg_time_day);
                        cameraHolder.newIconView = (ImageView)convertView.findViewById(R.id.msg_newNewsIcon);
                        cameraHolder.thumbView = (VNetworkImageView)convertView.findViewById(R.id.alarm_thumbnail_iv);
                        cameraHolder.locationView = (TextView)convertView.findViewById(R.id.alarm_location);
                        cameraHolder.alarmTimeView = (TextView)convertView.findViewById(R.id.alarm_time);
                        convertView.setTag(cameraHolder);
                        break;
                    case 17:
                    case 18:
                        ruleHolder = new RuleHolder();
                        convertView = View.inflate(PushMulitMsgNewShowActivity.this, R.layout.msg_rule_pay_type_item_layout, null);
                        ruleHolder.iconView = (ImageView)convertView.findViewById(R.id.msg_newsIcon);
                        ruleHolder.unreadView = (TextView)convertView.findViewById(R.id.unreadNum);
                        ruleHolder.titleView = (EmojiconTextView)convertView.findViewById(R.id.msg_title);
                        ruleHolder.timeView = (TextView)convertView.findViewById(R.id.msg_time_day);
                        ruleHolder.replyView = (TextView)convertView.findViewById(R.id.msg_reply);
                        ruleHolder.newIconView = (ImageView)convertView.findViewById(R.id.msg_newNewsIcon);
                        ruleHolder.goDetailView = (ImageView)convertView.findViewById(R.id.msg_go_detail);
                        ruleHolder.commonLayout = (LinearLayout)convertView.findViewById(R.id.msg_common_ly);
                        ruleHolder.contentView = (EmojiconTextView)convertView.findViewById(R.id.msg_content);
                        ruleHolder.replyTextView = (EmojiconTextView)convertView.findViewById(R.id.msg_reply_text);
                        ruleHolder.stateView = (TextView)convertView.findViewById(R.id.msg_state);
                        convertView.setTag(ruleHolder);
                        break;
                    case 12:
                        violationHolder = new ViolationHolder();
                        convertView = View.inflate(PushMulitMsgNewShowActivity.this, R.layout.msg_violation_type_layout, null);
                        violationHolder.iconView = (ImageView)convertView.findViewById(R.id.msg_newsIcon);
                        violationHolder.unreadView = (TextView)convertView.findViewById(R.id.unreadNum);
                        violationHolder.titleView = (EmojiconTextView)convertView.findViewById(R.id.msg_title);
                        violationHolder.timeView = (TextView)convertView.findViewById(R.id.msg_time_day);
                        violationHolder.newIconView = (ImageView)convertView.findViewById(R.id.msg_newNewsIcon);
                        violationHolder.fineView = (TextView)convertView.findViewById(R.id.vio_fine_tv);
                        violationHolder.pointView = (TextView)convertView.findViewById(R.id.vio_point_tv);
                        violationHolder.locationView = (TextView)convertView.findViewById(R.id.vio_location_tv);
                        violationHolder.typeView = (EmojiconTextView)convertView.findViewById(R.id.vio_type_tv);
                        convertView.setTag(violationHolder);
                        break;
                    default:
                        defaultHolder = new DefaultHolder();
                        convertView = View.inflate(PushMulitMsgNewShowActivity.this, R.layout.msg_default_type_layout, null);
                        defaultHolder.iconView = (ImageView)convertView.findViewById(R.id.msg_newsIcon);
                        defaultHolder.unreadView = (TextView)convertView.findViewById(R.id.unreadNum);
                        defaultHolder.titleView = (EmojiconTextView)convertView.findViewById(R.id.msg_title);
                        defaultHolder.timeView = (TextView)convertView.findViewById(R.id.msg_time_day);
                        defaultHolder.replyView = (TextView)convertView.findViewById(R.id.msg_reply);
                        defaultHolder.newIconView = (ImageView)convertView.findViewById(R.id.msg_newNewsIcon);
                        defaultHolder.goDetailView = (ImageView)convertView.findViewById(R.id.msg_go_detail);
                        defaultHolder.commonLayout = (LinearLayout)convertView.findViewById(R.id.msg_common_ly);
                        defaultHolder.contentView = (EmojiconTextView)convertView.findViewById(R.id.msg_content);
                        defaultHolder.replyTextView = (EmojiconTextView)convertView.findViewById(R.id.msg_reply_text);
                        convertView.setTag(defaultHolder);
                        break;
                }
            }else{
                // A recycled view came from a row with the same view type, so its tag already
                // holds the holder class this msgType needs.
                switch(msg.msgType){
                    case 3:
                        reportHolder = (ReportHolder)convertView.getTag();
                        break;
                    case 4:
                        cameraHolder = (CameraAlarmHolder)convertView.getTag();
                        break;
                    case 17:
                    case 18:
                        ruleHolder = (RuleHolder)convertView.getTag();
                        break;
                    case 12:
                        violationHolder = (ViolationHolder) convertView.getTag();
                        break;
                    default:
                        defaultHolder = (DefaultHolder)convertView.getTag();
                        break;
                }
            }

            // 加载动态消息数据
            fillEventMsgText(msg);
            // Order matters: bindIcon and bindUnreadCount read msgIsNew before bindNewIndicator
            // clears it, so a new message gets its new icon and unread badge on this pass and the
            // read look on later binds. bindDetails runs before bindViolationFields and so usually
            // does the ViolationInfo parse they share.
            bindIcon(msg, defaultHolder, cameraHolder, reportHolder, violationHolder, ruleHolder);
            bindUnreadCount(msg, defaultHolder, cameraHolder, reportHolder, violationHolder,ruleHolder);
            bindDetails(msg, defaultHolder, cameraHolder, reportHolder, violationHolder,ruleHolder);
            bindTime(msg, defaultHolder, cameraHolder, reportHolder, violationHolder,ruleHolder);
            bindReplyCount(msg, defaultHolder, cameraHolder, reportHolder, violationHolder,null,ruleHolder);
            bindNewIndicator(msg, defaultHolder, cameraHolder, reportHolder, violationHolder,ruleHolder);
            bindMsgContent(msg, defaultHolder,ruleHolder);
            bindLinkVisibility(msg, defaultHolder);
            bindViolationFields(msg,violationHolder);
            bindActionVisibility(msg, defaultHolder, ruleHolder);
            bindRuleState(msg,ruleHolder);
            return convertView;
        }
        
        /**
         * Shows msg.extend as raw text in the state view of rule rows; type 18 hides that view and
         * the reply text.
         */
        public void bindRuleState(VPushMsg msg, RuleHolder ruleHolder){
            if (msg == null) return;
            if(ruleHolder != null)
                ruleHolder.stateView.setText(msg.extend);
            if(msg.msgType == 18){
                ruleHolder.stateView.setVisibility(View.GONE);
                ruleHolder.replyTextView.setVisibility(View.GONE);
            }
        }
        
        /**
         * Default rows show msgContent; rule rows show it for type 17, while type 18 shows one of
         * two fixed tips chosen by isSimActivite.
         */
        private void bindMsgContent(VPushMsg msg, DefaultHolder defaultHolder,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
            if(defaultHolder != null)
                defaultHolder.contentView.setString(msg.msgContent);
            if(ruleHolder != null){
                if(msg.msgType == 18){
                    if(msg.isSimActivite()){
                        ruleHolder.contentView.setString(PushMulitMsgNewShowActivity.this.getString(R.string.sim_activated_tip));
                    }else{
                        ruleHolder.contentView.setString(PushMulitMsgNewShowActivity.this.getString(R.string.sim_change_tip));
                    }
                }else{
                    ruleHolder.contentView.setString(msg.msgContent);
                }
            }
        }

        /**
         * Shows the new badge for a message still flagged new, then clears msgIsNew in memory and
         * saves that through updateMsgAsync, so the badge normally appears only on the first bind
         * after arrival. The holder's newShown flag keeps the badge from being set twice on one
         * holder; for read messages the present holder hides its badge and resets the flag.
         */
        private void bindNewIndicator(VPushMsg msg, DefaultHolder defaultHolder, CameraAlarmHolder cameraHolder, ReportHolder reportHolder, 
                ViolationHolder violationHolder,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
            
            if(msg.msgIsNew){
                msg.msgIsNew = false;
                // Type 1 and the default both use DefaultHolder; the case is listed apart but does
                // the same work.
                switch (msg.msgType) {
                    case 1:
                        if(!defaultHolder.newShown){
                            defaultHolder.newIconView.setVisibility(View.VISIBLE);
                            defaultHolder.newShown = true;
                        }
                        break;
                    case 3:
                        if(!reportHolder.newShown){
                            reportHolder.newIconView.setVisibility(View.VISIBLE);
                            reportHolder.newShown = true;
                        }
                        break;
                    case 4:
                        if(!cameraHolder.newShown){
                            cameraHolder.newIconView.setVisibility(View.VISIBLE);
                            cameraHolder.newShown = true;
                        }
                        break;
                    case 17:
                    case 18:
                        if(!ruleHolder.newShown){
                            ruleHolder.newIconView.setVisibility(View.VISIBLE);
                            ruleHolder.newShown = true;
                        }
                        break;
                    case 12:
                        if(!violationHolder.newShown){
                            violationHolder.newIconView.setVisibility(View.VISIBLE);
                            violationHolder.newShown = true;
                        }
                        break;
                    default:
                        if(!defaultHolder.newShown){
                            defaultHolder.newIconView.setVisibility(View.VISIBLE);
                            defaultHolder.newShown = true;
                        }
                        break;
                }
                // msgIsNew is already false in memory here; the save runs in the background.
                updateMsgAsync(msg);
            }else{
                if(cameraHolder != null){cameraHolder.newIconView.setVisibility(View.GONE); cameraHolder.newShown = false;}
                if(reportHolder != null){reportHolder.newIconView.setVisibility(View.GONE); reportHolder.newShown = false;}
                if(defaultHolder != null){defaultHolder.newIconView.setVisibility(View.GONE); defaultHolder.newShown = false;}
                if(violationHolder != null){violationHolder.newIconView.setVisibility(View.GONE); violationHolder.newShown = false;}
                if(ruleHolder != null){ruleHolder.newIconView.setVisibility(View.GONE); ruleHolder.newShown = false;}
            }
        }

        /**
         * Type 1 rows show the total reply count of their feedback thread; every other type hides
         * the reply view and the unread badge of whichever holder is present.
         */
        private void bindReplyCount(VPushMsg msg, DefaultHolder defaultHolder, CameraAlarmHolder cameraHolder, ReportHolder reportHolder, ViolationHolder violationHolder,Feedback fbMsg,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
            
            switch (msg.msgType) {
                case 1:
                {
                    defaultHolder.replyView.setVisibility(View.VISIBLE);
                    // local feedback 10000 + id
                    long tempId = msg.msgId > 10000 ? msg.msgId - 10000 : msg.msgId;
                    // getFeedbackThemeId maps the feedback id to its thread; if no Feedback is
                    // stored under that thread id, the count shown is 0 and the miss is logged.
                    long feedbackThemeid = SdkManager.getInstance().feedbackService.getFeedbackThemeId(tempId);
                    Feedback fb = SdkManager.getInstance().feedbackService.feedbackDao.queryById(feedbackThemeid);
                    Logger.info(TAG, "tempId = " + tempId + ", feedbackThemeid = " + feedbackThemeid + ", fb = " + fb);
                    long replyCount = 0;
                    if (fb != null) {
                        replyCount = fb.msgCount;
                    } else {
                        Logger.error(TAG, "fb == null, count = " + replyCount);
                    }

                    defaultHolder.replyView.setText(String.format(getResources().getString(R.string.msg_reply_num), "" + replyCount));
                    break;
                }
                default:
                    if(defaultHolder != null)defaultHolder.replyView.setVisibility(View.GONE);
                    if(cameraHolder != null)cameraHolder.unreadView.setVisibility(View.GONE);
                    if(reportHolder != null)reportHolder.unreadView.setVisibility(View.GONE);
                    if(defaultHolder != null)defaultHolder.unreadView.setVisibility(View.GONE);
                    if(violationHolder != null)violationHolder.unreadView.setVisibility(View.GONE);
                    if(ruleHolder != null)ruleHolder.unreadView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Each row shows the message's creation time through TimeUtils.formatMsgTime; the holder
         * is chosen by msgType, matching the choice made in getView.
         */
        private void bindTime(VPushMsg msg, DefaultHolder defaultHolder, CameraAlarmHolder cameraHolder, ReportHolder reportHolder, ViolationHolder violationHolder,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
           
            switch (msg.msgType) {
                case 4:
                    cameraHolder.timeView.setText(TimeUtils.formatMsgTime(PushMulitMsgNewShowActivity.this, msg.msgCreatTime));
                    break;
                case 3:
                    reportHolder.timeView.setText(TimeUtils.formatMsgTime(PushMulitMsgNewShowActivity.this, msg.msgCreatTime));
                    break;
                case 12:
                    violationHolder.timeView.setText(TimeUtils.formatMsgTime(PushMulitMsgNewShowActivity.this, msg.msgCreatTime));
                    break;
                case 17:
                case 18:
                    ruleHolder.timeView.setText(TimeUtils.formatMsgTime(PushMulitMsgNewShowActivity.this, msg.msgCreatTime));
                    break;
                default:
                    defaultHolder.timeView.setText(TimeUtils.formatMsgTime(PushMulitMsgNewShowActivity.this, msg.msgCreatTime));
                    break;
            }
        }

        /**
         * Unread badge for type 1 rows: visible only while the message is still new and its thread
         * has unread replies. Other types hide the badge on the holder present.
         */
        private void bindUnreadCount(VPushMsg msg, DefaultHolder defaultHolder, CameraAlarmHolder cameraHolder, ReportHolder reportHolder, ViolationHolder violationHolder,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
            
            switch (msg.msgType) {
                case 1:{
                    // msgId 10025 becomes 25 and msgId 42 stays 42 before the thread lookup.
                    long tempId = msg.msgId > 10000 ? msg.msgId - 10000 : msg.msgId;
                    long feedbackThemeid = SdkManager.getInstance().feedbackService.getFeedbackThemeId(tempId);
                    long newReplyCount = SdkManager.getInstance().feedbackService.getNewReplyCount(feedbackThemeid);
                    Logger.info(TAG, "tempId = " + tempId + ", feedbackThemeid = " + feedbackThemeid + ", newReplyCount = " + newReplyCount);
                    // msgIsNew is still set here on the first bind, because bindNewIndicator runs
                    // after this method.
                    if(msg.msgIsNew && newReplyCount>0){
                        defaultHolder.unreadView.setVisibility(View.VISIBLE);
                        // Counts above 99 collapse to "N": 7 shows "7", 100 shows "N".
                        defaultHolder.unreadView.setText(newReplyCount>99?"N":""+newReplyCount);
                    }else{
                        defaultHolder.unreadView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                if(cameraHolder != null)cameraHolder.unreadView.setVisibility(View.GONE);
                if(reportHolder != null)reportHolder.unreadView.setVisibility(View.GONE);
                if(defaultHolder != null)defaultHolder.unreadView.setVisibility(View.GONE);
                if(violationHolder != null)violationHolder.unreadView.setVisibility(View.GONE);
                if(ruleHolder != null)ruleHolder.unreadView.setVisibility(View.GONE);
                break;
            }
        }

        /**
         * Picks the icon per msgType, in a highlighted variant while msgIsNew is set and a plain
         * one after. Types 6, 7 and 8 have their own icons but use DefaultHolder, and type 18
         * switches on isSimActivite.
         */
        private void bindIcon(VPushMsg msg, DefaultHolder defaultHolder, CameraAlarmHolder cameraHolder, ReportHolder reportHolder, ViolationHolder violationHolder,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
            if(msg.msgIsNew){
                switch (msg.msgType) {
                    case 1:
                        defaultHolder.iconView.setImageResource(R.drawable.feedback_normal);
                        break;
                    case 3:
                        reportHolder.iconView.setImageResource(R.drawable.push_msg_report_new);
                        break;
                    case 4:
                        cameraHolder.iconView.setImageResource(R.drawable.camera_alarm_normal);
                        break;
                    case 12:
                        violationHolder.iconView.setImageResource(R.drawable.push_msg_violation_icon_new);
                        break;
                    case 17:
                        ruleHolder.iconView.setImageResource(R.drawable.msg_icon_rule_pay_pre);
                        break;
                    case 6:
                        defaultHolder.iconView.setImageResource(R.drawable.device_high_temperature_pushmsg_new_icon);
                        break;
                    case 7:
                    case 8:
                        defaultHolder.iconView.setImageResource(R.drawable.vpush_msg_8_low_oltage_show_pre);
                        break;
                    case 18:
                        ruleHolder.iconView.setImageResource(msg.isSimActivite() ? R.drawable.msg_icon_sim_activate_pre : R.drawable.msg_icon_sim_change_pre);
                        break;
                    default:
                        defaultHolder.iconView.setImageResource(R.drawable.news_normal);
                        break;
                }
            }else{
                switch (msg.msgType) {
                    case 1:
                        defaultHolder.iconView.setImageResource(R.drawable.feedback_gray);
                        break;
                    case 3:
                        reportHolder.iconView.setImageResource(R.drawable.push_msg_report_nomal);
                        break;
                    case 4:
                        cameraHolder.iconView.setImageResource(R.drawable.camera_alarm_gray);
                        break;
                    case 12:
                        violationHolder.iconView.setImageResource(R.drawable.push_msg_violation_icon);
                        break;
                    case 17:
                        ruleHolder.iconView.setImageResource(R.drawable.msg_icon_rule_pay_nor);
                        break;
                    case 6:
                        defaultHolder.iconView.setImageResource(R.drawable.device_high_temperature_pushmsg_not_new);
                        break;
                    case 7:
                    case 8:
                        defaultHolder.iconView.setImageResource(R.drawable.vpush_msg_8_low_oltage_show_nor);
                        break;
                    case 18:
                        ruleHolder.iconView.setImageResource(msg.isSimActivite() ? R.drawable.msg_icon_sim_activate_nor : R.drawable.msg_icon_sim_change_nor);
                        break;
                    default:
                        defaultHolder.iconView.setImageResource(R.drawable.news_gray);
                        break;
                }
            }
        }
        
        /**
         * Must match the holder chosen in getView: 17 and 18 share the rule layout and so share
         * type 17, and every type without its own layout, such as 1, 6, 7, 8 and 11, maps to 0.
         */
        @Override
        public int getItemViewType(int position) {
            VPushMsg msg = msgList.get(position);
            switch (msg.msgType) {
                case 3:
                    return 3;
                case 4:
                    return 4;
                case 12:
                    return 12;
                case 17:
                case 18:
                    return 17;
                default:
                    return 0;
                    
            }
        }
        
        @Override
        public int getViewTypeCount() {
            return 20;
        }
        
        
        /**
         * Fills the title and the type-specific fields. Report, camera and violation rows parse
         * msg.extend lazily and cache the result in msg.extentObj, which later binds and the click
         * handlers reuse; a parse failure is logged and leaves extentObj null.
         */
        private void bindDetails(VPushMsg msg, DefaultHolder defaultHolder, CameraAlarmHolder cameraHolder, ReportHolder reportHolder, ViolationHolder violationHolder,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
            switch (msg.msgType) {
                case 6: {
                    defaultHolder.titleView.setString(PushMulitMsgNewShowActivity.this.getString(R.string.g4_dev_high_temperature_alarm));
                    break;
                }
                case 7:
                case 8: {
                    defaultHolder.titleView.setString(PushMulitMsgNewShowActivity.this.getString(R.string.g4_dev_low_voltate_alarm));
                    break;
                }
                case 17:
                    ruleHolder.titleView.setString(msg.msgTheme);
                    break;
                case 18:
                    ruleHolder.titleView.setString(msg.isSimActivite() ? PushMulitMsgNewShowActivity.this.getString(R.string.sim_activated) : PushMulitMsgNewShowActivity.this.getString(R.string.sim_card_change));
                    break;
                case 3: {
                    // extentObj can already be a TrafficEvent, set by openTrafficEvent after a
                    // detail query; otherwise the raw extend JSON is parsed once here.
                    if(msg.extentObj == null && msg.extend != null){
                        Logger.info(TAG, "msg.extend=" + msg.extend);
                        try {
                            msg.extentObj = new JSONObject(msg.extend);
                        } catch (Exception e) {
                            Logger.exception(TAG, e);
                        }
                    }
                    if(msg.extentObj != null) {
                        // Both branches fill the same fields; only the JSON branch can show the
                        // reason text, and this branch hides it.
                        if(msg.extentObj instanceof TrafficEvent && reportHolder != null) {
                            TrafficEvent event = (TrafficEvent)msg.extentObj;
                            
                            reportHolder.titleView.setString(String.format(getString(R.string.traffic_report_theme), event.serialNum));
                            reportHolder.plateView.setText(getString(R.string.traffic_report_carbumber) + event.carInfo.plate);
                            String typeName = event.wzdes;
                            // Without a wzdes description the type name is looked up from the area
                            // code and the key for the event type.
                            if(StringUtils.isEmpty(event.wzdes)) {
                                String subtypeName = ReportTextUtils.getTypeName(ReportTextUtils.getTypeList(event.areaCode, true, ReportTypeCode.getKeyByTypeCode(event.type)),ReportTypeCode.getKeyByTypeCode(event.type));
                                typeName = subtypeName;
                            }
                            reportHolder.reportTypeView.setText(getString(R.string.traffic_report_type) + typeName);
                            reportHolder.locationView.setText(getString(R.string.traffic_report_location) + event.getShowAdress());
                            int iconResId = iconForStatus(event.status);
                            reportHolder.statusView.setBackgroundResource(iconResId);
                            
                            reportHolder.dateView.setText(getString(R.string.traffic_report_time) + TimeUtils.formatDate(event.commitDate, true));
                            if(event.isHandleStatus()){
                                reportHolder.sealView.setVisibility(View.VISIBLE);
                            }else{
                                reportHolder.sealView.setVisibility(View.GONE);
                            }
                            reportHolder.reasonView.setVisibility(View.GONE);
                            bindRewardValue(reportHolder, event.areaCode, event.type);
                        }else if(msg.extentObj instanceof JSONObject && reportHolder != null){
                            // Missing keys fall back to the optString, optInt and optLong
                            // defaults, so an absent status is 0 and gets the submitted badge from
                            // iconForStatus.
                            JSONObject obj = (JSONObject) msg.extentObj;
                            reportHolder.titleView.setString(String.format(getString(R.string.traffic_report_theme), obj.optString("serialNum")));
                            reportHolder.plateView.setText(getString(R.string.traffic_report_carbumber) + obj.optString("plate"));
                            String typeName = obj.optString("wzdes");
                            if(StringUtils.isEmpty(typeName)) {
                                String subtypeName = ReportTextUtils.getTypeName(ReportTextUtils.getTypeList(obj.optInt("areaCode"), true, ReportTypeCode.getKeyByTypeCode(obj.optInt("type"))),ReportTypeCode.getKeyByTypeCode(obj.optInt("type")));
                                typeName = subtypeName;
                            }
                            reportHolder.reportTypeView.setText(getString(R.string.traffic_report_type) + typeName);
                            reportHolder.locationView.setText(getString(R.string.traffic_report_location) + TrafficEvent.getShowAdress(obj.optString("location")));
                            int status = obj.optInt("status");
                            int iconResId = iconForStatus(status);
                            reportHolder.statusView.setBackgroundResource(iconResId);
                            
                            reportHolder.dateView.setText(getString(R.string.traffic_report_time) + TimeUtils.formatDate(obj.optLong("commitDate"), true));
                            if(TrafficEvent.isHandleStatus(status)){
                                reportHolder.sealView.setVisibility(View.VISIBLE);
                            }else{
                                reportHolder.sealView.setVisibility(View.GONE);
                            }
                            // Status 4 is the value iconForStatus shows as rejected; only then is
                            // the msg field shown as the reason.
                            if(status == 4) {
                                reportHolder.reasonView.setVisibility(View.VISIBLE);
                                reportHolder.reasonView.setText(obj.optString("msg"));
                            }else {
                                reportHolder.reasonView.setVisibility(View.GONE);
                            }
                            bindRewardValue(reportHolder, obj.optInt("areaCode"), obj.optInt("type"));
                        }
                    }
                    break;
                }
                // Camera rows: title, location, thumbnail and alarm time all come from the JSON in
                // msg.extend. Work started here can finish after the row has been reused, so the
                // async results check boundMsg first.
                case 4:{
                    if(cameraHolder != null){
                        Logger.debug(TAG, "msg:" + msg.toString());
                        cameraHolder.titleView.setString(getString(R.string.camera_alarm_msg_theme));
                        // Records which message this holder shows now; the address lookup and
                        // refreshThumb compare against it before touching the views.
                        cameraHolder.boundMsg = msg;
                        if(msg.extentObj == null && msg.extend != null){
                            Logger.info(TAG, "msg.extent=" + msg.extend);
                            try {
                                msg.extentObj = new JSONObject(msg.extend);
                            } catch (Exception e) {
                                Logger.exception(TAG, e);
                            }
                        }
                        if(msg.extentObj instanceof JSONObject){
                            final JSONObject obj = (JSONObject)msg.extentObj;
                            Logger.debug(TAG, "-----1----obj.toString()："+obj.toString());
                            // A stored address is shown directly. Otherwise the coordinates are
                            // converted and the address is queried in the background; on success
                            // it is written into obj and saved, so later binds take this first
                            // branch.
                            if(!obj.isNull("address")){
                                cameraHolder.locationView.setText(obj.optString("address"));
                            }else{
                                // The stored latitude and longitude are passed as strings to
                                // CoordinateUtils.convert, whose result array supplies the point
                                // for the query; a missing key becomes the text of NaN.
                                final double[] coords = CoordinateUtils.convert(new String[]{String.valueOf(obj.optDouble("latitude")), String.valueOf(obj.optDouble("longitude"))}, new double[2]);
                                TaskUtils.execute(new AsyncTask<Object, Object, AddressResult>(){

                                    @Override
                                    protected AddressResult doInBackground(Object... params) {
                                        return CoordConverter.queryAddress(new GpsPoint(coords[0], coords[1], 0));
                                    }
                                    
                                    @Override
                                    protected void onPostExecute(AddressResult result) {
                                        if (result != null && result.poiNames != null) {
                                            // This callback writes to the holder captured at bind
                                            // time, only while that row still shows this message.
                                            if (cameraHolder.boundMsg == msg)
                                                cameraHolder.locationView.setText(getString(R.string.camera_alarm_location_tip) + result.getAddress());
                                            // The address and a nearby-place text built from the
                                            // first POI name are written into the cached JSON and
                                            // extend, then saved through the push service; an
                                            // exception here, such as from an empty POI list, is
                                            // only logged.
                                            try {
                                                String addrNebyFormat = getResources().getString(R.string.vod_remote_device_addr);
                                                obj.put("address", result.getAddress());
                                                obj.put("addrNeBy",String.format(addrNebyFormat, result.poiNames.get(0)));
                                                msg.extend = obj.toString();
                                                SdkManager.getInstance().pushService.updateMsg(msg);
                                                Logger.error(TAG, "after query address:" + obj.toString());
                                            } catch (Exception e) {
                                                Logger.exception(TAG, e);
                                            }
                                        } else {
                                            if (cameraHolder.boundMsg == msg)
                                                cameraHolder.locationView.setText(getString(R.string.camera_alarm_location_not_found));
                                        }
                                    }
                                });
                            }
                            // Without a parkingtype key the thumbnail comes from the url key; with
                            // one it comes from a picture file stored on the phone for the device.
                            if(obj.isNull("parkingtype")){
                                String imgurl = obj.optString("url");
                                if(StringUtils.isEmpty(imgurl)){
                                    cameraHolder.thumbView.setImageBitmap(null);
                                }else{
                                    // A cached local thumbnail is tried first; if it cannot be
                                    // decoded, its key is removed and the download starts again,
                                    // which writes a new thumbLocalUrl.
                                    if(!obj.isNull("thumbLocalUrl")){
                                        Logger.debug(TAG, "!obj.isNull(\"thumbLocalUrl\") thumbLocalUrl:"+obj.optString("thumbLocalUrl"));
                                        Bitmap bitmap = BitmapUtils.decodeFile(obj.optString("thumbLocalUrl"));
                                        if(bitmap != null){
                                            cameraHolder.thumbView.setImageBitmap(bitmap);
                                        }else{
                                            obj.remove("thumbLocalUrl");
                                            this.loadCameraThumb(msg, obj, cameraHolder);
                                        }
                                    }else{
                                        this.loadCameraThumb(msg, obj, cameraHolder);
                                    }
                                }
                            }else{
                                // The picture is looked up under the device storage path in
                                // parkingalarm; when present it is decoded scaled to the thumbnail
                                // view's size.
                                String picName = obj.optString("picName");
                                File alarmImg = new File(DeviceController.storagePath + "/parkingalarm/" + picName);
                                if(alarmImg != null && alarmImg.exists()){
                                    cameraHolder.thumbView.measure(0, 0);
                                    Bitmap bitmap = BitmapUtils.decodeScaled(alarmImg.getPath(), cameraHolder.thumbView.getWidth(), cameraHolder.thumbView.getHeight());
                                    cameraHolder.thumbView.setImageBitmap(bitmap);
                                }else{
                                    // While the file is missing the placeholder is shown, and a
                                    // download is requested only if the device found by the
                                    // devbssid key is connected.
                                    cameraHolder.thumbView.setImageResource(R.drawable.parking_alarm_default);
                                    String deviceBssid = obj.optString("devbssid");
                                    CameraDevice device = SdkManager.getInstance().deviceService.getDevByBssid(deviceBssid);
                                    if(device != null && deviceHelper.isDeviceConnected(device))
                                        SdkManager.getInstance().deviceService.downloadParkingAlarmPic(device, picName);
                                }
                            }
                            // The alarm time comes from the time key, formatted by
                            // TimeUtils.formatDate; a missing key gives 0.
                            cameraHolder.alarmTimeView.setText(getString(R.string.camera_alarm_time_tip) + TimeUtils.formatDate(obj.optLong("time"), true));
                        }
                        
                    }
                    break;
                }
                // Violation rows: the title is built from the parsed ViolationInfo; without
                // extend, or if parsing fails, this method does not set the title.
                case 12: {
                    String theme = "";
                    if (!StringUtils.isEmpty(msg.extend)){
                        Logger.info(TAG, "msg.extend=" + msg.extend);
                        if(msg.extentObj == null){
                            try {
                                msg.extentObj = objectMapper.readValue(msg.extend,ViolationInfo.class);
                            } catch (Exception e) {
                                Logger.exception(TAG, e);
                            }
                         
                        }
                        if(msg.extentObj != null && msg.extentObj instanceof ViolationInfo){
                            ViolationInfo info =(ViolationInfo) msg.extentObj;
                            
                            theme = msg.msgTheme;
                            // info.msgType picks the template: 3 new, 0 handled, 2 fine, 1 failed,
                            // and anything else a general status change; each inserts
                            // decisionNumber.
                            switch (info.msgType) {
                                case 3:
                                    theme = MessageFormat.format(getString(R.string.violation_status_new), info.decisionNumber);
                                    break;
                                case 0:
                                    theme = MessageFormat.format(getString(R.string.violation_status_change_handle), info.decisionNumber);
                                    break;
                                case 2:
                                    theme = MessageFormat.format(getString(R.string.violation_status_change_fine), info.decisionNumber);
                                    break;
                                case 1:
                                    theme = MessageFormat.format(getString(R.string.violation_status_change_fail), info.decisionNumber);
                                    break;
                                default:
                                    theme = MessageFormat.format(getString(R.string.violation_status_change), info.decisionNumber);
                                    break;
                            }
                            if(violationHolder != null)
                                violationHolder.titleView.setString(theme);
                        }
                    }
                    break;
                }
                // Other types, including 1 and 11, use msgTheme as the title; for type 11
                // fillEventMsgText has already set it.
                default:{
                    if(defaultHolder != null)
                        defaultHolder.titleView.setString(msg.msgTheme);
                    break;
                }
            }
        }
        
        /**
         * Shows a reward line only for one area code and only when a rule for this report type has
         * a positive reward; every other case hides the line.
         */
        private void bindRewardValue(ReportHolder reportHolder, int areaCode, int type) {
            if(reportHolder == null)
                return;
            int scode = areaCode;
            // Codes above 4096 are reduced by 4096 first, so 4096 + 0x154 and 0x154 both select
            // the rules below; exactly 4096 is left unchanged.
            if (scode > 4096) {
                scode -= 4096;
            }
            if (scode == 0x154) {
                TrafficRule resultRule = null;
                // The first rule whose type equals the report type is used; later matches are
                // ignored.
                Iterator<TrafficRule> iter = SdkManager.getInstance().reportService.getTrafficRules(scode).iterator();
                while (iter.hasNext()) {
                    TrafficRule rule = iter.next();
                    if (rule.type == type) {
                        resultRule = rule;
                        break;
                    }
                }
                if (resultRule != null && resultRule.rewardValue > 0) {
                    reportHolder.valueLayout.setVisibility(View.VISIBLE);
                    // The format receives rewardValue first and rewardNum second.
                    reportHolder.valueView.setText(String.format(getString(R.string.report_reward_value), resultRule.rewardValue, resultRule.rewardNum));
                } else {
                    reportHolder.valueLayout.setVisibility(View.GONE);
                }
            } else {
                reportHolder.valueLayout.setVisibility(View.GONE);
            }
            
        }

        /**
         * Maps report status to the status badge: 4 rejected, 3 accepted, 7 and 8 the traffic
         * accepted badge, anything else including 0 the submitted badge.
         */
        private int iconForStatus(int status) {
            int img = R.drawable.report_submited;
            switch (status) {
                case 4:
                    img = R.drawable.report_rejected;
                    break;
                case 3:
                    img = R.drawable.report_acepted;
                    break;
                case 7:
                    img = R.drawable.traffic_status_accepted;
                    break;
                case 8:
                    img = R.drawable.traffic_status_accepted;
                    break;
            }
            return img;
        }
        
        /**
         * Type 1 rows show the reply text only when msgContent is non-empty; types 6, 7 and 8 keep
         * whatever visibility the view had; all other default rows hide it.
         */
        private void bindLinkVisibility(VPushMsg msg, DefaultHolder defaultHolder) {
            if (msg == null || defaultHolder == null) {
                return;
            }
            if (msg.msgType == 1) {
                if (msg.msgContent != null && msg.msgContent.length() > 0) {
                    defaultHolder.replyTextView.setVisibility(View.VISIBLE);
                } else {
                    defaultHolder.replyTextView.setVisibility(View.GONE);
                }
            } else if (msg.msgType != 6
                    && msg.msgType != 7
                    && msg.msgType != 8) {
                defaultHolder.replyTextView.setVisibility(View.GONE);
            }
        }
        
        /**
         * Shows the remote thumbnail at once through the network image view and, in parallel,
         * downloads it to a per-device file whose path is stored in the JSON as thumbLocalUrl. The
         * holder is remembered in msgHolderMap so refreshThumb can place the saved file on
         * success; on failure the key is removed and the message saved without it.
         */
        private void loadCameraThumb(VPushMsg msg,final JSONObject obj,CameraAlarmHolder holder){
            holder.thumbView.setImageUrl(ImageUrlUtils.toFullUrl(obj.optString("url")));
            // The file name is A_ plus the alarm time as yyyyMMddHHmmss in the device's default
            // time zone plus _thumb.jpg, inside camAlarmThumb under the directory for the
            // deviceBssid key.
            String thumbpath = DeviceController.getDeviceDir(obj.optString("deviceBssid")) + "camAlarmThumb/";
            thumbpath += "A_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(obj.optLong("time"))) + "_thumb.jpg";
            final String u = thumbpath;
            try {
                // The path is written into obj and extend before the download ends but is not
                // saved here; refreshThumb or onError saves the message later. If the file is
                // never decodable, the next bind removes the key and downloads again.
                obj.put("thumbLocalUrl", u);
                msg.extend = obj.toString();
            } catch (Exception e) {
                Logger.exception(TAG, e);
            }
            Logger.debug(TAG, "-----2----obj.toString()："+obj.toString());
            // A later load for the same message replaces the holder, so refreshThumb targets the
            // most recent one.
            msgHolderMap.put(msg, holder);
            TaskDispatcher.submit(new BackgroundTask("live_map_init_thread") {
                @Override
                public void run() {
                    // isCanceled returns false, so the download is not stopped from here; the
                    // start, progress and finish callbacks do nothing.
                    SdkManager.getInstance().downloadService.download(obj.optString("url"), u, new DownloadListener() {
    
                        @Override
                        public void onStart(long fileSize) {
                        }
                        
                        @Override
                        public boolean isCanceled() {
                            return false;
                        }
                        
                        @Override
                        public void onProgress(long progress) {
                        }
                        
                        @Override
                        public void onFinish(String filePath) {
                        }
                        
                        @Override
                        public void onError(DownloadError error) {
                            // Drops the path so the next bind downloads again, then saves the
                            // message; this runs inside the download callback, not through
                            // uiHandler.
                            obj.remove("thumbLocalUrl");
                            msg.extend = obj.toString();
                            Logger.debug(TAG, "onDownError msg.extent:" + msg.extend.toString());
                            SdkManager.getInstance().pushService.updateMsg(msg);
                        }
    
                        @Override
                        public void onSuccess(String filePath) {
                            // Hands the saved path to uiHandler with what 5; the thumbnail is set
                            // in refreshThumb.
                            Message msg1 = Message.obtain();
                            msg1.what = 5;
                            msg1.obj = filePath;
                            uiHandler.sendMessage(msg1);
                        }
                        
                    });
                }
            });
        }
        
        /**
         * Fills fine, points, location and behaviour from the cached ViolationInfo; it parses
         * extend itself only if bindDetails has not already done so.
         */
        private void bindViolationFields(VPushMsg msg, ViolationHolder violationHolder) {
            if (msg == null || violationHolder == null) {
                return;
            }
            if (msg.msgType == 12
                    && !StringUtils.isEmpty(msg.extend)) {
                Logger.info(TAG, "msg.extend=" + msg.extend);
                if(msg.extentObj == null){
                    try {
                        msg.extentObj = objectMapper.readValue(msg.extend,
                                ViolationInfo.class);
                    } catch (Exception e) {
                        Logger.exception(TAG, e);
                    }
                }
                if(msg.extentObj != null && msg.extentObj instanceof ViolationInfo){
                    ViolationInfo info =(ViolationInfo) msg.extentObj;
                    violationHolder.fineView.setText(MessageFormat.format(
                            getString(R.string.violation_msg_fine), info.jkze));
                    violationHolder.pointView.setText(MessageFormat.format(
                            getString(R.string.violation_msg_point),
                            info.violationPoints));
                    violationHolder.locationView.setText(info.violationLocation);
                    violationHolder.typeView.setString(info.violationBehavior);
                }

            }
        }
        /**
         * Types 6, 7 and 8 hide the detail arrow and the common content layout; all other types
         * show them on whichever of the two holders is present.
         */
        private void bindActionVisibility(VPushMsg msg, DefaultHolder defaultHolder,RuleHolder ruleHolder) {
            if (msg == null) {
                return;
            }
            if (msg.msgType != 6
                    && msg.msgType != 7
                    && msg.msgType != 8) {
                if (defaultHolder !=null){
                    defaultHolder.goDetailView.setVisibility(View.VISIBLE);
                    defaultHolder.commonLayout.setVisibility(View.VISIBLE);
                }
                if(ruleHolder != null){
                    ruleHolder.goDetailView.setVisibility(View.VISIBLE);
                    ruleHolder.commonLayout.setVisibility(View.VISIBLE);
                }
                
            } else {
                if (defaultHolder !=null){
                    defaultHolder.goDetailView.setVisibility(View.GONE);
                    defaultHolder.commonLayout.setVisibility(View.GONE);
                }
                if(ruleHolder != null){
                    ruleHolder.goDetailView.setVisibility(View.GONE);
                    ruleHolder.commonLayout.setVisibility(View.GONE);
                }
               
            }
        }
        /**
         * Views of a camera-alarm row (type 4); boundMsg and newShown carry state across
         * recycling.
         */
        class CameraAlarmHolder {
            ImageView iconView;
            TextView unreadView;
            EmojiconTextView titleView;
            TextView timeView;
            ImageView newIconView;
            VNetworkImageView thumbView;
            TextView locationView;
            TextView alarmTimeView;
            /**
             * Set in bindDetails to the message the row shows now; the async address and thumbnail
             * results compare against it by identity.
             */
            VPushMsg boundMsg;
            /**
             * Whether this holder's new badge is visible; set and cleared only by
             * bindNewIndicator.
             */
            boolean newShown;
        }
        /**
         * Views of a traffic report row (type 3), filled by bindDetails and bindRewardValue.
         */
        class ReportHolder {
            ImageView iconView;
            TextView unreadView;
            EmojiconTextView titleView;
            TextView timeView;
            ImageView newIconView;
            TextView plateView;
            TextView reportTypeView;
            TextView statusView;
            TextView locationView;
            ImageView sealView;
            TextView dateView;
            TextView reasonView;
            LinearLayout valueLayout;
            TextView valueView;
            boolean newShown;
        }
        
        /**
         * Views of the default row layout, used by type 1, types 6 to 8, type 11 and any other
         * type without its own layout.
         */
        class DefaultHolder{
            ImageView iconView;
            TextView unreadView;
            EmojiconTextView titleView;
            TextView timeView;
            ImageView newIconView;
            EmojiconTextView contentView;
            ImageView goDetailView;
            LinearLayout commonLayout;
            TextView replyView;
            EmojiconTextView replyTextView;
            boolean newShown;
        }
        
        /**
         * Views of a violation row (type 12); the fine, point, location and type views are set by
         * bindViolationFields.
         */
        class ViolationHolder{
            ImageView iconView;
            TextView unreadView;
            EmojiconTextView titleView;
            TextView timeView;
            ImageView newIconView;
            TextView fineView;
            TextView pointView;
            TextView locationView;
            EmojiconTextView typeView;
            boolean newShown;
        }
        /**
         * Views of the layout shared by types 17 and 18; bindRuleState and bindMsgContent hide or
         * change parts of it for type 18.
         */
        class RuleHolder{
            ImageView iconView;
            TextView unreadView;
            EmojiconTextView titleView;
            TextView timeView;
            ImageView newIconView;
            ImageView goDetailView;
            LinearLayout commonLayout;
            TextView replyView;
            EmojiconTextView replyTextView;
            EmojiconTextView contentView;
            TextView stateView;
            boolean newShown;
        }
    }

    /**
     * 消息项点击监听类
     */
    private class MsgItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,    
                long id) {
            Logger.info(TAG, "pos = " + position);
            // The reported position is one higher than the msgList index: a tap at position 1
            // reads index 0. The swipe-menu delete uses its position without this shift.
            VPushMsg msg = msgList.get(position - 1);
            Logger.info(TAG, "msgType = "+msg.msgType);
            Bundle bundle = null;
            switch(msg.msgType){
                case 1:
                    openFeedback(msg);
                    break;
                case 3:
                    openTrafficEvent(msg);
                    break;
                case 4:
                    // Camera alarm details require a logged-in user; otherwise a toast and the
                    // logon screen are shown and nothing else happens.
                    final User user = SdkManager.getInstance().userService.getCurrentUser();
                    if (user == null || !user.isLogon) {
                        ToastUtils.showLong(R.string.user_need_logon);
                        Intent intent = new Intent(PushMulitMsgNewShowActivity.this, LogonActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    }
                    // extentObj is filled during binding; if it is still null, or anything other
                    // than a JSONObject, the tap does nothing.
                    if(msg.extentObj == null){
                        Logger.info(TAG, "msg.extentObj==null");
                        break;
                    }
                    if(msg.extentObj instanceof JSONObject){
                        Intent intent = new Intent(PushMulitMsgNewShowActivity.this, CameraAlarmDetailActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("extra_vPushMsg", msg);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                // These types have no detail screen; taps on them are ignored.
                case 6:
                case 7:
                case 8:
                case 18:
                    break;
                case 12:{
                    openViolationDetail(msg);
                    break;
                }
                case 11:{
                    openEventDetail(msg);
                    break;
                }
                case 17:{
                    Intent intent = new Intent(PushMulitMsgNewShowActivity.this, ViolationOrderActiviyt.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // For type 17 the message content is passed as order_id.
                    intent.putExtra("order_id", msg.msgContent);
                    startActivity(intent);
                    break;
                }
                default:{
                    // Other types open a story or web page when a link is set, and otherwise the
                    // generic detail screen with the whole message serialised into the bundle.
                    if(!StringUtils.isEmpty(msg.msgLink)){
                        openStoryOrWeb(msg);
                    }else{
                        Intent intent = new Intent(PushMulitMsgNewShowActivity.this, PushMsgDetailActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("extra_vPushMsg", msg);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 打开反馈消息
     */
    private void openFeedback(VPushMsg msg) {
        Intent intent = new Intent(this, FeedBackInteractActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same id mapping as the adapter, so msgId 10025 becomes 25 and the screen opens
        // on the thread whose replies the row counts.
        long tempId = msg.msgId > 10000 ? msg.msgId - 10000 : msg.msgId;
        long feedbackId = SdkManager.getInstance().feedbackService.getFeedbackThemeId(tempId);
        bundle.putLong("extra_feedback_theme_id", feedbackId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开交通事件消息
     */
    private void openTrafficEvent(VPushMsg msg) {
        // Three cases: nothing parsed yet does nothing; a cached TrafficEvent opens at once; a
        // JSONObject from the row's extend triggers a detail query by its id first.
        if(msg.extentObj == null){
            Logger.info(TAG, "msg.extentObj==null");            
        }else if(msg.extentObj instanceof TrafficEvent){
            TrafficEvent event = (TrafficEvent)msg.extentObj;
            // The story gets a story-less copy of the event attached before it is passed as a
            // Parcelable.
            event.story.trafficEvt = event.copyNoStory();
            
            Intent intent = new Intent(PushMulitMsgNewShowActivity.this, OnroadDetailActivityVideo.class);
            intent.putExtra("extra_resfrag", (Parcelable) event.story);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else if(msg.extentObj instanceof JSONObject){
            // Only the id key is read; a missing id becomes 0 and is still queried.
            final long id = ((JSONObject)msg.extentObj).optLong("id");
            TaskUtils.execute(new AsyncTask<Object, Object, TrafficEvent>(){

                @Override
                protected TrafficEvent doInBackground(Object... params) {
                    ResultHolder result = SdkManager.getInstance().reportService.queryTrafficEventDetail(Long.valueOf(id));
                    TrafficEvent event = null;
                    if(result.code == 0) {
                        // The fetched TrafficEvent replaces the JSON in extentObj, so later taps
                        // open directly and bindDetails switches to its TrafficEvent branch. A
                        // failed query opens nothing.
                        msg.extentObj = result.data;
                        event = (TrafficEvent)result.data;
                    }else {
                        Logger.error(TAG, "querryTrafficEventDetail farld");
                    }
                    
                    return event;
                }

                @Override
                protected void onPostExecute(TrafficEvent event) {
                    if(event != null) {
                    	event.story.trafficEvt = event.copyNoStory();
                        Intent intent = new Intent(PushMulitMsgNewShowActivity.this, OnroadDetailActivityVideo.class);
                        intent.putExtra("extra_resfrag", (Parcelable) event.story);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
                
            });
            
        }
    }
    /**
     * 打开动态消息
     */
    private void openEventDetail(VPushMsg msg) {
        // Mirrors openTrafficEvent: a cached EventInfo opens at once, and a VEventMsg set by
        // fillEventMsgText is first resolved by activityId.
        if(msg.extentObj == null){
            Logger.info(TAG, "msg.extentObj==null");
        }else if(msg.extentObj instanceof EventInfo){
            EventInfo eventInfo =(EventInfo)msg.extentObj;
            Intent intent = new Intent(PushMulitMsgNewShowActivity.this, EventDetailActivity.class);
            intent.putExtra("bundle_data_info", (Parcelable) eventInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else if(msg.extentObj instanceof VEventMsg){
            final VEventMsg eventMsg = (VEventMsg)msg.extentObj;
            TaskUtils.execute(new AsyncTask<Object, Object, EventInfo>() {
                
                @Override
                protected EventInfo doInBackground(Object... params) {
                    ResultHolder result = SdkManager.getInstance().userService.storyService.eventService.queryEvent(eventMsg.activityId);
                    EventInfo eventInfo = null;
                    if(result.code == 0) {
                        // The EventInfo replaces the VEventMsg for good, because fillEventMsgText
                        // returns early once msgContent is filled and does not parse it back.
                        msg.extentObj = result.data;
                        eventInfo = (EventInfo)result.data;
                    }else {
                        Logger.error(TAG, "queryEvent EventInfo faild");
                    }
                    
                    return eventInfo;
                }
                
                @Override
                protected void onPostExecute(EventInfo eventInfo) {
                    if(eventInfo != null) {
                        Intent intent = new Intent(PushMulitMsgNewShowActivity.this, EventDetailActivity.class);
                        intent.putExtra("bundle_data_info", (Parcelable) eventInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
                
            });
        }
    }
    
    /**
     * 打开违法消息
     */
    private void openViolationDetail(VPushMsg msg) {
        // Opens only when bindDetails or bindViolationFields has already parsed a ViolationInfo;
        // otherwise the tap does nothing.
        if(msg.extentObj != null && msg.extentObj instanceof ViolationInfo){
            Intent intent = new Intent(PushMulitMsgNewShowActivity.this, ViolationDetailActivity.class);
            intent.putExtra("bundle_data_info", (Parcelable) msg.extentObj);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
    /**
     * 打开故事详情或者URL
     */
    private void openStoryOrWeb(final VPushMsg msg) {
        deviceHelper.setDeviceCallback((DeviceCallback) null);
        // Story links fetch the fragment in the background and pick a screen by storyShowType; any
        // other link opens the web screen with the raw link.
        if(msg.isStoryType()){
            TaskUtils.execute(new AsyncTask<Object, Object, Resfrag>(){

                @Override
                protected Resfrag doInBackground(Object... params) {
                    ResultHolder result = SdkManager.getInstance().userService.storyService.querySingleFrag(msg.getMsgLinkStoryId());
                    Resfrag resfrag = null;
                    if(result.code == 0) {
                        resfrag = (Resfrag)result.data;
                    }else {
                        Logger.error(TAG, "querySingleFrag farld");
                        ToastUtils.show(R.string.pushmsg_activity_link_error);
                    }
                    
                    return resfrag;
                }

                @Override
                protected void onPostExecute(Resfrag resfrag) {
                    // If the fragment query fails, the generic detail screen opens instead, so the
                    // tap still leads to a screen.
                    if(resfrag == null) {
                        Intent intent4 = new Intent(PushMulitMsgNewShowActivity.this, PushMsgDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_vPushMsg", msg);
                        intent4.putExtras(bundle);
                        startActivity(intent4);
                    }else {
                        // storyShowType 2 opens the travel detail screen for a result with request
                        // code targetRequestCode; every other value opens the video detail screen.
                        switch (resfrag.storyShowType) {
                            case 2:{
                                Intent intent2 = new Intent(PushMulitMsgNewShowActivity.this, OnroadTravelDetailActivity.class);
                                intent2.putExtra("extra_resfrag", (Parcelable) resfrag);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                PushMulitMsgNewShowActivity.this.startActivityForResult(intent2, targetRequestCode);
                                break;
                            }
                            default:{
                                Intent intent2 = new Intent(PushMulitMsgNewShowActivity.this, OnroadDetailActivityVideo.class);
                                intent2.putExtra("extra_resfrag", (Parcelable) resfrag);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent2);
                                break;
                            }
                        }
                    }
                    
                }
            });
           
        }else{
            // The web screen is started with CLEAR_TOP, the link as web_url and an empty title.
            Intent intent = new Intent(PushMulitMsgNewShowActivity.this, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", msg.msgLink);
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }
}
