/*
 * Shows photo, video and urgent file lists in a pager driven by a TabLayout in the action-bar
 * custom view. The pager and its three list views are built only on the first visible call, by
 * inflating a ViewStub, so until then handlerViews is empty and lifecycle, refresh and select-mode
 * calls reach no list. Tab taps and page swipes both end in the select*Tab methods, which act once
 * per change, move the pager and refresh the list shown. Select mode is entered from the action
 * bar and reported back by each list's callback; it swaps the action-bar view and locks swiping.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.resmgr.core.ResourceManager;
import com.bririrex.app.sdk.bz.storage.config.DEF;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.message.dispatch.LanguageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumMapModeActivity;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.AlbumPhotosModeView2New;
import com.bririrex.app.ui.handlerview.AlbumUrgentModeView2New;
import com.bririrex.app.ui.handlerview.AlbumVideoModeView2New;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public class AlbumFragment2New extends AbsTabFragment implements View.OnClickListener, IMsgObserver {

    private MyViewPager               viewPager;
    private ModePagerAdapter          pagerAdapter;
    private PageChangeListener        pageChangeListener;

    private AlbumPhotosModeView2New photoView;
    private AlbumVideoModeView2New videoView;
    private AlbumUrgentModeView2New urgentView;
    private TabLayout                 tabLayout;
    private LayoutInflater            layoutInflater;

    private FrameLayout               rootView;
    private View                      customView;
    private ImageView                 mapImageView;
    private View                      selectView;
    private TextView                  selectText, cancelText, selectAllText, selectNumText;

    /**
     * Last index passed to showHandlerView. The tab, pager, select-mode and select-all logic reads
     * customTagIndex instead.
     */
    private int                       currentIndex      = 0;
    private final int                 photoTab          = 0;
    private final int                 videoTab          = 1;
    private final int                 urgentTab         = 2;
    private boolean                   firstCreate       = true, firstShow = true;
    private int                       customTagIndex    = 0;

    private ArrayList<AlbumListDisplay>             handlerViews      = new ArrayList<>();

    /**
     * Public fields written by setSelectMode and by each list's OnFileSelectListener callback;
     * getCustomView and updateSelectText read them to choose the bar view and the select-all
     * label.
     */
    public boolean                    selectMode        = false;
    public boolean                    allSelected       = false;

    private ArrayList<Integer>        tabTitles         = new ArrayList<>();
    /** 延迟视图是否填充 */
    private boolean                   lazyInflated      = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info("AlbumFragment2New", "---------------onCreateView-----------------");
        super.onCreateView(inflater, container, savedInstanceState);
        title = getResString(R.string.main_fragment_album);
        layoutInflater = inflater;
        rootView = (FrameLayout) inflater.inflate(R.layout.album_fragment_modes_layout_2new, null);
        initTab(false);
        setRootView(rootView);

        initCustomView(inflater);
        initSelectView(inflater);

        // Both sources deliver to msgArrival, which handles exactly these two types; onDestroy
        // removes both registrations.
        SdkManager.getInstance().messageCenter.register(198657, this);
        LanguageUtils.getInstance().register(65538, this);
        return rootView;
    }

    /**
     * Order matters: the three list views must exist before the adapter hands them out, tabTitles
     * must be filled before the adapter reports its count, and the adapter must be set before the
     * tab layout builds its tabs from it.
     */
    private void setupViews(LayoutInflater inflater, FrameLayout rootView) {
        //多模式视图处理对象
        createModeViews();

        initTabTitles();

        initPager(inflater, rootView);

        //viewPager与tabLayout关联
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // This listener moves the tab indicator on swipes. The PageChangeListener set in initPager
        // separately drives the list switch.
        TabLayout.TabLayoutOnPageChangeListener tabLayoutPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(
            tabLayout);
        viewPager.addOnPageChangeListener(tabLayoutPageChangeListener);

    }

    private void initCustomView(LayoutInflater inflater) {
        customView = inflater.inflate(R.layout.album_custom_layout_2new, null);

        tabLayout = (TabLayout)customView.findViewById(R.id.album_custom_tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Only a newly selected tab leads anywhere; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchToTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ResourceManager resMgr = SdkManager.getInstance().resourceManager;
        
        // Custom tab-bar background is used only for BelteTix builds with custom resources enabled,
        // and only when the resource folder exists; otherwise the layout default stays.
        if (resMgr.customResEnabled && SdkConfig.productType == SdkConfig.ProductType.BelteTix){
            // The folder is DEF.OLD_RES_DIR followed by old_resource/, the resource folder name
            // and a slash. The bar image inside it is loaded with the 180 and 48 size arguments
            // only if that folder exists.
            String path = DEF.OLD_RES_DIR + "old_resource" + "/" + resMgr
                .getResFolderName() + "/";
            String imgFullPath = path;
            String unSelectPath = "";
            File resFilePath = new File(imgFullPath);
            if (resFilePath.exists()) {
                unSelectPath = imgFullPath + "navBar_background.png";
                Drawable backgroudUnSelected = resMgr.loadDrawable(getActivity(), unSelectPath, 180, 48);
                tabLayout.setBackgroundDrawable(backgroudUnSelected);
            }
        }

        mapImageView = (ImageView) customView.findViewById(R.id.custom_map_img);
        selectText = (TextView) customView.findViewById(R.id.custom_select_text);
        mapImageView.setOnClickListener(this);
        selectText.setOnClickListener(this);
    }

    private void initSelectView(LayoutInflater inflater) {
        // Alternate action-bar view that getCustomView returns while selectMode is true.
        selectView = inflater.inflate(R.layout.album_custom_select_layout, null);
        cancelText = (TextView) selectView.findViewById(R.id.custom_select_cancel);
        selectAllText = (TextView) selectView.findViewById(R.id.custom_select_all);
        selectNumText = (TextView) selectView.findViewById(R.id.custom_select_num);
        cancelText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
    }

    private void createModeViews() {
        photoView = new AlbumPhotosModeView2New(getContext());
        videoView = new AlbumVideoModeView2New(getContext());
        urgentView = new AlbumUrgentModeView2New(getContext());

        handlerViews.add(photoView);
        handlerViews.add(videoView);
        handlerViews.add(urgentView);
        // Every list gets the same callback. It copies selectMode and allSelected into the
        // fragment and disables pager swiping while selecting, so the selection stays on one list.
        // It also formats checkedFileCount into comm_title_choice_nums and refreshes the
        // select-all label.
        for(int i = 0; i < handlerViews.size(); i++) {
            handlerViews.get(i).setOnFileSelectListener(new AlbumListDisplay.OnFileSelectListener() {
                @Override
                public void onFileSelect(int checkedFileCount, boolean selectMode, boolean allSelected) {
                    AlbumFragment2New.this.selectMode = selectMode;
                    AlbumFragment2New.this.allSelected = allSelected;
                    if (AlbumFragment2New.this.selectMode) {
                        viewPager.setScrollEenable(false);
                    } else {
                        viewPager.setScrollEenable(true);
                    }
                    selectNumText.setText(MessageFormat.format(getString(
                            R.string.comm_title_choice_nums), checkedFileCount));
                    AlbumFragment2New.this.updateSelectText();
                }
            });
        }
    }

    /**
     * Order must match getModeView and getPageTitle: 0 photo, 1 video, 2 urgent. The list size is
     * the pager's page count.
     */
    private void initTabTitles() {
        tabTitles.add(R.string.image_lable_descr_text);
        tabTitles.add(R.string.main_fragment_video);
        tabTitles.add(R.string.main_fragment_urgent);
    }

    private void initPager(LayoutInflater inflater, View rootView) {
        viewPager = (MyViewPager)rootView.findViewById(R.id.pager);
        pagerAdapter = new ModePagerAdapter(inflater);
        viewPager.setAdapter(pagerAdapter);
        pageChangeListener = new PageChangeListener();
        // This listener and the one added in setupViews are held separately by ViewPager, so both
        // receive every page change.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The stub is inflated and the pager built only once; later shows reuse them. A select
        // mode left over from before is cancelled every time the tab is shown.
        if (visible) {
            if(!lazyInflated) {
                ((ViewStub) rootView.findViewById(R.id.viewstub_album_layout_new)).inflate();
                // 首次显示时再创建模式视图和pager
                setupViews(layoutInflater, rootView);
                lazyInflated = true;
            }
            if (selectMode) {
                setSelectMode(false);
            }
        }
    }

    @Override
    public View getCustomView() {
        // Both views are created in onCreateView, so null comes back only before that has run.
        if (selectView == null && customView == null) {
            return null;
        } else {
            if (mapImageView != null) {
                if (SdkConfig.mapSupported && !SdkConfig.isMapDisabled()) {
                    mapImageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the bar, so the other items do not
                    // shift.
                    mapImageView.setVisibility(View.INVISIBLE);
                }
            }
            updateSelectText();
            // Returns the select bar while selecting, otherwise the tab bar.
            return selectMode ? selectView : customView;
        }
    }

    @Override
    protected boolean isKeepAlive() {
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_map_img://点击进入地图相册
                // FLAG_ACTIVITY_NEW_TASK starts the map album activity in a new task.
                Intent intent = new Intent(getActivity(), AlbumMapModeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.custom_select_text:
                setSelectMode(true);
                break;
            case R.id.custom_select_all:
                // Toggles based on the last allSelected value the list reported. The list's
                // callback then updates allSelected and the button label.
                AlbumListDisplay handlerView = getCurrentHandlerView();
                if (allSelected) {
                    handlerView.unselectAll();
                } else {
                    handlerView.selectAll();
                }
                break;
            case R.id.custom_select_cancel:
                setSelectMode(false);
                break;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {
        }

        /**
         * Leaving a page cancels select mode on the list that was current: setSelectMode acts on
         * customTagIndex, which still holds the old index until the select*Tab call below changes
         * it.
         */
        @Override public void onPageSelected(int position) {
            Logger.debug("AlbumFragment2New", "onPageSelected=" + position);
            if (AlbumFragment2New.this.selectMode) {
                setSelectMode(false);
            }
            switch (position) {
                case 1://视频页
                    selectVideoTab();
                    break;
                case 2://紧急页
                    selectUrgentTab();
                    break;
                default://默认显示图片
                    selectPhotoTab();
                    break;
            }
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
    }

    private class ModePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        ModePagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override public void destroyItem(final ViewGroup container, final int position,
                                          final Object object) {
            container.removeView((View) object);
        }

        @Override public void finishUpdate(final View container) {
        }

        @Override public int getItemPosition(Object object) {
            int position = 0;
            for(int i = 0; i < tabTitles.size(); i++) {
               if(tabTitles.get(i).equals(object)) {
                   position = i;
                   break;
               }
            }
            return position;
        }

        /**
         * Each position always maps to the same view instance, so the pager adds and removes these
         * three objects instead of building new ones. Positions other than 1 and 2 fall back to
         * the photo list.
         */
        private View getModeView(int position) {
            View modeView;
            switch (position) {
                case 1:
                    modeView = videoView;
                    break;
                case 2:
                    modeView = urgentView;
                    break;
                default:
                    modeView = photoView;
                    break;
            }
            return modeView;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Logger.debug("AlbumFragment2New", "position=" + position);
            View modeView = getModeView(position);//根据相关模式加载不同视图
            container.addView(modeView);

            return modeView;
        }

        @Override
        public boolean isViewFromObject(View view, Object Object) {
            // Matches by equality with the object returned from instantiateItem, which is the page
            // view itself.
            return view.equals(Object);
        }

        @Override public void restoreState(final Parcelable state, final ClassLoader loader) {
        }

        /**
         * No adapter state is saved, and restoreState likewise ignores what it receives.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override public void startUpdate(final View container) {
        }

        @Override public void setPrimaryItem(final View container, final int position,
                                             final Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 1:
                    title = getString(R.string.main_fragment_video);
                    break;
                case 2:
                    title = getString(R.string.main_fragment_urgent);
                    break;
                default:
                    title = getString(R.string.image_lable_descr_text);
                    break;
            }
            return title;
        }
    }

    /**
     * Positions above 2 are ignored.
     */
    private void switchToTab(TabLayout.Tab tabItem) {
        if (tabItem.getPosition() == 0) {
            selectPhotoTab();
        } else if (1 == tabItem.getPosition()) {
            selectVideoTab();
        }else if (2 == tabItem.getPosition()) {
            selectUrgentTab();
        }
    }

    /**
     * 图片点击事件
     */
    private void selectPhotoTab() {
        // The index check makes the second of the tab and pager callbacks for the same change a
        // no-op, so each switch moves the pager and refreshes the list only once.
        if (customTagIndex != 0) {
            customTagIndex = 0;
            showModeAt(customTagIndex);
            showHandlerView(customTagIndex);
        }
    }

    /**
     * 视频点击事件
     */
    private void selectVideoTab() {
        Logger.info("AlbumFragment2New", "doVideoClick() customTagIndex:" + customTagIndex);
        if (customTagIndex != 1) {
            customTagIndex = 1;
            showModeAt(customTagIndex);
            showHandlerView(customTagIndex);
        }
    }
    /**
     * 紧急点击事件
     */
    private void selectUrgentTab() {
        if (customTagIndex != 2) {
            customTagIndex = 2;
            showModeAt(customTagIndex);
            showHandlerView(customTagIndex);
        }
    }

    /**
     * Jumps without smooth scrolling. The call is skipped when the pager already shows the item,
     * which is the case when the change came from a swipe.
     */
    private void showModeAt(int itemPosition) {
        Logger.info("AlbumFragment2New", "selectView() itemPosition:" + itemPosition);
        if (viewPager != null && viewPager.getCurrentItem() != itemPosition) {
            viewPager.setCurrentItem(itemPosition, false);
        }
    }

    /**
     * Only the list at the given index is refreshed; the others keep their content until they are
     * shown. The action bar is updated afterwards.
     */
    private void showHandlerView(int index) {
        currentIndex = index;
        int modeCount = handlerViews.size();
        if (currentIndex > modeCount) {
            currentIndex = 0;
        }
        for (int i = 0; i < modeCount; i++) {
            if (currentIndex == i) {
                // 模式选择
               handlerViews.get(i).refresh();
            }
        }
        ((AbsActionbarActivity) activity).updateActionbar(16908801, null);
    }

    /**
     * allSelected is reset on every call, so select mode always starts with the select-all label.
     * Nothing is forwarded while no list exists, as before the first show.
     */
    public void setSelectMode(boolean flag) {
        AlbumListDisplay handlerView;
        this.selectMode = flag;
        this.allSelected = false;

        handlerView = getCurrentHandlerView();
        if (handlerView != null) {
            handlerView.setSelectMode(flag);
        }
    }

    @Override public void onResume() {
        super.onResume();

        // Before the first show handlerViews is empty, so this loop does nothing.
        for(AbsHandlerView handlerView : handlerViews) {
            handlerView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from both message sources stops msgArrival from refreshing lists that have
        // already been destroyed.
        for (AlbumListDisplay handlerView : handlerViews) {
            handlerView.onDestroy();
        }
        SdkManager.getInstance().messageCenter.unregister(this);
        LanguageUtils.getInstance().unregister(this);
    }

    private AlbumListDisplay getCurrentHandlerView() {
        AlbumListDisplay handlerView = null;
        Logger.debug("AlbumFragment2New", "getCurHandlerView index = " + customTagIndex);
        // Returns null when the list is empty, which is the case before the first show.
        if (customTagIndex >= 0 && customTagIndex < handlerViews.size()) {
            handlerView = handlerViews.get(customTagIndex);
        }
        return handlerView;
    }

    private void updateSelectText() {
        // Only the select-all label changes here: it reads the un-select text once every file is
        // checked, and the check-all text otherwise.
        if (selectMode && selectAllText != null) {
            if (allSelected) {
                selectAllText.setText(R.string.album_fragment_select_file_un_select);
            } else {
                selectAllText.setText(R.string.comm_btn_check_all);
            }
        }
    }

    /**
     * Both registered types refresh every list, but only after the first show, because before that
     * no lists exist.
     */
    @Override public boolean msgArrival(int messageType, Object msg) {
        Logger.debug("AlbumFragment2New", "msgArrival " + messageType);
        switch (messageType) {
        case 65538:
        case 198657:
            if(lazyInflated) {
                int modeCount = handlerViews.size();
                for (int i = 0; i < modeCount; i++) {
                    handlerViews.get(i).refresh();
                }

            }
            break;
        default:
            break;
        }
        return false;
    }
}
