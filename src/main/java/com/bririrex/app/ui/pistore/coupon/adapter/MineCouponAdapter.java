/*
 * Shows the coupons for one status (1 usable, 2 used, 3 expired) in a RecyclerView. That status
 * picks the row layout. An empty list shows one placeholder row instead. Each row can expand its
 * terms section. Open or closed state is kept per adapter position in expandMap through the shared
 * CallBack, so rows restore it when their holders are reused. A row click opens the coupon's ad
 * link when it has one.
 */
package com.bririrex.app.ui.pistore.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

public class MineCouponAdapter extends BaseRecyclerAdapter<CouponEntity> {
    public MineCouponAdapter(Context context, int status) {
        // Passes layout 0 because onCreateViewHolder inflates every row itself.
        super(context, 0);
        this.status = status;
    }

    /**
     * Set once at construction; only onCreateViewHolder reads it, to pick the row layout.
     */
    private final int status;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPTY = 1;
    private CallBack expandCallback = new CallBack();
    /**
     * Keyed by adapter position, not by coupon, so after the data changes a stored state stays
     * with the position.
     */
    private SparseArray<Boolean> expandMap = new SparseArray<>();

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder can be shown. For example, 0
        // coupons gives 1 row, and 4 coupons give 4 rows.
        return mData.size() > 0 ? mData.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is TYPE_NORMAL when there is data, and the single row is TYPE_EMPTY when there
        // is none.
        if (mData.size() > 0) {
            return TYPE_NORMAL;
        }
        return TYPE_EMPTY;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, CouponEntity data) {
        // The placeholder holder has nothing to bind, so only item rows are updated.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).updateView(data);
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY:
                return new EmptyViewHolder(mInflater.inflate(R.layout.comm_empty_layout, parent, false));
            case TYPE_NORMAL:
            default:
                // status: 1 usable, 2 used, 3 expired
                switch (status) {
                    case 2:
                        return new ItemViewHolder(mInflater.inflate(R.layout.item_mine_coupon_used, parent, false), expandCallback);
                    case 3:
                        return new ItemViewHolder(mInflater.inflate(R.layout.item_mine_coupon_expired, parent, false), expandCallback);
                    case 1:
                    default:
                        return new ItemViewHolder(mInflater.inflate(R.layout.item_mine_coupon, parent, false), expandCallback);
                }
        }
    }

    private static class ItemViewHolder extends BaseRecyclerViewHolder {
        private final TextView couponNameTv;
        private final TextView couponValidityTv;
        private final TextView couponValueTv;
        private final TextView couponTypeTv;
        private final ViewGroup statementView;
        private final TextView statementTv;
        private final ImageView expandIv;
        private CouponEntity data;

        private CallBack expandCallback;

        public ItemViewHolder(View itemView, @NonNull CallBack expandCallback) {
            super(itemView);
            this.expandCallback = expandCallback;

            couponNameTv = itemView.findViewById(R.id.coupon_name);
            couponValidityTv = itemView.findViewById(R.id.coupon_time_limit);
            couponValueTv = itemView.findViewById(R.id.coupon_value);
            couponTypeTv = itemView.findViewById(R.id.coupon_type);
            expandIv = itemView.findViewById(R.id.coupon_clause_expand);
            statementView = itemView.findViewById(R.id.container_statement);
            statementTv = itemView.findViewById(R.id.coupon_statement);
            View clauseView = itemView.findViewById(R.id.container_clause);
            // Flips the stored state for this position first, then redraws, so a later rebind
            // shows the same state.
            clauseView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                boolean expand = expandCallback.hasExpand(position);
                expandCallback.expand(position, !expand);
                updateExpand(!expand);
            });
            // data is set in updateView, and the ad link is opened only when it is not empty.
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(data.getAdLink())) {
                    RouterHelper.openUrl(v.getContext(), data.getAdLink());
                }
            });
        }

        public void updateExpand(boolean isExpand) {
            if (isExpand) {
                expandIv.setImageResource(R.drawable.ic_mine_coupon_expand_up);
                statementView.setVisibility(View.VISIBLE);
            } else {
                statementView.setVisibility(View.GONE);
                expandIv.setImageResource(R.drawable.ic_mine_coupon_expand_down);
            }
        }

        public void updateView(CouponEntity data) {
            this.data = data;
            couponNameTv.setText(data.getScopeDes());
            couponTypeTv.setText(data.getActivityName());
            couponValueTv.setText(String.valueOf(data.getAmount()));
            couponValidityTv.setText(itemView.getContext().getString(R.string.time_part,
                    TimeUtils.formatDate(data.getStartTime(), true),
                    TimeUtils.formatDate(data.getEndTime(), true)));
            statementTv.setText(data.getDes());
            // Holders are reused for other positions, so each bind reapplies that position's saved
            // state instead of keeping the last row's state.
            updateExpand(expandCallback.hasExpand(getBindingAdapterPosition()));
        }
    }

    private static class EmptyViewHolder extends BaseRecyclerViewHolder {

        private EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView emptyIv = itemView.findViewById(R.id.iv_empty);
            TextView emptyTv = itemView.findViewById(R.id.empty_view);
            emptyIv.setImageResource(R.drawable.pic_story_list_empty);
            emptyTv.setText(emptyTv.getContext().getString(R.string.title_ips_no_data));
        }
    }

    /**
     * Inner class so holders can read and write the adapter's expandMap; a position with no entry
     * counts as collapsed.
     */
    private class CallBack {
        public void expand(int position, boolean expand) {
            expandMap.put(position, expand);
        }

        public boolean hasExpand(int position) {
            Boolean val = expandMap.get(position);
            return val != null && val;
        }
    }
}
