/*
 * Carries only a storyId; passes msgType and 0 to BaseMsgDetail.
 */
package com.bririrex.app.ui.usermsg.msgdetail.base;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;

public class StoryMsgDetail extends BaseMsgDetail {
    public long  storyId;

    public StoryMsgDetail(int msgType) {
        super(msgType, 0);
    }
}
