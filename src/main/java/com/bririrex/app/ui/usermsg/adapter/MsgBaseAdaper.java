/*
 * Adapts an in-memory list of UserMsg for a list view. The list is fed by setUserMsgList,
 * updateUserMsg, clearData and a confirmed delete. Each change calls notifyDataSetChanged, and
 * list-size changes also publish the list to ldDataList. getView binds rows through reused
 * MsgBaseHolder tags and wires copy and long-press delete. onDestroy saves row 0's text when
 * viewType is 2 and persists any unread message as read.
 */
package com.bririrex.app.ui.usermsg.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackNao;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 消息主页面例表数据源adapter
 */
public class MsgBaseAdaper extends BaseAdapter {

    /**
     * Observers receive the adapter's own userMsgList object after adds, clears and deletes, not a
     * separate list.
     */
    private final MutableLiveData<List<UserMsg>> ldDataList = new MutableLiveData<>();
    private final Activity activity;
    private final List<UserMsg> userMsgList = new ArrayList<>();
    /**
     * This is passed to every holder. The value 2 also turns on the row-0 text capture and its
     * save in onDestroy.
     */
    private final int viewType;
    /**
     * Once setReadState sets this, getView gives every row it binds status 1.
     */
    private boolean isRead;
    /**
     * Only filled when viewType is 2, from row 0, as "title des&time".
     */
    private String lastConent;
    private Fragment fragment;

    public MsgBaseAdaper(Activity activity, int viewType) {
        this.activity = activity;
        this.viewType = viewType;
    }

    /**
     * 删除单个消息操作
     *
     * @param position
     */
    private void doDelete(int position) {
        // A position at or past the current size returns before any prompt is shown.
        if (userMsgList.size() <= position) {
            return;
        }
        // The object is captured instead of the index, so the later remove(msg) hits the right row
        // even if the list has shifted.
        final UserMsg msg = userMsgList.get(position);
        XPopupCommonUtils.showConfirm(activity, "", activity.getString(R.string.comm_msg_delete_confirm), activity.getString(R.string.comm_btn_confirm), activity.getString(R.string.comm_btn_cancel), () -> {
            new VTask<Object, Integer>() {
                @Override
                protected Integer doBackground(Object pobj) {
                    // 反馈类消息同时更新反馈状态
                    if (msg.getType() == 70001) {
                        FeedBackNao feedBackNao = new FeedBackNao();
                        FeedbackMsg fMsg = new FeedbackMsg();
                        fMsg.id = msg.getFeedbackId();
                        feedBackNao.setFbMsgStatu(fMsg);
                    }
                    // The DAO delete count becomes doPost's result.
                    return UserMsgService.getInstance().userMsgDao.deleteMsg(msg.id);
                }

                @Override
                protected void doPost(Integer result) {
                    // A count of 0 leaves the list and UI as they were.
                    if (result > 0) {
                        // 删除数据源的消息
                        userMsgList.remove(msg);
                        notifyDataSetChanged();

                        // After publishing, the activity gets onMsg; it must be an
                        // AbsActionbarActivity or this cast throws.
                        ldDataList.setValue(userMsgList);
                        ((AbsActionbarActivity) activity).onMsg(16908803, null);
                    }
                }
            };
            return null;
        });

    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Only the in-memory list is emptied; no DAO call is made.
        userMsgList.clear();
        // 删除数据源的消息
        notifyDataSetChanged();
        ldDataList.setValue(userMsgList);
    }

