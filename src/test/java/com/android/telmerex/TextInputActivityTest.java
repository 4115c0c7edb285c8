/*
 * Checks that TextInputActivity fills its box from the TEXT_BUBBLE_PRE_STR extra. On OK it returns
 * RESULT_OK with the edited text under the same key and finishes.
 */
package com.android.telmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text box of the bubble editor: it returns its text to TextBubbleActivity under the bubble's key. */
@RunWith(RobolectricTestRunner.class)
public class TextInputActivityTest {

	private static TextInputActivity input(String text) {
		return Robolectric.buildActivity(TextInputActivity.class, new Intent()
				.putExtra(TextBubbleActivity.TEXT_BUBBLE_PRE_STR, text)).setup().get();
	}

	@Test
	public void theBubblesTextComesBackEdited() {
		// TextBubbleActivity is set up before the input screen, but its controller is not kept.
		Robolectric.buildActivity(TextBubbleActivity.class).setup();
		TextInputActivity activity = input("hi");
		EditText content = (EditText) activity.findViewById(R.id.content);
		assertEquals("hi", content.getText().toString());
		// The text is appended to the prefilled "hi", so the result must read "hi there".
		content.append(" there");
		activity.findViewById(R.id.content_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("hi there", shadowOf(activity).getResultIntent().getStringExtra(TextBubbleActivity.TEXT_BUBBLE_PRE_STR));
		assertTrue(activity.isFinishing());
	}
}
