/*
 * Binds string items to list rows. Each row has a checkbox image marking the single checked
 * position, and an optional icon per position. Texts come from a string-array resource or from an
 * array, and rows use graphic_level_line unless a layout is given. The two constructors that take
 * a layout but no icons pad every text with trailing spaces to a common measured width, using a
 * row inflated only for measuring. ViewHolder caches each row's views so recycled rows are rebound
 * on every getView call.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

public class MSimpleListAdapter extends BaseAdapter {

    private Context mContext;
    private int itemLayoutId;
    private String[] itemTexts;
    /**
     * This position is drawn with the full checkbox. A value that matches no position leaves every
     * row unchecked.
     */
    private int checkedItem;
    /**
     * Optional per-position icons, set only by the five-argument constructor. A shorter array or a
     * null entry hides the icon on that row.
     */
    private Drawable[] imageIcons;

    public MSimpleListAdapter(Context context, int array_res_id, int checkedItem) {
        super();
        this.mContext = context;
        Resources res = context.getResources();
        this.itemTexts = res.getStringArray(array_res_id);
        this.checkedItem = checkedItem;
        this.itemLayoutId = R.layout.graphic_level_line;
    }

    /**
     * @param item_layout_id
     *            布局文件里面要有一个叫做dev_line_text的TextView
     */
    public MSimpleListAdapter(Context context, int array_res_id, int item_layout_id, int checkedItem) {
        super();
        this.mContext = context;
        this.itemLayoutId = item_layout_id;
        // A throwaway row is inflated only to get a TextView with the layout's text style for
        // measuring. It is never shown.
        final TextView t = (TextView) View.inflate(mContext, this.itemLayoutId, null).findViewById(R.id.dev_line_text);
        Resources res = context.getResources();
        this.itemTexts = res.getStringArray(array_res_id);
        this.checkedItem = checkedItem;
        // The padding rewrites the elements of itemTexts, which here is a fresh array from
        // resources.
        trimStringLengthEqual(itemTexts, t);

    }

    public MSimpleListAdapter(Context context, String[] itemTexts, int checkedItem) {
        super();
        this.mContext = context;
        this.itemTexts = itemTexts;
        this.checkedItem = checkedItem;
        this.itemLayoutId = R.layout.graphic_level_line;
    }

    /**
     * @param item_layout_id
     *            布局文件里面要有一个叫做dev_line_text的TextView
     */
    public MSimpleListAdapter(Context context, String[] itemTexts, int item_layout_id, int checkedItem) {
        super();
        this.mContext = context;
        this.itemLayoutId = item_layout_id;
        View v = View.inflate(mContext, itemLayoutId, null);
        final TextView t = (TextView) v.findViewById(R.id.dev_line_text);
        this.itemTexts = itemTexts;
        this.checkedItem = checkedItem;
        // Pads the caller's array in place, so the caller also sees the padded strings.
        trimStringLengthEqual(itemTexts, t);
    }

    /**
     * @param item_layout_id
     *            布局文件里面要有一个叫做dev_line_text的TextView和一个dev_image_icon的ImageView
     */
    public MSimpleListAdapter(Context context, String[] itemTexts, Drawable[] imageIcons, int item_layout_id,
        int checkedItem) {
        super();
        this.mContext = context;
        this.itemLayoutId = item_layout_id;
        this.itemTexts = itemTexts;
        this.checkedItem = checkedItem;
        this.imageIcons = imageIcons;
    }

    /**
     * Appends spaces so each text measures about as wide as the widest one. Widths are natural
     * widths taken from UNSPECIFIED measure specs. For example, with a 10 px space, the widest
     * text at 95 px and an item at 60 px: (int)35/10 = 3, plus the leading space in the buffer,
     * gives 4 spaces. The widest item still gets 1.
     */
    private void trimStringLengthEqual(String[] itemTexts, TextView t) {
        // Returns without padding when either the texts or the dev_line_text view is missing.
        if (itemTexts == null) {
            return;
        }

        else if(t == null){
            return;
        }
        t.setText(" ");
        t.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int spaceLeng = t.getMeasuredWidth();
        float max = 0;
        float tmp = 0;
        for (String teText : itemTexts) {
            t.setText(teText);
            t.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tmp = t.getMeasuredWidth();
            max = max > tmp ? max : tmp;
        }
        for (int i = 0; i < itemTexts.length; i++) {
            t.setText(itemTexts[i]);
            t.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tmp = t.getMeasuredWidth();
            // Integer division rounds the gap down, so a padded item ends at most about one space
            // width beyond the widest.
            int num = (int) (max - tmp) / spaceLeng;
            StringBuffer sb = new StringBuffer(" ");
            for (int j = 0; j < num; j++) {
                sb.append(" ");
            }
            itemTexts[i] = itemTexts[i] + sb.toString();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return itemTexts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the padded string when padding was applied.
        return itemTexts[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        // Only a freshly inflated row looks up its views. A recycled row reuses the holder stored
        // in its tag, so every bound value below must be set again on each call.
        if (convertView == null) {
            convertView = View.inflate(mContext, itemLayoutId, null);
            vh = new ViewHolder();
            vh.checkBox = (ImageView) convertView.findViewById(R.id.dev_choice_cb);
            vh.text = (TextView) convertView.findViewById(R.id.dev_line_text);
            // The icon view is optional and is null-checked below. dev_choice_cb and dev_line_text
            // are used without checks, so the layout must contain them.
            vh.icon = (ImageView) convertView.findViewById(R.id.dev_image_icon);
            if (position == checkedItem) {
                vh.checked = true;
            }
            else {
                vh.checked = false;
            }
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.text.setText(itemTexts[position]);
        if (imageIcons == null || imageIcons.length <= position || imageIcons[position] == null) {
            // 表明不需要显示图标到ImageView中
            if (vh.icon != null) {
                vh.icon.setVisibility(View.GONE);
            }
        }
        else {
            if (vh.icon != null) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.icon.setImageDrawable(imageIcons[position]);
            }
        }
        // The checkbox image is chosen on every bind, so a recycled row shown for another position
        // gets the right state.
        if (position == checkedItem) {
            vh.checkBox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comm_img_checkbox_full));
            vh.checked = true;
        }
        else {
            vh.checkBox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comm_img_checkbox_empty_gray));
            vh.checked = false;
        }
        return convertView;

    }

    /**
     * notifyDataSetChanged rebinds the visible rows, which moves the full checkbox to the new
     * position.
     */
    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView checkBox;
        TextView text;
        ImageView icon;
        boolean checked = false;
    }
}
