/*
 * Carries one comment with its author, reply and like counts, and moves it between Android
 * components as a Parcelable or through Java serialization. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The nested CommentUserBean is written
 * inside the comment's parcel and follows the same rule.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommentBean implements Parcelable,Serializable {
    private static final long serialVersionUID = 4875756062533609009L;

    public long id;
    public long fragId;
    public long commitDate;
    public long likeNum;
    public String comment;
    public boolean favByMe;
    public int replyNum;
    public CommentUserBean user;


    public CommentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is replyNum, comment, favByMe, id, user, fragId, commitDate, likeNum; the
        // constructor reads in exactly this order, so adding or moving a field means changing
        // both.
        dest.writeInt(this.replyNum);
        dest.writeString(this.comment);
        // favByMe goes in as a boxed Boolean through writeValue and comes back through readValue
        // with a cast.
        dest.writeValue(this.favByMe);
        dest.writeLong(this.id);
        // A null user is recorded as such by writeParcelable, and readParcelable then returns
        // null.
        dest.writeParcelable(this.user, 0);
        dest.writeLong(this.fragId);
        dest.writeLong(this.commitDate);
        dest.writeLong(this.likeNum);
    }

    protected CommentBean(Parcel in) {
        // The class's own loader is passed so that readValue and readParcelable can resolve the
        // Boolean and CommentUserBean classes.
        ClassLoader classLoader = getClass().getClassLoader();
        this.replyNum = in.readInt();
        this.comment = in.readString();
        this.favByMe = (Boolean) in.readValue(classLoader);
        this.id = in.readLong();
        this.user = in.readParcelable(classLoader);
        this.fragId = in.readLong();
        this.commitDate = in.readLong();
        this.likeNum = in.readLong();

    }


    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    /**
     * Commenting user's cover path, name and id; writeToParcel and the Parcel constructor handle
     * them in that same order.
     */
    public static class CommentUserBean implements Serializable,Parcelable {
        private static final long serialVersionUID = -7034441955699282778L;
        public String coverPath;
        public String name;
        public long id;

        public CommentUserBean() {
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
        }

        protected CommentUserBean(Parcel in) {
            this.coverPath = in.readString();
            this.name = in.readString();
            this.id = in.readLong();
        }

        public static final Creator<CommentUserBean> CREATOR = new Creator<CommentUserBean>() {
            @Override
            public CommentUserBean createFromParcel(Parcel source) {
                return new CommentUserBean(source);
            }

            @Override
            public CommentUserBean[] newArray(int size) {
                return new CommentUserBean[size];
            }
        };
    }
}
