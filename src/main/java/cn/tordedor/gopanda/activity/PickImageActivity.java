/*
 * Lets the user pick one or several images through outside picker activities, started by custom
 * intent actions, and then shows the result: a single image in an ImageView, or several in a grid
 * backed by GalleryAdapter. onCreate sets up the Universal Image Loader singleton before the
 * views, because both the adapter and the single-image display draw through it. A ViewSwitcher
 * toggles between the grid (child 0) and the single-image view (child 1). onActivityResult tells
 * the two kinds of pick apart by request codes 100 and 200.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.GalleryAdapter;
import cn.tordedor.gopanda.model.CustomGallery;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 选择图片 Activity
 */
public class PickImageActivity extends Activity {

	Handler handler;

	GridView gridView;
	GalleryAdapter adapter;

	ViewSwitcher viewSwitcher;
	ImageView imageView;

	Button singlePickButton;
	Button multiPickButton;

	ImageLoader imageLoader;// 图片加载器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_gallery);

		imageLoader = initImageLoader(this);// 初始化图片加载工具
		initViews();// 初始化视图交互
	}

	/**
	 * 初始化图片加载工具 (GalleryPickActivity too; once set up, the loader keeps its first configuration)
	 */
	static ImageLoader initImageLoader(Context context) {
		// Images are cached on disk, stretched to fill the target view exactly, and decoded as
		// RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// WeakMemoryCache holds decoded bitmaps through weak references, so the garbage collector
		// can empty the memory cache when memory runs short.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache()).build();

		// getInstance returns the process-wide singleton, so every caller gets the same loader
		// object back.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}

	/**
	 * 初始化视图交互
	 */
	private void initViews() {

		handler = new Handler();

		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);// 设置滑动条显示

		// 初始化图片加载适配器
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
		// The grid here only shows picked results, so item selection is turned off.
		adapter.setSelectable(false);
		gridView.setAdapter(adapter);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		// 切换到第二个 ViewChild
		viewSwitcher.setDisplayedChild(1);

		imageView = (ImageView) findViewById(R.id.imgSinglePick);

		singlePickButton = (Button) findViewById(R.id.btnGalleryPickMul);
		singlePickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 100 marks a single pick, and onActivityResult matches on it.
				Intent i = new Intent("luminous.ACTION_PICK");
				startActivityForResult(i, 100);
			}
		});

		multiPickButton = (Button) findViewById(R.id.btnGalleryPickMulti);
		multiPickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 200 marks a multiple pick.
				Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
				startActivityForResult(i, 200);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results with any other code, or a cancelled pick, are ignored. The picker must return a
		// non-null intent carrying a "single_path" string, or the next lines throw.
		if (requestCode == 100 && resultCode == RESULT_OK) {

			// Clears the grid so that images from an earlier multiple pick are not left behind.
			adapter.clearImages();
			viewSwitcher.setDisplayedChild(1);// 切换显示到图片显示页

			String single_path = data.getStringExtra("single_path");
			imageLoader.displayImage("file://" + single_path, imageView);

		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			// all_path must be non-null, or the loop below throws. Each path becomes one
			// CustomGallery that has only sdcardPath set.
			String[] all_path = data.getStringArrayExtra("all_path");

			ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
			for (String string : all_path) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = string;

				dataT.add(item);
			}

			viewSwitcher.setDisplayedChild(0);// 切换显示到图片列表页
			adapter.setImages(dataT);// 显示选择的图片
		}
	}

}
