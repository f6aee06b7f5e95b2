/*
 * Binds a list of after-sale service applications to a RecyclerView, with one placeholder row when
 * the list is empty. Each row shows the type icon and text, status, time and goods info, and
 * reveals the express block only while the application waits for express details. The holder
 * stores the entity from its latest bind in a field. Its single click listener, set once in the
 * constructor, reads that field and routes to express input for status 1 or to the service detail
 * otherwise.
 */
package com.bririrex.app.ui.pistore.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.pistore.order.bean.ServiceApplyEntity;
import com.bririrex.app.ui.pistore.order.utils.OrderGoodsInfoHandler;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

/**
 * Uses the same empty-row scheme as the order list: the count never drops below 1 and the type
 * reflects only whether data exists.
 */
public class MineOrderServiceAdapter extends BaseRecyclerAdapter<ServiceApplyEntity> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPTY = 1;

    public MineOrderServiceAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public int getItemCount() {
        // Example: 0 applications give a count of 1 (the placeholder); 5 give 5 normal rows.
        return mData.size() > 0 ? mData.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty()) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, ServiceApplyEntity data) {
        if (holder instanceof OrderServiceViewHolder) {
            // The instanceof check skips the placeholder holder, which has nothing to bind.
            OrderServiceViewHolder.bindEntity((OrderServiceViewHolder) holder, data);
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View itemView = mInflater.inflate(R.layout.comm_empty_layout, parent, false);
            return new EmptyViewHolder(itemView);
        }
        View itemView = mInflater.inflate(R.layout.item_order_service, parent, false);
        return new OrderServiceViewHolder(itemView);
    }

    private static class OrderServiceViewHolder extends BaseRecyclerViewHolder {
        private final ImageView typeIv;
        private final TextView typeTv;
        private final TextView timeTv;
        private final TextView statusTv;
        private final OrderGoodsInfoHandler goodsInfoHandler;

        private final ViewGroup expressContainer;
        /**
         * Replaced on every bind and read by the item click listener, so a click always acts on
         * the entity currently shown in this row.
         */
        private ServiceApplyEntity entity;

        static void bindEntity(OrderServiceViewHolder holder, ServiceApplyEntity entity) {
            holder.updateView(entity);
        }

        // after-sale types 0 and 2 share the refund icon, type 1 uses the exchange icon
        private int getTypeImgResId(int serviceType) {
            // Any type other than 0, 1 or 2 returns 0, which is not a drawable id.
            switch (serviceType) {
                case 0:
                case 2:
                    return R.drawable.ic_service_apply_refund;
                case 1:
                    return R.drawable.ic_service_apply_exchange;
                default:
                    return 0;
            }
        }

        private void updateView(ServiceApplyEntity data) {
            entity = data;
            typeIv.setImageResource(getTypeImgResId(data.getAfterSaleType()));
            // The icon is tinted black with a color filter, whichever drawable was chosen.
            typeIv.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.black_full));
            typeTv.setText(PiStoreUtils.getOrderServiceTypeStr(itemView.getContext(), data.getAfterSaleType()));
            // The status text depends on both the status and the type, so the same status code can
            // read differently per type.
            statusTv.setText(PiStoreUtils.getOrderServiceStatusStr(itemView.getContext(), data.getAfterSaleStatus(), data.getAfterSaleType()));
            timeTv.setText(TimeUtils.formatDateDesc(data.getAfterSaleTime()));
            // Goods display is handed to OrderGoodsInfoHandler, created once per holder around the
            // goods container.
            goodsInfoHandler.showInfo(data);

            // status 1: waiting for the express info to be entered
            expressContainer.setVisibility(
                data.getAfterSaleStatus() == 1
                    ? View.VISIBLE
                    : View.GONE);
        }

        private OrderServiceViewHolder(View itemView) {
            super(itemView);
            typeIv = itemView.findViewById(R.id.iv_apply_type);
            typeTv = itemView.findViewById(R.id.tv_apply_type);
            timeTv = itemView.findViewById(R.id.tv_apply_time);
            statusTv = itemView.findViewById(R.id.tv_apply_status);
            ViewGroup goodsContainer = itemView.findViewById(R.id.container_goods);
            goodsInfoHandler = new OrderGoodsInfoHandler(goodsContainer);
            expressContainer = itemView.findViewById(R.id.container_wait_express);

            // The listener is created once here instead of in updateView; it works across
            // recycling only because it reads the entity field at click time.
            itemView.setOnClickListener(v -> {
                if (entity.getAfterSaleStatus() == 1) {
                    PiStoreIntents.routeToServiceExpressInput(v.getContext(), entity);
                } else {
                    PiStoreIntents.routeToServiceDetail(v.getContext(), entity.getCode());
                }
            });
        }
    }

    private static class EmptyViewHolder extends BaseRecyclerViewHolder {

        private EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView ivEmpty = itemView.findViewById(R.id.iv_empty);
            TextView tvEmpty = itemView.findViewById(R.id.empty_view);

            ivEmpty.setImageResource(R.drawable.pic_story_list_empty);
            tvEmpty.setText(tvEmpty.getContext().getString(R.string.title_ips_no_data));
        }
    }
}
