// Stand-in for XPopup (not served): bottom popup listing texts; a tap reports the row and dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final int bindLayoutId, bindItemLayoutId;
    public CharSequence title;
    public String[] data;
    public int[] iconIds;
    public int checkedPosition = -1;
    public OnSelectListener selectListener;

    public BottomListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView list;
        TextView tvTitle;
        // With layout id 0 (the short asBottomList overload) this stub builds its own title, list
        // and cancel box, where XPopup inflates its bundled list layout.
        if (popupImplView == null) {
            Context c = getContext();
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(0xFFFFFFFF);
            tvTitle = PopupViews.text(c, "", 16, true);
            list = new RecyclerView(c);
            box.addView(tvTitle);
            box.addView(list, new LinearLayout.LayoutParams(-1, -2));
            TextView cancel = PopupViews.text(c, c.getString(android.R.string.cancel), 16, false);
            cancel.setOnClickListener(v -> dismiss());
            box.addView(cancel, new LinearLayout.LayoutParams(-1, -2));
            contentContainer.addView(box, new LayoutParams(-1, -2));
            popupImplView = box;
        } else {
            // The stub finds these views by type and resource name, where XPopup finds them by
            // fixed ids.
            list = PopupViews.first(popupImplView, RecyclerView.class);
            tvTitle = (TextView) PopupViews.byName(popupImplView, "tv_title");
            View cancel = PopupViews.byName(popupImplView, "tv_cancel");
            if (cancel != null) cancel.setOnClickListener(v -> dismiss());
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (list != null) {
            if (list.getLayoutManager() == null) list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(new PopupViews.TextListAdapter(data, iconIds, bindItemLayoutId, checkedPosition, selectListener, this::dismiss));
        }
    }
}
