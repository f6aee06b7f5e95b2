/*
 * Offers a bottom dialog holding a grid of six fixed types, each pairing an id, a string resource
 * and a drawable, and reports the user's pick through a VCallBack. The constructor builds the
 * shared static type list, inflates the layout and hands the list to a TypeAdapter whose
 * selectedPosition starts at 0. Tapping a different cell switches which icon is enabled, stores
 * the new position, fires the callback and dismisses the dialog. The static lookups getItemById
 * and getItemByPossition read the same list and build it on demand if no instance has done so yet.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TypeHandler extends AbsHandlerView {
    public static final String TAG = "TypeHandler";
    public static final String CHINA_PLATE_NUMBER = "china_plate_number";
    int columnCount = 3;
    private GridView typeGridView;
    private View root;
    private TypeAdapter typeAdapter;
    private VCallBack callback;
    private int itemHeight;

    /**
     * Static, so one list is shared by every instance and by the static lookups; each constructor
     * call replaces it with a freshly built list.
     */
    private static ArrayList<VType> typeList;
    static private int[] tpyeNames;
    static private int[] typeIds;
    static private int[] typeImgIds;
    private BottomDialog dlg;

    /**
     * One selectable type: typeId is the value matched by getItemById, and the other two are
     * resource ids for the label and the icon.
     */
    public static class VType {
        public int typeId;
        public int typeStringId;
        public int typeImageId;

        @Override
        public String toString() {
            return "VType [typeStringId=" + typeStringId + ", typeImageId=" + typeImageId + "]";
        }

        VType(int typeId, int typeStringId, int typeImageId) {
            super();
            this.typeId = typeId;
            this.typeStringId = typeStringId;
            this.typeImageId = typeImageId;
        }
    }

    public TypeHandler(Activity context) {
        super(context);
        typeList = getTypeList();
        root = View.inflate(context, R.layout.onroad_exercise_type, null);
        typeGridView = (GridView) root.findViewById(R.id.type_gridview);
        DisplayMetrics dm = DisplayUtils.getDisplaySize(context);

        int maxWidth1 = Math.min(dm.widthPixels, dm.heightPixels);
        // The cast assumes type_gridview's parent is a LinearLayout; any other parent layout would
        // make it throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) typeGridView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        typeGridView.setLayoutParams(lp);

        // The dialog owns the inflated root, closes on an outside touch and takes focus; show,
        // dismiss and isShowing act on it.
        dlg = new BottomDialog(context, root);
        dlg.setOutsideTouchDismiss(true);
        dlg.setBackgroundAlphaEnable(true);
        dlg.setFocusable(true);
        // Selection starts at position 0, the first type, before the user taps anything.
        typeAdapter = new TypeAdapter(typeList, 0);
        typeGridView.setAdapter(typeAdapter);
    }

    /**
     * Rebuilds the three static arrays and zips them by index into a new list, so entry i takes
     * typeIds[i], tpyeNames[i] and typeImgIds[i]; for example, entry 5 gets id 0 with event_other.
     */
    private static ArrayList<VType> getTypeList() {
        ArrayList<VType> list = new ArrayList<VType>();
        typeIds = new int[]{1, 2, 3, 4, 5, 0};
        tpyeNames = new int[]{R.string.event_zijiayou, R.string.event_juhui, R.string.event_pingche, R.string.event_yueye, R.string.event_jiaoyou, R.string.event_other};
        typeImgIds = new int[]{R.drawable.event_zijiayou_selector, R.drawable.event_juhui_selector, R.drawable.event_pingche_selector, R.drawable.event_yueye_selector, R.drawable.event_jiaoyou_selector, R.drawable.event_other_selector,};
        // The loop length comes from typeImgIds, so the three arrays must keep equal length and
        // matching order; a shorter typeIds or tpyeNames would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < typeImgIds.length; i++) {
            list.add(new VType(typeIds[i], tpyeNames[i], typeImgIds[i]));
        }
        return list;
    }

    public void dismiss() {
        dlg.dismiss();
    }

    /**
     * Reads the adapter's current position; getItem returns null if that position lies outside the
     * list.
     */
    public VType getSelectType() {
        return typeAdapter.getItem(typeAdapter.selectedPosition);
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }

    public class TypeAdapter extends BaseAdapter implements View.OnClickListener  {

        /**
         * Every holder ever created, kept so onClick can find the cell still showing the old
         * selection and switch its icon off without rebinding.
         */
        HashSet holders = new HashSet();
        List types;
        int selectedPosition;

        public TypeAdapter(List types, int selectedPosition) {
            super();
            this.types = types;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            if (types == null) {
                return 0;
            }
            return types.size();
        }

        @Override
        public VType getItem(int position) {
            if (types != null && position >= 0 && types.size() > position) {
                return (VType) types.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeHolder holder;
            View contentView = null;
            // A null convertView means a new cell: inflate it, store the holder as its tag and
            // make the adapter its click listener; otherwise reuse the holder from the tag.
            if (convertView == null) {
                holder = new TypeHolder();
                contentView = View.inflate(context, R.layout.item_type_layout, null);
                holder.rootView = contentView;
                holder.titleView = (TextView) contentView.findViewById(R.id.txt_type_item);
                holder.iconView = (ImageView) contentView.findViewById(R.id.img_type_item);
                contentView.setTag(holder);
                contentView.setOnClickListener(this);
                holders.add(holder);
            } else {
                holder = (TypeHolder) convertView.getTag();
                contentView = convertView;
            }
            // Refreshed on every bind because a recycled holder may now stand for a different
            // position, and onClick reads this field.
            holder.position = position;
            //当前选中项显示为选中状态
            if(position==selectedPosition){
                holder.iconView.setEnabled(true);
            }else{
                holder.iconView.setEnabled(false);
            }
            // 处理其他属性
            holder.titleView.setText(getItem(position).typeStringId);
            holder.iconView.setImageResource(getItem(position).typeImageId);
            return contentView;
        }

        /**
         * Swaps in a new list: the old data is invalidated first, the selection resets to position
         * 0, then observers are told the data changed.
         */
        public void notifyDataSetChanged(List types) {
            this.notifyDataSetInvalidated();
            selectedPosition=0;
            this.types = types;
            super.notifyDataSetChanged();
        }

        // 切换选中类型，通知回调并关闭对话框
        @Override
        public void onClick(View v) {
            TypeHolder holder =  (TypeHolder) v.getTag();
            int position = holder.position;
            // Tapping the cell that is already selected does nothing, so the dialog stays open.
            if (selectedPosition != position) {
                holder.iconView.setEnabled(true);
                // Looks for the holder bound to the old selectedPosition, so this scan must run
                // before selectedPosition is overwritten below.
                for (Object h : holders) {
                    TypeHolder h1 = (TypeHolder)h;
                    if (selectedPosition==h1.position) {
                        h1.iconView.setEnabled(false);
                    }
                }
                selectedPosition = position;
                // getSelectType reads the position just stored, so the callback receives the
                // tapped type before the dialog closes.
                onSelectTextChange(getSelectType());
                dismiss();
            }
        }
        
        class TypeHolder{
            View rootView;
            int position;
            ImageView iconView;
            TextView titleView;

        }

    }

    public void show() {
        dlg.show();
    }

    /**
     * Builds the static list lazily if no instance has, then returns the first type whose typeId
     * equals id, or null when none does; getItemById(0) gives the last entry, since its id is 0.
     */
    public static VType getItemById(int id) {
        if (typeList == null || typeList.isEmpty()) {
            typeList = getTypeList();
        }
        for (VType type : typeList) {
            if (id == type.typeId) {
                return type;
            }
        }
        return null;
    }

    /**
     * Any value at or beyond the list size gives the last type; negatives give the first.
     */
    public static VType getItemByPossition(int id) {
        if (typeList == null || typeList.isEmpty()) {
            typeList = getTypeList();
        }
        if (typeList.isEmpty()) {
            return null;
        }
        if (id >= typeList.size()) {
            return typeList.get(typeList.size() - 1);
        }
        // With six entries, 10 was already mapped to index 5 above, while -3 is clamped here to
        // index 0.
        return typeList.get(Math.max(id, 0));
    }

    public void onSelectTextChange(VType item) {
        if (callback != null) {
            callback.callBack(item);
        }
    }

    /**
     * Delivers the current selection right away, so a new listener sees the initial type without
     * waiting for a tap.
     */
    public void setOnSelectTextChangeCallBack(VCallBack callback) {
        this.callback = callback;
        if (callback != null) {
            callback.callBack(getSelectType());
        }
    }

    /**
     * These lifecycle hooks do nothing; the dialog is neither saved nor released here.
     */
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onDestroy() {

    }
}
