/*
 * Builds a confirm/cancel message dialog on VDialog, sized from the screen's display metrics, and
 * routes show, dismiss and text or button updates through a Handler so callers on any thread can
 * use it. Each constructor inflates a layout, binds its TextViews, sizes the window and ends with
 * initListen, which wires the cancel button to a fixed sequence of flag, hook, callbacks and
 * dismiss. On the main thread, show and dismiss act at once. From other threads they become
 * messages with the codes below, which uiHandler applies later on its own thread.
 */
package com.bririrex.app.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.vcameraclient.R;

public class InfoSimpleDlg extends VDialog {
    /**
     * Message codes for uiHandler; each value selects one case in handleMessage.
     */
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;
    private View viewDialog;
    private TextView cancel, hint, secondTextTv;
    public TextView confirm;
    public TextView title, text;
    private TextView firstTextTv;
    private VCallBack cancleCallBack;
    private Button btnOpenWechat;
    private DisplayMetrics dm;
    private Callback callback;
    /**
     * Only the cancel button's click sets this to true; a back press dismisses without setting it.
     */
    private boolean isCancel;
    private int dlgWidth;
    private int dlgHeight;

    public InfoSimpleDlg(Context context, String msg, int btnType) {
        super(context, "waiting_cancel_dlg");
         dm = context.getResources().getDisplayMetrics();
        viewDialog = View.inflate(context, R.layout.info_dialog_two_btn, null);
        
        // Width follows the shorter screen side and height the longer one, so both orientations
        // give the same size: 1080x1920 in portrait gives 864x576, and 1920x1080 in landscape also
        // gives 864x576.
        int dlgWidth = (int)(dm.widthPixels *0.8);
        int dlgHeight = (int) (dm.heightPixels *0.3);
        if(dm.widthPixels > dm.heightPixels){
        	dlgWidth = (int)(dm.heightPixels *0.8);
        	dlgHeight = (int) (dm.widthPixels *0.3);
        }
        title = (TextView) viewDialog.findViewById(R.id.title);
        cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
        confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
        text = (TextView) viewDialog.findViewById(R.id.info_text);
        hint = (TextView) viewDialog.findViewById(R.id.hint_text);

        text.setText(msg);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Measures the confirm button with no constraints to get its natural height before any
        // layout pass has run.
        confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = confirm.getMeasuredHeight();
        // Types 1 and 2 add one and a half button heights, type 3 adds three, and any other type
        // adds nothing. The compound assignment truncates back to int: with h = 33, 576 + 49.5
        // gives 625.
        if(btnType == 1 || btnType == 2){
        	dlgHeight += h*1.5;
        }else if(btnType == 3){
        	dlgHeight += h*3;
        }

        // initListen must come after the view lookups because it dereferences cancel.
        setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
        initListen();
    }
    
    /**
     * Same steps as the String constructor, but the message keeps the builder's spans.
     */
    public InfoSimpleDlg(Context context, SpannableStringBuilder msg, int btnType) {
        super(context, "waiting_cancel_dlg");
        dm = context.getResources().getDisplayMetrics();
        viewDialog = View.inflate(context, R.layout.info_dialog_two_btn, null);
        
        int dlgWidth = (int)(dm.widthPixels *0.8);
        int dlgHeight = (int) (dm.heightPixels *0.3);
        if(dm.widthPixels > dm.heightPixels){
        	dlgWidth = (int)(dm.heightPixels *0.8);
        	dlgHeight = (int) (dm.widthPixels *0.3);
        }
        title = (TextView) viewDialog.findViewById(R.id.title);
        cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
        confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
        text = (TextView) viewDialog.findViewById(R.id.info_text);
        hint = (TextView) viewDialog.findViewById(R.id.hint_text);

        text.setText(msg);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = confirm.getMeasuredHeight();
        if(btnType == 1 || btnType == 2){
        	dlgHeight += h*1.5;
        }else if(btnType == 3){
        	dlgHeight += h*3;
        }

        setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
        initListen();
    }
    
    /**
     * Two-paragraph variant with a width of 90% of the shorter side. It never binds title, text or
     * hint, so setTileText and setHintText need a view this constructor leaves null, and
     * setContentTextCenter does nothing.
     */
    public InfoSimpleDlg(Context context, String firstText, String secondText, int btnType) {
        super(context, "waiting_cancel_dlg");
         dm = context.getResources().getDisplayMetrics();
        viewDialog = View.inflate(context, R.layout.info_dialog_two_style_tip_two_btn, null);

        int dlgWidth = (int)(dm.widthPixels *0.9);
        int dlgHeight = (int) (dm.heightPixels *0.3);
        if(dm.widthPixels > dm.heightPixels){
            dlgWidth = (int)(dm.heightPixels *0.9);
            dlgHeight = (int) (dm.widthPixels *0.3);
        }
        firstTextTv = (TextView) viewDialog.findViewById(R.id.first_content);
        secondTextTv = (TextView) viewDialog.findViewById(R.id.second_content);
        cancel = (TextView) viewDialog.findViewById(R.id.cancel_btn);
        confirm = (TextView) viewDialog.findViewById(R.id.confirm_btn);
        firstTextTv.setText(firstText);
        secondTextTv.setText(secondText);
        // Type 0 shows only the confirm button and also hides the view with id line.
        if(btnType == 0){
            cancel.setVisibility(View.GONE);
            View lineView = viewDialog.findViewById(R.id.line);
            lineView.setVisibility(View.GONE);
        }

        confirm.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = confirm.getMeasuredHeight();
        if(btnType == 1 || btnType == 2){
            dlgHeight += h*1.5;
        }else if(btnType == 3){
            dlgHeight += h*3;
        }

        setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
        initListen();
    }

