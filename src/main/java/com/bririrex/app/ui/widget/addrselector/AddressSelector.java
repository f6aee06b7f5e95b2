/*
 * Builds a three-level address picker in code: a row of three tab TextViews above a RecyclerView
 * whose single adapter shows the list of the level named by currentTab. Each level has three
 * matching slots: its tab view, its picked item and its item list. A row tap goes to onPick, which
 * records the pick, wipes every deeper level, moves on a level and then tells onItemClickListener,
 * so the owner can load the next level and hand it back through setCities. An empty next list, or
 * a pick on the last level, ends in finish, which joins the picked names. Tab taps go through
 * showLevel, and updateTabs redraws the tab row after each change.
 */
package com.bririrex.app.ui.widget.addrselector;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devnet.model.AddrInterface;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then a city, then an area: a row of tabs (the names picked so far, then
 * "Please choose") over the list of the current level. The owner feeds each level's list with
 * setCities after an item click; picking on the last level (or a level with nothing under it)
 * hands the joined names to the onAddrValueSelectListener.
 */
public class AddressSelector extends LinearLayout {
    private static final int LEVELS = 3;
    private static final int COLOR_SELECTED = 0xFFA84300;

    public interface onAddrValueSelectListener {
        void onValue(String addrValue);
    }

    /** A tab of the row: its level (0 province, 1 city, 2 area) and the text it shows. */
    public static class Tab {
        public final int index;
        public final CharSequence text;

        Tab(int index, CharSequence text) {
            this.index = index;
            this.text = text;
        }
    }

