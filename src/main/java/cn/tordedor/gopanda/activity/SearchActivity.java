package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;

/**
 * Search screen with local history, server-provided tags and autocomplete suggestions.
 */
public class SearchActivity extends BaseActivity {
    private SearchAdapter historyAdapter;
    AutoCompleteTextView searchInput;
    LinearLayout historyLayout;
    /**
     * Empty until onCreate fills it from preferences.
     */
    String[] historyItems = new String[0];
    ArrayAdapter<String> suggestAdapter;
    List<String> concernList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        logAccess("搜索页面", "", "");
        // Starts as an empty list so the layout fill in the concern callback has a list even when
        // the server sends no concern text.
        concernList = new ArrayList<>();
        // Retrofit callbacks run on the main thread, so they cannot run before onCreate returns
        // and historyLayout is bound.
        loadConcernList();
        loadSearchList();
        // History is stored newest first with a trailing comma. For example, "b,a," splits to
        // ["b","a"] because trailing empty parts are dropped. With nothing stored, the single
        // placeholder entry is used.
        historyItems = getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("history", "没有历史记录").split(",");
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
        ListView historyList = (ListView) findViewById(R.id.historyList);
        historyAdapter = new SearchAdapter(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new SearchActivity$1(this));
        // init search key suggestions
        suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.searchKeySuggestions));
        searchInput.setAdapter(suggestAdapter);
        // Suggestions appear after the first typed character.
        searchInput.setThreshold(1);
        searchInput.setOnItemClickListener(new SearchActivity$2(this));
        searchInput.setOnEditorActionListener(new SearchActivity$3(this));
    }

    private void loadConcernList() {
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService loginService = restAdapter.create(GoPandaService.class);
        Map<String, Object> request = new HashMap<>();
        Header result = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appConcernList.action"));
        request.put("header", result);
        loginService.getConcernList(request, new SearchActivity$4(this));
    }

    /**
     * Uploads every search, even a repeat. Locally, a new term is prepended with its comma, so
     * "a," plus "b" gives "b,a,". An existing term is not moved to the front. A comma inside the
     * term reads back as two entries.
     */
    void saveSearchHistory(String content) {
        // save to remote
        uploadSearch(content);
        SharedPreferences sharedPreferences = getSharedPreferences("search_history",
                Context.MODE_PRIVATE);
        String history = sharedPreferences.getString("history", "");
        if (!("," + history).contains("," + content + ",")) {
            StringBuilder historyBuilder = new StringBuilder(history);
            historyBuilder.insert(0, content + ",");
            sharedPreferences.edit().putString("history", historyBuilder.toString()).apply();
        }
    }

    private void uploadSearch(String content) {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appUploadSearch.action")));
        RequestBody body = new RequestBody();
        body.setContent(content);
        request.setBody(body);
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService loginService = restAdapter.create(GoPandaService.class);
        loginService.uploadSearch(request, new SearchActivity$5(this));
    }

    private void loadSearchList() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appGetSearchList.action")));
        RequestBody body = new RequestBody();
        // Requests the first page of 20; the callback ignores the result.
        body.setCurrentIndex(0);
        body.setPageSize(20);
        request.setBody(body);
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService loginService = restAdapter.create(GoPandaService.class);
        loginService.getSearchList(request, new SearchActivity$6(this));
    }

    public void clearSearchHistory(View view) {
        // split always returns at least one element, so once onCreate has run, the remote delete
        // is always sent.
        if (historyItems != null && historyItems.length > 0) {
            deleteSearchHistory();
        }
        historyItems = new String[]{
                "没有历史记录"
        };
        historyAdapter.notifyDataSetChanged();
        getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().remove("history").apply();
    }

    private void deleteSearchHistory() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appDelSearchHistory.action")));
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService loginService = restAdapter.create(GoPandaService.class);
        loginService.delSearch(request, new SearchActivity$7(this));
    }

    public void hotSearch(View view) {
        // Opens the result list before saving, then closes this screen.
        startActivity(MerchantListActivity.newIntent(this, ((TextView) view).getText().toString()));
        // 保存搜索记录
        saveSearchHistory(((TextView) view).getText().toString());
        finish();
    }

    public void cancelSearch(View view) {
        searchInput.setText("");
        hideKeyboard(view);
        finish();
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }
}
