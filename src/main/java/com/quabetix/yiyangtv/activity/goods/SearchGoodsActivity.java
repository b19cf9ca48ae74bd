/*
 * Runs the goods search screen: past queries live in a local SQLite table "records" and show in a
 * history list, while results come from GoodsModel into a pull-to-refresh list. Submitting text
 * through the keyboard's search action or the Enter key stores the trimmed term in `search` and
 * calls loadGoods(false). Only the Enter path also writes the term to history. Tapping a history
 * row fills the box and searches again, and the delete and clear controls change the table and
 * then rebuild the list with loadHistory(""). GoodsModel reports back through
 * net4getGoodsListSuccess or onMessageResponseFail, which stop the list's spinners and redraw over
 * goodsModel.goods_list.
 */
package com.quabetix.yiyangtv.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.GoodsListAdapter;
import com.quabetix.yiyangtv.model.GoodsModel.GoodsModel;
import com.quabetix.yiyangtv.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;
import com.quabetix.yiyangtv.widget.ClearEditText;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.widget.RecordsDbHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：搜索商品
 */
public class SearchGoodsActivity extends BaseActivity implements IGoodsModelDelegate{

    private ClearEditText search_text;
    //数据库管理者
    private RecordsDbHelper dbmHelper = new RecordsDbHelper(this);
    /**
     * Shared by deleteRecord, clearRecords and insertRecord, each of which opens it writable, runs
     * one statement and closes it.
     */
    private SQLiteDatabase db;
    private BaseAdapter adapter_history;
    private RegularListView listview_history;//历史记录
    private TextView clear_history;//清除历史记录；

    /**
     * The same map is reused for every request, and loadGoods overwrites the same three keys each
     * time, so only the search term changes between calls.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private GoodsModel goodsModel;
    /**
     * Holds the last submitted term, so pull-to-refresh and load-more repeat that query; it stays
     * null until the first submit.
     */
    private String search;

    private GoodsListAdapter goodsAdapter;
    private XListView lv_goods;

