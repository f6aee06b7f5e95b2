/*
 * Builds a bottom sheet holding a list of text choices with an optional title and a cancel button,
 * wrapping a BottomDialog that show, dismiss and isShowing forward to. The two constructors differ
 * only in the row layout: one shows a single line per item, the other adds an optional subtitle
 * line. Both size the sheet from the item count, capped at half the screen height, and route a row
 * tap through an internal listener that dismisses the sheet before handing the tap to the caller's
 * listener.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class BottomSelectDlg {
    private static final String TAG = "BottomSelectDlg";
    AdapterView.OnItemClickListener outerItemClickListener;
    /**
     * Shared by both constructors; the id check means a click coming from any other view leaves
     * the sheet open.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel_btn) {
                bottomDialog.dismiss();
            }
        }
    };
    /**
     * Dismisses first, so the caller's listener runs with the sheet already closed; with a null
     * caller listener a tap just closes the sheet.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            bottomDialog.dismiss();
            if (outerItemClickListener != null) outerItemClickListener.onItemClick(parent, view, position, id);
        }
    };
    private BottomDialog bottomDialog;

    public BottomSelectDlg(final Activity activity, String title, final String[] items, int selectItem, AdapterView.OnItemClickListener itemClickListener) {
        this.outerItemClickListener = itemClickListener;
        BaseAdapter adapter = new BaseAdapter() {

            // Reuses convertView when the ListView offers one, and sets text and background on
            // every bind so a recycled row never keeps another item's text.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_bottom_select_dlg1, null);
                }
                TextView view = (TextView) convertView.findViewById(R.id.text1);
                view.setText(items[position]);
                convertView.setBackgroundResource(R.drawable.setting_sel_item_bg_flat);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public int getCount() {
                return items.length;
            }
        };

        // One 48dp row plus a 1dp divider per item, plus two such slots for the rest of the sheet,
        // capped at half the display height. Example at 3 pixels per dp: a base of 294 plus 147
        // per item gives 882 for four items, kept under a 2400-pixel screen's cap of 1200, while
        // ten items give 1764 and fall back to 1200.
        int height = DisplayUtils.dip2px(activity, 48);
        int dialogHeight = (DisplayUtils.dip2px(activity, 1) + height) * 2;
        for (int i = 0; i < items.length; i++) {
            dialogHeight += height + DisplayUtils.dip2px(activity, 1);
        }
        int maxHeight = DisplayUtils.getDisplaySize(activity).heightPixels / 2;
        dialogHeight = (dialogHeight > maxHeight) ? maxHeight : dialogHeight;

        View contentView = View.inflate(activity, R.layout.dlg_bottom_select_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        contentView.setLayoutParams(params);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        View cancelBtn = contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(cancelClickListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this.itemClickListener);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        // A null or empty title hides the title view with GONE so it takes no space.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        bottomDialog = new BottomDialog(activity, contentView);

        // Tapping outside or pressing back dismisses the sheet, and the background alpha effect is
        // turned on.
        bottomDialog.setOutsideTouchDismiss(true);
        bottomDialog.setBackgroundAlphaEnable(true);
        bottomDialog.setBackPresseDismiss(true);
    }

    public void dismiss() {
        bottomDialog.dismiss();

    }

    public boolean isShowing() {
        return bottomDialog.isShowing();
    }

    public void show() {
        bottomDialog.show();
    }

    /**
     * Same sheet as the first constructor, but rows use a two-line layout; subTtitles may be
     * shorter than items or hold nulls, and those rows hide their subtitle.
     */
    public BottomSelectDlg(final Activity activity, String title,
                           final String[] items, final String[] subTtitles, int selectItem, AdapterView.OnItemClickListener itemClickListener) {

        this.outerItemClickListener = itemClickListener;
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_bottom_select_dlg2, null);
                }
                TextView view = (TextView) convertView.findViewById(R.id.text1);
                view.setText(items[position]);
                TextView text2 = (TextView) convertView.findViewById(R.id.text2);
                // Both the bounds check and the null check must pass; otherwise GONE collapses the
                // second line and the row shows only its main text.
                if (position < subTtitles.length && subTtitles[position] != null) {
                    text2.setVisibility(View.VISIBLE);
                    text2.setText(subTtitles[position]);
                } else {
                    text2.setVisibility(View.GONE);
                }
                convertView.setBackgroundResource(R.drawable.setting_sel_item_bg_flat);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public int getCount() {
                return items.length;
            }
        };
        // Sizing ignores subtitles: every row counts as one 48dp slot plus 1dp, with the same two
        // extra slots and half-screen cap.
        int height = DisplayUtils.dip2px(activity, 48);
        int dialogHeight = (DisplayUtils.dip2px(activity, 1) + height) * 2;
        for (int i = 0; i < items.length; i++) {
            dialogHeight += height + DisplayUtils.dip2px(activity, 1);
        }
        int maxHeight = DisplayUtils.getDisplaySize(activity).heightPixels / 2;
        dialogHeight = (dialogHeight > maxHeight) ? maxHeight : dialogHeight;

        View contentView = View.inflate(activity, R.layout.dlg_bottom_select_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        contentView.setLayoutParams(params);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        View cancelBtn = contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(cancelClickListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this.itemClickListener);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        bottomDialog = new BottomDialog(activity, contentView);
        bottomDialog.setOutsideTouchDismiss(true);
        bottomDialog.setBackgroundAlphaEnable(true);
        bottomDialog.setBackPresseDismiss(true);
    }
}
