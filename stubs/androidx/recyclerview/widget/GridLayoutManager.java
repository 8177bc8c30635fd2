// Stand-in for androidx GridLayoutManager: a vertical grid with as many equal columns as the widest
// child fits into the list's width, each row as tall as its tallest child.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    private int columns = 1;
    private int cellWidth;

    public GridLayoutManager() {
        super(null, VERTICAL, false);
    }

    @Override
    int[] measureChildren(RecyclerView rv, int widthSpec, int heightSpec) {
        int padX = rv.getPaddingLeft() + rv.getPaddingRight();
        int padY = rv.getPaddingTop() + rv.getPaddingBottom();
        int count = rv.getChildCount();
        int widest = 1;
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int marginsX = lp.leftMargin + lp.rightMargin;
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, padX + marginsX, lp.width),
                    RecyclerView.scrollMeasureSpec(heightSpec, padY + lp.topMargin + lp.bottomMargin, lp.height));
            widest = Math.max(widest, child.getMeasuredWidth() + marginsX);
        }
        if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED) {
            columns = Math.max(1, count);
            cellWidth = widest;
        } else {
            int available = Math.max(0, View.MeasureSpec.getSize(widthSpec) - padX);
            columns = Math.max(1, available / widest);
            cellWidth = Math.max(widest, available / columns);
        }
        int height = 0;
        for (int row = 0; row < count; row += columns) {
            height += rowHeight(rv, row);
        }
        return new int[] {columns * cellWidth, height};
    }

    @Override
    void layoutChildren(RecyclerView rv, int left, int top) {
        int count = rv.getChildCount();
        for (int row = 0; row < count; row += columns) {
            for (int i = row; i < Math.min(count, row + columns); i++) {
                View child = rv.getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + (i - row) * cellWidth + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
            top += rowHeight(rv, row);
        }
    }

    private int rowHeight(RecyclerView rv, int row) {
        int height = 0;
        for (int i = row; i < Math.min(rv.getChildCount(), row + columns); i++) {
            View child = rv.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return height;
    }
}
