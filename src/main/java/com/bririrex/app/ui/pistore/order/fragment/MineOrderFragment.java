/*
 * Shows the order list held by MineOrderViewModel in a RecyclerView inside a SmartRefreshLayout,
 * with pull-to-refresh and load-more. initView builds the refresh layout and adapter, and
 * initListener then uses both fields, so it depends on initView having run first. Pull-to-refresh
 * and the lazy first load both go through lazyLoadData to loadMineOrder, while load-more goes to
 * loadMineOrderMore. Each resource emitted by orderDetailLiveData ends the header and footer
 * animations, and for two of its states also replaces the adapter's rows.
 */
package com.bririrex.app.ui.pistore.order.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.fragment.lazy.BaseLazyFragment;
import com.bririrex.app.ui.pistore.order.adapter.MineOrderAdapter;
import com.bririrex.app.ui.pistore.order.viewmodel.MineOrderViewModel;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration;
import com.bririrex.vcameraclient.R;

public class MineOrderFragment extends BaseLazyFragment {

    /**
     * 全部
     */
    public static final int LAUNCH_TYPE_ALL = 1;
    /**
     * 待发货
     */
    public static final int LAUNCH_TYPE_WAIT_DELIVERY = 2;
    /**
     * 待收货
     */
    public static final int LAUNCH_TYPE_HAS_DELIVERY = 3;

    private MineOrderViewModel viewModel;

    private SmartRefreshLayout refreshLayout;
    private MineOrderAdapter adapter;

    /**
     * Stores launchType under the launch_type key of the fragment arguments, e.g.
     * LAUNCH_TYPE_WAIT_DELIVERY stores 2.
     */
    public static MineOrderFragment newInstance(int launchType) {
        Bundle args = new Bundle();
        args.putInt("launch_type", launchType);
        MineOrderFragment fragment = new MineOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_order;
    }

    @Override
    public void initVariants(@Nullable Bundle savedInstanceState) {
        super.initVariants(savedInstanceState);

        viewModel = ViewModelUtils.getViewModel(this, MineOrderViewModel.class);
        // initData runs only when a saved state bundle is present, with launch_type read from that
        // bundle; Bundle.getInt returns 0 when the key is absent.
        if (savedInstanceState != null) {
            int launchType = savedInstanceState.getInt("launch_type");
            viewModel.initData(launchType);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setRefreshHeader(new DDPHeader(getContext()));
        refreshLayout.setRefreshFooter(new DDPFooter(getContext()));

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter = new MineOrderAdapter(activity));
        // Spaces rows by 10dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new MiddleRowDecoration(DisplayUtils.dip2px(activity, 10)));
    }

    @Override
    public void initListener() {
        super.initListener();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadMineOrderMore();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses the lazy first-load path, so it calls loadMineOrder
                // again.
                lazyLoadData();
            }
        });
        // Observed with the fragment as lifecycle owner, so LiveData delivers updates only while
        // the fragment is at least started; a null resource is ignored.
        viewModel.orderDetailLiveData.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.getUiState()) {
                // Ends both animations without touching the adapter, so the rows already shown
                // stay as they are.
                case 5:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                // Shows the new rows and puts the footer into its no-more-data state, so further
                // load-more gestures do nothing until a state-4 update resets it.
                case 3:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    adapter.setData(resource.getData());
                    break;
                case 4:
                    // Clears any no-more-data flag left by an earlier state-3 update before
                    // finishing, so load-more works again, then shows the new rows.
                    refreshLayout.resetNoMoreData();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    adapter.setData(resource.getData());
                    break;
            }
        });
    }

    @Override
    public void lazyLoadData() {
        viewModel.loadMineOrder();
    }
}
