/*
 * Builds a confirm/cancel dialog whose content view is inflated from one of two layouts, chosen by
 * HicarServiceMgr.isHiCarMode, and sized once at the end of the constructor. Callers fill in the
 * titles, description, hint, image or a RecyclerView of UpdateInfo items through setters, several
 * of which also make the target view visible. Clicks on the close, cancel and confirm buttons go
 * through onClick to one listener field, and back presses reach that listener only when it is an
 * OnSimpleDialogWithBackClickListener. In HiCar mode, initScreen and one adapt method set width,
 * height, text sizes and paddings before setViewLayoutParams applies the size, so that order must
 * be kept.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.adapter.update.UpdateInfoRecyclerAdapter;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * The dialog is its own click listener for all three buttons, so onClick routes purely by view id.
 */
public class SimpleDialog extends VDialog implements View.OnClickListener {
    private final View mRootView;
    private final ImageView mBtnSimpleClose;
    private final EmojiconTextView mTvSimpleTitleBig;
    private final EmojiconTextView mTvSimpleTitleSmall;
    /**
     * This field is public and not final, and every description setter and adapt method reads it
     * at call time, so they act on whatever view it holds then.
     */
    public  EmojiconTextView mTvSimpleDes;
    private final EmojiconTextView mTvSimpleHint;
    private final ImageView mIvSimpleExplainImage;
    private final TextView mBtnSimpleCancel;
    private final TextView mBtnSimpleConfirm;
    /**
     * Exposed only as a public field with no getter; this class never reads its checked state.
     */
    public CheckBox cbDialogSimple;
    private final RecyclerView mRvUpdateContain;
    private final UpdateInfoRecyclerAdapter mUpdateInfoAdapter;
    private final Context mContext;
    /**
     * A null listener makes button clicks do nothing. Both listener setters write here, so the
     * last call wins.
     */
    private OnSimpleDialogClickListener mOnSimpleDialogClickListener;
    //make for hicar
    private LinearLayout btnLayout;
    /**
     * Together with width, this is set in the constructor and possibly overwritten in HiCar mode.
     * It is read only once, by setViewLayoutParams at the end of the constructor, so changing it
     * later has no effect.
     */
    private int         height;
    private int         width;

