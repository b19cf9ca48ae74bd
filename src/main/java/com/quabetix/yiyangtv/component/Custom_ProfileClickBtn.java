/*
 * Builds a profile menu row from its own layout: name text, icon, description, bottom divider,
 * background and a numeric badge. The three-argument constructor inflates the layout into this
 * view and binds the children. It then reads six styled attributes by index, returns the
 * TypedArray and applies each value, so the public view fields are ready once construction ends.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.AppResources.Styleable;

public class Custom_ProfileClickBtn extends RelativeLayout {
	private View rootView;
	private LayoutInflater inflater;
	public ImageView iconView;
	public TextView nameText;
	public TextView descText;
	public View bottomLine;
	public RelativeLayout bgLayout;
	public TextView numberText;

	public Custom_ProfileClickBtn(Context context) {
		this(context, null);
	}

	public Custom_ProfileClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_ProfileClickBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 通过LayoutInfalter获得XML布局文件
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.custom_profile_clickbtn, this);
		bindViews(rootView);
		// Indices 0 to 5 hold the name text, icon, bottom-line flag, description flag, background
		// and icon flag. The three flags default to true, so those parts stay visible when the XML
		// omits them.
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.Custom_ProfileClickBtn, defStyle, 0);
		String str = a.getString(0);
		Drawable d = a.getDrawable(1);
		Boolean showBL = a
				.getBoolean(
						2,
						true);
		Boolean showDesc = a
				.getBoolean(
						3,
						true);
		Drawable bg = a.getDrawable(4);
		Boolean showIcon = a
				.getBoolean(
						5, true);
		a.recycle();// retrun to pool

		setCustomText(str);
		setCustomSrc(d);
		// When the background attribute is absent, getDrawable gives null here, and the background
		// layout is left without a drawable.
		setBg(bg);
		setBottomLineVisible(showBL);
		setDescVisible(showDesc);
		setIconVisible(showIcon);
	}

	private void bindViews(View v) {
		this.iconView = (ImageView) v.findViewById(R.id.img_icon);
		this.nameText = (TextView) v.findViewById(R.id.txt_name);
		this.descText = (TextView) v.findViewById(R.id.txt_desc);
		this.bottomLine = v.findViewById(R.id.img_line_bottom);
		this.bgLayout = (RelativeLayout) v.findViewById(R.id.rl_bg);
		this.numberText = (TextView) v.findViewById(R.id.txt_number);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden part frees its space for the other children.
	 */
	private void setIconVisible(Boolean b) {
		if (b) {
			this.iconView.setVisibility(View.VISIBLE);
		} else {
			this.iconView.setVisibility(View.GONE);
		}
	}

	public void setDescVisible(Boolean b) {
		if (b) {
			this.descText.setVisibility(View.VISIBLE);
		} else {
			this.descText.setVisibility(View.GONE);
		}
	}

	private void setBottomLineVisible(Boolean b) {
		if (b) {
			this.bottomLine.setVisibility(View.VISIBLE);
		} else {
			this.bottomLine.setVisibility(View.GONE);
		}

	}

	private void setBg(Drawable d) {
		bgLayout.setBackgroundDrawable(d);
	}

	public void setDescGray() {
		this.descText.setTextColor(getResources().getColor(
				R.color.txt_gray_tint));
	}

	public void setCustomDesc(String str) {
		this.descText.setText(str);
	}

	public void setCustomSrc(Drawable d) {
		this.iconView.setImageDrawable(d);
	}

	public void setCustomText(String str) {
		this.nameText.setText(str);
	}
	
	/**
	 * The badge shows 1 to 9 as the digit and anything above 9 as "9+" (12 shows "9+"). It hides
	 * itself for zero or negative counts.
	 */
	public void setNumber(int num){
		if(num > 0)
		{
			numberText.setVisibility(View.VISIBLE);
			if(num > 9)
				numberText.setText("9+");
			else
				numberText.setText(num + "");
		}
		else
		{
			numberText.setVisibility(View.GONE);
		}
	}
}
