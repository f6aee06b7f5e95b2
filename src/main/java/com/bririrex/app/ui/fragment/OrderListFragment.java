/*
 * Shows the user's orders in a pull-to-refresh list, either goods orders or violation orders,
 * chosen once from the fragment arguments. onCreateView reads that type, binds the views, picks
 * the matching inner adapter and starts the first page load, then wires row clicks and pull-up
 * paging. Each load works out the next page from how many orders are already held, appends only
 * orders not yet present, and swaps the whole list field that the adapter reads directly. Both
 * adapters reuse row views through holder objects, and a click opens a detail screen for the
 * tapped order.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.goodsmgr.model.GoodsInfo;
import com.bririrex.app.sdk.bz.goodsmgr.model.OrderInfo;
import com.bririrex.app.sdk.bz.goodsmgr.model.ReceiverAddr;
import com.bririrex.app.sdk.bz.paiyouq.model.ViolationOrderInfo;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.OrderActivity;
import com.bririrex.app.ui.activity.ViolationOrderActiviyt;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListFragment extends AbsTabFragment {
	private static final String TAG = "OrderListActivity";
	private Context context;
	private ActionBar actionBar;
	private static final int PAGE_START = 1;
	/**
	 * Page length used both to request a page and to derive the next page number from the count
	 * already held.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int ALL_ORDER = -1;
	private PullToRefreshListView orderListView;
	private ProgressBar progressBar;
	private View emptyLayout;
	/**
	 * Both lists are read directly by the adapters and are replaced whole in the post-load hooks,
	 * never added to in place.
	 */
	private List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
	private List<ViolationOrderInfo> violationOrderInfos = new ArrayList<>();
	private BaseAdapter orderListAdapter;
	/**
	 * Stays 0, the goods type, when the fragment has no arguments.
	 */
	private int orderListType;
	/**
	 * Request code passed when opening a violation order's detail screen.
	 */
	private static  final  int REQUEST_CODE_FROM_ORDER_DETAIL=100;

	//订单列表展示类型
	public static final String ORDER_LIST_TYPE = "order_list_type";
	//商品订单列表
	public static final int ORDER_LIST_TYPE_GOODS = 0;
	//违章订单列表
	public static final int ORDER_LIST_TYPE_VIOLATION = 1;

	@Override
	public String getTitle() {
		return getStrings(R.string.mine_order);
	}

	/**
	 * Maps a violation status code to display text: 2 gives the completed text, 4 gives the
	 * refund-failed text, and 0, 1, 3, 5 and any unknown code all give the handling text.
	 */
	public String getViolationOrderStatusDesId(int statusCode){
		String statusDes = getString(R.string.violation_order_status_handling);
		switch (statusCode){
			case 0:
				statusDes = getString(R.string.violation_order_status_handling);
				break;

			case 1:
				statusDes = getString(R.string.violation_order_status_handling);
				break;

			case 2:
				//处理成功
				statusDes = getString(R.string.violation_order_status_handle_completed);
				break;
			case 3:
				statusDes = getString(R.string.violation_order_status_handling);
				break;
			case 4:
				//退款失败，
				statusDes = getString(R.string.violation_order_status_refund_fail);
				break;
			case 5:
				statusDes = getString(R.string.violation_order_status_handling);
				break;

			default:
				break;
		}
		return statusDes;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the container is not used here.
		View view = inflater.inflate(R.layout.activity_order_list, null);
		context = getContext();
		// The type must be read before initData, because initData chooses the adapter and the
		// first load from it.
		Bundle args = getArguments();
		if (args != null) {
			orderListType = args.getInt(ORDER_LIST_TYPE, ORDER_LIST_TYPE_GOODS);
		}
		// initView must run first, since initData and initListener use orderListView, emptyLayout
		// and progressBar.
		initView(view);
		initData();
		initListener();
		return view;
	}

    private void initListener() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The branch taken depends on the list type, which also decides the item class the
				// adapter returns, so each cast matches its adapter.
				if(isOrderListTypeGoods()){
					OrderInfo orderInfo = (OrderInfo) orderListView.getRefreshableView().getAdapter().getItem(position);
					// A null item is ignored the same way as a completed order.
					if (orderInfo == null || orderInfo.isOrderComplete()) {
						//如果已经是完成的订单，点击没有任何操作
						return;
					}
					Intent intent = new Intent(getContext(), OrderActivity.class);
					// Opens the order screen with a fixed flag value and the order passed as a
					// Parcelable.
					intent.putExtra("extra_flag", 103);
					intent.putExtra("extra_order", (Parcelable) orderInfo);
					startActivity(intent);
				}else if(isOrderListTypeViolation()){
					ViolationOrderInfo violationOrderInfo = (ViolationOrderInfo) orderListView.getRefreshableView().getAdapter().getItem(position);
					if(null  != violationOrderInfo){
						Intent intent = new Intent(getContext(), ViolationOrderActiviyt.class);
						intent.putExtra("violation_order", violationOrderInfo);
						// Started for a result, tagged with REQUEST_CODE_FROM_ORDER_DETAIL.
						startActivityForResult(intent,REQUEST_CODE_FROM_ORDER_DETAIL);
					}
				}
            }
        });
	   orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(isOrderListTypeGoods()){
					getRemoteGoodsData(false);
				}else if(isOrderListTypeViolation()){
					getRemoteViolationData(false);
				}
			}
		});
    }

	/**
	 * An unknown list type still gets the goods adapter, but neither load below starts for it, so
	 * the list stays empty.
	 */
	private void initData() {
		if(isOrderListTypeGoods()){
			orderListAdapter= new OrderListAdapter(context);
		} else if(isOrderListTypeViolation()){
			orderListAdapter= new VioLationOrderListAdapter(context);
		}else{
			orderListAdapter= new OrderListAdapter(context);
		}
        // Set on the inner ListView, so emptyLayout appears whenever the adapter count is 0.
        orderListView.getRefreshableView().setEmptyView(emptyLayout);
        orderListView.setAdapter(orderListAdapter);
		// First load passes true so the progress bar is shown until the result arrives.
		if(isOrderListTypeGoods()){
			getRemoteGoodsData(true);
		}else if(isOrderListTypeViolation()){
			getRemoteViolationData(true);
		}
	}

	/**
	 * Builds a VTask with the same pre, background and post steps as the goods load; isFrist only
	 * decides whether the progress bar is shown.
	 */
	private void getRemoteViolationData(final boolean isFrist) {
		new VTask<Object, List<ViolationOrderInfo>>() {
			@Override
			protected void doPre() {
				super.doPre();
				if (isFrist) {
					showProgress();
				}
			}

			@Override
			protected List<ViolationOrderInfo> doBackground(Object param) {
				// Next page is the count held divided by PAGE_SIZE plus one: 0 orders gives page
				// 1, 10 gives page 2, and 15 also gives page 2, in which case orders already held
				// are skipped below.
				int pageNum = 1;
				int currSize = violationOrderInfos.size();
				if (currSize != 0) {
					pageNum = currSize / PAGE_SIZE + 1;
				}
				List<ViolationOrderInfo> resultPaidOrderInfoList = AppLib.getInstance().reportMgr.queryViolationOrderList(pageNum, PAGE_SIZE);
				// A null or empty page returns the current list unchanged, so the post step
				// reassigns the same list and only ends the refresh.
				if (resultPaidOrderInfoList == null || resultPaidOrderInfoList.isEmpty()) {
					return violationOrderInfos;
				}
				// A new list is built instead of adding to violationOrderInfos, so the list the
				// adapter reads is not changed off the UI thread; contains relies on
				// ViolationOrderInfo equality to drop duplicates.
				List<ViolationOrderInfo> all = new ArrayList<>();
				all.addAll(violationOrderInfos);
				// 追加新一页中尚未存在的订单
				for (ViolationOrderInfo paidOrderInfo : resultPaidOrderInfoList) {
					if (!all.contains(paidOrderInfo)) {
						all.add(paidOrderInfo);
					}
				}
				return all;
			}
			@Override
			protected void doPost(List<ViolationOrderInfo> result) {
				// Hides the progress bar, ends the pull-up state, then swaps in the result and
				// notifies the adapter, which reads the field directly and so sees the new list
				// only after the assignment.
				hidePorgress();
				orderListView.onRefreshComplete();
				orderListAdapter.notifyDataSetInvalidated();
				violationOrderInfos = result;
				orderListAdapter.notifyDataSetChanged();
			}
		};
	}

	private void getRemoteGoodsData(final boolean isFrist) {
		// Runs the goods load through SystemUtils.asyncTaskExec; results come back on the UI
		// thread in onPostExecute.
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<OrderInfo>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isFrist) {
					showProgress();
				}
			}

			@Override
			protected List<OrderInfo> doInBackground(Object... params) {
				int pageNum = 1;
				// Same page rule as the violation load: with 20 orders held, 20 / 10 + 1 requests
				// page 3.
				int currSize = orderInfos.size();
				if (currSize != 0) {
					pageNum = currSize / PAGE_SIZE + 1;
				}
				// Requests 10 orders per page, the same as PAGE_SIZE, with ALL_ORDER as the third
				// argument.
				List<OrderInfo> resultGoldsOrderInfoList = AppLib.getInstance().goodsService.queryOrderList(pageNum, 10, ALL_ORDER);
				// An empty page keeps the current list, so reaching the end leaves the list as it
				// is.
				if (resultGoldsOrderInfoList.isEmpty()) {
					return orderInfos;
				}
				// Copies the held orders first so the old order stays on top and the new page is
				// appended; contains uses OrderInfo equality to skip orders already shown.
				List<OrderInfo> all = new ArrayList<OrderInfo>();
				all.addAll(orderInfos);
				// 追加新一页中尚未存在的订单
				for (OrderInfo goldsOrderInfo : resultGoldsOrderInfoList) {
					if (!all.contains(goldsOrderInfo)) {
						all.add(goldsOrderInfo);
					}
				}
				return all;
			}

			@Override
			protected void onPostExecute(List<OrderInfo> result) {
				hidePorgress();
				orderListView.onRefreshComplete();
				orderListAdapter.notifyDataSetInvalidated();
				orderInfos = result;
				orderListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void hidePorgress() {
		// Only changes visibility when needed; safe to call after every load, including pull-up
		// loads that never showed it.
		if (progressBar.getVisibility() != View.GONE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the list, empty layout and progress bar; the empty text and image are set here for
	 * both list types.
	 */
	private void initView(View view) {
		orderListView = (PullToRefreshListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
		emptyLayout = view.findViewById(R.id.empty_layout);
		TextView emptyView = view.findViewById(R.id.empty_view);
		ImageView ivEmpty = view.findViewById(R.id.iv_empty);
		emptyView.setText(R.string.title_payment_nodata);
		ivEmpty.setImageResource(R.drawable.ic_payment_nodata);
		progressBar = view.findViewById(R.id.wait_progress);

	}

	/**
	 * 是否是商品订单列表类型
	 */
	private boolean isOrderListTypeGoods() {
		return this.orderListType == ORDER_LIST_TYPE_GOODS;
	}

	/**
	 * 是否是违章订单列表类型
	 */
	private boolean isOrderListTypeViolation() {
		return this.orderListType == ORDER_LIST_TYPE_VIOLATION;
	}

	private void showProgress() {
		// Only changes visibility when the bar is not already visible.
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 订单列表
	 */
	public class OrderListAdapter extends BaseAdapter {
		private Context context;

		public OrderListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 0 when the list field is null.
			if (orderInfos == null)
				return 0;
			return orderInfos.size();
		}

		@Override
		public OrderInfo getItem(int position) {
			// Position must be within 0 and getCount() - 1, as List.get throws otherwise.
			return orderInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates the layout once and caches its child views in the holder;
			// recycled rows reuse the cached views from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_orderlist_layout, null);
				holder.setOrderGoodsIv((VNetworkImageView) convertView.findViewById(R.id.order_goods_iv));
				holder.setGoodsName((TextView) convertView.findViewById(R.id.goods_name));
				holder.setGoodsPrizeTv((TextView) convertView.findViewById(R.id.goods_prize_tv));
				holder.setOrderAvailableDate((TextView) convertView.findViewById(R.id.order_available_date));
				holder.setPrizeFlag((ImageView) convertView.findViewById(R.id.prize_flag));
				holder.setOrderCode((TextView) convertView.findViewById(R.id.order_code));
				holder.setOrderDate((TextView) convertView.findViewById(R.id.order_date));
				holder.setOrderLoc((TextView) convertView.findViewById(R.id.order_loc));
				holder.setOrderEms((TextView) convertView.findViewById(R.id.order_ems));
				holder.setOrderStatus((TextView) convertView.findViewById(R.id.order_status));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			OrderInfo orderInfo = getItem(position);
			// A goods order with no goods entries clears the goods fields of the recycled row.
			if (orderInfo != null) {
				// Only the first goods entry of an order is shown; its name, cover image and price
				// fill the row.
				List<GoodsInfo> goodsInfoList = orderInfo.goldItem;
				if (goodsInfoList != null && goodsInfoList.size() > 0) {
					GoodsInfo goodsInfo = orderInfo.goldItem.get(0);
					updateOrderGoodsInfo(holder, orderInfo, goodsInfo);
					updateOrderPrize(holder, goodsInfo);
				} else {
					holder.getOrderCode().setText(StringUtils.isEmpty(orderInfo.code) ? "" : orderInfo.code);
					holder.getOrderDate().setText(TimeUtils.formatDate(orderInfo.createTime, false));
					holder.getGoodsName().setText("");
					holder.getGoodsPrizeTv().setText("");
				}
				// These run for every order, with or without goods entries, so each recycled row
				// always gets its date, flag, address and status reset.
				updateOrderAvailableDate(holder, orderInfo);
				updateOrderType(holder, orderInfo);
				updateLoc(holder, orderInfo);
				updateOrderStatus(holder, orderInfo);
			}
			return convertView;
		}

		private void updateOrderStatus(ViewHolder holder, OrderInfo orderInfo) {
			// Completed orders show the complete text in one colour, all others the uncomplete
			// text in the theme colour.
			if (orderInfo.isOrderComplete()) {
				holder.getOrderStatus().setText(R.string.task_complete_text);
				holder.getOrderStatus().setTextColor(getResources().getColor(R.color.black_2f));
			} else {
				holder.getOrderStatus().setText(R.string.order_list_uncomplete);
				holder.getOrderStatus().setTextColor(getResources().getColor(R.color.comm_layout_bg_theme));
			}
		}

		private void updateOrderType(ViewHolder holder, OrderInfo orderInfo) {
			// The prize flag is shown only for orders of type 0.
			holder.getPrizeFlag().setVisibility(orderInfo.type == 0 ? View.VISIBLE : View.GONE);
		}

		private void updateOrderAvailableDate(ViewHolder holder, OrderInfo orderInfo) {
			// For type 0 the row shows the created and end dates filled into a format string, for
			// example a start and an end date in one line; other types hide the text but keep its
			// space with INVISIBLE.
			if (orderInfo.type == 0) {
				String arg[] = {TimeUtils.formatDate(orderInfo.createTime, false), TimeUtils.formatDate(orderInfo.endTime, false)};
				holder.getOrderAvailableDate().setText(String.format(getString(R.string.order_list_availdate_text), arg));
				holder.getOrderAvailableDate().setVisibility(View.VISIBLE);
			} else {
				holder.getOrderAvailableDate().setVisibility(View.INVISIBLE);
			}
		}

		private void updateOrderPrize(ViewHolder holder, GoodsInfo goodsInfo) {
			// Shows only the first element of the price array, turned into text by string
			// concatenation.
			String text = "" + goodsInfo.getPrize()[0];
			holder.getGoodsPrizeTv().setText(text);
		}

		private void updateOrderGoodsInfo(ViewHolder holder, OrderInfo orderInfo, GoodsInfo goodsInfo) {
			holder.getOrderCode().setText(StringUtils.isEmpty(orderInfo.code) ? "" : orderInfo.code);
			// The cover path is turned into a download URL before being handed to the network
			// image view.
			holder.getOrderGoodsIv().setImageUrl(RemoteUtils.getImgDownUrls(goodsInfo.coverPath));
			holder.getOrderDate().setText(TimeUtils.formatDate(orderInfo.createTime, false));
			holder.getGoodsName().setText(StringUtils.isEmpty(goodsInfo.name) ? "" : goodsInfo.name);
		}

		private void updateLoc(ViewHolder holder, OrderInfo orderInfo) {
			ReceiverAddr receiverAddr = orderInfo.receiverAddr;
			if (receiverAddr != null) {
				if (!StringUtils.isEmpty(receiverAddr.location)) {
					// Every hyphen is removed from the location, so a value like A-B-C is shown as
					// ABC; a null address or empty location shows empty text.
					holder.getOrderLoc().setText(receiverAddr.location.replaceAll("-", ""));
				} else {
					holder.getOrderLoc().setText("");
				}
			} else {
				holder.getOrderLoc().setText("");
			}
			// An empty tracking value shows empty text so a recycled row keeps nothing from its
			// last order.
			holder.getOrderEms().setText(StringUtils.isEmpty(orderInfo.ems) ? "" : orderInfo.ems);
		}
	}

	/**
	 * Holds a row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		private VNetworkImageView orderGoodsIv;
		private TextView goodsName;
		private TextView goodsPrizeTv;
		private TextView orderAvailableDate;
		private ImageView prizeFlag;
		private TextView orderCode;
		private TextView orderDate;
		private TextView orderLoc;
		private TextView orderEms;
		private TextView orderStatus;

		public VNetworkImageView getOrderGoodsIv() {
			return orderGoodsIv;
		}

		public void setOrderGoodsIv(VNetworkImageView orderGoodsIv) {
			this.orderGoodsIv = orderGoodsIv;
		}

		public TextView getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(TextView goodsName) {
			this.goodsName = goodsName;
		}

		public TextView getGoodsPrizeTv() {
			return goodsPrizeTv;
		}

		public void setGoodsPrizeTv(TextView goodsPrizeTv) {
			this.goodsPrizeTv = goodsPrizeTv;
		}

		public TextView getOrderAvailableDate() {
			return orderAvailableDate;
		}

		public void setOrderAvailableDate(TextView orderAvailableDate) {
			this.orderAvailableDate = orderAvailableDate;
		}

		public ImageView getPrizeFlag() {
			return prizeFlag;
		}

		public void setPrizeFlag(ImageView prizeFlag) {
			this.prizeFlag = prizeFlag;
		}

		public TextView getOrderCode() {
			return orderCode;
		}

		public void setOrderCode(TextView orderCode) {
			this.orderCode = orderCode;
		}

		public TextView getOrderDate() {
			return orderDate;
		}

		public void setOrderDate(TextView orderDate) {
			this.orderDate = orderDate;
		}

		public TextView getOrderLoc() {
			return orderLoc;
		}

		public void setOrderLoc(TextView orderLoc) {
			this.orderLoc = orderLoc;
		}

		public TextView getOrderEms() {
			return orderEms;
		}

		public void setOrderEms(TextView orderEms) {
			this.orderEms = orderEms;
		}

		public TextView getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(TextView orderStatus) {
			this.orderStatus = orderStatus;
		}
	}

	/**
	 * Reads the fragment's violationOrderInfos field on every call, so the post step's field swap
	 * plus notify refreshes the rows.
	 */
	public class VioLationOrderListAdapter extends BaseAdapter {
		private Context context;

		public VioLationOrderListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 0 when the list field is null.
			if (violationOrderInfos == null) {
				return 0;
			}
			return violationOrderInfos.size();
		}

		@Override
		public ViolationOrderInfo getItem(int position) {
			return violationOrderInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VioLationViewHolder holder;
			if (convertView == null) {
				holder = new VioLationViewHolder();
				// Rows are inflated once and their views cached in a VioLationViewHolder stored in
				// the tag, then reused when recycled.
				convertView = View.inflate(context,R.layout.item_violation_orderlist_layout,null);
                holder.setTvOrderId((TextView) convertView.findViewById(R.id.tv_order_id_txt));
				holder.setTvOrderTime((TextView) convertView.findViewById(R.id.tv_date_txt));
				holder.setTvOrderStatus((TextView) convertView.findViewById(R.id.tv_order_status));
				holder.setIvOrderType((ImageView) convertView.findViewById(R.id.iv_order_type));
				holder.setTvOrderType((TextView) convertView.findViewById(R.id.tv_order_type));
				holder.setTvPlate((TextView) convertView.findViewById(R.id.tv_order_plate));
				holder.setTvAcount((TextView) convertView.findViewById(R.id.tv_account));
				holder.setTvRefundStatus((TextView) convertView.findViewById(R.id.tv_order_refund_status));
				convertView.setTag(holder);
			} else {
				holder = (VioLationViewHolder) convertView.getTag();
			}

			ViolationOrderInfo violationOrderInfo = getItem(position);
			if (violationOrderInfo != null) {
                holder.getTvOrderId().setText(violationOrderInfo.orderId);
				// The creation time is shown in the full format, with true passed as the second
				// argument.
				holder.getTvOrderTime().setText(TimeUtils.formatFull(violationOrderInfo.createTime,true));
				// Status text comes from the fragment's getViolationOrderStatusDesId mapping.
				holder.getTvOrderStatus().setText(getViolationOrderStatusDesId(violationOrderInfo.status));
				holder.getTvPlate().setText(violationOrderInfo.plate);
				// The paid amount is filled into the fine string with MessageFormat, so the string
				// resource uses a numbered placeholder.
				holder.getTvAcount().setText(MessageFormat.format(getString(R.string.violation_fine_txt),violationOrderInfo.userPayNum));
				// The refund line is shown only for statuses 3 and 4 and hidden otherwise, so
				// recycled rows do not keep an old refund text.
				if(isShowRefundTv(violationOrderInfo.status)) {
					holder.getTvRefundStatus().setVisibility(View.VISIBLE);
					holder.getTvRefundStatus().setText(getRefundStatusDes(violationOrderInfo.status));
				}else{
					holder.getTvRefundStatus().setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * 是否显示退款状态
		 */
		private boolean isShowRefundTv( int status){
			// Returns true only for status 3 and 4; every other value, including unknown codes,
			// hides the refund line.
			switch (status){
				case 0:
					return false;
				case 1:
					return false;
				case 2:
					return false;
				case 3:
				case 4:
					return true;
				default:
					return false;
			}
		}
		/**
		 * Status 4 maps to the already-refunded text; 3 and any other value map to the
		 * apply-refund text.
		 */
		private int getRefundStatusDes(int refundStatus){
			int statusId = R.string.violation_order_status_apply_refund;
			switch (refundStatus) {
				case 3:
					statusId = R.string.violation_order_status_apply_refund;
					break;
				case 4:
					statusId = R.string.order_already_refund;
					break;

				default:
					break;
			}
			return statusId;
		}
	}
	/**
	 * Holds a violation row's child views so they are looked up only once per inflated row.
	 */
	static class VioLationViewHolder {
		private ImageView ivOrderType;
		private  TextView tvOrderType;
		private TextView tvOrderId;
		private TextView tvOrderTime;
		private TextView tvOrderStatus;
		private TextView tvPlate;
		private TextView tvAcount;
		private TextView tvRefundStatus;
		public TextView getTvOrderId() {
			return tvOrderId;
		}

		public void setTvOrderId(TextView tvOrderId) {
			this.tvOrderId = tvOrderId;
		}

		public TextView getTvOrderTime() {
			return tvOrderTime;
		}

		public void setTvOrderTime(TextView tvOrderTime) {
			this.tvOrderTime = tvOrderTime;
		}

		public TextView getTvOrderStatus() {
			return tvOrderStatus;
		}

		public void setTvOrderStatus(TextView tvOrderStatus) {
			this.tvOrderStatus = tvOrderStatus;
		}

		public ImageView getIvOrderType() {
			return ivOrderType;
		}

		public void setIvOrderType(ImageView ivOrderType) {
			this.ivOrderType = ivOrderType;
		}

		public TextView getTvOrderType() {
			return tvOrderType;
		}

		public void setTvOrderType(TextView tvOrderType) {
			this.tvOrderType = tvOrderType;
		}
		public TextView getTvPlate() {
			return tvPlate;
		}

		public void setTvPlate(TextView tvPlate) {
			this.tvPlate = tvPlate;
		}
		public TextView getTvAcount() {
			return tvAcount;
		}

		public void setTvAcount(TextView tvAcount) {
			this.tvAcount = tvAcount;
		}
		public TextView getTvRefundStatus() {
			return tvRefundStatus;
		}

		public void setTvRefundStatus(TextView tvRefundStatus) {
			this.tvRefundStatus = tvRefundStatus;
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	public void tabFragmentAppear(boolean fristAppear) {

	}
}
