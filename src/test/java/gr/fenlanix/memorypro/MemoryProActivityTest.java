/*
 * Drives MemoryProActivity through Robolectric as a player would. Taps reach the GridView's item
 * click listener, menu items go through the options panel, and advancing the main looper's clock
 * lets delayed closing and play time pass. Board state is read straight from the adapter's arrays,
 * and stored results from the default preferences and the two named preference files. The helpers
 * are static so PrefsActivityTest can share them, and the tests assume the default level 1 board
 * of 8 cells.
 */
package gr.fenlanix.memorypro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "gr.fenlanix.memorypro")
public class MemoryProActivityTest {

	static void tap(MemoryProActivity activity, int position) {
		((GridView) activity.findViewById(R.id.gridview)).performItemClick(null, position, 0);
	}

	/**
	 * A cell counts as face-up when the image it shows is the face the solution holds there, and a
	 * closed cell shows some other image.
	 */
	static boolean open(ImageAdapterPro board, int position) {
		return board.currentImgs[position] == board.solutionImgs[position];
	}

	static boolean allClosed(ImageAdapterPro board) {
		for (int i = 0; i < board.getCount(); i++) {
			if (open(board, i)) return false;
		}
		return true;
	}

	/** The other cell that holds the same face. */
	static int pairOf(ImageAdapterPro board, int position) {
		// This linear scan relies on every face lying on exactly two cells, so the first other
		// match is the pair.
		for (int i = 0; i < board.getCount(); i++) {
			if (i != position && board.solutionImgs[i] == board.solutionImgs[position]) return i;
		}
		throw new AssertionError("no pair for " + position);
	}

