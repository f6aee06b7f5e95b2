/*
 * Shows a device's playback album as a grid that loads its list page by page. init registers the
 * scroll listener and loads the first page, and onScroll loads the next page when the last item
 * comes into view. Each load shows a waiting dialog and runs the router call in the background
 * through VRunnable, storing whether the list is over. It then calls initData(false), and when it
 * finishes it dismisses the dialog, stamps the time and clears isLoading. Data is fetched only
 * when the current router is an NPDDeviceRouterImpl; with any other router, only initData runs.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.router.IBaseDeviceRouter;
import com.bririrex.app.sdk.bz.devmgr.router.NPDDeviceRouterImpl;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

public class MStarPlaybackAlbumView extends AlbumListDisplay implements AbsListView.OnScrollListener{
    public MStarPlaybackAlbumView(Context context) {
        super(context);
    }

    public MStarPlaybackAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MStarPlaybackAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private WaitingDialog waitingDialog;
    private void loadDataForSerial(boolean isFirstLoad) {
        // Reloading from the first page clears the end flag so that paging can resume.
        if(isFirstLoad) {
            isOver = false;
        }
        // Set before the background work starts, so onScroll does not start a second load
        // meanwhile.
        isLoading = true;

        waitingDialog = WaitingDialog.createGeneralDialog(getContext(), getString(R.string.comm_loading));
        waitingDialog.setCancelable(true);
        waitingDialog.setCanceledOnTouchOutside(true);
        waitingDialog.show();

        new VRunnable("loadDataForSerial") {
            @Override
            public void vrun() {
                IBaseDeviceRouter router = DeviceRouterService.getInstance().deviceRouter;
                // With any other router type, isOver keeps its value and only initData runs.
                if(router instanceof NPDDeviceRouterImpl){
                    if(isFirstLoad) {
                        //重新加载第一页数据
                        isOver = ((NPDDeviceRouterImpl) router).getPlayBackList(device);
                    }else {
                        //下一页数据
                        isOver = ((NPDDeviceRouterImpl) router).loadPlaybackListNextPage(device);
                    }
                }
                initData(false);
            }

            @Override
            protected void onFinished() {
                super.onFinished();
                // The dialog is dismissed on the UI thread.
                runOnUi(() -> {
                    if (waitingDialog != null) {
                        waitingDialog.dismiss();
                        waitingDialog = null;
                    }
                });

                // onScroll uses this timestamp to keep at least 500 ms between loads.
                lastLoadTimestamp = System.currentTimeMillis();
                isLoading = false;
            }
        }.start();
    }

    private boolean isLoading = false;
    private boolean isOver = false;
    private long lastLoadTimestamp = 0L;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        gridView.setOnScrollListener(this);
        loadDataForSerial(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // All conditions must hold before the next page loads. Example: first visible 12, visible
        // 8, total 20 gives 12 + 8 >= 20, so the next page loads.
        if (!isOver && !isLoading && visibleItemCount != 0 && totalItemCount != 0 &&
                System.currentTimeMillis() - lastLoadTimestamp > 500 &&
                firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadDataForSerial(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
