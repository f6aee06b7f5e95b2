/*
 * Models a comment on a topic together with its nested replies, its author, the user being replied
 * to, and the author's titles, and passes them between Android components as Parcelables. Each
 * Parcelable type writes its fields in a fixed order in writeToParcel, and its Parcel constructor
 * reads them back in that same order. ResComment, ReplyUser, SubComment and User also repeat that
 * read order in readFromParcel, so a field change has to be made in all of these places at once.
 * Comments are equal by id alone and sort newest first by commitDate, while isCanDeleteComment
 * checks the signed-in user held by AppLib's userMgr.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordering and equality use different fields: two comments with different ids but the same
 * commitDate compare as 0 even though they are not equal.
 */
public class ResComment implements Comparable<ResComment>, Parcelable, Serializable {

    /**
     * Kept fixed so Java serialization keeps accepting previously serialized instances; changing
     * it makes those fail to deserialize.
     */
    private static final long serialVersionUID = 2799967571878841114L;

    public long  replyNum;//reply评论次数

    public String  comment;//评论内容

    public boolean  favByMe;//我是否给这条评论点了赞
    public long  id;//评论id
    public long  fragId;//topic id
    public long  commitDate;//这条评论的时间
    public long  likeNum;//这条评论的赞的数量
    public long parentId;

    public ResComment.User user;
    public ReplyUser replyUser;//点击评论中的某条回复的人
    /**
     * Both Parcel read paths replace this with a new ArrayList, so an unparceled comment has a
     * non-null list, while the no-arg constructor leaves it null until it is assigned.
     */
    public List<SubComment> subComment;

    public ResComment() {

    }

    // 评论人本人可以删除，系统图片的评论管理员也可以删除
    public static boolean isCanDeleteComment(User user,boolean isSysImage){
        // Compares the comment author against the signed-in user by id; with no author or nobody
        // signed in, the answer is false before any id check.
        com.bririrex.app.sdk.bz.usermgr.model.account.User appUser = AppLib.getInstance().userMgr.getUser();
        if(user==null || appUser==null){return false;}
        // A matching author wins regardless of image kind. Author id 7 with signed-in id 7 gives
        // true; author 7 with signed-in 9 gives true only when isSysImage is set and userMgr
        // reports the signed-in user as admin.
        if(user.id==appUser.id) {
            return true;
        } else if(isSysImage) {
            //系统图片还是区分管理员的
            return AppLib.getInstance().userMgr.isAdmin(appUser);
        } else {
            return false;
        }
    }

    /**
     * Equality is the comment id alone, so a copy with updated text or like counts still matches
     * in contains, remove or indexOf; hashCode below uses the same id to stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass instead of instanceof means a subclass instance never equals a plain
        // ResComment, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        ResComment other = (ResComment) obj;
        if (id != other.id)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by xoring its halves: id 0x100000005 gives 0x100000004,
        // whose low 32 bits are 4, so the result is 31 * 1 + 4 = 35.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    /**
     * Refills an existing instance from a Parcel in the exact order written by writeToParcel;
     * reading out of order would shift every later field.
     */
    public void readFromParcel(Parcel source){
        this.replyNum = source.readLong();
        this.comment = source.readString();
        // Any non-zero byte is true, matching the 1/0 byte written for favByMe.
        this.favByMe = source.readByte() != 0;
        this.id = source.readLong();
        this.fragId = source.readLong();
        this.commitDate = source.readLong();
        this.likeNum = source.readLong();
        this.parentId = source.readLong();
        // The nested type's class loader lets the Parcel find its CREATOR; a null written by
        // writeParcelable reads back as null.
        this.user = source.readParcelable(User.class.getClassLoader());
        this.replyUser = source.readParcelable(ReplyUser.class.getClassLoader());
        this.subComment = new ArrayList<>();
        // Elements are restored with SubComment's class loader, matching the SubComment elements
        // that writeList recorded with their type.
        source.readList(this.subComment, SubComment.class.getClassLoader());
    }

    /**
     * Holds the user a reply is aimed at; it has the same fields and parcel layout as User but no
     * designation list.
     */
    public static class ReplyUser  implements Parcelable, Serializable{

        public String  coverPath;//头像地址
        public String  name;//名称
        public long  id;//id
        public List<Tag> tags;

        public ReplyUser() {

        }

