/*
 * Shows a paged history of SIM data usage for one card, named by the ICCID intent extra. onCreate
 * picks one of two adapters from the card type; both read the same recordPlens list. initData then
 * loads page 0 through devnetMgr.simflowDao.queryFlowRecord on a background task and appends the
 * rows. Each pull-up from the end advances page and loads again, so every page is added to that
 * one list. The empty view replaces the list only while nothing has been loaded. The first adapter
 * draws totals, a usage bar and boxes per package plan type; the second draws used flow and a
 * foldable list of purchases.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowRecord;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowRecord.FlowBuyRecord;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SimFlowHisRecordUsedActivity extends AbsActionbarActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    
    private Context context;
    /**
     * Intent extra keys read in onCreate: the card's ICCID string and an int card type, which
     * falls back to -1 when the extra is absent.
     */
    public static final String BUDDLE_ICCID = "bundle_iccid";
    public static final String BUDDLE_SIM_CARD_TYPE = "bundle_sim_card_type";
    /** 流量卡类型 */
    private int simCardType;
    private String iccid;
    
    private PullToRefreshListView flowHisLv;

    /**
     * Typed as BaseAdapter because it holds either FlowHisAdapter or FlowHisUcpaasAdapter,
     * depending on the card type.
     */
    private BaseAdapter flowAdapter; 
    
    /**
     * Zero-based page index passed to queryFlowRecord. It starts at 0 for the first load and is
     * only ever incremented, by a pull-up.
     */
    private int page = 0;
    
    /**
     * Both adapters keep a reference to this same list, so appending to it and calling
     * notifyDataSetChanged is how each newly loaded page appears.
     */
    private List<SimFlowRecord> recordPlens = new ArrayList<>();
    private TextView emptyTv;
    private ProgressBar waitProgress;
    private VodService vodMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.activity_title_simcard_flow_detail);
        setContentView(R.layout.activity_sim_flow_his_record_used);
        context = this;
        iccid = getIntent().getStringExtra(BUDDLE_ICCID);
        simCardType = getIntent().getIntExtra(BUDDLE_SIM_CARD_TYPE, -1);
        vodMgr = AppLib.getInstance().vodService;
        
        flowHisLv = (PullToRefreshListView) findViewById(R.id.sim_flow_pull_refresh_list);
        flowHisLv.setVerticalScrollBarEnabled(false);
        // Only pulling from the end triggers a load, which is why onPullDownToRefresh does
        // nothing.
        flowHisLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        flowHisLv.setOnRefreshListener(this);
        // Card types 1, 3 and 5 get the purchase-list adapter. Every other value, including the -1
        // default, gets the detailed plan adapter. For example, type 3 uses FlowHisUcpaasAdapter
        // and type 2 uses FlowHisAdapter.
        if(simCardType != 1&&simCardType != 3&&simCardType != 5)
        flowAdapter = new FlowHisAdapter(this, recordPlens);
        else
            flowAdapter = new FlowHisUcpaasAdapter(this, recordPlens);
        flowHisLv.setAdapter(flowAdapter);
        waitProgress = (ProgressBar) findViewById(R.id.wait_progress);
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        // Must run after the adapter and views are set up, because onPostExecute uses all of them.
        initData();
    }
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {  
        switch (menuItem.getItemId()) {  
           case android.R.id.home:
               finish();  
           break;
        }  
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void initData(){
        // The query runs off the UI thread; onPostExecute runs back on it and is where the shared
        // list and the views are touched.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<SimFlowRecord>>() {
            @Override
            protected List<SimFlowRecord> doInBackground(Object... params) {
                // Reads the page field when the task actually runs, not when the task is created.
                return AppLib.getInstance().devnetMgr.simflowDao.queryFlowRecord(iccid, page);
            }

            @Override
            protected void onPostExecute(List<SimFlowRecord> result) {
                // Stops the pull-up indicator whether or not the page had any rows.
                flowHisLv.onRefreshComplete();
                // Pages accumulate: each result is appended after the earlier pages rather than
                // replacing them.
                recordPlens.addAll(result);
                flowAdapter.notifyDataSetChanged();
                // The check uses the running total, not this page. Once any page has returned
                // rows, the list stays shown even if later pages come back empty.
                if(recordPlens.size() == 0){
                    emptyTv.setVisibility(View.VISIBLE);
                    flowHisLv.setVisibility(View.GONE);
                } else {
                    emptyTv.setVisibility(View.GONE);
                    flowHisLv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshData();
    }
    
    private void refreshData() {
        // The page is not rolled back when the next page returns nothing, so every further pull
        // asks for a higher page.
        page = page +1;
        initData();
    }

    /**
     * Detailed row adapter. Each row shows month, total, used amount, date range and a percentage
     * bar, plus boxes for the buy records of package plan types 1, 2 and 3. Type 0 only decides
     * which slot shows the free amount.
     */
    private class FlowHisAdapter extends BaseAdapter{
        private Context mContext;
        private List<SimFlowRecord> hisPlans;
        public FlowHisAdapter(Context context, List<SimFlowRecord> his) {
            mContext = context;
            hisPlans = his;
        }
        
        @Override
        public int getCount() {
            return hisPlans.size();
        }

        @Override
        public Object getItem(int position) {
            return hisPlans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SimFlowRecord flowRecord;
            Holder holder = null;
            // View-holder pattern: views are inflated and looked up once, kept in the row's tag,
            // and reused for recycled rows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.sim_flow_used_history_item, null);
                holder = new Holder();
                holder.monthTv = (TextView) convertView.findViewById(R.id.month_tv);
                holder.totalFlowTv = (TextView) convertView.findViewById(R.id.total_flow_data);
                holder.usedFlowTv = (TextView) convertView.findViewById(R.id.flow_used_data);
                holder.usedTimeTv = (TextView) convertView.findViewById(R.id.flow_used_time_duration);
                holder.flowBar = (ProgressBar) convertView.findViewById(R.id.flow_bar);
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main_layout);
                holder.incrementLayout = (LinearLayout) convertView.findViewById(R.id.increment_layout);
                holder.freeLayout = (LinearLayout) convertView.findViewById(R.id.free_layout);
                holder.activateLayout = (LinearLayout) convertView.findViewById(R.id.activate_layout);
                
                holder.mainFlowTv = (TextView) convertView.findViewById(R.id.main_flow_data);
                holder.incrementFlowTv = (TextView) convertView.findViewById(R.id.increment_flow_data);
                holder.freeFlowTv = (TextView) convertView.findViewById(R.id.free_flow_data);
                holder.activateFlowTv = (TextView) convertView.findViewById(R.id.activate_flow_data);
                
                holder.activateFirstLayout = (LinearLayout) convertView.findViewById(R.id.activate_first_layout);
                holder.activateFirstFlowTv = (TextView) convertView.findViewById(R.id.activate_first_flow_data);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            flowRecord = hisPlans.get(position);
            // Hyphens in the month string are shown as slashes.
            holder.monthTv.setText(flowRecord.month.replace("-", "/"));
            double total = flowRecord.totalFlow;
            String str;
            // Totals of zero or below print as 0.00. Positive totals use "#.00", which keeps two
            // decimals but no leading zero: 12.5 prints 12.50 and 0.5 prints .50.
            if(total <= 0){
                str = "0.00";
            } else {
                DecimalFormat df = new DecimalFormat("#.00");
                str = df.format(total);
            }
            holder.totalFlowTv.setText(str);
            holder.usedFlowTv.setText(getString(R.string.sim_rateplan_month_has_used_flow)+StringUtils.getFlowShowStr(flowRecord.usageFlow));
            
            holder.usedTimeTv.setText(getString(R.string.sim_rateplan_used_flow_time_duration)+flowRecord.dateRange);
            
            // Percent used, truncated toward zero by intValue: 30 used of 120 gives 25.0, then 25.
            // With a total of 0, the double division yields Infinity or NaN, which intValue turns
            // into Integer.MAX_VALUE or 0.
            int progress = Double.valueOf(flowRecord.usageFlow/flowRecord.totalFlow*100).intValue();
            holder.flowBar.setProgress(progress);
            
            // One buy record per package plan type; a null means that type is absent, and the
            // matching box is hidden.
            FlowBuyRecord baseRecord = flowRecord.getOneRecordByPackagePlanType(0);
            FlowBuyRecord freeRecord = flowRecord.getOneRecordByPackagePlanType(3);
            FlowBuyRecord increseRecord = flowRecord.getOneRecordByPackagePlanType(2);
            FlowBuyRecord mainRecord = flowRecord.getOneRecordByPackagePlanType(1);
            
            setFlowLayoutAndData(holder.mainLayout,holder.mainFlowTv,mainRecord);
            setFlowLayoutAndData(holder.incrementLayout,holder.incrementFlowTv,increseRecord);
            setFlowLayoutAndData(holder.freeLayout,holder.freeFlowTv,freeRecord);
            
            // The free-flow amount appears in one of two slots. If the increment record, the base
            // record or the ratePlan list is missing, it goes in activateFirstLayout with
            // LinearLayout params. Otherwise it goes in activateLayout with RelativeLayout params
            // placed below first_flow. Each branch hides the other slot, so at most one shows.
            if(increseRecord==null || flowRecord.ratePlan == null || baseRecord==null){
                holder.activateLayout.setVisibility(View.GONE);
                if(freeRecord!=null){
                    holder.activateFirstLayout.setVisibility(View.VISIBLE);
                    
                    DisplayMetrics display = DisplayUtils.getDisplaySize(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.activateFirstLayout.setLayoutParams(params);
                    
                    
                    // The amount is divided by 1024.0 before formatting, as with the other boxes:
                    // 2048 is passed on as 2.0.
                    holder.activateFirstFlowTv.setText(StringUtils.getFlowShowStr(freeRecord.ratePlanFlow / 1024.0));
                } else {
                    holder.activateFirstLayout.setVisibility(View.GONE);
                }
            } else { 
                holder.activateFirstLayout.setVisibility(View.GONE);
                if(freeRecord!=null){
                    holder.activateLayout.setVisibility(View.VISIBLE);
                    
                    DisplayMetrics display = DisplayUtils.getDisplaySize(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.first_flow);
                    holder.activateLayout.setLayoutParams(params);
                    
                    
                    holder.activateFlowTv.setText(StringUtils.getFlowShowStr(freeRecord.ratePlanFlow / 1024.0));
                } else {
                    holder.activateLayout.setVisibility(View.GONE);
                }
                
            }
            return convertView;
        }
        
        /**
         * Shows the box when the record exists, one third of the display wide, with ratePlanFlow /
         * 1024.0 as its text. Otherwise it hides the box. Hiding is needed because a recycled row
         * keeps the previous row's visibility.
         */
        private void setFlowLayoutAndData (LinearLayout layout, TextView flowTv, FlowBuyRecord flowRecord) {
            if (flowRecord != null) {
                layout.setVisibility(View.VISIBLE);
                DisplayMetrics display = DisplayUtils.getDisplaySize(context);
                layout.setLayoutParams(new LinearLayout.LayoutParams(display.widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                double flow = flowRecord.ratePlanFlow / 1024.0;
                flowTv.setText(StringUtils.getFlowShowStr(flow));
            } else {
                layout.setVisibility(View.GONE);
            }
        }
        
        /**
         * Swaps the backing list only for a non-null argument and refreshes either way. A
         * swapped-in list is no longer the recordPlens instance that initData appends to.
         */
        public void setData(List<SimFlowRecord> his) {
            if(his!=null) {
                hisPlans = his;
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Row adapter for card types 1, 3 and 5. Each row shows month, used flow and a purchase
     * section that can be expanded to list every record in ratePlan.
     */
    private class FlowHisUcpaasAdapter extends BaseAdapter{
        private Context mContext;
        private List<SimFlowRecord> hisPlans;
        public FlowHisUcpaasAdapter(Context context, List<SimFlowRecord> his) {
            mContext = context;
            hisPlans = his;
        }
        
        @Override
        public int getCount() {
            return hisPlans.size();
        }

        @Override
        public Object getItem(int position) {
            return hisPlans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SimFlowRecord flowRecord;
            HolderUcpaas holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.sim_flow_used_history_ucpaas_item, null);
                holder = new HolderUcpaas();
                holder.monthTv = (TextView) convertView.findViewById(R.id.month_tv);
                holder.usedFlowTv = (TextView) convertView.findViewById(R.id.tv_use_flow);
                holder.purchaseLayout = convertView.findViewById(R.id.ly_flow_pruchase);
                holder.noPurchaseTv = (TextView) convertView.findViewById(R.id.tv_flow_no_pruchase);
                holder.purchaseArrowIv = (ImageView) convertView.findViewById(R.id.iv_flow_prunchase);
                holder.purchaseDetailLayout = (LinearLayout) convertView.findViewById(R.id.ll_flow_pruchase_detail);
                convertView.setTag(holder);
            } else {
                holder = (HolderUcpaas) convertView.getTag();
            }
            flowRecord = hisPlans.get(position);
            
            // Under the zh_CN app language, the hyphen becomes 年 and 月 is appended. Other
            // languages use slashes.
            if("zh_CN".equals(LanguageUtils.getAppLanStr())){
                String str = flowRecord.month.replace("-", "年") + "月";
                holder.monthTv.setText(str);
            } else {
                holder.monthTv.setText(flowRecord.month.replace("-", "/"));
            }
            
            double used = flowRecord.usageFlow;
            String strUsed = SimCardParamInfo.getFlowShowStr(used);
            holder.usedFlowTv.setText(strUsed);
            
            
            final  List<FlowBuyRecord> buyRecord = flowRecord.ratePlan;
            // With no purchases, the section cannot be clicked, the no-purchase text shows, and
            // the arrow and detail list are hidden.
            if(buyRecord==null || buyRecord.isEmpty()){
                holder.purchaseLayout.setClickable(false);
                holder.noPurchaseTv.setVisibility(View.VISIBLE);
                holder.purchaseArrowIv.setVisibility(View.GONE);
                holder.purchaseDetailLayout.setVisibility(View.GONE);
            } else {
                holder.purchaseLayout.setClickable(true);
                holder.noPurchaseTv.setVisibility(View.GONE);
                holder.purchaseArrowIv.setVisibility(View.VISIBLE);
                
                // A fresh listener is bound on every getView so it captures this row's record. The
                // fold state lives on the record itself, so it follows the data through view
                // recycling, and the whole list is redrawn.
                holder.purchaseLayout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View paramView) {
                        flowRecord.isShowingIncrementRateplans = !flowRecord.isShowingIncrementRateplans;
                        notifyDataSetChanged();
                        
                    }
                });
                if(flowRecord.isShowingIncrementRateplans){
                    holder.purchaseArrowIv.setImageResource(R.drawable.sim_card_pruchase_fold);
                    // init fold layout
                    holder.purchaseDetailLayout.setVisibility(View.VISIBLE);
                    // Old children are cleared before refilling, since a recycled row may still
                    // hold another record's purchase rows.
                    holder.purchaseDetailLayout.removeAllViews();
                    for (FlowBuyRecord record : buyRecord) {
                        View view = View.inflate(mContext, R.layout.sim_flow_item_for_pruchase, null);
                        TextView timeTV = (TextView) view.findViewById(R.id.tv_time);
                        timeTV.setText("" + TimeUtils.formatShort(record.ratePlanDate, true));
                        TextView flowTV = (TextView) view.findViewById(R.id.tv_flow_prunchase);
                        // ratePlanFlow is cast to double before dividing so the fraction survives:
                        // 1536 gives 1.5.
                        flowTV.setText(SimCardParamInfo.getFlowShowStr((double) record.ratePlanFlow/1024, true));
                        holder.purchaseDetailLayout.addView(view);
                    }
                } else {
                    holder.purchaseArrowIv.setImageResource(R.drawable.sim_card_pruchase_unfold);
                    holder.purchaseDetailLayout.setVisibility(View.GONE);
                }
            }
            
            
            return convertView;
        }
        
        /**
         * Same rule as FlowHisAdapter.setData: a non-null list replaces the shared one, and the
         * view is refreshed regardless.
         */
        public void setData(List<SimFlowRecord> his) {
            if(his!=null) {
                hisPlans = his;
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Cached views of one FlowHisAdapter row, stored in that row's tag.
     */
    private static class Holder {
        TextView monthTv;
        TextView totalFlowTv;
        TextView usedFlowTv;
        LinearLayout mainLayout;
        TextView mainFlowTv;
        LinearLayout incrementLayout;
        TextView incrementFlowTv;
        LinearLayout freeLayout;
        TextView freeFlowTv;
        LinearLayout activateLayout;
        TextView activateFlowTv;
        TextView usedTimeTv;
        ProgressBar flowBar;
        LinearLayout activateFirstLayout;
        TextView activateFirstFlowTv;
    }
    
    /**
     * Cached views of one FlowHisUcpaasAdapter row, stored in that row's tag.
     */
    private static class HolderUcpaas {
        TextView monthTv;
        TextView usedFlowTv;
        View purchaseLayout;
        TextView noPurchaseTv;
        ImageView purchaseArrowIv;
        LinearLayout purchaseDetailLayout;
    }
}
