/*
 * Shows the user's delivery addresses in a RecyclerView. setupViews builds one AddressAdapter over
 * an initially empty list, passing along the pick flag from the intent. Every onResume shows a
 * loading indicator and queries the server, so addresses added, changed or deleted in
 * AddDeliveryAddressActivity appear on return. AddressListObserver then puts the returned list
 * into the adapter or clears it.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.AddressAdapter;
import cn.tordedor.gopanda.model.Address;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the user's delivery addresses. The pick flag is passed on to AddressAdapter.
 */
public class AddressListActivity extends BaseActivity {

    @Bind(R.id.rv_addresses)
    RecyclerView addressRv;
    @Bind(R.id.right_tv)
    TextView addAddressTv;

    /**
     * Taken from the "pick" extra, false when absent. It is passed to the adapter at construction,
     * so later changes would not reach it.
     */
    private boolean pickMode;

    AddressAdapter adapter;

    /**
     * Initial empty list given to the adapter. Later server data goes through adapter.setData and
     * clear, not through this field; the observer's local list of the same name is a separate
     * variable.
     */
    private List<Address> addressList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * The adapter must be set up here, before onResume's first load, because the observer calls
     * adapter methods on every reply.
     */
    private void setupViews() {
        if (getIntent() != null) {
            pickMode = getIntent().getBooleanExtra("pick", false);
        }
        addAddressTv.setVisibility(View.VISIBLE);
        addAddressTv.setText(R.string.str_add_address);
        addressRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this, addressList, pickMode);
        addressRv.setAdapter(adapter);
    }

    /**
     * Reloads on every return to the foreground, including after the add/edit screen finishes. The
     * loading indicator is dismissed by the observer on both reply and error.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading(getResources().getString(R.string.str_loading));
        loadAddresses();
    }

    /**
     * The query carries only a signed header; no body is set.
     */
    private void loadAddresses() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appQueryDeliveryAddress" +
                ".action")));
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getDeliveryAddress(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddressListObserver(this));
    }

    /**
     * Type 1 opens the form in add mode; the new address shows up when onResume reloads.
     */
    @OnClick(R.id.right_tv)
    public void addDeliveryAddress() {
        startActivity(AddDeliveryAddressActivity.createIntent(this, 1));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AddressListActivity.class);
    }

    /**
     * isDefault is stored as the "pick" extra that setupViews reads into pickMode.
     */
    public static Intent createPickIntent(Context context, boolean isDefault) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("pick", isDefault);
        return intent;
    }

    /**
     * Applies the query reply to the list: status 0 shows the server's message, status 1 updates
     * the adapter, and other statuses only hide the loading indicator.
     */
    private static class AddressListObserver implements Observer<Result> {
        final AddressListActivity activity;

        AddressListObserver(AddressListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {
            this.activity.dismissLoading();
            ToastUtil.showToastRes(this.activity, true, R.string.str_network_error);
        }

        @Override
        public void onNext(Result result) {
            this.activity.dismissLoading();
            Header header = result.getHeader();
            switch (header.getStatus()) {
                case 0:
                    ToastUtil.showToast(this.activity, true, header.getMessage());
                    break;
                case 1:
                    // With status 1, a non-empty list replaces the adapter's data. A null or empty
                    // list clears the adapter, so a deleted last address disappears. A null body
                    // leaves the current rows as they were.
                    Body body = result.getBody();
                    if (body != null) {
                        List<Address> addressList = body.getAddressList();
                        if (addressList != null && addressList.size() != 0) {
                            this.activity.adapter.setData(addressList);
                            break;
                        }

                        this.activity.adapter.clear();
                    }
                    break;
                default:
            }
        }
    }
}
