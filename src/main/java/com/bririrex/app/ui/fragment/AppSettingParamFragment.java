/*
 * Lists the options for one app setting, picked by setParameter, as a single-choice list: either a
 * time format or the storage size allowed for downloads. onActivityCreated builds the adapter and
 * fills the shared option list. Time formats are filled at once; storage sizes are filled on a
 * background VTask that also prepares SD card info. A tapped time format is applied through
 * VTimeFormat and announced through LanguageMgr. A tapped storage size is saved to config only
 * when the card's free space exceeds it. The adapter keeps the same list instance as the fragment
 * and tracks the checked row in a SparseBooleanArray plus lastSelectedPosition. setParameter must
 * be called before the view is created, since actionCode decides content, title and description.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.phone.model.DetailAppSdCardInfo;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.QuickClickUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.DividerItemDecoration;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/*********************************************************
 * APP设置参数三级界面，目前包括：时间格式、设置可用空间
 **********************************************************/
public class AppSettingParamFragment extends AbsTabFragment {

    private static final String TAG = "AppSettingParamFragment";

    //时间格式
    public static final int TIME_FORMAT = 2;
    //可用空间
    public static final int AVAILABLE_SPACE = 4;

    //保存的设置类型
    private int                actionCode;
    private TextView           mTvAppParamDes;
    private RecyclerView       mRecyclerView;
    /**
     * Holds the same list object as mAppParamList, so items added to that list show up after a
     * notify call.
     */
    private AppParamAdapter    mAdapter;
    private List<AbstractParam> mAppParamList = new ArrayList<>();
    private ConfigMgr          mConfigMgr;
    /**
     * Created only by the storage-size background task; the storage click handler reads its free
     * size from it.
     */
    private DetailAppSdCardInfo mSdCardInfo;

    /**
     * doPre shows a waiting dialog on the main thread, doBackground builds the options and the SD
     * card info, and doPost closes the dialog, checks the stored size and redraws the list.
     */
    private void initAvailableSpace() {
        new VTask() {

            // Stays 0 when no entry equals the stored size, so the first entry shows as selected.
            // No initializer: VTask's constructor has already started the task.
            int selectedIndex;

            @Override
            protected Object doBackground(Object pm) {
                String[] spaceStr = getRes().getStringArray(R.array.app_storage_available_space);
                for (int i = 0; i < spaceStr.length; i++) {
                    String size = spaceStr[i];
                    AvailableParam param = new AvailableParam();
                    // Entries at index 0 to 3 keep their text and get " MB"; later entries show
                    // only their first character followed by " GB". size is always the whole entry
                    // parsed as MB; for example, an entry "512" at index 1 gives title "512 MB"
                    // and size 512.
                    if (i <= 3) {
                        param.title = size + " MB";
                        param.size = Integer.valueOf(size);
                    } else {
                        param.title = size.substring(0, 1) + " GB";
                        param.size = Integer.valueOf(size);
                    }
                    mAppParamList.add(param);

                    // The stored size is also in MB; if two entries match, the later index wins.
                    if (mConfigMgr.config.appStorageSize == Integer.valueOf(size)) {
                        selectedIndex = i;
                    }
                }

                mSdCardInfo = new DetailAppSdCardInfo();
                // The stored size is handed over as the threshold before resource sizes are
                // refreshed. remainSize is then set to that size in bytes; for example, 512 MB
                // gives 512 × 1024 × 1024 = 536870912. The 1024L keeps the product a long, so a
                // size such as 4096 MB does not overflow int.
                mSdCardInfo.isArriveDoorsill(mConfigMgr.config.appStorageSize);
                mSdCardInfo.updateResSize();
                mSdCardInfo.remainSize = mConfigMgr.config.appStorageSize * 1024L * 1024;
                return null;
            }

            @Override
            protected void doPost(Object result) {
                WaitingDialog.dismissGeneralDialog();
                mAdapter.markSelected(selectedIndex);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void doPre() {
                super.doPre();
                WaitingDialog.createGeneralDialog(activity, getString(R.string.comm_waiting)).show();
            }
        };
    }

    private void initData() {
        // Cleared first so that running onActivityCreated again does not append duplicate options;
        // an unknown actionCode leaves the list empty.
        mAppParamList.clear();
        switch (actionCode) {
            case AVAILABLE_SPACE:
                initAvailableSpace();
                break;
            case TIME_FORMAT:
                initTimeFormat();
                break;

            default:
                break;
        }

    }

    private void initTimeFormat() {
        List<String> list;
        // The ru_RU app language gets its own set of format patterns; every other language uses
        // the common set.
        if (!LanguageUtils.getAppLanStr().equals("ru_RU")) {
            list = VTimeFormat.getFulls();
        } else {
            list = VTimeFormat.getFullsRu();
        }
        //添加自动时间格式
        list.add(0, getStrings(R.string.setting_other_auto_time_format));

        for (int i = 0; i < list.size(); i++) {
            TimeFormatParam param = new TimeFormatParam();
            //自动时间格式使用原有数据
            param.title = i == 0 ? list.get(0) : TimeUtils.format(System.currentTimeMillis(), list.get(i), true);
            // For index 0, fullFormat holds the auto label text rather than a pattern, so the
            // click handler passes null for position 0 instead.
            param.fullFormat = list.get(i);
            mAppParamList.add(param);
        }
        // A not-found result (-1) and an exact match on index 0 both select row 0, the automatic
        // entry.
        int index = list.indexOf(VTimeFormat.getUserFull());
        mAdapter.markSelected(index > 0 ? index : 0);
        mAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        // The adapter must exist before initData, which marks the selection on it.
        mAdapter = new AppParamAdapter(activity, mAppParamList, actionCode);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.list_view_divider_padding_line));
        mRecyclerView.setAdapter(mAdapter);

