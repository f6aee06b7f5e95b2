/*
 * Shows a local storage settings screen: a pie chart splits the storage into images, videos, other
 * apps and free space, and an editable field holds the storage threshold in megabytes.
 * onCreateView binds the views, configures the shared chart renderer and fills the field from the
 * stored app config. onStart posts loadStorageInfo, which refreshes the SdcardInfo and album
 * summary in a background task and then rebuilds the chart through updateChartData on the main
 * thread. The series and renderer fields are shared with the chart view and are cleared and
 * refilled in place. Saving validates and clamps the threshold, persists it and reloads the
 * figures, and the clean icons open the album screen in delete mode.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.download.mgr.DownloadMgr;
import com.bririrex.app.sdk.bz.download.mgr.DownloadTaskDao;
import com.bririrex.app.sdk.bz.settings.service.AppSettingsManager;
import com.bririrex.app.sdk.bz.storage.mgr.DeviceController;
import com.bririrex.app.sdk.bz.storage.model.SdcardInfo;
import com.bririrex.app.sdk.bz.storage.model.StorageSummary;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ValueFormat;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 本地存储空间
 * 
 */
public class SettingAppStorageFragment extends AbsFragment implements View.OnClickListener {
    /**
     * Progress view that loadStorageInfo shows before the background work starts and hides once
     * the views have been updated.
     */
    private View waitProgressView;

    private AppSettingsManager storageConfig;
    private DeviceController storageManager;
    private StorageSummary storageSummary;
    private SdcardInfo storageStats;
    private ImageView picCleanView;
    private ImageView videoCleanView;

    private EditText storageNeedEdit;
    private TextView localSdSizeText;
    private TextView doorsillHintText;
    private ImageView doorsillAlarmIcon;


    private TextView    resPathText;
    private GraphicalView chartView;
    private ViewGroup chartContainer;
    /**
     * Created once per fragment instance and handed to the pie chart; updateChartData clears and
     * refills both, so series item i and renderer i always describe the same slice: 0 images, 1
     * videos, 2 other apps, 3 free space.
     */
    private CategorySeries storageSeries = new CategorySeries("");
    private DefaultRenderer chartRenderer = new DefaultRenderer();

    /**
     * Rows matched to chart slices by index, so the chart click handler can frame the row of the
     * selected slice; a click on slice 3 (free space) frames none of the three.
     */
    private List<View> warnLayouts = new ArrayList<View>(3);
    private View sizeWarnLayout;

    private TextView picPromptText;
    private TextView videoPromptText;

    private TextWatcher sizeWatcher;
    /**
     * Set by updateChartData to whether the configured threshold counts as reached.
     */
    private boolean doorsillExceeded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;

        rootView = inflater.inflate(R.layout.setting_fragment_app_storage_layout, null);
        waitProgressView = rootView.findViewById(com.bririrex.beltetix.app.sdk.R.id.wait_progress);

        storageConfig = SdkManager.getInstance().appSettingsMgr;
        storageManager = SdkManager.getInstance().storageService.deviceController;
        // A new SdcardInfo is used here before any background refresh, so the threshold check and
        // total size shown below come from a fresh instance until loadStorageInfo calls refresh on
        // it.
        storageStats = new SdcardInfo();
        storageNeedEdit = (EditText) rootView.findViewById(R.id.storage_need_et);
        doorsillHintText = (TextView) rootView.findViewById(R.id.doorsill_hint);
        doorsillAlarmIcon = (ImageView) rootView.findViewById(R.id.doorsill_alarm);
        localSdSizeText = (TextView) rootView.findViewById(R.id.local_sd_size);
        sizeWarnLayout = rootView.findViewById(R.id.size_warn_promp_rl);
        // The list is a field that outlives the view, and onCreateView can run again for the same
        // fragment, so clearing first keeps exactly three rows at indexes 0 to 2.
        warnLayouts.clear();
        warnLayouts.add(rootView.findViewById(R.id.pic_ly));
        warnLayouts.add(rootView.findViewById(R.id.video_ly));
        warnLayouts.add(rootView.findViewById(R.id.gwarn_ly));
        picPromptText = (TextView) rootView.findViewById(R.id.pic_promp);
        videoPromptText = (TextView) rootView.findViewById(R.id.video_promp);
        picCleanView = (ImageView) rootView.findViewById(R.id.pic_clean);
        videoCleanView = (ImageView) rootView.findViewById(R.id.video_clean);
        picCleanView.setOnClickListener(this);
        videoCleanView.setOnClickListener(this);
        chartContainer = (RelativeLayout) rootView.findViewById(R.id.local_store_chart);
        // Reset so the first load after a new view creates a chart and attaches it to the new
        // container instead of repainting one from the old view.
        chartView = null;

