/*
 * Displays a speed-test result: a mode line, a header row of four titles and units, and a
 * RecyclerView with one row per recorded section, shown or hidden by a toggle. Both updateView
 * overloads set the shared measureType field, which picks the header order in updateViewText, and
 * then hand that type with a data list to MeasureDataAdapter, whose onBindViewHolder fills
 * matching columns. One overload takes a ready MeasureSpeedInfo; the other reads the type from a
 * ResObj's JSON extend text and loads rows from its remotePath through MeasureSpeedUtils. initView
 * must run before any update, since every method uses the views and adapter it creates.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.gpsmgr.constant.MeasureSpeedType;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryMeasureDataListView extends BaseCustomView {
    private TextView tvMode;
    private View dataContainer;
    private RecyclerView rvData;
    private TextView tvExpandCollapse;
    private TextView tvItemTitle1, tvItemTitle2, tvItemTitle3, tvItemTitle4;
    private TextView tvItemUnit1, tvItemUnit2, tvItemUnit3, tvItemUnit4;

    private MeasureDataAdapter adapter;
    /**
     * Tracks whether the data container is shown; the click listener and setExpandEnable are the
     * only writers.
     */
    private boolean isExpand = false;
    /**
     * Written by both updateView overloads and read by updateViewText and the data-loading
     * callback; the adapter keeps its own copy.
     */
    @MeasureSpeedType
    private int measureType;

    public StoryMeasureDataListView(@NonNull Context context) {
        super(context);
    }

    public StoryMeasureDataListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryMeasureDataListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.story_measure_data_list_view;
    }

    /**
     * Types 0 and 3 order the columns km/h, G, m, s; types 1 and 2 order them m, km/h, G, s. This
     * order must match the one in MeasureDataAdapter.onBindViewHolder, or headers label the wrong
     * values. Any other type changes nothing, so the earlier header stays.
     */
    private void updateViewText() {
        switch (measureType) {
            case 0:
            case 3:
                tvItemTitle1.setText("速度");
                tvItemUnit1.setText("km/h");
                tvItemTitle2.setText("加速度");
                tvItemUnit2.setText("G");
                tvItemTitle3.setText("距离");
                tvItemUnit3.setText("m");
                tvItemTitle4.setText("时间");
                tvItemUnit4.setText("s");
                break;
            case 1:
            case 2:
                tvItemTitle1.setText("距离");
                tvItemUnit1.setText("m");
                tvItemTitle2.setText("速度");
                tvItemUnit2.setText("km/h");
                tvItemTitle3.setText("加速度");
                tvItemUnit3.setText("G");
                tvItemTitle4.setText("时间");
                tvItemUnit4.setText("s");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        tvMode = findViewById(R.id.tv_story_measure_data_mode);
        dataContainer = findViewById(R.id.ll_story_measure_data_list_container);
        rvData = findViewById(R.id.rv_story_measure_data_list);
        tvExpandCollapse = findViewById(R.id.tv_story_measure_data_expand_collapse);

        tvItemTitle1 = findViewById(R.id.tv_item_title_1);
        tvItemTitle2 = findViewById(R.id.tv_item_title_2);
        tvItemTitle3 = findViewById(R.id.tv_item_title_3);
        tvItemTitle4 = findViewById(R.id.tv_item_title_4);

        tvItemUnit1 = findViewById(R.id.tv_item_unit_1);
        tvItemUnit2 = findViewById(R.id.tv_item_unit_2);
        tvItemUnit3 = findViewById(R.id.tv_item_unit_3);
        tvItemUnit4 = findViewById(R.id.tv_item_unit_4);

        // The adapter is created once here and refilled through updateDataList, so every update
        // reuses the same adapter.
        adapter = new MeasureDataAdapter(context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(adapter);
        // Fixed size lets RecyclerView skip relayout of itself when only its contents change.
        rvData.setHasFixedSize(true);

        // Only the label is set here; the container's starting visibility comes from the layout
        // until the first tap or a setExpandEnable call.
        tvExpandCollapse.setText(isExpand ? "收起测试数据" : "展开测试数据");
        // Each tap flips isExpand and then sets both the container's visibility and the label from
        // the new value, so the two stay in step.
        tvExpandCollapse.setOnClickListener(v -> {
            isExpand = !isExpand;
            dataContainer.setVisibility(isExpand ? VISIBLE : GONE);
            tvExpandCollapse.setText(isExpand ? "收起测试数据" : "展开测试数据");
        });
    }

    /**
     * When expanding is enabled the data starts hidden behind the toggle; when disabled the toggle
     * disappears and the data is always shown. isExpand is reset here, so the next tap always
     * expands.
     */
    public void setExpandEnable(boolean enable) {
        isExpand = false;
        tvExpandCollapse.setText("展开测试数据");
        tvExpandCollapse.setVisibility(enable ? VISIBLE : GONE);
        dataContainer.setVisibility(enable ? GONE : VISIBLE);
    }

    public void updateView(MeasureSpeedInfo info) {
        // A null info returns early and leaves the previous mode, headers and rows on screen.
        if (info == null) return;

        final Resources resources = context.getResources();
        // measureType is assigned before updateViewText, which reads the field rather than taking
        // a parameter.
        measureType = info.getMeasureType();
        final String speedMode = MeasureSpeedUtils.getMeasureSpeedString(info.getMeasureType());
        final String modeText = resources.getString(R.string.story_measure_data_mode, speedMode);
        tvMode.setText(modeText);

        updateViewText();

        // The adapter copies the beans into its own list, so later additions or removals on the
        // caller's list don't show until the next update.
        adapter.updateDataList(measureType, info.getDataBeans());
    }

    public void updateView(ResObj obj) {
        // Nothing changes when there is no extend text, even if remotePath is set.
        if (obj == null || obj.extend == null || obj.extend.isEmpty()) return;

        final Resources resources = context.getResources();
        try {
            final JSONObject json = new JSONObject(obj.extend);
            // A missing speedTestType key gives 0, which selects the km/h-first header order.
            measureType = json.optInt("speedTestType", 0);
            final String speedMode = MeasureSpeedUtils.getMeasureSpeedString(measureType);
            final String modeText = resources.getString(R.string.story_measure_data_mode, speedMode);
            tvMode.setText(modeText);

            updateViewText();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String remotePath = obj.remotePath;
        if (remotePath == null || remotePath.isEmpty()) return;

        // A new list is made per call; the callback fills it and the adapter copies it.
        // measureType is read from the field when the callback runs, so a type change made by a
        // later updateView call before then also decides how these rows are laid out.
        List<MeasureSpeedInfo.MeasureDataBean> dataList = new ArrayList<>();
        MeasureSpeedUtils.getLocalOrRemoteData(remotePath, info -> {
            dataList.addAll(info.getDataBeans());
            adapter.updateDataList(measureType, dataList);
        });
    }

    /**
     * Holds the rows and its own measureType, both replaced together in updateDataList so a bind
     * never pairs new rows with an old type.
     */
    private static class MeasureDataAdapter extends RecyclerView.Adapter<MeasureDataAdapter.MeasureDataHolder> {
        private final List<MeasureSpeedInfo.MeasureDataBean> dataList;
        private final Context context;
        @MeasureSpeedType
        private int measureType;

        public MeasureDataAdapter(Context context) {
            this.dataList = new ArrayList<>();
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public void updateDataList(int measureType, List<MeasureSpeedInfo.MeasureDataBean> newDataList) {
            this.measureType = measureType;
            dataList.clear();
            dataList.addAll(newDataList);
            // notifyDataSetChanged rebinds every visible row, because the meaning of each column
            // may change with the type even when the count stays the same.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull MeasureDataHolder holder, int position) {
            final MeasureSpeedInfo.MeasureDataBean dataBean = dataList.get(position);
            switch (measureType) {
                case 0:
                case 3: {
                    // The first column is a range growing by 20 per row: position 0 shows "0-20"
                    // and position 2 shows "0-60".
                    final String item1Str = "0-" + 20 * (position + 1);
                    holder.tvItem1.setText(item1Str);
                    holder.tvItem2.setText(NumUtil.roundDecimalStr(dataBean.acceleration, 2));
                    holder.tvItem3.setText(NumUtil.roundDecimalStr(dataBean.distance, 1));
                    holder.tvItem4.setText(NumUtil.roundDecimalStr(dataBean.duration, 1));
                }
                break;
                case 1:
                case 2: {
                    // Here the step is 25, so position 2 shows "0-75", and the second column
                    // carries sectionValue under the km/h title.
                    final String item1Str = "0-" + 25 * (position + 1);
                    holder.tvItem1.setText(item1Str);
                    holder.tvItem2.setText(NumUtil.roundDecimalStr(dataBean.sectionValue, 1));
                    holder.tvItem3.setText(NumUtil.roundDecimalStr(dataBean.acceleration, 2));
                    holder.tvItem4.setText(NumUtil.roundDecimalStr(dataBean.duration, 1));
                }
                break;
                // For any other type the holder's texts are left as they were, so a recycled row
                // keeps its earlier values.
                default:
                    break;
            }
        }

        @NonNull
        @Override
        public MeasureDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; RecyclerView attaches it itself.
            final View view = LayoutInflater.from(context).inflate(R.layout.item_story_measure_data, parent, false);
            return new MeasureDataHolder(view);
        }

        /**
         * Looks up the four cells once per created row, so binding only sets text.
         */
        private static class MeasureDataHolder extends RecyclerView.ViewHolder {
            public TextView tvItem1;
            public TextView tvItem2;
            public TextView tvItem3;
            public TextView tvItem4;

            public MeasureDataHolder(@NonNull View itemView) {
                super(itemView);
                tvItem1 = itemView.findViewById(R.id.tv_item_1);
                tvItem2 = itemView.findViewById(R.id.tv_item_2);
                tvItem3 = itemView.findViewById(R.id.tv_item_3);
                tvItem4 = itemView.findViewById(R.id.tv_item_4);
            }
        }
    }
}
