/*
 * Lists comments fetched through the comment model, pages through them with pull-to-refresh, and
 * opens the item a comment belongs to when its row is tapped. Loads start in onCreate and in the
 * list listener. Results come back through net4getCommentListSuccess, which ends the pull
 * animations, sets the loading pager and builds or refreshes the adapter over
 * commentModel.comments. The model is built with new, one per activity instance, not fetched from
 * ModelFactory like the other screens' models.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.CommentAdapter;
import com.quabetix.yiyangtv.activity.discount.ShopDetailActivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;

public class MyCommentActivity extends BaseActivity implements NavigationBar.NavigationBarListener,ICommentModelDelegate {
    private NavigationBar navigationBar;
    private XListView listView;
    private LoadingPager loadingPager;

    private CommentModel commentModel;
    private CommentAdapter commentAdapter;

    /**
     * Checks ids in a fixed order: article, dis, video, tv, live, goods. The first id above 0
     * wins, so a comment with article_id 5 and db_goods_id 9 opens the news screen. If every id is
     * 0 or less, the tap opens nothing.
     */
    private void openCommentTarget(COMMENT comment){
        if(comment.article_id > 0){
            Intent intent = new Intent(this, NewsDetailActivity.class);
            // The news screen takes its id as a string; shop, goods and player take ints.
            intent.putExtra("news_id", ""+comment.article_id);
            startActivity(intent);
        }else if(comment.dis_id>0){
            Intent intent = new Intent(this, ShopDetailActivity.class);
            intent.putExtra("dis_id", comment.dis_id);
            startActivity(intent);
        }else if(comment.db_video_id > 0){
            Intent intent = new Intent(this, TvpalyerActivity.class);
            intent.putExtra("id",comment.db_video_id);
            intent.putExtra("is_live",false);
            startActivity(intent);
        }else if(comment.db_tv_id>0){
            Intent intent = new Intent(this, TvpalyerActivity.class);
            intent.putExtra("id",comment.db_tv_id);
            intent.putExtra("is_live",false);
            startActivity(intent);
        }else if(comment.db_live_id>0){
            Intent intent = new Intent(this, TvpalyerActivity.class);
            intent.putExtra("id",comment.db_live_id);
            intent.putExtra("is_live",true);
            startActivity(intent);
        }else if(comment.db_goods_id>0){
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("goods_id", comment.db_goods_id);
            startActivity(intent);
        }


    }

    /**
     * true fetches the next page and false the first load or a refresh. Both answer through
     * net4getCommentListSuccess.
     */
    private void loadComments(boolean more){
        if(more){
            commentModel.getMoreMeCommentList(this);
        }
        else{
            commentModel.getMeCommentList(this);

        }
    }

    private void initModel(){
        // Built directly, so its comments list and hasNext belong to this activity instance alone.
        commentModel = new CommentModel();
        // The response callback uses listView and loadingPager, so onCreate must call initListView
        // before initModel.
        loadComments(false);
    }

    private void initNavigationBar(){
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initListView(){
        loadingPager = (LoadingPager)findViewById(R.id.loadingPager);
        // Starts in state 2, unlike the message screen's 5. The success callback later moves it to
        // 4 or 5.
        loadingPager.setState(2);
        listView = (XListView)findViewById(R.id.lv_content);
        // Load-more is off until a response reports hasNext, so paging cannot start before the
        // first load completes.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                COMMENT comment = commentAdapter.getComment(position-1);
                openCommentTarget(comment);
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int id) {
                loadComments(true);
            }

            @Override
            public void onRefresh(int id) {
                loadComments(false);
            }
        }, 0);
    }

    private void updateAdapter(){
        // The adapter is created once over commentModel.comments. Later loads only notify it, so
        // they show up only if the model keeps filling that same list.
        if(commentAdapter!=null && listView.getAdapter() != null){
            commentAdapter.notifyDataSetChanged();
        }
        else{
            commentAdapter = new CommentAdapter(this, commentModel.comments);
            listView.setAdapter(commentAdapter);
        }
    }

    @Override
    public void net4getCommentListSuccess(ArrayList<COMMENT> comments, int total_count, COMMENT cur_comment) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Only this batch is checked. A null or empty batch sets state 4 even when earlier pages
        // are still listed, and a non-empty one sets state 5.
        if(comments != null && comments.size() > 0){
            loadingPager.setState(5);
        }else{
            loadingPager.setState(4);
        }
        // hasNext is read after the model has processed the response, and it decides whether the
        // next page can be pulled.
        if(commentModel.hasNext){
            listView.setPullLoadEnable(true);
        }
        else{
            listView.setPullLoadEnable(false);
        }
        updateAdapter();
    }

    @Override
    public void net4addCommentSuccess(COMMENT cur_comment) {

    }

    @Override
    public void net4delCommentSuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_my_comment);
        initNavigationBar();
        initListView();
        initModel();
    }
}
