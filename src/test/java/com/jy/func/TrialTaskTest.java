/*
 * Exercises timed trial and sign-in tasks. Before each test the offer's apps are installed and
 * their apks saved, so the detail screen offers "open". Tapping the button and pausing the screen
 * starts the count, seconds() advances the main looper clock, and served("POST /task") reads from
 * the server log how many reports were sent. After each test stopCount clears AppConstants.enabled
 * and calls syncState on the service binder, so one test's count does not run on into the next.
 */
package com.jy.func;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.jy.func.adapter.AppConstants;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrialTaskTest extends OfferWallTestBase {

	@BeforeClass
	public static void server() throws Exception {
		// One server process serves all tests of the class.
		startServer();
	}

	/** The offer's app is installed and its package saved, so the detail offers "打开". */
	@Before
	public void installedOffers() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "JYDownLoad");
		dir.mkdirs();
		for (String name : new String[] { "weather", "fitness" }) {
			installPackage("com.example." + name);
			// Only the file's presence matters here, so an empty file is enough for the saved-apk
			// check.
			new File(dir, name + ".apk").createNewFile();
		}
	}

	/** The user comes back for good: the count of this test's service stops. */
	@After
	public void stopCount() {
		// The flag is cleared before syncState; nothing is done when no detail screen, and so no
		// service, was started.
		AppConstants.enabled = false;
		if (service != null)
			((JYService.ServiceBinder) service.onBind(null)).syncState();
	}

	private static void seconds(int n) throws Exception {
		// Advancing the looper clock runs every delayed post due within those n seconds, which is
		// how the SDK's timers pass time here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	/** Taps the action button and leaves the detail screen for the offer's app. */
	private void open(TaskDetailFragment fragment) {
		fragment.actionButton.performClick();
		detailScreen.pause();
	}

	private void waitForToast(final String text) throws Exception {
		// Toasts can follow background work, so the looper is spun until the wanted text is the
		// latest one.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void trialIsTimedReportedOnceAndLeavesTheList() throws Exception {
		final TaskDetailFragment fragment = detail(rowIntent("trial", 1, 0));
		final ListView list = firstList(wall);
		// The report count before any trial, so later checks can count new reports.
		final long tasks = served("POST /task");
		assertEquals("打开", button(fragment));

		open(fragment);
		assertEquals("立即体验,将获得对应奖励", ShadowToast.getTextOfLatestToast());
		// Ten seconds is too short: on resume the screen asks for more time and sends no report.
		seconds(10);
		detailScreen.resume();
		assertEquals("您体验的时间不够，需继续体验!", ShadowToast.getTextOfLatestToast());
		assertEquals("继续体验", button(fragment));
		assertEquals(tasks, served("POST /task"));

		open(fragment);
		seconds(20);
		waitForToast("体验成功,可以继续其他任务");
		assertEquals("任务完成", button(fragment));
		Notification note = shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("体验成功", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A finished offer drops off the wall's list, leaving 2 offer rows.
		waitFor(() -> !"天气通".equals(rows(list).get(0).get(0)));
		assertEquals(2, rows(list).size());
		seconds(5);
		// By this point exactly one report has been logged for the trial.
		assertEquals(tasks + 1, served("POST /task"));

		detailScreen.resume();
		assertEquals("体验成功，详细信息，请查看任务记录", ShadowToast.getTextOfLatestToast());
		assertEquals("继续体验", button(fragment));
		// A second trial of the same offer is refused as a repeat.
		open(fragment);
		seconds(20);
		waitForToast("该手机识别码已经体验过广告");
		assertEquals("重复任务", button(fragment));
	}

	@Test
	public void signInTakesThirtySecondsAndOnceADay() throws Exception {
		final TaskDetailFragment fragment = detail(rowIntent("sign-in", 2, 0));
		final ListView list = firstList(wall);
		final long tasks = served("POST /task");
		assertEquals("签到", button(fragment));

		open(fragment);
		// Nothing is reported after 29 seconds; one more second, for 30 in all, completes the
		// sign-in.
		seconds(29);
		assertEquals(tasks, served("POST /task"));
		seconds(1);
		waitForToast("签到成功");
		assertEquals("任务完成", button(fragment));
		waitFor(() -> Arrays.asList("美食菜谱").equals(rows(list).get(0).subList(0, 1)) && rows(list).size() == 1);

		detailScreen.resume();
		open(fragment);
		seconds(30);
		// A second sign-in on the same day is refused.
		waitForToast("24小时候后,才能签到");
		assertEquals("未24H", button(fragment));
	}

	/** The offer's app comes on top of the detail screen. */
	private void offerOnTop() {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.weather", "com.example.weather.Main");
		// Makes the offer's package the top activity, which the detail screen's poll checks for.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
	}

	/** Waits for the poll of the detail screen, on its timer thread, to start the trial. */
	private void waitForTrialStart() throws Exception {
		waitFor(() -> AppConstants.enabled);
		// Gives the timer thread time to finish starting the trial after the flag is set.
		Thread.sleep(200);
	}

	@Test
	public void leavingWhileTheOfferRunsReportsTheTrial() throws Exception {
		offerOnTop();
		TaskDetailFragment fragment = detail(rowIntent("on-top", 1, 0));
		// No tap here: leaving the screen while the offer is on top is enough to start the trial.
		detailScreen.pause();
		waitForTrialStart();
		seconds(20);
		waitForToast("体验成功,可以继续其他任务");
		assertEquals("任务完成", button(fragment));
	}

	@Test
	public void testModeReportsNothing() throws Exception {
		offerOnTop();
		Intent weather = rowIntent("test-mode", 1, 0);
		JYOfferWall.getInstance(app).init(app, "10001", "3", "test-key", "test-mode");
		TaskDetailFragment fragment = detail(weather);
		long reported = served("POST /task");
		detailScreen.pause();
		waitForTrialStart();
		seconds(30);
		// The sleep and idle let any late report reach the log before the counts are compared.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(reported, served("POST /task"));
		assertEquals("测试状态", button(fragment));
	}
}
