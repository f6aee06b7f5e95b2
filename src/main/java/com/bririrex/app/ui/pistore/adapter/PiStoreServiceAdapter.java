/*
 * Shows the service section of the store as a mixed list of group titles and ware rows, or a
 * single placeholder when the list is empty. The item count and view type decide which of three
 * holders is created, and convert fills title and ware holders from the matching item. Ware rows
 * look up the selected device in the view model to style the buy button. On tap, a ware is offered
 * first to the optional ServiceCallback, then falls back to web, detail or an upgrade toast.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.common.bean.IItem;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.bean.WareGroupTitle;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreServiceChildViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.DividerView;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.Objects;

public class PiStoreServiceAdapter extends BaseRecyclerAdapter<IItem> {

    public PiStoreServiceAdapter(Context context, PiStoreServiceChildViewModel viewModel) {
        // Layout id 0 is passed because onCreateViewHolder inflates a layout per view type instead
        // of one shared layout.
        super(context, 0);
        this.viewModel = viewModel;
    }

    private final PiStoreServiceChildViewModel viewModel;

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_ITEM = 2;

    private ServiceCallback callback;

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row can be shown; for example, 0
        // items gives 1 and 5 items gives 5.
        return mData.size() > 0 ? mData.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so that getItem is never called on an empty list.
        if (mData.size() == 0) {
            return TYPE_EMPTY;
        }
        IItem iItem = getItem(position);
        if (iItem instanceof WareGroupTitle) {
            return TYPE_TITLE;
        }
        // Anything that is not a group title is treated as a ware and later cast to WareInfoBean
        // in convert.
        return TYPE_ITEM;
    }

    public interface ServiceCallback {
        void selectWarranty(WareInfoBean data);

        void selectFlowCard(WareInfoBean data);

        void selectFlow(WareInfoBean data);
    }

    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, int position, IItem data) {
        // The empty placeholder holder needs no binding, so it matches neither branch.
        if (viewHolder instanceof ServiceWareItemViewHolder) {
            ((ServiceWareItemViewHolder) viewHolder).updateView((WareInfoBean) data);
        } else if (viewHolder instanceof WareTitleViewHolder) {
            ((WareTitleViewHolder) viewHolder).updateView((WareGroupTitle) data);
        }

    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View v = mInflater.inflate(R.layout.comm_empty_layout, parent, false);
            return new EmptyViewHolder(v);
        } else if (viewType == TYPE_TITLE) {
            View v = mInflater.inflate(R.layout.item_pi_store_service_ware_title, parent, false);
            return new WareTitleViewHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.item_service_ware, parent, false);
            return new ServiceWareItemViewHolder(v);
        }
    }

    /**
     * Placeholder row whose image and message are set once at creation, since nothing varies per
     * position.
     */
    private static class EmptyViewHolder extends BaseRecyclerViewHolder {

        private EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView ivEmpty = itemView.findViewById(R.id.iv_empty);
            TextView emptyView = itemView.findViewById(R.id.empty_view);
            ivEmpty.setImageResource(R.drawable.pic_story_list_empty);
            emptyView.setText(emptyView.getContext().getString(R.string.title_ips_no_data));
        }
    }

    public static class WareTitleViewHolder extends BaseRecyclerViewHolder {

        private final DividerView dividerView;

        private WareTitleViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.divider_title);
        }

        public void updateView(WareGroupTitle wareTitle) {
            dividerView.setTextStr(wareTitle.getTitle());
        }
    }

    /**
     * Not static because binding reads the adapter's view model and tap handling uses its
     * callback.
     */
    public class ServiceWareItemViewHolder extends BaseRecyclerViewHolder {

        private final ImageView ivWareCover;
        private final ImageView ivWareTag;

        private final TextView tvWareTitle;
        private final TextView tvWareDesc;
        private final PiStoreSaleView saleView;
        private final TextView tvBuyCount;
        private final TextView tvBuy;
        private final ImageView ivNaviArrow;

        public ServiceWareItemViewHolder(View itemView) {
            super(itemView);
            ivWareCover = itemView.findViewById(R.id.iv_ware_cover);
            ivWareTag = itemView.findViewById(R.id.iv_ware_tag);
            tvWareTitle = itemView.findViewById(R.id.tv_ware_title);
            tvWareDesc = itemView.findViewById(R.id.tv_ware_desc);
            saleView = itemView.findViewById(R.id.sale_view);
            tvBuyCount = itemView.findViewById(R.id.tv_buy_count);
            tvBuy = itemView.findViewById(R.id.tv_buy);
            ivNaviArrow = itemView.findViewById(R.id.iv_navi_arrow_right);
        }

        private void updateBuyBtnView(WareInfoBean data) {
            Device device = viewModel.getSelectDevice();
            // Any ware whose code is not "warranty", and any ware when the selected device id is
            // "dev_all", gets the red buy style and skips the rule checks.
            if (!Objects.equals(data.getCode(), "warranty") || Objects.equals(device.devUuid, "dev_all")) {
                tvBuy.setText(R.string.label_buy);
                tvBuy.setTextColor(ContextCompat.getColor(tvBuy.getContext(), R.color.white_full));
                tvBuy.setBackgroundResource(R.drawable.bg_buy_red_round_btn);
                return;
            }
            // For warranty on a specific device, a discount rule keeps the red style and warranty
            // status 2 shows the activated label without a background. A missing rule or any other
            // status falls through to the gray buy style.
            WareActivityRule activityRule = device.getWareActivityRule();
            if (activityRule != null) {
                //是否是折扣价
                boolean isDiscount = activityRule.getActivityRuleType() != 0;
                if (isDiscount) {
                    tvBuy.setText(R.string.label_buy);
                    tvBuy.setTextColor(ContextCompat.getColor(tvBuy.getContext(), R.color.white_full));
                    tvBuy.setBackgroundResource(R.drawable.bg_buy_red_round_btn);
                    return;
                }
                if (activityRule.repair.warrantyStatus == 2) {
                    tvBuy.setText(R.string.label_activated);
                    tvBuy.setTextColor(ContextCompat.getColor(tvBuy.getContext(), R.color.color_e9ad6e));
                    tvBuy.setBackgroundResource(0);
                    return;
                }
            }
            tvBuy.setText(R.string.label_buy);
            tvBuy.setTextColor(ContextCompat.getColor(tvBuy.getContext(), R.color.color_5a5a5a));
            tvBuy.setBackgroundResource(R.drawable.bg_buy_gray_round_btn);
        }

        public void updateView(WareInfoBean data) {
            Context context = ivWareCover.getContext();
            //背景
            GlideUtils.loadImage(context, data.getBackgroundPath(), R.drawable.ic_media_cover_default, ivWareCover);
            //标签
            int tagResId = PiStoreUtils.getWareLabel(data.getLabel());
            ivWareTag.setImageResource(tagResId);
            //标题
            tvWareTitle.setText(data.getName());
            //描述
            tvWareDesc.setText(data.getDes());
            //购买次数
            saleView.updateView(data.getPoints(), data.getSalePrice(), data.getOriPrice());
            // A ware counts as free only when both points and sale price are zero; for example, 0
            // points at price 0 is free, while 0 points at price 5 is not.
            boolean isFree = data.getPoints() == 0 && data.getSalePrice() == 0;
            // Free wares show a participant count and paid ones a buyer count, both formatted with
            // getNumber.
            tvBuyCount.setText(String.format(context.getString(isFree ? R.string.tips_participate_count : R.string.tips_buyers_count), data.getNumber()));

            // Visibility is switched per kind: paid wares pass true for the buy button and price
            // view, and free wares pass true for the arrow and description.
            ViewUtils.fillVisibleOrGone(!isFree, tvBuy, saleView);
            ViewUtils.fillVisibleOrGone(false, tvBuy);
            ViewUtils.fillVisibleOrGone(isFree, ivNaviArrow, tvWareDesc);
            updateBuyBtnView(data);
            // The listener is replaced on every bind, so a recycled row always acts on the ware it
            // currently shows.
            itemView.setOnClickListener(v -> {
                if (selectItemSpecial(data)) {
                    return;
                }
                // Without a callback match, an ad link takes precedence over the ware type; types
                // 2 and 3 open ware detail and any other type shows the upgrade toast.
                if (!TextUtils.isEmpty(data.getAdLink())) {
                    CommonIntents.toWeb(itemView.getContext(), data.getAdLink());
                } else if (data.getType() == 2 || data.getType() == 3) {
                    PiStoreIntents.routeToPiStoreWareDetail(context, data);
                } else {
                    VToast.makeLong(R.string.tips_please_upgrade_app_version);
                }
            });
        }

    }

    /**
     * Returns true when a callback is set and the ware code is "warranty", "flowCard" or "flow",
     * after forwarding the ware to the matching callback method. With no callback, every ware
     * falls back to the default tap handling.
     */
    private boolean selectItemSpecial(WareInfoBean data) {
        if (callback == null) {
            return false;
        }
        if (Objects.equals(data.getCode(), "warranty")) {
            callback.selectWarranty(data);
            return true;
        }
        if (Objects.equals(data.getCode(), "flowCard")) {
            callback.selectFlowCard(data);
            return true;
        }
        if (Objects.equals(data.getCode(), "flow")) {
            callback.selectFlow(data);
            return true;
        }
        return false;
    }
}
