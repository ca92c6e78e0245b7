/*
 * Form screen for adding a delivery address or showing and then changing an existing one, driven
 * by the integer mode from the launching intent. In mode 1 the right button sends an add. In mode
 * 2 the first press only reveals the default switch and moves to mode 3, where the next press
 * sends a modify. Each submit builds a Request with a signed Header for one action name and a
 * RequestBody filled from the trimmed text fields, the addressType code and the switch, and sends
 * it through GoPandaService. The reply is handled on the main thread by a per-action observer that
 * hides the loading indicator, toasts and closes the screen on status 1.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Address;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.ToastUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class AddDeliveryAddressActivity extends BaseActivity {

    /**
     * 1 means add, 2 means showing an existing address, 3 means editing it. It comes from the
     * "type" extra (default 1) and moves from 2 to 3 only in manageDeliveryAddress. Any other
     * value matches no branch, so the right button then does nothing.
     */
    private int mode;
    /**
     * Address handed over by createEditIntent; it stays null in add mode. Its addressId identifies
     * the record in the modify and delete requests.
     */
    private Address address;

    /**
     * Right-hand action text. Its label is str_save in modes 1 and 3 and str_save_address in mode
     * 2.
     */
    @Bind(R.id.right_tv)
    TextView editAddressTv;
    @Bind(R.id.et_name)
    EditText nameEt;
    @Bind(R.id.et_phone)
    EditText phoneEt;
    @Bind(R.id.et_address)
    EditText addressEt;
    @Bind(R.id.tv_address_type)
    TextView typeTv;
    @Bind(R.id.sw_is_default)
    Switch defaultSw;
    /**
     * Delete row, made visible only for an existing address in mode 2.
     */
    @Bind(R.id.vg_del)
    ViewGroup delVg;
    @Bind(R.id.tv_default)
    TextView defaultTv;
    /**
     * Row holding defaultTv and defaultSw; it is hidden for a non-default address until edit mode
     * reveals it.
     */
    @Bind(R.id.vg_default)
    ViewGroup defaultVg;

    /**
     * Address type sent to the server as 1, 2 or 3. The type picker sets it to the list position
     * plus one; edit mode starts from the stored type, add mode from 1.
     */
    int addressType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        // Binding must come before setupViews, which writes to the bound views straight away.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        if (getIntent() == null) {
            finish();
        }
        // A missing "type" extra falls back to 1, so the plain createIntent path opens in add
        // mode.
        mode = getIntent().getIntExtra("type", 1);
        address = (Address) getIntent().getSerializableExtra("address");
        switch (mode) {
            case 1:
                editAddressTv.setText(R.string.str_save);
                break;
            case 2:
                setTitle(getString(R.string.str_edit_address));
                if (address == null) {
                    finish();
                    return;
                }
                editAddressTv.setText(R.string.str_save_address);
                delVg.setVisibility(View.VISIBLE);
                // The stored flag uses the same "1"/"0" encoding that submit sends from defaultSw.
                // A default address keeps its label but has its switch checked and hidden; a
                // non-default one has the whole row hidden. Either way the flag cannot be changed
                // until mode 3.
                if (address.getDefaultAddress().equals("1")) {
                    defaultTv.setText("当前为默认地址");
                    defaultSw.setChecked(true);
                    defaultSw.setVisibility(View.GONE);
                } else {
                    defaultSw.setChecked(false);
                    defaultVg.setVisibility(View.GONE);
                }
                nameEt.setText(address.getRecipients());
                addressEt.setText(address.getAddress());
                phoneEt.setText(address.getContactWay());
                // The stored type arrives as its display label, so it is shown as is and then
                // mapped back to a numeric code below.
                typeTv.setText(address.getAddressType());
                // The label's list position plus one gives the code. For example "公司" is at index
                // 1, so addressType becomes 2. A label not in the list gives -1 and leaves
                // addressType at 1.
                int storedType = java.util.Arrays.asList("家", "公司", "其它").indexOf(address.getAddressType());
                if (storedType >= 0) {
                    addressType = storedType + 1;
                }
                break;
        }
        // Runs for every mode, so the action text is shown even when no switch branch matched.
        editAddressTv.setVisibility(View.VISIBLE);
    }

    /**
     * In mode 2 no request is sent. A first press reveals the default row and switch, relabels the
     * button and sets mode 3. A second press then calls submitEdit.
     */
    @OnClick(R.id.right_tv)
    public void manageDeliveryAddress() {
        switch (mode) {
            case 1:
                // The loading indicator is shown before sending; every observer's onNext and
                // onError dismiss it.
                showLoading(getResources().getString(R.string.str_submitting));
                submitAdd();
                break;
            case 2:
                // The switch keeps the checked state set in setupViews, so an already-default
                // address shows it on and turning it off sends "0".
                defaultVg.setVisibility(View.VISIBLE);
                defaultTv.setText("设为默认地址");
                defaultSw.setVisibility(View.VISIBLE);
                mode = 3;
                editAddressTv.setText(R.string.str_save);
                break;
            case 3:
                showLoading(getResources().getString(R.string.str_submitting));
                submitEdit();
                break;
        }
    }

    /**
     * Sends the delete for the loaded address at once, without a confirmation step.
     */
    @OnClick(R.id.vg_del)
    public void delAddress() {
        submitDelete();
    }

    /**
     * Sends the same form fields as submitAdd plus the loaded address's addressId. The signed
     * action name "appModifyDeliveryAddress.action" is split across two literals.
     */
    private void submitEdit() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appModifyDeliveryAddress" +
                ".action")));
        RequestBody body = new RequestBody();
        body.setRecipients(nameEt.getText().toString().trim());
        body.setAddress(addressEt.getText().toString().trim());
        body.setContactWay(phoneEt.getText().toString().trim());
        // The numeric type code is sent as a decimal string, "1" to "3" when set by the picker or
        // the label lookup.
        body.setAddressType(String.valueOf(addressType));
        body.setDefaultAddress(defaultSw.isChecked() ? "1" : "0");
        body.setAddressId(address.getAddressId());
        request.setBody(body);
        // The reply is observed on the main thread because every observer dismisses the dialog,
        // shows toasts and may finish the activity.
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .editDeliveryAddress(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EditAddressObserver(this));
    }

    /**
     * Like submitEdit but without an addressId, and signed for "appAddDeliveryAddress.action".
     */
    private void submitAdd() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appAddDeliveryAddress.action")));
        RequestBody body = new RequestBody();
        body.setRecipients(nameEt.getText().toString().trim());
        body.setAddress(addressEt.getText().toString().trim());
        body.setContactWay(phoneEt.getText().toString().trim());
        body.setAddressType(String.valueOf(addressType));
        body.setDefaultAddress(defaultSw.isChecked() ? "1" : "0");
        request.setBody(body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .addDeliveryAddress(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddAddressObserver(this));
    }

    /**
     * The delete body carries only the addressId of the address from the intent.
     */
    private void submitDelete() {
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(), NetConstant.genSign("appDelDeliveryAddress.action")));
        RequestBody body = new RequestBody();
        body.setAddressId(address.getAddressId());
        request.setBody(body);
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .delDeliveryAddress(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteAddressObserver(this));
    }

    /**
     * The dialog always preselects position 0, whatever addressType currently holds. Its item
     * order must match the three labels used in AddressTypeCallback and in setupViews' lookup.
     */
    @OnClick(R.id.vg_add_type)
    public void pickType() {
        // Opens the address type picker; AddressTypeCallback handles the choice.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("选择地址类型")
                .items(R.array.address_types)
                .itemsCallbackSingleChoice(0, new AddressTypeCallback(this))
                .positiveText("确定")
                .positiveColorRes(R.color.dialog_positive)
                .show();
    }

    /**
     * type 1 opens the form in add mode with no address extra.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, AddDeliveryAddressActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Used with type 2 to show an existing address; a null address makes setupViews finish the
     * screen.
     */
    public static Intent createEditIntent(Context context, int type, Address address) {
        Intent intent = new Intent(context, AddDeliveryAddressActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Handles the modify reply. Status 0 shows the server's message and keeps the form open so the
     * input can be corrected. Status 1 shows the success text and closes the screen. Other
     * statuses only hide the loading indicator.
     */
    private static class EditAddressObserver implements Observer<Result> {
        final AddDeliveryAddressActivity activity;

        EditAddressObserver(AddDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {}

        /**
         * Any transport or parsing failure ends up here as a generic network-error toast; the form
         * stays open for another try.
         */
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
                    ToastUtil.showToast(this.activity, false, this.activity.getString(R.string.str_edit_address_success));
                    this.activity.finish();
                    break;
            }
        }
    }

    /**
     * Handles the add reply with the same status rules as the edit observer, using the add-success
     * text.
     */
    private static class AddAddressObserver implements Observer<Result> {
        final AddDeliveryAddressActivity activity;

        AddAddressObserver(AddDeliveryAddressActivity activity) {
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
                    ToastUtil.showToast(this.activity, false, this.activity.getString(R.string.str_add_address_success));
                    this.activity.finish();
                    break;
            }
        }
    }

    /**
     * Handles the delete reply; on status 1 the screen closes with the delete-success text.
     */
    private static class DeleteAddressObserver implements Observer<Result> {
        final AddDeliveryAddressActivity activity;

        DeleteAddressObserver(AddDeliveryAddressActivity activity) {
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
                    ToastUtil.showToast(this.activity, false, this.activity.getString(R.string.str_del_address_success));
                    this.activity.finish();
                    break;
            }
        }
    }

    /**
     * Receives the 0-based position chosen in the type dialog and stores position plus one as
     * addressType. For example, position 2 gives code 3 and the label "其它".
     */
    private static class AddressTypeCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
        final AddDeliveryAddressActivity activity;

        AddressTypeCallback(AddDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {
            this.activity.addressType = (which + 1);
            // Only positions 0 to 2 get a label. Any other position still changes addressType but
            // leaves the old label.
            switch (which) {
                case 0:
                    this.activity.typeTv.setText("家");
                    break;
                case 1:
                    this.activity.typeTv.setText("公司");
                    break;
                case 2:
                    this.activity.typeTv.setText("其它");
            }
            return false;
        }
    }
}
