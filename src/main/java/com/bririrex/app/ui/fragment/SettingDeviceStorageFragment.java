/*
 * Shows a connected camera's SD card storage: its total size, status warnings, a pie chart of
 * storage items and a format button. bindData must run before onCreateView, because the view picks
 * between the storage layout and the unconnected layout from the bound device, and only the
 * storage layout registers this fragment with both managers. onResume starts a background load
 * that fills storageInfo and storageItems, and its completion updates the size text, warnings,
 * format button and chart on the UI thread. Every message that reaches msgArrival reposts that
 * same load. Formatting is sent to the device in the background after a confirm dialog.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.DeviceUtils;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.model.CameraStorage;
import com.bririrex.app.sdk.bz.device.model.SdcardStatus;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.bz.event.service.EventManager;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ValueFormat;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 设备存储设置片段
 */
public class SettingDeviceStorageFragment extends AbsFragment implements IMsgObserver {
    private DeviceManager deviceManager;
    private EventManager eventManager;
	/**
	 * Written by the background load and read on the UI thread; null until a load completes while
	 * the device is connected, and onPostExecute stops early while it is null.
	 */
	private SdcardStatus storageInfo;
    /**
     * One entry per pie slice, set in the same background run as storageInfo and iterated by
     * refreshChart.
     */
    private List<SdcardStatus.StorageItem> storageItems;
	private CameraDevice cameraDevice;
    private CameraStorage cameraStorage;
    private ViewGroup formatSdcardLayout;
    private ViewGroup cameraDataArea;
    private View warnPromptLayout,detailShowLayout;
    private TextView warnText;
    private ImageView pieInfoColor;
    private TextView pieInfoText,playbackPromptText,nbeventPromptText;
    private TextView storageSizeText;
    private Button   formatSdcardBtn;
    private View formatSdcardStateText,pieInfoLayout;
    private View waitProgress;
    private ConfirmDialog confirmDialog;
    private ViewGroup localStoreChart;
    private GraphicalView pieChartView;
    /**
     * Holds the three frames in the order nbevent, gwarn, playback, so frame i matches slice i
     * when a slice is clicked.
     */
    private List<View> storageFrames;
    private boolean hasWarning;
    /**
     * Slice i uses chartColors[i % 6], so the seventh item (i = 6) repeats 0xFF00A1E9.
     */
    private final int[] chartColors = new int[] { 0xFF00A1E9, 0xFF00FF00, 0xFFFF00FF,0xFFFFFF00, 0xFFA4C639 ,0xFFCCCCCC };
    /**
     * Shared with the pie chart view, which keeps drawing from this series and this renderer after
     * refreshChart refills them.
     */
    private CategorySeries categorySeries = new CategorySeries("");
    private DefaultRenderer chartRenderer = new DefaultRenderer();
    private ValueFormat valueFormat = new ValueFormat();
    
    public SettingDeviceStorageFragment() {
        // Created once per fragment; onCreateView clears it so that a rebuilt view never keeps
        // frames from an earlier view.
        storageFrames = new ArrayList<View>(4);
    }

