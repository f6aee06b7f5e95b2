/*
 * An EditText for a country calling code written as "+" and digits, for example "+86". init loads,
 * in the background, a map from each supported calling code to one region code; when it arrives,
 * the field is filled with the code for the SIM or network country. A text watcher keeps the
 * leading "+". The map drives isCountryCodeValid, which sets the error on focus loss and clears it
 * as soon as the text is valid. Long press is off, selection menu items are absorbed, and a tap
 * that leaves the cursor before "+" moves it behind.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.task.BaseAsyncTask;
import com.bririrex.vcameraclient.R;

import java.util.HashMap;
import java.util.Map;

public class PhoneCodeEditText extends EditText {
    /**
     * Shared libphonenumber instance, read off the UI thread in buildCountryCodeMap.
     */
    PhoneNumberUtil phoneNumberUtil   = PhoneNumberUtil.getInstance();
    // 所有支持的国家区号map, key:区号, value: 简写
    private Map<Integer, String> countryCodeMap = new HashMap<>();
    /**
     * Used only to delay the cursor fix in the touch listener.
     */
    private WeakHandler<PhoneCodeEditText>  uiHandler = new WeakHandler<PhoneCodeEditText>(this){};

    public PhoneCodeEditText(Context context) {
        super(context);
        init(context);
    }

    public PhoneCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        loadCountryCodes(context);
        setupListeners(context);
        setSingleLine();
        setRawInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * 获取区号
     */
    public int getCode() {
        // Strips every "+" and parses the rest, so "+86" gives 86. An empty or non-numeric rest,
        // for example "+" alone, throws, is logged and gives 0.
        int code = 0;
        try {
            code = Integer.parseInt(getText().toString().replace("+", ""));
        } catch (Exception e) {
            Logger.debugException("PhoneCodeEditText",e);
        }
        return code;
    }

    /**
     * 获取区号文本
     * @param addPlusSign 是否添加加号
     */
    public String getPhoneNumber(boolean addPlusSign) {
        // For example, "+86" gives "86", or "+86" when addPlusSign is true; the digits are not
        // checked against the map.
        String phoneNumber = getText().toString().replace("+", "");
        return addPlusSign ? "+" + phoneNumber : phoneNumber;
    }

    /**
     * 是否是正确的区号
     */
    public boolean isCountryCodeValid() {
        // False for every code until the background load has filled countryCodeMap, since the map
        // starts empty.
        return countryCodeMap.containsKey(getCode());
    }

    /**
     * doWork builds the map off the UI thread and onFinish applies it. defaultCountryCode lives on
     * the task object to carry the device's own code from the first step to the second.
     */
    private void loadCountryCodes(final Context context) {
       new BaseAsyncTask() {
            private int defaultCountryCode;

            @Override
            protected void onFinish(Object obj) {
                applyCountryCodes((Map<Integer, String>) obj);
            }

            @Override
            protected Object doWork(Object param) {
                return buildCountryCodeMap(param);
            }

            protected Map<Integer, String> buildCountryCodeMap(Object param) {
                Map<Integer, String> map = new HashMap<>();
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Falls back from the SIM country to the network country, then to "CN" when both
                // are empty.
                String countryCode = telManager.getSimCountryIso();
                if (StringUtils.isEmpty(countryCode)) {
                    countryCode = telManager.getNetworkCountryIso();
                }
                if(StringUtils.isEmpty(countryCode)){
                    countryCode = "CN";
                }
                // 获取该国家简写
                countryCode = countryCode.toUpperCase();
                // countryCode is upper-cased above to match libphonenumber's upper-case region
                // codes. If it matches no supported region, defaultCountryCode stays 0.
                for (String regionCode : phoneNumberUtil.getSupportedRegions()) {
                    int areaCode = phoneNumberUtil.getCountryCodeForRegion(regionCode);
                    // Several regions share one calling code, for example 1. Only the first region
                    // seen is stored in the map; the device's own region still sets the default code.
                    if (regionCode.equals(countryCode)) {
                        defaultCountryCode = areaCode;
                    }
                    if (!map.containsKey(areaCode)) {
                        map.put(areaCode, regionCode);
                    }
                }
                return map;
            }

            protected void applyCountryCodes(Map<Integer, String> map) {
                // An empty result keeps the current map, and a zero defaultCountryCode leaves the
                // text alone. Otherwise the text becomes, for example, "+86", with the cursor at
                // its end, index 3.
                if (map .size() > 0) {
                    countryCodeMap = map;
                }
                if (defaultCountryCode != 0) {
                    setText("+" + defaultCountryCode);
                    setSelection(("+" + defaultCountryCode).length());
                }
            }
        };
    }

    private void setupListeners(final Context context) {
        // 禁止长按文本编辑控件
        setLongClickable(false);
        // Returning true from onActionItemClicked marks each tapped item as handled, so the
        // EditText does not run its own action for it.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return true;
            }
        });
        // 添加加号，防止交互上没有加号.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
                // setText here runs this watcher again; the second pass sees a leading "+" and
                // stops. For example, clearing the field gives "+", and replacing all text with
                // "8" gives "+8" with the cursor at 1, right after "+".
                if(s.length() == 0){
                    setText("+");
                    setSelection("+".length());
                } else if (!s.toString().startsWith("+")) {
                    setText("+" + s.toString());
                    setSelection("+".length());
                }

            }
            public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
            }
            public void afterTextChanged(Editable s) {
                // Only clears the error; setting it is left to the focus listener.
                if (isCountryCodeValid()) {
                    setError(null);
                }
            }
        });
        // 国家代码无效,焦点移除时,显示错误提示
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isCountryCodeValid()) {
                    setError(context.getString(R.string.account_phone_code_error));
                }
            }
        });

        // 当光标在首部则设置到+之后
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The 10 ms delay lets the EditText finish its own handling of the tap, which
                // places the cursor, before the check runs.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getSelectionStart() == 0&&getText().toString().contains("+")){
                                setSelection("+".length());
                            }
                        }
                    }, 10L);
                }
                //返回false，正常执行原本需要执行的动作，只是在这之前做了手动修改。
                //返回true则手动修改以后，不会执行这些动作。
                return false;
            }
        });
    }
}
