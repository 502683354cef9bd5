/*
 * Drives JYOfferWall as a host app would, against a local HTTP server. It checks saved settings,
 * the banner title, points requests, the exit dialog and the help dialog. Answers arrive later, so
 * the tests poll with waitFor. Tests whose expected numbers depend on the saved value under
 * 0x111126 first open the wall and wait until that key holds 10.
 */
package com.jy.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.jy.func.adapter.DimenUtil;
import com.jy.func.adapter.SharedPrefs;
import com.jy.func.lner.CheckPointListener;
import com.jy.func.lner.ErrorInfo;
import com.jy.func.lner.Point;
import com.jy.func.view.ConfirmDialog;
import com.jy.func.view.HeadBannerView;
import com.jy.func.view.HelpDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HostCallsTest extends OfferWallTestBase {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the whole class; checkPointsScalesByRateAndReportsRefusalAndErrors
		// stops the server and starts it again, so later tests still find it running.
		startServer();
	}

	/** Keeps what the SDK answers a host. */
	private static class Answers implements CheckPointListener {
		List<Point> points = new ArrayList<Point>();
		List<ErrorInfo> errors = new ArrayList<ErrorInfo>();

		public void onResponse(Point p) {
			points.add(p);
		}

		public void onError(ErrorInfo e) {
			errors.add(e);
		}

		/**
		 * Index of the next unread answer, so each next() returns a fresh Point in arrival order
		 * while earlier ones stay in the list.
		 */
		int read = 0;

		Point next() throws Exception {
			waitFor(() -> points.size() > read);
			return points.get(read++);
		}
	}

	private String stored(String key) {
		return SharedPrefs.getString(app, key);
	}

	@Test
	public void initSavesTheConfigurationByItsRules() {
		JYOfferWall wall = JYOfferWall.getInstance(app);
		// An empty first argument is refused: nothing is saved, and the first JYWall log line says
		// the field must not be empty.
		wall.init(app, "", "20001", "key-1", "user-1");
		assertNull(stored("0x111122"));
		assertTrue(ShadowLog.getLogsForTag("JYWall").get(0).msg.contains("不能为空"));

		wall.init(app, "10001", "20001", "key-1", "user-1");
		// An empty user id makes the whole call save nothing; the uid still reads 10001, not
		// 10002.
		wall.init(app, "10002", "20002", "key-1", "");
		assertEquals("10001", stored("0x111122"));
		assertEquals("20001", stored("0x111123"));
		assertEquals("user-1", stored("0x111125"));

		// The four-argument init saves the first three values and leaves the saved user id
		// untouched.
		wall.init(app, "10003", "20003", "key-2");
		assertEquals("10003", stored("0x111122"));
		assertEquals("20003", stored("0x111123"));
		assertEquals("key-2", stored("0x111124"));
		assertEquals("user-1", stored("0x111125"));
	}

	@Test
	public void titleShowsOnTheBannerUnlessEmpty() {
		JYOfferWall.getInstance(app).setTitle("我的赞助墙");
		// An empty title is ignored, so the earlier title still shows on the banner.
		JYOfferWall.getInstance(app).setTitle("");
		JYOfferActivity activity = openWall("title");
		assertEquals("我的赞助墙", find(activity.findViewById(android.R.id.content), HeadBannerView.class)
				.getTitleView().getText().toString());
	}

	@Test
	public void checkPointsScalesByRateAndReportsRefusalAndErrors() throws Exception {
		Answers answers = new Answers();
		JYOfferWall.getInstance(app).checkPoints(answers);
		// Asked before any wall has been opened, the answer carries status 2 (FAILED).
		assertEquals(Point.getStatus(2), answers.next().status);

		openWall("points");
		waitFor(() -> "10".equals(SharedPrefs.getString(app, "0x111126")));
		JYOfferWall.getInstance(app).checkPoints(answers);
		Point p = answers.next();
		assertEquals(500f, p.point, 0f);
		assertEquals(0f, p.consumed, 0f);
		assertEquals(Point.getStatus(1), p.status);

		// With the server stopped, the request fails and reaches onError instead of onResponse;
		// the finally block starts the server again even if the wait fails.
		stopServer();
		try {
			JYOfferWall.getInstance(app).checkPoints(answers);
			waitFor(() -> answers.errors.size() == 1);
		} finally {
			startServer();
		}
	}

	@Test
	public void consumePointsSendsFeeByRateUnlessTestMode() throws Exception {
		Answers answers = new Answers();
		openWall("spend");
		waitFor(() -> "10".equals(SharedPrefs.getString(app, "0x111126")));
		JYOfferWall.getInstance(app).consumePoints(200, answers);
		Point p = answers.next();
		assertEquals(Point.getStatus(1), p.status);
		// Spending 200 of 500 leaves 300, and the 200 spent shows as consumed.
		assertEquals(300f, p.point, 0f);
		assertEquals(200f, p.consumed, 0f);

		JYOfferWall.getInstance(app).consumePoints(400, answers);
		// 400 is more than the 300 left, so the answer carries status 2.
		assertEquals(Point.getStatus(2), answers.next().status);

		// Counts the POST /spend requests served so far, to show that test mode sends none.
		long spent = served("POST /spend");
		// App id 3 is the value SdkStatus treats as test mode, so consumePoints answers status 3
		// and the server count stays the same.
		JYOfferWall.getInstance(app).init(app, "10001", "3", "test-key");
		JYOfferWall.getInstance(app).consumePoints(10, answers);
		assertEquals(Point.getStatus(3), answers.next().status);
		assertEquals(spent, served("POST /spend"));
	}

	@Test
	public void exitDialogStaysOrSignsOut() {
		final List<String> signedOut = new ArrayList<String>();
		JYOfferActivity activity = openWall("exit");
		// The back key opens the exit dialog instead of closing the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		View view = dialog.getWindow().getDecorView();
		assertTrue(texts(view).containsAll(java.util.Arrays.asList(
				"免费下载应用可以获得奖励,隔天签到还可以获得额外奖励~", "继续任务", "退出")));
		// The view tagged 1118487 closes the dialog and leaves the activity running.
		view.findViewById(1118487).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		JYOfferWall.getInstance(app).setOnSignOutListener(() -> signedOut.add("out"));
		// The banner's back button, tag 1118486, opens the same dialog; the view tagged 1118488
		// then calls the sign-out listener once and finishes the activity.
		activity.findViewById(android.R.id.content).findViewWithTag(1118486).performClick();
		dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.getWindow().getDecorView().findViewById(1118488).performClick();
		assertEquals(1, signedOut.size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpDialogLoadsTheHelpPageAndCloses() {
		JYOfferActivity activity = openWall("help");
		activity.findViewById(android.R.id.content).findViewWithTag(1118496).performClick();
		HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		View view = help.getWindow().getDecorView();
		// The help address is the server's help page, with the saved uid as id and the saved app
		// id appended.
		assertEquals("http://127.0.0.1:8080/help?id=10001&appid=20001",
				shadowOf(find(view, WebView.class)).getLastLoadedUrl());
		HeadBannerView head = find(view, HeadBannerView.class);
		View page = (View) head.getParent();
		// Measures the help page at exactly 320 by 470 px, so the heights checked below come from
		// the layout alone.
		page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 320, 470);
		// The banner keeps its fixed 45dp, and the web view takes the rest; at density 1.0 that is
		// 45 px and 425 px.
		assertEquals(DimenUtil.dp(activity, 45), head.getHeight());
		// Robolectric's web view keeps no frame, so its measured height is what the layout gave it.
		assertEquals(470 - head.getHeight(), find(view, WebView.class).getMeasuredHeight());
		// Tag 1118486 here is the back button of the help page's own banner, and it closes the
		// dialog.
		view.findViewWithTag(1118486).performClick();
		assertFalse(help.isShowing());
	}
}
