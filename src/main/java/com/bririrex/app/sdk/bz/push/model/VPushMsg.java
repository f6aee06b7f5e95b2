/*
 * Models one received push message as public fields that are filled directly or through setters.
 * Equality on id, type and content detects duplicates, and compareTo orders messages newest first
 * by creation time. The message travels by Java serialization, which skips the transient
 * extentObj, or by an Android Parcel, where writeToParcel and CREATOR must keep the same field
 * order. getMsgLinkStoryId extracts a numeric id from msgLink, and isStoryType treats any positive
 * id as a story link.
 */
package com.bririrex.app.sdk.bz.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到的PUSH消息 
 */
public class VPushMsg implements Comparable<VPushMsg>, Serializable, Parcelable {

    private static String  TAG = "VPushMsg";
	private static final long serialVersionUID = 7442601019241774332L;
	//推送信息
	public int pushType = 0;
	/**
	 * pushType starts at 0, which is PUSH_TYPE_ONLY_TRANSMISSION.
	 */
	public static final int PUSH_TYPE_ONLY_TRANSMISSION = 0;
	public static final int PUSH_TYPE_NOTIFICATION_AND_TRANSMISSION = 1;

	public User targetUser;
	public String pushId;

	// 消息id，用于反馈给服务平台，表名该消息已接收
	public long msgId;
	// 消息类型
	public int msgType;
	// 消息内容
	public String msgTheme;
	public String msgContent;
	/**
	 * compareTo sorts on this value.
	 */
	public long msgCreatTime = 0;
	// 消息状态描述，true表示新消息,即未查看过 未显示在消息列表中
	public boolean msgIsNew = true;
	// 消息显示位置，true表示显示在列表头
	public boolean msgIsShowTop = false;
	// 是否在状态栏显示通知。true表示仅列表，false表示通知和列表
	public boolean isPrivate = true;
	//是否被查阅过，标题显示红点
	public boolean isViewed;
	// 消息连接 可为空
	public String msgLink;
    //push延伸字段 任意字符串 可为空
    public String extend;
    //push对象 可为空
    public transient Object extentObj;
    //push事件类型,是在extendObj中取得,,默认值
	public int eventType = -1;

	/**
	 * These are compared against eventType, not msgType. They are static but not final.
	 */
	public static int MSG_TYPE_SIM_ACTIVATE = 1;  //sim激活
	public static int MSG_TYPE_SIM_CHANGE = 2;  //sim更换,补卡
	//iccid对应sim卡
	public String iccid;
	public long infoId;//远程升级等id


	public VPushMsg() {}

	public VPushMsg(long id, String msg) {
		msgId = id;
		msgContent = msg;
	}


    /**
     * 获得链接中的id
     * @return
     */
    public long getMsgLinkStoryId() {
        VLog.v(TAG,"msgLink=" + msgLink);
        // A null or empty link gives -1, and so does a link that does not match the pattern.
        if(StringUtils.isEmpty(msgLink)) {
            return -1;
        }
        VLog.v(TAG,"RES_URL_PATTERN=" + VPushConstant.RES_URL_PATTERN);
        
        Pattern pattern = Pattern.compile(VPushConstant.RES_URL_PATTERN);
        Matcher matcher = pattern.matcher(msgLink);
        if(matcher.matches()) {
            String ID = matcher.group(9);
            if(StringUtils.isEmpty(ID)) {
                return -1;
            }
            // Both this log call and the return parse the digits. A run too long for a long throws
            // NumberFormatException here, before anything is returned.
            VLog.v(TAG,"ID=" + ID + ":" + Long.valueOf(ID));
            return Long.parseLong(ID);
        }
        return -1;
    }

	public boolean isSimActivite() {
		return eventType == MSG_TYPE_SIM_ACTIVATE;
	}

