/*
 * Shows the app settings screen as a scrolling list of rows, with a fragment container laid over
 * the same area for sub-pages. onCreate wires the views, fills them from the stored config and the
 * user manager, attaches listeners, and may jump straight to a sub-page named in the launching
 * Intent. Tapping a row either starts another activity or adds a fragment through switchFragment,
 * which hides the list. Back presses go through doBack, which pops fragments until one is left and
 * then slides the list back in. Toggles and the clip threshold are written into mConfigMgr.config
 * and saved through configDao as soon as they change, while logout runs on a background task.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.floatingball.FloatingBallService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.agent.AgentChatActivity;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AppAutoDownloadFragment;
import com.bririrex.app.ui.fragment.AppSettingParamFragment;
import com.bririrex.app.ui.fragment.AppStorageFragment;
import com.bririrex.app.ui.fragment.CloseAccountFragment;
import com.bririrex.app.ui.fragment.SettingAppAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingAppLanguageFragment;
import com.bririrex.app.ui.me.viewmodel.AccountViewModel;
import com.bririrex.app.ui.router.mine.MineIntents;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.DisplayItemView;
import com.bririrex.app.ui.widget.SwitchItemView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

public class AppSettingActivity extends AbsActionbarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "AppSettingActivity";

    /**
     * Intent extra read by openTargetFragmentIfNeeded; its value should be one of the two
     * TARGET_FRAGMENT constants below, and any other value opens nothing.
     */
    public static final String EXTRA_TARGET_FRAGMENT = "extra_target_fragment";

    public static final String TARGET_FRAGMENT_ACCOUNT = "account";
    public static final String TARGET_FRAGMENT_STORAGE = "storage";

    private ScrollView mScrollView;

    private ActionBar mActionBar;
    private FrameLayout mFragmentContainer;

    // 登录后提示账号
    private ViewGroup mAccountLayout;
    private SwitchItemView mSivPiAgentFloatingball;

    private View mAccountLine;
    private ViewGroup mLlAutoDownSnapshot, mLlAutoDownUrgency;
    private SwitchButton mSwitchLandscapeVisiableGps;

    private EditText mEtThreshold;

    // 语言设置
    private ViewGroup mLanguageLayout;
    private ViewGroup mTimeFormatLayout;
    private ViewGroup mOfflineMapLayout;
    private ViewGroup mAppStorageLayout;
    private ViewGroup mAdvancedSettingLayout;
    private ViewGroup mPasswordLayout;
    private ViewGroup mRealNameAuthLayout;
    private TextView tvRealNameContent;
    private TextView mTvLanguage;
    private TextView mTvTimeFormat;
    private TextView mTvAccountTitle;
    private EmojiconTextView mTvAccount;
    private TextView mBtnLogout;
    private DisplayItemView divPrivacySetting;

    /**
     * Fragment most recently opened from this screen. doBack asks it to handle back first, and it
     * is cleared only when the last back-stack entry is closed.
     */
    private AbsFragment mCurFragment;

    private ConfigMgr mConfigMgr;
    private AccountViewModel accountViewModel;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        mConfigMgr = AppLib.getInstance().configMgr;
        accountViewModel = ViewModelUtils.getViewModel(this, AccountViewModel.class);
        initViews();
        initData();
        initListener();
        openTargetFragmentIfNeeded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button uses the same back path as the hardware key, so an open sub-page
        // closes instead of the activity.
        if (item.getItemId() == android.R.id.home) {
            backAction();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(getString(R.string.mine_app_setting));

        mFragmentContainer = findViewById(R.id.fl_app_setting_fragment_container);
        mScrollView = findViewById(R.id.app_setting_scroll_view);
        // 用户帐号
        mAccountLayout = findViewById(R.id.account_layout);
        mTvAccountTitle = findViewById(R.id.tv_account_title);
        mTvAccount = findViewById(R.id.tv_account);
        // 修改密码跳转
        mPasswordLayout = findViewById(R.id.password_layout);
        mRealNameAuthLayout = findViewById(R.id.real_name_auth_layout);
        tvRealNameContent = findViewById(R.id.tv_real_name_content);
        // 帐号区域与下面设置分开
        mAccountLine = findViewById(R.id.account_line);
        // 自动下载
        mLlAutoDownSnapshot = findViewById(R.id.ll_auto_down_snapshot);
        mLlAutoDownUrgency = findViewById(R.id.ll_auto_down_urgency);
        mSwitchLandscapeVisiableGps = findViewById(R.id.switch_landscape_visiable_gps);
        // 语言设置
        mLanguageLayout = findViewById(R.id.language_layout);
        mTvLanguage = findViewById(R.id.tv_language);
        // 时间格式
        mTimeFormatLayout = findViewById(R.id.time_format_layout);
        mTvTimeFormat = findViewById(R.id.tv_time_format);
        // 离线地图
        mOfflineMapLayout = findViewById(R.id.offline_map_layout);
        // 用户服务
        divPrivacySetting = findViewById(R.id.ctv_user_service);
        divPrivacySetting.setOnClickListener(v -> {
            startActivity(new Intent(AppSettingActivity.this, PrivacySettingActivity.class));
        });
        // APP存储空间
        mAppStorageLayout = findViewById(R.id.app_storage_layout);
        // 高级设置
        mAdvancedSettingLayout = findViewById(R.id.advanced_setting_layout);
        mSivPiAgentFloatingball = findViewById(R.id.siv_pi_agent_floatingball);

        mEtThreshold = findViewById(R.id.et_clip_threshold);
        // 注销
        mBtnLogout = findViewById(R.id.btn_logout);

        // Re-runs on every secrecy result, which onResume requests. A null result or a non-null
        // check-times value counts as not certified, and only a non-null result supplies the name
        // and ID number passed to the secrecy page.
        accountViewModel.getSecrecyResult().observe(this, secrecy -> {
            String certified = "";
            String realName = "";
            String idCard = "";
            if (secrecy == null){
                certified = getString(R.string.label_not_certified);
            }else {
                if (secrecy.getCheckTimes() != null) {
                    certified = getString(R.string.label_not_certified);
                } else {
                    certified = getString(R.string.label_certified);
                }
                realName = secrecy.getRealName();
                idCard = secrecy.getIdCard();
            }
            // Lambdas can only capture effectively final locals, so the values are copied here.
            // The click listener is replaced on each result, so it always routes with the latest
            // name and ID.
            String finalRealName = realName;
            String finalIdCard = idCard;
            mRealNameAuthLayout.setOnClickListener(v->{
                MineIntents.routeToSecrecy(this,finalRealName , finalIdCard);
            });
            tvRealNameContent.setText(certified);
        });
    }

    private void initData() {
        // Runs before initListener, so the initial setChecked and setText calls happen before any
        // change listener is attached and do not write the config back.
        updateAccountViews();
        mSwitchLandscapeVisiableGps.setChecked(mConfigMgr.config.isShwoPlayerDial);
        updateLanguage();
        updateTimeFormat();
        if (mEtThreshold != null) {
            mEtThreshold.setText(String.valueOf(mConfigMgr.config.clipThreshold));
        }
        
        // 刷新悬浮球设置状态
        refreshPiAgentFloatingballSetting();
    }

    private void initListener() {
        mPasswordLayout.setOnClickListener(this);
        mLlAutoDownSnapshot.setOnClickListener(this);
        mLlAutoDownUrgency.setOnClickListener(this);
        mSwitchLandscapeVisiableGps.setOnCheckedChangeListener(this);
        mLanguageLayout.setOnClickListener(this);
        mTimeFormatLayout.setOnClickListener(this);
        mOfflineMapLayout.setOnClickListener(this);
        mAppStorageLayout.setOnClickListener(this);
        mAdvancedSettingLayout.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mAccountLayout.setOnClickListener(this);
        // A long press copies the shown nickname to the clipboard and returns true, so the click
        // handler that opens CloseAccountFragment does not also fire.
        mAccountLayout.setOnLongClickListener(v -> {
            ClipboardUtils.copyText(AppSettingActivity.this, mTvAccount.getText().toString());
            return true;
        });
        // Registration for message 65538, handled in msgArrival and removed in onDestroy with the
        // same code.
        LanguageMgr.getInstance().register(65538, this);

        if (mEtThreshold != null) {
            mEtThreshold.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Every keystroke that leaves a parseable number saves it at once, so
                        // typing "1.5" saves 1, then 1., then 1.5. An empty field or a lone "-"
                        // throws and is skipped, leaving the last valid value stored.
                        double value = Double.parseDouble(s.toString());
                        mConfigMgr.config.clipThreshold = value;
                        mConfigMgr.configDao.update(mConfigMgr.config);
                    } catch (Exception e) {
                        // 忽略非数字输入
                    }
                }
            });
        }
    }

    private void updateAccountViews() {
        // The account rows, the password row, the divider and the logout button are all shown or
        // hidden by the single login flag.
        User user = AppLib.getInstance().userMgr.getUser();
        boolean haveLogin = AppLib.getInstance().userMgr.isLogon();
        mTvAccountTitle.setVisibility(haveLogin ? View.VISIBLE : View.GONE);
        mAccountLayout.setVisibility(haveLogin ? View.VISIBLE : View.GONE);
        ViewUtils.fillVisibleOrGone(haveLogin, mRealNameAuthLayout);
        // 是用户名登录
        mPasswordLayout.setVisibility(haveLogin && user != null && user.authType == -1 ? View.VISIBLE : View.GONE);
        mAccountLine.setVisibility(haveLogin ? View.VISIBLE : View.GONE);
        // Reads the user again rather than using the local user, and shows an empty nickname when
        // logged out.
        mTvAccount.setString(haveLogin ? AppLib.getInstance().userMgr.getUser().nickName : "");
        mBtnLogout.setVisibility(haveLogin ? View.VISIBLE : View.GONE);
        // In this custom build, section titles and dividers are hidden regardless of login. The
        // journey row is shown and made clickable only when at least one undeleted story exists,
        // and it is never hidden again here.
        if (GlobalConfig.isYoumeraCustom()) {
            mTvAccountTitle.setVisibility(View.GONE);
            findViewById(R.id.account_line).setVisibility(View.GONE);
            findViewById(R.id.tv_download_title).setVisibility(View.GONE);
            findViewById(R.id.view_general_title_line).setVisibility(View.GONE);
            findViewById(R.id.tv_general_title).setVisibility(View.GONE);
            findViewById(R.id.view_other_title_line).setVisibility(View.GONE);
            findViewById(R.id.tv_other_title).setVisibility(View.GONE);
            findViewById(R.id.view_about_title_line).setVisibility(View.GONE);
            if (AppLib.getInstance().storyMgr.queryUndeleteCount() > 0) {
                findViewById(R.id.ll_my_journey).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_my_journey).setOnClickListener(this);

            }
        }
    }

    private void updateLanguage() {
        String[] specialLocaleNames = getResources().getStringArray(R.array.special_locale_codes);
        String[] specialCodes = getResources().getStringArray(R.array.special_locale_names);
        HashMap<String, String> localeMap = new HashMap<>();
        // Builds a map from the first resource array to the second by position; it is handed to
        // LanguageMgr to produce the supported locales with their labels.
        for (int i = 0; i < specialLocaleNames.length; i++) {
            if (i == specialCodes.length) {
                continue;
            }
            localeMap.put(specialLocaleNames[i], specialCodes[i]);
        }

        List<LanguageMgr.LocaleInfo> localInfos = LanguageMgr.getSupportLanInfo(localeMap);
        Locale lastLocale = LanguageUtils.getAppLanguage();
        // With no supported locales, or when none equals the current app locale, the label keeps
        // whatever text it already had.
        if (localInfos == null || localInfos.isEmpty()) {
            return;
        }
        for (final LanguageMgr.LocaleInfo localInfo : localInfos) {
            if (localInfo.getLocale().equals(lastLocale)) {
                mTvLanguage.setText(localInfo.getLabel());
                return;
            }
        }
    }

    /**
     * 按用户选择的格式显示当前时间，未选择或无效时显示第一项（自动）
     */
    private void updateTimeFormat() {
        List<String> items;
        // Only the exact app language string "ru_RU" selects the Russian pattern list; every other
        // language uses the general list.
        if (!LanguageUtils.getAppLanStr().equals("ru_RU")) {
            items = VTimeFormat.getFulls();
        } else {
            items = VTimeFormat.getFullsRu();
        }
        // Inserting the auto label at index 0 shifts every pattern up by one, so a position of 0
        // or -1 (user pattern not in the list) falls back to the auto label. For example, a user
        // pattern found at index 2 shows the current time formatted with that pattern.
        items.add(0, getString(R.string.setting_other_auto_time_format));
        String selectedItem = items.get(0);
        int position = items.indexOf(VTimeFormat.getUserFull());
        if (position > 0) {
            selectedItem = TimeUtils.format(System.currentTimeMillis(), items.get(position), true);
        }
        mTvTimeFormat.setText(selectedItem);
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    private void doBack(boolean isCancelFragment) {
        try {
            // A visible container means a sub-page is open; otherwise back simply finishes the
            // activity.
            if (mFragmentContainer.getVisibility() == View.VISIBLE) {
                // Refreshed on every back from a sub-page because the time-format page may have
                // just changed the selection.
                updateTimeFormat();
                FragmentManager fragmentManager = getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                // Without a tracked fragment, or when cancellation is forced, the fragment's own
                // onBack is skipped. More than one back-stack entry pops just the top one, and the
                // last entry triggers the slide back to the list.
                if (mCurFragment == null || isCancelFragment) {
                    if (count > 1) {
                        fragmentManager.popBackStack();
                    } else {
                        mCurFragment = null;
                        // The list slides back with the close-enter animation while the container
                        // runs the close-exit animation; its listener receives the fragment
                        // manager and container for the end of that animation.
                        mScrollView.setAnimation(AnimationUtils.loadAnimation(this, getCloseEnter()));
                        mScrollView.setVisibility(View.VISIBLE);
                        // 从右往左逐渐消失
                        Animation animation = AnimationUtils.loadAnimation(this, getCloseExit());
                        animation.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager, mFragmentContainer));
                        mFragmentContainer.setAnimation(animation);
                        updateActionBarTitle(getString(R.string.mine_app_setting));
                    }
                } else {
                    // onBack returning true means the fragment consumed the press, so nothing is
                    // popped.
                    if (!mCurFragment.onBack()) {
                        if (count > 1) {
                            fragmentManager.popBackStack();
                        } else {
                            mCurFragment = null;
                            mScrollView.setAnimation(AnimationUtils.loadAnimation(this, getCloseEnter()));
                            mScrollView.setVisibility(View.VISIBLE);
                            // 从右往左逐渐消失
                            Animation animation = AnimationUtils.loadAnimation(this, getCloseExit());
                            animation.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager, mFragmentContainer));
                            mFragmentContainer.setAnimation(animation);
                            updateActionBarTitle(getString(R.string.mine_app_setting));
                        }
                    }
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void backAction() {
        doBack(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.password_layout) {
            // Request code 0 is the only one this screen starts; onActivityResult finishes the
            // settings screen whenever that page returns RESULT_OK.
            startActivityForResult(new Intent(this, ModifyPasswordActivity.class), 0);
        } else if (id == R.id.ll_my_journey) {
            startActivity(new Intent(this, MyJourneyActivity.class));
        } else if (id == R.id.language_layout) {
            mCurFragment = new SettingAppLanguageFragment();
            switchFragment(mCurFragment);
        } else if (id == R.id.time_format_layout) {
            mCurFragment = new AppSettingParamFragment();
            ((AppSettingParamFragment) mCurFragment).setParameter(2);
            switchFragment(mCurFragment);
        } else if (id == R.id.offline_map_layout) {
            // The offline map page depends on the build's map flag, and CLEAR_TOP reuses an
            // existing instance in the task instead of stacking another.
            Intent mapIntent = GlobalConfig.IS_GOOGLE_MAP ? new Intent(this, GoogleMapOfflineActivity.class) : new Intent(this, MapOfflineActivity.class);
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mapIntent);
        } else if (id == R.id.app_storage_layout) {
            mCurFragment = new AppStorageFragment();
            switchFragment(mCurFragment, "AppStorageFragment");
        } else if (id == R.id.advanced_setting_layout) {
            mCurFragment = new SettingAppAdvancedFragment();
            switchFragment(mCurFragment);
        } else if (id == R.id.btn_logout) {
            logout();
        } else if (id == R.id.account_layout) {
            mCurFragment = new CloseAccountFragment();
            // The account row opens the close-account page under the same tag the storage page
            // uses.
            switchFragment(mCurFragment, "AppStorageFragment");
        } else if (id == R.id.ll_auto_down_snapshot || id == R.id.ll_auto_down_urgency) {
            mCurFragment = new AppAutoDownloadFragment();
            Bundle bundle = new Bundle();
            int type;
            // The auto-download page reads its mode from the "type" argument: 1 for the snapshot
            // row and 2 for the urgency row.
            if (id == R.id.ll_auto_down_snapshot) {
                type = 1;
            } else {
                type = 2;
            }
            bundle.putInt("type", type);
            mCurFragment.setArguments(bundle);
            switchFragment(mCurFragment);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        int id = view.getId();
        if (id == R.id.switch_landscape_visiable_gps) {
            // Saved on each toggle so the setting persists without a separate save step.
            mConfigMgr.config.isShwoPlayerDial = checked;
            mConfigMgr.configDao.update(mConfigMgr.config);
        }
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Returns false for every message, including 65538. The refresh is posted to the UI thread
        // because it touches mTvTimeFormat.
        if (what == 65538) {
            runOnUiThread(AppSettingActivity.this::updateTimeFormat);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result of RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private void logout() {
        // Logout only starts after the user confirms. The waiting dialog stays up until
        // LogoutTask's onPostExecute dismisses it.
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setSimpleDes(R.string.dialog_content_logout);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                WaitingDialog waitDialog = WaitingDialog.createGeneralDialog(AppSettingActivity.this.getContext(),
                        AppSettingActivity.this.getString(R.string.account_logout_wait));
                waitDialog.show(10);
                SystemUtils.asyncTaskExec(new LogoutTask(AppSettingActivity.this, waitDialog));
            }
        });
        dialog.show();
    }

    /**
     * Static nested class, so the task holds the activity only through the WAysnTask base rather
     * than as an implicit outer reference.
     */
    private static final class LogoutTask extends WAysnTask<AppSettingActivity> {

        private WaitingDialog waitingDialog;

        LogoutTask(AppSettingActivity activity, WaitingDialog waitingDialog) {
            super(activity);
            this.waitingDialog = waitingDialog;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Runs off the UI thread; the integer code from the server logout becomes the result
            // passed to onPostExecute.
            return AppLib.getInstance().userMgr.logoutServer();
        }

        @Override
        protected void onPostExecute(Object obj) {
            // The dialog is dismissed first in every case, including a null or non-Integer result.
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }

            if (obj == null || obj instanceof Integer == false) {
                return;
            }

            int result = (Integer) obj;
            // A code of 0 closes the settings screen through getT(); any other code keeps it open
            // and shows a network error toast.
            if (result == 0) {
                getT().finish();
            } else {
                VToast.makeLong(R.string.svr_network_err);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests fresh real-name data each time the screen returns, which re-fires the observer
        // set up in initViews.
        accountViewModel.querySecrecy();
        // 刷新悬浮球设置状态
        refreshPiAgentFloatingballSetting();
        updateLanguage();
        updateTimeFormat();
    }

    /**
     * 从Intent中获取目标跳转Fragment参数，如果存在则跳转到对应Fragment（如"account"打开CloseAccountFragment，"storage"打开AppStorageFragment）
     */
    private void openTargetFragmentIfNeeded() {
        Intent intent = getIntent();
        if (intent == null) return;
        String target = intent.getStringExtra(EXTRA_TARGET_FRAGMENT);
        if (target == null || target.isEmpty()) return;

        AbsFragment fragment = null;
        if (TARGET_FRAGMENT_ACCOUNT.equals(target)) {
            fragment = new CloseAccountFragment();
        } else if (TARGET_FRAGMENT_STORAGE.equals(target)) {
            fragment = new AppStorageFragment();
        }
        // Empty, missing or unrecognized targets leave the plain settings list showing.
        if (fragment == null) return;

        mCurFragment = fragment;
        // Both targets are added under the same tag, so the tag does not tell them apart.
        switchFragment(mCurFragment, "AppStorageFragment");
    }

    /**
     * 刷新悬浮球设置状态
     * 只有在悬浮球入口可见时，才显示开关
     */
    private void refreshPiAgentFloatingballSetting() {
        FloatingBallService floatingBallMgr = AppLib.getInstance().floatingBallMgr;
        // The switch is shown only when the floating ball service exists and reports its entrance
        // visible; otherwise it is hidden and not bound.
        boolean isShow = floatingBallMgr != null && floatingBallMgr.isEntranceVisible();
        mSivPiAgentFloatingball.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // 从VParams读取保存的开关状态（默认true启用）
            Boolean isEnabled = (Boolean) VParams.getParam("user_floatingball_enable_tagboolean", Boolean.TRUE);
            // On each toggle the callback saves the new value, redraws the switch with it, tells
            // the service, and closes any open agent chat when the value is false.
            mSivPiAgentFloatingball.update(isEnabled, null, 300L, () -> Unit.INSTANCE, (checked) -> {
                // 保存开关状态到VParams，实时生效
                VParams.putParam("user_floatingball_enable_tagboolean", checked);
                mSivPiAgentFloatingball.update(checked, null, 300L, () -> Unit.INSTANCE, null);
                // 回调通知 FloatingBallMgr 开关变化，实时生效
                FloatingBallService fbm = AppLib.getInstance().floatingBallMgr;
                if (fbm != null) {
                    fbm.setUserEnable(checked);
                }
                // 如果用户关闭悬浮球，立即关闭现有 AgentChatActivity 实例
                if (!checked) {
                    AgentChatActivity.finishInstanceIfExists();
                }
                return Unit.INSTANCE;
            });
        }
    }


    /**
     * switchFragment in activity
     */
    private void switchFragment(@NonNull AbsFragment fragment) {
        switchFragment(fragment, null);
    }

    /**
     * switchFragment in activity
     */
    private void switchFragment(@NonNull AbsFragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds rather than replaces, so earlier sub-pages stay underneath. Each call pushes one
        // back-stack entry that doBack counts. State loss is tolerated, which lets the call
        // succeed even after the activity state has been saved.
        transaction.add(R.id.fl_app_setting_fragment_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // Only the first sub-page animates the swap from the list to the container; later calls
        // while it is visible just stack without that transition.
        if (mFragmentContainer.getVisibility() != View.VISIBLE) {
            // 新界面从右往左逐渐出现
            mFragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, getOpenEnter()));
            mFragmentContainer.setVisibility(View.VISIBLE);
            // 从右往左逐渐消失
            mScrollView.setAnimation(AnimationUtils.loadAnimation(this, getOpenExit()));
            mScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * switchFragment in fragment
     */
    public void switchFragmentInFragment(@NonNull AbsFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(getOpenEnter(), getCloseExit(), getOpenEnter(), getCloseExit());
        transaction.add(R.id.fl_app_setting_fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener, so the destroyed activity no longer
        // receives message 65538.
        LanguageMgr.getInstance().unRegister(65538, this);
        AppLib.getInstance().updateMgr.unRegister(this);
    }

    private void updateActionBarTitle(String title) {
        mActionBar.setTitle(title);
    }
}
