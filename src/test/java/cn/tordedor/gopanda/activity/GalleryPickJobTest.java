/*
 * Tests that PickImageActivity's multi-pick and single-pick buttons start the gallery picker and
 * take back its result, using a media store that holds two images. The nested provider answers
 * every query with a cursor of two freshly written PNG paths, and the test registers it under the
 * media authority. Each case builds the picker from the intent PickImageActivity started, clicks
 * grid items and feeds the picker's result back. picker must run before back, because picker only
 * peeks at the started intent and back consumes it.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import cn.tordedor.gopanda.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking images in PickImageActivity through the gallery picker, from a small media store of two images. */
public class GalleryPickJobTest extends AppTest {

	/** The device's media store: two PNG files in the cache dir. */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Nothing is prepared here because the image files are written anew on each query.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The only column is DATA, one file path per row; projection, selection and sort order
			// are ignored, so every query returns the same two rows in the order a.png, b.png.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			for (String name : new String[] {"a.png", "b.png"}) {
				File file = new File(getContext().getCacheDir(), name);
				// Each query overwrites the file with a 4x4 ARGB bitmap compressed as PNG, so the
				// path in the row always points at a decodable image.
				try (FileOutputStream out = new FileOutputStream(file)) {
					Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					// A write failure fails the test at once instead of returning a row whose file
					// is missing.
					throw new AssertionError(e);
				}
				cursor.addRow(new Object[] {file.getPath()});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void multiPickShowsBothAndSinglePickShowsOne() {
		// "media" is MediaStore's authority, so the picker's MediaStore queries reach the Media
		// provider above.
		Robolectric.setupContentProvider(Media.class, "media");
		PickImageActivity pick = Robolectric.buildActivity(PickImageActivity.class).setup().get();

		pick.multiPickButton.performClick();
		GalleryPickActivity picker = picker(pick);
		// The grid fills asynchronously from the cursor, so both children must exist before
		// getChildAt is used.
		waitFor(() -> picker.gridView.getChildCount() == 2);
		// The position and id arguments match the row index; clicking both rows selects two
		// images.
		picker.gridView.performItemClick(picker.gridView.getChildAt(0), 0, 0);
		picker.gridView.performItemClick(picker.gridView.getChildAt(1), 1, 1);
		// In multi-pick mode the picker returns only once the confirm button, found by its label,
		// is clicked.
		find(picker.getWindow().getDecorView(), "确定").performClick();
		back(pick, picker);
		// Expects "0 2": switcher child 0 with two images in PickImageActivity's grid. Joining
		// both values into one string shows both when either is wrong.
		assertEquals(0 + " " + 2, pick.viewSwitcher.getDisplayedChild() + " " + pick.gridView.getAdapter().getCount());

		pick.singlePickButton.performClick();
		GalleryPickActivity single = picker(pick);
		waitFor(() -> single.gridView.getChildCount() == 2);
		// In single-pick mode one item click returns the result without any confirm step.
		single.gridView.performItemClick(single.gridView.getChildAt(1), 1, 1);
		back(pick, single);
		// Child 1 of the switcher is the single-image view, the one that imageView is expected to
		// fill.
		assertEquals(1, pick.viewSwitcher.getDisplayedChild());
		// The chosen image is loaded asynchronously, so the drawable appears some time after the
		// result is handed back.
		waitFor(() -> pick.imageView.getDrawable() != null);
	}

	/** The picker the last button started, found through the manifest. */
	static GalleryPickActivity picker(PickImageActivity pick) {
		// peek leaves the started intent queued so that back can consume it later.
		Intent intent = shadowOf(pick).peekNextStartedActivityForResult().intent;
		// Resolving through the package manager checks that the manifest routes the implicit
		// intent to GalleryPickActivity.
		assertEquals(GalleryPickActivity.class.getName(), pick.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// The picker gets its own copy of the started intent.
		return Robolectric.buildActivity(GalleryPickActivity.class, new Intent(intent)).setup().get();
	}

	/** Hands the finished picker's result to PickImageActivity. */
	static void back(PickImageActivity pick, GalleryPickActivity picker) {
		// Takes the intent that picker peeked at; this holds the request code PickImageActivity
		// expects.
		ShadowActivity.IntentForResult started = shadowOf(pick).getNextStartedActivityForResult();
		// The picker must have finished with RESULT_OK; a cancelled pick fails here.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Delivers the picker's result intent to PickImageActivity as if the picker had returned.
		shadowOf(pick).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}
}
