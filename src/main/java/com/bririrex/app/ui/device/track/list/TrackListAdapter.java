/*
 * Lists trip records in a RecyclerView and shows a single placeholder row when there are none. The
 * item count and view type both depend only on whether mData is empty, so an empty list gives one
 * row of type TYPE_EMPTY, which onCreateViewHolder inflates from the empty layout. For data rows,
 * convert hands each bean to its TrackListViewHolder. That holder fills in the date, a map
 * thumbnail with a ride-type placeholder, distance, start and end, duration and average speed. It
 * also wires a tap that opens the trip detail or shows a toast.
 */
package com.bririrex.app.ui.device.track.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.RideUnitUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

public class TrackListAdapter extends BaseRecyclerAdapter<TrackDetailNewBean> {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_EMPTY = 1;

    public TrackListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public int getItemCount() {
        int size = mData.size();
        // Reports one row when the list is empty so the placeholder can be shown; for example, 0
        // records give 1 and 3 records give 3.
        return size > 0 ? size : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type because the type depends only on emptiness; this must
        // stay consistent with getItemCount, or an empty list would ask for a data row at position
        // 0.
        return mData.size() > 0 ? TYPE_NORMAL : TYPE_EMPTY;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, TrackDetailNewBean bean) {
        // The instanceof check leaves the EmptyViewHolder alone, since its image and text are set
        // once in its constructor.
        if (holder instanceof TrackListViewHolder) {
            ((TrackListViewHolder) holder).updateView(bean);
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // Passing false inflates with the parent's layout params but leaves attaching the view
            // to the RecyclerView.
            return new EmptyViewHolder(mInflater.inflate(R.layout.comm_empty_layout, parent, false));
        } else {
            return new TrackListViewHolder(mInflater.inflate(R.layout.item_track_trip, parent, false));
        }
    }

    private static class TrackListViewHolder extends BaseRecyclerViewHolder {

        private final TextView tvTrackDate;
        private final ImageView ivTrackMap;
        private final TextView tvTrackMileageNum;
        private final TextView tvTrackMileageDes;
        private final TextView tvStartLocation;
        private final TextView tvEndLocation;
        private final TextView tvDurationNum;
        private final TextView tvSpeedNum;

        public TrackListViewHolder(View itemView) {
            super(itemView);
            tvTrackDate = itemView.findViewById(R.id.tv_track_date);
            ivTrackMap = itemView.findViewById(R.id.iv_track_map);
            tvTrackMileageNum = itemView.findViewById(R.id.tv_track_mileage_num);
            tvTrackMileageDes = itemView.findViewById(R.id.tv_track_mileage_des);
            tvStartLocation = itemView.findViewById(R.id.tv_start_location);
            tvEndLocation = itemView.findViewById(R.id.tv_end_location);
            tvDurationNum = itemView.findViewById(R.id.tv_duration_num);
            tvSpeedNum = itemView.findViewById(R.id.tv_speed_num);
        }

        @SuppressLint("SetTextI18n")
        public void updateView(final TrackDetailNewBean bean) {
            tvTrackDate.setText(TimeUtils.formatYYPointMMPointddData(bean.startTime));
            // Only TYPE_BICYCLE picks the bicycle placeholder; every other ride type falls back to
            // the motorcycle image while the thumbnail loads or if it is missing.
            boolean driverRecord = bean.type == TrackConstant.PiRideType.TYPE_BICYCLE;
            GlideUtils.loadImage(ivTrackMap.getContext(), bean.thumbUrl,
                    driverRecord ? R.drawable.pic_track_placeholder_bicycle :
                            R.drawable.pic_track_placeholder_motorcycle, ivTrackMap);
            long distance = bean.distance;
            // The number and the unit are derived separately from the same raw distance, so both
            // text views always agree on the scale.
            tvTrackMileageNum.setText(RideUnitUtils.getRideMillageNum(distance));
            tvTrackMileageDes.setText(RideUnitUtils.getRideMillageUnit(distance));
            RideUnitUtils.formatStartEndLocation(bean, tvStartLocation, tvEndLocation, "HH:mm");
            long duration = bean.duration;
            // Number and unit are joined with no separator into one text view.
            tvDurationNum.setText(RideUnitUtils.getRideDurationNum(duration) + RideUnitUtils.getRideDurationUnit(duration));
            // The division by 1000D is done in floating point, so a speedAvg of 25400 becomes
            // 25.4; that value is passed to NumUtil.roundingZeros with 1 as its second argument,
            // and "km/h" is appended.
            tvSpeedNum.setText(NumUtil.roundingZeros(bean.speedAvg / 1000D, 1) + "km/h");

            // The listener is replaced on every bind so that it captures the current bean; a
            // recycled row therefore never opens the trip it showed before.
            itemView.setOnClickListener(view -> {
                // Only open the detail page when both endpoints have valid coordinates
                if (bean.startLat == 0 || bean.startLng == 0
                        || bean.endLat == 0 || bean.endLng == 0) {
                    VToast.makeLong(context.getString(R.string.no_track_itinerary));
                    return;
                }
                // The whole bean is handed to the router rather than only its id.
                DeviceIntents.routeTrackDetailNew(itemView.getContext(), bean);
            });
        }
    }

    /**
     * Has no per-position binding; its content is fixed when it is created.
     */
    private static class EmptyViewHolder extends BaseRecyclerViewHolder {

        private EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView ivEmpty = itemView.findViewById(R.id.iv_empty);
            TextView tvEmpty = itemView.findViewById(R.id.empty_view);
            ivEmpty.setImageResource(R.drawable.pic_story_list_empty);
            tvEmpty.setText(tvEmpty.getContext().getString(R.string.string_empty_data));
        }
    }
}
