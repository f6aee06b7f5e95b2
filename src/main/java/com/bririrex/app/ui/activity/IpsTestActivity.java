/*
 * Reads voltage records from a local text file, adds interpolated points where the voltage rises
 * or falls through 14.8 or rises through 10.8, and plots the result as one line on an
 * MPAndroidChart LineChart, with epoch-millisecond times on X. onCreate fixes the call order:
 * getData fills voltageInfos and then voltageInfos2, initView builds the chart and its limit lines
 * from voltageInfos, and setChartData turns voltageInfos2 into entries plus a matching colour
 * list. initListener is attached last. Each entry carries its VoltageInfo, so selecting a point
 * fills the status, time, voltage and tip texts from it. Touch down hides the set's pop, and touch
 * up shows it again.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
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
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.ChartMarkView;
import com.bririrex.vcameraclient.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the chart's value-selection listener in initView, so onValueSelected
 * receives taps on plotted points.
 */
public class IpsTestActivity extends AbsActionbarActivity implements OnChartValueSelectedListener{

    private final String TAG = "IpsTestActivity";
    private LineChart chart;

    private TextView carStausTv;
    private TextView timeTv;
    private TextView volTv;
    private TextView tipstv;

    private int lineColor;
    private int parkingLineColor;
    private int hightLightLineColor;
    private int lowVoltageLineColor;
    private int highVoltageLineColor;
    private int highVoltageColor;
    /**
     * Set by the first point selection. Once true, the icon on the newest point stays hidden, and
     * setChartData would no longer give the last record the location icon.
     */
    private boolean hasDrag;


    private ArrayList<String> xDataList = new ArrayList<>();

    /**
     * Holds one colour per entry in values, in the same order. In LINEAR mode the colour at index
     * i tints the segment that starts at entry i.
     */
    private ArrayList<Integer> colorList = new ArrayList<>();

    private float MAX_X=0;

    /**
     * The Y axis runs from MIN_Y - 1 to MAX_Y + 3, which is 5 to 21. The Y formatter relabels
     * ticks that land exactly on these two values.
     */
    private static final float MAX_Y = 18;
    private static final float MIN_Y = 6;

    private LineDataSet normalSet;

    /**
     * voltageInfos holds the parsed records in file order. voltageInfos2 holds the same records
     * with each crossing point inserted right after the earlier record of its pair.
     */
    private ArrayList<VoltageInfo>  voltageInfos = new ArrayList<>();
    private ArrayList<VoltageInfo>  voltageInfos2 = new ArrayList<>();

    /**
     * Built from voltageInfos2 by setChartData. Every entry carries its VoltageInfo as data, which
     * onValueSelected casts back.
     */
    private ArrayList<Entry> values = new ArrayList<Entry>();
    private ArrayList<Entry> values2 = new ArrayList<>();

    private ArrayList<Entry> values3 = new ArrayList<>();

    private float[] data1 = new float[]{13.8f, 13.65f, 12.56f, 12.76f, 11.8f, 12.1f, 13.8f, 15.9f, 12.7f, 12.25f};
    private float[] data2 = new float[]{12.1f, 13.8f, 15.9f, 12.7f, 12.25f};

    /**
     * The crossing pass reads the list that the file read fills, so the two calls must stay in
     * this order. A null device selects the fixed record file.
     */
    private void getData() {
        readDataFromLocalFile(null);
        handleCrossData();
    }

