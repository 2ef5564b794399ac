/*
 * Exercises PrefsActivity through its preference list rows and the dialogs they open, then checks
 * what MemoryProActivity makes of the changes. Preferences are changed while the board is paused
 * and take effect when it resumes or is recreated. The score list is built from the best-scores
 * file, and reset empties both score files and the level.
 */
package gr.fenlanix.memorypro;

import static gr.fenlanix.memorypro.MemoryProActivityTest.file;
import static gr.fenlanix.memorypro.MemoryProActivityTest.lastScores;
import static gr.fenlanix.memorypro.MemoryProActivityTest.menu;
import static gr.fenlanix.memorypro.MemoryProActivityTest.prefs;
import static gr.fenlanix.memorypro.MemoryProActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "gr.fenlanix.memorypro")
public class PrefsActivityTest {

	// rows of prefs.xml
	private static final int LEVEL = 0, AUTO = 1, RESET = 3;

	/**
	 * A null view is enough, because performItemClick passes only the row position on to the
	 * list's click handling.
	 */
	private static void click(PrefsActivity prefsActivity, int row) {
		prefsActivity.getListView().performItemClick(null, row, 0);
	}

	/**
	 * Opens the level dialog and idles the looper so the dialog shows. It then picks an entry by
	 * index and idles again so the choice is written before the board resumes.
	 */
	private static void chooseLevel(PrefsActivity prefsActivity, int entry) {
		click(prefsActivity, LEVEL);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PreferenceScreen scoreList(PrefsActivity prefsActivity) {
		return (PreferenceScreen) prefsActivity.findPreference("scoreList");
	}

	@Test
	public void chosenLevelGivesTheBoardOnReturnUnlessAutoLevelMovesIt() {
		ActivityController<MemoryProActivity> board = Robolectric.buildActivity(MemoryProActivity.class).setup();
		GridView grid = board.get().findViewById(R.id.gridview);
		PrefsActivity prefsActivity = Robolectric.setupActivity(PrefsActivity.class);

		board.pause();
		// The first click turns autoselect off, so entry 2 gives level 3, a 4 by 5 board of 20
		// cells.
		click(prefsActivity, AUTO);
		chooseLevel(prefsActivity, 2);
		board.resume();
		assertEquals(20, grid.getCount());

		board.pause();
		click(prefsActivity, AUTO);
		assertTrue(prefs().getBoolean("autoselect", false));
		// With autoselect back on and recent scores of 100, choosing entry 0, level 1, yields
		// level 2 and 12 cells on resume.
		lastScores(100);
		chooseLevel(prefsActivity, 0);
		board.resume();
		assertEquals("2", prefs().getString("level", ""));
		assertEquals(12, grid.getCount());

		// the device turns while the preferences are shown
		board.pause().stop();
		// Autoselect goes off again and level 3 is chosen while the board is stopped, and the
		// recreated board shows 20 cells.
		click(prefsActivity, AUTO);
		chooseLevel(prefsActivity, 2);
		board.recreate().restart().start().resume();
		assertEquals(20, ((GridView) board.get().findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void scoreListShowsTheTenBestScoresFirstWithTheirLabels() {
		SharedPreferences.Editor editor = file(PrefsActivity.PREF_FILE_NAME).edit();
		for (int i = 0; i < 10; i++) {
			// i * 7 mod 10 visits every digit once (0, 7, 4, 1, 8, 5, 2, 9, 6, 3), so the scores 0
			// to 900 are stored out of order.
			int score = (i * 7) % 10 * 100;
			editor.putInt("d" + i + "|Level " + (score / 100) + ", 2026-12-16", score);
		}
		editor.commit();
		PreferenceScreen list = scoreList(Robolectric.setupActivity(PrefsActivity.class));
		assertEquals(10, list.getPreferenceCount());
		for (int row = 0; row < 10; row++) {
			// Rows come highest first, so row 0 is 900 and row 9 is 0. The title is the score and
			// the summary is the key's text after the bar.
			int score = (9 - row) * 100;
			assertEquals(Integer.toString(score), list.getPreference(row).getTitle());
			assertEquals("Level " + (9 - row) + ", 2026-12-16", list.getPreference(row).getSummary());
		}
	}

	@Test
	public void resetClearsScoresAndLevel() {
		prefs().edit().putString("level", "3").putString("maxscore", "500").putString("lastscore", "90").commit();
		file(PrefsActivity.PREF_FILE_NAME).edit().putInt("d0|Level 3, 2026-12-16", 500).commit();
		lastScores(90);
		MemoryProActivity board = Robolectric.setupActivity(MemoryProActivity.class);
		PrefsActivity prefsActivity = Robolectric.setupActivity(PrefsActivity.class);

		// Reset empties both score files and sets level 1, yet the list still shows ten rows, each
		// scored 0.
		click(prefsActivity, RESET);
		assertTrue(file(PrefsActivity.PREF_FILE_NAME).getAll().isEmpty());
		assertTrue(file(PrefsActivity.PREF_FILE_SCORES).getAll().isEmpty());
		assertEquals("1", prefs().getString("level", ""));
		PreferenceScreen list = scoreList(prefsActivity);
		assertEquals(10, list.getPreferenceCount());
		for (int row = 0; row < 10; row++) assertEquals("0", list.getPreference(row).getTitle());
		assertEquals("Scores and level reset", ShadowToast.getTextOfLatestToast());

		// A new game after reset reads the cleared stores, so max and last scores show 0 despite
		// the 500 and 90 seeded earlier.
		menu(board, R.id.newGame);
		assertEquals("max score: 0", text(board, R.id.myCounterMax));
		assertEquals("last score: 0", text(board, R.id.myCounterLast));
	}
}