    public SimpleDialog(@NonNull Context context) {
        super(context, "Simple_Dialog");
        mContext = context;
        // Inflating with a null root drops the XML root's layout_* attributes, so the size comes
        // from setViewLayoutParams instead.
        mRootView = getLayoutInflater().inflate(HicarServiceMgr.isHiCarMode ? R.layout.hicar_dialog_simple_layout : R.layout.dialog_simple_layout, null);
        mBtnSimpleClose = mRootView.findViewById(R.id.btn_simple_dialog_close);
        mTvSimpleTitleBig = mRootView.findViewById(R.id.tv_simple_dialog_title_big);
        mTvSimpleTitleSmall = mRootView.findViewById(R.id.tv_simple_dialog_title_small);
        mTvSimpleDes = mRootView.findViewById(R.id.tv_simple_dialog_des);
        mTvSimpleHint = mRootView.findViewById(R.id.tv_simple_dialog_hint);
        mIvSimpleExplainImage = mRootView.findViewById(R.id.iv_simple_explain_image);
        mBtnSimpleCancel = mRootView.findViewById(R.id.btn_simple_dialog_cancel);
        mBtnSimpleConfirm = mRootView.findViewById(R.id.btn_simple_dialog_confirm);
        cbDialogSimple = mRootView.findViewById(R.id.cb_dialog_simple);
        // ScrollingMovementMethod lets long hint text scroll inside its view rather than being cut
        // off; the description gets the same below.
        mTvSimpleHint.setMovementMethod(ScrollingMovementMethod.getInstance());
        mRvUpdateContain = mRootView.findViewById(R.id.rv_update_contain);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mUpdateInfoAdapter = new UpdateInfoRecyclerAdapter(context);
        mRvUpdateContain.setLayoutManager(linearLayoutManager);
        mRvUpdateContain.setAdapter(mUpdateInfoAdapter);
        mBtnSimpleClose.setOnClickListener(this);
        mBtnSimpleCancel.setOnClickListener(this);
        mBtnSimpleConfirm.setOnClickListener(this);
        mTvSimpleDes.setMovementMethod(ScrollingMovementMethod.getInstance());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width is 90% of the screen width in portrait and, in the branch below, 90% of the screen
        // height in landscape, so it is always 90% of the shorter side. For example, 1080x2400 and
        // 2400x1080 both give 972 px with WRAP_CONTENT height.
        width = (int) (metrics.widthPixels * 0.9);
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (metrics.widthPixels > metrics.heightPixels){
            width = (int) (metrics.heightPixels * 0.9);
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // btnLayout is looked up only in this branch, and every adapt method dereferences it, so
        // they must only run from here.
        if (HicarServiceMgr.isHiCarMode) {
            btnLayout = (LinearLayout) mRootView.findViewById(R.id.btn_layout);
            initScreen();
        }
        // Must stay last, because initScreen may have replaced width and height.
        setViewLayoutParams(width, height);
    }

    /**
     * Passes fixed design values to AdaptiveMgr.getScaleheigth for the dialog size (1080 by 620),
     * the text size (70, applied in px) and the paddings. The close button's params are cast to
     * LinearLayout.LayoutParams, which throws ClassCastException if its parent in the HiCar layout
     * is not a LinearLayout.
     */
    private void adapt16_9() {
        width = AdaptiveMgr.getInstance().getScaleheigth(1080);
        height = AdaptiveMgr.getInstance().getScaleheigth(620);
        int txtSize = AdaptiveMgr.getInstance().getScaleheigth(70);
        mTvSimpleDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(72);
        btnLayout.setPadding(padding,0,padding,padding);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleCancel, AdaptiveMgr.WRAP_CONTENT, 160);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleConfirm, AdaptiveMgr.WRAP_CONTENT, 160);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnSimpleClose.getLayoutParams();
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        params.width = AdaptiveMgr.getInstance().getScaleheigth(34);
        params.height = AdaptiveMgr.getInstance().getScaleheigth(34);
    }

    /**
     * Same as adapt16_9 but with a height of 405, text of 48, button height of 108, and a bottom
     * padding of half the scaled 72.
     */
    private void adapt24_9() {
        width = AdaptiveMgr.getInstance().getScaleheigth(1080);
        height = AdaptiveMgr.getInstance().getScaleheigth(405);
        int txtSize = AdaptiveMgr.getInstance().getScaleheigth(48);
        mTvSimpleDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(72);
        btnLayout.setPadding(padding,0,padding,padding/2);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleCancel, AdaptiveMgr.WRAP_CONTENT, 108);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleConfirm, AdaptiveMgr.WRAP_CONTENT, 108);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnSimpleClose.getLayoutParams();
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        params.width = AdaptiveMgr.getInstance().getScaleheigth(34);
        params.height = AdaptiveMgr.getInstance().getScaleheigth(34);
    }

    /**
     * Uses a narrower 692-wide frame, 358 high, with text of 40, side padding of 54, a separate
     * bottom padding of 37 and buttons 82 high.
     */
    private void adapt3_4() {
        width = AdaptiveMgr.getInstance().getScaleheigth(692);
        height = AdaptiveMgr.getInstance().getScaleheigth(358);
        int txtSize = AdaptiveMgr.getInstance().getScaleheigth(40);
        mTvSimpleDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(54);
        int paddingBottom = AdaptiveMgr.getInstance().getScaleheigth(37);
        btnLayout.setPadding(padding,0,padding,paddingBottom);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleCancel, AdaptiveMgr.WRAP_CONTENT, 82);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleConfirm, AdaptiveMgr.WRAP_CONTENT, 82);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnSimpleClose.getLayoutParams();
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(50);
        params.width = AdaptiveMgr.getInstance().getScaleheigth(34);
        params.height = AdaptiveMgr.getInstance().getScaleheigth(34);
    }

    /**
     * Identical to adapt3_4 except for a height of 308 and a close-button top margin of 40 instead
     * of 50.
     */
    private void adapt4_3() {
        width = AdaptiveMgr.getInstance().getScaleheigth(692);
        height = AdaptiveMgr.getInstance().getScaleheigth(308);
        int txtSize = AdaptiveMgr.getInstance().getScaleheigth(40);
        mTvSimpleDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        mBtnSimpleConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
        int padding = AdaptiveMgr.getInstance().getScaleheigth(54);
        int paddingBottom = AdaptiveMgr.getInstance().getScaleheigth(37);
        btnLayout.setPadding(padding,0,padding,paddingBottom);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleCancel, AdaptiveMgr.WRAP_CONTENT, 82);
        AdaptiveMgr.setOldLinearParamsSite(mBtnSimpleConfirm, AdaptiveMgr.WRAP_CONTENT, 82);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnSimpleClose.getLayoutParams();
        params.rightMargin = AdaptiveMgr.getInstance().getScaleheigth(60);
        params.topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
        params.width = AdaptiveMgr.getInstance().getScaleheigth(34);
        params.height = AdaptiveMgr.getInstance().getScaleheigth(34);
    }

    /**
     * Sets a baseline size first. In landscape it is half the screen width with a third of that as
     * height, so 1920x720 gives 960x320. In portrait it is 70% of the width with half of that as
     * height, so 1080 wide gives 756x378. The first matching aspect check then overrides both
     * values; if none matches, the baseline stays and text sizes keep their layout values.
     */
    private void initScreen() {
        if (AdaptiveMgr.getInstance().screen_w > AdaptiveMgr.getInstance().screen_h) {
            width = AdaptiveMgr.getInstance().screen_w / 2;
            height = width / 3;
        } else {
            width = (int) ((AdaptiveMgr.getInstance().screen_w ) * 0.7);
            height = width / 2;
        }
        if(AdaptiveMgr.getInstance().isScreen3_4()) {
            adapt3_4();
        } else if(AdaptiveMgr.getInstance().isScreen4_3()){
            adapt4_3();
        } else if(AdaptiveMgr.getInstance().isScreen16_9()){
            adapt16_9();
        } else if(AdaptiveMgr.getInstance().isScreen24_9()){
            adapt24_9();
        }
    }

    /**
     * The parameters shadow the fields of the same name, so this uses exactly the values passed
     * in.
     */
    private void setViewLayoutParams(int width, int height) {
        setContentView(mRootView, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * Measures the update-list RecyclerView through DisplayUtils and logs the result; index 0 is
     * the width and index 1 the height.
     */
    public int[] getContentContainSize() {
        int[] size = DisplayUtils.getViewdSize(mRvUpdateContain);
        VLog.v("VDialog", "ContentContainSize " + "width: " + size[0] + "height: " + size[1]);
        return size;
    }

    public TextView getSimpleCancelButton() {
        return mBtnSimpleCancel;
    }

    public TextView getSimpleConfirmButton() {
        return mBtnSimpleConfirm;
    }

    public TextView getSimpleDes() {
        return mTvSimpleDes;
    }

    public ImageView getSimpleExplainImage() {
        return mIvSimpleExplainImage;
    }

    public TextView getSimpleHint() {
        return mTvSimpleHint;
    }

    public TextView getSimpleTitleBig() {
        return mTvSimpleTitleBig;
    }

    public TextView getSimpleTitleSmall() {
        return mTvSimpleTitleSmall;
    }

    /**
     * The superclass handling runs first. The listener is told only if it is the back-aware
     * subclass; instanceof is false for null or a plain listener, so those get no back callback.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mOnSimpleDialogClickListener instanceof OnSimpleDialogWithBackClickListener) {
            ((OnSimpleDialogWithBackClickListener) mOnSimpleDialogClickListener).onBackPressed();
        }
    }

    /**
     * Never dismisses the dialog itself; each callback decides, as the bundled listener classes do
     * by calling dismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_simple_dialog_close) {
            if (mOnSimpleDialogClickListener != null) {
                mOnSimpleDialogClickListener.onClose(this);
            }
        } else if (id == R.id.btn_simple_dialog_cancel) {
            if (mOnSimpleDialogClickListener != null) {
                mOnSimpleDialogClickListener.onCancel(this);
            }
        } else if (id == R.id.btn_simple_dialog_confirm) {
            if (mOnSimpleDialogClickListener != null) {
                mOnSimpleDialogClickListener.onConfirm(this);
            }
        }
    }

    /**
     * When not scrollable, the touch listener returns true and consumes every touch, so
     * ScrollingMovementMethod never scrolls the text. When scrollable, it returns false and lets
     * the TextView scroll, while scrollbar fading is turned off so the bar stays visible. Each
     * call replaces the previous touch listener.
     */
    public void setDesScrollable(boolean scrollable) {
        mTvSimpleDes.setScrollbarFadingEnabled(!scrollable);
        mTvSimpleDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean scrollAble = scrollable;
                return !scrollAble;
            }
        });
    }

    /**
     * Writes the same field as setSimpleDialogClickListener; passing this subclass is what enables
     * the back callback in onBackPressed.
     */
    public void setOnSimpleDialogWithBackClickListener(
            OnSimpleDialogWithBackClickListener onSimpleDialogClickListener) {
        mOnSimpleDialogClickListener = onSimpleDialogClickListener;
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id, and the same applies to
     * every resId overload here.
     */
    public void setSimpleCancelTxt(@StringRes int resId) {
        setSimpleCancelTxt(mContext.getString(resId));
    }

    public void setSimpleCancelTxt(@NonNull String text) {
        mBtnSimpleCancel.setText(text);
    }

    /**
     * GONE collapses the button's space, unlike the close button, which uses INVISIBLE so the
     * layout around it does not shift.
     */
    public void setSimpleCancelVisible(boolean visible) {
        mBtnSimpleCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSimpleCloseVisible(boolean visible) {
        mBtnSimpleClose.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSimpleConfirmColor(int color) {
        mBtnSimpleConfirm.setTextColor(color);
    }

    public void setSimpleConfirmTxt(String text) {
        mBtnSimpleConfirm.setText(text);
    }

    public void setSimpleConfirmTxt(@StringRes int resId) {
        setSimpleConfirmTxt(mContext.getString(resId));
    }

    public void setSimpleConfirmVisible(boolean visible) {
        mBtnSimpleConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSimpleDes(String text) {
        mTvSimpleDes.setString(text);
    }

    public void setSimpleDes(int resId) {
        setSimpleDes(mContext.getString(resId));
    }

    /**
     * Overrides the typeface and sets 15sp; in HiCar mode this replaces the px size set by an
     * adapt method, and later setSimpleDes calls do not restore it.
     */
    public void setSimpleDesSmall(String text) {
        mTvSimpleDes.setString(text);
        mTvSimpleDes.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvSimpleDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    public void setSimpleDialogClickListener(OnSimpleDialogClickListener onSimpleDialogClickListener) {
        mOnSimpleDialogClickListener = onSimpleDialogClickListener;
    }

    /**
     * Showing the image is a side effect of setting it; no method here hides it again, and the
     * hint and both titles behave the same way.
     */
    public void setSimpleExplainImage(@DrawableRes int res) {
        mIvSimpleExplainImage.setVisibility(View.VISIBLE);
        mIvSimpleExplainImage.setImageResource(res);
    }

    public void setSimpleHint(String text) {
        mTvSimpleHint.setVisibility(View.VISIBLE);
        mTvSimpleHint.setString(text);
    }

    public void setSimpleHint(int resId) {
        setSimpleHint(mContext.getString(resId));
    }

    public void setSimpleTitleBig(@StringRes int resId) {
        setSimpleTitleBig(mContext.getString(resId));
    }

    public void setSimpleTitleBig(@NonNull String text) {
        mTvSimpleTitleBig.setVisibility(View.VISIBLE);
        mTvSimpleTitleBig.setString(text);
    }

    public void setSimpleTitleSmall(@StringRes int resId) {
        setSimpleTitleSmall(mContext.getString(resId));
    }

    public void setSimpleTitleSmall(@NonNull String text) {
        mTvSimpleTitleSmall.setVisibility(View.VISIBLE);
        mTvSimpleTitleSmall.setString(text);
    }

    /**
     * Hides the description whatever text it holds, shows the list, and hands the items to the
     * adapter.
     */
    public void setUpdateInfoList(List<UpdateInfo> updateInfoList) {
        mTvSimpleDes.setVisibility(View.GONE);
        mRvUpdateContain.setVisibility(View.VISIBLE);
        mUpdateInfoAdapter.addListData(updateInfoList);
    }

    /**
     * Each callback receives the dialog so that an implementation can dismiss it or read its
     * views.
     */
    public interface OnSimpleDialogClickListener {
        void onCancel(SimpleDialog simpleDialog);

        void onClose(SimpleDialog simpleDialog);

        void onConfirm(SimpleDialog simpleDialog);
    }
    /**
     * Every callback dismisses the dialog, so a subclass only needs to override the callbacks that
     * must do more.
     */
    public static class OnSimpleDialogClickListenerAdapter implements OnSimpleDialogClickListener{
        @Override
        public void onCancel(SimpleDialog simpleDialog) {
            simpleDialog.dismiss();
        }

        @Override
        public void onClose(SimpleDialog simpleDialog) {
            simpleDialog.dismiss();
        }

        @Override
        public void onConfirm(SimpleDialog simpleDialog) {
            simpleDialog.dismiss();
        }
    }

    /**
     * Uses the same dismissing defaults, plus an onBackPressed hook that SimpleDialog calls after
     * its own back handling.
     */
    public static class OnSimpleDialogWithBackClickListener implements OnSimpleDialogClickListener{
        @Override
        public void onCancel(SimpleDialog simpleDialog) {
            simpleDialog.dismiss();
        }

        @Override
        public void onClose(SimpleDialog simpleDialog) {
            simpleDialog.dismiss();
        }

        @Override
        public void onConfirm(SimpleDialog simpleDialog) {
            simpleDialog.dismiss();
        }

        /**
         * Empty by default; override it to react to the back key without changing the button
         * behaviour.
         */
        public void onBackPressed(){

        }
    }

}
