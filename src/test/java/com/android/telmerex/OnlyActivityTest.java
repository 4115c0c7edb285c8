/*
 * Builds OnlyActivity, presses its take-photo button and checks from Robolectric's queue of
 * started activities that AddShowPhotoAct was launched with iscomeonly set to true.
 */
package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlyActivityTest {

	@Test
	public void theHelpLeadsToTheFirstPost() {
		OnlyActivity activity = Robolectric.buildActivity(OnlyActivity.class).setup().get();
		activity.findViewById(R.id.btn_takephoto).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddShowPhotoAct.class.getName(), opened.getComponent().getClassName());
		// The extra is read with a false default, so a launch without it fails here.
		assertTrue(opened.getBooleanExtra("iscomeonly", false));
	}
}
