/*
 * Exercises the task detail screen under Robolectric against the local offer server, which is
 * started once for the class. Each test first builds a detail intent with rowIntent, which opens
 * the wall and taps a row, and then starts the screen with detail(), which binds JYService and
 * waits for the task rows to appear. The base class resets the SDK singletons before each test,
 * and storage() mounts external storage and creates the JYDownLoad folder that saved and
 * downloaded apks use. Each test passes its own user id to the wall.
 */
package com.jy.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.func.adapter.TaskProgressView;
import com.jy.func.view.ConfirmDialog;
import com.jy.func.view.HeadBannerView;
import com.jy.func.view.PicturePreviewDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest extends OfferWallTestBase {

	/**
	 * The JYDownLoad folder on external storage, created again before each test; savedApk writes
	 * into it and the download tests read weather.apk from it.
	 */
	private File downloads;

	@BeforeClass
	public static void server() throws Exception {
		// Started once for all tests of the class; the inherited @AfterClass stopServer ends the
		// process.
		startServer();
	}

	@Before
	public void storage() {
		// Each test starts with storage mounted; the cancel test later unmounts it to check the
		// "needs SD card" toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		downloads = new File(Environment.getExternalStorageDirectory(), "JYDownLoad");
		downloads.mkdirs();
	}

	/**
	 * Writes a small file named after the last part of the offer's package, so "weather" gives
	 * weather.apk; once that file exists, the next detail screen shows the install label rather
	 * than the download one.
	 */
	private File savedApk(String name) throws Exception {
		File apk = new File(downloads, name + ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write("package".getBytes());
		out.close();
		return apk;
	}

	@Test
	public void detailShowsCardRewardsScreenshotsAndIntro() throws Exception {
		// Tab 1, row 0 is the weather offer whose card, three tasks and intro are checked below.
		final TaskDetailFragment fragment = detail(rowIntent("detail", 1, 0));
		View root = detailScreen.get().findViewById(android.R.id.content);
		assertEquals("天气通", find(root, HeadBannerView.class).getTitleView().getText().toString());
		assertTrue(texts(root).containsAll(java.util.Arrays.asList("天气通", "20.0趣币", "3MB")));

		assertEquals(3, fragment.taskListLayout.getChildCount());
		assertEquals("1.首次安装并打开,可获得20.0趣币", texts(fragment.taskListLayout.getChildAt(0)).get(0));
		assertEquals("2.第2天打开查看天气,可获得10.0趣币", texts(fragment.taskListLayout.getChildAt(1)).get(0));
		assertEquals("3.第3天分享一次天气,可获得15.0趣币", texts(fragment.taskListLayout.getChildAt(2)).get(0));
		// The third task row is a Spanned, and its first ForegroundColorSpan must cover exactly
		// the reward figure "15.0" and paint it red.
		Spanned row = (Spanned) ((TextView) fragment.taskListLayout.getChildAt(2)).getText();
		ForegroundColorSpan red = row.getSpans(0, row.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, red.getForegroundColor());
		assertEquals("15.0", row.subSequence(row.getSpanStart(red), row.getSpanEnd(red)).toString());

		assertEquals("<p>天气通：城市天气、空气质量与七日预报。</p>",
				shadowOf(fragment.webView).getLastLoadDataWithBaseURL().data);
		// Screenshots load asynchronously, so the looper is spun until both image views hold
		// drawables; the width of 64 checks that the second one was really decoded.
		waitFor(() -> fragment.picView1.getDrawable() != null && fragment.picView2.getDrawable() != null);
		assertEquals(64, ((BitmapDrawable) fragment.picView2.getDrawable()).getBitmap().getWidth());
		assertEquals("免费下载", button(fragment));
	}

	@Test
	public void actionButtonFollowsPackageApkAndTab() throws Exception {
		// Both intents are built before any detail screen, because each rowIntent reopens the
		// wall; tab 2 gives the sign-in labels.
		Intent weather = rowIntent("states", 1, 0);
		Intent fitness = rowIntent("states", 2, 0);
		// Each detail() call builds a fresh screen, so the label is worked out again: no apk gives
		// download, a saved apk gives install, and an installed package gives open.
		assertEquals("免费下载", button(detail(weather)));
		assertEquals("签到下载", button(detail(fitness)));
		savedApk("weather");
		savedApk("fitness");
		assertEquals("立即安装", button(detail(weather)));
		assertEquals("签到安装", button(detail(fitness)));
		installPackage("com.example.weather");
		installPackage("com.example.fitness");
		assertEquals("打开", button(detail(weather)));
		assertEquals("签到", button(detail(fitness)));
	}

	@Test
	public void testModeAndSimNotReadyRefuseTheTap() throws Exception {
		Intent weather = rowIntent("sim", 1, 0);
		// The SIM is made absent only after rowIntent, which set a Chinese operator for the tap;
		// with no SIM, tapping the button gives a toast instead of starting a download.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		TaskDetailFragment fragment = detail(weather);
		fragment.actionButton.performClick();
		assertEquals("手机卡状态异常,请稍后再试!", ShadowToast.getTextOfLatestToast());

		// Calling init again with these credentials puts the SDK in test mode, which the new label
		// and the refusal toast show.
		JYOfferWall.getInstance(app).init(app, "10001", "3", "test-key", "sim");
		fragment = detail(weather);
		assertEquals("测试状态", button(fragment));
		fragment.actionButton.performClick();
		assertEquals("测试状态不给予下载!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backPreviewAndMoreButtons() throws Exception {
		TaskDetailFragment fragment = detail(rowIntent("buttons", 1, 0));
		View root = detailScreen.get().findViewById(android.R.id.content);

		// Tapping the second screenshot opens a preview listing all three pictures; item 2 is the
		// third screenshot's URL.
		fragment.picView2.performClick();
		PicturePreviewDialog preview = (PicturePreviewDialog) ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		ListView pictures = find(preview.getWindow().getDecorView(), ListView.class);
		assertEquals(3, pictures.getAdapter().getCount());
		assertEquals("http://127.0.0.1:8080/files/shot_101_3.png", pictures.getAdapter().getItem(2));
		preview.dismiss();

		// Once tapped, the "more" button hides itself and its parent's height becomes -2, which is
		// ViewGroup.LayoutParams.WRAP_CONTENT, so the full text shows.
		View more = root.findViewWithTag(R.id.btn_more);
		more.performClick();
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(-2, ((View) more.getParent()).getLayoutParams().height);

		root.findViewWithTag(R.id.btn_leave).performClick();
		assertTrue(detailScreen.get().isFinishing());
	}

	@Test
	public void downloadSavesApkNotifiesAndInstalls() throws Exception {
		final TaskDetailFragment fragment = detail(rowIntent("download", 1, 0));
		// The same credentials openWall passed to init, plus offer id 101; posting this form to
		// the server's detail path returns that offer's download count.
		String user = "uid=10001&appid=20001&appkey=demo-key&userid=download&id=101&pagenum=3";

		fragment.actionButton.performClick();
		assertEquals("正在下载..", button(fragment));
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		// The progress dialog's custom view is a TaskProgressView, whose text and bar are read
		// once the download ends.
		final TaskProgressView bar = (TaskProgressView) shadowOf(progress).getView();
		waitFor(() -> "安装".equals(button(fragment)));
		// The file is 204800 bytes, and 204800 / 1048576 is about 0.195, which shows as 0.20MB.
		assertTrue(bar.getTextView().getText().toString().matches("0\\.\\d\\dMB/0\\.20MB"));
		assertTrue(bar.getProgressBar().getProgress() >= 99);
		assertTrue(!progress.isShowing());

		File apk = new File(downloads, "weather.apk");
		assertEquals(204800, apk.length());
		assertTrue(post("detail", user).contains("\"downloads\": 2"));
		Notification note = shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("下载完成,点击安装", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		ConfirmDialog done = (ConfirmDialog) ShadowDialog.getLatestDialog();
		View doneView = done.getWindow().getDecorView();
		assertTrue(texts(doneView).containsAll(java.util.Arrays.asList("恭喜您下载成功!", "取消", "安装")));
		// Tapping the dialog's install button starts an ACTION_VIEW intent on the saved file with
		// the apk MIME type, and the label then changes to continue the trial.
		doneView.findViewById(1118488).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getPath(), install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("继续体验", button(fragment));
	}

	@Test
	public void cancelledDownloadOffersAnotherAndNeedsStorage() throws Exception {
		TaskDetailFragment fragment = detail(rowIntent("cancel", 1, 0));
		fragment.actionButton.performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels the download; waiting a second and idling again checks that
		// no late callback changes the label or leaves a file.
		progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("重新下载", button(fragment));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("重新下载", button(fragment));
		assertTrue(!new File(downloads, "weather.apk").exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Clearing the dialog record means a null latest dialog proves that no progress dialog
		// opened while storage was unmounted.
		ShadowDialog.reset();
		fragment.actionButton.performClick();
		assertEquals("需要SD卡。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedDownloadClosesTheProgressWithAnError() throws Exception {
		TaskDetailFragment fragment = detail(rowIntent("failed", 1, 0));
		// Pointing downloadUrl at a file the server lacks makes the download fail, so the progress
		// dialog closes and an error toast shows.
		fragment.downloadUrl = "http://127.0.0.1:8080/files/gone.apk";
		fragment.actionButton.performClick();
		final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals("无法下载安装文件，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installNowAndOpenUseTheSavedApkOrDownload() throws Exception {
		Intent weather = rowIntent("install", 1, 0);
		File apk = savedApk("weather");
		TaskDetailFragment fragment = detail(weather);
		assertEquals("立即安装", button(fragment));
		fragment.actionButton.performClick();
		assertEquals("file://" + apk.getPath(), shadowOf(app).getNextStartedActivity().getData().toString());
		// Pausing and resuming plays the installer coming over the detail screen and closing
		// again.
		detailScreen.pause().resume(); // the installer shows and closes

		installPackage("com.example.weather");
		fragment = detail(weather);
		assertEquals("打开", button(fragment));
		fragment.actionButton.performClick();
		// The open action still starts an intent on the saved apk's file URI.
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
		detailScreen.pause().resume();

		// Once the saved apk is deleted, the same offer downloads again; resetting the dialog
		// record makes sure the dialog checked is the new progress dialog.
		apk.delete();
		final TaskDetailFragment downloading = detail(weather);
		ShadowDialog.reset();
		downloading.actionButton.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		waitFor(() -> "安装".equals(button(downloading)));
	}
}
