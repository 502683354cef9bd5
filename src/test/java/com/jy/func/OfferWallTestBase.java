package com.jy.func;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.jy.func.adapter.AppConstants;
import com.jy.func.adapter.PackageUtils;
import com.jy.func.adapter.PointManager;
import com.jy.func.adapter.SharedPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host app: resets the SDK's singletons for each test, runs the stand-in offer server
 * of stubs/ for the classes that ask for it, and waits on the main looper for answers.
 */
public abstract class OfferWallTestBase {

	private static Process server;
	protected Application app;
	protected JYService service;
	protected JYOfferActivity wall;
	protected ActivityController<JYOfferDetail> detailScreen;

	protected static void startServer() throws Exception {
		server = new ProcessBuilder("python3", "stubs/offer_server.py", "8080")
				.redirectErrorStream(true).redirectOutput(new File("target/offer-server.log")).start();
		for (int i = 0; i < 100; i++) {
			try (java.net.Socket s = new java.net.Socket("127.0.0.1", 8080)) {
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("offer server did not start");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
			server = null;
		}
	}

	@Before
	public void resetSdk() throws Exception {
		app = RuntimeEnvironment.getApplication();
		setStatic(JYOfferWall.class, "sInstance", null);
		setStatic(PointManager.class, "instance", null);
		setStatic(PointManager.class, "assetManager", null);
		setStatic(PackageUtils.class, "packageManager", null);
		setStatic(SharedPrefs.class, "instance", null);
		setStatic(TaskDetailFragment.class, "requiredTime", -1);
		AppConstants.enabled = false;
		AppConstants.counter = 0;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Saves the configuration of a user of its own, as a host does, and opens the wall. */
	protected JYOfferActivity openWall(String userId) {
		JYOfferWall wall = JYOfferWall.getInstance(app);
		wall.init(app, "10001", "20001", "demo-key", userId);
		wall.showOfferWall(app);
		return Robolectric.buildActivity(JYOfferActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** The detail intent that tapping a row of that tab (1 or 2) gives, with a Chinese SIM. */
	protected Intent rowIntent(String userId, int tab, int position) throws Exception {
		wall = openWall(userId);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		if (tab == 2)
			wall.findViewById(android.R.id.content).findViewWithTag(1118472).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = firstList(wall);
		waitFor(() -> list.getAdapter().getCount() > 1);
		settleList();
		list.performItemClick(null, position, position);
		return shadowOf(wall).getNextStartedActivity();
	}

	/**
	 * Starts the detail screen, playing Android's part of binding it to JYService, and waits for
	 * the task detail to be shown.
	 */
	protected TaskDetailFragment detail(Intent intent) throws Exception {
		service = Robolectric.setupService(JYService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, JYService.class), service.onBind(intent));
		detailScreen = Robolectric.buildActivity(JYOfferDetail.class, intent).setup();
		final TaskDetailFragment fragment = (TaskDetailFragment) detailScreen.get()
				.getSupportFragmentManager().findFragmentByTag("TaskDetailFrame");
		waitFor(() -> fragment.taskListLayout.getChildCount() > 0);
		return fragment;
	}

	/** A list asks again two seconds after it starts loading: lets that answer come in first. */
	protected static void settleList() throws Exception {
		final long asked = served("POST /list");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		waitFor(() -> served("POST /list") == asked + 1);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs an app of that package on the phone. */
	protected void installPackage(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	protected static String button(TaskDetailFragment fragment) {
		return fragment.actionButton.getText().toString();
	}

	/** The texts of each offer row the list shows, its footer left out. */
	protected static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
			out.add(texts(list.getAdapter().getView(i, null, list)));
		return out;
	}

	/** Posts a form straight to the stand-in server, as another device of the user would. */
	protected static String post(String path, String form) throws Exception {
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
				"http://127.0.0.1:8080/" + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}

	/** How many requests of that kind the stand-in server has logged. */
	protected static long served(String request) throws Exception {
		return java.nio.file.Files.readAllLines(new File("target/offer-server.log").toPath())
				.stream().filter(l -> l.contains(request)).count();
	}

	/** The first view of that type under the view, or null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static ListView firstList(Activity activity) {
		return find(activity.findViewById(android.R.id.content), ListView.class);
	}

	/** Every text shown under the view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}
}
