/*
 * Shows a finished exchange order passed as a Parcelable extra: its code and the receiver's name,
 * phone and location. onCreate reads the extra first, then finds the views, and only then fills
 * them, so initData runs against both. The up button and the commit button both route to the gold
 * exchange web page through PiStoreIntents instead of finishing.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.bz.goodsmgr.model.OrderInfo;
import com.bririrex.app.sdk.bz.goodsmgr.model.ReceiverAddr;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.vcameraclient.R;

/**
 * 兑换订单完成
 *
 */
public class OrderCompleteActivity extends AbsActionbarActivity implements View.OnClickListener {

	public static final String EXTRA_ORDER = "extra_order";
	private static final String SPLIT = "-";
	private OrderInfo completeorder;
	private TextView orderSerialcode;
	private TextView receiverName;
	private TextView receiverPhone;
	private TextView receiverLoc;
	private TextView orderCommitBtn;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complete);
		initBundleData();
		initView();
		initData();
		initListener();
		initActionBar();
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.order_completed_title));
	}

	private void initBundleData() {
		completeorder = getIntent().getParcelableExtra(EXTRA_ORDER);
	}

	private void initData() {
		// Without the extra, every field keeps its layout text.
		if (completeorder != null) {
			orderSerialcode.setText(StringUtils.isEmpty(completeorder.code) ? "" : completeorder.code);
			ReceiverAddr addr = completeorder.receiverAddr;
			// Without an address only the order code is filled.
			if (addr != null) {
				receiverName.setText(String.format(getString(R.string.order_receiver_name), addr.recipient));
				receiverPhone.setText(StringUtils.isEmpty(addr.phoneNo) ? "" : addr.phoneNo);
				// Only the location is stripped before formatting, so "A-B" shows as "AB" while
				// dashes in the format string stay.
				if(addr.location != null && addr.location.contains(SPLIT)){
					receiverLoc.setText(String.format(getString(R.string.order_loc),addr.location.replaceAll(SPLIT,"")));
				}else{
					// A null or empty location formats as an empty string.
					receiverLoc.setText(String.format(getString(R.string.order_loc), StringUtils.isEmpty(addr.location) ? "" : addr.location));
				}
			}
		}
	}

	private void initListener() {
		orderCommitBtn.setOnClickListener(this);
	}

	private void initView() {
		orderSerialcode = (TextView)findViewById(R.id.order_serialcode);
		receiverName = (TextView)findViewById(R.id.receiver_name);
		receiverPhone = (TextView)findViewById(R.id.receiver_phone);
		receiverLoc = (TextView)findViewById(R.id.receiver_loc);
		orderCommitBtn = (TextView)findViewById(R.id.order_commit_btn);
	}

	/**
	 * 跳转到领取奖励金网页中
	 */
	private void Jump2GoldWebActivity() {
		PiStoreIntents.routeToGoldExchangeWeb(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up leads to the gold web page rather than back to the order screen.
				Jump2GoldWebActivity();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_commit_btn:
				Jump2GoldWebActivity();
				break;
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

}
