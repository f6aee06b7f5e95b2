/*
 * Holds a story favorite event with a numeric favUsername and a storyType. Binding runs only the
 * base class logic.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;

/**
 * Neither field is read during binding here.
 */
public class StoryEnshrineMsgDetail extends BaseMsgDetail {

    public long favUsername;
    public int storyType;

    public StoryEnshrineMsgDetail() {
        super(60102, 0);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
    }
}
