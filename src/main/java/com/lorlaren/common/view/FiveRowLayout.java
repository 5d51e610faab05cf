/*
 * Five equal columns with no gap between cells; RowLayout does all the measuring and placing.
 */
package com.lorlaren.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Five cells to a row (the device detail's batteries and ports).
 */
public class FiveRowLayout extends RowLayout {

	public FiveRowLayout(Context context) {
		this(context, null);
	}

	public FiveRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 5, 0);
	}
}
