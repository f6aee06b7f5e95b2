/*
 * Pages feedback type groups in a ViewPager, one page per group, each page a wrapping flexbox list
 * of that group's types driven by OneFeedbackTypeAdapter. With no groups it still reports one
 * page: a load-failure view whose button asks the callback to reload. update replaces the groups
 * and notifies the pager, and getItemPosition forces every page to be rebuilt from the new data.
 * The callback from setCallback is handed to each page's inner adapter when the page is built, so
 * it should be set before pages are created.
 */
package com.bririrex.app.ui.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackTypeGroup;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个设备类 和 其它
 */
public class FeedbackCategoryPageAdapter extends PagerAdapter {
    /**
     * Holds copies of the group references, so the caller's list can change without affecting the
     * pages until the next update.
     */
    private final List<FeedbackTypeGroup> feedbackTypeGroups = new ArrayList<>();
    private FeedbackCategoryCallBack callback;

    public void setCallback(FeedbackCategoryCallBack callback) {
        this.callback = callback;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // getCount never returns less than 1, so POSITION_NONE is returned for every page and each
        // notifyDataSetChanged destroys and re-creates all pages.
        if (getCount() > 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // An empty list still gives one page so the placeholder can appear: 0 groups gives 1 page,
        // and 3 groups give 3.
        return feedbackTypeGroups.size() > 0 ? feedbackTypeGroups.size() : 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int position) {
        // The placeholder page is titled with the "other" string, while a real page uses its
        // group's series.
        return feedbackTypeGroups.size() > 0 ? feedbackTypeGroups.get(position).getSeries() : AppLib.getInstance().appContext.getString(R.string.app_setting_other);
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView;
        // This test must agree with getCount: when the list is empty, position 0 is the
        // placeholder; otherwise position indexes the list directly.
        if (feedbackTypeGroups.isEmpty()) {
            itemView = createEmptyView(container);
        } else {
            itemView = createDeviceView(container, position);
        }
        // A PagerAdapter must add the page to the container itself; the view doubles as the page
        // key, which is why isViewFromObject compares identity and destroyItem casts the key back
        // to a View.
        container.addView(itemView);
        return itemView;
    }

    private View createEmptyView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.comm_load_fail_layout, container, false);
        view.findViewById(R.id.tv_load).setOnClickListener(v -> {
                    // The callback may not be set yet, so the reload tap does nothing in that
                    // case.
                    if (callback != null) {
                        callback.reload();
                    }
                }
        );
        return view;
    }

    private View createDeviceView(ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_recycle_list, container, false);
        RecyclerView rvContain = view.findViewById(R.id.rv_contain);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.CENTER);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvContain.setLayoutManager(layoutManager);
        OneFeedbackTypeAdapter oneFeedbackTypeAdapter = new OneFeedbackTypeAdapter();
        // The callback is copied at this moment, so a later setCallback does not reach pages that
        // already exist.
        oneFeedbackTypeAdapter.setCallback(callback);
        // Without an item animator, the notifyItemChanged from a chip tap redraws in place instead
        // of cross-fading.
        rvContain.setItemAnimator(null);
        rvContain.setHasFixedSize(true);
        rvContain.setAdapter(oneFeedbackTypeAdapter);
        oneFeedbackTypeAdapter.update(feedbackTypeGroups.get(position).getTypes());
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void update(List<FeedbackTypeGroup> feedbackTypeGroups) {
        this.feedbackTypeGroups.clear();
        // A null argument is treated as an empty list, which leaves only the placeholder page.
        if (feedbackTypeGroups != null) {
            this.feedbackTypeGroups.addAll(feedbackTypeGroups);
        }
        notifyDataSetChanged();
    }

    public interface FeedbackCategoryCallBack {
        void selectType(FeedbackTypeGroup.FeedbackType type);

        void reload();
    }
}
