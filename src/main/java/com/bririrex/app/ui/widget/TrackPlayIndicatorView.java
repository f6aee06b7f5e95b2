/*
 * Draws a moving position marker over a track chart while a recorded track plays back. setValue
 * takes the GPS points and a mode, speed or elevation, turns each point into a chart value (null
 * where the point has none), finds the maximum, the value range and the time span, and sets the
 * line color. setCurNedTranIndex stores the current point and marks the view running; onDraw then
 * places a vertical line at that point's time, a circle at its value, and speed and elevation
 * labels. stopTranslate clears the running state so the next draw paints nothing.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹查看页自动播放时轨迹移动显示指示器。
 */
public class TrackPlayIndicatorView extends View {
	private static final String TAG = "TrackPlayIndicatorView";

	/**
	 * RUN_FLAG holds one of these; onDraw draws the marker only in the running state.
	 */
	private static final int TRANSLATE_RUNING = 0;
	private static final int TRANSLATE_STOP = 1;

	public static final int TYPE_FOR_SPEED = 0;
	public static final int TYPE_FOR_ELEVATION = 1;

	private Paint translateLinePaint;
	private Paint spedAndElePaint;
	private Paint transCirPaint;
	private Paint transSpedPaint;
	private Paint transElePaint;

	private Context context;
	private List<GpsRmcInfo> gpsRmcInfos = new ArrayList<GpsRmcInfo>();
	private List<Integer> lineValus = new ArrayList<Integer>();//绘制的速度集合

	@SuppressWarnings("unused")
	private int yMinValue;//表中速度（海拔）的最小值
	private int yMaxValue;//表中速度（海拔）的最大值
	/**
	 * An index into gpsRmcInfos and into lineValus at the same time; invalid points hold null in
	 * lineValus so the two lists line up.
	 */
	private int curNedTranIndex;
	private int lineColor;

	private long startTime;//总轨迹视频开始时间
    private long totalTime;//总轨迹视频时间

	private int marginLeft;
	private int marginRight;
	private int width;
	private int yHeight;
	private int textSize;
	private int xFirstMarginTop;
	private int yValueRanger;//因为海拔有正负，速度没有负值
	private double xWidth;

	private int xLineDistance;//两条横线之间的间距
	private int lineNum;//坐标中线的的数量
	private int circleRadius;

	private int type = TYPE_FOR_ELEVATION;//计算是以速度还是海拔为基准的，默认为海拔
	private int RUN_FLAG = TRANSLATE_STOP;

	public TrackPlayIndicatorView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TrackPlayIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TrackPlayIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * Sizes and colors are loaded before the paints are built, because initPaint copies lineColor
	 * and textSize into them.
	 */
	private void init() {
		intDefValue();
		initPaint();
	}

	private void initPaint() {
		translateLinePaint = new Paint();
		translateLinePaint.setAntiAlias(true);
		translateLinePaint.setStyle(Style.STROKE);
		translateLinePaint.setStrokeWidth(DisplayUtils.dip2px(context, 2));
		translateLinePaint.setColor(lineColor);

		transCirPaint = new Paint();
		transCirPaint.setAntiAlias(true);
		transCirPaint.setStyle(Style.FILL);
		transCirPaint.setColor(getResources().getColor(R.color.white_full));

		
		transSpedPaint = new Paint();
		transSpedPaint.setAntiAlias(true);
		transSpedPaint.setStyle(Style.FILL);
		transSpedPaint.setColor(getResources().getColor(R.color.color_blue_18869f));

		
		transElePaint = new Paint();
		transElePaint.setAntiAlias(true);
		transElePaint.setStyle(Style.FILL);
		transElePaint.setColor(getResources().getColor(R.color.color_green_29a662));

		spedAndElePaint = new Paint();
		spedAndElePaint.setAntiAlias(true);
		spedAndElePaint.setStyle(Style.FILL);
		spedAndElePaint.setTextSize(textSize);
		spedAndElePaint.setColor(getResources().getColor(R.color.white_full));
		spedAndElePaint.setTextAlign(Align.CENTER);
	}

