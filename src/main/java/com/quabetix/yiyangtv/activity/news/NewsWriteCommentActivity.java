/*
 * Lets the user write a comment and sends it through CommentModel for a target chosen by the
 * caller's "type" extra. onCreate reads the news id, a target id and the type, sets up the
 * navigation bar and confirm dialog, focuses the editor with the soft keyboard and creates the
 * model. The right navigation action trims and submits the text, and a successful add closes the
 * screen. The left action and the back key both open the confirm dialog, and confirming there
 * closes the screen without sending.
 */
package com.quabetix.yiyangtv.activity.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsWriteCommentActivity extends BaseActivity implements
        ConfirmPopup.ConfirmListener,
        NavigationBar.NavigationBarListener,
        ICommentModelDelegate {

    private String newsId;
    private String targetId;
    private EditText contentEdit;
    private NavigationBar navigationBar;
    private TextView lengthText;
    private ConfirmPopup confirmDialog;
    private CommentModel commentModel;
    private int commentType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yy_act_writecomment);
        this.newsId = this.getIntent().getStringExtra("news_id");
        // targetId comes from the "id" extra and is sent only for the types listed in
        // submitComment; the other types send newsId.
        this.targetId = this.getIntent().getStringExtra("id");
        // Defaults to -1 when there is no "type" extra. That value, and any type not listed in
        // submitComment, sends article_id; NewsDetailActivity passes 2.
        commentType = this.getIntent().getIntExtra("type", -1);
        initNavigationBar();
        initEditText();
        initCommentModel();
    }

    private void initCommentModel() {
        this.commentModel = new CommentModel();
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) this
                .findViewById(R.id.navigationBar);
        this.navigationBar.refresh();
        this.navigationBar.setNavigationBarListener(this);
        this.confirmDialog = new ConfirmPopup(this);
        this.confirmDialog.setTitle("您已编辑，确定要退出吗？");
        this.confirmDialog.setListener(this);
    }

    private void initEditText() {
        this.contentEdit = (EditText) this.findViewById(R.id.edit_feedback);
        this.lengthText = (TextView) this.findViewById(R.id.txt_length);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService("input_method");
        // Toggles the soft keyboard so that it opens along with the newly focused editor.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                NewsWriteCommentActivity.this.updateLengthHint();
            }
        });
    }

    /**
     * The remaining count is 300 minus the current length, so 12 characters show 288. This method
     * only displays the count and does not stop longer input.
     */
    private void updateLengthHint() {
        int maxLength = 300;
        int currentLength = this.contentEdit.getText().toString().length();
        int remainLength = maxLength - currentLength;
        this.lengthText.setText("还能输入" + remainLength + "个字");
    }

    @Override
    public void choose4Sure() {
        this.finish();
    }

    @Override
    public void navigationLeft() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService("input_method");
        // Hides the keyboard before the confirm dialog is shown.
        imm.hideSoftInputFromWindow(this.contentEdit.getWindowToken(), 0);
        this.confirmDialog.show();
    }

    @Override
    public void navigationRight() {
        // Text made only of whitespace counts as empty and is not sent; otherwise the trimmed text
        // is sent.
        String content = this.contentEdit.getText().toString().trim();
        if (content.equals("")) {
            this.showToast("请输入评论内容");
        } else {
            this.submitComment(content);
        }
    }

    @Override
    public void net4getCommentListSuccess(ArrayList<COMMENT> commentList,
                                          int commentSum, COMMENT comment) {

    }

    @Override
    public void net4addCommentSuccess(COMMENT comment) {
        // The screen closes only after the server accepts the comment.
        this.finish();
    }

    @Override
    public void net4delCommentSuccess() {

    }

    /**
     * Content is URL-encoded as UTF-8; if that throws, content is left out but the request still
     * goes out. The loading indicator is shown after the request has been started.
     */
    public void submitComment(String content) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        try {
            parameters.put("content", URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each type sends its id under its own key. Types 1, 3, 4, 5 and 7 use targetId from the
        // "id" extra; the default sends the news id instead.
        switch (commentType) {
            case 1:
                parameters.put("relsease_id", this.targetId);
                break;
            case 3:
                parameters.put("db_live_id", this.targetId);
                break;
            case 4:
                parameters.put("db_video_id", this.targetId);
                break;
            case 5:
                parameters.put("dis_id", this.targetId);
                break;
            case 7:
                parameters.put("db_tv_id", this.targetId);
                break;
            default:
                parameters.put("article_id", this.newsId);
                break;

        }
        this.commentModel.addComment(parameters, this);
        this.showLoading(null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The confirm dialog decides whether to leave (choose4Sure).
            this.confirmDialog.show();
            // Returning true consumes the back press, so the default handler does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
