/*
 * Lists a device's first-storage files newest first and lets the user pick some to copy to the
 * second storage (TF card). A Device must be given through setParameters before the view is built.
 * initView then shows the cached list, and initData asks the device for fresh storage info and
 * files. After that, updateData sets the visible panels and epaceNum, the number of files the
 * spare space is judged to hold. Item clicks, selectAll and selectCancel all edit selectList under
 * that limit, and the copy button confirms through a reused dialog before doCopyFile sends the
 * command and closes the page.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/**
 * 存储文件列表
 */
public class DeviceStorageFileListFragment extends AbsFragment implements IMsgObserver{
    private final static String TAG = "SettingStorageFileListFragment";

    private TextView spaceTv, emptyTv, selectTv, copyBtnTv;
    private ImageView allSelectImg;
    private View allSelectLayout,titleLayout;
    private ListView listView;
    private SimpleDateFormat dateFormat;
    private Device device;
    /**
     * Replaced as a whole on each load rather than edited in place; the adapter always reads this
     * field, so calling notifyDataSetChanged after a replacement is enough.
     */
    private List<DevFileInfo> fileInfoList = new ArrayList<>();
    /**
     * Its size is the count shown in the title and in the copy confirmation text; doCopyFile
     * copies it into a list in the set's iteration order.
     */
    private HashSet<DevFileInfo> selectList = new HashSet<>();
    private FileListAdapter adapter;
    /**
     * Copy of selectList.size() that getTitle reads; every path that changes selectList resets it
     * before calling showTittle.
     */
    private int selectNum;
    /**
     * True while the header shows the "all selected" state; the header click flips it first, and
     * selectAll may set it back to false when the limit blocks.
     */
    private boolean isSelectAll = false;
    /**
     * Stays 0 until updateData runs after a successful query, so until then an item click is
     * refused (0 >= 0) and select-all is refused for any non-empty list; it goes negative when
     * spare space is under 512*1024*1024.
     */
    private long epaceNum;//剩余空间可以拷贝个文件

    /**
     * 列表Item VIEW Hodler
     */
    class Hodler{
        ImageView selectImg,flagImg;
        TextView timeTv;
        DevFileInfo fileInfo;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public String getTitle() {
        // Empty title while no files are listed; otherwise the title carries the selected count.
        if (fileInfoList.isEmpty()) {
            return "";
        }
        return MessageFormat.format(getString(R.string.comm_title_choice_nums), selectNum);
    }

    @Override
    public void setParameters(Object o) {
        // Must be called before onCreateView, because initView skips all loading when device is
        // null.
        device = (Device) o;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_device_storage_file_list, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        // The reused confirm dialog is dismissed so it does not outlive the fragment; the
        // unregister below pairs with the register in initView.
        if (copyFileDialog != null && copyFileDialog.isShowing()) {
            copyFileDialog.dismiss();
            copyFileDialog = null;
        }
        super.onDestroy();
        AppLib.getInstance().alarmMgr.unRegister(this);
    }


    private void initView(View root){
        allSelectImg = root.findViewById(R.id.all_select_img);
        selectTv = root.findViewById(R.id.all_select_text);
        allSelectLayout = root.findViewById(R.id.all_select_layout);
        spaceTv = root.findViewById(R.id.space_num_text);
        listView = root.findViewById(R.id.file_list);
        copyBtnTv = root.findViewById(R.id.copy_file_btn);
        emptyTv = root.findViewById(R.id.folder_layout_girdView_emptyview);
        titleLayout = root.findViewById(R.id.tilte_select_layout);
        // Start times are formatted in GMT+0, so the shown clock time is not shifted to the
        // phone's time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",LanguageUtils.getAppLanguage());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        adapter = new FileListAdapter();
        listView.setAdapter(adapter);
        // Alarm 327953 is handled in msgArrival by closing the page.
        AppLib.getInstance().alarmMgr.register(327953, this);
        copyBtnTv.setOnClickListener(view -> {
            if (selectList.isEmpty()) {
                VToast.makeShort(R.string.album_msg_select_zero);
                return;
            }
            // The count is read from selectList at click time, which is why a reused dialog is
            // refreshed with updateContentText below.
            String content = String.format(getString(R.string.tips_copy_content_to_tf), String.valueOf(selectList.size()));

            // One dialog is built lazily and kept; its confirm handler runs doCopyFile with
            // whatever is selected when confirm is pressed.
            if (copyFileDialog == null) {
                copyFileDialog = DialogUitls.createConfirmDlg2(activity, content);
                copyFileDialog.setConfirmBtnText(getString(R.string.comm_ok));
                copyFileDialog.setCancelBtnText(getString(R.string.comm_cancel));
                copyFileDialog.setConfirmListener(confirmView->{
                    doCopyFile();
                    copyFileDialog.dismiss();
                });
                copyFileDialog.setCancleCallBack(cancleView->{
                    copyFileDialog.dismiss();
                    return null;
                });
            } else {
                copyFileDialog.updateContentText(content);
            }
            if (!copyFileDialog.isShowing()) {
                copyFileDialog.show();
            }
        });
        allSelectLayout.setOnClickListener(v -> {
            // The flag flips before acting; selectAll can set it back to false, and
            // updateAllSelectState then shows the header matching the final value.
            isSelectAll = !isSelectAll;
            if(isSelectAll){
                selectAll();
            }else{
                selectCancel();
            }
            updateAllSelectState();
        });

        // The cached list appears at once; initData then refreshes storage info and files from the
        // device and replaces it.
        if(device != null){
            fileInfoList  = AppLib.getInstance().liveMgr.getFirstDevVideoFiles(device);
            Collections.sort(fileInfoList, new DayAndTimeComparator());
            adapter.notifyDataSetChanged();
            initData();
        }

    }

