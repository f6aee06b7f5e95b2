/*
 * Builds the two-tab home screen: a square tab (SquareFragment) at position 0 and a
 * followed-content tab (a StoryFragment for TYPE_ATTENTION in Mode.BOTH) at position 1. The tabs
 * sit in a ViewPager driven by a MagicIndicator CommonNavigator. onCreateView binds the views, and
 * onViewCreated wires the share button, the tab list, both adapters and the listeners. The
 * fragment registers itself with the VideoOperateMgr singleton so that a seek-bar drag toggles the
 * pager, and it unregisters in onDestroyView. The square tab's banner only rolls while its tab is
 * selected and the pager is on position 0.
 */
package com.bririrex.app.ui.onroad.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.utils.AdminUtils;
import com.bririrex.app.ui.extentions._StatusBarKt;
import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.widget.dialog.CommonShareDialog;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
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
 * 来点类 首页
 *
 */
public class OnRoadFragment extends AbsTabFragment implements ViewPager.OnPageChangeListener
        , VideoOperateMgr.OnSeekBarOperationListener {
    private static final String TAG = OnRoadFragment.class.getSimpleName();

    /**
     * Pager indices; they must match the order of the tabs list built in onViewCreated.
     */
    private static final int SQUARE_POS = 0;
    private static final int ATTENTION_POS = 1;

    /**
     * The views below are bound in onCreateView and used from onViewCreated onward.
     */
    private MagicIndicator indicator;
    private CommonNavigatorAdapter navigatorAdapter;
    private ViewPager viewPager;
    private List<CommonTab> tabs;

    private ConstraintLayout clTabContainer;
    private View customGlobalShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base class's return value is not used; this inflated layout becomes the root through
        // setRootView.
        View view = inflater.inflate(R.layout.fragment_on_road, container, false);
        indicator = view.findViewById(R.id.mi_on_road);
        viewPager = view.findViewById(R.id.vp_on_road);
        clTabContainer = view.findViewById(R.id.cl_on_road_tab_container);
        customGlobalShare = view.findViewById(R.id.btn_share_global);
        setRootView(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This runs for every scroll callback, not once per page change, so any playing video is
        // paused as soon as a swipe starts.
        VideoOperateMgr.getInstance().onPause(getActivity());
    }

    @Override
    public void onPageSelected(int position) {
        //统计进入过我的关注的时间用户
        if (position == ATTENTION_POS) {
            // Reported each time the followed tab becomes selected, not only the first time.
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createFunctionEntryEvent(1, 1, 3));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    ///////////////////////////////////////////////////////////////////////////
    // region -- VideoOperateMgr.OnSeekBarOperationListener --
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onSeekBarEnd() {
        // Re-enables the pager after a seek-bar drag; it pairs with onSeekBarStart, which disables
        // it for the length of the drag.
        viewPager.setEnabled(true);
    }

    @Override
    public void onSeekBarStart() {
        viewPager.setEnabled(false);
    }

    // endregion ///////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // region -- general lifecycle --
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();
        // Returning here leaves tabs and both adapters unset, which is why handleBannerRoll and
        // the navigator's getCount check tabs for null.
        if (context == null) {
            return;
        }

        // 顶部状态栏适配
        _StatusBarKt.statusPadding(clTabContainer);

        // 全局分享
        customGlobalShare.setOnClickListener(v -> PermissionUtils.requestStoragePermission(context, () -> {
            CommonShareDialog dialog = new CommonShareDialog(activity)
                    .setIsFromTopic(false);
            // A logged-in admin gets the admin share variant; everyone else gets the normal one.
            if (AdminUtils.judgeIsAdminAndLogin()) {
                dialog.prepareShareAdmin().show();
            } else {
                dialog.prepareShareNormal().show();
            }
            return null;
        }));

        tabs = new ArrayList<>();
        // Arrays.asList returns a fixed-size list, so tabs cannot be added or removed later. The
        // first entry must stay the SquareFragment, because handleBannerRoll reads it at
        // SQUARE_POS.
        tabs = Arrays.asList(new CommonTab(R.string.on_road_tab_square, new SquareFragment()),
                new CommonTab(R.string.on_road_tab_moments, StoryFragment.newInstance(OnRoadRequest.TYPE_ATTENTION, StoryFragment.Mode.BOTH)));
        final CommonNavigator navigator = new CommonNavigator(context);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while tabs is still null, so the navigator builds no titles before the
                // list exists.
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // One rounded black line, 12dp wide, drawn 3dp off the bottom; MODE_EXACTLY keeps
                // it at that fixed width whatever the title width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(context.getResources().getColor(R.color.black_full));
                indicator.setRoundRadius(DisplayUtils.dip2px(context, 2));
                indicator.setLineWidth(DisplayUtils.dip2px(context, 12));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtils.dip2px(context, 3));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);

                View contentView = LayoutInflater.from(context).inflate(R.layout.item_on_road_tab, null);
                TextView titleText = contentView.findViewById(R.id.tv_common_tab_title);
                // Tab 0 starts styled as selected (18sp bold) because it is the pager's first
                // page, before any onSelected callback arrives.
                if (index == 0) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    titleText.setTypeface(Typeface.DEFAULT_BOLD);
                }
                titleText.setText(tabs.get(index).getTitleId());
                titleText.setTextColor(Color.BLACK);
                titleView.setContentView(contentView);

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected titles use 18sp bold and deselected ones use 13sp normal.
                        // Selecting any tab also decides the banner: selecting square starts it
                        // and selecting the followed tab stops it.
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                        handleBannerRoll(index == SQUARE_POS);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // Tapping a title moves the pager to that tab, which in turn fires onPageSelected
                // and the title callbacks.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }
        };

        // The navigator is attached to the indicator at once, but its adapter is set 50 ms later
        // on the global handler, after the pager adapter and the binding below are in place.
        AppLib.getInstance().globalHandler.postDelayed(() -> navigator.setAdapter(navigatorAdapter), 50);
        indicator.setNavigator(navigator);
        // destroyItem is overridden with an empty body, so FragmentPagerAdapter never detaches a
        // page scrolled out of range and both tab fragments keep their state.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).getFragment();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        };
        viewPager.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(this);

        // This replaces any listener that was registered before; onDestroyView clears it only
        // while it still points to this fragment.
        VideoOperateMgr.getInstance().setOnSeekBarOperationListener(this);

    }

    @Override
    public void onDestroyView() {
        // Cleared only while it is still this one; a topic page may have taken it since.
        if (VideoOperateMgr.getInstance().getOnSeekBarOperationListener() == this) {
            VideoOperateMgr.getInstance().setOnSeekBarOperationListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Starts the square banner only when the caller allows it and the pager is actually on
     * position 0. For example, tabFragmentAppear(true) while the followed tab is shown finds
     * current item 1, so the banner stops.
     */
    private void handleBannerRoll(boolean canRoll) {
        if (tabs==null || tabs.isEmpty()){
            return;
        }
        Fragment fragment = tabs.get(SQUARE_POS).getFragment();
        if (!(fragment instanceof SquareFragment)) {
            return;
        }
        SquareFragment squareFragment = (SquareFragment) fragment;
        if (canRoll && viewPager.getCurrentItem() == 0) {
            squareFragment.startRoll();
        } else {
            squareFragment.stopRoll();
        }
    }

    // endregion ///////////////////////////////////////////////////////////////

    @Override
    public void tabFragmentAppear(boolean canRoll) {
        // The host reports whether this tab page became visible, and the banner follows that only
        // while the square tab is current.
        handleBannerRoll(canRoll);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
