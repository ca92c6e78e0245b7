/*
 * Runs the search screen: it shows locally stored search history, suggests keywords from a string
 * array as the user types, and lays out a tag grid from a server-provided concern list. A keyword
 * chosen from the input, a suggestion, a history row or a hot tag goes through saveSearchHistory,
 * which uploads it and prepends it to the stored history, then opens the merchant list for it and
 * finishes this screen. History lives in the search_history preferences as one comma-joined
 * string, newest first, each entry followed by a comma. The search-list, upload and delete
 * requests are sent, but their responses are not acted on.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends BaseActivity {
    private SearchAdapter historyAdapter;
    AutoCompleteTextView searchInput;
    LinearLayout historyLayout;
    /**
     * Entries split from the stored history; when nothing is stored it holds the single
     * placeholder entry.
     */
    String[] historyItems = new String[0];
    ArrayAdapter<String> suggestAdapter;
    /**
     * Starts empty and is replaced only when the concern response carries a non-empty string.
     */
    List<String> concernList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        logAccess("搜索页面", "", "");
        concernList = new ArrayList<>();
        // Both requests are fired before the views are looked up; their results arrive later
        // through callbacks.
        loadConcernList();
        loadSearchList();
        // Splitting drops trailing empty strings, so a stored "c,a,b," gives the three entries c,
        // a and b; with no stored value the default yields just the placeholder.
        historyItems = getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("history", "没有历史记录").split(",");
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
        ListView historyList = (ListView) findViewById(R.id.historyList);
        historyAdapter = new SearchAdapter(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryClickListener(this));
        // init search key suggestions
        suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.searchKeySuggestions));
        searchInput.setAdapter(suggestAdapter);
        // A threshold of 1 shows matching suggestions from the first typed character.
        searchInput.setThreshold(1);
        searchInput.setOnItemClickListener(new SuggestionClickListener(this));
        searchInput.setOnEditorActionListener(new SearchActionListener(this));
    }

    private void loadConcernList() {
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService service = restAdapter.create(GoPandaService.class);
        Map<String, Object> request = new HashMap<>();
        Header header = new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appConcernList.action"));
        request.put("header", header);
        service.getConcernList(request, new ConcernListCallback(this));
    }

    /**
     * Uploads every search, repeats included, then prepends it locally unless already present.
     * Example: stored "a,b," with content "b" gives ",a,b,", which contains ",b,", so nothing
     * changes; content "c" instead stores "c,a,b,".
     */
    void saveSearchHistory(String content) {
        // save to remote
        uploadSearch(content);
        SharedPreferences sharedPreferences = getSharedPreferences("search_history",
                Context.MODE_PRIVATE);
        String history = sharedPreferences.getString("history", "");
        // The added leading comma lets the first entry match too; content that itself contains a
        // comma is stored as is and later splits into several entries.
        if (!("," + history).contains("," + content + ",")) {
            StringBuilder historyBuilder = new StringBuilder(history);
            historyBuilder.insert(0, content + ",");
            sharedPreferences.edit().putString("history", historyBuilder.toString()).apply();
        }
    }

    /**
     * Signs the call for appUploadSearch.action and sends the keyword as the body content.
     */
    private void uploadSearch(String content) {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appUploadSearch.action")));
        RequestBody body = new RequestBody();
        body.setContent(content);
        request.setBody(body);
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService service = restAdapter.create(GoPandaService.class);
        service.uploadSearch(request, new UploadSearchCallback(this));
    }

    /**
     * Requests the first page of the server search list: index 0, 20 items.
     */
    private void loadSearchList() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appGetSearchList.action")));
        RequestBody body = new RequestBody();
        body.setCurrentIndex(0);
        body.setPageSize(20);
        request.setBody(body);
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService service = restAdapter.create(GoPandaService.class);
        service.getSearchList(request, new SearchListCallback(this));
    }

    public void clearSearchHistory(View view) {
        // The placeholder array also has length 1, so the remote delete is sent even when no
        // history was stored.
        if (historyItems != null && historyItems.length > 0) {
            deleteSearchHistory();
        }
        // Resets the list to the placeholder before removing the stored key, so the next onCreate
        // falls back to the same placeholder.
        historyItems = new String[]{
                "没有历史记录"
        };
        historyAdapter.notifyDataSetChanged();
        getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().remove("history").apply();
    }

    /**
     * The delete request carries only the signed header, with no body.
     */
    private void deleteSearchHistory() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant
                .genSign("appDelSearchHistory.action")));
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        GoPandaService service = restAdapter.create(GoPandaService.class);
        service.delSearch(request, new DeleteHistoryCallback(this));
    }

    /**
     * The tapped view's own text is the keyword, so hot-tag views must be TextViews.
     */
    public void hotSearch(View view) {
        startActivity(MerchantListActivity.newIntent(this, ((TextView) view).getText().toString()));
        // 保存搜索记录
        saveSearchHistory(((TextView) view).getText().toString());
        finish();
    }

    /**
     * Clears the input and hides the keyboard, then leaves without saving anything.
     */
    public void cancelSearch(View view) {
        searchInput.setText("");
        hideKeyboard(view);
        finish();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    private static class HistoryClickListener implements AdapterView.OnItemClickListener {
        final SearchActivity activity;

        HistoryClickListener(SearchActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The placeholder row is not a keyword, so tapping it does nothing.
            if(!((TextView)view).getText().toString().equals("没有历史记录")) {
                this.activity.saveSearchHistory(((TextView)view).getText().toString());
                this.activity.startActivity(MerchantListActivity.newIntent(this.activity, ((TextView)view).getText().toString()));
                this.activity.finish();
            }

        }
    }

    private static class SuggestionClickListener implements AdapterView.OnItemClickListener {
        final SearchActivity activity;

        SuggestionClickListener(SearchActivity activity) {
            this.activity = activity;
        }

        /**
         * Reads the keyword from the input box rather than the adapter, because the widget puts
         * the chosen suggestion into the input before calling this listener.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            this.activity.saveSearchHistory(this.activity.searchInput.getText().toString());
            this.activity.startActivity(MerchantListActivity.newIntent(this.activity, this.activity.searchInput.getText().toString()));
            this.activity.finish();
        }
    }

    private static class SearchActionListener implements TextView.OnEditorActionListener {
        final SearchActivity activity;

        SearchActionListener(SearchActivity activity) {
            this.activity = activity;
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action triggers a search; every other action is reported as
            // handled without doing anything.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Blank or whitespace-only input returns false, leaving the action unhandled; the
                // untrimmed text is what gets saved and searched.
                if(TextUtils.isEmpty(this.activity.searchInput.getText().toString().trim())) {
                    return false;
                }

                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                this.activity.saveSearchHistory(this.activity.searchInput.getText().toString());
                this.activity.startActivity(MerchantListActivity.newIntent(this.activity, this.activity.searchInput.getText().toString()));
                this.activity.finish();
            }

            return true;
        }
    }

    private static class ConcernListCallback implements Callback {
        final SearchActivity activity;

        ConcernListCallback(SearchActivity activity) {
            this.activity = activity;
        }

        public void failure(RetrofitError error) {
            ToastUtil.showToastRes(this.activity, true, R.string.str_get_data_failed);
        }

        /**
         * Status 0 shows the server message; status 1 fills the tag grid into the history layout,
         * using the split concern string when present and otherwise the list already held; other
         * statuses do nothing.
         */
        public void handleConcernResult(Result result, Response response) {
            Header header = result.getHeader();
            switch(header.getStatus()) {
            case 0:
                ToastUtil.showToast(this.activity, true, header.getMessage());
                break;
            case 1:
                if(result.getBody() != null) {
                    String concern = result.getBody().getConcern();
                    if(!TextUtils.isEmpty(concern)) {
                        // Arrays.asList gives a fixed-size list backed by the split array, so
                        // later add or remove calls on concernList would throw.
                        this.activity.concernList = Arrays.asList(concern.split(","));
                    }
                }

                DensityUtil.fillTagGrid(this.activity, this.activity.historyLayout, this.activity.concernList);
            }

        }

        public void success(Object result, Response response) {
            this.handleConcernResult((Result)result, response);
        }
    }

    /**
     * The upload, search-list and delete callbacks ignore failures, and their handlers return on
     * every status without touching the screen.
     */
    private static class UploadSearchCallback implements Callback {
        final SearchActivity activity;

        UploadSearchCallback(SearchActivity activity) {
            this.activity = activity;
        }

        public void failure(RetrofitError error) {
        }

        public void handleUploadResult(Result result, Response response) {
            Header header = result.getHeader();
            switch(header.getStatus()) {
            case 0:
                return;
            case 1:
                return;
            default:
            }
        }

        public void success(Object result, Response response) {
            this.handleUploadResult((Result)result, response);
        }
    }

    private static class SearchListCallback implements Callback {
        final SearchActivity activity;

        SearchListCallback(SearchActivity activity) {
            this.activity = activity;
        }

        public void failure(RetrofitError error) {
        }

        /**
         * The fetched search list is never read; each status simply returns.
         */
        public void handleSearchListResult(Result result, Response response) {
            Header header = result.getHeader();
            switch(header.getStatus()) {
            case 0:
                return;
            case 1:
                return;
            default:
            }
        }

        public void success(Object result, Response response) {
            this.handleSearchListResult((Result)result, response);
        }
    }

    private static class DeleteHistoryCallback implements Callback {
        final SearchActivity activity;

        DeleteHistoryCallback(SearchActivity activity) {
            this.activity = activity;
        }

        public void failure(RetrofitError error) {
        }

        public void handleDeleteResult(Result result, Response response) {
            Header header = result.getHeader();
            switch(header.getStatus()) {
            case 0:
                return;
            case 1:
                return;
            default:
            }
        }

        public void success(Object result, Response response) {
            this.handleDeleteResult((Result)result, response);
        }
    }
}
