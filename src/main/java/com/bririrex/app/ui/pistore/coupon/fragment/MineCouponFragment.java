/*
 * A lazily loaded fragment that lists the user's coupons of one category (usable, used or expired)
 * in a pull-to-refresh list backed by MineCouponViewModel. initVariants gets the view model,
 * initView builds the refresh layout and adapter, and initListener connects the refresh gestures
 * to the view model and observes its LiveData. The first lazy load and every pull-to-refresh call
 * refreshData, and a load-more gesture calls loadMoreData. Each list emission stops the refresh or
 * load animation and hands the view model's accumulated list to the adapter. A coupon count is
 * passed to a hosting MineCouponActivity to update its tab.
 */
package com.bririrex.app.ui.pistore.coupon.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.common.bean.UIResource;
import com.bririrex.app.ui.fragment.lazy.BaseLazyFragment;
import com.bririrex.app.ui.pistore.coupon.activity.MineCouponActivity;
import com.bririrex.app.ui.pistore.coupon.adapter.MineCouponAdapter;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;
import com.bririrex.app.ui.pistore.coupon.viewmodel.MineCouponViewModel;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.bririrex.app.ui.widget.listview.recyclerview.MiddleRowDecoration;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class MineCouponFragment extends BaseLazyFragment {
    /**
     * These are category codes. MineCouponViewModel sends 2 as status 1, 3 as status 2, and
     * anything else, including 1, as status 0.
     */
    public static final int LAUNCH_TYPE_USABLE = 1;
    public static final int LAUNCH_TYPE_USED = 2;
    public static final int LAUNCH_TYPE_EXPIRED = 3;
    private int launchType;
    private SmartRefreshLayout refreshLayout;
    private MineCouponAdapter adapter;
    private MineCouponViewModel viewModel;

    /**
     * Stores the category under the launch_type key in the fragment arguments.
     */
    public static MineCouponFragment newInstance(int launchType) {
        MineCouponFragment fragment = new MineCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_coupon;
    }

    /**
     * Uses refreshLayout and viewModel, so initView and initVariants must have set them first, or
     * these calls throw NullPointerException.
     */
    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page. The view model keeps its page index until that page
                // arrives.
                viewModel.loadMoreData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh takes the same path as the first lazy load and restarts from
                // page 1.
                lazyLoadData();
            }
        });
        // Passes on the total that arrives with page 1 of the usable category, and only when the
        // host is a MineCouponActivity.
        viewModel.couponCountLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if(activity instanceof MineCouponActivity){
                    ((MineCouponActivity)activity).updateTab(integer);
                }
            }
        });

        viewModel.couponListLiveData.observe(this, new Observer<UIResource<List<CouponEntity>>>() {
            @Override
            public void onChanged(UIResource<List<CouponEntity>> uiResource) {
                // Null emissions, and states other than the three below, leave the list and the
                // animations as they are.
                if (uiResource == null) return;
                switch (uiResource.getUiState()) {
                    // loaded, no more data
                    case 3:
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        // The adapter receives the view model's whole accumulated list, so no
                        // pages are appended here.
                        adapter.setData(uiResource.getData());
                        break;
                    // loaded, more data available
                    case 4:
                        // Clears an earlier no-more-data footer so that load-more works again
                        // after a refresh finds more pages.
                        refreshLayout.resetNoMoreData();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        adapter.setData(uiResource.getData());
                        break;
                    // load failed
                    case 5:
                        // The adapter is left alone, so items already shown stay visible after a
                        // failed page.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        break;
                }
            }
        });
    }

    @Override
    public void initVariants(@Nullable Bundle saveInstanceState) {
        super.initVariants(saveInstanceState);
        viewModel = ViewModelUtils.getViewModel(this,MineCouponViewModel.class);
        // launchType is restored from the saved state only when a bundle is passed. It is then
        // given to the view model, which uses it to build the request.
        if(saveInstanceState != null){
            launchType = saveInstanceState.getInt("launch_type");
            viewModel.initData(launchType);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setRefreshHeader(new DDPHeader(getContext()));
        refreshLayout.setRefreshFooter(new DDPFooter(getContext()));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter takes launchType as it stands when initView runs.
        adapter = new MineCouponAdapter(activity,launchType);
        recyclerView.setAdapter(adapter);
        // Sets a spacing of 10 dp, converted to pixels for the display density.
        recyclerView.addItemDecoration(new MiddleRowDecoration(DisplayUtils.dip2px(activity,10.0f)));
    }

    @Override
    public void lazyLoadData() {
        // Every call resets paging to page 1.
        viewModel.refreshData();
    }
}
