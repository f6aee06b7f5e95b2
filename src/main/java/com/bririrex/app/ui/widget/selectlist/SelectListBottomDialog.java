/*
 * Bottom dialog that shows a title, a list of selectable rows and a cancel area. The constructor
 * inflates the layout, and initView connects the RecyclerView to a SelectListBottomAdapter that
 * holds this dialog. The fluent methods then set the listener, data, title and outside-touch
 * behaviour, each returning the dialog for chaining. Tapping a row does not close the dialog by
 * itself; the listener receives the dialog and decides.
 */
package com.bririrex.app.ui.widget.selectlist;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class SelectListBottomDialog extends BottomDialog {


    private TextView tvTitle;
    private SelectListBottomAdapter adapter;

    /**
     * Called with the dialog and the tapped row's data.
     */
    public interface OnClickListener {
        void onClickItem(BottomDialog dialog, SelectListBottomData data);
    }

    public SelectListBottomDialog(Activity context) {
        super(context, View.inflate(context, R.layout.select_buttom_dlg_layout, null));
        // initView reads the inherited showView and activity, so it has to run after the super
        // constructor.
        initView();
    }

    private void initView() {
        tvTitle = showView.findViewById(R.id.tv_title);
        RecyclerView rvContain = showView.findViewById(R.id.rv_contain);
        LinearLayout cancelDlgLayout =  showView.findViewById(R.id.cancel_dlg_layout);

        adapter = new SelectListBottomAdapter(this);
        rvContain.setLayoutManager(new LinearLayoutManager(activity));
        rvContain.setAdapter(adapter);

        // The cancel area only dismisses the dialog and never calls the item listener.
        cancelDlgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectListBottomDialog.this.dismiss();
            }
        });
    }

    /**
     * The adapter is created in the constructor, so this call and updateData can come before or
     * after the dialog is shown.
     */
    public SelectListBottomDialog listener(OnClickListener listener) {
        adapter.setListener(listener);
        return this;
    }
    public SelectListBottomDialog outsideTouchDismiss(boolean outsideTouchDismiss) {
        super.setOutsideTouchDismiss(outsideTouchDismiss);
        return this;
    }
    public SelectListBottomDialog updateData(List<SelectListBottomData>selectList) {
        adapter.update(selectList);
        return this;
    }

    public SelectListBottomDialog updateTitle(String title) {
        tvTitle.setText(title);
        return this;
    }
}
