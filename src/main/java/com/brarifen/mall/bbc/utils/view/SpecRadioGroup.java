package com.brarifen.mall.bbc.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Lays out radio buttons in a grid of fixed-size cells, with each child centred in its cell.
 */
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
        // columnWidth must be non-zero before onLayout runs, because it is the divisor there.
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
        int i = this.columnWidth;
        int j = this.rowHeight;

        // Column count is the available width divided by the cell width. With fewer than one
        // column, every child ends up on its own row.
        int k = (right - left) / i;
        if (k < 0)
            k = 1;

        int m = getChildCount();

        // n: 当前行内的列序号，i1/i2: 当前单元格的左上偏移
        int n = 0;
		int i1 = 0;
		int i2 = 0;
		for(int i3=0;i3<m;i3++){
			View child = getChildAt(i3);
			int i6 = child.getMeasuredWidth();
			int i7 = child.getMeasuredHeight();

			// Centres the child in its cell. Example: cell 100x40 and child 80x30 give offsets 10
			// and 5; the next cell starts 100 px to the right.
			int i8 = (i - i6) / 2 + i1;
			int i9 = (j - i7) / 2 + i2;
			int i10 = i6 + i8;
			int i11 = i7 + i9;

			child.layout(i8, i9, i10, i11);

			// After the last column, the row wraps: x resets and y advances by one row height.
			if (n >= -1 + k){
				i1 = 0;
				i2 += j;
				n = 0;
			}else{
				i1 += i;
				n++;
			}
		}
    }

	@Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Every child is measured at exactly one cell size, whatever its content.
        int i = View.MeasureSpec.makeMeasureSpec(this.columnWidth, MeasureSpec.EXACTLY);
        int j = View.MeasureSpec.makeMeasureSpec(this.rowHeight, MeasureSpec.EXACTLY);
        int k = getChildCount();

		for(int m=0;m<k;m++){
			getChildAt(m).measure(i, j);
		}

        // The wanted width is one cell per child, trimmed by resolveSize to what the parent
        // allows. The height holds as many rows as onLayout fills at that width.
        int width = resolveSize(k * this.columnWidth, widthMeasureSpec);
        int columns = Math.max(1, width / this.columnWidth);
        setMeasuredDimension(width, resolveSize(this.rowHeight * ((k + columns - 1) / columns), heightMeasureSpec));
    }
}
