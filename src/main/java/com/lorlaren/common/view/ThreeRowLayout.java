/*
 * Three equal columns 10dp apart, with measuring and placing done by RowLayout; the one-argument
 * constructor passes null attributes.
 */
package com.lorlaren.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Three cells to a row, 10dp apart (the amount choices of the pay and recharge screens).
 */
public class ThreeRowLayout extends RowLayout {

	public ThreeRowLayout(Context context) {
		this(context, null);
	}

	public ThreeRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 3, 10);
	}
}
