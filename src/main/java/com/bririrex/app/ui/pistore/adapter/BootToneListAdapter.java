/*
 * Shows boot-tone wares as a list of category title rows and item rows, with sound preview, status
 * icons and navigation to a detail screen. setOriData sorts the raw wares by priority, groups them
 * by category and flattens the groups into title and item beans. getItemViewType and
 * onCreateViewHolder then pick the matching row layout, and convert binds each row. selectItem
 * rewrites the status stored in each item's WareDetailInfoBean, and convert reads that same status
 * to choose icons, visible views and what a tap does. A PiStoreMusicHelper tracks which adapter
 * position is playing.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareExtendBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.pistore.bean.BootToneItemBean;
import com.bririrex.app.ui.pistore.bean.BootToneTitleBean;
import com.bririrex.app.ui.pistore.bean.PiStoreCommonItemBean;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreDetailViewModel;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.csdn.roundview.RoundImageView;

public class BootToneListAdapter extends BaseRecyclerAdapter<PiStoreCommonItemBean> implements LifecycleObserver {

    private final String TAG = "BootToneListAdapter";
    /**
     * Called when the checkbox of a ware whose status is not 2 is released, with that ware as the
     * argument.
     */
    private final ResultAction<WareDetailInfoBean> activeAction;
    private final PiStoreDetailViewModel viewModel;
    /**
     * Receives notifyDataSetChanged as both of its callbacks, so rows are rebound and their play
     * icons follow the helper's current play position.
     */
    private final PiStoreMusicHelper musicHelper;

    public BootToneListAdapter(Context context, Lifecycle lifecycle, PiStoreDetailViewModel viewModel, ResultAction<WareDetailInfoBean> activeAction) {
        // A layout id of 0 is passed because onCreateViewHolder here inflates its own layout for
        // each view type.
        super(context, 0);
        musicHelper = new PiStoreMusicHelper(lifecycle, this::notifyDataSetChanged, this::notifyDataSetChanged);
        this.viewModel = viewModel;
        this.activeAction = activeAction;
    }

    /**
     * Status 1 shows the in-use icon. Status 0 shows the label icon, and a negative label id
     * becomes 0, which leaves the view without an image. Status 2 shows the label icon when it is
     * positive and the lock icon otherwise. Any other status leaves the image that a recycled view
     * already had.
     */
    private void handlerStatusView(BootToneItemViewHolder holder, int currentStatus, int icon) {
        switch (currentStatus) {
            case 1:
                holder.getIvStatus().setImageResource(R.drawable.ic_pi_store_item_use);
                break;
            case 0:
                holder.getIvStatus().setImageResource(Math.max(icon, 0));
                break;
            case 2:
                holder.getIvStatus().setImageResource(icon > 0 ? icon : R.drawable.ic_pi_store_item_lock);
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for title rows and 1 for every other row; onCreateViewHolder must use the same
        // values.
        PiStoreCommonItemBean bean = getItem(position);
        if (bean instanceof BootToneTitleBean) {
            return 0;
        }
        return 1;
    }

    /**
     * Marks the ware whose code equals the given code with status 1 and sets every other ware to
     * 0. Wares with status 2 are never changed. Example: with code "b" and statuses a=1, b=0, c=2,
     * the result is a=0, b=1, c=2. With a null code, every ware that is not at status 2 becomes 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(@Nullable String code) {
        CollectionUtils.foreach(mData, e -> {
            if (e instanceof BootToneItemBean) {
                WareDetailInfoBean bean = ((BootToneItemBean) e).getInnerBean();
                // An item without an inner bean is skipped, and the rest of the list is still
                // processed.
                if (bean == null) return;
                String detailCode = bean.getCode();
                int currentStatus = bean.getCurrentStatus();
                // 已购买的才予处理.
                if (currentStatus != 2) {
                    // 选中时给与选中状态
                    if (code != null && code.equals(detailCode)) {
                        bean.setCurrentStatus(1);
                    } else {
                        bean.setCurrentStatus(0);
                    }
                }
            }
        });
        // Status changes are made in place on the beans, so a full redraw is needed for convert to
        // pick them up.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the row list from raw wares. The caller's list is reordered in place by the sort.
     */
    public void setOriData(List<WareDetailInfoBean> originData) {
        List<PiStoreCommonItemBean> newVal = new LinkedList<>();
        // Sorts by ascending extend priority; Collections.sort is stable, so equal priorities keep
        // their input order. Example: priorities 3, 1 and a ware with no extend end up ordered 1,
        // 3, then the one with no extend.
        Collections.sort(originData, (o1, o2) -> {
            WareExtendBean ex1 = o1.getExtend();
            WareExtendBean ex2 = o2.getExtend();
            // Beans without an extend sort after those that have one.
            if (ex1 == null && ex2 == null) return 0;
            if (ex1 == null) return 1;
            if (ex2 == null) return -1;
            if (ex1.getPriority() == ex2.getPriority()) return 0;
            return ex1.getPriority() > ex2.getPriority() ? 1 : -1;
        });
        // Wares with no extend map to a null category key.
        Map<String, List<WareDetailInfoBean>> groupData = CollectionUtils.groupBySort(originData, e -> {
            WareExtendBean extend = e.getExtend();
            if (extend == null) return null;
            return extend.getCategory();
        });
        // When the grouping yields no groups, wares are listed flat with no title rows.
        if (groupData.isEmpty()) {
            CollectionUtils.foreach(originData, e -> newVal.add(new BootToneItemBean(e)));
        } else {
            // Each group adds one title row named by its key, followed by its wares, in the map's
            // iteration order.
            CollectionUtils.foreach(groupData, (k, v) -> {
                newVal.add(new BootToneTitleBean(k));
                CollectionUtils.foreach(v, e -> newVal.add(new BootToneItemBean(e)));
            });
        }
        super.setData(newVal);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void convert(BaseRecyclerViewHolder baseHolder, final int position, PiStoreCommonItemBean bean) {
        if (baseHolder instanceof BootToneTitleViewHolder) {
            BootToneTitleViewHolder holder = (BootToneTitleViewHolder) baseHolder;
            BootToneTitleBean titleBean = (BootToneTitleBean) bean;
            holder.getTvTitle().setText(titleBean.getTitle());
        } else if (baseHolder instanceof BootToneItemViewHolder) {
            BootToneItemViewHolder holder = (BootToneItemViewHolder) baseHolder;
            BootToneItemBean itemBean = (BootToneItemBean) bean;
            WareDetailInfoBean innerBean = itemBean.getInnerBean();
            if (innerBean == null) return;
            GlideUtils.loadImageWithDiskCacheAll(mContext, innerBean.getCoverPath(), R.drawable.ic_music_cover_default, holder.getIvCover());

            // Playback is tracked by adapter position, so the play icon follows the position
            // rather than the ware.
            final boolean isPlaying = position == musicHelper.getCurrentPlayPos();
            holder.getIvPlayStatus().setImageResource(isPlaying ? R.drawable.ic_boot_tone_playing : R.drawable.ic_boot_tone_play);
            holder.getTvTitle().setText(innerBean.getName());

            int currentStatus = innerBean.getCurrentStatus();
            // 顶层定义购买
            String code = innerBean.getCode();
            // Status 2 takes priority; a row counts as selected only when its status is 1.
            final boolean isBuy = currentStatus == 2;
            // 顶层不是购买的话退化到选中
            final boolean isSelect = !isBuy && currentStatus == 1;
            handlerStatusView(holder, currentStatus, PiStoreUtils.getWareLabel(innerBean.getLabel()));
            // Rows at status 2 show the sale view and buyer count and hide the description; the
            // status area is hidden while a row is selected.
            ViewUtils.fillVisibleOrGone(isBuy, holder.getSaleView(), holder.getTvBuyCount());
            ViewUtils.fillVisibleOrGone(!isBuy, holder.getTvDes());
            ViewUtils.fillVisibleOrGone(!isSelect, holder.getLlStatus());
            if (isBuy) {
                holder.getSaleView().updateView(innerBean);
                Context context = holder.getTvBuyCount().getContext();
                // Fills the buyer-count format string with the ware's sale number.
                holder.getTvBuyCount().setText(String.format(context.getString(R.string.tips_buyers_count), innerBean.getSaleNum()));
            } else {
                // Selected rows get an empty description; other rows that are not at status 2 get
                // a fixed enable prompt.
                holder.getTvDes().setText(isSelect ? "" : "可启用");
            }

            // The checked state comes only from the status, never from the user's touch.
            holder.getCheckBox().setChecked(isSelect);
            // Returning true consumes every touch, so the checkbox never toggles itself; the
            // action runs once, on ACTION_UP. Status 2 opens the detail screen, and any other
            // status hands the ware to activeAction.
            holder.getCheckBox().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isBuy) {
                        PiStoreIntents.routeToPiStoreDetail(mContext, innerBean.getGroupCode(), code, viewModel.getSelectedUuid());
                    } else {
                        activeAction.invoke(innerBean);
                    }
                }
                return true;
            });
            // isPlaying and position are captured at bind time, so a tap acts on the state from
            // the last bind. A ware with no local music file ignores the tap.
            holder.getIvCover().setOnClickListener(v -> {
                String musicPath = innerBean.getFirstConfigFilesLocalPath();
                if (musicPath == null || musicPath.isEmpty()) return;
                // 停止播放
                if (isPlaying) {
                    musicHelper.stopMusic();
                    return;
                }
                // 播放音乐
                musicHelper.playMusic(musicPath, position);
            });
            // Tapping anywhere else on the row always opens the detail screen for this ware and
            // the currently selected device.
            holder.itemView.setOnClickListener(v -> PiStoreIntents.routeToPiStoreDetail(mContext, innerBean.getGroupCode(), code, viewModel.getSelectedUuid()));
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new BootToneTitleViewHolder(mInflater.inflate(R.layout.item_pi_store_boot_tone_title, parent, false));
        } else {
            return new BootToneItemViewHolder(mInflater.inflate(R.layout.item_pi_store_boot_tone_list, parent, false));
        }
    }

    /**
     * Holds the views of one ware row, looked up once when the row is created.
     */
    private static class BootToneItemViewHolder extends BaseRecyclerViewHolder {
        private final RoundImageView ivCover;
        private final TextView tvTitle;
        private final PiStoreSaleView saleView;
        private final TextView tvDes;
        private final ImageView ivStatus;
        private final ImageView ivPlayStatus;
        private final CheckBox checkBox;
        private final TextView tvBuyCount;
        private final ViewGroup llStatus;

        private BootToneItemViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_boot_tone_cover);
            tvTitle = itemView.findViewById(R.id.tv_boot_tone_title);
            saleView = itemView.findViewById(R.id.sale_view);
            tvDes = itemView.findViewById(R.id.tv_boot_tone_des);
            ivStatus = itemView.findViewById(R.id.iv_boot_tone_status);
            ivPlayStatus = itemView.findViewById(R.id.iv_play_status);
            checkBox = itemView.findViewById(R.id.cb_boot_tone);
            tvBuyCount = itemView.findViewById(R.id.tv_buy_count);
            llStatus = itemView.findViewById(R.id.ll_status);
        }

        public RoundImageView getIvCover() {
            return ivCover;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public PiStoreSaleView getSaleView() {
            return saleView;
        }

        public TextView getTvDes() {
            return tvDes;
        }

        public ImageView getIvStatus() {
            return ivStatus;
        }

        public ImageView getIvPlayStatus() {
            return ivPlayStatus;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public TextView getTvBuyCount() {
            return tvBuyCount;
        }

        public ViewGroup getLlStatus() {
            return llStatus;
        }
    }

    /**
     * Holds the single text view of a category title row.
     */
    private static class BootToneTitleViewHolder extends BaseRecyclerViewHolder {

        private final TextView tvTitle;

        private BootToneTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_boot_tone_title);
        }

        public TextView getTvTitle() {
            return tvTitle;
        }
    }
}
