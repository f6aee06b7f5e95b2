/*
 * Draws and drives a two-thumb range selector over a span of milliseconds: a frame of top and
 * bottom lines between two thumb bars, time labels above them and a duration badge. Selection
 * state is a pair of normalized values in 0..1. normalizedToScreen maps them to pixels for drawing
 * and hit-testing, and normalizedToValue maps them to absolute values for the getters and the
 * listener. Touches pick a thumb, then trackTouchEvent passes the x through screenToNormalized,
 * which enforces the minCutTime/maxCutTime gap limits, and the setters keep min <= max. The track
 * width depends on both widthMax from onSizeChanged and absoluteMaxValuePrim from
 * setSelectedMaxValue, so updateSeekBarWidth reruns after each.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.DecimalFormat;

/**
 * 区间拖动选择的seekbar
 */
public class RangeSeekBarMusic extends View {
	private static final String TAG = RangeSeekBarMusic.class.getSimpleName();
	/**
	 * Sentinel held in mActivePointerId before any pointer is tracked.
	 */
	public static final int INVALID_POINTER_ID = 255;
	/**
	 * Together with the shift, extracts the pointer index from an action; for example, action
	 * 0x0106 gives (0x0106 & 0xff00) >> 8 = 1.
	 */
	public static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
	public static final int ACTION_POINTER_INDEX_SHIFT = 8;
	/**
	 * Pixel y of the frame's top edge; thumbs and lines span top to top + height, both 33dp, set
	 * in init.
	 */
	private float top;
	private float height;
	private float thumbHalfWidth;//滑块width的一半
	private float thumbWidth;//滑块width
	private final int thumbRadius;//滑块半径
	/**
	 * Minimum pixel gap between thumbs, recomputed from minCutTime on every screenToNormalized
	 * call.
	 */
	private double minWidth = 1;
	/**
	 * Set when the last screenToNormalized call hit the minimum-gap limit; reported to the
	 * listener as isMinEdge.
	 */
	private boolean isMin;//拖动是否触到边界
	/**
	 * While true, onTouchEvent hands every event to super, so the thumbs cannot be moved.
	 */
	private boolean isTouchDown;

	private Paint rectPaint;
	private Paint paint;
	private double absoluteMinValuePrim = 0;
	private double absoluteMaxValuePrim = 10000;
	/**
	 * Invariant kept by the setters: 0 <= normalizedMinValue <= normalizedMaxValue <= 1.
	 */
	private double normalizedMinValue = 0;
	private double normalizedMaxValue = 1;
	private Thumb pressedThumb;
	private boolean notifyWhileDragging = false;
	private OnRangeSeekBarChangeListener listener;
	/**
	 * Shortest and longest selectable length in ms, converted to pixel gaps in screenToNormalized.
	 */
	private long minCutTime = 5000;
	private long maxCutTime = 30000;
	/**
	 * Pixel length of the track, which is widthMax scaled by absoluteMaxValuePrim / 30000;
	 * centerOffset centres it inside widthMax.
	 */
	private float seekBarWidth;// 可拖动的宽度
	private float centerOffset = 0;// 可拖动区域居中的偏移

	private int mScaledTouchSlop;// 判定为拖动的最小距离
	private float mDownMotionX;// 按下时的x坐标
	private boolean mIsDragging;//是否正在拖曳
	private Paint paintTotalTimeBg;
	private Paint paintTotalTimeText;
	private int mActivePointerId = INVALID_POINTER_ID;

	private float widthMax;
	/**
	 * Total horizontal margin (22dp per side); rulerViewExtra / 2 is the left margin used by every
	 * screen/normalized conversion.
	 */
	private int rulerViewExtra;

	public RangeSeekBarMusic(Context context) {
		this(context, null);
	}

