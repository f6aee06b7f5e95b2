package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.annotation.KeepSecret;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The app account: the logged-in phone user (restored from the user table) or another user as the
 * server shows it. Equality (simpleEquals) uses only the server id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable, Parcelable {

    private static final long serialVersionUID = 3605383151723340211L;

    /** authType for an account of the app's own (login name and password). */
    public static final int AUTH_TYPE_NONE = -1;

    // Fields marked KeepSecret travel encrypted (GsonUtils.getKeepSecretGson), as queryUser reads them back.
    public long dbId;
    public long id;
    public long serverUserId;
    @KeepSecret
    public String loginName;
    @KeepSecret
    public String nickName;
    @KeepSecret
    public String phoneNo;
    public String email;
    @KeepSecret
    public String plainPassword;
    public String vcode;
    public String language;
    public String location;
    public int sex;
    public String des;
    public String coverPath;
    public String localCoverPath;
    public String thirdCoverPath;
    public String backgroundPath;
    @KeepSecret
    public String temporaryContact;
    public int points;
    public int fromWhere;
    public int loginDays;
    public int status;
    public long lockTime;
    public List<UserBadge> badges;
    public String avatarPendant;
    public BindAccount bindAccount;
    public List<Designation> designation;
    public String cloudName;
    public String cloudPassword;
    public Set<Role> roles;
    public List<Tag> tags;
    public GradeInfo grade;
    public Points point;
    public SecrecyInfo secrecyInfo;
    public int inviteNum;
    public int followNum;
    public List<Attention> followList = new ArrayList<>();
    /** 1: followed by me, 2: followed both ways */
    public int attentionType;
    public int couponNum;
    public int pushSwitch;
    /** third-party account id and type; AUTH_TYPE_NONE for an own account */
    public String uid;
    public int authType = AUTH_TYPE_NONE;

    public boolean isLogon;
    public boolean isManualLogout;
    public boolean isSvrDirty;
    public long lastLoginDate;
    public long lastLoginServerLocalDelay;
    public long lastSessionRefreshData;
    @JsonIgnore
    public transient int sessionOutNum;

    public User() {
    }

    public User(long id) {
        this.id = id;
    }

    /** Same account when both have the same server id. */
    public boolean simpleEquals(User other) {
        return other != null && other.id == id;
    }

    /** Whether this is the account logged in on this phone. */
    @JsonIgnore
    public boolean isPhoneSelfLogon() {
        User self = AppLib.getInstance().userMgr == null ? null : AppLib.getInstance().userMgr.getUser();
        return self != null && self.isLogon && self.id == id;
    }

    /** The title shown under the user's name: the first of the user's tags that has a name. */
    @JsonIgnore
    public String getUserTag() {
        if (tags != null) {
            for (Tag tag : tags) {
                if (tag != null && !StringUtils.isEmpty(tag.getName())) {
                    return tag.getName();
                }
            }
        }
        return null;
    }

    /** The account has a cloud-storage login of its own. */
    @JsonIgnore
    public boolean isRegisterTopvdn() {
        return !StringUtils.isEmpty(cloudName) && !StringUtils.isEmpty(cloudPassword);
    }

    /** The folder key of this account in the cloud and in file names. */
    @JsonIgnore
    public String getFlag() {
        return String.valueOf(id);
    }

    @JsonIgnore
    public String getUserNameForFile() {
        String name = StringUtils.isEmpty(loginName) ? String.valueOf(id) : loginName;
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    @JsonIgnore
    public String getShowNickName() {
        return StringUtils.getAnonymousName(nickName, id);
    }

    public String getTemporaryContact() {
        return StringUtils.isEmpty(temporaryContact) ? phoneNo : temporaryContact;
    }

    /** Where the downloaded avatar of this account is kept. */
    @JsonIgnore
    public String getLocalDftCoverPath() {
        return StorageMgr.CACHE_PATH_COVER + File.separator + "cover_" + id + ".jpg";
    }

    /** Where the home page background of this account is kept. */
    @JsonIgnore
    public String getLocalBgPath() {
        return StorageMgr.CACHE_PATH_COVER + File.separator + "bg_" + id + ".jpg";
    }

    /** The highest designation type held, or -1. */
    @JsonIgnore
    public int getShowDesignationType() {
        int type = -1;
        if (designation != null) {
            for (Designation d : designation) {
                if (d.type > type) {
                    type = d.type;
                }
            }
        }
        return type;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", serverUserId=" + serverUserId + ", loginName='" + loginName + '\''
                + ", nickName='" + nickName + '\'' + ", authType=" + authType + ", isLogon=" + isLogon + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The constructor from a Parcel reads the fields in this order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(serverUserId);
        dest.writeString(loginName);
        dest.writeString(nickName);
        dest.writeString(phoneNo);
        dest.writeString(location);
        dest.writeInt(sex);
        dest.writeString(des);
        dest.writeString(coverPath);
        dest.writeString(localCoverPath);
        dest.writeString(backgroundPath);
        dest.writeString(temporaryContact);
        dest.writeInt(points);
        dest.writeInt(status);
        dest.writeLong(lockTime);
        dest.writeString(avatarPendant);
        dest.writeTypedList(designation);
        dest.writeTypedList(tags);
        dest.writeInt(attentionType);
        dest.writeString(uid);
        dest.writeInt(authType);
        dest.writeByte((byte) (isLogon ? 1 : 0));
    }

    protected User(Parcel in) {
        id = in.readLong();
        serverUserId = in.readLong();
        loginName = in.readString();
        nickName = in.readString();
        phoneNo = in.readString();
        location = in.readString();
        sex = in.readInt();
        des = in.readString();
        coverPath = in.readString();
        localCoverPath = in.readString();
        backgroundPath = in.readString();
        temporaryContact = in.readString();
        points = in.readInt();
        status = in.readInt();
        lockTime = in.readLong();
        avatarPendant = in.readString();
        designation = in.createTypedArrayList(Designation.CREATOR);
        tags = in.createTypedArrayList(Tag.CREATOR);
        attentionType = in.readInt();
        uid = in.readString();
        authType = in.readInt();
        isLogon = in.readByte() != 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
