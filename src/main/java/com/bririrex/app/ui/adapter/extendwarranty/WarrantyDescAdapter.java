/*
 * Turns each Device into one text row that advertises an extended-warranty offer built from the
 * device's WareActivityRule. convert sets the row spacing and attaches a click on the text that
 * hands the device to the registered ResultAction. It then picks a message by rule type: types 2
 * and 3 get a discount-deadline sentence, type -2 gets a remaining-warranty-days sentence, and any
 * other type clears the text. Both builders compose a full sentence, layer colour and size spans
 * over its values, and finish by passing the view to SpanUtils.setClickSpan with a blue underlined
 * "去查看".
 */
package com.bririrex.app.ui.adapter.extendwarranty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//适配器仅处理3种活动类型
public class WarrantyDescAdapter extends BaseRecyclerAdapter<Device> {

	/**
	 * Stays null until setResultAction is called, and text clicks are ignored while it is null.
	 */
	private ResultAction<Device> resultAction;

	/**
	 * Shared by every bind to render the discount end time as year, month and day with Chinese
	 * date markers.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
	/**
	 * The 14dp gap placed above every row except the first, converted to pixels once per adapter.
	 */
	private final int marginTop = DisplayUtils.dip2px(mContext, 14);

	// 加粗
	private final SpanOptions optionsBold = new SpanOptions.Builder()
			.setTypeface(Typeface.DEFAULT_BOLD)
			.build();


	// 改变文字颜色和大小
	private final SpanOptions optionsRedAndSize = new SpanOptions.Builder()
			.setSpanSize(DisplayUtils.dip2px(mContext, 20))
			.setForegroundSpanColor(Integer.valueOf(Color.RED))
			.build();

	// 改变文字颜色
	private final SpanOptions optionsRed = new SpanOptions.Builder()
			.setForegroundSpanColor(Integer.valueOf(Color.RED))
			.build();

	// 改变文字颜色，添加下划线
	private final SpanOptions optionsUnderline = new SpanOptions.Builder()
			.setForegroundSpanColor(Integer.valueOf(Color.parseColor("#188AE2")))
			.setHasUnderline(Boolean.valueOf(true))
			.build();

	public WarrantyDescAdapter(Context context, List<Device> datas) {
		super(context, R.layout.item_extend_warranty_desc, datas);
	}

	public void setResultAction(ResultAction<Device> resultAction) {
		this.resultAction = resultAction;
	}

	@Override
	public void convert(BaseRecyclerViewHolder mHolder, int position, Device item) {

		TextView textDesc = mHolder.getView(R.id.tv_device_extend_warranty);
		FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) textDesc.getLayoutParams();
		// The first row sits flush with the top. The margin is written on every bind so a recycled
		// view that once held row 0 gets its gap back.
		frameLayoutParam.topMargin = position == 0 ? 0 : marginTop;

		// A new listener is set on each bind so it captures the current item rather than a device
		// the recycled view showed earlier.
		textDesc.setOnClickListener(v -> {
			if (resultAction != null) {
				resultAction.invoke(item);
			}
		});

		WareActivityRule activityRule = item.getWareActivityRule();
		// With no rule the row is cleared so a recycled view shows no earlier device's text.
		if (activityRule == null) {
			textDesc.setText("");
			return;
		}
		// Types 2 and 3 share the discount message, while -2 uses the countdown message.
		switch (activityRule.getActivityRuleType()) {
			case 2:
			case 3:
				updateDiscountView(item, activityRule, textDesc);
				break;
			case -2:
				updateCountDownView(item, activityRule, textDesc);
				break;
			default:
				textDesc.setText("");
				break;
		}
	}

	/**
	 * 折扣提示
	 */
	private void updateDiscountView(Device item, WareActivityRule activityRule, TextView textUpgradeDesc) {
		String name = getDeviceName(item);
		String endTime = getEndTime(activityRule);

		String realPrice = activityRule.getWareRealPrice();                // 活动的最终价格

		// 设备 即日起至 endTime 可参与限时延保特惠活动，延保一年仅需 realPrice 元 即可享受无忧使用，活动仅此一次，快点击去查看去了解吧！
		String description = name + " " + "即日起至" + endTime + "可参与限时延保特惠活动，延保一年仅需 " + realPrice + "元" + " 即可享受无忧使用，活动仅此一次，快点击去查看去了解吧！";
		// Only the end time (index 1) and the price (index 2) are read from this array, because
		// the name is passed to the bold span directly.
		String[] list1 = new String[]{name, endTime, realPrice};            // 会染色的字符串数组: 设备名(0),截至时间(1),延保一年仅需(2)
		// The name is bolded first, then each later call wraps the previous SpannableString, so
		// all the styles build up on one text.
		SpannableString spanString = SpanUtils.getSpanStr(description, optionsBold, new String[]{name}); // 设备名称加粗
		spanString = SpanUtils.getSpanStr(spanString, optionsRed, list1[1]);// 截至时间染色
		spanString = SpanUtils.getSpanStr(spanString, optionsRedAndSize, list1[2]);// 价格染色并放大
		spanString = SpanUtils.getSpanStr(spanString, optionsRed, "元");

		// 去查看设置点击事件，以及查看字样显示蓝色并加下划线
		SpanUtils.setClickSpan(textUpgradeDesc, spanString, optionsUnderline, new String[]{"去查看"});
	}

	/**
	 * 倒计时提示
	 */
	private void updateCountDownView(Device item, WareActivityRule activityRule, TextView textUpgradeDesc) {
		String name = getDeviceName(item);          // 设备名称
		// The remaining-day count is turned into a string so it can be found in the sentence and
		// coloured by position.
		String leaveDays = String.valueOf(activityRule.getRepairRemainDay());
		String realPrice = activityRule.getWareRealPrice();    // 活动的最终价格

		// 设备 距离保修期还剩 leaveDays 天，延保一年仅需 realPrice 元 即可享受无忧使用，活动仅此一次，快点击去查看去了解吧！
		String description = name + " " + "距离保修期还剩 " + leaveDays + " 天，" + "延保一年仅需 " + realPrice + "元" + " 即可享受无忧使用，活动仅此一次，快点击去查看去了解吧！";
		String[] list = new String[]{name, leaveDays, realPrice};           // 会染色的字符串数组

		SpannableString spanString = SpanUtils.getSpanStr(description, optionsBold, new String[]{name});
		spanString = SpanUtils.getSpanStr(spanString, optionsRedAndSize, list[2]);
		spanString = SpanUtils.getSpanStr(spanString, optionsRed, "元");
		// 单独处理leaveDays颜色
		int index = description.indexOf(list[1], name.length());// 从name之后查找
		SpanUtils.handleNativeSpan(spanString, optionsRed, index, index + list[1].length());

		// 去查看设置点击事件，以及查看字样显示蓝色并加下划线
		SpanUtils.setClickSpan(textUpgradeDesc, spanString, optionsUnderline, new String[]{"去查看"});
	}

	/**
	 * A null item yields an empty name, so the sentence still builds.
	 */
	private String getDeviceName(Device item) {
		return item != null ? item.getName() : "";
	}

	private String getEndTime(WareActivityRule activityRule) {
		// The rule's end time is treated as epoch milliseconds by the Date constructor.
		return sdf.format(new Date(activityRule.getDiscountEndTime()));
	}
}