    /**
     * Uses the caller's width and height in pixels as given, with no screen-based sizing and no
     * button allowance. The car layout is chosen when GlobalConfig.isCarVersion() returns true.
     */
    public InfoSimpleDlg(Context context, String msg,int dlgWidth,
            int dlgHeight) {
        super(context, "waiting_cancel_dlg");
        this.dlgWidth = dlgWidth;
        this.dlgHeight = dlgHeight;
        dm = context.getResources().getDisplayMetrics();
        setContentView(View.inflate(context, GlobalConfig.isCarVersion()?R.layout.info_dialog_two_btn_car:R.layout.info_dialog_two_btn, null),
                new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
        // These lookups go through the dialog rather than an inflated view, so they only work
        // after the setContentView call above.
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        text = (TextView) findViewById(R.id.info_text);
        hint = (TextView) findViewById(R.id.hint_text);

        text.setText(msg);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());

        initListen();
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancleCallBack(VCallBack cancleCallBack) {
        this.cancleCallBack = cancleCallBack;
    }

    //设置提示信息居中
    public void setContentTextCenter(boolean center){
        // Passing false leaves the gravity unchanged; it does not restore an earlier gravity.
        if(center && text != null){
            text.setGravity(Gravity.CENTER);
        }
    }

    public void setTileText(String content) {
        title.setVisibility(View.VISIBLE);
        title.setText(content);
    }

    public void setHintText(String content) {
        hint.setVisibility(View.VISIBLE);
        hint.setText(content);
    }

    /**
     * Replaces the listener that initListen set. Unless the new listener does these steps itself,
     * cancel no longer sets isCancel, calls onCancel or either callback, or dismisses.
     */
    public void setCancelListener(View.OnClickListener l) {
        cancel.setOnClickListener(l);
    }

    public void setConfirmListener(View.OnClickListener l) {
        confirm.setOnClickListener(l);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCancel();
    }

    /**
     * Order on cancel: the flag is set first so callbacks can read isCancel(), then the
     * overridable onCancel hook runs, then cancleCallBack with a null argument, then
     * Callback.onCancel, and dismiss comes last.
     */
    private void initListen() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                onCancel();
                if (cancleCallBack != null){
                    cancleCallBack.callBack(null);
                }
                if (callback != null){
                    callback.onCancel();
                }
                dismiss();
            }
        });
    }
    
    //取消选择
    public void onCancel(){
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the dialog; messages run there in the order they were sent.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception while applying a message is caught and dropped, so that message simply
            // has no effect.
            try{
                switch (msg.what) {
                case UPATE_TEXT:
                    text.setText((String) msg.obj);
                    break;
                case UPATE_BUTTON:
                    // msg.obj carries the boxed Boolean from setCancelButtonEnable; this changes
                    // clickability, not the enabled state.
                    cancel.setClickable((Boolean) msg.obj);
                    break;
                case DISMISS_DLG:
                    // Calls the superclass directly, because this class's dismiss would run the
                    // thread check again.
                    InfoSimpleDlg.super.dismiss();
                    break;
                case SHOW_DLG:
                    VDialog.dismissDialog("waiting_cancel_dlg");
                    InfoSimpleDlg.super.show();
                    break;
                case SHOW_TIME_DLG:
                    VDialog.dismissDialog("waiting_cancel_dlg");
                    // arg1 holds the time that was passed to show(int).
                    InfoSimpleDlg.super.show(msg.arg1);
                    break;
                default:
                    break;
                }
            }catch(Exception error){
            }
        }
    };

    /**
     * Callable from any thread. The text is applied when uiHandler processes the message, not
     * before this method returns.
     */
    public void updateContentText(String msg) {
        Message message = uiHandler.obtainMessage(UPATE_TEXT, msg);
        uiHandler.sendMessage(message);
    }
    
    public void setCancelButtonEnable(boolean enable) {
        Message message = uiHandler.obtainMessage(UPATE_BUTTON, enable);
        uiHandler.sendMessage(message);
    }

    @Override
    public void dismiss() {
        // On the main thread the dialog closes immediately; from another thread the close is
        // queued and happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.dismiss();
        } else {
            Message message = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(message);
        }
    }
    
    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Before showing, calls VDialog.dismissDialog with the same tag string that every
            // constructor passes to super.
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show();
        } else {
            Message message = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(message);
        }
    }
    
    @Override
    public void show(int time) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VDialog.dismissDialog("waiting_cancel_dlg");
            super.show(time);
        } else {
            Message message = uiHandler.obtainMessage(SHOW_TIME_DLG);
            message.arg1 = time;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Reapplies the inflated view at a new pixel size. The constructors' computed sizes are not
     * stored, so the caller must include any button allowance.
     */
    public void updateDialogSize(int width, int height) {
        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void onBackPressed() {
        // Acts only when the inherited isBackCancel is true. It calls cancleCallBack but not
        // Callback.onCancel or onCancel, and it does not set isCancel.
        if(isBackCancel){
            if (cancleCallBack != null) {
                cancleCallBack.callBack(null);
            }
            dismiss();
        }
    }

    public void setConfirmBtnText(String btnText) {
        confirm.setText(btnText);
    }
    
    public void setCancelBtnText(String btnText) {
        cancel.setText(btnText);
    }
    
    public void setCancelVisible(boolean visible) {
    	cancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the message view, or null after the two-paragraph constructor, which never binds it.
     */
    public TextView getMsgTextView(){
        TextView result = null;
        if(text != null){
            result = text;
        }
        return result;
    }
}
