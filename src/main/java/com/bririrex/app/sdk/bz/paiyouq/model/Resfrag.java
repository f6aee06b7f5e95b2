/*
 * Resfrag is a story model built on ResLocation that holds its author, text, counters, media
 * objects, a motion track, child stories, topics, comments and a vote. It crosses process
 * boundaries as a Parcelable: writeToParcel writes the fields in a fixed order and CREATOR reads
 * them back in that same order, so a field added to one side must go in at the same position on
 * the other. The helper methods pick what to show or share from whichever content the story has:
 * the report cover, the track, or the first media object. compareTo sorts stories newest first by
 * commitDate, and clone copies the track along with the story.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.DDPFileBaseUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Resfrag extends ResLocation implements Comparable<Resfrag>, Parcelable,Serializable,Cloneable{
    private static final long           serialVersionUID = -697483427670199416L;
    /**
     * Status codes kept in status, which starts as STROY_HEALTH.
     */
    public static final int STROY_HEALTH    = 1;
    //故事上报
    public static final int STROY_REPORT   = 2;
    public static final int STROY_FORBIDDEN   = 3;
    public static final int STROY_DRAFT   = 6;
    public static final int STROY_AUDIT   = 7;
    public static final int STROY_COLLECTING   = 8;
    public static final int STROY_APPLY_OVER_TIME   = 9;
    public static final int STROY_AUDIT_REJECT   = 10;
    /**
     * Compared with storyShowType in getShareCover; when they are equal, coverPath is the share
     * cover.
     */
    public static final int STROY_TYPE_REPORT_ID   = 2;
    public static final int STROY_TYPE_2K_ID   = 3;
    /**
     * Left out of JSON but still carried through the parcel, between isDeleted and contentType.
     */
    @JsonIgnore
    public long         trackFileSize;


    /**
     * Mirrors writeToParcel step for step. Any change to the order or types here that is not made
     * there too shifts every later read.
     */
    public static final Creator<Resfrag> CREATOR = new Parcelable.Creator<Resfrag>(){
        @Override
        public Resfrag createFromParcel(Parcel parcel) {
            // The class loader of the anonymous Creator is used for every nested Parcelable and
            // boxed Boolean read below.
            ClassLoader cLoader = this.getClass().getClassLoader();
            Resfrag rf = new Resfrag();
            rf.id = parcel.readLong();
            rf.user = parcel.readParcelable(cLoader);
            rf.title = parcel.readString();
            rf.des = parcel.readString();
            rf.activeReason = parcel.readString();
            rf.favCount = parcel.readLong();
            rf.enshrineCount = parcel.readLong();
            rf.commentCount =  parcel.readLong();
            rf.viewedCount = parcel.readLong();
            rf.weight = parcel.readInt();
            rf.typeId =  parcel.readInt();
            rf.permissionType = parcel.readInt();
            rf.adLink = parcel.readString();
            rf.coverPath = parcel.readString();
            rf.averageColor = parcel.readString();
            rf.model =parcel.readString();
            rf.cityName =parcel.readString();
            rf.latitude =parcel.readDouble();
            rf.longitude =parcel.readDouble();
            rf.gpsType = parcel.readInt();
            Parcelable[] objTmp = parcel.readParcelableArray(cLoader);
            List<ResObj> objlist = new ArrayList<>();
            // readParcelableArray returns Parcelable[]. The elements are copied into a typed
            // ResObj array, so an element of another type throws ArrayStoreException, and are then
            // wrapped in a mutable ArrayList. The same pattern is used for child stories, topics
            // and comments.
            objlist.addAll(Arrays.asList(Arrays.asList(objTmp).toArray(new ResObj[objTmp.length])));
            rf.resobjs = objlist;
            rf.track = parcel.readParcelable(cLoader);
            rf.commitDate = parcel.readLong();
            rf.remoteLink = parcel.readString();
            // readValue yields a Boolean that is unboxed into the primitive field. It matches the
            // writeValue call in writeToParcel.
            rf.favByMe = (Boolean)parcel.readValue(cLoader);
            rf.enshrineByMe = (Boolean)parcel.readValue(cLoader);
            rf.location = parcel.readString();
            rf.isDeleted = (Boolean)parcel.readValue(cLoader);
            rf.trackFileSize = parcel.readLong();
            rf.contentType = parcel.readInt();
            rf.storyShowType = parcel.readInt();
            rf.storyAdIndex = parcel.readInt();
            Parcelable[] childstory = parcel.readParcelableArray(cLoader);
            List<Resfrag> childstorylist = new ArrayList<>();
            childstorylist.addAll(Arrays.asList(Arrays.asList(childstory).toArray(new Resfrag[childstory.length])));
            rf.childStorys = childstorylist;
            rf.showViewedCount =  parcel.readLong();
            rf.status = parcel.readInt();
            rf.trafficEvt = parcel.readParcelable(cLoader);
            Parcelable[] topicTmp = parcel.readParcelableArray(cLoader);
            List<TopicSimpleBean> topicList = new ArrayList<>();
            topicList.addAll(Arrays.asList(Arrays.asList(topicTmp).toArray(new TopicSimpleBean[topicTmp.length])));
            rf.topics = topicList;
            Parcelable[] commentTmp = parcel.readParcelableArray(cLoader);
            List<CommentBean> safeList = new ArrayList<>();
            safeList.addAll(Arrays.asList(Arrays.asList(commentTmp).toArray(new CommentBean[commentTmp.length])));
            rf.comments = safeList;
            rf.vote = parcel.readParcelable(cLoader);
            return rf;
        }

        @Override
        public Resfrag[] newArray(int size) {
            return new Resfrag[size];
        }
    };

    /**
     * Sets the story id, the track id, every track point id and every ResObj id to -1, then
     * returns this so the call can be chained. Child stories, topics and comments are left as they
     * are.
     */
    public Resfrag cleanLocalIds(){
        id = -1;
        if (track != null) {
            track.id = -1;
            List<TrackPointData> trackPointList = track.trackPointDatas;
            if (trackPointList != null) {
                for (TrackPointData pointData : trackPointList) {
                    pointData.id = -1;
                }
            }
        }
        if (resobjs != null) {
            for (ResObj obj : resobjs) {
                obj.id = -1;
            }
        }

        return this;
    }
    public User         user;
    public String       title      = "";
    public String       des;
    public String activeReason;
    public long         favCount;
    public long         enshrineCount;
    /**被分享次数*/
    public long shareCount;
    public long         commentCount;
    public long         viewedCount;
    public int weight;
    public int  typeId;
    public String adLink;
    /**
     * Starts empty rather than null. getShareCover still needs at least one element when there is
     * no track and the show type is not the report type.
     */
    public List<ResObj> resobjs    = new ArrayList<>();
    public MotionTrack track;
    public long         commitDate;
    public String       remoteLink;
    //是否被我收藏过
    public boolean      favByMe    = false;
    //是否被我点赞过
    public boolean      enshrineByMe = false;
    @JsonIgnore
    public boolean isDeleted = false;
    public String location = "";


    public String cityName;
    public int storyAdIndex;
    public List<Resfrag> childStorys;

    /**************扩展属性*****************/
    public long showViewedCount;
    public TrafficEvent trafficEvt;
    public List<TopicSimpleBean> topics = new ArrayList<>();
    public List<CommentBean> comments = new ArrayList<>();
    public StoryVoteBean vote;

    /**************扩展属性*****************/

    public Resfrag() {
        super();
    }

    /**
     * 设备型号
     */
    private String model;

    /**
     * True as soon as one of these holds: resobjs is non-empty, track is set, or childStorys is
     * non-empty. The checks run in that order.
     */
    @JsonIgnore
    public boolean isDataOk(){
        boolean result = false;
        if(resobjs != null ){
            result = !resobjs.isEmpty() ;
        }
        if (!result) {
            result = track != null;
        }
        if (!result) {
            result = childStorys != null && !childStorys.isEmpty();
        }
        return result ;
    }

    /**
     * Never returns null; a missing model reads as an empty string.
     */
    @NonNull
    public String getModel() {
        return model == null ? "" : model;
    }

    /**
     * 设置设备型号
     * @param model 新的设备型号
     */
    public void setModel(@Nullable final String model) {
        this.model = model == null ? "" : model;
    }

    /**
     * 根据一个文件信息更新设备型号，文件信息为空时清空型号。
     * @param newFile 文件信息
     */
    public void updateModel(@Nullable final VBaseFile newFile) {
        if (newFile == null) {
            this.model = "";
        }else{
            final String curModel = newFile.model;
            if (TextUtils.isEmpty(curModel)) {
                this.model = DDPFileBaseUtils.getModelByAlbumId(newFile.albumsId);
            }else {
                this.model = curModel;
            }
        }
    }

    @JsonIgnore
    public boolean isEnshrine(){
        return enshrineCount>0;
    }

    @JsonIgnore
    public boolean isLocalResFrag() {
        return StringUtils.isEmpty(remoteLink);
    }

    @JsonIgnore
    public String getWebLink() {
        if (isLocalResFrag()) {
            return null;
        }else{
            // BelteTix and Youmera use the share server prefix; every other app mode uses the general
            // server prefix.
            if (GlobalConfig.APP_MODE.BelteTix == GlobalConfig.appMode || GlobalConfig.APP_MODE.Youmera == GlobalConfig.appMode) {
                return ServerApiPre.SERVER_URL_SHARE  + remoteLink;
            }
            return ServerApiPre.SERVER_URL_PRE + remoteLink;
        }
    }

    @Override
    public int compareTo(@NonNull Resfrag another) {
        long value =  this.commitDate - another.commitDate;
        if (value > 0) {
            return -1;
        }else if (value < 0) {
            return 1;
        }else {
            return 0;
        }
    }

    @JsonIgnore
    public String getShareCover() {
        if (storyShowType == STROY_TYPE_REPORT_ID) {
            return coverPath;
        }
        if (track != null) {
            return track.thumbUrl;
        }

        ResObj obj = resobjs.get(0);
        if(obj.isVideo()){
            return obj.thumbPath;
        }else if(!StringUtils.isEmpty(obj.localPath)){
            return obj.localPath;
        }else{
            return obj.remotePath;
        }

    }

    /**
     * Strips trailing, then leading, CR, LF and space characters; null or empty input is returned
     * unchanged. Example: "\n ab \r" gives end 5→3 and start 0→2, so substring(2,4) is "ab". For
     * an all-space input such as "  ", end stops at 0 and start cannot pass it, so one space
     * remains.
     */
    private String removeNewline(String input) {
        if (!StringUtils.isEmpty(input)) {
            int end = input.length() - 1;
            while ((input.charAt(end) == '\r' || input.charAt(end) == '\n' || input.charAt(end) == ' ') && end > 0) {
                end--;
            }

            int start = 0;
            while ((input.charAt(start) == '\r' || input.charAt(start) == '\n' || input.charAt(start) == ' ') && end > start) {
                start++;
            }
            return input.substring(start, end+1);
        }
        return input;
    }

    @JsonIgnore
    public String getShowDes() {
        return removeNewline(des);
    }

    @JsonIgnore
    public String getShareTitle() {
      if (track != null) {
         return location;
      }
        return title;
    }

    /**
     * 首个资源是否带运动轨迹
     * @return
     */
    public boolean isHasSportPath(){
    	// Only the first ResObj is checked: it must have type 2 and a non-empty resourcePath.
    	boolean isHave = false;
    	if(resobjs != null && resobjs.size()>0){
    		ResObj spObj = resobjs.get(0);
    		if(spObj != null && spObj.type == 2){
    			isHave =!TextUtils.isEmpty(spObj.resourcePath) ;
    		}
    	}
    	return isHave;
    }
    @Override
    public String toString() {
        return "Resfrag [id=" + id + ", user=" + user + ", title=" + title
                + ", des=" + des + ", favCount=" + favCount + ", enshrineCount=" + enshrineCount
                + ", commentCount=" + commentCount + ", resobjs=" + resobjs + ", track="+track+ ", commitDate="
                + commitDate + ", remoteLink=" + remoteLink  +", coverPath ="+coverPath  + ", favByMe=" + favByMe
                + ", enshrineByMe=" + enshrineByMe + ", isDeleted=" + isDeleted
                + ", location=" + location+ ",childStorys="+childStorys+ "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeParcelable(user, 0);
        parcel.writeString(title);
        parcel.writeString(des);
        parcel.writeString(activeReason);
        parcel.writeLong(favCount);
        parcel.writeLong(enshrineCount);
        parcel.writeLong(commentCount);
        parcel.writeLong(viewedCount);
        parcel.writeInt(weight);
        parcel.writeInt(typeId);
        parcel.writeInt(permissionType);
        parcel.writeString(adLink);
        parcel.writeString(coverPath);
        parcel.writeString(averageColor);
        parcel.writeString(model);
        parcel.writeString(cityName);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeInt(gpsType);
        if(resobjs == null){
            resobjs = new ArrayList<>();
        }
        parcel.writeParcelableArray(resobjs.toArray(new ResObj[resobjs.size()]),0);
        parcel.writeParcelable( track, 0);
        parcel.writeLong(commitDate);
        parcel.writeString(remoteLink);
        parcel.writeValue(favByMe);
        parcel.writeValue(enshrineByMe);
        parcel.writeString(location);
        parcel.writeValue(isDeleted);
        parcel.writeLong(trackFileSize);
        parcel.writeInt(contentType);
        parcel.writeInt(storyShowType);
        parcel.writeInt(storyAdIndex);
        if(childStorys == null){
            childStorys = new ArrayList<>();
        }
        parcel.writeParcelableArray(childStorys.toArray(new Resfrag[childStorys.size()]),0);
        parcel.writeLong(showViewedCount);
        parcel.writeInt(status);
        parcel.writeParcelable(trafficEvt, 0);
        if (topics == null) {
            topics = new ArrayList<>();
        }
        parcel.writeParcelableArray(topics.toArray(new TopicSimpleBean[topics.size()]), 0);
        if (comments == null) {
            comments = new ArrayList<>();
        }
        parcel.writeParcelableArray(comments.toArray(new CommentBean[comments.size()]), 0);
        parcel.writeParcelable(vote,0);
    }

    /**
     * Defaults to STROY_HEALTH. It is parceled right after showViewedCount.
     */
    public int status = STROY_HEALTH;

    public int permissionType = 0;

    @Override
    public Resfrag clone() {
        Resfrag obj = null;
        try {
            obj = (Resfrag) super.clone();
            if (track != null) {
                obj.track = track.clone();
            }
        } catch (Exception e) {
            VLog.e("Resfrag.clone()",e);
        }
        return obj == null ? this : obj;
    }

    /**
     * Returns the first ResObj whose name matches point.imgName, ignoring case. It returns null
     * when resobjs is null or nothing matches.
     */
    public ResObj getResObjByTrackPoint(TrackPointData point) {
        if (this.resobjs == null) {
            return null;
        }
        for (ResObj obj : resobjs) {
            if (obj.name.equalsIgnoreCase(point.imgName)) {
                return obj;
            }
        }
        return null;
    }

}
