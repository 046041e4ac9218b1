/*
 * Starts the launcher with Robolectric and checks that its five tabs carry the expected titles in
 * order. It also checks that tab and page selection follow each other in both directions.
 */
package com.gp.mp3.player;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher as Android opens it, with songs in the media store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Songs.setUp();
	}

	@Test
	public void showsFiveTabsThatTurnThePagesBothWays() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Songs.idle();
		ActionBar bar = MainActivity.actionBar;
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		String[] names = { "Folders", "Artists", "Albums", "Playlists", "All Songs" };
		assertEquals(names.length, bar.getTabCount());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], bar.getTabAt(i).getText());

		bar.setSelectedNavigationItem(3);
		Songs.idle();
		assertEquals(3, pager.getCurrentItem());

		// No idle step comes before the check: the page listener moves the tab as soon as the page
		// changes.
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());

		// From the Playlists tab, index 3, pressing btaddSong must bring both the tab and the page
		// back to the first index, 0.
		bar.setSelectedNavigationItem(3);
		Songs.idle();
		main.findViewById(R.id.btaddSong).performClick();
		Songs.idle();
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertEquals(0, pager.getCurrentItem());
	}
}
