/*
 * Shows the list held by ServiceApplyViewModel in a RecyclerView inside a SmartRefreshLayout, with
 * pull-to-refresh and load-more. It reuses the fragment_mine_order layout, so the refresh_layout
 * and recycler_view ids are the same as in MineOrderFragment. initView creates the refresh layout
 * and adapter that initListener later uses. Refresh and the lazy first load call
 * loadServiceApplyList, load-more calls loadServiceApplyListMore, and each resource from
 * serviceApplyListLiveData is turned into header, footer and adapter updates.
 */
package com.bririrex.app.ui.pistore.order.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.fragment.lazy.BaseLazyFragment;
import com.bririrex.app.ui.pistore.order.adapter.MineOrderServiceAdapter;
import com.bririrex.app.ui.pistore.order.viewmodel.ServiceApplyViewModel;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration;
import com.bririrex.vcameraclient.R;

public class MineOrderServiceFragment extends BaseLazyFragment {

    private ServiceApplyViewModel viewModel;

    private SmartRefreshLayout refreshLayout;
    private MineOrderServiceAdapter adapter;

    /**
     * The arguments bundle stays empty because this list takes no launch type.
     */
    public static MineOrderServiceFragment newInstance() {
        Bundle args = new Bundle();
        MineOrderServiceFragment fragment = new MineOrderServiceFragment();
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

        // Nothing is read from the saved state, so the view model is used exactly as
        // ViewModelUtils returns it.
        viewModel = ViewModelUtils.getViewModel(this, ServiceApplyViewModel.class);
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
        recyclerView.setAdapter(adapter = new MineOrderServiceAdapter(activity));
        // Rows are spaced by 10dp, converted to pixels for the current density.
        recyclerView.addItemDecoration(new MiddleRowDecoration(DisplayUtils.dip2px(activity, 10)));
    }

    @Override
    public void initListener() {
        super.initListener();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadServiceApplyListMore();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes through the same method as the lazy first load, so both
                // call loadServiceApplyList.
                lazyLoadData();
            }
        });
        // Bound to the fragment's lifecycle, so updates arrive only while it is started; a null
        // resource is skipped.
        viewModel.serviceApplyListLiveData.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.getUiState()) {
                // Only stops the animations and leaves the current rows in place.
                case 5:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                // Replaces the rows and switches the footer to no-more-data, so later load-more
                // gestures do nothing until a state-4 update calls resetNoMoreData.
                case 3:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    adapter.setData(resource.getData());
                    break;
                case 4:
                    // Re-enables load-more before finishing, then replaces the rows.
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
        viewModel.loadServiceApplyList();
    }
}
