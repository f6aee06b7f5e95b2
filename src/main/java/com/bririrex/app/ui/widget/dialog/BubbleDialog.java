/*
 * A PopupWindow that shows an inflated layout beside an anchor view, optionally with a vertical
 * list of strings whose tapped position goes back to a callback. Instances come only from
 * BaseBuilder.build, which inflates the content layout, wires a RecyclerView adapter when the
 * layout has one with the expected id, and copies the anchor and margin into the window.
 * showBubble then measures the content and turns a side and an alignment into the x and y offsets
 * passed to showAsDropDown.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BubbleDialog extends PopupWindow {
    private static final String TAG = "BubbleDialog";
    /**
     * Gap in pixels between anchor and bubble on the chosen side; in this class only build assigns
     * it.
     */
    private int marginPx = 0;
    @Nullable
    private View anchorView = null;

    /**
     * Turns the window's width or height setting into a measure spec: WRAP_CONTENT measures
     * without a limit so the content reports its natural size, and any other value is used as an
     * exact size.
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void setAnchorView(@NonNull View anchorView) {
        this.anchorView = anchorView;
    }

    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public enum BubbleGravity {
        START, CENTER, END
    }

    public void showBubble(Direction direction, BubbleGravity bubbleGravity) {
        if (anchorView == null) {
            VLog.d(TAG, "展示之前请先设置 AnchorView");
            return;
        }

        View contentView = getContentView();
        if (contentView == null) {
            VLog.d(TAG, "contentView 为空");
            return;
        }
        // Measured here, before the window is on screen, because the offsets below need the
        // bubble's width and height.
        contentView.measure(makeDropDownMeasureSpec(getWidth()), makeDropDownMeasureSpec(getHeight()));
        int bubbleWidth = contentView.getMeasuredWidth();
        int bubbleHeight = contentView.getMeasuredHeight();

        int offsetX = 0;
        int offsetY = 0;
        int anchorHeight = anchorView.getHeight();
        int anchorWidth = anchorView.getWidth();
        // Offsets count from the anchor's bottom-left corner, where showAsDropDown puts the
        // bubble's top-left when both are zero, so y = -anchorHeight reaches the anchor's top edge
        // and x = anchorWidth its right edge.
        switch (direction) {
            case LEFT:
                // The bubble's right edge sits marginPx left of the anchor; START aligns the tops,
                // END the bottoms.
                offsetX = -bubbleWidth - marginPx;
                switch (bubbleGravity) {
                    case START:
                        offsetY = -anchorHeight;
                        break;
                    case CENTER:
                        // CENTER turns bubbleHeight into the distance from bubble top to anchor
                        // bottom, then shares END's line. Example: anchor 100 high, bubble 40 high
                        // gives 40 + 30 = 70, so y = -70 and the bubble spans 30 to 70 down the
                        // anchor.
                        bubbleHeight += (anchorHeight - bubbleHeight) / 2;
                        //fall through
                    case END:
                        offsetY = -bubbleHeight;
                        break;
                }
                break;

            case TOP:
                // The bubble's bottom sits marginPx above the anchor's top edge; START, CENTER and
                // END then align it horizontally. Example: anchor 200 wide, bubble 80 wide gives
                // CENTER an x of 60.
                offsetY = -bubbleHeight - anchorHeight - marginPx;
                switch (bubbleGravity) {
                    case START:
                        offsetX = 0;
                        break;
                    case CENTER:
                        offsetX = (anchorWidth - bubbleWidth) / 2;
                        break;
                    case END:
                        offsetX = anchorWidth - bubbleWidth;
                        break;
                }
                break;

            case RIGHT:
                // The bubble starts marginPx past the anchor's right edge; the vertical cases, the
                // CENTER fall-through included, work as for LEFT.
                offsetX = anchorWidth + marginPx;
                switch (bubbleGravity) {
                    case START:
                        offsetY = -anchorHeight;
                        break;
                    case CENTER:
                        bubbleHeight += (anchorHeight - bubbleHeight) / 2;
                        //fall through
                    case END:
                        offsetY = -bubbleHeight;
                        break;
                }
                break;

            case BOTTOM:
                // Only the margin is needed, because a zero y offset already places the bubble
                // just under the anchor.
                offsetY = marginPx;
                switch (bubbleGravity) {
                    case START:
                        offsetX = 0;
                        break;
                    case CENTER:
                        offsetX = (anchorWidth - bubbleWidth) / 2;
                        break;
                    case END:
                        offsetX = anchorWidth - bubbleWidth;
                        break;
                }
                break;
        }

        showAsDropDown(anchorView, offsetX, offsetY);
    }

    /**
     * Copies the strings it gets, so later setStrList calls on the builder do not reach a dialog
     * already built.
     */
    private static class BubbleLinearAdapter extends RecyclerView.Adapter<BubbleLinearAdapter.BubbleLinearHolder> {
        private final List<String> strList = new ArrayList<>();
        private final BubbleDialog bubbleDialog;
        private final Context context;
        @LayoutRes
        private final int itemLayoutId;
        private final int selectPosition;
        private final ResultAction<Integer> itemClickAction;

        public BubbleLinearAdapter(Context context, BubbleDialog bubbleDialog, @LayoutRes int itemLayoutId,
                                   List<String> stringList, int selectPosition, ResultAction<Integer> itemClickListener) {
            this.context = context;
            this.bubbleDialog = bubbleDialog;
            this.itemLayoutId = itemLayoutId;
            strList.clear();
            strList.addAll(stringList);
            this.selectPosition = selectPosition;
            this.itemClickAction = itemClickListener;
        }

        @NonNull
        @Override
        public BubbleLinearHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
            return new BubbleLinearHolder(view);
        }

        /**
         * The select marker is optional in the item layout; its visibility follows whether this
         * row equals selectPosition, and the default -1 matches no row. A tap acts only when a
         * click action was given: it reports the bound position, then dismisses the popup.
         */
        @Override
        public void onBindViewHolder(@NonNull BubbleLinearHolder holder, int position) {
            String string = strList.get(position);
            holder.tvName.setText(string);
            if (holder.ivSelect != null) {
                ViewUtils.fillVisibleOrInvisible(position == selectPosition, holder.ivSelect);
            }
            holder.itemView.setOnClickListener(v -> {
                if (itemClickAction != null) {
                    itemClickAction.invoke(position);
                    bubbleDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return strList.size();
        }

        public static class BubbleLinearHolder extends RecyclerView.ViewHolder {
            public TextView tvName;
            @Nullable
            public ImageView ivSelect;

            public BubbleLinearHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_bubble_item_name);
                ivSelect = itemView.findViewById(R.id.iv_select);
            }
        }
    }

    /**
     * Private, so windows come from the builder; the transparent background drawable leaves only
     * the inflated layout visible.
     */
    private BubbleDialog(Context context) {
        super(context);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Typed by the caller's list items (Builder&lt;String&gt;); the setters sit in the plain base
     * below, so a raw Builder keeps its typed click action.
     */
    public static class Builder<T> extends BaseBuilder {
        public Builder(Context context) {
            super(context);
        }
    }

    /**
     * Holds settings until build; contentLayoutId must be set first because its default 0 names no
     * layout, while itemLayoutId matters only when that layout contains the list.
     */
    public abstract static class BaseBuilder {
        private final Context context;
        @LayoutRes
        private int contentLayoutId = 0;
        @LayoutRes
        private int itemLayoutId = 0;
        private final List<String> strList = new LinkedList<>();
        private int selectPosition = -1;
        private int marginPx = 0;
        private View anchorView;
        private ResultAction<Integer> clickAction;

        BaseBuilder(Context context) {
            this.context = context;
        }

        public BubbleDialog build() {
            // Each build makes a new window and inflates a fresh content view, so one builder can
            // produce several separate dialogs.
            BubbleDialog bubbleDialog = new BubbleDialog(context);
            View contentView = View.inflate(context, contentLayoutId, null);
            RecyclerView rvAuth = contentView.findViewById(R.id.rv_bubble_linear);
            if (rvAuth != null) {
                BubbleLinearAdapter rvAdapter = new BubbleLinearAdapter(context, bubbleDialog, itemLayoutId, strList, selectPosition, clickAction);
                rvAuth.setLayoutManager(new LinearLayoutManager(context));
                rvAuth.setAdapter(rvAdapter);
            }

            bubbleDialog.setAnchorView(anchorView);
            bubbleDialog.setContentView(contentView);
            bubbleDialog.marginPx = marginPx;
            return bubbleDialog;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return (Builder) this;
        }

        public Builder setClickAction(ResultAction<Integer> clickAction) {
            this.clickAction = clickAction;
            return (Builder) this;
        }

        public Builder setContentLayoutId(@LayoutRes int contentLayoutId) {
            this.contentLayoutId = contentLayoutId;
            return (Builder) this;
        }

        public Builder setItemId(@LayoutRes int itemId) {
            this.itemLayoutId = itemId;
            return (Builder) this;
        }

        /**
         * Converted to pixels at once with the builder's context.
         */
        public Builder setMarginDp(int marginDp) {
            this.marginPx = DisplayUtils.dip2px(context, marginDp);
            return (Builder) this;
        }

        public Builder setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            return (Builder) this;
        }

        public Builder setStrList(List<String> strList) {
            this.strList.clear();
            this.strList.addAll(strList);
            return (Builder) this;
        }
    }

}
