/*
 * Shows the app's supported languages in a list with the current one checked, and switches the app
 * language when a row is tapped. initData builds the list once the activity exists, and the
 * adapter reads that list along with the index found for the current language. A tap stores the
 * new locale, rebuilds ride resolution lists on a background runnable, reloads the error strings
 * and then restarts the app. When the connected device has modelUnifiedVersion 1 and the phone has
 * internet, the restart waits for either the resource manager's language report or a 15-second
 * timeout, whichever comes first. Otherwise the restart follows a loading view after one second.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.symevik.BluetoothBleMgr;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradeType;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.SystemKtUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.device.utils.RideResolutionUtils;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.LoadingMgr;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SettingAppLanguageFragment extends AbsFragment implements ResourceUpdateMgr.ResUpdateManagerDelegate {
    private static final String TAG = "SettingAppLanguageFragment";
    private ListView languageListView;
    private LayoutInflater mInflater;

    private ArrayList<LanguageMgr.LocaleInfo> localeInfos;
    /**
     * Stays 0, the first row, when the app language is null or matches no entry in the list.
     */
    private int selectDevIndex = 0; // 默认显示的语言

    /**
     * True only between asking the device to change language and the first of the callback or the
     * timeout; whichever sees it true clears it and does the restart, so the other does nothing.
     */
    private boolean _isWaitingForDeviceLanguage;
    private LoadingMgr _waitingMgr;

    @Override
    public String getTitle() {
        return getStrings(R.string.setting_title_app_language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        View v = inflater.inflate(R.layout.setting_fragment_app_language_layout, container, false);
        languageListView = (ListView) v.findViewById(R.id.language_list);
        return v;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    private void initData() {
        String[] specialLocaleCodes = getActivity().getResources().getStringArray(R.array.special_locale_codes);
        String[] specialLocaleNames = getActivity().getResources().getStringArray(R.array.special_locale_names);
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < specialLocaleCodes.length; i++) {
            // Stops at the shorter array: with five codes and four names, only the first four
            // codes get entries.
            if (i == specialLocaleNames.length) {
                break;
            }
            map.put(specialLocaleCodes[i], specialLocaleNames[i]);
        }
        // Must be filled before initCurLanguage and the adapter, since both index into this list.
        localeInfos = LanguageMgr.getSupportLanInfo(map);

        initCurLanguage();
        languageListView.setAdapter(new LanguageListAdapter());
    }

    /** 初始化当前显示的语言 */
    private void initCurLanguage() {
        Locale lo = LanguageUtils.getAppLanguage();
        if (lo == null) {
            return;
        }
        for (int i = 0; i < localeInfos.size(); i++) {
            // The first match wins, and Locale.equals compares every field, so a language-only
            // locale does not match one that also has a country.
            if (localeInfos.get(i).getLocale().equals(lo)) {
                selectDevIndex = i;
                break;
            }
        }
    }

    private void initListener() {
        // selectDevIndex is not changed here; the tapped row's locale goes straight to
        // languageChanged.
        languageListView.setOnItemClickListener((parent, view, position, id) -> languageChanged(localeInfos.get(position).getLocale()));
    }

    private void languageChanged(Locale locale) {
        // The locale is stored before the refresh steps that follow.
        AppLib.getInstance().configMgr.setCurLocal(locale);

        new VRunnable("updateRideResolutionList") {
            @Override
            public void vrun() {
                // The current connected device and the current BLE device are each refreshed, but
                // only if present.
                if (AppLib.getInstance().devMgr.getCurConnectDev() != null) {
                    RideResolutionUtils.updateRideResolutionList(AppLib.getInstance().devMgr.getCurConnectDev());
                }
                if (BluetoothBleMgr.getInstance().curBleDevice != null) {
                    RideResolutionUtils.updateRideResolutionList(BluetoothBleMgr.getInstance().curBleDevice);
                }
            }
        }.start();

        ErrCodeStr.loadErrorInfo(getActivity());

        Device currentDevice = AppLib.getInstance().devMgr.getCurConnectDev();

        if (currentDevice != null && currentDevice.modelUnifiedVersion == 1 && NetworkUtils.isInternetConnected()) {
            _isWaitingForDeviceLanguage = true;
            // The delegate is set before requesting the change so that even a quick status report
            // reaches onUpdateStatusChange.
            ResourceUpdateMgr.getInstance().setUpdateDelegate(this);
            showWaitingView();

            ResourceUpdateMgr.getInstance().changeDeviceLanguage();

            // Fallback after 15000 ms: if no LANGUAGE status has arrived by then, it still
            // dismisses the wait, reports success and restarts.
            postDelayed(() -> {
                if (_isWaitingForDeviceLanguage) {
                    _isWaitingForDeviceLanguage = false;
                    dismissWaitingView();

                    VToast.makeLong(R.string.comm_msg_save_success);

                    Context context = getContext();
                    if (context != null) {
                        SystemKtUtils.restart(context);
                    }
                }
            }, 15000);
        } else {
            Context context = getContext();

            // This loading view stays up until the restart one second later; unlike the device
            // path, it is not kept in _waitingMgr.
            LoadingMgr.getInstance(requireContext(), getString(R.string.comm_con_waiting)).show();

            if (context != null) {
                // The context fetched above is reused in the delayed restart; if it was null, no
                // restart is scheduled.
                postDelayed(() -> SystemKtUtils.restart(context), 1000);
            }
        }
    }

    @Override
    public void onUpdateStatusChange(ResourceUpdateMgr.ResUpdateStatus updateStatus, DevResUpgradeType upgradeType) {
        // Only LANGUAGE updates matter here, and any status of that type ends the wait, whatever
        // its value.
        if (upgradeType != DevResUpgradeType.LANGUAGE) {
            return;
        }

        if (_isWaitingForDeviceLanguage) {
            // Cleared on the calling thread before posting, so the 15-second fallback sees false
            // and skips its own restart.
            _isWaitingForDeviceLanguage = false;

            post(() -> {
                dismissWaitingView();

                VToast.makeLong(R.string.comm_msg_save_success);

                Context context = getContext();
                if (context != null) {
                    SystemKtUtils.restart(context);
                }
            });
        }
    }

    private void showWaitingView() {
        // Kept in _waitingMgr so that either completion path can dismiss it.
        _waitingMgr = LoadingMgr.getInstance(requireContext(), getString(R.string.s3_auth_saving));
        _waitingMgr.show();
    }

    private void dismissWaitingView() {
        if (_waitingMgr != null) {
            // Nulling the field makes a second dismiss a no-op.
            _waitingMgr.dismiss();
            _waitingMgr = null;
        }
    }

    private class LanguageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return localeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return localeInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and get a ViewHolder stored as the view tag; recycled rows
            // reuse it and skip the lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.language_choice_line, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.dev_choice_cb);
                holder.label = (TextView) convertView.findViewById(R.id.dev_line_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(localeInfos.get(position).getLabel());
            // Recycled rows are reset on every call, so only the row at selectDevIndex shows as
            // checked.
            holder.checked = (position == selectDevIndex);
            holder.checkBox.setChecked(position == selectDevIndex);
            return convertView;
        }
    }

    static class ViewHolder {
        CheckBox checkBox;
        TextView label;
        boolean checked = false;
    }
}
