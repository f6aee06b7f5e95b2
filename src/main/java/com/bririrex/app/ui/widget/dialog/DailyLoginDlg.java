/*
 * Dialog that shows the consecutive login-day count, with the number coloured, and the gold reward
 * line. The constructor sizes it to 80% of the shorter screen side, inflates the layout and wires
 * the close icon. updateLoginView(day) fills both text views. show() does not show the dialog
 * directly; it posts SHOW_DLG, and the handler first dismisses the dialog registered under
 * "waiting_cancel_dlg" (the same tag passed to super here) and then shows this one.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class DailyLoginDlg extends VDialog {

    /**
     * Only SHOW_DLG has a case in uiHandler.
     */
    private static final int UPATE_TEXT = 0;
    private static final int UPATE_BUTTON = 1;
    private static final int DISMISS_DLG = 2;
    private static final int SHOW_DLG = 3;
    private static final int SHOW_TIME_DLG = 4;

    private Context context;

    private DisplayMetrics dm;

    private TextView dialyAddGoldTv;
    private TextView dailyDayNumTv;

    private ImageView cancelBtn;

    public DailyLoginDlg(Context context) {
        super(context, "waiting_cancel_dlg");

        this.dm = context.getResources().getDisplayMetrics();
        this.context = context;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Uses the shorter side, so on a 1080x1920 portrait screen the width is 1080 * 0.80 = 864
        // px; the height wraps the content.
        int dlgWidth = (int) (width > height ? height * 0.80 : width * 0.80);
        View dview = View.inflate(context, R.layout.dialog_daily_login_layout, null);
        setContentView(dview, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        initListener();
    }

    private void initListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls VDialog's dismiss directly.
                DailyLoginDlg.super.dismiss();
            }
        });
    }

    private void initView() {
        dialyAddGoldTv = (TextView) findViewById(R.id.dialy_add_gold);
        dailyDayNumTv = (TextView) findViewById(R.id.daily_day_num);
        cancelBtn = (ImageView) findViewById(R.id.cancel_dlg);
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds this dialog.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DLG:
                    VDialog.dismissDialog("waiting_cancel_dlg");
                    // Calls VDialog's show directly, because this class's own show() would only
                    // post SHOW_DLG again.
                    DailyLoginDlg.super.show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Formats the day into the template, then colours digits starting at char index 4, one to
     * three of them by magnitude. For 25 that is indices 4–5. The span covers the number only if
     * the template puts it at index 4, and days of 1000 or more get no colour. append adds to any
     * existing text, so each call adds another line.
     */
    private void updateLoginDay(int loginDay) {
        int typeIndex = 4;
        String text = context.getString(R.string.daily_day_text);
        text = String.format(text, String.valueOf(loginDay));
        SpannableString ss = new SpannableString(text);
        if (loginDay < 10) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comm_layout_bg_theme)),
                    typeIndex, typeIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (loginDay < 100) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comm_layout_bg_theme)),
                    typeIndex, typeIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (loginDay < 1000) {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comm_layout_bg_theme)),
                    typeIndex, typeIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dailyDayNumTv.append(ss);

    }

    private static final int WEEK = 7;

    /**
     * Negative values are ignored. A multiple of 7 formats "6" into the template; 0 and every
     * other value format "1". Day 14 gives "6" and day 15 gives "1".
     */
    public void setGoldNum(int goldNum) {
        if (goldNum < 0) {
            return;
        }

        String text = context.getString(R.string.daily_add_gold_text);
        if (goldNum == 0) {
            text = String.format(text, "1");
            dialyAddGoldTv.setText(text);
        } else if (goldNum % WEEK == 0) {
            text = String.format(text, "6");
            dialyAddGoldTv.setText(text);
        } else {
            text = String.format(text, "1");
            dialyAddGoldTv.setText(text);
        }
    }

    @Override
    public void show() {
        // Routed through uiHandler so the show happens on the handler's looper, after the tagged
        // dialog has been dismissed.
        Message msg = uiHandler.obtainMessage(SHOW_DLG);
        uiHandler.sendMessage(msg);
    }

    public void updateLoginView(int day) {
        // Zero or negative days change neither text.
        if (day <= 0) {
            return;
        }
        updateLoginDay(day);
        setGoldNum(day);
    }
}
