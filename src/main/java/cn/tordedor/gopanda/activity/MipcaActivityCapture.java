package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.tordedor.gopanda.R;

/**
 * QR scanner screen. This build drives no camera, so the screen only says it is scanning; back
 * closes it.
 */
public class MipcaActivityCapture extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MipcaActivityCapture.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
    }
}
