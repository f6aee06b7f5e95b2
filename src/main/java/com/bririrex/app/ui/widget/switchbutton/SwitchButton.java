/*
 * Draws an on/off switch as a rounded track with a sliding thumb, placed by one progress value
 * from 0 to 1 that drawing, touch handling and the checked state all share. Touch events move
 * progress during a drag. On release, a short press with no drag counts as a click, and anything
 * else snaps to the nearer end. setChecked then animates progress with a ValueAnimator, or jumps
 * there when restoring or not yet attached. onDraw reads progress to blend the track colour, pick
 * the label and place the thumb.
 */
package com.bririrex.app.ui.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.bririrex.vcameraclient.R;

/**
 * A switch drawn as a rounded track with a sliding thumb; the thumb follows a drag and a tap
 * toggles it. Colours and sizes come from the kswXXX attributes (R.styleable.SwitchButton).
 */
public class SwitchButton extends CompoundButton {
    /**
     * Fallback track colours: DEFAULT_TINT for the fully on end and DEFAULT_BACK_OFF for the off
     * end when no backColor list supplies them.
     */
    private static final int DEFAULT_TINT = 0xFF3F8CFF;
    private static final int DEFAULT_BACK_OFF = 0xFFE3E3E3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF backRect = new RectF();
    private final RectF thumbRect = new RectF();

    private Drawable thumbDrawable;
    private Drawable backDrawable;
    private ColorStateList backColor;
    private ColorStateList thumbColor;
    private int tintColor;
    private float thumbMargin;
    private float thumbWidth;
    private float thumbHeight;
    /**
     * A negative radius means none was set; onDraw then uses half the height, giving fully round
     * ends.
     */
    private float thumbRadius = -1;
    private float backRadius = -1;
    private long animationDuration;
    private CharSequence textOn;
    private CharSequence textOff;

    /** Thumb position: 0 = off (left), 1 = on (right). */
    private float progress;
    /**
     * At most one animation exists; cancelAnimation nulls it, and setChecked treats a null
     * animator with no window as a cue to jump instead of animating.
     */
    private ValueAnimator animator;
    /**
     * restoring makes setChecked jump instead of animate, and noEvent keeps it from calling
     * checkedListener; both are true only while the wrapper methods below run.
     */
    private boolean restoring;
    private boolean noEvent;
    private OnCheckedChangeListener checkedListener;

