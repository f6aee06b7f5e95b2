/*
 * Replaces the barcode scanner viewfinder drawing with its own: an outline of the framing rect, a
 * mask around it, a laser line sweeping down the frame, and candidate result points mapped from
 * preview coordinates. Nothing is drawn until the parent has computed both the framing rect and
 * the preview frame. The sweep animator is created on the first such draw and cancelled on detach,
 * so it restarts after the view is attached again.
 */
package com.bririrex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class DdpViewfinderView extends ViewfinderView {

	private ValueAnimator animatorY;// 扫码y动画
	/**
	 * Current y of the laser line in view pixels, written by the animator between framingRect.top
	 * and bottom.
	 */
	private int dy = 0;// 移动坐标y的起始位置
	private float cornerLineWidth;//边角线的宽度
	private float cornerLineLength;//边角线的长度
	private Paint cornerPaint;//边角线paint
	
	public DdpViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 1 dp and 30 dp converted to pixels at the current density; the width becomes the outline
		// stroke.
		cornerLineWidth=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		cornerLineLength=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		initPaint();
	}

	private void initPaint()
	{
		cornerPaint=new Paint();
		cornerPaint.setColor(getResources().getColor(R.color.white_full));
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setStrokeWidth(cornerLineWidth);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Lets the parent recompute framingRect from the camera preview before anything here reads
		// it.
		refreshSizes();
		Rect previewFrame = cameraPreview != null ? cameraPreview.getPreviewFramingRect() : null;

		// Both rects are needed: framingRect for drawing and previewFrame for scaling the result
		// points.
		if (framingRect == null || previewFrame == null) // 需要先有这两个矩阵
		{
			return;
		}
		
		//启动动画
		if (animatorY == null)
			startAnimY();
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 扫描区边角
		Rect scanFrameRect = framingRect;
		// Outline of the whole framing rect, drawn with the stroke paint.
		canvas.drawRect(scanFrameRect.left, scanFrameRect.top, scanFrameRect.right, scanFrameRect.bottom, cornerPaint);

		// 扫描区域坐标
		int pl = scanFrameRect.left;
		int pt = scanFrameRect.top;
		int pb = scanFrameRect.bottom;
		int pr = scanFrameRect.right;
        
		// 绘制扫描区域外阴影
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four mask bands: full-width above and below, and left and right bands between top and
		// bottom. The +1 offsets keep the frame's last row and column unmasked.
		canvas.drawRect(0, 0, width, pt, paint);//  扫描区域上面的阴影
		canvas.drawRect(0, pt, pl, pb + 1, paint);//扫描区域左边的阴影
		canvas.drawRect(pr + 1, pt, width, pb + 1, paint);
		canvas.drawRect(0, pb + 1, width, height, paint);

		if (resultBitmap != null) // 如果有结果图片
		{
			// Alpha 160 blends the captured result image into the frame.
			paint.setAlpha(160);
			canvas.drawBitmap(resultBitmap, null, scanFrameRect, paint);
		} else {
			paint.setColor(laserColor);
			// A 3-pixel-tall bar centred near dy, inset slightly from the frame's left and right
			// edges.
			canvas.drawRect(pl+2, dy-1, pr-1, dy+2, paint);// 扫描线

			// Maps preview coordinates into the frame. A frame 600 px wide over a 1200 px preview
			// gives 0.5, so a point at x 400 is drawn at left + 200.
			float scaleX = scanFrameRect.width() / (float) previewFrame.width();
			float scaleY = scanFrameRect.height() / (float) previewFrame.height();

			int frameLeft = scanFrameRect.left;
			int frameTop = scanFrameRect.top;
			// Points from the previous pass are drawn small and faint, then dropped.
			if (!lastPossibleResultPoints.isEmpty()) {
				paint.setAlpha(80);
				paint.setColor(resultPointColor);
				for (ResultPoint point : lastPossibleResultPoints) {
					canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, 3.0f, paint);
				}

				lastPossibleResultPoints.clear();
			}
			if (!possibleResultPoints.isEmpty()) {
				paint.setAlpha(160);
				paint.setColor(resultPointColor);
				for (ResultPoint point : possibleResultPoints) {
					canvas.drawCircle((int) (point.getX() * scaleX) + frameLeft, (int) (point.getY() * scaleY) + frameTop, 6, paint);
				}
				// Swapping the lists turns this pass's points into next pass's faded points
				// without allocating a new list.
				List<ResultPoint> temp = possibleResultPoints;
				possibleResultPoints = lastPossibleResultPoints;
				lastPossibleResultPoints = temp;
				possibleResultPoints.clear();
			}
			// Redraws only the frame plus a 6-pixel margin every 80 ms so the result points keep
			// updating.
			postInvalidateDelayed(80L, scanFrameRect.left - 6, scanFrameRect.top - 6, scanFrameRect.right + 6, scanFrameRect.bottom + 6);
		}
	}

	/**
	 * Sweeps dy linearly from framingRect.top to bottom every 2 seconds, forever. The range is
	 * fixed when the animator starts, so later frame changes do not move the line.
	 */
	public void startAnimY() {
		animatorY = ValueAnimator.ofInt(framingRect.top, framingRect.bottom);
		animatorY.setDuration(2000);// 动画执行时间
		animatorY.setRepeatCount(ValueAnimator.INFINITE);// 永远执行
		animatorY.setInterpolator(new LinearInterpolator());
		animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				dy = (int) valueAnimator.getAnimatedValue();
				postInvalidate();
			}
		});
		animatorY.start();// 开始动画
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulling the field lets the next valid onDraw create a fresh animator after reattachment.
		if (animatorY != null) {
			animatorY.cancel();
			animatorY = null;
		}
	}
}
