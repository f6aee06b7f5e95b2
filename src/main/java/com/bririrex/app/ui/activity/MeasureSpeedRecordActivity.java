/*
 * Shows a list of speed-measurement records that can be filtered by measure type through a
 * drop-down popup opened by tapping the toolbar. onCreate binds the views, sets up the action bar
 * and list adapter, then initData selects the "全部" filter and loads records. loadDbData builds a
 * VTask whose background step queries storyMgr using the current filter and whose post step hands
 * the list to the adapter. Choosing a popup item replaces the filter, updates the title, reloads
 * and closes the popup. Tapping a record opens MeasureSpeedResultActivity for that record's
 * database id.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.adapter.measure.MeasureSpeedRecordAdapter;
import com.bririrex.app.ui.widget.popwindow.dropdown.CommonPopupData;
import com.bririrex.app.ui.widget.popwindow.dropdown.DropDownAdapter;
import com.bririrex.app.ui.widget.popwindow.dropdown.DropDownPopup;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 时速测量记录界面
 */
public class MeasureSpeedRecordActivity extends AbsActionbarActivity implements View.OnClickListener, DropDownAdapter.onClickItemListener, MeasureSpeedRecordAdapter.onClickItemListener {
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ImageView ivRightArrow;
    private TextView tvTitle;
    private RecyclerView rvList;
    private MeasureSpeedRecordAdapter recordAdapter;
    private DropDownPopup dropDownPopup;
    /**
     * currentSelectSpeedData is the active filter, read by the title, the query and the popup;
     * type -1 means all records. allSpeedData is kept so the same "全部" entry can be put back into
     * the drop-down.
     */
    private CommonPopupData currentSelectSpeedData, allSpeedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_record_list);
        // initListener must run before initData, because initData loads data into recordAdapter,
        // which initListener creates.
        initBundle();
        initView();
        initActionBar();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Only dismisses a popup that is still showing; the field is cleared only in that case.
        if (dropDownPopup != null && dropDownPopup.isShowing()) {
            dropDownPopup.dismiss();
            dropDownPopup = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar) {
            showDropDownPopup();
        }
    }

    @Override
    public void onSelectItem(CommonPopupData item) {
        // The filter is stored before loading, since the background query reads
        // currentSelectSpeedData.
        updateMeasureSpeedTypeView(item);
        loadDbData();
        //关闭弹窗
        if (dropDownPopup != null && dropDownPopup.isShowing()) {
            dropDownPopup.dismiss();
        }
    }

    @Override
    public void onSelectSpeedInfo(MeasureSpeedInfo info) {
        // Passes the record's database id together with the device currently connected through
        // devMgr.
        MeasureSpeedResultActivity.navigationMeasureSpeedResult(this, info.getDbId(), AppLib.getInstance().devMgr.getCurConnectDev());
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private void initBundle() {

    }

    private void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);
        ivRightArrow = findViewById(R.id.iv_arrow_down);
        tvTitle = findViewById(R.id.tv_title);
        rvList = findViewById(R.id.rv_list);
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //标题
            actionBar.setDisplayShowTitleEnabled(true);
            // 返回键开启
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The navigation icon gets its own listener, separate from the toolbar click that
            // opens the drop-down.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    private void initListener() {
        toolbar.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recordAdapter = new MeasureSpeedRecordAdapter();
        recordAdapter.setOnClickItemListener(this);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(recordAdapter);
    }

    private void initData() {
        // Type -1 is the "all" sentinel that loadDbData and showDropDownPopup check.
        allSpeedData = new CommonPopupData().setType(-1).setContent("全部");
        updateMeasureSpeedTypeView(allSpeedData);
        loadDbData();
    }

    private void loadDbData() {
        new VTask<Object, List<MeasureSpeedInfo>>() {
            @Override
            protected List doBackground(Object param) {
                // With type -1 all undeleted records are queried; any other type, for example 2,
                // queries only records of measure type 2.
                if (currentSelectSpeedData.getType() == -1) {
                    //返回全部
                    return AppLib.getInstance().storyMgr.queryUnDeleteMeasureSpeedInfo(true);
                }
                return AppLib.getInstance().storyMgr.queryByMeasureTypeMeasureSpeedInfo(currentSelectSpeedData.getType(), true);
            }

            @Override
            protected void doPost(List result) {
                // A null result leaves the list as it was.
                if (result == null) {
                    return;
                }
                recordAdapter.update(result);
            }
        };
    }

    public static void navigationMeasureSpeedRecord(Context context) {
        Intent intent = new Intent(context, MeasureSpeedRecordActivity.class);
        context.startActivity(intent);
    }

    private void showDropDownPopup() {
        // The popup is created once and reused; its dismiss listener turns the arrow back down.
        if (dropDownPopup == null) {
            dropDownPopup = new DropDownPopup(this);
            dropDownPopup.setOnClickItemListener(this);
            dropDownPopup.setOnDismissListener(() -> {
                ivRightArrow.setImageResource(R.drawable.icon_arrow_down);
            });
        }
        // When a specific type is active, "全部" is put first so the user can return to the
        // unfiltered list; under the -1 filter it is not added here.
        List<CommonPopupData> dropDownData = CommonPopupData.assemblyDropDownData(currentSelectSpeedData.getType(), false);
        if (currentSelectSpeedData.getType() != -1) {
            //添加全部菜单项
            dropDownData.add(0, allSpeedData);
        }
        // An empty list shows no popup and leaves the arrow pointing down.
        if (!dropDownData.isEmpty()) {
            dropDownPopup.setData(dropDownData);
            dropDownPopup.toggleDownView(appBarLayout, 0, 0);
            ivRightArrow.setImageResource(R.drawable.icon_arrow_up);
        }
    }

    /**
     * 选择测速类型后刷新UI
     */
    private void updateMeasureSpeedTypeView(CommonPopupData data) {
        // Sets the filter and title together so the title always names the filter in use.
        this.currentSelectSpeedData = data;
        tvTitle.setText(data.getContent());
    }
}
