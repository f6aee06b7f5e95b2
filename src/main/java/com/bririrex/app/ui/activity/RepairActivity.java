/*
 * Shows the user's warranty cards as ViewPager pages, one page per Device, with page dots and a
 * help menu item that follow the current page. loadRepairs first makes sure netMgr reports an
 * internet connection and then asks GlobalViewModel.checkWareActivity for data. The answer comes
 * back asynchronously through the LiveData observers set up in initListener: getFilterRepairs
 * narrows the list, and initRepairList hands it to RepairPagerAdapter, rebuilds the dots and
 * schedules a jump to the card matching uuid. Screens opened from a card return through
 * onActivityResult, which sets uuid, mIsItemShouldChanged and mShouldChangedPosition so the next
 * result can replace one page instead of rebuilding the list. onCreate must run initViews before
 * initListener and loadRepairs, because the observers and click handlers use the views and dialogs
 * that initViews creates.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.GpsService;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.repairmgr.service.RepairService;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.strategy.MainAndOverseasUtils;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.CountDownLayout;
import com.bririrex.app.ui.widget.CountDownTextView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 质保卡
 */
public class RepairActivity extends AbsActionbarActivity implements View.OnClickListener, IMsgObserver
{
    private static final String    TAG            = "RepairActivity";
    /**
     * Passed to mWaitingDialog.show in showWaitingDialog; the loading dialog driven by the view
     * model is shown without it.
     */
    private static final int       DIALOG_WAITING_TIMEOUT = 30;
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000, the number of milliseconds in seven days.
     */
    private static final long      SEVEN_DAYS             = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Taken from AppLib in onCreate; the apply button calls its saveRepair from a background task.
     */
    private RepairService          mRepairService;
    /**
     * Closed and cleared by dismissRepairLocationDialog when the activity is destroyed.
     */
    private SimpleDialog           mRepairLocationDialog;
    /**
     * Reconnect and saveRepair share this dialog; while it is non-null showWaitingDialog will not
     * open a second one, so dismissWaitingDialog must null it.
     */
    private WaitingDialog          mWaitingDialog;

    /**
     * Created in initViews over an empty list before any menu or observer callback can read it;
     * onPrepareOptionsMenu and updateIndicator dereference it without a null check.
     */
    private RepairPagerAdapter     mAdapter;
    /**
     * Read by every instantiateItem call to decide whether a card shows the open-location prompt;
     * set in onCreate through checkGps and refreshed in onResume.
     */
    private boolean                mIsGpsEnable;
    private View mAddRepairLayout;
    private TextView               mBtnAddRepair;
    /**
     * Set by onActivityResult so the next view-model result may replace only the page at
     * mShouldChangedPosition; cleared only when that single page is replaced.
     */
    private boolean mIsItemShouldChanged             = false;
    /**
     * Page index echoed back by ApplyRepairActivity or LogisticDeviceActivity; defaults to 0 when
     * the extra is missing.
     */
    private int                    mShouldChangedPosition;
    private LinearLayout           mIndicatorLayout;
    /**
     * Index of the highlighted dot and of the card whose rule decides the help menu item;
     * updateIndicator greys this dot before highlighting the new one.
     */
    private int                    mLastIndicatorPos;
    private ViewPager              mRepairViewPager;
    /**
     * When true, onResume reads the location service state again and redraws every page, then
     * clears the flag.
     */
    private boolean                mIsJumpOpenGps;
    /**
     * Device uuid used both to filter the cards in getFilterRepairs and as the scroll target in
     * scrollToRepair; set from the launching intent and replaced by results from child screens.
     */
    private String                 uuid;
    private View llTotalRepair;
    private TextView mTvTotalRepair,mTvTotalRepairNum;
    /**
     * Read from the launching intent; when true, finish opens MainActivity on the way out.
     */
    private boolean isJumpMainActivity;

    private final int       ONLNE          = 0x02;
    private final int       OFFLINE        = 0x01;
    /**
     * Assigned only in onPrepareOptionsMenu, so it is null until the menu has been prepared;
     * updateIndicator checks for that.
     */
    private MenuItem menuHelp;
    private GlobalViewModel globalViewModel;
    /**
     * Loading dialog shown and hidden by the view model's progress LiveData, separate from
     * mWaitingDialog.
     */
    private WaitingDialog     waitingDialog;
    private TextView mTvCustomerHotLine;
    /**
     * msg.what carries a page index, posted by scrollToRepair 300 ms after the data is set so the
     * pager has its pages before it jumps; setCurrentItem with false moves without animation, and
     * onDestroy removes pending messages.
     */
    @SuppressLint("HandlerLeak") private Handler  mHandler       = new WeakHandler<RepairActivity>(this) {
        public void handleMessage(android.os.Message msg)
        {
            int pos = msg.what;
            mRepairViewPager.setCurrentItem(pos,false);
            // The dots are hidden for one card or more than ten, and then the dot images are left
            // alone.
            if (mIndicatorLayout.getVisibility() == View.VISIBLE)
            {
                updateIndicator(pos);
            }
        };
    };

