/*
 * Holds direct references to the views of the subscription layout that it looks up by id, so
 * screen code can use fields instead of repeated lookups. Callers get an instance from one of the
 * inflate methods, which build the activity_subscription view tree and hand its root to bind.
 * Callers can also call bind on a tree they already have. bind looks up each required view in a
 * fixed order and builds the object only when all of them are found; otherwise it throws, naming
 * the first missing id. Every field is final and set once in the constructor, so an instance is a
 * fixed snapshot of one view tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundLinearLayout;
import net.csdn.roundview.RoundTextView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * class: ActivitySubscriptionBinding<br/>
 * description: View binding for the subscription page
 */
public final class ActivitySubscriptionBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. It is typed as LinearLayout because bind casts
     * whatever root it receives to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field below, this holds a view that bind found under the root by its id.
     * None of them can be null once construction succeeds, because bind exits before calling the
     * constructor when any view is missing.
     */
    @NonNull
    public final RoundTextView btnUpgrade;

    @NonNull
    public final RoundConstraintLayout cardBasic;

    @NonNull
    public final RoundConstraintLayout cardPlus;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final ConstraintLayout clTabContainer;

    @NonNull
    public final RoundLinearLayout colBasic;

    @NonNull
    public final RoundLinearLayout colPlus;

    /**
     * A ConstraintLayout guideline is a positioning helper that draws nothing, yet it is still
     * required here: removing it from the layout makes bind throw like any other missing view.
     */
    @NonNull
    public final Guideline guidelineAnnualCenter;

    @NonNull
    public final HorizontalScrollView hsvCards;

    /**
     * This is a nested binding for the included title bar, not a view. bind finds the include's
     * root view by id and passes it to PartCommonTitleBackBinding.bind, so the views inside come
     * from that class's own lookups.
     */
    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    @NonNull
    public final LinearLayout llCompare;

    @NonNull
    public final MagicIndicator miSubCycle;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvAiUsageBasic;

    @NonNull
    public final TextView tvAiUsageFree;

    @NonNull
    public final TextView tvAiUsagePlus;

    @NonNull
    public final TextView tvBasicFeature1;

    @NonNull
    public final TextView tvBasicFeature2;

    @NonNull
    public final TextView tvBasicFeature3;

    @NonNull
    public final TextView tvBasicName;

    @NonNull
    public final TextView tvBasicOriginPrice;

    @NonNull
    public final TextView tvBasicPrice;

    @NonNull
    public final TextView tvBasicUnit;

    @NonNull
    public final TextView tvCompareTitle;

    @NonNull
    public final TextView tvFeatureAiUsage;

    @NonNull
    public final RoundTextView tvMostPopular;

    @NonNull
    public final TextView tvPlusFeature1;

    @NonNull
    public final TextView tvPlusFeature2;

    @NonNull
    public final TextView tvPlusFeature3;

    @NonNull
    public final TextView tvPlusFeature4;

    @NonNull
    public final TextView tvPlusName;

    @NonNull
    public final TextView tvPlusOriginPrice;

    @NonNull
    public final TextView tvPlusPrice;

    @NonNull
    public final TextView tvPlusUnit;

    @NonNull
    public final TextView tvRenewHint;

    @NonNull
    public final RoundTextView tvSubSavedBadge;

    @NonNull
    public final TextView tvSubSubtitle;

    @NonNull
    public final TextView tvSubTitle;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found. The constructor only stores the references and does no checking of its own, so all
     * validation lives in bind.
     */
    private ActivitySubscriptionBinding(@NonNull LinearLayout rootView,
            @NonNull RoundTextView btnUpgrade, @NonNull RoundConstraintLayout cardBasic,
            @NonNull RoundConstraintLayout cardPlus, @NonNull CheckBox cbAgreement,
            @NonNull ConstraintLayout clTabContainer, @NonNull RoundLinearLayout colBasic,
            @NonNull RoundLinearLayout colPlus, @NonNull Guideline guidelineAnnualCenter,
            @NonNull HorizontalScrollView hsvCards,
            @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull LinearLayout llCompare,
            @NonNull MagicIndicator miSubCycle, @NonNull TextView tvAgreement,
            @NonNull TextView tvAiUsageBasic, @NonNull TextView tvAiUsageFree,
            @NonNull TextView tvAiUsagePlus, @NonNull TextView tvBasicFeature1,
            @NonNull TextView tvBasicFeature2, @NonNull TextView tvBasicFeature3,
            @NonNull TextView tvBasicName, @NonNull TextView tvBasicOriginPrice,
            @NonNull TextView tvBasicPrice, @NonNull TextView tvBasicUnit,
            @NonNull TextView tvCompareTitle, @NonNull TextView tvFeatureAiUsage,
            @NonNull RoundTextView tvMostPopular, @NonNull TextView tvPlusFeature1,
            @NonNull TextView tvPlusFeature2, @NonNull TextView tvPlusFeature3,
            @NonNull TextView tvPlusFeature4, @NonNull TextView tvPlusName,
            @NonNull TextView tvPlusOriginPrice, @NonNull TextView tvPlusPrice,
            @NonNull TextView tvPlusUnit, @NonNull TextView tvRenewHint,
            @NonNull RoundTextView tvSubSavedBadge, @NonNull TextView tvSubSubtitle,
            @NonNull TextView tvSubTitle) {
        this.rootView = rootView;
        this.btnUpgrade = btnUpgrade;
        this.cardBasic = cardBasic;
        this.cardPlus = cardPlus;
        this.cbAgreement = cbAgreement;
        this.clTabContainer = clTabContainer;
        this.colBasic = colBasic;
        this.colPlus = colPlus;
        this.guidelineAnnualCenter = guidelineAnnualCenter;
        this.hsvCards = hsvCards;
        this.includeTitleBack = includeTitleBack;
        this.llCompare = llCompare;
        this.miSubCycle = miSubCycle;
        this.tvAgreement = tvAgreement;
        this.tvAiUsageBasic = tvAiUsageBasic;
        this.tvAiUsageFree = tvAiUsageFree;
        this.tvAiUsagePlus = tvAiUsagePlus;
        this.tvBasicFeature1 = tvBasicFeature1;
        this.tvBasicFeature2 = tvBasicFeature2;
        this.tvBasicFeature3 = tvBasicFeature3;
        this.tvBasicName = tvBasicName;
        this.tvBasicOriginPrice = tvBasicOriginPrice;
        this.tvBasicPrice = tvBasicPrice;
        this.tvBasicUnit = tvBasicUnit;
        this.tvCompareTitle = tvCompareTitle;
        this.tvFeatureAiUsage = tvFeatureAiUsage;
        this.tvMostPopular = tvMostPopular;
        this.tvPlusFeature1 = tvPlusFeature1;
        this.tvPlusFeature2 = tvPlusFeature2;
        this.tvPlusFeature3 = tvPlusFeature3;
        this.tvPlusFeature4 = tvPlusFeature4;
        this.tvPlusName = tvPlusName;
        this.tvPlusOriginPrice = tvPlusOriginPrice;
        this.tvPlusPrice = tvPlusPrice;
        this.tvPlusUnit = tvPlusUnit;
        this.tvRenewHint = tvRenewHint;
        this.tvSubSavedBadge = tvSubSavedBadge;
        this.tvSubSubtitle = tvSubSubtitle;
        this.tvSubTitle = tvSubTitle;
    }

    /**
     * Satisfies ViewBinding by returning the view that bind received, already cast to
     * LinearLayout. It is the top of the tree that contains every field of this object.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached tree: it passes no parent and no attach. The inflated root therefore
     * gets no layout params from a parent, and the caller must place it in a window or container.
     */
    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_subscription and binds it. When a parent is given, it supplies layout
     * params for the root, but inflation itself never attaches; the root is added with addView
     * afterwards, and only when attachToParent is true. Precondition: parent must be non-null
     * whenever attachToParent is true, because addView is called on it directly.
     */
    @NonNull
    public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the layout's own root rather than the parent.
        // bind needs that root so it searches and casts the right view.
        View root = inflater.inflate(R.layout.activity_subscription, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if bind then throws for a missing view, the
            // tree stays attached to parent.
            parent.addView(root);
        }
        // bind receives the inflated root, not parent, so its LinearLayout cast applies to the
        // layout's top element even when the root was attached.
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in field order and builds the binding only if
     * every one is present. rootView must be a LinearLayout, because the constructor call casts
     * it; any other root type fails with ClassCastException, and only after all lookups succeed.
     * Throws NullPointerException for the first id whose view is absent.
     */
    @NonNull
    public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
        // Always holds the id most recently looked up, so after a break it names exactly the view
        // that was missing.
        int id;
        // This labeled block gives every failure a single exit. Any break jumps past the return to
        // the error code below, and only falling through every check reaches the constructor.
        missingId: {
            id = R.id.btn_upgrade;
            // findChildViewById returns null when no view with this id exists under rootView. Each
            // null check below tests for that case.
            RoundTextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (btnUpgrade == null) {
                break missingId;
            }

            id = R.id.card_basic;
            RoundConstraintLayout cardBasic = ViewBindings.findChildViewById(rootView, id);
            if (cardBasic == null) {
                break missingId;
            }

            id = R.id.card_plus;
            RoundConstraintLayout cardPlus = ViewBindings.findChildViewById(rootView, id);
            if (cardPlus == null) {
                break missingId;
            }

            id = R.id.cb_agreement;
            CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreement == null) {
                break missingId;
            }

            id = R.id.cl_tab_container;
            ConstraintLayout clTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (clTabContainer == null) {
                break missingId;
            }

            id = R.id.col_basic;
            RoundLinearLayout colBasic = ViewBindings.findChildViewById(rootView, id);
            if (colBasic == null) {
                break missingId;
            }

            id = R.id.col_plus;
            RoundLinearLayout colPlus = ViewBindings.findChildViewById(rootView, id);
            if (colPlus == null) {
                break missingId;
            }

            id = R.id.guideline_annual_center;
            Guideline guidelineAnnualCenter = ViewBindings.findChildViewById(rootView, id);
            if (guidelineAnnualCenter == null) {
                break missingId;
            }

            id = R.id.hsv_cards;
            HorizontalScrollView hsvCards = ViewBindings.findChildViewById(rootView, id);
            if (hsvCards == null) {
                break missingId;
            }

            id = R.id.include_title_back;
            // The include is fetched as a plain View because only its id is known here.
            View viewInclude_title_back = ViewBindings.findChildViewById(rootView, id);
            if (viewInclude_title_back == null) {
                break missingId;
            }
            // The included children are resolved by PartCommonTitleBackBinding.bind. Anything that
            // call throws leaves this method directly, without going through the missingId path.
            PartCommonTitleBackBinding includeTitleBack = PartCommonTitleBackBinding.bind(viewInclude_title_back);

            id = R.id.ll_compare;
            LinearLayout llCompare = ViewBindings.findChildViewById(rootView, id);
            if (llCompare == null) {
                break missingId;
            }

            id = R.id.mi_sub_cycle;
            MagicIndicator miSubCycle = ViewBindings.findChildViewById(rootView, id);
            if (miSubCycle == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_ai_usage_basic;
            TextView tvAiUsageBasic = ViewBindings.findChildViewById(rootView, id);
            if (tvAiUsageBasic == null) {
                break missingId;
            }

            id = R.id.tv_ai_usage_free;
            TextView tvAiUsageFree = ViewBindings.findChildViewById(rootView, id);
            if (tvAiUsageFree == null) {
                break missingId;
            }

            id = R.id.tv_ai_usage_plus;
            TextView tvAiUsagePlus = ViewBindings.findChildViewById(rootView, id);
            if (tvAiUsagePlus == null) {
                break missingId;
            }

            id = R.id.tv_basic_feature_1;
            TextView tvBasicFeature1 = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicFeature1 == null) {
                break missingId;
            }

            id = R.id.tv_basic_feature_2;
            TextView tvBasicFeature2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicFeature2 == null) {
                break missingId;
            }

            id = R.id.tv_basic_feature_3;
            TextView tvBasicFeature3 = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicFeature3 == null) {
                break missingId;
            }

            id = R.id.tv_basic_name;
            TextView tvBasicName = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicName == null) {
                break missingId;
            }

            id = R.id.tv_basic_origin_price;
            TextView tvBasicOriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicOriginPrice == null) {
                break missingId;
            }

            id = R.id.tv_basic_price;
            TextView tvBasicPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicPrice == null) {
                break missingId;
            }

            id = R.id.tv_basic_unit;
            TextView tvBasicUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicUnit == null) {
                break missingId;
            }

            id = R.id.tv_compare_title;
            TextView tvCompareTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCompareTitle == null) {
                break missingId;
            }

            id = R.id.tv_feature_ai_usage;
            TextView tvFeatureAiUsage = ViewBindings.findChildViewById(rootView, id);
            if (tvFeatureAiUsage == null) {
                break missingId;
            }

            id = R.id.tv_most_popular;
            RoundTextView tvMostPopular = ViewBindings.findChildViewById(rootView, id);
            if (tvMostPopular == null) {
                break missingId;
            }

            id = R.id.tv_plus_feature_1;
            TextView tvPlusFeature1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusFeature1 == null) {
                break missingId;
            }

            id = R.id.tv_plus_feature_2;
            TextView tvPlusFeature2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusFeature2 == null) {
                break missingId;
            }

            id = R.id.tv_plus_feature_3;
            TextView tvPlusFeature3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusFeature3 == null) {
                break missingId;
            }

            id = R.id.tv_plus_feature_4;
            TextView tvPlusFeature4 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusFeature4 == null) {
                break missingId;
            }

            id = R.id.tv_plus_name;
            TextView tvPlusName = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusName == null) {
                break missingId;
            }

            id = R.id.tv_plus_origin_price;
            TextView tvPlusOriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusOriginPrice == null) {
                break missingId;
            }

            id = R.id.tv_plus_price;
            TextView tvPlusPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusPrice == null) {
                break missingId;
            }

            id = R.id.tv_plus_unit;
            TextView tvPlusUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvPlusUnit == null) {
                break missingId;
            }

            id = R.id.tv_renew_hint;
            TextView tvRenewHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRenewHint == null) {
                break missingId;
            }

            id = R.id.tv_sub_saved_badge;
            RoundTextView tvSubSavedBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvSubSavedBadge == null) {
                break missingId;
            }

            id = R.id.tv_sub_subtitle;
            TextView tvSubSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. Argument order must match the
            // constructor's parameter order exactly: most arguments are TextViews, so swapping two
            // of them would still compile and would bind fields to the wrong views.
            return new ActivitySubscriptionBinding((LinearLayout) rootView, btnUpgrade, cardBasic,
                    cardPlus, cbAgreement, clTabContainer, colBasic, colPlus, guidelineAnnualCenter,
                    hsvCards, includeTitleBack, llCompare, miSubCycle, tvAgreement, tvAiUsageBasic,
                    tvAiUsageFree, tvAiUsagePlus, tvBasicFeature1, tvBasicFeature2, tvBasicFeature3,
                    tvBasicName, tvBasicOriginPrice, tvBasicPrice, tvBasicUnit, tvCompareTitle,
                    tvFeatureAiUsage, tvMostPopular, tvPlusFeature1, tvPlusFeature2, tvPlusFeature3,
                    tvPlusFeature4, tvPlusName, tvPlusOriginPrice, tvPlusPrice, tvPlusUnit,
                    tvRenewHint, tvSubSavedBadge, tvSubSubtitle, tvSubTitle);
        }
        // getResourceName turns the int id into its full resource name so the message is readable.
        // Example: if the layout lacked both card_basic and tv_sub_title, the card_basic check
        // breaks first with id set to R.id.card_basic. The message names that view, and
        // tv_sub_title is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null, matching its @NonNull return type. A caller that must survive a
        // layout without one of these views has to catch this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
