/*
 * RadioGroup that sets its children out in a grid of equal cells instead of a single line.
 * setChildWidth and setChildHeight fix the cell size and ask for a new layout. onMeasure forces
 * every child to exactly that size and sizes the group to the rows it needs. onLayout fills the
 * cells left to right and wraps to a new row. The cell width must be positive before the first
 * measure, since both passes divide by it.
 */
package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;

public final class SpecRadioGroup extends RadioGroup
{
    private int columnWidth;
    private int rowHeight;

    public SpecRadioGroup(Context context)
    {
        super(context);
    }

    public final void setChildWidth(int width)
    {
        this.columnWidth = width;
        requestLayout();
    }

    public final void setChildHeight(int height)
    {
        this.rowHeight = height;
        requestLayout();
    }

	@Override
    protected final void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

	@Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int cellWidth = this.columnWidth;
        int cellHeight = this.rowHeight;

        // When the width is less than one cell, columns is 0, and the wrap test below then starts
        // every child on a new row.
        int columns = (right - left) / cellWidth;
        if (columns < 0)
            columns = 1;

        int childCount = getChildCount();

        // column: 当前行内的列序号，cellLeft/cellTop: 当前单元格的左上偏移
        int column = 0;
		int cellLeft = 0;
		int cellTop = 0;
		for(int index=0;index<childCount;index++){
			View child = getChildAt(index);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// Centers the child in its cell. Because onMeasure gave every child exactly the cell
			// size, the offset is normally 0.
			int childLeft = (cellWidth - childWidth) / 2 + cellLeft;
			int childTop = (cellHeight - childHeight) / 2 + cellTop;
			int childRight = childWidth + childLeft;
			int childBottom = childHeight + childTop;

			child.layout(childLeft, childTop, childRight, childBottom);

			// Example: a width of 320 with 100 px cells gives 3 columns. Children 0 to 2 land at x
			// 0, 100 and 200, and child 3 starts the next row at y = rowHeight.
			if (column >= -1 + columns){
				cellLeft = 0;
				cellTop += cellHeight;
				column = 0;
			}else{
				cellLeft += cellWidth;
				column++;
			}
		}
    }

	@Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.columnWidth, MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(this.rowHeight, MeasureSpec.EXACTLY);
        int childCount = getChildCount();

		for(int index=0;index<childCount;index++){
			getChildAt(index).measure(widthSpec, heightSpec);
		}

        // The wanted width is one cell per child, trimmed by resolveSize to what the parent
        // allows. The height holds as many rows as onLayout fills at that width.
        int width = resolveSize(childCount * this.columnWidth, widthMeasureSpec);
        // Example: 5 children of 100 px with at most 320 px allowed gives width 320 and 3 columns,
        // so (5 + 2) / 3 = 2 rows.
        int columns = Math.max(1, width / this.columnWidth);
        setMeasuredDimension(width, resolveSize(this.rowHeight * ((childCount + columns - 1) / columns), heightMeasureSpec));
    }
}
