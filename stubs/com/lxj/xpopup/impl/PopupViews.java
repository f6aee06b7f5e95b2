// Stand-in for XPopup (not served): shared pieces of the built-in popups (views found by id name, a text list adapter).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.interfaces.OnSelectListener;

final class PopupViews {
    private PopupViews() {
    }

    /** The view whose id has this name in the app's resources, or null. */
    static View byName(View root, String name) {
        if (root == null) return null;
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int dp(Context c, float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    static TextView text(Context c, CharSequence s, float sp, boolean bold) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF222222);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setGravity(Gravity.CENTER);
        int p = dp(c, 12);
        tv.setPadding(p, p, p, p);
        return tv;
    }

    /** Rows of text (with optional icons); a tap reports the row and runs afterSelect. */
    static class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] data;
        private final int[] iconIds;
        private final int itemLayoutId;
        private final int checkedPosition;
        private final OnSelectListener listener;
        private final Runnable afterSelect;

        TextListAdapter(String[] data, int[] iconIds, int itemLayoutId, int checkedPosition, OnSelectListener listener, Runnable afterSelect) {
            this.data = data == null ? new String[0] : data;
            this.iconIds = iconIds;
            this.itemLayoutId = itemLayoutId;
            this.checkedPosition = checkedPosition;
            this.listener = listener;
            this.afterSelect = afterSelect;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = itemLayoutId != 0
                    ? LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false)
                    : text(parent.getContext(), "", 15, false);
            if (itemLayoutId == 0) row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View row = holder.itemView;
            TextView tv = (TextView) byName(row, "tv_text");
            if (tv == null) tv = first(row, TextView.class);
            if (tv != null) tv.setText(data[position]);
            boolean hasIcon = iconIds != null && position < iconIds.length && iconIds[position] != 0;
            ImageView iv = (ImageView) byName(row, "iv_image");
            if (iv != null) {
                iv.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
                if (hasIcon) iv.setImageResource(iconIds[position]);
            } else if (tv != null && hasIcon) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[position], 0, 0, 0);
                tv.setCompoundDrawablePadding(dp(row.getContext(), 8));
            }
            row.setSelected(position == checkedPosition);
            row.setOnClickListener(v -> {
                int p = holder.getBindingAdapterPosition();
                if (p == RecyclerView.NO_POSITION) return;
                if (listener != null) listener.onSelect(p, data[p]);
                afterSelect.run();
            });
        }

        @Override
        public int getItemCount() {
            return data.length;
        }
    }
}
