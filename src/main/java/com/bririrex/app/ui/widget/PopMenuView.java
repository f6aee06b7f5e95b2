/*
 * Builds a horizontal popup menu in code, with one column per entry holding an icon above a label,
 * and 1px dividers between columns. showMenuPop stores the icon and label arrays and the listener,
 * builds the row, and passes it to the superclass showActionWindow together with the anchor view
 * and gravity. A tapped entry reports its index to the caller's item listener.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * popwindow view
 */
public class PopMenuView extends PopupView {

    private AdapterView.OnItemClickListener itemListener;

    /**
     * Label string resource ids, matched by index with imgIds.
     */
    private int[] menuIds;

    /**
     * Icon drawable ids; their length sets how many entries are built.
     */
    private int[] imgIds;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The parent argument is null and the position is the index stored as the tag. No id
            // is assigned to these generated layouts, so the id argument carries View.NO_ID.
            itemListener.onItemClick(null, v, (int) (v.getTag()), v.getId());
        }
    };

    /** 图片view */
    private View getImgView(Context context) {
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_12);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.pop_menu);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Weight 1 shares the row's width evenly among entries when the row is wider than their
        // content.
        params.weight = 1;

        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(context.getResources()
                .getDimensionPixelOffset(R.dimen.pop_menu_img), context.getResources().getDimensionPixelOffset(R.dimen.pop_menu_img));
        image_params.gravity = Gravity.CENTER;

        // Divider 1px wide and 20dp tall, centred vertically between entries.
        LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(1, DisplayUtils.dip2px(context, 20f));
        line_params.gravity = Gravity.CENTER_VERTICAL;
        line_params.setMargins(5, 5, 5, 5);

        LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text_params.gravity = Gravity.CENTER;

        int padding = DisplayUtils.dip2px(context, 10f);

        // The loop runs over imgIds, so menuIds must have at least as many entries, or indexing it
        // throws.
        for (int i = 0; i < imgIds.length; i++) {
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setBackgroundResource(R.drawable.setting_sel_item_bg_null);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setPadding(padding, padding / 4, padding, padding / 4);
            itemLayout.setLayoutParams(params);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imgIds[i]);
            itemLayout.addView(imageView, image_params);

            TextView textView = new TextView(context);
            textView.setText(menuIds[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            textView.setTextColor(context.getResources().getColor(R.color.comm_text_color_black));
            itemLayout.addView(textView, text_params);

            linearLayout.addView(itemLayout);
            // Dividers go only between entries; none follows the last.
            if (i != imgIds.length - 1) {
                ImageView line = new ImageView(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.comm_view_divider_color));
                linearLayout.addView(line, line_params);
            }
            // The index stored here is what the shared click listener reports as the position.
            itemLayout.setTag(i);
            itemLayout.setOnClickListener(onClickListener);
        }

        return linearLayout;
    }

    /**
     * 类似菜单item list
     */
    public void showMenuPop(Context context, View view, int[] menuIds, int[] imgIds, AdapterView.OnItemClickListener itemListener, int gravity) {
        // The fields must be set before getImgView reads them.
        this.menuIds = menuIds;
        this.imgIds = imgIds;
        this.itemListener = itemListener;
        showActionWindow(context, view, getImgView(context), gravity);
    }

}
