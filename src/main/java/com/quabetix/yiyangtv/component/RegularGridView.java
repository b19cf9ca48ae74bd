/*
 * A GridView whose measured height covers every row instead of being limited by its parent.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RegularGridView extends GridView {

	public RegularGridView(Context context) {
		super(context);
	}

	public RegularGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegularGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by AT_MOST with the largest size a MeasureSpec can
		// hold, so GridView sums the heights of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
