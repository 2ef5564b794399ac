/*
 * Starts MemoryProActivity with its default preferences and prints the two score lines, then the
 * board row by row as resource entry names.
 */
package gr.fenlanix.memorypro;

import static gr.fenlanix.memorypro.MemoryProActivityTest.text;

import android.content.res.Resources;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric, its host, creates MemoryProActivity as Android's launcher
 * would, and this prints what the board shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MemoryProActivity activity = Robolectric.setupActivity(MemoryProActivity.class);
		System.out.println(text(activity, R.id.myCounterMax) + "    " + text(activity, R.id.myCounterLast));
		GridView grid = activity.findViewById(R.id.gridview);
		Resources res = activity.getResources();
		for (int i = 0; i < grid.getCount(); i++) {
			// Each cell prints the entry name of the image it shows, padded to ten characters, and
			// at start every cell shows a closed card.
			System.out.printf("%-10s", res.getResourceEntryName(activity.myImageAdapter.currentImgs[i]));
			// A line ends after every getNumColumns() cells.
			if ((i + 1) % grid.getNumColumns() == 0) System.out.println();
		}
	}
}
