/*
 * Lists a ware's purchase options as three kinds of rows: group titles, selectable option labels
 * and a quantity selector. getItemViewType maps each item's class to a row type,
 * onCreateViewHolder inflates the matching layout and holder, and convert dispatches on the
 * holder's class and casts the item to match. Taps on a label and quantity changes are handed to
 * the view model through handleSelectWareParameter and handleSelectWareCount. The adapter changes
 * no selection state itself, apart from writing the new value into the count item.
 */
package com.bririrex.app.ui.pistore.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailTypeBean;
import com.bririrex.app.sdk.common.bean.IItem;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.bean.WareDetailParameterCount;
import com.bririrex.app.ui.pistore.bean.WareDetailParameterGroup;
import com.bririrex.app.ui.pistore.detail.viewmodel.PiStoreWareDetailViewModel;
import com.bririrex.app.ui.pistore.widget.WareCountSelectView;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public class WareParameterAdapter extends BaseRecyclerAdapter<IItem> {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_LABEL = 2;
    public static final int TYPE_COUNT = 3;

    private final PiStoreWareDetailViewModel viewModel;

    public WareParameterAdapter(Context context, PiStoreWareDetailViewModel viewModel) {
        // The layout argument is 0 because onCreateViewHolder is overridden and inflates a layout
        // per row type without calling the base version.
        super(context, 0);
        this.viewModel = viewModel;
    }

    @Override
    public int getItemViewType(int position) {
        IItem item = getItem(position);
        if (item instanceof WareDetailParameterGroup) {
            return TYPE_TITLE;
        }
        if (item instanceof WareDetailParameterCount) {
            return TYPE_COUNT;
        }
        // Any item that is neither a group nor a count becomes a label row, and convert casts it
        // to WareDetailTypeBean. The list must therefore hold only these three item classes.
        return TYPE_LABEL;
    }

    @Override
    public void convert(BaseRecyclerViewHolder baseRecyclerViewHolder, int position, IItem item) {
        // Dispatch goes by holder class. That class was fixed in onCreateViewHolder from the same
        // view type, so each cast matches the item class that getItemViewType saw.
        if (baseRecyclerViewHolder instanceof ParameterTitleViewHolder) {
            ((ParameterTitleViewHolder) baseRecyclerViewHolder).updateView((WareDetailParameterGroup) item);
        } else if (baseRecyclerViewHolder instanceof ParameterItemViewHolder) {
            ((ParameterItemViewHolder) baseRecyclerViewHolder).updateView((WareDetailTypeBean) item);
        } else if (baseRecyclerViewHolder instanceof ParameterCountViewHolder) {
            ((ParameterCountViewHolder) baseRecyclerViewHolder).updateView((WareDetailParameterCount) item);
        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new ParameterTitleViewHolder(mInflater.inflate(R.layout.item_ware_parameter_title_layout, parent, false));
        } else if (viewType == TYPE_COUNT) {
            return new ParameterCountViewHolder(mInflater.inflate(R.layout.item_ware_parameter_count, parent, false));
        }
        return new ParameterItemViewHolder(mInflater.inflate(R.layout.item_ware_parameter_layout, parent, false));
    }

    private class ParameterItemViewHolder extends BaseRecyclerViewHolder {
        private final RoundTextView tvParameterName;
        private final TextView tvParameterTag;

        public ParameterItemViewHolder(View itemView) {
            super(itemView);
            tvParameterName = itemView.findViewById(R.id.tv_parameter_name);
            tvParameterTag = itemView.findViewById(R.id.tv_parameter_tag);
        }

        public void updateView(@NonNull WareDetailTypeBean detailBean) {
            tvParameterName.setText(detailBean.getDetailName());
            Context context = tvParameterName.getContext();
            // A selected option gets an orange text colour, a 1-pixel stroke and a light orange
            // fill. An unselected one gets black text, no stroke and a grey fill, and the tag's
            // colour changes along with it.
            if (detailBean.isSelect()) {
                tvParameterName.setStrokeWidth(1);
                tvParameterName.setTextColor(ContextCompat.getColor(context, R.color.color_ff7b00));
                tvParameterName.setStrokeColor(ContextCompat.getColor(context, R.color.color_f4a75e));
                tvParameterName.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff2e5));
                tvParameterTag.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff9734));
            } else {
                tvParameterName.setStrokeWidth(0);
                tvParameterName.setStrokeColor(Color.TRANSPARENT);;
                tvParameterName.setTextColor(ContextCompat.getColor(context, R.color.black_full));
                tvParameterName.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
                tvParameterTag.setBackgroundColor(ContextCompat.getColor(context, R.color.color_c6c6c6));
            }
            // The tag is shown only when isInventory is false, and is gone otherwise.
            ViewUtils.fillVisibleOrGone(!detailBean.isInventory(), tvParameterTag);
            // The listener is replaced on each bind so that it passes the bean currently shown in
            // this recycled row.
            tvParameterName.setOnClickListener(v -> {
                viewModel.handleSelectWareParameter(detailBean);
            });
        }
    }

    private class ParameterCountViewHolder extends BaseRecyclerViewHolder {
        private final WareCountSelectView selectCountView;
        private final TextView tvCountStatus;

        public ParameterCountViewHolder(View itemView) {
            super(itemView);
            tvCountStatus = itemView.findViewById(R.id.tv_count_status);
            selectCountView = itemView.findViewById(R.id.count_select_view);
        }

        public void updateView(WareDetailParameterCount count) {
            selectCountView.updateView(count.getMin(), count.getMax(), count.getCurValue());
            // A null value from the selector is stored as 0 before the view model is told about
            // the change.
            selectCountView.setValueChangeAction(data -> {
                count.setCurValue(data != null ? data : 0);
                viewModel.handleSelectWareCount(count);
            });
            // Any maximum above 0 shows the ample-stock label, and a maximum of 0 or less shows
            // the other label.
            tvCountStatus.setText(count.getMax() > 0 ? R.string.label_count_ample : R.string.label_count_no_ample);
        }
    }

    /**
     * Static because, unlike the other two holders, it never calls into the view model.
     */
    private static class ParameterTitleViewHolder extends BaseRecyclerViewHolder {
        private final TextView tvTitle;

        public ParameterTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void updateView(@NonNull WareDetailParameterGroup title) {
            tvTitle.setText(title.getName());
        }
    }
}