    /**
     * 取消按钮
     */
    private TextView bt_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_search_goods);
        initViews();
        initModel();
    }
    /**
     * 筛选加载
     */
    private void loadGoods(boolean is_more) {
        // is_more chooses the model's next-page call instead of a fresh first-page request; both
        // report back through this activity's IGoodsModelDelegate callbacks.
        params.put("type",2);
        params.put("order","listorder desc");
        params.put("search_name",search);
        if (is_more) {
            goodsModel.getMoreGoodsList(params, SearchGoodsActivity.this);
        } else {
            goodsModel.getGoodsList(params, SearchGoodsActivity.this);
        }
    }
    /**
     * 删除记录
     */
    private void deleteRecord(String name){
        // Removes every row whose name matches exactly, so duplicates of the same term all go at
        // once.
        db=dbmHelper.getWritableDatabase();
        db.delete("records","name=?",
                new String[]{name});
        db.close();
    }
    private void initModel() {
        goodsModel = new GoodsModel();
    }
    /**
     * 初始化搜索历史记录
     */
    private void loadHistory(String contents){
        // The term is wrapped in % wildcards, so loadHistory("") matches every row, newest first
        // by descending id; aliasing id as _id supplies the column that CursorAdapter requires.
        SQLiteDatabase database=dbmHelper.getReadableDatabase();
        Cursor cursor=database.rawQuery("select id as _id,name from records where name like ? order by id desc ",new String[]{"%"+contents+"%"});
        // A new adapter and cursor are built on each call and replace the previous adapter on the
        // list.
        adapter_history = new SimpleCursorAdapter(this, R.layout.yy_listitem_home_search_recode, cursor,
                new String[]{"name"}, new int[]{R.id.txt_content}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                super.bindView(view, context, cursor);
                // bindView runs again for each recycled row, so the delete button always captures
                // the name of the row it is showing at that moment.
                final String recordName = cursor.getString(cursor.getColumnIndex("name")).trim();
                view.findViewById(R.id.rl_delete_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecord(recordName);
                        // Reloading with "" rebuilds the full list, because the existing cursor
                        // does not re-query after the delete.
                        loadHistory("");
                    }
                });
            }
        };
        listview_history.setAdapter(adapter_history);
        adapter_history.notifyDataSetChanged();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        bt_cancel = (TextView) findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//销毁当前界面
            }
        });
        /**
         * 搜索的商品
         */
        lv_goods = (XListView) findViewById(R.id.lv_goods);
        // Both pull directions start enabled; net4getGoodsListSuccess later turns load-more off
        // when the model reports no further page.
        lv_goods.setPullRefreshEnable(true);
        lv_goods.setPullLoadEnable(true);

        lv_goods.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                loadGoods(false);
            }

            @Override
            public void onLoadMore(int id) {
                loadGoods(true);
            }
        },0);
        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchGoodsActivity.this, GoodsDetailActivity.class);
                // Positions are shifted by one for the list's header row, so tapping position 1
                // opens goods_list index 0.
                intent.putExtra("goods_id",goodsModel.goods_list.get(position-1).goods_id);
                startActivity(intent);
            }
        });

        search_text = (ClearEditText) findViewById(R.id.edit_search);
        //设置search的监听事件，回车的时候
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the IME search action and ignores empty text; this path never
                // writes history, and returning false lets default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().length() > 0) {
                        search = v.getText().toString().trim();
                        loadGoods(false);
                    }
                }
                return false;
            }
        });
        listview_history = (RegularListView) findViewById(R.id.listView);
        //清除历史记录
        clear_history = (TextView) findViewById(R.id.tv_clear);
        clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the table is emptied, loadHistory("") shows an empty list.
                clearRecords();
                loadHistory("");
            }
        });
        //搜索框键盘按键监听  /监听enter事件
        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                //如果按了回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchGoodsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 把搜索内容添加到数据库
                    if(!hasRecord(search_text.getText().toString().trim())){
                        insertRecord(search_text.getText().toString().trim());
                        loadHistory("");
                    }
                    // The length test runs on the untrimmed text, so input of only spaces passes
                    // and searches with an empty term.
                    if (search_text.getText().toString().length() > 0) {
                        search = search_text.getText().toString().trim();
                        loadGoods(false);
                    }
                }
                return false;
            }
        });
        //历史记录列表项的监听
        listview_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击删除单个历史记录
                RelativeLayout delete_one = (RelativeLayout) view.findViewById(R.id.rl_delete_one);
                TextView title_content = (TextView) view.findViewById(R.id.txt_content);
                final String recordName=title_content.getText().toString().trim();
                // The delete listener is also bound when the adapter binds each row. The click
                // also runs a search for that record.
                delete_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecord(recordName);
                        loadHistory("");
                    }
                });
                // A history tap searches directly and does not reinsert the term or reorder the
                // history.
                search_text.setText(recordName);
                search = recordName;
                loadGoods(false);
            }
        });
        // Fills the history list with all records when the screen opens.
        loadHistory("");
    }

    /**
     *数据库查询是否有指定名字的搜索历史
     */
    private boolean hasRecord(String name) {
        boolean has_record = false;
        SQLiteDatabase database = dbmHelper.getReadableDatabase();
        //查询填入的搜索内容是否已存在数据库中
        Cursor cursor = database.rawQuery("select id as _id,name from records where name =?", new String[]{name});
        // Reaching the first row is enough to prove a match, so the loop stops after one step.
        while (cursor.moveToNext()) {
            has_record = true;
            break;
        }
        return has_record;
    }
    /**
     * 删除指定表中所有的记录
     */
    private void clearRecords(){
        // 得到数据库实例
        db=dbmHelper.getWritableDatabase();
        // 使用删除操作
        db.execSQL("delete from records");
        // 关闭，释放所占用的资源
        db.close();
    }
    /**
     * 把查询内容添加到数据库
     */
    private void insertRecord(String contents){
        db=dbmHelper.getWritableDatabase();
        // The only place new history is written, and it is reached only from the Enter key
        // handler.
        db.execSQL("insert into records(name) values(?)", new Object[]{contents});
        db.close();
    }
    /**
     * 展示商品
     */
    private void showGoods() {
        // The adapter is rebuilt when none exists or the list has lost it; otherwise the existing
        // adapter over goodsModel.goods_list is only notified.
        if (goodsAdapter == null || lv_goods.getAdapter() == null) {
            goodsAdapter = new GoodsListAdapter(this, goodsModel.goods_list);
            lv_goods.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void net4getGoodsListSuccess(ArrayList<GOODS> goods_list) {
        // Both indicators are stopped because the callback does not say whether a refresh or a
        // load-more finished.
        lv_goods.stopRefresh();
        lv_goods.stopLoadMore();
        // hasNext comes from the model after the request, so the load-more footer hides on the
        // last page and returns when a fresh search has more.
        if (goodsModel.hasNext) {
            lv_goods.setPullLoadEnable(true);
        } else {
            lv_goods.setPullLoadEnable(false);
        }
        showGoods();
    }

    /**
     * This screen only lists goods, so the detail, collect and mall-home callbacks are left empty.
     */
    @Override
    public void net4getGoodsDetailsSuccess(GOODS goods, int trade_num) {

    }

    @Override
    public void net4collectSuccess() {

    }

    @Override
    public void net4cancelCollectSuccess() {

    }

    @Override
    public void net4getMallHomeSuccess(ArrayList<GOODS_AD> advs, ArrayList<GOODS_CATE> hots, ArrayList<GOODS> recommends) {

    }

    @Override
    public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
        // Stops both spinners on failure so the list is not left loading, then defers to
        // BaseActivity for the message handling.
        lv_goods.stopRefresh();
        lv_goods.stopLoadMore();
        super.onMessageResponseFail(response, url, message, code);
    }
}
