/*
 * Delete-or-cancel choice for a comment. The delete label calls DeleteCommentListener.onDelete and
 * then dismisses, while the cancel label only dismisses. The listener must be set before delete is
 * tapped.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class DeleteCommentPopup extends BasePopup {
    private TextView deleteText;
    private TextView cancelText;

    /**
     * Null until setListener is called; onClick uses it without a check.
     */
    private DeleteCommentListener listener;


    public DeleteCommentPopup(Activity context) {
        super(context);
    }


    @Override
    protected View createView(LayoutInflater inflate) {

        // Uses the inherited inflater field, not the inflate parameter.
        View view = inflater.inflate(R.layout.popview_delete_comment, null);

        cancelText = (TextView) view.findViewById(R.id.txt_cancel);
        deleteText = (TextView) view.findViewById(R.id.txt_delete);

        deleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        return view;
    }

    public void setListener(DeleteCommentListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txt_delete:
                // The listener runs before dismiss, so the popup is still showing while it works.
                // If it throws, the exception leaves onClick and the popup stays open.
                listener.onDelete();
                dismiss();
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Single callback for a confirmed deletion.
     */
    public interface DeleteCommentListener {

        void onDelete();
    }
}
