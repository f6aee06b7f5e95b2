/*
 * Lists speed-measurement records and falls back to a single placeholder row when there are none.
 * update replaces the whole list and refreshes it. getItemCount and getItemViewType then decide
 * whether record rows or the one empty row are created. Each record row shows the measurement
 * type, start time, duration in seconds, peak G and highest elevation in the user's length unit,
 * with each number bold at 18sp. Records whose finish type is -1 are drawn with grey values and an
 * unfinished icon, and taps on them are not reported to the listener.
 */
package com.bririrex.app.ui.adapter.measure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class MeasureSpeedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MeasureSpeedInfo> mData = new ArrayList<>();
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPTY = 1;
    private onClickItemListener mListener;

    @Override
    public int getItemCount() {
        // An empty list still reports one item, so the placeholder row is shown.
        return mData.size() > 0 ? mData.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type, so the list is either all records or the single empty
        // row.
        return mData.size() > 0 ? TYPE_NORMAL:TYPE_EMPTY;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A RecordViewHolder exists only when the data is non-empty, so position is within mData.
        // The empty holder needs no binding because its constructor already set its message.
        if (holder instanceof RecordViewHolder) {
            MeasureSpeedInfo data = mData.get(position);
            ((RecordViewHolder) holder).bind(data);
        }else if (holder instanceof EmptyViewHolder) {

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context ctx = viewGroup.getContext();
        if (ctx == null) {
            throw new NullPointerException("Null context");
        }
        // The view type reported by getItemViewType picks the layout: a record row or the shared
        // empty layout.
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_measure_speed_record, viewGroup, false);
            return new RecordViewHolder(view);
        }else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.comm_empty_layout, viewGroup, false);
            return new EmptyViewHolder(view);
        }
    }

    public void setOnClickItemListener(onClickItemListener listener){
        mListener = listener;
    }

    /**
     * A null argument leaves the current rows untouched. An empty list switches the view to the
     * placeholder. A full refresh is used because both the item count and the view type can
     * change.
     */
    public void update(List<MeasureSpeedInfo> value) {
        if (value != null) {
            mData.clear();
            mData.addAll(value);
            notifyDataSetChanged();
        }
    }

    /**
     * The placeholder hides the empty image and sets the no-record message once, when the holder
     * is created.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
            ImageView emptyImage = view.findViewById(R.id.iv_empty);
            TextView emptyText = view.findViewById(R.id.empty_view);
            emptyImage.setVisibility(View.GONE);
            emptyText.setText(emptyText.getContext().getString(R.string.tips_no_measure_record));
        }
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the record from the latest bind, so the click listener created once in the
         * constructor reads the current row.
         */
        private MeasureSpeedInfo data;
        ViewGroup contentLayout;
        TextView typeText;
        TextView timeText;
        TextView durationText;
        TextView accelerationText;
        TextView altitudeText;
        ImageView unfinishedIcon;

        RecordViewHolder(View view){
            super(view);

            contentLayout = view.findViewById(R.id.cl_item_view);
            typeText = view.findViewById(R.id.tv_measure_type);
            timeText = view.findViewById(R.id.tv_measure_time);
            durationText = view.findViewById(R.id.tv_measure_duration);
            accelerationText = view.findViewById(R.id.tv_acceleration);
            altitudeText = view.findViewById(R.id.tv_altitude);
            unfinishedIcon = view.findViewById(R.id.iv_no_finish);

            contentLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    // Clicks do nothing without a listener, before the first bind, or for
                    // unfinished records whose finish type is -1.
                    if (data != null && data.getFinishType() != -1) {
                        mListener.onSelectSpeedInfo(data);
                    }
                }
            });
        }

        void bind(MeasureSpeedInfo data){
            this.data = data;
            typeText.setText(MeasureSpeedUtils.getMeasureSpeedString(data.getMeasureType()));
            typeText.setCompoundDrawablesWithIntrinsicBounds(MeasureSpeedUtils.getMeasureSpeedResId(this.data.getMeasureType()), 0,0,0);
            timeText.setText(TimeUtils.formatTimeDesc(this.data.getMeasureStartTime()));

            // The stored duration is divided by 1000.0 to give seconds. For example, 12345 becomes
            // 12.345 before it is passed to roundDecimalStr with one decimal place.
            String duration = NumUtil.roundDecimalStr(this.data.getMeasureDuration() / 1000.0, 1);
            String durationTime = duration + " 秒";
            // Only the number is styled and the unit suffix stays plain. The colour is grey for
            // unfinished records and blue otherwise.
            durationText.setText(SpanUtils.getSpanStr(durationTime, new SpanOptions.Builder()
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setSpanSize(DisplayUtils.sp2px(durationText.getContext(), 18))
                .setForegroundSpanColor(this.data.getFinishType() == -1 ? Color.parseColor("#666666") : Color.parseColor("#7695CF"))
                .build(), duration));

            // The same locals are reused for acceleration, which is grey whatever the finish type.
            duration = NumUtil.roundDecimalStr(this.data.getMaxAcceleration(), 2);
            durationTime = duration + " G";
            accelerationText.setText(SpanUtils.getSpanStr(durationTime, new SpanOptions.Builder()
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setSpanSize(DisplayUtils.sp2px(accelerationText.getContext(), 18))
                .setForegroundSpanColor(Color.parseColor("#666666"))
                .build(), duration));

            // Elevation is converted to the user's length unit and carries that unit's suffix.
            duration = NumUtil.roundDecimalStr(LengthUtils.getMeterOrFoot(this.data.getMaxElevation()), 1);
            durationTime = duration + " " + altitudeText.getContext().getString(LengthUtils.getMeterOrFootUnit());
            altitudeText.setText(SpanUtils.getSpanStr(durationTime, new SpanOptions.Builder()
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setSpanSize(DisplayUtils.sp2px(altitudeText.getContext(), 18))
                .setForegroundSpanColor(this.data.getFinishType() == -1 ? Color.parseColor("#666666") : Color.parseColor("#71C7AC"))
                .build(), duration));

            // The icon visibility is set on every bind, so a recycled row loses it when a finished
            // record is shown.
            unfinishedIcon.setVisibility(this.data.getFinishType() == -1 ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Receives only records whose finish type is not -1.
     */
    public interface onClickItemListener{
        void onSelectSpeedInfo(MeasureSpeedInfo data);
    }
}
