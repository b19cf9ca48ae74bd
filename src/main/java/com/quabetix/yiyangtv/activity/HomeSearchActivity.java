/*
 * Search screen that keeps a local keyword history in SQLite and shows server search results. The
 * history list is rebuilt from the records table by loadHistory after every save, delete or clear.
 * Searches go through HomeModel.searchHome with this activity as delegate, and
 * net4getSearchListSuccess shows the results that the adapter reads from model.search_list. A
 * tapped result is routed by its type fields to a detail or player screen. initViews registers
 * listeners that use model before initModel creates it; this works only because none of them can
 * fire until onCreate has returned.
 */
package com.quabetix.yiyangtv.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.SearchAdapter;
import com.quabetix.yiyangtv.activity.famous.FamousDetailActivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.lead.LeadDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.travel.TravelDetailActivity;
import com.quabetix.yiyangtv.activity.video.H5videoActivity;
import com.quabetix.yiyangtv.activity.video.M3u8Activity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.model.HomeModel.HomeModel;
import com.quabetix.yiyangtv.model.HomeModel.IHomeModelDelegate;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;
import com.quabetix.yiyangtv.widget.ClearEditText;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.widget.RecordsDbHelper;

import java.util.ArrayList;

public class HomeSearchActivity extends BaseActivity implements IHomeModelDelegate {
    private ClearEditText searchEdit;
    private TextView clearButton;
    private RegularListView historyList;
    private XListView goodsList;
    /**
     * Receives the activity itself as its context while the activity is being constructed, before
     * onCreate runs.
     */
    private RecordsDbHelper dbHelper = new RecordsDbHelper(this);
    private TextView cancelButton;
    private BaseAdapter historyAdapter;
    private SQLiteDatabase database;
    private HomeModel model;
    private SearchAdapter resultAdapter;

