/*
 * Checks the two location pages and their four level lists. Each list must show 15 rows, read
 * stars and best times back from settings.prk, and format times as minutes and seconds. The lists
 * must stay usable when the file is empty, short or malformed. assertRow encodes the row layout: a
 * tick or blank icon, the "Level n" label, and for a starred level a star image and a time text
 * smaller than the label.
 */
package com.velnonor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LevelListTest extends PlayBaseTest {

	@Test
	@Config(qualifiers = "+xhdpi") // text sizes in sp: a denser screen must not enlarge the times
	public void locationPagesOpenTheFourListsWithSavedStarsAndTimes() throws Exception {
		GameActivity.location1Stars[0] = 3; // location 1, level 1: 3 stars in 1:15
		GameActivity.location1Times[0] = 75;
		GameActivity.location2Stars[1] = 2;
		GameActivity.location2Times[1] = 9;
		GameActivity.location3Stars[2] = 1;
		GameActivity.location3Times[2] = 130;
		GameActivity.location4Stars[14] = 3;
		GameActivity.location4Times[14] = 61;
		GameActivity.location1Stars[37] = 5; // no download prompt
		int[][] blocks = {GameActivity.location1Stars, GameActivity.location2Stars, GameActivity.location3Stars, GameActivity.location4Stars,
				GameActivity.location1Times, GameActivity.location2Times, GameActivity.location3Times, GameActivity.location4Times};
		// Two header lines, then four star blocks of 50 values each followed by a "," line, then
		// four time blocks of 50: 2 + 4 * 51 + 4 * 50 = 406 lines, matching stars at 2 + 51 *
		// location and times at 206 + 50 * location.
		StringBuilder settings = new StringBuilder("0\n1\n");
		for (int b = 0; b < 8; b++) {
			for (int i = 0; i < 50; i++) settings.append(blocks[b][i]).append('\n');
			if (b < 4) settings.append(",\n");
		}
		writeFile("settings.prk", settings.toString());
		for (int[] block : blocks) Arrays.fill(block, 0); // the screens read them back from the file

		Activity page = locationPage(1);
		Activity list = openList(page, 1);
		// 75 s is shown as 1:15; later rows show 9 s as 0:09 with a padded second, and 130 s as
		// 2:10.
		assertRow(list, 0, R.drawable.star3, "1:15");
		// A level with no stars shows only the blank icon and label.
		assertRow(list, 1, 0, null);
		assertRow(openList(page, 2), 1, R.drawable.star2, "0:09");
		// loc_next closes the page for locations 1 and 2 and opens the one for locations 3 and 4.
		page.findViewById(R.id.loc_next).performClick();
		assertTrue(page.isFinishing());
		page = next(page);
		assertRow(openList(page, 3), 2, R.drawable.star, "2:10");
		assertRow(openList(page, 4), 14, R.drawable.star3, "1:01");
		// loc_prev leads back to the first page, a LocationSelect.
		page.findViewById(R.id.loc_prev).performClick();
		assertTrue(next(page) instanceof LocationSelect);
	}

	@Test
	public void shortOrMalformedSettingsFilesLeaveTheListsOpen() throws Exception {
		// Both pages are created before the bad files are written, so only the lists read them.
		Activity page1 = locationPage(1), page2 = locationPage(3); // the menu has read the file already
		// An empty file, a file holding the header and one value, and one whose next value is not
		// a number.
		for (String settings : new String[] {"", "0\n1\n3\n", "0\n1\n3\nx\n"}) {
			for (int location = 1; location <= 4; location++) {
				writeFile("settings.prk", settings);
				assertEquals(15, rows(openList(location < 3 ? page1 : page2, location)).getChildCount());
			}
		}
	}

	static void assertRow(Activity list, int index, int star, String time) {
		assertEquals(15, rows(list).getChildCount());
		ViewGroup row = (ViewGroup) rows(list).getChildAt(index);
		assertEquals("Level " + (index + 1), ((TextView) row.getChildAt(1)).getText().toString());
		// An unstarred row has a blank icon and two children; a starred one has a tick plus the
		// star and time views, four in all.
		assertEquals(star == 0 ? R.drawable.blank : R.drawable.tick, image(row, 0));
		assertEquals(star == 0 ? 2 : 4, row.getChildCount());
		if (star != 0) {
			assertEquals(star, image(row, 2));
			assertEquals(time, ((TextView) row.getChildAt(3)).getText().toString());
			assertTrue(((TextView) row.getChildAt(3)).getTextSize() < ((TextView) row.getChildAt(1)).getTextSize());
		}
	}

	static int image(ViewGroup row, int child) {
		return shadowOf(((ImageView) row.getChildAt(child)).getDrawable()).getCreatedFromResId();
	}
}
