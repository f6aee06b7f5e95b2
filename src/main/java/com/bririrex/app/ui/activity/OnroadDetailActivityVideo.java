/*
 * Shows the detail screen for one Resfrag: its video or images, a preview map of its track and
 * photo locations, author and follow state, fav and enshrine counts, traffic-violation details
 * when present, and a comment list that loads more when pulled at the end. onCreate reads the frag
 * and showMode from the Intent. refreshContent then builds the views once and binds the data. A
 * frag that has to come from the server is fetched from onNetStateChanged by QuerySingleFragTask,
 * whose result rebinds the views and starts the comment load. Network and file work runs in static
 * BaseTask subclasses: each does its work in the background and touches the host activity in
 * onResult, mostly through the shared resfrag, compComments, favUserList and markers fields.
 * showMode picks the behaviour: 1, 4 and 6 count as image mode, 2 and 5 add local share files and
 * hide social actions, 3 binds sport data to the video, and 7 becomes 1 after deciding whether to
 * wait for the server copy.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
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
import com.bririrex.app.sdk.bz.album.model.MediaFile;
import com.bririrex.app.sdk.bz.device.DevSyncTask;
import com.bririrex.app.sdk.bz.device.service.DeviceController;
import com.bririrex.app.sdk.bz.gps.model.GpsRange;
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
import com.bririrex.app.sdk.bz.resmgr.service.ResourceManager;
import com.bririrex.app.sdk.bz.usermgr.ResultHolder;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.state.AppStateUtils;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.BitmapUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.fragment.OnRoadFramgent;
import com.bririrex.app.ui.handlerview.ShareHandler;
import com.bririrex.app.ui.player.VideoManager;
import com.bririrex.app.ui.player.VideoPlayListener;
import com.bririrex.app.ui.third.roadeyes.activity.UserInfoActivityRE;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.HighlightUtils;
import com.bririrex.app.ui.util.ReportTextUtils;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.task.BaseTask;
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
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.app.ui.widget.stickyNavLayout.StickyNavLayout;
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
 * The activity is its own click listener for the header and footer buttons, the VideoPlayListener
 * for the video views registered with VideoManager in onCreate, and the pull-to-refresh listener
 * whose onRefresh pages older comments.
 */
