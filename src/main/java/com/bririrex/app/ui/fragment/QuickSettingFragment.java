/*
 * Shows quick-setting entries in a four-column grid. onViewCreated gets a QuickSettingViewModel
 * scoped to this fragment, observes its quickSettingList with the view's lifecycle, and passes
 * each non-null list to QuickSettingAdapter. The RecyclerView is then given its spacing, layout
 * manager and adapter, and only after that is queryData called, so results land on an attached
 * adapter.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.adapter.QuickSettingAdapter;
import com.bririrex.app.ui.device.viewmodel.QuickSettingViewModel;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.vcameraclient.R;

public class QuickSettingFragment extends AbsFragment {
    private RecyclerView rvFunction;
    private QuickSettingAdapter adapter;

    private QuickSettingViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_quick_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context == null) {
            // Without a context no view model, observer or adapter is set up, and the grid stays
            // empty.
            return;
        }

        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(QuickSettingViewModel.class);
        viewModel.quickSettingList.observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                // A null list is ignored, so the adapter keeps whatever data it last had.
                adapter.setData(list);
            }
        });
        rvFunction = view.findViewById(R.id.rv_quick_setting);

        adapter = new QuickSettingAdapter(context);
        // Spacing is added only when no decoration exists, so setting up the same RecyclerView
        // again does not stack gaps; the span of 4 must match the GridLayoutManager's column
        // count.
        if (rvFunction.getItemDecorationCount() == 0) {
            final int spanCont = 4;
            rvFunction.addItemDecoration(new GridSpacingItemDecoration(spanCont, 10, false));
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rvFunction.setLayoutManager(layoutManager);
        rvFunction.setAdapter(adapter);

        viewModel.queryData();


    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

}
