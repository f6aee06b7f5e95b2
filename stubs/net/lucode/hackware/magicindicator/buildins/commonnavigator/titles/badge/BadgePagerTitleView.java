// Stand-in for MagicIndicator (not served): wraps a tab title and lays a badge view over it at the place its rules give.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule, yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onSelected(index, totalCount);
        if (autoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    public void setInnerPagerTitleView(IPagerTitleView view) {
        if (innerPagerTitleView == view) return;
        if (innerPagerTitleView instanceof View) removeView((View) innerPagerTitleView);
        innerPagerTitleView = view;
        if (view instanceof View) {
            addView((View) view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View view) {
        if (badgeView == view) return;
        if (badgeView != null) removeView(badgeView);
        badgeView = view;
        if (view != null) addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || !(innerPagerTitleView instanceof View)) return;
        View inner = (View) innerPagerTitleView;
        int[] p = {inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom()};
        int[] c = p.clone();
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) innerPagerTitleView;
            // The inner title reports its content in its parent's (this view's) coordinates.
            c = new int[]{m.getContentLeft(), m.getContentTop(), m.getContentRight(), m.getContentBottom()};
        }
        int x = xBadgeRule == null ? p[2] - badgeView.getMeasuredWidth() : place(xBadgeRule, p, c, true);
        int y = yBadgeRule == null ? p[1] : place(yBadgeRule, p, c, false);
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    private int place(BadgeRule rule, int[] p, int[] c, boolean horizontal) {
        int base;
        switch (rule.getAnchor()) {
            case LEFT: base = p[0]; break;
            case TOP: base = p[1]; break;
            case RIGHT: base = p[2]; break;
            case BOTTOM: base = p[3]; break;
            case CONTENT_LEFT: base = c[0]; break;
            case CONTENT_TOP: base = c[1]; break;
            case CONTENT_RIGHT: base = c[2]; break;
            case CONTENT_BOTTOM: base = c[3]; break;
            case CENTER_X: base = (p[0] + p[2]) / 2; break;
            default: base = (p[1] + p[3]) / 2; break;
        }
        return base + rule.getOffset();
    }

    @Override
    public int getContentLeft() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentLeft() : getLeft();
    }

    @Override
    public int getContentTop() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) innerPagerTitleView).getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentRight() : getRight();
    }

    @Override
    public int getContentBottom() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView
                ? ((IMeasurablePagerTitleView) innerPagerTitleView).getContentBottom() : getBottom();
    }
}
