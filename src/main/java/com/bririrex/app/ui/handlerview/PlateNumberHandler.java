/*
 * Builds a bottom dialog for picking a Chinese plate prefix: a province short name from one grid
 * and a city letter from another. Short names are read line by line from a JSON asset into
 * VPlateNumber entries. Each grid is fed by a PlateAdapter that tracks one selected index. A tap
 * or setDefaultSelect changes an index, and the combined text from getSelectText then goes to the
 * label and to the registered VCallBack. Cell height is computed once in the constructor from the
 * screen's shorter side and reused by every grid cell.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市简称处理类
 */
public class PlateNumberHandler extends AbsHandlerView {
    public static final String TAG = "PlateNumberHandler";
    public static final String CHINA_PLATE_NUMBER = "china_plate_number";
    private View root;
    private BottomDialog dlg;
    private GridView nameGrid;
    private GridView letterGrid;
    private PlateAdapter letterAdapter;
    private PlateAdapter nameAdapter;

    /**
     * 设置选择的回调
     */
    private VCallBack callback;
    /**
     * Square cell size in pixels, used for both grids' layout heights and for each cell view; set
     * once in the constructor.
     */
    private int itemHeight;
    /**
     * 每行的格子数
     */
    int columnCount = 8;
    private TextView selectText;
    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * this list is loaded before the sizing below uses its size. A read failure leaves it shorter
     * or empty.
     */
    ArrayList plateNumbers = getPlateNumberList();