        //如果是可用空间，需要展示描述
        if (actionCode == AVAILABLE_SPACE) {
            mTvAppParamDes.setVisibility(View.VISIBLE);
            mTvAppParamDes.setText(getStrings(R.string.available_space_des));
        }

    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        // Returns null for any actionCode other than the two known ones.
        switch (actionCode) {
            case TIME_FORMAT:
                return getStrings(R.string.setting_lable_time_format);
            case AVAILABLE_SPACE:
                return getStrings(R.string.app_setting_available_space);

            default:
                break;
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        // The adapter calls this only when the tapped row differs from lastSelectedPosition.
        mAdapter.setOnItemClickListener(new AppParamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (actionCode) {
                    case TIME_FORMAT:
                        if (mAdapter.itemSelectedMap.get(position)) {
                            return;
                        }
                        TimeFormatParam timeFormatParam = (TimeFormatParam) mAdapter.getItem(position);
                        // Position 0 passes null to pick the automatic format. On true, the
                        // current format is announced and the check mark moves; on false, the
                        // check mark goes back to the previous row.
                        if (VTimeFormat.setDefault(position != 0 ? timeFormatParam.fullFormat : null)) {
                            LanguageMgr.getInstance().notifyMessage(65538, VTimeFormat.getCurrent());
                            mAdapter.changeSelection(position);
                        } else {
                            mAdapter.selectOnly(mAdapter.lastSelectedPosition);
                        }
                        // Runs after every time-format change that gets this far, whether
                        // setDefault succeeded or not.
                        AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
                        break;

                    case AVAILABLE_SPACE:
                        // The storage branch goes on only when QuickClickUtils.isClickable()
                        // returns true.
                        if (QuickClickUtils.isClickable()) {
                            AbstractParam abstractParam = mAdapter.getItem(position);
                            if (abstractParam instanceof AvailableParam) {
                                AvailableParam param = (AvailableParam) abstractParam;
                                // freeSize is in bytes, so param.size, which is held in MB, is
                                // converted to bytes before comparing.
                                long freeSize = mSdCardInfo.getFreeSize();
                                VLog.v(TAG , "sdcard free size = "+ Formatter.formatFileSize(getContext(), freeSize));
                                // For example, a 1024 MB option needs more than 1073741824 free
                                // bytes; exactly that many bytes are rejected with a toast.
                                if (freeSize > param.size * 1024L * 1024) {
                                    // The new size is saved and the download manager started
                                    // before the check mark moves.
                                    mConfigMgr.config.appStorageSize = param.size;
                                    mConfigMgr.configDao.update(mConfigMgr.config);
                                    AppLib.getInstance().localResMgr.downMgr.start(null);
                                    mAdapter.changeSelection(position);
                                    // If a fragment tagged "AppStorageFragment" is present, its
                                    // views are refreshed to show the new size.
                                    Fragment fragmentStorage = getActivity().getSupportFragmentManager().findFragmentByTag("AppStorageFragment");
                                    if (fragmentStorage != null && fragmentStorage instanceof AppStorageFragment) {
                                        VLog.v(TAG, "find the AppStorageFragment to updateViews");
                                        ((AppStorageFragment) fragmentStorage).updateViews();
                                    }
                                } else {
                                    VToast.makeShort(R.string.strorage_not_enough_download_forbid);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConfigMgr = AppLib.getInstance().configMgr;
        View view = inflater.inflate(R.layout.fragment_app_setting_param, container, false);
        mTvAppParamDes = view.findViewById(R.id.tv_app_param_des);
        mRecyclerView = view.findViewById(R.id.app_setting_recycler_view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving the storage screen, the storage fragment's title is updated.
        if (actionCode == AVAILABLE_SPACE) {
            Fragment fragmentStorage = getActivity().getSupportFragmentManager().findFragmentByTag("AppStorageFragment");
            if (fragmentStorage != null && fragmentStorage instanceof AppStorageFragment) {
                ((AppStorageFragment) fragmentStorage).updateTitle();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the check mark with VTimeFormat, since the format may have been changed
        // elsewhere while this screen was hidden.
        if (actionCode == TIME_FORMAT) {
            refreshTimeFormatChecked();
        }
    }

    /**
     * The list is already filled here, because initTimeFormat runs synchronously in
     * onActivityCreated, before onResume.
     */
    private void refreshTimeFormatChecked() {
        String userFull = VTimeFormat.getUserFull();
        int index = 0;
        // Starts at 1 to skip the automatic entry, whose fullFormat is only a label; with no
        // match, row 0 stays selected.
        for (int i = 1; i < mAppParamList.size(); i++) {
            if (userFull.equals(((TimeFormatParam) mAppParamList.get(i)).fullFormat)) {
                index = i;
                break;
            }
        }
        mAdapter.selectOnly(index);
    }

    public void setParameter(int actionCode) {
        // Only stored here; nothing refreshes on its own, so it must be set before
        // onActivityCreated.
        this.actionCode = actionCode;
    }

    @Override
    public void tabFragmentAppear(boolean appear) {

    }

    private static class AbstractParam {
        String title;
    }

    /**
     * 可用空间参数实例
     */
    private static class AvailableParam extends AbstractParam {
        //以M为单位
        int size;
    }

    /**
     * 时间格式参数实例
     */
    private static class TimeFormatParam extends AbstractParam {
        /**
         * Pattern string given to VTimeFormat.setDefault and compared with
         * VTimeFormat.getUserFull().
         */
        String fullFormat;
    }

    /********************************************************************************************************
     * RecyclerView Adapter
     ********************************************************************************************************/
    private static final class AppParamAdapter extends RecyclerView.Adapter<AppParamAdapter.BaseAppParamViewHolder> {

        private List<AbstractParam> appParamList;
        /**
         * Maps position to checked; a position not in the map reads as false.
         */
        private SparseBooleanArray itemSelectedMap = new SparseBooleanArray();
        /**
         * 最近被选择项的下标
         */
        private int lastSelectedPosition = 0;

        private LayoutInflater inflater;

        private int actionCode;

        /**
         * Keeps the caller's list instance itself, not a copy.
         */
        AppParamAdapter(Context context, List appParamList, int actionCode) {
            this.appParamList = appParamList;
            this.actionCode = actionCode;
            this.inflater = LayoutInflater.from(context);
        }

        private AbstractParam getItem(int position) {
            return appParamList.get(position);
        }

        /**
         * 将该项标记为已选，并记为最近被选择项
         */
        void markSelected(int position) {
            // Neither clears other entries nor notifies. The loaders call it on a freshly built
            // list and then call notifyDataSetChanged themselves.
            itemSelectedMap.put(position, true);
            lastSelectedPosition = position;
        }

        /**
         * 只选择这一项，其他都是未选
         */
        void selectOnly(int position) {
            // Clearing first leaves exactly one row checked, and then the whole list is redrawn.
            itemSelectedMap.clear();
            itemSelectedMap.put(position, true);
            lastSelectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * 改变选择的Item
         */
        void changeSelection(int position) {
            // Only the new row and the previous one change, so just those two rows are rebound.
            itemSelectedMap.put(position, true);
            itemSelectedMap.put(lastSelectedPosition, false);
            notifyItemChanged(position);
            notifyItemChanged(lastSelectedPosition);
            lastSelectedPosition = position;
        }

        @Override
        public int getItemCount() {
            return appParamList.size();
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        @Override
        public void onBindViewHolder(BaseAppParamViewHolder holder, int position) {
            AbstractParam param = getItem(position);
            holder.titleView.setText(param.title);
            //设置是否选择状态
            holder.checkBox.setChecked(itemSelectedMap.get(position));
        }

        @Override
        public BaseAppParamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one row type, so viewType is ignored.
            return new AppParamViewHolder(inflater.inflate(R.layout.app_setting_param_list_item, parent, false));
        }


        /**********************************************************************************
         * baseViewHolder
         **********************************************************************************/
        abstract class BaseAppParamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            TextView titleView;
            CheckBox checkBox;

            BaseAppParamViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_param_title);
                checkBox = itemView.findViewById(R.id.cb_change_param);

                // The whole row is the tap target, not just the check box.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                //之前没有选中，此次选中，就触发事件；否则，啥也不做
                if (onItemClickListener != null && lastSelectedPosition != getAdapterPosition()) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }

        /**********************************************************************************
         * AppParamViewHolder
         **********************************************************************************/
        private class AppParamViewHolder extends BaseAppParamViewHolder {

            AppParamViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * Set by the fragment; it receives the row view and the adapter position of the tap.
         */
        interface OnItemClickListener {

            /**
             * 列表Item点击事件
             */
            void onItemClick(View view, int position);

        }


    }
}