    @Override
    public void bindData(Object data) {
        deviceManager = SdkManager.getInstance().deviceManager;
        cameraDevice = (CameraDevice) data;
        cameraStorage = cameraDevice.storage;
        eventManager = SdkManager.getInstance().eventManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // The connected state is read only here, so a device that connects later still shows the
        // unconnected layout until the view is created again.
        if(cameraDevice.isConnected) {
            view = inflater.inflate(R.layout.setting_fragment_device_storage_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            formatSdcardLayout = (ViewGroup) view.findViewById(R.id.format_sdcard_layout);
            storageSizeText = (TextView) view.findViewById(R.id.storage_size_text);
            formatSdcardBtn = (Button) view.findViewById(R.id.format_sdcard_btn);
            formatSdcardStateText = (View) view.findViewById(R.id.format_sdcard_state_text);
            waitProgress = (View) view.findViewById(com.bririrex.beltetix.app.sdk.R.id.wait_progress);
            cameraDataArea = (ViewGroup) view.findViewById(R.id.camera_data_area);
            // Hidden until updateStatusWarnings decides whether the data area fits the card state.
            cameraDataArea.setVisibility(View.GONE);
            warnPromptLayout = view.findViewById(R.id.warn_promp_layout);
            warnText =(TextView) view.findViewById(R.id.warn_text);
            storageFrames.clear();
            // Dropping the old chart makes the next load create and attach a new chart to this
            // view instead of repainting one attached to an old view.
            pieChartView = null;
            storageFrames.add(view.findViewById(R.id.nbevent_ly));
            storageFrames.add(view.findViewById(R.id.gwarn_ly));
            storageFrames.add(view.findViewById(R.id.playback_ly));
            nbeventPromptText = (TextView) view.findViewById(R.id.nbevent_promp);
            playbackPromptText = (TextView) view.findViewById(R.id.playback_promp);
			localStoreChart = (LinearLayout) view.findViewById(R.id.local_store_chart);
            pieInfoLayout = view.findViewById(R.id.pie_info_layout);
            // The chart and its info line stay hidden until a load reports an available card.
            localStoreChart.setVisibility(View.GONE);
            pieInfoLayout.setVisibility(View.GONE);
            // 饼图渲染设置
            chartRenderer.setStartAngle(270f);
            chartRenderer.setDisplayValues(true);
            chartRenderer.setShowLegend(false);
            chartRenderer.setZoomEnabled(false);
            chartRenderer.setPanEnabled(false);
            detailShowLayout = (View) view.findViewById(R.id.detail_show_LL);
            detailShowLayout.setVisibility(View.GONE);
            pieInfoColor = (ImageView) view.findViewById(R.id.pie_info_color);
            pieInfoText = (TextView) view.findViewById(R.id.pie_info_text);
            // Listeners are registered only with the storage layout, since the unconnected layout
            // has none of the views that a reload touches.
            registerListeners();
        }else {
            //设备未连接
            view = inflater.inflate(R.layout.dev_unconnect_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        return view;
    }

    private void registerListeners() {
        // Every code registered here leads to a full reload through msgArrival; the six event
        // codes are the same keys that updateStatusWarnings looks for in eventManager.events.
        deviceManager.register(263171, this);
        deviceManager.register(263170, this);
        eventManager.register(327937, this);
        eventManager.register(327938, this);
        eventManager.register(327939, this);
        eventManager.register(327941, this);
        eventManager.register(327940, this);
        eventManager.register(327942, this);
    }

    private void loadStorageInfo() {
        TaskUtils.execute(new AsyncTask<Object, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the calling thread before the background work, which is why
                // msgArrival posts the load to the UI handler.
                waitProgress.setVisibility(View.VISIBLE);
            }
            
            @Override
            protected Void doInBackground(Object... values) {
                // When the device has disconnected, both fields keep the values of the last load,
                // which may still be null.
                if(cameraDevice.isConnected) {
                    storageInfo = deviceManager.getSdcardStatus(cameraDevice);
                    storageItems = storageInfo.getStorageItems(SdkManager.getInstance().storageManager.getStorageInfo(cameraDevice));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void ret) {
                // Returns before any view change when the fragment is no longer visible, so the
                // wait progress is left as it was.
                if(!isVisible()) {
                    return;
                }
                waitProgress.setVisibility(View.GONE);
                if(storageInfo == null) {
                    return;
                }
                // A total size of zero or below shows the unknown label instead of a formatted
                // size.
                if(storageInfo.totalSize > 0) {
                    storageSizeText.setText(MessageFormat.format(getStr(R.string.storage_lable_camera_allsize),
                            FileUtils.formatSize(storageInfo.totalSize)));
                }else {
                    storageSizeText.setText(MessageFormat.format(getStr(R.string.storage_lable_camera_allsize),
                            getStr(R.string.comm_unknown)));
                }
                // Warnings run first and may overwrite the size text just set, for example with
                // unknown when the card needs formatting.
                updateStatusWarnings();
                // This step can only show the chart; nothing in this callback hides it again once
                // a card was available.
                if(storageInfo.isAvailable()) {
                    localStoreChart.setVisibility(View.VISIBLE);
                    pieInfoLayout.setVisibility(View.VISIBLE);
                }
                // The series is refilled even when the chart stays hidden, so it is current
                // whenever the chart is shown.
                refreshChart();
                // The chart view is created once per view and then reused. Later loads only refill
                // categorySeries and chartRenderer, which the view already holds, and then repaint
                // it.
                if(pieChartView == null) {
                    pieChartView = ChartFactory.getPieChartView(getActivity(), categorySeries, chartRenderer);
                    // Clicks are enabled after the view exists, and the listeners are attached
                    // once for each new chart view.
                    chartRenderer.setClickEnabled(true);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                    localStoreChart.addView(pieChartView,params);
                    setChartClickListeners();
                }else {
                    pieChartView.repaint();
                }
            }
        });
    }

    /**
     * Relies on storageItems from the same load that set storageInfo; label colors and size are
     * set only before the first chart is made and are kept after that.
     */
    private void refreshChart() {
        if (pieChartView == null) {
            chartRenderer.setTitleLabelsColor(getRes().getColor(R.color.comm_text_color_black));
            chartRenderer.setLabelsColor(getRes().getColor(R.color.comm_text_color_black));
            chartRenderer.setLabelsTextSize(getRes().getDimensionPixelSize(R.dimen.font_chart));
        }
        // 重新设置值和渲染器
        categorySeries.clear();
        // Both lists are emptied together so that slice and renderer counts stay equal after the
        // loop.
        chartRenderer.removeAllRenderers();
        String category = "";
        // Every storage item becomes one slice with one renderer, so slice, renderer and frame
        // indexes match. Only items marked isOldData carry a label.
        for (int i = 0; i < storageItems.size(); i++) {
            SdcardStatus.StorageItem item = storageItems.get(i);
            if(item.isOldData) {
                category = getStr(R.string.storage_lable_camera_info_olddate);
            }else {
                category = "";
            }
            categorySeries.add(category,item.size);
			
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setChartValuesFormat(valueFormat);
            r.setColor(chartColors[i % chartColors.length]);
            chartRenderer.addSeriesRenderer(r);
            // The info line starts with item 0. The category text is empty when item 0 is not old
            // data.
            if (i == 0) {
                // With an empty storageItems list the loop never runs and the info line keeps its
                // earlier text and color.
                pieInfoText.setText(category + " " + valueFormat.format(item.size));
                pieInfoColor.setBackgroundColor(r.getColor());
            }
        }
    }

    private void updateFormatButton() {
        // The button and the "formatting" state text swap visibility, so only one of them is shown
        // at a time.
        if(storageInfo.isFormatting) {
            formatSdcardBtn.setVisibility(View.GONE);
            formatSdcardStateText.setVisibility(View.VISIBLE);
        }else {
            formatSdcardBtn.setVisibility(View.VISIBLE);
            formatSdcardStateText.setVisibility(View.GONE);
        }
    }

    private void setChartClickListeners() {
        pieChartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the slice under the last touch, or null when the touch missed every slice,
                // in which case nothing changes.
                SeriesSelection seriesSelection = pieChartView.getCurrentSeriesAndPoint();
                if (seriesSelection != null) {
                    int selection = seriesSelection.getPointIndex();
                    for (int i = 0; i < categorySeries.getItemCount(); i++) {
                        SimpleSeriesRenderer renderer = (SimpleSeriesRenderer) chartRenderer.getSeriesRendererAt(i);
                        // Exactly one renderer is highlighted, the one at the clicked index; all
                        // others are cleared.
                        renderer.setHighlighted(i == selection);
                    }
                    for(int i = 0; i < storageFrames.size(); i++) {
                        View frame = storageFrames.get(i);
                        // Frames exist only for indexes 0 to 2, so a click on a higher slice
                        // clears every frame background and highlights none.
                        frame.setBackgroundDrawable(i == seriesSelection.getPointIndex()
                                ? getRes().getDrawable(R.drawable.setting_sel_storage_frame_solid) : null);
                    }
                    // The info line shows the clicked slice's category and value, which is empty
                    // text plus the size for items that are not old data.
                    pieInfoText.setText(categorySeries.getCategory(selection) + " "
                            + valueFormat.format(categorySeries.getValue(selection)));
                    pieInfoColor.setBackgroundColor(chartRenderer.getSeriesRendererAt(selection).getColor());
                    pieChartView.repaint();
                }
            }
        });
        formatSdcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is attached only after a load with non-null storageInfo, so
                // isFormatting can be read here.
                if(!storageInfo.isFormatting) {
                    showFormatConfirm();
                }else {
                    //正在格式化摄像头SDCard
                    ToastUtils.show(R.string.storage_msg_dev_sdcard_format_process);
                }
            }
        });
	}

    @Override
    public void onResume() {
        super.onResume();
        // The unconnected layout has none of the views the load updates, so nothing is loaded for
        // it.
        if(cameraDevice.isConnected) {
            loadStorageInfo();
        }
    }

    private void showFormatConfirm() {
        // A dialog already showing blocks a second one; both buttons null the field so the next
        // tap builds a fresh dialog.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = DialogFactory.createConfirmDialog(getActivity(),getStr(R.string.storage_con_dev_sdcard_format_confirm));
            confirmDialog.cancelable = true;
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                    // Connection is checked again at confirm time, and a disconnected device gets
                    // no request and no toast.
                    if (cameraDevice.isConnected) {
                        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {

                            @Override
                            protected Integer doInBackground(Object... values) {
                                // Only the error code of the format result is passed on; 0 means
                                // the request was accepted.
                                return deviceManager.formatSdcard(cameraDevice).errorCode;
                            }

                            @Override
                            protected void onPostExecute(Integer errno) {
                                if (!isVisible()) {
                                    return;
                                }
                                if(errno == 0) {
                                    // Marks formatting locally so the button swaps at once instead
                                    // of waiting for the next reload to report it.
                                    storageInfo.isFormatting = true;
                                    updateFormatButton();
                                    //正在格式化摄像头SDCard
                                    ToastUtils.show(R.string.storage_msg_dev_sdcard_format_process);
                                }else {
                                    //SDCard格式化失败
                                    ToastUtils.show(R.string.storage_msg_dev_sdcard_format_fail);
                                }
                            }
                        });
                    }
                }
            });
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            });
            confirmDialog.cancelable = true;
            confirmDialog.show();
        }
    }

    private void updateStatusWarnings() {
        // Builds one warning from the low-space check and the current events; each matching event
        // overwrites the text and data-area choice set before it.
        String warnString = "";
        hasWarning = false;
        boolean showDataArea = true;
        // The low-space prompt needs an available card, low space and a clean prompt allowed for
        // this device; with no warning, the format layout keeps whatever visibility it had.
        if(storageInfo.isAvailable() && storageInfo.isSpaceLow() && DeviceUtils.needCleanPrompt(cameraDevice)) {
			hasWarning = true;
			warnString = getStr(R.string.storage_con_size_camera_clean_promp);
        
			formatSdcardLayout.setVisibility(View.VISIBLE);
		}
        // 根据当前的SDCard事件更新提示
        Iterator<Integer> errIterator = ((AbstractMap) eventManager.events).keySet().iterator();
        while (errIterator.hasNext()) {
			Integer errCode = errIterator.next();
			switch (errCode.intValue()) {
            case 327937:
				// 未找到摄像头SDCard
				warnString = getStr(R.string.storage_con_dev_sdcard_notfound);
				hasWarning = true;
                formatSdcardLayout.setVisibility(View.GONE);
                showDataArea = false;
				break;
            case 327938:
				// 摄像头SDCard需要格式化
				warnString = getStr(R.string.storage_con_dev_sdcard_need_format);
				hasWarning = true;
                // A card that needs formatting has no usable size, so the size from onPostExecute
                // is replaced by unknown.
                storageSizeText.setText(MessageFormat.format(getStr(R.string.storage_lable_camera_allsize),
                        getStr(R.string.comm_unknown)));
                formatSdcardLayout.setVisibility(View.VISIBLE);
                showDataArea = false;
				break;
            case 327939:
				// 摄像头SDCard空间满
				warnString = getStr(R.string.storage_con_dev_sdcard_full);
				hasWarning = true;
                formatSdcardLayout.setVisibility(View.VISIBLE);
                showDataArea = true;
				break;
            case 327940:
				// 摄像头SDCard错误
				warnString = getStr(R.string.storage_con_dev_sdcard_error);
				hasWarning = true;
                storageSizeText.setText(MessageFormat.format(getStr(R.string.storage_lable_camera_allsize),
                        getStr(R.string.comm_unknown)));
                formatSdcardLayout.setVisibility(View.VISIBLE);
                showDataArea = false;
                break;
            case 327941:
				// 插入摄像头SDCard失败.
				warnString = getStr(R.string.storage_con_dev_sdcard_insert_error);
				hasWarning = true;
                formatSdcardLayout.setVisibility(View.GONE);
                showDataArea = false;
				break;
            // This code is handled exactly like 327939: full-card text, format layout shown and
            // data area kept.
            case 327942:
				// 摄像头SDCard空间满
				warnString = getStr(R.string.storage_con_dev_sdcard_full);
				hasWarning = true;
                formatSdcardLayout.setVisibility(View.VISIBLE);
                showDataArea = true;
				break;

			default:
				break;
			}
		}
        // Only the last chosen text is shown, even when several conditions matched.
        if(hasWarning) {
            warnPromptLayout.setVisibility(View.VISIBLE);
            warnText.setText(warnString);
        }else {
            warnPromptLayout.setVisibility(View.GONE);
        }
        if(showDataArea) {
            cameraDataArea.setVisibility(View.VISIBLE);
        }else {
            cameraDataArea.setVisibility(View.GONE);
        }
        updateFormatButton();
        // A running format overrides every warning: the data area and the warning are hidden and
        // hasWarning is reset.
        if(storageInfo.isFormatting) {
            cameraDataArea.setVisibility(View.GONE);
            warnPromptLayout.setVisibility(View.GONE);
            hasWarning = false;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from both managers here rather than when the view is destroyed, so messages
        // can still reach the fragment while it has no view.
        eventManager.unregister(this);
        deviceManager.unregister(this);
    }

    @Override
    protected boolean canShowFooter() {
        // This page never shows the shared footer.
        return false;
    }

    @Override
    public String getTitle() {
        return getStr(R.string.setting_title_storage);
    }

    @Override
    public boolean msgArrival(int type, Object object) {
        // Messages may arrive off the UI thread, so the reload is posted to the UI handler; every
        // message type triggers the same full reload.
        VApplication.getApp().uiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadStorageInfo();
            }
        });
        return false;
    }
}