    public PlateNumberHandler(Activity context) {
        super(context);
        root = View.inflate(context, R.layout.onroad_report_plate_nmber, null);
        nameGrid = root.findViewById(R.id.short_name_gridview);
        letterGrid = root.findViewById(R.id.city_letter_gridview);
        selectText = root.findViewById(R.id.select_text);
        root.findViewById(R.id.tv_gray_not_support_query).setVisibility(View.GONE);
        DisplayMetrics displaySize = DisplayUtils.getDisplaySize(context);
        int with = context.getResources().getDimensionPixelSize(R.dimen.report_gridview_hor_size);
        int height = context.getResources().getDimensionPixelSize(R.dimen.report_gridview_ver_size);

        // Uses the shorter screen side so the size does not depend on orientation. It removes two
        // outer margins and columnCount+1 gaps, then splits the rest evenly. With 1080 px and a 20
        // px gap: 1080 - 40 - 180 = 860, and 860 / 8 gives 107 px per cell.
        int w = Math.min(displaySize.widthPixels, displaySize.heightPixels);
        w -= with * 2;
        w -= (columnCount + 1) * with;
        itemHeight = w / columnCount;
        // Rounds the row count up: 31 entries give 31 / 8 + 1 = 4 rows, while 32 give exactly 4
        // because the remainder is zero.
        int rowCount = plateNumbers.size() / columnCount + 1;
        if (plateNumbers.size() % columnCount == 0) {
            rowCount = plateNumbers.size() / columnCount;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameGrid.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Fixes the grid height to all rows plus the vertical gaps between them, so 4 rows of 107
        // px with a 20 px vertical gap take 428 + 60 = 488 px.
        layoutParams.height = rowCount * itemHeight + (rowCount - 1) * height;
        nameGrid.setLayoutParams(layoutParams);

        //字母
        rowCount = 24 / columnCount;

        // The letter grid holds the 24 letters that VPlateNumber attaches, giving 3 rows of 8.
        layoutParams = (LinearLayout.LayoutParams) letterGrid.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = rowCount * itemHeight + (rowCount - 1) * height;
        letterGrid.setLayoutParams(layoutParams);
        dlg = new BottomDialog(context, root);
        dlg.setOutsideTouchDismiss(true);
        dlg.setBackgroundAlphaEnable(true);
        // 简称
        nameAdapter = new PlateAdapter(plateNumbers, 0);
        // 字母
        letterAdapter = new PlateAdapter(((VPlateNumber) plateNumbers.get(0)).letters, 1);

        // Both adapters start with index 0 selected. The letter grid shows the first entry's
        // letters, which are the same fixed list for every entry that parsed.
        nameGrid.setAdapter(nameAdapter);
        letterGrid.setAdapter(letterAdapter);

        root.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * 显示
     */
    public void show() {
        this.dlg.show();
    }


    /**
     * 关闭
     */
    public void dismiss() {
        this.dlg.dismiss();
    }

    /**
     * 是否showing
     */
    public boolean isShowing() {
        return this.dlg.isShowing();
    }

    /**
     * 获取车牌简称
     */
    private ArrayList<VPlateNumber> getPlateNumberList() {
        ArrayList<VPlateNumber> VPlateNumberList = new ArrayList();
        BufferedReader reader = null;
        try {
            // Each line of the asset must be one JSON object. A line that fails to parse still
            // adds an entry, with a null short name and no letters.
            InputStream in = context.getAssets().open(CHINA_PLATE_NUMBER);
            reader = new BufferedReader(new InputStreamReader(in));
            String tempStr;
            while ((tempStr = reader.readLine()) != null) {
                VPlateNumberList.add(new VPlateNumber(tempStr));
            }
        } catch (IOException e) {
            // An IOException ends reading and keeps the entries read so far.
            VLog.e(TAG, e);
        } finally {
            IoUtils.closeSilently(reader);
        }
        return VPlateNumberList;
    }

    public String getSelectText() {
        // Joins the selected short name and letter. getItem yields an empty string for an index
        // outside the list, so an empty grid contributes nothing.
        return nameAdapter.getItem(nameAdapter.selectedPosition) + letterAdapter.getItem(letterAdapter.selectedPosition);
    }

    /**
     * Called on every selection change: updates the dialog's label and forwards the same text to
     * the callback, if one is set.
     */
    public void onSelectTextChange(String selectText) {
        this.selectText.setText(selectText);
        if (callback != null) {
            callback.callBack(selectText);
        }

    }

    /**
     * 设置默认选择项
     */
    public void setDefaultSelect(String shortName, String letter) {
        // A value that matches no item leaves that grid's selection as it was. The text is
        // reported to the callback even when nothing changed.
        nameAdapter.update(shortName);
        letterAdapter.update(letter);
        onSelectTextChange(getSelectText());
    }

    /**
     * 选择回调
     */
    public void setOnSelectTextChangeCallBack(VCallBack callback) {
        this.callback = callback;
        // Reports the current selection at once, so the caller receives the initial text without
        // waiting for a tap.
        if (callback != null) {
            callback.callBack(getSelectText());
        }

    }

    static class VPlateNumber {
        public static final String CHINA_PLATE_NUMBER = "china_plate_number";
        String name;
        String shortName;
        ArrayList letters = new ArrayList();

        VPlateNumber(String s) {
            try {
                JSONObject object = new JSONObject(s);
                name = object.optString("name");
                shortName = object.optString("short");
                String[] letterArray = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
                List<String> list = Arrays.asList(letterArray);

                letters.addAll(list);
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }

        @NonNull
        @Override
        public String toString() {
            // Adapters display entries through toString, so this is what the name grid shows and
            // what update matches against.
            return shortName == null ? "" : shortName;
        }
    }

    /**
     * Adapter for one grid, holding its items and a single selectedPosition. Item text comes from
     * each item's toString. Cell clicks are handled by the adapter itself through each cell's
     * tagged holder.
     */
    public class PlateAdapter extends BaseAdapter implements View.OnClickListener {
        List items;
        int selectedPosition;
        HashSet holders = new HashSet();

        public PlateAdapter(List items, int selectedPosition) {
            this.items = items;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            if (items == null)
                return 0;
            return items.size();
        }

        @Override
        public String getItem(int position) {
            // Returns an empty string instead of throwing for a null list or an out-of-range
            // index, which getSelectText relies on.
            if (items == null || position < 0 || items.size() <= position)
                return "";
            return items.get(position).toString();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LetterHolder holder;
            // A new cell gets a holder stored as its tag and this adapter as click listener;
            // recycled cells reuse both.
            if (convertView == null) {
                holder = new LetterHolder();
                holder.view = View.inflate(context, R.layout.onroad_griditem_car_letter, null);
                holder.textView = holder.view.findViewById(R.id.letter_text);
                convertView = holder.view;
                convertView.setTag(holder);
                convertView.setOnClickListener(this);
                holders.add(holder);
            } else {
                holder = (LetterHolder) convertView.getTag();
            }
            // Forces every cell to itemHeight, whether the view has no layout params yet or was
            // recycled with old ones.
            if (holder.view.getLayoutParams() == null) {
                holder.view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, itemHeight));
            } else {
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.view.getLayoutParams();
                layoutParams.height = itemHeight;
                holder.view.setLayoutParams(layoutParams);
            }

            // Records the current position on the holder so a click on a recycled cell resolves to
            // the item it now shows.
            holder.position = position;
            if (position == selectedPosition) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.comm_text_color_white));
                holder.textView.setBackgroundResource(R.drawable.onroad_griditem_car_letter_pre);
            } else {
                holder.textView.setBackgroundResource(R.drawable.onroad_griditem_car_letter_nor);
                holder.textView.setTextColor(context.getResources().getColorStateList(R.color.bg_selector_black_to_white));
            }
            holder.textView.setText(getItem(position) + "");
            return convertView;
        }

        /**
         * Replaces the list and resets selection to the first item, since the old index may not
         * exist in the new list.
         */
        public void notifyDataSetChanged(List items) {
            notifyDataSetInvalidated();
            selectedPosition = 0;
            this.items = items;
            super.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            LetterHolder tag = (LetterHolder) v.getTag();
            int position = tag.position;
            // Tapping the already selected cell does nothing. Otherwise the new text is reported
            // before the grid redraws with the new highlight.
            if (selectedPosition != position) {
                selectedPosition = position;
                onSelectTextChange(getSelectText());
                notifyDataSetChanged();
            }
        }

        public void update(String letter) {
            // Compares the value against each item's display text. On a match that is already
            // selected it returns without redrawing; otherwise it selects the match and redraws.
            // With no match the selection stays and the grid still redraws.
            for (int i = 0; i < items.size(); i++) {
                String item = getItem(i) + "";
                if (Objects.equals(letter, item)) {
                    if (selectedPosition == i) {
                        return;
                    }
                    selectedPosition = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Per-cell holder: the cell view, its text view and the item index it currently shows.
         */
        class LetterHolder {
            TextView textView;
            int position;
            View view;
        }
    }
}
