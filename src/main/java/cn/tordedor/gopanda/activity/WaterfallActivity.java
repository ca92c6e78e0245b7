/*
 * Shows a grid of merchant images that arrive in the intent as a serialized list, displayed
 * through a WaterfallAdapter. Views are bound before the list is read, and the screen width is
 * stored in a field.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Merchant;

import java.util.ArrayList;

public class WaterfallActivity extends BaseActivity {

	ArrayList<Merchant.MerImg> photoList;

	WaterfallAdapter adapter;

	@Bind(R.id.gv)
	GridView gv;

	@Bind(R.id.tv_title)
	TextView tv_title;

	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wigralleryactivity);
		ButterKnife.bind(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		Intent intent = getIntent();
		if (intent != null) {
			photoList = (ArrayList<Merchant.MerImg>) intent
					.getSerializableExtra("photo_list");
		}

		// A missing extra and an empty list both end here, so photoList is non-null once the
		// adapter is created.
		if (photoList == null || photoList.size() == 0) {
			photoList = new ArrayList<Merchant.MerImg>();
		}

		adapter = new WaterfallAdapter(this, this);

		gv.setAdapter(adapter);

	}

	/**
	 * Writes the list under the same key that onCreate reads back.
	 */
	public static Intent createIntent(Context context, ArrayList<Merchant.MerImg> images) {
		Intent intent = new Intent(context, WaterfallActivity.class);
		intent.putExtra("photo_list", images);
		return intent;
	}

}
