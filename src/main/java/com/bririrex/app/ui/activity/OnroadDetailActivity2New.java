/*
 * Shows the detail screen for one story (a Resfrag). A header view sits above a pull-to-refresh
 * comment list and holds the map, the image and video blocks, the author, the counters and an
 * optional traffic-violation panel. onCreate reads the story and an integer show mode from the
 * intent, then builds the header, the input bar and the map, and then refreshContent fills them.
 * Server and disk work runs in static BaseTask subclasses whose result callbacks write back into
 * this activity's fields and views. The show mode decides which controls appear, whether images
 * come from remote or local paths, and how deletion is done. Comments arrive in pages of ten,
 * first through QuerySingleFragTask and then through CommentLoadTask.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.albummgr.model.MediaFile;
import com.bririrex.app.sdk.bz.devmgr.DevSyncTask;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRange;
import com.bririrex.app.sdk.bz.map.MapAdapter;
import com.bririrex.app.sdk.bz.map.listener.MapStateListener;
import com.bririrex.app.sdk.bz.map.listener.MarkerClickListener;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.map.model.MapMarker;
import com.bririrex.app.sdk.bz.map.model.MapOverlayItem;
import com.bririrex.app.sdk.bz.map.model.MapState;
import com.bririrex.app.sdk.bz.map.model.MapStyle;
import com.bririrex.app.sdk.bz.map.model.TrackBounds;
import com.bririrex.app.sdk.bz.map.util.MapStatusUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.report.model.ReportTypeCode;
import com.bririrex.app.sdk.bz.usermgr.ResultHolder;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.state.AppStateUtils;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VFileUtils;
import com.bririrex.app.ui.fragment.OnRoadFramgent;
import com.bririrex.app.ui.handlerview.ShareMenuHandler;
import com.bririrex.app.ui.third.roadeyes.activity.UserInfoActivityRE;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.CarCheckHelper.CarCheckCallback;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.HighlightUtils;
import com.bririrex.app.ui.util.ReportTextUtils;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.task.BaseTask;
import com.bririrex.app.ui.video.VideoManager;
import com.bririrex.app.ui.video.VideoPlayListener;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.OnRoadDriveScoreLayout;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行车详情
 */
public class OnroadDetailActivity2New extends InternetNeedActivity implements View.OnClickListener, VideoPlayListener, OnRefreshListener<ListView> {

    private static final String TAG = "OnroadDetailActivity2New";

    private View mapContainer;
    private ViewGroup headerView;
    private ViewGroup.LayoutParams mapLayoutParams;
    /**
     * mapView lives inside headerView. All overlay, camera, listener and lifecycle calls go
     * through mapAdapter. Callers build either Google or Baidu option objects, depending on
     * SdkConfig.googleMapEnabled, and hand them to the adapter as plain Objects.
     */
    private VMapView mapView;
    private MapAdapter mapAdapter;

    private ImageView favIcon;

    private View travelLinkLayout;
    private EmojiconTextView travelTitleText;
    private View trackInfoArea;
    private TextView avgRateText;
    private TextView totalRunText;
    private TextView totalOdographText;
    private OnRoadDriveScoreLayout driveScoreLayout;

    private TextView trafficCarPlate;
    private TextView trafficViolationType;
    private TextView trafficViolationSite;
    private TextView trafficViolationTime;
    private ImageView trafficViolationStatus;
    private ImageView trafficSealImg;

    private ImageView iconMore;
    /**
     * Read from the intent in onCreate. When true, finish() also starts MainActivity with
     * CLEAR_TOP before this screen closes.
     */
    private boolean jumpToMain = false;

    private Attention attention;
    private ShareMenuHandler shareHandler;
    private Resfrag resfrag;
    /**
     * Guard for updateSubtitleWidth. It is set on the first window focus, so the padding step runs
     * at most once per activity.
     */
    private boolean headerPadded = false;
    /**
     * Every image view created by buildImageList, with its source path and decode size.
     * redrawImages reloads all of them after the image pager returns. Equality is by view, so a
     * second item for a view already in the set is not added.
     */
    private HashSet<ImageItem> imageItems = new HashSet<ImageItem>();
    private EmojiconEditText emojiInput;
    private PullToRefreshListView pullRefreshList;

    /**
     * Pairs an image view with the path or URL to load and the target size in pixels. Only the
     * five-argument constructor sets avgColorHex; loadImageItem uses that colour only when it
     * takes the Glide path.
     */
    public static class ImageItem {
        public VNetworkImageView imageView;
        public String imageUrl;
        int width, height;
        String avgColorHex;

        public ImageItem(VNetworkImageView imageContainer, String imageUrl, int width, int height, String avgColorHex) {
            this.avgColorHex = avgColorHex;
            this.imageUrl = imageUrl;
            this.imageView = imageContainer;
            this.height = height;
            this.width = width;
        }

        public ImageItem(VNetworkImageView imageContainer, String imageUrl, int width, int height) {
            this.imageUrl = imageUrl;
            this.imageView = imageContainer;
            this.height = height;
            this.width = width;
        }

        /**
         * Two items are equal when they hold the same view (or both hold null), whatever their URL
         * or size. The HashSet therefore keeps one entry per on-screen view.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof ImageItem))
                return false;
            ImageItem item = (ImageItem) o;
            if (this.imageView != null ? !this.imageView.equals(item.imageView) : item.imageView != null)
                return false;

            return true;
        }

        /**
         * Matches equals by hashing only the view; a null view hashes to 0.
         */
        @Override
        public int hashCode() {
            int result;
            result = this.imageView != null ? this.imageView.hashCode() : 0;
            return result;
        }
    }

    /**
     * Row views of one comment. The holder itself is set as the tag on the reply button, the root
     * and the avatar. position is rewritten on every bind, so commentItemClickListener can map a
     * click back to an entry in comments.
     */
    public static class CommentViewHolder {
        public CircleNetworkImageView avatarView;
        public EmojiconTextView nicknameView;
        public EmojiconTextView contentView;
        public TextView dateView;
        public ImageView replyButton;
        public ImageView designationView;
        public View rootView;
        public View emptyLayout;
        public View contentLayout;
        public TextView floorView;
        public int position;
    }

    /**
     * Stored on each image view under R.id.glide_image_holder. index is the running image number
     * from buildImageList. inGroup is true for grid thumbnails and false for full-width single
     * images, and openImageViewer uses it to choose which cache size to pass on.
     */
    public static class ImageTag {
        int index = 0;
        boolean inGroup = true;

        public ImageTag(int idx, boolean b) {
            index = idx;
            inGroup = b;
        }
    }

    /**
     * Reads the ImageTag set in buildImageList. A view clicked without that tag would fail the
     * cast.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageTag tag = (ImageTag) v.getTag(R.id.glide_image_holder);
            openImageViewer(tag.inGroup, tag.index);
        }
    };

    /**
     * Collects resources of type 1 or 4 in list order and returns early if there are none. It
     * clamps pos into that list, so with 3 images a pos of 5 becomes 2 and -1 becomes 0. Grid
     * thumbnails pass the thumb size and single images the full cache size. It starts the pager
     * with request code 14; on RESULT_OK, onActivityResult calls redrawImages.
     */
    private void openImageViewer(boolean checkPos, int pos) {
        ArrayList<ResObj> imgs = new ArrayList<ResObj>();
        for (int i = 0; i < resfrag.resobjs.size(); i++) {
            ResObj resobj = resfrag.resobjs.get(i);
            if (resobj.type == 1 || resobj.type == 4) {
                imgs.add(resobj);
            }
        }
        if (imgs.isEmpty())
            return;
        if (pos < 0) {
            pos = 0;
        }
        if (pos >= imgs.size()) {
            pos = imgs.size() - 1;
        }
        Intent intent = new Intent(getBaseContext(), OnroadImagesPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra("imgs_extr", imgs);
        if (checkPos) {
            intent.putExtra("extra_image_cache_width", thumbWidth);
            intent.putExtra("extra_image_cache_height", thumbHeight);
        } else {
            intent.putExtra("extra_image_cache_width", imageCacheWidth);
            intent.putExtra("extra_image_cache_height", imageCacheHeight);
        }
        intent.putExtra("img_pos", pos);
        startActivityForResult(intent, 14);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.onroad_activity_detail_new);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Default title; the next check replaces it when the story carries a traffic event.
        getSupportActionBar().setTitle(R.string.activity_title_paiu_detail);
        shareHandler = new ShareMenuHandler(this, null);
        displayMetrics = DisplayUtils.getDisplayMetrics(this);
        // Forces portrait orientation on the metrics: width becomes the shorter side and height
        // the longer. A landscape 1920x1080 screen is stored as 1080x1920, so every size derived
        // later from widthPixels is the same whatever the orientation at creation.
        int mW = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int mH = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        displayMetrics.heightPixels = mH;
        displayMetrics.widthPixels = mW;
        themeColorRes = R.color.comm_text_color_theme;
        prefixText = getString(R.string.replay_to_pre) + " ";
        resfrag = (Resfrag) getIntent().getParcelableExtra("extra_resfrag");
        showMode = getIntent().getIntExtra("extra_show_mode", 1);
        // Fallbacks are the screen width and a 16:9 height from it. For a 1080 px width the height
        // is 1080*9/16 = 607 after integer division.
        cacheWidthBase = getIntent().getIntExtra("extra_image_cache_width", displayMetrics.widthPixels);
        cacheHeightBase = getIntent().getIntExtra("extra_image_cache_height", displayMetrics.widthPixels * 9 / 16);
        jumpToMain = getIntent().getBooleanExtra("extra_jumpInto_main", false);
        Logger.info(TAG, "isJumpMainActivity=" + jumpToMain);

        if (this.resfrag != null && this.resfrag.trafficEvt != null)
            getSupportActionBar().setTitle(R.string.activity_title_traffic_violation_detail);

        //联网后再加载
        checkNetwork(true);

        // Registers this activity as the VideoPlayListener; onPause and onResume unregister and
        // register it again.
        VideoManager.getInstance().register(this, this);
        // 本地模式下追加本地文件
        if (showMode == 2 || showMode == 5) {
            for (MediaFile file : SdkManager.getInstance().localStore.imageStore.listImages(resfrag.id)) {
                if (file.downloaded && new File(file.filePath).exists()) {
                    resfrag.resobjs.add(ResObj.copyFromBaseFile(file));
                }
            }
        }

        // The order matters: initHeader inflates headerView, which initMap and the later steps
        // search for their views.
        initHeader();
        initEmojiInput();
        initMap(savedInstanceState);

        // Mode 7 is treated as mode 1 afterwards. If the story has no remoteLink, needsRefetch is
        // set and refreshContent is skipped here. onNetworkChecked then fetches the story even if
        // it is local, and QuerySingleFragTask runs refreshContent once the full Resfrag arrives.
        if (showMode == 7) {
            showMode = 1;
            if (StringUtils.isEmpty(this.resfrag.remoteLink)) {
                needsRefetch = true;
                return;
            }
        }
        refreshContent();
    }

    /** 刷新活动信息 */
    private void refreshContent() {
        checkFollow(resfrag.user);
        loadFavUsers();
        inflateWebUrl();
        setupMapAndInfo();
        buildImageList(resfrag);
        applyModeVisibility();
        refreshViews(resfrag);
        loadParentStory();
    }

    /**
     * A negative story id hides the follow control through applyFollowState(null). Otherwise the
     * query runs only when a user is logged in; logged out, the control keeps its current state.
     * onResume calls this on every resume, so the state picks up follow changes made on other
     * screens.
     */
    private void checkFollow(User user) {
        if (resfrag.id < 0) {
            applyFollowState((Attention) null);
        } else {
            if (SdkManager.getInstance().userManager.isLogin()) {
                TaskUtils.execute(new AttentionQueryTask(this, user));
            }
        }
    }

    /**
     * Only stories with a non-negative id have server likes to list.
     */
    private void loadFavUsers() {
        if (resfrag.id >= 0) {
            TaskUtils.execute(new FavUserLoadTask(this));
        }
    }

