/*
 * Lists the SIM's monthly data usage history one page at a time in a pull-up list. loadData
 * resolves the device from the hosting activity's intent extras, takes its latest SimBaseinfo and
 * queries the first page off the main thread. Each pull-up asks for the next page, and the results
 * are appended to a list that the adapter shares by reference. Each row shows the month and the
 * used data; for SIM category 4 it also shows the monthly plan data and the summed add-on data.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowRecord;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史流量套餐
 **/
public class SimTheFlowOfSubsidiaryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView flowHisLv;
    private Device                dev;
    private SimBaseinfo           simBaseinfo;
    private FlowHisUcpaasAdapter flowAdapter;

  
    /**
     * Page index passed to queryFlowRecord. The first load uses 0, and each pull-up adds 1 before
     * querying.
     */
    private int                   page            = 0;
    /**
     * The adapter holds this same list instance, so addAll here followed by notifyDataSetChanged
     * updates the rows.
     */
    private List<SimFlowRecord> recordPlens = new ArrayList<SimFlowRecord>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sim_flow_his_record_used;
    }

    @Override
    protected void initView() {
        flowHisLv = (PullToRefreshListView) contentView.findViewById(R.id.sim_flow_pull_refresh_list);
        flowHisLv.setVerticalScrollBarEnabled(false);
        // Only pulling up from the end is enabled, which is why onPullDownToRefresh does nothing.
        flowHisLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        flowHisLv.setOnRefreshListener(this);
        flowAdapter = new FlowHisUcpaasAdapter(getActivity(), recordPlens);
        flowHisLv.setAdapter(flowAdapter);
    }

    @Override
    protected void loadData() {
        String devUuid = getActivity().getIntent().getStringExtra("devUuid");
        String bssid = getActivity().getIntent().getStringExtra("bssid");
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        // simBaseinfo has to be resolved here because both background queries and the adapter's
        // category check read it.
        simBaseinfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(dev);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<SimFlowRecord>>() {
            @Override
            protected List<SimFlowRecord> doInBackground(Object... params) {
                // Runs on a background thread and reads the page field at the moment the task
                // runs.
                return AppLib.getInstance().devnetMgr.simflowDao.queryFlowRecord(simBaseinfo.iccid,
                        page);
            }

            @Override
            protected void onPostExecute(List<SimFlowRecord> simGBPlanPayResults) {
                // Results are appended rather than replacing the list. The state is then set to 3
                // when nothing has loaded and to 4 otherwise.
                recordPlens.addAll(simGBPlanPayResults);
                flowAdapter.notifyDataSetChanged();

                if (recordPlens.size() == 0) {
                    setState(3);
                } else {
                    setState(4);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreData();
    }

    private void loadMoreData() {
        // page is bumped before the task starts, so the background query fetches the next page and
        // its rows add to the earlier ones.
        page += 1;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<SimFlowRecord>>() {
            @Override
            protected List<SimFlowRecord> doInBackground(Object... params) {
                return AppLib.getInstance().devnetMgr.simflowDao.queryFlowRecord(
                        simBaseinfo.iccid, page);
            }

            @Override
            protected void onPostExecute(List<SimFlowRecord> simGBPlanPayResults) {
                // Ends the pull-up indicator first, then appends the new page.
                flowHisLv.onRefreshComplete();
                recordPlens.addAll(simGBPlanPayResults);
                flowAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A non-static inner class, so getView can read the fragment's simBaseinfo to pick the row
     * layout.
     */
    private class FlowHisUcpaasAdapter extends BaseAdapter {
        private List<SimFlowRecord> hisPlans;
        private Context     mContext;

        public FlowHisUcpaasAdapter(Context context, List<SimFlowRecord> hisPlans) {
            this.mContext = context;
            this.hisPlans = hisPlans;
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
            HolderUcpaas holderUcpaas = null;
            // View-holder pattern: the lookups run only when a row is first inflated, and recycled
            // rows reuse the cached holder through the view tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.sim_the_flow_of_subsidiary_item, null);
                holderUcpaas = new HolderUcpaas();
                holderUcpaas.monthTv = (TextView) convertView.findViewById(R.id.month_tv);
                holderUcpaas.useFlowTv = (TextView) convertView.findViewById(R.id.tv_use_flow);
                holderUcpaas.oneYearPackageMonthlyTv = (TextView) convertView.findViewById(R.id.tv_one_year_package_monthly);
                holderUcpaas.trafficPackageTv = (TextView) convertView.findViewById(R.id.tv_traffic_package);
                convertView.setTag(holderUcpaas);
            } else {
                holderUcpaas = (HolderUcpaas) convertView.getTag();
            }
            SimFlowRecord plansBean = hisPlans.get(position);
            // For the zh_CN app language, each hyphen in the month becomes 年 and 月 is appended.
            // Other languages get slashes in place of the hyphens.
            if ("zh_CN".equals(LanguageUtils.getAppLanStr())) {
                holderUcpaas.monthTv.setText(plansBean.month.replace("-", "年")+"月");
            } else {
                holderUcpaas.monthTv.setText(plansBean.month.replace("-", "/"));
            }
            double usedUnit = plansBean.usageFlow;
            // The value and its unit both come from SimCardParamInfo, based on the same usageFlow
            // number.
            holderUcpaas.useFlowTv.setText(SimCardParamInfo.getFlowShowStr(usedUnit)+SimCardParamInfo.getFlowShowUnit(usedUnit));
            if(simBaseinfo.category == 4){
                double trafficPackage = 0.0;
                // Cleared first because a recycled row may still hold the previous item's text,
                // and an item may have no type-1 record.
                holderUcpaas.oneYearPackageMonthlyTv.setText("");
                for (SimFlowRecord.FlowBuyRecord flowBuyRecord : plansBean.ratePlan) {
                    if (flowBuyRecord.ratePlanType == 1) {
                        // Type 1 sets the monthly text, and if several type-1 records exist, the
                        // last one is shown. The flow is divided by 1024.0, so 2048 is shown as
                        // 2.0M.
                        holderUcpaas.oneYearPackageMonthlyTv.setText(getText(flowBuyRecord.ratePlanFlow / 1024.0));
                    } else if (flowBuyRecord.ratePlanType == 2) {
                        // Type-2 flows are summed: 512 and 1024 give 0.5 + 1.0 = 1.5, shown as
                        // 1.5M.
                        trafficPackage += flowBuyRecord.ratePlanFlow / 1024.0;
                    }
                }
                holderUcpaas.trafficPackageTv.setText(getText(trafficPackage));
            }else{
                // Outside category 4, both plan rows are hidden and only the month and used data
                // stay visible.
                convertView.findViewById(R.id.ll_one_year_package_monthly).setVisibility(View.GONE);
                convertView.findViewById(R.id.ll_traffic_package).setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Appends M to the plain double text with no rounding, so 1.5 becomes 1.5M.
         */
        private String getText(double data){
            return data + "M";
        }

        public void setData(List<SimFlowRecord> plans) {
            // A null list is ignored and the current one is kept. A non-null list replaces the
            // shared recordPlens reference for this adapter only.
            if (plans != null) {
                hisPlans = plans;
            }
            notifyDataSetChanged();
        }
    }

    private static class HolderUcpaas{
        TextView monthTv;
        TextView useFlowTv;
        TextView oneYearPackageMonthlyTv;
        TextView trafficPackageTv;
    }
}
