/*
 * Lists a SIM's data top-up orders one page at a time in a pull-up list. loadData resolves the
 * device from the hosting activity's intent extras, finds its latest SimBaseinfo and fetches the
 * first page by ICCID off the main thread. Each pull-up fetches the following page and appends it
 * to a list the adapter shares. Each row shows the order date twice in different formats, the
 * package name and the amount.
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
import com.bririrex.app.sdk.bz.devnet.model.TrafficPurchaseOrder;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值订单记录
 */
public class SimTrafficTopUpFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView flowHisLv;
    private Device                dev;
    private SimBaseinfo           simBaseinfo;
    private FlowHisUcpaasAdapter flowAdapter;

  
    /**
     * Page index for queryOrderPageByIccid. It starts at 1, and each pull-up adds 1 before the
     * query runs.
     */
    private int                   page            = 1;
    private List<TrafficPurchaseOrder> recordPlens = new ArrayList<TrafficPurchaseOrder>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sim_flow_his_record_used;
    }

    @Override
    protected void initView() {
        flowHisLv = (PullToRefreshListView) contentView.findViewById(R.id.sim_flow_pull_refresh_list);
        flowHisLv.setVerticalScrollBarEnabled(false);
        // Only pull-up loading is enabled, so onPullDownToRefresh is left empty.
        flowHisLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        flowHisLv.setOnRefreshListener(this);
        // The adapter gets the same list instance that the load callbacks append to.
        flowAdapter = new FlowHisUcpaasAdapter(getActivity(), recordPlens);
        flowHisLv.setAdapter(flowAdapter);
    }

    @Override
    protected void loadData() {
        String devUuid = getActivity().getIntent().getStringExtra("devUuid");
        String bssid = getActivity().getIntent().getStringExtra("bssid");
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        // Must be resolved before the tasks run, because both queries read simBaseinfo.iccid.
        simBaseinfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(dev);
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<TrafficPurchaseOrder>>() {
            @Override
            protected List<TrafficPurchaseOrder> doInBackground(Object... params) {
                return AppLib.getInstance().devnetMgr.simflowDao.queryOrderPageByIccid(simBaseinfo.iccid,
                        page);
            }

            @Override
            protected void onPostExecute(List<TrafficPurchaseOrder> simGBPlanPayResults) {
                // Appends the first page, then sets state 3 if the list is still empty and 4 if it
                // is not.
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
        // Incremented before execution, so the background query reads the new page number and the
        // new rows follow the earlier ones.
        page += 1;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<TrafficPurchaseOrder>>() {
            @Override
            protected List<TrafficPurchaseOrder> doInBackground(Object... params) {
                return AppLib.getInstance().devnetMgr.simflowDao.queryOrderPageByIccid(
                        simBaseinfo.iccid, page);
            }

            @Override
            protected void onPostExecute(List<TrafficPurchaseOrder> simGBPlanPayResults) {
                // Stops the pull-up indicator, then appends the page and refreshes the rows.
                flowHisLv.onRefreshComplete();
                recordPlens.addAll(simGBPlanPayResults);
                flowAdapter.notifyDataSetChanged();
            }
        });
    }

    private class FlowHisUcpaasAdapter extends BaseAdapter {
        private List<TrafficPurchaseOrder> hisPlans;
        private Context     mContext;

        public FlowHisUcpaasAdapter(Context context, List<TrafficPurchaseOrder> hisPlans) {
            this.mContext = context;
            this.hisPlans = hisPlans;
        }

        @Override
        public int getCount() {
            return hisPlans.size();
        }

        @Override
        public Object getItem(int arg0) {
            return hisPlans.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderUcpaas holderUcpaas = null;
            // The four text views are looked up once per inflated row and cached in the tag.
            // Recycled rows skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.sim_traffic_top_up_item, null);
                holderUcpaas = new HolderUcpaas();
                holderUcpaas.monthTv = (TextView) convertView.findViewById(R.id.tv_month);
                holderUcpaas.packageNameTv = (TextView) convertView.findViewById(R.id.tv_package_name);
                holderUcpaas.packageAmountTv = (TextView) convertView.findViewById(R.id.tv_package_amount);
                holderUcpaas.ratePlanDateTv = (TextView) convertView.findViewById(R.id.tv_rate_plan_date);

                convertView.setTag(holderUcpaas);
            } else {
                holderUcpaas = (HolderUcpaas) convertView.getTag();
            }
            TrafficPurchaseOrder plansBean = hisPlans.get(position);

            // A new formatter is built for each row using the default locale and time zone, and it
            // prints the full date and time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holderUcpaas.monthTv.setText(sdf.format(plansBean.getRatePlanDate()));

            // getString is the enclosing fragment's, reachable because the adapter is a non-static
            // inner class.
            holderUcpaas.packageNameTv.setText(getString(R.string.title_package)+plansBean.getPackageName());

            // Concatenating with an empty string turns the amount into text for setText.
            holderUcpaas.packageAmountTv.setText(plansBean.getPackageAmount()+"");

            SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm");
            // The same order date is shown again in the shorter month-day-time form.
            holderUcpaas.ratePlanDateTv.setText(sdf1.format(plansBean.getRatePlanDate()));
            return convertView;
        }

        public void setData(List<TrafficPurchaseOrder> plans) {
            // A null argument keeps the current list but still triggers a redraw.
            if (plans != null) {
                hisPlans = plans;
            }
            notifyDataSetChanged();
        }
    }

    private static class HolderUcpaas {
        TextView monthTv;
        TextView packageNameTv;
        TextView packageAmountTv;
        TextView ratePlanDateTv;
    }
}
