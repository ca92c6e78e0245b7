// Stand-in for the PhotoPicker library (not served): a grid of the images in the external Pictures and DCIM directories to check and return.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoPickerActivity extends Activity {

	public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
	public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
	public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
	public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

	private ArrayList<String> photos = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private int cellSize;
	private Button doneBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EXTRA_SHOW_CAMERA is never read here, so no camera cell appears, unlike the PhotoPicker
		// library, where setting it adds a take-photo cell to the grid.
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
		boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), showGif);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), showGif);
		Collections.sort(photos);
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		doneBtn = new Button(this);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(doneBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final GridView grid = new GridView(this);
		grid.setNumColumns(3);
		final PhotoAdapter adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxCount) {
					selected.add(path);
				} else {
					Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
				updateDone();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		updateDone();
	}

	private void updateDone() {
		doneBtn.setText("完成(" + selected.size() + "/" + maxCount + ")");
		doneBtn.setEnabled(!selected.isEmpty());
	}

	/**
	 * Unlike the library, which lists images through the MediaStore, this stub walks the Pictures
	 * and DCIM trees itself, so images stored elsewhere do not appear.
	 */
	private void collect(File dir, boolean showGif) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				collect(file, showGif);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| (showGif && name.endsWith(".gif"))) {
				photos.add(file.getAbsolutePath());
			}
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(PhotoPickerActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
				ImageView image = new ImageView(PhotoPickerActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				CheckBox check = new CheckBox(PhotoPickerActivity.this);
				check.setClickable(false);
				check.setFocusable(false);
				cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			String path = photos.get(position);
			Picasso.with(PhotoPickerActivity.this).load(new File(path)).resize(cellSize, cellSize).centerCrop().into((ImageView) cell.getChildAt(0));
			((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
			return cell;
		}
	}
}
