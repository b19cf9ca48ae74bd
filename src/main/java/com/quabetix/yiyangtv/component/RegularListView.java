/*
 * A ListView that measures to the combined height of all its rows rather than the height its
 * parent offers.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RegularListView extends ListView {

	public RegularListView(Context context) {
		super(context);
	}

	public RegularListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegularListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Swaps the incoming height spec for AT_MOST with the maximum MeasureSpec size
		// (Integer.MAX_VALUE >> 2), so ListView measures every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
