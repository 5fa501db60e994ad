/*
 * Drives a product's comments screen with Robolectric against the test server. Helpers post
 * comments straight to the API, open the list from the product page and poll with Phone.until
 * until the app's background fetch has filled it. The tests then check paging, writing a comment
 * with a rating, text and a camera picture, pull-to-refresh, a refresh that fails offline, the
 * picture gallery, and picking pictures from a phone folder. Row indexes always count the list
 * adapter's own rows, where row 0 is the header and the comments follow, newest first.
 */
package com.quanetix.ding.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.quanetix.ding.DingTest;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.Comments;
import com.quanetix.ding.activity.CommentsImageShow;
import com.quanetix.ding.activity.SendComment;
import com.quanetix.ding.beans.BitmapAndPath;
import com.quanetix.ding.images.ImgFileListActivity;
import com.quanetix.ding.images.ImgsActivity;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.ui.PullToRefreshListView;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;

import ding.phone.Phone;

/** A product's comments: the paged list, writing one with pictures from the camera or the picker. */
public class CommentsTest extends DingTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Posts a comment as the logged-in user with a fixed score of 3 and anonymous off. Callers run
	 * user() first so that UsrMod has a uid, and a status of 1 in the reply is taken as accepted.
	 */
	static void comment(String pid, String content) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("pid", pid);
		p.put("uid", new UsrMod(RuntimeEnvironment.getApplication()).uid);
		p.put("score", "3");
		p.put("content", content);
		p.put("anonymous", "0");
		assertEquals(1, new JSONObject(Tools.sendGetRequest(ApiUtil.api_new_sendComment, p, "POST")).getInt("status"));
	}

	/** opens the comments of the product page, as its rating row does, and waits for the first page */
	static Comments comments(GoodsDetail g, int rows) {
		click(g, R.id.goods_comment_linear);
		Comments c = Phone.follow(g);
		fetched(c, rows);
		return c;
	}

	/** waits until the app's worker has fetched a page and the list holds n rows */
	static void fetched(Comments c, int n) {
		// The match is exact, so a page that brings more or fewer rows than n keeps the wait
		// going.
		Phone.until(() -> rows(c).getCount() == n);
	}

	/** the comment list's own adapter: the header row, then the comments */
	static ListAdapter rows(Comments c) {
		ListAdapter a = list(c).getAdapter();
		// The ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
		// views; unwrapping keeps the indexes on the app's own rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static ListView list(Comments c) {
		return ((PullToRefreshListView) c.findViewById(R.id.comments_listv)).getRefreshableView();
	}

	/** scrolls to the end of the list, which asks for the next page */
	static void more(Comments c) {
		ListView lv = list(c);
		// Selecting the second-to-last position of the wrapped adapter, which includes any footer,
		// brings the end of the list into view. The measure and layout that follow make the new
		// positions real before the idle scroll-state callback checks whether the bottom was
		// reached and asks for more.
		lv.setSelection(lv.getAdapter().getCount() - 2);
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		((PullToRefreshListView) c.findViewById(R.id.comments_listv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Writes a blank 20×20 PNG, creating the folders first, so the camera and folder-picker paths
	 * find a real image file at the path the app expects.
	 */
	static String png(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getAbsolutePath();
	}

	/** taps the first free picture cell of the form and chooses item n of the dialog */
	static Intent addPicture(SendComment s, int n) {
		((GridView) s.findViewById(R.id.comment_write_gridv)).performItemClick(null, 4, 4);
		// In the tests below, item 0 of the dialog leads to the folder picker and item 1 to the
		// camera. The activity the form started is returned so the caller can answer it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n);
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void commentsArePagedFifteenAtATime() throws Exception {
		user();
		// After this the product page reports exactly 16 comments, so product 402 has none of its
		// own in the test data.
		for (int i = 1; i <= 16; i++)
			comment("402", "评论" + i);
		GoodsDetail g = GoodsTest.detail("402");
		assertEquals("已有16人评论", text(g, R.id.goods_rating_comment_tev));
		// The first page holds the header plus 15 comments, which is 16 rows.
		Comments c = comments(g, 16);
		// Row 1 is the first comment under the header, and it is the last one posted.
		TextView first = (TextView) rows(c).getView(1, null, list(c)).findViewById(R.id.comment_item_content);
		assertEquals("评论16", first.getText().toString());
		more(c);
		fetched(c, 17);
		// The header's average is 3.0 because every comment posted above scores 3.
		assertEquals("3.0分", ((TextView) rows(c).getView(0, null, list(c)).findViewById(R.id.comment_item_head_tevnum)).getText().toString());
		more(c);
		// A third request finds nothing left, shows the no-more-data text and adds no rows.
		Phone.until(() -> Phone.texts(c.getWindow().getDecorView()).contains("没有更多数据了"));
		assertEquals(17, rows(c).getCount());
	}

	@Test
	public void aCommentWithStarsTextAndAPhotoIsStoredListedAndCounted() throws Exception {
		user();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GoodsDetail g = GoodsTest.detail("401");
		assertEquals("暂无评论", text(g, R.id.goods_rating_comment_tev));
		// Validation runs in order: the star rating is checked first, then the text.
		click(g, R.id.goods_comment_linear);
		Comments c = Phone.follow(g);
		click(c, R.id.comment_item_head_textv);
		SendComment s = Phone.follow(c);
		click(s, R.id.comment_write_send);
		assertEquals("请给出星级评分", toast());
		((RatingBar) s.findViewById(R.id.comment_write_ratingbar)).setRating(4);
		click(s, R.id.comment_write_send);
		assertEquals("请填写评论内容", toast());
		type(s, R.id.comment_write_content, "很好吃");
		// The counter shows the text's length out of the 140 allowed: three characters give 3/140.
		assertEquals("3/140", text(s, R.id.comment_write_contentnum));
		// Tapping the name switches the comment to anonymous, which is why the listed row later
		// shows the anonymous-user name.
		click(s, R.id.comment_write_name);
		Intent camera = addPicture(s, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes the picture
		// there and returns RESULT_OK with no data, because the form reads the file from that
		// path.
		png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((GridView) s.findViewById(R.id.comment_write_gridv)).getAdapter().getItem(0));
		click(s, R.id.comment_write_send);
		Phone.until(s::isFinishing);
		assertEquals("评论成功", toast());

		g = GoodsTest.detail("401");
		// Product 401 had no comments, so its average is the single rating of 4.
		assertEquals("平均星数：4.0", text(g, R.id.goods_rating_tev));
		// The list now has two rows: the header and the new comment.
		c = comments(g, 2);
		View row = rows(c).getView(1, null, list(c));
		assertEquals("匿名用户", ((TextView) row.findViewById(R.id.commment_item_name)).getText().toString());
		assertEquals("很好吃", ((TextView) row.findViewById(R.id.comment_item_content)).getText().toString());
		GridView pictures = (GridView) row.findViewById(R.id.comment_item_gridv);
		assertEquals(1, pictures.getAdapter().getCount());
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.comment_img_item_img).performClick();
		Intent show = shadowOf(c).getNextStartedActivity();
		assertEquals(CommentsImageShow.class.getName(), show.getComponent().getClassName());
		// The gallery opens on the tapped picture, at index 0, with the comment's one picture
		// path.
		assertEquals(0, show.getIntExtra("img_position", -1));
		assertEquals(1, show.getStringArrayListExtra("data").size());
	}

	@Test
	public void aPullDownShowsACommentJustWritten() throws Exception {
		user();
		// Product 301 starts with one comment, so its list has two rows.
		Comments c = comments(GoodsTest.detail("301"), 2);
		comment("301", "刚写的评论");
		((PullToRefreshListView) c.findViewById(R.id.comments_listv)).doPullRefreshing(true, 0);
		fetched(c, 3);
		TextView first = (TextView) rows(c).getView(1, null, list(c)).findViewById(R.id.comment_item_content);
		assertEquals("刚写的评论", first.getText().toString());
	}

	@Test
	public void aRefreshThatFailsStopsItsSpinner() {
		GoodsDetail g = GoodsTest.detail("101");
		OrdersTest.offline(() -> {
			click(g, R.id.goods_comment_linear);
			Comments c = Phone.follow(g);
			Phone.until(() -> c.getString(R.string.neterro).equals(toast()));
			// After the failure, the header's progress bar must be hidden rather than left
			// spinning.
			assertEquals(View.GONE, c.findViewById(R.id.pull_to_refresh_header_progressbar).getVisibility());
		});
	}

	@Test
	public void aCommentsPictureFillsTheGalleryAndItsSpinnerGoes() {
		// Product 101 has two comments; row 2 is the second one, and it has a picture.
		Comments c = comments(GoodsTest.detail("101"), 3);
		GridView pictures = (GridView) rows(c).getView(2, null, list(c)).findViewById(R.id.comment_item_gridv);
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.comment_img_item_img).performClick();
		CommentsImageShow show = Phone.follow(c);
		Gallery gallery = (Gallery) show.findViewById(R.id.comments_img_gallery);
		// The picture loads in the background, so the wait holds until the selected cell's
		// ImageView has a drawable.
		Phone.until(() -> ((ImageView) gallery.getSelectedView().findViewById(R.id.comment_item_img_item_img)).getDrawable() != null);
		Phone.settle(100);
		// Once loaded, the selected picture fills the gallery and its progress view is no longer
		// shown.
		assertEquals(gallery.getWidth(), gallery.getSelectedView().getWidth());
		assertEquals(gallery.getHeight(), gallery.getSelectedView().getHeight());
		assertFalse(gallery.getSelectedView().findViewById(R.id.comment_item_img_item_pro).isShown());
	}

	@Test
	public void upToFivePicturesArePickedFromAFolderOfThePhone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		for (int i = 0; i < 6; i++)
			png(new File(dir, "p" + i + ".png"));
		Intent form = new Intent(RuntimeEnvironment.getApplication(), SendComment.class).putExtra("pid", "401");
		// The form is built through a controller so the test can pause and resume it. Resuming is
		// when the form picks up pictures left in mApplication.filelist.
		ActivityController<SendComment> sc = Robolectric.buildActivity(SendComment.class, form).setup();
		SendComment s = sc.get();
		ImgFileListActivity folders = Phone.open(addPicture(s, 0));
		ListView lv = (ListView) folders.findViewById(R.id.listView1);
		Phone.until(() -> lv.getAdapter() != null);
		// All six files sit in one folder, so the picker lists one entry, named after the folder
		// and showing its count.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("DCIM", ((TextView) row.findViewById(R.id.filename_textview)).getText().toString());
		assertEquals("6张", ((TextView) row.findViewById(R.id.filecount_textview)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Intent pick = shadowOf(folders).getNextStartedActivity();
		ImgsActivity imgs = Phone.open(pick);
		GridView grid = (GridView) imgs.findViewById(R.id.gridView1);
		// Six taps against a limit of five: the sixth is refused with a toast.
		for (int i = 0; i < 6; i++)
			grid.performItemClick(null, i, i);
		assertEquals("最多选择5张图片", toast());
		// Tapping the first picture again deselects it, which leaves four chosen.
		grid.performItemClick(null, 0, 0);
		assertEquals("确定(4)", text(imgs, R.id.button3));
		click(imgs, R.id.button3);
		assertTrue(imgs.isFinishing());
		// The result goes to the folder list because the picture grid was started from there. It
		// then closes as well.
		shadowOf(folders).receiveResult(pick, Activity.RESULT_OK, null);
		assertTrue(folders.isFinishing());
		sc.pause().resume();
		GridView cells = (GridView) s.findViewById(R.id.comment_write_gridv);
		// The four chosen pictures fill cells 0 to 3, and cell 4 stays free.
		assertNotNull(cells.getAdapter().getItem(3));
		assertNull(cells.getAdapter().getItem(4));
		// The form clears the shared list once it has taken the pictures from it.
		assertNull(mApplication.filelist);
		// 已经选了的不再加
		mApplication.filelist = new ArrayList<String>();
		// Puts back the path of a picture already on the form, so the next resume finds a
		// duplicate.
		mApplication.filelist.add(((BitmapAndPath) cells.getAdapter().getItem(0)).getPath());
		sc.pause().resume();
		assertEquals("您选择的图片有重复!", toast());
		// The duplicate is refused, and no fifth picture is added.
		assertNull(cells.getAdapter().getItem(4));
	}
}
