/*
 * Shows a date and time picker as a popup pinned to the bottom of an activity window, and reports
 * the chosen values when the popup closes. Every way to show it only posts a message through
 * uiHandler: show, showAtLocation and both showAsDropDown overrides. handleMessage then dims the
 * activity window, notifies the display listener and calls the superclass showAtLocation. On
 * dismissal, onDismiss copies the picker values into the year-to-sec fields, restores the window
 * alpha, and calls the display listener and then the date-time listener. The dialog registers
 * itself as its own dismiss listener, so setOnDismissListener has no effect.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

public class DateTimePickerDialog extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Message code that handleMessage matches; any other message is ignored.
     */
    private static final int ID_HANDLER_SHOW = 6688;
    private Activity activity;
    private OnDisplayListener listener;
    private View showView;
    /**
     * Besides outside-touch handling, this flag gates the dimming in handleMessage and the alpha
     * reset in onDismiss, so turning it off leaves the window alpha untouched.
     */
    private boolean isOutsideTouchDismiss = true;
    private boolean backgroundAlphaEnable = true;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private int sec;
    
    public interface OnDisplayListener {
        void onShow();
        void onDismiss();
    }
    
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(int year, int month, int day,int hour, int min, int sec);
    }
    
    private WeakHandler<DateTimePickerDialog> uiHandler = 
            new WeakHandler<DateTimePickerDialog>(this) {
        
        @Override
        public void handleMessage(Message msg) {
            try {
                if(msg.what == ID_HANDLER_SHOW ) {
                    // Repeated show() calls are harmless, because a later message finds the popup
                    // already showing and returns.
                    if(DateTimePickerDialog.this.isShowing()) {
                        return;
                    }
                    View layout = activity.getWindow().getDecorView();
                    if(isOutsideTouchDismiss) {
                        setBackgroundAlpha(0.5f);
                    }
                    if(listener != null) {
                        listener.onShow();
                    }
                    // Calls the superclass directly, because this class's showAtLocation override
                    // would only post another message.
                    DateTimePickerDialog.super.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                }
            }catch (Exception e) {
            
            }
        }
    };
    private OnDateTimeChangedListener dateTimeChangedListener;
    
    public DateTimePickerDialog(Activity activity) {
        this.activity = activity;
        setAnimationStyle(R.style.widget_dialog_bottom_style);
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        showView = activity.getLayoutInflater().inflate(R.layout.date_time_pick_layout, null);
        datePicker  = (DatePicker)showView.findViewById(R.id.datepicker);
        // Dates before the moment of construction cannot be picked.
        datePicker.setMinDate(System.currentTimeMillis());
        timePicker = (TimePicker) showView.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        setContentView(showView);
        // Goes to super because this class's setOnDismissListener override discards its argument.
        super.setOnDismissListener(this);
    }
    
    /**
     * Changes the alpha of the whole activity window: 0.5 while showing and 1 after dismissal. It
     * does nothing when backgroundAlphaEnable is false.
     */
    private void setBackgroundAlpha(float alpha) {
        if(!backgroundAlphaEnable) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
    
    public int getMeasuredHeight() {
        try {
            // UNSPECIFIED on both axes asks the content view for its own size with no parent
            // limit. If measuring throws, the popup's configured height is returned instead.
            showView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return showView.getMeasuredHeight();
        } catch (Exception e) {
            return super.getHeight();
        }
    }
    
    public int getMeasuredWidth() {
        try {
            showView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return showView.getMeasuredWidth();
        } catch (Exception e) {
            return super.getWidth();
        }
    }
    
    @Override
    public void onDismiss() {
        year = datePicker.getYear();
        // DatePicker months are zero-based, so March is reported as 2.
        month =datePicker.getMonth();
        day = datePicker.getDayOfMonth();
        // The picker is in 24-hour view, so the hour is read in 24-hour form: 3 PM gives 15.
        hour = timePicker.getCurrentHour();
        min = timePicker.getCurrentMinute();
        sec = timePicker.getCurrentMinute();
        
        if(isOutsideTouchDismiss) {
            setBackgroundAlpha(1f);
        }
        if(listener != null) {
            listener.onDismiss();
        }
        if(dateTimeChangedListener != null) {
            dateTimeChangedListener.onDateTimeChanged(year, month, day, hour, min, sec);
        }
    }
    
    public void setOutsideTouchDismiss(boolean outsideTouchDismiss) {
        isOutsideTouchDismiss = outsideTouchDismiss;
        if(isOutsideTouchDismiss) {
            setOutsideTouchable(true);
            // A background drawable is supplied only when none is set yet, while turning the
            // option off clears the background to null.
            if(getBackground() == null) {
                setBackgroundDrawable(activity.getResources().
                        getDrawable(R.drawable.comm_empty_inexist));
            }
        } else {
            setBackgroundDrawable(null);
        }
    }
    
    @Override
    public void showAsDropDown(View anchor) {
        show();
    }
    
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        show();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }
    
    public void setBackgroundAlphaEnable(boolean enable) {
        backgroundAlphaEnable = enable;
    }
    
    public void setDateTimeChangedListener(OnDateTimeChangedListener l) {
        dateTimeChangedListener = l;
    }
    
    @Deprecated
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        
    }
    
    public void setOnDisplayListener(OnDisplayListener l) {
        listener = l;
    }
    
    public void show() {
        uiHandler.sendEmptyMessage(ID_HANDLER_SHOW);
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        show();
    }
    
}
