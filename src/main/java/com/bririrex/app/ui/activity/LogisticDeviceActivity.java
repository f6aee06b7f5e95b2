/*
 * Collects the return-shipping details for a repair (courier, tracking number, contact name, phone
 * and address) plus the accessories sent with the device, then shows them on a
 * LogisticDeviceConfirmFragment for a final confirmation. onCreate reads the Repair from the
 * intent, wires the form, and loads two things in the background: the logistic detail (service
 * order code and return address) and the model's accessory list. TextWatchers enforce character
 * caps and emoji checks while typing, focus-loss listeners run the per-field verify methods, and
 * isVerify re-checks everything when the confirm button is pressed. Selected accessories live in
 * the shared mSelectedAccessories map keyed by grid position, which the inner AccessoriesAdapter
 * reads both to draw check states and to build the part list. The back key, the back button and
 * the home button all go through fragmentPopStack, which leaves either the confirm page or the
 * whole screen after a confirmation dialog.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.bz.repairmgr.model.Accessories;
import com.bririrex.app.sdk.bz.repairmgr.model.LogisticDetail;
import com.bririrex.app.sdk.bz.repairmgr.model.LogisticDevice;
import com.bririrex.app.sdk.bz.repairmgr.model.PartInfo;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.repairmgr.service.RepairService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.LogisticDeviceConfirmFragment;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnLogisticDeviceConfirmListener so the confirm fragment can report the final
 * confirmation back through onLogisticDeviceConfirm.
 */
