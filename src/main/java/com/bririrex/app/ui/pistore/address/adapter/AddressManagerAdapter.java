/*
 * Displays receipt addresses in a RecyclerView, and shows a single empty-state row instead when
 * the data list is empty. Row gestures go to callbacks that the owner sets. The item count and the
 * view type both depend on whether mData is empty, so onCreateViewHolder builds either the empty
 * holder or an address row holder, and convert fills only address rows. One edit-mode flag is
 * shared by every row. setEditMode rebinds the whole list, which switches each row button between
 * modify and delete and hides the default checkbox. Each callback is optional, and a gesture whose
 * callback is unset does nothing.
 */
package com.bririrex.app.ui.pistore.address.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public class AddressManagerAdapter extends BaseRecyclerAdapter<ReceiptAddress> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPTY = 1;

    /**
     * True in edit mode. Every row reads it at bind time, so changing it needs a full rebind, as
     * setEditMode does.
     */
    private boolean isManager = false;
    private ResultAction<ReceiptAddress> defaultAction;
    private ResultAction<ReceiptAddress> deleteAction;
    private ResultAction<ReceiptAddress> modifyAction;
    private ResultAction<ReceiptAddress> itemSelectAction;

    public AddressManagerAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one type: with data every row is an address row, and with none the
        // single counted row is the empty row.
        return mData.size() > 0 ? TYPE_NORMAL : TYPE_EMPTY;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(mInflater.inflate(R.layout.comm_empty_layout, parent, false));
        } else {
            return new AddressItemViewHolder(mInflater.inflate(R.layout.item_pi_store_address, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Returns one rather than zero for an empty list so the empty-state row is laid out; for
        // example, three addresses give 3 and none give 1.
        return mData.size() > 0 ? mData.size() : 1;
    }

    public void setDefaultAction(ResultAction<ReceiptAddress> defaultAction) {
        this.defaultAction = defaultAction;
    }

    public void setDeleteAction(ResultAction<ReceiptAddress> deleteAction) {
        this.deleteAction = deleteAction;
    }

    public void setItemSelectAction(ResultAction<ReceiptAddress> itemSelectAction) {
        this.itemSelectAction = itemSelectAction;
    }

    public void setModifyAction(ResultAction<ReceiptAddress> modifyAction) {
        this.modifyAction = modifyAction;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean isManager) {
        this.isManager = isManager;
        // Visible rows are rebound so that updateView reads the new flag.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, ReceiptAddress item) {
        // The empty-state holder has nothing to bind, so only address rows are filled.
        if (holder instanceof AddressItemViewHolder) {
            ((AddressItemViewHolder) holder).updateView(item);
        }
    }

    private static class EmptyViewHolder extends BaseRecyclerViewHolder {

        private EmptyViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.iv_empty);
            TextView tvHint = itemView.findViewById(R.id.empty_view);
            imageView.setImageResource(R.drawable.pic_story_list_empty);
            tvHint.setText(tvHint.getContext().getString(R.string.title_ips_no_data));
        }
    }

    private class AddressItemViewHolder extends BaseRecyclerViewHolder {

        private final TextView tvName;
        private final TextView tvPhone;
        private final TextView tvAddress;
        private final CheckBox cbSelectDefault;
        private final RoundTextView tvModify;

        public AddressItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            cbSelectDefault = itemView.findViewById(R.id.cb_select_default);
            tvModify = itemView.findViewById(R.id.tv_modify);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void updateView(ReceiptAddress data) {
            tvName.setText(data.getRealname());
            tvPhone.setText(data.getPhoneNo());
            tvAddress.setText(data.getDistrict() + " " + data.getDetail());

            // In edit mode the default checkbox is hidden, which leaves the delete button as the
            // row's action.
            ViewUtils.fillVisibleOrGone(!isManager, cbSelectDefault);

            if (isManager) {
                tvModify.setText(R.string.delete_confirm_text);
                tvModify.setTextColor(ContextCompat.getColor(tvModify.getContext(), R.color.white_full));
                tvModify.setBackgroundColor(ContextCompat.getColor(tvModify.getContext(), R.color.color_e60a14));
                tvModify.setStrokeColor(0);
                tvModify.setStrokeWidth(0);
            } else {
                tvModify.setText(R.string.label_modify);
                tvModify.setTextColor(ContextCompat.getColor(tvModify.getContext(), R.color.black_full));
                tvModify.setBackgroundColor(0);
                tvModify.setStrokeColor(ContextCompat.getColor(tvModify.getContext(), R.color.comm_transparent_66));
                tvModify.setStrokeWidth(0.5f);
            }

            cbSelectDefault.setText(data.isDefaultAddress() ? R.string.label_set_default : R.string.label_default);
            cbSelectDefault.setChecked(data.isDefaultAddress());
            // Returning true consumes every touch, so the CheckBox never toggles itself. Its
            // checked state changes only when the row is rebound with new data, and the callback
            // fires once per gesture, on ACTION_UP.
            cbSelectDefault.setOnTouchListener((v, event) -> {
                if (defaultAction == null) return true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    defaultAction.invoke(data);
                }
                return true;
            });

            // Row taps go to the select callback; with none set, the tap is ignored.
            itemView.setOnClickListener(v -> {
                if (itemSelectAction == null) return;
                itemSelectAction.invoke(data);
            });

            tvModify.setOnClickListener(v -> {
                // The button does nothing unless both the modify and the delete callbacks are set,
                // even though each mode uses only one of them.
                if (modifyAction != null && deleteAction != null) {
                    if (isManager) {
                        deleteAction.invoke(data);
                    } else {
                        modifyAction.invoke(data);
                    }
                }
            });
        }
    }
}