	public RangeSeekBarMusic(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekBarMusic(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		thumbRadius = 2;
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Runs after super so that getContext(), which dip2px needs, is available.
		init();
	}

	/**
	 * 请求父类不要拦截该view的触摸事件
	 */
	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * 画滑块
	 * @param screenCoord   画滑块x的位置
	 * @param pressed       左滑块 pressed=true，右滑块 pressed=false
	 */
	private void drawThumb(float screenCoord, Canvas canvas, boolean pressed) {
		// The min thumb covers [x, x + thumbWidth], while the max thumb is pushed one thumb width
		// right. When both normalized values are equal, the bars therefore sit side by side
		// instead of overlapping.
		float rectLeft = screenCoord + (pressed ? 0 : thumbWidth);
		float rectTop = top;
		float rectRight = rectLeft + thumbWidth;
		float rectBottom = rectTop + height;
		canvas.drawRoundRect(rectLeft, rectTop, rectRight, rectBottom, dip2px(2), dip2px(2),
				rectPaint);
	}

	/**
	 * 判断按到滑块的部位 --在最大值滑块上返回“max”，在最小值滑块上返回“min”，都不在返回“null”
	 */
	private Thumb evalPressedThumb(float touchX) {
		Thumb result = null;
		boolean minThumbPressed = isInThumbRange(touchX, true);
		boolean maxThumbPressed = isInThumbRange(touchX, false);
		VLog.v(TAG, "maxThumbPressed:" + maxThumbPressed);
		// When both hit zones contain the touch, a touch past the track's midpoint takes MIN and
		// anything else takes MAX. For example, with seekBarWidth 600, a relative x of 400 gives
		// 0.67, so MIN is chosen.
		if (minThumbPressed && maxThumbPressed) {
			result = ((touchX - rulerViewExtra / 2f - centerOffset) / seekBarWidth > 0.5f) ? Thumb.MIN : Thumb.MAX;
		} else if (minThumbPressed) {
			result = Thumb.MIN;
		} else if (maxThumbPressed) {
			result = Thumb.MAX;
		}
		return result;
	}

	private void init() {
		mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		top = dip2px(33);
		height = dip2px(33);
		thumbWidth = dip2px(8);
		thumbHalfWidth = thumbWidth / 2;

		rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setColor(Color.parseColor("#EBB69A"));

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(dip2px(9));
		paint.setColor(Color.parseColor("#ffffff"));

		paintTotalTimeBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTotalTimeBg.setStyle(Paint.Style.FILL);
		paintTotalTimeBg.setColor(Color.parseColor("#5D3119"));

		paintTotalTimeText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTotalTimeText.setStyle(Paint.Style.FILL);
		paintTotalTimeText.setTextSize(dip2px(9));
		paintTotalTimeText.setTextAlign(Paint.Align.CENTER);
		paintTotalTimeText.setColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 判断是否在范围内
	 * 以滑块的中点为坐标
	 */
	private boolean isInThumbRange(float touchX, boolean isMin) {
		// Hit test around a thumb's centre, which is half a thumb right of its screen x for MIN
		// and 1.5 thumbs right for MAX. The touch counts if it is within thumbWidth + 10dp of that
		// centre. For example, at density 2 that is 16 + 20 = 36px on each side.
		double coordinate = isMin ? normalizedMinValue : normalizedMaxValue;

		double adjustRang = thumbWidth + dip2px(10);
		float leftX = isMin ? -thumbHalfWidth : -(thumbWidth * 1.5f);

		double minThumb = touchX + leftX - normalizedToScreen(coordinate);
		return Math.abs(minThumb) <= adjustRang;
	}

	public int dip2px(float dpValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 8dp at density
		// 2.625 gives 21.0 + 0.5, which truncates to 21.
		return (int) (dpValue * scale + 0.5f);
	}

	public long getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	public long getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	public int getThumbWidth() {
		return (int) thumbWidth;
	}

	public boolean isNotifyWhileDragging() {
		return notifyWhileDragging;
	}

	/**
	 * 将value转化为x
	 * value应为normalizedMinValue或normalizedMaxValue
	 */
	private float normalizedToScreen(double value) {
		// Returns the min thumb's left edge for the given value, shifted left by one thumb width.
		// For example, with a 44px left margin, thumbWidth 16, seekBarWidth 600, no padding,
		// centerOffset 0 and value 0.5, the result is 44 - 16 + 300 = 328.
		int leftPadding = getPaddingLeft();
		double usableWidth = seekBarWidth - leftPadding - getPaddingRight();
		return (float) (rulerViewExtra/2 - thumbWidth + value * usableWidth + centerOffset);
	}

	private long normalizedToValue(double normalized) {
		// Linear map back to absolute units, truncated; for example, 0.25 over 0..20000 gives
		// 5000.
		return (long) (absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		// When the tracked pointer lifts, tracking switches to the other of the first two
		// pointers, and its x becomes the new slop origin.
		if (pointerId == mActivePointerId) {
			/** This was our active pointer going up. Choose a new active pointer and adjust accordingly. */
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mDownMotionX = ev.getX(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/* 画两条线 */
		float startX = normalizedToScreen(normalizedMinValue) + dip2px(2);
		float startY = top;
		float endX = normalizedToScreen(normalizedMaxValue) + thumbWidth * 2 - dip2px(2);
		float lineHeight = dip2px(2.5f);
		float endY = startY + lineHeight;
		canvas.drawRect(startX, startY, endX, endY, rectPaint);  //上线
		canvas.drawRect(startX, top + height - lineHeight, endX, top + height, rectPaint);   //下线

		/* 画滑块 */
		drawThumb(normalizedToScreen(normalizedMinValue), canvas, true);
		drawThumb(normalizedToScreen(normalizedMaxValue), canvas, false);

		/* 画时间线 */
		float timeTextTopY = top - dip2px(6f);
		canvas.drawText(leftTimeText, startX + thumbWidth - dip2px(12), startY - dip2px(13.5f), paint);
		float startLineX = startX + thumbWidth - dip2px(1);
		canvas.drawLine(startLineX, startY - dip2px(6), startX + thumbWidth - dip2px(1), startY - dip2px(11), paint);

		canvas.drawText(rightTimeText, endX - thumbWidth - dip2px(10), startY - dip2px(13.5f), paint);
		canvas.drawLine(endX - thumbWidth + dip2px(1), timeTextTopY, endX - thumbWidth + dip2px(1), startY - dip2px(11), paint);

		// The duration badge is 23dp wide and 10.5dp tall. It sits on the bottom line, ending just
		// left of the max thumb, and its text is centred because paintTotalTimeText uses CENTER
		// alignment.
		float rectLeft = endX - thumbWidth - dip2px(23) + dip2px(1);
		float rectRight = endX - thumbWidth + dip2px(1);
		canvas.drawRoundRect(rectLeft, top + height - dip2px(2.5f) - dip2px(10.5f), rectRight, top + height - dip2px(2.5f),
							 dip2px(1), dip2px(1), paintTotalTimeBg);
		canvas.drawText(totalTimeText, (rectLeft + rectRight) / 2, top + height - dip2px(2.5f) - dip2px(1), paintTotalTimeText);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Falls back to 300 x 120 px only for UNSPECIFIED specs; AT_MOST and EXACTLY both take the
		// full offered size.
		int width = 300;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = 120;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {
		// Only the two normalized positions round-trip, and they are written directly, without the
		// setters' clamping or an invalidate. Absolute values and label texts are not restored.
		final Bundle bundle = (Bundle) parcelable;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
		normalizedMinValue = bundle.getDouble("MIN");
		normalizedMaxValue = bundle.getDouble("MAX");
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("SUPER", super.onSaveInstanceState());
		bundle.putDouble("MIN", normalizedMinValue);
		bundle.putDouble("MAX", normalizedMaxValue);
		return bundle;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// widthMax has to be set before updateSeekBarWidth, which scales it.
		rulerViewExtra = dip2px(22)*2;
		widthMax = w - rulerViewExtra;
		updateSeekBarWidth();
		invalidate();
	}

	/**
	 * 按下没有变化，其他情况全部为true(可点击)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is handed to super, with no thumb handling, when input is locked,
		// multi-touch is in use, or the total length is no longer than minCutTime. A disabled view
		// returns false instead.
		if (isTouchDown) {
			return super.onTouchEvent(ev);
		}

		if(ev.getPointerCount() > 1) {
			return super.onTouchEvent(ev);
		}

		if (!isEnabled()) {
			return false;
		}

		if (absoluteMaxValuePrim <= minCutTime) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			int pointerIndex = ev.getPointerCount() - 1;  // 获取所有按点的数量，最后一个按点的数量为（count-1）
			mActivePointerId = ev.getPointerId(pointerIndex);
			mDownMotionX = ev.getX(ev.findPointerIndex(mActivePointerId));
			// A touch outside both thumb zones falls through to super without any thumb selected.
			pressedThumb = evalPressedThumb(mDownMotionX);

			// Only handle thumb presses.    没有按住最大值和最小值之间的线条，直接返回默认的
			if (pressedThumb == null)
				return super.onTouchEvent(ev);
			setPressed(true);
			startDragging();
			// trackTouchEvent ignores mIsDragging, so the pressed thumb jumps to the finger on
			// down, subject to the gap limits. The listener then gets moveKind 0.
			trackTouchEvent(ev);
			attemptClaimDrag();
			if(listener != null) {
				listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(),
						getSelectedMaxValue(), 0, isMin, pressedThumb);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			pointerIndex = ev.getPointerCount() - 1;  // 获取所有按点的数量，最后一个按点的数量为（count-1）
			mDownMotionX = ev.getX(pointerIndex);
			mActivePointerId = ev.getPointerId(pointerIndex);
			invalidate();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != null) {
				if (mIsDragging) {
					trackTouchEvent(ev);
				} else {
					// Below the touch slop nothing moves, but with notifyWhileDragging on, a
					// moveKind 2 callback is still sent for each move.
					final float y = ev.getX(ev.findPointerIndex(mActivePointerId));
					if (Math.abs(y - mDownMotionX) > mScaledTouchSlop) {
						setPressed(true);
						VLog.d(TAG,"没有拖住最大最小值");
						invalidate();
						startDragging();
						trackTouchEvent(ev);
						attemptClaimDrag();
					}
				}
				if (notifyWhileDragging && listener != null) {
					listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(),
							getSelectedMaxValue(), 2, isMin, pressedThumb);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The final x is applied either way; if pressedThumb is null here, trackTouchEvent
			// moves the max thumb.
			if (mIsDragging) {
				trackTouchEvent(ev);
				stopDragging();
				setPressed(false);
			} else {
				startDragging(); //这句代码 可以直接在跳动到按点的地方
				trackTouchEvent(ev);
				stopDragging();
			}
			invalidate();
			// The moveKind 1 callback still carries pressedThumb, which is cleared only
			// afterwards.
			if (listener != null) {
				listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(),
						getSelectedMaxValue(), 1, isMin, pressedThumb);
			}
			pressedThumb = null;
			break;
		// Cancel sends no callback and leaves pressedThumb set until the next down.
		case MotionEvent.ACTION_CANCEL:
			if (mIsDragging) {
				stopDragging();
				setPressed(false);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	public void setMaxCutTime(long maxCutTime) {
		this.maxCutTime = maxCutTime;
	}

	/**
	 * Takes an absolute value and goes through the clamping setter, so out-of-range input ends at
	 * a bound.
	 */
	public void setMaxPosition(int maxPos) {
		double norMax = valueToNormalized(maxPos);
		setNormalizedMaxValue(norMax);
	}

	public void setMinCutTime(long minCutTime) {
		this.minCutTime = minCutTime;
	}

	public void setMinPosition(int minPos) {
		double norMin = valueToNormalized(minPos);
		setNormalizedMinValue(norMin);
	}

	public void setNormalizedMaxValue(double value) {
		// For example, with min at 0.4, a request for 0.3 yields max(0.3, 0.4) = 0.4, so max never
		// passes below min.
		normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
		invalidate();
	}

	public void setNormalizedMinValue(double value) {
		normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
		invalidate();
	}

	public void setNotifyWhileDragging(boolean flag) {
		notifyWhileDragging = flag;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setSelectedMaxValue(long value) {
		// Capped at 30000 ms, and this value becomes the range end itself. With a zero minimum the
		// max thumb therefore lands at 1. For example, 18000 gives a track 0.6 of widthMax wide,
		// centred.
		value = Math.min(value, 30 * 1000);
		absoluteMaxValuePrim = value;

		if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim))
			setNormalizedMaxValue(1);
		else
			setNormalizedMaxValue(valueToNormalized(value));

		updateSeekBarWidth();
	}

	public void setSelectedMinValue(long value) {
		// This normalizes against the current range, so the range has to be set through
		// setSelectedMaxValue first.
		if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim))
			setNormalizedMinValue(0);
		else
			setNormalizedMinValue(valueToNormalized(value));
	}

	/**
	 * 控制开始拖动了
	 */
	void startDragging() {
		mIsDragging = true;
	}

	/**
	 * 结束拖动了
	 */
	void stopDragging() {
		mIsDragging = false;
	}

	/**
	 * 按下某个值计算x坐标
	 * 以滑块的中点为坐标
	 */
	private double screenToNormalized(float touchX, boolean isMin) {
		// Guards the later divisions by seekBarWidth, which is still 0 before layout.
		if (seekBarWidth <= 0)
			return 0;
		this.isMin = false;
		double processMin = normalizedMinValue * seekBarWidth;
		double processMax = normalizedMaxValue * seekBarWidth;
		// The x is made relative to the track start and offset by half a thumb toward the pressed
		// thumb's side.
		float screen = touchX - rulerViewExtra / 2f - centerOffset;
		float touchXDis = isMin ? thumbHalfWidth : -thumbHalfWidth;
		//当前按的位置
		double screenCoord = screen + touchXDis;// 不是按点的位置，不能加滑块的距离。而应该按下哪个滑块加哪个滑块的距离

		// Converts the durations to pixels; for example, a 20000 ms range on 400px gives
		// minCutTime 5000 as 100px and maxCutTime 30000 as 600px.
		double multipleRate = absoluteMaxValuePrim-absoluteMinValuePrim;
		double minCutTimeDis = (double) minCutTime/multipleRate*seekBarWidth;
		double maxCutTimeDis = (double) maxCutTime/multipleRate*seekBarWidth;
		// Above 180000 ms the gap is rounded to four decimals before use; otherwise it is used
		// unrounded.
		if(absoluteMaxValuePrim > 3 * 60 * 1000) {
			DecimalFormat df = new DecimalFormat("0.0000");
			minCutTimeDis = Double.parseDouble(df.format(minCutTimeDis));
			minWidth = minCutTimeDis;
		} else {
			minWidth = minCutTimeDis;
		}
		// The min thumb must stay at least minWidth and at most maxCutTimeDis left of the max
		// thumb. For example, with processMax 400 it is limited to between -200 and 300, and the
		// final clamp turns -200 into 0.
		if (isMin) {
			double minLimit = processMax - minWidth;
			double maxLimit = processMax - maxCutTimeDis;
			if (screenCoord > minLimit) {
				this.isMin = true;
				screenCoord = minLimit;
			}
			if (screenCoord < maxLimit) {
				screenCoord = maxLimit;
			}
		} else {
			// The same limits are mirrored for the max thumb, measured rightward from the min
			// thumb.
			double minLimit = processMin + minWidth;
			double maxLimit = processMin + maxCutTimeDis;
			if (minLimit > screenCoord) {
				this.isMin = true;
				screenCoord = minLimit;
			}
			if (maxLimit < screenCoord) {
				screenCoord = maxLimit;
			}
		}
		// Pixel position divided by track width, clamped to 0..1.
		return Math.min(1d, Math.max(0d, screenCoord / seekBarWidth));
	}

	/**
	 * 跟踪拖动
	 */
	private void trackTouchEvent(MotionEvent ev) {
		// Multi-pointer events are dropped so that only a single finger moves a thumb.
		if(ev.getPointerCount() > 1) {
			return;
		}
		VLog.d(TAG,"trackTouchEvent: " + ev.getAction() +" x: "+ev.getX());
		final int pointerIndex = ev.findPointerIndex(mActivePointerId);   // 可能返回-1
		final float screenCoord;
		// findPointerIndex returns -1 for an unknown pointer id; getX then throws and the event is
		// ignored.
		try {
			screenCoord = ev.getX(pointerIndex);
		} catch(Exception e) {
			return;
		}
		// Anything other than MIN, including null, drives the max thumb.
		if (Thumb.MIN == pressedThumb) {
			setNormalizedMinValue(screenToNormalized(screenCoord, true));
		} else {
			setNormalizedMaxValue(screenToNormalized(screenCoord, false));
		}
	}

	/**
	 * 更新seekbar可拖动区域的坐标范围，因为他只能在一个范围内超左右移动，这个值在视频播放的时候，需要根据视频的播放时间长度改变的
	 */
	private void updateSeekBarWidth() {
		// 30000 ms fills widthMax. For example, with widthMax 600 and 15000 ms, the width is 300
		// and the offset is 150.
		float radio = (float) absoluteMaxValuePrim / 30000f;
		seekBarWidth = (int) (radio * widthMax);
		centerOffset = (widthMax - seekBarWidth) / 2;
	}

	/**
	 * value->进度，归一化，返回0~1.0
	 */
	private double valueToNormalized(long value) {
		// No clamping here; results outside 0..1 are clamped by the setters.
		if (0 == absoluteMaxValuePrim - absoluteMinValuePrim)
			return 0d;
		return ((double) value - absoluteMinValuePrim)
				/ (absoluteMaxValuePrim - absoluteMinValuePrim);
	}

	private long valueToPos(double normalized) {
		return (long) (absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
	}

	public interface OnRangeSeekBarChangeListener {
		/**
		 *
		 * @param bar 当前类
		 * @param minValue 所选择的起始时间
		 * @param maxValue 所选择的结束时间
		 * @param moveKind 0：touch_down 1：touch_up 2： touch_move
		 * @param isMinEdge 是否滑动到边缘
		 * @param pressedThumb 选择按的是哪个滑块
		 */
	    void onRangeSeekBarValuesChanged(RangeSeekBarMusic bar, long minValue, long maxValue,
                                         int moveKind, boolean isMinEdge, Thumb pressedThumb);
	}

	public enum Thumb {
		MIN, MAX
	}

	/**
	 * Label texts drawn by onDraw; they keep these defaults until setStartTimeText is called.
	 */
	private String leftTimeText = "00:00";
	private String rightTimeText = "00:00";
	private String totalTimeText = "18s";//持续时间
	public void setStartTimeText(float earlyTime, float lastTime) {
		leftTimeText = TimeUtils.generateDesTime((long)earlyTime);
		rightTimeText = TimeUtils.generateDesTime((long)lastTime);
		// Adding 50 ms before whole-second division rounds up near-whole values; for example,
		// 29960 ms becomes 30. A length counts as legal, and gets the normal badge colour, only at
		// 6 through 29 seconds.
		int seconds = (int) ((lastTime - earlyTime + 50) / 1000);
		boolean isSelectedLegal = seconds > 5 && seconds < 30;
		paintTotalTimeBg.setColor(Color.parseColor(isSelectedLegal ? "#5D3119" : "#E60A14"));
		totalTimeText = seconds + "s";
		invalidate();
	}

	public void setTouchDown(boolean down) {
		isTouchDown = down;
	}
}
