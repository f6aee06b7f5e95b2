/*
 * Shows a list of local images in a swipeable full-screen pager where the user can browse, mark
 * images as selected up to a limit, and, depending on a launch mode, edit descriptions, pick
 * locations, apply filters or choose a cover. onCreate builds the lists from intent extras or
 * saved state, then inflates the action bar texts and views, then applies mode-dependent
 * visibility. The pager's page-change listener keeps showingRobj, the title counter and the detail
 * panel in step. Selected items go back to the caller as local paths under "select_result_list",
 * and a confirmed edit-mode result is also written into the shared ShareOnceMgr lists.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.GoogleMapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.sharemgr.service.ShareOnceMgr;
import com.bririrex.app.sdk.bz.sharemgr.service.ShareOnceMgr.mLoca;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoEditDlg;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.app.ui.widget.photoviewer.PhotoViewPager;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.videolan.libvlc.Util;

/**
 * The photo pager asks this class through onTouchIntercept whether the current photo wants a
 * horizontal drag before it turns the page. The same onClick serves the bottom menu buttons, the
 * select tag and the two action bar texts.
 */
public class ImagePagerSelectActivity extends AbsMediaPageActivity
        implements PhotoViewPager.OnInterceptTouchListener, OnClickListener {
    private static final String TAG = "ImagePagerSelectActivity";

    /**
     * These are the launch modes read from STEM_FROM_KEY. They decide which menus and detail rows
     * show, what the title and complete button read, and which result code back navigation sets.
     */
    public static final int START_FROM_SELECT_ACTIVITY = 0;
    public static final int START_FROM_ENJOY = 1;
    public static final int START_FROM_EDIT = 2;
    public static final int START_FROM_TRAVELS_COVER_EDIT = 3;
    public static final int START_FROM_NOT_SHOW_DETAIL_INFO = 4;
    public static final int START_FROM_SELECT_ACTIVITY_SUPORT_FILTER = 5;

    /**
     * The same keys are used for intent extras and for the saved instance state, so handleBundle
     * can read either source with one set of names.
     */
    public static final String KEY_SAME_CITY = "key_same_city";
    public static final String START_POSITION_KEY = "start_position";
    public static final String ALL_RES_LIST_KEY = "all_res_list";
    public static final String EXTERNAL_SELECT_LIST_KEY = "external_select_list";
    public static final String STEM_FROM_KEY = "stem_from";
    public static final String SELECT_MAX_NUM_KEY = "select_max_num";
    public static final String SELECT_TOPIC_ID = "select_topic_id";
    public static final String SELECT_NEED_INTER_EDITPAGE_KEY = "select_inter_editpage";
    public static final String SELECT_VIDEO_COVER_KEY = "select_video_cover";

    /**
     * These are request codes for startActivityForResult, matched in onActivityResult. Cover
     * selection uses the literal 12 instead of a named constant.
     */
    public static final int SELECT_LOCATION_ACTION = 1;
    public static final int SELECT_FILTER_ACTION = 2;

    // 同时只能选择的图片数量
    private static final int SINGNALMODENUM = 1;
    private PhotoViewPager pager;
    private int pagerPosition;
    /**
     * This is the page view the adapter last made primary. Its tag holds the PhotoView that
     * onTouchIntercept queries and that gets its zoom reset when another page becomes primary.
     */
    private View curPageView = null;
    private TextView dateTv;
    private EmojiconTextView des;
    private View locationLy, selectLy, editMenuly, locationMenuly;
    private ImageView locationIv, selectIv, locationMenu, editMenuImg, locationMenuImg;
    private TextView locationTv;
    private TextView custumTitleTv;
    private boolean isFromSameCity;
    private long topicId;

    private ImagePagerAdapter pagerAdapter;
    /**
     * This is the item on the current page. It stays null only when allResList is empty, and every
     * menu action returns early in that case.
     */
    private ResObj showingRobj;
    /**
     * allResList is the full paged list in display order. selectList holds the chosen items in the
     * order they were picked, and that order is kept in the returned paths.
     */
    private ArrayList<ResObj> allResList;
    private ArrayList<ResObj> selectList;
    /**
     * This set holds the adapter positions whose bitmap could not be decoded. instantiateItem
     * fills it, and onPageSelected reads it to warn the user.
     */
    private HashSet<Integer> loadFaild;
    private TextView completeTv;
    private String selectCompleteFormat;
    private DisplayMetrics dm;
    /**
     * This is the pixel distance the detail panel slides. It is also the bottom margin the panel
     * keeps while the control menu is visible.
     */
    private int menuHeight;
    private View detailInfoLy;
    private RelativeLayout.LayoutParams detailInfolyp;
    private View contrlMeneView;
    private Animation downToup, upTodown;
    private SimpleDateFormat dateFormat;
    private boolean isAnimationViewedYet;
    private ShareOnceMgr shareMgr;
    private View rootView;
    /**
     * The action bar hides itself 4000 ms after it is shown with animation, unless the timer is
     * restarted or cancelled first.
     */
    private long mActionBarHideDelayTime = 4 * 1000;
    private boolean mFullScreen = false;
    /**
     * This holds the last system UI visibility value seen. It starts at -1 so that the first
     * callback is never mistaken for a repeat.
     */
    private int sysUiVisible = -1;
    private InfoEditDlg editDlg;// 编辑图片描述
    private VImage vimg;

    /**
     * These are the defaults when no extras arrive: the plain select mode with only one image
     * selectable at a time.
     */
    private int startFlag = START_FROM_SELECT_ACTIVITY;
    private int selectMaxNum = SINGNALMODENUM;
    private boolean isEnterEditPage = false;
    private boolean isVideoSelCover = false;
    private String tempVideoCoverPath;

    private ActionBar actionBar = null;

    /**
     * No messages are handled. The handler only carries the delayed hide runnable, and it is
     * destroyed in onDestroy.
     */
    public WeakHandler<ImagePagerSelectActivity> mHandler = new WeakHandler<ImagePagerSelectActivity>(this) {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_select_activity_layout);
        // The order matters. initP sets shareMgr before handleBundle reads from it,
        // updateActionBarMenu finds the title views before updateTitleText writes them, and
        // initView creates the views that the visibility and detail steps change.
        initP();
        handleBundle(savedInstanceState);
        updateActionBarMenu();
        initView();
        updateTitleText();
        handleContrlMenuShow();
        handleDetailInfoShow();
        upDateDetailInfo();
        initDetailInfoAnimation();
    }

    /**
     * Toggles full screen. Entering hides the action bar and control menu and cancels any pending
     * hide. Leaving shows the bar and, when hasAnimation is true, schedules the next auto-hide.
     * Once onDestroy has cleared rootView, this does nothing, so a late runnable cannot touch
     * released views.
     */
    protected void setFullScreen(boolean fullScreen, boolean hasAnimation) {
        if (rootView == null) return;
        mFullScreen = fullScreen;
        if (mFullScreen) {
            actionBar.hide();
            if (Util.isICSOrLater() && DisplayUtils.hasSoftKey()) {
                DisplayUtils.keepFullScreen(this, pager, true, true);
            }
            if (contrlMeneView.getVisibility() != View.GONE) {
                contrlMeneView.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out_bottom);
                contrlMeneView.setAnimation(anim);
            }
            cancelActionBarHideRunnable();
            // Only EDIT, TRAVELS_COVER_EDIT and SELECT_ACTIVITY_SUPORT_FILTER pass this test.
            // These are the modes whose control menu and detail panel slide with the bars.
            if (startFlag != START_FROM_SELECT_ACTIVITY && startFlag != START_FROM_ENJOY
                    && startFlag != START_FROM_NOT_SHOW_DETAIL_INFO) {
                detailInfoLy.startAnimation(upTodown);
            }
        } else {
            if (Util.isICSOrLater() && DisplayUtils.hasSoftKey()) {
                DisplayUtils.keepFullScreen(this, pager, false, true);
            }
            actionBar.show();
            if (hasAnimation) {
                postActionBarHideRunnableWithDelay();
            }
            // The control menu starts GONE from initView. This branch is the only place that makes
            // it visible again, and it runs only in the sliding modes.
            if (startFlag != START_FROM_SELECT_ACTIVITY && startFlag != START_FROM_ENJOY
                    && startFlag != START_FROM_NOT_SHOW_DETAIL_INFO) {
                contrlMeneView.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_bottom);
                contrlMeneView.setAnimation(anim);
                detailInfoLy.startAnimation(downToup);
            }
        }
    }

    /**
     * The title is a position counter such as "3/10", and the complete button's text depends on
     * the mode. The button is hidden in the view-only modes, and in cover editing the title stays
     * empty while the button carries the cover string.
     */
    protected void updateTitleText() {
        String titleText = "";
        String selectCompleteText = "";
        switch (startFlag) {
            case START_FROM_SELECT_ACTIVITY:
            case START_FROM_SELECT_ACTIVITY_SUPORT_FILTER:
            case START_FROM_EDIT:
                // The pager index is zero-based. Index 2 out of 10 items shows as "3/10".
                titleText = (pager.getCurrentItem() + 1) + "/" + allResList.size();
                // The two arguments of share_select_complete are filled with the current selection
                // count and the limit. For example, 2 selected with a limit of 9 pass 2 and 9.
                selectCompleteText = MessageFormat.format(selectCompleteFormat, selectList
                    .size(), selectMaxNum);
                break;
            case START_FROM_NOT_SHOW_DETAIL_INFO:
            case START_FROM_ENJOY:
                titleText = (pager.getCurrentItem() + 1) + "/" + allResList.size();
                completeTv.setVisibility(View.GONE);
                break;
            case START_FROM_TRAVELS_COVER_EDIT:
                selectCompleteText = getString(R.string.share_edit_travels_cover);
                break;
        }
        custumTitleTv.setText(titleText);
        completeTv.setText(selectCompleteText);
    }

    private void initP() {
        shareMgr = ShareOnceMgr.getInstance();
        // The display size set here later bounds thumbnail decoding in instantiateItem, and the
        // half size is used for the out-of-memory retry.
        dm = DisplayUtils.getDisplaySize(this);
        menuHeight = this.getResources().getDimensionPixelSize(R.dimen.buttom_menu_height);
        selectCompleteFormat = getString(R.string.share_select_complete);
        // The date pattern comes from DateFormateConstant.getLessSecond() and is used for the
        // location time in upDateLoctionInfo.
        dateFormat = new SimpleDateFormat(DateFormateConstant.getLessSecond(), Locale.getDefault());
        loadFaild = new HashSet<>();
        isAutoGrivate = true;
    }

    private void initView() {
        rootView = findViewById(R.id.root);

        contrlMeneView = findViewById(R.id.img_ctrl_menu);
        contrlMeneView.setVisibility(View.GONE);
        editMenuImg = (ImageView) findViewById(R.id.filter_edit_line_img);
        editMenuly = findViewById(R.id.file_edit_btn_lay);
        locationMenuImg = (ImageView) findViewById(R.id.share_location_line_img);
        locationMenuly = findViewById(R.id.file_location_btn_lay);
        locationMenu = (ImageView) findViewById(R.id.location_menu_iv);
        findViewById(R.id.file_edit_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_location_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_filter_btn_lay).setOnClickListener(this);
        // The listener is registered only on ICS or later and only on devices with software keys,
        // the same condition setFullScreen uses for its soft-key handling.
        if (Util.isICSOrLater() && DisplayUtils.hasSoftKey()) {
            VLog.v(TAG, "set setOnSystemUiVisibilityChangeListener.");
            rootView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Repeated callbacks with an unchanged value are ignored, so the hide timer is
                    // not restarted without a real change.
                    if(sysUiVisible == visibility){
                        return;
                    }
                    // When the system bars come back while in full screen, the hide timer starts
                    // again, and after 4 seconds full screen is applied once more.
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE && mFullScreen) {
                        cancelActionBarHideRunnable();
                        postActionBarHideRunnableWithDelay();
                    }
                    sysUiVisible = visibility;
                }
            });
        }
        // The filter button and its divider are hidden when the device lacks OpenGL ES 2 or image
        // beautify is unsupported, so doFilter cannot be reached then.
        if (!SystemUtils.supportsOpenGLES2(this)
                || !LanguageSupportChecker.isSupportImageBeautify(null)) {
            findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
            findViewById(R.id.share_location_line_img).setVisibility(View.GONE);
        }
        detailInfoLy = findViewById(R.id.detail_info_ly);
        detailInfolyp = (RelativeLayout.LayoutParams) detailInfoLy.getLayoutParams();
        locationLy = findViewById(R.id.location_ly);
        locationIv = (ImageView) findViewById(R.id.location_img);
        locationTv = (TextView) findViewById(R.id.location_info_text);
        dateTv = (TextView) findViewById(R.id.date_info_text);
        selectLy = findViewById(R.id.select_tag_ly);
        selectIv = (ImageView) findViewById(R.id.select_tag_img);
        des = (EmojiconTextView) findViewById(R.id.image_desc_edit);
        des.setMovementMethod(ScrollingMovementMethod.getInstance());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter();
        // The adapter must be attached before setCurrentItem so the position exists. handleBundle
        // has already clamped pagerPosition to the list size.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setOnInterceptTouchListener(this);
        pager.setCurrentItem(pagerPosition);
        selectLy.setOnClickListener(this);
        locationTv.setOnClickListener(this);
        locationIv.setOnClickListener(this);
        // The location menu is hidden when precision maps are unsupported. The detail panel's
        // location row and its click listeners are left as they are.
        if (!LanguageSupportChecker.isSupportPrecisionMap(null)) {
            locationMenuly.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the current PhotoView whether it intercepts a left and a right move at the touch point,
     * then maps the two answers to one result. Both true gives BOTH, left only gives LEFT, right
     * only gives RIGHT, and neither (or no current page) gives NONE.
     */
    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float x, float y) {
        boolean ret1 = false;
        boolean ret2 = false;
        if (this.curPageView != null) {
            ret1 = ((PhotoView) curPageView.getTag()).interceptMoveLeft(x, y);
            ret2 = ((PhotoView) curPageView.getTag()).interceptMoveRight(x, y);
        }
        if (ret1) {
            if (ret2) {
                return PhotoViewPager.InterceptType.BOTH;
            } else {
                return PhotoViewPager.InterceptType.LEFT;
            }
        } else {
            if (ret2) {
                return PhotoViewPager.InterceptType.RIGHT;
            }
        }
        return PhotoViewPager.InterceptType.NONE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is inflated anew on each resume (updateActionBarMenu): its texts are set again.
        updateTitleText();
        // isAnimationViewedYet is set only after a panel slide finishes. Resume therefore leaves
        // full screen and restarts the hide timer only once that has happened.
        if (isAnimationViewedYet) {
            setFullScreen(false, true);
        }
    }


    /**
     * Posted by postActionBarHideRunnableWithDelay and run on mHandler, this enters full screen
     * with the same path a tap uses.
     */
    private Runnable mActionBarHideRunnable = new Runnable() {

        @Override
        public void run() {
            setFullScreen(true, true);
        }
    };

    private void cancelActionBarHideRunnable() {
        mHandler.removeCallbacks(mActionBarHideRunnable);
    }

    private void postActionBarHideRunnableWithDelay() {
        // The pending hide is cancelled before posting, so at most one is queued and each call
        // restarts the full 4-second wait.
        cancelActionBarHideRunnable();
        mHandler.postDelayed(mActionBarHideRunnable, mActionBarHideDelayTime);
    }

    /**
     * Reads the mode, limit, topic, position and path arrays from the intent, then lets saved
     * state override them. It then builds allResList and selectList and picks the starting item.
     * In EDIT mode with no paths supplied, both lists come from ShareOnceMgr.
     */
    private void handleBundle(Bundle savedInstanceState) {
        Bundle data = getIntent().getExtras();
        ArrayList<ResObj> extList = null;
        String[] allResStrArr = null;
        String[] extResStrArr = null;
        if (data != null) {
            startFlag = data.getInt(STEM_FROM_KEY, START_FROM_SELECT_ACTIVITY);
            // When the extra is missing, the current field value is passed as the default, so the
            // limit stays at one.
            selectMaxNum = data.getInt(SELECT_MAX_NUM_KEY, selectMaxNum);
            topicId = data.getLong(SELECT_TOPIC_ID);
            isFromSameCity = data.getBoolean(KEY_SAME_CITY);
            pagerPosition = data.getInt(START_POSITION_KEY, 0);
            allResStrArr = data.getStringArray(ALL_RES_LIST_KEY);
            extResStrArr = data.getStringArray(EXTERNAL_SELECT_LIST_KEY);
            isEnterEditPage =
                    data.getBoolean(SELECT_NEED_INTER_EDITPAGE_KEY, false);
            isVideoSelCover = data.getBoolean(SELECT_VIDEO_COVER_KEY, false);
        }
        // A recreated activity still has its original intent. The saved values therefore have to
        // overwrite what was just read from the extras, and the saved lists come back as
        // parcelables rather than path arrays.
        if (savedInstanceState != null) {
            startFlag =
                    savedInstanceState.getInt(STEM_FROM_KEY, START_FROM_SELECT_ACTIVITY);
            allResList = savedInstanceState.getParcelableArrayList(ALL_RES_LIST_KEY);
            selectMaxNum =
                    savedInstanceState.getInt(SELECT_MAX_NUM_KEY, selectMaxNum);
            topicId = savedInstanceState.getLong(SELECT_TOPIC_ID);
            isFromSameCity = savedInstanceState.getBoolean(KEY_SAME_CITY);
            extList =
                    savedInstanceState.getParcelableArrayList(EXTERNAL_SELECT_LIST_KEY);
            pagerPosition = savedInstanceState.getInt(START_POSITION_KEY, 0);
            isEnterEditPage = data.getBoolean(SELECT_NEED_INTER_EDITPAGE_KEY, false);
        }
        // A list restored from saved state is used as is. Otherwise each non-empty path becomes a
        // new ResObj, for example two paths give two items of type 1.
        if (allResList == null) {
            allResList = new ArrayList<ResObj>();
            if (allResStrArr != null && allResStrArr.length > 0) {
                allResList.addAll(getResObjListFromStringList(allResStrArr));
            } else if (startFlag == START_FROM_EDIT) {
                allResList.addAll(shareMgr.resObjs);
            }
        }
        if (extList == null) {
            extList = new ArrayList<ResObj>();
            if (extResStrArr != null && extResStrArr.length > 0) {
                extList.addAll(getResObjListFromStringList(extResStrArr));
            } else if (startFlag == START_FROM_EDIT) {
                extList.addAll(shareMgr.getSelectResObjs());
            }
        }
        // Each selected entry is swapped for the allResList item with the same localPath when one
        // exists. This makes selectList hold the same objects the pager shows, so later contains
        // checks on showingRobj find them.
        selectList = new ArrayList<ResObj>();
        for (int i = 0; i < extList.size(); i++) {
            ResObj res = getResObjByUrl(extList.get(i).localPath);
            if (res == null) {
                res = extList.get(i);
            }
            add2selectList(res);

        }
        // With an empty list, showingRobj stays null; upDateDes then leaves the description as it
        // is.
        if (allResList.isEmpty()) {
            return;
        }
        // The start position is clamped to the last index. For example, position 7 with 5 items
        // becomes 4.
        pagerPosition = pagerPosition >= allResList.size() ? allResList.size() - 1 : pagerPosition;
        showingRobj = allResList.get(pagerPosition);
        // In video cover mode, the first item's path is kept and passed to the cover picker in
        // startSelectCover.
        if (isVideoSelCover) {
            tempVideoCoverPath =
                    allResList.get(0).localPath;
        }
    }

    // 根据启动来源控制底部菜单的显示
    private void handleContrlMenuShow() {
        switch (startFlag) {
            case START_FROM_SELECT_ACTIVITY:
            case START_FROM_ENJOY:
                contrlMeneView.setVisibility(View.GONE);
                break;
            // The filter-capable modes keep only the filter button, so the location and edit
            // buttons and their dividers are hidden. EDIT matches no case and keeps all buttons.
            case START_FROM_SELECT_ACTIVITY_SUPORT_FILTER:
            case START_FROM_TRAVELS_COVER_EDIT:
                locationMenuly.setVisibility(View.GONE);
                locationMenuImg.setVisibility(View.GONE);
                editMenuly.setVisibility(View.GONE);
                editMenuImg.setVisibility(View.GONE);
                break;
            case START_FROM_NOT_SHOW_DETAIL_INFO:
                contrlMeneView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets which rows of the detail panel show for each mode. The select modes show only the
     * select tag, EDIT shows everything, cover editing and the no-detail mode hide the panel, and
     * ENJOY hides only the select tag.
     */
    private void handleDetailInfoShow() {
        switch (startFlag) {
            case START_FROM_SELECT_ACTIVITY:
            case START_FROM_SELECT_ACTIVITY_SUPORT_FILTER:
                locationLy.setVisibility(View.GONE);
                des.setVisibility(View.GONE);
                break;
            case START_FROM_EDIT:
                break;
            case START_FROM_TRAVELS_COVER_EDIT:
            case START_FROM_NOT_SHOW_DETAIL_INFO:
                detailInfoLy.setVisibility(View.GONE);
                break;
            case START_FROM_ENJOY:
                selectLy.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the two 300 ms slides of the detail panel. A translate animation does not move the
     * layout, so each end listener sets the final bottom margin itself and clears the animation to
     * stop the view from jumping back. With a menuHeight of 120 px, sliding up ends at margin 120
     * above the menu, and sliding down ends at margin 0.
     */
    private void initDetailInfoAnimation() {
        upTodown = new TranslateAnimation(0, 0, 0, menuHeight);
        upTodown.setDuration(300);
        upTodown.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                detailInfolyp.setMargins(0, 0, 0, 0);
                detailInfoLy.setLayoutParams(detailInfolyp);
                detailInfoLy.clearAnimation();
                isAnimationViewedYet = true;
            }
        });
        downToup = new TranslateAnimation(0, 0, 0, -menuHeight);
        downToup.setDuration(300);
        downToup.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                detailInfolyp.setMargins(0, 0, 0, menuHeight);
                detailInfoLy.setLayoutParams(detailInfolyp);
                detailInfoLy.clearAnimation();

                isAnimationViewedYet = true;
            }
        });
    }

    /**
     * Does a linear search by localPath and returns the first match. A null or empty path, or no
     * match, returns null.
     */
    private ResObj getResObjByUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        for (ResObj obj : allResList) {
            if (url.equals(obj.localPath)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Makes one ResObj per path and skips null or empty paths. A null or empty array gives an
     * empty list, never null.
     */
    private ArrayList<ResObj> getResObjListFromStringList(String[] strArr) {
        ArrayList<ResObj> resList = new ArrayList<ResObj>();
        if (strArr == null || strArr.length == 0) {
            return resList;
        }
        for (String path : strArr) {

            ResObj res = getDefultResObj(path);

            if (res != null) {
                resList.add(res);
            }
        }
        return resList;
    }

    /**
     * Returns null for a null or empty path. Otherwise it returns a fresh ResObj of type 1 that
     * carries only the path.
     */
    private ResObj getDefultResObj(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        ResObj res = new ResObj();
        res.type = 1;
        res.localPath = path;
        return res;
    }


    /**
     * Removes the last element equal to t. When nothing matches, delImg stays null, and since
     * add2selectList never stores null, the remove call leaves the list unchanged.
     */
    private void removeSelect(ResObj t) {
        if (t == null) {
            return;
        }
        ResObj delImg = null;
        for (ResObj img : selectList) {
            if (t.equals(img)) {
                delImg = img;
            }
        }
        selectList.remove(delImg);
    }

    private boolean checkSelect(ResObj t) {
        if (t == null) {
            return false;
        }
        return selectList.contains(t);
    }


    /**
     * Null is ignored, but duplicates are not filtered here. toggleSelect only adds items that are
     * not already contained.
     */
    private void add2selectList(ResObj t) {
        if (t == null) {
            return;
        }
        selectList.add(t);
    }

    private void clearSelect() {
        selectList.clear();
    }

    /**
     * The dialog is created once with the current description and reused later with its text
     * refreshed. The confirm listener reads showingRobj when it is clicked, so the text is stored
     * on whatever item is shown at that moment. After show, the edit field takes focus and the
     * soft keyboard is requested for it.
     */
    private void doEditDes() {
        if (showingRobj == null) return;
        if (editDlg == null) {
            editDlg = DialogUitls.createInfoEditDlg(this, showingRobj.des);
            editDlg.isBackCancel = true;
            editDlg.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showingRobj.des = editDlg.getText();
                    editDlg.dismiss();
                    upDateDes();
                }
            });
        } else {
            editDlg.updateContentText(showingRobj.des);
        }
        editDlg.show();
        if (editDlg.getEditTextView() != null) {
            editDlg.getEditTextView().requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.showSoftInput(editDlg.getEditTextView(), 0);
        }
    }

    private void doSelectLocation() {
        if (showingRobj == null) {
            return;
        }
        //是否安装了googleplay service
        if (GlobalConfig.IS_GOOGLE_MAP && !GoogleMapUtils.isPlayServiceOk()) return;
        Intent intent = new Intent(this, LocationChooseActivity.class);
        // Coordinates are passed only when a location with a LatLng is known. Otherwise the
        // chooser starts without the "dataLat", "dataLnt" and "gpsType" extras, and its answer
        // comes back under SELECT_LOCATION_ACTION.
        mLoca loca = shareMgr.getLoctionInfo(showingRobj);
        if (loca != null) {
            VLatLng p = loca.latlng;
            if (p != null) {
                intent.putExtra("dataLat", p.latitude);
                intent.putExtra("dataLnt", loca.latlng.longitude);
                intent.putExtra("gpsType", loca.latlng.gpsType);
            }
        }
        startActivityForResult(intent, SELECT_LOCATION_ACTION);
    }

    private void doFilter() {
        if (showingRobj == null) {
            return;
        }
        // The filter screen gets the current file path, and its saved output path returns as
        // "key_save_image_path" in onActivityResult.
        Intent intent = new Intent(this, ImageFilterActivity.class);
        intent.putExtra("key_filter_image_path", showingRobj.localPath);
        startActivityForResult(intent, SELECT_FILTER_ACTION);
    }

    /**
     * Writes the selected paths into the launching intent and sets the result. A confirm gives
     * RESULT_OK. A plain exit in the select modes gives code 1, which equals RESULT_FIRST_USER, so
     * the caller can tell it apart from a cancel. Other modes give RESULT_CANCELED, and the paths
     * are attached in every case.
     */
    private void saveResult(boolean isSaveResult) {
        Intent data = getIntent();
        data.putExtra("select_result_list", getResultList());
        if (isSaveResult) {
            setResult(RESULT_OK, data);
        } else {
            if (startFlag == START_FROM_SELECT_ACTIVITY || startFlag == START_FROM_SELECT_ACTIVITY_SUPORT_FILTER) {
                setResult(1, data);
            } else {
                setResult(RESULT_CANCELED, data);
            }
        }
        // A confirmed edit rewrites the shared lists. resObjSelect becomes the selection order,
        // and resObjs keeps every item when isTrack is set, or else only the selected ones in page
        // order. For example, pages A, B, C with C then A picked and no track give resObjs A, C
        // and resObjSelect C, A.
        if (startFlag == START_FROM_EDIT && isSaveResult) {
            shareMgr.resObjs.clear();
            shareMgr.resObjSelect.clear();
            shareMgr.resObjSelect.addAll(selectList);

            if (shareMgr.isTrack) {
                shareMgr.resObjs.addAll(allResList);
            } else {
                for (ResObj obj : allResList) {
                    if (selectList.contains(obj)) {
                        shareMgr.resObjs.add(obj);
                    }
                }
            }
        }
    }

    /**
     * Returns the local paths of selectList in selection order. An empty selection gives an empty
     * array, not null.
     */
    private String[] getResultList() {
        String[] resultsArray = new String[selectList.size()];
        for (int i = 0; i < selectList.size(); i++) {
            resultsArray[i] = selectList.get(i).localPath;
        }
        return resultsArray;
    }


    public void toggleFullScreen() {
        setFullScreen(!mFullScreen, true);
    }

    /**
     * Attached to every page's PhotoView, so a tap on the photo switches between full screen and
     * showing the bars.
     */
    private OnClickListener tagListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleFullScreen();
        }
    };

    /**
     * The icon reflects whether the current item is in selectList. A null showingRobj shows the
     * unselected icon.
     */
    private void upDateSelectState() {
        if (showingRobj != null && selectList.contains(showingRobj)) {
            selectIv.setBackgroundResource(R.drawable.ic_file_selected);
        } else {
            selectIv.setBackgroundResource(R.drawable.share_un_select_bg);
        }
    }

    private void upDateDetailInfo() {
        upDateDes();
        upDateLoctionInfo();
        upDateSelectState();
    }

    private void upDateDes() {
        if (showingRobj == null) return;
        des.setString(showingRobj.des);
    }

    /**
     * Location details are shown only in EDIT mode. With no stored location, the row reads unknown
     * with an empty date. With a valid address, the short position shows and a fixed location
     * disables the location menu. Every other case leaves the menu enabled.
     */
    private void upDateLoctionInfo() {
        if (startFlag != START_FROM_EDIT) return;
        mLoca loca = shareMgr.getLoctionInfo(showingRobj);
        if (loca == null) {
            locationTv.setText(R.string.comm_unknown);
            dateTv.setText("");
            locationMenuly.setEnabled(true);
            locationMenu.setBackgroundResource(R.drawable.location_menu_able);
        } else {
            dateTv.setText(dateFormat.format(loca.time));
            if (loca.info != null && loca.info.isAddressValid()) {
                locationTv.setText(loca.info.getShortPosition());
                if (loca.isFixedLocation) {
                    locationMenuly.setEnabled(false);
                    locationMenu.setBackgroundResource(R.drawable.location_menu_disable);
                } else {
                    locationMenuly.setEnabled(true);
                    locationMenu.setBackgroundResource(R.drawable.location_menu_able);
                }
            } else {
                locationTv.setText(R.string.comm_unknown);
                locationMenuly.setEnabled(true);
                locationMenu.setBackgroundResource(R.drawable.location_menu_able);
            }
        }
    }


    /**
     * Handles the results from the location chooser, the filter screen and the cover picker. Each
     * branch returns early on RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_LOCATION_ACTION:
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // Missing coordinate extras default to 0. A missing or empty address produces a
                // VLocationInfo without one, which upDateLoctionInfo then shows as unknown.
                String addrs = data.getStringExtra("dataAddrs");
                double lnt = data.getDoubleExtra("dataLnt", 0);
                double lat = data.getDoubleExtra("dataLat", 0);
                int gpsType = data.getIntExtra("gpsType",0);
                VLocationInfo info;
                if (addrs != null && !addrs.isEmpty()) {
                    info = new VLocationInfo(addrs);
                } else {
                    info = new VLocationInfo();
                }
                info.latitude = lat;
                info.longitude = lnt;
                info.gpsType = gpsType;
                // The choice is applied in three places: on the item itself, in ShareOnceMgr under
                // the item's path, and on the manager's existing mLoca entry when there is one, so
                // that a later lookup returns the new info and coordinates.
                ResObj.formatLocation(showingRobj, info.toLocation(), info.getLatLng());
                shareMgr.putLocation(showingRobj.localPath, info);
                mLoca loctionInfo = shareMgr.getLoctionInfo(showingRobj);
                if (loctionInfo != null) {
                    loctionInfo.info = info;
                    loctionInfo.latlng = showingRobj.getLatLng();
                }
                upDateLoctionInfo();
                break;
            case SELECT_FILTER_ACTION:
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                String filterImagePath = data.getStringExtra("key_save_image_path");
                if (filterImagePath == null || filterImagePath.isEmpty()) {
                    return;
                }
                // The location is looked up before localPath changes and then stored again under
                // the new path, so the filtered file keeps the original's location.
                mLoca loctionInfo1 = shareMgr.getLoctionInfo(showingRobj);
                showingRobj.localPath = filterImagePath;
                if (loctionInfo1 != null) {
                    shareMgr.putLocation(filterImagePath, loctionInfo1.info);
                }
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page, and the
                // current page decodes the filtered file.
                pagerAdapter.notifyDataSetChanged();
                break;
            case 12:
                //选择封面
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                String[] results = data.getStringArrayExtra("select_result_list");
                // Only the first returned path is used. Both lists are replaced by that single
                // item, which also becomes the shown and selected one.
                if (results != null && results.length > 0) {
                    ResObj resObj = getDefultResObj(results[0]);
                    allResList.clear();
                    selectList.clear();
                    allResList.add(resObj);
                    selectList.add(resObj);
                    showingRobj = resObj;
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Cancelled or empty results return earlier and do not reach this call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the current item if it is already selected. In single mode, picking a new item
     * clears the old choice first, so tapping replaces the selection. In multi mode, at the limit
     * a toast is shown instead: a limit of 3 with 3 selected adds nothing.
     */
    private void toggleSelect() {
        if (selectList.contains(showingRobj)) {
            this.removeSelect(showingRobj);
        } else {
            if (selectMaxNum == SINGNALMODENUM) {
                this.clearSelect();
            }
            if (selectList.size() >= selectMaxNum) {
                VToast.makeLong(MessageFormat.format(getString(R.string.share_select_limit_image), selectMaxNum));
                return;
            }
            this.add2selectList(showingRobj);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int paramInt) {
            // Neighbouring pages are usually built before they are selected, so a failed decode is
            // already recorded by position when its page comes into view.
            if (loadFaild.contains(paramInt)) {
                VToast.makeShort(R.string.album_con_deleted_file);
            }
            showingRobj = allResList.get(paramInt);
            updateTitleText();
            upDateDetailInfo();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * Builds one layout per item with its PhotoView stored as the layout's tag. Both destroyItem
     * and onDestroy read that tag to release the bitmaps.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bitmap of a page leaving the pager is recycled and the view cleared, so only the
            // pages the pager currently holds keep decoded images.
            View view = (View) object;
            Object tag = view.getTag();
            if (tag != null && tag instanceof PhotoView) {
                PhotoView imgView = (PhotoView) tag;
                if (imgView.getPhoto() != null && !imgView.getPhoto().isRecycled()) {
                    imgView.getPhoto().recycle();
                }
                imgView.clear();
            }

            container.removeView(view);
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // When another page becomes primary, the previous page's zoom and pan are reset, so
            // returning to it shows the whole image.
            View curPageView = (View) object;
            if (ImagePagerSelectActivity.this.curPageView != null
                    && ImagePagerSelectActivity.this.curPageView.getTag() != null) {
                if (ImagePagerSelectActivity.this.curPageView.getTag() instanceof PhotoView) {
                    PhotoView imgView =
                            (PhotoView) ImagePagerSelectActivity.this.curPageView
                                    .getTag();
                    imgView.resetTransformations();
                }
            }
            ImagePagerSelectActivity.this.curPageView = curPageView;
        }

        @Override
        public int getCount() {
            return allResList == null ? 0 : allResList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The thumbnail is decoded within the screen size. On OutOfMemoryError the image cache
            // is released, a garbage collection is requested, and one retry is made at half size,
            // for example 540x960 on a 1080x1920 screen. A second failure just marks the position
            // as failed.
            View imageLayout = inflater.inflate(R.layout.image_listitem_pager_image, view, false);
            PhotoView imgView = (PhotoView) imageLayout.findViewById(R.id.image);
            imgView.setMaxInitialScale(1);
            imgView.enableImageTransforms(true);
            imgView.setOnClickListener(tagListener);
            Bitmap bitmap = null;
            try {
                bitmap =
                        ImgUtils.getImageThumbnail(allResList.get(position).localPath,
                                dm.widthPixels, dm.heightPixels, false);
                if (bitmap == null) {
                    loadFaild.add(position);
                    VLog.i(TAG, "load image faild:" + allResList.get(position).localPath);
                } else {
                    loadFaild.remove(position);
                    imgView.bindPhoto(bitmap);
                }
            } catch (OutOfMemoryError e) {
                VLog.e(TAG, e);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                VCacheUtil.cacheBitmap.releaseImgCache();
                System.gc();
                // 内存不足时以一半尺寸再加载一次
                try {
                    Bitmap bitmap2 =
                            ImgUtils.getImageThumbnail(allResList.get(position).localPath,
                                    dm.widthPixels / 2, dm.heightPixels / 2, false);
                    imgView.bindPhoto(bitmap2);
                    if (bitmap2 == null) {
                        loadFaild.add(position);
                        VLog.i(TAG, "load image faild:" + allResList.get(position).localPath);
                    } else {
                        loadFaild.remove(position);
                    }
                } catch (OutOfMemoryError tmp) {
                    loadFaild.add(position);
                    VLog.e(TAG, tmp);
                }

            }
            imageLayout.setTag(imgView);
            // Inserting at index 0 keeps the new page behind the views already present.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View container) {
            // do nothing
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and re-create all live pages,
         * which the filter and cover results rely on to show new files.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps of pages still attached are recycled here, because destroyItem does not run for
        // them when the activity ends.
        if (pager != null) {
            pager.destroyDrawingCache();
            int childCount = pager.getChildCount();
            View child;
            for (int i = 0; i < childCount; i++) {
                child = pager.getChildAt(i);
                Object tag = child.getTag();
                if (tag != null && tag instanceof PhotoView) {
                    PhotoView imgView = (PhotoView) tag;
                    if (imgView.getPhoto() != null && !imgView.getPhoto().isRecycled()) {
                        imgView.getPhoto().recycle();
                    }
                    imgView.clear();
                }
            }
            pager.removeAllViews();
            pager = null;
        }
        // With rootView cleared, setFullScreen returns at once, so a hide runnable that still
        // fires does nothing.
        rootView = null;
        mHandler.destroy();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // In cover editing, leaving counts as confirming. Every other mode reports the exit with
        // saveResult(false).
        if (startFlag == START_FROM_TRAVELS_COVER_EDIT) {
            saveResult(true);
        } else {
            saveResult(false);
        }
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection is saved under the external-selection key so that handleBundle rebuilds
        // it, mapped back onto the restored list, the same way it handles selections passed in.
        // The edit-page flag is always stored as false.
        outState.putInt(START_POSITION_KEY, pager.getCurrentItem());
        outState.putParcelableArrayList(ALL_RES_LIST_KEY, allResList);
        outState.putParcelableArrayList(EXTERNAL_SELECT_LIST_KEY, selectList);
        outState.putInt(STEM_FROM_KEY, startFlag);
        outState.putInt(SELECT_MAX_NUM_KEY, selectMaxNum);
        outState.putLong(SELECT_TOPIC_ID, topicId);
        outState.putBoolean(KEY_SAME_CITY, isFromSameCity);
        outState.putBoolean(SELECT_NEED_INTER_EDITPAGE_KEY, false);

    }

    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        // The bar gets a custom view that holds the counter and the complete button. Because
        // onResume reuses these fields, they must be looked up again here on every inflation.
        View customView =
                getLayoutInflater().inflate(R.layout.image_pager_activity_custom_layout, null);
        ActionBar.LayoutParams params =
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, params);
        ViewParent customParent = customView.getParent();
        // When the bar is a Toolbar, its padding and content insets are set to zero so the custom
        // view fills the width from edge to edge.
        if (customParent instanceof Toolbar) {
            Toolbar parentToolbar = (Toolbar) customParent;
            parentToolbar.setPadding(0, 0, 0, 0);
            parentToolbar.setContentInsetsAbsolute(0, 0);
        }
        custumTitleTv = (TextView) customView.findViewById(R.id.title_text);
        completeTv = (TextView) customView.findViewById(R.id.select_complete_text);
        completeTv.setOnClickListener(this);
        custumTitleTv.setOnClickListener(this);
        // The theme menu colour is used only when the resource manager reports an update and the
        // app runs in the BelteTix mode.
        if (AppLib.getInstance().resMgr.isShouldUpdate && GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.theme_menu_color));
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation saves the result like back does and then finishes directly.
                if (startFlag == START_FROM_TRAVELS_COVER_EDIT) {
                    saveResult(true);
                } else {
                    saveResult(false);
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // After a toggle, both the icon and the counter in the complete button are refreshed,
            // because the selection count just changed.
            case R.id.select_tag_ly:
                toggleSelect();
                upDateSelectState();
                updateTitleText();
                break;
            case R.id.file_edit_btn_lay:
                doEditDes();
                break;
            case R.id.file_location_btn_lay:
                doSelectLocation();
                break;
            case R.id.file_filter_btn_lay:
                doFilter();
                break;
            case R.id.select_complete_text:
                // In cover editing, the complete button opens the cover picker instead of
                // finishing.
                if (startFlag == START_FROM_TRAVELS_COVER_EDIT) {
                    startSelectCover();
                } else {
                    // Only when the next step is the share edit page must at least one image be
                    // selected. Otherwise confirming with nothing selected returns an empty list.
                    if (selectList.size() <= 0 && isEnterEditPage) {
                        VToast.makeLong(R.string.share_select_some_image);
                        return;
                    }
                    this.saveResult(true);
                    if (isEnterEditPage) {
                        // The share edit page receives the same paths that saveResult just put
                        // into the result.
                        OnRoadIntents.routeToShareEditWithResultList(this, getResultList(), topicId, isFromSameCity);
                    }
                    finish();
                }
                break;
            // Tapping the title counter leaves the screen the same way back and Up do.
            case R.id.title_text:
                if (startFlag == START_FROM_TRAVELS_COVER_EDIT) {
                    saveResult(true);
                } else {
                    saveResult(false);
                }
                finish();
                break;
        }
    }

    /**
     * Opens the image picker limited to one pick. Request code 12 matches the cover case in
     * onActivityResult, and the video cover path is passed only in video cover mode.
     */
    private void startSelectCover() {
        Intent intent = new Intent(this, SharingImageSelectActivity.class);
        intent.putExtra("select_inter_edit_page", false);
        intent.putExtra("select_max_num", 1);
        intent.putExtra(SELECT_VIDEO_COVER_KEY, isVideoSelCover);
        intent.putExtra("video_cover_path", isVideoSelCover ? tempVideoCoverPath : null);
        startActivityForResult(intent, 12);
    }

}
