/*
 * Shows one category of user messages (plain messages, notifications or follow/favorite activity),
 * picked by the MSG_TYPE argument, as a paged list read from the local message store. onCreateView
 * resolves the category, the logged-in name and the services, fills messageTypes, builds the list
 * and loads the first page, then registers for a reload event. Pulling up loads the next page of
 * PAGE_NUM rows, and msgArrival clears and reloads. onResume refreshes the unread dots and, for
 * the message category, a header row summarising the latest follow or favorite message. That
 * summary goes through VParams as a "text&time" string.
 */
package com.bririrex.app.ui.usermsg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.push2.dao.UserMsgNetDao;
import com.bririrex.app.sdk.bz.push2.db.UserMsgDao;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.usermsg.adapter.MsgBaseAdaper;
import com.bririrex.app.ui.usermsg.msgdetail.detailattention.CommentFavMsgDetail;
import com.bririrex.app.ui.usermsg.msgdetail.detailattention.FansAttentionMsgDetail;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息中心
 */
public class UsermsgListFragment extends AbsTabFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, IMsgObserver {
    /**
     * Category values passed in the MSG_TYPE argument; a missing argument reads as 0, which is
     * MSG_MESSAGE.
     */
    public static final int MSG_MESSAGE = 0;
    public static final int MSG_NOTIFY = 1;
    public static final int MSG_ATTENTION = 2;
    public static final String MSG_TYPE = "msg_type";

    /**
     * Message type codes this fragment's list query filters on, filled by differentMessageType for
     * the current msgType.
     */
    private final List<Integer> messageTypes = new ArrayList<>();
    private int msgType;
    /**
     * Rows per page; each query asks for at most this many rows after the ones the adapter already
     * holds.
     */
    private final int PAGE_NUM = 20;
    private UserMsgDao userMsgDao;
    private PullToRefreshAndSwipeMenu msgListView;
    private MsgBaseAdaper msgBaseAdaper;
    private CommonEmptyView emptyView;
    private UserMsgService userMsgService;
    /**
     * The attention* views below are only set by initHeadView for MSG_MESSAGE; for other
     * categories they stay null, which is why every update method checks them first.
     */
    private EmojiconTextView privateMsgDesTv;
    private EmojiconTextView attentionDesTv;
    private TextView privateMsgTimeTv;
    private TextView attentionTimeTv;
    private ImageView attentionNewImg;
    private ImageView privateMsgNewImg;
    private UserMsgNetDao msgNao;
    String loginName = "";
    /**
     * Turned on by the first visible hint and never turned off, so from then on onPause always
     * releases the adapter.
     */
    private boolean isUserVisible = false;