    /**
     * Maps a record's event tag to a numeric type. Any unknown tag gives 0, the same type used for
     * normal records and for downward 14.8 crossing points.
     */
    private  int getEventType(String event){
        int type = 0;
        switch (event){
            case "$IPSPARK":
                type = 1;
                break;
            case "$IPSEVENT":
                type = 2;
                break;
            case "$IPSPOWERON":
                type = 5;
                break;
            case "$IPSPOWEROFF":
                type = 6;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 在电压穿越 14.8 / 10.8 阈值处插入交点
     */
    private void handleCrossData() {
        // Each record is paired with its successor, and the last record is paired with itself.
        // Because every test uses strict < and >, the self-pair never produces a crossing point.
        for(int i=0; i<voltageInfos.size(); i++){
            VoltageInfo info1 = voltageInfos.get(i);
            int i2 = ((i<voltageInfos.size()-1) ? (i+1) : i);
            VoltageInfo info2 = voltageInfos.get(i2);
            // The branches are tried in order, so at most one point is inserted per pair. A rise
            // from 10.0 to 15.0 matches the 14.8 test first, so no 10.8 point is added for it. A
            // value exactly on a threshold adds nothing.
            if(info1.curVoltage < 14.8f && info2.curVoltage > 14.8f){
                // This is linear interpolation of the crossing time. For example, with 14.0 at
                // time 1000 and 15.0 at time 2000, the result is 1000 + 0.8 × 1000 / 1.0 = 1800.
                // The new point gets type 3, voltage 14.8 and info1's low limit.
                long time = (long) (info1.time + (14.8f - info1.curVoltage) * (info2.time - info1.time) / (info2.curVoltage - info1.curVoltage));
                VoltageInfo loadOrdiscInfo = new VoltageInfo(3,time,info1.lowVoltageLimit,14.8f);
                // info1 goes in before the inserted point, and info2 is added when the loop
                // reaches it, so voltageInfos2 stays in time order.
                voltageInfos2.add(info1);
                voltageInfos2.add(loadOrdiscInfo);
            }else if(info1.curVoltage > 14.8f && info2.curVoltage < 14.8f){
                // This interpolates back from the later record. For example, with 15.0 at time
                // 1000 and 14.0 at time 2000, the result is 2000 - 0.8 × 1000 / 1.0 = 1200. The
                // point is tagged type 0.
                long time = (long) (info2.time - (14.8f - info2.curVoltage) * (info2.time - info1.time) / (info1.curVoltage - info2.curVoltage));
                VoltageInfo loadOrdiscInfo = new VoltageInfo(0,time,info1.lowVoltageLimit,14.8f);
                voltageInfos2.add(info1);
                voltageInfos2.add(loadOrdiscInfo);
            }else if(info1.curVoltage < 10.8f && info2.curVoltage > 10.8f){
                long time = (long) (info1.time + (10.8f - info1.curVoltage) * (info2.time - info1.time) / (info2.curVoltage - info1.curVoltage));
                // An upward crossing of 10.8 gets type 2. Its time is computed the same way as the
                // upward 14.8 case.
                VoltageInfo loadOrdiscInfo = new VoltageInfo(2,time,info1.lowVoltageLimit,10.8f);
                voltageInfos2.add(info1);
                voltageInfos2.add(loadOrdiscInfo);
            }else{
                voltageInfos2.add(info1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ipsdata_view);

        // Data must be loaded before initView, because setLimitsPoint reads voltageInfos. initView
        // must run before setChartData, which needs the chart and the colours. The listener comes
        // last because setPopVisible uses normalSet, which setChartData creates.
        getData();

        initView();
        setChartData(20, 200);

        initListener();

    }

    /**
     * 设置触摸监听
     */
    private void initListener() {
        // The listener returns false so the chart's own drag and highlight handling still receives
        // each event. Actions other than down and up leave the pop state unchanged.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        setPopVisible(false);
                        VLog.v(TAG, "ACTION_DOWN");
                        break;

                    case MotionEvent.ACTION_UP:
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

        carStausTv = (TextView) findViewById(R.id.tv_car_status);
        timeTv = (TextView) findViewById(R.id.tv_time);
        volTv = (TextView) findViewById(R.id.tv_voltage);
        tipstv = (TextView) findViewById(R.id.tv_tips);

        chart = (LineChart) findViewById(R.id.line_chart);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText(getString(R.string.title_date));
        description.setTextColor(getResources().getColor(R.color.color_98999A));
        description.setTextSize(10f);
        chart.setDescription(description);
        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        // The marker view is drawn at the highlighted entry and is bound to this chart.
        ChartMarkView mv = new ChartMarkView(this,R.layout.layout_chart_mark);
        mv.setChartView(chart);
        chart.setMarker(mv);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        chart.getLegend().setEnabled(false);

        //LimitLine
        LimitLine ll1 = new LimitLine(11.8f);
        // ll1 at 11.8 is given a map built from voltageInfos, so getData must already have run.
        // ll1 is dashed, while ll2 at 14.8 is solid.
        setLimitsPoint(ll1);
        ll1.setLineColor(lowVoltageLineColor);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLineWidth(0.5f);
        ll1.setTextSize(10f);
        ll1.setTextColor(lowVoltageLineColor);

        LimitLine ll2 = new LimitLine(14.8f);
        ll2.setLineColor(highVoltageLineColor);
        ll2.setLineWidth(0.5f);
        ll2.setTextSize(10f);
        ll2.setTextColor(highVoltageLineColor);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.color_98999A));
        xAxis.setDrawLimitLinesBehindData(true);
        // Labels show a date only when it differs from the previous label's date. The reset in
        // getAxisLabel makes each left-to-right pass start over.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Labels are asked for left to right, so a value not above the last starts a new
                // pass, whose first label shows its date again.
                if (value <= lastValue) {
                    lastDate = "";
                }
                lastValue = value;
                return super.getAxisLabel(value, axis);
            }
            String lastDate = "";
            // lastValue starts at Float.MAX_VALUE, so the first label ever requested also clears
            // lastDate.
            float lastValue = Float.MAX_VALUE;
            @Override
            public String getFormattedValue(float value) {
                // This relies on normalSet having been built by setChartData before the chart
                // draws its labels. A value equal to the set's largest X gets a fixed label
                // instead of a date.
                if (getNormalSet().getXMax() == value) {
                    return "时间";
                }

                long millis = (long)value;
                String directionDes = TimeUtils.formatMMAndddData(millis);
                // For example, three ticks on the same day format as the date, then "", then "". A
                // tick on the next day shows its date again.
                if (!lastDate.equals(directionDes)) {
                    lastDate = TimeUtils.formatMMAndddData(millis);
                    return directionDes;
                } else {
                    return "";
                }
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setDrawGridLines(false);
        // This evaluates to a maximum of 21 and a minimum of 5, leaving space around the 6 to 18
        // band.
        leftAxis.setAxisMaximum(MAX_Y + 3);
        leftAxis.setAxisMinimum(MIN_Y -1);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextColor(getResources().getColor(R.color.color_98999A));

        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);

        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // These are exact float comparisons, so only a tick falling exactly on 6 or 18 is
                // relabelled. 6 shows as "0", and 18 shows the voltage title.
                if (MIN_Y == value) {
                    return "0";
                } else if (MAX_Y == value) {
                    return getString(R.string.title_voltage);
                } else {
                    return super.getFormattedValue(value);
                }
            }
        });

        // Animates both axes over 1500 ms each on first display.
        chart.animateXY(1500, 1500);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        VLog.v(TAG, "X:" + e.getX()+"Y:" + e.getY());

        // Every entry in normalSet was created with a VoltageInfo, so this cast holds for points
        // selected from that set.
        VoltageInfo voltageInfo = (VoltageInfo) e.getData();
        updateVolData(voltageInfo);
        // Runs only on the first selection. It hides the location icon on the newest point and
        // redraws.
        if (!hasDrag) {
            hasDrag = true;
            normalSet.setLastIconVisible(false);
            chart.invalidate();
        }
    }

    @Override
    public void onNothingSelected() {

    }

    private void setChartData(int count, float range) {
        for (int i = 0; i < voltageInfos2.size(); i++) {
            VoltageInfo info = voltageInfos2.get(i);
            String dateValue = TimeUtils.formatMMAndddData(info.time);
            float timeF = info.time;
            // hasDrag is still false on the call from onCreate, so the newest record gets the
            // location icon, and its time becomes MAX_X.
            if (i == voltageInfos2.size() -1 && !hasDrag) {
                MAX_X = info.time;
                values.add(new Entry(timeF,
                        info.curVoltage,
                        getResources().getDrawable(R.drawable.ic_chart_loc),
                        info));
                colorList.add(lineColor);
            }else {
                if (info.type == 0) {
                    values.add(new Entry(timeF, info.curVoltage, info));
                    colorList.add(lineColor);
                } else if (info.type == 1) {
                    values.add(new Entry(timeF, info.curVoltage, info));
                    // A parking record tints the next segment with the parking colour only if the
                    // following record is also parking. For types [1, 1, 0], the colours are
                    // parking, then line, then line for the last record.
                    if (i+1 < voltageInfos2.size()) {
                        if (voltageInfos2.get(i+1).type == 1) {
                            colorList.add(parkingLineColor);
                        } else {
                            colorList.add(lineColor);
                        }
                    }
                } else if (info.type == 3) {
                    // Type 3 is the upward 14.8 crossing point, so the segment from it to the next
                    // record is drawn in the high-voltage colour.
                    values.add(new Entry(timeF, info.curVoltage, info));
                    colorList.add(highVoltageColor);
                } else {
                    // This branch covers types 2, 5 and 6, which are the low-voltage crossings,
                    // event and power records. These points carry the low-voltage mark icon.
                    values.add(new Entry(timeF, info.curVoltage, getResources().getDrawable(R.drawable.ic_lowvoltage_mark), info));
                    colorList.add(lineColor);
                }
            }
        }

        for (int i = 0; i < 10; i++) {
            long timeInter = 24*60*60*1000*(i+10);
            float value2 = 12.8f;
            values2.add(new Entry(System.currentTimeMillis()+timeInter, value2));
        }

        // If the chart already holds data, the existing sets are refilled and notified instead of
        // being rebuilt. On the first call the chart has no data, so the else branch runs.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            normalSet = (LineDataSet)chart.getData().getDataSetByIndex(0);
            normalSet.setValues(values);
            normalSet.notifyDataSetChanged();

            LineDataSet set2 = (LineDataSet)chart.getData().getDataSetByIndex(1);
            set2.setValues(values);
            set2.notifyDataSetChanged();

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            normalSet = new LineDataSet(values, "data");

            LineDataSet normalSetForIcons = new LineDataSet(values2, "data2");
            LineDataSet parkingSet = new LineDataSet(values3, "data3");

            normalSetForIcons.setLineWidth(DisplayUtils.dip2px(this,1));
            normalSetForIcons.setColors(colorList);
            normalSetForIcons.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            normalSetForIcons.setDrawIcons(true);
            normalSetForIcons.setDrawValues(false);
            normalSetForIcons.setDrawCircles(false);
            normalSetForIcons.setDrawFilled(true);

            parkingSet.setLineWidth(DisplayUtils.dip2px(this,1));
            parkingSet.setColor(parkingLineColor);
            parkingSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            parkingSet.setDrawValues(false);
            parkingSet.setDrawCircles(false);

            normalSet.setDrawIcons(false);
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

            // Fills from the line down to the left axis minimum (5), so the shaded area reaches
            // the bottom of the chart rather than zero.
            normalSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return IpsTestActivity.this.getChart().getAxisLeft().getAxisMinimum();
                }
            });

            // set the filled area
            if (Utils.getSDKInt() >= 18) {
                // Drawable fills are guarded by API level 18 here. Older devices get a plain white
                // fill instead.
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_voltage_line_chart);
                normalSet.setFillDrawable(drawable);
                normalSetForIcons.setFillDrawable(drawable);
            } else {
                normalSet.setFillColor(Color.WHITE);
                normalSetForIcons.setFillColor(Color.WHITE);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // normalSet is the only set put into the LineData, so it is data set index 0.
            dataSets.add(normalSet); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            //设置显示的曲线
            normalSet.setMode(LineDataSet.Mode.LINEAR);
            // Only a vertical highlight line is drawn at the selected point, in the highlight
            // colour.
            normalSet.setHighLightColor(hightLightLineColor);
            normalSet.setHighlightLineWidth(1f);
            normalSet.setDrawHorizontalHighlightIndicator(false);

            // set data
            normalSet.setDrawIcons(true);
            // The later setDrawIcons(true) overrides the earlier false, so the location and
            // low-voltage icons attached to entries are drawn once the data is set.
            chart.setData(data);
        }
    }

    private LineChart getChart(){
        return  chart;
    }

    private void setLimitsPoint(LimitLine line){
        // Each record's time, as a float, is mapped to its low-voltage limit. Records sharing a
        // time keep the last one's limit, and an empty record list gives an empty map.
        HashMap<Float,Float>  limitsMap = new HashMap<>();
        for (int i = 0; i < voltageInfos.size(); i++) {
            VoltageInfo info = voltageInfos.get(i);
            limitsMap.put((float)info.time, info.lowVoltageLimit);
        }
        line.setLimits(limitsMap);
    }
    private LineDataSet getNormalSet() {
        return  normalSet;
    }
    private void setPopVisible(boolean visible) {
        // normalSet is non-null here because the touch listener that calls this is attached only
        // after setChartData.
        normalSet.setPopVisible(visible);
        chart.invalidate();
    }

    private void updateVolData(VoltageInfo voltageInfo){
        String statusStr = getString(R.string.normal_driver);
        timeTv.setText(TimeUtils.formatDateDesc(voltageInfo.time));
        // The float is printed through string concatenation, so 12.5 shows as "12.5".
        volTv.setText(""+voltageInfo.curVoltage);
        // Types 3, 5 and 6 keep the normal status set above.
        switch (voltageInfo.type){
            case 0:
                statusStr = getString(R.string.normal_driver);
                break;
            case 1:
                statusStr = getString(R.string.parking_monitor);
                break;
            case 2:
                statusStr = getString(R.string.low_voltage);
                break;
        }
        carStausTv.setText(statusStr);
        // The float 14.8f widens to about 14.8000002, which is ≥ 14.8. Both kinds of inserted 14.8
        // crossing point therefore show the high-voltage tip.
        if (voltageInfo.curVoltage >= 14.8) {
            tipstv.setText(getString(R.string.title_hight_voltage_tips));
        } else {
            tipstv.setText("");
        }

    }


    private void readDataFromLocalFile(Device device) {
        String file_path;
        if (device == null){
            // The path is a fixed storage prefix plus either a fixed file name or the device bssid
            // after forceTrimFileName.
            file_path = StorageMgr.IPS_DATA_FILE+"IPSRecord.txt";
        } else {
            file_path = StorageMgr.IPS_DATA_FILE +FileUtils.forceTrimFileName(device.bssid)+".txt";
        }

        File file = new File(file_path);
        // If the file is missing, both record lists stay empty and the chart is built with no
        // entries.
        if (!file.exists()) {
            return;
        }

        String line_data;
        // The resources are closed in reverse order on exit. The reader uses the platform default
        // charset.
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader br = new BufferedReader(isr)) {
            while ((line_data = br.readLine()) != null) {
                VLog.v(TAG, "line data"+line_data);
                String[] strs = line_data.split(",");
                // Only lines with exactly four comma-separated fields are used: event tag, time in
                // milliseconds, low-voltage limit and voltage. For example,
                // "$IPSPARK,1000,11.8,12.3" becomes a type 1 record. Any other line is skipped.
                if (strs.length == 4) {
                    String type=strs[0];
                    long time=Long.valueOf(strs[1]);
                    float lowVolLimit= Float.parseFloat(strs[2]);
                    float voltage= Float.parseFloat(strs[3]);
                    VLog.v(TAG, "type:" + type+"time:"+time+"lowVolLimit:"+lowVolLimit+"voltage:"+voltage);
                    VoltageInfo info = new VoltageInfo(getEventType(type),time,lowVolLimit,voltage);
                    voltageInfos.add(info);
                }
            }
        } catch (IOException e) {
            // On an I/O error the message is logged, and the records parsed before the error are
            // kept.
            VLog.v(TAG,e.getMessage());
        }
    }
}
