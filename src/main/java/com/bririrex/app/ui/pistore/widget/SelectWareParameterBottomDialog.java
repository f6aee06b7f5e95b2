/*
 * Shows a bottom dialog for choosing a ware's parameters and displays the matching cover image,
 * sale price and payable price. The constructor inflates the layout and wires the views. The
 * parameter chips sit in a wrapping flexbox RecyclerView whose adapter shares the screen's view
 * model. The caller then fills the dialog through updateParameterList, then either
 * updateSelectWareDetail or updateSelectWareInfo, then updateWareDetailPrice, and calls
 * refreshWareParameterAdapter after the selection changes. The unlock button asks the view model
 * to create the order, and the builder-style methods return the dialog so calls can be chained.
 */
package com.bririrex.app.ui.pistore.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.sdk.common.bean.IItem;
import com.bririrex.app.ui.pistore.bean.WareDetailPrice;
import com.bririrex.app.ui.pistore.detail.adapter.WareParameterAdapter;
import com.bririrex.app.ui.pistore.detail.viewmodel.PiStoreWareDetailViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SelectWareParameterBottomDialog extends BottomDialog {
    /**
     * The same view model instance is given to the adapter and used by the unlock button.
     */
    private final PiStoreWareDetailViewModel viewModel;
    private WareParameterAdapter adapter;
    private PiStoreSaleView saleView;
    private PiStoreBottomView bottomView;
    private ImageView ivCover;

    public SelectWareParameterBottomDialog(Activity activity, PiStoreWareDetailViewModel viewModel) {
        super(activity, View.inflate(activity, R.layout.layout_select_ware_parameter, null), true);
        this.viewModel = viewModel;
        // initView reads showView, so it can only run after super has received the inflated
        // layout.
        initView();
    }

    private void initView() {
        ivCover = showView.findViewById(R.id.iv_ware_cover);
        saleView = showView.findViewById(R.id.sale_view);
        bottomView = showView.findViewById(R.id.bottom_view);
        ConstraintLayout rlContent = showView.findViewById(R.id.rl_content);
        RecyclerView rvParameterList = showView.findViewById(R.id.rv_parameter_list);
        ImageView ivClose = showView.findViewById(R.id.iv_close);
        // The empty listener consumes taps on the content area, so they never reach showView's
        // dismiss listener from outsideTouchDismiss.
        rlContent.setOnClickListener(v -> {
            // swallows clicks on the content area
        });
        Context context = rvParameterList.getContext();
        // Chips flow left to right, wrap onto new lines when a row is full, are packed to the
        // start and are vertically centred in each line.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rvParameterList.setLayoutManager(manager);
        // With no item animator, notifyDataSetChanged rebinds items without change animations.
        rvParameterList.setItemAnimator(null);
        rvParameterList.setHasFixedSize(true);
        adapter = new WareParameterAdapter(context, viewModel);
        rvParameterList.setAdapter(adapter);
        ivClose.setOnClickListener(v -> {
            // The guard skips dismiss when the dialog is not currently shown.
            if (isShowing()) {
                dismiss();
            }
        });
        bottomView.setUnlockClickListener(v -> viewModel.doCreateWareOrder(false));
    }

    /**
     * One flag controls both back-key focus and outside-touch dismissal, and the method returns
     * this for chaining.
     */
    public SelectWareParameterBottomDialog backActionCancel(boolean cancelEnabled) {
        setFocusable(cancelEnabled);
        setOutsideTouchDismiss(cancelEnabled);
        return this;
    }

    public SelectWareParameterBottomDialog outsideTouchDismiss(boolean dismissEnabled) {
        // False only skips installing the listener and leaves any earlier listener on showView in
        // place.
        if (!dismissEnabled) {
            return this;
        }
        showView.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * Rebinds every chip, for example after the selection in the shared view model changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshWareParameterAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void setInventoryEmptyStatus() {
        bottomView.setInventoryEmptyStatus();
    }

    /**
     * Replaces the adapter's items and returns this so the call can be chained after construction.
     */
    public SelectWareParameterBottomDialog updateParameterList(List<IItem> list) {
        adapter.setData(list);
        return this;
    }
    /**
     * Each call replaces the cover click listener. A tap opens the image pager on this single
     * cover at index 0, and an empty cover path makes the tap do nothing.
     */
    public void updateSelectWareDetail(WareDetailInfoBean infoBean) {
        GlideUtils.loadImage(ivCover.getContext(), infoBean.getCoverPath(), ivCover);
        ivCover.setOnClickListener(v -> {
            if (TextUtils.isEmpty(infoBean.getCoverPath())) {
                return;
            }
            List<ResObj> resList = new ArrayList<>();
            ResObj obj = new ResObj();
            obj.remotePath = infoBean.getCoverPath();
            resList.add(obj);
            PiStoreIntents.routeToImagesPager(ivCover.getContext(), resList, 0);
        });
    }
    /**
     * This is the same flow as updateSelectWareDetail but uses the background path. Whichever of
     * the two runs last owns the cover and its click.
     */
    public void updateSelectWareInfo(WareInfoBean wareInfoBean) {
        GlideUtils.loadImage(ivCover.getContext(), wareInfoBean.getBackgroundPath(), ivCover);
        ivCover.setOnClickListener(v -> {
            if (TextUtils.isEmpty(wareInfoBean.getBackgroundPath())) {
                return;
            }
            List<ResObj> resList = new ArrayList<>();
            ResObj obj = new ResObj();
            obj.remotePath = wareInfoBean.getBackgroundPath();
            resList.add(obj);
            PiStoreIntents.routeToImagesPager(ivCover.getContext(), resList, 0);
        });
    }
    /**
     * The sale view gets the sale points and price, and the bottom view gets the actual points and
     * payable fee. Both show the original price from infoBean, and the bottom description gets the
     * two discount amounts.
     */
    public void updateWareDetailPrice(WareDetailInfoBean infoBean, WareDetailPrice price) {
        saleView.updateView(price.getSalePoints(), price.getSalePrice(), infoBean.getOriPrice());
        bottomView.updateView(price.getFactPoints(), price.getPayableFee(), infoBean.getOriPrice());
        bottomView.updateBottomDesc(price.getPointDisCountFee(), price.getSalePointDisCountFee());
    }
}
