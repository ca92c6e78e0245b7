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
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the user's delivery addresses. The pick flag is passed on to AddressAdapter.
 */
public class AddressListActivity extends BaseActivity {

    @Bind(R.id.rv_addresses)
    RecyclerView addressRv;
    @Bind(R.id.tv_content)
    TextView addAddressTv;

    private boolean pickMode;

    AddressAdapter adapter;

    /**
     * Starts empty and is filled through the adapter once the query returns.
     */
    private List<Address> addressList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968603);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        if (getIntent() != null) {
            // A missing "pick" extra means the screen is not in pick mode.
            pickMode = getIntent().getBooleanExtra("pick", false);
        }
        addAddressTv.setVisibility(View.VISIBLE);
        addAddressTv.setText(2131165258);
        addressRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this, addressList, pickMode);
        addressRv.setAdapter(adapter);
    }

    /**
     * Reloads on every resume, so adds, edits and deletes made in AddDeliveryAddressActivity show
     * up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading(getResources().getString(2131165265));
        loadAddresses();
    }

    private void loadAddresses() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appQueryDeliveryAddress" +
                ".action")));
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getDeliveryAddress(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddressListActivity$1(this));
    }

    @OnClick(R.id.tv_content)
    public void addDeliveryAddress() {
        // Type 1 opens the editor in add mode.
        startActivity(AddDeliveryAddressActivity.createIntent(this, 1));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AddressListActivity.class);
    }

    /**
     * The isDefault value is stored as the "pick" extra, and true turns on pick mode.
     */
    public static Intent createPickIntent(Context context, boolean isDefault) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra("pick", isDefault);
        return intent;
    }
}