    /**
     * Every exit in this class goes through here (home button, error observer, null result), so
     * each one returns to MainActivity when isJumpMainActivity is set; CLEAR_TOP brings an
     * existing MainActivity forward instead of stacking a new one.
     */
    @Override public void finish()
    {
        if (isJumpMainActivity){
            Intent intent = new Intent(this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started before super.finish so the launch still uses this activity as its context.
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Receives messages from the shopping service; 655621 is the id registered in initListener and
     * triggers a full reload, while any other id goes to the base class.
     */
    public boolean msgArrival(int what, Object obj)
    {
        switch (what)
        {
            case 655621:
                loadRepairs();
                return true;
            default:
                return super.msgArrival(what, obj);
        }
    }

    /**
     * Request 0 comes from ApplyRepairActivity, 3 from LogisticDeviceActivity and 6 from
     * CameraGuideActivity started in addDevice; resultCode is not checked.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 0:
                // A null data intent, such as after a back press, leaves the list as it is.
                if (data != null)
                {
                    // Together with mIsItemShouldChanged this lets the wareActivityLiveData
                    // observer replace just this page when the list size is unchanged.
                    mShouldChangedPosition = data.getIntExtra("applyRepairPosition",0);
                    uuid = data.getStringExtra("uuid");
                    mIsItemShouldChanged = true;
                    loadRepairs();
                }
                break;
            case 3:
                if (data != null)
                {
                    mShouldChangedPosition = data.getIntExtra("logisticDevicePosition",0);
                    uuid = data.getStringExtra("uuid");
                    mIsItemShouldChanged = true;
                    loadRepairs();
                }
                break;
            case 6:
                // Runs whether or not data came back; it shows a waiting dialog, reconnects and
                // then reloads the cards.
                doReconnectNetwork();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The hotline text opens the dialer and the add button starts the add-device flow; both
        // listeners are set in initListener.
        int id = v.getId();
        if (id == R.id.tv_customer_service_hotline) {
            callHotLine();
        } else if (id == R.id.btn_add_repair) {
            addDevice();
        }
    }

    /**
     * Order matters: GPS state and views must exist before initListener registers observers, and
     * loadRepairs comes last so the result has observers to reach.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setTitle(getString(R.string.label_electronic_warranty));
        setContentView(R.layout.activity_repair);
        mRepairService = AppLib.getInstance().repairMgr;
        uuid =  getIntent().getStringExtra("uuid");
        isJumpMainActivity = getIntent().getBooleanExtra("extra_jumpInto_main",false);
        long source = getIntent().getLongExtra("source", 0);
        // Source value 24 from the caller only adds a long toast; loading goes on the same way for
        // every source.
        if (source == 24L) {
            VToast.makeLong(R.string.tip_pi_store_repair_browse);
        }
        // Sets mIsGpsEnable before any page is built, because instantiateItem reads it.
        checkGps();
        initViews();
        initListener();
        loadRepairs();
    }

    @Override protected void onDestroy()
    {
        // Only closes the location dialog if it is still showing.
        dismissRepairLocationDialog();
        // Drops any pending delayed scroll so the handler does not touch the pager after it is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Matches the register call in initListener.
        AppLib.getInstance().shoppingService.unRegister(this);
        super.onDestroy();
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Only a return that follows setting mIsJumpOpenGps rereads the location state and redraws
        // the pages.
        if (mIsJumpOpenGps)
        {
            mIsJumpOpenGps = false;
            mIsGpsEnable = GpsService.isLocServiceEnable(this);
            // 刷新item
            if (mAdapter != null)
            {
                // getItemPosition returns POSITION_NONE, so this rebuilds every page with the new
                // GPS flag.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The menu is inflated each time it is prepared, and the help item's visibility is recomputed
     * from the current card.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        VLog.v(TAG,"onPrepareOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_warranty_declaration, menu);
        menuHelp = menu.findItem(R.id.action_warranty_declaration);
        // With cards loaded, updateIndicator re-applies the dot images and sets the help item from
        // the current card's rule; with none, the item is hidden.
        if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())){
            updateIndicator(mLastIndicatorPos);
        }else {
            menuHelp.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns false to the base activity's hook.
     */
    @Override protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Home goes through the overridden finish, so it may open MainActivity.
        if (itemId == android.R.id.home) {
            this.finish();
        }else if (itemId == R.id.action_warranty_declaration) {
            // Opens WebActivity on the warranty declaration page, passing its address and title as
            // extras.
            Intent intent = new Intent(RepairActivity.this, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", "https://cloud.vendor.example/appweb/faq/index.html?action=extendedwarrantydeclaration");
            intent.putExtra("title", "质保须知");
            startActivity(intent);
        }
        // Both handled items still fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the hotline label and the number and colors only the number blue; for example, a
     * 5-character label and a 12-character number give a span from 5 to 17.
     */
    private SpannableStringBuilder getSpannableHotLine() {
        String hint1 = getString(R.string.consumer_hotLine);
        String hint2 = getString(R.string.app_server_call);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text later inserted at either
        // edge of the span.
        spannableStringBuilder.append(hint1).append(hint2).setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_2271f2)),hint1.length(),hint1.length()+hint2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private void callHotLine() {
        // ACTION_DIAL only fills in the dialer with the number; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.app_server_call)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // 加载质保卡
    private void loadRepairs() {
        if (!netMgr.isInternetConnected()) {
            netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
                @Override
                public void onConnectResult(boolean suc, boolean execSucOrFail) {
                    if (suc) {
                        doLoadRepairs();
                    } else {
                        VToast.makeLong(R.string.svr_network_err);
                    }
                }
            });
        } else {
            doLoadRepairs();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void doLoadRepairs() {
        if (globalViewModel != null) {
            globalViewModel.checkWareActivity();
        }
    }

    // 重新连接网络
    private void doReconnectNetwork() {
        netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override public void onConnectResult(boolean suc, boolean execSucOrFail) {
                // Closed before reloading so the view model's loading dialog does not sit over
                // this one.
                dismissWaitingDialog();
                // 刷新列表
                loadRepairs();
            }

            @Override public boolean onPreConn(boolean supportAsyn, boolean forceStart) {
                showWaitingDialog(getString(R.string.repair_reconnect_network));
                return false;
            }

            @Override public boolean onConnecting() {
                return false;
            }

            @Override public void onException(int playResult) {
                dismissWaitingDialog();
            }
        });
    }

    private void dismissWaitingDialog()
    {
        // The field is cleared whether or not the dialog is still showing, so a dialog that timed
        // out or was closed does not stop showWaitingDialog from creating a new one.
        if (mWaitingDialog != null)
        {
            if (mWaitingDialog.isShowing())
            {
                mWaitingDialog.dismiss();
            }
            mWaitingDialog = null;
        }
    }

    /**
     * If a dialog is already open, the new title is ignored and nothing else is shown.
     */
    private void showWaitingDialog(String title)
    {
        if (mWaitingDialog == null)
        {
            // The dialog closes itself after DIALOG_WAITING_TIMEOUT if the task never calls
            // dismissWaitingDialog.
            mWaitingDialog = WaitingDialog.createGeneralDialog(RepairActivity.this, title);
            mWaitingDialog.show(DIALOG_WAITING_TIMEOUT);
        }
    }

    private void checkGps()
    {
        // Reread again in onResume only when mIsJumpOpenGps is set.
        mIsGpsEnable = GpsService.isLocServiceEnable(this);
    }

    /**
     * Looks up the views and builds the adapter and the loading dialog that initListener and the
     * observers use.
     */
    private void initViews()
    {
        mTvTotalRepair = findViewById(R.id.tv_total_repair);
        llTotalRepair = findViewById(R.id.ll_total_repair);
        mTvTotalRepairNum = findViewById(R.id.tv_total_repair_num);
        mRepairViewPager = (ViewPager) findViewById(R.id.repair_view_pager);
        // The adapter keeps this list object and setListData fills it in place, so it must be a
        // mutable list.
        List<Device> repairList = new ArrayList<>();
        mAdapter = new RepairPagerAdapter(this, repairList);
        // The pager_margin dimension in pixels, used as the gap between pages.
        int pageMargin = getResources().getDimensionPixelOffset(R.dimen.pager_margin);
        mRepairViewPager.setPageMargin(pageMargin);
        mRepairViewPager.setAdapter(mAdapter);
        mTvCustomerHotLine = findViewById(R.id.tv_customer_service_hotline);
        mTvCustomerHotLine.setText(getSpannableHotLine());
        mAddRepairLayout = findViewById(R.id.add_repair_layout);
        mBtnAddRepair = (TextView) findViewById(R.id.btn_add_repair);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        // Created once here and shown or hidden repeatedly by the progress observer.
        waitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_loading));
    }

