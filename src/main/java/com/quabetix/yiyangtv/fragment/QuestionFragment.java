/*
 * Renders one title of a QUESTION as a page: its number and text, a single- or multiple-choice
 * label, the deadline and an OptionAdapter list of options. A tapped option updates is_select
 * flags inside the shared QUESTION object. The list is then rebuilt and the owner is told through
 * OnQusetionSelectListener.
 */
package com.quabetix.yiyangtv.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.OptionAdapter;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.protocol.QUESTION;
import com.quabetix.yiyangtv.protocol.QUESTION_TITLE;

/**
 * The question comes through the constructor. A copy that the system re-creates (rotation,
 * process restore) has none, so it shows an empty page.
 */
@SuppressLint("ValidFragment")
public class QuestionFragment extends BaseFragment implements OptionAdapter.OptionSelectListener {
	private boolean is_single_check = true;// 是否是单选（is_radio 为1时单选）
	private int position;
	private boolean is_join;
	private RegularListView lv_content;
	private OptionAdapter adapter;
	private QUESTION question;
	private QUESTION_TITLE question_title;
	private OnQusetionSelectListener listener;

	private TextView txt_content;
	private TextView txt_check_type;
	private TextView txt_end_time;


	public QuestionFragment() {
	}

	/**
	 * position indexes question.title_list. is_radio equal to 1 makes the title single choice; any
	 * other value, 0 included, makes it multiple choice.
	 */
	public QuestionFragment(QUESTION question, int position, boolean is_join) {
		super();
		this.question = question;
		this.position = position;
		this.is_join = is_join;
		question_title = question.title_list.get(position);
		if (question_title.is_radio == 1) {
			// 单选
			is_single_check = true;
		} else {
			// 多选
			is_single_check = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_pager_question, null);
		initView(view);
		if (question != null) {
			fillData();
		}
		return view;
	}


	private void initView(View view) {
		lv_content = (RegularListView) view.findViewById(R.id.lv_content);
		txt_content = (TextView) view.findViewById(R.id.txt_content);
		txt_check_type = (TextView) view.findViewById(R.id.txt_check_type);
		txt_end_time = (TextView) view.findViewById(R.id.txt_end_time);
	}

	private void fillData() {
		if (is_single_check) {
			txt_check_type.setText("单选");// 单选／多选
		} else {
			txt_check_type.setText("多选");// 单选／多选
		}
		// position is zero-based, so position 0 is displayed as "1、" followed by the title.
		int num = position + 1;
		txt_content.setText(num + "、" + question_title.title);// 题目内容
		txt_end_time.setText("截止时间：" + DateUtil.formatDate(question.end_time));// 结束时间
		setAdapter();
	}

	private void setAdapter() {
		adapter = new OptionAdapter(getActivity(), question_title.option_list, is_join);
		adapter.setOnSelectListener(this);
		lv_content.setAdapter(adapter);
	}

	@Override
	public void select(int index) {
		// The answers are written straight into question.title_list, so the caller's QUESTION
		// holds them. In single choice, tapping index 2 of 4 options sets option 2 true and the
		// other three false; in multiple choice, only the tapped option flips.
		if (is_single_check) {
			// 单选
			for (int i = 0; i < question.title_list.get(position).option_list.size(); i++) {
				if (i == index) {
					// 此为选中的选项
					question.title_list.get(position).option_list.get(i).is_select = true;
				} else {
					question.title_list.get(position).option_list.get(i).is_select = false;
				}
			}
		} else {
			// 多选
			question.title_list.get(position).option_list.get(index).is_select = question.title_list.get(position).option_list.get(index).is_select ? false : true;
		}

		// A new adapter is built on every tap so the list redraws from the updated flags.
		// setOnQusetionSelectListener must be called before the first tap, because listener is
		// used without a check.
		setAdapter();
		listener.select();
	}

	// /////自定接口回调/////////
	public void setOnQusetionSelectListener(OnQusetionSelectListener listener) {
		this.listener = listener;
	}

	public interface OnQusetionSelectListener {
		public void select();
	}
}