        resPathText = (TextView) rootView.findViewById(R.id.res_path_text);
        resPathText.setText(DeviceController.resPath);

        // Renderer setup done once per view: values drawn on the slices, no legend, and zoom and
        // pan turned off.
        chartRenderer.setStartAngle(270);
        chartRenderer.setDisplayValues(true);
        chartRenderer.setShowLegend(false);
        chartRenderer.setZoomEnabled(false);
        chartRenderer.setPanEnabled(false);
        // The threshold is kept in megabytes; saveSettings compares it against the total size
        // converted to MB.
        storageNeedEdit.setText(String.valueOf(storageConfig.appConfig.storageThreshold));
        if (storageStats.isThresholdReached(storageConfig.appConfig.storageThreshold)) {
            doorsillHintText.setText(getResString(R.string.storage_msg_arrive_doorsill_hint));
            doorsillAlarmIcon.setVisibility(View.VISIBLE);
        }
        localSdSizeText.setText(String.valueOf(FileUtils.formatSize(storageStats.getTotalSize())));
        // The watcher is added after the initial setText, so filling in the saved value does not
        // pass through the clamp.
        setupDoorsillWatcher();
        return rootView;
    }

    private View.OnClickListener chartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns the slice under the last touch, or null when the touch missed every slice,
            // in which case nothing changes.
            SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();
            if (seriesSelection != null) {
                // Only the selected slice stays highlighted; tapping the video slice (index 1)
                // highlights renderer 1 and clears the rest, including the free-space renderer
                // that updateChartData highlights by default.
                for (int i = 0; i < storageSeries.getItemCount(); i++) {
                    chartRenderer.getSeriesRendererAt(i).setHighlighted(
                            i == seriesSelection.getPointIndex());
                }
                for(int i = 0;i<warnLayouts.size();i++) {
                    View v1 = warnLayouts.get(i);
                    v1.setBackgroundDrawable(i == seriesSelection.getPointIndex() ? getAppResources().getDrawable(R.drawable.setting_sel_storage_frame_solid) : null);
                }
                // Repaint so the new highlight and frames become visible without rebuilding the
                // series.
                refreshChart();
            }
        }
    };

    private void refreshChart(){
        chartView.repaint();
    }

    /**
     * Called from onStart and after each save; the refresh and queries run off the main thread,
     * and the views change only in onPostExecute.
     */
    private void loadStorageInfo(){
        TaskUtils.execute(new AsyncTask<Object, Void, Void>(){
            @Override
            protected void onPreExecute() {
                waitProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Object... params) {
                storageStats.refresh();
                DownloadTaskDao downloadDao = SdkManager.getInstance().downloadService.taskDao;
                DownloadMgr downloadMgr = SdkManager.getInstance().downloadService.downloadMgr;
                // The summary supplies the image and video counts used in the prompt texts after
                // the load.
                storageSummary = localResService.albumMgr.querySummary(downloadDao, downloadMgr);
                storageManager.queryStorageUsage();//查询设备存储空间占用情况
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                updateViews(result);
            }

            protected void updateViews(Void result) {
                // When the task finishes after the fragment stopped being visible, the views are
                // left as they are.
                if (!isVisible()){
                    return;
                }
                updateChartData();
                if (chartView==null) {
                    // The chart view is created once per fragment view on first load and later loads only repaint
                    // it, because the series and renderer objects it holds are updated in place.
                    chartView = ChartFactory.getPieChartView(getActivity(), storageSeries, chartRenderer);
                    chartRenderer.setClickEnabled(true);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    chartContainer.addView(chartView, params);
                } else {
                    refreshChart();
                }
                chartView.setOnClickListener(chartClickListener);
                // The count and usage go in as MessageFormat arguments 0 and 1 of the resource
                // pattern.
                picPromptText.setText(MessageFormat.format(getResString(R.string.storage_lable_pic_promp), storageSummary.imageCount, storageStats.getImageUsage()));
                // The clean icon is offered only when there is at least one item of that kind.
                picCleanView.setVisibility(storageSummary.imageCount==0 ? View.GONE:View.VISIBLE);
                videoPromptText.setText(MessageFormat.format(getResString(R.string.storage_lable_video_promp), storageSummary.videoCount, storageStats.getVideoUsage()));
                videoCleanView.setVisibility(storageSummary.videoCount==0 ? View.GONE:View.VISIBLE);
                waitProgressView.setVisibility(View.GONE);
            }

        });
    }

    private void setupDoorsillWatcher(){
        sizeWatcher = new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                try {
                    if (storageStats != null) {
                        // Total bytes to whole megabytes by integer division, e.g. 32,000,000,000
                        // / 1024 / 1024 = 30517.
                        int max = (int) (storageStats.getTotalSize() / 1024 / 1024);
                        // Empty or non-numeric text makes parseInt throw, and the catch below
                        // ignores it, so such text stays as typed.
                        int needSize = Integer.parseInt(storageNeedEdit.getText().toString());
                        if (needSize > max) {
                            // Replacing the text runs this watcher again; the second pass sees
                            // needSize equal to max and makes no further change.
                            storageNeedEdit.setText(String.valueOf(max));
                            return;
                        }
                    }
                } catch (Exception e){
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        storageNeedEdit.addTextChangedListener(sizeWatcher);
    }

    /**
     * Rebuilds the four slices in a fixed order, adding each renderer right after its series item
     * so indexes line up for the click handler. Label colours and text size are applied only while
     * the chart does not yet exist, i.e. on the first load for a view.
     */
    private void updateChartData(){
        if (chartView==null) {
            chartRenderer.setTitleLabelsColor(getAppResources().getColor(R.color.comm_text_color_black));
            chartRenderer.setLabelsColor(getAppResources().getColor(R.color.comm_text_color_black));
            chartRenderer.setLabelsTextSize(getAppResources().getDimensionPixelSize(R.dimen.font_chart));
        }
        ValueFormat format = new ValueFormat();
        storageSeries.clear();
        chartRenderer.removeAllRenderers();
        // Converts the megabyte threshold to bytes on the SdcardInfo, e.g. 500 MB gives 500 * 1024
        // * 1024 = 524,288,000.
        storageStats.thresholdBytes = (long)storageConfig.appConfig.storageThreshold * 1024 * 1024;
        storageSeries.add(getResString(R.string.storage_lable_pic_lable), storageStats.imageSize);
        SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
        renderer.setChartValuesFormat(format);
        renderer.setColor(getAppResources().getColor(R.color.sdcard_storage_block_image));
        chartRenderer.addSeriesRenderer(renderer);

        storageSeries.add(getResString(R.string.storage_lable_video_lable), storageStats.videoSize);
        renderer = new SimpleSeriesRenderer();
        renderer.setChartValuesFormat(format);
        renderer.setColor(getAppResources().getColor(R.color.sdcard_storage_block_video));
        chartRenderer.addSeriesRenderer(renderer);

        storageSeries.add(getResString(R.string.storage_lable_otherapp_lable), storageStats.getOtherAppSize());
        renderer = new SimpleSeriesRenderer();
        renderer.setColor(Color.YELLOW);
        renderer.setDisplayBoundingPoints(true);
        renderer.setChartValuesFormat(format);
        chartRenderer.addSeriesRenderer(renderer);

        storageSeries.add(getResString(R.string.storage_lable_free_lable), storageStats.getFreeSize());
        // The free-space slice starts highlighted and turns red with the warning row shown when
        // the threshold counts as reached, light grey with the row hidden otherwise.
        renderer = new SimpleSeriesRenderer();
        renderer.setHighlighted(true);
        renderer.setChartValuesFormat(format);
        if (storageStats.isThresholdReached(storageConfig.appConfig.storageThreshold)) {
            renderer.setColor(Color.RED);
            sizeWarnLayout.setVisibility(View.VISIBLE);
            doorsillExceeded = true;
        } else {
            renderer.setColor(Color.LTGRAY);
            sizeWarnLayout.setVisibility(View.GONE);
            doorsillExceeded = false;
        }
        // Refreshes the hint under the field with the saved threshold, not with whatever is
        // currently typed.
        showDoorsillHint(storageConfig.appConfig.storageThreshold);
        chartRenderer.addSeriesRenderer(renderer);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Posting defers loading to a later message on the application handler, after onStart has
        // returned.
        VApplication.getApp().handler.post(new Runnable(){
            @Override
            public void run() {
                loadStorageInfo();
            }
        });
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard opened by the threshold field before the fragment pauses.
        inputManager.hideSoftInputFromWindow(storageNeedEdit.getWindowToken(), 0); //隐藏输入法

        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * The save item is consumed here; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.action_save_btn:
                saveSettings();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Order matters: validate, clamp, persist, then reload so updateChartData reads the new
     * threshold from the config.
     */
    protected void saveSettings() {
        if (validateDoorsill()) {
            long size = 0;
            // validateDoorsill has already parsed the same text as a long, so this parse sees a
            // value of at least 50.
            size = Long.parseLong(storageNeedEdit.getText().toString());
            if (storageStats!=null){
                // Same MB limit as the watcher; e.g. typing 40000 on a 30517 MB device stores
                // 30517 and shows it in the field.
                int max = (int)(storageStats.getTotalSize()/1024/1024);
                if (size>max){
                    size = max;
                    storageNeedEdit.setText(String.valueOf(size));
                }
            }
            storageConfig.appConfig.storageThreshold = size;
            storageConfig.configDao.update(storageConfig.appConfig);
            SdkManager.getInstance().downloadService.thumbMgr.completeHdThumbs(null);//补全hd视频缩略图
            // Reloading recolours the free-space slice and updates the warning row for the new
            // threshold.
            loadStorageInfo();

            //隐藏输入法
            inputManager.hideSoftInputFromWindow(storageNeedEdit.getWindowToken(), 0); // 隐藏
            ToastUtils.showToast(R.string.comm_msg_save_success);
        }
    }

    /**
     * Accepts only non-empty text with a value of at least 50 MB. On rejection the hint is shown
     * with 0 for empty text or with the typed value; both land in the undersize branch of
     * showDoorsillHint.
     */
    private boolean validateDoorsill() {
        String val = storageNeedEdit.getText().toString();
        if (StringUtils.isEmpty(val)) {
            showDoorsillHint(0);
            return false;
        } else {
            long size = Long.parseLong(val);
            if (size < 50) {
                showDoorsillHint(size);
                return false;
            }
        }
        return true;
    }

    //显示警戒线提示信息
    private void showDoorsillHint(long size) {
        // Three states checked in order: below 50 shows the undersize error with 50 filled into
        // the format, a threshold that storageStats reports as reached shows the edit error, and
        // anything else shows the explanation and hides the alarm icon.
        if (size < 50) {
            doorsillHintText.setText(
                    String.format(getResString(R.string.storage_exp_doorsill_undersize_error), 50));
            doorsillAlarmIcon.setVisibility(View.VISIBLE);
        }else if (storageStats.isThresholdReached(size)){
            doorsillHintText.setText(getResString(R.string.storage_exp_edit_doorsill_error));
            doorsillAlarmIcon.setVisibility(View.VISIBLE);
        }else {
            doorsillHintText.setText(getResString(R.string.storage_exp_doorsill_explain));
            doorsillAlarmIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        return getResString(R.string.setting_title_app_storage);
    }

    /**
     * Both clean icons open the album thumbnail screen with delete mode on; the type extra is 0
     * for pictures and 1 for videos.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.pic_clean:
                if (SdkConfig.isNewAlbumEnabled()) {
                    intent = new Intent(getActivity(), AlbumThumbActivity2New.class);
                } else {
                    intent = new Intent(getActivity(), AlbumThumbActivity2New.class);
                }
                intent.putExtra("key_delete_mode_id", true);
                intent.putExtra("key_delete_mode_type", 0);
                startActivity(intent);
                break;

            case R.id.video_clean:
                if (SdkConfig.isNewAlbumEnabled()) {
                    intent = new Intent(getActivity(), AlbumThumbActivity2New.class);
                } else {
                    intent = new Intent(getActivity(), AlbumThumbActivity2New.class);
                }
                intent.putExtra("key_delete_mode_id", true);
                intent.putExtra("key_delete_mode_type", 1);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    /**
     * Detaches the size watcher and the chart click listener so neither keeps a reference back to
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storageNeedEdit!=null && sizeWatcher!=null) {
            storageNeedEdit.removeTextChangedListener(sizeWatcher);
            storageNeedEdit = null;
            sizeWatcher = null;
        }
        if (chartView!=null) {
            chartView.setOnClickListener(null);
        }
    }

}