        public void readFromParcel(Parcel source){
            coverPath = source.readString();
            name = source.readString();
            id = source.readLong();
            // Pairs with writeTypedList and Tag.CREATOR; a null tags list comes back as null
            // rather than empty.
            tags = source.createTypedArrayList(Tag.CREATOR);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ReplyUser{");
            sb.append("coverPath='").append(coverPath).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append(", id=").append(id);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.coverPath);
            dest.writeString(this.name);
            dest.writeLong(this.id);
            dest.writeTypedList(this.tags);
        }

        /**
         * Used by CREATOR; reads in the same order as readFromParcel and writeToParcel.
         */
        protected ReplyUser(Parcel in) {
            this.coverPath = in.readString();
            this.name = in.readString();
            this.id = in.readLong();
            this.tags = in.createTypedArrayList(Tag.CREATOR);
        }

        public static final Creator<ReplyUser> CREATOR = new Creator<ReplyUser>() {
            @Override
            public ReplyUser createFromParcel(Parcel source) {
                return new ReplyUser(source);
            }

            @Override
            public ReplyUser[] newArray(int size) {
                return new ReplyUser[size];
            }
        };
    }
    /**
     * A reply inside a ResComment's subComment list; unlike ResComment, its parcel layout starts
     * with the two nested users and then the scalar fields.
     */
    public static class SubComment   implements Parcelable, Serializable{

        public ResComment.User user;//评论用户的信息
        public ReplyUser replyUser;//被回复用户的信息

        public long replyId;//回的谁
        public long  replyNum;//reply评论次数
        public String  comment;//评论内容
        public boolean  favByMe;//我是否给这条评论点了赞
        public long  id;//评论id
        public long  parentId;//父评论id
        public long  fragId;//topic id
        public long  commitDate;//这条评论的时间
        public long  likeNum;//这条评论的赞的数量

        /**
         * Read order must match writeToParcel and the Parcel constructor: user, replyUser, then
         * replyId through likeNum.
         */
        public void readFromParcel(Parcel source){
            user = source.readParcelable(ResComment.User.class.getClassLoader());
            replyUser = source.readParcelable(ReplyUser.class.getClassLoader());

            replyId = source.readLong();
            replyNum = source.readLong();
            comment = source.readString();
            favByMe = source.readByte() != 0;
            id = source.readLong();
            parentId = source.readLong();
            fragId = source.readLong();
            commitDate = source.readLong();
            likeNum = source.readLong();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SubComment{");
            sb.append("user=").append(user);
            sb.append(", replyUser=").append(replyUser);
            sb.append(", replyId=").append(replyId);
            sb.append(", replyNum=").append(replyNum);
            sb.append(", comment='").append(comment).append('\'');
            sb.append(", favByMe=").append(favByMe);
            sb.append(", id=").append(id);
            sb.append(", parentId=").append(parentId);
            sb.append(", fragId=").append(fragId);
            sb.append(", commitDate=").append(commitDate);
            sb.append(", likeNum=").append(likeNum);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags are passed through so the nested User and ReplyUser are written under the same
            // flags.
            dest.writeParcelable(this.user, flags);
            dest.writeParcelable(this.replyUser, flags);
            dest.writeLong(this.replyId);
            dest.writeLong(this.replyNum);
            dest.writeString(this.comment);
            dest.writeByte(this.favByMe ? (byte) 1 : (byte) 0);
            dest.writeLong(this.id);
            dest.writeLong(this.parentId);
            dest.writeLong(this.fragId);
            dest.writeLong(this.commitDate);
            dest.writeLong(this.likeNum);
        }

        public SubComment() {
        }

        protected SubComment(Parcel in) {
            this.user = in.readParcelable(User.class.getClassLoader());
            this.replyUser = in.readParcelable(ReplyUser.class.getClassLoader());
            this.replyId = in.readLong();
            this.replyNum = in.readLong();
            this.comment = in.readString();
            this.favByMe = in.readByte() != 0;
            this.id = in.readLong();
            this.parentId = in.readLong();
            this.fragId = in.readLong();
            this.commitDate = in.readLong();
            this.likeNum = in.readLong();
        }

        public static final Creator<SubComment> CREATOR = new Creator<SubComment>() {
            @Override
            public SubComment createFromParcel(Parcel source) {
                return new SubComment(source);
            }

            @Override
            public SubComment[] newArray(int size) {
                return new SubComment[size];
            }
        };
    }
    /**
     * Comment author; besides the fields it shares with ReplyUser, it carries the designation list
     * used to pick a displayed title.
     */
    public static class User implements Parcelable, Serializable{
        public String  coverPath;//头像地址
        public String  name;//名称
        public long  id;//id

        public List<Tag> tags;

        public User() {
        }

