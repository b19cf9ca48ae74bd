/*
 * Delete-or-cancel choice for a vote, using its own layout. Delete calls onDelete and then
 * dismisses, cancel only dismisses, and anything the listener throws is printed and swallowed.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class DeleteVotePopup extends BasePopup {

	public TextView cancelText;
	public TextView deleteText;
	public DeleteVoteListener listener;

	@Override
	protected View createView(LayoutInflater inflate) {
		View view = inflate.inflate(R.layout.popview_delete_vote, null);

		cancelText = (TextView) view.findViewById(R.id.txt_cancel);
		deleteText = (TextView) view.findViewById(R.id.txt_delete);
		cancelText.setOnClickListener(this);
		deleteText.setOnClickListener(this);

		return view;
	}

	public DeleteVotePopup(Activity activity) {
		super(activity);
	}

	public void setListener(DeleteVoteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// If onDelete throws, the catch prints it and dismiss is never reached, so the popup stays
		// up.
		try {
			switch (v.getId()) {
				case R.id.txt_delete:
					listener.onDelete();
					dismiss();
					break;
				case R.id.txt_cancel:
					dismiss();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface DeleteVoteListener {

		void onDelete();
	}
}