public class OnroadDetailActivityVideo extends InternetNeedActivity implements View.OnClickListener,
        VideoPlayListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private static final String TAG = "OnroadDetailActivityVideo";
    private ViewGroup headerView;
    private View trackInfoArea;
    private ImageView list_fav;
    private VMapView traceMapView;
    private MapAdapter mapAdapter;
    private View mapContainer;
    private ViewGroup.LayoutParams mapLayoutParams;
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
    private EmojiconEditText commentEdit;
    private TextWatcher commentWatcher;
    private PullToRefreshListView commentListView;
    private View travelLinkLayout;
    private EmojiconTextView travelTitleText;
    private ImageView icon_more;
    /**
     * Last Attention returned by QueryAttentionTask; it is stored here, while the follow views are
     * drawn from the same object through updateAttentionView.
     */
    private Attention attention;
    private Resfrag resfrag;
    /**
     * Bounds of the track and photo points, set in TrackMapTask.onResult and read by the location
     * button to re-centre the map; it stays null until that task has finished.
     */
    private TrackBounds trackPoints;
    private int themeTextColor;
    private String replyPrefix;
    private ShareHandler shareHandler;
    private StickyNavLayout stickyNavLayout;
    private ViewPager contentView_vp;
    private ContentPagerAdapter contentPagerAdapter;
    /**
     * Lets ContentPagerAdapter add the single detached contentView to the pager container only
     * once, however often instantiateItem is called.
     */
    private boolean isContentAlreadyAdd;
    private View contentView;
    private LinearLayout videoContainer;
    /**
     * Set once the list has scrolled with its first visible item above 1; coming back near the top
     * clears it and reloads the images, so each return to the top reloads them only once.
     */
    private boolean isScrollPast;
    private VVideoView videoView;
    /**
     * Quality of the last video resobj laid out in layoutImgs. The value 1 halves the video
     * height, and the value 6 adds bottom padding to images once Glide has loaded them.
     */
    private int videoQuality;
    private String sportData;
    private CommentAdapter commentAdapter;
    private TextView commentNoText;
    private TextView middle_fav_num_tv;
    private GridView gridView_layout;
    private FavUserAdapter favUserAdapter;
    private LinearLayout toggleLayout;
    /**
     * Display metrics with width and height swapped into portrait order in onCreate, so every size
     * derived from widthPixels uses the shorter screen side.
     */
    private DisplayMetrics dm;
    /**
     * Full-size image and video box, copied from the defaults in layoutImgs; the thumb sizes below
     * are a third of each side and are used for grid cells and for the image pager when a grid
     * image is opened.
     */
    private int cacheWidth;
    private int cacheHeight;
    private int thumbWidth;
    private int thumbHeight;
    private ResourceManager resourceManager;
    private Bitmap crownBitmap;
    int contentWidth;
    int contentHeight;
    private EmojiconTextView nicknameText;
    private EmojiconTextView descText;
    private TextView viewedNumText;
    private TextView favNumText;
    private ImageView favImg;
    private TextView enshrineNumText;
    private ImageView enshrineImg;
    private ImageView followIcon;
    private TextView followText;
    private TextView commentTitle_middle;
    private CircleNetworkImageView avatarImageView;
    private ImageView iv_avatar_decorate;
    private EmojiconTextView nicknameView;
    private TextView createDateText;
    private ImageView location_img;
    private TextView locationText;
    private ImageView designationIcon;
    /**
     * Time of the last accepted fav click in milliseconds, used by setFav to drop clicks that come
     * within one second of it.
     */
    private long lastClickTime = 0;
    /**
     * Display mode from the Intent extra extra_show_mode, defaulting to 1; isImageMode,
     * changeContentForShowMode, the options menu and DeleteFragTask all branch on it.
     */
    private int showMode = 1;
    /**
     * Comments loaded so far, merged and sorted by LoadCommentsTask. CommentAdapter,
     * commentClickListener and findCommentById all index or search this list, so row positions
     * match list positions.
     */
    private List<ResComment> compComments = new ArrayList<ResComment>();
    /**
     * Page counter raised by LoadCommentsTask after each full page of a non-refresh load and
     * capped at 10; loadComments stops starting tasks once it reaches 10.
     */
    private int commentPage = 1;
    /**
     * True until the first onNetStateChanged call, which uses it so the frag is fetched from the
     * server at most once per activity.
     */
    private boolean pendingLoadFrag = true;
    /**
     * Set in onCreate for mode 7 when the frag has no remoteLink. The views then stay unbuilt
     * until QuerySingleFragTask gets the server copy and calls refreshContent instead of only
     * rebinding.
     */
    private boolean loadFromServerOnly = false;
    private boolean isPeference = false;
    private boolean isFirstShow = true;
    private ArrayList<User> favUserList = new ArrayList<>();
    private int defaultCacheWidth = 0;
    private int defaultCacheHeight = 0;
    /**
     * Width-to-height ratio used to derive contentHeight from contentWidth; for example 984 px
     * wide gives (int) (984 / 1.7777778) = 553 px high.
     */
    private float imageWHPercent = 1.7777778f;
    /**
     * Overlay items (track events and photo points) filled by TrackMapTask in the background;
     * refreshMarkers clusters them at the current map zoom.
     */
    private List<MapOverlayItem> markers = new ArrayList<MapOverlayItem>();
    /**
     * Handles returned by mapAdapter.addOverlay for the current cluster markers, kept so
     * refreshMarkers can remove the old set before drawing the new one.
     */
    private List<Object> mapMarkers = new ArrayList<Object>();
    /**
     * Zoom of the last clustering pass; the map state listener only re-clusters when the zoom
     * differs from it.
     */
    private float lastScale = 0;
    /**
     * Read from extra_jumpInto_main; when true, finish also starts MainActivity with CLEAR_TOP.
     */
    private boolean isJumpMainActivity = false;
    /**
     * Lets applyNameInset pad the violation site text only on the first window focus.
     */
    private boolean marginIsAdd = false;
    /**
     * Every image cell created by layoutImgs, so reloadImgs can request all of them again;
     * ImageItem compares by view, so a view is held at most once.
     */
    private HashSet<ImageItem> imageItems = new HashSet<ImageItem>();
    /**
     * True once refreshContent has built the views. onResume checks it because a mode-7 frag
     * waiting for the server has no views yet.
     */
    private boolean isInited = false;

    /**
     * Reads the ImageTag that layoutImgs put on each image view and opens the pager at that
     * running index, using thumb sizes for grid cells and full sizes for single images.
     */
    private View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageTag tag = (ImageTag) v.getTag(R.id.glide_image_holder);
            openImgPager(tag.thumb, tag.index);
        }
    };

    /**
     * Rows, reply icons and avatars all carry the CommentViewHolder as their tag, and
     * holder.position is set in getView, so it indexes compComments directly.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.root:
            case R.id.reply_comment: {
                CommentViewHolder holder = (CommentViewHolder) v.getTag();
                // The bounds check covers the empty state, where the adapter still shows one
                // placeholder row while compComments is empty.
                if (holder.position < compComments.size()) {
                    ResComment comment = compComments.get(holder.position);
                    setHit(comment);
                }
                break;
            }
            case R.id.user_avatar: {
                CommentViewHolder holder = (CommentViewHolder) v.getTag();
                User user = compComments.get(holder.position).user;
                if (user != null && user.id > 0) {
                    Intent intent;
                    // RoadEyes builds open UserInfoActivityRE with extra_user only; other builds
                    // open PersonalHomePageActivity and pass the user as show_user as well.
                    if (SdkConfig.isRoadEyes()) {
                        intent = new Intent(OnroadDetailActivityVideo.this, UserInfoActivityRE.class);
                    } else {
                        intent = new Intent(OnroadDetailActivityVideo.this, PersonalHomePageActivity.class);
                        intent.putExtra("show_user", (Parcelable) user);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("extra_user", (Parcelable) user);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Builds the pager list from resobjs of type 1 or 4 only, so index counts only those entries,
     * matching the index that layoutImgs and the marker click listener compute. An index outside
     * the list is clamped: with three images, -1 becomes 0 and 5 becomes 2. Request code 14 makes
     * onActivityResult reload the images when the pager closes.
     */
    private void openImgPager(boolean thumb, int index) {
        ArrayList<ResObj> resObjs = new ArrayList<ResObj>();
        for (int i = 0; i < resfrag.resobjs.size(); i++) {
            ResObj resObj = resfrag.resobjs.get(i);
            if (resObj.type == 1 || resObj.type == 4) {
                resObjs.add(resObj);
            }
        }
        if (resObjs.isEmpty()) {
            return;
        }

        if (index < 0) {
            index = 0;
        } else if (index >= resObjs.size()) {
            index = resObjs.size() - 1;
        }

        Intent intent = new Intent(getBaseContext(), OnroadImagesPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra("imgs_extr", resObjs);
        if (thumb) {
            intent.putExtra("extra_image_cache_width", thumbWidth);
            intent.putExtra("extra_image_cache_height", thumbHeight);
        } else {
            intent.putExtra("extra_image_cache_width", cacheWidth);
            intent.putExtra("extra_image_cache_height", cacheHeight);
        }
        intent.putExtra("img_pos", index);
        startActivityForResult(intent, 14);
    }

    /**
     * Order matters: the frag, showMode and cache sizes must be read from the Intent before
     * refreshContent, and local share files must be appended to resobjs before layoutImgs walks
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onroad_video_detail_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getSupportActionBar().setTitle(R.string.activity_title_paiu_detail);
        shareHandler = new ShareHandler(this, null);
        resourceManager = SdkManager.getInstance().resourceMgr;
        loadCrownBitmap();
        dm = DisplayUtils.getDisplayMetrics(this);
        // Puts the smaller side in widthPixels and the larger in heightPixels; a landscape
        // 1920x1080 display becomes 1080 wide and 1920 high.
        int temp = dm.widthPixels;
        dm.widthPixels = Math.min(dm.widthPixels, dm.heightPixels);
        dm.heightPixels = Math.max(temp, dm.heightPixels);
        themeTextColor = R.color.comm_text_color_theme;
        replyPrefix = getString(R.string.replay_to_pre) + " ";
        resfrag = (Resfrag) getIntent().getParcelableExtra("extra_resfrag");
        showMode = getIntent().getIntExtra("extra_show_mode", 1);
        // Without extras the image box is the screen width at 16:9; 1080 px gives a height of 1080
        // * 9 / 16 = 607 (607.5 truncated).
        defaultCacheWidth = getIntent().getIntExtra("extra_image_cache_width", dm.widthPixels);
        defaultCacheHeight = getIntent().getIntExtra("extra_image_cache_height", dm.widthPixels * 9 / 16);
        isJumpMainActivity = getIntent().getBooleanExtra("extra_jumpInto_main", false);
        Logger.d(TAG, "isJumpMainActivity=" + isJumpMainActivity);

        if (resfrag != null && resfrag.trafficEvt != null) {
            getSupportActionBar().setTitle(R.string.activity_title_traffic_violation_detail);
        }

        // 处理事件返回
        setBackKeyHandleEnabled(true);
        // Registers the activity as VideoPlayListener, so onPlayStarted and onPlayStopped receive
        // the events of the video views added in layoutImgs.
        VideoManager.getInstance().register(this, this);

        // Modes 2 and 5 append the share files stored for this frag id, skipping files marked
        // invalid or whose localPath no longer exists, so layoutImgs and TrackMapTask see them as
        // ordinary resobjs.
        if (showMode == 2 || showMode == 5) {
            List<MediaFile> mediaFiles = SdkManager.getInstance().albumMgr.shareFileDao.queryByFragId(resfrag.id);
            for (MediaFile mediaFile : mediaFiles) {
                if (mediaFile.isValid && new File(mediaFile.localPath).exists()) {
                    resfrag.resobjs.add(ResObj.copyFromBaseFile(mediaFile));
                }
            }
        }

        if (showMode == 3) {
            sportData = getIntent().getStringExtra("extra_spourt_data");
        }

        // Mode 7 is treated as mode 1 from here on. Without a remoteLink the content views are
        // hidden, the empty view is shown, and onCreate returns before refreshContent; the content
        // is built later from onNetStateChanged once the server copy arrives.
        if (showMode == 7) {
            showMode = 1;
            if (StringUtils.isEmpty(resfrag.remoteLink)) {
                loadFromServerOnly = true;
                findViewById(R.id.comment_foot_view).setVisibility(View.GONE);
                findViewById(R.id.stickNavLayout).setVisibility(View.GONE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                return;
            }
        }
        refreshContent();
    }

    /**
     * Only when the resource manager has custom resources and the product type matches, and only
     * if the folder for the current resource version exists, is avatar_crown.png loaded;
     * bindResFragInfo shows the bitmap over the avatar when it is non-null.
     */
    private void loadCrownBitmap() {
        if (resourceManager.hasCustomResource && SdkConfig.productType == SdkConfig.ProductType.BelteTix) {
            String localPath = DeviceController.STORAGE_ROOT + "old_resource/" + resourceManager
                .getResourceVersion() + "/";
            File file = new File(localPath);
            if (file.exists()) {
                crownBitmap = resourceManager.loadBitmap(this, localPath + "avatar_crown.png", 45, 10);
            }
        }
    }

    /**
     * Views, the comment bar and the map are created only on the first call; every call then
     * rebinds all frag data. It runs from onCreate and again from QuerySingleFragTask when the
     * frag came from the server only.
     */
    private void refreshContent() {
        if (!isInited) {
            initViews();
            initVComment();
            createMapView();
            isInited = true;
        }
        checkAttention(resfrag.user);
        loadFavUsers();
        initWebUrl();
        layoutMapView();
        layoutImgs(resfrag);
        changeContentForShowMode();
        bindResFragInfo(resfrag);
        initParentStory();
    }

    /**
     * Frags with a negative id hide the follow toggle straight away. Otherwise the query runs only
     * for a logged-on user, and QueryAttentionTask passes its result to updateAttentionView;
     * onResume calls this again so the state is current after returning from a profile.
     */
    private void checkAttention(User user) {
        if (resfrag.id < 0) {
            updateAttentionView(null);
            return;
        }
        //查询关注
        if (SdkManager.getInstance().userMgr.isLogon()) {
            TaskUtils.execute(new QueryAttentionTask(OnroadDetailActivityVideo.this, user));
        }
    }

    /**
     * Skipped for frags with a negative id; LoadFavUsersTask fetches the first six fav users, and
     * filterFavUsers drops any already in favUserList.
     */
    private void loadFavUsers() {//加载前n个点赞用户
        if (resfrag.id < 0) {
            return;
        }
        TaskUtils.execute(new LoadFavUsersTask(this));
    }

    /**
     * The current user is inserted at the front only if no entry has their id yet, so repeated fav
     * results never duplicate the avatar; the grid is refreshed in either case.
     */
    private void addFavUserToList(List<User> userList, User user) {
        if (findCurrentUserInFavs() == null)
            userList.add(0, user);
        favUserAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the entry whose id matches the current user. It returns null when there is no current
     * user or no match; a null return lets addFavUserToList insert the user.
     */
    private User findCurrentUserInFavs() {
        if (favUserList == null || SdkManager.getInstance().userMgr.getCurrentUser() == null) {
            return null;
        }
        Iterator<User> iterator = favUserList.iterator();
        while (iterator.hasNext()) {
            User user_1 = iterator.next();
            if (user_1.id == SdkManager.getInstance().userMgr.getCurrentUser().id)
                return user_1;
        }
        return null;
    }

    /**
     * Keeps only queried users whose id is not already in favUserList. If favUserList holds ids 3
     * and 7 and the query returns 7, 9 and 3, the result is just 9. A null query result gives an
     * empty list.
     */
    private List<User> filterFavUsers(List<User> queryedUsers) {
        List<User> result;
        if (queryedUsers == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<>();
            for (User queryedUser : queryedUsers) {
                // 查看favUser中是否已拥有该用户
                boolean alreadyHas = false;
                for (User favUser : favUserList) {
                    if (favUser.id == queryedUser.id) {
                        alreadyHas = true;
                        break;
                    }
                }

                if (!alreadyHas) {
                    result.add(queryedUser);
                }
            }
        }

        return result;
    }

    /**
     * Removes only the first entry with the same id, then refreshes both the grid and the count
     * and more-icon visibility through refreshCount.
     */
    private void removeFavUserFromList(List<User> userList, User user) {
        Iterator<User> iterator = userList.iterator();
        while (iterator.hasNext()) {
            User user_1 = iterator.next();
            if (user.id == user_1.id) {
                iterator.remove();
                break;
            }
        }
        favUserAdapter.notifyDataSetChanged();
        favUserAdapter.refreshCount();
    }

    //初始化父游记
    private void initParentStory() {
        // Only frags with a positive parentStoryId trigger ParentStoryTask, which inflates the
        // travel link once the parent frag is fetched.
        if (resfrag.parentStoryId > 0) {
            TaskUtils.execute(new ParentStoryTask(OnroadDetailActivityVideo.this));
        }
    }

    private void initViews() {
        // Undoes the hiding done in onCreate for mode 7, because this also runs when the server
        // copy arrives later.
        findViewById(R.id.comment_foot_view).setVisibility(View.VISIBLE);
        findViewById(R.id.stickNavLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_view).setVisibility(View.GONE);

        contentView_vp = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickNavLayout);
        stickyNavLayout.setIsOnroadDetail(true);
        trackInfoArea = findViewById(R.id.track_info_area);
        driveScoreLayout = (OnRoadDriveScoreLayout) findViewById(R.id.drive_score_view);

        avatarImageView = (CircleNetworkImageView) findViewById(R.id.user_avatar);
        avatarImageView.setDefaultImageResId(R.drawable.user_img_unknown_user);
        avatarImageView.setOnClickListener(this);
        iv_avatar_decorate = (ImageView) findViewById(R.id.iv_avatar_decorate);
        designationIcon = (ImageView) findViewById(R.id.designation);
        nicknameView = (EmojiconTextView) findViewById(R.id.user_nickname);
        createDateText = (TextView) findViewById(R.id.frag_create_date);
        locationText = (TextView) findViewById(R.id.frag_create_loc);
        location_img = (ImageView) findViewById(R.id.loc_flag);
        nicknameText = (EmojiconTextView) findViewById(R.id.frag_title);

        descText = (EmojiconTextView) findViewById(R.id.des_area);
        favNumText = (TextView) findViewById(R.id.fav_num);
        favImg = (ImageView) findViewById(R.id.fav_img);
        enshrineNumText = (TextView) findViewById(R.id.enshrine_num);
        enshrineImg = (ImageView) findViewById(R.id.enshrine_img);
        findViewById(R.id.fav_area).setOnClickListener(this);
        findViewById(R.id.enshrine_area).setOnClickListener(this);
        findViewById(R.id.comment_area).setOnClickListener(this);
        findViewById(R.id.share_area).setOnClickListener(this);

        toggleLayout = (LinearLayout) findViewById(R.id.toggle_layout);
        followIcon = (ImageView) findViewById(R.id.toggleBtn);
        followText = (TextView) findViewById(R.id.follow_tv);
        toggleLayout.setOnClickListener(new FollowClickListener());

        //评论
        videoContainer = (LinearLayout) findViewById(R.id.id_stickynavlayout_indicator);//视频区域
        // The comment list lives in a separately inflated view that ContentPagerAdapter adds as
        // the pager's single page; the header with counts, images and fav grid is the list's
        // header view.
        contentView = View.inflate(this, R.layout.fragment_onroad_detail_layout, null);
        commentListView = (PullToRefreshListView) contentView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        commentAdapter = new CommentAdapter();
        commentListView.setAdapter(commentAdapter);
        headerView = (ViewGroup) View.inflate(this, R.layout.onroad_detail_nav_head_layout, null);
        viewedNumText = (TextView) headerView.findViewById(R.id.viewed_num);
        ((ListView) commentListView.getRefreshableView()).addHeaderView(headerView);
        // Loading is triggered only by pulling at the end of the list, which calls onRefresh and
        // loads the next page of older comments.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentListView.setOnRefreshListener(this);
        commentNoText = (TextView) headerView.findViewById(R.id.comment_no);
        icon_more = (ImageView) headerView.findViewById(R.id.icon_more);
        icon_more.setOnClickListener(this);
        gridView_layout = (GridView) headerView.findViewById(R.id.fav_gridView_layout);
        // Six columns match the cap of six in FavUserAdapter.getCount and the page size of six in
        // LoadFavUsersTask.
        gridView_layout.setNumColumns(6);
        favUserAdapter = new FavUserAdapter(favUserList);
        gridView_layout.setAdapter(favUserAdapter);
        //点赞相关
        middle_fav_num_tv = (TextView) headerView.findViewById(R.id.middle_fav_num_tv);
        list_fav = (ImageView) headerView.findViewById(R.id.list_fav);
        list_fav.setOnClickListener(this);
        commentTitle_middle = (TextView) headerView.findViewById(R.id.middle_comment_title);

        contentPagerAdapter = new ContentPagerAdapter();
        contentView_vp.setAdapter(contentPagerAdapter);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Images are reloaded each time the list comes back so that its first visible item
                // is 1 or 2 after having gone past 1.
                if (firstVisibleItem > 1) {
                    isScrollPast = true;
                }
                if (isScrollPast && (firstVisibleItem == 1 || firstVisibleItem == 2)) {
                    isScrollPast = false;
                    reloadImgs();
                }
                Logger.d(TAG, "firstVisibleItem=" + firstVisibleItem + " visibleItemCount" + visibleItemCount +
                      " totalItemCount=" + totalItemCount);
            }
        });
    }

    /**
     * Inflates the travel link stub in the list header and wires the inflated layout into onClick,
     * which opens OnroadTravelDetailActivity. It runs from ParentStoryTask after the parent frag
     * has loaded.
     */
    private void inflateTravelLink() {
        ViewStub stub = (ViewStub) headerView.findViewById(R.id.viewstub_travel_link_layout);
        stub.inflate();
        travelLinkLayout = headerView.findViewById(R.id.after_viewstub_travel_link_layout);
        travelTitleText = (EmojiconTextView) travelLinkLayout.findViewById(R.id.travel_title_text);
        travelLinkLayout.setOnClickListener(this);
    }

    /**
     * The null check on trafficCarPlate keeps the stub from being inflated twice, since
     * bindResFragInfo, and with it bindTraffic, can run several times.
     */
    private void inflateTrafficEvent() {
        if (trafficCarPlate == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.stubview_traffic_event_layout);
            stub.inflate();
            View trafficEventLayout = findViewById(R.id.traffic_event_after_inflater);
            trafficCarPlate = (TextView) trafficEventLayout.findViewById(R.id.traffic_car_plate);
            trafficViolationType = (TextView) trafficEventLayout.findViewById(R.id.traffic_violation_type);
            trafficViolationSite = (TextView) trafficEventLayout.findViewById(R.id.traffic_violation_site);
            trafficViolationTime = (TextView) trafficEventLayout.findViewById(R.id.traffic_violation_time);
            trafficViolationStatus = (ImageView) trafficEventLayout.findViewById(R.id.traffic_violation_status);
            trafficSealImg = (ImageView) trafficEventLayout.findViewById(R.id.traffic_seal_img);
        }
    }

    //更新关注状态显示与事件
    private void updateAttentionView(Attention attention) {
        //resfrag 有可能会没用user
        if (resfrag.user == null || attention == null) {
            // A frag without a user, or a null attention (as passed by checkAttention for negative
            // ids), hides the follow toggle.
            toggleLayout.setVisibility(View.GONE);
            return;
        }
        // The type is copied onto resfrag.user because FollowClickListener reads
        // user.attentionType to choose between following and the confirm-unfollow dialog. When the
        // attention is the current user's own, the toggle is hidden; types 1 and 2 show the
        // followed state with no click listener, and any other type restores the follow listener.
        resfrag.user.attentionType = attention.attentionType;
        User localUser = SdkManager.getInstance().userMgr.getCurrentUser();
        if (localUser != null && attention.id == localUser.id) {
            toggleLayout.setVisibility(View.GONE);
        } else {
            switch (attention.attentionType) {
            //已关注，单向
            case 1:
                toggleLayout.setOnClickListener(null);
                followText.setText(R.string.onroad_follows_already);
                followText.setTextColor(getResources().getColor(R.color.comm_text_hint_color));
                followIcon.setBackgroundResource(R.drawable.icon_follow);
                break;
            //已关注，互相
            case 2:
                toggleLayout.setOnClickListener(null);
                followText.setText(R.string.onroad_follows_already);
                followText.setTextColor(getResources().getColor(R.color.comm_text_hint_color));
                followIcon.setBackgroundResource(R.drawable.icon_both_follow);
                break;
            //未关注
            default:
                toggleLayout.setOnClickListener(new FollowClickListener());
                followText.setText(R.string.onroad_add_follow);
                followText.setTextColor(getResources().getColor(R.color.comm_text_color_theme));
                followIcon.setBackgroundResource(R.drawable.icon_no_follow);
                break;
            }
        }
    }

    /**
     * The web link stub is inflated only when adLink still has text after trimming; a click opens
     * WebActivity with that link.
     */
    private void initWebUrl() {
        if (!StringUtils.isEmpty(StringUtils.trimToEmpty(resfrag.adLink))) {
            ViewStub stub = (ViewStub) findViewById(R.id.web_url_viewstub);
            stub.inflate();
            View webLayout = findViewById(R.id.web_url_after_inflater);
            webLayout.setOnClickListener(this);
        }
    }

    /**
     * Only a real back press finishes the screen, and only when there is no map view or the map
     * view reports it can go back. In every other case false passes the key on.
     */
    @Override
    public boolean onBackKey(boolean isBack, int keyCode) {
        if (!isBack || (null != traceMapView && !traceMapView.canGoBack())) {
            return false;
        }
        finish();

        return true;
    }

    /**
     * The comment divider is shown first, so that only mode 3 ends with it hidden. Modes 2 and 5
     * hide the viewed, comment and fav areas and disable loading, and also hide share when sharing
     * is unsupported. Mode 3 hides the whole comment footer.
     */
    private void changeContentForShowMode() {
        headerView.findViewById(R.id.comment_divide).setVisibility(View.VISIBLE);
        if (showMode == 2) {
            findViewById(R.id.viewed_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area_line).setVisibility(View.GONE);
            findViewById(R.id.fav_area).setVisibility(View.GONE);
            findViewById(R.id.fav_area_line).setVisibility(View.GONE);
            if (!AppStateUtils.isShareSupported(null))
                findViewById(R.id.share_area).setVisibility(View.GONE);
            commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
            commentNoText.setVisibility(View.GONE);
        } else if (showMode == 5) {
            findViewById(R.id.viewed_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area).setVisibility(View.GONE);
            findViewById(R.id.comment_area_line).setVisibility(View.GONE);
            findViewById(R.id.fav_area).setVisibility(View.GONE);
            findViewById(R.id.fav_area_line).setVisibility(View.GONE);
            if (!AppStateUtils.isShareSupported(null))
                findViewById(R.id.share_area).setVisibility(View.GONE);
            commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
            commentNoText.setVisibility(View.GONE);
        } else if (showMode == 3) {
            findViewById(R.id.comment_foot_view).setVisibility(View.GONE);
            commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
            commentNoText.setVisibility(View.GONE);
            headerView.findViewById(R.id.comment_divide).setVisibility(View.GONE);
        }
    }

    private void layoutMapView() {
        mapLayoutParams = traceMapView.getLayoutParams();
        mapLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The map height is a 16:9 box inside the screen width less 16 dp; 1080 px at density 3
        // gives (1080 - 48) * 9 / 16 = 580.
        mapLayoutParams.height = (dm.widthPixels - DisplayUtils.dp2px(this, 16)) * 9 / 16;
        traceMapView.setLayoutParams(mapLayoutParams);
        LinearLayout expandLay = (LinearLayout) findViewById(R.id.expand_lay);
        // With a track the map area is always shown. Without one it is shown only if at least one
        // resobj has a valid GPS point, and the full-screen button is hidden because it needs a
        // track.
        if (resfrag.track != null) {//有track显示mapView
            expandLay.setVisibility(View.GONE);
            trackInfoArea.setVisibility(View.VISIBLE);
        } else {
            expandLay.setVisibility(View.GONE);

            //无track时没有经纬度也不显示地图
            boolean gsupPointfinished = false;

            // The loop stops at the first resobj with a valid point, so the flag ends true if any
            // resobj has one.
            if (resfrag.resobjs != null) {
                for (ResObj resobj : resfrag.resobjs) {
                    GpsPoint gps = resobj.getLatLng();
                    if (gps != null && gps.isValid()) {
                        gsupPointfinished = true;
                    } else {
                        gsupPointfinished = false;
                    }
                    if (gsupPointfinished) {
                        break;
                    }
                }
            }

            if (gsupPointfinished) {
                trackInfoArea.setVisibility(View.VISIBLE);
            } else {
                traceMapView.removeAllViews();
                trackInfoArea.setVisibility(View.GONE);
            }

            findViewById(R.id.full_mode_btn).setVisibility(View.GONE);
        }
        // Gives the map view the list as its parent, since the map sits inside the scrolling list
        // header.
        traceMapView.setParentView((ViewGroup) commentListView.getRefreshableView());
        mapContainer.setVisibility(View.VISIBLE);
        // All gestures and controls are off, so the embedded map is a fixed preview; the location
        // button re-centres it and the full-screen button opens TraceDetailActivity.
        mapAdapter.setZoomControlsEnabled(false);
        mapAdapter.setCompassEnabled(false);
        mapAdapter.setRotateGesturesEnabled(false);
        mapAdapter.setScrollGesturesEnabled(false);
        mapAdapter.setZoomGesturesEnabled(false);
        View mapMarkView = View.inflate(this, R.layout.track_marker_pup, null);
        // Measuring with UNSPECIFIED specs gives the marker layout its natural size. TrackMapTask
        // passes that size to each MapOverlayItem, which the clustering in refreshMarkers uses.
        mapMarkView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int markerWidth = mapMarkView.getMeasuredWidth();
        int markerHeight = mapMarkView.getMeasuredHeight();
        TaskUtils.execute(new TrackMapTask(this, markerWidth, markerHeight));
        mapAdapter.setMapStateListener(new MapStateListener() {
            @Override
            public void onStateChangeStart(MapState paramMapState) {

            }

            @Override
            public void onStateChange(MapState paramMapState) {
                // Clustering depends on the zoom, so the markers are rebuilt only when the zoom
                // changes; pans at the same zoom keep the existing markers.
                if (lastScale != paramMapState.getZoom()) {
                    refreshMarkers();
                    lastScale = paramMapState.getZoom();
                }
            }

            @Override
            public void onStateChangeFinish(MapState paramMapState) {

            }
        });

        mapAdapter.setMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker mapMarker) {
                if (!mapMarker.hasExtraInfo()) {
                    return false;
                }
                String path = mapMarker.getExtra("key_path");
                if (!StringUtils.isEmpty(path)) {
                    int pos = -1;
                    // pos counts only images of types 1 and 4, the list that openImgPager
                    // indexes; an out-of-range result is clamped there.
                    for (ResObj resobj : resfrag.resobjs) {
                        if (resobj.type == 1 || resobj.type == 4) {
                            pos++;
                        }
                        if (path.equals(resobj.localPath) || path.equals(resobj.remotePath)) {
                            openImgPager(false, pos);
                            break;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.location_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing until TrackMapTask has set trackPoints. Any failure in
                // computing the zoom or animating is logged rather than thrown.
                if (trackPoints != null) {
                    try {
                        GpsPoint centerPoint = trackPoints.getCenter();
                        float zoomLevel = trackPoints.getZoomLevel(mapContainer.getWidth(),
                                mapContainer.getHeight(), trackPoints);
                        mapAdapter.animateTo(centerPoint, zoomLevel, 1);
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }
            }
        });
        findViewById(R.id.full_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only frags with a track open the full trace screen; the extras tell
                // TraceDetailActivity which screen and mode it came from.
                if (resfrag.track != null) {
                    Intent intent = new Intent(OnroadDetailActivityVideo.this, TraceDetailActivity.class);
                    intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                    intent.putExtra("from_which_activity", "OnroadDetailActivityVideo");
                    intent.putExtra("from_which_mode", showMode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        avgRateText = (TextView) findViewById(R.id.avg_rate_text);
        totalRunText = (TextView) findViewById(R.id.total_run_text);
        totalOdographText = (TextView) findViewById(R.id.total_odograph_text);

        // The site row is shown only for traffic events with a non-empty location, and then shows
        // trafficEvt.getShowAdress().
        View trafficViolationSiteLayout = findViewById(R.id.traffic_violation_site_ly);
        TextView trafficViolationSiteText = (TextView) findViewById(R.id.traffic_violation_site_tv);
        //无新版违章事件，则不显示此处
        if (resfrag.trafficEvt == null || TextUtils.isEmpty(resfrag.trafficEvt.location)) {
            trafficViolationSiteLayout.setVisibility(View.GONE);
        } else {
            trafficViolationSiteLayout.setVisibility(View.VISIBLE);
            trafficViolationSiteText.setText(resfrag.trafficEvt.getShowAdress());
        }
    }

    /**
     * The inline edit box is made unfocusable, so tapping it reaches onClick and opens
     * EmojiconEditTextActivity instead of a keyboard; the watcher enables the send button only
     * while the box holds text.
     */
    private void initVComment() {
        ((ImageView) findViewById(R.id.btn_to_show_emojs)).setOnClickListener(this);
        final Button sendEmojContent = (Button) findViewById(R.id.btn_send_emoj_content);
        commentEdit = (EmojiconEditText) findViewById(R.id.edit_emoj_content);
        commentEdit.clearFocus();
        commentEdit.setFocusable(false);
        commentEdit.setFocusableInTouchMode(false);
        commentEdit.setOnKeyListener(null);
        commentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to implement
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    sendEmojContent.setEnabled(true);
                } else {
                    sendEmojContent.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // nothing to implement
            }
        };

        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setOnClickListener(this);
        sendEmojContent.setOnClickListener(this);
    }

    /**
     * Must run before layoutMapView, which needs traceMapView, mapAdapter and mapContainer.
     */
    private void createMapView() {
        traceMapView = (VMapView) findViewById(R.id.trace_map_wrapper);
        mapAdapter = traceMapView.getAdapter();
        mapContainer = mapAdapter.getMapView();
    }

    // 用来处理所要加载的缩略图
    private void loadImage(final ImageItem item) {
        // Image modes load the remote path through Glide as a sized thumb URL, with a placeholder
        // in the item's average colour and the decoded result kept in the disk cache. Other modes
        // decode the local file on a background thread through LoadBitmapTask.
        if (isImageMode()) {
            Glide.with(this)
                    .load(ImageUrlUtils.getThumbUrl(item.path, item.width, item.height))
                    .placeholder(new ColorDrawable(Color.parseColor("#" + OnRoadFramgent.normalizeColor(item.color))))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(item.view);
            item.view.setOnLoadedListener(new com.beltetix.filecache.widget.VNetworkImageView.OnLoadedListener() {
                @Override
                public void onLoaded(com.beltetix.filecache.widget.VNetworkImageView imageView) {
                    if (videoQuality == 6) {
                        item.view.setPadding(0, 0, 0, item.height / 11);
                    }
                }
            });
        } else {
            TaskUtils.execute(new LoadBitmapTask(this, item));
        }
    }

    /**
     * Clears and rebuilds both the video area and the image area from resobjs. Items are grouped
     * into a LinkedHashMap: one entry per item for traffic events, one entry per item with a
     * description, and runs of consecutive undescribed items sharing one entry. Single-item
     * entries get a full-width video or image plus the description text; larger entries become a
     * three-column grid.
     */
    private void layoutImgs(Resfrag resfrag) {
        LinearLayout albums = (LinearLayout) headerView.findViewById(R.id.imgs_area);
        videoContainer.removeAllViews();
        albums.removeAllViews();
        albums.setOrientation(LinearLayout.VERTICAL);
        videoContainer.setOrientation(LinearLayout.VERTICAL);
        int size = resfrag.resobjs.size();

        if (size > 0) {
            LinkedHashMap<String, ArrayList<ResObj>> map = new LinkedHashMap<String, ArrayList<ResObj>>();
            ArrayList<ResObj> list = null;
            for (int i = 0; i < size; i++) {
                ResObj resobj = resfrag.resobjs.get(i);

                // For traffic events every resobj gets its own spaces key, so each shows full
                // width and none gets description text.
                if (this.resfrag.trafficEvt != null) {
                    list = new ArrayList<ResObj>();
                    map.put(spacesKey(i), list);
                    list.add(resobj);
                } else if (!StringUtils.isEmpty(resobj.des)) {
                    String key = uniqueKey(map.keySet(), resobj.des);
                    ArrayList<ResObj> l = new ArrayList<ResObj>();
                    l.add(resobj);
                    map.put(key, l);
                    list = null;
                } else {
                    // Undescribed items keep joining the current group until a described item
                    // resets list; the group key is spacesKey of the index of its first item.
                    if (list == null) {
                        list = new ArrayList<ResObj>();
                        map.put(spacesKey(i), list);
                    }
                    list.add(resobj);
                }
            }

            // The full-size box comes from the Intent defaults; thumbs are a third of each side,
            // for example 1080x607 gives 360x202.
            cacheWidth = defaultCacheWidth;
            cacheHeight = defaultCacheHeight;

            // Content width is the box less 16 dp on each side; 1080 px at density 3 gives 1080 -
            // 96 = 984.
            contentWidth = cacheWidth - DisplayUtils.dp2px(this, 16) * 2;
            contentHeight = (int) (contentWidth / imageWHPercent);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(cacheWidth, cacheHeight);
            lParams.gravity = Gravity.CENTER;
            lParams.topMargin = DisplayUtils.dp2px(getApplicationContext(), 8);

            LinearLayout.LayoutParams rowParas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParas.gravity = Gravity.CENTER_VERTICAL;
            rowParas.topMargin = DisplayUtils.dp2px(getApplicationContext(), 8);

            LinearLayout.LayoutParams rowParasNext = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParas.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams childWithOutParas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            childWithOutParas.gravity = Gravity.CENTER_VERTICAL;
            childWithOutParas.bottomMargin = 0;
            childWithOutParas.topMargin = 0;

            // Grid cells are square, a third of the screen width less 16 dp; 1080 px at density 3
            // gives (1080 - 48) / 3 = 344.
            int imgWH = (dm.widthPixels - DisplayUtils.dp2px(getApplicationContext(), 8) * 2) / 3;

            thumbWidth = cacheWidth / 3;
            thumbHeight = cacheHeight / 3;
            LinearLayout.LayoutParams imgWHParas = new LinearLayout.LayoutParams(imgWH, imgWH);
            imgWHParas.bottomMargin = 8;
            imgWHParas.rightMargin = 8;

            int desLeft = DisplayUtils.dp2px(getApplicationContext(), 8);
            int desRight = DisplayUtils.dp2px(getApplicationContext(), 8);
            int desTop = DisplayUtils.dp2px(getApplicationContext(), 10);
            int desBottom = DisplayUtils.dp2px(getApplicationContext(), 10);
            // Running index over all image cells in layout order, stored in each ImageTag so a
            // click opens the pager at that image; video entries do not advance it.
            int index = 0;
            for (Map.Entry<String, ArrayList<ResObj>> entry : map.entrySet()) {
                int realSize = entry.getValue().size();
                int rows;

                if (realSize == 1) {
                    ResObj resobj = entry.getValue().get(0);

                    // A type-2 item becomes a new VVideoView in the video container. The container
                    // is sized to the video plus 10 dp when it already has layout params.
                    if (resobj.type == 2) {//是否有视频
                        videoQuality = resobj.quality;
                        // A quality of 1 makes the video box half as high as it is wide; 1080 wide
                        // gives 540 high.
                        if (videoQuality == 1) {
                            lParams.height = lParams.width / 2;
                        }

                        videoContainer.setVisibility(View.VISIBLE);
                        videoView = new VVideoView(this);
                        videoView.setSportViewLayout(lParams.width, lParams.height);
                        videoView.setLayoutParams(lParams);
                        videoContainer.addView(videoView);

                        if (this.resfrag.trafficEvt != null) {
                            videoView.setSupportSport(false);
                        }

                        ViewGroup.LayoutParams videoWrapParams = videoContainer.getLayoutParams();
                        if (videoWrapParams == null) {
                            videoWrapParams = new LinearLayout.LayoutParams(lParams.width, lParams.height);
                        } else {
                            videoWrapParams.width = lParams.width;
                            videoWrapParams.height = lParams.height + DisplayUtils.dp2px(getContext(), 10);
                        }
                        videoContainer.setLayoutParams(videoWrapParams);
                        VideoManager.getInstance().addVideoView(this, videoView);
                        // The remote path is preferred and the local path used when it is empty.
                        // When an H.265 path exists and the device decodes H.265, the download
                        // manager's local path for that stream replaces both.
                        String remotePath = StringUtils.isEmpty(resobj.remotePath) ? resobj.localPath : resobj.remotePath;
                        if (!StringUtils.isEmpty(resobj.remotePathH265)
                                && DevSyncTask.videoDecodeType == DevSyncTask.DECODE_TYPE_H265) {
                            remotePath = SdkManager.getInstance().downloadMgr.getLocalPath(resobj.remotePathH265);
                        }
                        // Mode 3 binds the sport data from the Intent instead of the resource
                        // path, turns off full-screen play and passes false for the compressed
                        // flag.
                        if (showMode == 3) {
                            videoView.sportDataMode = true;
                            videoView.setSupportFullPlay(false);
                            VideoManager.getInstance().bindVideo(videoView, sportData, remotePath, resobj.quality, false, resobj.duration, resobj.thumbPath, resobj.averageColor, cacheWidth, cacheHeight);
                        } else {
                            VideoManager.getInstance().bindVideo(videoView, resobj.resourcePath, remotePath, resobj.quality, resobj.isCompressed, resobj.duration, resobj.thumbPath, resobj.averageColor, cacheWidth, cacheHeight);
                        }
                    } else {
                        View childView = View.inflate(this, R.layout.onroad_activity_detail_imagewithlocation, null);
                        VNetworkImageView imageView = (VNetworkImageView) childView.findViewById(R.id.imgView);
                        View locationLayout = childView.findViewById(R.id.location_layout);
                        TextView locationText = (TextView) childView.findViewById(R.id.location_text);

                        imageView.setBackgroundColor(getResources().getColor(R.color.comm_image_unload_bg_color));
                        ImageItem imgItem;
                        // Image modes use the remote path and average colour for Glide; other
                        // modes use the local path and decode it through LoadBitmapTask.
                        if (isImageMode()) {
                            imgItem = new ImageItem(imageView, entry.getValue().get(0).remotePath, cacheWidth, cacheHeight, entry.getValue().get(0).averageColor);
                        } else {
                            imgItem = new ImageItem(imageView, entry.getValue().get(0).localPath, cacheWidth, cacheHeight);
                        }

                        imageItems.add(imgItem);
                        loadImage(imgItem);
                        String address = entry.getValue().get(0).getAddress();
                        // The address under a single image is hidden when empty, and always hidden
                        // for traffic events.
                        if (StringUtils.isEmpty(address) || resfrag.trafficEvt != null) {//圆形下面的地点显示与否
                            locationLayout.setVisibility(View.GONE);
                        } else {
                            locationLayout.setVisibility(View.VISIBLE);
                            locationText.setText(address);
                        }
                        childView.setLayoutParams(lParams);

                        imageView.setOnClickListener(imgClickListener);

                        imageView.setTag(R.id.glide_image_holder, new ImageTag(index++, false));

                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        albums.addView(childView);
                    }
                    // Spaces keys trim to empty, so only real descriptions add a text block under
                    // the image or video.
                    String desStr = entry.getKey().trim();
                    if (!StringUtils.isEmpty(desStr)) {
                        EmojiconTextView childView = new EmojiconTextView(this);
                        childView.setBackgroundResource(R.drawable.onroad_detail_text_background);
                        childView.setPadding(desLeft, desTop, desRight, desBottom);
                        childView.setLineSpacing(DisplayUtils.dp2px(getApplicationContext(), 6), 1.0f);
                        childView.setLayoutParams(childWithOutParas);

                        childView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.font_size_14));
                        // Two full-width spaces indent the first line of the description.
                        childView.setString("\u3000\u3000" + entry.getKey());
                        childView.setTextColor(getResources().getColor(R.color.comm_text_hint_color));
                        albums.addView(childView);
                    }
                } else {

                    // Rows are realSize / 3 rounded up; 7 items give 7 / 3 + 1 = 3 rows, and 6
                    // items give 2.
                    if (realSize % 3 > 0) {
                        rows = realSize / 3 + 1;
                    } else {
                        rows = realSize / 3;
                    }
                    for (int row = 0; row < rows; row++) {
                        LinearLayout linear = new LinearLayout(this);
                        if (row == 0) {
                            linear.setLayoutParams(rowParas);
                        } else {
                            linear.setLayoutParams(rowParasNext);
                        }
                        // The last row stops early when the group runs out; for 7 items the third
                        // row holds only index 6.
                        for (int child = 0; child < 3; child++) {
                            int childIndex = row * 3 + child;
                            if (childIndex >= realSize) {
                                break;
                            }
                            View childView = LayoutInflater.from(this).inflate(R.layout.onroad_activity_detail_imagewithlocation, null);
                            VNetworkImageView imageView = (VNetworkImageView) childView.findViewById(R.id.imgView);
                            View locationLayout = childView.findViewById(R.id.location_layout);
                            View locationImg = childView.findViewById(R.id.location_img_right);
                            // Grid cells hide the address text and show only a small location
                            // mark, and only for items that have an address.
                            locationLayout.setVisibility(View.GONE);//九宫格无该功能
                            locationImg.setVisibility(View.VISIBLE);

                            imageView.setBackgroundColor(getResources().getColor(R.color.comm_image_unload_bg_color));
                            ImageItem imgItem;
                            if (isImageMode()) {
                                imgItem = new ImageItem(imageView, entry.getValue().get(childIndex).remotePath, thumbWidth, thumbHeight, entry.getValue().get(childIndex).averageColor);
                            } else {
                                imgItem = new ImageItem(imageView, entry.getValue().get(childIndex).localPath, thumbWidth, thumbHeight);
                            }
                            imageItems.add(imgItem);
                            loadImage(imgItem);

                            if (StringUtils.isEmpty(entry.getValue().get(childIndex).getAddress())) {//圆形下面的地点显示与否
                                locationImg.setVisibility(View.GONE);
                            } else {
                                locationImg.setVisibility(View.VISIBLE);
                            }
                            childView.setLayoutParams(imgWHParas);

                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setOnClickListener(imgClickListener);
                            imageView.setTag(R.id.glide_image_holder, new ImageTag(index++, true));

                            linear.addView(childView);
                        }

                        albums.addView(linear);
                    }
                }
            }
            ViewGroup.LayoutParams albumWrapParas = albums.getLayoutParams();
            if (albumWrapParas == null) {
                albumWrapParas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                albumWrapParas.width = ViewGroup.LayoutParams.MATCH_PARENT;
                albumWrapParas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            albums.setLayoutParams(albumWrapParas);
        }
    }

    /**
     * Appends spaces until the key is unused, so two items with the description "a" get the keys
     * "a" and "a ", both trimming back to "a" when shown.
     */
    private String uniqueKey(Set<String> set, String des) {
        while (set.contains(des)) {
            des = des + " ";
        }
        return des;
    }

    /**
     * Returns count + 1 spaces, so index 0 gives " " and index 3 gives four spaces. Each index
     * gives a different key, which keeps groups and per-item traffic entries from overwriting each
     * other in the map.
     */
    private String spacesKey(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count + 1; i++) {
            sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * Modes 1, 4 and 6 show server content: images load from remote paths, the track file comes
     * through the track cache, and the options menu offers fav, report and delete.
     */
    private boolean isImageMode() {
        return showMode == 1 || showMode == 4 || showMode == 6;
    }

    /**
     * Removes the previously drawn cluster markers and clusters markers for the current map
     * status. A cluster of more than one item shows its count; a single item shows the icon for
     * its markerType. Each marker carries the cluster's paths under key_path, through a snippet on
     * Google Maps or an extra-info Bundle on Baidu, and the marker click listener matches it
     * against resobj paths. Exceptions are caught and ignored.
     */
    private void refreshMarkers() {
        try {
            for (Object marker : mapMarkers) {
                mapAdapter.removeOverlay(marker);
            }
            mapMarkers.clear();
            Map<MapOverlayItem, MapOverlayItem.ClusterItem> clusterMap = MapOverlayItem.cluster(mapAdapter.getMapStatus(), markers);
            for (Map.Entry<MapOverlayItem, MapOverlayItem.ClusterItem> entry : clusterMap.entrySet()) {
                View mapMarkView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                if (entry.getValue().count > 1) {
                    mapMarkView.setBackgroundResource(R.drawable.track_marker_normol);
                    TextView text = (TextView) mapMarkView.findViewById(R.id.num_text);
                    text.setText("" + entry.getValue().count);
                } else {
                    int mark_type = entry.getKey().markerType;
                    if (mark_type == MapOverlayItem.TYPE_ACCELERATION) {
                        mapMarkView.setBackgroundResource(R.drawable.track_point_type_accelertion);
                    } else if (mark_type == MapOverlayItem.TYPE_TURN) {
                        mapMarkView.setBackgroundResource(R.drawable.track_point_type_turn);
                    } else if (mark_type == MapOverlayItem.TYPE_PROPERTY) {
                        mapMarkView.setBackgroundResource(R.drawable.track_point_type_property);
                    } else if (mark_type == MapOverlayItem.TYPE_BRAKE) {
                        mapMarkView.setBackgroundResource(R.drawable.track_point_type_brake);
                    } else if (mark_type == MapOverlayItem.TYPE_IMAGE) {
                        mapMarkView.setBackgroundResource(R.drawable.track_point_type_image);
                    }
                }
                Bundle mapMarkExtral = new Bundle();
                mapMarkExtral.putString("key_path", entry.getValue().getPaths().toString());
                Object markerOptions;
                if (SdkConfig.isGoogleMap) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(MapStatusUtils.viewToBitmap(mapMarkView));
                    markerOptions = new MarkerOptions().position(entry.getKey().point.toGoogleLatLng()).icon(bitmapDescriptor).snippet(MapMarker.buildSnippet("key_path", entry.getValue().getPaths().toString()));
                } else {
                    com.baidu.mapapi.map.BitmapDescriptor bitmapDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(mapMarkView);
                    markerOptions = new com.baidu.mapapi.map.MarkerOptions().position(entry.getKey().point.toBaiduLatLng()).icon(bitmapDescriptor).extraInfo(mapMarkExtral);
                }
                mapMarkers.add(mapAdapter.addOverlay(markerOptions));
            }

        } catch (Exception e) {
        }
    }

    /**
     * With isRefresh true, a successful query reloads the latest comments page; with false it
     * loads the page after the last known comment.
     */
    private void loadFrag(long fragId, boolean isRefresh) {
        TaskUtils.execute(new QuerySingleFragTask(this, fragId, isRefresh));
    }

    /**
     * Binds from the resfrag field. QuerySingleFragTask and the request-10 result replace or
     * change that field before calling this.
     */
    private void bindResFragInfo(Resfrag resFrag) {
        // 行车评分布局。没有轨迹的或者违章的不显示
        if (resfrag.track != null && resfrag.trafficEvt == null) {
            // The drive score is shown only for frags with a track and without a traffic event.
            driveScoreLayout.setVisibility(View.VISIBLE);
            driveScoreLayout.bindData(resfrag);
        }
        //描述
        if (!StringUtils.isEmpty(resfrag.des)) {
            descText.setString(resfrag.des);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        //点赞和评论
        favNumText.setText(String.valueOf(resfrag.favCount));
        middle_fav_num_tv.setText(String.valueOf(resfrag.favCount));
        if (resfrag.favByMe) {
            favImg.setImageResource(R.drawable.icon_list_dianzan2);
            list_fav.setImageResource(R.drawable.icon_list_dianzan2);
        } else {
            favImg.setImageResource(R.drawable.icon_list_dianzan_off2);
            list_fav.setImageResource(R.drawable.icon_list_dianzan_off2);
        }
        String viewNumWithformat = MessageFormat.format(getString(R.string.viewed_num), String.valueOf(resfrag.showViewedCount));
        viewedNumText.setText(viewNumWithformat);
        enshrineNumText.setText(String.valueOf(resfrag.enshrineCount));
        // Local frags also count as enshrined when the local store marks them so, even if
        // enshrineByMe is false.
        if (resfrag.enshrineByMe || (resfrag.isLocalResFrag() && resfrag.isEnshrine())) {
            enshrineImg.setImageResource(R.drawable.res_enshrine_on_btn);
        } else {
            enshrineImg.setImageResource(R.drawable.res_enshrine_off_btn);
        }

        bindAuthor(resfrag);

        // Mode 3 shows the logged-on user's own avatar and nickname, preferring the remote cover
        // and falling back to a local cover file that still exists.
        if (showMode == 3 && SdkManager.getInstance().userMgr.isLogon()) {
            User user = SdkManager.getInstance().userMgr.getCurrentUser();
            if (user != null && !StringUtils.isEmpty(user.coverPath)) {
                avatarImageView.setImageUrl(ImageUrlUtils.getUrl(user.coverPath));
            } else if (user != null && !StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                avatarImageView.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
            }
            String nick = user == null ? "" : user.getShowNickName();
            nicknameText.setString(nick);
        }

        if (crownBitmap != null) {
            iv_avatar_decorate.setImageBitmap(crownBitmap);
        }

        createDateText.setText(TimeUtils.formatFriendly(getBaseContext(), resfrag.commitDate));

        bindTraffic();
    }

    /**
     * Traffic-event frags show their real author only to the owner; everyone else sees the
     * placeholder identity from bindTrafficSecret.
     */
    private void bindAuthor(Resfrag resFrag) {
        if (resFrag.trafficEvt != null) {
            if (isOwner(resFrag)) {
                bindUser(resFrag);
            } else {
                bindTrafficSecret();
            }
        } else {
            bindUser(resFrag);
        }
    }

    /**
     * Replaces the author with a fixed icon and name, disables the avatar click, and hides both
     * the designation and the follow toggle.
     */
    private void bindTrafficSecret() {
        designationIcon.setVisibility(View.GONE);
        toggleLayout.setVisibility(View.GONE);
        avatarImageView.setImageResource(R.drawable.icon_traffic_protecter);
        avatarImageView.setEnabled(false);
        nicknameText.setString(R.string.traffic_secret_name);
        nicknameText.setTextColor(getResources().getColor(R.color.comm_text_color_black));
        locationText.setText(R.string.traffic_secret_share_location);
    }

    /**
     * The follow toggle is hidden on the owner's own frag. A frag without a user binds only the
     * location, and only in mode 3.
     */
    private void bindUser(Resfrag resFrag) {
        if (resFrag.user != null) {
            if (isOwner(resFrag)) {
                toggleLayout.setVisibility(View.GONE);
            } else {
                toggleLayout.setVisibility(View.VISIBLE);
            }
            avatarImageView.setEnabled(true);
            avatarImageView.setImageUrl(ImageUrlUtils.getUrl(resFrag.user.coverPath));
            String nickname = resFrag.user.getShowNickName();
            nicknameText.setString(nickname);
            bindDesignation(resFrag);

            if (StringUtils.isEmpty(resFrag.location)) {
                location_img.setVisibility(View.INVISIBLE);
                locationText.setVisibility(View.INVISIBLE);
            } else {
                location_img.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(resFrag.location);
            }

            locationText.setText(StringUtils.isEmpty(resFrag.location) ? getString(R.string.comm_unknown) : resFrag.location);
        } else if (showMode == 3) {
            locationText.setText(StringUtils.isEmpty(resFrag.location) ? getString(R.string.comm_unknown) : resFrag.location);
        }
    }

    /**
     * The owner is the logged-on current user whose id equals the frag user's id.
     */
    private boolean isOwner(Resfrag resFrag) {
        return resFrag.user != null && SdkManager.getInstance().userMgr.isLogon()
                && SdkManager.getInstance().userMgr.getCurrentUser().id == resFrag.user.id;
    }

    /**
     * Designation type 5 shows the icon_neice_user badge and a red nickname; every other type
     * hides the badge and uses black.
     */
    private void bindDesignation(Resfrag resfrag) {
        int designImgRes = -1;
        int color = R.color.comm_text_color_black;
        switch (resfrag.user.getShowDesignationType()) {
            case 5:
                designImgRes = R.drawable.icon_neice_user;
                color = R.color.comm_text_color_red;
                break;

            default:
                break;
        }

        if (designImgRes > 0) {
            designationIcon.setVisibility(View.VISIBLE);
            designationIcon.setImageResource(designImgRes);
        } else {
            designationIcon.setVisibility(View.GONE);
        }
        nicknameText.setTextColor(getResources().getColor(color));
    }

    /**
     * The traffic views are inflated only when needed, then filled each time this is bound.
     */
    private void bindTraffic() {
        if (resfrag.trafficEvt != null) {
            inflateTrafficEvent();
            bindTrafficDetail();
        }
    }

    private void bindTrafficDetail() {
        if (resfrag.trafficEvt.carInfo != null) {
            // Car info type 0 uses the small plate background; any other type uses the big one.
            trafficCarPlate.setBackgroundResource(resfrag.trafficEvt.carInfo.type == 0
                    ? R.drawable.traffic_car_plate_small : R.drawable.traffic_car_plate_big);
            trafficCarPlate.setText(resfrag.trafficEvt.carInfo.plate);
        }

        // When the event has no wzdes text, the type name is resolved from the area code and the
        // key for the event's type code.
        String trafficViolationTypeName = resfrag.trafficEvt.wzdes;
        if (StringUtils.isEmpty(trafficViolationTypeName)) {
            trafficViolationTypeName = ReportTextUtils.getTypeText(ReportTextUtils.resolveKey(resfrag.trafficEvt.areaCode, true, ReportTypeCode.getKeyByTypeCode(resfrag.trafficEvt.type)), ReportTypeCode.getKeyByTypeCode(resfrag.trafficEvt.type));
        }
        trafficViolationType.setText(trafficViolationTypeName);
        trafficViolationSite.setText(resfrag.trafficEvt.getShowAdress());
        // resobjs must hold at least one item here. The first item's createTime is used when
        // positive, otherwise the event's commitDate.
        long eventDateValue = resfrag.resobjs.get(0).createTime > 0 ? resfrag.resobjs.get(0).createTime : resfrag.trafficEvt.commitDate;
        trafficViolationTime.setText(TimeUtils.format(eventDateValue, true));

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
     * Maps status 3, 7 and 8 to the accepted icon and 4 to the rejected icon; every other status
     * keeps the submitted icon.
     */
    private int trafficStatusIcon(int status) {
        int result = R.drawable.traffic_status_submiited;
        switch (status) {
            case 3:
                result = R.drawable.traffic_status_accepted;
                break;
            case 4:
                result = R.drawable.traffic_status_rejected;
                break;
            case 7:
                result = R.drawable.traffic_status_accepted;// 已接受
                break;
            case 8:
                result = R.drawable.traffic_status_accepted;// 已接受
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * The editor opens through CarCheckHelper's callback. It gets the current inline text, a
     * 110-character limit, whether to open the emoji panel first, and any reply extras from
     * setHit; its result comes back under request code 1.
     */
    private void openEmojiconEdit(final boolean type, final Bundle extras) {
        CarCheckHelper.check(this, new CarCheckHelper.CarCheckCallback() {
            @Override
            public void onResult(boolean hasPermission) {
                Intent intent = new Intent(OnroadDetailActivityVideo.this, EmojiconEditTextActivity.class);
                String text = commentEdit.getText().toString();
                intent.putExtra("extra_open_face", type);
                intent.putExtra("extra_spannable", text);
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
     * Drops clicks within one second of the last accepted one: clicks at 0, 600 and 1200 ms run at
     * 0 and 1200 only.
     */
    private void setFav() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            changeFavCount();
        }
    }

    /**
     * Local frags toggle the enshrine flag in the local store at once and show the new icon from
     * isEnshrine. Server frags go through EnshrineTask, which changes the count only after the
     * server succeeds.
     */
    private void setEnshrine() {
        if (resfrag.isLocalResFrag()) {
            PaiyouqManager.getInstance((Context) this).setLocalEnshrine(resfrag, !resfrag.isEnshrine());

            if (resfrag.isEnshrine()) {
                enshrineImg.setImageResource(R.drawable.res_enshrine_on_btn);
                resfrag.enshrineByMe = true;
            } else {
                enshrineImg.setImageResource(R.drawable.res_enshrine_off_btn);
                resfrag.enshrineByMe = false;
            }
            enshrineNumText.setText(String.valueOf(resfrag.enshrineCount));
        } else {
            changeEnshrineCount(resfrag);
        }
    }

    /**
     * Nothing happens until resfrag.isDataOk(); local frags open ShareEditActivity, and server
     * frags are shared through ShareHandler.
     */
    private void setShare(View v) {
        if (resfrag.isDataOk()) {
            if (resfrag.isLocalResFrag()) {
                ShareHelper.check(this, new CarCheckHelper.CarCheckCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        Intent intent = new Intent(OnroadDetailActivityVideo.this, ShareEditActivity.class);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code, including the image pager's.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
        // The editor returns the text and whether it was submitted; a positive extra_commentId
        // makes the new comment a reply to that comment's author, if it is still in compComments.
        case 1:
            if (data != null) {
                boolean needCommit = data.getBooleanExtra("extra_submit", false);
                String text = data.getStringExtra("extra_spannable");
                Logger.d(TAG, "before resvered:" + text);

                long commentId = data.getLongExtra("extra_commentId", -1);

                if (needCommit && !StringUtils.isEmpty(text)) {
                    ResComment comment = new ResComment();
                    comment.commitDate = System.currentTimeMillis();
                    comment.comment = text;
                    comment.fragId = resfrag.id;
                    if (commentId > 0) {
                        ResComment comm = findCommentById(commentId);
                        if (comm != null && comm.user != null) {
                            comment.replyToUser = comm.user;
                        }
                    }

                    addComment(comment);
                }
            }
            break;
        // Copies the edited title, description, location and track endpoints back into resfrag;
        // the track thumbUrl is filled only when it was empty. It then rebinds.
        case 10:
            if (data != null) {
                long resFragId = data.getLongExtra("Resfrag.id", -1);
                if (resFragId != -1 && resfrag != null) {
                    resfrag.title = data.getStringExtra("Resfrag.title");
                    resfrag.des = data.getStringExtra("Resfrag.des");
                    resfrag.location = data.getStringExtra("Resfrag.location");
                    if (resfrag.track != null) {
                        resfrag.track.startPos = data.getStringExtra("MotionTrack.startPos");
                        resfrag.track.endPos = data.getStringExtra("MotionTrack.endPos");

                        if (StringUtils.isEmpty(resfrag.track.thumbUrl)) {
                            resfrag.track.thumbUrl = data.getStringExtra("MotionTrack.thumbUrl");
                        }
                    }
                    bindResFragInfo(resfrag);
                }
            }
            break;
        case 14:
            reloadImgs();
            break;
        // The profile screen returns its user; wrapping it in an Attention redraws the follow
        // toggle from that user.
        case 49:
            if (data != null) {
                User user = (User) data.getParcelableExtra("user_from_other");
                Attention attention = new Attention(user);
                updateAttentionView(attention);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Linear search of the loaded comments; it returns null when the id is not loaded.
     */
    private ResComment findCommentById(long id) {
        for (ResComment comment : compComments) {
            if (comment.id == id) {
                return comment;
            }
        }

        return null;
    }

    /**
     * Passes the comment id and a hint such as the reply prefix plus the author's nickname, so the
     * editor result becomes a reply in onActivityResult.
     */
    private void setHit(ResComment comment) {
        if (comment != null) {
            Bundle hitBundle = new Bundle();
            hitBundle.putLong("extra_commentId", comment.id);
            if (comment.user != null) {
                String hit = replyPrefix + comment.user.getShowNickName();
                hitBundle.putString("extra_hit", hit);
            }

            openEmojiconEdit(false, hitBundle);
        }
    }

    @Override
    protected boolean isNeedNetworkTips() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The more menu exists in image modes and in modes 2 and 5, so mode 3 never shows it.
        if (isImageMode() || showMode == 2 || showMode == 5) {
            getMenuInflater().inflate(R.menu.menu_share_detail_more, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        case R.id.more_menu:
            DialogInterface.OnClickListener btnDelModify = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Items are positional: 0 toggles enshrine, 1 opens the report screen in image
                    // mode, and 2 deletes; modes 2 and 5 confirm the delete directly while others
                    // pass CarCheckHelper first.
                    switch (which) {
                    case 0:
                        changeEnshrineCount(resfrag);
                        break;
                    case 1:
                        if (isImageMode()) {
                            Intent intent = new Intent(OnroadDetailActivityVideo.this, OnRoadReportActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("key_story_id", resfrag.id);
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (showMode == 2 || showMode == 5) {
                            confirmDelete(resfrag);
                        } else {
                            CarCheckHelper.check(OnroadDetailActivityVideo.this, new CarCheckHelper.CarCheckCallback() {
                                @Override
                                public void onResult(boolean hasPermission) {
                                    confirmDelete(resfrag);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                    }
                }
            };

            User currentUser = SdkManager.getInstance().userMgr.getCurrentUser();
            String[] items;
            if (isImageMode()) {
                // All three items appear only for a logged-on current user who is the frag's
                // author or an admin; others get only fav and report. The first label follows
                // enshrineByMe.
                if (currentUser != null && resfrag.user != null && (resfrag.user.simpleEquals(currentUser) || SdkManager.getInstance().userMgr.isAdmin(currentUser)) && currentUser.isLogon) {
                    Logger.d(TAG, "enshrineByMe=" + resfrag.enshrineByMe);
                    if (resfrag.enshrineByMe) {
                        items = new String[] {
                                getString(R.string.comm_btn_unfave), getString(R.string.comm_btn_report),
                                getString(R.string.comm_btn_delete)
                        };
                    } else {
                        items = new String[] {
                                getString(R.string.comm_btn_fave), getString(R.string.comm_btn_report),
                                getString(R.string.comm_btn_delete)
                        };
                    }
                } else {
                    if (resfrag.enshrineByMe) {
                        items = new String[] {
                                getString(R.string.comm_btn_unfave), getString(R.string.comm_btn_report)
                        };
                    } else {
                        items = new String[] {
                                getString(R.string.comm_btn_fave), getString(R.string.comm_btn_report)
                        };
                    }
                }
            } else {
                // Outside image mode the menu has only delete, so a new listener maps index 0 to
                // confirmDelete.
                items = new String[] {
                        getString(R.string.comm_btn_delete)
                };
                btnDelModify = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            confirmDelete(resfrag);
                            break;
                        default:
                            break;
                        }
                    }
                };
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, btnDelModify);
            builder.show();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * On confirm, DeleteFragTask takes the frag and mode from the activity fields when it is
     * created.
     */
    private void confirmDelete(Resfrag frag) {
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(this, getString(R.string.album_con_confirm_delete_file));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TaskUtils.execute(new DeleteFragTask(OnroadDetailActivityVideo.this));
            }
        });
        dialog.autoDismiss = true;
        dialog.show();
    }

    @Override
    public void finish() {
        // Always returns the current resfrag to the caller, including isDeleted and any changed
        // counts.
        if (resfrag != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            setResult(RESULT_OK, intent);
        }
        Logger.d(TAG, "isJumpMainActivity=" + isJumpMainActivity);
        if (isJumpMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComments(false);
    }

    /**
     * Stops starting tasks once commentPage reaches 10. If each non-refresh load returns a full
     * page of 10, the ninth raises the counter to 10 and later pulls do nothing.
     */
    private void loadComments(boolean isRefresh) {
        if (commentPage < 10) {
            TaskUtils.execute(new LoadCommentsTask(this, isRefresh));
        }
    }

    /**
     * The comment is posted from CarCheckHelper's callback; CommentAddTask reloads the frag and
     * latest comments when it succeeds.
     */
    private void addComment(final ResComment comment) {
        CarCheckHelper.check(this, new CarCheckHelper.CarCheckCallback() {
            @Override
            public void onResult(boolean hasPermission) {
                TaskUtils.execute(new CommentAddTask(OnroadDetailActivityVideo.this, comment));
            }
        });
    }

    private void changeFavCount() {
        CarCheckHelper.check(this, new CarCheckHelper.CarCheckCallback() {
            @Override
            public void onResult(boolean hasPermission) {
                TaskUtils.execute(new FavTask(OnroadDetailActivityVideo.this));
            }
        });
    }

    private void changeEnshrineCount(Resfrag frag) {
        CarCheckHelper.check(this, new CarCheckHelper.CarCheckCallback() {
            @Override
            public void onResult(boolean hasPermission) {
                TaskUtils.execute(new EnshrineTask(OnroadDetailActivityVideo.this));
            }
        });
    }

    //处理跳转逻辑
    @Override
    public void onClick(final View v) {
        // Handles every view that registered this activity as its click listener; most branches
        // start another screen with data from resfrag.
        switch (v.getId()) {
        case R.id.travel_link_layout:
        case R.id.after_viewstub_travel_link_layout: {
            Intent intent = new Intent(this, OnroadTravelDetailActivity.class);
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            intent.putExtra("extra_image_cache_width", cacheWidth);
            intent.putExtra("extra_image_cache_height", cacheHeight);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            break;
        }
        case R.id.user_avatar: {
            User user = resfrag.user;
            if (user != null) {
                Intent intent;
                if (SdkConfig.isRoadEyes()) {
                    intent = new Intent(this, UserInfoActivityRE.class);
                } else {
                    intent = new Intent(this, PersonalHomePageActivity.class);
                    intent.putExtra("show_user", (Parcelable) user);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("extra_user", (Parcelable) user);
                // Request code 49 makes onActivityResult refresh the follow toggle from the user
                // returned by the profile screen.
                startActivityForResult(intent, 49);
            }
            break;
        }
        case R.id.web_url_after_inflater:
        case R.id.web_url_layout: {
            Intent intent1 = new Intent(this, WebActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("web_url", resfrag.adLink);
            intent1.putExtra("title", "");
            startActivity(intent1);
            break;
        }
        case R.id.share_area:
            setShare(v);
            break;
        case R.id.icon_more:
            // Opens the full fav-user list with the frag id and total fav count.
            if (favUserList != null) {
                Intent intent2 = new Intent(this, FavDetailUserActivity.class);
                intent2.putExtra("max_fav_num", resfrag.favCount);
                intent2.putExtra("frag_id", resfrag.id);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2);
            }
            break;
        case R.id.btn_to_show_emojs:
            openEmojiconEdit(true, null);
            break;
        case R.id.edit_emoj_content:
            openEmojiconEdit(false, null);
            break;
        // The send button posts whatever is in the inline box as a top-level comment and does
        // nothing when the box is empty.
        case R.id.btn_send_emoj_content: {
            String text = commentEdit.getText().toString();
            if (text.length() > 0) {
                ResComment comment = new ResComment();
                comment.commitDate = System.currentTimeMillis();
                comment.comment = text;
                comment.fragId = resfrag.id;
                addComment(comment);
            }
            break;
        }
        case R.id.list_fav:
            setFav();
            break;
        case R.id.enshrine_area:
            setEnshrine();
            break;
        case R.id.comment_area:
            openEmojiconEdit(false, null);
            break;
        case R.id.fav_area:
            setFav();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onNetStateChanged(boolean isNetResume) {
        if (pendingLoadFrag) {
            pendingLoadFrag = false;
            if ((loadFromServerOnly || !resfrag.isLocalResFrag()) && isNetResume) {
                if (showMode == 4) {
                    openEmojiconEdit(false, null);
                }
                loadFrag(resfrag.id, false);
            }
            if (!isNetResume && (compComments == null || compComments.size() <= 0)) {
                commentNoText.setText(getString(R.string.comm_commment_no));
                commentNoText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapAdapter != null)
            mapAdapter.onPause();
        VideoManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapAdapter != null) {
            mapAdapter.onResume();
        }
        // A frag waiting for its server copy (showMode 7) has no views yet; refreshContent checks
        // the attention once they are built.
        if (isInited) {
            checkAttention(resfrag.user);
        }

        refreshMarkers();
        VideoManager.getInstance().onResume(this);

        //如果返回是需要弹出评论窗口
        Intent intent = getIntent();
        // The extra is removed after use, so the comment editor opens only on the first resume
        // that sees it.
        if (intent.getBooleanExtra("is_need_expand_commoent", false)) {
            intent.removeExtra("is_need_expand_commoent");
            openEmojiconEdit(false, null);
        }
    }

    /**
     * Pads the site text on the right by the status icon's width plus 8 dp, so the text stays
     * clear of the icon; the width is known only after layout, which is why this waits for window
     * focus.
     */
    private void applyNameInset() {
        if (!marginIsAdd) {
            marginIsAdd = true;
            if (trafficViolationStatus != null && trafficViolationSite != null) {
                int temp = trafficViolationStatus.getWidth();
                trafficViolationSite.setPadding(0, 0, temp + DisplayUtils.dp2px(this, 8), 0);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyNameInset();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (commentEdit != null && commentWatcher != null) {
                commentEdit.removeTextChangedListener(commentWatcher);
            }
            shareHandler.release();

            if (mapAdapter != null)
                mapAdapter.onDestroy();
        } catch (Exception e) {
        }
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapAdapter != null)
            mapAdapter.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapAdapter != null)
            mapAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onPlayStarted(Activity activity, VVideoView videoView, String url, boolean isGps) {
        if (isGps) {
            videoView.setvideoInfoLayoutVisiable(false);
        }
    }

    @Override
    public void onPlayPaused(Activity activity, VVideoView videoView, String url) {
    }

    @Override
    public void onPlayStopped(Activity activity, VVideoView videoView, String url) {
        videoView.setvideoInfoLayoutVisiable(true);
    }

    @Override
    public void onPlayFailed(Activity activity, VVideoView videoView, String url) {
    }

    /**
     * Requests every image cell again through loadImage; it runs when the pager closes and when
     * the list scrolls back to the top.
     */
    private void reloadImgs() {
        if (imageItems != null) {
            for (ImageItem item : imageItems) {
                loadImage(item);
            }
        }
    }

    /**
     * A one-page pager whose only page is contentView. Added once, it is never re-added, so the
     * same view is returned on every instantiateItem call.
     */
    private class ContentPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int i, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View view) {
        }

        private View pageView(int position) {
            return contentView;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            View currentView = pageView(i);
            if (!isContentAlreadyAdd) {
                container.addView(currentView);
                isContentAlreadyAdd = true;
            }
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {

        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
        }
    }

    /**
     * One image cell to load: the target view, the path, the size to decode or request, and in
     * image mode the placeholder colour.
     */
    public static class ImageItem {
        public String path;
        public VNetworkImageView view;
        int height;
        int width;
        String color;

        public ImageItem(VNetworkImageView view, String path, int width, int height, String color) {
            this.color = color;
            this.path = path;
            this.view = view;
            this.height = height;
            this.width = width;
        }

        public ImageItem(VNetworkImageView view, String path, int width, int height) {
            this.path = path;
            this.view = view;
            this.height = height;
            this.width = width;
        }

        /**
         * Equality and hashCode use only the view, so imageItems holds one entry per image view
         * whatever its path or size.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ImageItem)) {
                return false;
            }

            ImageItem other = (ImageItem) o;
            return (view != null ? view.equals(other.view) : other.view == null);
        }

        @Override
        public int hashCode() {
            return view != null ? view.hashCode() : 0;
        }

    }

    /**
     * Tagged on the row, reply icon and avatar; position is refreshed on each bind so the click
     * listeners find the right comment after view reuse.
     */
    public static class CommentViewHolder {
        public CircleNetworkImageView avatar;
        public EmojiconTextView nickname;
        public EmojiconTextView content;
        public TextView date;
        public ImageView replyIcon;
        public ImageView designation;
        public View root;
        public View emptyLayout;
        public View contentLayout;
        public TextView floor;
        public int position;
    }

    /**
     * Shows one placeholder row when there are no comments, so the list below the header never
     * collapses; it also keeps the middle comment title in step.
     */
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return compComments == null || compComments.isEmpty() ? 1 : compComments.size();
        }

        @Override
        public Object getItem(int position) {
            return compComments == null ? null : compComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            // Row views are reused through convertView; listeners and tags are set only on first
            // inflation, and each bind updates the holder's position.
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = View.inflate(getBaseContext(),
                        R.layout.paiu_comment_list_item, null);
                holder.root = convertView.findViewById(R.id.root);
                holder.emptyLayout = convertView.findViewById(R.id.empty_layout);
                holder.contentLayout = convertView.findViewById(R.id.content_layout);
                holder.avatar = (CircleNetworkImageView) convertView.findViewById(R.id.user_avatar);
                holder.avatar.setDefaultImageResId(R.drawable.user_img_unknown_user);
                holder.nickname = (EmojiconTextView) convertView.findViewById(R.id.user_nickname);
                holder.content = (EmojiconTextView) convertView.findViewById(R.id.comment_datail);
                holder.date = (TextView) convertView.findViewById(R.id.comment_date);
                holder.floor = (TextView) convertView.findViewById(R.id.comment_floor);
                holder.replyIcon = (ImageView) convertView
                        .findViewById(R.id.reply_comment);
                holder.designation = (ImageView) convertView.findViewById(R.id.designation);
                holder.replyIcon.setOnClickListener(commentClickListener);
                holder.replyIcon.setTag(holder);
                holder.root.setOnClickListener(commentClickListener);
                holder.root.setTag(holder);
                holder.avatar.setOnClickListener(commentClickListener);
                holder.avatar.setTag(holder);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            if (compComments != null && !(compComments.isEmpty())) {
                holder.emptyLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                commentTitle_middle.setVisibility(View.VISIBLE);
                ResComment comment = compComments.get(position);
                User user = comment.user;
                // Comments without a user or with a non-positive user id show the unknown avatar
                // and the anonymous name.
                if (user == null || user.id <= 0) {
                    holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
                    holder.nickname.setText(R.string.comment_anonymous_user);
                } else {
                    if (StringUtils.isEmpty(user.coverPath)) {
                        holder.avatar.setImageResource(R.drawable.user_img_unknown_user);
                    } else {
                        holder.avatar.setImageUrl(ImageUrlUtils.getUrl(user.coverPath));
                    }
                    holder.nickname.setString(user.getShowNickName());
                }

                // Replies show the reply prefix, the target's HTML-encoded nickname highlighted in
                // the theme colour, a space and the text.
                if (comment.replyToUser != null) {
                    Spanned hit = HighlightUtils.highlight(StringUtils.htmlEncode(comment.replyToUser.getShowNickName()), themeTextColor);
                    holder.content.setStrings(replyPrefix, hit, " ", comment.comment);
                } else {
                    holder.content.setString(comment.comment);
                }
                holder.date.setText(TimeUtils.formatFriendly(getBaseContext(), comment.commitDate));
                //设置楼层
                int count = (int) resfrag.commentCount;
                // Floors count down from the total: with commentCount 5, position 0 shows floor 5
                // and position 4 floor 1. If the count is not above the position, it is raised to
                // position + 1, so commentCount 0 at position 2 shows floor 1.
                if (count <= position) {
                    count = position + 1;
                }
                String floor = MessageFormat.format(getString(R.string.comment_floor), String.valueOf(count - position));
                holder.floor.setText(floor);
                //评论一共几条
                String title;
                // The title uses the adjusted count, which is at least 1 here because a row is
                // being bound.
                if (count != 0) {
                    title = MessageFormat.format(getString(R.string.commments), String.valueOf(count));
                } else {
                    title = getString(R.string.comm_commment);
                }
                commentTitle_middle.setText(title);
                bindDesignation(holder, user);
                holder.position = position;
            } else {
                holder.emptyLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
                commentTitle_middle.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Same type-5 rule as the header's bindDesignation, applied to a comment row; a null user
         * gets no badge and black text.
         */
        private void bindDesignation(CommentViewHolder holder, User user) {
            int color = R.color.comm_text_color_black;
            int designationImg = -1;
            if (user != null) {
                switch (user.getShowDesignationType()) {
                    case 5:
                        designationImg = R.drawable.icon_neice_user;
                        color = R.color.comm_text_color_red;
                        break;

                    default:
                        break;
                }
            }

            if (designationImg > 0) {
                holder.designation.setVisibility(View.VISIBLE);
                holder.designation.setImageResource(designationImg);
            } else {
                holder.designation.setVisibility(View.GONE);
            }
            holder.nickname.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Unfollows in the background and toasts when the result code is non-zero; in either case the
     * toggle is redrawn from the same user object.
     */
    static class UnfollowTask extends BaseTask<OnroadDetailActivityVideo> {
        private User user;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public UnfollowTask(OnroadDetailActivityVideo context, User user) {
            super(context);
            this.user = user;
        }

        protected Integer work(Object[] params) {
            return SdkManager.getInstance().userMgr.followUser(user, false, false);
        }

        @Override
        protected void onResult(Object result) {
            int rstCode = (Integer) result;

            if (rstCode != 0) {
                ToastUtils.showLong(R.string.svr_network_err);
            }

            ((OnroadDetailActivityVideo) getHost()).updateAttentionView(new Attention(user));
        }

    }

    /**
     * The follow or unfollow call runs from CarCheckHelper's callback; attentionType 0 follows at
     * once, and any other value first asks to confirm the unfollow.
     */
    class FollowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final User user = resfrag.user;
            if (user != null) {
                CarCheckHelper.check(OnroadDetailActivityVideo.this, new CarCheckHelper.CarCheckCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        if (user.attentionType == 0) {
                            TaskUtils.execute(new FollowTask(OnroadDetailActivityVideo.this, user));
                        } else {
                            final ConfirmDialog dialog = DialogFactory.createConfirmDialog(OnroadDetailActivityVideo.this, getString(R.string.confirm_unattention));
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    TaskUtils.execute(new UnfollowTask(OnroadDetailActivityVideo.this, user));
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }
        }

    }

    /**
     * Follows in the background, toasts on a non-zero result, and redraws the toggle from the user
     * object.
     */
    static class FollowTask extends BaseTask<OnroadDetailActivityVideo> {
        private User user;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public FollowTask(OnroadDetailActivityVideo context, User user) {
            super(context);
            this.user = user;
        }

        protected Integer work(Object[] params) {
            return SdkManager.getInstance().userMgr.followUser(user, true, false);
        }

        @Override
        protected void onResult(Object result) {
            int rstCode = (Integer) result;

            if (rstCode != 0) {
                ToastUtils.showLong(R.string.svr_network_err);
            }
            ((OnroadDetailActivityVideo) getHost()).updateAttentionView(new Attention(user));
        }

    }

    /**
     * Backs the fav avatar grid with favUserList itself, so changes to that list show after
     * notifyDataSetChanged.
     */
    class FavUserAdapter extends BaseAdapter {

        List<User> users;

        @Override
        public Object getItem(int position) {
            return userAt(position);
        }

        public FavUserAdapter(List<User> userList) {
            this.users = userList;
        }

        /**
         * Shows at most six avatars, the size of one row of the grid.
         */
        @Override
        public int getCount() {
            if (favUserList == null)
                return 0;
            else
                return users.size() > 6 ? 6 : users.size();
        }

        public User userAt(int position) {
            return this.users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FavHolder holder = null;
            User user = userAt(position);
            if (convertView == null) {

                holder = new FavHolder();
                convertView = View.inflate(OnroadDetailActivityVideo.this, R.layout.onroad_fav_item_32dp, null);
                holder.avatarImageView = (CircleNetworkImageView) convertView.findViewById(R.id.personal_head_img);
                holder.avatarImageView.setDefaultImageResId(R.drawable.user_img_unknown_user);
                holder.iv_designation = (ImageView) convertView.findViewById(R.id.designation);
                convertView.setTag(holder);
                convertView.setOnClickListener(new FavItemClickListener());

            } else {
                holder = (FavHolder) convertView.getTag();
            }

            holder.user = user;

            bindHolder(holder);
            // Each bound cell also refreshes the count and more-icon visibility, keeping them in
            // step with the list size.
            refreshCount();

            return convertView;
        }

        /**
         * Users without a cover path show the unknown avatar; type 5 adds the badge, as in the
         * header.
         */
        void bindHolder(FavHolder holder) {
            if (holder.user == null) {
                holder.avatarImageView.setImageResource(R.drawable.user_img_unknown_user);
            } else if (!StringUtils.isEmpty(holder.user.coverPath)) {
                holder.avatarImageView.setImageUrl(ImageUrlUtils.getUrl(holder.user.coverPath));
            } else {
                holder.avatarImageView.setImageResource(R.drawable.user_img_unknown_user);
            }

            int designImgRes = -1;
            if (holder.user != null) {
                switch (holder.user.getShowDesignationType()) {
                    case 5:
                        designImgRes = R.drawable.icon_neice_user;
                        break;

                    default:
                        break;
                }
            }

            if (designImgRes > 0) {
                holder.iv_designation.setVisibility(View.VISIBLE);
                holder.iv_designation.setImageResource(designImgRes);
            } else {
                holder.iv_designation.setVisibility(View.GONE);
            }
        }

        /**
         * The more icon and middle count are shown only while the grid has at least one cell; the
         * count text always shows resfrag.favCount, not the number of cells.
         */
        void refreshCount() {
            Logger.d(TAG, "" + resfrag.favCount);
            //中间点赞 数量
            if (getCount() != 0) {
                icon_more.setVisibility(View.VISIBLE);
                middle_fav_num_tv.setVisibility(View.VISIBLE);
            } else {
                icon_more.setVisibility(View.GONE);
                middle_fav_num_tv.setVisibility(View.GONE);
            }
            middle_fav_num_tv.setText(String.valueOf(resfrag.favCount));

        }

        /**
         * Cell clicks open the fav user's home page; cells without a user do nothing.
         */
        class FavItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                FavHolder holder = (FavHolder) v.getTag();
                if (holder.user != null) {
                    Intent intent = new Intent(OnroadDetailActivityVideo.this, PersonalHomePageActivity.class);
                    intent.putExtra("show_user", (Parcelable) holder.user);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        }

        class FavHolder {
            CircleNetworkImageView avatarImageView;
            ImageView iv_designation;
            User user;
        }
    }

    /**
     * Tag for image cells: index into the type 1 and 4 image list, and whether the cell is a grid
     * thumb.
     */
    public static class ImageTag {
        int index = 0;
        boolean thumb = true;

        public ImageTag(int index, boolean thumb) {
            this.index = index;
            this.thumb = thumb;
        }
    }

    /**
     * Toggles the server-side enshrine for resfrag. The frag is captured when the task is created,
     * and the state it reads decides between adding and removing.
     */
    static class EnshrineTask extends BaseTask<OnroadDetailActivityVideo> {

        private Resfrag frag;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public EnshrineTask(OnroadDetailActivityVideo context) {
            super(context);
            this.frag = context.resfrag;
        }

        protected Integer work(Object[] params) {
            int errCode = -1;
            // When the server refuses enshrining, errCode stays -1, so onResult leaves the count
            // and icon as they are and shows its error toast.
            if (SdkManager.getInstance().userMgr.fragService.remote.canEnshrine(frag.id)) {
                if (frag.enshrineByMe) {
                    errCode = SdkManager.getInstance().userMgr.fragService.enshrine((ResEnshrine) null, false, frag.id);
                } else {
                    ResEnshrine enshrine = new ResEnshrine();
                    enshrine.fragId = frag.id;
                    errCode = SdkManager.getInstance().userMgr.fragService.enshrine(enshrine, true, frag.id);
                }
            }
            return errCode;

        }

        @Override
        protected void onResult(Object result) {
            // Only a zero code changes anything. The count moves by one in the direction opposite
            // to the old enshrineByMe before the flag flips: enshrined with a count of 4 becomes 3
            // and not enshrined.
            OnroadDetailActivityVideo activity = getHost();
            int code = (Integer) result;
            if (code == 0) {

                if (activity.resfrag.enshrineByMe) {
                    activity.resfrag.enshrineCount -= 1;
                } else {
                    activity.resfrag.enshrineCount += 1;
                }
                activity.resfrag.enshrineByMe = !activity.resfrag.enshrineByMe;
                activity.enshrineNumText.setText(String.valueOf(activity.resfrag.enshrineCount));
                if (activity.resfrag.enshrineByMe || (activity.resfrag.isLocalResFrag() && activity.resfrag.isEnshrine())) {
                    activity.enshrineImg.setImageResource(R.drawable.res_enshrine_on_btn);
                } else {
                    activity.enshrineImg.setImageResource(R.drawable.res_enshrine_off_btn);
                }
            } else {
                ToastUtils.showShort(R.string.svr_network_err);
            }
        }
    }

    /**
     * Toggles the fav on the server; the direction comes from favByMe as captured in resfrag when
     * the task runs.
     */
    static class FavTask extends BaseTask<OnroadDetailActivityVideo> {

        private Resfrag frag;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public FavTask(OnroadDetailActivityVideo context) {
            super(context);
            this.frag = context.resfrag;
        }

        protected Integer work(Object[] params) {
            int errCode = 0;
            if (frag.favByMe) {
                errCode = SdkManager.getInstance().userMgr.fragService.fav((ResFav) null, false, frag.id);
            } else {
                ResFav fav = new ResFav();
                fav.fragId = frag.id;
                errCode = SdkManager.getInstance().userMgr.fragService.fav(fav, true, frag.id);
            }
            return errCode;

        }

        @Override
        protected void onResult(Object result) {
            OnroadDetailActivityVideo activity = getHost();
            int code = (Integer) result;
            // On success the count and flag flip, as in EnshrineTask, and the current user is
            // added to or removed from the avatar grid. A non-zero code changes nothing and shows
            // no message.
            if (code == 0) {
                if (activity.resfrag.favByMe) {
                    activity.resfrag.favCount -= 1;
                } else {
                    activity.resfrag.favCount += 1;
                }
                activity.resfrag.favByMe = !activity.resfrag.favByMe;
                activity.favNumText.setText(String.valueOf(activity.resfrag.favCount));
                if (activity.resfrag.favByMe) {
                    activity.favImg.setImageResource(R.drawable.icon_list_dianzan2);
                    activity.list_fav.setImageResource(R.drawable.icon_list_dianzan2);
                    activity.addFavUserToList(activity.favUserList, SdkManager.getInstance().userMgr.getCurrentUser());
                } else {
                    activity.favImg.setImageResource(R.drawable.icon_list_dianzan_off2);
                    activity.list_fav.setImageResource(R.drawable.icon_list_dianzan_off2);
                    activity.removeFavUserFromList(activity.favUserList, SdkManager.getInstance().userMgr.getCurrentUser());
                }
            }
        }
    }

    /**
     * Typed on Context, so onResult casts the host back to the activity and skips all work when it
     * is gone or finishing.
     */
    static class CommentAddTask extends BaseTask<Context> {

        private ResComment comment;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public CommentAddTask(Context context, ResComment comment) {
            super(context);
            this.comment = comment;
        }

        protected Integer work(Object[] params) {
            return SdkManager.getInstance().userMgr.fragService.addComment(comment);
        }

        @Override
        protected void onResult(Object result) {
            OnroadDetailActivityVideo activity = (OnroadDetailActivityVideo) getHost();

            if (null != activity && !activity.isFinishing()) {
                // Success clears the inline box and reloads the frag with isRefresh true, which
                // updates the counts and the latest comments. Code 65545 shows the limit message,
                // with the server's limit tip when there is one; other codes show the network
                // error.
                if ((Integer) result == 0) {
                    ToastUtils.showShort(R.string.comment_add_ok);
                    activity.commentEdit.setText("");
                    Logger.d(TAG, "insertResComment2Svr ok");
                    //评论成功后查询评论数
                    activity.loadFrag(activity.resfrag.id, true);
                } else if (65545 == (Integer) result) {
                    if (!StringUtils.isEmpty(SdkManager.getInstance().userMgr.getLimitTip())) {
                        ToastUtils.showShort(MessageFormat.format(activity.getString(R.string.limt_error_tip), SdkManager.getInstance().userMgr.getLimitTip()));
                    } else {
                        ToastUtils.showShort(R.string.account_share_commit_limt_error);
                    }
                } else {
                    ToastUtils.showShort(R.string.svr_network_err);
                }

            }
        }
    }

    /**
     * Captures the frag id and the live compComments list when created, so the background work
     * reads the last loaded comment id from the same list the adapter shows.
     */
    static class LoadCommentsTask extends BaseTask<OnroadDetailActivityVideo> {
        private boolean isRefresh;
        long fragId;
        List<ResComment> compComments;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public LoadCommentsTask(OnroadDetailActivityVideo activity,
                boolean isRefresh) {
            super(activity);
            this.isRefresh = isRefresh;
            this.fragId = activity.resfrag.id;
            this.compComments = activity.compComments;
        }

        /**
         * A refresh asks for the first page of 10 latest comments; otherwise the next 10 after the
         * last loaded comment id, or after -1 when none are loaded.
         */
        protected List<ResComment> work(Object... params) {
            List<ResComment> retList;
            if (isRefresh) {
                retList = SdkManager.getInstance().userMgr.fragService.queryLatestComments(fragId, 1, 10);
            } else {
                long lastCommentId = -1;
                if (compComments != null && compComments.size() > 0) {
                    lastCommentId = compComments.get(compComments.size() - 1).id;
                }
                retList = SdkManager.getInstance().userMgr.fragService.queryComments(lastCommentId, fragId, 1, 10);
            }
            return retList;
        }

        @Override
        protected void onResult(Object result) {
            List<ResComment> retList = result != null ? (List<ResComment>) result : null;
            OnroadDetailActivityVideo activity = getHost();
            // New comments are merged with contains, which relies on ResComment.equals, and then
            // sorted by ResComment's natural order. An empty page changes nothing, and a null
            // result shows the network error.
            if (retList != null && retList.size() > 0) {
                activity.commentAdapter.notifyDataSetInvalidated();
                for (ResComment resComment : retList) {
                    if (!activity.compComments.contains(resComment)) {
                        activity.compComments.add(resComment);
                    }
                }
                if (activity.compComments.size() > 0) {
                    Collections.sort(activity.compComments);
                }
                activity.commentAdapter.notifyDataSetChanged();
                // Only non-refresh loads that leave the total at a multiple of 10 raise
                // commentPage, capped at 10; a total of 20 raises it and a total of 23 does not.
                if (!isRefresh && activity.compComments.size() % 10 == 0) {
                    activity.commentPage++;
                    if (activity.commentPage >= 10) {
                        activity.commentPage = 10;
                    }
                }
            } else if (retList == null) {
                ToastUtils.showShort(R.string.svr_network_err);
            }
            if (activity.compComments.size() <= 0) {
                activity.commentNoText.setText(activity.getString(R.string.comm_commment_no));
                activity.commentNoText.setVisibility(View.VISIBLE);
            } else {
                activity.commentNoText.setVisibility(View.GONE);
            }
            // 通知刷新完成
            activity.commentListView.onRefreshComplete();
        }
    }

    /**
     * Captures the mode and frag when created: mode 2 deletes the local frag, 5 clears the local
     * enshrine, 6 removes the server enshrine, and any other mode deletes the frag on the server.
     * Only the last two can return a non-zero code.
     */
    static class DeleteFragTask extends BaseTask<OnroadDetailActivityVideo> {

        int mode;
        Resfrag frag;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public DeleteFragTask(OnroadDetailActivityVideo context) {
            super(context);
            this.mode = context.showMode;
            this.frag = context.resfrag;
        }

        protected Integer work(Object[] params) {
            int errCode = 0;
            if (mode == 2) {
                PaiyouqManager.getInstance().deleteLocalFrag(frag);
            } else if (mode == 5) {
                PaiyouqManager.getInstance().setLocalEnshrine(frag, false);
            } else if (mode == 6) {
                errCode = SdkManager.getInstance().userMgr.fragService.enshrine((ResEnshrine) null, false, frag.id);
            } else {
                errCode = SdkManager.getInstance().userMgr.fragService.remote.deleteFrag(frag.id);
            }
            return errCode;
        }

        @Override
        protected void onResult(Object result) {
            int code = (Integer) result;
            OnroadDetailActivityVideo activity = getHost();
            if (null != activity) {
                // On success the frag is marked deleted before finish, so the result Intent built
                // in finish tells the caller about the deletion.
                if (code == 0) {
                    activity.resfrag.isDeleted = true;
                    activity.finish();
                    ToastUtils.showLong(R.string.comm_file_del_done);
                } else {
                    ToastUtils.showLong(R.string.comm_file_del_failed);
                }
            }
        }
    }

    /**
     * Fetches the server copy of the frag. It runs from onNetStateChanged with isRefresh false,
     * and from CommentAddTask with true.
     */
    static class QuerySingleFragTask extends BaseTask<OnroadDetailActivityVideo> {

        private long fragId;
        private boolean isRefresh;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public QuerySingleFragTask(OnroadDetailActivityVideo activity, long fragId, boolean isRefresh) {
            super(activity);
            this.fragId = fragId;
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onPreExecute() {
        }

        protected ResultHolder<Resfrag> work(Object... params) {
            Logger.d(TAG, "querySingleFrag");
            return SdkManager.getInstance().userMgr.fragService.querySingleFrag(fragId);
        }

        @Override
        protected void onResult(Object result) {
            Logger.d(TAG, "querySingleFrag rst=" + result);
            if (getHost() != null) {
                OnroadDetailActivityVideo activity = getHost();
                ResultHolder holder = (ResultHolder) result;
                try {
                    // The fetched frag replaces resfrag. When the screen was waiting for the
                    // server copy the whole layout is built; otherwise only the texts and counts
                    // are rebound. Comments then load in the same refresh mode.
                    if (holder.code == 0 && holder.data != null) {
                        activity.resfrag = (Resfrag) holder.data;
                        if (activity.loadFromServerOnly) {
                            activity.refreshContent();
                        } else {
                            activity.bindResFragInfo(activity.resfrag);
                        }
                        Logger.d(TAG, "querySingleFrag refreshComments " + isRefresh);
                        activity.loadComments(isRefresh);
                    } else if (holder.code == 196609) {
                        activity.resfrag.isDeleted = true;
                        activity.finish();
                        ToastUtils.showShort(R.string.svr_res_miss_err);
                    } else {
                        if (activity.compComments == null || activity.compComments.size() <= 0) {
                            activity.commentNoText.setText(activity.getString(R.string.comm_commment_no));
                            activity.commentNoText.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showShort(R.string.svr_network_err);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        }
    }

    /**
     * Decodes a local image at the item's size in the background. An OutOfMemoryError yields a
     * null bitmap after asking for garbage collection, and setting it is done only while the host
     * and view exist.
     */
    static class LoadBitmapTask extends BaseTask<OnroadDetailActivityVideo> {
        private ImageItem item;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public LoadBitmapTask(OnroadDetailActivityVideo context, ImageItem item) {
            super(context);
            this.item = item;
        }

        protected Bitmap work(Object... params) {
            Bitmap bitmap;
            try {
                bitmap = BitmapUtils.decodeBitmap(item.path, item.width, item.height);
            } catch (OutOfMemoryError e) {
                System.gc();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onResult(Object result) {
            OnroadDetailActivityVideo activity = getHost();
            if (activity != null && item.view != null) {
                try {
                    item.view.setImageBitmap((Bitmap) result);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Builds the track polyline points and map overlay items off the UI thread. It writes the
     * overlay items straight into the activity's markers list and the bounds into its own field,
     * which onResult hands to the activity.
     */
    static class TrackMapTask extends BaseTask<OnroadDetailActivityVideo> {
        private TrackBounds bounds;
        private int markerWidth;
        private int markerHeight;
        Resfrag frag;
        boolean thumb;
        List<MapOverlayItem> markerList;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        /**
         * The frag, mode and markers list are taken from the activity here, so the background work
         * never reads activity fields later.
         */
        public TrackMapTask(OnroadDetailActivityVideo handler, int markerWidth, int markerHeight) {
            super(handler);
            this.markerWidth = markerWidth;
            this.markerHeight = markerHeight;
            frag = handler.resfrag;
            thumb = handler.isImageMode();
            markerList = handler.markers;
        }

        protected List<GpsPoint> work(Object... params) {
            List<GpsPoint> trackPoints;
            // Without a track, each resobj with a valid point becomes a marker and widens the
            // bounds; no polyline is drawn, since trackPoints stays null.
            if (frag.track == null) {
                if (frag.resobjs != null && !frag.resobjs.isEmpty()) {
                    bounds = new TrackBounds();
                    for (ResObj resObj : frag.resobjs) {
                        GpsPoint pt = resObj.getLatLng();
                        if (pt != null && pt.isValid()) {
                            Logger.d(TAG, "ResObj.getLatLng  " + pt);
                            bounds.include(pt);
                            String imageUrl = thumb ? resObj.remotePath : resObj.localPath;
                            markerList.add(new MapOverlayItem(pt, markerWidth, markerHeight)
                                    .setPath(imageUrl));
                            // For traffic events only the first located resobj becomes a marker.
                            if (frag.trafficEvt != null && markerList.size() >= 1) {
                                Logger.d(TAG, "resFrag.trafficEvt != null && markers.size() >= 1");
                                break;
                            }
                        }
                    }
                }
                trackPoints = null;
            } else {
                // In image mode the GPS file path is looked up through the track cache with the
                // key user id, "@" and nickname, for example 42@nick; otherwise gpsDataPath is
                // read as a local file.
                String trackPath = frag.track.gpsDataPath;
                if (thumb) {
                    String trackFrom = frag.user.id + "@" + frag.user.nickName;
                    trackPath = CacheStore.trackCache.getLocalPath(trackFrom, trackPath);
                }
                GpsRange range = new GpsRange();
                if (!StringUtils.isEmpty(trackPath)) {
                    trackPoints = MapStatusUtils.parseGpsFile(new File(trackPath), range);
                } else {
                    trackPoints = null;
                }
                if (trackPoints != null) {
                    bounds = new TrackBounds();
                    // Fewer than two points draw no polyline; 10,000 or more are cut to the first
                    // 9,999, so 12,000 points become 9,999.
                    if (trackPoints.size() < 2) {
                        trackPoints = null;
                    } else {
                        if (trackPoints.size() >= 10000) {
                            trackPoints = trackPoints.subList(0, 9999);
                        }
                        for (GpsPoint gps : trackPoints) {
                            bounds.include(gps);
                        }
                        if (frag.resobjs != null && !frag.resobjs.isEmpty()) {
                            for (ResObj resObj : frag.resobjs) {
                                try {
                                    GpsPoint imgPoint;
                                    // A photo becomes a marker only if its time falls within the
                                    // parsed track's start and end times. Image mode reads the
                                    // point from the resobj, while other modes read it from the
                                    // local file's metadata. Errors for a single photo skip only
                                    // that photo.
                                    if (thumb) {
                                        MediaFile mediaFile = new MediaFile(null, resObj.name);
                                        if (range.start.time <= mediaFile.createTime && mediaFile.createTime <= range.end.time) {
                                            imgPoint = resObj.getLatLng();
                                        } else {
                                            imgPoint = null;
                                        }
                                    } else if (!StringUtils.isEmpty(resObj.localPath)) {
                                        MediaFile mediaFile = new MediaFile(new File(resObj.localPath));
                                        if (range.start.time <= mediaFile.createTime && mediaFile.createTime <= range.end.time) {
                                            imgPoint = MapStatusUtils.readImageLocation(new File(resObj.localPath));
                                        } else {
                                            imgPoint = null;
                                        }
                                    } else {
                                        imgPoint = null;
                                    }
                                    if (imgPoint != null && imgPoint.isValid()) {
                                        String imageUrl = thumb ? resObj.remotePath
                                                : resObj.localPath;
                                        markerList.add(new MapOverlayItem(imgPoint,
                                                markerWidth, markerHeight).setPath(imageUrl));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (frag.track.trackPointDatas != null
                                && !frag.track.trackPointDatas.isEmpty()) {
                            for (TrackPointData pointData : frag.track.trackPointDatas) {
                                // Track point types 0, 1, 7 and 8 never become markers; type 2
                                // becomes one only when its property is valid. Every other type
                                // becomes a marker with the icon type from
                                // TrackPointData.getVMakerType.
                                if (pointData.type != 1
                                        && pointData.type != 0
                                        && pointData.type != 7
                                        && pointData.type != 8
                                        && (pointData.type != 2 || pointData
                                                .isPropertyValid())) {
                                    markerList.add(new MapOverlayItem(
                                            TrackPointData.getVMakerType(pointData.type),
                                            new GpsPoint(pointData.latitude, pointData.longitude,
                                                    pointData.gpsType), markerWidth, markerHeight)
                                            .setPointData(pointData));
                                }
                            }
                        }
                    }
                } else {
                    trackPoints = null;
                }
            }
            return trackPoints;
        }

        @Override
        protected void onResult(Object result) {
            OnroadDetailActivityVideo activity = getHost();
            if (activity != null) {
                List<GpsPoint> trackPoints = result != null ? (List<GpsPoint>) result : null;
                activity.trackPoints = bounds;
                try {
                    if (trackPoints != null && trackPoints.size() > 0) {
                        Object polylineOptions;
                        if (SdkConfig.isGoogleMap) {
                            List<LatLng> paths = MapStatusUtils.toGoogleLatLngs(trackPoints);
                            polylineOptions = new PolylineOptions()
                                    .width(6.0f)
                                    .color(MapStyle.getTrackColor())
                                    .addAll(paths);
                        } else {
                            List<com.baidu.mapapi.model.LatLng> paths = MapStatusUtils.toBaiduLatLngs(trackPoints);
                            polylineOptions = new com.baidu.mapapi.map.PolylineOptions()
                                    .width(6)
                                    .color(MapStyle.getTrackColor())
                                    .points(paths);
                        }
                        activity.mapAdapter.addOverlay(polylineOptions);

                        GpsPoint start, end;
                        if (SdkConfig.isGoogleMap) {
                            PolylineOptions options = (PolylineOptions) polylineOptions;
                            start = new GpsPoint(options.getPoints().get(0));
                            end = new GpsPoint(options.getPoints().get(options.getPoints().size() - 1));
                        } else {
                            com.baidu.mapapi.map.PolylineOptions options = (com.baidu.mapapi.map.PolylineOptions) polylineOptions;
                            start = new GpsPoint(options.getPoints().get(0));
                            end = new GpsPoint(options.getPoints().get(options.getPoints().size() - 1));
                        }

                        View mapMarkView = View.inflate(activity,
                                R.layout.track_maker_start, null);
                        Object startMarkerOptions;
                        // Anchoring at 0.5, 0.5 puts the centre of the start and end icons on the
                        // first and last points.
                        float mapMarkerAnchorX = 0.5f;
                        float mapMarkerAnchorY = 0.5f;
                        if (SdkConfig.isGoogleMap) {
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(MapStatusUtils.viewToBitmap(mapMarkView));
                            startMarkerOptions = new MarkerOptions().position(start.toGoogleLatLng())
                                  .anchor(mapMarkerAnchorX, mapMarkerAnchorY).icon(bitmapDescriptor);

                        } else {
                            com.baidu.mapapi.map.BitmapDescriptor bitmapDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(mapMarkView);
                            startMarkerOptions = new com.baidu.mapapi.map.MarkerOptions().position(start.toBaiduLatLng())
                                  .anchor(mapMarkerAnchorX, mapMarkerAnchorY).icon(bitmapDescriptor);
                        }
                        activity.mapAdapter.addOverlay(startMarkerOptions);

                        View endView = View.inflate(activity,
                                R.layout.track_maker_end, null);
                        Object endMarker;
                        if (SdkConfig.isGoogleMap) {
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(MapStatusUtils.viewToBitmap(endView));
                            endMarker = new MarkerOptions().position(end.toGoogleLatLng())
                                    .anchor(mapMarkerAnchorX, mapMarkerAnchorY).icon(bitmapDescriptor);

                        } else {
                            com.baidu.mapapi.map.BitmapDescriptor bitmapDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(endView);
                            endMarker = new com.baidu.mapapi.map.MarkerOptions().position(end.toBaiduLatLng())
                                    .anchor(mapMarkerAnchorX, mapMarkerAnchorY).icon(bitmapDescriptor);
                        }
                        activity.mapAdapter.addOverlay(endMarker);
                    }
                    activity.mapAdapter.setMapType(MapStyle.mapType(1));
                    GpsPoint center = activity.trackPoints.getCenter();

                    float level = activity.trackPoints.getZoomLevel(activity.mapContainer.getWidth(), activity.mapContainer.getHeight(), activity.trackPoints);
                    // Before the map has been laid out its width is 0, so the zoom is recomputed
                    // for the screen width and the track_mapview_height dimension.
                    if (activity.mapContainer.getWidth() == 0) {
                        int dimensionPixelSize = activity.getResources()
                                .getDimensionPixelSize(R.dimen.track_mapview_height);
                        level = activity.trackPoints.getZoomLevel(activity.dm.widthPixels,
                                dimensionPixelSize, activity.trackPoints);
                    }
                    activity.mapAdapter.animateTo(center, level, 1);
                    activity.refreshMarkers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Fetches the parent story in the background; a transport failure gives null, and then no
     * travel link is shown.
     */
    static class ParentStoryTask extends BaseTask<OnroadDetailActivityVideo> {

        long parentStoryId;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public ParentStoryTask(OnroadDetailActivityVideo context) {
            super(context);
            this.parentStoryId = context.resfrag.parentStoryId;
        }

        protected Resfrag work(Object... params) {
            Resfrag frag;
            try {
                frag = SdkManager.getInstance().userMgr.fragService.remote.queryFrag(this.parentStoryId);
            } catch (TransportException e) {
                e.printStackTrace();
                frag = null;
            }

            return frag;
        }

        @Override
        protected void onResult(Object result) {
            OnroadDetailActivityVideo activity = getHost();
            if (activity == null || result == null)
                return;
            Resfrag parentFrag = (Resfrag) result;
            // The travel link stub is inflated once the parent is found; its title is set only
            // when the parent has one.
            activity.resfrag.parentStoryId = parentFrag.id;

            activity.inflateTravelLink();

            if (!StringUtils.isEmpty(parentFrag.title)) {
                activity.travelTitleText.setText(parentFrag.title);
            }
        }
    }

    /**
     * Fetches up to six fav users and appends only those not already shown, so a fav the current
     * user added meanwhile is not duplicated.
     */
    static class LoadFavUsersTask extends BaseTask<OnroadDetailActivityVideo> {

        long fragId;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public LoadFavUsersTask(OnroadDetailActivityVideo context) {
            super(context);
            this.fragId = context.resfrag.id;
        }

        @Override
        protected void onResult(Object result) {
            OnroadDetailActivityVideo activity = getHost();
            if (activity == null || result == null)
                return;

            List<User> queryedUsers = (List<User>) result;
            queryedUsers = activity.filterFavUsers(queryedUsers);
            activity.favUserList.addAll(queryedUsers);
            activity.favUserAdapter.notifyDataSetChanged();
        }

        protected List<User> work(Object... params) {
            List<User> retList;
            try {
                retList = SdkManager.getInstance().userMgr.fragService.remote.queryFavUsers(this.fragId, 1, 6);
            } catch (TransportException e) {
                Logger.e(TAG, e);
                retList = null;
            }
            return retList;
        }
    }

    /**
     * Looks up the follow relation for the frag's author in the background; a null result leaves
     * the toggle as it is.
     */
    static class QueryAttentionTask extends BaseTask<OnroadDetailActivityVideo> {

        private User user;

        @Override
        protected Object doInBackground(Object[] params) {
            return work(params);
        }

        public QueryAttentionTask(OnroadDetailActivityVideo context, User user) {
            super(context);
            this.user = user;
        }

        protected Attention work(Object[] params) {
            return SdkManager.getInstance().userMgr.queryAttention(user);
        }

        @Override
        protected void onResult(Object result) {
            OnroadDetailActivityVideo activity = getHost();
            if (activity == null || result == null)
                return;
            activity.attention = (Attention) result;
            activity.updateAttentionView((Attention) result);
        }
    }
}
