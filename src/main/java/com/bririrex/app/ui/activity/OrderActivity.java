/*
 * Builds an exchange order screen that lists the order's goods, shows their summed first prize
 * values as a gold total and a receiver address, and submits the order to the goods service in the
 * background. The order arrives through intent extras in one of two shapes chosen by EXTRA_FLAG.
 * tempLocId tracks the chosen address across onCreate, results from the address list screen and
 * onResume. A successful submit deducts gold from the cached user for gift exchanges and opens
 * OrderCompleteActivity with the returned order.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.goodsmgr.model.GoodsInfo;
import com.bririrex.app.sdk.bz.goodsmgr.model.OrderInfo;
import com.bririrex.app.sdk.bz.goodsmgr.model.ReceiverAddr;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换订单
 *
 */
public class OrderActivity extends  AbsActionbarActivity implements View.OnClickListener {

	private static final String TAG = "OrderActivity";
	/**
	 * FLAG_PRIZE_ORDER and FLAG_GOODSLIST_ORDER are both read from EXTRA_ORDER;
	 * FLAG_GOODSEXCHANGE_ORDER builds a new order from EXTRA_GOODS_LIST; any other value leaves
	 * orderInfo null.
	 */
	public static final String EXTRA_FLAG = "extra_flag";
	public static final int FLAG_PRIZE_ORDER = 101;//抽奖产生的订单
	public static final int FLAG_GOODSEXCHANGE_ORDER = 102;//礼品兑换订单
	public static final int FLAG_GOODSLIST_ORDER = 103;  //商品列表的订单
	public static final String EXTRA_GOODS_LIST = "extra_goods_list";  //extra 商品列表
	public static final String EXTRA_ORDER = "extra_order";  //订单extra

	public static final String EXTRA_ADDR = "extra_addr"; //地址变更extra

	private static final String SPLIT = "-";
	public static final int ADDR_REQUEST = 7;  //地址变更request code
	private int extra_flag;
	private List<GoodsInfo> goodsList;
	private OrderInfo orderInfo;
	private ListView orderListView;
	private OrderAdapter orderAdapter;
	private LinearLayout addrLayout;
	private LinearLayout addLocLayout;  //添加收获地址
	private LinearLayout detailAddrLayout; //收货地址Layout
	private TextView receiverNameTv; //收货人姓名
	private TextView receiverPhoneTv;//收货人手机号
	private TextView receiverLocTv;  //收货人地址
	private TextView totalGolds; //总的奖励金
	private TextView exchangeOrder;//兑换订单
	private ActionBar actionBar;
	private Context context;
	private long tempLocId;//用户所选中的收货地址
	/**
	 * Shared by every row's remark field, so the most recently edited row wins; setupData copies
	 * it into the order only when StringUtils.isEmpty reports it as non-empty.
	 */
	private String remarks;  //商品备注

