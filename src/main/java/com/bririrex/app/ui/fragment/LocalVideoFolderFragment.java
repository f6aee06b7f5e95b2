/*
 * Shows a vertical list of video folders passed in this fragment's arguments under
 * KEY_FOLDER_LIST. The adapter receives whatever ResultAction the field holds when the view is
 * created. So setResultAction must be called before onViewCreated for the adapter to use it.
 * Without a context or arguments, no adapter is attached.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.adapter.media.LocalVideoFolderAdapter;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/**
 * 本地视频文件夹Fragment
 */

public class LocalVideoFolderFragment extends AbsFragment {
    private RecyclerView rvVideoFolder;
    private ResultAction<String> resultAction;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_video_folder, null);
        rvVideoFolder = (RecyclerView) view.findViewById(R.id.rv_video_folder);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        Bundle arguments = getArguments();
        if (context == null || arguments == null) {
            return;
        }
        // A raw ArrayList read as Parcelables. It is null when the key is absent, and it is handed
        // to the adapter as is.
        ArrayList folderList = arguments.getParcelableArrayList(StartActivityHelper.KEY_FOLDER_LIST);
        LocalVideoFolderAdapter videoFolderAdapter = new LocalVideoFolderAdapter(context, folderList, resultAction);
        rvVideoFolder.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvVideoFolder.setAdapter(videoFolderAdapter);
    }

    /**
     * Assigning after onViewCreated changes only this field, not the action the adapter already
     * holds.
     */
    public void setResultAction(ResultAction<String> resultAction) {
        this.resultAction = resultAction;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }
}
