/*
 * Presents a bottom dialog fragment that lists duration options, lets the user pick one and hands
 * the chosen Opt to a VCallBack. The caller fills the options with addOpts, for example from the
 * shared muteOpts or banOpts lists. Title and description must be set before the view is built,
 * since initView reads them once. Each option becomes an inflated row whose position equals its
 * index in opts, which both changeSelection and the confirm button rely on.
 */
package com.bririrex.app.ui.widget.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class UserAdminOptDialog extends BaseDialogFragment {

    /**
     * Shared static lists of durations in milliseconds; three days, for example, is 3 * 24 * 3600
     * * 1000L = 259,200,000. The mute list also has an entry titled 永久 whose value is -1 rather
     * than a duration. The lists are public and mutable, so any change affects every later dialog.
     */
    public static final List<Opt> banOpts = new ArrayList<>();
    public static final List<Opt> muteOpts = new ArrayList<>();
    static {
        muteOpts.add(new Opt("1天", 24 * 3600 * 1000L));
        muteOpts.add(new Opt("3天", 3 * 24 * 3600 * 1000L));
        muteOpts.add(new Opt("7天", 7 * 24 * 3600 * 1000L));
        muteOpts.add(new Opt("永久", -1));

        banOpts.add(new Opt("1天", 24 * 3600 * 1000L));
        banOpts.add(new Opt("3天", 3 * 24 * 3600 * 1000L));
        banOpts.add(new Opt("7天", 7 * 24 * 3600 * 1000L));
    }

    /**
     * This instance's own copy of the options. addOpts replaces its contents, so the static lists
     * are never cleared through it.
     */
    private final List<Opt> opts = new ArrayList<>();
    public static final class Opt {
        public String title;
        public long   value;
        public Opt(String title, long value) {
            this.title = title;
            this.value = value;
        }
    }

    private String desc;

    private String title;

    public void addOpts(List<Opt> opts){
        this.opts.clear();
        this.opts.addAll(opts);
    }

    /**
     * Position of the selected row, -1 until the user taps one; confirm does nothing but show a
     * toast while it is negative.
     */
    private int index      = -1;

    private ViewGroup optContainer;

    private VCallBack confirmListener;

    public void setConfirmListener(VCallBack confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Walks every child and marks only row id as checked, which works because the rows were added
     * in the same order as opts.
     */
    private void changeSelection(int id) {
        index = id;
        int childCount = optContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = optContainer.getChildAt(i);
            ImageView check = child.findViewById(R.id.option_check);
            if (i == id) {
                check.setImageResource(R.drawable.ic_table_checked);
            } else {
                check.setImageResource(R.drawable.ic_table_unchecked);
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_user_admin_opt;
    }

    @Override
    int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    void initView(View view) {
        TextView titleText = view.findViewById(R.id.title_opt);
        titleText.setText(title);

        TextView descText = view.findViewById(R.id.desc_opt);
        descText.setText(desc);

        optContainer = view.findViewById(R.id.container_opt);
        // Cleared first so a rebuilt view doesn't keep rows from an earlier build.
        optContainer.removeAllViews();
        for (int i = 0; i < opts.size(); i++) {
            View option = LayoutInflater.from(view.getContext())
                                        .inflate(R.layout.item_user_admin_opt,
                                                        optContainer,
                                                        false);
            TextView title = option.findViewById(R.id.option_title);
            title.setText(opts.get(i).title);
            // A final copy of the loop counter for the click lambda; it shadows the index field,
            // which changeSelection sets.
            final int index = i;
            option.setOnClickListener(v -> {
                changeSelection(index);
            });
            optContainer.addView(option);
        }

        view.findViewById(R.id.opt_cancel).setOnClickListener((View v) -> {
            dismiss();
        });
        view.findViewById(R.id.opt_confirm).setOnClickListener((View v) -> {
            // The dialog is dismissed before the callback runs, and the callback receives the Opt
            // object at the selected index. With nothing selected, a toast asks for a duration and
            // the dialog stays open.
            if(index>=0) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.callBack(opts.get(index));
                }
            }else{
                VToast.makeShort(R.string.tip_choose_duration_please);
            }
        });
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
