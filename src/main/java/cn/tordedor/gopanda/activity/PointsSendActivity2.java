/*
 * Second step of the points gift: a form with points and tips fields whose onSend handler opens a
 * SendPointsPopup from the bottom of the screen. While the popup is shown, the window is dimmed to
 * half opacity. The popup's dismiss listener restores full opacity, so each dimming is undone
 * through that listener.
 */
package cn.tordedor.gopanda.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.widget.SendPointsPopup;

/**
 *  积分赠送页面
 */
public class PointsSendActivity2 extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_points)
    EditText et_points;

    @Bind(R.id.et_tips)
    EditText et_tips;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_confirm)
    TextView tv_confirm;

    @Bind(R.id.tv_phone)
    TextView tv_phone;

    @Bind(R.id.tv_num)
    TextView tv_num;


    SendPointsPopup sendPopup;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_send2);

        ButterKnife.bind(this);

        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((TextView) findViewById(R.id.tv_page_title)).setText("积分赠送");
        findViewById(R.id.tv_rule).setVisibility(View.GONE);

    }

    public void onSend(View view) {
        sendPopup = new SendPointsPopup(this ,null, this);
        // Anchored to the ll_svav view, at the bottom of the screen with no offset.
        sendPopup.showAtLocation((View) findViewById(R.id.ll_svav), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5F);

        // Registered after the popup is shown; when it is dismissed, it undoes the 0.5 alpha set
        // above.
        sendPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0F);
            }
        });
    }

    final void setWindowAlpha(float alphaVal) {
        // Changes the alpha on the window's current LayoutParams and writes them back; setting the
        // field alone has no effect until setAttributes is called.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alphaVal;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            default:
                break;
        }
    }
}
