/*
 * Builds the launcher's five tabs over a paged view and keeps the two in step. Picking a tab sets
 * the pager's page through onTabSelected, and a swipe sets the selected tab through the page
 * listener. Both sides use the same index, so the tab array and the pager adapter must list the
 * screens in one order.
 */
package com.gp.mp3.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Launcher screen: the tabs of TabsPagerAdapter over a ViewPager. Selecting a tab turns the page,
 * and turning the page selects the tab.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

	/**
	 * Static, so code outside the activity, such as MainActivityTest, can reach the bar; each
	 * onCreate reassigns it.
	 */
	static ActionBar actionBar;
	static Activity activity;
	private ViewPager viewPager;
	// Same order as TabsPagerAdapter.getItem.
	private String[] tabs = { "Folders", "Artists", "Albums", "Playlists", "All Songs" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));

		actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Each tab is added at the next position, so tab i pairs with page i.
		for (String name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(name).setTabListener(this));
		}

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}
}
