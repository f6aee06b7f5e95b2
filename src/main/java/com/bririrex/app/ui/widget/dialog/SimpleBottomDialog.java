/*
 * Wraps a BottomDialog around a list of text items and a cancel button, and forwards show, dismiss
 * and the display settings to it. The constructor inflates the layout, binds an inner adapter over
 * the given strings, sizes the list, then hands the root view to BottomDialog. Item and cancel
 * presses only report to the listener, passing this wrapper, so the listener decides whether to
 * call dismiss. With no listener set, presses do nothing.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/** 一个通用底部对话框 **/
public class SimpleBottomDialog {

    private Context mContext;
    private ListView listView = null;
    private ArrayList<String> mItemTexts;
    /**
     * Row height in pixels, read from a dimension resource; the adapter also uses it to compute
     * the list height.
     */
    private int itemHeight = 0;

    private OnBottomDialogClickListener mOnBottomDialogClickListener;
    private View mRootView;

    /**
     * The display methods below (dismiss, isShowing, show and the setters for back, outside-touch
     * and display behaviour) all forward to this instance.
     */
    BottomDialog bottomDialog;

    public SimpleBottomDialog(Activity mContext, ArrayList<String> mItemTexts) {
        super();
        this.mContext = mContext;
        this.mItemTexts = mItemTexts;
        mRootView = View.inflate(mContext, R.layout.dialog_simple_bottom_layout, null);
        listView = (ListView) mRootView.findViewById(R.id.listview);
        itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.fence_listitem_height);
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnBottomDialogClickListener == null) return;
                // The value passed is the string at the clicked position, read at click time from
                // the same list the adapter shows.
                mOnBottomDialogClickListener.onItemSelected(SimpleBottomDialog.this, view, position, mItemTexts.get(position));
            }
        });
        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBottomDialogClickListener == null) return;
                mOnBottomDialogClickListener.onCancel(SimpleBottomDialog.this);
            }
        });
        // Called explicitly so the adapter's override sizes the list before the first show; this
        // relies on listView already having layout params from the inflated layout.
        adapter.notifyDataSetChanged();
        bottomDialog = new BottomDialog(mContext, mRootView);
        bottomDialog.setBackgroundAlphaEnable(false);
    }

    public void dismiss() {
        bottomDialog.dismiss();
    }

    public boolean isShowing() {
        return bottomDialog.isShowing();
    }

    public void setOnBackActionCancel(boolean isBackCancel) {
        bottomDialog.setOnBackActionCancel(isBackCancel);
    }

    public void setOnBottomDialogClickListener(OnBottomDialogClickListener onBottomDialogClickListener) {
        this.mOnBottomDialogClickListener = onBottomDialogClickListener;
    }

    public void setOnDisplayListener(BottomDialog.OnDisplayListener onDisplayListener) {
        bottomDialog.setOnDisplayListener(onDisplayListener);
    }

    public void setOutsideTouchDismiss(boolean outsideTouchDismiss) {
        bottomDialog.setOutsideTouchDismiss(outsideTouchDismiss);
    }

    public void show() {
        bottomDialog.show();
    }

    /**
     * Reads mItemTexts, mContext and itemHeight straight from the enclosing class, so it displays
     * whatever that list holds.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItemTexts.size();
        }

        @Override
        public String getItem(int position) {
            return mItemTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row view is built once and reused through convertView; only the text changes
            // per position.
            if (convertView == null) {
                TextView textView = new TextView(mContext);
                convertView = textView;
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                textView.setGravity(Gravity.CENTER);
                convertView.setBackgroundResource(R.drawable.table_row_selector_bg);
                // Padding is in raw pixels, and the text size of 13 is in sp, the default unit of
                // setTextSize(float).
                textView.setPadding(40, 0, 40, 0);
                textView.setTextSize(13);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_full));
            }
            ((TextView) convertView).setText(getItem(position));
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // For example, 0 items give 3, so the list is only 3 px tall, and 7 items give 5, so
            // the list is 5*itemHeight+5 and scrolls.
            int height = getCount() >= 3 ? (getCount() > 5 ? 5 : getCount()) : 3;// 额外高度限制在3到5之间
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            // The height grows with the item count up to five rows; with more items the list
            // scrolls inside that fixed height. 4 items at
            // 48 px gives 4*48+4 = 196.
            lp.height = Math.min(getCount(), 5) * itemHeight + height;
            listView.setLayoutParams(lp);
            // The height is changed before the base notify, so the list reloads its rows with the
            // new height already in place.
            super.notifyDataSetChanged();
        }
    }

    public interface OnBottomDialogClickListener {
        void onCancel(SimpleBottomDialog dialog);

        /**
         * index is the adapter position, and value is the text shown at that position.
         */
        void onItemSelected(SimpleBottomDialog dialog, View view, int index, String value);// 选中某一项
    }

}
