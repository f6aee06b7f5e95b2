/*
 * Shows data-screen wares in a three-column grid whose cells can be reordered by dragging. List
 * data from the view model goes straight into DataScreenOrderAdapter. MoveItemHelper reports each
 * drag step to onItemMove. That method moves the cell on screen and swaps the same two positions
 * in the adapter's list, so a rebind shows the new order. Taps on cells do nothing.
 */
package com.bririrex.app.ui.pistore.activity;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.pistore.adapter.PiStoreBaseAdapter;
import com.bririrex.app.ui.pistore.viewmodel.DataScreenViewModel;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.MoveItemHelper;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.Collections;
import java.util.List;

public class DataScreenHomeOrderActivity extends PiStoreListActivity<DataScreenViewModel> {

    @Override
    protected String genTitle() {
        // Hook the inherited list screen uses to get its title. The string here is fixed instead
        // of coming from resources.
        return "数据屏显示";
    }

    private DataScreenOrderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_order;
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView rv = findViewById(R.id.rv_data_screen);
        // Three columns; the spacing decoration below has to be given the same span count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(layoutManager);
        if (rv.getItemDecorationCount() == 0) {
            // The span count of 3 matches the GridLayoutManager. The 13dp gap is converted to
            // pixels, so it scales with screen density. The count check keeps a repeated initView
            // from adding a second decoration.
            rv.addItemDecoration(new GridSpacingItemDecoration(3,
                    DisplayUtils.dip2px(this, 13)));
        }
        adapter = new DataScreenOrderAdapter(this, viewModel);
        rv.setAdapter(adapter);
        // The helper is not kept in a field; it is built with rv and this listener, and all drag
        // handling goes through the callbacks below.
        new MoveItemHelper(rv, new MoveItemHelper.IItemTouchHelperListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // notifyItemMoved only moves the view. The swap on the next line changes getData
                // to match, so later binds read the same order the user sees.
                getOrderAdapter(DataScreenHomeOrderActivity.this).notifyItemMoved(fromPosition, toPosition);
                Collections.swap(getOrderAdapter(DataScreenHomeOrderActivity.this).getData(), fromPosition, toPosition);
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder cHolder) {
                // Returns true for every holder, with no check on the item or its state.
                return true;
            }
        });
    }

    @Override
    void onListDataChanged(List<WareDetailInfoBean> piStoreItemList) {
        // The list is only handed to the adapter. Unlike the detail screen, no selection is
        // restored afterwards.
        adapter.setData(piStoreItemList);

    }

    private static class DataScreenOrderAdapter extends PiStoreBaseAdapter {
        private final DataScreenViewModel viewModel;
        private boolean isLongPress = false;

        public DataScreenOrderAdapter(Context context, DataScreenViewModel viewModel) {
            super(context, R.layout.item_pi_store_data_screen_order);
            this.viewModel = viewModel;
        }

        public void setLongPress(boolean longPress) {
            if (isLongPress != longPress) {
                isLongPress = longPress;
            }
            notifyDataSetChanged();
        }

        @Override
        protected void onClick(int position, WareDetailInfoBean bean) {
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int pos, WareDetailInfoBean item) {
            super.convert(holder, pos, item);
        }
    }

    @Override
    DataScreenViewModel genViewModel() {
        return ViewModelUtils.getViewModel(this, DataScreenViewModel.class);
    }

    /**
     * Static accessor that the anonymous drag listener uses to reach the adapter field of the
     * given activity.
     */
    static DataScreenOrderAdapter getOrderAdapter(DataScreenHomeOrderActivity activity) {
        return activity.adapter;
    }
}