    /**
     * Only ids above zero count, so "/res/0" is not treated as a story link.
     */
    public boolean isStoryType() {
        return getMsgLinkStoryId() > 0;
    }

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgCreatTime(long msgCreatTime) {
		this.msgCreatTime = msgCreatTime;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setMsgTheme(String msgTheme) {
		this.msgTheme = msgTheme;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setTargetUser(User targetUser) {
		this.targetUser = targetUser;
	}

	/**
	 * 同一性校验消息id和消息类型,避免重复显示
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof VPushMsg))
			return false;
		VPushMsg msg = (VPushMsg) o;
		if (msgId != msg.msgId)
			return false;
		if (msgType != msg.msgType)
			return false;
		// Content is compared null-safely: two null contents are equal, but null and non-null are
		// not.
		if (msgContent != null) {
			return msgContent.equals(msg.msgContent);
		} else if (msg.msgContent == null) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The cast applies to msgId before the multiply, so the product wraps in int arithmetic.
		// For example, id 2, type 3 and null content give 2003. Equal messages share id, type and
		// content, so they always get the same hash.
		if (msgContent != null)
			return (int) msgId * 1000 + msgType + msgContent.hashCode();
		else {
			// With null content and id*1000+type equal to 0, this returns 0.
			// Two equal messages with id 0, type 0 and null content then hash the same.
			if (msgId * 1000 + msgType == 0)
				return 0;
			else
				return (int) msgId * 1000 + msgType;
		}
	}

	@Override
	public String toString() {
		return "VPushMsg{" +
				"pushType=" + pushType +
				", targetUser=" + targetUser +
				", pushId='" + pushId + '\'' +
				", msgId=" + msgId +
				", msgType=" + msgType +
				", msgTheme='" + msgTheme + '\'' +
				", msgContent='" + msgContent + '\'' +
				", msgCreatTime=" + msgCreatTime +
				", msgIsNew=" + msgIsNew +
				", msgIsShowTop=" + msgIsShowTop +
				", isPrivate=" + isPrivate +
				", isViewed=" + isViewed +
				", msgLink='" + msgLink + '\'' +
				", extend='" + extend + '\'' +
				", extentObj=" + extentObj +
				", eventType=" + eventType +
				", iccid='" + iccid + '\'' +
				",infoId=" + infoId +
				'}';
	}

	// 2.实现描述接口
	// 返回当前对象的内容描述。如果含有文件描述符，返回1，否则返回0，几乎所有情况都返回0。
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read fields in exactly this order. Booleans travel as 1 or 0.
        // msgIsShowTop and extentObj are not written, so a parcelled copy gets false and null for
        // them.
        dest.writeLong(msgId);
        dest.writeParcelable(targetUser, 0);
        dest.writeString(pushId);
        dest.writeString(msgTheme);
        dest.writeLong(msgCreatTime);
        dest.writeInt(msgType);
        dest.writeInt(msgIsNew ? 1 : 0);
        dest.writeInt(isPrivate ? 1 : 0);
        dest.writeInt(isViewed ? 1 : 0);
        dest.writeString(msgContent);
        dest.writeString(msgLink);
        dest.writeString(extend);
        dest.writeInt(eventType);
        dest.writeString(iccid);
		dest.writeLong(infoId);
		dest.writeInt(pushType);
    }

	// 3.实现Parcelable.Creator接口
	public static final Parcelable.Creator<VPushMsg> CREATOR = new Parcelable.Creator<VPushMsg>() {
        // 读取Parcel里面的数据
        public VPushMsg createFromParcel(Parcel source) {
            // This loader comes from the anonymous Creator class and is used to rebuild
            // targetUser.
            ClassLoader classLoader = getClass().getClassLoader();
            VPushMsg vPushMsg = new VPushMsg();
            vPushMsg.msgId = source.readLong();
            vPushMsg.targetUser = source.readParcelable(classLoader);
            vPushMsg.pushId = source.readString();
            vPushMsg.msgTheme = source.readString();
            vPushMsg.msgCreatTime = source.readLong();
            vPushMsg.msgType = source.readInt();
            // Any value other than 1 reads back as false.
            vPushMsg.msgIsNew = source.readInt()==1;
            vPushMsg.isPrivate = source.readInt()==1;
            vPushMsg.isViewed = source.readInt()==1;
            vPushMsg.msgContent = source.readString();
            vPushMsg.msgLink = source.readString();
            vPushMsg.extend = source.readString();
            vPushMsg.eventType = source.readInt();
            vPushMsg.iccid = source.readString();
			vPushMsg.infoId = source.readLong();
			vPushMsg.pushType = source.readInt();
            return vPushMsg;
        }

		// 创建指定长度的VPushMsg对象的数组，供外部类反序列化本类数组时使用
		public VPushMsg[] newArray(int size) {
			return new VPushMsg[size];
		}
	};


	@Override
    public int compareTo(VPushMsg another) {
        if (another == null) {
            return -1;
        }
        // A larger creation time returns -1, so newer messages come first. For example, times 200
        // and 100 give -1. A null argument also returns -1.
        if(msgCreatTime - another.msgCreatTime > 0) {
            return -1;
        }else if(msgCreatTime - another.msgCreatTime == 0) {
            return 0;
        }else {
            return 1;
        }
    }
}