	static String text(MemoryProActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void menu(MemoryProActivity activity, int item) {
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static SharedPreferences file(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Writes the same value to v0 through v4, the five recent scores that the level selection
	 * reads. It commits synchronously so the next new game sees them.
	 */
	static void lastScores(int value) {
		SharedPreferences.Editor editor = file(MemoryProActivity.PREF_FILE_SCORES).edit();
		for (int i = 0; i < 5; i++) editor.putInt("v" + i, value);
		editor.commit();
	}

	@Test
	public void startShowsScoresAndClosedCardsOfTheDefaultLevel() {
		MemoryProActivity activity = Robolectric.setupActivity(MemoryProActivity.class);
		assertEquals("max score: 0", text(activity, R.id.myCounterMax));
		assertEquals("last score: 0", text(activity, R.id.myCounterLast));
		GridView grid = activity.findViewById(R.id.gridview);
		// A board of 8 cells in 2 columns is level 1 in portrait.
		assertEquals(8, grid.getCount());
		assertEquals(2, grid.getNumColumns());
		assertTrue(allClosed(activity.myImageAdapter));
	}

	@Test
	public void turnKeepsPairsOpenAndClosesOthersAfterTheLevelsDelay() {
		MemoryProActivity activity = Robolectric.setupActivity(MemoryProActivity.class);
		ImageAdapterPro board = activity.myImageAdapter;
		int a = 0, b = pairOf(board, a);
		tap(activity, a);
		assertTrue(open(board, a));
		tap(activity, b);
		// c is the first cell other than a and b, and d is the next cell after c that is neither b
		// nor c's pair, so c and d make a mismatch.
		int c = a + 1 == b ? a + 2 : a + 1;
		int d = c + 1;
		while (d == b || d == pairOf(board, c)) d++;
		tap(activity, c);
		tap(activity, d);
		assertTrue(open(board, c) && open(board, d));
		int e = 0;
		while (e == a || e == b || e == c || e == d) e++;
		tap(activity, e);
		assertFalse(open(board, e));

		// One millisecond before getSpeed() elapses the mismatch is still showing, and it closes
		// exactly at that delay while the matched a and b stay open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(board.getSpeed() - 1));
		assertTrue(open(board, c) && open(board, d));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(open(board, c) || open(board, d));
		assertTrue(open(board, a) && open(board, b));

		int[] before = board.currentImgs.clone();
		tap(activity, a);
		assertArrayEquals(before, board.currentImgs);
	}

	@Test
	public void winStoresTheScoreOnceAndShowsIt() {
		// With autoselect off the level stays at 2, which fixes both the deal size and the level
		// term of the score.
		prefs().edit().putString("level", "2").putBoolean("autoselect", false).commit();
		MemoryProActivity activity = Robolectric.setupActivity(MemoryProActivity.class);
		tap(activity, 0);
		// Play time runs from the first tap, and the win's taps take no clock time, so the 60 s
		// idled here is all of it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		win(activity);
		// 178.3769 * 2^3 * 10000 / 60000 ms
		int score = 237;
		Map<String, ?> top = file(MemoryProActivity.PREF_FILE_NAME).getAll();
		// After one win the best-scores file holds ten entries, and the new score's key starts
		// with d0 and then gives the level and a date.
		assertEquals(10, top.size());
		String best = top.entrySet().stream().filter(en -> en.getValue().equals(score)).findFirst().get().getKey();
		assertTrue(best, best.matches("d0\\|Level 2, \\d{4}-\\d{2}-\\d{2}"));
		assertEquals(score, file(MemoryProActivity.PREF_FILE_SCORES).getInt("v0", 0));
		assertEquals("max score: " + score, text(activity, R.id.myCounterMax));
		assertEquals("last score: " + score, text(activity, R.id.myCounterLast));
		assertEquals("You won!", ShadowToast.getTextOfLatestToast());

		// A tap after the win stores no second recent score.
		tap(activity, 0);
		assertEquals(0, file(MemoryProActivity.PREF_FILE_SCORES).getInt("v1", 0));
	}

	@Test
	public void newGameMenuItemDealsAClosedBoard() {
		MemoryProActivity activity = Robolectric.setupActivity(MemoryProActivity.class);
		ImageAdapterPro old = activity.myImageAdapter;
		tap(activity, 0);
		// New game replaces the adapter with a fresh, fully closed deal and sets that adapter on
		// the grid.
		menu(activity, R.id.newGame);
		assertNotSame(old, activity.myImageAdapter);
		assertTrue(allClosed(activity.myImageAdapter));
		assertEquals(activity.myImageAdapter, ((GridView) activity.findViewById(R.id.gridview)).getAdapter());
	}

	@Test
	public void prefsMenuItemStartsPrefsActivity() {
		MemoryProActivity activity = Robolectric.setupActivity(MemoryProActivity.class);
		menu(activity, R.id.itemPrefs);
		assertEquals(PrefsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newGameMovesTheLevelByTheLastFiveScores() {
		MemoryProActivity activity = Robolectric.setupActivity(MemoryProActivity.class);
		GridView grid = activity.findViewById(R.id.gridview);
		// Recent scores of 100 move the default level 1 up to 2, a 3 by 4 board of 12 cells, and
		// scores of 0 bring it back to 8 cells.
		lastScores(100);
		menu(activity, R.id.newGame);
		assertEquals("2", prefs().getString("level", ""));
		assertEquals(12, grid.getCount());

		lastScores(0);
		menu(activity, R.id.newGame);
		assertEquals(8, grid.getCount());

		// With autoselect off, the same high scores leave the level at 1.
		prefs().edit().putBoolean("autoselect", false).commit();
		lastScores(100);
		menu(activity, R.id.newGame);
		assertEquals("1", prefs().getString("level", ""));
		assertEquals(8, grid.getCount());
	}

	/** Opens every pair, beginning with the pair of the open card 0. */
	static void win(MemoryProActivity activity) {
		ImageAdapterPro board = activity.myImageAdapter;
		// Precondition: cell 0 is the only open, unmatched card. Every turn then opens a matching
		// pair, so no close is ever scheduled and the last pair wins.
		tap(activity, pairOf(board, 0));
		for (int i = 0; i < board.getCount(); i++) {
			if (!open(board, i)) {
				tap(activity, i);
				tap(activity, pairOf(board, i));
			}
		}
	}

	@Test
	public void turningTheDeviceKeepsTheBoardInMoreColumnsAndItsTime() {
		ActivityController<MemoryProActivity> controller = Robolectric.buildActivity(MemoryProActivity.class).setup();
		MemoryProActivity activity = controller.get();
		tap(activity, 0);
		tap(activity, pairOf(activity.myImageAdapter, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		int[] cards = activity.myImageAdapter.currentImgs.clone();
		int[] solution = activity.myImageAdapter.solutionImgs.clone();

		// Switching to landscape and recreating gives a new activity that keeps the same deal and
		// open cards, now in 4 columns, the landscape width of level 1.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		MemoryProActivity turned = controller.get();
		assertNotSame(activity, turned);
		assertArrayEquals(cards, turned.myImageAdapter.currentImgs);
		assertArrayEquals(solution, turned.myImageAdapter.solutionImgs);
		assertEquals(4, ((GridView) turned.findViewById(R.id.gridview)).getNumColumns());

		// The stored 59 shows that the 30 s played before the turn carried over and the recreation
		// added no time.
		win(turned);
		// 178.3769 * 1^3 * 10000 / 30000 ms
		assertEquals(59, file(MemoryProActivity.PREF_FILE_SCORES).getInt("v0", 0));
	}

	@Test
	public void turningAfterAWinKeepsTheLevelAndStoresNoMoreScores() {
		ActivityController<MemoryProActivity> controller = Robolectric.buildActivity(MemoryProActivity.class).setup();
		tap(controller.get(), 0);
		// Recreating after the win must keep level 1 and the finished board, and a later tap must
		// store no further recent score.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		win(controller.get());
		int[] cards = controller.get().myImageAdapter.currentImgs.clone();

		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		assertEquals("1", prefs().getString("level", ""));
		assertArrayEquals(cards, controller.get().myImageAdapter.currentImgs);
		tap(controller.get(), 0);
		assertEquals(0, file(MemoryProActivity.PREF_FILE_SCORES).getInt("v1", 0));
	}
}