    private void initViews(){
        cancelButton = (TextView) findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        goodsList = (XListView) findViewById(R.id.lv_goods);
        goodsList.setPullRefreshEnable(false);
        goodsList.setPullLoadEnable(false);
        searchEdit = (ClearEditText) findViewById(R.id.edit_search);
        historyList = (RegularListView) findViewById(R.id.listView);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches only when the field holds at least one character; the returned false
                // leaves the editor action to its default handling.
                if (v.getText().toString().length() > 0) {
                    model.searchHome(searchEdit.getText().toString(), HomeSearchActivity.this);
                    goodsList.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is reduced by one before indexing model.search_list, so a
                // tap reported at position 1 opens search_list.get(0).
                openSearchItem(i-1);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Empties the table first, then reloads with an empty filter, so the list is
                // rebuilt from the now empty cursor.
                clearHistory();
                loadHistory("");
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down half of Enter, so a single press is not handled twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(HomeSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text is stored only when no row with exactly that name exists,
                    // and the history is reloaded only after a new row is added. For example,
                    // searching "news" twice leaves one "news" row.
                    if (!hasRecord(searchEdit.getText().toString().trim())) {
                        saveRecord(searchEdit.getText().toString().trim());
                        loadHistory("");
                    }
                    // This length check uses the untrimmed text, while the saved record uses the
                    // trimmed text.
                    if (searchEdit.getText().toString().length() > 0) {
                        model.searchHome(searchEdit.getText().toString(), HomeSearchActivity.this);
                        goodsList.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the row's delete area and keyword label from the tapped row view
                // itself, not from the adapter's data.
                RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.rl_delete_one);
                TextView contentView = (TextView) view.findViewById(R.id.txt_content);
                final String keyword = contentView.getText().toString().trim();
                // The delete handler is bound when the row is shown and bound again here. The
                // same tap also runs a search for the row's keyword.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecord(keyword);
                        loadHistory("");
                    }
                });
                searchEdit.setText(keyword);
                model.searchHome(keyword, HomeSearchActivity.this);
                goodsList.setVisibility(View.VISIBLE);
            }
        });
        loadHistory("");
    }
    private void initModel() {
        model = new HomeModel();
    }
    private boolean hasRecord(String keyword) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String query = "select id as _id,name from records where name =?";
        Cursor cursor = database.rawQuery(query, new String[]{keyword});
        // True when at least one record's name equals the keyword exactly.
        return cursor.moveToNext();
    }
    private void deleteRecord(String keyword) {
        database = dbHelper.getWritableDatabase();
        database.delete("records", "name=?", new String[]{keyword});
        database.close();
    }
    private void saveRecord(String keyword) {
        database = dbHelper.getWritableDatabase();
        database.execSQL("insert into records(name) values(?)", new Object[]{keyword});
        database.close();
    }

    private void loadHistory(String name) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // CursorAdapter needs an _id column, hence the alias. The LIKE pattern wraps the filter in
        // %, so the empty filter passed by every caller here matches every non-null name, newest
        // id first.
        String query = "select id as _id,name from records where name like ? order by id desc ";
        Cursor cursor = database.rawQuery(query, new String[]{"%" + name + "%"});
        // Builds a new adapter over a new cursor on each call instead of changing the cursor of
        // the old adapter.
        historyAdapter = new SimpleCursorAdapter(this, R.layout.yy_listitem_home_search_recode, cursor,
                new String[]{"name"}, new int[]{R.id.txt_content}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // super copies the row's name into txt_content, and the next lines read it back to
                // capture the keyword that the row's delete button removes.
                super.bindView(view, context, cursor);
                TextView contentView = (TextView) view.findViewById(R.id.txt_content);
                final String keyword = contentView.getText().toString().trim();
                view.findViewById(R.id.rl_delete_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecord(keyword);
                        loadHistory("");
                    }
                });
            }
        };
        historyList.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
    }
    private void clearHistory() {
        database = dbHelper.getWritableDatabase();
        database.execSQL("delete from records");
        database.close();
    }
    private void updateResults() {
        // The first result callback creates the adapter over model.search_list. Later callbacks,
        // while the list still has that adapter, only call notifyDataSetChanged, so they show
        // whatever model.search_list holds at that moment.
        if (resultAdapter != null && goodsList.getAdapter() != null) {
            resultAdapter.notifyDataSetChanged();
        } else {
            resultAdapter = new SearchAdapter(HomeSearchActivity.this,model.search_list);
            goodsList.setAdapter(resultAdapter);
        }
    }
    private void openSearchItem(int position) {
        // type picks the kind of result: 1 is content routed further by model_type, 2 is goods, 3
        // is live and handled elsewhere, 4 is a non-live TV item.
        SEARCH search = model.search_list.get(position);
        Intent intent = null;
        // Any type or model_type not matched here leaves intent null, so nothing starts. For
        // example, type 1 with model_type 4 opens no screen.
        switch (search.type) {
            case 1:
                switch (search.model_type) {
                    case 1: {
                        intent = new Intent(HomeSearchActivity.this, NewsDetailActivity.class);
                        intent.putExtra("news_id", search.id+"");
                    }
                        break;
                    case 2: {
                        intent = new Intent(HomeSearchActivity.this, FamousDetailActivity.class);
                        intent.putExtra("title", search.title);
                        intent.putExtra("id",  search.id);
                        // Detail page URL, built as the server base URL plus "news/index?news_id="
                        // plus the id. model_type 3 builds the same intent.
                        intent.putExtra("url", ServerConfig.getBaseUrl() + "news/index?news_id=" + search.id);
                    }
                        break;
                    case 3: {
                        intent = new Intent(HomeSearchActivity.this, FamousDetailActivity.class);
                        intent.putExtra("title", search.title);
                        intent.putExtra("id",  search.id);
                        intent.putExtra("url", ServerConfig.getBaseUrl() + "news/index?news_id=" + search.id);
                    }
                        break;
                    case 5:{
                        intent = new Intent(HomeSearchActivity.this, NewsDetailActivity.class);
                        intent.putExtra("news_id", search.id+"");
                        // Same target as model_type 1, with showtype 1 and the title added.
                        intent.putExtra("showtype",1);
                        intent.putExtra("title",search.title);
                    }
                        break;
                    case 6:{
                        intent = new Intent(HomeSearchActivity.this, TravelDetailActivity.class);
                        intent.putExtra("news_id", search.id+"");
                    }
                        break;
                    case 7:{
                        intent = new Intent(HomeSearchActivity.this, LeadDetailActivity.class);
                        intent.putExtra("news_id", search.id+"");
                    }
                        break;
                }
                break;
            case 2:
                intent = new Intent(HomeSearchActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goods_id", search.goods_id);
                break;
            case 3:
                // Live items start their own activity inside openSearchResult, so intent stays
                // null and the check below starts nothing more.
                openSearchResult(search);
                break;
            case 4:
                intent = new Intent(HomeSearchActivity.this, TvpalyerActivity.class);
                intent.putExtra("id", search.id);
                intent.putExtra("is_live", false);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
    /**
     * Chooses the player by live_type: 2 needs a non-empty mu_url or shows a toast instead, 3
     * opens the H5 player with url, and any other value opens the TV player with is_live set to
     * true.
     */
    private void openSearchResult(SEARCH item) {
        if (item.live_type == 2) {// m3u8视频链接
            if (!TextUtils.isEmpty(item.mu_url)) {
                Intent intent = new Intent(this, M3u8Activity.class);
                intent.putExtra("url", item.mu_url);
                intent.putExtra("id",item.id);
                startActivity(intent);
            } else {
                showToast("没有该直播频道");
            }
        } else if (item.live_type == 3) {// H5直播
            Intent intent = new Intent(this, H5videoActivity.class);
            intent.putExtra("url", item.url);
            intent.putExtra("id",  item.id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, TvpalyerActivity.class);
            intent.putExtra("id", item.id);
            intent.putExtra("is_live", true);
            startActivity(intent);
        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_home_search);
        initViews();
        initModel();
    }

    /**
     * Of the delegate callbacks, only the search list one does anything on this screen; the
     * config, mobile list and ad list callbacks do nothing.
     */
    @Override public void net4getAppConfigSuccess(CONFIG thisCONFIG) {

    }

    @Override public void net4getMobileListSuccess(ArrayList<MOBILE> advs_mobile, ArrayList<MOBILE> blocks_mobile) {

    }

    @Override public void net4getAdListSuccess() {

    }

    @Override public void net4getSearchListSuccess(ArrayList<SEARCH> search_list) {
        // The search_list argument is not read; updateResults works from model.search_list.
        updateResults();
    }
}
