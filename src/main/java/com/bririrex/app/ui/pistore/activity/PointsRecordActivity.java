/*
 * Shows the user's points record list. initView binds the title bar, adds a RecyclerView under it
 * in code, and observes the view model so each result replaces the adapter data. loadData then
 * asks the view model for the records.
 */
package com.bririrex.app.ui.pistore.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.pistore.adapter.PointsRecordAdapter;
import com.bririrex.app.ui.pistore.viewmodel.PointsViewModel;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityPointsRecordBinding;

/**
 * 积分记录（订豆明细）：积分中心菜单打开，列出用户的积分收支记录。
 */
public class PointsRecordActivity extends BaseAbsActivity {
    private static final String TAG = "PointsRecordActivity";

    private PointsViewModel viewModel;
    private PointsRecordAdapter recordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_record;
    }

    @Override
    public void initView() {
        super.initView();
        ViewGroup content = findViewById(android.R.id.content);
        // Binds to the content frame's first child, which must be the root of
        // activity_points_record for the binding to find its views.
        ActivityPointsRecordBinding binding = ActivityPointsRecordBinding.bind(content.getChildAt(0));
        binding.includeTitleBack.commonBack.setOnClickListener(v -> finish());
        binding.includeTitleBack.commonTitle.setText(getString(R.string.ding_dou_detail));

        // The layout holds only the title bar, so the record list is placed below its line here.
        RecyclerView rvRecord = new RecyclerView(this);
        rvRecord.setId(View.generateViewId());
        // MATCH_CONSTRAINT with top and bottom constraints makes the list fill the space between
        // the title line and the parent's bottom.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        lp.topToBottom = R.id.view_title_line;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.getRoot().addView(rvRecord, lp);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new PointsRecordAdapter(this);
        rvRecord.setAdapter(recordAdapter);

        viewModel = ViewModelUtils.getViewModel(this, PointsViewModel.class);
        // A null result is passed on to the adapter as is; only the log treats it as zero records.
        viewModel.observeModel(this, records -> {
            VLog.d(TAG, "points records: " + (records != null ? records.size() : 0));
            recordAdapter.setData(records);
        });
    }

    @Override
    public void loadData() {
        // Relies on the viewModel created in initView, so initView must have run first.
        viewModel.queryPointsRecord(true);
    }
}
