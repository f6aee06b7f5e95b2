/*
 * Shows the user's points history in a list, always read back from the local store. loadData
 * restarts a paged remote fetch at page 1. Each non-empty page of up to 50 records is saved
 * through the ware service DAO before the next page is requested. When paging ends,
 * loadLocalRecord queries the DAO and shows the result, so remote pages never reach the list
 * directly. recordList is shared with RecordAdapter by reference, so appending to it and calling
 * notifyDataSetChanged is how the list updates.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.WareService;
import com.bririrex.app.sdk.bz.ware.bean.PointsRecordBean;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointsRecordFragment extends BaseFragment {
    public static final String TAG                  = "PointsRecordFragment";
    /**
     * Handed to RecordAdapter by reference in initView; this class only appends to it and sorts
     * it, and the adapter picks up each change after notifyDataSetChanged.
     */
    private final List<PointsRecordBean> recordList = new ArrayList<>();
    private ListView flowHisLv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecordAdapter                recordAdapter;
    private final WareService            wareService = AppLib.getInstance().wareService;
    /**
     * Next remote page number, starting at 1; loadData sets it back to 1 and each non-empty page
     * advances it by one.
     */
    private int localPage    = 1;
    /**
     * Counts remote requests; loopQueryRemoteRecord increments it before each request and switches
     * to the local load once it exceeds 10.
     */
    private int loopCount = 0;

    private void loadLocalRecord() {
        //加载本地数据
        AsyncUtils.execute(() -> {
            // The first lambda produces the records, and its return value is handed to the second
            // lambda as result.
            String loginName = AppLib.getInstance().userMgr.getUser().loginName;
            String phone = VAccountChecker.getPhoneNoPlus(loginName);
            // With a non-empty login name only records for the phone form from getPhoneNoPlus are
            // read; otherwise every stored record is returned.
            if (loginName != null && !loginName.isEmpty()) {
                return wareService.getWarePointsRecordDao().queryByUsername(phone);
            } else {
                return wareService.getWarePointsRecordDao().queryAll();
            }
        }, result -> {
            if (CollectionUtils.isNullOrEmpty(result)) {
                // State 3 is used when the store has no records and state 4 when records are
                // shown.
                setState(3);
            } else {
                setState(4);
                recordList.addAll(result);
                // Sorts by PointsRecordBean's natural ordering, so the bean's compareTo decides
                // the display order of the merged list.
                Collections.sort(recordList);
                recordAdapter.notifyDataSetChanged();
            }
            // Reached on both branches, so the refresh indicator is finished after every local
            // load.
            smartRefreshLayout.finishRefresh();
        });
    }

    /**
     * Each successful non-empty page is inserted locally and the request is sent again for the
     * next page with size 50, so this only stops on an empty result, a failure, or once the counter
     * passes 10. At most 11 requests go out per load before the local data is shown.
     */
    private void loopQueryRemoteRecord() {
        // 防止死循环
        if (loopCount > 10) {
            loadLocalRecord();
            return;
        }
        loopCount++;
        // Each request sends pageNum as localPage with a fixed pageSize of 50; for example, the
        // third request of a run sends pageNum 3.
        String url = ServerApiV1.QUERY_USER_POINTS_RECORD;
        PostRequestParams params = NetRequestUtils.getPostParams(true);
        params.setParams("pageNum", localPage);
        params.setParams("pageSize", 50);
        HttpHelper.getInstance().postCellular(TAG, url, params,
                new RawStringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        List<PointsRecordBean> result = (List<PointsRecordBean>) ServerRst.makeListObjHasData(200,
                                response, PointsRecordBean.class).result;
                        // A null or empty page ends paging and falls through to the local load.
                        if (!CollectionUtils.isNullOrEmpty(result)) {
                            localPage++;
                            // The insert and the next request run on the same background task, so
                            // a page is stored before the following page is requested.
                            AsyncUtils.runOnBg(() -> {
                                wareService.getWarePointsRecordDao().insertAll(result);
                                loopQueryRemoteRecord();
                            });
                        } else {
                            loadLocalRecord();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        VLog.e(TAG, strMsg);
                        // Pages inserted before the failure stay in the store and are shown by
                        // this local load.
                        loadLocalRecord();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_list_view;
    }

    @Override
    protected void initView() {
        flowHisLv = (ListView) contentView.findViewById(R.id.sim_flow_pull_refresh_list);
        recordAdapter = new RecordAdapter(getActivity(), recordList);
        flowHisLv.setAdapter(recordAdapter);
        smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh and load-more are both off; the footer is still set, but loading only
        // starts from loadData.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshFooter(new DDPFooter(getContext()));
    }

    @Override
    protected void loadData() {
        // localPage is reset here so each load starts the remote requests at page 1.
        localPage = 1;
        loopQueryRemoteRecord();
    }

    /**
     * Reads the fragment's list directly, so getCount and getItem follow recordList as it grows.
     */
    private static class RecordAdapter extends BaseAdapter {
        private final Context                mContext;
        private final List<PointsRecordBean> recordBeanList;

        public RecordAdapter(Context context, List<PointsRecordBean> recordBeanList) {
            mContext = context;
            this.recordBeanList = recordBeanList;
        }

        @Override
        public int getCount() {
            return recordBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so an id names a row slot, not a record, and changes
            // after sorting.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderRecord holder;
            // Inflates and caches child views only for a new row; recycled rows reuse the
            // HolderRecord stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_points_record, null);
                holder = new HolderRecord();
                holder.tvDes = convertView.findViewById(R.id.tv_des);
                holder.tvTime = convertView.findViewById(R.id.tv_time);
                holder.tvPoints = convertView.findViewById(R.id.tv_points);
                holder.lineItem = convertView.findViewById(R.id.view_line_item);
                holder.lineLast = convertView.findViewById(R.id.view_line_last);
                convertView.setTag(holder);
            } else {
                holder = (HolderRecord) convertView.getTag();
            }
            PointsRecordBean bean = recordBeanList.get(position);
            holder.tvDes.setText(bean.getDes());
            holder.tvTime.setText(TimeUtils.formatDateDesc(bean.getTime()));
            // The sign comes from isAdd; an added record of 20 points shows "+20", any other shows
            // "-20".
            holder.tvPoints.setText((bean.isAdd() ? "+" : "-") + bean.getPoints());
            // Both dividers are set on every bind because recycled rows may carry the other state;
            // with 3 records, position 2 shows lineLast and positions 0 and 1 show lineItem.
            holder.lineItem.setVisibility(position == recordBeanList.size() - 1 ? View.GONE : View.VISIBLE);
            holder.lineLast.setVisibility(position == recordBeanList.size() - 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    /**
     * Holds the five child views of one row so findViewById runs only when that row is first
     * inflated.
     */
    private static class HolderRecord {
        TextView tvDes;
        TextView tvTime;
        TextView tvPoints;
        View     lineItem;
        View     lineLast;
    }
}
