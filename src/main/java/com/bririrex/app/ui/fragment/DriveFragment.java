/*
 * Shows a driving-statistics screen: a score with a text description, total mileage, duration,
 * acceleration, brake and turn counts, and a chart of this month's daily scores. On creation it
 * draws straight away from the totals cached in LocalStoryService. When the cached half-year total
 * does not end today, or the month info has no valid days, it starts a LoadDataTask, which writes
 * results back into that cache and redraws through reInitData. On the first onResume, the four
 * circle views play a chained animation that ends by revealing the score. The share button saves a
 * snapshot of the root view and opens a share dialog, but only once loading has finished and the
 * score is visible.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackDayInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.bean.VTime;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.SimpleChartLineView;
import com.bririrex.app.ui.widget.SimpleChartLineView.CLBeeline;
import com.bririrex.app.ui.widget.SimpleChartLineView.CLData;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DriveFragment extends AbsTabFragment implements View.OnClickListener {
	public static final String TAG = "ShareFragment";
	private View rootView;
	/**
	 * Cleared on the first onResume so the circle animation chain runs only once per fragment
	 * instance.
	 */
	private boolean isFirstInit = true;
	private View ivCircleBig, ivCircleMiddle, ivCircleSmall, ivCircleTop;
	private SimpleChartLineView chartLine;
	// 驾驶积分
	private TextView tvDriveScore, tvDriveDesc, tvDriveTimeStatiDesc;
	// 总里程
	private View llMmileage, llMileageDivider;
	private TextView tvMileage;
	// 总时长
	private TextView tvDuration;
	// 加速次数
	private TextView tvAcceleration;
	// 刹车次数
	private TextView tvBrakes;
	// 转向次数
	private TextView tvTurn;
	// 本月数据
	private TextView tvMonthLable, tvMonthDays;
	/**
	 * Becomes true either when loadDataIfNeed finds nothing to fetch or after LoadDataTask has
	 * redrawn the views; onClick ignores share taps until then.
	 */
	private boolean isDataLoadOk = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_drive, null);
		initViews(view);
		// Must follow initViews, because reInitData writes into the view fields that initViews
		// assigns.
		initData();
		return view;
	}

	void initViews(View view) {
		rootView = view.findViewById(R.id.ll_rootview);
		ivCircleBig = rootView.findViewById(R.id.iv_circle_big);
		ivCircleMiddle = rootView.findViewById(R.id.iv_circle_middle);
		ivCircleSmall = rootView.findViewById(R.id.iv_circle_small);
		ivCircleTop = rootView.findViewById(R.id.iv_circle_top);
		chartLine = (SimpleChartLineView) rootView.findViewById(R.id.chart_line);
		tvDriveScore = (TextView) rootView.findViewById(R.id.tv_score_text);
		tvDriveDesc = (TextView) rootView.findViewById(R.id.tv_desc_score);
		tvDriveTimeStatiDesc = (TextView) rootView.findViewById(R.id.tv_drive_time_stati_desc);
		llMmileage = rootView.findViewById(R.id.ll_mileage);
		llMileageDivider = rootView.findViewById(R.id.divider_mileage);
		tvMileage = (TextView) rootView.findViewById(R.id.tv_mileage);
		tvDuration = (TextView) rootView.findViewById(R.id.tv_duration);
		tvAcceleration = (TextView) rootView.findViewById(R.id.tv_acceleration);
		tvBrakes = (TextView) rootView.findViewById(R.id.tv_brakes);
		tvTurn = (TextView) rootView.findViewById(R.id.tv_turn);
		tvMonthLable = (TextView) rootView.findViewById(R.id.tv_this_month_lable);
		tvMonthDays = (TextView) rootView.findViewById(R.id.tv_this_month_desc);
		View shareBtn = rootView.findViewById(R.id.iv_share_btn);
		shareBtn.setOnClickListener(this);
	}

	private void initData() {
		// Both cached values may be null; reInitData skips the totals section for a null total,
		// and loadDataIfNeed treats null as needing a query.
		TrackTotalInfo totalInfo = LocalStoryService.instance().halfYearTotalInfo;
		TrackMonthInfo monthInfo = LocalStoryService.instance().monthDayTotalInfo;
		reInitData(totalInfo, monthInfo);
		loadDataIfNeed(totalInfo, monthInfo);
	}

	/**
	 * The totals views are filled only when totalInfo is non-null, but the chart is always reset,
	 * with an empty point list when monthInfo is null.
	 */
	private void reInitData(TrackTotalInfo totalInfo, TrackMonthInfo monthInfo) {
		if (totalInfo != null) {
			String scoreDesc = totalInfo.driveComment;
			// With no comment supplied, zero total time picks the no-data text; otherwise the
			// score is bucketed, e.g. 65 fails <=60 and passes <=70, so index 2 is used, and 95
			// falls through to index 5, so the array needs at least six entries.
			if (StringUtils.isEmpty(scoreDesc)) {
				if (totalInfo.totalTime == 0) {
					scoreDesc = getStrings(R.string.drive_con_none_data_desc);
				} else {
					String scoreDescs[] = getRes().getStringArray(R.array.drive_scroe_descs);
					if (totalInfo.driveScore <= 30) {
						scoreDesc = scoreDescs[0];
					} else if (totalInfo.driveScore <= 60) {
						scoreDesc = scoreDescs[1];
					} else if (totalInfo.driveScore <= 70) {
						scoreDesc = scoreDescs[2];
					} else if (totalInfo.driveScore <= 80) {
						scoreDesc = scoreDescs[3];
					} else if (totalInfo.driveScore <= 90) {
						scoreDesc = scoreDescs[4];
					} else {
						scoreDesc = scoreDescs[5];
					}
				}
			}
			tvDriveScore.setText(String.valueOf(totalInfo.driveScore));
			tvDriveDesc.setText(scoreDesc);
			VTime sTime = null;
			// The heading is built from this start timestamp's year and month.
			sTime = new VTime(totalInfo.strat);
			String time = sTime.year + getStrings(R.string.comm_year) + getContext().getString(R.string.my_journey_to_today,
					sTime.month + getStrings(R.string.comm_month));
			tvDriveTimeStatiDesc.setText(time);
			// The mileage row and its divider are hidden for a zero or negative total; otherwise
			// the value is divided by 1000 for the km label, e.g. 12345 becomes 12.345 before
			// getOnePointNum formats it.
			if (totalInfo.totalMileage <= 0) {
				llMmileage.setVisibility(View.GONE);
				llMileageDivider.setVisibility(View.GONE);
			} else {
				llMmileage.setVisibility(View.VISIBLE);
				llMileageDivider.setVisibility(View.VISIBLE);
				SpannableStringBuilder mileageBuilder = new SpannableStringBuilder();
				mileageBuilder.append(StringUtils.getOnePointNum(totalInfo.totalMileage / 1000f));
				mileageBuilder.append("  ");
				mileageBuilder.append(TextUtils.drawColor("km", R.color.comm_text_hint_color));
				tvMileage.setText(mileageBuilder);
			}
			SpannableStringBuilder durationBuilder = new SpannableStringBuilder();
			// The first element is drawn as the number and the second in hint color after it, like
			// the km unit above.
			String times[] = TimeUtils.formatDurationDecimals(totalInfo.totalTime);
			durationBuilder.append(times[0]);
			durationBuilder.append("  ");
			durationBuilder.append(TextUtils.drawColor(times[1], R.color.comm_text_hint_color));
			tvDuration.setText(durationBuilder);

			tvAcceleration.setText(MessageFormat.format(getStrings(R.string.drive_relation_twice),
					String.valueOf(totalInfo.totalAccelerationNum)));
			tvBrakes.setText(MessageFormat.format(getStrings(R.string.drive_relation_twice),
					String.valueOf(totalInfo.totalBrakesNum)));
			tvTurn.setText(MessageFormat.format(getStrings(R.string.drive_relation_twice),
					String.valueOf(totalInfo.totalTurnNum)));
		}
		// init chart view
		CLBeeline xBl = new CLBeeline(new int[] { 0, 20, 40, 60, 80, 100 }, 110);
		CLBeeline yBl = new CLBeeline(new int[] { 1, 5, 10, 15, 20, 25, 30 }, 30 + 5);
		List<CLData> datas = new ArrayList<CLData>();
		if (monthInfo != null) {
			// A zero start marks empty input, so a freshly built, cleared instance is drawn
			// instead; only the local variable is replaced, and the cached object is left
			// unchanged.
			if (monthInfo.start == 0) {// 外部为空
				monthInfo = TrackMonthInfo.bulid();
				monthInfo.clearData();
			}
			String[] months = getRes().getStringArray(R.array.date_month_names);
			// month is 1-based and is clamped into the names array, e.g. 13 gives the last name
			// and 0 gives the first.
			int nameIndex = monthInfo.month - 1;
			if (nameIndex >= months.length) {
				nameIndex = months.length - 1;
			} else if (nameIndex < 0) {
				nameIndex = 0;
			}

			String monthFormatDesc = getStrings(R.string.drive_score_static_per_month);
			String monthLable = MessageFormat.format(monthFormatDesc, months[nameIndex]);
			tvMonthLable.setText(monthLable);
			// 本月内 n 次
			String monthNumDesc = getStrings(R.string.drive_lable_this_month_num);
			// A limit of -1 keeps trailing empty pieces, so a template ending in "%s" still splits
			// into two parts; exactly one placeholder lets the count be colored on its own, and
			// any other shape falls back to MessageFormat.
			String monthNumSplits[] = monthNumDesc.split("%s", -1);
			if (monthNumSplits.length == 2) {
				SpannableStringBuilder numBuilder = new SpannableStringBuilder();
				numBuilder.append(monthNumSplits[0]);
				numBuilder.append(TextUtils.drawColor("" + monthInfo.validDayNum, R.color.color_afafaf));
				numBuilder.append(monthNumSplits[1]);
				tvMonthDays.setText(numBuilder);
			} else {
				tvMonthDays.setText(MessageFormat.format(getStrings(R.string.drive_lable_this_month_num),
						monthInfo.validDayNum));
			}
			// Each day in the month info becomes one chart point.
			for (TrackDayInfo info : monthInfo.days) {
				CLData data = new CLData(info.monthDay, info.score);
				datas.add(data);
			}
		}
		chartLine.setDatas(xBl, yBl, datas);
	}

	/**
	 * The half-year total is refetched unless its end is today, and the month data unless it has
	 * valid days; e.g. a total ending yesterday with a five-day month queries only the half-year
	 * total.
	 */
	private void loadDataIfNeed(TrackTotalInfo totalInfo, TrackMonthInfo monthInfo) {
		boolean queryHalfYear = true, queryMonthDay = true;
		if (totalInfo != null && TimeUtils.isSameDay(totalInfo.end, System.currentTimeMillis())) {
			queryHalfYear = false;
		}
		if (monthInfo != null && monthInfo.validDayNum != 0) {
			queryMonthDay = false;
		}
		if (queryHalfYear || queryMonthDay) {
			SystemUtils.asyncTaskExec(new LoadDataTask(this, queryHalfYear, totalInfo, queryMonthDay, monthInfo));
		} else {
			isDataLoadOk = true;
		}
	}

	/**
	 * Reaches the fragment only through getT(), which onPostQuery checks for null before touching
	 * any views.
	 */
	static class LoadDataTask extends WAysnTask<DriveFragment> {
		boolean queryHalfYear;
		/**
		 * Starts as the cached value, so when its query flag is false the old value passes through
		 * unchanged.
		 */
		TrackTotalInfo halfYearTotalInfo;
		boolean queryMonthDay;
		TrackMonthInfo monthDayTotalInfo;

		public LoadDataTask(DriveFragment t, boolean queryHalfYear, TrackTotalInfo halfYearTotalInfo,
				boolean queryMonthDay, TrackMonthInfo monthDayTotalInfo) {
			super(t);
			this.queryHalfYear = queryHalfYear;
			this.halfYearTotalInfo = halfYearTotalInfo;
			this.queryMonthDay = queryMonthDay;
			this.monthDayTotalInfo = monthDayTotalInfo;
		}

		@Override
		protected Object doInBackground(Object[] objs) {
			return queryData(objs);
		}

		/**
		 * Runs from doInBackground and queries only the flagged parts; the returned total is not
		 * what onPostQuery uses, since it reads the fields directly.
		 */
		protected TrackTotalInfo queryData(Object... objs) {
			if (queryHalfYear) {
				halfYearTotalInfo = LocalStoryService.instance().remoteTrackDao.queryHalfYearTotalInfo();
			}
			if (queryMonthDay) {
				monthDayTotalInfo = LocalStoryService.instance().remoteTrackDao.queryMonthDayScores();
			}
			return halfYearTotalInfo;
		}

		@Override
		protected void onPostQuery(Object result) {
			if (halfYearTotalInfo != null) {
				// The fresh half-year result is cached only when its end falls on today.
				if (TimeUtils.isSameDay(halfYearTotalInfo.end, System.currentTimeMillis())) {
					LocalStoryService.instance().halfYearTotalInfo = halfYearTotalInfo;
				}
			}
			// A month result without valid days never overwrites the cache.
			if (monthDayTotalInfo != null && monthDayTotalInfo.validDayNum > 0) {
				LocalStoryService.instance().monthDayTotalInfo = monthDayTotalInfo;
			}
			DriveFragment t = getT();
			// The cache is updated even when the fragment is gone or its activity is finishing;
			// only the redraw is skipped.
			if (t == null || t.activity.isFinishing()) {
				return;
			}
			// Redraws from the service cache, not from the task fields, so a fresh total that was
			// not cached is replaced on screen by the previously cached one.
			t.reInitData(LocalStoryService.instance().halfYearTotalInfo, LocalStoryService.instance().monthDayTotalInfo);
			t.isDataLoadOk = true;
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirstInit) {
			isFirstInit = false;
			// 延迟启动动画
			runOnUiDelayed(new Runnable() {
				@Override
				public void run() {
					startAnimCricle(ivCircleBig);
				}
			}, 40);
		}
	}

	/**
	 * Plays big, middle, small and then top, each next step starting from onAnimationEnd; each
	 * scales from the ratio of the next larger width to its own, down to 1, e.g. a 400 px parent
	 * with a 300 px big circle starts at about 1.33, and the top circle rotates from -30 degrees
	 * to 0 about its center.
	 */
	private void startAnimCricle(final View view) {
		boolean isRotate = false;
		View viewNext = null;
		float scale = 1f;
		if (view.equals(ivCircleBig)) {
			viewNext = ivCircleMiddle;
			scale = ((View) ivCircleBig.getParent()).getWidth() * 1.0f / ivCircleBig.getWidth();
			// Every circle, the score and the description are hidden here; each circle becomes
			// visible again at the start of its own animation.
			ivCircleBig.setVisibility(View.INVISIBLE);
			ivCircleMiddle.setVisibility(View.INVISIBLE);
			ivCircleSmall.setVisibility(View.INVISIBLE);
			ivCircleTop.setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.ii_score).setVisibility(View.GONE);
			tvDriveDesc.setVisibility(View.GONE);
		} else if (view.equals(ivCircleMiddle)) {
			viewNext = ivCircleSmall;
			scale = ivCircleBig.getWidth() * 1.0f / ivCircleMiddle.getWidth();
		} else if (view.equals(ivCircleSmall)) {
			viewNext = ivCircleTop;
			scale = ivCircleMiddle.getWidth() * 1.0f / ivCircleSmall.getWidth();
		} else if (view.equals(ivCircleTop)) {
			tvDriveDesc.setVisibility(View.VISIBLE);
			isRotate = true;
		}
		Animation anim = null;
		if (isRotate) {
			anim = new RotateAnimation(-30, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			anim = new ScaleAnimation(scale, 1f, scale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
		}
		anim.setRepeatCount(0);
		anim.setDuration(300);
		view.startAnimation(anim);
		// Only the top circle has no next step, so its end reveals the score.
		final View next = viewNext;
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (next != null) {
					startAnimCricle(next);
				} else {
					// onClick checks this visibility, so sharing waits until the whole chain has
					// finished.
					rootView.findViewById(R.id.ii_score).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void tabFragmentAppear(boolean isVisible) {

	}

	@Override
	public String getTitle() {
		return getStrings(R.string.user_personal_drive);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share_btn:// 分享
			if (!isDataLoadOk) {
				return;
			}
			if (rootView.findViewById(R.id.ii_score).getVisibility() != View.VISIBLE) {
				return;
			}
			// The snapshot file name comes from the user flag, and delHistorys is called on it
			// before the new bitmap is written.
			VSingleFile.SFResult snapshot = VSingleFile.getSingle(VSingleFile.SFKey.snapshot_drive_score,
					user.getFlag() + ".jpg");
			snapshot.delHistorys(true);
			// The share button is hidden while the root view is drawn to a bitmap, keeping it out
			// of the image, and is shown again right after.
			v.setVisibility(View.GONE);
			Bitmap shareBmp = ImgUtils.loadBitmapFromView(rootView);
			ImgUtils.saveBitmapToFile(shareBmp, snapshot.targetPath);
			v.setVisibility(View.VISIBLE);

			File imgFile = new File(snapshot.targetPath);
			// Stops quietly if the file was not written or the context is not an
			// AbsActionbarActivity.
			if (!imgFile.exists() || !(getContext() instanceof AbsActionbarActivity)) {
				return;
			}
			// The file path is turned into an image-loader URL and then a Uri, which is the form
			// passed to ShareUtils.
			String url = VImage.makeImgLoaderUrl(imgFile.getAbsolutePath());
			Uri imgUri = Uri.parse(url);
			ShareUtils shareUtils = ShareUtils.getInstance();
			shareUtils.showShare(getContext(), false, "", imgUri, ShareUtils.SHARE_TYPE_IMG);
			break;
		}
	}
}
