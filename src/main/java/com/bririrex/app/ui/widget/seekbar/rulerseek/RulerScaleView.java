/*
 * Draws a horizontal time ruler built from consecutive RulerInfo tracks, and converts between
 * time, scroll offset and pixel position on it. setRulerParams stores the parent width and time
 * scale, then setRulerInfo lays the tracks end to end after a margin of half the parent width,
 * writes each track's positionStart/positionEnd, and resizes the view to leave a similar margin at
 * the end. onDraw paints each track's background, tick marks and time-lapse, event and AI radar
 * markers, and remembers the track holding currentTimeMs. The lookup methods read the positions
 * written by setRulerInfo, so they give useful results only after it has run.
 */
package com.bririrex.app.ui.widget.seekbar.rulerseek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class RulerScaleView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 标尺渲染数据
	private Context context;
	private List<RulerInfo> info;
	/** 当前时间(绝对时间) */
	private long currentTimeMs = -1;
	/** 每dp对应的毫秒数 */
	private int onedpTimeMs = 10000;
	/** 标尺组间间隔 */
	private int oneScaleTimeMs = 60000;
	/** 标尺每组数量 */
	private int oneScaleGroupCapacity = 5;

	/**
	 * Half of this width is left blank before the first track and after the last, so the ends can
	 * be scrolled to the middle.
	 */
	private int parentWidth;

	/**
	 * These four sizes start in dp and are multiplied by onedp in initParams; each constructor
	 * calls initParams exactly once, so they become px only once.
	 */
	private int eventW = 5;
	private int eventH = 4;
	private int scaleH = 5;
	private int scalePre = 4;
	private int onedp;
	// 画笔色调
	private int colorBg;
	private int colorBgTrack;
	private int colorEmptyBg;
	private int colorTlms;
	private int colorEvent;
	private int colorAiRadar;
	private int colorScale;
	private int colorStart;
	// view
	private int myHeight;
	/**
	 * Total view width in px, set by setRulerInfo and applied to the layout params.
	 */
	private long myWidth;
	// 上一次通知scroll改变时间
	private long mLastScrollChangeTime;
	private final String TAG = RulerScaleView.class.getSimpleName();
	/** 当前Track */
	private RulerInfo currentRulerInfo;

	public RulerScaleView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initParams(context);
	}

	public RulerScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initParams(context);
	}

	public RulerScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams(context);
	}

	public RulerScaleView(Context context) {
		super(context);
		initParams(context);
	}

	private void initParams(Context context) {
		info = new ArrayList<>();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		onedp = DisplayUtils.dip2px(context, 1);
		eventW *= onedp;
		eventH *= onedp;
		scaleH *= onedp;
		scalePre *= onedp;
		this.context = context;
		if(GlobalConfig.isBeltetixCustom()){
			colorBg = context.getResources().getColor(R.color.color_404040);
			colorBgTrack = context.getResources().getColor(R.color.color_555555);
			colorEvent = context.getResources().getColor(R.color.color_red_ff0000);
			colorEmptyBg = context.getResources().getColor(R.color.color_202020);
			colorTlms = context.getResources().getColor(R.color.color_f5c83d);
			colorScale = context.getResources().getColor(R.color.color_222222);
			colorStart = context.getResources().getColor(R.color.color_222222);
		}else{
			colorBg = context.getResources().getColor(R.color.gray_ef);
			colorBgTrack = context.getResources().getColor(R.color.gray_e1);
			colorEvent = context.getResources().getColor(R.color.color_red_ff0000);
			colorTlms = context.getResources().getColor(R.color.color_f5c83d);
			colorScale = context.getResources().getColor(R.color.black_full);
			colorStart = context.getResources().getColor(R.color.white_full);
		}
		colorAiRadar = context.getResources().getColor(R.color.color_4b8fcc);
	}

	/**
	 * 获取时间在标尺上的位置
	 * 
	 * @param timeMs
	 * @return
	 */
	public long getPositionByTime(long timeMs) {
		// End of the last track area; returned for no data, a negative time, a time at or after
		// the last end, or a time in a gap between tracks.
		long maxPosition = myWidth - parentWidth / 2;
		if (info == null || info.size() == 0) {
			return maxPosition;
		}
		if (timeMs < 0)
			return maxPosition;
		if(timeMs<=info.get(0).startMs) {
			return info.get(0).positionStart;
		}
		int infoSize = info.size();
		long lastEndMs = info.get(infoSize - 1).endMs;
		if (timeMs >= lastEndMs)
			return maxPosition;
		for (RulerInfo temp : info) {
			if (timeMs >= temp.startMs && timeMs <= temp.endMs) {
				if (timeMs == temp.startMs)
					return temp.positionStart;
				if (timeMs == temp.endMs)
					return temp.positionEnd;
				// Linear interpolation, rounded up: positionStart 100, length 60, startMs 0,
				// duration 600000 and timeMs 150000 give ceil(60 × 150000 / 600000) + 100 = 115.
				return (long) Math
						.ceil(temp.length() * (timeMs - temp.startMs) * 1.0f
								/ temp.duration())
						+ temp.positionStart;
			}
		}
		return maxPosition;
	}


	public float getPxPerSec(){
		// E.g. onedp 3 and onedpTimeMs 10000 give 0.3 px per second.
		return (float)onedp / onedpTimeMs * 1000;// 每秒多少px
	}

	/**
	 * 获取滚动位置的绝对时间
	 * 
	 * @param scrollX
	 * @return -1为无效时间
	 */
	public SeekInfo getTimeByOffset(int scrollX) {
		if (info == null || info.size() == 0)
			return new SeekInfo(-1);

		// Subtracting scalePre makes offsets within scalePre px of the last track's end return -1
		// as well.
		long maxOffset = myWidth - parentWidth / 2 - scalePre;
		if (scrollX >= maxOffset) {
			return new SeekInfo(-1);
		}
			RulerInfo head = info.get(0);
		if (scrollX<=head.positionStart) {
				return new SeekInfo(head.startMs, head);
			}
			for (RulerInfo temp : info) {
			if (scrollX >= temp.positionStart && scrollX <= temp.positionEnd) {
				if (scrollX == temp.positionStart)
					return new SeekInfo(temp.startMs, temp);
				if (scrollX == temp.positionEnd)
					return new SeekInfo(temp.endMs, temp);
				// Inverse of getPositionByTime: scrollX 115 on a track at 100 with length 60 and
				// duration 600000 gives 600000 × 15 / 60 = 150000 ms after startMs, which SeekInfo
				// then truncates to whole seconds.
				float distance = temp.duration() * (scrollX-temp.positionStart) * 1.0f / temp.length();
				return new SeekInfo((long) Math
						.ceil(distance)
						+ temp.startMs, temp);
		}
		}
		return new SeekInfo(-1);
	}

	/**
	 * 获取标尺上某个位置的绝对时间
	 * 
	 * @param pos
	 * @return -1为无效时间
	 */
	public SeekInfo getTimeByPosition(long pos) {
		// pos is compared with track times, not pixels: it is clamped to the first start or last
		// end and returned with the track whose time range contains it.
		if (info == null || info.size() == 0)
			return new SeekInfo(-1);
		
		RulerInfo head = info.get(0);
		RulerInfo last = info.get(info.size() - 1);
		if (pos <= head.startMs)
			return new SeekInfo(head.startMs, head);
		if (pos >= last.endMs)
			return new SeekInfo(last.endMs, last);

		for (RulerInfo temp : info) {
			if (pos >= temp.startMs && pos <= temp.endMs)
				return new SeekInfo(pos, temp);
		}
		return new SeekInfo(-1);
	}

	private void drawTrack(RulerInfo track, int index, Canvas canvas) {
		long start = track.positionStart;
		long end = track.positionEnd;
		// Markers are placed from one pixel before the track start, so a marker at the track's
		// startMs falls at start - 1.
		long pre = start - 1;
		// Side effect: the highlighted track is recorded here for setCurrentTimeMs.
		if (track.isInSpanTime(currentTimeMs)) {
			currentRulerInfo = track;
			paint.setColor(colorBgTrack);
		} else
			paint.setColor(colorBg);
		canvas.drawRect(start, 0, end, myHeight, paint);

		// Hint text is drawn in the blank margin, 120 dp left of the first track and 70 dp right
		// of the last.
		if(index == 0 && GlobalConfig.isBeltetixCustom()){
			paint.setColor(context.getResources().getColor(R.color.color_30_white));
			paint.setTextSize(DisplayUtils.sp2px(context, 11));
			String text = context.getString(R.string.title_no_more_data);
			canvas.drawText(text, start-DisplayUtils.dip2px(context, 120), myHeight/2f+DisplayUtils.dip2px(context, 5), paint);
		}
		if(index == info.size()-1 && GlobalConfig.isBeltetixCustom()){
			paint.setColor(context.getResources().getColor(R.color.color_30_white));
			paint.setTextSize(DisplayUtils.sp2px(context, 11));
			String text = context.getString(R.string.title_drag_right_to_view);
			canvas.drawText(text, end+DisplayUtils.dip2px(context, 70), myHeight/2f+DisplayUtils.dip2px(context, 5), paint);
		}
		paint.setColor(colorStart);
		canvas.drawLine(start, 0, start, myHeight, paint);
		paint.setColor(colorScale);
		// 绘制刻度
		long scaleLength = scaleX(0, oneScaleTimeMs);
		int c = 0;
		// Ticks start one interval after the track start and stop before its end; c counts ticks
		// within the current group.
		for (long i = start + scaleLength; i < end; i += scaleLength) {
			c++;
			canvas.drawLine(i, myHeight - scaleH * (c == oneScaleGroupCapacity ? 2 : 1), i, myHeight,
					paint);
			if (c == oneScaleGroupCapacity)
				c = 0;
		}
		paint.setColor(colorTlms);
		for (RulerSpan temp : track.tlmsSpans) {
			// Zero-length time-lapse spans are skipped instead of drawn as empty rectangles.
			if (temp.startMs == temp.endMs)
				continue;
			canvas.drawRect(scaleX(pre, temp.startMs - track.startMs), 0, scaleX(pre, temp.endMs - track.startMs),
						eventH, paint);
		}
		paint.setColor(colorEvent);
		// Each event is an eventW by eventH block at the top edge, starting at the event's time.
		for (Long l : track.eventListMs) {
			long x = scaleX(pre, l - track.startMs);
			canvas.drawRect(x, 0, x + eventW, eventH, paint);
		}
		paint.setColor(colorAiRadar);
		for (Long l : track.aiRadarListMs) {
			long x = scaleX(pre, l - track.startMs);
			canvas.drawRect(x, 0, x + eventW, eventH, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		VLog.v(TAG, "onDraw before");

		// With no tracks the whole view is filled, and a message is shown only when a device is
		// connected, chosen by its SD card status.
		if (info.isEmpty()) {
			long start = parentWidth / 2;
			paint.setColor(colorEmptyBg);
			canvas.drawRect(0, 0, myWidth, myHeight, paint);
			paint.setColor(context.getResources().getColor(R.color.color_30_white));
			paint.setTextSize(DisplayUtils.sp2px(context, 11));
			Device cur = AppLib.getInstance().devMgr.getCurConnectDev();
			if (cur != null) {
				String text = cur.isSdcardStatsOK() ? 
				context.getString(R.string.title_video_is_being_generated) : context.getString(R.string.title_no_more_data);
				canvas.drawText(text, start-DisplayUtils.dip2px(context, 120), myHeight/2f+DisplayUtils.dip2px(context, 5), paint);
			}
		} else {
			for (int i = 0; i < info.size(); i++) {
				drawTrack(info.get(i), i, canvas);
			}
		}

		VLog.v(TAG, "onDraw after");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Height is cached at layout time; every drawn rectangle and tick uses it.
		if (myHeight != getHeight()) {
			myHeight = getHeight();
		}

	}
	
	// scaleX转换
	public long scaleX(long startX, long timeDuration){
		// Negative results are clamped to 0 and fractions rounded up: scaleX(100, 60000) with
		// onedp 3 and onedpTimeMs 10000 is 60000 × 3 / 10000 + 100 = 118.
		float allLengthFloat = timeDuration * onedp * 1f / onedpTimeMs + startX;
		return (long) Math.ceil(allLengthFloat<0?0:allLengthFloat);
	}

	/**
	 * 设置当前时间
	 * @param curTime
	 */
	public void setCurrentTimeMs(long curTime) {
		currentTimeMs = curTime;
		// A time of -1 forgets the track; a time still inside the remembered track needs no
		// redraw, because the highlight would not change.
		if (currentTimeMs == -1)
			currentRulerInfo = null;
		else if (currentRulerInfo != null){
			if(currentRulerInfo.isInSpanTime(currentTimeMs)){
				return;
			}
		}
		long currentMs = System.currentTimeMillis();
		// 不能频刷，影响seek滚动崔执行
		if(currentMs-mLastScrollChangeTime<33){
			return;
		}
		mLastScrollChangeTime = currentMs;
		postInvalidate();
	}

	/**
	 * 增加起始位置，获取slider的背景可见区域范围(就是seekbar在父view的可见范围)，目的是让首尾外侧留出空白，这样方便
	 * 首尾时间段可以拖到中间对齐位置(box_gps_bg顶格时看不到时间段的首尾)
	 *
	 * @param info
	 */
	public void setRulerInfo(List<RulerInfo> info) {
		if (info == null)
			return;
		this.info = info;
		long duration = 0;
		for (RulerInfo tmpInfo : info) {
			duration += tmpInfo.duration();
		}
		VLog.v(TAG, "duration:" + duration);
		// 初始位置为half-1,为了给滚动控件一个半屏幕空白余地，同时避免刚好在(parent.half-1,0)部分的第一个时间段的横向位置长度为0的情况(判断显示某个时间段用的位置区间为>=<)
		long start = parentWidth / 2 + 1;
		for (RulerInfo temp : info) {
			// Worked case: parentWidth 1000 gives start 501; a 600000 ms track at 3 px per 10000
			// ms ends at ceil(501 + 180) = 681, and the next track starts at 682, right after it.
			temp.positionStart = scaleX(start, 0);
			long lastTime = temp.duration();
			temp.positionEnd = scaleX(start, lastTime);
			start = temp.positionEnd+1;
		}
		// end为紧挨着之前的距离的下一个可布局位置，所以需要建议一个位置，然后加上end的值,再增加半屏幕的距离
		myWidth = start -1 + parentWidth / 2;
		// Requires layout params to exist, so the view must already have them when this runs,
		// including through setRulerParams.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = (int) myWidth;
		setLayoutParams(layoutParams);
		VLog.v(TAG, "RulerScaleView;setRulerInfo;info.size" + info.size());
	}

	public void setRulerParams(int parentWidth, int onedpTimeMs, int oneScaleTimeMs, int oneScaleGroupCapacity){
		this.parentWidth= parentWidth;
		this.onedpTimeMs = onedpTimeMs;
		this.oneScaleTimeMs = oneScaleTimeMs;
		this.oneScaleGroupCapacity = oneScaleGroupCapacity;
		// Lays out the current tracks again with the new scale; before any data arrives info is an
		// empty list, so only the width is set.
		setRulerInfo(info);
	}
}
