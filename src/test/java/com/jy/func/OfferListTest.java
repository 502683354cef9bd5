/*
 * Opens the wall against the local server and checks the offer lists: which rows show, their texts
 * and icon, the empty-list footers, tab switching, parsing of a list answer, the load-more footer
 * and the row tap that opens an offer's detail. Each test opens the wall under its own name and
 * waits for the adapter to hold more than the footer before reading rows.
 */
package com.jy.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.func.adapter.TaskBroadcasts;
import com.jy.func.item.AppItemView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferListTest extends OfferWallTestBase {

	@BeforeClass
	public static void server() throws Exception {
		startServer();
	}

	@Test
	public void firstTabShowsRowsWithIconAndLeavesOutInstalledOffersWithoutApk() throws Exception {
		installPackage("com.example.weather");
		installPackage("com.example.notebook");
		// Both packages are installed, but only notebook has its apk in JYDownLoad, so the weather
		// offer is left out while the notebook offer stays.
		File dir = new File(Environment.getExternalStorageDirectory(), "JYDownLoad");
		dir.mkdirs();
		new File(dir, "notebook.apk").createNewFile();

		final ListView list = firstList(openWall("first-tab"));
		waitFor(() -> list.getAdapter().getCount() > 1);
		// Each row reads the name, the size in MB, a fixed label, the price with its unit, the
		// subtitle and the button text; a price of 3 at rate 10 shows as 30.0 in the unit.
		assertEquals(Arrays.asList(
				Arrays.asList("记账本", "5MB", "完成任务送", "30.0趣币", "简单好用的记账工具", "下载"),
				Arrays.asList("小说阅读", "8MB", "完成任务送", "15.0趣币", "海量免费小说", "下载")), rows(list));

		final ImageView icon = ((AppItemView) list.getAdapter().getView(0, null, list)).getIconView();
		// Polls until the icon's drawable holds the 64 px wide bitmap.
		waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void emptyListsEndOnTheirOwnFooterTexts() throws Exception {
		String user = "uid=10001&appid=20001&appkey=demo-key&userid=all-done";
		for (int id : new int[] { 101, 102, 103 })
			post("task", user + "&id=" + id + "&pagenum=1&apkname=x");
		for (int id : new int[] { 201, 202 })
			post("task", user + "&id=" + id + "&pagenum=2&apkname=x");

		JYOfferActivity activity = openWall("all-done");
		final View root = activity.findViewById(android.R.id.content);
		// The empty trial list ends on a footer saying every app was downloaded; the sign-in list
		// ends on one saying nothing can be signed in today.
		waitFor(() -> texts(root).contains("你真厉害，软件被你下载完了！"));
		activity.findViewById(android.R.id.content).findViewWithTag(1118472).performClick();
		waitFor(() -> texts(root).contains("今天没有可签到的应用！"));
	}

	@Test
	public void tabsSwitchListsAndColours() throws Exception {
		JYOfferActivity activity = openWall("tabs");
		View root = activity.findViewById(android.R.id.content);
		final ListView first = firstList(activity);
		waitFor(() -> first.getAdapter().getCount() > 1);
		List<List<String>> firstRows = rows(first);

		root.findViewWithTag(1118472).performClick();
		// Runs the main-thread work queued by the tab click before the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView second = firstList(activity);
		waitFor(() -> second.getAdapter().getCount() > 1);
		assertEquals("天天健身", rows(second).get(0).get(0));
		assertEquals(2, rows(second).size());
		// The chosen tab's text turns green 0x228b22 and the other turns black.
		assertEquals(Color.rgb(0x22, 0x8b, 0x22), ((TextView) find(root.findViewWithTag(1118472), TextView.class)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) find(root.findViewWithTag(1118471), TextView.class)).getCurrentTextColor());

		root.findViewWithTag(1118471).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Going back shows the very same ListView with equal rows, so the first list is kept, not
		// rebuilt.
		assertTrue(firstList(activity) == first);
		assertEquals(firstRows, rows(first));
	}

	@Test
	public void listsLeaveOutOffersThatCannotBeRead() throws Exception {
		// The first offer lacks the package name and other fields and is dropped; the second has
		// them all, some empty.
		JSONObject answer = new JSONObject("{\"unit\":\"趣币\",\"rate\":\"10\",\"dataList\":["
				+ "{\"id\":1,\"adname\":\"没有包名\"},"
				+ "{\"id\":2,\"adlogo\":\"\",\"adname\":\"记账本\",\"apkname\":\"notebook\",\"subtitle\":\"\","
				+ "\"price\":\"3\",\"adsize\":\"5\",\"packname\":\"com.example.notebook\"}]}");
		for (int type : new int[] { 1, 2 }) {
			ArrayList<AdItem> items = new ArrayList<AdItem>();
			// The same answer gives the same single item for type 1 and for type 2.
			AdItem.parseList(app, answer, items, type);
			assertEquals(1, items.size());
			// Price 3 times rate 10 gives 30.0, with the unit appended.
			assertEquals("30.0趣币", items.get(0).getPrice());
		}
	}

	@Test
	public void footerTapLoadsAgainAfterTwoSeconds() throws Exception {
		final ListView list = firstList(openWall("load-more"));
		waitFor(() -> list.getAdapter().getCount() > 1);
		settleList();
		final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(Arrays.asList("查看更多"), texts(footer));
		final long before = served("POST /list");

		footer.performClick();
		// A tap turns the footer to the loading text.
		assertEquals(Arrays.asList("玩命加载中..."), texts(footer));
		footer.performClick(); // a second tap while loading asks for nothing more
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		// The list request waits two seconds: at 1900 ms nothing has gone out, and after 2000 ms
		// exactly one more POST /list is served.
		assertEquals(before, served("POST /list"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> texts(footer).contains("查看更多"));
		// Gives the request time to reach the server before the count is read.
		Thread.sleep(500);
		assertEquals(before + 1, served("POST /list"));
	}

	@Test
	public void rowTapOpensDetailOnlyWithChineseSim() throws Exception {
		TelephonyManager tel = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		JYOfferActivity activity = openWall("row-tap");
		final ListView list = firstList(activity);
		waitFor(() -> list.getAdapter().getCount() > 1);

		list.performItemClick(null, 0, 0);
		// Robolectric's default SIM fails the check, and so does operator 31026; only 46000 lets
		// the detail open.
		assertEquals("手机卡状态异常,请稍后再试!", ShadowToast.getTextOfLatestToast());
		shadowOf(tel).setSimOperator("31026");
		ShadowToast.reset();
		list.performItemClick(null, 0, 0);
		assertEquals("手机卡状态异常,请稍后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		shadowOf(tel).setSimOperator("46000");
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(JYOfferDetail.class.getName(), detail.getComponent().getClassName());
		Bundle extras = detail.getExtras();
		// The extras carry the offer's id, apk, package and display names, size without MB, icon
		// url and price text; PageNum 1 marks the trial list.
		assertEquals(102, extras.getInt("ID"));
		assertEquals("notebook", extras.getString("SoftAPKname"));
		assertEquals("记账本", extras.getString("SoftName"));
		assertEquals("com.example.notebook", extras.getString("SoftPackName"));
		assertEquals("5", extras.getString("SoftSize"));
		assertEquals("http://127.0.0.1:8080/files/icon_102.png", extras.getString("SoftImg"));
		assertEquals("30.0趣币", extras.getString("SoftScore"));
		assertEquals(1, extras.getInt("PageNum"));
		int shown = list.getAdapter().getCount();
		TaskBroadcasts.sendTaskSuccessBroadcast(app, 1); // not the plain success (0) that removes the row
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, list.getAdapter().getCount());

		activity.findViewById(android.R.id.content).findViewWithTag(1118472).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView second = firstList(activity);
		waitFor(() -> second.getAdapter().getCount() > 1);
		second.performItemClick(null, 0, 0);
		extras = shadowOf(activity).getNextStartedActivity().getExtras();
		assertEquals(201, extras.getInt("ID"));
		// Sign-in offers open the same detail screen with PageNum 2.
		assertEquals(2, extras.getInt("PageNum"));
		assertFalse(extras.isEmpty());
	}
}
