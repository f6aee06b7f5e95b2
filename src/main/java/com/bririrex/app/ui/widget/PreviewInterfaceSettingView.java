/*
 * Shows a rectangle, with up and down arrows and a hand icon, that the user drags vertically to
 * pick a position expressed as a scale from 0 at the top to 1 at the bottom. Touch events move the
 * group through setPositionByScale; on release the new centre is stored and reported to the
 * ScaleChangedListener. Setting that listener shows or hides the rectangle group, and each click
 * setter hides its own control when given null. rectCenter is the shared state: drags are measured
 * from its value at ACTION_DOWN and only ACTION_UP commits a change.
 */
package com.bririrex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class PreviewInterfaceSettingView extends FrameLayout{
    private final String TAG = "PreviewInterfaceSettingView";
    private boolean isViewSelected = false;
    private ImageView ivBack, ivFrontBack, ivDown, ivUp, ivHand;
    private TextView tvLeftRight, tvUpDown;
    private View cameraPositionView;
    // 按下时矩形中心距离屏幕顶端的距离
    private float rectCenter;
    private float rectH;
    /**
     * Touch y at ACTION_DOWN; each move distance is measured from it.
     */
    private float downY;
    private final Context context;
    // 屏幕高度
    private final float screenH;
    // 矩形可滑动的高度
    private final float fullScrollHeight;
    // hand 距离矩形的偏移
    private final float handYOffset;
    private PreviewInterfaceSettingView.ScaleChangedListener scaleChangedListener;


    public PreviewInterfaceSettingView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewInterfaceSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewInterfaceSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenH = DisplayUtils.getDisplaySize(getContext()).heightPixels;
        // 中心点
        rectCenter = screenH / 2;
        // 矩形高度
        rectH = DisplayUtils.dip2px(context, 166);
        // Distance the rectangle's top can travel: screen 2000 and rectangle 500 give 1500.
        fullScrollHeight = screenH - rectH;
        handYOffset = context.getResources().getDimension(R.dimen.preview_interface_setting_hand_y_offset);
        VLog.d(TAG, "screenH = " + screenH + ", rectH = " + rectH + ", fullScrollHeight = " + fullScrollHeight);
        init();
    }

    /**
     * Takes a rectangle centre, subtracts half the height to get the top edge, clamps it to
     * 0..fullScrollHeight and divides: with the numbers above, centre 1000 gives top 750 and scale
     * 0.5, while centre 200 clamps to 0.
     */
    private float getScale(float y) {
        return Math.min(Math.max(y - rectH / 2, 0), fullScrollHeight) / fullScrollHeight;
    }

    private void init() {
        inflate(getContext(), R.layout.layout_preview_interface_setting, this);
        ivBack = findViewById(R.id.iv_camera_position_setting_back);
        ivFrontBack = findViewById(R.id.iv_switch_front_back);
        tvLeftRight = findViewById(R.id.tv_switch_left_right);
        tvUpDown = findViewById(R.id.tv_switch_up_down);
        cameraPositionView = findViewById(R.id.camera_position_view);
        ivUp = findViewById(R.id.iv_camera_setting_up);
        ivDown = findViewById(R.id.iv_camera_setting_down);
        ivHand = findViewById(R.id.iv_camera_setting_hand);
    }

    private void setPositionByY(float y) {
        // 将最顶端当成 0 吧
        setPositionByScale(getScale(y));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curEvent = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = curEvent;
                // A drag only starts when the press lands inside the rectangle's current vertical
                // span.
                isViewSelected = rectCenter - rectH/2 <= curEvent && curEvent <= rectCenter + rectH/2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isViewSelected) {
                    float moveDis = curEvent - downY;
                    // rectCenter stays unchanged during the drag because setPositionByScale does
                    // not overwrite it while isViewSelected is true, so each move offsets the
                    // pre-drag centre instead of adding up.
                    setPositionByY(rectCenter + moveDis);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isViewSelected) {
                    // The bounds match the clamp in getScale, so the stored centre matches the
                    // position last drawn.
                    rectCenter += curEvent - downY;
                    rectCenter = Math.min(rectCenter, screenH - rectH / 2);
                    rectCenter = Math.max(rectCenter, rectH / 2);
                    if (scaleChangedListener != null) {
                        scaleChangedListener.onChanged(true, getScale(rectCenter));
                    }
                }
                isViewSelected = false;
                break;
        }
        // Returning true for every event, even a press outside the rectangle, keeps this view
        // receiving the later MOVE and UP events.
        return true;
    }

    public void setBackListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setFrontBackListener(OnClickListener listener) {
        ivFrontBack.setOnClickListener(listener);
        ViewUtils.fillVisibleOrGone(listener != null, ivFrontBack);
    }

    public void setHorizontalListener(OnClickListener listener) {
        tvLeftRight.setOnClickListener(listener);
        ViewUtils.fillVisibleOrGone(listener != null, tvLeftRight);
    }

    /**
     * 调节scale 0-1
     * @param scale
     */
    public void setPositionByScale(float scale) {
        VLog.d(TAG,"正在调节 View，scale = " + scale);
        // Translation is measured from the middle: scale 0.5 gives 0, 0 gives -fullScrollHeight/2
        // and 1 gives +fullScrollHeight/2, which is ±750 with the numbers above.
        float translationY = fullScrollHeight * scale - fullScrollHeight / 2f;
        if (!isViewSelected) {
            // A scale set from outside also moves rectCenter, so the next touch hit test uses the
            // new position.
            rectCenter = rectH / 2 + fullScrollHeight * scale;
        }
        // The down arrow hides near the bottom (scale above 0.8) and the up arrow near the top
        // (below 0.2); both stay hidden without a listener.
        ViewUtils.fillVisibleOrGone(scaleChangedListener != null && scale <= 0.8f, ivDown);
        ViewUtils.fillVisibleOrGone(scaleChangedListener != null && scale >= 0.2f, ivUp);
        cameraPositionView.setTranslationY(translationY);
        ivUp.setTranslationY(translationY);
        ivDown.setTranslationY(translationY);
        ivHand.setTranslationY(translationY + handYOffset);
    }

    public void setScaleChangedListener(PreviewInterfaceSettingView.ScaleChangedListener scaleChangedListener) {
        this.scaleChangedListener = scaleChangedListener;
        ViewUtils.fillVisibleOrGone(scaleChangedListener != null, cameraPositionView, ivUp, ivDown, ivHand);
    }

    public void setVerticalListener(OnClickListener listener) {
        tvUpDown.setOnClickListener(listener);
        ViewUtils.fillVisibleOrGone(listener != null, tvUpDown);
    }

    public interface ScaleChangedListener {
        void onChanged(boolean finalVersion, float scale);
    }
}
