/*
 * Shows one merchant passed in as a serialized "merchant" extra, the key newIntent writes.
 * onCreate binds websiteTv through ButterKnife, looks up the other text views, logs the visit and
 * fills the views from the merchant. If the intent or the extra is missing, the views keep their
 * layout text. Later clicks read back what the views show: the website text opens a web view and
 * callMerchant dials the phone text.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Merchant;

public class MerchantDetailActivity extends BaseActivity {

    @Bind(R.id.tv_merchant_website)
    TextView websiteTv;
    private TextView phoneTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);

        // Must follow setContentView so the bound view exists; websiteTv stays null before this
        // call.
        ButterKnife.bind(this);

        TextView merNameTv = (TextView) findViewById(R.id.tv_merchant_name);
        TextView desTv = (TextView) findViewById(R.id.tv_merchant_description);
        TextView businessHourTv = (TextView) findViewById(R.id.tv_business_hour);
        TextView cardOrgTv = (TextView) findViewById(R.id.tv_card_org);
        // Kept in a field, unlike the other views, because callMerchant reads its text later.
        phoneTv = (TextView) findViewById(R.id.tv_merchant_phone);


        Intent intent = getIntent();
        if (intent != null) {
            Merchant merchant = (Merchant) intent.getSerializableExtra("merchant");
            if (merchant != null) {
                logAccess("商户介绍页面", merchant.getMerId(), "M");
                // With a Chinese name the title reads "A(B)" for Chinese name A and original name
                // B; otherwise only the original name shows.
                if (TextUtils.isEmpty(merchant.getCnName())) {
                    merNameTv.setText(merchant.getOriName());
                } else {
                    merNameTv.setText(String.format("%s(%s)", merchant.getCnName(), merchant.getOriName()));
                }
                desTv.setText(merchant.getDescription());
                businessHourTv.setText(String.format("营业时间:   %1$s", merchant.getBusinessHour()));
                // Commas in the card organisation list become the Chinese enumeration comma, so
                // "A,B" shows as "A、B".
                cardOrgTv.setText(String.format("信用卡:   %1$s", merchant.getCardOrg().replace(",", "、")));
                phoneTv.setText(merchant.getPhone());
                websiteTv.setText(merchant.getWebsite());
            }
        }
    }

    @OnClick(R.id.tv_merchant_website)
    public void viewMerchantWebsite() {
        // Uses the trimmed displayed text rather than the merchant object, so it opens whatever
        // onCreate last set.
        startActivity(WebViewActivity.createUrlIntent(this, websiteTv.getText().toString().trim()));
    }

    public static Intent newIntent(Context context, Merchant merchant) {
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("merchant", merchant);
        return intent;
    }

    public void callMerchant(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in, e.g. " 123 " becomes
        // tel:123; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneTv.getText().toString().trim())));
    }

}
