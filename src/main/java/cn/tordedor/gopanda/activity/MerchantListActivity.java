/*
 * Hosts a single MerchantSearchFragment under a search box and reruns its search when the keyboard
 * search action is pressed. The query starts from the "content" extra that newIntent writes and is
 * held in the public searchContent field. Each nonempty query is sent to the server under
 * appUploadSearch.action and prepended to a comma-separated history in the "search_history"
 * preferences, and then the fragment reloads its merchants. initViews and the three overrides give
 * the base class one fragment class, no arguments and one container for every position.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.fragment.MerchantSearchFragment;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MerchantListActivity extends BaseFragmentActivity {

    /**
     * Public and reassigned on each search; it starts as the extra, which is null when the intent
     * has none.
     */
    public String searchContent;
    EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        logAccess("搜索结果页面", "", "");
        searchInput = (EditText) findViewById(R.id.input_search);
        searchContent = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(searchContent)) {
            searchInput.setText(searchContent);
            // Puts the cursor after the prefilled text, e.g. "noodles" places it at index 7.
            searchInput.setSelection(searchContent.length());
        }
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden before the query is read, whether or not the query
                    // turns out empty.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // A query that is empty after trimming is not uploaded, saved or searched.
                    searchContent = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(searchContent)) return true;
                    saveSearchHistory(searchContent);
                    setTitleText(getResources().getString(R.string.label_search_normal));
                    // The cast holds because getFragmentClass returns MerchantSearchFragment for
                    // every position.
                    MerchantSearchFragment fragment = (MerchantSearchFragment) currentFragment;
                    fragment.loadMerchants(false);
                }
                // Returning true consumes every editor action, including those other than search.
                return true;
            }
        });
    }

    public static Intent newIntent(Context context, String content) {
        Intent intent = new Intent(context, MerchantListActivity.class);
        intent.putExtra("content", content);
        return intent;
    }

    @Override
    protected void initViews() {
        showFragment(R.id.container_content_main);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return MerchantSearchFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // No arguments are passed, so the query reaches the fragment through this activity rather
        // than a bundle.
        return null;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.container_content_main;
    }

    /**
     * Uploads first, then updates local history; the upload is asynchronous, so the history is
     * saved whether or not it succeeds.
     */
    private void saveSearchHistory(String content) {
        uploadSearch(content);
        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        String history = sp.getString("history", "");
        // The check matches whole entries, so "b" is added after "ab,". A repeated query is not
        // moved to the front.
        if (!("," + history).contains("," + content + ",")) {
            StringBuilder sb = new StringBuilder(history);
            // New entries go to the front with a trailing comma, so saving "a" then "b" gives
            // "b,a,"; the list is not trimmed here.
            sb.insert(0, content + ",");
            sp.edit().putString("history", sb.toString()).apply();
        }
    }

    private void uploadSearch(String content) {
        Request request = new Request();
        // Each request carries a submit time and a sign computed from the action name, both built
        // in NetConstant.
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appUploadSearch.action")));
        RequestBody body = new RequestBody();
        body.setContent(content);
        request.setBody(body);
        RestAdapter restAdapter = NetConstant.getRestAdapter();
        // A new service proxy is created for each upload from the adapter NetConstant returns.
        GoPandaService goPandaService = restAdapter.create(GoPandaService.class);
        goPandaService.uploadSearch(request, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The untyped Callback delivers an Object, cast to Result before its header status
                // is read.
                handleResult((Result) o, response);
            }

            public void handleResult(Result result, Response response) {
                switch (result.getHeader().getStatus()) {
                    default:
                        break;
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }
}