public class LogisticDeviceActivity extends AbsActionbarActivity implements LogisticDeviceConfirmFragment.OnLogisticDeviceConfirmListener {
	private static final String TAG = "LogisticDeviceActivity";
	/**
	 * Full accessory list returned by the server for mRepair.model. It is kept apart from the
	 * adapter's own list so the grid can be restored after being narrowed to the selected items,
	 * and it stays null when the query yields nothing.
	 */
	List<Accessories> accessories;
	private EditText mEtLogisticCompany;
	private EditText mEtLogisticOrderNumber;
	private EditText mEtDeliveryName;
	private EditText mEtDeliveryPhone;
	private EditText mEtDeliveryAddress;
	private TextView mTvDeliveryNameError;
	private TextView mTvDeliveryPhoneError;
	private TextView mTvDeliveryAddressError;
	private TextView mBtnConfirmLogistic;
	private TextView mTvAccessoriesError;
	private TextView mTvLogisticCompanyError;
	private TextView mTvLogisticOrderNumberError;
	private TextView mTvAddressLimit;
	/**
	 * The mIs*Error flags are set by the emoji and minimum-length checks. The next text change in
	 * that field clears the flag and hides its message.
	 */
	private boolean mIsDeliveryNameError;
	private boolean mIsDeliveryPhoneError;
	private boolean mIsLogisticCompanyError;
	private boolean mIsLogisticOrderNumberError;
	private boolean mIsDeliveryAddressError;
	/**
	 * The mIsOver* flags are set when a watcher has rejected an edit that went past the field's
	 * character cap. The message then stays up until a later, different edit in that field.
	 */
	private boolean mIsOverDeliveryName;
	private boolean mIsOverDeliveryPhone;
	private boolean mIsOverLogisticCompany;
	private boolean mIsOverLogisticOrderNumber;
	private LinearLayout mAccessoriesLayout;
	private ScrollView mLogisticDeviceLayout;
	private ViewGroup mFragmentViewGroup;
	private WaitingDialog mWaitingDialog;
	private GridView mGvAccessories;
	private RepairService mRepairService;
	private LogisticDetail mLogisticDetail;
	/**
	 * Text captured in beforeTextChanged and written back into the field when an edit exceeds the
	 * cap, so the rejected keystroke is undone.
	 */
	private String mBeforeOverLogisticCompanyText;
	private String mBeforeOverOrderNumberText;
	private String mBeforeOverDeliveryNameText;
	private String mBeforeOverDeliveryPhoneText;
	/**
	 * Top of the accessories layout within its parent, taken in onWindowFocusChanged. isVerify
	 * scrolls to it when no accessory is selected.
	 */
	private int mAccessoriesPos;
	public AccessoriesAdapter mAccessoriesAdapter;
	/**
	 * Selection state by grid position: true means selected, and false or absent means not.
	 * Entries set to false are kept, so iterating the map also visits deselected positions.
	 */
	private Map<Integer, Boolean> mSelectedAccessories;
	private TextView tvAfterSalesOrderNumberRight;
	private TextView tvAfterTheAddressRight;
	private AbsFragment mCurrentFragment;
	private Repair mRepair;
	private int mLogisticDevicePosition;
	private InputMethodManager mInputMethodManager;
	/**
	 * Character budget shown by the address counter. afterTextChanged displays this value minus
	 * the trimmed address length.
	 */
	private int mAddressLimitCount = 75;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistic_device);
		updateActionBarTitle(getString(R.string.apply_repair));
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mRepairService = AppLib.getInstance().repairMgr;
		// The background loads dereference mRepair (its quality.id and model), so the intent is
		// expected to carry the logisticDevice extra.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			mRepair = (Repair) bundle.getSerializable("logisticDevice");
			mLogisticDevicePosition = bundle.getInt("logisticDevicePosition");
		}
		
		// Views must be bound before the adapter and listeners that refer to them, and the adapter
		// must exist before loadAccessories fills it.
		initViews();
		initAccessories();
		initListener();
		// Both loads run independently; only the accessory load shows the waiting dialog.
		loadLogisticDetail();
		loadAccessories();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling, which would finish the
		// activity, does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragmentPopStack();
			return true;
		}
		// Back goes through fragmentPopStack, and other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		mLogisticDeviceLayout = findViewById(R.id.logistic_device_layout);
		mFragmentViewGroup = findViewById(R.id.fl_logistic_device_container);
		tvAfterSalesOrderNumberRight = (TextView) findViewById(R.id.tv_after_sales_order_number_right);
		tvAfterTheAddressRight = (TextView) findViewById(R.id.tv_after_the_address_right);
		mAccessoriesLayout = (LinearLayout) findViewById(R.id.accessories_layout);
		mEtLogisticCompany = (EditText) findViewById(R.id.et_logistic_company);
		mEtLogisticOrderNumber = (EditText) findViewById(R.id.et_logistic_order_number);
		mTvAccessoriesError = (TextView) findViewById(R.id.tv_accessories_error);
		mTvLogisticCompanyError = (TextView) findViewById(R.id.tv_logistic_company_error);
		mTvLogisticOrderNumberError = (TextView) findViewById(R.id.tv_logistic_number_error);

		mEtDeliveryName = (EditText) findViewById(R.id.et_delivery_name);
		mEtDeliveryPhone = (EditText) findViewById(R.id.et_delivery_phone);
		mEtDeliveryAddress = (EditText) findViewById(R.id.et_delivery_address);
		mTvDeliveryNameError = (TextView) findViewById(R.id.tv_delivery_name_error);
		mTvDeliveryPhoneError = (TextView) findViewById(R.id.tv_delivery_phone_error);
		mTvDeliveryAddressError = (TextView) findViewById(R.id.tv_delivery_address_error);
		mTvAddressLimit = (TextView) findViewById(R.id.tv_address_limit);
		mBtnConfirmLogistic = (TextView) findViewById(R.id.btn_confirm_logistic);
		// Starts the counter at the full budget before any address is typed.
		mTvAddressLimit.setText(String.valueOf(mAddressLimitCount));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getTop only holds a real value after layout has run, which it has by the time the window
		// gains focus. The value is refreshed on every focus change.
		mAccessoriesPos = mAccessoriesLayout.getTop();
	}

	/**
	 * 初始化配件列表
	 */
	private void initAccessories() {
		// The adapter reads and writes this same map instead of keeping selection state of its
		// own.
		mSelectedAccessories = new HashMap<>();
		mGvAccessories = (GridView) findViewById(R.id.gv_accessories);
		// The adapter owns this list; addAll later clears and refills it in place.
		List<Accessories> accessories = new ArrayList<>();
		mAccessoriesAdapter = new AccessoriesAdapter(getContext(), accessories);
		mGvAccessories.setAdapter(mAccessoriesAdapter);
		mGvAccessories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both states are read before any change, so the branches below act on the state
				// as it was when the item was tapped.
				boolean isSelected = mAccessoriesAdapter.isSelected(position);
				boolean isSelectedWholeItem = mAccessoriesAdapter.isSelectedWholeItem();
				Accessories selectedItem = mAccessoriesAdapter.getItem(position);
				// Any tap clears the accessories error highlight raised by isVerify.
				mAccessoriesLayout.setBackgroundResource(R.color.white_full);
				mTvAccessoriesError.setVisibility(View.GONE);
				// Three rules apply. The item with code 1700 excludes every other item, codes 1716
				// to 1719 exclude each other, and any other code toggles freely but deselects the
				// 1700 item.
				switch (selectedItem.code) {
					case 1700:
						// Tapping 1700 while it is selected clears only its own entry. Tapping it
						// while unselected goes through setWholeItemSelected, which empties the
						// map first.
						if (isSelectedWholeItem) {
							mAccessoriesAdapter.isSelectedWholeItem = false;
							mAccessoriesAdapter.setSelected(mAccessoriesAdapter.getWholeItemPosition(), false);
							mAccessoriesAdapter.notifyDataSetChanged();
						} else {
							mAccessoriesAdapter.setWholeItemSelected(position, true);
						}
						break;
					case 1716:
					case 1717:
					case 1718:
					case 1719:
						if (isSelected) {
							mAccessoriesAdapter.setSelected(position, false);
							mAccessoriesAdapter.notifyDataSetChanged();
						} else {
							// 1716~1719 只能选中其中一个
							for (Map.Entry<Integer, Boolean> entry : mSelectedAccessories.entrySet()) {
								// Clears every group member found in the map. Only existing keys
								// are rewritten through put, so updating values while iterating
								// entrySet does not change the map's structure.
								int pos = entry.getKey();
								Accessories accessories = mAccessoriesAdapter.getItem(pos);
								switch (accessories.code) {
									case 1716:
									case 1717:
									case 1718:
									case 1719:
										mAccessoriesAdapter.setSelected(pos, false);
										break;
									default:
										break;
								}
							}
							// Picking a group member also drops the 1700 selection.
							if (isSelectedWholeItem) {
								mAccessoriesAdapter.isSelectedWholeItem = false;
								mAccessoriesAdapter.setSelected(mAccessoriesAdapter.getWholeItemPosition(), false);
							}
							mAccessoriesAdapter.setSelected(position, true);
							mAccessoriesAdapter.notifyDataSetChanged();
						}
						break;
					default:
						// Example: with the 1700 item selected, tapping an ordinary item clears
						// 1700 and selects the tapped item, leaving one true entry.
						if (isSelectedWholeItem) {
							mAccessoriesAdapter.isSelectedWholeItem = false;
							mAccessoriesAdapter.setSelected(mAccessoriesAdapter.getWholeItemPosition(), false);
						}
						mAccessoriesAdapter.setSelected(position, !isSelected);
						mAccessoriesAdapter.notifyDataSetChanged();
						break;
				}
			}
		});
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 物流公司输入框
		mEtLogisticCompany.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs before every edit, including the setText restore below, and keeps the
				// pre-edit text so an over-length change can be undone.
				mBeforeOverLogisticCompanyText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears an earlier emoji or minimum-length error. afterTextChanged sets
				// it again if emoji are still present.
				if (mIsLogisticCompanyError) {
					mIsLogisticCompanyError = false;
					mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticCompanyError.setVisibility(View.GONE);
				}

				// 已提示超出长度时，内容变化则清除提示
				if (mIsOverLogisticCompany) {
					// The setText restore below re-enters this callback with count equal to the
					// whole restored text. This early return therefore keeps the over-limit
					// message for that nested call, and any later edit with a different count
					// clears it.
					int length = mEtLogisticCompany.getText().toString().trim().length();
					if (length == count) {
						return;
					}
					mIsOverLogisticCompany = false;
					mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticCompanyError.setVisibility(View.GONE);
				}

				// Example: typing an 11th character makes the trimmed length 11 > 10. The flag is
				// set, the message shows the cap of 10, and the 10-character text captured in
				// beforeTextChanged is written back.
				if (mEtLogisticCompany.getText().toString().trim().length() > 10) {
					mIsOverLogisticCompany = true;
					mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticCompanyError.setVisibility(View.VISIBLE);
					mTvLogisticCompanyError.setText(MessageFormat.format(getString(R.string.char_more_limit_format), 10));
					mEtLogisticCompany.setText(mBeforeOverLogisticCompanyText);
					// Places the cursor after the restored text so typing continues at the end.
					Editable etext = mEtLogisticCompany.getText();
					if (etext != null) {
						Selection.setSelection(etext, etext.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, so typing or pasting an emoji shows the error at once
				// rather than waiting for focus loss.
				if (StringUtils.isContainsEmoji(mEtLogisticCompany.getText().toString().trim())) {
					mIsLogisticCompanyError = true;
					mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticCompanyError.setVisibility(View.VISIBLE);
					mTvLogisticCompanyError.setText(getString(R.string.input_emoji_error));
				}
			}
		});

		// 物流单号输入框
		mEtLogisticOrderNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mBeforeOverOrderNumberText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mIsLogisticOrderNumberError) {
					mIsLogisticOrderNumberError = false;
					mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticOrderNumberError.setVisibility(View.GONE);
				}
				// 已提示超出长度时，内容变化则清除提示
				if (mIsOverLogisticOrderNumber) {
					// Same restore-detection check as for the courier field.
					int length = mEtLogisticOrderNumber.getText().toString().trim().length();
					if (length == count) {
						return;
					}
					mIsOverLogisticOrderNumber = false;
					mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticOrderNumberError.setVisibility(View.GONE);
				}

				// Same pattern as the courier field with a cap of 25. A 26th character is rejected
				// and the 25-character text is restored.
				if (mEtLogisticOrderNumber.getText().toString().trim().length() > 25) {
					mIsOverLogisticOrderNumber = true;
					mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticOrderNumberError.setVisibility(View.VISIBLE);
					mTvLogisticOrderNumberError.setText(MessageFormat.format(getString(R.string.char_more_limit_format), 25));
					mEtLogisticOrderNumber.setText(mBeforeOverOrderNumberText);
					Editable eText = mEtLogisticOrderNumber.getText();
					if (eText != null) {
						Selection.setSelection(eText, eText.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isContainsEmoji(mEtLogisticOrderNumber.getText().toString().trim())) {
					mIsLogisticOrderNumberError = true;
					mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvLogisticOrderNumberError.setVisibility(View.VISIBLE);
					mTvLogisticOrderNumberError.setText(getString(R.string.input_emoji_error));
				}
			}
		});

		// 收货人姓名输入框
		mEtDeliveryName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mBeforeOverDeliveryNameText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mIsDeliveryNameError) {
					mIsDeliveryNameError = false;
					mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryNameError.setVisibility(View.GONE);
				}
				// 已提示超出长度时，内容变化则清除提示
				if (mIsOverDeliveryName) {
					int length = mEtDeliveryName.getText().toString().trim().length();
					if (length == count) {
						return;
					}
					mIsOverDeliveryName = false;
					mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryNameError.setVisibility(View.GONE);
				}

				// Same pattern with a cap of 14 characters for the contact name.
				if (mEtDeliveryName.getText().toString().trim().length() > 14) {
					mIsOverDeliveryName = true;
					mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryNameError.setVisibility(View.VISIBLE);
					mTvDeliveryNameError.setText(MessageFormat.format(getString(R.string.char_more_limit_format), 14));
					mEtDeliveryName.setText(mBeforeOverDeliveryNameText);
					Editable eText = mEtDeliveryName.getText();
					if (eText != null) {
						Selection.setSelection(eText, eText.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isContainsEmoji(mEtDeliveryName.getText().toString().trim())) {
					mIsDeliveryNameError = true;
					mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryNameError.setVisibility(View.VISIBLE);
					mTvDeliveryNameError.setText(getString(R.string.input_emoji_error));
				}
			}
		});

		// 收货人手机号码输入框
		mEtDeliveryPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mBeforeOverDeliveryPhoneText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mIsDeliveryPhoneError) {
					mIsDeliveryPhoneError = false;
					mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryPhoneError.setVisibility(View.GONE);
				}
				// Read once, before any restore, so both cap checks below test the text as typed.
				String phoneText = mEtDeliveryPhone.getText().toString().trim();
				// 已提示超出长度时，内容变化则清除提示
				if (mIsOverDeliveryPhone) {
					int length = phoneText.length();
					if (length == count) {
						return;
					}
					mIsOverDeliveryPhone = false;
					mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryPhoneError.setVisibility(View.GONE);
				}

				// Two caps apply. When the first ten characters pass checkIsPhoneNumber, the text
				// is held to 11 characters with phone_limit_tips; any text is held to 12 by the
				// next check, with telephone_limit_tips.
				if (phoneText.length() > 11) {
					if (VAccountChecker.checkIsPhoneNumber(phoneText.substring(0, 10))) {
						mIsOverDeliveryPhone = true;
						mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
						mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
						mTvDeliveryPhoneError.setText(getString(R.string.phone_limit_tips));
						mEtDeliveryPhone.setText(mBeforeOverDeliveryPhoneText);
						Editable etext = mEtDeliveryPhone.getText();
						if (etext != null) {
							Selection.setSelection(etext, etext.length());
						}
					}
				}

				// Runs even if the check above already restored the text, because phoneText still
				// holds the length as typed.
				if (phoneText.length() > 12) {
					mIsOverDeliveryPhone = true;
					mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
					mTvDeliveryPhoneError.setText(getString(R.string.telephone_limit_tips));
					mEtDeliveryPhone.setText(mBeforeOverDeliveryPhoneText);
					Editable etext = mEtDeliveryPhone.getText();
					if (etext != null) {
						Selection.setSelection(etext, etext.length());
					}
				}
			}

			// The phone field has no emoji check while typing; its content is validated only by
			// deliveryPhoneVerify and isVerify.
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 收货人详细地址输入框
		mEtDeliveryAddress.addTextChangedListener(new TextWatcher() {
			// The address has no cap restore in this watcher, so no previous text is kept.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears an earlier emoji or minimum-length error on the address.
				if (mIsDeliveryAddressError) {
					mIsDeliveryAddressError = false;
					mEtDeliveryAddress.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryAddressError.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isContainsEmoji(mEtDeliveryAddress.getText().toString().trim())) {
					mIsDeliveryAddressError = true;
					mEtDeliveryAddress.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mTvDeliveryAddressError.setVisibility(View.VISIBLE);
					mTvDeliveryAddressError.setText(getString(R.string.input_emoji_error));
				}
				// The counter updates only while the address field has focus.
				if (mEtDeliveryAddress.hasFocus()) {
					String toString = s.toString().trim();
					// Example: a 70-character address leaves 5, shown in grey. A 3-character
					// address shows 72 in red. At 75 or more characters the counter shows 0 in
					// red; this watcher only recolours and relabels and never cuts the text.
					int count = mAddressLimitCount - toString.length();
					if (count <= 0) {
						mTvAddressLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.red_f36858));
						mTvAddressLimit.setText("0");
					} else {
						// One to four characters is below the 5-character minimum that
						// deliveryAddressVerify enforces, so the counter turns red. An empty field
						// stays grey.
						if (toString.length() < 5 && toString.length() > 0) {
							mTvAddressLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.red_f36858));
						} else {
							mTvAddressLimit.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9c9595));
						}
						mTvAddressLimit.setText(String.valueOf(count));
					}
				}
			}
		});

		// 物流公司输入框
		mEtLogisticCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each field is verified when it loses focus. The boolean result is ignored here;
				// only the messages and error flags the verify method sets matter.
				if (!hasFocus) {
					logisticCompanyVerify();
				}
			}
		});

		// 物流单号输入框
		mEtLogisticOrderNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					logisticOrderNumberVerify();
				}
			}
		});

		// 收货人姓名输入框
		mEtDeliveryName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					deliveryNameVerify();
				}
			}
		});

		// 收货人手机号码输入框
		mEtDeliveryPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					deliveryPhoneVerify();
				}
			}
		});

		// 收货人详细地址输入框
		mEtDeliveryAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					deliveryAddressVerify();
				}
			}
		});

		mEtLogisticCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtLogisticCompany.setCursorVisible(true);
			}
		});

		// 确定按钮
		mBtnConfirmLogistic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isVerify runs every check and marks each failing field; nothing is built unless
				// all checks pass.
				if (isVerify()) {
					String logisticCompany = mEtLogisticCompany.getText().toString().trim();
					String logisticOrderNumber = mEtLogisticOrderNumber.getText().toString().trim();
					String deliveryName = mEtDeliveryName.getText().toString().trim();
					String deliveryPhone = mEtDeliveryPhone.getText().toString().trim();
					String deliveryAddress = mEtDeliveryAddress.getText().toString().trim();
					LogisticDevice logisticDevice = new LogisticDevice();
					// This relies on mRepair from the intent extras and on the logistic detail
					// having loaded. The detail is fetched again when it is still missing.
					if (mLogisticDetail == null) {
						VToast.makeLong(R.string.svr_network_err);
						loadLogisticDetail();
						return;
					}
					// Uses the same quality.id that doLoadLogisticDetail queried with.
					logisticDevice.id = mRepair.quality.id;
					logisticDevice.logisticsCompany = logisticCompany;
					logisticDevice.logisticsCode = logisticOrderNumber;
					logisticDevice.username = deliveryName;
					logisticDevice.phone = deliveryPhone;
					logisticDevice.address = deliveryAddress;
					// The name is passed through VerConstant.getShowWifiName instead of being
					// copied as is.
					logisticDevice.name = VerConstant.getShowWifiName(mRepair.name);
					// The order number comes from the loaded detail, not from the form.
					logisticDevice.orderNumber = mLogisticDetail.code;
					logisticDevice.model = mRepair.model;
					//选择的配件
					ArrayList<Accessories> selectedAccessories = mAccessoriesAdapter.getSelectedAccessories();
					// Each selected accessory becomes a PartInfo carrying only its code and name.
					// isVerify has already ensured at least one is selected.
					if (selectedAccessories != null && !selectedAccessories.isEmpty()) {
						if (logisticDevice.partInfo == null) {
							logisticDevice.partInfo = new ArrayList<>();
						}
						for (int i = 0; i < selectedAccessories.size(); i++) {
							Accessories accessories = selectedAccessories.get(i);
							PartInfo partInfo = new PartInfo();
							partInfo.code = accessories.code;
							partInfo.name = accessories.name;
							logisticDevice.partInfo.add(partInfo);
						}
					}
					// Over-limit messages are hidden before the form is swapped out.
					clearInputOverError();
					hideSoftInput();
					// mCurrentFragment holds the confirm page; quitLogisticDeviceConfirm clears it
					// on the way back.
					mCurrentFragment = new LogisticDeviceConfirmFragment();
					mCurrentFragment.setParameters(logisticDevice);
					// addToBackStack makes fragmentPopStack see a count above zero and route to
					// the confirm-page exit. commitAllowingStateLoss does not throw if the
					// activity state has already been saved.
					getSupportFragmentManager().beginTransaction().replace(R.id.fl_logistic_device_container, mCurrentFragment).addToBackStack(null).commitAllowingStateLoss();
					// 打开fragment
					mFragmentViewGroup.setAnimation(AnimationUtils.loadAnimation(getContext(), getOpenEnter()));
					// The swap animations and visibility changes run only when the container is
					// not yet showing.
					if(mFragmentViewGroup.getVisibility() != View.VISIBLE) {
						mFragmentViewGroup.setAnimation(AnimationUtils.loadAnimation(getContext(), getOpenEnter()));
						mFragmentViewGroup.setVisibility(View.VISIBLE);
						mLogisticDeviceLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), getOpenExit()));
						mLogisticDeviceLayout.setVisibility(View.GONE);
					}
					// Narrows the grid to the selected accessories while the confirm page is
					// shown. getView then draws their check boxes with the grey drawable because
					// the form layout is gone, and quitLogisticDeviceConfirm restores the full
					// list from the accessories field.
					mAccessoriesAdapter.addAll(mAccessoriesAdapter.getSelectedAccessories());
				}
			}
		});
	}

	@Override 
	public void onBackPressed() {
		// Same route as the back key and the home button.
		fragmentPopStack();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		// The action-bar home button follows the same exit path as back.
		case android.R.id.home:
			fragmentPopStack();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 物流公司验证
	 */
	private boolean logisticCompanyVerify() {
		// Pattern shared by the four verify methods. The error flag is set first and cleared only
		// on success; an empty field returns false without showing a message; a short field shows
		// char_less_limit_format; and emoji show input_emoji_error. Here the minimum is 2
		// characters.
		String logisticCompanyText = mEtLogisticCompany.getText().toString().trim();
		mIsLogisticCompanyError = true;
		if(TextUtils.isEmpty(logisticCompanyText)) {
			return false;
		}else if(logisticCompanyText.length() < 2) {
			mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvLogisticCompanyError.setVisibility(View.VISIBLE);
			mTvLogisticCompanyError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),2));
		} else if (StringUtils.isContainsEmoji(logisticCompanyText)) {
			mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvLogisticCompanyError.setVisibility(View.VISIBLE);
			mTvLogisticCompanyError.setText(getString(R.string.input_emoji_error));
		} else {
			mIsLogisticCompanyError = false;
			return true;
		}
		return false;
	}

	/**
	 * 物流单号验证
	 */
	private boolean logisticOrderNumberVerify() {
		// Minimum length 5: a 4-character tracking number shows the message with 5 filled in.
		String logisticOrderNumberText = mEtLogisticOrderNumber.getText().toString().trim();
		mIsLogisticOrderNumberError = true;
		if(TextUtils.isEmpty(logisticOrderNumberText)) {
			return false;
		}else if(logisticOrderNumberText.length() < 5) {
			mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvLogisticOrderNumberError.setVisibility(View.VISIBLE);
			mTvLogisticOrderNumberError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),5));
		} else if (StringUtils.isContainsEmoji(logisticOrderNumberText)) {
			mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvLogisticOrderNumberError.setVisibility(View.VISIBLE);
			mTvLogisticOrderNumberError.setText(getString(R.string.input_emoji_error));
		} else {
			mIsLogisticOrderNumberError = false;
			return true;
		}

		return false;
	}

	/**
	 * 收货人姓名验证
	 */
	private boolean deliveryNameVerify() {
		// Minimum length 2 for the contact name, same flow as the courier check.
		String deliveryNameText = mEtDeliveryName.getText().toString().trim();
		mIsDeliveryNameError = true;
		if(TextUtils.isEmpty(deliveryNameText)) {
			return false;
		}else if(deliveryNameText.length() < 2) {
			mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvDeliveryNameError.setVisibility(View.VISIBLE);
			mTvDeliveryNameError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),2));
		} else if (StringUtils.isContainsEmoji(deliveryNameText)) {
			mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvDeliveryNameError.setVisibility(View.VISIBLE);
			mTvDeliveryNameError.setText(getString(R.string.input_emoji_error));
		} else {
			mIsDeliveryNameError = false;
			return true;
		}
		return false;

	}

	/**
	 * 收货人手机号码验证
	 */
	private boolean deliveryPhoneVerify() {
		// Returns false only for an empty field, fewer than 11 characters, or a failed telephone
		// check. Every other path ends with the flag cleared and true returned.
		String deliveryPhoneText = mEtDeliveryPhone.getText().toString().trim();
		mIsDeliveryPhoneError = true;
		if(TextUtils.isEmpty(deliveryPhoneText)) {
			return false;
		} else if (deliveryPhoneText.length() < 11) {
			return false;
		} else if (deliveryPhoneText.length() == 11){
			if(VAccountChecker.checkIsPhoneNumber(deliveryPhoneText)) {
				mIsDeliveryPhoneError = false;
			} else if (mEtDeliveryPhone.hasFocus()) {
				mIsDeliveryPhoneError = false;
			} else if(!StringUtils.isTelephoneNumber(deliveryPhoneText)) {
				mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
				mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
				mTvDeliveryPhoneError.setText(getString(R.string.input_phone_error));
				return false;
			} else {
				mIsDeliveryPhoneError = false;
			}

		} else if (deliveryPhoneText.length() == 12){
			if(!StringUtils.isTelephoneNumber(deliveryPhoneText)) {
				mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
				mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
				mTvDeliveryPhoneError.setText(getString(R.string.input_phone_error));
				return false;
			}else {
				mIsDeliveryPhoneError = false;
			}
		}else {
			// More than 12 characters is accepted here; the phone watcher rolls back any edit past
			// 12 characters.
			mIsDeliveryPhoneError = false;
		}
		return true;
	}

	/**
	 * 收货人详细地址验证
	 */
	private boolean deliveryAddressVerify() {
		// Minimum 5 characters, matching the red range of the address counter.
		String deliveryNameText = mEtDeliveryAddress.getText().toString().trim();
		mIsDeliveryAddressError = true;
		if(TextUtils.isEmpty(deliveryNameText)) {
			return false;
		}else if(deliveryNameText.length() < 5) {
			mEtDeliveryAddress.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvDeliveryAddressError.setVisibility(View.VISIBLE);
			mTvDeliveryAddressError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),5));
		} else if (StringUtils.isContainsEmoji(deliveryNameText)) {
			mEtDeliveryAddress.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvDeliveryAddressError.setVisibility(View.VISIBLE);
			mTvDeliveryAddressError.setText(getString(R.string.input_emoji_error));
		} else {
			mIsDeliveryAddressError = false;
			return true;
		}
		return false;
	}

	/**
	 * 检查所有控件
	 */
	private boolean isVerify() {
		// Checks every field without stopping at the first failure, so all errors show in one
		// pass. Each failing field calls requestFocus in turn, so the last failing field ends up
		// focused.
		String logisticCompany = mEtLogisticCompany.getText().toString().trim();
		String logisticOrderNumber = mEtLogisticOrderNumber.getText().toString().trim();
		String deliveryName = mEtDeliveryName.getText().toString().trim();
		String deliveryPhone = mEtDeliveryPhone.getText().toString().trim();
		String deliveryAddress = mEtDeliveryAddress.getText().toString().trim();
		// The accessory check only marks the layout and scrolls; its result is folded into the
		// return value at the end.
		List<Accessories> selectedAccessories = mAccessoriesAdapter.getSelectedAccessories();
		if(selectedAccessories.isEmpty()) {
			mAccessoriesLayout.setBackgroundResource(R.drawable.repair_error_layout_bg);
			mTvAccessoriesError.setVisibility(View.VISIBLE);
			mTvAccessoriesError.setText(getString(R.string.choose_accessories));
			// 配件选择
			mLogisticDeviceLayout.smoothScrollTo(0, mAccessoriesPos);
		}
		// 物流公司验证
		mIsLogisticCompanyError = true;
		// Unlike logisticCompanyVerify, an empty field here also shows the minimum-length message.
		if(TextUtils.isEmpty(logisticCompany)) {
			mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mEtLogisticCompany.requestFocus();
			mTvLogisticCompanyError.setVisibility(View.VISIBLE);
			mTvLogisticCompanyError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),2));
		}else {
			if(logisticCompany.length() < 2) {
				mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
				mEtLogisticCompany.requestFocus();
				mTvLogisticCompanyError.setVisibility(View.VISIBLE);
				mTvLogisticCompanyError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),2));
			} else {
				if (StringUtils.isContainsEmoji(logisticCompany)) {
					mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mEtLogisticCompany.requestFocus();
					mTvLogisticCompanyError.setVisibility(View.VISIBLE);
					mTvLogisticCompanyError.setText(getString(R.string.input_emoji_error));
				} else {
					mIsLogisticCompanyError = false;
				}
			}

		}

		// 物流单号验证
		mIsLogisticOrderNumberError = true;
		if(TextUtils.isEmpty(logisticOrderNumber)) {
			mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mEtLogisticOrderNumber.requestFocus();
			mTvLogisticOrderNumberError.setVisibility(View.VISIBLE);
			mTvLogisticOrderNumberError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),5));
		}else {
			if(logisticOrderNumber.length() < 5) {
				mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
				mEtLogisticOrderNumber.requestFocus();
				mTvLogisticOrderNumberError.setVisibility(View.VISIBLE);
				mTvLogisticOrderNumberError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),5));
			} else {
				if (StringUtils.isContainsEmoji(logisticOrderNumber)) {
					mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mEtLogisticOrderNumber.requestFocus();
					mTvLogisticOrderNumberError.setVisibility(View.VISIBLE);
					mTvLogisticOrderNumberError.setText(getString(R.string.input_emoji_error));
				} else {
					mIsLogisticOrderNumberError = false;
				}
			}
		}

		// 收货人姓名验证
		mIsDeliveryNameError = true;
		if(TextUtils.isEmpty(deliveryName)) {
			mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mEtDeliveryName.requestFocus();
			mTvDeliveryNameError.setVisibility(View.VISIBLE);
			mTvDeliveryNameError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),2));
		}else {
			if(deliveryName.length() < 2) {
				mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
				mEtDeliveryName.requestFocus();
				mTvDeliveryNameError.setVisibility(View.VISIBLE);
				mTvDeliveryNameError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),2));
			} else {
				if (StringUtils.isContainsEmoji(deliveryName)) {
					mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mEtDeliveryName.requestFocus();

					mTvDeliveryNameError.setVisibility(View.VISIBLE);
					mTvDeliveryNameError.setText(getString(R.string.input_emoji_error));
				} else {
					mIsDeliveryNameError = false;
				}
			}
		}

		// 收货人手机号码验证
		mIsDeliveryPhoneError = true;
		// An empty phone shows the 11-character minimum; 1 to 10 characters show
		// input_phone_error.
		if(TextUtils.isEmpty(deliveryPhone)) {
			mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mEtDeliveryPhone.requestFocus();
			mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
			mTvDeliveryPhoneError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),11));
		} else {
			if (deliveryPhone.length() < 11) {
				mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
				mEtDeliveryPhone.requestFocus();
				mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
				mTvDeliveryPhoneError.setText(getString(R.string.input_phone_error));
			} else if (deliveryPhone.length() == 11){
				// The hasFocus exemption in deliveryPhoneVerify is not applied here, so an
				// 11-character entry must pass one of the two checks.
				if(VAccountChecker.checkIsPhoneNumber(deliveryPhone)) {
					mIsDeliveryPhoneError = false;
				} else {
					if (!StringUtils.isTelephoneNumber(deliveryPhone)) {
						mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
						mEtDeliveryPhone.requestFocus();
						mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
						mTvDeliveryPhoneError.setText(getString(R.string.input_phone_error));
					} else {
						mIsDeliveryPhoneError = false;
					}
				}
			} else if (deliveryPhone.length() == 12) {
				if(!StringUtils.isTelephoneNumber(deliveryPhone)) {
					mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mEtDeliveryPhone.requestFocus();
					mTvDeliveryPhoneError.setVisibility(View.VISIBLE);
					mTvDeliveryPhoneError.setText(getString(R.string.input_phone_error));
				} else {
					mIsDeliveryPhoneError = false;
				}
			} else {
				// Longer than 12 characters is accepted, as in deliveryPhoneVerify.
				mIsDeliveryPhoneError = false;
			}
		}

		// 收货人详细地址验证
		mIsDeliveryAddressError = true;
		if(TextUtils.isEmpty(deliveryAddress)) {
			mEtDeliveryAddress.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mEtDeliveryAddress.requestFocus();
			mTvDeliveryAddressError.setVisibility(View.VISIBLE);
			mTvDeliveryAddressError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),5));
		}else {
			if(deliveryAddress.length() < 5) {
				mEtDeliveryAddress.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
				mEtDeliveryAddress.requestFocus();
				mTvDeliveryAddressError.setVisibility(View.VISIBLE);
				mTvDeliveryAddressError.setText(MessageFormat.format(getString(R.string.char_less_limit_format),5));
			} else {
				if (StringUtils.isContainsEmoji(deliveryAddress)) {
					mEtDeliveryAddress.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
					mEtDeliveryAddress.requestFocus();
					mTvDeliveryAddressError.setVisibility(View.VISIBLE);
					mTvDeliveryAddressError.setText(getString(R.string.input_emoji_error));
				} else {
					mIsDeliveryAddressError = false;
				}
			}
		}

		// Example: all fields valid but no accessory selected returns false, with only the
		// accessories error shown.
		return !selectedAccessories.isEmpty() && !mIsLogisticCompanyError && !mIsLogisticOrderNumberError && !mIsDeliveryNameError && !mIsDeliveryPhoneError && !mIsDeliveryAddressError;
	}

	private void loadLogisticDetail() {
		// netMgr comes from the base activity. When offline, a connection is attempted first and
		// the load runs only if it succeeds; otherwise a network-error toast is shown and the load
		// waits until the confirm button requests it again.
		if(!netMgr.isInternetConnected()){
			netMgr.startInternetConnectTask(new AbsNetworkConnectListener(){
				@Override
				public void onConnectResult(boolean isSuccess, boolean isConnected) {
					if (isSuccess) {
						doLoadLogisticDetail();
					} else {
						VToast.makeLong(R.string.svr_network_err);
					}
				
				}
				
			});
		}else{
			doLoadLogisticDetail();
		}
	}

	private void loadAccessories() {
		// Same connect-then-load pattern. A failed connection leaves the grid empty, and nothing
		// in this class asks again.
		if(!netMgr.isInternetConnected()){
			netMgr.startInternetConnectTask(new AbsNetworkConnectListener(){
				@Override
				public void onConnectResult(boolean isSuccess, boolean isConnected) {
					if (isSuccess) {
						doLoadAccessories();
					} else {
						VToast.makeLong(R.string.svr_network_err);
					}
				
				}
				
			});
		}else{
			doLoadAccessories();
		}
	}

	private void doLoadLogisticDetail() {
		// doInBackground runs off the UI thread and onPostExecute runs on it, so the field and the
		// labels are only touched in onPostExecute.
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, LogisticDetail>(){
			@Override
			protected LogisticDetail doInBackground(Object... objects) {
				return mRepairService.queryLogisticDetail(mRepair.quality.id);
			}

			@Override
			protected void onPostExecute(LogisticDetail logisticDetail) {
				super.onPostExecute(logisticDetail);
				// A null result leaves mLogisticDetail unset, which makes the confirm button toast
				// and reload.
				if(logisticDetail != null) {
					mLogisticDetail = logisticDetail;
					// The detail is stored even without an address; the two labels are filled only
					// when one is present.
					if(mLogisticDetail.address != null) {
						tvAfterSalesOrderNumberRight.setText(mLogisticDetail.code);
						// The label reads the address followed by the contact name and phone in
						// parentheses.
						tvAfterTheAddressRight.setText(mLogisticDetail.address.address + " (" + mLogisticDetail.address.username + "，电话" + mLogisticDetail.address.phone +")");
					}
				}
			}
		});
	}

	private void doLoadAccessories() {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<Accessories>>() {
			@Override
			protected List<Accessories> doInBackground(Object... objects) {
				return mRepairService.queryAccessories(mRepair.model);
			}

			@Override
			protected void onPostExecute(List<Accessories> accessories) {
				super.onPostExecute(accessories);
				// onPreExecute creates the dialog only if none exists. Dismissing and nulling it
				// lets a later load show a new one.
				if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
					mWaitingDialog.dismiss();
					mWaitingDialog = null;
				}
				// An empty or null result leaves both the field and the grid as they were.
				if (accessories != null && !accessories.isEmpty()) {
					LogisticDeviceActivity.this.accessories = accessories;
					// addAll copies into the adapter's own list, so the field still holds the full
					// list after the adapter is later narrowed.
					mAccessoriesAdapter.addAll(LogisticDeviceActivity.this.accessories);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mWaitingDialog == null) {
					mWaitingDialog = WaitingDialog.createGeneralDialog(getContext(), getString(R.string.comm_waiting));
					mWaitingDialog.show();
				}
			}
		});
	}

	private void fragmentPopStack() {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
		// A back-stack entry exists only after the confirm button has added the confirm page.
		if (backStackEntryCount > 0) {
			quitLogisticDeviceConfirm(supportFragmentManager);
		} else {
			quitLogisticDevice();
		}
	}

	private void quitLogisticDevice() {
		// 判断是否有输入
		if (mEtLogisticCompany.length() == 0 && mEtLogisticOrderNumber.length() == 0 && mEtDeliveryName.length() == 0
				&& mEtDeliveryPhone.length() == 0 && mEtDeliveryAddress.length() == 0 && mAccessoriesAdapter.getSelectedAccessories().isEmpty()) {
			finish();
		} else {
			final InfoSimpleDlg dialog = DialogUitls.createConfirmDlg(this, getString(R.string.quit_apply_repair_content));
			dialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.setContentTextCenter(true);
			dialog.show();
		}
	}

	private void quitLogisticDeviceConfirm(final FragmentManager fragmentManager) {
		// Uses the same dialog text as leaving the whole screen.
		final InfoSimpleDlg dialog = DialogUitls.createConfirmDlg(this, getString(R.string.quit_apply_repair_content));
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				updateActionBarTitle(getString(R.string.apply_repair));
				// The restore runs only while the confirm container is visible.
				if (mFragmentViewGroup.getVisibility() == View.VISIBLE) {
					mCurrentFragment = null;
					mLogisticDeviceLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), getCloseEnter()));
					mLogisticDeviceLayout.setVisibility(View.VISIBLE);
					// Puts the full accessory list back. Since the form is visible again, getView
					// returns to the normal check drawable.
					mAccessoriesAdapter.addAll(accessories);
					Animation animate = AnimationUtils.loadAnimation(getContext(), getCloseExit());
					// Hands the fragment manager and container to
					// AbsFragment.FragmentCloseExitAnimListener on the exit animation; this method
					// does not pop the back stack itself.
					animate.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager, mFragmentViewGroup));
					mFragmentViewGroup.setAnimation(animate);
				}
			}
		});
		dialog.setContentTextCenter(true);
		dialog.show();
	}

	private void updateActionBarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	/**
	 * 判断是否需要隐藏软键盘
	 * @param v 输入框视图
	 * @param event 触屏点击事件
	 * @return 点击位置在输入框之外时返回true
	 */
	private boolean isHideSoftInput(View v, MotionEvent event) {
		// A null or non-EditText focus returns false, which also keeps dispatchTouchEvent from
		// using a null view.
		if (v != null && v instanceof EditText) {
			int[] location = {0, 0};
			// Bounds are in window coordinates. The strict comparisons treat a touch exactly on an
			// edge as outside the field.
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			// 点击的是输入框区域，保留点击输入框的事件
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Requests a hide for each field's window token in turn, so the keyboard closes whichever
		// field holds focus.
		mInputMethodManager.hideSoftInputFromWindow(mEtLogisticCompany.getWindowToken(), 0);
		mInputMethodManager.hideSoftInputFromWindow(mEtLogisticOrderNumber.getWindowToken(), 0);
		mInputMethodManager.hideSoftInputFromWindow(mEtDeliveryName.getWindowToken(), 0);
		mInputMethodManager.hideSoftInputFromWindow(mEtDeliveryPhone.getWindowToken(), 0);
		mInputMethodManager.hideSoftInputFromWindow(mEtDeliveryAddress.getWindowToken(), 0);
	}

	/**
	 * 清空输入超过限制的错误提示
	 */
	private void clearInputOverError() {
		// Hides the over-limit messages for the four capped fields but leaves the mIsOver flags
		// set, so each watcher's restore-detection check still runs on the next edit. The address
		// has no cap flag.
		if (mIsOverLogisticCompany) {
			mEtLogisticCompany.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvLogisticCompanyError.setVisibility(View.GONE);
		}
		if (mIsOverLogisticOrderNumber) {
			mEtLogisticOrderNumber.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvLogisticOrderNumberError.setVisibility(View.GONE);
		}
		if (mIsOverDeliveryName) {
			mEtDeliveryName.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvDeliveryNameError.setVisibility(View.GONE);
		}
		if (mIsOverDeliveryPhone) {
			mEtDeliveryPhone.setBackgroundResource(R.drawable.comm_transparent_bg_normal);
			mTvDeliveryPhoneError.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside the focused text field, the keyboard is hidden and over-limit
		// messages are cleared; the event is still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideSoftInput(v, ev)) {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				//清空输入超过限制的错误提示
				clearInputOverError();
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and then to onTouchEvent, which matches Activity's
		// default handling for events other than touch-down.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onLogisticDeviceConfirm() {
		// Sends message 655621 with no payload through shoppingService, then closes the screen.
		AppLib.getInstance().shoppingService.notifyMessage(655621, null);
		finish();
	}

	/**
	 * Grid adapter whose check states come from the activity's mSelectedAccessories map rather
	 * than its own fields. It also records which position holds the 1700 item once that item has
	 * been selected.
	 */
	public class AccessoriesAdapter extends BaseAdapter {
		private List<Accessories> mAccessories;
		private LayoutInflater mInflater;
		private int wholeItemPosition;
		private boolean isSelectedWholeItem;

		AccessoriesAdapter(Context context, List<Accessories> mAccessories) {
			this.mAccessories = mAccessories;
			this.mInflater = LayoutInflater.from(context);
		}

		// 添加数据
		public void addAll(List<Accessories> accessories) {
			// Clears and refills its own list in place, so the caller's list is copied rather than
			// kept.
			mAccessories.clear();
			mAccessories.addAll(accessories);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mAccessories.size();
		}

		/**
		 * Builds a new list on each call from the true entries of the map, looking each position
		 * up in the current item list. The order follows the map's iteration.
		 */
		public ArrayList<Accessories> getSelectedAccessories() {
			ArrayList<Accessories> selectedAccessories = new ArrayList<>();
			for (Map.Entry<Integer, Boolean> entry : mSelectedAccessories.entrySet()) {
				int position = entry.getKey();
				boolean isSelected = entry.getValue();
				if (isSelected) {
					selectedAccessories.add(mAccessories.get(position));
				}
			}
			return selectedAccessories;
		}

		@Override
		public Accessories getItem(int position) {
			return mAccessories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccessoriesViewHolder holder;
			Accessories item = getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.repair_accessories_list_item, parent, false);
				holder = new AccessoriesViewHolder();
				holder.accessoriesText = (TextView) convertView.findViewById(R.id.tv_accessories);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_accessories);
				convertView.setTag(holder);
			} else {
				holder = (AccessoriesViewHolder) convertView.getTag();
			}
			// Grey check drawable while the form is hidden behind the confirm page, normal
			// drawable otherwise.
			if (mLogisticDeviceLayout.getVisibility() == View.GONE) {
				holder.checkBox.setButtonDrawable(R.drawable.ic_accessories_gray);
			} else {
				holder.checkBox.setButtonDrawable(R.drawable.repair_accessories_check_bg);
			}
			// Positions with no entry, or an entry of false, are drawn unchecked, so recycled
			// views never keep a stale check.
			if (mSelectedAccessories.containsKey(position) && mSelectedAccessories.get(position)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			String accessoriesText = item.name;
			// Names over 6 characters are split into two lines at length / 2 - 1. An 8-character
			// name becomes 3 characters, a newline, then 5; a 7-character name becomes 2, then 5.
			if (accessoriesText.length() > 6) {
				accessoriesText = accessoriesText.substring(0, accessoriesText.length() / 2 - 1) + "\n" + accessoriesText.substring(accessoriesText.length() / 2 - 1, accessoriesText.length());
				holder.accessoriesText.setText(accessoriesText);
			} else {
				holder.accessoriesText.setText(accessoriesText);
			}
			return convertView;
		}

		public boolean isSelected(int position) {
			// Positions absent from the map count as not selected.
			return mSelectedAccessories.get(position) == null ? false : mSelectedAccessories.get(position);
		}

		public boolean isSelectedWholeItem() {
			return isSelectedWholeItem;
		}

		public void setSelected(int position, boolean isSelected) {
			mSelectedAccessories.put(position, isSelected);
		}

		public void setWholeItemSelected(int wholeItemPosition, boolean isSelectedWholeItem) {
			// Selecting the 1700 item clears every other selection first. Deselecting it goes
			// through setSelected instead, which leaves wholeItemPosition unchanged.
			mSelectedAccessories.clear();
			mSelectedAccessories.put(wholeItemPosition, isSelectedWholeItem);
			this.isSelectedWholeItem = isSelectedWholeItem;
			this.wholeItemPosition = wholeItemPosition;
			notifyDataSetChanged();
		}

		public int getWholeItemPosition() {
			return wholeItemPosition;
		}

		private class AccessoriesViewHolder {
			CheckBox checkBox;
			TextView accessoriesText;
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
}
