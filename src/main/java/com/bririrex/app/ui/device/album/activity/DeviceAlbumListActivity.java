/*
 * Shows a connected camera's album as swipeable tabs, one DeviceAlbumListFragment per file
 * category, with a tab strip above the pager. initVariants resolves the device and its playback
 * manager from the bundle. initView builds the tab list that both the strip and the pager read
 * from, and initListener then registers with the SDK managers that onDestroy releases. Wi-Fi
 * reconnects, playback list changes and new thumbnails are forwarded only to the fragment on the
 * current page, and the fragments report selection state back through selectNumCallBack to restyle
 * the header. A per-device flag in VParams drives a red dot on the third tab.
 */
package com.bririrex.app.ui.device.album.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.AbsLiveStateListerner;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.device.album.fragment.DeviceAlbumListFragment;
import com.bririrex.app.ui.device.home.adapter.AbsAlbumListDisplayListener;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.util.DeviceUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class DeviceAlbumListActivity extends BaseAbsActivity
        implements IDeviceStateListener, PlaybackMgr.UpdateThumbListener, AbsAlbumListDisplayListener {

    private static final String TAG = "DeviceAlbumListActivity";

    private ImageView         ivBack;
    private MagicIndicator    indicator;
    private ViewPager2        viewPager;
    private TextView          tvTitle;
    private TextView          tvAlbumLeft;
    private TextView          tvAlbumRight;

    private PlaybackMgr       playbackMgr;
    private Device            device;
    private LocalResService   mLocalResMgr;
    private CommonNavigatorAdapter commonNavigatorAdapter;

    /**
     * Single source for tab titles, pager fragments and event routing; a position in this list is
     * both the pager position and the tab-strip index.
     */
    private final List<CommonTab> commonTabs = new ArrayList<>();

    /**
     * Builds the VParams key for this device's new-urgent flag from devUuid. The same key is read
     * in getTitleView, set in msgArrival and cleared on a tab click. A null device yields a
     * fallback key instead of throwing.
     */
    private String getDeviceNewUrgentFinalKey() {
        if (device == null) {
            return "";
        }
        return VParams.getDeviceBooleanParams(device.devUuid, "device_has_new_urgent");
    }

    /**
     * Only a camera Wi-Fi reconnect matters here: it reloads the visible page, while internet and
     * disconnect events are ignored.
     */
    private final NetworkSwitchListener switchListener = new NetworkSwitchListener() {
        @Override
        public void onCameraWifiConnected(Device d) {
            refreshData();
        }

        @Override
        public void onInternetConnected(WifiHandler handler) {

        }

        @Override
        public void onCameraWifiDisconnected(boolean isWifiOff) {

        }
    };

    private final AbsLiveStateListerner liveStateListener = new AbsLiveStateListerner() {
        @Override
        public void playbackListUpdate(int type, Object param) {
            // Only update type 0 triggers a reload; other types are dropped.
            if (type == 0) {
                VLog.v(TAG, "receive playback video list changed");
                refreshData();
            }
        }
    };

    /**
     * Forwards thumbnails only to the visible page's fragment, so pages off screen get nothing
     * here. Returns early while finishing, or before initView has set viewPager.
     */
    private void notifyUpdateThumb(final List<PlaybackMgr.ThumbInfo> thumbInfos) {
        if (isFinishing()) {
            return;
        }
        if (null == viewPager) {
            return;
        }
        CommonTab tab = CollectionUtils.getOrNull(commonTabs, viewPager.getCurrentItem());
        if (tab == null) {
            return;
        }
        if (tab.getFragment() instanceof DeviceAlbumListFragment) {
            ((DeviceAlbumListFragment) tab.getFragment()).notifyUpdateThumb(thumbInfos);
        }
    }

    /**
     * Same routing as notifyUpdateThumb: only the fragment on the current page reloads, and a
     * position with no tab or a non-album fragment is skipped.
     */
    private void refreshData() {
        if (isFinishing()) {
            return;
        }
        if (null == viewPager) {
            return;
        }
        CommonTab tab = CollectionUtils.getOrNull(commonTabs, viewPager.getCurrentItem());
        if (tab == null) {
            return;
        }
        if (tab.getFragment() instanceof DeviceAlbumListFragment) {
            ((DeviceAlbumListFragment) tab.getFragment()).refreshData();
        }
    }

    @Override
    public void connected(Device device) {
        
    }

    @Override
    public void disconnected(Device device) {
        if (isFinishing()) {
            return;
        }
        // Closes the screen only for the device it shows, matched by devUuid ignoring case. Other
        // devices' disconnects are ignored, as is any event when no device was resolved.
        if (null != this.device && device.devUuid.equalsIgnoreCase(this.device.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_ablum_list;
    }

    @Override
    protected boolean initIsNeedIntent() {
        return false;
    }

    @Override
    public void initListener() {
        // Must run after initView, which assigns mLocalResMgr, and after initVariants, which sets
        // playbackMgr. The id registered here is the one msgArrival matches to catch new urgent
        // files.
        mLocalResMgr.register(197896, this);
        playbackMgr.registerUpdateThumbListener(this, true);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(switchListener);
        // Registered under key 4, and onDestroy removes by the same key, so both must change
        // together.
        AppLib.getInstance().liveMgr.registeLiveListener(4, this.liveStateListener);
        // The left header button toggles select-all on the current page; selectNumCallBack shows
        // it only in select mode.
        tvAlbumLeft.setOnClickListener(v -> {
            CommonTab tab = CollectionUtils.getOrNull(commonTabs, viewPager.getCurrentItem());
            if (tab == null) {
                return;
            }
            if (tab.getFragment() instanceof DeviceAlbumListFragment) {
                ((DeviceAlbumListFragment) tab.getFragment()).toggleSelectAll();
            }
        });
        // The right header button enters or leaves select mode on the current page; its text is
        // Cancel while selecting and empty otherwise.
        tvAlbumRight.setOnClickListener(v -> {
            CommonTab tab = CollectionUtils.getOrNull(commonTabs, viewPager.getCurrentItem());
            if (tab == null) {
                return;
            }
            if (tab.getFragment() instanceof DeviceAlbumListFragment) {
                ((DeviceAlbumListFragment) tab.getFragment()).toggleSelectMode();
            }
        });
    }

    @Override
    public boolean initVariants(@Nullable Bundle paramBundle) {
        // A null bundle leaves device null, so the method returns false. A device that is found
        // but has isConnected false also gives false, even if a playback manager exists.
        if (paramBundle != null) {
            String uuid = paramBundle.getString("devUuid");
            String bssid = paramBundle.getString("bssid");
            device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
            playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device);
        }
        return device != null && device.isConnected && playbackMgr != null;
    }

    @Override
    public void initView() {
        super.initView();
        // Set here rather than in initVariants; initListener and onDestroy depend on it.
        mLocalResMgr = AppLib.getInstance().localResMgr;
        ivBack = findViewById(R.id.common_back);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        tvTitle = findViewById(R.id.common_title);
        tvAlbumLeft = findViewById(R.id.tv_album_back);
        tvAlbumRight = findViewById(R.id.tv_album_select);

        // Cleared first so a repeated initView does not duplicate tabs. The first three tabs are
        // fixed at positions 0 to 2 with types 1 to 3, and position 2, the urgent-event tab, is
        // the one the badge code checks by index. Type 4 is added only when the device supports AI
        // radar, giving three or four tabs.
        commonTabs.clear();
        boolean aiRadarSupported = DeviceUtils.isSupportAiRadar(device);
        // Each fragment gets this activity as its display listener, which is how selectNumCallBack
        // and selectFileType are reached.
        commonTabs.add(new CommonTab(R.string.title_record_video,
                                     DeviceAlbumListFragment.newInstance(1,
                                     device,this)));
        commonTabs.add(new CommonTab(R.string.title_snap,
                                     DeviceAlbumListFragment.newInstance(2,
                                     device, this)));
        commonTabs.add(new CommonTab(R.string.tab_local_urgent_event,
                                     DeviceAlbumListFragment.newInstance(3,
                                     device, this)));
        if (aiRadarSupported) {
            commonTabs.add(new CommonTab(R.string.title_ai_radar,
                                         DeviceAlbumListFragment.newInstance(4,
                                         device, this)));
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Count and titles come from commonTabs, so the strip and the pager always have the same
        // length.
        commonNavigatorAdapter = (new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return commonTabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(context.getResources().getColor(R.color.black_full));
                indicator.setRoundRadius(DisplayUtils.dip2px(context, 20000));
                indicator.setLineWidth(DisplayUtils.dip2px(context, 27));
                indicator.setLineHeight(DisplayUtils.dip2px(context, 2));
                indicator.setMode(2);
                indicator.setYOffset(DisplayUtils.dip2px(context, 4));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Wraps the inflated tab layout in a badge container so a dot can be pinned near
                // the title's top-right corner.
                BadgePagerTitleView badgePagerTitleView  = new BadgePagerTitleView(context);
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_album_tab, null);
                final TextView titleTv = inflate.findViewById(R.id.tv_album_tab_title);
                // A title resource id of 0 means the tab carries a literal string instead.
                if(commonTabs.get(index).getTitleId()!=0)
                    titleTv.setText(commonTabs.get(index).getTitleId());
                else
                    titleTv.setText(commonTabs.get(index).getTitleStr());
                commonPagerTitleView.setContentView(inflate);
                // Auto-cancel lets the library drop the dot once this tab is selected; the stored
                // flag is cleared separately in the click listener.
                badgePagerTitleView.setAutoCancelBadge(true);
                badgePagerTitleView.setInnerPagerTitleView(commonPagerTitleView);
                ImageView dotView = new ImageView(context);
                dotView.setImageResource(R.drawable.shape_common_red_point);
                // The flag is read each time the titles are rebuilt, so the notifyDataSetChanged
                // call in msgArrival is what makes a new dot appear.
                boolean value = (boolean) VParams.getParam(getDeviceNewUrgentFinalKey(), false);
                if (index == 2 && value) {
                    badgePagerTitleView.setBadgeView(dotView);
                }
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected tab: black, bold, 14sp. onDeselected restores grey, normal,
                        // 13sp, so the pair must be kept in step.
                        titleTv.setTextColor(ContextCompat.getColor(titleTv.getContext(), R.color.black_full));
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTv.setTextColor(Color.parseColor("#6D6D6D"));
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // Tapping the urgent tab at index 2 clears the persisted flag. Swiping to it does
                // not, because only this click listener writes false.
                commonPagerTitleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(index);
                    if (index == 2) {
                        VParams.putParam(getDeviceNewUrgentFinalKey(), false);
                    }
                });
                // Places the badge 22dp left of the content's right edge and 12dp below its top.
                final int x = -DisplayUtils.dip2px(context, 22);
                final int y = DisplayUtils.dip2px(context, 12);
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, x));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, y));

                return badgePagerTitleView;
            }
        });

        commonNavigator.setAdapter(commonNavigatorAdapter);
        indicator.setNavigator(commonNavigator);
        // Binds the strip to the pager so the highlighted title and indicator follow the pager.
        ViewPagerHelper.bind2(indicator, viewPager);

        // createFragment hands back the instances already stored in commonTabs rather than new
        // ones. The fragment reached through commonTabs in refreshData and the header buttons is
        // therefore the one the pager shows.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return commonTabs.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return commonTabs.get(position).getFragment();
            }
        });
        AppLib.getInstance().devMgr.sendPreViewStatus(device, 0);
    }

    @Override
    public boolean msgArrival(final int w, final Object obj) {
        // Matches the id registered in initListener. The work is posted through runOnUi because it
        // touches views. Only a VBaseFile of type 0 raises the flag, and the message still goes to
        // super in every case.
        if (w == 197896) {
            runOnUi(() -> {
                if (obj instanceof VBaseFile) {
                    if (((VBaseFile) obj).type == 0) {
                        VLog.v(TAG, "receive urgent msg");
                        VParams.putParam(getDeviceNewUrgentFinalKey(), true);
                        commonNavigatorAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        return super.msgArrival(w, obj);
    }

    /**
     * onDestroy mirrors initListener. mLocalResMgr is null-checked in case initView never ran, and
     * playbackMgr in case initVariants found none.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocalResMgr != null) {
            mLocalResMgr.unRegister(this);
        }
        if (playbackMgr != null) {
            playbackMgr.unRegisterUpdateThumbListener(this);
        }
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(switchListener);
        AppLib.getInstance().liveMgr.unRegisteLiveListener(4);
    }

    @Override
    public void selectNumCallBack(int num, boolean selectMode, boolean isSelectAll) {
        // In select mode, swiping is disabled and the tab strip and back button are hidden, so the
        // selection stays on one page, and the left button appears only then. Example: num 3 with
        // not all selected shows the check-all label on the left, the count title and Cancel on
        // the right.
        viewPager.setUserInputEnabled(!selectMode);
        ViewUtils.fillVisibleOrInvisible(!selectMode, indicator, ivBack);
        ViewUtils.fillVisibleOrInvisible(selectMode, tvAlbumLeft);
        if (selectMode) {
            tvAlbumLeft.setText(getString(isSelectAll
                    ? R.string.album_fragment_select_file_un_select
                    : R.string.comm_btn_check_all));
            tvTitle.setText(String.format(getString(R.string.title_select_item_count), num));
            tvAlbumRight.setText(getString(R.string.comm_btn_cancel));
        } else {
            // Leaving select mode blanks all three texts; the right button's visibility is not
            // changed here.
            tvAlbumLeft.setText("");
            tvTitle.setText("");
            tvAlbumRight.setText("");
        }
    }

    @Override
    public void selectFileType(int fileType, int selectType, int num) {

    }

    @Override
    public void updateThumb(List<PlaybackMgr.ThumbInfo> thumbInfos) {
        // Null or empty updates are dropped before routing.
        if (CollectionUtils.isNullOrEmpty(thumbInfos)) {
            return;
        }
        notifyUpdateThumb(thumbInfos);
    }
}
