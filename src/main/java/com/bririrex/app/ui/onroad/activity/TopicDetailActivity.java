/*
 * Shows one topic's detail screen and records how long it was open. initView reads the topic id,
 * type, city name and entry type from the intent, then observes the StoryViewModel's topic data to
 * fill the header, the status line and the join button. It also builds two StoryFragment tabs in a
 * ViewPager linked to a MagicIndicator. An AppBarLayout offset listener fades the description and
 * moves the title as the header collapses. VideoOperateMgr is told of creation and destruction,
 * paused on tab change and used to lock the pager while a seek bar is dragged; onDestroy reports
 * the viewing time in seconds.
 */
package com.bririrex.app.ui.onroad.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.onroad.bean.TopicBean;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;
import com.bririrex.app.ui.onroad.fragment.StoryFragment;
import com.bririrex.app.ui.onroad.model.StoryViewModel;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.transform.GlideCircleTransform;
import com.bririrex.app.ui.widget.dialog.CommonShareDialog;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Registers itself as the ViewPager page listener and as the seek bar listener of the shared
 * VideoOperateMgr instance, both inside initTabAndViewPager.
 */
public class TopicDetailActivity extends BaseAbsActivity implements ViewPager.OnPageChangeListener, VideoOperateMgr.OnSeekBarOperationListener {

    private ImageView ivHeader;
    private TextView tvTitle;

    private TextView tvStatus;
    private TextView tvTopicTitle;
    private TextView tvCountAndViews;
    private TextView tvContent;

    private ImageView ivAvatar;
    private ViewPager viewPager;

    /**
     * Read from the intent in initView with 0 as the default; it is passed to both StoryFragment
     * tabs, to the share dialog and to the report in onDestroy.
     */
    private long topicId;
    private int topicType;
    /**
     * Defaults to -1 when the intent has no entry type, and is only used in the report sent from
     * onDestroy.
     */
    private int entryType;//入口字段

    private AppBarLayout appBarLayout;
    private View llTopicJoin;

    /**
     * Both heights are in pixels and are set once in initView; handleAppbarLayoutScale reads them
     * to find the collapsed title's vertical target.
     */
    private float actionBarHeight;
    private float indicatorHeight;
    private int screenWidth;

    private String cityName;

    /**
     * Set at the start of initView and subtracted from the time in onDestroy to get viewDuration
     * in milliseconds.
     */
    private long startViewingTime = 0;
    private long viewDuration = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        VideoOperateMgr.getInstance().onActivityCreate(this);
        // Set before the null checks below, so the viewing time is still measured when initView
        // returns early.
        startViewingTime = System.currentTimeMillis();
        Context context = getContext();
        // Returning here skips all view lookups, so the fields stay null for the rest of the
        // lifecycle.
        if(context == null) return;
        Resources resources = context.getResources();
        if(resources == null) return;

        //计算宽度与高度
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        indicatorHeight = DisplayUtils.dip2px(context, 40);
        actionBarHeight = resources.getDimension(R.dimen.actionBar_height);
        // The toolbar covers both the status bar and the action bar, because the status bar is
        // translucent; for example, 24 px plus 56 px gives a toolbar 80 px tall.
        float titleHeight = statusBarHeight + actionBarHeight;
        //初始化标题栏
        ivHeader = findViewById(R.id.iv_topic_header);
        tvTitle = findViewById(R.id.tv_topic_detail_title);
        tvStatus = findViewById(R.id.tv_topic_status);
        tvTopicTitle = findViewById(R.id.tv_topic_title);
        tvCountAndViews = findViewById(R.id.tv_topic_detail_count_views);
        tvContent = findViewById(R.id.tv_topic_detail_content);
        Toolbar tbTitle = findViewById(R.id.tb_topic_detail);
        ImageView ivBack = findViewById(R.id.iv_topic_detail_back);
        llTopicJoin = findViewById(R.id.ll_topic_detail_join);
        ivAvatar = findViewById(R.id.iv_topic_detail_avatar);
        MagicIndicator miTitle = findViewById(R.id.mi_topic_detail);
        viewPager = findViewById(R.id.vp_topic_detail);
        appBarLayout = findViewById(R.id.abl_topic_detail);