        /**
         * Returns the largest type among the designations, or -1 when the list is null or empty.
         * For types 2, 5 and 3, showId moves from -1 to 2 to 5 and then stays at 5.
         */
        public int getShowDesignationType() {
            int showId = -1;
            if(designation!=null) {
                for (Designation item : designation) {
                    if(item.type>showId) {
                        showId = item.type;
                    }
                }
            }
            return showId;
        }

        public void readFromParcel(Parcel source){
            coverPath = source.readString();
            name = source.readString();
            id = source.readLong();
            tags = source.createTypedArrayList(Tag.CREATOR);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("User{");
            sb.append("coverPath=").append(coverPath);
            sb.append(", name=").append(name);
            sb.append(", id=").append(id);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * designation is not written, so a User rebuilt from a Parcel has designation null and
         * getShowDesignationType returns -1 for it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.coverPath);
            dest.writeString(this.name);
            dest.writeLong(this.id);
            dest.writeTypedList(this.tags);
        }

        protected User(Parcel in) {
            this.coverPath = in.readString();
            this.name = in.readString();
            this.id = in.readLong();
            this.tags = in.createTypedArrayList(Tag.CREATOR);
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


        public List<Designation> designation;//称号

    }

    /**
     * A title held by a User; its type drives getShowDesignationType.
     */
    public static class Designation implements Parcelable, Serializable{


        @JsonIgnore
        public static final int DESIGNATION_TYPE_EXPERIENCE = 5;//体验官

        public int id;//id
        public String des;//称号名称
        public int type;//称号类型

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as id, type, des rather than in field declaration order; the Parcel
            // constructor reads in this same order.
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeString(des);
        }

        public Designation() {
        }

        protected Designation(Parcel in) {
            this.id = in.readInt();
            this.type = in.readInt();
            this.des = in.readString();
        }

        public static final Creator<Designation> CREATOR = new Creator<Designation>() {
            @Override
            public Designation createFromParcel(Parcel source) {
                return new Designation(source);
            }

            @Override
            public Designation[] newArray(int size) {
                return new Designation[size];
            }
        };
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResComment{");
        sb.append("replyNum=").append(replyNum);
        sb.append(", comment='").append(comment).append('\'');
        sb.append(", favByMe=").append(favByMe);
        sb.append(", id=").append(id);
        sb.append(", fragId=").append(fragId);
        sb.append(", commitDate=").append(commitDate);
        sb.append(", likeNum=").append(likeNum);
        sb.append(", user=").append(user);
        sb.append(", replyUser=").append(replyUser);
        sb.append(", subComment=").append(subComment);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the parcel layout read by the constructor below and by
     * readFromParcel: the scalars first with parentId last among them, then user, replyUser and
     * the subComment list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.replyNum);
        dest.writeString(this.comment);
        dest.writeByte(this.favByMe ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeLong(this.fragId);
        dest.writeLong(this.commitDate);
        dest.writeLong(this.likeNum);
        dest.writeLong(this.parentId);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.replyUser, flags);
        // writeList records each element together with its type, and readList restores them using
        // SubComment's class loader.
        dest.writeList(this.subComment);
    }

    /**
     * Used by CREATOR; it duplicates readFromParcel's order rather than calling it, so both must
     * be edited together.
     */
    protected ResComment(Parcel in) {
        this.replyNum = in.readLong();
        this.comment = in.readString();
        this.favByMe = in.readByte() != 0;
        this.id = in.readLong();
        this.fragId = in.readLong();
        this.commitDate = in.readLong();
        this.likeNum = in.readLong();
        this.parentId = in.readLong();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.replyUser = in.readParcelable(ReplyUser.class.getClassLoader());
        this.subComment = new ArrayList<>();
        in.readList(this.subComment, SubComment.class.getClassLoader());
    }

    public static final Creator<ResComment> CREATOR = new Creator<ResComment>() {
        @Override
        public ResComment createFromParcel(Parcel source) {
            return new ResComment(source);
        }

        @Override
        public ResComment[] newArray(int size) {
            return new ResComment[size];
        }
    };

    /**
     * Sorts newest first: commitDate 2000 against 1000 gives diff 1000 and returns -1, placing
     * this comment earlier. Only the sign of the long difference is used, so no cast to int can
     * truncate a large gap.
     */
    @Override
    public int compareTo(ResComment another) {
        long diff = commitDate - another.commitDate;
        if( diff> 0) {
            //按照时间倒序
            return -1;
        } else if( diff < 0)  {
            return 1;
        } else {
            return 0;
        }
    }
}
