/*
 * Hosts three local album tabs in a ViewPager2 with a MagicIndicator title bar; each tab is a
 * LocalAlbumImageVideoFragment, of type -20, -10 and -30 in that order. The fragment registers
 * itself as every tab's listener and shows or hides the indicator as select mode changes. It then
 * passes each event on to its own parent listener. Host calls that toggle selection go to
 * whichever tab fragment the pager currently shows, which currentTabFragment finds.
 */
package com.bririrex.app.ui.device.home.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.device.home.adapter.AbsAlbumListDisplayListener;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.pistore.adapter.TitleWrapNavigatorAdapter;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class LocalHomeAlbumListFragment extends BaseAbsFragment implements AbsAlbumListDisplayListener {

    private ViewPager2         viewPager;
    private MagicIndicator     indicator;

    private AbsAlbumListDisplayListener parentListener;
    /**
     * Holds the tab titles and fragments in pager order; both the navigator adapter and the pager
     * adapter read from this one list.
     */
    private final List<CommonTab> commonTabs         = new ArrayList<>();

    public static LocalHomeAlbumListFragment newInstance(AbsAlbumListDisplayListener listener) {
        LocalHomeAlbumListFragment fragment = new LocalHomeAlbumListFragment();
        fragment.setParentListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_album;
    }

    /**
     * 检查是否可以滑动Viewpager，即保证在选择模式时viewpager不可滑动
     */
    public void handleUserInputEnabled(){
        Fragment shown = currentTabFragment();
        if (shown instanceof LocalAlbumImageVideoFragment) {
            LocalAlbumImageVideoFragment fragment = (LocalAlbumImageVideoFragment) shown;
            // Swiping is off while the shown tab is in select mode and comes back once the tab
            // leaves it. viewPager must already be set by initView, because this method does not
            // check it.
            viewPager.setUserInputEnabled(!fragment.isSelectMode());
        }
    }

    @Override
    public void initView(View contentView) {
        viewPager = contentView.findViewById(R.id.viewpager);
        indicator = contentView.findViewById(R.id.indicator);

        // Clearing first means a second initView, for a recreated view, builds exactly three fresh
        // tabs instead of appending three more.
        commonTabs.clear();
        commonTabs.addAll(Arrays.asList(
                new CommonTab(R.string.storage_lable_video_lable, LocalAlbumImageVideoFragment.newInstance(-20, this)),
                new CommonTab(R.string.storage_lable_pic_lable, LocalAlbumImageVideoFragment.newInstance(-10, this)),
                new CommonTab(R.string.tab_local_urgent_event, LocalAlbumImageVideoFragment.newInstance(-30, this))
        ));

        // 标题构建
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // A title click hands back its index, which becomes the pager position; a null index is
        // ignored.
        commonNavigator.setAdapter(new TitleWrapNavigatorAdapter(commonTabs, integer -> {
            if (integer != null) {
                viewPager.setCurrentItem(integer);
            }
        }));
        indicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind2(indicator, viewPager);
        // Passing this fragment makes the pager keep its tab fragments in this fragment's child
        // fragment manager, which is where currentTabFragment looks them up.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instance built in initView, so the pager and commonTabs share it
                // until the pager restores its own copies.
                return commonTabs.get(position).getFragment();
            }

            @Override
            public int getItemCount() {
                return commonTabs.size();
            }
        });
    }

    @Override
    public void selectFileType(int fileTypes, int fileCount, int totalSelectCount) {
        if (parentListener != null) {
            parentListener.selectFileType(fileTypes, fileCount, totalSelectCount);
        }
    }

    @Override
    public void selectNumCallBack(int selectNum, boolean isSelectMode, boolean isSelectAll) {
        // The indicator's visibility follows !isSelectMode, so the tab titles show only outside
        // select mode; the event then goes on unchanged to the parent.
        ViewUtils.fillVisibleOrInvisible(!isSelectMode, indicator);

        if(parentListener != null){
            parentListener.selectNumCallBack(selectNum, isSelectMode, isSelectAll);
        }
    }

    public void setParentListener(AbsAlbumListDisplayListener listener) {
        this.parentListener = listener;
    }

    /**
     * 全选、取消全选
     */
    public void toggleSelectAll() {
        // Returns quietly if called before initView. A shown fragment of any other type is also
        // ignored.
        if(viewPager == null){
            return;
        }

        Fragment shown = currentTabFragment();
        if (shown instanceof LocalAlbumImageVideoFragment) {
            LocalAlbumImageVideoFragment fragment = (LocalAlbumImageVideoFragment) shown;
            fragment.toggleSelectAll();
        }
    }

    /**
     * 进入选择模式 与 取消选择模式
     */
    public void toggleSelectMode() {
        if(viewPager == null){
            return;
        }

        Fragment shown = currentTabFragment();
        if (shown instanceof LocalAlbumImageVideoFragment) {
            LocalAlbumImageVideoFragment fragment = (LocalAlbumImageVideoFragment) shown;
            fragment.toggleSelectMode();
        }
    }

    /**
     * Returns the fragment the pager actually shows at the current position; after a state restore
     * this is the pager's restored instance rather than the one held in commonTabs.
     */
    private Fragment currentTabFragment() {
        int position = viewPager.getCurrentItem();
        // FragmentStateAdapter tags its fragments "f" + item id, and the item id is the position here.
        Fragment shown = getChildFragmentManager().findFragmentByTag("f" + position);
        if (shown != null) {
            return shown;
        }
        // If the pager has not added that tab yet, this falls back to the instance kept in
        // commonTabs, or to null when the position has no tab.
        CommonTab tab = CollectionUtils.getOrNull(commonTabs, position);
        return tab != null ? tab.getFragment() : null;
    }
}
