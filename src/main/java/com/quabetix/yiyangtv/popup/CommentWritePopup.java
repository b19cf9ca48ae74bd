/*
 * Bottom sheet for typing a comment. show() builds a new full-width PopupWindow, asks for the soft
 * keyboard, and places the sheet at the bottom of the activity's decor view. Send first trims the
 * text to check that it is not blank. It then hands the untrimmed text to the ReplyListener,
 * clears the field, toggles the keyboard and dismisses. Cancel only toggles the keyboard and
 * dismisses. A tap on the root view dismisses without sending, and setListener must be called
 * before send is tapped.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belraria.framework.AppContext;
import com.quabetix.yiyangtv.R;

public class CommentWritePopup extends BasePopup {

    private EditText editComment;
    private TextView sendText;
    private TextView cancelText;
    private TextView titleText;
    /**
     * Receives the typed text on send. It stays null until setListener is called and is used
     * without a null check.
     */
    private ReplyListener listener;


    public CommentWritePopup(Activity activity) {
        super(activity);
    }

    /**
     * Uses window, so it must run after show() creates the window.
     */
    private void prepareInputMethod() {

        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, 0);

        // This widens the ADJUST_RESIZE mode that show() sets, adding STATE_VISIBLE so the
        // keyboard is requested as the popup appears. INPUT_METHOD_NEEDED lets the focusable popup
        // take keyboard input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

    }

    @Override
    protected View createView(LayoutInflater inflate) {

        // Inflates through the inherited inflater field, not the inflate parameter.
        View view = inflater.inflate(R.layout.popview_write_comment, null);

        editComment = (EditText) view.findViewById(R.id.edit_comment);
        sendText = (TextView) view.findViewById(R.id.txt_send);
        cancelText = (TextView) view.findViewById(R.id.txt_cancel);
        titleText = (TextView) view.findViewById(R.id.txt_title);

        sendText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // The title also gets this popup as its click listener, but onClick has no case for
        // txt_title, so a title tap falls to default and does nothing.
        titleText.setOnClickListener(this);

        editComment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);// 设置为多行
        // With multi-line input and horizontal scrolling off, long comments wrap and start at the
        // top of the box.
        editComment.setGravity(Gravity.TOP);
        editComment.setSingleLine(false);
        editComment.setHorizontallyScrolling(false);

        // A tap on the root layout, outside any child that handles clicks, closes the sheet
        // without calling the listener.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    // 切换软键盘的显示状态
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, 0);
    }


    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    @Override
    protected PopupWindow createWindow() {
        // Returning null defers window creation to show(), which builds the window around
        // contentView and sets its keyboard modes.
        return null;
    }

    @Override
    public void show() {
        // A new PopupWindow is made on every show(), so settings from an earlier show do not carry
        // over.
        window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ARGB value has alpha 0xb0 (176 of 255) on black, giving a translucent dark backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Runs after the window exists and before showAtLocation, so the keyboard mode is in place
        // when the sheet appears.
        prepareInputMethod();
        window
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txt_cancel:
                toggleKeyboard();
                dismiss();
                break;
            case R.id.txt_send:
                // The blank check trims, so input of only spaces or newlines is refused with a
                // toast, and the popup stays open.
                if (TextUtils.isEmpty(editComment.getText().toString().trim())) {
                    Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The listener gets the text exactly as typed, untrimmed, for example "  hi "
                // rather than "hi".
                listener.replyComment(editComment.getText().toString());

                // The same EditText is reused across shows, so clearing it here makes the next
                // show start empty.
                editComment.setText("");
                toggleKeyboard();

                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the send button.
     */
    public interface ReplyListener {

        void replyComment(String replyText);
    }
}