    /**
     * Puts the current user at the head of the like grid unless the favUsers field already holds
     * an entry with the same id. This keeps a repeated like from showing the avatar twice.
     */
    private void addFavUser(List<User> users, User user) {
        if (findSelfInFavs() == null) {
            users.add(0, user);
        }
        favAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when no user is logged in or the list is null; otherwise it returns the first
     * like entry whose id equals the current user's id.
     */
    private User findSelfInFavs() {
        User currenUser = SdkManager.getInstance().userManager.getCurrentUser();
        if (favUsers == null || currenUser == null)
            return null;
        for (User user : favUsers) {
            if (user.id == SdkManager.getInstance().userManager.getCurrentUser().id) {
                return user;
            }
        }
        return null;
    }

    /**
     * Removes only the first entry with a matching id. It then redraws the grid and updates the
     * arrow and middle-count visibility, which depend on the adapter's count.
     */
    private void removeFavUser(List<User> users, User user) {
        Iterator<User> it = users.iterator();
        while (it.hasNext()) {
            User item = it.next();
            if (user.id == item.id) {
                it.remove();
                break;
            }
        }
        favAdapter.notifyDataSetChanged();
        favAdapter.updateFavCount();
    }

    /**
     * Keeps only the fetched users whose id is not yet in favUsers; a null input gives an empty
     * list. If favUsers holds {7} because the current user liked before the fetch returned, a
     * fetched {7, 9} becomes {9}, so the avatar is not doubled.
     */
    private List<User> filterFavUsers(List<User> users) {
        if (users == null) {
            return Collections.emptyList();
        }
        List<User> res = new ArrayList<User>();
        for (User user : users) {
            boolean isExist = false;
            for (User innerUser : favUsers) {
                if (innerUser.id == user.id) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                res.add(user);
            }

        }
        return res;
    }

    /**
     * A parentStoryId of zero or below means there is no parent link to show.
     */
    private void loadParentStory() {
        if (this.resfrag.parentStoryId > 0) {
            TaskUtils.execute(new ParentStoryTask(this));
        }
    }

    private GridView favGrid;
    private FavAdapter favAdapter;

    private TextView favNumText;
    private TextView favNumMiddle;
    private TextView viewedNumText;
    private ImageView favImg;
    private TextView enshrineNumText;
    private ImageView enshrineImg;

    private ImageView toggleBtn;
    private TextView followText;
    private LinearLayout toggleLayout;

    private ImageView designationIcon;

    private EmojiconTextView titleText;
    private TextView createLocText;
    private TextView createDateText;
    private ImageView locFlag;

    private EmojiconTextView desText;

    private DisplayMetrics displayMetrics;
    private int cacheWidthBase = 0;
    private int cacheHeightBase = 0;
    /**
     * Both pairs are set in buildImageList: the image cache size equals the intent-supplied base,
     * and the thumbnail is a third of it. They are also passed on to the image pager and the
     * travel detail screen.
     */
    private int imageCacheWidth, imageCacheHeight;
    private int thumbWidth, thumbHeight;
    /**
     * 16:9 as a float; buildImageList divides contentWidth by it to get contentHeight.
     */
    private float widthHeightRatio = 1.7777778f;
    private CommentAdapter commentAdapter;

    /**
     * Comments are the list rows and headerView is added as the list header. The counters, the
     * share, comment and delete controls and the input bar are looked up with findViewById on the
     * activity's own layout, not in the header.
     */
    private void initHeader() {

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.onroad_detail_pull_refresh_list);
        commentAdapter = new CommentAdapter();
        pullRefreshList.setAdapter(commentAdapter);
        headerView = (ViewGroup) View.inflate(this, R.layout.onroad_activity_detail_list_head_new, null);
        ListView commentList = (ListView) pullRefreshList.getRefreshableView();
        commentList.addHeaderView(headerView);

        // Pulling past the end calls onPullRefresh, which loads the next page of comments.
        pullRefreshList.setMode(Mode.PULL_FROM_END);
        pullRefreshList.setOnRefreshListener(this);

        commentNoText = (TextView) headerView.findViewById(R.id.comment_no);

        trackInfoArea = headerView.findViewById(R.id.track_info_area);
        driveScoreLayout = (OnRoadDriveScoreLayout) headerView.findViewById(R.id.drive_score_view);
        userAvatar = (CircleNetworkImageView) headerView.findViewById(R.id.user_avatar);
        userAvatar.setDefaultImageResId(R.drawable.user_img_unknown_user);
        userAvatar.setOnClickListener(this);

        iconMore = (ImageView) headerView.findViewById(R.id.icon_more);
        iconMore.setOnClickListener(this);

        favGrid = (GridView) headerView.findViewById(R.id.fav_gridView_layout);
        // Six columns match FavAdapter's limit of six cells and the page size of six in
        // FavUserLoadTask.
        favGrid.setNumColumns(6);
        // The adapter holds the same list object as favUsers, so addAll or remove on favUsers plus
        // a notify is enough to update the grid.
        favAdapter = new FavAdapter(favUsers);
        favGrid.setAdapter(favAdapter);

        favNumMiddle = (TextView) headerView.findViewById(R.id.middle_fav_num_tv);
        favIcon = (ImageView) headerView.findViewById(R.id.list_fav);
        favIcon.setOnClickListener(this);

        designationIcon = (ImageView) headerView.findViewById(R.id.designation);

        userNickname = (EmojiconTextView) headerView.findViewById(R.id.user_nickname);
        createDateText = (TextView) headerView.findViewById(R.id.frag_create_date);
        createLocText = (TextView) headerView.findViewById(R.id.frag_create_loc);
        locFlag = (ImageView) headerView.findViewById(R.id.loc_flag);
        titleText = (EmojiconTextView) headerView.findViewById(R.id.frag_title);
        desText = (EmojiconTextView) headerView.findViewById(R.id.des_area);
        middleCommentTitle = (TextView) headerView.findViewById(R.id.middle_comment_title);

        favNumText = (TextView) findViewById(R.id.fav_num);
        favImg = (ImageView) findViewById(R.id.fav_img);
        viewedNumText = (TextView) findViewById(R.id.viewed_num);
        enshrineNumText = (TextView) findViewById(R.id.enshrine_num);
        enshrineImg = (ImageView) findViewById(R.id.enshrine_img);

        findViewById(R.id.fav_area).setOnClickListener(this);
        findViewById(R.id.enshrine_area).setOnClickListener(this);
        findViewById(R.id.comment_area).setOnClickListener(this);
        findViewById(R.id.share_area).setOnClickListener(this);

        deleteBtn = findViewById(R.id.delete_btn);

        toggleLayout = (LinearLayout) headerView.findViewById(R.id.toggle_layout);
        toggleBtn = (ImageView) headerView.findViewById(R.id.toggleBtn);
        followText = (TextView) headerView.findViewById(R.id.follow_tv);
        toggleLayout.setOnClickListener(new FollowClickListener());
    }

    /**
     * Called from ParentStoryTask once the parent story is known. Clicks go to onClick, which
     * opens OnroadTravelDetailActivity with this story.
     */
    private void inflateTravelLink() {
        ViewStub stub = (ViewStub) headerView.findViewById(R.id.viewstub_travel_link_layout);
        stub.inflate();

        travelLinkLayout = headerView.findViewById(R.id.after_viewstub_travel_link_layout);
        travelTitleText = (EmojiconTextView) travelLinkLayout.findViewById(R.id.travel_title_text);

        travelLinkLayout.setOnClickListener(this);
    }

    /**
     * Like inflateTravelLink, callable only once: the stub is gone after the first inflate, so
     * refreshTraffic calls it only while the views are unset.
     */
    private void inflateTrafficViews() {
        ViewStub trafficStub = (ViewStub) headerView.findViewById(R.id.stubview_traffic_event_ly);
        trafficStub.inflate();

        View inf = headerView.findViewById(R.id.traffic_event_after_inflater);
        trafficCarPlate = (TextView) inf.findViewById(R.id.traffic_car_plate);
        trafficViolationType = (TextView) inf.findViewById(R.id.traffic_violation_type);
        trafficViolationSite = (TextView) inf.findViewById(R.id.traffic_violation_site);
        trafficViolationTime = (TextView) inf.findViewById(R.id.traffic_violation_time);
        trafficViolationStatus = (ImageView) inf.findViewById(R.id.traffic_violation_status);
        trafficSealImg = (ImageView) inf.findViewById(R.id.traffic_seal_img);
    }

