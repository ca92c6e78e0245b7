/*
 * Shows the merchant map screen, parsing the longitude and latitude string extras into doubles
 * when they are non-empty (otherwise they stay 0) and hiding the view with id no whenever an
 * intent is present.
 */
package cn.tordedor.gopanda.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.tordedor.gopanda.R;

public class MerchantMapActivity extends BaseActivity {

    private double longitude;
    private double latitude;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchantmap);
        if (getIntent() != null) {
            String strLongitude = getIntent().getStringExtra("longitude");
            String strLatitude = getIntent().getStringExtra("latitude");

            // Double.parseDouble throws NumberFormatException on non-numeric text, so each extra
            // must be a plain number.
            if (!TextUtils.isEmpty(strLongitude)) {
                longitude = Double.parseDouble(strLongitude);
            }
            if (!TextUtils.isEmpty(strLatitude)) {
                latitude = Double.parseDouble(strLatitude);
            }
            findViewById(R.id.no).setVisibility(View.GONE);
        }
    }
}
