/*
 * Image grid that lists every image path MediaStore reports for external storage and works in one
 * of two modes chosen by the starting Intent's action. The single mode returns on the first tap;
 * the multiple mode lets taps toggle selection in GalleryAdapter and returns all selected paths
 * when the OK button is pressed. The image loader comes from PickImageActivity and is handed to
 * the adapter.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.GalleryAdapter;
import cn.tordedor.gopanda.model.CustomGallery;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图库选择 Activity: luminous.ACTION_PICK returns the tapped image's path as "single_path",
 * luminous.ACTION_MULTIPLE_PICK returns the selected paths as "all_path" when OK is pressed.
 */
public class GalleryPickActivity extends Activity {

	GridView gridView;
	GalleryAdapter adapter;
	Button okButton;

	ImageLoader imageLoader;// 图片加载器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_pick);

		imageLoader = PickImageActivity.initImageLoader(this);
		// Any action other than the multiple-pick one, including none, gives the single-pick mode.
		final boolean multiple = "luminous.ACTION_MULTIPLE_PICK".equals(getIntent().getAction());

		gridView = (GridView) findViewById(R.id.gridGallery);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
		// Selection is turned on only in multiple mode, and the OK button below is hidden
		// otherwise.
		adapter.setSelectable(multiple);
		gridView.setAdapter(adapter);
		adapter.setImages(getGalleryPhotos());

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (multiple) {
					adapter.toggleSelection(view, position);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("single_path", adapter.getGallery(position).sdcardPath));
					finish();
				}
			}
		});

		okButton = (Button) findViewById(R.id.btnGalleryOk);
		okButton.setVisibility(multiple ? View.VISIBLE : View.GONE);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<CustomGallery> selected = adapter.getSelectedItems();
				// Paths keep the order getSelectedItems returns; with nothing selected an empty
				// array is returned with RESULT_OK.
				String[] all_path = new String[selected.size()];
				for (int i = 0; i < all_path.length; i++) {
					all_path[i] = selected.get(i).sdcardPath;
				}
				setResult(RESULT_OK, new Intent().putExtra("all_path", all_path));
				finish();
			}
		});
	}

	/**
	 * 读取设备上的图片, each as a CustomGallery holding its file path
	 */
	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
		// Only the DATA column (file path) is read, with no selection or sort order, so the grid
		// follows the provider's default order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		// A null cursor gives an empty grid rather than an error.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				galleryList.add(item);
			}
			cursor.close();
		}
		return galleryList;
	}

}
