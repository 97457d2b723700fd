package com.lanvovo.warstratego;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as the launcher does, with Robolectric as its host, and prints what the screen shows.
 * With -Dgms.player.name set, it signs in through the menu first. Not part of the test run: run it
 * with -Dtest=StartApp (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ChoiceGameActivity activity = Robolectric.buildActivity(ChoiceGameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		if (System.getProperty("gms.player.name") != null) {
			activity.onOptionsItemSelected(activity.menu.findItem(R.id.action_connect));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		ActionBar actionBar = activity.getActionBar();
		int titleId = activity.getResources().getIdentifier("action_bar_title", "id", "android");
		System.out.println("Title: " + ((TextView) activity.findViewById(titleId)).getText());
		System.out.println("Tabs: " + actionBar.getTabCount() + ", selected: " + actionBar.getSelectedNavigationIndex());
		System.out.println("Page: " + currentPageText(activity));
		printMenu(activity.menu, "");
		System.out.println("Player: " + activity.playerName);
		System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** The mode name on the pager's current page. */
	static CharSequence currentPageText(ChoiceGameActivity activity) {
		int page = ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
		// FragmentPagerAdapter tags each page's fragment with the pager's id and the page's position.
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
		return ((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText();
	}

	private static void printMenu(Menu menu, String indent) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			System.out.println(indent + "Menu: " + item.getTitle());
			if (item.hasSubMenu()) {
				printMenu(item.getSubMenu(), indent + "  ");
			}
		}
	}
}