    /**
     * 发送指令 复制文件到TF卡
     */
    private void doCopyFile(){
        // The selection is snapshotted before the send, so clicks made while it runs cannot change
        // what is sent.
        final ArrayList<DevFileInfo> selectDevFileInfos = new ArrayList<>(selectList);
        new VTask<Void, Integer>() {
            @Override
            protected Integer doBackground(Void params) {
                // Only faultNo is used; zero means the device accepted the copy command.
                return RemoteOptor.synSendCtrlCmd(device, AbsApi.COPYFILE_TO_SECOND_STORAGE, selectDevFileInfos).faultNo;
            }

            @Override
            protected void doPost(Integer faultNo) {
                if(faultNo != 0){
                    VToast.makeLong(R.string.storage_file_space_copy_fial);
                    return;
                }
                // On success the device's copy status is seeded (status 1, 0 of total done), and
                // devMgr is notified with message 2097154 before the page closes.
                device.resStatis.status = 1; //1:正在拷贝
                device.resStatis.success_num = 0;
                device.resStatis.total_num = selectList.size();
                VToast.makeLong(R.string.storage_file_space_tf_copying);
                AppLib.getInstance().devMgr.notifyMessage(2097154, null);
                finish();
            }
        };
    }


    /**
     * 查询存储文件列表
     */
    private void initData(){
        new VTask<Void, Boolean>() {

            // The storage-info reply is not checked; only the file-list query's faultNo decides
            // whether doPost reloads.
            @Override
            protected Boolean doBackground(Void params) {
                //同步最新状态
                RemoteOptor.synSendCtrlCmd(device, AbsApi.API_GetStorageInfo, null);
                //同步文件列表
                return RemoteOptor.synSendCtrlCmd(device, AbsApi.FIRSTSTORAGE_FILELIST_QUERY, null).faultNo == 0;
            }

            @Override
            protected void doPost(Boolean mode) {
                // On failure nothing changes: the list, panel visibility and epaceNum keep their
                // earlier values.
                if(mode){
                    fileInfoList = AppLib.getInstance().liveMgr.getFirstDevVideoFiles(device);
                    Collections.sort(fileInfoList, new DayAndTimeComparator());
                    updateData();
                    VLog.v("VTask", "firstStorageFileListQuery size:" + fileInfoList.size());
                    adapter.notifyDataSetChanged();
                }
            }

        };
    }

