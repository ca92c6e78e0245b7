/*
 * Exercises the merchant comment screens against the test server, which the tests switch off and
 * on to force network failures. The first test pages through a merchant's comments and retries a
 * failed page load. It also opens a comment photo and checks that a reused row shows its image
 * strip again. The second test writes comment photos to the pictures directory, picks them through
 * the photo picker and rejects invalid input. It then submits a comment that fails once offline
 * and succeeds on retry.
 */
package cn.tordedor.gopanda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import cn.tordedor.gopanda.AppTest;
import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.Comment;
import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments: read a merchant's comments page by page, open a comment photo, write a comment with photos. */
public class CommentJobTest extends AppTest {

	@Test
	public void commentsLoadPageByPageAndPhotoOpensPager() throws Exception {
		MerchantActivity m = MerchantJobTest.open("1001");
		click(m, "用户点评");
		final CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, next(m, CommentListActivity.class)).setup().get();
		// The first page holds 20 comments.
		waitFor(() -> list.comments.size() == 20);
		final RecyclerView rv = list.mRecyclerView.mRecyclerView;
		// scrolled to the end, the next page (the last 3) is asked for; when that fails, scrolling to the end again asks again
		rv.scrollBy(0, 100000);
		// With the server down, the scroll to the end asks for the next page and gets a
		// network-error toast.
		serverDown();
		later(500);
		waitFor(() -> list.getString(R.string.net_error).equals(lastToast()));
		settle();
		serverUp();
		// Scrolls back and then to the end again, so that a second request for the page is made.
		rv.scrollBy(0, -300);
		rv.scrollBy(0, 100000);
		// the last 3 arrive; a further scroll finds no more
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// The three remaining comments arrive, 20 + 3 = 23; the main looper is advanced on
			// each check so the response gets posted.
			return list.comments.size() == 23;
		});
		rv.scrollBy(0, 100000);
		// Advances time and sleeps several times so that any extra request could finish; the count
		// staying at 23 shows no further page was loaded.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		assertEquals(23, list.comments.size());

		rv.scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout strip = null;
		// Finds the first laid-out row whose image strip has a child, meaning a comment with at
		// least one photo.
		for (int i = 0; i < rv.getChildCount() && strip == null; i++) {
			LinearLayout s = (LinearLayout) rv.getChildAt(i).findViewById(R.id.image_container);
			strip = s != null && s.getChildCount() > 0 ? s : null;
		}
		strip.getChildAt(0).performClick();
		Intent pager = next(list, PhotoPagerActivity.class);
		// Clicking one thumbnail opens the pager with a single photo path from the comment image
		// folder.
		assertEquals(1, pager.getStringArrayListExtra("photos").size());
		assertTrue(pager.getStringArrayListExtra("photos").get(0).contains("/img/comment/"));

		// a row that showed a comment without an image list shows the strip again for a comment with a photo
		int photo = 0;
		// Finds the first comment with images, so that photo + 1 is a slot that can be overwritten
		// below.
		while (list.comments.get(photo).getImgList().isEmpty()) {
			photo++;
		}
		// This comment is parsed from JSON with only a text field, so it has no image list.
		list.comments.set(photo + 1, new Gson().fromJson("{\"comment\":\"好\"}", Comment.class));
		RecyclerView.ViewHolder row = list.adapter.createViewHolder(rv, 0);
		list.adapter.bindViewHolder(row, photo + 1);
		// Binds the same holder first to the comment without images and then to the one with
		// photos; the strip must come back visible.
		list.adapter.bindViewHolder(row, photo);
		assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.image_container).getVisibility());
	}

	@Test
	public void writeCommentWithPhotosNeedsTextAndSendsPhotosOnce() throws Exception {
		File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pics.mkdirs();
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		List<String> photos = new ArrayList<String>();
		for (String name : new String[] {"a.png", "b.png"}) {
			File f = new File(pics, name);
			// Both files get the same decoded bytes, so the picker has two images to list.
			Files.write(f.toPath(), png);
			photos.add(f.getAbsolutePath());
		}
		CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
				CommentListActivity.createIntent(RuntimeEnvironment.application, "1016", "M")).setup().get();
		list.commentTv.performClick();
		final CommentActivity w = Robolectric.buildActivity(CommentActivity.class, next(list, CommentActivity.class)).setup().get();
		// Sending before anyone has signed in starts LoginActivity.
		w.rightTv.performClick();
		next(w, LoginActivity.class);
		signedInNewUser();

		// The first item of the photo list opens the picker for a result with request code 200.
		w.mRecyclerView.getChildAt(0).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(200, pick.requestCode);
		PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		GridView grid = (GridView) root.getChildAt(1);
		for (int i = 0; i < 2; i++) {
			// Clicks grid positions 0 and 1, which selects the two files just written.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		root.getChildAt(0).performClick();
		shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		photos.add("");
		// The selection holds the two paths plus one extra entry, which gives the adapter its
		// three items.
		assertEquals(photos, w.selectedPhotos);
		assertEquals(3, w.mRecyclerView.getAdapter().getItemCount());

		int before = server.records("comments").size();
		shadowOf(Looper.getMainLooper()).idle();
		w.rightTv.performClick();
		// With no text and no rating, sending is refused with this toast.
		assertEquals("请先评论", lastToast());
		w.commentEt.setText("   ");
		w.rbStar.setRating(4);
		shadowOf(Looper.getMainLooper()).idle();
		w.rightTv.performClick();
		waitFor(() -> "请输入评论内容".equals(lastToast()));
		// Text of only spaces is refused as well, and no comment record is added.
		assertEquals(before, server.records("comments").size());
		w.commentEt.setText("明洞店很好逛");
		serverDown();
		w.rightTv.performClick();
		waitFor(() -> w.getString(R.string.net_error).equals(lastToast()));
		// Waits for the loading dialog to close after the failed send, before the retry.
		waitForLoadingClosed();
		serverUp();
		w.rightTv.performClick();
		waitFor(() -> w.isFinishing());
		assertEquals("评论成功", lastToast());
		Map<String, Object> stored = server.records("comments").get(before);
		// The single stored record has the merchant id, the text, the rating 4 stored as "4", and
		// two images, so the offline attempt added nothing.
		assertEquals(Arrays.asList("1016", "明洞店很好逛", "4", 2), Arrays.asList(stored.get("_target"), stored.get("comment"),
				stored.get("level"), ((List<?>) stored.get("_imgs")).size()));
	}
}
