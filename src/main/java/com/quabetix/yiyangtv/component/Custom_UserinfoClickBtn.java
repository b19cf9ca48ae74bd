/*
 * Builds a settings-style row with a name label, a value label, a right arrow and an optional
 * bottom divider from its own layout. The constructor inflates and binds the children, then reads
 * six styled attributes by index. It recycles the TypedArray and applies the values before any
 * caller can touch the public fields.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.framework.util.DensityUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.AppResources.Styleable;

public class Custom_UserinfoClickBtn extends RelativeLayout {
	private View rootView;
	private LayoutInflater inflater;
	private ImageView arrowView;
	public TextView nameText;
	public View bottomLine;
	public TextView valueText;

	public Custom_UserinfoClickBtn(Context context) {
		this(context, null);
	}

	public Custom_UserinfoClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_UserinfoClickBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 通过LayoutInfalter获得XML布局文件
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.custom_userinfo_clickbtn, this);
		bindViews(rootView);
		// Index 0 is the name, 4 the value, and 5 the divider flag (default true). Index 2 is a
		// left inset (default 0), 3 a right inset (default 15dp) and 1 a color (default #666666).
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.Custom_UserinfoClickBtn, defStyle, 0);
		String str = a
				.getString(0);
		String value = a
				.getString(4);
		Boolean showBL = a.getBoolean(
				5, true);
		int paddingLeft = a.getDimensionPixelSize(
				2, 0);
		int paddingRight = a.getDimensionPixelSize(
				3,
				DensityUtil.dip2px(context, 15.0F));
		int valueColor = a.getColor(
				1,
				Color.parseColor("#666666"));
		a.recycle();// return to pool
		setCustomText(str);
		setValue(value);
		// The color read from index 1 is applied to the name label, not the value label.
		setTextColor(valueColor);
		setBottomLineVisible(showBL);
		// A zero left inset leaves the layout's own left margin untouched.
		if (paddingLeft != 0) {
			setNameTextPaddingLeft(paddingLeft);
		}
		// Both branches set the value label's right margin to paddingRight, since the else branch
		// runs only when it already equals 15dp.
		if (paddingRight != DensityUtil.dip2px(context, 15.0F)) {
			setNameTextMarginR(paddingRight);
		} else {
			setNameTextMarginR(DensityUtil.dip2px(context, 15.0F));
		}
	}

	private void bindViews(View v) {
		this.nameText = (TextView) v.findViewById(R.id.txt_name);
		this.valueText = (TextView) v.findViewById(R.id.txt_desc);
		this.arrowView = (ImageView) v.findViewById(R.id.img_arrow_right);
		this.bottomLine = v.findViewById(R.id.img_line_bottom);
	}

	private void setCustomText(String str) {
		this.nameText.setText(str);
	}

	public void setBottomLineVisible(Boolean b) {
		if (b) {
			this.bottomLine.setVisibility(View.VISIBLE);
		} else {
			this.bottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Trims surrounding whitespace, so a value of " abc " is returned as "abc".
	 */
	public String getValue() {
		return valueText.getText().toString().trim();
	}

	/**
	 * Sets the right margin of the value label, not the name label.
	 */
	public void setNameTextMarginR(int marginR) {
		LayoutParams params = (RelativeLayout.LayoutParams) valueText
				.getLayoutParams();
		params.rightMargin = marginR;
		valueText.setLayoutParams(params);
	}

	public void setNameTextPaddingLeft(int paddingLeft) {
		LayoutParams params = (RelativeLayout.LayoutParams) nameText
				.getLayoutParams();
		params.leftMargin = paddingLeft;
		nameText.setLayoutParams(params);
	}

	public void setTextColor(int color) {
		nameText.setTextColor(color);
	}

	public void setValue(String value) {
		valueText.setText(value);
	}
}