    @Override
    public int getCount() {
        return userMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return userMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    public MutableLiveData<List<UserMsg>> getLdDataList() {
        return ldDataList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MsgBaseHolder holder;
        // Each newly inflated view gets one holder stored in its tag, and recycled views reuse
        // that holder.
        if (convertView == null) {
            convertView = VViewInflate.inflate(R.layout.msg_list_view_item, null);
            holder = new MsgBaseHolder(convertView, viewType, activity);

            convertView.setTag(holder);
        } else {
            holder = (MsgBaseHolder) convertView.getTag();
        }
        // This is set on every bind, because a recycled holder may come from an earlier bind.
        holder.setFragment(fragment);
        UserMsg msg = userMsgList.get(position);
        // The UserMsg itself is changed, so onDestroy later sees status 1 and skips the DAO update
        // for that row.
        if (isRead) {
            msg.setStatus(1);
        }
        holder.updateViewContent(msg);

        // 消息页面时记录第一条消息的内容，页面销毁时保存
        if (viewType == 2 && position == 0) {
            lastConent = holder.user_title.getText().toString() + " " + holder.user_des.getText().toString();
            lastConent += "&" + holder.create_time.getText().toString();
        }
        final MsgBaseHolder finalHolder = holder;
        holder.copy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy text comes from the button's tag under R.id.copy_btn; with no tag,
                // nothing is copied.
                Object text = finalHolder.copy_btn.getTag(R.id.copy_btn);
                if (text == null) return;
                ClipboardManager clbirdboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clbirdboard.setText(text.toString());
                VToast.makeLong(R.string.title_toast_copy);
            }
        });

        // Returning false leaves the long click unconsumed. The position is fixed at bind time,
        // and doDelete checks it against the current size.
        convertView.setOnLongClickListener(v -> {
            PopupView popupView = new PopupView();
            View viewPop = VViewInflate.inflate(R.layout.layout_delete_menu, null);
            viewPop.setOnClickListener(view1 -> {
                doDelete(position);
                popupView.dismiss();
            });
            popupView.showActionMiddleWindow(activity, v, viewPop, 1);
            return false;
        });

        return convertView;
    }

    /**
     * 销毁页面
     */
    public void onDestroy() {
        // 如果是消息页面
        if (viewType == 2) {
            // 保存最后一个关注作者动态
            if (AppLib.getInstance().userMgr != null && AppLib.getInstance().userMgr.getUser() != null) {
                // This is saved only while userMgr and its user are both non-null; an empty or
                // null capture is stored as "".
                VParams.putParam(VParams.getAttentionLatestMsgKey(), TextUtils.isEmpty(lastConent) ? "" : lastConent);
            }
        }
        // 页面销毁将没有读的消息设置成已读
        boolean flag = false;
        // Each status-0 message is set to 1 and written through the DAO, and flag records that at
        // least one changed.
        if (userMsgList != null && userMsgList.size() > 0) {
            for (int i = 0; i < userMsgList.size(); i++) {
                UserMsg msg = userMsgList.get(i);
                if (msg.getStatus() == 0) {
                    flag = true;
                    msg.setStatus(1);
                    UserMsgService.getInstance().userMsgDao.update(msg);
                    notifyDataSetChanged();
                }
            }
        }
        if (flag) {
            // This notification fires only when at least one message was changed here.
            AppLib.getInstance().pushMgr.notifyMessage(143431, null);
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 设置为已读状态
     */
    public void setReadState() {
        // Nothing is persisted here; the change shows only as rows are rebound.
        isRead = true;
        notifyDataSetChanged();
    }

    /**
     * 设置数据源
     *
     * @param list
     */
    public void setUserMsgList(List<UserMsg> list) {
        // The list is appended to, not replaced, and duplicates are not filtered.
        userMsgList.addAll(list);
        notifyDataSetChanged();
        ldDataList.setValue(userMsgList);
    }


    /**
     * 更新消息
     *
     * @param msg
     */
    public void updateUserMsg(UserMsg msg) {
        if (msg == null) return;
        for (int i = 0; i < userMsgList.size(); i++) {
            UserMsg object = userMsgList.get(i);
            // A match is by id when it is positive, else by msgId when it is positive; only the
            // first match is replaced. For example, id 0 with msgId 55 matches an incoming msgId
            // of 55.
            if ((object.id > 0 && object.id == msg.id) || (object.getMsgId() > 0 && object.getMsgId() == msg.getMsgId())) {
                userMsgList.set(i, msg);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