	public OrderActivity() {
		extra_flag = 0;
		goodsList = new ArrayList<GoodsInfo>();
		// -1 marks no chosen address; updateLoc matches ids against it, so with this value it
		// changes nothing unless the address list is empty or an address has id -1.
		tempLocId = -1l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		context = this;
		// Views are looked up first because initData and updateView write into them, and
		// initBundleData must run before updateView so the total and address come from the
		// intent's goods and order.
		initView();
		initBundleData();
		initData();
		initListener();
		updateView();
		initActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, including back from the address list, and
		// re-syncs the address view and order with tempLocId.
		updateLoc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick keeps the current address.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case ADDR_REQUEST:  //地址变更
				ReceiverAddr addr = data.getParcelableExtra(EXTRA_ADDR);
				// The result arrives before onResume, so recording the id here makes the following
				// updateLoc keep this address instead of reverting.
				tempLocId = addr.id;
				updateAddrAndData(addr);
				break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 校验数据
	 */
	private boolean checkData(){
		// Only the address is validated; without one, submitting is blocked with a toast.
		if(orderInfo.receiverAddr==null){
			VToast.makeShort(R.string.order_loc_toast);
			return false;
		}
		return true;
	}

	/**
	 * 获取总的礼品兑换奖励金
	 */
	private String getTotalGold(){
		int totalGold = 0;
		if(goodsList!=null) {
			for (GoodsInfo goodsInfo : goodsList) {
				// Only the first element of each item's prize array counts; for example prizes
				// starting 30 and 20 give "50".
				totalGold += goodsInfo.getPrize()[0];
			}
		}
		return ""+totalGold;
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.order_title));
	}

	@SuppressWarnings("unchecked")
	private void initBundleData() {
		extra_flag = getIntent().getIntExtra(EXTRA_FLAG, 0);
		switch (extra_flag) {
			case FLAG_GOODSLIST_ORDER:
			case FLAG_PRIZE_ORDER://抽奖兑换
				orderInfo = getIntent().getParcelableExtra(EXTRA_ORDER);
				// The constructor's empty list is kept when the order has no items, so the adapter
				// shows zero rows.
				List<GoodsInfo> tmpList = orderInfo.goldItem;
				if (tmpList != null) {
					goodsList = tmpList;
				}
				ReceiverAddr addr = orderInfo.receiverAddr;
				if (addr != null) {
					// Pre-selects the order's existing address so updateLoc keeps showing it.
					tempLocId = addr.id;
				}
				break;
			case FLAG_GOODSEXCHANGE_ORDER://礼品兑换
				// The list may be null here; getCount and getTotalGold treat null as empty.
				goodsList = getIntent().getParcelableArrayListExtra(EXTRA_GOODS_LIST);
				orderInfo = new OrderInfo();
				orderInfo.goldItem = goodsList;
				// New orders get type 1 here, while prize and list orders keep the type they
				// arrived with.
				orderInfo.type = 1;
				break;
		}
	}

	private void initData() {
		orderAdapter = new OrderAdapter(this);
		orderListView.setAdapter(orderAdapter);
	}

	private void initListener() {
		addrLayout.setOnClickListener(this);
		exchangeOrder.setOnClickListener(this);
	}

	private void initView() {
		addLocLayout = (LinearLayout)findViewById(R.id.add_loc_layout);
		totalGolds = (TextView)findViewById(R.id.total_golds);
		exchangeOrder = (TextView)findViewById(R.id.exchange_order_btn);
		orderListView = (ListView)findViewById(R.id.order_list);
		detailAddrLayout = (LinearLayout)findViewById(R.id.detail_addr_layout);
		receiverNameTv = (TextView)findViewById(R.id.receiver_name);
		receiverLocTv  = (TextView)findViewById(R.id.receiver_loc);
		receiverPhoneTv = (TextView)findViewById(R.id.receiver_phone);
		addrLayout = (LinearLayout)findViewById(R.id.addr_layout);

	}

	/**
	 * 设置数据
	 */
	private void setupData(){
		if(!StringUtils.isEmpty(remarks)){
			orderInfo.remark = remarks;
		}
		// Every submit sets status 3, overwriting whatever status the order arrived with.
		orderInfo.status = 3;
	}

	/**
	 * 提交订单到服务器
	 */
	private void submitOrder(){
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SvrRstWrapper<OrderInfo>>(){

			@Override
			protected SvrRstWrapper<OrderInfo> doInBackground(Object... params) {
				// setupData runs on the background thread just before the request, so remarks
				// typed up to that moment are included.
				setupData();
				return AppLib.getInstance().goodsService.updateOrder(orderInfo);
			}

			@Override
			protected void onPostExecute(SvrRstWrapper<OrderInfo> result) {
				// A returned order means success; otherwise faultNo 0 shows the order-number
				// failure toast and any other fault shows the network error toast.
				if (result.obj != null) {
					// Gold is deducted using the items of the order the server returned, not the
					// local list.
					updateUserGold(result.obj);
					Intent intent = new Intent(OrderActivity.this, OrderCompleteActivity.class);
					intent.putExtra(OrderCompleteActivity.EXTRA_ORDER, result.obj);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}else if(result.faultNo==0){
					VToast.makeShort(R.string.order_num_fail_text);
				}else{
					VToast.makeShort(R.string.svr_network_err);
				}
			}
		});
	}

	/**
	 * 更新收获地址
	 */
	private void updateAddrAndData(ReceiverAddr addr){
		// A null address also clears the order's address, so checkData will refuse to submit, and
		// the add-address prompt replaces the details.
		if(addr==null){
			if(orderInfo!=null){
				orderInfo.receiverAddr = addr;
			}
			addLocLayout.setVisibility(View.VISIBLE);
			detailAddrLayout.setVisibility(View.GONE);
			return;
		}
		if(orderInfo!=null){
			orderInfo.receiverAddr = addr;
		}
		addLocLayout.setVisibility(View.GONE);
		detailAddrLayout.setVisibility(View.VISIBLE);
		String receiverName = String.format(getString(R.string.order_receiver_name),addr.recipient);
		String receiverLoc  = String.format(getString(R.string.order_loc),addr.location);
		receiverNameTv.setText(StringUtils.isEmpty(receiverName) ? "" : receiverName);
		receiverPhoneTv.setText(StringUtils.isEmpty(addr.phoneNo) ? "" : addr.phoneNo);
		// Dashes are removed after formatting, so a location "A-B-C" shows as "ABC"; any dash in
		// the format string itself is removed too.
		receiverLocTv.setText(StringUtils.isEmpty(receiverLoc)?"":receiverLoc.replaceAll("-", ""));
	}

	/**
	 * 更新默认收获地址
	 */
	private void updateDefaultLocView(){
		// Called once from onCreate and shows the first address flagged as default. It does not
		// touch tempLocId, so when the order had no address, updateLoc finds no match for -1 and
		// leaves this default shown and set on the order.
		List<ReceiverAddr> addrList = AppLib.getInstance().goodsService.receiverAddrs;
		if(addrList==null||addrList.isEmpty()){
			return;
		}
		for(ReceiverAddr receiverAddr : addrList){
			if(receiverAddr.isDefaultLoc()){
				updateAddrAndData(receiverAddr);
				return;
			}
		}

	}

	/**
	 * 更新地址
	 */
	private void updateLoc() {
		// A missing or empty list clears the address; a list with no entry for tempLocId leaves
		// the display and the order's address unchanged.
		List<ReceiverAddr> addrList = AppLib.getInstance().goodsService.receiverAddrs;
		if (addrList == null||addrList.isEmpty()) {
			updateAddrAndData(null);
			return;
		}
		for(ReceiverAddr receiverAddr:addrList){
			if(receiverAddr.id == tempLocId){
				updateAddrAndData(receiverAddr);
				return;
			}
		}
	}


	/**
	 * 更新总的礼品兑换奖励金数量
	 */
	private void updateTotalGoldView(){
		totalGolds.setText(getTotalGold());
	}

	/**
	 * 更新用户的奖励金
	 */
	private void updateUserGold(OrderInfo orderInfo){
		if(orderInfo==null){
			return;
		}
		if(orderInfo.goldItem==null){
			return;
		}
		int totalGold = 0;
		// Same first-prize sum as getTotalGold.
		for(GoodsInfo goodsInfo : orderInfo.goldItem){
			totalGold += goodsInfo.getPrize()[0];
		}
		User user  = AppLib.getInstance().userMgr.getUser();
		// Only gift exchanges deduct from the cached user's gold; prize and list orders leave it
		// unchanged.
		if(extra_flag == FLAG_GOODSEXCHANGE_ORDER){
			user.grade.gold -= totalGold;
		}
	}

	/**
	 * 更新页面
	 */
	private void updateView(){
		//更新礼品奖励金数量
		updateTotalGoldView();
		//更新收获地址
		updateDefaultLocView();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addr_layout:
				// The chosen address comes back through onActivityResult under ADDR_REQUEST.
				Intent intent = new Intent(this, ReceiverLocListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, ADDR_REQUEST);
				break;
			case R.id.exchange_order_btn://兑换礼品
				if(checkData()){
					submitOrder();
				}
				break;
		}

	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	/**
	 * Stored as a row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		VNetworkImageView goodsImage;
		TextView goodsName;
		TextView goodsPrize;
		TextView expiryDate;//有效期
		ImageView prizeFlag;
		EmojiconEditText remarkEdit; //备注
	}

	private class OrderAdapter extends BaseAdapter {
		private Context context;

		public OrderAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list reads as zero rows; getItem has no such guard.
			return goodsList==null?0:goodsList.size();
		}

		@Override
		public GoodsInfo getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_order_layout,
						null);

				holder.goodsImage = (VNetworkImageView) convertView
						.findViewById(R.id.order_good_iv);

				holder.goodsName = (TextView) convertView
						.findViewById(R.id.goods_name);

				holder.goodsPrize = (TextView) convertView
						.findViewById(R.id.goods_prize);

				holder.expiryDate = (TextView)convertView.findViewById(R.id.goods_expiry_date);

				holder.prizeFlag = (ImageView) convertView.findViewById(R.id.flag_prize_iv);

				holder.remarkEdit = (EmojiconEditText)convertView.findViewById(R.id.order_remark_edit);
				// The watcher is attached only when a row is first inflated, so a recycled row
				// keeps a single listener.
				updateRemarks(holder);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GoodsInfo goodsInfo = getItem(position);

			updateGoodsName(holder, goodsInfo);
			updatePrize(holder, goodsInfo);
			updatePrizeFlag(holder, goodsInfo);
			// Every row shows the same validity dates, taken from the order rather than from the
			// item.
			updateDate(holder);
			return convertView;
		}

		/**
		 * 商品名称
		 */
		private void updateGoodsName(ViewHolder holder,GoodsInfo goodsInfo){
			holder.goodsName.setText(goodsInfo.name);
			if(!StringUtils.isEmpty(goodsInfo.coverPath)) {
				holder.goodsImage.setImageUrl(RemoteUtils.getImgDownUrls(goodsInfo.coverPath));
			}
		}

		/**
		 * 更新日期
		 */
		private void updateDate(ViewHolder holder){
			if(orderInfo!=null) {
				// Both times must be positive; otherwise the date is INVISIBLE, which keeps its
				// space in the row.
				if (orderInfo.startTime > 0 && orderInfo.endTime > 0) {
					holder.expiryDate.setVisibility(View.VISIBLE);
					String expiryDateStr = String.format(getString(R.string.order_list_availdate_text), TimeUtils.formatDate(orderInfo.startTime, false), TimeUtils.formatDate(orderInfo.endTime, false));
					holder.expiryDate.setText(expiryDateStr);
				} else {
					holder.expiryDate.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.expiryDate.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * 更新奖励金
		 */
		private void updatePrize(ViewHolder holder, GoodsInfo goodsInfo){
			String goldText = String.format(getString(R.string.gold_num_text),""+goodsInfo.getPrize()[0]);
			holder.goodsPrize.setText(goldText);
		}

		/**
		 * 更新抽奖标识
		 */
		private void updatePrizeFlag(ViewHolder holder, GoodsInfo goodsInfo){
			// INVISIBLE rather than GONE keeps the row layout the same whether or not the flag
			// shows.
			if(goodsInfo.isPrize()){
				holder.prizeFlag.setVisibility(View.VISIBLE);
			}
			else{
				holder.prizeFlag.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * 更新备注
		 */
		private void updateRemarks(final ViewHolder holder){
			holder.remarkEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit in any row replaces the shared remarks with that field's trimmed
					// text.
					remarks = holder.remarkEdit.getString().trim();
				}
			});
		}
	}

}