    /**
     * A null attention or a story without an author hides the control. Otherwise attentionType is
     * copied onto resfrag.user, and FollowClickListener reads it next time. Types 1 and 2 show the
     * already-followed state (2 with the mutual icon) and remove the click listener. Any other
     * value shows the follow button and attaches a new FollowClickListener.
     */
    private void applyFollowState(Attention attention) {
        if (resfrag.user != null && attention != null) {
            resfrag.user.attentionType = attention.attentionType;
            //禁止关注自己
            if (SdkManager.getInstance().userManager.getCurrentUser() != null
                    && attention.id == SdkManager.getInstance().userManager.getCurrentUser().id) {
                toggleLayout.setVisibility(View.GONE);
                return;
            }

            switch (attention.attentionType) {
                case 1:
                    toggleLayout.setOnClickListener(null);
                    followText.setText(R.string.onroad_follows_already);
                    followText.setTextColor(getResources().getColor(R.color.comm_text_hint_color));
                    toggleBtn.setBackgroundResource(R.drawable.icon_follow);
                    break;
                case 2:
                    toggleLayout.setOnClickListener(null);
                    followText.setText(R.string.onroad_follows_already);
                    followText.setTextColor(getResources().getColor(R.color.comm_text_hint_color));
                    toggleBtn.setBackgroundResource(R.drawable.icon_both_follow);
                    break;
                default:
                    toggleLayout.setOnClickListener(new FollowClickListener());
                    followText.setText(R.string.onroad_add_follow);
                    followText.setTextColor(getResources().getColor(R.color.comm_text_color_theme));
                    toggleBtn.setBackgroundResource(R.drawable.icon_no_follow);
                    break;
            }
        } else {
            toggleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only a non-empty adLink inflates the link row; its clicks open WebActivity with adLink in
     * onClick.
     */
    private void inflateWebUrl() {
        if (StringUtils.isEmpty(StringUtils.safe(resfrag.adLink))) {
            return;
        }
        ViewStub zoStub = (ViewStub) headerView.findViewById(R.id.web_url_viewstub);
        zoStub.inflate();
        View webUrlLayout = headerView.findViewById(R.id.web_url_after_inflater);
        webUrlLayout.setOnClickListener(this);
    }

    /**
     * Closes the screen only when the base class reports the double-press case and the map either
     * does not exist or agrees to close. Returning true tells the caller the press was handled
     * here.
     */
    @Override
    public boolean onBackPressedCheck(boolean hasDoubleClickEvent, int clickCnt) {
        if (hasDoubleClickEvent && (mapView == null || mapView.canClose())) {
            this.finish();
            return true;
        }
        return false;
    }

    /**
     * Both paths first pass CarCheckHelper.checkCar. attentionType 0 follows at once. Any other
     * value asks for confirmation first and unfollows only when the dialog's confirm button is
     * pressed.
     */
    class FollowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final User user = OnroadDetailActivity2New.this.resfrag.user;
            if (user == null) {
                return;
            }
            CarCheckHelper.checkCar(OnroadDetailActivity2New.this, new CarCheckCallback() {

                @Override
                public void onChecked(boolean success) {
                    if (user.attentionType == 0) {
                        TaskUtils.execute(new FollowTask(OnroadDetailActivity2New.this, user));
                    } else {
                        final ConfirmDialog s = DialogFactory.create(OnroadDetailActivity2New.this, getString(R.string.confirm_unattention));
                        s.setOnConfirmClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                s.dismiss();
                                TaskUtils.execute(new UnfollowTask(OnroadDetailActivity2New.this, user));
                            }
                        });
                        s.show();
                    }
                }
            });
        }

    }

    /**
     * Only fetches references. Layout size, controls, listeners and overlays are set in
     * setupMapAndInfo, which refreshContent runs later.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (VMapView) headerView.findViewById(R.id.trace_map_wrapper);
        mapAdapter = mapView.getAdapter();
        mapContainer = mapAdapter.getContainer();
    }

    private void setupMapAndInfo() {
        mapLayoutParams = mapView.getLayoutParams();
        mapLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 16:9 height for the screen width less 16dp. On a 1080 px screen at density 3, 16dp is 48
        // px, so (1080 - 48) * 9 / 16 = 580.
        mapLayoutParams.height = (displayMetrics.widthPixels - DisplayUtils.dip2px(this, 16.0f)) * 9 / 16;
        mapView.setLayoutParams(mapLayoutParams);
        LinearLayout expandLay = (LinearLayout) headerView.findViewById(R.id.expand_lay);
        if (resfrag.track != null) {
            expandLay.setVisibility(View.GONE);
            trackInfoArea.setVisibility(View.VISIBLE);
        } else {
            expandLay.setVisibility(View.GONE);
            // 没有轨迹时，有定位信息的资源才显示地图
            boolean hasLocation = false;
            if (resfrag.resobjs != null) {
                for (ResObj res : resfrag.resobjs) {
                    GpsPoint point = res.getLatLng();
                    if (point != null && point.isValid()) {
                        hasLocation = true;
                        break;
                    }
                }
            }
            if (hasLocation) {
                trackInfoArea.setVisibility(View.VISIBLE);
            } else {
                mapView.removeAllViews();
                trackInfoArea.setVisibility(View.GONE);
            }
            headerView.findViewById(R.id.full_mode_btn).setVisibility(View.GONE);
        }
        mapView.setParentView((ViewGroup) pullRefreshList.getRefreshableView());
        mapContainer.setVisibility(View.VISIBLE);
        mapAdapter.setZoomControlsEnabled(false);
        mapAdapter.setCompassEnabled(false);
        mapAdapter.setRotateGesturesEnabled(false);
        mapAdapter.setOverlookEnabled(false);
        mapAdapter.setScaleControlEnabled(false);
        // Measures the marker layout with no size limit to get its pixel size. TrackLoadTask
        // stores that size on each overlay item, and MapOverlayItem.cluster later works with those
        // items.
        View markerView = View.inflate(this, R.layout.track_marker_pup, null);
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int markerWidth = markerView.getMeasuredWidth();
        int markerHeight = markerView.getMeasuredHeight();
        TaskUtils.execute(new TrackLoadTask(this, markerWidth, markerHeight));
        // Markers are reclustered only when the zoom level changes; plain panning keeps the
        // current clusters. lastZoom starts at 0, so the first status change with any other zoom
        // also reclusters.
        mapAdapter.setOnMapStateListener(new MapStateListener() {
            @Override
            public void onStatusChangeStart(MapState state) {
            }

            @Override
            public void onStatusChange(MapState state) {
                if (lastZoom != state.getZoom()) {
                    refreshMarkers();
                    lastZoom = state.getZoom();
                }
            }

            @Override
            public void onStatusChangeFinish(MapState state) {
            }
        });
        // Returning false leaves markers without extra info or without a key_path to the map's
        // default handling. When a path is found, the click is consumed even if no resource has
        // that path.
        mapAdapter.setOnMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                if (!marker.hasExtraInfo()) {
                    return false;
                }
                String path = marker.getString("key_path");
                if (StringUtils.isEmpty(path)) {
                    return false;
                }
                // The index counts only images of type 1 or 4, as openImageViewer does;
                // out-of-range values get clamped there.
                int index = -1;
                for (ResObj res : resfrag.resobjs) {
                    if (res.type == 1 || res.type == 4)
                        index++;
                    if (path.equals(res.localPath) || path.equals(res.remotePath)) {
                        openImageViewer(false, index);
                        break;
                    }
                }
                return true;
            }
        });
        // trackPoints stays null until TrackLoadTask finishes, so the button does nothing before
        // then. It recentres on the bounds' centre at a zoom computed from the container size; any
        // exception is logged.
        headerView.findViewById(R.id.location_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackPoints != null) {
                    try {
                        GpsPoint center = trackPoints.getCenter();
                        float zoom = trackPoints.computeZoom(mapContainer.getWidth(), mapContainer.getHeight(), trackPoints);
                        mapAdapter.moveTo(center, zoom, 1);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            }
        });
        headerView.findViewById(R.id.full_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resfrag.track != null) {
                    Intent intent = new Intent(OnroadDetailActivity2New.this, TraceDetailActivity.class);
                    intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                    intent.putExtra("from_which_activity", "OnroadDetailActivity2New");
                    intent.putExtra("from_which_mode", showMode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        avgRateText = (TextView) headerView.findViewById(R.id.avg_rate_text);
        totalRunText = (TextView) headerView.findViewById(R.id.total_run_text);
        totalOdographText = (TextView) headerView.findViewById(R.id.total_odograph_text);
        View siteLayout = headerView.findViewById(R.id.traffic_violation_site_ly);
        TextView siteText = (TextView) headerView.findViewById(R.id.traffic_violation_site_tv);
        // The separate site row appears only for traffic events with a non-empty location.
        if (resfrag.trafficEvt != null && !TextUtils.isEmpty(resfrag.trafficEvt.location)) {
            siteLayout.setVisibility(View.VISIBLE);
            siteText.setText(resfrag.trafficEvt.getShowAdress());
        } else {
            siteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bounds of all points included by TrackLoadTask, used for centring and zoom. It stays null
     * when the task returned before creating it.
     */
    private TrackBounds trackPoints;
    /**
     * Marker items from TrackLoadTask; refreshMarkers clusters them again on each call.
     */
    private List<MapOverlayItem> trackPointList = new ArrayList<MapOverlayItem>();
    /**
     * Handles returned by addOverlay for the cluster markers currently drawn; refreshMarkers
     * removes and replaces all of them.
     */
    private List<Object> markers = new ArrayList<Object>();
    private float lastZoom = 0;

    /**
     * Sends one comment to the server. Result 0 clears the input and reloads the story with a
     * comment refresh, which also picks up the new comment count. Result 65545 shows the limit
     * message, formatted with the user manager's limit tip when one exists. Any other result shows
     * the network error.
     */
    static class CommentSubmitTask extends BaseTask<OnroadDetailActivity2New> {
        private ResComment comment;

        public CommentSubmitTask(OnroadDetailActivity2New host, ResComment comment) {
            super(host);
            this.comment = comment;
        }

        @Override
        protected Integer doInBackground(Object... args) {
            return SdkManager.getInstance().userManager.interact.submitComment(comment);
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            if (((Integer) result).intValue() == 0) {
                ToastUtils.show(R.string.comment_add_ok);
                host.emojiInput.setText("");
                Logger.info(TAG, "insertResComment2Svr ok");
                host.loadSingleFrag(host.resfrag.id, true);
            } else if (65545 == ((Integer) result).intValue()) {
                if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getLimitTip())) {
                    ToastUtils.show(MessageFormat.format(host.getString(R.string.limt_error_tip),
                            SdkManager.getInstance().userManager.getLimitTip()));
                } else {
                    ToastUtils.show(R.string.account_share_commit_limt_error);
                }

            } else {
                ToastUtils.show(R.string.svr_network_err);
            }
        }

    }

    /**
     * (分页)获取故事的评论列表
     */
    static class CommentLoadTask extends BaseTask<OnroadDetailActivity2New> {
        private boolean refresh;
        long fragId;
        List<ResComment> current;

        /**
         * Keeps the story id and the host's own comments list (the same object, not a copy) when
         * it is built. The background step reads the last entry from it to know where the next
         * page starts.
         */
        public CommentLoadTask(OnroadDetailActivity2New host, boolean refresh) {
            super(host);
            this.refresh = refresh;
            fragId = host.resfrag.id;
            current = host.comments;
        }

        @Override
        protected List<ResComment> doInBackground(Object... args) {
            List<ResComment> comments = null;

            // A refresh asks for the first page of 10. A load-more asks for 10 after the id of the
            // last held comment, or after -1 when the list is empty.
            if (refresh) {
                comments = SdkManager.getInstance().userManager.interact.
                        loadComments(fragId, 1, 10);
            } else {
                long lastId = (current != null && current.size() > 0) ? current.get(current.size() - 1).id : -1;
                comments = SdkManager.getInstance().userManager.interact.
                        loadCommentsAfter(lastId, fragId, 1, 10);
            }

            return comments;
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            List<ResComment> comments = result != null ? (List<ResComment>) result : null;
            // New comments are merged without duplicates, using contains, and the whole list is
            // then sorted by ResComment's natural order. The list is invalidated before the change
            // and notified after it.
            if (comments != null && comments.size() > 0) {
                host.commentAdapter.notifyDataSetInvalidated();
                for (ResComment comment : comments) {
                    if (!host.comments.contains(comment))
                        host.comments.add(comment);
                }
                if (host.comments.size() > 0) {
                    Collections.sort(host.comments);
                }
                host.commentAdapter.notifyDataSetChanged();
                // pageNo advances only on a load-more that leaves a total divisible by 10, and it
                // stops at 10. Starting at 1, reaching 20 comments raises it to 2. Once it is 10,
                // loadComments no longer starts tasks.
                if (!refresh && host.comments.size() % 10 == 0) {
                    host.pageNo++;
                    if (host.pageNo >= 10) {
                        host.pageNo = 10;
                    }
                }
            } else if (comments == null) {
                ToastUtils.show(R.string.svr_network_err);
            }

            if (host.comments.size() <= 0) {
                host.commentNoText.setText(host.getString(R.string.comm_commment_no));
                host.commentNoText.setVisibility(View.VISIBLE);
            } else {
                host.commentNoText.setVisibility(View.GONE);
            }
            //设置完成
            host.pullRefreshList.onRefreshComplete();

        }
    }

    /**
     * The show mode and story are captured at construction. Mode 2 removes the story from local
     * storage and mode 5 clears its local enshrine flag, both counted as success. Mode 6 removes
     * the server enshrine. Every other mode deletes the story on the server.
     */
    static class DeleteTask extends BaseTask<OnroadDetailActivity2New> {
        int mode;
        Resfrag resfrag;

        public DeleteTask(OnroadDetailActivity2New host) {
            super(host);
            this.mode = host.showMode;
            this.resfrag = host.resfrag;
        }

        @Override
        protected Integer doInBackground(Object... args) {
            Integer result;
            // 删除故事
            if (mode == 2) {
                PaiyouqManager.getInstance().remove(resfrag);
                result = 0;
            } else if (mode == 5) {
                PaiyouqManager.getInstance().setEnshrine(resfrag, false);
                result = 0;
            } else if (mode == 6) {
                result = SdkManager.getInstance().userManager.interact.enshrine((ResEnshrine) null, false, resfrag.id);
            } else {
                result = SdkManager.getInstance().userManager.interact.fragApi.deleteFrag(resfrag.id);
            }
            return result;
        }

        @Override
        protected void onTaskResult(Object result) {
            Integer deleteRst = (Integer) result;
            OnroadDetailActivity2New host = getActivity();
            if (host == null)
                return;
            // On success the story is flagged isDeleted before finish(), and finish() puts the
            // story into the activity result.
            if (deleteRst.intValue() == 0) {
                host.resfrag.isDeleted = true;
                host.finish();
                ToastUtils.showLong(R.string.comm_file_del_done);
            } else {
                ToastUtils.showLong(R.string.comm_file_del_failed);
            }
        }
    }

    private boolean loading = false;
    private boolean hasMoreComments = true;

    /**
     * 加载活动信息
     */
    static class QuerySingleFragTask extends BaseTask<OnroadDetailActivity2New> {
        private long fragId;
        private boolean refreshComments;

        public QuerySingleFragTask(OnroadDetailActivity2New host, long fragId, boolean refreshComments) {
            super(host);
            this.fragId = fragId;
            this.refreshComments = refreshComments;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultHolder<Resfrag> doInBackground(Object... args) {
            Logger.info(TAG, "querySingleFrag");
            return SdkManager.getInstance().userManager.interact.querySingle(fragId);
        }

        @Override
        protected void onTaskResult(Object result) {
            Logger.info(TAG, "querySingleFrag rst=" + result);
            if (getActivity() == null) return;
            OnroadDetailActivity2New host = getActivity();
            ResultHolder<Resfrag> rst = (ResultHolder<Resfrag>) result;

            try {
                if (rst.code == 0 && rst.data != null) {
                    host.resfrag = rst.data;
                    if (host.needsRefetch) {
                        host.needsRefetch = false;
                        host.refreshContent();
                    } else {
                        host.refreshViews(host.resfrag);
                    }
                    //更新评论数据
                    Logger.info(TAG, "querySingleFrag refreshComments " + refreshComments);
                    host.loadComments(refreshComments);
                } else if (rst.code == 196609) {
                    host.resfrag.isDeleted = true;
                    host.finish();
                    ToastUtils.show(R.string.svr_res_miss_err);
                } else {
                    // On any other failure the empty-comments text is shown when nothing is held
                    // yet, followed by a network error toast.
                    if (host.comments == null || host.comments.size() <= 0) {
                        host.commentNoText.setText(host.getString(R.string.comm_commment_no));
                        host.commentNoText.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.show(R.string.svr_network_err);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used for stories not in modes 1, 4 or 6: decodes the local file scaled down toward the
     * item's size. An OutOfMemoryError yields a null bitmap after asking for garbage collection. A
     * null result is still passed to setImageBitmap.
     */
    static class LoadImageTask extends BaseTask<OnroadDetailActivity2New> {
        private ImageItem item;

        public LoadImageTask(OnroadDetailActivity2New host, ImageItem item) {
            super(host);
            this.item = item;
        }

        @Override
        protected Bitmap doInBackground(Object... args) {
            Bitmap bitmap = null;
            try {
                bitmap = VFileUtils.decodeSampledBitmapFromFile(item.imageUrl,
                        item.width, item.height);
            } catch (OutOfMemoryError e) {
                System.gc();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onTaskResult(Object result) {
            if ((OnroadDetailActivity2New) getActivity() == null)
                return;
            if (null == item.imageView)
                return;
            try {
                item.imageView.setImageBitmap((Bitmap) result);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Asks whether the current user follows the story's author. A null result leaves the follow
     * control unchanged; otherwise the result is stored and applied.
     */
    static class AttentionQueryTask extends BaseTask<OnroadDetailActivity2New> {
        private User user;

        public AttentionQueryTask(OnroadDetailActivity2New host, User user) {
            super(host);
            this.user = user;
        }

        @Override
        protected Attention doInBackground(Object... args) {
            return SdkManager.getInstance().userManager.queryAttention(user);
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            if (host == null || result == null)
                return;
            host.attention = (Attention) result;
            host.applyFollowState((Attention) result);
        }
    }

    /**
     * Asks the server to unfollow the user. A non-zero code shows a network error. In every case
     * the follow control is then redrawn from new Attention(user), using whatever state that user
     * object holds.
     */
    static class UnfollowTask extends BaseTask<OnroadDetailActivity2New> {
        private User user;

        public UnfollowTask(OnroadDetailActivity2New host, User user) {
            super(host);
            this.user = user;
        }

        @Override
        protected Integer doInBackground(Object... args) {
            return SdkManager.getInstance().userManager.setFollow(user, false, false);
        }

        @Override
        protected void onTaskResult(Object result) {
            int code = ((Integer) result).intValue();
            if (code != 0) {
                ToastUtils.showLong(R.string.svr_network_err);
            }
            ((OnroadDetailActivity2New) getActivity()).applyFollowState(new Attention(user));
        }

    }

    /**
     * Same flow as UnfollowTask, with setFollow called with true.
     */
    static class FollowTask extends BaseTask<OnroadDetailActivity2New> {
        private User user;

        public FollowTask(OnroadDetailActivity2New host, User user) {
            super(host);
            this.user = user;
        }

        @Override
        protected Integer doInBackground(Object... args) {
            return SdkManager.getInstance().userManager.setFollow(user, true, false);
        }

        @Override
        protected void onTaskResult(Object result) {
            int code = ((Integer) result).intValue();
            if (code != 0) {
                ToastUtils.showLong(R.string.svr_network_err);
            }
            ((OnroadDetailActivity2New) getActivity()).applyFollowState(new Attention(user));
        }
    }

    /**
     * A TransportException is printed and becomes null, and a null result shows nothing. On
     * success the link stub is inflated and the parent's title is shown when it is non-empty.
     */
    static class ParentStoryTask extends BaseTask<OnroadDetailActivity2New> {
        long parentId;

        public ParentStoryTask(OnroadDetailActivity2New host) {
            super(host);
            parentId = host.resfrag.parentStoryId;
        }

        @Override
        protected Resfrag doInBackground(Object... args) {
            Resfrag parent;
            try {
                parent = SdkManager.getInstance().userManager.interact.fragApi.queryFrag(parentId);
            } catch (TransportException e) {
                e.printStackTrace();
                parent = null;
            }
            return parent;
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            if (host == null || result == null)
                return;
            Resfrag parent = (Resfrag) result;
            host.resfrag.parentStoryId = parent.id;
            host.inflateTravelLink();
            if (!StringUtils.isEmpty(parent.title)) {
                host.travelTitleText.setText(parent.title);
            }
        }
    }

    /**
     * Fetches the first page of up to six users who liked the story. Users already in favUsers are
     * filtered out before appending, for example the current user added by FavTask while this was
     * loading.
     */
    static class FavUserLoadTask extends BaseTask<OnroadDetailActivity2New> {
        long fragId;

        public FavUserLoadTask(OnroadDetailActivity2New host) {
            super(host);
            fragId = host.resfrag.id;
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            if (host == null || result == null)
                return;
            List<User> users = host.filterFavUsers((List<User>) result);
            host.favUsers.addAll(users);
            host.favAdapter.notifyDataSetChanged();
        }

        @Override
        protected List<User> doInBackground(Object... args) {
            List<User> users;
            try {
                users = SdkManager.getInstance().userManager.interact.fragApi.queryFavUsers(fragId, 1, 6);
            } catch (TransportException e) {
                Logger.error(TAG, e);
                users = null;
            }
            return users;
        }
    }

    /**
     * Builds the map content off the UI thread: either a polyline from a track file plus image and
     * event markers, or, with no track, markers from each resource's own position. Marker items
     * are collected in a local list and handed to the host's trackPointList on the UI thread.
     */
    static class TrackLoadTask extends BaseTask<OnroadDetailActivity2New> {
        private TrackBounds bounds;
        Resfrag resfrag;
        boolean inTrackMode;
        List<MapOverlayItem> items;
        private int markerWidth, markerHeight;

        public TrackLoadTask(OnroadDetailActivity2New host, int markerWidth, int markerHeight) {
            super(host);
            this.markerWidth = markerWidth;
            this.markerHeight = markerHeight;
            resfrag = host.resfrag;
            // True for show modes 1, 4 and 6 (isLocalMode). In those modes marker paths use
            // remotePath and the track file is resolved through CacheStore.trackCache; in other
            // modes paths use localPath.
            inTrackMode = host.isLocalMode();
            items = new ArrayList<MapOverlayItem>();
        }

        @Override
        protected List<GpsPoint> doInBackground(Object... args) {
            List<GpsPoint> points = null;
            // No track: one marker per resource with a valid position. An empty resource list
            // returns null at once, before any bounds are created.
            if (resfrag.track == null) {
                if (resfrag.resobjs == null || resfrag.resobjs.isEmpty())
                    return points;

                bounds = new TrackBounds();
                for (ResObj res : resfrag.resobjs) {
                    GpsPoint point = res.getLatLng();
                    if (point != null && point.isValid()) {
                        Logger.info(TAG, "ResObj.getLatLng  " + point);
                        bounds.include(point);
                        String path = inTrackMode ? res.remotePath : res.localPath;
                        items.add(new MapOverlayItem(point, markerWidth, markerHeight).setPath(path));

                        //违章情况地图上多个点时仅用第一个
                        if (resfrag.trafficEvt != null && items.size() >= 1) {
                            Logger.info(TAG, "resFrag.trafficEvt != null && markers.size() >= 1");
                            break;
                        }
                    }
                }

            } else {
                // In modes 1, 4 and 6 the stored path is resolved through the track cache under
                // the key user id + "@" + nickName. An empty path skips parsing and leaves points
                // null.
                String path = resfrag.track.gpsDataPath;
                if (inTrackMode) {
                    //解析原始轨迹
                    path = CacheStore.trackCache.resolve(resfrag.user.id + "@"
                            + resfrag.user.nickName, path);
                }

                // parseGps fills range with the first and last fix. Their times are later used to
                // accept only resources taken during the track.
                GpsRange range = new GpsRange();
                if (!StringUtils.isEmpty(path))
                    points = MapStatusUtils.parseGps(new File(path), range);

                if (points != null) {
                    bounds = new TrackBounds();
                    // A single point cannot form a line, so it is dropped and no polyline is
                    // drawn; bounds stays empty in that case.
                    if (points.size() < 2) {
                        points = null;
                    } else {
                        // Long tracks are cut to their first 9999 points: 12000 points become
                        // 9999, and exactly 10000 also becomes 9999.
                        if (points.size() >= 10000) {
                            points = points.subList(0, 9999);
                        }

                        for (GpsPoint point : points) {
                            bounds.include(point);
                        }

                        //解析点位标注
                        if (resfrag.resobjs != null && !resfrag.resobjs.isEmpty()) {
                            for (ResObj res : resfrag.resobjs) {
                                try {
                                    GpsPoint point = null;
                                    // In modes 1, 4 and 6 the timestamp comes from a MediaFile
                                    // built from the resource name and the position from the
                                    // resource itself. Otherwise both come from the local file,
                                    // which must exist in a non-empty path. Either way the
                                    // timestamp must lie within the track's start and end times,
                                    // bounds included.
                                    if (inTrackMode) {
                                        MediaFile file = new MediaFile(null, res.name);
                                        if (range.start.time <= file.timestamp
                                                && file.timestamp <= range.end.time)
                                            point = res.getLatLng();
                                    } else {
                                        if (!StringUtils.isEmpty(res.localPath)) {
                                            MediaFile img = new MediaFile(new File(res.localPath));
                                            //验证原始插点是否在轨迹区间内
                                            if (range.start.time <= img.timestamp
                                                    && img.timestamp <= range.end.time) {

                                                point = MapStatusUtils.readPoint(new File(
                                                        res.localPath));
                                            }
                                        }
                                    }

                                    if (point != null && point.isValid()) {
                                        String resPath = inTrackMode ? res.remotePath : res.localPath;
                                        items.add(new MapOverlayItem(
                                                point, markerWidth, markerHeight).setPath(resPath));
                                    }

                                } catch (Exception e) {
                                }

                            }
                        }

                        //传入加速度、转弯、事故等标注
                        if (resfrag.track.trackPointDatas != null && !resfrag.track.trackPointDatas.isEmpty()) {
                            for (TrackPointData data : resfrag.track.trackPointDatas) {
                                // Event markers are added for every type except 0, 1, 7 and 8, and
                                // type 2 only when isPropertyValid(). For example, type 3 is added
                                // and a type 2 with an invalid property is not.
                                if (data.type != 1 && data.type != 0 && data.type != 7 && data.type != 8
                                        && (data.type != 2 || data.isPropertyValid())) {
                                    items.add(new MapOverlayItem(TrackPointData.getVMakerType(data.type),
                                            new GpsPoint(data.latitude, data.longitude, data.gpsType),
                                            markerWidth, markerHeight).setData(data));
                                }
                            }
                        }
                    }
                }
            }
            return points;
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            if (host == null)
                return;
            // Marker items are appended before drawing, so the refreshMarkers call at the end of
            // this method (and on later zoom changes) clusters them.
            host.trackPointList.addAll(items);
            List<GpsPoint> points = result != null ? (List<GpsPoint>) result : null;
            host.trackPoints = bounds;
            try {
                // With at least one point, the track is drawn as a 6-pixel line in
                // MapStyle.lineColor(). Start and end markers are placed at the first and last
                // point of that line, centred on it by the 0.5 anchors.
                if (points != null && points.size() > 0) {
                    Object opt;
                    if (SdkConfig.googleMapEnabled) {
                        List<LatLng> pointArray = MapStatusUtils.toLatLngList(points);
                        opt = new PolylineOptions().width(6.0f).color(MapStyle.lineColor()).addAll(pointArray);
                    } else {
                        List<com.baidu.mapapi.model.LatLng> pointArray = MapStatusUtils.toBaiduPoints(points);
                        opt = new com.baidu.mapapi.map.PolylineOptions().width(6).color(MapStyle.lineColor()).points(pointArray);
                    }
                    host.mapAdapter.addOverlay(opt);
                    GpsPoint start, endp;
                    if (SdkConfig.googleMapEnabled) {
                        PolylineOptions options = (PolylineOptions) opt;
                        start = new GpsPoint(options.getPoints().get(0));
                        endp = new GpsPoint(options.getPoints().get(options.getPoints().size() - 1));
                    } else {
                        com.baidu.mapapi.map.PolylineOptions options = (com.baidu.mapapi.map.PolylineOptions) opt;
                        start = new GpsPoint(options.getPoints().get(0));
                        endp = new GpsPoint(options.getPoints().get(options.getPoints().size() - 1));
                    }

                    View la = View.inflate(host, R.layout.track_maker_start, null);
                    Object startMarker;
                    if (SdkConfig.googleMapEnabled) {
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(MapStatusUtils.toBitmap(la));
                        startMarker = new MarkerOptions().position(start.toGoogleLatLng())
                                .anchor(0.5f, 0.5f).icon(icon);
                    } else {
                        com.baidu.mapapi.map.BitmapDescriptor icon = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(la);
                        startMarker = new com.baidu.mapapi.map.MarkerOptions().position(start.toBaiduLatLng())
                                .anchor(0.5f, 0.5f).icon(icon);
                    }

                    host.mapAdapter.addOverlay(startMarker);
                    View ev = View.inflate(host, R.layout.track_maker_end, null);
                    Object endMarker;
                    if (SdkConfig.googleMapEnabled) {
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(MapStatusUtils.toBitmap(ev));
                        endMarker = new MarkerOptions().position(endp.toGoogleLatLng())
                                .anchor(0.5f, 0.5f).icon(icon);
                    } else {
                        com.baidu.mapapi.map.BitmapDescriptor icon = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(ev);
                        endMarker = new com.baidu.mapapi.map.MarkerOptions().position(endp.toBaiduLatLng())
                                .anchor(0.5f, 0.5f).icon(icon);
                    }

                    host.mapAdapter.addOverlay(endMarker);
                }

                host.mapAdapter.setStyle(MapStyle.forType(1));
                // trackPoints is null when the task returned before creating bounds. This line
                // then throws, the catch below prints it, and the camera and markers are left
                // untouched.
                GpsPoint center = host.trackPoints.getCenter();
                float zoom = host.trackPoints.computeZoom(host.mapContainer.getWidth(),
                        host.mapContainer.getHeight(), host.trackPoints);
                // Before layout the container width is 0, so the zoom is computed again from the
                // screen width and the track_mapview_height dimension.
                if (host.mapContainer.getWidth() == 0) {
                    int mHeight = host.getResources().getDimensionPixelSize(R.dimen.track_mapview_height);
                    zoom = host.trackPoints.computeZoom(host.displayMetrics.widthPixels, mHeight, host.trackPoints);
                }

                host.mapAdapter.moveTo(center, zoom, 1);
                host.refreshMarkers();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The delete button is always hidden here, so deletion is reached only through the options
     * menu. Modes 2 and 5 hide views, comments and likes, and disable paging. They also hide share
     * unless AppStateUtils.isAllowed(null). Mode 3 hides the comment footer and divider and
     * disables paging. Other modes keep the defaults.
     */
    private void applyModeVisibility() {
        deleteBtn.setVisibility(View.GONE);

        findViewById(R.id.comment_divide).setVisibility(View.VISIBLE);
        if (showMode == 2) {
            findViewById(R.id.viewed_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area_line).setVisibility(View.GONE);
            findViewById(R.id.fav_area).setVisibility(View.GONE);
            findViewById(R.id.fav_area_line).setVisibility(View.GONE);
            if (!AppStateUtils.isAllowed(null)) {
                findViewById(R.id.share_area).setVisibility(View.GONE);
            }
            pullRefreshList.setMode(Mode.DISABLED);
            commentNoText.setVisibility(View.GONE);
        } else if (showMode == 5) {
            findViewById(R.id.viewed_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area_line).setVisibility(View.GONE);
            findViewById(R.id.fav_area).setVisibility(View.GONE);
            findViewById(R.id.fav_area_line).setVisibility(View.GONE);
            if (!AppStateUtils.isAllowed(null)) {
                findViewById(R.id.share_area).setVisibility(View.GONE);
            }
            pullRefreshList.setMode(Mode.DISABLED);
            commentNoText.setVisibility(View.GONE);
        } else if (showMode == 6) {
            deleteBtn.setVisibility(View.GONE);
        } else if (showMode == 3) {
            findViewById(R.id.comment_foot_view).setVisibility(View.GONE);
            pullRefreshList.setMode(Mode.DISABLED);
            commentNoText.setVisibility(View.GONE);
            findViewById(R.id.comment_divide).setVisibility(View.GONE);
        }
    }

    int contentWidth;
    int contentHeight;
    private int themeColorRes;
    private String prefixText;
    private TextView commentNoText;
    private TextView middleCommentTitle;
    private EmojiconTextView userNickname;

    /**
     * Rebuilds the image area from scratch. Resources are first grouped in order into a
     * LinkedHashMap whose key becomes the caption under the group. One-item groups render full
     * width, as a video or a photo. Larger groups render as rows of three square thumbnails.
     * lastIndex numbers every image view in display order for ImageTag.
     */
    private void buildImageList(Resfrag frag) {
        LinearLayout containerLay = (LinearLayout) headerView.findViewById(R.id.imgs_area);
        containerLay.removeAllViews();
        containerLay.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams borderImgLp = null;
        LinearLayout.LayoutParams lineImgLp = null;
        LinearLayout.LayoutParams lineImgLp2 = null;
        LinearLayout.LayoutParams sqaureParam = null;
        LinearLayout.LayoutParams textParam = null;
        int textpaddingLeft = 0;
        int textpaddingRight = 0;
        int textpaddingTop = 0;
        int textpaddingBottom = 0;
        int resobjCount = frag.resobjs.size();

        if (resobjCount > 0) {
            Map<String, ArrayList<ResObj>> resMap = new LinkedHashMap<String, ArrayList<ResObj>>();
            ArrayList<ResObj> value = null;
            for (int index = 0; index < resobjCount; index++) {
                ResObj res = (ResObj) frag.resobjs.get(index);
                String resDes = res.des;
                // With a traffic event every resource gets its own group. Otherwise a resource
                // with a description forms its own group keyed by that description, and resources
                // without one join a run. Example: A, B (no text), C ("x"), D (no text) gives " "
                // -> [A, B], "x" -> [C], "    " -> [D].
                if (resfrag.trafficEvt != null) {  //多个图片时分开显示
                    value = new ArrayList<ResObj>();
                    resMap.put(spaces(index), value);
                    value.add(res);
                } else if (!StringUtils.isEmpty(resDes)) {
                    String unquieDes = uniqueKey(resMap.keySet(), resDes);
                    ArrayList<ResObj> single = new ArrayList<ResObj>();
                    single.add(res);
                    resMap.put(unquieDes, single);
                    // Resetting value makes the next resource without a description start a new
                    // group instead of joining the run before this described resource.
                    value = null;
                } else {
                    if (value == null) {
                        value = new ArrayList<ResObj>();
                        resMap.put(spaces(index), value);
                    }
                    value.add(res);
                }

            }

            imageCacheWidth = cacheWidthBase;
            imageCacheHeight = cacheHeightBase;

            // 图片原始尺寸是16:9的，需要适应
            contentWidth = imageCacheWidth;
            // The content width is the cache width less 16dp on each side. For 1080 px at density
            // 3 that is 1080 - 96 = 984, and 984 / 1.7777778 gives a height of 553.
            contentWidth -= DisplayUtils.dip2px(this, 16.0f) * 2;
            contentHeight = (int) (contentWidth / widthHeightRatio);
            borderImgLp = new LinearLayout.LayoutParams(imageCacheWidth, imageCacheHeight);
            borderImgLp.gravity = Gravity.CENTER;
            borderImgLp.topMargin = DisplayUtils.dip2px(getApplicationContext(), 8.0f);
            lineImgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lineImgLp.gravity = Gravity.CENTER_VERTICAL;
            lineImgLp.topMargin = DisplayUtils.dip2px(getApplicationContext(), 8.0f);
            lineImgLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lineImgLp.gravity = Gravity.CENTER_VERTICAL;
            textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParam.gravity = Gravity.CENTER_VERTICAL;
            textParam.bottomMargin = 0;
            textParam.topMargin = 0;
            // Side of each square thumbnail: the screen width less 16dp, split in three. At
            // density 3 on 1080 px that is (1080 - 48) / 3 = 344.
            int wrapWidth = (displayMetrics.widthPixels - DisplayUtils.dip2px(getApplicationContext(), 8.0f) * 2) / 3;
            // Decode size for thumbnails is a third of the full cache size, e.g. 1080 x 607 gives
            // 360 x 202.
            thumbWidth = imageCacheWidth / 3;
            thumbHeight = imageCacheHeight / 3;
            sqaureParam = new LinearLayout.LayoutParams(wrapWidth, wrapWidth);
            sqaureParam.bottomMargin = 8;
            sqaureParam.rightMargin = 8;
            textpaddingLeft = DisplayUtils.dip2px(getApplicationContext(), 8.0f);
            textpaddingRight = DisplayUtils.dip2px(getApplicationContext(), 8.0f);
            textpaddingTop = DisplayUtils.dip2px(getApplicationContext(), 10.0f);
            textpaddingBottom = DisplayUtils.dip2px(getApplicationContext(), 10.0f);

            int lastIndex = 0; // 当前图片序号
            for (Map.Entry<String, ArrayList<ResObj>> entry : resMap.entrySet()) {
                int rowCount = entry.getValue().size();
                if (rowCount == 1) {
                    ResObj res = entry.getValue().get(0);
                    if (res.type == 2) {
                        final VVideoView video = new VVideoView(this);
                        video.setLayoutParams(borderImgLp);
                        containerLay.addView(video);

                        VideoManager.getInstance().bindView(this, video);
                        // The remote path is used when present and the local path otherwise. A
                        // non-empty H265 remote path replaces both while DevSyncTask is in
                        // MODE_H265.
                        String videoUrl = StringUtils.isEmpty(res.remotePath) ? res.localPath
                                : res.remotePath;
                        //类H265编码
                        if (!StringUtils.isEmpty(res.remotePathH265)
                                && DevSyncTask.syncMode == DevSyncTask.MODE_H265) {
                            videoUrl = SdkManager.getInstance().h265Helper.convert(res.remotePathH265);
                        }
                        // Mode 3 always passes false for the compressed flag; other modes pass the
                        // resource's own isCompressed.
                        if (showMode == 3) {
                            VideoManager.getInstance().setupVideo(video, videoUrl,
                                    res.quality, false, res.duration, res.thumbPath,
                                    res.averageColor, imageCacheWidth, imageCacheHeight);
                        } else {
                            VideoManager.getInstance().setupVideo(video, videoUrl,
                                    res.quality, res.isCompressed,
                                    res.duration, res.thumbPath, res.averageColor,
                                    imageCacheWidth, imageCacheHeight);
                        }

                    } else { // 照片
                        View imgViewer = View.inflate(this, R.layout.onroad_activity_detail_imagewithlocation, null);

                        VNetworkImageView iv = (VNetworkImageView) imgViewer.findViewById(R.id.imgView);
                        View locationLayout = imgViewer.findViewById(R.id.location_layout);
                        TextView name = (TextView) imgViewer.findViewById(R.id.location_text);
                        iv.setBackgroundColor(getResources().getColor(R.color.comm_image_unload_bg_color));
                        ImageItem item;
                        // Modes 1, 4 and 6 load the remote path and keep the average colour for
                        // the Glide path; other modes load the local file.
                        if (isLocalMode()) {
                            item = new ImageItem(iv, entry.getValue().get(0).remotePath,
                                    imageCacheWidth, imageCacheHeight, entry.getValue().get(0).averageColor);
                        } else {
                            item = new ImageItem(iv, entry.getValue().get(0).localPath,
                                    imageCacheWidth, imageCacheHeight);
                        }
                        imageItems.add(item);
                        loadImageItem(item);
                        String location = entry.getValue().get(0).getAddress();
                        //违章情况中的地址单独处理
                        if (StringUtils.isEmpty(location) || frag.trafficEvt != null) {
                            locationLayout.setVisibility(View.GONE);
                        } else {
                            locationLayout.setVisibility(View.VISIBLE);
                            name.setText(location);
                        }
                        imgViewer.setLayoutParams(borderImgLp);
                        iv.setOnClickListener(imageClickListener);
                        iv.setTag(R.id.glide_image_holder, new ImageTag(lastIndex, false));
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        containerLay.addView(imgViewer);
                        lastIndex++;
                    }

                    // Keys made only of spaces trim to empty and get no caption, so runs of
                    // undescribed resources show none. Descriptions are indented with two
                    // ideographic spaces.
                    if (!StringUtils.isEmpty(entry.getKey().trim())) {
                        EmojiconTextView textView = new EmojiconTextView(this);
                        textView.setBackgroundResource(R.drawable.onroad_detail_text_background);
                        textView.setPadding(textpaddingLeft, textpaddingTop, textpaddingRight, textpaddingBottom);
                        textView.setLineSpacing(DisplayUtils.dip2px(getApplicationContext(), 6.0f), 1.0f);
                        textView.setLayoutParams(textParam);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.font_size_14));
                        String keyWords = "\u3000\u3000" + entry.getKey();
                        textView.setString(keyWords);
                        textView.setTextColor(getResources().getColor(R.color.comm_text_hint_color));
                        containerLay.addView(textView);
                    }

                } else {
                    // Rows = ceil(rowCount / 3): 7 items give 3 rows of 3, 3 and 1, and 6 items
                    // give 2 rows.
                    int line = 1;// 行数
                    if (rowCount % 3 > 0) {
                        line = (rowCount / 3) + 1;
                    } else {
                        line = (rowCount / 3);
                    }
                    for (int l = 0; l < line; l++) {
                        LinearLayout lineWrap = new LinearLayout(this);
                        if (l == 0) {
                            lineWrap.setLayoutParams(lineImgLp);
                        } else {
                            lineWrap.setLayoutParams(lineImgLp2);
                        }

                        for (int r = 0; r < 3; r++) {
                            // m is the item's index within the group; the inner loop stops early
                            // on the last, partly filled row.
                            int m = l * 3 + r;
                            if (m >= rowCount) {
                                break;
                            }
                            View imgViewer = LayoutInflater.from(this).inflate(R.layout.onroad_activity_detail_imagewithlocation, null);
                            VNetworkImageView iv = (VNetworkImageView) imgViewer.findViewById(R.id.imgView);

                            View locationLayout = imgViewer.findViewById(R.id.location_layout);
                            View locationLeft = imgViewer.findViewById(R.id.location_img_right);
                            locationLayout.setVisibility(View.GONE);
                            locationLeft.setVisibility(View.VISIBLE);
                            iv.setBackgroundColor(getResources().getColor(R.color.comm_image_unload_bg_color));
                            ImageItem item;
                            if (isLocalMode()) {
                                item = new ImageItem(iv, entry.getValue().get(m).remotePath,
                                        thumbWidth, thumbHeight,
                                        entry.getValue().get(m).averageColor);
                            } else {
                                item = new ImageItem(iv, entry.getValue().get(m).localPath,
                                        thumbWidth, thumbHeight);
                            }
                            imageItems.add(item);
                            loadImageItem(item);
                            String address = entry.getValue().get(m).getAddress();
                            if (StringUtils.isEmpty(address)) {
                                locationLeft.setVisibility(View.GONE);
                            } else {
                                locationLeft.setVisibility(View.VISIBLE);
                            }
                            imgViewer.setLayoutParams(sqaureParam);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv.setOnClickListener(imageClickListener);
                            iv.setTag(R.id.glide_image_holder, new ImageTag(lastIndex, true));
                            lineWrap.addView(imgViewer);
                            lastIndex++;
                        }
                        containerLay.addView(lineWrap);
                    }
                }
            }

            ViewGroup.LayoutParams layParams = containerLay.getLayoutParams();
            if (layParams == null) {
                layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                layParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            containerLay.setLayoutParams(layParams);
        }
    }

    /**
     * Appends a space until the key is unused, so two resources both described "x" get the keys
     * "x" and "x " and both captions stay.
     */
    private String uniqueKey(Set<String> allkeys, String key) {
        if (allkeys.contains(key)) {
            return uniqueKey(allkeys, key + " ");
        }
        return key;
    }

    /**
     * Returns count + 1 spaces, so spaces(0) is one space. Each index gives a key of a different
     * length, so groups without a description never share a key.
     */
    private String spaces(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count + 1; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Modes 1, 4 and 6 load through Glide from a URL sized by ImageUrlUtils. That path caches the
     * result on disk and uses a ColorDrawable made from "#" plus the normalized average colour.
     * Other modes decode the local file in LoadImageTask.
     */
    private void loadImageItem(ImageItem item) {

        if (isLocalMode()) {
            Glide.with(this).load(ImageUrlUtils.buildUrl(item.imageUrl, item.width, item.height))
                    .a(new ColorDrawable(Color.parseColor("#" + OnRoadFramgent.normalizeColor(item.avgColorHex))))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(item.imageView);
        } else {
            TaskUtils.execute(new LoadImageTask(this, item));
        }
    }

    /**
     * Runs once, on the first window focus, when widths are known. If the traffic panel exists,
     * the site text gets right padding equal to the status icon width plus 8dp, so the text stays
     * clear of the icon.
     */
    private void updateSubtitleWidth() {
        if (headerPadded)
            return;
        headerPadded = true;
        if (trafficViolationStatus != null && trafficViolationSite != null) {
            int trafficPad = trafficViolationStatus.getWidth();
            trafficViolationSite.setPadding(0, 0, trafficPad + DisplayUtils.dip2px(this, 8.0f), 0);
        }
    }

    private CircleNetworkImageView userAvatar;

    /**
     * Reads everything from the resfrag field. The drive score appears only for stories with a
     * track and no traffic event. In mode 3 with a logged-in user, the title shows that user's
     * nickname, and the avatar uses their local cover file when it exists.
     */
    private void refreshViews(Resfrag frag) {
        if (resfrag.track != null && resfrag.trafficEvt == null) {
            driveScoreLayout.setVisibility(View.VISIBLE);
            driveScoreLayout.setData(resfrag);
        }

        if (!StringUtils.isEmpty(resfrag.des)) {
            desText.setString(resfrag.des);
            desText.setVisibility(View.VISIBLE);
        } else {
            desText.setVisibility(View.GONE);
        }

        favNumText.setText(String.valueOf(resfrag.favCount));
        favNumMiddle.setText(String.valueOf(resfrag.favCount));

        if (resfrag.favByMe) {
            favImg.setImageResource(R.drawable.icon_list_dianzan2);
            favIcon.setImageResource(R.drawable.icon_list_dianzan2);
        } else {
            favImg.setImageResource(R.drawable.icon_list_dianzan_off2);
            favIcon.setImageResource(R.drawable.icon_list_dianzan_off2);
        }

        String viewedString = MessageFormat.format(getString(R.string.viewed_num),
                String.valueOf(resfrag.showViewedCount));
        viewedNumText.setText(viewedString);
        enshrineNumText.setText(String.valueOf(resfrag.enshrineCount));
        // Local stories count as enshrined through their own flag even when enshrineByMe is false.
        if (resfrag.enshrineByMe || (resfrag.isLocalResFrag() && resfrag.isEnshrine())) {
            enshrineImg.setImageResource(R.drawable.res_enshrine_on_btn);
        } else {
            enshrineImg.setImageResource(R.drawable.res_enshrine_off_btn);
        }

        refreshUserSection(resfrag);

        if (showMode == 3 && SdkManager.getInstance().userManager.isLogin()) {
            User user = SdkManager.getInstance().userManager.getCurrentUser();
            if (user != null && !StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                userAvatar.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
            }
            String nickname = user == null ? "" : user.getShowNickName();
            titleText.setString(nickname);
        }

        createDateText.setText(TimeUtils.formatDate(getBaseContext(), resfrag.commitDate));
        refreshTraffic();
    }

    /**
     * A traffic event hides who posted it unless the viewer is the owner; other stories always
     * show the author.
     */
    private void refreshUserSection(Resfrag frag) {
        if (frag.trafficEvt != null) {
            if (isOwner(frag)) {
                showUserSection(frag);
            } else {
                showTrafficSecret();
            }
        } else {
            showUserSection(frag);
        }
    }

    private void showTrafficSecret() {
        designationIcon.setVisibility(View.GONE);
        toggleLayout.setVisibility(View.GONE);

        userAvatar.setImageResource(R.drawable.icon_traffic_protecter);
        userAvatar.setEnabled(false);
        titleText.setString(R.string.traffic_secret_name);
        titleText.setTextColor(getResources().getColor(R.color.comm_text_color_black));
        createLocText.setText(R.string.traffic_secret_share_location);
    }

    /**
     * The follow control is shown only for other users' stories. The location views turn invisible
     * rather than gone when the location is empty, so the layout keeps its spacing. The text is
     * then set to "unknown" even though it is not visible.
     */
    private void showUserSection(Resfrag frag) {
        if (frag.user != null) {
            if (isOwner(frag)) {
                toggleLayout.setVisibility(View.GONE);
            } else {
                toggleLayout.setVisibility(View.VISIBLE);
            }
            userAvatar.setEnabled(true);
            userAvatar.setImageUrl(ImageUrlUtils.buildUrl(frag.user.coverPath));

            String nickname = frag.user.getShowNickName();
            titleText.setString(nickname);
            setDesignation(frag);

            if (StringUtils.isEmpty(frag.location)) {
                locFlag.setVisibility(View.INVISIBLE);
                createLocText.setVisibility(View.INVISIBLE);
            } else {
                locFlag.setVisibility(View.VISIBLE);
                createLocText.setVisibility(View.VISIBLE);
                createLocText.setText(frag.location);
            }

            createLocText.setText(StringUtils.isEmpty(frag.location) ? getString(
                    R.string.comm_unknown) : frag.location);

        }
    }

    /**
     * True only for a logged-in viewer whose id equals the author's id. It assumes getCurrentUser
     * is non-null whenever isLogin is true.
     */
    private boolean isOwner(Resfrag frag) {
        return frag.user != null && SdkManager.getInstance().userManager.isLogin()
                && SdkManager.getInstance().userManager.getCurrentUser().id == frag.user.id;
    }

    /**
     * Designation type 5 gets its icon and a red name; every other type gets black text and no
     * icon. The -1 default works as "no icon" because resource ids are positive.
     */
    private void setDesignation(Resfrag frag) {
        int colorRes;
        int iconRes = -1;
        switch (frag.user.getShowDesignationType()) {
            case 5:
                iconRes = R.drawable.icon_neice_user;
                colorRes = R.color.comm_text_color_red;
                break;
            default:
                colorRes = R.color.comm_text_color_black;
                break;
        }

        if (iconRes > 0) {
            designationIcon.setVisibility(View.VISIBLE);
            designationIcon.setImageResource(iconRes);
        } else {
            designationIcon.setVisibility(View.GONE);
        }

        titleText.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * The stub can be inflated once, so a null trafficCarPlate is used as the "not yet inflated"
     * test. Later calls only refill the text.
     */
    private void refreshTraffic() {
        // 填充违章信息
        if (resfrag.trafficEvt != null) {
            if (trafficCarPlate == null)
                inflateTrafficViews();
            fillTrafficInfoDetail();
        }
    }

    private void fillTrafficInfoDetail() {
        // The plate background depends on car type: 0 uses the small plate and anything else the
        // big one.
        if (resfrag.trafficEvt.carInfo != null) {
            trafficCarPlate
                    .setBackgroundResource(resfrag.trafficEvt.carInfo.type == 0 ? R.drawable.traffic_car_plate_small
                            : R.drawable.traffic_car_plate_big);
            trafficCarPlate.setText(resfrag.trafficEvt.carInfo.plate);
        }

        String typeDes = resfrag.trafficEvt.wzdes;
        // Without a server text, the type description is built by ReportTextUtils from the area
        // code and the key for the event type.
        if (StringUtils.isEmpty(typeDes)) {
            typeDes = ReportTextUtils.buildText(
                    ReportTextUtils.buildText(resfrag.trafficEvt.areaCode, true,
                            ReportTypeCode.getKeyByTypeCode(resfrag.trafficEvt.type)),
                    ReportTypeCode.getKeyByTypeCode(resfrag.trafficEvt.type));

        }
        trafficViolationType.setText(typeDes);
        trafficViolationSite.setText(resfrag.trafficEvt.getShowAdress());

        // Uses the first resource's createTime when it is positive, else the event's commitDate.
        // This needs at least one resource.
        long time = resfrag.resobjs.get(0).createTime > 0 ? resfrag.resobjs.get(0).createTime : resfrag.trafficEvt.commitDate;
        trafficViolationTime.setText(TimeUtils.formatDateTime(time, true));

        if (resfrag.trafficEvt.isStatusSupportShow()) {
            trafficViolationStatus.setVisibility(View.VISIBLE);
            trafficViolationStatus.setImageResource(trafficStatusIcon(resfrag.trafficEvt.status));
        } else {
            trafficViolationStatus.setVisibility(View.GONE);
        }

        if (resfrag.trafficEvt.isHandleStatus()) {
            trafficSealImg.setVisibility(View.VISIBLE);
        } else {
            trafficSealImg.setVisibility(View.GONE);
        }
    }

    /**
     * Status 3, 7 and 8 map to the accepted icon, 4 to rejected, and anything else to submitted.
     */
    private int trafficStatusIcon(int status) {
        int iconRes = R.drawable.traffic_status_submiited;
        switch (status) {
            case 3:
                iconRes = R.drawable.traffic_status_accepted;
                break;
            case 4:
                iconRes = R.drawable.traffic_status_rejected;
                break;
            case 7:
                iconRes = R.drawable.traffic_status_accepted;
                break;
            case 8:
                iconRes = R.drawable.traffic_status_accepted;
                break;
            default:
                break;
        }
        return iconRes;
    }

    /**
     * Next comment page number, capped at 10 by CommentLoadTask and checked in loadComments.
     */
    private int pageNo = 1;
    /**
     * onNetworkChecked acts only on its first call; this flag records that it has run.
     */
    private boolean firstLoad = true;
    /**
     * Set in onCreate for a mode-7 start without a remoteLink, and cleared by QuerySingleFragTask
     * when it runs the deferred refreshContent.
     */
    private boolean needsRefetch = false;
    private List<ResComment> comments = new ArrayList<ResComment>();

    private View deleteBtn;
    /**
     * Intent value, default 1, checked all over: 2 and 5 read local stores, 3 hides the comment
     * footer, 4 opens the editor after the first load, and 1, 4 and 6 count as isLocalMode.
     */
    private int showMode = 1;
    private TextWatcher input_w;

    /**
     * The inline box is made non-focusable, so a tap reaches onClick and opens the full editor
     * instead of the keyboard. The watcher enables the send button only while the box holds text;
     * the send button itself also refuses empty text.
     */
    private void initEmojiInput() {
        findViewById(R.id.btn_to_show_emojs).setOnClickListener(this);

        final Button send_btn = (Button) findViewById(R.id.btn_send_emoj_content);

        emojiInput = (EmojiconEditText) findViewById(R.id.edit_emoj_content);

        emojiInput.clearFocus();
        emojiInput.setFocusable(false);
        emojiInput.setFocusableInTouchMode(false);
        emojiInput.setOnKeyListener(null);
        emojiInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        input_w = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    send_btn.setEnabled(true);
                } else {
                    send_btn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        emojiInput.addTextChangedListener(input_w);
        emojiInput.setOnClickListener(this);
        send_btn.setOnClickListener(this);
    }

    /**
     * Runs after CarCheckHelper.checkCar. The full editor receives the current draft, a
     * 110-character limit and whether to open on the emoji panel. Reply extras such as the comment
     * id and hint are merged in. The result returns under request code 1.
     */
    private void openEmojiEditor(final boolean face, final Bundle extras) {
        CarCheckHelper.checkCar(this, new CarCheckCallback() {
            @Override
            public void onChecked(boolean checked) {
                Intent intent = new Intent(OnroadDetailActivity2New.this, EmojiconEditTextActivity.class);
                String spannable = emojiInput.getText().toString();
                intent.putExtra("extra_open_face", face);
                intent.putExtra("extra_spannable", spannable);
                intent.putExtra("extra_max_length", 110L);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Ignores taps within 1000 ms of the last accepted one. With taps at 0 and 600 ms the second
     * is dropped; lastClickTime only moves on accepted taps. Its start value of 0 lets the first
     * tap through.
     */
    private void onFavClick() {
        long time = Calendar.getInstance().getTimeInMillis();
        if (time - lastClickTime > 1000) {
            lastClickTime = time;
            toggleFav();
        }
    }

    /**
     * 故事点赞
     */
    static class FavTask extends BaseTask<OnroadDetailActivity2New> {
        private Resfrag resfrag;

        public FavTask(OnroadDetailActivity2New host) {
            super(host);
            this.resfrag = host.resfrag;
        }

        @Override
        protected Integer doInBackground(Object... args) {
            Integer result;
            // The action is picked from favByMe when the task runs: removing a like passes a null
            // ResFav, adding one sends a new ResFav for this story.
            if (resfrag.favByMe) {
                result = SdkManager.getInstance().userManager.interact.fav((ResFav) null, false,
                        resfrag.id);
            } else {
                ResFav fav = new ResFav();
                fav.fragId = resfrag.id;
                result = SdkManager.getInstance().userManager.interact.fav(fav, true,
                        resfrag.id);
            }

            return result;
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            // Only code 0 changes anything. Before the flag flips, the count goes down when the
            // story was liked and up when it was not. The current user is then added to or removed
            // from the like grid to match. A failure changes nothing on screen.
            if (((Integer) result).intValue() == 0) {
                if (host.resfrag.favByMe) {
                    --host.resfrag.favCount;
                } else {
                    ++host.resfrag.favCount;
                }

                host.resfrag.favByMe = !host.resfrag.favByMe;
                host.favNumText.setText(String.valueOf(host.resfrag.favCount));

                if (host.resfrag.favByMe) {
                    host.favImg.setImageResource(R.drawable.icon_list_dianzan2);
                    host.favIcon.setImageResource(R.drawable.icon_list_dianzan2);
                    host.addFavUser(host.favUsers, SdkManager.getInstance().userManager.getCurrentUser());
                } else {
                    host.favImg.setImageResource(R.drawable.icon_list_dianzan_off2);
                    host.favIcon.setImageResource(R.drawable.icon_list_dianzan_off2);
                    host.removeFavUser(host.favUsers, SdkManager.getInstance().userManager.getCurrentUser());
                }
            }
        }
    }

    /**
     * 只设置"我"对该故事的收藏或取消
     */
    private void onEnshrineClick() {
        // For local stories the flag is toggled through PaiyouqManager, and enshrineByMe is set
        // from the new flag. The count text is rewritten with the unchanged count.
        if (resfrag.isLocalResFrag()) {
            PaiyouqManager.getInstance((Context) this).setEnshrine(resfrag, !resfrag.isEnshrine());
            if (resfrag.isEnshrine()) {
                enshrineImg.setImageResource(R.drawable.res_enshrine_on_btn);
                resfrag.enshrineByMe = true;
            } else {
                enshrineImg.setImageResource(R.drawable.res_enshrine_off_btn);
                resfrag.enshrineByMe = false;
            }
            enshrineNumText.setText(String.valueOf(resfrag.enshrineCount));
        } else {
            enshrineRemote(resfrag);
        }
    }

    /**
     * 远端故事，点"收藏"按钮
     */
    static class EnshrineTask extends BaseTask<OnroadDetailActivity2New> {
        private Resfrag resfrag;

        public EnshrineTask(OnroadDetailActivity2New host) {
            super(host);
            this.resfrag = host.resfrag;
        }

        @Override
        protected Integer doInBackground(Object... args) {
            Integer result;
            // A story id rejected by isValidFragId is reported as success without a server call,
            // so onTaskResult still flips the flag and the count.
            if (!SdkManager.getInstance().userManager.interact.fragApi.isValidFragId(resfrag.id)) {
                result = 0;
            } else if (resfrag.enshrineByMe) {
                result = SdkManager.getInstance().userManager.interact.enshrine((ResEnshrine) null, false,
                        resfrag.id);
            } else {
                ResEnshrine order = new ResEnshrine();
                order.fragId = resfrag.id;
                result = SdkManager.getInstance().userManager.interact.enshrine(order, true,
                        resfrag.id);
            }

            return result;
        }

        @Override
        protected void onTaskResult(Object result) {
            OnroadDetailActivity2New host = getActivity();
            int code = ((Integer) result).intValue();
            if (code == 0) {
                if (host.resfrag.enshrineByMe) {
                    host.resfrag.enshrineCount -= 1;
                } else {
                    host.resfrag.enshrineCount += 1;
                }
                host.resfrag.enshrineByMe = !host.resfrag.enshrineByMe;
                host.enshrineNumText.setText(String.valueOf(host.resfrag.enshrineCount));
                if (host.resfrag.enshrineByMe || (host.resfrag.isLocalResFrag() && host.resfrag.isEnshrine())) {
                    host.enshrineImg.setImageResource(R.drawable.res_enshrine_on_btn);
                } else {
                    host.enshrineImg.setImageResource(R.drawable.res_enshrine_off_btn);
                }
            } else {
                ToastUtils.show(R.string.svr_network_err);
            }
        }
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.travel_link_layout:
            // Both ids open the travel detail screen with this story and the current cache sizes.
            case R.id.after_viewstub_travel_link_layout: {
                Intent intent = new Intent(this, OnroadTravelDetailActivity.class);
                intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                intent.putExtra("extra_image_cache_width", imageCacheWidth);
                intent.putExtra("extra_image_cache_height", imageCacheHeight);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }
            case R.id.user_avatar: {
                User topUser = resfrag.user;
                if (topUser != null) {
                    Intent intent = null;
                    // RoadEyes builds open UserInfoActivityRE, others PersonalHomePageActivity
                    // with a show_user extra; both get extra_user. Request code 49 lets the
                    // returned user update the follow control.
                    if (SdkConfig.isRoadEyes())
                        intent = new Intent(this, UserInfoActivityRE.class);
                    else {
                        intent = new Intent(this, PersonalHomePageActivity.class);
                        intent.putExtra("show_user", (Parcelable) topUser);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("extra_user", (Parcelable) topUser);
                    startActivityForResult(intent, 49);
                }
                break;
            }
            case R.id.web_url_after_inflater:
            case R.id.web_url_layout: {
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                webIntent.putExtra("web_url", resfrag.adLink);
                webIntent.putExtra("title", "");
                startActivity(webIntent);
                break;
            }
            case R.id.share_area:
                onShareClick(v);
                break;
            case R.id.delete_btn:
                if (showMode != 2 && showMode != 5) {
                    CarCheckHelper.checkCar(this, new CarCheckCallback() {
                        @Override
                        public void onChecked(boolean checked) {
                            confirmDelete(resfrag);
                        }
                    });
                } else {
                    CarCheckHelper.checkCar(this, new CarCheckCallback() {
                        @Override
                        public void onChecked(boolean checked) {
                            confirmDelete(resfrag);
                        }
                    });
                }
                break;
            case R.id.icon_more:
                //查看点赞的用户详情
                if (favUsers != null) {
                    Intent intent = new Intent(this, FavDetailUserActivity.class);
                    intent.putExtra("max_fav_num", resfrag.favCount);
                    intent.putExtra("frag_id", resfrag.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.btn_to_show_emojs:
                openEmojiEditor(true, null);
                break;
            case R.id.edit_emoj_content:
                openEmojiEditor(false, null);
                break;
            // Quick send from the inline box: the comment carries no reply target, unlike comments
            // sent from the full editor.
            case R.id.btn_send_emoj_content: {   //快速评论编辑框
                String spannable = emojiInput.getText().toString();
                if (spannable.length() > 0) {
                    ResComment comment = new ResComment();
                    comment.commitDate = System.currentTimeMillis();
                    comment.comment = spannable;
                    comment.fragId = resfrag.id;
                    submitComment(comment);
                }
                break;
            }
            case R.id.list_fav:
                onFavClick();
                break;
            case R.id.enshrine_area:
                onEnshrineClick();
                break;
            case R.id.comment_area:
                openEmojiEditor(false, null);
                break;
            case R.id.fav_area:
                onFavClick();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless isDataOk(). Local stories go through ShareHelper.checkShare to
     * ShareEditActivity; others are shared through shareHandler, anchored at the tapped view.
     */
    private void onShareClick(View v) {
        if (resfrag.isDataOk()) {
            if (resfrag.isLocalResFrag()) {
                ShareHelper.checkShare(this, new CarCheckCallback() {
                    @Override
                    public void onChecked(boolean checked) {
                        Intent intent = new Intent(OnroadDetailActivity2New.this,
                                ShareEditActivity.class);
                        intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                        startActivity(intent);
                    }
                });
            } else {
                shareHandler.share(resfrag, v, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only RESULT_OK results are handled; cancelled screens change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 14:
                    redrawImages();
                    break;
                case 49:
                    if (intent != null) {
                        User user = (User) intent.getParcelableExtra("user_from_other");
                        applyFollowState(new Attention(user));
                    }
                    break;
                // Result of openEmojiEditor. The text is submitted only when the editor asked for
                // submission and the text is non-empty. A positive comment id makes it a reply to
                // that comment's author, if that comment is still in the list.
                case 1:
                    if (intent != null) {
                        boolean submit = intent.getBooleanExtra("extra_submit", false);
                        String spannable = intent.getStringExtra("extra_spannable");
                        Logger.info(TAG, "before resvered:" + spannable);
                        long commentId = intent.getLongExtra("extra_commentId", -1);
                        if (submit && !StringUtils.isEmpty(spannable)) {
                            ResComment comment = new ResComment();
                            comment.commitDate = System.currentTimeMillis();
                            comment.comment = spannable;
                            comment.fragId = resfrag.id;
                            if (commentId > 0) {
                                ResComment replyTo = findComment(commentId);
                                if (replyTo != null && replyTo.user != null) {
                                    comment.replyToUser = replyTo.user;
                                }
                            }
                            submitComment(comment);
                        }
                    }
                    break;
                // Edited fields from request code 10 are copied into the story. The track
                // thumbnail is taken only when the story has none, and then the views are
                // refreshed.
                case 10:
                    if (intent != null && intent.getLongExtra("Resfrag.id", -1) != -1) {
                        if (resfrag != null) {

                            resfrag.title = intent.getStringExtra("Resfrag.title");
                            resfrag.des = intent.getStringExtra("Resfrag.des");
                            resfrag.location = intent.getStringExtra("Resfrag.location");

                            if (resfrag.track != null) {
                                resfrag.track.startPos = intent.getStringExtra("MotionTrack.startPos");
                                resfrag.track.endPos = intent.getStringExtra("MotionTrack.endPos");
                                if (StringUtils.isEmpty(resfrag.track.thumbUrl)) {
                                    resfrag.track.thumbUrl = intent.getStringExtra("MotionTrack.thumbUrl");
                                }
                            }
                            refreshViews(resfrag);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Root and reply clicks open the reply editor for the comment at the holder's bound position,
     * checked against the list size. Avatar clicks open the commenter's profile only for users
     * with a positive id.
     */
    private View.OnClickListener commentItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root:
                case R.id.reply_comment: {
                    CommentViewHolder holder = (CommentViewHolder) v.getTag();
                    if (holder.position < comments.size()) {
                        ResComment comment = comments.get(holder.position);
                        openReplyBox(comment);
                    }
                }
                break;
                case R.id.user_avatar: {
                    CommentViewHolder holder = (CommentViewHolder) v.getTag();
                    User user = comments.get(holder.position).user;
                    if (user != null && user.id > 0) {
                        Intent comm_intent = null;
                        if (SdkConfig.isRoadEyes())
                            comm_intent = new Intent(OnroadDetailActivity2New.this, UserInfoActivityRE.class);
                        else {
                            comm_intent = new Intent(OnroadDetailActivity2New.this, PersonalHomePageActivity.class);
                            comm_intent.putExtra("show_user", (Parcelable) user);
                        }
                        comm_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        comm_intent.putExtra("extra_user", (Parcelable) user);
                        startActivity(comm_intent);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Linear search by id; returns null if the comment is no longer held, for example after a
     * reload.
     */
    private ResComment findComment(long commentId) {
        ResComment toReply = null;
        for (ResComment comment : comments) {
            if (comment.id == commentId) {
                toReply = comment;
                break;
            }
        }
        return toReply;
    }

    /**
     * Passes the comment id and, when the author is known, a hint of prefixText followed by their
     * nickname. onActivityResult uses the id to set the reply target.
     */
    private void openReplyBox(ResComment comment) {
        if (comment == null)
            return;
        Bundle extras = new Bundle();
        extras.putLong("extra_commentId", comment.id);
        if (comment.user != null)
            extras.putString("extra_hit", prefixText + comment.user.getShowNickName());
        openEmojiEditor(false, extras);
    }

    private void loadComments(boolean refresh) {
        // Ten pages is the limit. At that point the pull is ended at once so the indicator does
        // not spin.
        if (pageNo >= 10) { //最多加载10页
            pullRefreshList.onRefreshComplete();
            return;
        }

        TaskUtils.execute(new CommentLoadTask(this, refresh));
    }

    /**
     * 刷新后，再加载评论数据
     */
    private void loadSingleFrag(final long fragId, final boolean refresh) {
        TaskUtils.execute(new QuerySingleFragTask(this, fragId, refresh));
    }

    /**
     * Shared with FavAdapter as its backing list; FavUserLoadTask, addFavUser and removeFavUser
     * change it directly.
     */
    private ArrayList<User> favUsers = new ArrayList<User>();

    class FavAdapter extends BaseAdapter {
        List<User> users;

        public FavAdapter(List<User> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            // Shows at most six avatars: nine liked users give six cells.
            return favUsers == null ? 0 : users.size() > 6 ? 6 : users.size();
        }

        @Override
        public Object getItem(int position) {

            return getUserAt(position);
        }

        public User getUserAt(int location) {
            return users.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            User user = getUserAt(position);
            FavItemHolder holder;
            if (null == convertView) {
                holder = new FavItemHolder();
                convertView = View
                        .inflate(OnroadDetailActivity2New.this,
                                R.layout.onroad_fav_item_32dp, null);
                holder.avatar = (CircleNetworkImageView) convertView
                        .findViewById(R.id.personal_head_img);
                holder.avatar
                        .setDefaultImageResId(R.drawable.user_img_unknown_user);
                holder.designation = (ImageView) convertView
                        .findViewById(R.id.designation);
                convertView.setTag(holder);
                convertView.setOnClickListener(new FavItemClickListener());
            } else {
                holder = (FavItemHolder) convertView.getTag();
            }
            holder.user = user;
            // Every bind also refreshes the more-arrow and middle-count visibility, so they follow
            // the list after any notify.
            bindHolder(holder);

            updateFavCount();
            return convertView;
        }

        /**
         * Uses the cover URL when set and the unknown-user image for a null user or an empty
         * cover. Designation type 5 shows its badge; everything else hides it.
         */
        void bindHolder(FavItemHolder holder) {
            if (holder.user == null) {
                holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
            } else if (!StringUtils.isEmpty(holder.user.coverPath)) {
                holder.avatar.setImageUrl(ImageUrlUtils
                        .buildUrl(holder.user.coverPath));
            } else {
                holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
            }
            int iconRes = -1;
            if (holder.user != null) {
                switch (holder.user.getShowDesignationType()) {
                    case 5:
                        iconRes = R.drawable.icon_neice_user;
                        break;
                    default:
                        break;
                }
            }

            if (iconRes > 0) {
                holder.designation.setVisibility(View.VISIBLE);
                holder.designation.setImageResource(iconRes);
            } else {
                holder.designation.setVisibility(View.GONE);
            }
        }

        /**
         * Visibility depends on how many avatars are shown, while the number shown is the story's
         * total like count. Six avatars can therefore sit next to a count of 25.
         */
        void updateFavCount() {
            Logger.info(TAG, "" + resfrag.favCount);
            if (getCount() == 0) {
                iconMore.setVisibility(View.GONE);
                favNumMiddle.setVisibility(View.GONE);
            } else {
                iconMore.setVisibility(View.VISIBLE);
                favNumMiddle.setVisibility(View.VISIBLE);
            }
            favNumMiddle
                    .setText(String.valueOf(resfrag.favCount));
        }

        class FavItemHolder {
            CircleNetworkImageView avatar;
            ImageView designation;
            User user;
        }

        /**
         * Always opens PersonalHomePageActivity for the tapped avatar, with no RoadEyes branch
         * here.
         */
        class FavItemClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                FavItemHolder holder = (FavItemHolder) v.getTag();
                if (holder.user != null) {
                    Intent intent = new Intent(OnroadDetailActivity2New.this, PersonalHomePageActivity.class);
                    intent.putExtra("show_user", (Parcelable) holder.user);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * Puts the story, with any changed counts or its isDeleted flag, into RESULT_OK. When
     * jumpToMain is set, MainActivity is started with CLEAR_TOP before the screen closes.
     */
    @Override
    public void finish() {
        if (resfrag != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            setResult(RESULT_OK, intent);
        }
        Logger.info(TAG, "isJumpMainActivity=" + jumpToMain);
        if (jumpToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Only load-more goes through the pull. Refreshes come from QuerySingleFragTask after the
     * story itself is fetched again.
     */
    @Override
    public void onPullRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComments(false);
    }

    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no comments the count is 1, so one row renders its empty-state layout instead
            // of content.
            return comments != null && !comments.isEmpty() ? comments.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return comments == null ? null : comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = View.inflate(getBaseContext(),
                        R.layout.paiu_comment_list_item, null);
                holder.rootView = convertView.findViewById(R.id.root);
                holder.emptyLayout = convertView.findViewById(R.id.empty_layout);
                holder.contentLayout = convertView.findViewById(R.id.content_layout);
                holder.avatarView = (CircleNetworkImageView) convertView.findViewById(R.id.user_avatar);
                holder.avatarView.setDefaultImageResId(R.drawable.user_img_unknown_user);
                holder.nicknameView = (EmojiconTextView) convertView.findViewById(R.id.user_nickname);
                holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.comment_datail);
                holder.dateView = (TextView) convertView.findViewById(R.id.comment_date);
                holder.floorView = (TextView) convertView.findViewById(R.id.comment_floor);
                holder.replyButton = (ImageView) convertView.findViewById(R.id.reply_comment);
                holder.designationView = (ImageView) convertView.findViewById(R.id.designation);
                holder.replyButton.setOnClickListener(commentItemClickListener);
                holder.replyButton.setTag(holder);
                holder.rootView.setOnClickListener(commentItemClickListener);
                holder.rootView.setTag(holder);
                holder.avatarView.setOnClickListener(commentItemClickListener);
                holder.avatarView.setTag(holder);

                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            if (comments == null || comments.isEmpty()) {
                holder.emptyLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                middleCommentTitle.setVisibility(View.GONE);
            } else {
                holder.emptyLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                middleCommentTitle.setVisibility(View.VISIBLE);

                ResComment comment = comments.get(position);
                User userTo = comment.user;
                if (userTo != null && userTo.id > 0) {
                    if (StringUtils.isEmpty(userTo.coverPath)) {
                        holder.avatarView.setImageResource(R.drawable.user_img_unknown_user);
                    } else {
                        holder.avatarView.setImageUrl(ImageUrlUtils.buildUrl(userTo.coverPath));
                    }
                    holder.nicknameView.setString(userTo.getShowNickName());
                } else {
                    holder.avatarView.setImageResource(R.drawable.user_img_unknown_user);
                    holder.nicknameView.setText(R.string.comment_anonymous_user);
                }

                if (comment.replyToUser != null) {
                    Spanned hitName = HighlightUtils.highlight(
                            StringUtils.escape(comment.replyToUser.getShowNickName()), themeColorRes);
                    holder.contentView.setStrings(prefixText, hitName, " ", comment.comment);
                } else {
                    holder.contentView.setString(comment.comment);
                }
                holder.dateView.setText(TimeUtils.formatDate(getBaseContext(), comment.commitDate));
                // Floor numbers count down from max(commentCount, position + 1). With 25 comments,
                // position 0 shows floor 25 and position 3 shows 22. The header title shows that
                // same total.
                int count = (int) resfrag.commentCount;
                if (count <= position) {
                    count = position + 1;
                }
                String text = MessageFormat.format(getString(R.string.comment_floor), String.valueOf(count - position));
                holder.floorView.setText(text);
                text = count != 0 ? MessageFormat.format(
                        getString(R.string.commments), String.valueOf(count))
                        : getString(R.string.comm_commment);
                middleCommentTitle.setText(text);
                applyDesignation(holder, userTo);
                // Set last, so the click listeners find the position this row now shows.
                holder.position = position;
            }
            return convertView;
        }

        /**
         * Type 5 gets the badge and a red nickname; anyone else, including a null user, gets black
         * text and no badge.
         */
        private void applyDesignation(CommentViewHolder holder, User toUser) {
            int iconRes = -1;
            int colorRes = R.color.comm_text_color_black;
            if (toUser != null) {
                switch (toUser.getShowDesignationType()) {
                    case 5:
                        iconRes = R.drawable.icon_neice_user;
                        colorRes = R.color.comm_text_color_red;
                        break;
                    default:
                        break;
                }
            }

            if (iconRes > 0) {
                holder.designationView.setVisibility(View.VISIBLE);
                holder.designationView.setImageResource(iconRes);
            } else {
                holder.designationView.setVisibility(View.GONE);
            }

            holder.nicknameView.setTextColor(getResources().getColor(colorRes));
        }

    }

    /**
     * Submitting, liking and remote enshrining all run their task from the CarCheckHelper.checkCar
     * callback.
     */
    private void submitComment(final ResComment comment) {
        CarCheckHelper.checkCar(this, new CarCheckCallback() {
            @Override
            public void onChecked(boolean checked) {
                TaskUtils.execute(new CommentSubmitTask(OnroadDetailActivity2New.this, comment));
            }
        });
    }

    private void toggleFav() {
        CarCheckHelper.checkCar(this, new CarCheckCallback() {
            @Override
            public void onChecked(boolean checked) {
                TaskUtils.execute(new FavTask(OnroadDetailActivity2New.this));
            }
        });
    }

    private void enshrineRemote(final Resfrag frag) {
        CarCheckHelper.checkCar(this, new CarCheckCallback() {
            @Override
            public void onChecked(boolean checked) {
                TaskUtils.execute(new EnshrineTask(OnroadDetailActivity2New.this));
            }
        });
    }

    /**
     * Deletion always asks first; the dialog can be cancelled, and only its confirm button starts
     * DeleteTask.
     */
    private void confirmDelete(Resfrag frag) {
        final ConfirmDialog s = DialogFactory.create(this,
                getString(R.string.album_con_confirm_delete_file));
        s.setOnConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s.dismiss();
                TaskUtils.execute(new DeleteTask(OnroadDetailActivity2New.this));
            }
        });
        s.cancelable = true;
        s.show();
    }

    /**
     * Acts only on the first check. When connected, the story is fetched again if it is not local
     * or a mode-7 fetch is pending, and mode 4 opens the comment editor at the same time. When
     * offline with no comments held, the empty-comments text is shown.
     */
    @Override
    protected void onNetworkChecked(boolean connected) {
        if (this.firstLoad) {
            this.firstLoad = false;
            if ((needsRefetch || !resfrag.isLocalResFrag()) && connected) {
                //非本地故事内容才联网刷新
                if (this.showMode == 4) {
                    openEmojiEditor(false, null);
                }
                loadSingleFrag(resfrag.id, false);
            }
            if (!connected && (comments == null || comments.size() <= 0)) {
                commentNoText.setText(getString(R.string.comm_commment_no));
                commentNoText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only modes 1, 2, 4, 5 and 6 get the more menu, so mode 3 has none.
        if (isLocalMode() || showMode == 2 || showMode == 5) {
            getMenuInflater().inflate(R.menu.menu_share_detail_more, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            case R.id.more_menu: {
                final String[] items;
                DialogInterface.OnClickListener listener = null;
                User user = SdkManager.getInstance().userManager.getCurrentUser();
                // In modes 1, 4 and 6 the items are enshrine or unenshrine, then report, plus
                // delete for a logged-on author or admin. The listener relies on that order: 0
                // enshrine, 1 report, 2 delete. Other modes offer delete alone at position 0.
                if (isLocalMode()) {
                    if (user != null && resfrag.user != null && (resfrag.user.simpleEquals(user) || SdkManager.getInstance().userManager.isAdmin(user))
                            && user.isLogon) {
                        Logger.info(TAG, "enshrineByMe=" + resfrag.enshrineByMe);
                        items = resfrag.enshrineByMe ? new String[]{getString(R.string.comm_btn_unfave),
                                getString(R.string.comm_btn_report), getString(R.string.comm_btn_delete)}
                                : new String[]{getString(R.string.comm_btn_fave),
                                getString(R.string.comm_btn_report), getString(R.string.comm_btn_delete)};

                    } else {
                        items = resfrag.enshrineByMe ? new String[]{getString(R.string.comm_btn_unfave), getString(R.string.comm_btn_report)}
                                : new String[]{getString(R.string.comm_btn_fave), getString(R.string.comm_btn_report)};
                    }

                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:// 收藏
                                    enshrineRemote(resfrag);
                                    break;
                                case 1://举报
                                    if (isLocalMode()) {
                                        Intent intent = new Intent(OnroadDetailActivity2New.this, OnRoadReportActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("key_story_id", resfrag.id);
                                        startActivity(intent);
                                    }
                                    break;
                                case 2://删除
                                    if (showMode != 2 && showMode != 5) {
                                        CarCheckHelper.checkCar(OnroadDetailActivity2New.this, new CarCheckCallback() {
                                            @Override
                                            public void onChecked(boolean checked) {
                                                confirmDelete(resfrag);
                                            }
                                        });
                                    } else {
                                        confirmDelete(resfrag);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                } else {
                    items = new String[]{getString(R.string.comm_btn_delete)};
                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0://删除
                                    confirmDelete(resfrag);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(OnroadDetailActivity2New.this);
                builder.setItems(items, listener);
                builder.show();
                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The map is paused and the video listener unregistered; onResume reverses both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.mapAdapter != null) {
            this.mapAdapter.onPause();
        }
        VideoManager.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mapAdapter != null) {
            this.mapAdapter.onResume();
        }
        // Re-queries the follow state and redraws markers on each resume. Before TrackLoadTask
        // finishes, trackPointList is empty and no markers appear.
        checkFollow(resfrag.user);
        refreshMarkers();
        VideoManager.getInstance().register(this);
        // The extra is removed after it is used, so the comment editor opens only on the first
        // resume that sees it.
        if (getIntent().getBooleanExtra("is_need_expand_commoent", false)) {
            getIntent().removeExtra("is_need_expand_commoent");
            openEmojiEditor(false, null);
        }
    }

    /**
     * Removes every marker drawn before, then clusters trackPointList using the map's current
     * projection. A cluster of more than one item shows its count; a single item shows the icon
     * for its type. Each marker keeps the item's path under key_path, encoded into the snippet on
     * Google or the extra info bundle on Baidu, for the marker click listener. Exceptions, for
     * example before the projection exists, are dropped.
     */
    private void refreshMarkers() {
        try {
            for (Object marker : markers) {
                mapAdapter.removeOverlay(marker);
            }
            markers.clear();
            Map<MapOverlayItem, MapOverlayItem.ClusterItem> vmarkers = MapOverlayItem.cluster(mapAdapter.getProjection(), trackPointList);
            for (Map.Entry<MapOverlayItem, MapOverlayItem.ClusterItem> vmarker : vmarkers.entrySet()) {
                View marker = View.inflate(getContext(), R.layout.track_marker_pup, null);
                if (vmarker.getValue().count > 1) {
                    marker.setBackgroundResource(R.drawable.track_marker_normol);
                    TextView text = (TextView) marker.findViewById(R.id.num_text);
                    text.setText("" + vmarker.getValue().count);
                } else {
                    int type = vmarker.getKey().markerType;
                    if (type == MapOverlayItem.TYPE_ACCELERATION) {
                        marker.setBackgroundResource(R.drawable.track_point_type_accelertion);
                    } else if (type == MapOverlayItem.TYPE_TURN) {
                        marker.setBackgroundResource(R.drawable.track_point_type_turn);
                    } else if (type == MapOverlayItem.TYPE_PROPERTY) {
                        marker.setBackgroundResource(R.drawable.track_point_type_property);
                    } else if (type == MapOverlayItem.TYPE_BRAKE) {
                        marker.setBackgroundResource(R.drawable.track_point_type_brake);
                    } else if (type == MapOverlayItem.TYPE_IMAGE) {
                        marker.setBackgroundResource(R.drawable.track_point_type_image);
                    }
                }

                Bundle extraInfo = new Bundle();
                extraInfo.putString("key_path", vmarker.getValue()
                        .getPath().toString());
                Object markerOptions;
                if (SdkConfig.googleMapEnabled) {
                    BitmapDescriptor icon = BitmapDescriptorFactory
                            .fromBitmap(MapStatusUtils.toBitmap(marker));
                    MarkerOptions opt = new MarkerOptions()
                            .position(vmarker.getKey().point.toGoogleLatLng())
                            .icon(icon)
                            .snippet(
                                    MapMarker.encode("key_path",
                                            vmarker.getValue().getPath()
                                                    .toString()));
                    markerOptions = opt;
                } else {
                    com.baidu.mapapi.map.BitmapDescriptor icon = com.baidu.mapapi.map.BitmapDescriptorFactory
                            .fromView(marker);
                    com.baidu.mapapi.map.MarkerOptions opt = new com.baidu.mapapi.map.MarkerOptions()
                            .position(vmarker.getKey().point.toBaiduLatLng())
                            .icon(icon)
                            .extraInfo(extraInfo);
                    markerOptions = opt;
                }
                markers.add(mapAdapter.addOverlay(markerOptions));
            }
        } catch (Exception e) {
        }
    }

    /**
     * True for show modes 1, 4 and 6. In these modes images load from remote paths through Glide,
     * and TrackLoadTask uses remote paths and the track cache.
     */
    private boolean isLocalMode() {
        return showMode == 1 || showMode == 4 || showMode == 6;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateSubtitleWidth();
        }
    }

    /**
     * Releases the text watcher, the share handler and the map, dropping any exception so
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (emojiInput != null && input_w != null) {
                emojiInput.removeTextChangedListener(input_w);
            }
            shareHandler.release();
            if (mapAdapter != null) {
                mapAdapter.onDestroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.mapAdapter != null) {
            mapAdapter.onLowMemory();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mapAdapter != null) {
            mapAdapter.saveState(outState);
        }
    }

    /**
     * The video's info overlay is hidden once it prepares with autostart, and shown again whenever
     * playback pauses.
     */
    @Override
    public void onVideoPrepare(Activity activity, VVideoView view, String url, boolean bStart) {
        if (bStart) {
            view.setvideoInfoLayoutVisiable(false);
        }
    }

    @Override
    public void onVideoStart(Activity activity, VVideoView view, String url) {

    }

    @Override
    public void onVideoPause(Activity activity, VVideoView view, String url) {
        view.setvideoInfoLayoutVisiable(true);
    }

    @Override
    public void onVideoEnd(Activity activity, VVideoView view, String url) {
    }

    /**
     * Called after the image pager returns OK; every tracked image view is loaded again along its
     * mode's path.
     */
    private void redrawImages() {
        if (imageItems == null) {
            return;
        }
        for (ImageItem item : imageItems) {
            loadImageItem(item);
        }
    }
}
