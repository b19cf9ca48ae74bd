/*
 * Lets the user write a text review for one goods id and submit it. Submit rejects empty text,
 * then sends db_goods_id and content through CommentModel.addComment. On success it posts
 * EventCloseClass and EventNotifyOrder so other screens can react, then finishes.
 */
package com.quabetix.yiyangtv.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.broadcastEvent.EventCloseClass;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.protocol.COMMENT;
import com.quabetix.yiyangtv.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <strong>功能描述</strong><br>
 * 〈商品评价〉
 */

public class GoodsEvaluationActivity extends BaseActivity implements View.OnClickListener,ICommentModelDelegate{
    private NavigationBar navigationBar;

    private ClearEditText contentEditText;
    private Button submitButton;

    private CommentModel commentModel;

    /**
     * Taken from the "goods_id" extra, or 0 when it is absent, and sent as db_goods_id.
     */
    private int goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_goods_evaluation);

        Intent intent = getIntent();
        goodsId = intent.getIntExtra("goods_id",0);

        initNavigationBar();
        initViews();
        initModel();
    }

    private void initModel() {
        commentModel = new CommentModel();
    }

    private void initViews() {
        contentEditText = (ClearEditText) findViewById(R.id.edit_evaluation);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // TextUtils.isEmpty only rejects empty text, so a review of spaces alone is still
                // submitted.
                String content = contentEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评价");
                    return;
                }
                // The request map holds just the goods id and the review text, under the keys the
                // model sends.
                HashMap<String,Object> map = new HashMap<>();
                map.put("db_goods_id",goodsId);
                map.put("content",content);
                commentModel.addComment(map,this);
                break;
            default:
                break;
        }
    }

    @Override
    public void net4getCommentListSuccess(ArrayList<COMMENT> list, int nextId, COMMENT comment) {

    }

    @Override
    public void net4addCommentSuccess(COMMENT comment) {
        // The close and order-refresh events are posted before finish, so subscribers hear about
        // the new review.
        showToast("添加评价成功");
        EventBus.getDefault().post(new EventCloseClass());
        EventBus.getDefault().post(new EventNotifyOrder());
        finish();
    }

    @Override
    public void net4delCommentSuccess() {

    }
}
