/*
 * Shows a maximum-speed figure in a layout inflated into this LinearLayout, along with an image
 * that a timer-driven handler can rotate. The figure arrives through setMaxSpedTv or
 * updateGpsTrack, and both pass it through LengthUtils.getKmOrMile and format it to one decimal.
 * setMaxWScale resizes the inflated layout and the text by one factor. The rotation timer's task
 * only posts a message, and messageHandler applies the rotation. init binds the three child views,
 * which every other method needs.
 */
package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

import java.util.TimerTask;

/**
 * 最高时速圆形view(横屏)
 */
public class LandscapeMaxSpeedCircleView extends LinearLayout {

	private Context					context;
	private View                    rootView;
	private ImageView				rotateIv;
	private TextView				maxSpedTv;
	private VTimer 				    rotateTimer;

	/**
	 * The only message code messageHandler acts on; it ignores any other what value.
	 */
	private static final int ROTATE_MESSAGE = 0;
	private static final int ROTATE_ANGLE_UNIT = 30;//每次旋转的角度
	private static final int ROTATE_TIME_UNIT = 200;//每次旋转所需时间

	WeakHandler messageHandler = new WeakHandler<LandscapeMaxSpeedCircleView>(this) {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == ROTATE_MESSAGE){
				rotateIv.setRotation(ROTATE_ANGLE_UNIT);
			}
		}
	};

	public LandscapeMaxSpeedCircleView(Context context) {
		super(context);
		init(context);
	}

	public LandscapeMaxSpeedCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LandscapeMaxSpeedCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		// Passing this as the root attaches the inflated children to this view, so the
		// findViewById calls below can find them.
		View.inflate(context, R.layout.widget_max_speed_cricle_view, this);
		rootView = findViewById(R.id.root);
		maxSpedTv = (TextView) findViewById(R.id.tv_max_speed);
		rotateIv = (ImageView) findViewById(R.id.iv_circle_rotate);
	}

	private void startRotateTimer() {
		// Cancelling first keeps at most one timer alive, since a replaced timer would otherwise
		// keep posting with no reference left to stop it.
		stopRotateTimer();
		rotateTimer = new VTimer("speed_circle_rotate");
		rotateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				messageHandler.sendEmptyMessage(ROTATE_MESSAGE);
			}
		}, 0, ROTATE_TIME_UNIT);
	}

	private void stopRotateTimer() {
		if(rotateTimer != null){
			rotateTimer.cancel();
			rotateTimer.purge();
			// Clearing the field makes later stop calls no-ops.
			rotateTimer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the periodic posts once the view leaves the window.
		stopRotateTimer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**计算圆形旋转镜像的宽高**/
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/** 设置最高速度 **/
	public void setMaxSpedTv(double maxSpeed) {
		// Divides by 1000 before conversion, so 25000 becomes 25.0; the pattern gives one decimal
		// place and at least one integer digit.
		maxSpedTv.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getKmOrMile(maxSpeed / (double) 1000)));
	}

	public void setMaxWScale(float wScale) {
		// Each call multiplies the current values, so two calls with 1.5 scale by 2.25 overall,
		// and the int casts truncate (15 × 1.5 → 22).
		LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
		rootParams.leftMargin = (int) (rootParams.leftMargin * wScale);
		rootParams.rightMargin = (int) (rootParams.rightMargin * wScale);
		rootParams.topMargin = (int) (rootParams.topMargin * wScale);
		rootParams.bottomMargin = (int) (rootParams.bottomMargin * wScale);

		rootParams.width = (int) (rootParams.width * wScale);
		rootParams.height = (int) (rootParams.height * wScale);
		rootView.setLayoutParams(rootParams);

		// getTextSize returns pixels, so setting in COMPLEX_UNIT_PX keeps the units matched: 30px
		// × 1.5 → 45px.
		maxSpedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSpedTv.getTextSize() * wScale);
		// This cast requires maxSpedTv's parent to give it RelativeLayout params.
		RelativeLayout.LayoutParams paramTv = (RelativeLayout.LayoutParams) maxSpedTv.getLayoutParams();
		paramTv.leftMargin = (int) (paramTv.leftMargin * wScale);
		paramTv.rightMargin = (int) (paramTv.rightMargin * wScale);
		paramTv.topMargin = (int) (paramTv.topMargin * wScale);
		paramTv.bottomMargin = (int) (paramTv.bottomMargin * wScale);
		maxSpedTv.setLayoutParams(paramTv);
	}

	public void updateGpsTrack(GpsTrack gpsTrack) {
		// A null track leaves the previous text; peakSpeed is passed without the division by 1000
		// that setMaxSpedTv applies.
		if(gpsTrack != null){
			maxSpedTv.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getKmOrMile(gpsTrack.peakSpeed)));
		}
	}
}
