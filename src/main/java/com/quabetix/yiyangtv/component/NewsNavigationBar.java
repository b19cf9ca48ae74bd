/*
 * A title bar with a left button, a title and three right-hand slots, where each right slot shows
 * an icon, a text label or nothing. The constructor inflates the layout, reads sixteen attribute
 * indices into a BarStyle and hands it to applyStyle, which sets visibility, images, text and
 * colours per slot. Callers may later pass another BarStyle or change the first right slot
 * directly. Clicks on the four slot containers are routed to a single NewsNavigationBarListener.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.AppResources.Styleable;

public class NewsNavigationBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Gets one callback per slot container; nothing is called while no listener is set.
	 */
	public interface NewsNavigationBarListener {
		public void navigationLeft();

		public void navigationRight();

		public void onRight1Click();

		public void onRight2Click();

	}

	/**
	 * Mode fields take 0 (hide), 1 (image) or 2 (text); any other value leaves that slot as it is,
	 * and the left slot has no text mode. Colour fields hold resource ids that are resolved when
	 * the style is applied. As a non-static inner class it can only be created through a bar
	 * instance.
	 */
	public class BarStyle {
		public String title = "";
		public String rightText = "";
		public String right1Text = "";
		public String right2Text = "";
		public int backgroundColor;
		public int leftImage;
		public int rightImage;
		public int right1Image;
		public int right2Image;
		public int rightMode;
		public int leftMode;
		public int right1Mode;
		public int right2Mode;
		public int rightTextColor;
		public int right1TextColor;
		public int right2TextColor;
	}

	private View rootView, leftLayout, rightLayout, right1Layout, right2Layout;
	private ImageView backImage, rightImage, right1Image, right2Image;
	private TextView rightText, right1Text, right2Text;
	private TextView titleText;

	private NewsNavigationBarListener listener;

	private BarStyle style;

	public NewsNavigationBar(Context context) {
		this(context, null);
	}

	public NewsNavigationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewsNavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		style = new BarStyle();
		TypedArray array = context.obtainStyledAttributes(attrs,
				Styleable.NewsNavigationBar, defStyle, 0);
		// The defaults show the back image and hide all three right slots.
		style.leftMode = array.getInt(1, 1);
		style.rightMode = array.getInt(2, 0);

		style.rightImage = array.getResourceId(9, R.color.green);
		// Text attributes have no default; getString returns null when the attribute is absent.
		style.rightText = array.getString(7);
		style.rightTextColor = array.getResourceId(8, R.color.white);
		style.leftImage = array.getResourceId(6, R.drawable.header_arrow_bg);
		style.title = array.getString(5);
		style.backgroundColor = array.getResourceId(0, R.color.color_app_theme);

		style.right1Mode = array.getInt(3, 0);
		style.right1Image = array.getResourceId(12, R.color.green);
		style.right1Text = array.getString(10);
		style.right1TextColor = array.getResourceId(11, R.color.white);

		style.right2Mode = array.getInt(4, 0);
		style.right2Image = array.getResourceId(15, R.color.green);
		style.right2Text = array.getString(13);
		style.right2TextColor = array.getResourceId(14, R.color.white);
		// Recycled before applyStyle, which reads only the values already copied into style.
		array.recycle();
		applyStyle(style);
	}

	public void setBackgroundAlpha(float alpha) {
		// rootView is the bar itself, so the alpha fades the title, icons and text as well as the
		// background.
		rootView.setAlpha(alpha);
	}


	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.news_navigationbar, this);
		leftLayout = rootView.findViewById(R.id.topview_left_layout);
		rightLayout = rootView.findViewById(R.id.topview_right_layout);
		right1Layout = rootView.findViewById(R.id.topview_right_layout_1);
		right2Layout = rootView.findViewById(R.id.topview_right_layout_2);

		backImage = (ImageView) rootView.findViewById(R.id.top_view_back);
		rightImage = (ImageView) rootView.findViewById(R.id.top_view_right);
		right1Image = (ImageView) rootView.findViewById(R.id.top_view_right_1);
		right2Image = (ImageView) rootView.findViewById(R.id.top_view_right_2);
		titleText = (TextView) rootView.findViewById(R.id.navigationbar_title);
		rightText = (TextView) rootView.findViewById(R.id.delete_text);
		right1Text = (TextView) rootView.findViewById(R.id.delete_text_1);
		right2Text = (TextView) rootView.findViewById(R.id.delete_text_2);

		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		right1Layout.setOnClickListener(this);
		right2Layout.setOnClickListener(this);

		// Lets the bar take the system window insets as padding.
		setFitsSystemWindows(true);
		setClipToPadding(true);
	}
	public void applyStyle(BarStyle style) {
		// A mode outside these cases keeps the current visibility, so a view left visible stays
		// visible.
		switch (style.leftMode) {
		case 0:
			backImage.setVisibility(View.GONE);
			break;
		case 1:
			backImage.setVisibility(View.VISIBLE);
			backImage.setImageResource(style.leftImage);
			break;
		default:
			break;
		}
		switch (style.rightMode) {
		case 0:
			rightImage.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
			break;
		case 1:
			rightImage.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
			rightImage.setImageResource(style.rightImage);
			break;
		case 2:
			rightImage.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(style.rightText);
			rightText
					.setTextColor(getResources().getColor(style.rightTextColor));
			break;
		default:
			break;
		}
		switch (style.right1Mode) {
		case 0:
			right1Image.setVisibility(View.GONE);
			right1Text.setVisibility(View.GONE);
			break;
		case 1:
			right1Image.setVisibility(View.VISIBLE);
			right1Text.setVisibility(View.GONE);
			right1Image.setImageResource(style.right1Image);
			break;
		case 2:
			right1Image.setVisibility(View.GONE);
			right1Text.setVisibility(View.VISIBLE);
			right1Text.setText(style.right1Text);
			right1Text.setTextColor(getResources().getColor(
					style.right1TextColor));
			break;
		default:
			break;
		}
		switch (style.right2Mode) {
		case 0:
			right2Image.setVisibility(View.GONE);
			right2Text.setVisibility(View.GONE);
			break;
		case 1:
			right2Image.setVisibility(View.VISIBLE);
			right2Text.setVisibility(View.GONE);
			right2Image.setImageResource(style.right2Image);
			break;
		case 2:
			right2Image.setVisibility(View.GONE);
			right2Text.setVisibility(View.VISIBLE);
			right2Text.setText(style.right2Text);
			right2Text.setTextColor(getResources().getColor(
					style.right2TextColor));
			break;
		default:
			break;
		}
		setNaviTitle(style.title);
		// The background colour is applied through the same resource lookup.
		rootView.setBackgroundColor(getResources().getColor(style.backgroundColor));
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before setNavigationBarListener are dropped.
		if (listener == null)
			return;
		// The ids are the four containers registered in initViews, so a tap anywhere inside a slot
		// counts.
		switch (v.getId()) {
		case R.id.topview_left_layout:
			listener.navigationLeft();
			break;
		case R.id.topview_right_layout:
			listener.navigationRight();
			break;
		case R.id.topview_right_layout_1:
			listener.onRight1Click();
			break;
		case R.id.topview_right_layout_2:
			listener.onRight2Click();
			break;
		default:
			break;
		}
	}

	public void setNaviTitle(String title) {
		titleText.setText(title);
	}

	public void setNavigationBarListener(NewsNavigationBarListener listener2) {
		this.listener = listener2;
	}

	public void setRight1ImgSelect(boolean select) {
		// Sets the view's selected state, which a state-list drawable in that slot can react to.
		right1Image.setSelected(select);
	}

	public void setRight2ImgSelect(boolean select) {
		right2Image.setSelected(select);
	}
	public void setRightImgSelect(boolean select) {
		rightImage.setSelected(select);
	}

	public void setRightImgVisible(int res) {
		// Changes the views only. style.rightMode keeps its old value, so a later
		// applyStyle(style) restores the configured right slot.
		rightText.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(res);
	}

	public void setRightTextVisible(String text) {
		// Works like setRightImgVisible but for text; the text colour stays whatever was last
		// applied.
		rightText.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.GONE);
		rightText.setText(text);
	}

}
