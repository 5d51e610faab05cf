/*
 * onMeasure and onLayout walk the visible children with the same index arithmetic, and both take
 * their cell width from cellWidth. GONE children are skipped and take no cell. The two passes have
 * to stay in step, or cells end up outside the measured height.
 */
package com.lorlaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out a fixed number to a row, each cell of equal width, rows stacked top to
 * bottom with a gap between cells. A row is as tall as its tallest cell. Base of ThreeRowLayout
 * and FiveRowLayout.
 */
abstract class RowLayout extends ViewGroup {

	private final int mColumns;
	private final int mGap;

	RowLayout(Context context, AttributeSet attrs, int columns, int gapDp) {
		super(context, attrs);
		mColumns = columns;
		// The gap is converted from dp to pixels, so 10dp at density 3 gives 30 px.
		mGap = Math.round(gapDp * context.getResources().getDisplayMetrics().density);
	}

	private int cellWidth(int width) {
		// At 1080 px wide with no padding, three columns and a 30 px gap: 1080 - 60 = 1020, which
		// gives 340 px cells.
		int inner = width - getPaddingLeft() - getPaddingRight() - mGap * (mColumns - 1);
		return Math.max(inner / mColumns, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellWidth(width);
		int height = getPaddingTop() + getPaddingBottom();
		int rowHeight = 0;
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The height spec is unbounded: a fixed layout height is kept exactly, and wrap or
			// match measure the child at its own size.
			int childHeight = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					child.getLayoutParams().height);
			child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), childHeight);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			index++;
			if (index % mColumns == 0) {
				height += rowHeight + mGap;
				rowHeight = 0;
			}
		}
		// A partial last row adds its height, and after a full last row the trailing gap is taken
		// off. Five 100 px cells in three columns give 130 + 100 = 230, and six give 260 - 30 =
		// 230.
		if (index % mColumns != 0) {
			height += rowHeight;
		} else if (index > 0) {
			height -= mGap;
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellWidth(r - l);
		int top = getPaddingTop();
		int rowHeight = 0;
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int left = getPaddingLeft() + (index % mColumns) * (cell + mGap);
			child.layout(left, top, left + cell, top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			index++;
			if (index % mColumns == 0) {
				top += rowHeight + mGap;
				rowHeight = 0;
			}
		}
	}
}
