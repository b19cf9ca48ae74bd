/*
 * Drop-down list of three refund options, anchored under a view passed to the constructor.
 * filterOptions hides the row whose reported state equals the given one, so the current state is
 * never offered again. A row tap reports that row's state code and label, then dismisses.
 * RefundListener.onDismiss is wired both to the root-view tap and to the window's dismiss
 * listener.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;

public class RefundPopup extends BasePopup {
    private TextView txtOne;
    private View lineOne;
    private TextView txtTwo;
    private View lineTwo;
    private TextView txtThree;
    private View lineThree;
    private RefundListener listener;
    /**
     * The view the list drops down under. It is set once in the constructor and used by every
     * show().
     */
    private View anchorView;

    /**
     * Example: state 7 hides txtOne, the row that would report 7, which leaves the rows reporting
     * 8 and 6. Any value other than 6, 7 or 8 leaves all three rows showing.
     */
    public void filterOptions(int state) {
        // Resetting first brings back a row hidden by an earlier call before the new one is
        // hidden.
        resetVisibility();
        switch (state) {
            case 6:
                txtThree.setVisibility(View.GONE);
                lineThree.setVisibility(View.GONE);
                break;
            case 7:
                txtOne.setVisibility(View.GONE);
                lineOne.setVisibility(View.GONE);
                break;
            case 8:
                txtTwo.setVisibility(View.GONE);
                lineTwo.setVisibility(View.GONE);
                break;
        }
    }

    private void resetVisibility() {
        txtOne.setVisibility(View.VISIBLE);
        lineOne.setVisibility(View.VISIBLE);
        txtTwo.setVisibility(View.VISIBLE);
        lineTwo.setVisibility(View.VISIBLE);
        txtThree.setVisibility(View.VISIBLE);
        lineThree.setVisibility(View.VISIBLE);
    }

    public RefundPopup(Activity context, View view) {
        super(context);
        this.anchorView = view;
    }

    @Override
    protected View createView(LayoutInflater inflate) {
        // Uses the inherited inflater field, not the inflate parameter.
        View view = inflater.inflate(R.layout.popview_choose_refund, null);

        txtOne = (TextView) view.findViewById(R.id.txt_one);
        txtTwo = (TextView) view.findViewById(R.id.txt_two);
        txtThree = (TextView) view.findViewById(R.id.txt_three);
        lineOne = (View) view.findViewById(R.id.line_one);
        lineTwo = (View) view.findViewById(R.id.line_two);
        lineThree = (View) view.findViewById(R.id.line_three);
        txtOne.setOnClickListener(this);
        txtTwo.setOnClickListener(this);
        txtThree.setOnClickListener(this);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is called here without a null check, so it must be set before the
                // root view can be tapped.
                listener.onDismiss();
            }
        });
        return view;
    }

    public void setListener(RefundListener listener) {
        this.listener = listener;
    }

    @Override
    protected PopupWindow createWindow() {
        // Returning null defers window creation to show(), which needs both contentView and the
        // anchor.
        return null;
    }

    @Override
    public void show() {
        // A new window is built on each show, so the backdrop, focus and dismiss listener are set
        // again every time.
        window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
        // Placed directly below anchorView, aligned to its left edge, with no offset.
        window.showAsDropDown(anchorView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_one:
                // Row codes do not follow row order: the first row reports 7, the second 8, and
                // the third 6. These match the cases in filterOptions.
                listener.onSelected(7, txtOne.getText().toString());
                break;
            case R.id.txt_two:
                listener.onSelected(8, txtTwo.getText().toString());
                break;
            case R.id.txt_three:
                listener.onSelected(6, txtThree.getText().toString());
                break;
        }
        // Runs after every click, so any tap that reaches here closes the list.
        dismiss();
    }

    public interface RefundListener {

        /**
         * state is 6, 7 or 8 as sent by onClick; status is the tapped row's displayed text.
         */
        void onSelected(int state, String status);

        void onDismiss();
    }
}
