// Stand-in for androidx LinearLayoutManager: stacks the list's children in one column (VERTICAL)
// or one row (HORIZONTAL), in adapter order or reversed.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    @Override
    int[] measureChildren(RecyclerView rv, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int marginsX = lp.leftMargin + lp.rightMargin;
            int marginsY = lp.topMargin + lp.bottomMargin;
            int padX = rv.getPaddingLeft() + rv.getPaddingRight() + marginsX;
            int padY = rv.getPaddingTop() + rv.getPaddingBottom() + marginsY;
            if (isVertical()) {
                child.measure(ViewGroup.getChildMeasureSpec(widthSpec, padX, lp.width),
                        RecyclerView.scrollMeasureSpec(heightSpec, padY, lp.height));
                width = Math.max(width, child.getMeasuredWidth() + marginsX);
                height += child.getMeasuredHeight() + marginsY;
            } else {
                child.measure(RecyclerView.scrollMeasureSpec(widthSpec, padX, lp.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, padY, lp.height));
                width += child.getMeasuredWidth() + marginsX;
                height = Math.max(height, child.getMeasuredHeight() + marginsY);
            }
        }
        return new int[] {width, height};
    }

    @Override
    void layoutChildren(RecyclerView rv, int left, int top) {
        int count = rv.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(reverseLayout ? count - 1 - i : i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            if (isVertical()) {
                top = childTop + child.getMeasuredHeight() + lp.bottomMargin;
            } else {
                left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
            }
        }
    }
}
