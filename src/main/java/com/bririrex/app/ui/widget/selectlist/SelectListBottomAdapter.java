/*
 * Renders a list of SelectListBottomData rows inside a bottom dialog's RecyclerView, with two row
 * layouts chosen per item. getItemViewType picks the normal row when an item carries a
 * SimFlowPackage and the pay row otherwise. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder forwards the position to that holder's bind. Both holders read the adapter's
 * shared list and listener, and they report each click along with the owning dialog. update
 * replaces the whole list and redraws it.
 */
package com.bririrex.app.ui.widget.selectlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SelectListBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder tests only for TYPE_PAY, so any
     * other value gets the normal layout.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PAY = TYPE_NORMAL+1;

    /**
     * The owning dialog, handed back to the listener on every click so the handler can dismiss or
     * reuse it.
     */
    private final BottomDialog dialog;
    /**
     * Can stay null, and both holders then ignore clicks.
     */
    private SelectListBottomDialog.OnClickListener listener;
    /**
     * Owned by the adapter: update copies the caller's elements into it, so later edits to the
     * caller's list don't show until update is called again.
     */
    private final List<SelectListBottomData> selectListBottomData = new ArrayList<>();

    @Override
    public int getItemCount() {
        return selectListBottomData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item with simFlowPackage set gets TYPE_NORMAL (title, second and right
        // text), and one without it gets TYPE_PAY (title and icon).
        SelectListBottomData selectListBottomData = this.selectListBottomData.get(position);
        if(null != selectListBottomData.simFlowPackage){
            return TYPE_NORMAL;
        }else {
            return TYPE_PAY;
        }
    }

    public SelectListBottomAdapter(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class that onCreateViewHolder created for this position's view
        // type.
        if (holder instanceof SelectListBottomViewHolder){
            SelectListBottomViewHolder viewHolder = (SelectListBottomViewHolder) holder;
            viewHolder.bind(position);

        }else if (holder instanceof SelectPayViewHolder) {
            SelectPayViewHolder viewHolder = (SelectPayViewHolder) holder;
            viewHolder.bind(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_PAY){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pay_dlg_layout, parent, false);
            return new SelectPayViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_buttom_dlg_layout, parent, false);
            return new SelectListBottomViewHolder(view);
        }

    }

    public void setListener(SelectListBottomDialog.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and keeps the current rows, while an empty list removes all rows.
     * notifyDataSetChanged rebinds every row because no per-item change is computed.
     */
    public void update(List<SelectListBottomData> selectListBottomData){
        if (null != selectListBottomData){
            this.selectListBottomData.clear();
            this.selectListBottomData.addAll(selectListBottomData);
            notifyDataSetChanged();
        }
    }
    /**
     * Holder for TYPE_NORMAL rows, showing a title, a second description and a right-side
     * description.
     */
    public class SelectListBottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvTitle;
        private final TextView tvSecondDesc;
        private final TextView tvRightDesc;
        /**
         * Set at bind time so onClick reports the item that this recycled view currently shows.
         */
        private SelectListBottomData selectData;

        public SelectListBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSecondDesc = itemView.findViewById(R.id.tv_second_desc);
            tvRightDesc = itemView.findViewById(R.id.tv_right_desc);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

            // An out-of-range position leaves both the texts and selectData from the previous
            // bind.
            if (position>=0&&position < selectListBottomData.size()) {
                selectData = selectListBottomData.get(position);
                // A null entry leaves selectData null, so clicks are ignored, but the texts keep
                // whatever the recycled view showed before.
                if (null == selectData) {
                    return;
                }
                tvTitle.setText(selectData.title);
                tvSecondDesc.setText(selectData.secondDesc);
                tvRightDesc.setText(selectData.rightDesc);
            }
        }


        @Override
        public void onClick(View view) {
            // Nothing happens before the first bind, on a null entry, or when no listener has been
            // set.
            if (null != selectData && null != listener) {
                listener.onClickItem(dialog, selectData);
            }
        }
    }

    /**
     * Holder for TYPE_PAY rows, showing a title and an optional icon taken from
     * leftDrawableResultId.
     */
    public class SelectPayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvTitle;
        private final ImageView ivPayIcon;
        private SelectListBottomData selectData;

        public SelectPayViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivPayIcon = itemView.findViewById(R.id.iv_pay_icon);

            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

            if (position>=0&&position < selectListBottomData.size()) {
                // The same range and null rules as SelectListBottomViewHolder.bind apply here,
                // including stale title and icon on a null entry.
                selectData = selectListBottomData.get(position);
                if (null == selectData) {
                    return;
                }
                tvTitle.setText(selectData.title);

                // Zero or negative ids clear the icon, since valid drawable resource ids are
                // positive.
                if(selectData.leftDrawableResultId>0){
                    ivPayIcon.setImageResource(selectData.leftDrawableResultId);
                }else {
                    ivPayIcon.setImageDrawable(null);
                }
            }
        }


        @Override
        public void onClick(View view) {
            // This uses the same listener and dialog as the normal row, so the handler tells the
            // two kinds apart by the data, for example payType or simFlowPackage.
            if (null != selectData && null != listener) {
                listener.onClickItem(dialog, selectData);
            }
        }
    }
}
