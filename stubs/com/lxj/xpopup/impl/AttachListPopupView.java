// Stand-in for XPopup (not served): list of texts with icons attached to an anchor view; a tap reports the row and dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    public String[] data;
    public int[] iconIds;
    public OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context c = getContext();
        // The list is built in code with a fixed white, rounded background; XPopup inflates it
        // from a layout resource instead.
        RecyclerView list = new RecyclerView(c);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(PopupViews.dp(c, 6));
        list.setBackground(bg);
        list.setLayoutManager(new LinearLayoutManager(c));
        list.setAdapter(new PopupViews.TextListAdapter(data, iconIds, 0, -1, selectListener, this::dismiss));
        contentContainer.addView(list, new LayoutParams(-2, -2));
        popupImplView = list;
    }
}