    @Override
    public void tabFragmentAppear(boolean isOnline){

    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle(){
        // Only the attention category has a title; the others return null.
        if(msgType == MSG_ATTENTION){
            return getStrings(R.string.user_msg_follow_title);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Bundle.getInt returns 0 when the key is absent, so a fragment created without arguments
        // behaves as MSG_MESSAGE.
        msgType = getArguments().getInt(MSG_TYPE);
        userMsgService = AppLib.getInstance().userMsgMgr;
        userMsgDao = userMsgService.userMsgDao;
        User loginUser = AppLib.getInstance().userMgr.getUser();
        msgNao = AppLib.getInstance().userMgr.storageMgr.msgNao;
        // After a manual logout loginName keeps its initial value, and every query below runs with
        // it.
        if (loginUser != null && !loginUser.isManualLogout)
        {
            loginName = loginUser.loginName;
        }

        emptyView = view.findViewById(R.id.cev_message);
        emptyView.setAnchorView(msgListView);
        emptyView.setImg(R.drawable.ic_msg_nodata);
        emptyView.setContent(R.string.mine_setting_message_not_tip);

        // Order matters: the list and header must exist and messageTypes must be filled before
        // ininData builds its query from them.
        initListView(view);
        differentMessageType();
        ininData(false);
        // This id must match the case handled in msgArrival; the registration is removed in
        // onDestroy.
        userMsgService.register(143400, this);
        return view;
    }

    /**
     * 初始化列表
     */
    private void initListView(View view) {
        msgListView = view.findViewById(R.id.listView);
        // Only pull-from-end is enabled, so onPullDownToRefresh is never driven and paging happens
        // only through onPullUpToRefresh.
        msgListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        msgListView.setOnRefreshListener(this);
        msgBaseAdaper = new MsgBaseAdaper(getActivity(), msgType);
        msgBaseAdaper.setFragment(this);

        // The header is added before setAdapter because on older Android versions ListView rejects
        // addHeaderView once an adapter is set.
        initHeadView(msgListView.getRefreshableView());

        msgListView.setAdapter(msgBaseAdaper);

        // Bound to the view lifecycle, so the observer is dropped with the view; a null or empty
        // list shows the empty view, which uses its attention style when msgType is MSG_ATTENTION.
        msgBaseAdaper.getLdDataList().observe(getViewLifecycleOwner(), userMsgs -> {
            if(emptyView != null) {
                if (userMsgs == null || userMsgs.size() == 0) {
                    emptyView.showNormalEmpty(msgType == MSG_ATTENTION);
                } else {
                    emptyView.hideEmpty();
                }
            }
        });
    }

    /**
     * 记录不同的消息类型
     */
    private void differentMessageType() {
        if (msgType == MSG_MESSAGE) {
            messageTypes.add(60001);
            messageTypes.add(60002);
            messageTypes.add(60301);
            messageTypes.add(60302);
            messageTypes.add(70001);
        }else if (msgType == MSG_NOTIFY) {
            messageTypes.add(10401);
            messageTypes.add(10101);
            messageTypes.add(10202);
            messageTypes.add(10201);
            messageTypes.add(10001);
            messageTypes.add(10002);
            messageTypes.add(10102);
            messageTypes.add(10103);
            messageTypes.add(10104);
            messageTypes.add(20001);
            messageTypes.add(20002);
            messageTypes.add(40101);
            messageTypes.add(40102);
            messageTypes.add(40201);
            messageTypes.add(40202);
            messageTypes.add(20103);
            messageTypes.add(20102);
            messageTypes.add(10501);
            messageTypes.add(10502);
            messageTypes.add(30001);
            messageTypes.add(30101);
            messageTypes.add(9999);
            messageTypes.add(30202);
            messageTypes.add(30203);
            messageTypes.add(40001);
            messageTypes.add(40108);
            messageTypes.add(10402);
            messageTypes.add(90001);
            messageTypes.add(90002);
        }else if (msgType == MSG_ATTENTION) {
            messageTypes.add(50201);
            messageTypes.add(60003);
            messageTypes.add(60101);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        queryRecentYunYinMsg();
        queryRecentAttentionMsg();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(msgBaseAdaper != null && isUserVisible){
            msgBaseAdaper.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(userMsgService != null){
            userMsgService.unRegister(this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ininData(true);
    }

    /**
     * Builds a page query in the background: types from messageTypes, the current login name,
     * offset equal to the adapter's current count and limit PAGE_NUM. For example, with 20 rows
     * shown, a pull-up asks for rows 20 to 39.
     */
    public void ininData(final boolean isScroll) {
        new VTask<Void, List<UserMsg>>() {
            @Override
            protected List<UserMsg> doBackground(Void param) {
                return userMsgDao.queryUserMsgByType(messageTypes, loginName, msgBaseAdaper.getCount(), PAGE_NUM);
            }

            @Override
            protected void doPost(List<UserMsg> result) {
                // Ends the pull indicator before any early return, so an empty page still stops
                // the spinner.
                msgListView.onRefreshComplete();
                // An empty page leaves the adapter untouched; the "no more data" toast appears
                // only for a pull-up, not for the first or reloaded page.
                if (result.isEmpty()) {
                    if (isScroll) {
                        VToast.makeShort(R.string.no_more_data);
                    }
                    return;
                }
                if(msgType == MSG_ATTENTION){
                    // Only attention results are re-sorted, using UserMsg's own natural ordering.
                    Collections.sort(result);
                }
                msgBaseAdaper.setUserMsgList(result);
            }
        };
    }

    public void updatePrivateMsgUI(String desStr, String timeStr){
        if(privateMsgDesTv != null) {
            privateMsgDesTv.setString(desStr);
        }
        if(privateMsgTimeTv != null){
            privateMsgTimeTv.setVisibility(View.VISIBLE);
            // timeStr must be a decimal millisecond value; Long.parseLong throws on anything else.
            privateMsgTimeTv.setText(TimeUtils.formatSocailDateTime(getActivity(), Long.parseLong(timeStr)));
        }
    }

    public void updateFollowUI(boolean exitAttentionUnread){
        // Reads the summary that queryRecentAttentionMsg stored, in the form "text&time", e.g.
        // "someone liked your clip&2h ago".
        String desStr = (String) VParams.getParam(VParams.getAttentionLatestMsgKey(), "");
        if(!StringUtils.isEmpty(desStr) && desStr.contains("&")){
            String[] values = desStr.split("&");
            // Exactly two parts are required; if the text itself contains '&' the split gives more
            // parts and the header keeps its previous text. The unread dot is still updated below.
            if(values != null && values.length == 2) {
                if (attentionDesTv != null) {
                    attentionDesTv.setString(values[0]);
                }
                if(attentionTimeTv != null) {
                    attentionTimeTv.setVisibility(View.VISIBLE);
                    attentionTimeTv.setText(values[1]);
                }
            }
        }

        updateAttentionNew(exitAttentionUnread);
    }

    private void resetAttentionWidget(){
        if(attentionDesTv != null) {
            ViewUtils.fillVisibleOrInvisible(false, attentionDesTv);
        }
        if(attentionNewImg != null){
            ViewUtils.fillVisibleOrInvisible(false, attentionNewImg);
        }
    }

    /**
     * Expects msgNao to return {description, time in millis} or null; null leaves the
     * private-message row as it is.
     */
    private void getRecentPrivateMsg() {
        if(msgNao == null){
            return;
        }

        String[] lastMsgInfo = msgNao.getRecentPrivateMsg();
        if(lastMsgInfo == null){
            return;
        }

        updatePrivateMsgUI(lastMsgInfo[0], lastMsgInfo[1]);
    }

    /**
     * Runs in the background to count unread follow/favorite messages and fetch the newest one
     * (offset 0, limit 1). It then rebuilds the cached summary and refreshes the header.
     */
    private void queryRecentAttentionMsg () {
        new VTask<Void, List<UserMsg>>(){
            // Written in doBackground and read in doPost, so doPost sees the value computed for
            // this run. No initializer: VTask's constructor has already started the task.
            boolean exitAttentionUnread;
            @Override
            protected List<UserMsg> doBackground(Void src) {
                List<Integer> attentionTypeList = new ArrayList<>();
                attentionTypeList.add(50201);
                attentionTypeList.add(60003);
                attentionTypeList.add(60101);
                int unReadCount = UserMsgService.getInstance().userMsgDao.queryCountUnreadAttention(attentionTypeList, loginName);
                exitAttentionUnread = (unReadCount > 0);

                return AppLib.getInstance().userMsgMgr.userMsgDao.queryUserMsgByType(attentionTypeList, loginName, 0, 1);
            }
            @Override
            protected void doPost(List<UserMsg> result) {
                // With no attention message at all, the header text and dot are hidden and the
                // cached summary is left as is.
                if(result.isEmpty()){
                    resetAttentionWidget();
                    return;
                }
                UserMsg attentionMsg = result.get(0);
                if(AppLib.getInstance().userMgr != null && AppLib.getInstance().userMgr.getUser() != null){
                    // Stays empty when the type matches neither branch or the detail JSON does not
                    // parse. The cached value is then overwritten with an empty string, which
                    // updateFollowUI skips.
                    String desStr = "";
                    if (attentionMsg.getType() == 60101
                            || attentionMsg.getType() == 60003) {
                        CommentFavMsgDetail msgDetail = GsonUtils.fromJson(attentionMsg.getDetail(),CommentFavMsgDetail.class);
                        if (msgDetail != null){
                            String nickName = StringUtils.getAnonymousName(msgDetail.favNickname,msgDetail.favUserId);
                            // For comments and favorites the summary starts with the actor's name
                            // from getAnonymousName, then the content, then "&" and the formatted
                            // time.
                            desStr = nickName+" "+attentionMsg.getContent();
                            desStr = desStr + "&" + TimeUtils.formatSocailDateTime(getActivity(), attentionMsg.getTime());
                        }
                    }else if (attentionMsg.getType() == 50201) {
                        FansAttentionMsgDetail msgDetail = GsonUtils.fromJson(attentionMsg.getDetail(),FansAttentionMsgDetail.class);
                        if (msgDetail != null){
                            String nickName = StringUtils.getAnonymousName(msgDetail.byAttentionNickname,msgDetail.byAttentionUserId);
                            // For follows only the message content is used before the "&time"
                            // suffix.
                            desStr = attentionMsg.getContent();
                            desStr = desStr + "&" + TimeUtils.formatSocailDateTime(getActivity(), attentionMsg.getTime());
                        }
                    }
                    VParams.putParam(VParams.getAttentionLatestMsgKey(), desStr);
                }
                // Runs even when no user is logged in, so the dot reflects the background count
                // while the text comes from whatever was cached before.
                updateFollowUI(exitAttentionUnread);
            }
        };
    }

    /**
     * Sums the unread count for the single type 100000 with the service's chat count and shows the
     * private-message dot if the total is positive; e.g. 0 chats and 3 unread show it.
     */
    private void queryRecentYunYinMsg () {
        new VTask<Void, Integer>(){
            @Override
            protected Integer doBackground(Void src) {
                List<Integer> chatMsgTypeList = new ArrayList<>();
                chatMsgTypeList.add(100000);
                return UserMsgService.getInstance().userMsgDao.queryCountUnreadAttention(chatMsgTypeList, loginName);
            }
            @Override
            protected void doPost(Integer result) {
                if (privateMsgNewImg != null) {
                    privateMsgNewImg.setVisibility(userMsgService.getChatNum() + result > 0 ? View.VISIBLE : View.GONE);
                }
            }
        };
    }

    @Override
    public boolean msgArrival(int msgId, Object msgObj) {
        // On the registered event the adapter is cleared first, because ininData takes its query
        // offset from the adapter's count.
        switch (msgId) {
            case 143400:
                msgBaseAdaper.clearData();
                ininData(false);
                break;
            default:
                break;
        }
        // Returns false for every id, including the handled one.
        return false;
    }

    public void updateAttentionNew(boolean exitingNew){
        if(attentionNewImg != null) {
            attentionNewImg.setVisibility(exitingNew?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Marks the adapter's messages as read and hides both header dots at once.
     */
    public void setReadState() {
        if(msgBaseAdaper != null){
            msgBaseAdaper.setReadState();
        }

        if(privateMsgNewImg != null) {
            privateMsgNewImg.setVisibility(View.GONE);
        }
        if(attentionNewImg != null) {
            attentionNewImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1001 that carries a UserMsg under
        // "extra_updated_user_msg" is applied. That message replaces its entry in the adapter, and
        // any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null && msgBaseAdaper != null) {
                    UserMsg updatedUserMsg = (UserMsg) data.getSerializableExtra("extra_updated_user_msg");
                    if (updatedUserMsg != null) {
                        msgBaseAdaper.updateUserMsg(updatedUserMsg);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isUserVisible = true;
        }
    }

    private void initHeadView(ListView listView){
        Context context = getContext();
        // The header exists only for the message category and only while a Context is available.
        if (msgType == MSG_MESSAGE && context != null) {
            LinearLayout layout = new LinearLayout(context);
            AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(itemLayoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.selector_msg_header);

            View view = View.inflate(context, R.layout.msg_header_type_layout, null);
            CircleNetworkImageView imgHead = view.findViewById(R.id.user_image);
            EmojiconTextView titleTv = view.findViewById(R.id.user_title);
            EmojiconTextView attentionDesTv = view.findViewById(R.id.user_des_small);
            TextView attentionTimeTv = view.findViewById(R.id.create_time);
            ImageView attentionNewImg = view.findViewById(R.id.msg_state);

            attentionTimeTv.setVisibility(View.GONE);
            attentionNewImg.setVisibility(View.GONE);
            attentionDesTv.setTextColor(context.getResources().getColor(R.color.color_767676));
            view.findViewById(R.id.msg_go_detail).setVisibility(View.GONE);
            // Local views are copied to fields so that updateFollowUI, resetAttentionWidget and
            // updateAttentionNew can reach the header later.
            this.attentionDesTv = attentionDesTv;
            this.attentionTimeTv = attentionTimeTv;
            this.attentionNewImg = attentionNewImg;

            imgHead.setImageResource(R.drawable.ic_fav_and_follow);
            titleTv.setString(R.string.user_msg_follow_title);

            // Tapping the header opens the list activity for the attention category.
            view.setOnClickListener(v -> startActivity(UsermsgListActivity.getIntent(context, MSG_ATTENTION)));

            layout.addView(view);
            listView.addHeaderView(layout);
        }
    }
}
