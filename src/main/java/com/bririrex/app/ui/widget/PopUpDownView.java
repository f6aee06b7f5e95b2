/*
 * Shows a share-style popup that fills the screen and slides up from the bottom. It holds a grid
 * of icon and label items, and both the background and the cancel button dismiss it. The public
 * showPopWindow stores the icon and label arrays and the listener, and getXmlView inflates the
 * layout and attaches an adapter. The private overload then creates the PopupWindow sized to the
 * screen. When dimming is requested, the Activity window's alpha drops to 0.5 while the popup
 * shows and returns to 1 on dismiss, when the window reference is also cleared.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * 弹出菜单
 */
public class PopUpDownView {

    /**
     * Non-null only between showPopWindow and dismissal, since the dismiss listener sets it back
     * to null.
     */
    private PopupWindow window;

    private AdapterView.OnItemClickListener itemListener;

    /**
     * Label string resource ids, matched by index with imgIds and read by the adapter as rows are
     * drawn.
     */
    private int[] menuIds;

    private int[] imgIds;

    private static final String TAG = "PopUpDownView";

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            itemListener.onItemClick(null, v, (int) (v.getTag()), v.getId());
        }
    };

    /** 图片view */
    @SuppressWarnings("unused")
    private View getView(Context context) {
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_12);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.pop_menu);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1;

        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(context.getResources()
                .getDimensionPixelOffset(R.dimen.pop_menu_img), context.getResources().getDimensionPixelOffset(R.dimen.pop_menu_img));
        image_params.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(1, DisplayUtils.dip2px(context, 20f));
        line_params.gravity = Gravity.CENTER_VERTICAL;
        line_params.setMargins(5, 5, 5, 5);

        LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text_params.gravity = Gravity.CENTER;

        int padding = DisplayUtils.dip2px(context, 10f);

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
            if (i != imgIds.length - 1) {
                ImageView line = new ImageView(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.comm_view_divider_color));
                linearLayout.addView(line, line_params);
            }
            itemLayout.setTag(i);
            itemLayout.setOnClickListener(onClickListener);
        }

        return linearLayout;
    }

    private View getXmlView(Context context) {
        View view = View.inflate(context, R.layout.gridview_share_layout, null);
        // A tap on the area around the grid closes the popup.
        view.findViewById(R.id.viewBg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        GridView gridView = (GridView) view.findViewById(R.id.share_gridView);
        ImageView btn_cancel = (ImageView) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        gridView.setAdapter(new MyAdapter(context));
        // Grid taps go straight to the caller's listener with the adapter position, which is the
        // index into both arrays.
        gridView.setOnItemClickListener(itemListener);

        return view;
    }

    // 设置屏幕透明度
    public void backgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity, because the cast fails for any other Context.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0  
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /** 关掉window */
    public void dismissPopwindow() {
        // Guarding against null covers calls made before any popup was shown or after the dismiss
        // listener cleared the field.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Kept as an inner class so it reads the outer imgIds and menuIds arrays each time a cell is
     * drawn.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The item count follows imgIds, so menuIds must be at least as long.
            return imgIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new cell is inflated only when no recycled view is offered; a recycled cell reuses
            // the holder stored in its tag.
            if (null == view) {
                view = View.inflate(context, R.layout.gridview_share_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.share_iv);
                viewHolder.textView = (TextView) view.findViewById(R.id.share_tv);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both the icon and the label are set on every bind, so a recycled cell never keeps
            // another position's content.
            viewHolder.imageView.setImageResource(imgIds[position]);
            viewHolder.textView.setText(menuIds[position]);

            return view;
        }

    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    /**
     * 多个菜单
     */
    public void showPopWindow(Context context, View view, int[] menuIds, int[] imgIds, AdapterView.OnItemClickListener itemListener, boolean bolAlpha) {
        // The arrays and the listener must be set before getXmlView, which wires the listener into
        // the grid and builds the adapter.
        this.menuIds = menuIds;
        this.imgIds = imgIds;
        this.itemListener = itemListener;
        showPopWindow(context, view, getXmlView(context), bolAlpha);

    }

    /**
     * Takes the same Activity requirement as backgroundAlpha, since the height calculation also
     * casts the context.
     */
    private void showPopWindow(final Context context, View view, View contentView, final boolean bolAlpha) {

        //设置popupWindow的宽高为屏幕大小
        int screenHeight = DisplayUtils.getScreenHeight(context) + DisplayUtils.getStatusBarHeight(context) + DisplayUtils
                .getBottomKeyboardHeight((Activity) context) ;
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dim is applied only when requested, and the dismiss listener undoes it under the
        // same flag.
        if (bolAlpha) {
            backgroundAlpha(context, 0.5f);
        }
        // Focus lets the popup take key events, such as back, which dismisses it.
        window.setFocusable(true);// 设置window可获取焦点
        window.setAnimationStyle(R.style.CustomePopWindow_anim_style);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (bolAlpha) {
                    backgroundAlpha(context, 1f);
                }
                // Clearing the reference means a repeated dismissPopwindow call does nothing after
                // the popup closes.
                window = null;
            }
        });
        // With clipping turned off, the window may extend past the screen edges, which the
        // full-screen height above needs.
        window.setClippingEnabled(false);
        // The popup is anchored to the bottom of the window that holds the given view, with no
        // offset.
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

}