        // The top padding pushes the toolbar content below the status bar, while the height set
        // next still covers both bars.
        tbTitle.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = tbTitle.getLayoutParams();
        layoutParams.height = (int) titleHeight;
        tbTitle.setLayoutParams(layoutParams);

        descContainer = findViewById(R.id.cl_topic_detail_desc_container);
        View tvTextContainer = findViewById(R.id.cl_topic_detail_text_container);
        // Pads the text block by the full title height so it starts below the toolbar instead of
        // under it.
        tvTextContainer.setPadding(0, (int)titleHeight, 0, 0);

        //处理appbarLayout缩放动画
        handleAppbarLayoutScale();

        topicId = getIntent().getLongExtra("topic_id", 0);
        topicType = getIntent().getIntExtra("topic_type", 0);
        cityName = getIntent().getStringExtra("cityName");
        //入口字段
        entryType = getIntent().getIntExtra("key_entry_type_intent", -1);

        // The view model is fetched under a fixed key, and this activity only observes it; nothing
        // here loads the topic.
        StoryViewModel storyViewModel = ViewModelUtils.getViewModel(this, "story_type_1", StoryViewModel.class);
        // Runs on every topic update and rebinds the views and the join click listener each time;
        // a null topic leaves the views unchanged.
        storyViewModel.topicBeanLiveData.observe(this, topicBean -> {
            if(topicBean == null) return;
            boolean canJoin = topicBean.canJoin();
            llTopicJoin.setSelected(canJoin);
            tvTitle.setText(topicBean.title);
            tvCountAndViews.setText(context.getString(R.string.content_and_view_num_blank
                    , NumUtil.formatNum(this, topicBean.storyCount)
                    , NumUtil.formatNum(this, topicBean.viewCount)));
            tvContent.setText(topicBean.des);
            //显示图片
            Glide.with(context).load(topicBean.coverPath).into(ivHeader);
            //显示活动状态
            long serverTime = AppLib.getInstance().userMgr.getServerTime();
            long activityStartTime = topicBean.activityStartTime;
            long activityEndTime = topicBean.activityEndTime;
            String tvStatusStr;
            if(serverTime < activityStartTime){
                //准备开始
                String startTime = context.getString(R.string.common_time_to_start_format, TimeUtils.getDeadlineStr(context, activityStartTime));
                tvStatusStr = startTime;
            }else if(serverTime < activityEndTime){
                //进行中
                tvStatusStr = context.getString(R.string.common_in_progress);
            }else{
                //已结束
                tvStatusStr = context.getString(R.string.common_expired_end);
            }
            tvStatus.setText(tvStatusStr);
            // The status line shows only when the topic cannot be joined and the chosen text is
            // non-empty; when it can be joined, the join button is shown as selected instead.
            ViewUtils.fillVisibleOrGone(!canJoin && !TextUtils.isEmpty(tvStatusStr), tvStatus);

            //发布
            llTopicJoin.setOnClickListener(v -> {
                // The join click is gated in this order: server time checks, then storage
                // permission, then logon, and only then the publish flow.
                long clickServerTime = AppLib.getInstance().userMgr.getServerTime();
                // clickServerTime is read again on click, since time may have passed since the topic
                // loaded. If the topic cannot be joined and the time is not before the start or
                // after the end, the flow below still runs.
                if(!topicBean.canJoin()){
                    // A strict greater-than check, so a click exactly at activityEndTime passes
                    // this branch and goes on to the permission request.
                    if(clickServerTime < topicBean.activityStartTime){
                        VToast.makeShort(R.string.topic_before_start_time);
                        return;
                    }else if(clickServerTime > topicBean.activityEndTime) {
                        VToast.makeShort(R.string.topic_over_end_time);
                        return;
                    }
                }
                PermissionUtils.requestStoragePermission(context, () -> {
                    ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean result) {
                            //发布成功后需要刷新
                            LiveEventBusUtils.postInt("refresh_square_tab", OnRoadRequest.TYPE_NEWEST);
                            // Both square tabs, newest and recommended, are sent the same refresh
                            // event before the publish flow opens.
                            LiveEventBusUtils.postInt("refresh_square_tab", OnRoadRequest.TYPE_RECOMMEND);
                            // A topic id of 1 opens the exposure selection screen with request
                            // code 101; any other id opens the share dialog straight away. The
                            // dialog's last flag is true when a city name was passed in.
                            if(topicId == 1) {
                                //跳入曝光选择页面
                                OnRoadIntents.toSharingExposureSelect(context, 101);
                            } else {
                                //其他话题，直接弹窗上传故事
                                new CommonShareDialog(TopicDetailActivity.this).prepareShareFromTopic(topicId, topicType, !StringUtils.isEmpty(cityName)).setIsFromTopic(true).show();
                            }
                        }
                    });
                    // The permission callback returns a value, and null is given as its result.
                    return null;
                });

            });

            //重新计算标题缩放位移
            handleAppbarLayoutScale();
        });

        //无网络时隐藏发布按钮
        storyViewModel.ldNetAvailable.observe(this, aBoolean -> ViewUtils.fillVisibleOrGone(aBoolean != null && aBoolean, llTopicJoin));

        //初始化标签栏
        initTabAndViewPager(miTitle, viewPager);

        // The back button only finishes the activity; the viewing-time report happens in
        // onDestroy.
        ivBack.setOnClickListener(v -> finish());
        ivBack.setColorFilter(Color.WHITE);

    }

    /**
     * The parent's onDestroy and the video manager are called first, then the time is measured and
     * a theme event is added to the report service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoOperateMgr.getInstance().onActivityDestroy(this);
        final long curTimeMillis = System.currentTimeMillis();
        // Uses the wall clock, so time spent in the background is counted too.
        viewDuration = curTimeMillis - startViewingTime;

        // A topic id of 0 with a non-empty city name is reported as 2; any other id is reported as
        // it stands.
        if (topicId == 0 && !TextUtils.isEmpty(cityName)) {
            topicId = 2;
        }
        // Duration is sent in whole seconds by integer division, so 65,900 ms becomes 65.
        AppLib.getInstance().reportService.addEvent(CollectionFactory.createThemeEvent(entryType, topicId, (int) (viewDuration / 1000)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    /**
     * Any playing video is paused whenever the other tab is selected, before the new tab's content
     * is shown.
     */
    @Override
    public void onPageSelected(int position) {
        //切换，暂停正在播放的视频
        VideoOperateMgr.getInstance().onPause(this);
    }

    private View descContainer;
    /**
     * Assigned in initView and faded with the status line as the app bar collapses.
     */
    private void handleAppbarLayoutScale() {
        // Positions are read inside post so that layout has finished; the title's centre and the
        // app bar's height are both fixed at this moment and captured by the listener below.
        tvTitle.post(() -> {
            //tvTitle的左右顶底坐标
            int left = tvTitle.getLeft();
            int right = tvTitle.getRight();
            int top = tvTitle.getTop();
            int bottom = tvTitle.getBottom();
            //tvTitle中心点的坐标
            int tvCenterX = left + (right - left)/2;
            int tvCenterY = top + (bottom - top)/2;
            //横向和纵向的偏移量
            int translationX = screenWidth / 2 - tvCenterX;

            // translationX moves the title's centre to the screen's centre, e.g. a screen width of
            // 1080 with the centre at 300 gives 240.
            appBarLayout.post(() -> {
                float height = appBarLayout.getHeight();
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                // The target Y is the middle of the action bar row just above the tab indicator;
                // for example, a height of 600, an indicator of 120 and an action bar of 150 give
                // 405, minus the title's centre Y.
                int translationY = (int) (height - indicatorHeight - actionBarHeight/2f) - tvCenterY;

                appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
                    // percent runs from 0 when expanded to 1 when collapsed, and is 0 when the app
                    // bar cannot scroll. An offset of -100 over a range of 400 gives 0.25, so
                    // alpha becomes 0.75.
                    float percent = totalScrollRange<=0?0:-verticalOffset/totalScrollRange;
                    tvStatus.setAlpha( 1f-percent);
                    descContainer.setAlpha( 1f-percent);
                    // tvTopicTitle shows only at percent 0, the fully expanded state; any collapse
                    // at all hides it.
                    if(percent > 0 && percent <= 1){
                        tvTopicTitle.setVisibility(View.GONE);
                    }else{
                        tvTopicTitle.setVisibility(View.VISIBLE);
                    }

                    // The title moves in proportion to the collapse and reaches the full offsets
                    // at percent 1.
                    tvTitle.setTranslationX(translationX *percent);
                    tvTitle.setTranslationY(translationY *percent);
                });
            });

        });
    }

    /**
     * Returns without setting up tabs or the pager when there is no context or resources, so the
     * video seek listener is not registered either.
     */
    private void initTabAndViewPager(MagicIndicator miTitle, ViewPager viewPager) {
        Context context = getContext();
        if(context == null) return;
        Resources resources = context.getResources();
        if(resources == null) return;

        // Index 0 is the newest tab and index 1 the hottest tab; the navigator and the pager
        // adapter both read this same list, so their counts always match.
        List<CommonTab> tabs = Arrays.asList(
                new CommonTab(R.string.on_road_tab_newest, StoryFragment.newInstance(1, 0, topicId, cityName))
                , new CommonTab(R.string.on_road_tab_hottest, StoryFragment.newInstance(2, 0, topicId, cityName))
        );

        // Each title view inflates its own tab layout; its text is restyled by the selection
        // callbacks below and not at creation.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(context.getResources().getColor(R.color.black_full));

                indicator.setRoundRadius(DisplayUtils.dip2px(context, 1.5f));
                indicator.setLineWidth(DisplayUtils.dip2px(context, 3f));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtils.dip2px(context, 8f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_common_tab, null);
                TextView tvTitle = view.findViewById(R.id.tv_common_tab_title);
                tvTitle.setText(tabs.get(index).getTitleId());
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected title is bold, 14 sp and black; an unselected one is normal,
                        // 13 sp and grey, so the text size changes as well as the colour.
                        tvTitle.setTextColor(resources.getColor(R.color.black_full));
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tvTitle.setTextColor(Color.parseColor("#6D6D6D"));
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }


                });
                // Tapping a title only changes the pager page; the indicator follows through the
                // ViewPagerHelper binding below.
                commonPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }
        });
        miTitle.setNavigator(commonNavigator);

        // Pages are taken straight from the tab list, so each position always returns the same
        // fragment instance.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).getFragment();
            }

            // The body is empty and does not call super, so pages that scroll out of range are not
            // detached by the adapter.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        // Links pager scroll and selection events to the indicator so that its line and title
        // styles follow the pages.
        ViewPagerHelper.bind(miTitle, viewPager);
        viewPager.addOnPageChangeListener(this);
        // Registers this activity with the shared manager to get the seek bar callbacks below.
        VideoOperateMgr.getInstance().setOnSeekBarOperationListener(this);
    }


    /**
     * The avatar is reloaded on every resume, so a logon or logoff on another screen shows when
     * the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Context context = getContext();
        if(context == null) return;

        AccountService userMgr = AppLib.getInstance().userMgr;
        if(userMgr != null && userMgr.getUser()!=null) {
            String coverPath = userMgr.getUser().coverPath;
            // Logged-on users load their cover path, with null turned into a non-null default;
            // otherwise an empty path is passed along with the placeholder drawable.
            String path = userMgr.isLogon() ? StringUtils.notNullDefault(coverPath) : "";
            GlideUtils.loadImage(context, ivAvatar, path, R.drawable.user_img_unknown_user, new BitmapTransformation[]{new GlideCircleTransform()});
        } else {
            // Reached when there is no user manager or no user; the drawable is set directly,
            // without Glide or the circle transform.
            ivAvatar.setImageResource(R.drawable.user_img_unknow_user);
        }
    }

    /**
     * Re-enables the pager that onSeekBarStart disabled, so a drag on a video seek bar is wrapped
     * by this start and end pair.
     */
    @Override
    public void onSeekBarEnd() {
        viewPager.setEnabled(true);
    }

    @Override
    public void onSeekBarStart() {
        viewPager.setEnabled(false);
    }

}
