/*
 * Shows a "buy the same model" strip for a story fragment. init inflates the layout and keeps its
 * child views in public fields. updateView then looks up product information for the fragment's
 * model and fills those views from the result. That result decides which parts appear (buy button,
 * explain link, source text, device icon) and which click actions are bound. A buy click opens the
 * purchase address and an explain click opens the explain page, and each adds a report event built
 * from the same fragment.
 */
package com.bririrex.app.ui.widget.story;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.resmgr.model.ProductInfo;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.vcameraclient.R;

/**
 * 同款型号
 */
public class SameModelView extends FrameLayout {
    private final String TAG = "SameModelView";

    /**
     * Used by the click handlers for string lookups, image loading and starting activities.
     */
    private final Context mContext;
    public RelativeLayout rlContainer;
    public ImageView ivBuySamePic;
    public ImageView ivGoto;
    public View blank;
    public ImageView ivBuySameJump;
    public TextView tvBuySameFrom;
    public LinearLayout llNormalBg;
    public ImageView ivBuyBg;

    public SameModelView(@NonNull Context context) {
        this(context, null);
    }

    public SameModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SameModelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Must run before updateView, because its callback writes to every cached view. Each ID has to
     * exist in story_same_model_layout, or the matching field stays null.
     */
    private void init() {
        VViewInflate.inflate(R.layout.story_same_model_layout, this);
        rlContainer = findViewById(R.id.rl_story_buy_same_container);
        ivBuySamePic = findViewById(R.id.iv_story_buy_same_devices_pic);
        ivGoto = findViewById(R.id.iv_story_buy_same_goto);
        blank = findViewById(R.id.view_story_buy_same_blank);
        ivBuySameJump = findViewById(R.id.iv_story_buy_same_jump);
        tvBuySameFrom = findViewById(R.id.tv_story_buy_same_from);
        llNormalBg = findViewById(R.id.ll_story_buy_same_normal_bg);
        ivBuyBg = findViewById(R.id.iv_story_buy_same_buy_bg);
    }

    /**
     * A null fragment or an empty model returns at once and leaves the views as they were. The
     * lookup goes through AsyncUtils.execute: the first lambda fetches the ProductInfo for the
     * model and the second receives it, so the views change only when that result arrives.
     */
    public void updateView(Resfrag resfrag) {
        if (resfrag == null || TextUtils.isEmpty(resfrag.getModel())) {
            return;
        }

        //查询型号对应的信息
        AsyncUtils.execute(() -> AppLib.getInstance().productService.getProductInfo(resfrag.getModel()),
                productInfo -> {
                VLog.d(TAG, "更新买同款，productInfo = " + productInfo);
                boolean isVisible = false;
                if (productInfo != null) {
                    final boolean buyUrlNull = StringUtils.isEmpty(productInfo.buyUrl);
                    final boolean productUrlNull = StringUtils.isEmpty(productInfo.explainName);
                    final boolean miniLogoNull =  StringUtils.isEmpty(productInfo.miniLogo);
                    // productUrlNull is true when explainName is empty. Example: an empty buyUrl
                    // with explainName "Guide" gives isVisible true, so the strip shows with the
                    // normal background and no buy button.
                    isVisible = !buyUrlNull || !productUrlNull; // 如果都为空的话，就隐藏
                    ViewUtils.fillVisibleOrGone(isVisible, rlContainer);

                    // A hidden strip returns here, before any click listener is attached.
                    if (!isVisible) {
                        return;
                    }

                    ViewUtils.fillVisibleOrGone(!productUrlNull, ivGoto);
                    //购买地址是否填了
                    ViewUtils.fillVisibleOrGone(!buyUrlNull, ivBuyBg, ivBuySameJump);
                    //没填购买地址时显示普通背景
                    ViewUtils.fillVisibleOrGone(buyUrlNull, llNormalBg);

                    //没填说明名称时显示来源
                    if (!productUrlNull) {
                        // With an explain name, the source line shows that name coloured by the
                        // span helper. Otherwise it shows the came_from string formatted with
                        // marketName.
                        tvBuySameFrom.setText(SpanUtils.getForeColorSpanStr(productInfo.explainName,
                                Color.parseColor("#7D8EBB"), productInfo.explainName));
                    } else {
                        tvBuySameFrom.setText(mContext.getString(R.string.came_from, productInfo.marketName));
                    }

                    //有小图标时加载，否则显示默认图
                    if (!miniLogoNull) {
                        // The image loads from the path given by getMiniLogoCachePath, with
                        // ic_device_default as the placeholder. Without a mini logo, the default
                        // image is set directly.
                        GlideUtils.loadImageWithDiskCacheAll(mContext, productInfo.getMiniLogoCachePath(mContext), R.drawable.ic_device_default, ivBuySamePic);
                    } else {
                        ivBuySamePic.setImageResource(R.drawable.ic_device_default);
                    }
                } else {
                    // With no product info the strip is hidden, but the code still falls through
                    // and binds listeners that ignore clicks because finalProductInfo is null.
                    ViewUtils.fillVisibleOrGone(isVisible, rlContainer);
                }

                // An effectively final copy, so the click lambdas can capture the lookup result.
                ProductInfo finalProductInfo = productInfo;
                ivBuySameJump.setOnClickListener(v -> {
                    if (finalProductInfo != null) {
                        //判断打开方式
                        switch (finalProductInfo.buyOpenas) {
                            //应用内网页
                            case 0:
                                RouterHelper.routeToWebActivity(mContext, finalProductInfo.buyUrl);
                                break;
                            case 1:
                            case 2:
                            case 3:
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalProductInfo.buyUrl));
                                mContext.startActivity(intent);
                                break;
                        }

                        //事件上报
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resfrag, 0, 0, 10, 1));
                    }
                });

                // The arrow and the blank area forward their clicks to the source text, so all
                // three follow one click rule.
                ivGoto.setOnClickListener(v -> tvBuySameFrom.performClick());
                blank.setOnClickListener(v -> tvBuySameFrom.performClick());
                tvBuySameFrom.setOnClickListener(v -> {
                    // Only a non-empty explain name enables the click, which opens explainUrl
                    // together with explainName. The report here passes 9 where the buy click
                    // passes 10.
                    if (finalProductInfo != null && !StringUtils.isEmpty(finalProductInfo.explainName)) {
                        RouterHelper.routeToWebActivity(mContext, finalProductInfo.explainUrl, finalProductInfo.explainName);
                        //事件上报
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resfrag, 0, 0, 9, 1));
                    }
                });
            });
    }
}