    /** Told when the user taps a tab: another level than the shown one, or the shown one again. */
    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector selector, Tab tab);

        void onTabReselected(AddressSelector selector, Tab tab);
    }

    private final TextView[] tabs = new TextView[LEVELS];
    /**
     * picked[i] is the item chosen on level i, or null. A level can be reached only when the level
     * above it has a pick, which both updateTabs and showLevel check.
     */
    private final AddrInterface[] picked = new AddrInterface[LEVELS];
    private final List<List<AddrInterface>> levelLists = new ArrayList<>();
    private final ListAdapter adapter = new ListAdapter();
    /**
     * The level the list shows and whose tab is coloured. It stays at the last level after a pick
     * there.
     */
    private int currentTab = 0;
    private OnItemClickListener onItemClickListener;
    private onAddrValueSelectListener onAddrSelectListener;
    private OnTabSelectedListener onTabSelectedListener;
    /** Text size of the list's names in pixels; 0 keeps 15sp. */
    private int listTextSize = 0;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), dp(12), dp(12), dp(12));
            tab.setMaxLines(1);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            int level = i;
            // level is copied into a new local on each pass, because the lambda can capture only
            // an effectively final variable, not the loop counter i.
            tab.setOnClickListener(v -> showLevel(level));
            tabs[i] = tab;
            tabRow.addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // One empty list is added per level, so levelLists.get(level) is valid for levels 0 to
            // 2 from the start.
            levelLists.add(new ArrayList<>());
        }
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The list has a fixed height of 360dp, so it scrolls inside that space rather than
        // growing with its items.
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360)));
        updateTabs();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnAddrSelectListener(onAddrValueSelectListener listener) {
        onAddrSelectListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    /** Sets the text size, in pixels, of the names in the list. */
    public void setListTextSize(int px) {
        listTextSize = px;
        adapter.notifyDataSetChanged();
    }

    /** The list of the current level (an empty one after a pick ends the choice there). */
    public void setCities(ArrayList<? extends AddrInterface> items) {
        // Ends the choice when a level after the first gets no items and the level above it has a
        // pick, for example a city with no areas. finish then joins the names picked so far, and
        // the current level's list stays empty, as onPick cleared it.
        if (currentTab > 0 && (items == null || items.isEmpty()) && picked[currentTab - 1] != null) {
            finish();
            return;
        }
        // Otherwise the items fill the level shown now. After onPick, that is the level below the
        // one just picked, so setCities must be called after the click callback, not before it.
        List<AddrInterface> level = levelLists.get(currentTab);
        level.clear();
        if (items != null) {
            level.addAll(items);
        }
        adapter.notifyDataSetChanged();
        updateTabs();
    }

    private void onPick(AddrInterface item) {
        picked[currentTab] = item;
        // A new pick on a higher level drops every pick and list below it, so old city or area
        // choices cannot carry over to a new province.
        for (int i = currentTab + 1; i < LEVELS; i++) {
            picked[i] = null;
            levelLists.get(i).clear();
        }
        // The level picked on is saved before currentTab moves, so the callback and the last-level
        // check see the level that was actually tapped.
        int tab = currentTab;
        if (tab + 1 < LEVELS) {
            currentTab = tab + 1;
        }
        adapter.notifyDataSetChanged();
        updateTabs();
        // Called after the move to the next level, so a setCities call made inside this callback
        // fills that level's list.
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(this, item, tab);
        }
        // On the last level currentTab did not move, and finish reports all three names.
        if (tab == LEVELS - 1) {
            finish();
        }
    }

    private void finish() {
        StringBuilder sb = new StringBuilder();
        // Picks are joined in level order with no separator, skipping null slots: province X and
        // city Y give "XY".
        for (AddrInterface a : picked) {
            if (a != null) {
                sb.append(a.getCityName());
            }
        }
        if (onAddrSelectListener != null) {
            onAddrSelectListener.onValue(sb.toString());
        }
    }

    private void showLevel(int level) {
        // A tap on a tab whose level above has no pick is ignored. updateTabs also hides such
        // tabs.
        if (level > 0 && picked[level - 1] == null) {
            return;
        }
        // Compared before currentTab changes, so tapping the tab already shown is reported as a
        // reselect.
        boolean reselected = level == currentTab;
        currentTab = level;
        adapter.notifyDataSetChanged();
        updateTabs();
        if (onTabSelectedListener != null) {
            Tab tab = new Tab(level, tabs[level].getText());
            if (reselected) {
                onTabSelectedListener.onTabReselected(this, tab);
            } else {
                onTabSelectedListener.onTabSelected(this, tab);
            }
        }
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = tabs[i];
            boolean reachable = i == 0 || picked[i - 1] != null;
            tab.setVisibility(reachable ? VISIBLE : GONE);
            // A level with a pick shows its name; the others show the please-choose string, so the
            // first reachable level without a pick prompts the user.
            tab.setText(picked[i] != null ? picked[i].getCityName() : getContext().getString(R.string.addr_selector_please_choose));
            tab.setTextColor(i == currentTab ? COLOR_SELECTED : Color.BLACK);
        }
    }

    private int dp(float v) {
        // Converts dp to pixels using the screen density, truncating the result: 12dp at density
        // 2.75 is 33px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // a row: the letter heading (shown on the first item of its letter) over the item's name
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView letter = new TextView(parent.getContext());
            letter.setTextColor(0xFF616161);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            letter.setPadding(dp(16), dp(6), dp(16), dp(6));
            row.addView(letter);
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Reads the list of whichever level is current, so switching tabs needs only
            // notifyDataSetChanged to show another level.
            AddrInterface item = levelLists.get(currentTab).get(position);
            ViewGroup row = (ViewGroup) holder.itemView;
            TextView letter = (TextView) row.getChildAt(0);
            Character first = item.getFirstName();
            // Visibility and text are set on every bind, because a recycled row still carries the
            // heading of the item it showed before.
            letter.setVisibility(item.isSpellHeader() ? VISIBLE : GONE);
            letter.setText(first == null ? "" : String.valueOf(first));
            TextView tv = (TextView) row.getChildAt(1);
            tv.setText(item.getCityName());
            // The size is set on every bind, because a recycled row may have been bound under the
            // other setting.
            if (listTextSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, listTextSize);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            tv.setPadding(dp(16), dp(12), dp(16), dp(12));
            // The comparison is by identity: an item counts as selected only if it is the same
            // object that was picked, not just an equal one.
            tv.setTextColor(item == picked[currentTab] ? COLOR_SELECTED : Color.BLACK);
            // The click listener is replaced on each bind with the row's current item, so a
            // recycled row never picks the item it showed before.
            tv.setOnClickListener(v -> onPick(item));
        }

        @Override
        public int getItemCount() {
            return levelLists.get(currentTab).size();
        }
    }
}
