/*
 * Checks ImageAdapterPro boards for a sample of levels under Robolectric, which supplies the app's
 * real resources. One test deals a fresh board per level and counts how often each face's resource
 * id appears in solutionImgs. The other sets a level, then switches orientation on the same board
 * and reads the columns and the cell count. Board size depends on both setLevel and
 * setOrientation, and a level keeps its cell count across orientations.
 */
package gr.fenlanix.memorypro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterProTest {

	private static final int[] LEVELS = {1, 2, 3, 4, 7};

	@Test
	public void eachFaceLiesOnTwoCellsFromOnePairOfSets() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (int level : LEVELS) {
			ImageAdapterPro board = new ImageAdapterPro(RuntimeEnvironment.getApplication());
			board.setLevel(level);
			Map<Integer, Integer> cells = new HashMap<>();
			Set<Character> sets = new HashSet<>();
			for (int face : board.solutionImgs) {
				cells.merge(face, 1, Integer::sum);
				String name = res.getResourceEntryName(face);
				// Every face name is one of the letters t, b or f followed by digits, and the
				// first letter is the set the face came from.
				assertTrue(name, name.matches("[tbf]\\d+"));
				sets.add(name.charAt(0));
			}
			// There are half as many distinct faces as cells and each one is seen exactly twice,
			// so level 1 with 8 cells has 4 faces.
			assertEquals(board.getCount() / 2, cells.size());
			assertTrue(cells.values().stream().allMatch(n -> n == 2));
			assertTrue("level " + level + " uses " + sets, sets.size() <= 2);
		}
	}

	@Test
	public void eachLevelHasItsColumnsAndRowsInBothOrientations() {
		// level, portrait columns x rows, landscape columns x rows
		int[][] sizes = {{1, 2, 4, 4, 2}, {2, 3, 4, 4, 3}, {3, 4, 5, 5, 4}, {4, 5, 6, 6, 5}, {7, 5, 8, 8, 5}};
		// Landscape swaps the portrait shape: level 7 is 5 by 8 upright and 8 by 5 turned, 40
		// cells either way.
		for (int[] size : sizes) {
			ImageAdapterPro board = new ImageAdapterPro(RuntimeEnvironment.getApplication());
			board.setLevel(size[0]);
			board.setOrientation(Configuration.ORIENTATION_PORTRAIT);
			assertEquals(size[1], board.getCols());
			assertEquals(size[1] * size[2], board.getCount());
			board.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
			assertEquals(size[3], board.getCols());
			assertEquals(size[3] * size[4], board.getCount());
		}
	}
}
