/*
 * Carries four settings (source screen, user role, share duration, like state) between Android
 * activities as a Parcelable stored under the extra key INTENTBEAN. initIntentBean writes this
 * bean into an Intent, getIntentBean reads it back, and toNewIntent copies it from one Intent to
 * another. writeToParcel, the Parcel constructor and readFromParcel must all use the same field
 * order: intentFrom, intentRole, intentStoryShareOptDuration, intentSrState.
 */
package com.bririrex.app.sdk.common.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class IntentBean implements Parcelable {
    public static final String INTENTBEAN = "intentbean";
    //分享的来源
    public static final int SHARE_OTHER = 100;
    public static final int SHARE_TOPIC = 101;
    public static final int SHARE_PLUS = 102;
    public static final int SHARE_ALBUM = 103;
    public static final int SHARE_EDITE = 104;
    //点赞的三种状态
    public static final int SUPPORT_UN = 0;
    public static final int UPPORT_CAN = 1;
    public static final int UPPORT_USED = 2;

    //角色标识
    public static final int ROLE_LOGOUT = -1;
    public static final int ROLE_COMMON = 0x00;
    public static final int ROLE_ADMIN_NOMAL = 0x01;
    public static final int ROLE_ADMIN_SUPER = 0x02;

    //标识该activity来源
    public int intentFrom;
    //角色
    public int intentRole;
    //分享期限
    public long intentStoryShareOptDuration;
    //点赞标识
    public int intentSrState;

    public IntentBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * put values into the wrong fields or misread the long.
     */
    protected IntentBean(Parcel in) {
        intentFrom = in.readInt();
        intentRole = in.readInt();
        intentStoryShareOptDuration = in.readLong();
        intentSrState = in.readInt();
    }

    public static final Creator<IntentBean> CREATOR = new Creator<IntentBean>() {
        @Override
        public IntentBean createFromParcel(Parcel in) {
            return new IntentBean(in);
        }

        @Override
        public IntentBean[] newArray(int size) {
            return new IntentBean[size];
        }
    };

    public static IntentBean getIntentBean(Intent in) {
        // Returns null when the Intent has no extra under INTENTBEAN.
        return in.getParcelableExtra(INTENTBEAN);
    }

    //设置intentbean
    public void initIntentBean(Intent in) {
        in.putExtra(INTENTBEAN, this);
    }


    public static void toNewIntent(Intent toIn, Intent in) {
        // If the source Intent carries no bean, the target gets the INTENTBEAN key with a null
        // value.
        toIn.putExtra(INTENTBEAN, getIntentBean(in));
    }

    /**
     * Same read order as the Parcel constructor, but fills this existing object instead of
     * creating a new one.
     */
    public void readFromParcel(Parcel parcel) {
        intentFrom = parcel.readInt();
        intentRole = parcel.readInt();
        intentStoryShareOptDuration = parcel.readLong();
        intentSrState = parcel.readInt();
    }

    @Override
    public String toString() {
        return "IntentBean{" +
                "intentFrom=" + intentFrom +
                ", intentRole=" + intentRole +
                ", intentStoryShareOptDuration=" + intentStoryShareOptDuration +
                ", intentSrState=" + intentSrState +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(intentFrom);
        parcel.writeInt(intentRole);
        parcel.writeLong(intentStoryShareOptDuration);
        parcel.writeInt(intentSrState);
    }
}
