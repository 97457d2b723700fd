/*
 * Drives ChoiceGameActivity under Robolectric through its menu items and connection callbacks,
 * then checks menus, toasts, dialogs, started intents and the SQLite database. The signed-in
 * account is the JVM property gms.player.name: GoogleApiClient connects only while it is set, and
 * answers 100 ms later on the main looper, so every step that connects is followed by idle. Games
 * calls are checked through the messages logged under "Games".
 */
package com.lanvovo.warstratego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.lanvovo.warstratego.database.DatabaseDAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class ChoiceGameActivityTest {

	/**
	 * Resolved against the JVM's working directory, so the tests expect to run from the module
	 * folder. signedIn passes this file URI as the account's picture.
	 */
	private static final String PICTURE = new File("src/main/res/drawable/button_ok.png").toURI().toString();

	/**
	 * System properties belong to the whole JVM and outlive a test. Without this, a later test's
	 * connection would find an account and succeed.
	 */
	@After
	public void clearAccount() {
		System.clearProperty("gms.player.name");
		System.clearProperty("gms.player.image");
	}

	private static ChoiceGameActivity start() {
		ChoiceGameActivity activity = Robolectric.buildActivity(ChoiceGameActivity.class).setup().get();
		idle();
		return activity;
	}

	private static ChoiceGameActivity signedIn(String name, String picture) {
		// Set before start so the connect click below succeeds. When picture is null, no image
		// property is set.
		System.setProperty("gms.player.name", name);
		if (picture != null) {
			System.setProperty("gms.player.image", picture);
		}
		ChoiceGameActivity activity = start();
		click(activity, R.id.action_connect);
		// The picture loads on AsyncTask's serial executor: once a later task has run, its result is posted.
		FutureTask<Void> pictureLoaded = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(pictureLoaded);
		try {
			// Blocks until the serial executor reaches this task. A failure or interruption is
			// rethrown as an AssertionError, so the test stops there.
			pictureLoaded.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
		return activity;
	}

	private static void idle() {
		// Advances the main looper's clock by one second and runs the tasks due by then, which
		// covers the client's 100 ms answer delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void click(ChoiceGameActivity activity, int id) {
		// Calls the handler directly with the item from the activity's menu field, then idles so
		// answers posted by the click arrive before the caller asserts.
		activity.onOptionsItemSelected(activity.menu.findItem(id));
		idle();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static int resId(Drawable drawable) {
		// Icons are compared by the resource id Robolectric recorded for the drawable, not by
		// pixels.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static Profile storedProfile(String name) {
		DatabaseDAO db = new DatabaseDAO(RuntimeEnvironment.getApplication());
		db.open();
		Profile profile = db.getProfile(name);
		db.close();
		return profile;
	}

	private static void setFigures(String name, int exp, int played, int won, int lost) {
		// Opens warstratego.db, the file DatabaseDAO uses. The UPDATE only changes an existing
		// row, so the profile must already be stored, for example by a sign-in or by addProfile.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("warstratego.db", 0, null);
		db.execSQL("UPDATE profile SET exp = ?, game_played = ?, game_won = ?, game_lost = ? WHERE name = ?",
				new Object[] {exp, played, won, lost, name});
		db.close();
	}

	/** The "Games" log of the stand-in, once the game result's thread has logged its last call. */
	private static List<String> gamesLogUntil(String last) throws InterruptedException {
		List<String> log = new ArrayList<>();
		// Polls every 50 ms, at most 100 times (about five seconds), rebuilding the list from the
		// whole log each round. If last never appears, the partial log is returned, so the
		// caller's assertion fails and shows what was logged.
		for (int i = 0; i < 100 && !log.contains(last); i++) {
			Thread.sleep(50);
			log.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Games")) {
				log.add(item.msg);
			}
		}
		return log;
	}

	@Test
	public void startShowsTitleAdDefaultProfileTabsAndPages() {
		ChoiceGameActivity activity = start();
		int titleId = activity.getResources().getIdentifier("action_bar_title", "id", "android");
		TextView title = (TextView) activity.findViewById(titleId);
		assertEquals("WarStratego", title.getText().toString());
		assertEquals(string(R.string.font), shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		// Any entry under "Ads" shows that loadAd was called at start.
		assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());
		assertNotNull(storedProfile("default"));
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, activity.getActionBar().getNavigationMode());
		assertEquals(4, activity.getActionBar().getTabCount());
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("Solo", StartApp.currentPageText(activity).toString());
	}

	@Test
	public void tabsAndPagesFollowEachOther() {
		ChoiceGameActivity activity = start();
		ActionBar actionBar = activity.getActionBar();
		// The pager follows a tab after idle. The opposite direction, pager to tab, is asserted
		// without idling, so it must happen synchronously.
		actionBar.selectTab(actionBar.getTabAt(2));
		idle();
		assertEquals("Wi-Fi", StartApp.currentPageText(activity).toString());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
		assertEquals(3, actionBar.getSelectedNavigationIndex());
	}

	@Test
	public void autoSignInToggleSetsIconStoresSettingAndSignsInAtNextStart() {
		System.setProperty("gms.player.name", "Ada");
		// The account is available, yet auto sign-in starts off, so the player stays "default".
		ChoiceGameActivity activity = start();
		assertEquals(R.drawable.ic_off, resId(activity.menu.findItem(R.id.action_auto_sign_in).getIcon()));
		assertEquals("default", activity.playerName);
		click(activity, R.id.action_auto_sign_in);
		assertEquals(R.drawable.ic_on, resId(activity.menu.findItem(R.id.action_auto_sign_in).getIcon()));

		// A new activity reads the stored setting at start and connects, taking the account's
		// name.
		ChoiceGameActivity next = start();
		assertEquals(R.drawable.ic_on, resId(next.menu.findItem(R.id.action_auto_sign_in).getIcon()));
		assertEquals("Ada", next.playerName);
		click(next, R.id.action_auto_sign_in);
		assertEquals(R.drawable.ic_off, resId(next.menu.findItem(R.id.action_auto_sign_in).getIcon()));
		DatabaseDAO db = new DatabaseDAO(RuntimeEnvironment.getApplication());
		db.open();
		// isAutoSignIn is true only for a stored 1, so this checks that turning the setting off
		// stored something else.
		assertFalse(db.isAutoSignIn());
		db.close();
	}

	@Test
	public void signInStoresProfileSetsTitleAndPicture() {
		ChoiceGameActivity activity = signedIn("Ada", PICTURE);
		assertEquals(string(R.string.text_sign_in_success), ShadowToast.getTextOfLatestToast());
		assertNotNull(storedProfile("Ada"));
		assertEquals("Ada", activity.playerName);
		assertEquals(string(R.string.text_sign_out), activity.menu.findItem(R.id.action_connect).getTitle());
		Bitmap picture = ((BitmapDrawable) activity.menu.findItem(R.id.action_profile).getIcon()).getBitmap();
		assertEquals(100, picture.getWidth());

		// A picture URI that does not load leaves the profile icon on ic_connect.
		ChoiceGameActivity noPicture = signedIn("Bob", "file:/no/such/picture.png");
		assertEquals(R.drawable.ic_connect, resId(noPicture.menu.findItem(R.id.action_profile).getIcon()));
	}

	@Test
	public void signInFailureShowsDialogAndToastOnlyWhenAsked() {
		ChoiceGameActivity activity = start();
		// A failure the user did not ask for shows neither a dialog nor a toast.
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());

		// No account is set, so the click's connect fails 100 ms later with sign-in required and
		// no resolution. Once idle delivers that answer, the dialog and the toast must appear.
		click(activity, R.id.action_connect);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(string(R.string.text_sign_in_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInFailureWithResolutionStartsItAndItsReturnConnectsAgain() {
		ChoiceGameActivity activity = start();
		click(activity, R.id.action_auto_sign_in);
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"),
				PendingIntent.FLAG_IMMUTABLE);
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
		// A failure with a resolution must start it under request code 9001 and show no toast.
		assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertNull(ShadowToast.getTextOfLatestToast());
		// A later failure without a resolution gives the failure toast but no dialog.
		activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
		assertEquals(string(R.string.text_sign_in_failed), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		System.setProperty("gms.player.name", "Ada");
		// The account is set first, so the connection that follows an OK result under 9001
		// succeeds after idle.
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, null);
		idle();
		assertEquals("Ada", activity.playerName);
	}

	@Test
	public void signOutRestoresMenuAndDefaultProfile() {
		ChoiceGameActivity activity = signedIn("Ada", PICTURE);
		click(activity, R.id.action_connect);
		// Games.signOut logs "signOut" with the player's name, so the first "Games" entry must
		// come from the sign-out click.
		assertTrue(ShadowLog.getLogsForTag("Games").get(0).msg.startsWith("signOut"));
		assertEquals(string(R.string.text_sign_in), activity.menu.findItem(R.id.action_connect).getTitle());
		assertEquals(R.drawable.ic_connect, resId(activity.menu.findItem(R.id.action_profile).getIcon()));
		assertEquals("default", activity.playerName);
		assertEquals(string(R.string.text_signed_out), ShadowToast.getTextOfLatestToast());
		click(activity, R.id.action_stats);
		assertEquals(string(R.string.text_not_connected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectionSuspendedResetsTitleAndConnectsAgain() {
		ChoiceGameActivity activity = signedIn("Ada", PICTURE);
		// Clears the sign-in toast, so the toast checked after idle comes from the reconnection.
		ShadowToast.reset();
		activity.onConnectionSuspended(1);
		// The menu reverts at once, before idle, while the reconnection answer is still pending.
		assertEquals(string(R.string.text_sign_in), activity.menu.findItem(R.id.action_connect).getTitle());
		idle();
		assertEquals(string(R.string.text_sign_in_success), ShadowToast.getTextOfLatestToast());
		assertEquals(string(R.string.text_sign_out), activity.menu.findItem(R.id.action_connect).getTitle());
	}

	@Test
	public void achievementsAndLeaderboardsOpenTheServiceScreenWhenSignedIn() {
		ChoiceGameActivity activity = signedIn("Ada", PICTURE);
		click(activity, R.id.action_achievements);
		assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		click(activity, R.id.action_leaderboard);
		assertEquals(102, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void servicesNeedASignIn() {
		ChoiceGameActivity activity = start();
		for (int id : new int[] {R.id.action_achievements, R.id.action_leaderboard, R.id.action_stats}) {
			ShadowToast.reset();
			click(activity, id);
			assertEquals(string(R.string.text_not_connected), ShadowToast.getTextOfLatestToast());
		}
		// None of the three items may start a screen while signed out.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void statsDialogShowsFiguresAndOkClosesIt() {
		ChoiceGameActivity activity = signedIn("Ada", PICTURE);
		// Written after the sign-in stored the row. It is read when the dialog opens.
		setFigures("Ada", 250, 7, 4, 3);
		click(activity, R.id.action_stats);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ada", ((TextView) dialog.findViewById(R.id.statsDialogTextView)).getText().toString());
		// Worked case: 250 exp is 50 past the 200 step, so the bar shows 50 and the target is the
		// next multiple of 100, which is 300. The rank image is index 2 (250 / 100) of Profile's
		// list, rank_scout.
		assertEquals(50, ((ProgressBar) dialog.findViewById(R.id.progressExperience)).getProgress());
		assertEquals("250 / 300", ((TextView) dialog.findViewById(R.id.progressTextView)).getText().toString());
		assertEquals("7", ((TextView) dialog.findViewById(R.id.gamePlayed)).getText().toString());
		assertEquals("4", ((TextView) dialog.findViewById(R.id.gameWon)).getText().toString());
		assertEquals("3", ((TextView) dialog.findViewById(R.id.gameLost)).getText().toString());
		assertEquals(R.drawable.rank_scout, resId(((ImageView) dialog.findViewById(R.id.rankImageView)).getDrawable()));
		dialog.findViewById(R.id.okStatsDialogButton).performClick();
		assertFalse(dialog.isShowing());

		setFigures("Ada", 300, 7, 4, 3);
		click(activity, R.id.action_stats);
		dialog = ShadowDialog.getLatestDialog();
		// At an exact multiple, 300, the bar restarts at 0 and the target moves to 400.
		assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.progressExperience)).getProgress());
		assertEquals("300 / 400", ((TextView) dialog.findViewById(R.id.progressTextView)).getText().toString());
	}

	@Test
	public void rateAndSpaceWarsOpenTheStoreOrElseTheWebPage() {
		ChoiceGameActivity activity = start();
		click(activity, R.id.action_rate);
		assertEquals("market://details?id=com.lanvovo.warstratego",
				shadowOf(activity).getNextStartedActivity().getData().toString());

		String web = "https://play.google.com/store/apps/details?id=com.lanvovo.warstratego_spacewars";
		// From here, starting an intent that no activity resolves throws
		// ActivityNotFoundException. Only the web URL is given a resolver, so the market intent
		// fails and the activity must fall back to the web page.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		click(activity, R.id.action_spacewars);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData().toString());
	}

	@Test
	public void homeClosesTheScreen() {
		ChoiceGameActivity activity = start();
		// android.R.id.home is not in the activity's menu, so a RoboMenuItem carries that id.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameResultSubmitsScoresAndUnlocksAchievements() throws InterruptedException {
		System.setProperty("gms.player.name", "Ada");
		ChoiceGameActivity activity = start();
		Intent result = new Intent().putExtra("exp", 750).putExtra("score", 42)
				.putExtra("background", R.drawable.boardgame_sand).putExtra("ia", 2).putExtra("flag", 3);
		// A game result arrives under request code 2 and result code 2. Its Games calls are logged
		// from another thread, so the log is polled until the last expected entry appears.
		shadowOf(activity).callOnActivityResult(2, 2, result);
		List<String> log = gamesLogUntil("unlock achievement_catch_green_flag_");
		// The list must match in order. 750 exp goes to the ranking board and reaches index 7 (750
		// / 100) of the rank list, major. ia 2 gives the moderate-IA achievements, each
		// incremental one counted to 1. flag 3 gives the green flag.
		assertEquals(List.of("submitScore leaderboard_ranking 750", "submitScore leaderboard_score 42",
				"unlock achievement_win_one_game_on_sand_map_", "unlock achievement_reach_major_rank_",
				"unlock achievement_defeat_moderate_ia_",
				"increment achievement_win_10_games_against_moderate_ia_ to 1",
				"increment achievement_win_100_games_against_moderate_ia_ to 1",
				"unlock achievement_catch_green_flag_"), log);
	}

	@Test
	public void gameResultUnlocksOnlyTheHighestRankAndNoMapForAnOtherBackground() throws InterruptedException {
		System.setProperty("gms.player.name", "Ada");
		ChoiceGameActivity activity = start();
		for (int exp : new int[] {99, 1000}) {
			ShadowLog.reset();
			// ic_solo is not a board background, so no map achievement may be unlocked.
			Intent result = new Intent().putExtra("exp", exp).putExtra("background", R.drawable.ic_solo)
					.putExtra("flag", 1);
			shadowOf(activity).callOnActivityResult(2, 2, result);
			List<String> unlocks = new ArrayList<>();
			for (String line : gamesLogUntil("unlock achievement_catch_blue_flag_")) {
				if (line.startsWith("unlock")) {
					unlocks.add(line);
				}
			}
			// 99 exp is below the first step and unlocks no rank. 1000 reaches the marshal step
			// and unlocks that rank alone, not the ranks below it.
			assertEquals(exp < 100 ? List.of("unlock achievement_catch_blue_flag_")
					: List.of("unlock achievement_reach_marshal_rank_", "unlock achievement_catch_blue_flag_"), unlocks);
		}
	}

	@Test
	public void databaseKeepsStoredProfiles() {
		start();
		DatabaseDAO db = new DatabaseDAO(RuntimeEnvironment.getApplication());
		db.open();
		assertNull(db.getProfile("nobody"));
		db.addProfile("Ada");
		db.close();
		setFigures("Ada", 420, 5, 3, 2);
		db.open();
		// Adding a stored name again is ignored on conflict, so the figures written above must
		// survive.
		db.addProfile("Ada");
		Profile ada = db.getProfile("Ada");
		db.close();
		assertEquals(420, ada.getExp());
		assertEquals(5, ada.getGamePlayedNumber());
		assertEquals(3, ada.getGameWinNumber());
		assertEquals(2, ada.getGameLostNumber());
	}

	@Test
	public void rankPictureFollowsExpSteps() {
		// Each pair is an exp value and the expected image at index exp / 100, capped at 10. So 99
		// gives 0, 750 gives 7, and 5000 gives 50, which is capped to marshal.
		int[][] steps = {{99, R.drawable.rank_recruit}, {100, R.drawable.rank_spy}, {750, R.drawable.rank_major},
			{1000, R.drawable.rank_marshal}, {5000, R.drawable.rank_marshal}};
		for (int[] step : steps) {
			assertEquals(step[1], new Profile("Ada", step[0], 0, 0, 0).getRankPicture());
		}
	}
}
