/*
 * Binds points records into rows of a RecyclerView list built on BaseRecyclerAdapter.
 * onCreateViewHolder inflates item_points_record into a PointsRecordHolder, which looks up its
 * three text views once. convert then fills those views with the record's description, its time
 * formatted by TimeUtils.formatDateDesc, and a signed point count.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.ware.bean.PointsRecordBean;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

/**
 *
 * 积分记录
 */
public class PointsRecordAdapter extends BaseRecyclerAdapter<PointsRecordBean> {

    public PointsRecordAdapter(Context mContext) {
        super(mContext, 0);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, PointsRecordBean bean) {

        // Holders not built by onCreateViewHolder here fail this check and are left unbound.
        if (holder instanceof PointsRecordAdapter.PointsRecordHolder) {
            PointsRecordHolder.getTvDes((PointsRecordHolder) holder).setText(bean.getDes());
            PointsRecordHolder.getTvTime((PointsRecordHolder) holder).setText(TimeUtils.formatDateDesc(bean.getTime()));
            // The sign comes from isAdd, not from the number: isAdd true with 30 points shows
            // "+30", and isAdd false shows "-30".
            PointsRecordHolder.getTvPoint((PointsRecordHolder) holder).setText("" + (bean.isAdd() ? "+" : "-") + bean.getPoints());
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // attaches the row itself.
        return new PointsRecordHolder(mInflater.inflate(R.layout.item_points_record, parent, false));
    }

    /**
     * Caches the row's views so convert does no findViewById per bind; the fields are final and
     * assigned only in the constructor.
     */
    private static class PointsRecordHolder extends BaseRecyclerViewHolder {
        private final TextView tvDes, tvTime, tvPoint;

        private PointsRecordHolder(View view) {
            super(view);
            tvDes = (TextView) view.findViewById(R.id.tv_des);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPoint = (TextView) view.findViewById(R.id.tv_points);
        }

        /**
         * Static accessors let the outer adapter read the private fields through a holder
         * reference.
         */
        static TextView getTvDes(PointsRecordHolder holder) {
            return holder.tvDes;
        }

        static TextView getTvTime(PointsRecordHolder holder) {
            return holder.tvTime;
        }

        static TextView getTvPoint(PointsRecordHolder holder) {
            return holder.tvPoint;
        }
    }
}
