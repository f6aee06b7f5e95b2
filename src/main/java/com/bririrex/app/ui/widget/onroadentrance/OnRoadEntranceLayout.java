/*
 * Shows a horizontal row of activity entrances, each an image with a caption, and handles taps on
 * them. setOnRoadEntrances copies the given beans into the layout's own list, sizes each item so
 * that up to five share the screen width, and installs a fresh adapter and page indicator. The
 * inner adapter reads that shared list and itemWidth when it creates and binds rows. Each row's
 * click handler reads the bean at its current position. A type-2 entrance passes its view type to
 * the OnEntrancesClickListener. Any other entrance opens the bean's web link, first checking login
 * and the network connection when the bean requires login.
 */
package com.bririrex.app.ui.widget.onroadentrance;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.paiyouq.model.ActivitiesBean;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.recyclerview.NoScrollAtEndRecyclerView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class OnRoadEntranceLayout extends FrameLayout {

    /**
     * Constructor context, kept for inflating item views and for Glide loads.
     */
    private final Context mContext;
    private NoScrollAtEndRecyclerView recyclerView;
    private OnRoadEntranceIndicator indicator;
    /**
     * The layout's own list, so later changes to the caller's list do not reach it. Only
     * setOnRoadEntrances changes it, and that method installs a new adapter right after, so the
     * adapter's count matches the list.
     */
    private final List<ActivitiesBean> list = new ArrayList<>();
    private OnRoadEntranceAdapter adapter;
    private OnEntrancesClickListener onEntrancesClickListener;

    private int itemWidth; // 采用总宽度除个数的形式求出每个item在运营位一行时的宽度

    public OnRoadEntranceLayout(@NonNull Context context) {
        this(context, null);
    }

    public OnRoadEntranceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnRoadEntranceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Runs from every constructor, so recyclerView and indicator are set before any
     * setOnRoadEntrances call uses them.
     */
    private void init(){
        VViewInflate.inflate(R.layout.onroad_entrance_layout,this);
        recyclerView = findViewById(R.id.rv_onroad_entrance);
        indicator = findViewById(R.id.rv_onroad_entrance_indicator);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);

    }

    public void setOnEntrancesClickListener(OnEntrancesClickListener onEntrancesClickListener) {
        this.onEntrancesClickListener = onEntrancesClickListener;
    }

    public void setOnRoadEntrances(List<ActivitiesBean> list){
        // A null or empty argument keeps the previous entries, so the row is rebuilt from the old
        // list rather than cleared.
        if (list != null && !list.isEmpty()){
            this.list.clear();
            this.list.addAll(list);
        }

        // This is the screen width minus a 14dp margin on each side. For example, on a 1080px
        // screen where dip2px(14) returns 42, totalWidth is 1080 - 84 = 996.
        final int totalWidth = DisplayUtils.getDisplaySize(mContext).widthPixels - DisplayUtils.dip2px(mContext, 14) * 2;
        // With more than five entries each item takes a fifth of the width (996 / 5 = 199px) and
        // the row scrolls. With three entries each takes 996 / 3 = 332px, so together they fill
        // the row. With no entries, itemWidth keeps its last value.
        if (this.list.size() > 5){
            itemWidth = totalWidth / 5;
        }else if (!this.list.isEmpty()) {
            itemWidth = totalWidth / this.list.size();
        }

        // Each call creates a new adapter, so the row is rebound from scratch rather than notified
        // of changes. The indicator is bound to the same RecyclerView again each time.
        adapter = new OnRoadEntranceAdapter();
        recyclerView.setAdapter(adapter);
        indicator.bindRecyclerView(recyclerView);

        // Five or fewer entries fit in one row without scrolling, so the indicator is hidden.
        if (this.list.size() <= 5){
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class, so it reads the outer list and itemWidth directly.
     */
    class OnRoadEntranceAdapter extends RecyclerView.Adapter<OnRoadEntranceAdapter.ViewHolder>{

        @NonNull
        @Override
        public OnRoadEntranceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OnRoadEntranceLayout.this.mContext).inflate(R.layout.onroad_entrance_item, parent, false);
            // itemWidth stays 0 until a non-empty list has been set; until then the width from the
            // item layout is kept.
            if (itemWidth > 0){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = itemWidth;
                view.setLayoutParams(layoutParams);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OnRoadEntranceAdapter.ViewHolder holder, int position) {
            ActivitiesBean entrance = OnRoadEntranceLayout.this.list.get(position);
            // Loads the first CDN path, so each bean must carry at least one. The caption is the
            // bean's remark, which a click also uses as the web page title.
            Glide.with(OnRoadEntranceLayout.this.mContext).load(entrance.getCDNFilePath().get(0)).into(holder.iv);
            holder.tv.setText(entrance.getRemark());
        }

        @Override
        public int getItemCount() {
            return OnRoadEntranceLayout.this.list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private final ImageView iv;
            private final TextView tv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.iv = itemView.findViewById(R.id.iv_onroad_entrance);
                this.tv = itemView.findViewById(R.id.tv_onroad_entrance);

                // The listener is attached once per holder and looks up the bean with
                // getAdapterPosition at click time, so a recycled holder acts on the entry it
                // currently shows.
                final ConstraintLayout cl = itemView.findViewById(R.id.onroad_entrance);
                cl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ActivitiesBean bean = OnRoadEntranceLayout.this.list.get(getAdapterPosition());
                        // type 2 entrances are handed to the listener instead of opening a web page
                        if (bean.getExt().getType() != 2) {
                            // The event is reported with the bean's code before the entrance
                            // opens, whether or not the entrance requires login.
                            AppLib.getInstance().reportService.addEvent(CollectionFactory.createFunctionEntryEvent(bean.getExt().getCode(), 1, 3));
                            if (bean.getExt().isLogin()) {
                                // getContext() is cast to Activity, so for login-required
                                // entrances this layout must be inflated with an Activity context.
                                ServerUiUtils.checkLogonAndDoSomething((Activity) getContext(),
                                        new ServerUiUtils.OnLogonCallback() {
                                            @Override
                                            public void onLogon(boolean logonSuccess) {
                                                // The argument is ServerUiUtils' notLoggedInYet:
                                                // false for a user already logged on. A cancelled
                                                // login never calls back.
                                                AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                                                    // The dialog shows from onPreConn until a result or
                                                    // an exception arrives. dismissDialog sets it to
                                                    // null, so a second dismiss does nothing.
                                                    private WaitingDialog waitingDialog;

                                                    private void dismissDialog() {
                                                        if (waitingDialog != null && waitingDialog.isShowing()) {
                                                            waitingDialog.dismiss();
                                                            waitingDialog = null;
                                                        }
                                                    }

                                                    private void showDialog() {
                                                        waitingDialog = WaitingDialog.createGeneralDialog(getContext(), getContext().getResources().getString(R.string.comm_waiting));
                                                        waitingDialog.show();
                                                    }

                                                    @Override
                                                    public boolean onPreConn(boolean bool, boolean clientMode) {
                                                        showDialog();
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onConnectResult(boolean connectRet, boolean goonSubsequentOpt) {
                                                        dismissDialog();
                                                        // Only a successful connection opens the link; a
                                                        // failed one shows a network error toast instead.
                                                        if (connectRet) {
                                                            RouterHelper.routeToWebActivity(getContext(), bean.getAdLink(), bean.getRemark());
                                                        } else {
                                                            VToast.makeLong(R.string.svr_network_err);
                                                        }
                                                    }

                                                    @Override
                                                    public boolean onConnecting() {
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onException(int exceptionType) {
                                                        // An exception only closes the waiting dialog; it
                                                        // shows no toast and does not navigate.
                                                        dismissDialog();
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                RouterHelper.routeToWebActivity(getContext(), bean.getAdLink(), bean.getRemark());
                            }
                        }else {
                            // With no listener set, tapping a type-2 entrance does nothing.
                            // Otherwise the listener receives the entry's view type, not its
                            // position or bean.
                            if (onEntrancesClickListener != null){
                                onEntrancesClickListener.onEntrancesClick(
                                        OnRoadEntranceLayout.this.list.get(getAdapterPosition()).getExt().getViewType());
                            }
                        }

                    }
                });
            }

        }
    }

    /**
     * Receives the view type of a tapped type-2 entrance.
     */
    public interface OnEntrancesClickListener {

        void onEntrancesClick(int entrancesType);
    }

}