    /**
     * Touch state from ACTION_DOWN: the x and progress a drag is measured against, and whether the
     * move has passed the touch slop.
     */
    private float startX;
    private float startProgress;
    private boolean dragging;
    private final int touchSlop;
    private final int clickTimeout;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A press shorter than the pressed-state duration plus the tap timeout, with no drag,
        // counts as a tap.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        tintColor = DEFAULT_TINT;
        // Default sizes in pixels: at density 2 the thumb is 40 by 40 with a 4 px margin, so
        // onMeasure asks for 88 by 48 plus padding.
        thumbMargin = 2 * density;
        thumbWidth = 20 * density;
        thumbHeight = 20 * density;
        animationDuration = 250;
        if (attrs != null) {
            // Each attribute missing from the tag keeps the default set above; drawables and
            // colour lists stay null, and onDraw then paints plain colours.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
            thumbDrawable = ta.getDrawable(R.styleable.SwitchButton_kswThumbDrawable);
            backDrawable = ta.getDrawable(R.styleable.SwitchButton_kswBackDrawable);
            thumbColor = ta.getColorStateList(R.styleable.SwitchButton_kswThumbColor);
            backColor = ta.getColorStateList(R.styleable.SwitchButton_kswBackColor);
            tintColor = ta.getColor(R.styleable.SwitchButton_kswTintColor, tintColor);
            thumbMargin = ta.getDimension(R.styleable.SwitchButton_kswThumbMargin, thumbMargin);
            thumbWidth = ta.getDimension(R.styleable.SwitchButton_kswThumbWidth, thumbWidth);
            thumbHeight = ta.getDimension(R.styleable.SwitchButton_kswThumbHeight, thumbHeight);
            thumbRadius = ta.getDimension(R.styleable.SwitchButton_kswThumbRadius, thumbRadius);
            backRadius = ta.getDimension(R.styleable.SwitchButton_kswBackRadius, backRadius);
            animationDuration = ta.getInt(R.styleable.SwitchButton_kswAnimationDuration, (int) animationDuration);
            textOn = ta.getString(R.styleable.SwitchButton_kswTextOn);
            textOff = ta.getString(R.styleable.SwitchButton_kswTextOff);
            ta.recycle();
        }
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
        // Syncs the thumb with the checked state the CompoundButton constructor read from XML,
        // without animation.
        progress = isChecked() ? 1 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for two thumbs side by side, so the thumb can travel one thumb width;
        // resolveSize still lets the parent's spec override this.
        int w = (int) (thumbWidth * 2 + thumbMargin * 2 + getPaddingLeft() + getPaddingRight());
        int h = (int) (thumbHeight + thumbMargin * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        backRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The thumb shrinks when the view is smaller than measured: at most the track height less
        // both margins, and at most half the track width less one margin.
        float th = Math.min(thumbHeight, backRect.height() - thumbMargin * 2);
        float tw = Math.min(thumbWidth, backRect.width() / 2 - thumbMargin);
        float br = backRadius >= 0 ? backRadius : backRect.height() / 2;
        float tr = thumbRadius >= 0 ? thumbRadius : th / 2;
        if (backDrawable != null) {
            backDrawable.setState(getDrawableState());
            backDrawable.setBounds((int) backRect.left, (int) backRect.top, (int) backRect.right, (int) backRect.bottom);
            backDrawable.draw(canvas);
        } else {
            // The track colour moves from the enabled colour to the checked-and-enabled colour as
            // progress goes from 0 to 1, so it fades while the thumb moves.
            int off = backColor != null ? backColor.getColorForState(new int[]{android.R.attr.state_enabled}, DEFAULT_BACK_OFF) : DEFAULT_BACK_OFF;
            int on = backColor != null ? backColor.getColorForState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, tintColor) : tintColor;
            paint.setColor(blend(off, on, progress));
            if (!isEnabled()) {
                paint.setAlpha(0x66);
            }
            canvas.drawRoundRect(backRect, br, br, paint);
        }
        // The label flips at the midpoint and is drawn in the quarter of the track opposite the
        // thumb: the on text sits on the left while the thumb is on the right.
        CharSequence text = progress > 0.5f ? textOn : textOff;
        if (!TextUtils.isEmpty(text)) {
            textPaint.setColor(Color.WHITE);
            float cx = progress > 0.5f ? backRect.left + backRect.width() / 4 : backRect.right - backRect.width() / 4;
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // below the centre line and centres the glyphs.
            float cy = backRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text.toString(), cx, cy, textPaint);
        }
        // With an 88 px track, 4 px margins and a 40 px thumb, the left edge runs from 4 to 44, so
        // progress 0.5 puts it at 4 + 80 * 0.5 - 20 = 24.
        float left = backRect.left + thumbMargin + (backRect.width() - thumbMargin * 2 - tw) * progress;
        float top = backRect.centerY() - th / 2;
        thumbRect.set(left, top, left + tw, top + th);
        if (thumbDrawable != null) {
            thumbDrawable.setState(getDrawableState());
            thumbDrawable.setBounds((int) thumbRect.left, (int) thumbRect.top, (int) thumbRect.right, (int) thumbRect.bottom);
            thumbDrawable.draw(canvas);
        } else {
            paint.setColor(thumbColor != null ? thumbColor.getColorForState(getDrawableState(), Color.WHITE) : Color.WHITE);
            canvas.drawRoundRect(thumbRect, tr, tr, paint);
        }
    }

    /**
     * Linear blend of each ARGB channel: with f at 0.25, a channel going from 200 to 0 gives 200 +
     * (0 - 200) * 0.25 = 150.
     */
    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches fall through when the switch is disabled, unclickable or
        // unfocusable.
        if (!isEnabled() || !isClickable() || !isFocusable()) {
            return false;
        }
        // Pixels of drag that move progress by 1, so the thumb follows the finger; the floor of 1
        // keeps the division finite. With 88 px of content, a 40 px thumb and 4 px margins, travel
        // is 40, and a 20 px drag adds 0.5.
        float travel = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth - thumbMargin * 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                startX = event.getX();
                startProgress = progress;
                dragging = false;
                // Stops a scrolling parent from taking over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - startX;
                // Once the slop is passed, dragging stays true for the rest of the gesture, so
                // small moves back still track the finger.
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    setProgress(startProgress + dx / travel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                long time = event.getEventTime() - event.getDownTime();
                boolean wasDragging = dragging;
                dragging = false;
                // CompoundButton.performClick toggles, which reaches setChecked here.
                if (event.getAction() == MotionEvent.ACTION_UP && !wasDragging && time < clickTimeout) {
                    performClick();
                } else {
                    // Snaps to the nearer end: back to the current state if the thumb did not
                    // cross the midpoint, or to the other state with a click sound if it did; a
                    // cancel always comes here.
                    boolean target = progress > 0.5f;
                    if (target == isChecked()) {
                        animateTo(target ? 1 : 0);
                    } else {
                        playSoundEffect(android.view.SoundEffectConstants.CLICK);
                        setChecked(target);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked, which updates isChecked.
        boolean changed = isChecked() != checked;
        super.setChecked(checked);
        // Also moves the thumb when the state is unchanged but progress sits away from its end, as
        // during an animation.
        if (changed || progress != (checked ? 1 : 0)) {
            // Precedence reads this as restoring, or else no animator and no window.
            if (restoring || animator == null && getWindowToken() == null) {
                setProgress(checked ? 1 : 0);
            } else {
                animateTo(checked ? 1 : 0);
            }
        }
        // The listener hears only real changes, and never while noEvent is set.
        if (changed && !noEvent && checkedListener != null) {
            checkedListener.onCheckedChanged(this, checked);
        }
    }

    /** Sets the state without the animation and without calling the listener. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        noEvent = true;
        setCheckedImmediately(checked);
        noEvent = false;
    }

    public void setCheckedNoEvent(boolean checked) {
        noEvent = true;
        setChecked(checked);
        noEvent = false;
    }

    public void setCheckedImmediately(boolean checked) {
        // The animation is cancelled first so it cannot move the thumb after the jump.
        restoring = true;
        cancelAnimation();
        setChecked(checked);
        setProgress(checked ? 1 : 0);
        restoring = false;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    private void setProgress(float p) {
        // Clamps to 0..1, so a drag past either end pins the thumb.
        progress = Math.max(0, Math.min(1, p));
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(float target) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(progress, target);
        // The duration scales with the distance left: from 0.3 to 1 at 250 ms it runs 175 ms.
        animator.setDuration((long) (animationDuration * Math.abs(target - progress)));
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
