/*
 * Opens ObjectActivity for each object type and checks that its grid holds the right number of
 * objects. It also checks that tapping the last cell finishes with RESULT_OK and returns that
 * cell's drawable id as "object id".
 */
package com.cyrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectActivityTest {

	private static ObjectActivity open(int type) {
		return Robolectric.buildActivity(ObjectActivity.class, new Intent().putExtra("object type", type)).setup().get();
	}

	@Test
	public void eachTypeShowsItsGridAndATapReturnsTheObjectShown() {
		// Per type 101 to 107: how many objects, and the last one.
		int[] counts = { 27, 16, 10, 16, 7, 14, 18 };
		int[] last = { R.drawable.cap_30, R.drawable.goggle_16, R.drawable.moustaches_13, R.drawable.wig_16,
				R.drawable.beared_7, R.drawable.mouth_14, R.drawable.crown_20 };
		for (int i = 0; i < counts.length; i++) {
			ObjectActivity picker = open(101 + i);
			GridView grid = (GridView) picker.findViewById(R.id.gvObjects);
			ListAdapter adapter = grid.getAdapter();
			assertEquals(counts[i], adapter.getCount());
			int position = counts[i] - 1;
			// The adapter builds the cell view itself, so the shown drawable can be compared with
			// the returned id.
			ImageView cell = (ImageView) adapter.getView(position, null, grid);
			grid.performItemClick(cell, position, 0);

			assertTrue(picker.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
			int picked = shadowOf(picker).getResultIntent().getIntExtra("object id", 0);
			assertEquals(last[i], picked);
			// The id returned must be the resource the cell's drawable was made from.
			assertEquals(picked, shadowOf(cell.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void anUnknownTypeLeavesTheGridEmpty() {
		// Type 108 lies past 101 to 107, so no adapter is set.
		assertNull(((GridView) open(108).findViewById(R.id.gvObjects)).getAdapter());
	}
}
