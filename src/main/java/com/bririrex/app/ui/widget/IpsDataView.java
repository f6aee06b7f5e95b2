/*
 * Loads a device's stored voltage log and turns it into a line chart of voltage against record
 * index. It also shows the state of the newest or tapped record in text views above the chart.
 * init stores the device and calls initData, which hands file reading to AsyncUtils.execute and
 * then runs handleTask. handleTask works in a fixed order: insert crossing points, compute parking
 * spans, set up the chart, build entries, show the newest record, attach the touch listener.
 * voltageInfos holds the parsed records, and processedVoltageInfos holds those plus the crossing
 * points; a record's index in the latter is its chart x value. Each chart entry carries its
 * record, so a selection maps back to it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.VoltageInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.DeviceSettingViewModel;
import com.bririrex.vcameraclient.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class IpsDataView extends FrameLayout implements OnChartValueSelectedListener {

    private final String TAG = "IpsDataView";
    /**
     * The Y axis is fixed to 0..21 in one-unit steps, and the left-axis formatter labels only
     * ticks 0, 9, 12, 15 and 21.
     */
    private static final float MAX_Y = 21;
    private static final float MIN_Y = 0;
    private LineChart chart;
    /**
     * Holds one line color per entry in values, in the same order, and serves as the colors of
     * normalSet; setChartData adds to both lists together.
     */
    private ArrayList<Integer> colorList = new ArrayList<>();
    /**
     * Records parsed from the log file in file order that pass isValidateData; their times are in
     * seconds, since every use multiplies them by 1000.
     */
    private ArrayList<VoltageInfo> voltageInfos = new ArrayList<>();
    /**
     * Parsed records with each crossing point inserted right after the record it was interpolated
     * from; a record's index here is its x value on the chart and in the X-axis labels.
     */
    private ArrayList<VoltageInfo> processedVoltageInfos = new ArrayList<>();
    private ArrayList<Entry> values = new ArrayList<>();
    private ArrayList<Entry> highPowerValues = new ArrayList<>();
    private ArrayList<Entry> parkingValues = new ArrayList<>();
    private Context context;
    /**
     * The only data set put into the chart; setPopVisible and onValueSelected change it, so they
     * need setChartData to have run.
     */
    private LineDataSet normalSet;
    /**
     * Low-voltage threshold in volts, drawn as the dashed limit line and shown as the tick-12
     * label; initView and resetView replace this default.
     */
    private float lowLimitValue = 11.8f;
    private long startDataTime = 0;
    /**
     * Becomes true on the first selection; until then the newest entry carries the location icon.
     */
    private boolean hasDrag;
    private View rootView;
    private TextView carStausTv;
    private TextView timeTv, volTv, tipstv;
    private RelativeLayout voltageLayout;
    private int lineColor;
    private int hightLightLineColor;
    private int lowVoltageLineColor;
    private int highVoltageLineColor;
    private int highVoltageColor;
    private int normalVoltageColor;
    private int parkingLineColor;
    private LimitLine lowVoltageLine;
    /**
     * May be null, in which case the log file name falls back to a fixed name.
     */
    private Device device;
    private DeviceSettingViewModel deviceSettingViewModel;

    /**
     * Only builds the layout; nothing is loaded or drawn until init is called.
     */
    public IpsDataView(Context context) {
        super(context);
        this.context = context;
        addView();
    }

    /**
     * This private no-argument method inflates the layout without a parent and passes it to
     * ViewGroup.addView(View), a different overload.
     */
    private void addView() {
        rootView = View.inflate(context, R.layout.layout_ipsdata_view, null);
        voltageLayout = rootView.findViewById(R.id.rl_voltage);
        addView(rootView);
    }

    /**
     * 设置停车时长
     */
    private void caculateParkingTime() {
        // startTime is the first record of the current parking run and parkTime the latest park
        // record in it, both in seconds; parkingCount counts the run's records, including
        // low-limit crossing points taken in while parked.
        long startTime = 0, parkTime = 0;
        int parkingCount = 0;
        boolean isParked = false;
        for (int i = 0; i < processedVoltageInfos.size(); i++) {
            VoltageInfo vi = processedVoltageInfos.get(i);
            if (vi.type == 1) {
                if (parkingCount != 0) {
                    //如果本次停车记录与上一次停车记录之间大于两个小时无数据，前面断开，重新计算停车记录
                    if (((vi.time - parkTime) * 1000 >= 7200000)) {
                        parkingCount = 0;
                    }
                }
                if (parkingCount == 0) {
                    startTime = vi.time;
                }
                parkingCount++;
                parkTime = vi.time;
                // This path handles a park run that reaches the last record, where no later
                // non-park record will close it. Here parkDuration is set to the span from the
                // first park record to the last one in milliseconds, like the closing path below.
                if (parkingCount >= 2 && i == processedVoltageInfos.size() - 1) {
                    for (int j = i - parkingCount + 1; j < processedVoltageInfos.size(); j++) {
                        VoltageInfo vitem = processedVoltageInfos.get(j);
                        vitem.parkDuration = (vi.time - startTime) * 1000;
                    }
                }
                isParked = true;
            } else {
                // A non-park record closes an active run, unless it comes two hours or more after
                // the run's last park record; in that case the run is dropped and no duration is
                // set.
                if (parkingCount != 0) {
                    //如果本次停车记录与上一次停车记录之间大于两个小时无数据，前面断开，重新计算停车记录
                    if (((vi.time - parkTime) * 1000 >= 7200000)) {
                        parkingCount = 0;
                    }
                }
                // isParked is still true here only if the previous record was a park record or a
                // crossing point taken into the run.
                if (parkingCount >= 1 && isParked) {
                    // Low-limit crossing points (8 upward, 9 downward) do not end the run; they
                    // join it and skip the reset below, so isParked and startTime carry on.
                    if (vi.type == 9 || vi.type == 8) {
                        parkingCount++;
                        continue;
                    }
                    // Covers the run, which fills indices i - parkingCount to i - 1, plus the
                    // closing record at i. Example: park at 1000 s and 1600 s, then a normal
                    // record at 2200 s, gives all three records (2200 - 1000) * 1000 = 1,200,000
                    // ms.
                    for (int k = i - parkingCount; k <= i; k++) {
                        VoltageInfo vitem = processedVoltageInfos.get(k);
                        vitem.parkDuration = (processedVoltageInfos.get(i).time - startTime) * 1000;
                    }
                }
                // Any non-park record that is not a crossing point joined to a run clears the run
                // state, so the next park record starts a new run.
                parkingCount = 0;
                isParked = false;
                startTime = 0;
            }
        }
    }

    /**
     * Maps the log line's first field to a type code: 1 park, 5 power on, 6 power off, 7 event,
     * and 0 for any other text. The other codes come from elsewhere: 2 and 3 from
     * readDataFromLocalFile, and 0, 3, 8 and 9 for the crossing points made in handleCrossData.
     */
    private int getEventType(String e) {
        int type = 0;
        switch (e) {
            case "$IPSEVENT":
                type = 7;
                break;
            case "$IPSPARK":
                type = 1;
                break;
            case "$IPSPOWEROFF":
                type = 6;
                break;
            case "$IPSPOWERON":
                type = 5;
                break;
            default:
                break;
        }
        return type;
    }

    private String getString(int i) {
        return context.getString(i);
    }

    /**
     * 处理低压阈值和14.8上的相交线数据
     */
    private void handleCrossData() {
        // With no records, the voltage panel is hidden and processedVoltageInfos stays empty;
        // handleTask still runs its later steps on the empty list.
        if (voltageInfos.isEmpty()) {
            voltageLayout.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < voltageInfos.size(); i++) {
            VoltageInfo info = this.voltageInfos.get(i);
            // The last record is paired with itself, so it cannot straddle a level and is copied
            // as it is.
            VoltageInfo nextinfo = this.voltageInfos.get(i < this.voltageInfos.size() - 1 ? i + 1 : i);
            // Pairs on different calendar days get no crossing point, so no interpolated point
            // falls between two days.
            if (!TimeUtils.isSameDay(info.time * 1000, nextinfo.time * 1000)) {
                processedVoltageInfos.add(info);
                continue;
            }
            // Levels are tested with strict inequalities, so a record exactly at 14.8 or at its
            // limit adds no point. The 14.8 checks skip pairs that start with a park record and
            // come before the low-limit checks, so one pair gets at most one inserted point.
            if (info.curVoltage < 14.8f && info.type != 1 && nextinfo.curVoltage > 14.8f) {
                // The rate is the fraction of the voltage step, from 0 to 1, and it scales the
                // time between the two records.
                float rate = (14.8f - info.curVoltage) * 1f / (nextinfo.curVoltage - info.curVoltage);
                // Example: 13.8 V at 100 s and 15.8 V at 200 s give rate 1.0 / 2.0 = 0.5, so a
                // type 3 point is added at 150 s with 14.8 V.
                long tmpTime = info.time + (long) (rate * (nextinfo.time - info.time));
                VoltageInfo vi = new VoltageInfo(3, tmpTime, info.lowVoltageLimit, 14.8f);
                processedVoltageInfos.add(info);
                // The point is added only if it is not earlier than info, which fails when the
                // next record's time is before this one's.
                if (tmpTime >= info.time) processedVoltageInfos.add(vi);
            } else if (info.curVoltage > 14.8f && info.type != 1 && nextinfo.curVoltage < 14.8f) {
                // Downward crossing, measured back from the next record. Example: 15.8 V at 100 s
                // and 13.8 V at 300 s give rate 0.5 and 300 - 100 = 200 s, saved as type 0 at 14.8
                // V.
                float rate = (14.8f - nextinfo.curVoltage) * 1f / (info.curVoltage - nextinfo.curVoltage);
                long tmpTime = nextinfo.time - (long) (rate * (nextinfo.time - info.time));
                VoltageInfo vi = new VoltageInfo(0, tmpTime, info.lowVoltageLimit, 14.8f);
                processedVoltageInfos.add(info);
                if (tmpTime >= info.time) processedVoltageInfos.add(vi);
            } else if (info.curVoltage < info.lowVoltageLimit && nextinfo.curVoltage > info.lowVoltageLimit) {
                float rate = (info.lowVoltageLimit - info.curVoltage) * 1f / (nextinfo.curVoltage - info.curVoltage);
                long tmpTime = info.time + (long) (rate * (nextinfo.time - info.time));
                // Low-limit crossings use each record's own lowVoltageLimit from the file, not
                // lowLimitValue, and store that limit as the point's voltage.
                VoltageInfo vi = new VoltageInfo(8, tmpTime, info.lowVoltageLimit, info.lowVoltageLimit);
                processedVoltageInfos.add(info);
                if (tmpTime >= info.time) processedVoltageInfos.add(vi);
            } else if (info.curVoltage > info.lowVoltageLimit && nextinfo.curVoltage < info.lowVoltageLimit) {
                float rate = (info.lowVoltageLimit - nextinfo.curVoltage) * 1f / (info.curVoltage - nextinfo.curVoltage);
                long tmpTime = nextinfo.time - (long) (rate * (nextinfo.time - info.time));
                VoltageInfo vi = new VoltageInfo(9, tmpTime, info.lowVoltageLimit, info.lowVoltageLimit);
                processedVoltageInfos.add(info);
                if (tmpTime >= info.time) processedVoltageInfos.add(vi);
            } else {
                processedVoltageInfos.add(info);
            }
        }
    }

    /**
     * The order is required. Parking spans need the crossing points in place, and setChartData and
     * showCurrentData use the chart and text views that initView looks up. The touch listener
     * calls setPopVisible, which needs normalSet from setChartData.
     */
    private void handleTask() {
        handleCrossData();
        caculateParkingTime();
        initView();
        setChartData();

        showCurrentData();
        initListener();
    }

    private void initData() {
        // The context is cast to FragmentActivity, so the view must be created with such an
        // activity.
        if (getContext() != null) {
            deviceSettingViewModel = ViewModelUtils.getViewModel((FragmentActivity) getContext(),
                    DeviceSettingViewModel.class);
        }
        // The file name is StorageMgr.IPS_DATA_FILE, then the trimmed device bssid (or IPSRecord
        // when there is no device), then .txt.
        String fileName = StorageMgr.IPS_DATA_FILE;
        if (device == null) {
            fileName += "IPSRecord";
        } else {
            fileName += FileUtils.forceTrimFileName(device.bssid);
        }
        fileName += ".txt";
        File file = new File(fileName);
        // Without a file, the chart is still set up, with no records.
        if (!file.exists()) {
            VLog.v(TAG, "ips file is not exist");
            voltageLayout.setVisibility(GONE);
            handleTask();
        } else {
            // The 0 returned by the reading task is ignored by the callback, which only runs
            // handleTask.
            AsyncUtils.execute(() -> {
                readDataFromLocalFile(file);
                return 0;
            }, index -> handleTask());
        }
    }

    private void initListener() {
        // Hides the marker popup while a finger is down and shows it again on release; returning
        // false passes the event on to the chart, so dragging and highlighting still work.
        chart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下事件
                        setPopVisible(false);
                        VLog.v(TAG, "ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        //抬起事件
                        setPopVisible(true);
                        VLog.v(TAG, "ACTION_UP");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    private void initView() {
        lineColor = getResources().getColor(R.color.color_9197AE);
        hightLightLineColor = getResources().getColor(R.color.color_7C93B0);
        lowVoltageLineColor = getResources().getColor(R.color.color_8E1414);
        parkingLineColor = getResources().getColor(R.color.color_4A86FF);
        highVoltageLineColor = getResources().getColor(R.color.color_9197AE);
        highVoltageColor = getResources().getColor(R.color.color_D11E1E);
        normalVoltageColor = getResources().getColor(R.color.color_686C7D);
        carStausTv = rootView.findViewById(R.id.tv_car_status);
        timeTv = rootView.findViewById(R.id.tv_time);
        volTv = rootView.findViewById(R.id.tv_voltage);
        tipstv = rootView.findViewById(R.id.tv_tips);

        chart = rootView.findViewById(R.id.line_chart);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(true);
        Description d = new Description();
        d.setText(getString(R.string.title_date));
        d.setTextColor(getResources().getColor(R.color.color_98999A));
        d.setTextSize(10);
        chart.setDescription(d);
        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        chart.setNoDataText(getString(R.string.title_ips_no_data));
        MarkerView mv = new ChartMarkView(context, R.layout.layout_chart_mark);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.setDragEnabled(true);
        // Dragging is on but scaling is off, so the user pans across records at a fixed zoom.
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);
        chart.getLegend().setEnabled(false);

        // With the low-power-voltage feature, the threshold comes from the device in hundredths of
        // a volt, so 1180 becomes 11.8. Otherwise powerGuardValue 0, 1 and 2 give 12.4, 12.0 and
        // 11.8; any other value, or a null device, keeps the current threshold.
        if (deviceSettingViewModel.isSupportLowPowerVoltage()) {
            lowLimitValue = Float.valueOf(device.params.lowPowerVoltage) / 100;
        } else {
            if (device != null && device.params.powerGuardValue == 0) {
                lowLimitValue = 12.4f;
            } else if (device != null && device.params.powerGuardValue == 1) {
                lowLimitValue = 12.0f;
            } else if (device != null && device.params.powerGuardValue == 2) {
                lowLimitValue = 11.8f;
            }
        }

        // Dashed line at the threshold; resetView later moves it through setmLimit.
        lowVoltageLine = new LimitLine(lowLimitValue);
        lowVoltageLine.setLineColor(lowVoltageLineColor);
        lowVoltageLine.enableDashedLine(10f, 10f, 0f);
        lowVoltageLine.setLineWidth(0.5f);
        lowVoltageLine.setTextSize(10f);
        lowVoltageLine.setTextColor(lowVoltageLineColor);
        // Solid line at the fixed 14.8 V level that handleCrossData and updateVolData also use.
        LimitLine highVoltageLine = new LimitLine(14.8f);
        highVoltageLine.setLineColor(highVoltageLineColor);
        highVoltageLine.setLineWidth(0.5f);
        highVoltageLine.setTextSize(10f);
        highVoltageLine.setTextColor(highVoltageLineColor);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.color_98999A));
        xAxis.setGranularity(1f);
        // Asks for one label per record. The formatter turns an x index into that record's date;
        // an index outside the list is formatted from time 0.
        xAxis.setLabelCount(processedVoltageInfos.size());
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            String emptyText = "";

            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                long time = 0;
                if (index >= 0 && index < processedVoltageInfos.size()) {
                    time = processedVoltageInfos.get(index).time * 1000;
                }
                return TimeUtils.formatMMAndddData(time);
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        // set the range
        leftAxis.setAxisMaximum(MAX_Y);
        leftAxis.setAxisMinimum(MIN_Y);
        leftAxis.setGranularity(1f);
        leftAxis.setLabelCount((int) MAX_Y);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextColor(getResources().getColor(R.color.color_98999A));
        leftAxis.addLimitLine(lowVoltageLine);
        leftAxis.addLimitLine(highVoltageLine);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                VLog.v(TAG, "Y;setValueFormatter" + value);
                // Tick 12 reads lowLimitValue each time the axis is drawn, so a new threshold from
                // resetView shows up after the redraw.
                if (value == 0) return "0";
                else if (value == 9) return "10.8";
                else if (value == 12) return lowLimitValue + "";
                else if (value == 15) return "14.8";
                else if (MAX_Y == value) return getString(R.string.title_voltage);
                else return "";
            }
        });
        chart.animateXY(800, 800);
    }

    /**
     * Keeps a record only if its time is positive, its voltage is not negative and its limit is at
     * least 10.8.
     */
    public boolean isValidateData(VoltageInfo info) {
        long curTime = System.currentTimeMillis();
        return info.time > 0 && info.curVoltage >= 0 && info.lowVoltageLimit >= 10.8f;
    }

    /**
     * Each line must be tag,time,limit,voltage; a line with any other number of comma-separated
     * fields is skipped.
     */
    private void readDataFromLocalFile(File file) {
        BufferedReader reader = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            // 分行读取
            while ((line = reader.readLine()) != null) {
                VLog.v(TAG, "line data" + line);
                String arrs[] = line.split(",");
                if (arrs.length == 4) {
                    if (startDataTime == 0) {
                        startDataTime = Long.valueOf(arrs[1]);
                    }
                    String type = arrs[0];
                    long time = Long.valueOf(arrs[1]);
                    float lowVolLimit = Float.parseFloat(arrs[2]);
                    float voltage = Float.parseFloat(arrs[3]);

                    VLog.v(TAG, "type:" + type + "time:" + time + "lowVolLimit:" + lowVolLimit + "voltage:" + voltage);
                    VoltageInfo info;
                    // Voltage is checked before the tag. At or above 14.8 V, only a park tag keeps
                    // type 1 and everything else becomes 3. At or below the line's limit,
                    // power-off, event and park tags keep 6, 7 and 1, and everything else becomes
                    // 2. In between, the tag's own code is used. Example: a power-on line at 15.1
                    // V is stored as type 3.
                    if (voltage >= 14.8f) {
                        if (getEventType(type) == 1) {
                            info = new VoltageInfo(1, time, lowVolLimit, voltage);
                        } else {
                            info = new VoltageInfo(3, time, lowVolLimit, voltage);
                        }
                    } else if (voltage <= lowVolLimit) {
                        if (getEventType(type) == 6) {
                            info = new VoltageInfo(6, time, lowVolLimit, voltage);
                        } else if (getEventType(type) == 7) {
                            info = new VoltageInfo(7, time, lowVolLimit, voltage);
                        } else if (getEventType(type) == 1) {
                            info = new VoltageInfo(1, time, lowVolLimit, voltage);
                        } else {
                            info = new VoltageInfo(2, time, lowVolLimit, voltage);
                        }
                    } else {
                        info = new VoltageInfo(getEventType(type), time, lowVolLimit, voltage);
                    }
                    if (isValidateData(info)) {
                        voltageInfos.add(info);
                    }
                }
            }
        } catch (IOException e) {
            // Records parsed before the error stay in voltageInfos.
            VLog.v(TAG, e.getMessage());
        } finally {
            IoUtils.closeSilently(reader);
        }
    }

    /**
     * Builds one entry per record at x = its index and y = its voltage, with the record as the
     * entry's data, plus one color in colorList for each entry.
     */
    private void setChartData() {
        VoltageInfo preInfo = null;
        for (int i = 0; i < processedVoltageInfos.size(); i++) {
            if (i >= 1) {
                preInfo = processedVoltageInfos.get(i - 1);
            }
            VoltageInfo vi = processedVoltageInfos.get(i);
            VLog.i(TAG, "x value" + (float) vi.time);
            //最后一条数据设置高亮，为车当前位置
            if (i == processedVoltageInfos.size() - 1 && !hasDrag) {
                VLog.v(TAG, "set last data");
                values.add(new Entry(i, vi.curVoltage, getResources().getDrawable(R.drawable.ic_chart_loc), vi));
                colorList.add(lineColor);
                continue;
            }
            switch (vi.type) {
                case 0:
                case 5:
                case 6:
                    values.add(new Entry(i, vi.curVoltage, vi));
                    colorList.add(lineColor);
                    break;
                case 1:
                    values.add(new Entry(i, vi.curVoltage, vi));
                    // A park record at or below its limit gets highVoltageColor; otherwise it gets
                    // parkingLineColor.
                    if (vi.curVoltage <= vi.lowVoltageLimit) {
                        colorList.add(highVoltageColor);
                    } else {
                        colorList.add(parkingLineColor);
                    }
                    break;
                case 2:
                case 3:
                    values.add(new Entry(i, vi.curVoltage, vi));
                    colorList.add(highVoltageColor);
                    break;
                case 7:
                    // Event records carry the low-voltage marker icon.
                    values.add(new Entry(i, vi.curVoltage, getResources().getDrawable(R.drawable.ic_lowvoltage_mark), vi));
                    colorList.add(lineColor);
                    break;
                case 9:
                    values.add(new Entry(i, vi.curVoltage, vi));
                    colorList.add(highVoltageColor);
                    break;
                case 8:
                    values.add(new Entry(i, vi.curVoltage, vi));
                    // A type 8 point always comes right after the record it was interpolated from,
                    // so preInfo is that record here; the point keeps the parking color when that
                    // record is a park record.
                    if (preInfo.type == 1) {
                        colorList.add(parkingLineColor);
                    } else {
                        colorList.add(lineColor);
                    }
                    break;
                // Every code produced in this file has a case, so values and colorList stay the
                // same length.
                default:
                    break;
            }
        }

        long now = System.currentTimeMillis() + 24 * 60 * 60 * 1000 * 10;
        for (int i = 0; i < 10; i++) {
            highPowerValues.add(new Entry(now + i * 24 * 60 * 60 * 1000, 12.8F));
        }

        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            normalSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            normalSet.setValues(values);
            normalSet.notifyDataSetChanged();
            LineDataSet highPowerSet = (LineDataSet) chart.getData().getDataSetByIndex(1);
            highPowerSet.setValues(values);
            highPowerSet.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            normalSet = new LineDataSet(values, "data");
            LineDataSet highPowerSet = new LineDataSet(highPowerValues, "data2");
            LineDataSet parkingLineSet = new LineDataSet(parkingValues, "data3");
            highPowerSet.setLineWidth(DisplayUtils.dip2px(context, 1f));
            highPowerSet.setColors(colorList);
            highPowerSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            highPowerSet.setDrawIcons(true);
            highPowerSet.setDrawValues(false);
            highPowerSet.setDrawCircles(false);
            highPowerSet.setDrawFilled(true);

            parkingLineSet.setLineWidth(DisplayUtils.dip2px(context, 1f));
            parkingLineSet.setColor(parkingLineColor);
            parkingLineSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            parkingLineSet.setDrawValues(false);
            parkingLineSet.setDrawCircles(false);
            // normalSet draws a 2-pixel line with no circles or value labels, colored entry by
            // entry from colorList.
            normalSet.setDrawValues(false);
            normalSet.setColors(colorList);
            normalSet.setDrawCircles(false);
            normalSet.setCircleColor(Color.BLACK);
            normalSet.setLineWidth(2f);
            normalSet.setCircleRadius(3f);
            normalSet.setDrawCircleHole(false);
            normalSet.setFormLineWidth(1f);
            normalSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            normalSet.setFormSize(15.f);
            normalSet.setValueTextSize(9f);

            normalSet.setDrawFilled(true);
            // The fill runs from the line down to the left axis minimum, which is 0.
            normalSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });
            // Linear mode keeps segments straight, so each crossing point sits exactly on the 14.8
            // line or the limit line.
            normalSet.setMode(LineDataSet.Mode.LINEAR);
            normalSet.setHighLightColor(hightLightLineColor);
            normalSet.setHighlightLineWidth(1f);
            // Only the vertical highlight line is drawn, in hightLightLineColor.
            normalSet.setDrawHorizontalHighlightIndicator(false);
            normalSet.setDrawIcons(true);
            normalSet.setIpsView(true);

            // From API 18 the fill uses the bg_voltage_line_chart drawable; older versions get a
            // solid white fill.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_voltage_line_chart);
                normalSet.setFillDrawable(drawable);
                highPowerSet.setFillDrawable(drawable);
            } else {
                normalSet.setFillColor(Color.WHITE);
                highPowerSet.setFillColor(Color.WHITE);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(normalSet);

            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
    }

    private void setLimitsPoint(LimitLine line) {
        HashMap<Float, Float> mLimit = new HashMap<Float, Float>();
        for (int i = 0; i < processedVoltageInfos.size(); i++) {
            VoltageInfo vi = processedVoltageInfos.get(i);
            mLimit.put((float) i, vi.lowVoltageLimit);
        }
        line.setLimits(mLimit);
    }

    /**
     * Needs normalSet from setChartData; invalidate redraws the chart so the change shows at once.
     */
    private void setPopVisible(boolean hasVisible) {
        normalSet.setPopVisible(hasVisible);
        chart.invalidate();
    }

    /**
     * Shows the newest record with its predecessor, then may replace the tip that updateVolData
     * set.
     */
    private void showCurrentData() {
        int len = processedVoltageInfos.size();
        if (len == 0) return;
        VoltageInfo vi = processedVoltageInfos.get(len - 1);
        VoltageInfo preVi = (len - 2 >= 0 ? processedVoltageInfos.get(len - 2) : null);
        long time = vi.time;
        updateVolData(vi, preVi);
        long lastSecondDayTime = 0;
        int count = 0;
        // Counts days with data, walking back from the newest record. lastSecondDayTime starts at
        // 0, takes the newest record's day, then the first earlier record on another day, where
        // count reaches 2. Example: records on days D, D and D-3 stop at D-3, the second day with
        // data.
        for (int i = processedVoltageInfos.size() - 1; i >= 0; i--) {
            VoltageInfo item = processedVoltageInfos.get(i);
            if (TimeUtils.isSameDay(lastSecondDayTime * 1000, item.time * 1000)) {
                continue;
            }
            lastSecondDayTime = item.time;
            if (++count == 2) {
                VLog.v(TAG, "lastSecondDayTime" + lastSecondDayTime);
                break;
            }
        }
        // fewer than two days of data
        if (count < 2) {
            lastSecondDayTime = 0;
        }

        // The day's start is taken in GMT+8 and in milliseconds, matching the record times
        // multiplied by 1000 below.
        lastSecondDayTime = TimeUtils.getDailyStartTime(lastSecondDayTime * 1000, "GMT+8:00");
        VLog.v(TAG, "lastSecondDayTime" + lastSecondDayTime);
        int recentCount = 0;
        for (int i = processedVoltageInfos.size() - 1; i >= 0; i--) {
            VoltageInfo item = processedVoltageInfos.get(i);
            if (item.type == 7 && item.time * 1000 >= lastSecondDayTime) {
                recentCount++;
            }
        }
        // Two or more event records since that day's start replace the tip with the
        // title_hight_voltage_occur text.
        if (recentCount >= 2) {
            tipstv.setText(getString(R.string.title_hight_voltage_occur));
        }
    }

    /**
     * Fills the time, voltage, status and tip views for one record; preVi is the record before it
     * in processedVoltageInfos and is read only for event records.
     */
    private void updateVolData(VoltageInfo entryInfo, VoltageInfo preVi) {
        String status = getString(R.string.normal_driver);
        String parkLable = getString(R.string.parking_monitor);
        timeTv.setText(TimeUtils.formatDateDesc(entryInfo.time * 1000));
        volTv.setText(entryInfo.curVoltage + "");
        // Types 2, 3, 7, 8 and 9 keep the default status text here; 8 and 9 also leave the voltage
        // color as it was for the previously shown record.
        switch (entryInfo.type) {
            case 7://电压低
                volTv.setTextColor(highVoltageColor);
                break;
            case 0:
                status = getString(R.string.normal_driver);
                volTv.setTextColor(normalVoltageColor);
                break;
            case 1:
                // parkDuration holds the parking span in milliseconds, as set in
                // caculateParkingTime.
                if (entryInfo.parkDuration != 0) {
                    status = parkLable + String.format(getString(R.string.title_parking_time),
                            TimeUtils.generateParkingTime(entryInfo.parkDuration));
                } else {
                    status = parkLable;
                }
                volTv.setTextColor(parkingLineColor);
                break;
            case 5:
                status = getString(R.string.title_poweron);
                volTv.setTextColor(normalVoltageColor);
                break;
            case 6:
                status = getString(R.string.title_poweroff);
                volTv.setTextColor(normalVoltageColor);
                break;
            case 2:
            case 3://高压
                volTv.setTextColor(highVoltageColor);
                break;
            case 8:
            case 9:
                break;
            default:
                break;
        }
        // Only the text after the parking label is colored, because the span starts at the label's
        // length. Example: a 4-character label followed by 12 characters colors characters 4 to
        // 16.
        if (entryInfo.parkDuration != 0 && entryInfo.type == 1) {
            SpannableString spannableString = new SpannableString(status);
            spannableString.setSpan(new ForegroundColorSpan(parkingLineColor), parkLable.length(), status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            carStausTv.setText(spannableString);
        } else {
            carStausTv.setText(status);
        }

        // Crossing points at exactly 14.8 V get the high-voltage tip, even the downward ones
        // stored as type 0. Low-limit crossing points equal their limit, so they fall into the
        // branch below.
        if (entryInfo.curVoltage >= 14.8f) {
            tipstv.setText(getString(R.string.title_hight_voltage_tips));
        } else if (entryInfo.curVoltage <= entryInfo.lowVoltageLimit) {
            if (entryInfo.type == 7) tipstv.setText(getString(R.string.low_voltage));
            else tipstv.setText(getString(R.string.title_low_voltage_tips));
            // An event record shows the parking state of the record before it; with no earlier
            // record, the method returns and keeps the status set above.
            if (entryInfo.type == 7) {
                if (preVi == null) {
                    return;
                }
                if (preVi.parkDuration != 0) {
                    String showString = parkLable + String.format(getString(R.string.title_parking_time),
                            TimeUtils.generateParkingTime(preVi.parkDuration));
                    SpannableString spannableString = new SpannableString(showString);
                    spannableString.setSpan(new ForegroundColorSpan(parkingLineColor), parkLable.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    carStausTv.setText(spannableString);
                } else {
                    carStausTv.setText(getString(R.string.normal_driver));
                }
            }
            // Low-limit crossing points show their run's parking span, which caculateParkingTime
            // sets when they fall inside a run; otherwise they show the driving status.
            switch (entryInfo.type) {
                case 8:
                case 9:
                    if (entryInfo.parkDuration != 0) {
                        String showString = parkLable + String.format(getString(R.string.title_parking_time),
                                TimeUtils.generateParkingTime(entryInfo.parkDuration));
                        SpannableString spannableString = new SpannableString(showString);
                        spannableString.setSpan(new ForegroundColorSpan(parkingLineColor), parkLable.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        carStausTv.setText(spannableString);
                    } else {
                        carStausTv.setText(getString(R.string.normal_driver));
                    }
                    break;
            }
        } else {
            // Above the limit and below 14.8 V, the tip is cleared.
            tipstv.setText("");
        }
    }

    /**
     * Entry point after construction; device may be null, and the file name then falls back to the
     * fixed record name.
     */
    public void init(Device device) {
        this.device = device;
        initData();
    }

    /**
     * The entry's data is the VoltageInfo set in setChartData; its index in processedVoltageInfos
     * gives the predecessor passed to updateVolData.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        VoltageInfo info = (VoltageInfo) e.getData();
        VLog.v(TAG, "onValueSelected" + info.type);
        int index = processedVoltageInfos.indexOf(info);
        VoltageInfo preVi = index >= 1 ? processedVoltageInfos.get(index - 1) : null;
        updateVolData(info, preVi);
        // On the first selection, the newest entry's location icon is hidden, and it stays hidden.
        if (!hasDrag) {
            hasDrag = true;
            normalSet.setLastIconVisible(false);
            chart.invalidate();
        }
    }

    /**
     * Deselecting leaves the details of the last shown record in place.
     */
    @Override
    public void onNothingSelected() {
    }

    /**
     * value is the power-guard setting, where 0, 1 and 2 map to 12.4, 12.0 and 11.8 V; with the
     * low-power-voltage feature the device's value in hundredths is used instead. Only the dashed
     * line and the tick-12 label move; records, crossing points and colors keep their original
     * limits. deviceSettingViewModel must already be set by init.
     */
    public void resetView(int value) {
        if (deviceSettingViewModel.isSupportLowPowerVoltage()) {
            lowLimitValue = Float.valueOf(device.params.lowPowerVoltage) / 100;
        } else {
            if (value == 0) {
                lowLimitValue = 12.4f;
            } else if (value == 1) {
                lowLimitValue = 12.0f;
            } else if (value == 2) {
                lowLimitValue = 11.8f;
            }
        }
        // Until loading finishes, the limit line and chart do not exist yet, and these checks skip
        // them.
        if (lowVoltageLine != null) lowVoltageLine.setmLimit(lowLimitValue);
        if (chart != null) {
            chart.invalidate();
            chart.animateXY(800, 800);
        }
    }
}
