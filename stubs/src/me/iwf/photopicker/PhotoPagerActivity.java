// Stand-in for the PhotoPicker library (not served): pages through images, optionally deleting some, and returns the remaining paths.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photo paths from the intent in a pager, loading paths that start with "/" as files and
 * others as given, with a delete button (on by default) that drops the current page; going back,
 * which also happens after the last delete, returns the remaining list under KEY_SELECTED_PHOTOS.
 */
public class PhotoPagerActivity extends Activity {

	public static final String EXTRA_CURRENT_ITEM = "current_item";
	public static final String EXTRA_PHOTOS = "photos";
	public static final String EXTRA_SHOW_DELETE = "show_delete";

	private ArrayList<String> photos;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
		if (photos == null) {
			photos = new ArrayList<String>();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		final PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoPagerActivity.this);
				String path = photos.get(position);
				if (path.startsWith("/")) {
					Picasso.with(PhotoPagerActivity.this).load(new File(path)).fit().centerInside().into(image);
				} else {
					Picasso.with(PhotoPagerActivity.this).load(path).fit().centerInside().into(image);
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		if (getIntent().getBooleanExtra(EXTRA_SHOW_DELETE, true)) {
			Button deleteBtn = new Button(this);
			deleteBtn.setText("删除");
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (photos.isEmpty()) {
						return;
					}
					photos.remove(pager.getCurrentItem());
					adapter.notifyDataSetChanged();
					if (photos.isEmpty()) {
						onBackPressed();
					}
				}
			});
			root.addView(deleteBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0));
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, photos);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
}