    /**
     * Only alarm 327953 is acted on, closing the page on the UI thread; every message returns
     * false.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        // 收到该告警后关闭页面
        if (what == 327953) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        }
        return false;
    }

    public void selectAll(){
        // No-op when every file is already selected.
        if(selectList.size() == fileInfoList.size()){
            return;
        }
        // All or nothing: if the whole list exceeds epaceNum, nothing is added even if part of it
        // would fit, and isSelectAll is reset so the header stays unselected.
        if(fileInfoList.size()>epaceNum){
            isSelectAll = false;
            VToast.makeLong(R.string.storage_file_space_no_space);
            return;
        }
        for(DevFileInfo info:fileInfoList){
            selectList.add(info);
        }
        adapter.notifyDataSetChanged();
        selectNum = selectList.size();
        showTittle();
    }

    public void selectCancel(){
        // No-op on an empty selection.
        if(selectList.size() == 0){
            return;
        }
        selectList.clear();
        adapter.notifyDataSetChanged();
        selectNum = selectList.size();
        showTittle();
    }


    class FileListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return fileInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return fileInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Hodler hodler;
            // Rows are recycled: a new row is inflated and given the holder and shared click
            // listener only when convertView is null.
            if(convertView == null){
                hodler = new Hodler();
                convertView = View.inflate(activity, R.layout.item_device_storage_file,null);
                hodler.selectImg = convertView.findViewById(R.id.file_select_img);
                hodler.flagImg = convertView.findViewById(R.id.file_img_flg);
                hodler.timeTv = convertView.findViewById(R.id.file_time_text);
                convertView.setOnClickListener(itemOnclickListener);
                convertView.setTag(hodler);
            }else{
                hodler = (Hodler) convertView.getTag();
            }
            DevFileInfo fileInfo = fileInfoList.get(position);
            hodler.fileInfo = fileInfo;
            String realTxt = VBaseFile.isRearCamFile(fileInfo.name) ? getStrings(R.string.storage_file_real):"";
            // startTime is in seconds; multiplying by 1000L gives milliseconds for
            // SimpleDateFormat and keeps the product in long. E.g. startTime 86400 formats as
            // 1970-01-02 00:00:00.
            hodler.timeTv.setText(dateFormat.format(fileInfo.startTime * 1000L) + " " + realTxt);
            if(selectList.contains(fileInfo)){
                hodler.selectImg.setSelected(true);
            }else{
                hodler.selectImg.setSelected(false);
            }
            // Any name containing ".mp4" gets the video icon; all others get the image icon.
            if(fileInfo.name.contains(".mp4")){
                hodler.flagImg.setImageResource(R.drawable.copy_file_video);
            }else{
                hodler.flagImg.setImageResource(R.drawable.copy_file_img);
            }
            return convertView;
        }
    }


    private void updateAllSelectState(){
        if(isSelectAll){
            allSelectImg.setSelected(true);
            selectTv.setText(R.string.album_fragment_select_file_un_select);
        }else{
            allSelectImg.setSelected(false);
            selectTv.setText(R.string.comm_btn_check_all);
        }
    }
    private View.OnClickListener itemOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Hodler hodler = (Hodler) v.getTag();
            // Deselecting is always allowed, but selecting a new file is refused once the
            // selection reaches epaceNum. E.g. with epaceNum 3 and three files picked, a fourth
            // click only shows the no-space toast.
            if(selectList.contains(hodler.fileInfo)){
                selectList.remove(hodler.fileInfo);
                hodler.selectImg.setSelected(false);
            }else{
                if(selectList.size() >= epaceNum){
                    VToast.makeLong(R.string.storage_file_space_no_space);
                    return;
                }
                selectList.add(hodler.fileInfo);
                hodler.selectImg.setSelected(true);
            }
            selectNum = selectList.size();
            // Selecting the last item one by one switches the header to the "all selected" state.
            // Deselecting an item switches it back to the "select all" state.
            if(selectNum == fileInfoList.size()){
                isSelectAll = true;
                updateAllSelectState();
            } else if(isSelectAll){
                isSelectAll = false;
                updateAllSelectState();
            }
            showTittle();
        }
    };

    /**
     * 按时间排序
     */
    private class DayAndTimeComparator implements Comparator<DevFileInfo> {

        @Override
        public int compare(DevFileInfo lhs, DevFileInfo rhs) {
            // Sorts by startTime descending, so the newest file is first; equal times keep their
            // list order because Collections.sort is stable.
            if(lhs.startTime > rhs.startTime){
                return -1;
            }else if(lhs.startTime < rhs.startTime){
                return 1;
            }else{
                return 0;
            }
        }
    }

    /**
     * 更新列表信息
     */
    private void updateData(){
        if(fileInfoList.isEmpty()){
            emptyTv.setVisibility(View.VISIBLE);
            copyBtnTv.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }else{
            emptyTv.setVisibility(View.GONE);
            copyBtnTv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        }
        String spaceNum = FileUtils.showFileSize(device.resStatis.extSdSpare);
        // Spare space minus a 512 MiB reserve, divided by the estimated size of one file and
        // truncated. E.g. 2 GiB spare with the 40 MiB default: (2147483648 - 536870912) / 41943040
        // = 38 files.
        epaceNum = (device.resStatis.extSdSpare - 512*1024*1024)/(oneFileSpace());
        spaceTv.setText(MessageFormat.format(getString(R.string.storage_file_space), spaceNum));
        showTittle();
    }

    private InfoSimpleDlg copyFileDialog;

    /**
     * 计算单个文件大小
     */
    private long oneFileSpace(){
        long fileSize = 0;
        long defaultSize = 40*1024*1024;//预估平均文件大小
        // With five or fewer files the fixed default is used; otherwise the first five entries,
        // which are the newest after sorting, are sampled.
        if(fileInfoList.size() > 5){
            int num = 0;
            for (int index = 0; index < 5; index++){
                // Only names containing "_0060.mp4" or "_0180.mp4" count toward the average; other
                // entries are skipped and not counted in num.
                if (fileInfoList.get(index).name.contains("_0060.mp4") || fileInfoList.get(index).name.contains("_0180.mp4")) {
                    fileSize += fileInfoList.get(index).fileSize;
                    num++;
                }
            }
            // The sum is divided by the count through NumUtil.saveDiv, an average under 100 is
            // replaced by 40*1024, and the result is then multiplied by 1024. E.g. sizes 30000 and
            // 50000 average 40000, giving 40960000.
            fileSize = NumUtil.saveDiv(fileSize, num);
            fileSize = fileSize < 100 ? 40*1024:fileSize;
            defaultSize = fileSize*1024;
        }
        return defaultSize;
    }
}