    /**
     * Keeps the dots and help item in step with swipes and binds the three LiveData observers to
     * this activity's lifecycle.
     */
    private void initListener(){
        mTvCustomerHotLine.setOnClickListener(this);
        mBtnAddRepair.setOnClickListener(this);
        mRepairViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // With one card or more than ten the dots are hidden, so swipes do not update the
                // help item either.
                if (mIndicatorLayout.getVisibility() == View.VISIBLE)
                {
                    updateIndicator(pos);
                }
            }

            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // If the global view model is missing, no observers are set and the shopping service
        // registration is skipped, so loadRepairs has no visible effect.
        globalViewModel = ViewModelUtils.getGlobalViewModel();
        if (globalViewModel != null) {
            // True shows the loading dialog unless it is already showing; false hides it and
            // switches to the add-device layout when devMgr has no devices at all.
            globalViewModel.progress().observe(this, aBoolean -> {
                if (aBoolean) {
                    if (!waitingDialog.isShowing()) {
                        waitingDialog.show();
                    }
                } else {
                    waitingDialog.dismiss();
                    if (CollectionUtils.isNullOrEmpty(AppLib.getInstance().devMgr.getDevs())){
                        findViewById(R.id.ll_repair_card).setVisibility(View.GONE);
                        mAddRepairLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Any error value toasts a network error and closes the screen, which may open
            // MainActivity through finish.
            globalViewModel.error().observe(this, s -> {
                VToast.makeShort(R.string.svr_network_err);
                finish();
            });

            // 质保优惠回调
            globalViewModel.wareActivityLiveData.observe(this, devices -> {
                // A null list is handled as a failed load and closes the screen.
                if (devices == null) {
                    finish();
                    return;
                }
                // Only devices with a model whose uuid matches uuid survive; if nothing matches,
                // the card area is hidden and the add-device layout shown.
                List<Device> tempDevs = getFilterRepairs(devices);
                if (tempDevs == null || tempDevs.isEmpty()){
                    findViewById(R.id.ll_repair_card).setVisibility(View.GONE);
                    mAddRepairLayout.setVisibility(View.VISIBLE);
                }else {
                    if (mIsItemShouldChanged){
                        // 是否应该刷新
                        if (mShouldChangedPosition >= tempDevs.size() || tempDevs.size() != mAdapter.getCount()){
                            initRepairList(tempDevs); // 应该改变的位置 >= 剩下的质保，全部刷新
                        }else {
                            Device device = tempDevs.get(mShouldChangedPosition);
                            // Writes straight into the adapter's own list; POSITION_NONE then
                            // makes notifyDataSetChanged rebuild all pages from it.
                            mAdapter.getData().set(mShouldChangedPosition,device);
                            mAdapter.notifyDataSetChanged();
                            mIsItemShouldChanged = false;
                        }
                    }else {
                        initRepairList(tempDevs);
                    }
                }
            });
            // Id 655621 is the one msgArrival reloads on; the 1000 is passed through to register.
            AppLib.getInstance().shoppingService.register(655621,1000,this);
        }
    }

    /**
     * Resets the pager with a new card list; setListData has to run before updateIndicator, which
     * reads mAdapter.getData() at the given index.
     */
    private void initRepairList(List<Device> devices){
        // Takes the old page views out of the pager before the data changes under them.
        mRepairViewPager.removeAllViews();
        mAdapter.setListData(devices);
        initIndicator(devices.size());
        scrollToRepair(devices);
        llTotalRepair.setVisibility(View.VISIBLE);
        // devices.size() fills the format's single argument, so 3 cards put 3 into the
        // your_repair_card_format text.
        mTvTotalRepairNum.setText(MessageFormat.format(getString(R.string.your_repair_card_format),devices.size()));
        // Uses mLastIndicatorPos, which initIndicator resets to 0 only when it draws dots. With
        // one card or more than ten, the old value is kept but limited to the last index of the
        // new list.
        updateIndicator(Math.min(mLastIndicatorPos, devices.size() - 1));
        // Shows the card area and hides the add-device layout, the reverse of the empty case in
        // the observer.
        findViewById(R.id.ll_repair_card).setVisibility(View.VISIBLE);
        mAddRepairLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a uuid; otherwise it finds the first card whose devUuid equals uuid and
     * falls back to page 0 when none does.
     */
    private void scrollToRepair(List<Device> devices){
        VLog.v(TAG,"scroll uuid = " + uuid);
        if (uuid == null || TextUtils.isEmpty(uuid)){
            return;
        }
        int scrollPosition = 0;
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (TextUtils.equals(uuid,device.devUuid)){
                scrollPosition = i;
                VLog.v(TAG,"scrollPosition = " + scrollPosition);
                break;
            }
        }
        // The 300 ms delay lets the pager pick up the new adapter data before the handler calls
        // setCurrentItem.
        android.os.Message message = android.os.Message.obtain();
        message.what = scrollPosition;
        mHandler.sendMessageDelayed(message, 300);
    }

    /**
     * Draws one dot per card with the first selected; for one card or more than ten it hides the
     * row and returns early without resetting mLastIndicatorPos.
     */
    private void initIndicator(int count)
    {
        mIndicatorLayout.removeAllViews();
        if (count == 1)
        {
            mIndicatorLayout.setVisibility(View.GONE);
            return;
        }
        if (count > 10){
            mIndicatorLayout.setVisibility(View.GONE);
            return;
        }
        mIndicatorLayout.setVisibility(View.VISIBLE);
        // Just emptied by removeAllViews above, so the loop below still runs.
        if (mIndicatorLayout.getChildCount() != 0)
        {
            return;
        }
        for (int i = 0; i < count; i++)
        {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float density = getResources().getDisplayMetrics().density;
            // 8 dp converted to pixels, rounded to nearest; at density 2.0 that is 8 * 2 + 0.5 =
            // 16.5, cast to 16.
            params.rightMargin = (int) (8 * density + 0.5f);
            // Each dot is 5 dp square, converted to pixels by DisplayUtils.
            params.width = DisplayUtils.dip2px(getContext(),5);
            params.height = DisplayUtils.dip2px(getContext(),5);
            iv.setImageDrawable(ContextCompat.getDrawable(this,i == 0 ? R.drawable.repair_indicator_sel: R.drawable.repair_indicator_nor));
            mIndicatorLayout.addView(iv, params);
        }
        // The first dot was drawn selected, so the stored position must start at 0 to match it.
        mLastIndicatorPos = 0;
    }

    /**
     * Moves the highlight from mLastIndicatorPos to newPos and sets the help item from that card's
     * rule; newPos must be a valid index into the adapter's data.
     */
    private void updateIndicator(int newPos){
        // getChildAt gives null for an index with no child, as when the dots are hidden, so only
        // the image updates are skipped.
        ImageView v1 = (ImageView) mIndicatorLayout.getChildAt(mLastIndicatorPos);
        ImageView v2 = (ImageView) mIndicatorLayout.getChildAt(newPos);
        if (v1 != null)
        {
            v1.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.repair_indicator_nor));
        }
        if (v2 != null)
        {
            v2.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.repair_indicator_sel));
        }
        // Throws if newPos is out of range for the data, unlike the dot lookups above.
        WareActivityRule rule = mAdapter.getData().get(newPos).getWareActivityRule();
        if (menuHelp != null){
            // Help is visible only when the card has a rule, extended warranty was bought and
            // warrantyStatus is not 0.
            menuHelp.setVisible(rule != null && rule.repair.isBuyWarranty && rule.repair.warrantyStatus != 0);
        }
        mLastIndicatorPos = newPos;
    }

    /**
     * Never returns null: null or empty input gives a new empty list, and the survivors keep their
     * input order.
     */
    private List<Device> getFilterRepairs(List<Device> repairs){
        List<Device> tempRepairs = new ArrayList<>();
        if (repairs == null || repairs.isEmpty())
            return tempRepairs;
        for (Device device : repairs) {
            VLog.v(TAG,"uuid = " + device.devUuid);
            // Devices with a null or empty model are left out before the uuid is compared.
            if (device.model != null && !TextUtils.isEmpty(device.model)) {
                // With a null uuid no device matches, so the result is empty and the add-device
                // layout is shown.
                if (device.devUuid.equals(uuid))
                    tempRepairs.add(device);
            }
        }
        return tempRepairs;
    }

    /**
     * Uses the year-month-day pattern with Chinese date characters when the app language is zh_CN,
     * otherwise TimeUtils.formatDate.
     */
    private String formatTime(long time) {
        return "zh_CN".equals(LanguageUtils.getAppLanStr()) ? TimeUtils.format(time, "yyyy年MM月dd日", true)
                : TimeUtils.formatDate(time, true);
    }

    /**
     * Turns quality.status into the card's status label; any code outside 1 to 9 gives an empty
     * string.
     */
    private String handleStatus(Device device) {
        String statusText;
        switch (device.getWareActivityRule().repair.quality.status) {
            case 1:
                statusText = getString(R.string.repair_pending);
                break;
            case 2:
                // Status 2 has two labels: the supplement text when a flag stored under a key
                // built from the quality code is true, else the fixed passed text; a missing flag
                // reads as false. For code A1 the key is
                // repair_is_into_input_addressA1_tagboolean.
                statusText = ((Boolean) VParams.getParam(String.format("repair_is_into_input_address%s_tagboolean",
                        device.getWareActivityRule().repair.quality.code), Boolean.FALSE)).booleanValue()
                        ? getString(R.string.repair_supplement) : "已通过";
                break;
            case 3:
            case 5:
                statusText = getString(R.string.repair_ended);
                break;
            case 4:
                statusText = getString(R.string.repair_receive);
                break;
            case 6:
                statusText = getString(R.string.repair_in_process);
                break;
            case 7:
            case 8:
            case 9:
                statusText = getString(R.string.repair_completed);
                break;
            default:
                statusText = "";
                break;
        }
        return statusText;
    }

    /**
     * Picks the label shown next to the quality time, with the same groupings as handleStatus: 3
     * and 5 share one title, 7, 8 and 9 another, and anything else is empty.
     */
    private String handleTimeTitle(int status) {
        String title;
        switch (status) {
            case 1:
                title = getString(R.string.repair_apply_time);
                break;
            case 2:
                title = getString(R.string.acceptance_time);
                break;
            case 3:
            case 5:
                title = "处理时间";
                break;
            case 4:
                title = getString(R.string.submission_time);
                break;
            case 6:
                title = getString(R.string.collection_item);
                break;
            case 7:
            case 8:
            case 9:
                title = getString(R.string.delivery_time);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    /**
     * Custom builds ask for device-connect permission and open the series chooser in the callback;
     * other builds stop unless location service is on, then start the camera guide.
     */
    private void addDevice() {
        if (GlobalConfig.isBeltetixCustom()) {
            PermissionUtils.requestConnectDevicePermission(this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    MainAndOverseasUtils.iMainAndOverseasIntent.startChooseDeviceSeriesActivity(RepairActivity.this);
                    return null;
                }
            });
        } else {
            if (!PermissionUtils.checkLocServiceEnable(getContext())) {
                return;
            }
            Intent intent = new Intent(this, CameraGuideActivity.class);
            intent.putExtra("guide_device_series", 7);
            // Request 6 makes onActivityResult reconnect and reload once the guide returns.
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Clears the field only when the dialog was showing; a dialog that is no longer showing stays
     * referenced.
     */
    private void dismissRepairLocationDialog()
    {
        if (mRepairLocationDialog != null && mRepairLocationDialog.isShowing())
        {
            mRepairLocationDialog.dismiss();
            mRepairLocationDialog = null;
        }
    }

    /**
     * 质保卡列表适配器
     * 
     */
    private class RepairPagerAdapter extends PagerAdapter
    {
        /**
         * The same list object the activity created, edited in place by setListData and by the
         * observer's set call.
         */
        private List<Device>  mRepairs;
        private Context             mContext;
        private LayoutInflater mInflater;

        /**
         * Stores the list reference as given rather than copying it.
         */
        RepairPagerAdapter(Context context, List list)
        {
            mContext = context;
            mRepairs = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Pages are plain views, so the object handed back is the view to remove.
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return mRepairs.size();
        }

        public List<Device> getData()
        {
            return mRepairs;
        }

        /**
         * Any non-empty adapter reports every page as changed, so notifyDataSetChanged destroys
         * and re-instantiates all pages, which is how in-place edits and GPS changes redraw.
         */
        @Override
        public int getItemPosition(Object object) {
            if (getCount() > 0){
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public void setListData(List<Device> list)
        {
            // Clearing and refilling keeps the one list object the activity also reads through
            // getData.
            mRepairs.clear();
            mRepairs.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Inflates one card and fills it in stages: device info, location or flagged state, click
         * handlers, the status section by quality.status, extended-warranty controls, then the
         * color theme.
         */
        @Override public Object instantiateItem(ViewGroup container, final int position)
        {
            final Device itemDevice = mRepairs.get(position);
            View view = mInflater.inflate(R.layout.repair_list_item, container, false);
            // Without a rule the card is only logged and the inflated layout is returned without
            // being filled in.
            if (itemDevice.getWareActivityRule() == null) {
                VLog.e(TAG, itemDevice.toString());
                return view;
            }
            final Repair repair = itemDevice.getWareActivityRule().repair;
            final String name = repair.name;
            String sn = repair.getSn();
            String decryptSn = repair.getDecryptSn();
            TextView tv_model = (TextView) view.findViewById(R.id.tv_model);
            TextView tv_sn = (TextView) view.findViewById(R.id.tv_sn);
            View view_bg_repair_device_detail = view.findViewById(R.id.view_bg_repair_device_detail);
            TextView tv_repair_detail = (TextView) view.findViewById(R.id.tv_repair_detail);

            final View status_top_line = view.findViewById(R.id.status_top_line);
            final View status_bottom_line = view.findViewById(R.id.status_bottom_line);
            final ImageView iv_repair_status = (ImageView) view.findViewById(R.id.iv_repair_status);
            final TextView tv_repair_status = (TextView) view.findViewById(R.id.tv_repair_status);
            final TextView tv_repair_description = (TextView) view.findViewById(R.id.tv_repair_description);
            final TextView tv_refuse_reason = (TextView) view.findViewById(R.id.tv_refuse_reason);
            final View odd_number_layout = view.findViewById(R.id.odd_number_layout);
            final TextView tv_odd_number = (TextView) view.findViewById(R.id.tv_odd_number);
            final TextView tv_odd_number_left = (TextView) view.findViewById(R.id.tv_odd_number_left);
            final View apply_time_layout = view.findViewById(R.id.apply_time_layout);
            final TextView tv_apply_time_title = (TextView) view.findViewById(R.id.tv_apply_time_title);
            final TextView tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
            final View logistic_company_layout = view.findViewById(R.id.logistic_company_layout);
            final TextView tv_logistic_company = (TextView) view.findViewById(R.id.tv_logistic_company);
            final View logistic_number_layout = view.findViewById(R.id.logistic_number_layout);
            final TextView tv_logistic_number = (TextView) view.findViewById(R.id.tv_logistic_number);
            final TextView btn_apply_repair = (TextView) view.findViewById(R.id.btn_apply_repair);
            final TextView tv_process_remain_time = view.findViewById(R.id.tv_process_remain_time);
            final CountDownTextView tv_buy_extended_warranty_time = view.findViewById(R.id.tv_buy_extended_warranty_time);
            final TextView tv_buy_extended_warranty_big = view.findViewById(R.id.tv_buy_extended_warranty_big);
            final TextView tv_repair_info = view.findViewById(R.id.tv_repair_info);
            final CountDownLayout cdl_repair = view.findViewById(R.id.cdl_repair);
            final ImageView iv_repair = view.findViewById(R.id.iv_repair);
            final ImageView iv_illegal_tag = view.findViewById(R.id.iv_illegal_tag);
            final View cl_bug_extend_warranty = view.findViewById(R.id.cl_bug_extend_warranty);
            // Loads the device image from the repair's model.
            DisplayUtils.setDeviceImage(iv_repair, repair.model, false);//设置图片
            final String showWifiName = VerConstant.getShowWifiName(name);
            tv_model.setText(showWifiName);
            if (showWifiName == null || showWifiName.isEmpty())
            {
                VLog.e(TAG, "质保卡片页面名称为空，name = " + name + "，showWifiName = " + showWifiName);
            }
            String entryTime = TimeUtils.formatYYPointMMPointddData(repair.warrantyTime);
            // A missing SN, or one of 8 characters or fewer, shows only the in-warranty or expired
            // label; a longer SN adds the formatted warranty date.
            if (TextUtils.isEmpty(sn) || sn.length() <= 8)
            {
                if (repair.warrantyStatus == 0)
                {
                    tv_repair_info.setText(getString(R.string.over_guarantee));
                }
                else
                {
                    tv_repair_info.setText(getString(R.string.in_guarantee));
                }
            }
            else
            {
                if (repair.warrantyStatus == 0)
                {
                    String repairInfo = getString(R.string.title_repair_expire, entryTime);
                    String over_guarantee = getString(R.string.over_guarantee);
                    // Builds HTML with the expiry sentence followed by a red bracketed expired
                    // label; a warrantyTime of 0 or below drops the sentence and leaves just the
                    // label.
                    tv_repair_info.setText(Html.fromHtml((repair.warrantyTime <= 0 ? "" : repairInfo) + "<font color='#f36858'>("+over_guarantee+")</font>"));
                }
                else
                {
                    String repairInfo = getString(R.string.title_repair_info, entryTime, getString(R.string.in_guarantee));
                    // A warrantyTime of 0 or below has no date to show, so only the in-warranty
                    // label appears.
                    tv_repair_info.setText(repair.warrantyTime <= 0 ? getString(R.string.in_guarantee) : repairInfo);
                }
            }

            // Visibility follows the decrypted SN, while the text is set only when the raw SN is
            // longer than 8 characters.
            tv_sn.setVisibility(StringUtils.isEmpty(decryptSn) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(sn) && sn.length() > 8)
                tv_sn.setText(String.format(getString(R.string.title_sn), decryptSn));

            // With location off, the info line turns into an open-location prompt unless
            // checkStatus is 3 or 4; checkStatus 4 instead shows the tag image and hides the info,
            // detail link and apply button.
            if (!mIsGpsEnable && repair.checkStatus != 3 && repair.checkStatus != 4) {
                tv_repair_info.setText(getString(R.string.repair_open_location));
            }else if (repair.checkStatus == 4){
                iv_illegal_tag.setVisibility(View.VISIBLE);
                tv_repair_info.setVisibility(View.GONE);
                tv_repair_detail.setVisibility(View.INVISIBLE);
                btn_apply_repair.setVisibility(View.GONE);
            } else {
                tv_repair_info.setVisibility(View.VISIBLE);
            }
            view.findViewById(R.id.tv_logistic_number_copy).setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // Copies the logistics code of this card's quality record, shown in the
                    // logistic number row.
                    ClipboardUtils.copyText(mContext, repair.quality.logisticsCode,getString(R.string.title_toast_copy));
                }
            });
            tv_repair_info.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // Same test as the display above, so the tap only requests permission when the
                    // prompt is what is shown.
                    if (!mIsGpsEnable && repair.checkStatus != 3 && repair.checkStatus != 4)
                    {
                        PermissionUtils.requestLocationPermission(mContext, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                if (mAdapter != null) {
                                    // Redraws all pages in the callback so they reflect the new
                                    // permission state.
                                    mAdapter.notifyDataSetChanged();
                                }
                                return null;
                            }
                        });
                    }
                }
            });
            tv_repair_detail.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(getContext(), RepairDetailActivity.class);
                    Bundle extras = new Bundle();
                    // Passes the whole Repair as a Serializable extra.
                    extras.putSerializable("repairDetail", repair);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
            btn_apply_repair.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // With no quality record the button opens ApplyRepairActivity; otherwise its
                    // action follows the same status codes that label the button below.
                    if (repair.quality != null){
                        // For these codes the button calls saveRepair in the background with this
                        // card's quality code, and a result of 0 reloads the list.
                        if (repair.quality.status == 3 || repair.quality.status == 5 || repair.quality.status == 7 || repair.quality.status == 8 || repair.quality.status == 9){
                            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                                @Override protected Integer doInBackground(Object... params) {
                                    // Runs off the main thread; it re-reads the code through the
                                    // device's rule.
                                    return mRepairService.saveRepair(itemDevice.getWareActivityRule().repair.quality.code);
                                }
                                @Override protected void onPostExecute(Integer integer) {
                                    super.onPostExecute(integer);
                                    dismissWaitingDialog();
                                    if (integer == 0) {
                                        // 刷新
                                        loadRepairs();
                                    } else {
                                        VLog.e(TAG,"saveRepair fail");
                                    }
                                }
                                @Override protected void onPreExecute() {
                                    // Shown before the background call starts and closed in
                                    // onPostExecute, whatever the result.
                                    showWaitingDialog(getString(R.string.repair_reconnect_network));
                                }
                            });
                        }else if (repair.quality.status == 2 && ((Boolean)VParams.getParam(String.format("repair_is_into_input_address%s_tagboolean",repair.quality.code),false)))  {
                            //补充信息
                            Intent intent = new Intent(getContext(), LogisticDeviceActivity.class);
                            Bundle extras = new Bundle();
                            extras.putInt("logisticDevicePosition",position);
                            extras.putSerializable("logisticDevice", repair);
                            intent.putExtras(extras);
                            startActivityForResult(intent,3);
                        } else if (repair.quality.status == 2){
                            //去下单
                            OrderDetailActivity.startOrderDetailActivity(RepairActivity.this,itemDevice.bssid);
                        } else {
                            Intent intent = new Intent(getContext(), ApplyRepairActivity.class);
                            Bundle extras = new Bundle();
                            extras.putInt("applyRepairPosition",position);
                            extras.putSerializable("applyRepair", repair);
                            intent.putExtras(extras);
                            // Request 0: ApplyRepairActivity returns applyRepairPosition and uuid
                            // for the partial refresh in the observer.
                            startActivityForResult(intent,0);
                        }
                    }else {
                        Intent intent = new Intent(getContext(), ApplyRepairActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("applyRepairPosition",position);
                        extras.putSerializable("applyRepair", repair);
                        intent.putExtras(extras);
                        startActivityForResult(intent,0);
                    }
                }
            });
            // Only warrantyStatus 1 or 2 shows the status section; other values hide it and the
            // apply button, and checkStatus 4 also shows the tag image.
            if (repair.warrantyStatus != 1 && repair.warrantyStatus != 2) {
                status_top_line.setVisibility(View.INVISIBLE);
                status_bottom_line.setVisibility(View.INVISIBLE);
                tv_repair_status.setVisibility(View.INVISIBLE);
                tv_repair_description.setVisibility(View.INVISIBLE);
                tv_refuse_reason.setVisibility(View.INVISIBLE);
                odd_number_layout.setVisibility(View.INVISIBLE);
                apply_time_layout.setVisibility(View.INVISIBLE);
                logistic_company_layout.setVisibility(View.INVISIBLE);
                logistic_number_layout.setVisibility(View.INVISIBLE);
                btn_apply_repair.setVisibility(View.INVISIBLE);
            } else if (repair.checkStatus == 4){
                status_top_line.setVisibility(View.INVISIBLE);
                status_bottom_line.setVisibility(View.INVISIBLE);
                tv_repair_status.setVisibility(View.INVISIBLE);
                tv_repair_description.setVisibility(View.INVISIBLE);
                tv_refuse_reason.setVisibility(View.INVISIBLE);
                odd_number_layout.setVisibility(View.INVISIBLE);
                apply_time_layout.setVisibility(View.INVISIBLE);
                logistic_company_layout.setVisibility(View.INVISIBLE);
                logistic_number_layout.setVisibility(View.INVISIBLE);
                iv_illegal_tag.setVisibility(View.VISIBLE);
                tv_repair_info.setVisibility(View.GONE);
                tv_repair_detail.setVisibility(View.INVISIBLE);
                btn_apply_repair.setVisibility(View.GONE);
            } else {
                iv_illegal_tag.setVisibility(View.GONE);
                // Inside warranty, the button is visible and the remaining-time note hidden by
                // default, then each status branch adjusts both.
                if (repair.quality != null) {
                    btn_apply_repair.setVisibility(View.VISIBLE);
                    tv_process_remain_time.setVisibility(View.GONE);
                    int status = repair.quality.status;
                    tv_repair_status.setText(handleStatus(itemDevice));
                    tv_repair_description.setText(repair.quality.des);
                    tv_odd_number.setText(repair.quality.code);
                    tv_apply_time_title.setText(handleTimeTitle(repair.quality.status));
                    tv_apply_time.setText(TimeUtils.formatMedium(repair.quality.time, true));
                    // Status 2 shows the remaining time and an active button whose label and icon
                    // follow the same VParams flag used by the click handler.
                    if (status == 2) {
                        tvProcessRemainTimeVisibleAndSetText(repair, tv_process_remain_time);
                        btn_apply_repair.setClickable(true);
                        btn_apply_repair.setEnabled(true);
                        btn_apply_repair.setBackgroundResource(R.drawable.btn_repair_sel_bg);
                        btn_apply_repair.setTextColor(getResources().getColorStateList(R.color.btn_repair_sel_textcolor));
                        String message;
                        // When the flag is set the button leads to the supplement step; otherwise
                        // the odd-number row shows the device problem and the button text becomes
                        // the order label.
                        if ((Boolean) VParams.getParam(String.format("repair_is_into_input_address%s_tagboolean",itemDevice.getWareActivityRule().repair.quality.code), false)){
                            message = getString(R.string.supplement_message);
                            iv_repair_status.setImageResource(R.drawable.ic_repair_supplement);
                        }else {
                            iv_repair_status.setImageResource(R.drawable.ic_repair_completed);
                            tv_repair_description.setText("售后申请已通过，请下单开始进行质保服务");
                            tv_odd_number.setText(repair.quality.question);
                            tv_odd_number_left.setText("设备问题");
                            message = "去下单";
                        }
                        btn_apply_repair.setText(message);

                        status_top_line.setVisibility(View.VISIBLE);
                        status_bottom_line.setVisibility(View.VISIBLE);
                        tv_repair_status.setVisibility(View.VISIBLE);
                        tv_repair_description.setVisibility(View.VISIBLE);
                        tv_refuse_reason.setVisibility(View.INVISIBLE);
                        odd_number_layout.setVisibility(View.VISIBLE);
                        apply_time_layout.setVisibility(View.VISIBLE);
                        logistic_company_layout.setVisibility(View.INVISIBLE);
                        logistic_number_layout.setVisibility(View.INVISIBLE);
                    } else if (status == 3
                            ||status == 5) {
                        // Statuses 3 and 5 add the refusal reason line; the button reads done and
                        // its tap runs saveRepair.
                        tv_refuse_reason.setText(MessageFormat.format(getString(R.string.refuse_reason_format), repair.quality.reason));
                        tvProcessRemainTimeVisibleAndSetText(repair, tv_process_remain_time);
                        btn_apply_repair.setBackgroundResource(R.drawable.btn_repair_sel_bg);
                        btn_apply_repair.setTextColor(getResources().getColorStateList(R.color.btn_repair_sel_textcolor));
                        btn_apply_repair.setText(getString(R.string.done));
                        status_top_line.setVisibility(View.VISIBLE);
                        status_bottom_line.setVisibility(View.VISIBLE);
                        tv_repair_status.setVisibility(View.VISIBLE);
                        iv_repair_status.setImageResource(R.drawable.ic_repair_ended);
                        tv_repair_description.setVisibility(View.VISIBLE);
                        tv_refuse_reason.setVisibility(View.VISIBLE);
                        odd_number_layout.setVisibility(View.VISIBLE);
                        apply_time_layout.setVisibility(View.VISIBLE);
                        logistic_company_layout.setVisibility(View.INVISIBLE);
                        logistic_number_layout.setVisibility(View.INVISIBLE);
                    }
                    else if (status == 7) {
                        tvProcessRemainTimeVisibleAndSetText(repair, tv_process_remain_time);
                        btn_apply_repair.setBackgroundResource(R.drawable.btn_repair_sel_bg);
                        btn_apply_repair.setTextColor(getResources().getColorStateList(R.color.btn_repair_sel_textcolor));
                        btn_apply_repair.setText(getString(R.string.done));
                        tv_logistic_company.setText(repair.quality.logisticsCompany);
                        tv_logistic_number.setText(repair.quality.logisticsCode);
                        status_top_line.setVisibility(View.VISIBLE);
                        status_bottom_line.setVisibility(View.VISIBLE);
                        tv_repair_status.setVisibility(View.VISIBLE);
                        iv_repair_status.setImageResource(R.drawable.ic_repair_completed);
                        tv_repair_description.setVisibility(View.VISIBLE);
                        tv_refuse_reason.setVisibility(View.INVISIBLE);
                        odd_number_layout.setVisibility(View.VISIBLE);
                        apply_time_layout.setVisibility(View.VISIBLE);
                        logistic_company_layout.setVisibility(View.VISIBLE);
                        logistic_number_layout.setVisibility(View.VISIBLE);
                    }
                    else if (status == 8
                            || status == 9){
                        tvProcessRemainTimeVisibleAndSetText(repair, tv_process_remain_time);
                        btn_apply_repair.setBackgroundResource(R.drawable.btn_repair_sel_bg);
                        btn_apply_repair.setTextColor(getResources().getColorStateList(R.color.btn_repair_sel_textcolor));
                        btn_apply_repair.setText(getString(R.string.done));
                        tv_logistic_company.setText(repair.quality.logisticsCompany);
                        tv_logistic_number.setText(repair.quality.logisticsCode);
                        status_top_line.setVisibility(View.VISIBLE);
                        status_bottom_line.setVisibility(View.VISIBLE);
                        tv_repair_status.setVisibility(View.VISIBLE);
                        iv_repair_status.setImageResource(R.drawable.ic_repair_completed);
                        tv_repair_description.setVisibility(View.VISIBLE);
                        tv_refuse_reason.setVisibility(View.INVISIBLE);
                        odd_number_layout.setVisibility(View.VISIBLE);
                        apply_time_layout.setVisibility(View.VISIBLE);
                        logistic_company_layout.setVisibility(View.VISIBLE);
                        logistic_number_layout.setVisibility(View.VISIBLE);
                    }
                    else if (status == 1 || status == 4
                            || status == 6) {
                        if (status == 1) {
                            iv_repair_status.setImageResource(R.drawable.ic_repair_pending);
                        } else if (status == 4) {
                            iv_repair_status.setImageResource(R.drawable.ic_repair_receive);
                        } else if (status == 6) {
                            iv_repair_status.setImageResource(R.drawable.ic_repair_process);
                        }
                        status_top_line.setVisibility(View.VISIBLE);
                        status_bottom_line.setVisibility(View.VISIBLE);
                        tv_repair_status.setVisibility(View.VISIBLE);
                        tv_repair_description.setVisibility(View.VISIBLE);
                        tv_refuse_reason.setVisibility(View.INVISIBLE);
                        odd_number_layout.setVisibility(View.VISIBLE);
                        apply_time_layout.setVisibility(View.VISIBLE);
                        logistic_company_layout.setVisibility(View.INVISIBLE);
                        logistic_number_layout.setVisibility(View.INVISIBLE);
                        btn_apply_repair.setVisibility(View.GONE);
                    } else {
                        // Any other status hides the status section but leaves the apply button
                        // visible.
                        status_top_line.setVisibility(View.INVISIBLE);
                        status_bottom_line.setVisibility(View.INVISIBLE);
                        tv_repair_status.setVisibility(View.INVISIBLE);
                        tv_repair_description.setVisibility(View.INVISIBLE);
                        tv_refuse_reason.setVisibility(View.INVISIBLE);
                        odd_number_layout.setVisibility(View.INVISIBLE);
                        apply_time_layout.setVisibility(View.INVISIBLE);
                        logistic_company_layout.setVisibility(View.INVISIBLE);
                        logistic_number_layout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Without a quality record the status section is hidden and the button keeps
                    // its layout text; its tap opens ApplyRepairActivity.
                    status_top_line.setVisibility(View.INVISIBLE);
                    status_bottom_line.setVisibility(View.INVISIBLE);
                    tv_repair_status.setVisibility(View.INVISIBLE);
                    tv_repair_description.setVisibility(View.INVISIBLE);
                    tv_refuse_reason.setVisibility(View.INVISIBLE);
                    odd_number_layout.setVisibility(View.INVISIBLE);
                    apply_time_layout.setVisibility(View.INVISIBLE);
                    logistic_company_layout.setVisibility(View.INVISIBLE);
                    logistic_number_layout.setVisibility(View.INVISIBLE);
                }
            }

            // 去购买延保
            view.findViewById(R.id.ll_buy_extended_warranty_big).setOnClickListener(v -> {
                // Chooses the store order route or the order detail screen from the card's rule
                // type.
                onExtendWarranty(itemDevice);
            });

            // The countdown appears only for rule types -1 and -2: -1 counts down the order's
            // remaining time and -2 the warranty's remaining time.
            tv_buy_extended_warranty_time.setVisibility(itemDevice.getWareActivityRule().getActivityRuleType() == -1 || itemDevice.getWareActivityRule().getActivityRuleType() == -2 ? View.VISIBLE : View.GONE);
            if (itemDevice.getWareActivityRule().getActivityRuleType() == -1) {
                tv_buy_extended_warranty_time.setAndStartCountDownTime(itemDevice.getWareActivityRule().orderDetailBean.getRemainingTimeOfOrder());
            } else if (itemDevice.getWareActivityRule().getActivityRuleType() == -2) {
                tv_buy_extended_warranty_time.setAndStartCountDownTime(repair.warrantyRemainTime);
            }
            // At zero it marks the rule's order finished and reloads every card; above zero it
            // rewrites the text for the card's rule type.
            tv_buy_extended_warranty_time.setCountDownListener((countDownTime, countDownView) -> {
                // 倒计时结束
                if (countDownTime <= 0) {
                    itemDevice.getWareActivityRule().orderFinish();
                    RepairActivity.this.loadRepairs();
                    return;
                }
                String[] timeHMS = TimeUtils.getTimeHMS(countDownTime);
                if (itemDevice.getWareActivityRule().getActivityRuleType() == -1) {
                    // Elements 1 and 2 of getTimeHMS fill the order countdown text.
                    countDownView.setText(String.format(getString(R.string.order_retention_time_repair), timeHMS[1], timeHMS[2]));
                } else if (itemDevice.getWareActivityRule().getActivityRuleType() == -2) {
                    // More than a day left shows the day count; less than a day shows elements 0,
                    // 1 and 2 in the hour_minute_second format.
                    if (TimeUtils.getTimeDay(countDownTime) > 0) {
                        countDownView.setText(String.format(getString(R.string.order_retention_time_repair_day), TimeUtils.getTimeDay(countDownTime)));
                    } else {
                        countDownView.setText(String.format(getString(R.string.order_retention_time_repair_hour_minute_second), timeHMS[0], timeHMS[1], timeHMS[2]));
                    }
                }
            });
            // The large button shows for any non-zero rule type, with the label from
            // getBuyExtendWarrantyString.
            tv_buy_extended_warranty_big.setVisibility(itemDevice.getWareActivityRule().getActivityRuleType() != 0 ? View.VISIBLE : View.GONE);
            tv_buy_extended_warranty_big.setText(getBuyExtendWarrantyString(itemDevice.getWareActivityRule().getActivityRuleType()));
            // Needs a non-zero rule type, a visible apply button still showing the apply_repair
            // text, and a card that is not below the line; the text check relies on none of the
            // status branches above having relabelled the button.
            cl_bug_extend_warranty.setVisibility(itemDevice.getWareActivityRule().getActivityRuleType() != 0 && btn_apply_repair.getVisibility() == View.VISIBLE && btn_apply_repair.getText().equals(getString(R.string.apply_repair)) && !repair.isBelowTheLineDevice() ? View.VISIBLE : View.GONE);
            //是否有购买延保工单可用  用于更改ui
            if (repair.isBuyWarranty && repair.warrantyStatus != 0 && !repair.isBelowTheLineDevice()) {
                view_bg_repair_device_detail.setVisibility(View.VISIBLE);
                view_bg_repair_device_detail.setBackground(getDrawable(R.drawable.shape_fde277_fdbd31_radius_5));
                DrawableUtils.updateLeftDrawable(RepairActivity.this, tv_repair_detail, R.drawable.maintenance_record_extend_warranty);
                tv_repair_detail.setTextColor(getResources().getColor(R.color.color_89592A));
                tv_model.setTextColor(getResources().getColor(R.color.color_89592A));
                tv_sn.setTextColor(getResources().getColor(R.color.color_89592A));
                tv_repair_info.setTextColor(getResources().getColor(R.color.color_cc89592a));
                view.findViewById(R.id.iv_extend_warranty_have_to_buy_badge).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_extend_warranty_have_to_buy_bg).setVisibility(View.VISIBLE);
                cdl_repair.setVisibility(View.GONE);
            }else if (itemDevice.getWareActivityRule().getActivityRuleType() == -2 && !repair.isBelowTheLineDevice()){
                view_bg_repair_device_detail.setVisibility(View.VISIBLE);
                view_bg_repair_device_detail.setBackground(getDrawable(R.drawable.shape_fd6216_fd2c0b_radius_5));
                DrawableUtils.updateLeftDrawable(RepairActivity.this, tv_repair_detail, R.drawable.maintenance_record_white);
                tv_repair_detail.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_model.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_sn.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_repair_info.setTextColor(getResources().getColor(R.color.color_ffffff));
                view.findViewById(R.id.iv_extend_warranty_have_to_buy_badge).setVisibility(View.GONE);
                view.findViewById(R.id.iv_extend_warranty_have_to_buy_bg).setVisibility(View.GONE);
                // The countdown layout takes the info line's place only when the SN is longer than
                // 8 characters, matching when the info line shows a date.
                if (TextUtils.isEmpty(sn) || sn.length() <= 8) {
                    cdl_repair.setVisibility(View.GONE);
                }else {
                    tv_repair_info.setVisibility(View.GONE);
                    cdl_repair.setVisibility(View.VISIBLE);
                }
                cdl_repair.setTipTextColor(getResources().getColor(R.color.color_ffffff));
                cdl_repair.setTextColor(getResources().getColor(R.color.color_ffffff));
                cdl_repair.setTextBgColor(getDrawable(R.drawable.bg_count_down_fd3215));
                // Counts down warrantyRemainTime, the same value the -2 countdown text uses.
                cdl_repair.setCountDownTime(repair.warrantyRemainTime);
            }else {
                view_bg_repair_device_detail.setVisibility(View.GONE);
                DrawableUtils.updateLeftDrawable(RepairActivity.this, tv_repair_detail, R.drawable.maintenance_record_orange);
                tv_repair_detail.setTextColor(getResources().getColor(R.color.red_f36858));
                tv_model.setTextColor(getResources().getColor(R.color.color_2F2F2F));
                tv_sn.setTextColor(getResources().getColor(R.color.color_2F2F2F));
                // Expired cards (warrantyStatus 0) color the info line red, others grey.
                tv_repair_info.setTextColor(repair.warrantyStatus == 0 ?
                        ContextCompat.getColor(getContext(),R.color.comm_text_color_red) : getResources()
                        .getColor(R.color.color_808080));
                view.findViewById(R.id.iv_extend_warranty_have_to_buy_badge).setVisibility(View.GONE);
                view.findViewById(R.id.iv_extend_warranty_have_to_buy_bg).setVisibility(View.GONE);
                cdl_repair.setVisibility(View.GONE);
            }
            // The page must be in the container before it is returned, and isViewFromObject
            // matches on this same object.
            container.addView(view);
            return view;
        }

        /**
         * 去购买延保
         *
         * @param itemDevice
         */
        private void onExtendWarranty(Device itemDevice) {
            // Rule type -1 has an order waiting, so it goes to store checkout with
            // orderDetailBean; any other type opens order details from activityDataBean.
            if (itemDevice.getWareActivityRule().getActivityRuleType() == -1) {
                PiStoreIntents.routeToPiStorePlaceOrder(RepairActivity.this, itemDevice.getWareActivityRule().orderDetailBean);
            } else {
                OrderDetailActivity.startOrderDetailActivity(RepairActivity.this, itemDevice.getWareActivityRule().activityDataBean);
            }
        }

        /**
         * Button label for each rule type; 0 and unknown types give an empty string, and type 0
         * also hides the button.
         */
        private String getBuyExtendWarrantyString(int state) {
            switch (state) {
                case -2:
                    return "延续保障";
                case -1:
                    return "去支付";
                case 1:
                    return "购买延保";
                case 2:
                    return "特惠延保";
                case 3:
                    return "延保大促";
            }
            return "";
        }

        /**
         * Shows the days left before auto-close, for example 3 days gives *3天后将自动关闭; under one day
         * it shows the today text.
         */
        private void tvProcessRemainTimeVisibleAndSetText(Repair repair,TextView tv_process_remain_time){
            tv_process_remain_time.setVisibility(View.VISIBLE);
            tv_process_remain_time.setText(TimeUtils.getTimeDay(repair.quality.processRemainTime)> 0 ? "*" + TimeUtils.getTimeDay(repair.quality.processRemainTime) + "天后将自动关闭" : "*今天后将自动关闭");
        }
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself, so identity is the match.
            return object == view;
        }
    }
}
