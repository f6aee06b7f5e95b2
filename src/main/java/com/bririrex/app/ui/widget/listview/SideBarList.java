/*
 * Draws 27 labels (A to Z, then #) in equal slices of the padded height and maps a finger's height
 * to one of them. The index in choose links touch and drawing: a touch sets it, and invalidate
 * redraws that label bold in the press colour; lifting or cancelling clears it and hides the hint.
 * The listener and the hint hear only of changes of letter.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

/**
 * The A-Z index bar beside a list: touching or sliding over a letter reports it to the listener
 * and shows it in the hint TextView (setTextView) while the finger is down.
 */
public class SideBarList extends View {
    /**
     * Slice i maps straight to LETTERS[i] in both drawing and touch handling.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = 0xFF666666;
    private int pressColor = 0xFF3F8CFF;
    private float textSize;
    /**
     * Index of the pressed label, or -1 while nothing is pressed.
     */
    private int choose = -1;
    private TextView hintView;
    private OnTouchingLetterChangedListener listener;

    public SideBarList(Context context) {
        this(context, null);
    }

    public SideBarList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default text size is 12sp converted to pixels; the attributes below may replace it
        // and both colours.
        textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SideBarList);
            textColor = ta.getColor(R.styleable.SideBarList_textcolor, textColor);
            pressColor = ta.getColor(R.styleable.SideBarList_textpresscolor, pressColor);
            textSize = ta.getDimension(R.styleable.SideBarList_textsize, textSize);
            ta.recycle();
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView hint) {
        hintView = hint;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = h / (float) LETTERS.length;
        // Text never exceeds 90% of a slice: 540 px of padded height gives 20 px slices and text
        // of at most 18 px.
        paint.setTextSize(Math.min(textSize, cell * 0.9f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? pressColor : textColor);
            paint.setFakeBoldText(i == choose);
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs on
            // the middle of the slice.
            float y = getPaddingTop() + cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // At 100 px below the top padding with a 540 px height, 100 / 540 * 27 = 5, the letter F;
        // a zero height gives -1, which the range check below ignores.
        int index = h <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / h * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (hintView != null) {
                    hintView.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Moves inside one slice report nothing new.
                if (index >= 0 && index < LETTERS.length && index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (hintView != null) {
                        hintView.setText(LETTERS[index]);
                        hintView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consumes every event, the down included, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }
}
