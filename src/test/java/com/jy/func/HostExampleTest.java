/*
 * Runs the host calls in order: init, setTitle and showOfferWall. It then builds the started
 * activity and waits for offers to arrive. It prints what a user would see so the output can be
 * read, but only the title is asserted, so the test passes with whatever offers the server lists.
 */
package com.jy.func;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's host example: the calls a host app makes, run against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExampleTest extends OfferWallTestBase {

	@BeforeClass
	public static void server() throws Exception {
		startServer();
	}

	@Test
	public void hostShowsTheOfferWall() throws Exception {
		JYOfferWall wall = JYOfferWall.getInstance(app);
		wall.init(app, "10001", "20001", "demo-key", "user-1");
		wall.setTitle("Demo offers");
		wall.showOfferWall(app);

		JYOfferActivity activity = Robolectric.buildActivity(JYOfferActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		final ListView list = firstList(activity);
		// The footer is the adapter's last item, so a count above 1 means at least one offer
		// arrived.
		waitFor(() -> list.getAdapter().getCount() > 1);
		List<String> screen = texts(activity.findViewById(android.R.id.content));
		// Indices follow the order in which texts() walks the view tree: position 1 is the banner
		// title, and positions 3 and 4 are the tab labels.
		System.out.println("title: " + screen.get(1));
		System.out.println("tabs: " + screen.get(3) + " | " + screen.get(4));
		for (List<String> row : rows(list))
			System.out.println("row: " + row);
		assertEquals("Demo offers", screen.get(1));
	}
}