	private void intDefValue() {
		lineNum = 4;
		yMaxValue = 100;

		marginLeft = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_left);
		marginRight = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_right);
		xLineDistance = getResources().getDimensionPixelSize(R.dimen.track_point_statics_line_distance);
		xFirstMarginTop = getResources().getDimensionPixelSize(R.dimen.track_point_statics_first_line_margin_top);
		// Four grid lines leave three gaps, so the chart height is three line distances.
		yHeight = xLineDistance * (lineNum - 1);
		textSize = getResources().getDimensionPixelSize(R.dimen.font_size_10);
		circleRadius = getResources().getDimensionPixelSize(R.dimen.track_point_auto_circle_radius);
		lineColor = getResources().getColor(R.color.color_blue_0bd5fe);
	}


	/**
	 * 对每个点的速度（海拔）已能List的方式获取，下面将每个点所对应的值换算到坐标上的位置
	 */
	private void getDrawValueAndMaxValue() {
		lineValus.clear();
		// Both start at the opposite extreme so the first valid value replaces them; min is only
		// updated in elevation mode, and speed mode never uses it.
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		if (type == TYPE_FOR_SPEED) {
			for (GpsRmcInfo gpsRmcInfo : gpsRmcInfos) {
				if (!gpsRmcInfo.isValidSpeed) { lineValus.add(null); continue; }// 速度不准

				// Speeds are converted by LengthUtils and rounded up, so 12.1 becomes 13; points
				// with isValidSpeed false add null above to keep the lists aligned.
				int value = (int) Math.ceil(LengthUtils.getKmOrMile(gpsRmcInfo.speed()));
				if (value > max) 
					max = value;
				lineValus.add(value);
			}
			// lineColor is updated here and copied to translateLinePaint once the values are
			// computed.
			lineColor = getResources().getColor(R.color.color_blue_0bd5fe);
		} else if (type == TYPE_FOR_ELEVATION) {
			for (GpsRmcInfo gpsRmcInfo : gpsRmcInfos) {
				// An elevation of 10000 marks a point with no elevation; it holds null in the
				// line values and its label is not drawn.
				if (gpsRmcInfo.elevation == 10000) { lineValus.add(null); continue; }

				// The cast truncates toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
				int value = (int) LengthUtils.getMeterOrFoot(gpsRmcInfo.elevation);
				if (value > max) 
					max = value;
				if (value < min)
					min = value;

				lineValus.add(value);
			}
			lineColor = getResources().getColor(R.color.color_green_16e09b);
		}


		// totalTime is only computed with 2 or more points; with fewer it keeps its previous
		// value, which is 0 on a fresh view.
		if (gpsRmcInfos.size() > 1) {
			totalTime = gpsRmcInfos.get(gpsRmcInfos.size() - 1).time - gpsRmcInfos.get(0).time;
		}
		// startTime is the first point's time, the zero of the time axis used in
		// dranTranslateView.
		if (gpsRmcInfos.size() > 0)
			startTime = gpsRmcInfos.get(0).time;

		getYMaxValue(max, min);
		translateLinePaint.setColor(lineColor);
	}

	/**
	 * In elevation mode, when every value is above 0 the axis runs from 0 to max, otherwise from
	 * min to max; speed always uses 0 to max. For max 120 and min -30 the range is 150, and a
	 * value of -30 maps to the lowest grid line.
	 */
	private void getYMaxValue(int max, int min) {
		yMaxValue = max;
		if (type == TYPE_FOR_ELEVATION) {
			yMinValue = min;
			if (yMinValue>0) {//海拔最小值大于0，表示海拔全部是正值
				yValueRanger = yMaxValue;
			} else {//海拔最小是有正有负的。
				yValueRanger = yMaxValue - min;
			}
		} else {
			yValueRanger = yMaxValue;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		xWidth = width - marginLeft - marginRight;//整个横坐标所占据距离

		if (RUN_FLAG == TRANSLATE_RUNING) {
			dranTranslateView(canvas);
		}
	}
	
	private void dranTranslateView(Canvas canvas) {
		// Out-of-range indexes, including any index before setValue has filled the lists, draw
		// nothing.
		if (curNedTranIndex < 0 || curNedTranIndex >= lineValus.size())
			return;

		GpsRmcInfo info = gpsRmcInfos.get(curNedTranIndex);

		// x comes from the point's share of the elapsed time: with startTime 1000, totalTime 200
		// and a point at 1050, t is 0.25, and with marginLeft 20 and xWidth 400 the line sits at x
		// 120.
		double t = (double) (info.time - startTime) / totalTime;
		int startX = (int) (marginLeft+xWidth * t);
		canvas.drawLine(startX, 0, startX, xFirstMarginTop + xLineDistance * (lineNum - 1), translateLinePaint);

		Integer lineValue = lineValus.get(curNedTranIndex);
		if (lineValue != null) {
			// Higher values sit nearer the top: y is the distance below the maximum as a share of
			// the range, scaled to yHeight and shifted down by the first line's margin. With max
			// 100, range 100 and value 75, y is a quarter of yHeight below xFirstMarginTop.
			int tranY = (int) ((double) (yMaxValue - lineValue.intValue()) / yValueRanger * yHeight
					+ xFirstMarginTop);
			canvas.drawCircle(startX, tranY, circleRadius, transCirPaint);
		}
			
		// The speed label is drawn for every point, including those whose value is null, and shows
		// speed() as formatted by StringUtils.getOnePointNum rather than the converted chart
		// value.
		String showSpe = String.format(getResources().getString(R.string.track_detail_auto_play_speed_show), StringUtils.getOnePointNum(gpsRmcInfos.get(curNedTranIndex).speed()));
		Rect rect = new Rect();
		spedAndElePaint.getTextBounds(showSpe, 0, showSpe.length(), rect);
		int width = rect.width();
		int height = rect.height();
		int padding = DisplayUtils.dip2px(context, 1);
		int stratSpeX = width / 2;
		// The filled box is centred on the line, widened by 1dp padding on each side, and spans
		// from one text height above the baseline to half a height plus padding below it.
		canvas.drawRect(startX - stratSpeX - padding, xFirstMarginTop - height,
				startX + stratSpeX + padding, xFirstMarginTop + height / 2 + padding, transSpedPaint);
		canvas.drawText(showSpe, startX, xFirstMarginTop + padding, spedAndElePaint);
		
		// The elevation label is skipped for the 10000 marker and sits on a baseline at three
		// times xFirstMarginTop, below the speed label; it formats the raw elevation field.
		if(gpsRmcInfos.get(curNedTranIndex).elevation!=10000)
		{
		String showEle = String.format(getResources().getString(R.string.track_detail_auto_play_elevation_show), gpsRmcInfos.get(curNedTranIndex).elevation);
		Rect rectTwo = new Rect();
		spedAndElePaint.getTextBounds(showEle, 0, showEle.length(), rectTwo);
		int wElevation = rectTwo.width();
		int hElevation = rectTwo.height();
		int stratEX = wElevation / 2;
		canvas.drawRect(startX - stratEX - padding, xFirstMarginTop * 3 - hElevation,
				startX + stratEX + padding, xFirstMarginTop * 3 + hElevation / 2 + padding, transElePaint);
		canvas.drawText(showEle, startX, xFirstMarginTop * 3 + padding, spedAndElePaint);
		
		}
	}

	/**
	 * 设置当前GPS关键信息序号，实现坐标移动。
	 * 
	 * @param curNedTranIndex
	 */
	public void setCurNedTranIndex(int curNedTranIndex) {
		this.curNedTranIndex = curNedTranIndex;
		RUN_FLAG = TRANSLATE_RUNING;
		postInvalidate();
	}

	/**
	 * 设置数据源和坐标要指示的方式。
	 * 
	 * @param gpsRmcInfos
	 * @param type
	 */
	public void setValue(List<GpsRmcInfo> gpsRmcInfos, int type) {
		if (gpsRmcInfos == null)
			return;

		// Data and type are taken on every call.
		this.gpsRmcInfos = gpsRmcInfos;
		this.type = type;
		getDrawValueAndMaxValue();
		// type goes back to elevation once the values are computed, so the passed mode only
		// affects this computation; drawing reads the stored lists and colors.
		this.type = TYPE_FOR_ELEVATION;
	}

	/**
	 * 停止绘制移动坐标。
	 */
	public void stopTranslate() {
		RUN_FLAG = TRANSLATE_STOP;
		postInvalidate();
	}
}
