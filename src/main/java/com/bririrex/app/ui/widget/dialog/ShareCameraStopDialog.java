/*
 * Shows sharing statistics for one device after sharing stops: duration, flow used, viewer count
 * and remaining flow as text, plus a three-slice pie chart. The constructor inflates the layout,
 * finds the views, fills them from the device's share info and parameters, then attaches the
 * layout at full-screen size, so the device must be fully populated when the dialog is built. show
 * does nothing over a finishing activity and otherwise passes a fixed display time to the base
 * dialog. dismiss drops the device reference.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.widget.CustomChartView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 停止分享流量统计展示
 */

public class ShareCameraStopDialog extends VDialog {
	private Device device;
	/**
	 * Passed to VDialog's timed show, which defines the unit.
	 */
	private static final int SHOWTIME = 4000;
	
	private TextView shareTime; //分享时长
	private TextView shareNetFlow; //分享网络流量
	private TextView shareUserNum; //分享用户数量
	private View viewDialog;
	private Context context;
	private CustomChartView flowChart;
	/**
	 * Angle where the first slice starts; the remaining slices follow in the order they sit in
	 * pieceInfos.
	 */
	private int startAngle = 0;
	private List<CustomChartView.PieceInfo> pieceInfos = new ArrayList<CustomChartView.PieceInfo>();
	private TextView devSpareFlow;


	public ShareCameraStopDialog(Context context, Device device) {
		super(context, "share_camera_stop_dialog");
		this.context = context;
		this.device = device;
		init();
		initData();
		setViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void init() {
		viewDialog = getLayoutInflater().inflate(R.layout.dialog_share_camera_stop, null);
		shareTime = (TextView) viewDialog.findViewById(R.id.time_duration_realtime);
		shareNetFlow = (TextView) viewDialog.findViewById(R.id.network_flow_realdata);
		shareUserNum = (TextView) viewDialog.findViewById(R.id.share_usernum_realdata);
		flowChart = (CustomChartView) viewDialog.findViewById(R.id.flow_statistic_chart);
		devSpareFlow = (TextView) viewDialog.findViewById(R.id.spare_flow);
	}

	/**
	 * Reads the device once, at construction, so later changes to the device do not appear in an
	 * open dialog.
	 */
	private void initData() {
		shareTime.setText(device.vodRelativeDev.shareInfo.getShareDurationStr());
		shareNetFlow.setText(device.vodRelativeDev.shareInfo.getCurUsedFlowStr());
		shareUserNum.setText(String.valueOf(device.vodRelativeDev.shareInfo.watchedTotalNum));
		devSpareFlow.setText(device.vodRelativeDev.shareInfo.currentSpareDataFlowStr());
		
		CustomChartView.PieceInfo sharedInfo = new CustomChartView.PieceInfo();
		// The shared slice is the sum of direct and indirect data used; for example, 30 + 20 gives
		// a piece size of 50.
		sharedInfo.pieceSize = device.params.dataDirectUsed + device.params.dataUnDirectUsed;
		sharedInfo.pieceColor = context.getResources().getColor(R.color.yellow_f5bd42);
		
		CustomChartView.PieceInfo curUsed = new CustomChartView.PieceInfo();
        curUsed.pieceSize = device.vodRelativeDev.shareInfo.currentUsed;
        curUsed.pieceColor = context.getResources().getColor(R.color.flow_cur_used);
        
        CustomChartView.PieceInfo sparedFlow = new CustomChartView.PieceInfo();
        sparedFlow.pieceSize = device.vodRelativeDev.shareInfo.currentSpareDataFlow;
        sparedFlow.pieceColor = context.getResources().getColor(R.color.flow_spare);
        
        // The add order sets the slice order on the chart: shared, current used, then spare.
        pieceInfos.add(sharedInfo);
        pieceInfos.add(curUsed);
        pieceInfos.add(sparedFlow);
        
        flowChart.setPieceInfos(pieceInfos);
        flowChart.setStartAngle(startAngle);
    	flowChart.invalidate();
	}
	@Override
	public void dismiss() {
		// Releases the device when the dialog closes; initData runs only from the constructor, so
		// nothing reads the device afterwards.
		device = null;
		super.dismiss();
	}
	public void setViewLayoutParams(int width, int height) {
		setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
	}

	@Override
	public void show() {
		// When the context is an AbsActionbarActivity that is finishing, nothing is shown; any
		// other kind of context skips this check.
		if (super.context instanceof AbsActionbarActivity) {
			if (((AbsActionbarActivity) super.context).isFinishing()) {
				return;
			}
		}
		super.show(SHOWTIME);
		// The cancel flags are set after the base show call, so they apply to the dialog that is
		// already on screen.
		setCancelable(true);// 可以点击取消
		setCanceledOnTouchOutside(true);// 可以点击外部取消
	} 

}
